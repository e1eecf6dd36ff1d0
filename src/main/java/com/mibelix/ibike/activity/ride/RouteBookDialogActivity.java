/*
 * Asks for a route book name, rejects names containing characters reserved in file names, and asks
 * before overwriting a local route book with the same name. The accepted name goes to
 * finish(String), an overload that is separate from the no-argument finish() that closes the
 * activity. With an internet connection and a positive recordId, it requests a server route book
 * built from that record. Once mHandler parses the reply on the main thread, its fields go back to
 * the caller with RESULT_OK. Otherwise the alias is returned at once, with placeholder or
 * caller-supplied fields.
 */
package com.mibelix.ibike.activity.ride;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookDialogActivity extends BaseActivity {

	private static final String TAG = RouteBookDialogActivity.class.getSimpleName();

	private EditText routeNameText = null;
	private AlertDialog dialog = null;
	/**
	 * The record to build the route book from; values of 0 or less skip the server request.
	 */
	private long recordId = -1;
	/**
	 * The name the user typed, stored before the request so the handler can return it when the
	 * reply arrives.
	 */
	private String alias;
	private String nickname;
	private String account_id;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			String result = (String)msg.obj;
			
			// The reply is acted on only when func is addMyRoutebookByRecord; any other func
			// leaves the dialog open with no result set.
			if(result != null){
				try {
					JSONObject obj = new JSONObject(result);
					if(obj.getString("func").equals("addMyRoutebookByRecord")){
						JSONObject obj1 = obj.getJSONObject("routebook");
						// Any missing key makes getString or getInt throw JSONException, which
						// reaches the catch below and keeps the dialog open.
						String codingType = obj1.getString("codingType");
						String createTime = obj1.getString("createTime");
						String duration  = obj1.getString("duration");
						String distance  = obj1.getString("distance");
						String lastDownloadTime  = obj1.getString("lastDownloadTime");
						String bookUrl  = obj1.getString("bookUrl");
						String routebookName  = obj1.getString("routebookName");
						String trackMap = obj1.getString("trackMap");
						
						JSONObject obj2 = obj1.getJSONObject("creater");
						String accountId  = obj2.getString("accountId");
						// This local nickname is the creator's nickname from the reply and shadows
						// the field, so the result carries the server value, not the caller's.
						String nickname  = obj2.getString("nickname");
						String portrait  = obj2.getString("portrait");
						String routebookId  = obj1.getString("routebookId");
						int downloadTimes = obj1.getInt("downloadTimes");
						String refRecordId = obj1.getString("refRecordId");
						String rampHeight = obj1.getString("rampHeight");

						
						Intent intent = new Intent();
						intent.putExtra("alias", alias);
						intent.putExtra("codingType", codingType);
						intent.putExtra("createTime", createTime);
						intent.putExtra("duration", duration);
						intent.putExtra("distance", distance);
						intent.putExtra("lastDownloadTime", lastDownloadTime);
						intent.putExtra("bookUrl", bookUrl);
						intent.putExtra("routebookName", routebookName);
						intent.putExtra("accountId", accountId);
						intent.putExtra("nickname", nickname);
						intent.putExtra("portrait", portrait);
						intent.putExtra("routebookId", routebookId);
						intent.putExtra("downloadTimes", downloadTimes);
						intent.putExtra("refRecordId", refRecordId);
						intent.putExtra("rampHeight", rampHeight);
						intent.putExtra("trackMap", trackMap);
						
						
						// code is 0 on every result intent this activity builds.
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

	};
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ride_route_book_dialog);
		routeNameText = (EditText) findViewById(R.id.route_book_title);
		String  defaultName= getIntent().getStringExtra("routebookName");
		
		if(defaultName!=null){
			routeNameText.setText(defaultName);
		}
		
		Intent intent = getIntent();
		if(intent!=null){
			// recordId defaults to -1 when the extra is absent, which takes the no-request path in
			// finish(String).
			recordId = intent.getLongExtra("recordId", -1);
			account_id = intent.getStringExtra("accountId");
			nickname = intent.getStringExtra("nickname");
		}
		
		
	}
	
	public void btnCreateRouteBook(View v) {
		
		final String name = routeNameText.getText().toString();
		// An empty name does nothing, and the dialog stays open.
		if(name!=null && !name.equals("")){
			if(name.contains("/") || name.contains("\\") || name.contains("?") ||
					name.contains("\"") || name.contains("<") || 
					name.contains(">") || name.contains("|") ||
					name.contains(":") || name.contains("*")){
				Toast.makeText(this, "名称包含非法字符！", Toast.LENGTH_SHORT).show();
				return;
			}else{
				boolean isContained = false;
				// A name matches when it equals RouteBookHelper.getFileName of any entry from
				// findRouteBooks; null entries are skipped.
				String[] files = RouteBookHelper.findRouteBooks();
				for(String fileName:files){
					if(fileName!=null ){
						if(name.equals(RouteBookHelper.getFileName(fileName))){
							isContained = true;
							break;
						}
					}
				}
				
				Ylog.i("TAG", "name="+name);
				// On a match, the overwrite question decides: confirm goes on to finish(name),
				// while cancel only dismisses it and leaves the dialog open for another name.
				if(isContained){
					dialog = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("存在同名路书, 是否覆盖？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									finish(name);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).create();
					dialog.show();
					return;
				}
				
				finish(name);
				
			}
		}
		
	}
	
	public void finish(String name){
		
		// There are three outcomes: online with a record sends the request and finishes later from
		// mHandler, while online without a record and offline both finish at once.
		boolean isInter = NetUtil.isConnectInternet(getApplicationContext());
		if(isInter){
			if(recordId>0){
				
			AsyncHttpClient client = new AsyncHttpClient();
	        String url = "https://client.app.example/route_addMyRoutebookByRecord";
	        UserService userService = new UserServiceImpl(getApplicationContext());
			User user = userService.getCurrentUser();
			String ton = user.getToken();
	        
	        RequestParams params = new RequestParams();
	        params.put("recordId", "" + recordId);
	        params.put("localAlias", name);
	        params.put("ton", ton);
	        
	        alias = name;
	        // The request is asynchronous, so the dialog stays open until a callback fires.
	        client.get(url, params, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					Log.v("TAG", "onFailure"+error.getMessage());
					// On failure the dialog stays open, so the user can try again.
					Toast.makeText(RouteBookDialogActivity.this, "创建路书失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int stausCode, Header[] headers,
						byte[] body) {
					super.onSuccess(stausCode, headers, body);
					try
					{
						// The body is decoded as UTF-8 and handed to mHandler, which does all the
						// parsing and sets the result.
						String str = new String(body,"UTF-8");
						Message msg = new Message();
						msg.obj = str;
						mHandler.sendMessage(msg);
			
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
	        });
			}else{
				// Without a record, only the alias and code are returned.
				Intent intent = new Intent();
				intent.putExtra("alias", name);
				intent.putExtra("code", 0);
				setResult(RESULT_OK, intent);
				finish();
			}
	        
		}else{
			
			// Offline, the caller gets empty strings for the server fields, the caller-supplied
			// account and nickname, and refRecordId as the long record id rather than a string;
			// trackMap is not set.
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
			intent.putExtra("refRecordId", recordId);
			intent.putExtra("rampHeight", "");
			
			setResult(RESULT_OK, intent);
			finish();
			
		}
		
		
	}
	
	public void btnCancelRouteBook(View v) {
		// Cancelling returns RESULT_CANCELED with an empty routeBookName.
		Intent intent = new Intent();
		intent.putExtra("routeBookName", "");
		setResult(RESULT_CANCELED, intent);

		intent.putExtra("code", 0);
		finish();
	}
	
	
	 @Override
	    protected void onResume()
	    {
	        super.onResume();
	        // Page-view statistics, paired with recordPageEnd in onPause.
	        MiStatInterface.recordPageStart(this, TAG);
	    }

	 @Override
	    protected void onPause()
	    {
	        super.onPause();
	        MiStatInterface.recordPageEnd();
	    }

}
