/*
 * Shows a team privilege page in a web view. It records the "update" flag that the page reports
 * through the "callBackOperateResult" JavaScript handler. When the user leaves through back(), it
 * returns RESULT_OK if the page reported an update of 1. The more menu opens WebViewlMoreDialog
 * with request code 7, and that dialog's result codes 1 and 2 refresh the page or share it.
 */
package com.mibelix.ibike.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.module.web.WebViewlMoreDialog;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPrivilegeActivity extends BaseWebViewActivity {
	
    String title = "";
    /**
     * Stays -1 until the page reports a value; only 1 makes back() return RESULT_OK.
     */
    int update = -1;

    @Deprecated
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
        title = intent.getStringExtra("title");
        
        registerPrivilegeHandler();
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 is the request code used in moreItemClick, so only that dialog's results are handled
        // here.
        if(requestCode == 7){
            if(resultCode == 1){//刷新
                reFreshWebView();
            }else if(resultCode ==2){//分享
                shareWebViewInfo();
            }

        }
    }


    private void registerPrivilegeHandler(){
		wvjbWebView.registerHandler("callBackOperateResult", (data, function) -> {
			LogUtil.e("callBackOperateResult", data+"");
			if(data!=null) {
				String result=data.toString();

				try {
					// The payload must be JSON with both "message" and "update". For example,
					// {"message":"ok","update":1} sets update to 1, while a payload without
					// "message" throws before update is read and leaves it unchanged.
					JSONObject obj = new JSONObject(result);
					obj.getString("message");
					update=obj.getInt("update");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void back(){
		if(update==1){
			// When update is not 1, no result is set and the caller receives the default
			// RESULT_CANCELED.
			setResult(RESULT_OK);
		}
		super.back();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The back key is consumed and sent through back() so the update result is set before
			// leaving.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void moreItemClick() {
        Intent intent = new Intent(this,WebViewlMoreDialog.class);
        // The dialog is told whether sharing is possible: isShare is true only when shareLink is
        // non-empty.
        if(!StringUtil.isEmpty(shareLink)){
            intent.putExtra("isShare",true);
        }else{
            intent.putExtra("isShare",false);
        }
        startActivityForResult(intent,7);
    }
    
    
}
