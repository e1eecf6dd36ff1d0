/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, types
 * the code and a password, and the screen asks the server whether the number is free before moving
 * on. Typed digits are regrouped live as 3-4-4 with spaces, and every later read strips those
 * spaces out again. Both server calls deliver their JSON reply to the shared handler, which picks
 * its reaction from the reply's func and status fields. A 60-second TimeCount locks the get-code
 * label after each request and is cancelled in onDestroy.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.certification.RegisterInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the back label, both clear buttons, the get-code label and the
 * register button, and onClick dispatches by view id.
 */
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity2.class.getSimpleName();

    private EditText mPhoneNum;

    private EditText mCodeNum;

    private ImageButton mDeleteButton;

    private ImageButton mDeleteCodeButton;

    /**
     * Counts down 60 s in 1 s steps and keeps mGetCode unclickable while running, so a second SMS
     * request cannot start; only sendSmsCode starts it.
     */
    private TimeCount mTime;

    /**
     * Plain TextView used as the get-code button; its text also shows the countdown.
     */
    private TextView mGetCode;

    private Button registerButton;

    private Button btn_next;

    private CheckBox mEyeCheckBox;

    private EditText mPhonePsw;

    ScrollView scrollView;

    TextView titleView;
    TextView leftButton;

    /**
     * Receives the string reply of both sendSmsCode and checkUserId, expected to be a JSON object
     * with status and func keys. It is built with the no-argument constructor while the activity
     * is created, so messages run on the main thread, where toasts and startActivity are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                // getString throws if status or func is missing, and the catch below then drops
                // the reply without any message to the user.
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("checkUserId".equals(func)) {
                        // A free number moves on: the spaced number is stripped back to its
                        // digits, the SMS code is only carried forward because it has not been
                        // sent to the server at this point, and the password is trimmed. The
                        // screen then finishes, so back does not return to it.
                        Intent intent = new Intent(RegisterActivity2.this, RegisterInfoActivity.class);
                        intent.putExtra("username", mPhoneNum.getText().toString().replace(" ", ""));
                        intent.putExtra("verifyCode", mCodeNum.getText().toString());
                        intent.putExtra("password", mPhonePsw.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    } else if ("sendSmsCode".equals(func)) {
                        Toast.makeText(RegisterActivity2.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ("sendSmsCode".equals(func)) {
                        Toast.makeText(RegisterActivity2.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterActivity2.this, "该手机号已经注册", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        mPhoneNum = (EditText) this.findViewById(R.id.register_et_phone);
        mCodeNum = (EditText) this.findViewById(R.id.register_et_checkCode);
        registerButton = (Button) this.findViewById(R.id.registerButton);
        mDeleteButton = (ImageButton) this
                .findViewById(R.id.register_ib_delete_phone);
        mDeleteCodeButton = (ImageButton) this
                .findViewById(R.id.register_ib_code_delete_phone);
        mGetCode = (TextView) this.findViewById(R.id.register_get_code);
        mEyeCheckBox = (CheckBox) this
                .findViewById(R.id.register_eye_select_check);
        mPhonePsw = (EditText) this.findViewById(R.id.register_et_password);
        scrollView = (ScrollView) findViewById(R.id.registerScroollView);
        titleView = (TextView) findViewById(R.id.registerTitle);

        leftButton = (TextView) findViewById(R.id.left_btn);

        mDeleteButton.setOnClickListener(this);
        mGetCode.setOnClickListener(this);

        // 60000 ms total with 1000 ms ticks gives the 60-second lock on the get-code label.
        mTime = new TimeCount(60000, 1000);
        registerButton.setOnClickListener(this);
        mDeleteCodeButton.setOnClickListener(this);
        btn_next = (Button) this.findViewById(R.id.register_next);

        // 密码显示/隐藏切换
        mEyeCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {

                        // Checked selects the masked password variation and unchecked selects the
                        // visible one.
                        if (isChecked) {
                            mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                });

        // 手机号分割 格式3--4--4
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            // Rebuilds the number from scratch on every edit, so pasted, deleted or inserted
            // characters all end up grouped as 3-4-4. It then puts the cursor back next to the
            // edited character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s != null && s.length() != 0) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // Spaces survive only at positions 3 and 8, the two separator slots; any
                        // other space is dropped.
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            // When the rebuilt text reaches 4 or 9 characters and the last one is
                            // not a space, a space is inserted before it. Example: typing 1 after
                            // 138 gives s = 1381, the fourth character triggers the insert, and sb
                            // becomes 138 1.
                            if (sb.length() == 4 || sb.length() == 9) {
                                if (sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // The equality check also ends recursion: setText below fires this watcher
                    // again, the already grouped text rebuilds to itself, and the second pass
                    // changes nothing.
                    if (!sb.toString().equals(s.toString())) {
                        // The cursor goes after the edited character and shifts by one when a
                        // separator sits at start: forward past it on insert, back on delete. In
                        // the 138 1 example, start is 3, sb has a space there and before is 0, so
                        // index goes from 4 to 5, just after the new 1.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            // Deleting one character with no separator at start puts the cursor at
                            // start. For example, removing the second digit of 138 1234 5678 gives
                            // 181 2345 678, and index goes from 2 down to 1.
                            if (before == 1) {
                                index--;
                            }
                        }
                        mPhoneNum.setText(sb.toString());
                        // Clamped so the cursor never passes the end when the rebuilt text is
                        // shorter than the computed index.
                        mPhoneNum.setSelection(Math.min(index, sb.length()));
                    }

                } else {
                    mDeleteButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Before any change, the form scrolls to the fixed offset from
                // login_register_bg_dp to keep the fields above the soft keyboard; the code and
                // password watchers do the same.
                scrollView.scrollTo(0,
                        getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 增加验证码中的取消功能
        mCodeNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the clear button only while the code field has text.
                if (s != null && s.length() != 0) {
                    mDeleteCodeButton.setVisibility(View.VISIBLE);
                } else {
                    mDeleteCodeButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                scrollView
                        .scrollTo(
                                0,
                                getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 密码监听，键盘挤压空间移动
        mPhonePsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                scrollView.scrollTo(0, getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        leftButton.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_register, menu);
        return true;
    }

    public void registerBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                registerBack();
                break;
            case R.id.register_ib_delete_phone:
                mPhoneNum.setText("");
                break;
            case R.id.register_ib_code_delete_phone:
                mCodeNum.setText("");
                break;
            case R.id.register_get_code:
                sendSmsCode();
                break;
            case R.id.registerButton:
                registerPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code only after the number has 11 characters once spaces are removed and a
     * network is up. Either failing check shows a toast and sends nothing.
     */
    private void sendSmsCode() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
            return;
        }
         if (!NetUtil.isConnectInternet(this.getApplicationContext())) {
            Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts before the request goes out, so the label stays locked for the full
        // minute even if the reply reports failure.
        mTime.start();
        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        // The current user's token goes as ton together with the stripped number; the reply is
        // delivered to handler.
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("phoneNumber", phoneNumber));
        streamService.sendSmsCode(parameterList, handler);
    }

    /**
     * Validates all three fields before asking the server whether the number is already in use,
     * and the first failing rule shows a toast and stops. Example: 138 1234 5678 becomes
     * 13812345678, which has 11 characters and passes.
     */
    private void registerPhone() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
        String codeNum = mCodeNum.getText().toString().replace(" ", "");
        String pswNum = mPhonePsw.getText().toString();

        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        if (codeNum.length() != 6) {
            Toast.makeText(this, "验证码格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        // Lengths from 6 to 16 inclusive are accepted, counted on the untrimmed text.
        if (pswNum.length() < 6) {
            Toast.makeText(this, "您的密码太短了", Toast.LENGTH_LONG).show();
            return;
        }
        if (pswNum.length() > 16) {
            Toast.makeText(this, "您的密码太长了", Toast.LENGTH_LONG).show();
            return;
        }

         if (!NetUtil.isConnectInternet(this.getApplicationContext())) {
            Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        StreamService streamService = new StreamServiceImpl(this);
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("userId", phoneNumber));
        // Only the token and the number are sent; the code and password stay on screen until
        // handler passes them on.
        streamService.checkUserId(parameterList, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause so the statistics SDK times each visit under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the views go away, so no later tick or finish writes to mGetCode.
        mTime.cancel();
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the label text and makes it clickable again, so sendSmsCode can run once more.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            mGetCode.setText("获取验证码");
            mGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetCode.setClickable(false);
            // Integer division shows whole seconds remaining; for example, 59400 ms shows 59s.
            mGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
