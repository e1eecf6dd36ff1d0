/*
 * Shows one kind of segment list, picked by listType: 0 for recommended segments (sent with a
 * geohash), 1 for subscribed, 2 for hosted. Refresh and load-more call getSegmentListData. Its
 * reply reaches MyHandler, which pages through index and replaces or appends the adapter data
 * according to the isRefresh field. A favourite tap records its row in operatePos, asks for
 * confirmation and sends an add or remove request; the reply goes through SegmentHandler to
 * callback, which updates that row and the segment match store. An item tap also sets operatePos,
 * and onActivityResult uses it to drop the row when the detail screen reports a delete.
 */
package com.mibelix.ibike.module.segment.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.segment.adapter.SegmentListAdapter;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AppUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentListFragment extends BaseFragment implements SegmentListAdapter.SegmentListOnClick {
	
	private static final String TAG = SegmentListFragment.class.getSimpleName();
	private XListView xlistview;
	private SegmentListAdapter mAdapter;
	/**
	 * Either 0, 1 or 2; it selects both the request in getSegmentListData and the func name that
	 * MyHandler accepts.
	 */
	private int listType = 0;
	/**
	 * The next page to request: reset to 0 on refresh, and advanced by MyHandler only while the
	 * server reports more pages.
	 */
	private int index = 0;
	/**
	 * MyHandler reads this field to choose setData over addData; it is separate from the isRefresh
	 * parameter of getSegmentListData.
	 */
	private boolean isRefresh = true;
	private boolean isPrepared = false;
	private boolean isDataComplete = false;
	private LoadingDialog loadingDialog ;
	private User user;
	private String geohash="";
	private UserService userService;
	private SegmentService segmentService;
	public static int SegmentRequestCode = 4444;
	public static int SegmentStatusDelete = 7774444;
	private SegmentHandler segmentHandler;
	/**
	 * Position of the last favourite or item tap; callback, afterSubSegment and onActivityResult
	 * all act on it, so it must still point to the same row when the reply arrives.
	 */
	private int operatePos=-1;

	final String AddSubSegment = "addSubSegment";
	final String RemoveSubSegment = "removeSubSegment";
	/**
	 * Receives list-page replies, while segmentHandler receives favourite add and remove replies.
	 */
	private Handler mHandler = new MyHandler(this);

	public SegmentListFragment(){
	}

	/**
	 * Only listType goes into the arguments, and initData reads it back from there, so a fragment
	 * rebuilt through the no-arg constructor keeps its type but starts with an empty geohash.
	 */
	public SegmentListFragment(int mListType,String myGeohash){
		this.listType = mListType;
		this.geohash=myGeohash;
		Bundle args = new Bundle();
		args.putInt("listType", mListType);
		setArguments(args);
	}
	
	
	/**
	 * Reloads the current page with the new geohash; initData must have run first, because the
	 * request reads the user's token.
	 */
	public void setGeohash(String geohash) {
		this.geohash = geohash;
		getSegmentListData(index, false, true,geohash);
	}


	/**
	 * Holds the fragment weakly; once the reference is cleared, the message is dropped.
	 */
	private static class SegmentHandler extends Handler {
	    
	    private WeakReference<SegmentListFragment> fragmentWeakReference;
	    
	    private SegmentHandler(SegmentListFragment segmentListFragment) {
	    	fragmentWeakReference = new WeakReference<SegmentListFragment>(segmentListFragment);
	    }

		@Override
		public void handleMessage(Message msg) {
			SegmentListFragment fragment = fragmentWeakReference.get();
			if (fragment == null)
				return;
	
			// The loading dialog is closed on every outcome, including a null reply, which is
			// shown as a connection error.
			fragment.closeCustomLoadingDialog();
			if (msg.obj != null) {
				String json = (String) msg.obj;
				fragment.callback(json);
			}else{
				Resources actRes = fragment.getActivity().getResources(); 
				fragment.showShortToast(actRes.getString(R.string.net_connect_error));
				return;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Must match the func value the server echoes for this listType's request; any other listType
	 * falls back to the recommend name.
	 */
	private String getFunctionName() {
		String functionName = "getSegmentsRecommend";
		switch (listType) {
		case 0:
			functionName = "getSegmentsRecommend";
			break;	
		case 1:
			functionName = "getSubSegments";
			break;	
		case 2:
			functionName = "getSegmentsHost";
			break;
		}
		return functionName;
	}
	
	
	/**
	 * A status other than ok shows a network error. For add or remove, ret 0 updates the row and
	 * the match store; any other result shows an error, for add the server's errorMessage when
	 * present. Exceptions are only logged.
	 */
	private void callback(String json) {
		if (StringUtil.isEmpty(json)) {
			return;
		}

		try {
			JSONObject jo = new JSONObject(json);
			String status = jo.getString("status");
			String func = jo.getString("func");
			if (!"ok".equals(status)) {
				showShortToast("网络出错了！");
				return;
			}

			if (AddSubSegment.equals(func)) {
				if (jo.has("ret") && jo.getInt("ret") == 0) {
						showShortToast("添加赛段收藏成功！");
						// The count is updated before afterSubSegment reads the same row through
						// operatePos.
						updateSegmentSubCount(true);
						afterSubSegment();
				} else {
					if (jo.has("errorMessage")) {
						showShortToast(jo.getString("errorMessage"));
					} else {
						showShortToast("添加赛段收藏出错了！");
					}
				}
				return;
			}

			if (RemoveSubSegment.equals(func)) {
				if (jo.has("ret") && jo.getInt("ret") == 0) {
					showShortToast("移除赛段收藏成功！");
					updateSegmentSubCount(false);
					afterRemoveSubSegment();
				} else {
					showShortToast("移除赛段收藏出错了！");
				}
				return;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "SegmentHandler Exception:", e);
		}
	}
	
	/**
	 * Changes the row at operatePos: adding turns subCount 5 into 6 with subed "Y", removing turns
	 * it into 4 with "N".
	 */
	public void updateSegmentSubCount(boolean isAdd){
		Segment segment = mAdapter.getItem(operatePos);
		if(segment!=null){
			int count = segment.getSubCount();
			String subed="N";
			if(isAdd){
				count++;
				subed="Y";
			}else{
				count--;
				subed="N";
			}
			segment.setSubCount(count);
			segment.setSubed(subed);
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_segment_list, null);
		xlistview = (XListView) view.findViewById(R.id.segment_xlistview);
		initData();
		initXlistview();
		return view;
	}

	
	/**
	 * Runs from onCreateView, so user and the services exist only after the view is built.
	 */
	private void initData(){
		listType = getArguments().getInt("listType");
		userService = new UserServiceImpl(AppUtils.getContext());
		user = userService.getCurrentUser();
		segmentService = new SegmentServiceImpl(getActivity());
		segmentHandler=new SegmentHandler(this);
	}
	
	private void initXlistview(){
		mAdapter = new SegmentListAdapter(getActivity());
		mAdapter.setOnSegmentClickListener(this);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setDividerHeight(0);
		xlistview.setCacheColorHint(0);
		// Refresh restarts at page 0; load-more keeps index, which MyHandler has already moved
		// past the last page received.
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				index = 0;
				getSegmentListData(index, false, true,geohash);				
			}

			@Override
			public void onLoadMore() {
				isRefresh = false;
				getSegmentListData(index, false, true,geohash);
			}
		});
		xlistview.initLoad(ScreenUtil.dip2px(getActivity(), 60f));
	}

	
	@Override
	public void onFavoriteClick(int position, Segment segment) {
		LogUtil.d(TAG, "onFavoriteClick"+segment.getSegmentId());
		operatePos=position;
		onFavoriteClick(segment);
	}
	
	
	@Override
	public void onItemClick(int position, Segment segment) {
		operatePos=position;
		Intent intent = new Intent(getActivity(),SegmentInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("segmentId", segment.getSegmentId());
		intent.putExtras(bundle);
    	startActivityForResult(intent, SegmentRequestCode);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
	}

	/**
	 * Only logs the visibility and prepared flags.
	 */
	@Override
	protected void lazyLoad() {
		LogUtil.i(TAG, "lazyLoad,isVisible="+isVisible+",isPrepared="+isPrepared);
	}
	
	
	/**
	 * The isRefresh parameter goes to the service, not to the field that MyHandler reads. Only
	 * listType 0 sends the geohash, and an unknown listType sends no request.
	 */
	private void getSegmentListData(int myIndex ,boolean isRefresh,boolean useCache,String geohash) {
		SegmentService segmentService = new SegmentServiceImpl(getActivity());
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("ton", user.getToken()));		
		parameters.add(new RequestParameter("page", myIndex + ""));
		if(this.listType==0){
			parameters.add(new RequestParameter("geohash", geohash));
			segmentService.getSegmentsRecommend(parameters, isRefresh, true, mHandler);
		}else if(this.listType==1){
			segmentService.getSubSegments(parameters, isRefresh, true, mHandler);
		}else if(listType==2){
			segmentService.getSegmentsHost(parameters, isRefresh, true, mHandler);
		}
	}

	/**
	 * The null check covers a reply that arrives when no list view exists.
	 */
	private void onLoadFinish(){
		if(xlistview!=null){
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.setRefreshTime(new Date().toLocaleString());
		}
	}
	
	/**
	 * Works on the fragment read from the weak reference once, at construction.
	 */
	private  static class MyHandler extends Handler {
		private final WeakReference<SegmentListFragment> mWeakReference;
		private SegmentListFragment mFragment;

		public MyHandler(SegmentListFragment fragment) {
			this.mWeakReference = new WeakReference<SegmentListFragment>(fragment);
			this.mFragment = this.mWeakReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
	        if(mFragment==null)
	            return;
	        
			String json = (String) msg.obj;
			LogUtil.d(TAG, "json="+json);
			mFragment.isDataComplete=true;
			if(json==null) {
				mFragment.onLoadFinish();
				return;
			}
			
			try {
				JSONObject jsonObj = new JSONObject(json);
				String status = jsonObj.getString("status");
				String func = jsonObj.getString("func");
				// Any "more" value other than "NO" turns on load-more and moves index forward,
				// even when the func check below rejects the data.
				if("ok".equals(status)){
					String more = jsonObj.getString("more");
					if ("NO".equals(more)) {
						mFragment.xlistview.setPullLoadEnable(false);
					} else {
						mFragment.xlistview.setPullLoadEnable(true);
						mFragment.index++;
					}
					// Replies for a different request than this list's type are ignored.
					if(mFragment.getFunctionName().equals(func)){
						JSONArray segmentJsonArray = jsonObj.getJSONArray("segments");
						List<Segment> segmentList = JSON.parseArray(segmentJsonArray.toString(), Segment.class);
						if (mFragment.isRefresh) {
							mFragment.mAdapter.setData(segmentList);
						} else {
							mFragment.mAdapter.addData(segmentList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				mFragment.onLoadFinish();
			}
			
		}
	};
	
 
	
	/**
	 * 添加或移除收藏
	 */
	public void onFavoriteClick(Segment segment) {
		long accountId = 0;
        // accountId stays 0 when the segment has no host.
        if (segment.getHost() != null) {
        	accountId = segment.getHost().getAccountid();       
        }
        // The host of a subscribed segment may not remove it, so no dialog or request follows.
        if (segment.isSubed() && user.getAccountid() == accountId) {
	            showShortToast("段长不能移除所管理赛段的收藏");
	            return;
        }
        // For scope 0, a warning is added that later records will no longer match the segment.
        String hintMsg = segment.getScope() == 0 ? "移除后之后的记录将不再匹配该赛段" : "";
        String showMessage = (!segment.isSubed() ? "将该赛段添加收藏吗?" : "将该赛段移除收藏吗?" + hintMsg);
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(showMessage).setCancelable(false)
			.setPositiveButton("确定", (dialog, which) -> {
		            // isSubed is read again when the button is pressed, to choose between remove
		            // and add.
		            if (segment.isSubed()) {
		            	toRemoveSubSegment(segment);
		            } else {
		            	toAddSubSegment(segment);
		            }
		    	}).setNegativeButton("取消", (dialog, which) -> {
			    	dialog.dismiss();
		        }).show();
	}
	
	private void toAddSubSegment(final Segment segment) {
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("segmentId", String.valueOf(segment.getSegmentId())));
        // The reply goes to segmentHandler, which closes the dialog opened above.
        segmentService.addSubSegment(parameters, segmentHandler);
	}

	private void toRemoveSubSegment(final Segment segmentItem) {
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("segmentId", String.valueOf(segmentItem.getSegmentId())));
        segmentService.removeSubSegment(parameters, segmentHandler);
	}
	
	private void afterSubSegment(){	       
        Segment segment = mAdapter.getItem(operatePos);
		// Only segments with scope at or above SegmentScopePrivate fetch a match to save, while
		// removal drops the match for any scope.
		if(segment.getScope()>=Segment.SegmentScopePrivate){
		    SegmentMatchService.getInstance(getActivity()).getOneSegmentMatchForSave(segment.getSegmentId());
		}
	}
	
	private void afterRemoveSubSegment(){
		 Segment segment = mAdapter.getItem(operatePos);
		 SegmentMatchService.getInstance(getActivity()).removeSegmentMatch(segment.getSegmentId()+"");		 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Drops the row opened by onItemClick when the detail screen returns SegmentStatusDelete.
		if(requestCode == SegmentRequestCode && resultCode == SegmentStatusDelete){
			removeSegmentFromList(operatePos);
		}
	}
	
	
	private void removeSegmentFromList(int operatePos) {
          Segment segment = mAdapter.getItem(operatePos);
          if(segment!=null){
	          mAdapter.removeOneData(operatePos);
	          mAdapter.notifyDataSetChanged();
          }
	}

	

	/**
	 * Each call replaces loadingDialog; closeCustomLoadingDialog cancels only the latest dialog
	 * and clears the field, so a second close does nothing.
	 */
	public void showCustomLoadingDialog(String showMessage) {
		loadingDialog = new LoadingDialog(getActivity(),R.layout.loading_dialog_layout,R.style.LoadingDialogTheme,showMessage);  
		loadingDialog.show();
	}

	public void closeCustomLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
	
	public void showShortToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	
}
