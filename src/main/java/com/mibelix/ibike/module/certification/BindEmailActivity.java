/*
 * Lets the signed-in user bind an email address: it checks the typed input, asks the server to
 * mail a verification code, then posts the email and code to user_bindEmail, adding a new password
 * when hasPsw is false. The code request goes through UserService, whose reply string reaches the
 * handler field as msg.obj; the bind request goes through HttpAsyncClient with an inline callback.
 * TimeCount and both request paths share getCodeView: the countdown starts when a code request is
 * issued and is cancelled on destroy. A successful bind stores the email through ShareUtils,
 * returns RESULT_OK and finishes.
 */
package com.mibelix.ibike.module.certification;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：绑定email
 */

public class BindEmailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The view fields stay null until initView assigns them, and the click handlers, the text
     * watcher and TimeCount use them without null checks.
     */
    EditText emailView;
    EditText pswView;
    ImageButton emailDelete;
    CheckBox eyeCheckBox;
    LinearLayout pswLayout;
    Button bindEmailButton;
    EditText codeNumView;
    ImageButton codeDelete;
    TextView getCodeView;

    /** 计时器 */
    private TimeCount mTime;

    /**
     * True means the account already has a password, so the password row is hidden, its length is
     * not checked and it is not sent.
     */
    boolean hasPsw;

    @Override
    protected void initParam() {
        // A missing extra gives false, which shows the password row and makes its 6 to 16
        // character check apply.
        hasPsw = getIntent().getBooleanExtra("hasPsw", false);
        super.initParam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emailView = (EditText) findViewById(R.id.bind_email_et);
        pswView = (EditText) findViewById(R.id.bind_email_et_password);
        emailDelete = (ImageButton) findViewById(R.id.bind_email_ib_delete);
        eyeCheckBox = (CheckBox) findViewById(R.id.bind_email_eye_select_check);
        pswLayout = (LinearLayout) findViewById(R.id.bind_email_psw_layout);
        bindEmailButton = (Button) findViewById(R.id.bind_email_Button);
        codeNumView = (EditText) findViewById(R.id.bind_email_et_checkCode);
        codeDelete = (ImageButton) findViewById(R.id.bind_email_code_delete);
        getCodeView = (TextView) findViewById(R.id.bind_email_get_code);

        bindEmailButton.setOnClickListener(this);
        emailDelete.setOnClickListener(this);
        getCodeView.setOnClickListener(this);

        // The clear button is shown only while the email field has text; pressing it calls
        // setText(""), which fires this watcher again and hides the button.
        emailView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s || s.length() == 0) {
                    emailDelete.setVisibility(View.GONE);
                } else {
                    emailDelete.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Checked selects the masked password variation and unchecked the visible one, so a
        // checked box means the password is hidden.
        eyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                pswView.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                pswView
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });

        if(hasPsw) {
            pswLayout.setVisibility(View.GONE);
        } else {
            pswLayout.setVisibility(View.VISIBLE);
        }

        // A 60000 ms countdown ticking every 1000 ms; the same instance is reused for every code
        // request.
        mTime = new TimeCount(60 * 1000, 1000);


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to getCodeView after the activity is gone.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result.
     */
    public void bindEmailBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.bind_email_ib_delete:
                emailView.setText("");
                break;
            case R.id.bind_email_Button:
                toBindEmail();
                break;
            case R.id.bind_email_get_code:
                sendSmsCode();
                break;
        }
    }

    /**
     * Despite its name, this asks the server to mail a verification code to the typed address,
     * using the current user's token.
     */
    private void sendSmsCode() {
        UserService us = new UserServiceImpl(this);
        User user = us.getCurrentUser();
        String email = emailView.getText().toString();
        
        // The only format check is the presence of "@", so "a@" passes while "abc" is rejected.
        if("".equals(email)) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if(!email.contains("@")) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
            return;
        }
        
        // With no network only a toast is shown; the timer is not started and no loading dialog
        // opens.
        if(!NetUtil.isConnectInternet(getApplicationContext())){
            Toast.makeText(this,"当前无网络，请检查网络连接",Toast.LENGTH_SHORT).show();
        } else {
            showCustomLoadingDialog("正在获取...");
            // The countdown starts as soon as the request is issued; only a reply that cannot be
            // read ends it early, so an error reply still keeps the get-code view unclickable.
            mTime.start();
            List<RequestParameter> parameters = new ArrayList<RequestParameter>();
            // The token is sent under the key "ton", the same key the bind URL uses.
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("email", email));
            us.sendVerifyCodeMail(parameters, handler);
        }  
    }

    /**
     * Created with the no-argument constructor on the activity's thread, so handleMessage runs on
     * the UI thread and may touch views and toasts directly; it tells replies apart by their func
     * value.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            long nowtime = System.currentTimeMillis();
            String result = (String) msg.obj;
            // Any parse problem, such as a null result or a missing status or func, ends the
            // countdown and shows a failure toast, and the finally block still closes the loading
            // dialog.
            try {
                // Both status and func must be present, otherwise getString throws and the catch
                // block runs.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                String errorCode = null;
                // errorCode is read only when the raw text contains that word, so a reply without
                // it leaves errorCode null and falls through to the generic message.
                if(result != null && result.contains("errorCode"))
                    errorCode = jsonObject.getString("errorCode");
                // An "ok" status whose func is anything other than sendVerifyCodeMail shows
                // nothing.
                if ("ok".equals(status)) {
                    if("sendVerifyCodeMail".equals(func)) {
                        Toast.makeText(BindEmailActivity.this, "获取成功,请在邮箱中查看", Toast.LENGTH_SHORT).show();
                    }      
                } else {
                    if("sendVerifyCodeMail".equals(func)) {
                        Toast.makeText(BindEmailActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    } else if("bindPhone".equals(func)) {
                        if("020002".equals(errorCode)) {
                            Toast.makeText(BindEmailActivity.this, "该邮箱已被绑定", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindEmailActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                }
            }catch (Exception e) {
                // cancel does not invoke onFinish, so it is called directly to restore the "获取验证码"
                // label and make the view clickable again at once.
                mTime.cancel();
                mTime.onFinish();
                showShortToast("验证码获取失败");
            } finally {
                closeCustomLoadingDialog();
            }
        }

    };
    
    /**
     * 绑定邮箱
     */
    private void toBindEmail() {
        // Checks run in order, and the first failure shows its toast and returns: empty email,
        // missing "@", empty code, then password length when hasPsw is false.
        final String email = emailView.getText().toString();
        String psw = pswView.getText().toString();
        String code = codeNumView.getText().toString();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(BindEmailActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if(!email.contains("@")) {
            Toast.makeText(BindEmailActivity.this,

            "邮箱格式错误", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(BindEmailActivity.this, "验证码不能为空",

            Toast.LENGTH_SHORT).show();
            return;
        } else if(!hasPsw) {
            // Allowed lengths are 6 to 16 inclusive: "12345" is too short, a 16-character password
            // passes and a 17-character one is too long.
            if(psw.length() < 6) {
                Toast.makeText(BindEmailActivity.this,
                        "您的密码太短了", Toast.LENGTH_LONG).show();
                return;
            } else if(psw.length() > 16 ) {
                Toast.makeText(BindEmailActivity.this,
                        "您的密码太长了", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // With no network the request is not sent and no loading dialog is shown.
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            Toast.makeText(BindEmailActivity.this, "当前无网络，请检查网络连接！",

            Toast.LENGTH_LONG).show();
        } else {
            showCustomLoadingDialog("正在绑定...");

            HttpAsyncClient hac = new HttpAsyncClient();
            hac.setTimeout(5000);
            UserService us = new UserServiceImpl(
                    BindEmailActivity.this);
            User user = us.getCurrentUser();

            // user input is encoded so it cannot break or add query parameters
            String url;
            HttpParams params = new HttpParams();
            // The password is sent only when the account has none yet, in the request body; when
            // hasPsw is true the password field is hidden and its content is ignored.
            if(!hasPsw) {
                url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                        + "user_bindEmail?ton=" + user.getToken() + "&email="
                        + Uri.encode(email) + "&verifyCode=" + Uri.encode(code);
                params.put("password", psw);
            } else {
                url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                        + "user_bindEmail?ton=" + user.getToken() + "&email="
                        + Uri.encode(email) + "&verifyCode=" + Uri.encode(code);
            }

            // The callback closes the loading dialog on both failure and success; the countdown
            // from a code request is left running either way.
            hac.post(url, params, new HttpCallback() {

                @Override
                public void onFailure(int statusCode, byte[] responseBody,
                        Throwable error) {
                    // A failed request only closes the dialog here and adds no toast of its own.
                    super.onFailure(statusCode, responseBody, error);
                    closeCustomLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, String responseString) {

                    // An empty response closes the dialog and does nothing else, leaving the form
                    // open.
                    closeCustomLoadingDialog();
                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            JSONObject object = new JSONObject(
                                    responseString);
                            String status = object.getString("status");
                            // Known error codes map to specific messages and any other code gets
                            // the generic failure toast; a status that is neither "error" nor "ok"
                            // shows nothing and keeps the activity open.
                            if ("error".equals(status)) {
                                String errorCode = object
                                        .getString("errorCode");

                                if ("011001".equals(errorCode)) {
                                    Toast.makeText(BindEmailActivity.this, "该邮箱已经被使用！",
                                            Toast.LENGTH_LONG).show();
                                } else if ("010002".equals(errorCode)) {
                                    Toast.makeText(BindEmailActivity.this, "该邮箱不合法！",
                                            Toast.LENGTH_LONG).show();
                                } else if ("010007".equals(errorCode)) {
                                    Toast.makeText(BindEmailActivity.this, "验证码错误！",
                                            Toast.LENGTH_LONG).show();
                                }else if ("010008".equals(errorCode)) {
                                    Toast.makeText(BindEmailActivity.this, "该邮箱已经被绑定！",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(BindEmailActivity.this, "绑定失败！",
                                            Toast.LENGTH_LONG).show();
                                }

                            } else if ("ok".equals(status)) {

                                Toast.makeText(BindEmailActivity.this, "绑定成功！",
                                             Toast.LENGTH_LONG).show();

                                /* 改变密码初始状态 完成*/
                                ShareUtils.saveUserReset(BindEmailActivity.this, "N");

                                // The bound email is stored both as the user ID and as the email
                                // number.
                                ShareUtils.saveUserID(BindEmailActivity.this, email);
                                ShareUtils.saveEmailNum(BindEmailActivity.this, email);

                                // RESULT_OK is set before finish so the caller receives it when
                                // this activity closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BindEmailActivity.this, "绑定失败！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Inner class so it can reach getCodeView; every tick and the finish write only to that view.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish()
        {//计时完毕时触发
            // Runs both at the natural end of the countdown and when the handler's catch block
            // calls it after a cancel.
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished)
        {//计时过程显示
            // Clickability is switched off on every tick, so the view stays disabled for the whole
            // countdown.
            getCodeView.setClickable(false);
            // Integer division drops the remainder, so 45300 ms left shows "45s".
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
