/*
 * Runs the riding home tab: it shows the signed-in user's profile, sport totals, level, banners
 * and recommendations, and drives several server checks around them. Service calls receive this
 * fragment's handlers, and each reply comes back as a JSON string; mainHandler or
 * getUserInfoHandler then dispatches it on its "func" field and acts only when "status" is "ok".
 * On resume, pending medal grants are worked through first, and only when none are stored does it
 * show a saved promotional page or check for a level-up. That page runs in a full-screen dialog
 * whose WebView calls back into Java through registered bridge handlers. On start, un-uploaded
 * ride records are uploaded automatically, and each successful upload feeds back into a medal
 * check and a profile refresh.
 */
package com.mibelix.ibike.module.main.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.main.bean.AppBanner;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Honor;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.model.MessageType;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.ahead.GetHeadPicActivity;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.SyncRecordActivity2;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.honor.medal.view.GrantActivity;
import com.mibelix.ibike.module.honor.medal.view.MedalActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.adapter.RecommendAdapter;
import com.mibelix.ibike.module.main.bean.Recommend;
import com.mibelix.ibike.module.main.bean.RecommendCreator;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.platform.PlatformWebViewActivity;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.RecommendRouteActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.FriendRecordActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.rank.RankPageActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.MyAlbumsActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.AppealOnclickListener;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.SystemMsgAlertDialog;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebView.WVJBHandler;
import com.gzsll.jsbridge.WVJBWebView.WVJBResponseCallback;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers mainHandler and getUserInfoHandler, both anonymous Handler
 * subclasses that implicitly reference the fragment; onDestroy removes their queued messages and
 * callbacks and drops both references.
 */
@SuppressLint("HandlerLeak")
public class RidingFragment extends BaseFragment {
    private static final String TAG = "RidingFragment";
    /**
     * These keys are compared against the action name in a system-message parameter and against
     * LinkParam actions. Of them, url and event are read only by the system-message dialog, while
     * journal, webview, activity, webview-inside, team and segment are read only by
     * onLinkParamClick; commodity, routeBook and route are read by both.
     */
    private static final String PARAM_URL = "url";
    private static final String PARAM_EVENT = "event";
    private static final String PARAM_COMMODITY = "commodity";
    private static final String PARAM_JOURNAL = "journal";
    private static final String PARAM_ROUTE_BOOK = "routeBook";
    private static final String PARAM_WEB_VIEW = "webview";
    private static final String PARAM_ACTIVITY = "activity";
    private static final String PARAM_WEB_VIEW_IN_SIDE = "webview-inside";
    private static final String PARAM_ROUTE = "route";
    private static final String PARAM_TEAM = "team";
    private static final String PARAM_SEGMENT = "segment";

    /**
     * Both request codes are passed to the host activity's startActivityForResult rather than the
     * fragment's own, so their results arrive in the activity's onActivityResult, not in this
     * fragment.
     */
    public static final int SYNC_BIKE_REQUEST_CODE = 1;
    public static final int PIC_REQUEST_CODE = 2;
    /**
     * These static flags are process-wide, so other classes can read or set them without a
     * reference to this fragment.
     */
    public static boolean isPause = false;
    public static boolean isShowSyncBtn = false;
    public static boolean syncBikeToScan = false;
    public static boolean isAnimationStart = false;
    /**
     * Set to true here whenever the unread-message count is positive; it is never cleared in this
     * file.
     */
    public static boolean needRefreshUserInfo = false;
    /**
     * When true, the next onStart or onResume clears it and refetches the profile. onStart runs
     * first in the lifecycle, so it normally consumes the flag.
     */
    public static boolean isUserInfoNeedUpdate = false;
    /**
     * Holds the last positive credit seen by updateUserInfo; a zero or negative credit leaves the
     * previous value in place.
     */
    public static int userCredit = 0;
    /**
     * The root inflated in onCreateView; every findViewById in initView and initBtn goes through
     * it.
     */
    private View view;
    private TextView ageView = null;
    private TextView signView = null;
    private TextView levelView = null;
    private TextView nicknameView = null;
    private TextView distanceView = null;
    private ImageView portraitView = null;
    private TextView totalRankView = null;
    private TextView totalScoreView = null;
    private ImageView headPictureView = null;
    private TextView messageNumberView = null;
    private TextView tvRecommend;
    private XListView xlvRecommend;
    private LinearLayout rankLayout;
    private LinearLayout llRecommend;
    /**
     * Assigned only inside the upload listener, to the application instance, for toasts shown
     * while the fragment is detached.
     */
    private Context mContext = null;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Options with disk and memory caching and a default placeholder image, used by
     * toGrantActivity to preload a medal image before the grant page opens.
     */
    private DisplayImageOptions options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
    private ImageView levelImageView;
    private ImageView officialImageView;
    private ImageView friendRedDot;
    private ImageView creditRedNew;
    /**
     * Obtained lazily in onStart as an application-wide instance; onDestroy detaches this
     * fragment's listener from it.
     */
    private RecordUploader recordUploader;
    /**
     * A fresh single-thread scheduler is made for each toGrantActivity call and holds that call's
     * four-second timeout. Shutting it down marks the grant as already handled.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private RecommendAdapter recommendAdapter;
    private Banner mBanner;
    /**
     * initView hands this exact list instance to recommendAdapter, and the getRecommends reply
     * clears and refills it in place, so notifyDataSetChanged sees the new items.
     */
    private List<Recommend> recommends;
    /**
     * Parsed banner records, kept in the same order as bannerArray so that a clicked banner
     * position maps back to its link.
     */
    private List<AppBanner> banners = new ArrayList<>();
    /**
     * Image URLs only, in banners order, handed to the Banner widget.
     */
    private List<String> bannerArray = new ArrayList<>();
    private MessageReceiver mReceiver;
    /**
     * Rebuilt on every getCommodityTags reply with a synthetic "全部" tag (id 0) first, followed by
     * the server's tags. The credit tile sends it to the mall list as a Serializable extra.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();

    /**
     * The cast requires the host to be MainActivity, and a different host throws
     * ClassCastException. The upload-background listener routes head-picture uploads to
     * toUpdateBg.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        activity.setOnUploadBgListener(new MainActivity.OnUploadBgListener() {

            @Override
            public void isUpload(boolean isUpdate) {
                toUpdateBg(isUpdate);
            }

        });
        // Sent before any view exists. The reply comes back on mainHandler, which writes to
        // messageNumberView, a view that initView assigns.
        getUnreadMessage();
    }

    /**
     * Each call builds a new view tree, resets the cached widget fields, looks them up again and
     * re-registers the broadcast receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i(TAG, "RidingFragment-->onCreateView");
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        view = inflater.inflate(R.layout.main_tab_ride_fra, null);
        // A new layout: its widgets are looked up again.
        totalRankView = totalScoreView = distanceView = ageView = signView = nicknameView = null;
        headPictureView = portraitView = null;
        rankLayout = null;
        // initView must run before initBtn, because initBtn binds a click listener on rankLayout
        // and initView is what assigns it.
        initView();
        initBtn();
        // A receiver left over from an earlier view is unregistered first, so a recreated view
        // never leaves two receivers registered for the same action.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        // Every broadcast with this action makes the receiver re-query the unread count.
        mReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mibelix.ibike.message");
        getActivity().registerReceiver(mReceiver, filter);
        return view;
    }

    /**
     * Re-reads the current user so the request carries the latest token, sent as the "ton"
     * parameter. The reply is handled by the getUnreadMessageSimple branch of mainHandler.
     */
    private void getUnreadMessage() {
        MessageService messageService = new MessageService(getActivity(), mainHandler);
        user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        messageService.getUnreadMessageSimple(parameterList);
    }

    /**
     * Sent after either button of the system-message dialog is pressed. The reply goes to
     * mainHandler like the other message calls.
     */
    private void getSystemMessage() {
        MessageService messageService = new MessageService(getActivity(), mainHandler);
        user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        messageService.getSystemMessages(parameterList);
    }

    /**
     * Public and non-static, so each instance holds this fragment and calls its getUnreadMessage
     * on every broadcast it receives.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            getUnreadMessage();
        }
    }

    /**
     * Bound to the Looper of the thread that builds the fragment. It receives every reply from the
     * message, medal, level, token, commodity-tag and head-picture calls.
     */
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any reply dismisses a showing progress dialog first; this is how the head-picture
            // upload dialog closes once the updateHeadPicture reply arrives.
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            if (msg.obj != null) {
                String ret = (String) msg.obj;
                // These two marker strings are not JSON, so they are dropped before parsing would
                // fail on them.
                if ("dialog_success".equals(ret) || "dialog_failed".equals(ret)) {
                    return;
                }
                // A reply without "status" or "func" throws from getString, and the catch below
                // only logs it. Any status other than "ok" is ignored entirely.
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");

                    String getUnreadMessageSimple = "getUnreadMessageSimple";
                    String lastMessage = "lastSystemMessage";
                    String checkLoadingPage = "checkLoadingPage";
                    String messageNumber = "messageNumber";
                    String getMyMedals = "getMyMedals";
                    String updateAccessToken = "updateAccessToken";
                    String requestNewLevel = "requestNewLevel";
                    String getLevelHistory = "getLevelHistory";
                    String getUserUpdateInfo = "getUserUpdateInfo";
                    String updateHeadPicture = "updateHeadPicture";
                    String readLastSystemMessage = "readLastSystemMessage";
                    String getCommodityTags = "getCommodityTags";
                    String getMyOneMedal = "getMyOneMedal";

                    if ("ok".equals(status)) {
                        // 获取未读消息
                        if (getUnreadMessageSimple.equals(func)) {
                            // Counts from 1 to 99 are padded with spaces (7 becomes " 7 "), counts
                            // above 99 show "99+", and zero or a negative count hides the badge.
                            int showMaxNumber = 99;
                            LogUtil.i(TAG, "getUnreadMessageSimple");
                            // A JSON null comes back from getString as the text "null", and getInt
                            // would throw on it, so that case leaves the badge untouched.
                            if ((json.has(messageNumber))) {
                                if (!"null".equals(json.getString("messageNumber"))) {

                                    int msgNum = json.getInt("messageNumber");
                                    String countText = "";
                                    if (msgNum > 0 && msgNum <= showMaxNumber) {
                                        countText = " " + msgNum + " ";
                                    } else if (msgNum > showMaxNumber) {
                                        countText = "99+";
                                    }
                                    if (msgNum > 0) {
                                        needRefreshUserInfo = true;
                                        messageNumberView.setVisibility(View.VISIBLE);
                                        messageNumberView.setText(countText);
                                    } else {
                                        messageNumberView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // 系统消息
                            String lastSystemMessage = "";
                            String lastSystemMessageParam = "";
                            // When "lastSystemMessage" is present, "lastSystemMessageParam" must
                            // also be present; otherwise getString throws and the rest of this
                            // reply is skipped.
                            if ((json.has(lastMessage))) {
                                lastSystemMessage = json.getString("lastSystemMessage");
                                lastSystemMessageParam = json.getString("lastSystemMessageParam");
                            }
                            // The dialog opens when either the text or the parameter is non-empty,
                            // so a parameter alone still shows an untitled dialog.
                            if (!StringUtil.isEmpty(lastSystemMessage)
                                    || !StringUtil.isEmpty(lastSystemMessageParam)) {
                                toShowSystemMessage(lastSystemMessage, lastSystemMessageParam);
                            }
                        } else if (checkLoadingPage.equals(func)) {
                            // The URL is stored with commit, which writes synchronously, under
                            // "loadingPageURL" in the "loading_page" preferences.
                            String loadingPageURL = json.getString("pageURL");
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("loading_page", Context.MODE_PRIVATE).edit();
                            editor.putString("loadingPageURL", loadingPageURL);
                            editor.commit();
                        } else if (updateAccessToken.equals(func)) {
                            // The clock is read before parsing, so the expiry is measured from
                            // when the reply is handled.
                            long currentTime = System.currentTimeMillis();

                            JSONObject tokenObj = json.getJSONObject("token");
                            String token = tokenObj.getString("token");
                            String refreshToken = tokenObj.getString("refreshToken");
                            long expireTime = tokenObj.getLong("expireTime");
                            long clientId = tokenObj.getLong("clientId");

                            // 秒转为毫秒
                            expireTime = expireTime * 1000 + currentTime;

                            // The expiry is saved as text in absolute milliseconds: an expireTime
                            // of 7200 received at time T is stored as T + 7,200,000.
                            user.setToken(token);
                            user.setRefreshToken(refreshToken);
                            user.setExpireTime(expireTime + "");
                            LogUtil.i("getToken", "clientid:" + clientId);

                            userManager.updateToken(user);
                        } else if (getMyMedals.equals(func)) {
                            // The check time is saved in "check_mymedals" and the raw reply is
                            // cached under "myMedals". The medal wall reads this cached JSON
                            // later.
                            getActivity().getSharedPreferences("check_mymedals", Context.MODE_PRIVATE)
                                    .edit()
                                    .putLong("time", System.currentTimeMillis())
                                    .apply();
                            LogUtil.d(TAG, "Mymedals json=" + ret);
                            HttpCache.saveMedalsUrlCache(ret, "myMedals");
                        } else if (requestNewLevel.equals(func)) {
                            // The server has accepted the level requested by grantLevel. In order,
                            // the grant page opens, the level is saved locally, the level history
                            // is fetched into the getLevelHistory branch, and the profile is
                            // refetched bypassing the cache.
                            LogUtil.i(TAG, "升级成功，跳转到升级授予页面");
                            // 授予升级成功了，跳转到授予页面显示一下
                            Intent intent = new Intent(getActivity(), GrantActivity.class);
                            intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
                            intent.putExtra("level", json.getInt("level"));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // 保存等级数据
                            ShareUtils.saveLevel(getActivity(), json.getInt("level"));
                            // 获取等级历史数据
                            getHistoryLevel(json.getInt("level"), mainHandler);

                            // Passing false refetches the profile without the cache so the new
                            // level shows. getUserInfoHandler then finds the saved level already
                            // equal to it and opens no second grant page.
                            getUserInfo(false);
                        } else if (getLevelHistory.equals(func)) {
                            LogUtil.i(TAG, "getLevelHistory=" + ret);
                            HttpCache.saveMedalsUrlCache(ret, "levelHistory");

                        } else if (getUserUpdateInfo.equals(func)) {
                            // Each server timestamp is compared with the locally saved last-seen
                            // time, slot 1 for commodities and slot 2 for the friend stream. A
                            // server time later by even one millisecond shows that red dot, and an
                            // equal or earlier time hides it.
                            JSONObject object = json.getJSONObject("lastUpdateInfo");
                            String lastCommodity = object.getString("lastCommodityTime");
                            String lastFriendStream = object.getString("lastFriendStream");
                            long commodityTime = ShareUtils.getLastTime(getActivity(), 1);
                            long friendStreamTime = ShareUtils.getLastTime(getActivity(), 2);
                            // Parsed in the device's default time zone. A malformed time throws
                            // ParseException into the outer catch, which also skips the timestamp
                            // write below, so the next onResume asks again.
                            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date date = fmt.parse(lastCommodity);
                            Date date1 = fmt.parse(lastFriendStream);
                            LogUtil.i(TAG, "经过转换的时间是(商品):" + lastCommodity + "==>" + date.getTime());
                            LogUtil.i(TAG, "经过转换的时间是(骑友圈):" + lastFriendStream + "==>" + date1.getTime());
                            // The badges read ShareUtils.getLastTime slots 1 and 2; the tile
                            // clicks below only hide the dot in the current view.
                            if (date.getTime() > commodityTime) {
                                creditRedNew.setVisibility(View.VISIBLE);
                            } else {
                                creditRedNew.setVisibility(View.GONE);
                            }
                            if (date1.getTime() > friendStreamTime) {
                                friendRedDot.setVisibility(View.VISIBLE);
                            } else {
                                friendRedDot.setVisibility(View.GONE);
                            }
                            // This timestamp throttles getUserUpdateInfo to one request every two
                            // hours.
                            getActivity().getSharedPreferences("userUpdateInfo", Context.MODE_PRIVATE)
                                    .edit()
                                    .putLong("time", System.currentTimeMillis())
                                    .apply();
                        } else if (updateHeadPicture.equals(func)) {
                            // Refetches the profile so the new head picture URL is stored; the
                            // upload's progress dialog was already dismissed at the top of the
                            // handler.
                            getUserInfo(false);
                        } else if (readLastSystemMessage.equals(func)) {
                            LogUtil.e(TAG, "readLastSystemMessage success");
                        } else if (getCommodityTags.equals(func)) {
                            // Cleared first so repeated replies do not pile up duplicate tags. The
                            // "全部" entry always sits at index 0.
                            tagLists.clear();
                            CommodityTag all = new CommodityTag();
                            all.setTagId(0);
                            all.setTagName("全部");
                            tagLists.add(all);
                            JSONArray tags = json.getJSONArray("commodityTags");
                            for (int i = 0; i < tags.length(); i++) {
                                JSONObject tag = tags.getJSONObject(i);
                                // Tags are appended in the server's order after the synthetic
                                // first entry.
                                tagLists.add(CommodityTag.parseGetTag(tag));
                            }
                        } else if (getMyOneMedal.equals(func)) {
                            // The medal shown here comes from a getMyOneMedal request. Parsing can
                            // return null, and a null result opens nothing.
                            String medalParam = "medal";
                            if (json.has(medalParam)) {
                                Honor honor = Honor.jsonToHonor(json.getJSONObject("medal"));
                                if (honor != null) {
                                    toShowOneMedal(honor);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "mainHandler Exception:", e);
                }
            }
        }
    };
    /**
     * These four fields hold the parsed action of the current system message. The dialog's button
     * listener reads them later, and each new dialog resets them, so a second dialog overwrites
     * the first one's target.
     */
    private String imagePath = "";
    private String msgTypeName = "";
    private String paramData1 = "";
    private String paramData2 = "";

    /**
     * Type 0 tells toGrantActivity to clear the stored single-medal id afterwards instead of a
     * grant slot.
     */
    private void toShowOneMedal(final Honor honor) {
        toGrantActivity(honor.getMedalIcon(), 0);
    }

    /**
     * Builds a non-cancelable dialog from the message text and a comma-separated parameter string,
     * and adds a "去看看" button only when the parameter names a known action.
     */
    private void toShowSystemMessage(String lastSystemMessage, String lastSystemMessageparam) {
        imagePath = "";
        msgTypeName = "";
        paramData1 = "";
        paramData2 = "";

        final SystemMsgAlertDialog alertDialog = new SystemMsgAlertDialog(getActivity());
        alertDialog.builder();
        if (!StringUtil.isEmpty(lastSystemMessage)) {

            alertDialog.setTitle("系统消息");
            alertDialog.setMsg(lastSystemMessage);
        }
        // Back and outside taps cannot close the dialog, so every close goes through one of the
        // buttons, and each button calls getSystemMessage.
        alertDialog.setCancelable(false);

        // The parameter has one or two comma-separated parts, "name=image" and optionally
        // "action=data", and the name before the first '=' is ignored. For example,
        // "img=a.png,event=12|1" gives imagePath "a.png", msgTypeName "event", paramData1 "12" and
        // paramData2 "1".
        if (!StringUtil.isEmpty(lastSystemMessageparam)) {
            String regexStr = ",";
            int lengthOne = 1;
            int lengthTwo = 2;
            // Three or more parts match neither branch, so no action is set and the default image
            // is used.
            String[] paramArray = lastSystemMessageparam.split(regexStr);
            if (paramArray.length == lengthOne) {
                if (!StringUtil.isEmpty(paramArray[0])) {
                    String regex = "=";
                    imagePath = paramArray[0].split(regex)[1];

                }
            } else if (paramArray.length == lengthTwo) {
                // Only the text between the first and second '=' is kept, so an image path that
                // itself contains '=' is cut short at it.
                if (!StringUtil.isEmpty(paramArray[0])) {
                    String regex = "=";
                    imagePath = paramArray[0].split(regex)[1];
                }

                if (!StringUtil.isEmpty(paramArray[1])) {
                    String regex = "=";
                    String regexNext = "\\|";
                    // The part is split on '=' and the data is then split on '|'. The action name
                    // must match one of the PARAM_ constants exactly; otherwise msgTypeName stays
                    // empty and no action button appears.
                    String[] param2 = paramArray[1].split(regex);
                    String paramName = param2[0];
                    String paramData = param2[1];

                    // The data shapes are: url takes the whole text, event needs "id|type",
                    // commodity keeps only the id before '|', routeBook needs "id|name", and route
                    // takes a plain id.
                    if (PARAM_URL.equals(paramName)) {
                        msgTypeName = PARAM_URL;
                        paramData1 = paramData;
                    } else if (PARAM_EVENT.equals(paramName)) {
                        msgTypeName = PARAM_EVENT;
                        String[] idAndType = paramData.split(regexNext);
                        paramData1 = idAndType[0];
                        paramData2 = idAndType[1];
                    } else if (PARAM_COMMODITY.equals(paramName)) {
                        msgTypeName = PARAM_COMMODITY;
                        paramData1 = paramData.split(regexNext)[0];
                    } else if (PARAM_ROUTE_BOOK.equals(paramName)) {
                        msgTypeName = PARAM_ROUTE_BOOK;
                        String[] idAndName = paramData.split(regexNext);
                        paramData1 = idAndName[0];
                        paramData2 = idAndName[1];
                    } else if (PARAM_ROUTE.equals(paramName)) {
                        msgTypeName = PARAM_ROUTE;
                        paramData1 = paramData;
                    }
                }
            }
        }

        // The positive button exists only when the parameter named a recognized action.
        if (!StringUtil.isEmpty(msgTypeName)) {

            alertDialog.setPositiveButton("去看看", new AppealOnclickListener() {

                @Override
                public void onClick(String text) {
                    // The url action uses a generic VIEW intent, so the system picks the app that
                    // opens the address.
                    if (PARAM_URL.equals(msgTypeName)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse(paramData1);
                        intent.setData(url);
                        startActivity(intent);
                        getSystemMessage();
                        alertDialog.close();
                    } else if (PARAM_EVENT.equals(msgTypeName)) {
                        Intent intent = new Intent(getActivity(), EventWebViewActivity.class);
                        // The event id must be a decimal int; it builds both the activity page
                        // address and the "eventId" extra.
                        int id = Integer.parseInt(paramData1);
                        intent.putExtra("eventName", "活动");
                        intent.putExtra("url", "http://www.cycling-app.example/app/activities/" + id);
                        intent.putExtra("title", "活动详情");
                        intent.putExtra("eventId", id);
                        startActivity(intent);
                        getSystemMessage();
                        alertDialog.close();
                    } else if (PARAM_COMMODITY.equals(msgTypeName)) {
                        Intent intent = new Intent(getActivity(), MallCommodityDetailActivity.class);
                        long commodityId = Long.parseLong(paramData1);
                        intent.putExtra("commodityId", commodityId);
                        startActivity(intent);
                        getSystemMessage();
                        alertDialog.close();
                    } else if (PARAM_ROUTE_BOOK.equals(msgTypeName)) {
                        // For route books, the download address is built from the id in
                        // paramData1, and paramData2 becomes the displayed name.
                        String url = "http://www.cycling-app.example/routebook/download/" + paramData1;

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RouteBookDetailActivity.class);
                        intent.putExtra("routeBookName", paramData2);
                        intent.putExtra("routeBookUrl", url);
                        intent.putExtra("isEditable", false);
                        intent.putExtra("trackmap", "");
                        // Started through the fragment with request code 1000, so any result
                        // returns to this fragment's onActivityResult.
                        startActivityForResult(intent, 1000);
                        getSystemMessage();
                        alertDialog.close();
                    } else if (PARAM_ROUTE.equals(msgTypeName)) {
                        // The route id must parse as a long and is passed under the "RouteId"
                        // extra.
                        long routeId = Long.parseLong(paramData1);
                        Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
                        intent.putExtra("RouteId", routeId);
                        startActivity(intent);
                        getSystemMessage();
                        alertDialog.close();
                    }
                }
            });
        }

        // The negative button is always present and only marks the message as seen and closes the
        // dialog.
        alertDialog.setNegativeButton("朕知道了", new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSystemMessage();
                alertDialog.close();
            }
        });
        alertDialog.show();
        if (StringUtil.isEmpty(imagePath)) {
            alertDialog.showImage("drawable://2131231428");
        } else {
            alertDialog.showImage(imagePath);
        }
    }

    /**
     * Binds the tab's navigation tiles; each click also records a count event with TAG as its
     * category.
     */
    private void initBtn() {
        LinearLayout personRecord = (LinearLayout) view.findViewById(R.id.person_record_rela);
        RelativeLayout creditLayout = (RelativeLayout) view.findViewById(R.id.credit_click_rela);
        RelativeLayout friendLayout = (RelativeLayout) view.findViewById(R.id.fiend_click_rela);
        LinearLayout recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_line_rela);
        LinearLayout platformLayout = (LinearLayout) view.findViewById(R.id.layout_platform);

        // Opens the current user's own ride records by passing the user's account id as
        // "friendId".
        personRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", user.getAccountid());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), PersonRecordActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toPersonRecord");
            }
        });
        // Passes whatever tagLists holds at click time; before the first commodity-tag reply that
        // is an empty list.
        creditLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MallCommodityListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tagList", tagLists);
                intent.putExtras(bundle);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toCreditMallListActivity");
                // Only the dot in this view is hidden here. The next getUserUpdateInfo reply sets
                // it again by comparing the stored times.
                if (creditRedNew.getVisibility() == View.VISIBLE) {
                    creditRedNew.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern as the credit tile, for the friend-stream dot.
        friendLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FriendRecordActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toFriendClick");
                if (friendRedDot.getVisibility() == View.VISIBLE) {
                    friendRedDot.setVisibility(View.GONE);
                }
            }
        });
        recommendLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RecommendRouteActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toRecommendLine");
            }
        });


        // rankLayout must already be assigned by initView, or this line throws
        // NullPointerException.
        rankLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RankPageActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toRankActivity");
            }
        });

        // Opens a fixed second-hand platform address inside PlatformWebViewActivity.
        platformLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlatformWebViewActivity.class);
                intent.putExtra("url", "https://ershou.cycling-app.example");
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "toPlatformWebViewActivity");
            }
        });
    }

    /**
     * State for the promotional popup: a null dialog means no popup is built. Close and error both
     * destroy the WebView and reset these, so the next showAlertAdDialog builds a new one.
     */
    Dialog dialog;
    WVJBWebView wvjbWebView;
    LinearLayout parentLayout;

    /**
     * Builds the popup and starts loading the page but does not show it; subPageFinished shows it
     * once the page has loaded. A second call while a popup exists does nothing.
     */
    private void showAlertAdDialog(String url) {
        if (dialog == null) {
            // 显示弹窗
            dialog = new Dialog(getActivity(), R.style.fullscreen_dialog);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_post_action_layout, null, false);
            if (dialog != null) {
                dialog.setContentView(rootView);
                wvjbWebView = (WVJBWebView) rootView.findViewById(R.id.webView);
                if (wvjbWebView != null) {

                    ImageView imgClose = (ImageView) rootView.findViewById(R.id.img_btn_close);
                    parentLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);

                    // 动态设置webView控件大小
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wvjbWebView.getLayoutParams();
                    // The WebView gets 73.3% of the screen width and 1.418 times that as its
                    // height, both computed from the unrounded width: on a 1080 px screen that is
                    // 791 by 1122 px.
                    layoutParams.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.733);
                    layoutParams.height = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.733 * 1.418);
                    wvjbWebView.setLayoutParams(layoutParams);

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    // Outside taps do not dismiss the popup, so it closes only through the close
                    // image, a bridge navigation or a load error.
                    dialog.setCanceledOnTouchOutside(false);
                    // 设置webview通用参数
                    initSet(wvjbWebView);
                    // 注册js调用方法
                    registerHandler(wvjbWebView);

                    imgClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closePostActionDialog();
                        }
                    });

                    // getUrl adds the user's ticket for matching HTTPS hosts before loading.
                    wvjbWebView.loadUrl(getUrl(url));
                }
            }
        }
    }

    /**
     * Closes the popup for good: the saved URL is cleared so toGrantMedal will not offer it again,
     * and teardown runs only if the dialog is showing.
     */
    private void closePostActionDialog() {

        // Cleared even when no dialog is showing, so calling this always cancels the saved popup.
        ShareUtils.savePostActionUrl(getActivity(), "");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

            if (wvjbWebView != null) {
                // Blanks the page and history before the view is removed from its parent and
                // destroyed; destroy() comes last because the view must not be used after it.
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();
                if (parentLayout != null) {
                    parentLayout.removeView(wvjbWebView);
                }
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            // A request to the runtime to collect the released WebView, with no guarantee it runs.
            System.gc();
        }
    }

    /**
     * Tears down the popup the same way as closePostActionDialog but keeps the saved URL, so a
     * later resume with no pending grants tries the page again. It also runs when the dialog was
     * never shown.
     */
    private void onWebViewError() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (wvjbWebView != null) {
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();
                if (parentLayout != null) {
                    parentLayout.removeView(wvjbWebView);
                }
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            System.gc();
        }
    }

    /**
     * Applies the popup WebView settings; JavaScript must be enabled for the bridge handlers to be
     * reachable from the page.
     */
    protected void initSet(WVJBWebView wvjbWebView) {
        wvjbWebView.setWebViewClient(new CustomWebViewClient(wvjbWebView));
        WebSettings webSettings = wvjbWebView.getSettings();
        // The bridge client is installed before any load so the page's calls reach the handlers
        // registered next.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // The cache path and size are applied only on the first call ever, guarded by a persisted
        // flag; later calls leave them as they are.
        if (!ShareUtils.getWebFirstSet(getActivity())) {
            ShareUtils.setWebFirstSet(getActivity(), true);
            // 第一次设置缓存大小为8m， 第二次不能设置。
            String cacheDirPath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            // 缓存文件最大值为8M
            webSettings.setAppCachePath(cacheDirPath);
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        }

        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // File access is off, so the page cannot read local files through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // On API levels below 19, images are not loaded automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // On API 21 and above, HTTP subresources on an HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The stock user agent gets an app marker and the app version appended, so pages can
        // recognize requests from this app.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + ";Blackbird/" + Constants.getVERSION());
    }

    /**
     * 注册js调用java方法
     *
     * @param wvjbWebView
     */
    protected void registerHandler(WVJBWebView wvjbWebView) {

        // 点击头像，跳转到个人信息界面
        wvjbWebView.registerHandler("goToPersonalView", new WVJBHandler() {
            // The page passes its data as JSON text. "accountId" is required, and a missing one
            // ends in the JSONException catch; the other fields default to "".
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToPersonalView", "" + data);
                if (data != null) {
                    String personData = data.toString();
                    try {
                        JSONObject personObject = new JSONObject(personData);
                        // The opened page receives the id as "friendId", the same key
                        // PersonRecordActivity gets from the record tile.
                        long accountId = personObject.getLong("accountId");
                        String age = "";
                        String nickname = "";
                        String portrait = "";
                        String gender = "";
                        if (personObject.has("age")) {
                            age = personObject.getString("age");
                        }
                        if (personObject.has("nickname")) {
                            nickname = personObject.getString("nickname");
                        }
                        if (personObject.has("portrait")) {
                            portrait = personObject.getString("portrait");
                        }
                        if (personObject.has("gender")) {
                            gender = personObject.getString("gender");
                        }

                        toPersonInfo(accountId, age, nickname, portrait, gender);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击路线，跳转到路线详情界面
        wvjbWebView.registerHandler("goToRouteDetailView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToRouteDetailView", "" + data);
                if (data != null) {
                    String routeData = data.toString();
                    try {
                        JSONObject routeObject = new JSONObject(routeData);
                        String routeId = "";
                        if (routeObject.has("routeId")) {
                            routeId = routeObject.getString("routeId");
                        }

                        // A non-numeric or missing routeId is dropped, so Long.parseLong in
                        // toRouteDetail only sees digits.
                        if (StringUtil.isNumber(routeId)) {
                            toRouteDetail(routeId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 点击路书，跳转到路书详情界面
        wvjbWebView.registerHandler("goToRouteBookView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToRouteBookView", "" + data);
                if (data != null) {
                    String routeBookData = data.toString();
                    try {
                        JSONObject routeBookObject = new JSONObject(routeBookData);
                        String routeBookName = "";
                        String routeBookUrl = "";
                        if (routeBookObject.has("routeBookName")) {
                            routeBookName = routeBookObject.getString("routeBookName");
                        }
                        if (routeBookObject.has("routeBookUrl")) {
                            routeBookUrl = routeBookObject.getString("routeBookUrl");
                        }
                        // Missing fields are passed on as empty strings; toRouteBookDetail
                        // substitutes a default title for an empty name.
                        toRouteBookDetail(routeBookName, routeBookUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击活动，跳转到活动详情界面
        wvjbWebView.registerHandler("goToActivityView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToActivityView", "" + data);
                if (data != null) {
                    String activityData = data.toString();
                    try {

                        JSONObject activityObject = new JSONObject(activityData);
                        String activityId = "";
                        if (activityObject.has("activityId")) {
                            activityId = activityObject.getString("activityId");
                        }

                        // The id must pass isNumber; toActivityDetail then parses it as an int.
                        if (StringUtil.isNumber(activityId)) {
                            toActivityDetail("活动", activityId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击流，跳转到流的原始界面
        wvjbWebView.registerHandler("goToStreamDetailView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToStreamDetailView", "" + data);
                if (data != null) {
                    String streamData = data.toString();
                    try {
                        JSONObject streamObject = new JSONObject(streamData);
                        String streamId = "";
                        if (streamObject.has("streamId")) {
                            streamId = streamObject.getString("streamId");
                        }
                        // toStreamDetail ignores ids that are not positive.
                        if (StringUtil.isNumber(streamId)) {
                            toStreamDetail(streamId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击私聊，跳转到私聊界面
        wvjbWebView.registerHandler("goToChatView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToChatView", "" + data);
                if (data != null) {
                    String chatData = data.toString();
                    try {
                        JSONObject chatObject = new JSONObject(chatData);
                        // The account id defaults to 0, and only a positive id opens a chat, so a
                        // missing or zero "toAccountId" does nothing.
                        long accountId = 0;
                        String nickName = "";
                        if (chatObject.has("toAccountId")) {
                            accountId = chatObject.getLong("toAccountId");
                        }
                        if (chatObject.has("toNickname")) {
                            nickName = chatObject.getString("toNickname");
                        }
                        // The chat opens with type 0, the value toTeamChatPage sets to the group
                        // code for team chats.
                        if (accountId > 0) {
                            onPrivateMessage(accountId, nickName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击骑行队，跳转到骑行队具体界面
        wvjbWebView.registerHandler("goToTeamDetailView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToTeamDetailView", "" + data);
                if (data != null) {
                    String teamData = data.toString();
                    try {
                        JSONObject teamObject = new JSONObject(teamData);
                        int teamId = teamObject.getInt("teamId");
                        String teamName = teamObject.getString("teamName");
                        String teamLogo = teamObject.getString("teamLogo");

                        // Without a "teamCode" field, the code is "5" followed by the id: teamId
                        // 42 gives "542".
                        String teamCode = "5" + teamId;
                        String cityName = "";
                        if (teamObject.has("teamCode")) {
                            teamCode = teamObject.getString("teamCode");
                        }
                        if (teamObject.has("cityName")) {
                            cityName = teamObject.getString("cityName");
                        }

                        toTeamInfo(teamId, teamName, teamLogo, teamCode, cityName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击链接，跳转到详情界面
        wvjbWebView.registerHandler("goToLinkView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToLinkView", "" + data);
                if (data != null) {
                    String linkData = data.toString();
                    try {
                        JSONObject linkObject = new JSONObject(linkData);
                        // "href", "type" and "target" are all required; toLinkView decides between
                        // in-popup loading, an in-app page and an outside app.
                        String href = linkObject.getString("href");
                        String type = linkObject.getString("type");
                        String target = linkObject.getString("target");
                        toLinkView(href, type, target);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击商品，跳转到商品详情界面
        wvjbWebView.registerHandler("goToCommodityView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToCommodityView", "" + data);
                if (data != null) {
                    String commodityData = data.toString();
                    try {
                        JSONObject commObject = new JSONObject(commodityData);
                        // This catch takes any Exception, so a failure while starting the page is
                        // logged as well.
                        long commodiytId = commObject.getLong("commodityId");
                        toCommodityView(commodiytId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Ignores the page's data and opens the mall list without the tag list that the credit
        // tile passes.
        wvjbWebView.registerHandler("goToCommodityListView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToCommodityListView", "" + data);
                toCommodityListView();
            }
        });
        // 点击小结详情，跳转到小结详情界面
        wvjbWebView.registerHandler("goToJournalView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToJournalView", "" + data);
                if (data != null) {
                    String journalData = data.toString();
                    try {
                        JSONObject journalObject = new JSONObject(journalData);
                        long journalId = journalObject.getLong("journalId");
                        toJournalView(journalId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 点击群成员，跳转到群聊界面
        wvjbWebView.registerHandler("goToGroupChatView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToGroupChatView", "" + data);
                if (data != null) {
                    String groupChatData = data.toString();
                    try {
                        JSONObject groupChatObject = new JSONObject(groupChatData);
                        // The team code is used as the group chat id.
                        String teamCode = groupChatObject.getString("teamCode");
                        String teamName = groupChatObject.getString("teamName");
                        toTeamChatPage(teamCode, teamName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 跳转到勋章墙
        wvjbWebView.registerHandler("goToUserMedalView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToUserMedalView", "" + data);
                if (data != null) {
                    String userMedalData = data.toString();
                    try {
                        JSONObject userMedalObject = new JSONObject(userMedalData);
                        // All three fields are required; the level goes through unchanged to
                        // UserMedalActivity.
                        long accountId = userMedalObject.getLong("accountId");
                        String userName = userMedalObject.getString("userName");
                        int userLevel = userMedalObject.getInt("userLevel");
                        toUserMedalView(accountId, userName, userLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 跳转到粉丝墙
        wvjbWebView.registerHandler("goToFansView", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                LogUtil.e("goToFansView", "" + data);
                if (data != null) {
                    String fansData = data.toString();
                    try {
                        JSONObject fansMedalObject = new JSONObject(fansData);
                        // Opens MyAlbumsActivity for the given account.
                        long accountId = fansMedalObject.getLong("accountId");

                        toFansView(accountId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param url
     * @Description 地址拼接
     */
    protected String getUrl(String url) {
        // Adds "ticket=<token>&sm=0" only to HTTPS URLs whose host contains the marker held in
        // blackbirdSport; other non-empty URLs come back unchanged, and an empty or null one gives
        // "".
        String loadUrl = url;
        StringBuffer sb = new StringBuffer();

        String blackbirdSport = "blackbirdsport";
        String questionMark = "?";
        String jinHaoMark = "#";
        String ticket = "ticket";

        // All appended parameters go before any '#' fragment, so the server receives them in the
        // query rather than the fragment.
        if (!StringUtil.isEmpty(loadUrl)) {
            String host = Uri.parse(loadUrl).getHost();
            if (host != null && host.contains(blackbirdSport) && URLUtil.isHttpsUrl(loadUrl)) {
                // Without a query, "p#f" becomes "p?ticket=T&sm=0#f" and "p" becomes
                // "p?ticket=T&sm=0".
                if (!loadUrl.contains(questionMark)) {
                    if (loadUrl.contains(jinHaoMark)) {
                        String token = "?ticket=" + user.getToken() + "&sm=0";
                        int index = loadUrl.indexOf("#");
                        sb.append(loadUrl);
                        sb.insert(index, token);
                    } else {
                        sb.append(loadUrl);
                        sb.append("?");
                        sb.append("ticket=");
                        sb.append(user.getToken());
                        sb.append("&sm=0");
                    }
                } else {
                    // A URL that already contains "ticket" anywhere is left as it is, so reloading
                    // a signed URL does not add the parameter twice.
                    if (!loadUrl.contains(ticket)) {
                        if (loadUrl.contains(jinHaoMark)) {
                            int index = loadUrl.indexOf("#");
                            // '?' is used only when the existing '?' sits after the '#': "p#f?x"
                            // becomes "p?ticket=T&sm=0#f?x", while "p?a#f" becomes
                            // "p?a&ticket=T&sm=0#f".
                            String token = (loadUrl.lastIndexOf("?", index) >= 0 ? "&" : "?") + "ticket=" + user.getToken() + "&sm=0";
                            sb.append(loadUrl);
                            sb.insert(index, token);
                        } else {
                            sb.append(loadUrl);
                            sb.append("&ticket=");
                            sb.append(user.getToken());
                            sb.append("&sm=0");
                        }
                    } else {
                        sb.append(loadUrl);
                    }
                }
            } else {
                sb.append(loadUrl);
            }
        }

        // Logs the URL as given, not the signed result.
        LogUtil.e("loadUrl", String.valueOf(loadUrl));

        return sb.toString();
    }

    /**
     * @Description 300毫秒之后显示页面
     */
    protected void subPageFinished() {
        // Runs on every finished page load. The isShowing check keeps later loads inside the
        // popup, such as a self-target link, from scheduling another show.
        if (wvjbWebView != null && dialog != null && !dialog.isShowing()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the 300 ms delay because an error or a close in the
                    // meantime may have set dialog to null.
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }, 300);
        }
    }

    // 个人信息界面
    private void toPersonInfo(long accountId, String age, String nickname, String portrait, String gender) {
        // Like the other bridge targets below, it starts its page and then closes the popup.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        bundle.putString("age", age);
        bundle.putString("nickname", nickname);
        bundle.putString("portrait", portrait);
        bundle.putString("gender", gender);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersonInfoActivity.class);
        startActivity(intent);
        closePostActionDialog();
    }

    // 路书详情界面
    private void toRouteBookDetail(String routeBookName, String routeBookUrl) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RouteBookDetailActivity.class);
        // On API 19 and 20 a fixed title replaces the given name; elsewhere an empty name becomes
        // "路书".
        int sdkNum = Build.VERSION.SDK_INT;
        if (sdkNum == Build.VERSION_CODES.KITKAT_WATCH || sdkNum == Build.VERSION_CODES.KITKAT) {
            intent.putExtra("routeBookName", "骑行路书");
        } else {
            intent.putExtra("routeBookName", StringUtil.isEmpty(routeBookName) ? "路书" : routeBookName);
        }

        intent.putExtra("routeBookUrl", routeBookUrl);
        intent.putExtra("isEditable", false);

        startActivity(intent);
        closePostActionDialog();
    }

    // 流的原始界面
    private void toStreamDetail(String streamId) {
        // A non-positive id opens nothing and leaves the popup open.
        long id = Long.parseLong(streamId);
        if (id > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", id);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), RecordDetailActivity.class);
            startActivity(intent);
            closePostActionDialog();
        }
    }

    // 路线详情界面
    private void toRouteDetail(String routeId) {
        // Starts the route page without calling closePostActionDialog, so the popup stays as it
        // was.
        Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
        intent.putExtra("RouteId", Long.parseLong(routeId));
        startActivity(intent);
    }

    // 活动详情界面
    private void toActivityDetail(String title, String eventId) {

        Intent intent = new Intent(getActivity(), EventWebViewActivity.class);
        intent.putExtra("eventName", title);
        // The event id is parsed as an int twice, once for the page address and once for the
        // "eventId" extra.
        intent.putExtra("url", "http://www.cycling-app.example/app/activities/" + Integer.parseInt(eventId));
        intent.putExtra("title", "活动详情");
        intent.putExtra("eventId", Integer.parseInt(eventId));
        startActivity(intent);
        closePostActionDialog();
    }

    // 私聊页面
    private void onPrivateMessage(long accountId, String nickName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        // Type 0 marks a one-to-one chat in the same bundle keys that toTeamChatPage fills for
        // groups.
        bundle.putInt("type", 0);
        bundle.putString("name", nickName);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), ChatActivity.class);
        startActivity(intent);
        closePostActionDialog();
    }

    // 骑行队列详情界面
    private void toTeamInfo(int teamId, String teamName, String teamLogo, String teamCode, String cityName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        // On API 19 and 20 the team name is sent empty; the other fields go through unchanged.
        int sdkNum = Build.VERSION.SDK_INT;
        if (sdkNum == Build.VERSION_CODES.KITKAT_WATCH || sdkNum == Build.VERSION_CODES.KITKAT) {
            bundle.putString("teamName", "");
        } else {
            bundle.putString("teamName", teamName);
        }

        bundle.putString("teamCode", teamCode);
        bundle.putString("teamLogo", teamLogo);
        bundle.putString("cityName", cityName);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamInfoActivity.class);
        startActivity(intent);
        closePostActionDialog();
    }

    // 详情界面
    private void toLinkView(String href, String type, String target) {
        // Inner links with target "self" are signed with getUrl and loaded in the popup itself,
        // and the early return keeps the popup open; other inner links open WebViewActivity with
        // the raw href; any other type goes to the system through a VIEW intent.
        if ("inner".equals(type)) {
            if ("self".equals(target)) {
                String mHref = getUrl(href);
                // The loaded page triggers onPageFinished again, but subPageFinished does nothing
                // while the dialog is already showing.
                wvjbWebView.loadUrl(mHref);
                return;
            } else {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", href);
                startActivity(intent);
            }
        } else {
            // Non-inner links are handed to the system, and the popup is closed afterwards.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(href);
            intent.setData(uri);
            startActivity(intent);
        }
        closePostActionDialog();
    }

    // 商品详情
    private void toCommodityView(long commodityId) {
        // The commodity id is passed as a long under "commodityId", as in the other commodity
        // entry points.
        Intent intent = new Intent(getActivity(), MallCommodityDetailActivity.class);
        intent.putExtra("commodityId", commodityId);
        startActivity(intent);
        closePostActionDialog();
    }

    // 商品列表界面
    private void toCommodityListView() {
        // No tag list is attached, unlike the credit tile's launch of the same activity.
        Intent intent = new Intent(getActivity(), MallCommodityListActivity.class);
        startActivity(intent);
        closePostActionDialog();
    }

    //小结详情
    private void toJournalView(long journalId) {
        // The journal page gets its id, a page address built from that id, and a fixed title.
        Intent intent = new Intent(getActivity(), JournalDetailActivity.class);
        intent.putExtra("journalId", journalId);
        intent.putExtra("url", "http://www.cycling-app.example/journals/" + journalId);
        intent.putExtra("title", "小结详情");
        startActivity(intent);
        closePostActionDialog();
    }

    // 跳转到群聊界面
    private void toTeamChatPage(String teamCode, String teamName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", teamCode);
        // The chat type comes from MessageType.GROUP's code, and the team code serves as the group
        // id.
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", teamName);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), GroupChatActivity.class);
        startActivity(intent);
        closePostActionDialog();
    }

    // 勋章墙
    private void toUserMedalView(long accountId, String userName, int userLevel) {
        // Extras use the same "friendId", "name" and "level" keys that the medal tiles use for
        // MedalActivity.
        Intent intent = new Intent(getActivity(), UserMedalActivity.class);
        intent.putExtra("friendId", accountId);
        intent.putExtra("name", userName);
        intent.putExtra("level", userLevel);
        startActivity(intent);
        closePostActionDialog();
    }

    // 粉丝墙
    private void toFansView(long accountId) {
        // The account id goes under "friendId", the key the other profile pages read.
        Intent intent = new Intent(getActivity(), MyAlbumsActivity.class);
        intent.putExtra("friendId", accountId);
        startActivity(intent);
        closePostActionDialog();
    }

    /**
     * @description webviewclient
     */
    private class CustomWebViewClient extends WVJBWebViewClient {
        String errorPath = "file:///";

        /**
         * Wraps the bridge WebView so the superclass can intercept the page's bridge messages.
         */
        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        /**
         * Logs each navigation and leaves the decision to the bridge client, which handles its own
         * message URLs.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("url", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The superclass runs first, then subPageFinished schedules the popup's first appearance.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.e(TAG, "onPageFinished");
            subPageFinished();
        }

        /**
         * This callback also fires for failed subresources such as images, so any failed load
         * tears down the popup without showing it.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(TAG, "onReceivedError");
            onWebViewError();

        }

        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);
        }
    }

    /**
     * Binds every widget of the tab, fills it from cached data, and then starts the network
     * refreshes.
     */
    private void initView() {
        // The null checks pair with the reset in onCreateView; each cached widget is looked up
        // once per inflated view.
        if (totalRankView == null) {
            totalRankView = (TextView) view.findViewById(R.id.tab_ride_rank_value);
        }
        if (totalScoreView == null) {
            totalScoreView = (TextView) view.findViewById(R.id.tab_ride_score_value);
        }
        if (distanceView == null) {
            distanceView = (TextView) view.findViewById(R.id.tab_ride_totaldistance_value);
        }

        if (ageView == null) {
            ageView = (TextView) view.findViewById(R.id.tab_ride_gender_age);
        }
        if (signView == null) {
            signView = (TextView) view.findViewById(R.id.tab_ride_sign);
        }
        if (rankLayout == null) {
            rankLayout = (LinearLayout) view.findViewById(R.id.record_rank_layout);
        }
        if (headPictureView == null) {
            headPictureView = (ImageView) view.findViewById(R.id.tab_ride_headPicture);
            headPictureView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GetHeadPicActivity.class);
                    getActivity().startActivityForResult(intent, PIC_REQUEST_CODE);
                }
            });
        }
        if (portraitView == null) {
            portraitView = (ImageView) view.findViewById(R.id.tab_ride_portrait_roundImage);
        }
        if (nicknameView == null) {
            nicknameView = (TextView) view.findViewById(R.id.tab_ride_nickname);
        }

        // A new list and adapter on every call, so the getRecommends reply always fills the list
        // this view's adapter holds.
        recommends = new ArrayList<Recommend>();
        recommendAdapter = new RecommendAdapter(recommends, getActivity());
        llRecommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        xlvRecommend = (XListView) view.findViewById(R.id.lv_recommend);
        tvRecommend = (TextView) view.findViewById(R.id.tv_recommend_tip);

        Button testButton = (Button) view.findViewById(R.id.test_button);
        ImageButton messageImgBtn = (ImageButton) view.findViewById(R.id.message_noti);
        messageNumberView = (TextView) view.findViewById(R.id.message_count_view);
        friendRedDot = (ImageView) view.findViewById(R.id.main_tab_ride_fra_friend_mark_imageview);
        creditRedNew = (ImageView) view.findViewById(R.id.main_tab_ride_fra_credit_imageview);
        mBanner = (Banner) view.findViewById(R.id.banner);
        // Circle indicators at the right, 3-second autoplay with the default transition.
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);

        mBanner.setIndicatorGravity(BannerConfig.RIGHT);

        // 动态设置banner的高度
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // The banner height is one fifth of the screen width, so a 1080 px wide screen gives a 216
        // px tall banner.
        layoutParams.height = ScreenUtil.getScreenRect(getActivity()).getWidth() / 5;

        mBanner.setLayoutParams(layoutParams);

        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is reduced by one before indexing banners, so the widget's position
                // 1 opens the first banner.
                AppBanner banner = banners.get(position - 1);
                if (banner != null) {
                    LinkParam linkParam = banner.getLinkParam();
                    if (linkParam != null) {
                        onLinkParamClick(linkParam);
                    }
                }
            }
        });

        messageImgBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MessageActivity.class);
            startActivity(intent);
            MiStatInterface.recordCountEvent(TAG, "btnMessageNoti");
        });

        levelImageView = (ImageView) view.findViewById(R.id.tab_ride_level_imageview);
        LinearLayout levelLayout = (LinearLayout) view.findViewById(R.id.main_tab_ride_fra_level_layout);
        LinearLayout medalLayout = (LinearLayout) view.findViewById(R.id.main_tab_ride_fra_mymedal_layout);
        levelView = (TextView) view.findViewById(R.id.main_tab_ride_fra_level_view);
        ImageView medalBtn = (ImageView) view.findViewById(R.id.main_tab_ride_fra_mymedal);
        // Read once when the view is built. The medal click lambdas below capture this value, so a
        // later level change reaches MedalActivity only after the view is rebuilt.
        int level = ShareUtils.getLevel(getActivity());
        levelView.setText(LevelUtils.getLevelName(level));
        // A negative saved level shows no icon; getUserInfoHandler and grantLevel also treat
        // negative values as no level.
        if (level >= 0) {
            LevelUtils.setLevelSmallIcon(level, levelImageView);
        }
        // The medal area and the medal image open the same page with the same extras.
        medalLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MedalActivity.class);
            intent.putExtra("name", user.getNickname());
            intent.putExtra("level", level);
            startActivity(intent);
        });
        medalBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MedalActivity.class);
            intent.putExtra("name", user.getNickname());
            intent.putExtra("level", level);
            startActivity(intent);
        });
        officialImageView = (ImageView) view.findViewById(R.id.tab_ride_offical_image_view);

        levelLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LevelActivity.class);
            startActivity(intent);
        });
        levelImageView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LevelActivity.class);
            startActivity(intent);
        });

        LinearLayout syncBtnImageView = (LinearLayout) view.findViewById(R.id.main_tab_rid_fra_sync_record_layout);

        syncBtnImageView.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onClick(View view) {
                // A stored device name and MAC mean a bike is already paired, which leads straight
                // to record sync; otherwise the user must scan.
                String hasDeviceName = ShareUtils.getGpsDeviceName(getActivity());
                String hasDeviceMac = ShareUtils.getGpsDeviceMac(getActivity());
                // Scanning needs Bluetooth LE support and an adapter; without either, a toast
                // explains and nothing opens.
                if (hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()) {
                    if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        Toast.makeText(getActivity(), "您的系统不支持BLE蓝牙设备", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        BluetoothAdapter mBluetoothAdapter = null;
                        // The manager can be null, so the adapter stays null in that case and the
                        // toast below is shown.
                        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
                        if (bluetoothManager != null) {
                            mBluetoothAdapter = bluetoothManager.getAdapter();
                        }
                        if (mBluetoothAdapter == null) {
                            Toast.makeText(getActivity(), "您的系统不支持蓝牙设备", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), ScanInBikeActivity.class);
                            intent.putExtra("syncBike", true);
                            startActivity(intent);
                        }
                    }
                } else {

                    // Started through the host activity with SYNC_BIKE_REQUEST_CODE, so the sync
                    // result goes to the activity.
                    Intent intent = new Intent(getActivity(), SyncRecordActivity2.class);
                    getActivity().startActivityForResult(intent, SYNC_BIKE_REQUEST_CODE);
                }
            }
        });

        // The list is display-only: pull-to-refresh and load-more are both turned off.
        xlvRecommend.setNeedMeasure(true);
        xlvRecommend.setPullRefreshEnable(false);
        xlvRecommend.setPullLoadEnable(false);
        xlvRecommend.setAdapter(recommendAdapter);

        LogUtil.v("user=" + user.toString());

        // Cached user and sport data fill the screen immediately; getUserInfo and getBanners below
        // replace them when their replies arrive.
        updateUserInfo(user);
        SportInfo sportInfo = userManager.getBikeSportInfo();
        updateSportInfo(sportInfo);

        // The only call that passes true; later refreshes pass false.
        getUserInfo(true);
        getBanners();

        testButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://test-web.cycling-app.example/static/testPay.html");
                startActivity(intent);
            }
        });

        // A second after the view is built, commodity tags are fetched, from the network when
        // online and from the cache when offline.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.isConnectInternet(getActivity())) {
                    getCommodityTags(false);
                } else {
                    getCommodityTags(true);
                }
            }
        }, 1000);

        xlvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is shifted down by one before indexing the adapter, so list
                // position 1 reads item 0.
                Recommend recommend = recommendAdapter.getItem(position - 1);
                if (recommend != null) {
                    LinkParam linkParam = recommend.getLinkParam();
                    if (linkParam != null) {
                        onLinkParamClick(linkParam);
                    }
                }
            }
        });
    }

    /**
     * Dispatches a banner or recommendation link by its action; an unrecognized action does
     * nothing. Numeric ids must parse, as an int for activity and team and as a long for route,
     * commodity, journal and segment.
     */
    private void onLinkParamClick(LinkParam linkParam) {
        if (PARAM_WEB_VIEW.equals(linkParam.getAction())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(linkParam.getUrl());
            intent.setData(uri);
            startActivity(intent);
        } else if (PARAM_WEB_VIEW_IN_SIDE.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", linkParam.getUrl());
            startActivity(intent);
        } else if (PARAM_ACTIVITY.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), EventWebViewActivity.class);
            intent.putExtra("eventName", "活动");
            // Builds the same activity page address and extras as the system-message event button.
            intent.putExtra("url", "http://www.cycling-app.example/app/activities/" + Integer.parseInt(linkParam.getId()));
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.parseInt(linkParam.getId()));
            startActivity(intent);
        } else if (PARAM_ROUTE.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
            intent.putExtra("RouteId", Long.parseLong(linkParam.getId()));
            startActivity(intent);
        } else if (PARAM_COMMODITY.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), MallCommodityDetailActivity.class);
            intent.putExtra("commodityId", Long.parseLong(linkParam.getId()));
            startActivity(intent);
        } else if (PARAM_TEAM.equals(linkParam.getAction())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", Integer.parseInt(linkParam.getId()));
            bundle.putString("teamName", linkParam.getTitle());
            intent.putExtras(bundle);

            intent.setClass(getActivity(), TeamInfoActivity.class);
            startActivity(intent);
        } else if (PARAM_JOURNAL.equals(linkParam.getAction())) {
            Intent intent = new Intent(getActivity(), JournalDetailActivity.class);
            intent.putExtra("journalId", Long.parseLong(linkParam.getId()));
            intent.putExtra("url", "http://www.cycling-app.example/journals/" + Long.parseLong(linkParam.getId()));
            intent.putExtra("title", "小结详情");
            startActivity(intent);
        } else if (PARAM_SEGMENT.equals(linkParam.getAction())) {
            // An empty segment id is skipped rather than parsed.
            if (!StringUtil.isEmpty(linkParam.getId())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("segmentId", Long.parseLong(linkParam.getId()));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SegmentInfoActivity.class);
                startActivity(intent);
            }
        } else if (PARAM_ROUTE_BOOK.toLowerCase().equals(linkParam.getAction().toLowerCase()) && !StringUtil.isEmpty(linkParam.getUrl())) {
            // Reached only when the action equals "routeBook" ignoring case and the link has a
            // URL; the result comes back with request code 1000, as from the system-message
            // dialog.
            Intent intent = new Intent();
            intent.setClass(getActivity(), RouteBookDetailActivity.class);
            intent.putExtra("routeBookName", linkParam.getTitle());
            intent.putExtra("routeBookUrl", linkParam.getUrl());
            intent.putExtra("isEditable", false);
            intent.putExtra("trackmap", "");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * The reply fills tagLists in mainHandler. isUseCache selects cached data and is set by the
     * online check in initView.
     */
    private void getCommodityTags(final boolean isUseCache) {
        CreditMallService cmService = new CreditMallService(getActivity(), mainHandler);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));
        cmService.getCommodityTags(parameterList, isUseCache, true);
    }

    /**
     * Created by toUpdateBg, and dismissed by mainHandler on any reply or by the upload failure
     * paths.
     */
    ProgressDialog progressDlg = null;

    /**
     * Each resume may refresh the profile, requests update info at most once every two hours, and
     * then runs the grant flow.
     */
    @Override
    public void onResume() {
        LogUtil.i(TAG, "RidingFragment-->onResume");
        super.onResume();
        // onStart normally clears this flag first, so this branch only sees a value set between
        // onStart and onResume.
        if (isUserInfoNeedUpdate) {
            isUserInfoNeedUpdate = false;
            getUserInfo(false);
        }
        MiStatInterface.recordPageStart(getActivity(), "RidingFragment");
        String deviceId = MiStatInterface.getDeviceID(getActivity());
        LogUtil.i(TAG, "deviceId=" + deviceId);

        // The two-hour throttle lives in getUserUpdateInfo, so calling it on every resume is
        // cheap.
        getUserUpdateInfo(mainHandler);

        // Runs on every resume, so grants stored while another page was in front appear when the
        // user returns to this tab.
        toGrantMedal();
    }

    /**
     * Only logs before the base class handles visibility.
     */
    @Override
    protected void onVisible() {
        LogUtil.i(TAG, "onVisible 注意啦------RidingFragment可见啦------------------");
        super.onVisible();
    }

    /**
     * 授予勋章。
     */
    private void toGrantMedal() {
        // The grant slots are keyed 1, 2, 100 and 101; the same keys are passed to toGrantActivity
        // and cleared there after display.
        String distanceStr = ShareUtils.getGrantInfo(getActivity(), 1);
        String rampStr = ShareUtils.getGrantInfo(getActivity(), 2);
        String routeStr = ShareUtils.getGrantInfo(getActivity(), 100);
        String gameStr = ShareUtils.getGrantInfo(getActivity(), 101);

        String requestStr = ShareUtils.getGrantRequestList(getActivity());

        // With nothing to grant, a saved promotional URL takes priority over the level check; with
        // any slot or request pending, the medal path runs instead.
        if (StringUtil.isEmpty(distanceStr) && StringUtil.isEmpty(rampStr) && StringUtil.isEmpty(routeStr) && StringUtil.isEmpty(gameStr) && StringUtil.isEmpty(requestStr)) {
            // 判断是否有链接
            String url = ShareUtils.getPostActionUrl(getActivity());
            if (!StringUtil.isEmpty(url)) {
                showAlertAdDialog(url);
            } else {
                // 查看我的等级信息，是否可以升级
                grantLevel();
            }
        } else {
            // 是否延迟授予勋章。
            if (((MainActivity) getActivity()).delayPost) {
                ((MainActivity) getActivity()).delayPost = false;
                // The host's delayPost flag is consumed once and delays this run by 2 seconds; the
                // captured strings are the values read at this resume.
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        toJudgeAllMedal(distanceStr, rampStr, routeStr, gameStr, requestStr);
                    }
                }, 2000);
            } else {
                toJudgeAllMedal(distanceStr, rampStr, routeStr, gameStr, requestStr);
            }
        }
    }

    /**
     * Grants at most one stored medal per call, trying slots 1, 2, 100 and 101 in that order; the
     * others stay stored for later resumes. The level check runs only when no medal slot is set.
     */
    private void toJudgeAllMedal(String distanceStr, String rampStr, String routeStr, String gameStr, String requestStr) {
        // checkMyMedalJson refreshes the cached medal wall before the grant page is shown.
        if (!distanceStr.isEmpty()) {
            checkMyMedalJson();
            toGrantActivity(distanceStr, 1);
        } else if (!rampStr.isEmpty()) {
            checkMyMedalJson();
            toGrantActivity(rampStr, 2);
        } else if (!routeStr.isEmpty()) {
            checkMyMedalJson();
            toGrantActivity(routeStr, 100);
        } else if (!gameStr.isEmpty()) {
            checkMyMedalJson();
            toGrantActivity(gameStr, 101);
        } else {
            grantLevel();
        }

        // Medal requests are sent even when a stored medal was granted in the same call.
        if (!requestStr.isEmpty()) {
            LogUtil.i(TAG, "有需要申请的勋章," + requestStr);
            // 是否需要申请勋章
            String regexStr1 = ",";
            String regexStr2 = "-";
            // Entries are comma-separated, and each has four '-' separated fields: an int, two
            // strings and a long. For example, "3-a-b-77" calls requestMedal(3, "a", "b", 77).
            String[] requestArray = requestStr.split(regexStr1);
            for (int i = 0; i < requestArray.length; i++) {
                String[] detail = requestArray[i].split(regexStr2);
                // Entries without exactly four fields are skipped.
                if (detail.length == 4) {
                    RequestMedalUtil requestMedalUtil = new RequestMedalUtil(getActivity(), Long.parseLong(detail[3]), null);
                    requestMedalUtil.requestMedal(Integer.parseInt(detail[0]), detail[1], detail[2], Long.parseLong(detail[3]));
                }
            }
        }
    }

    /**
     * The reply is handled by the getMyOneMedal branch of mainHandler, which shows the medal
     * through toGrantActivity with type 0.
     */
    private void getOneMedalInfo(String medalId) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("medalId", medalId));
        userService.getMyOneMedal(parameterList, mainHandler);
    }

    /**
     * Sends the request only when more than two hours have passed since the last handled reply;
     * the timestamp is written by mainHandler, not here.
     */
    public void getUserUpdateInfo(Handler handler) {
        long lastCheckMedalsTime = getActivity().getSharedPreferences("userUpdateInfo", Context.MODE_PRIVATE).
                getLong("time", 0);
        long now = System.currentTimeMillis();
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, which fits in an int.
        int updateTime = 2 * 60 * 60 * 1000;// 2个小时
        if ((now - lastCheckMedalsTime) > updateTime) {
            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            userService.getUserUpdateInfo(parameterList, handler);
        }
    }

    /**
     * 最多等待4秒加载勋章图片。
     *
     * @param medalUrl
     * @param type
     */
    private void toGrantActivity(final String medalUrl, final int type) {
        // Shutting down the previous scheduler cancels its pending timeout. That call's image
        // callbacks check the same scheduler, so the superseded grant never opens.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        // The timeout, the load failure and the load completion race here. Whichever runs first
        // shuts down this executor and opens the page; the others see it shut down and return.
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        final ScheduledExecutorService executor = scheduledExecutorService;

        // Runs on the scheduler's thread after 4 seconds, so the page is opened through the main
        // Looper.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!executor.isShutdown()) {
                    executor.shutdownNow();
                }
                // The page is opened on the main thread, and only while the fragment is attached.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A detached fragment has no activity, so the grant is dropped and its slot
                    // stays stored for a later resume.
                    if (getActivity() == null) {
                        return;
                    }
                    LogUtil.i(TAG, "执行timerTask里面的内容,跳转去勋章授予页");

                    Intent intent = new Intent(getActivity(), GrantActivity.class);
                    intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                    intent.putExtra("medalUrl", medalUrl);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    if (type == 0) {
                        ShareUtils.saveOneMedalId(getActivity(), "");
                    } else {
                        ShareUtils.clearGrantInfo(getActivity(), type);
                    }
                });
            }
        };
        // Four seconds is the longest the grant page waits for the medal image.
        scheduledExecutorService.schedule(timerTask, 4, TimeUnit.SECONDS);

        // The preload only warms the image cache with these options; the grant page itself
        // receives the URL.
        mImageLoader.loadImage(medalUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // 超时任务已经跳转过，不再重复跳转
                if (executor.isShutdown()) {
                    // The executor is shut down only by the code in this method, so a shut-down
                    // executor means the timeout or the other callback has already opened the
                    // page.
                    return;
                }
                executor.shutdownNow();
                LogUtil.i(TAG, "onLoadingFailed  不能可以显示勋章授予页了");
                Intent intent = new Intent(getActivity(), GrantActivity.class);
                intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                intent.putExtra("medalUrl", medalUrl);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // After display, type 0 clears the stored single-medal id and any other type
                // clears its grant slot, so the same grant is not shown again.
                if (type == 0) {
                    ShareUtils.saveOneMedalId(getActivity(), "");
                } else {
                    ShareUtils.clearGrantInfo(getActivity(), type);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // 超时任务已经跳转过，不再重复跳转
                if (executor.isShutdown()) {
                    return;
                }
                executor.shutdownNow();
                LogUtil.i(TAG, "onLoadingComplete,可以显示勋章授予页了");
                Intent intent = new Intent(getActivity(), GrantActivity.class);
                intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
                intent.putExtra("medalUrl", medalUrl);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                if (type == 0) {
                    ShareUtils.saveOneMedalId(getActivity(), "");
                } else {
                    ShareUtils.clearGrantInfo(getActivity(), type);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 授予等级
     */
    private void grantLevel() {
        // 授予等级升级功能
        int level = ShareUtils.getLevel(getActivity());
        LogUtil.i(TAG, "我的等级==" + level);
        // Runs only with a saved level of zero or more. LevelUtils computes the level reachable
        // from the history score, and only a higher level is requested; the reply goes to the
        // requestNewLevel branch.
        if (level >= 0) {
            MedalUtils.clearData();
            SportInfo sportInfo = userManager.getBikeSportInfo();
            // MedalUtils.clearData runs before this calculation on every check.
            int newLevel = LevelUtils.isAbleToRequestNewLevel(sportInfo.getHistoryScore(), level, getActivity());
            LogUtil.i(TAG, "新等级=" + newLevel + ",现等级=" + level);
            if (newLevel > level) {
                requestLevel(newLevel, mainHandler);
            }
        }
    }

    /**
     * 获取等级内容
     *
     * @param currentLevel
     * @param handler
     */
    public void getHistoryLevel(int currentLevel, Handler handler) {
        // The reply is cached by the getLevelHistory branch of mainHandler.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("level", "" + currentLevel));
        userService.getLevelHistory(parameterList, handler);
    }

    /**
     * The reply goes to getUserInfoHandler; this is requested after every successful profile
     * reply.
     */
    private void getRecommends() {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.getRecommends(parameterList, false, false, getUserInfoHandler);
    }

    /**
     * The requested level comes from grantLevel.
     */
    private void requestLevel(int newLevel, Handler handler) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("newLevel", "" + newLevel));
        userService.requestLevel(parameterList, handler);
    }

    /**
     * The reply is cached by the getMyMedals branch of mainHandler.
     */
    private void checkMyMedalJson() {
        LogUtil.i(TAG, "check Mymedals json.....");
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.checkMyMedals(parameterList, mainHandler);
    }

    /**
     * Fills the rank, score and distance texts; the views must already be bound by initView.
     */
    public void updateSportInfo(SportInfo sportInfo) {
        String s = "--";
        // The rank shows only when both rank and score are positive; otherwise "--" is shown.
        if (sportInfo.getRank() > 0 && sportInfo.getScore() > 0) {
            s = "" + sportInfo.getRank();
        }
        totalRankView.setText(s);
        totalScoreView.setText(String.valueOf(sportInfo.getScore()));
        // Distance is converted from meters to kilometers at two decimals, so 12340 m shows as
        // 12.34.
        distanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2)));
    }

    /**
     * Re-reads the current user first so the token and account id match the stored account; the
     * reply goes to getUserInfoHandler.
     */
    private void getUserInfo(boolean cachePolicy) {
        user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("friendId", String.valueOf(user.getAccountid())));

        // cachePolicy comes straight from the caller: initView passes true and later refreshes
        // pass false.
        userService.getUserInfo(parameterList, cachePolicy, true, getUserInfoHandler);
    }

    /**
     * Requests banner type "0"; the reply is handled by the getBanners branch of
     * getUserInfoHandler.
     */
    private void getBanners() {
        user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("bannerType", "0"));
        userService.getBanners(parameterList, getUserInfoHandler);
    }

    /**
     * Hides the banner when there is nothing to show; otherwise restarts it with the current image
     * list.
     */
    private void toShowAppBanners() {
        if (banners.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            // Rebuilt from banners in the same order, so the click handler's index matches.
            bannerArray.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerArray.add(banners.get(i).getBannerImage());
            }

            if (bannerArray.size() < 1) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
                mBanner.setImages(bannerArray);
                mBanner.start();
            }
        }
    }

    /**
     * Uses the list the adapter already holds, so showing it only needs notifyDataSetChanged.
     */
    private void toShowRecommends() {
        if (recommends.size() > 0) {
            llRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setVisibility(View.VISIBLE);
            recommendAdapter.notifyDataSetChanged();
        } else {
            llRecommend.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the replies for profile, banners and recommendations; like mainHandler, it skips
     * messages whose obj is null and ignores failures other than the two named below.
     */
    Handler getUserInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    String getUserInfo = "getUserInfo";
                    String getBanners = "getBanners";
                    String getRecommends = "getRecommends";
                    if ("ok".equals(status)) {
                        if (getUserInfo.equals(func)) {
                            try {
                                JSONObject userInfoObject = json.getJSONObject("userInfo");
                                // Only the fields copied below are merged into the stored user, so
                                // the stored token and account id stay as they were.
                                User mUser = new User(userInfoObject);
                                user.setNickname(mUser.getNickname());
                                user.setSignature(mUser.getSignature());
                                user.setPortrait(mUser.getPortrait());
                                user.setHeadPicture(mUser.getHeadPicture());
                                user.setGender(mUser.getGender());
                                user.setAge(mUser.getAge());
                                user.setWeight(mUser.getWeight());
                                user.setCityId(mUser.getCityId());
                                user.setCityName(mUser.getCityName());
                                user.setCredit(mUser.getCredit());
                                // The stored user is saved before the screen is updated from the
                                // freshly parsed mUser.
                                userManager.update(user);

                                // Sport info is parsed from the same userInfo object, then shown
                                // and saved.
                                updateUserInfo(mUser);
                                SportInfo sportInfo = SportInfo.parseFromJSON(userInfoObject);
                                LogUtil.i(TAG, sportInfo.toString());
                                updateSportInfo(sportInfo);
                                userManager.updateSportInfo(sportInfo);

                                // Both fields are required; if either is missing, getString throws
                                // and the level handling and the recommendations request below are
                                // skipped.
                                String isUserIdResetEnable = userInfoObject.getString("isUserIdResetEnable");
                                String userId = userInfoObject.getString("userId");
                                ShareUtils.saveUserReset(getActivity(), isUserIdResetEnable);
                                ShareUtils.saveUserID(getActivity(), userId);

                                int level = 0;
                                if (userInfoObject.has("level")) {
                                    level = userInfoObject.getInt("level");
                                }

                                // The old saved level is read before the new one overwrites it, so
                                // the two can be compared. A saved value of -1 means no earlier
                                // level, and then no grant or medal refresh happens.
                                int currentLevel = ShareUtils.getLevel(getActivity());
                                ShareUtils.saveLevel(getActivity(), level);
                                LevelUtils.setLevelSmallIcon(level, levelImageView);
                                levelView.setText(LevelUtils.getLevelName(level));
                                // 判断是否有升级，有升级到申请升级
                                if ((currentLevel != -1) && (currentLevel < level)) {

                                    // A higher server level opens the level grant page and
                                    // refreshes the level history, in the same order as the
                                    // requestNewLevel branch.
                                    LogUtil.i(TAG, "手动升级成功，跳转到升级授予页面");
                                    // 手动升级成功了，跳转到授予页面显示一下
                                    Intent intent = new Intent(getActivity(), GrantActivity.class);
                                    intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
                                    intent.putExtra("level", level);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    // 保存等级数据
                                    ShareUtils.saveLevel(getActivity(), level);
                                    // 获取等级历史数据
                                    getHistoryLevel(level, mainHandler);
                                } else if ((currentLevel != -1) && (currentLevel > level)) {
                                    // 等级下降，重新获取勋章墙
                                    checkMyMedalJson();
                                    // 获取等级历史数据
                                    getHistoryLevel(level, mainHandler);
                                }
                                // Recommendations are requested after every successful profile
                                // reply.
                                getRecommends();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (getBanners.equals(func)) {
                            // Banners are replaced as a whole, so a reply with an empty array
                            // hides the widget.
                            banners.clear();
                            JSONArray jsonArray = json.getJSONArray("banners");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                banners.add(AppBanner.jsonToAppBanner(jsonArray.getJSONObject(i)));
                            }
                            toShowAppBanners();
                        } else if (getRecommends.equals(func)) {
                            // A null list is replaced with a new one that the adapter does not
                            // hold; otherwise the adapter's own list is refilled.
                            if (recommends != null) {
                                recommends.clear();
                            } else {
                                recommends = new ArrayList<Recommend>();
                            }
                            JSONArray recommendArray = json.getJSONArray("recommends");
                            for (int i = 0; i < recommendArray.length(); i++) {
                                recommends.add(RecommendCreator.jsonToRecommend(recommendArray.getJSONObject(i)));
                            }
                            toShowRecommends();
                        }
                    } else {
                        // A failed recommendations reply still runs toShowRecommends, so
                        // visibility follows the items already held.
                        if (getUserInfo.equals(func)) {
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        } else if (getRecommends.equals(func)) {
                            toShowRecommends();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shows the given user on the header; callers pass either the stored user or a freshly parsed
     * one.
     */
    public void updateUserInfo(User user) {
        String ageStr = "" + user.getAge();
        String femaleStr = "1";
        String regex = "@";

        nicknameView.setText(user.getNickname());
        ageView.setText(ageStr);
        if (user.getSignature() == null || "".equals(user.getSignature())) {
            signView.setText("用车轮丈量生命...");
        } else {
            signView.setText(user.getSignature());
        }
        // The official badge appears only when the tag equals one exact string.
        if ("黑鸟官方".equals(user.getTag())) {
            officialImageView.setVisibility(View.VISIBLE);
        } else {
            officialImageView.setVisibility(View.GONE);
        }
        // 设置性别
        if (femaleStr.equals(user.getGender())) {
            // Gender "1" gets the female background; every other value, including null, gets the
            // male one.
            ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
        } else {
            ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
        }
        mImageLoader.displayImage(user.getPortrait(), portraitView);
        if (user.getHeadPicture() != null && user.getHeadPicture().length() > 0) {
            // The part after the last '@' is dropped before loading: "x.jpg@200w" loads "x.jpg".
            if (user.getHeadPicture().contains(regex)) {
                String url = user.getHeadPicture().substring(0, user.getHeadPicture().lastIndexOf(regex));
                mImageLoader.displayImage(url, headPictureView);
            } else {
                mImageLoader.displayImage(user.getHeadPicture(), headPictureView);
            }
        }
        // Credit is copied to the static field only when positive.
        if (user.getCredit() > 0) {
            userCredit = user.getCredit();
        }

        // Set again on every call, replacing the earlier listener; the click reads the stored user
        // field, not this method's parameter.
        portraitView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // 跳转到个人信息界面
                toPersonInfoActivity();
            }
        });
    }

    /**
     * Same bundle keys as toPersonInfo, filled from the stored user instead of bridge data.
     */
    private void toPersonInfoActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("age", "" + user.getAge());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        bundle.putString("gender", user.getGender());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersonInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Posting the profile refresh defers it until after onStart has returned.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag here means the check in onResume usually finds it false.
        if (isUserInfoNeedUpdate) {
            isUserInfoNeedUpdate = false;
            getUserInfoHandler.post(new Runnable() {
                public void run() {
                    getUserInfo(false);
                }
            });
        }
        // The uploader is obtained with the application context and the listener is attached once
        // per fragment instance.
        if (recordUploader == null && getActivity() != null) {
            recordUploader = RecordUploader.getInstance(getActivity().getApplicationContext());
            recordUploader.setRecordUploadListener(uploadListener);
        }
        // Only when online, a second later, any un-uploaded records start uploading automatically.
        if (NetUtil.isConnectInternet(getActivity())) {
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    int unUploadNum = recordUploader.checkUploadRecord();
                    if (unUploadNum > 0) {
                        recordUploader.startAutoUploadingRecord();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Empty: this fragment loads its data in onCreateView, onStart and onResume instead.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports automatic upload progress with toasts, using the application context when the
     * fragment is detached.
     */
    private RecordUploadListener uploadListener = new RecordUploadListener() {

        @Override
        public void uploadingSuccess(String localRecordId, RecordUploadResult result) {
            // Toasts need a context even after the fragment is detached, which is why the
            // application instance is used in the else branch.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId
                        + "成功!", Toast.LENGTH_SHORT).show();
            } else {
                mContext = IBikeApp.getInstance();
                Toast.makeText(mContext, "自动上传骑行记录" + localRecordId
                        + "成功!", Toast.LENGTH_SHORT).show();
            }
            // The full record is read from its file and checked for medals against the server's
            // record id.
            Record simpleRecord = userManager.getRecord(localRecordId);
            Record record = SportRecord.readRecordFromFile(simpleRecord.getRecordFileName(), false);
            RequestMedalUtil requestMedalUtil = new RequestMedalUtil(IBikeApp.getInstance(), result.getRecordId(), record);
            requestMedalUtil.toCheckGetMedalNew();
        }

        @Override
        public void uploadingFailed(String localRecordId, String errorCode, String errorMessage) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId
                        + "失败:" + errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                mContext = IBikeApp.getInstance();
                Toast.makeText(mContext, "自动上传骑行记录" + localRecordId
                        + "失败:" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void uploadingBegin(String localRecordId) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId, Toast.LENGTH_SHORT).show();
            } else {
                mContext = IBikeApp.getInstance();
                Toast.makeText(mContext, "自动上传骑行记录" + localRecordId, Toast.LENGTH_SHORT).show();
            }
        }

        // Refreshes the profile after at least one record was uploaded; posting to
        // getUserInfoHandler runs getUserInfo on that handler's thread.
        @Override
        public void uploadingFinished(int uploadNumber) {
            if (uploadNumber > 0) {
                getUserInfoHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        getUserInfo(false);
                    }
                });
            }

        }

    };

    /**
     * Undoes the registrations made by this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here because onCreateView registers a receiver for each view it builds.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (getUserInfoHandler != null) {
            getUserInfoHandler.removeCallbacksAndMessages(null);
            getUserInfoHandler = null;
        }
        // The uploader outlives the fragment, so the listener is detached to stop callbacks into a
        // destroyed fragment.
        if (recordUploader != null) {
            recordUploader.setRecordUploadListener(null);
            recordUploader = null;
        }
    }

    /**
     * Ends the statistics page started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * Called through MainActivity's upload-background listener; false does nothing. With true, it
     * uploads the cropped head picture and then saves its returned path.
     */
    public void toUpdateBg(boolean isUpdate) {
        if (isUpdate) {
            // Indeterminate and cancelable; mainHandler dismisses it when the updateHeadPicture
            // reply arrives.
            progressDlg = ProgressDialog.show(getActivity(), null, "更新图片...    ", true, true);
            final String ton = user.getToken();
            // Uploads the fixed file "head_picture.jpg" from the share directory; if it does not
            // exist, the dialog closes and nothing is sent.
            File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "head_picture.jpg");
            if (file.exists()) {
                try {
                    AsyncHttpClient myClient = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    try {
                        // The file goes under the multipart field "Image".
                        params.put("Image", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        progressDlg.dismiss();
                        return;
                    }
                    // The token travels in the "ton" query parameter, as the service calls send
                    // it.
                    myClient.post("https://client.cycling-app.example/bk_uploadHeadPicture?ton=" + ton, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                String status = response.getString("status");
                                String func = response.getString("func");
                                String uploadHeadPicture = "uploadHeadPicture";
                                if ("ok".equals(status)) {
                                    // On success the returned path is saved through
                                    // updateHeadPicture and shown at once; the dialog stays open
                                    // until mainHandler gets that reply.
                                    if (uploadHeadPicture.equals(func)) {
                                        // 更新头图路径
                                        String imagePath = response.getString("imagePath");
                                        StreamService streamService = new StreamServiceImpl(getActivity());
                                        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
                                        parameterList.add(new RequestParameter("ton", ton));
                                        parameterList.add(new RequestParameter("headPicture", imagePath));
                                        streamService.updateHeadPicture(parameterList, mainHandler);
                                        mImageLoader.displayImage(imagePath, headPictureView);
                                        // Returning here skips the dismiss below, leaving the
                                        // dialog to mainHandler.
                                        return;
                                    }
                                }
                                // Any other status or func closes the dialog without changing the
                                // picture.
                                progressDlg.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDlg.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, JSONObject errorResponse) {
                            super.onFailure(e, errorResponse);
                            Toast.makeText(getActivity(), "更新失败", Toast.LENGTH_SHORT).show();
                        }

                        // Every failure ends here, including those without a JSON body.
                        @Override
                        public void onFailure(Throwable e) {
                            progressDlg.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No file means nothing to upload, so the dialog opened above is closed at once.
                progressDlg.dismiss();
            }

        }
    }
}
