/*
 * Shows a read-only long text with a title. The "type" extra selects the source: "event_note" and
 * "event_escapeDisclause" fetch the text for the event "id" through EventService, with the reply
 * delivered to eventHandler. Any other type shows the "text" extra directly. Reply handling
 * mirrors the edit screen, except that parse errors are only logged.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.json.JSONObject;

/**
 * to show a long text view
 */
public class LongTextViewActivity extends BaseActivity {
	private String TAG = "LongTextViewActivity";

	TextView titleView = null;
	TextView textView = null;

	EventService eventService = null;

	ProgressDialog progressDlg = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.long_text_view);

		titleView = (TextView) findViewById(R.id.long_text_view_title);
		textView = (TextView) findViewById(R.id.long_text_view);

		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String text = bundle.getString("text");
		// "type" must be present; for the two network types, "id" must parse as an int.
		String type = bundle.getString("type");
		String requestId = bundle.getString("id");
		eventService = new EventServiceImpl(getApplicationContext(),
				eventHandler);

		// 从网络获取
		if (type.equals("event_note")) {

			progressDlg = ProgressDialog.show(this, null, "加载中...", true, true);
			eventService.getActivityInfoNote(Integer.valueOf(requestId), true,
					true);
		} else if (type.equals("event_escapeDisclause")) {

			progressDlg = ProgressDialog.show(this, null, "加载中...", true, true);
			eventService.getActivityInfoDisclause(Integer.valueOf(requestId),
					true, true);
		} else {
			// 直接显示
			textView.setText(text);
		}

		// The title comes from the extras in every case, even while the text is still loading.
		titleView.setText(title);

	}

	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Dismissed before checking the reply, so a failed or ignored reply still ends the
			// loading state.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			if (msg.obj == null) {
				Toast.makeText(LongTextViewActivity.this,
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
						textView.setText(text);
					} else {
						Toast.makeText(LongTextViewActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				// 获取免责声明
				else if ("getActivityEscapeClause".equals(func)) {
					if ("ok".equals(status)) {
						String text = json.getString("escapeDisclause");
						textView.setText(text);
					} else {
						Toast.makeText(LongTextViewActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {
				// Parse errors are only logged with no toast, so the text view stays empty.
				Log.e(TAG, "parse event info error!", e);
			}
		}
	};

	public void btnHome_Click(View v) {
		// 返回
		finish();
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
