/*
 * Screen where a newly registered user fills in gender, age, weight and city before entering the
 * main screen. initView fills the views from the inherited user object and starts an IP-based city
 * lookup. The gender checkbox, the age and weight dialogs, the city picker result and the lookup
 * reply each write straight into that same user object and its views. btnComplete_click sends the
 * profile fields to the user service along with the activity's handler, and callBack, reached
 * through RegisterHandler, parses the JSON reply; on success it stores the user locally and opens
 * MainActivity.
 */
package com.mibelix.ibike.module.certification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.CityUtil;
import com.mibelix.ibike.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册详情填写页面
 */
public class RegisterDetailCompleteActivity extends BaseActivity {
    private static final String TAG = "RegisterDetailCompleteActivity";
    private CheckBox gender_cb;
    private ImageView portraitView = null;
    private TextView nicknameView = null;
    private TextView weightView = null;
    private TextView ageView = null;
    private TextView cityView = null;
    /**
     * Request code that onActivityResult matches to recognise a result coming back from
     * RegCityActivity.
     */
    final int CITY_REQUEST_CODE = 1000;

    AlertDialog dialog_age;
    AlertDialog dialog_weight;
    /**
     * Set as soon as the picker is opened, not when a city comes back, so even a cancelled pick
     * stops the IP result from being applied.
     */
    boolean isCitySelected = false;//如果用户已主动选择了城市，就不需要再根据IP获取了
    /**
     * Holds the activity only weakly; also carries the delayed keyboard posts, and is emptied and
     * nulled in onDestroy.
     */
    RegisterHandler handler = new RegisterHandler(this);

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        portraitView = (ImageView) findViewById(R.id.register_user_head);
        nicknameView = (TextView) findViewById(R.id.register_user_nickname);
        weightView = (TextView) findViewById(R.id.regitster_weight_value);
        ageView = (TextView) findViewById(R.id.regitster_age_value);
        cityView = (TextView) findViewById(R.id.regitster_city_value);
        gender_cb = (CheckBox) findViewById(R.id.gender_cb);

        GlideUtil.loadImageViewDefaultPortrait(this, user.getPortrait(), portraitView);
        // Gender is kept as a string: checked means "0", unchecked "1"; any other value leaves the
        // checkbox at its layout default.
        if ("0".equals(user.getGender())) {
            gender_cb.setChecked(true);
        } else if("1".equals(user.getGender())){
            gender_cb.setChecked(false);
        }

        nicknameView.setText(user.getNickname());
        // 默认体重，年龄
        ageView.setText("" + user.getAge());
        weightView.setText("" + user.getWeight());

        // A city id of 1 or below counts as unset, e.g. 0 becomes 2 with the name 北京, so a submit
        // without any city choice still carries a city id.
        if (user.getCityId() <= 1) {
            user.setCityId(2);
            user.setCityName("北京");
        }
        cityView.setText(user.getCityName());

        // The listener writes into user immediately; leaving the screen does not undo it.
        gender_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                user.setGender("0");
            }else {
                user.setGender("1");
            }
        });

        // The lookup is asynchronous, so its reply can arrive after the user has already opened
        // the city picker.
        getCityCodeByIp();
    }

    public void initStatusBar() {
        // From Android O on nothing is changed; below it the status bar is made translucent and a
        // coloured strip of the same height is drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform dimen status_bar_height; if the identifier is not found it is 0, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        //绘制一个和状态栏一样高的矩形
        View statusBarView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(params);

        statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        //添加 statusBarView 到布局中
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The strip goes into the decor view, so it sits in the area left uncovered by the
        // translucent bar.
        decorView.addView(statusBarView);
        //获取 rootView ，并设置属性
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_register_view;
    }

    /**
     * 返回
     * @param v View
     */
    public void btnBack_click(View v){
        finish();
    }

    /**
     * 提交按钮
     * @param v View
     */
    public void btnComplete_click(View v){
        // The dialog is closed only in callBack, that is, only when a message reaches the handler.
        showCustomLoadingDialog("请稍后...");
        UserService userService = new UserServiceImpl(this);
        List<RequestParameter> lst = new ArrayList<>();
        // The token is sent under the key "ton", the same key the IP lookup uses.
        lst.add(new RequestParameter("ton", user.getToken()));
        lst.add(new RequestParameter("nickname", user.getNickname()));
        lst.add(new RequestParameter("signature", user.getSignature()));
        lst.add(new RequestParameter("portrait", user.getPortrait()));
        lst.add(new RequestParameter("gender", "" + user.getGender()));
        lst.add(new RequestParameter("age", "" + user.getAge()));
        lst.add(new RequestParameter("weight", "" + user.getWeight()));
        lst.add(new RequestParameter("cityId", "" + user.getCityId()));
        // Passing handler routes the reply back to RegisterHandler, which was created on the main
        // thread, so callBack can touch views.
        userService.updateUserProfile(lst, handler);
    }

    public void btnCityChange_click(View v){
        isCitySelected = true;
        Intent intent = new Intent();
        intent.setClass(this,RegCityActivity.class);
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    public void setWeight(View view){
        // The weight input is limited to a number keyboard; the same dialog layout is reused by
        // setAge.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
        TextView tv_title = (TextView) v.findViewById(R.id.person_set_dialog_title);
        TextView tv_cancle = (TextView) v.findViewById(R.id.person_set_dialog_cancle);
        TextView tv_ok = (TextView) v.findViewById(R.id.person_set_dialog_ok);
        EditText et = (EditText) v.findViewById(R.id.person_set_dialog_edit);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_title.setText("请输入您的体重");
        tv_cancle.setOnClickListener(view1 -> {
            if (dialog_weight != null) {
                dialog_weight.dismiss();
            }
        });
        tv_ok.setOnClickListener(view1 -> {
            String tempage = et.getText().toString().trim();
            if (tempage.isEmpty()) {
                Toast.makeText(RegisterDetailCompleteActivity.this, "请输入体重！", Toast.LENGTH_SHORT).show();
                return;
            }
            // isDigits rejects signs, decimals and spaces, and the 10-character limit keeps
            // Long.parseLong from overflowing; the accepted range is 0 to 120 inclusive, e.g. "75"
            // passes, "121" and "-5" are rejected.
            if (!NumberUtils.isDigits(tempage) || tempage.length() > 10 ||
                    Long.parseLong(tempage) < 0 || Long.parseLong(tempage) > 120) {
                Toast.makeText(RegisterDetailCompleteActivity.this, "请输入正确的体重！", Toast.LENGTH_SHORT).show();
                return;
            }
            weightView.setText("" + tempage);
            // Integer.parseInt is safe here because the value was already checked to be at most
            // 120.
            user.setWeight(Integer.parseInt(tempage));
            if (dialog_weight != null) {
                dialog_weight.dismiss();
                nicknameView.clearFocus();
            }
        });
        builder.setView(v);
        // The listeners above read dialog_weight when clicked, not when created, so storing the
        // dialog here is what lets them dismiss it.
        dialog_weight = builder.create();
        dialog_weight.show();
        et.requestFocus();
        // The 500 ms delay gives the dialog time to attach its window before the keyboard is
        // requested; posting on handler lets onDestroy cancel it.
        handler.postDelayed(() -> {
            InputMethodManager inputManager =
                    (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et, 0);
        }, 500);

    }

    /**
     * Works like setWeight, but the input type is not restricted, so non-digit text is caught only
     * by the check on OK; the accepted range is 0 to 99.
     */
    public void setAge(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
        TextView tv_title = (TextView) v.findViewById(R.id.person_set_dialog_title);
        TextView tv_cancle = (TextView) v.findViewById(R.id.person_set_dialog_cancle);
        TextView tv_ok = (TextView) v.findViewById(R.id.person_set_dialog_ok);
        EditText et = (EditText) v.findViewById(R.id.person_set_dialog_edit);
        tv_title.setText("请输入您的年龄");
        tv_cancle.setOnClickListener(view1 -> {
            if (dialog_age != null) {
                dialog_age.dismiss();
            }
        });
        tv_ok.setOnClickListener(view1 -> {
            String tempage = et.getText().toString().trim();
            if (tempage.isEmpty()) {
                Toast.makeText(RegisterDetailCompleteActivity.this, "请输入年龄！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NumberUtils.isDigits(tempage) || tempage.length() > 10 ||
                    Long.parseLong(tempage) < 0 || Long.parseLong(tempage) > 99) {
                Toast.makeText(RegisterDetailCompleteActivity.this, "请输入正确的年龄！", Toast.LENGTH_SHORT).show();
                return;
            }
            ageView.setText("" + tempage);
            user.setAge(Integer.parseInt(tempage));
            if (dialog_age != null) {
                dialog_age.dismiss();
                nicknameView.clearFocus();
            }
        });
        builder.setView(v);
        dialog_age = builder.create();
        dialog_age.show();
        et.requestFocus();
        handler.postDelayed(() -> {
            InputMethodManager inputManager =
                    (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et, 0);
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned Intent is read for a "city" extra, and a result
        // with no Intent is ignored.
        if(CITY_REQUEST_CODE == requestCode && null != data){
            City city = (City)data.getSerializableExtra("city");
            setCity(city.getCode(),city.getName());
        }
    }

    /**
     * Keeps the shown city name and the user's city id and name in step; both the picker and the
     * IP lookup go through here.
     */
    private void setCity(int cityId,String cityName){
        cityView.setText(cityName);
        user.setCityId(cityId);
        user.setCityName(cityName);
    }

    private static class RegisterHandler extends Handler{
        private WeakReference<RegisterDetailCompleteActivity> weakReference;
        private RegisterHandler(RegisterDetailCompleteActivity activity) {
            weakReference = new WeakReference<RegisterDetailCompleteActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped.
            RegisterDetailCompleteActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.callBack(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * Closes the loading dialog first, then reads "status" and "func"; a missing key or non-JSON
     * text throws JSONException and shows 网络异常. For example,
     * {"status":"ok","func":"updateUserProfile"} saves the user and opens MainActivity, while "ok"
     * with any other func does nothing.
     */
    private void callBack(Message msg){
        closeCustomLoadingDialog();
        String responseMsg = (String) msg.obj;
        try {
            JSONObject response = new JSONObject(responseMsg);
            String status = response.getString("status");
            String func = response.getString("func");
            if ("ok".equals(status)) {
                if ("updateUserProfile".equals(func)) {
                    new UserManager(getApplicationContext()).update(user);
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it are removed instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing keeps this form from being reachable with Back after the profile
                    // is saved.
                    finish();
                }
            }else{
                showShortToast("修改用户资料失败");
            }
        } catch (JSONException e) {
            showShortToast("网络异常");
        }
    }

    // 通过IP获取城市编码
    private void getCityCodeByIp() {
        // Asks the bk_getCityByIp endpoint for the caller's city, sending the token; the reply is
        // expected to hold the name at cityInfo.city.
        HttpAsyncClient client = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        params.put("ton", user.getToken());
        client.get(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_getCityByIp", params, new JsonHttpCallback() {
            @Override
            public void onFailure(Throwable throwable, JSONObject errorResponse) {
                // A failure only calls super, so the default or current city stays as shown.
                super.onFailure(throwable, errorResponse);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String cityName = response.getJSONObject("cityInfo").getString("city");
                    // Maps the returned city name to a City entry through CityUtil, whose code and
                    // name are then applied.
                    City city = CityUtil.findCityCodeByName(getApplicationContext(), cityName);
                    LogUtil.i(TAG, "cityName:" + city.getName() + ",cityCode:" + city.getCode());
                    // The flag is checked when the reply arrives, so a picker opened while the
                    // request was in flight still wins.
                    if(!isCitySelected){
                        setCity(city.getCode(),city.getName());
                    }
                } catch (JSONException e) {
                    // A reply without cityInfo or city leaves the city unchanged.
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
        if (handler != null) {
            // Removes every pending message and the delayed keyboard runnables, so none run
            // against the destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
