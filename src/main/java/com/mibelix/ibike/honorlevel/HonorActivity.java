/*
 * Shows every medal as one grid cell per medal type and category, lit when the user owns any
 * difficulty of it. The data comes from two JSON payloads read from HttpCache: the full medal list
 * and the user's own medals. Whichever payload is missing is fetched through UserService.
 * MyHandler passes the reply to handJson, which caches it and continues, and the full list is
 * requested before the user's list. toGetRealData merges both payloads into grid entries plus two
 * lookup maps keyed "type-category", which the item click forwards to HonorDetailActivity.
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
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.Ylog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorActivity extends BaseActivity {
	private static final String TAG = HonorActivity.class.getSimpleName();
	private GridView honorGridView;
	private HonorAdapter mHonorAdapter;
	/**
	 * Holds every difficulty entry from the full list; mHasGetData holds the user's own entries,
	 * and mData holds the merged list with one entry per pair that is handed to the adapter.
	 */
	private ArrayList<Honor> mAllData = new ArrayList<Honor>();
	private ArrayList<Honor> mHasGetData = new ArrayList<Honor>();
	private ArrayList<Honor> mData = new ArrayList<Honor>();
	private MyHandler mHandler = new MyHandler(HonorActivity.this);
	/**
	 * Values are lists with a trailing pipe, such as "1|2|3|", filled by toGetRealData.
	 */
	private HashMap<String, String> diffiMap = new HashMap<String, String>();// 存放勋章具体等级，方便点击跳转
	private HashMap<String, String> ruleRefMap = new HashMap<String, String>();// 存放规则引用，方便点击跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_activity);
		initView();
	}

	private void initView() {
		honorGridView = (GridView) findViewById(R.id.honor_activity_gridView);
		mHonorAdapter = new HonorAdapter(HonorActivity.this);
		honorGridView.setAdapter(mHonorAdapter);
		// initData may fill the adapter at once from cache, so the adapter is attached before it
		// runs.
		initData();
		honorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HonorActivity.this, HonorDetailActivity.class);
				Honor honor = mHonorAdapter.getItem(position);
				intent.putExtra("type", honor.getMedalType());
				intent.putExtra("category", honor.getMedalCategory());
				intent.putExtra("isGet", honor.isHasGet());
				intent.putExtra("diffi", honor.getDiffi());
				// The key is built the same way as in toGetRealData; a pair missing from the maps
				// yields a null extra.
				intent.putExtra("allDiffi", diffiMap.get(honor.getMedalType() + "-" + honor.getMedalCategory()));
				intent.putExtra("description", honor.getMedalDesc());
				intent.putExtra("allRuleRef", ruleRefMap.get(honor.getMedalType() + "-" + honor.getMedalCategory()));
				startActivity(intent);
			}

		});

	}

	private void initData() {

		/**
		 * 这里需要对比两个冲缓存取得的数据
		 */
		String allMedalCache = HttpCache.getMedalsUrlCache("allMedals");
		// Without the full list nothing is shown yet; the reply continues in handJson, which then
		// checks the cache for the user's list.
		if (allMedalCache == null) {
			checkAllMedals();
		} else {
			String myMedalCache = HttpCache.getMedalsUrlCache("myMedals");
			if (myMedalCache == null)
				checkMyMedals();
			else
				toGetRealData(allMedalCache, myMedalCache);
		}

	}

	// 获取我的勋章信息
	private void checkMyMedals() {
		Log.i(TAG, "check medals json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// The user's token is sent as the "ton" parameter, and the reply is delivered to mHandler.
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMyMedals(parameterList, mHandler);
	}

	// 获取所有的勋章信息
	private void checkAllMedals() {
		Log.i(TAG, "check allmedals json.....");
		UserService userService = new UserServiceImpl(HonorActivity.this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMedals(parameterList, mHandler);
	}

	/**
	 * 这里就是获得最终的数据，整理
	 */
	private void toGetRealData(String allMedalCache, String myMedalCache) {
		try {
			JSONObject obj_all = new JSONObject(allMedalCache);
			String status = obj_all.getString("status");
			String func = obj_all.getString("func");
			// If status is not "ok" or func differs, mAllData keeps its earlier contents; a
			// missing key throws JSONException, which skips every remaining step including the
			// adapter update.
			if (status.equals("ok") && func.equals("getMedals")) {
				mAllData.clear();
				JSONArray array_all = obj_all.getJSONArray("medals");
				for (int i = 0; i < array_all.length(); i++) {
					Honor mMedal = Honor.jsonToHonor(array_all.getJSONObject(i));
					mAllData.add(mMedal);
				}
				Ylog.i(TAG, "总共的勋章数量有：" + mAllData.size());
			}

			JSONObject obj_my = new JSONObject(myMedalCache);
			String status_my = obj_my.getString("status");
			String func_my = obj_my.getString("func");
			if (status_my.equals("ok") && func_my.equals("getMyMedals")) {
				mHasGetData.clear();
				JSONArray array_my = obj_my.getJSONArray("medals");
				for (int i = 0; i < array_my.length(); i++) {
					Honor mMedal = Honor.jsonToHonor(array_my.getJSONObject(i));
					mHasGetData.add(mMedal);
				}
				Ylog.i(TAG, "总共的我获取的勋章数量有：" + mHasGetData.size());
			}

			// 开始构造要求的list
			ArrayList<Honor> fatherList = new ArrayList<Honor>();// 获得的第一手勋章,虚拟的父亲勋章，不区分等级的
			// The first entry seen for each type and category pair supplies the description and
			// icons; later difficulties of the same pair only set isHas. Example: entries
			// (1,2,d1), (1,2,d2) and (3,1,d1) give two parents, (1,2) and (3,1).
			for (int i = 0; i < mAllData.size(); i++) {
				Honor thisHonor = mAllData.get(i);
				boolean isHas = false;// 父勋章中是否含有此勋章
				for (int j = 0; j < fatherList.size(); j++) {
					Honor fatherHonor = fatherList.get(j);
					if (fatherHonor.getMedalType() == thisHonor.getMedalType() && fatherHonor.getMedalCategory() == thisHonor.getMedalCategory()) {
						isHas = true;
					}
				}
				if (isHas == false) {
					Honor fatherHonor = new Honor();
					fatherHonor.setMedalType(thisHonor.getMedalType());
					fatherHonor.setMedalCategory(thisHonor.getMedalCategory());
					fatherHonor.setMedalDesc(thisHonor.getMedalDesc());
					fatherHonor.setHasGet(false);
					fatherHonor.setMedalIcon(thisHonor.getMedalIcon());
					fatherHonor.setMedalIconDark(thisHonor.getMedalIconDark());
					fatherList.add(fatherHonor);
				}
			}

			/**
			 * 上面循环完之后，依次对父勋章进行获得对错判断(嵌套循环)
			 */
			for (int i = 0; i < fatherList.size(); i++) {
				Honor fatherHonor = fatherList.get(i);
				boolean isHas = false;// 是否已获得此勋章
				// Tracks the highest owned difficulty; an owned pair whose difficulties are all -1
				// or lower stays unowned because of the maxDiffi check below. Example: owning
				// (1,2) at difficulties 1 and 3 gives the parent diffi 3.
				int maxDiffi = -1;
				for (int j = 0; j < mHasGetData.size(); j++) {
					Honor thisHonor = mHasGetData.get(j);
					if (thisHonor.getMedalType() == fatherHonor.getMedalType() && thisHonor.getMedalCategory() == fatherHonor.getMedalCategory()) {
						isHas = true;
						if (thisHonor.getDiffi() > maxDiffi)
							maxDiffi = thisHonor.getDiffi();
					}
				}
				if (isHas == true && maxDiffi > -1) {
					fatherList.get(i).setHasGet(true);
					fatherList.get(i).setDiffi(maxDiffi);
				}
			}

			/**
			 * 加入所有的勋章等级信息
			 */
			for (int i = 0; i < fatherList.size(); i++) {
				Ylog.v(TAG, fatherList.get(i).toString());
				String num = "";
				String ruleRef = "";
				for (int j = 0; j < mAllData.size(); j++) {
					if (mAllData.get(j).getMedalType() == fatherList.get(i).getMedalType() && mAllData.get(j).getMedalCategory() == fatherList.get(i).getMedalCategory()) {
						// Each difficulty and rule reference is appended with a trailing pipe in
						// mAllData order, so difficulties 1, 2 and 3 give "1|2|3|".
						num += mAllData.get(j).getDiffi() + "|";
						ruleRef += mAllData.get(j).getRuleRef() + "|";
					}
				}
				diffiMap.put(fatherList.get(i).getMedalType() + "-" + fatherList.get(i).getMedalCategory(), num);
				ruleRefMap.put(fatherList.get(i).getMedalType() + "-" + fatherList.get(i).getMedalCategory(), ruleRef);
			}

			/**
			 * 通知适配器更新
			 */
			mData.clear();
			mData.addAll(fatherList);
			// The adapter gets the same mData list object every time; the list is cleared and
			// refilled rather than replaced.
			mHonorAdapter.setData(mData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理获得的json数据
	 */
	private void handJson(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			String status = obj.getString("status");
			String func = obj.getString("func");
			// A getMyMedals reply is merged with the full list saved to cache earlier in this
			// sequence; a getMedals reply fetches the user's list only when it is not already
			// cached.
			if (status.equals("ok") && func.equals("getMyMedals")) {
				HttpCache.saveMedalsUrlCache(data, "myMedals");
				toGetRealData(HttpCache.getMedalsUrlCache("allMedals"), data);
			} else if (status.equals("ok") && func.equals("getMedals")) {
				HttpCache.saveMedalsUrlCache(data, "allMedals");
				String myMedalCache = HttpCache.getMedalsUrlCache("myMedals");
				if (myMedalCache == null)
					checkMyMedals();
				else
					toGetRealData(data, myMedalCache);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于将异步网络请求处理结果显示到前台界面上
	 */
	private static class MyHandler extends Handler {
		/**
		 * Holding the activity weakly lets a finished activity be collected while a request is
		 * pending; replies for a missing or finishing activity, and messages with a null obj, are
		 * dropped.
		 */
		private final WeakReference<HonorActivity> mWeakReference;
		private HonorActivity mActivity = null;

		public MyHandler(HonorActivity activity) {
			mWeakReference = new WeakReference<HonorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HonorActivity mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				if (msg.obj != null) {
					// msg.what is not checked; obj must be the raw JSON String, and handJson tells
					// the two requests apart by its func field.
					String result = (String) msg.obj;
					mActivity.handJson(result);
				}
			}
		}
	}

}
