/*
 * Builds the toast's view in code, as a vertical layout with the icon above the text on a rounded,
 * translucent black panel. It then shows that view centred on the screen for the short duration.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A centred toast with an icon above its text (e.g. "设置成功" with the success tick).
 */
public class Toasts {

    private Toasts() {
    }

    public static void toast(Context context, int iconRes, String text) {
        // The 16 dp become the panel's padding, and half of it also separates the text from the
        // icon.
        int padding = Utils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(Utils.dp2px(context, 8));
        layout.setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, padding / 2, 0, 0);
        layout.addView(message);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A toast built with its constructor needs its view set before show, or show throws.
        toast.setView(layout);
        toast.show();
    }
}
