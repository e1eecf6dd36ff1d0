/*
 * Shows the records ridden on one route, with a header that holds the route image, a subscribe
 * toggle and one record's rider summary. initParam reads routeId and routeName from the intent
 * extras. initData then asks the presenter for route info, and getStreamByRoute requests the first
 * page of streams. Each delivered page reaches updateContentList. The first delivery builds the
 * real adapter and header, and later ones are appended. Pull-to-refresh and load-more both call
 * getStreamsByRoute, passing -1 or the last loaded stream id. The isRefresh flag stops overlapping
 * refreshes. operatePos records the last tapped row, so later callbacks such as kudos, album
 * edits, delete and activity results patch that row.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.record.RecordRouteContract;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.stream.record.RecordRoutePresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史骑行路线
 */
public class RecordRouteActivity extends BaseMvpCompatActivity<RecordRouteContract.AbstractRecordRoutePresenter> implements RecordRouteContract.IRecordRouteView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecordRouteActivity";

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.rv_record_route)
    RecyclerView rvRecordRoute;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    /**
     * 头部ImageView
     */
    private ImageView ivRouteBg, imgRecordRoutePersonHead, imgRouteSub;
    private TextView tvRoutePersonName, tvRoutePersonScore, tvRoutePersonDistance, tvRoutePersonRank;

    /**
     * Adapter data index of the last tapped item, or -1 before any tap. Every row update checks it
     * against the data size before using it, because the list can shrink or be cleared in the
     * meantime.
     */
    private int operatePos = -1;
    private StreamAdapter streamAdapter;
    private String routeName;
    /**
     * Mirrors the subscribe icon. Its value is sent to the presenter on tap and replaced by
     * updateSubRouteStatus with the result.
     */
    private boolean isSub = false;
    /**
     * 是否正在刷新
     */
    private boolean isRefresh = false;
    /**
     * Set once the real adapter and header exist, so later deliveries, including those after
     * clearData empties the list on refresh, are appended instead of rebuilding the list.
     */
    private boolean hasInitRecyclerView = false;
    private int routeId;

    @Override
    public BasePresenter initPresenter() {
        return RecordRoutePresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // getInt gives 0 when the key is absent, so routeId stays 0 without that extra.
            routeId = bundle.getInt("routeId");
            routeName = bundle.getString("routeName");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_route;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        /**
         * 初始化适配器
         */
        List<Stream> streams = new ArrayList<>();
        // A placeholder adapter so that showLoading and the empty or error views have an adapter
        // before any data arrives. initRecycleView replaces it.
        streamAdapter = new StreamAdapter(streams);
        streamAdapter.setJournal(false);
        rvRecordRoute.setAdapter(streamAdapter);
        rvRecordRoute.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onRefresh() {
                // A second pull is ignored until finishRefresh clears isRefresh. The last argument
                // is true exactly when there is no connection.
                if (!isRefresh) {
                    isRefresh = true;
                    if (NetUtil.isConnectInternet(RecordRouteActivity.this)) {
                        mPresenter.getStreamsByRoute(RecordRouteActivity.this, user, routeId, -1, false);
                    } else {
                        mPresenter.getStreamsByRoute(RecordRouteActivity.this, user, routeId, -1, true);
                    }
                }
            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });

        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {
                mPresenter.goToRankDetailActivity(routeId, routeName);
            }
        });
        // routeName may be null when the extras were missing, and in that case the top bar keeps
        // its own text.
        if (!StringUtil.isEmpty(routeName)) {
            topBar.setCenterText(routeName);
        }
    }

    /**
     * 设置RecyclerView头部内容
     */
    private View getHeaderView(Route route, RecordSimple recordSimple) {
        // The parent is passed only for layout params and the view is not attached, because the
        // adapter adds it as a header.
        View headerView = getLayoutInflater().inflate(R.layout.record_activity_route_head, (ViewGroup) rvRecordRoute.getParent(), false);
        ivRouteBg = headerView.findViewById(R.id.iv_route_bg);
        tvRoutePersonName = headerView.findViewById(R.id.tv_route_person_name);
        tvRoutePersonScore = headerView.findViewById(R.id.tv_route_person_score);
        tvRoutePersonDistance = headerView.findViewById(R.id.tv_route_person_distance);
        tvRoutePersonRank = headerView.findViewById(R.id.tv_route_person_rank);

        imgRouteSub = headerView.findViewById(R.id.img_route_sub);
        imgRecordRoutePersonHead = headerView.findViewById(R.id.img_record_route_person_head);
        imgRouteSub.setOnClickListener(v -> onSubClick());
        initHeaderData(route, recordSimple);
        return headerView;
    }

    /**
     * 初始化RecyclerView头部内容
     */
    private void initHeaderData(Route route, RecordSimple recordSimple) {
        if (recordSimple != null) {
            User user = recordSimple.getUser();
            if (user != null) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar);
                String score = "积分: " + recordSimple.getScore();
                // getDistance is divided by 1000 and rounded, so 12600 gives 12.6, which shows as
                // 13km.
                String distance = "骑行: " + Math.round(recordSimple.getDistance() / 1000.0) + "km";

                GlideUtil.loadImageView(RecordRouteActivity.this, user.getPortrait(), imgRecordRoutePersonHead, requestOptions);
                tvRoutePersonRank.setText("排名: 1");
                tvRoutePersonScore.setText(score);
                tvRoutePersonDistance.setText(distance);
                tvRoutePersonName.setText(user.getNickname());
            }

        }

        if (route != null) {
            if (!StringUtil.isEmpty(route.getLogo())) {
                RequestOptions rankOption = new RequestOptions()
                        .placeholder(R.drawable.persion_info1)
                        .error(R.drawable.persion_info1);

                GlideUtil.loadImageView(RecordRouteActivity.this, route.getLogo(), ivRouteBg, rankOption);
            }
            // Any value other than "N", including null, is treated as subscribed.
            if ("N".equals(route.getSubed())) {
                imgRouteSub.setImageResource(R.drawable.favorite);
                isSub = false;
            } else {
                imgRouteSub.setImageResource(R.drawable.favorite_press);
                isSub = true;
            }
        }

    }


    private void onSubClick() {
        // Sends the current state. The presenter's answer comes back through updateSubRouteStatus,
        // which flips the icon and isSub.
        mPresenter.subRoute(mContext, user, this.isSub, this.routeId);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pulling stays off until the first content arrives. updateContentList turns it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getRouteInfo(this, user, routeId, false);
        } else {
            mPresenter.getRouteInfo(this, user, routeId, true);
        }
    }

    @Override
    public void getStreamByRoute() {
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getStreamsByRoute(this, user, routeId, -1, false);
        } else {
            mPresenter.getStreamsByRoute(this, user, routeId, -1, true);
        }
    }

    /**
     * 更新数据
     */
    @Override
    public void updateContentList(List<Stream> streams, Route route, RecordSimple recordSimple) {
        // On the first delivery the placeholder adapter is still empty, so this branch builds the
        // adapter and header with the first page.
        if (streamAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(streams, route, recordSimple);
        } else {
            streamAdapter.addData(streams);
        }
        setRefreshEnabled(true);
    }


    @Override
    public void initRecycleView(List<Stream> streams, Route route, RecordSimple recordSimple) {
        /**
         * 初始化适配器
         */
        streamAdapter = new StreamAdapter(streams, mContext);
        streamAdapter.setOnLoadMoreListener(this, rvRecordRoute);
        streamAdapter.setJournal(false);
        rvRecordRoute.setAdapter(streamAdapter);
        rvRecordRoute.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // The header is only added when both route and recordSimple are present. Without them the
        // list has no header and the subscribe icon fields stay unset.
        if (route != null && recordSimple != null) {
            View headerView = getHeaderView(route, recordSimple);
            if (headerView != null) {
                streamAdapter.addHeaderView(headerView, 0);
            }
        }

        streamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Positions outside the data list are ignored.
            if (streamAdapter.getData().size() > position) {
                operatePos = position;
                Stream stream = streamAdapter.getItem(position);
                int albumNum;
                switch (view.getId()) {
                    case R.id.iv_record_item_head:
                        mPresenter.onRecordPortraitClick(stream);
                        break;
                    case R.id.ll_record_item_location:
                        mPresenter.onRecordLocationClick(stream);
                        break;
                    case R.id.ll_record_item_comment:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    case R.id.ll_record_item:
                        mPresenter.goToRecordDetailActivity(stream);
                        break;
                    case R.id.img_record_item_add:
                        // Free photo slots out of nine. For example, 4 existing albums leave 5 to
                        // add.
                        albumNum = 9 - stream.getAlbumsAll().size();
                        mPresenter.onRecordAddAlbumClick(this, albumNum);
                        break;
                    case R.id.img_record_item_album_one:
                        // The nine album views map to indexes 0 to 8 of the stream's albums.
                        // getIsMy tells the presenter whether the current user sent the record.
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
                        mPresenter.kudosRecord(stream, user, this);
                        break;
                    default:
                        break;

                }
            }
        });
    }


    @Override
    public void showLoadingDialog(String text) {
        showCustomLoadingDialog(text);
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // Relies on streamAdapter already existing, which holds because initView creates the
        // placeholder before initData runs.
        streamAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        mPresenter.getStreamsByRoute(this, user, routeId, -1, true);
    }


    @Override
    public void showEmptyView() {
        // A view can have only one parent, so emptyView's old container is emptied before the
        // adapter takes it again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.record_route_data_empty));
        streamAdapter.setEmptyView(emptyView);
        finishRefresh();
        // Pulling is turned off while the list shows the empty view.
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
        // Refresh comes back only if some streams are still shown.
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
            // Empties the backing list in place before a refreshed first page is appended.
            streamAdapter.getData().clear();
        }
        finishRefresh();
    }

    private void finishRefresh() {
        // Acts only while a pull refresh is pending, so calls from paging or error paths leave the
        // layout alone. It also allows load-more again after a refresh.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            streamAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(isEnabled);
        }
    }

    /**
     * 点赞后更新UI
     */
    @Override
    public void updateStreamKudos(boolean isKudoed) {
        if (isKudoed) {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("Y");
                // The kudos count is stored as text, so "4" becomes "5". A non-numeric value makes
                // parseInt throw.
                stream.setKudosSize(String.valueOf(Integer.parseInt(stream.getKudosSize()) + 1));
                streamAdapter.notifyDataSetChanged();
            }
        } else {
            if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
                Stream stream = streamAdapter.getData().get(operatePos);
                stream.setKudosed("N");
                int kudosSize = Integer.parseInt(stream.getKudosSize()) - 1;
                // The count never goes below zero, so "0" minus one is stored as "0".
                if (kudosSize > 0) {
                    stream.setKudosSize(String.valueOf(kudosSize));
                } else {
                    stream.setKudosSize("0");
                }
                streamAdapter.notifyDataSetChanged();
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
    public void updateOneStream(ArrayList<String> deleAlbum) {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size() && deleAlbum != null && deleAlbum.size() > 0) {
            Stream stream = streamAdapter.getData().get(operatePos);
            List<Album> albums = stream.getAlbumsAll();
            for (int i = 0; i < deleAlbum.size(); i++) {
                for (int j = 0; j < albums.size(); j++) {
                    // Photo ids are compared as strings with the ids the presenter returned.
                    if (String.valueOf(albums.get(j).getPhotoId()).equals(deleAlbum.get(i))) {
                        albums.remove(j);
                    }
                }
            }
            // The item type follows the number of albums left, which chooses the row layout for
            // that many photos.
            stream.setItemType(stream.getAlbumsAll().size());
            streamAdapter.notifyItemChanged(operatePos);
        }
    }

    @Override
    public void deleteOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            // operatePos is not reset here, so it may now point at the next row or past the end.
            // Later updates check the bounds again.
            streamAdapter.getData().remove(operatePos);
            streamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unSubOneStream() {
        if (operatePos > -1 && operatePos < streamAdapter.getData().size()) {
            Stream stream = streamAdapter.getData().get(operatePos);
            stream.setSubed("N");
            streamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStream() {
        mPresenter.getStreamsByRoute(this, user, routeId, -1, false);
    }

    @Override
    public void updateSubRouteStatus(boolean isSubSuccess) {
        if (isSubSuccess) {
            imgRouteSub.setImageResource(R.drawable.favorite_press);
            isSub = true;
        } else {
            imgRouteSub.setImageResource(R.drawable.favorite);
            isSub = false;
        }
    }

    private boolean getIsMy(Stream record) {
        // Compares account ids, so the record's sender must be non-null. Returns false when no
        // user is set.
        return user != null && user.getAccountid() == record.getSender().getAccountid();
    }

    @Override
    public void onLoadMoreRequested() {
        if (streamAdapter != null && mPresenter != null) {
            // Load-more is marked complete at once, and pulling is turned off while the next page
            // loads.
            streamAdapter.loadMoreComplete();
            setRefreshEnabled(false);
            // The last loaded stream's id is the paging cursor. For example, with 20 items the id
            // at index 19 is sent. The list must not be empty here.
            int lastPos = streamAdapter.getData().size() - 1;
            long lastStreamId = streamAdapter.getData().get(lastPos).getStreamId();
            mPresenter.getStreamsByRoute(this, user, routeId, lastStreamId, !NetUtil.isConnectInternet(this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (operatePos > -1) {
            // Gives the presenter the last tapped stream, or null if no row was tapped, so it can
            // handle results from screens opened from a row.
            mPresenter.onActionResult(requestCode, resultCode, data, streamAdapter.getItem(operatePos));
        } else {
            mPresenter.onActionResult(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the adapter data is dropped and super tears down the
        // activity.
        mPresenter.onDestroy();
        if (streamAdapter != null) {
            streamAdapter.getData().clear();
            streamAdapter = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
