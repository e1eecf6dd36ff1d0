/*
 * Hosts a team's detail screen as three ViewPager pages: team info, team records and team
 * activity, with tab labels and a sliding cursor under them. The team fields come from the intent
 * extras. The "more" button opens TeamMoreDialogActivity for a result, and its result code picks
 * share, manage, leave or create-event. onActivityResult sends other results to callback objects
 * registered through the setUpdate* methods, so they must be set before those results arrive.
 * Leaving the team goes through a confirm dialog and TeamService, and MyHandler calls
 * updateTeamInfo when the server reports success. The static teamRole, leaderId and getTeamDesc
 * are shared by every instance and read when the menu or share screen is opened.
 */
package com.mibelix.ibike.module.team;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.event.EventCreateActivity;
import com.mibelix.ibike.module.share.ForwardActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordTeamFragment;
import com.mibelix.ibike.module.team.fragment.TeamActiveFragment;
import com.mibelix.ibike.module.team.fragment.TeamInfoFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.luck.picture.lib.config.PictureConfig;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoActivity extends BaseActivity {
    private static final String TAG = TeamInfoActivity.class.getSimpleName();
    /**
     * Request codes for the activity, manage and more-action results handled in onActivityResult.
     */
    private static final int REQUEST_TEAM_ACTIVE_CODE = 5;
    private static final int REQUEST_TEAM_MANAGE_CODE = 101;
    private static final int MORE_ACTION_REQUEST = 12;
    /**
     * Static and only read in the code here, so whatever value was last set anywhere is sent to
     * the menu dialog.
     */
    public static int teamRole = -9999;
    public static long leaderId = 0;
    private List<Fragment> fraList = new ArrayList<>();
    private FragmentManager fm;

    private int teamId;
    private String teamName;
    private String teamCode;
    private String cityName;
    private String teamLogo;
    /**
     * Despite its name this is a plain static string, used as the share description.
     */
    public static String getTeamDesc = "";
    public BikeTopBar topBar;
    //tab  bar
    private ViewPager teamViewPager;
    private ImageView teamImageView;
    private TextView teamTextView1, teamTextView2, teamTextView3;
    /**
     * Cursor geometry: teamOffset is the cursor's inset inside a tab slot, teamBmpW is the cursor
     * width, and teamCurrIndex is the page the cursor sits on.
     */
    private int teamOffset = 0, teamCurrIndex = 0, teamBmpW = 0;

    TeamService teamService;
    MyHandler handler = new MyHandler(this);

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fm = getSupportFragmentManager();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getInt("teamId", 0);
        }

        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);

        teamService = new TeamServiceImpl(this, handler);
        // The name, code, logo, city and title are copied only when a positive teamId was given;
        // otherwise they stay null.
        if (teamId > 0) {
            setTeamId(teamId);
            if (bundle != null) {
                setTeamName(bundle.getString("teamName"));
                setTeamCode(bundle.getString("teamCode"));
                setTeamLogo(bundle.getString("teamLogo"));
                setCityName(bundle.getString("cityName"));

                topBar.setCenterText(bundle.getString("teamName"));
            }
        }
        // Must run after teamId is read, because RecordTeamFragment.newInstance takes it.
        initView();
    }

    private void initView() {
        teamViewPager = (ViewPager) findViewById(R.id.recommend_vPager);
        teamTextView1 = (TextView) findViewById(R.id.team_title1);
        teamTextView2 = (TextView) findViewById(R.id.team_title2);
        teamTextView3 = (TextView) findViewById(R.id.team_title3);

        teamTextView1.setOnClickListener(new TeamOnClickListener(0));
        teamTextView2.setOnClickListener(new TeamOnClickListener(1));
        teamTextView3.setOnClickListener(new TeamOnClickListener(2));
        // Runs before TeamOnPageChangeListener is created, because that listener computes its step
        // from teamOffset and teamBmpW when it is built.
        initTeamImageView();

        TeamInfoFragment information = new TeamInfoFragment();
        RecordTeamFragment recordTeamFragment = RecordTeamFragment.newInstance(teamId);
        TeamActiveFragment teamActive = new TeamActiveFragment();


        fraList.add(information);
        fraList.add(recordTeamFragment);
        fraList.add(teamActive);


        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        //setOffscreenPageLimit 不移除重复fragment
        teamViewPager.setOffscreenPageLimit(3);
        teamViewPager.setAdapter(adapter);
        teamViewPager.setOnPageChangeListener(new TeamOnPageChangeListener());
    }

    private void initTeamImageView() {
        teamImageView = (ImageView) findViewById(R.id.team_cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: on a 1080 px wide screen, if dip2px(100) returns 300, screenW is 780, teamBmpW
        // is 156, teamOffset is 52, and leftMargin is dip2px(50) + 52.
        screenW = screenW - ScreenUtil.dip2px(this, 100);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) teamImageView.getLayoutParams();
        teamBmpW = screenW / 5;
        para.width = teamBmpW;
        teamOffset = screenW / 15;
        para.leftMargin = ScreenUtil.dip2px(this, 50) + teamOffset;
        teamImageView.setLayoutParams(para);
        Matrix matrix = new Matrix();
        // Shifts the cursor drawable right by teamOffset inside its view.
        matrix.postTranslate(teamOffset, 0);
        teamImageView.setImageMatrix(matrix);
    }

    public class TeamOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance from one tab to the next; with the example numbers that is 52 * 2 + 156 = 260
         * px.
         */
        int offset = teamOffset * 2 + teamBmpW;
        int one = offset * 1; // 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageSelected(int arg0) {

            // Moves the cursor from the old tab to the new one; going from page 0 to page 2 with a
            // 260 px step animates from 0 to 520.
            Animation animation = new TranslateAnimation(one * teamCurrIndex, one * arg0, 0, 0);
            // All three labels are reset to grey first, so only the selected tab is green
            // afterwards.
            teamTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTextView3.setTextColor(getResources().getColor(R.color.darkgrey));
            switch (arg0) {
                case 0:
                    teamTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 1:
                    teamTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 2:
                    teamTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
            }
            teamViewPager.setCurrentItem(arg0);
            // Updated after the animation is built, so the next move starts from this page.
            teamCurrIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            teamImageView.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    class TeamOnClickListener implements View.OnClickListener {
        private int index = 0;

        private TeamOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only changes the page; the label colour and cursor move happen in onPageSelected.
            teamViewPager.setCurrentItem(index);
        }
    }

    private class MyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public MyPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Returns the same fragment instances held in fraList rather than new ones.
            return fraList.get(position);
        }

        @Override
        public int getCount() {
            return fraList.size();
        }
    }

    public void btnBackClick(View v) {
        finish();
    }

    public void teamMoreAction(View v) {
        // Without a connection only a toast is shown and the menu does not open.
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TeamMoreDialogActivity.class);
            intent.putExtra("teamRole", teamRole);
            intent.putExtra("leaderId", leaderId);
            // The menu's result code (1 to 4) is read back in onActivityResult under
            // MORE_ACTION_REQUEST.
            startActivityForResult(intent, MORE_ACTION_REQUEST);
        }
    }

    //Getter and Setter
    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MORE_ACTION_REQUEST) {
            if (resultCode == 1) {
                // 分享
                shareTeam();
            } else if (resultCode == 2) {
                // 管理
                managerTeam();
            } else if (resultCode == 3) {
                // 退出该组
                exitTeam();
            } else if (resultCode == 4) {
                // 发起活动
                toPublishActivity();
            }
        } else if (requestCode == REQUEST_TEAM_MANAGE_CODE) {
            if (resultCode == RESULT_OK) {
                // Needs updateTeamInfo to be registered; request codes 16 and 17 with RESULT_OK
                // trigger the same refresh.
                updateTeamInfo.updateTeamInfo();
            }
        } else if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                updateTeamInfo.updateTeamInfo();
            }
        } else if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                updateTeamInfo.updateTeamInfo();
            }
        } else if (requestCode == REQUEST_TEAM_ACTIVE_CODE) {
            if (resultCode == RESULT_OK) {
                updateTeamActive.updateTeamActive();
            }
        } else if (requestCode == 49) {
            // These request codes are passed to updateTeam whatever the result code is, so the
            // registered listener decides what to do with them.
            updateTeam.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            updateTeam.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64) {
            updateTeam.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 55) {
            updateTeam.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 65) {
            updateTeam.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 更新数据的一些对象
     */
    private UpdateTeamInfo updateTeamInfo;

    /**
     * Set through setUpdateTeamActive and called on a RESULT_OK from REQUEST_TEAM_ACTIVE_CODE.
     */
    private UpdateTeamActive updateTeamActive;

    /**
     * Set through setUpdateTeam and receives the forwarded activity results.
     */
    private UpdateTeam updateTeam;

    private void exitTeam() {
        // Only the confirm action calls removeTeam; cancelling just closes the dialog.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定要退出车队吗?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    removeTeam();
                });
        builder.show();
    }

    /**
     * 退出车队
     */
    public void removeTeam() {
        User currentUser = new UserServiceImpl(this).getCurrentUser();
        // The server's reply comes back to MyHandler under func "removeTeam".
        teamService.removeTeam(getTeamId(), (int) currentUser.getAccountid());
    }

    /**
     * 分享 车队
     */
    private void shareTeam() {
        Intent intent = new Intent();

        intent.putExtra("type", 1);
        String webSite = BikeWebSiteHelper.getInstance()
                .getBikeServiceWebSite();
        // The share link is the service site plus "public/teams/" plus the team code.
        intent.putExtra("teamUrl", webSite + "public/teams/" + getTeamCode());
        intent.putExtra("teamName", getTeamName());

        intent.putExtra("teamDescription", getTeamDesc);
        intent.putExtra("teamLogo", getTeamLogo());

        intent.setClass(this, ForwardActivity.class);
        startActivity(intent);
    }

    /**
     * 管理车队
     */
    private void managerTeam() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A RESULT_OK from TeamManageActivity triggers updateTeamInfo in onActivityResult.
        bundle.putString("type", "team");
        bundle.putInt("teamId", getTeamId());
        bundle.putString("teamName", getTeamName());
        bundle.putString("teamLogo", getTeamLogo());

        intent.putExtras(bundle);
        intent.setClass(this, TeamManageActivity.class);
        startActivityForResult(intent, REQUEST_TEAM_MANAGE_CODE);
    }

    /**
     * 发起活动
     */
    private void toPublishActivity() {
        // Started without a request code, so nothing is refreshed when event creation ends.
        Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
        intent.setClass(this, EventCreateActivity.class);
        startActivity(intent);
    }

    public void setUpdateTeam(UpdateTeam updateTeam) {
        this.updateTeam = updateTeam;
    }

    public void setUpdateTeamInfo(TeamInfoActivity.UpdateTeamInfo updateTeamInfo) {
        this.updateTeamInfo = updateTeamInfo;
    }

    public void setUpdateTeamActive(TeamInfoActivity.UpdateTeamActive updateTeamActive) {
        this.updateTeamActive = updateTeamActive;
    }

    /**
     * Callback for refreshing team info after managing the team, certain results, and leaving the
     * team.
     */
    public interface UpdateTeamInfo {
        void updateTeamInfo();
    }

    /**
     * Callback for refreshing the activity page after a RESULT_OK under REQUEST_TEAM_ACTIVE_CODE.
     */
    public interface UpdateTeamActive {
        void updateTeamActive();
    }

    /**
     * Receives the forwarded picture and other activity results; only onActivityResult has to be
     * implemented.
     */
    public interface UpdateTeam {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /** Hooks of a listener that keeps the team's stream list (TeamRecordFragment). */
        default void updateTeamStream() {
        }

        /**
         * Default no-op hooks, so an implementation overrides only the ones it needs.
         */
        default void updateTeamAlbum() {
        }

        default void updateTeamImage(Intent intent) {
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replies and detaches the handler before the fragment list is cleared.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        fraList.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_info;
    }

    private static class MyHandler extends Handler{
        /**
         * A weak reference so queued replies do not keep a finished activity alive; they are
         * dropped once it is collected.
         */
        private WeakReference<TeamInfoActivity> mActivity;

        private MyHandler(TeamInfoActivity activity){
            this.mActivity = new WeakReference<TeamInfoActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            TeamInfoActivity activity =  mActivity.get();
            if(null == activity) return;
            // A null payload means a network error: a toast is shown and the handler returns
            // without calling super.handleMessage.
            if (null == msg.obj) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                return;
            } else {
                String data = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(data);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    // Only a successful removeTeam reply does anything; other funcs or statuses
                    // are ignored silently.
                    if ("removeTeam".equals(func)) {
                        if ("ok".equals(status)) {
                            try{
                                // If this call throws, for example because no UpdateTeamInfo is
                                // registered, the exception is logged and the "left team" toast is
                                // skipped.
                                activity.updateTeamInfo.updateTeamInfo();
                                activity.showShortToast("已经退出车队");
                            }catch(Exception e){
                                LogUtil.e(TAG, "removeTeam error!");
                            }
                        }
                    }
                }catch (JSONException e) {
                    LogUtil.e(TAG, "error:", e);
                }
            }
            super.handleMessage(msg);
        }
    }
}
