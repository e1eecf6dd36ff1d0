/*
 * Changes the signed-in user's password. changePsw compares the typed old password with the one
 * stored on the current user. It then checks that the new one is 6 to 16 characters after
 * trimming, and sends token, old and new password through UserService under a progress HUD. On an
 * "ok" reply, the handler writes the new password into the locally stored user through UserManager
 * and closes the screen; otherwise it shows a failure toast.
 */
package com.mibelix.ibike.activity;

import android.os.Bundle;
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
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：修改密码
 */

public class ChangePswActivity extends BaseActivity implements View.OnClickListener{
    EditText oldView,newView;
    ImageButton oldDelete;
    CheckBox eyeCheckBox;
    Button changePswButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        initView();
    }

    private void initView(){
        oldView = (EditText)findViewById(R.id.change_psw_et_old_psw);
        newView = (EditText)findViewById(R.id.change_psw_et_new_psw);
        oldDelete = (ImageButton)findViewById(R.id.change_psw_delete);
        eyeCheckBox = (CheckBox)findViewById(R.id.change_psw_eye_select_check);
        changePswButton = (Button)findViewById(R.id.change_psw_Button);

        oldDelete.setOnClickListener(this);
        changePswButton.setOnClickListener(this);

        // Affects only the new-password field: checked masks it, unchecked shows it.
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    newView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    newView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        // The clear button follows only the old-password field and is visible whenever that field
        // has text.
        oldView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s !=null && s.length() != 0){
                    oldDelete.setVisibility(View.VISIBLE);
                }else{
                    oldDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    public void changePswBack(View v){
        finish();
    }
    /**
     * Handles the changePsw reply on the looper of the thread that creates the activity. A null
     * reply only shows a network toast. Unparsable JSON, or JSON missing "status" or "func", goes
     * to the catch block; "error" is optional.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            String ret = (String) msg.obj;
            if (ret == null) {
                Toast.makeText(ChangePswActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                // The value is unused, but a reply without "func" throws here and is treated as a
                // failure.
                json.getString("func");

                String error = null;
                if(json.has("error")) {
                    error = json.getString("error");
                }
                if (("ok").equals(status)) {
                    Toast.makeText(ChangePswActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    UserManager userManager = new UserManager(ChangePswActivity.this);
                    User user = userManager.getCurrentUser();
                    // Stores the same trimmed value that was sent as newPassword, so the next
                    // changePsw compares against it.
                    user.setPassword(newView.getText().toString().trim());
                    userManager.update(user);
                    finish();
                } else {
                    // Error "020005" closes the screen after the toast. Any other failure keeps it
                    // open so the user can retry.
                    if(("020005").equals(error)){
                        Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs for every parsed or failed reply, clearing the HUD shown by changePsw.
                if (SVProgressHUD.isShowing(ChangePswActivity.this)) {
                    SVProgressHUD.dismiss(ChangePswActivity.this);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_psw_delete:
                oldView.setText("");
                break;
            case R.id.change_psw_Button:
                changePsw();
                break;
        }
    }

    /**
     * Checks run in the order old password, new length, network. Each failure shows a toast and
     * returns before the HUD appears.
     */
    private void changePsw(){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String oldPsw = oldView.getText().toString().trim();
        String newPsw = newView.getText().toString().trim();
        // The old password is compared locally with the stored user, so a mismatch is never sent.
        if(!user.getPassword().equals(oldPsw)){
            Toast.makeText(this,"原密码错误",Toast.LENGTH_LONG).show();
            return;
        }
        // Bounds are 6 and 16 inclusive, measured after trim.
        if(newPsw.length() < 6) {
            Toast.makeText(this,"您的密码太短了",Toast.LENGTH_LONG).show();
            return;
        }
        if(newPsw.length() > 16) {
            Toast.makeText(this,"您的密码太长了",Toast.LENGTH_LONG).show();
            return;
        }
        if(!NetUtil.isConnectInternet(getApplicationContext())){
            Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        SVProgressHUD.showWithStatus(this, "正在更改...");

        new UserServiceImpl(this);

        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("password", oldPsw));
        parameterList.add(new RequestParameter("newPassword", newPsw));

        userService.changePsw(parameterList, handler);
    }
}
