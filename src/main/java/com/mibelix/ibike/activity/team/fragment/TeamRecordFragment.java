/*
 * Shows a team's ride records in a pull-to-refresh list inside TeamInfoActivity and keeps single
 * rows in step after the user edits them elsewhere. Pages are fetched through StreamService by
 * getTeamStreams, and every reply, for both list pages and single-stream reloads, comes back to
 * the one handler. The inherited loadingType flag and the page counter link a request to its
 * reply: a refresh sets page 0 and loadingType 1 so the reply replaces the rows, and a load-more
 * sets loadingType 2 and the next page so the reply appends. The host activity calls back through
 * UpdateTeam to change only the row at PersionRecordActivity.position, either from shared static
 * state, from locally stored content, or by reloading that stream.
 */
package com.mibelix.ibike.activity.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.PersionRecordActivity;
import com.mibelix.ibike.activity.ride.adapter.PersionRecordListItem;
import com.mibelix.ibike.activity.team.TeamInfoActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by TeamInfoActivity, because onCreateView and getTeamStreams cast getActivity()
 * to it.
 */
public class TeamRecordFragment extends BaseFragment {
    private String TAG = "TeamRecordFragment";
    private XListView recordList;
    private PersionRecordListItem prlitem = null;
    /**
     * Zero-based page index sent to the server. A refresh or toUpdateTeamStream sets it back to 0,
     * and each load-more adds 1 before sending.
     */
    private int page = 0;
    // True while a load-more waits for its page, so only its failure steps page back.
    private boolean isLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_record, container, false);
        recordList = (XListView) view.findViewById(R.id.team_ride_list);
        // Load-more stays off until a list reply sets "more" to YES.
        recordList.setPullLoadEnable(false);
        recordList.setDividerHeight(0);
        recordList.setCacheColorHint(0);
        recordList.setFadingEdgeLength(0);
        recordList.setFastScrollEnabled(false);
        recordList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Type 1 makes the reply handler clear the adapter before adding the new page.
                loadingType = 1;
                page = 0;
                // isAutoLoading is true only for the first refresh after onCreateView. Only that
                // refresh, and only when there is no connection, passes cachePolicy true; every
                // other refresh passes false.
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(getActivity())) {//有网
                        getTeamStreams(page, false, true);
                    } else {
                        getTeamStreams(page, true, true);
                    }
                } else {
                    getTeamStreams(page, false, true);
                }
                // Cleared here, so every later pull takes the plain network path even while
                // offline.
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // The footer is stopped before the request is sent. page is advanced first and is
                // stepped back only if the request gets no reply.
                onload();
                loadingType = 2;
                isLoadingMore = true;
                page++;
                getTeamStreams(page, false, true);
            }
        });
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {


            // 有三种状态分别是SCROLL_STATE_FLING：滚动状态 ；SCROLL_STATE_IDLE：空闲状态 ；SCROLL_STATE_TOUCH_SCROLL：触摸后滚动
            // 当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；由于用户的操作，屏幕产生惯性滚动时为2
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Busy is set during touch scroll and fling. On idle it is cleared and the adapter
                // is notified, so the rows redraw with the busy flag off.
                switch (scrollState) {
                    case 0:
                        prlitem.setFlagBusy(false);
                        prlitem.notifyDataSetChanged();
                        break;
                    case 1:
                        prlitem.setFlagBusy(true);
                        break;
                    case 2:
                        prlitem.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Marks the next onRefresh as the automatic first load, so the offline cache branch there
        // can apply.
        isAutoLoading = true;
        recordList.initLoad(ScreenUtil.dip2px(getActivity(), 60));

        prlitem = new PersionRecordListItem(getActivity(), null, "TeamInfoActivity", false);
        recordList.setAdapter(prlitem);

        ((TeamInfoActivity) getActivity()).setUpdateTeam(new TeamInfoActivity.UpdateTeam() {
            @Override
            public void updateTeamStream() {
                toUpdateTeamStream();
            }

            @Override
            public void updateTeamAlbum() {
                toUpdateTeamAlbum();
            }

            @Override
            public void updateTeamImage(Intent intent) {
                toUpdateTeamImage(intent);
            }
        });
        return view;
    }

    /**
     * Sends the token, the host's team id and the page as strings, and the reply arrives on
     * handler. NearbyPage is the page index. A null current user would throw on getToken before
     * any request is made.
     */
    public void getTeamStreams(int NearbyPage, boolean cachePolicy, boolean isNeedCache) {
        StreamService streamService = new StreamServiceImpl(getActivity());
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("teamId", ((TeamInfoActivity) getActivity()).getTeamId() + ""));
        parameterList.add(new RequestParameter("page", NearbyPage + ""));
        streamService.getStreamsByTeam(parameterList, cachePolicy, isNeedCache, handler);
    }

    /**
     * Handles both list pages and single-stream reloads, told apart by "func". A null obj shows
     * the network-error toast and stops the list header and footer.
     */
    Handler handler = new Handler() {
        // Parses obj as a JSON string with required "status" and "func" keys. A missing key or
        // invalid JSON is only logged, so the header and footer are not stopped on that path.
        public void handleMessage(Message msg) {
            String ret;
            if (msg.obj == null) {
                Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                // Undoes the page++ from onLoadMore, so a retry asks for the same page. For
                // example, a load-more from page 1 sends page 2; a failure sets page back to 1,
                // and the next load-more sends 2 again.
                if (isLoadingMore && page > 0) {
                    page--;
                }
                isLoadingMore = false;
                onload();
            } else {
                ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("getStreamsByTeam".equals(func)) {
                        // Any list reply ends the load-more, so a later failed refresh cannot step
                        // page back.
                        isLoadingMore = false;
                        if ("ok".equals(status)) {
                            try {
                                String isMore = "NO";
                                // A missing "more" counts as NO and turns load-more off.
                                if (json.has("more")) {
                                    isMore = json.getString("more");
                                }
                                if("YES".equals(isMore)) {
                                    recordList.setPullLoadEnable(true);
                                }else {
                                    recordList.setPullLoadEnable(false);
                                }

                                // Only a load-more reply (type 2) appends. Refreshes and
                                // toUpdateTeamStream replace the rows.
                                if (loadingType != 2) {
                                    prlitem.clear();
                                }
                                JSONArray streamArray = json.getJSONArray("streams");
                                int len = streamArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject stream = streamArray.getJSONObject(i);
                                    // A parse exception stops the loop. Rows added before it stay
                                    // in the adapter, but the notify below is skipped.
                                    prlitem.addItem(StreamCreator.parseFramJSON(stream));
                                }
                                prlitem.notifyDataSetChanged();
                            } catch (Exception e) {
                                Log.e(TAG, "parse stream info error!", e);
                            } finally {
                                // Runs even after a parse exception, so the header and footer
                                // always stop on an ok list reply.
                                onload();
                            }
                        } else {
                            onload();
                        }
                    } else if ("getOneStream".equals(func)) {
                        if ("ok".equals(status)) {
                            // This call is outside the inner try, so a missing "stream" key falls
                            // to the outer catch and is only logged.
                            JSONObject streamObj = json.getJSONObject("stream");
                            Stream stream;
                            try {
                                stream = StreamCreator.parseFramJSON(streamObj);
                                if (stream != null) {
                                    Stream itemStream = (Stream) prlitem.getItem(PersionRecordActivity.position);
                                    itemStream.setContent(stream.getContent());
                                    itemStream.setAlbumsAll(stream.getAlbumsAll());
                                    prlitem.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "parse one stream error!", e);
                            }
                        } else {
                            // On a failed reload, stored record data is applied only when the
                            // stored value is 1. Setting it to 2 first means the same stored
                            // content is applied once until something sets it back to 1.
                            if (ShareUtils.getRecordTemp(getActivity()) == 1) {
                                ShareUtils.saveRecordTemp(getActivity(), 2);
                                String body = ShareUtils.getRecordContent(getActivity());
                                String photos = ShareUtils.getPhotos(getActivity());
                                toUpdateItemData(body, photos);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "error:", e);
                }
            }
        }
    };

    /**
     * Left empty. Loading is driven by the list's refresh listener and the host callbacks.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Called after each reply and before each load-more request. It stops both the header and
     * footer animations and stamps the header with the current time in the device locale format.
     */
    private void onload() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
        recordList.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Same request as a network refresh. loadingType 1 makes the reply replace all rows.
     */
    private void toUpdateTeamStream() {
        loadingType = 1;
        page = 0;
        getTeamStreams(page, false, true);
    }

    /**
     * Takes photo ids from the "deleteArray" extra. A null or empty list leaves the rows
     * untouched.
     */
    private void toUpdateTeamImage(Intent intent) {
        ArrayList<String> deleteArray = intent.getStringArrayListExtra("deleteArray");
        if (deleteArray != null && deleteArray.size() > 0) {
            Stream stream = (Stream) prlitem.getItem(PersionRecordActivity.position);
            List<Album> albums = stream.getAlbumsAll();
            for (int i = 0; i < deleteArray.size(); i++) {
                for (int j = 0; j < albums.size(); j++) {
                    // Ids are compared as text: photoId 42 matches the string "42".
                    if(("" + albums.get(j).getPhotoId()).equals(deleteArray.get(i))) {
                        albums.remove(j);
                    }
                }
            }
            prlitem.notifyDataSetChanged();
        }
    }

    /**
     * Runs only while Constants.addAlbums is set, and clears it first, so one raised flag produces
     * one update.
     */
    private void toUpdateTeamAlbum() {
        if (Constants.addAlbums) {
            Constants.addAlbums = false;
            // A stream left in PersionRecordActivity.updateStream is applied locally and then set
            // to null so it is not applied twice. Without one, the stream is fetched from the
            // server.
            if (PersionRecordActivity.updateStream != null) {
                Stream itemStream = (Stream) prlitem.getItem(PersionRecordActivity.position);
                itemStream.setContent(PersionRecordActivity.updateStream.getContent());
                itemStream.setAlbumsAll(PersionRecordActivity.updateStream.getAlbumsAll());
                prlitem.notifyDataSetChanged();
                PersionRecordActivity.updateStream = null;
            } else {
                toUpdateOneStream();
            }
        }
    }

    /**
     * Reloads only the row at PersionRecordActivity.position by its streamId, with cachePolicy and
     * isNeedCache both true. The reply is handled by the getOneStream branch of handler.
     */
    private void toUpdateOneStream() {
        UserService userService = new UserServiceImpl(getActivity());
        StreamService streamService = new StreamServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        Stream stream = (Stream) prlitem.getItem(PersionRecordActivity.position);
        String ton = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("streamId", stream.getStreamId() + ""));
        streamService.getOneStream(parameterList, true, true, handler);
    }

    /**
     * An empty body keeps the row's current content. photoStr is a comma-separated list:
     * "a.jpg,b.jpg" appends two albums, each with both URL fields set to its path and isTrackMap
     * "N".
     */
    private void toUpdateItemData(String body, String photoStr) {
        Stream stream = (Stream) prlitem.getItem(PersionRecordActivity.position);
        if (!StringUtil.isEmpty(body)) {
            stream.setContent(body);
        }
        if (!StringUtil.isEmpty(photoStr)) {
            String[] photos = photoStr.split(",");
            List<Album> albums = stream.getAlbumsAll();
            if (photos != null && photos.length > 0) {
                for (int i = 0; i < photos.length; i++) {
                    Album album = new Album();
                    album.setIsTrackMap("N");
                    album.setPhotoUrl(photos[i]);
                    album.setPhotoPreUrl(photos[i]);
                    albums.add(album);
                }
            }
        }
        prlitem.notifyDataSetChanged();
    }
}
