/*
 * Shows a full-screen countdown and then closes with RESULT_OK. initView starts a TimeThread on a
 * plain background thread, and it sends the current count as Message.what once a second.
 * TimeMaskHandler runs on the main thread and writes that number into countDownView, showing "GO"
 * for 0. A final -1 message finishes the screen. onDestroy clears pending messages and nulls
 * countHandler, and the thread checks that field before each send.
 */
package com.mibelix.ibike.module.ride;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 骑跑倒计时
 */
public class TimeMaskActivity extends BaseActivity {
    private static final String TAG = "TimeMaskActivity";

    private TextView countDownView = null;
    /**
     * Start value passed to TimeThread. At 0 the thread sends 0 ("GO") after one second and -1
     * after another, so the screen closes about two seconds after it opens.
     */
    private short count = 0;

    /**
     * Messages sent here arrive on the main thread. The handler holds the activity only weakly,
     * and onDestroy sets this field to null to stop further sends.
     */
    TimeMaskHandler countHandler = new TimeMaskHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.ride_time_mask;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        countDownView = findViewById(R.id.ride_countdown);
        countDownView.setText("准备");
        TimeThread timeThread = new TimeThread(count);
        new Thread(timeThread).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (countHandler != null) {
            // Drops queued count messages so none reach handleMessage after destruction. Nulling
            // the field makes TimeThread's checks skip any later sends.
            countHandler.removeCallbacksAndMessages(null);
            countHandler = null;
        }
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed so the countdown cannot be left early. Other keys get the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class TimeThread implements Runnable {
        /**
         * The default of 5 applies only to the no-argument constructor; the activity uses the
         * other constructor with its own count.
         */
        short count = 5;// 秒

        public TimeThread() {
        }

        public TimeThread(short count) {
            this.count = count;
        }

        public void run() {
            // Counts down to 0 inclusive, one message per second. An interrupt skips both the send
            // and the decrement, so that step is retried after logging.
            while (count >= 0) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = count;
                    if (countHandler != null) {
                        countHandler.sendMessage(msg);
                    }
                    count--;

                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "定时等待异常", e);
                }

            }
            // One extra second keeps "GO" visible before -1 closes the screen.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "定时等待异常", e);
            }
            Message msg = new Message();
            msg.what = -1;
            if (countHandler != null) {
                countHandler.sendMessage(msg);
            }
        }
    }


    private static class TimeMaskHandler extends Handler {

        private WeakReference<TimeMaskActivity> mActivity;

        private TimeMaskHandler(TimeMaskActivity activity) {
            WeakReference<TimeMaskActivity> mActivity = new WeakReference<>(activity);
            this.mActivity = mActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            final TimeMaskActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // -1 is the message sent after the countdown; the caller gets RESULT_OK before closing.
                case -1:
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    activity.overridePendingTransition(0, 2130772048);
                    break;
                case 0:
                    activity.countDownView.setText(String.valueOf("GO"));
                    break;
                default:
                    // Counts above 0 are shown as plain digits.
                    activity.countDownView.setText(String.valueOf(msg.what));
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
