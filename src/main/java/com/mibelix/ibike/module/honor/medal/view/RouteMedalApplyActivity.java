/*
 * Lets the user pick a start date and apply for a route medal, then closes the screen on success.
 * Tapping the start row opens a date picker seeded from the current label. Tapping apply checks
 * that a date was chosen and sends the request through UserServiceImpl, with handler as the reply
 * target. MyHandler closes the loading dialog and passes the JSON reply to handData. On an ok
 * reply, handData writes the returned id and a flag into static fields of MedalActivity and then
 * finishes.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteMedalApplyActivity extends BaseActivity {
    private String TAG = "RouteMedalApplyActivity";
    RelativeLayout startLayout;
    TextView startText;
    Button applyButton;

    /**
     * The medal being applied for, read from the medalId extra; it is 0 when the extra is absent.
     */
    private long medalId;
    /**
     * This is the only date type that showDatePicker's callback recognises; any other value leaves
     * the label unchanged.
     */
    static final int START_DATE_ID = 10;

    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a pending reply does not keep a closed screen alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RouteMedalApplyActivity> mWeakReference;

        public MyHandler(RouteMedalApplyActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read from the weak reference on each reply, so a collected or
            // finishing activity is skipped.
            RouteMedalApplyActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Runs before the null check, so the dialog opened by requestRouteMedal is dismissed
            // on both success and failure.
            mActivity.closeCustomLoadingDialog();
            // The reply is expected as a String in msg.obj, and null is treated as a service
            // failure.
            String retJson = (String) msg.obj;

            if (retJson == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }

            mActivity.handData(retJson);
        }
    }

    /**
     * Both status and func must be present. A missing key throws JSONException, which is only
     * printed, so the user sees no message. Replies whose func is not requestRouteMedal are
     * ignored in both branches.
     */
    private void handData(String retjson) {
        if (!StringUtil.isEmpty(retjson)) {
            try {
                JSONObject object = new JSONObject(retjson);
                String status = object.getString("status");
                String func = object.getString("func");
                if ("ok".equals(status) ) {
                    if ("requestRouteMedal".equals(func)) {
                        // The server's medalId replaces the static value in MedalActivity, and
                        // toSuccessCase sets showHonor, so the medal screen can react after this
                        // one finishes.
                        MedalActivity.medalId = object.getLong("medalId");
                        toSuccessCase();
                    }
                } else {
                    if ("requestRouteMedal".equals(func)) {
                        // Any status other than ok is reported as an application failure because
                        // the conditions are not met.
                        showShortToast("申请失败，不满足条件");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        medalId = getIntent().getLongExtra("medalId", 0);
        initView();
    }

    private void initView() {
        startLayout = (RelativeLayout) findViewById(R.id.honor_apply_start_layout);
        startText = (TextView) findViewById(R.id.honor_apply_start_text);
        applyButton = (Button) findViewById(R.id.honor_route_apply_button);
        startLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch reacts only to the two views
        // registered in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.honor_apply_start_layout:
                selectStart();
                break;
            case R.id.honor_route_apply_button:
                applyHonorCommit();
                break;
        }

    }

    public void back(View view) {
        finish();
    }

    private void selectStart() {
        // The label holds the prompt text until a date is picked, so that text means nothing is
        // selected and today seeds the picker; otherwise the label is parsed back as yyyy-MM-dd.
        String startTimeStr = startText.getText().toString();
        Date startDate = new Date();
        if (!"请选择开始时间".equals(startTimeStr)) {
            startDate = TimeUtil.stringToDate(startTimeStr, "yyyy-MM-dd");
        }

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(startDate);
        showDatePicker(START_DATE_ID, calStart);
    }

    private void showDatePicker(final int dateType, final Calendar ca) {
        // Calendar.MONTH and the picker's monthOfYear are both zero-based, so the seed and the
        // callback use the same scale. The chosen date is written back to the label as yyyy-MM-dd,
        // which selectStart and applyHonorCommit later read.
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                (view, year, monthOfYear, dayOfMonth) -> {
                    LogUtil.i(TAG, "year=" + year + ",monthOfYear=" + monthOfYear + ",dayOfMonth=" + dayOfMonth);
                    switch (dateType) {
                        case START_DATE_ID:
                            LogUtil.i(TAG, "startTime= " + TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
                            startText.setText(TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
                            break;
                    }
                }, ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DATE)).show();
    }
    private void applyHonorCommit() {
        String startTimeStr = startText.getText().toString();
        // Uses the same prompt check as selectStart, so nothing is submitted until a date has been
        // picked.
        if ("请选择开始时间".equals(startTimeStr)) {
            showShortToast("请选择开始时间");
            return;
        }
        // Appends midnight so the server gets a full timestamp for the start of the chosen day; a
        // label D is sent as "D 00:00:00".
        requestRouteMedal(startTimeStr + " 00:00:00");
    }

    /**
     * 申请路线勋章
     */
    private void requestRouteMedal(String startDate) {
        // Closed by MyHandler.handleMessage once the reply arrives.
        showCustomLoadingDialog("正在提交申请");
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        // The current user's token is sent under the key ton, and the medal id as its decimal
        // string.
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("medalId", medalId + ""));
        params.add(new RequestParameter("startTime", startDate));
        // Passing handler routes the reply back as a Message, which MyHandler reads on the main
        // thread.
        userService.achieve_requestRouteMedal(params, handler);
    }

    private void toSuccessCase() {
        MedalActivity.showHonor = true;
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_honor_route;
    }
}
