package com.mibelix.ibike.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mibelix.ibike.R;

/**
 * A modal "loading" dialog: the given layout in the given theme, with the message in its
 * tv_loading_msg text.
 */
public class LoadingDialog extends Dialog {

    private final int layoutResId;

    private final String message;

    public LoadingDialog(Context context, int layoutResId, int themeResId, String message) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        TextView tvMessage = findViewById(R.id.tv_loading_msg);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
