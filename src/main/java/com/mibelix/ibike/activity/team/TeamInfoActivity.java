/*
 * Hosts a team's detail screen as three swipeable tabs (team info, records, activities), with a
 * cursor under the titles that slides to the selected tab. onCreate reads the team's id, name,
 * code, logo and city from the intent extras and builds the tabs. Tab title clicks and swipes both
 * end in onPageSelected, which recolours the titles and animates the cursor. Actions chosen in a
 * "more" dialog come back through onActivityResult and lead to sharing, managing or leaving the
 * team. Results are passed on to the UpdateTeam and UpdateTeamInfo callbacks registered through
 * their setters. The leave-team reply arrives in the handler given to TeamServiceImpl.
 */
package com.mibelix.ibike.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ForwardActivity;
import com.mibelix.ibike.activity.TeamManageActivity;
import com.mibelix.ibike.activity.team.fragment.TeamActiveFragment;
import com.mibelix.ibike.activity.team.fragment.TeamInfoFragment;
import com.mibelix.ibike.activity.team.fragment.TeamRecordFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队信息
 */
public class TeamInfoActivity extends FragmentActivity
{
    public static final String TAG = TeamInfoActivity.class.getSimpleName();
    TextView teamTitle;
    /**
     * Static, so one value is shared by every instance; this class only reads these fields, in
     * teamMoreAction and shareTeam.
     */
    public static int teamRole = -9999;
    public static long leaderId = 0;
    public static String getTeamDesc = "";

    /**
     * Built in onCreate with this activity's handler, which is where the leave-team reply is
     * handled.
     */
    TeamService teamService;

    // 标题文字-车队信息
    private TextView teamTextView1;
    // 标题文字-我的记录
    private TextView teamTextView2;
    // 标题文字-车队活动
    private TextView teamTextView3;

    // PageView
    private ViewPager teamViewPager;// 页卡内容

    // 动画图片
    private ImageView teamImageView;

    // 存储Fragment
    private List<Fragment> fraList = new ArrayList<Fragment>();
    // 动画图片偏移量
    private int teamOffset = 0;
    // 当前页卡编号
    private int teamCurrIndex = 0;
    /**
     * Cursor width in pixels; together with teamOffset it sets how far the cursor moves per tab.
     */
    private int teamBmpW;
    private FragmentManager fm;

    /**
     * Stays 0 unless the intent carried a positive teamId.
     */
    private int teamId;

    private String teamName;

    private String teamCode;

    private String cityName;

    private String teamLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fm = getSupportFragmentManager();

        Bundle intentBundle = getIntent().getExtras(); // 获取intent里面的bundle对象
        // This local shadows the field and reaches it only through setTeamId.
        int teamId = intentBundle.getInt("teamId", 0);
        teamTitle = (TextView) this.findViewById(R.id.team_info_title_view);
        teamService = new TeamServiceImpl(this, handler);

        // With no positive id the name, code, logo and city stay null and the title keeps its
        // layout text.
        if (teamId > 0)
        {
            setTeamId(teamId);
            setTeamName(intentBundle.getString("teamName"));
            setTeamCode(intentBundle.getString("teamCode"));
            setTeamLogo(intentBundle.getString("teamLogo"));
            setCityName(intentBundle.getString("cityName"));
            teamTitle.setText(intentBundle.getString("teamName"));
        }
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView()
    {

        teamViewPager = (ViewPager) findViewById(R.id.recommend_vPager);

        teamTextView1 = (TextView) findViewById(R.id.team_title1);
        teamTextView2 = (TextView) findViewById(R.id.team_title2);
        teamTextView3 = (TextView) findViewById(R.id.team_title3);

        teamTextView1.setOnClickListener(new TeamOnClickListener(0));
        teamTextView2.setOnClickListener(new TeamOnClickListener(1));
        teamTextView3.setOnClickListener(new TeamOnClickListener(2));

        // Must run before TeamOnPageChangeListener is constructed, because that listener computes
        // its step from teamOffset and teamBmpW when it is created.
        initTeamImageView();
        TeamInfoFragment teamInfoFragment = new TeamInfoFragment();
        TeamRecordFragment teamRecordFragment = new TeamRecordFragment();
        TeamActiveFragment teamActiveFragment = new TeamActiveFragment();

        // The order of this list sets the page indexes 0, 1 and 2, which match the
        // TeamOnClickListener indexes and the three title views.
        fraList.add(teamInfoFragment);
        fraList.add(teamRecordFragment);
        fraList.add(teamActiveFragment);


        MyPagerAdapter mAdapter = new MyPagerAdapter(fm);

        // Any page is at most two away from another, so a limit of 3 keeps all three fragments
        // alive while swiping.
        teamViewPager.setOffscreenPageLimit(3);
        teamViewPager.setAdapter(mAdapter);
        teamViewPager.setOnPageChangeListener(new TeamOnPageChangeListener());
    }

    /**
     * 初始化头标
     */
    private void initTeamImageView()
    {
        teamImageView = (ImageView) findViewById(R.id.team_cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width left for the titles is the screen width minus the value ScreenUtil.dip2px
        // returns for 100; for example, 1080 minus 300 gives 780.
        int screenW = dm.widthPixels - ScreenUtil.dip2px(this, 50 + 50);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teamImageView.getLayoutParams();
        // Each tab is one third of screenW, and the cursor takes the middle half of the first
        // third: with screenW 780 it is 130 wide after a 65 margin.
        params.width = screenW / 6;
        teamBmpW = screenW / 6;

        params.leftMargin = screenW / 12;
        teamImageView.setLayoutParams(params);
        teamOffset = screenW / 12;
        Matrix matrix = new Matrix();
        // Places the image matrix at the same offset as the left margin.
        matrix.postTranslate(teamOffset, 0);
        teamImageView.setImageMatrix(matrix);// 设置动画初始位置

    }

    public void btnBack_click(View v)
    {
        this.finish();
    }

    /**
     * 车队信息 页卡切换监听
     */
    public class TeamOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Evaluated once when the listener is constructed; with offset 65 and width 130 the step
         * is 260, which is screenW / 3, one tab.
         */
        int one = teamOffset * 2 + teamBmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override


        public void onPageSelected(int arg0)
        {
            // The animation runs from the old tab's position to the new one, so it must be built
            // before teamCurrIndex is updated; for example, going from tab 0 to tab 2 moves the
            // cursor from 0 to 520.
            Animation animation = new TranslateAnimation(one * teamCurrIndex, one * arg0, 0, 0);
            // All titles are reset to grey first, so only the selected one stays green.
            teamTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTextView3.setTextColor(getResources().getColor(R.color.darkgrey));

            switch (arg0)
            {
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

            teamCurrIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Duration is in milliseconds.
            animation.setDuration(300);
            teamImageView.startAnimation(animation);
        }
    }

    /**
     * 车队信息点击头标监听
     */
    class TeamOnClickListener implements View.OnClickListener
    {
        private int index = 0;

        public TeamOnClickListener(int i)
        {
            index = i;
        }

        public void onClick(View v)
        {
            // Changing the page fires onPageSelected, which recolours the titles and moves the
            // cursor, so a click and a swipe behave the same way.
            teamViewPager.setCurrentItem(index);
        }
    }

    /**
     * 车队信息 页卡切换适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter
    {

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0)
        {
            // Returns the instances built in initView instead of creating new ones.
            return fraList.get(arg0);
        }

        @Override
        public int getCount()
        {
            return fraList.size();
        }
    }

    public int getTeamId()
    {
        return teamId;
    }

    public void setTeamId(int teamId)
    {
        this.teamId = teamId;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public String getTeamCode()
    {
        return teamCode;
    }

    public void setTeamCode(String teamCode)
    {
        this.teamCode = teamCode;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }


    public String getTeamLogo()
    {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo)
    {
        this.teamLogo = teamLogo;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with recordPageEnd in onPause so the statistics library can time each visit to
        // this page.
        MiStatInterface.recordPageStart(this, TAG); // manually
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * Stays null until setUpdateTeam is called; the branches of onActivityResult that use it
     * expect it to be set by then.
     */
    private UpdateTeam updateTeam;

    public void setUpdateTeam(UpdateTeam updateTeam)
    {
        this.updateTeam = updateTeam;
    }

    private UpdateTeamInfo updateTeamInfo;

    public void setUpdateTeamInfo(UpdateTeamInfo updateTeamInfo)
    {
        this.updateTeamInfo = updateTeamInfo;
    }

    /**
     * Request code for the "more" dialog; its result codes 1, 2 and 3 choose share, manage and
     * leave.
     */
    private final int MORE_ACTION_REQUEST = 4; // 更多

    final int REQUEST_TEAM_MANAGE_CODE = 101; // 车队信息管理

    public interface UpdateTeam
    {
        void updateTeamImage(Intent data);

        void updateTeamStream();

        void updateTeamAlbum();
    }

    public interface UpdateTeamInfo
    {
        void updateTeamInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes outside 1 to 3, such as a dismissed dialog, do nothing.
        if (requestCode == MORE_ACTION_REQUEST)
        {
            switch (resultCode)
            {
                case 1:
                    shareTeam();
                    break;
                case 2:
                    managerTeam();
                    break;
                case 3:
                    exitTeam();
                    break;
                default:
                    break;
            }
        }
        else if (requestCode == REQUEST_TEAM_MANAGE_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // Runs only when the manage screen reports RESULT_OK, and needs updateTeamInfo to
                // be set.
                updateTeamInfo.updateTeamInfo();
            }
        }
        else if (requestCode == 1008)
        {
            if (resultCode == RESULT_OK)
            {
                // Requests 1008, 10 and 1999 are passed to the UpdateTeam callback; the first two
                // only on RESULT_OK, with 10 also passing the returned intent on.
                updateTeam.updateTeamStream();
            }
        }
        else if (requestCode == 10)
        {
            if (resultCode == RESULT_OK)
            {
                updateTeam.updateTeamImage(data);
            }
        }
        else if (requestCode == 1999)
        {
            // This one refreshes the album whatever the result code is.
            updateTeam.updateTeamAlbum();
        }

    }

    /**
     * 车队更多->退出车队
     */
    private void exitTeam()
    {
        // The dialog cannot be cancelled, so the user must press one of its two buttons; only the
        // positive button sends the leave request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示").setMessage("确定要退出车队吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                removeTeam();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * 退出车队
     */
    public void removeTeam()
    {
        User thisUser = new UserServiceImpl(this).getCurrentUser();
        // The account id is narrowed to int for the service call; the reply comes back later
        // through the handler, not as a return value.
        teamService.removeTeam(getTeamId(), (int) thisUser.getAccountid());

    }

    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            // A null msg.obj means no response text came back, which is reported as a network
            // error.
            if (msg.obj == null)
            {
                Toast.makeText(TeamInfoActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            }
            else
            {
                String ret = (String) msg.obj;
                try
                {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");

                    // Only a successful removeTeam reply is acted on; any other func or status is
                    // ignored without a message.
                    if ("removeTeam".equals(func) && "ok".equals(status))
                    {
                        try
                        {
                            // The callback runs before the toast, so if it throws, the exception
                            // is only logged and no toast is shown.
                            updateTeamInfo.updateTeamInfo();
                            Toast.makeText(TeamInfoActivity.this, "已经退出车队", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, "removeTeam error!");
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e(TAG, "error:", e);
                }
            }
        }

    };

    /**
     * 分享车队
     */
    private void shareTeam()
    {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        // The shared link is built from the team code taken from the intent.
        intent.putExtra("teamUrl", "http://www.ridingapp.example/public/teams/" + getTeamCode());
        intent.putExtra("teamName", getTeamName());
        // The description comes from the static getTeamDesc, which defaults to an empty string.
        intent.putExtra("teamDescription", getTeamDesc);
        intent.putExtra("teamLogo", getTeamLogo());
        intent.setClass(this, ForwardActivity.class);
        startActivity(intent);
    }

    /**
     * teamManager 车队管理
     */
    private void managerTeam()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The manage screen receives type "team" along with the id, name and logo taken from this
        // activity's intent.
        bundle.putString("type", "team");
        bundle.putInt("teamId", getTeamId());
        bundle.putString("teamName", getTeamName());
        bundle.putString("teamLogo", getTeamLogo());
        intent.putExtras(bundle);
        intent.setClass(TeamInfoActivity.this, TeamManageActivity.class);
        // The result returns under REQUEST_TEAM_MANAGE_CODE, and a RESULT_OK result triggers
        // updateTeamInfo.
        this.startActivityForResult(intent, REQUEST_TEAM_MANAGE_CODE);

    }

    public void teamMoreAction(View view)
    {
        // 检查网络
        boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
        // The network is checked before the dialog opens, because each action it offers needs the
        // network.
        if (!isConn)
        {
            Toast.makeText(TeamInfoActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(TeamInfoActivity.this, TeamMoreDialogActivity.class);
            // The static role and leader id let the dialog choose which actions to offer.
            intent.putExtra("teamRole", teamRole);
            intent.putExtra("leaderId", leaderId);
            // The chosen action comes back as the result code of MORE_ACTION_REQUEST.
            startActivityForResult(intent, MORE_ACTION_REQUEST);
        }
    }

}
