/*
 * Builds the main riding tab: the rider's profile header, sport totals, level and medal entries,
 * an unread-message badge and buttons that open the ride, share, sync, record and mall screens.
 * Requests go out through service objects that post JSON strings back to mainHandler or
 * getUserInfoHandler, which branch on the "func" field to update views, the user database, shared
 * preferences and caches. onCreateView binds views in RideView, paints cached user data and asks
 * the server for fresh data. onResume checks for updates and pending medal or level grants, and
 * onStart uploads stored ride records. Static flags and the timer field carry state between
 * callbacks.
 */
package com.mibelix.ibike.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.GetHeadPicActivity;
import com.mibelix.ibike.activity.MainActivity;
import com.mibelix.ibike.activity.MessageActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.creditmall.CreditMallActivity2;
import com.mibelix.ibike.activity.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.activity.device.inbike.SyncRecordActivity;
import com.mibelix.ibike.activity.ride.FriendRecordActivity;
import com.mibelix.ibike.activity.ride.PersionRecordActivity;
import com.mibelix.ibike.activity.ride.RecordUploadResult;
import com.mibelix.ibike.activity.ride.RideActivity;
import com.mibelix.ibike.activity.ride.ShareActivity;
import com.mibelix.ibike.activity.route.RecommendRouteActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.honorlevel.GrantActivity;
import com.mibelix.ibike.honorlevel.RequestMedalUtil;
import com.mibelix.ibike.honorlevel.level.LevelActivity;
import com.mibelix.ibike.honorlevel.medal.MedalActivity;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.photopicker.PhotoPickerPickOrTakeImageActivity;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.CustomAlertDialog;
import com.mibelix.ibike.view.EasyDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler fields below use the looper of the thread that builds the fragment; the
 * annotation silences the lint check on such inner handlers.
 */
@SuppressLint("HandlerLeak")
public class RidingFragment extends BaseFragment {

	/**
	 * Serves both as the log tag and as the event name passed to the MiStatInterface statistics
	 * calls.
	 */
	private static final String TAG = RidingFragment.class.getSimpleName();
	private ImageButton message_noti;
	TextView totalRankView = null;
	TextView totalScoreView = null;
	TextView creditView = null;
	TextView distanceView = null;
	TextView sporttimesView = null;
	TextView ageView = null;
	ImageView genderView = null;
	TextView signView = null;
	ImageView portraitView = null;
	public static TextView nicknameText = null;
	public static ImageView portraitImage = null;

	TextView nicknameView = null;
	TextView levelView = null;
	ImageView headPictureView = null;
	private ImageButton riding_share;
	private Button new_ride;
	private RelativeLayout viewHeader;
	private Button waterMarkButton;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	boolean isMove = false;
	private RelativeLayout person_record;
	private RelativeLayout credit_click;
	private RelativeLayout fiend_click;
	private RelativeLayout recommend_line;
	private int screenWidth;
	private int screenHeight;
	/**
	 * When true, onStart or onResume clears it and requests the user info once; nothing in this
	 * class sets it to true.
	 */
	public static boolean isUserInfoNeedUpdate = false;
	/**
	 * Read together with isPause by the new-ride button and by onResume: if either is true, a ride
	 * is treated as still running and RideActivity is reopened instead of started.
	 */
	public static boolean isAnimationStart = false;
	public static boolean isPause = false;
	/**
	 * The pending grant-page timeout for the current toGrantActivity round; its identity tells the
	 * callbacks of an older round to do nothing.
	 */
	private Timer timer;
	private LocationManager locationManager;
	private String currentProvider;
	/**
	 * Used with the fragment's own startActivityForResult, so the location settings result returns
	 * to this class's onActivityResult.
	 */
	private int LOCATIONSET_REQUEST_CODE = 102;
	/**
	 * Set true on every new-ride tap and false once the user agrees to open location settings, so
	 * returning from settings with GPS still off does not pop the same dialog again.
	 */
	private boolean isNeedToShowGPSDialog = true;
	/**
	 * Assigned only by the upload listener, and only when the fragment has no activity, so its
	 * toasts can still be shown through the application context.
	 */
	private Context mContext = null;
	private View view;
	/**
	 * Disk and memory caching with the default honor background as placeholder; used only when
	 * preloading a medal image for the grant page.
	 */
	private DisplayImageOptions options = new ImageOptions()
			.getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
	/**
	 * Every service response lands here as a JSON string in msg.obj. Only responses whose status
	 * is "ok" are acted on, by their "func" name; other statuses are dropped without feedback.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before any parsing, so a reply to any request, not only the head-picture
			// update, closes the progress dialog that toUpdateBg opened.
			if (progressDlg != null && progressDlg.isShowing()) {
				progressDlg.dismiss();
			}
			if (msg.obj != null) {
				long time1 = System.currentTimeMillis();
				String ret = (String) msg.obj;
				// These two marker strings are not JSON and would fail to parse, so they are
				// skipped here.
				if (!ret.equals("dialog_success")
						&& !ret.equals("dialog_failed")) {
					try {
						try {
							JSONObject json = new JSONObject(ret);
							// A reply without "status" or "func" makes getString throw
							// JSONException, which the catch below logs, leaving the views
							// unchanged.
							String status = json.getString("status");
							String func = json.getString("func");
							if ("ok".equals(status)) {
								if ("getUnreadMessageSimple".equals(func)) {// 获取未读消息个数
									Log.i(TAG, "getUnreadMessageSimple");
									// org.json returns the text "null" for a JSON null, so this
									// guard leaves the badge as it was when the server sends no
									// count.
									if (json.has("messageNumber")
											&& !"null".equals(json
													.getString("messageNumber"))) {
										int msgNum = json
												.getInt("messageNumber");
										String countText = "";
										// A count of 5 gives " 5 " with padding, 150 gives "99+",
										// and 0 or a negative count leaves the text empty and
										// hides the badge below.
										if (msgNum > 0 && msgNum < 100) {
											countText = " " + msgNum + " ";
										} else if (msgNum > 99) {
											countText = "99+";
										}
										if (msgNum > 0) {
											message_count.setVisibility(View.VISIBLE);
											message_count
													.setText(countText);
										} else {
											message_count.setVisibility(View.GONE);
										}
									}
									// A non-empty last system message opens a dialog that cannot
									// be cancelled; its button then requests the system message
									// list.
									if (json.has("lastSystemMessage")) {
										String lastSystemMessage = json
												.getString("lastSystemMessage");
										if (!StringUtil
												.isEmpty(lastSystemMessage)) {
											toShowSystemMessage(lastSystemMessage);
										}
									}
								} else if ("checkLoadingPage".equals(func)) {
									// Stores the loading page address in the "loading_page"
									// preferences; commit writes synchronously on this thread.
									String loadingPageURL = json
											.getString("pageURL");
									SharedPreferences.Editor editor = RidingFragment.this
											.getActivity()
											.getApplicationContext()
											.getSharedPreferences(
													"loading_page",
													Activity.MODE_PRIVATE)
											.edit();
									editor.putString(
											"loadingPageURL",
											loadingPageURL);
									editor.commit();
								} else if ("updateAccessToken".equals(func)) {
									// The server gives expireTime as seconds from now; it is
									// turned into an absolute time in milliseconds, so 7200
									// becomes now plus 7,200,000 and is stored as a string.
									long currentTime = System
											.currentTimeMillis();
									JSONObject tokenObj = json
											.getJSONObject("token");
									String token = tokenObj.getString("token");
									String refreshToken = tokenObj
											.getString("refreshToken");
									long expireTime = tokenObj
											.getLong("expireTime");
									long clientid = tokenObj.getLong("clientId");
									expireTime = expireTime * 1000
											+ currentTime;
									// Only the token, refresh token and expiry change on the
									// stored user; updateToken writes them back to the database.
									UserManager userManager = new UserManager(
											RidingFragment.this.getActivity()
													.getApplicationContext());
									User user = userManager.getCurrentUser();
									user.setToken(token);
									user.setRefreshToken(refreshToken);
									user.setExpireTime(expireTime + "");
									Log.i("getToken", "token updated clientid:" + clientid);
									userManager.updateToken(user);
								} else if ("getMyMedals".equals(func)) {
									// 记录请求的时间点
									RidingFragment.this
											.getActivity()
											.getApplicationContext()
											.getSharedPreferences(
													"check_mymedals",
													Context.MODE_PRIVATE)
											.edit()
											.putLong("time",
													System.currentTimeMillis())
											.apply();
									// The request time was just stored under "check_mymedals", and
									// the raw reply is cached under the key "myMedals" for later
									// reads.
									Ylog.d(TAG, "Mymedals json=" + ret);
									HttpCache.saveMedalsUrlCache(ret,
											"myMedals");
								} else if ("requestNewLevel".equals(func)) {// 升级成功，返回的新级别信息
									// The server has accepted the level-up request sent by
									// grantLevel; the grant page opens with GrantType.LEVEL and
									// the new level number.
									Ylog.i(TAG, "升级成功，跳转到升级授予页面");
									Intent intent = new Intent(getActivity(),
											GrantActivity.class);
									intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
									intent.putExtra("level",
											json.getInt("level"));
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.fade_in,
													R.anim.fade_out);
									// Saving the level before getUserInfo means that, when the
									// refreshed info reports the same level, getUserInfoHandler
									// sees no rise and does not open a second grant page.
									ShareUtils.saveLevel(getActivity(),
											json.getInt("level"));
									getHistoryLevel(json.getInt("level"),
											mainHandler);
									getUserInfo();
								} else if ("getLevelHistory".equals(func)) {
									// The raw level-history reply is cached under "levelHistory"
									// in the same cache used for medals.
									Ylog.i(TAG, "getLevelHistory=" + ret);
									HttpCache
											.saveMedalsUrlCache(ret, "levelHistory");
								} else if ("getUserUpdateInfo".equals(func)) {
									// 询问更新信息
									JSONObject object = json
											.getJSONObject("lastUpdateInfo");
									// Both server times are parsed as "yyyy-MM-dd HH:mm:ss" in the
									// device's default time zone and compared with the last-seen
									// times ShareUtils keeps under keys 1 (commodity) and 2
									// (friend stream).
									String lastCommodity = object
											.getString("lastCommodityTime");
									String lastFriendStream = object
											.getString("lastFriendStream");

									long commodityTime = ShareUtils
											.getLastTime(getActivity(), 1);
									long friendStreamTime = ShareUtils
											.getLastTime(getActivity(), 2);

									DateFormat fmt = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									// A time that does not match the pattern throws
									// ParseException, caught below before the request time is
									// stored, so the two-hour throttle in getUserUpdateInfo does
									// not start and the next onResume asks again.
									Date date = fmt.parse(lastCommodity);
									Date date1 = fmt.parse(lastFriendStream);
									Ylog.i(TAG, "经过转换的时间是(商品):" + lastCommodity
											+ "==>" + date.getTime());
									Ylog.i(TAG, "经过转换的时间是(骑友圈):"
											+ lastFriendStream + "==>"
											+ date1.getTime());

									// A server time later than the stored one shows the marker;
									// equal or earlier hides it, so a marker cleared by a tap can
									// come back only when newer content is reported.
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

									// This timestamp is what getUserUpdateInfo reads to allow at
									// most one request every two hours.
									RidingFragment.this
											.getActivity()
											.getApplicationContext()
											.getSharedPreferences(
													"userUpdateInfo",
													Context.MODE_PRIVATE)
											.edit()
											.putLong("time",
													System.currentTimeMillis())
											.apply();
								} else if ("updateHeadPicture".equals(func)) {
									// Sent after toUpdateBg stored the uploaded picture path;
									// fetching user info again refreshes the database copy and the
									// header views.
									getUserInfo();
								} else if ("readLastSystemMessage".equals(func)) {

								}
							}
						} catch (Exception e) {
							// Any exception while handling a reply is logged and dropped, so a bad
							// reply leaves the screen as it was.
							Log.e("MainWeixin", "mainHandler Exception:", e);
						}
					} catch (Throwable e) {
						// Exceptions are already caught above, so only Errors reach this point,
						// and they propagate unchanged.
						throw e;
					} finally {
					}
				}
			}
		}
	};

	/**
	 * Handles only getUserInfo replies: merges the server profile into the stored user, refreshes
	 * the header and sport views, saves user id and level, and compares the stored level with the
	 * server's to open a grant page or refetch medals.
	 */
	Handler getUserInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						if ("getUserInfo".equals(func)) {
							try {
								JSONObject userInfo = json
										.getJSONObject("userInfo");
								// Only the listed profile fields are copied onto the database
								// user, so fields not set here, such as the token, keep their
								// stored values.
								User _user = new User(userInfo);
								UserManager userManager = new UserManager(
										RidingFragment.this.getActivity()
												.getApplicationContext());
								User _dbUser = userManager.getCurrentUser();
								_dbUser.setNickname(_user.getNickname());
								_dbUser.setSignature(_user.getSignature());
								_dbUser.setPortrait(_user.getPortrait());
								_dbUser.setHeadPicture(_user.getHeadPicture());
								_dbUser.setGender(_user.getGender());
								_dbUser.setAge(_user.getAge());
								_dbUser.setWeight(_user.getWeight());
								_dbUser.setCityId(_user.getCityId());
								_dbUser.setCityName(_user.getCityName());
								_dbUser.setCredit(_user.getCredit());
								userManager.update(_dbUser);
								updateUserInfo(_user);

								// Sport totals come from the same userInfo object, shown first and
								// then written to the database.
								SportInfo sportInfo = SportInfo
										.parseFromJSON(userInfo);
								Ylog.i(TAG, sportInfo.toString());
								updateSportInfo(sportInfo);
								userManager.updateSportInfo(sportInfo);

								String isUserIdResetEnable = userInfo
										.getString("isUserIdResetEnable");
								// The reset flag is stored as given and the userId is saved
								// whatever the flag's value.
								String userId = userInfo.getString("userId");
								ShareUtils.saveUserReset(getActivity(),
										isUserIdResetEnable);
								if (isUserIdResetEnable.equals("N")) {
									ShareUtils.saveUserID(getActivity(),
											userId);
								} else {
									ShareUtils.saveUserID(getActivity(),
											userId);
								}
								// A reply without "level" counts as level 0.
								int level = 0;
								if (userInfo.has("level")) {
									level = userInfo.getInt("level");
								}
								// The stored level is read before it is overwritten; a stored
								// value of -1 skips both comparisons below.
								int currentLevel = ShareUtils
										.getLevel(getActivity());
								ShareUtils.saveLevel(getActivity(), level);
								LevelUtils.setLevelSmallIcon(level,
										levleImageView);
								levelView.setText(LevelUtils.getLevelName(level));

								// Stored 3 and server 4: the grant page opens for level 4 and
								// level history is fetched. Stored 5 and server 4: medals and
								// history are fetched again with no page. Equal levels: nothing
								// more happens.
								if (currentLevel != -1
										&& currentLevel < level) {
									Ylog.i(TAG, "手动升级成功，跳转到升级授予页面");
									Intent intent = new Intent(getActivity(),
											GrantActivity.class);
									intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
									intent.putExtra("level", level);
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.fade_in,
													R.anim.fade_out);
									ShareUtils.saveLevel(getActivity(),
											level);
									getHistoryLevel(level, mainHandler);
								} else if (currentLevel != -1
										&& currentLevel > level) {
									checkMyMedalJson();
									getHistoryLevel(level, mainHandler);
								}
							} catch (Exception e) {

							} finally {
							}
						}
					} else {
						// A failed getUserInfo shows a toast; failures of any other func are
						// ignored here.
						if ("getUserInfo".equals(func)) {
							Toast.makeText(RidingFragment.this.getActivity(),
									"获取用户信息失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {

				} finally {
				}
			}
		}

	};
	/**
	 * Passed to the host activity's startActivityForResult, so the sync result goes to the
	 * activity rather than to onActivityResult here.
	 */
	public static int SYNCBIKE_REQUEST_CODE = 103;
	private ImageView levleImageView;
	/**
	 * Registered in onCreateView and unregistered either there, before it is replaced, or in
	 * onDestroy.
	 */
	private MessageReceiver mReceiver;
	private TextView message_count;

	public static boolean syncBikeToScan = false;
	private ImageView friendRedDot;// 骑友圈红点标示
	private ImageView creditRedNew;// 商品兑换  new 标示
	public static boolean isShowSyncBtn = false;
	private ImageView syncBtnImageView;
	private ImageView medalBtn;
	LinearLayout levelLayout;
	LinearLayout medalLayout;
	ImageView officalImageView;
	/**
	 * Updated only when the user's credit is above 0, so a drop to 0 leaves the previous value
	 * here and in the credit view.
	 */
	public static int userCredit = 0;// 记录用户积分

	/**
	 * Any broadcast with the "com.mibelix.ibike.message" action triggers a fresh unread-count
	 * request.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		/**
		 * Registered without a handler, so this runs on the main thread and the unread-count reply
		 * reaches mainHandler as usual.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			getUnreadMessage();
		}
	}

	public static final int PIC_REQUEST_CODE = 2000;

	public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;

	/**
	 * Receives callbacks from RecordUploader. Each toast uses the activity while attached and the
	 * application context otherwise, since uploads can still report after the fragment is
	 * detached.
	 */
	public final RecordUploadListener uploadListener = new RecordUploadListener() {

		@Override
		public void uploadingSuccess(String localRecordId,
				RecordUploadResult result) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId + "成功!",
						Toast.LENGTH_SHORT).show();
			} else {
				mContext = IBikeApp.getInstance();
				Toast.makeText(mContext, "自动上传骑行记录" + localRecordId + "成功!",
						Toast.LENGTH_SHORT).show();
			}
			// The local record is looked up by id, its full data read from its file, and the medal
			// check runs against the server record id with the application context, which works
			// even when detached.
			Record simpleRecord = userManager.getRecord(localRecordId);
			Record record = SportRecord.readRecordFromFile(
					simpleRecord.getRecordFileName(), false);

			RequestMedalUtil requestMedalUtil = new RequestMedalUtil(
					IBikeApp.getInstance(), result.getRecordId(), record);
			requestMedalUtil.toCheckGetMedalNew();
		}

		@Override
		public void uploadingFailed(String localRecordId, String errorCode,
				String errorMessage) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId + "失败:" + errorMessage,
						Toast.LENGTH_SHORT).show();
			} else {
				mContext = IBikeApp.getInstance();
				Toast.makeText(mContext, "自动上传骑行记录" + localRecordId + "失败:" + errorMessage,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void uploadingBegin(String localRecordId) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "自动上传骑行记录" + localRecordId,
						Toast.LENGTH_SHORT).show();
			} else {
				mContext = IBikeApp.getInstance();
				Toast.makeText(mContext, "自动上传骑行记录" + localRecordId,
						Toast.LENGTH_SHORT).show();
			}
		}

		// With zero uploads the profile is not refreshed; otherwise posting through the handler
		// runs getUserInfo on the handler's thread instead of the uploader's.
		@Override
		public void uploadingFinished(int uploadNumber) {
			if (uploadNumber > 0) {
				getUserInfoHandler.post(new Runnable() {
					@Override
					public void run() {
						// 主线程中执行
						getUserInfo();
					}

				});
			}
		}

	};
	/**
	 * Created by toUpdateBg and closed by mainHandler on any reply, or by the upload error paths.
	 */
	ProgressDialog progressDlg = null;

	/**
	 * The host must be MainActivity, or the cast throws ClassCastException. Its background-upload
	 * callback is routed to toUpdateBg, and an unread-count request is sent before any view
	 * exists.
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
		getUnreadMessage();
	}

	/**
	 * Every call inflates a fresh layout, binds it through RideView and initBtn, and registers a
	 * new message receiver.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Ylog.i(TAG, "RidingFragment-->onCreateView");
		view = inflater.inflate(R.layout.main_tab_ride_fra, null);
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		currentProvider = LocationManager.GPS_PROVIDER;
		// Nulling these fields makes the null checks in RideView look them up again in the new
		// layout rather than keep views from an earlier inflation.
		totalRankView = totalScoreView = creditView = distanceView = null;
		sporttimesView = ageView = signView = nicknameView = null;
		genderView = headPictureView = portraitView = null;
		waterMarkButton = null;
		RideView();
		initBtn();
		// Removing the earlier receiver first keeps a recreated view from leaving two receivers
		// registered.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mibelix.ibike.message");
		getActivity().registerReceiver(mReceiver, filter);
		return view;
	}

	/**
	 * Refreshes the user field and sends its token as "ton"; the reply comes back to mainHandler
	 * as func getUnreadMessageSimple.
	 */
	private void getUnreadMessage() {
		MessageService messageService = new MessageService(getActivity(),
				mainHandler);
		user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		messageService.getUnreadMessageSimple(parameterList);
	}

	/**
	 * Called when the user acknowledges a system message dialog; the reply goes to mainHandler
	 * like the others.
	 */
	private void getSystemMessage() {
		MessageService messageService = new MessageService(getActivity(),
				mainHandler);
		user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		messageService.getSystemMessages(parameterList);
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch, so the user must press the button,
	 * which then requests the system messages.
	 */
	private void toShowSystemMessage(String lastSystemMessage) {
		new CustomAlertDialog(getActivity()).builder().setTitle("系统消息")
				.setMsg(lastSystemMessage).setCancelable(false)
				.setPositiveButton("我知道了", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getSystemMessage();
					}
				}).show();
	}

	/**
	 * Wires the four entry rows. The credit and friend rows also hide their markers on tap, and
	 * only a later getUserUpdateInfo reply can show them again.
	 */
	private void initBtn() {
		person_record = (RelativeLayout) view
				.findViewById(R.id.person_record_rela);
		credit_click = (RelativeLayout) view.findViewById(R.id.credit_click_rela);
		fiend_click = (RelativeLayout) view.findViewById(R.id.fiend_click_rela);
		recommend_line = (RelativeLayout) view
				.findViewById(R.id.recommend_line_rela);
		// The user field is read at tap time, so the latest user set by getUserInfo or
		// getUnreadMessage is used.
		person_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", user.getAccountid());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), PersionRecordActivity.class);
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "toPersonRecord");
			}
		});
		credit_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CreditMallActivity2.class);
				startActivity(intent);
				MiStatInterface
						.recordCountEvent(TAG, "toCreditMallActivity");
				if (creditRedNew.getVisibility() == View.VISIBLE) {
					creditRedNew.setVisibility(View.GONE);
				}
			}
		});
		fiend_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendRecordActivity.class);
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "toFriendClick");
				if (friendRedDot.getVisibility() == View.VISIBLE) {
					friendRedDot.setVisibility(View.GONE);		//点击后隐藏红点
				}
			}
		});
		recommend_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), RecommendRouteActivity.class);
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "toRecommendLine");
			}
		});
	}

	/**
	 * Binds the views, attaches their listeners and then, in this order, paints the cached user
	 * and sport info and requests fresh user info. The views must be bound first because
	 * updateUserInfo and updateSportInfo write straight into them.
	 */
	private void RideView() {

		if (this.totalRankView == null) {
			this.totalRankView = (TextView) view
					.findViewById(R.id.tab_ride_rank_value);
		}
		if (this.totalScoreView == null) {
			this.totalScoreView = (TextView) view
					.findViewById(R.id.tab_ride_score_value);
		}
		if (this.creditView == null) {
			this.creditView = (TextView) view
					.findViewById(R.id.credit_value);
		}
		// Opens the photo picker through the activity; no result is expected back.
		if (this.waterMarkButton == null) {
			this.waterMarkButton = (Button) view
					.findViewById(R.id.riding_share_water_mark);
			this.waterMarkButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),
									PhotoPickerPickOrTakeImageActivity.class);
							getActivity().startActivity(intent);
						}
					});
		}
		if (this.distanceView == null) {
			this.distanceView = (TextView) view
					.findViewById(R.id.tab_ride_totaldistance_value);
		}
		if (this.sporttimesView == null) {
			this.sporttimesView = (TextView) view
					.findViewById(R.id.tab_ride_sporttimes_value);
		}
		if (this.ageView == null) {
			this.ageView = (TextView) view.findViewById(R.id.tab_ride_gender_age);
		}
		if (this.genderView == null) {
			this.genderView = (ImageView) view.findViewById(R.id.tab_ride_gender);
		}

		if (this.signView == null) {
			this.signView = (TextView) view.findViewById(R.id.tab_ride_sign);
		}
		// Started through the host activity with PIC_REQUEST_CODE, so the picked picture is
		// returned to the activity, not to this fragment.
		if (this.headPictureView == null) {
			this.headPictureView = (ImageView) view
					.findViewById(R.id.tab_ride_headPicture);
			this.headPictureView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();

					intent.setClass(getActivity(), GetHeadPicActivity.class);
					getActivity().startActivityForResult(intent, PIC_REQUEST_CODE);
				}
			});
		}

		if (this.portraitView == null) {
			this.portraitView = (ImageView) view
					.findViewById(R.id.tab_ride_portrait_roundImage);
		}
		// These statics are reassigned whenever the view is built, so they point at the latest
		// views inflated by any instance of this fragment.
		if (this.portraitImage != this.portraitView) {
			this.portraitImage = this.portraitView;
		}
		if (this.nicknameView == null) {
			this.nicknameView = (TextView) view.findViewById(R.id.tab_ride_nickname);
		}
		if (this.nicknameText != this.nicknameView) {
			this.nicknameText = this.nicknameView;
		}
		message_noti = (ImageButton) view.findViewById(R.id.message_noti);
		message_count = (TextView) view.findViewById(R.id.message_count_view);
		friendRedDot = (ImageView) view.findViewById(R.id.main_tab_ride_fra_friend_mark_imageview);//骑友圈标示
		creditRedNew= (ImageView) view.findViewById(R.id.main_tab_ride_fra_credit_imageview);//商品兑换标示
		viewHeader = (RelativeLayout) view.findViewById(R.id.viewheader);
		// The new-ride button and the rest below are looked up on every call, not guarded by null
		// checks like the fields above.
		new_ride = (Button) view.findViewById(R.id.new_ride_btn);
		new_ride.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting here lets the GPS dialog show again on each new tap, even after the
				// user declined it before.
				isNeedToShowGPSDialog = true;
				if (isAnimationStart || isPause) {// 如果用户的骑行还没结束
					Log.i(TAG, "ride is running");
					Intent intent = new Intent(getActivity(), RideActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("service_status", -1);
					startActivity(intent);
					MiStatInterface.recordCountEvent(TAG,
							"gotoRideActivity|isPause|isAnimationStart");
				} else {
					// isRideAlertShowed marks the alert as shown on its first call, so the very
					// first tap shows the ride notice and later taps go straight to
					// showRunningModeDlg.
					if (isRideAlertShowed()) {
						showRunningModeDlg();
					} else {
						showRideAlertDlg();
					}
				}

			}

		});
		// Returning false leaves the long press unconsumed, so releasing the button still delivers
		// the normal click.
		new_ride.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Ylog.v(TAG, "new_ride长按事件");
				return false;
			}
		});

		message_noti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MessageActivity.class);
				startActivity(intent);

				MiStatInterface.recordCountEvent(TAG, "btnMessageNoti");
			}

		});

		riding_share = (ImageButton) view.findViewById(R.id.riding_share);
		riding_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the static parent before starting ShareActivity.
				ShareActivity.parent = getActivity();
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShareActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_top_out);
				MiStatInterface.recordCountEvent(TAG, "btnRideShare");
			}

		});

		levleImageView = (ImageView) view
				.findViewById(R.id.tab_ride_level_imageview);
		medalLayout = (LinearLayout) view
				.findViewById(R.id.main_tab_ride_fra_mymedal_layout);// 勋章点击区域
		levelLayout = (LinearLayout) view
				.findViewById(R.id.main_tab_ride_fra_level_layout);// 等级文字内容
		levelView = (TextView) view.findViewById(R.id.main_tab_ride_fra_level_view);
		medalBtn = (ImageView) view.findViewById(R.id.main_tab_ride_fra_mymedal);
		// The level comes from preferences; a negative value leaves the level icon unset. The
		// medal listeners below capture this value, so they pass the level current when the view
		// was built even after it changes.
		int level = ShareUtils.getLevel(getActivity());
		levelView.setText(LevelUtils.getLevelName(level));
		// 获取并设置等级信息
		if (level >= 0) {
			LevelUtils.setLevelSmallIcon(level, levleImageView);
		}
		// Both the medal area and the medal icon open MedalActivity with the nickname of the user
		// field at tap time.
		medalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MedalActivity.class);
				intent.putExtra("name", user.getNickname());
				intent.putExtra("level", level);
				startActivity(intent);

			}
		});
		medalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MedalActivity.class);
				intent.putExtra("name", user.getNickname());
				intent.putExtra("level", level);
				startActivity(intent);

			}
		});
		officalImageView = (ImageView) view
				.findViewById(R.id.tab_ride_offical_image_view);
		levelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), LevelActivity.class);
				startActivity(intent);
			}
		});
		levleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), LevelActivity.class);
				startActivity(intent);
			}
		});

		syncBtnImageView = (ImageView) view
				.findViewById(R.id.main_tab_rid_fra_sync_record_imageview);
		// Targets API 18 because BluetoothManager is available from that level.
		syncBtnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			@TargetApi(18)
			public void onClick(View view) {
				String hasDeviceName = ShareUtils
						.getGpsDeviceName(getActivity());
				String hasDeviceMac = ShareUtils
						.getGpsDeviceMac(getActivity());
				// With no saved device name or address, the device must support BLE and have an
				// adapter before the scan screen opens in sync mode.
				if (hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()) {
					if (!getActivity()
							.getPackageManager()
							.hasSystemFeature("android.hardware.bluetooth_le")) {
						Toast.makeText(getActivity(), "您的系统不支持BLE蓝牙设备",
								Toast.LENGTH_SHORT).show();
					} else {
						final BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
								.getSystemService(Context.BLUETOOTH_SERVICE);
						BluetoothAdapter mBluetoothAdapter = bluetoothManager
								.getAdapter();
						if (mBluetoothAdapter == null) {
							Toast.makeText(getActivity(), "您的系统不支持蓝牙设备",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(getActivity(),
									ScanInBikeActivity.class);
							intent.putExtra("syncBike", true);
							startActivity(intent);
						}
					}
				} else {
					// With a saved device, syncing starts directly through the host activity,
					// whose result uses SYNCBIKE_REQUEST_CODE.
					Intent intent = new Intent(getActivity(),
							SyncRecordActivity.class);
					getActivity().startActivityForResult(intent,
							SYNCBIKE_REQUEST_CODE);
				}
			}
		});

		/* 个性签名 */
		signView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A floating tip opens only while the signature is null or empty; with a signature
				// set, taps do nothing.
				if (user.getSignature() == null
						|| "".equals(user.getSignature())) {
					final View easyView = getActivity().getLayoutInflater()
							.inflate(R.layout.easy_layout_tip_content_horizontal, null);
					new EasyDialog(getActivity()).setLayout(easyView)
							.setBackgroundColor(
									getActivity().getResources().getColor(
											R.color.event_tab_green))
							.setLocationByAttachedView(signView).setGravity(EasyDialog.GRAVITY_BOTTOM)
							.setAnimationTranslationShow(0, 1000, -600, 100,
									-50, 50, 0).setAnimationAlphaShow(1000,
									0.3f, 1.0f).setAnimationTranslationDismiss(
									0, 500, -50, 800).setAnimationAlphaDismiss(
									500, 1.0f, 0.0f).setTouchOutsideDismiss(
									true).setMatchParent(false)
							.setMarginLeftAndRight(24, 24).setOutsideColor(
									getActivity().getResources().getColor(
											R.color.outside_color_trans)).show();
				}
			}
		});

		// These locals shadow the fields: the header is painted from the database copy while the
		// user field stays as it was.
		UserManager userManager = new UserManager(getActivity());
		User user = userManager.getCurrentUser();
		Ylog.v("user=" + user.toString());
		updateUserInfo(user);
		SportInfo sportInfo = userManager.getBikeSportInfo();
		updateSportInfo(sportInfo);
		// The cached values shown above are replaced once the getUserInfo reply reaches
		// getUserInfoHandler.
		getUserInfo();
	}

	/**
	 * The file name is appended to the directory string by plain concatenation, so the directory
	 * string must end with a separator for the file to sit inside it.
	 */
	private File getPicFile() {
		File picFile = new File(Constants
				.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMark.jpg");
		return picFile;
	}

	/**
	 * 得到随机数
	 * 
	 * @param maxNumber
	 *            最大不包括
	 * @return
	 */
	private int getRandom(int maxNumber) {
		// A new Random is made on each call; maxNumber 5 gives a value from 0 to 4, and a
		// maxNumber of 0 or less makes nextInt throw IllegalArgumentException.
		Random random = null;
		if (random == null)
			random = new Random();
		return random.nextInt(maxNumber);
	}

	/**
	 * Sets the ride button's look, starts page statistics, checks for updates and opens any
	 * pending medal or level grant.
	 */
	@Override
	public void onResume() {
		Ylog.i(TAG, "RidingFragment-->onResume");
		super.onResume();
		// onStart clears this flag first, so on a normal start this branch runs only if the flag
		// is set again between onStart and onResume.
		if (isUserInfoNeedUpdate) {
			isUserInfoNeedUpdate = false;
			getUserInfo();
		}

		// A paused ride shows the pause image, a running ride the animated one, and otherwise the
		// stopped image; the animation is stopped before start because start does nothing while it
		// is already running.
		if (isPause) {
			new_ride.setBackgroundResource(R.drawable.riding_bike_pause);
		} else if (isAnimationStart) {
			new_ride.setBackgroundResource(R.drawable.riding_bike_anima);
			AnimationDrawable anim = (AnimationDrawable) new_ride
					.getBackground();
			anim.stop();
			anim.start();
		} else {
			new_ride.setBackgroundResource(R.drawable.bike_animation_stop2);
		}

		// Paired with recordPageEnd in onPause.
		MiStatInterface.recordPageStart(getActivity(), TAG);
		String deviceId = MiStatInterface.getDeviceID(getActivity());
		Ylog.i(TAG, "deviceId=" + deviceId);
		getUserUpdateInfo(mainHandler);
		toGrantMedal();
	}

	@Override
	protected void onVisible() {
		Ylog.i(TAG, "onVisible 注意啦------RidingFragment可见啦------------------");
		super.onVisible();
	}

	/**
	 * Reads pending grant data for medal types 1, 2, 100 and 101, plus the list of medals still to
	 * be requested.
	 */
	private void toGrantMedal() {
		String distanceStr = ShareUtils.getGrantInfo(getActivity(), 1);
		String rampStr = ShareUtils.getGrantInfo(getActivity(), 2);
		String routeStr = ShareUtils.getGrantInfo(getActivity(), 100);
		String gameStr = ShareUtils.getGrantInfo(getActivity(), 101);
		String requestStr = ShareUtils.getGrantRequestList(getActivity());
		toJugeAllMedal(distanceStr, rampStr, routeStr, gameStr, requestStr);
	}

	/**
	 * 跳转到授予勋章界面
	 * 
	 * @param distanceStr
	 *            里程勋章地址
	 * @param rampStr
	 *            爬坡勋章地址
	 * @param requestStr
	 *            需要去申请的勋章
	 */
	private void toJugeAllMedal(String distanceStr, String rampStr,
			String routeStr, String gameStr, String requestStr) {
		// At most one medal type opens per resume, the first non-empty in this order, and only its
		// entry is cleared, so with distance and ramp both pending the distance page opens now and
		// the ramp page on a later resume. Levels are granted only when no medal is pending.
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
			// 授予晋升
			grantLevel();
		}
		// 处理向后台申请勋章的情况
		if (!requestStr.isEmpty()) {
			Ylog.i(TAG, "有需要申请的勋章," + requestStr);
			String[] requestArray = requestStr.split(",");
			for (int i = 0; i < requestArray.length; i++) {
				String[] detail = requestArray[i].split("-");
				if (detail.length == 4) {
					RequestMedalUtil requestMedalUtil = new RequestMedalUtil(
							getActivity(), Long.parseLong(detail[3]), null);
					requestMedalUtil.requestMedal(Integer.parseInt(detail[0]),
							detail[1], detail[2], Long.parseLong(detail[3]));
				}
			}
		}
	}

	/**
	 * Sends the request only when the last recorded request time is more than two hours old; the
	 * reply goes to the given handler.
	 */
	public void getUserUpdateInfo(Handler handler) {
		long lastCheckMedalsTime = getActivity()
				.getApplicationContext()
				.getSharedPreferences("userUpdateInfo", Activity.MODE_PRIVATE)
				.getLong("time", 0l);

		long now = System.currentTimeMillis();
		// 2 * 3600 * 1000 is 7,200,000 ms; a stored time of 0, meaning no earlier request, always
		// passes.
		if (now - lastCheckMedalsTime > 2 * 3600 * 1000) {// 距上次请求不足两小时则跳过
			UserService userService = new UserServiceImpl(getActivity());
			User user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			userService.getUserUpdateInfo(parameterList, handler);
		}
	}

	/**
	 * Opens the medal grant page once per call, as soon as either the medal image finishes
	 * loading, its load fails, or the timeout fires.
	 */
	private void toGrantActivity(final String medalUrl, final int type) {
		Ylog.i(TAG, "开始执行timer");
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Each callback compares this captured timer with the field. A newer call replaces the
		// field, so callbacks from an older round return without opening a second page.
		final Timer grantTimer = timer;
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {// 这里是在子线程里执行的，所以不能操作UI
				// The timer task runs on the timer's own thread; posting moves the page launch
				// onto mainHandler's thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (timer != grantTimer) {
							return;
						}
						timer.cancel();
						timer = null;
						// When detached, the pending grant is not cleared, so a later resume tries
						// it again.
						if (getActivity() == null) {
							return;
						}
						Ylog.i(TAG, "执行timerTask里面的内容,跳转去勋章授予页");// 可能还没获取到图片,跳转进去了
						Intent intent = new Intent(getActivity(), GrantActivity.class);
						// GrantType.HONOR goes with medalUrl for medals. GrantType.LEVEL goes with a level
						// number for level-ups.
						intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
						intent.putExtra("medalUrl", medalUrl);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						// Only the granted type is cleared; other pending types stay for later
						// resumes.
						ShareUtils.clearGrantInfo(getActivity(), type);
					}
				});
			}
		};
		// This is a 4000 ms fallback. If the medal image has neither loaded nor failed by then,
		// the grant page opens without a bitmap. Whichever of the timeout or a load callback runs
		// first cancels the timer and sets it to null, and the others then do nothing.
		timer.schedule(timerTask, 4 * 1000);// 4秒后执行
		mImageLoader.loadImage(medalUrl, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Ylog.i(TAG, "onLoadingFailed");
				// A callback from an older round finds the field changed and stops here.
				if (timer != grantTimer) {
					return;
				}
				if (timer != null) {
					timer.cancel();
					// purge removes the cancelled task from the timer's queue.
					timer.purge();
					timer = null;
				}
				Intent intent = new Intent(getActivity(), GrantActivity.class);
				intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
				intent.putExtra("medalUrl", medalUrl);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
				ShareUtils.clearGrantInfo(getActivity(), type);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				if (timer != grantTimer) {
					return;
				}
				if (timer != null) {
					Ylog.i(TAG, "onLoadingComplete,timer.cancel");
					timer.cancel();
					timer.purge();
					timer = null;
				}
				Ylog.i(TAG, "onLoadingComplete,可以显示勋章授予页了");
				Intent intent = new Intent(getActivity(), GrantActivity.class);
				intent.putExtra("grantType", GrantActivity.GrantType.HONOR);
				intent.putExtra("medalUrl", medalUrl);
				// The loaded bitmap travels as a Parcelable extra, so the grant page can show it
				// without loading it again.
				intent.putExtra("bitmap", bitmap);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
				ShareUtils.clearGrantInfo(getActivity(), type);
			}

			// A cancelled load leaves the timer running, so the timeout still opens the grant
			// page.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * 授予晋升
	 */
	private void grantLevel() {
		// A negative stored level stops here. Otherwise the level reachable by the history score
		// is computed, and only a higher one is sent to the server; its reply reaches mainHandler
		// as func requestNewLevel.
		int level = ShareUtils.getLevel(getActivity());
		Ylog.i(TAG, "我的等级==" + level);
		if (level < 0) {
			return;// 不判断
		}
		MedalUtils.clearData();
		SportInfo sportInfo = userManager.getBikeSportInfo();
		// The history score comes from the sport info stored in the database, not from the server.
		int newLevel = LevelUtils.isAbleToRequestNewLevel(
				sportInfo.getHistoryScore(), level, getActivity());
		Ylog.i(TAG, "新等级=" + newLevel + ",现等级=" + level);
		if (newLevel > level) {
			// 向服务端发送升级请求,goto handler
			requestLevel(newLevel, mainHandler);
		}
	}

	/**
	 * Sends the token and a level number; the reply is cached by mainHandler under "levelHistory".
	 */
	public void getHistoryLevel(int currentLevel, Handler handler) {
		UserService userService = new UserServiceImpl(getActivity());
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("level", currentLevel + ""));
		userService.getLevelHistory(parameterList, handler);
	}

	/**
	 * The reply is handled by whatever handler is passed in; grantLevel passes mainHandler, which
	 * opens the level grant page.
	 */
	public void requestLevel(int newLevel, Handler handler) {
		UserService userService = new UserServiceImpl(getActivity());
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("newLevel", newLevel + ""));
		userService.requestLevel(parameterList, handler);
	}

	/**
	 * 请求我的勋章列表
	 */
	private void checkMyMedalJson() {
		// The reply reaches mainHandler as func getMyMedals, which records the time and caches the
		// list.
		Log.i(TAG, "check Mymedals json.....");
		UserService userService = new UserServiceImpl(getActivity());
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMyMedals(parameterList, mainHandler);
	}

	/**
	 * Reads and sets at once: the first call returns false and stores true, and every later call
	 * returns true, so the notice is shown once per preference store.
	 */
	private boolean isRideAlertShowed() {
		boolean alerted = false;
		SharedPreferences pref = getActivity()
				.getApplicationContext()
				.getSharedPreferences("ride_alert",
						Activity.MODE_PRIVATE);
		alerted = pref.getBoolean("alerted", false);
		if (!alerted) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("alerted", true);
			editor.commit();
		}
		return alerted;

	}

	public void showRideAlertDlg() {

		// Only the positive button goes on to showRunningModeDlg; dismissing by back or by an
		// outside touch does not start a ride, and the next tap skips this notice.
		AlertDialog.Builder builder = new AlertDialog.Builder(RidingFragment.this
				.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setIcon(R.drawable.ic_dialog_alert).setTitle("骑行提示");
		builder.setMessage(R.string.ride_notification);
		builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showRunningModeDlg();
					}
				});

		// The dialog is cancellable and closes on an outside touch.
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	public void showRunningModeDlg() {
		// Shows no dialog itself; it maps the stored riding mode to a page mode and calls
		// toRidPage.
		SharedPreferences pref = getActivity().getSharedPreferences(
				"RidingMode", Activity.MODE_PRIVATE);
		// 获取骑行模式
		int rideMode = pref.getInt("ridingmode", 1);
		// A stored 0 maps to page mode 2; any other value, including the default 1 when nothing is
		// stored, maps to 1.
		if (rideMode == 0) {
			toRidPage(2);
		} else {
			toRidPage(1);
		}
	}

	public void toRidPage(int runningMode) {
		// With GPS off, the ride does not start; the dialog appears only while
		// isNeedToShowGPSDialog is true.
		if (!isGPSEnable()) {
			if (isNeedToShowGPSDialog) {
				showGPSDialog();
			}
		} else {
			Intent _intent = new Intent();
			_intent.setClass(getActivity(), RideActivity.class);
			// service_status 0 starts a new ride, while a running ride is reopened with -1 from
			// the new-ride click handler.
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			_intent.putExtra("runningMode", runningMode);
			_intent.putExtra("service_status", 0);
			startActivity(_intent);
			MiStatInterface.recordStringPropertyEvent(TAG, "btnToRidePage", ""
					+ runningMode);
		}
	}

	private void showGPSDialog() {
		// Asks the user to turn on location before riding; the positive button opens the location
		// settings screen for a result.
		new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
				.setMessage("开始骑行前，需打开定位功能")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cleared before leaving so that onActivityResult, which calls
								// toRidPage again, does not show this dialog a second time if GPS
								// is still off.
								isNeedToShowGPSDialog = false;
								dialog.dismiss();
								startActivityForResult(
										new Intent(
												"android.settings.LOCATION_SOURCE_SETTINGS"),
										LOCATIONSET_REQUEST_CODE);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
		MiStatInterface.recordCountEvent(TAG, "showGPSDialog");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The settings screen's result code is ignored; GPS state is checked again through the
		// same mode mapping as showRunningModeDlg.
		if (requestCode == LOCATIONSET_REQUEST_CODE) {
			// 从设置页面返回
			SharedPreferences pref = getActivity().getSharedPreferences(
					"RidingMode", Activity.MODE_PRIVATE);
			int rideMode = pref.getInt("ridingmode", 1);
			if (rideMode == 0) {
				toRidPage(2);
			} else {
				toRidPage(1);
			}
		}
	}

	private void toShowScanTipsDialog() {
		// The positive button starts the bike scan in sync mode; the negative button and outside
		// touches just close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setIcon(R.drawable.ic_dialog_alert).setTitle("温馨提示");
		builder.setMessage(R.string.inbike_bind_other_decive);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(),
						ScanInBikeActivity.class);
				intent.putExtra("syncBike", true);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Rank shows only when both rank and score are above 0, otherwise "--". Distance is held in
	 * metres, so 12345 becomes 12.345 before rounding to two places, and the ride count gets a
	 * unit suffix.
	 */
	public void updateSportInfo(SportInfo sportInfo) {
		String s = (sportInfo.getRank() > 0 && sportInfo.getScore() > 0) ? sportInfo.getRank() + ""
				: "--";
		totalRankView.setText(s);
		totalScoreView.setText(String.valueOf(sportInfo.getScore()));

		distanceView.setText(String.valueOf(PublicUtils.doubleRound(
				(double) sportInfo.getDistance() / 1000, 2)));
		sporttimesView.setText(String.valueOf(sportInfo.getSportTimes()) + "次");
	}

	private void getUserInfo() {
		// Refreshes the user field first, then asks for this user's own info by passing its
		// account id as friendId; the reply goes to getUserInfoHandler.
		user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("friendId", String.valueOf(user
				.getAccountid())));
		userService.getUserInfo(parameterList, false, true, getUserInfoHandler);
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(User user) {

		// The parameter shadows the user field, so only the views change; the field keeps its own
		// value.
		nicknameView.setText(user.getNickname());

		ageView.setText(user.getAge() + "");
		// A null or empty signature shows the default slogan instead.
		if (user.getSignature() == null || "".equals(user.getSignature())) {
			signView.setText("用车轮丈量生命...");
		} else {
			signView.setText(user.getSignature());
		}

		if ("黑鸟官方".equals(user.getTag())) {
			officalImageView.setVisibility(View.VISIBLE);
		} else {
			officalImageView.setVisibility(View.GONE);
		}

		// Gender "1" gives the female badge background and any other value the male one.
		if (user.getGender().equals("1")) {
			ageView.setBackgroundResource(R.drawable.tab_ride_gender_female);
		} else {
			ageView.setBackgroundResource(R.drawable.tab_ride_gender_male);
		}
		mImageLoader.displayImage(user.getPortrait(), portraitView);

		// Anything from the last "@" on is cut off, so "pic.jpg@200w" loads "pic.jpg"; an empty or
		// null head picture leaves the view as it was.
		if (user.getHeadPicture() != null && user.getHeadPicture().length() > 0) {

			if (user.getHeadPicture().contains("@")) {
				String url = user.getHeadPicture().substring(0,
						user.getHeadPicture().lastIndexOf("@"));
				mImageLoader.displayImage(url, headPictureView);
			} else {
				mImageLoader.displayImage(user.getHeadPicture(), headPictureView);
			}
		}

		// The credit view and userCredit change only for a positive credit.
		if (user.getCredit() > 0) {
			userCredit = user.getCredit();
			creditView.setText(String.valueOf(user.getCredit()));
		}

		// The header's layout parameters are only checked and logged here, not changed.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHeader
				.getLayoutParams();
		if (params == null) {
			Ylog.i(TAG, "no LayoutParams");
		}
		// A new listener replaces the previous one on every update.
		portraitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toPersonInfoActivity();
			}
		});

	}

	private void toPersonInfoActivity() {
		// Uses the user field, which holds the latest current user, rather than the user last
		// passed to updateUserInfo.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("friendId", user.getAccountid());
		bundle.putString("age", user.getAge() + "");
		bundle.putString("nickname", user.getNickname());
		bundle.putString("portrait", user.getPortrait());
		bundle.putString("gender", user.getGender());
		intent.putExtras(bundle);
		intent.setClass(getActivity(), PersionInfoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		// Posting defers getUserInfo to the handler's queue instead of running it inside onStart.
		super.onStart();
		if (isUserInfoNeedUpdate) {
			isUserInfoNeedUpdate = false;
			getUserInfoHandler.post(new Runnable() {
				@Override
				public void run() {
					// 主线程中执行
					getUserInfo();
				}

			});
		}

		// Uploads start only with a connection, one second after onStart.
		if (NetUtil.isConnectInternet(getActivity().getApplicationContext())) {
			// 自动上传当前尚未上传的骑行记录
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The fragment may have detached during the one-second delay; without an
					// activity the upload check is skipped.
					if(getActivity()!=null){
						final RecordUploader recordUploader = RecordUploader
								.getInstance(RidingFragment.this.getActivity()
										.getApplicationContext());
						// The listener is set before the check so the begin, success, failure and
						// finished callbacks reach uploadListener; uploading starts only when at
						// least one record is waiting.
						recordUploader.setRecordUploadListener(uploadListener);
						int unUploadNum = recordUploader.checkUploadRecord();
						if (unUploadNum > 0) {
							recordUploader.startAutoUploadingRecord();
						}
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onAttach(Activity activity) {
		// Logs the display metrics and keeps the screen size in fields.
		super.onAttach(activity);
		Ylog.i(TAG,
				"分辨率="
						+ getResources().getDisplayMetrics().heightPixels + "x"
						+ getResources().getDisplayMetrics().widthPixels);
		Ylog.i(TAG, "densityDpi="
				+ getResources().getDisplayMetrics().densityDpi);
		Ylog.i(TAG, "density=" + getResources().getDisplayMetrics().density);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Height minus the bottom margin of the ride button, so a 1920 px screen with a 144 px
		// margin gives 1776.
		screenHeight = getResources().getDisplayMetrics().heightPixels
				- (int) getResources().getDimension(
						R.dimen.main_tab_ride_btn_margin_bottom);
	}

	private boolean isGPSEnable() {
		// Creates the location manager if onCreateView has not yet done so, and always checks the
		// GPS provider.
		if (locationManager == null) {
			locationManager = (LocationManager) getActivity()
					.getSystemService(Context.LOCATION_SERVICE);
			currentProvider = LocationManager.GPS_PROVIDER;
		}
		return locationManager.isProviderEnabled(currentProvider);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The receiver outlives view recreation and is removed only here; nulling it avoids a
		// second unregister.
		super.onDestroy();
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onPause() {
		// Ends the page timing begun in onResume.
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * 更新背景图片
	 */
	public void toUpdateBg(boolean isUpdate) {
		// Uploads head_picture.jpg from the share directory as the multipart field "Image", with
		// the token as the ton query parameter. On success it asks the stream service to store the
		// new path; that reply reaches mainHandler, which closes the progress dialog and refreshes
		// user info.
		if (isUpdate) {
			progressDlg = ProgressDialog.show(getActivity(), null,
					"更新图片...    ", true, true);
			String ton = user.getToken();
			File file = new File(Constants
					.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
					+ "head_picture.jpg");
			// 头像已经准备妥当
			if (file != null) {
				try {
					AsyncHttpClient myClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					// A missing file makes put throw FileNotFoundException; the dialog closes and
					// no request is sent.
					try {
						params.put("Image", file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						progressDlg.dismiss();
						return;
					}
					// The ton value is appended to the query string as is.
					String url = "https://api.ridingapp.example/bk_uploadHeadPicture?ton=" + ton;
					myClient.post(url, params,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(JSONObject response) {
									try {
										String status = response
												.getString("status");
										String func = response
												.getString("func");

										if ("ok"
												.equals(status)
												&& "uploadHeadPicture"
														.equals(func)) {
											// The progress dialog stays open here and closes when
											// mainHandler receives the updateHeadPicture reply.
											String imagePath = response
													.getString("imagePath");
											// 尝试更新数据库
											StreamService streamService = new StreamServiceImpl(
													getActivity());
											List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
											parameterList
													.add(new RequestParameter(
															"ton", ton));
											parameterList
													.add(new RequestParameter(
															"headPicture",
															imagePath));
											streamService
													.updateHeadPicture(
															parameterList,
															mainHandler);
											// The new picture is shown at once from the returned
											// path, before the server confirms the profile update.
											mImageLoader.displayImage(
													imagePath, headPictureView);
										} else {
											progressDlg.dismiss();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										progressDlg.dismiss();
									}
								}

								@Override
								public void onFailure(Throwable e,
										JSONObject errorResponse) {
									// super passes the failure on to the single-argument onFailure
									// below, which closes the dialog; this toast appears only for
									// failures that reach this overload.
									super.onFailure(e, errorResponse);
									Toast.makeText(getActivity(), "更新失败",
											Toast.LENGTH_SHORT).show();
								}

								// Every failure ends here, including those without a JSON body.
								@Override
								public void onFailure(Throwable e) {
									progressDlg.dismiss();
								}

							});
				} catch (Exception e) {
					// If setup throws here, the progress dialog stays open until the user cancels
					// it, since it was created cancelable.
					e.printStackTrace();
				}
			}
		}
	}
}
