/*
 * Builds its whole layout in code: a close key, a PasswordView and a three-column grid of keys,
 * shown as a full-width sheet at the bottom of the window. Key taps go through onKey, which edits
 * the PasswordView's digits and then calls the IKeyboardListener set with setKeyboardLintener; the
 * PasswordView is the only store of the typed digits. The dialog never dismisses itself, not even
 * on the close key.
 */
package com.mibelix.ibike.ui.widgets.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The payment password sheet at the bottom of the screen: a PasswordView over a number pad. Each
 * key press reports the password so far (onPasswordChange); the last digit reports the whole
 * password (onPasswordComplete); the close key reports onClose.
 */
public class KeyboardDialog extends Dialog {

    /**
     * Grid order, three to a row: the blank tenth cell sits left of 0 on the last row and does
     * nothing, and ← deletes.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "←"};

    private final PasswordView passwordView;

    private IKeyboardListener keyboardListener;

    public KeyboardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardListener != null) {
                    keyboardListener.onClose();
                }
            }
        });
        root.addView(close);

        passwordView = new PasswordView(context);
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        pwdParams.setMargins(pad, 0, pad, pad);
        root.addView(passwordView, pwdParams);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // Each key takes a third of the screen width, so the pad spans the full-width window set
        // below.
        int keyWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (final String key : KEYS) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            GridLayout.LayoutParams keyParams = new GridLayout.LayoutParams();
            keyParams.width = keyWidth;
            keyParams.height = dp(54);
            keys.addView(keyView, keyParams);
        }
        root.addView(keys);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating the result; at density 2, dp(12)
     * is 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void onKey(String key) {
        if (key.isEmpty()) {
            return;
        }
        if ("←".equals(key)) {
            passwordView.deletePassword();
        } else {
            // A digit typed into a full view is dropped with no callback at all.
            if (passwordView.isComplete()) {
                return;
            }
            passwordView.addPassword(key);
        }
        if (keyboardListener != null) {
            // Also runs after every delete, even one on an empty password, which leaves the text
            // unchanged. The PasswordView built here has six cells: the sixth digit reports
            // onPasswordChange("123456") and then onPasswordComplete("123456"), and a seventh is
            // ignored.
            keyboardListener.onPasswordChange(passwordView.getPassword());
            if (!"←".equals(key) && passwordView.isComplete()) {
                keyboardListener.onPasswordComplete(passwordView.getPassword());
            }
        }
    }

    public void setKeyboardLintener(IKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * No copy is made: callers act on the same view, for instance to clear it with clearPassword.
     */
    public PasswordView getPasswordView() {
        return passwordView;
    }
}
