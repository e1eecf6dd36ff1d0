/*
 * Lets the signed-in user apply to found a ride team. It fills in a default city, asks the server
 * for the user's current teams, and sends the team name, QQ contact and city id when the user
 * confirms. Both server replies arrive on the one shared handler, which tells them apart by the
 * reply's "func" field. The handler closes the screen when the user already belongs to five or
 * more teams or once the request is accepted. The city can be replaced by picking one in
 * RegCityActivity, whose result is read back in onActivityResult.
 */
package com.mibelix.ibike.module.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestNewTeamActivity extends BaseActivity {

    /**
     * Shown only while a team request is in flight; the handler dismisses it on any reply, so it
     * stays null until the first send.
     */
    ProgressDialog progressDlg = null;
    private EditText teamNameEdit = null;
    private EditText QQContactEdit = null;
    private TextView cityView = null;
    TeamService teamService = null;
    /**
     * Request code that lets onActivityResult recognise the reply coming back from the city
     * picker.
     */
    final int CITY_REQUEST_CODE = 1000;

    /**
     * City id sent with the request; it is set from the user's profile, the fallback below, or the
     * picked City's code.
     */
    int cityId;
    final static String TAG = "RequestNewTeamActivity";

    @Override
    protected void initView(Bundle savedInstanceState) {
        cityView = findViewById(R.id.request_team_city);
        teamNameEdit = findViewById(R.id.request_team_teamname);
        teamNameEdit.setFocusable(true);
        QQContactEdit = findViewById(R.id.request_team_contact);
        // The service posts its replies to the shared handler, which already exists here because
        // it is a field initializer.
        teamService = new TeamServiceImpl(this, handler);
        // Stored city ids of 1 or less fall back to id 2 labelled 北京; e.g. a stored id of 0 sends
        // 2, while an id of 5 sends 5 with the user's own city name.
        if (user.getCityId() <= 1) {
            cityId = 2;
            cityView.setText("北京");
        } else {
            cityId = user.getCityId();
            cityView.setText(user.getCityName());
        }
        // Checks the team count up front so a user already in five teams is sent back before
        // filling in the form.
        getMyteams();
        teamNameEdit.requestFocus();
    }

    public void back() {
        this.finish();
    }

    public void btnCancel_Click(View view) {
        this.back();
    }

    public void btnOK_click(View view) {
        String teamName = teamNameEdit.getText().toString().trim();
        String qqContact = QQContactEdit.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (teamName.isEmpty() || qqContact.isEmpty()) {
            Toast.makeText(this, "队名及QQ号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts Java chars: a 30-character name passes, 31 is rejected.
        if (teamName.length() > 30) {
            Toast.makeText(this, "队名太长了吧...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Indeterminate and not cancelable, so the user cannot resubmit until the handler
        // dismisses it.
        progressDlg = ProgressDialog.show(this, null, "正在发送申请...", true, false);
        teamService.requestNewTeam(teamName, qqContact, cityId);
    }

    public void btnCityChange_click(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RegCityActivity.class);
        this.startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CITY_REQUEST_CODE == requestCode) {
            // No result Intent comes back when the picker is left without choosing, so the
            // previous city stays selected.
            if (data == null) {
                return;
            }
            City city = (City) data
                    .getSerializableExtra("city");
            cityView.setText(city.getName());
            cityId = city.getCode();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_team;
    }

    /**
     * Receives replies from both TeamServiceImpl and UserService; msg.obj is read as the raw JSON
     * reply string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String str = (String) msg.obj;
            // Dismissed for every reply, including the team-list reply, which arrives while no
            // dialog is shown.
            if (progressDlg != null) {
                progressDlg.dismiss();
            }
            if (str == null) {
                return;
            }
            // A reply lacking "status" or "func", or not JSON at all, lands in the catch and shows
            // a network error toast.
            try {
                JSONObject responseBody = new JSONObject(str);
                String status = responseBody.getString("status");
                String funcName = responseBody.getString("func");
                if ("getMyTeams".equals(funcName)) {
                    if ("ok".equals(status)) {
                        JSONArray array = responseBody.getJSONArray("teams");
                        LogUtil.i(TAG, "getMyTeam team number:" + array.length());
                        // Five is the limit: with 4 teams the form stays open, with 5 or more a
                        // toast is shown and the screen closes.
                        if (array.length() >= 5) {
                            Toast.makeText(RequestNewTeamActivity.this, "你已经加入5支车队，需要少于5支才能申请建立车队。",
                                    Toast.LENGTH_LONG).show();
                            RequestNewTeamActivity.this.back();
                        }
                    }
                }
                else if ("requestNewTeam".equals(funcName)) {
                    if ("ok".equals(status)) {
                        Toast.makeText(RequestNewTeamActivity.this, "申请发送成功,请等待审核，结果会通过消息发送给你,谢谢!", Toast.LENGTH_LONG).show();
                        RequestNewTeamActivity.this.back();
                    } else {
                        // Only failed request replies are read for errorCode; if it is missing,
                        // the lookup throws into the catch.
                        String errorCode = responseBody.getString("errorCode");
                        // This code gets the same five-team message and closes the screen; any
                        // other error keeps the form open for another try.
                        if ("510010".equals(errorCode)) {
                            Toast.makeText(RequestNewTeamActivity.this, "你已经加入5支车队，需要少于5支才能申请建立车队。",
                                    Toast.LENGTH_LONG).show();
                            RequestNewTeamActivity.this.back();
                        } else {
                            Toast.makeText(RequestNewTeamActivity.this, "服务错误，请稍候再尝试。", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(RequestNewTeamActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    /**
     * Reloads the current user before reading its token, and passes the token as the "ton"
     * parameter.
     */
    public void getMyteams() {
        UserService userService = new UserServiceImpl(this);
        user = userService.getCurrentUser();
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("ton", user.getToken()));
        userService.getMyTeams(requestParams, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause so each visit is
        // recorded.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
