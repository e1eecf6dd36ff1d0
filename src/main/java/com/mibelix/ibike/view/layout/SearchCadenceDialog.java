/*
 * A dialog that shows the ride_search_cadence_dialog layout and passes every tap on its
 * ride_to_gps_button view to a listener the caller supplies.
 */
package com.mibelix.ibike.view.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.R;

public class SearchCadenceDialog extends AlertDialog{
	TextView clickBtn;
	private Context mContext;
	private View.OnClickListener listener;
	public SearchCadenceDialog(Context context, int them) 
	{
		super(context, them);
		mContext = context;
	}
	public SearchCadenceDialog(Context context) {
		super(context);
	}
	
	/**
	 * The listener is read only at tap time, so it may be set before or after show(), but it must
	 * be non-null by the first tap.
	 */
	public void setOnClickListener(View.OnClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_search_cadence_dialog);
		// Views exist only after setContentView, so this lookup has to follow it.
		clickBtn = (TextView) findViewById(R.id.ride_to_gps_button);
		clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	listener.onClick(v);
            }
        });
	}
}
