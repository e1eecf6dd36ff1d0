/*
 * Shows the user's rank summary above a paged list of segments they rank on. initData asks the
 * presenter for the first page. The nine-argument updateContentList answers it by filling the
 * seven rank views and creating the list adapter. Later pages come through the adapter's load-more
 * listener and arrive in the one-list updateContentList. The adapter is created lazily by
 * whichever callback needs it first, so callbacks that may run before any page either check it for
 * null or create it over an empty list.
 */
package com.mibelix.ibike.module.stream.record.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.rank.RecordRankContract;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.stream.record.rank.adapter.RecordRankAdapter;
import com.mibelix.ibike.presenter.stream.record.rank.RecordRankPresenter;

import java.util.List;
import java.util.Map;

/**
 * My ranks (opened from the home feed): the rank summary (overall, month, city, city month,
 * friends, the two medal ranks) over the list of segments I rank on, paged by
 * RecordRankPresenter from getUserRanksWithSegments.
 */
public class RecordRankActivity extends BaseMvpCompatActivity<RecordRankPresenter>
        implements RecordRankContract.IRecordRankView {

    /**
     * Segment details are opened by class name, not by class reference. This string must stay the
     * activity's fully qualified name, or the launch in the item click finds no activity.
     */
    private static final String SEGMENT_INFO = "com.mibelix.ibike.module.segment.activity.SegmentInfoActivity";

    private RecyclerView recyclerView;
    private RecordRankAdapter adapter;
    /**
     * Matched by index to the values array in the nine-argument updateContentList.
     */
    private TextView[] rankViews;

    @Override
    public BasePresenter initPresenter() {
        return RecordRankPresenter.newInstance(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_rank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order here must stay that of the values array: index 0 is the global rank through
        // index 6, the 8848 medal rank. Swapping two views here shows each value under the wrong
        // label.
        rankViews = new TextView[]{findViewById(R.id.tv_rank_global), findViewById(R.id.tv_rank_month),
                findViewById(R.id.tv_rank_city), findViewById(R.id.tv_rank_city_month), findViewById(R.id.tv_rank_friend),
                findViewById(R.id.tv_rank_medal_500km), findViewById(R.id.tv_rank_medal_8848h)};
        recyclerView = findViewById(R.id.rv_record_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // user comes from the base activity. The first-page request is the one whose reply also
        // fills the rank header.
        mPresenter.getUserRanksWithSegmentsFirst(this, user, true);
    }

    @Override
    public void initRecycleView(List<Segment> segments) {
        adapter = new RecordRankAdapter(R.layout.ibike_module_rank_segment_list_item, segments);
        // Any child-view click in a row opens that row's segment, passing only its segment id.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            Segment segment = adapter.getItem(position);
            Intent intent = new Intent().setClassName(this, SEGMENT_INFO);
            intent.putExtra("segmentId", segment.getSegmentId());
            startNewActivity(intent);
        });
        // Each scroll to the end asks for the next page. The load-more state is ended by
        // updateContentList(List), showNoMoreData or showLoadMoreError, through loadMoreComplete,
        // loadMoreEnd or loadMoreFail.
        adapter.setOnLoadMoreListener(() -> mPresenter.getUserRanksWithSegments(this, user, true), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void clearData() {
        if (adapter != null) {
            // Empties the adapter's own list in place so the rows vanish on the refresh. With no
            // adapter yet, there is nothing to clear.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        tvLoadEmpty.setText(R.string.record_rank_empty);
        // The empty view hangs on the adapter, so an empty first reply creates one over an empty
        // list before setting it.
        if (adapter == null) {
            initRecycleView(new java.util.ArrayList<>());
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
    }

    @Override
    public void showNoMoreData() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showNetworkError() {
        // Same lazy creation as for the empty view. A click on errorView reaches onErrorViewClick,
        // which asks for the first page again.
        if (adapter == null) {
            initRecycleView(new java.util.ArrayList<>());
        }
        adapter.setEmptyView(errorView);
    }

    @Override
    public void showLoadMoreError() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void updateContentList(List<Segment> segments) {
        // Appends the next page. There is no null check here, so this relies on a first page
        // having already created the adapter.
        adapter.addData(segments);
        adapter.loadMoreComplete();
    }

    /** The first page: the presenter hands the seven rank values in this order, then team ranks. */
    @Override
    public void updateContentList(String globalRank, String monthRank, String cityRank, String cityMonthRank,
                                  String friendRank, String medal500KMRank, String medal8848HRank,
                                  List<Map<String, String>> ranks, List<Segment> segments) {
        // Packed in the same order as rankViews, so both arrays hold seven entries and index i of
        // one matches index i of the other.
        String[] values = {globalRank, monthRank, cityRank, cityMonthRank, friendRank, medal500KMRank, medal8848HRank};
        for (int i = 0; i < values.length; i++) {
            rankViews[i].setText(values[i]);
        }
        // The first reply creates the adapter. A later first-page reply, such as a retry, replaces
        // the whole list through setNewData instead of appending.
        if (adapter == null) {
            initRecycleView(segments);
        } else {
            adapter.setNewData(segments);
        }
    }

    @Override
    protected void onErrorViewClick(View view) {
        // Starts over from the first page, header included, rather than retrying only the failed
        // load.
        mPresenter.getUserRanksWithSegmentsFirst(this, user, true);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
