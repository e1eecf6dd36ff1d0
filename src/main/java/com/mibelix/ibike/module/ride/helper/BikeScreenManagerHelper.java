/*
 * Watches screen on/off broadcasts and phone call state while a ride is being recorded, and passes
 * screen changes to a BikeScreenManagerHelperInterface. Nothing is set up until checkLockScreen
 * runs with the screen-show preference on. Screen events act only while both a local record id and
 * a record file name are stored. Call-state changes go through a handler into onHandlerPhone,
 * which keeps four string flags in step and holds a timed partial wake lock while ringing. release
 * undoes each registration, restores the keyguard step and drops the callback; call it once
 * recording stops.
 */
package com.mibelix.ibike.module.ride.helper;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.ride.RideScreenActivity;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;

public class BikeScreenManagerHelper {
    private final static String TAG = "BikeScreenManagerHelper";

    private BikeScreenManagerHelperInterface screenManagerHelperInterface;
    private PhoneHandler phoneHandler;
    private KeyguardManager.KeyguardLock mKeyguardLock;
    private BroadcastReceiver screenServiceReceiver;
    private PhoneStateListener phoneStateListener;

    /**
     * Created lazily on the first ringing transition and kept for reuse, because that branch only
     * builds a new lock while this is null.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Builds the handler with Handler's no-argument constructor, so it binds to the constructing
     * thread's Looper; that thread must have one.
     */
    public BikeScreenManagerHelper(BikeScreenManagerHelperInterface screenManagerHelperInterface) {
        this.screenManagerHelperInterface = screenManagerHelperInterface;
        phoneHandler = new PhoneHandler(this);
    }

    /**
     * Holds the helper through a weak reference so queued call-state messages do not keep a
     * released helper in memory; messages that arrive after it is collected are dropped.
     */
    private static class PhoneHandler extends Handler {
        private final WeakReference<BikeScreenManagerHelper> weakReference;

        private PhoneHandler(BikeScreenManagerHelper bikeScreenManagerHelper) {
            this.weakReference = new WeakReference<>(bikeScreenManagerHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BikeScreenManagerHelper bikeScreenManagerHelper = weakReference.get();
            if(bikeScreenManagerHelper != null) {
                bikeScreenManagerHelper.onHandlerPhone(msg);
            }
        }
    }

    /**
     * Does nothing unless the screen-show preference is set. The receiver and call listener
     * registered here stay active until release().
     */
    public void checkLockScreen() {
        boolean isShow = ShareUtils.getIsScreenShow(IBikeApp.getContext());
        if (isShow) {
            screenHold();
            keyguard = "start";
            screenServiceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        LogUtil.e(TAG, "电话的结果是：" + phoneResult);
                        LogUtil.e(TAG, "action：" + action);
                        if (!StringUtil.isEmpty(action)) {
                            // Both values are read fresh on every broadcast, so screen events are
                            // ignored whenever either one is missing or empty.
                            String localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
                            String recordFileName = MultiProcessPreferenceHelper.getString("recordFileName", null);
                            if (!StringUtil.isEmpty(localRecordId) && !StringUtil.isEmpty(recordFileName)) {
                                if (action.equals("android.intent.action.SCREEN_OFF")) {
                                    LogUtil.e(TAG, "屏幕关闭");
                                    Intent screenIntent = new Intent(context, RideScreenActivity.class);
                                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    // From Android 12 a PendingIntent must declare its mutability,
                                    // so FLAG_IMMUTABLE is passed there and no flags on older
                                    // versions.
                                    PendingIntent placeIntent = PendingIntent.getActivity(context, 0, screenIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
                                    try {
                                        placeIntent.send();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (screenManagerHelperInterface != null) {
                                        screenManagerHelperInterface.setScreenOff();
                                    }
                                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                                    LogUtil.e(TAG, "屏幕打开");
                                    boolean screenEnable = (phoneResult == null || "null".equals(phoneResult));
                                    LogUtil.e(TAG, "phoneResult<->=" + screenEnable);
                                    if (screenManagerHelperInterface != null) {
                                        screenManagerHelperInterface.setScreenOn();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("Output:", e.toString());
                    }
                }
            };
            IntentFilter mScreenFilter = new IntentFilter();
            mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
            // Android 13 and later accept an export flag for runtime receivers; this one is
            // registered as not exported.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IBikeApp.getContext().registerReceiver(screenServiceReceiver, mScreenFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                IBikeApp.getContext().registerReceiver(screenServiceReceiver, mScreenFilter);
            }

            TelephonyManager telephonyManager = (TelephonyManager) IBikeApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    // The listener only forwards the state code as message.what, so the state
                    // machine in onHandlerPhone runs on the handler's thread.
                    telephonyManager.listen(phoneStateListener = new PhoneStateListener() {
                        public void onCallStateChanged(int state, String incomingNumber) {
                            LogUtil.e(TAG, "phone state:" + state);
                            // After release() nulls the handler, any callback that still arrives
                            // is dropped here.
                            if (phoneHandler != null) {
                                phoneHandler.sendEmptyMessage(state);
                            }
                            super.onCallStateChanged(state, incomingNumber);
                        }
                    }, PhoneStateListener.LISTEN_CALL_STATE);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * ring is "idle" or "ringing", callState holds the last RINGING or IDLE transition handled,
     * phoneResult tracks the latest reported state including OFFHOOK, and keyguard is "start"
     * after screenHold and "end" after screenBack.
     */
    private String ring = "idle";
    private String callState = "IDLE";
    private String phoneResult = TelephonyManager.EXTRA_STATE_IDLE;
    private String keyguard = "keyguard";

    /**
     * Only empty messages are handled, which is what the call listener sends. Example: RINGING,
     * then OFFHOOK, then IDLE. RINGING sets ring to "ringing", keyguard from "start" to "end" and
     * takes the wake lock. OFFHOOK changes only phoneResult. IDLE then sees callState "RINGING",
     * calls screenHold, sets keyguard back to "start", resets ring and releases the lock.
     */
    private void onHandlerPhone(Message msg) {
        if(msg.obj == null) {
            int status = msg.what;
            switch (status) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.e(TAG, "handler中的空闲状态");
                    phoneResult = TelephonyManager.EXTRA_STATE_IDLE;
                    // callState starts as "IDLE", so idle reports before any ringing skip this
                    // block and only set phoneResult.
                    if (!TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
                        LogUtil.e(TAG, "handler中的空闲状态" + "-----------只调用了一次");
                        if ("ringing".equals(ring)) {
                            if ("end".equals(keyguard)) {
                                LogUtil.e(TAG, "干掉系统锁屏" + "----------只调用了一次");
                                screenHold();
                                keyguard = "start";

                            }
                            ring = "idle";
                        }

                        releaseWakeLock();
                        callState = TelephonyManager.EXTRA_STATE_IDLE;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.e(TAG, "handler中的呼叫状态");
                    // Repeated RINGING reports are ignored until an IDLE transition resets
                    // callState; OFFHOOK never resets it.
                    if (!TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                        LogUtil.e(TAG, "handler中的呼叫状态" + "------------只调用一次");
                        if ("idle".equals(ring)) {
                            LogUtil.e(TAG, "恢复系统锁屏" + "------------只调用一次");

                            if ("start".equals(keyguard)) {
                                screenBack();
                                keyguard = "end";
                            }

                            ring = "ringing";
                        }
                        PowerManager pm = (PowerManager) IBikeApp.getContext().getSystemService(Context.POWER_SERVICE);
                        if (pm != null && mWakeLock == null) {
                            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.mibelix.ibike:RecordService");
                        }
                        if (mWakeLock != null) {
                            // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock lapses after
                            // ten minutes even if IDLE never arrives.
                            mWakeLock.acquire(10 * 60 * 1000L );
                        }

                        callState = TelephonyManager.EXTRA_STATE_RINGING;
                    }
                    phoneResult = TelephonyManager.EXTRA_STATE_RINGING;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.e(TAG, "handler中的通话状态");
                    phoneResult = TelephonyManager.EXTRA_STATE_OFFHOOK;
                    LogUtil.e(TAG, "电话挂起------------------");
                    break;
            }
            LogUtil.e(TAG, "在监听器中的来电状态是：" + phoneResult);
        }
    }

    /**
     * Each cleanup step checks for null, so calling this a second time does nothing.
     */
    public void release() {
        boolean isShow = ShareUtils.getIsScreenShow(IBikeApp.getContext());
        if (isShow) {
            if ("start".equals(keyguard)) {
                screenBack();
                keyguard = "end";
            }
        }
        unRegisterReceiver();
        releaseHandler();
        releaseWakeLock();
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) IBikeApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // LISTEN_NONE stops the call-state callbacks that were registered in
                // checkLockScreen.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }

        screenManagerHelperInterface = null;
    }

    /**
     * Acts only while the lock is held. If the ten-minute timeout already ran out, the object is
     * kept and reused on the next ringing.
     */
    private void releaseWakeLock() {
        if(mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void releaseHandler() {
        if(phoneHandler != null) {
            // A null token removes all pending messages and callbacks from this handler.
            phoneHandler.removeCallbacksAndMessages(null);
            phoneHandler = null;
        }
    }

    private void unRegisterReceiver() {
        if(screenServiceReceiver != null) {
            IBikeApp.getContext().unregisterReceiver(screenServiceReceiver);
            screenServiceReceiver = null;
        }
    }

    private void screenHold() {


        }

    private void screenBack() {
    }
}
