/*
 * Shows one ride record inside RecordDetailActivity: rider header, ride statistics, a photo banner
 * over the track image, matched segments, medals, the child records of a combined ride, kudos,
 * comments, and a comment box that can carry emotions or one picture. The host activity pushes
 * data in through two callbacks registered in onCreateView: stream updates fill the header, kudos
 * and comments, and record updates fill statistics, segments and medals. Kudos and comment
 * requests go through StreamService, and their replies reach static Handler subclasses that hold
 * the fragment weakly. The host must implement OnMapFragmentListener, which the fragment calls to
 * refresh counts and to continue sharing after screenshots.
 */
package com.mibelix.ibike.module.stream.record.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.share.ShareConstant;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.segment.activity.SegmentSearchActivity;
import com.mibelix.ibike.module.segment.adapter.ChildRecordAdapter;
import com.mibelix.ibike.module.segment.adapter.RecordMapSegmentAdapter;
import com.mibelix.ibike.module.segment.adapter.UserRecordSegmentAdapter;
import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.CommentActionActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.ChildRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.stream.record.track.TrackDetailActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.TrackDetailVideoActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.SoftKeyboardStateWatcher;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行记录地图界面
 */
public class RecordMapFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = "RecordMapFragment";

    //=====================骑行记录地图界面==============
    ImageView headView = null;
    TextView nicknameView = null;
    TextView recordTimeView = null;
    ImageView notNormalRecordView = null;
    RelativeLayout localLayout = null;
    TextView localTextView = null;
    XListView segmentList = null;
    RecyclerView childRecordView = null;
    XListView commentList = null;

    CommentItemAdapter adapter = null;
    RecordMapSegmentAdapter segmentAdapter = null;

    ChildRecordAdapter childRecordAdapter = null;

    /**
     * Segment id to number of times the record passed it, rebuilt in drawTrackByRecord; its keys
     * are the segment ids handed to SegmentSearchActivity by toMatchSegment.
     */
    Map<Long, Integer> segmentCountMap = new HashMap<Long, Integer>();

    /**
     * Set only by updateStream; null until the host pushes a stream, and several click paths
     * dereference it without a check.
     */
    Stream mStream = null;

    TextView maxSpeed = null;			//最高车速
    TextView scoreView = null;
    TextView distanceView = null;
    TextView spenttimeView = null;
    TextView avgSpeedView = null;
    TextView heightView = null;

    /**
     * Zero-based comment page: reset to 0 by pull-refresh and after a sent comment, incremented by
     * load-more, then passed to getComment.
     */
    int page = 0;
    EditText comment = null;
    private GridView emotionGridView = null;
    private GridAdapter emotionAdapter = null;
    LinearLayout emotionLayout = null;
    RelativeLayout messagePicLayout = null;
    RelativeLayout localPicLayout = null;
    ImageView imagePreView = null;
    String atListId = "";
    /**
     * Used both as the request code for CommentActionActivity and as the result code that activity
     * returns when the user picks someone to reply to.
     */
    private final int FUNCTION_REQUEST = 3;

    public static RecordMapFragment newInstance(){
        RecordMapFragment fragment = new RecordMapFragment();
        return fragment;
    }

    public RecordMapFragment(){
    }

    LinearLayout kudosLayout;
    LinearLayout commentLayout;
    ImageButton smileFaceButton;
    Button sendButton;
    ImageButton closeButton;
    Button takePhotoButton;
    Button albumButton;
    LinearLayout hasKudosLayout;
    LinearLayout kudosCommentLayout;
    ImageButton cameraButton;
    ImageView kudosImage;
    TextView kudosText;

    // Medal
    TextView tvSingleCategory;
    TextView tvSingleRequire;
    TextView tvDistanceCategory;
    TextView tvDistanceRequire;
    TextView tvRampCategory;
    TextView tvRampRequire;

    TextView tvAvgHeart;
    TextView tvAvgCadence;
    TextView tvAvgPower;
    LinearLayout extendDataView;
    LinearLayout avgHeartView;
    LinearLayout avgCadenceView;
    LinearLayout avgPowerView;
    TextView combineRideTime;		// 合并记录特有：总骑行用时
    TextView combineRideAllTime;	// 合并记录特有：记录总用时
    TextView combineMaxSpeed;		// 合并记录特有：极速
    TextView contentView;
    LinearLayout contentLayout;
    TextView toggleButton;
    private Banner albumView;
    private ImageView addAlbumView;
    private ImageView singleStar;
    private ImageView distanceStar;
    LinearLayout singleMedalLayout;
    private RelativeLayout sendLayout;

    // 记录内各模块
    LinearLayout segmentMoreView;
    LinearLayout medalLayout;
    LinearLayout segmentLayout;
    LinearLayout childRecordLayout;
    // 加载更多记录骑行
    TextView moreChildRecord;

    // 用于截屏的布局
    private LinearLayout recordAppTitleLayout = null;
    private LinearLayout recordDetailLayout = null;
    private LinearLayout streamRecordInfoLayout = null;

    long friendId = 0;
    String portrait = "";
    TextView kudosSize;
    TextView commentSize;
    ImageView kudosImage1;
    ImageView kudosImage2;
    ImageView kudosImage3;
    ScrollView scrollView;
    // 评论布局
    RelativeLayout commentTitleLayout;
    TextView notNormalTextView;

    // 当前项包含的骑行段记录数据
    List<UserRecordSegment> currentItemSegmentList;
    private View segmentDialogHeaderView;
    // 所有数据(用于Dialog)
    List<UserRecordSegment> allUsersRecordSegmentList;
    private UserRecordSegmentAdapter recordSegmentAdapter;
    /**
     * Each flag flips on every tap of its header; false means the next tap sorts descending.
     * Neither is reset when a new dialog opens, so direction carries over between dialogs.
     */
    private boolean sortDateDesc = false;
    private boolean sortCostTimeDesc = false;
    /**
     * True while the content text shows all lines; toggleText reads it and then flips it.
     */
    private boolean isExpanded = false; // 标记是否展开
    TextView segmentDateSort;
    ImageView segmentDateSortImg;
    LinearLayout segmentDateSortLayout;
    TextView segmentCostTimeSort;
    ImageView segmentCostTimeSortImg;
    LinearLayout segmentCostTimeSortLayout;
    private String segmentName;
    private TextView tvMathchSegment;
    /**
     * Set true by updateChildRecord when a non-empty child list arrives; drawTrackByRecord reads
     * it, so the combined-ride relabelling there happens only if the child list arrived before the
     * record.
     */
    private boolean isCombine = false;
    // 合并骑行数据
    TextView combineStartTime;
    TextView combineEndTime;
    /**
     * Every child record of a combined ride; defaultRecordList below holds at most its first 10,
     * shown while the list is collapsed.
     */
    private List<ChildRecord> mRecordList;
    private List<ChildRecord> defaultRecordList;
    private ImageView rampStar;
    private ImageView trackMap;
    /**
     * Held so that closeCustomLoadingDialog can cancel the same dialog instance that
     * showCustomLoadingDialog displayed.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_detail_map_stream, container, false);
        segmentDialogHeaderView = inflater.inflate(R.layout.ibike_module_record_map_segment_list_header, null);

        // Views must be bound before the callbacks below are registered, because the host may call
        // them at once and they touch these views; the casts mean the fragment only works inside
        // RecordDetailActivity.
        initRecordMap(view);
        ((RecordDetailActivity) getActivity()).setUpdateRecordMapStream(new RecordDetailActivity.UpdateRecordMapStream() {
            @Override
            public void updateRecordMapStream(Stream stream, int updateContent) {
                updateStream(stream, updateContent);
            }

            // Undoes the abnormal-record state: the input bar and kudos bar come back and both
            // error markers are hidden.
            @Override
            public void goneErrorText() {
                sendLayout.setVisibility(View.VISIBLE);
                kudosCommentLayout.setVisibility(View.VISIBLE);
                notNormalTextView.setVisibility(View.GONE);
                notNormalRecordView.setVisibility(View.GONE);
            }
        });
        ((RecordDetailActivity) getActivity()).setUpdateRecordMapView(new RecordDetailActivity.UpdateRecordMapView() {
            @Override
            public void updateRecord(Record record, int url) {
                // Only the value 1 draws the record; any other value is ignored.
                if (url == 1) {
                    drawTrackByRecord(record);
                }
            }

            @Override
            public void toTrackVideo() {
                dynamicTrack();
            }

            // An empty list returns early and keeps whatever was shown before. Otherwise the
            // adapter is cleared and the first 10 children become the collapsed list; with 14
            // children, 10 rows are shown and the link reads "查看全部 （14）", while 10 or fewer are
            // all shown with no link.
            @Override
            public void updateChildRecord(List<ChildRecord> childList) {
                if (childList.isEmpty()) {
                    return;
                }
                childRecordAdapter.getData().clear();
                isCombine = true;
                tvMathchSegment.setVisibility(View.GONE);
                childRecordLayout.setVisibility(View.VISIBLE);
                defaultRecordList = new ArrayList<>();
                mRecordList = new ArrayList<>(childList);
                // Copies at most 10 entries: indexes 0 to 9 pass the i < 10 test.
                for (int i = 0; i < mRecordList.size(); i++) {
                    if (i < 10) {
                        defaultRecordList.add(mRecordList.get(i));
                    }
                }
                LogUtil.e(TAG, "defaultRecordList：" + defaultRecordList.size());
                LogUtil.e(TAG, "mRecordList：" + mRecordList.size());
                if (mRecordList.size() > 10) {
                    moreChildRecord.setVisibility(View.VISIBLE);
                    moreChildRecord.setText("查看全部 （" + mRecordList.size() + "）");
                    childRecordAdapter.addData(defaultRecordList);
                } else {
                    childRecordAdapter.addData(mRecordList);
                }
            }

            @Override
            public void cropMapScreenShot(int url, boolean isFromList) {
                toCropMapScreenShot(url, isFromList);
            }
        });

        new SoftKeyboardStateWatcher(view, getActivity()).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // With the keyboard up the kudos bar always hides. The send bar hides while the
                // activity shows its dialog, and otherwise appears only for records whose hot
                // level is 0 or more.
                kudosCommentLayout.setVisibility(View.GONE);
                if (RecordDetailActivity.isShowDialog) {
                    sendLayout.setVisibility(View.GONE);
                    return;
                }
                if (mStream == null) {
                    return;
                }
                if (mStream.getHotLevel() >= 0) {
                    sendLayout.setVisibility(View.VISIBLE);
                } else {
                    sendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // The kudos bar returns only when none of the three input panels (emotion grid,
                // picture buttons, picture preview) is open and the record is not abnormal (hot
                // level 0 or more).
                if (emotionLayout.getVisibility() != View.VISIBLE
                        && localPicLayout.getVisibility() != View.VISIBLE
                        && messagePicLayout.getVisibility() != View.VISIBLE) {
                    if (mStream == null) {
                        return;
                    }
                    if (mStream.getHotLevel() >= 0) {
                        kudosCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        kudosCommentLayout.setVisibility(View.GONE);
                    }
                } else {
                    kudosCommentLayout.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    /**
     * Binds every view, sizes the image areas, wires click listeners and sets up the comment,
     * segment and child-record lists; onCreateView runs it before the host callbacks are
     * registered.
     */
    private void initRecordMap(View view) {
        headView = view.findViewById(R.id.near_persion_detail_item_head);
        nicknameView = view.findViewById(R.id.near_persion_detail_item_name);
        recordTimeView = view.findViewById(R.id.near_persion_detail_item_time);
        // 异常行程显示
        notNormalRecordView = view.findViewById(R.id.record_detail_not_normal);
        notNormalTextView = view.findViewById(R.id.record_detail_not_normal_text);
        localLayout = view.findViewById(R.id.near_persion_detail_item_location);
        localTextView = view.findViewById(R.id.near_persion_detail_item_location_title);
        mapTranParentView = view.findViewById(R.id.record_map_transparent);
        segmentLayout = view.findViewById(R.id.record_map_segment_layout);
        childRecordLayout = view.findViewById(R.id.record_map_child_record_layout);
        moreChildRecord = view.findViewById(R.id.record_child_record_load_more);
        kudosLayout = view.findViewById(R.id.record_map_kudos_layout);
        commentLayout = view.findViewById(R.id.record_map_comment_layout);
        hasKudosLayout = view.findViewById(R.id.record_map_has_kudos_layout);
        kudosCommentLayout = view.findViewById(R.id.record_map_kudos_comment_layout);
        kudosImage = view.findViewById(R.id.record_map_kudos_image);
        kudosText = view.findViewById(R.id.record_map_kudos_text);
        maxSpeed = view.findViewById(R.id.near_persion_detail_item_maxspeed_value);
        scoreView = view.findViewById(R.id.near_persion_detail_item_score_value);
        distanceView = view.findViewById(R.id.near_persion_detail_item_distance_value);
        spenttimeView = view.findViewById(R.id.near_persion_detail_item_time_value);
        avgSpeedView = view.findViewById(R.id.near_persion_detail_item_avgspeed_value);
        heightView = view.findViewById(R.id.near_persion_detail_item_height_value);
        tvAvgHeart = view.findViewById(R.id.near_persion_detail_item_avg_heart_value);
        tvAvgCadence = view.findViewById(R.id.near_persion_detail_item_avg_cadence_value);
        tvAvgPower = view.findViewById(R.id.near_persion_detail_item_avg_power_value);
        extendDataView = view.findViewById(R.id.ll_extend_data);
        avgHeartView = view.findViewById(R.id.ll_avg_heart);
        avgCadenceView = view.findViewById(R.id.ll_avg_cadence);
        avgPowerView = view.findViewById(R.id.ll_avg_power);

        // 合并记录特有
        combineRideTime = view.findViewById(R.id.combine_ride_time);
        combineRideAllTime = view.findViewById(R.id.combine_ride_all_time);
        combineMaxSpeed = view.findViewById(R.id.combine_ride_max_speed);

        contentView = view.findViewById(R.id.ride_person_record_content);
        contentLayout = view.findViewById(R.id.ll_ride_person_record_content);
        toggleButton = view.findViewById(R.id.toggle_button);
        toggleButton.setOnClickListener(this);
        albumView = view.findViewById(R.id.ride_record_map);
        trackMap = view.findViewById(R.id.base_track_map);
        addAlbumView = view.findViewById(R.id.add_album_content);
        addAlbumView.setOnClickListener(this);
        tvMathchSegment = view.findViewById(R.id.tv_match_segment);
        tvMathchSegment.setOnClickListener(this);
        commentSize = view.findViewById(R.id.record_commnet_number);
        kudosSize = view.findViewById(R.id.record_map_kudos_number);
        kudosImage1 = view.findViewById(R.id.record_map_kudos1);
        kudosImage2 = view.findViewById(R.id.record_map_kudos2);
        kudosImage3 = view.findViewById(R.id.record_map_kudos3);

        scrollView = view.findViewById(R.id.record_detail_map_scrollView);

        commentTitleLayout = view.findViewById(R.id.record_map_comment_title_layout);
        cameraButton = view.findViewById(R.id.record_detail_btn_camera);
        smileFaceButton = view.findViewById(R.id.btn_record_detail_smile_face);
        sendButton = view.findViewById(R.id.record_detail_btn_send);
        takePhotoButton = view.findViewById(R.id.record_camera_btn_t);
        albumButton = view.findViewById(R.id.record_detail_local_pic_btn);
        closeButton = view.findViewById(R.id.record_detail_btn_image_close);
        // 底部评论布局
        sendLayout = view.findViewById(R.id.record_rl_bottom);
        // initMapAlbum sets the banner height to a third of the screen width; the lines just below
        // replace that height.
        initMapAlbum();
        // 设置地图的比例
        ViewGroup.LayoutParams linearParams = albumView.getLayoutParams();
        // Banner, transparent overlay and track image share one 16:9 height so the overlay covers
        // the track exactly: a 1080 px wide screen gives 1080 × 0.5625 = 607.5, cast to 607 px.
        linearParams.height = (int) (ScreenUtil.getScreenRect(getActivity()).getWidth() * 0.5625F);
        albumView.setLayoutParams(linearParams);
        ViewGroup.LayoutParams linearParams1 = mapTranParentView.getLayoutParams();
        linearParams1.height = (int) (ScreenUtil.getScreenRect(getActivity()).getWidth() * 0.5625F);
        mapTranParentView.setLayoutParams(linearParams1);
        ViewGroup.LayoutParams linearParams2 = trackMap.getLayoutParams();
        linearParams2.height = (int) (ScreenUtil.getScreenRect(getActivity()).getWidth() * 0.5625F);
        trackMap.setLayoutParams(linearParams2);
        comment = view.findViewById(R.id.record_detail_messageBox);
        // Focus goes to the comment box at once, so the keyboard can open on it later without
        // another focus request.
        comment.requestFocus();
        comment.setOnClickListener(this);
        // 表情选项
        emotionGridView = view.findViewById(R.id.record_detail_emotiongridview);
        emotionAdapter = new GridAdapter(getActivity());
        emotionAdapter.setList(Emotion.getEmotions());
        emotionGridView.setAdapter(emotionAdapter);
        // Appends the chosen emotion as a "[name]" token to the end of the text, not at the
        // cursor, then moves the cursor to the end.
        emotionGridView.setOnItemClickListener((parent, view1, position, id) -> {
            Emotion emotion = ((Emotion) (emotionAdapter.getItem(position)));
            String value = comment.getText().toString();
            value = value + "[" + emotion.getName() + "]";
            comment.setText(value);
            comment.setSelection(value.length());
        });

        emotionLayout = view.findViewById(R.id.record_detail_input_emotion);
        messagePicLayout = view.findViewById(R.id.record_detail_message_pic_show);
        localPicLayout = view.findViewById(R.id.record_detail_message_pic);
        imagePreView = view.findViewById(R.id.record_detail_imagepreview);

        // 更多骑行段布局内容
        segmentMoreView = view.findViewById(R.id.segment_item_more);
        segmentDateSortLayout = view.findViewById(R.id.segment_header_date_layout);
        segmentDateSort = view.findViewById(R.id.segment_header_date);
        segmentDateSortImg = view.findViewById(R.id.segment_header_date_sort);
        segmentCostTimeSortLayout = view.findViewById(R.id.segment_header_cost_time_layout);
        segmentCostTimeSort = view.findViewById(R.id.segment_header_cost_time);
        segmentCostTimeSortImg = view.findViewById(R.id.segment_header_cost_time_sort);
        // 存放当前骑行段的数据
        currentItemSegmentList = new ArrayList<>();

        localLayout.setOnClickListener(this);
        kudosLayout.setOnClickListener(this);
        hasKudosLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        smileFaceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        kudosCommentLayout.setOnClickListener(this);
        messagePicLayout.setOnClickListener(this);
        localPicLayout.setOnClickListener(this);
        moreChildRecord.setOnClickListener(this);

        commentList = view.findViewById(R.id.record_map_comment_list);
        adapter = new CommentItemAdapter(getActivity(), null);
        commentList.setNeedMeasure(true);
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(false);
        commentList.setAdapter(adapter);
        // Pull-refresh and load-more are switched off above; load-more is switched on later from
        // the comment count or the server's "more" flag. loadingType 0 makes CommentHandler
        // replace the list, 2 makes it append.
        commentList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadingType = 0;
                getComment(page, false,false);
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                page += 1;
                getComment(page, false,false);
            }
        });
        // Positions in this list are one ahead of adapter indexes, hence pos - 1. The bundle
        // carries the comment and stream context; a picked reply target comes back through
        // onActivityResult under FUNCTION_REQUEST.
        commentList.setOnItemClickListener((parent, itemView, pos, id) -> {
            Comment cmt = (Comment) adapter.getItem(pos - 1);
            long friendId = cmt.getSender().getAccountid();
            String nickname = cmt.getSender().getNickname();
            String portrait = cmt.getSender().getPortrait();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", cmt.getStreamId());
            bundle.putLong("friendId", friendId);
            bundle.putInt("hotLevel", mStream.getHotLevel());
            bundle.putLong("streamAccountId", mStream.getSender().getAccountid());
            bundle.putString("nickname", nickname);
            bundle.putString("portrait", portrait);
            bundle.putString("gender", cmt.getSender().getGender());
            bundle.putLong("distance", cmt.getDistance());
            bundle.putLong("commentId", cmt.getCommentId());

            intent.putExtras(bundle);
            intent.setClass(getActivity(), CommentActionActivity.class);
            startActivityForResult(intent, FUNCTION_REQUEST);
        });

        // Separate adapter for the segment dialog, refilled whenever a segment name is tapped or a
        // header sort runs.
        recordSegmentAdapter = new UserRecordSegmentAdapter(getActivity());
        segmentList = view.findViewById(R.id.record_map_segment_list);
        segmentAdapter = new RecordMapSegmentAdapter(getActivity());
        segmentList.setNeedMeasure(true);
        segmentList.setPullRefreshEnable(false);
        segmentList.setPullLoadEnable(false);
        segmentList.setVerticalScrollBarEnabled(false);
        segmentList.setAdapter(segmentAdapter);
        // Tapping a segment name gathers every entry with that name from the full record list,
        // sorts them by ascending duration and opens the dialog on them.
        segmentAdapter.callbackInterface = new RecordMapSegmentAdapter.CallbackInterface() {
            @Override
            public void callbackMethod(String name) {
                segmentName = name;
                recordSegmentAdapter.clear();
                currentItemSegmentList.clear();
                LogUtil.e(TAG, "adapter-- allUsersRecordSegmentList:" + allUsersRecordSegmentList.size() + ",name:" + segmentName);
                for (UserRecordSegment segment : allUsersRecordSegmentList) {
                    if (name.equals(segment.getSegmentName())) {
                        currentItemSegmentList.add(segment);
                    }
                }
                // Starting order is fastest first, so the first cost-time header tap (descending)
                // reverses it.
                Collections.sort(currentItemSegmentList, (a, b) -> (int) (a.getDuration() - b.getDuration()));
                recordSegmentAdapter.addAll(currentItemSegmentList);
                recordSegmentAdapter.notifyDataSetChanged();
                showMoreSegmentDialog();
            }
        };
        // pos - 1 for the same one-row offset as the comment list; opens the segment's info screen
        // by id.
        segmentList.setOnItemClickListener((parent, itemView, pos, id) -> {
            UserRecordSegment record = (UserRecordSegment) segmentAdapter.getItem(pos - 1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("segmentId",record.getSegmentId());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), SegmentInfoActivity.class);
            startActivity(intent);
        });
        // 用于截屏的布局
        recordAppTitleLayout = view.findViewById(R.id.record_share_app_title);
        streamRecordInfoLayout = view.findViewById(R.id.near_persion_detail_item_title);
        recordDetailLayout = view.findViewById(R.id.record_map_detail);

        // 勋章
        medalLayout = view.findViewById(R.id.record_map_medal_layout);
        singleMedalLayout = view.findViewById(R.id.record_map_single_medal_layout);
        tvDistanceCategory = view.findViewById(R.id.medal_distance_category);
        tvDistanceRequire = view.findViewById(R.id.medal_distance_require);
        distanceStar = view.findViewById(R.id.medal_distance_star);
        tvRampCategory = view.findViewById(R.id.medal_ramp_category);
        tvRampRequire = view.findViewById(R.id.medal_ramp_require);
        rampStar = view.findViewById(R.id.medal_ramp_star);
        tvSingleCategory = view.findViewById(R.id.medal_single_category);
        tvSingleRequire = view.findViewById(R.id.medal_single_require);
        singleStar = view.findViewById(R.id.medal_single_star);

        // 复合骑行
        childRecordView = view.findViewById(R.id.record_map_child_record_list);
        // The list sits inside the outer ScrollView; turning off nested scrolling lets the outer
        // view do all the scrolling.
        childRecordView.setEnabled(false);
        childRecordView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mRecordList is still null here; rows are added later through addData in
        // updateChildRecord.
        childRecordAdapter = new ChildRecordAdapter(R.layout.ibike_module_record_map_child_record_list_item, mRecordList);
        View headerView = View.inflate(getActivity(), R.layout.activity_combine_preview_item_header, null);
        combineStartTime = headerView.findViewById(R.id.start_date);
        combineEndTime = headerView.findViewById(R.id.end_date);
        childRecordAdapter.addHeaderView(headerView);
        childRecordView.setAdapter(childRecordAdapter);
        childRecordView.setAdapter(childRecordAdapter);
        // The adapter's closeLoading hook dismisses the loading dialog opened by the "view all"
        // tap.
        childRecordAdapter.setLoadingInterface(new ChildRecordAdapter.LoadingInterface() {
            @Override
            public void closeLoading() {
                closeCustomLoadingDialog();
            }
        });
        childRecordView.setNestedScrollingEnabled(false);
        childRecordView.setVerticalScrollBarEnabled(false);
        // A child record opens its own RecordDetailActivity, loaded by the child's record id.
        childRecordAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            ChildRecord childRecord = (ChildRecord) childRecordAdapter.getItem(pos);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", childRecord.getRecordId());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), RecordDetailActivity.class);
            startActivity(intent);
        });
    }

    // 加载更多子记录
    private void childRecordLoadMore() {
        // The current label decides the direction: "收起" means the full list is showing, so it
        // swaps back to the first 10 and restores the count label; any other text shows every
        // child and sets the label to "收起".
        if ("收起".equals(moreChildRecord.getText())) {
            moreChildRecord.setText("查看全部(" + mRecordList.size() + ")");
            childRecordAdapter.replaceData(defaultRecordList);
        } else {
            moreChildRecord.setText("收起");
            childRecordAdapter.replaceData(mRecordList);
        }
    }

    /**
     * 显示自定义进度框
     */
    public void showCustomLoadingDialog() {
        // A dialog that exists but is hidden is shown again. In any other case a new dialog is
        // created and the field points to it.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
            return;
        }
        loadingDialog = new LoadingDialog(getActivity(), R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, "加载中");
        loadingDialog.show();
    }

    /**
     * 关闭自定义进度框
     */
    public void closeCustomLoadingDialog() {
        // Nulling after cancel makes the next show build a fresh dialog.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 显示勋章
     */
    private void showMedal(List<Honor> list) {
        // Medal type 1 is shown as distance with an average-speed requirement and type 2 as climb
        // with a VAM requirement. When a type appears more than once, the last one wins. Each
        // child honor's ruleRef must contain "/": "120/25" would give "里程120km" with "均速 25+".
        if (list == null || list.isEmpty()) {
            medalLayout.setVisibility(View.GONE);
            singleMedalLayout.setVisibility(View.GONE);
        } else {
            Honor hisHonor = null;
            Honor vamHonor = null;
            // Types other than 1 and 2 are ignored.
            for (Honor honor : list) {
                if (honor.getMedalType() == 1) {
                    hisHonor = honor;
                } else if (honor.getMedalType() == 2) {
                    vamHonor = honor;
                }
            }
            // One type or neither: the two-medal layout hides and the single layout is tried, with
            // VAM taking priority over distance.
            if (hisHonor == null || vamHonor == null) {
                medalLayout.setVisibility(View.GONE);
                singleMedalLayout.setVisibility(View.VISIBLE);
                String category = "";
                String requirement = "";
                // Only the child honor whose difficulty equals the medal's own difficulty supplies
                // the texts; if none matches, both texts stay empty.
                if (vamHonor != null) {
                    if (vamHonor != null) {
                        for (ChildHonor childHonor : vamHonor.getChildHonorList()) {
                            if (childHonor.getDiffi() == vamHonor.getDiffi()) {
                                String[] ruleRefs = childHonor.getRuleRef().split("/");
                                LogUtil.e(TAG, "RULEREF   VAM:" + ruleRefs[1]);
                                requirement = "VAM " + ruleRefs[1] + "+";
                                category = "爬升" + ruleRefs[0] + "m";
                            }
                        }
                    }
                    setImageStar(singleStar, vamHonor.getDiffi());
                    tvSingleCategory.setText(category);
                    tvSingleRequire.setText(requirement);
                } else if (hisHonor != null) {
                    if (hisHonor != null) {
                        for (ChildHonor childHonor : hisHonor.getChildHonorList()) {
                            if (childHonor.getDiffi() == hisHonor.getDiffi()) {
                                String[] ruleRefs = childHonor.getRuleRef().split("/");
                                LogUtil.e(TAG, "RULEREF   均速:" + ruleRefs[1]);
                                requirement = "均速 " + ruleRefs[1] + "+";
                                category = "里程" + ruleRefs[0] + "km";
                            }
                        }
                    }
                    setImageStar(singleStar, hisHonor.getDiffi());
                    tvSingleCategory.setText(category);
                    tvSingleRequire.setText(requirement);
                } else {
                    // Reached when the list holds neither type 1 nor type 2, so no medal layout is
                    // shown at all.
                    singleMedalLayout.setVisibility(View.GONE);
                }
            } else {
                // Both types present: the two-medal layout shows distance and climb side by side,
                // each with its own star level.
                medalLayout.setVisibility(View.VISIBLE);
                singleMedalLayout.setVisibility(View.GONE);
                setImageStar(distanceStar, hisHonor.getDiffi());
                setImageStar(rampStar, vamHonor.getDiffi());

                for (ChildHonor childHonor : hisHonor.getChildHonorList()) {
                    if (childHonor.getDiffi() == hisHonor.getDiffi()) {
                        String[] ruleRefs = childHonor.getRuleRef().split("/");
                        LogUtil.e(TAG, "RULEREF   均速:" + ruleRefs[1]);
                        tvDistanceRequire.setText("均速 " + ruleRefs[1] + "+");
                        tvDistanceCategory.setText("里程" + ruleRefs[0] + "km");
                    }
                }
                for (ChildHonor childHonor : vamHonor.getChildHonorList()) {
                    if (childHonor.getDiffi() == vamHonor.getDiffi()) {
                        String[] ruleRefs = childHonor.getRuleRef().split("/");
                        LogUtil.e(TAG, "RULEREF   VAM:" + ruleRefs[1]);
                        tvRampRequire.setText("VAM " + ruleRefs[1] + "+");
                        tvRampCategory.setText("爬升" + ruleRefs[0] + "m");
                    }
                }
            }
        }
    }

    private void setImageStar(ImageView view, int diffi) {
        switch (diffi) {
            case 0: view.setVisibility(View.INVISIBLE);
                break;
            case 1: view.setImageResource(R.drawable.honor_detail_on_1);
                break;
            case 2: view.setImageResource(R.drawable.honor_detail_on_2);
                break;
            case 3: view.setImageResource(R.drawable.honor_detail_on_3);
                break;
            case 4: view.setImageResource(R.drawable.honor_detail_on_4);
                break;
            case 5: view.setImageResource(R.drawable.honor_detail_on_5);
                break;
            default:
                break;
        }
    }

    /**
     * Overlay above the track image; toShowStreamPersonInfo swaps its background to a "map
     * forbidden" drawable when the track is hidden from other users.
     */
    ImageView mapTranParentView;

    /**
     * Configures the photo banner: circle indicator centred, images loaded by GlideImageLoader,
     * auto-play every 3000 ms.
     */
    private void initMapAlbum() {
        //设置轮播样式
        //设置图片加载器
        //设置是否自动轮播
        //设置轮播图片间隔时间
        albumView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        albumView.setImageLoader(new GlideImageLoader());
        albumView.setBannerAnimation(Transformer.Default);
        albumView.isAutoPlay(true);
        albumView.setDelayTime(3000);
        albumView.setIndicatorGravity(BannerConfig.CENTER);
        ViewGroup.LayoutParams linearParams = albumView.getLayoutParams();
        // Provisional height; initRecordMap overrides it with the 16:9 height right after this
        // method returns.
        linearParams.height = ScreenUtil.getScreenRect(getActivity()).getWidth()/3;
        albumView.setLayoutParams(linearParams);
        // Banner taps go to onAlbumClick with the tapped page index.
        albumView.setOnBannerListener(position -> onAlbumClick(position));
    }

    /**
     * Gathers every album photo URL. An empty result hides the banner and leaves the track image
     * as it is; otherwise the first photo is also loaded into the track image beneath the banner.
     */
    public void showAlbums(Stream stream) {
        // 图片集合
        List<String> imageUrls = new ArrayList<>();
        for (Album album : stream.getAlbumsAll()) {
            imageUrls.add(album.getPhotoUrl());
        }
        if (imageUrls.isEmpty()) {
            albumView.setVisibility(View.GONE);
        } else {
            // The track image view shows the first album entry, so what sits under the banner is
            // that first URL.
            GlideUtil.loadImageView(getActivity(), imageUrls.get(0), trackMap);
            albumView.setVisibility(View.VISIBLE);
            albumView.setImages(imageUrls);
            albumView.start();
        }
    }

    /**
     * Called with the photo ids the viewer reports as deleted. Does nothing for a null or empty
     * list or when no stream is loaded.
     */
    private void updateAlbum(ArrayList<String> deleteArray) {
        if (deleteArray == null || deleteArray.isEmpty() || mStream == null) {
            return;
        }
        List<Album> list = mStream.getAlbumsAll();
        List<String> datas = new ArrayList<>();
        // Removes matching entries from the stream's own album list through the iterator, so later
        // reads of getAlbumsAll see the deletions; ids are compared as strings.
        Iterator<Album> iterator = list.iterator();
        while (iterator.hasNext()) {
            Album album = iterator.next();
            if (deleteArray.contains(String.valueOf(album.getPhotoId()))) {
                iterator.remove();
            }
        }
        for (Album info : list) {
            datas.add(info.getPhotoUrl());
        }
        albumView.setImages(datas);
        albumView.start();
    }

    /**
     * 用于图片点击
     *
     * @param position
     */
    private void onAlbumClick(int position) {
        // position为0，为轨迹图
        if (position == 0) {
            // Page 0 opens the track detail screen instead of the photo viewer.
            onTrackClick();
            return;
        }
        goToPhotoViewActivity(position);
    }

    /**
     * 跳转PhotoViewActivity
     *
     * @param initItem 初始化位置
     */
    private void goToPhotoViewActivity(int initItem) {
        // Opens the photo viewer on real photos only; isSelf tells the viewer whether the current
        // user owns the record, which result 55 then relies on for deletions.
        if (mStream != null) {
            boolean isSelf = false;
            if (new UserServiceImpl(getActivity()).getCurrentUser().getAccountid() == mStream.getSender().getAccountid()) {
                isSelf = true;
            }
            List<Album> albums = mStream.getAlbumsAll();
            ArrayList<String> datas = new ArrayList<>();
            ArrayList<String> uploadIds = new ArrayList<>();
            // Entries flagged "Y" as track maps are left out, and each one lowers initItem by one.
            // With albums [track, photo A, photo B], tapping page 2 gives initItem 1, which is
            // photo B in the filtered list [A, B].
            for (int i = 0; i < albums.size(); i++) {
                if (!"Y".equals(albums.get(i).getIsTrackMap())) {
                    datas.add(albums.get(i).getPhotoUrl());
                    uploadIds.add(String.valueOf(albums.get(i).getPhotoId()));
                } else {
                    initItem--;
                }
            }
            // If every entry is a track map there is nothing to view and no screen opens.
            if (!uploadIds.isEmpty()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotoViewActivity.class);
                intent.putStringArrayListExtra("imageUrls", datas);
                intent.putStringArrayListExtra("albumsIds", uploadIds);
                intent.putExtra("initItem", initItem);
                intent.putExtra("isSelf", isSelf);
                startActivityForResult(intent, 55);
            }
        }
    }

    /**
     * Kudos changed on the server; the host reloads the stream and pushes it back through the
     * update callback. Does nothing once detached.
     */
    public void updateStreamKudos(){
        if (mListener != null) {
            mListener.onMapFragmentMethod();
        }
    }

    public void updateStreamComment(){
        if (mListener != null) {
            mListener.updateCommentMethod();
        }
    }

    public void shareRecordMethod(boolean isShareRecord){
        if (mListener != null){
            mListener.shareRecordMethod(isShareRecord);
        }
    }

    /**
     * Receives add-kudos and remove-kudos replies. The weak reference lets a destroyed fragment be
     * collected while a reply is pending; a null message body means the request itself failed.
     */
    private static class MyHandler extends Handler {

        private WeakReference<RecordMapFragment> mFragment;

        private MyHandler(RecordMapFragment reference) {
            mFragment = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordMapFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // No response body is treated as a network failure and shows the connection error
            // toast.
            if (msg.obj == null) {
                Toast.makeText(fragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            String response = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // Any "ok" reply, add or remove, asks the host to refresh; failures get a toast
                // chosen by the "func" field, with the server's errorMessage appended when present
                // and non-empty.
                if ("ok".equals(status)) {
                    fragment.updateStreamKudos();
                } else {
                    if ("addStreamKudos".equals(func)) {
                        if (jsonObject.has("errorMessage")) {
                            String errorMessage = jsonObject.getString("errorMessage");
                            if (!StringUtil.isEmpty(errorMessage)) {
                                Toast.makeText(fragment.getActivity(), "点赞失败," + errorMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(fragment.getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(fragment.getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("removeStreamKudos".equals(func)) {
                        Toast.makeText(fragment.getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("PersonRecordListItem", "parsing json error");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives getCommentsMore replies and fills the comment list. Every path after a live
     * fragment check ends in onLoad, so the refresh and load-more indicators stop even on errors.
     */
    private static class CommentHandler extends Handler {

        private WeakReference<RecordMapFragment> mFragment;

        private CommentHandler(RecordMapFragment reference) {
            mFragment = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordMapFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            if (msg.obj == null) {
                Toast.makeText(fragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                fragment.onLoad();
                return;
            }
            String response = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if ("getCommentsMore".equals(func)) {
                        JSONArray array = jsonObject.getJSONArray("comments");
                        String isMore = "NO";
                        // A missing "more" field counts as "NO", which turns load-more off.
                        if (jsonObject.has("more")) {
                            isMore = jsonObject.getString("more");
                        }
                        if ("NO".equals(isMore)) {
                            fragment.commentList.setPullLoadEnable(false);
                        } else {
                            fragment.commentList.setPullLoadEnable(true);
                        }

                        // loadingType 2 (load-more) appends to the list; any other value replaces
                        // it with this page.
                        if (loadingType != 2) {
                            fragment.adapter.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject2 = array.getJSONObject(i);
                            Comment comment = null;
                            // A comment that fails to parse is skipped and the remaining entries
                            // are still added.
                            try {
                                comment = Comment.parseFromJson(jsonObject2);
                                if (comment != null) {
                                    fragment.adapter.add(comment);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fragment.onLoad();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built with the fragment at construction and nulled in onDestroy. handler also runs posted
     * and delayed runnables; those run directly and never reach MyHandler.handleMessage.
     */
    MyHandler handler = new MyHandler(this);
    UiHandler uiHandler = new UiHandler(this);
    SendHandler sendHandler = new SendHandler(this);
    CommentHandler mHandler = new CommentHandler(this);

    /**
     * A null stream is ignored. The sender id and portrait are kept for the portrait tap before
     * the stream is stored and drawn.
     */
    private void updateStream(Stream stream, int updateContent) {
        if (stream == null) {
            return;
        }
        friendId = stream.getSender().getAccountid();
        portrait = stream.getSender().getPortrait();
        mStream = stream;
        toShowStreamPersonInfo(stream, updateContent);
    }

    // 显示骑行者用户信息
    private void toShowStreamPersonInfo(Stream stream, int updateContent) {
        // Mode 0 redraws everything, 1 only the kudos state and count, 2 only the comment count;
        // any other value changes nothing.
        if (updateContent == 0) {
            if (stream.getSender() != null) {
                GlideUtil.loadImageViewDefaultPortrait45(getActivity(), stream.getSender().getPortrait(), headView);
                userUrl = stream.getSender().getPortrait();
                nicknameView.setText(stream.getSender().getNickname());
            }
            String commentString = "" + stream.getCommentSize();
            String kudosString = "" + stream.getKudosSize();
            recordTimeView.setText(TimeUtil.parseTime(stream.getTime()));
            localTextView.setText(stream.getRoute().getRouteName());
            commentSize.setText(commentString);
            kudosSize.setText(kudosString);
            toShowKudos();
            toShowNotNormalView(stream);
            toShowOtherKudos(stream);
            showAlbums(stream);

            // The comment list is filled on the next pass of the message loop, after the header
            // views above are set.
            handler.post(() -> {
                List<Comment> comments = stream.getComments();
                if (comments != null) {
                    // The first batch counts as a full page at 25 or more: 25 comments enable
                    // load-more, 24 disable it.
                    if (comments.size() >= 25) {
                        commentList.setPullLoadEnable(true);
                    } else {
                        commentList.setPullLoadEnable(false);
                    }
                    adapter.clear();
                    for (int i = 0; i < comments.size(); i++) {
                        adapter.add(comments.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Abnormal records (hot level below 0) get no comment bar and no kudos bar.
            if (stream.getHotLevel() < 0) {
                sendLayout.setVisibility(View.GONE);
                kudosCommentLayout.setVisibility(View.GONE);
            }
            // Non-empty content is shown and then measured once to decide whether the expand
            // button appears.
            if (!StringUtil.isEmpty(stream.getContent())) {
                contentLayout.setVisibility(View.VISIBLE);
                contentView.setText(stream.getContent());
                checkContentLineCount(contentView);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // Only the record's owner sees the add-photo button, and the match-segment button only
            // when the record is not abnormal.
            boolean isSelf = false;
            if (new UserServiceImpl(getActivity()).getCurrentUser().getAccountid() == mStream.getSender().getAccountid()) {
                isSelf = true;
            }
            if (isSelf) {
                addAlbumView.setVisibility(View.VISIBLE);
                if (stream.getHotLevel() < 0) {
                    tvMathchSegment.setVisibility(View.GONE);
                } else {
                    tvMathchSegment.setVisibility(View.VISIBLE);
                }
            } else {
                addAlbumView.setVisibility(View.GONE);
                tvMathchSegment.setVisibility(View.GONE);
            }
            // 地图禁止显示通知
            if (stream.getIsShowTrack() < 0) {
                // The owner always sees the track; other users get the forbidden drawable over it
                // when the track is marked hidden.
                if (!isSelf) {
                    mapTranParentView.setBackgroundResource(R.drawable.map_forbidden);
                } else {
                    mapTranParentView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                mapTranParentView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (updateContent == 1) {
            // Kudos-only refresh: button state, count and up to three avatars.
            String kudosString = "" + stream.getKudosSize();
            toShowKudos();
            kudosSize.setText(kudosString);
            toShowOtherKudos(stream);
        } else if (updateContent == 2) {
            String commentString = "" + stream.getCommentSize();
            commentSize.setText(commentString);
        }
    }

    // 判断TextView是否需要添加更多按钮
    private void checkContentLineCount(final TextView textView) {
        // Line counts exist only after layout, so the check runs in a global-layout listener. Past
        // two lines, a posted task asks whether the last visible line is ellipsized and shows the
        // toggle only then; two lines or fewer leave the toggle as it was.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e(TAG, "checkContentLineCount:" + textView.getText());
                // The ellipsis check reads the Layout, which may still be null at this point,
                // hence the post and the null test.
                if (textView.getLineCount() > 2) { // 如果行数超过2行
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = textView.getLayout();
                            if (layout != null) {
                                // 判断文本是否被截断
                                if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                                    // 文本被截断，显示展开按钮
                                    toggleButton.setVisibility(View.VISIBLE);
                                } else {
                                    toggleButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                // Removed after the first layout pass whatever the line count, so later text
                // changes are not measured again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除监听器
            }
        });
    }

    /**
     * Flips between three lines with "展开全文" and unlimited lines with "收起"; isExpanded is flipped
     * last so it describes what is now on screen.
     */
    private void toggleText() {
        if (isExpanded) {
            // 折叠文本
            contentView.setMaxLines(3); // 显示3行
            toggleButton.setText("展开全文");
        } else {
            // 展开文本
            contentView.setMaxLines(Integer.MAX_VALUE); // 显示全部
            toggleButton.setText("收起");
        }
        isExpanded = !isExpanded; // 切换状态
    }

    /**
     * Stops both the refresh and the load-more indicator and stamps the refresh time;
     * CommentHandler calls it on success and failure alike.
     */
    private void onLoad() {
        if(commentList != null){
            commentList.stopRefresh();
            commentList.stopLoadMore();
            commentList.setRefreshTime("刚刚");
        }
    }

    /**
     * A kudosed flag of "Y" means the current user already gave kudos: pressed icon and kudos
     * colour, otherwise normal icon and grey. Needs mStream set.
     */
    private void toShowKudos() {
        if ("Y".equals(mStream.getKudosed())) {
            kudosImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.record_kudos_press));
            kudosText.setTextColor(getResources().getColor(R.color.kudosColor));
        } else {
            kudosImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.record_kudos_normal));
            kudosText.setTextColor(getResources().getColor(R.color.lightgrey));
        }
    }

    /**
     * Fills avatars from the right: the first kudos goes to kudosImage3, the second to
     * kudosImage2, the third to kudosImage1. A null list leaves the avatars unchanged; an empty
     * list hides all three.
     */
    private void toShowOtherKudos(Stream stream) {
        if (stream.getKudoses() != null) {
            kudosImage1.setVisibility(View.GONE);
            kudosImage2.setVisibility(View.GONE);
            kudosImage3.setVisibility(View.GONE);
            // With 2 kudoses, image3 and image2 show the first two and image1 stays hidden.
            if (stream.getKudoses().size() == 1) {
                kudosImage3.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(0).getPortrait(), kudosImage3);
            } else if (stream.getKudoses().size() == 2) {
                kudosImage2.setVisibility(View.VISIBLE);
                kudosImage3.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(0).getPortrait(), kudosImage3);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(1).getPortrait(), kudosImage2);
            } else if (stream.getKudoses().size() > 2) {
                kudosImage1.setVisibility(View.VISIBLE);
                kudosImage2.setVisibility(View.VISIBLE);
                kudosImage3.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(0).getPortrait(), kudosImage3);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(1).getPortrait(), kudosImage2);
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), stream.getKudoses().get(2).getPortrait(), kudosImage1);
            }
        }
    }

    // 判断是否显示异常标记
    private void toShowNotNormalView(Stream stream) {
        // A hot level below 0 marks the record abnormal: the marker and the server's error text
        // appear.
        if (stream.getHotLevel() < 0) {
            notNormalRecordView.setVisibility(View.VISIBLE);
            notNormalTextView.setVisibility(View.VISIBLE);
            notNormalTextView.setText(stream.getErrorText());
        } else {
            notNormalRecordView.setVisibility(View.GONE);
            notNormalTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of comments for the current stream with the user's token, start fixed at
     * 0; the reply goes to CommentHandler, and loadingType, set by the caller, decides replace or
     * append. Needs mStream set.
     */
    private void getComment(int page, boolean isShowLoadingDialog, boolean isLoadMore) {
        UserService userSerivce = new UserServiceImpl(getActivity());
        StreamService streamService = new StreamServiceImpl(getActivity());
        String ton = userSerivce.getCurrentUser().getToken();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", ton));
        parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
        parameters.add(new RequestParameter("page", "" + page));
        parameters.add(new RequestParameter("start", "" + 0));
        streamService.getCommentsMore(parameters, isShowLoadingDialog, isLoadMore,mHandler);
    }

    /**
     * Reuses the extras the activity was launched with, adding the sender's id and portrait, and
     * opens the profile screen; the launching intent must carry extras.
     */
    public void onPortraitClick() {
        Intent intent = new Intent();
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putLong("friendId", friendId);
        bundle.putString("portrait", portrait);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersonInfoTwoActivity.class);
        startActivity(intent);
    }

    /**
     * Needs both the stream and the record. Other users cannot open a track marked hidden, while
     * the owner always can; the detail screen loads the record by id from the network.
     */
    public void onTrackClick() {
        if(mStream == null || mRecord == null)
            return;
        boolean isSelf = false;
        if (new UserServiceImpl(getActivity()).getCurrentUser().getAccountid() == mStream.getSender().getAccountid()) {
            isSelf = true;
        }
        // Empty branch: a hidden track opened by another user does nothing.
        if (mStream.getIsShowTrack() < 0 && (!isSelf)) {
            // 地图禁止显示
        } else {
            if(getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("recordType", "network");
            intent.putExtra("recordId", mRecord.getRecordId());
            intent.setClass(getActivity(), TrackDetailActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
        }
    }

    /**
     * Route ids go into the intent as long, the type RouteDetailActivity reads under "RouteId".
     */
    public void onRouteClick() {
        if(mStream != null && mStream.getRoute() != null){
            Intent intent = new Intent();
            intent.putExtra("RouteId", (long) mStream.getRoute().getRouteId());
            intent.setClass(getActivity(), RouteDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * One dispatcher for every view given this listener in initRecordMap; ids not listed fall
     * through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_detail_btn_camera:
                btnCameraClick();
                break;
            case R.id.btn_record_detail_smile_face:
                btnEmotionClick();
                break;
            case R.id.near_persion_detail_item_head:
                onPortraitClick();
                break;
            case R.id.near_persion_detail_item_location:
                onRouteClick();
                break;
            case R.id.record_map_kudos_layout:
                toKudos();
                break;
            case R.id.record_map_has_kudos_layout:
                toHasKudosListActivity();
                break;
            case R.id.record_map_comment_layout: {
                // The send bar stays hidden while the activity shows its dialog.
                if (!RecordDetailActivity.isShowDialog) {
                    sendLayout.setVisibility(View.VISIBLE);
                }
                // After 500 ms the keyboard is requested only when no input panel is open, and
                // isActive records that; the activity is fetched again because it may be gone by
                // then.
                handler.postDelayed(() -> {
                    RecordDetailActivity activity = (RecordDetailActivity) getActivity();
                    if (activity != null){
                        InputMethodManager m = (InputMethodManager) activity.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (emotionLayout.getVisibility() != View.VISIBLE
                                && localPicLayout.getVisibility() != View.VISIBLE
                                && messagePicLayout.getVisibility() != View.VISIBLE) {
                            if (m != null) {
                                m.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                            }
                            isActive = true;
                        }
                    }
                }, 500);
                break;
            }
            case R.id.record_detail_btn_send:
                send();
                break;
            case R.id.record_detail_btn_image_close:
                btnCloseImageLayoutClick();
                break;
            case R.id.record_camera_btn_t:
                doCamera();
                break;
            case R.id.toggle_button:
                toggleText();
                break;
            case R.id.record_detail_local_pic_btn:
                doAlbum();
                break;
            case R.id.record_detail_messageBox:
                btnTextClickClick();
                break;

            case R.id.tv_match_segment:
                toMatchSegment();
                break;
            case R.id.add_album_content:
                // 最多添加9张照片，计算出可选择的图片数量
                int maxSelectNum = 9 - mStream.getAlbumsAll().size();
                // At most 9 photos per record. Example: 3 existing allow 6 more. The picker allows
                // several images, at least 1, no GIFs, and returns with PictureConfig.CHOOSE_REQUEST.
                onRecordAddAlbumClick(maxSelectNum);
                break;
            // The dialog is shown first and the list swap runs 100 ms later, giving the dialog
            // time to appear before the adapter rebinds every row.
            case R.id.record_child_record_load_more:
                showCustomLoadingDialog();
                handler.postDelayed(() -> {
                    childRecordLoadMore();
                }, 100);
                break;
        }
    }

    // 进入未匹配的骑行段搜索，提交匹配
    private void toMatchSegment() {
        // Collects every segment id the record already holds (the keys of segmentCountMap) and
        // opens segment search in match mode for this record; an empty map sends an empty array.
        // Needs mRecord set.
        long[] ids = new long[segmentCountMap.size()];
        int i = 0;
        for (Map.Entry<Long, Integer> entry : segmentCountMap.entrySet()) {
            ids[i] = entry.getKey();
            i++;
        }
        Intent startSegmentSearch = new Intent(getContext(), SegmentSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMatch", true);
        bundle.putLong("recordId", mRecord.getRecordId());
        bundle.putLongArray("segmentIds", ids);
        startSegmentSearch.putExtras(bundle);
        startActivity(startSegmentSearch);
    }

    /**
     * 为骑行记录添加照片
     *
     * @param maxSelectNum 可选择的图片数量
     */
    public void onRecordAddAlbumClick(int maxSelectNum) {
        // 进入相册
         PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                 .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setMaxSelectNum(maxSelectNum)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                 .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Sorts the dialog's entries by end time parsed as "yyyy-MM-dd HH:mm:ss", newest first on the
     * first tap and oldest first on the next. The log lines read element 0, so the list must not
     * be empty.
     */
    private void segmentDateSort() {
        if (currentItemSegmentList == null) {
            return;
        }
        recordSegmentAdapter.clear();
        LogUtil.e(TAG, "日期排序开始----:" + currentItemSegmentList.get(0).getEndTime());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // sortDateDesc false means the list is not yet newest-first, so this tap sorts descending
        // and sets the flag.
        if (!sortDateDesc) {
            //将集合降序排列
            Collections.sort(currentItemSegmentList, (o1, o2) -> Long.compare(DateUtils.string2Milliseconds(o2.getEndTime(), sf), DateUtils.string2Milliseconds(o1.getEndTime(), sf)));
            sortDateDesc = true;
        } else {
            //升序
            Collections.sort(currentItemSegmentList, (o1, o2) -> Long.compare(DateUtils.string2Milliseconds(o1.getEndTime(), sf), DateUtils.string2Milliseconds(o2.getEndTime(), sf)));
            sortDateDesc = false;
        }
        recordSegmentAdapter.addAll(currentItemSegmentList);
        recordSegmentAdapter.notifyDataSetChanged();
        LogUtil.e(TAG, "日期排序结束----：" + currentItemSegmentList.get(0).getEndTime());
        LogUtil.e(TAG, "日期排序结束----地址：" + currentItemSegmentList.hashCode());
    }

    /**
     * Alternates descending and ascending duration. After the callback's fastest-first order,
     * durations 300, 360, 420 become 420, 360, 300 on the first tap and 300, 360, 420 on the
     * second.
     */
    private void segmentCostTimeSort() {
        if (currentItemSegmentList == null) {
            return;
        }
        recordSegmentAdapter.clear();
        LogUtil.e(TAG, "时间排序开始----：" + currentItemSegmentList.get(0).getDuration());
        // Descending on the first tap because the dialog opens already sorted ascending.
        if (!sortCostTimeDesc) {
            //将集合降序排列
            Collections.sort(currentItemSegmentList, (o1, o2) -> (int) (o2.getDuration() - o1.getDuration()));
            sortCostTimeDesc = true;
        } else {
            //升序
            Collections.sort(currentItemSegmentList, (o1, o2) -> (int) (o1.getDuration() - o2.getDuration()));
            sortCostTimeDesc = false;
        }
        LogUtil.e(TAG, "时间排序结束----：" + currentItemSegmentList.get(0).getDuration());
        recordSegmentAdapter.addAll(currentItemSegmentList);
        recordSegmentAdapter.notifyDataSetChanged();
    }

    /**
     * A null record shows a toast and changes nothing. Otherwise it stores the record, fills every
     * statistic, the extended averages, combined-ride labels, segments and medals, then tells the
     * activity to close its loading dialog.
     */
    public void drawTrackByRecord(Record record) {
        if (record == null) {
            Toast.makeText(getActivity(), "轨迹获取失败！请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecord = record;
        // 记录总用时
        String spenttime1 = PublicUtils.secondToString2((mRecord.getEndTime() - mRecord.getStartTime()) / 1000);
        String score = "" + record.getScore();
        // Distance arrives in metres: 25346 becomes 25.346 before doubleRound with 2 places.
        // Average and max speed are divided by 1000 the same way; total elapsed time is end minus
        // start in milliseconds over 1000, so 3,725,000 ms gives 3725 s.
        String distance = "" + PublicUtils.doubleRound(record.getDistance() / 1000.0, 2);
        String spenttimee = PublicUtils.secondToString2(record.getDuration());
        String avgSpeed = "" + PublicUtils.doubleRound(record.getAvgSpeed() / 1000.0, 2);
        String height = "" + record.getSumHeight();
        // Kept in a variable because in combined mode the score cell shows this value instead of
        // the score.
        String maxSpeedString = "" + PublicUtils.doubleRound(mRecord.getMaxSpeed() / 1000.0, 2);

        scoreView.setText(score);
        distanceView.setText(distance);
        spenttimeView.setText(spenttimee);
        avgSpeedView.setText(avgSpeed);
        heightView.setText(height);
        maxSpeed.setText(maxSpeedString);
        combineStartTime.setText(DateUtils.milliseconds2String(mRecord.getStartTime()));
        combineEndTime.setText(DateUtils.milliseconds2String(mRecord.getEndTime()));

        // Counts which averages are above zero; each zero one hides its own cell. Heart rate 140,
        // cadence 0 and power 180 give a count of 2.
        boolean extendTag = false;
        int initWidthNumber = 0;
        if (mRecord.getAvgHeartRate() > 0) {
            extendTag = true;
            initWidthNumber++;
            tvAvgHeart.setText(mRecord.getAvgHeartRate() + "");
        } else {
            avgHeartView.setVisibility(View.GONE);
        }
        if (mRecord.getAvgCadence() > 0) {
            extendTag = true;
            initWidthNumber++;
            tvAvgCadence.setText(mRecord.getAvgCadence() + "");
        } else {
            avgCadenceView.setVisibility(View.GONE);
        }
        if (mRecord.getAvgPower() > 0) {
            extendTag = true;
            initWidthNumber++;
            tvAvgPower.setText(mRecord.getAvgPower() + "");
        } else {
            avgPowerView.setVisibility(View.GONE);
        }
        // 没有拓展参数，隐藏布局
        if (!extendTag) {
            extendDataView.setVisibility(View.GONE);
        } else {
            // 只有一个参数，留出两边的空隙
            if (initWidthNumber == 1) {
                // One value shows both spacers so it sits centred; two values show only the left
                // spacer.
                extendDataView.findViewById(R.id.empty_layout_1).setVisibility(View.VISIBLE);
                extendDataView.findViewById(R.id.empty_layout_2).setVisibility(View.VISIBLE);
            } else if (initWidthNumber == 2) {
                // 有两个参数，留出左边的空隙，使参数一侧对齐
                extendDataView.findViewById(R.id.empty_layout_1).setVisibility(View.VISIBLE);
            }
        }

        LogUtil.e(TAG, "isCombine:" + isCombine + ",mRecordList:" + mRecordList);
        // 判断是否是合并记录
        if (isCombine) {
            // Combined rides reuse the cells: the time cell shows riding duration, the max-speed
            // cell shows total elapsed time, and the score cell shows max speed, all relabelled.
            // The extended row is hidden.
            extendDataView.setVisibility(View.GONE);
            combineRideTime.setText("骑行用时");
            spenttimeView.setText(spenttimee);
            combineRideAllTime.setText("总用时");
            maxSpeed.setText(spenttime1);
            combineMaxSpeed.setText("极速 km/h");
            // 设置最高车速
            scoreView.setText(maxSpeedString);
        } else {
            // 非合并记录，隐藏复合骑行内容
            childRecordLayout.setVisibility(View.GONE);
        }

        // Segments are counted per id and every segment gets the same map object, so all of them
        // see the final counts. Ids 7, 7, 9 give {7: 2, 9: 1}.
        if (record.getUserRecordSegments() != null && record.getUserRecordSegments().size() > 0) {
            // 有骑行段时显示这个布局，否则隐藏
            segmentLayout.setVisibility(View.VISIBLE);
            segmentCountMap.clear();
            allUsersRecordSegmentList = record.getUserRecordSegments();
            LogUtil.e(TAG, "allUsersRecordSegmentList :" + allUsersRecordSegmentList.size());
            // Rebuilt from scratch on each record because the map was cleared above.
            for (UserRecordSegment segment : record.getUserRecordSegments()) {
                Long id = segment.getSegmentId();
                Integer count = segmentCountMap.get(id);
                if (count == null) {
                    count = 0;
                }
                count = count + 1;
                segmentCountMap.put(id, count);
                segment.setSegmentCountMap(segmentCountMap);
            }
            // The main list shows one entry per segment, its fastest pass, as chosen by
            // getMaxList.
            segmentAdapter.clear();
            segmentAdapter.addAll(getMaxList(record.getUserRecordSegments()));
            segmentAdapter.notifyDataSetChanged();
        } else {
            segmentLayout.setVisibility(View.GONE);
        }
        // 勋章
        showMedal(record.getHonors());
        // 加载记录执行成功，关闭dialog
        ((RecordDetailActivity) getActivity()).closeDialog();
    }

    /**
     * 获取每个骑行段中耗时最短的数据
     *
     * @param list
     * @return
     */
    private List<UserRecordSegment> getMaxList(List<UserRecordSegment> list) {
        // Returns, for each segment id, the entry with the shortest duration, in input order.
        // Input (7,300), (7,280), (9,500), (7,280) gives minimums {7: 280, 9: 500}, and the second
        // pass keeps the first (7,280) and (9,500).
        List<UserRecordSegment> resultList = new ArrayList<>();
        // 用于记录每个segmentId对应的最小duration
        Map<Long, Long> minDurations = new HashMap<>();
        // 用于去重，记录已经添加到结果列表中的对象
        Set<String> seen = new HashSet<>();
        // 第一次遍历，找到每个segmentId的最小duration
        for (UserRecordSegment segment : list) {
            long segmentId = segment.getSegmentId();
            long duration = segment.getDuration();
            // First pass: stores a duration when the id is new or the duration beats the stored
            // minimum.
            if (!minDurations.containsKey(segmentId) || duration < minDurations.get(segmentId)) {
                minDurations.put(segmentId, duration);
            }
        }
        // 第二次遍历，筛选出符合条件的对象并去重
        for (UserRecordSegment segment : list) {
            long segmentId = segment.getSegmentId();
            long duration = segment.getDuration();
            // The id_duration key drops later entries that tie the minimum, so each id yields
            // exactly one result.
            String key = segmentId + "_" + duration;
            if (duration == minDurations.get(segmentId) && !seen.contains(key)) {
                seen.add(key);
                resultList.add(segment);
            }
        }
        return resultList;
    }

    // Dialog显示更多骑行段记录
    private void showMoreSegmentDialog() {
        // A new header view is inflated with no parent for each dialog. Header
        // clicks re-sort the adapter and call show again.
        segmentDialogHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.ibike_module_record_map_segment_list_header, null);
        // The shared adapter is switched to the dialog's row layout before the dialog binds it.
        recordSegmentAdapter.setResLayoutId(R.layout.ibike_moudle_segment_record_dialog_list_item);
        ((TextView) segmentDialogHeaderView.findViewById(R.id.segment_dialog_header_title)).setText(segmentName);
        // Expanded dialog holding the sorted entries under a header titled with the segment name;
        // a new dialog is built on every segment tap.
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setAdapter(recordSegmentAdapter)
                .setHeader(segmentDialogHeaderView)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        LogUtil.e(TAG, "header被点击了--------");
                        // Text, layout and arrow ids of each header column all run the same sort,
                        // then show is called again; any other view id is ignored.
                        switch (view.getId()) {
                            case R.id.segment_header_date:
                            case R.id.segment_header_date_layout:
                            case R.id.segment_header_date_sort:
                                LogUtil.e(TAG, "日期排序--------");
                                segmentDateSort();
                                dialog.show();
                                break;
                            case R.id.segment_header_cost_time:
                            case R.id.segment_header_cost_time_layout:
                            case R.id.segment_header_cost_time_sort:
                                LogUtil.e(TAG, "用时排序--------");
                                segmentCostTimeSort();
                                dialog.show();
                                break;
                        }
                    }
                })
                .setExpanded(true)
                .create();
        dialog.show();
    }

    /**
     * Not an override, so the host must forward key events here. Back is always consumed (true)
     * and clears isActive; every other key returns false. A null comment box consumes Back without
     * closing anything.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = false;
            if (comment == null) {
                return true;
            }
            // A draft asks for confirmation and finishes the activity on OK. With no draft, Back
            // first closes the emotion panel, then the picture panel, and only then finishes.
            if (!"".equals(comment.getText().toString())) {
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("提示")
                        .setMessage("放弃已编辑的评论吗?")
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> getActivity().finish())
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                } else if (localPicLayout.getVisibility() == View.VISIBLE) {
                    localPicLayout.setVisibility(View.GONE);
                } else {
                    getActivity().finish();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds or removes kudos depending on the current flag; the reply reaches MyHandler, which asks
     * the host to refresh. With no connection only a toast appears, and nothing happens without a
     * stream.
     */
    private void toKudos() {
        if (mStream != null) {
            if (NetUtil.isConnectInternet(getActivity())) {
                UserService userSerivce = new UserServiceImpl(getActivity());
                StreamService streamService = new StreamServiceImpl(getActivity());
                String ton = userSerivce.getCurrentUser().getToken();
                List<RequestParameter> parameters = new ArrayList<RequestParameter>();
                parameters.add(new RequestParameter("ton", ton));
                parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
                // "Y" means the user already gave kudos, so this tap removes it.
                if ("Y".equals(mStream.getKudosed())) {
                    streamService.removeStreamKudos(parameters, handler);
                } else {
                    streamService.addStreamKudos(parameters, handler);
                }
            } else {
                Toast.makeText(getActivity(), R.string.net_connect_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the list of users who gave kudos to this stream; needs mStream set.
     */
    private void toHasKudosListActivity() {
        Intent intent = new Intent(getActivity(), KudosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", mStream.getStreamId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The trimmed text must be non-empty. A text-only comment is sent straight away with an empty
     * imagePath; with a cached picture, the file is uploaded first and the comment is sent with
     * the returned path.
     */
    private void send() {
        String cmt = comment.getText().toString().trim();
        if (cmt.length() == 0) {
            Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // isActive true means the keyboard is believed to be open, so it is hidden. Otherwise the
        // emotion panel is hidden.
        if (isActive) {
            InputMethodManager m = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m != null) {
                m.hideSoftInputFromWindow(comment.getWindowToken(), 0);// 强制隐藏键盘
                isActive = false;
            }
        } else {
            emotionLayout.setVisibility(View.GONE);
        }
        if (NetUtil.isConnectInternet(getActivity())) {
            StreamService streamService = new StreamServiceImpl(getActivity());
            String ton = new UserServiceImpl(getActivity()).getCurrentUser().getToken();
            List<RequestParameter> parameters;
            // isCache is true only after a picked picture was written to SDCARD_LOCAL_JPG in
            // onActivityResult.
            if (!isCache) {
                parameters = new ArrayList<RequestParameter>();
                parameters.add(new RequestParameter("ton", ton));
                parameters.add(new RequestParameter("comment", cmt));
                parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
                parameters.add(new RequestParameter("atlist", atListId));
                parameters.add(new RequestParameter("imagePath", ""));
                streamService.sendComment(parameters, sendHandler);
            } else {
                // The upload reads the JPEG saved when the picture was picked, not the bitmap in
                // memory.
                File file = new File(SDCARD_LOCAL_JPG);
                if (file.exists()) {
                    HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
                    HttpParams params = new HttpParams();
                    params.put("Image", file);
                    String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadStreamImage?ton=" + ton;
                    // The comment is sent only after the upload reply has status "ok" and func
                    // "uploadStreamImage"; toasts use the application context, which does not need
                    // the fragment to be attached.
                    httpAsyncClient.post(url, params, new JsonHttpCallback() {
                        @Override
                        public void onSuccess(JSONObject arg0) {
                            try {
                                String status = arg0.getString("status");
                                String func = arg0.getString("func");
                                if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
                                    String imagePath = arg0.getString("imagePath");
                                    List<RequestParameter> parameters = new ArrayList<RequestParameter>();
                                    parameters.add(new RequestParameter("ton", ton));
                                    parameters.add(new RequestParameter("comment", cmt));
                                    parameters.add(new RequestParameter("imagePath", imagePath));
                                    parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
                                    parameters.add(new RequestParameter("atlist", atListId));
                                    streamService.sendComment(parameters, sendHandler);
                                    // Cleared only after a successful upload, so a failed upload
                                    // keeps the picture for another attempt.
                                    isCache = false;
                                } else {
                                    Toast.makeText(IBikeApp.getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(IBikeApp.getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives sendComment replies. On success it reloads page 0 and resets the input; on failure
     * it clears the draft and mention and shows the server's message.
     */
    private static class SendHandler extends Handler {

        private WeakReference<RecordMapFragment> mFragment;

        private SendHandler(RecordMapFragment reference) {
            mFragment = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordMapFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            if (msg.obj == null) {
                Toast.makeText(fragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }

            String response = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");

                if ("ok".equals(status)) {
                    if ("sendComment".equals(func)) {
                        Toast.makeText(fragment.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                        // page 0 with loadingType 0 makes CommentHandler replace the list with the
                        // newest page, which includes the new comment.
                        fragment.page = 0;
                        loadingType = 0;
                        fragment.getComment(fragment.page, false,true);
                        fragment.mListener.updateCommentMethod();
                        // Waits 500 ms on the handler's thread before hiding the keyboard and
                        // resetting the input.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        InputMethodManager m = (InputMethodManager) fragment.
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (m != null) {
                            m.hideSoftInputFromWindow(fragment.comment.getWindowToken(), 0);// 强制隐藏键盘
                        }
                        fragment.comment.setText("");
                        // The shown count goes up by one locally: "12" becomes "13". The text must
                        // hold a plain number, as set from getCommentSize.
                        String num = (Integer.valueOf(fragment.commentSize.getText().toString()) + 1) + "";
                        fragment.commentSize.setText(num);
                        if (fragment.localPicLayout.getVisibility() == View.VISIBLE) {
                            fragment.localPicLayout.setVisibility(View.GONE);
                        }
                        if (fragment.emotionLayout.getVisibility() == View.VISIBLE) {
                            fragment.emotionLayout.setVisibility(View.GONE);
                        }
                        if (fragment.messagePicLayout.getVisibility() == View.VISIBLE) {
                            fragment.messagePicLayout.setVisibility(View.GONE);
                        }
                        fragment.kudosCommentLayout.setVisibility(View.VISIBLE);
                        fragment.sendLayout.setVisibility(View.VISIBLE);
                        fragment.atListId = "";
                    }
                } else {
                    if ("sendComment".equals(func)) {
                        // The draft and mention are discarded even when sending fails.
                        fragment.comment.setText("");
                        fragment.atListId = "";
                        if (jsonObject.has("errorMessage")) {
                            String errorMessage = jsonObject.getString("errorMessage");
                            if (!StringUtil.isEmpty(errorMessage)) {
                                Snackbar.make(fragment.sendLayout, "评论失败," + errorMessage, Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(fragment.sendLayout, "评论失败", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(fragment.getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Closes both picture panels, then toggles the emotion panel and swaps it with the keyboard;
     * each keyboard call is delayed 100 ms, while isActive flips at once.
     */
    public void btnEmotionClick() {
        if (localPicLayout.getVisibility() != View.GONE) {
            localPicLayout.setVisibility(View.GONE);
        }
        if (messagePicLayout.getVisibility() != View.GONE) {
            messagePicLayout.setVisibility(View.GONE);
        }
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closing the panel brings the keyboard back if it was not marked active; opening it hides
        // an active keyboard.
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionGridView.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            if (!isActive) {
                handler.postDelayed(() -> {
                    if (m != null) {
                        m.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
                isActive = true;
            }
        } else {
            emotionLayout.setVisibility(View.VISIBLE);
            emotionGridView.setVisibility(View.VISIBLE);
            emotionAdapter.notifyDataSetChanged();
            // The keyboard is hidden through the focused view's window token, so nothing happens
            // when no view has focus.
            if (isActive) {
                handler.postDelayed(() -> {
                    if (m != null && null != getActivity().getCurrentFocus()) {
                        m.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 强制隐藏键盘
                    }
                }, 100);
                isActive = false;
            }
        }
    }

    /**
     * Behaves differently once a picture is cached: it toggles between the picker panel and the
     * preview instead of opening the picker.
     */
    public void btnCameraClick() {
        if (emotionLayout.getVisibility() != View.GONE) {
            emotionLayout.setVisibility(View.GONE);
        }
        InputMethodManager m = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Cached picture: an open picker panel closes and the keyboard returns; otherwise the
        // keyboard hides and the preview opens 150 ms later through UiHandler message 2.
        if (isCache) {
            if (localPicLayout.getVisibility() == View.VISIBLE) {
                localPicLayout.setVisibility(View.GONE);
                if (!isActive && m != null) {
                    m.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                    isActive = true;
                }
            } else {
                if (isActive && m != null) {
                    m.hideSoftInputFromWindow(comment.getWindowToken(), 0);// 强制隐藏键盘
                    isActive = false;
                }
                uiHandler.postDelayed(() -> {
                    uiHandler.sendEmptyMessage(2);
                }, 150);

            }
        } else {
            // No cached picture: the camera/album button panel toggles, and opening it hides an
            // active keyboard.
            if (localPicLayout.getVisibility() == View.VISIBLE) {
                localPicLayout.setVisibility(View.GONE);
            } else {
                localPicLayout.setVisibility(View.VISIBLE);
                if (isActive && m != null && (null != getActivity().getCurrentFocus())) {
                    m.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 强制隐藏键盘
                    isActive = false;
                }
            }
        }
    }

    /**
     * Opens an input panel by message code: 1 picture buttons, 0 emotion grid, 2 picture preview.
     * Every message first hides the kudos bar; unknown codes do only that.
     */
    private static class UiHandler extends Handler {

        private WeakReference<RecordMapFragment> mFragment;

        private UiHandler(RecordMapFragment reference) {
            mFragment = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordMapFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // The kudos bar shares space with the input panels, so it goes away before any panel
            // opens.
            fragment.kudosCommentLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // 本地选择图片
                    fragment.localPicLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    // 表情
                    fragment.emotionGridView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 图片预览
                    fragment.messagePicLayout.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Discards the picked picture: back to the picture buttons, isCache false so the next send is
     * text only, and the bitmap is recycled. The saved JPEG stays on disk but is ignored.
     */
    public void btnCloseImageLayoutClick() {
        messagePicLayout.setVisibility(View.GONE);
        localPicLayout.setVisibility(View.VISIBLE);
        isCache = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Decoded picture shown in the preview and written to SDCARD_LOCAL_JPG; recycled before a new
     * pick or when the picture is discarded.
     */
    private Bitmap bitmap = null;
    /**
     * Tells onActivityResult whether the result came from the camera, which writes to
     * SDCARD_CAMERA_JPG, or from the gallery, which returns data in the intent.
     */
    private boolean isCamera = false;
    /**
     * True once a picked picture is saved locally; send then uploads it before posting the
     * comment.
     */
    private boolean isCache = false;
    /**
     * Fixed file names in the share directory, so each new pick or photo overwrites the previous
     * one.
     */
    private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "album.jpg";
    private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "camera.jpg";

    /**
     * Recycles any previous picture, then makes sure camera permission is granted before launching
     * the camera with its output pointed at SDCARD_CAMERA_JPG.
     */
    public void doCamera() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        File file = new File(SDCARD_CAMERA_JPG);// 将要保存图片的路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without permission, an explanation appears first and the system request follows only if
        // the user accepts; the camera starts only after a grant, and the return keeps it from
        // starting now.
        if (!PermissionsUtils.isGranted(getContext(),Manifest.permission.CAMERA)){
            UtilsL.showPermissionTip(getContext(),"黑鸟单车需要相机权限进行拍摄照片","",aBoolean -> {
                if (aBoolean){
                    PermissionsUtils.requestPermission(RecordMapFragment.this,aBoolean1 -> {
                        if (aBoolean1){
                            doCameraAfterPermission(file, intent);
                        }
                    },new String[]{Manifest.permission.CAMERA});
                }
            },Manifest.permission.CAMERA);
            return;
        }
        doCameraAfterPermission(file, intent);
    }

    /**
     * The camera writes into the app's file through a FileProvider content URI with read access
     * granted; isCamera makes onActivityResult read that file.
     */
    private void doCameraAfterPermission(File file, Intent intent) {
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws.
        Uri imageUri = FileProvider.getUriForFile(IBikeApp.getContext(), "com.mibelix.ibike.fileprovider", file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予Uri读取权限
        isCamera = true;
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Opens any app that returns an image, clearing isCamera so the result is read from the
     * intent.
     */
    public void doAlbum() {
        isCamera = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Shared by camera and gallery; isCamera tells the two results apart.
     */
    private final int IMAGE_REQUEST_CODE = 1008;
    /**
     * Whether the keyboard is believed to be open; set by click handlers and the delayed keyboard
     * calls, not by the keyboard watcher in onCreateView.
     */
    boolean isActive = false;

    /**
     * Tapping the text box closes every input panel and marks the keyboard as active.
     */
    public void btnTextClickClick() {
        localPicLayout.setVisibility(View.GONE);
        messagePicLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        isActive = true;
    }

    /**
     * Request codes: 1008 for an image pick, 3 for a comment action, 55 for the photo viewer,
     * PictureConfig.CHOOSE_REQUEST for the picker, 64 for the record editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the previous state untouched.
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Camera result: decodes the saved file, passing 600 and 800 to safeDecodeStream,
                // and logs any failure without a toast.
                if (isCamera) {
                    if (new File(SDCARD_CAMERA_JPG).exists()) {
                        try {
                            bitmap = Utils.safeDecodeStream(getActivity(),
                                    Uri.fromFile(new File(SDCARD_CAMERA_JPG)), 600, 800);
                        } catch (Exception e) {
                            LogUtil.e("#RecordDetailActivity", "safeDecodeStream error:", e);
                        }
                    }
                    isCamera = false;
                } else {
                    // Gallery result: a bitmap in the "data" extra is used when present, otherwise
                    // the returned URI is decoded with the same 600 and 800 values.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                        if (bitmap == null) {
                            Uri originalUri = data.getData();
                            if (originalUri != null) {
                                try {
                                    bitmap = Utils.safeDecodeStream(getActivity(),
                                            originalUri, 600, 800);
                                } catch (Exception e) {
                                    LogUtil.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
                                }
                            }
                        }
                    } else {
                        Uri originalUri = data.getData();
                        if (originalUri != null) {
                            try {
                                bitmap = Utils.safeDecodeStream(getActivity(), originalUri, 600, 800);
                            } catch (Exception e) {
                                LogUtil.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
                            }
                        }
                    }

                }
                // A decoded picture replaces the picker with the preview, is re-encoded as JPEG at
                // quality 100 into SDCARD_LOCAL_JPG (deleting the old file first) and marks the
                // picture cached for send.
                if (bitmap != null) {
                    localPicLayout.setVisibility(View.GONE);
                    messagePicLayout.setVisibility(View.VISIBLE);
                    imagePreView.setImageBitmap(bitmap);
                    // 保存本地
                    File file = new File(SDCARD_LOCAL_JPG);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                        OutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        LogUtil.e("#RecordDetailActivity", "save bitmap to local error:", e);
                    }
                    isCache = true;
                }
            }
        } else if (requestCode == FUNCTION_REQUEST) {
            // CommentActionActivity returns result code 3 with the reply target; the box is
            // prefilled with "回复@nickname:" and the cursor placed after it.
            if (resultCode == FUNCTION_REQUEST && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                long friendId = bundle.getLong("friendId");
                String nickname = bundle.getString("nickname");
                String value = "回复@" + nickname + ":";
                comment.setText(value);
                comment.setFocusable(true);
                comment.setSelection(value.length());
                // Nickname abc with id 42 gives the mention "@abc=42", sent with the next comment.
                atListId = "@" + nickname + "=" + friendId;
                comment.requestFocus();
                // After 500 ms the keyboard opens only if no input panel is showing.
                handler.postDelayed(() -> {
                    InputMethodManager m = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (emotionLayout.getVisibility() != View.VISIBLE
                            && localPicLayout.getVisibility() != View.VISIBLE
                            && messagePicLayout.getVisibility() != View.VISIBLE
                            && m != null) {
                        m.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                        isActive = true;
                    }
                }, 500);

            }
            // Result code 5 means the comments changed; page 0 is reloaded, replacing the list,
            // and the host updates its count.
            if (resultCode == 5) {
                // 数据有更新
                loadingType = 0;
                getComment(0, false,true);
                updateStreamComment();
            }
        } else if (requestCode == 55) {
            // The photo viewer reports deleted photo ids, which are removed from the stream and
            // the banner.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                updateAlbum(deleteArray);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST){
            // Picked images go to RecordCircleActivity with the stream id, current content and
            // remaining slots; content is editable only when it is empty now. With 3 photos
            // already there, 6 slots remain.
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectList", selectList);
                bundle.putLong("streamId",mStream.getStreamId());
                bundle.putBoolean("isStreamList",true);
                bundle.putString("content",mStream.getContent());
                bundle.putBoolean("isContentEditable", StringUtil.isEmpty(mStream.getContent()));
                // 动态添加照片，最多添加9张照片，计算出可选择的图片数量
                bundle.putInt("maxAddPhotoNumber",9 - mStream.getAlbumsAll().size());
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), RecordCircleActivity.class);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 64);
            }
        } else if (requestCode == 64){
            // The edited stream comes back whole and is redrawn with mode 0.
            if (resultCode == Activity.RESULT_OK){
                if (data != null && data.getExtras() != null){
                    Stream stream = (Stream) data.getExtras().getSerializable("stream");
                    if (stream != null) {
                        updateStream(stream, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the banner, then drops every pending message and runnable on all four handlers
        // before nulling them, so nothing queued reaches the fragment after this.
        if (albumView != null) {
            albumView.releaseBanner();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }

    // 回调
    public interface OnMapFragmentListener {
        /**
         * Called after a kudos add or remove succeeds.
         */
        void onMapFragmentMethod();

        /**
         * Called after a comment is sent or comments change, so the host can refresh its count.
         */
        void updateCommentMethod();

        /**
         * Called through shareRecordMethod with the caller's flag.
         */
        void shareRecordMethod(boolean isShareRecord);

        /**
         * Called after the share images are saved, with url and isFromList passed through
         * unchanged.
         */
        void cropShareBitmapNext(int url, boolean isFromList);
    }

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnMapFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnMapFragmentListener; any other host fails at attach with a
        // RuntimeException.
        if (context instanceof OnMapFragmentListener) {
            mListener = (OnMapFragmentListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the null checks in the forwarding methods skip calls after detach.
        mListener = null;
    }

    /**
     * 地图截屏
     */
    private void toCropMapScreenShot(int url, boolean isFromList) {
        // Owner-only buttons are hidden first so they do not appear in the captures. The track
        // image is captured as RGB565 and saved as JPEG at quality 100; a null capture returns
        // without further screenshots.
        setAddAlbumImageVisible(View.GONE);
        Bitmap bitmap = ScreenUtil.convertViewToBitmap565(trackMap);
        String baiduPicture = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                + "baiduScreenshot.jpg";
        if (bitmap != null) {
            ScreenUtil.savePicCompress(bitmap, baiduPicture, 100);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            return;
        }
        // Continues with the title, user-info and detail captures, then hands off to the host.
        prepareShareBitmap(url, isFromList);
    }

    private void prepareShareBitmap(int url, boolean isFromList) {
        // The title image is rendered once and reused: it is captured only when its file does not
        // exist yet.
        if (!new File(ShareConstant.SHARE_RECORD_TITLE).exists()) {
            Bitmap sharedBitmap = ScreenUtil.convertLayoutToBitamp(recordAppTitleLayout);
            if (sharedBitmap != null) {
                ScreenUtil.savePicCompress(sharedBitmap, ShareConstant.SHARE_RECORD_TITLE, 100);
                if (!sharedBitmap.isRecycled()) {
                    sharedBitmap.recycle();
                }
            } else {
                Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
                setAddAlbumImageVisible(View.VISIBLE);
                return;
            }
        }

        // User info is captured on every share. A failed capture shows a toast, brings the owner
        // buttons back and stops.
        Bitmap sharedRecord = ScreenUtil.convertLayoutToBitamp(streamRecordInfoLayout);
        if (sharedRecord != null) {
            String info = Constants.getBlackBirdDir(
                    Constants.BlackBirdDirType.SHARE) + "share_record_user_info.jpg";
            ScreenUtil.savePicCompress(sharedRecord, info, 100);
            if (!sharedRecord.isRecycled()) {
                sharedRecord.recycle();
            }
        } else {
            Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
            setAddAlbumImageVisible(View.VISIBLE);
            return;
        }
        // 骑行详细信息
        if (url == 0 || url == 1) {
            // The ride-detail panel is captured only for url 0 or 1; other values skip straight to
            // the host.
            Bitmap mapDataBitmap = ScreenUtil.convertLayoutToBitamp(recordDetailLayout);
            if (mapDataBitmap != null) {
                String mapInfo = Constants.getBlackBirdDir(
                        Constants.BlackBirdDirType.SHARE) + "share_record_map_data.jpg";
                ScreenUtil.savePicCompress(mapDataBitmap, mapInfo, 100);
                if (!mapDataBitmap.isRecycled()) {
                    mapDataBitmap.recycle();
                }
            } else {
                Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
                setAddAlbumImageVisible(View.VISIBLE);
                return;
            }
        }
        // 开始分享
        if (mListener != null) {
            // Every capture is saved at this point, so the host can build the share image from the
            // files.
            mListener.cropShareBitmapNext(url, isFromList);
        }
        setAddAlbumImageVisible(View.VISIBLE);
    }

    private void setAddAlbumImageVisible(int visible) {
        // Runs on the UI thread because capture steps may be called from elsewhere; only the
        // owner's buttons are toggled, since other users never see them. Needs mStream set.
        requireActivity().runOnUiThread(() -> {
            boolean isSelf = false;
            if (new UserServiceImpl(getActivity()).getCurrentUser().getAccountid() == mStream.getSender().getAccountid()) {
                isSelf = true;
            }
            if (isSelf) {
                addAlbumView.setVisibility(visible);
                tvMathchSegment.setVisibility(visible);
            }
        });
    }

    /**
     * Set by drawTrackByRecord; null until a record arrives. onTrackClick and dynamicTrack check
     * it, while toMatchSegment does not.
     */
    Record mRecord;

    // 动态轨迹
    String userUrl = null; // 骑行人的头像

    /**
     * Opens the animated track only when the portrait URL (set by the full stream redraw) and the
     * record are both present. Rides of 1 km or less get a toast instead: 2500 m gives 2.5 and
     * opens the screen, while 800 m gives 0.8 and is refused.
     */
    private void dynamicTrack() {
        if (userUrl != null && mRecord != null) {
            // The distance is in metres and converted to kilometres, as in drawTrackByRecord,
            // before the comparison.
            if (PublicUtils.doubleRound(mRecord.getDistance() / 1000.0, 2) > 1) {
                Intent intent = new Intent(getActivity(), TrackDetailVideoActivity.class);
                intent.putExtra("photourl", userUrl);
                intent.putExtra("nickname", nicknameView.getText().toString().trim());
                try {
                    // Passes the date part before the first space of the stream time; if that
                    // split throws, the time text shown in the header is used instead.
                    intent.putExtra("endtime", mStream.getTime().split(" ")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("endtime", recordTimeView.getText().toString().trim());
                }
                // The record id is also stored under "recordId" in the "MyUser" preferences,
                // besides being passed in the intent.
                SPUtils.getInstance("MyUser").put("recordId", "" + mRecord.getRecordId());
                intent.putExtra("recordId", "" + mRecord.getRecordId());
                startActivity(intent);
            } else {
                ToastUtils.showToast("里程必须大于1公里");
            }
        }

    }

}
