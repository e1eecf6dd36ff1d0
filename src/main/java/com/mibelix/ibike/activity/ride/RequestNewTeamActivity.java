/*
 * Lets the current user submit a request for a new team (team name, contact and city), and closes
 * the screen if the user already belongs to five or more teams. onCreate picks the starting city
 * from the user profile and starts a team-list query. The submit button checks the input, shows a
 * blocking progress dialog and sends the request. Both server calls reply through the one shared
 * handler, which dismisses the dialog, parses the JSON reply and branches on its func field. The
 * city picker returns a City through onActivityResult, which replaces cityId.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.main.RegCityActivity;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: RequestNewTeamActivity
* @Description: 申请新车队
*/
public class RequestNewTeamActivity extends BaseActivity {
	final static String TAG = "RequestNewTeamActivity";
	ProgressDialog progressDlg = null;
	private EditText teamNameEdit = null;
	private EditText QQContactEdit = null;	
	private TextView cityView = null;
	
	/**
	 * Built with the shared handler, so requestNewTeam replies arrive in handleMessage on the
	 * thread that created this activity.
	 */
	TeamService teamService = null;
	/**
	 * Server id of the chosen city, set in onCreate and replaced when a city is picked.
	 */
	int cityId;
	User user  = null;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.request_team);

		cityView = (TextView) findViewById(R.id.request_team_city);
		teamNameEdit = (EditText) findViewById(R.id.request_team_teamname);
		teamNameEdit.setFocusable(true);
		QQContactEdit = (EditText) findViewById(R.id.request_team_contact);
		
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();

		teamService = new TeamServiceImpl(this, handler);
		// A profile city id of 1 or less is treated as unset, so the form falls back to id 2 and a
		// fixed label.
		if(user.getCityId() <= 1){
			cityId = 2;
			cityView.setText("北京");			
		}else{
			cityId = user.getCityId();
			cityView.setText(user.getCityName());
		}
		// Runs the membership check at once, so if the reply lists five or more teams the handler
		// closes this screen before the user can submit.
		getMyteams();
		teamNameEdit.requestFocus();
	}

	public void back(){
		finish();
	}
	public void btnCancel_Click(View view){
		back();
	}
	
	public void btnOK_click(View view){
		String teamName = teamNameEdit.getText().toString().trim();
		String qqContact = QQContactEdit.getText().toString().trim();

		if(teamName.isEmpty() || qqContact.isEmpty()){
			Toast.makeText(this, "队名及QQ号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// The limit applies to the trimmed text: 30 characters pass and 31 are rejected.
			if(teamName.length() > 30){
				Toast.makeText(this, "队名太长了吧...", Toast.LENGTH_SHORT).show();
			}else{
				// The dialog is indeterminate and not cancelable, so it stays up until the handler
				// receives a reply and dismisses it.
				progressDlg = ProgressDialog.show(this, null, "正在发送申请...", true, false);
				teamService.requestNewTeam(teamName, qqContact, cityId);
			}
		}
	}
	
	public void btnCityChange_click(View view){
		Intent intent = new Intent();
		intent.setClass(this, RegCityActivity.class);
		startActivityForResult(intent, CITY_REQUEST_CODE);
	}
	
	final int CITY_REQUEST_CODE = 1000;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null intent are checked, not the result code, so any
		// returned intent that carries a city updates the form.
		if(CITY_REQUEST_CODE == requestCode && data != null){
			final City city = (City)data.getSerializableExtra("city");
			cityView.setText(city.getName());
			cityId = city.getCode();
		}
	}

	Handler handler = new Handler() {
        @Override  
        public void handleMessage(Message msg) {  
        	// Every message payload is read as a JSON string, and a null payload is skipped once
        	// the dialog has been dismissed.
        	String ret = (String) msg.obj;
			// Runs for every reply, including the team-list one, where progressDlg is null unless
			// a submit has already started.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			if(null != ret){
				try {
					JSONObject json = new JSONObject(ret);
					String status  = json.getString("status");
					String func = json.getString("func");
					// The func field tells which call replied, because one handler serves both
					// getMyteams and requestNewTeam.
					if("getMyTeams".equals(func)){						
						if("ok".equals(status)){
							JSONArray teams = json.getJSONArray("teams");
							Log.i(TAG, "getMyTeam team number:" + teams.length());
							if(teams.length() >= 5){
								Toast.makeText(RequestNewTeamActivity.this, "你已经加入5支车队，需要少于5支才能申请建立车队。", Toast.LENGTH_LONG).show();
								back();
							}
						}
					}else if("requestNewTeam".equals(func)){
						if("ok".equals(status)){
							Toast.makeText(RequestNewTeamActivity.this, "申请发送成功,请等待审核，结果会通过消息发送给你,谢谢!", Toast.LENGTH_LONG).show();
							back();
						}else{
							// Only failed submissions read errorCode. One specific code gets the
							// five-team message and closes the screen, and any other code shows a
							// generic service error.
							String errorCode = json.getString("errorCode");
							if(errorCode.equals("510010")){
								Toast.makeText(RequestNewTeamActivity.this, "你已经加入5支车队，需要少于5支才能申请建立车队。", Toast.LENGTH_LONG).show();
								back();
							}
							else
								Toast.makeText(RequestNewTeamActivity.this, "服务错误，请稍候再尝试。", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					// Thrown when the reply is not valid JSON or lacks status, func, teams or
					// errorCode where they are read.
					Toast.makeText(RequestNewTeamActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
				}
			}
        }  
	}; 
	
	public void getMyteams(){
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The team query carries only the current user's token, under the key ton.
		params.add(new RequestParameter("ton", user.getToken()));

		userService.getMyTeams(params, handler);
		
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause, so each visible period is recorded under TAG.
        MiStatInterface.recordPageStart(this, RequestNewTeamActivity.TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
