/*
 * Shows the outcome of one finished training course inside CourseResultDetailActivity and lets the
 * user give kudos and comments on the stream entry tied to that result. onCreateView registers two
 * callbacks on the host activity, and nothing is drawn until the host calls them. The result
 * callback fills the score, completion, duration and average panels and then the histogram and
 * line charts. The stream callback fills the author, kudos and comment views. Kudos, comment
 * sending and comment paging go through services that reply on four Handler subclasses, each
 * holding the fragment by weak reference. The comment box shares keyboard, emotion-grid and
 * picture-panel state through isActive, isCache, isCamera and the bitmap field.
 */
package com.mibelix.ibike.module.stream.course.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.share.ShareConstant;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseResultInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultMap;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.CommentActionActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.SoftKeyboardStateWatcher;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BrokenLineView;
import com.mibelix.ibike.view.customview.HistogramView2;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must implement OnMapFragmentListener, which onAttach enforces by throwing. onCreateView
 * and the delayed comment-layout click also cast getActivity() to CourseResultDetailActivity, so
 * any other host activity fails there with a ClassCastException.
 */
public class CourseMapFragment extends BaseFragment implements View.OnClickListener {
    private ImageView kudosImage, imgPortrait;
    private LinearLayout llCourseAvg, llCourseAvg2, llCourseAvg3;
    private TextView kudosText, commentSize, kudosSize, tvName, tvResultTime, tvResultNotNormal, tvCourseAvgKey1, tvCourseAvgKey2, tvCourseAvgKey3;
    private AutofitTextView tvCourseScore, tvCourseDuration, tvCourseAchieve, tvCourseAvg1, tvCourseAvg2, tvCourseAvg3;
    private ImageView kudosImage1, kudosImage2, kudosImage3, imgResultNotNormal;
    private XListView commentList = null;
    private CommentItemAdapter adapter = null;
    /**
     * Null until the host pushes a stream through toUpdateRecordMapStream. The keyboard listener
     * checks for null, but the comment-item click, kudos list, kudos toggle, comment fetch and
     * send all dereference it directly, so they rely on a stream having arrived first.
     */
    private Stream mStream = null;
    /**
     * Zero-based page index sent to getCommentsMore. Load-more increments it before the request,
     * and CommentHandler decrements it again when that request gets no reply, so a retry asks for
     * the same page.
     */
    private int page = 0;
    private EditText comment = null;
    private GridView emotionGridView = null;
    private GridAdapter emotionAdapter = null;
    private LinearLayout emotionLayout = null;
    private RelativeLayout messagePicLayout = null;
    private RelativeLayout localPicLayout = null;
    private RelativeLayout sendLayout;
    private ImageView imagePreView = null;
    private LinearLayout kudosCommentLayout;
    private String atListId = "";
    /**
     * Used both as the request code for CommentActionActivity and as the result code that means
     * "reply to this commenter" in onActivityResult.
     */
    private final int FUNCTION_REQUEST = 3;
    private OnMapFragmentListener mListener;
    private LinearLayout recordAppTitleLayout = null, recordDetailLayout = null, streamRecordInfoLayout = null;
    private BrokenLineView brokenView;
    private HistogramView2 histogramView;
    private RelativeLayout rlCustomView;
    private CourseResultDetailInfo mCourseResultDetailInfo;
    /**
     * Account id and portrait of the stream's sender, copied in toUpdateRecordMapStream and
     * forwarded by onPortraitClick. They keep their defaults of 0 and empty until a stream
     * arrives.
     */
    private long friendId = 0;
    private String portrait = "";

    /**
     * Takes no arguments, because the fragment's data comes later through the host activity's
     * callbacks rather than through a Bundle.
     */
    public static CourseMapFragment newInstance() {
        CourseMapFragment fragment = new CourseMapFragment();
        return fragment;
    }

    public CourseMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.course_detail_map_stream, container, false);
        // Must run before the callbacks below are registered, because both callbacks write to the
        // view fields bound here.
        initRecordMap(view);
        CourseResultDetailActivity courseResultDetailActivity = (CourseResultDetailActivity) this.getActivity();
        if (courseResultDetailActivity != null) {
            // Stream updates carry a type. 0 repaints the author, counts, kudos, warnings and
            // comment list. 1 repaints only the kudos views. 2 repaints only the comment count.
            courseResultDetailActivity.setUpdateResultMapStream(this::toUpdateRecordMapStream);
            courseResultDetailActivity.setUpdateResultMap(new UpdateResultMap() {
                @Override
                public void updateCourseResultDetailInfo(final CourseResultDetailInfo courseResultDetailInfo, int type) {
                    // Only type 1 draws the course result. Any other type value passed by the host
                    // is ignored.
                    if (type == 1) {
                        drawTrackByResult(courseResultDetailInfo);
                    }
                }

                @Override
                public void cropMapScreenShot(int shareType) {
                    // The share type is handed on unchanged to prepareShareBitmap and then to the
                    // listener's cropShareBitmapNext.
                    toCropMapScreenShot(shareType);
                }
            });
        }

        //监听软键盘是否弹出
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(view, getActivity());

        //注册软键盘状态是否打开取消监听器
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {

            // Whatever the hotLevel, once a stream is set, opening the keyboard hides the
            // kudos/comment bar and shows the send bar. Before a stream arrives, only the bar is
            // hidden.
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                //这里可以获取软键盘高度
                kudosCommentLayout.setVisibility(View.GONE);
                if (mStream == null) {
                    return;
                }
                if (mStream.getHotLevel() >= 0) {
                    kudosCommentLayout.setVisibility(View.GONE);
                    sendLayout.setVisibility(View.VISIBLE);
                } else {
                    kudosCommentLayout.setVisibility(View.GONE);
                    sendLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSoftKeyboardClosed() {
                // The kudos/comment bar comes back only when no emotion, picker or preview panel
                // is open. Negative hotLevel records keep it hidden, matching
                // toShowStreamPersonInfo, which hides both bars for them.
                if (!(emotionLayout.getVisibility() == View.VISIBLE || localPicLayout.getVisibility() == View.VISIBLE || messagePicLayout.getVisibility() == View.VISIBLE)) {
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
     * Binds every view field and click listener used elsewhere in the class. Most later code
     * dereferences these fields without null checks, so they are only valid after this has run in
     * onCreateView.
     */
    private void initRecordMap(View view) {
        imgPortrait = (ImageView) view.findViewById(R.id.near_persion_detail_item_head);
        tvName = (TextView) view.findViewById(R.id.near_persion_detail_item_name);
        tvResultTime = (TextView) view.findViewById(R.id.near_persion_detail_item_time);
        imgResultNotNormal = (ImageView) view.findViewById(R.id.record_detail_not_normal);
        tvResultNotNormal = (TextView) view.findViewById(R.id.record_detail_not_normal_text);
        tvCourseScore = (AutofitTextView) view.findViewById(R.id.tv_course_score);
        tvCourseDuration = (AutofitTextView) view.findViewById(R.id.tv_course_duration);
        tvCourseAchieve = (AutofitTextView) view.findViewById(R.id.tv_course_achieve);
        tvCourseAvg1 = (AutofitTextView) view.findViewById(R.id.tv_course_avg1);
        tvCourseAvg2 = (AutofitTextView) view.findViewById(R.id.tv_course_avg2);
        tvCourseAvg3 = (AutofitTextView) view.findViewById(R.id.tv_course_avg3);
        tvCourseAvgKey1 = (TextView) view.findViewById(R.id.tv_course_avg_key1);
        tvCourseAvgKey2 = (TextView) view.findViewById(R.id.tv_course_avg_key2);
        tvCourseAvgKey3 = (TextView) view.findViewById(R.id.tv_course_avg_key3);
        llCourseAvg = (LinearLayout) view.findViewById(R.id.ll_course_avg);
        llCourseAvg2 = (LinearLayout) view.findViewById(R.id.ll_course_avg2);
        llCourseAvg3 = (LinearLayout) view.findViewById(R.id.ll_course_avg3);
        histogramView = (HistogramView2) view.findViewById(R.id.histogram_view);
        brokenView = (BrokenLineView) view.findViewById(R.id.broken_view);
        LinearLayout kudosLayout = (LinearLayout) view.findViewById(R.id.record_map_kudos_layout);
        LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.record_map_comment_layout);
        LinearLayout hasKudosLayout = (LinearLayout) view.findViewById(R.id.record_map_has_kudos_layout);
        kudosCommentLayout = (LinearLayout) view.findViewById(R.id.record_map_kudos_comment_layout);

        kudosImage = (ImageView) view.findViewById(R.id.record_map_kudos_image);
        kudosText = (TextView) view.findViewById(R.id.record_map_kudos_text);
        commentSize = (TextView) view.findViewById(R.id.record_commnet_number);
        kudosSize = (TextView) view.findViewById(R.id.record_map_kudos_number);
        kudosImage1 = (ImageView) view.findViewById(R.id.record_map_kudos1);
        kudosImage2 = (ImageView) view.findViewById(R.id.record_map_kudos2);
        kudosImage3 = (ImageView) view.findViewById(R.id.record_map_kudos3);

        ImageButton cameraButton = (ImageButton) view.findViewById(R.id.record_detail_btn_camera);
        ImageButton emotionButton = (ImageButton) view.findViewById(R.id.btn_record_detail_smile_face);
        Button sendButton = (Button) view.findViewById(R.id.record_detail_btn_send);
        Button cameraTakeButton = (Button) view.findViewById(R.id.record_camera_btn_t);
        Button localPicButton = (Button) view.findViewById(R.id.record_detail_local_pic_btn);
        ImageButton closeImageButton = (ImageButton) view.findViewById(R.id.record_detail_btn_image_close);
        rlCustomView = (RelativeLayout) view.findViewById(R.id.rl_custom_view);
        sendLayout = (RelativeLayout) view.findViewById(R.id.record_rl_bottom);
        comment = (EditText) view.findViewById(R.id.record_detail_messageBox);
        // Gives the comment box focus right away, so a later showSoftInput call targets it.
        comment.requestFocus();
        comment.setOnClickListener(this);

        emotionGridView = (GridView) view.findViewById(R.id.record_detail_emotiongridview);
        emotionAdapter = new GridAdapter(getActivity());
        emotionAdapter.setList(Emotion.getEmotions());
        emotionGridView.setAdapter(emotionAdapter);
        // Appends an "[name]" token at the end of the text, regardless of where the cursor is,
        // then moves the cursor to the end. For example, text "nice" plus an emotion named "smile"
        // becomes "nice[smile]" with the cursor at 11.
        emotionGridView.setOnItemClickListener((parent, view1, position, id) -> {
            Emotion emotion = (Emotion) emotionAdapter.getItem(position);
            String content = comment.getText().toString() + "[" + emotion.getName() + "]";
            comment.setText(content);
            comment.setSelection(content.length());
        });
        emotionLayout = (LinearLayout) view.findViewById(R.id.record_detail_input_emotion);
        messagePicLayout = (RelativeLayout) view.findViewById(R.id.record_detail_message_pic_show);
        localPicLayout = (RelativeLayout) view.findViewById(R.id.record_detail_message_pic);
        imagePreView = (ImageView) view.findViewById(R.id.record_detail_imagepreview);
        kudosLayout.setOnClickListener(this);
        hasKudosLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cameraTakeButton.setOnClickListener(this);
        localPicButton.setOnClickListener(this);
        closeImageButton.setOnClickListener(this);
        imgPortrait.setOnClickListener(this);
        kudosCommentLayout.setOnClickListener(this);
        messagePicLayout.setOnClickListener(this);
        localPicLayout.setOnClickListener(this);
        commentList = (XListView) view.findViewById(R.id.record_map_comment_list);
        adapter = new CommentItemAdapter(getActivity(), null);
        // Pull-to-refresh stays off, and load-more is switched on only by toShowStreamPersonInfo
        // or CommentHandler when more comments may exist.
        commentList.setNeedMeasure(true);
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(false);
        commentList.setAdapter(adapter);
        // The shared loadingType tells CommentHandler what to do with a reply: 0 replaces the
        // adapter contents and 2 appends to them. Refresh restarts at page 0, while load-more
        // advances page before fetching.
        commentList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadingType = 0;
                getComment(page, false);
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                page++;
                getComment(page, false);
            }
        });
        // The list position is shifted down by one before indexing the adapter, so row 1 maps to
        // adapter item 0. The sender's details go to CommentActionActivity, whose reply comes back
        // under FUNCTION_REQUEST.
        commentList.setOnItemClickListener((parent, view1, position, id) -> {
            Comment comment = (Comment) adapter.getItem(position - 1);
            long friendId = comment.getSender().getAccountid();
            String nickname = comment.getSender().getNickname();
            String portrait = comment.getSender().getPortrait();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", comment.getStreamId());
            bundle.putLong("friendId", friendId);
            // The hot level and stream owner come from mStream, so a tap before any stream has
            // been pushed throws a NullPointerException here.
            bundle.putInt("hotLevel", mStream.getHotLevel());
            bundle.putLong("streamAccountId", mStream.getSender().getAccountid());
            bundle.putString("nickname", nickname);
            bundle.putString("portrait", portrait);
            bundle.putString("gender", comment.getSender().getGender());
            bundle.putLong("distance", comment.getDistance());
            bundle.putLong("commentId", comment.getCommentId());
            intent.putExtras(bundle);
            intent.setClass((getActivity()), CommentActionActivity.class);
            startActivityForResult(intent, FUNCTION_REQUEST);

        });
        recordAppTitleLayout = (LinearLayout) view.findViewById(R.id.record_share_app_title);
        streamRecordInfoLayout = (LinearLayout) view.findViewById(R.id.near_persion_detail_item_title);
        recordDetailLayout = (LinearLayout) view.findViewById(R.id.record_map_detail);
        // Makes the chart container half as tall as the screen is wide. For example, a
        // 1080-pixel-wide screen gives a 540-pixel-high chart area. The share screenshot of
        // rlCustomView inherits this size.
        ViewGroup.LayoutParams lp = rlCustomView.getLayoutParams();
        lp.height = QMUIDisplayHelper.getScreenWidth(IBikeApp.getContext()) / 2;
        rlCustomView.setLayoutParams(lp);
    }

    /**
     * Called by MyHandler after the server accepts a kudos add or remove. This fragment does not
     * repaint its kudos views here; they change when the host next pushes a type 1 stream update.
     */
    public void updateStreamKudos() {
        if (mListener != null) {
            mListener.onMapFragmentMethod();
        }
    }

    /**
     * Tells the host that the comment set changed, after CommentActionActivity returns result code
     * 5.
     */
    private void updateStreamComment() {
        if (mListener != null) {
            mListener.updateCommentMethod();
        }
    }

    /**
     * Fails fast with a RuntimeException if the host activity does not implement the listener, so
     * mListener is non-null from attach until detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMapFragmentListener) {
            mListener = (OnMapFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clearing the listener makes share, kudos and comment notifications no-ops once the fragment
     * is detached, since each caller checks for null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 截取地图屏幕快照
     */
    private void toCropMapScreenShot(int shareType) {
        // Thin wrapper; the whole screenshot sequence is in prepareShareBitmap.
        prepareShareBitmap(shareType);
    }

    /**
     * Renders several layouts to JPEG files in the share directory, at quality 100, in a fixed
     * order: the chart area, the app title, the user info and, for share types 0 and 1, the data
     * block. Any failed render shows a toast and returns before the listener is told, so
     * cropShareBitmapNext runs only after every required file has been written. Each bitmap is
     * recycled right after saving.
     */
    private void prepareShareBitmap(final int shareType) {
        // The chart container, which holds the histogram and the line chart, is saved under the
        // name baiduScreenshot.jpg.
        Bitmap bitmapRecord = ScreenUtil.convertLayoutToBitamp(rlCustomView);
        if (bitmapRecord == null) {
            Toast.makeText(getActivity(), "截图失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ScreenUtil.savePicCompress(bitmapRecord, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "baiduScreenshot.jpg", 100);
            if (!bitmapRecord.isRecycled()) {
                bitmapRecord.recycle();
            }
        }
        // The title image is rendered only when its file is missing. Later shares reuse the
        // existing file, so the title layout is not captured again while that file stays on disk.
        File file = new File(ShareConstant.SHARE_RECORD_TITLE);
        if (!file.exists()) {
            Bitmap bitmapRecordTitle = ScreenUtil.convertLayoutToBitamp(recordAppTitleLayout);
            if (bitmapRecordTitle == null) {
                Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
                return;
            } else {
                ScreenUtil.savePicCompress(bitmapRecordTitle, ShareConstant.SHARE_RECORD_TITLE, 100);
                if (!bitmapRecordTitle.isRecycled()) {
                    bitmapRecordTitle.recycle();
                }
            }
        }

        // The author block (portrait, name, time) is captured on every share because it changes
        // with each stream.
        Bitmap bitmapRecordUserInfo = ScreenUtil.convertLayoutToBitamp(streamRecordInfoLayout);
        if (bitmapRecordUserInfo == null) {
            Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ScreenUtil.savePicCompress(bitmapRecordUserInfo, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_record_user_info.jpg", 100);
            if (!bitmapRecordUserInfo.isRecycled()) {
                bitmapRecordUserInfo.recycle();
            }
        }

        // Only share types 0 and 1 need the record-detail block. Any other type skips it and goes
        // straight to the listener.
        if ((shareType == 0 || shareType == 1)) {
            Bitmap bitmapRecordData = ScreenUtil.convertLayoutToBitamp(recordDetailLayout);
            if (bitmapRecordData == null) {
                Toast.makeText(getActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
                return;
            } else {
                ScreenUtil.savePicCompress(bitmapRecordData, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_record_map_data.jpg", 100);
                if (!bitmapRecordData.isRecycled()) {
                    bitmapRecordData.recycle();
                }
            }
        }
        if (mListener != null) {
            mListener.cropShareBitmapNext(shareType);
        }

    }

    /**
     * Stores the result for drawHistogramView and drawBrokenView, then fills the summary texts. A
     * null result shows a toast and leaves every view unchanged.
     */
    private void drawTrackByResult(CourseResultDetailInfo courseResultDetailInfo) {
        if (courseResultDetailInfo == null) {
            Toast.makeText(getActivity(), "训练详情获取失败！请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        this.mCourseResultDetailInfo = courseResultDetailInfo;
        tvCourseScore.setText(String.valueOf(courseResultDetailInfo.getScore()));
        // Completion is divided by ten and shown with one decimal. For example, 875 is shown as
        // "87.5%".
        String courseAchieve = courseResultDetailInfo.getCourseCompletion() / 10.0 + "%";
        tvCourseAchieve.setText(courseAchieve);
        tvCourseDuration.setText(PublicUtils.secondToString2(courseResultDetailInfo.getDuration()));
        tvResultTime.setText(TimeUtil.parseTime(courseResultDetailInfo.getEndTime()));
        // 功率, 心率, 转速记录
        if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0
                && !StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0
                && !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
            // Reached when all three averages, power, heart rate and cadence, are non-empty and
            // parse above zero. The branches below go from three metrics to two to one, filling
            // slot 1 first. Float.parseFloat throws on non-numeric text, and no branch catches
            // that.
            llCourseAvg2.setVisibility(View.VISIBLE);
            llCourseAvg3.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvgKey3.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgPowerStr());
            tvCourseAvg2.setText(courseResultDetailInfo.getAvgHeartRateStr());
            tvCourseAvg3.setText(courseResultDetailInfo.getAvgCadenceStr());
            // 功率, 心率
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0
                && !StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0) {
            // Power and heart rate without cadence take slots 1 and 2. This method only ever shows
            // llCourseAvg2 and llCourseAvg3 and only hides llCourseAvg, so an unused slot keeps
            // whatever state it had before the call.
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgPowerStr());
            tvCourseAvg2.setText(courseResultDetailInfo.getAvgHeartRateStr());
            // 功率, 转速
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0
                && !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
            // Power and cadence. For example, power "150", heart rate "0" and cadence "85" fail
            // the two branches above and land here, with power in slot 1 and cadence in slot 2.
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_cadence_key));
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgPowerStr());
            tvCourseAvg2.setText(courseResultDetailInfo.getAvgCadenceStr());
            // 心率, 转速
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0
                && !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
            // Heart rate and cadence only, so heart rate moves into slot 1 under its own label.
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgHeartRateStr());
            tvCourseAvg2.setText(courseResultDetailInfo.getAvgCadenceStr());
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0) {
            // Each single-metric branch writes only slot 1 and leaves the other two slots as they
            // were.
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgPowerStr());
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgHeartRateStr());
        } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(courseResultDetailInfo.getAvgCadenceStr());
        } else {
            // No average parses above zero, so the whole averages row is hidden.
            llCourseAvg.setVisibility(View.GONE);
        }
        // Always runs after the summary texts, including when no averages were shown.
        drawHistogramView();
    }

    /**
     * Requires mCourseResultDetailInfo to be set, which drawTrackByResult does just before calling
     * this. Without stage data both charts are left untouched.
     */
    private void drawHistogramView() {
        CourseResultInfo courseResultInfo = mCourseResultDetailInfo.getResultDetail();
        if (courseResultInfo == null) {
            return;
        }
        List<CourseStep> courseSteps = courseResultInfo.getStage();
        // Sums stage durations into the total time axis and keeps the largest baseNum as the
        // height scale. For example, stages of (60 s, 100) and (120 s, 200) give a duration of 180
        // and a maxBaseNum of 200. Both values are handed to the line chart so the two charts
        // share axes.
        if (courseSteps != null && courseSteps.size() > 0) {
            int maxBaseNum = 0;
            int duration = 0;
            for (CourseStep step : courseSteps) {
                duration += step.getDuration();
                if (maxBaseNum < step.getBaseNum()) {
                    maxBaseNum = step.getBaseNum();
                }
            }
            histogramView.updateViewData(courseSteps, duration, maxBaseNum, true);
            drawBrokenView(courseResultInfo, maxBaseNum, duration);
        }
    }

    private void drawBrokenView(CourseResultInfo courseResultInfo, int maxBaseNum, int duration) {
        CourseInfo courseInfo = mCourseResultDetailInfo.getCourse();
        // No line is drawn without course info or a non-empty trainPace string. The histogram
        // drawn before this stays visible.
        if (courseInfo == null || StringUtil.isEmpty(courseResultInfo.getTrainPace())) {
            return;
        }
        // trainPace holds records separated by ";", each with comma-separated fields. A string
        // made only of separators splits into zero items, which the next check handles.
        final String[] split = courseResultInfo.getTrainPace().split(";");
        if (split.length <= 0) {
            return;
        }
        // The line chart's vertical range is twice the histogram's largest base value, so with a
        // maxBaseNum of 200 it runs to 400.
        brokenView.setMaxNumber(maxBaseNum * 2);
        brokenView.setDuration(duration);
        final ArrayList<Integer> arrayList = new ArrayList<>();
        // The device type string chooses which field of each record is plotted: "3" picks field 0
        // in yellow, "1" picks field 1 in dark yellow, "2" picks field 2 in green. Checks go in
        // that order, so a type containing both "3" and "1" plots field 0. A type matching none of
        // them draws nothing.
        if (courseInfo.getDeviceType().contains("3")) {
            for (String s : split) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                // The limit of 4 keeps any later commas inside the fourth field. Records with
                // fewer than four fields are skipped. For example, "120,80,90,5" plots 120, 80 or
                // 90 depending on the branch.
                final String[] datas = s.split(",", 4);
                if (datas.length <= 3) {
                    continue;
                }
                if (StringUtil.isEmpty(datas[0])) {
                    continue;
                }
                // Integer.parseInt throws on a decimal or other non-integer field such as "80.5",
                // and that is not caught here.
                arrayList.add(Integer.parseInt(datas[0]));
            }
            brokenView.setColor(getResources().getColor(R.color.yellow));
            brokenView.addDataList(arrayList);
        } else if (courseInfo.getDeviceType().contains("1")) {
            for (String s : split) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                final String[] datas = s.split(",", 4);
                if (datas.length <= 3) {
                    continue;
                }
                if (StringUtil.isEmpty(datas[1])) {
                    continue;
                }
                arrayList.add(Integer.parseInt(datas[1]));
            }
            brokenView.setColor(getResources().getColor(R.color.darkYellow));
            brokenView.addDataList(arrayList);
        } else if (courseInfo.getDeviceType().contains("2")) {
            for (String s : split) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                final String[] datas = s.split(",", 4);
                if (datas.length <= 3) {
                    continue;
                }
                if (StringUtil.isEmpty(datas[2])) {
                    continue;
                }
                arrayList.add(Integer.parseInt(datas[2]));
            }
            brokenView.setColor(getResources().getColor(R.color.green));
            brokenView.addDataList(arrayList);
        }
    }

    private void toUpdateRecordMapStream(Stream stream, int type) {
        // A null stream is ignored. A non-null stream must have a sender, because its id and
        // portrait are read without a check.
        if (stream == null) {
            return;
        }
        friendId = stream.getSender().getAccountid();
        portrait = stream.getSender().getPortrait();
        mStream = stream;
        toShowStreamPersonInfo(stream, type);
    }

    private void toShowStreamPersonInfo(final Stream stream, int type) {
        // Type 0 is the full repaint, used when a stream first arrives. The counts are shown
        // exactly as the stream reports them.
        if (type == 0) {
            if (stream.getSender() != null) {
                GlideUtil.loadImageViewDefaultPortrait45(getActivity(), stream.getSender().getPortrait(), imgPortrait);
                tvName.setText(stream.getSender().getNickname());
            }
            String cmSize = "" + stream.getCommentSize();
            String kdSize = "" + stream.getKudosSize();
            tvResultTime.setText(TimeUtil.parseTime(stream.getTime()));
            commentSize.setText(cmSize);
            kudosSize.setText(kdSize);
            toShowKudos();
            toShowNotNormalView(stream);
            toShowOtherKudos(stream);
            // Posting to the handler fills the comment list after the current message finishes,
            // instead of during the host's callback. The list is rebuilt from the stream's
            // embedded comments without contacting the server.
            handler.post(() -> {
                    List<Comment> comments = stream.getComments();
                    if (comments != null) {
                        // Twenty-five or more embedded comments turn load-more on; fewer turn it
                        // off. CommentHandler later overrides this with the server's "more" flag.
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
            // Negative hotLevel marks a flagged record, so both the kudos/comment bar and the send
            // bar are hidden, which stops kudos and commenting from this screen.
            if (stream.getHotLevel() < 0) {
                sendLayout.setVisibility(View.GONE);
                kudosCommentLayout.setVisibility(View.GONE);
                return;
            }
        } else if (type == 1) {
            // Type 1 follows a kudos change: only the count, the user's own kudos state and the
            // avatar row are repainted.
            String kdSize = "" + stream.getKudosSize();
            kudosSize.setText(kdSize);
            toShowKudos();
            toShowOtherKudos(stream);
        } else if (type == 2) {
            // Type 2 updates only the comment count text, which SendHandler also increments
            // locally after a successful send.
            String cmSize = "" + stream.getCommentSize();
            commentSize.setText(cmSize);
        }
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time.
     * CommentHandler calls it on every outcome so neither indicator stays spinning.
     */
    private void onLoad() {
        if (null != commentList) {
            commentList.stopRefresh();
            commentList.stopLoadMore();
            commentList.setRefreshTime("刚刚");
        }
    }


    /**
     * "Y" in the stream's kudosed flag means the current user has already given kudos, which shows
     * the pressed icon and colour. Any other value, including null, shows the normal state.
     */
    private void toShowKudos() {
        if ("Y".equals(mStream.getKudosed())) {
            kudosImage.setImageDrawable(getResources().getDrawable(R.drawable.record_kudos_press));
            kudosText.setTextColor(getResources().getColor(R.color.kudosColor));
        } else {
            kudosImage.setImageDrawable(getResources().getDrawable(R.drawable.record_kudos_normal));
            kudosText.setTextColor(getResources().getColor(R.color.lightgrey));
        }
    }

    /**
     * Avatars are placed from right to left: the first kudos giver goes in slot 3, the second in
     * slot 2 and the third in slot 1. Givers past the third are not shown. A null list leaves the
     * slots untouched, while an empty list hides all three.
     */
    private void toShowOtherKudos(Stream stream) {
        if (stream.getKudoses() != null) {
            kudosImage1.setVisibility(View.GONE);
            kudosImage2.setVisibility(View.GONE);
            kudosImage3.setVisibility(View.GONE);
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

    /**
     * A hotLevel of zero or more hides the warning. The negative codes -1 to -4 each choose a
     * message explaining why the record is private and unscored. Any other negative value shows
     * the icon and text view with whatever text they already held.
     */
    private void toShowNotNormalView(Stream stream) {
        if (stream.getHotLevel() >= 0) {
            imgResultNotNormal.setVisibility(View.GONE);
            tvResultNotNormal.setVisibility(View.GONE);
        } else {
            imgResultNotNormal.setVisibility(View.VISIBLE);
            tvResultNotNormal.setVisibility(View.VISIBLE);
            if (-1 == stream.getHotLevel()) {
                tvResultNotNormal.setText("此条记录速度异常；仅个人可见，不产生得分，不计入统计数据；如有疑问，可点击右上角选择申诉。");
            } else if (-2 == stream.getHotLevel()) {
                tvResultNotNormal.setText("此条记录时间重叠；仅个人可见，不产生得分，不计入统计数据；如有疑问，可点击右上角选择申诉。");
            } else if (-3 == stream.getHotLevel()) {
                tvResultNotNormal.setText("此条记录得分异常；仅个人可见，不产生得分，不计入统计数据；如有疑问，可点击右上角选择申诉。");
            } else if (-4 == stream.getHotLevel()) {
                tvResultNotNormal.setText("此条记录爬升异常；仅个人可见，不产生得分，不计入统计数据；如有疑问，可点击右上角选择申诉。");
            }
        }
    }

    /**
     * Requests one page of comments for the current stream. The reply goes to mHandler, the
     * CommentHandler, which needs loadingType set beforehand to decide between replacing and
     * appending.
     */
    private void getComment(int page, boolean showTransition) {
        UserService userService = new UserServiceImpl(getActivity());
        StreamService streamService = new StreamServiceImpl(getActivity());
        // Requires a logged-in user, because the token is read from getCurrentUser() without a
        // null check.
        String ton = userService.getCurrentUser().getToken();

        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", ton));
        parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
        parameters.add(new RequestParameter("page", "" + page));
        // The start offset is always "0"; only the page number changes between requests.
        parameters.add(new RequestParameter("start", "0"));

        streamService.getCommentsMore(parameters, false, showTransition, mHandler);
    }

    /**
     * Builds the profile intent from the host activity's own intent extras plus the stream
     * sender's id and portrait. If the host intent carries no extras, nothing is started.
     */
    private void onPortraitClick() {
        Intent intent = new Intent();
        if (getActivity() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                bundle.putLong("friendId", friendId);
                bundle.putString("portrait", portrait);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), PersonInfoTwoActivity.class);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks from the kudos/comment bar and both picture panels are also routed here but hit
        // the default case, so the click is consumed without any action.
        switch (viewId) {
            case R.id.near_persion_detail_item_head:
                //头像点击触发的事件
                onPortraitClick();
                break;
            case R.id.record_map_has_kudos_layout:
                toHasKudosListActivity();
                break;
            case R.id.record_map_kudos_layout:
                toKudos();
                break;
            case R.id.record_map_comment_layout:
                // Waits 500 ms before showing the keyboard so the click finishes first. The
                // keyboard is not shown while any input panel is open. isActive is set only inside
                // that check, matching what was actually requested.
                handler.postDelayed(() -> {
                    CourseResultDetailActivity courseResultDetailActivity = (CourseResultDetailActivity) getActivity();
                    if (courseResultDetailActivity != null) {
                        InputMethodManager imm = (InputMethodManager) courseResultDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (!(emotionLayout.getVisibility() == View.VISIBLE || localPicLayout.getVisibility() == View.VISIBLE || messagePicLayout.getVisibility() == View.VISIBLE)) {
                            if (imm != null) {
                                imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                            }
                            isActive = true;
                        }
                    }
                }, 500L);

                break;
            case R.id.record_detail_btn_camera:
                btnCameraClick();
                break;
            case R.id.btn_record_detail_smile_face:
                btnEmotionClick();
                break;
            case R.id.record_detail_btn_send:
                send();
                break;
            case R.id.record_detail_messageBox:
                btnTextClickClick();
                break;
            case R.id.record_camera_btn_t:
                doCamera();
                break;
            case R.id.record_detail_local_pic_btn:
                doAlbum();
                break;
            case R.id.record_detail_btn_image_close:
                btnCloseImageLayoutClick();
                break;
            default:
                break;
        }
    }

    /**
     * Recycles any previously picked picture before taking a new one. The capture intent is built
     * before the permission check so the same file and intent are used on both paths.
     */
    private void doCamera() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        File file = new File(SDCARD_CAMERA_JPG);
        //图片的作用如同容器，用来暂时存放拍照的图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without camera permission, an explanation dialog appears first and the system request
        // only follows if the user agrees. The camera is launched only when that request is
        // granted, and a refusal at either step does nothing.
        if (!PermissionsUtils.isGranted(getContext(), Manifest.permission.CAMERA)) {
            UtilsL.showPermissionTip(getContext(), "黑鸟单车需要相机权限进行拍摄照片", "", granted -> {
                if (granted) {
                    PermissionsUtils.requestPermission(this, granted1 -> {
                        if (granted1) {
                            doCameraAfterPermission(file, intent);
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                }
            }, Manifest.permission.CAMERA);
        } else {
            doCameraAfterPermission(file, intent);
        }
    }

    /**
     * The capture is written to SDCARD_CAMERA_JPG through a FileProvider content URI, with read
     * access granted to the camera app. isCamera tells onActivityResult to read that file instead
     * of the returned intent.
     */
    private void doCameraAfterPermission(File file, Intent intent) {
        Uri photoURI = FileProvider.getUriForFile(IBikeApp.getContext(),
                "com.mibelix.ibike.fileprovider",
                file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //指定图片输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        isCamera = true;
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * The gallery result comes back under the same IMAGE_REQUEST_CODE as the camera, so isCamera
     * is cleared here to send onActivityResult down the gallery branch.
     */
    private void doAlbum() {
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
     * Dropping the picture clears isCache, which sends the next send() down the text-only path.
     * The picker panel is shown again so another picture can be chosen.
     */
    private void btnCloseImageLayoutClick() {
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
     * Toggles the emotion grid and swaps it with the keyboard: closing the grid brings the
     * keyboard back, opening it hides the keyboard. The picker and preview panels are always
     * closed first. The 100 ms delays let the panel change lay out before the keyboard call.
     */
    private void btnEmotionClick() {
        if (localPicLayout.getVisibility() != View.GONE) {
            localPicLayout.setVisibility(View.GONE);
        }
        if (messagePicLayout.getVisibility() != View.GONE) {
            messagePicLayout.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is updated at once, even though the keyboard call runs 100 ms later.
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionGridView.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            if (!isActive) {
                handler.postDelayed(() -> {
                    if (imm != null) {
                        imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100L);
                isActive = true;
            }
        } else {
            emotionLayout.setVisibility(View.VISIBLE);
            emotionGridView.setVisibility(View.VISIBLE);
            emotionAdapter.notifyDataSetChanged();
            if (isActive) {
                handler.postDelayed(() -> {
                    if (imm != null && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 100L);
                isActive = false;
            }
        }
    }

    /**
     * With a cached picture, the first tap hides the keyboard and, after 150 ms, sends message 2
     * so UiHandler shows the preview panel. A tap while the picker is visible hides it and brings
     * the keyboard back. Without a cached picture, each tap toggles the picker and hides the
     * keyboard when the picker opens.
     */
    private void btnCameraClick() {
        if (emotionLayout.getVisibility() != View.GONE) {
            emotionLayout.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isCache) {
            if (localPicLayout.getVisibility() != View.VISIBLE) {
                if (isActive && imm != null) {
                    imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                    isActive = false;
                }
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.sendEmptyMessage(2);

                    }
                }, 150L);
            } else {
                localPicLayout.setVisibility(View.GONE);
                if (!isActive && imm != null) {
                    imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                    isActive = true;
                }
                return;
            }
        } else {
            // Hiding the picker here returns early, so the keyboard is not reopened on this path.
            if (localPicLayout.getVisibility() == View.VISIBLE) {
                localPicLayout.setVisibility(View.GONE);
                return;
            } else {
                localPicLayout.setVisibility(View.VISIBLE);
            }
            if (isActive && imm != null && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                isActive = false;
            }
        }
    }

    /**
     * Tapping the text box closes every input panel and records that the keyboard is now up.
     */
    private void btnTextClickClick() {
        localPicLayout.setVisibility(View.GONE);
        messagePicLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        isActive = true;
    }

    /**
     * Not a Fragment override; the host activity must forward its key events here. Back with
     * unsent text asks before finishing the activity. An empty box first closes an open emotion
     * grid or picker, then finishes. Back always returns true; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = false;
            if (comment == null) {
                return true;
            }
            // Confirming the dialog finishes the whole activity, not just the fragment, and the
            // draft text is discarded with it.
            if (!"".equals(comment.getText().toString())) {
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("提示").setMessage("放弃已编辑的评论吗?").setCancelable(false)
                        .setPositiveButton("确定",
                                (dialog, which) -> {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                })
                        .setNegativeButton("取消",
                                (dialog, which) -> dialog.dismiss()).show();
            } else {
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    return true;
                }
                if (localPicLayout.getVisibility() == View.VISIBLE) {
                    localPicLayout.setVisibility(View.GONE);
                    return true;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Toggles kudos according to the stream's kudosed flag. Both requests answer on handler, the
     * MyHandler. Nothing happens without a stream, and there is no request without a network
     * connection.
     */
    private void toKudos() {
        if (mStream != null) {
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
                Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            UserService userService = new UserServiceImpl(getActivity());
            StreamService streamService = new StreamServiceImpl(getActivity());
            String ton = userService.getCurrentUser().getToken();

            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", ton));
            parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
            if ("Y".equals(mStream.getKudosed())) {
                streamService.removeStreamKudos(parameters, handler);
            } else {
                streamService.addStreamKudos(parameters, handler);
            }
        }
    }

    /**
     * Opens the list of kudos givers for the current stream; mStream must already be set.
     */
    private void toHasKudosListActivity() {
        Intent intent = new Intent(getActivity(), KudosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", mStream.getStreamId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A message that is empty after trimming is rejected with a toast. The keyboard or emotion
     * panel is collapsed before the connectivity check, so the input area closes even when
     * offline. With no cached picture, the comment is sent directly. Otherwise the picture is
     * uploaded first and the comment carries the returned image path.
     */
    private void send() {
        String mComment = comment.getText().toString().trim();
        if (mComment.length() == 0) {
            Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // isActive is the fragment's own idea of whether the keyboard is up. When it is false,
            // the emotion panel is hidden instead.
            if (isActive) {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                        isActive = false;
                    }
                }
            } else {
                emotionLayout.setVisibility(View.GONE);
            }
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
                Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            StreamService streamService = new StreamServiceImpl(getActivity());
            UserService userService = new UserServiceImpl(getActivity());
            String ton = userService.getCurrentUser().getToken();
            // Text-only comments still send an empty imagePath. Both paths report to sendHandler.
            if (!isCache) {
                List<RequestParameter> parameters = new ArrayList<>();
                parameters.add(new RequestParameter("ton", ton));
                parameters.add(new RequestParameter("comment", mComment));
                parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
                parameters.add(new RequestParameter("atlist", atListId));
                parameters.add(new RequestParameter("imagePath", ""));
                streamService.sendComment(parameters, sendHandler);
            } else {
                // The upload always reads SDCARD_LOCAL_JPG, which onActivityResult rewrites for
                // both camera and gallery pictures. If that file is missing, neither the upload
                // nor the comment is sent and no message is shown.
                File file = new File(SDCARD_LOCAL_JPG);
                if (file.exists()) {
                    HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
                    final StreamService finalStreamService = streamService;
                    HttpParams params = new HttpParams();
                    params.put("Image", file);
                    String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadStreamImage?ton=" + ton;
                    httpAsyncClient.post(url, params, new JsonHttpCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                String status = response.getString("status");
                                String function = response.getString("func");
                                // The comment is sent only when the reply has status "ok" and func
                                // "uploadStreamImage". isCache is cleared right after sendComment
                                // is called, so a second send goes text-only unless a new picture
                                // is picked.
                                if ("ok".equals(status) && "uploadStreamImage".equals(function)) {
                                    String imagePath = response.getString("imagePath");
                                    List<RequestParameter> parameters = new ArrayList<>();
                                    parameters.add(new RequestParameter("ton", ton));
                                    parameters.add(new RequestParameter("comment", mComment));
                                    parameters.add(new RequestParameter("imagePath", imagePath));
                                    parameters.add(new RequestParameter("streamId", "" + mStream.getStreamId()));
                                    parameters.add(new RequestParameter("atlist", atListId));
                                    finalStreamService.sendComment(parameters, sendHandler);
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
        }
    }

    /**
     * Applies panel visibility changes posted from btnCameraClick. It always hides the
     * kudos/comment bar first, then shows the panel for the message code: 0 the emotion grid, 1
     * the picker, 2 the preview. The weak reference lets a destroyed fragment be collected while
     * messages are still queued.
     */
    private static class UiHandler extends Handler {
        private WeakReference<CourseMapFragment> mFragment;

        private UiHandler(CourseMapFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseMapFragment courseMapFragment = mFragment.get();
            if (courseMapFragment == null) {
                return;
            }
            courseMapFragment.kudosCommentLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    courseMapFragment.emotionGridView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    courseMapFragment.localPicLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    courseMapFragment.messagePicLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * For IMAGE_REQUEST_CODE with RESULT_OK, the picture is decoded into bitmap with the bounds
     * 600 and 800 passed to Utils.safeDecodeStream. A camera result reads the capture file; a
     * gallery result tries a "data" bitmap extra first and then the returned URI. Decode errors
     * are only logged, leaving bitmap null or as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // isCamera is cleared after a camera result whether or not the file decoded.
                if (isCamera) {
                    File file = new File(SDCARD_CAMERA_JPG);
                    if (file.exists()) {
                        try {
                            bitmap = Utils.safeDecodeStream(IBikeApp.getContext(),
                                    Uri.fromFile(new File(SDCARD_CAMERA_JPG)),600, 800);
                        } catch (Exception e) {
                            LogUtil.e("#CourseResultDetailActivity", "safeDecodeStream error:", e);
                        }
                    }
                    isCamera = false;
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.get("data");
                        if (bitmap == null) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                try {
                                    bitmap = Utils.safeDecodeStream(IBikeApp.getContext(), uri, 600, 800);
                                } catch (Exception e) {
                                    LogUtil.e("#CourseResultDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
                                }
                            }
                        }
                    } else {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            try {
                                bitmap = Utils.safeDecodeStream(IBikeApp.getContext(), uri, 600, 800);
                            } catch (Exception e) {
                                LogUtil.e("#CourseResultDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
                            }
                        }
                    }
                }
                // A usable picture replaces the picker with the preview and is written to
                // SDCARD_LOCAL_JPG as a quality-100 JPEG, deleting any older file first. isCache
                // is set even if that write failed, because the exception is only logged.
                if (bitmap != null && !bitmap.isRecycled()) {
                    localPicLayout.setVisibility(View.GONE);
                    messagePicLayout.setVisibility(View.VISIBLE);
                    imagePreView.setImageBitmap(bitmap);
                    File file = new File(SDCARD_LOCAL_JPG);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        LogUtil.e("#CourseResultDetailActivity", "save bitmap to local error:", e);
                    }
                    isCache = true;
                }
            }
        } else if (requestCode == FUNCTION_REQUEST) {
            // A result code equal to FUNCTION_REQUEST means "reply to this commenter".
            if (resultCode == FUNCTION_REQUEST && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                long friendId = bundle.getLong("friendId");
                String nickname = bundle.getString("nickname");
                // The box is prefilled with "回复@nickname:" and atListId gets the matching mention.
                // For example, nickname "rider" and friendId 42 give "@rider=42".
                String content = "回复@" + nickname + ":";
                comment.setText(content);
                comment.setFocusable(true);
                comment.setSelection(content.length());
                atListId = "@" + nickname + "=" + friendId;
                comment.requestFocus();
                // The keyboard opens 500 ms later, and only if no input panel is open by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (!(emotionLayout.getVisibility() == View.VISIBLE || localPicLayout.getVisibility() == View.VISIBLE || messagePicLayout.getVisibility() == View.VISIBLE)
                                    && imm != null) {
                                imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                                isActive = true;
                            }
                        }
                    }
                }, 500L);

            }
            // Result code 5 reloads the first page with a loading transition and tells the host
            // the comments changed.
            if (resultCode == 5) {
                loadingType = 0;
                getComment(0, true);
                updateStreamComment();
            }
        }
    }

    /**
     * Receives kudos add and remove replies. Message code 1 is ignored. For any other code, a null
     * payload means a network failure, status "ok" asks the host to refresh, and a failure shows a
     * toast chosen by the reply's func field.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CourseMapFragment> mFragment;

        private MyHandler(CourseMapFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseMapFragment courseMapFragment = mFragment.get();
            if (courseMapFragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    break;
                default:
                    if (msg.obj == null) {
                        Toast.makeText(courseMapFragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                    } else {
                        String result = (String) msg.obj;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String function = jsonObject.getString("func");
                            // Success is not checked against func, so both an add and a remove
                            // lead to the same host refresh.
                            if ("ok".equals(status)) {
                                courseMapFragment.updateStreamKudos();
                            } else {
                                if ("addStreamKudos".equals(function)) {
                                    if (jsonObject.has("errorMessage")) {
                                        String errorMessage = jsonObject.getString("errorMessage");
                                        if (!StringUtil.isEmpty(errorMessage)) {
                                            Toast.makeText(courseMapFragment.getActivity(), "点赞失败，" + errorMessage, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(courseMapFragment.getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(courseMapFragment.getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("removeStreamKudos".equals(function)) {
                                    Toast.makeText(courseMapFragment.getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.e("PersonRecordListItem", "parsing json error");
                        }
                        super.handleMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Receives sendComment replies. On success it refetches page 0, hides the keyboard, clears the
     * box, adds one to the shown comment count and restores both bars. On failure it also clears
     * the box and the mention, then shows a Snackbar anchored to the send bar.
     */
    private static class SendHandler extends Handler {
        private WeakReference<CourseMapFragment> mFragment;

        private SendHandler(CourseMapFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseMapFragment courseMapFragment = mFragment.get();
            if (courseMapFragment == null) {
                return;
            }
            if (msg.obj == null) {
                Toast.makeText(courseMapFragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            } else {
                String result = (String) msg.obj;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String function = jsonObject.getString("func");
                    if ("ok".equals(status)) {
                        if ("sendComment".equals(function)) {
                            Toast.makeText(courseMapFragment.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                            courseMapFragment.page = 0;
                            loadingType = 0;
                            courseMapFragment.getComment(courseMapFragment.page, true);
                            try {
                                // The 500 ms sleep runs on the thread that owns this handler,
                                // delaying the keyboard hide and the rest of the cleanup by that
                                // much.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (courseMapFragment.getActivity() != null) {
                                InputMethodManager imm = (InputMethodManager) courseMapFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(courseMapFragment.comment.getWindowToken(), 0);
                                }
                            }
                            courseMapFragment.comment.setText("");
                            // The count is taken from the displayed text and increased by one, so
                            // "7" becomes "8". Integer.valueOf throws if the text is not a plain
                            // integer.
                            String cmsize = "" + (Integer.valueOf(courseMapFragment.commentSize.getText().toString()) + 1);
                            courseMapFragment.commentSize.setText(cmsize);
                            if (courseMapFragment.localPicLayout.getVisibility() == View.VISIBLE) {
                                courseMapFragment.localPicLayout.setVisibility(View.GONE);
                            }
                            if (courseMapFragment.emotionLayout.getVisibility() == View.VISIBLE) {
                                courseMapFragment.emotionLayout.setVisibility(View.GONE);
                            }
                            if (courseMapFragment.messagePicLayout.getVisibility() == View.VISIBLE) {
                                courseMapFragment.messagePicLayout.setVisibility(View.GONE);
                            }
                            courseMapFragment.kudosCommentLayout.setVisibility(View.VISIBLE);
                            courseMapFragment.sendLayout.setVisibility(View.VISIBLE);
                            courseMapFragment.atListId = "";
                        }
                    } else {
                        if ("sendComment".equals(function)) {
                            courseMapFragment.comment.setText("");
                            courseMapFragment.atListId = "";
                            if (jsonObject.has("errorMessage")) {
                                String errorMessage = jsonObject.getString("errorMessage");
                                if (!StringUtil.isEmpty(errorMessage)) {
                                    Snackbar.make(courseMapFragment.sendLayout, "评论失败," + errorMessage, Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Snackbar.make(courseMapFragment.sendLayout, "评论失败", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(courseMapFragment.sendLayout, "评论失败", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
            }
        }
    }


    /**
     * Receives getCommentsMore replies. A null payload means the request failed: a load-more rolls
     * page back by one, a toast is shown and the indicators stop.
     */
    private static class CommentHandler extends Handler {
        private WeakReference<CourseMapFragment> mFragment;

        private CommentHandler(CourseMapFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseMapFragment courseMapFragment = mFragment.get();
            if (courseMapFragment == null) {
                return;
            }
            if (msg.obj == null) {
                if (loadingType == 2 && courseMapFragment.page > 0) {
                    courseMapFragment.page--;
                }
                Toast.makeText(courseMapFragment.getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                courseMapFragment.onLoad();
                return;
            }
            String result = (String) msg.obj;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String function = jsonObject.getString("func");
                // A reply without a "more" field counts as "NO", which turns load-more off.
                String more = "NO";
                if ("ok".equals(status)) {
                    if ("getCommentsMore".equals(function)) {
                        JSONArray array = jsonObject.getJSONArray("comments");
                        if (jsonObject.has("more")) {
                            more = jsonObject.getString("more");
                        }
                        if ("NO".equals(more)) {
                            courseMapFragment.commentList.setPullLoadEnable(false);
                        } else {
                            courseMapFragment.commentList.setPullLoadEnable(true);
                        }
                        // A loadingType of 2 means load-more, which appends. Any other value means
                        // a fresh load, which clears the list first.
                        if (loadingType != 2) {
                            courseMapFragment.adapter.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // A comment that fails to parse is skipped and the rest of the page is
                            // still shown.
                            try {
                                Comment comment = Comment.parseFromJson(obj);
                                if (comment != null) {
                                    courseMapFragment.adapter.add(comment);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        courseMapFragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every parsed outcome, including JSON errors, so the list indicators
                // always stop.
                courseMapFragment.onLoad();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Drops every queued message and delayed runnable from all four handlers, such as the 500 ms
     * keyboard posts, so none of them run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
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

    /**
     * Left empty on purpose: data reaches this fragment only through the host activity's
     * callbacks.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * All four handlers are created during construction with a weak reference back to this
     * fragment, so queued messages cannot keep it alive.
     */
    @SuppressLint("HandlerLeak")
    private MyHandler handler = new MyHandler(this);
    @SuppressLint("HandlerLeak")
    private UiHandler uiHandler = new UiHandler(this);
    @SuppressLint("HandlerLeak")
    private SendHandler sendHandler = new SendHandler(this);
    @SuppressLint("HandlerLeak")
    private CommentHandler mHandler = new CommentHandler(this);

    /**
     * onMapFragmentMethod is called after a kudos change succeeds, updateCommentMethod after
     * CommentActionActivity returns code 5, and cropShareBitmapNext once every share image has
     * been written.
     */
    public interface OnMapFragmentListener {
        void onMapFragmentMethod();

        void updateCommentMethod();

        void cropShareBitmapNext(int shareType);

        void shareRecordMethod(boolean isClick);
    }

    /**
     * The picture currently chosen for a comment. It is recycled when a new pick starts or when
     * the preview is closed.
     */
    private Bitmap bitmap = null;

    /**
     * True only between launching the camera and receiving its result; it chooses which branch
     * onActivityResult takes.
     */
    private boolean isCamera = false;
    /**
     * True once SDCARD_LOCAL_JPG holds the chosen picture; it makes send() upload that file before
     * posting the comment.
     */
    private boolean isCache = false;
    /**
     * Both files sit in the share directory. The camera writes the first, and every chosen picture
     * is re-saved into the second for upload.
     */
    private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
    private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
    /**
     * Shared by the camera and gallery launches; isCamera tells their results apart.
     */
    private final int IMAGE_REQUEST_CODE = 1008;
    /**
     * The fragment's own record of whether it last showed or hid the keyboard. It is not read back
     * from the input method.
     */
    private boolean isActive = false;

}
