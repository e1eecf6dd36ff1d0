/*
 * Shows medal lists in a four-page ViewPager with a sliding cursor under the tab titles, and opens
 * a grant page for a newly awarded medal. Startup builds the fragments from MedalService's local
 * lists, then syncs the user's own medals. When that sync ends, or falls back to local data, it
 * rechecks all medals and starts paging the activity-medal catalog from the server. Replies arrive
 * through two MyHandler instances, one per request kind, and reach onMyMedalsUpdated or handJson,
 * which rebuild fragment data via initData. The flags isCheckingMyMedals, isLoadingActivities and
 * myMedalsReady keep a second request of the same kind from starting while one is pending, and
 * make the catalog wait for the user's medals.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.fragments.MedalAchieveFragment;
import com.mibelix.ibike.module.honor.medal.fragments.MedalCapabilityFragment;
import com.mibelix.ibike.module.honor.medal.fragments.MedalGameFragment;
import com.mibelix.ibike.module.honor.medal.fragments.MedalRouteFragment;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.layout.ExtentViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the MedalRouteFragment.UpdateRouteMedal callback, through updateMedal.
 */
public class MedalActivity extends BaseActivity implements MedalRouteFragment.UpdateRouteMedal {

    private static final String TAG = "MedalActivity";

    private ImageView medalCursorImageView;// 顶部导航栏下的游标
    /**
     * Page index the cursor last moved to; onPageSelected uses it as the start of the next slide
     * animation.
     */
    private int teamCurrIndex;// 当前页卡编号
    private int teamBmpW;// 游标宽度
    /**
     * Always 0 here, so the per-page cursor step in onPageSelected equals teamBmpW.
     */
    private int teamOffset = 0;// 动画图片偏移量
    private ExtentViewPager viewPager;// 页卡内容
    private TextView title1, title2, title3, title4;

    /**
     * Read from the launching intent and copied into every fragment's arguments bundle.
     */
    int level;
    String name; //用户的信息

    /**
     * Backs the pager adapter. It is filled once, in the order game, route, capability, achieve,
     * so a list index matches a page index and a tab number.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;
    private MedalGameFragment gameFragment;
    private MedalRouteFragment routeFragment;
    private MedalCapabilityFragment capabilityFragment;
    private MedalAchieveFragment achieveFragment;

    /**
     * Static, so it is shared by all instances and outlives any one of them. updateMedal acts only
     * while it is true and then resets it, so each award is shown once.
     */
    public static boolean showHonor = false;
    private RequestOptions requestOptions;

    //用于记录当前查看的勋章者的id（medalId）
    public static long medalId;

    private Timer timer;

    private MedalService medalService;

    /**
     * Token of the current user, captured in checkMedal and reused as the "ton" parameter for
     * catalog pages and for checkAllMedals.
     */
    private String medalToken;
    /**
     * Makes sure the first catalog page is requested only once, after the first my-medal sync
     * completes.
     */
    private boolean activityCatalogStarted;
    private boolean isLoadingActivities;
    private boolean isCheckingMyMedals;
    /**
     * False until a my-medal sync succeeds or local my-medal data exists; loadMoreActivityMedals
     * starts a sync instead of a page while it is false.
     */
    private boolean myMedalsReady;
    /**
     * Zero-based server page for the next catalog request; handJson increments it only after a
     * page parses successfully, so a failed page is requested again on retry.
     */
    private int nextActivityPage;
    /**
     * Delivers catalog page responses to handJson.
     */
    private final MyHandler mHandler = new MyHandler(this, false);
    /**
     * Delivers my-medal sync responses to onMyMedalsUpdated.
     */
    private final MyHandler myMedalHandler = new MyHandler(this, true);
    private final List<Honor> activityMedals = new ArrayList<>();
    /**
     * Cleared once the server returns an empty page or "more" other than YES; after that
     * loadMoreActivityMedals does nothing.
     */
    private boolean hasMoreActivities = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
        level = getIntent().getIntExtra("level", 0);

        // Must be assigned before initTeamImageView, which calls medalService.initData and then
        // checkMedal.
        medalService = MedalService.getInstance(this);

        initTeamImageView();

        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal;
    }

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Medal image URL handed to toGrantActivity by updateMedal; static like showHonor.
     */
    public static String honorStr = "";

    /**
     * Opens GrantActivity for the medal image, preferably after Glide has cached the bitmap. A
     * 4-second timer and the Glide callbacks race; the shared AtomicBoolean lets only the first
     * one to flip it start the activity, so the page opens once whether the load succeeds, fails
     * or stalls.
     */
    private void toGrantActivity(final String medalUrl) {

        LogUtil.i(TAG, "开始执行timer");

        //如果超过4秒时间，还是无法显示勋章授予页，则跳转到授予页
        final AtomicBoolean grantOpened = new AtomicBoolean(false);
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Loses the race if a Glide callback already opened the page.
                if (!grantOpened.compareAndSet(false, true)) {
                    return;
                }
                //如果超过4秒时间，还是无法显示勋章授予页，则显示授予页，只是分享的图片没有更新
                LogUtil.i(TAG, "执行timerTask里面的内容,跳转去勋章授予页");
                Intent intent = new Intent(MedalActivity.this, GrantActivity.class);
                intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                intent.putExtra("medalUrl", medalUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };

        // 4000 ms is the longest wait for the image before the page opens without it.
        timer.schedule(timerTask, 4000);

        // preload() fetches the bitmap into Glide's cache without a view. Whichever of the timer
        // and the callbacks runs first opens the grant page.
        Glide.with(this).asBitmap().load(medalUrl).apply(requestOptions).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                LogUtil.i(TAG, "onLoadingFailed");
                // Checked before the timer is cancelled, so a callback that loses the race leaves
                // the timer alone.
                if (!grantOpened.compareAndSet(false, true)) {
                    return false;
                }
                if (timer != null) {//停止该定时器
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                Intent intent = new Intent(MedalActivity.this, GrantActivity.class);
                intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                intent.putExtra("medalUrl", medalUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Returning false lets Glide continue its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Cancelled even when the timer already won the race; timer is then set to null,
                // so onDestroy sees nothing to cancel.
                if (timer != null) {//停止该定时器
                    LogUtil.i(TAG, "onLoadingComplete,timer.cancel");
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                if (!grantOpened.compareAndSet(false, true)) {
                    return false;
                }
                LogUtil.i(TAG, "onLoadingComplete,可以显示勋章授予页了");
                Intent intent = new Intent(MedalActivity.this, GrantActivity.class);
                intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                intent.putExtra("medalUrl", medalUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return false;
            }
        }).preload();

    }

    public void back(View view) {
        finish();
    }

    /**
     * 初始化滑动闪图片
     */
    private void initTeamImageView() {

        medalCursorImageView = findViewById(R.id.activity_medal_cursor);
        title1 = findViewById(R.id.activity_medal_title1);
        title2 = findViewById(R.id.activity_medal_title2);
        title3 = findViewById(R.id.activity_medal_title3);
        title4 = findViewById(R.id.activity_medal_title4);

        // 获取分辨率宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) medalCursorImageView
                .getLayoutParams();
        // One cursor slot per tab; for example a 1080-pixel screen gives a 270-pixel cursor.
        layoutParams.width = screenW / 4;

        // 将改好尺寸的imageview添加到ImageView控件中
        medalCursorImageView.setLayoutParams(layoutParams);
        // imageview宽度
        teamBmpW = screenW / 4;
        // 计算偏移量
        teamOffset = 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(teamOffset, 0);
        // 将平移设置到ImageView控件中
        medalCursorImageView.setImageMatrix(matrix);

        // 找到ViewPager控件
        viewPager = findViewById(R.id.activity_medal_viewpager);

        // getItem returns the prebuilt instances from fragmentList rather than creating new ones;
        // FragmentPagerAdapter tags them "android:switcher:<viewId>:<position>", which initData
        // relies on to find restored fragments.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        medalService.initData();
        // Fills fragmentList before the adapter is attached, so getCount is already 4 when the
        // pager first asks. dataChanged is false because there is nothing shown to refresh yet.
        initData(false);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Distance the cursor moves per page. With teamOffset 0 and a 1080-pixel screen this
            // is 270, so going from page 0 to page 2 animates x from 0 to 540.
            int one = teamOffset * 3 + teamBmpW;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageSelected(int position) {
                Animation animation = new TranslateAnimation(one * teamCurrIndex, one * position, 0, 0);
                title1.setTextColor(getResources().getColor(R.color.lightgrey));
                title2.setTextColor(getResources().getColor(R.color.lightgrey));
                title3.setTextColor(getResources().getColor(R.color.lightgrey));
                title4.setTextColor(getResources().getColor(R.color.lightgrey));
                switch (position) {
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
                // Stored only after the animation is built, because the animation starts from the
                // previous index.
                teamCurrIndex = position;
                // Keeps the cursor at the end position; without fill-after it would jump back to
                // page 0 when the animation ends.
                animation.setFillAfter(true);
                animation.setDuration(300);
                medalCursorImageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        checkMedal();
    }

    /**
     * Starts a sync of the user's own medals, with the reply going to myMedalHandler. It is
     * skipped while a sync is pending, while the activity is closing, or when there is no current
     * user; in that last case myMedalsReady stays false.
     */
    public void checkMedal() {
        if (isCheckingMyMedals || isFinishing() || isDestroyed()) {
            return;
        }
        User user = new UserServiceImpl(this).getCurrentUser();
        if (user != null) {
            medalToken = user.getToken();
            isCheckingMyMedals = true;
            gameFragment.setLoadingState(true, "正在更新我的勋章");
            medalService.syncMyMedals(medalToken, myMedalHandler, false);
        }
    }

    /**
     * Handles the my-medal sync reply. A reply counts as successful only when it parses and has
     * status "ok". On failure with no local my-medal data, it shows a retry hint and stops. On
     * failure with local data, it warns and carries on. It then rebuilds the fragments, runs
     * checkAllMedals, and either starts the first catalog page or refreshes the catalog hint.
     */
    private void onMyMedalsUpdated(String json) {
        // Cleared first so the loadMoreActivityMedals call below passes its isCheckingMyMedals
        // guard.
        isCheckingMyMedals = false;
        boolean success = false;
        try {
            if (json != null) {
                success = "ok".equals(new JSONObject(json).getString("status"));
            }
        } catch (JSONException ex) {
            LogUtil.e(TAG, "invalid my medal response", ex);
        }
        if (!success) {
            if (!medalService.hasMyMedalCache()) {
                myMedalsReady = false;
                gameFragment.setLoadingState(false, "我的勋章更新失败，点击重试");
                return;
            }
            showShortToast("我的勋章更新失败，暂使用本地数据");
        }
        myMedalsReady = true;
        // Reloads the service's lists so initData sees the synced medals and can mark owned
        // activity medals.
        medalService.initData();
        initData(true);
        medalService.checkAllMedals(medalToken, new MedalSyncListener() {
            @Override
            public void syncBegin(String msg) {
            }

            @Override
            public void syncSuccess(String msg) {
                // The listener can fire after the activity has closed; rebuilding fragments then
                // is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                initData(true);
            }

            @Override
            public void syncFail(String msg) {
                LogUtil.e(TAG, msg);
            }
        });
        if (!activityCatalogStarted) {
            activityCatalogStarted = true;
            loadMoreActivityMedals();
        } else if (!isLoadingActivities) {
            updateActivityLoadingState();
        }
    }

    /**
     * Requests the next catalog page, with the reply going to mHandler and handJson. It does
     * nothing while either request is pending or after the last page. If the user's medals are not
     * ready yet, it starts a my-medal sync instead, so a retry tap after a failed sync tries that
     * sync again.
     */
    public void loadMoreActivityMedals() {
        if (isFinishing() || isDestroyed() || isCheckingMyMedals || isLoadingActivities) {
            return;
        }
        if (!myMedalsReady) {
            checkMedal();
            return;
        }
        if (!hasMoreActivities) {
            return;
        }
        isLoadingActivities = true;
        gameFragment.setLoadingState(true, "正在加载活动勋章");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", medalToken));
        parameters.add(new RequestParameter("page", String.valueOf(nextActivityPage)));
        new UserServiceImpl(this).execute(
                BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "achieve_getActivityMedals",
                parameters,
                false,
                false,
                mHandler
        );
    }

    /**
     * Sets the catalog hint: "none" when the list is empty, blank while more pages remain, and
     * "all loaded" otherwise.
     */
    private void updateActivityLoadingState() {
        String hint;
        if (activityMedals.isEmpty()) {
            hint = "暂无活动勋章";
        } else if (hasMoreActivities) {
            hint = "";
        } else {
            hint = "已加载全部活动勋章";
        }
        gameFragment.setLoadingState(false, hint);
    }

    /**
     * Maps each tab title to its page; the pager's page-change listener then recolours the titles
     * and moves the cursor.
     */
    public void titleClick(View view) {
        int id = view.getId();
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
     * 初始化所有勋章数据
     */
    private void initData(boolean dataChanged) {
        List<Honor> gameHonorList = new ArrayList<>();
        List<Honor> routeHonorList = new ArrayList<>();
        List<Honor> achieveHonorList;

        //路线勋章需要逆序
        for (int i = medalService.getRouteHonorList().size() - 1; i >= 0; i--) {
            routeHonorList.add(medalService.getRouteHonorList().get(i));
        }

        //将已经获得的勋章信息，填充到活动勋章之中
        Map<Long, Honor> medalMap = new LinkedHashMap<>();
        for (Honor honor : medalService.getMyHonorList()) {
            medalMap.put(honor.getMedalId(), honor);
        }
        for (Honor honor : activityMedals) {
            Honor owned = medalMap.get(honor.getMedalId());
            // Updates the shared activityMedals objects in place. A medal the user no longer owns
            // has hasGet reset to false, but its copied fields are kept.
            honor.setHasGet(owned != null);
            if (owned != null) {
                honor.setDiffi(owned.getDiffi());
                honor.setRecordId(owned.getRecordId());
                honor.setReleaseTime(owned.getReleaseTime());
                honor.setReleaseDesc(owned.getReleaseDesc());
            }
        }
        gameHonorList.addAll(activityMedals);

        // True only on the first call, which is when fragment instances are resolved and
        // fragmentList is filled.
        boolean first = fragmentList.isEmpty();

        if (first) {
            // Looks up fragments the FragmentManager restored, for example after recreation, so
            // the pager keeps using the instances it already shows.
            gameFragment = (MedalGameFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_medal_viewpager + ":" + 0);
            routeFragment = (MedalRouteFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_medal_viewpager + ":" + 1);
            capabilityFragment = (MedalCapabilityFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_medal_viewpager + ":" + 2);
            achieveFragment = (MedalAchieveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_medal_viewpager + ":" + 3);

            //创建fragment
            if (gameFragment == null) {
                gameFragment = new MedalGameFragment();
            }

            if (routeFragment == null) {
                routeFragment = new MedalRouteFragment();
            }

            if (capabilityFragment == null) {
                capabilityFragment = new MedalCapabilityFragment();
            }

            if (achieveFragment == null) {
                achieveFragment = new MedalAchieveFragment();
            }
        }

        gameFragment.setHonorList(gameHonorList);
        Bundle gameBundle = new Bundle();
        gameBundle.putInt("index", 0);
        gameBundle.putString("name", name);
        gameBundle.putInt("level", level);
        // Arguments are set only on new, unattached fragments; restored fragments keep the
        // arguments they came back with.
        if (first && !gameFragment.isAdded()) {
            gameFragment.setArguments(gameBundle);
        }

        if (first) {
            fragmentList.add(gameFragment);
        }

        routeFragment.setHonorList(routeHonorList);
        LogUtil.i(TAG, "线路勋章总个数是:" + routeHonorList.size());
        Bundle routeBundle = new Bundle();
        routeBundle.putInt("index", 1);
        routeBundle.putString("name", name);
        routeBundle.putInt("level", level);
        if (first && !routeFragment.isAdded()) {
            routeFragment.setArguments(routeBundle);
        }

        if (first) {
            fragmentList.add(routeFragment);
        }

        List<Honor> allCapabilityHonorList = new ArrayList<>();
        // Capability page shows distance medals first, then ramp medals.
        allCapabilityHonorList.addAll(medalService.getDistanceHonorList());
        allCapabilityHonorList.addAll(medalService.getRampHonorList());
        capabilityFragment.setHonorList(allCapabilityHonorList);
        LogUtil.i(TAG, "能力勋章总个数是:" + allCapabilityHonorList.size());
        Bundle capabilityBundle = new Bundle();
        capabilityBundle.putInt("index", 2);
        capabilityBundle.putString("name", name);
        capabilityBundle.putInt("level", level);
        if (first && !capabilityFragment.isAdded()) {
            capabilityFragment.setArguments(capabilityBundle);
        }

        if (first) {
            fragmentList.add(capabilityFragment);
        }

        achieveHonorList = new ArrayList<>(medalService.getAchieveHonorList());
        achieveFragment.setHonorList(achieveHonorList);
        LogUtil.i(TAG, "成就勋章总个数是:" + achieveHonorList.size());
        Bundle achieveBundle = new Bundle();
        achieveBundle.putInt("index", 3);
        achieveBundle.putString("name", name);
        achieveBundle.putInt("level", level);
        if (first && !achieveFragment.isAdded()) {
            achieveFragment.setArguments(achieveBundle);
        }

        if (first) {
            fragmentList.add(achieveFragment);
        }

        // Null-checked because initData can run before fragmentPagerAdapter is assigned.
        if (dataChanged && fragmentPagerAdapter != null) {
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses one catalog page. The page is accepted only with status "ok" and func
     * "getActivityMedals". The next page counts as available only if this page is non-empty and
     * "more" is YES. Results are merged by medal id with the earlier pages, then the fragments and
     * hint are refreshed. Any error leaves the page number and hasMoreActivities unchanged and
     * shows a retry hint.
     */
    private void handJson(String response) {
        // Cleared before parsing so a retry is possible even if parsing throws.
        isLoadingActivities = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if ("ok".equals(jsonObject.getString("status")) && "getActivityMedals".equals(jsonObject.getString("func"))) {
                JSONArray array = jsonObject.getJSONArray("medals");
                boolean hasMore = array.length() > 0
                        && "YES".equalsIgnoreCase(jsonObject.getString("more"));
                Map<Long, Honor> map = new LinkedHashMap<>();
                // Page 0 drops earlier entries, so a reload from the first page replaces the list
                // instead of appending. For later pages, an id already present keeps its position
                // but takes the new object. For example, ids 1 and 2 plus a page of 2 and 3 give
                // 1, 2, 3.
                if (nextActivityPage > 0) {
                    for (Honor honor : activityMedals) {
                        map.put(honor.getMedalId(), honor);
                    }
                }
                for (int i = 0; i < array.length(); i++) {
                    Honor honor = Honor.jsonToHonor(array.getJSONObject(i));
                    map.put(honor.getMedalId(), honor);
                }
                activityMedals.clear();
                activityMedals.addAll(map.values());
                hasMoreActivities = hasMore;
                nextActivityPage++;
                initData(true);
                updateActivityLoadingState();
            } else {
                // Sends a rejected reply to the same failure path as a parse error.
                throw new JSONException("Invalid activity medal response");
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "load activity medals failed", ex);
            gameFragment.setLoadingState(false, "活动勋章加载失败，点击重试");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued replies so neither handler calls back into a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        myMedalHandler.removeCallbacksAndMessages(null);
        activityMedals.clear();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity in memory.
     * The flag picks which reply handler runs. Messages are dropped once the activity is gone or
     * finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MedalActivity> activityReference;
        private final boolean myMedals;

        private MyHandler(MedalActivity activity, boolean myMedals) {
            this.activityReference = new WeakReference<>(activity);
            this.myMedals = myMedals;
        }

        @Override
        public void handleMessage(Message msg) {
            MedalActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (myMedals) {
                // msg.obj is expected to be the raw response text; onMyMedalsUpdated also treats a
                // null text as a failure.
                activity.onMyMedalsUpdated((String) msg.obj);
            } else {
                activity.handJson((String) msg.obj);
            }
        }
    }

    private UpdateMedalInfo updateMedalInfo;

    public void setUpdateMedalInfo(UpdateMedalInfo updateMedalInfo) {
        this.updateMedalInfo = updateMedalInfo;
    }

    /**
     * Runs when the route page signals a new medal. It acts only if showHonor is set, then clears
     * it, re-syncs the user's medals, opens the grant page for honorStr and passes the static
     * medalId to any registered listener.
     */
    @Override
    public void updateMedal() {
        if (showHonor) {
            showHonor = false;
            checkMedal();
            toGrantActivity(honorStr);
            if (updateMedalInfo != null) {
                updateMedalInfo.updateMedal(medalId);
            }
        }
    }

    /**
     * Receives the id of the medal being granted from updateMedal.
     */
    public interface UpdateMedalInfo {
        public void updateMedal(long medalId);
    }
}
