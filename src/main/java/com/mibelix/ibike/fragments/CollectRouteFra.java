/*
 * Lists the routes the current user has subscribed to, loaded page by page through
 * StreamService.getSubRoutes, and opens RouteDetailActivity on tap. onCreateView builds the list
 * and asks for page 0. Refresh resets index and load-more asks for the current index. MyHandler
 * parses each JSON reply and turns load-more on when "more" is not "NO", which advances index.
 * isRefresh decides whether routes replace the adapter data or are appended to it.
 */
package com.mibelix.ibike.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectRouteFra extends BaseFragment {
	private final static String TAG=CollectRouteFra.class.getSimpleName();
	private XListView collectListView;
	private RouteListAdapter mAdapter;
	private boolean isRefresh = true;
	/**
	 * Page counter shared by the list callbacks and the handler; it advances only when a reply
	 * reports more pages.
	 */
	private int index=0;
	/**
	 * The handler keeps a weak reference, so replies for a fragment that has been collected are
	 * ignored.
	 */
	private Handler mHandler = new MyHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated against the container without attaching it, so the parent's
		// layout params apply.
		View view=inflater.inflate(R.layout.classical_line, container, false);
		collectListView=(XListView) view.findViewById(R.id.classical_line_xlistview);
		initXlistview();
		// index is reset here as well because a recreated view starts over from page 0.
		index=0;
		getSubRoutes(index);
		return view;
	}

	private void initXlistview() {
		mAdapter = new RouteListAdapter(getActivity());
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
	    swingBottomInAnimationAdapter.setListView(collectListView);
		collectListView.setAdapter(swingBottomInAnimationAdapter);
		// Load-more starts off, and only a reply whose "more" is not "NO" enables it.
		collectListView.setPullLoadEnable(false);
		collectListView.setDividerHeight(0);
		collectListView.setCacheColorHint(0);
		collectListView.setXListViewListener(new IXListViewListener() {
			public void onRefresh() {
				isRefresh = true;
				index=0;
				getSubRoutes(index);
			}

			public void onLoadMore() {
				isRefresh = false;
				// Asks for the index the previous reply already advanced; for example, after one
				// reply with more pages, this asks for page 1.
				getSubRoutes(index);
			}
		});
		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List position 0 is skipped, and other positions map to adapter item position
				// minus one.
				if(arg2-1>=0){
					Intent intent=new Intent(getActivity(), RouteDetailActivity.class);
					intent.putExtra("RouteId", mAdapter.getItemId(arg2-1));
					startActivity(intent);
				}
			}
		});
		// The loading area height is a quarter of what getHeight returns from the window rectangle
		// built below.
		collectListView.initLoad(getWindowRect().getHeight()/4);
	}
	
	/**
	 * Only stops the indicators; unlike the other route lists, it sets no refresh time.
	 */
	private void onLoadFinish() {
        if (collectListView != null) {
        	collectListView.stopRefresh();
        	collectListView.stopLoadMore();
        }
	}
	/**
	 * Builds new service objects on each call and passes the user's token as is, together with the
	 * page number as text.
	 */
	public void getSubRoutes(int page) {
		StreamService stream=new StreamServiceImpl(getActivity());
		UserService userService=new UserServiceImpl(getActivity());
		User user=userService.getCurrentUser();
	  	List<RequestParameter> parameterList=new ArrayList<>();
	  	parameterList.add(new RequestParameter("ton", user.getToken()));
	  	parameterList.add(new RequestParameter("page", ""+page));
	  	// The reply is delivered to mHandler, which applies it on the fragment's list.
	  	stream.getSubRoutes(parameterList, mHandler);
	}
	
	public Rect getWindowRect() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Rect is built with the screen height first and the width second.
		Rect rect = new Rect(dm.heightPixels, dm.widthPixels);
		return rect;
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<CollectRouteFra> mWeakReference;

		public MyHandler(CollectRouteFra fragment) {
			mWeakReference = new WeakReference<CollectRouteFra>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A null reference means the fragment was collected, and the message is dropped.
			final CollectRouteFra mFragment = mWeakReference.get();
			if (mFragment != null) {
				String json = (String) msg.obj;
				Ylog.d(TAG, "json=" + json);
				if (json != null) {
					try {
						org.json.JSONObject obj = new org.json.JSONObject(json);
						String status = obj.getString("status");
						String func = obj.getString("func");
						// The finally block below still runs after this return, so the indicators
						// stop on a non-"ok" status.
						if (!"ok".equals(status))
							return;
						if (obj.getString("more").equals("NO")) {
							mFragment.collectListView.setPullLoadEnable(false);
						} else {
							mFragment.collectListView.setPullLoadEnable(true);
							// The counter advances before the routes are parsed, even when func
							// does not match below.
							mFragment.index++;
						}
						// Only replies for this func change the adapter; others only affect the
						// load-more state.
						if ("getSubRoutes".equals(func)) {
							JSONArray array = obj.getJSONArray("routes");
							List<RouteList> routeList = JSON.parseArray(array.toString(), RouteList.class);
							// Refresh replaces the rows and load-more appends them.
							if (mFragment.isRefresh) {
								mFragment.mAdapter.setData(routeList);
							} else {
								mFragment.mAdapter.addData(routeList);
							}
						}
					} catch (JSONException e) {
						// A malformed reply is printed, and onLoadFinish still runs from the
						// finally block.
						e.printStackTrace();
					}finally{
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
	protected void lazyLoad() {}
}
