/*
 * Collects the profile details for a phone registration and submits them with the username,
 * password and verification code handed over in the launching intent. initView loads the stored
 * current user into the shared user field, fills the screen from it, and starts an IP-based city
 * lookup whose result applies only while the city picker has not been opened. The dialogs, step
 * buttons, gender box and picker all write into that same user object, and btnComplete_click
 * validates it and sends it through bk_registerPhone with the handler field. The handler parses
 * the reply, saves the returned user and its external-account records through UserManager, and
 * opens either RegisterDetailCompleteActivity or MainActivity.
 */
package com.mibelix.ibike.module.certification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.CityUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInfoActivity extends BaseActivity {
    final String TAG = this.getClass().getName();
    /**
     * Set to true as soon as the picker is opened, even if it closes without a choice; from then
     * on the IP lookup result is ignored, so a late network reply cannot overwrite the user's own
     * selection.
     */
    boolean isCitySelected = false;

    private EditText nicknameView = null;
    private TextView weightView = null, ageView = null, cityView = null;
    private CheckBox gender_cb;
    /**
     * Working copy of the profile: every edit on this screen lands here, and btnComplete_click
     * builds the request from it rather than from the text views (except the nickname).
     */
    User user = null;
    String verifyCode = null;

    /**
     * Matched in onActivityResult to recognise the reply from RegCityActivity.
     */
    final int CITY_REQUEST_CODE = 1000;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nicknameView = (EditText) findViewById(R.id.register_user_nickname_);
        weightView = (TextView) findViewById(R.id.regitster_weight_value);
        ageView = (TextView) findViewById(R.id.regitster_age_value);
        cityView = (TextView) findViewById(R.id.regitster_city_value);
        gender_cb = (CheckBox) findViewById(R.id.gender_cb);
        // Values from the stored user act as defaults; the intent extras below then replace the
        // username and password, and a missing extra sets null.
        user = new UserServiceImpl(this).getCurrentUser();
        Intent intent = this.getIntent();
        if (intent != null) {
            user.setUsername(intent.getStringExtra("username"));
            verifyCode = intent.getStringExtra("verifyCode");
            user.setPassword(intent.getStringExtra("password"));
        }


        // Only the exact string "0" checks the box, the same value btnMale_click sets; null or any
        // other value leaves it unchecked.
        if ("0".equals(user.getGender())) {
            gender_cb.setChecked(true);
        } else {
            gender_cb.setChecked(false);
        }

        //年龄
        ageView.setText(user.getAge() + "");
        //人体重
        weightView.setText(user.getWeight() + "");

        // Attached after the initial setChecked, so syncing the box does not write gender back; a
        // null gender stays null until the box is toggled.
        gender_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                user.setGender("0");
            } else {
                user.setGender("1");
            }
        });

        // An unset (0) or placeholder (1) city id is replaced by id 2 with its matching name, so
        // the request always carries a real city unless the user or the IP lookup changes it.
        if (user.getCityId() <= 1) {
            user.setCityId(2);
            user.setCityName("北京");
        }

        cityView.setText(user.getCityName());
        // Asynchronous; the text set just above shows until the reply arrives, and it is kept if
        // the lookup fails.
        getCityCodeByIp();
    }


    /**
     * button back event
     */
    public void btnBack_click(View v) {
        finish();
    }


    /**
     * Rejects empty, non-digit (no sign or decimal point) and out-of-range input. The length test
     * runs before parseInt, so long digit strings never reach it. For example, "75" and "100"
     * pass, while "25" and "130" fail.
     */
    private boolean checkWeightValid(String weightStr) {
        if (StringUtil.isEmpty(weightStr))
            return false;
        else if (!NumberUtils.isDigits(weightStr) || weightStr.length() > 3 || Integer.parseInt(weightStr) < 30 || Integer.parseInt(weightStr) > 120)
            return false;
        return true;
    }

    /**
     * Same shape as checkWeightValid with the range 10 to 99; the 10-character cap keeps parseLong
     * from overflowing. For example "9" and "100" fail, "10" and "099" pass.
     */
    private boolean checkAgeValid(String ageStr) {
        if (StringUtil.isEmpty(ageStr))
            return false;
        else if (!NumberUtils.isDigits(ageStr) || ageStr.length() > 10 || Long.parseLong(ageStr) < 10 || Long.parseLong(ageStr) > 99)
            return false;
        return true;
    }

    /**
     * Held as fields so the button listeners, created before builder.create(), can dismiss the
     * dialog; each call to setWeight or setAge replaces the previous reference.
     */
    AlertDialog dialog_weight, dialog_age;

    public void setWeight(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
        TextView title = view.findViewById(R.id.person_set_dialog_title);
        TextView cancel = view.findViewById(R.id.person_set_dialog_cancle);
        TextView ok = view.findViewById(R.id.person_set_dialog_ok);
        EditText e = view.findViewById(R.id.person_set_dialog_edit);
        title.setText("请输入您的体重");

        cancel.setOnClickListener((v_) -> {
            if (dialog_weight != null)
                dialog_weight.dismiss();
        });
        // The empty test gives its own message; checkWeightValid would also reject it, but with
        // the generic one. Once validation passes, parseInt below cannot throw because the value
        // has at most three digits.
        ok.setOnClickListener((v_) -> {
            String value = e.getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(this, "请输入体重！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!this.checkWeightValid(value)) {
                Toast.makeText(this, "请输入正确的体重！", Toast.LENGTH_SHORT).show();
                return;
            }

            weightView.setText("" + value);
            user.setWeight(Integer.parseInt(value));
            if (dialog_weight != null) {
                dialog_weight.dismiss();
                // Clearing the nickname focus keeps the keyboard from jumping back to that field
                // after the dialog closes.
                this.nicknameView.clearFocus();
            }
        });
        builder.setView(view);
        dialog_weight = builder.create();
        dialog_weight.show();
        e.requestFocus();
        // The delay lets the dialog window attach before asking for the keyboard. Runnables posted
        // to this handler run directly and never reach handleMessage.
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) e.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(e, 0);
        }, 500);
    }

    /**
     * Mirrors setWeight on the same dialog layout, validating with checkAgeValid and writing
     * ageView and user.age.
     */
    public void setAge(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
        TextView title = view.findViewById(R.id.person_set_dialog_title);
        TextView cancel = view.findViewById(R.id.person_set_dialog_cancle);
        TextView ok = view.findViewById(R.id.person_set_dialog_ok);
        EditText e = view.findViewById(R.id.person_set_dialog_edit);
        title.setText("请输入您的年龄");

        cancel.setOnClickListener((v_) -> {
            if (dialog_age != null)
                dialog_age.dismiss();
        });
        // On success the value is already known to be 10 to 99, so Integer.parseInt is safe here.
        ok.setOnClickListener((v_) -> {
            String value = e.getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(this, "请输入年龄！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!this.checkAgeValid(value)) {
                Toast.makeText(this, "请输入正确的年龄！", Toast.LENGTH_SHORT).show();
                return;
            }

            ageView.setText("" + value);
            user.setAge(Integer.parseInt(value));

            if (dialog_age != null) {
                dialog_age.dismiss();
                nicknameView.clearFocus();
            }
        });
        builder.setView(view);
        dialog_age = builder.create();
        dialog_age.show();
        e.requestFocus();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) e.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(e, 0);
        }, 500);
    }


    /**
     * 完成按钮
     */
    public void btnComplete_click(View v) {
        // Checks run in order nickname, age, weight and stop at the first failure. Age and weight
        // are read from user, because the step buttons can push them out of range; for example age
        // 10 stepped down gives 9, which fails here.
        LogUtil.v("VAC", "userId=" + user.getUsername());
        if (nicknameView.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (!this.checkAgeValid(user.getAge() + "")) {
            Toast.makeText(this, "请输入正确的年龄！", Toast.LENGTH_LONG).show();
            return;
        }

        if (!this.checkWeightValid(user.getWeight() + "")) {
            Toast.makeText(this, "请输入正确的体重！", Toast.LENGTH_LONG).show();
            return;
        }


        // Closed in handleMessage, whatever the reply turns out to be.
        this.showCustomLoadingDialog("正在注册");

        UserService userService = new UserServiceImpl(this);
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        // The "ton" parameter carries the session token from the stored user; the rest are the
        // profile fields as strings.
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("nickname", nicknameView.getText().toString().trim()));
        requestParameters.add(new RequestParameter("verifyCode", verifyCode));
        requestParameters.add(new RequestParameter("phoneNumber", user.getUsername()));
        requestParameters.add(new RequestParameter("password", user.getPassword()));
        requestParameters.add(new RequestParameter("gender", user.getGender() + ""));
        requestParameters.add(new RequestParameter("age", user.getAge() + ""));
        requestParameters.add(new RequestParameter("weight", user.getWeight() + ""));
        requestParameters.add(new RequestParameter("cityId", user.getCityId() + ""));
        requestParameters.add(new RequestParameter("portrait", user.getPortrait() + ""));

        LogUtil.v("UserInfo==", "nickname:" + nicknameView.getText().toString().trim()
                + "&phoneNumber:" + user.getUsername()
                + "&gender:" + user.getGender()
                + "&age:" + user.getAge()
                + "&weight:" + user.getWeight()
                + "&cityId:" + user.getCityId()
                + "&portrait:" + user.getPortrait());

        // The reply comes back to handler as a Message whose obj is the raw response string.
        userService.bk_registerPhone(requestParameters, handler);
    }


    /**
     * 城市切换按钮
     */
    public void btnCityChange_click(View view) {
        // Set before the picker starts, so the IP lookup can no longer change the city even if the
        // picker is cancelled.
        isCitySelected = true;
        // 选择城市
        Intent intent = new Intent();
        intent.setClass(this, RegCityActivity.class);
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    /**
     * 切换为男
     */
    public void btnMale_click(View view) {
        user.setGender("0");
    }

    /**
     * 切换为女
     */
    public void btnFemale_click(View view) {
        user.setGender("1");
    }

    /**
     * 年龄+1 事件
     */
    public void btnAgeUP_click(View view) {
        // Reads the displayed text rather than user.age; every writer keeps the two in step. No
        // upper bound is enforced here, only at submit.
        int age = (Integer.valueOf(ageView.getText().toString()) + 1);
        ageView.setText("" + age);
        user.setAge(age);
    }

    /**
     * 年龄 -1事件
     */
    public void btnAgeDown_click(View view) {
        int age = (Integer.valueOf(ageView.getText().toString()) - 1);
        // Clamped so the value never goes below 0; for example 0 minus 1 gives -1, which becomes
        // 0.
        age = age <= 0 ? 0 : age;
        ageView.setText("" + age);
        user.setAge(age);
    }

    /**
     * 体重 + 事件
     */
    public void btnWeightUp_click(View view) {
        int weight = (Integer.valueOf(weightView.getText().toString()) + 1);
        weightView.setText("" + weight);
        user.setWeight(weight);
    }

    /**
     * 体重 - 事件
     */
    public void btnWeightDown_click(View view) {
        int weight = (Integer.valueOf(weightView.getText().toString()) - 1);
        weight = weight <= 0 ? 0 : weight;
        weightView.setText("" + weight);
        user.setWeight(weight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are tested before reading the "city"
        // extra.
        if (CITY_REQUEST_CODE == requestCode && null != data) {
            City city = (City) data.getSerializableExtra("city");
            setCity(city.getCode(), city.getName());
        }
    }

    /**
     * Updates the label, id and name together so the screen and the submitted cityId always match.
     */
    private void setCity(int cityCode, String cityName) {
        cityView.setText(cityName);
        user.setCityId(cityCode);
        user.setCityName(cityName);
    }

    /**
     * Sends a GET to bk_getCityByIp with the token, maps the returned city name to a City through
     * CityUtil, and applies it through setCity only while isCitySelected is false. On failure
     * nothing changes and the default city stays.
     */
    private void getCityCodeByIp() {
        HttpAsyncClient httpClient = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        params.put("ton", user.getToken());
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_getCityByIp";
        httpClient.get(url, params, new JsonHttpCallback() {

            @Override
            public void onFailure(Throwable error, JSONObject jsonObject) {
                super.onFailure(error, jsonObject);
            }

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                try {
                    // Expects the reply shape {"cityInfo":{"city":...}}; a missing key throws
                    // JSONException, which is only printed.
                    String cityName = jsonObject.getJSONObject("cityInfo").getString("city");
                    City city = CityUtil.findCityCodeByName(getApplicationContext(), cityName);
                    LogUtil.i(TAG, "cityName:" + city.getName() + ",cityCode:" + city.getCode());
                    if (!isCitySelected)
                        setCity(city.getCode(), city.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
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
    protected void onDestroy() {
        // Removes pending messages and the delayed keyboard runnables so neither touches the
        // activity after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the registration reply posted by bk_registerPhone: on success it saves the new
     * account and navigates on; otherwise it shows the server's error text or a generic failure
     * toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            long currentMillis = System.currentTimeMillis();
            String result = (String) msg.obj;
            LogUtil.v("VAC", "result=" + result);
            // Runs before parsing so the loading dialog closes on every outcome, including a
            // malformed reply.
            closeCustomLoadingDialog();
            try {
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("status");
                String func = jObj.getString("func");
                // Only status "ok" with func "registerPhone" acts; an ok reply for another func
                // just closes the dialog.
                if ("ok".equals(status)) {
                    if ("registerPhone".equals(func)) {
                        Toast.makeText(RegisterInfoActivity.this, " 注册成功", Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = jObj.getJSONObject("user");
                        UserService userService = new UserServiceImpl(
                                RegisterInfoActivity.this);
                        // The stored user is read only to carry its clientid over to the new
                        // record.
                        User user = userService.getCurrentUser();
                        // Built from the reply's user object, then key fields are set explicitly
                        // from it; the password is cleared before saving.
                        User mUser = new User(jsonObject);
                        mUser.setClientid(user.getClientid());
                        long accountId = jsonObject.getLong("accountId");
                        String nickname = jsonObject.getString("nickname");
                        String userId = jsonObject.getString("userId");
                        String portrait = jsonObject.getString("portrait");
                        JSONObject cityObj = jsonObject.getJSONObject("city");
                        int cityId = cityObj.getInt("cityId");
                        String cityName = cityObj.getString("cityName");
                        mUser.setAccountid(accountId);
                        mUser.setNickname(nickname);
                        mUser.setUsername(userId);
                        mUser.setPassword("");
                        mUser.setPortrait(portrait);
                        mUser.setCityId(cityId);
                        mUser.setCityName(cityName);
                        UserManager manager = new UserManager(RegisterInfoActivity.this);
                        // The user is saved before the ext array is read, so if "ext" is missing
                        // the catch shows the network-error toast after the account is already
                        // stored.
                        manager.update(mUser);

                        // 解析扩展信息
                        List<ExtInfo> externals = mUser.getExts();
                        // "ext" is read from the top-level reply, not from the user object. Each
                        // entry is added to the in-memory list and persisted through
                        // addOrUpdateExtUser under the user's clientid.
                        JSONArray array = jObj.getJSONArray("ext");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject extObj = array.getJSONObject(i);
                            int connectId = extObj.getInt("connectId");
                            String openId = extObj.getString("openId");
                            String accessToken = extObj.getString("accessToken");
                            long expireTime = extObj.getLong("expireTime");
                            ExtInfo extInfo = new ExtInfo();
                            extInfo.setAccessToken(accessToken);
                            extInfo.setConnectId(connectId);
                            extInfo.setClientid(mUser.getClientid());
                            extInfo.setExtUserId(openId);
                            extInfo.setExpireTime(expireTime);
                            externals.add(extInfo);

                            manager.addOrUpdateExtUser(extInfo);
                        }
                        // A server city id of 1 or below leads to RegisterDetailCompleteActivity;
                        // otherwise MainActivity opens with FLAG_ACTIVITY_CLEAR_TOP and the
                        // loading page is closed as well.
                        if (mUser.getCityId() <= 1) {
                            Intent intent = new Intent();
                            intent.setClass(RegisterInfoActivity.this,
                                    RegisterDetailCompleteActivity.class);
                            startActivity(intent);
                            RegisterInfoActivity.this.finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(),
                                    MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            RegisterInfoActivity.this.finish();
                            RegisterInfoActivity.this.destroyActivity("LoadingPageActivity");
                        }

                    }

                } else {
                    // A non-empty errorMessage is shown as is; an absent or empty one falls back
                    // to the generic failure toast.
                    if (jObj.has("errorMessage")) {
                        String errorMessage = jObj.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage))
                            RegisterInfoActivity.this.showShortToast(errorMessage);
                        else
                            RegisterInfoActivity.this.showShortToast("注册失败");
                    } else {
                        RegisterInfoActivity.this.showShortToast("注册失败");
                    }
                }
            } catch (JSONException e1) {
                // Any missing key or non-JSON reply ends here with the network-error toast.
                RegisterInfoActivity.this.showShortToast("网络异常");
            }
        }
    };
}
