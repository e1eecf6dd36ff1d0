/*
 * Runs the app's home screen: it binds the header views, a three-page ViewPager with a matching
 * tab bar, a banner, floating buttons and a pull-to-refresh layout, and hands user actions and
 * data requests to the presenter. The presenter calls back through view methods such as
 * showUserInfo, showSportInfo, updateUserLevel and showHomeBanner to fill those views and to open
 * grant screens. Refresh requests from a pull or a tab double-tap become a HomeEvent whose type
 * depends on the current page, posted on EventBus for the child pages. A broadcast receiver and
 * the EventBus subscription are registered in initParam and released in onDestroy. onResume either
 * asks the presenter to check the site domain or runs resumeTask, which handles a pending link
 * parameter before anything else.
 */
package com.mibelix.ibike.module.main.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.main.home.HomeContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.medal.view.GrantActivity;
import com.mibelix.ibike.module.main.adapter.RecommendViewPagerFragmentAdapter;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.blackbeans.BlackBeans_Activity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.main.home.HomePresenter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMvpCompatFragment<HomeContract.AbstractHomePresenter> implements HomeContract.IHomeView {
    private static final String TAG = "HomeFragment";
    /**
     * Cached user level, read from ShareUtils in showUserLevel and overwritten in updateUserLevel;
     * the medal click passes it on. It stays 0 until initData has run.
     */
    private int level = 0;

    /**
     * These flags are static, so one value is shared by every HomeFragment instance and lasts
     * longer than any single fragment.
     */
    public static boolean isAnimationStart = false;
    public static boolean isPause = false;

    @BindView(R.id.tab_search)
    ImageView tabSearch;
    @BindView(R.id.tab_message)
    ImageView tabMessage;
    @BindView(R.id.tab_segment)
    QMUITabSegment tabSegment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.home_banner)
    Banner homeBanner;
    @BindView(R.id.ll_home_user_medal)
    LinearLayout llHomeUserMedal;
    @BindView(R.id.ll_home_user_level)
    LinearLayout llHomeUserLevel;
    @BindView(R.id.ll_home_rank)
    LinearLayout llHomeRank;
    @BindView(R.id.ll_home_upload_record)
    LinearLayout llHomeUploadRecord;
    @BindView(R.id.ll_home_route)
    LinearLayout llHomeRoute;
    @BindView(R.id.ll_home_upload_platform)
    LinearLayout llHomeUploadPlatform;
    @BindView(R.id.tv_home_user_name)
    TextView tvHomeUserName;
    @BindView(R.id.iv_home_portrait)
    ImageView ivHomePortrait;
    @BindView(R.id.tv_home_user_sex_age)
    AutofitTextView tvHomeUserSexAge;
    @BindView(R.id.tv_home_user_level)
    TextView tvHomeUserLevel;
    @BindView(R.id.img_home_user_level)
    ImageView imgHomeUserLevel;
    @BindView(R.id.tv_home_rank_year)
    AutofitTextView tvHomeRankYear;
    @BindView(R.id.tv_home_rank_score)
    AutofitTextView tvHomeRankScore;
    @BindView(R.id.tv_home_rank_distance)
    AutofitTextView tvHomeRankDistance;
    @BindView(R.id.img_home_mall_mark)
    ImageView imgHomeMallMark;
    @BindView(R.id.img_home_mall)
    ImageView imgHomeMall;
    @BindView(R.id.ll_home_mall)
    RelativeLayout llHomeMall;
    @BindView(R.id.tv_home_message_count)
    TextView tvHomeMessageCount;
    @BindView(R.id.img_btn_home_message)
    ImageButton imgBtnHomeMessage;
    @BindView(R.id.rl_home_top_message)
    RelativeLayout rlHomeTopMessage;
    /**
     * Hidden by default and made visible in initParam only when Constants.isDebug is set; its
     * click goes to the presenter's onTestClick.
     */
    @BindView(R.id.btn_home_test)
    Button btnHomeTest;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    /**
     * Shown only while the app bar is fully collapsed (see the offset listener in initView); a
     * click scrolls the current page back to the top.
     */
    @BindView(R.id.fab_top)
    ImageView fabTop;
    /**
     * Pulling is enabled only while the app bar sits at offset 0, so a pull gesture does not
     * compete with the collapsing header.
     */
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    @BindView(R.id.black_beans_empty)
    ImageView blackbeansEmpty;
    @BindView(R.id.id_black_beans_entity)
    ImageView blackbeansEntity;

    @BindView(R.id.group_list)
    QMUIGroupListView groupListView;
    /**
     * Both are rebuilt on every showLiveView call; the old section is removed first, so at most
     * one live entry is in the list.
     */
    private QMUIGroupListView.Section section;
    private QMUICommonListItemView liveItem;

    @BindView(R.id.fab_device)
    FloatingActionButton fabDevice;

    @BindView(R.id.fab_bb10s)
    FloatingActionButton fabBB10s;

    @BindView(R.id.scan_code)
    ImageView scanCodeView;

    @BindView(R.id.tv_user_tag)
    AutofitTextView tvUserTag;

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.ll_top_data_layout)
    LinearLayout topLayout;
    @BindView(R.id.ll_data_layout)
    LinearLayout llDataLayout;

    /**
     * Child pages in tab order: friend, recommend, mine. The index matches the ViewPager position
     * that onMomentRefresh switches on.
     */
    private List<Fragment> fragments;

    /**
     * Tab titles, in the same order and count as fragments; each becomes one QMUITabSegment tab in
     * setTabSegment.
     */
    private ArrayList<String> tabList;

    /**
     * True while a pull-triggered refresh is running. finishRefresh acts only when it is set, so a
     * refresh started by a double-tap, which does not set it, leaves the pull layout alone.
     */
    private boolean isRefresh = false;

    private UserManager userManager;

    /**
     * Registered in initParam and unregistered, then nulled, in onDestroy; the null check there
     * stops a second unregister.
     */
    private MessageReceiver mReceiver;
    /**
     * Pending link set through setLinkParam; resumeTask consumes it once and clears it.
     */
    private LinkParam linkParam;
    /**
     * The pulse animation that is running now. It is kept so that the next blackBeansShow call or
     * onDestroyView can cancel it, since it repeats forever.
     */
    private AnimatorSet beansAnimator;

    /**
     * 接收消息广播
     */
    public class MessageReceiver extends BroadcastReceiver  {
        public MessageReceiver() {
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every broadcast with the registered action refetches the unread message count with
            // showMsg set to true.
            getUnReadMessage(true);
        }
    }

    public static HomeFragment newInstance() {
        // The arguments bundle is empty; nothing in this class reads it back.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return HomePresenter.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        mReceiver  = new MessageReceiver();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.mibelix.ibike.message");
        // From API 33 (TIRAMISU) a receiver registered at runtime must declare whether it is
        // exported; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            mActivity.registerReceiver(mReceiver , ifilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            mActivity.registerReceiver(mReceiver , ifilter);
        }
        // Registration makes onHomeEvent and the sticky onGetMessage receive events.
        // onMomentRefresh posts HomeEvents as well, so this fragment's own onHomeEvent also gets
        // each of them.
        EventBus.getDefault().register(this);
        if (Constants.isDebug) {
            btnHomeTest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        int statusBarHeight1 = ScreenUtil.getStatusBarHeight(mContext);
        // The placeholder view is given the real status bar height so the header starts below the
        // system bar. The cast requires the view's parent to be a LinearLayout and throws
        // otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight1;
        fakeStatusBar.setLayoutParams(layoutParams);
        // 监听AppBar的滚动偏移
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // -1 means the total scroll range has not been read yet.
            private int scrollRange = -1;
            // Makes sure scrollRange is re-read with the banner at most once, even though this
            // callback fires on every scroll step.
            private boolean bannerHeightAdded = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // 获取整个高度
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // banner显示时把其高度计入一次
                if (homeBanner.getVisibility() == View.VISIBLE && !bannerHeightAdded) {
                    // A banner that becomes visible changes the app bar's total scroll range, so
                    // the range is read again here.
                    scrollRange = appBarLayout.getTotalScrollRange();
                    bannerHeightAdded = true;
                }
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so pulling works only at the very top.
                pullToRefresh.setEnabled(verticalOffset == 0);
                // True only once the bar is fully collapsed: with scrollRange 600, an offset of
                // -600 gives 0 and shows the icons, while -599 gives 1 and hides them.
                boolean isVisible = scrollRange + verticalOffset <= 0;
                tabSearch.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                tabMessage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                fabTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
        // Keeps the refresh indicator centred in the area that has been pulled open.
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }

            @Override
            public void onRefresh() {
                // Setting the flag lets finishRefresh stop the spinner later, when the presenter
                // reports completion.
                if (!isRefresh) {
                    //下拉刷新
                    isRefresh = true;
                }
                // The reload is left to whichever child page handles the posted event.
                onMomentRefresh();
            }
        });

    }

    /**
     * Each call builds a new endless pulse on the filled bean icon and cancels the previous one.
     * The pulse is started whether isShow is true or false, and only the icon visibility depends
     * on it.
     */
    private void blackBeansShow(boolean isShow) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator sx = ObjectAnimator.ofFloat(blackbeansEntity, "scaleX", 1.6f, 1.1f, 1.6f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(blackbeansEntity, "scaleY", 1.6f, 1.1f, 1.6f);
        sx.setRepeatCount(ObjectAnimator.INFINITE);
        sy.setRepeatCount(ObjectAnimator.INFINITE);
        // The 2000 ms duration set on the AnimatorSet applies to both child animators, so each
        // cycle goes from 1.6 to 1.1 and back to 1.6 in 2 seconds.
        set.setDuration(2000).play(sx).with(sy);
        // Cancelling before the field is replaced keeps only one endless animator running on the
        // view.
        if (beansAnimator != null) {
            beansAnimator.cancel();
        }
        beansAnimator = set;
        set.start();
        if (isShow) {
            blackbeansEntity.setVisibility(View.VISIBLE);
            blackbeansEmpty.setVisibility(View.INVISIBLE);
        } else {
            blackbeansEntity.setVisibility(View.INVISIBLE);
            blackbeansEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void showTab() {
        // This appends to fragments, so it expects the empty list that initData creates just
        // before calling it.
        fragments.add(HomeFriendFragment.newInstance());
        fragments.add(HomeRecommendFragment.newInstance());
        // The mine page is built from the current user's account id.
        fragments.add(HomeMineFragment.newInstance(user.getAccountid()));
        RecommendViewPagerFragmentAdapter adapter = new RecommendViewPagerFragmentAdapter(getChildFragmentManager(),
                fragments, tabList);
        viewPager.setAdapter(adapter);
        // The pager opens on page 1, the recommend page, with no scroll animation.
        viewPager.setCurrentItem(1, false);
        setTabSegment();
    }

    /**
     * 设置顶部的tab
     */
    private void setTabSegment() {
        for (String tab : tabList) {
            // No normal icon and the tab_selected drawable as the selected icon, so only the
            // selected tab shows that drawable.
            QMUITabSegment.Tab newTab = new QMUITabSegment.Tab(null,
                    getResources().getDrawable(R.drawable.tab_selected), tab, false);
            newTab.setIconPosition(3);
            tabSegment.addTab(newTab);
        }
        // 18sp is converted to pixels because the tab segment takes its text size in px.
        tabSegment.setTabTextSize(ScreenUtil.sp2px(mContext, 18));
        tabSegment.setTypefaceProvider(new QMUITabSegment.TypefaceProvider() {
            @Override
            public boolean isSelectedTabBold() {
                return true;
            }

            @Override
            public boolean isNormalTabBold() {
                return true;
            }
        });
        tabSegment.setHasIndicator(false);
        // Normal and selected text share one color and the indicator is off, so the selected tab
        // differs only by its icon.
        tabSegment.setDefaultNormalColor(getResources().getColor(R.color.c_646464));
        tabSegment.setDefaultSelectedColor(getResources().getColor(R.color.c_646464));
        // Passing false keeps the tabs added in the loop above instead of rebuilding them from the
        // adapter's titles.
        tabSegment.setupWithViewPager(viewPager, false);
        // In fixed mode the tabs share the bar's width instead of scrolling.
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
                //双击刷新
                LogUtil.e(TAG, "onDoubleTap");
                // The page that gets refreshed is the pager's current item; the tapped index is
                // not used.
                onMomentRefresh();
            }
        });
    }

    /**
     * Posts one HomeEvent with an empty message and a type chosen by the current page: page 0
     * gives 1002, page 1 gives 1001, page 2 gives 1003. Any other index posts nothing. With the
     * pager on the recommend page (1), the event carries type 1001.
     */
    public void onMomentRefresh() {
        LogUtil.e(TAG, "onMomentRefresh");
        HomeEvent homeEvent = new HomeEvent();
        homeEvent.setMessage("");
        switch (viewPager.getCurrentItem()) {
            case 0:
                //好友
                homeEvent.setType(1002);
                EventBus.getDefault().post(homeEvent);
                break;
            case 1:
                //推荐
                homeEvent.setType(1001);
                EventBus.getDefault().post(homeEvent);
                break;
            case 2:
                //个人
                homeEvent.setType(1003);
                EventBus.getDefault().post(homeEvent);
                break;
            default:
                break;
        }
    }

    private void animationShow() {
        // getDeviceName() must not return null, since equals is called on its result. Only the
        // names "BB570" and "BB570S" open the device screen; the show flag is cleared for any
        // name.
        if (UtilsL.getDeviceName().equals("BB570")) {
            mPresenter.goToDeviceThreeView(mActivity);
        } else if (UtilsL.getDeviceName().equals("BB10S")) {
            mPresenter.goToDeviceThreeView(mActivity);
        }
        UtilsL.setFlagShow(UtilsL.getDeviceName(), false);
    }

    @Override
    protected void initData() {
        super.initData();
        // userManager has to exist before the presenter's initData and getBikeSportInfo use it.
        userManager = new UserManager(mContext);
        //调用Present的初始化数据
        mPresenter.initData(userManager);
        // showSportInfo calls methods on this object, so getBikeSportInfo must return non-null.
        SportInfo sportInfo = userManager.getBikeSportInfo();
        // Cached user and sport data are drawn first, so the header is filled before the network
        // request below returns.
        showUserInfo(user);
        showUserLevel();
        showSportInfo(sportInfo);
        // getUserInfo() passes true here only when there is no connection; initData passes it
        // every time.
        mPresenter.getUserInfo(mContext, user, true);
        fragments = new ArrayList<>();
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.home_item_friend));
        // The first label comes from a string resource; the other two are literal text.
        tabList.add("发现");
        tabList.add("我的时刻");
        showTab();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop; onStop stops it again.
        if (homeBanner != null) {
            homeBanner.startAutoPlay();
        }
        // Device details are logged on every start, at error level, through LogUtil.
        LogUtil.e("Manufacturer", PublicUtils.getManufacturer());
        LogUtil.e("Product", PublicUtils.getProduct());
        LogUtil.e("Model", PublicUtils.getModel());
        LogUtil.e("Device", PublicUtils.getDevice());
        LogUtil.e("DeviceVersion", PublicUtils.getDeviceVersion());
        LogUtil.e("Brand", PublicUtils.getDeviceBrand());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored client website the presenter checks the domain, and resumeTask is skipped
        // in this onResume.
        if(StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())){
            //检测
            mPresenter.checkDomainForBlackbird();
        }else{
            resumeTask();
        }
    }

    public void resumeTask() {
        // A pending link takes priority. The unread count is refreshed, the link is opened with
        // the source "Notification", and the early return skips the presenter's onResume, the
        // medal check and the bean query in this pass.
        if(linkParam!=null){
            getUnReadMessage(true);
            mPresenter.onLinkParamClick(linkParam, "Notification");
            //执行完之后设置为null
            setLinkParam(null);
            return;
        }

        mPresenter.onResume(mContext);
        //检测等级勋章
        mPresenter.checkGrantMedal(mActivity, user);
        //查询分享黑豆
        mPresenter.getCanDistributedBeansOfAccount(mActivity, user);
    }

    @Override
    public void finishRefresh() {
        // Works only for a pull that onRefresh started. The flag is reset before the spinner
        // stops, and pulling is enabled again whatever the app bar offset.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            setRefreshEnabled(true);
        }
    }


    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void checkGrantMedal() {
        mPresenter.checkGrantMedal(mActivity, user);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused after the base fragment's own onPause.
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeBanner != null) {
            homeBanner.stopAutoPlay();
        }
    }

    @Override
    public void checkPhoneNumber() {
        mPresenter.checkPhoneNumber(mActivity, user);
    }


    public LinkParam getLinkParam() {
        return linkParam;
    }

    /**
     * The stored link is acted on in the next resumeTask.
     */
    public void setLinkParam(LinkParam linkParam) {
        this.linkParam = linkParam;
    }

    @Override
    public void getBlackBeansFound(boolean once) {
        // once picks the icon: true shows the filled bean, false the empty one.
        blackBeansShow(once);
    }

    @Override
    public void showPromotionNotice(long noticeid,String url) {
        mPresenter.showAlertAdDialog(getContext(),user,url,noticeid);
    }

    @Override
    public void checkMonthAchieveMedal(int month) {
        mPresenter.checkMonthAchieveMedal(getContext(),user,month);
    }

    @Override
    public void showUserInfo(User user) {
        // user must be non-null. Age is shown as a number, and the tag row is hidden when the tag
        // is empty.
        tvHomeUserName.setText(user.getNickname());
        tvHomeUserSexAge.setText(String.valueOf(user.getAge()));
        if (!StringUtil.isEmpty(user.getTag())) {
            tvUserTag.setText(user.getTag());
            tvUserTag.setVisibility(View.VISIBLE);
        } else {
            tvUserTag.setVisibility(View.GONE);
        }
        Drawable drawableBG = ContextCompat.getDrawable(mContext, R.drawable.shape_user_male_tag_bg);
        Drawable drawableSex = ContextCompat.getDrawable(mContext, R.drawable.sex_male_tag);
        // Only the gender value "1" chooses the female drawables; any other value, null included,
        // keeps the male ones.
        if ("1".equals(user.getGender())) {//女
            drawableBG = ContextCompat.getDrawable(mContext, R.drawable.shape_user_female_tag_bg);
            drawableSex = ContextCompat.getDrawable(mContext, R.drawable.sex_female_tag);
        }
        tvHomeUserSexAge.setCompoundDrawablesWithIntrinsicBounds(drawableSex, null, null, null);
        tvHomeUserSexAge.setBackground(drawableBG);
        GlideUtil.loadImageViewDefaultPortrait55(getActivity(), user.getPortrait(), ivHomePortrait);
    }

    @Override
    public void showUserLevel() {
        // The level name is always set; the icon is set only for a level of 0 or more, so a
        // negative level keeps the old icon.
        level = ShareUtils.getLevel(mContext);
        tvHomeUserLevel.setText(LevelUtils.getLevelName(level));
        if (level >= 0) {
            LevelUtils.setLevelSmallIcon(level, imgHomeUserLevel);
        }
    }

    @Override
    public void showSportInfo(SportInfo sportInfo) {
        // Rank is written only when rank and score are both positive; otherwise the earlier text
        // stays on screen.
        if (sportInfo.getRank() > 0 && sportInfo.getScore() > 0) {
            tvHomeRankYear.setText(String.valueOf(sportInfo.getRank()));
        }
        // The distance is divided by 1000 and rounded to two decimals, so 12340 is shown as 12.34.
        double typeKm = PublicUtils.doubleRound((double) sportInfo.getDistance() / 1000, 2);
        tvHomeRankScore.setText(String.valueOf(sportInfo.getScore()));
        tvHomeRankDistance.setText(String.valueOf(typeKm));
    }

    @Override
    public void updateUserInfo(User user, SportInfo sportInfo) {
        // Only the listed fields are copied into the held user, so its token and account id stay
        // as they were. The screen is drawn from the incoming user, but the merged this.user is
        // what gets saved.
        this.user.setNickname(user.getNickname());
        this.user.setSignature(user.getSignature());
        this.user.setPortrait(user.getPortrait());
        this.user.setHeadPicture(user.getHeadPicture());
        this.user.setGender(user.getGender());
        this.user.setAge(user.getAge());
        this.user.setWeight(user.getWeight());
        this.user.setCityId(user.getCityId());
        this.user.setCityName(user.getCityName());
        this.user.setCredit(user.getCredit());
        this.user.setPhone(user.getPhone());
        this.user.setEmail(user.getEmail());
        this.showUserInfo(user);
        this.showSportInfo(sportInfo);
        // Both the user and the sport info are written to storage after the views are updated.
        userManager.update(this.user);
        userManager.updateSportInfo(sportInfo);
    }

    @Override
    public void updateUserLevel(String userReset, String sessionID, int sessionLevel) {
        //存储sessionID
        ShareUtils.saveUserReset(mContext, userReset);
        ShareUtils.saveUserID(mContext, sessionID);
        // The old level must be read before saveLevel overwrites it, or the two comparisons below
        // would always see equal levels.
        int oldLevel = ShareUtils.getLevel(mContext);
        ShareUtils.saveLevel(mContext, sessionLevel);
        //设置等级icon
        LevelUtils.setLevelSmallIcon(sessionLevel, imgHomeUserLevel);
        //保存等级数据
        level = sessionLevel;
        tvHomeUserLevel.setText(LevelUtils.getLevelName(level));
        // An old level of -1 means no earlier level, so no grant screen opens. From 3 to 5, the
        // level grant screen opens, the level history is fetched and the method returns.
        if (oldLevel != -1 && oldLevel < level) {
            LogUtil.e(TAG, "手动升级成功，跳转到升级授予页面");
            Intent intent = new Intent();
            intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
            intent.putExtra("level", sessionLevel);
            this.startNewActivity(GrantActivity.class, intent);
            mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            ShareUtils.saveLevel(mContext, sessionLevel);
            mPresenter.getHistoryLevel(mContext, user, level);
            return;
        }
        // On a drop, such as 5 to 3, the medals are checked again and the history is refetched; an
        // equal level does nothing more.
        if (oldLevel != -1 && oldLevel > level) {
            mPresenter.checkMyMedalJson(mContext, user);
            //更新历史等级数据
            mPresenter.getHistoryLevel(mContext, user, level);
        }
    }

    @Override
    public void initHomeBanner() {
        // The banner uses a centred circle indicator, default page transitions and auto-play every
        // 3000 ms.
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        homeBanner.setImageLoader(new GlideImageLoader());
        homeBanner.setBannerAnimation(Transformer.Default);
        homeBanner.isAutoPlay(true);
        homeBanner.setDelayTime(3000);
        homeBanner.setIndicatorGravity(BannerConfig.CENTER);

        ViewGroup.LayoutParams layoutParams = homeBanner.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenRect(mActivity).getWidth();
        // The height is a third of the screen width, so a 1080 px wide screen gives a 360 px tall
        // banner.
        layoutParams.height = screenWidth / 3;
        homeBanner.setLayoutParams(layoutParams);

        // The index of the tapped image goes straight to the presenter.
        homeBanner.setOnBannerListener(position -> mPresenter.onBannerClick(position));
    }

    @Override
    public void showHomeBanner(List<String> urlList) {
        // An empty list hides the banner; a null list throws. Making it visible also makes the app
        // bar listener read its scroll range once more.
        if (urlList.size() < 1) {
            homeBanner.setVisibility(View.GONE);
        } else {
            homeBanner.setVisibility(View.VISIBLE);
            homeBanner.setImages(urlList);
            homeBanner.start();
        }
    }

    @Override
    public void updateUserScanInfo(String newPublish, String newAdd) {
        // The stored last-visit time under key 1 is compared with the parsed newPublish time.
        // string2Date must return a date, because getTime is called on it.
        long homes = ShareUtils.getLastTime(mContext, 1);
        long search = ShareUtils.getLastTime(mContext, 2);
        Date date_newPublish = DateUtils.string2Date(newPublish);
        Date date_newAdd = DateUtils.string2Date(newAdd);
        // The mall mark appears only when newPublish is strictly later than that stored time.
        if (date_newPublish.getTime() > homes) {
            imgHomeMallMark.setVisibility(View.VISIBLE);
        } else {
            imgHomeMallMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageView(int count, String strCount) {
        // A positive count shows strCount as the text; zero or a negative count hides the badge.
        if (count > 0) {
            tvHomeMessageCount.setVisibility(View.VISIBLE);
            tvHomeMessageCount.setText(strCount);
        } else {
            tvHomeMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSystemMessage(String title, String text) {
        mPresenter.showSystemMessage(mActivity, title, text);
    }

    @Override
    public void getUnReadMessage(boolean showMsg) {
        // Uses the user's token; showMsg is passed on to the presenter unchanged.
        mPresenter.getUnReadMessage(mContext, user.getToken(), showMsg);
    }

    @Override
    public void getUserInfo() {
        // The last argument is false when online and true when offline.
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getUserInfo(mContext, user, false);
        } else {
            mPresenter.getUserInfo(mContext, user, true);
        }
    }

    @Override
    public void getHomeBanner() {
        mPresenter.getHomeBanner(mContext, user);
    }

    @Override
    public void getUserUpdateInfo() {
        mPresenter.getUserUpdateInfo(mContext, user);
    }

    @Override
    public void readLastSystemMessage() {
        mPresenter.readLastSystemMessage(mContext, user.getToken());
    }

    @Override
    public void getCommodityTags() {
        // Same flag as getUserInfo: false when online, true when offline.
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getCommodityTags(mContext, user, false);
        } else {
            mPresenter.getCommodityTags(mContext, user, true);
        }
    }

    @Override
    public void checkMyMedalJson() {
        mPresenter.checkMyMedalJson(mContext, user);
    }

    @Override
    @Subscribe
    public void onHomeEvent(HomeEvent homeEvent) {
        mPresenter.onHomeEvent(mActivity, homeEvent);
    }

    @Override
    public void goToGrantActivity(int grantType, String medalUrl) {
        Intent intent = new Intent(getActivity(), GrantActivity.class);
        // The screen is always opened with GrantType.HONOR. The grantType parameter only chooses which
        // stored grant entry is cleared below.
        intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
        intent.putExtra("medalUrl", medalUrl);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Which stored grant data is cleared depends on grantType: 0 clears the last own medal id,
        // 102 clears that type's entry for medalUrl, 101 clears all entries for medalUrl, and any
        // other type clears by type alone.
        if (grantType == 0) {
            //清空最后自己勋章的id
            ShareUtils.saveOneMedalId(mContext, "");
        } else {
            if (grantType == 102) {
                ShareUtils.clearGrantInfo(mContext, grantType, medalUrl);
            } else {
                if (grantType == 101) {
                    ShareUtils.clearGrantInfoAll(mContext, medalUrl);
                } else {
                    ShareUtils.clearGrantInfo(mContext, grantType);
                }
            }
        }
    }

    @Override
    public void goToGrantLevelActivity(int grantType, int level) {
        // Opens the level grant screen, saves the new level, then refetches the level history and
        // the user info with the flag set to false.
        Intent intent = new Intent();
        intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
        intent.putExtra("level", level);
        this.startNewActivity(GrantActivity.class, intent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ShareUtils.saveLevel(mContext, level);
        mPresenter.getHistoryLevel(mContext, user, level);
        mPresenter.getUserInfo(mContext, user, false);
    }

    @Override
    public void goToGrantLevel() {
        int level = ShareUtils.getLevel(mContext);
        LogUtil.e(TAG, "我的等级==" + level);
        // A negative stored level skips the level request and goes straight to the ride-break live
        // check.
        if (level < 0) {
            mPresenter.checkRideBreakLive();
            return;
        }
        int jsonStr = this.userManager.getBikeSportInfo().getHistoryScore();
        // LevelUtils derives a candidate level from the history score. With level 2 and candidate
        // 3, level 3 is requested and the live check is skipped; a candidate of 2 or less runs
        // only the live check.
        int requestNewLevel = LevelUtils.isAbleToRequestNewLevel(jsonStr, level, getActivity());
        LogUtil.e(TAG, "新等级=" + requestNewLevel + ",现等级=" + level);
        if (requestNewLevel > level) {
            mPresenter.requestLevel(mContext, user, requestNewLevel);
            return;
        }
        mPresenter.checkRideBreakLive();
    }

    @Override
    public void updateHomeBg(String url) {
        // Sends the new background url together with the user's token.
        mPresenter.updateHomeBg(mContext, url, user.getToken());
    }

    @Override
    public void showUpdateHomeBg(String updateurl) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.persion_info1)
                .error(R.drawable.persion_info1);
    }

    @Override
    public void showCustomDialog(String message) {
        // Both dialog methods hand off to the base fragment's loading dialog helpers.
        showCustomLoadingDialog(message);
    }

    @Override
    public void hideCustomDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showCourseUploadViewTip() {

    }

    @Override
    public void onDestroyView() {
        // The endless animator is cancelled before the view goes away, and nulled so the next
        // blackBeansShow starts fresh.
        if (beansAnimator != null) {
            beansAnimator.cancel();
            beansAnimator = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.black_beans_empty, R.id.fab_top, R.id.btn_home_test, R.id.ll_home_user_medal, R.id.ll_home_user_level,
            R.id.iv_home_portrait, R.id.ll_home_mall, R.id.img_btn_home_message, R.id.scan_code,
            R.id.ll_home_rank, R.id.ll_home_upload_record, R.id.ll_home_upload_platform, R.id.tab_search,
            R.id.id_black_beans_entity, R.id.ll_data_layout, R.id.tab_message, R.id.ll_home_route, R.id.fab_device,
    })
    public void onViewClicked(View v) {
        // Several ids share a branch: both bean icons open the bean page, and both message views
        // open the messages screen.
        switch (v.getId()) {
            case R.id.black_beans_empty:
            case R.id.id_black_beans_entity:
                actionStartToBlackBeans();
                break;
            case R.id.fab_top:
                //回到顶部
                gotoTop();
                break;
            case R.id.fab_device:
                mPresenter.goToDeviceThreeView(mActivity);
                break;
            case R.id.btn_home_test:
                mPresenter.onTestClick(mActivity,user);
                break;
            case R.id.ll_home_user_medal:
                // Passes the level cached in the field, which is refreshed by showUserLevel and
                // updateUserLevel.
                mPresenter.goToMedalActivity(user.getNickname(), level);
                break;
            case R.id.ll_home_user_level:
                mPresenter.goToLevelActivity();
                break;
            case R.id.iv_home_portrait:
                mPresenter.goToPersonInfoActivity(user);
                break;
            case R.id.ll_data_layout:
                mPresenter.goToRecordStatActivity();
                break;
            case R.id.ll_home_rank:
                mPresenter.goToRankActivity();
                break;
            case R.id.ll_home_upload_record:
                mPresenter.goToUploadRecordActivity(mActivity);
                break;
            case R.id.ll_home_upload_platform:
                mPresenter.goToRouteBookActivity(mActivity);
                break;
            case R.id.ll_home_route:
                mPresenter.goToSegmentActivity();
                break;
            case R.id.ll_home_mall:
                // The mark is cleared here before the mall opens; it shows again only when
                // updateUserScanInfo finds a newer publish time.
                if (imgHomeMallMark.getVisibility() == View.VISIBLE) {
                    imgHomeMallMark.setVisibility(View.GONE);
                }
                mPresenter.goToMallActivity();
                break;
            case R.id.img_btn_home_message:
            case R.id.tab_message:
                mPresenter.goToMessageActivity();
                break;
            case R.id.scan_code:
                mPresenter.goToScanCodeActivity(mActivity);
                break;
            case R.id.tab_search:
                showTabDialog();
                break;
            default:
                break;
        }
    }

    private void gotoTop(){
        // The app bar expands with animation, which also brings the header back into view.
        appBar.setExpanded(true, true);
        int currentItem = viewPager.getCurrentItem();
        //当前Fragment
        Fragment fragment = (Fragment) Objects.requireNonNull(viewPager.getAdapter()).instantiateItem(viewPager, currentItem);
        //当前Fragment中的RecyclerView
        RecyclerView recyclerView1 = fragment.requireView().findViewById(R.id.recyclerView);
        // A page without a view with id recyclerView gets only the app bar expansion.
        if (recyclerView1 != null){
            recyclerView1.scrollToPosition(0);
        }
        // Pulling is enabled again because the bar is being expanded to offset 0.
        setRefreshEnabled(true);
    }

    private void showTabDialog() {
        // The popup is attached to the search icon, has no dimmed background and is destroyed once
        // dismissed. Its two literal entries go to onDialogClick by position.
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .atView(tabSearch)
                .asAttachList(new String[]{"写小结", "找骑友"},
                        null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                onDialogClick(position);
                            }
                        },0,0)
                .show();
    }

    private void onDialogClick(int position) {
        // Position 0 opens journal creation; any other position opens the user search.
        if (position == 0) {
            //跳转到写小结
            mPresenter.goToJournalCreateActivity();
        } else {
            //跳转到找骑友
            mPresenter.goToSearchUserActivity();
        }
    }

    private void actionStartToBlackBeans() {
        //去掉旧的值
        SPUtils.getInstance("MyUser").put("type", "");
        //跳转
        Intent intent = new Intent(getActivity(), BlackBeans_Activity.class);
        // The page url comes from the static field on BlackBeans_Activity and is passed with a
        // fixed title.
        String newUrl = BlackBeans_Activity.url;
        intent.putExtra("url", newUrl);
        intent.putExtra("title", "黑豆领取");
        startActivity(intent);
    }


    @Override
    public void updateFabDevice(boolean isShow) {
        if (isShow) {
            // show and hide on a FloatingActionButton animate the change, unlike setVisibility.
            fabDevice.show();
        } else {
            fabDevice.hide();
        }
    }

    @Override
    public void updateBB10sFabDevice(boolean isShow) {
        if (isShow) {
            fabBB10s.show();
        } else {
            fabBB10s.hide();
        }
    }

    @Override
    public void showLiveView() {
        // The previous section is removed first, so repeated calls replace the live entry instead
        // of adding another.
        if (section != null) {
            section.removeFrom(groupListView);
        }
        liveItem = groupListView.createItemView(getResources().getDrawable(R.drawable.icon_device_three_live),
                getString(R.string.device_three_live),
                "分享直播", QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The item shows a red dot, and a tap goes to the presenter's shareLive.
        liveItem.showRedDot(true);
        section = QMUIGroupListView.newSection(getContext());
        section.addItemView(liveItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareLive();
            }
        });
        section.addTo(groupListView);
        groupListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLiveView() {
        // The group list is only hidden, and its section stays attached; the next showLiveView
        // removes and rebuilds it.
        groupListView.setVisibility(View.GONE);
    }

    @Override
    public void showSnackBar(String text) {
        // The snackbar is anchored to the portrait view and uses the base class's long duration.
        showSnackBarLong(ivHomePortrait, text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the same activity that registered it in initParam.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // The isRegistered check means unregister runs only while this fragment is still
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is destroyed last, after the receiver and EventBus are released.
        mPresenter.onDestroy(getActivity());
    }

    /**
     * Sticky delivery hands over the last String posted with postSticky as soon as initParam
     * registers, and main mode runs it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(String message) {
        if ("弹窗".equals(message)) {

        }
    }
}
