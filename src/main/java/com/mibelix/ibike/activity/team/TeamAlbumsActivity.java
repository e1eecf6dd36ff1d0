/*
 * Shows a team's photo album as a pull-to-refresh grid, loading it page by page from the server
 * and opening a full-screen viewer when a photo is tapped. A header pull or the first load
 * requests with lastPhotoId -1, and a footer pull requests the page after the last loaded photo's
 * id. The isPull flag is set before each request and read when the reply reaches the handler. It
 * decides whether the list is replaced or appended to, and which refresh indicator is closed. The
 * grid adapter, the handler and the viewer intent all work on the one shared albums list.
 */
package com.mibelix.ibike.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PhotoViewActivity;
import com.mibelix.ibike.activity.setting.adapter.AlbumsGridAdapter;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.SVProgressHUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车队相册
 */
public class TeamAlbumsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    String TAG = "TeamAlbumsActivity";
    PullToRefreshView pullToRefreshView;
    GridView albumsView;
    AlbumsGridAdapter albumsGridAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_albums);
        // The team id comes from the "teamId" extra, defaulting to 0, and is sent as the teamId
        // parameter of every album request.
        friendId = getIntent().getLongExtra("teamId", 0);
        // The views and adapter must exist before the first request, because the handler touches
        // them when the reply arrives; that first load runs with isPull still true, so it shows
        // the overlay, clears the list and closes the header indicator.
        initView();
        // 获取车队相册
        getAlbums(true,-1);
    }

    /**
     * Receives the album request's reply on the main thread; a null msg.obj means no response text
     * came back, which is reported as a network error.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                if (SVProgressHUD.isShowing(TeamAlbumsActivity.this)) {
                    SVProgressHUD.dismiss(TeamAlbumsActivity.this);
                }
                // isPull records which gesture started the request, so only the matching indicator
                // is closed.
                if (isPull) {
                    pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
                Toast.makeText(TeamAlbumsActivity.this, R.string.net_connect_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                String more = null;
                // The key is checked first because getString throws when a key is missing. Any
                // exception here is caught below and the indicators are still closed in finally.
                if (json.has("more")) {
                    more = json.getString("more");
                }
                if ("ok".equals(status)) {
                    if ("getTeamAlbum".equals(func)) {
                        // A pull or first load replaces the list, while a footer load keeps the
                        // loaded photos and appends the next page after them.
                        if (isPull) {
                            albums.clear();
                        }
                        // The raw reply text is searched before the array is read, so an ok reply
                        // without photos still reaches the adapter refresh and the footer update.
                        if(ret.contains("teamAlbum")){
                            JSONArray jsonArray = new JSONArray(json.getString("teamAlbum"));
                            for(int i =0;i<jsonArray.length();i++){
                                Album album = Album.parseAlbum(jsonArray.getJSONObject(i));
                                albums.add(album);
                            }
                        }
                    }
                    // The adapter was given this same list object, so notifying it is enough to
                    // redraw the grid.
                    albumsGridAdapter.notifyDataSetChanged();
                    // Only the exact values "NO" and "YES" change the footer; a missing key or any
                    // other value leaves it as it was.
                    if (more != null) {
                        if (more.equals("NO")) {
                            pullToRefreshView.setFooterViewEnable(false);
                        } else if (more.equals("YES")) {
                            pullToRefreshView.setFooterViewEnable(true);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "update error");
            } finally {
                if (SVProgressHUD.isShowing(TeamAlbumsActivity.this)) {
                    SVProgressHUD.dismiss(TeamAlbumsActivity.this);
                }
                if (isPull) {
                    pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
            }
        }
    };


    long friendId = 0l;
    public void albumsBack(View v) {
        finish();
    }

    private void initView() {
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.my_albums_list_PullToRefreshLayout);
        // 图片列表框
        albumsView = (GridView)findViewById(R.id.my_albums_gridview);
        // The adapter keeps a reference to albums, so later changes to the list appear after
        // notifyDataSetChanged.
        albumsGridAdapter = new AlbumsGridAdapter(this, albums);
        albumsView.setAdapter(albumsGridAdapter);
        pullToRefreshView.setFooterViewEnable(true);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        albumsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                enterPhotoDetailed(i);
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this list already exists when initView hands it
     * to the adapter.
     */
    List<Album>  albums =  new ArrayList<Album>();

    public void getAlbums(boolean isNeedUpdate, int lastPhotoId) {
        // -1 marks a request for the first page, and only that request shows the blocking overlay;
        // footer pages rely on the footer indicator instead.
        if (lastPhotoId == -1) {
            SVProgressHUD.showWithStatus(this, "正在获取照片...");
        }
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        String token = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", token));
        parameterList.add(new RequestParameter("teamId", friendId + ""));
        // For example, if the last loaded photo has id 57, the footer request sends lastPhotoId
        // "57".
        parameterList.add(new RequestParameter("lastPhotoId", lastPhotoId + ""));
        userService.getTeamAlbum(parameterList, isNeedUpdate, true, handler);
    }

    protected void enterPhotoDetailed(int position) {
        // URLs are collected in list order, so the tapped grid position is also the viewer's
        // starting index.
        ArrayList<String> albumsUrl = new ArrayList<String>();
        for (int i = 0; i < albums.size(); i++) {
            albumsUrl.add(albums.get(i).getPhotoUrl());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", albumsUrl);
        intent.putExtra("initItem", position);
        intent.setClass(this, PhotoViewActivity.class);
        startActivity(intent);
    }

    /**
     * It starts true, so the onCreate load is treated like a header pull.
     */
    private boolean isPull = true;
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isPull = true;
        getAlbums(true,-1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set before the request so the handler knows the reply is a next page to append.
        isPull = false;
        // 列表为空时没有最后一张照片可用于分页
        if (albums.isEmpty()) {
            pullToRefreshView.onFooterRefreshComplete();
            return;
        }
        // The last photo's id is the paging cursor for the next page.
        getAlbums(true, (int) albums.get(albums.size() - 1).getPhotoId());
    }
}
