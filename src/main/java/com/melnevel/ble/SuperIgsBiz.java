/*
 * Drives one request and reply at a time with a fitness device over a UART link. Each public
 * command method resets the shared receive buffer and decoder, builds a command, records its type
 * and writes it out in 20-byte pieces. Replies arrive through onDataReceive, which buffers each
 * chunk, feeds it to the decoder and posts progress, completion or error messages to the handler.
 * The handler parses the finished payload according to the stored command type and passes the
 * result to whichever callback is set. A ticking looper, started for list and activity requests,
 * reports a timeout after more than 15 seconds with no reply or no further chunk. Because
 * commandType, current_id and the buffer are shared fields, starting a new command while a reply
 * is still arriving overwrites them.
 */
package com.melnevel.ble;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melnevel.fit.LibFit;
import com.melnevel.fitwrapper.DeviceSettings;
import com.melnevel.fitwrapper.HistoryActivity;
import com.melnevel.fitwrapper.command.CommandBase;
import com.melnevel.fitwrapper.command.CommandType;
import com.melnevel.fitwrapper.command.DeleteMultipleFitsCommand;
import com.melnevel.fitwrapper.command.DeviceInfoSettingCommand;
import com.melnevel.fitwrapper.command.GetDeviceInfoCommand;
import com.melnevel.fitwrapper.command.GetHistoriesListCommand;
import com.melnevel.fitwrapper.command.GetMultipleFitsCommand;
import com.melnevel.fitwrapper.parser.DeviceInfoParser;
import com.melnevel.fitwrapper.parser.HistoryResultParser;
import com.melnevel.tools.BytesTool;
import com.melnevel.tools.ThreadLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuperIgsBiz implements UartService.UartServiceCallback {
    private static final String TAG = "SuperIgsBiz";

    /**
     * State of the current exchange. writeBytes sets commanding, the first received chunk sets
     * transferring, end of file sets transcompleted and a decoder error sets hanging; unknow is
     * only the initial value.
     */
    public enum DeviceStatus {
        unknow, commanding, transferring, transcompleted, hanging
    }

    private DataErrorCallback dataErrorCallback;
    private DeviceSettingCallback deviceSettingCallback;
    private HistoryActivityListCallback historyActivityListCallback;
    private ActivityReceivedCallback activityReceivedCallback;
    private ActivityProgressCallback activityProgressCallback;
    //重要,如何知道设备没有操作完成
    private DeviceTimeoutCallback deviceTimeoutCallback;


    public DeviceStatus getDeviceState() {
        return deviceState;
    }

    private DeviceStatus deviceState;

    /**
     * Collects every chunk of the current reply; its size drives progress and its contents become
     * the payload passed to decodeResult. It is reset at the start of each command and after end
     * of file.
     */
    private ByteArrayOutputStream byteArrayOutputStream = null;
    /**
     * When false, decodeResult returns before parsing, so no result callback fires for that
     * command; each public command method sets it.
     */
    private boolean needDataReceiveBack = true;
    /**
     * Type of the last command sent; it decides how a reply is parsed and which timeout callback
     * fires, so it must not change while a reply is still arriving.
     */
    private CommandType commandType;
    private Context context;
    private UartService uartService;
    private SuperIgsBizSettings superIgsBizSettings;
    /**
     * Activity id of the pending single-activity request, passed to the received and timeout
     * callbacks; cleared to 0 once the activity is delivered.
     */
    private long current_id = 0l;
    /**
     * Expected size of the pending activity, used as the progress denominator; progress is skipped
     * while it is 0 or negative.
     */
    private long current_activity_totalBytes = 0l;
    private ThreadLooper threadLooper;
    /**
     * Wall-clock millisecond stamps checked by the looper: the send time while commanding, and the
     * time of the latest chunk while transferring.
     */
    private long commandSendOutTime = -1;
    private long bufferUpdateTime = -1;
    private ThreadLooper.ThreadLooperCallback threadLooperCallback = new ThreadLooper.ThreadLooperCallback() {
        @Override
        public void onTicked(int elapsedSeconds) {
            long currentTime = System.currentTimeMillis();

            if (deviceState == DeviceStatus.commanding) {
                // Dividing before the cast truncates, so 15.9 seconds becomes 15 and does not yet
                // exceed the limit; the timeout fires once 16 whole seconds have passed.
                long secondsSinceSend = (long) ((currentTime - commandSendOutTime) / 1000f);
                if (secondsSinceSend > 15l) {
                    // Stopping first keeps later ticks from reporting the timeout again; for other
                    // command types the looper stops without any callback.
                    stopLooper();
                    if (commandType == CommandType.getHistoryList) {
                        if (deviceTimeoutCallback != null)
                            deviceTimeoutCallback.getActivityListTimeout();
                    } else if (commandType == CommandType.getMultiActivities) {
                        if (deviceTimeoutCallback != null)
                            deviceTimeoutCallback.getActivityTimeout(current_id, current_activity_totalBytes);
                    }
                }
            } else if (deviceState == DeviceStatus.transferring) {
                // Measured from the last chunk rather than from the send, so a long transfer does
                // not time out as long as each chunk arrives within 15 seconds of the one before.
                long secondsSinceLastChunk = (long) ((currentTime - bufferUpdateTime) / 1000f);
                if (secondsSinceLastChunk > 15l) {
                    stopLooper();
                    if (commandType == CommandType.getHistoryList) {
                        if (deviceTimeoutCallback != null)
                            deviceTimeoutCallback.getActivityListTimeout();
                    } else if (commandType == CommandType.getMultiActivities) {
                        if (deviceTimeoutCallback != null)
                            deviceTimeoutCallback.getActivityTimeout(current_id, current_activity_totalBytes);
                    }
                }
            }
        }
    };

    public void setDataErrorCallback(DataErrorCallback dataErrorCallback) {
        this.dataErrorCallback = dataErrorCallback;
    }

    public void setDeviceSettingCallback(DeviceSettingCallback deviceSettingCallback) {
        this.deviceSettingCallback = deviceSettingCallback;
    }

    public void setHistoryActivityListCallback(HistoryActivityListCallback historyActivityListCallback) {
        this.historyActivityListCallback = historyActivityListCallback;
    }

    public void setActivityReceivedCallback(ActivityReceivedCallback activityReceivedCallback) {
        this.activityReceivedCallback = activityReceivedCallback;
    }

    public void setActivityProgressCallback(ActivityProgressCallback activityProgressCallback) {
        this.activityProgressCallback = activityProgressCallback;
    }

    public void setDeviceTimeoutCallback(DeviceTimeoutCallback deviceTimeoutCallback) {
        this.deviceTimeoutCallback = deviceTimeoutCallback;
    }

    /**
     * Registers this object as the service callback so that replies reach onDataReceive. The
     * decoder is initialized once here, and each command later only resets it. A null settings
     * argument is replaced by defaults with logging switched off.
     */
    public SuperIgsBiz(Context context, UartService uartService, SuperIgsBizSettings superIgsBizSettings) {
        this.context = context;
        this.uartService = uartService;
        uartService.setUartServiceCallback(this);
        threadLooper = new ThreadLooper();
        threadLooper.setThreadLooperCallback(threadLooperCallback);
        LibFitSingleton.INSTANCE.getInstance().initDecoder();
        byteArrayOutputStream = new ByteArrayOutputStream();
        if (superIgsBizSettings == null) {
            this.superIgsBizSettings = new SuperIgsBizSettings();
            this.superIgsBizSettings.setLogEnable(false);
        } else {
            this.superIgsBizSettings = superIgsBizSettings;
        }

        deviceState = DeviceStatus.unknow;
    }

    public void getDeviceSettings() {
        needDataReceiveBack = true;
        // Clearing the buffer and resetting the decoder before sending keeps bytes left over from
        // an earlier reply out of this one; every command method repeats these steps.
        byteArrayOutputStream.reset();
        LibFitSingleton.INSTANCE.getInstance().rstDecoder();
        File file = new File(context.getFilesDir(), "cmd_get_device_settings.bin");
        CommandBase command = new GetDeviceInfoCommand(file.getAbsolutePath());
        commandType = command.getCommandType();
        byte[] commandData = command.getCommandData();
        // Each piece gets up to 8 retries with 20 ms pauses; see writeBytes.
        writeBytes(uartService, commandData, 8, 20);
    }

    public void setDeviceSettings(DeviceSettings deviceSettings, boolean needReceived) {
        this.needDataReceiveBack = needReceived;
        byteArrayOutputStream.reset();
        LibFitSingleton.INSTANCE.getInstance().rstDecoder();
        File file = new File(context.getFilesDir(), "cmd_set_device_settings.bin");
        CommandBase command = new DeviceInfoSettingCommand(file.getAbsolutePath(), deviceSettings);
        commandType = command.getCommandType();
        byte[] commandData = command.getCommandData();
        writeBytes(uartService, commandData, 8, 20);
    }

    /**
     * totalbytes is the expected reply size, used for progress percentages and passed back on
     * timeout; the request carries a list holding only this one id.
     */
    public void getActivity(long totalbytes, long id) {
        this.current_activity_totalBytes = totalbytes;
        this.current_id = id;
        needDataReceiveBack = true;
        byteArrayOutputStream.reset();
        LibFitSingleton.INSTANCE.getInstance().rstDecoder();
        File file = new File(context.getFilesDir(), "cmd_get_activity_" + id + ".bin");
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        CommandBase command = new GetMultipleFitsCommand(file.getAbsolutePath(), ids);
        commandType = command.getCommandType();
        byte[] commandData = command.getCommandData();
        writeBytes(uartService, commandData, 8, 20);

        // Only this method and getActivityList start the timeout looper, so settings and delete
        // commands never report a timeout.
        startCheckTimeout();
    }

    /**
     * The reply to a delete is parsed as an activity list, just like getActivityList, but only
     * when needDataReceiveBack is true.
     */
    public void deleteActivity(boolean needDataReceiveBack, List<Long> ids) {
        this.needDataReceiveBack = needDataReceiveBack;
        byteArrayOutputStream.reset();
        LibFitSingleton.INSTANCE.getInstance().rstDecoder();
        File file = new File(context.getFilesDir(), "cmd_delete_activities.bin");
        CommandBase command = new DeleteMultipleFitsCommand(file.getAbsolutePath(), ids);
        commandType = command.getCommandType();
        byte[] commandData = command.getCommandData();
        writeBytes(uartService, commandData, 8, 20);
    }

    public void getActivityList() {
        needDataReceiveBack = true;
        byteArrayOutputStream.reset();
        LibFitSingleton.INSTANCE.getInstance().rstDecoder();
        File file = new File(context.getFilesDir(), "cmd_get_activity_list.bin");
        CommandBase command = new GetHistoriesListCommand(file.getAbsolutePath());
        commandType = command.getCommandType();
        byte[] commandData = command.getCommandData();
        writeBytes(uartService, commandData, 8, 20);

        startCheckTimeout();
    }

    private void startCheckTimeout() {
        threadLooper.reset();
        threadLooper.start();
    }

    /**
     * Marks the device as commanding and stamps the send time before any piece goes out, so the
     * looper measures from this point. Each 20-byte piece gets one write plus up to try_time
     * retries, with a pause of try_sleep milliseconds before each retry; with 8 and 20 that is up
     * to 9 attempts and 160 ms of sleeping. An exception from a write counts as a failed attempt.
     * A piece still unsent after that is only logged, and only when logging is on; nothing is
     * reported to the caller.
     */
    private void writeBytes(final UartService uartService, byte[] cmdData, final int try_time, final int try_sleep) {
        deviceState = DeviceStatus.commanding;
        commandSendOutTime = System.currentTimeMillis();
        BytesTool.splitBytes(cmdData, 20, new BytesTool.BytesSplitCallback() {
            @Override
            public void onSplited(byte[] bytes) {
                int tried = 0;
                boolean sended = false;
                try {
                    sended = uartService.writeRXCharacteristic(bytes);
                    if (superIgsBizSettings.isLogEnable()) {
                        Log.d(TAG, "writeRXCharacteristic: " + sended);
                    }
                } catch (Exception ex) {
                    if (superIgsBizSettings.isLogEnable()) {
                        Log.d(TAG, "writeRXCharacteristic: ", ex);
                    }
                }
                while (!sended && tried < try_time) {
                    try {
                        Thread.sleep(try_sleep);
                        sended = uartService.writeRXCharacteristic(bytes);
                        if (superIgsBizSettings.isLogEnable()) {
                            Log.d(TAG, "retry writeRXCharacteristic " + (tried + 1) + " times: " + sended);
                        }

                    } catch (Exception ex) {
                        if (superIgsBizSettings.isLogEnable()) {
                            Log.d(TAG, "retry writeRXCharacteristic " + (tried + 1) + " times: " + sended);
                        }
                    }
                    tried++;
                }
            }
        });
    }

    @Override
    public void onDataReceive(byte[] bytes) {
        // Refreshing this stamp on every chunk restarts the transfer timeout.
        bufferUpdateTime = System.currentTimeMillis();
        if (deviceState != DeviceStatus.transferring)
            deviceState = DeviceStatus.transferring;

        byteArrayOutputStream.write(bytes, 0, bytes.length);
        int rs = LibFitSingleton.INSTANCE.getInstance().decOneBuf(bytes, bytes.length);
        String str_text = BytesTool.bytes2HexString(bytes);
        if (superIgsBizSettings.isLogEnable()) {
            Log.e(TAG, "onDataReceive: " + str_text + " (" + rs + ")");
        }

        if (commandType == CommandType.getMultiActivities && activityProgressCallback != null && current_activity_totalBytes > 0) {
            int current = byteArrayOutputStream.size();
            // Example: 512 of 2000 expected bytes gives 25.6, which rounds up to 26. The clamp
            // covers replies larger than the announced size.
            int percent = (int) Math.ceil(current / (current_activity_totalBytes * 1.0d) * 100);
            if (percent > 100) percent = 100;
            Bundle bundle = new Bundle();
            Message message = new Message();
            bundle.putInt("percent", percent);
            bundle.putInt("received", current);
            message.setData(bundle);
            message.what = 17;
            handler.sendMessage(message);
        }

        // The buffer is copied out and cleared before posting, so the handler gets the complete
        // reply as one array.
        if (rs == LibFit.FIT_CONVERT_END_OF_FILE) {
            deviceState = DeviceStatus.transcompleted;
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.reset();
            Message message = new Message();
            message.what = 16;
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
            handler.sendMessage(message);
        } else if (rs == LibFit.FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED || rs == LibFit.FIT_CONVERT_ERROR
                || rs == LibFit.FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED) {
            if (superIgsBizSettings.isLogEnable()) {
                Log.e(TAG, "onDataReceive: rs=" + rs);
            }
            // A decoder error stops the timeout looper because the exchange will not finish
            // normally; the error code reaches dataErrorCallback through message 18.
            deviceState = DeviceStatus.hanging;
            stopLooper();
            Message message = new Message();
            message.what = 18;
            Bundle bundle = new Bundle();
            bundle.putInt("rs", rs);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Called on timeout, on decoder errors and when a result is decoded; it is public so callers
     * can end the timeout watch themselves.
     */
    public void stopLooper() {
        if (threadLooper != null) {
            threadLooper.reset();
            threadLooper.stop();
            Log.e(TAG, "stopLooper: hint");
        }

    }

    /**
     * Runs from the handler with the complete reply. Set-device-info replies are parsed as device
     * settings, delete replies as an activity list, and an activity payload is passed on unparsed.
     * The looper is stopped even when needDataReceiveBack is false.
     */
    private void decodeResult(byte[] data) {
        stopLooper();

        if (!needDataReceiveBack) {
            return;
        }

        if (commandType == CommandType.getDeviceInfo || commandType == CommandType.setDeviceInfo) {
            if (deviceSettingCallback != null) {
                DeviceInfoParser deviceInfoParser = new DeviceInfoParser();
                DeviceSettings deviceSettings = deviceInfoParser.parse(data);
                deviceSettingCallback.onDeviceSettingReceive(deviceSettings);
            }
        } else if (commandType == CommandType.getHistoryList || commandType == CommandType.delteMultiActivities) {
            if (historyActivityListCallback != null) {
                HistoryResultParser historyResultParser = new HistoryResultParser();
                List<HistoryActivity> activities = historyResultParser.parse(data);
                historyActivityListCallback.onHistoryActivityListed(activities);
            }
        } else if (commandType == CommandType.getMultiActivities) {
            if (activityReceivedCallback != null)
                activityReceivedCallback.onActivityReceived(data, current_id);
            // Cleared even when no callback is set, so a later callback does not reuse the
            // finished id.
            current_id = 0l;
        }
    }

    public interface DeviceSettingCallback {
        void onDeviceSettingReceive(DeviceSettings deviceSettings);
    }

    public interface HistoryActivityListCallback {
        void onHistoryActivityListed(List<HistoryActivity> activityList);
    }

    public interface ActivityReceivedCallback {
        void onActivityReceived(byte[] bytes, long currentId);
    }

    public interface ActivityProgressCallback {
        /**
         * total_received is the buffered byte count, and percent runs from 0 to 100, rounded up.
         */
        void onProgress(int total_received, int percent);
    }

    public interface DeviceTimeoutCallback {
        void getActivityListTimeout();

        void getActivityTimeout(long current_id,long total_length);
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds this object; parsing and all result callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 16) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    byte[] bytes_data = bundle.getByteArray("data");
                    if (bytes_data != null) {
                        decodeResult(bytes_data);
                    }
                }
            } else if (msg.what == 17) {
                Bundle bundle = msg.getData();
                // Missing keys fall back to 0.
                int percent = bundle.getInt("percent", 0);
                int received = bundle.getInt("received",0);
                if (activityProgressCallback != null)
                    activityProgressCallback.onProgress(received, percent);
            } else if (msg.what == 18) {
                Bundle bundle = msg.getData();
                int rs = bundle.getInt("rs", 0);
                if (dataErrorCallback != null)
                    dataErrorCallback.onDataTransError(rs);
            }
        }
    };

    public interface DataErrorCallback {
        void onDataTransError(int rs);
    }
}
