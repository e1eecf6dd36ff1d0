/*
 * Shows the details of one catalogue coupon (type 0) or of one redeemed-coupon record (any other
 * type), selected by the "id" and "type" extras. Data is requested through CouponService, and the
 * replies come back to the handler as JSON strings that requestCallback dispatches by their "func"
 * field. For a catalogue coupon the main button asks for confirmation and then redeems it. On
 * success the stored credit is updated and CouponConfirmDialogActivity is started for a result;
 * this screen closes when that activity returns. For a redeemed record the button opens the coupon
 * code as a URL, or otherwise the coupon's link. A non-URL code is shown on screen and can be
 * opened in ElectricCodeActivity.
 */
package com.mibelix.ibike.activity.ride;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.mall.ElectricCodeActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Coupon;
import com.mibelix.ibike.entity.CouponConsume;
import com.mibelix.ibike.view.layout.RoundImageAdapter;
import com.mibelix.ibike.service.CouponService;
import com.mibelix.ibike.service.impl.CouponServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfoActivity extends BaseActivity {
	String TAG = "CouponInfoActivity";

	XCRoundImageViewByXfermode logoView = null;
	TextView couponTitleView = null;
	TextView couponMemView = null;
	TextView needCreditView = null;
	TextView vendorMemView = null;
	Button couponButton = null;
	GridView photoGridView = null;
	
	 private TextView couponCodeView;
	
	RoundImageAdapter imageGridAdapter;
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private ScrollView content_scroll;
	
	/**
	 * onCreate sets exactly one of these two ids according to type and leaves the other null.
	 */
	Integer couponId;
	Integer couponConsumeId;
	/**
	 * These are filled only by requestCallback after a successful reply, so handlers that read
	 * them (selectImage, OnCouponBtn) depend on the load having finished.
	 */
	Coupon coupon;
	CouponConsume couponConsume;
	
	CouponService couponService;
	
	/**
	 * 0 means a catalogue coupon and anything else a redeemed record; selectImage, OnCouponBtn and
	 * showCouponConsumeInfo branch on it.
	 */
	int type;
	
	/**
	 * onActivityResult matches this code to close this screen after the confirmation dialog
	 * returns.
	 */
	static final int couponConfirmRequestCode = 211;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_info);

		logoView = (XCRoundImageViewByXfermode) findViewById(R.id.logo);
		logoView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
	    logoView.setRoundBorderRadius(20);
	    
	    content_scroll = (ScrollView) findViewById(R.id.layout_content_scroll);
		couponTitleView = (TextView) findViewById(R.id.title);
		couponMemView = (TextView) findViewById(R.id.coupon_mem);
		needCreditView = (TextView) findViewById(R.id.need_credit);
	    vendorMemView = (TextView) findViewById(R.id.vendor_mem_introduce);
	    Button couponButton = (Button) findViewById(R.id.coupon_btn);
	    
	    initPhotoGridView();
		
	    Bundle bundle = this.getIntent().getExtras();
	    type = bundle.getInt("type");
	    
	    // Both branches request with cachePolicy and isNeedCache set to true; the reply arrives
	    // later through the handler, not in this call.
	    if(type == 0) {
	    	couponId = bundle.getInt("id");
	    	couponConsumeId = null;
	    	couponButton.setText("积分兑换");
	    	getOneCoupon(couponId, true, true);
	    }
	    else {
	    	couponConsumeId = bundle.getInt("id");
	    	couponId = null;
	    	couponButton.setText("激活使用");
	    	getOneCouponConsume(couponConsumeId, true, true);
	    }
	}
	
	/**
	 * Cells are 120x120 with 2 padding; tapping a cell passes its position to selectImage as the
	 * index of the photo to open first.
	 */
	public void initPhotoGridView() {
		photoGridView = (GridView) findViewById(R.id.coupon_info_photo_grid);
		imageGridAdapter = new RoundImageAdapter(this);
		imageGridAdapter.setImageWidthHeight(120, 120);
		imageGridAdapter.setImagePadding(2);
		photoGridView.setAdapter(imageGridAdapter);
		
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectImage(position);
			}
		});
	}
	
	/**
	 * photoLinks is split on ";", so "a.jpg;b.jpg" yields two URLs. Tapping position 1 opens the
	 * viewer at the second photo. A redeemed record uses the photos of its embedded coupon.
	 */
	public void selectImage(int index) {
		String[] photoArray = null;
		
		if(type == 0)
			photoArray = coupon.getPhotoLinks().split(";");
		else
			photoArray = couponConsume.getCoupon().getPhotoLinks().split(";");
		
		ArrayList<String> imageUrls = new ArrayList<String>();
		for (String url : photoArray) {
			imageUrls.add(url);
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrls", imageUrls);
		intent.putExtra("initItem", index);
		intent.setClass(this, PhotoViewActivity.class);
		startActivity(intent);
	}
	
	public void btnBack_click(View v) {
		this.finish();
	}
	
	public void back(){
		this.finish();
	}

	/**
	 * Hands this activity and its scroll view to ShareActivity through static fields before
	 * starting it. The share sheet then slides in from the bottom.
	 */
	public void btnShareClick(View v) {
		ShareActivity.parent = this;
		ShareActivity.scrollView = content_scroll;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * Type 0 asks for confirmation showing the credit cost, and only the positive button calls
	 * consumeCoupon. Otherwise no request is made and a VIEW intent is started straight away.
	 */
	public void OnCouponBtn(View v) {
		if(type == 0)
		{		
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
			.setMessage("兑换该优惠券将消耗你 " + coupon.getNeedCredit() + " 个可兑换积分,确认兑换吗?")
			.setCancelable(false)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							consumeCoupon(couponId);
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).show();
		
		}
        else
        {
        	if(couponConsume.getCouponCode().contains("http://"))
        	{  //表明是online 优惠券
        		Intent intent= new Intent();                
		        intent.setAction("android.intent.action.VIEW");   
		        Uri content_url = Uri.parse(couponConsume.getCouponCode());   
		        intent.setData(content_url);   
		        startActivity(intent);
        	}
        	else
        	{  
        		//跳转简介页
        		Intent intent= new Intent();
		        intent.setAction("android.intent.action.VIEW");   
		        Uri content_url = Uri.parse(couponConsume.getCoupon().getCouponLink());   
		        intent.setData(content_url);   
		        startActivity(intent);   
        	}
        } 
	}
	
	/**
	 * A null coupon, such as one that failed to parse, leaves the views unchanged. The vendor text
	 * is its mem and URL link on two lines.
	 */
	public void showCouponInfo(Coupon coupon) {
		if(coupon == null)
			return;
		
		mImageLoader.displayImage(coupon.getLogo(), logoView, new ImageOptions()
		.getDiskAndMemCacheOptions(R.drawable.coupon));
		
		couponTitleView.setText(coupon.getTitle());
		couponMemView.setText(coupon.getMem());
		needCreditView.setText(coupon.getNeedCredit() + "积分");
		vendorMemView.setText(coupon.getVendor().getMem() + "\n" + coupon.getVendor().getUrlLink());
		
		// The photo grid is shown only when photoLinks is non-empty; null or "" hides it, so no
		// cell can be tapped.
		if(coupon.getPhotoLinks() != null && !coupon.getPhotoLinks().equals("")) {
			photoGridView.setVisibility(View.VISIBLE);
			
			String[] photoArray = coupon.getPhotoLinks().split(";");
			
			List<Object> images = new ArrayList<Object>();
			for (String url : photoArray) {
				images.add(url);
			}
			imageGridAdapter.setImages(images);
			imageGridAdapter.notifyDataSetChanged();
		}
		else
			photoGridView.setVisibility(View.GONE);
	}
	
	/**
	 * Fills the shared coupon views from the embedded coupon. It then shows the code row only when
	 * type is 1 and the code is not a URL.
	 */
	public void showCouponConsumeInfo(CouponConsume couponConsume)
	{
		if(couponConsume == null)
			return;
		
		showCouponInfo(couponConsume.getCoupon());
		
		LinearLayout couponCodeLayout = 
				(LinearLayout)findViewById(R.id.coupon_code_layout);
		
		if(type == 1 && !couponConsume.getCouponCode().contains("http://"))
		{
			couponCodeLayout.setVisibility(View.VISIBLE);
			couponCodeView = (TextView)findViewById(R.id.coupon_code);
			couponCodeView.setText(couponConsume.getCouponCode());
			
		}
		else
		{
			couponCodeLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * These three request methods create the service lazily with the application context and this
	 * activity's handler, so every reply reaches requestCallback.
	 */
	public void getOneCoupon(int couponId, boolean cachePolicy, boolean isNeedCache) {
    	if (couponService == null) {
    		couponService = new CouponServiceImpl(getApplicationContext(), handler);
    	}
    	couponService.getOneCoupon(couponId, cachePolicy, isNeedCache);
    }
	
	public void getOneCouponConsume(int couponConsumeId, boolean cachePolicy, boolean isNeedCache) {
    	if (couponService == null) {
    		couponService = new CouponServiceImpl(getApplicationContext(), handler);
    	}
    	couponService.getOneCouponConsume(couponConsumeId, cachePolicy, isNeedCache);
    }
	
	public void consumeCoupon(int couponId) {
    	if (couponService == null) {
    		couponService = new CouponServiceImpl(getApplicationContext(), handler);
    	}
    	couponService.consumeCoupon(couponId);
    }

    /**
     * A null msg.obj means the request produced no body and is reported as a network error.
     * Otherwise the body must be JSON with "status" and "func"; a non-"ok" status shows the same
     * network-error toast.
     */
    public void requestCallback(Message msg) {
    	
        if (msg.obj == null) {
            // 提示网络错误
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        } else {
            String ret = (String)msg.obj;
            JSONObject json = null;
            try {
                json = new JSONObject(ret);
                // A missing status or func, or missing data fields below, throws JSONException;
                // the catch at the end only logs it, with no toast.
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("getOneCoupon".equals(func)) {
	                	JSONObject couponJson = json.getJSONObject("coupon");
	                
	    	            // If parsing fails, coupon keeps its earlier value (null on the first
	    	            // load), and showCouponInfo then does nothing.
	    	            try {
	    	                coupon = Coupon.parseCoupon(couponJson);
	    	            } catch (Exception e) {
	    	                Log.e(TAG, "parsing coupon error!");
	    	            }
	    	            showCouponInfo(coupon);
	    	           
	                } 
                    else if("getOneCouponConsume".equals(func))
                    {
                    	JSONObject couponConsumeJson = json.getJSONObject("couponConsume");
                    	
                    	try {
                    		couponConsume = CouponConsume.parseCouponConsume(couponConsumeJson);
        	            } catch (Exception e) {
        	                Log.e(TAG, "parsing coupon error!");
        	            }
        	            showCouponConsumeInfo(couponConsume);
                    }
                    else if("consumeCoupon".equals(func))
                    {
                    	// A positive couponConsumeId means the redemption succeeded; zero or
                    	// negative values are failure codes.
                    	int couponConsumeId = json.getInt("couponConsumeId");
                    	if(couponConsumeId > 0) {
                    		// The server-returned credit overwrites the locally stored user credit
                    		// before the confirmation screen is shown with the title, logo and
                    		// cost of the coupon.
                    		Integer newCredit = json.getInt("credit");
                    		UserManager userManager = new UserManager(this);
                    		userManager.updateUserCredit(newCredit);
                    		
                    		Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("couponTitle", coupon.getTitle());
                            bundle.putString("couponLogo", coupon.getLogo());
                            bundle.putInt("needCredit", coupon.getNeedCredit());
                            intent.putExtras(bundle);
    			            intent.setClass(this, CouponConfirmDialogActivity.class);
    			            startActivityForResult(intent, couponConfirmRequestCode);
    			            
                    	}
                    	else {
                    		// For example,
                    		// {"status":"ok","func":"consumeCoupon","couponConsumeId":-2} shows
                    		// the sold-out message. Codes other than -10, -1, -2 and -3 show a
                    		// toast with empty text.
                    		String message = "";
                    		if(couponConsumeId == -10)
                    			message = "抱歉，此优惠券已经失效或下架了！";
                    		else if(couponConsumeId == -1)
                    			message = "抱歉，你的可兑换积分不够兑换此优惠券！";
                    		else if(couponConsumeId == -2)
                    			message = "抱歉，此优惠券已兑换完！";
                    		else if(couponConsumeId == -3)
                    			message = "抱歉，此优惠券每人只能兑换一次！";
                    		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    	}
                    }
                    
                } else {
                    // 提示网络错误
                    Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Log.e(TAG, "parse event info error!", e);
            }
            
        }
    }
    
    /**
     * Runs on the main thread, so requestCallback can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
            requestCallback(msg);
            super.handleMessage(msg);
        }
    };
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result for the confirmation request closes this screen, whatever resultCode is.
		if(requestCode == couponConfirmRequestCode) {
			this.finish();
		}
	}
    
    /**
     * The code is trimmed, and a blank code does nothing.
     */
    public void lookCouponCode(View view) {
		if (!couponCodeView.getText().toString().trim().equals("")) {
			Intent intent = new Intent(this, ElectricCodeActivity.class);
			intent.putExtra("code", couponCodeView.getText().toString().trim());
			this.startActivity(intent);
		}
	}
    
    /**
     * Page-start and page-end statistics are paired under TAG across resume and pause.
     */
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
