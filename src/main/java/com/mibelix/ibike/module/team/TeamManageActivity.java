/*
 * Lets a team member view and edit a team's logo, slogan, description and enroll policy, then save
 * them. initView shows the name and logo passed in the launching intent and asks TeamService for
 * the full team record. The handler parses that reply into team and fills the views through
 * updateViews. Save copies the edited fields into team and sends them back; on a successful reply
 * the handler finishes with RESULT_OK. Child pages and the logo picker report through
 * onActivityResult, which sets isModified and needResultRefresh so Cancel can ask before leaving
 * and tell the caller to reload.
 */
package com.mibelix.ibike.module.team;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.message.SendMessageActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamManageActivity extends BaseActivity
{
	private String TAG = TeamManageActivity.class.getSimpleName();
	/**
	 * Limit shown by the slogan counter, which this code only displays and never enforces. For
	 * example, 20 characters shows 5 remaining in black, 25 shows 0 in red, and 30 shows -5 in
	 * red.
	 */
	private static final int MAX_INPUT_LENGTH = 25;
	/**
	 * Request codes passed to startActivityForResult or the picture selector and matched again in
	 * onActivityResult. The group-message page uses the literal 13451 instead of one of these
	 * constants.
	 */
	public static final int REQUEST_UPLOAD_LOGO = 1;
	public static final int REQUEST_TEAM_NAME = 2;
	public static final int REQUEST_TEAM_SLOGON = 3;
	public static final int REQUEST_TEAM_DESC = 4;
	public static final int REQUEST_TEAM_MEMBER = 5;
	public static final int REQUEST_TEAM_TAG = 6;
	private ImageView teamLogoView;
	private TextView teamNameView;
	private EditText teamDescView;
	private EditText teamSlogonView;
	private TextView teamMemberView;
	private CheckBox enrollPolicyCheckBox;
	private TextView mHintView;
	private RelativeLayout moreManageLayout;
	private RelativeLayout enrollLayout;

	private TeamService teamService;

	/**
	 * Shared by the send and save actions; the handler dismisses it whenever any message arrives.
	 */
	ProgressDialog progressDlg = null;

	private Team team = null;// 获取到的团队信息
	/**
	 * Set only in onActivityResult when a child page returns something other than RESULT_CANCELED;
	 * Cancel then asks for confirmation before leaving.
	 */
	private boolean isModified = false;// 是否修改过团队信息
	/**
	 * When true, Cancel reports RESULT_OK so the calling page reloads the team.
	 */
	private boolean needResultRefresh = false;// 返回Team页面是否需要刷新

	private final String SDCARD_UPLOAD_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "portrait_tmp.jpg";

	@Override
	protected int getLayoutId()
	{
		return R.layout.team_manage;
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{

		teamLogoView = findViewById(R.id.team_logo_set);
		teamNameView = findViewById(R.id.team_name);
		teamDescView = findViewById(R.id.team_desc);
		teamSlogonView = findViewById(R.id.team_slogon);
		teamMemberView = findViewById(R.id.team_member);
		enrollPolicyCheckBox = findViewById(R.id.enrollPolicyCheckBox);
		mHintView = findViewById(R.id.team_slogon_num);
		moreManageLayout = findViewById(R.id.more_team_manage);
		enrollLayout = findViewById(R.id.enroll_layout);

		// This row is shown only to the team leader (see updateViews) and opens a web page in
		// WebViewActivity.
		moreManageLayout.setOnClickListener(view -> {
			//to more team manage page
			Intent data = new Intent();
			data.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "transferTeamPage/transferTeam0/0");
			startActivity(WebViewActivity.class, data);
		});

		Bundle bundle = this.getIntent().getExtras();

		// Requires the launching intent to carry extras, otherwise bundle is null; a missing
		// teamId falls back to 0.
		int teamId = bundle.getInt("teamId", 0);
		teamService = new TeamServiceImpl(getApplicationContext(), handler);
		// The detail reply arrives asynchronously on handler with func "getTeamInfoDetail"; until
		// then team stays null, and the actions that check for null do nothing.
		teamService.getTeamInfoDetail(teamId, true, true);

		String teamName = bundle.getString("teamName");
		String teamLogoStr = bundle.getString("teamLogo");
		// An empty logo is replaced by an "@"-prefixed drawable name, which setTeamLogo resolves
		// as a local resource rather than a URL.
		if("".equals(teamLogoStr)){
			teamLogoStr = "@cycling_team_logo";
		}
		setTeamLogo(teamLogoView, teamLogoStr);
		teamNameView.setText(teamName);

		teamSlogonView.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Counts the whole current text, not just the changed span, so pasted text is
				// counted too.
				int inputLength = teamSlogonView.getText().toString().length();
				// The counter is hidden while the slogan is empty.
				mHintView.setVisibility(inputLength >= 1 ? View.VISIBLE : View.GONE);
				mHintView.setTextColor(inputLength < MAX_INPUT_LENGTH ? Color.BLACK : Color.RED);
				mHintView.setText("还可输入" + String.valueOf(MAX_INPUT_LENGTH - inputLength) + "个字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * Requires team to be set; the handler calls this right after parsing the detail reply,
	 * overwriting whatever the user had typed.
	 */
	public void updateViews(){
		setTeamLogo(teamLogoView,"".equals(team.getTeamLogo()) ?
				"@cycling_team_logo" : team.getTeamLogo());
		teamNameView.setText(team.getTeamName());
		teamDescView.setText(team.getTeamDesc());
		teamSlogonView.setText(team.getTeamSlogon());
		teamMemberView.setText(team.getTeamMemberNumber() + "人");
		// Policy 0 maps to checked; Save performs the reverse mapping, checked to 0 and unchecked
		// to 1.
		enrollPolicyCheckBox.setChecked(team.getTeamEnrollPolicy() == 0 ? true : false);
		// The current user's account id is compared with the leader's. For the leader, the
		// more-manage row is shown and the enroll row gets a bottom border; for anyone else, the
		// row is hidden and the border removed.
		UserServiceImpl userService = new UserServiceImpl(this);
		// 判断当前用户是否是队长
		if (userService.getCurrentUser().getAccountid() == team.getLeader().getAccountid())
		{
			moreManageLayout.setVisibility(View.VISIBLE);
			enrollLayout.setBackground(getDrawable(R.drawable.line1_bottom_border));
		}
		else
		{
			enrollLayout.setBackground(null);
			moreManageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 * @param view 显示队标的控件
	 * @param logo 以@开头的本地资源名，或图片地址
     */
	public void setTeamLogo(ImageView view,String logo){
		//本地资源设定
		if(logo.startsWith("@")) {
			// Strips the "@" and looks the rest up as a drawable field. For example,
			// "@cycling_team_logo" resolves to R.drawable.cycling_team_logo, and an unknown name
			// yields 0.
			view.setImageResource(getRes(logo.substring("@".length())));
		}
		//图片地址
		else{
			GlideUtil.loadImageViewDefaultPortrait(this,logo, view);
		}
	}

	/**
	 * Resolves a drawable id by name through reflection on R.drawable; any failure, such as no
	 * field with that name, returns 0.
	 */
	public int getRes(String name)
	{
		try
		{
			Field field = R.drawable.class.getField(name);
			// The field is static, so the object argument to getInt is ignored.
			return field.getInt(field.getName());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Receives JSON string replies from TeamService and MessageService and dispatches on "func".
	 * Replies with a status other than "ok", and messages whose obj is null, only close the
	 * progress dialog.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (progressDlg != null)
			{
				progressDlg.dismiss();
			}

			if (msg.obj != null)
			{
				String response = (String) msg.obj;
				try
				{
					JSONObject jObj = new JSONObject(response);
					final String status = jObj.getString("status");
					final String func = jObj.getString("func");
					if ("ok".equals(status))
					{
						if ("getTeamInfoDetail".equals(func))
						{
							// onDestroy nulls teamLogoView, so a reply that arrives after
							// destruction is dropped here.
							if (teamLogoView == null) return;
							JSONObject teamInfo = jObj.getJSONObject("teamInfo");
							team = Team.parseJSON(teamInfo);
							updateViews();
						}
						else if ("updateTeamInfo".equals(func))
						{
							Toast.makeText(TeamManageActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
							// A successful save ends the page and tells the caller to refresh.
							setResult(RESULT_OK);
							finish();
						}
						else if ("sendTeamMessage".equals(func))
						{
							// A sent message only flags a refresh for when the page is left; the
							// page stays open.
							needResultRefresh = true;
							Toast.makeText(TeamManageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				catch (JSONException e)
				{
					LogUtil.e(TAG, "error:",e);
				}

			}
		}

	};

	public void Cancel(View view)
	{

		// Only changes reported through onActivityResult trigger the confirmation dialog; with
		// none, the page closes at once.
		if (isModified)
		{
			new QMUIDialog.MessageDialogBuilder(view.getContext()).setTitle("提示").setMessage("确定要退出修改吗?")
					.addAction(0, "确定",
							2, (dialog, index) -> {
						dialog.dismiss();
						if (needResultRefresh) {
							setResult(RESULT_OK);
						}
						finish();
					})
					.addAction("取消", (dialog, index) -> dialog.dismiss())
					.show();

		}
		else
		{
			if (needResultRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	public void sendTeamMessage(String msg)
	{
		// The dialog cannot be cancelled by the user; the handler closes it when the reply
		// arrives.
		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, false);
		MessageService messageService = new MessageService(getApplicationContext(), handler);// 实例化对象

		UserManager userDao = new UserManager(this);
		User currentUser = userDao.getCurrentUser();// 当前用户

		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// The token comes from UserManager's current user and is sent under the key "ton". team
		// must already be loaded, because its id is read without a null check.
		list.add(new RequestParameter("ton", currentUser.getToken()));// Token
		list.add(new RequestParameter("teamId", team.getTeamId() + ""));// 团队ID
		list.add(new RequestParameter("message", msg));// 消息内容
		messageService.sendTeamMessage(list);// 执行团队信息发送

	}

	public void Save(View view)
	{
		// Does nothing until the detail reply has filled team.
		if (team == null) return;

		// Only description, slogan and enroll policy are read from the views. Name and logo
		// changes are already on team, from onActivityResult and the logo upload.
		team.setTeamDesc(teamDescView.getText().toString());// 获取编辑框内容 团队简介
		team.setTeamSlogon(teamSlogonView.getText().toString());// 获取编辑框内容 团队口号
		team.setTeamEnrollPolicy(enrollPolicyCheckBox.isChecked() ? 0 : 1);
		// Unlike the send dialog, this one can be cancelled by the user, but the update request is
		// still sent.
		progressDlg = ProgressDialog.show(this, null, "正在更新...", true, true);
		teamService.updateTeamInfo(team);
	}

	/**
	 * 发送群消息
	 * 
	 * @param view
	 */
	public void sendTeamMessage(View view)
	{
		// Opens the message composer with request code 13451; onActivityResult flags a refresh
		// only when it returns RESULT_OK.
		if (team == null) return;
		Intent data = new Intent();
		data.putExtra("teamId", team.getTeamId());
		data.setClass(this, SendMessageActivity.class);
		startActivityForResult(data, 13451);
	}

	public void switchEnrollPolicyCheckBox(View view)
	{
		// Lets a tap on the surrounding row toggle the checkbox.
		boolean isCheck = enrollPolicyCheckBox.isChecked();
		enrollPolicyCheckBox.setChecked(!isCheck);
	}

	public void toTeamMemberPage(View view)
	{
		if (team == null) return;
		Intent data = new Intent(this, TeamMemberActivity.class);
		data.putExtra("teamId", team.getTeamId());
		// The member page receives the leader's account id alongside the team id.
		data.putExtra("teamLeaderId", team.getLeader().getAccountid());
		startActivityForResult(data, REQUEST_TEAM_MEMBER);
	}

	public void toTagPage(View view)
	{
		if (team == null) return;
		Intent data = new Intent(this, TeamTagActivity.class);
		data.putExtra("teamId", team.getTeamId());
		data.putExtra("teamTag", team.getTags());
		startActivityForResult(data, REQUEST_TEAM_TAG);
	}

	/**
	 * 队标上传
	 * 
	 * @param view
	 */
	public void uploadImage(View view)
	{
		// Opens a single-image gallery with camera, crop and compression engines; the chosen file
		// comes back through onActivityResult under REQUEST_UPLOAD_LOGO.
		PictureSelector.create(this)
				.openGallery(SelectMimeType.ofImage())
				.setSelectorUIStyle(new PictureSelectorStyle())//设置相册Activity风格样式 可以详细到标题、确定文字颜色等配置
				.setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
				.setSelectionMode(SelectModeConfig.SINGLE)// 单选
				.setImageSpanCount(4)
				.isPreviewImage(true)
				.isDisplayCamera(true)
				.setPermissionsInterceptListener(new CameraPermissionListener())
				.setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				.setCropEngine(new ImageFileCropEngine(300, 300,300,300))// 裁剪功能需要自己实现，如果不需要裁剪，.setCropEngine(),传null
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())//压缩功能需要自己实现，如果不需要压缩，.setCompressEngine(),传null
				.setSandboxFileEngine(new MeSandboxFileEngine())
				.isGif(false)
				.isFilterSizeDuration(true)
				.forResult(REQUEST_UPLOAD_LOGO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Intent)
	{
		super.onActivityResult(requestCode, resultCode, Intent);
		// A cancelled result still reloads the team and flags a refresh when it comes from the
		// member page; every other cancelled result is ignored.
		if (resultCode == RESULT_CANCELED)
		{
			if (requestCode == REQUEST_TEAM_MEMBER)
			{
				needResultRefresh = true;
				teamService.getTeamInfoDetail(team.getTeamId(), false, true);
			}
			return;
		}
		// Any non-cancelled result marks the page modified, including a tag page result that is
		// not RESULT_OK.
		isModified = true;

		switch (requestCode)
		{
		case REQUEST_UPLOAD_LOGO:
			if(resultCode == RESULT_OK) {
				setImage(Intent);
			}
			break;
		case REQUEST_TEAM_NAME:
			// The name, slogan and description results are expected in the "value" extra and
			// applied to both team and the view.
			String teamName = Intent.getStringExtra("value");// 团队名称
			team.setTeamName(teamName);
			teamNameView.setText(teamName);
			break;
		case REQUEST_TEAM_SLOGON:
			String teamSlogon = Intent.getStringExtra("value");// 团队口号
			team.setTeamSlogon(teamSlogon);
			teamSlogonView.setText(teamSlogon);
			break;
		case REQUEST_TEAM_DESC:
			String teamDesc = Intent.getStringExtra("value");// 团队简介
			team.setTeamDesc(teamDesc);
			teamDescView.setText(teamDesc);
			break;
		case REQUEST_TEAM_MEMBER:
			needResultRefresh = true;
			// Members may have changed, so the team record is fetched again and the handler
			// redraws all views.
			teamService.getTeamInfoDetail(team.getTeamId(), false, true);
			break;
		case REQUEST_TEAM_TAG:
			if(resultCode == RESULT_OK)
				needResultRefresh = true;
			break;
		case 13451:
			if(resultCode == RESULT_OK)
				needResultRefresh = true;
			break;
		}

	}

	/**
	 * Uploads the first selected image as the team logo. The compressed path is used when
	 * compression ran and produced a non-empty path; otherwise the sandbox path is used.
	 */
	public void setImage(Intent data){
		List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
		if(selectList.size() > 0){
			String path;
			LocalMedia media = selectList.get(0);
			if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
				path = media.getCompressPath();
			} else {
				path = media.getSandboxPath();
			}
			File file = new File(path);
			if (file.exists() && file!= null) {
				UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
				String ton = userService.getCurrentUser().getToken();
				HttpAsyncClient client = new HttpAsyncClient();
				HttpParams params = new HttpParams();
				params.put("Image", file);
				// The token and team id travel in the query string, and the file goes in the
				// "Image" part; team must be loaded here.
				String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadTeamLogo?ton=" + ton + "&teamId=" + team.getTeamId();
				this.showCustomLoadingDialog("正在上传图片");// 等待框
				client.post(url, params, new JsonHttpCallback() {

					@Override
					public void onFailure(Throwable throwable, JSONObject errorResponse) {
						closeCustomLoadingDialog();
						Toast.makeText(TeamManageActivity.this,"上传队标失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable throwable, JSONArray errorResponse) {
						// Array-shaped failures are routed to the object handler with a null body,
						// so every failure shows the same toast.
						this.onFailure(throwable, (JSONObject) null);
					}

					@Override
					public void onSuccess(JSONArray response) {
						// An array reply is treated as a failure because the code reads the fields
						// of an object.
						this.onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
					}

					@Override
					public void onSuccess(JSONObject jObj) {
						closeCustomLoadingDialog();
						try {
							final String status = jObj.getString("status");
							final String func = jObj.getString("func");
							if ("ok".equals(status)) {
								if ("uploadTeamLogo".equals(func)) {
									String logoUrl = jObj.getString("imagePath");
									LogUtil.e(TAG,"imagePath:" + logoUrl);
									// The new URL is shown and stored on team, which Save later
									// passes to updateTeamInfo.
									updatePortraitSetView(logoUrl);
									team.setTeamLogo(logoUrl);
								}
							}
						} catch (JSONException e) {
							// A missing status, func or imagePath lands here; a status other than
							// "ok" shows nothing.
							Toast.makeText(TeamManageActivity.this,"上传失败，服务器错误!", Toast.LENGTH_SHORT).show();
						}
					}
				});

			}

		}
	}
	private void updatePortraitSetView(String url)
	{
		// Guards against an upload reply that arrives after onDestroy.
		if (teamLogoView == null) return;
		GlideUtil.loadImageViewDefaultPortrait(this, url, teamLogoView);
	}

	@Override
	protected void onDestroy()
	{
		// Nulling the views lets late handler or upload callbacks detect destruction through their
		// null checks on teamLogoView.
		teamLogoView = null;
		teamNameView = null;
		teamDescView = null;
		teamSlogonView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
