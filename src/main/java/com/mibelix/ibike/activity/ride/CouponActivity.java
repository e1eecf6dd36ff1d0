/*
 * Shows a two-tab screen: one tab lists the user's coupons, the other lists coupon consume
 * records, and each tab is a pull-to-refresh XListView with its own adapter and page counter. A
 * tab is chosen by clicking its title or swiping the ViewPager, and the first time a tab is shown
 * its list is built and starts its first load. Both lists request data through one lazily created
 * CouponService that posts replies to the shared handler. The handler picks the target list from
 * the reply's "func" field, fills that adapter, and then stops that list's refresh and load-more
 * indicators. couponCurrIndex is shared between the page listener and the handler, which uses it
 * to choose a list when a reply carries no usable "func".
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.activity.ride.adapter.CouponConsumeItemAdapter;
import com.mibelix.ibike.activity.ride.adapter.CouponItemAdapter;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Coupon;
import com.mibelix.ibike.entity.CouponConsume;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.CouponService;
import com.mibelix.ibike.service.impl.CouponServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	String TAG = "CouponActivity";

	private ImageView couponImageView; 	
	private int couponOffset=0; 
	private int couponCurrIndex=0; 	
	private int couponBmpW;		
	private TextView couponTextView1,couponTextView2;
	private ViewPager couponViewPager;
	private List<View> couponViews;
	private View couponView1,couponView2;
	
	private XListView couponListView = null;
	private CouponItemAdapter couponAdapter = null;
	private int couponPage = 0;
	private TextView couponCreditView = null;
	
	private XListView couponConsumeListView = null;
	private CouponConsumeItemAdapter couponConsumeAdapter = null; 
	private int couponConsumePage = 0;
	
	private CouponService couponService;

	/**
	 * Receives every CouponService reply for both lists on the main thread and, whatever the
	 * outcome, ends the loading state of one list.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// A null payload is treated as a failed request, so only the indicators of the tab now
        	// on screen are stopped.
        	if(msg.obj == null){ 
        		Toast.makeText(CouponActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				if(couponCurrIndex == 0){
					onCouponload();
				}else{
					onCouponConsumeload();
				}
            }else{
            	 String ret = (String) msg.obj;
            	 String func = null;
            	 try {
            		 JSONObject json = new JSONObject(ret);
            		 String status = json.getString("status");
            		 func = json.getString("func");
            		 // Only an "ok" status changes the lists; any other status skips straight to
            		 // the finally block.
            		 if("ok".equals(status)){
            			 if("getCoupons".equals(func)){
            				 // Defaults to "NO" when the key is absent, so a reply without "more"
            				 // turns load-more off and ends paging.
            				 String isMore = "NO";
            				 if(json.has("more")){
            					 isMore = json.getString("more");
            				 }
            				 if("YES".equals(isMore))
            					 couponListView.setPullLoadEnable(true);
            				 else
            					 couponListView.setPullLoadEnable(false);
            				 // Page 0 is a refresh, so old rows are dropped before appending.
            				 // Later pages append, e.g. a page-2 reply of 10 coupons lands after
            				 // the 20 already shown.
            				 if(couponPage == 0){
            					 couponAdapter.clear();
            				 }
            				 JSONArray couponsArray = json.getJSONArray("coupons");
                    		 int len = couponsArray.length();
                    		 for(int i=0;i<len;i++){
                    			 JSONObject couponJson = couponsArray.getJSONObject(i);
                    			 Coupon coupon = null;
                    			 // A coupon that fails to parse is logged and skipped, and the
                    			 // rest of the array is still added.
                    			 try{
                    				 coupon = Coupon.parseCoupon(couponJson);
                    			 }catch (Exception e) {
									Log.e(TAG, "parsing coupon error!");
                    			 }
                    			 if(coupon != null)
                    				 couponAdapter.addItem(coupon);
                    		 }
                    		 couponAdapter.notifyDataSetChanged();
            			 }else if("getUserCouponConsumes".equals(func)){
            				 String isMore = "NO";
            				 if(json.has("more")){
            					 isMore = json.getString("more");
            				 }
            				 if("YES".equals(isMore))
            					 couponConsumeListView.setPullLoadEnable(true);
            				 else
            					 couponConsumeListView.setPullLoadEnable(false);
            				 if(couponConsumePage == 0){
            					 couponConsumeAdapter.clear();
            				 }
            				 // The consume reply keeps its array under "couponConsumes", not
            				 // "coupons".
            				 JSONArray couponsArray = json.getJSONArray("couponConsumes");
                    		 int len = couponsArray.length();
                    		 for(int i=0;i<len;i++){
                    			 JSONObject couponJson = couponsArray.getJSONObject(i);
                    			 CouponConsume couponConsume = null;
                    			 try{
                    				 couponConsume = CouponConsume.parseCouponConsume(couponJson);
                    			 }catch (Exception e) {
									Log.e(TAG, "parsing coupon error!");
                    			 }
                    			 if(couponConsume != null)
                    				 couponConsumeAdapter.addItem(couponConsume);
                    		 }
                    		 couponConsumeAdapter.notifyDataSetChanged();
            			 }
            		 }
				} catch (JSONException e) {
					Log.e(TAG, "parse event info error!", e);
				} finally{
					if("getCoupons".equals(func)){
						onCouponload();
					}else if("getUserCouponConsumes".equals(func)){
						onCouponConsumeload();
					}else if(couponCurrIndex == 0){
						onCouponload();
					}else{
						onCouponConsumeload();
					}
				}
            }  
        }  
    };
    
    
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.coupon_container);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitViewPager();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The credit view exists only after the coupon tab has been built, so this refreshes the
		// credit shown when the user comes back to the screen.
		if(couponCreditView != null){
			updateCredit();
		}
	}

	public void btnBack_click(View v){
		finish();
	}
	public void btnShareClick(View v){
		// The static parent field is set before the share screen starts.
		ShareActivity.parent = this;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	/**
	 * Serves a fixed list of views inflated in advance. Each page's key object is the view itself,
	 * so isViewFromObject is a plain identity check.
	 */
	public class CouponViewPagerAdapter extends PagerAdapter {    
		  
        
        private List<View> mListViews;  
          
        public CouponViewPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;
        }    
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {                
        	 container.removeView(mListViews.get(position)); 
        }  
  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {               
             container.addView(mListViews.get(position), 0);
             return mListViews.get(position);  
        }  
        
        
        @Override  
        public int getCount() {            
            return  mListViews.size();  
        }  
        
        
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {             
            return arg0==arg1;  
        }  
    }
	
	/**
	 * Slides the cursor image under the selected tab title and builds the chosen tab's list.
	 */
	public class CouponOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * Distance between tab positions, read once when the listener is built, so couponOffset
		 * and couponBmpW must already be set. With a 1080 px wide screen, couponBmpW is 540 and
		 * the offset is 0, so one is 540.
		 */
		int one = (couponOffset * 2 + couponBmpW);
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// Moves from the old tab's x to the new one's, e.g. from tab 0 to tab 1 goes from 0 to
			// 540 px.
			Animation animation = new TranslateAnimation(one * couponCurrIndex, one * arg0, 0, 0);
			// Both titles are reset to grey first, so only the selected one ends up green.
			couponTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
			couponTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
			switch (arg0) {
				case 0:
					couponTextView1.setTextColor(getResources().getColor(R.color.green));			
					couponView();
					break;
				case 1:
					couponTextView2.setTextColor(getResources().getColor(R.color.green));
					couponConsumeView();
					break;
			}		
			// Updated only after the animation is built, because the animation needs the old
			// index. The handler also reads this field.
			couponCurrIndex = arg0;
			// A translate animation does not move the view's layout, so fillAfter keeps the cursor
			// drawn at the end position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			couponImageView.startAnimation(animation);
		}
		
	}
	
	private void InitViewPager() {
       
		couponImageView=(ImageView) this.findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The cursor is half the screen wide, one tab width.
        couponBmpW = screenW/2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponImageView.getLayoutParams();
        params.width = screenW/2;
        couponImageView.setLayoutParams(params);
        // Both operands are the same half width, so the offset is always 0.
        couponOffset = ((screenW/2 - screenW/2)/2);
        Matrix matrix = new Matrix();
		matrix.postTranslate(couponOffset, 0);
		couponImageView.setImageMatrix(matrix);
		
		couponTextView1=(TextView)this.findViewById(R.id.text1);
		couponTextView2=(TextView)this.findViewById(R.id.text2);

        couponTextView1.setOnClickListener(new CouponOnClickListener(0));
        couponTextView2.setOnClickListener(new CouponOnClickListener(1));

        couponViewPager=(ViewPager)findViewById(R.id.vPager);  
        couponViews=new ArrayList<View>();  
        LayoutInflater mInflater= getLayoutInflater();  
          
        couponView1 = mInflater.inflate(R.layout.coupon_coupon, null); 
        couponView2 = mInflater.inflate(R.layout.coupon_coupon_consume, null); 

        couponViews.add(couponView1);
        couponViews.add(couponView2);
        
        couponViewPager.setAdapter(new CouponViewPagerAdapter(couponViews));
        couponViewPager.setCurrentItem(0);      
        couponViewPager.setOnPageChangeListener(new CouponOnPageChangeListener());
        // Runs after the pager is attached. Setting the page that is already current does not fire
        // onPageSelected, so the first tab is highlighted and its list built here by hand.
        couponViewPager.post(new Runnable() {
			@Override
			public void run() {
				if(couponViewPager != null){
					couponTextView1.setTextColor(getResources().getColor(R.color.green));
					couponViewPager.setCurrentItem(0, false);
					couponView();
				}
			}
		});
		
	}
	
	/**
	 * Sets up the coupon list once. Load-more stays off until a reply says "more" is "YES".
	 */
	public void initCouponView(XListView _listView, final CouponItemAdapter itemAdapter){
		
		_listView.setPullLoadEnable(false);
    	_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and touch scrolling mark the adapter busy. Going idle clears the flag and
                // redraws so rows render with the flag cleared.
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                	itemAdapter.setFlagBusy(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	itemAdapter.setFlagBusy(false);
                	itemAdapter.notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                	itemAdapter.setFlagBusy(true);
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    	
		_listView.setDividerHeight(0);
		_listView.setCacheColorHint(0);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) { 
				// Rows below position 1 are not coupons; position n maps to adapter item n-1.
				if(position >= 1){
					Coupon coupon = (Coupon)itemAdapter.getItem(position-1);
					Intent intent = new Intent();
					intent.setClass(CouponActivity.this, CouponInfoActivity.class);
					Bundle bundle = new Bundle();
					// Type 0 tells CouponInfoActivity the id is a coupon id; the consume list
					// sends 1.
					bundle.putInt("type", 0);
					bundle.putInt("id", coupon.getCouponId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// The adapter is emptied before it is attached, so a reused adapter starts blank.
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}
	
	/**
	 * Reads the current user again on each call, so the credit reflects the latest stored value.
	 */
	public void updateCredit(){
		if(couponCreditView != null){
			UserManager userManager = new UserManager(this);
			User user = userManager.getCurrentUser();
			couponCreditView.setText(""+user.getCredit());
		}
	}
	
	/**
	 * Builds the coupon tab only on its first selection. Later selections leave the list and its
	 * data as they are.
	 */
	public void couponView(){
		if(couponListView == null){
			View header = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.coupon_header, null);
			couponCreditView = (TextView)header.findViewById(R.id.coupon_header_credit);
			ScreenUtil.ViewHeightAdaption(this,header);
			couponListView = (XListView)findViewById(R.id.coupon_coupon_list);
			
			updateCredit();
			
			if(couponAdapter == null){
				couponAdapter = new CouponItemAdapter(this);
			}
			// Guards against attaching the adapter, header and listener twice.
			if(couponListView.getAdapter() == null){
				initCouponView(couponListView, couponAdapter);
				couponListView.addCustomView(header);
         		couponListView.setXListViewListener(new IXListViewListener(){
                	@Override
         			public void onRefresh() {
         				// A refresh restarts at page 0, so the handler clears the adapter before
         				// adding rows.
         				couponPage = 0;
         				loadingType = 1;
         				
         				// The first refresh, started by initLoad, asks the service with
         				// cachePolicy true. Later pull-downs pass false, because isAutoLoading is
         				// cleared right after.
         				if(isAutoLoading){
         					getCouponList(couponPage, true,true);
         		       }else{
         		    	  getCouponList(couponPage, false,true);
         		       }
         				isAutoLoading = false;
         			}
                	
         			@Override
         			public void onLoadMore() {
         				loadingType = 2;
         				// The page is advanced before the request and is not rolled back if the
         				// request fails.
         				couponPage ++;
         				getCouponList(couponPage,false,false);
         			} 
         			
         		});
         		initListPageView(couponListView);
			}
		}
	}
    
	
	@Override  
	public void onHeaderRefresh(PullToRefreshView view) {
    }
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}
	
    /**
     * Resets the coupon paging state and marks the next refresh as automatic before initLoad
     * starts the first load, which is given a quarter of the window height.
     */
    public void initListPageView(XListView xlistView) {
    	loadingType = 0;
        couponPage = 0;
        isAutoLoading = true;
		xlistView.initLoad(getWindowRect().getHeight()/4);
	}


    /**
     * Ends both the pull-down and the load-more states and stamps the refresh time with the local
     * clock.
     */
    private  void onCouponload() {
		couponListView.stopRefresh();
		couponListView.stopLoadMore();
		couponListView.setRefreshTime(new Date().toLocaleString());
	}
    
    /**
     * The service is shared by both tabs and posts to the same handler, so replies for either list
     * arrive in handleMessage.
     */
    public void getCouponList(int page, boolean cachePolicy, boolean isNeedCache){
		if(couponService == null){
	         couponService = new CouponServiceImpl(getApplicationContext(), handler);
	    }
		couponService.getCoupons(page, cachePolicy, isNeedCache);
    }
	
	/**
	 * Same setup as initCouponView, but for consume records, which open CouponInfoActivity with
	 * type 1.
	 */
	public void initCouponConsumeView(XListView _listView, final CouponConsumeItemAdapter itemAdapter){
		
		_listView.setPullLoadEnable(false);
    	_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                	itemAdapter.setFlagBusy(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	itemAdapter.setFlagBusy(false);
                	itemAdapter.notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                	itemAdapter.setFlagBusy(true);
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    	
		_listView.setDividerHeight(0);
		_listView.setCacheColorHint(0);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) { 
				// Position 1 is the 10 dp spacer header added in couponConsumeView, so data rows
				// start at position 2 and map to item position-2.
				if(position == 1){
					
				}else{
					CouponConsume couponConsume = (CouponConsume)itemAdapter.getItem(position-2);
					Intent intent = new Intent();
					intent.setClass(CouponActivity.this, CouponInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("id", couponConsume.getCouponConsumeId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}
    
	/**
	 * Builds the consume tab only on its first selection and starts its first load.
	 */
	public void couponConsumeView(){
		if(couponConsumeListView == null){
			couponConsumeListView = (XListView)findViewById(R.id.coupon_coupon_consume_list);
		
			
			if(couponConsumeAdapter == null){
				couponConsumeAdapter = new CouponConsumeItemAdapter(this);
			}
			// A blank 10 dp spacer in the screen background color, placed above the records.
			TextView tv = new TextView(this);
			tv.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
			tv.setHeight(Utils.dp2px(getApplicationContext(), 10));
			// The header is added before initCouponConsumeView sets the adapter.
			couponConsumeListView.addHeaderView(tv);
			initCouponConsumeView(couponConsumeListView, couponConsumeAdapter);
     		couponConsumeListView.setXListViewListener(new IXListViewListener(){
            	@Override
     			public void onRefresh() {
     				couponConsumePage = 0;
     				loadingType = 1;
     				
     				if(isAutoLoading){
     					getCouponConsumeList(couponConsumePage, true,true);
     		       }else{
     		    	  getCouponConsumeList(couponConsumePage, false,true);
     		       }
     				isAutoLoading = false;
     			}
            	
     			@Override
     			public void onLoadMore() {
     				loadingType = 2;
     				couponConsumePage ++;
     				getCouponConsumeList(couponConsumePage,false,false);
     			} 
     			
     		});
     		// Repeats initListPageView's steps for the consume page counter. Calling
     		// initListPageView here would reset couponPage instead.
     		loadingType = 0;
            couponConsumePage = 0;
            isAutoLoading = true;
    		couponConsumeListView.initLoad(getWindowRect().getHeight()/4);
		}
	}

    /**
     * Mirrors onCouponload for the consume list.
     */
    private  void onCouponConsumeload() {
    	couponConsumeListView.stopRefresh();
    	couponConsumeListView.stopLoadMore();
    	couponConsumeListView.setRefreshTime(new Date().toLocaleString());
	}
    
    /**
     * Shares the lazily created service with getCouponList, so whichever list loads first creates
     * it.
     */
    public void getCouponConsumeList(int page, boolean cachePolicy, boolean isNeedCache){
		if(couponService == null){
	         couponService = new CouponServiceImpl(getApplicationContext(), handler);
	    }
		couponService.getUserCouponConsumes(page, cachePolicy, isNeedCache);
    }
	
	
    /**
     * Maps a tab title click to its page index. The pager then fires onPageSelected, which moves
     * the cursor and builds the tab.
     */
    public class CouponOnClickListener implements View.OnClickListener {  
        private int index=0;  
        public CouponOnClickListener(int i){  
            index=i;  
        }  
        public void onClick(View v) {  
            couponViewPager.setCurrentItem(index);  
        }  
    }



	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each visible period of this screen is counted
		// under TAG.
		MiStatInterface.recordPageStart(this, TAG); //统计页面
	}


	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
