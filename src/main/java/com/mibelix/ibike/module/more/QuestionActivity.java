/*
 * Shows a help screen of four tappable rows, each opening WebViewActivity on a page of the bike
 * service site. ButterKnife binds the rows and sends each click to onViewClicked, which switches
 * on the view id and calls one launcher. Each launcher passes a "title" extra and a "url" extra,
 * where the url is the base from BikeWebSiteHelper plus a fixed path. When a child started with
 * request code 2 returns RESULT_OK, the screen posts a HomeEvent of type 4 on the default
 * EventBus.
 */
package com.mibelix.ibike.module.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.user.PersonBlackListActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的问题
 */

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.rl_use_layout)
    RelativeLayout rlUseQues;
    @BindView(R.id.rl_level_describe)
    RelativeLayout rlLevelDescribe;
    @BindView(R.id.rl_semgent_question)
    RelativeLayout rlSegmentQues;
    @BindView(R.id.rl_team_ques)
    RelativeLayout rlTeamQues;

    /**
     * Returns the user field inherited from BaseActivity, and asks a new UserManager for the
     * current user only when that field is null.
     */
    private User getUserOrCurrent() {
        if (null != user) {
            return user;
        }
        return new UserManager(this).getCurrentUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_question;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Every id listed here has a case in the switch below, so each row click reaches exactly one
     * launcher.
     */
    @OnClick({R.id.rl_use_layout, R.id.rl_level_describe, R.id.rl_semgent_question, R.id.rl_team_ques})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_use_layout:
                goToUseActivity();
                break;
            case R.id.rl_semgent_question:
                goToSegmentQuesActivity();
                break;
            case R.id.rl_level_describe:
                toLevelActivity();
                break;
            case R.id.rl_team_ques:
                gotoTeamQuesActivity();
                break;
        }
    }

    public void goToUseActivity() {
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("title", "使用指南");
        // The path is appended by plain concatenation, so the base from getBikeServiceWebSite must
        // end with a slash for the URL to be well formed.
        it.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "help.html");
        startActivity(it);
    }

    public void toLevelActivity() {
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("title", "等级说明");
        it.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels");
        startActivity(it);
    }

    public void goToSegmentQuesActivity() {
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("title", "赛段指南");
        it.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "segment.html");
        startActivity(it);
    }

    public void goToNotificationSetActivity() {
        startActivity(NotificationSetActivity.class);
    }


    //车队攻略
    public void gotoTeamQuesActivity() {
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("title", "车队攻略");
        it.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "teamguide.html");
        startActivity(it);
    }

    //隐私设置
    public void gotoPrivacySetActivity() {
        startActivity(new Intent(this, PersonBlackListActivity.class));
    }

    public void goToExitFromSettings() {
        Intent i = new Intent();
        // The intent carries FLAG_ACTIVITY_CLEAR_TOP. If BaseActivity applies it, an existing
        // ExitFromSettings in the task is reused and the activities above it are closed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ExitFromSettings.class, i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // A missing extra defaults to true, so an OK result without isNeedUpdate still
                    // posts the refresh event.
                    boolean isNeedUpdate = data.getBooleanExtra("isNeedUpdate", true);
                    if (isNeedUpdate) {
                        HomeEvent homeEvent = new HomeEvent();
                        homeEvent.setType(4);
                        EventBus.getDefault().post(homeEvent);
                    }
                    break;
            }
        }
    }


    /**
     * Calls finish() to close this screen and go back to the one below it in the back stack.
     */
    public void onClickBack(View view) {
        finish();
    }

}
