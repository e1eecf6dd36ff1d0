/*
 * Collects a contact's name, phones, region, street and ID document, then adds a new contact
 * address or updates or deletes an existing one through RecommendRouteService. onCreate reads the
 * mode and requirement flags from the starting intent before initView fills and configures the
 * form; onNewIntent later supplies the chosen province, city and county. saveAddress validates the
 * form and sends the request, and MyHandler passes each reply string to handleJson. handleJson
 * then closes the progress dialog and, depending on the "func" in the reply, finishes the screen
 * or opens OrderConfirm with the contact.
 */
package com.mibelix.ibike.module.creditmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.ContactAddress;
import com.mibelix.ibike.module.route.ProvinceSelectActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑地址类
 */
public class AddNewAddressActivity extends BaseActivity {

    /**
     * Used as the log tag and as the page name for the statistics start and end calls.
     */
    private static final String TAG = AddNewAddressActivity.class.getSimpleName();

    /** 添加地址 */
    public static final int TYPE_ADD = 0;

    /** 编辑地址 */
    public static final int TYPE_EDIT = 1;

    private TextView titlebarNameTextView;

    /**
     * Filled from the edited contact or by onNewIntent; saveAddress sends its text as
     * contactAddressCity.
     */
    private TextView distractTextView;
    private TextView identifyTextView;
    private EditText identifyNoEditText;
    private EditText nameEditText;
    private EditText mobilePhoneEditText;
    private EditText fixedPhoneEditText;
    private EditText streetEditText;
    private Button addressDeleteBtn;

    /**
     * These three markers show whether needInfo requires the ID fields, or the district and street
     * fields.
     */
    private ImageView id_star;
    private ImageView district_star;
    private ImageView street_star;

    /**
     * 选择的省市
     */
    private String provinceName = null, cityName = null, countyName = null;

    /**
     * Created with the activity, so its replies are delivered on the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Rebuilt in every onStart; closePopupWindow dismisses it only while it is showing.
     */
    private PopupWindow pop = null;

    /**
     * Set only in edit mode; its contactInfoId chooses update over add and is the id passed to
     * delete.
     */
    private ContactAddress ca = null;

    private int type = -1;// 0--添加；1---编辑
    /**
     * 0 身份证 1 护照
     */
    private int identifyType = 0;

    /**
     * Holds the id of a confirmed delete so handleJson can compare it with the saved first address
     * choice; reset to 0 when the server refuses the delete.
     */
    private long deleteAddressId = 0;

    /**
     * 创建订单时是否需要编辑多个信息
     */
    private String needInfo;
    /**
     * 创建订单时若需要编辑证件号（必备信息）
     */
    boolean needId = false;
    
    /**
     * Read from the "fromOrderConfirm" extra; after a save it sends the returned contact to
     * OrderConfirm instead of finishing.
     */
    boolean fromOrderInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_newaddress);

        // The extras must be read before initView, which depends on type, ca, needInfo and needId.
        type = getIntent().getIntExtra("type", TYPE_ADD);
        if (type == TYPE_EDIT) {
            ca = (ContactAddress) getIntent().getSerializableExtra("ContactAddress");
        }
        needInfo = getIntent().getStringExtra("needInfo");
        needId = getIntent().getBooleanExtra("needId", false);
        fromOrderInfo = getIntent().getBooleanExtra("fromOrderConfirm", false);
        LogUtil.d(TAG, "编辑地址时需要的必备信息时：=======" + needInfo);

        initView();
    }

    private void initView() {
        titlebarNameTextView = (TextView) findViewById(R.id.add_newaddress_name);
        distractTextView = (TextView) findViewById(R.id.add_newaddress_distractTextView);
        identifyTextView = (TextView) findViewById(R.id.add_newaddress_identify);
        identifyNoEditText = (EditText) findViewById(R.id.add_newaddress_idcodeEdittext);
        nameEditText = (EditText) findViewById(R.id.add_newaddress_nameEdittext);
        mobilePhoneEditText = (EditText) findViewById(R.id.add_newaddress_mobilephoneEdittext);
        fixedPhoneEditText = (EditText) findViewById(R.id.add_newaddress_fixedphoneEdittext);
        streetEditText = (EditText) findViewById(R.id.add_newaddress_streetEdittext);
        addressDeleteBtn = (Button) findViewById(R.id.add_newaddress_delete);
        // The delete button is shown only when editing, and needId hides it even then.
        if (type == TYPE_EDIT) {
            addressDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            addressDeleteBtn.setVisibility(View.GONE);
        }
        
        if (needId) {
        	addressDeleteBtn.setVisibility(View.GONE);
		}

        addressDeleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ca != null) {
                    // 删除地址
                    showDeleteDialog(ca.getContactInfoId());
                }
            }
        });

        // In edit mode the form starts with the stored contact's values.
        if (ca != null) {
            nameEditText.setText(ca.getContactName());
            mobilePhoneEditText.setText(ca.getContactMobile());
            fixedPhoneEditText.setText(ca.getContactPhone());
            distractTextView.setText(ca.getContactAddressCity());
            streetEditText.setText(ca.getContactAddressDetail());
            identifyNoEditText.setText(ca.getContactIdentificationCode());
            // An identification type other than 0 or 1 leaves the label unchanged and identifyType
            // at 0.
            if (ca.getContactIdentificationType() == 0) {
                identifyTextView.setText("身份证");
                identifyType = 0;
            } else if (ca.getContactIdentificationType() == 1) {
                identifyTextView.setText("护照");
                identifyType = 1;
            }
        }

        id_star = (ImageView) findViewById(R.id.add_newaddress_idcode_star);
        district_star = (ImageView) findViewById(R.id.add_newaddress_district_star);
        street_star = (ImageView) findViewById(R.id.add_newaddress_street_star);

        // These are substring tests, so a needInfo such as "ID,address" shows all three markers,
        // while an empty string hides them all.
        if (needInfo.contains("ID")) {
            id_star.setVisibility(View.VISIBLE);
        } else {
            id_star.setVisibility(View.INVISIBLE);
        }
        if (needInfo.contains("address")) {
            district_star.setVisibility(View.VISIBLE);
            street_star.setVisibility(View.VISIBLE);
        } else {
            district_star.setVisibility(View.INVISIBLE);
            street_star.setVisibility(View.INVISIBLE);
        }

        // The title stays unchanged if type is neither TYPE_ADD nor TYPE_EDIT.
        if (type == TYPE_ADD) {
            titlebarNameTextView.setText("添加地址");
        } else if (type == TYPE_EDIT) {
            titlebarNameTextView.setText("编辑地址");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart builds a new popup and new listeners each time the screen
        // becomes visible.
        initPopupWindow();
    }

    public void selectDistract(View view) {
        Intent intent = new Intent(this, ProvinceSelectActivity.class);
        startActivity(intent);
    }

    /**
     * 返回，销毁 页面
     *
     * @param view 点击的结果view
     */
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        // A region extra that is missing becomes null, and the district label keeps its earlier
        // text in that case.
        if (intent != null) {
            provinceName = intent.getStringExtra("provinceName");
            cityName = intent.getStringExtra("cityName");
            countyName = intent.getStringExtra("countyName");
            LogUtil.i(TAG, "provinceName=" + provinceName + ",cityName=" + cityName + ",countyName=" + countyName);
        }
        if (provinceName != null && cityName != null && countyName != null) {
            // Joins the three names with two spaces, e.g. "A  B  C"; saveAddress sends this text
            // as the city value.
            distractTextView.setText(provinceName + "  " + cityName + "  " + countyName);
        }
    }

    /**
     * 选择证件类型
     * @param view
     */
    public void selectIdentifyType(View view) {
    	// The item index maps straight to identifyType: 0 selects the ID card and 1 the passport,
    	// and each also sets the hint of the number field.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择证件");
        final String[] idtypes = {"身份证","护照"};
        builder.setItems(idtypes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					identifyNoEditText.setHint("身份证号");
					identifyType = 0;
				} else if (which == 1) {
					identifyNoEditText.setHint("护照号");
					identifyType = 1;
				}
				identifyTextView.setText(idtypes[which]);
			}
		});
    	
    	builder.show();
        
	}

    private void initPopupWindow() {
        // Both items of the popup set the same state as the dialog in selectIdentifyType: the
        // label, the hint and identifyType.
        View convetView = LayoutInflater.from(this).inflate(R.layout.pop_identify_type, null);
        final TextView pop_identify_type_idcard = (TextView) convetView.findViewById(R.id.pop_identify_type_idcard);
        final TextView pop_identify_type_passport = (TextView) convetView.findViewById(R.id.pop_identify_type_passport);
        pop_identify_type_idcard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                identifyTextView.setText(pop_identify_type_idcard.getText().toString().trim());
                closePopupWindow();
                identifyNoEditText.setHint("身份证号");
                identifyType = 0;
            }
        });
        pop_identify_type_passport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                identifyTextView.setText(pop_identify_type_passport.getText().toString().trim());
                closePopupWindow();
                identifyNoEditText.setHint("护照号");
                identifyType = 1;
            }
        });

        // The last argument makes the popup focusable, so the popup takes touch and key input
        // while it is open.
        pop = new PopupWindow(convetView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_bg_bottom));
    }

    private void closePopupWindow() {
        if (pop != null && pop.isShowing()) pop.dismiss();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: name, mobile present,
     * mobile format, then address and ID only where needInfo asks for them. The fixed phone is
     * sent without a format check.
     */
    public void saveAddress(View view) {
        String name = nameEditText.getText().toString().trim();
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        String fixedPhone = fixedPhoneEditText.getText().toString().trim();
        String district = distractTextView.getText().toString().trim();
        String street = streetEditText.getText().toString().trim();
        String identifyNo = identifyNoEditText.getText().toString().trim();

        LogUtil.i("TAG", "street=" + street);

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobilePhone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isMobileNO(mobilePhone)) {
            Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
        }
        else {
            // Without "address" in needInfo, an empty district or street is sent as it is.
            if (needInfo.contains("address")) {
                if (TextUtils.isEmpty(district)) {
                    Toast.makeText(this, "地区信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(street)) {
                    Toast.makeText(this, "街道信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (needInfo.contains("ID")) {
                if (TextUtils.isEmpty(identifyNo)) {
                    Toast.makeText(this, "证件号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!isIDcardNo(identifyNo)) {
                    Toast.makeText(this, "证件号不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The progress dialog shown here is closed by MyHandler or handleJson when the reply
            // arrives.
            MyProgressDialog.showPD(this);
            RecommendRouteService rService = new RecommendRouteService(this, mHandler);
            List<RequestParameter> list = new ArrayList<RequestParameter>();
            list.add(new RequestParameter("ton", rService.getToken() + ""));
            list.add(new RequestParameter("contactName", name));// 联系人姓名
            list.add(new RequestParameter("contactMobile", mobilePhone));// 联系手机号
            list.add(new RequestParameter("contactAddressCity", district));// 所在城市信息
            list.add(new RequestParameter("contactAddressDetail", street));// 联系详细住址
            list.add(new RequestParameter("contactIdentificationType", identifyType + ""));// 身份证件类型
            list.add(new RequestParameter("contactIdentificationCode", identifyNo));// 身份证件号码
            list.add(new RequestParameter("contactPhone", fixedPhone));// 固定电话
            list.add(new RequestParameter("contactPostcode", ""));// 邮政编码
            // The request is an update only when editing a contact whose id is above 0; editing a
            // contact with id 0 is sent as an add.
            if (type == TYPE_EDIT && ca != null && ca.getContactInfoId() > 0) {
                list.add(new RequestParameter("contactInfoId", ca.getContactInfoId() + ""));// 联系人id------编辑联系信息时添加
                rService.updateContactInfo(list);
            } else {
                rService.addContactInfo(list);
            }
        }
    }

    /**
     * 处理返回的结果
     */
    private void handleJson(String json) {
        // Expects a JSON object carrying "status" and "func". Only status "ok" is acted on, and
        // "func" decides which flow it finishes. A missing key throws JSONException, which is
        // printed and closes the progress dialog.
        try {
            JSONObject obj = new JSONObject(json);
            final String status = obj.getString("status");
            String func = obj.getString("func");
            if (status.equals("ok")) {
                // Waits 300 ms before removing the progress dialog; an interruption goes to the
                // InterruptedException handler, which also removes the dialog.
                Thread.sleep(300);
                MyProgressDialog.removePD();
                if (func.equals("updateContactInfo")) {
                    Toast.makeText(this, "资料已保存", Toast.LENGTH_SHORT).show();
                } else if (func.equals("addContactInfo")) {
                    Toast.makeText(this, "资料已保存", Toast.LENGTH_SHORT).show();
                } else if (func.equals("deleteContactInfo")) {
                    // A "ret" of "0" means the delete succeeded: the address list is marked for
                    // refresh, the saved first choice is cleared if it was this id, and the screen
                    // closes.
                    if (obj.getString("ret").equals("0")) {
                        AddressManagerNew.toUpdate = true;
                        // 删除首选地址
                        if (ShareUtils.getFirstAddressChoice(getApplicationContext()) == deleteAddressId)
                            ShareUtils.removeFirstAddressChoice(getApplicationContext());
                        finish();
                    } else {
                        deleteAddressId = 0;
                    }

                }
                // After a save there are three outcomes. With needId and an edited contact, the
                // local contact gets the new ID number and is sent to OrderConfirm. With
                // fromOrderInfo, the contact returned by the server is sent instead. Otherwise the
                // address list is marked for refresh and the screen closes.
                if (func.equals("addContactInfo") || func.equals("updateContactInfo")) {
                    
                    if (needId && ca != null) {
                        String identifyNo = identifyNoEditText.getText().toString().trim();
                        ca.setContactIdentificationCode(identifyNo);
						Intent intent = new Intent(AddNewAddressActivity.this,OrderConfirm.class);
						intent.putExtra("ContactAddress", ca);
						startActivity(intent);
					}
                	//编辑地址后，点击“确定”按钮，回到订单确认页
                	else if (fromOrderInfo) {
                		// Reads the "contactInfo" object from the reply; if it is missing, the
                		// JSONException handler removes the dialog and no navigation happens.
                		JSONObject obj_ = obj.getJSONObject("contactInfo");
                		ContactAddress ca = ContactAddress.jsonToContactAddress(obj_);
                		Intent intent = new Intent(AddNewAddressActivity.this,OrderConfirm.class);
						intent.putExtra("ContactAddress", ca);
						startActivity(intent);
					}
                    else {
                        AddressManagerNew.toUpdate = true;
                        finish();
                    }
                    
                }
            } else {
                // Any status other than "ok" shows the generic service error, whatever "func" is.
                MyProgressDialog.removePD();
                Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            MyProgressDialog.removePD();
            e.printStackTrace();
        } catch (InterruptedException e) {
            MyProgressDialog.removePD();
            e.printStackTrace();
        }
    }

    // 验证手机号
    public boolean isMobileNO(String mobiles) {
        // Needs exactly 11 digits starting with 1, e.g. "12345678901" is 1, 2 and then nine more
        // digits; a 10-digit number fails.
        String telRegex = "[1][1234567890]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    // 固定电话
    public boolean isFixedMobile(String fixMobile) {
        // The main number is one or more groups of 7 or 8 digits, each starting with 2 to 9, e.g.
        // "2345678"; the optional prefix and suffix are each joined by the literal characters
        // "/-".
        String regexp = "^(0[0-9]{2,3}/-)?([2-9][0-9]{6,7})+(/-[0-9]{1,4})?$";
        if (TextUtils.isEmpty(fixMobile)) return false;
        else return fixMobile.matches(regexp);
    }

    // 身份证号
    public boolean isIDcardNo(String idcardNo) {
        // A passport number always passes. An ID card number must be 15 or 18 characters: digits,
        // with a final letter or digit allowed, so 17 digits plus "X" matches. Any other
        // identifyType returns false.
        boolean ret = false;
        if (identifyType == 1) {// 护照，不做校验
            ret = true;
        } else if (identifyType == 0) {// 身份证
            String regexp = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
            if (TextUtils.isEmpty(idcardNo)) ret = false;
            else ret = idcardNo.matches(regexp);
        }
        return ret;
    }

    /**
     * Kept as a field so the button listeners created before it exists can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * 删除地址信息
     * @param id
     */
    private void showDeleteDialog(final long id) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("提示").setMessage("确定要删除该地址信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The id is stored after the request is sent, and this is still in time:
                        // the reply is handled on the main thread, only after this click handler
                        // returns.
                        deleteAddress(id);
                        deleteAddressId = id;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    	dialog = builder.create();
		dialog.show();
        
    }

    /**
     * 删除地址
     * @param contactInfoId
     */
    private void deleteAddress(long contactInfoId) {
        MyProgressDialog.showPD(this);
        // Uses the application context, unlike saveAddress, which passes the activity.
        RecommendRouteService rService = new RecommendRouteService(getApplicationContext(), mHandler);
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("ton", rService.getToken() + ""));
        list.add(new RequestParameter("contactInfoId", contactInfoId + ""));// 联系人id
        rService.deleteContactInfo(list);
    }

    /**
     * Receives the service replies for add, update and delete. A null msg.obj means the request
     * produced no body; it closes the progress dialog and shows the service error toast; any other string is handed to
     * handleJson.
     */
    public static class MyHandler extends Handler {

        /**
         * A weak reference, so pending replies do not keep a closed activity in memory.
         */
        private final WeakReference<AddNewAddressActivity> mWf;

        public MyHandler(AddNewAddressActivity activity) {
            mWf = new WeakReference<AddNewAddressActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddNewAddressActivity mActivity = mWf.get();
            // A reply that arrives after the activity is gone or finishing is dropped, and its
            // progress dialog is not removed here.
            if (null == mActivity || mActivity.isFinishing()) return;
            String result = (String) msg.obj;
            if (null == result) {
                MyProgressDialog.removePD();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else mActivity.handleJson(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onResume and onPause, so time is counted only while
        // the screen is in the foreground.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
