/*
 * Wraps each screen's layout in a vertical root, with a 48dp title bar above the layout. Each side
 * of the bar has a tap target that calls an overridable hook. The title setters need the views
 * that setContentView(int) creates, so they work only after it has run.
 */
package com.mibelix.ibike.photopicker.photo.base;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the photo picker screens: setContentView puts a title bar over the screen's layout,
 * with a text on each side (setTitleLeftText / setTitleRightText) whose taps go to onLeftClick /
 * onRightClick.
 */
public abstract class PhotoBaseActivity extends AppCompatActivity {

    private TextView titleLeft;

    private TextView titleRight;

    @Override
    public void setContentView(int layoutResID) {
        // Converts dp to pixels for the current density. At density 2.0, 12dp of padding becomes
        // 24px and the 48dp bar 96px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout titleBar = new FrameLayout(this);
        titleBar.setBackgroundColor(Color.rgb(0x2B, 0x2B, 0x2D));
        // Both texts are created here and nowhere else. Calling setTitleLeftText or
        // setTitleRightText before setContentView would use a null view.
        titleLeft = titleText(pad, Gravity.START | Gravity.CENTER_VERTICAL);
        titleRight = titleText(pad, Gravity.END | Gravity.CENTER_VERTICAL);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        titleBar.addView(titleLeft, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        titleBar.addView(titleRight, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Inflated against root without attaching, so the layout's own attributes are read. It is
        // then added with height 0 and weight 1, so it fills all the space below the bar.
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private TextView titleText(int pad, int gravity) {
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setGravity(gravity);
        text.setPadding(pad, 0, pad, 0);
        return text;
    }

    protected void setTitleLeftText(String text) {
        titleLeft.setText(text);
    }

    protected void setTitleRightText(String text) {
        titleRight.setText(text);
    }

    /**
     * Does nothing by default, so a subclass overrides only the side it uses.
     */
    protected void onLeftClick(View view) {
    }

    protected void onRightClick(View view) {
    }
}
