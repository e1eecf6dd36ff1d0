/*
 * Starts a call-state listener the first time an instance receives any broadcast. When the phone
 * rings, it looks up the caller in the contacts and passes a display name and the number to
 * DeviceThreePhoneReceiverInterface. The telephonyManager field works as a once-per-instance flag.
 * The static activePhoneStateListener is shared by all instances, so a new instance can unregister
 * the previous instance's listener before it registers its own. This keeps at most one call-state
 * listener active from this class.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

public class DeviceThreePhoneReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneReceiver";

    private DeviceThreePhoneReceiverInterface deviceThreePhoneReceiverInterface;

    /**
     * Stays null until the first onReceive; once set, later broadcasts to this instance do
     * nothing.
     */
    private TelephonyManager telephonyManager;

    /**
     * Static so it outlives the receiver instance that registered it and can be unregistered by
     * the next one.
     */
    private static PhoneStateListener activePhoneStateListener;

    @Override
    public void onReceive(final Context context, Intent intent) {
        //来电
        if (telephonyManager == null){
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null){
                if (activePhoneStateListener != null){
                    // LISTEN_NONE unregisters the earlier listener, so a ring is not reported
                    // twice.
                    telephonyManager.listen(activePhoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                //开启监听
                MyPhoneStateListener phoneStateListener = new MyPhoneStateListener(context.getApplicationContext());
                activePhoneStateListener = phoneStateListener;
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    /**
     * Holds the application Context so that contacts can be looked up when the phone rings.
     */
    class MyPhoneStateListener extends PhoneStateListener{

        private Context context;

        /**
         * The context passed in is used only for the contact lookup in handleCallRinging.
         */
        private MyPhoneStateListener(Context context){
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only a ringing call triggers work; idle and off-hook states are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.e(TAG, "来电号码是：" + incomingNumber);
                    // As an inner class it calls the outer receiver's method, so it uses whichever
                    // listener that receiver currently holds.
                    handleCallRinging(incomingNumber, this.context);
                    break;
                case TelephonyManager.CALL_STATE_IDLE://空闲
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                    break;
            }
        }
    }


    private void handleCallRinging(String incomingNumber, Context context) {
        // Without a listener there is nothing to notify, so the contact lookup is skipped as well.
        if (deviceThreePhoneReceiverInterface == null) return;
        if (!StringUtil.isEmpty(incomingNumber)){
            String contactName = getContactByAddr(context, incomingNumber);
            // When no contact matches, the number itself is used as the name, e.g. ("5551234",
            // "5551234").
            if (StringUtil.isEmpty(contactName)) contactName = incomingNumber;
            deviceThreePhoneReceiverInterface.sendPhoneToDevice(contactName, incomingNumber);
        }else {
            // A ring with an empty or absent number still notifies, with a fixed label and an
            // empty number.
            deviceThreePhoneReceiverInterface.sendPhoneToDevice("未知号码", "");
        }
    }

    /**
     * Returns the display name of the first contact matching the number, or null when the context
     * is null, the query returns no cursor or there is no match.
     */
    private String getContactByAddr(Context context, String address) {
        if(context == null ) return null;
        // 1 , find the cursor.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, address);
        ContentResolver resolver = context.getContentResolver();
        // 2 , test
        Cursor cursor = resolver.query(uri,
                new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
                null, null, null);
        if (cursor == null) {
            return null;
        }
        // 3 , resolve
        // move the cursor
        if (cursor.moveToFirst()) {
            // get the colum
            int colum = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name = cursor.getString(colum);
            // The cursor is closed on both the match and no-match paths.
            cursor.close();
            return name;
        }
        // close cursor
        cursor.close();
        return null;
    }

    public void setDeviceThreePhoneReceiverInterface(DeviceThreePhoneReceiverInterface phoneReceiverInterface){
        this.deviceThreePhoneReceiverInterface = phoneReceiverInterface;
    }
}
