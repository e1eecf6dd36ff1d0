/*
 * Lets the user view and edit the six display pages of a BB20 device, each holding seven data
 * fields, laid out as text over a bike image. At startup the activity uses the "name" and "mac"
 * extras to set up IGPSDKConnector, and it asks the device for the pages only if the device is
 * already connected. The reply arrives through the listener, is posted to bikeHandler and decoded
 * into the shared arrays pageItemCodes, pageItemStrs and pageStatus; a copy in the *Old arrays
 * records what the device last held. The user edits fields through BB20SetItemMoreDialog and turns
 * pages on or off with the check boxes. Leaving compares the live arrays with that copy, and a
 * save or a restore-defaults encodes the arrays back and writes them to the device.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BB20InterfaceSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener 
{
	private static final String TAG = BB20InterfaceSettingActivity.class.getSimpleName();

	/**
	 * Fixed sizes for every array below: six pages, each with seven item slots.
	 */
	private final int pageNumber = 6;
	private final int itemNumber = 7;

	/**
	 * Live edit state, indexed [page 0..5][item 0..6]: the display label and the raw device code
	 * for each item. Rows are filled by convertMsgToPageData, onActivityResult or the defaults.
	 */
	private String[][] pageItemStrs = new String[pageNumber][itemNumber];
	private int[][] pageItemCodes = new int[pageNumber][itemNumber];
	/**
	 * One flag per page; the code treats 1 as enabled (radio button shown) and any other value as
	 * hidden.
	 */
	private int[] pageStatus = new int[pageNumber];

	private final int mainPageIndex = 0;
	/**
	 * Snapshot of the codes and statuses as last read from or written to the device;
	 * isChangeSetting compares against it.
	 */
	private int[][] pageItemCodesOld = new int[pageNumber][itemNumber];
	private int[] pageStatusOld = new int[pageNumber];

	ImageView bikeImage;
	ImageView guideView;

	RadioGroup radioGroup;

	RadioButton radioButton1;
	TextView textView1;

	RadioButton radioButton2;
	TextView textView2;	
	CheckBox checkBox2;

	RadioButton radioButton3;
	TextView textView3;
	CheckBox checkBox3;

	RadioButton radioButton4;
	TextView textView4;
	CheckBox checkBox4;

	RadioButton radioButton5;
	TextView textView5;
	CheckBox checkBox5;

	RadioButton radioButton6;
	TextView textView6;
	CheckBox checkBox6;

	TextView textView7;
	CheckBox checkBox1;

	RelativeLayout setDefaultButton;

	/**
	 * Index (0..5) of the page whose items are shown in the text views; onClick uses it to say
	 * which page an edited field belongs to.
	 */
	int currentPage;
	
	private IGPSDKConnector igpsdkConnector;

	/**
	 * Last list received from onReadPage.
	 */
	private List<Config.page_msg> pages;
	@Override
	protected int getLayoutId() 
	{
		return R.layout.activity_bb20_ui_setting;
	}


	/**
	 * Binds the views and sizes the bike image from the screen width. It wires the check boxes
	 * that enable or disable pages and the click targets, and shows the guide overlay until it has
	 * been dismissed once.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) 
	{
		bikeImage = findViewById(R.id.set_in_bike_logo);
		textView1 = findViewById(R.id.set_bike_option_text1);
		textView2  = findViewById(R.id.set_bike_option_text2);
		textView3  = findViewById(R.id.set_bike_option_text3);
		textView4  = findViewById(R.id.set_bike_option_text4);
		textView5  = findViewById(R.id.set_bike_option_text5);
		textView6  = findViewById(R.id.set_bike_option_text6);
		textView7  = findViewById(R.id.set_bike_option_text7);
		radioGroup =(RadioGroup) findViewById(R.id.set_bike_text_group);
		checkBox1  = findViewById(R.id.first_custom_bike_check1);
		checkBox2  = findViewById(R.id.first_custom_bike_check2);
		checkBox3  = findViewById(R.id.first_custom_bike_check3);
		checkBox4  = findViewById(R.id.first_custom_bike_check4);
		checkBox5  = findViewById(R.id.first_custom_bike_check5);
		checkBox6  = findViewById(R.id.first_custom_bike_check6);


		radioButton1  = findViewById(R.id.set_bb10s_radio1);
		radioButton2  = findViewById(R.id.set_bb10s_radio2);
		radioButton3  = findViewById(R.id.set_bb10s_radio3);
		radioButton4  = findViewById(R.id.set_bb10s_radio4);
		radioButton5  = findViewById(R.id.set_bb10s_radio5);
		radioButton6  = findViewById(R.id.set_bb10s_radio6);
		setDefaultButton  = findViewById(R.id.first_custom_set_default);
		guideView  = findViewById(R.id.first_custom_bike_guide_image);

		//measure first
		RelativeLayout.LayoutParams rlp;

		//resize bikeimage height
		ViewGroup.LayoutParams lp =  bikeImage.getLayoutParams();

		// Width available to the image is the screen width less 30dp; the height keeps a fixed
		// ratio, e.g. width 1000px gives (int)(1000*1.6076) = 1607px.
		int screenWidth = ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 30);
		int deviceImageHeight =(int) (screenWidth*1.6076);

		lp.width = screenWidth;
		lp.height = deviceImageHeight;
		bikeImage.setLayoutParams(lp);

		rlp = (RelativeLayout.LayoutParams)radioGroup.getLayoutParams();
		// Margins scale with the image width: for width 1000 the left and right margins are
		// (int)124.75 = 124 and the top margin is (int)281.7 = 281.
		rlp.rightMargin = rlp.leftMargin = (int) (screenWidth*0.2495/2);
		rlp.topMargin = (int) (screenWidth*0.2817);
		radioGroup.setLayoutParams(rlp);

		// Checked before the group listener is attached, so this does not trigger onCheckedChanged
		// or a page redraw.
		radioButton1.setChecked(true);

		radioGroup.setOnCheckedChangeListener(this);

		// Any change snaps the box back to checked, so page 1 can never be turned off here. This
		// also undoes the setChecked(false) that toShowPageView makes when pageStatus[0] is not 1.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				checkBox1.setChecked(true);
			}
		});
		// A tap on the first box only shows a toast saying the current page cannot be closed.
		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Toast.makeText(BB20InterfaceSettingActivity.this, "\"当前\"页面无法关闭", Toast.LENGTH_SHORT).show();

			}
		});

		// Boxes 2 to 6 set the matching pageStatus entry and show or hide the page's radio button.
		// If the page being hidden is the one on screen, toFirstPage moves the view to page 0.
		// toShowPageView sets these boxes from pageStatus, so the listeners also fire then and
		// write back the same status.
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked) {
					radioButton2.setVisibility(View.VISIBLE);
					pageStatus[1]= 1;
				} else {
					radioButton2.setVisibility(View.INVISIBLE);
					pageStatus[1]= 0;
					if(radioButton2.isChecked()) {
						toFirstPage();
					}
				}
			}
		});

		checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked) {
					radioButton3.setVisibility(View.VISIBLE);
					pageStatus[2]= 1;
				} else {
					radioButton3.setVisibility(View.INVISIBLE);
					pageStatus[2]= 0;
					if(radioButton3.isChecked()) {
						toFirstPage();
					}
				}
			}
		});

		checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked){
					radioButton4.setVisibility(View.VISIBLE);
					pageStatus[3]= 1;
				} else {
					radioButton4.setVisibility(View.INVISIBLE);
					pageStatus[3]= 0;
					if(radioButton4.isChecked()) {
						toFirstPage();
					}
				}

			}
		});


		checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked) {
					radioButton5.setVisibility(View.VISIBLE);
					pageStatus[4]= 1;
				} else {
					radioButton5.setVisibility(View.INVISIBLE);
					pageStatus[4]= 0;
					if(radioButton5.isChecked()) {
						toFirstPage();
					}
				}

			}
		});

		checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked) {
					radioButton6.setVisibility(View.VISIBLE);
					pageStatus[5]= 1;
				} else {
					radioButton6.setVisibility(View.INVISIBLE);
					pageStatus[5]= 0;
					if(radioButton6.isChecked()) {
						toFirstPage();
					}
				}
			}
		});

		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		textView5.setOnClickListener(this);
		textView6.setOnClickListener(this);
		textView7.setOnClickListener(this);
		guideView.setOnClickListener(this);
		setDefaultButton.setOnClickListener(this);	
		// The guide overlay stays visible until showGuideView has stepped through its images and
		// stored the flag.
		if(!ShareUtils.getBB20GuideKnow(BB20InterfaceSettingActivity.this)){
			guideView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A first back press (repeat count 0) goes through the unsaved-changes check and is consumed.
	 * Other keys are passed to super, and false is returned either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
			checkChangeExit();
			return true;
		}else{
			super.onKeyDown(keyCode, event);
		}

		return false;  
	}

	public void onClickBack(View view){
		checkChangeExit();
	}

	/**
	 * If any status or item code differs from the snapshot, a non-cancelable dialog offers to save
	 * or to discard. Save starts a write and keeps the activity open; the outcome is reported in
	 * onWritePage. Discard closes the activity. With no changes it closes at once.
	 */
	private void checkChangeExit()
	{
		if(isChangeSetting()){
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("您已经修改过设置了，需要将改动保存到码表吗?").setCancelable(false)
					.setPositiveButton("保存", (dialog, which) ->{
						writeUIPage();
						}
					).setNegativeButton("不保存", (dialog, which) ->{
                        dialog.dismiss();
                        BB20InterfaceSettingActivity.this.finish();
						}

					).show();
		}else{
			finish();
		}	
	}
	
	
	/**
	 * The connector is a shared instance; this activity becomes its listener and selects the BB20
	 * device. If the device is not connected, nothing is requested and the arrays keep their zero
	 * and null defaults.
	 */
	public void initConnector(String deviceName, String deviceAddress){
		igpsdkConnector = IGPSDKConnector.getInstance(getApplicationContext());
		igpsdkConnector.setListener(listener);
		igpsdkConnector.setDevice("BB20", deviceName, deviceAddress);
		LogUtil.e(TAG, "isConnected:" + igpsdkConnector.isConnected(deviceName, deviceAddress));
		// The progress dialog opened here is closed in onReadPage once the pages arrive.
		if(igpsdkConnector.isConnected(deviceName, deviceAddress)){
			//request data
			ProgressUtil.showProgressDialog(this, "读取码表页面设置...");
			igpsdkConnector.readUIPage();
		}
	}

	@Override
	protected void initData() 
	{
		super.initData();
		measureView();		
	}


	@Override
	protected void initParam() 
	{
		super.initParam();
		// Both extras must be present; getExtras() must be non-null for this to run.
		initConnector(getIntent().getExtras().getString("name"),getIntent().getExtras().getString("mac"));
	}
	
	
	
	
	
	IGPSDKListener listener = new IGPSDKListener(){
		@Override
		public void onDeviceReady() {
			
		}

		@Override
		public void onDeviceConnected() {
			
		}

		@Override
		public void onDeviceDisconnected() {
			
		}

		@Override
		public void onError(String errorMessage, int errorCode) {
			
		}

		@Override
		public void onError133() {

		}

		@Override
		public void onEnterDFUFail() {

		}

		@Override
		public void onSetSensorResult(boolean allSuccess) {
			
		}

		@Override
		public void onReadSensorList(List<Sensor.sensor_data_message> sensorList) {
			
		}

		@Override
		public void onReadAlarmConfig(List<Config.alarm_msg> alarms) {
			
		}

		@Override
		public void onWriteAlarmConfig(boolean success) {
			
		}

		@Override
		public void onReadAutomaticSetting(List<Config.auto_set_msg> autoSets) {
			
		}

		@Override
		public void onWriteAutomaticSetting(boolean success) {
			
		}

		// Device callbacks may arrive off the main thread, so all view work is posted to
		// bikeHandler. The order matters: decode the pages and take the snapshot, close the
		// progress dialog, show page 0, then re-measure, because text positions depend on the new
		// label widths.
		@Override
		public void onReadPage(List<Config.page_msg> pages) {
			BB20InterfaceSettingActivity.this.pages = pages;
			//Action 必须放在主线程中处理
			bikeHandler.post(() -> {
                convertMsgToData(BB20InterfaceSettingActivity.this.pages);
                ProgressUtil.closeProgressDialog();
                toShowPageView(mainPageIndex);
                measureView();
            });

		}

		@Override
		public void onWritePage(boolean b) {			
			// A successful write makes the written values the new snapshot, so a later back press
			// no longer prompts. A failure keeps the old snapshot, so the edits still count as
			// unsaved.
			bikeHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                if (b) {
                    refreshOldSetting();
                    showLongToast("设置码表页面成功！");
                } else {
                    showLongToast("设置码表页面失败！");
                }
            });

		}

		@Override
		public void onReadWheelSize(int i) {
			
		}

		@Override
		public void onWriteWheelSize(boolean b) {
			
		}

		@Override
		public void onReadSerialNumber(String s) {
			
		}

		@Override
		public void onReadActivitySingleProgress(long l, int i) {
			
		}

		@Override
		public void onReadActivitySingleComplete(long l, String s) {
			
		}

		@Override
		public void onGetActivityListInformation(int i, int i1) {
			
		}

		@Override
		public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> arrayList) {
			
		}

		@Override
		public void onFirmwareUpdateProgress(int i) {
			
		}

		@Override
		public void onFirmwareVersion(int i, int i1) {
			
		}

		@Override
		public void onFirmwareUpdateStatus(byte b) {
			
		}

		@Override
		public void onDFUDeviceScanned(String name, String address) {

		}

		@Override
		public void onDeleteActivityFitFile(boolean b) {
			
		}


	};


	/**
	 * Decodes each received page into the live arrays, then copies them into the snapshot so the
	 * freshly read state counts as unchanged.
	 */
	private void convertMsgToData(List<Config.page_msg> msg)
	{
		for(int i=0; i<msg.size(); i++){
			convertMsgToPageData(msg.get(i));
		}
		refreshOldSetting();
		
	}

	/**
	 * Expects a page index of 1..6 and at most seven data entries; values outside those ranges
	 * throw ArrayIndexOutOfBoundsException when the arrays are written.
	 */
	private void convertMsgToPageData(Config.page_msg msg)
	{
		// device page index is 1-based
		int page_index = msg.getPageIndex() - 1;
		pageStatus[page_index] = msg.getStatus();
		
		// For each slot i, the raw code is looked up in PageConstant row i to find its label.
		for(int i=0; i<msg.getDataList().size(); i++)
		{
			int item_value = msg.getData(i);
			int item_index = PageConstant.findIndexByCode(i, item_value);
			String item_string = "";
			// A negative index is treated as no match: the label stays empty, but the raw code is
			// still stored and will be written back unchanged.
			if(item_index>=0)
			{
				item_string = PageConstant.bb20PageOptionItemStr[i][item_index];			
			}			
			LogUtil.e(TAG,"page:"+page_index+",item:"+i+",code:"+item_value+",itemStr:"+item_string);
			pageItemCodes[page_index][i]= item_value;
			pageItemStrs[page_index][i] = item_string;
		}

	}

	/**
	 * Shows the seven labels of page pno and syncs every radio button and check box with
	 * pageStatus. This may fire the check box listeners described in initView.
	 */
	private void toShowPageView(int pno)
	{
		currentPage = pno;
		textView1.setText(pageItemStrs[pno][0]);
		textView2.setText(pageItemStrs[pno][1]);
		textView3.setText(pageItemStrs[pno][2]);
		textView4.setText(pageItemStrs[pno][3]);
		textView5.setText(pageItemStrs[pno][4]);
		textView6.setText(pageItemStrs[pno][5]);
		textView7.setText(pageItemStrs[pno][6]);
		
		if(pageStatus[0]==1){
			radioButton1.setVisibility(View.VISIBLE);
			checkBox1.setChecked(true);
		}else{
			radioButton1.setVisibility(View.INVISIBLE);
			checkBox1.setChecked(false);
		}
		
		if(pageStatus[1]==1){
			radioButton2.setVisibility(View.VISIBLE);
			checkBox2.setChecked(true);
		}else{
			radioButton2.setVisibility(View.INVISIBLE);
			checkBox2.setChecked(false);
		}
		
		if(pageStatus[2]==1){
			radioButton3.setVisibility(View.VISIBLE);
			checkBox3.setChecked(true);
		}else{
			radioButton3.setVisibility(View.INVISIBLE);
			checkBox3.setChecked(false);
		}
		
		if(pageStatus[3]==1){
			radioButton4.setVisibility(View.VISIBLE);
			checkBox4.setChecked(true);
		}else{
			radioButton4.setVisibility(View.INVISIBLE);
			checkBox4.setChecked(false);
		}
		
		if(pageStatus[4]==1){
			radioButton5.setVisibility(View.VISIBLE);
			checkBox5.setChecked(true);
		}else{
			radioButton5.setVisibility(View.INVISIBLE);
			checkBox5.setChecked(false);
		}
		
		if(pageStatus[5]==1){
			radioButton6.setVisibility(View.VISIBLE);
			checkBox6.setChecked(true);
		}else{
			radioButton6.setVisibility(View.INVISIBLE);
			checkBox6.setChecked(false);
		}
	}

	/**
	 * Maps each radio button to page index 0..5, shows that page, then re-measures because the
	 * labels have changed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		setAllRbCheckFalse();
		switch (checkedId)
		{
		case R.id.set_bb10s_radio1:
			setSelectRadio1();
			setCurrentPage(0);
			break;
		case R.id.set_bb10s_radio2:
			setSelectRadio2();
			setCurrentPage(1);
			break;
		case R.id.set_bb10s_radio3:
			setSelectRadio3();
			setCurrentPage(2);
			break;
		case R.id.set_bb10s_radio4:
			setSelectRadio4();
			setCurrentPage(3);
			break;

		case R.id.set_bb10s_radio5:
			setSelectRadio5();
			setCurrentPage(4);
			break;
		case R.id.set_bb10s_radio6:
			setSelectRadio6();
			setCurrentPage(5);
			break;
		}
		measureView();
	}


	/**
	 * Clears the radio buttons before one of them is checked again in onCheckedChanged or
	 * toFirstPage.
	 */
	private void setAllRbCheckFalse()
	{
		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		radioButton3.setChecked(false);
		radioButton4.setChecked(false);
		radioButton5.setChecked(false);
	}


	private void setSelectRadio1()
	{
		radioButton1.setChecked(true);
	}

	private void setSelectRadio2()
	{
		radioButton2.setChecked(true);
	}

	private void setSelectRadio3()
	{
		radioButton3.setChecked(true);
	}

	private void setSelectRadio4()
	{
		radioButton4.setChecked(true);
	}

	private void setSelectRadio5()
	{
		radioButton5.setChecked(true);
	}

	private void setSelectRadio6()
	{
		radioButton6.setChecked(true);
	}

	private void setCurrentPage(int pno){
		toShowPageView(pno);
	}

	/**
	 * Measures each label at its natural size, then sets its margins so it sits centred in a fixed
	 * region of the image. The regions are fractions of the image width w and height h.
	 */
	private void measureView()
	{
		RelativeLayout.LayoutParams rlp ;

		int screenWidth = ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 30);
		int deviceImageHeight =(int) (screenWidth*1.6076);

		//move text to center
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An UNSPECIFIED measure spec gives the text's natural width and height, which the margins
		// below need before layout has run.
		textView1.measure(spec, spec); 
		int bikeText1Width = textView1.getMeasuredWidth();
		int bikeText1Height = textView1.getMeasuredHeight();

		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView2.measure(spec, spec); 
		int bikeText2Width = textView2.getMeasuredWidth();
		int bikeText2Height = textView2.getMeasuredHeight();

		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView3.measure(spec, spec); 
		int bikeText3Width = textView3.getMeasuredWidth();
		int bikeText3Height = textView3.getMeasuredHeight();

		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView4.measure(spec, spec); 
		int bikeText4Width = textView4.getMeasuredWidth();
		int bikeText4Height = textView4.getMeasuredHeight();


		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView5.measure(spec, spec); 
		int bikeText5Width = textView5.getMeasuredWidth();
		int bikeText5Height = textView5.getMeasuredHeight();

		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView6.measure(spec, spec); 
		int bikeText6Width = textView6.getMeasuredWidth();
		int bikeText6Height = textView6.getMeasuredHeight();

		spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView7.measure(spec, spec); 
		int bikeText7Width = textView7.getMeasuredWidth();
		int bikeText7Height = textView7.getMeasuredHeight();

		//bike text
		rlp = (RelativeLayout.LayoutParams)textView1.getLayoutParams();
		// Centres label 1 in the band from 0.14w to 0.86w. For w=1000 and a 200px label: 140 +
		// (720-200)/2 = 400.
		rlp.leftMargin = (int) (screenWidth*0.14 + (screenWidth*0.72-bikeText1Width)/2);
		rlp.topMargin =  (int) (deviceImageHeight*0.219 + (deviceImageHeight*0.1502-bikeText1Height)/2);
		textView1.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView2.getLayoutParams();
		// Left column: centres the label between 0.14w and w/2. For w=1000 and a 200px label:
		// (500-140-200)/2 + 140 = 220.
		rlp.leftMargin = (int) (((double)(screenWidth/2) - screenWidth*0.14 - bikeText2Width)/2) + (int) (screenWidth*0.14);
		// Rows share height 0.1377h and start at 0.3692h, 0.5069h and 0.6446h; the label is
		// centred vertically inside its row.
		rlp.topMargin =  (int) (deviceImageHeight*0.3692 + (deviceImageHeight*0.1377-bikeText2Height)/2);
		textView2.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView3.getLayoutParams();
		// Right column: centres the label between 0.5w and 0.86w. For w=1000 and a 200px label:
		// 500 + (360-200)/2 = 580.
		rlp.leftMargin = (int) (screenWidth*0.50 + (screenWidth*0.36-bikeText3Width)/2);
		rlp.topMargin =  (int) (deviceImageHeight*0.3692 + (deviceImageHeight*0.1377-bikeText3Height)/2);
		textView3.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView4.getLayoutParams();
		rlp.leftMargin = (int) (((double)(screenWidth/2) - screenWidth*0.14 - bikeText4Width)/2) + (int) (screenWidth*0.14);
		rlp.topMargin =  (int) (deviceImageHeight*0.5069 + (deviceImageHeight*0.1377-bikeText4Height)/2);
		textView4.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView5.getLayoutParams();
		rlp.leftMargin = (int) (screenWidth*0.50 + (screenWidth*0.36-bikeText5Width)/2);
		rlp.topMargin =  (int) (deviceImageHeight*0.5069 + (deviceImageHeight*0.1377-bikeText5Height)/2);
		textView5.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView6.getLayoutParams();
		rlp.leftMargin = (int) (((double)(screenWidth/2) - screenWidth*0.14 - bikeText6Width)/2) + (int) (screenWidth*0.14);
		rlp.topMargin =  (int) (deviceImageHeight*0.6446 + (deviceImageHeight*0.1377-bikeText6Height)/2);
		textView6.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams)textView7.getLayoutParams();
		rlp.leftMargin = (int) (screenWidth*0.5 + (screenWidth*0.36-bikeText7Width)/2);
		rlp.topMargin =  (int) (deviceImageHeight*0.6446 + (deviceImageHeight*0.1377-bikeText7Height)/2);
		textView7.setLayoutParams(rlp);


	}

	/**
	 * Used when the page on screen is disabled: selects the first radio button and shows page 0.
	 */
	private void toFirstPage()
	{
		setAllRbCheckFalse();
		setSelectRadio1();
		setCurrentPage(0);
	}

	/**
	 * A text view click opens the item picker for the matching slot of the current page; the guide
	 * image and the default button have their own handlers.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		  case R.id.set_bike_option_text1:
				 toSelectItemDialog(currentPage,0);	
				break;
		  case R.id.set_bike_option_text2:
			  toSelectItemDialog(currentPage,1);
				break;
		  case R.id.set_bike_option_text3:
			 toSelectItemDialog(currentPage,2);
				break;
		  case R.id.set_bike_option_text4:
			  toSelectItemDialog(currentPage,3);
				break;
		  case R.id.set_bike_option_text5:
			  toSelectItemDialog(currentPage,4);
				break;
		  case R.id.set_bike_option_text6:
			 toSelectItemDialog(currentPage,5);
				break;
		  case R.id.set_bike_option_text7:
			 toSelectItemDialog(currentPage,6);
				break;	
		  case R.id.first_custom_bike_guide_image:
			  showGuideView();
			  break;
		  case R.id.first_custom_set_default:
			  setDefaultPage();
			  break;
		}
	}


	/**
	 * Holds the activity through a WeakReference. It is used only to post runnables; handleMessage
	 * does not act on messages.
	 */
	private static final class BikeHandler extends Handler
	{
		private final WeakReference<BB20InterfaceSettingActivity> mActivity;

		public BikeHandler(BB20InterfaceSettingActivity activity)
		{
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			BB20InterfaceSettingActivity activity = mActivity.get();

		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted to it
	 * run on the main looper.
	 */
	BikeHandler bikeHandler = new BikeHandler(this);

	/**
	 * Closes any open progress dialog before the activity goes away.
	 */
	@Override
	protected void onDestroy()
	{
		ProgressUtil.closeProgressDialog();
		super.onDestroy();
	}
	
	private int BB20_SETITEMMOREDIALOGREQUESTCODE = 1000;

	/**
	 * Sends the page and item index to the picker. The result is expected to carry them back along
	 * with the chosen position.
	 */
	private void toSelectItemDialog(int pageIndex, int itemIndex)
	{
		Intent intent_item = new Intent(this, BB20SetItemMoreDialog.class);
		intent_item.putExtra("page", pageIndex);
		intent_item.putExtra("item", itemIndex);
		startActivityForResult(intent_item, BB20_SETITEMMOREDIALOGREQUESTCODE);
	}
	
	
	/**
	 * Only OK results for this request code are used. The position indexes PageConstant row item,
	 * so the code and the label come from the same entry and stay aligned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK &&requestCode==BB20_SETITEMMOREDIALOGREQUESTCODE) 
		{
			if (data != null) 
			{
				int page = data.getExtras().getInt("page");
				int item = data.getExtras().getInt("item");
				int position = data.getExtras().getInt("position");	
				pageItemCodes[page][item] =  PageConstant.bb20PageOptionItemCode[item][position];
				pageItemStrs[page][item] =  PageConstant.bb20PageOptionItemStr[item][position];
			
				LogUtil.e(TAG, "select:"+position+",code:"+pageItemCodes[page][item]+"str:"+pageItemStrs[page][item]);
				// Redraws the returned page, which also makes it current, and re-measures because
				// the new label may be wider or narrower.
				setCurrentPage(page);
				measureView();
				
				
			}
		}
	}
	
	/**
	 * Writes the current arrays to the device whether or not anything has changed.
	 */
	public void saveSetBB20(View view){
		writeUIPage();
	}
	int clickTime = 0;
	/**
	 * Each tap steps the guide: the first tap shows image 2, the second shows image 3, and the
	 * third hides it and stores the flag that initView checks.
	 */
	private void showGuideView (){
		if(clickTime== 0){
			guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb20_guide_image2));
			clickTime ++;
		}else if (clickTime == 1){
			guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb20_guide_image3));
			clickTime ++;
		}else{
			guideView.setVisibility(View.GONE);
			ShareUtils.setBB20GuideKnow(BB20InterfaceSettingActivity.this, true);
		}
	}

	/**
	 * Asks for confirmation; only the confirm action dismisses the dialog and applies the
	 * defaults.
	 */
	private void setDefaultPage(){
		new QMUIDialog.MessageDialogBuilder(this)
		.setTitle("提示")
		.setMessage("确定要恢复页面默认设置吗？")
		.addAction("取消", (dialog, index) -> dialog.dismiss())
		.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
          dialog.dismiss();
          toSetDefaultPageSend();
        })
		.show();
	}
	
	/**
	 * clone() on a 2-D array copies only the outer array, so each row is cloned as well. Without
	 * that, later edits would change PageConstant's default tables.
	 */
	private void toSetDefaultPageSend(){
		pageStatus = PageConstant.bb20DefaultPageStatus.clone();
		pageItemCodes = PageConstant.bb20DefaultPageItemCodes.clone();
		pageItemStrs = PageConstant.bb20DefaultPageItemStrs.clone();
		for(int i=0; i<pageItemCodes.length; i++) pageItemCodes[i] = pageItemCodes[i].clone();
		for(int i=0; i<pageItemStrs.length; i++) pageItemStrs[i] = pageItemStrs[i].clone();
		toShowPageView(0);
		// Shows page 0 with the defaults, then writes them to the device 200 ms later through the
		// main-thread handler.
		bikeHandler.postDelayed(()->writeUIPage(),200L);
	}
	

		
	/**
	 * Always builds six messages, one per page in order 0..5.
	 */
	private List<Config.page_msg> convertDataToMsg()
	{
		
		List<Config.page_msg> msgs = new ArrayList<>();
		for(int i=0; i<pageNumber; i++)
		{
			msgs.add(convertPageDataToMsg(i));
		}
		return msgs;
	}
	
	/**
	 * Turns page i back into the device form: a 1-based index, its status, a main-page flag of 1
	 * only for index 0 (0 for the others), and the seven raw codes in slot order.
	 */
	private Config.page_msg convertPageDataToMsg(int i)
	{
		//main page flag
		int mainPage = false? 1: 0;
		if(i == mainPageIndex){
			mainPage = true?1:0;
		}
		
		Config.page_msg msg = Config.page_msg.newBuilder()
			.setPageIndex(i + 1)
			.setStatus(pageStatus[i])
			.setMainPageStatus(mainPage)
			.addData(pageItemCodes[i][0])
			.addData(pageItemCodes[i][1])
			.addData(pageItemCodes[i][2])
			.addData(pageItemCodes[i][3])
			.addData(pageItemCodes[i][4])
			.addData(pageItemCodes[i][5])
			.addData(pageItemCodes[i][6])
			.build();
		return msg;
	}
	
	/**
	 * Returns true as soon as any page status, or any item code of a page whose status matches,
	 * differs from the snapshot. For example, equal statuses but a different code in slot 3 of
	 * page 2 give true. The inner break leaves only the item loop, but the flag stays true.
	 */
	private boolean isChangeSetting()
	{
		boolean ischanged = false;
		for(int i=0; i<pageNumber; i++)
		{
			if(pageStatusOld[i]!=pageStatus[i])
			{
				ischanged = true;
				break;
			}else{
				for(int j=0; j<itemNumber; j++){
					if(pageItemCodesOld[i][j]!=pageItemCodes[i][j])
					{
						ischanged = true;
						break;
					}
				}
			}
		}
		
		return ischanged;
	}
	
	/**
	 * Copies element by element into the existing snapshot arrays, so the snapshot never shares
	 * storage with the live arrays, even after toSetDefaultPageSend replaces them.
	 */
	private void refreshOldSetting(){
		
		for(int i=0; i<pageNumber; i++)
		{
			for(int j=0; j<itemNumber; j++){
				pageItemCodesOld[i][j] = pageItemCodes[i][j];
			}
			pageStatusOld[i] = pageStatus[i];

		}
	}
	
	
	/**
	 * Requires initConnector to have run. The progress dialog shown here is closed by onWritePage.
	 */
	private void writeUIPage()
	{
		ProgressUtil.showProgressDialog(this, "保存设置到码表..");
		igpsdkConnector.toWriteDeviceUI(convertDataToMsg()); 
	}
}
