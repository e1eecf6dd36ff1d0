/*
 * Shows a team's medals in a four-column grid, grouped under month header entries. initParam reads
 * the team id, name and logo from the extras and creates TeamService bound to a handler that holds
 * the activity only weakly. initView builds the grid and requests the honors. The handler rebuilds
 * teamRefHonors from the reply, inserting a header item (type 0) before the first medal of each
 * year-month and marking each medal as type 1. Tapping a medal opens its detail page.
 */
package com.mibelix.ibike.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.honor.medal.view.TeamHonorDetailActivity;
import com.mibelix.ibike.module.team.adapter.TeamMedalRecyclerAdapter;
import com.mibelix.ibike.module.team.bean.TeamRefHonor;
import com.mibelix.ibike.module.team.bean.creator.TeamRefHonorCreator;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.IconWordView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMedalActivity extends BaseActivity {
    private static final String TAG = "TeamMedalActivity";

    TeamMedalRecyclerAdapter recyclerAdapter;
    GridLayoutManager mPagerLayoutManager;
    List<TeamRefHonor> teamRefHonors;
    TeamService teamService;
    /**
     * Static handler with a weak reference, so queued replies do not keep a destroyed activity
     * alive.
     */
    MyHandler myHandler = new MyHandler(this);

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_team_medal_empty)
    TextView tvTeamMedalEmpty;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout collapsingTopBarLayout;
    @BindView(R.id.topbar)
    QMUITopBar topBar;

    int teamId = 0;
    /**
     * These defaults hold only when there are no extras; with extras, missing keys give null
     * strings.
     */
    String teamName = "";
    String teamLogo = "";

    @Override
    protected void initParam() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        teamRefHonors = new ArrayList<>();
        teamService = new TeamServiceImpl(this, myHandler);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            teamId = bundle.getInt("teamId");
            teamName = bundle.getString("teamName");
            teamLogo = bundle.getString("teamLogo");
        }

        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTopBar();
        recyclerAdapter = new TeamMedalRecyclerAdapter(teamRefHonors, this);
        // Four columns, scrolling vertically.
        mPagerLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mPagerLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener((view, position) -> {
            TeamRefHonor honor = recyclerAdapter.getItem(position);
            // Header items have type 0 and ignore taps; only medals (type 1) open the detail page,
            // which gets the team name and logo plus the honor's description and icon.
            if (null != honor && honor.getHonorType() == 1) {
                // 跳转到详情页
                Intent intent = new Intent(this, TeamHonorDetailActivity.class);
                intent.putExtra("name", teamName);
                intent.putExtra("description", honor.getHonorDesc());
                intent.putExtra("teamLogo", teamLogo);
                intent.putExtra("icon", honor.getHonorIcon());
                startActivity(intent);
            }
        });

        getTeamHonors();
    }

    private void getTeamHonors() {
        // The handler closes this dialog on any reply, including a null one.
        showCustomLoadingDialog("加载中");
        // The second argument is true only when there is no internet connection.
        if (NetUtil.isConnectInternet(this)) {
            teamService.getTeamHonors(teamId, false, true);
        } else {
            teamService.getTeamHonors(teamId, true, true);
        }
    }

    private void initTopBar() {
        View back = topBar.addLeftBackImageButton();
        back.setOnClickListener(v -> finish());
        // The back icon's text is set to white to match the collapsed title color.
        IconWordView.after(back, R.string.icon_word_back).setTextColor(getResources().getColor(R.color.white)); // as the bar's title
        collapsingTopBarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingTopBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingTopBarLayout.setTitle(getResources().getString(R.string.team_medal));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_medal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != myHandler) {
            // Drops queued replies; mActivity would also return null once the activity is
            // collected.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<TeamMedalActivity> mActivity;

        private MyHandler(TeamMedalActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamMedalActivity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            activity.closeCustomLoadingDialog();
            // A null payload is reported as a network error.
            if (null == msg.obj) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                return;
            }
            String response = (String) msg.obj;
            try {
                JSONObject jObj = new JSONObject(response);
                final String status = jObj.getString("status");
                final String func = jObj.getString("func");
                if ("ok".equals(status)) {
                    if ("getTeamHonors".equals(func) && jObj.has("teamRefHonors")) {
                        JSONArray teamRefHonors = jObj.getJSONArray("teamRefHonors");
                        // The list is cleared first, so a repeated reply rebuilds it rather than
                        // appending duplicates.
                        activity.teamRefHonors.clear();
                        if (null != teamRefHonors && teamRefHonors.length() > 0) {
                            for (int i = 0; i < teamRefHonors.length(); i++) {
                                TeamRefHonor refHonor = TeamRefHonorCreator.jsonToObject(teamRefHonors.getJSONObject(i));

                                // 添加月份
                                int idx = 0;
                                // Looks for an existing header whose releaseTime equals this
                                // medal's year-month. Headers store the year-month in releaseTime,
                                // so they are the entries expected to match. Headers are appended
                                // in order of first appearance, and each medal goes at the end of
                                // the list. For months A, B, A the result is [header A, medal 1,
                                // header B, medal 2, medal 3].
                                for (; idx < activity.teamRefHonors.size(); idx++) {
                                    if (refHonor.getReleaseTimeYearMonth().equals(activity.teamRefHonors.get(idx).getReleaseTime())) {
                                        break;
                                    }
                                }
                                if (idx == activity.teamRefHonors.size()) {
                                    TeamRefHonor monthRefHonor = new TeamRefHonor();
                                    monthRefHonor.setHonorType(0);
                                    monthRefHonor.setReleaseTime(refHonor.getReleaseTimeYearMonth());
                                    monthRefHonor.setReleaseTimeYearMonth(refHonor.getReleaseTimeYearMonth());
                                    activity.teamRefHonors.add(monthRefHonor);
                                }

                                // 添加勋章
                                refHonor.setHonorType(1);
                                activity.teamRefHonors.add(refHonor);
                            }
                        }
                        LogUtil.e(TAG, "全部:" + activity.teamRefHonors.toString());

                        // The adapter is notified only when items exist; an empty result just
                        // swaps in the empty text.
                        if (activity.teamRefHonors.size() > 0) {
                            activity.recyclerView.setVisibility(View.VISIBLE);
                            activity.tvTeamMedalEmpty.setVisibility(View.GONE);
                            activity.recyclerAdapter.notifyDataSetChanged();
                        } else {
                            activity.recyclerView.setVisibility(View.GONE);
                            activity.tvTeamMedalEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // 请求失败
                    if ("getTeamHonors".equals(func)) {
                        activity.showShortToast("加载失败");
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed; the list keeps whatever state it had reached.
                e.printStackTrace();
            }
            super.handleMessage(msg);

        }
    }
}
