/*
 * Shows one team's profile header and a paged list of that team's ride streams, and lets the user
 * edit the header picture and items changed in other screens. The team and stream services are
 * given the shared handler, and its handleMessage dispatches each JSON reply by its "func" field
 * to fill the header or the list adapter. Paging state lives in lastStreamId and the static
 * BaseActivity.loadingType, which onRefresh and onLoadMore set before each stream request so the
 * handler knows whether to replace or append. Edits to a single item use the static
 * PersonRecordActivity.position as the adapter index, shared with that screen. onActivityResult
 * applies results from the picture picker and other screens by request code.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.ahead.GetHeadPicActivity;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.team.TeamManageActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Request code for GetHeadPicActivity; onActivityResult matches it to start the head picture
     * upload.
     */
    static final int PIC_REQUEST_CODE = 2000;
    private PullToRefreshView mPullToRefreshView;

    private String TAG = "TeamRecordActivity";
    XListView recordList = null;
    private RecordAdapter prlitem = null;
    /**
     * Paging cursor: "-1" asks for the first page, otherwise it holds the id of the last stream
     * already shown.
     */
    private String lastStreamId = "-1";
    ImageView headPictureView = null;
    ImageView portraitView = null;
    TextView teamTitleView = null;
    TextView teamDescView = null;
    TextView teamSlogonView = null;
    UserService userService = null;
    ProgressDialog progressDlg = null;
    /**
     * Stays null until a getTeamInfoDetail reply is parsed, so the click handlers and
     * updateHeadView must check it first.
     */
    private Team team = null;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private TeamService teamService = null;
    /**
     * Read from the launching intent, and 0 when the extra is missing.
     */
    private int teamId;

    @Override
    protected void initParam(){
        super.initParam();
        teamId = getIntent().getIntExtra("teamId", 0);
        // The service is given the shared handler, so getTeamInfoDetail replies come back through
        // handleMessage below.
        this.teamService = new TeamServiceImpl(this, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_team;
    }

    /**
     * Single callback for every service request from this screen. A null msg.obj means the request
     * failed; otherwise it is a JSON string whose "func" field picks the branch. Any open progress
     * dialog is dismissed first, whichever request finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != progressDlg) {
                progressDlg.dismiss();
            }
            if (msg.obj == null) {
                Toast.makeText(TeamRecordActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                // Stops the refresh and load-more indicators so the list does not keep spinning
                // after a failed request.
                onload();
            } else {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // getString throws when "status" or "func" is missing; the outer catch only
                    // logs it, and nothing on screen changes.
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("getTeamInfoDetail".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                                JSONObject teamInfo = json.getJSONObject("teamInfo");
                                team = Team.parseJSON(teamInfo);
                                updateHeadView(team);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "parse getTeamInfo error!");
                            }
                        }
                    } else if ("getStreamsByTeam".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                                // Defaults to "NO" when the reply has no "more" key, which turns
                                // pull-to-load off.
                                String more = "NO";
                                if (json.has("more")) {
                                    more = json.getString("more");
                                }
                                if ("YES".equals(more)) {
                                    recordList.setPullLoadEnable(true);
                                } else {
                                    recordList.setPullLoadEnable(false);
                                }
                                // loadingType 2 is set only by onLoadMore, so a page from it is
                                // appended; refreshes (type 1) clear the adapter and replace the
                                // list.
                                if (BaseActivity.loadingType != 2) {
                                    prlitem.clear();
                                }
                                JSONArray streamArray = json.getJSONArray("streams");
                                int len = streamArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject stream = streamArray.getJSONObject(i);
                                    prlitem.addItem(StreamCreator.parseFramJSON(stream));
                                }
                                prlitem.notifyDataSetChanged();
                            } catch (Exception e) {
                                LogUtil.e(TAG, "parse stream info error!", e);
                            } finally {
                                // Runs even when parsing fails, so the list indicators always stop
                                // after an "ok" stream reply.
                                onload();
                            }
                        }

                    } else if ("getOneStream".equals(func)) {
                        if ("ok".equals(status)) {
                            JSONObject streamObj = json.getJSONObject("stream");
                            try {
                                Stream stream = StreamCreator.parseFramJSON(streamObj);
                                if (stream != null) {
                                    // Only the item at the shared index is patched, with content
                                    // and albums copied from the fresh stream; the adapter keeps
                                    // its other fields.
                                    Stream itemStream = (Stream) prlitem.getItem(PersonRecordActivity.position);
                                    itemStream.setContent(stream.getContent());
                                    itemStream.setAlbumsAll(stream.getAlbumsAll());
                                    prlitem.notifyDataSetChanged();
                                }
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "parse one stream error!", e2);
                            }
                        } else {
                            // When the fetch fails and the saved record flag is 1, the locally
                            // saved text and photos are applied instead. Setting the flag to 2
                            // first makes this fallback run once.
                            if (ShareUtils.getRecordTemp(TeamRecordActivity.this) == 1) {
                                ShareUtils.saveRecordTemp(TeamRecordActivity.this, 2);
                                String body = ShareUtils.getRecordContent(TeamRecordActivity.this);
                                String photos = ShareUtils.getPhotos(TeamRecordActivity.this);
                                toUpdateItemData(body, photos);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "error:", e);
                }
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The team header is a separate layout added to the list as a custom view, so it scrolls
        // with the records.
        View header = factory.inflate(R.layout.ride_team_record_header, null);
        ScreenUtil.ViewHeightAdaptionTeam(this, header);
        recordList = (XListView) findViewById(R.id.team_ride_list);
        recordList.setPullLoadEnable(false);
        recordList.setDividerHeight(0);
        recordList.setCacheColorHint(0);
        recordList.setFadingEdgeLength(0);
        recordList.setFastScrollEnabled(false);
        recordList.addCustomView(header);
        headPictureView = (ImageView) findViewById(R.id.team_ride_show);
        portraitView = (ImageView) findViewById(R.id.team_ride_img);
        teamTitleView = (TextView) findViewById(R.id.team_title_text);
        teamDescView = (TextView) findViewById(R.id.team_desc);
        teamSlogonView = (TextView) findViewById(R.id.team_slogon);

        recordList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always resets the cursor to "-1". cachePolicy is true only on the
                // automatic first load when there is no connection; user-started pulls always pass
                // false.
                BaseActivity.loadingType = 1;
                lastStreamId = "-1";
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(TeamRecordActivity.this)) {
                        getTeamStreams(lastStreamId, false, true);
                    } else {
                        getTeamStreams(lastStreamId, true, true);
                    }
                } else {
                    getTeamStreams(lastStreamId, false, true);
                }
                isAutoLoading = false;
                // Reapplies the already loaded team to the header; it does nothing while team is
                // still null.
                updateHeadView(team);
            }

            @Override
            public void onLoadMore() {
                // Uses the last adapter item's id as the cursor. For example, if the last shown
                // stream has id 57, the next request sends lastStreamId "57".
                onload();
                BaseActivity.loadingType = 2;
                Stream stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
                if (stream != null) {
                    lastStreamId = stream.getStreamId() + "";
                    getTeamStreams(lastStreamId, false, false);
                }
            }
        });
        // The list is given the animation wrapper, but data is always added and refreshed through
        // prlitem itself.
        prlitem = new RecordAdapter(this, null, "TeamRecordActivity", false);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(prlitem);
        swingBottomInAnimationAdapter.setListView(recordList);
        recordList.setAdapter(swingBottomInAnimationAdapter);
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's busy flag is on during touch scrolling and flinging. When
                // scrolling goes idle, it is cleared and the rows are redrawn.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        prlitem.setFlagBusy(false);
                        prlitem.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        prlitem.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        prlitem.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The team detail is requested with both cache flags true. isAutoLoading then marks the
        // next refresh as the automatic first one, and initLoad is given 60dp converted to pixels.
        getTeamInfo(true, true);
        isAutoLoading = true;
        recordList.initLoad(ScreenUtil.dip2px(this, 60));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user service is created lazily and reused. The current user is needed only for the
        // upload token in the picture branch.
        if (null == userService) {
            userService = new UserServiceImpl(this);
        }
        User user = userService.getCurrentUser();
        // A case that breaks falls through to super.onActivityResult, while a case that returns
        // skips it.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // Holds the ids of deleted photos as strings, so each album's numeric photoId
                    // is turned into a string before comparing.
                    ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                    if (null != deleteArray && deleteArray.size() > 0) {
                        List<Album> albums = ((Stream) prlitem.getItem(PersonRecordActivity.position)).getAlbumsAll();
                        for (int i = 0; i < deleteArray.size(); i++) {
                            for (int j = 0; j < albums.size(); j++) {
                                if (("" + albums.get(j).getPhotoId()).equals(deleteArray.get(i))) {
                                    albums.remove(j);
                                }
                            }
                        }
                        prlitem.notifyDataSetChanged();
                    }
                    break;
                }
                return;
            case 1008:
                // Reloads the first page only when the adapter returns a non-null last item;
                // otherwise it returns without reloading.
                if (resultCode == RESULT_OK) {
                    loadingType = 1;
                    Stream stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
                    if (null != stream) {
                        lastStreamId = "-1";
                        getTeamStreams(lastStreamId, false, true);
                        break;
                    }
                    return;
                }
                break;
            case 1999:
                // The shared addAlbums flag is consumed here. If the other screen left an updated
                // stream, it is copied into the item locally; otherwise the item is fetched again
                // through toUpdateOneStream.
                if (Constants.addAlbums) {
                    Constants.addAlbums = false;
                    if (null != PersonRecordActivity.updateStream) {
                        Stream itemStream = (Stream) prlitem.getItem(PersonRecordActivity.position);
                        itemStream.setContent(PersonRecordActivity.updateStream.getContent());
                        itemStream.setAlbumsAll(PersonRecordActivity.updateStream.getAlbumsAll());
                        prlitem.notifyDataSetChanged();
                        // Cleared so a later result does not apply the same stream twice.
                        PersonRecordActivity.updateStream = null;
                    } else {
                        toUpdateOneStream();
                    }
                    break;
                }
                return;
            case PIC_REQUEST_CODE:
                // Uploads head_picture.jpg from the share directory as the multipart field
                // "Image", with the user token and team id in the query. It uses team directly,
                // which modifyHeadPic makes sure is loaded before the picker opens.
                if (resultCode == RESULT_OK) {
                    progressDlg = ProgressDialog.show(this, null, "更新图片...    ", true, false);
                    String ton = user.getToken();
                    File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "head_picture.jpg");
                    try {
                        AsyncHttpClient myClient = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        try {
                            params.put("Image", file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // If the file is missing, it returns before posting and without
                            // calling super.
                            return;
                        }
                        myClient.post("https://client.example/bk_uploadTeamHeadPicture?ton=" + ton + "&teamId=" + team.getTeamId(), params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    String func = response.getString("func");
                                    // Only an "ok" reply from uploadTeamHeadPicture is applied.
                                    // The new path is stored on the team, sent to the server
                                    // through updateTeamInfo, and shown in the header.
                                    if ("ok".equals(status) && "uploadTeamHeadPicture".equals(func)) {
                                        String imagePath = response.getString("imagePath");
                                        team.setTeamHeadPicture(imagePath);
                                        updateTeamInfo(team);
                                        headPictureView.setTag(imagePath);
                                        mImageLoader.displayImage(imagePath, headPictureView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info1));
                                    }
                                } catch (JSONException e) {
                                    if (null != progressDlg) {
                                        progressDlg.setMessage("发送失败");
                                        progressDlg.dismiss();
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (null != progressDlg) {
                                    progressDlg.dismiss();
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (null != progressDlg) {
                            progressDlg.setMessage("发送失败");
                            progressDlg.dismiss();
                        }
                        e.printStackTrace();
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the item at the shared index again by its streamId. The getOneStream branch of
     * handleMessage applies the reply or falls back to the locally saved record.
     */
    private void toUpdateOneStream() {
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        User user = userService.getCurrentUser();
        Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
        String ton = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("streamId", stream.getStreamId() + ""));
        streamService.getOneStream(parameterList, true, true, handler);
    }

    public void updateTeamInfo(Team team) {
        teamService.updateTeamInfo(team);
    }

    /**
     * Opens the picture picker only once the team has loaded and the user's member role is 0.
     */
    public void modifyHeadPic(View v) {
        if (null != team && team.getTeamMemberRole() == 0) {
            Intent intent = new Intent();
            intent.setClass(TeamRecordActivity.this, GetHeadPicActivity.class);
            startActivityForResult(intent, PIC_REQUEST_CODE);
        }
    }

    public void updateHeadView(Team team) {
        if (null != team) {
            String teamHeadPic = team.getTeamHeadPicture();
            String teamLogo = team.getTeamLogo();
            // A null or empty head picture shows the bundled default drawable instead of loading
            // anything.
            if (teamHeadPic != null && !teamHeadPic.equals("")) {
                mImageLoader.displayImage(teamHeadPic, headPictureView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info1));
            } else {
                headPictureView.setImageResource(R.drawable.persion_info1);
            }
            // An empty logo is replaced by "@cycling_team_logo", the name of a bundled drawable,
            // which setTeamLogo then resolves.
            if ("".equals(teamLogo))
                teamLogo = "@cycling_team_logo";
            setTeamLogo(teamLogo);
            teamTitleView.setText(team.getTeamName());
            teamDescView.setText("".equals(team.getTeamDesc()) ? "" : team.getTeamDesc());
            teamSlogonView.setText("".equals(team.getTeamSlogon()) ? "" : team.getTeamSlogon());
        }
    }

    /**
     * A leading "@" marks a drawable name, which getRes resolves by reflection; any other value is
     * loaded as an image URL with a default placeholder.
     */
    public void setTeamLogo(String teamLogo) {
        if (teamLogo.startsWith("@")) {
            // drawable 文件夹下图片
            portraitView.setImageResource(getRes(teamLogo.substring("@".length())));
        } else {
            // 网络图片
            mImageLoader.displayImage(teamLogo, portraitView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
        }
    }

    /**
     * The reply comes through the handler given to teamService in initParam.
     */
    public void getTeamInfo(boolean cachePolicy, boolean isNeedCache) {
        teamService.getTeamInfoDetail(teamId, cachePolicy, isNeedCache);
    }

    /**
     * Builds new service instances on every call and sends the token, team id and cursor. The
     * reply reaches handleMessage, which reads loadingType to choose between append and replace.
     */
    public void getTeamStreams(String lastStreamId, boolean cachePolicy, boolean isNeedCache) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("teamId", "" + teamId));
        parameterList.add(new RequestParameter("lastStreamId", lastStreamId));
        streamService.getStreamsByTeam(parameterList, cachePolicy, isNeedCache, handler);
    }

    /**
     * Non-empty body text replaces the item's content. photoStr is a comma-separated list, and
     * each entry is appended as a non-track-map album with the same URL for photo and preview. For
     * example, "a.jpg,b.jpg" adds two albums.
     */
    private void toUpdateItemData(String body, String photoStr) {
        Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
        if (!StringUtil.isEmpty(body)) {
            stream.setContent(body);
        }
        if (!StringUtil.isEmpty(photoStr)) {
            String[] photos = photoStr.split(",");
            List<Album> albums = stream.getAlbumsAll();
            if (null != photos && photos.length > 0) {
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

    /**
     * Stops both list indicators and stamps the refresh time as a locale-formatted date.
     */
    private void onload() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
        recordList.setRefreshTime(new Date().toLocaleString());
    }

    public void btnBack_Click(View v) {
        this.finish();
    }

    /**
     * Opens the profile of the team leader and passes id, age, nickname, portrait and gender as
     * extras; it does nothing before the team loads.
     */
    public void onPortraitClick(View v) {
        if (team == null)
            return;
        User leader = team.getLeader();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", leader.getAccountid());
        bundle.putString("age", leader.getAge() + "");
        bundle.putString("nickname", leader.getNickname());
        bundle.putString("portrait", leader.getPortrait());
        bundle.putString("gender", leader.getGender());
        intent.putExtras(bundle);
        intent.setClass(v.getContext(), PersonInfoActivity.class);
        v.getContext().startActivity(intent);
    }

    /**
     * Only completes the footer refresh right away; no data is loaded here.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes the header refresh after a 1000 ms delay and sets the updated-at label first.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();

            }
        }, 1000);
    }

    /**
     * Opens team management without passing any extras.
     */
    public void btnSet_Click(View v) {
        Intent intent = new Intent();
        intent.setClass(this, TeamManageActivity.class);
        this.startActivity(intent);
    }

    /**
     * Looks up a public static field with the given name in R.drawable and returns its int value.
     * Any lookup or access failure is swallowed, so an unknown name returns 0. For example,
     * "cycling_team_logo" returns that drawable's resource id.
     */
    public int getRes(String name) {
        int r_id = 0;
        Class<R.drawable> c = R.drawable.class;
        try {
            Field field = c.getField(name);
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return r_id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start and end use TAG as the page name, paired between onResume and
        // onPause.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
