/*
 * Shows one medal with its image, description and owner info, and turns the single bottom button
 * into one of three actions depending on the medal. initView(Bundle) copies the launch extras into
 * fields. initView() then fills the views and, for a medal not yet earned, sets isRouteHonor or
 * the button label from the type and the signup window. shareHonor reads the same fields and opens
 * RouteMedalApplyActivity for route medals, the event web page while signup is open, and the share
 * screen otherwise. When attached, the window is resized to wrap its content and centred.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;

public class RouteMedalDetailActivity extends BaseActivity {
    private static final String TAG = "RouteMedalDetailActivity";
    private TextView descTitleTextView;
    private TextView descTextView;
    private int type;
    private int category;
    private String medalDesc;
    private int limitMaxDay = 0;
    private boolean isGet;
    private long medalId = 0;
    private long activityId = 0;
    /**
     * Signup deadline in epoch milliseconds, compared with System.currentTimeMillis; the default
     * of 0 keeps isActivityOpen false.
     */
    private long closingEntryTime = 0;
    private ImageView levelImage;
    private TextView nameView;
    private TextView contentView;
    private String icon;
    private String darkIcon;
    private String name;
    private String releaseDesc;
    private LinearLayout content;
    private int level;
    private String allRequirement = "";

    /**
     * Static so other screens can reach the current medal image; onDestroy clears it only while it
     * still refers to this instance's view.
     */
    public static ImageView medalImageView;
    private Button shareBtn;
    private LinearLayout InfoLayout;
    private RequestOptions requestOptions;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing extras fall back to 0, -1, false or null. A bare launch therefore shows an
        // unearned medal whose type is neither 100 nor 101, so its button ends up disabled.
        medalId = getIntent().getLongExtra("id", 0);
        limitMaxDay = getIntent().getIntExtra("limitMaxDay", 0);
        category = getIntent().getIntExtra("category", -1);
        type = getIntent().getIntExtra("type", -1);
        isGet = getIntent().getBooleanExtra("isGet", false);
        medalDesc = getIntent().getStringExtra("description");
        releaseDesc = getIntent().getStringExtra("releaseDesc");
        darkIcon = getIntent().getStringExtra("darkIcon");
        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        level = getIntent().getIntExtra("level", 0);
        activityId = getIntent().getLongExtra("activityId", 0);
        closingEntryTime = getIntent().getLongExtra("closingEntryTime", 0);
        // Shows the default honor background while loading and on error, and stops Glide from
        // using hardware bitmaps, which cannot be drawn into a software Canvas.
        requestOptions = new RequestOptions().placeholder(R.drawable.default_honor_bg).error(R.drawable.default_honor_bg).disallowHardwareConfig();
        initView();
    }

    private void initView() {
        medalImageView = findViewById(R.id.honor_route_detail_activity_medal);
        content = findViewById(R.id.honor_route_detail_route_activity_content);
        descTitleTextView = findViewById(R.id.honor_route_detail_activity_desc_title);
        descTextView = findViewById(R.id.honor_route_detail_activity_desc);
        shareBtn = findViewById(R.id.honor_detail_share_btn);
        InfoLayout = findViewById(R.id.honor_person_info);
        levelImage = findViewById(R.id.honor_self_levelImage);
        nameView = findViewById(R.id.honor_self_name);
        contentView = findViewById(R.id.honor_self_desc);
        GlideUtil.loadImageView(this, icon, medalImageView, requestOptions);
        // An earned medal hides the description title and shows the current user's nickname before
        // the release text. An unearned medal shows the medal description only if one was passed.
        if (isGet) {
            descTitleTextView.setVisibility(View.GONE);
            descTextView.setText(user.getNickname() + "，" + releaseDesc);
        } else {
            descTitleTextView.setVisibility(View.VISIBLE);
            if (medalDesc != null) {
                descTextView.setText(medalDesc);
            }
        }
        LevelUtils.setLevelSmallIcon(level, levelImage);
        nameView.setText(name);
        contentView.setText(releaseDesc);
        // Earned medals keep the button as laid out. For unearned ones, type 100 marks a route
        // medal to apply for. Any other type shows a signup prompt only while isActivityOpen
        // holds; otherwise the button is made unclickable and given a greyed background.
        if (!isGet) {
            if (type == 100) {
                isRouteHonor = true;
                shareBtn.setText("申请勋章");
            } else {
                if (isActivityOpen()) {
                    shareBtn.setText("活动中，快去报名！");
                } else {
                    shareBtn.setClickable(false);
                    shareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_btn_next_1));
                }
            }
        }
    }

    /*判断活动是否开放**/
    private boolean isActivityOpen() {
        // True only for type 101 with a positive activity id and a deadline still ahead; a
        // deadline of 0, or any time before now, yields false.
        long now = System.currentTimeMillis();
        LogUtil.e(TAG, "closingEntryTime:" + TimeUtil.milliseconds2String(closingEntryTime));
        if (type == 101 && activityId > 0 && closingEntryTime > now) {
            return true;
        }
        return false;
    }

    /**
     * Set only by initView, for an unearned type-100 medal; shareHonor checks it first.
     */
    boolean isRouteHonor = false;

    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Compares with the view from this activity's own layout, so a newer detail screen that
        // has already replaced the static reference keeps it.
        if (medalImageView == findViewById(R.id.honor_route_detail_activity_medal)) {
            medalImageView = null;
        }
        super.onDestroy();
    }

    /**
     * Branch order matters: the route-medal check runs first, then the open-activity check, and
     * only then does the button share. Both launching branches finish this screen, while sharing
     * keeps it open behind the share screen.
     */
    public void shareHonor(View v) {
        if (isRouteHonor) {
            Intent intent = new Intent(this, RouteMedalApplyActivity.class);
            intent.putExtra("medalId", medalId);
            intent.putExtra("limitMaxDay", limitMaxDay);
            startActivity(intent);
            finish();
            return;
        }
        if (isActivityOpen() && !isGet) {
            // 活动
            Intent intent = new Intent();
            intent.setClass(this, EventWebViewActivity.class);
            intent.putExtra("eventName", "活动");
            // The event page URL is the service site root, followed by app/activities/ and the
            // activity id.
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + activityId);
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", activityId);
            startActivity(intent);
            finish();
        } else {
            // The share screen receives this activity and the owner info layout through its static
            // fields, and type 2 through the intent.
            ShareOthersMedalActivity.parent = this;
            ShareOthersMedalActivity.view = InfoLayout;
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.setClass(this, ShareOthersMedalActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Resizes the window to wrap its content and centres it, so the screen appears as a
        // centred box rather than full screen. The decor padding is cleared first so it adds no
        // margin.
        super.onAttachedToWindow();
        //获取activity 的 getDecorView
        View decorView = this.getWindow().getDecorView();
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
        // Looks up a drawable id by field name through reflection. It returns 0 when no such field
        // exists or the read fails, and the exception is dropped. The argument to getInt is
        // ignored because R.drawable fields are static.
        int acquiredResId = 0;
        try {
            Class<?> idClass = R.drawable.class;
            Field acquiredIdField = idClass.getField(res_name);
            acquiredResId = acquiredIdField.getInt(acquiredIdField.getName());
        } catch (Exception e) {
        }
        return acquiredResId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_route_detail_activity;
    }
}
