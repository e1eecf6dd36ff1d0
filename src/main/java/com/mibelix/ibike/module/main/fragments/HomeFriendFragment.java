/*
 * Shows a paged list of friend streams in a RecyclerView and serves as the view side of a
 * presenter that loads them. Loading starts lazily on first display, and again when a HomeEvent of
 * type 1002 or the string "updateFriendStream" arrives over EventBus. Results come back through
 * updateContentList, which builds the real adapter once and appends after that. Item clicks store
 * the row in operatePos, and later presenter callbacks (kudos, edits, deletes, activity results)
 * act on that same row. Refresh state goes back out over EventBus as HomeEvent types -1001 and
 * -1002.
 */
package com.mibelix.ibike.module.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordFriendContract;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.stream.record.RecordFriendPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFriendFragment extends BaseRecycleFragment<RecordFriendContract.AbstractRecordFriendPresenter>  implements RecordFriendContract.IRecordFriendView, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "HomeFriendFragment";
    @BindView(R.id.recyclerView)
    RecyclerView rvRecordFriend;
    private StreamAdapter streamAdapter;
    /**
     * Index of the row last clicked, or -1 until a click happens. Each per-row callback checks it
     * against the current data size before using it.
     */
    private int operatePos = -1;
    /**
     * Set only by a type 1002 event, so that the stop-refresh event is posted just once per such
     * refresh.
     */
    private boolean isRefresh = false;
    /**
     * Guards the one-time adapter rebuild in updateContentList. It stays true after clearData, so
     * later results are appended.
     */
    private boolean hasInitRecyclerView = false;
    private QMUIEmptyView qmuiEmptyView;

    @Override
    public BasePresenter initPresenter() {
        return RecordFriendPresenter.newInstance(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_record_activity;
    }

    public static Fragment newInstance() {
        return new HomeFriendFragment();
    }


    @Override
    public void initParam() {
        super.initParam();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The fourth argument is false when online and true when offline. The -1 is passed where
        // load-more passes the last stream id.
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getStreamsByFriend(mContext, user, -1, false);
        } else {
            mPresenter.getStreamsByFriend(mContext, user, -1, true);
        }
    }

    protected void initView(View view, @Nullable final Bundle savedInstanceState) {
        // Placeholder adapter over an empty list, so the RecyclerView has an adapter before any
        // data arrives. initRecycleView replaces it.
        final List<Stream> recycleData = new ArrayList<>();
        streamAdapter = new StreamAdapter(recycleData);
        streamAdapter.setJournal(false);
        rvRecordFriend.setAdapter(streamAdapter);
        rvRecordFriend.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rvRecordFriend.setNestedScrollingEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void updateContentList(List<Stream> list) {
        // The first result on an empty, not-yet-built list rebuilds the adapter from that list.
        // Any later result is appended and ends the load-more spinner, including one that arrives
        // after clearData emptied the list.
        if (streamAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(list);
        } else {
            streamAdapter.addData(list);
            streamAdapter.loadMoreComplete();
        }
    }

    @Override
    public void initRecycleView(List<Stream> list) {
        // The new adapter takes the list passed in. The load-more listener is attached only here,
        // so paging works only after this first rebuild.
        streamAdapter = new StreamAdapter(list, mContext);
        streamAdapter.setOnLoadMoreListener(this, rvRecordFriend);
        streamAdapter.setJournal(false);
        rvRecordFriend.setAdapter(streamAdapter);
        rvRecordFriend.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // The lambda's operatePos is the clicked position. It is copied into the field so that
        // later presenter callbacks know which row to change.
        streamAdapter.setOnItemChildClickListener((adapter, view, operatePos) -> {
            // Clicks on positions past the end of the data are ignored.
            if (streamAdapter.getData().size() > operatePos) {
                HomeFriendFragment.this.operatePos = operatePos;
                Stream stream = streamAdapter.getItem(operatePos);
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(stream);
                        break;
                    case R.id.img_record_item_add:
                        // Nine minus the current album count is passed as how many more pictures
                        // may be added. For example, 3 albums gives 6.
                        int addLength = 9 - stream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, addLength);
                        break;
                    case R.id.img_record_item_album_one:
                        // Each album slot passes its zero-based index, 0 to 8, and whether the
                        // current user sent the stream.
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
                    case R.id.ll_record_item_kudos:
                        mPresenter.kudosRecord(stream, user, mContext);
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(stream);
                        break;
                    // Tapping the row itself and tapping its comment area both open the detail
                    // screen.
                    case R.id.ll_record_item:
                    case R.id.ll_record_item_comment:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    default:

                        break;
                }
            }
        });
    }

    @Subscribe
    public void updateMoment(HomeEvent event) {
        // Only type 1002 triggers a reload. Setting isRefresh makes the next result handler post
        // the stop-refresh event.
        if (event.getType() == 1002) {
            isRefresh = true;
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getStreamsByFriend(mContext, user, -1, false);
            } else {
                mPresenter.getStreamsByFriend(mContext, user, -1, true);
            }
        }
    }

    @Override
    public void showLoading() {
        if (null != mAnimation)
            mAnimation.start();
        // loadingView, emptyView and errorView come from the base class, and each is swapped in as
        // the adapter's empty view.
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View btn) {
        showLoading();
        LogUtil.e(TAG, "error view ------------------------------");
        // A retry after an error passes true as the fourth argument, whatever the connectivity.
        mPresenter.getStreamsByFriend(mContext, user, -1, true);
    }

    @Override
    public void showEmptyView() {
        // emptyView is first detached from any earlier parent, because a view can have only one
        // parent when the adapter adds it again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null)
            parent.removeAllViews();
        LogUtil.e(TAG, "showEmptyView--------------");
        tvLoadEmpty.setText(getResources().getString(R.string.record_data_empty));
        streamAdapter.setEmptyView(emptyView);
        postStopRefreshEvent();
    }

    @Override
    public void showLoadMoreError() {
        streamAdapter.loadMoreFail();
        postStopRefreshEvent();
        // After a failed page load, refresh is re-enabled through a -1002 event.
        setRefreshEnabled(true);
    }

    @Override
    public void showNoMoreData() {
        streamAdapter.loadMoreEnd();
        postStopRefreshEvent();
    }

    @Override
    public void showNetworkError() {
        streamAdapter.setEmptyView(errorView);
        postStopRefreshEvent();
    }

    @Override
    public void clearData() {
        if (streamAdapter != null) {
            streamAdapter.loadMoreComplete();
            // Clears the adapter's list in place and keeps the same adapter instance.
            streamAdapter.getData().clear();
            streamAdapter.notifyDataSetChanged();
        }
        postStopRefreshEvent();
    }

    @Override
    public void setRefreshEnabled(boolean canRefresh) {
        LogUtil.e(TAG, "friend发送的 event");
        HomeEvent event= new HomeEvent();
        event.setType(-1002);
        // The flag travels as the message text, "true" or "false".
        event.setMessage(canRefresh+"");
        EventBus.getDefault().post(event);
    }

    public void postStopRefreshEvent(){
        // Posts -1001 only for refreshes started by a 1002 event, then resets the flag so it fires
        // once.
        if (isRefresh){
            isRefresh = false;
            HomeEvent event= new HomeEvent();
            event.setType(-1001);
            EventBus.getDefault().post(event);}
    }
    @Override
    public void updateStreamKudos(boolean isKudos) {
        // Updates the cached row in place instead of reloading. The kudos count string is parsed,
        // incremented or decremented, and stored back.
        if (isKudos) {
            if (operatePos > -1  && operatePos < streamAdapter.getData().size()) {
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
                // Clamps at zero, so a count of "0" that would drop to -1 is stored as "0".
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
            // Replaces the whole row object with the one returned from the presenter.
            streamAdapter.getData().set(operatePos, stream);
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void updateOneStream(ArrayList<String> deletePic) {
        // Each entry of deletePic is compared with the string form of each album's photo id, and
        // matching albums are removed from the stream's own list.
        if (operatePos > -1 && operatePos < streamAdapter.getData().size() && null != deletePic && deletePic.size() > 0) {
            final Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> allAlbumList = stream.getAlbumsAll();
            for (int i = 0; i < deletePic.size(); i++) {
                for (int j = 0; j < allAlbumList.size(); j++) {
                    final String url = String.valueOf(allAlbumList.get(j).getPhotoId());
                    if (url.equals(deletePic.get(i))) {
                        // 存在这个url，删除列表中
                        allAlbumList.remove(j);
                    }
                }
            }
            // The item type is set to the remaining album count before the row is redrawn.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }

    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            streamAdapter.getData().remove(operatePos);
            // notifyItemRemoved lets the list animate the removal. operatePos keeps the old index,
            // which can now point at the next row.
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
        LogUtil.e(TAG, "UPDATE  ------------------------------");
        mPresenter.getStreamsByFriend(mContext, user, -1, false);
    }

    @Subscribe
    public void updateStreamList(String mail) {
        // Only this exact string triggers a reload, and other String events are ignored.
        if ("updateFriendStream".equals(mail)) {
            updateStream();
        }
    }

    private boolean getIsMy(Stream stream)
    {
        // Compares the account ids of the logged-in user and the stream's sender, and returns
        // false when no user is set.
        return user != null && user.getAccountid() == stream.getSender().getAccountid();
    }

    @Override
    public void onLoadMoreRequested() {
        if (null != streamAdapter && null != mPresenter) {
            // The id of the last loaded stream is the cursor for the next page.
            long lastStreamId = streamAdapter.getData().get(streamAdapter.getData().size() - 1).getStreamId();
            mPresenter.getStreamsByFriend(mContext, user, lastStreamId, true);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the clicked stream, or null when no row has been clicked, so the presenter can
        // apply the result to it.
        if (operatePos > -1) {
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        // The presenter is shut down first. Then the adapter data is dropped and the EventBus
        // registration made in initParam is removed, so no event reaches this fragment after
        // destruction.
        mPresenter.onDestroy();
        if (null != streamAdapter) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtil.e(TAG, "onDestroy");
        GlideUtil.clearMemory(mContext);
        super.onDestroy();
        System.gc();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startNewActivity(Class<?> clz, Intent intent, boolean isFinish) {

    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Bundle intent, int code) {
        // Builds an explicit intent to clz carrying the given extras and starts it from the
        // fragment, so the result comes back to onActivityResult here.
        Intent intents = new Intent();
        intents.setClass(mContext, clz);
        intents.putExtras(intent);
        this.startActivityForResult(intents, code);
    }

    @Override
    public void startNewActivityForResult(Class<?> clz, Intent intent, int code, boolean transition) {
        intent.setClass(mContext, clz);
        startActivityForResult(intent, code);
        // Applies an optional fade-in transition after the launch.
        if (transition) {
            //do annimation
            getActivity().overridePendingTransition(R.anim.activity_anim_alpha_in, 0);
        }
    }

    @Override
    public void startNewActivityForResult(Intent intent, int code) {

    }
}
