/*
 * Shows a team medal's image, name and description from launch extras and lets the user share it.
 * initView(Bundle) copies the extras into fields, and initView() fills the views and loads the
 * icon with Glide. shareOthersHonor hands this activity and the person-info layout to
 * ShareOthersMedalActivity through its static fields. When attached, the window shrinks to wrap
 * its content and is centred, and the static medalImageView is cleared on destroy.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;

import me.grantland.widget.AutofitTextView;

public class TeamHonorDetailActivity extends BaseActivity {
    /**
     * Static reference to the displayed medal image, so other screens can reach it; it is set in
     * initView and cleared in onDestroy.
     */
    public static ImageView medalImageView;
    String nameStr;
    private String medalDesc;
    String teamLogo;
    private LinearLayout personInfo;
    private String icon;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing extras stay null, and the text views then show empty text.
        medalDesc = getIntent().getStringExtra("description");
        icon = getIntent().getStringExtra("icon");
        nameStr = getIntent().getStringExtra("name");
        teamLogo = getIntent().getStringExtra("teamLogo");
        initView();
    }

    private void initView() {
        medalImageView = findViewById(R.id.honor_others_detail_medal);
        AutofitTextView nameView = findViewById(R.id.honor_others_name);
        TextView descView = findViewById(R.id.honor_detail_desc);
        personInfo = findViewById(R.id.honor_others_person_info);
        nameView.setText(nameStr);
        descView.setText(medalDesc);
        LogUtil.e("TeamHonorDetailActivity", "nameStr:" + nameStr + ",medalDesc:" + medalDesc);

        // Shows the default honor background while loading or on failure. Hardware bitmaps are
        // disallowed because they cannot be drawn into a software Canvas.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg)
                .disallowHardwareConfig();

        GlideUtil.loadImageView(this, icon, medalImageView, options);
    }

    public void back(View view) {
        this.finish();
    }

    public void shareOthersHonor(View v) {
        ShareOthersMedalActivity.parent = this;
        ShareOthersMedalActivity.view = personInfo;
        Intent intent = new Intent();
        intent.setClass(this, ShareOthersMedalActivity.class);
        // Sends type 3 together with the team logo extra, whereas the route detail screen sends
        // type 2 without a logo.
        intent.putExtra("type", 3);
        intent.putExtra("teamLogo", teamLogo);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //获取activity 的 getDecorView
        View decorView = this.getWindow().getDecorView();
        // Clears the decor padding, then sizes the window to wrap its content and centres it, so
        // the screen appears as a centred box.
        decorView.setPadding(0, 0, 0, 0);
        //通过layoutParams  来设置宽高
        WindowManager.LayoutParams layoutParams = ((WindowManager.LayoutParams) decorView.getLayoutParams());

        //设置Gravity属性
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    /**
     * 获取资源ID
     */
    public int getRes(String res_name) {
        // Returns 0 when res_name names no drawable field, and prints the failure. getInt ignores
        // its argument because the field is static.
        int acquiredResId = 0;
        try {
            Class<?> idClass = R.drawable.class;
            Field acquiredIdField = idClass.getField(res_name);
            acquiredResId = acquiredIdField.getInt(acquiredIdField.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return acquiredResId;
    }

    @Override
    protected void onDestroy() {
        // Cleared unconditionally, unlike RouteMedalDetailActivity, which first checks that the
        // view is its own.
        medalImageView = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_honor_detail_activity;

    }
}
