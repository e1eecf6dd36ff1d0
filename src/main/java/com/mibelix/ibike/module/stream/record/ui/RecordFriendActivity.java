/*
 * Shows a paged feed of friends' stream posts, loaded through the presenter and drawn by a
 * StreamAdapter in a RecyclerView under a pull-to-refresh layout. initData starts the first load.
 * The presenter answers through view callbacks such as updateContentList, showEmptyView,
 * showNoMoreData and showNetworkError, which also switch pull-to-refresh on or off. Item taps
 * store the row in operatePos and hand the item to the presenter, whose later results (kudos,
 * edits, deletion, activity results) are applied back to that same row. Load-more pages from the
 * id of the last shown stream, while a pull refresh, or onResume with StreamConstant.streamUpdate
 * set, reloads from cursor -1.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.contract.stream.record.RecordFriendContract;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordFriendPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友社交流view
 */
public class RecordFriendActivity extends BaseMvpCompatActivity<RecordFriendContract.AbstractRecordFriendPresenter> implements RecordFriendContract.IRecordFriendView, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "RecordFriendActivity";

    @BindView(R.id.rv_record_friend)
    RecyclerView rvRecordFriend;

    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private StreamAdapter streamAdapter;

    /**
     * Index of the row whose child view was last tapped; -1 until the first tap. Every row-update
     * callback checks it against the current list size before using it.
     */
    private int      operatePos        = - 1;
    /**
     * True while a pull refresh is in flight; it blocks repeat refresh requests and lets
     * finishRefresh act only on refreshes the pull listener started.
     */
    private boolean  isRefresh         = false;
    /**
     * Set once the first batch has replaced the placeholder adapter, so later batches are appended
     * instead, including those that arrive after clearData empties the list.
     */
    private boolean  hasInitRecyclerView = false;

    @Override
    public BasePresenter initPresenter() {
        return RecordFriendPresenter.newInstance(getApplicationContext());
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initFakeStatusBar();
        // An empty adapter is installed here so that showLoading in initData has an adapter to
        // attach the loading view to before any data arrives; initRecycleView later swaps it out.
        List<Stream> streamList = new ArrayList<>();
        streamAdapter = new StreamAdapter(streamList);
        streamAdapter.setJournal(false);
        rvRecordFriend.setAdapter(streamAdapter);
        rvRecordFriend.setLayoutManager(new WrapContentLinearLayoutManager(this));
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
                // Pulls are ignored while a refresh is still pending; finishRefresh clears the
                // flag. Both branches start from cursor -1, and the last argument is true only
                // when no internet connection is detected.
                if (!isRefresh) {
                    isRefresh = true;
                    if (NetUtil.isConnectInternet(RecordFriendActivity.this)) {
                        mPresenter.getStreamsByFriend(RecordFriendActivity.this, user, - 1L, false);
                    } else {
                        mPresenter.getStreamsByFriend(RecordFriendActivity.this, user, - 1L, true);
                    }
                }
            }
        });
    }


    private void initFakeStatusBar() {
        // Only on VANILLA_ICE_CREAM and later, the fake_status_bar placeholder is resized to the
        // status bar height; the cast assumes it sits in a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View statusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = statusBarHeight;
            statusBar.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pull-to-refresh stays off until the first answer arrives; updateContentList and the
        // error or empty callbacks decide its state from then on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getStreamsByFriend(this, user, - 1L, false);
        } else {
            mPresenter.getStreamsByFriend(this, user, - 1L, true);
        }
    }


    @Override
    public void updateContentList(List<Stream> streamList) {
        // The first batch rebuilds the adapter through initRecycleView, which is where the
        // load-more and child-click listeners are attached; every later batch is appended to the
        // existing data.
        if (streamAdapter.getData().size() == 0 && ! hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(streamList);
        } else {
            streamAdapter.addData(streamList);
        }
        setRefreshEnabled(true);
    }

    /**
     * 初始化流适配器和控件
     * @param streamList 流信息集合
     */
    @Override
    public void initRecycleView(List<Stream> streamList) {
        // This adapter replaces the placeholder from initView, so the listeners must be set on it
        // here rather than earlier.
        streamAdapter = new StreamAdapter(streamList, this);
        streamAdapter.setOnLoadMoreListener(this, rvRecordFriend);
        streamAdapter.setJournal(false);
        rvRecordFriend.setAdapter(streamAdapter);
        rvRecordFriend.setLayoutManager(new WrapContentLinearLayoutManager(this));
        streamAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Each tap first stores the row in operatePos so the presenter's later callbacks
            // update this row. Taps whose position is no longer inside the data are dropped.
            if (streamAdapter.getData().size() > position) {
                operatePos = position;
                Stream item = streamAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(item);
                        break;
                    case R.id.img_record_item_album_one:
                        // The second argument is the slot index, 0 for the first album through 8
                        // for the ninth.
                        mPresenter.onAlbumOneClick(item, 0, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_two:
                        mPresenter.onAlbumTwoClick(item, 1, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_three:
                        mPresenter.onAlbumThreeClick(item, 2, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_four:
                        mPresenter.onAlbumFourClick(item, 3, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_five:
                        mPresenter.onAlbumFiveClick(item, 4, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_six:
                        mPresenter.onAlbumSixClick(item, 5, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_seven:
                        mPresenter.onAlbumSevenClick(item, 6, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_eight:
                        mPresenter.onAlbumEightClick(item, 7, getIsMy(item));
                        break;
                    case R.id.img_record_item_album_nine:
                        mPresenter.onAlbumNineClick(item, 8, getIsMy(item));
                        break;
                    case R.id.img_record_item_add:
                        // A post holds up to nine albums, so with 3 albums the presenter is told 6
                        // more can be added.
                        int number = 9 - item.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, number);
                        break;
                    case R.id.ll_record_item:
                    case R.id.ll_record_item_comment:
                        mPresenter.goToRecordDetailActivity(item);
                        break;
                    case R.id.ll_record_item_kudos:
                        mPresenter.kudosRecord(item, user, this);
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(item);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // Relies on streamAdapter being non-null, which initView guarantees before initData calls
        // this.
        streamAdapter.setEmptyView(loadingView);
    }


    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        // Retries from cursor -1 with the last argument true, the same value used when offline.
        mPresenter.getStreamsByFriend(this, user, - 1L, true);
    }

    @Override
    public void showEmptyView() {
        // A view may have only one parent, so emptyView is detached by clearing whatever holds it
        // before the adapter takes it. Pull-to-refresh is then turned off.
        ViewGroup vg = (ViewGroup) emptyView.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.record_data_empty));
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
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
        // Refresh is re-enabled only when rows are shown; with an empty list it keeps its current
        // state.
        if (streamAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }

    @Override
    public void showNetworkError() {
        streamAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }



    @Override
    public void clearData() {
        // Empties the list in place while hasInitRecyclerView stays true, so the next
        // updateContentList appends into this same adapter.
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }


    private void finishRefresh() {
        // Acts only on refreshes started by the pull listener. It resets isRefresh so the next
        // pull can load again, and turns load-more back on.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            streamAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void updateStreamKudos(boolean isKudosed) {
        // Kudos counts are kept as strings. Liking turns "4" into "5". Unliking turns "4" into
        // "3", and a result of zero or less, as from "0", is stored as "0".
        if (isKudosed) {
            if (operatePos > - 1 && operatePos < streamAdapter.getData().size()) {
                Stream itemStream = streamAdapter.getData().get(operatePos);
                itemStream.setKudosed("Y");
                String kudosNum = itemStream.getKudosSize();
                itemStream.setKudosSize(String.valueOf(Integer.parseInt(kudosNum) + 1));
                streamAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > - 1 && operatePos < streamAdapter.getData().size()) {
                Stream itemStream = streamAdapter.getData().get(operatePos);
                itemStream.setKudosed("N");
                String kudosNum = itemStream.getKudosSize();
                int kudosLike = Integer.parseInt(kudosNum) - 1;
                if (kudosLike > 0) {
                    itemStream.setKudosSize(String.valueOf(kudosLike));
                } else {
                    itemStream.setKudosSize("0");
                }
                streamAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void updateOneStream(Stream stream) {
        if (operatePos > - 1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }


    @Override
    public void updateOneStream(ArrayList<String> selectedList) {
        // Removes from the tapped post each album whose photo id, as a string, equals one of the
        // selected ids. It then sets the item type to the remaining album count so the row's type
        // follows that count.
        if (operatePos > - 1 && operatePos < streamAdapter.getData().size() && selectedList != null && selectedList.size() > 0) {
            Stream itemStream = streamAdapter.getData().get(operatePos);
            List<Album> originAlbumList = itemStream.getAlbumsAll();
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < originAlbumList.size(); j++) {
                    if (String.valueOf(originAlbumList.get(j).getPhotoId()).equals(selectedList.get(i))) {
                        originAlbumList.remove(j);
                    }
                }
            }
            itemStream.setItemType(itemStream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }


    @Override
    public void deleteOneStream() {
        if (operatePos > - 1 && operatePos < streamAdapter.getData().size()) {
            // The stream id is passed to ShareUtils.addOrDeleteTopStreamId with true before the
            // row is removed from the list.
            ShareUtils.addOrDeleteTopStreamId(RecordFriendActivity.this, "" + streamAdapter.getData().get(operatePos).getStreamId(), true);
            streamAdapter.getData().remove(operatePos);
            streamAdapter.notifyItemRemoved(operatePos);
        }
    }


    @Override
    public void unSubOneStream() {
        if (operatePos > - 1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().get(operatePos).setSubed("N");
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateStream() {
        // Reloads from cursor -1 with the last argument false, without checking connectivity.
        mPresenter.getStreamsByFriend(this, user, - 1L, false);
    }

    /**
     * True only when a user is logged in and is the post's sender, compared by account id; the
     * album click handlers receive this flag.
     */
    private boolean getIsMy(Stream item) {
        return user != null && user.getAccountid() == item.getSender().getAccountid();
    }

    @Override
    public void onLoadMoreRequested() {
        if (streamAdapter != null && mPresenter != null) {
            // Pages from the id of the last shown stream. Pull-to-refresh is disabled meanwhile
            // and comes back on in updateContentList, showLoadMoreError or showNoMoreData.
            streamAdapter.loadMoreComplete();
            setRefreshEnabled(false);
            mPresenter.getStreamsByFriend(this, user, streamAdapter.getData().get(streamAdapter.getData().size() - 1).getStreamId(), true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Hands the presenter the last tapped row, or null if no row has been tapped yet, before
        // the base class sees the result.
        if (operatePos > - 1) {
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.img_btn_back, R.id.img_btn_search, R.id.img_btn_publish_journal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.img_btn_search:
                mPresenter.goToSearchUserActivity();
                break;
            case R.id.img_btn_publish_journal:
                mPresenter.goToJournalCreateActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StreamConstant.streamUpdate is a static flag that other screens can set. It is cleared
        // before reloading so each time it is set causes one reload.
        if (StreamConstant.streamUpdate) {
            StreamConstant.streamUpdate = false;
            updateStream();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before the adapter's data is dropped, and Glide's memory
        // cache is cleared as well.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        LogUtil.e(TAG, "onDestroy");
        GlideUtil.clearMemory(this);
        super.onDestroy();
        //请求垃圾回收
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_friend;
    }

}
