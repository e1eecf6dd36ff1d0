/*
 * Shows a message above two equal-width buttons, in a dialog whose layout is built in code when it
 * is created. The texts and the listener are fixed at construction. Each click hands the dialog
 * itself to the listener, so closing it is the listener's job.
 */
package com.mibelix.ibike.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A warning with two buttons; each button hands the dialog to its DialogClickListener method
 * (which dismisses it when it wants).
 */
public class MyDialog extends Dialog {

    /**
     * Callbacks for the right and left buttons. They run on the click while the dialog is still
     * showing.
     */
    public interface DialogClickListener {
        void onRightBtnClick(Dialog dialog);

        void onLeftBtnClick(Dialog dialog);
    }

    private final String warnText;
    private final String leftText;
    private final String rightText;
    /**
     * Every click calls this directly with no null check, so it must be given.
     */
    private final DialogClickListener listener;

    public MyDialog(Context context, int theme, String warnText, String leftText, String rightText,
                    DialogClickListener listener) {
        super(context, theme);
        this.warnText = warnText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp converted to pixels for the current screen density, used as padding on all four
        // sides of the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(getContext());
        text.setText(warnText);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, pad, pad, pad);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        Button left = new Button(getContext());
        left.setText(leftText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftBtnClick(MyDialog.this);
            }
        });
        Button right = new Button(getContext());
        right.setText(rightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightBtnClick(MyDialog.this);
            }
        });
        // Zero width and weight 1 on both buttons split the row in equal halves, whatever the
        // length of their texts.
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // The view tree is built only here, from the fields set in the constructor, so the texts
        // cannot be changed afterwards.
        setContentView(root);
    }
}
