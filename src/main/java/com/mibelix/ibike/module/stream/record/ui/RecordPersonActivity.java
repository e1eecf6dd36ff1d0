/*
 * Shows one account's stream records as a paged list, optionally limited to a start/end time range
 * and a journal mode, all read from the launching intent. The presenter does the loading; it calls
 * back into the view methods here, which fill, extend, empty or patch the adapter. The first page
 * is requested with a stream id of -1, and each later page with the id of the last loaded row. A
 * pull-to-refresh gesture or a type 1 StreamEvent reloads from -1. Clicking a row stores its index
 * in operatePos, and the presenter's later callbacks (kudos, edits, deletes, activity results) act
 * on that index.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordPersonContract;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.StreamEvent;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordPersonPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordPersonActivity extends BaseMvpCompatActivity<RecordPersonContract.AbstractRecordPersonPresenter>
        implements RecordPersonContract.IRecordPersonView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecordPersonActivity";
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.ll_un_load)
    LinearLayout llUnLoad;
    @BindView(R.id.tv_un_load_record)
    TextView tvUnLoadRecord;
    @BindView(R.id.tv_un_load_course)
    TextView tvUnLoadCourse;
    @BindView(R.id.rv_record_person)
    RecyclerView rvRecordPerson;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout pullToRefresh;

    /**
     * Starts as an empty adapter with no load-more listener; initRecycleView replaces it once the
     * first data arrives.
     */
    private StreamAdapter streamAdapter;

    /**
     * Optional time-range bounds passed through to every fetch; a null startTime on the user's own
     * page also turns on the stat button and the unuploaded-items banner.
     */
    private String endTime;
    private long friendId;
    /**
     * Index of the row last touched through a child click, or -1 before any click; the update and
     * delete callbacks check it against the list size before using it.
     */
    private int operatePos = -1;
    private String startTime;
    /**
     * True while a pull-to-refresh or event-driven reload is in flight; onRefresh ignores new
     * pulls while it is set, and finishRefresh clears it.
     */
    private boolean isRefresh = false;
    /**
     * Makes sure the adapter is rebuilt by initRecycleView only once; every later page is appended
     * instead.
     */
    private boolean hasInitRecyclerView = false;
    private boolean isMyPage = false;
    private boolean isJournal = false;

    @Override
    public BasePresenter initPresenter() {
        return RecordPersonPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Registered here and unregistered in onDestroy, so updateMoment receives events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getLong("friendId");
            isJournal = bundle.getBoolean("isJournal");
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            // The page is the user's own when the requested account id equals the signed-in
            // account id.
            isMyPage = user.getAccountid() == friendId;
            // The journal flag is given to the presenter before any fetch, so every request made
            // from initData on already knows the mode.
            mPresenter.setIsJournal(isJournal);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                RecordPersonActivity.this.finish();
            }

            @Override
            public void onTopBarRightClick(View v) {
                mPresenter.goToRecordStatActivity();
            }
        });
        // The right icon opens record statistics, and it appears only on the user's own page with
        // no start time and outside journal mode.
        if (isMyPage) {
            if (startTime == null && !isJournal) {
                topBar.setShowRightIv(true);
            } else {
                topBar.setShowRightIv(false);
            }
        } else {
            topBar.setShowRightIv(false);
        }
        // A placeholder adapter is attached at once so that showLoading and the error views have
        // an adapter to set their empty view on before data arrives.
        List<Stream> streams = new ArrayList<>();
        streamAdapter = new StreamAdapter(streams);
        streamAdapter.setJournal(isJournal);
        rvRecordPerson.setAdapter(streamAdapter);
        rvRecordPerson.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        //设置下拉刷新控件HeaderView偏移量计算逻辑
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        //开始监听
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    if (NetUtil.isConnectInternet(RecordPersonActivity.this)) {
                        //有网
                        mPresenter.getStreamByAccount(RecordPersonActivity.this, friendId, user, -1,
                                startTime, endTime, false);
                    } else {
                        //无网
                        mPresenter.getStreamByAccount(RecordPersonActivity.this, friendId, user, -1, startTime, endTime, true);
                    }
                }
            }
        });
    }

    /**
     * Loads the header info and the first page; pull-to-refresh stays disabled until
     * updateContentList or showNoMoreData turns it back on, so a pull can't overlap the initial
     * load.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter.getUserInfo(this, friendId);
        showLoading();
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            //有网
            mPresenter.getStreamByAccount(this, friendId, user, -1, startTime, endTime, false);
        } else {
            //无网
            mPresenter.getStreamByAccount(this, friendId, user, -1, startTime, endTime, true);
        }
    }

    /**
     * Reloads the first page with the flag set to true; used by the error-view retry and by
     * onNewIntent.
     */
    private void getStreamByAccount() {
        mPresenter.getStreamByAccount(this, friendId, user, -1, startTime, endTime, true);
    }

    /**
     * 显示正在加载的布局
     */
    @Override
    protected void showLoading() {
        if (mAnimation != null)
            mAnimation.start();
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        getStreamByAccount();
    }

    @Override
    public void updateContentList(List<Stream> streams) {
        // The first non-empty delivery into the placeholder builds a new adapter; after that,
        // pages are appended. If clearData empties the list after that point, later results are
        // still appended to the now-empty list.
        if (streamAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(streams);
        } else {
            streamAdapter.addData(streams);
        }
        setRefreshEnabled(true);
    }

    @Override
    public void initRecycleView(List<Stream> streams) {
        streamAdapter = new StreamAdapter(streams, getApplicationContext());
        streamAdapter.setOnLoadMoreListener(this, rvRecordPerson);
        streamAdapter.setJournal(isJournal);
        rvRecordPerson.setAdapter(streamAdapter);
        rvRecordPerson.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        streamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Guards against a click arriving for a position the data list no longer holds.
            if (streamAdapter.getData().size() > position) {
                operatePos = position;
                Stream stream = streamAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(stream);
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(stream);
                        break;
                    // The nine album slots pass indexes 0 to 8, with a flag telling whether the
                    // signed-in user sent the stream.
                    case R.id.img_record_item_album_one:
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
                    case R.id.img_record_item_add:
                        // At most nine photos per record: a record with 4 photos lets the user add
                        // 9 - 4 = 5 more.
                        int canAddCount = 9 - stream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, canAddCount);
                        break;
                    case R.id.ll_record_item_kudos:
                        mPresenter.kudosRecord(stream, user, this);
                        break;
                    case R.id.ll_record_item: //详情
                    case R.id.ll_record_item_comment://评论
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showNetworkError() {
        streamAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        if (streamAdapter.getData().size() > 0)
            setRefreshEnabled(true);
        finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        streamAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    @Override
    public void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // The empty message differs for the user's own records and for another account's records.
        if (isMyPage) {
            tvLoadEmpty.setText(getResources().getString(R.string.record_data_empty));
        } else {
            tvLoadEmpty.setText(getResources().getString(R.string.record_friend_data_empty));
        }
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
        setRefreshEnabled(false);
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomLoadingDialog(msg);
    }


    //// ---------------------------------------- load more --------------------------------------------------------

    /**
     * 加载更多记录
     */
    @Override
    public void onLoadMoreRequested() {
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
        }
        setRefreshEnabled(false);
        if (mPresenter != null && streamAdapter != null) {
            mPresenter.getStreamByAccount(RecordPersonActivity.this, friendId, user,
                    streamAdapter.getData().get(streamAdapter.getData().size() - 1).getStreamId()
                    , startTime, endTime, true);
        }
    }

    @Override
    public void getStreamByAccount(long streamId) {
        if (mPresenter != null && streamAdapter != null) {
            mPresenter.getStreamByAccount(RecordPersonActivity.this, friendId, user, streamId
                    , startTime, endTime, true);
        }
    }

    @Override
    public void setRecordPersonTitle(String text) {
        topBar.setCenterText(text);
    }

    @Override
    public void clearData() {
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            // The backing list is cleared and the adapter is notified so the view drops its rows.
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    /**
     * Acts only while a refresh is marked as in progress: it stops the header animation, clears
     * the flag and turns load-more back on.
     */
    private void finishRefresh() {
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            streamAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enable);
        }
    }

    @Override
    public void goToJournalActivity(Stream bikeMoment) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", bikeMoment);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateStreamKudos(boolean isLike) {
        if (isLike) {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("Y");
                stream.setKudosSize(String.valueOf(Integer.parseInt(stream.getKudosSize()) + 1));
                streamAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("N");
                int kudosCount = Integer.parseInt(stream.getKudosSize()) - 1;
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
    public void updateOneStreamTop(boolean istop) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().get(operatePos).setTop(istop);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(ArrayList<String> deletePhotoIds) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            if (deletePhotoIds != null && deletePhotoIds.size() > 0) {
                Stream stream = streamAdapter.getData().get(operatePos);
                List<Album> albums = stream.getAlbumsAll();
                for (int j = 0; j < deletePhotoIds.size(); j++) {
                    for (int i = 0; i < albums.size(); i++) {
                        if (String.valueOf(albums.get(i).getPhotoId()).equals(deletePhotoIds.get(j))) {
                            albums.remove(i);
                        }
                    }
                }
                stream.setItemType(stream.getAlbumsAll().size());
                streamAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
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
    protected void onResume() {
        super.onResume();
        if (isMyPage && startTime == null) {
            RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());
            recordUploader.setRecordUploadListener(null);
            boolean isShowUnload = false;
            int unloadRecordCount = recordUploader.checkUploadRecord();
            if (unloadRecordCount > 0) {
                tvUnLoadRecord.setVisibility(View.VISIBLE);
                String text = "有 " + unloadRecordCount + " 条未上传记录！点击查看 >>>";
                tvUnLoadRecord.setText(text);
                isShowUnload = true;
            } else {
                tvUnLoadRecord.setVisibility(View.GONE);
                tvUnLoadRecord.setText("");
            }

            // Course uploads come from userManager, not from the record uploader, so both sources
            // are checked before the outer banner's visibility is decided.
            List unloadCourseList = userManager.getUnTrainCourseUploads();
            if (unloadCourseList != null && unloadCourseList.size() > 0) {
                tvUnLoadCourse.setVisibility(View.VISIBLE);
                String text = "有 " + unloadCourseList.size() + " 条未上传课程训练！点击查看 >>>";
                tvUnLoadCourse.setText(text);

                isShowUnload = true;
            } else {
                tvUnLoadCourse.setVisibility(View.GONE);
                tvUnLoadCourse.setText("");
            }
            if (isShowUnload) {
                llUnLoad.setVisibility(View.VISIBLE);
            } else {
                llUnLoad.setVisibility(View.GONE);
            }
        }
    }

    private boolean getIsMy(Stream stream) {
        // False when no user is signed in; otherwise compares the signed-in account id with the
        // sender's account id.
        return user != null && user.getAccountid() == stream.getSender().getAccountid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The presenter gets the result together with the row last clicked, since the screens it
        // opens start from item clicks.
        mPresenter.onActionResult(requestCode, resultCode, intent, streamAdapter.getItem(operatePos));
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @OnClick({R.id.tv_un_load_course, R.id.tv_un_load_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_un_load_course:
                mPresenter.goToUnUploadCourseListActivity();
                break;
            case R.id.tv_un_load_record:
                mPresenter.goToUnUploadRecordListActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            getStreamByAccount();
        }
    }

    @Subscribe
    public void updateMoment(StreamEvent event) {
        switch (event.getType()) {
            // refresh the stream list
            case 1:
                LogUtil.e(TAG, "EVENT_REFRESH_STREAM_LIST !!! ");
                isRefresh = true;
                if (NetUtil.isConnectInternet(this)) {
                    //有网
                    mPresenter.getStreamByAccount(this, friendId, user, -1,
                            startTime, endTime, false);
                } else {
                    //无网
                    mPresenter.getStreamByAccount(this, friendId, user, -1, startTime, endTime, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_person;
    }
}
