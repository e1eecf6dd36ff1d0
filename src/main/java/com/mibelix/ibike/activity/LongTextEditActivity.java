/*
 * Lets the user edit a long text, an event note or an escape clause, and hands it back to the
 * caller as an activity result. The caller passes "code", "title", "text", "sourceType" and "id"
 * extras. When sourceType is "network", the text is fetched through EventService into
 * eventHandler, keyed by the event id. Otherwise the passed text is shown. Save rejects text over
 * 500 characters and otherwise returns RESULT_OK with the code and text.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.json.JSONObject;

public class LongTextEditActivity extends BaseActivity {
	private String TAG = "LongTextEditActivity";

	/**
	 * Request code for callers that start this screen for a result.
	 */
	public static final int TEXT_EDIT_REQUEST_CODE = 2000;

	TextView titleView = null;
	EditText editText = null;
	EventService eventService = null;
	ProgressDialog progressDlg = null;

	/**
	 * Tells which text is being edited; it is echoed back in the result so the caller knows which
	 * field to fill.
	 */
	String code;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.long_text_edit_view);

		titleView = (TextView) findViewById(R.id.long_text_edit_view_title);
		editText = (EditText) findViewById(R.id.long_text_edit);

		// Extras are required; "sourceType" must be present, and when it is "network", "code" must
		// be present and "id" must parse as an int.
		Bundle bundle = getIntent().getExtras();

		code = bundle.getString("code");
		String title = bundle.getString("title");
		String text = bundle.getString("text");

		String sourceType = bundle.getString("sourceType");
		String eventId = bundle.getString("id");
		titleView.setText(title);

		eventService = new EventServiceImpl(getApplicationContext(),
				eventHandler);

		// Only "note" and "escape" send a request; any other code with a network source shows the
		// cancelable loading dialog but fetches nothing.
		if (sourceType.equals("network")) {
			progressDlg = ProgressDialog.show(this, null, "加载中...", true, true);
			if (code.equals("note")) {
				eventService.getActivityInfoNote(Integer.valueOf(eventId),
						false, true);
			} else if (code.equals("escape")) {
				eventService.getActivityInfoDisclause(Integer.valueOf(eventId),
						false, true);
			}
		} else {
			editText.setText(text);
		}

	}

	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, so every reply ends the loading state, whether it succeeds or
			// fails.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			if (msg.obj == null) {
				Toast.makeText(LongTextEditActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				return;
			}
			String ret = (String) msg.obj;

			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				// 获取活动须知
				if ("getActivityNote".equals(func)) {
					if ("ok".equals(status)) {
						String text = json.getString("note");
						editText.setText(text);
					} else {
						Toast.makeText(LongTextEditActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				// 获取免责声明
				else if ("getActivityEscapeClause".equals(func)) {
					if ("ok".equals(status)) {
						String text = json.getString("escapeDisclause");
						editText.setText(text);
					} else {
						Toast.makeText(LongTextEditActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {
				// A malformed reply or a missing key is logged and reported with the same failure
				// toast as a non-ok status.
				Log.e(TAG, "parse event info error!", e);
				Toast.makeText(LongTextEditActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void btnHome_Click(View v) {
		// 返回
		setResult(RESULT_CANCELED);
		finish();
	}

	public void Save(View v) {
		// The limit is inclusive: 500 characters are accepted, while 501 are refused with a
		// centered toast that gives the current length.
		if (editText.getText().toString().length() > 500) {
			// 长度超过500字
			Toast toast = Toast.makeText(this,
					"文字内容不能超过500字,现内容长" + editText.getText().toString().length()
							+ "字", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// 返回
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("text", editText.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
