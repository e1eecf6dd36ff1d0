// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): one row of a QMUIGroupListView: icon, text,
// detail text and an accessory (chevron or switch).
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class QMUICommonListItemView extends LinearLayout {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_SWITCH = 2;
    public static final int ACCESSORY_TYPE_CUSTOM = 3;

    private final ImageView mImageView;
    private final TextView mTextView;
    private final TextView mDetailTextView;
    private final LinearLayout mAccessoryView;
    private CheckBox mSwitch;
    private View mRedDot;
    private int mAccessoryType = ACCESSORY_TYPE_NONE;

    public QMUICommonListItemView(Context context) {
        this(context, null);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        mImageView = new ImageView(context);
        mImageView.setVisibility(GONE);
        mTextView = new TextView(context);
        mDetailTextView = new TextView(context);
        mAccessoryView = new LinearLayout(context);
        addView(mImageView);
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDetailTextView);
        addView(mAccessoryView);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setDetailText(CharSequence text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public int getAccessoryType() {
        return mAccessoryType;
    }

    public void setAccessoryType(int type) {
        mAccessoryView.removeAllViews();
        mAccessoryType = type;
        switch (type) {
            case ACCESSORY_TYPE_CHEVRON:
                // Shows a text character here, where QMUI shows a chevron image.
                TextView chevron = new TextView(getContext());
                chevron.setText("›");
                mAccessoryView.addView(chevron);
                break;
            case ACCESSORY_TYPE_SWITCH:
                if (mSwitch == null) {
                    mSwitch = new CheckBox(getContext());
                }
                mAccessoryView.addView(mSwitch);
                break;
            default:
                break;
        }
        mAccessoryView.setVisibility(type == ACCESSORY_TYPE_NONE ? GONE : VISIBLE);
    }

    /** A small red dot beside the text marks something new. */
    public void showRedDot(boolean show) {
        if (mRedDot == null) {
            mRedDot = new View(getContext());
            android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
            dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            dot.setColor(0xffff0000);
            mRedDot.setBackground(dot);
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            addView(mRedDot, indexOfChild(mTextView) + 1, new LayoutParams(size, size));
        }
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public CheckBox getSwitch() {
        return mSwitch;
    }
}
