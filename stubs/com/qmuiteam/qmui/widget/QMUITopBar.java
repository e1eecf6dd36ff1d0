// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): the top bar: a centred title with image or
// text buttons added on the left and right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final LinearLayout mLeftLayout;
    private final LinearLayout mRightLayout;
    private TextView mTitleView;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftLayout = new LinearLayout(context);
        mRightLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mLeftLayout, left);
        addView(mRightLayout, right);
    }

    /** A wrap_content bar is the bar's height, 56dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Fixed at 56dp in this stub, where QMUI takes the bar height from its theme
            // attribute.
            int height = (int) (56 * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mTitleView, lp);
        }
        mTitleView.setText(title);
        return mTitleView;
    }

    public TextView setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    public ImageButton addLeftImageButton(int drawableResId, int viewId) {
        ImageButton button = newImageButton(drawableResId, viewId);
        mLeftLayout.addView(button);
        return button;
    }

    /**
     * This stub sets no drawable and no id; QMUI's back button shows the theme's back arrow and
     * carries its own id.
     */
    public ImageButton addLeftBackImageButton() {
        ImageButton button = newImageButton(0, 0);
        button.setContentDescription("back");
        mLeftLayout.addView(button, 0);
        return button;
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = newImageButton(drawableResId, viewId);
        mRightLayout.addView(button);
        return button;
    }

    public Button addRightTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setText(text);
        if (viewId != 0) {
            button.setId(viewId);
        }
        mRightLayout.addView(button);
        return button;
    }

    private ImageButton newImageButton(int drawableResId, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        if (drawableResId != 0) {
            button.setImageResource(drawableResId);
        }
        if (viewId != 0) {
            button.setId(viewId);
        }
        return button;
    }
}
