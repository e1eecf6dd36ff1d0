/*
 * Lets the signed-in user change their password. The old password is compared with the one stored
 * on the current User before anything is sent. The new password must be 6–16 characters after
 * trimming. The request carries the token, the old password and the new password. The anonymous
 * handler parses the JSON reply. On "ok" it writes the new password into the local user record
 * through UserManager and closes the screen.
 */
package com.mibelix.ibike.module.certification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChangePswActivity extends BaseActivity implements View.OnClickListener {

    EditText oldView;
    EditText newView;
    Button changePswButton;
    ImageButton oldDelete;
    CheckBox eyeCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        oldView = findViewById(R.id.change_psw_et_old_psw);
        newView = findViewById(R.id.change_psw_et_new_psw);
        oldDelete = findViewById(R.id.change_psw_delete);
        eyeCheckBox = findViewById(R.id.change_psw_eye_select_check);
        changePswButton = findViewById(R.id.change_psw_Button);
        oldDelete.setOnClickListener(this);
        changePswButton.setOnClickListener(this);
        // Only the new-password field is toggled. Checked masks it and unchecked shows plain text.
        eyeCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                newView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else{
                newView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });
        // Shows the delete button only while the old-password field has text.
        oldView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s!=null && s.length()!=0){
                    oldDelete.setVisibility(View.VISIBLE);
                }else{
                    oldDelete.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 退出密码修改
     * @param view
     */
    public void changePswBack(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_psw_Button:
                changePsw();
                break;
            case R.id.change_psw_delete:
                oldView.setText("");
                break;
        }
    }

    private void changePsw(){
        UserService userService = new UserServiceImpl(this);
        User currentUser = userService.getCurrentUser();
        // Both values are trimmed, so leading or trailing spaces are neither compared nor sent.
        String oldPassword = oldView.getText().toString().trim();
        String newPsw = newView.getText().toString().trim();
        // The old password is checked locally against the cached User first, so a mismatch never
        // reaches the server.
        if(!currentUser.getPassword().equals(oldPassword)){
            Toast.makeText(this,"原密码错误", Toast.LENGTH_LONG).show();
        }else if(newPsw.length()<6){
            Toast.makeText(this,"您的密码太短了", Toast.LENGTH_LONG).show();
        }else if(newPsw.length()>16){
            Toast.makeText(this,"您的密码太长了", Toast.LENGTH_LONG).show();
        }else{
            boolean network = NetUtil.isConnectInternet(getApplicationContext());
            if(!network){
                Toast.makeText(this,"当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            }else{
                // Closed in the handler's finally block once the reply is handled.
                showCustomLoadingDialog("正在更改...");
                //更改密码
                UserService userService1 = new UserServiceImpl(this);
                List<RequestParameter> params = new ArrayList<>();
                params.add(new RequestParameter("ton",currentUser.getToken()));
                params.add(new RequestParameter("password",oldPassword));  //原密码
                params.add(new RequestParameter("newPassword",newPsw));
                // The reply is delivered to handler below.
                userService.changePsw(params,handler);
            }
        }
    }


    /**
     * An anonymous inner Handler that parses the server's JSON reply and updates this activity
     * directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            long time=System.currentTimeMillis();
            String result = (String) msg.obj;
            // A null reply shows a network toast and returns before the try, so the finally block
            // that closes the loading dialog is not reached on this path.
            if(result==null){
                Toast.makeText(ChangePswActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                String error = null;
                // "error" is read only when the raw text contains that word. Otherwise it stays
                // null.
                if(result.contains("error")){
                    error = jsonObject.getString("error");
                }
                if("ok".equals(status)) {
                    Toast.makeText(ChangePswActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    //更改成功
                    //更改密码
                    UserManager userManager = new UserManager(ChangePswActivity.this);
                    User currentUser = userManager.getCurrentUser();
                    // Stores the trimmed new-field text, the same value that was sent as
                    // newPassword, so the next local old-password check matches it.
                    currentUser.setPassword(newView.getText().toString().trim());
                    userManager.update(currentUser);
                    ChangePswActivity.this.finish();
                }else{
                    // Error "020005" closes the screen after the toast. Other failures keep it
                    // open so the user can retry.
                    if("020005".equals(error)){
                        Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
                        ChangePswActivity.this.finish();
                        return;
                    }
                    Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse error, including a missing "status" or "func", shows the same failure
                // toast.
                Toast.makeText(ChangePswActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
            }finally {
                closeCustomLoadingDialog();
            }

        }
    };
}
