/*
 * Shows a paged list of popular routes fetched through RecommendRouteService, and opens
 * RouteDetailActivity when a row is tapped. onCreateView builds the list and asks for page 0 at
 * once; pull-to-refresh resets the page counter, and load-more asks for the current counter. Each
 * reply comes back as a JSON string on MyHandler. The handler turns load-more on or off from the
 * "more" field, advances index, and either replaces or appends the adapter data. index and
 * isRefresh are shared by the list callbacks and the handler, so the handler acts on whatever flag
 * the most recent refresh or load-more left behind.
 */
package com.mibelix.ibike.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.RouteDetailActivity;
import com.mibelix.ibike.activity.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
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

public class ClassicalRouteFra extends BaseFragment{
	private final static String TAG=ClassicalRouteFra.class.getSimpleName();
	
	/**
	 * Next page to request: refresh resets it to 0, and the handler increments it only when a
	 * reply reports more pages.
	 */
	private int index=0;
	/**
	 * Chooses between setData and addData when a reply arrives; it starts true so the first load
	 * replaces the list.
	 */
	private boolean isRefresh = true;
	private XListView classical_line_xlistview;
	private RouteListAdapter mAdapter;
	private boolean isPrepared=false;
	private boolean isDataComplete=false;
	/**
	 * The handler holds the fragment only through a weak reference, so a reply that arrives after
	 * the fragment is collected is dropped.
	 */
	private Handler mHandler = new MyHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.classical_line, null);
		classical_line_xlistview = (XListView) view.findViewById(R.id.classical_line_xlistview);
		initXlistview();
		// The first request passes cachePolicy true, while refresh and load-more pass false; all
		// three pass isNeedCache true.
		getClassicalRouteData(0,true,true);
		return view;
	}

	private void initXlistview() {
		mAdapter = new RouteListAdapter(getActivity());
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
	    swingBottomInAnimationAdapter.setListView(classical_line_xlistview);
	    classical_line_xlistview.setAdapter(swingBottomInAnimationAdapter);
	    // Load-more stays off until a reply whose "more" is anything other than "NO" turns it on.
	    classical_line_xlistview.setPullLoadEnable(false);
		classical_line_xlistview.setDividerHeight(0);
		classical_line_xlistview.setCacheColorHint(0);
		classical_line_xlistview.setXListViewListener(new IXListViewListener() {
			public void onRefresh() {
				isRefresh = true;
				index = 0;
				getClassicalRouteData(index,false,true);
			}

			public void onLoadMore() {
				isRefresh = false;
				getClassicalRouteData(index,false,true);
			}
		});
		classical_line_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions are shifted by one, so list position 1 maps to adapter item 0 and
				// position 0 opens nothing.
				if(arg2-1>=0){
					Intent intent=new Intent(getActivity(), RouteDetailActivity.class);
					intent.putExtra("RouteId", mAdapter.getItemId(arg2-1));
					startActivity(intent);
				}
			}
		});
		// The loading area height is 60 dp converted to pixels for this screen.
		classical_line_xlistview.initLoad(ScreenUtil.dip2px(getActivity(), 60));
	}
	
	public Rect getWindowRect() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect(dm.heightPixels, dm.widthPixels);
		return rect;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the log line in lazyLoad reads this flag.
		isPrepared = true;
	}

	private void getClassicalRouteData(int page,boolean cachePolicy,boolean isNeedCache) {
		RecommendRouteService rService=new RecommendRouteService(getActivity(),mHandler);
		List<RequestParameter> parameterList=new ArrayList<>();
		// The token is joined to an empty string, so a null token is sent as the text "null".
		parameterList.add(new RequestParameter("ton", ""+getToken()));
		parameterList.add(new RequestParameter("page", ""+page));
		rService.getRouteByHot(parameterList,cachePolicy,isNeedCache);
	}

	private String getToken() {
		// A new UserServiceImpl is built on each call, and it reads the token of the current user.
		UserService userService=new UserServiceImpl(getActivity().getApplicationContext());
		User user=userService.getCurrentUser();
		String ton=user.getToken();
		return ton;
	}

	private void onLoadFinish() {
        if (classical_line_xlistview != null) {
        	classical_line_xlistview.stopRefresh();
        	classical_line_xlistview.stopLoadMore();
        	// Stamps the refresh header with the current time in the device locale format.
        	classical_line_xlistview.setRefreshTime(new Date().toLocaleString());
        }
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<ClassicalRouteFra> mWeakReference;

		public MyHandler(ClassicalRouteFra fragment) {
			mWeakReference = new WeakReference<ClassicalRouteFra>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A null here means the fragment is gone, and the message is ignored.
			ClassicalRouteFra mFragment = mWeakReference.get();
			if (mFragment != null) {
				String json = (String) msg.obj;
				Ylog.d(TAG, "json=" + json);
				// Set on every reply, including null bodies and failed ones.
				mFragment.isDataComplete = true;
				if (json != null) {
					try {
						org.json.JSONObject obj = new org.json.JSONObject(json);
						String status = obj.getString("status");
						String func = obj.getString("func");
						// Returning here still runs the finally block, so the refresh and
						// load-more indicators stop even when status is not "ok".
						if (!"ok".equals(status))
							return;
						// getString throws JSONException when the key is missing, and the catch
						// below handles it. For example, a page 0 reply with more "YES" sets index
						// to 1, so the next load-more asks for page 1.
						if (obj.getString("more").equals("NO")) {
							mFragment.classical_line_xlistview.setPullLoadEnable(false);
						} else {
							mFragment.classical_line_xlistview.setPullLoadEnable(true);
							mFragment.index++;
						}
						// Routes are parsed only for this func, but the load-more and index update
						// above runs for any func.
						if ("getRoutesByHot".equals(func)) {
							JSONArray array = obj.getJSONArray("routes");
							List<RouteList> routeList = JSON.parseArray(array.toString(), RouteList.class);
							if (mFragment.isRefresh) {
								mFragment.mAdapter.setData(routeList);
							} else {
								mFragment.mAdapter.addData(routeList);
							}
						}
					} catch (JSONException e) {
						// A parse failure is only printed; the finally block still ends the
						// loading state.
						e.printStackTrace();
					}finally{
						mFragment.onLoadFinish();
					}
				} else {
					// An empty reply only stops the indicators and leaves the list as it was.
					mFragment.onLoadFinish();
				}
			}
		}
		
	}
	
	@Override
	protected void lazyLoad() {
		Log.i(TAG,"lazyLoad,isVisible="+isVisible+",isPrepared="+isPrepared);
		if(isVisible&&!isDataComplete){
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are recorded in pairs through MiStat on resume and pause.
		MiStatInterface.recordPageStart(getActivity(), TAG);
   	}
	
	@Override
	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
}
