/*
 * Lets the user choose a scope value from a radio group and stores it on the current user.
 * loadData checks the button that matches the stored scope. onCheckedChanged turns the checked
 * button into its value: 2, 6, 24, 168 or 1000. Save writes that value through UserManager and
 * returns it in the "scope" extra with result code 0, while Back returns result code 1 without
 * saving.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class ScopeActivity extends BaseActivity implements OnCheckedChangeListener  {
	private static final String TAG = ScopeActivity.class.getSimpleName();
	
	RadioGroup scopeGroup=null;
	RadioButton twoHour;         //最近2小时 2
	RadioButton sixHour=null;    //6
	RadioButton OneDay=null;     //1天     24
	RadioButton OneWeek=null;    //1周     7天 168
	RadioButton All=null;        //"全部"  1000
	RadioButton sixDay=null;
	/**
	 * Defaults to 1000. If the stored scope matches none of the five values, no button is checked
	 * and Save keeps 1000 unless the user picks one.
	 */
	int scope=1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scope);
		scopeGroup=(RadioGroup)findViewById(R.id.scopeRadioGroup);
		twoHour=(RadioButton)findViewById(R.id.myRadioButton1);
		sixHour=(RadioButton)findViewById(R.id.myRadioButton2);
		OneDay=(RadioButton)findViewById(R.id.myRadioButton3);
	    OneWeek=(RadioButton)findViewById(R.id.myRadioButton4);
	    All=(RadioButton)findViewById(R.id.myRadioButton5);
	    
		// Registered before loadData, so the setChecked call there fires onCheckedChanged and
		// copies the stored value into scope.
		scopeGroup.setOnCheckedChangeListener(this);
		loadData();
	}
	
	public void Back(View v)
    {
    	setResult(1);
    	finish();
    }
    
	public void Save(View v)
    {
		UserManager userManager = new UserManager(getApplicationContext());
		User user = userManager.getCurrentUser();
		user.setScope(scope);
		userManager.update(user);
		
		switch(scope)
		{
		case 2:
			break;
		case 6:
			break;
		case 24:
			break;
		case 168:
			break;
		case 1000:
			break;
		}
		// Result code 0 with the "scope" extra marks a saved choice; Back uses 1 with no extra.
		Intent intent=new Intent();
    	intent.putExtra("scope", scope);
    	setResult(0, intent);
    	finish();
    }
	
	protected void loadData()
	{
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		
		int curr_scope =  user.getScope();
		switch(curr_scope)
		{
		case 2:	
	    	twoHour.setChecked(true);
	    	break;
	    case 6:	
	    	sixHour.setChecked(true);
	    	break;
	    case 24:	
	    	OneDay.setChecked(true);
	        break;
	    case 168:	
	    	OneWeek.setChecked(true);
	        break;
	    case 1000:	
		    All.setChecked(true);
	        break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Compares against each button's id; a checkedId that matches none of them, such as -1
		// when the group is cleared, leaves scope unchanged.
		if(checkedId==twoHour.getId())
		{
			scope=2;
		}
		else if(checkedId==sixHour.getId())
		{
			scope=6;
		}
		else if(checkedId==OneDay.getId())
		{
			scope=24;
		}
		else if(checkedId==OneWeek.getId())
		{
			scope=168;
		}
		else if(checkedId==All.getId())
		{
			scope=1000;
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener before dropping the view references.
		scopeGroup.setOnCheckedChangeListener(null);
		scopeGroup=null;
		twoHour=null;
		sixHour=null;
		OneDay=null;
		OneWeek=null;
		All=null;
		sixDay=null;
		System.gc();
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
