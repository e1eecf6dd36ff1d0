/*
 * Sends HTTP GET requests for route book lists and reports each result to an Android Handler. The
 * three query methods append a fixed action name to the client domain from BikeWebSiteHelper. They
 * all go through the same execute path, which refreshes network state, submits the request to the
 * shared thread pool, and posts message 200 with the response in obj on success or an empty 200 on
 * failure. No domain lookup is done first, so each URL is sent as built.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.RouteBookService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;

import java.util.List;

public class RouteBookServiceImpl implements RouteBookService {

	private static final String TAG = "WalletServiceImpl";

	/**
	 * Only its application context is used, for the network-state update before each request.
	 */
	private final Context mContext;

	public RouteBookServiceImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * Defaults to no cache and not file-only.
	 */
	@Override
	public AsyncHttpGet execute(final String url, final List<RequestParameter> parameters, final Handler handler) {
		return execute(url, parameters, false, false, handler);
	}

	/**
	 * The URL is not checked. If the helper returns null for the client domain, the URL starts
	 * with "null" and is still submitted.
	 */
	@Override
	public AsyncHttpGet execute(final String url, final List<RequestParameter> parameters,
            final boolean needCache, final boolean fileOnly, final Handler handler) {
		NetUtil.updateAppNetworkStat(this.mContext.getApplicationContext());
		AsyncHttpGet getRecommendRoutes = new AsyncHttpGet(null, url, parameters,
				needCache, fileOnly, new RequestResultCallback() {
					@Override
					public void onSuccess(Object value) {
						LogUtil.d(TAG, "HttpGet  request  onSuccess result :" + value.toString());
						if (handler != null) {
							Message message = new Message();
							// Failures also use what=200 but leave obj null, so callers check obj
							// to tell them apart.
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
		// Returns as soon as the request is queued; the handler hears back later.
		DefaultThreadPool.getInstance().execute(getRecommendRoutes);
		return getRecommendRoutes;
	}

	/**
	 * The returned request is dropped, so results reach the caller only through the handler.
	 */
	@Override
	public void getRouteBooks(List<RequestParameter> parameters, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
		        + "route_getRoutebooks";
		execute(url, parameters, handler);
	}

	@Override
	public void getMyRouteBooks(List<RequestParameter> parameters, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
		        + "route_getMyRoutebooks";
		execute(url, parameters, handler);
	}

	@Override
	public void searchRouteBook(List<RequestParameter> parameters, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
		        + "route_searchRoutebooks";
		execute(url, parameters, handler);
	}
}
