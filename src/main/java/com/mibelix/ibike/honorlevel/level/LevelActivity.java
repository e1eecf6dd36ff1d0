/*
 * Shows the current user's level screen: avatar, nickname, level icon and name, the credit still
 * needed, and a list of the medals with their linked ride records. initView first renders the last
 * cached level-history response, then requests a fresh one. MyHandler passes the reply string back
 * to handJson. handJson draws a reply only when its level matches the locally stored level;
 * otherwise it requests again for the stored level. Only a reply that was fully drawn is written
 * back to the cache, so it becomes the first thing shown next time.
 */
package com.mibelix.ibike.honorlevel.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.WebViewActivity;
import com.mibelix.ibike.activity.ride.ShareActivity;
import com.mibelix.ibike.module.honor.bean.MixMedalRecord;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.RoundFlowImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends Activity {

	private ImageView levelImageView;

	/**
	 * Built in a field initializer, so it is tied to the looper of the thread that creates the
	 * activity, and it is handed to every level-history request this screen sends.
	 */
	private MyHandler myHandler = new MyHandler(this);

	private TextView levelNameTv = null;
	private RoundFlowImageView headPic = null;
	private TextView nickNameTextView = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Cleared and refilled for each reply that is drawn, then given to the adapter; records are
	 * merged into its entries by position.
	 */
	private List<MixMedalRecord> mixMedalRecordList = new ArrayList<MixMedalRecord>();
	private LevelMedalAdapter medalAdapter = null;
	private ListView medalListView;
	private TextView creditNeedTv;
	private TextView emptyTipView;
	private LinearLayout creditLinear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		initView();
	}

	private void initView() {
		
		
		levelImageView = (ImageView) findViewById(R.id.level_imageview);
		levelNameTv = (TextView) findViewById(R.id.level_name);
		headPic = (RoundFlowImageView)findViewById(R.id.level_headportrait_imageview);
		nickNameTextView = (TextView)findViewById(R.id.level_nickname);
		creditNeedTv = (TextView)findViewById(R.id.level_credit);
		medalListView = (ListView) findViewById(R.id.level_medal_listview);
		emptyTipView = (TextView) findViewById(R.id.level_medal_tip);
		creditLinear = (LinearLayout)findViewById(R.id.level_credit_linearlayout);
		medalAdapter = new LevelMedalAdapter(LevelActivity.this);
		medalListView.setAdapter(medalAdapter);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		// The header comes from the locally stored user and level, so it appears before any
		// network reply arrives.
		imageLoader.displayImage(user.getPortrait(), headPic);
		nickNameTextView.setText(user.getNickname());
		int level = ShareUtils.getLevel(this);
		LevelUtils.setLevelBigIcon(level, levelImageView);
		// Drawing the cached reply first fills the screen at once; handJson ignores a null or
		// empty cache, and the request below replaces the content when its reply arrives.
		String historyLevel = HttpCache.getMedalsUrlCache("levelHistory"); //读取缓存
		handJson(historyLevel);
		
		getHistoryLevel(level, myHandler);
		
		
	}

	public void levelBack(View view) {
		finish();
	}
	
	public void shareLevel(View view) {
		
		// Sets ShareActivity's static parent to this screen before launching it, then plays the
		// bottom-in, top-out animation pair.
		ShareActivity.parent = this;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);

	}

	/**
	 * Sends the user's token under the key "ton" and the level as a decimal string; the handler
	 * goes to getLevelHistory, and MyHandler expects the raw reply string in msg.obj.
	 */
	public void getHistoryLevel(int currentLevel, Handler handler) {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("level", "" + currentLevel));
		userService.getLevelHistory(parameterList, handler);
	}
	
	public void toLevelInfoActivity(View view){
		// The page title and address go to WebViewActivity as the "title" and "url" extras.
		Intent mIntent=new Intent(this, WebViewActivity.class);
		mIntent.putExtra("title", "等级说明");
		mIntent.putExtra("url", "http://www.cycling-app.example/public/levels");
		startActivity(mIntent);
	}
	
	
	/**
	 * Holds the activity weakly so a late reply does not keep a closed screen alive. Replies are
	 * dropped if the activity is gone or finishing, or if msg.obj is null; any other non-String
	 * obj would fail the cast.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<LevelActivity> mWeakReference;

		public MyHandler(LevelActivity activity) {
			mWeakReference = new WeakReference<LevelActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LevelActivity mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String)msg.obj;
				if (result != null) {
					mActivity.handJson(result);
					
				}
			}
		}
		
	}
	/**
	 * Draws only replies whose status is "ok" and whose func is "getLevelHistory". Null, empty or
	 * other replies leave the screen unchanged. A missing key or malformed JSON throws
	 * JSONException, which is only logged, so views already set before the failure keep their new
	 * values.
	 */
	private void handJson(String result) {
		try {
			if (result != null && !"".equals(result)) {
				JSONObject jsObject = new JSONObject(result);
				String status = jsObject.getString("status");
				String func = jsObject.getString("func");
				if (status.equals("ok") && func.equals("getLevelHistory")) {
					JSONObject levelHistory = jsObject
							.getJSONObject("levelHistory");
					int level = levelHistory.getInt("level");
					// A reply computed for a different level than the stored one draws nothing and
					// is not cached; a new request goes out for the stored level instead.
					if (ShareUtils.getLevel(this) != level) {
						//数据中的等级与当前等级不一致，重新请求
						getHistoryLevel(ShareUtils.getLevel(this), myHandler);
					} else {
						LevelUtils.setLevelBigIcon(level, levelImageView);
						levelNameTv.setText(LevelUtils.getLevelName(level));
						String scoreNeeded = levelHistory
								.getString("scoreNeeded");
						creditNeedTv.setText(scoreNeeded);
						JSONArray medalJsonArray = levelHistory
								.getJSONArray("medals");
						mixMedalRecordList.clear();
						for (int i = 0; i < medalJsonArray.length(); i++) {
							JSONObject mediaJsonObject = medalJsonArray
									.getJSONObject(i);
							mixMedalRecordList.add(MixMedalRecord
									.jsonToBean(mediaJsonObject));
						}
						JSONArray recordJsonArray = levelHistory
								.getJSONArray("records");
						// Records are matched to medals by index: records[i] fills the medal at
						// position i. The records array must therefore not be longer than medals,
						// or get(i) throws an uncaught IndexOutOfBoundsException.
						for (int i = 0; i < recordJsonArray.length(); i++) {
							JSONObject jsonObject = recordJsonArray
									.getJSONObject(i);
							MixMedalRecord
									.fillOtherData(
											mixMedalRecordList.get(i),
											jsonObject);
						}
						if(levelHistory.has("mem")){
							String mem = levelHistory.getString("mem");
							// Levels 1 to 12 show the credit row. Level 0 and levels 13 and up
							// show the mem text instead. With no mem key, both views keep their
							// current visibility.
							if (level < 13 && level != 0) {
								emptyTipView.setVisibility(View.GONE);
								creditLinear.setVisibility(View.VISIBLE);
							} else {
								emptyTipView.setVisibility(View.VISIBLE);
								emptyTipView.setText(mem);
								creditLinear.setVisibility(View.GONE);
							}
						}
						
						medalAdapter.setData(mixMedalRecordList);
						// The reply is cached only after it has been fully drawn, so this screen
						// never stores a reply whose level did not match.
						HttpCache.saveMedalsUrlCache(result, "levelHistory");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
