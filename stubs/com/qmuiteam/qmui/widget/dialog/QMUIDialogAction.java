// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): one button of a QMUIDialog and what a press does.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    private final int iconRes;
    private final CharSequence text;
    private final int actionProp;
    private final ActionListener listener;

    public QMUIDialogAction(Context context, int iconRes, CharSequence text, int actionProp, ActionListener listener) {
        this.iconRes = iconRes;
        this.text = text;
        // Stored but never read in this stub; in QMUI the prop sets the button's text colour, with
        // negative actions getting their own colour.
        this.actionProp = actionProp;
        this.listener = listener;
    }

    public QMUIDialogAction(Context context, CharSequence text, ActionListener listener) {
        this(context, 0, text, ACTION_PROP_NEUTRAL, listener);
    }

    Button buildActionView(final QMUIDialog dialog, final int index) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        if (iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
