/*
 * Sends HTTP GET requests for ride data on a shared thread pool and reports each result to an
 * Android Handler as message 200, with the response in obj on success and no payload otherwise.
 * Each call first checks the BikeWebSiteHelper singleton for a client domain. If there is none, it
 * starts one domain lookup, stores the returned client, sale, image and service domains and
 * expiry, and then replays the original call against the service domain. The helper's needInit
 * flag stops a second lookup from starting while one is pending.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.RideService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RideServiceImpl implements RideService {

	private static final String TAG = "RideServiceImpl";

	/**
	 * Only its application context is used, passed to NetUtil before each request.
	 */
	private final Context mContext;

	public RideServiceImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * If the helper returns null for the service domain, Java concatenation gives
	 * "nullservice/nearby", which is the form the retry path strips. The returned request is
	 * discarded.
	 */
	@Override
	public void getNearServicePoint(List<RequestParameter> parameters, final Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "service/nearby";
		execute(url, parameters, handler);
	}

	/**
	 * Plain request, with no cache and not file-only.
	 */
	@Override
	public AsyncHttpGet execute(final String url, final List<RequestParameter> parameters, final Handler handler) {
		return execute(url, parameters, false, false, handler);
	}

	/**
	 * Returns the submitted request, the pending domain lookup, or null when nothing was sent. In
	 * every null case the handler still receives an empty 200 message, so the caller is not left
	 * waiting.
	 */
	@Override
	public AsyncHttpGet execute(final String url, final List<RequestParameter> parameters,
            final boolean needCache, final boolean fileOnly, final Handler handler) {
		// Without a known client domain, the working domains have to be resolved first
		if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())) {
			// Without a client domain, an absolute URL is not rewritten or sent; it gets an empty
			// reply at once.
			if(url != null && url.startsWith("http")){
				if (handler != null) {
					handler.sendEmptyMessage(200);
				}
				return null;
			}
			if(BikeWebSiteHelper.getInstance().isNeedInit()){
				AsyncHttpGet asyncHttpGet = new AsyncHttpGet(null,
						"https://service.example/api/checkWorkingDomainOfBlackbird", null,false, false,
						new RequestResultCallback() {
							@Override
							public void onSuccess(Object value) {
								LogUtil.e(TAG, "HttpGet  request  onSuccess result :" + value);
								if (value != null) {
									String result = value.toString();
									JSONObject jobj;
									try {
										jobj = new JSONObject(result);
										String status = jobj.getString("status");
										String funcName = jobj.getString("funcName");
										// Only a reply with both markers counts. Anything else,
										// including a missing key that throws JSONException, falls
										// through to the failure handling below.
										if("ok".equals(status) && "checkDomainForBlackbird".equals(funcName)){
											String imageDomain = jobj.getString("imageDomain");
											String easySaleDomain = jobj.getString("easysaleDomain");
											String clientDomain = jobj.getString("clientDomain");
											String webDomain = jobj.getString("webDomain");
											long expireTimestamp = jobj.getLong("expireTimestamp");
											BikeWebSiteHelper.getInstance().setBikeClientWebSite(clientDomain);
											BikeWebSiteHelper.getInstance().setBikeEasySaleWebSite(easySaleDomain);
											BikeWebSiteHelper.getInstance().setBikePicsWebSite(imageDomain);
											BikeWebSiteHelper.getInstance().setBikeServiceWebSite(webDomain);
											BikeWebSiteHelper.getInstance().setExpireTimestamp(expireTimestamp);
											BikeWebSiteHelper.getInstance().setNeedInit(false);
											// The url was built before the domains were known, so the
											// service domain (or "null") is missing in front of it.
											String path = url != null && url.startsWith("null") ? url.substring(4) : url;
											// For example, "nullservice/nearby" becomes
											// "service/nearby" and is joined to the new service
											// domain. The retry goes through this method again, so
											// with a non-empty client domain it now takes the
											// normal request path.
											RideServiceImpl.this.execute(BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + path, parameters, needCache, fileOnly, handler);
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Reached on any unusable reply. Re-enabling init lets the next
								// call try the lookup again.
								BikeWebSiteHelper.getInstance().setNeedInit(true);
								if (handler != null) {
									handler.sendEmptyMessage(200);
								}
							}
							@Override
							public void onFail(Exception e) {
								BikeWebSiteHelper.getInstance().setNeedInit(true);
								LogUtil.e(TAG, "HttpGet  request   onFail :" + e.getMessage());
								if (handler != null) {
									handler.sendEmptyMessage(200);
								}
							}

						});
				// Cleared before the lookup is submitted, so calls made while it is pending take
				// the else branch instead of starting a second lookup. Both callbacks set it back
				// on failure.
				BikeWebSiteHelper.getInstance().setNeedInit(false);
				DefaultThreadPool.getInstance().execute(asyncHttpGet);
				return asyncHttpGet;
			}else{
				if (handler != null) {
					handler.sendEmptyMessage(200);
				}
				return null;
			}
		}
		// Refreshes network state before every real request.
		NetUtil.updateAppNetworkStat(this.mContext.getApplicationContext());
		AsyncHttpGet getRecommendRoutes = new AsyncHttpGet(null, url, parameters,
				needCache, fileOnly, new RequestResultCallback() {
					@Override
					public void onSuccess(Object value) {
						LogUtil.d(TAG, "HttpGet  request  onSuccess result :" + value.toString());
						if (handler != null) {
							// Success and failure share what=200, so callers tell them apart by
							// obj, which carries the response only on success.
							Message message = new Message();
							message.what = 200;
							message.obj = value;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpGet  request   onFail :" + e.getMessage());
						if (handler != null) {
							handler.sendEmptyMessage(200);
						}
					}

				});
		// The request runs on the shared pool and is returned at once, before any callback fires.
		DefaultThreadPool.getInstance().execute(getRecommendRoutes);
		return getRecommendRoutes;
	}
}
