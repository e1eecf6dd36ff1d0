/*
 * Lets a newly registered user adjust gender, age and weight, pick a city, and then send the
 * profile to the server. onCreate loads the current User once into the shared `user` field, fills
 * the views and starts an asynchronous IP-based city lookup. Each button handler edits that same
 * object. The complete button posts the fields through UserService, and its reply reaches
 * `handler`, which on success saves the user locally and opens MainActivity.
 */
package com.mibelix.ibike.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.CityUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegDetailActivity extends BaseActivity{
	final String TAG = getClass().getName();
	/**
	 * Set as soon as the city picker is opened, even if nothing is chosen there. From then on the
	 * IP lookup result is ignored.
	 */
	boolean isCitySelected = false;
	ProgressDialog progressDlg = null;
	private ImageView portraitView = null;
	private TextView nicknameView = null;
	private TextView weightView = null;
	private TextView ageView = null;
	private TextView cityView = null;
	User user = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	final int CITY_REQUEST_CODE = 1000;
	
	Handler handler = new Handler() {
		// Receives the profile-update reply from UserService. msg.obj must be a JSON string with
		// "status" and "func"; a missing key or malformed text ends in the JSONException branch
		// with a network-error toast.
		@Override
		public void handleMessage(Message msg) {
			long timestamp = System.currentTimeMillis();
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if("ok".equals(status)) {
					// Only an updateUserProfile reply triggers navigation. An "ok" reply for any
					// other func just falls through to dismissing the dialog.
					if ("updateUserProfile".equals(func)) {
						UserManager userManager = new UserManager(getApplicationContext());
						userManager.update(user);
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						// CLEAR_TOP brings an existing MainActivity to the front and removes the
						// activities above it. finish() then drops this screen, so Back does not
						// return to registration.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				} else {
					Toast.makeText(NewRegDetailActivity.this, func + " 修改用户资料失败!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(NewRegDetailActivity.this, "网络异常!", Toast.LENGTH_LONG).show();
			}
			if(progressDlg!=null) {
				progressDlg.dismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_register_view);

		// View
		portraitView = (ImageView) findViewById(R.id.register_user_head);
		this.nicknameView = (TextView) findViewById(R.id.register_user_nickname);
		this.weightView = (TextView) findViewById(R.id.regitster_weight_value);
		this.ageView = (TextView) findViewById(R.id.regitster_age_value);
		this.cityView = (TextView) findViewById(R.id.regitster_city_value);

		// User Info
		UserService userService = new UserServiceImpl(this);
		
		user = userService.getCurrentUser();
		
		imageLoader.displayImage(user.getPortrait(), portraitView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));//设置默认avatar
		
		if ("0".equals(user.getGender())) {
		} else if ("1".equals(user.getGender())) {
		}
		this.nicknameView.setText(user.getNickname());
		// Written as plain integer text because the up/down handlers parse these views back with
		// Integer.valueOf.
		this.ageView.setText(user.getAge() + "");
		this.weightView.setText(user.getWeight() + "");

		// A city id of 1 or less is treated as unset and replaced with id 2 and its name; for
		// example, a user with cityId 0 is shown that default city.
		if(user.getCityId() <= 1) {
			user.setCityId(2);
			user.setCityName("北京");
		}
		this.cityView.setText(user.getCityName());

		// Started last, so the default city is already displayed. The lookup may replace it later
		// if the user has not opened the picker.
		getCityCodeByIp();
	}

	// 返回
	public void btnBack_click(View v) {
		finish();
	}

	// 完成
	public void btnComplete_click(View v) {
		// Sends every profile field, including unchanged ones, with the token under the key "ton".
		// The reply arrives asynchronously in handler.
		UserService userService = new UserServiceImpl(this);

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("nickname", user.getNickname()));
		parameterList.add(new RequestParameter("signature", user.getSignature()));
		parameterList.add(new RequestParameter("portrait", user.getPortrait()));
		parameterList.add(new RequestParameter("gender", user.getGender() + ""));
		parameterList.add(new RequestParameter("age", user.getAge() + ""));
		parameterList.add(new RequestParameter("weight", user.getWeight() + ""));
		parameterList.add(new RequestParameter("cityId", user.getCityId() + ""));
		userService.updateUserProfile(parameterList, handler);
	}

	// 城市切换
	public void btnCityChange_click(View v) {
		isCitySelected = true;
		Intent intent = new Intent();

		// 挑转到城市选择
		intent.setClass(this, RegCityActivity.class);
		startActivityForResult(intent, CITY_REQUEST_CODE);
	}

	// 选择男
	public void btnMale_click(View v) {
		user.setGender("0");
	}

	// 选择女
	public void btnFemale_click(View v) {
		user.setGender("1");
	}

	public void btnAgeUP_click(View v) {
		// The view text, not the user object, holds the current value; for example, "30" becomes
		// 31 in both the view and user.
		String strAge = this.ageView.getText().toString();
		int age = Integer.valueOf(strAge);
		age = age + 1;
		this.ageView.setText(age + "");
		user.setAge(age);
	}

	public void btnAgeDown_click(View v) {
		String strAge = this.ageView.getText().toString();
		int age = Integer.valueOf(strAge);
		age = age - 1;
		// Clamps at zero: from "0" the decrement gives -1, which is reset to 0.
		if (age <= 0) {
			age = 0;
		}
		this.ageView.setText(age + "");
		user.setAge(age);
	}

	public void btnWeightUp_click(View v) {
		String strWeight = this.weightView.getText().toString();
		int weight = Integer.valueOf(strWeight);
		weight = weight + 1;
		this.weightView.setText(weight + "");
		user.setWeight(weight);
	}

	public void btnWeightDown_click(View v) {
		String strWeight = this.weightView.getText().toString();
		int weight = Integer.valueOf(strWeight);
		weight = weight - 1;
		if (weight <= 0) {
			weight = 0;
		}
		this.weightView.setText(weight + "");
		user.setWeight(weight);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked. Only a returned Intent carrying a City in the "city"
		// extra updates the city, so a result with no Intent leaves it unchanged.
		if (CITY_REQUEST_CODE == requestCode) {
			if (data != null) {
				City city = (City) data.getSerializableExtra("city");
				setCity(city.getCode(), city.getName());
			}
		}
	}

	private void setCity(int cityCode, String cityName) {
		this.cityView.setText(cityName);
		user.setCityId(cityCode);
		user.setCityName(cityName);
	}

	private void getCityCodeByIp() {
		AsyncHttpClient myClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ak", "YOUR_BAIDU_AK");

		String url = "http://api.map.baidu.com/location/ip";

		// Runs asynchronously. On failure only the superclass handler runs, so the default or
		// picked city stays.
		myClient.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				super.onFailure(error, errorResponse);
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Reads content.address_detail.city from the reply; if any level is missing,
					// JSONException is thrown and only logged.
					String cityName = response.getJSONObject("content").getJSONObject("address_detail").getString("city");
					City city = CityUtil.findCityCodeByName(getApplicationContext(), cityName);
					Log.i(TAG, "cityName:" + city.getName() + ",cityCode:" + city.getCode());
					// Skipped once the user has opened the picker, so the manual choice wins
					// whenever the reply arrives.
					if (!isCitySelected) {
						setCity(city.getCode(), city.getName());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
