/*
 * Shows one paginated ranking list, chosen by the integer type passed in the intent extras, and
 * lets the user open a ranked rider's profile or the ride behind an entry. initView picks the
 * title and buttons for that type and wires pull-to-refresh and load-more to getRanks. getRanks
 * sends the type-specific request and hands the shared handler, which parses the JSON reply string
 * and branches on its func field. The handler fills the adapter, clearing it only when the page
 * field is 0. For activity rankings it also fills the panel showing the user's own rank. A stream
 * reply opens the record detail screen.
 */
package com.mibelix.ibike.module.stream.record.rank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.rank.adapter.AreaRankItemAdapter;
import com.mibelix.ibike.module.stream.record.ui.RecordFriendActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordRouteActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankDetailActivity extends BaseActivity {

    private XListView rankListView = null;
    private TextView titleView = null;
    private AreaRankItemAdapter areaRankItemAdapter = null;
    private static final String TAG = "RankDetailActivity";
    /**
     * Zero-based page of the next or last request; refresh resets it to 0 and load-more increments
     * it.
     */
    int page = 0;
    /**
     * Read from the extras; it selects the title and buttons, the request sent by getRanks and
     * what a row click does.
     */
    int type = 0;
    /**
     * Sent as cityId, routeId, teamId or activityId depending on type, and also passed to the
     * route screen for type 10.
     */
    int id;
    String name;
    String slogon = "";
    private boolean hasAdView = false;
    private LinearLayout includeLinear;   //我的排名结果
    /**
     * -1 means no own rank is known, and toSetMyRank then hides the own-rank panel.
     */
    private int myRank = -1;
    private RecordSimple mRecord = null;
    /**
     * Stays -1 until getRanks runs for type 5 or 6; the handler passes it to the adapter for medal
     * replies.
     */
    public int typeInt = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_rank;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops this activity's reference to the anonymous handler, which itself refers back to
        // the activity.
        handler = null;
    }


    @Override
    protected void initParam() {
        super.initParam();
        // getExtras() must not be null; an absent "type" or "id" reads as 0, so a missing type
        // shows the yearly total ranking.
        this.type = getIntent().getExtras().getInt("type");
        this.id = getIntent().getExtras().getInt("id");
        this.name = getIntent().getExtras().getString("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatus();
        String texttitle = "";
        titleView = findViewById(R.id.rank_title_text);
        includeLinear = findViewById(R.id.ride_rank_result);
        includeLinear.setVisibility(View.GONE);
        ImageButton btnShare = findViewById(R.id.rank_title_btn_share);
        ImageButton btnRank = findViewById(R.id.rank_title_btn_rank);
        // Any type not listed leaves the title empty and the buttons as the layout defines them.
        switch (type) {
            case 2://市年度排名
                texttitle = name + "年度排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 3://市月度排名
                texttitle = name + "月度排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 0://国度排名
                texttitle = "年度总排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 5://日行千里勋章排名
                texttitle = "日行千里勋章排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 6://挑战珠峰勋章排名
                texttitle = "挑战珠峰勋章排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 1://月度排名
                texttitle = "月度总排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 4://好友排名
                texttitle = name + "排名";
                // Only the friend ranking also hides the search button.
                ImageButton btnSearch = findViewById(R.id.rank_title_btn_search);
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                break;
            case 10://线路排名
                texttitle = name + "线路排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.GONE);
                break;
            case 20://团队排名
                texttitle = name + "排名";
                btnShare.setVisibility(View.GONE);
                btnRank.setVisibility(View.VISIBLE);
                // Only the team ranking reads the slogan extra.
                slogon = getIntent().getStringExtra("slogon");
                break;
            case 200://活动排名
                texttitle = name + "成绩";
                btnShare.setVisibility(View.VISIBLE);
                btnRank.setVisibility(View.GONE);
                // The activity ranking shows the own-rank panel from the start; the handler hides
                // it again if the reply carries no rank.
                includeLinear.setVisibility(View.VISIBLE);
                break;
        }

        titleView.setText(texttitle);
        rankListView = findViewById(R.id.rank_list);
        rankListView.setPullLoadEnable(false);
        rankListView.setDividerHeight(0);
        rankListView.setPullRefreshEnable(true);
        rankListView.setCacheColorHint(0);
        rankListView.setFadingEdgeLength(0);
        rankListView.setFastScrollEnabled(false);
        // Together with onRefresh, this makes only the first refresh after setup pass def=true to
        // getRanks; every later refresh passes false.
        isAutoLoading = true;
        rankListView.setXListViewListener(new IXListViewListener() {
            public void onRefresh() {
                // A refresh always restarts from page 0, so the handler clears the adapter before
                // adding the reply's rows.
                RankDetailActivity.this.page = 0;
                if (isAutoLoading) {
                    getRanks(page, true, true);
                } else {
                    getRanks(page, false, true);
                }
                isAutoLoading = false;
            }

            public void onLoadMore() {
                RankDetailActivity.this.page += 1;
                // The field is passed after incrementing, so page 1 is requested after the first
                // page 0 load.
                getRanks(page, false, false);
                // Stops the footer at once rather than waiting for the reply; the handler calls
                // onload again when the reply arrives.
                onload();
            }
        });
        rankListView.setOnItemClickListener((parent, view, position, id) -> {
            // List positions run one higher than adapter indices, so the row at list position 1 is
            // adapter item 0.
            RecordSimple recordSimple = (RecordSimple) areaRankItemAdapter
                    .getItem(position - 1);
            // For route and medal rankings the row's record is fetched as a stream, and the
            // handler then opens its detail page.
            if (type == 10 || type == 5 || type == 6) {//线路排名、日行千里、珠峰排名
                //跳转路线排名、日行千里、珠峰勋章到单个record详情
                getOneStreamByRecord(recordSimple.getRecordId());
            } else {
                //个人分享页
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putLong("friendId", recordSimple.getUser().getAccountid());
                bd.putString("age", recordSimple.getUser().getAge() + "");
                bd.putString("nickname", recordSimple.getUser().getNickname());
                bd.putString("portrait", recordSimple.getUser().getPortrait());
                bd.putString("gender", recordSimple.getUser().getGender());
                // The "from" key is put explicitly as null.
                bd.putString("from", null);
                intent.putExtras(bd);
                intent.setClass(RankDetailActivity.this, PersonInfoTwoActivity.class);
                startActivity(intent);
            }
        });
        areaRankItemAdapter = new AreaRankItemAdapter(this);
        rankListView.setAdapter(areaRankItemAdapter);

        rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and touch scrolling set the adapter's busy flag; going idle clears it and
                // redraws every row.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        areaRankItemAdapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        areaRankItemAdapter.setFlagBusy(false);
                        areaRankItemAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        areaRankItemAdapter.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        loadingType = 0;
        page = 0;
        // The header height handed to the list is 60dp converted to pixels for this screen.
        rankListView.initLoad(ScreenUtil.dip2px(RankDetailActivity.this, 60.0F));
    }

    private void initStatus() {
        // On API levels at or above the checked version, the placeholder view is sized to the real
        // status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeView = findViewById(R.id.fake_status_bar);
            int height = ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fakeView.getLayoutParams();
            params.height = height;
            fakeView.setLayoutParams(params);
        }
    }

    /**
     * Needs both myRank and mRecord from an activity ranking reply; if either is missing the panel
     * is hidden and nothing else is touched.
     */
    private void toSetMyRank() {
        if (myRank == -1 || mRecord == null) {
            includeLinear.setVisibility(View.GONE);
            return;
        }
        includeLinear.setVisibility(View.VISIBLE);

        TextView rankV = includeLinear.findViewById(R.id.ride_area_rank_value);//排名
        TextView nameV = includeLinear.findViewById(R.id.ride_area_rank_item_name);//用户名
        ImageView genderV = includeLinear.findViewById(R.id.ride_area_rank_item_gender);//性别
        ImageView level = includeLinear.findViewById(R.id.ride_area_rank_level);//等级
        TextView cityV = includeLinear.findViewById(R.id.ride_area_rank_item_city);//城市
        ImageView headV = includeLinear.findViewById(R.id.ride_area_rank_item_head);//头像
        TextView pointV = includeLinear.findViewById(R.id.ride_area_rank_totalscore_value);//分数
        TextView dayKmV = includeLinear.findViewById(R.id.ride_area_rank_totaldistance_value);//距离
        TextView avgSpeedV = includeLinear.findViewById(R.id.ride_area_rank_avgspeed_value);//平均速度
        ImageView awardView = includeLinear.findViewById(R.id.ride_area_rank_item_award);

        // Ranks 1 to 3 get a medal image; every other rank hides the award view.
        if (myRank == 1) {
            awardView.setVisibility(View.VISIBLE);
            awardView.setImageResource(R.drawable.award_top1);
        } else if (myRank == 2) {
            awardView.setVisibility(View.VISIBLE);
            awardView.setImageResource(R.drawable.award_top2);
        } else if (myRank == 3) {
            awardView.setVisibility(View.VISIBLE);
            awardView.setImageResource(R.drawable.award_top3);
        } else {
            awardView.setVisibility(View.GONE);
        }
        rankV.setText(myRank + "");
        nameV.setText(mRecord.getUser().getNickname());
        GlideUtil.loadImageViewDefaultPortrait(this, mRecord.getUser().getPortrait(), headV);
        // Gender "1" shows the female icon; any other value, including null, shows the male icon.
        genderV.setImageResource("1".equals(mRecord.getUser().getGender()) ? R.drawable.female_icon_dark : R.drawable.male_icon_dark);
        LevelUtils.setLevelSmallIcon(mRecord.getUser().getLevel(), level);
        cityV.setText(mRecord.getUser().getCityName());
        pointV.setText(mRecord.getScore() + "");
        // Distance is divided by 1000, so metres become kilometres. Above 1000 km it is rounded to
        // 0 digits and shown as an int, so 1234567 gives 1234.567 and a whole number. Otherwise it
        // keeps two decimals, so 56789 gives 56.789 rounded to two places.
        dayKmV.setText(mRecord.getDistance() / 1000.0 > 1000.0 ? (int) PublicUtils.doubleRound(mRecord.getDistance() / 1000.0, 0) + "" : PublicUtils.doubleRound(mRecord.getDistance() / 1000.0, 2) + "");
        // Average speed is divided by 1000 and rounded to two decimals, the same scaling as
        // distance.
        avgSpeedV.setText(PublicUtils.doubleRound(mRecord.getAvgSpeed() / 1000.0, 2) + "");
    }

    /**
     * Ends both the refresh and load-more animations, since either may be running, and stamps the
     * refresh time.
     */
    private void onload() {// 完成刷新或加载
        if (rankListView != null) {
            rankListView.stopRefresh();
            rankListView.stopLoadMore();
            rankListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void btnBack_Click(View v) {
        finish();
    }

    public void btnSearchClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SearchUserActivity.class);
        startActivity(intent);
    }

    public void btnShareClick(View v) {
        // The share screen gets this activity through a static field set before it starts.
        ShareActivity.parent = this;
        Intent intent = new Intent();
        intent.setClass(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void btnToRouteClick(View v) {
        Intent intent = new Intent();
        // Only types 4 and 10 pick a target screen; type 10 also passes the route id and name.
        switch (type) {
            case 4:
                intent.setClass(this, RecordFriendActivity.class);
                break;
            case 10:
                intent.putExtra("routeId", id);
                intent.putExtra("routeName", name);
                intent.setClass(this, RecordRouteActivity.class);
                break;
        }
        startActivity(intent);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj means no reply was received, so the user sees a network error and the
            // list stops loading.
            if (msg.obj == null) {
                Toast.makeText(RankDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                onload();
                return;
            }
            String ret = (String) msg.obj;
            LogUtil.e(TAG, "ret:" + ret);
            String status = "";
            String func = "";
            try {
                JSONObject rtn = new JSONObject(ret);
                // A reply missing "status" or "func" throws here; the catch prints it and finally
                // still stops the list animations.
                status = rtn.getString("status");
                func = rtn.getString("func");
                if ("ok".equals(status)) {
                    if ("getRecordsByGlobalRank".equals(func)
                            || "getRecordsByCityRank".equals(func)
                            || "getRecordsByRouteRank".equals(func)
                            || "getRecordsByMonthRank".equals(func)
                            || "getRecordsByTeamRank".equals(func)
                            || "getRecordsByCityMonthRank".equals(func)
                            || "getRecordsByMedalRank".equals(func)
                            || "getRecordsByActivityRank".equals(func)
                            || "getRecordsByFriendRank".equals(func)) {
                        // Load-more stays enabled only while the server reports "YES" for more
                        // pages.
                        if ("YES".equals(rtn.getString("more"))) {
                            rankListView.setPullLoadEnable(true);
                        } else {
                            rankListView.setPullLoadEnable(false);
                        }
                        // The page field is read when the reply arrives, so the adapter is cleared
                        // only for a page 0 load and later pages append.
                        if (RankDetailActivity.this.page == 0) {
                            areaRankItemAdapter.clear();
                        }
                        // An ad is added only when both keys exist and the image URL is non-empty;
                        // a null link becomes "".
                        if (rtn.has("adImageUrl") && rtn.has("adLink")) {
                            String adImageUrl = rtn.getString("adImageUrl");
                            if (adImageUrl != null && !"".equals(adImageUrl)) {
                                String adLink = rtn.getString("adLink");
                                if (adLink == null) {
                                    adLink = "";
                                }
                                rankListView.addAdView(adImageUrl, 1, adLink);
                                hasAdView = true;
                            }
                        }
                        // For medal replies the adapter gets the typeInt that getRanks set for
                        // type 5 or 6.
                        if ("getRecordsByMedalRank".equals(func)) {//挑战勋章排名
                            areaRankItemAdapter.setType(typeInt);
                        }
                        // Each record object is parsed and appended in the order received, and one
                        // notify redraws the list afterwards.
                        JSONArray array = rtn.getJSONArray("records");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonOBj = array.getJSONObject(i);
                            RecordSimple record = RecordSimple.parseFramJSON(jsonOBj);
                            areaRankItemAdapter.addItem(record);
                        }
                        areaRankItemAdapter.notifyDataSetChanged();
                        if ("getRecordsByActivityRank".equals(func)) {
                            //myRank  myRecord
                            if (rtn.has("myRank")) {
                                myRank = rtn.getInt("myRank");
                                JSONObject jsonOBj = rtn.getJSONObject("myRecord");
                                mRecord = RecordSimple.parseFramJSON(jsonOBj);
                            }
                            // Without a rank this hides the panel shown since onCreate.
                            toSetMyRank();
                        }
                    } else if ("getOneStreamByRecord".equals(func)) {
                        // This reply answers getOneStreamByRecord and opens the detail page for
                        // the returned stream's id.
                        JSONObject selectStream = rtn.getJSONObject("stream");
                        Stream selectS = StreamCreator.parseFramJSON(selectStream);
                        toOneStreamPage(selectS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every parsed reply, including non-"ok" statuses and parse failures,
                // so the refresh header never stays spinning.
                onload();
            }
        }
    };

    /**
     * Only the stream id is passed on to RecordDetailActivity.
     */
    public void toOneStreamPage(Stream stream) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putLong("streamId", stream.getStreamId());
        intent.putExtras(bd);
        intent.setClass(this, RecordDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The page parameter shadows the field. def and showdlg pass straight through to the service.
     * Every reply goes to the shared handler.
     */
    public void getRanks(int page, boolean def, boolean showdlg) {
        UserService userService = new UserServiceImpl(this);
        // The token comes from the current user, so this needs getCurrentUser to return a user.
        User user = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("page", page + ""));
        // A type not listed here builds the parameters but sends no request.
        switch (type) {
            case 2: {//地级市年度排名
                params.add(new RequestParameter("cityId", id + ""));
                userService.getRecordsByCityRanks(params, def, showdlg, handler);
            }
            break;
            case 3: {//地级月度排名
                params.add(new RequestParameter("cityId", id + ""));
                userService.getRecordsByCityMonthRanks(params, def, showdlg, handler);
            }
            break;
            case 0://国度年度排名
                userService.getRecordsByGlobalRanks(params, def, showdlg, handler);
                break;
            case 1://国度月度排名
                userService.getRecordsByMonthRanks(params, def, showdlg, handler);
                break;
            case 4://好友排名
                userService.getRecordsByFriendRanks(params, def, showdlg, handler);
                break;
            case 10://线路排名
                params.add(new RequestParameter("routeId", id + ""));
                userService.getRecordsByRouteRanks(params, def, showdlg, handler);
                break;
            case 20://团队排名
                params.add(new RequestParameter("teamId", id + ""));
                userService.getRecordsByTeamRanks(params, def, showdlg, handler);
                break;
            case 200://活动排名
                params.add(new RequestParameter("activityId", id + ""));
                userService.getRecordsByActivityRanks(params, def, showdlg, handler);
                break;
            // Types 5 and 6 call the same service method and differ only in medalId and the
            // typeInt recorded for the handler.
            case 5://日行千里勋章排名
                params.add(new RequestParameter("medalId", 1062 + ""));
                userService.getRecordsByDayKmRanks(params, def, showdlg, handler);
                typeInt = 5;
                break;
            case 6://挑战珠峰勋章排名
                params.add(new RequestParameter("medalId", 1063 + ""));
                userService.getRecordsByDayKmRanks(params, def, showdlg, handler);
                typeInt = 6;
                break;
        }
    }

    /**
     * The value is sent as "recordId"; the row-click path passes the record id here.
     */
    public void getOneStreamByRecord(long streamId) {
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        String ton = "";
        ton = userService.getCurrentUser().getToken();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", ton));
        params.add(new RequestParameter("recordId", streamId + ""));
        // The second argument is the current connectivity check result, taken at call time.
        streamService.getOneStreamByRecord(params,
                NetUtil.isConnectInternet(this), true, handler);
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
