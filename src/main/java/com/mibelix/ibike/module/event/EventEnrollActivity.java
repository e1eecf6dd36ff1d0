/*
 * Enrollment form for one event. initView reads the event id and a "requires" string, and hides
 * each of the four optional rows whose digit is absent from that string. It also fills in the
 * current user's nickname and portrait. btnJoinClick checks that every required field is filled,
 * then sends all five values through EventServiceImpl. The reply arrives in handler, which closes
 * the screen with RESULT_OK on success or shows an error toast. initView must run first, because
 * btnJoinClick and handler depend on enrollRequires and activityId.
 */
package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.LogUtil;

import org.json.JSONObject;

public class EventEnrollActivity extends BaseActivity {
    private final String TAG = "EventEnrollActivity";
    private int activityId;
    private String enrollRequires;

    @Override
    protected int getLayoutId() {
        return R.layout.event_enroll;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        activityId = intent.getIntExtra("activityId", 0);
        enrollRequires = intent.getStringExtra("requires");
        // The caller must pass a non-null "requires" extra. contains is a substring test, so "1,3"
        // hides rows 2 and 4. The digits match btnJoinClick: 1 is phone1, 2 is username, 3 is
        // idcard, 4 is phone2.
        if (!enrollRequires.contains("1")) {
            ((LinearLayout) findViewById(R.id.event_enroll_item_1)).setVisibility(View.GONE);
        }
        if (!enrollRequires.contains("2")) {
            ((LinearLayout) findViewById(R.id.event_enroll_item_2)).setVisibility(View.GONE);
        }
        if (!enrollRequires.contains("3")) {
            ((LinearLayout) findViewById(R.id.event_enroll_item_3)).setVisibility(View.GONE);
        }
        if (!enrollRequires.contains("4")) {
            ((LinearLayout) findViewById(R.id.event_enroll_item_4)).setVisibility(View.GONE);
        }
        //获取当前用户信息
        User user = new UserManager(this).getCurrentUser();
        ((TextView)findViewById(R.id.event_enroll_user_name)).setText(user.getNickname());
        //加载用户头像
        GlideUtil.loadImageViewDefaultPortrait(this, user.getPortrait(), (ImageView)findViewById(R.id.event_enroll_user_head));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnJoinClick(View view) {
        EditText phone1 = findViewById(R.id.event_enroll_phone1_value);
        EditText username = findViewById(R.id.event_enroll_username_value);
        EditText idcard = findViewById(R.id.event_enroll_idcard_value);
        EditText phone2 = findViewById(R.id.event_enroll_phone2_value);
        EditText mem = findViewById(R.id.event_enroll_mem_value);
        String phone1Str = phone1.getText().toString().trim();
        String usernameStr = username.getText().toString().trim();
        String idcardStr = idcard.getText().toString().trim();
        String phone2Str = phone2.getText().toString().trim();
        String memStr = mem.getText().toString().trim();

        // && binds tighter than ||, so each clause means "digit required and trimmed field empty".
        // The memo is never required. Fields in hidden rows are still read and sent, usually as
        // empty strings.
        if ((enrollRequires.contains("1") && "".equals(phone1Str)) ||
                enrollRequires.contains("2") && "".equals(usernameStr) ||
                enrollRequires.contains("3") && "".equals(idcardStr) ||
                enrollRequires.contains("4") && "".equals(phone2Str)
                ){
            Toast.makeText(this, "报名要求正确填写上述信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new service is built on each tap. Its reply comes back through handler.
        EventServiceImpl eventService = new EventServiceImpl(getApplicationContext(), handler);
        eventService.joinActivity(this.activityId, phone1Str, usernameStr, idcardStr, phone2Str, memStr);
    }

    public void btnCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, so handleMessage runs
     * there and can show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null payload is treated as a network failure.
            if(msg.obj == null) {
                Toast.makeText(EventEnrollActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            String json = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // Replies for any other func are ignored.
                if ("joinActivity".equals(func)) {
                    if ("ok".equals(status)) {
                        Toast.makeText(EventEnrollActivity.this, "报名申请已提交", Toast.LENGTH_SHORT).show();
                        EventEnrollActivity.this.setResult(RESULT_OK);
                        EventEnrollActivity.this.finish();
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        // Error code "700001" means the event is full. Any other code is reported
                        // as a cancelled event. A reply without errorCode throws, and the
                        // exception is only logged.
                        String msgStr = "700001".equals(errorCode) ? "报名名额已满，看看其他的活动吧。" : "活动已取消";
                        Toast.makeText(EventEnrollActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing status or func key ends here with no message to the
                // user.
                LogUtil.e(TAG, "handler Exception:", e);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
