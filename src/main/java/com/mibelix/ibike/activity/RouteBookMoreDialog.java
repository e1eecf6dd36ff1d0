package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * Bottom menu for route books. It returns ACTION_MAKE, ACTION_SEARCH or ACTION_IMPORT as the
 * result code, or 0 when exited.
 */
public class RouteBookMoreDialog extends BaseActivity {
	private static final String TAG = RouteBookMoreDialog.class.getSimpleName();
	public static final int ACTION_MAKE = 1;
	public static final int ACTION_SEARCH = 2;
	public static final int ACTION_IMPORT = 3;


	ProgressDialog progressDlg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_book_more);
	}
	
	/**
	 * Runs once the window is attached, so the decor view already has window layout params to cast
	 * and update. This pins the dialog full-width at the bottom.
	 */
	@Override
	public void onAttachedToWindow() {
	 super.onAttachedToWindow();
	 //first get the view that represents the top window
	 View view = this.getWindow().getDecorView();
	 //now set padding in pixels
	 view.setPadding(0, 0, 0, 0); 
	 //set width and height  of the window
	 LayoutParams lp = (LayoutParams) view.getLayoutParams();
	 //show the window at the bottom of the screen
	 lp.gravity = Gravity.BOTTOM;
	 lp.x = 0; //my X offset
	 lp.width = LayoutParams.MATCH_PARENT; //use the same width as the screen
	 lp.height = LayoutParams.WRAP_CONTENT; //wrap the content height
	 //update with  the new LayoutParams
	 this.getWindowManager().updateViewLayout(view, lp);
	}
	
	public void importRouteBook(View v)
	{
		setResult(ACTION_IMPORT);
    	finish();
    	// Set after finish so this screen slides down on exit instead of using the default
    	// animation.
    	overridePendingTransition(R.anim.push_bottom_out, 0);	
	}
	
	public void routeBookMake(View v)
	{
		setResult(ACTION_MAKE);
    	finish();
    	overridePendingTransition(R.anim.push_bottom_out, 0);	
	}
	
	public void searchRouteBook(View v)
	{
		setResult(ACTION_SEARCH);
    	finish();
    	overridePendingTransition(R.anim.push_bottom_out, 0);	
	}

    public void ExitClick(View v)
    {
    	setResult(RESULT_CANCELED);
    	finish();
    	overridePendingTransition(R.anim.push_bottom_out, 0);	
    }
    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without setResult, so the caller sees the default result code 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
        } 
		return super.onKeyDown(keyCode, event);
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
