/*
 * Shows the drop-ride dialog layout, returns the user's choice to the caller as a result code, and
 * reports page visibility to the statistics SDK.
 */
package com.mibelix.ibike.activity.ride;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * Dialog asking whether to drop the ride. The result is RIDE_RESULT_DROP (3), RIDE_RESULT_BACKRUN
 * (4), or RESULT_CANCELED on the back key.
 */
public class RideDropDialogActivity extends AbstractActivty {
	
	/**
	 * Used only as the page name given to recordPageStart.
	 */
	private String TAG = "RideStopDialogActivity";
	private int RIDESTOP_REQUEST_CODE = 101;
	/**
	 * Public so the calling screen can compare the returned result code against it.
	 */
	public final static int RIDE_RESULT_DROP = 3;
	private static final int RIDE_RESULT_STOP = 1;
    private static final int RIDE_RESULT_PAUSE = 2;
    public static final int RIDE_RESULT_BACKRUN = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ride_drop_dialog);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackRunClick(View view){
        setResult(RIDE_RESULT_BACKRUN);
        finish();
    }

    public void onDropClick(View view){
        setResult(RIDE_RESULT_DROP);
        finish();
    }

    /**
     * Other keys go to the superclass, but its return value is dropped and false is returned, so
     * those keys always report as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here, so the superclass never sees it.
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return result;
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
