/*
 * Handles Weibo sign-in state for the app. init builds the SDK AuthInfo from the app key, the
 * service website and a fixed scope list, loads a saved OAuth token and probes for SDK classes;
 * getApiClient runs init lazily. connect searches the current user's stored external links for an
 * unexpired Weibo entry and reports the token. BlackBirdHandler parses a server JSON reply, writes
 * the returned user and external links to the local database, and then reports the same token
 * field to its listener.
 */
package com.mibelix.ibike.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.IUiListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboApiManager implements ApiManager {
	public static final String TAG="WeiboApiManager";
	private Activity activity;
	private AuthInfo mAuthInfo;
	private String connectType = "share";
	/**
	 * Set by init from the saved token. connect and BlackBirdHandler pass this field to their
	 * listeners, so init must run first, either directly or through getApiClient.
	 */
	public Oauth2AccessToken accessToken;
	
	public WeiboApiManager(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void init() {
	    mAuthInfo = new AuthInfo(this.activity, "YOUR_WEIBO_APP_KEY", 
	    		BikeWebSiteHelper.getInstance().getBikeServiceWebSite(),
	    		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
		accessToken = AccessTokenKeeper.readAccessToken(activity);

		// The first probe runs only while the saved session is valid; in both probes a missing
		// class is only logged, not rethrown.
		if (accessToken.isSessionValid()) {
			try {
				// Class.forName loads and initialises the class if it is present; the result is
				// discarded.
				Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
				LogUtil.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
			}
		}
		
		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			LogUtil.i(TAG, "com.weibo.sdk.android.sso.SsoHandler not found");
		} 
	}

	@Override
	public Object getApiClient() {
		// The first call builds mAuthInfo, and later calls return that same object.
		if(mAuthInfo == null){
			init();
		}
		return mAuthInfo;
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
		Toast.makeText(activity, "微博发送信息", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void connect(ApiListener listener) {
		// getCurrentUser and getExts are used without null checks, so this needs a current user
		// that has an ext list.
		User user = new UserServiceImpl(activity).getCurrentUser();
		List<ExtInfo> exts = user.getExts();
		for(int i=0;i<exts.size();i++){
			ExtInfo ext = exts.get(i);
			int connectId = ext.getConnectId();
			long extExpireTime = ext.getExpireTime();
			// The expiry is compared with System.currentTimeMillis, so expireTime is treated as
			// epoch milliseconds, and an entry expiring exactly now does not count.
			long serverTime = System.currentTimeMillis();
			// 101 is the Weibo connection; only a not yet expired one counts
			if(connectId==101 && serverTime < extExpireTime){
				// Returns at the first match; if no entry matches, the listener is never called.
				listener.success(accessToken);
				return;
			}
		}
	}
	
	
	class BlackBirdHandler extends Handler {
		private ApiListener listener;
		public BlackBirdHandler(ApiListener listener){
			super();
			this.listener=listener;
		}
		
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String holding JSON. Any other type throws ClassCastException,
            // which the JSONException catch below does not cover.
            String json = (String) msg.obj;
            try {
            	JSONObject object = new JSONObject(json);
            	String status = object.getString("status");
            	String func = object.getString("func");
            	// Only status ok with func registerExt or connect reaches success. Status ok with
            	// any other func calls neither success nor error.
            	if("ok".equals(status)){
                	if("registerExt".equals(func)){
                    	JSONObject objcectUser = object.getJSONObject("user");
                		UserServiceImpl userService = new UserServiceImpl(activity);

						User user = userService.getCurrentUser();	
						User user2 = new User(objcectUser);
						// The user built from the reply keeps the clientid of the stored current
						// user, and the ext entries below are tagged with that same id.
						user2.setClientid(user.getClientid());
                    	long uIds = objcectUser.getLong("accountId");
                    	String nickname = objcectUser.getString("nickname");
                    	String uId = objcectUser.getString("userId");
                    	String uHead = objcectUser.getString("portrait");
                    	JSONObject ci = objcectUser.getJSONObject("city");
                    	int cityId = ci.getInt("cityId");
                    	String cityName = ci.getString("cityName");
                		user2.setAccountid(uIds);
                		user2.setNickname(nickname);
                		user2.setUsername(uId);
                		user2.setPassword("");
                		user2.setPortrait(uHead);
                		
                    	user2.setCityId(cityId);
                    	user2.setCityName(cityName);
                    	
                    	UserManager userManager = new UserManager(activity);
                    	// The user record is written before the ext loop, so it stays stored even
                    	// if a later ext entry fails to parse.
                    	userManager.update(user2);
                    	
                    	List<ExtInfo> exts = user2.getExts();
    					
                    	JSONArray extsplus = object.getJSONArray("ext");
                    	for(int i=0;i<extsplus.length();i++){
    						JSONObject s = extsplus.getJSONObject(i);
    						int connectId = s.getInt("connectId");
    						String openid = s.getString("openId");
    						String accessToken = s.getString("accessToken");
    						long  expireTime = s.getLong("expireTime");
    						ExtInfo extInfo = new ExtInfo();
    						extInfo.setAccessToken(accessToken);
    						extInfo.setConnectId(connectId);
    						extInfo.setClientid(user2.getClientid());
    						extInfo.setExtUserId(openid);
    						extInfo.setExpireTime(expireTime);
    						
    						// Each ext is added to the in-memory list and then written to the
    						// database, so a parse error partway through leaves the earlier
    						// entries saved.
    						exts.add(extInfo);
    						//write db
    						userManager.addOrUpdateExtUser(extInfo);
    						
    					}
                		// The loop's String accessToken is out of scope here, so this passes the
                		// outer Oauth2AccessToken field, not a value from the reply.
                		listener.success(accessToken);
                		
                	}else if("connect".equals(func)){
                		// The returned object is discarded. The call's only effect is to throw
                		// JSONException, and so reach listener.error, when the reply has no user
                		// object.
                		object.getJSONObject("user");
                		UserServiceImpl userService = new UserServiceImpl(activity);
						User user = userService.getCurrentUser();
                		
                		List<ExtInfo> exts = user.getExts();
					
                		JSONArray extsplus = object.getJSONArray("ext");
                		UserManager userManager = new UserManager(activity);
                		for(int i=0;i<extsplus.length();i++){
                			JSONObject s = extsplus.getJSONObject(i);
                			int connectId = s.getInt("connectId");
                			String openid = s.getString("openId");
                			String accessToken = s.getString("accessToken");
                			long  expireTime = s.getLong("expireTime");
                			ExtInfo extInfo = new ExtInfo();
                			extInfo.setAccessToken(accessToken);
                			extInfo.setConnectId(connectId);
                			extInfo.setClientid(user.getClientid());
                			extInfo.setExtUserId(openid);
                			extInfo.setExpireTime(expireTime);
						
                			exts.add(extInfo);
                			//write db
                			userManager.addOrUpdateExtUser(extInfo);
                		}
                		listener.success(accessToken);
                	}
            	}else{
            		// A non-ok status reports error with a null exception, while parse failures
            		// pass the JSONException instead.
            		listener.error(null);
            	}
			} catch (JSONException e) {
            	listener.error(e);
			}
        }
	}
	
}
