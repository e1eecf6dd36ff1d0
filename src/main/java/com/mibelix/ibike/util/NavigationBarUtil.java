/*
 * Pads an activity's root view by the system bar insets on Android 15 and later. It does this by
 * installing an insets listener that reapplies the padding each time insets are dispatched to that
 * view.
 */
package com.mibelix.ibike.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class NavigationBarUtil {

    /**
     * 在 Android 15 及以上为根视图的左、右、下方留出系统栏的内边距,顶部内边距保持不变.
     */
    public static void applyEdgeToEdgePadding(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            return;
        }

        // The padding goes on the root of the whole hierarchy reached from the content view, not
        // on the content view itself.
        var frm = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();

        ViewCompat.setOnApplyWindowInsetsListener(frm, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets in = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // For example, insets of 0 left, 0 right and 48 bottom give padding (0, current
                // top, 0, 48).
                v.setPadding(in.left, v.getPaddingTop(), in.right, in.bottom);

                // Returning the insets unconsumed lets child views still receive them.
                return insets;
            }
        });
    }
}
