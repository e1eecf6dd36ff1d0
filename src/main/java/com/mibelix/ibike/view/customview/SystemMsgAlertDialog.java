/*
 * Builds and shows a modal system-message dialog with an image, an optional title and message, and
 * up to two buttons. Construct it, call builder() to inflate the layout and create the Dialog,
 * chain the setters, then call show(). Any setter called before builder() hits null views. The
 * setters only fill in text and listeners and raise the show flags. show() runs setLayout, which
 * reads those flags to fix visibility, button backgrounds and image height just before display.
 */
package com.mibelix.ibike.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.util.AppealOnclickListener;
import com.mibelix.ibike.util.ScreenUtil;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自定义系统消息弹出框
 **/
public class SystemMsgAlertDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private SystemMsgImageView systemMsgImageView;
    private Display display;
    /**
     * Raised by the matching setters and never cleared; setLayout reads them on every show().
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Only the default display is kept here, because builder() needs its width to size the dialog
     * background.
     */
    public SystemMsgAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run once before any other method, since it creates every view field and the Dialog. All
     * optional views start GONE so that setLayout alone decides what becomes visible.
     */
    public SystemMsgAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_system_messege, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);

        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);

        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        systemMsgImageView = view.findViewById(R.id.imageView);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the background is sized to five sevenths of the display width
        // with wrapped height. For example, a 1080 px wide display gives 771 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth() * 5 / 7, ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public SystemMsgAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title is replaced by a placeholder, while a null one is passed to setText as
        // is. The view stays hidden until show() finds both title and message set.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }

        return this;
    }

    public SystemMsgAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public SystemMsgAlertDialog setCancelable(boolean cancel) {
        // Uses the Dialog created in builder(), so this must come after it.
        dialog.setCancelable(cancel);
        return this;
    }

    public SystemMsgAlertDialog setPositiveButton(final String text,
                                                  final AppealOnclickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // The listener always receives an empty string, and the dialog is dismissed only after the
        // listener returns.
        btn_pos.setOnClickListener(v -> {
            // 点击事件后dialog消失
            listener.onClick("");
            dialog.dismiss();
        });

        return this;
    }

    public SystemMsgAlertDialog setNegativeButton(final String text,
                                                  final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        // Unlike the positive button, this forwards the clicked view itself to the listener before
        // dismissing.
        btn_neg.setOnClickListener(v -> {
            // 点击事件后dialog消失
            listener.onClick(v);
            dialog.dismiss();
        });

        return this;
    }

    /**
     * 设置imageview通过图片url
     *
     * @param url
     */
    public void showImage(String url) {
        //设置加载中以及加载失败图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.login_register_bg)
                .error(R.drawable.login_register_bg);
        // Loads from a URL with the image view's own context, showing the same drawable while
        // loading and on failure.
        GlideUtil.loadImageView(systemMsgImageView.getContext(), url, systemMsgImageView, options);
    }

    /**
     * 设置imageview通过图片resourseID
     *
     * @param resId
     */
    public void showImage(int resId) {
        //设置加载中以及加载失败图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.trans_bg)
                .error(R.drawable.trans_bg)
                .centerCrop();
        // Resource ids are cropped to fill the view, with a transparent placeholder and error
        // image.
        GlideUtil.loadImageViewOfResource(resId, systemMsgImageView, options);
    }

    // 设置布局
    private void setLayout() {
        ViewGroup.LayoutParams layoutParams = systemMsgImageView.getLayoutParams();
        // Title and message are shown only as a pair; setting just one hides both. The image
        // height follows screen width: 25/84 with text (1080 → 321 px) and 25/28 without (1080 →
        // 964 px). The context must be an Activity for the cast to succeed.
        if (showTitle && showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
            txt_title.setVisibility(View.VISIBLE);
            layoutParams.height = ScreenUtil.getScreenRect((Activity) context).getWidth() * 25 / 84;

        } else {
            txt_msg.setVisibility(View.GONE);
            txt_title.setVisibility(View.GONE);
            layoutParams.height = ScreenUtil.getScreenRect((Activity) context).getWidth() * 25 / 28;
        }
        systemMsgImageView.setLayoutParams(layoutParams);
        // With no button configured, a default "确定" button appears that only dismisses the dialog.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        // With both buttons set, positive sits on the right and negative on the left, with the
        // divider between them.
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

    /**
     * The layout is recomputed from the flags on every call, so setters used between shows take
     * effect at the next show().
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    public void close() {
        // Closes by cancel rather than dismiss, so a cancel listener on the Dialog would fire.
        dialog.cancel();
    }
}
