/*
 * Drives the screen for creating a new team cycling event or editing an existing one. Edit mode
 * loads the event from the server, while create mode restores a local draft keyed by team id; both
 * then fetch team privileges, which decide which event styles and open-policy options are offered.
 * Publishing validates the form, then runs checkNetworkTask as a chain of steps: route-book
 * upload, cover image upload to OSS, event info, note, then disclaimer. Each server reply comes
 * back as a JSON string through eventHandler into handData, which re-enters checkNetworkTask until
 * every step is done. Results from the picker, editor and rule screens update the shared event
 * object in onActivityResult.
 */
package com.mibelix.ibike.module.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.ahead.LongTextEditActivity;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.module.event.myview.LabelView;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.team.bean.TeamPrivilege;
import com.mibelix.ibike.module.team.bean.creator.TeamPrivilegeCreator;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.ExpandView;
import com.mibelix.ibike.view.customview.ImageProgressView;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 发布/修改活动界面
 */
public class EventCreateActivity extends BaseActivity {
	private static final String TAG = "EventCreateActivity";

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
	 * by these values, and the note and disclaimer editors share the literal code 2000 instead.
	 */
	private static final int ACTION_CODE_IMAGE_LOGO = 1;
	private static final int ACTION_CODE_ROUTE_BOOK = 2;
	private static final int ACTION_CODE_ARRANGEMENT = 3;
	private static final int ACTION_CODE_COST = 4;
	private static final int ACTION_CODE_EVENT_VIRTUAL = 5;

	/**
	 * Result code handed back to the caller after a successful cancel, so the caller can tell a
	 * cancelled event from RESULT_OK and RESULT_CANCELED.
	 */
	private static final int ACTION_RESULT_CANCEL = 2;

	/**
	 * what-codes posted to ossHandler by getPutCallback once the OSS upload ends.
	 */
	private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 4; // OSS图片上传成功
	private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 5; // OSS图片上传不成功

	/**
	 * The single Event this screen reads from and writes to; it comes from the saved draft in
	 * create mode, from the server in edit mode, and is filled from the views before saving or
	 * publishing.
	 */
	private Event event;
	private boolean isEditMode;
	/**
	 * teamId keys the local draft and the privilege request, and privileges are only requested
	 * when it is positive; eventId greater than 0 switches the screen into edit mode.
	 */
	private int teamId = 0;
	private int eventId = 0;

	public static final String TO_NOTE_CODE = "note";
	public static final String TO_ESCAPE_CODE = "escape";

	private ExpandView expandView;

	// 创建界面必须输入：活动名称，路线，开始时间，结束时间
	private EditText etEventTitle; // 活动名称
	private LinearLayout llRouteLine; // 路线 （针对普通活动，扩展活动）
	private EditText etEventRouteLine; // 路线 （针对普通活动，扩展活动）
	private RelativeLayout rlRouteBook; // 路书
	private TextView tvRouteBook; // 路书
	private RelativeLayout rlRankRule; // 排名规则 （针对虚拟骑行）
	private TextView tvEventRankRule; // 排名规则 （针对虚拟骑行）
	private Button btnSave; // 保存为草稿
	private TextView tvEventEndTime; // 结束时间
	private TextView tvEventStartTime; // 开始时间
	private TextView tvEventCloseEntryTime; // 报名截止时间
	private EditText etContactName; // 领队姓名
	private EditText etContactPhone; // 领队电话
	private RelativeLayout rlArrange; // 行程安排
	private RelativeLayout rlArrangeNormal; // 行程安排
	private ImageView imgMoreSet; // 箭头（展开/收起更多设置）
	private EditText etAssemblyAddress; // 集合地点
	private ImageProgressView mImageProgressView;
	private EditText quotaEdit;// 限制人数
	private LinearLayout llAssemblyAddress;
	private LinearLayout llEventContactName;
	private LinearLayout llEventContactPhone;
	private RadioGroup eventStyleGroupView1;
	private RadioGroup eventStyleGroupView2;
	private RadioGroup eventStyleGroupView3;

	private LinearLayout llEdit; // 修改活动布局
	private LinearLayout llCreate; // 创建活动布局

	private BikeTopBar topBar;

	private RelativeLayout costLayout; // 费用

	private TextView costText;
	private TextView cityPrivilegeText;

	private LabelView labelView;

	private CheckBox openCheckBox;

	/**
	 * Style code sent to the server: event_type_1 to event_type_6 map to 1 to 6, and event_type_7
	 * maps to 13, which the code handles as the virtual ride with ranking rules.
	 */
	private int eventStyle = 1;

	private ProgressDialog progressDlg = null;

	/**
	 * Flags for the publish chain: a true note or disclaimer flag makes checkNetworkTask send that
	 * text, and isInfoUpdateFinished marks that the main event info has already been accepted.
	 */
	private boolean isNoteChanged = false;

	private boolean isDisclauseChanged = false;

	private boolean isInfoUpdateFinished = false;

	private SimpleDateFormat simpleDateFormat;

	private TeamService teamService;
	private EventService eventService;
	private TeamPrivilege virtualPrivilege;
	private TeamPrivilege cityPrivilege;
	private TeamPrivilege chargePrivilege;

	/**
	 * Virtual ranking rule; -1 means no rule chosen, which isEventValid rejects for style 13;
	 * minDistance is only required when scoreBy is 10.
	 */
	private int scoreBy = -1;
	private long minDistance = -1;

	/**
	 * Replaced on every initNormalPopupIfNeed call, so callers must build it before setting its
	 * style and showing it.
	 */
	private QMUIPopup mNormalPopup;

	@Override
	protected int getLayoutId() {
		return R.layout.event_create;
	}

	@Override
	protected void initParam() {
		// eventId defaults to -1 when absent, which keeps initData in create mode.
		teamId = getIntent().getIntExtra("teamId", 0);
		eventId = getIntent().getIntExtra("eventId", -1);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		// Both services post their replies to eventHandler; the event service is built on the
		// application context while the team service gets this activity.
		teamService = new TeamServiceImpl(this, eventHandler);
		if (eventService == null) {
			eventService = new EventServiceImpl(getApplicationContext(), eventHandler);
		}

		super.initParam();
	}

	/**
	 * Requests team privileges only when a team id is known; the reply is handled in handData
	 * under getTeamRefPrivilege, and the loading dialog is closed by eventHandler.
	 */
	private void getTeamPrivilege() {
		if (teamId > 0) {
			showCustomLoadingDialog("加载信息中");
			teamService.getTeamRefPrivilege(teamId, true, true);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The optional settings sit inside expandView, so several fields below are found through
		// it.
		expandView = findViewById(R.id.expandView);
		expandView.setContentView();

		etEventTitle = (EditText) findViewById(R.id.event_title);
		llRouteLine = (LinearLayout) findViewById(R.id.ll_route_line);
		etEventRouteLine = (EditText) findViewById(R.id.event_routeline);
		tvEventEndTime = (TextView) findViewById(R.id.event_create_end_text);
		tvEventStartTime = (TextView) findViewById(R.id.event_create_start_text);
		tvEventCloseEntryTime = (TextView) findViewById(R.id.event_create_sign_in_text);
		tvEventRankRule = (TextView) findViewById(R.id.event_create_rank_rule_text);
		RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.event_logo_layout);
		RelativeLayout endTime = (RelativeLayout) findViewById(R.id.event_create_end_rl);
		RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.event_more_bar_layout);
		RelativeLayout startTime = (RelativeLayout) findViewById(R.id.event_create_start_rl);
		RelativeLayout closeEntryTime = (RelativeLayout) findViewById(R.id.event_create_sign_in_rl);
		// 行程安排
		rlArrange = (RelativeLayout) findViewById(R.id.event_create_arrangement_rl);
		rlArrangeNormal = (RelativeLayout) expandView.findViewById(R.id.event_create_arrangement_rl_normal);
		rlRankRule = (RelativeLayout) findViewById(R.id.event_create_rank_rule_rl);
		llAssemblyAddress = (LinearLayout) findViewById(R.id.ll_assembly_address);
		llEventContactName = (LinearLayout) findViewById(R.id.ll_event_contact_name);
		llEventContactPhone = (LinearLayout) findViewById(R.id.ll_event_contact_phone);
		topBar = findViewById(R.id.bike_top_bar);
		btnSave = (Button) findViewById(R.id.event_create_save_btn); // 保存按钮

		llEdit = (LinearLayout) findViewById(R.id.event_edit_button_layout);
		llCreate = (LinearLayout) findViewById(R.id.event_create_button_layout);

		costLayout = (RelativeLayout) findViewById(R.id.event_cost_rl);
		imgMoreSet = (ImageView) findViewById(R.id.event_more_set_arrow);

		eventStyleGroupView1 = (RadioGroup) findViewById(R.id.event_create_type_group_1);
		eventStyleGroupView2 = (RadioGroup) findViewById(R.id.event_create_type_group_2);
		eventStyleGroupView3 = (RadioGroup) findViewById(R.id.event_create_type_group_3);

		// The three radio groups act as one choice: each starts empty and each listener clears the
		// other two when one of its buttons is picked.
		eventStyleGroupView1.clearCheck();
		eventStyleGroupView2.clearCheck();
		eventStyleGroupView3.clearCheck();

		eventStyleGroupView1.setOnCheckedChangeListener(onCheckedChangeListener1);
		eventStyleGroupView2.setOnCheckedChangeListener(onCheckedChangeListener2);
		eventStyleGroupView3.setOnCheckedChangeListener(onCheckedChangeListener3);

		contact1View = (CheckBox) expandView.findViewById(R.id.contact1);
		contact2View = (CheckBox) expandView.findViewById(R.id.contact2);
		contact3View = (CheckBox) expandView.findViewById(R.id.contact3);
		contact4View = (CheckBox) expandView.findViewById(R.id.contact4);
		insuranceCheckBox = (CheckBox) findViewById(R.id.event_insurance_open);
		labelView = (LabelView) findViewById(R.id.id_labelview);

		// Checking insurance forces the first three sign-up info boxes on and locks them;
		// unchecking turns them off and unlocks them, so a previous manual choice is not restored.
		insuranceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				contact1View.setChecked(true);
				contact2View.setChecked(true);
				contact3View.setChecked(true);
				contact1View.setClickable(false);
				contact2View.setClickable(false);
				contact3View.setClickable(false);
			} else {
				contact1View.setChecked(false);
				contact2View.setChecked(false);
				contact3View.setChecked(false);
				contact1View.setClickable(true);
				contact2View.setClickable(true);
				contact3View.setClickable(true);
			}
		});

		quotaEdit = (EditText) expandView.findViewById(R.id.event_quota);
		RelativeLayout noteLayout = (RelativeLayout) expandView.findViewById(R.id.rl_note);
		rlRouteBook = (RelativeLayout) expandView.findViewById(R.id.event_rout_book_rl);

		RelativeLayout escapeLayout = (RelativeLayout) expandView.findViewById(R.id.rl_escape_clause);
		etContactName = (EditText) findViewById(R.id.event_contact_name_1);
		etContactPhone = (EditText) findViewById(R.id.event_contact_phone_1);
		etAssemblyAddress = (EditText) findViewById(R.id.event_assembly_address);

		tvRouteBook = (TextView) findViewById(R.id.tv_event_rout_book);

		mLogoImg = (ImageView) findViewById(R.id.event_logo_image);
		mImageProgressView = (ImageProgressView) findViewById(R.id.event_logo_progress_image);
		mLogoText = (TextView) findViewById(R.id.event_logo_text);

		costText = (TextView) findViewById(R.id.event_cost_text);
		cityPrivilegeText = (TextView) findViewById(R.id.tv_event_city_privilege);
		openCheckBox = (CheckBox) findViewById(R.id.event_create_open);

		// Progress and result callbacks from OSS go through this dispatcher on the main looper so
		// they can touch views.
		UIDispatcher = new UIDispatcher(Looper.getMainLooper());
		// The OSS client is built on a background thread using the user's token in the STS URL;
		// ossService stays null until initOss runs there, and upLoadOssImage relies on it being
		// set by then.
		new Thread(() -> {
			stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/auth/oss?ticket="
					+ user.getToken() + "&sm=0";
			OSS oss = OssUtil.getOss(this, stsServer);
			initOss(oss, bucket, displayer);
		}).start();

		mImageProgressView.setDrawText(false);

		noteLayout.setOnClickListener(this);
		costLayout.setOnClickListener(this);
		rlRouteBook.setOnClickListener(this);
		escapeLayout.setOnClickListener(this);
		rlArrange.setOnClickListener(this);
		logoLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		endTime.setOnClickListener(this);
		rlArrangeNormal.setOnClickListener(this);
		startTime.setOnClickListener(this);
		closeEntryTime.setOnClickListener(this);
		rlRankRule.setOnClickListener(this);

		// Requests data whose reply comes back through eventHandler into handData.
		eventService.getActivityTitle();
	}

	/**
	 * 活动标题标签处理
	 */
	private void titleDisposeMethod(String[] strings) {
		// Each label toggles: picking one copies its text into the title and marks it, picking it
		// again clears both; notificationSingle then refreshes the labels for that position.
		labelView.initViews(strings, (list, position) -> {
			if (list.get(position).isSelect()) {
				list.get(position).setSelect(false);
				etEventTitle.setText("");
			} else {
				list.get(position).setSelect(true);
				etEventTitle.setText(list.get(position).getDes());
			}
			labelView.notificationSingle(list, position, list.get(position).isSelect());
		});
		etEventTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the title by hand also unmarks every label, keeping labels and title
				// text in step.
				if (etEventTitle.getText().toString().length() == 0) {
					labelView.all_false();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Edit mode hides the create buttons and the draft save button, then loads the event from
		// the server; privileges are requested only once that reply arrives in handData.
		if (eventId > 0) {
			isEditMode = true;
			isNoteChanged = false;
			isDisclauseChanged = false;
			llCreate.setVisibility(View.GONE);
			llEdit.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.INVISIBLE);
			topBar.setCenterText("修改活动");
			progressDlg = ProgressDialog.show(this, null, "加载中...", true, false);
			eventService.getActivityInfo(eventId, false, true);
		} else {
			// Create mode sends the note and disclaimer after publishing, so both flags start
			// true, and the form is filled from the locally saved draft for this team.
			getTeamPrivilege();
			isEditMode = false;
			isNoteChanged = true;
			isDisclauseChanged = true;
			llEdit.setVisibility(View.GONE);
			btnSave.setVisibility(View.VISIBLE);
			llCreate.setVisibility(View.VISIBLE);

			this.event = ShareUtils.getEvent(this, teamId);
			setViews(this.event);
		}
	}

	/**
	 * OnClick处理函数
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.event_create_arrangement_rl:
				toEventArrangement();
				break;
			case R.id.event_create_arrangement_rl_normal:
				toEventArrangement();
				break;
			case R.id.event_rout_book_rl:
				toRouteBook();
				break;
			case R.id.rl_note:
				toNote();
				break;
			case R.id.event_cost_rl:
				toEventCost();
				break;
			case R.id.event_more_bar_layout:
				updateMoreView();
				break;
			case R.id.event_create_start_rl:
				selectEventStartTime();
				break;
			case R.id.event_create_end_rl:
				selectEventEndTime();
				break;
			case R.id.event_create_sign_in_rl:
				selectEventCloseEntryTime();
				break;
			case R.id.event_logo_layout:
				toChangeEventLogo();
				break;
			case R.id.rl_escape_clause:
				toEscapeClause();
				break;
			case R.id.event_create_rank_rule_rl:
				toEventVirtualPage();
				break;
		}
	}

	/**
	 * inputFlag picks the target field: 1 start, 2 end, 3 sign-up close time; the year limit of 5
	 * bounds the picker around the current year.
	 */
	private void showDateTime(final int inputFlag, Date d) {
		DatePickDialog dialog = new DatePickDialog(this);
		// 设置上下年分限制
		dialog.setYearLimt(5);
		// 设置标题
		dialog.setTitle("选择时间");
		// 设置类型
		dialog.setType(DateType.TYPE_YMDHM);
		// 设置消息体的显示格式，日期格式
		dialog.setMessageFormat("yyyy-MM-dd HH:mm");
		dialog.setStartDate(d);
		dialog.setOnChangeLisener(null);
		// 设置点击确定按钮回调
		dialog.setOnSureLisener(date -> {

			String strDate = DateUtils.date2String(date, simpleDateFormat);
			// Seconds are appended so the text matches the yyyy-MM-dd HH:mm:ss pattern that
			// isEventValid parses; picking 2024 style date and 09:30 yields a string ending in
			// 09:30:00.
			final String time = strDate + ":00";

			if (inputFlag == 1) {
				tvEventStartTime.setText(time);
			} else if (inputFlag == 2) {
				tvEventEndTime.setText(time);
			} else if (inputFlag == 3) {
				tvEventCloseEntryTime.setText(time);
			}
		});
		dialog.show();
	}

	/**
	 * Maps the open checkbox to the policy value sent with the event: checked gives 0, unchecked
	 * gives 1.
	 */
	private int getOpenPolicy() {
		if (openCheckBox.isChecked()) {
			return 0;
		}
		return 1;
	}

	private void setOpenPolicyButton(int openPolicy) {

		// Without the city privilege, or with no quota left, the box is forced off whatever policy
		// the event carries.
		if (cityPrivilege == null || cityPrivilege.getQuotaLeft() <= 0) {
			openCheckBox.setChecked(false);
			return;
		}

		if (openPolicy == 0) {
			openCheckBox.setChecked(true);
		} else {
			openCheckBox.setChecked(false);
		}
	}

	/**
	 * Only a non-empty cover replaces the placeholder text; an empty cover leaves the placeholder
	 * and progress view as they are.
	 */
	private void setCoverImage(Event event) {

		if (!StringUtil.isEmpty(event.getCoverImage())) {
			mLogoText.setVisibility(View.GONE);
			GlideUtil.loadImageView(this, event.getCoverImage(), mLogoImg);
			mImageProgressView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called from the radio listeners; styles 1 to 6 show the regular route fields, while
	 * event_type_7 sets 13 and switches to the virtual layout.
	 */
	private void setEventStyle(int id) {

		switch (id) {
			case R.id.event_type_1:
				eventStyle = 1;
				updateNotVirtual();
				break;
			case R.id.event_type_2:
				eventStyle = 2;
				updateNotVirtual();
				break;
			case R.id.event_type_3:
				eventStyle = 3;
				updateNotVirtual();
				break;
			case R.id.event_type_4:
				eventStyle = 4;
				updateNotVirtual();
				break;
			case R.id.event_type_5:
				eventStyle = 5;
				updateNotVirtual();
				break;
			case R.id.event_type_6:
				eventStyle = 6;
				updateNotVirtual();
				break;
			case R.id.event_type_7:
				eventStyle = 13;
				updateVirtual();
				break;
		}
	}

	/**
	 * Shows route, address, leader, cost and route book fields and hides the ranking rule;
	 * checkOutTime then refreshes the open checkbox and city privilege text, and any exception it
	 * throws is only printed.
	 */
	private void updateNotVirtual() {
		llRouteLine.setVisibility(View.VISIBLE);
		rlArrange.setVisibility(View.GONE);
		rlArrangeNormal.setVisibility(View.VISIBLE);
		rlRankRule.setVisibility(View.GONE);
		costLayout.setVisibility(View.VISIBLE);
		llAssemblyAddress.setVisibility(View.VISIBLE);
		llEventContactName.setVisibility(View.VISIBLE);
		llEventContactPhone.setVisibility(View.VISIBLE);
		rlRouteBook.setVisibility(View.VISIBLE);
		try {
			checkOutTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The mirror of updateNotVirtual: hides the fields a virtual ride does not use and shows the
	 * ranking rule row, then checks the virtual privilege period.
	 */
	private void updateVirtual() {

		llRouteLine.setVisibility(View.GONE);
		rlArrange.setVisibility(View.VISIBLE);
		rlArrangeNormal.setVisibility(View.GONE);
		rlRankRule.setVisibility(View.VISIBLE);
		costLayout.setVisibility(View.GONE);
		llAssemblyAddress.setVisibility(View.GONE);
		llEventContactName.setVisibility(View.GONE);
		llEventContactPhone.setVisibility(View.GONE);
		rlRouteBook.setVisibility(View.GONE);

		try {
			checkOutTimeVirtual();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears all groups first so only one button ends up checked; checking then fires a group
	 * listener, which runs setEventStyle and updates the layout.
	 */
	private void setEventRadioChecked(int eventStyle) {
		eventStyleGroupView1.clearCheck();
		eventStyleGroupView2.clearCheck();
		eventStyleGroupView3.clearCheck();

		switch (eventStyle) {
			case 1:
				this.eventStyle = 1;
				eventStyleGroupView1.check(R.id.event_type_1);
				break;
			case 2:
				this.eventStyle = 2;
				eventStyleGroupView1.check(R.id.event_type_2);
				break;
			case 3:
				this.eventStyle = 3;
				eventStyleGroupView2.check(R.id.event_type_3);
				break;
			case 4:
				this.eventStyle = 4;
				eventStyleGroupView2.check(R.id.event_type_4);
				break;
			case 5:
				this.eventStyle = 5;
				eventStyleGroupView1.check(R.id.event_type_5);
				break;
			case 6:
				this.eventStyle = 6;
				eventStyleGroupView2.check(R.id.event_type_6);
				break;
			case 13:
				this.eventStyle = 13;
				eventStyleGroupView3.check(R.id.event_type_7);
				break;
		}
		// For style 13 the rule label is rebuilt from the event: 0 score, 1 distance, 10 riding
		// days (also restoring minDistance), anything else prompts to choose.
		if (this.eventStyle == 13) {
			scoreBy = event.getScoreBy();
			if (scoreBy == 0) {
				tvEventRankRule.setText("得分");
			} else if (scoreBy == 1) {
				tvEventRankRule.setText("距离");
			} else if (scoreBy == 10) {
				minDistance = event.getRecordRequireDistance();
				tvEventRankRule.setText("骑行天数");
			} else {
				tvEventRankRule.setText("请选择");
			}
		}
	}

	/**
	 * Opens the picker at the time already shown, or at now when the field is empty.
	 */
	private void selectEventStartTime() {

		String time = tvEventStartTime.getText().toString();
		Date date;
		if (!StringUtil.isEmpty(time)) {
			date = DateUtils.string2Date(time);
			showDateTime(1, date);
		} else {
			date = new Date();
			showDateTime(1, date);
		}
	}

	private void selectEventEndTime() {

		String time = tvEventEndTime.getText().toString();
		Date date;
		if (!StringUtil.isEmpty(time)) {
			date = DateUtils.string2Date(time);
			showDateTime(2, date);
		} else {
			date = new Date();
			showDateTime(2, date);
		}
	}

	/**
	 * In edit mode the close time can only be changed while the settlement flag is exactly NO; an
	 * empty or any other value shows the settled popup above the cost row instead.
	 */
	private void selectEventCloseEntryTime() {

		if (eventId > 0) {
			if (StringUtil.isEmpty(event.getHasBeenSettlemented())) {
				initNormalPopupIfNeed("活动已结算，不能修改活动的报名截止时间。");
				mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
				mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
				mNormalPopup.show(costLayout);
			} else if ("NO".equals(event.getHasBeenSettlemented())) {
				String time = tvEventCloseEntryTime.getText().toString();
				Date date;
				if (!StringUtil.isEmpty(time)) {
					date = DateUtils.string2Date(time);
					showDateTime(3, date);
				} else {
					date = new Date();
					showDateTime(3, date);
				}
			} else {
				initNormalPopupIfNeed("活动已结算，不能修改活动的报名截止时间。");
				mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
				mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
				mNormalPopup.show(costLayout);
			}
		} else {
			String time = tvEventCloseEntryTime.getText().toString();
			Date date;
			if (!StringUtil.isEmpty(time)) {
				date = DateUtils.string2Date(time);
				showDateTime(3, date);
			} else {
				date = new Date();
				showDateTime(3, date);
			}
		}
	}

	/** 改变界面 **/
	private void updateMoreView() {

		// Toggles the optional settings area and flips the arrow icon to match its new state.
		if (expandView.isExpand()) {
			expandView.collapse();
			imgMoreSet.setImageDrawable(getResources().getDrawable(R.drawable.service_arrow_down));
		} else {
			expandView.expand();
			imgMoreSet.setImageDrawable(getResources().getDrawable(R.drawable.service_arrow_up));
		}
	}

	/**
	 * 跳转到虚拟活动排名规则设置界面
	 * */
	private void toEventVirtualPage() {
		// Passes the current rule so the rule screen opens on it; its result comes back under
		// ACTION_CODE_EVENT_VIRTUAL.
		Intent intent = new Intent(this, EventVirtualRuleActivity.class);
		Bundle b = new Bundle();
		b.putInt("scoreBy", scoreBy);
		b.putLong("minDistance", minDistance);

		intent.putExtras(b);

		startActivityForResult(intent, ACTION_CODE_EVENT_VIRTUAL);
	}

	/**
	 * Fills the form from an event; getStyle must hold an integer string or Integer.valueOf
	 * throws. Route, address, leader, route book and cost are only shown for styles below 13.
	 */
	public void setViews(Event event) {

		etEventTitle.setText(event.getTitle());

		setEventRadioChecked(Integer.valueOf((event.getStyle())));

		tvEventStartTime.setText(event.getStartTime());
		tvEventEndTime.setText(event.getEndTime());
		tvEventCloseEntryTime.setText(event.getClosingEntryTime());

		if (eventStyle < 13) {
			etEventRouteLine.setText(event.getContent());
			etAssemblyAddress.setText(event.getAssemblyAddress());
			etContactName.setText(event.getContactName1());
			etContactPhone.setText(event.getContactPhone1());
			tvRouteBook.setText(StringUtil.isEmpty(event.getRoutebookName()) ? "设置路书" : event.getRoutebookName());
			if (event.getCostFen() != null && event.getCostFen() > 0) {
				// Cost is stored in fen and shown in yuan, so 1250 fen shows as 12.5.
				String costString = "付费：" + (event.getCostFen() / 100.0) + "(￥)";
				costText.setText(costString);
			} else {
				costText.setText("免费");
			}

		}
		// requires holds one digit per checked sign-up item, the reverse of getRequiresFromViews:
		// "13" checks the first and third boxes.
		contact1View.setChecked(event.getRequires().contains("1"));
		contact2View.setChecked(event.getRequires().contains("2"));
		contact3View.setChecked(event.getRequires().contains("3"));
		contact4View.setChecked(event.getRequires().contains("4"));
		// A quota of 0 or less leaves the quota field empty.
		if (!StringUtil.isEmpty(event.getQuota()) && Integer.parseInt(event.getQuota()) > 0) {
			quotaEdit.setText(event.getQuota());
		}
		setOpenPolicyButton(event.getOpenPolicy());

		setCoverImage(event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only a picked image whose path contains the share folder segment is deleted when the
		// screen goes away; other picked files are left in place.
		if (!StringUtil.isEmpty(upLoadPic) && upLoadPic.contains("/blackbird/share/")) {
			File f = new File(upLoadPic);
			if (f.exists()) {
				f.delete();
			}
		}

	}

	public void btnBack(View v) {
		quitEdit();
	}

	/**
	 * Saves the form as a local draft for this team without validation; initData restores it in
	 * create mode.
	 */
	public void saveEvent(View v) {
		saveEventFromView();
		ShareUtils.saveEvent(this, event);
		showShortToast("已保存");
	}

	/**
	 * 活动保险规则
	 * */
	public void activityPolicy(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "file:///android_asset/activityPolicy.html");
		this.startActivity(intent);
	}

	/**
	 * 发布活动
	 */
	public void publishEvent(View v) {
		// Publishing reads the form, checks the network and validates before starting the chain;
		// isInfoUpdateFinished is reset so the event info step runs again.
		updateEventFromView();
		if (!NetUtil.isConnectInternet(this)) {
			showShortToast("请连接网络后发布活动");
		} else {
			if (isEventValid()) {
				isInfoUpdateFinished = false;
				checkNetworkTask();
			}
		}
	}

	/**
	 * (修改)发布活动
	 */
	public void updateEvent(View v) {
		// Same path as publishEvent; checkNetworkTask chooses update instead of publish from
		// isEditMode.
		updateEventFromView();
		if (!NetUtil.isConnectInternet(this)) {
			showShortToast("请连接网络后修改活动");
		} else {
			if (isEventValid()) {
				isInfoUpdateFinished = false;
				checkNetworkTask();
			}
		}
	}

	public void cancelEvent(View v) {

		// Confirming shows a blocking dialog and asks the server to cancel; handData finishes with
		// ACTION_RESULT_CANCEL on success.
		new QMUIDialog.MessageDialogBuilder(this)
				.setTitle("提示")
				.setMessage("确定要取消该活动吗?")
				.addAction("取消", (dialog, i) -> dialog.dismiss())
				.addAction(0, "确定", 2, (dialog, i) -> {
					dialog.dismiss();

					progressDlg = ProgressDialog.show(this, null, "请等待...", true, false);
					eventService.cancelActivity(event.getActivityId());

				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through the exit confirmation; any other key returns false here without
		// reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitEdit();
			return true;
		}
		return false;
	}

	private void quitEdit() {

		new QMUIDialog.MessageDialogBuilder(this)
				.setTitle("提示")
				.setMessage("确定退出编辑活动?")
				.addAction("取消", (dialog, i) -> dialog.dismiss())
				.addAction(0, "确定", 2, (dialog, i) -> {
					dialog.dismiss();

					setResult(Activity.RESULT_CANCELED);
					finish();

				}).show();
	}

	/**
	 * 跳转到编辑路书
	 */
	private void toRouteBook() {

		Intent intent = new Intent();
		// The route book screen's reply comes back under ACTION_CODE_ROUTE_BOOK with the chosen
		// routeBookName.
		intent.putExtra("isRiding", true);
		intent.setClass(this, RouteBookActivity.class);

		startActivityForResult(intent, ACTION_CODE_ROUTE_BOOK);
	}

	/**
	 * 跳转到注意事项的长文本编辑页面
	 */
	private void toNote() {

		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("code", TO_NOTE_CODE);
		bundle.putString("title", "注意事项");

		// In edit mode the editor gets the event id and a network source with empty text, while in
		// create mode it gets the local note text and no id.
		if (isEditMode) {
			bundle.putString("sourceType", "network");
			bundle.putString("text", "");
			bundle.putString("id", String.valueOf(event.getActivityId()));
		} else {
			bundle.putString("sourceType", "local");
			bundle.putString("text", event.getNote());
			bundle.putString("id", "");
		}

		intent.putExtras(bundle);
		intent.setClass(this, LongTextEditActivity.class);

		// Shares request code 2000 with toEscapeClause; onActivityResult uses the returned code
		// extra to tell them apart.
		startActivityForResult(intent, 2000);
	}

	/**
	 * 跳转到免责声明的长文本编辑页面
	 */
	private void toEscapeClause() {

		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("code", TO_ESCAPE_CODE);
		bundle.putString("title", "免责声明");

		// Same split as toNote: network source with the event id when editing, local disclaimer
		// text otherwise.
		if (isEditMode) {
			bundle.putString("sourceType", "network");
			bundle.putString("text", "");
			bundle.putString("id", String.valueOf(event.getActivityId()));
		} else {
			bundle.putString("sourceType", "local");
			bundle.putString("text", event.getEscapeClause());
			bundle.putString("id", "");
		}

		intent.putExtras(bundle);
		intent.setClass(this, LongTextEditActivity.class);

		startActivityForResult(intent, 2000);
	}

	/**
	 * 跳转到付费页
	 */
	private void toEventCost() {
		// Editing never opens the cost page: a paid event cannot change its amount and a free one
		// cannot become paid; each case just shows a popup.
		if (eventId > 0 && event.getCostFen() > 0) {
			initNormalPopupIfNeed("不能修改付费活动的金额");
			mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
			mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
			mNormalPopup.show(costLayout);

		} else if (eventId > 0) {
			initNormalPopupIfNeed("免费活动不能修改为付费活动");
			mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
			mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
			mNormalPopup.show(costLayout);
		} else {

			// In create mode the cost page opens only when the charge privilege exists and has
			// quota left.
			if (chargePrivilege == null || chargePrivilege.getQuotaLeft() <= 0) {
				initNormalPopupIfNeed("您的车队没有开通活动收费特权");
				mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
				mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
				mNormalPopup.show(costLayout);
			} else {
				Intent intent = new Intent(this, EventCostActivity.class);
				intent.putExtra("money", event.getCostFen());
				startActivityForResult(intent, ACTION_CODE_COST);
			}
		}
	}

	/**
	 * 跳转到修改活动图片的选择页面
	 */
	private void toChangeEventLogo() {
		// The crop engine gets the screen width, a height of 200dp and a quarter of the width; on
		// a 1080-pixel screen the quarter is 270.
		int screenWidth = ScreenUtil.getScreenWidth(this);
		int screenHeight = ScreenUtil.dip2px(this, 200);

		int quarterWidth = screenWidth / 4;

		PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(new PictureSelectorStyle()) // 主题样式(不设置为默认样式)
				                                    .setSelectionMode(SelectModeConfig.SINGLE) // 单选
				                                    .setImageEngine(GlideEngine.createGlideEngine())
				                                    .setImageSpanCount(4) // 每行显示个数
				                                    .isPreviewImage(true) // 是否可预览图片
				                                    .isDisplayCamera(true) // 是否显示拍照按钮
				                                    .setPermissionsInterceptListener(new CameraPermissionListener()) // 动态权限拦截
				                                    .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)) // 拍照保存图片文件夹
				                                    .setCropEngine(new ImageFileCropEngine(screenWidth, screenHeight, quarterWidth, screenHeight)) // 裁剪功能
				                                    .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) // 压缩功能
				                                    .setSandboxFileEngine(new MeSandboxFileEngine()) // 处理沙盒资源
				                                    .isGif(false) // 是否显示gif素材
				                                    .isFilterSizeDuration(true).forResult(ACTION_CODE_IMAGE_LOGO);
	}

	/**
	 * 跳转到编辑活动安排
	 */
	private void toEventArrangement() {

		Intent intent = new Intent(this, EventArrangementActivity.class);
		// Passes the current schedule only when there is one, so an empty event opens a blank
		// editor.
		if (!StringUtil.isEmpty(event.getSchedule())) {
			intent.putExtra("arrangement", event.getSchedule());
		}
		startActivityForResult(intent, ACTION_CODE_ARRANGEMENT);
	}

	/**
	 * Receives every reply from both services; it holds the activity weakly and drops replies once
	 * the activity is gone or finishing.
	 */
	MyHandler eventHandler = new MyHandler(this);

	private static class MyHandler extends Handler {

		private final WeakReference<EventCreateActivity> mWeakReference;

		public MyHandler(EventCreateActivity activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			EventCreateActivity mActivity = mWeakReference.get();
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			// Any reply closes both kinds of loading dialog first, so each step shows its own
			// dialog again if it continues.
			if (mActivity.progressDlg != null) {
				mActivity.progressDlg.dismiss();
			}
			mActivity.closeCustomLoadingDialog();
			String resp = (String) msg.obj;

			// A null reply means the request produced no body; only a toast is shown and the chain
			// stops there.
			if (resp == null) {
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();

			} else {
				mActivity.handData(resp);
			}
		}
	}

	private ImageView mLogoImg;
	private TextView mLogoText;

	/**
	 * Dispatches a service reply by its func field; any JSON error or missing key is caught and
	 * logged, which quietly stops the current step.
	 */
	private void handData(String resp) {
		try {
			JSONObject resultJson = new JSONObject(resp);
			String status = resultJson.getString("status");
			String func = resultJson.getString("func");
			if ("publishActivity".equals(func)) { // 创建活动
				if ("ok".equals(status)) {
					// activityId arrives as a string; it must be stored before the note and
					// disclaimer steps, which send it.
					String activityId = (String) resultJson.get("activityId");
					event.setActivityId(Integer.valueOf(activityId));
					isInfoUpdateFinished = true;
					checkNetworkTask();
				} else {
					if (resultJson.has("message")) {
						String message = resultJson.getString("message");
						if (!StringUtil.isEmpty(message)) {
							showShortToast(message);
						} else {
							showShortToast("创建活动失败");
						}
					} else {
						showShortToast("创建活动失败");
					}
				}
			} else if ("updateActivityInfo".equals(func)) { // 修改活动信息
				if ("ok".equals(status)) {
					isInfoUpdateFinished = true;
					checkNetworkTask();
				} else {
					showShortToast("修改活动失败");
				}
			} else if ("updateActivityNote".equals(func)) { // 修改活动注意事项
				// A failed note or disclaimer update still closes the screen, but
				// finishedReturn(false) tells the user some info was not saved.
				if ("ok".equals(status)) {
					isNoteChanged = false;
					checkNetworkTask();
				} else {
					finishedReturn(false);
				}
			} else if ("updateActivityEscapeDisclause".equals(func)) { // 修改活动免责声明
				if ("ok".equals(status)) {
					isDisclauseChanged = false;
					checkNetworkTask();
				} else {
					finishedReturn(false);
				}

			} else if ("getActivityInfo".equals(func)) { // for 编辑模式时，获取活动详情
				if ("ok".equals(status)) {
					JSONObject eventInfo = resultJson.getJSONObject("activityInfo");
					// The event is shown before privileges are requested because
					// toNextPrivilegeView reads the loaded event's style and open policy.
					this.event = EventCreator.parseFramJSON(eventInfo);
					setViews(this.event);
					getTeamPrivilege();
				} else {
					showShortToast("获取活动失败");
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			} else if ("getTeamRefPrivilege".equals(func)) {

				if ("ok".equals(status)) {
					LogUtil.e("sss", resp);
					// The reply key is read exactly as spelled here; entries the creator cannot
					// parse are skipped, and an empty list or failed status still runs
					// toNextPrivilegeView so the style and open options get set.
					JSONArray teamPrivilegesJson = resultJson.getJSONArray("teamRefPrivilegs");
					if (teamPrivilegesJson != null && teamPrivilegesJson.length() > 0) {

						List<TeamPrivilege> teamPrivileges = new ArrayList<>();
						for (int i = 0; i < teamPrivilegesJson.length(); i++) {
							TeamPrivilege teamPrivilege = TeamPrivilegeCreator.jsonToObject(teamPrivilegesJson.getJSONObject(i));
							if (teamPrivilege != null) {
								teamPrivileges.add(teamPrivilege);
							}
						}
						toUpdatePrivilegeView(teamPrivileges);
					} else {
						toNextPrivilegeView();
					}
				} else {
					toNextPrivilegeView();
				}

			} else if ("cancelActivity".equals(func)) {
				if ("ok".equals(status)) {
					// 设置活动已取消
					setResult(ACTION_RESULT_CANCEL);
					finish();
				} else {
					showShortToast("取消失败");
				}
			} else if ("getActivityTopics".equals(func)) {
				if ("ok".equals(status)) {
					String activityTopics = resultJson.getString("activityTopics");
					try {
						// Topics come as one comma-separated string; splitting "a,b,c" gives three
						// labels, and an empty string adds no labels.
						if (activityTopics.length() > 0) {
							String[] strings = activityTopics.split(",");
							if (strings.length > 0) {
								String[] strings_1 = new String[strings.length];
								for (int i = 0; i < strings.length; i++) {
									strings_1[i] = strings[i];
								}
								titleDisposeMethod(strings_1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "parse event info error!", e);
		}

	}

	private CheckBox contact1View;
	private CheckBox contact2View;
	private CheckBox contact3View;
	private CheckBox contact4View;
	private CheckBox insuranceCheckBox;

	/**
	 * OSS 上传图片需要的字段
	 */
	ImageDisplayer displayer;
	OssService ossService;

	/**
	 * upLoadPic is the local path of the last picked cover; ossImagePath is the object key of the
	 * latest upload, read by ossHandler on success.
	 */
	private String stsServer;
	private String bucket = "image-ibike";
	private String ossImagePath = null;
	private String upLoadPic = "";

	/** UIDispatcher主要用于UI线程的消息切换 */
	private UIDispatcher UIDispatcher;

	/**
	 * ProgressCallbackFactory用来产生上传进度回调，回调需要使用外部类的成员变量(如：UIDispatcher)
	 */
	private class ProgressCallbackFactory<T> {
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(T request, final long currentSize, final long totalSize) {
					// Percent uses integer math: 512 of 2048 bytes gives 25.
					final int percent = (int) (100 * currentSize / totalSize);
					addCallback(() -> mImageProgressView.setProgress(percent));
					super.onProgress(request, currentSize, totalSize);
				}
			};
		}
	}

	/**
	 * Runs after each upload ends: success turns ossImagePath into a full image URL on the event
	 * and, if the upload was part of publish or update, sends that request next; operateType is
	 * reset so it runs once.
	 */
	private Handler ossHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == OSS_UPLOAD_RECORD_IMAGE_SUCCESS) {
				mImageProgressView.setDrawText(false);

				if (!StringUtil.isEmpty(ossImagePath)) {
					event.setCoverImage(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath);
				}

				if (operateType == 1) {
					operateType = -1;
					eventService.publishActivity(event);
				} else if (operateType == 2) {
					operateType = -1;
					eventService.updateActivityInfo(event);
				}

			} else if (msg.what == OSS_UPLOAD_RECORD_IMAGE_FAIL) {
				mImageProgressView.setProgress(0);
				mImageProgressView.setDrawText(false);

				// On failure the cover falls back to the local path, which has no http, so the
				// next publish attempt uploads it again.
				event.setCoverImage(upLoadPic);

				if (operateType == 1) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
					operateType = -1;
					showShortToast("发布失败");
				} else if (operateType == 2) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
					operateType = -1;
					showShortToast("修改失败");
				}

			}
		}
	};

	private void initOss(OSS oss, String bucketName, ImageDisplayer displayer) {
		ossService = new OssService(oss, bucketName, displayer);
	}

	// 1.发布活动 2，修改活动 -1 ，无操作
	int operateType = -1;

	/**
	 * operateType says why the upload runs: 1 publish, 2 update, -1 a cover just picked. The key
	 * is stream/, the year and month as six digits, then account id and millis, so account 42 at
	 * millis 1000 gives 42_1000.jpg in that month folder.
	 */
	private void upLoadOssImage() {

		@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMM", Locale.getDefault());
		String monthstr = df.format(new Date());
		long afterTime = System.currentTimeMillis(); // UTC时间
		String recordUrl = "stream/" + monthstr + "/" + user.getAccountid() + "_" + afterTime + ".jpg";
		ossImagePath = recordUrl;
		LogUtil.e("ossImagePath", ossImagePath);
		if (operateType != -1) {

			// For publish or update the cover path is uploaded only if it is a file on disk;
			// otherwise the event is sent with the cover as it stands.
			if (new File(event.getCoverImage()).exists()) {
				UICallback<PutObjectRequest, PutObjectResult> callback = getPutCallback();
				ossService.asyncPutImage(recordUrl, event.getCoverImage(), callback, new ProgressCallbackFactory<PutObjectRequest>().get());

			} else {
				if (operateType == 1) {
					eventService.publishActivity(event);
				} else if (operateType == 2) {
					eventService.updateActivityInfo(event);
				}
			}

		} else {
			// A freshly picked cover is uploaded right away; when the file is missing nothing
			// happens and the cover stays unset.
			if (new File(upLoadPic).exists()) {
				UICallback<PutObjectRequest, PutObjectResult> callback = getPutCallback();
				ossService.asyncPutImage(recordUrl, upLoadPic, callback, new ProgressCallbackFactory<PutObjectRequest>().get());
			}
		}

	}

	/**
	 * Both outcomes are forwarded to ossHandler as messages, so the follow-up work runs on the
	 * main thread in one place.
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				addCallback(() -> {
					Message message = Message.obtain();
					message.what = EventCreateActivity.OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
					ossHandler.sendMessage(message);

				}, null);
				super.onSuccess(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				addCallback(null, () -> {

					Message message = Message.obtain();
					message.what = EventCreateActivity.OSS_UPLOAD_RECORD_IMAGE_FAIL;
					ossHandler.sendMessage(message);

				});
				super.onFailure(request, clientExcepion, serviceException);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips every branch and the super call alike.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == ACTION_CODE_ROUTE_BOOK) {

				if (data == null) {
					return;
				}
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String routeBookName = bundle.getString("routeBookName");
				String localRouteFilePath = RouteBookHelper.convertRbkToRbx(Constants.getBlackBirdDir(Constants.BlackBirdDirType.BOOK) + routeBookName);
				String routbookName = RouteBookHelper.getRoutbookName(localRouteFilePath);
				tvRouteBook.setText(routbookName);
				event.setRoutebookUrl(localRouteFilePath);
				event.setRoutebookName(routbookName);
			} else if (requestCode == 2000) {
				// Shared result for the note and disclaimer editors; setting the matching flag
				// makes checkNetworkTask send that text after the event info.
				Bundle b = data.getExtras();
				if (b != null) {
					String code = b.getString("code");
					String text = b.getString("text");
					if (!StringUtil.isEmpty(code)) {
						if (code.equals(TO_NOTE_CODE)) {

							isNoteChanged = true;
							event.setNote(text);
						} else if (code.equals(TO_ESCAPE_CODE)) {

							isDisclauseChanged = true;
							event.setEscapeClause(text);
						}
					}
				}
			} else if (requestCode == ACTION_CODE_IMAGE_LOGO) {

				if (resultCode == RESULT_OK) {
					List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
					if (selectList.size() > 0) {
						LocalMedia localMedia = selectList.get(0);

						// The compressed copy is used when one exists, otherwise the sandbox copy.
						if (localMedia.isCompressed() && !StringUtil.isEmpty(localMedia.getCompressPath())) {
							upLoadPic = localMedia.getCompressPath();
						} else {
							upLoadPic = localMedia.getSandboxPath();
						}
						GlideUtil.loadImageView(this, upLoadPic, mLogoImg);
						mLogoText.setVisibility(View.GONE);

						// Online, the cover uploads at once; offline, the local path is kept and
						// publishing uploads it later.
						if (NetUtil.isConnectInternet(this)) {
							mImageProgressView.setDrawText(true);
							upLoadOssImage();
						} else {
							event.setCoverImage(upLoadPic);
						}
					}
				}


			} else if (requestCode == ACTION_CODE_ARRANGEMENT) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String arrangement = bundle.getString("arrangement");
						event.setSchedule(arrangement);
						// The image list is rebuilt from the new schedule HTML each time.
						parseArrangement(arrangement);
					}
				}
			} else if (requestCode == ACTION_CODE_COST) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						double money = bundle.getDouble("money");
						// Yuan are stored as whole fen, rounded to the nearest fen: 12.5 becomes 1250,
						// and 1250 / 100.0 shows as 12.5.
						int costFen = (int) Math.round(money * 100);
						event.setCostFen(costFen);
						// cost keeps the entered yuan as text next to the fen value.
						event.setCost("" + money);
						if (costFen > 0) {
							String costString = "付费" + (event.getCostFen() / 100.0) + "(￥)";
							costText.setText(costString);
						} else {
							costText.setText("免费");
						}
					}
				}

			} else if (requestCode == ACTION_CODE_EVENT_VIRTUAL) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// Rule values go both to the fields used by isEventValid and to the event,
						// with labels set as in setEventRadioChecked.
						scoreBy = bundle.getInt("scoreBy");
						minDistance = bundle.getLong("minDistance");
						if (scoreBy == 0) {
							tvEventRankRule.setText("得分");
						} else if (scoreBy == 1) {
							tvEventRankRule.setText("距离");
						} else if (scoreBy == 10) {
							tvEventRankRule.setText("骑行天数");
						} else {
							tvEventRankRule.setText("请选择");
						}

						event.setScoreBy(scoreBy);
						event.setRecordRequireDistance(minDistance);

					}
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Collects the src of every img element in the schedule HTML into albums, using the same URL
	 * for preview and full photo; two images give two albums and no image gives an empty list.
	 */
	private void parseArrangement(String arrangement) {
		Document doc = Jsoup.parse(arrangement);
		Elements eles = doc.getAllElements();

		ArrayList<Album> albums = new ArrayList<>();

		Iterator<Element> eleList = eles.iterator();

		while (eleList.hasNext()) {
			Element el = eleList.next();
			String imageUrl;
			String name = el.nodeName();
			if ("img".equals(name)) {
				imageUrl = el.select("img").attr("src");
				Album al = new Album();
				al.setPhotoPreUrl(imageUrl);
				al.setPhotoUrl(imageUrl);
				albums.add(al);
			}
		}
		event.setAlbums(albums);
	}

	/**
	 * Copies the form into the event before validation; unlike saveEventFromView it keeps fields
	 * of the other style, which isEventValid blanks once the checks pass.
	 */
	private void updateEventFromView() {
		event.setTitle(etEventTitle.getText().toString());
		event.setStyle(String.valueOf(eventStyle));
		event.setContent(etEventRouteLine.getText().toString());
		event.setAssemblyAddress(etAssemblyAddress.getText().toString());
		// An empty or "0" quota defaults to 100; a positive number typed in the field then
		// overrides it.
		if (StringUtil.isEmpty(event.getQuota()) || "0".equals(event.getQuota())) {
			event.setQuota("100");
		}
		String quota = quotaEdit.getText().toString().trim();
		// More than 9 digits would not fit an int; such a quota keeps the previous value too.
		if (!StringUtil.isEmpty(quota) && quota.length() <= 9) {
			int num = Integer.parseInt(quota);
			if (num > 0) {
				event.setQuota(String.valueOf(num));
			}

		}
		// costFen must not be null because isEventValid compares it with 0.
		if (event.getCostFen() == null) {
			event.setCostFen(0);
		}
		event.setStartTime(tvEventStartTime.getText().toString());
		event.setEndTime(tvEventEndTime.getText().toString());
		event.setClosingEntryTime(tvEventCloseEntryTime.getText().toString());
		event.setContactName1(etContactName.getText().toString());
		event.setContactPhone1(etContactPhone.getText().toString());
		event.setRequires(getRequiresFromViews());
		event.setOpenPolicy(getOpenPolicy());

		// Normalizes a missing cover to an empty string so checkNetworkTask sends the event
		// without uploading.
		if (StringUtil.isEmpty(event.getCoverImage())) {
			event.setCoverImage("");
		}

	}

	/**
	 * Draft version of updateEventFromView: it blanks the fields the chosen style does not use
	 * right away, since no validation runs before saving.
	 */
	private void saveEventFromView() {

		event.setTitle(etEventTitle.getText().toString());

		event.setStyle(String.valueOf(eventStyle));

		if (eventStyle == 13) {
			event.setContent("");
			event.setAssemblyAddress("");
			event.setContactName1("");
			event.setContactPhone1("");
			event.setContactName2("");
			event.setContactPhone2("");
			event.setCostFen(0);
			event.setRoutebookName("");
			event.setRoutebookUrl("");
		} else {
			event.setContent(etEventRouteLine.getText().toString());
			event.setAssemblyAddress(etAssemblyAddress.getText().toString());

			event.setContactName1(etContactName.getText().toString());
			event.setContactPhone1(etContactPhone.getText().toString());
			event.setScoreBy(-1);
			event.setRecordRequireDistance(0L);
			if (event.getCostFen() == null) {
				event.setCostFen(0);
			}
		}

		if (StringUtil.isEmpty(event.getQuota()) || "0".equals(event.getQuota())) {
			event.setQuota("100");
		}
		String quota = quotaEdit.getText().toString().trim();
		// More than 9 digits would not fit an int; such a quota keeps the previous value too.
		if (!StringUtil.isEmpty(quota) && quota.length() <= 9) {
			int num = Integer.parseInt(quota);
			if (num > 0) {
				event.setQuota(String.valueOf(num));
			}

		}

		event.setStartTime(tvEventStartTime.getText().toString());
		event.setEndTime(tvEventEndTime.getText().toString());
		event.setClosingEntryTime(tvEventCloseEntryTime.getText().toString());
		event.setRequires(getRequiresFromViews());
		event.setOpenPolicy(getOpenPolicy());

		if (StringUtil.isEmpty(event.getCoverImage())) {
			event.setCoverImage("");
		}

	}

	/**
	 * Checks required fields and lengths first, then the time order, then the style-specific
	 * rules; the first failing check shows a toast and returns false.
	 */
	private boolean isEventValid() {
		if (StringUtil.isEmpty(event.getTitle())) {
			showShortToast("标题不能为空");
			return false;
		}
		if (event.getTitle().length() > 100) {
			showShortToast("活动标题不能超过100字");
			return false;
		}
		if (eventStyle != 13 && StringUtil.isEmpty(event.getContent())) {
			showShortToast("路线不能为空");
			return false;
		}
		if (StringUtil.isEmpty(event.getStartTime())) {
			showShortToast("开始时间不能为空");
			return false;
		}
		if (StringUtil.isEmpty(event.getEndTime())) {
			showShortToast("结束时间不能为空");
			return false;
		}
		if (StringUtil.isEmpty(event.getClosingEntryTime())) {
			showShortToast("报名截止时间不能为空");
			return false;
		}
		// The texts are parsed with seconds; values come from showDateTime or the loaded event in
		// this format.
		Date start = TimeUtil.stringToDate(event.getStartTime(), "yyyy-MM-dd HH:mm:ss");
		Date end = TimeUtil.stringToDate(event.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		Date closeEntry = TimeUtil.stringToDate(event.getClosingEntryTime(), "yyyy-MM-dd HH:mm:ss");

		Date now = new Date();

		if (now.getTime() > start.getTime()) {
			showShortToast("开始时间必须大于当前时间");
			return false;
		}
		if (now.getTime() > end.getTime()) {
			showShortToast("结束时间必须大于当前时间");
			return false;
		}
		// Only a new event must close sign-up in the future; an edited one may keep a past close
		// time.
		if (eventId < 1 && now.getTime() > closeEntry.getTime()) {
			showShortToast("报名截止时间必须大于当前时间");
			return false;
		}

		// Paid events must close sign-up no later than the start.
		if (event.getCostFen() > 0 && closeEntry.getTime() > start.getTime()) {
			showShortToast("报名截止时间不能晚于开始时间");
			return false;
		}

		if (closeEntry.getTime() > end.getTime()) {
			showShortToast("报名截止时间不能晚于活动结束时间");
			return false;
		}

		if (start.getTime() > end.getTime()) {
			showShortToast("活动结束时间不能早于活动开始时间");
			return false;
		}

		// 发布活动限制
		Calendar cal = Calendar.getInstance();
		// Start must be earlier than the same moment one month from now.
		cal.add(Calendar.MONTH, 1);
		if (start.getTime() >= cal.getTimeInMillis()) {
			showShortToast("不能发布1个月后的活动！");
			return false;
		}
		// 30 days in milliseconds is 2,592,000,000, beyond the int range, so the long suffix keeps
		// the product from overflowing.
		if (start.getTime() + 30L * 24 * 3600 * 1000 < end.getTime()) {
			showShortToast("活动持续时间不能超过30天");
			return false;
		}

		// A virtual ride needs a ranking rule and, for riding days, a positive minimum distance;
		// the fields it does not use are cleared so they are not sent.
		if (eventStyle == 13) {
			if (scoreBy < 0) {
				showShortToast("请设置排名规则");
				return false;
			}
			if (scoreBy == 10 && minDistance <= 0) {
				showShortToast("请设置排名规则中的最少骑行公里数");
				return false;
			}
			event.setContent("");
			event.setAssemblyAddress("");
			event.setContactName1("");
			event.setContactPhone1("");
			event.setContactName2("");
			event.setContactPhone2("");
			event.setCostFen(0);
			event.setRoutebookName("");
			event.setRoutebookUrl("");

		} else {
			if (StringUtil.isEmpty(event.getAssemblyAddress())) {
				showShortToast("集合地点不能为空");
				return false;
			}
			if (StringUtil.isEmpty(event.getContactName1())) {
				showShortToast("领队姓名不能为空");
				return false;
			}
			if (StringUtil.isEmpty(event.getContactPhone1())) {
				showShortToast("领队电话不能为空");
				return false;
			}

			if (event.getContent().length() > 100) {
				showShortToast("活动路线不能超过100字");
				return false;
			}

			if (event.getAssemblyAddress().length() > 100) {
				showShortToast("集合地点不能超过100字");
				return false;
			}
			if (event.getContactName1().length() > 15) {
				showShortToast("领队姓名不能超过15字");
				return false;
			}
			// The leader phone may have at most 11 characters.
			if (event.getContactPhone1().length() > 11) {
				showShortToast("领队电话输入有误");
				return false;
			}

			// A regular event drops the second contact and any ranking rule before sending.
			event.setContactName2("");
			event.setContactPhone2("");
			event.setScoreBy(-1);
			event.setRecordRequireDistance(-1);
		}

		return true;
	}

	/**
	 * Each call runs the first unfinished step; every successful reply calls back here, so the
	 * order is route book, event info, note, disclaimer, then finish. The route book goes first so
	 * the info carries its server URL, and note and disclaimer wait for the activity id.
	 */
	private void checkNetworkTask() {
		if (!"".equals(event.getRoutebookUrl()) && !event.getRoutebookUrl().contains("http://")) {
			// 上传路书
			progressDlg = ProgressDialog.show(this, null, "上传路书", true, true);
			uploadRouteBook(event.getRoutebookUrl());
		} else if (!isInfoUpdateFinished) {
			// 发布/编辑活动
			if (isEditMode) {

				progressDlg = ProgressDialog.show(this, null, "修改活动中...", true, true);

				// The half-second delay lets the dialog show first; a cover without http is a
				// local file and is uploaded first, with ossHandler sending the update afterwards.
				eventHandler.postDelayed(() -> {
					if (!StringUtil.isEmpty(event.getCoverImage())) {
						if (!event.getCoverImage().contains("http")) {
							operateType = 2;

							upLoadOssImage();
						} else {
							eventService.updateActivityInfo(event);
						}
					} else {
						eventService.updateActivityInfo(event);
					}

				}, 500); // 延时0.5秒，提示

			} else {
				progressDlg = ProgressDialog.show(this, null, "发布活动中...", true, true);

				// Publish mirrors the update branch, with operateType 1 so ossHandler publishes
				// after the upload.
				eventHandler.postDelayed(() -> {
					if (!StringUtil.isEmpty(event.getCoverImage())) {
						if (!event.getCoverImage().contains("http")) {

							operateType = 1;
							upLoadOssImage();

						} else {
							eventService.publishActivity(event);
						}
					} else {
						eventService.publishActivity(event);
					}

				}, 500); // 延时0.5秒，提示

			}
		} else if (isNoteChanged) {
			// 设置注意事项
			progressDlg = ProgressDialog.show(this, null, "修改活动注意事项...", true, true);
			eventHandler.postDelayed(() -> eventService.updateActivityNote(event.getActivityId(), event.getNote()), 500); // 延时0.5秒，提示
		} else if (isDisclauseChanged) {
			// 设置免责条款
			progressDlg = ProgressDialog.show(this, null, "修改活动免责条框...", true, true);
			eventHandler.postDelayed(() -> eventService.updateActivityEscapeDisclause(event.getActivityId(), event.getEscapeClause()), 500); // 延时0.5秒，提示
		} else {
			finishedReturn(true);
		}

	}

	/**
	 * Edit mode returns RESULT_OK; create mode clears the draft and finishes without setting a
	 * result. A false argument adds a note that some info was not updated.
	 */
	private void finishedReturn(boolean isFinished) {
		String msg = "";
		if (isFinished) {
			msg = "";
		} else {
			msg = ",部分信息未更新,可重新修改";
		}
		if (isEditMode) {
			showShortToast("修改活动成功" + msg);
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			showShortToast("创建活动成功" + msg);
			ShareUtils.clearEvent(this, teamId);
			finish();
		}
	}

	/**
	 * 上传路书文件
	 */
	private void uploadRouteBook(String filePath) {
		// Posts the file with the token in the query; on success routebookUrl becomes the server
		// filePath and the chain continues. A failed reply or missing file shows a toast and the
		// chain stops.
		File file = new File(filePath);
		if (file.exists()) {
			HttpAsyncClient client = new HttpAsyncClient();
			HttpParams p = new HttpParams();
			p.put("RoutebookFile", file);
			String ticket = user.getToken();
			String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "upload_uploadRoutebook" + "?ton=" + ticket;
			client.post(url, p, new JsonHttpCallback() {

				@Override
				public void onSuccess(JSONObject response) {
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
					try {
						String status = response.getString("status");
						String func = response.getString("func");
						if ("ok".equals(status) && "uploadRoutebook".equals(func)) {
							String filePath = response.getString("filePath");
							event.setRoutebookUrl(filePath);
							checkNetworkTask();
						} else {
							showShortToast("上传路书失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showShortToast("上传路书失败");
					}

				}

				@Override
				public void onFailure(Throwable error, JSONArray errorResponse) {
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
					showShortToast("上传路书失败:" + error.getMessage());
					super.onFailure(error, errorResponse);
				}
			});

		} else {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			showShortToast("路书文件未找到");
		}
	}

	/**
	 * 根据选中的报名信息项返回requires
	 */
	private String getRequiresFromViews() {
		String requires = "";
		requires += contact1View.isChecked() ? "1" : "";
		requires += contact2View.isChecked() ? "2" : "";
		requires += contact3View.isChecked() ? "3" : "";
		requires += contact4View.isChecked() ? "4" : "";
		return requires;
	}

	private void initNormalPopupIfNeed(String popText) {
		// Builds a new popup each call with a 250dp-wide padded text view, replacing any earlier
		// one.
		mNormalPopup = new QMUIPopup(this, QMUIPopup.DIRECTION_NONE);

		TextView textView = new TextView(this);

		textView.setLayoutParams(mNormalPopup.generateLayoutParam(QMUIDisplayHelper.dp2px(this, 250), ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4), 1f);
		int padding = QMUIDisplayHelper.dp2px(this, 20);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(popText);
		textView.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
		mNormalPopup.setContentView(textView);
	}

	public void virtualPrivilege() {
	}

	/**
	 * Privilege id 100 is kept as virtualPrivilege, 103 as cityPrivilege and 104 as
	 * chargePrivilege; other ids are ignored, and the views update either way.
	 */
	private void toUpdatePrivilegeView(List<TeamPrivilege> list) {
		if (list != null && list.size() > 0) {
			for (TeamPrivilege teamPrivilege : list) {
				if (teamPrivilege.getTeamPrivilegeId() == 100) {
					virtualPrivilege = teamPrivilege;
				} else if (teamPrivilege.getTeamPrivilegeId() == 103) {
					cityPrivilege = teamPrivilege;
				} else if (teamPrivilege.getTeamPrivilegeId() == 104) {
					chargePrivilege = teamPrivilege;
				}

			}

			toNextPrivilegeView();
		} else {
			toNextPrivilegeView();
		}
	}

	private void toNextPrivilegeView() {
		// When editing, the virtual style row is hidden unless the event is already virtual or
		// virtual quota remains; the city text depends on the event's stored policy.
		if (eventId > 0) {
			if (eventStyle < 13) {
				if (virtualPrivilege != null) {
					if (virtualPrivilege.getQuotaLeft() < 1) {
						eventStyleGroupView3.setVisibility(View.GONE);
					}
				} else {
					eventStyleGroupView3.setVisibility(View.GONE);
				}
			} else if (eventStyle == 13) {
				eventStyleGroupView3.setVisibility(View.VISIBLE);
			}
			if (event.getOpenPolicy() == 0) {
				openCheckBox.setChecked(true);

				if (cityPrivilege != null) {
					// For an event already open to the city, the count shown is quotaLeft plus
					// one, so quotaLeft 2 shows 3.
					String message = "当前车队还可以发布" + (cityPrivilege.getQuotaLeft() + 1) + "次同城活动";
					checkOutTime();
					cityPrivilegeText.setText(message);
				}

			} else {
				openCheckBox.setChecked(false);

				if (cityPrivilege != null && cityPrivilege.getQuotaLeft() > 0) {
					checkOutTime();
					openCheckBox.setChecked(false);
					String message = "当前车队还可以发布" + cityPrivilege.getQuotaLeft() + "次同城活动";
					cityPrivilegeText.setText(message);
				} else {
					// Without city quota the open box is locked and shows the generic privilege
					// text.
					openCheckBox.setClickable(false);
					cityPrivilegeText.setText(getResources().getString(R.string.event_city_privilege));
				}

			}

		} else {
			// In create mode the virtual row needs quota left, and the open option needs city
			// quota; without it the box is unchecked and locked.
			if (virtualPrivilege != null) {
				if (virtualPrivilege.getQuotaLeft() < 1) {
					eventStyleGroupView3.setVisibility(View.GONE);
				}
			} else {
				eventStyleGroupView3.setVisibility(View.GONE);
			}

			if (cityPrivilege != null && cityPrivilege.getQuotaLeft() > 0) {
				checkOutTime();
			} else {

				openCheckBox.setChecked(false);
				openCheckBox.setClickable(false);
				cityPrivilegeText.setText(getResources().getString(R.string.event_city_privilege));

			}
		}

	}

	/**
	 * 时间校验
	 * */
	private void checkOutTime() {

		// Whole days since the privilege start are compared with its valid period: 10 days and 5
		// hours gives 10, which a period of 10 still accepts. Expiry locks the box and shows red
		// text, and a parse failure is only logged, leaving the views as they were.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date before = sdf.parse(cityPrivilege.getValidTimeStart());
			Date now = new Date();

			long quaDay = (now.getTime() - before.getTime()) / (1000 * 60 * 60 * 24);

			if (cityPrivilege.getValidPeriodDay() >= quaDay) {
				LogUtil.e("sss", "" + quaDay);
				openCheckBox.setChecked(true);
				String message = "当前车队还可以发布" + cityPrivilege.getQuotaLeft() + "次同城活动";
				cityPrivilegeText.setText(message);
			} else {
				openCheckBox.setChecked(false);
				openCheckBox.setClickable(false);
				cityPrivilegeText.setText("您的同城权限已过期，请去车队特权内重新开通");
				cityPrivilegeText.setTextColor(Color.RED);
			}

		} catch (Exception e) {
			LogUtil.e("时间转换异常", e.getMessage());
		}
	}

	/**
	 * 时间校验
	 * */
	private void checkOutTimeVirtual() {

		// Same day count as checkOutTime but for the virtual privilege; while it is valid, the
		// open box is re-applied through setOpenPolicyButton so the city rules still hold.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date before = sdf.parse(virtualPrivilege.getValidTimeStart());
			Date now = new Date();

			long quaDay = (now.getTime() - before.getTime()) / (1000 * 60 * 60 * 24);

			if (virtualPrivilege.getValidPeriodDay() >= quaDay) {
				LogUtil.e("sss", "" + quaDay);
				setOpenPolicyButton(getOpenPolicy());
				String message = "当前车队还可以发布" + virtualPrivilege.getQuotaLeft() + "次虚拟活动";
				cityPrivilegeText.setText(message);
			} else {
				openCheckBox.setChecked(false);
				openCheckBox.setClickable(false);
				cityPrivilegeText.setText("您的虚拟活动已过期，请去车队特权内重新开通");
				cityPrivilegeText.setTextColor(Color.RED);
			}

		} catch (Exception e) {
			LogUtil.e("时间转换异常", e.getMessage());
		}
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener1 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Clearing a group reports -1, which is ignored; the other groups' listeners are
			// detached while they are cleared so they do not run too, then reattached.
			if (checkedId != -1) {

				eventStyleGroupView2.setOnCheckedChangeListener(null);
				eventStyleGroupView3.setOnCheckedChangeListener(null);

				eventStyleGroupView2.clearCheck();
				eventStyleGroupView3.clearCheck();

				eventStyleGroupView2.setOnCheckedChangeListener(onCheckedChangeListener2);
				eventStyleGroupView3.setOnCheckedChangeListener(onCheckedChangeListener3);

				setEventStyle(checkedId);

			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Same handling as the first group's listener, for the second group.
			if (checkedId != -1) {

				eventStyleGroupView1.setOnCheckedChangeListener(null);
				eventStyleGroupView3.setOnCheckedChangeListener(null);

				eventStyleGroupView1.clearCheck();
				eventStyleGroupView3.clearCheck();

				eventStyleGroupView1.setOnCheckedChangeListener(onCheckedChangeListener1);
				eventStyleGroupView3.setOnCheckedChangeListener(onCheckedChangeListener3);

				setEventStyle(checkedId);

			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener3 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Same handling for the third group, which holds the virtual style button.
			if (checkedId != -1) {

				eventStyleGroupView1.setOnCheckedChangeListener(null);
				eventStyleGroupView2.setOnCheckedChangeListener(null);

				eventStyleGroupView1.clearCheck();
				eventStyleGroupView2.clearCheck();

				eventStyleGroupView1.setOnCheckedChangeListener(onCheckedChangeListener1);
				eventStyleGroupView2.setOnCheckedChangeListener(onCheckedChangeListener2);

				setEventStyle(checkedId);

			}
		}
	};

}
