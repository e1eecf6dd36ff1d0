/*
 * Lists routes near the device. Once the activity is created, a location client starts; the first
 * accepted fix stores the coordinates, stops the client and asks for nearby routes.
 * Pull-to-refresh drops the current client and starts a new one, so the next fix reloads page 0
 * for the new position. Load-more reuses the stored coordinates with the current index. MyHandler
 * applies each JSON reply the same way as the other route lists, clearing the progress dialog
 * first. The coordinates, index, isRefresh and isRequest are shared by the list callbacks, the
 * location listener and the handler.
 */
package com.mibelix.ibike.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.RouteDetailActivity;
import com.mibelix.ibike.activity.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NearByRouteFra extends BaseFragment {
	private final static String TAG=NearByRouteFra.class.getSimpleName();
	private RouteListAdapter mAdapter;
	private XListView nearby_line_xlistview;
	/**
	 * Replaced on each refresh and set to null on destroy, so always check it before use.
	 */
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * True when a refresh wants the next fix; the listener clears it after using a fix, so later
	 * periodic fixes are ignored.
	 */
	private boolean isRequest = true;
	/**
	 * Lets the very first non-null fix through even when isRequest is false.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Zero means no fix has been stored yet; onRefresh checks both coordinates for this.
	 */
	private double longitude=0;
	private double latitude=0;
	private int index=0;
	private boolean isRefresh = true;
	private boolean isPrepared=false;
	private boolean isDataComplete=false;
	private Handler mHandler = new MyHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_line, null);
		nearby_line_xlistview = (XListView) view.findViewById(R.id.nearby_line_xlistview);
		nearby_line_xlistview.setPullLoadEnable(false);
		mAdapter = new RouteListAdapter(getActivity());
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		swingBottomInAnimationAdapter.setListView(nearby_line_xlistview);
		nearby_line_xlistview.setAdapter(swingBottomInAnimationAdapter);
		// The loading area height is a quarter of the screen height in pixels.
		nearby_line_xlistview.initLoad(getActivity().getResources().getDisplayMetrics().heightPixels/4);
		nearby_line_xlistview.setXListViewListener(new IXListViewListener() {
			public void onRefresh() {
				// Reset before the new fix arrives, so the request made by the listener asks for
				// page 0.
				index=0;
				// Both branches end up creating a new client. Without stored coordinates,
				// isRefresh is set only when an old client exists.
				if(longitude!=0&&latitude!=0){
					isRefresh=true;
					if (mLocClient != null && myListener != null) {
						// The old client is stopped, unregistered and dropped, so only the client created
						// by initLocation feeds myListener.
						mLocClient.unRegisterLocationListener(myListener);
						mLocClient.stop();
						mLocClient = null;
					}
					// Lets the next fix through the listener's check, which triggers the reload.
					isRequest=true;
					initLocation();
				}else{
					if (mLocClient != null && myListener != null) {
						isRefresh=true;
						mLocClient.unRegisterLocationListener(myListener);
						mLocClient.stop();
						mLocClient = null;
					}
					isRequest=true;
					initLocation();
				}
			}	
			public void onLoadMore() {
				isRefresh = false;
				// Load-more needs no new fix; before any fix it sends 0, 0.
				getNearByRouteData(longitude,latitude,index,false,true);
			}
			
		});
		nearby_line_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Position 0 is skipped, and other rows map to adapter item position minus one.
				if(arg2-1>=0){
					Intent intent=new Intent(getActivity(), RouteDetailActivity.class);
					intent.putExtra("RouteId", mAdapter.getItemId(arg2-1));
					startActivity(intent);
				}
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Location and the first route request start here, after the activity exists, not in
		// onCreateView.
		initLocation();
		isPrepared = true;
	}
	/**
	 * Each call creates and starts a new client that feeds myListener, with GPS, address and
	 * direction turned on.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		// With a scan span set the client keeps reporting fixes, so the listener stops it after
		// the first fix it accepts.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	private void getNearByRouteData(double lng,double lat,int page,boolean cache,boolean isNeedCache) {
		RecommendRouteService rService=new RecommendRouteService(getActivity(),mHandler);
		List<RequestParameter> parameterList=new ArrayList<>();
		parameterList.add(new RequestParameter("ton", ""+getToken()));
		// Latitude and longitude are passed through PublicUtils.doubleRound with 2 before being
		// sent as text.
		parameterList.add(new RequestParameter("lat", String.valueOf(PublicUtils.doubleRound(lat, 2))));
		parameterList.add(new RequestParameter("lng", String.valueOf(PublicUtils.doubleRound(lng, 2))));
		// The "distantce" parameter is always sent with the fixed value "10000000".
		parameterList.add(new RequestParameter("distantce", "10000000"));
		parameterList.add(new RequestParameter("page", ""+page));
		rService.getRouteNearBy(parameterList,cache,isNeedCache);
	}
	private String getToken() {
		UserService userService=new UserServiceImpl(getActivity().getApplicationContext());
		User user=userService.getCurrentUser();
		String ton=user.getToken();
		return ton;
	}
	
	private void onLoadFinish() {
        if (nearby_line_xlistview != null) {
        	nearby_line_xlistview.stopRefresh();
        	nearby_line_xlistview.stopLoadMore();
        	nearby_line_xlistview.setRefreshTime(new Date().toLocaleString());
        }
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows a toast and leaves isFirstLoc unchanged, so the next fix still
			// counts as the first.
			if (location == null){
				Toast.makeText(getActivity(), "定位失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (isRequest||isFirstLoc) {
				// 获得位置之后停止定位
				longitude=location.getLongitude();
				latitude=location.getLatitude();
				Ylog.i(TAG,"定位到的精度是："+longitude+",纬度是："+latitude);
				isRequest=false;
				// Stopping here keeps the 1000 ms scan span from firing more route requests.
				mLocClient.stop();
				// Uses the current index, which is 0 on the first load and after a refresh.
				getNearByRouteData(longitude, latitude,index,false, true);
			}
			// Cleared after any non-null fix, so from then on only isRequest can let a fix
			// through.
			isFirstLoc = false;
		}
		public void onReceivePoi(BDLocation poiLocation){}
	}
	
	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			// 退出时销毁定位
			if(myListener!=null){
			  mLocClient.unRegisterLocationListener(myListener);
			}
			mLocClient.stop();
			mLocClient=null;
		}
		super.onDestroy();
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<NearByRouteFra> mWeakReference;

		public MyHandler(NearByRouteFra fragment) {
			mWeakReference = new WeakReference<NearByRouteFra>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is removed before the weak reference is checked, so it goes away even if
			// the fragment is gone.
			MyProgressDialog.removePD();
			NearByRouteFra mFragment = mWeakReference.get();
			if (mFragment != null) {
				String json = (String) msg.obj;
				// Set on every reply, including null and failed ones.
				mFragment.isDataComplete=true;
				if (json != null) {
					Ylog.d(TAG, "json=" + json);
					try {
						org.json.JSONObject obj = new org.json.JSONObject(json);
						String status = obj.getString("status");
						String func = obj.getString("func");
						// The finally block below still runs after this return, so the indicators
						// stop.
						if (!"ok".equals(status))
							return;
						if (obj.getString("more").equals("NO")) {
							mFragment.nearby_line_xlistview.setPullLoadEnable(false);
						} else {
							mFragment.nearby_line_xlistview.setPullLoadEnable(true);
							// A reply with more pages moves the counter on; for example, after
							// page 0 the next load-more asks for page 1.
							mFragment.index++;
						}
						// Only this func updates the adapter, and refresh replaces rows while
						// load-more appends them.
						if ("getRoutesNearby".equals(func)) {
							JSONArray array = obj.getJSONArray("routes");
							List<RouteList> routeList = JSON.parseArray(array.toString(), RouteList.class);
							if (mFragment.isRefresh) {
								mFragment.mAdapter.setData(routeList);
							} else {
								mFragment.mAdapter.addData(routeList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs on success, on a non-"ok" return and after a JSONException.
						mFragment.onLoadFinish();
					}
				} else {
					// A null reply only stops the refresh and load-more indicators.
					mFragment.onLoadFinish();
				}
			}
		}
		
	}

	@Override
	protected void lazyLoad() {
		if(isPrepared&&isVisible&&!isDataComplete){
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are recorded through MiStat on resume and pause.
		MiStatInterface.recordPageStart(getActivity(), TAG);
	}

	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
		// The progress dialog is also cleared on pause.
		MyProgressDialog.removePD();
	}
}
