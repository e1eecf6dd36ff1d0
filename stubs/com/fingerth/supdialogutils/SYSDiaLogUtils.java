// Stand-in for SupDialogUtils (com.fingerth.supdialogutils): one progress dialog at a time, with a
// message and a 0-100 progress.
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SYSDiaLogUtils {
    private static Dialog dialog;
    private static ProgressBar progressBar;
    private static TextView numberView;

    public enum SYSDiaLogType {
        RoundWidthNumberProgressBar,
        HorizontalWithNumberProgressBar
    }

    /**
     * The type argument is ignored here, so every call shows the same horizontal bar with a
     * percent label under it, whereas the library draws a round or a horizontal numbered bar
     * according to the type.
     */
    public static void showProgressBar(Activity activity, SYSDiaLogType type, String msg) {
        dismissProgress();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        numberView = new TextView(activity);
        TextView message = new TextView(activity);
        message.setText(msg);
        layout.addView(progressBar);
        layout.addView(numberView);
        layout.addView(message);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void setProgressBar(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            numberView.setText(progress + "%");
        }
    }

    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        progressBar = null;
        numberView = null;
    }
}
