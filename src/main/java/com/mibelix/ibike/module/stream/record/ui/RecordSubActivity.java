/*
 * Shows a paged, pull-to-refresh list of streams for the current user's subscriptions and serves
 * as the view side of a presenter pair. It asks RecordSubPresenter for pages, and the presenter
 * answers through view methods such as updateContentList, showEmptyView, showNoMoreData and
 * showNetworkError. A click on an item stores that row in operatePos, and the later kudos, update,
 * delete, unsubscribe and activity-result callbacks all act on that remembered row. isRefresh
 * stops refreshes from overlapping and is cleared only in finishRefresh. The activity registers
 * with EventBus in initParam and unregisters in onDestroy.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordSubContract;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.StreamEvent;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordSubPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordSubActivity extends BaseMvpCompatActivity<RecordSubContract.AbstractRecordSubPresenter>
        implements RecordSubContract.IRecordSubView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecordSubActivity";

    /**
     * The empty adapter built in initView gives showLoading and the empty and error views an
     * adapter to use before any data arrives. initRecycleView replaces it with the real one on the
     * first result.
     */
    private StreamAdapter streamAdapter;
    /**
     * Index of the last clicked row, or -1 before any click. Callbacks check it against the
     * current list size before using it, except onActivityResult, which only checks that it is
     * above -1.
     */
    private int operatePos = -1;//操作的位置
    /**
     * Set while a pull or event-driven reload is pending. onRefresh ignores new pulls while it is
     * true.
     */
    private boolean isRefresh = false;
    /**
     * Ensures initRecycleView runs at most once. Every later batch is appended to the existing
     * adapter, even after the list has been emptied.
     */
    private boolean hasInitRecyclerView = false;


    @BindView(R.id.rv_record_sub)
    RecyclerView rvRecordSub;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    @Override
    public BasePresenter initPresenter() {
        return RecordSubPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_sub;
    }

    @Override
    protected void initParam() {
        super.initParam();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This placeholder adapter starts empty and has no click or load-more listeners;
        // initRecycleView attaches those.
        List<Stream> streamList = new ArrayList<>();
        streamAdapter = new StreamAdapter(streamList);
        streamAdapter.setJournal(false);
        rvRecordSub.setAdapter(streamAdapter);
        rvRecordSub.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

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
                // A pull that arrives while a refresh is still pending is dropped; finishRefresh
                // resets the flag.
                if (!isRefresh) {
                    isRefresh = true;
                    // The same connectivity split as initData: the last argument is true when no
                    // internet connection is detected.
                    if (NetUtil.isConnectInternet(RecordSubActivity.this)) {
                        //第一次加载数据
                        mPresenter.getStreamsBySubFirst(RecordSubActivity.this, user, false);
                    } else {
                        mPresenter.getStreamsBySubFirst(RecordSubActivity.this, user, true);
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pulling stays disabled until the first result arrives. updateContentList,
        // showLoadMoreError, or showNoMoreData with rows present turn it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            //第一次加载数据
            mPresenter.getStreamsBySubFirst(this, user, false);
        } else {
            mPresenter.getStreamsBySubFirst(this, user, true);
        }
    }

    @Override
    public void updateContentList(List<Stream> streamList) {
        // The first batch builds the real adapter and later batches are appended. For example, two
        // batches of 10 give 20 rows, and the second arrives through addData. After clearData
        // empties the list, hasInitRecyclerView stops the next batch from rebuilding the adapter.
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
        // This replaces the placeholder, so an empty or loading view set on the old adapter is not
        // carried over to the new one.
        streamAdapter = new StreamAdapter(streamList, mContext);
        // Connects onLoadMoreRequested to scrolling near the end of the list.
        streamAdapter.setOnLoadMoreListener(RecordSubActivity.this, rvRecordSub);//加载更多
        streamAdapter.openLoadAnimation(1);//设置动画
        streamAdapter.setJournal(false);
        rvRecordSub.setAdapter(streamAdapter);
        rvRecordSub.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        streamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores a click reported for a position that is no longer in the list. Otherwise it
            // stores the row so later presenter callbacks can update it.
            if (streamAdapter.getData().size() > position) {
                operatePos = position;
                Stream targetStream = streamAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        //查看他人详情
                        mPresenter.onRecordPortraitClick(targetStream);
                        break;
                    case R.id.ll_record_item:
                    case R.id.ll_record_item_comment:
                        //查看详情
                        mPresenter.goToRecordDetailActivity(targetStream);
                        break;
                    case R.id.ll_record_item_kudos:
                        //赞或者取消
                        mPresenter.kudosRecord(targetStream, this.user, this);
                        break;
                    case R.id.ll_record_item_location:
                        //查看位置
                        mPresenter.onRecordLocationClick(targetStream);
                        break;
                    case R.id.img_record_item_add:
                        //添加更多相册
                        int canAddSize = 9 - targetStream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, canAddSize);
                        break;
                    // Each album slot passes its zero-based index, from 0 for the first to 8 for
                    // the ninth, plus whether the current user sent the stream.
                    case R.id.img_record_item_album_one:
                        mPresenter.onAlbumOneClick(targetStream, 0, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_two:
                        mPresenter.onAlbumTwoClick(targetStream, 1, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_three:
                        mPresenter.onAlbumThreeClick(targetStream, 2, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_four:
                        mPresenter.onAlbumFourClick(targetStream, 3, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_five:
                        mPresenter.onAlbumFiveClick(targetStream, 4, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_six:
                        mPresenter.onAlbumSixClick(targetStream, 5, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_seven:
                        mPresenter.onAlbumSevenClick(targetStream, 6, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_eight:
                        mPresenter.onAlbumEightClick(targetStream, 7, getIsMy(targetStream));
                        break;
                    case R.id.img_record_item_album_nine:
                        mPresenter.onAlbumNineClick(targetStream, 8, getIsMy(targetStream));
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
        // Sets the base class's loadingView as the adapter's empty view, so it appears only while
        // the list has no items.
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        // The retry always passes true, whereas initData and onRefresh choose the flag by checking
        // connectivity.
        mPresenter.getStreamsBySubFirst(this, user, true);
    }

    /**
     * 显示空View
     */
    @Override
    public void showEmptyView() {
        // Clearing the old parent detaches emptyView before setEmptyView adds it to the adapter,
        // because Android refuses to add a view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        tvLoadEmpty.setText(this.getResources().getString(R.string.record_sub_data_empty));
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
        // With nothing to show, pulling is switched off; a StreamEvent of type 1 can still trigger
        // a reload.
        setRefreshEnabled(false);
    }

    /**
     * 上拉加载更多出错
     */
    @Override
    public void showLoadMoreError() {
        // Marks the load-more footer as failed and ends any pending pull refresh.
        streamAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    /**
     * 无更多数据
     */
    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        // Pulling comes back only when rows exist, so an empty first result leaves it disabled.
        if (streamAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }

    /**
     * 发生网络错误
     */
    @Override
    public void showNetworkError() {
        //显示错误View
        streamAdapter.setEmptyView(errorView);
        // Unlike showLoadMoreError, this keeps pulling disabled, leaving onErrorViewClick as the
        // way to retry.
        setRefreshEnabled(false);
        finishRefresh();
    }

    /**
     * 清除数据
     */
    @Override
    public void clearData() {
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            // The adapter's list is emptied in place rather than replaced, so the next
            // updateContentList appends to this adapter.
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    private void finishRefresh() {
        // Acts only while a refresh is pending, so repeated calls from different callbacks stop
        // the indicator and re-enable load-more just once.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            streamAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // The null check turns this into a no-op when the layout field is not bound.
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void updateStreamKudos(boolean isKudos) {
        if (isKudos) {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("Y");
                // Kudos counts are stored as strings and must parse as integers, otherwise
                // parseInt throws NumberFormatException. For example, "5" becomes "6".
                int kudosSize = Integer.parseInt(stream.getKudosSize());
                stream.setKudosSize(String.valueOf(kudosSize + 1));
                streamAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("N");
                // Decrements with a floor at zero: "1" becomes "0", and "0" also stays "0" instead
                // of becoming "-1".
                int kudosSize = Integer.parseInt(stream.getKudosSize()) - 1;
                if (kudosSize > 0) {
                    stream.setKudosSize(String.valueOf(kudosSize));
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
            // Replaces the clicked row with the stream the presenter supplies and redraws only
            // that row.
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(ArrayList<String> deleteIds) {
        // Compares each id in deleteIds with each album's photo id, turned into a string, and
        // removes matches from the clicked stream's album list.
        if (operatePos > -1 && operatePos < streamAdapter.getData().size() && deleteIds != null && deleteIds.size() > 0) {
            Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> albumsAll = stream.getAlbumsAll();
            for (int i = 0; i < deleteIds.size(); i++) {
                for (int j = 0; j < albumsAll.size(); j++) {
                    Album album = albumsAll.get(j);
                    if(String.valueOf(album.getPhotoId()).equals(deleteIds.get(i))){
                        albumsAll.remove(j);
                    }
                }
            }

            // The row's item type follows the number of remaining photos; deleting one of three
            // sets it to 2.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // Notifying only this position lets the rows below shift up without rebinding the
            // whole list.
            streamAdapter.getData().remove(operatePos);
            streamAdapter.notifyItemRemoved(operatePos);
        }
    }

    @Override
    public void unSubOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            Stream stream = streamAdapter.getData().get(operatePos);
            // The subscription flag uses the same "Y"/"N" strings as the kudos flag.
            stream.setSubed("N");
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateStream() {
        // Reloads the first page with the online flag, without checking connectivity or setting
        // isRefresh.
        mPresenter.getStreamsBySubFirst(this, user, false);
    }

    private boolean getIsMy(Stream stream) {
        // True only when a user is present and has the same account id as the stream's sender;
        // stream.getSender() must be non-null.
        return user != null && user.getAccountid() == stream.getSender().getAccountid();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMoreRequested() {
        if (streamAdapter != null && mPresenter != null) {
            // Pulling is disabled while the next page loads so that a refresh cannot run at the
            // same time; the result callbacks turn it back on.
            streamAdapter.loadMoreComplete();
            setRefreshEnabled(false);
            mPresenter.getStreamsBySub(this, user, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the clicked stream to the presenter so results from screens opened from an item
        // reach that stream; before any click, null is passed.
        if (operatePos > -1) {
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the adapter's list is cleared and the field
        // nulled. The EventBus unregister pairs with the register in initParam and stops events
        // from reaching a destroyed activity.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        GlideUtil.clearMemory(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * EventBus calls this on the posting thread because no thread mode is given. Only type 1 acts:
     * it sets isRefresh so that finishRefresh later stops the indicator, and it reloads the first
     * page with the offline flag set when there is no connection.
     */
    @Subscribe
    public void updateMoment(StreamEvent event) {
        int type = event.getType();
        // 1: refresh the stream list
        if (type == 1) {
            LogUtil.e(TAG, "EVENT_REFRESH_STREAM_LIST !!! ");
            this.isRefresh = true;
            mPresenter.getStreamsBySubFirst(this, user, !NetUtil.isConnectInternet(this));
        }
    }
}
