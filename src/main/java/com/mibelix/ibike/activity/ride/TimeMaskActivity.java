/*
 * Full-screen countdown: a background Runnable posts one message per second to a main-thread
 * handler. The handler shows each number, shows GO at zero and closes the activity on -1.
 */
package com.mibelix.ibike.activity.ride;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class TimeMaskActivity extends AbstractActivty {
	private String TAG="TimeMaskActivity";
	private TextView countDownView = null;
	private short count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_time_mask);

		countDownView = (TextView) this.findViewById(R.id.ride_countdown);
    	countDownView.setText("准备");
		// The thread starts from the activity's count of 0, so GO shows after one second and the
		// screen closes one second later; the no-argument constructor would count from 5.
		TimeThread timeThread = new TimeThread(count);
		new Thread(timeThread).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 计时线程
	 */
	public class TimeThread implements Runnable {

		short count = 5;

		public TimeThread() {

		}

		public TimeThread(short count) {
			this.count = count;
		}

		@Override
		public void run() {
			while (count >= 0) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = count;
					countHandler.sendMessage(msg);
					count--;
				} catch (InterruptedException e) {
					Log.e(TAG, "定时等待异常", e);
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "定时等待异常", e);
			}

			Message msg = new Message();
			msg.what = -1;
			countHandler.sendMessage(msg);
		}

	}

	Handler countHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.what;
			// -1 is the end signal sent one second after the last number.
			if(count == -1) {
				finish();
			} else if (count == 0) {
				    countDownView.setText(String.valueOf("GO"));
			} else {
				countDownView.setText(String.valueOf(count));
			}
		};
	};
	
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
