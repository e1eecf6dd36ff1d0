/*
 * Shows one rider's profile header and a paged list of their ride records, either for the
 * signed-in user or for another account given by friendId, and optionally limited to a
 * startTime/endTime period. onCreate wires the views and the list, requests the user info and
 * starts the first list load. Service replies come back as JSON strings to the single handler,
 * which uses each reply's func field to fill the header, replace or append stream items, or patch
 * one item. loadingType decides whether a reply clears the list, and the static position picks the
 * item that result callbacks edit.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.UnUploadRecordListActivity;
import com.mibelix.ibike.module.ahead.GetHeadPicActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.activity.ride.adapter.PersionRecordListItem;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.honor.medal.view.MedalActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Ylog;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for PullToRefreshView header and footer refreshes, but the record list itself is
 * driven by XListView's listener set in onCreate.
 */
public class PersionRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Used as the log tag and as the page name passed to the MiStatInterface page statistics.
     */
    private String TAG = "PersionRecordActivity";


    /**
     * The list gets the inflated header as a custom view, so the header widgets are looked up on
     * that header view rather than on the activity layout.
     */
    XListView recordList = null;
    /**
     * The list adapter holding the Stream items; the handler fills it, and the result callbacks
     * edit the item at position in place.
     */
    private PersionRecordListItem prlitem = null;
    /**
     * Zero-based page index sent with each stream request; refresh and onNewIntent reset it to 0
     * and load-more increments it.
     */
    private int page = 0;
    ImageView headPictureView = null;
    ImageView portraitView = null;
    TextView nicknameView = null;
    ImageView genderView = null;
    TextView ageView = null;
    TextView rankView = null;
    TextView distanceView = null;
    TextView scoreView = null;
    TextView titleView = null;

    ProgressDialog progressDlg = null;

    /**
     * Request code for the head-picture picker; its result uploads the picked image.
     */
    static final int PIC_REQUEST_CODE = 2000;

    /**
     * True when friendId equals the signed-in account id; it gates the stats buttons, medal entry,
     * level screen, head-picture change and the unuploaded-records banner.
     */
    private boolean isMyPage = false;

    private PullToRefreshView mPullToRefreshView;

    public ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Request code whose result is handled through the Constants.addAlbums flag rather than the
     * result code.
     */
    public static final int ADD_RECORD_IMAGE_CODE = 1999;
    /**
     * Request code for the album viewer; an OK result carries photo ids that were deleted.
     */
    public static final int RECORD_ALBUMS_SCAN = 10;

    /**
     * Static slot another screen can fill with an edited stream; the ADD_RECORD_IMAGE_CODE result
     * copies its content and albums into the item at position and clears it.
     */
    public static Stream updateStream = null;


    /**
     * Profile of the displayed account, set only when a getUserInfo reply parses; the portrait
     * click handlers do nothing while it is null.
     */
    User friend;
    private long friendId;

    private RelativeLayout title_bar_content;
    private ImageButton title_bar_left_back, title_bar_right_stat;
    private RelativeLayout titlebar;
    /**
     * Background of the overlay title bar; onCreate makes it transparent, scrolling fades it in,
     * and leaving the screen sets it back to fully opaque.
     */
    private Drawable drawable;
    private TextView title_bar_name;

    //新增等级和勋章item
    LinearLayout levelLayout, medalLayout;
    ImageView levelIamgeView, medalView, officalImageView;
    TextView levelText;
    private TextView signView;

    /**
     * First visible list position seen by the previous onScroll call; -1 until the first call, and
     * while -1 the scroll-state handler leaves the adapter's busy flag alone.
     */
    private int mListViewFirstItem = -1;
    /**
     * Window Y of the first visible child at the previous onScroll call.
     */
    private int mScreenY = 0;
    /**
     * Display height in pixels, read once in onCreate and used only in the scroll comparisons.
     */
    private int screenHeight = 0;

    /**
     * Static index of the list item currently being edited; the album, image-add and getOneStream
     * paths all read it to find their Stream.
     */
    public static int position = 0;

    /**
     * Both null means the full record history; when set, the title shows a period and requests are
     * filtered by them.
     */
    private String startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an extras bundle holding friendId, or getExtras returns null and this line throws.
        friendId = getIntent().getExtras().getLong("friendId");
        startTime = getIntent().getExtras().getString("startTime");
        endTime = getIntent().getExtras().getString("endTime");
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        // Compares the signed-in account with the requested one, so opening your own id gives the
        // owner view.
        isMyPage = (user.getAccountid() == friendId);
        
        setContentView(R.layout.ride_persion_record);

        LayoutInflater listContainer = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be handed to the XListView as its header.
        View header = listContainer.inflate(R.layout.ride_persion_record_header, null);

        ScreenUtil.ViewHeightAdaption(this, header);

        // The stats button appears only for the owner's full history, not for a period view.
        if(isMyPage && startTime == null){
            ImageButton btn = (ImageButton) header.findViewById(R.id.to_stat_btn);
            btn.setVisibility(View.VISIBLE);
        }

        // Set from updateHeadView to the nickname or, in a period view, to the start of startTime.
        titleView = (TextView) header.findViewById(R.id.ride_persion_record_title);

        ImageButton back = (ImageButton) header.findViewById(R.id.header_left_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        levelIamgeView = (ImageView) header.findViewById(R.id.ride_persion_record_header_level);

        officalImageView = (ImageView) header.findViewById(R.id.persion_record_header_offical);

        medalLayout = (LinearLayout) header.findViewById(R.id.ride_persion_record_mymedal_layout);
        levelLayout = (LinearLayout) header.findViewById(R.id.ride_persion_record_level_layout);
        levelText = (TextView) header.findViewById(R.id.ride_persion_record_level_view);
        medalView = (ImageView) header.findViewById(R.id.ride_persion_record_mymedal_view);
        recordList = (XListView) findViewById(R.id.persion_ride_list);
        // Load-more stays off until a stream reply says there are more pages.
        recordList.setPullLoadEnable(false);

        // 设置显示 divider
        recordList.setDividerHeight(0);
        // 取消 list view 的 cache color hint
        recordList.setCacheColorHint(0);
        recordList.setFadingEdgeLength(0);
        recordList.setFastScrollEnabled(false);
        // Once added, the header is the first list row, so list position 0 is the header in the
        // scroll logic.
        recordList.addCustomView(header);
        headPictureView = (ImageView) findViewById(R.id.persion_ride_show);
        portraitView = (ImageView) findViewById(R.id.persion_ride_img);
        nicknameView = (TextView) findViewById(R.id.owner_title);
        genderView = (ImageView) findViewById(R.id.gender);
        ageView = (TextView) findViewById(R.id.age);
        rankView = (TextView) findViewById(R.id.owner_sort_txt);
        distanceView = (TextView) findViewById(R.id.owner_distance_txt);
        scoreView = (TextView) findViewById(R.id.owner_record_txt);
        title_bar_content = (RelativeLayout) findViewById(R.id.ride_persion_record_title_content);
        drawable = title_bar_content.getBackground();
        // mutate gives this background its own state, so the alpha changes here and in onScroll do
        // not alter other views that use the same drawable. Alpha 0 starts the overlay bar
        // invisible over the header.
        drawable.mutate().setAlpha(0);
        title_bar_left_back = (ImageButton) findViewById(R.id.ride_person_left_back_btn);
        title_bar_name = (TextView) findViewById(R.id.ride_person_title_name);
        // Back button on the overlay title bar; it restores full opacity before finishing.
        title_bar_left_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(drawable!=null)
                    drawable.mutate().setAlpha(255);
                finish();
            }
        });

        portraitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toPersonInfoActivity();
            }
        });

        title_bar_right_stat = (ImageButton) findViewById(R.id.ride_person_recorde_to_stat_btn);
        // Same owner-and-full-history rule as the header's stats button.
        if(isMyPage && startTime == null){
            title_bar_right_stat.setVisibility(View.VISIBLE);
        }

        title_bar_right_stat.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(arg0.getContext(), UserStatActivity.class);
                startActivity(intent);
            }
        });
        titlebar = (RelativeLayout) findViewById(R.id.title);

        signView = (TextView) findViewById(R.id.ride_persion_sign);

        // Medals are hidden for other users, but the layout still takes space because INVISIBLE is
        // used, not GONE.
        if (!isMyPage) {
            medalLayout.setVisibility(View.INVISIBLE);
        }
        medalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersionRecordActivity.this, MedalActivity.class);
                PersionRecordActivity.this.startActivity(intent);

            }
        });
        medalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersionRecordActivity.this, MedalActivity.class);
                PersionRecordActivity.this.startActivity(intent);

            }
        });
        // The level row and icon are clickable for everyone, but only the owner is taken to the
        // level screen.
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyPage) {
                    Intent intent = new Intent(PersionRecordActivity.this, LevelActivity.class);
                    PersionRecordActivity.this.startActivity(intent);
                }
            }
        });
        levelIamgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyPage) {
                    Intent intent = new Intent(PersionRecordActivity.this, LevelActivity.class);
                    PersionRecordActivity.this.startActivity(intent);
                }

            }
        });

        // Pull-down and load-more callbacks; each sets loadingType first, so the handler knows
        // whether to clear the list (1) or append to it (2).
        recordList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0 and replaces the list.
                loadingType = 1;
                page = 0;
                // isAutoLoading is true only for the first refresh started by initLoad in
                // onCreate. With no network that first load passes cachePolicy true so cached data
                // can still fill the list. Later manual pulls always pass false.
                if(isAutoLoading) {
                    if(NetUtil.isConnectInternet(PersionRecordActivity.this)) {
                        getStreams(page, false, true);
                    } else {
                        getStreams(page, true, true);
                    }
                } else {
                    getStreams(page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next page and appends it. The footer is reset right after
                // the request is sent, and the handler calls onload again when the reply arrives.
                loadingType = 2;
                page++;
                getStreams(page, false, false);
                onload();
            }
        });

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The scroll listener marks the adapter busy while scrolling, and fades the overlay title
        // bar as the header scrolls away.
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No busy-flag changes until onScroll has recorded a first position.
                if (mListViewFirstItem != -1) {
                    switch (scrollState) {
                        // Busy during fling and touch scroll and idle otherwise, so the adapter
                        // can react to the flag while the list moves.
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            prlitem.setFlagBusy(true);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            prlitem.setFlagBusy(false);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            prlitem.setFlagBusy(true);
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Skips the work until the adapter is set and rows are laid out.
                if (recordList.getAdapter() != null && recordList.getChildCount() != 0) {
                    View visibleFirstChild = recordList.getChildAt(firstVisibleItem);
                    if (visibleFirstChild != null) {
                        int screenX[] = new int[2];

                        visibleFirstChild.getLocationInWindow(screenX);

                        Ylog.d("onScroll", "first=" + firstVisibleItem + " , screenY=" + screenX[1] + ",deltY=" + (Math.abs(mScreenY) - screenHeight * 3 / 5));

                        // fade the title bar in while the header scrolls up
                        if (firstVisibleItem == 0 && screenX[1] < 0
                                && Math.abs(screenX[1]) <= (510)) {
                            if (title_bar_content.getVisibility() == View.GONE) {
                                title_bar_content.setVisibility(View.VISIBLE);
                            }
                            if (drawable == null) {
                                drawable = title_bar_content.getBackground();
                            }
                            drawable.mutate().setAlpha(Math.abs(screenX[1]) / 2);
                        } else if (firstVisibleItem == 0 && screenX[1] > 0
                                && screenX[1] <= (200)) { // 轻微上滑
                            if (title_bar_content.getVisibility() == View.VISIBLE) {
                                title_bar_content.setVisibility(View.GONE);
                                Ylog.v("onScroll", "设置为gone");
                            }
                            if (drawable == null) {
                                drawable = title_bar_content.getBackground();
                            }
                            drawable.mutate().setAlpha(0);
                        }
                        if (firstVisibleItem == mListViewFirstItem) {
                            if (mScreenY > screenX[1] && Math.abs(mScreenY - screenX[1]) >= screenHeight * 3 / 5) {
                            } else if (mScreenY < screenX[1]) {// 轻微上滑
                            }
                        } else {
                            if (firstVisibleItem > mListViewFirstItem) {
                            } else {
                            }
                        }
                        // Stores this frame's position and Y for comparison in the next onScroll
                        // call.
                        mListViewFirstItem = firstVisibleItem;
                        mScreenY = screenX[1];

                    }

                } else {
                    Ylog.i(TAG, "recordList.getAdapter() == null|| recordList.getChildCount() == 0");
                }

            }
        });

        // The adapter is told whether this is the owner's page and tagged with this screen's name;
        // the animation adapter wraps it so rows swing in from the bottom.
        prlitem = new PersionRecordListItem(this, null, "PersionRecordActivity", isMyPage);

        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(prlitem);
        swingBottomInAnimationAdapter.setListView(recordList);
        recordList.setAdapter(swingBottomInAnimationAdapter);
        // The header request goes out before the list load that initLoad starts; the two replies
        // can arrive in either order, since the handler matches them by func.
        getUserInfo();
        isAutoLoading = true;
        recordList.initLoad(ScreenUtil.dip2px(this, 60));

    }

    /**
     * Opens the profile screen with the fields already loaded; it does nothing until getUserInfo
     * has filled friend.
     */
    private void toPersonInfoActivity() {
        if (friend == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friend.getAccountid());
        bundle.putString("age", "" + friend.getAge());
        bundle.putString("nickname", friend.getNickname());
        bundle.putString("portrait", friend.getPortrait());
        bundle.putString("gender", friend.getGender());
        intent.putExtras(bundle);
        intent.setClass(this, PersonInfoActivity.class);
        startActivity(intent);
    }

    /**
     * @return Y坐标
     */
    private int getScrollY() {
        int scrollY = 0;
        View c = recordList.getChildAt(0); //this is the first visible row
        if (c != null) {
            int firstVisiblePosition = recordList.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restores the overlay bar background to fully opaque whenever the screen stops, as onPause
     * and the back handlers also do.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(drawable!=null)
            drawable.mutate().setAlpha(255);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ylog.i(TAG, "onResume");

        // The owner's full-history view shows a banner with the number of records still waiting to
        // upload. It is refreshed on every resume, so records uploaded elsewhere drop out on
        // return.
        if(isMyPage && startTime == null) {
            RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());

            // Clears any upload listener before counting, so the uploader does not report back to
            // an earlier listener.
            recordUploader.setRecordUploadListener(null);

            int unUploadNum = recordUploader.checkUploadRecord();

            RelativeLayout unUploadRecordInfoLayout = (RelativeLayout) findViewById(R.id.un_upload_record_info_layout);
            TextView unUploadRecordInfoText = (TextView) findViewById(R.id.un_upload_record_info_text);

            // A count of zero or less hides the banner and clears its text.
            if(unUploadNum > 0) {
                unUploadRecordInfoLayout.setVisibility(View.VISIBLE);
                unUploadRecordInfoText.setText("有 " + unUploadNum + " 条未上传记录！点击查看 >>>");

            } else {
                unUploadRecordInfoLayout.setVisibility(View.GONE);
                unUploadRecordInfoText.setText("");
            }
        }

        MiStatInterface.recordPageStart(this, TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current user's token is needed by the head-picture upload below.
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        switch (requestCode) {

            case RECORD_ALBUMS_SCAN:
                // An album viewer result other than OK leaves the list untouched and returns
                // before the super call.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                    if (deleteArray != null && deleteArray.size() > 0) {
                        // Removes from the edited stream's albums every album whose photo id, as
                        // text, matches a returned id, then redraws the list.
                        Stream s = (Stream) prlitem.getItem(position);
                        List<Album> ab = s.getAlbumsAll();
                        for (int i = 0; i < deleteArray.size(); i++) {
                            for (int j = 0; j < ab.size(); j++) {
                                if ((ab.get(j).getPhotoId() + "").equals(deleteArray.get(i))) {
                                    ab.remove(j);
                                }
                            }
                        }
                        prlitem.notifyDataSetChanged();
                    }

                } else {
                    return;
                }
                break;
            // The picked image is read from a fixed file, head_picture.jpg, in the share directory
            // and posted as the Image part, with the token as a query parameter.
            case PIC_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog cannot be cancelled; every outcome below dismisses it, directly
                    // or through the handler.
                    progressDlg = ProgressDialog.show(this, null, "更新图片...    ", true, false);

                    final String ton = user.getToken();
                    File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "head_picture.jpg");
                    try {
                        AsyncHttpClient myClient = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        try {
                            // A missing file ends the upload at once and closes the dialog.
                            params.put("Image", file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            progressDlg.dismiss();
                            return;
                        }
                        myClient.post("https://client.app.example/bk_uploadHeadPicture?ton=" + ton, params, new JsonHttpResponseHandler() {
                            // Set once the follow-up save request has been sent; the handler then
                            // closes the dialog when that reply arrives, so onSuccess must not
                            // close it first.
                            private boolean headPictureSaving = false;

                            // Every failure path of the handler ends here; onFinish would run
                            // before the parsed onSuccess below.
                            @Override
                            public void onFailure(Throwable e) {
                                progressDlg.dismiss();
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    String func = response.getString("func");

                                    // Only an ok reply for uploadHeadPicture is used. The returned
                                    // image path is then saved to the profile through
                                    // updateHeadPicture, shown at once, and RidingFragment is
                                    // flagged to reload the user info.
                                    if ("ok".equals(status) && "uploadHeadPicture".equals(func)) {
                                        String imagePath = response.getString("imagePath");

                                        StreamService streamService = new StreamServiceImpl(PersionRecordActivity.this);
                                        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
                                        parameterList.add(new RequestParameter("ton", ton));
                                        parameterList.add(new RequestParameter("headPicture", imagePath));

                                        headPictureSaving = true;
                                        streamService.updateHeadPicture(parameterList, handler);
                                        
                                        mImageLoader.displayImage(imagePath, headPictureView);
                                        
                                        RidingFragment.isUserInfoNeedUpdate = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // No save request was sent (bad status, other func or a JSON
                                // error), so the dialog is closed here.
                                if (!headPictureSaving)
                                    progressDlg.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDlg.dismiss();
                    }

                } else {
                    return;
                }
            }
            break;
            case ADD_RECORD_IMAGE_CODE: {

                // This branch ignores the result code and acts only when Constants.addAlbums was
                // set; resetting it makes each flag act once.
                if (Constants.addAlbums) {
                    Constants.addAlbums = false;
                    // If an edited copy was handed over in updateStream, it is copied in locally.
                    // Otherwise the item is fetched again from the server.
                    if (updateStream != null) {
                        Stream s = (Stream) prlitem.getItem(position);
                        s.setContent(updateStream.getContent());
                        s.setAlbumsAll(updateStream.getAlbumsAll());
                        prlitem.notifyDataSetChanged();
                        updateStream = null;
                    } else {
                        toUpdateOneStream();
                    }
                } else {
                    return;
                }
            }
            break;
            // Request code 1008 with an OK result reloads the list from page 0, replacing its
            // items.
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    loadingType = 1;
                    page = 0;
                    getStreams(page, false, true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server for the single stream at position; the reply comes back to the handler as
     * func getOneStream.
     */
    private void toUpdateOneStream() {
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        User user = userService.getCurrentUser();
        Stream s = (Stream) prlitem.getItem(position);
        final String ton = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("streamId", s.getStreamId() + ""));

        streamService.getOneStream(parameterList, true, true, handler);
    }

    /**
     * Patches the item at position from locally saved text and photos. Each comma-separated entry
     * in photoStr becomes a new album whose URL and preview URL are both that entry, with the
     * track-map flag set to N. For example "a,b" appends two albums. Empty inputs leave the
     * matching part unchanged.
     */
    private void toUpdateItemData(String body, String photoStr) {
        Stream item = (Stream) prlitem.getItem(position);
        if (!StringUtil.isEmpty(body)) {
            item.setContent(body);
        }
        if (!StringUtil.isEmpty(photoStr)) {
            String[] array = photoStr.split(",");
            List<Album> ab = item.getAlbumsAll();
            Album a;
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    a = new Album();
                    a.setIsTrackMap("N");
                    a.setPhotoUrl(array[i]);
                    a.setPhotoPreUrl(array[i]);
                    ab.add(a);
                }
            }
        }
        prlitem.notifyDataSetChanged();
    }

    /**
     * Bound from the layout; only the owner can open the head-picture picker, and its result is
     * handled under PIC_REQUEST_CODE.
     */
    public void modifyHeadPic(View v) {
        //  如果是当前用户  才可以修改
        if (isMyPage) {
            Intent intent = new Intent();
            intent.setClass(this, GetHeadPicActivity.class);
            startActivityForResult(intent, PIC_REQUEST_CODE);
        }
    }

    /**
     * Fills the header from a parsed user and sport info. Both must be non-null, and getGender and
     * getTag must be non-null, since equals is called on them directly.
     */
    public void updateHeadView(User user, SportInfo sportInfo) {
        if(user.getHeadPicture()!=null &&!user.getHeadPicture().equals("")){

            // Drops everything from the last "@" on before loading the image. For example
            // "pic.jpg@200w" becomes "pic.jpg".
            if(user.getHeadPicture().contains("@")){
                String result=user.getHeadPicture().substring(0, user.getHeadPicture().lastIndexOf("@"));
                mImageLoader.displayImage(result, headPictureView , new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info1));
            }else{
                mImageLoader.displayImage(user.getHeadPicture(), headPictureView , new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info1));
            }
        }
       
        mImageLoader.displayImage(user.getPortrait(), portraitView , new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));

        // Gender "0" and "1" pick the icon; any other value leaves the icon unchanged.
        if ("0".equals(user.getGender())) {
            genderView.setImageResource(R.drawable.male_icon);
        } else if ("1".equals(user.getGender())) {
            genderView.setImageResource(R.drawable.female_icon);
        }

        String title = "";
        if(startTime == null) {
            title = user.getNickname();
        } else {
            // In a period view the title is the first seven characters of startTime, so startTime
            // must be at least that long.
            title = startTime.substring(0, 7);
        }

        titleView.setText(title);

        nicknameView.setText(user.getNickname());
        ageView.setText(user.getAge() + "");

        String rankStr = "";

        // A rank is shown only when the score is positive; otherwise "---" is shown.
        if (sportInfo.getScore() > 0) {
            rankStr = sportInfo.getRank()+"";
        } else {
            rankStr = "---";
        }
        rankView.setText(rankStr);
        // The distance is in metres and shown in kilometres rounded to two places. For example
        // 12345 gives 12.345 before rounding to 12.35.
        distanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2)));
        scoreView.setText(sportInfo.getScore() + "");
        // An empty or missing signature falls back to a fixed default line.
        if(user.getSignature() == null || "".equals(user.getSignature())){
            signView.setText("用车轮丈量生命...");
        }else{
            signView.setText(user.getSignature());
        }
        if (user.getGender().equals("1")) { //  女
            ageView.setBackgroundResource(R.drawable.tab_ride_gender_female);
        } else {
            ageView.setBackgroundResource(R.drawable.tab_ride_gender_male);
        }
        title_bar_name.setText(user.getNickname());
        // The official badge shows only when the user's tag equals that exact fixed string.
        if (user.getTag().equals("黑鸟官方")) {
            officalImageView.setVisibility(View.VISIBLE);
        } else {
            officalImageView.setVisibility(View.GONE);
        }
        LevelUtils.setLevelSmallIcon(user.getLevel(), levelIamgeView);

        levelText.setText(LevelUtils.getLevelName(user.getLevel()));
    }

    /**
     * Requests the profile of friendId with the current user's token; the reply reaches the
     * handler as func getUserInfo.
     */
    public void getUserInfo() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("friendId", "" + friendId));

        userService.getUserInfo(parameterList, true, true, handler);
    }


    /**
     * Loads one page of the account's streams. cachePolicy and isNeedCache are passed through to
     * the service, and the period filter is added only when both times are set.
     */
    public void getStreams(int NearbyPage, boolean cachePolicy, boolean isNeedCache) {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("accountId", "" + friendId));
        parameterList.add(new RequestParameter("page", "" + NearbyPage));

        if(startTime != null && endTime != null) {
            parameterList.add(new RequestParameter("startTime", startTime));
            parameterList.add(new RequestParameter("endTime", endTime));
        }
        streamService.getStreamsByAccount(parameterList, cachePolicy, isNeedCache, handler);
    }

    /**
     * Every service reply lands here and first closes any progress dialog. That is why the
     * head-picture save leaves the dialog open until its reply arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDlg != null)
                progressDlg.dismiss();
            // A null reply is treated as a network failure: a toast is shown and the refresh and
            // load-more indicators are stopped.
            if (msg.obj == null) {
                Toast.makeText(PersionRecordActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                onload();
            } else {
                String ret = (String) msg.obj;

                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    // Non-ok replies are only acted on for getOneStream; see the else branch
                    // below.
                    if ("ok".equals(status)) {
                        if ("getUserInfo".equals(func)) {

                            try {
                                JSONObject userInfo = json.getJSONObject("userInfo");
                                // friend is replaced only after the JSON parses, and a parse
                                // failure is just logged, leaving the header as it was.
                                friend = new User(userInfo);
                                SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
                                updateHeadView(friend, sportInfo);
                            } catch (Exception e) {
                                Ylog.e(TAG, "parse getUserInfo error!");
                            }
                        } else if ("getStreamsOfAccount".equals(func)) {
                            try {
                                String isMore = "NO";
                                // Load-more is enabled only when the reply has more = "YES"; a
                                // missing key counts as no more pages.
                                if(json.has("more")) {
                                    isMore = json.getString("more");
                                }

                                if("YES".equals(isMore)) {
                                    recordList.setPullLoadEnable(true);
                                } else {
                                    recordList.setPullLoadEnable(false);
                                }

                                // keep the current items only when loading more
                                if (loadingType != 2)
                                    prlitem.clear();
                                // Items are appended in reply order, and the finally block stops
                                // the list indicators even when parsing fails.
                                JSONArray streamArray = json.getJSONArray("streams");
                                int len = streamArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject stream = streamArray.getJSONObject(i);
                                    prlitem.addItem(StreamCreator.parseFramJSON(stream));
                                }
                                prlitem.notifyDataSetChanged();
                            } catch (Exception e) {
                                Ylog.e(TAG, "parse stream info error!", e);
                            } finally {
                                onload();
                            }

                        } else if ("getOneStream".equals(func)) {
                            // The reply stream's content and albums are copied onto the item at
                            // position, so that index must still point at the item that was
                            // edited.
                            JSONObject streamJson = json.getJSONObject("stream");
                            try {
                                Stream s = StreamCreator.parseFramJSON(streamJson);
                                if (s != null) {
                                    Stream item = (Stream) prlitem.getItem(position);
                                    item.setContent(s.getContent());
                                    item.setAlbumsAll(s.getAlbumsAll());
                                    prlitem.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Ylog.e(TAG, "parse getOneStream error!", e);
                            }
                        }
                    } else {
                        // A failed getOneStream falls back to the locally saved record.
                        // Record-temp value 1 is moved to 2 first, so the fallback is applied at
                        // most once per saved record.
                        if ("getOneStream".equals(func)&&ShareUtils.getRecordTemp(PersionRecordActivity.this)==1) {
                            ShareUtils.saveRecordTemp(PersionRecordActivity.this, 2);
                            String body = ShareUtils.getRecordContent(PersionRecordActivity.this);
                            String photos = ShareUtils.getPhotos(PersionRecordActivity.this);
                            toUpdateItemData(body,photos);
                        }
                    }

                } catch (JSONException e1) {
                    Ylog.e(TAG, "error:", e1);
                }
            }
        }
    };

    /**
     * Ends both the pull-down and load-more animations and stamps the refresh time in the device's
     * locale format.
     */
    private void onload() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
        recordList.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Bound from the layout; restores full opacity on the title background before closing, as the
     * title-bar back button does.
     */
    public void btnBack_Click(View v) {
        if(drawable!=null)
            drawable.mutate().setAlpha(255);
        finish();
    }

    public void toUnUploadRecord(View v) {
        Intent intent = new Intent(v.getContext(), UnUploadRecordListActivity.class);
        startActivity(intent);
    }

    public void toStat(View v) {
        Intent intent = new Intent(v.getContext(), UserStatActivity.class);
        startActivity(intent);
    }

    /**
     * When this screen was opened from the person-info screen (extra "from" ending in
     * persionInfo), finishing returns there instead of opening another copy. Otherwise it opens
     * person info with from set to PersionRecord, and only once friend has loaded.
     */
    public void onPortraitClick(View v) {
        String from = this.getIntent().getStringExtra("from");
        boolean isFromPersonInfo = false;
        if (from != null && from.endsWith("persionInfo")) {
            isFromPersonInfo = true;
        }

        if (isFromPersonInfo) {
            finish();
        } else {
            if (friend != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", friendId);
                bundle.putString("age", "" + friend.getAge());
                bundle.putString("nickname", friend.getNickname());
                bundle.putString("portrait", friend.getPortrait());
                bundle.putString("gender", friend.getGender());
                bundle.putString("from", "PersionRecord");
                intent.putExtras(bundle);
                intent.setClass(v.getContext(), PersonInfoActivity.class);
                v.getContext().startActivity(intent);
            }
        }

    }

    /**
     * Footer refresh from a PullToRefreshView is completed right away without loading anything.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh only shows an updated-at label after a one-second delay; no data is
        // requested.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
    
    /**
     * Reuses this screen for a new period: it reads the new start and end times and reloads page 0
     * with loadingType 1, so the old items are cleared. friendId and isMyPage keep their earlier
     * values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadingType = 1;
        Bundle bundle = intent.getExtras();
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        
        page = 0;
        getStreams(page, false, true);
    }

    @Override
    protected void onPause() {
        // Ends the page timing begun in onResume, and makes the title background fully opaque
        // again.
        super.onPause();
        MiStatInterface.recordPageEnd();
        if(drawable!=null)
            drawable.mutate().setAlpha(255);
    }
}
