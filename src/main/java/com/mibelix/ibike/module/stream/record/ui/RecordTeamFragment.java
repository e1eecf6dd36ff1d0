/*
 * Shows a team's ride records as a paged list inside TeamInfoActivity, handing fetching and item
 * actions to a presenter and drawing whatever the presenter sends back. Loading starts in
 * onLazyInitView and on pull-to-refresh, both asking for the first page with -1 as the cursor;
 * load-more passes the stream id of the last item shown. The first result builds the real adapter,
 * which has the click and load-more listeners, and later results are appended to it. operatePos
 * keeps the row the user last touched, so later presenter callbacks (kudos, edits, deletion,
 * unsubscribing, activity results) change that row in place.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordTeamContract;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordTeamPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 入团的记录的界面
 */
public class RecordTeamFragment extends BaseRecycleFragment<RecordTeamContract.AbstractRecordTeamPresenter>
        implements RecordTeamContract.IRecordTeamView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the arguments under key "teamId"; it stays 0 if the bundle is missing or lacks the
     * key.
     */
    private int teamId;

    /**
     * Adapter position of the row whose child view was last clicked; -1 means none yet. Callbacks
     * check it against the adapter's current data size before use, because the list may have
     * shrunk or been rebuilt since the click.
     */
    private int operatePos = -1;

    @BindView(R.id.rv_record_team)
    RecyclerView rvRecordTeam;

    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private StreamAdapter streamAdapter;

    /**
     * True while a pull-refresh request is pending, so further pull gestures send no second
     * request; finishRefresh resets it.
     */
    private boolean isRefresh = false;
    /**
     * Makes initRecycleView run at most once; after that, results are appended even when the list
     * is empty again, for example after clearData.
     */
    private boolean hasInitRecyclerView = false;


    /**
     * Puts the team id in the arguments bundle, which getBundle reads back under the same key.
     */
    public static RecordTeamFragment newInstance(int teamId) {
        RecordTeamFragment recordTeamFragment = new RecordTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        recordTeamFragment.setArguments(bundle);
        return recordTeamFragment;
    }


    @Override
    public BasePresenter initPresenter() {
        return RecordTeamPresenter.newInstance(mActivity.getApplicationContext());
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            teamId = bundle.getInt("teamId", 0);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        // Placeholder adapter with an empty list and no listeners, so the loading, empty and error
        // views have somewhere to go before the first page arrives.
        List<Stream> streamList = new ArrayList<>();
        streamAdapter = new StreamAdapter(streamList);
        streamAdapter.setJournal(false);
        rvRecordTeam.setAdapter(streamAdapter);
        rvRecordTeam.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        //监听下拉刷新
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
                // Pull gestures made while a refresh is pending are ignored.
                if (!isRefresh) {
                    isRefresh = true;
                    // Cursor -1 asks for the first page; the last argument is false when NetUtil
                    // reports a connection and true otherwise.
                    if (NetUtil.isConnectInternet(mContext))
                        mPresenter.getStreamsByTeam(mContext, user, -1, teamId, false);
                    else
                        mPresenter.getStreamsByTeam(mContext, user, -1, teamId, true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast expects TeamInfoActivity as host; the callback passes results that activity
        // receives on to the presenter, with the operated stream or with null when operatePos is
        // out of range.
        TeamInfoActivity teamInfoActivity = (TeamInfoActivity) getActivity();
        if (teamInfoActivity != null)
            teamInfoActivity.setUpdateTeam((requestCode, resultCode, data) -> {
                if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                    mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
                } else
                    mPresenter.onActionResult(requestCode, resultCode, data, null);
            });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Pull-to-refresh stays off until updateContentList receives the first page.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(mContext))
            mPresenter.getStreamsByTeam(mContext, user, -1, teamId, false);
        else
            mPresenter.getStreamsByTeam(mContext, user, -1, teamId, true);
    }

    @Override
    public void updateContentList(List<Stream> streamList) {
        // Example: the first result of 10 streams finds an empty adapter and the flag unset, so it
        // builds the real adapter; the next result of 10 is appended, giving 20, and load-more is
        // marked complete.
        if (streamAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(streamList);
        } else {
            streamAdapter.addData(streamList);
            streamAdapter.loadMoreComplete();
        }
        setRefreshEnabled(true);
    }

    @Override
    public void initRecycleView(List<Stream> streamList) {
        // Replaces the placeholder; the list passed in becomes the adapter's data from here on.
        streamAdapter = new StreamAdapter(streamList, mActivity);
        //上拉加载
        streamAdapter.setOnLoadMoreListener(this, rvRecordTeam);
        streamAdapter.setJournal(false);
        rvRecordTeam.setAdapter(streamAdapter);
        rvRecordTeam.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        streamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores clicks whose position is no longer inside the current data.
            if (streamAdapter.getData().size() > position) {
                // Saved before dispatch so the presenter's later callbacks update this same row.
                operatePos = position;
                Stream stream = streamAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(stream);
                        break;
                    case R.id.img_record_item_add:
                        // need is 9 minus the current album count, matching the nine album slots
                        // handled below; for example, 6 albums leaves 3 to add.
                        int need = 9 - stream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick((TeamInfoActivity) getActivity(), need);
                        break;
                    case R.id.img_record_item_album_eight:
                        // Each album slot passes its zero-based index (slot one gives 0, slot nine
                        // gives 8) and whether the current user sent the record.
                        mPresenter.onAlbumEightClick(stream, 7, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_five:
                        mPresenter.onAlbumFiveClick(stream, 4, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_four:
                        mPresenter.onAlbumFourClick(stream, 3, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_nine:
                        mPresenter.onAlbumNineClick(stream, 8, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_one:
                        mPresenter.onAlbumOneClick(stream, 0, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_seven:
                        mPresenter.onAlbumSevenClick(stream, 6, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_six:
                        mPresenter.onAlbumSixClick(stream, 5, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_three:
                        mPresenter.onAlbumThreeClick(stream, 2, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_two:
                        mPresenter.onAlbumTwoClick(stream, 1, getIsMy(stream));
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(stream);
                        break;
                    // Tapping the record body and tapping the comment button both open the record
                    // detail.
                    case R.id.ll_record_item:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    case R.id.ll_record_item_kudos:
                        mPresenter.kudosRecord(stream, user, mContext);
                        break;
                    case R.id.ll_record_item_comment:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                }
            }
        });
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null)
            mAnimation.start();
        // The loading view is shown as the adapter's empty view, so it appears only while the list
        // has no items.
        streamAdapter.setEmptyView(loadingView);
    }


    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        // Retry always passes true as the last argument, whatever the connection state.
        mPresenter.getStreamsByTeam(mContext, user, -1, teamId, true);
    }


    @Override
    public void showEmptyView() {
        // Removes every child of emptyView's current parent before the adapter takes it, since a
        // view that still has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.record_team_data_empty));
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
        // Refresh stays off while the list is empty, until updateContentList turns it back on.
        setRefreshEnabled(false);
    }

    @Override
    public void showLoadMoreError() {
        streamAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        // With no items loaded, refresh stays in whatever state it was in; onLoadMoreRequested or
        // onLazyInitView may have turned it off.
        if (streamAdapter.getData().size() > 0)
            setRefreshEnabled(true);
        finishRefresh();
    }

    @Override
    public void showNetworkError() {
        // Retrying from this error view goes through onErrorViewClick.
        streamAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void clearData() {
        // The null check covers calls that arrive after onDestroy has dropped the adapter.
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    /**
     * 状态复原
     */
    private void finishRefresh() {
        // Acts only when a pull-refresh is pending; load-more results pass through without
        // touching the refresh indicator.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            streamAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (pullToRefresh != null)
            pullToRefresh.setEnabled(enable);
    }

    @Override
    public void updateStreamKudos(boolean isKudos) {
        // The kudos count is kept as a string. Liking turns "3" into "4"; unliking turns "1" into
        // "0", and "0" stays "0" instead of going negative.
        if (isKudos) {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("Y");
                int num = Integer.parseInt(stream.getKudosSize());
                stream.setKudosSize(String.valueOf(num + 1));
                streamAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("N");
                int num = Integer.parseInt(stream.getKudosSize());
                if (num - 1 > 0) {
                    stream.setKudosSize(String.valueOf(num - 1));
                } else {
                    stream.setKudosSize("0");
                }
                streamAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void updateOneStream(Stream stream) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // Replaces the whole item with the presenter's copy.
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(ArrayList<String> deleteList) {
        // deleteList holds photo ids as strings, matched against String.valueOf of each album's
        // id.
        if (operatePos > -1 && operatePos < streamAdapter.getData().size() && deleteList != null && deleteList.size() > 0) {
            Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> albums = stream.getAlbumsAll();
            for (int i = 0; i < deleteList.size(); i++) {
                for (int j = 0; j < albums.size(); j++) {
                    String photoId = String.valueOf(albums.get(j).getPhotoId());
                    if (photoId.equals(deleteList.get(i))) {
                        albums.remove(j);
                    }
                }
            }
            // The item type is reset to the number of albums left; for example, 5 albums with 2
            // removed gives 3.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // Later items shift up by one, so operatePos now points at the item that followed the
            // removed one.
            streamAdapter.getData().remove(operatePos);
            streamAdapter.notifyItemRemoved(operatePos);
        }
    }

    @Override
    public void unSubOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().get(operatePos).setSubed("N");
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateStream() {
        // Asks for the first page again (cursor -1); the response comes back through
        // updateContentList.
        mPresenter.getStreamsByTeam(mContext, user, -1, teamId, false);
    }

    private boolean getIsMy(Stream stream) {
        // Compares the account ids of the signed-in user and the record's sender; false when no
        // user is set.
        return user != null && user.getAccountid() == stream.getSender().getAccountid();
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh stays off while the next page loads; updateContentList, showLoadMoreError or
        // showNoMoreData (when items exist) turn it back on.
        setRefreshEnabled(false);
        //加载下一页
        Stream stream = streamAdapter.getData().get(streamAdapter.getData().size() - 1);
        mPresenter.getStreamsByTeam(mContext, user, stream.getStreamId(), teamId, true);
    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        Intent intent = new Intent(mActivity, clz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on with the operated stream when a row has been clicked, else with
        // null.
        if (operatePos > -1) {
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first, then the adapter's data is cleared and the reference
        // dropped, then Glide's memory cache is cleared and a garbage collection is requested.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        super.onDestroy();
        GlideUtil.clearMemory(getContext());
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_fragment_team;
    }
}
