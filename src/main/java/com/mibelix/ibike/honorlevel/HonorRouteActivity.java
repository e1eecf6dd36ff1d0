/*
 * Lists route medals with the earned ones first, then the unearned ones, and pads the list with
 * filler items to a multiple of three. initData takes the JSON for all medals and for the user's
 * medals from HttpCache. Whichever is missing is requested through UserService, all medals before
 * the user's, and the replies go to MyHandler. handJson caches each reply and then either requests
 * the other list or calls toGetRealData, which parses both, merges them by medal id and passes the
 * result to HonorAdapter. Tapping a real medal opens HonorRouteDetailActivity with its fields as
 * extras.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareRidingResultActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.Ylog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorRouteActivity extends BaseActivity {

	private static final String TAG = HonorRouteActivity.class.getSimpleName();
	private GridView honorGridView;
	private HonorAdapter mHonorAdapter;
	/**
	 * mAllData holds only the route medals from the full list, mHasGetData holds every earned
	 * medal of any type, and mHasGetRouteData holds the earned route subset; toGetRealData refills
	 * all three.
	 */
	private ArrayList<Honor> mAllData = new ArrayList<Honor>();
	private ArrayList<Honor> mHasGetData = new ArrayList<Honor>();
	private ArrayList<Honor> mHasGetRouteData = new ArrayList<Honor>();
	//用于存储所有的数据
	private ArrayList<Honor> mData = new ArrayList<Honor>();
	/**
	 * Receives the UserService replies. As a field initializer it exists before initView starts
	 * any request.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private HashMap<String, String> diffiMap = new HashMap<String, String>();
	private HashMap<String, String> ruleRefMap = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_route_activity);
		initView();
	}

	private void initView() {
		honorGridView = (GridView)findViewById(R.id.honor_activity_gridView);
		mHonorAdapter = new HonorAdapter(this);
		honorGridView.setAdapter(mHonorAdapter);
		
		initData();
		
		honorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Items whose id is -1 are not opened; the filler items added in toGetRealData
				// carry medalId -1.
				if(mHonorAdapter.getItemId(position)!=-1){
					Intent intent = new Intent(HonorRouteActivity.this,HonorRouteDetailActivity.class);
					Honor honor = mHonorAdapter.getItem(position);
					
					intent.putExtra("type", honor.getMedalType());
					intent.putExtra("category", honor.getMedalCategory());
					intent.putExtra("isGet", honor.isHasGet());
					intent.putExtra("description", honor.getMedalDesc());
					intent.putExtra("darkIcon", honor.getMedalIconDark());
					intent.putExtra("icon", honor.getMedalIcon());
					intent.putExtra("releaseDesc", honor.getReleaseDesc());
					HonorRouteActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Uses the cached path when both JSON strings are cached. Otherwise it requests all medals
	 * first, and handJson moves on to the user's medals once that reply arrives.
	 */
	private void initData() {
		String allMedals = HttpCache.getMedalsUrlCache("allMedals");
		if(allMedals == null)
		{
			checkAllMedals();
		}
		else
		{
			String myMedals = HttpCache.getMedalsUrlCache("myMedals");
			if(myMedals == null)
			{
				checkMyMedals();
			}
			else
			{
				toGetRealData(allMedals,myMedals);
			}
		}
	}


	public void back(View v)
	{
		finish();
	}
	
	public void share(View view)
	{
		ShareRidingResultActivity.parent = this;
		ShareRidingResultActivity.scrollView = null;
		Intent intent =  new Intent(this, ShareRidingResultActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 检测出我所有的勋章
	 */
	private void checkMyMedals() {
		Log.i(TAG, "check medals json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// The request carries the current user's token under the "ton" key; the reply arrives
		// later through mHandler and is passed to handJson.
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMyMedals(parameterList, mHandler);
	}
	
	/**
	 * 检测出所有的勋章
	 */
	private void checkAllMedals() {
		Log.i(TAG, "check allmedals json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		// Same request shape as checkMyMedals, but for the full medal list; its getMedals reply is
		// cached under "allMedals" in handJson.
		userService.checkMedals(parameterList, mHandler);
	}
	
	private void toGetRealData(String allMedals,String myMedals)
	{
		try {
			JSONObject obj = new JSONObject(allMedals);
			String status = obj.getString("status");
			String func = obj.getString("func");
			// A response with another status or func leaves mAllData as it was. A missing status
			// or func key throws JSONException, which is caught below, so the adapter keeps its
			// old data.
			if(status.equals("ok") && func.equals("getMedals")){
				mAllData.clear();
				JSONArray jsonArray = obj.getJSONArray("medals");
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj1 = jsonArray.getJSONObject(i);
					Honor honor = Honor.jsonToHonor(obj1);
					// Only route medals (TYPE_ROUTE) go into the full list. They start as not earned
					// so that only copies from the earned list show as earned.
					if(honor.getMedalType() == MedalUtils.MedalType.TYPE_ROUTE)
					{
						honor.setHasGet(false);
						mAllData.add(honor);
					}
				}
				
				Ylog.i(TAG, "总共的勋章数量有："+mAllData.size());
			}
			JSONObject myMedalsObj = new JSONObject(myMedals);
			String myStatus = myMedalsObj.getString("status");
			String myFunc = myMedalsObj.getString("func");
			if(myStatus.equals("ok") && myFunc.equals("getMyMedals")){
				mHasGetData.clear();
				JSONArray jsonArray = myMedalsObj.getJSONArray("medals");
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject myMedalObj = jsonArray.getJSONObject(i);
					Honor honor = Honor.jsonToHonor(myMedalObj);
					// Every entry of the user's list is marked earned whatever its type; non-route
					// entries are dropped in the next step.
					honor.setHasGet(true);
					mHasGetData.add(honor);
				}
				Ylog.i(TAG, "总共的我获取的勋章数量有："+mHasGetData.size());
			}
			
			//找出所有的骑行路线中我获取的所有勋章
			mHasGetRouteData.clear();
			for(int i=0;i<mHasGetData.size();i++)
			{
				if(mHasGetData.get(i).getMedalType() == MedalUtils.MedalType.TYPE_ROUTE)
				{
					mHasGetRouteData.add(mHasGetData.get(i));
				}
			}
			Ylog.i(TAG, "总共我获得的虚拟虚拟虚拟勋章数量有："+mHasGetRouteData.size());
			
			//找出mAllDatas中没有mHasGetRouteData中的元素
			List<Honor> mSpareHonorList = new ArrayList<Honor>();
			
			boolean isHas;
			// Compares each pair by medalId, so the unearned medals are those in mAllData with no
			// earned route match; this costs (all × earned) comparisons.
			for(int i=0;i<mAllData.size();i++)
			{
				isHas = false;
				for(int j=0;j<mHasGetRouteData.size();j++)
				{
					if(mHasGetRouteData.get(j).getMedalId() == mAllData.get(i).getMedalId())
					{
						isHas = true;
						break;
					}
				}
				if(isHas == false)
				{
					mSpareHonorList.add(mAllData.get(i));
				}
			}
			//要将所有的这些勋章与mHasGetRouteData一起放到adapter中去
			mData.clear();
			// Earned medals come first in server order, then the unearned ones in full-list order.
			mData.addAll(mHasGetRouteData);
			mData.addAll(mSpareHonorList);
			//检测mData是否是3的倍数  如果不是，则补加对象
			int spare = mData.size()%3;
			if(spare>0)
			{
				Honor honor;
				for(int i=0;i<3-spare;i++)
				{
					honor = new Honor();
					honor.setMedalId(-1L);
					honor.setMedalType(100);
					honor.setHasGet(false);
					honor.setFlag("fill");
					mData.add(honor);
				}
			}
			mHonorAdapter.setData(mData);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//处理获取的勋章的json数据
	private void handJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("status");
			String func = obj.getString("func");
			if(status.equals("ok") && func.equals("getMyMedals")){
				HttpCache.saveMedalsUrlCache(result, "myMedals");
				String allMedals = HttpCache.getMedalsUrlCache("allMedals");
				toGetRealData(allMedals,result);				
				
			}else if(status.equals("ok") && func.equals("getMedals"))
			{
				HttpCache.saveMedalsUrlCache(result, "allMedals");
				String myMedals = HttpCache.getMedalsUrlCache("myMedals");
				if(myMedals == null)
				{
					checkMyMedals();
				}
				else
				{
					toGetRealData(result, myMedals);					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Holds the activity weakly so queued replies do not keep a destroyed activity alive. Results
	 * are dropped once the activity is finishing or collected, and msg.obj must be the JSON reply
	 * string.
	 */
	private static class MyHandler extends Handler {
		private HonorRouteActivity mActivity = null;
		private final WeakReference<HonorRouteActivity> mWeakReference;

		public MyHandler(HonorRouteActivity activity) {
			mWeakReference = new WeakReference<HonorRouteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HonorRouteActivity activity = mWeakReference.get();
			if (activity != null && !activity.isFinishing()) {
				if (msg.obj != null) {
					String result = (String) msg.obj;
					activity.handJson(result);
				}
			}
		}
	}
}
