/*
 * Handles incoming SMS broadcasts, rebuilds one message from the pdu array and passes it to a
 * DeviceThreeSmsReceiverInterface listener together with a display name. The contact lookup uses
 * the raw originating address. The number that is passed on has "+86" removed, and that stripped
 * number also stands in as the name when no contact matches. Nothing is forwarded when the sender
 * or the body is empty, or when no listener is set.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

/**
 * 内部短信接收者。
 * <p/>
 * <p/>
 * 接收到短信后会交给回调转发给设备
 */
public class SmsReceiver extends BroadcastReceiver {

    private final static String TAG = "SmsReceiver";

    /**
     * Only broadcasts whose action equals this string are handled. Everything else is logged and
     * skipped.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private DeviceThreeSmsReceiverInterface deviceThreeSmsReceiverInterface;


    public SmsReceiver() {

        LogUtil.e(TAG, "---new SmsReceiver");
    }

    /**
     * 接收短信
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG, "onReceiver短信复写方法。。。。");
        if (SMS_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //获取短信内容
                Object[] pdus = (Object[]) bundle.get("pdus");
                // The "pdus" extra holds one entry for each segment of a possibly multipart
                // message. A missing array ends handling here.
                if (pdus != null) {
                    int smsCount = pdus.length;

                    //创建SmsMessage数组，用于保存短信内容
                    SmsMessage[] messages = new SmsMessage[smsCount];

                    // Each entry is cast to byte[], so every element must be a byte array for
                    // createFromPdu to receive it.
                    for (int i = 0; i < pdus.length; i++) {
                        //获取单条短信内容，以pdu格式存,并生成SmsMessage对象
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }

                    //号码和时间取自第一条，正文由所有分段拼接
                    if (messages.length > 0) {
                        // The sender and timestamp come from the first pdu; the body joins all pdus.
                        SmsMessage sms = messages[0];
                        StringBuilder body = new StringBuilder();
                        // Null segments and null bodies are skipped, so the remaining segments
                        // still give their text in order.
                        for (SmsMessage part : messages) {
                            if (part != null && part.getMessageBody() != null) {
                                body.append(part.getMessageBody());
                            }
                        }
                        String content = body.toString();
                        String address = sms.getOriginatingAddress();
                        long time = sms.getTimestampMillis();
                        String sender = address;
                        // For example, "+86" followed by digits becomes just the digits.
                        // String.replace removes every "+86" occurrence, and other country codes
                        // are left as they are.
                        if (address != null && address.startsWith("+86")) {
                            sender = address.replace("+86", "");
                        }

                        // 联系人查询使用原始号码
                        String name = null;
                        // The unstripped address goes to the contacts query, so the lookup sees
                        // the number exactly as received.
                        if (!StringUtil.isEmpty(address)) {
                            name = getContactByAddr(context, address);
                        }

                        // With no contact match or an empty display name, the stripped number
                        // doubles as the name.
                        if (StringUtil.isEmpty(name)) {
                            name = sender;
                        }

                        //转发给设备
                        if (!StringUtil.isEmpty(sender)) {
                            // Sender and body must both be non-empty before the listener is
                            // called. The time passed on is the first pdu's timestamp in
                            // milliseconds.
                            if (!StringUtil.isEmpty(content)) {
                                if (deviceThreeSmsReceiverInterface != null) {
                                    deviceThreeSmsReceiverInterface.sendMsgToDevice(name, sender, content, time);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Queries the PhoneLookup filter URI for the address and returns the DISPLAY_NAME of the first
     * matching row. It returns null when the query gives no cursor or no rows, and it closes the
     * cursor on both row paths.
     */
    private String getContactByAddr(Context context, String addr) {
        Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, addr);
        Cursor cur = context.getContentResolver().query(personUri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cur == null) {
            return null;
        }
        if (cur.moveToFirst()) {
            int nameIdx = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name = cur.getString(nameIdx);
            cur.close();
            return name;
        }
        cur.close();
        return null;

    }

    /**
     * Until a listener is set, messages are still parsed and looked up in contacts, but nothing is
     * forwarded.
     */
    public void setDeviceThreeSmsReceiverInterface(DeviceThreeSmsReceiverInterface deviceThreeSmsReceiverInterface) {
        this.deviceThreeSmsReceiverInterface = deviceThreeSmsReceiverInterface;
    }
}
