/*
 * Shows one medal of another user in a window sized to its content and centered, with the user's
 * name, level icon, medal description and medal image taken from the intent. The medal image is
 * loaded with Glide and shows a default drawable while loading or on error. Sharing hands this
 * activity and the person-info layout to ShareOthersMedalActivity through that class's static
 * fields.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;

public class UserMedalDetailActivity extends BaseActivity {
    private static final String TAG = UserMedalDetailActivity.class
            .getSimpleName();

    private String medalDesc;

    private TextView descTextView;

    /**
     * Static, so other classes can reach the image; each new instance overwrites it.
     */
    public static ImageView medalImageView; // 获取或少的徽章

    private TextView comeOnView;

    private TextView name;

    private String icon;

    private LinearLayout personInfo;

    private RequestOptions mOption = null;

    String nameStr;

    private ImageView levelImage;

    int level = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read before the private initView binds the views that display them; level
        // defaults to 0 when absent.
        medalDesc = getIntent().getStringExtra("description");
        icon = getIntent().getStringExtra("icon");
        nameStr = getIntent().getStringExtra("name");
        level = getIntent().getIntExtra("level", 0);
        initView();
    }

    private void initView() {
        medalImageView = (ImageView) findViewById(R.id.honor_others_detail_medal);
        name = (TextView) findViewById(R.id.honor_others_name);
        levelImage = (ImageView) findViewById(R.id.honor_others_levelImage);
        descTextView = (TextView) findViewById(R.id.honor_detail_desc);
        comeOnView = (TextView) findViewById(R.id.honor_detail_comeon);
        personInfo = (LinearLayout) findViewById(R.id.honor_others_person_info);
        name.setText(nameStr);
        LevelUtils.setLevelSmallIcon(level, levelImage);
        descTextView.setText(medalDesc + "");
        mOption = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg)
                .disallowHardwareConfig();
        GlideUtil.loadImageView(this, icon, medalImageView, mOption);
        comeOnView.setText("继续努力~");
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this activity's own view, so a
        // newer instance's image is left in place.
        if (medalImageView == findViewById(R.id.honor_others_detail_medal)) {
            medalImageView = null;
        }
        super.onDestroy();
    }

    public void shareOthersHonor(View v) {
        // Passed through static fields rather than the intent, so both must be set before
        // startActivity.
        ShareOthersMedalActivity.parent = this;
        ShareOthersMedalActivity.view = personInfo;
        Intent intent2 = new Intent();
        intent2.setClass(this, ShareOthersMedalActivity.class);
        startActivity(intent2);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Removing decor padding and setting wrap-content size with center gravity makes the
        // activity appear as a centered box rather than full screen.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView
                .getLayoutParams();

        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, params);
    }

    /**
     * 获取映射的资源id
     *
     * @param resString 资源名称
     */
    public int getRes(String resString) {
        int resID = 0;
        try {
            Class<R.drawable> res = R.drawable.class;
            Field field = res.getField(resString);
            resID = field.getInt(field.getName());
        } catch (Exception e) {
            // 找不到资源，返回默认为0
        }
        return resID;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_others_detail_activity;
    }
}
