/*
 * Builds the "more" tab: a status-bar spacer, two function grids, an expandable settings list and
 * a profile header. Every grid cell, list group and list child is a BikeFunc, and a click on any
 * of them goes to the presenter's toFuncActivity. The header buttons map view ids to presenter
 * navigation calls. The fragment registers with EventBus in initParam and unregisters in
 * onDestroy. Between those calls, a MoreEvent of type 321 refreshes the follow counts and reloads
 * the current user's portrait and nickname.
 */
package com.mibelix.ibike.module.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.more.MoreContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.combine.activity.CombineRecordListActivity;
import com.mibelix.ibike.module.device.train.TrainCourseTypeListActivity;
import com.mibelix.ibike.module.main.adapter.BikeFuncPageAdapter;
import com.mibelix.ibike.module.main.adapter.ExpandableListAdapter;
import com.mibelix.ibike.module.main.adapter.FuncItemAdapter;
import com.mibelix.ibike.module.main.bean.BikeFunc;
import com.mibelix.ibike.module.main.bean.MoreEvent;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.more.AboutActivity;
import com.mibelix.ibike.module.more.QuestionActivity;
import com.mibelix.ibike.module.more.UserSetActivity;
import com.mibelix.ibike.module.route.RecommendRouteActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.segment.activity.SegmentCreateActivity;
import com.mibelix.ibike.module.stream.record.blackbeans.BlackBeans_Activity;
import com.mibelix.ibike.module.stream.record.track.TrackWatchActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordSubActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.presenter.more.MorePresenter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.XExpandableListView;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreFragment extends BaseMvpCompatFragment<MoreContract.AbstractMorePresenter> implements MoreContract.IMoreView {
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.more_bluetooth_device)
    CardView bluetoothDevice;
    @BindView(R.id.more_bluetooth_blackbird_device)
    CardView blackbirdDevice;
    @BindView(R.id.img_btn_home_message)
    ImageView messageView;
    @BindView(R.id.scan_code)
    ImageView scanView;
    /**
     * The group list and the Integer-keyed child lists are rebuilt by prepareData and handed
     * together to ExpandableListAdapter.
     */
    ExpandableListAdapter adapter;
    List<BikeFunc> groupList;
    HashMap<Integer, List<BikeFunc>> itemList;
    @BindView(R.id.expandableListView)
    XExpandableListView expandableListView;

    /**
     * Adapter for the three-entry grid filled by initBeanFuncList; clicks resolve positions
     * against it.
     */
    private FuncItemAdapter beanFunAdapter;
    private BikeFuncPageAdapter pageAdapter;
    @BindView(R.id.bean_func_list)
    GridView beanFuncView;

    /**
     * Adapter for the seven-entry grid filled by initFuncList; its height is computed in initView.
     */
    private FuncItemAdapter beanMoreFunAdapter;
    @BindView(R.id.bean_more_func_list)
    GridView beanMoreFuncView;
    @BindView(R.id.black_beans_entity)
    ImageView beanView;
    @BindView(R.id.tv_user_layout)
    TextView userInfoView;
    @BindView(R.id.iv_more_portrait)
    ImageView portraitView;
    @BindView(R.id.tv_person_follower)
    TextView tvPersonFollower;
    @BindView(R.id.tv_person_follow)
    TextView tvPersonFollow;
    @BindView(R.id.tv_home_user_name)
    TextView nameView;

    /**
     * An empty Bundle is still set, so getArguments returns a Bundle rather than null.
     */
    public static MoreFragment newInstance() {
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return MorePresenter.newInstance();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Lets updateMoment receive MoreEvents; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The spacer view is resized to the real status bar height so the content starts below it.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        mParams.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(mParams);

        // Must run first: setGridViewHeightBasedOnChildren reads the grid's adapter and returns
        // without resizing when there is none.
        initGridView();
        //根据子项设置GridView高度
        setGridViewHeightBasedOnChildren(beanMoreFuncView, 4);

        initExpandableListView();
    }


    private void initExpandableListView() {
        // 1.准备数据
        prepareData();
        adapter = new ExpandableListAdapter(mContext, groupList, itemList);
        expandableListView.setType(1);
        // 2.设置适配器
        expandableListView.setAdapter(adapter);
        // 3.设置子项点击监听器
        expandableListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, l) -> {
            BikeFunc town = (BikeFunc) adapter.getChild(groupPosition, childPosition);
            mPresenter.toFuncActivity(town);
            return true;
        });
        // 4.设置group点击监听器
        expandableListView.setOnGroupClickListener((expandableListView, view, groupPosition, id) -> {
            BikeFunc country = (BikeFunc) adapter.getGroup(groupPosition);
            mPresenter.toFuncActivity(country);
            return true;
        });
    }

    private void initGridView() {
        initBeanFunAdapter();
        initBeanMoreFunAdapter();
    }

    private void initBeanMoreFunAdapter() {
        beanMoreFunAdapter = new FuncItemAdapter(mContext);
        beanMoreFunAdapter.setData(initFuncList());
        beanMoreFuncView.setAdapter(beanMoreFunAdapter);
        beanMoreFuncView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BikeFunc model = beanMoreFunAdapter.getItem(position);
                mPresenter.toFuncActivity(model);
            }
        });
    }

    private void initBeanFunAdapter() {
        beanFunAdapter = new FuncItemAdapter(mContext);
        beanFunAdapter.setData(initBeanFuncList());
        beanFuncView.setAdapter(beanFunAdapter);
        beanFuncView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BikeFunc model = beanFunAdapter.getItem(position);
                mPresenter.toFuncActivity(model);
            }
        });
    }

    /**
     * The row height comes from item 0 only. Example for the seven-item grid with 4 columns: rows
     * = ceil(7 / 4.0) = 2, so height = 2 * h + 1 * verticalSpacing, plus 34dp converted to pixels.
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int rows;
        int totalHeight = 0;
        // 以第一个子项的高度作为行高
        View listItem = listAdapter.getView(0, null, gridView);
        // Measure specs of 0 mean UNSPECIFIED with size 0, so the item reports its natural height.
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight = listItem.getMeasuredHeight();
        // The cast to double avoids integer division: 7 / 4 would give 1, but ceil(1.75) gives 2.
        rows = (int) Math.ceil(listAdapter.getCount() / (double) columns);

        // 计算GridView的实际高度
        totalHeight = totalHeight * rows + ((gridView.getVerticalSpacing()) * (rows - 1));

        // 设置GridView高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + QMUIDisplayHelper.dp2px(mContext, 34);
        gridView.setLayoutParams(params);
    }

    /**
     * All three entries are marked ONLINE, and that type is left for whoever handles the BikeFunc.
     */
    private List<BikeFunc> initBeanFuncList() {
        List<BikeFunc> list = new ArrayList<>();
        // 在线
        BikeFunc beanMall = new BikeFunc( "黑豆商城", R.drawable.more_bean_func_mall, MallCommodityListActivity.class);
        beanMall.setType(BikeFunc.BikeFuncType.ONLINE);
        list.add(beanMall);
        // 在线
        BikeFunc segment = new BikeFunc("创建赛段", R.drawable.more_bean_func_segment_create, SegmentCreateActivity.class);
        segment.setType(BikeFunc.BikeFuncType.ONLINE);
        list.add(segment);
        // 在线
        BikeFunc combine = new BikeFunc("轨迹连接", R.drawable.more_bean_func_combine, CombineRecordListActivity.class);
        combine.setType(BikeFunc.BikeFuncType.ONLINE);
        list.add(combine);
        return list;
    }

    /**
     * Two of the seven entries open WebViewActivity. Each carries an extra map whose title and url
     * keys are built from the service base site.
     */
    private List<BikeFunc> initFuncList() {
        List<BikeFunc> list = new ArrayList<>();
        BikeFunc subscribe = new BikeFunc("我的收藏", R.drawable.more_func_my_sub, RecordSubActivity.class);
        list.add(subscribe);
        BikeFunc friendWatch = new BikeFunc("亲友看看", R.drawable.more_func_friend_watch, TrackWatchActivity.class);
        list.add(friendWatch);
        BikeFunc createTeam = new BikeFunc("创建车队", R.drawable.more_func_team_create, WebViewActivity.class);
        // Double-brace initialisation creates an anonymous HashMap subclass filled in its instance
        // initializer.
        createTeam.setExtra(new HashMap<String, Object>() {
            {
                put("title", "创建车队");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/team/new-team");
            }
        });
        list.add(createTeam);
        // h5页面
        BikeFunc recordStat = new BikeFunc("记录统计", R.drawable.more_func_record_stat, WebViewActivity.class);
        recordStat.setExtra(new HashMap<String, Object>() {
            {
                put("title", "记录统计");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/spa/statistics/record#/total");
            }
        });
        list.add(recordStat);
        BikeFunc routeRecommend = new BikeFunc("推荐线路", R.drawable.more_func_route_recommend, RecommendRouteActivity.class);
        list.add(routeRecommend);
        BikeFunc trainCourse = new BikeFunc("训练课程", R.drawable.more_func_train_course, TrainCourseTypeListActivity.class);
        list.add(trainCourse);
        BikeFunc routeBookManage = new BikeFunc("路书管理", R.drawable.more_func_route_manage, RouteBookActivity.class);
        list.add(routeBookManage);
        return list;
    }

    /**
     * Builds four group entries and four web-page child entries. Each child passes 0 as its icon
     * resource and opens WebViewActivity with a title and url.
     */
    private void prepareData() {
        groupList = new ArrayList<>();
        itemList = new HashMap<>();
        // 1.设置父项要显示的东西
        BikeFunc setting = new BikeFunc("设置", R.drawable.img_btn_set, UserSetActivity.class);
        groupList.add(setting);
        // 2.设置group 和item数据
        BikeFunc question = new BikeFunc("常见问题", R.drawable.more_question, QuestionActivity.class);
        groupList.add(question);
        // 3.第三个groupview 对应的item
        BikeFunc feedback = new BikeFunc("意见反馈", R.drawable.more_feedback, ChatActivity.class);
        // The feedback entry uses setBundle rather than setExtra. friendId is a Long literal, so
        // it must be read back as a long.
        feedback.setBundle(new HashMap<String, Object>() {
            {
                put("friendId", 1001L);
                put("type", 0);
                put("name", "意见反馈");
            }
        });
        groupList.add(feedback);
        // 4.第四个groupview 对应的item
        BikeFunc appDesc = new BikeFunc("关于黑鸟", R.drawable.more_about_app, AboutActivity.class);
        groupList.add(appDesc);
        List<BikeFunc> helpList = new ArrayList<>();
        // 使用指南
        BikeFunc bikeHelp = new BikeFunc("使用指南", 0, WebViewActivity.class);
        bikeHelp.setExtra(new HashMap<String, Object>() {
            {
                put("title", "使用指南");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "help.html");
            }
        });
        helpList.add(bikeHelp);

        // 等级说明
        BikeFunc bean = new BikeFunc("等级说明", 0, WebViewActivity.class);
        bean.setExtra(new HashMap<String, Object>() {
            {
                put("title", "等级说明");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels");
            }
        });
        helpList.add(bean);

        // 赛段指南
        BikeFunc segment = new BikeFunc("赛段指南", 0, WebViewActivity.class);
        segment.setExtra(new HashMap<String, Object>() {
            {
                put("title", "赛段指南");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "segment.html");
            }
        });
        helpList.add(segment);

        // 车队攻略
        BikeFunc team = new BikeFunc("车队攻略", 0, WebViewActivity.class);
        team.setExtra(new HashMap<String, Object>() {
            {
                put("title", "车队攻略");
                put("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/teamguide.html");
            }
        });
        helpList.add(team);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check pairs this call with the registration in initParam, so only a
        // registered instance is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void updateMoment(MoreEvent event) {
        switch (event.getType()) {
            // Only type 321 is handled. A missing count becomes 0 and the Integer widens to the
            // long parameters. Example: {followCount: 5} gives followCount 5 and friendCount 0.
            case 321:
                Map<String, Integer> eventMap = event.getEventMap();
                if (eventMap != null) {
                    updateUserInfo(eventMap.get("followCount") != null ? eventMap.get("followCount") : 0, eventMap.get("friendCount") != null ? eventMap.get("friendCount") : 0);
                }
                break;
        }
    }

    @OnClick({R.id.black_beans_entity, R.id.tv_user_layout, R.id.iv_more_portrait, R.id.img_btn_home_message,
            R.id.scan_code, R.id.ll_person_follower, R.id.ll_person_follow, R.id.more_bluetooth_device,
            R.id.more_bluetooth_blackbird_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the portrait or the user text opens the same person-info screen.
            case R.id.iv_more_portrait:
            case R.id.tv_user_layout:
                mPresenter.goToPersonInfoActivity(user);
                break;
            case R.id.img_btn_home_message:
                mPresenter.goToMessageActivity();
                break;
            case R.id.scan_code:
                // The scan screen is started from mActivity rather than from this fragment.
                mPresenter.goToScanCodeActivity(mActivity);
                break;
            case R.id.more_bluetooth_device:
                mPresenter.goToBlueToothActivity();
                break;
            case R.id.more_bluetooth_blackbird_device:
                mPresenter.goToBlackBirdBlueToothActivity();
                break;
            case R.id.black_beans_entity:
                actionStartToBlackBeans();
                break;
        }
    }

    private void actionStartToBlackBeans() {
        // Writes an empty string under "type" in the "MyUser" preferences before the screen opens.
        // BlackBeans_Activity then gets its own static url and a title.
        SPUtils spUtils = SPUtils.getInstance("MyUser");
        spUtils.put("type", "");
        Intent intent = new Intent(getActivity(), BlackBeans_Activity.class);
        intent.putExtra("url", BlackBeans_Activity.url);
        intent.putExtra("title", "黑豆领取");
        startActivity(intent);
    }

    /**
     * Reads the current user from UserManager on every call rather than caching it, then fills the
     * portrait and nickname. The counts are shown as plain decimal strings.
     */
    public void updateUserInfo(long followCount, long friendCount) {
        UserManager userManager = new UserManager(mContext);
        User testUser = userManager.getCurrentUser();
        GlideUtil.loadImageViewDefaultPortrait60(mContext, testUser.getPortrait(), portraitView);
        nameView.setText(testUser.getNickname());

        tvPersonFollower.setText(String.valueOf(followCount));
        tvPersonFollow.setText(String.valueOf(friendCount));
    }

}
