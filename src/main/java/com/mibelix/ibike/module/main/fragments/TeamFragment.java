/*
 * Shows the team screen: a status-bar spacer, a tab strip over a ViewPager of team list pages, and
 * floating buttons for search, creating a team and a team introduction. initData asks the
 * presenter for the tab titles, and showTabList builds the pages from them; button clicks are also
 * passed to the presenter. The fragment subscribes to the default EventBus in initParam. TeamEvent
 * posts show or hide the three buttons together, and a matching string starts a team-medal lookup
 * whose result opens a screen through showTeamMedal. onDestroy removes the subscription.
 */
package com.mibelix.ibike.module.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.team.TeamContract;
import com.mibelix.ibike.module.honor.medal.view.GrantMotorcadeActivity;
import com.mibelix.ibike.module.main.bean.MadelBeanL;
import com.mibelix.ibike.module.team.adapter.TeamFragmentAdapter;
import com.mibelix.ibike.module.team.bean.TeamEvent;
import com.mibelix.ibike.module.team.fragment.TeamListFragment;
import com.mibelix.ibike.presenter.team.TeamPresenter;
import com.mibelix.ibike.util.ScreenUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamFragment extends BaseMvpCompatFragment<TeamContract.AbstractTeamPresenter>
        implements TeamContract.ITeamView {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.tab_team)
    TabLayout tabTeam;
    @BindView(R.id.vp_team)
    ViewPager vpTeam;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.fab_search)
    FloatingActionButton fabSearch;
    @BindView(R.id.fab_item_layout)
    FrameLayout fabLayout;
    @BindView(R.id.fab_to_create)
    FloatingActionButton createTeam;
    @BindView(R.id.fab_to_introduction)
    FloatingActionButton teamIntroduction;

    /**
     * Pages for the ViewPager; a fresh list is created on each attach, and only showTabList fills
     * it.
     */
    private List<Fragment> fragments;

    /**
     * The arguments are an empty Bundle; nothing in this class reads them.
     */
    public static TeamFragment newInstance() {
        Bundle args = new Bundle();

        TeamFragment fragment = new TeamFragment();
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
        return TeamPresenter.newInstance();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Subscribing here lets onTeamEvent and onTeamEvent2 receive posts; onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        // The cast assumes the spacer sits in a LinearLayout, and any other parent type throws
        // ClassCastException. Giving the spacer the status bar's height pushes the content below
        // the system bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        lp.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(lp);
        fabSearch.show();
        fabItemClick();
    }
    /**
     * The create and introduction buttons get plain listeners here rather than debounced ones, and
     * each does nothing while mPresenter is null.
     */
    private void fabItemClick() {
        FloatingActionButton create = fabLayout.findViewById(R.id.fab_to_create);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.goToRequestNewTeamActivity();
                }
            }
        });
        FloatingActionButton introduction = fabLayout.findViewById(R.id.fab_to_introduction);
        introduction.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.goToIntroductionTeamActivity();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The titles come back through showTabList, which is the only place the pager gets an
        // adapter.
        mPresenter.getTabList();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showTabList(String[] list) {
        // Each title adds a tab, and positions 0 to 2 also add a TeamListFragment with that index;
        // a fourth or later title adds a tab but no page.
        for (int i = 0; i < list.length; i++) {
            tabTeam.addTab(tabTeam.newTab().setText(list[i]));
            switch (i) {
                case 0:
                    fragments.add(TeamListFragment.newInstance(0));
                    break;
                case 1:
                    fragments.add(TeamListFragment.newInstance(1));
                    break;
                case 2:
                    fragments.add(TeamListFragment.newInstance(2));
                    break;
            }
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        vpTeam.setAdapter(new TeamFragmentAdapter(getChildFragmentManager(), fragments));
        vpTeam.setCurrentItem(0);
        vpTeam.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The create and introduction buttons are shown only on the third page, index 2;
                // selecting any other page hides their container.
                if (position==2){
                    fabLayout.setVisibility(View.VISIBLE);
                }else {
                    fabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the ones added above,
        // so the loop below writes the titles again: with three titles, tabs 0 to 2 get list[0] to
        // list[2].
        tabTeam.setupWithViewPager(vpTeam);
        tabTeam.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
        for (int i = 0; i < list.length; i++) {
            TabLayout.Tab tabAt = tabTeam.getTabAt(i);
            // getTabAt returns null for indices past the rebuilt tab count, for example a fourth
            // title when only three pages exist.
            if (tabAt != null){
                tabAt.setText(list[i]);
            }
        }
    }

    @Override
    public void showTeamMedal(MadelBeanL.MyTeamRefHonorsRecentBean bean) {
        Intent intent = new Intent(getActivity(), GrantMotorcadeActivity.class);
        // GrantType.HONOR marks a team medal. bean.getTeam() must be non-null.
        // overridePendingTransition(0,0) turns off the open animation.
        intent.putExtra("grantType", GrantMotorcadeActivity.GrantType.HONOR);
        intent.putExtra("honorIcon",bean.getHonorIcon());
        intent.putExtra("teamName",bean.getTeam().getTeamName());
        intent.putExtra("releaseTime",bean.getReleaseTime());
        startActivity(intent);
        getActivity().overridePendingTransition(0,0);
    }

    /**
     * The generated binding calls this through a debounced listener, passing no view.
     */
    @OnClick(R.id.fab_search)
    public void onViewClicked() {
        if (mPresenter != null) {
            mPresenter.startSearchFragment();
        }
    }

    @Subscribe
    public void onTeamEvent(TeamEvent event) {
        // Type 0 shows all three buttons, and any other type hides them. fabSearch's visibility
        // stands for the whole group: if it is already in the wanted state, nothing is done to the
        // other two either.
        if (event.getType() == 0) {
            if (fabSearch.isShown()){
                return;
            }
            fabSearch.show();
            createTeam.show();
            teamIntroduction.show();
        } else{
            if (fabSearch.isShown()){
                fabSearch.hide();
                createTeam.hide();
                teamIntroduction.hide();
            }else {
                return;
            }
        }
    }

    @Subscribe
    public void onTeamEvent2(String medal){
        // Only an exact match with this fixed string starts the medal lookup; any other string
        // posted on the bus is ignored.
        if ("车队勋章".equals(medal)){
            checkMotorcade();
        }
    }
    private void checkMotorcade(){
        // Unlike the button handlers, this call has no null check, so mPresenter must already be
        // set when the event arrives.
        mPresenter.teamMedal(getActivity(), user);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain every id that TeamFragment_ViewBinding looks up, or
        // binding throws.
        return R.layout.team_fragment;
    }
}
