/*
 * Lists the stream items for one event and account in a pull-to-refresh list, and applies the
 * presenter's results back onto that list. Each load calls getStreamsByEvent with a cursor and a
 * final flag. The cursor is -1 on the first load, refresh and reload, and the last loaded stream's
 * id on paging. initData and onRefresh set the flag true when there is no connection; retry and
 * paging always pass true. The presenter answers through the view methods below, which build or
 * extend the list and swap the loading, empty or error views. operatePos remembers the last tapped
 * row so later callbacks and activity results change that row.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.contract.stream.record.RecordEventContract;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordEventPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecordEventActivity extends BaseMvpCompatActivity<RecordEventContract.AbstractRecordEventPresenter> implements RecordEventContract.IRecordEventView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecordEventActivity";
    private StreamAdapter streamAdapter;
    /**
     * Stays -1 until a row is tapped; every method that uses it checks it against the adapter's
     * current size first.
     */
    private int operatePos = -1;  //当前点击操作的stream
    /**
     * Set by onRefresh and cleared only in finishRefresh, so a second pull before the first result
     * arrives sends no new request.
     */
    private boolean isRefresh = false;
    /**
     * Makes initRecycleView run once; later lists, including those after clearData empties the
     * adapter, are appended to the existing adapter.
     */
    private boolean hasInitRecyclerView = false;
    private int activityId;
    private long accountId;

    @BindView(R.id.rv_record_event)
    RecyclerView rvRecordEvent;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    @Override
    public BasePresenter initPresenter() {
        return RecordEventPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        if (intent != null) {
            // Both ids stay 0 when the extras are absent, and 0 is then sent to the presenter as
            // is.
            activityId = intent.getIntExtra("activityId", 0);
            accountId = intent.getLongExtra("accountId", 0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initFakeStatusBar();
        // A placeholder adapter with an empty list lets showLoading set an empty view before any
        // data arrives; initRecycleView replaces it.
        List<Stream> streamList = new ArrayList<>();
        streamAdapter = new StreamAdapter(streamList);
        streamAdapter.setJournal(false);
        rvRecordEvent.setAdapter(streamAdapter);
        rvRecordEvent.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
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
                // Pulls that happen while a refresh is still pending are ignored until
                // finishRefresh resets the flag.
                if (!isRefresh) {
                    isRefresh = true;
                    if (NetUtil.isConnectInternet(RecordEventActivity.this)) {
                        mPresenter.getStreamsByEvent(RecordEventActivity.this, user, -1, accountId, activityId, false);
                    } else {
                        mPresenter.getStreamsByEvent(RecordEventActivity.this, user, -1, accountId, activityId, true);
                    }
                }
            }
        });
    }

    private void initFakeStatusBar() {
        // The fake status bar view is resized to the status bar height only on this SDK level and
        // newer; older versions keep the layout's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View tvFake = findViewById(R.id.fake_status_bar);
            int statusHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFake.getLayoutParams();
            layoutParams.height = statusHeight;
            tvFake.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pulling is blocked during the first load; updateContentList, showLoadMoreError or
        // showNoMoreData turn it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getStreamsByEvent(this, user, -1, accountId, activityId, false);
        } else {
            mPresenter.getStreamsByEvent(this, user, -1, accountId, activityId, true);
        }
    }

    @Override
    public void updateContentList(List<Stream> streamList) {
        // The first non-empty delivery into an empty adapter builds the real adapter; anything
        // after that, even into a cleared list, goes through addData.
        if (streamAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(streamList);
        } else {
            streamAdapter.addData(streamList);
        }
        setRefreshEnabled(true);
    }

    @Override
    public void initRecycleView(List<Stream> streamList) {
        // The new adapter takes over the delivered list, and paging is hooked up only here, so
        // load-more cannot fire before the first page.
        streamAdapter = new StreamAdapter(streamList, mContext);
        streamAdapter.setOnLoadMoreListener(this, rvRecordEvent);
        streamAdapter.setJournal(false);
        rvRecordEvent.setAdapter(streamAdapter);
        rvRecordEvent.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        streamAdapter.setOnItemChildClickListener((adapter, view, pos) -> {
            // Ignores taps whose position is no longer inside the data, for example after a
            // delete.
            if (streamAdapter.getData().size() > pos) {
                operatePos = pos;
                final Stream stream = streamAdapter.getItem(pos);

                switch (view.getId()) {
                    case R.id.img_record_item_add:
                        // at most 9 photos per record
                        int freeAlbumSize = 9 - stream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, freeAlbumSize);
                        break;
                    case R.id.ll_record_item_kudos:
                        mPresenter.kudosRecord(stream, user, this);
                        break;
                    case R.id.img_record_item_album_one:
                        // Each album slot passes its 0-based index (0 to 8) and whether the viewer
                        // sent this stream.
                        mPresenter.onAlbumOneClick(stream, 0, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_two:
                        mPresenter.onAlbumTwoClick(stream, 1, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_three:
                        mPresenter.onAlbumThreeClick(stream, 2, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_four:
                        mPresenter.onAlbumFourClick(stream, 3, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_five:
                        mPresenter.onAlbumFiveClick(stream, 4, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_six:
                        mPresenter.onAlbumSixClick(stream, 5, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_seven:
                        mPresenter.onAlbumSevenClick(stream, 6, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_eight:
                        mPresenter.onAlbumEightClick(stream, 7, getIsMy(stream));
                        break;
                    case R.id.img_record_item_album_nine:
                        mPresenter.onAlbumNineClick(stream, 8, getIsMy(stream));
                        break;
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(stream);
                        break;
                    // Tapping the row body or its comment area both open the detail page.
                    case R.id.ll_record_item:
                    case R.id.ll_record_item_comment:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(stream);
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
        // The loading view stays as the adapter's empty view until data is set or another empty
        // view replaces it.
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        // A retry after an error always passes true, without checking connectivity.
        mPresenter.getStreamsByEvent(this, user, -1, accountId, activityId, true);
    }

    @Override
    public void showEmptyView() {
        // An Android view can have only one parent, so emptyView is detached before it is given to
        // the adapter. removeAllViews also drops any sibling views in that parent.
        ViewGroup parentView = (ViewGroup) emptyView.getParent();
        if (parentView != null) {
            parentView.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.record_event_data_empty));
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
        // With nothing to show, pull to refresh stays off.
        setRefreshEnabled(false);
    }


    @Override
    public void showLoadMoreError() {
        // Marks the footer as failed so the user can trigger paging again, and turns pulling back
        // on after onLoadMoreRequested turned it off.
        streamAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }


    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        // Pulling is turned back on only when the list has items; an empty result keeps the state
        // left by earlier calls.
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
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }


    private void finishRefresh() {
        // Acts only while a pull refresh is pending, so calls from a first load or from paging
        // leave load-more and the header untouched.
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
    public void updateStreamKudos(boolean mustAdd) {  //更新stream消息
        if (mustAdd) {
            // Liking marks the row "Y" and adds one to the count kept as a string, so "3" becomes
            // "4".
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("Y");
                int kudosCount = Integer.parseInt(stream.getKudosSize()) + 1;
                stream.setKudosSize(String.valueOf(kudosCount));
                streamAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("N");
                int kudosCount = Integer.parseInt(stream.getKudosSize()) - 1;
                // Unliking clamps the count at zero, so both "1" and "0" end up as "0".
                if (kudosCount > 0) {
                    stream.setKudosSize(String.valueOf(kudosCount));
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
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }


    @Override
    public void updateOneStream(ArrayList<String> deleteId) {
        // An empty or null id list changes nothing.
        if (operatePos > -1 && operatePos < streamAdapter.getData().size() && deleteId != null && deleteId.size() > 0) {
            Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> albumList = stream.getAlbumsAll();

            for (int i = 0; i < deleteId.size(); i++) {
                for (int j = 0; j < albumList.size(); j++) {
                    // Photo ids are compared as strings against the ids the presenter returns.
                    if ((String.valueOf(albumList.get(j).getPhotoId())).equals(deleteId.get(i))) {
                        albumList.remove(j);
                    }
                }
            }
            // The item type is set to the number of photos left, so 5 photos with 2 deleted gives
            // type 3.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }


    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // notifyItemRemoved shifts the rows below. operatePos still points at the removed
            // slot, which now holds the next stream.
            streamAdapter.getData().remove(operatePos);
            streamAdapter.notifyItemRemoved(operatePos);
        }
    }


    @Override
    public void unSubOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            Stream stream = streamAdapter.getData().get(operatePos);
            stream.setSubed("N");
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateStream() {
        // Reloads from cursor -1 with the flag false, without clearing the list first.
        mPresenter.getStreamsByEvent(this, user, -1, accountId, activityId, false);
    }

    //判断是否是自己的动态
    private boolean getIsMy(Stream stream) {
        // Returns false when no user is set, and otherwise compares the viewer's account id with
        // the sender's.
        if (user == null || user.getAccountid() != stream.getSender().getAccountid()) {
            return false;
        }
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        if (streamAdapter == null || mPresenter == null) {
            return;
        }
        // Pulling is blocked while a page loads. The last loaded stream's id is the cursor for the
        // next page.
        streamAdapter.loadMoreComplete();
        setRefreshEnabled(false);
        mPresenter.getStreamsByEvent(
                this, user, streamAdapter.getData().get(streamAdapter.getData().size() - 1).getStreamId(), accountId, activityId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the presenter together with the last tapped stream, or null if no row
        // was tapped.
        if (operatePos > -1) {
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.img_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared static flag is reset before reloading, so each change set elsewhere causes
        // one reload here.
        if (StreamConstant.streamUpdate) {
            StreamConstant.streamUpdate = false;
            updateStream();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_event;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first. The adapter's list is then emptied and the adapter
        // dropped, and Glide's memory cache is cleared before the base teardown.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        GlideUtil.clearMemory(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
