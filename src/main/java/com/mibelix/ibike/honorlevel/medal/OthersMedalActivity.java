/*
 * Shows another user's medals, chosen by the "friendId" extra, on three pages: capability, route
 * and game. Setup sizes the cursor under the three titles, attaches a pager that reads
 * fragmentList and requests the friend's medals through UserService. The JSON reply comes back
 * through MyHandler to handJson, which sorts each medal into one of three lists by type and then
 * calls initData to build one fragment per list. Taps on titles and swipes both go through
 * onPageSelected, which recolours the titles and slides the cursor.
 */
package com.mibelix.ibike.honorlevel.medal;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.honor.medal.fragments.OthersMedalFragment;
import com.mibelix.ibike.view.layout.ExtentViewPager;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.Ylog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersMedalActivity extends FragmentActivity {
    private static final  String TAG = OthersMedalActivity.class.getSimpleName();
    private ImageView medalCursorImageView;
    private TextView title1, title2, title3;
    /**
     * Index of the page the cursor sits under, starting at 0; it becomes the start point of the
     * next cursor animation.
     */
    private int teamCurrIndex;
    private int teamBmpW;//动画图片宽度
    private int teamOffset = 0;//动画图片偏移量
    private ExtentViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        // friendId is 0 when the extra is missing; it is sent as the "friendId" request parameter.
        friendId = getIntent().getLongExtra("friendId" , 0);
         name = getIntent().getStringExtra("name");
         level = getIntent().getIntExtra("level" , 0);
        initTeamImageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back(View v) {
        finish();
    }

    /**
     * 初始化动画
     */
    private void initTeamImageView() {
        medalCursorImageView = (ImageView) findViewById(R.id.activity_medal_cursor);
        title1 = (TextView) findViewById(R.id.activity_medal_title1);
        title2 = (TextView) findViewById(R.id.activity_medal_title2);
        title3 = (TextView) findViewById(R.id.activity_medal_title3);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) medalCursorImageView
                .getLayoutParams();
        // The cursor is one third of the screen wide, for example 360 px on a 1080 px screen, one
        // slot per title.
        params.width = screenW / 3;
        teamBmpW = screenW / 3;
        medalCursorImageView.setLayoutParams(params);
        teamOffset = 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(teamOffset, 0);
        medalCursorImageView.setImageMatrix(matrix);
        viewPager = (ExtentViewPager) findViewById(R.id.activity_medal_viewpager);

        // The adapter reads fragmentList live, so it reports no pages until the reply has been
        // handled.
        fragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()){
            @Override
            public Fragment getItem(int index) {
                return fragmentList.get(index);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        // The request is sent before the adapter is attached; the pages appear only once handJson
        // calls initData(true).
        getOtherMedals(true);

        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Fixed when the listener is built: one third of the screen width, the step between
            // title slots.
            int one = teamOffset * 2 + teamBmpW;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Moves the cursor from the old slot to the new one; for example, with one = 360,
                // going from page 1 to page 0 translates from x 360 to x 0.
                Animation animation = new TranslateAnimation(one * teamCurrIndex,
                        one * arg0, 0, 0);
                // All titles are reset to grey first, so only the selected title ends up green.
                title1.setTextColor(getResources().getColor(R.color.lightgrey));
                title2.setTextColor(getResources().getColor(R.color.lightgrey));
                title3.setTextColor(getResources().getColor(R.color.lightgrey));//实时更新三个title的颜色

                switch (arg0) {
                    case 0:
                        title1.setTextColor(getResources().getColor(R.color.green));
                        break;

                    case 1:
                        title2.setTextColor(getResources()
                                .getColor(R.color.green));
                        break;
                    case 2:
                        title3.setTextColor(getResources()
                                .getColor(R.color.green));
                        break;


                }
                // Stored after the animation has taken the old index as its start point.
                teamCurrIndex = arg0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                medalCursorImageView.startAnimation(animation);
            }
        });

    }



    /**
     * Maps each title to its page; when the page changes, the pager's onPageSelected recolours the
     * titles and moves the cursor.
     */
    public void titleClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_medal_title1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.activity_medal_title2) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.activity_medal_title3) {
            viewPager.setCurrentItem(2);
        }
    }


    /**
     * friendId, name and level come from the intent. The three lists are filled by handJson, which
     * only appends to them.
     */
    long friendId = 0;
    String name = "";
    int level = 0;
    List<Honor> distanceHonorList = new ArrayList<Honor>();
    List<Honor> gameHonorList = new ArrayList<Honor>();
    List<Honor> routeHonorList = new ArrayList<Honor>();

    /**
     * Replaces the three fragments with new ones. Page 0 receives distanceHonorList, which holds
     * both type 1 and type 2 medals. A notify happens only when the flag is true and the adapter
     * exists.
     */
    private void initData(boolean isNotifiDataSetChanged){
        fragmentList.clear();
        for (int i = 0; i < 3; i++) {
            OthersMedalFragment medalFragment = new OthersMedalFragment();
            if (i == 0){
                Ylog.i(TAG , "能力勋章总个数是:" + distanceHonorList.size());
                medalFragment.setHonorList(distanceHonorList);
            }else if (i == 1){
                medalFragment.setHonorList(routeHonorList);
                Ylog.i(TAG , "线路勋章总个数是:" + routeHonorList.size());
            }else if (i == 2){
                Ylog.i(TAG , "赛事勋章总个数是:" + gameHonorList.size());
                medalFragment.setHonorList(gameHonorList);
            }
            // Each fragment gets its page index and the name and level passed to this screen.
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putString("name" , name);
            bundle.putInt("level" , level);
            medalFragment.setArguments(bundle);
            fragmentList.add(medalFragment);

        }
        if (isNotifiDataSetChanged && (fragmentPagerAdapter != null)){
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only a weak reference, so a late reply does not hold a closed screen. Replies arriving
     * after the activity is gone or finishing, or with a null payload, are dropped. The payload
     * must be a String.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OthersMedalActivity> mWeakReference;

        public MyHandler(OthersMedalActivity activity) {
            mWeakReference = new WeakReference<OthersMedalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OthersMedalActivity medalActivity = mWeakReference.get();
            if (medalActivity != null && !medalActivity.isFinishing() && (msg.obj != null)) {
                String result = (String) msg.obj;
                medalActivity.handJson(result);
            }
        }
    }

    /**
     * Sends the current user's token as "ton" and the friend's id as a decimal string.
     * isNeedUpdate and true are passed on to achieve_GetUserMedals, and the reply is delivered to
     * mHandler.
     */
    private void getOtherMedals(boolean isNeedUpdate){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("friendId" , ""+friendId));
        userService.achieve_GetUserMedals(parameterList, isNeedUpdate, true, mHandler);
    }
    /**
     * Acts only on an "ok" reply whose func is "getUserMedals". The "medals" value is read as a
     * string and parsed again as an array. Types 1 and 2 go to the capability list, 100 to routes
     * and 101 to games; other types and unparsed (null) entries are skipped. A JSONException
     * partway through leaves the medals appended so far in the lists, but initData is not called.
     */
    private void handJson(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            String status = obj.getString("status");
            String func = obj.getString("func");
            if (status.equals("ok") && func.equals("getUserMedals")) {
                JSONArray jsonArray = new JSONArray(obj.getString("medals"));
                for (int i = 0 ;   i < jsonArray.length() ;  i++){
                    Honor honor = Honor.jsonToHonor(jsonArray.getJSONObject(i));
                    if (honor != null){
                        if (honor.getMedalType() == 1 || honor.getMedalType() == 2){
                            distanceHonorList.add(honor);
                        }else if (honor.getMedalType() == 100){
                            routeHonorList.add(honor);
                        }else if (honor.getMedalType() == 101){
                            gameHonorList.add(honor);
                        }
                    }

                }
               initData(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the instance fields, before onCreate, so getOtherMedals can pass it.
     */
    private MyHandler mHandler = new MyHandler(this);
}
