/*
 * Provides a form for adding a new contact address or editing an existing one: name, mobile,
 * landline, region, street, ID type and number, and postcode. initParam reads the intent extras
 * first. These decide add or edit mode, which fields carry required-field stars, and where the
 * screen goes after saving. initView then builds the form and fills it from a passed
 * ContactAddress. The region comes back from a separate picker through onNewIntent. saveAddress
 * and deleteAddress send requests through RecommendRouteService. Replies arrive as JSON strings on
 * MyHandler, and handleJson dispatches them on their "func" key.
 */
package com.mibelix.ibike.module.mall;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.module.route.ProvinceSelectActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity {


	private static final String TAG = AddNewAddressActivity.class.getSimpleName();
	
	/**
	 * Each onNewIntent call overwrites all three fields, with null for any extra the intent lacks.
	 */
	private String provinceName = null;
	private String cityName = null;
	private String countyName = null;
	
	private BikeTopBar topBar;
	private TextView distractTextView;
	private TextView identifyTextView;
	private EditText identifyNoEditText;
	private EditText contactPostCode;
	private EditText nameEditText;
	private EditText mobilePhoneEditText;
	private EditText fixedPhoneEditText;
	private EditText streetEditText;
	private Button addressDeleteBtn;
	private ImageView id_star;
	private ImageView district_star;
	private ImageView street_star;
	/**
	 * Holds the activity only through a weak reference, so a reply that arrives after the screen
	 * is gone is dropped.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private PopupWindow pop = null;
	private ContactAddress ca = null;
	/**
	 * Stays -1 until initParam reads the "type" extra, which defaults to TYPE_ADD when absent.
	 */
	private int type = -1;
	
	public static final int TYPE_ADD = 0;
	public static final int TYPE_EDIT =1;
	
	/**
	 * Sent as contactIdentificationType and decides whether isIDcardNo checks the number format at
	 * all.
	 */
	private int identifyType=0;//0:身份证,1:护照
	/**
	 * Records the id whose deletion was confirmed. handleJson compares it with the stored first
	 * address choice on success and resets it to 0 when the server's ret is not "0".
	 */
	private long deleteAddressId=0;
	private AlertDialog dialog;
	/**
	 * Tested by substring with contains. "ID" makes the ID number required and validated.
	 * "address" only shows stars, because saveAddress requires region and street either way.
	 */
	private String needInfo;
	/**
	 * When true, the delete button is hidden, and a successful save forwards ca to the order
	 * confirmation screen.
	 */
	boolean needId = false;
	boolean fromOrderInfo = false;
	
	@Override
	protected void initParam() {
		// ca is read only in edit mode, so in add mode the form starts empty even if a
		// ContactAddress extra was passed.
		type = getIntent().getIntExtra("type", TYPE_ADD);
		if(type == TYPE_EDIT) {
			ca = (ContactAddress)getIntent().getSerializableExtra("ContactAddress");
		}
		needInfo = getIntent().getStringExtra("needInfo");
		needId = getIntent().getBooleanExtra("needId", false);
		fromOrderInfo = getIntent().getBooleanExtra("fromOrderConfirm", false);
		LogUtil.d(TAG, "编辑地址时需要的必备信息时：======="+needInfo);
		super.initParam();
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		topBar = (BikeTopBar)findViewById(R.id.bike_top_bar);
		distractTextView = (TextView)findViewById(R.id.add_newaddress_distractTextView);
		identifyTextView = (TextView)findViewById(R.id.add_newaddress_identify);
		identifyNoEditText = (EditText)findViewById(R.id.add_newaddress_idcodeEdittext);
		contactPostCode = (EditText)findViewById(R.id.add_contact_post_code);
		nameEditText = (EditText)findViewById(R.id.add_newaddress_nameEdittext);
		mobilePhoneEditText = (EditText)findViewById(R.id.add_newaddress_mobilephoneEdittext);
		fixedPhoneEditText = (EditText)findViewById(R.id.add_newaddress_fixedphoneEdittext);
		streetEditText = (EditText)findViewById(R.id.add_newaddress_streetEdittext);
		addressDeleteBtn = (Button)findViewById(R.id.add_newaddress_delete);
		if(type == TYPE_EDIT){
			addressDeleteBtn.setVisibility(View.VISIBLE);
		}else{
			addressDeleteBtn.setVisibility(View.GONE);
		}
		// needId overrides the edit-mode visibility set just above.
		if(needId){
			addressDeleteBtn.setVisibility(View.GONE);
		}
		addressDeleteBtn.setOnClickListener(v->{
			// ca is null in add mode, so a click does nothing there.
			if(ca != null){
				showDeleteDialog(ca.getContactInfoId());
			}
		});
		if(ca != null){
			nameEditText.setText(ca.getContactName());
			mobilePhoneEditText.setText(ca.getContactMobile());
			fixedPhoneEditText.setText(ca.getContactPhone());
			distractTextView.setText(ca.getContactAddressCity());
			streetEditText.setText(ca.getContactAddressDetail());
			identifyNoEditText.setText(ca.getContactIdentificationCode());
			contactPostCode.setText(ca.getContactPostcode());
			// Only the values 0 and 1 change the label. identifyType is switched to 1 for a
			// passport so that saving skips the format check, and for 0 it keeps its default.
			if (ca.getContactIdentificationType()==0){
				identifyTextView.setText("身份证");
			}else if (ca.getContactIdentificationType()==1){
				identifyTextView.setText("护照");
				identifyType=1;
			}
		}
		
		 
		
		id_star = (ImageView)findViewById(R.id.add_newaddress_idcode_star);
		
		district_star = (ImageView)findViewById(R.id.add_newaddress_district_star);
		street_star = (ImageView)findViewById(R.id.add_newaddress_street_star);
		// Any needInfo that includes "ID", such as "ID,address", shows the ID star.
		if(needInfo.contains("ID")){			
			id_star.setVisibility(View.VISIBLE);
		}else{
			id_star.setVisibility(View.INVISIBLE);
		}
		if(needInfo.contains("address")){			
			district_star.setVisibility(View.VISIBLE);
			street_star.setVisibility(View.VISIBLE);
		}else{
			district_star.setVisibility(View.INVISIBLE);
			street_star.setVisibility(View.INVISIBLE);
		}
		// Any type other than the two constants leaves the layout's default title.
		if(type == TYPE_ADD) {
			topBar.setCenterText("添加地址");
		}else if(type == TYPE_EDIT) {
			topBar.setCenterText("编辑地址");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Builds a fresh popup on every start, replacing the previous pop.
		initPopupWindow();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.add_newaddress;
	}
	
	/**
	 * The chosen region is not returned as an activity result. It is read from the intent
	 * delivered to onNewIntent.
	 */
	public void selectDistract(View v){
		Intent it = new Intent(AddNewAddressActivity.this,ProvinceSelectActivity.class);
		startActivity(it);
	}
	
	public void BackClick(View v){
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i(TAG, "onNewIntent");
		if(intent != null){
			provinceName = intent.getStringExtra("provinceName");
			cityName = intent.getStringExtra("cityName");
			countyName = intent.getStringExtra("countyName");
			LogUtil.i(TAG, "provinceName="+provinceName+",cityName="+cityName+",countyName="+countyName);
		}
		// Worked example: province P, city C, county C gives "P  C" (two spaces), while county D
		// gives "P  C  D". If any needed part is null, the label keeps its previous text. A null
		// city falls into the else branch and fails its null check.
		if (cityName != null && cityName.equals(countyName)){
			if(provinceName != null && cityName != null ) {
				distractTextView.setText(provinceName+"  "+cityName);
			}
		}else {
			if(provinceName != null && cityName != null && countyName != null) {
				distractTextView.setText(provinceName+"  "+cityName+"  "+countyName);
			}
		}

	}
	
	/**
	 * The item index which lines up with identifyTypes, so 0 means ID card and 1 means passport.
	 * Each choice updates the hint, identifyType and the label together.
	 */
	public void selectIdentifyType(View v){
		AlertDialog.Builder builder=new AlertDialog.Builder(AddNewAddressActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择证件");
		final String[] identifyTypes=new String[]{"身份证","护照"};
		builder.setItems(identifyTypes, (dialogInterface, which) -> {
            if(which==0){
                identifyNoEditText.setHint("身份证号");
                identifyType=0;
            }else if (which==1){
                identifyNoEditText.setHint("护照号");
                identifyType=1;
            }
            identifyTextView.setText(identifyTypes[which]);
        });
		builder.show();
	}
	
	/**
	 * Each option works like the dialog choice: its trimmed text becomes the type label, the popup
	 * closes, and the hint and identifyType are set to match.
	 */
	private void initPopupWindow() {
		View customView = LayoutInflater.from(AddNewAddressActivity.this).inflate(R.layout.pop_identify_type, null);
		TextView idCardTextView = (TextView)customView.findViewById(R.id.pop_identify_type_idcard);
		TextView passportTextView = (TextView)customView.findViewById(R.id.pop_identify_type_passport);
		idCardTextView.setOnClickListener(v->{
            identifyTextView.setText(idCardTextView.getText().toString().trim());
            closePopupWindow();
            identifyNoEditText.setHint("身份证号");
            identifyType=0;
        });
    	passportTextView.setOnClickListener(v->{
            identifyTextView.setText(passportTextView.getText().toString().trim());
            closePopupWindow();
            identifyNoEditText.setHint("护照号");
            identifyType=1;
        });
		// The last argument makes the popup focusable, so it takes input ahead of the activity
		// until dismissed.
		pop = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_bg_bottom));
	}
	
	private void closePopupWindow() {
		if(pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows a toast and returns before any
	 * request is sent.
	 */
	public void saveAddress(View v){
		String name = nameEditText.getText().toString().trim();
		String mobile = mobilePhoneEditText.getText().toString().trim();
		String fixePhone = fixedPhoneEditText.getText().toString().trim();
		String district = distractTextView.getText().toString().trim();
		String street = streetEditText.getText().toString().trim();
		String identifyNo = identifyNoEditText.getText().toString().trim();
		String postCode = contactPostCode.getText().toString().trim();
		LogUtil.i("TAG", "street="+street);
 		if (TextUtils.isEmpty(name)){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mobile)){
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Accepts exactly 11 characters: a leading '1', any digit, then nine more digits. A
		// 10-digit entry fails.
		if (!isMobileNO(mobile)){
			Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(district)){
			Toast.makeText(this, "地区信息不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// "请选择" ("please select") is the region label's placeholder, so it counts as no region
		// chosen.
		if("请选择".equals(district)) {
			Toast.makeText(this, "地区信息不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(street)){
			Toast.makeText(this, "街道信息不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// Without "ID" in needInfo, the number is sent exactly as typed, even if it is empty.
		if(needInfo.contains("ID")){
			if (TextUtils.isEmpty(identifyNo)){
				Toast.makeText(this, "证件号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isIDcardNo(identifyNo)&&needInfo.contains("ID")){
				Toast.makeText(this, "证件号不正确", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The progress dialog stays up until handleJson or MyHandler removes it.
		MyProgressDialog.showPD(AddNewAddressActivity.this);
		RecommendRouteService api = new RecommendRouteService(AddNewAddressActivity.this, mHandler);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", api.getToken()+""));
		params.add(new RequestParameter("contactName", name));
		params.add(new RequestParameter("contactMobile", mobile));
		params.add(new RequestParameter("contactAddressCity", district));
		params.add(new RequestParameter("contactAddressDetail", street));
		params.add(new RequestParameter("contactIdentificationType", identifyType+""));
		params.add(new RequestParameter("contactIdentificationCode", identifyNo));
		params.add(new RequestParameter("contactPhone", fixePhone));
		params.add(new RequestParameter("contactPostcode",postCode));
		// An update needs edit mode, a loaded ca and a positive id. Otherwise a new record is
		// added, so an edited record with id 0 is sent as an add.
		if(type == TYPE_EDIT && ca != null && ca.getContactInfoId() > 0) {
			params.add(new RequestParameter("contactInfoId", ca.getContactInfoId()+""));
			api.updateContactInfo(params);
		}else {
			api.addContactInfo(params);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	/**
	 * Static, so pending messages do not hold the activity strongly. A null msg.obj is treated as
	 * a failed request: the dialog is closed and a service-error toast is shown.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<AddNewAddressActivity> mWf;
		
		public MyHandler(AddNewAddressActivity activity) {
			mWf = new WeakReference<AddNewAddressActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddNewAddressActivity mActivity = mWf.get();
			// Ignores replies once the activity is collected or finishing, which keeps it from
			// touching views of a closed screen.
			if(mActivity == null || mActivity.isFinishing()){
				return;
			}
			String msgStr = (String) msg.obj;
			if(msgStr == null) {
				MyProgressDialog.removePD();
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
			}else {
				mActivity.handleJson(msgStr);
			}
		}
	}

	/**
	 * Expects "status" and "func" keys. A missing key throws JSONException, which is printed and
	 * closes the progress dialog; any status other than "ok" closes it and shows the service
	 * error toast.
	 */
	private void handleJson(String msgStr) {
		try {
			JSONObject json = new JSONObject(msgStr);
			String status = json.getString("status");
			String func = json.getString("func");
			if("ok".equals(status)) {
				// Waits 300 ms on the handler's thread before closing the progress dialog. An
				// interrupt goes to the InterruptedException branch, which also closes the dialog.
				Thread.sleep(300);
				MyProgressDialog.removePD();
				if("updateContactInfo".equals(func)) {
					Toast.makeText(AddNewAddressActivity.this, "资料已保存", Toast.LENGTH_SHORT).show();
				}else if("addContactInfo".equals(func)) {
					Toast.makeText(AddNewAddressActivity.this, "资料已保存", Toast.LENGTH_SHORT).show();
				}else if("deleteContactInfo".equals(func)) {
					// A ret of "0" means the delete succeeded. In that case the address list is
					// flagged for refresh, the stored first choice is cleared if it was this id,
					// and the screen closes.
					if ("0".equals(json.getString("ret"))){
						AddressManagerNew.toUpdate = true;
						if(ShareUtils.getFirstAddressChoice(getApplicationContext()) == deleteAddressId) {
							ShareUtils.removeFirstAddressChoice(getApplicationContext());
						}
						finish();
					}else{
						deleteAddressId = 0;
					}
				}
				// Add and update replies share the navigation below. Only the edited ID number is
				// copied into ca before it is forwarded.
				if("addContactInfo".equals(func) || "updateContactInfo".equals(func)) {
					if (needId && ca != null){
						String identifyNo = identifyNoEditText.getText().toString().trim();
						ca.setContactIdentificationCode(identifyNo);
						Intent intent = new Intent(this, MallOrderConfirmActivity.class);
						intent.putExtra("ContactAddress", ca);
						startActivity(intent);
					}else{
						if (fromOrderInfo) {
							// Reads the saved record from the reply's "contactInfo" object. If
							// that key is missing, JSONException is thrown and caught below. In
							// this branch and the needId branch the activity is not finished.
							ContactAddress contactAddress = ContactAddress.jsonToContactAddress(json.getJSONObject("contactInfo"));
							Intent intent = new Intent(this, MallOrderConfirmActivity.class);
							intent.putExtra("ContactAddress", contactAddress);
							startActivity(intent);
						} else {
							// Asks the address list to reload once it is shown again.
							AddressManagerNew.toUpdate = true;
							finish();
						}
					}
				}
			} else {
				MyProgressDialog.removePD();
				Toast.makeText(AddNewAddressActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			MyProgressDialog.removePD();
			e.printStackTrace();
		} catch (InterruptedException e) {
			MyProgressDialog.removePD();
			e.printStackTrace();
		}
	}
	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
		return mobiles.matches("[1][1234567890]\\d{9}");
	}
	
	/**
	 * 电话号码验证
	 *
	 * @param  str
	 * @return 验证通过返回true
	 */
	public boolean isFixedMobile(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Format: an optional area code ('0' plus 2–3 digits) followed by the literal "/-", then a
		// local part of 7–8 digits starting 2–9, then an optional "/-" and a 1–4 digit extension.
		return str.matches("^(0[0-9]{2,3}/-)?([2-9][0-9]{6,7})+(/-[0-9]{1,4})?$");
	}
	
	/**
	 * 身份证号验证
	 *
	 * @param  str
	 * @return 验证通过返回true
	 */
	public boolean isIDcardNo(String str) {
		// Passports always pass. An ID card needs 15 or 18 characters: 14 or 17 digits plus one
		// final letter or digit. Any other type value fails.
		if (identifyType==1){
			return true;
		}else if (identifyType==0){
			if(TextUtils.isEmpty(str)){
				return false;
			}else{
				return str.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
			}
		}
		return false;
	}
	
	 /**
	  * Keeps the created dialog in the dialog field so that either button can dismiss it.
	  */
	 private void showDeleteDialog(final long contactInfoId) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(AddNewAddressActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		    builder.setTitle("提示")
		    	.setMessage("确定要删除该地址信息吗？")
		           .setPositiveButton("确定", (dialogInterface, i) -> {
                       // The id is recorded right after the request is sent. The reply is posted
                       // to the handler, so it is handled only after this click callback returns,
                       // and the id is already set by then.
                       deleteAddress(contactInfoId);
                       deleteAddressId = contactInfoId;
                       if(dialog != null) {
                           dialog.dismiss();
                       }
                   })
		    	.setNegativeButton("取消", (dialogInterface, i) -> {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                });
		    dialog = builder.create();
		    dialog.show();
		}
	 
	 private void deleteAddress(final long contactInfoId){
		 MyProgressDialog.showPD(AddNewAddressActivity.this);
		// Uses the application context here, while saveAddress passes the activity itself.
		RecommendRouteService api = new RecommendRouteService(getApplicationContext(), mHandler);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The token goes first, as in saveAddress, followed only by the id to delete.
		params.add(new RequestParameter("ton", api.getToken()+""));
		params.add(new RequestParameter("contactInfoId", contactInfoId+""));
		api.deleteContactInfo(params);
	 }
}
