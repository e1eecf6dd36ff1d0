/*
 * Binds a phone number to the signed-in user. The phone field is reformatted as the user types
 * into 3-4-4 groups. "Get code" starts a 60-second lock on the button and sends the number for an
 * SMS code. Submit sends the number, the 6-character code and, only when the user has no password
 * yet, a new password. Both requests pass the shared handler, and callBack sends each JSON reply
 * down a path chosen by its "status" and "func" fields. On a successful bind, the intent extras
 * read in initParam decide which screen opens next.
 */
package com.mibelix.ibike.module.certification;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.WalletSetPasswordActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 手机号 输入组件
     */
    private EditText phoneView;

    /**
     * 手机号输入删除
     */
    private ImageButton phoneDelete;

    /**
     * 验证码输入组件
     */
    private EditText codeNumView;

    /**
     * 验证码输入 删除组件
     */
    private ImageButton codeDelete;

    /**
     * 密码框 输入
     */
    private EditText pswView;

    /**
     * 倒计时
     */
    private TimeCount mTime;

    /**
     * 获取验证码 组件
     */
    private TextView getCodeView;
    /**
     * 密码 闭眼组件
     */
    private CheckBox eyeCheckBox;

    /**
     * 密码布局
     */
    private LinearLayout pswLayout;

    /**
     * 提交组件
     */
    private Button bindPhoneButton;

    /**
     * 用户 是否有密码  true  有密码 进入该界面
     */
    private boolean hasPsw;
    /**
     * When true, a successful bind opens WalletSetPasswordActivity. It is checked before
     * setRegisterInfo, so it wins when both extras are set.
     */
    private boolean setWalletPsw;
    /**
     * When true and setWalletPsw is false, a successful bind opens RegisterDetailCompleteActivity
     * instead of returning RESULT_OK.
     */
    private boolean setRegisterInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick/onFinish no longer touch this screen's views once it
        // is destroyed.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initParam() {
        // A missing extra reads as false, so by default the password row is shown and a password
        // is required. initView relies on hasPsw already being set here.
        hasPsw = getIntent().getBooleanExtra("hasPsw",false);
        setWalletPsw = getIntent().getBooleanExtra("setWalletPsw", false);
        setRegisterInfo = getIntent().getBooleanExtra("setRegisterInfo", false);
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        //手机号输入框
        phoneView = findViewById(R.id.bind_phone_et_phone);
        //验证码输入框
        codeNumView = findViewById(R.id.bind_phone_et_checkCode);
        pswView = findViewById(R.id.bind_phone_et_password);
        //手机号删除
        phoneDelete=findViewById(R.id.bind_phone_ib_delete_phone);
        //验证码删除
        codeDelete = findViewById(R.id.bind_phone_code_delete);
        //获取验证码按钮
        getCodeView = findViewById(R.id.bind_phone_get_code);
        //闭眼按钮
        eyeCheckBox = findViewById(R.id.bind_phone_eye_select_check);
        //密码布局组件
        pswLayout=findViewById(R.id.bind_phone_psw_layout);
        //提交按钮
        bindPhoneButton = findViewById(R.id.bind_phone_Button);
        // hasPsw also decides, in bindPhone, whether the password length checks run and whether a
        // "password" parameter is sent.
        if(hasPsw){
            pswLayout.setVisibility(View.GONE);
        }else{
            pswLayout.setVisibility(View.VISIBLE);
        }
        //倒计时
        mTime = new TimeCount(60000,1000);
        //手机号输入删除
        phoneDelete.setOnClickListener(this);
        //验证码输入删除
        codeDelete.setOnClickListener(this);
        //获取验证码
        getCodeView.setOnClickListener(this);
        //提交按钮监听
        bindPhoneButton.setOnClickListener(this);
        // Checked shows masked text and unchecked shows plain text. Each call replaces the whole
        // input type, so the variation flips cleanly.
        eyeCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else{
                pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });
        // Reformats the number on every edit and moves the cursor so it stays next to the
        // character just typed or deleted.
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On empty text the delete button is hidden and formatting is skipped.
                if(s!=null && s.length()!=0 ){
                    phoneDelete.setVisibility(View.VISIBLE);
                }else{
                    phoneDelete.setVisibility(View.GONE);
                    return;
                }
                //按 3-4-4 格式插入空格
                StringBuilder stringBuilder = new StringBuilder();
                // Rebuilds the text with a space before the 4th and 8th digit. For example, typing
                // "13812345678" builds "1381", which becomes "138 1", and later "138 12345", which
                // becomes "138 1234 5". The end result is "138 1234 5678".
                for(int i=0;i<s.length();i++){
                    // A space is kept only at index 3 or 8 of the incoming text, where separators
                    // belong. A space anywhere else is dropped.
                    if(i!=3 && i!=8 && s.charAt(i)==' '){
                        continue;
                    }else{
                        stringBuilder.append(s.charAt(i));
                        // The space is inserted before the last appended character whenever the
                        // builder reaches length 4 or 9 without already ending in a space.
                        if((stringBuilder.length()==4 || stringBuilder.length()==9)&&stringBuilder.charAt(stringBuilder.length()-1)!=' '){
                            stringBuilder.insert(stringBuilder.length()-1,' ');
                        }
                    }
                }

                // setText re-enters this listener. The second pass yields identical text, so this
                // check is what stops the loop.
                if(!stringBuilder.toString().equals(s.toString())){
                    // The cursor starts just after the edited position. If the formatted text has
                    // a space there, typing (before==0) skips past it and deleting steps back over
                    // it. Otherwise a single-character delete (before==1) puts the cursor at
                    // start. For example, typing the 4th digit of "138" gives start=3 and "138 1",
                    // so index becomes 5.
                    int index = start + 1;
                    if(start < stringBuilder.length() && stringBuilder.charAt(start)==' '){
                        if(before==0){
                            index++;
                        }else{
                            index--;
                        }
                    }else{
                        if(before==1){
                            index--;
                        }
                    }
                    phoneView.setText(stringBuilder.toString());
                    // Clamped so the selection never passes the end of the reformatted text.
                    phoneView.setSelection(Math.min(index, stringBuilder.length()));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The code field only toggles its delete button; no formatting is applied.
        codeNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s!=null && s.length()!=0){
                    codeDelete.setVisibility(View.VISIBLE);
                }else{
                    codeDelete.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 改变最上方的StatusBar
     *
     */
    public void initStatusBar(){
        // Runs only below Android O. It makes the status bar translucent and draws a view of the
        // system's status-bar height in colorPrimaryDark behind it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Looks up the platform's own "status_bar_height" dimension so the coloured view
            // matches the real bar.
            int id = getResources().getIdentifier("status_bar_height","dimen","android");
            int statusHeight = getResources().getDimensionPixelSize(id);

            View statusBarView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,statusHeight);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));

            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusBarView);

            // Takes the first child of the content frame, which is the inflated layout. Fitting
            // system windows pads it below the translucent bar so content is not hidden.
            ViewGroup rootView = (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 返回
     * @param view
     */
    public void bindPhoneBack(View view){
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bind_phone_ib_delete_phone:
                //删除输入框手机号
                phoneView.setText("");
                break;
            case R.id.bind_phone_code_delete:
                //删除验证码输入框
                codeNumView.setText("");
                break;
            case R.id.bind_phone_get_code:
                //发送验证码
                sendSmsCode();
                break;
            case R.id.bind_phone_Button:
                bindPhone();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(){
        UserService userService = new UserServiceImpl(this);
        User currentUser = userService.getCurrentUser();
        // Spaces added by the formatter are removed before the length check, so "138 1234 5678"
        // counts as 11 digits.
        String phoneNumber = phoneView.getText().toString().replace(" ", "");
        if(phoneNumber.length()!=11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_LONG).show();
        }else{
            boolean network = NetUtil.isConnectInternet(getApplicationContext());
            if(!network) {
                Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            }else{
                //倒计时开启
                mTime.start();
                StreamService streamService = new StreamServiceImpl(this);
                List<RequestParameter> params=new ArrayList<>();
                // The "ton" parameter carries the current user's token.
                params.add(new RequestParameter("ton", currentUser.getToken()));
                params.add(new RequestParameter("phoneNumber", phoneNumber));
                // The reply is delivered to handler and handled in callBack. No loading dialog is
                // opened for this request.
                streamService.sendSmsCode(params,handler);
            }
        }
    }

    /**
     * Checks run in this order, and each failure shows a toast and stops: phone must be 11 digits,
     * code exactly 6 characters, then (only without an existing password) password length 6–16,
     * then network.
     */
    private void bindPhone(){
        UserService userService = new UserServiceImpl(this);
        User currentUser = userService.getCurrentUser();
        String phoneNumber = phoneView.getText().toString().replace(" ","");
        String codeNumber = codeNumView.getText().toString().replace(" ","");
        String password = pswView.getText().toString();
        if(phoneNumber.length()!=11){
            showLongToast("手机号码格式错误");
            return;
        }
        if(codeNumber.length()!=6){
            showLongToast("验证码格式错误");
            return;
        }
        if(!hasPsw){
            if(password.length()<6){
                showLongToast("您的密码太短了");
                return;
            }else if(password.length()>16){
                showLongToast("您的密码太长了");
                return;
            }
        }
        boolean network=NetUtil.isConnectInternet(getApplicationContext());
        if(!network){
            showShortToast("当前无网络，请检查网络连接");
        }else{
            // This dialog is closed in callBack's finally block once the reply arrives.
            showCustomLoadingDialog("正在绑定...");
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton",currentUser.getToken()));
            params.add(new RequestParameter("phoneNumber", phoneNumber));
            params.add(new RequestParameter("verifyCode", codeNumber));
            // A password is sent only for users who had none, matching the hidden or shown
            // password row.
            if(!hasPsw){
                params.add(new RequestParameter("password", password));
            }
            userService.bindPhone(params,handler);
        }
    }

    /**
     * An inner class, so it can update getCodeView directly. It is built as 60000 ms with 1000 ms
     * ticks.
     */
    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again once the 60 seconds end.
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setClickable(false);
            // Whole seconds left, using integer division. For example, 59500 ms shows "59s".
            String time = millisUntilFinished / 1000 + "s";
            getCodeView.setText(time);
        }
    }

    /**
     * Static and holding only a weak reference, so a queued reply does not keep a finished
     * activity alive. Replies that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler{
        private WeakReference<BindPhoneActivity> weakReference;
        private MyHandler(BindPhoneActivity frontActivity){
            weakReference = new WeakReference<>(frontActivity);
        }
        @Override
        public void handleMessage(final Message msg) {
            BindPhoneActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.callBack(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * Shared by both the SMS and bind requests. callBack tells their replies apart by the "func"
     * field.
     */
    MyHandler handler = new MyHandler(this);

    private void callBack(final Message msg){
        // A null or non-JSON reply, or one missing "status" or "func", throws inside the try and
        // ends in the generic failure toast.
        String result = (String) msg.obj;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            String errorCode = null;
            // "errorCode" is read only when the raw text contains it, so replies without it leave
            // errorCode null.
            if(result!=null && result.contains("errorCode")){
                errorCode = jsonObject.getString("errorCode");
            }

            if("ok".equals(status)) {
                if("bindPhone".equals(func)){
                    showShortToast("手机号绑定成功");
                    // The stored number has its spaces removed, the same digits that were sent.
                    ShareUtils.savePhoneNum(this, phoneView.getText().toString().replace(" ", ""));
                    ShareUtils.saveUserReset(this, "N");
                    if(setWalletPsw){
                        startActivity(WalletSetPasswordActivity.class);
                    }else if(setRegisterInfo){
                        startActivity(RegisterDetailCompleteActivity.class);
                    }else{
                        // RESULT_OK is returned to the caller only when no follow-up screen is
                        // opened.
                        setResult(RESULT_OK);
                    }
                    finish();
                }else if("sendVerifyCodeSMS".equals(func)){
                    showShortToast("验证码获取成功");
                }
            }else{
                if("sendVerifyCodeSMS".equals(func)){
                    showShortToast("验证码获取失败");
                }else if("bindPhone".equals(func)){
                    // "010008" is the one error code given its own message. Any other bind failure
                    // shows the generic one.
                    if("010008".equals(errorCode)){
                        showShortToast("该号码已被绑定");
                    }else{
                        showShortToast("绑定失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("请求失败，请稍后重试");
        } finally {
            // Runs for every reply, including SMS replies where no dialog was opened.
            closeCustomLoadingDialog();
        }
    }
}
