/*
 * Shows another user's medals in four swipeable tabs, with a sliding cursor under the tab titles.
 * onCreate reads the friend's id, name and level from the intent, then builds the header and the
 * pager and requests the friend's medals through UserService, passing a MyHandler. The reply
 * arrives in that handler as a JSON string. handJson sorts each medal into one of four lists by
 * type, and initData wraps each list in an OthersMedalFragment and refreshes the pager adapter.
 * Title taps and page swipes both end in the pager's page-selected listener, which recolors the
 * titles and animates the cursor.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.fragments.OthersMedalFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.layout.ExtentViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人勋章墙界面
 *
 */

public class UserMedalActivity extends FragmentActivity {
    private static final String TAG = UserMedalActivity.class.getSimpleName();

    private TextView title1, title2, title3, title4;

    private ImageView medalCursorImageView;

    /**
     * teamCurrIndex is the page the cursor sits under; teamBmpW is the cursor width, a quarter of
     * the screen; teamOffset stays 0 here, so it adds nothing to the cursor step.
     */
    private int teamCurrIndex, teamBmpW, teamOffset = 0;

    /**
     * Backs the pager adapter; it is empty until the medal reply arrives, then holds four
     * fragments in tab order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private ExtentViewPager viewPager;

    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Created with the field so it exists before getOtherMedals hands it to the service.
     */
    private MyHandler mHandler = new MyHandler(this);

    long friendId = 0;
    String name = "";

    int level = 0;

    /**
     * Filled by handJson from the reply; each list feeds one tab's fragment.
     */
    List<Honor> distanceHonorList = new ArrayList<>();
    List<Honor> gameHonorList = new ArrayList<>();
    List<Honor> routeHonorList = new ArrayList<>();
    List<Honor> achieveHonorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        // Missing id and level extras default to 0, and name becomes null when absent.
        friendId = this.getIntent().getLongExtra("friendId", 0);
        name = this.getIntent().getStringExtra("name");
        level = this.getIntent().getIntExtra("level", 0);
        initTeamImageView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 返回按钮
     */
    public void back(View v) {
        finish();
    }

    /**
     * 初始化头部+viewpager
     */
    private void initTeamImageView() {
        medalCursorImageView = (ImageView) this.findViewById(R.id.activity_medal_cursor);
        title1 = (TextView) this.findViewById(R.id.activity_medal_title1);
        title2 = (TextView) this.findViewById(R.id.activity_medal_title2);
        title3 = (TextView) this.findViewById(R.id.activity_medal_title3);
        title4 = (TextView) this.findViewById(R.id.activity_medal_title4);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) medalCursorImageView.getLayoutParams();
        // The cursor spans one of four tabs, e.g. a 1080 px wide screen gives 270 px.
        lp.width = teamBmpW = screenW / 4;
        medalCursorImageView.setLayoutParams(lp);

        teamOffset = 0;
        Matrix matrix = new Matrix();

        matrix.postTranslate(teamOffset, 0);
        medalCursorImageView.setImageMatrix(matrix);// 设置动画初始位置
        viewPager = (ExtentViewPager) this.findViewById(R.id.activity_medal_viewpager);
        // 适配器

        fragmentPagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int index) {
                return fragmentList.get(index);
            }

        };
        // Requested before the adapter is attached, so the pager starts with zero pages and fills
        // only when handJson calls initData.
        getOtherMedals(true);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Distance the cursor moves per tab; with teamOffset 0 it equals teamBmpW, so going
            // from tab 0 to tab 2 on a 1080 px screen slides the cursor from 0 to 540 px. It is
            // computed once, when the listener is created, after teamBmpW is set.
            int one = teamOffset * 3 + teamBmpW;// 页卡1 -> 页卡2
            // 偏移量

            @Override
            public void onPageSelected(int index) {
                // Starts from the previous tab's position, which is why teamCurrIndex is updated
                // only after this line.
                Animation animation = new TranslateAnimation(one * teamCurrIndex, one * index, 0, 0);
                title1.setTextColor(getResources().getColor(R.color.lightgrey));
                title2.setTextColor(getResources().getColor(R.color.lightgrey));
                title3.setTextColor(getResources().getColor(R.color.lightgrey));
                title4.setTextColor(getResources().getColor(R.color.lightgrey));
                // All four titles were reset to grey first, so only the selected one ends up
                // green.
                switch (index) {
                    case 0:
                        title1.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 1:
                        title2.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 2:
                        title3.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 3:
                        title4.setTextColor(getResources().getColor(R.color.green));
                        break;
                }
                teamCurrIndex = index;
                animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
                animation.setDuration(300);// 动画持续时间，0.3秒
                medalCursorImageView.startAnimation(animation);// 是用ImageView来显示动画的

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int index) {

            }
        });
    }

    /**
     * Routes header taps to the pager; the page change then fires onPageSelected, which moves the
     * cursor. Ids other than the four titles are ignored.
     */
    public void titleClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_medal_title1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.activity_medal_title2) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.activity_medal_title3) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.activity_medal_title4) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Rebuilds all four fragments from scratch on each call, in tab order game, route, distance,
     * achievement to match the titles. isMonCare decides whether the adapter is told that the data
     * changed.
     */
    private void initData(boolean isMonCare) {
        fragmentList.clear();
        OthersMedalFragment fragment = null;
        for (int position = 0; position < 4; position++) {
            fragment = new OthersMedalFragment();
            if (position == 0) {
                LogUtil.i(TAG, "赛事勋章总个数是:" + gameHonorList.size());
                fragment.setHonorList(gameHonorList);
            } else if (position == 1) {
                fragment.setHonorList(routeHonorList);
                LogUtil.i(TAG, "线路勋章总个数是:" + routeHonorList.size());
            } else if (position == 2) {
                LogUtil.i(TAG, "能力勋章总个数是:" + distanceHonorList.size());
                fragment.setHonorList(distanceHonorList);
            } else {
                fragment.setHonorList(achieveHonorList);
            }

            // Each fragment also receives its tab index and the friend's name and level as
            // arguments.
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putString("name", name);
            bundle.putInt("level", level);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        if (isMonCare) {
            if (fragmentPagerAdapter != null)
                fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    //获取他人勋章
    private void getOtherMedals(boolean show) {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        // Sends the current user's token with the friend's id; getCurrentUser must return a user
        // here.
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("friendId", friendId + ""));
        // The result comes back later through mHandler, as a string in msg.obj.
        userService.achieve_GetUserMedals(requestParameters, show, true, mHandler);
    }


    /**
     * 将json转换成list
     */
    private void handJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            String func = json.getString("func");
            // Only a reply with status "ok" for func "getUserMedals" is processed; anything else
            // leaves the lists and the pager unchanged.
            if ("ok".equals(status) && "getUserMedals".equals(func)) {
                JSONArray jsonArray = new JSONArray(json.getString("medals"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Honor honor = Honor.jsonToHonor(jsonObject);
                    // Entries that jsonToHonor cannot turn into an Honor are skipped.
                    if (honor == null) {
                        continue;
                    }
                    // Types 1 and 2 both go to the distance tab; 100, 101 and 102 go to the route,
                    // game and achievement tabs; any other type is dropped.
                    if(honor.getMedalType() == 1 || honor.getMedalType() == 2) {
                        distanceHonorList.add(honor);
                    } else if(honor.getMedalType() == 100) {
                        routeHonorList.add(honor);
                    } else if(honor.getMedalType() == 101) {
                        gameHonorList.add(honor);
                    } else if(honor.getMedalType() == 102) {
                        achieveHonorList.add(honor);
                    }
                }
                initData(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a destroyed activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UserMedalActivity> mWeakReference;

        public MyHandler(UserMedalActivity activity) {
            mWeakReference = new WeakReference<UserMedalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserMedalActivity medalActivity = mWeakReference.get();
            // Replies that arrive after the activity is gone or finishing, or that carry no
            // payload, are dropped.
            if (medalActivity == null || medalActivity.isFinishing())
                return;
            if (msg.obj == null) {
                return;
            }
            String result = (String) msg.obj;
            medalActivity.handJson(result);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // 将所有的消息移除
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
