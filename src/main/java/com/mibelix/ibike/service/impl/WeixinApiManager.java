/*
 * Wraps the WeChat open SDK. init creates and registers an IWXAPI for the app id and passes the
 * activity's launch intent to it, logging the error code of any response. getApiClient creates
 * that client on first use.
 */
package com.mibelix.ibike.service.impl;

import android.app.Activity;
import android.content.Intent;

import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

public class WeixinApiManager implements ApiManager {

	private String TAG="WeixinApiManager";
	private Activity activity;
	private IWXAPI wxapi;
	
	public WeixinApiManager(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void init() {
		// weixin
		wxapi = WXAPIFactory.createWXAPI(activity, 
				"YOUR_WEIXIN_APP_ID", true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		// weixin Callback.
		wxapi.handleIntent(activity.getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onResp(BaseResp resp) {
				LogUtil.i(TAG,"errCode:"+resp.errCode);
				switch (resp.errCode){
				}
			}

			@Override
			public void onReq(BaseReq req) {
			}
		});
	}

	@Override
	public Object getApiClient() {
		// init runs only while wxapi is still null, so getApiClient creates and registers the
		// client only on its first call.
		if(wxapi == null){
			init();
		}
		return wxapi;
	}

	@Override
	public void callback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void callback(int requestCode, int resultCode, Intent data,
			IUiListener listener) {

	}

	@Override
	public boolean shareMessage() {
		return false;
	}

	@Override
	public void connect(ApiListener listener) {

	}

}
