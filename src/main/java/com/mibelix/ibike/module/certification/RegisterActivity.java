/*
 * Runs a phone-number registration screen, which verifies the number by SMS before handing off to
 * the next registration step. The phone, code and password fields are filtered and formatted as
 * the user types. Tapping the get-code text opens a local image captcha; only a matching captcha
 * sends the SMS request and starts a 60-second countdown on that text. The register button
 * validates the input, asks the server to check the SMS code and then to check the user id. Each
 * server reply arrives through one shared MyHandler as a JSON string and is dispatched in callBack
 * by its "func" field; a success on "checkUserId" opens RegisterInfoActivity with the phone, code
 * and password.
 */
package com.mibelix.ibike.module.certification;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.Captcha;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 手机号注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private EditText mPhoneNum;
    private EditText mCodeNum;
    private Button registerButton;
    /**
     * Countdown that locks the get-code text; built in initView, started by sendSmsCode and
     * cancelled in onDestroy.
     */
    private TimeCount mTime;

    private TextView mGetCode;
    private ImageButton mDeleteButton;
    private ImageButton mDeleteCodeButton;
    private CheckBox mEyeCheckBox;
    private EditText mPhonePsw;
    private CheckBox aggreementCheckBox;

    TextView userAgreement;
    TextView userPrivacy;

    // 注册页面
    ScrollView scrollView;
    TextView titleView;
    TextView leftButton;

    /**
     * Single handler for all three server requests and for the password toast; onDestroy sets it
     * to null.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 沉浸式状态
        initStatusBar();

        mPhoneNum = (EditText) findViewById(R.id.register_et_phone);
        mCodeNum = (EditText) findViewById(R.id.register_et_checkCode);
        registerButton = (Button) findViewById(R.id.registerButton);
        userAgreement = (TextView) findViewById(R.id.regitster_user_agreement);
        userPrivacy = (TextView) findViewById(R.id.regitster_user_priavcy);
        mDeleteButton = (ImageButton) findViewById(R.id.register_ib_delete_phone);
        mDeleteCodeButton = (ImageButton) findViewById(R.id.register_ib_code_delete_phone);
        mGetCode = (TextView) findViewById(R.id.register_get_code);
        mEyeCheckBox = (CheckBox) findViewById(R.id.register_eye_select_check);
        aggreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_checkbox);
        mPhonePsw = (EditText) findViewById(R.id.register_et_password);

        scrollView = (ScrollView) findViewById(R.id.registerScroollView);
        titleView = (TextView) findViewById(R.id.registerTitle);
        leftButton = (TextView) findViewById(R.id.left_btn);

        // 删除手机号按钮
        mDeleteButton.setOnClickListener(this);
        // 获取验证码
        mGetCode.setOnClickListener(this);
        //倒计时
        mTime = new TimeCount(60000, 1000);

        // 点击注册跳转到注册信息页面
        registerButton.setOnClickListener(this);

        //删除验证码按钮
        mDeleteCodeButton.setOnClickListener(this);

        //显示/隐藏密码
        mEyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked masks the password; unchecked uses the visible-password variation, so the
            // characters are shown.
            if (isChecked) {
                //隐藏为密码文本
                mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                // 显示为普通文本
                mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });

        // 手机号码
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入手机号时，显示注册按钮，并且从软键盘上面
                scrollView.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.login_register_bg_dp));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear button and skips formatting, so clearing the text
                // never re-enters setText.
                if (s == null || s.length() == 0) {
                    mDeleteButton.setVisibility(View.GONE);
                    return;
                }
                mDeleteButton.setVisibility(View.VISIBLE);
                // Rebuilds the text as 3-4-4 groups, keeping a space only at positions 3 and 8.
                // Typing "1381" appends to "1381", and at length 4 a space is put before the last
                // digit, giving "138 1"; the full number ends as "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText below fires this watcher again, but the rebuilt text then equals the
                // input, so the second pass changes nothing and the recursion stops.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor placement: with "138" typed and then '1' at start 3, sb is "138 1",
                    // sb[3] is a space and before is 0, so index goes from 4 to 5, just after the
                    // new digit. A deletion (before 1) moves it back by one instead.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    mPhoneNum.setText(sb.toString());
                    // Clamped because index can pass the end of the rebuilt text.
                    mPhoneNum.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //验证码
        mCodeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scrollView.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.login_register_bg_dp));
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    mDeleteCodeButton.setVisibility(View.GONE);
                    return;
                }
                mDeleteCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码
        mPhonePsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scrollView.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.login_register_bg_dp));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, removes every character outside a-z, A-Z and 0-9, then
                // trims.
                String editable = mPhonePsw.getText().toString();
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
                if (!editable.equals(str)) {
                    // Re-triggers this watcher; the second pass finds nothing to strip, so it ends
                    // there. The cursor goes to the end.
                    mPhonePsw.setText(str);
                    mPhonePsw.setSelection(str.length());
                    // The toast is posted to the handler's queue, so it runs after this text
                    // callback returns.
                    handler.post(() -> {
                        Toast.makeText(getApplicationContext(), "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //点击返回键，返回到上一页
        leftButton.setOnClickListener(this);


        // 用户协议弹出页面
        userAgreement.setOnClickListener(this);
        // Underlines the link-like text and keeps the glyph edges smooth.
        userAgreement.getPaint().setAntiAlias(true);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 用户隐私弹出页面
        userPrivacy.setOnClickListener(this);
        userPrivacy.getPaint().setAntiAlias(true);
        userPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    public void initStatusBar() {
        // Below Android O the status bar is made translucent and a colored view of its height is
        // added over it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 获取状态栏高度的资源id
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            View statusBarView = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            ((ViewGroup) getWindow().getDecorView()).addView(statusBarView);
            // The first child of the content frame is the layout's root; fitsSystemWindows pads it
            // below the translucent bar.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 适配安卓15及以上版本的沉浸式效果
            View statusBarView = findViewById(R.id.fake_status_bar);
            // On API 35 and up, the layout's fake_status_bar view is sized to the real status bar
            // height. Versions from O up to 35 get no change here.
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_register, menu);
        return true;
    }

    /**
     * Inner class, so it can reach mGetCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetCode.setText("获取验证码");
            mGetCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetCode.setClickable(false);
            // Integer division: 59400 ms left shows "59s". Clickable is set to false on every
            // tick.
            mGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }


    public void registerBack() {
        finish();
    }

    /**
     * msg.obj must be the JSON string of a server reply with "status" and "func" fields. "ok"
     * replies move the chain forward: checkVerifyCode leads to checkUserId, and checkUserId leads
     * to RegisterInfoActivity.
     */
    private void callBack(Message msg) {
        String response = (String) msg.obj;
        try {
            JSONObject caller = new JSONObject(response);
            String status = caller.getString("status");
            String func = caller.getString("func");
            if ("ok".equals(status)) {
                if ("checkUserId".equals(func)) {
                    closeCustomLoadingDialog();
                    // 跳转到注册页面
                    Intent intent = new Intent(this, RegisterInfoActivity.class);
                    // Spaces added by the phone formatter are stripped, and the password is
                    // trimmed, matching the values that registerPhone validated.
                    intent.putExtra("username"   , mPhoneNum.getText().toString().replace(" ",""));//手机号码-去掉空格
                    intent.putExtra("verifyCode" , mCodeNum.getText().toString());//验证码
                    intent.putExtra("password"   , mPhonePsw.getText().toString().trim());//密码
                    startActivity(intent);
                    finish();
                } else if ("sendVerifyCodeSMS".equals(func)) {
                    showShortToast("验证码获取成功");
                } else if ("checkVerifyCode".equals(func)) {
                    // The SMS code passed, so the same space-free number is sent on to the user-id
                    // check; the loading dialog stays open until that reply.
                    String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
                    checkUserId(user, phoneNumber);
                }
            } else {
                if ("sendVerifyCodeSMS".equals(func)) {
                    // The countdown started by sendSmsCode keeps running even after this failure.
                    showLongToast("验证码获取失败");
                } else if ("checkVerifyCode".equals(func)) {
                    closeCustomLoadingDialog();
                    showLongToast("验证码错误");
                } else {
                    // Any other failed func, including checkUserId, is reported as the number
                    // being already registered.
                    closeCustomLoadingDialog();
                    showLongToast("该手机号已经注册");
                }
            }
        } catch (Exception e) {
            // A reply that is not JSON, or lacks "status" or "func", makes getString throw; the
            // loading dialog is still closed.
            e.printStackTrace();
            closeCustomLoadingDialog();

        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the clicks of every view that initView registered with this listener.
        switch (v.getId()) {
            //点击返回键，则执行返回操作
            case R.id.left_btn:
                registerBack();
                break;
            //点击注册
            case R.id.registerButton:
                registerPhone();
                break;
            //点击获取验证码
            case R.id.register_get_code:
                //获取验证码
                showCaptchaDialog();
                break;

            //删除按钮
            case R.id.register_ib_delete_phone:
                // Empties the field, which hides the clear button through the phone watcher.
                mPhoneNum.setText("");
                break;

            //删除验证码按钮
            case R.id.register_ib_code_delete_phone:
                mCodeNum.setText("");
                break;

            //用户协议
            case R.id.regitster_user_agreement:
                userAgreementPage();
                break;

            //用户隐私协议
            case R.id.regitster_user_priavcy:
                toUserPrivacyPage();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog showing a local image captcha; only a correct answer goes on to the SMS
     * request.
     */
    private void showCaptchaDialog() {
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
        builder.setLayout(R.layout.captcha_dialog);
        final QMUIDialog dialog = builder.create();
        ImageView view = dialog.findViewById(R.id.image_view);
        TextView editText = dialog.findViewById(R.id.input_edit_text);
        Button down = dialog.findViewById(R.id.submit_button);
        // 生成验证码
        Captcha captcha = createCaptcha();
        // 绘制验证码
        view.setImageBitmap(captcha.create());
        // Tapping the image draws a new captcha from the same Captcha object.
        view.setOnClickListener(v -> {
            view.setImageBitmap(captcha.create());
        });
        // 设置确定按钮的点击事件
        down.setOnClickListener(v -> {
            // Compared case-insensitively, so "aB3x" matches "AB3X". The dialog is dismissed only
            // on a match.
            if (editText.getText().toString().toLowerCase().equals(captcha.getCode().toLowerCase())) {
                dialog.dismiss();
                sendSmsCode();
            } else {
                showShortToast("验证码输入错误");
            }
        });
        dialog.show();

    }

    /**
     * Four-character text captcha with two noise lines.
     */
    private Captcha createCaptcha() {
        return Captcha.getInstance()
                .setType(Captcha.TYPE.CHARS)
                .setLength(4)
                .setLineNumber(2)
                .setFontSize(60)
                .setFontPadding(20, 20, 45, 15);
    }

    /**
     * Reached only after the captcha passes.
     */
    private void sendSmsCode() {
        UserService userService = new UserServiceImpl(this);
        User userInfo = userService.getCurrentUser();
        String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
        // The phone number must be 11 characters once spaces are removed; no check is made here
        // that they are digits.
        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
            return;
        }

        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts before the request is sent and does not depend on its result.
        mTime.start();
        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<>();
        // Sends the current user's token with the phone number; the reply is handled in callBack
        // as "sendVerifyCodeSMS".
        parameterList.add(new RequestParameter("ton", userInfo.getToken()));
        parameterList.add(new RequestParameter("phoneNumber", phoneNumber));
        streamService.sendSmsCode(parameterList, handler);

    }

    /**
     * Checks in order: agreement box ticked, 11-character phone, 6-character code, 6 to 16
     * character password, then network. The first failing check shows its toast and stops.
     */
    private void registerPhone() {
        UserService userService = new UserServiceImpl(this);
        User userInfo = userService.getCurrentUser();

        String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
        String verificationCode = mCodeNum.getText().toString().replace(" ", "");
        String pwd = mPhonePsw.getText().toString().trim();

        //判断用户是否同意协议书
        if (!aggreementCheckBox.isChecked()) {
            Toast.makeText(this, "请阅读用户协议及隐私协议，并勾选同意", Toast.LENGTH_LONG).show();
            return;
        }

        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        if (verificationCode.length() != 6) {
            Toast.makeText(this, "验证码格式错误", Toast.LENGTH_LONG).show();
            return;
        }


        if (pwd.length() < 6) {
            Toast.makeText(this, "密码为6-16位数字或字母", Toast.LENGTH_LONG).show();
            return;
        }

        if (pwd.length() > 16) {
            Toast.makeText(this, "密码为6-16位数字或字母", Toast.LENGTH_LONG).show();
            return;
        }

        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays open until callBack closes it on a failure, on an exception, or on the final
        // checkUserId success.
        showCustomLoadingDialog("请稍后...");
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", userInfo.getToken()));
        parameterList.add(new RequestParameter("key", phoneNumber));
        parameterList.add(new RequestParameter("code", verificationCode));
        // The phone is sent as "key" and the code as "code"; the reply comes back as
        // "checkVerifyCode".
        userService.checkVerifyCode(parameterList, handler);
    }

    /**
     * Asks the server about the phone used as user id; the reply arrives as "checkUserId".
     */
    private void checkUserId(User userInfo, String userId) {
        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", userInfo.getToken()));
        parameterList.add(new RequestParameter("userId", userId));
        streamService.checkUserId(parameterList, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Static, holding only a weak reference, so queued replies do not keep a destroyed activity
     * alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RegisterActivity> mActivity;

        private MyHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity service = mActivity.get();
            // The activity has been collected, so the reply is dropped.
            if (service == null) {
                return;
            }
            service.callBack(msg);
            super.handleMessage(msg);
        }
    }

    // 用户协议页面
    private void userAgreementPage() {
        // Opens the service policy page in WebViewActivity, built from the site base address.
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.user_agreement_title));
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "ServicePolicy.html");
        // Uses the two-argument startActivity that takes the target class and an intent carrying
        // the title and url.
        startActivity(WebViewActivity.class, intent);
    }

    // 隐私政策页面
    private void toUserPrivacyPage() {
        // Same as the agreement page, but loads the privacy policy page with a fixed title.
        Intent intent = new Intent();
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "PrivacyPolicy.html");
        startActivity(WebViewActivity.class, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching mGetCode after the activity is gone.
        if (mTime != null) {
            mTime.cancel();
        }
        if (handler != null) {
            // Drops queued replies and posted toasts before the handler reference is released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
