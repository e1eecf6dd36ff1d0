/*
 * Builds a dialog with an optional title, message and buttons, plus a text field whose content the
 * positive button hands to an AppealOnclickListener. Calls must go in the order constructor,
 * builder(), setters, show(), because the setters write into views that builder() inflates.
 * Setters only record what to show. show() runs setLayout to pick the visible parts and button
 * backgrounds, shows the dialog, then asks for the soft keyboard 200 ms later through the caller's
 * handler.
 */
package com.mibelix.ibike.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;

public class AppealAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private EditText editMsg;
    private Display display;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Used only to delay the keyboard request in show.
     */
    Handler handler;

    public AppealAlertDialog(Context context,Handler handler) {
        this.context = context;
        this.handler=handler;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and dialog and replaces the earlier references; every
     * optional part starts hidden.
     */
    public AppealAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.appeal_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        editMsg=(EditText) view.findViewById(R.id.edit_msg);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The panel is then sized to 85% of the display width, e.g. 1080 px gives 918 px, with its
        // height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AppealAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title is replaced by a fixed placeholder; null is passed to setText unchanged.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AppealAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public AppealAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AppealAlertDialog setPositiveButton(String text,
                                         final AppealOnclickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(view -> {
            // Any single character, even a space, counts as content; empty input shows a toast and
            // leaves the dialog open.
            if (editMsg.getText().toString().length()<1){
                Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
            }else {
                listener.onClick(editMsg.getText().toString());
                dialog.dismiss();
            }

        });
        return this;
    }

    public AppealAlertDialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(view -> {
            // The listener runs before dismissal and must not be null, or the click throws.
            listener.onClick(view);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Only the recorded flags decide visibility. With no title and no message, a default title
     * appears. With no buttons, a lone positive button that only dismisses is added. With both
     * buttons, they get left and right backgrounds and the divider is shown.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            // This default button dismisses without checking the input or passing it on.
            btn_pos.setOnClickListener(view -> dialog.dismiss());
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        setLayout();
        dialog.show();
        // Posted 200 ms after dialog.show() has returned, through the constructor's handler, which
        // therefore must not be null.
        handler.postDelayed(()->{
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editMsg, InputMethodManager.SHOW_IMPLICIT);
        },200);
    }
}
