/*
 * Collects a route book name from the user, checks it for forbidden characters and for a clash
 * with an existing route book, and hands it back to the calling activity through setResult.
 * initView reads an optional prefill name plus recordId, accountId and nickname from the launching
 * intent. btnCreateRouteBook validates the name and, when it clashes, asks for confirmation before
 * calling finish(String). finish(String) either answers at once or, when online with a positive
 * recordId, asks the server to create the route book and passes the JSON reply to mHandler, which
 * builds the result. The alias field carries the chosen name from the request into that handler.
 */
package com.mibelix.ibike.module.routebook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.UnsupportedEncodingException;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookDialogActivity extends BaseActivity {
	private static final String TAG = "RouteBookDialogActivity";
	private EditText routeNameText = null;
	private String account_id;
	private String nickname;
	/**
	 * Set just before the server request so mHandler can put the typed name into the result; the
	 * server's own routebookName goes into a separate extra.
	 */
	private String alias;
	/**
	 * Stays -1 when the intent has no recordId; any value of 0 or less makes finish(String) skip
	 * the server and answer at once.
	 */
	private long recordId = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.ride_route_book_dialog;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		routeNameText = findViewById(R.id.route_book_title);
		// The prefill is optional; without it the field keeps whatever the layout provides.
		String routeBookName = getIntent().getStringExtra("routebookName");
		if (routeBookName != null) {
			routeNameText.setText(routeBookName);
		}
		Intent intent = getIntent();
		if (intent != null) {
			recordId = intent.getLongExtra("recordId", -1);
			// A missing extra leaves accountId or nickname null, and that null is passed on as is
			// in the offline result.
			account_id = intent.getStringExtra("accountId");
			nickname = intent.getStringExtra("nickname");
		}
	}

	// Asks whether an existing route book with the same name should be overwritten.
	private void checkIsRename(final String name) {
		PromptDialog promptDialog = new PromptDialog(this);
		PromptButton sureBtn = new PromptButton("确定", button -> finish(name));
		sureBtn.setFocusBacColor(Color.parseColor("#111111"));
		sureBtn.setTextColor(Color.parseColor("#111111"));
		sureBtn.setTextSize(16);
		promptDialog.showWarnAlert("存在同名路书, 是否覆盖？", new PromptButton("取消", button -> promptDialog.dismiss()),
						sureBtn, false);
	}

	/**
	 * Click handler for the create button. An empty name returns with no message. A name with any
	 * of / \ ? " < > | : * is refused with a toast. Otherwise each path from
	 * RouteBookHelper.findRouteBooks is checked: if getFileName of one path gives Lake loop and
	 * the user typed Lake loop, the overwrite dialog appears and finish(name) runs only on 确认.
	 */
	public void btnCreateRouteBook(View view) {
		String name = routeNameText.getText().toString();
		if (name == null || "".equals(name)) {
			return;
		}
		if (name.contains("/") || name.contains("\\") || name.contains("?") || name.contains("\"") || name.contains("<") ||
						name.contains(">") || name.contains("|") || name.contains(":") || name.contains("*")) {
			Toast.makeText(this, "名称包含非法字符！", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isRename = false;
		String[] routeBookList = RouteBookHelper.findRouteBooks();
		for (String routeBookPath : routeBookList) {
			// Null entries in the list are skipped; the match is exact and case-sensitive.
			if (routeBookPath != null && name.equals(RouteBookHelper.getFileName(routeBookPath))) {
				isRename = true;
				break;
			}
		}
		LogUtil.i("TAG", "name=" + name);
		// Returns after showing the dialog so finish(name) is not also called below; 取消 only
		// dismisses the dialog and keeps this screen open.
		if (isRename) {
			new QMUIDialog.MessageDialogBuilder(this)
							.setTitle("提示")
							.setMessage("存在同名路书, 是否覆盖？")
							.addAction("取消", (dialog, index) -> dialog.dismiss())
							.addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
								finish(name);
							})
							.show();
			return;
		}
		finish(name);
	}

	/**
	 * Three outcomes. Offline: RESULT_OK at once with the name as alias, the intent's accountId,
	 * nickname and recordId, code 0 and blank strings for the server fields. Online with recordId
	 * above 0: a request is sent and the result waits for mHandler. Online otherwise: RESULT_OK
	 * with only alias and code. The no-argument finish() is what closes the activity; this
	 * overload only shares its name.
	 */
	public void finish(String name) {
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Intent intent = new Intent();
			intent.putExtra("alias", name);
			intent.putExtra("code", 0);
			intent.putExtra("codingType", "");
			intent.putExtra("createTime", "");
			intent.putExtra("duration", "");
			intent.putExtra("distance", "");
			intent.putExtra("lastDownloadTime", "");
			intent.putExtra("bookUrl", "");
			intent.putExtra("routebookName", "");
			intent.putExtra("accountId", account_id);
			intent.putExtra("nickname", nickname);
			intent.putExtra("portrait", "");
			intent.putExtra("routebookId", "");
			intent.putExtra("downloadTimes", 0);
			// Stored as a long here, whereas mHandler stores refRecordId as a String.
			intent.putExtra("refRecordId", recordId);
			intent.putExtra("rampHeight", "");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (recordId > 0) {
				HttpAsyncClient client = new HttpAsyncClient();
				// The endpoint name is appended to the base site URL; mHandler expects the reply
				// to carry func addMyRoutebookByRecord, without the route_ prefix.
				String wholeUrl = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
								+ "route_addMyRoutebookByRecord";

				UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
				// getCurrentUser() must return a user here; its token is sent as the ton
				// parameter.
				String ton = userService.getCurrentUser().getToken();
				HttpParams params = new HttpParams();
				params.put("recordId", "" + recordId);
				params.put("localAlias", name);
				params.put("ton", ton);
				alias = name;
				// The activity stays open until the reply arrives. On failure a toast tells the user
				// and no result is set.
				client.get(wholeUrl, params, new HttpCallback() {
					@Override
					public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, responseBody, error);
						LogUtil.v("TAG", "onFailure" + error.getMessage());
						Toast.makeText(RouteBookDialogActivity.this, "创建路书失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, byte[] responseBody) {
						super.onSuccess(statusCode, responseBody);
						try {
							// The body is only decoded here and parsed later in mHandler, so a
							// malformed body reaches the JSONException branch there.
							String jsonStr = new String(responseBody, "UTF-8");
							Message message = new Message();
							message.obj = jsonStr;
							// Posting to mHandler moves the parsing, the toast and finish() onto
							// the thread that owns that Handler.
							mHandler.sendMessage(message);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				Intent intent = new Intent();
				intent.putExtra("alias", name);
				intent.putExtra("code", 0);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Closes with RESULT_CANCELED and an empty routeBookName, without any check or request.
	 */
	public void btnCancelRouteBook(View view) {
		Intent intent = new Intent();
		intent.putExtra("routeBookName", "");
		setResult(RESULT_CANCELED, intent);
		intent.putExtra("code", 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only a reply whose func is "addMyRoutebookByRecord" produces a result. Any missing key
	 * throws JSONException, which is printed and told, and leaves the activity open with no result.
	 */
	private Handler mHandler = new Handler() {
		// Handler() without a Looper binds to the thread that builds the activity, the main
		// thread, so the toast and finish() below run on the UI thread.
		@Override
		public void handleMessage(Message msg) {

			String jsonStr = (String) msg.obj;
			if (jsonStr == null) {
				return;
			}
			try {

				JSONObject jsonObject = new JSONObject(jsonStr);

				String func = jsonObject.getString("func");

				// A reply with any other func is ignored: the activity stays open with no result
				// and no message.
				if ("addMyRoutebookByRecord".equals(func)) {
					JSONObject routeBookJson = jsonObject.getJSONObject("routebook");

					String codingType = routeBookJson.getString("codingType");
					String createTime = routeBookJson.getString("createTime");
					String duration = routeBookJson.getString("duration");
					String distance = routeBookJson.getString("distance");
					String lastDownloadTime = routeBookJson.getString("lastDownloadTime");
					String bookUrl = routeBookJson.getString("bookUrl");
					String routebookName = routeBookJson.getString("routebookName");
					String trackMap = routeBookJson.getString("trackMap");

					JSONObject createrJson = routeBookJson.getJSONObject("creater");
					// These locals, and recordId below, shadow the activity's fields, so the
					// result carries the creator data from the reply rather than the intent's
					// values.
					String account_id = createrJson.getString("accountId");
					String nickname = createrJson.getString("nickname");
					String portrait = createrJson.getString("portrait");
					String routebookId = routeBookJson.getString("routebookId");
					// getInt accepts a number or a numeric string; anything else throws
					// JSONException.
					int downloadTimes = routeBookJson.getInt("downloadTimes");
					String recordId = routeBookJson.getString("refRecordId");
					String rampHeight = routeBookJson.getString("rampHeight");

					Intent intent = new Intent();
					// alias is the name the user typed, kept from before the request.
					intent.putExtra("alias", alias);
					intent.putExtra("codingType", codingType);
					intent.putExtra("createTime", createTime);
					intent.putExtra("duration", duration);
					intent.putExtra("distance", distance);
					intent.putExtra("lastDownloadTime", lastDownloadTime);
					intent.putExtra("bookUrl", bookUrl);
					intent.putExtra("routebookName", routebookName);
					intent.putExtra("accountId", account_id);
					intent.putExtra("nickname", nickname);
					intent.putExtra("portrait", portrait);
					intent.putExtra("routebookId", routebookId);
					intent.putExtra("downloadTimes", downloadTimes);
					intent.putExtra("refRecordId", recordId);
					intent.putExtra("rampHeight", rampHeight);
					// trackMap is sent only on this path; the offline and no-record results lack
					// it.
					intent.putExtra("trackMap", trackMap);
					intent.putExtra("code", 0);
					setResult(RESULT_OK, intent);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(RouteBookDialogActivity.this, "创建路书失败！", Toast.LENGTH_SHORT).show();
			}

		}
	};
}
