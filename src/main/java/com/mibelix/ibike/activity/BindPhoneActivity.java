/*
 * Lets the signed-in user bind a phone number, and also set a password when the launching intent's
 * "hasPsw" extra is false. Text typed in the phone field is regrouped as 3-4-4 digits, and the
 * spaces are stripped again before any length check or request. The code button starts a
 * one-minute TimeCount and sends an SMS request. The bind button validates phone, code and
 * password, then sends the bind request. Both requests report to the same handler, which tells
 * them apart by the reply's "func" field and dismisses the progress HUD in its finally block.
 */
package com.mibelix.ibike.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：绑定/变更手机号
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    EditText phoneView,codeNumView,pswView;
    ImageButton phoneDelete,codeDelete;
    TextView getCodeView;
    CheckBox eyeCheckBox;
    LinearLayout pswLayout;
    Button bindPhoneButton;
    /**
     * When true, the password row is hidden and no password is validated or sent. Read once in
     * onCreate, defaulting to false.
     */
    boolean hasPsw;

    /**
     * Countdown for the get-code label; created in initView and cancelled in onDestroy.
     */
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Must be read before initView, which sets the password row's visibility from it.
        hasPsw = getIntent().getBooleanExtra("hasPsw", false);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mTime != null) {
            // Stops further ticks so the timer no longer updates getCodeView after the activity is
            // gone.
            mTime.cancel();
        }
        super.onDestroy();
    }

    private void initView(){
        phoneView = (EditText)findViewById(R.id.bind_phone_et_phone);
        codeNumView = (EditText)findViewById(R.id.bind_phone_et_checkCode);
        pswView = (EditText)findViewById(R.id.bind_phone_et_password);
        phoneDelete = (ImageButton)findViewById(R.id.bind_phone_ib_delete_phone);
        codeDelete = (ImageButton)findViewById(R.id.bind_phone_code_delete);
        getCodeView = (TextView)findViewById(R.id.bind_phone_get_code);
        eyeCheckBox = (CheckBox)findViewById(R.id.bind_phone_eye_select_check);
        pswLayout = (LinearLayout)findViewById(R.id.bind_phone_psw_layout);
        bindPhoneButton = (Button)findViewById(R.id.bind_phone_Button);
        if(hasPsw) {
            pswLayout.setVisibility(View.GONE);
        }else {
            pswLayout.setVisibility(View.VISIBLE);
        }

        // One minute in total with one-second ticks.
        mTime = new TimeCount(60 * 1000, 1000);

        phoneDelete.setOnClickListener(this);
        codeDelete.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);

        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked selects the masked password type and unchecked the visible one, so the
                // checked state is what hides the text.
                if(b){
                    pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        // 将手机号格式化为 "xxx xxxx xxxx"
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button; any text shows it and is then reformatted.
                if(s !=null && s.length() != 0){
                    phoneDelete.setVisibility(View.VISIBLE);

                    StringBuilder stringBuilder = new StringBuilder();

                    // Rebuilds the text. Spaces are dropped unless they sit at index 3 or 8 of the
                    // current text. Whenever the builder reaches length 4 or 9 with a non-space
                    // last char, a space is inserted before that char. Example: "1381" becomes
                    // "138 1", and eleven digits become "138 1234 5678".
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            stringBuilder.append(s.charAt(i));
                            if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                                char c = stringBuilder.charAt(stringBuilder.length() - 1);
                                if (c == ' ') {
                                    continue;
                                } else {
                                    stringBuilder.insert(stringBuilder.length() - 1, ' ');
                                }
                            }
                        }
                    }

                    // Rewrites only when formatting changed something. setText fires this listener
                    // again, and on that pass the text already matches, which ends the recursion.
                    if(!stringBuilder.toString().equals(s.toString())){
                        // The cursor goes one past the edit start. It moves past an inserted space
                        // when typing (before == 0) and back when deleting, and back one on a
                        // plain one-char deletion. Example: typing into "138" gives s="1381" with
                        // start=3; the builder "138 1" has a space at 3, so the selection is 5,
                        // the end.
                        int selectionIndex = start + 1;
                        if(start < stringBuilder.length() && stringBuilder.charAt(start) == ' '){
                            if (before == 0) {
                                selectionIndex ++;
                            } else {
                                selectionIndex --;
                            }
                        }else{
                            if (before == 1) {
                                selectionIndex --;
                            }
                        }

                        phoneView.setText(stringBuilder.toString());

                        // Clamped because the rebuilt text can be shorter than the computed index.
                        phoneView.setSelection(Math.min(selectionIndex, stringBuilder.length()));
                    }
                }else{
                    phoneDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s !=null && s.length() != 0){
                    codeDelete.setVisibility(View.VISIBLE);
                }else{
                    codeDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void bindPhoneBack(View v){
        finish();
    }

    /**
     * Shared by sendSmsCode and bindPhone, and bound to the looper of the thread that creates the
     * activity. msg.obj is read as a JSON string needing "status" and "func", with an optional
     * "errorCode". Non-JSON text or a missing required key goes to the catch block.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                String errorCode = null;
                // errorCode is read only when the raw text contains "errorCode", because getString
                // throws on an absent key.
                if(ret!=null && ret.contains("errorCode")) {
                    errorCode = json.getString("errorCode");
                }
                if (("ok").equals(status)) {
                    if(("bindPhone").equals(func)){
                        Toast.makeText(BindPhoneActivity.this, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                        // Spaces are stripped so the saved number is the same 11 characters that
                        // were sent.
                        ShareUtils.savePhoneNum(BindPhoneActivity.this,phoneView.getText().toString().replace(" ",""));
                        ShareUtils.saveUserReset(BindPhoneActivity.this,"N");
                        // RESULT_OK tells the caller that binding succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }else if(("sendVerifyCodeSMS").equals(func)){
                        Toast.makeText(BindPhoneActivity.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if(("sendVerifyCodeSMS").equals(func)) {
                        Toast.makeText(BindPhoneActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }else if(("bindPhone").equals(func)){
                        // "010008" is the only error code with its own message (number already
                        // bound). Every other bind failure gets the generic toast.
                        if(("010008").equals(errorCode)) {
                            Toast.makeText(BindPhoneActivity.this, "该号码已被绑定", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BindPhoneActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as unparsable text or a missing key, ends here with a
                // generic retry message.
                Toast.makeText(BindPhoneActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on every path, so the HUD shown by bindPhone is cleared whatever the reply.
                // For SMS replies no HUD was shown, and the isShowing check skips the dismiss.
                if (SVProgressHUD.isShowing(BindPhoneActivity.this)) {
                    SVProgressHUD.dismiss(BindPhoneActivity.this);
                }
            }
        }
    };

    /**
     * Drives the get-code label. While running it shows the whole seconds left and ignores clicks;
     * when finished it restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Set on every tick, so the label stays unclickable for the whole countdown.
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onClick(View view) {
       // Dispatches the four views registered as click listeners in initView.
       switch (view.getId()){
           case R.id.bind_phone_ib_delete_phone:
               phoneView.setText("");
               break;
           case R.id.bind_phone_code_delete:
               codeNumView.setText("");
               break;
           case R.id.bind_phone_get_code:
               sendSmsCode();
               break;
           case R.id.bind_phone_Button:
               bindPhone();
               break;
       }
    }

    /**
     * Validates the number, then starts the countdown and requests an SMS code; the reply arrives
     * in handler.
     */
    private void sendSmsCode(){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String phoneNumber = phoneView.getText().toString().replace(" ","");
        // Spaces are removed first, so "138 1234 5678" counts as 11 characters. Only the length is
        // checked.
        if(phoneNumber.length() !=11) {
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_LONG).show();
            return;
        }
        if(!NetUtil.isConnectInternet(getApplicationContext())){
            Toast.makeText(this,"当前无网络，请检查网络连接",Toast.LENGTH_SHORT).show();
        }else{
            // The countdown starts before the request is sent, so it runs whatever the reply. A
            // rejected number or no network leaves the label clickable.
            mTime.start();

            StreamService streamService = new StreamServiceImpl(this);

            List<RequestParameter> parameterList = new ArrayList<>();
            // The current user's token is sent under the key "ton", as in bindPhone.
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("phoneNumber", phoneNumber));

            streamService.sendSmsCode(parameterList, handler);
        }
    }

    /**
     * Checks run in the order phone, code, password, network. The first failure shows a toast and
     * nothing is sent.
     */
    private void bindPhone(){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String phoneNumber = phoneView.getText().toString().replace(" ","");
        String codeNum = codeNumView.getText().toString().replace(" ","");
        String pswNum = pswView.getText().toString();
        if(phoneNumber.length() !=11) {
            Toast.makeText(this,"手机号码格式错误",Toast.LENGTH_LONG).show();
            return;
        }

        // The code must be exactly 6 characters after spaces are removed.
        if(codeNum.length() !=6) {
            Toast.makeText(this,"验证码格式错误",Toast.LENGTH_LONG).show();
            return;
        }
        // The password must be 6 to 16 characters inclusive, checked only when no password exists
        // yet. pswNum is not trimmed.
        if(!hasPsw) {
            if (pswNum.length() < 6) {
                Toast.makeText(this, "您的密码太短了", Toast.LENGTH_LONG).show();
                return;
            }
            if (pswNum.length() > 16) {
                Toast.makeText(this, "您的密码太长了", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if(!NetUtil.isConnectInternet(getApplicationContext())){
            Toast.makeText(this,"当前无网络，请检查网络连接",Toast.LENGTH_SHORT).show();
        }else{
            // Stays up until the handler's finally block dismisses it.
            SVProgressHUD.showWithStatus(this, "正在绑定...");

            new UserServiceImpl(this);

            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("phoneNumber", phoneNumber));
            parameterList.add(new RequestParameter("verifyCode", codeNum));
            // Sent under the same hasPsw condition as the length checks above.
            if(!hasPsw){
                parameterList.add(new RequestParameter("password", pswNum));
            }

            userService.bindPhone(parameterList, handler);
        }
    }
}
