// Stand-in for PromptDialog (me.leefeng.promptlibrary): a loading prompt and a warning alert with
// buttons, as a platform Dialog.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows each prompt as a platform Dialog and closes any open one first. Here dismiss only calls
 * dismissImmediately and withAnim is ignored, so nothing animates, unlike the library's animated
 * prompt view.
 */
public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String msg) {
        LinearLayout layout = newLayout();
        layout.addView(new ProgressBar(activity));
        layout.addView(newText(msg));
        show(layout, false);
    }

    /** A warning text with its buttons; a button's press dismisses the alert, then runs its listener. */
    public void showWarnAlert(String text, PromptButton... buttons) {
        showWarnAlert(text, buttons[0], buttons.length > 1 ? buttons[1] : null, true);
    }

    public void showWarnAlert(String text, PromptButton cancel, PromptButton sure, boolean withAnim) {
        LinearLayout layout = newLayout();
        layout.addView(newText(text));
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final PromptButton promptButton : new PromptButton[]{cancel, sure}) {
            if (promptButton == null) {
                continue;
            }
            Button button = new Button(activity);
            button.setText(promptButton.getText());
            button.setTextColor(promptButton.getTextColor());
            button.setTextSize(promptButton.getTextSize());
            button.setOnClickListener(v -> {
                dismissImmediately();
                if (promptButton.getListener() != null) {
                    promptButton.getListener().onClick(promptButton);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(row);
        show(layout, true);
    }

    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void show(LinearLayout content, boolean cancelable) {
        dismissImmediately();
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private LinearLayout newLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private TextView newText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
