/*
 * Shows an enrollment form for one activity, hiding each of four input rows whose digit is missing
 * from the requirement string in the intent, and fills the header with the current user's nickname
 * and portrait. On the join button, btnJoinClick reads all five fields and blocks the request
 * while any field whose digit appears is empty. Otherwise it hands the values to EventServiceImpl
 * together with the handler field. The service's reply arrives as a JSON string in the message
 * object, and handleMessage acts only on a joinActivity reply: on success it closes the screen
 * with RESULT_OK, otherwise it shows a toast.
 */
package com.mibelix.ibike.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.json.JSONObject;

/**
 * 活动报名界面
 */
public class EventEnrollActivity extends BaseActivity {
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Read from the "activityId" extra, 0 when the extra is absent, and sent unchanged to
	 * joinActivity.
	 */
	private int activityId;
	/**
	 * 报名要求，数字串 1 需要手机号码 2 需要用户姓名 3 需要用户身份证 4 紧急联系人手机号
	 */
	private String enrollRequires;
    
	private final String TAG = "EventEnrollActivity";
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.event_enroll);
		Intent intent = getIntent();
		activityId = intent.getIntExtra("activityId", 0);
		enrollRequires = intent.getStringExtra("requires");
		// Each digit is tested with contains, so order and repetition do not matter: with "13",
		// rows 2 and 4 are hidden and rows 1 and 3 stay visible.
		if (!enrollRequires.contains("1")) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.event_enroll_item_1);
			layout.setVisibility(View.GONE);
		}
		if (!enrollRequires.contains("2")) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.event_enroll_item_2);
			layout.setVisibility(View.GONE);
		}
		if (!enrollRequires.contains("3")) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.event_enroll_item_3);
			layout.setVisibility(View.GONE);
		}
		if (!enrollRequires.contains("4")) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.event_enroll_item_4);
			layout.setVisibility(View.GONE);
		}
		UserManager userManager = new UserManager(this);
		User user = userManager.getCurrentUser();
		TextView txtNickname = (TextView) findViewById(R.id.event_enroll_user_name);
		txtNickname.setText(user.getNickname());
		ImageView imgHead = (ImageView) findViewById(R.id.event_enroll_user_head);
        // The portrait goes through the shared loader with disk and memory caching options built
        // from R.drawable.avatar.
        mImageLoader.displayImage(user.getPortrait(), imgHead, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void btnJoinClick(View v) {
		EditText editPhone1 = (EditText) findViewById(R.id.event_enroll_phone1_value);
		EditText editUsername = (EditText) findViewById(R.id.event_enroll_username_value);
		EditText editIDCard = (EditText) findViewById(R.id.event_enroll_idcard_value);
		EditText editPhone2 = (EditText) findViewById(R.id.event_enroll_phone2_value);
		EditText editMem = (EditText) findViewById(R.id.event_enroll_mem_value);
		
		// Values are trimmed, so input made only of spaces counts as empty in the check below.
		String phone1 = editPhone1.getText().toString().trim();
		String username = editUsername.getText().toString().trim();
		String idCard = editIDCard.getText().toString().trim();
		String phone2 = editPhone2.getText().toString().trim();
		String mem = editMem.getText().toString().trim();
		
		// Only fields whose digit is present are checked; the memo field is never required, and
		// hidden rows are still sent, normally empty. With "24" and an empty name, the toast shows
		// and no request is made.
		if ((enrollRequires.contains("1") && phone1.equals(""))
				|| (enrollRequires.contains("2") && username.equals(""))
				|| (enrollRequires.contains("3") && idCard.equals(""))
				|| (enrollRequires.contains("4") && phone2.equals(""))) {
			Toast.makeText(this, "报名要求正确填写上述信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// The service is built on each tap with the handler below, so its reply is delivered to
		// handleMessage.
		EventService eventService = new EventServiceImpl(this.getApplicationContext(), handler);
		eventService.joinActivity(this.activityId, phone1, username, idCard, phone2, mem);
	}
	
	public void btnCancelClick(View v) {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "EventEnrollActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
	Handler handler = new Handler()  {
		@Override
		public void handleMessage(Message msg) {
			// A null message object is treated as a network failure.
			if (msg.obj == null) {
				Toast.makeText(EventEnrollActivity.this,
						"网络异常",
						Toast.LENGTH_SHORT).show();
			} else {
				String ret = (String) msg.obj;
				// Any parsing failure, including a missing status, func or errorCode key, falls to
				// the catch below and is only logged, so the user sees no message.
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					// Replies for other functions are ignored; on success RESULT_OK is set for the
					// activity that started this screen before it finishes.
					if ("joinActivity".equals(func)) {
						if ("ok".equals(status)) {
							Toast.makeText(EventEnrollActivity.this,
									"报名申请已提交",
									Toast.LENGTH_SHORT).show();
							EventEnrollActivity.this.setResult(RESULT_OK);
							EventEnrollActivity.this.finish();
						} else {
							String info = "";
							// 当错误代码为700001时，显示报名人员已满，其他错误码提示活动已取消
							if (json.getString("errorCode").equals("700001")) {
								info = "报名名额已满，看看其他的活动吧。";
							} else {
								info = "活动已取消";
							}
							Toast.makeText(EventEnrollActivity.this,
									info,
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch(Exception e) {
					Log.e(TAG, "handler Exception:", e);
				}
			}
		}
	};
}
