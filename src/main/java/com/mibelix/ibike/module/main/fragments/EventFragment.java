/*
 * Shows event lists in a tab bar over a view pager, with a publish button for creating events. The
 * presenter supplies the tab titles and, through showTabList, one list page per tab. It also
 * decides through showCreateActivityView whether the publish button is enabled. EventBus events
 * refresh the user's teams and show or hide the button. Registration happens in initParam and is
 * undone in onDestroy, so events only arrive between those calls.
 */
package com.mibelix.ibike.module.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.event.EventContract;
import com.mibelix.ibike.module.event.EventListFragment;
import com.mibelix.ibike.module.event.bean.EventEvent;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.team.adapter.TeamFragmentAdapter;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.presenter.event.EventPresenter;
import com.mibelix.ibike.util.ScreenUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventFragment extends BaseMvpCompatFragment<EventContract.AbstractEventPresenter> implements EventContract.IEventView {
    @BindView(R.id.tab_event)
    TabLayout tabEvent;
    @BindView(R.id.vp_event)
    ViewPager vpEvent;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.fab_event_publish)
    FloatingActionButton fabEventPublish;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * Recreated empty on each attach and filled by showTabList with at most three pages.
     */
    private List<Fragment> fragments;
    /**
     * Set only when the presenter enables publishing, and never cleared. It gates the EventBus
     * show and hide below, so the button stays hidden while publishing is disabled.
     */
    private boolean          isVisibleFab     = false;

    public EventFragment() {
    }

    public static EventFragment newInstance() {
        Bundle args = new Bundle();
        EventFragment fragment = new EventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragments = new ArrayList<>();
    }

    @Override
    public BasePresenter initPresenter() {
        return EventPresenter.newInstance(mContext.getApplicationContext());
    }

    @Override
    public void initParam() {
        super.initParam();
        // This registration must be paired with the unregister in onDestroy. Otherwise EventBus
        // keeps a reference to the fragment and keeps calling its subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The placeholder view is sized to the real status bar height. The cast assumes its parent
        // is a LinearLayout; any other parent would throw ClassCastException.
        int height = ScreenUtil.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        lp.height = height;
        fakeStatusBar.setLayoutParams(lp);
        mPresenter.getTabList();
        mPresenter.getMyTeams();
        mPresenter.setPublishActivityEnableOrNot();
    }

    @Override
    protected void initData() {
        super.initData();
        // user is inherited from the base fragment, and its value is passed straight to the
        // presenter.
        mPresenter.checkTeam(mContext.getApplicationContext(), user);
    }

    @Override
    public void showTabList(String[] tabList) {
        // Every title gets a tab, but only indices 0, 1 and 2 get a page. For example, four titles
        // add four tabs and three pages.
        for (int i = 0; i < tabList.length; i++) {
            tabEvent.addTab(tabEvent.newTab().setText(tabList[i]));
            switch (i) {
                case 0: {
                    fragments.add(EventListFragment.newInstance(0));
                    break;
                }
                case 1: {
                    fragments.add(EventListFragment.newInstance(1));
                    break;
                }
                case 2: {
                    fragments.add(EventListFragment.newInstance(2));
                    break;
                }
            }
        }
        vpEvent.setAdapter(new TeamFragmentAdapter(getChildFragmentManager(), fragments));
        vpEvent.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter. The tabs added in the loop above
        // are replaced, and the tab count then follows the page count.
        tabEvent.setupWithViewPager(vpEvent);
        tabEvent.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
        // The titles are re-applied because the rebuilt tabs take their text from the adapter. A
        // title with no page, such as the fourth in the example above, has no tab, so getTabAt
        // returns null and that title is skipped.
        for (int i = 0; i < tabList.length; i++) {
            TabLayout.Tab tab = tabEvent.getTabAt(i);
            if (tab != null) {
                tab.setText(tabList[i]);
            }
        }
    }

    @OnClick(R.id.fab_event_publish)
    public void onViewClicked() {
        mPresenter.createEvent(mActivity);
    }

    @Override
    public void showCreateActivityView(boolean show) {
        if (show) {
            isVisibleFab = true;
            fabEventPublish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkAndUpdateTeamDBAndPushTopic(List<Team> teamList) {
        mPresenter.checkAndUpdateTeamDBAndPushTopic(teamList, mContext.getApplicationContext());
    }

    @Subscribe
    public void onHomeEvent(HomeEvent event){
        // Only type 7 reloads the user's teams from the network; every other type is ignored.
        if (event.getType() == 7){
            mPresenter.getMyTeamsFromNet(mContext.getApplicationContext(), user);
        }
    }

    @Subscribe
    public void onEventEvent(EventEvent event){
        // Events are ignored until publishing has been enabled, and any type other than 3 or 4
        // changes nothing.
        if (isVisibleFab){
            // 3 shows the publish button, 4 hides it
            if (event.getType() == 3){
                if (!fabEventPublish.isShown()){
                    fabEventPublish.show();
                }
            } else if (event.getType() == 4){
                if (fabEventPublish.isShown()){
                    fabEventPublish.hide();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further EventBus delivery. The presenter is released after
        // that.
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
    }
}
