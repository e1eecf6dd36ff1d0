/*
 * Screen for creating a new team cycling event or editing an existing one. In create mode the form
 * is filled from a per-team SharedPreferences draft, which the save button writes back; in edit
 * mode the event is fetched through EventService and the form is filled when the reply reaches
 * eventHandler. Publishing or updating copies the form into the shared Event, validates it, and
 * then runs checkNetworkTask: each call starts one network step (route book upload, local image
 * uploads, photo add and delete calls, the main publish or update, then note and disclaimer
 * updates), and each successful reply calls it again until nothing is left and finishedReturn
 * closes the screen. The photo grid reads the event's album list directly, where an Album with an
 * empty preview URL is the "add picture" cell, appended by the loading and editing code while
 * fewer than four entries exist.
 */
package com.mibelix.ibike.activity.event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ImageDetailActivity;
import com.mibelix.ibike.activity.LongTextEditActivity;
import com.mibelix.ibike.activity.ride.RouteBookActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCreateActivity extends BaseActivity{
	/**
	 * Used as the log tag and, in onResume, as the page name passed to the statistics recorder.
	 */
	private String TAG = "EventCreateActivity";
	/**
	 * Request code for EventImageDialog; onActivityResult treats its result code 1 as "show the
	 * full image" and 2 as "delete this image".
	 */
	private static final int IMAGE_CLICK_REQUEST_CODE = 10001;
    /**
     * Request code for RouteBookActivity; the reply carries the picked file name under
     * "routeBookName".
     */
    private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 10000; // 返回路书名称编码
    
	/**
	 * Date ids passed to showDatePicker so its callback knows which of the three date fields
	 * receives the picked date.
	 */
	static final int START_DATE_ID = 10;
    static final int END_DATE_ID = 11;
    static final int CLOSE_ENROLL_DATE_ID = 12;
    
    /**
     * Time ids passed to showTimePicker to pick the time field that gets the result.
     */
    static final int START_TIME_ID = 20;
    static final int END_TIME_ID = 21;
    static final int CLOSE_ENROLL_TIME_ID = 22;
    /**
     * Request code for the system image chooser started with ACTION_GET_CONTENT in selectImage.
     */
    private static final int IMAGE_REQUEST_CODE = 1008;
    
    /**
     * Event type from 1 to 6, set by the radio groups through setEventStyle and written into
     * Event.style as text by updateEventFromView; starts at 1.
     */
    private int eventStyle = 1;
    
    /**
     * Date and time fields are not typed into: the pickers write "yyyy-MM-dd" and "HH:mm:ss" text,
     * and updateEventFromView joins each date with its time using one space.
     */
    private EditText eventTitleView,// 名称
                     eventRouteLineView,// 路线    

                     eventStartDateView,// 起始日期    
                     eventStartTimeView,// 起始时间  
                     eventEndDateView,// 结束日期
                     eventEndTimeView,// 结束时间
                     closingEntryDateView,// 截止报名日期
                     closingEntryTimeView,// 截止报名时间                
                     
                     enrollQuotaView,// 名额限制
                     costView,// 费用
                     
                     eventDiffiView,// 强度
                     eventDistanceView,// 骑行距离                
                     assemblyAddressView;// 地点           
                
    /**
     * Two radio groups that act as one set of six choices: checking a button in one group clears
     * the other.
     */
    private RadioGroup eventStyleGroupView1,eventStyleGroupView2;                
    /**
     * Checked means open policy 0, unchecked means policy 1 (see getOpenPolicy).
     */
    private CheckBox open_checkbox;
    
    /**
     * Requirement checkboxes; each maps to one digit, "1" to "4", in the Event.requires string.
     */
    private CheckBox contact1View, contact2View, contact3View, contact4View;
    private EditText contactName1View, contactName2View;
    private EditText contactPhone1View, contactPhone2View;
    private TextView eventArrangementsView;
    private Button routebookButton;
    private GridView imageGridView;
    
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * The adapter reads event.getAlbums() directly, so notifyDataSetChanged must be called after
     * any change to that list.
     */
    private ImageAdapter imageGridAdapter = null;
    
    /**
     * Dialog of the network step in progress; each step shows a new one and replies dismiss
     * whichever is stored here.
     */
    ProgressDialog progressDlg = null;
    
	/**
	 * Built in initView with eventHandler, so every EventService reply is handled in
	 * eventHandler.handleMessage.
	 */
	private EventService eventService;
    
	/**
	 * Event being created or edited; in edit mode it stays null until the getActivityInfo reply
	 * arrives, and the handler's error paths close the screen when it is still null.
	 */
	Event event;
	/**
	 * Team id from the intent extra "teamId", 0 if absent; it names the draft preferences file.
	 */
	int teamId;
	/**
	 * True when the intent carried an "eventId" greater than 0.
	 */
	boolean isEditMode;
	
	/**
	 * Album index of the grid cell last tapped; checkNetworkTask also sets it to the album being
	 * uploaded so the upload reply knows where to store the server URLs.
	 */
	private int currentEditImageIndex = -1; //当前正在操作的相册图片索引
	/**
	 * Index in newPhotos of the photo whose addActivityPhoto request is pending; the reply stores
	 * the returned photoId there.
	 */
	private int currentAddImageIndex = -1; //当前正在操作的添加图片索引
	/**
	 * Index in deletedPhotos of the photo whose deleteActivityPhoto request is pending; the reply
	 * sets its photoId to 0.
	 */
	private int currentDeleteImageIndex = -1; //当前正在操作的删除图片索引
	/**
	 * Edit mode only: uploaded photos that still need addActivityPhoto; a photoId of 0 or less
	 * means not yet added.
	 */
	private List<Album> newPhotos;
	/**
	 * Edit mode only: removed photos that had a server id; a photoId above 0 means the delete
	 * request is still owed.
	 */
	private List<Album> deletedPhotos;
	
	/**
	 * Note and disclaimer "must be sent" flags: create mode sets both true so they always follow
	 * the publish call, edit mode sets them only after the user returns from the text editor; each
	 * is cleared on an ok reply.
	 */
	private boolean isNoteChanged = false;
	private boolean isDisclauseChanged = false;
	/**
	 * Set once the publish or update reply is ok; lets checkNetworkTask move on to the note steps,
	 * and makes a failed later request end as a partial success instead of an error.
	 */
	private boolean isInfoUpdateFinished = false;
	
	// 跳转到各个内容修改界面的标示
    public static final String TO_NOTE_CODE = "note";
    public static final String TO_ESCAPE_CODE = "escape";
    public static final String TO_SCHEDULE_CODE = "schedule";
	
	/**
	 * Binds every view, wires the pickers, grid and radio groups, and creates the service;
	 * onCreate calls it before it uses eventService.
	 */
	private void initView() {
		eventTitleView = (EditText) findViewById(R.id.event_title);
		eventRouteLineView = (EditText) this.findViewById(R.id.event_routeline);	
		
		eventStyleGroupView1 = (RadioGroup)this.findViewById(R.id.event_create_type_group_1);
		eventStyleGroupView2 = (RadioGroup)this.findViewById(R.id.event_create_type_group_2);
		// Both groups start empty; setViews later checks the button for the loaded style.
		eventStyleGroupView1.clearCheck();//清除已有的选择
		eventStyleGroupView2.clearCheck();//清除已有的选择
		eventStyleGroupView1.setOnCheckedChangeListener(grouplistener1);
		eventStyleGroupView2.setOnCheckedChangeListener(grouplistener2);
		
		eventStartDateView = (EditText) this.findViewById(R.id.event_start_date);
		eventStartTimeView = (EditText) this.findViewById(R.id.event_start_time);
		eventEndDateView = (EditText) this.findViewById(R.id.event_end_date);
		eventEndTimeView = (EditText) this.findViewById(R.id.event_end_time);
        closingEntryDateView = (EditText) this.findViewById(R.id.event_close_entry_date);
        closingEntryTimeView = (EditText) this.findViewById(R.id.event_close_entry_time);

        // Each date and time field uses the same pattern: touching turns its input type off so no
        // soft keyboard appears, and both gaining focus and clicking open the picker, since the
        // first tap on an unfocused EditText gives focus rather than a click.
        eventStartDateView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		eventStartDateView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		// Returning false lets the touch reach the EditText, so it still takes focus and
        		// receives the click.
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        eventStartDateView.setOnFocusChangeListener(new OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus) {
        			// An empty field opens the picker at today; otherwise the picker starts at the
        			// "yyyy-MM-dd" date already shown.
        			String dateString = eventStartDateView.getText().toString();
        			Date date = new Date();
        			if(!dateString.equals("")) {
        				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
        			}
        			Calendar c = Calendar.getInstance();
        			c.setTime(date);
					showDatePicker(START_DATE_ID, c);
        		}
			} 
        });
        eventStartDateView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = eventStartDateView.getText().toString();
    			Date date = new Date();
    			if(!dateString.equals("")) {
    				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
    			}
    			Calendar c = Calendar.getInstance();
    			c.setTime(date);
				showDatePicker(START_DATE_ID, c);
			}
        });

        eventStartTimeView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		eventStartTimeView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        eventStartTimeView.setOnFocusChangeListener(new OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus) {
        			// The text is "HH:mm:ss", so splitting on ':' gives hour and minute, e.g.
        			// "14:30:00" gives 14 and 30; an empty field starts at 08:00.
        			String dateString = eventStartTimeView.getText().toString();
					int hour = 8;
					int minute = 0;
					if(!dateString.equals("")) {
						String[] hms = dateString.split(":");
						hour = Integer.valueOf(hms[0]);
						minute = Integer.valueOf(hms[1]);
					}
					showTimePicker(START_TIME_ID, hour, minute);
        		}
			} 
        });

        eventStartTimeView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = eventStartTimeView.getText().toString();
				int hour = 8;
				int minute = 0;
				if(!dateString.equals("")) {
					String[] hms = dateString.split(":");
					hour = Integer.valueOf(hms[0]);
					minute = Integer.valueOf(hms[1]);
				}
				showTimePicker(START_TIME_ID, hour, minute);
			}
        });
        
        eventEndDateView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		eventEndDateView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        eventEndDateView.setOnFocusChangeListener(new OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus) {
        			String dateString = eventEndDateView.getText().toString();
        			Date date = new Date();
        			if(!dateString.equals("")) {
        				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
        			}
        			Calendar c = Calendar.getInstance();
        			c.setTime(date);
					showDatePicker(END_DATE_ID, c);
        		}
			} 
        });
        eventEndDateView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = eventEndDateView.getText().toString();
    			Date date = new Date();
    			if(!dateString.equals("")) {
    				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
    			}
    			Calendar c = Calendar.getInstance();
    			c.setTime(date);
				showDatePicker(END_DATE_ID, c);
			}
        });
        
        eventEndTimeView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		eventEndTimeView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        eventEndTimeView.setOnFocusChangeListener(new OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus) {
        			String dateString = eventEndTimeView.getText().toString();
					int hour = 8;
					int minute = 0;
					if(!dateString.equals("")) {
						String[] hms = dateString.split(":");
						hour = Integer.valueOf(hms[0]);
						minute = Integer.valueOf(hms[1]);
					}
					showTimePicker(END_TIME_ID, hour, minute);
        		}
			} 
        });

        eventEndTimeView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = eventEndTimeView.getText().toString();
				int hour = 8;
				int minute = 0;
				if(!dateString.equals("")) {
					String[] hms = dateString.split(":");
					hour = Integer.valueOf(hms[0]);
					minute = Integer.valueOf(hms[1]);
				}
				showTimePicker(END_TIME_ID, hour, minute);
			}
        });
        
        closingEntryDateView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		closingEntryDateView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        closingEntryDateView.setOnFocusChangeListener(new OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus) {
        			String dateString = closingEntryDateView.getText().toString();
        			Date date = new Date();
        			if(!dateString.equals("")) {
        				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
        			}
        			Calendar c = Calendar.getInstance();
        			c.setTime(date);
					showDatePicker(CLOSE_ENROLL_DATE_ID, c);
        		}
			} 
        });
        closingEntryDateView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = closingEntryDateView.getText().toString();
    			Date date = new Date();
    			if(!dateString.equals("")) {
    				date = TimeUtil.stringToDate(dateString, "yyyy-MM-dd");
    			}
    			Calendar c = Calendar.getInstance();
    			c.setTime(date);
				showDatePicker(CLOSE_ENROLL_DATE_ID, c);
			}
        });

        closingEntryTimeView.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		closingEntryTimeView.setInputType(InputType.TYPE_NULL);//设置光标页面不弹出
        		return false;  //返回true,则不弹出键盘
        	}						    		
        });
        
        closingEntryTimeView.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {						
        		String dateString = closingEntryTimeView.getText().toString();
				int hour = 8;
				int minute = 0;
				if(!dateString.equals("")) {
					String[] hms = dateString.split(":");
					hour = Integer.valueOf(hms[0]);
					minute = Integer.valueOf(hms[1]);
				}
				showTimePicker(CLOSE_ENROLL_TIME_ID, hour, minute);
			}
        });
        
        contact1View = (CheckBox)this.findViewById(R.id.contact1);
        contact2View = (CheckBox)this.findViewById(R.id.contact2);
        contact3View = (CheckBox)this.findViewById(R.id.contact3);
        contact4View = (CheckBox)this.findViewById(R.id.contact4);

        contactName1View = (EditText)this.findViewById(R.id.event_contact_name_1);
        contactPhone1View = (EditText)this.findViewById(R.id.event_contact_phone_1);
        contactName2View = (EditText)this.findViewById(R.id.event_contact_name_2);
        contactPhone2View = (EditText)this.findViewById(R.id.event_contact_phone_2);
        
      

        assemblyAddressView = (EditText) this.findViewById(R.id.event_assembly_address);                
        
        enrollQuotaView = (EditText) this.findViewById(R.id.event_enroll_quota);
        // Placeholder only: setViews later overwrites it with the event's quota, whose draft
        // default is "10".
        enrollQuotaView.setText("0");
		costView = (EditText) this.findViewById(R.id.event_cost);
		
		eventDiffiView = (EditText) this.findViewById(R.id.event_diffi);
		eventDistanceView = (EditText) this.findViewById(R.id.event_distance);
		
		eventArrangementsView = (TextView) this.findViewById(R.id.event_arrangement);
		routebookButton = (Button)this.findViewById(R.id.event_routbook_button);
		
        imageGridView = (GridView) this.findViewById(R.id.event_image_grid);
        // The adapter exists before event does; its getCount returns 0 while event is null.
        imageGridAdapter = new ImageAdapter(this);
        imageGridView.setAdapter(imageGridAdapter);

        imageGridView.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {		
    			selectImage(position);
    		}
    	});  
        
        open_checkbox = (CheckBox) findViewById(R.id.event_create_open);
        
        // Created only once, with the handler that all its replies go to.
        if(eventService == null){
			eventService = new EventServiceImpl(getApplicationContext(), eventHandler);
		}
	}
	    
    /**
     * Opens a light date dialog preset to c and writes the picked date as "yyyy-MM-dd" into the
     * field chosen by who; monthOfYear is zero-based like Calendar.MONTH and goes to
     * TimeUtil.ymdToString unchanged.
     */
    private void showDatePicker(final int who, Calendar c) {
    	  DatePickerDialog dialog = new DatePickerDialog(this,
    		AlertDialog.THEME_HOLO_LIGHT,
    		new DatePickerDialog.OnDateSetListener() {
    		@Override
    		public void onDateSet(DatePicker view, int year, int monthOfYear,
    		  int dayOfMonth) {
    		  
    			Ylog.i(TAG, "year="+year+",monthOfYear="+monthOfYear+",dayOfMonth="+dayOfMonth);
    		  switch (who) {
	        	case START_DATE_ID:
	        		Ylog.i(TAG, "startTime= "+TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
	        		eventStartDateView.setText(TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
	        		break;
	        	case END_DATE_ID:
	        		eventEndDateView.setText(TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
	        		break;
	        	case CLOSE_ENROLL_DATE_ID:
	        		closingEntryDateView.setText(TimeUtil.ymdToString(year, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
	        		break;
    		  }
    		}
    	      }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

    	  dialog.show();
    }
    
    /**
     * Opens a 24-hour time dialog and writes "HH:mm:ss" with seconds 0, so a date, a space and
     * this time give the 19 characters isEventValid requires.
     */
    private void showTimePicker(final int who, int hourOfDay, int minute) {
    	  TimePickerDialog dialog = new TimePickerDialog(this,
    		AlertDialog.THEME_HOLO_LIGHT,
    		new TimePickerDialog.OnTimeSetListener() {
    		@Override
    		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    		  switch (who) {
	        	case START_TIME_ID:
	        		eventStartTimeView.setText(TimeUtil.hmsToString(hourOfDay,minute,0,"HH:mm:ss"));
	        		break;
	        	case END_TIME_ID:
	        		eventEndTimeView.setText(TimeUtil.hmsToString(hourOfDay,minute,0,"HH:mm:ss"));
	        		break;
	        	case CLOSE_ENROLL_TIME_ID:
	        		closingEntryTimeView.setText(TimeUtil.hmsToString(hourOfDay,minute,0,"HH:mm:ss"));
	        		break;
    		  }
    		}
    	      }, hourOfDay, minute, true);

    	  dialog.show();
    }
    
    private int getOpenPolicy() {
    	//0：开放，1：审核
		return open_checkbox.isChecked() ? 0 : 1 ;
	}
    
    //设置对应按钮    
    private void setOpenPolicyButton(int openPolicy) {
    	if(openPolicy == 0) {
			open_checkbox.setChecked(true);
		}else {
			open_checkbox.setChecked(false);
		}
	}
    
    /**
     * When a button in group 1 is checked, group 2 is cleared with its listener detached, so group
     * 2's listener does not run during the clear, and is then reattached.
     */
    private RadioGroup.OnCheckedChangeListener grouplistener1 = new RadioGroup.OnCheckedChangeListener(){                     
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A group reports -1 when cleared; ignoring it keeps eventStyle at the last real
			// choice.
			if(checkedId!=-1){
				eventStyleGroupView2.setOnCheckedChangeListener(null);
				eventStyleGroupView2.clearCheck();
				eventStyleGroupView2.setOnCheckedChangeListener(grouplistener2);
				setEventStyle(checkedId);
			}
		}
    };
    
    private RadioGroup.OnCheckedChangeListener grouplistener2 = new RadioGroup.OnCheckedChangeListener(){                     
  		@Override
  		public void onCheckedChanged(RadioGroup group, int checkedId) {
  			if(checkedId!=-1){
  				eventStyleGroupView1.setOnCheckedChangeListener(null);
  				eventStyleGroupView1.clearCheck();
  				eventStyleGroupView1.setOnCheckedChangeListener(grouplistener1);
  				setEventStyle(checkedId);
  			}
  		}
      };
    
    /**
     * Maps a radio button id to the style number: group 1 holds styles 1, 3 and 5, group 2 holds
     * 2, 4 and 6; an unknown id leaves eventStyle as it was.
     */
    private void setEventStyle(int eventRadioCheckdId) {
		switch (eventRadioCheckdId) {
        case R.id.event_type_1:
        	eventStyle = 1;
        	break;
        case R.id.event_type_3:
        	eventStyle = 3;
        	break;   
        case R.id.event_type_5:
        	eventStyle = 5;
        	break;
            		
        case R.id.event_type_2:
        	eventStyle = 2;
        	break;
        case R.id.event_type_4:
        	eventStyle = 4;
        	break;
        case R.id.event_type_6:
        	eventStyle = 6;
        	break;            		                	
        	default:
        		break;
		}		
	}
    /**
     * Reverse of setEventStyle: checking the button fires its group listener, which clears the
     * other group and sets eventStyle; a style outside 1 to 6 checks nothing.
     */
    private void setEventRadioChecked(int eventStyle) {
		switch (eventStyle) {
        case 1:
        	eventStyleGroupView1.check(R.id.event_type_1);
        	break;
        case 3:
        	eventStyleGroupView1.check(R.id.event_type_3);
        	break;   
        case 5:
        	eventStyleGroupView1.check(R.id.event_type_5);
        	break;
            		
        case 2:
        	eventStyleGroupView2.check(R.id.event_type_2);
        	break;
        case 4:
        	eventStyleGroupView2.check(R.id.event_type_4);
        	break;
        case 6:
        	eventStyleGroupView2.check(R.id.event_type_6);
        	break;            		                	
        	default:
        		break;
		}
		
	}
    
    /**
	 * 获取活动相册图片
	 * @param index
	 */
	public void selectImage(int index){
		currentEditImageIndex = index;
	
		if(event.getAlbums().get(index).getPhotoPreUrl().equals("")){
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}else{
			//dialog选择
			Intent intent = new Intent();
			intent.setClass(EventCreateActivity.this, EventImageDialog.class);
			startActivityForResult(intent, IMAGE_CLICK_REQUEST_CODE);
		}
	}
	
	/**
	 * Copies an event into the form. Each stored time is "date time"; a value that does not split
	 * on spaces into exactly two parts leaves both its date and time fields empty.
	 */
	public void setViews(Event e){
		this.eventTitleView.setText(e.getTitle());
		this.eventRouteLineView.setText(e.getContent());
		// Checking the radio button also sets eventStyle through the group listener.
		this.setEventRadioChecked(Integer.valueOf(e.getStyle()));
		String startDate = "";
		String startTime = "";
		if(!e.getStartTime().equals("")){
			String[] dateTime = e.getStartTime().split(" ");
			if(dateTime.length == 2){
				startDate = dateTime[0];
				startTime = dateTime[1];
			}
		}
		String endDate = "";
		String endTime = "";
		if(!e.getEndTime().equals("")){
			String[] dateTime = e.getEndTime().split(" ");
			if(dateTime.length == 2){
				endDate = dateTime[0];
				endTime = dateTime[1];
			}
		}
		String closeDate = "";
		String closeTime = "";
		if(!e.getClosingEntryTime().equals("")){
			String[] dateTime = e.getClosingEntryTime().split(" ");
			if(dateTime.length == 2){
				closeDate = dateTime[0];
				closeTime = dateTime[1];
			}
		}
		this.eventStartDateView.setText(startDate);
		this.eventEndDateView.setText(endDate);
		this.closingEntryDateView.setText(closeDate);
		this.eventStartTimeView.setText(startTime);
		this.eventEndTimeView.setText(endTime);
		this.closingEntryTimeView.setText(closeTime);	
		
		this.assemblyAddressView.setText(e.getAssemblyAddress());
		this.contactName1View.setText(e.getContactName1());
		this.contactPhone1View.setText(e.getContactPhone1());
		this.contactName2View.setText(e.getContactName2());
		this.contactPhone2View.setText(e.getContactPhone2());
		
		
		this.eventDistanceView.setText(e.getDistance());
		this.eventDiffiView.setText(e.getDiffi());
		this.enrollQuotaView.setText(e.getQuota());
		this.costView.setText(e.getCost());
		
		// Refreshes the grid, which reads the album list of the event field.
		this.imageGridAdapter.notifyDataSetChanged();
		
		this.eventArrangementsView.setText(e.getSchedule());
		
		// A checkbox is checked when its digit occurs in requires, e.g. "13" checks the first and
		// third.
		this.contact1View.setChecked(e.getRequires().contains("1"));
		this.contact2View.setChecked(e.getRequires().contains("2"));
		this.contact3View.setChecked(e.getRequires().contains("3"));
		this.contact4View.setChecked(e.getRequires().contains("4"));
		// Shows the default "set route book" label when no route book name is stored.
		this.routebookButton.setText(e.getRoutebookName().equals("")?"设置路书":e.getRoutebookName());
		this.setOpenPolicyButton(e.getOpenPolicy());
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Indexes and photo lists start empty each time the screen is created.
		currentEditImageIndex = -1;
		currentAddImageIndex = -1;
		currentDeleteImageIndex = -1;
		deletedPhotos = new ArrayList<Album>();
		newPhotos = new ArrayList<Album>();
		
		setContentView(R.layout.event_create);
		// Views and eventService must exist before the edit-mode request below.
		initView();
		
		teamId = getIntent().getIntExtra("teamId", 0);
		int eventId = getIntent().getIntExtra("eventId", -1);
		
		LinearLayout createLayout = (LinearLayout)findViewById(R.id.event_create_button_layout);
		LinearLayout editLayout = (LinearLayout)findViewById(R.id.event_edit_button_layout);
		ImageButton saveButton = (ImageButton)findViewById(R.id.event_create_save_btn);
		TextView titleView = (TextView)findViewById(R.id.event_create_title);
		
		// Edit mode: swaps in the edit buttons, hides the draft save button, shows a
		// non-cancelable loading dialog and requests the event; the form is filled when the
		// "getActivityInfo" reply reaches eventHandler.
		if(eventId > 0){
			isEditMode = true;
			// In edit mode the note and disclaimer are only sent again if the user edits them.
			isNoteChanged = false;
			isDisclauseChanged = false;
			createLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
			titleView.setText("修改活动");
			progressDlg = ProgressDialog.show(this, null, "加载中...", true, false);
			eventService.getActivityInfo(eventId, false, true);
		}else{
			// Create mode: the draft is read synchronously, so event is ready before setViews.
			isEditMode = false;
			isNoteChanged = true;
			isDisclauseChanged = true;
			createLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
			event = getEventFromPreference(teamId);
			setViews(event);
		}
	}
	
	@Override
	protected void onDestroy(){
		// newPhotos is set to null here; the image upload callback checks it and ignores replies
		// that arrive after the screen is destroyed.
		currentEditImageIndex = -1;
		currentAddImageIndex = -1;
		currentDeleteImageIndex = -1;
		deletedPhotos = null;
		newPhotos = null;
		super.onDestroy();
	}
	
	//Button事件-返回
	public void btnBack(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	//保存该活动信息到本地
	public void saveEvent(View v){
		// Copies the form into event and stores it as the team's draft; nothing is validated or
		// sent.
		updateEventFromView();
		saveEventToPreference(event);
		Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
	}
	
	//发布活动
	public void publishEvent(View v){
		// isInfoUpdateFinished is reset so the step chain includes the main publish request.
		updateEventFromView();
		if(isEventValid()){
			isInfoUpdateFinished = false;
			checkNetworkTask();
		}
		
	}
	
	//修改活动
	public void updateEvent(View v){
		// Same chain as publishing; isEditMode makes checkNetworkTask call updateActivityInfo
		// instead of publishActivity.
		updateEventFromView();
		if(isEventValid()){
			isInfoUpdateFinished = false;
			checkNetworkTask();
		}
	}
	
	//删除活动
	public void cancelEvent(View v) {
		// Asks for confirmation first; the "cancelActivity" reply in eventHandler closes the
		// screen with RESULT_OK when it succeeds.
		new AlertDialog.Builder(EventCreateActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示").setMessage("确定要取消该活动吗?")
				.setCancelable(false)
				.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	progressDlg = ProgressDialog.show(EventCreateActivity.this, null, "请等待...", true, false);
                    	eventService.cancelActivity(event.getActivityId());
                    }
                })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
	}
	
	//进入注意事项
	public void toNote(View v){
		// In edit mode the editor gets the event id with source "network" and no text; in create
		// mode it gets the draft's note with source "local". The edited text returns under request
		// code 2000.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", TO_NOTE_CODE);
		bundle.putString("title", "注意事项");
		if(isEditMode){
			bundle.putString("sourceType", "network");
			bundle.putString("text", "");
			bundle.putString("id", ""+event.getActivityId());
		}else{
			bundle.putString("sourceType", "local");
			bundle.putString("text", event.getNote());
			bundle.putString("id", "");
		}
		intent.putExtras(bundle);
		intent.setClass(this,LongTextEditActivity.class);
    	startActivityForResult(intent,2000);
	}
	
	//进入免责声明
	public void toEscapeClause(View v){
		// Same as toNote but for the disclaimer text, tagged with TO_ESCAPE_CODE.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", TO_ESCAPE_CODE);
		bundle.putString("title", "免责声明");
		if(isEditMode){
			bundle.putString("sourceType", "network");
			bundle.putString("text", "");
			bundle.putString("id", ""+event.getActivityId());
		}else{
			bundle.putString("sourceType", "local");
			bundle.putString("text", event.getEscapeClause());
			bundle.putString("id", "");
		}
		intent.putExtras(bundle);
		intent.setClass(this,LongTextEditActivity.class);
    	startActivityForResult(intent,2000);
	}
	
	//进入编辑活动安排
	public void toSchedule(View v){
		// The schedule is always edited locally, starting from the text currently shown on the
		// form.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", TO_SCHEDULE_CODE);
		bundle.putString("title", "活动安排");
		bundle.putString("sourceType", "local");
		bundle.putString("text", this.eventArrangementsView.getText().toString());
		bundle.putString("id", "");
		intent.putExtras(bundle);
		intent.setClass(this,LongTextEditActivity.class);
    	startActivityForResult(intent,2000);
	}
	
	//进入路书设置
	public void btnRouteBook(View v) {		
		// Opens the route book list with "isRiding" set; the chosen name comes back under
		// GET_ROUTE_BOOK_NAME_REQUEST_CODE.
		final Intent intent = new Intent();		
		intent.putExtra("isRiding", true);
		intent.setClass(this, RouteBookActivity.class);		
		startActivityForResult(intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled result is ignored before the request code is examined.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == IMAGE_REQUEST_CODE) {
			if (resultCode != RESULT_OK) {
				return;
			}
			Uri originalUri = data.getData();
			// Picking into the add cell while fewer than four entries exist appends a new add cell
			// first. Example: one picture plus the add cell (size 2), picking at index 1 appends a
			// cell (size 3) and then fills index 1; with four entries no cell is added, so at most
			// four pictures.
			if(event.getAlbums().get(currentEditImageIndex).getPhotoPreUrl().equals("") && event.getAlbums().size() < 4){
				Album album = new Album();
				album.setPhotoPreUrl("");
				album.setPhotoUrl("");
				event.getAlbums().add(album);
			}
			
			event.getAlbums().get(currentEditImageIndex).setPhotoPreUrl(originalUri.toString());
			event.getAlbums().get(currentEditImageIndex).setPhotoUrl(originalUri.toString());
			imageGridAdapter.notifyDataSetChanged();
		}else if(requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE){
			if(data == null){
				return;
			}
			Bundle bundle = data.getExtras();
			if(bundle == null){
				return;
			}
			String routeBookName = bundle.getString("routeBookName");
			// The name is resolved in the route book directory, converted by RouteBookHelper, and
			// the display name is read from the converted file; the local path becomes
			// routebookUrl and is uploaded by checkNetworkTask.
			String routePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.BOOK) + routeBookName;
			routePath = RouteBookHelper.convertRbkToRbx(routePath);
			routeBookName = RouteBookHelper.getRoutbookName(routePath);
			
			routebookButton.setText(routeBookName);
			
			event.setRoutebookUrl(routePath);
			event.setRoutebookName(routeBookName);
		}else if (requestCode == IMAGE_CLICK_REQUEST_CODE) {
			// Result code 1 from the image dialog opens the full-size image.
			if (resultCode == 1) {
				Intent intent = new Intent();
				intent.putExtra("photoUri", event.getAlbums().get(currentEditImageIndex).getPhotoUrl());			
				intent.setClass(EventCreateActivity.this, ImageDetailActivity.class);
				startActivity(intent);
			} else if (resultCode == 2) {
				long photoId = event.getAlbums().get(currentEditImageIndex).getPhotoId();
				if(isEditMode && photoId > 0){
					deletedPhotos.add(event.getAlbums().get(currentEditImageIndex));
				}
				event.getAlbums().remove(currentEditImageIndex);
				// After removal an add cell is appended if fewer than four entries remain and the
				// last one is a picture. Example: four pictures, delete one, three remain with a
				// picture last, so a cell is added and the size is 4 again.
				if(event.getAlbums().size() < 4 && !event.getAlbums().get(event.getAlbums().size()-1).getPhotoPreUrl().equals("")){
					Album album = new Album();
					album.setPhotoPreUrl("");
					album.setPhotoUrl("");
					event.getAlbums().add(album);
				}
				imageGridAdapter.notifyDataSetChanged();
			}
		}else if (requestCode == 2000) {
			// Text editor result: the note and disclaimer are stored in event and flagged for
			// sending, while the schedule only goes to the form view, from which
			// updateEventFromView copies it.
			Bundle bundle = data.getExtras();
			String code = bundle.getString("code");
			String text = bundle.getString("text");
			if(code.equals(TO_NOTE_CODE)) {
				isNoteChanged = true;
				event.setNote(text);
			}else if(code.equals(TO_ESCAPE_CODE)) {
				isDisclauseChanged = true;
				event.setEscapeClause(text);
			}else if(code.equals(TO_SCHEDULE_CODE)) {
				this.eventArrangementsView.setText(text);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//更新UI到Event
	private void updateEventFromView(){
		// Overwrites the event's form fields from the views; empty date and time fields give the
		// value " ", which isEventValid rejects by length.
		event.setTitle(eventTitleView.getText().toString());
		event.setStyle(""+eventStyle);
		event.setContent(eventRouteLineView.getText().toString());
		event.setAssemblyAddress(assemblyAddressView.getText().toString());
		event.setCost(costView.getText().toString());
		event.setDiffi(eventDiffiView.getText().toString());
		event.setDistance(eventDistanceView.getText().toString());
		event.setQuota(enrollQuotaView.getText().toString());
		event.setStartTime(eventStartDateView.getText().toString() + " "
	  			+ eventStartTimeView.getText().toString());
		event.setEndTime(eventEndDateView.getText().toString() + " "
	  			+ eventEndTimeView.getText().toString());
		event.setClosingEntryTime(closingEntryDateView.getText().toString() + " "
	  			+ closingEntryTimeView.getText().toString());
		event.setContactName1(contactName1View.getText().toString());
		event.setContactName2(contactName2View.getText().toString());
		event.setContactPhone1(contactPhone1View.getText().toString());
		event.setContactPhone2(contactPhone2View.getText().toString());
		event.setRequires(this.getRequiresFromViews());
        event.setSchedule(this.eventArrangementsView.getText().toString());
        
        event.setOpenPolicy(this.getOpenPolicy());
	}
	
	//检查UI数据是否合法
	private boolean isEventValid() {
		// Checks run in order and only the first failure is shown. Each date-time must be 19
		// characters, the length of "yyyy-MM-dd HH:mm:ss" (10 + 1 + 8).
		if(event.getTitle().equals("")
			|| event.getContent().equals("")
			|| event.getStartTime().length() != 19
			|| event.getEndTime().length() != 19
			|| event.getClosingEntryTime().length() != 19
			|| event.getAssemblyAddress().equals("")
			|| event.getContactName1().equals("")
			|| event.getContactPhone1().equals("")
			|| event.getDistance().equals("")
			|| event.getQuota().equals("")
			){
			Toast.makeText(this, "带*号的为必须填写项目", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		
		// Length limits: 100 characters for title, route and address, 15 for contact names,
		// phones, intensity and cost.
		if (event.getTitle().length() > 100) {
			Toast.makeText(this, "活动标题不能超过100字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getContent().length() > 100) {
			Toast.makeText(this, "活动路线不能超过100字", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (event.getAssemblyAddress().length() > 100) {
			Toast.makeText(this, "集合地点不能超过100字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getContactName1().length() > 15) {
			Toast.makeText(this, "领队姓名不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getContactPhone1().length() > 15) {
			Toast.makeText(this, "领队电话不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getContactName2().length() > 15) {
			Toast.makeText(this, "收队姓名不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getContactPhone2().length() > 15) {
			Toast.makeText(this, "收队电话不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getDiffi().length() > 15) {
			Toast.makeText(this, "活动强度不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getCost().length() > 15) {
			Toast.makeText(this, "人均费用不能超过15字", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Distance and quota must be digits only; an empty value would match the pattern but was
		// already rejected as required.
		if(!isNumeric(event.getDistance())){
			Toast.makeText(this, "骑行距离只能填整公里数字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!isNumeric(event.getQuota())){
			Toast.makeText(this, "人数限制只能填整数", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (event.getSchedule().length() > 500) {
			Toast.makeText(this, "活动安排不能超过500字", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// The entry deadline must not be after the start, and the start must not be after the end;
		// equal times pass.
		String format = "yyyy-MM-dd HH:mm:ss";
		Date start = TimeUtil.stringToDate(event.getStartTime(), format);
		Date end = TimeUtil.stringToDate(event.getEndTime(), format);
		Date closeEntry = TimeUtil.stringToDate(event.getClosingEntryTime(), format);
		if(closeEntry.getTime() > start.getTime()){
			Toast.makeText(this, "活动开始时间不能早于报名截止时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(start.getTime() > end.getTime()){
			Toast.makeText(this, "活动结束时间不能早于活动开始时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		
        // The start must be earlier than now plus two calendar months; a start exactly two months
        // ahead is rejected.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 2);		
		if(start.getTime() >= calendar.getTimeInMillis()){
			Toast.makeText(this, "不能发布两个月后的活动！", Toast.LENGTH_LONG).show();
			return false;
		}
		// A quota made only of zeros, such as "0" or "000", is rejected; the digits-only check has
		// already run.
		if(event.getQuota().matches("0+")){
			Toast.makeText(this, "活动人数不能为0", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 利用正则表达式判断字符串是否是数字
	 * @param str
	 * @return
	 */
	private boolean isNumeric(String str){ 
		// "[0-9]*" also matches the empty string, so "" returns true.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches(); 
	}
	
	/**
	 * Each call starts at most one network step and returns; that step's success callback calls
	 * this again. Order: route book upload, local image uploads, photo adds, photo deletes, main
	 * publish or update, note, disclaimer, then finishedReturn(true).
	 */
	private void checkNetworkTask(){
		if(event.getRoutebookUrl().equals("") || event.getRoutebookUrl().contains("http://")){
			for(int i = 0; i < event.getAlbums().size(); i ++){
				Album album = event.getAlbums().get(i);
				if(!album.getPhotoUrl().equals("") && !album.getPhotoUrl().contains("http://")){
					String imagePath = saveImageToLocal(album.getPhotoUrl());
					if(imagePath != null){
						currentEditImageIndex = i;
						progressDlg = ProgressDialog.show(this, null, "上传图片-"+i, true, true);
						uploadImage(imagePath);
					}else{
						Toast.makeText(this, "图片处理失败,请重新选择图片", Toast.LENGTH_SHORT).show();
					}
					return;
				}
			}
			for(int i = 0; i < this.newPhotos.size(); i++){
				Album album = newPhotos.get(i);
				// Only photos not yet registered are added; the reply stores the returned id, so
				// the next pass moves to the following photo.
				if(album.getPhotoId() <= 0){
					this.currentAddImageIndex = i;
					progressDlg = ProgressDialog.show(this, null, "增加图片-"+i, true, true);
					eventService.addActivityPhoto(event.getActivityId(), album);
					return;
				}
			}
			for(int i = 0; i < this.deletedPhotos.size(); i++){
				Album album = this.deletedPhotos.get(i);
				// Only photos still holding a server id are deleted; the reply sets the id to 0 so
				// the next pass skips it.
				if(album.getPhotoId() > 0){
					currentDeleteImageIndex = i;
					progressDlg = ProgressDialog.show(this, null, "删除图片-" + i, true, true);
					eventService.deleteActivityPhoto(album.getPhotoId());
					return;
				}
			}
			// The main publish or update runs once per send; the request is posted to run 500 ms
			// later through eventHandler, and its ok reply sets isInfoUpdateFinished.
			if(!isInfoUpdateFinished){
				if(isEditMode){
					progressDlg = ProgressDialog.show(this, null, "修改活动中...", true, true);
					eventHandler.postDelayed(new Runnable() {
	    	            @Override
	    	            public void run() {
	    	            	eventService.updateActivityInfo(event);
	    	            }
	    	        }, 500);
					
				}else{
					progressDlg = ProgressDialog.show(this, null, "发布活动中...", true, true);
					eventHandler.postDelayed(new Runnable() {
	    	            @Override
	    	            public void run() {
	    	            	eventService.publishActivity(event);
	    	            }
	    	        }, 500);
				}
				return;
			}
			// Note and disclaimer updates come after the main step because they use
			// event.getActivityId(), which in create mode is set from the publish reply.
			if(this.isNoteChanged){
				progressDlg = ProgressDialog.show(this, null, "修改活动注意事项...", true, true);
				eventHandler.postDelayed(new Runnable() {
    	            @Override
    	            public void run() {
    	            	eventService.updateActivityNote(event.getActivityId(), event.getNote());
    	            }
    	        }, 500);
				return;
			}
			if(this.isDisclauseChanged){
				progressDlg = ProgressDialog.show(this, null, "修改活动免责条框...", true, true);
				eventHandler.postDelayed(new Runnable() {
    	            @Override
    	            public void run() {
    	            	eventService.updateActivityEscapeDisclause(event.getActivityId(), event.getEscapeClause());
    	            }
    	        }, 500);
				return;
			}
			// Every step has succeeded.
			finishedReturn(true);
		}else{
			progressDlg = ProgressDialog.show(this, null, "上传路书", true, true);
			uploadRoutebook(event.getRoutebookUrl());
		}
			
	}
	
	/**
	 * Ends the send. A false argument adds the "some information was not updated" suffix to the
	 * message. Edit mode returns RESULT_OK; create mode clears title, times, route book and photos
	 * before saving the draft, so fields such as address and contacts stay as the start of the
	 * next event.
	 */
	private void finishedReturn(boolean isAllDown){
		String info = "";
		if(isAllDown){
			info = "";
		}else{
			info = ",部分信息未更新,可重新修改";
		}
		if(isEditMode){
			Toast.makeText(this, "修改活动成功"+info, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}else{
			Toast.makeText(this, "创建活动成功"+info, Toast.LENGTH_SHORT).show();
			event.setTitle("");
			event.setStartTime("");
			event.setEndTime("");
			event.setClosingEntryTime("");
			
			event.setRoutebookName("");
			event.setRoutebookUrl("");
			// An empty album list is saved as empty strings, so the next draft load starts with
			// just the add cell.
			event.setAlbums(new ArrayList<Album>());
			
			saveEventToPreference(event);
			finish();
		}
	}
	
	private void uploadRoutebook(String routbookPath){
		// Posts the file as multipart field "RoutebookFile" with the current user's token as a
		// query parameter; an ok "uploadRoutebook" reply stores the server filePath as
		// routebookUrl and continues the chain. A missing file stops the chain with a message.
		File file = new File(routbookPath);
		if(file.exists()){
			AsyncHttpClient myClient = new AsyncHttpClient(); 
			RequestParams params = new RequestParams();
			try {
				params.put("RoutebookFile", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			UserService userService = new UserServiceImpl(this.getApplicationContext());
	        User user = userService.getCurrentUser();
	        String ton = user.getToken();
			String url = "https://client.ridenest.example/upload_uploadRoutebook?ton="+ton;
			myClient.post(url, params, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(JSONObject response) {
					if(progressDlg != null){
		            	progressDlg.dismiss();
		            }
					try {
						String status = response.getString("status");
						String func = response.getString("func");
						if("ok".equals(status) && "uploadRoutebook".equals(func)){
							String filePath = response.getString("filePath");
							event.setRoutebookUrl(filePath);
							checkNetworkTask();
						}else{
							Toast.makeText(EventCreateActivity.this, "上传路书失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(EventCreateActivity.this, "上传路书失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(Throwable e, JSONArray errorResponse) {
		            if(progressDlg != null){
		            	progressDlg.dismiss();
		            }
		            Toast.makeText(EventCreateActivity.this, "上传路书失败"+":"+e.getMessage(), Toast.LENGTH_SHORT).show();
		            super.onFailure(e, errorResponse);
		        }

				// The other failure forms are routed to the JSONArray handler so every failure
				// dismisses the dialog and shows one message.
				@Override
				public void onFailure(Throwable e, JSONObject errorResponse) {
					onFailure(e, (JSONArray) null);
		        }

				@Override
				public void onFailure(Throwable e, String content) {
					onFailure(e, (JSONArray) null);
		        }
			});
		}else{
			if(progressDlg != null){
            	progressDlg.dismiss();
            }
			Toast.makeText(EventCreateActivity.this, "路书文件未找到", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void uploadImage(String imagePath){
		// Same upload pattern with field "Image"; an ok "uploadStreamImage" reply stores the
		// server preview and full paths in the album at currentEditImageIndex and continues the
		// chain.
		File file = new File(imagePath);
		if(file.exists()){
			AsyncHttpClient myClient = new AsyncHttpClient(); 
			RequestParams params = new RequestParams();
			try {
				params.put("Image", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			UserService userService = new UserServiceImpl(this.getApplicationContext());
	        User user = userService.getCurrentUser();
	        String ton = user.getToken();
			String url = "https://client.ridenest.example/bk_uploadStreamImage?ton="+ton;
			myClient.post(url, params, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(JSONObject response) {
					// newPhotos is null once onDestroy has run, so a reply arriving after that is
					// ignored.
					if(newPhotos == null){
						return;
					}
					if(progressDlg != null){
		            	progressDlg.dismiss();
		            }
					try {
						String status = response.getString("status");
						String func = response.getString("func");
						if("ok".equals(status) && "uploadStreamImage".equals(func)){
							String imagePath = response.getString("imagePath");
							String imagePrePath = response.getString("imagePrePath");
							event.getAlbums().get(currentEditImageIndex).setPhotoPreUrl(imagePrePath);
							event.getAlbums().get(currentEditImageIndex).setPhotoUrl(imagePath);
							// In edit mode the uploaded picture must also be linked to the event
							// through addActivityPhoto, which the next checkNetworkTask pass does.
							if(isEditMode) {
								newPhotos.add(event.getAlbums().get(currentEditImageIndex));
							}
							checkNetworkTask();
						}else{
							Toast.makeText(EventCreateActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(EventCreateActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(Throwable e, JSONArray errorResponse) {
		            if(progressDlg != null){
		            	progressDlg.dismiss();
		            }
		            Toast.makeText(EventCreateActivity.this, "上传图片失败"+":"+e.getMessage(), Toast.LENGTH_SHORT).show();
		            super.onFailure(e, errorResponse);
		        }

				@Override
				public void onFailure(Throwable e, JSONObject errorResponse) {
					onFailure(e, (JSONArray) null);
		        }

				@Override
				public void onFailure(Throwable e, String content) {
					onFailure(e, (JSONArray) null);
		        }
			});
		}
	}
	
	private String getRequiresFromViews(){
		// Digits are appended in fixed order, e.g. first and third checked give "13"; nothing
		// checked gives "".
		String requires ="";
		requires += (contact1View.isChecked()?"1":"");
		requires += (contact2View.isChecked()?"2":"");
		requires += (contact3View.isChecked()?"3":"");
		requires += (contact4View.isChecked()?"4":"");
		
		return requires;
	}
	
	private Event getEventFromPreference(int teamId) {
		// Reads the draft from the private preferences file "event_cache_" plus the team id.
		// Defaults for a missing key: style "1", quota "10", requires "1", open policy "0", and
		// note and disclaimer from string resources.
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"event_cache_" + teamId, 0);
		Event e = new Event();
		Team t = new Team();
		t.setTeamId(teamId);
		e.setTeam(t);
		e.setTitle(pref.getString("title", "").trim());
		e.setContent(pref.getString("content", "").trim());
		e.setStyle(pref.getString("style", "1").trim());
		// eventStyle is synced to the saved style so a save without touching the radio buttons
		// keeps it.
		this.eventStyle = Integer.valueOf(e.getStyle());
		e.setStartTime(pref.getString("startTime", "").trim());
		e.setEndTime(pref.getString("endTime", "").trim());
		e.setClosingEntryTime(pref.getString("closeEntryTime", "").trim());
		e.setAssemblyAddress(pref.getString("assemblyAddress", "").trim());
		e.setContactName1(pref.getString("contactName1", "").trim());
		e.setContactName2(pref.getString("contactName2", "").trim());
		e.setContactPhone1(pref.getString("contactPhone1", "").trim());
		e.setContactPhone2(pref.getString("contactPhone2", "").trim());
		e.setDistance(pref.getString("distance", "").trim());
		e.setDiffi(pref.getString("diffi", "").trim());
		e.setQuota(pref.getString("quota", "10").trim());
		e.setCost(pref.getString("cost", "").trim());
		e.setRoutebookUrl(pref.getString("routebook", "").trim());
		e.setRoutebookName(pref.getString("routebookName", ""));
		
		List<Album> albums = new ArrayList<Album>();
		// Albums are stored as two ';'-joined strings; entry i of each gives the preview and full
		// URL of one picture.
		String albumPreString = pref.getString("albumsPre", "").trim();
		String albumString = pref.getString("albums", "").trim();
		if (!albumPreString.equals("")) {
			String[] albumPreArray = albumPreString.split(";");
			String[] albumArray = albumString.split(";");
			for (int i = 0; i < albumPreArray.length; i++) {
				String pre = albumPreArray[i];
				String big = albumArray[i];
				Album al = new Album();
				al.setPhotoPreUrl(pre);
				al.setPhotoUrl(big);
				albums.add(al);
			}
		}
		
		// Adds the add cell when the draft holds fewer than four pictures.
		if(albums.size() < 4){
			Album al = new Album();
			al.setPhotoPreUrl("");
			al.setPhotoUrl("");
			albums.add(al);
		}
		e.setAlbums(albums);

		e.setSchedule(pref.getString("schedule", "").trim());
		e.setRequires(pref.getString("requires", "1").trim());
		e.setNote(pref.getString("note", this.getString(R.string.event_default_note)));
		e.setEscapeClause(pref.getString("escapeClause", this.getString(R.string.event_default_escape_clause)));
		
		e.setOpenPolicy(Integer.valueOf(pref.getString("openPolicy", "0")));
		
		return e;
	}
	
	private void saveEventToPreference(Event e) {
		// Writes every field under the keys getEventFromPreference reads and commits
		// synchronously.
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"event_cache_" + e.getTeam().getTeamId(), 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("teamId", e.getTeam().getTeamId());
		editor.putString("title", e.getTitle());
		editor.putString("content",e.getContent());
		editor.putString("style",e.getStyle());
		editor.putString("startTime",e.getStartTime());
		editor.putString("endTime",e.getEndTime());
		editor.putString("closeEntryTime",e.getClosingEntryTime());
		editor.putString("assemblyAddress",e.getAssemblyAddress());
		editor.putString("contactName1",e.getContactName1());
		editor.putString("contactName2",e.getContactName2());
		editor.putString("contactPhone1",e.getContactPhone1());
		editor.putString("contactPhone2",e.getContactPhone2());
		editor.putString("distance",e.getDistance());
		editor.putString("diffi",e.getDiffi());
		editor.putString("quota",e.getQuota());
		editor.putString("cost",e.getCost());
		editor.putString("routebook",e.getRoutebookUrl());
		editor.putString("routebookName",e.getRoutebookName());
		
		String albumPreString = "";
		String albumString = "";
		// Album strings are built from the event field; every caller passes that same object. One
		// picture plus the add cell gives "p;", and on loading split(";") drops the trailing empty
		// part, so one picture is restored and the add cell is appended again.
		for(Album al: event.getAlbums()){
			if(!albumPreString.equals("")){
				albumPreString += ";";
			}
			albumPreString += al.getPhotoPreUrl();
			if(!albumString.equals("")){
				albumString += ";";
			}
			albumString += al.getPhotoUrl();
		}
		editor.putString("albumsPre", albumPreString);
		editor.putString("albums", albumString);
		
		editor.putString("schedule",e.getSchedule());
		editor.putString("requires",e.getRequires());
		editor.putString("note", e.getNote());
		editor.putString("escapeClause", e.getEscapeClause());
		// Stored as text; the loader reads it back with Integer.valueOf.
		editor.putString("openPolicy", e.getOpenPolicy().toString());
		editor.commit();
	}
	
	/**
	 * Decodes the URI through Utils.safeDecodeStream with 600 and 800 as size arguments and writes
	 * it at JPEG quality 100 to a file named with the current milliseconds; returns that path, or
	 * null if decoding or writing fails.
	 */
	private String saveImageToLocal(String imageUri){
		Uri mImageCaptureUri = Uri.parse(imageUri);
		Bitmap _imageBitmap;
		try {
			
			_imageBitmap = Utils.safeDecodeStream(this.getApplicationContext(), mImageCaptureUri, 600, 800);
			if(_imageBitmap == null){
				return null;
			}
		} catch (FileNotFoundException e1) {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		String timeStamp = "" + new Date().getTime();
		String s = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "activity_" + timeStamp + ".jpg";
        File file = new File(s);
        if (file.exists()) {
        	file.delete();
        }
        try {
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            _imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
        	Log.e(TAG, "save bitmap to local error:", e);
        	s = null;
        }
        return s;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to the statistics library under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
    
    /**
     * Grid adapter over the event's albums: 140 by 140 pixel centre-cropped cells, remote previews
     * through the cached ImageLoader, local URIs decoded directly, and the add icon for an empty
     * preview.
     */
    private class ImageAdapter extends BaseAdapter {
    	private Context mContext;
		
		public ImageAdapter(Context context) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Zero cells while the edit-mode event is still loading.
			return (event==null || event.getAlbums()== null)? 0 : event.getAlbums().size();
		}

		@Override
		public Object getItem(int position) {
			return (event==null || event.getAlbums()== null)? null : event.getAlbums().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable ids; clicks are handled by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) { 
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(140, 140));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else { 
				imageView = (ImageView) convertView;
			}
			String preUrl = event.getAlbums().get(position).getPhotoPreUrl();
			if(!preUrl.equals("")){
				if(preUrl.contains("http://")){
					mImageLoader.displayImage(event.getAlbums().get(position).getPhotoPreUrl(), imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
				}else{
					Uri mImageCaptureUri = Uri.parse(event.getAlbums().get(position).getPhotoPreUrl());
					Bitmap _imageBitmap;
					try {
						
						_imageBitmap = Utils.safeDecodeStream(getApplicationContext(), mImageCaptureUri, 600, 800);
						imageView.setImageBitmap(_imageBitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}else{
				imageView.setImageResource(R.drawable.add_pic);
			}
			return imageView; 
		}
    	
    }
    
    /**
     * Receives EventService replies as a JSON string in msg.obj and dismisses the step dialog
     * first. A null obj means the request failed: before the main publish or update succeeds it
     * shows a network error and closes the screen only if no event was loaded; after it, the send
     * ends as a partial success.
     */
    private Handler eventHandler = new Handler() { 
		@Override  
		public void handleMessage(final Message msg) {
			if(progressDlg != null){
				progressDlg.dismiss();
			}			
			if(msg.obj == null){
				if(isInfoUpdateFinished == false) {
					Toast.makeText(EventCreateActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
					if(event == null){
						setResult(RESULT_CANCELED);
						finish();
					}
				} else {
					finishedReturn(false);
				}
				
				return;
			}
			
		    String ret = (String) msg.obj;
		    try {
		      JSONObject json = new JSONObject(ret);
		      String status = json.getString("status");
		      String func = json.getString("func");
		      // Dispatches on "func": ok replies record their result and call checkNetworkTask for
		      // the next step; failed main, photo or cancel steps show a message and stop the
		      // chain, while failed note or disclaimer updates end it as a partial success.
		      if("publishActivity".equals(func)){
		    	  if("ok".equals(status)){
		    		  // The new activity id arrives as text and is parsed; the note and disclaimer
		    		  // steps send it.
		    		  String activityId = (String) json.get("activityId");
		    		  event.setActivityId(Integer.valueOf(activityId));
		    		  
		    		  isInfoUpdateFinished = true;
		    		  checkNetworkTask();
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "创建活动失败", Toast.LENGTH_SHORT).show();
		    	  }
		      }else if("updateActivityInfo".equals(func)){
		    	  if("ok".equals(status)){
		    		  isInfoUpdateFinished = true;
		    		  checkNetworkTask();
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "修改活动失败", Toast.LENGTH_SHORT).show();
		    	  }
		      }else if("updateActivityNote".equals(func)){
		    	  if("ok".equals(status)){
		    		  isNoteChanged = false;
		    		  checkNetworkTask();
		    	  }else{
		    		  finishedReturn(false);
		    	  }
		      }else if("updateActivityEscapeDisclause".equals(func)){
		    	  if("ok".equals(status)){
		    		  isDisclauseChanged = false;
		    		  checkNetworkTask();
		    	  }else{
		    		  finishedReturn(false);
		    	  }
		      }else if("getActivityInfo".equals(func)){
		    	  if("ok".equals(status)){
		    		  JSONObject activityInfo = json.getJSONObject("activityInfo");
		    		  // The loaded event gets an add cell while under four pictures before the
		    		  // form is filled.
		    		  event = EventCreator.parseFramJSON(activityInfo);
		    		  if(event.getAlbums().size() < 4){
		  				Album al = new Album();
		  				al.setPhotoPreUrl("");
		  				al.setPhotoUrl("");
		  				event.getAlbums().add(al);
		  			  }
		    		  setViews(event);
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "获取活动失败", Toast.LENGTH_SHORT).show();
		    		  setResult(RESULT_CANCELED);
		    		  finish();
		    	  }
		      }else if("deleteActivityPhoto".equals(func)){// 删除图片
		    	  if("ok".equals(status)){
		    		  // Clearing the id marks this photo as deleted so the next pass moves on.
		    		  deletedPhotos.get(currentDeleteImageIndex).setPhotoId(0L);
		    		  checkNetworkTask();
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
		    	  }
		      }else if("addActivityPhoto".equals(func)){// 添加图片
		    	  if("ok".equals(status)){
		    		  Long photoId = Long.valueOf(json.getString("photoId"));
		    		  newPhotos.get(currentAddImageIndex).setPhotoId(photoId);
		    		  checkNetworkTask();
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "增加失败", Toast.LENGTH_SHORT).show();
		    	  }
		      }else if("cancelActivity".equals(func)){// 取消活动
		    	  if("ok".equals(status)){
		    		  Toast.makeText(EventCreateActivity.this, "活动已取消", Toast.LENGTH_SHORT).show();
		    		  setResult(RESULT_OK);
		    		  finish();
		    	  }else{
		    		  Toast.makeText(EventCreateActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
		    	  }
		      }
		      
		    } catch (Exception e) {
		    	Log.e(TAG, "parse event info error!", e);
		    	Toast.makeText(EventCreateActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
		    	if(event == null){
		    		setResult(RESULT_CANCELED);
		    		finish();
		    	}
		    }
		}  
		  
	};
}
