/*
 * Edits one team's details: logo, name, slogan, description, join policy, members and tags.
 * onCreate shows the name and logo from the intent extras and asks TeamServiceImpl for the full
 * details. The reply comes back to the handler, which builds the team field and fills the views.
 * Sub-screens are started for a result. onActivityResult copies their values into team and the
 * views and marks the screen as modified. Save writes the text fields and checkbox into team and
 * sends updateTeamInfo, and a successful reply closes the screen with RESULT_OK. needResultRefresh
 * records changes that reach the server directly, such as members, tags, messages and the logo
 * upload. It decides whether leaving through Cancel also returns RESULT_OK.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.TeamMemberActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.RoundImageView;
import com.mibelix.ibike.view.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamManageActivity extends BaseActivity {

	private String TAG = "TeamManageActivity";

	/**
	 * Only drives the slogan counter text. Nothing here cuts the typed text.
	 */
	private final static int MAX_INPUT_LENGTH = 25;

	public static final int REQUEST_UPLOAD_LOGO = 1;
	public static final int REQUEST_TEAM_NAME = 2;	
	/**
	 * Each request code is matched in onActivityResult. The message screen uses the literal 13451
	 * instead of a named constant.
	 */
	public static final int REQUEST_TEAM_SLOGON = 3;
	public static final int REQUEST_TEAM_DESC = 4;
	public static final int REQUEST_TEAM_MEMBER = 5;
	public static final int REQUEST_TEAM_TAG = 6;
	
	private RoundImageView  teamLogoView;
	private TextView   teamNameView;
	private EditText   teamDescView;
	private EditText   teamSlogonView;
	private TextView   teamMemberView;	
	private CheckBox   enrollPolicyCheckBox;
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private TeamService teamService;
	ProgressDialog progressDlg = null;
	
	/**
	 * Stays null until the getTeamInfoDetail reply is parsed. Save, the member, tag and message
	 * buttons return early while it is null.
	 */
	private Team team = null;
	private boolean isModified = false; //是否做过修改
	private boolean needResultRefresh = false;
	
	private TextView  mHintView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manage);

		teamLogoView     = (RoundImageView)findViewById(R.id.team_logo_set);
		teamNameView     = (TextView)      findViewById(R.id.team_name);
		teamDescView     = (EditText)      findViewById(R.id.team_desc);
		teamSlogonView   = (EditText)      findViewById(R.id.team_slogon);
		teamMemberView   = (TextView)      findViewById(R.id.team_member);
		enrollPolicyCheckBox = (CheckBox)   findViewById(R.id.enrollPolicyCheckBox);
		mHintView    = (TextView)      findViewById(R.id.team_slogon_num);
		
		Bundle intentBundle = getIntent().getExtras();
		// With no "teamId" extra this falls back to 0. getExtras() must not be null, since the
		// bundle is read directly.
		int teamId = intentBundle.getInt("teamId", 0);
		teamService =  new TeamServiceImpl(getApplicationContext(),this.handler);
		// The reply arrives later in the handler, so team is still null when onCreate returns.
		teamService.getTeamInfoDetail(teamId, true, true);
		
		//显示已有信息
		String teamName = intentBundle.getString("teamName"); 
		String teamLogo = intentBundle.getString("teamLogo"); 
		setTeamLogo(teamLogoView,("".equals(teamLogo) ? "@cycling_team_logo":teamLogo));
		teamNameView.setText(teamName);

        teamSlogonView.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {
		        // The hint counts down from 25 and turns red at or past the limit. For example, 20
		        // characters show 5 black, 25 show 0 red, and 30 show -5 red. It is hidden while
		        // the slogan is empty.
		        int number = teamSlogonView.getText().toString().length();
		        mHintView.setVisibility(number >= 1 ?
		                View.VISIBLE : View.GONE);
		        mHintView.setTextColor(number < MAX_INPUT_LENGTH ? Color.BLACK : Color.RED);
		        mHintView.setText("还可输入" + String.valueOf(MAX_INPUT_LENGTH - number) + "个字");
		    }
		});
	}
	
	public void updateViews(){
		String strTeamLogo = team.getTeamLogo();
		setTeamLogo(teamLogoView,("".equals(strTeamLogo) ? "@cycling_team_logo":strTeamLogo));
		teamNameView.setText(team.getTeamName());
		teamDescView.setText(team.getTeamDesc());
		teamSlogonView.setText(team.getTeamSlogon());
		teamMemberView.setText(team.getTeamMemberNumber() + "人");
		// A policy value of 0 shows as checked. Save maps checked back to 0 and unchecked to 1.
		enrollPolicyCheckBox.setChecked((team.getTeamEnrollPolicy()==0));
	}
	
	public void setTeamLogo(final ImageView mImageView, String teamLogo){
		// A value starting with "@" names a drawable resource. For example, "@cycling_team_logo"
		// is looked up as R.drawable.cycling_team_logo. Any other value is loaded as an image URL,
		// with a placeholder shown until it arrives.
		if(teamLogo.startsWith("@")){
			mImageView.setImageResource(getRes(teamLogo.substring("@".length())));
		}else{
			mImageLoader.displayImage(teamLogo, mImageView, 
					new com.mibelix.ibike.util.ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
		}
	}
	
	/**
	 * Reads the static R.drawable field with that name by reflection. The argument to getInt is
	 * ignored for a static field. Returns 0 when no field matches or the read fails.
	 */
	public int getRes(String name){
	    Class<R.drawable> c = R.drawable.class;
	    try {
	    	Field field = c.getField(name);
			int r_id = field.getInt(field.getName());
			return r_id;
		} catch (Exception e) {
		}
		return 0;
	}

	public void Cancel(View v){		
		// Asks for confirmation only when a sub-screen has returned a result. Edits typed directly
		// into the slogan or description boxes do not set isModified.
		if(isModified){
			new AlertDialog.Builder(v.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
			.setMessage("确定要退出修改吗?").setCancelable(false)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(needResultRefresh){    
						setResult(Activity.RESULT_OK);
			        }
					finish();
				}
			})
			.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
					}
			}).show();
		}else{
			if(needResultRefresh){    
				setResult(Activity.RESULT_OK);
	        }
			finish();
		}
	}
	
	/**
	 * The progress dialog cannot be cancelled. The handler dismisses it when the reply arrives,
	 * and a "sendTeamMessage" reply sets needResultRefresh.
	 */
	public void sendTeamMessage(String message){
		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, false);
		MessageService messageService = new MessageService(getApplicationContext(),this.handler);
		User user = new UserManager(this).getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("teamId", team.getTeamId() + ""));
		parameterList.add(new RequestParameter("message", message));
		messageService.sendTeamMessage(parameterList);
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {		
			
			// Every reply dismisses whichever progress dialog is current, including replies that
			// are only a detail reload.
			if(progressDlg != null)progressDlg.dismiss();
				
			if(msg.obj != null){	
				
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func   = json.getString("func"); 
				
					if ("ok".equals(status)) {
						if("getTeamInfoDetail".equals(func)){
							JSONObject teamObj = json.getJSONObject("teamInfo");
							// onDestroy nulls mImageLoader, so a detail reply that arrives after
							// destruction stops here before updateViews touches views that have
							// been nulled.
							if (mImageLoader == null) return;
							team = Team.parseJSON(teamObj);
							updateViews();
						}else if ("updateTeamInfo".equals(func)){
							Toast.makeText(TeamManageActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
							// A successful update ends the screen with RESULT_OK.
							setResult(Activity.RESULT_OK);
							finish();
						}else if("sendTeamMessage".equals(func)){
							needResultRefresh = true;
							Toast.makeText(TeamManageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "error:", e);
				}
			}
		}
	};
	
	public void Save(View v){	
		if (team == null) return;
		team.setTeamDesc(teamDescView.getText().toString());
		team.setTeamSlogon(teamSlogonView.getText().toString());
		team.setTeamEnrollPolicy(enrollPolicyCheckBox.isChecked() ? 0:1);
		progressDlg = ProgressDialog.show(this, null, "正在更新...", true, true);
		// The progress dialog can be cancelled here, but the update request keeps going.
		teamService.updateTeamInfo(team);
	}
	
	/**
	 * Hands the message screen only the team id. Its result comes back under request code 13451.
	 */
	public void sendTeamMessage(View v){		
		if (team == null) return;
		Intent intent = new Intent();
		intent.putExtra("teamId", team.getTeamId());
		intent.setClass(TeamManageActivity.this, SendMessageActivity.class);
		startActivityForResult(intent, 13451);
	}
	
	public void switchEnrollPolicyCheckBox(View v){
		boolean value = enrollPolicyCheckBox.isChecked();
		enrollPolicyCheckBox.setChecked(!value);
	}
	
	/**
	 * The name, slogan and description editors each receive a label and the current value. They
	 * return the edited text in the "value" extra, which onActivityResult applies.
	 */
	public void setTeamName(View v){
		Intent intent = new Intent();
		intent.putExtra("name", "车队名称");
		intent.putExtra("value", team.getTeamName());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent, REQUEST_TEAM_NAME);
	}

	public void setTeamSlogon(View v){
		Intent intent = new Intent();
		intent.putExtra("name", "车队口号");
		intent.putExtra("value", team.getTeamSlogon());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent, REQUEST_TEAM_SLOGON);
	}
	
	public void setTeamDesc(View v){
		Intent intent = new Intent();
		intent.putExtra("name", "车队介绍");
		intent.putExtra("value", team.getTeamDesc());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent, REQUEST_TEAM_DESC);
	}
	
	public void toTeamMemberPage(View v){
		if (team == null) return;
		Intent intent = new Intent(this, TeamMemberActivity.class);
		intent.putExtra("teamId", team.getTeamId());
		// The leader's account id is passed along with the team id so the member screen knows who
		// leads the team.
		intent.putExtra("teamLeaderId", team.getLeader().getAccountid());
		startActivityForResult(intent, REQUEST_TEAM_MEMBER);
	}
	
	public void toTagPage(View v){
		if (team == null) return;
		Intent intent = new Intent(this, TeamTagActivity.class);
		intent.putExtra("teamId", team.getTeamId());
		intent.putExtra("teamTag", team.getTags());
		startActivityForResult(intent, REQUEST_TEAM_TAG);
		
	}
	
	public void uploadImage(View v){
		Intent intent = new Intent(this, GetPicActivity.class);
		startActivityForResult(intent, REQUEST_UPLOAD_LOGO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 0 is Activity.RESULT_CANCELED, so a cancelled sub-screen changes nothing. Any other
		// result code marks the screen as modified, even for the member and tag cases.
		if (resultCode == 0){
			return;
		}
		
		isModified = true;
		
		switch (requestCode) {
			case TeamManageActivity.REQUEST_UPLOAD_LOGO:
				setImage(data);
				break;
			case TeamManageActivity.REQUEST_TEAM_NAME:{
				String value = data.getStringExtra("value");
				team.setTeamName(value);
				teamNameView.setText(value);
				break;
			}
			case TeamManageActivity.REQUEST_TEAM_SLOGON:{
				String value = data.getStringExtra("value");
				team.setTeamSlogon(value);
				teamSlogonView.setText(value);
				break;
			}
			case TeamManageActivity.REQUEST_TEAM_DESC:{
				String value = data.getStringExtra("value");
				team.setTeamDesc(value);
				teamDescView.setText(value);				
				break;
			}
			case TeamManageActivity.REQUEST_TEAM_MEMBER: //成员
				needResultRefresh = true;
				// Reloads the details with cachePolicy false so that member changes made on the
				// other screen show up. The reply goes through updateViews.
				teamService.getTeamInfoDetail(team.getTeamId(), false, true);
				break;
			case TeamManageActivity.REQUEST_TEAM_TAG: //标签
				if(resultCode == Activity.RESULT_OK){
					needResultRefresh = true;
				}
				break;
			case 13451:
				if(resultCode == Activity.RESULT_OK){
					needResultRefresh = true;
				}
				break;
		}
	}

	/**
	 * The temporary image file that setImage uploads. The returned intent's data is only checked
	 * for null, and the bytes sent always come from this path.
	 */
	private final String SDCARD_UPLOAD_JPG = Constants.getBlackBirdDir(
	Constants.BlackBirdDirType.SHARE) + "portrait_tmp.jpg";

	public void setImage(Intent intent) {
		try {
			if (intent == null || intent.getData() == null) {
				return;
			}
			// Nothing is uploaded unless this file exists.
			File newfile = new File(SDCARD_UPLOAD_JPG);
			if (newfile.exists()) {
				UserService us = new UserServiceImpl(
				getApplicationContext());
				User user = us.getCurrentUser();
				String ton = user.getToken();
				AsyncHttpClient myClient = new AsyncHttpClient();
				String url = "https://client.example"
				+ "/bk_uploadTeamLogo?ton=" + ton + "&teamId=" + team.getTeamId();
				RequestParams params = new RequestParams();
				try {
					params.put("Image", newfile);
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "文件错误!", Toast.LENGTH_SHORT).show();
					return;
				}
				SVProgressHUD.showWithStatus(this, "正在上传图片...");
			myClient.post(url, params, new JsonHttpResponseHandler() {
				public void onFailure(String content, Throwable error) {
					if (SVProgressHUD.isShowing(TeamManageActivity.this)) {
						SVProgressHUD.dismiss(TeamManageActivity.this);
					}
					Toast.makeText(TeamManageActivity.this, "上传队标失败",
					Toast.LENGTH_SHORT).show();
					super.onFailure(content, error);
				}
				public void onSuccess(JSONObject object) {
					if (SVProgressHUD.isShowing(TeamManageActivity.this)) {
						SVProgressHUD.dismiss(TeamManageActivity.this);
					}
					try {
						String status = object.getString("status");
						String func = object.getString("func");
						if ("ok".equals(status)) {
							if ("uploadTeamLogo".equals(func)) {
								String imagePath = object.getString("imagePath");
								// Only a reply with status "ok" and func "uploadTeamLogo" updates
								// the logo view and team.teamLogo with the returned image path.
								updatePortraitSetView(imagePath);
								team.setTeamLogo(imagePath);
							}
						} 
					}
					catch (JSONException e) {
						Toast.makeText(TeamManageActivity.this, "上传失败，服务器错误!",
						Toast.LENGTH_SHORT).show();
					}
				}
			});
			}
		} catch (Exception e) {
		}
	}
	
	private void updatePortraitSetView(String portrait) {
		if (mImageLoader == null) return;
		// Uses the avatar drawable as the placeholder while the uploaded logo loads.
		mImageLoader.displayImage(portrait, teamLogoView,
		new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
	}
	
	@Override
	protected void onDestroy() {
		// Nulling the image loader is the signal the handler checks to skip replies that arrive
		// after the screen is destroyed.
		mImageLoader = null;
		teamLogoView = null;
		teamNameView = null;
		teamDescView = null; 
		teamSlogonView = null;
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MiStatInterface.recordPageStart(this, TAG);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MiStatInterface.recordPageEnd();
	}
}
