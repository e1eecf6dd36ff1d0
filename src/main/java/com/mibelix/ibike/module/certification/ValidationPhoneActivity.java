/*
 * Confirms that the user owns the phone number bound to the account by SMS code, then opens the
 * wallet password screen. initParam reads the expected number from the intent extras, and the
 * phone field reformats its input into 3-4-4 groups as the user types. Tapping get-code checks the
 * number and sends an SMS request while a 60-second countdown locks that view. Tapping confirm
 * checks both fields and sends the code for checking. Replies from both requests come back through
 * MyHandler into callBack, which picks its reaction by the reply's "func" field. The handler holds
 * the activity weakly and is emptied in onDestroy.
 */
package com.mibelix.ibike.module.certification;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.wallet.WalletSetPasswordActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ValidationPhoneActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.et_validation_phone)
    EditText etValidationPhone;

    @BindView(R.id.img_btn_validation_phone_delete)
    ImageButton imgBtnValidationPhoneDelete;


    @BindView(R.id.et_validation_phone_code)
    EditText etValidationPhoneCode;

    @BindView(R.id.img_btn_validation_phone_code_delete)
    ImageButton imgBtnValidationPhoneCodeDelete;


    @BindView(R.id.tv_validation_phone_get_code)
    TextView tvValidationPhoneGetCode;

    @BindView(R.id.btn_validation_phone)
    Button btnValidationPhone;


    /**
     * Created in initView and started again on each SMS request, so initView must run before any
     * click reaches sendSmsCode.
     */
    private TimeCount mTime;//计时器

    private String bindPhone;


    @Override
    protected int getLayoutId() {
        return R.layout.validation_activity_phone;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extra is absent, bindPhone stays null, so the equals checks in sendSmsCode
            // and checkVerifyCode never pass and both actions stop with a toast.
            bindPhone = bundle.getString("bindPhone");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        bikeTopBar.setOnTopBarLeftClickListener(view -> finish());
        // 60 seconds in total, with one tick per second.
        mTime = new TimeCount(60000, 1000);//构造CountDownTimer对象
        etValidationPhone.addTextChangedListener(new TextWatcher() {
            //编辑框内容改变时，显示删除按钮，并按3-4-4分组加空格处理输入内容的显示格式
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is empty, the delete button is hidden and formatting is skipped,
                // because there is nothing to group.
                if (s != null && s.length() != 0) {
                    imgBtnValidationPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    imgBtnValidationPhoneDelete.setVisibility(View.GONE);
                    return;
                }
                // Rebuilds the text with a space before the 4th and 9th characters. For example,
                // typing "1381" gives sb "1381", which reaches length 4, so a space is inserted at
                // index 3 to give "138 1".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces at indexes 3 and 8 are kept because separators belong there. Any
                    // other space, pasted or typed, is dropped.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    }
                    sb.append(s.charAt(i));
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The text is rewritten only when formatting changed it. setText fires this
                // watcher again, and the second pass finds equal text and stops.
                if (!sb.toString().equals(s.toString())) {
                    // Places the cursor after the changed character. If a separator now sits at
                    // start, typing (before == 0) skips past it and deleting steps back. Typing
                    // the 4th digit at start 3 gives "138 1", and since index 3 is a space, the
                    // cursor goes to 5.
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
                    etValidationPhone.setText(sb.toString());
                    // Clamped so the cursor never passes the end of the rebuilt text.
                    etValidationPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The code field gets no formatting. Only the visibility of its delete button follows the
        // content.
        etValidationPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    imgBtnValidationPhoneCodeDelete.setVisibility(View.VISIBLE);
                } else {
                    imgBtnValidationPhoneCodeDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * These four views are wired to this method by the generated binding class.
     */
    @OnClick({R.id.btn_validation_phone, R.id.img_btn_validation_phone_code_delete, R.id.tv_validation_phone_get_code, R.id.img_btn_validation_phone_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_validation_phone:
                checkVerifyCode();
                break;

            case R.id.img_btn_validation_phone_code_delete:
                etValidationPhoneCode.setText("");
                break;

            case R.id.tv_validation_phone_get_code:
                sendSmsCode();
                break;
            case R.id.img_btn_validation_phone_delete:
                etValidationPhone.setText("");
                break;

        }
    }

    //按钮布局返回事件
    public void bindPhoneBack(View view) {
        finish();
    }



    /**
     * 获取短信验证码
     */
    private void sendSmsCode() {
        // Separators are removed before the length check, so a full entry "138 1234 5678" counts
        // as 11 digits.
        String strPhoneNumber = etValidationPhone.getText().toString().replace(" ", "");
        if (strPhoneNumber.length() != 11) {
            showShortToast("手机号码不正确");
        } else {
            if (!strPhoneNumber.equals(bindPhone)) {
                showShortToast("输入手机号不是绑定的手机号码");
            } else {
                //网络不可用
                if (!NetUtil.isConnectInternet(getApplicationContext())) {
                    showShortToast("当前无网络，请检查网络连接");
                } else {
                    // The countdown starts before the request is sent, so the get-code view stays
                    // locked for 60 seconds even if sending fails.
                    mTime.start();//开始计时
                    StreamService streamService = new StreamServiceImpl(this);
                    List<RequestParameter> requestParameterList = new ArrayList<>();
                    requestParameterList.add(new RequestParameter("ton", user.getToken()));
                    requestParameterList.add(new RequestParameter("phoneNumber", strPhoneNumber));
                    // The reply is delivered as a Message to handler and handled in callBack.
                    streamService.sendSmsCode(requestParameterList, handler);
                }
            }
        }
    }

    //验证短信验证码，回调函数将开启密码设置的activity
    private void checkVerifyCode() {
        String phoneNum = etValidationPhone.getText().toString().replace(" ", "");
        String verifyCode = etValidationPhoneCode.getText().toString().replace(" ", "");
        if (phoneNum.length() != 11) {
            showShortToast("手机号码格式错误");
        } else if (!phoneNum.equals(bindPhone)) {
            showShortToast("输入手机号不是绑定的手机号码");
        } else if (verifyCode.length() != 6) {
            showShortToast("验证码格式错误");
        } else {
            //网络不可用
            if (!NetUtil.isConnectInternet(getApplicationContext())) {
                showShortToast("当前无网络，请检查网络连接");
            } else {
                // Closed in callBack when the reply arrives.
                showCustomLoadingDialog("正在验证...");
                List<RequestParameter> requestParameterList = new ArrayList<>();
                requestParameterList.add(new RequestParameter("ton", user.getToken()));
                // The phone number goes to the server under the key "key".
                requestParameterList.add(new RequestParameter("key", phoneNum));
                requestParameterList.add(new RequestParameter("code", verifyCode));
                userService.checkVerifyCode(requestParameterList, handler);
            }
        }
    }

    private void callBack(Message msg) {
        // Runs for every reply, including SMS-send replies that opened no dialog.
        closeCustomLoadingDialog();
        if (msg.obj != null && !StringUtil.isEmpty((String) msg.obj)) {
            try {
                // Expects a JSON string with "status" and "func". If either key is missing,
                // getString throws, the exception is printed, and no toast is shown.
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");

                if ("ok".equals(status)) {
                    if ("checkVerifyCode".equals(func)) {
                        showShortToast("验证成功");
                        // Finishing after the start keeps this screen out of the back stack once
                        // verification succeeds.
                        startActivity(WalletSetPasswordActivity.class);
                        finish();
                    } else if ("sendVerifyCodeSMS".equals(func)) {
                        showShortToast("验证码获取成功");
                    }
                } else {
                    // Failure toasts are chosen by "func" too. A reply with an unknown func shows
                    // nothing.
                    if ("sendVerifyCodeSMS".equals(func)) {
                        showShortToast("验证码获取失败");
                    } else if ("checkVerifyCode".equals(func)) {
                        showShortToast("验证失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 倒计时的内部类
     */

    class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and makes the view clickable again so a new code can be
            // requested.
            tvValidationPhoneGetCode.setText("获取验证码");
            tvValidationPhoneGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set on every tick, so the view stays locked for the whole countdown.
            tvValidationPhoneGetCode.setClickable(false);
            // Integer division truncates, so 45999 ms left shows "45s".
            String strTime = millisUntilFinished / 1000 + "s";
            tvValidationPhoneGetCode.setText(strTime);
        }
    }

    MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued replies from holding a destroyed activity in memory.
         */
        private WeakReference<ValidationPhoneActivity> weakReference;

        private MyHandler(ValidationPhoneActivity activity) {
            weakReference = new WeakReference<ValidationPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ValidationPhoneActivity activity = weakReference.get();
            // If the activity has already been collected, the reply is dropped.
            if (activity == null) {
                return;
            }
            activity.callBack(msg);
            super.handleMessage(msg);
        }

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending replies are removed so that callBack never touches views after destruction.
            // The field is left null afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
