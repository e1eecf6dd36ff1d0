/*
 * Shows one account's stream records as a paged list, fetched through the presenter and drawn by
 * StreamAdapter. initView installs an empty adapter so loading, empty and error views have
 * somewhere to go. The first result replaces it in initRecycleView, and later pages are appended
 * using the last item's stream id as the cursor. A child-view click stores its row in operatePos,
 * and the presenter's later callbacks (kudos, top, album removal, delete, unsubscribe) patch that
 * row. Reloads are triggered over EventBus, and the host is told to enable or stop its refresh
 * through HomeEvent types -1002 and -1001.
 */
package com.mibelix.ibike.module.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordPersonContract;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.StreamEvent;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordPersonPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的记录
public class HomeMineFragment extends BaseRecycleFragment<RecordPersonContract.AbstractRecordPersonPresenter>
        implements RecordPersonContract.IRecordPersonView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "HomeMineFragment";
    @BindView(R.id.recyclerView)
    RecyclerView rvRecordPerson;
    private StreamAdapter streamAdapter;
    /**
     * Row of the last clicked item, or -1 before any click; each position-based update checks it
     * against the current list size before touching data.
     */
    private int operatePos = -1;    //当前操作的记录的 position
    /**
     * Set on the first updateContentList that finds the list empty, so only that call builds the
     * real adapter and every later call appends instead.
     */
    private boolean hasInitRecyclerView = false;    //是否已初始化 recyclerView
    /**
     * Target account for every fetch; it is saved in onSaveInstanceState because a recreated
     * fragment goes through the no-argument constructor and loses it.
     */
    private long friendId;//好友id

    private boolean isJournal = false;
    /**
     * Raised when an event starts a reload, and consumed by postStopRefreshEvent so the host gets
     * exactly one stop event per reload.
     */
    private boolean refresh;

    private int mDy = 0;
    /**
     * Screen height in pixels, read in initView.
     */
    private int mHeight = 0;

    public HomeMineFragment() {}

    public HomeMineFragment(long friendId) {
        this.friendId = friendId;
    }


    public static Fragment newInstance(long friendId) {
        return new HomeMineFragment(friendId);
    }

    @Override
    public BasePresenter initPresenter() {
        return RecordPersonPresenter.newInstance();
    }


    @Override
    public int getLayoutId() {
        return R.layout.record_home_person;
    }


    @Override
    public void initParam() {
        super.initParam();
        // The presenter learns the journal mode before any fetch; the EventBus registration is
        // undone in onDestroy.
        mPresenter.setIsJournal(isJournal);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onLazyInitView reads back.
        outState.putLong("friendId", friendId);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LogUtil.e(TAG, "onLazyInitView!!!!!!!!!");
        //在这里完成 fragment 状态的恢复
        if (savedInstanceState != null) {
            // Restore friendId before the first fetch below, otherwise a recreated fragment would
            // load with the default 0.
            friendId = savedInstanceState.getLong("friendId");
            LogUtil.e(TAG, "fragment 被异常销毁了，走的是无参构造器，当前保存的 friendId:" + friendId);
        }
        //获取我的记录
        if (NetUtil.isConnectInternet(mContext)) {
            // Start id -1 is passed where load-more passes the last item's id; the final flag is
            // false when online and true when offline.
            mPresenter.getStreamByAccount(mContext, friendId, user, -1, false);
        } else {
            mPresenter.getStreamByAccount(mContext, friendId, user, -1, true);
        }

    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Placeholder adapter with no load-more listener, used only until initRecycleView swaps in
        // the adapter holding the first page.
        mHeight = ScreenUtils.getScreenHeight();
        List<Stream> streams = new ArrayList<>();
        streamAdapter = new StreamAdapter(streams);
        streamAdapter.setJournal(isJournal);
        rvRecordPerson.setAdapter(streamAdapter);
        rvRecordPerson.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rvRecordPerson.setNestedScrollingEnabled(true);

        rvRecordPerson.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Always asks for the first page with the flag false, whatever the connection state; used by
     * the error-view retry and the "updateMyStream" message.
     */
    private void getStreamByAccount() {
        mPresenter.getStreamByAccount(mContext, friendId, user, -1, false);
    }

    @Override
    protected void onErrorViewClick(View v) {
        getStreamByAccount();
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // Loading view is set as the adapter's empty view, so it shows only while the list has no
        // items.
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    public void updateContentList(List<Stream> dataList) {
        // First call: adapter empty and flag false, so the whole adapter is rebuilt from dataList.
        // After clearData the list is empty again but the flag is already true, so new data is
        // appended and load-more is marked complete.
        if (streamAdapter.getData().isEmpty() && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(dataList);
        } else {
            streamAdapter.addData(dataList);
            streamAdapter.loadMoreComplete();
        }
        // Posts HomeEvent -1002 carrying "true" after every delivered page.
        setRefreshEnabled(true);
        LogUtil.e("HomeRecommendFragment", "mime fragment updateContentList:" + dataList.size());
    }

    @Override
    public void setRecordPersonTitle(String targetName) {
    }

    @Override
    public void initRecycleView(List<Stream> dataList) {
        // A new adapter instance, so the load-more listener, journal mode and click listener below
        // must be attached to it again.
        streamAdapter = new StreamAdapter(dataList, mContext);
        streamAdapter.setOnLoadMoreListener(this, rvRecordPerson);
        streamAdapter.setJournal(isJournal);
        rvRecordPerson.setAdapter(streamAdapter);
        rvRecordPerson.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rvRecordPerson.setNestedScrollingEnabled(true);


        // recyclerview 点击事件监听
        streamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 防止绑定数据出错导致的数组溢出
            if (streamAdapter.getData().size() <= position) {
                return;
            }
            // Stored before dispatch so results coming back from the presenter update this same
            // row.
            operatePos = position;
            final Stream stream = streamAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_record_item_head:
                    //去个人详情
                    mPresenter.onRecordPortraitClick(stream);
                    break;
                case R.id.ll_record_item_location:
                    //去地点详情
                    mPresenter.onRecordLocationClick(stream);
                    break;
                case R.id.ll_record_item:
                case R.id.ll_record_item_comment:
                    //去详情
                    mPresenter.goToRecordDetailActivity(stream);
                    break;
                case R.id.img_record_item_album_one:
                    // Album views pass their slot index 0 to 8, plus whether the record's sender
                    // is the logged-in user.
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
                    //添加图片
                    int picCount = 9 - stream.getAlbumsAll().size();
                    mPresenter.onRecordAddAlbumClick(this, picCount);
                    break;
                case R.id.ll_record_item_kudos:
                    // The result comes back through updateStreamKudos, which uses the stored
                    // operatePos.
                    mPresenter.kudosRecord(stream, user, getActivity());
                    break;
                default:
            }
        });
    }

    @Subscribe
    public void updateMoment(HomeEvent event) {
        // Type 1003 reloads the first page; setting refresh makes the next error, empty, no-more
        // or clear callback post the stop event.
        if (event.getType() == 1003) {
            refresh = true;
            //获取我的记录
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getStreamByAccount(mContext, friendId, user, -1, false);
            } else {
                mPresenter.getStreamByAccount(mContext, friendId, user, -1, true);
            }
        }

    }

    @Subscribe
    public void updateMoment(StreamEvent event) {
        // Same reload as the HomeEvent handler, triggered by a StreamEvent of type 1.
        if (event.getType() == 1) {
            LogUtil.e(TAG, "EVENT_REFRESH_STREAM_LIST !!! ");
            refresh = true;
            //获取我的记录
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getStreamByAccount(mContext, friendId, user, -1, false);
            } else {
                mPresenter.getStreamByAccount(mContext, friendId, user, -1, true);
            }
        }

    }

    @Override
    public void showNetworkError() {
        streamAdapter.setEmptyView(errorView);
        // Each terminal state below posts the stop event, which only goes out if an event-driven
        // reload is pending.
        postStopRefreshEvent();
    }

    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        postStopRefreshEvent();
    }

    @Override
    public void showLoadMoreError() {
        streamAdapter.loadMoreFail();
        postStopRefreshEvent();
    }

    @Override
    public void showEmptyView() {
        // A view can have only one parent, so emptyView is detached from any previous one before
        // being set again; removeAllViews also drops every other child of that parent.
        ViewGroup parent2 = (ViewGroup) emptyView.getParent();
        if (parent2 != null) {
            parent2.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.record_data_empty));
        streamAdapter.setEmptyView(emptyView);
        postStopRefreshEvent();
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomLoadingDialog(msg);
    }

    @Override
    public void startNewActivity(Class<?> activityClass, Intent intent,boolean needAnim) {

    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null && streamAdapter != null) {
            // Cursor is the stream id of the last loaded item, with the flag true.
            mPresenter.getStreamByAccount(mContext, friendId, user,
                    streamAdapter.getData().get(streamAdapter.getData().size() - 1).getStreamId(), true);
        }
    }

    @Override
    public void getStreamByAccount(long streamId) {
        if (mPresenter != null && streamAdapter != null) {
            //获取我的记录
            mPresenter.getStreamByAccount(mContext, friendId, user, streamId, true);
        }
    }

    @Override
    public void clearData() {
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            // Data is cleared in place on the adapter's own list, followed by a full redraw.
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        postStopRefreshEvent();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        HomeEvent homeEvent = new HomeEvent();
        LogUtil.e(TAG, "我的记录发来的 refresh");
        // -1002 asks the host to toggle its refresh; the enabled value travels as the string
        // "true" or "false".
        homeEvent.setType(-1002);
        homeEvent.setMessage(enabled + "");
        EventBus.getDefault().post(homeEvent);
    }

    public void postStopRefreshEvent() {
        if (refresh) {
            // Reset before posting, so repeated callbacks in the same cycle post nothing more.
            refresh = false;
            HomeEvent stopEvent = new HomeEvent();
            stopEvent.setType(-1001);
            EventBus.getDefault().post(stopEvent);
        }
    }

    @Override
    public void goToJournalActivity(Stream stream) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", stream);
        intent.putExtras(bundle);
        startNewActivityForResult(intent, -1);
    }

    @Override
    public void updateStreamKudos(boolean isAdd) {
        // Kudos count is stored as a string: adding parses and adds 1, for example "5" to "6".
        // Removing subtracts 1 but never goes below zero, so "1" and "0" both become "0".
        if (isAdd && operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            Stream stream = streamAdapter.getData().get(operatePos);
            stream.setKudosed("Y");
            stream.setKudosSize(String.valueOf(Integer.parseInt(stream.getKudosSize()) + 1));
            streamAdapter.notifyItemChanged(operatePos);
        } else if (!isAdd && operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            Stream stream = streamAdapter.getData().get(operatePos);
            stream.setKudosed("N");
            if ((Integer.parseInt(stream.getKudosSize()) - 1) > 0) {
                stream.setKudosSize(String.valueOf(Integer.parseInt(stream.getKudosSize()) - 1));
            } else {
                stream.setKudosSize("0");
            }
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(Stream stream) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // Replaces the clicked record with the one the presenter returned, keeping its row.
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStreamTop(boolean isTop) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().get(operatePos).setTop(isTop);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(ArrayList<String> ids) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // Null or empty id lists leave the record untouched.
            if (ids == null || ids.size() <= 0) {
                return;
            }
            Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> albums = stream.getAlbumsAll();

            for (int i = 0; i < ids.size(); i++) {
                for (int q = 0; q < albums.size(); q++) {
                    // Photo ids are compared as strings against the ids received.
                    if (String.valueOf(albums.get(q).getPhotoId()).equals(ids.get(i))) {
                        //如果找到了需要的，就删除
                        albums.remove(q);
                    }
                }
            }
            // Item type is set to the remaining album count after removal.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            LogUtil.e(TAG, "deleteOneStream  ------------------------------");
            // The list shrinks by one while operatePos keeps its value.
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


    private void updateStream() {
        LogUtil.e(TAG, "UPDATE  ------------------------------");
        getStreamByAccount();

    }

    @Subscribe
    public void updateStreamList(String message) {
        if ("updateMyStream".equals(message)) {
            updateStream();
        }
    }

    /**
     * 用户是否是自己
     */
    private boolean getIsMy(Stream item) {
        // False when no user is logged in; otherwise compares the sender's account id with the
        // user's.
        return user != null && user.getAccountid() == item.getSender().getAccountid();
    }


    @Override
    public void startNewActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startNewActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, activityClass);
        intent.putExtras(bundle);
        // The bundle's extras go onto an explicit intent for activityClass.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startNewActivityForResult(Class<?> activityClass, Intent intent, int requestCode, boolean needAnim) {
        intent.setClass(mContext, activityClass);
        startActivityForResult(intent, requestCode);
        if (needAnim) {
            // Enter animation only; 0 means no exit animation for the current activity.
            getActivity().overridePendingTransition(R.anim.activity_search_enter, 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter receives the row at operatePos before the base class handles the result.
        mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped first, then the adapter is emptied and nulled, so the null
        // checks in load-more and clearData skip any late calls.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        // Unregisters only if registered, which also covers a destroy that happens before
        // initParam ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GlideUtil.clearMemory(mContext);
        super.onDestroy();
        System.gc();
    }

}
