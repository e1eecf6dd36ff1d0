/*
 * Shows one tag's credit-mall commodities in a pull-to-refresh grid, one server page at a time,
 * and opens a detail screen when a cell is tapped. Requests go through CreditMallService, whose
 * reply comes back as a String in a Message to MyHandler, and from there to handleJson. The
 * refresh callbacks set curPage, isPull and isLoadMore before each request, and the reply handler
 * reads them to choose between replacing and appending, and between closing the header and the
 * footer. The host activity must implement OnOtherFragmentInteractionListener, or onAttach throws.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.creditmall.adapter.CreditMallAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.MyGridView;
import com.mibelix.ibike.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Activities that contain this fragment
 * must implement the
 * {@link OtherCommodityFragment.OnOtherFragmentInteractionListener} interface
 * to handle interaction events. Use the
 * {@link OtherCommodityFragment#newInstance} factory method to create an
 * instance of this fragment.
 *
 */
public class OtherCommodityFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Bundle key under which newInstance stores the tag and onCreate reads it back.
	 */
	private static final String COMMODITY_TAG = "commodityTag";

	private CommodityTag commodityTag;

	private OnOtherFragmentInteractionListener mListener;
	private PullToRefreshView pullToRefreshView;
	private View view;
	/**
	 * Zero-based page index sent to the server; onFooterRefresh raises it before the request and
	 * the failure paths lower it again.
	 */
	private int curPage = 0;
	private CreditMallAdapter mAdapter = null;
	
	/**
	 * Holds all pages loaded so far; this same list is handed to the adapter after every
	 * successful reply.
	 */
	private List<Commodity> mData = new ArrayList<Commodity>();	
	/**
	 * True only for footer loads, so handleJson appends the reply to mData instead of clearing
	 * mData first.
	 */
	private boolean isLoadMore = false;	
	/**
	 * Chooses which refresh indicator to close when a reply arrives: the header when true, the
	 * footer when false.
	 */
	private boolean isPull = true;

	/**
	 * Set back to 0 on a header refresh and raised by one each time the server answers "more" with
	 * "NO".
	 */
	int isNotFirst = 0;
	/**
	 * Built when the fragment is constructed, so it runs on the looper of the constructing thread;
	 * the service posts its reply string as msg.obj.
	 */
	private Handler MyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			// A null result marks a failed request; the page counter and the spinner are handled
			// here because handleJson is skipped.
			if (result == null) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.service_error,
							Toast.LENGTH_SHORT).show();

					if (isPull) {
						pullToRefreshView.onHeaderRefreshComplete("更新于:"
								+ new Date().toLocaleString());
						pullToRefreshView.onHeaderRefreshComplete();
					} else {
						// Undoes the increment made in onFooterRefresh, so the next footer pull
						// asks for the same page again.
						curPage = curPage - 1;
						pullToRefreshView.onFooterRefreshComplete();
					}
				}
			} else {
				handleJson(result);
			}

		};
	};


	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment OtherCommodityFragment.
	 */
	public static OtherCommodityFragment newInstance(CommodityTag commodityTag) {
		OtherCommodityFragment fragment = new OtherCommodityFragment();
		Bundle args = new Bundle();
		// The tag must be Serializable; it travels in the arguments so it can be restored with the
		// fragment.
		args.putSerializable(COMMODITY_TAG, commodityTag);
		fragment.setArguments(args);
		return fragment;
	}
	public OtherCommodityFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			commodityTag = (CommodityTag) getArguments().getSerializable(COMMODITY_TAG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_commodity_other,
				container, false);
		initView(view);
		
		// The first page is requested as soon as the view exists; lazyLoad does nothing.
		getCommodity();
		
		return view;
	}

	private void getCommodity() {		
		// With no connection the request is sent with isUseCache set to true, so the service can
		// answer from its cache; both branches keep isNeedCache true.
		if(NetUtil.isConnectInternet(getActivity())){
			getCommoditiesByTag(false, true, curPage);
		}else{
			getCommoditiesByTag(true, true, curPage);						
		}
		
		ShareUtils.saveLastTime(getActivity(), System.currentTimeMillis(), 1);				
	}




	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onOtherFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is the hosting context itself; any other host ends the attach with a
		// RuntimeException.
		if (context instanceof OnOtherFragmentInteractionListener) {
			mListener = (OnOtherFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	protected void lazyLoad() {
		
	}

	private void initView(View view) {
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.credit_mall_list_PullToRefreshLayout);
		MyGridView xGridView = (MyGridView) view.findViewById(R.id.credit_mall_list_xlistview);
		mAdapter = new CreditMallAdapter(getActivity());
		xGridView.setAdapter(mAdapter);
		xGridView.setFocusable(false);
		// Footer loading starts enabled; handleJson turns it off once the server reports there are
		// no more pages.
		pullToRefreshView.setFooterViewEnable(true); // 设置点击加载更多

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		xGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						CommodityDetailActivity.class);
				// The extra key is spelled as it stands here; whatever reads it must use the same
				// string.
				intent.putExtra("comodityId",
				mAdapter.getItemId(position));
				startActivity(intent);				
			}
			
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull restarts from page 0 and marks the next reply as a replacement, not an
		// append.
		isNotFirst = 0;
		curPage = 0;
		isLoadMore = false;
		isPull = true;
		
		getCommoditiesByTag(false, true, curPage);
		
		ShareUtils.saveLastTime(getActivity(), System.currentTimeMillis(), 1);		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isLoadMore = true;
		isPull = false;
		
		// Example: after pages 0 to 2 have loaded, a footer pull requests page 3; if that request
		// fails, curPage falls back to 2.
		curPage = curPage + 1;
		
		getCommoditiesByTag(false, true, curPage);
	}

	private void getCommoditiesByTag(boolean isUseCache, boolean isNeedCache, int page){
		CreditMallService cmService = new CreditMallService(getActivity(), MyHandler);

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// The service's token, the tag id and the page number are sent as strings; commodityTag
		// must have been set by onCreate, or this line throws.
		parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));
		parameterList.add(new RequestParameter("commodityTagId", "" + commodityTag.getTagId()));
		parameterList.add(new RequestParameter("page", "" + page));		
		
		// A new service is built per request and bound to MyHandler, which receives the reply.
		cmService.getCommoditiesByTag(parameterList, isUseCache, isNeedCache);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued replies are dropped and the handler is cleared before the views are torn down.
		if (MyHandler != null) {
			MyHandler.removeCallbacksAndMessages(null);
			MyHandler = null;
		}
		unbindDrawables(view);
		System.gc();
	}

	/**
	 * 方束网络请求数据处理结果
	 *
	 */
	private void handleJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("status"); // 返回状态
			String func = obj.getString("func"); // 返回方法名称
			// A reply without a "more" field makes getString throw, which sends control to the
			// catch block even when the status is "ok".
			String more = obj.getString("more");
			
			if (status.equals("ok")) {
				if (func.equals("getCommoditiesByTag")) {
					
					JSONArray array = obj.getJSONArray("comodities");
					List<Commodity> commodityList = JSON.parseArray(array.toString(), Commodity.class);
					// A header refresh or the first load replaces the list; a footer load appends
					// to it.
					if (!isLoadMore) {
						mData.clear();
					}
					mData.addAll(commodityList);
					
					mAdapter.setData(mData);					
				}
				// Values other than "NO" or "YES" leave the footer state unchanged.
				if (more.equals("NO")) {
					pullToRefreshView.setFooterViewEnable(false);
					isNotFirst++;
				} else if (more.equals("YES")) {
					pullToRefreshView.setFooterViewEnable(true);
				}
			} else if (!isPull) {
				curPage = curPage - 1;
			}
		} catch (JSONException e) {
			if (!isPull) {
				curPage = curPage - 1;
			}
			e.printStackTrace();
		} finally {
			// Runs after success, a bad status or a parse error alike, so the spinner is always
			// closed.
			if (isPull) {
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				pullToRefreshView.onHeaderRefreshComplete();
			} else {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	private void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			// AdapterView is not descended into, because AdapterView does not support
			// removeAllViews.
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnOtherFragmentInteractionListener {
		void onOtherFragmentInteraction(Uri uri);
	}
}
