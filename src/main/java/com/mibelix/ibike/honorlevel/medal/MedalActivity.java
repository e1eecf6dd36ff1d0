/*
 * Shows the current user's medals on three swipeable pages: capability (distance and ramp), route
 * and game. A cursor image slides under three titles to mark the current page. Setup sizes the
 * cursor and attaches a pager that reads fragmentList. It then asks UserService for the full medal
 * catalogue, unless one is cached as "allMedals", and for the user's own medals. Replies arrive
 * through MyHandler as JSON strings and go to handJson, which caches them and calls initData.
 * initData reads the lists through MedalUtils, merges owned-medal state in computeMyMedal and
 * replaces all three fragments; taps on titles and swipes both end in onPageSelected.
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.ChildHonor;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.honorlevel.medal.fragments.MedalFragment;
import com.mibelix.ibike.view.layout.ExtentViewPager;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.Ylog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalActivity extends FragmentActivity {
    private static final  String TAG = MedalActivity.class.getSimpleName();
    private ImageView medalCursorImageView;
    private TextView title1, title2, title3;
    /**
     * Index of the page the cursor currently sits under, starting at 0 to match the first page;
     * onPageSelected uses it as the animation start point and then overwrites it.
     */
    private int teamCurrIndex;
    private int teamBmpW;//动画图片宽度
    private int teamOffset = 0;//动画图片偏移量
    private ExtentViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * The three page fragments in page order. initData clears and refills this list, and the
     * adapter reads it directly, so it must be refilled before notifyDataSetChanged is called.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
         // name and level are only forwarded to each page fragment in its arguments bundle; level
         // is 0 when the extra is missing.
         name = getIntent().getStringExtra("name");
         level = getIntent().getIntExtra("level" , 0);
        initTeamImageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The View parameter gives this the shape of a click handler; it only closes the screen.
     */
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
        // The cursor is one third of the screen wide, one slot per title; for example, a 1080 px
        // screen gives 360 px, and teamBmpW keeps the same value for the page-change step.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) medalCursorImageView
                .getLayoutParams();
        params.width = screenW / 3;
        teamBmpW = screenW / 3;
        medalCursorImageView.setLayoutParams(params);
        teamOffset = 0;
        // With the offset at zero, the initial matrix leaves the cursor image at the left edge,
        // under the first title.
        Matrix matrix = new Matrix();
        matrix.postTranslate(teamOffset, 0);
        medalCursorImageView.setImageMatrix(matrix);
        viewPager = (ExtentViewPager) findViewById(R.id.activity_medal_viewpager);

        // The adapter serves whatever fragmentList holds when it is asked, so getCount is 0 until
        // initData has run.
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
            // FragmentPagerAdapter tags and reuses fragments by item id. The identity hash gives
            // each newly created fragment a new id, so the pager does not fall back on the old
            // fragment at the same position after initData rebuilds the list.
            @Override
            public long getItemId(int position) {
                return System.identityHashCode(fragmentList.get(position));
            }
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so all three pages are re-created from the new fragmentList.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        // With a cached catalogue, the pages are built at once and without a notify, because the
        // adapter is not attached yet. Otherwise the catalogue is requested, and the pages stay
        // empty until handJson calls initData(true).
        if (HttpCache.getMedalsUrlCache("allMedals") == null){
            checkAllMedals();
        }else {
            initData(false);
        }
        // The user's own medals are requested in both branches; their reply clears MedalUtils data
        // and rebuilds the pages.
        checkMyMedals();

        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // one is fixed when the listener is created, after teamBmpW is set, so it equals one
            // third of the screen width: the distance between two title slots.
            int one = teamOffset * 2 + teamBmpW;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Slides the cursor from the old slot to the new one. For example, with one = 360,
                // a move from page 0 to page 2 translates from x 0 to x 720.
                Animation animation = new TranslateAnimation(one * teamCurrIndex,
                        one * arg0, 0, 0);
                // All three titles are reset to grey first, so only the selected title ends up
                // green.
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
                // The animation already captured the old index as its start point, so the index is
                // stored only now; the next selection starts from here.
                teamCurrIndex = arg0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                medalCursorImageView.startAnimation(animation);
            }
        });

    }

    /**
     * Matches each catalogue medal against MedalUtils.getMyHonorList() on both medal type and
     * medal id, and writes the user's data onto the catalogue Honor objects in place. Distance
     * (type 1) and ramp (type 2) medals also get the earned difficulty and the icon of the child
     * honor at that difficulty. Route (type 100) and game (type 101) medals get only the owned
     * flag, release time and description. When several owned entries match, the last one's values
     * remain.
     */
    private void computeMyMedal(List<Honor> distanceHonorList , List<Honor> rampHonorList ,
                                List<Honor> routeHonorList , List<Honor> gameHonorList){
    	//根据已获得的勋章列表获取详细的信息
    	List<Honor> myHonorList = MedalUtils.getMyHonorList();
         

         //计算距离和坡度勋章data
        for (int i = 0; i < distanceHonorList.size();i++ ){
            for (int j = 0 ; j < myHonorList.size() ;j++){
                if (myHonorList.get(j).getMedalType() == 1 && myHonorList.get(j).getMedalId() == distanceHonorList.get(i).getMedalId()){
                    distanceHonorList.get(i).setDiffi(myHonorList.get(j).getDiffi());
                    distanceHonorList.get(i).setHasGet(true);
                    distanceHonorList.get(i).setReleaseTime(myHonorList.get(j).getReleaseTime());
                     ChildHonor childHonor =  MedalUtils.getChildHonorByMedalId(myHonorList.get(j).getMedalId(),myHonorList.get(j).getDiffi() ,this);
                    // When no child honor exists at the earned difficulty, the icon URL is left as
                    // it was.
                    if (childHonor != null){
                        distanceHonorList.get(i).setIconNeedShowUrl(childHonor.getIcon());
                    }
                }
            }
            // A requirement string is built for every distance medal, owned or not: one
            // "difficulty,value" pair per child honor, joined by "|", where value is the second
            // "/"-separated part of the child's ruleRef. For example, children (1, "a/10") and (2,
            // "a/30") give "1,10|2,30", and no children give "". Each ruleRef needs a "/" for
            // index 1 to exist.
            List<ChildHonor> childHonorList = distanceHonorList.get(i).getChildHonorList();
            String requirement = "";
            for (int j = 0 ; j < childHonorList.size() ;j++){
                String ruleStr = childHonorList.get(j).getRuleRef();
                int diffi = childHonorList.get(j).getDiffi();
                String[] ruleStr_ = ruleStr.split("/");
                // Only the last child omits the trailing "|"; the else-if condition always holds
                // for it.
                if (j < childHonorList.size() - 1){
                    requirement += diffi + "," + ruleStr_[1]+ "|";
                }else 	if (j == childHonorList.size() - 1){
                    requirement+= diffi + "," + ruleStr_[1];
                }
            }
            Ylog.i(TAG , "type-distance" +requirement);
            distanceHonorList.get(i).setRequirement(requirement);
        }
        for (int i = 0; i < rampHonorList.size();i++ ){
            for (int j = 0 ; j < myHonorList.size() ;j++){
                if (myHonorList.get(j).getMedalType() == 2 && myHonorList.get(j).getMedalId() == rampHonorList.get(i).getMedalId()){
                    rampHonorList.get(i).setDiffi(myHonorList.get(j).getDiffi());
                    rampHonorList.get(i).setHasGet(true);
                    rampHonorList.get(i).setReleaseTime(myHonorList.get(j).getReleaseTime());
                     ChildHonor childHonor =  MedalUtils.getChildHonorByMedalId(myHonorList.get(j).getMedalId(),myHonorList.get(j).getDiffi() ,this);
                    if (childHonor != null){
                        // Here a null child icon becomes "" rather than null.
                        rampHonorList.get(i).setIconNeedShowUrl(childHonor.getIcon() == null ? "" : childHonor.getIcon());
                    }
                }
            }
            // The same requirement format as for distance medals, built from the ramp medal's
            // children.
            List<ChildHonor> childHonorList = rampHonorList.get(i).getChildHonorList();
            String requirement = "";
            for (int j = 0 ; j < childHonorList.size() ;j++){
                String ruleStr = childHonorList.get(j).getRuleRef();
                String[] ruleStr_ = ruleStr.split("/");
                int diffi = childHonorList.get(j).getDiffi();
                if (j < childHonorList.size() - 1){
                    requirement += diffi + "," + ruleStr_[1]+ "|";
                }else 	if (j == childHonorList.size() - 1){
                    requirement+= diffi + "," + ruleStr_[1];
                }
            }
            Ylog.i(TAG , "type-ramp" +requirement);
            rampHonorList.get(i).setRequirement(requirement);
        } 
        //路线勋章
        for (int i = 0; i < routeHonorList.size();i++ ){
            // Route medals carry no difficulty or requirement; only ownership, release time and
            // release description are copied.
            for (int j = 0 ; j < myHonorList.size() ;j++){
                if (myHonorList.get(j).getMedalType() == 100 && myHonorList.get(j).getMedalId() == routeHonorList.get(i).getMedalId()){
                    routeHonorList.get(i).setHasGet(true);
                    routeHonorList.get(i).setReleaseTime(myHonorList.get(j).getReleaseTime());
                    routeHonorList.get(i).setReleaseDesc(myHonorList.get(j).getReleaseDesc());
                }
            }
        }

        // Game medals (type 101) are handled the same way as route medals.
        for (int i = 0 ; i < gameHonorList.size() ; i++){
            for (int j = 0 ; j < myHonorList.size() ;j++){
                if (myHonorList.get(j).getMedalType() == 101 && myHonorList.get(j).getMedalId() == gameHonorList.get(i).getMedalId()){
                	gameHonorList.get(i).setHasGet(true);
                    gameHonorList.get(i).setReleaseDesc(myHonorList.get(j).getReleaseDesc());
                    gameHonorList.get(i).setReleaseTime(myHonorList.get(j).getReleaseTime());
                }
            }
        }


    }
    /**
     * Each title selects its page; when the page changes, the pager calls onPageSelected, which
     * recolours the titles and moves the cursor.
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
     * Set in onCreate before any call to initData, which passes them to every fragment.
     */
    String name;
    int level;

    /**
     * Builds all three page fragments from the MedalUtils lists. Pass true only when the adapter
     * is already attached and the pages must be replaced; false fills the list ahead of the first
     * setAdapter.
     */
    private void initData(boolean isNotifiDataSetChanged){
        List<Honor> distanceHonorList = MedalUtils.getDistanceHonorList(this);
        List<Honor> rampHonorList = MedalUtils.getRampHonorList(this);
        List<Honor> routeHonorList = MedalUtils.getRouteHonorList(this);
        List<Honor> routeHonorList_ = new ArrayList<Honor>();
        // The route list is copied in reverse order, and the game list below is copied the same
        // way. These reversed copies are what computeMyMedal updates and what the pages receive.
        for (int i = routeHonorList.size() -1  ; i >=0  ; i--){
            routeHonorList_.add(routeHonorList.get(i));
        }
        List<Honor> gameHonorList = MedalUtils.getGameHonorList(this);
        List<Honor> gameHonorList_ = new ArrayList<Honor>();
        for (int i = gameHonorList.size()-1 ; i >= 0;i-- ){
            gameHonorList_.add(gameHonorList.get(i));
        }
        computeMyMedal(distanceHonorList, rampHonorList, routeHonorList_, gameHonorList_);
        // The old fragments are dropped; the adapter's identity-based ids and POSITION_NONE make
        // the pager swap in the new ones.
        fragmentList.clear();
        for (int i = 0; i < 3; i++) {
            MedalFragment medalFragment = new MedalFragment();
            if (i == 0){
                // The capability page shows the distance medals followed by the ramp medals in one
                // list.
                List<Honor> capabilityList = new ArrayList<Honor>();
                capabilityList.addAll(distanceHonorList);
                capabilityList.addAll(rampHonorList);
                medalFragment.setHonorList(capabilityList);
                Ylog.i(TAG , "能力勋章总个数是:" + capabilityList.size());
            }else if (i == 1){
                medalFragment.setHonorList(routeHonorList_);
                Ylog.i(TAG , "线路勋章总个数是:" + routeHonorList_.size());
            }else if (i == 2){
                Ylog.i(TAG , "赛事勋章总个数是:" + gameHonorList_.size());
                medalFragment.setHonorList(gameHonorList_);
            }
            // Each fragment gets its page index plus the user's name and level through its
            // arguments.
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
     * 获得自己的勋章列表
     */
    private void checkMyMedals() {
        // Requests the current user's own medals, sending the user token as "ton"; the reply goes
        // to mHandler and then handJson. A current user is needed, since its token is read
        // directly.
        Log.i(TAG, "check medals json.....in MedalActivity");
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameterList, mHandler);
    }
    
    /**
     * 获得所有的勋章列表
     */
    private void checkAllMedals() {
        // The same request shape as checkMyMedals but for the full catalogue; handJson recognises
        // the reply by func "getMedals".
        Log.i(TAG, "check allmedals json.....");
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMedals(parameterList, mHandler);
    }

    /**
     * Holds the activity only weakly, so a pending network reply does not keep a closed screen in
     * memory. Replies arriving after the activity is gone or finishing, or with a null payload,
     * are dropped. msg.obj must be a String for the cast to succeed.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MedalActivity> mWeakReference;

        public MyHandler(MedalActivity activity) {
            mWeakReference = new WeakReference<MedalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MedalActivity medalActivity = mWeakReference.get();
            if (medalActivity != null && !medalActivity.isFinishing() && (msg.obj != null)) {
                String result = (String) msg.obj;
                medalActivity.handJson(result);
            }
        }
    }

    /**
     * Acts only when "status" is "ok", and chooses the branch by "func". A "getMyMedals" reply is
     * cached as "myMedals", MedalUtils data is cleared and the pages are rebuilt. A "getMedals"
     * reply is cached as "allMedals"; the pages are rebuilt only if the user's medals are already
     * cached, and otherwise those are requested first. Other func values are ignored. Bad JSON or
     * a missing key throws JSONException, which is only printed, and the pages stay as they were.
     */
    private void handJson(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            String status = obj.getString("status");
            String func = obj.getString("func");
            if (status.equals("ok") && func.equals("getMyMedals")) {
                HttpCache.saveMedalsUrlCache(result, "myMedals");
                MedalUtils.clearData();
                initData(true);
            }else if(status.equals("ok") && func.equals("getMedals")) {
                HttpCache.saveMedalsUrlCache(result, "allMedals");
                String myMedalCache = HttpCache.getMedalsUrlCache("myMedals");
                if (myMedalCache == null){
                    checkMyMedals();
                }else {
                    initData(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initialisers run before onCreate, so the handler already exists when initTeamImageView
     * passes it with its requests.
     */
    private MyHandler mHandler = new MyHandler(this);

}
