/*
 * Shows and edits the signed-in user's profile. The locally stored user fills the views first,
 * then a posted server fetch delivers a fresh copy through the handler into _user. The dialogs,
 * checkbox and sub-screen results write their edits into _user, and most of them refuse to act
 * until it has arrived. Save sends _user's fields to the server; on a success reply the handler
 * copies them into the local store and closes the screen. The isEdit flag drives the discard
 * prompt on back or cancel, and isNeedUpdate is handed back to the caller when the screen closes.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.main.RegCityActivity;
import com.mibelix.ibike.activity.route.AddressManagerNew;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most actions are tied to views by name through the layout's click handlers. The
 * View.OnClickListener callback has an empty body.
 */
public class PersonInfoSetActivity extends BaseActivity implements View.OnClickListener {
	ImageView set_imageView = null;
	EditText set_signature = null;
	EditText set_nicknameView = null;

	private TextView weightView = null;
	private TextView ageView = null;
	private TextView cityView = null;
	private EditText set_memView = null;
	/**
	 * Becomes true on any edit or sub-screen return and is cleared only by a successful save.
	 * While true, back and cancel ask the user before discarding.
	 */
	boolean isEdit = false;
	/**
	 * Put into the result intent by exitSet. It becomes true after a portrait upload or a
	 * successful save.
	 */
	boolean isNeedUpdate = false;
	private TextView phoneView = null;
	private TextView emailView = null;
	private ImageView phoneNext = null;
	private ImageView emailNext = null;
	private RelativeLayout phoneLayout = null;
	private RelativeLayout emailLayout = null;
	private RelativeLayout changePswLayout = null;

	public ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Request codes that let onActivityResult tell the sub-screens apart. The picture picker uses
	 * 0.
	 */
	final int CITY_REQUEST_CODE = 1000;
	final int ADDRESS_REQUEST_CODE = 999;
	final int PHONE_REQUEST_CODE = 998;
	final int EMAIL_REQUEST_CODE = 997;
	/**
	 * The server copy of the profile and the target of every edit. It stays null until the
	 * getUserInfo reply arrives, and edit handlers show a network error while it is null.
	 */
	User _user = null;

	/**
	 * Where the picture screen is expected to leave the chosen image. onActivityResult uploads it
	 * only if the file exists.
	 */
	private final String SDCARD_UPLOAD_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
			+ "portrait_tmp.jpg";
	private CheckBox gender_rb;

	/**
	 * Refreshes the text fields from a server user. The gender checkbox, signature and portrait
	 * are left as initView set them.
	 */
	private void updateView(User user) {
		if (user != null) {
			set_nicknameView.setText(user.getNickname() + "");
			ageView.setText(user.getAge() + "");
			weightView.setText(user.getWeight() + "");
			cityView.setText(user.getCityName());
			set_memView.setText(user.getMem());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion_info_set);
		initView();

	}

	/**
	 * Fills the views from the local user, with phone and email replaced by the values kept in
	 * ShareUtils, then schedules the server fetch. Gender "0" checks the box and "1" clears it;
	 * any other value leaves the layout default.
	 */
	private void initView() {
		UserManager userManger = new UserManager(getApplicationContext());
		User user = userManger.getCurrentUser();
		user.setPhone(ShareUtils.getPhoneNum(this));
		user.setEmail(ShareUtils.getEmailNum(this));
		String portraitSet = user.getPortrait();
		String nickname = user.getNickname();
		String gender = user.getGender();
		String signature = user.getSignature();
		String mem = user.getMem();
		int age = user.getAge();
		weightView = (TextView) findViewById(R.id.person_set_weight_value);
		ageView = (TextView) findViewById(R.id.person_set_age_value);
		cityView = (TextView) findViewById(R.id.person_set_city_value);
		gender_rb = (CheckBox) findViewById(R.id.person_info_set_gender_cb);
		set_signature = (EditText) findViewById(R.id.set_signature);
		set_signature.setText(signature);
		set_imageView = (ImageView) findViewById(R.id.headview_set);
		set_memView = (EditText) findViewById(R.id.person_set_mem_value);
		updatePortraitSetView(portraitSet);
		set_nicknameView = (EditText) findViewById(R.id.user_nickname);
		phoneView = (TextView) findViewById(R.id.person_set_phone_value);
		emailView = (TextView) findViewById(R.id.person_set_email_value);
		phoneNext = (ImageView) findViewById(R.id.person_set_phone_set);
		emailNext = (ImageView) findViewById(R.id.person_set_email_set);
		phoneLayout = (RelativeLayout) findViewById(R.id.person_set_phone_layout);
		emailLayout = (RelativeLayout) findViewById(R.id.person_set_email_layout);
		changePswLayout = (RelativeLayout) findViewById(R.id.change_psw_layout);

		if ("0".equals(gender)) {
			gender_rb.setChecked(true);
		} else if ("1".equals(user.getGender())) {
			gender_rb.setChecked(false);
		}
		// Registered after the initial setChecked, so loading the stored gender does not mark the
		// screen as edited.
		gender_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// A toggle made before the server user arrives flips the box but changes nothing
				// in _user.
				if (_user == null) {
					return;
				}
				if (arg1) {
					isEdit = true;
					_user.setGender("0");

				} else {
					isEdit = true;
					_user.setGender("1");
				}
			}
		});
		set_nicknameView.setText(nickname);
		ageView.setText(age + "");
		weightView.setText(user.getWeight() + "");
		cityView.setText(user.getCityName());
		set_memView.setText(mem);

		// A bound phone locks its row and hides the arrow. The literal string "null" counts as no
		// phone.
		if (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone())) {
			phoneLayout.setClickable(false);
			phoneNext.setVisibility(View.GONE);
			phoneView.setText(user.getPhone());
		}
		// The email row is locked only when the address contains "@" and the reset flag is "N".
		if (user.getEmail() != null && user.getEmail().contains("@") && "N".equals(ShareUtils.getUserReset(this))) {
			emailLayout.setClickable(false);
			emailView.setText(user.getEmail());
			emailNext.setVisibility(View.GONE);
		}
		if (hasPsw()) {
			changePswLayout.setVisibility(View.VISIBLE);
		} else {
			changePswLayout.setVisibility(View.GONE);
		}
		// Posted so the fetch starts after onCreate returns. Passing true means the service
		// receives false as its second argument.
		handler.post(new Runnable() {
			@Override
			public void run() {
				getUserInfoNetwork(true);
			}
		});
	}

	private void updatePortraitSetView(String portrait) {
		if (set_imageView == null) {
			set_imageView = (ImageView) findViewById(R.id.headview_set);
		}

		// Shows R.drawable.avatar when the portrait cannot be shown.
		mImageLoader.displayImage(portrait, set_imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));

	}

	/**
	 * Opens an input dialog for weight. The value is accepted only if it is all digits, at most 10
	 * characters long (so parseLong cannot overflow) and between 0 and 120. For example, "75" is
	 * accepted, while "130", "7.5" and "-5" get the error toast.
	 */
	public void setWeight(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
		final TextView title = (TextView) view.findViewById(R.id.person_set_dialog_title);
		final TextView cancle = (TextView) view.findViewById(R.id.person_set_dialog_cancle);
		final TextView ok = (TextView) view.findViewById(R.id.person_set_dialog_ok);
		final EditText edit = (EditText) view.findViewById(R.id.person_set_dialog_edit);
		title.setText("请输入您的体重");
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (weightDialog != null) {
					InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					weightDialog.dismiss();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String weight = edit.getText().toString().trim();
				if (weight.isEmpty()) {
					Toast.makeText(PersonInfoSetActivity.this, "请输入体重！", Toast.LENGTH_SHORT).show();
				} else if (_user == null) {
					Toast.makeText(PersonInfoSetActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				} else if (NumberUtils.isDigits(weight) && weight.length() <= 10 && Long.parseLong(weight)>=0 && Long.parseLong(weight)<=120) {
					InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					isEdit = true;
					weightView.setText("" + weight );
					// parseInt is safe here because the checks above cap the value at 120.
					_user.setWeight(Integer.parseInt(weight));
					if (weightDialog != null) {
						weightDialog.dismiss();
					}
				} else {
					Toast.makeText(PersonInfoSetActivity.this, "请输入正确的体重！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setView(view);
		// Kept in a field so the button listeners can dismiss it. Each call replaces the previous
		// reference.
		weightDialog = builder.create();
		weightDialog.show();
		edit.requestFocus();
		// The keyboard request is deferred 500 ms so it comes after the dialog is shown and the
		// field has focus.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(edit, 0);
			}
		}, 500);
	}

	AlertDialog weightDialog, ageDialog;

	/**
	 * Same flow as setWeight, but the accepted range is 0 to 99. For example, "35" is accepted and
	 * "100" is rejected.
	 */
	public void setAge(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
		final TextView title = (TextView) view.findViewById(R.id.person_set_dialog_title);
		final TextView cancle = (TextView) view.findViewById(R.id.person_set_dialog_cancle);
		final TextView ok = (TextView) view.findViewById(R.id.person_set_dialog_ok);
		final EditText edit = (EditText) view.findViewById(R.id.person_set_dialog_edit);
		title.setText("请输入您的年龄");
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ageDialog != null) {
					InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					ageDialog.dismiss();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String age = edit.getText().toString().trim();
				if (age.isEmpty()) {
					Toast.makeText(PersonInfoSetActivity.this, "请输入年龄！", Toast.LENGTH_SHORT).show();
				} else if (_user == null) {
					Toast.makeText(PersonInfoSetActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				} else if (NumberUtils.isDigits(age) && age.length() <= 10 && Long.parseLong(age)>=0 && Long.parseLong(age)<=99) {
					InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					isEdit = true;
					ageView.setText("" + age);
					_user.setAge(Integer.parseInt(age));
					if (ageDialog != null) {
						ageDialog.dismiss();
					}
				} else {
					Toast.makeText(PersonInfoSetActivity.this, "请输入正确的年龄！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setView(view);
		ageDialog = builder.create();
		ageDialog.show();
		edit.requestFocus();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit, 0);
			}
		}, 500);
		
	}

	
	/**
	 * Asks for the user's own details by sending their token and their own account id as friendId.
	 * The reply reaches the handler with func "getUserInfo". The parameter shadows the field of
	 * the same name.
	 */
	public void getUserInfoNetwork(boolean isNeedUpdate) {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user= userService.getCurrentUser();
		String token = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", token));
		parameterList.add(new RequestParameter("friendId", user.getAccountid() + ""));
		userService.getUserInfoDetail(parameterList, !isNeedUpdate, true, handler);
	}
	
	/**
	 * Hides the keyboard using the clicked view's window token, then validates and sends the
	 * profile.
	 */
	public void Save(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		updateUserProfile();
	}

	/**
	 * Closes at once when nothing changed; otherwise asks for confirmation first.
	 */
	public void cancelSetClick(View v) {
		if (isEdit) {
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("放弃已修改的资料吗?")
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitSet();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			exitSet();
		}
	}

	/**
	 * Always returns RESULT_OK, so the caller reads isNeedUpdate to learn whether the profile
	 * changed.
	 */
	private void exitSet() {
		Intent intent = new Intent();
		intent.putExtra("isNeedUpdate", isNeedUpdate);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Request code 0 is handled as a portrait upload in onActivityResult.
	 */
	public void UploadImage(View v) {
		Intent intent = new Intent(this, GetPicActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Any return marks the screen as edited, even a cancelled city pick. The address branch puts
	 * the previous value back.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isEdit) {
			;
		}
		boolean wasEdit = isEdit;
		isEdit = true;
		if (requestCode == 0) {
			try {
				// Nothing is uploaded unless the picker returned data and the temporary file
				// exists.
				if (null != data && data.getData() != null) {
					File file = new File(SDCARD_UPLOAD_JPG);
					if (file.exists()) {

						UserService userService = new UserServiceImpl(getApplicationContext());
						User user = userService.getCurrentUser();
						String ton = user.getToken();
						AsyncHttpClient myClient = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						try {
							// Sent as the multipart field "Image". If the file cannot be read, a
							// toast is shown and no request is made.
							params.put("Image", file);

						} catch (FileNotFoundException e) {
							Toast.makeText(this, "文件错误!", Toast.LENGTH_SHORT).show();
							return;
						}
						SVProgressHUD.showWithStatus(this, "正在上传图片...");
						// The token travels in the query string. Both callbacks dismiss the
						// progress overlay before showing a toast.
						myClient.post("https://client.example/bk_uploadPortrait?ton=" + ton, params,
								new JsonHttpResponseHandler() {
									@Override
									public void onFailure(String responseBody, Throwable error) {
										if (SVProgressHUD.isShowing(PersonInfoSetActivity.this)) {
											SVProgressHUD.dismiss(PersonInfoSetActivity.this);
										}
										Toast.makeText(PersonInfoSetActivity.this, "上传失败，稍候尝试!",
												Toast.LENGTH_SHORT).show();
										super.onFailure(responseBody, error);
									}

									@Override
									public void onSuccess(JSONObject response) {
										if (SVProgressHUD.isShowing(PersonInfoSetActivity.this)) {
											SVProgressHUD.dismiss(PersonInfoSetActivity.this);
										}
										try {
											String isok = response.getString("status");
											String func = response.getString("func");
											// Only a reply with status "ok" and func
											// "uploadPortrait" is applied; any other reply gives
											// no feedback. The new path is stored in _user, so the
											// next save sends it, and the static flag tells
											// RidingFragment to reload.
											if ("ok".equals(isok) && "uploadPortrait".equals(func)) {
												String imagePath = response.getString("imagePath");
												_user.setPortrait(imagePath);
												updatePortraitSetView(imagePath);
												isNeedUpdate = true;
												RidingFragment.isUserInfoNeedUpdate =true;
												Toast.makeText(PersonInfoSetActivity.this, "上传头像成功!",
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											Toast.makeText(PersonInfoSetActivity.this, "上传失败，服务器错误!",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
					}
				}
			} catch (Exception e) {
			}
		} else if (CITY_REQUEST_CODE == requestCode) {
			// RegCityActivity returns a Serializable City under "city". Its code becomes cityId
			// and its name becomes cityName.
			if (data != null && _user != null) {
				City city = (City) data.getSerializableExtra("city");
				cityView.setText(city.getName());
				_user.setCityId(city.getCode());
				_user.setCityName(city.getName());
			}
		} else if (PHONE_REQUEST_CODE == requestCode) {
			// The bind screen is expected to store the number in ShareUtils, which is read again
			// here. Binding can change hasPsw, so the password row is recomputed whatever the
			// result.
			if (resultCode == RESULT_OK && !StringUtil.isEmpty(ShareUtils.getPhoneNum(this))) {
				phoneView.setText(ShareUtils.getPhoneNum(this));
				phoneNext.setVisibility(View.GONE);
				phoneLayout.setClickable(false);
			}
			if (hasPsw()) {
				changePswLayout.setVisibility(View.VISIBLE);
			} else {
				changePswLayout.setVisibility(View.GONE);
			}
		} else if (EMAIL_REQUEST_CODE == requestCode) {
			// Same as the phone branch, but for the email kept in ShareUtils.
			if (resultCode == RESULT_OK && !StringUtil.isEmpty(ShareUtils.getEmailNum(this))) {
				emailView.setText(ShareUtils.getEmailNum(this));
				emailNext.setVisibility(View.GONE);
				emailLayout.setClickable(false);
			}
			if (hasPsw()) {
				changePswLayout.setVisibility(View.VISIBLE);
			} else {
				changePswLayout.setVisibility(View.GONE);
			}
		}else if(ADDRESS_REQUEST_CODE == requestCode){
			// The address screen does not touch the profile, so the earlier edit state is
			// restored.
			isEdit = wasEdit;
		}
	}

	/**
	 * Receives service replies whose obj is a JSON string. A null obj means the request failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Object ret = (Object) msg.obj;
			if (ret == null) {
				Toast.makeText(PersonInfoSetActivity.this, R.string.net_connect_error,
						Toast.LENGTH_SHORT).show();

			} else {
				String reg = (String) ret;
				try {
					JSONObject json = new JSONObject(reg);

					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						// The fetched user replaces _user. Edits made before this point to the
						// dialogs' views are overwritten by updateView.
						if ("getUserInfo".equals(func)) {
							JSONObject userInfo = json.getJSONObject("userInfo");
							User user = new User(userInfo);
							_user = user;
							updateView(_user);
						} else if ("updateUserProfile".equals(func)) {
							UserManager userManager = new UserManager(getApplicationContext());
							User _dbUser = userManager.getCurrentUser();
							_dbUser.setNickname(_user.getNickname());
							_dbUser.setSignature(_user.getSignature());
							_dbUser.setPortrait(_user.getPortrait());
							_dbUser.setGender(_user.getGender());
							_dbUser.setAge(_user.getAge());
							_dbUser.setWeight(_user.getWeight());
							_dbUser.setCityId(_user.getCityId());
							_dbUser.setCityName(_user.getCityName());
							userManager.update(_dbUser);
							isEdit = false;
							isNeedUpdate = true;
							Toast.makeText(PersonInfoSetActivity.this, "修改成功!", Toast.LENGTH_LONG).show();
							RidingFragment.isUserInfoNeedUpdate =true;
							exitSet();
						}
					} else {
						// A failed fetch shows no message; only a failed save does.
						if ("updateUserProfile".equals(func)) {
							Toast.makeText(PersonInfoSetActivity.this, "修改失败，请重试！", Toast.LENGTH_SHORT)
									.show();
						}

					}
				} catch (Exception e) {
					// Any JSON parse or missing-key error is reported as a network error.
					Toast.makeText(PersonInfoSetActivity.this, R.string.net_connect_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * Needs a non-empty trimmed nickname and a loaded _user. Only the three text fields are copied
	 * here, because gender, age, weight, city and portrait were already written into _user when
	 * they were edited. Numbers are sent as strings, and the reply goes to the handler as func
	 * "updateUserProfile".
	 */
	private void updateUserProfile() {
		if(set_nicknameView.getText().toString().trim().isEmpty()){
			Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_LONG).show();
		}else if (_user == null) {
			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
		}else{
			_user.setNickname(set_nicknameView.getText().toString().trim());
			_user.setSignature(set_signature.getText().toString().trim());
			_user.setMem(set_memView.getText().toString().trim());
			if (_user.getNickname() == null || _user.getNickname().isEmpty()) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
			} else {
				UserService userService = new UserServiceImpl(getApplicationContext());
				User user = userService.getCurrentUser();
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton", user.getToken()));
				parameterList.add(new RequestParameter("nickname", _user.getNickname()));
				parameterList.add(new RequestParameter("portrait", _user.getPortrait()));
				parameterList.add(new RequestParameter("signature", _user.getSignature()));
				parameterList.add(new RequestParameter("gender", _user.getGender()));
				parameterList.add(new RequestParameter("age", _user.getAge() + ""));
				parameterList.add(new RequestParameter("weight", _user.getWeight() + ""));
				parameterList.add(new RequestParameter("cityId", _user.getCityId() + ""));
				parameterList.add(new RequestParameter("mem", _user.getMem() + ""));
				userService.updateUserProfile(parameterList, handler);
			}
		}
	}
	
	/**
	 * Reports a password as present when a phone is bound or the reset flag is "N". For example,
	 * no phone with the flag "Y" gives false and hides the change-password row.
	 */
	public boolean hasPsw(){
		boolean hasPsw = false;
		UserManager userManager = new UserManager(this);
		User user = userManager.getCurrentUser();
		user.setPhone(ShareUtils.getPhoneNum(this));
		user.setEmail(ShareUtils.getEmailNum(this));
		if ((user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone()))||"N".equals(ShareUtils.getUserReset(this))) {
			hasPsw = true;
		}
		return hasPsw;
	}

	/**
	 * Back is always consumed, with the same confirm-or-exit logic as cancelSetClick. Other keys
	 * return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isEdit) {
				new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("放弃已修改的资料吗?")
						.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitSet();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else {
				exitSet();
			}

			return true;
		}

		return false;
	}

	public void btnCityChangeClick(View v){
		Intent intent = new Intent();
		intent.setClass(this, RegCityActivity.class);
		startActivityForResult(intent, CITY_REQUEST_CODE);
	}
	
	/**
	 * The extras tell AddressManagerNew which data is needed and which screen opened it. Its
	 * result only restores isEdit.
	 */
	public void btnAddressChangeClick(View v){
		Intent intent = new Intent(this,AddressManagerNew.class);
		intent.putExtra("needInfo", "address");
		intent.putExtra("activity", "personActivity");
		startActivityForResult(intent, ADDRESS_REQUEST_CODE);
	}
	
	/**
	 * Passes hasPsw so the bind screen can tell whether a password already exists.
	 */
	public void btnPhoneChangeClick(View v){
		Intent intent=new Intent(this,BindPhoneActivity.class);
		intent.putExtra("hasPsw", hasPsw());
		startActivityForResult(intent, PHONE_REQUEST_CODE);
	}
	
	/**
	 * Same as the phone binding, but opens the email bind screen with EMAIL_REQUEST_CODE.
	 */
	public void btnEmailChangeClick(View v){
		Intent intent=new Intent(this,BindEmailActivity.class);
		intent.putExtra("hasPsw", hasPsw());
		startActivityForResult(intent, EMAIL_REQUEST_CODE);
	}

	/**
	 * Started without a request code, so returning from it does not reach onActivityResult.
	 */
	public void btnPasswordChangeClick(View v){
		Intent intent=new Intent(this,ChangePswActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
