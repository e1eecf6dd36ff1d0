/*
 * Builds, sends and parses framed byte commands for a bike computer over a Bluetooth link. Each
 * outgoing payload starts with a command code and a parameter code. composeByteWithCommand wraps
 * it in a 0x3C header plus a one-byte length, and it is written through ISendPackage in slices of
 * at most 250 bytes. Incoming frames enter dataReceived, which routes them by command code to ACK,
 * data-return, record-data or delete handlers; these finish the request recorded in commandType,
 * set workingStatus back to idle and report to BBXCommandListener. Multi-step jobs keep their
 * progress in holder objects and advance one frame per device reply, while Android notifications
 * use their own queue and BEGIN/DATA/COMMIT handshake on the main looper.
 */
package com.mibelix.ibike.module.device.deviceConnector.bbxConnector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.config.Device35Config;
import com.mibelix.ibike.module.device.deviceConnector.Device35Page;
import com.mibelix.ibike.module.device.deviceConnector.DeviceSettings;
import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.BB50Config;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Holds one connection's command state. commandType and workingStatus describe the single request
 * in flight, so a request sent before the previous reply arrives replaces commandType, and that
 * earlier reply is then handled as if it answered the new request.
 */
public class BBXCommand {

    private static final String TAG = BBXCommand.class.getSimpleName();
    private static final long EPO_MIN_UNIX_TIMESTAMP = 1648742400L; // 2022-04-01T00:00:00+08:00
    private static final long EPO_MAX_UNIX_TIMESTAMP = 2082758399L; // 2035-12-31T23:59:59Z
    private static final int EPO_LOCATION_SOURCE_APP = 2;
    /**
     * Time allowed for the reply to a user profile read or write before the listener is told the
     * request failed.
     */
    private static final long USER_PROFILE_RESPONSE_TIMEOUT_MS = 10_000L;
    private static final long ANDROID_NOTIFICATION_ACK_TIMEOUT_MS = 10_000L;
    private static final int ANDROID_NOTIFICATION_OP_BEGIN = 0x01;
    private static final int ANDROID_NOTIFICATION_OP_DATA = 0x02;
    private static final int ANDROID_NOTIFICATION_OP_COMMIT = 0x03;
    /**
     * Byte limits applied by truncateUtf8. The sender limit fits the one-byte sender length field
     * of the BEGIN frame. Sender plus content is at most 95 + 239 = 334 bytes, well within the
     * two-byte offsets used by DATA frames.
     */
    private static final int ANDROID_NOTIFICATION_MAX_SENDER_BYTES = 95;
    private static final int ANDROID_NOTIFICATION_MAX_CONTENT_BYTES = 239;
    /**
     * Ten bytes that a DATA frame adds around its chunk: the header and length byte from
     * composeByteWithCommand plus the eight payload bytes before the chunk. With the default
     * 20-byte write length this leaves 10 bytes of notification data per frame.
     */
    private static final int ANDROID_NOTIFICATION_DATA_FRAME_OVERHEAD = 3 + 1 + 2 + 2 + 2;
    /**
     * Upper bound on one DATA chunk whatever the write length. With a 247-byte write length the
     * chunk is min(247 - 10, 234) = 234, and the payload is then 8 + 234 = 242 bytes, under the
     * 255 that the one-byte frame length allows.
     */
    private static final int ANDROID_NOTIFICATION_MAX_DATA_CHUNK = 234;
    /**
     * Smallest write length ever used; setNusWriteLength never goes below it and
     * clearAndroidNotificationQueue restores it. The BEGIN frame is 15 + 2 = 17 bytes and the
     * COMMIT frame 9 + 2 = 11, so both always fit in one write of this size.
     */
    private static final int NUS_DEFAULT_WRITE_LENGTH = 20;
    private static final long USER_IMAGE_ACK_TIMEOUT_MS = 10_000L;
    /**
     * Cap on the eZIP file size, 524288 bytes. It is checked against the file length before
     * reading and again against the number of bytes actually read.
     */
    private static final int USER_IMAGE_MAX_FILE_SIZE = 512 * 1024;
    /**
     * Bytes of image data per DATA frame, giving a 7 + 220 = 227-byte payload, under the one-byte
     * length limit. Example: a 1000-byte file goes out as four 220-byte chunks and one 120-byte
     * chunk, followed by END.
     */
    private static final int USER_IMAGE_CHUNK_SIZE = 220;
    /**
     * Asset ids written into the image BEGIN frame and mapped back to a listener callback by
     * notifyUserImageResult. Medal index 0 selects 0x02 and index 1 selects 0x03.
     */
    private static final int USER_IMAGE_ASSET_AVATAR = 0x01;
    private static final int USER_IMAGE_ASSET_DISTANCE_MEDAL = 0x02;
    private static final int USER_IMAGE_ASSET_CLIMB_MEDAL = 0x03;

    /**
     * First byte of every framed command and reply; composeByteWithCommand writes it and
     * PackageHead checks it.
     */
    private static final int PKG_HEAD_CODE = 0x3C;
    /**
     * Slice size used by splitPackageSend; a 300-byte frame is written as 250 bytes, then 50.
     */
    private final static int BLUETOOTH_PACKAGE_SIZE = 250;
    /**
     * Most bytes asked for in one chunked record request; sendGetRecordNext writes the count in a
     * single byte, so it must stay below 256.
     */
    static final int MAX_GET_DATA_LEN = 200;
    /**
     * Bytes in a frame head: header, length, command code and parameter code. Payload handlers
     * receive only the data after these four bytes.
     */
    private static final int PackgeHeadLength = 4;
    private ISendPackage mSender;
    private BBXCommandListener commandListener;
    private Context applicationContext;
    /**
     * Main-looper handler shared by the user profile timeout and the user image timeout. Each
     * timeout has its own Runnable field, so cancelling one leaves the other in place.
     */
    private final Handler userInfoTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler that serialises all notification queue work.
     * clearAndroidNotificationQueue drops every callback and message on it, including pending ACK
     * timeouts and delayed starts.
     */
    private final Handler notificationHandler = new Handler(Looper.getMainLooper());
    /**
     * Notifications wait here until the transport is ready and no transfer is active. The queue is
     * only touched from tasks run through runOnNotificationThread.
     */
    private final ArrayDeque<AndroidNotificationTransfer> androidNotificationQueue = new ArrayDeque<>();
    private Runnable pendingUserProfileTimeout;
    private Runnable pendingUserImageTimeout;
    private Runnable androidNotificationAckTimeout;
    /**
     * Full payload of the profile built for the last read, including its two command bytes.
     * parseUserProfilePayload compares the device's reply with it after dropping those two bytes.
     */
    private byte[] expectedUserProfileCommand;
    private UserImageTransfer userImageTransfer;
    private AndroidNotificationTransfer activeAndroidNotification;
    /**
     * Next transaction id to assign. It runs from 1 to 0xffff and then wraps back to 1, so 0 is
     * never used.
     */
    private int nextAndroidNotificationTxId = 1;
    /**
     * Write length the link allows; sendAndroidNotificationData sizes DATA chunks from it.
     */
    private int nusWriteLength = NUS_DEFAULT_WRITE_LENGTH;
    /**
     * Gate for notification transfers. While false, queued notifications stay queued and a
     * finished transfer does not schedule the next one.
     */
    private boolean nusTransportReady;

    /**
     * Layout of the five-page UI block: each page is 17 bytes, a 3-byte header (index, status,
     * main-page status) followed by seven 2-byte item codes, 5 × 17 = 85 bytes in all.
     */
    final int PageNumber = 5;
    final int OnePageSize = 17;
    final int OneItemSize = 2;
    final int ItemNumber = 7;
    /**
     * Layout of the six-page block used by the 35 page format: each page is 25 bytes, a 5-byte
     * header followed by ten 2-byte codes, 6 × 25 = 150 bytes in all.
     */
    final int Page35Number = 6;
    final int OnePage35Size = 25;
    final int Item35Number = 10;

    /**
     * Created by sendReadDeviceSettings. receivedDeviceSettingsData and sendReadSettingsNext use
     * it without a null check, so that call must come before any settings reply.
     */
    ReadDeviceSettingsHolder readDeviceSettingsHolder;
    /**
     * Created by sendAGNSS; sendAGNSSNext reads from it and must only be called after it exists.
     */
    SendFileHolder sendAGNSSHolder;

    /**
     * Only keeps references. No frame is sent here, and notifications stay queued until
     * setNusTransportReady(true) is called.
     */
    public BBXCommand(Context applicationContext, ISendPackage mSender, BBXCommandListener commandListener) {
        this.applicationContext = applicationContext;
        this.mSender = mSender;
        this.commandListener = commandListener;
    }

    /**
     * The callback receives the ACKs whose parameter is 0x60 to 0x63. dataReceived passes these on
     * before any other handling and without changing workingStatus.
     */
    public void setEpoAckCallback(EpoAckCallback epoAckCallback) {
        this.epoAckCallback = epoAckCallback;
    }

    /**
     * The frame is written as given, without composeByteWithCommand, so the caller must supply the
     * header and length itself. workingStatus is left unchanged.
     */
    public void sendEpoRawFrame(byte[] frame) {
        commandType = BBXCommandType.COMMAND_TYPE_EPO;
        splitPackageSend(frame, mSender);
    }

    /**
     * Keeps the 13 bytes after the command and parameter codes, so that commandAckReceived can
     * compare the ACK, which carries the device's echo from byte 4 on, byte for byte. The builder
     * throws IllegalArgumentException before anything is stored or sent.
     */
    public void sendEpoLocationReference(double latitude, double longitude, long epochSeconds) {
        byte[] payload = buildEpoLocationReferenceCommand(latitude, longitude, epochSeconds);
        expectedEpoLocationReference = Arrays.copyOfRange(payload, 2, payload.length);
        byte[] writeByte = composeByteWithCommand(payload);
        LogUtil.d(TAG, "sendEpoLocationReference =" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_EPO_LOCATION_REFERENCE;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * The ACK is accepted when the echoed 4-byte timestamp is within 10 seconds of this value.
     * expectedEpoSystemTimestamp is reset to -1 after every such ACK.
     */
    public void sendEpoSystemTimestamp(long epochSeconds) {
        byte[] payload = buildEpoSystemTimestampCommand(epochSeconds);
        expectedEpoSystemTimestamp = epochSeconds;
        byte[] writeByte = composeByteWithCommand(payload);
        LogUtil.d(TAG, "sendEpoSystemTimestamp =" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_EPO_SYSTEM_TIMESTAMP;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * The payload is 15 bytes: command and parameter codes, latitude and longitude in semicircles,
     * and the timestamp, each as a big-endian 32-bit value, then one source byte. NaN, infinities
     * and out-of-range coordinates are rejected. Masking with 0xffff_ffffL writes a negative
     * semicircle as its unsigned 32-bit pattern, so -90° (-1073741824) goes out as C0 00 00 00.
     */
    static byte[] buildEpoLocationReferenceCommand(double latitude, double longitude, long epochSeconds) {
        if (!Double.isFinite(latitude) || latitude < -90.0 || latitude > 90.0) {
            throw new IllegalArgumentException("latitude out of range: " + latitude);
        }
        if (!Double.isFinite(longitude) || longitude < -180.0 || longitude > 180.0) {
            throw new IllegalArgumentException("longitude out of range: " + longitude);
        }
        validateEpoTimestamp(epochSeconds);

        int latitudeSemicircles = degreesToSemicircle(latitude);
        int longitudeSemicircles = degreesToSemicircle(longitude);
        byte[] payload = new byte[15];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.EPO_LOCATION_REFERENCE_CODE;
        writeUInt32BigEndian(payload, 2, latitudeSemicircles & 0xffff_ffffL);
        writeUInt32BigEndian(payload, 6, longitudeSemicircles & 0xffff_ffffL);
        writeUInt32BigEndian(payload, 10, epochSeconds);
        payload[14] = EPO_LOCATION_SOURCE_APP;
        return payload;
    }

    /**
     * Six-byte payload: command code, parameter code and the timestamp as a big-endian 32-bit
     * value. The timestamp passes the same range check as the location reference.
     */
    static byte[] buildEpoSystemTimestampCommand(long epochSeconds) {
        validateEpoTimestamp(epochSeconds);
        byte[] payload = new byte[6];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.EPO_SYSTEM_TIMESTAMP_CODE;
        writeUInt32BigEndian(payload, 2, epochSeconds);
        return payload;
    }

    /**
     * Maps degrees to a signed 32-bit semicircle count in which 180° equals 2^31. 45° gives
     * 536870912 (0x20000000) and 90° gives 1073741824. For 180°, Math.round returns 2^31 as a
     * long, and the int cast wraps it to -2147483648, the same value that -180° gives.
     */
    static int degreesToSemicircle(double degrees) {
        return (int) Math.round(degrees * 2147483648.0 / 180.0);
    }

    /**
     * Both bounds are inclusive and come from the two EPO constants; anything below the first or
     * above the second throws IllegalArgumentException.
     */
    private static void validateEpoTimestamp(long epochSeconds) {
        if (epochSeconds < EPO_MIN_UNIX_TIMESTAMP || epochSeconds > EPO_MAX_UNIX_TIMESTAMP) {
            throw new IllegalArgumentException("EPO timestamp out of range: " + epochSeconds);
        }
    }

    public void sendRequestPhonePairing() {
        byte[] bytes = composeByteWithCommand(new byte[]{});
        LogUtil.d(TAG, "sendRequestPhonePairing:" + GibikeUtils.bytesToHexString(bytes));
        // This trace is logged before commandType and workingStatus change, so it records the
        // state left by the previous request.
        LogUtil.e(TAG, "BB50_PAIR_TRACE command_build_and_send elapsedMs=" + SystemClock.elapsedRealtime()
                + " thread=" + Thread.currentThread().getName()
                + " bytes=" + GibikeUtils.bytesToHexString(bytes)
                + " workingStatusBefore=" + workingStatus
                + " commandTypeBefore=" + commandType);
        commandType = BBXCommandType.COMMAND_TYPE_REQUEST_PHONE_PAIRING;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(bytes, mSender);
    }

    public void sendRequestPhoneUnbinding() {
        byte[] bytes = composeByteWithCommand(new byte[]{});
        LogUtil.d(TAG, "sendRequestPhoneUnbinding:" + GibikeUtils.bytesToHexString(bytes));
        commandType = BBXCommandType.COMMAND_TYPE_REQUEST_PHONE_UNBINDING;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(bytes, mSender);
    }

    public void sendReadPhoneBindingState() {
        byte[] bytes = composeByteWithCommand(new byte[]{});
        LogUtil.d(TAG, "sendReadPhoneBindingState:" + GibikeUtils.bytesToHexString(bytes));
        commandType = BBXCommandType.COMMAND_TYPE_GET_PHONE_BINDING_STATE;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(bytes, mSender);
    }

    public void sendReadEpoConstellation() {
        byte[] bytes = composeByteWithCommand(new byte[]{});
        LogUtil.d(TAG, "sendReadEpoConstellation:" + GibikeUtils.bytesToHexString(bytes));
        commandType = BBXCommandType.COMMAND_TYPE_GET_EPO_CONSTELLATION;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(bytes, mSender);
    }

    /**
     * Validates and trims on the calling thread, then hands the queue update to the main looper.
     * Source ids outside 0..4 are dropped with only a log. So are notifications whose sender and
     * content are both empty after trimming.
     */
    public void enqueueAndroidNotification(long postTimeSeconds, int sourceId, String sender, String content) {
        if (sourceId < 0 || sourceId > 4) {
            LogUtil.e(TAG, "invalid Android notification sourceId=" + sourceId);
            return;
        }
        byte[] senderBytes = truncateUtf8(sender, ANDROID_NOTIFICATION_MAX_SENDER_BYTES);
        byte[] contentBytes = truncateUtf8(content, ANDROID_NOTIFICATION_MAX_CONTENT_BYTES);
        if (senderBytes.length == 0 && contentBytes.length == 0) {
            LogUtil.e(TAG, "skip empty Android notification");
            return;
        }
        // A post time of 0 or less is replaced by the current time in seconds. A positive value
        // above 0xffff_ffff is clamped so it fits the 4-byte field of the BEGIN frame.
        long finalPostTime = postTimeSeconds > 0
                ? Math.min(postTimeSeconds, 0xffff_ffffL)
                : System.currentTimeMillis() / 1000L;
        // The constructor joins the sender and content bytes and computes their CRC-16, so both
        // are fixed before the notification is queued.
        AndroidNotificationTransfer transfer = new AndroidNotificationTransfer(
                finalPostTime,
                sourceId,
                senderBytes,
                contentBytes);
        // Queue access happens only on the notification looper. startNextAndroidNotification then
        // begins this transfer at once if the link is ready and no other transfer is active.
        runOnNotificationThread(() -> {
            androidNotificationQueue.offer(transfer);
            LogUtil.d(TAG, "Android notification queued, source=" + sourceId
                    + ", senderLen=" + senderBytes.length
                    + ", contentLen=" + contentBytes.length
                    + ", queueSize=" + androidNotificationQueue.size());
            startNextAndroidNotification();
        });
    }

    /**
     * Applied on the notification looper, so DATA chunk sizing never sees a value written from
     * another thread mid-transfer. Lengths below 20 are raised to 20.
     */
    public void setNusWriteLength(int writeLength) {
        runOnNotificationThread(() -> nusWriteLength = Math.max(NUS_DEFAULT_WRITE_LENGTH, writeLength));
    }

    /**
     * Setting true also starts the oldest queued transfer. Setting false lets an active transfer
     * continue, but stops finishAndroidNotification from starting the next one.
     */
    public void setNusTransportReady(boolean ready) {
        runOnNotificationThread(() -> {
            nusTransportReady = ready;
            if (ready) {
                startNextAndroidNotification();
            }
        });
    }

    /**
     * Runs the task inline when already on the main looper, otherwise posts it. Inline runs keep
     * the order of calls made on that thread, and posted tasks run in the order they were posted.
     */
    private void runOnNotificationThread(Runnable task) {
        if (Looper.myLooper() == notificationHandler.getLooper()) {
            task.run();
        } else {
            notificationHandler.post(task);
        }
    }

    /**
     * Starts at most one transfer: it returns while the transport is not ready or a transfer is
     * active, and otherwise takes the oldest queued entry. The id is assigned here rather than at
     * enqueue, so ids follow the order in which transfers actually start; after 0xffff the next id
     * is 1.
     */
    private void startNextAndroidNotification() {
        if (!nusTransportReady || activeAndroidNotification != null) {
            return;
        }
        AndroidNotificationTransfer transfer = androidNotificationQueue.poll();
        if (transfer == null) {
            return;
        }
        transfer.txId = nextAndroidNotificationTxId;
        nextAndroidNotificationTxId = nextAndroidNotificationTxId == 0xffff ? 1 : nextAndroidNotificationTxId + 1;
        activeAndroidNotification = transfer;
        sendAndroidNotificationBegin();
    }

    /**
     * Resets the offsets so that a BEGIN always leads to data sent from offset 0, then sends the
     * 17-byte BEGIN frame.
     */
    private void sendAndroidNotificationBegin() {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        if (transfer == null) {
            return;
        }
        transfer.nextOffset = 0;
        transfer.pendingOffset = 0;
        transfer.pendingLength = 0;
        byte[] frame = buildAndroidNotificationBeginFrame(transfer);
        sendAndroidNotificationFrame(frame, ANDROID_NOTIFICATION_OP_BEGIN, "BEGIN");
    }

    /**
     * Sends the chunk at nextOffset, or the COMMIT once all data has been acknowledged. The chunk
     * size is the write length minus the 10 framing bytes, capped at 234. Example: with the
     * default write length of 20 and 150 bytes of data, 10-byte chunks go out at offsets 0, 10, …,
     * 140, fifteen DATA frames in all, each sent only after the previous one's ACK.
     */
    private void sendAndroidNotificationData() {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        if (transfer == null) {
            return;
        }
        if (transfer.nextOffset >= transfer.data.length) {
            sendAndroidNotificationCommit();
            return;
        }
        int maxFrameSize = Math.min(
                nusWriteLength - ANDROID_NOTIFICATION_DATA_FRAME_OVERHEAD,
                ANDROID_NOTIFICATION_MAX_DATA_CHUNK);
        // Guards a write length that leaves no room for data; the transfer fails instead of
        // sending empty chunks.
        if (maxFrameSize <= 0) {
            LogUtil.e(TAG, "Android notification write length invalid: " + nusWriteLength);
            finishAndroidNotification(false, "invalid NUS write length");
            return;
        }
        int payloadLength = Math.min(maxFrameSize, transfer.data.length - transfer.nextOffset);
        // pendingOffset and pendingLength record the chunk in flight. The DATA ACK is checked
        // against pendingOffset + pendingLength before nextOffset moves.
        transfer.pendingOffset = transfer.nextOffset;
        transfer.pendingLength = payloadLength;
        byte[] frame = buildAndroidNotificationDataFrame(transfer,
                transfer.pendingOffset,
                payloadLength);
        sendAndroidNotificationFrame(frame, ANDROID_NOTIFICATION_OP_DATA,
                "DATA offset=" + transfer.pendingOffset + " len=" + payloadLength);
    }

    /**
     * The COMMIT frame repeats the transaction id, the total data length and the CRC-16, so the
     * device can check what it assembled.
     */
    private void sendAndroidNotificationCommit() {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        if (transfer == null) {
            return;
        }
        byte[] frame = buildAndroidNotificationCommitFrame(transfer);
        sendAndroidNotificationFrame(frame, ANDROID_NOTIFICATION_OP_COMMIT, "COMMIT");
    }

    /**
     * Sends directly through mSender rather than splitPackageSend, because each notification frame
     * is already sized to fit one write. pendingOperation is set and a 10-second timeout is
     * scheduled before the frame goes out. A missing sender fails the transfer.
     */
    private void sendAndroidNotificationFrame(byte[] frame, int pendingOperation, String stage) {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        if (transfer == null || mSender == null) {
            finishAndroidNotification(false, "sender unavailable");
            return;
        }
        transfer.pendingOperation = pendingOperation;
        scheduleAndroidNotificationTimeout(transfer, pendingOperation);
        LogUtil.d(TAG, "send Android notification " + stage
                + "" + transfer.txId
                + ", frameLen=" + frame.length);
        mSender.send(frame);
    }

    /**
     * ACKs may arrive on any thread; handling moves to the notification looper, where all transfer
     * state is changed.
     */
    private void handleAndroidNotificationAck(byte[] data) {
        runOnNotificationThread(() -> handleAndroidNotificationAckOnQueue(data));
    }

    /**
     * Expects [operation][txId, 2 bytes][status], plus a 2-byte next offset for DATA ACKs. An ACK
     * with a different txId or operation is treated as stale and ignored, and the timeout keeps
     * running. A matching ACK of the wrong length, or one with a non-zero status, fails the
     * transfer. On success, BEGIN leads to the first DATA frame, DATA leads to the next chunk or
     * the COMMIT, and COMMIT completes the transfer.
     */
    private void handleAndroidNotificationAckOnQueue(byte[] data) {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        if (transfer == null) {
            LogUtil.w(TAG, "ignore Android notification ACK without active transfer");
            return;
        }
        // Fewer than four bytes cannot hold operation, id and status.
        if (data == null || data.length < 4) {
            finishAndroidNotification(false, "ACK length invalid");
            return;
        }
        int operation = data[0] & 0xff;
        int txId = readUInt16BigEndian(data, 1);
        if (txId != transfer.txId || operation != transfer.pendingOperation) {
            LogUtil.w(TAG, "ignore stale Android notification ACK, expected op="
                    + transfer.pendingOperation + "" + transfer.txId
                    + ", actual op=" + operation + "" + txId);
            return;
        }
        int expectedLength = operation == ANDROID_NOTIFICATION_OP_DATA ? 6 : 4;
        if (data.length != expectedLength) {
            finishAndroidNotification(false, "ACK length invalid");
            return;
        }
        cancelAndroidNotificationTimeout();
        int status = data[3] & 0xff;
        if (status != 0) {
            finishAndroidNotification(false, "status=" + status);
            return;
        }
        if (operation == ANDROID_NOTIFICATION_OP_BEGIN) {
            sendAndroidNotificationData();
            return;
        }
        if (operation == ANDROID_NOTIFICATION_OP_DATA) {
            // The device reports the offset it expects next, which must equal pendingOffset +
            // pendingLength. Example: after a 10-byte chunk at offset 20 the ACK must say 30. Any
            // other value, or one past the end of the data, fails the transfer.
            int nextOffset = readUInt16BigEndian(data, 4);
            int expectedOffset = transfer.pendingOffset + transfer.pendingLength;
            if (nextOffset != expectedOffset || nextOffset > transfer.data.length) {
                finishAndroidNotification(false, "next offset mismatch, expected="
                        + expectedOffset + ", actual=" + nextOffset);
                return;
            }
            transfer.nextOffset = nextOffset;
            sendAndroidNotificationData();
            return;
        }
        if (operation == ANDROID_NOTIFICATION_OP_COMMIT) {
            finishAndroidNotification(true, "success");
            return;
        }
        finishAndroidNotification(false, "unsupported ACK operation=" + operation);
    }

    /**
     * Replaces any earlier timeout. The runnable acts only if the same transfer is still active
     * and still waiting for the same operation, so a timeout left over from an earlier stage
     * cannot fail a later one.
     */
    private void scheduleAndroidNotificationTimeout(AndroidNotificationTransfer transfer, int pendingOperation) {
        cancelAndroidNotificationTimeout();
        androidNotificationAckTimeout = () -> {
            if (activeAndroidNotification == transfer
                    && transfer.pendingOperation == pendingOperation) {
                finishAndroidNotification(false, "ACK timeout");
            }
        };
        notificationHandler.postDelayed(
                androidNotificationAckTimeout,
                ANDROID_NOTIFICATION_ACK_TIMEOUT_MS);
    }

    private void cancelAndroidNotificationTimeout() {
        if (androidNotificationAckTimeout != null) {
            notificationHandler.removeCallbacks(androidNotificationAckTimeout);
            androidNotificationAckTimeout = null;
        }
    }

    /**
     * Clears the active transfer and its timeout on success and failure alike. It then schedules
     * the next queued notification 25 ms later if the transport is still ready. Failures are only
     * logged and never retried.
     */
    private void finishAndroidNotification(boolean success, String reason) {
        AndroidNotificationTransfer transfer = activeAndroidNotification;
        cancelAndroidNotificationTimeout();
        activeAndroidNotification = null;
        if (transfer != null) {
            if (success) {
                LogUtil.d(TAG, "Android notification sent, txId=" + transfer.txId);
            } else {
                LogUtil.e(TAG, "Android notification failed, txId=" + transfer.txId
                        + ", reason=" + reason);
            }
        }
        if (nusTransportReady) {
            notificationHandler.postDelayed(this::startNextAndroidNotification, 25);
        }
    }

    /**
     * removeCallbacksAndMessages(null) discards pending timeouts, delayed starts and queued tasks
     * on the notification handler. The queue is then emptied, and new transfers stay blocked until
     * setNusTransportReady(true) is called again.
     */
    private void clearAndroidNotificationQueue() {
        runOnNotificationThread(() -> {
            notificationHandler.removeCallbacksAndMessages(null);
            androidNotificationAckTimeout = null;
            activeAndroidNotification = null;
            androidNotificationQueue.clear();
            nusTransportReady = false;
            nusWriteLength = NUS_DEFAULT_WRITE_LENGTH;
        });
    }

    /**
     * BEGIN payload: command, parameter, operation 0x01, txId (2), post time (4), source id (1),
     * sender length (1), content length (2) and the CRC-16 of the joined data (2).
     */
    private byte[] buildAndroidNotificationBeginFrame(AndroidNotificationTransfer transfer) {
        byte[] payload = new byte[15];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.ANDROID_NOTIFICATION_CODE;
        payload[2] = ANDROID_NOTIFICATION_OP_BEGIN;
        writeUInt16BigEndian(payload, 3, transfer.txId);
        writeUInt32BigEndian(payload, 5, transfer.postTime);
        payload[9] = (byte) transfer.sourceId;
        payload[10] = (byte) transfer.senderData.length;
        writeUInt16BigEndian(payload, 11, transfer.contentData.length);
        writeUInt16BigEndian(payload, 13, transfer.crc16);
        return composeByteWithCommand(payload);
    }

    /**
     * DATA payload: command, parameter, operation 0x02, txId (2), offset (2) and chunk length (1),
     * followed by the chunk copied from the joined sender-plus-content bytes.
     */
    private byte[] buildAndroidNotificationDataFrame(AndroidNotificationTransfer transfer,
                                                     int offset,
                                                     int length) {
        byte[] payload = new byte[8 + length];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.ANDROID_NOTIFICATION_CODE;
        payload[2] = ANDROID_NOTIFICATION_OP_DATA;
        writeUInt16BigEndian(payload, 3, transfer.txId);
        writeUInt16BigEndian(payload, 5, offset);
        payload[7] = (byte) length;
        System.arraycopy(transfer.data, offset, payload, 8, length);
        return composeByteWithCommand(payload);
    }

    /**
     * COMMIT payload: command, parameter, operation 0x03, txId (2), total data length (2) and
     * CRC-16 (2).
     */
    private byte[] buildAndroidNotificationCommitFrame(AndroidNotificationTransfer transfer) {
        byte[] payload = new byte[9];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.ANDROID_NOTIFICATION_CODE;
        payload[2] = ANDROID_NOTIFICATION_OP_COMMIT;
        writeUInt16BigEndian(payload, 3, transfer.txId);
        writeUInt16BigEndian(payload, 5, transfer.data.length);
        writeUInt16BigEndian(payload, 7, transfer.crc16);
        return composeByteWithCommand(payload);
    }

    /**
     * Writes the low 16 bits of value, high byte first; any higher bits are dropped.
     */
    private static void writeUInt16BigEndian(byte[] dst, int offset, int value) {
        dst[offset] = (byte) ((value >> 8) & 0xff);
        dst[offset + 1] = (byte) (value & 0xff);
    }

    /**
     * CRC-16 with polynomial 0x1021 and initial value 0xffff, processed most significant bit first
     * with no final XOR (the CCITT-FALSE parameters). Masking after each shift keeps the value
     * within 16 bits. Empty data gives 0xffff.
     */
    private static int crc16Ccitt(byte[] data) {
        int crc = 0xffff;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) : (crc << 1);
                crc &= 0xffff;
            }
        }
        return crc & 0xffff;
    }

    /**
     * Appends whole code points while they fit, so the result never ends in a partial UTF-8
     * sequence. Example: "aé" with a 2-byte limit keeps only "a", because é needs two more bytes.
     * Null, empty input or a non-positive limit gives an empty array.
     */
    private static byte[] truncateUtf8(String value, int maxBytes) {
        if (value == null || value.isEmpty() || maxBytes <= 0) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(maxBytes);
        for (int i = 0; i < value.length(); ) {
            int codePoint = value.codePointAt(i);
            byte[] encoded = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
            if (output.size() + encoded.length > maxBytes) {
                break;
            }
            output.write(encoded, 0, encoded.length);
            i += Character.charCount(codePoint);
        }
        return output.toByteArray();
    }

    /**
     * True only in the idle state. commandAckReceived always ends by setting idle, as do the data
     * handlers that finish a request.
     */
    public boolean canSendCommand() {
        return workingStatus == COMMAND_STATUS_IDLE;
    }

    /**
     * Values stored in workingStatus; canSendCommand treats only the idle value as free.
     */
    static int COMMAND_STATUS_IDLE = 0;
    static int COMMAND_STATUS_SENDING = 1;
    static int COMMAND_STATUS_WAITING_RECEIVE = 2;
    int workingStatus;

    static int COMMAND_STATUS_RECEIVING = 3;


    /**
     * Returns to idle and abandons profile, image and notification work without calling the
     * listener for any of them. It also resets the receive counters and closes the record buffer.
     * When called off the main looper, the notification clear runs later there.
     */
    public void closeCommand() {
        workingStatus = COMMAND_STATUS_IDLE;
        cancelUserProfileTimeout();
        cancelUserImageTimeout();
        expectedUserProfileCommand = null;
        userImageTransfer = null;
        clearAndroidNotificationQueue();
        resetReceiveInfo();
        if (null != mBytesStorage) {
            try {
                mBytesStorage.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    private void setSendingStatus() {
        workingStatus = COMMAND_STATUS_SENDING;

        resetReceiveInfo();
    }

    /**
     * Zeroes the multi-packet receive counters; with isNewRecvPacket true, the next packet is read
     * as a new frame head.
     */
    private void resetReceiveInfo() {
        mRecvBytesLength = 0;
        mNeedRecvBytesLength = 0;
        isNewRecvPacket = true;

        mRecvDataByteLength = 0;
        mNeedRecvDataByteLength = 0;
    }

    /**
     * The reply comes back as RET_CODE with the serial-number parameter and is decoded in
     * commandDataReceived as a 4-byte unsigned number. This request shares its commandType with
     * sendReadFirmwareVersion, because these replies are routed by parameter code.
     */
    public void sendGetDeviceInfo() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.GET_SN_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetDeviceInfo:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_DEVICE_INFO;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * The reply's first three bytes are shown as dot-separated numbers in commandDataReceived.
     */
    public void sendReadFirmwareVersion() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.GET_VERSION_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadFirmwareVersion:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_DEVICE_INFO;
        splitPackageSend(writeByte, mSender);
    }

    public void sendGetAGNSSStatus() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AGNSS_CODE));
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetAGNSSStatus:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_AGNSS_STATUS;
        splitPackageSend(writeByte, mSender);

    }

    public void sendGetRecordNumber() {
        sendGetRecordNumber(false);
    }

    /**
     * The flag set here also decides how sendGetRecordList builds its requests and how RECORD_LIST
     * replies are handled, until it is set again. The count itself arrives as record data with the
     * record-number parameter.
     */
    public void sendGetRecordNumber(boolean preferBb50Protocol) {
        useBb50RecordProtocol = preferBb50Protocol;
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_DATA_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RECORD_NUMBER_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetRecordNumber:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_RECORD_NUMBER;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    //读取设备所有设置，按 getDeviceSettingNext 0,1,2 依次读取，3 结束
    public void sendReadDeviceSettings() {
        // A new holder each time, so values from an earlier read are not carried into this one.
        readDeviceSettingsHolder = new ReadDeviceSettingsHolder();

        readDeviceSettingsHolder.getDeviceSettingNext = 0;
        sendReadSettingsNext();
    }

    /**
     * Stores the first byte (1 means on) in the setting chosen by the current step, not by the
     * reply's parameter code, so replies must come back in the order they were requested. Returns
     * true once all three settings are read, which tells commandDataReceived to report them.
     */
    public boolean receivedDeviceSettingsData(byte[] data) {
        boolean bValue = ((data[0] & 0xFF) == 1);
        if (readDeviceSettingsHolder.getDeviceSettingNext == 0) {
            readDeviceSettingsHolder.deviceSettings.setAutoPause(bValue);
        } else if (readDeviceSettingsHolder.getDeviceSettingNext == 1) {
            readDeviceSettingsHolder.deviceSettings.setAutoRecord(bValue);
        } else if (readDeviceSettingsHolder.getDeviceSettingNext == 2) {
            readDeviceSettingsHolder.deviceSettings.setAutoSleep(bValue);
        }

        readDeviceSettingsHolder.getDeviceSettingNext++;
        return sendReadSettingsNext();
    }

    /**
     * Sends the GET for the current step and returns false; at step 3 it sends nothing and returns
     * true.
     */
    public boolean sendReadSettingsNext() {
        if (readDeviceSettingsHolder.getDeviceSettingNext == 3) {
            return true;
        }
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        if (readDeviceSettingsHolder.getDeviceSettingNext == 0) {
            bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_PAUSE_CODE));
            commandType = BBXCommandType.COMMAND_TYPE_GET_SETTINGS;
        } else if (readDeviceSettingsHolder.getDeviceSettingNext == 1) {
            bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_RECORD_CODE));
            commandType = BBXCommandType.COMMAND_TYPE_GET_SETTINGS;
        } else if (readDeviceSettingsHolder.getDeviceSettingNext == 2) {
            bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_SLEEP_CODE));
            commandType = BBXCommandType.COMMAND_TYPE_GET_SETTINGS;
        }

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetNextSettings:" + GibikeUtils.bytesToHexString(writeByte));

        splitPackageSend(writeByte, mSender);

        return false;
    }


    /**
     * Payload [SET][auto-pause code][1 or 0]. The ACK is reported through onWriteDeviceSettings
     * with the auto-pause id.
     */
    public void sendWriteAutoPause(boolean enable) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_PAUSE_CODE));
        if (enable) {
            bytes[2] = 1;
        } else {
            bytes[2] = 0;
        }

        byte[] writeByte = composeByteWithCommand(bytes);

        LogUtil.d(TAG, "sendWriteAutoPause:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_AUTO_PAUSE;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Same three-byte layout as sendWriteAutoPause; the ACK is reported with the auto-record id.
     */
    public void sendWriteAutoRecord(boolean enable) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_RECORD_CODE));
        if (enable) {
            bytes[2] = 1;
        } else {
            bytes[2] = 0;
        }

        byte[] writeByte = composeByteWithCommand(bytes);

        LogUtil.d(TAG, "sendWriteAutoRecord:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_AUTO_RECORD;

        splitPackageSend(writeByte, mSender);
    }

    /**
     * Same three-byte layout; the ACK is reported with the auto-sleep id.
     */
    public void sendWriteAutoSleep(boolean enable) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.AUTO_SLEEP_CODE));
        if (enable) {
            bytes[2] = 1;
        } else {
            bytes[2] = 0;
        }

        byte[] writeByte = composeByteWithCommand(bytes);

        LogUtil.d(TAG, "sendWriteAutoSleep:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_AUTO_SLEEP;

        splitPackageSend(writeByte, mSender);
    }

    /**
     * The reply's first byte is read unsigned (0..255) in commandDataReceived.
     */
    public void sendReadHeartWarnValue() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.HR_WARN_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadHeartWarnValue:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_HR_WARN;
        splitPackageSend(writeByte, mSender);

    }

    /**
     * Only the low 8 bits of the value are written, so 300 would go out as 44.
     */
    public void sendWriteHeartWarnValue(int hrWarnValue) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.HR_WARN_CODE));
        bytes[2] = (byte) hrWarnValue;

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendWriteHeartWarnValue:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_HR_WARN;
        splitPackageSend(writeByte, mSender);

    }


    /**
     * The two bytes from GibikeUtils.intToBytesReverse follow the codes; the ACK is reported
     * through onWriteAltitude.
     */
    public void setAltitude(int altitude) {
        byte bytes[] = new byte[4];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.ALTITUDE_CODE));
        byte[] b = GibikeUtils.intToBytesReverse(altitude, 2);
        System.arraycopy(b, 0, bytes, 2, b.length);
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "setAltitude:" + GibikeUtils.bytesToHexString(writeByte));
        LogUtil.d(TAG, "setAltitude:" + (JSON.toJSON(writeByte)));
        commandType = BBXCommandType.COMMAND_TYPE_SET_ALTITUDE;
        splitPackageSend(writeByte, mSender);
        // db 4,69,  发送 高度的数据
    }

    /**
     * The reply is decoded by bytesToInt as a signed 16-bit value and reported through onAltitude.
     */
    public void readAltitude() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.ALTITUDE_CODE));
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "readAltitude:" + GibikeUtils.bytesToHexString(writeByte));
        splitPackageSend(writeByte, mSender);


    }

    /**
     * The ACK echoes the value. commandAckReceived reads its first two bytes and treats a value of
     * 8000 as failure.
     */
    public void setFtp(int ftp) {
        byte bytes[] = new byte[4];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.FTP_CODE));

        byte[] b = GibikeUtils.intToBytesReverse(ftp, 2);
        System.arraycopy(b, 0, bytes, 2, b.length);
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "setFTP:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_FTP;
        splitPackageSend(writeByte, mSender);
    }

    public void readFtp() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.FTP_CODE));
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "readFtp:" + GibikeUtils.bytesToHexString(writeByte));
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Builds the profile the app expects and keeps it, then sends only a GET; the reply is parsed
     * against the kept bytes. A null result from the builder, meaning no usable id, reports
     * (false, false, false) at once without sending. The 10-second timeout clears the expectation,
     * returns to idle if this read is still the current request, and reports failure.
     */
    public void sendReadUserProfile(int age,
                                   int sex,
                                   int weight,
                                   int height,
                                   String id) {
        byte[] payload = buildUserProfileCommand(age, sex, weight, height, id);
        if (payload == null) {
            LogUtil.e(TAG, "sendReadUserProfile failed: user id is empty");
            if (commandListener != null) {
                commandListener.onUserProfileRead(false, false, false);
            }
            return;
        }

        expectedUserProfileCommand = payload;
        byte[] writeByte = composeByteWithCommand(buildReadUserProfileCommand());
        LogUtil.d(TAG, "sendReadUserProfile:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_USER_PROFILE;
        workingStatus = COMMAND_STATUS_SENDING;
        scheduleUserProfileTimeout(() -> {
            LogUtil.e(TAG, "read user profile timeout");
            expectedUserProfileCommand = null;
            if (commandType == BBXCommandType.COMMAND_TYPE_GET_USER_PROFILE) {
                workingStatus = COMMAND_STATUS_IDLE;
            }
            if (commandListener != null) {
                commandListener.onUserProfileRead(false, false, false);
            }
        });
        splitPackageSend(writeByte, mSender);
    }

    /**
     * The two bytes equal GET_CODE (0x08) and USER_PROFILE_CODE (0x70).
     */
    static byte[] buildReadUserProfileCommand() {
        return new byte[]{0x08, 0x70};
    }

    /**
     * The reply mirrors buildUserProfileCommand without its two command bytes: [id
     * length][id][sex][age, 2][weight, 4][height, 4], so its length must be 12 plus the id length.
     * An id length of 0 with every other byte zero means the device holds no profile. Otherwise
     * the id must be valid UTF-8 and pass isValidBb50UserId, and every field must be in range.
     * matchesExpected compares the whole reply byte for byte with what the app would send, so age
     * is compared in its ×10 form.
     */
    static UserProfileReadResult parseUserProfilePayload(byte[] data, byte[] expectedCommand) {
        if (data == null
                || expectedCommand == null
                || expectedCommand.length < 14) {
            return new UserProfileReadResult(false, false, false);
        }
        // Empty data gives -1 here, which the next check rejects. Ids longer than 32 bytes are
        // rejected, matching the byte limit in encodeBb50UserId.
        int idLength = data.length > 0 ? data[0] & 0xff : -1;
        if (idLength < 0 || idLength > 32 || data.length != 12 + idLength) {
            return new UserProfileReadResult(false, false, false);
        }
        if (idLength == 0) {
            for (int i = 1; i < data.length; i++) {
                if (data[i] != 0) {
                    return new UserProfileReadResult(false, false, false);
                }
            }
            return new UserProfileReadResult(true, false, false);
        }

        byte[] idBytes = Arrays.copyOfRange(data, 1, 1 + idLength);
        String id = new String(idBytes, StandardCharsets.UTF_8);
        if (!Arrays.equals(idBytes, id.getBytes(StandardCharsets.UTF_8))
                || !isValidBb50UserId(id)) {
            return new UserProfileReadResult(false, false, false);
        }

        int sex = data[1 + idLength] & 0xff;
        int age = readUInt16BigEndian(data, 2 + idLength);
        long weight = readUInt32BigEndian(data, 4 + idLength);
        long height = readUInt32BigEndian(data, 8 + idLength);
        // These upper bounds match what buildUserProfileCommand can write: sex 15, age 99 × 10 =
        // 990, and weight and height 999999.
        if (sex > 15 || age > 999 || weight > 999999 || height > 999999) {
            return new UserProfileReadResult(false, false, false);
        }

        byte[] expectedPayload = Arrays.copyOfRange(expectedCommand, 2, expectedCommand.length);
        return new UserProfileReadResult(true, true, Arrays.equals(data, expectedPayload));
    }

    /**
     * Counts code points and rejects any ISO control character. It allows at most 5 code points
     * when any Han character appears and 8 otherwise, the same limits encodeBb50UserId applies
     * when trimming.
     */
    private static boolean isValidBb50UserId(String id) {
        int charCount = 0;
        boolean containsHan = false;
        for (int i = 0; i < id.length(); ) {
            int codePoint = id.codePointAt(i);
            if (Character.isISOControl(codePoint)) {
                return false;
            }
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                containsHan = true;
            }
            charCount++;
            i += Character.charCount(codePoint);
        }
        return charCount <= (containsHan ? 5 : 8);
    }

    /**
     * The wrapper clears pendingUserProfileTimeout before running the action, so a later cancel
     * does nothing and the action itself may schedule a new timeout.
     */
    private void scheduleUserProfileTimeout(Runnable timeoutAction) {
        cancelUserProfileTimeout();
        pendingUserProfileTimeout = () -> {
            pendingUserProfileTimeout = null;
            timeoutAction.run();
        };
        userInfoTimeoutHandler.postDelayed(
                pendingUserProfileTimeout,
                USER_PROFILE_RESPONSE_TIMEOUT_MS);
    }

    private void cancelUserProfileTimeout() {
        if (pendingUserProfileTimeout != null) {
            userInfoTimeoutHandler.removeCallbacks(pendingUserProfileTimeout);
            pendingUserProfileTimeout = null;
        }
    }

    /**
     * The timeout returns to idle only if this write is still the current request, then reports
     * onUserProfileSent(false). A matching ACK cancels the timeout in commandAckReceived.
     */
    public void sendUserProfile(int age,
                                int sex,
                                int weight,
                                int height,
                                String id) {
        byte[] payload = buildUserProfileCommand(age, sex, weight, height, id);
        if (payload == null) {
            LogUtil.e(TAG, "sendUserProfile failed: user id is empty");
            if (commandListener != null) {
                commandListener.onUserProfileSent(false);
            }
            return;
        }
        byte[] writeByte = composeByteWithCommand(payload);
        LogUtil.d(TAG, "sendUserProfile:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_USER_PROFILE;
        workingStatus = COMMAND_STATUS_SENDING;
        scheduleUserProfileTimeout(() -> {
            LogUtil.e(TAG, "set user profile timeout");
            if (commandType == BBXCommandType.COMMAND_TYPE_SET_USER_PROFILE) {
                workingStatus = COMMAND_STATUS_IDLE;
            }
            if (commandListener != null) {
                commandListener.onUserProfileSent(false);
            }
        });

        splitPackageSend(writeByte, mSender);
    }

    /**
     * Clamps every field rather than rejecting it, then builds [SET][0x70][id length][id][sex][age
     * × 10, 2 bytes][weight, 4][height, 4]. The 12 fixed bytes are the id length, sex, age, weight
     * and height. Example: age 35 is written as 350, bytes 01 5E, and age 120 is clamped to 99 and
     * written as 990. Returns null when the id encodes to no bytes.
     */
    static byte[] buildUserProfileCommand(int age,
                                          int sex,
                                          int weight,
                                          int height,
                                          String id) {
        int validAge = clampValue(age, 0, 99);
        int validAgeForWrite = validAge * 10;
        int validSex = clampValue(sex, 0, 15);
        int validWeight = clampValue(weight, 0, 999999);
        int validHeight = clampValue(height, 0, 999999);

        byte[] idBytes = encodeBb50UserId(id);
        int payloadLength = idBytes.length + 12;
        // The length equals 12 only when the id produced no bytes.
        if (payloadLength == 12) {
            return null;
        }
        byte[] payload = new byte[payloadLength + 2];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.USER_PROFILE_CODE;

        payload[2] = (byte) idBytes.length;
        System.arraycopy(idBytes, 0, payload, 3, idBytes.length);

        int offset = 3 + idBytes.length;
        payload[offset++] = (byte) validSex;
        payload[offset++] = (byte) ((validAgeForWrite >> 8) & 0xff);
        payload[offset++] = (byte) (validAgeForWrite & 0xff);
        writeUInt32BigEndian(payload, offset, validWeight);
        offset += 4;
        writeUInt32BigEndian(payload, offset, validHeight);
        return payload;
    }

    /**
     * First scans the whole id for a Han character to pick the code-point limit. It then copies
     * code points while both that limit and the 32-byte limit hold. Example: "张三ab" contains Han,
     * so at most 5 code points are kept, while "abcdefghij" is cut to "abcdefgh".
     */
    static byte[] encodeBb50UserId(String id) {
        if (id == null || id.isEmpty()) {
            return new byte[0];
        }

        int maxChars = 8;
        for (int i = 0; i < id.length(); ) {
            int codePoint = id.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                maxChars = 5;
                break;
            }
            i += Character.charCount(codePoint);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(32);
        int charCount = 0;
        for (int i = 0; i < id.length() && charCount < maxChars; ) {
            int codePoint = id.codePointAt(i);
            byte[] encoded = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
            if (output.size() + encoded.length > 32) {
                break;
            }
            output.write(encoded, 0, encoded.length);
            charCount++;
            i += Character.charCount(codePoint);
        }
        return output.toByteArray();
    }

    public void sendUserAvatar(String ezipFilePath) {
        startUserImageTransfer(USER_IMAGE_ASSET_AVATAR, ezipFilePath);
    }

    /**
     * Only indexes 0 and 1 are accepted. Any other index reports status -1 to onUserMedalSent with
     * that index and sends nothing.
     */
    public void sendUserMedal(int medalIndex, String ezipFilePath) {
        if (medalIndex < 0 || medalIndex > 1) {
            LogUtil.e(TAG, "invalid medal index: " + medalIndex);
            if (commandListener != null) {
                commandListener.onUserMedalSent(medalIndex, -1);
            }
            return;
        }
        startUserImageTransfer(medalIndex == 0
                ? USER_IMAGE_ASSET_DISTANCE_MEDAL : USER_IMAGE_ASSET_CLIMB_MEDAL, ezipFilePath);
    }

    /**
     * Only one image transfer runs at a time. A second request fails with -1 for its own asset and
     * leaves the running transfer alone. An unreadable, empty or oversized file fails the same
     * way. The CRC-32 of the whole file goes into the BEGIN frame.
     */
    private void startUserImageTransfer(int assetId, String ezipFilePath) {
        if (userImageTransfer != null) {
            LogUtil.e(TAG, "image transfer already in progress");
            notifyUserImageResult(assetId, -1);
            return;
        }
        byte[] data = readUserImageFile(ezipFilePath);
        if (data == null || data.length == 0 || data.length > USER_IMAGE_MAX_FILE_SIZE) {
            LogUtil.e(TAG, "invalid eZIP file, assetId=" + assetId
                    + ", size=" + (data == null ? -1 : data.length));
            notifyUserImageResult(assetId, -1);
            return;
        }

        CRC32 crc32 = new CRC32();
        crc32.update(data);
        userImageTransfer = new UserImageTransfer(assetId, data, crc32.getValue());
        sendUserImageBegin();
    }

    /**
     * The BEGIN frame carries the asset id, total size and CRC-32; the offsets are always reset to
     * 0 first.
     */
    private void sendUserImageBegin() {
        UserImageTransfer transfer = userImageTransfer;
        if (transfer == null) {
            return;
        }
        transfer.nextOffset = 0;
        transfer.pendingOffset = 0;
        transfer.pendingLength = 0;
        byte[] command = buildUserImageBeginCommand(
                transfer.assetId,
                transfer.data.length,
                transfer.crc32
        );
        sendUserImageFrame(command, "BEGIN");
    }

    /**
     * Sends the chunk at nextOffset, at most 220 bytes, and records it as pending, or sends END
     * when no data is left.
     */
    private void sendUserImageData() {
        UserImageTransfer transfer = userImageTransfer;
        if (transfer == null) {
            return;
        }
        if (transfer.nextOffset >= transfer.data.length) {
            sendUserImageEnd();
            return;
        }

        int length = Math.min(USER_IMAGE_CHUNK_SIZE, transfer.data.length - transfer.nextOffset);
        transfer.pendingOffset = transfer.nextOffset;
        transfer.pendingLength = length;
        byte[] command = buildUserImageDataCommand(transfer.data, transfer.pendingOffset, length);
        sendUserImageFrame(command,
                "DATA offset=" + transfer.pendingOffset + " len=" + length);
    }

    private void sendUserImageEnd() {
        sendUserImageFrame(buildUserImageEndCommand(), "END");
    }

    /**
     * Sets commandType so that dataReceived keeps the full ACK tail and commandAckReceived routes
     * it here. The 10-second timeout is restarted for every frame.
     */
    private void sendUserImageFrame(byte[] payload, String stage) {
        UserImageTransfer transfer = userImageTransfer;
        if (transfer == null) {
            return;
        }
        byte[] writeByte = composeByteWithCommand(payload);
        LogUtil.d(TAG, "sendUserImage " + stage
                + ":" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_USER_IMAGE;
        workingStatus = COMMAND_STATUS_SENDING;
        scheduleUserImageTimeout(transfer);
        splitPackageSend(writeByte, mSender);
    }

    /**
     * ACK data is [status] for BEGIN and END, and [status][next offset, 4 bytes] for DATA. A
     * missing transfer or empty data ends with -1. Each accepted step schedules the next frame 25
     * ms later on a new thread. Example: after a 220-byte chunk at offset 440 the device must
     * report 660; a different value, or one beyond the file, ends the transfer with -1.
     */
    private void handleUserImageAck(byte[] data, int paramCode) {
        cancelUserImageTimeout();
        UserImageTransfer transfer = userImageTransfer;
        if (transfer == null || data == null || data.length == 0) {
            finishUserImageTransfer(-1);
            return;
        }
        int status = data[0] & 0xff;

        // A successful BEGIN starts the first DATA frame; sendUserImageBegin has already reset
        // nextOffset to 0.
        if (paramCode == COMMAND_PARAM_CODE.USER_IMAGE_BEGIN_CODE) {
            if (status == 0) {
                scheduleUserImageStep(this::sendUserImageData, 25);
            } else {
                LogUtil.e(TAG, "image BEGIN failed, status=" + status);
                finishUserImageTransfer(status);
            }
            return;
        }

        if (paramCode == COMMAND_PARAM_CODE.USER_IMAGE_DATA_CODE) {
            if (status != 0 || data.length != 5) {
                LogUtil.e(TAG, "image DATA failed, status=" + status + "" + data.length);
                // A zero status with the wrong length is still a failure and is reported as -1, so
                // it is not mistaken for success.
                finishUserImageTransfer(status == 0 ? -1 : status);
                return;
            }
            long nextOffset = readUInt32BigEndian(data, 1);
            long expectedOffset = (long) transfer.pendingOffset + transfer.pendingLength;
            if (nextOffset != expectedOffset || nextOffset > transfer.data.length) {
                LogUtil.e(TAG, "image DATA offset mismatch, expected="
                        + expectedOffset + ", actual=" + nextOffset);
                finishUserImageTransfer(-1);
                return;
            }
            transfer.nextOffset = (int) nextOffset;
            if (transfer.nextOffset < transfer.data.length) {
                scheduleUserImageStep(this::sendUserImageData, 25);
            } else {
                scheduleUserImageStep(this::sendUserImageEnd, 25);
            }
            return;
        }

        // END finishes the transfer with the device's own status, so 0 reports success to the
        // listener.
        if (paramCode == COMMAND_PARAM_CODE.USER_IMAGE_END_CODE) {
            if (status != 0) {
                LogUtil.e(TAG, "image END failed, status=" + status);
            }
            finishUserImageTransfer(status);
            return;
        }

        LogUtil.e(TAG, "unexpected image ACK param=0x" + Integer.toHexString(paramCode));
        finishUserImageTransfer(-1);
    }

    /**
     * Captures the current transfer, and after the delay runs the step only if that same transfer
     * is still active. A step scheduled before a failure or a new transfer therefore does nothing.
     * An interrupt during the sleep cancels the step.
     */
    private void scheduleUserImageStep(Runnable action, long delayMs) {
        UserImageTransfer transfer = userImageTransfer;
        new Thread(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (userImageTransfer == transfer) {
                action.run();
            }
        }, "BB50UserImage").start();
    }

    /**
     * Fires on the main looper after 10 seconds and does nothing if the transfer it was scheduled
     * for has already ended or been replaced.
     */
    private void scheduleUserImageTimeout(UserImageTransfer expectedTransfer) {
        cancelUserImageTimeout();
        pendingUserImageTimeout = () -> {
            pendingUserImageTimeout = null;
            if (userImageTransfer != expectedTransfer) {
                return;
            }
            LogUtil.e(TAG, "user image ACK timeout, assetId="
                    + expectedTransfer.assetId);
            finishUserImageTransfer(-1);
        };
        userInfoTimeoutHandler.postDelayed(
                pendingUserImageTimeout,
                USER_IMAGE_ACK_TIMEOUT_MS
        );
    }

    private void cancelUserImageTimeout() {
        if (pendingUserImageTimeout != null) {
            userInfoTimeoutHandler.removeCallbacks(pendingUserImageTimeout);
            pendingUserImageTimeout = null;
        }
    }

    /**
     * Clears the transfer before notifying, so the listener can start a new transfer from its
     * callback; also returns to idle.
     */
    private void finishUserImageTransfer(int status) {
        cancelUserImageTimeout();
        UserImageTransfer transfer = userImageTransfer;
        userImageTransfer = null;
        workingStatus = COMMAND_STATUS_IDLE;
        if (transfer != null) {
            notifyUserImageResult(transfer.assetId, status);
        }
    }

    /**
     * Maps the asset id back to its callback; unknown ids report nothing.
     */
    private void notifyUserImageResult(int assetId, int status) {
        if (commandListener == null) {
            return;
        }
        if (assetId == USER_IMAGE_ASSET_AVATAR) {
            commandListener.onUserAvatarSent(status);
        } else if (assetId == USER_IMAGE_ASSET_DISTANCE_MEDAL) {
            commandListener.onUserMedalSent(0, status);
        } else if (assetId == USER_IMAGE_ASSET_CLIMB_MEDAL) {
            commandListener.onUserMedalSent(1, status);
        }
    }

    /**
     * Returns null for a missing path, a path that is not a file, an empty file, a file over 512
     * KiB, or a read error.
     */
    private byte[] readUserImageFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() <= 0
                || file.length() > USER_IMAGE_MAX_FILE_SIZE) {
            return null;
        }
        try (InputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream output = new ByteArrayOutputStream((int) file.length())) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            return output.toByteArray();
        } catch (IOException e) {
            LogUtil.e(TAG, "read eZIP failed: " + path, e);
            return null;
        }
    }

    /**
     * BEGIN payload of 11 bytes: command, parameter 0x71, asset id, size (4) and CRC-32 (4).
     */
    static byte[] buildUserImageBeginCommand(int assetId, int size, long crc32) {
        byte[] payload = new byte[11];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.USER_IMAGE_BEGIN_CODE;
        payload[2] = (byte) assetId;
        writeUInt32BigEndian(payload, 3, size);
        writeUInt32BigEndian(payload, 7, crc32);
        return payload;
    }

    /**
     * DATA payload: command, parameter 0x72, offset (4) and length (1), followed by the chunk. The
     * length must fit in one byte, which 220 does.
     */
    static byte[] buildUserImageDataCommand(byte[] data, int offset, int length) {
        byte[] payload = new byte[7 + length];
        payload[0] = COMMAND_CODE.SET_CODE;
        payload[1] = COMMAND_PARAM_CODE.USER_IMAGE_DATA_CODE;
        writeUInt32BigEndian(payload, 2, offset);
        payload[6] = (byte) length;
        System.arraycopy(data, offset, payload, 7, length);
        return payload;
    }

    static byte[] buildUserImageEndCommand() {
        return new byte[]{
                COMMAND_CODE.SET_CODE,
                COMMAND_PARAM_CODE.USER_IMAGE_END_CODE
        };
    }

    /**
     * Writes the low 32 bits of value, high byte first.
     */
    static void writeUInt32BigEndian(byte[] target, int offset, long value) {
        target[offset] = (byte) ((value >> 24) & 0xff);
        target[offset + 1] = (byte) ((value >> 16) & 0xff);
        target[offset + 2] = (byte) ((value >> 8) & 0xff);
        target[offset + 3] = (byte) (value & 0xff);
    }

    /**
     * Reads four bytes, high byte first, as an unsigned value from 0 to 4294967295; the long
     * return type keeps a set top bit from making the result negative.
     */
    static long readUInt32BigEndian(byte[] source, int offset) {
        return ((long) (source[offset] & 0xff) << 24)
                | ((long) (source[offset + 1] & 0xff) << 16)
                | ((long) (source[offset + 2] & 0xff) << 8)
                | (long) (source[offset + 3] & 0xff);
    }

    /**
     * Reads two bytes, high byte first, as an unsigned value from 0 to 65535.
     */
    static int readUInt16BigEndian(byte[] source, int offset) {
        return ((source[offset] & 0xff) << 8) | (source[offset + 1] & 0xff);
    }

    static byte[] buildBb50RecordListRequest(int startIndex, int count) {
        // [get data][record list][first index, 2 bytes big-endian][count], as the reply's ids
        return new byte[]{
                (byte) COMMAND_CODE.GET_DATA_CODE,
                (byte) COMMAND_PARAM_CODE.RECORD_LIST_CODE,
                (byte) ((startIndex >> 8) & 0xff),
                (byte) (startIndex & 0xff),
                (byte) count
        };
    }

    /**
     * The reply is a count byte followed by 10-byte entries: id (2), start time in Unix seconds
     * (4) and duration in seconds (4). The count is limited to the whole entries actually present,
     * so a 25-byte reply yields two entries even if its count byte says 3. Start times are
     * converted to milliseconds. A null or empty reply gives an empty list.
     */
    static List<DeviceRecordListItem> parseBb50RecordListPayload(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return new ArrayList<>();
        }
        int count = Math.min(payload[0] & 0xff, (payload.length - 1) / 10);
        List<DeviceRecordListItem> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int offset = i * 10;
            int id = readUInt16BigEndian(payload, offset + 1);
            long startUnix = readUInt32BigEndian(payload, offset + 3);
            long durationSeconds = readUInt32BigEndian(payload, offset + 7);
            result.add(new DeviceRecordListItem(
                    String.valueOf(id),
                    startUnix * 1000,
                    durationSeconds));
        }
        return result;
    }

    /**
     * Outcome of parseUserProfilePayload: success means the reply was well formed, hasProfile that
     * it held an id, and matchesExpected that it equals the profile the app would write.
     */
    static final class UserProfileReadResult {
        final boolean success;
        final boolean hasProfile;
        final boolean matchesExpected;

        UserProfileReadResult(boolean success,
                              boolean hasProfile,
                              boolean matchesExpected) {
            this.success = success;
            this.hasProfile = hasProfile;
            this.matchesExpected = matchesExpected;
        }
    }

    /**
     * State of one image upload: nextOffset is the first unacknowledged byte, and pendingOffset
     * and pendingLength describe the chunk sent and waiting for its ACK.
     */
    private static final class UserImageTransfer {
        final int assetId;
        final byte[] data;
        final long crc32;
        int nextOffset;
        int pendingOffset;
        int pendingLength;

        UserImageTransfer(int assetId, byte[] data, long crc32) {
            this.assetId = assetId;
            this.data = data;
            this.crc32 = crc32;
        }
    }

    /**
     * One queued notification. data is the sender bytes followed by the content bytes, with its
     * CRC-16 computed once. txId is assigned when the transfer starts, and pendingOperation names
     * the frame whose ACK is awaited.
     */
    private static final class AndroidNotificationTransfer {
        final long postTime;
        final int sourceId;
        final byte[] senderData;
        final byte[] contentData;
        final byte[] data;
        final int crc16;
        int txId;
        int nextOffset;
        int pendingOffset;
        int pendingLength;
        int pendingOperation;

        AndroidNotificationTransfer(long postTime,
                                    int sourceId,
                                    byte[] senderData,
                                    byte[] contentData) {
            this.postTime = postTime;
            this.sourceId = sourceId;
            this.senderData = senderData;
            this.contentData = contentData;
            data = new byte[senderData.length + contentData.length];
            System.arraycopy(senderData, 0, data, 0, senderData.length);
            System.arraycopy(contentData, 0, data, senderData.length, contentData.length);
            crc16 = crc16Ccitt(data);
        }
    }

    /**
     * Called from dataReceived with the ACK's parameter code (0x60 to 0x63) and the byte after it,
     * on whichever thread delivered the data.
     */
    public interface EpoAckCallback {
        void onEpoAck(int ackCode, int errorCode);
    }

    public void sendReadWheelSize() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.WHEEL_SIZE_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadWheelSize:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_WHEEL_SIZE;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Payload [SET][wheel size code][two bytes from intToBytesReverse]; the ACK is reported
     * through onWriteWheelSize.
     */
    public void sendWriteWheelSize(int newWheelSize) {
        byte bytes[] = new byte[4];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.WHEEL_SIZE_CODE));
        byte[] b = GibikeUtils.intToBytesReverse(newWheelSize, 2);
        System.arraycopy(b, 0, bytes, 2, b.length);

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendWriteWheelSize:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_WHEEL_SIZE;
        splitPackageSend(writeByte, mSender);
    }

    public void sendReadUIPage() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.PAGE_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadUIPage:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_UI_PAGE;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Asks for one page group. The reply's first byte is passed on as the page index, and the
     * remaining 150 bytes are parsed by readBB50PageData.
     */
    public void sendReadBB50UIPage(int pageIndex) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.PAGE_CODE));
        bytes[2] = (byte) pageIndex;

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_BB50_UI_PAGE;
        splitPackageSend(writeByte, mSender);
    }

    public void sendReadRideMode() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RIDE_MODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadRideMode:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_RIDE_MODE;
        splitPackageSend(writeByte, mSender);
    }

    public void sendWriteRideMode(int rideMode) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RIDE_MODE));
        bytes[2] = (byte) rideMode;

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendWriteRideMode:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_RIDE_MODE;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Requests two parameters in one GET by listing both codes. The reply goes to
     * dispatchNotificationConfigResult, which looks for the mask after the DND value.
     */
    public void sendReadBB50NotificationConfig() {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.NOTIFICATION_DND_CODE));
        bytes[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.NOTIFICATION_MASK_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendReadBB50NotificationConfig:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_BB50_NOTIFICATION_CONFIG;
        splitPackageSend(writeByte, mSender);
    }

    public void sendWriteBB50NotificationDnd(boolean enabled) {
        byte bytes[] = new byte[3];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.NOTIFICATION_DND_CODE));
        bytes[2] = (byte) (enabled ? 1 : 0);

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendWriteBB50NotificationDnd:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_BB50_NOTIFICATION_DND;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Splits an 85-byte block into five pages; any other size gives an empty list. Each item code
     * is read by bytesToInt as a signed 16-bit value.
     */
    public List<DeviceUIPage> readDevicePageData(byte[] dataBytes) {
        List<DeviceUIPage> deviceUIPages = new ArrayList<>();
        if (dataBytes.length != 5 * 17) {
            LogUtil.e(TAG, "readDevicePageData error data size:" + dataBytes.length);
            return deviceUIPages;
        }
        for (int i = 0; i < PageNumber; i++) {
            byte[] pageBytes = new byte[OnePageSize];
            System.arraycopy(dataBytes, i * OnePageSize, pageBytes, 0, pageBytes.length);
            DeviceUIPage deviceUIPage = new DeviceUIPage();
            deviceUIPage.setPageIndex(pageBytes[0]);
            deviceUIPage.setPageStatus(pageBytes[1]);
            deviceUIPage.setMainPageStatus(pageBytes[2]);

            List<Integer> digitList = new ArrayList<>();
            for (int j = 0; j < ItemNumber; j++) {
                int code = bytesToInt(pageBytes, OneItemSize * j + 3, OneItemSize);
                digitList.add(j, code);
            }
            deviceUIPage.setPageItemCodeList(digitList);
            deviceUIPages.add(deviceUIPage);
        }
        return deviceUIPages;

    }

    /**
     * Reads six 25-byte pages. Page index 2 (the third page) holds pairs, so its ten codes become
     * five PageCode entries, each with a code and a second code and a name made of both names
     * joined. The other pages give ten single entries, with -1 as the second code for the resource
     * lookup. A wrong size gives an empty list; any exception is logged and null is returned.
     */
    public List<Device35Page> readDevice35PageData(byte[] dataBytes) {
        try {
            Map<Integer, String> codeList = Device35Config.getDeviceCodeList(IBikeApp.getContext());
            List<Device35Page> device35Pages = new ArrayList<>();
            if (dataBytes.length != 6 * 25) {
                LogUtil.e(TAG, "readDevicePage35Data error data size:" + dataBytes.length);
                return device35Pages;
            }
            for (int i = 0; i < Page35Number; i++) {
                byte[] pageBytes = new byte[OnePage35Size];
                System.arraycopy(dataBytes, i * OnePage35Size, pageBytes, 0, pageBytes.length);
                LogUtil.e(TAG, "itemBytes.length:" + OnePage35Size);
                Device35Page device35Page = new Device35Page();
                device35Page.setPageIndex(pageBytes[0]);
                device35Page.setPageStatus(pageBytes[1]);
                device35Page.setMainPageStatus(pageBytes[2]);
                device35Page.setPageNums(pageBytes[3]);
                device35Page.setPageMaxNums(pageBytes[4]);

                List<PageCode> digitList = new ArrayList<>();
                if (i == 2) {
                    for (int j = 0; j < Item35Number; j += 2) {
                        int code = bytesToInt(pageBytes, OneItemSize * j + 5, OneItemSize);
                        int secCode = bytesToInt(pageBytes, OneItemSize * (j + 1) + 5, OneItemSize);
                        PageCode pageCode = new PageCode();

                        String name = codeList.get(code);
                        String secName = codeList.get(secCode);
                        String codeName = name + secName;
                        pageCode.setCode(code);
                        pageCode.setSecCode(secCode);
                        pageCode.setName(codeName);
                        pageCode.setResId(Device35Config.getResId(applicationContext, code, secCode));
                        digitList.add(pageCode);
                        LogUtil.e(TAG, "name:" + name + ",secName:" + secName);
                    }

                } else {
                    for (int j = 0; j < Item35Number; j++) {
                        int code = bytesToInt(pageBytes, OneItemSize * j + 5, OneItemSize);
                        String name = codeList.get(code);
                        PageCode pageCode = new PageCode();
                        pageCode.setCode(code);
                        pageCode.setName(name);
                        pageCode.setResId(Device35Config.getResId(applicationContext, code, -1));
                        digitList.add(pageCode);
                    }
                }
                device35Page.setCodeList(digitList);
                device35Pages.add(device35Page);
            }
            return device35Pages;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Same 150-byte size as the 35 format, but every page holds ten single codes and the header
     * bytes are read unsigned. On a wrong size or an exception, the returned list may be empty or
     * only partly filled.
     */
    public List<BB50Page> readBB50PageData(byte[] dataBytes) {
        List<BB50Page> bb50Pages = new ArrayList<>();
        try {
            if (dataBytes.length != 6 * 25) {
                LogUtil.e(TAG, "readBB50PageData error data size:" + dataBytes.length);
                return bb50Pages;
            }
            Context context = IBikeApp.getContext();
            Map<Integer, String> codeList = BB50Config.getCodeNameMap(context);
            Map<Integer, String> dataTypeList = BB50Config.getCodeDataTypeMap(context);
            for (int i = 0; i < 6; i++) {
                byte[] pageBytes = new byte[25];
                System.arraycopy(dataBytes, i * 25, pageBytes, 0, pageBytes.length);
                BB50Page bb50Page = new BB50Page();
                bb50Page.setPageId(pageBytes[0] & 0xFF);
                bb50Page.setEnabled(pageBytes[1] & 0xFF);
                bb50Page.setMainPage(pageBytes[2] & 0xFF);
                bb50Page.setShownCount(pageBytes[3] & 0xFF);
                bb50Page.setTemplateId(pageBytes[4] & 0xFF);
                List<PageCode> itemCodeList = new ArrayList<>();
                for (int j = 0; j < 10; j++) {
                    int code = bytesToInt(pageBytes, 5 + j * 2, 2);
                    PageCode pageCode = new PageCode();
                    pageCode.setCode(code);
                    pageCode.setName(codeList.get(code));
                    pageCode.setDataType(dataTypeList.get(code));
                    itemCodeList.add(pageCode);
                }
                bb50Page.setCodeList(itemCodeList);
                bb50Pages.add(bb50Page);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "");
        }
        return bb50Pages;
    }

    /**
     * Inverse of readDevicePageData. It needs exactly five pages, otherwise it returns null, and
     * each page must supply at least seven codes.
     */
    public byte[] composeDevicePageData(List<DeviceUIPage> deviceUIPages) {
        byte[] dataBytes = null;
        if (deviceUIPages.size() != 5) {
            return dataBytes;
        }
        dataBytes = new byte[5 * 17];
        for (int i = 0; i < deviceUIPages.size(); i++) {
            DeviceUIPage deviceUIPage = deviceUIPages.get(i);
            byte[] pageBytes = new byte[17];

            pageBytes[0] = (byte) deviceUIPage.getPageIndex();
            pageBytes[1] = (byte) deviceUIPage.getPageStatus();
            pageBytes[2] = (byte) deviceUIPage.getMainPageStatus();

            List<Integer> codeList = deviceUIPage.getPageItemCodeList();
            for (int j = 0; j < 7; j++) {
                int code = codeList.get(j);
                byte[] codeBytes = GibikeUtils.intToBytesReverse(code, 2);
                //合并到pageBytes中
                System.arraycopy(codeBytes, 0, pageBytes, 2 * j + 3, codeBytes.length);
            }

            System.arraycopy(pageBytes, 0, dataBytes, i * 17, pageBytes.length);
        }

        return dataBytes;
    }

    /**
     * Inverse of readDevice35PageData. Codes are flattened in order, adding each second code that
     * is not -1, and the first ten are written. Page 2's five paired entries therefore give back
     * ten codes, and a single-code page gives ten. A page must flatten to at least ten codes.
     */
    public byte[] composeDevice35PageData(List<Device35Page> device35Pages) {
        byte[] dataBytes = null;
        if (device35Pages.size() != 6) {
            return dataBytes;
        }
        dataBytes = new byte[6 * 25];
        for (int i = 0; i < device35Pages.size(); i++) {
            Device35Page device35Page = device35Pages.get(i);
            byte[] pageBytes = new byte[OnePage35Size];

            pageBytes[0] = (byte) device35Page.getPageIndex();
            pageBytes[1] = (byte) device35Page.getPageStatus();
            pageBytes[2] = (byte) device35Page.getMainPageStatus();
            pageBytes[3] = (byte) device35Page.getPageNums();
            pageBytes[4] = (byte) device35Page.getPageMaxNums();

            List<Integer> out_list = new ArrayList<>();
            List<PageCode> codeList = device35Page.getCodeList();
            for (PageCode rows : codeList) {
                out_list.add(rows.getCode());
                if (rows.getSecCode() != -1) {
                    out_list.add(rows.getSecCode());
                }
            }
            for (int j = 0; j < 10; j++) {
                int code = out_list.get(j);
                byte[] codeBytes = GibikeUtils.intToBytesReverse(code, 2);
                System.arraycopy(codeBytes, 0, pageBytes, 2 * j + 5, codeBytes.length);
            }

            System.arraycopy(pageBytes, 0, dataBytes, i * OnePage35Size, pageBytes.length);
        }

        return dataBytes;
    }

    /**
     * The frame payload is 87 bytes: SET, PAGE and the 85-byte block, which must not be null.
     */
    public void sendWriteUIPage(List<DeviceUIPage> deviceUIPages) {

        byte[] writeBytes = new byte[85 + 2];
        writeBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        writeBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.PAGE_CODE));

        byte[] dataBytes = composeDevicePageData(deviceUIPages);
        System.arraycopy(dataBytes, 0, writeBytes, 2, dataBytes.length);

        byte[] writeByte = composeByteWithCommand(writeBytes);
        LogUtil.d(TAG, "sendWriteUIPage:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_UI_PAGE;
        splitPackageSend(writeByte, mSender);
    }

    public void sendWrite35UIPage(List<Device35Page> device35Pages) {

        byte[] writeBytes = new byte[6 * 25 + 2];
        writeBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        writeBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.PAGE_CODE));

        byte[] dataBytes = composeDevice35PageData(device35Pages);
        System.arraycopy(dataBytes, 0, writeBytes, 2, dataBytes.length);

        byte[] writeByte = composeByteWithCommand(writeBytes);
        LogUtil.d(TAG, "sendWriteUIPage:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_UI_PAGE;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Missing codes are padded with 0, so a page with fewer than ten entries still fills its 25
     * bytes. A null list, or one without exactly six pages, gives 150 zero bytes.
     */
    public byte[] composeBB50PageData(List<BB50Page> bb50Pages) {
        byte[] dataBytes = new byte[6 * 25];
        if (bb50Pages == null || bb50Pages.size() != 6) {
            LogUtil.e(TAG, "composeBB50PageData size invalid: "
                    + (bb50Pages == null ? -1 : bb50Pages.size()));
            return dataBytes;
        }
        for (int i = 0; i < bb50Pages.size(); i++) {
            BB50Page bb50Page = bb50Pages.get(i);
            byte[] pageBytes = new byte[25];
            pageBytes[0] = (byte) bb50Page.getPageId();
            pageBytes[1] = (byte) bb50Page.getEnabled();
            pageBytes[2] = (byte) bb50Page.getMainPage();
            pageBytes[3] = (byte) bb50Page.getShownCount();
            pageBytes[4] = (byte) bb50Page.getTemplateId();

            List<PageCode> codeRows = bb50Page.getCodeList();
            for (int j = 0; j < 10; j++) {
                int code = 0;
                if (codeRows != null && j < codeRows.size()) {
                    code = codeRows.get(j).getCode();
                }
                byte[] codeBytes = GibikeUtils.intToBytesReverse(code, 2);
                System.arraycopy(codeBytes, 0, pageBytes, 2 * j + 5, codeBytes.length);
            }
            System.arraycopy(pageBytes, 0, dataBytes, i * 25, pageBytes.length);
        }
        return dataBytes;
    }

    /**
     * A 153-byte payload: SET, PAGE, the page index, then the 150-byte block. With the two framing
     * bytes it is 155 bytes, a single write in splitPackageSend.
     */
    public void sendWriteBB50UIPage(int pageIndex, List<BB50Page> bb50Pages) {

        byte[] writeBytes = new byte[6 * 25 + 3];
        writeBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        writeBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.PAGE_CODE));
        writeBytes[2] = (byte) pageIndex;

        byte[] dataBytes = composeBB50PageData(bb50Pages);
        System.arraycopy(dataBytes, 0, writeBytes, 3, dataBytes.length);

        byte[] writeByte = composeByteWithCommand(writeBytes);
        LogUtil.d(TAG, "" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_BB50_UI_PAGE;
        splitPackageSend(writeByte, mSender);
    }


    public void sendRecoverFactory() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.FACTORY_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommandRecoverFactory:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_FACTORY;
        splitPackageSend(writeByte, mSender);
    }

    public void sendFormatData() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.FORMAT_DEVICE_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendFormatData:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_FORMAT;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Sent as the bare two bytes, without the header and length that composeByteWithCommand adds.
     * commandAckReceived does nothing for this type except return to idle.
     */
    public void sendEnterDFU() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.DFU_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.DFU_APPLICATION_CODE));

        LogUtil.d(TAG, "sendEnterDFU:" + GibikeUtils.bytesToHexString(bytes));

        commandType = BBXCommandType.COMMAND_TYPE_DFU;
        splitPackageSend(bytes, mSender);
    }

    public void sendAGNSS(String fileId, String fileName) {
        sendAGNSSHolder = new SendFileHolder(fileId, fileName);
        sendAGNSSNext();
    }

    /**
     * Each call sends the next chunk of up to 240 bytes with no offset field, so chunks reach the
     * device only in the order of the calls. The holder advances its index on every call.
     */
    public void sendAGNSSNext() {
        byte[] nextPacketBytes = sendAGNSSHolder.getNextPacketBytes();
        byte[] dataBytes = new byte[nextPacketBytes.length + 2];
        dataBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        dataBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SET_AGNSS_CODE));
        System.arraycopy(nextPacketBytes, 0, dataBytes, 2, nextPacketBytes.length);

        byte[] writeByte = composeByteWithCommand(dataBytes);
        LogUtil.e(TAG, "sendAGNSSNext:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_AGNSS;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    public void sendGetSegmentList() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SEGMENT_CODE));
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommand GetSegmentList:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_SEGMENT_LIST;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Groups the payload into 4-byte ids read by bytesToLong. Trailing bytes that do not fill a
     * group are ignored, so 10 bytes give two ids.
     */
    public List<Long> readSegmentList(byte[] data) {
        //4个一组
        int len = data.length / 4;
        List<Long> list = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            list.add(bytesToLong(data, i * 4, 4));
        }

        return list;
    }

    /**
     * The id must be a decimal int; otherwise Integer.parseInt throws NumberFormatException.
     */
    public void sendDeleteSegment(String segmentId) {

        byte[] bytes = new byte[6];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.DEL_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SEGMENT_CODE));
        int intSegmentId = Integer.parseInt(segmentId);
        byte[] segmentIdBytes = GibikeUtils.intToBytesReverse(intSegmentId, 4);
        System.arraycopy(segmentIdBytes, 0, bytes, 2, segmentIdBytes.length);
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommand sendDeleteSegment:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_DEL_SEGMENT;
        splitPackageSend(writeByte, mSender);
    }

    //发送文件字节
    //每包固定 240 byte
    //使用index，发送进度
    private class SendFileHolder {
        /**
         * A data frame puts 6 bytes before each chunk, so a 240-byte chunk gives a 246-byte
         * payload, under the one-byte length limit.
         */
        static final int MaxSentOnePacketSize = 240;

        String mFileId;
        String mFilePath;

        byte[] mBytes = null;
        public int mTotalByteSize = -1;
        public int mSendingIndex = -1;//已经发送的字节 下一个开始的地址 0 to mTotalByteSize-1

        /**
         * Reads the whole file at construction. If the file cannot be opened or is empty, the
         * total and index stay -1 and hasNext returns false.
         */
        public SendFileHolder(String fileId, String filePath) {
            mFileId = fileId;
            mFilePath = filePath;

            mBytes = getBytes();
            if (mBytes != null && mBytes.length > 0) {
                mTotalByteSize = mBytes.length;
                mSendingIndex = 0;//开始为0
            }
        }

        public String getFileId() {
            return mFileId;
        }

        public byte[] getFileIdBytes() {
            int intFileId = Integer.parseInt(mFileId);
            byte[] fileIdBytes = GibikeUtils.intToBytesReverse(intFileId, 4);
            return fileIdBytes;
        }

        /**
         * Three bytes, so sizes above 16777215 do not fit.
         */
        public byte[] getFileSizeBytes() {
            byte[] fileSizeBytes = GibikeUtils.intToBytesReverse(mTotalByteSize, 3);
            return fileSizeBytes;
        }

        public boolean hasNext() {
            return (mSendingIndex < mTotalByteSize);
        }

        /**
         * Percentage of bytes handed out so far, rounded down; a 600-byte file reports 40, 80 and
         * 100 after its three chunks.
         */
        public int getProgress() {
            return (int) ((mSendingIndex * 100.0f) / mTotalByteSize);
        }

        /**
         * Copies the next chunk and advances mSendingIndex past it, so a caller that needs the
         * chunk's offset must read mSendingIndex before calling. Returns null when nothing is
         * left.
         */
        public byte[] getNextPacketBytes() {
            int surplusSize = mTotalByteSize - mSendingIndex;
            byte[] one = null;
            if (surplusSize > 0) {
                int nextOneSize = (surplusSize > MaxSentOnePacketSize) ? MaxSentOnePacketSize : surplusSize;
                one = new byte[nextOneSize];

                System.arraycopy(mBytes, mSendingIndex, one, 0, one.length);
                mSendingIndex += one.length;

                LogUtil.e(TAG, "getNextPacketBytes next size:" + nextOneSize);
            } else {
                LogUtil.e(TAG, "getNextPacketBytes error, no more byte left");
            }

            return one;
        }

        /**
         * Reads one byte at a time into memory. A missing file gives null; a read error part-way
         * returns what was read before it.
         */
        private byte[] getBytes() {
            InputStream inStream = null;
            ByteArrayOutputStream outStream = null;

            try {
                inStream = new FileInputStream(mFilePath);
                outStream = new ByteArrayOutputStream();
                int ch;
                while ((ch = inStream.read()) != -1) {
                    outStream.write(ch);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outStream == null) {
                return null;
            }
            byte[] data = outStream.toByteArray();
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }
    }


    /**
     * Step counter and result object for one sendReadDeviceSettings run.
     */
    private class ReadDeviceSettingsHolder {

        int getDeviceSettingNext = 0;//0, 1, 2 分别代表 自动暂停，自动记录，自动待机，3 是结束
        DeviceSettings deviceSettings = null;

        public ReadDeviceSettingsHolder() {
            deviceSettings = new DeviceSettings();
        }
    }

    SendFileHolder sendSegmentHolder;

    /**
     * Reads the file into a new holder, then sends the info frame; the info frame's ACK starts the
     * data frames through commandAckReceived.
     */
    public void sendSegment(String fileId, String filePathName, String filePathOnly) {
        sendSegmentHolder = new SendFileHolder(fileId, filePathName);

        sendSegmentInfo(filePathOnly);
    }

    /**
     * Info payload: SET, segment code, file id (4) and file size (3), then up to 16 name bytes
     * from cutStringByByte.
     */
    public void sendSegmentInfo(String fileName) {

        byte[] nameByte = cutStringByByte(fileName, 16);
        int byteSize = (nameByte != null) ? nameByte.length : 0;

        int totalSize = 1 + 1 + 4 + 3 + byteSize;
        byte bytes[] = new byte[totalSize];

        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SEGMENT_CODE));

        byte[] fileIdBytes = sendSegmentHolder.getFileIdBytes();
        System.arraycopy(fileIdBytes, 0, bytes, 2, fileIdBytes.length);

        byte[] fileSizeBytes = sendSegmentHolder.getFileSizeBytes();
        System.arraycopy(fileSizeBytes, 0, bytes, 6, fileSizeBytes.length);

        if (byteSize > 0) {
            System.arraycopy(nameByte, 0, bytes, 9, byteSize);
        }

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.e(TAG, "sendSegmentInfo:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_SEGMENT;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Data payload: SET, segment data code, offset (3) and length (1), followed by the chunk. The
     * offset is read before getNextPacketBytes moves the index, so it gives where this chunk
     * starts; for a 600-byte file the frames say 0, 240 and 480.
     */
    public void sendSegmentNext() {

        byte[] indexBytes = GibikeUtils.intToBytesReverse(sendSegmentHolder.mSendingIndex, 3);
        byte[] nextPacketBytes = sendSegmentHolder.getNextPacketBytes();
        byte[] dataBytes = new byte[2 + 3 + 1 + nextPacketBytes.length];
        dataBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        dataBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SET_SEGMENT_CODE));
        System.arraycopy(indexBytes, 0, dataBytes, 2, indexBytes.length);
        //按 1 byte 存储
        dataBytes[2 + 3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(nextPacketBytes.length));
        System.arraycopy(nextPacketBytes, 0, dataBytes, 2 + 3 + 1, nextPacketBytes.length);

        byte[] writeByte = composeByteWithCommand(dataBytes);
        LogUtil.e(TAG, "sendSegmentNext:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_SEGMENT;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Uses GET_DATA with the delete-record parameter. The result comes back as record data and is
     * read from the third byte in recordDataReceived.
     */
    public void sendDeleteFitFile(String fileId) {
        byte[] bytes = new byte[4];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_DATA_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.DELETE_RECORD_CODE));
        int fileIdInt = Integer.parseInt(fileId);
        byte[] fileIdBytes = GibikeUtils.intToBytesReverse(fileIdInt, 2);
        System.arraycopy(fileIdBytes, 0, bytes, 2, fileIdBytes.length);
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommand sendDeleteRecord:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_DELETE_RECORD;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * State of the record transfer in progress, shared by the request builders and
     * recordDataReceived; sendGetRecord and sendGetRecordNew reset it. recordNumber holds the last
     * record count received.
     */
    int recordNumber = 0;
    int currentGetRecordFileNo = 0;
    int currentRecordFileId = 0;
    long currentGetRecordFileLength = 0;
    int currentGetRecordFileLengthRecved = 0;
    String currentFitFileId = "";
    String currentSaveFilePath = "";
    long writeDataLength = 0L;
    GetRecordListHolder recordListHolder;
    Bb50RecordListHolder bb50RecordListHolder;
    private boolean useBb50RecordProtocol;

    public void sendGetRecordList() {
        sendGetRecordList(false);
    }

    /**
     * Needs recordNumber from an earlier count reply; while it is 0, nothing is sent and no
     * callback happens. The flag picks which holder is created and, in sendGetRecordListNext,
     * which request format is used.
     */
    public void sendGetRecordList(boolean preferBb50Protocol) {
        useBb50RecordProtocol = preferBb50Protocol;
        if (recordNumber > 0) {
            if (preferBb50Protocol) {
                bb50RecordListHolder = new Bb50RecordListHolder(recordNumber);
            } else {
                recordListHolder = new GetRecordListHolder(recordNumber);
            }
            sendGetRecordListNext();
        }
    }

    /**
     * The BB50 path asks for a batch of up to 100 starting at the next index. The other path sends
     * the index byte and count byte from GetRecordListHolder. Replies arrive as RET_DATA with the
     * record-list parameter.
     */
    public void sendGetRecordListNext() {
        byte[] writeByte;
        if (useBb50RecordProtocol) {
            writeByte = composeByteWithCommand(bb50RecordListHolder.beginNextBatch());
        } else {
            byte[] bytes = new byte[4];
            bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_DATA_CODE));
            bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RECORD_LIST_CODE));
            byte[] nextItemBytes = recordListHolder.getNextItemBytes();
            System.arraycopy(nextItemBytes, 0, bytes, 2, 2);
            writeByte = composeByteWithCommand(bytes);
        }
        LogUtil.e(TAG, "sendGetRecordList:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_RECORD_LIST;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    private class GetRecordListHolder {
        public long fileId = -1;//不要用到
        public int itemIndex;
        public int totalNumber;
        /**
         * Records asked for per request; 40 records go out as 18, 18 and 4, starting at indexes 1,
         * 19 and 37.
         */
        public int numbersPerPack = 18;

        public List<DeviceRecordListItem> recordLists;

        public GetRecordListHolder(int totalNumber) {
            this.itemIndex = 1; //1开始，表示记录的index，不是地址
            this.totalNumber = totalNumber; //总记录条数
            this.recordLists = new ArrayList<>();
        }

        public boolean hasNext() {
            return (itemIndex <= totalNumber);
        }

        //index number
        public byte[] getNextItemBytes() {
            // Remaining records from itemIndex on, capped at numbersPerPack.
            int batchNumber = totalNumber - itemIndex + 1;
            batchNumber = Math.min(batchNumber, numbersPerPack);

            byte[] idx_number = {(byte) (itemIndex & 0xFF), (byte) (batchNumber & 0xFF)};
            LogUtils.e(TAG, "getNextItemBytes:" + GibikeUtils.bytesToHex(idx_number));
            LogUtils.e(TAG, "itemIndex:" + itemIndex + ",totalNumber:" + totalNumber + ",numbersPerPack:" + numbersPerPack + ",batchNumber:" + batchNumber);
            return idx_number;
        }

        /**
         * Each entry is 9 bytes: index, start time (4) and duration (4); the count byte is limited
         * to the entries present. itemIndex moves forward by that count before the entries are
         * parsed, and hasNext uses it to decide whether to ask again.
         */
        public void parsingPacketToItem(byte[] bytes) {
            int itemSize = 4 + 4 + 1;
            int available = bytes.length > 0 ? (bytes.length - 1) / itemSize : 0;
            int batchNumber = bytes.length > 0 ? Math.max(0, Math.min(bytes[0], available)) : 0; //表示本次收到的记录条数
            itemIndex += batchNumber;
            DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(applicationContext);
            boolean isCompatible = deviceInfo != null
                    && DeviceUtil.isBB50CompatibleDeviceType(deviceInfo.getDeviceType());

            for (int i = 0; i < batchNumber; i++) {
                byte[] one_item_bytes = new byte[4 + 4 + 1];
                System.arraycopy(bytes, i * (4 + 4 + 1) + 1, one_item_bytes, 0, one_item_bytes.length);

                byte idx = one_item_bytes[0];
                long utcTime = bytesToLong(one_item_bytes, 1, 4);
                long seconds = bytesToLong(one_item_bytes, 5, 4) + 2;
                if (!isCompatible) {
                    utcTime += 631065600L; //UTC 1989年时间
                }
                DeviceRecordListItem recordListItem = new DeviceRecordListItem(
                        "" + idx, utcTime * 1000, seconds);

                recordLists.add(recordListItem);
            }
        }

    }

    /**
     * Tracks a BB50 record list fetched in batches of at most 100, where one batch may arrive over
     * several packets. Example: 250 records are requested as 100 from index 1, 100 from index 101
     * and 50 from index 201.
     */
    private class Bb50RecordListHolder {
        private static final int MAX_RECORD_COUNT = 100;

        private final int totalNumber;
        private final List<DeviceRecordListItem> recordLists = new ArrayList<>();
        private int nextRecordIndex = 1;
        private int batchRequestedCount;
        private int batchReceivedCount;

        private Bb50RecordListHolder(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        private byte[] beginNextBatch() {
            batchRequestedCount = Math.min(totalNumber - recordLists.size(), MAX_RECORD_COUNT);
            batchReceivedCount = 0;
            return buildBb50RecordListRequest(nextRecordIndex, batchRequestedCount);
        }

        /**
         * Adds the packet's entries and returns true once the batch has received as many as it
         * asked for. A short packet means more packets of the same batch are still expected.
         */
        private boolean appendPacket(byte[] payload) {
            List<DeviceRecordListItem> packetItems = parseBb50RecordListPayload(payload);
            recordLists.addAll(packetItems);
            batchReceivedCount += packetItems.size();
            nextRecordIndex += packetItems.size();
            return batchReceivedCount == batchRequestedCount;
        }

        private boolean isComplete() {
            return recordLists.size() == totalNumber;
        }
    }


    /**
     * Whole-file download: one request, after which the device streams record-data packets until
     * the received byte count reaches fileLength.
     */
    public void sendGetRecordNew(int recordFileId, String fitFileId, String saveFilePath, long fileLength) {
        currentRecordFileId = recordFileId;
        currentGetRecordFileNo = 0;
        currentGetRecordFileLength = fileLength;
        currentGetRecordFileLengthRecved = 0;
        currentFitFileId = fitFileId;
        currentSaveFilePath = saveFilePath;
        mBytesStorage = new ByteArrayOutputStream();

        sendGetRecordWhole();
    }

    /**
     * Payload: GET_DATA, the whole-record code and the record id in two bytes.
     */
    private void sendGetRecordWhole() {
        byte[] bytes = new byte[4];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_DATA_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RECORD_CODE_WHOLE));

        byte[] recordIdBytes = GibikeUtils.intToBytesReverse(currentRecordFileId, 2);
        System.arraycopy(recordIdBytes, 0, bytes, 2, recordIdBytes.length);

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetRecordWhole:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_GET_RECORD;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Chunked download: each request asks for the next 200 bytes or fewer, and each reply triggers
     * the next request until fileLength bytes have arrived.
     */
    public void sendGetRecord(int recordFileId, String fitFileId, String saveFilePath, long fileLength) {

        currentRecordFileId = recordFileId;
        currentGetRecordFileNo = 0;
        writeDataLength = 0L;
        currentGetRecordFileLength = fileLength;
        currentGetRecordFileLengthRecved = 0;
        currentFitFileId = fitFileId;
        currentSaveFilePath = saveFilePath;
        mBytesStorage = new ByteArrayOutputStream();

        sendGetRecordNext();
    }

    /**
     * Payload: GET_DATA, record code, record id (2), byte offset (3) and count (1). Example: a
     * 450-byte file is requested as 200 at offset 0, 200 at 200 and 50 at 400. recordDataReceived
     * moves currentGetRecordFileNo to the received total before each following request.
     */
    private void sendGetRecordNext() {
        byte[] bytes = new byte[8];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_DATA_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.RECORD_CODE));

        byte[] recordIdBytes = GibikeUtils.intToBytesReverse(currentRecordFileId, 2);
        System.arraycopy(recordIdBytes, 0, bytes, 2, recordIdBytes.length);

        byte[] fileNoBytes = GibikeUtils.intToBytesReverse(currentGetRecordFileNo, 3);
        System.arraycopy(fileNoBytes, 0, bytes, 4, fileNoBytes.length);

        int batchSize = MAX_GET_DATA_LEN;
        if (currentGetRecordFileLength - currentGetRecordFileLengthRecved < batchSize) {
            batchSize = (int) (currentGetRecordFileLength - currentGetRecordFileLengthRecved);
        }

        bytes[7] = GibikeUtils.binaryString2byte(Long.toBinaryString(batchSize));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendGetRecordNext:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_RECORD;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    public void sendGetRouteBookList() {
        byte bytes[] = new byte[2];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.GET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.ROUTE_BOOK_CODE));

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommand getRouteBookList:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_GET_ROUTE_BOOK_LIST;
        splitPackageSend(writeByte, mSender);
    }

    /**
     * Uses the same 4-byte grouping as readSegmentList.
     */
    public List<Long> readRouteBookList(byte[] data) {
        //4个一组
        int len = data.length / 4;
        List<Long> list = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            list.add(bytesToLong(data, i * 4, 4));
        }

        return list;
    }

    public void sendDeleteRouteBook(String segmentId) {

        byte[] bytes = new byte[6];
        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.DEL_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.ROUTE_BOOK_CODE));
        int intSegmentId = Integer.parseInt(segmentId);
        byte[] segmentIdBytes = GibikeUtils.intToBytesReverse(intSegmentId, 4);
        System.arraycopy(segmentIdBytes, 0, bytes, 2, segmentIdBytes.length);
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "sendCommand sendDeleteRouteBook:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_DEL_ROUTE_BOOK;
        splitPackageSend(writeByte, mSender);
    }

    SendFileHolder sendRouteBookHolder;

    public void sendRouteBook(String fileId, String filePathName, String filePathOnly) {
        sendRouteBookHolder = new SendFileHolder(fileId, filePathName);

        sendRouteBookInfo(filePathOnly);
    }

    /**
     * Same layout and flow as sendSegmentInfo, with the route-book code.
     */
    public void sendRouteBookInfo(String fileName) {

        byte[] nameByte = cutStringByByte(fileName, 16);
        int byteSize = (nameByte != null) ? nameByte.length : 0;
        LogUtil.d(TAG, "nameByte:" + Arrays.toString(nameByte));

        int totalSize = 1 + 1 + 4 + 3 + byteSize;
        byte bytes[] = new byte[totalSize];

        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.ROUTE_BOOK_CODE));
        byte[] fileIdBytes = sendRouteBookHolder.getFileIdBytes();
        System.arraycopy(fileIdBytes, 0, bytes, 2, fileIdBytes.length);

        byte[] fileSizeBytes = sendRouteBookHolder.getFileSizeBytes();
        System.arraycopy(fileSizeBytes, 0, bytes, 6, fileSizeBytes.length);

        if (byteSize > 0) {
            System.arraycopy(nameByte, 0, bytes, 9, byteSize);
        }
        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.d(TAG, "bytes:" + Arrays.toString(writeByte));
        LogUtil.e(TAG, "sendRouteBookInfo:" + GibikeUtils.bytesToHexString(writeByte));
        commandType = BBXCommandType.COMMAND_TYPE_SET_ROUTE_BOOK;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    public void sendRouteBookNext() {

        byte[] indexBytes = GibikeUtils.intToBytesReverse(sendRouteBookHolder.mSendingIndex, 3);
        byte[] nextPacketBytes = sendRouteBookHolder.getNextPacketBytes();
        byte[] dataBytes = new byte[2 + 3 + 1 + nextPacketBytes.length];
        dataBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        dataBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SET_ROUTE_BOOK_CODE));
        System.arraycopy(indexBytes, 0, dataBytes, 2, indexBytes.length);
        //按 1 byte 存储
        dataBytes[2 + 3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(nextPacketBytes.length));
        System.arraycopy(nextPacketBytes, 0, dataBytes, 2 + 3 + 1, nextPacketBytes.length);

        byte[] writeByte = composeByteWithCommand(dataBytes);
        LogUtil.e(TAG, "sendRouteBookNext:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_ROUTE_BOOK;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    public byte[] cutStringByByte(String s, int maxByteCount) {
        // An empty name gives null, and the info frame is then sent without a name field.
        if (StringUtil.isEmpty(s)) {
            return null;
        }
        String name = s.replaceAll("", "");
        LogUtil.e(TAG, "cutStringByByte,name:" + name);
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(applicationContext);
        if (deviceInfo != null && "".equalsIgnoreCase(deviceInfo.getDeviceType())) {
            byte[] bytes;
            try {
                bytes = name.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            if (bytes.length < 17) {
                return bytes;
            }
            // 末尾连续的高位字节为奇数个时，少取一个字节，避免截断双字节字符
            int lastIndex = maxByteCount - 1;
            int count = 0;
            for (int i = lastIndex; i >= 0 && bytes[i] < 0; i--) {
                count++;
            }
            if (count % 2 != 0) {
                maxByteCount = lastIndex;
            }
            byte[] result = new byte[maxByteCount];
            System.arraycopy(bytes, 0, result, 0, maxByteCount);
            return result;
        }
        // This path cuts the UTF-8 bytes to maxByteCount without splitting a character. Example:
        // seven 3-byte characters (21 bytes) with a 16-byte limit end at byte 15, keeping five
        // characters.
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= maxByteCount) {
            return bytes;
        }
        // Position maxByteCount is the first byte left out. If it is a continuation byte
        // (10xxxxxx), the character began earlier, so the cut moves back to that character's lead
        // byte.
        while (maxByteCount > 0 && (bytes[maxByteCount] & 0xC0) == 0x80) {
            maxByteCount--;
        }

        byte[] result = new byte[maxByteCount];
        System.arraycopy(bytes, 0, result, 0, maxByteCount);

        return result;
    }

    SendFileHolder sendNaviBookHolder;

    /**
     * Same two-step flow as sendSegment, with the navi-book codes and 100 ms between data frames.
     */
    public void sendNaviBook(String fileId, String filePathName, String filePathOnly) {
        sendNaviBookHolder = new SendFileHolder(fileId, filePathName);

        sendNaviBookInfo(filePathOnly);
    }

    public void sendNaviBookInfo(String fileName) {

        byte[] nameByte = cutStringByByte(fileName, 16);
        int byteSize = (nameByte != null) ? nameByte.length : 0;

        int totalSize = 1 + 1 + 4 + 3 + byteSize;
        byte bytes[] = new byte[totalSize];

        bytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        bytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.NAVI_BOOK_CODE));
        byte[] fileIdBytes = sendNaviBookHolder.getFileIdBytes();
        System.arraycopy(fileIdBytes, 0, bytes, 2, fileIdBytes.length);

        byte[] fileSizeBytes = sendNaviBookHolder.getFileSizeBytes();
        System.arraycopy(fileSizeBytes, 0, bytes, 6, fileSizeBytes.length);

        if (byteSize > 0) {
            System.arraycopy(nameByte, 0, bytes, 9, byteSize);
        }

        byte[] writeByte = composeByteWithCommand(bytes);
        LogUtil.e(TAG, "sendNaviBookInfo:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_NAVI_BOOK;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }

    public void sendNaviBookNext() {

        byte[] indexBytes = GibikeUtils.intToBytesReverse(sendNaviBookHolder.mSendingIndex, 3);
        byte[] nextPacketBytes = sendNaviBookHolder.getNextPacketBytes();
        byte[] dataBytes = new byte[2 + 3 + 1 + nextPacketBytes.length];
        dataBytes[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CODE.SET_CODE));
        dataBytes[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_PARAM_CODE.SET_NAVI_BOOK_CODE));
        System.arraycopy(indexBytes, 0, dataBytes, 2, indexBytes.length);
        //按 1 byte 存储
        dataBytes[2 + 3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(nextPacketBytes.length));
        System.arraycopy(nextPacketBytes, 0, dataBytes, 2 + 3 + 1, nextPacketBytes.length);

        byte[] writeByte = composeByteWithCommand(dataBytes);
        LogUtil.e(TAG, "sendNaviBookNext:" + GibikeUtils.bytesToHexString(writeByte));

        commandType = BBXCommandType.COMMAND_TYPE_SET_NAVI_BOOK;
        workingStatus = COMMAND_STATUS_SENDING;
        splitPackageSend(writeByte, mSender);
    }


    /**
     * Frame layout is [0x3C][payload length][payload]. The length is one byte, so payloads must
     * stay at or under 255 bytes; the largest built here are the 246-byte file chunk frames.
     */
    private byte[] composeByteWithCommand(byte[] bytes) {

        byte[] writeByte = new byte[bytes.length + 2];
        writeByte[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(PKG_HEAD_CODE));
        writeByte[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(bytes.length));
        System.arraycopy(bytes, 0, writeByte, 2, bytes.length);

        return writeByte;
    }

    /**
     * Parses the hex text of len bytes as an unsigned base-16 number, so 00 00 01 2C gives 300.
     * Any exception, including a value too large for a long, gives 0.
     */
    static long bytesToLong(byte[] bytes, int pos, int len) {
        try {
            byte[] one = new byte[len];
            System.arraycopy(bytes, pos, one, 0, len);
            LogUtil.e(TAG, "bytesToLong :" + GibikeUtils.bytesToHex(one));
            return Long.parseLong(GibikeUtils.bytesToHex(one), 16);
        } catch (Exception e) {
            LogUtil.e(TAG, "bytesToLong Exception:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Two bytes give the low 16 bits of the parsed value as a signed short, so 0xFFFF comes back
     * as -1. Four bytes give a signed int, one byte is read directly as unsigned, and any other
     * count gives 0.
     */
    static int bytesToInt(byte[] bytes, int offset, int count) {
        byte[] temp = new byte[count];
        System.arraycopy(bytes, offset, temp, 0, temp.length);
        String hexString = GibikeUtils.bytesToHexWithFF(temp);
        LogUtil.e(TAG, "bytesToInt hex:" + hexString);
        if (count == 2) {
            short val = new BigInteger(hexString, 16).shortValue();
            return val;
        } else if (count == 4) {
            return new BigInteger(hexString, 16).intValue();
        } else if (count == 1) {
            return bytes[offset] & 0xFF;
        } else {
            return 0;
        }
    }

    /**
     * Bounds are inclusive; out-of-range profile values are limited rather than rejected.
     */
    private static int clampValue(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }


    /**
     * Head of each whole-record packet: packet length (2), record id (2) and data start (4); the
     * file bytes follow it.
     */
    static int RecordWholeHeadSize = 4 + 2 + 2;

    /**
     * Parsed only to log the packet head.
     */
    private class RecordWholeHead {
        public int packetLen;
        public int recordFileId;
        public long recordDataStart;

        public RecordWholeHead(byte[] bytes) {
            packetLen = BBXCommand.bytesToInt(bytes, 0, 2);
            recordFileId = BBXCommand.bytesToInt(bytes, 2, 2);
            recordDataStart = BBXCommand.bytesToLong(bytes, 4, 4);
        }

        @Override
        public String toString() {

            return "packetLen=" + packetLen + ",recordFileId=" + recordFileId + ",recordDataStart=" + recordDataStart;
        }
    }

    /**
     * First four bytes of a frame. isPackageValid requires the 0x3C header and a length byte equal
     * to the frame size minus 2.
     */
    private class PackageHead {
        public int headCode;
        public int len;
        public int setCode;
        public int paramCode;

        public PackageHead(byte[] headBytes) {
            headCode = headBytes[0] & 0xFF;
            len = headBytes[1] & 0xFF;
            setCode = headBytes[2] & 0xFF;
            paramCode = headBytes[3] & 0xFF;
        }

        public boolean isPackageValid(int totalLen) {
            boolean isValid = (headCode == PKG_HEAD_CODE) && (totalLen == (len + 2));
            return isValid;
        }
    }

    private boolean checkHeadAndLength(byte[] data) {
        boolean isValid = true;
        if (isNewRecvPacket) {
            if (data[0] != PKG_HEAD_CODE) {
                LogUtil.e(TAG, "checkHeadAndLength error,illegal head code " + data[0]);
                isValid = false;
            } else {
                mNeedRecvBytesLength = data[1] & 0xFF;
                mRecvBytesLength = data.length - 2;

                if (data[2] == COMMAND_CODE.RET_DATA_CODE && data[3] == COMMAND_PARAM_CODE.RECORD_CODE) {
                    mRecvDataByteLength = (long) (data.length - 7);
                    currentGetRecordFileLengthRecved += mRecvDataByteLength;
                }
            }
        } else {
            mRecvBytesLength += data.length;

            if (isDataReceiving()) {
                mRecvDataByteLength += data.length - 7;
                currentGetRecordFileLengthRecved += (data.length - 7);
            }
        }

        return isValid;
    }

    /**
     * Copies the first four bytes; dataReceived checks first that the frame is at least that long.
     */
    private PackageHead buildHead(byte[] data) {
        byte[] headBytes = new byte[PackgeHeadLength];
        System.arraycopy(data, 0, headBytes, 0, headBytes.length);
        return new PackageHead(headBytes);
    }

    private boolean isRecvFinished() {
        return mNeedRecvBytesLength == mRecvBytesLength;

    }

    private boolean isDataReceiving() {
        return mNeedRecvDataByteLength > 0;
    }

    private boolean isDataRecvFinished() {
        return mNeedRecvDataByteLength == mRecvDataByteLength;
    }

    /**
     * Handles one incoming frame. ACKs for parameters 0x60 to 0x63 go straight to the EPO
     * callback. Frames shorter than four bytes and one-byte RET_CODE replies are dropped. The rest
     * are routed by command code: ACK to commandAckReceived or the notification handler, RET_DATA
     * to recordDataReceived, RET to commandDataReceived and DEL to deleteResultReceived. A frame
     * with a bad header or length is only logged and is still routed.
     */
    public void dataReceived(byte[] data) {

        String dataString = GibikeUtils.bytesToHexString(data);
        LogUtil.d(TAG, "dataReceived.length:" + data.length);
        LogUtil.d(TAG, dataString);
        LogUtil.e(TAG, "byte,data:" + (JSON.toJSON(data)));

        if (dataString == null) {
            return;
        }

        // EPO ACK：param 为 0x60~0x63 时直接回调
        if (data.length >= 5
                && (data[0] & 0xFF) == PKG_HEAD_CODE
                && (data[2] & 0xFF) == COMMAND_CODE.ACK_CODE
                && (data[3] & 0xFF) >= 0x60
                && (data[3] & 0xFF) <= 0x63) {
            LogUtil.d(TAG, Integer.toHexString(data[3] & 0xFF) + " err=" + (data[4] & 0xFF));
            if (epoAckCallback != null) {
                epoAckCallback.onEpoAck(data[3] & 0xFF, data[4] & 0xFF);
            }
            return;
        }

        if (data.length < PackgeHeadLength) {
            LogUtil.w(TAG, "package too short: " + data.length);
            return;
        }

        //将此类 OK 包排除
        if (data[1] == 0x01 && data[2] == 0x0a) {
            return;
        }
        PackageHead packageHead = buildHead(data);
        boolean isValid = packageHead.isPackageValid(data.length);
        if (isValid == false) {
            LogUtil.w(TAG, "check package head invalid!!!");
        }

        if (packageHead.setCode == COMMAND_CODE.ACK_CODE) {
            if (packageHead.paramCode == COMMAND_PARAM_CODE.ANDROID_NOTIFICATION_CODE) {
                byte[] ackData = new byte[data.length - 4];
                System.arraycopy(data, 4, ackData, 0, ackData.length);
                handleAndroidNotificationAck(ackData);
                return;
            }
            // For these four types the whole tail after the head is kept, because their handlers
            // read an echoed value or a status plus an offset. For every other type only the final
            // byte, the status, is passed on.
            byte[] ackData;
            if (commandType == BBXCommandType.COMMAND_TYPE_SET_FTP
                    || commandType == BBXCommandType.COMMAND_TYPE_SET_USER_IMAGE
                    || commandType == BBXCommandType.COMMAND_TYPE_SET_EPO_LOCATION_REFERENCE
                    || commandType == BBXCommandType.COMMAND_TYPE_SET_EPO_SYSTEM_TIMESTAMP) {
                ackData = new byte[data.length - 4];
                System.arraycopy(data, 4, ackData, 0, ackData.length);
            } else {
                ackData = new byte[1];
                System.arraycopy(data, data.length - ackData.length, ackData, 0, ackData.length);
            }
            commandAckReceived(ackData, packageHead.paramCode);

        } else if (packageHead.setCode == COMMAND_CODE.RET_DATA_CODE) {
            byte[] dataRet = new byte[data.length - 4];
            System.arraycopy(data, 4, dataRet, 0, dataRet.length);
            recordDataReceived(dataRet, packageHead.paramCode);

        } else if (packageHead.setCode == COMMAND_CODE.RET_CODE) {
            byte[] dataRet = new byte[data.length - 4];
            System.arraycopy(data, 4, dataRet, 0, dataRet.length);
            commandDataReceived(dataRet, packageHead.paramCode);

        } else if (packageHead.setCode == COMMAND_CODE.DEL_CODE) {
            deleteResultReceived(data[data.length - 1], packageHead.paramCode);
        }
    }


    /**
     * Success means a zero final byte. The result goes to the segment or route-book callback
     * chosen by commandType; other types are ignored.
     */
    private void deleteResultReceived(byte errData, int paramCode) {
        int resultCode = errData & 0xFF;
        boolean isDelSucc = (errData == 0);
        switch (commandType) {
            case COMMAND_TYPE_DEL_SEGMENT:

                if (null != commandListener) {
                    commandListener.onDeleteSegmentResult(isDelSucc, resultCode);
                }

                break;
            case COMMAND_TYPE_DEL_ROUTE_BOOK:

                if (null != commandListener) {
                    commandListener.onDeleteRouteBookResult(isDelSucc, resultCode);
                }

                break;
            default:
                break;
        }
    }


    /**
     * The status byte is the first byte for image ACKs, which carry an offset after it, and the
     * last byte otherwise; 0 means success. Whichever branch runs, the method ends by setting
     * workingStatus to idle.
     */
    private void commandAckReceived(byte[] errData, int paramCode) {

        byte data;
        if (commandType == BBXCommandType.COMMAND_TYPE_SET_USER_IMAGE) {
            data = errData[0];
        } else {
            data = errData[errData.length - 1];
        }
        boolean isSucc = (data == 0);

        switch (commandType) {
            case COMMAND_TYPE_DFU:
                break;
            case COMMAND_TYPE_FACTORY:
                if (null != commandListener) {
                    commandListener.onRestoreFactory(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_FORMAT:
                if (null != commandListener) {
                    commandListener.onFormatData(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_DEVICE_INFO:
                break;
            case COMMAND_TYPE_GET_WHEEL_SIZE:
                break;
            case COMMAND_TYPE_SET_WHEEL_SIZE:
                if (null != commandListener) {
                    commandListener.onWriteWheelSize(isSucc);
                }
                break;
            case COMMAND_TYPE_GET_SAVE_INTERVAL:
                break;
            case COMMAND_TYPE_SET_SAVE_INTERVAL:
                break;
            case COMMAND_TYPE_GET_BACK_LIGHT:
                break;
            case COMMAND_TYPE_SET_BACK_LIGHT:
                break;
            case COMMAND_TYPE_GET_HR_WARN:
                break;
            case COMMAND_TYPE_SET_HR_WARN:
                isSucc = (data & 0xFF) >= 0;
                if (null != commandListener) {
                    commandListener.onWriteHeartWarnValue(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_ALTITUDE:

                break;
            case COMMAND_TYPE_SET_ALTITUDE:
                isSucc = (data & 0xFF) >= 0;
                if (null != commandListener) {
                    commandListener.onWriteAltitude(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_UI_PAGE:
                break;
            case COMMAND_TYPE_SET_UI_PAGE:
                if (null != commandListener) {
                    commandListener.onWritePage(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_RIDE_MODE:

                break;
            case COMMAND_TYPE_SET_RIDE_MODE:
                if (null != commandListener) {
                    commandListener.onWriteRideMode(data & 0xFF);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_BB50_UI_PAGE:
                break;
            case COMMAND_TYPE_SET_BB50_UI_PAGE:
                if (null != commandListener) {
                    commandListener.onWriteBB50Page(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_BB50_NOTIFICATION_CONFIG:
                break;
            case COMMAND_TYPE_SET_BB50_NOTIFICATION_DND:
                if (null != commandListener) {
                    commandListener.onWriteBB50NotificationDnd(data & 0xFF);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_POWER_WARN:

                break;
            case COMMAND_TYPE_SET_POWER_WARN:

                break;
            case COMMAND_TYPE_GET_SPD_WARN:
                break;
            case COMMAND_TYPE_SET_SPD_WARN:
                break;
            case COMMAND_TYPE_GET_SPORT_INFO:
                break;
            case COMMAND_TYPE_SET_FTP:
                // The ACK echoes two bytes; the write counts as failed only when they read as
                // 8000.
                int ftp = bytesToInt(errData, 0, 2);
                isSucc = (ftp != 8000);
                if (null != commandListener) {
                    commandListener.onWriteFtp(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_GET_RECORD_NUMBER:

                break;
            case COMMAND_TYPE_GET_RECORD_LIST:
                break;
            case COMMAND_TYPE_GET_RECORD:
                break;
            case COMMAND_TYPE_GET_SETTINGS:
                break;
            case COMMAND_TYPE_SET_AUTO_PAUSE:
                if (null != commandListener) {
                    commandListener.onWriteDeviceSettings(isSucc, DeviceSettings.DeviceSettingAutoPause);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_SET_AUTO_RECORD:
                if (null != commandListener) {
                    commandListener.onWriteDeviceSettings(isSucc, DeviceSettings.DeviceSettingAutoRecord);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_SET_AUTO_SLEEP:
                if (null != commandListener) {
                    commandListener.onWriteDeviceSettings(isSucc, DeviceSettings.DeviceSettingAutoSleep);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_TYPE_DELETE_RECORD:
                break;

            case COMMAND_TYPE_SET_AGNSS:
                break;
            case COMMAND_TYPE_GET_AGNSS_STATUS:
                break;
            // The info ACK (segment code) starts the first data frame 25 ms later. Each data ACK
            // reports progress and sends the next chunk 25 ms later until hasNext is false, then
            // reports success. A non-zero status reports failure with the stage name and drops the
            // holder.
            case COMMAND_TYPE_SET_SEGMENT: {
                int resultCode = data & 0xFF;
                if (paramCode == COMMAND_PARAM_CODE.SEGMENT_CODE) {//发送第一步的返回值
                    if (isSucc) {
                        new Thread(() -> {
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendSegmentNext();
                        }).start();
                    } else {
                        LogUtil.e(TAG, "error in response code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendSegmentFail(sendSegmentHolder.getFileId(), "sendInfo", resultCode);
                        }
                        sendSegmentHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }
                } else if (paramCode == COMMAND_PARAM_CODE.SET_SEGMENT_CODE) {
                    if (isSucc) {

                        if (null != commandListener) {
                            commandListener.onSendSegmentProgress(sendSegmentHolder.getFileId(), sendSegmentHolder.getProgress());
                        }

                        if (sendSegmentHolder.hasNext()) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(25);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendSegmentNext();
                            }).start();
                        } else {
                            if (null != commandListener) {
                                commandListener.onSendSegmentSuccess(sendSegmentHolder.getFileId());
                            }
                            sendSegmentHolder = null;
                            workingStatus = COMMAND_STATUS_IDLE;
                        }

                    } else {
                        LogUtil.e(TAG, "error in response code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendSegmentFail(sendSegmentHolder.getFileId(), "sendFile", resultCode);
                        }
                        sendSegmentHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }
                }
            }
            break;
            case COMMAND_TYPE_GET_SEGMENT_LIST:
                //do nothing
                break;
            case COMMAND_TYPE_DEL_SEGMENT:
                //do nothing
                break;
            case COMMAND_TYPE_GET_ROUTE_BOOK_LIST:
                //do nothing
                break;
            case COMMAND_TYPE_DEL_ROUTE_BOOK:
                //do nothing
                break;
            // Same flow as segments with the route-book codes, but with 100 ms between data
            // frames.
            case COMMAND_TYPE_SET_ROUTE_BOOK: {
                int resultCode = data & 0xFF;
                if (paramCode == COMMAND_PARAM_CODE.ROUTE_BOOK_CODE) {//发送第一步的返回值
                    if (isSucc) {
                        new Thread(() -> {
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendRouteBookNext();
                        }).start();
                    } else {
                        LogUtil.e(TAG, "error in response code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendRouteBookFail(sendRouteBookHolder.getFileId(), "sendInfo", resultCode);
                        }
                        sendRouteBookHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }

                } else if (paramCode == COMMAND_PARAM_CODE.SET_ROUTE_BOOK_CODE) {
                    if (isSucc) {

                        if (null != commandListener) {
                            commandListener.onSendRouteBookProgress(sendRouteBookHolder.getFileId(), sendRouteBookHolder.getProgress());
                        }

                        if (sendRouteBookHolder.hasNext()) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendRouteBookNext();
                            }).start();
                        } else {
                            if (null != commandListener) {
                                commandListener.onSendRouteBookSuccess(sendRouteBookHolder.getFileId());
                            }
                            sendRouteBookHolder = null;
                            workingStatus = COMMAND_STATUS_IDLE;
                        }

                    } else {
                        LogUtil.e(TAG, "error in response code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendRouteBookFail(sendRouteBookHolder.getFileId(), "sendFile", resultCode);
                        }
                        sendRouteBookHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }

                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            // Same flow with the navi-book codes: 25 ms before the first data frame and 100 ms
            // between the following ones.
            case COMMAND_TYPE_SET_NAVI_BOOK: {
                int resultCode = data & 0xFF;
                if (paramCode == COMMAND_PARAM_CODE.NAVI_BOOK_CODE) {//发送第一步的返回值
                    if (isSucc) {
                        new Thread(() -> {
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendNaviBookNext();
                        }).start();
                    } else {
                        LogUtil.e(TAG, "naviBook info error code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendNaviBookFail(sendNaviBookHolder.getFileId(), "sendInfo", resultCode);
                        }
                        sendNaviBookHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }

                } else if (paramCode == COMMAND_PARAM_CODE.SET_NAVI_BOOK_CODE) {
                    if (isSucc) {

                        if (null != commandListener) {
                            commandListener.onSendNaviBookProgress(sendNaviBookHolder.getFileId(), sendNaviBookHolder.getProgress());
                        }

                        if (sendNaviBookHolder.hasNext()) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendNaviBookNext();
                            }).start();
                        } else {
                            if (null != commandListener) {
                                commandListener.onSendNaviBookSuccess(sendNaviBookHolder.getFileId());
                            }
                            sendNaviBookHolder = null;
                            workingStatus = COMMAND_STATUS_IDLE;
                        }

                    } else {
                        LogUtil.e(TAG, "naviBook data error code:" + resultCode);
                        if (null != commandListener) {
                            commandListener.onSendNaviBookFail(sendNaviBookHolder.getFileId(), "sendFile", resultCode);
                        }
                        sendNaviBookHolder = null;
                        workingStatus = COMMAND_STATUS_IDLE;
                    }

                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_TYPE_SET_USER_PROFILE: {
                cancelUserProfileTimeout();
                if (null != commandListener) {
                    commandListener.onUserProfileSent(isSucc);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_TYPE_SET_USER_IMAGE: {
                handleUserImageAck(errData, paramCode);
                break;
            }
            // Success only when the ACK has the location-reference parameter and echoes exactly
            // the 13 data bytes that were sent. The expectation is cleared either way.
            case COMMAND_TYPE_SET_EPO_LOCATION_REFERENCE: {
                boolean matches = paramCode == COMMAND_PARAM_CODE.EPO_LOCATION_REFERENCE_CODE
                        && expectedEpoLocationReference != null
                        && Arrays.equals(errData, expectedEpoLocationReference);
                expectedEpoLocationReference = null;
                if (commandListener != null) {
                    commandListener.onWriteEpoLocationReference(matches);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            // Success when the echoed 4-byte time is within 10 seconds of the value sent, in
            // either direction. Example: after sending 1700000000, an echo of 1700000008 passes
            // and 1700000011 fails.
            case COMMAND_TYPE_SET_EPO_SYSTEM_TIMESTAMP: {
                boolean matches = paramCode == COMMAND_PARAM_CODE.EPO_SYSTEM_TIMESTAMP_CODE
                        && errData.length == 4
                        && expectedEpoSystemTimestamp >= 0
                        && Math.abs(readUInt32BigEndian(errData, 0) - expectedEpoSystemTimestamp) <= 10;
                expectedEpoSystemTimestamp = -1;
                if (commandListener != null) {
                    commandListener.onWriteEpoSystemTimestamp(matches);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_TYPE_REQUEST_PHONE_PAIRING:
            {
                if (null != commandListener) {
                    commandListener.onPhonePairingRequestAck(data & 0xFF);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_TYPE_REQUEST_PHONE_UNBINDING:
            {
                if (null != commandListener) {
                    commandListener.onPhoneUnbindingRequestAck(data & 0xFF);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            default:
                break;
        }
        workingStatus = COMMAND_STATUS_IDLE;
    }

    /**
     * Routes RET_CODE replies by parameter code rather than by commandType, except the page and
     * user-profile replies, which also check commandType. Handlers that finish a request set idle.
     */
    private void commandDataReceived(byte[] data, int paramCode) {

        switch (paramCode) {

            case COMMAND_PARAM_CODE.DFU_APPLICATION_CODE:
                break;
            case COMMAND_PARAM_CODE.FTP_CODE: {
                try {
                    int ftp = bytesToInt(data, 0, 2);
                    if (commandListener != null) {
                        commandListener.onReadFtp(ftp);
                    }
                } catch (Exception e) {
                    if (commandListener != null) {
                        commandListener.onReadFtp(0);
                    }
                    e.printStackTrace();
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_PARAM_CODE.ALTITUDE_CODE: {
                int altitude = bytesToInt(data, 0, 2);
                if (commandListener != null) {
                    commandListener.onAltitude(altitude);
                }

                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_PARAM_CODE.GET_VERSION_CODE: {
                // Bytes 02 0A 01 give "2.10.1".
                String versionStr = "" + (data[0] & 0xFF) + "." + (data[1] & 0xFF) + "." + (data[2] & 0xFF);
                if (null != commandListener) {
                    commandListener.onReadFirmwareVersion(versionStr);
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            }
            case COMMAND_PARAM_CODE.GET_CAPACITY_CODE:

                break;
            // Four bytes are read as an unsigned number and passed on as decimal text.
            case COMMAND_PARAM_CODE.GET_SN_CODE: {
                String number = String.valueOf(bytesToLong(data, 0, 4));
                if (null != commandListener) {
                    commandListener.onReadSerialNumber(number);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.WHEEL_SIZE_CODE: {
                int wheelSize = bytesToInt(data, 0, 2);
                if (null != commandListener) {
                    commandListener.onReadWheelSize(wheelSize);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.PAGE_CODE: {
                LogUtil.e(TAG, "UI PAGE:" + GibikeUtils.bytesToHexString(data));
                // The BB50 request is recognised by commandType, because its reply is one
                // page-index byte plus 150 bytes, while the 35-format reply is 150 bytes without
                // that byte.
                if (commandType == BBXCommandType.COMMAND_TYPE_GET_BB50_UI_PAGE) {
                    int pageIndex = data.length > 0 ? data[0] & 0xFF : 0;
                    byte[] pageData = new byte[data.length - 1];
                    System.arraycopy(data, 1, pageData, 0, pageData.length);
                    List<BB50Page> bb50Pages = readBB50PageData(pageData);
                    if (null != commandListener) {
                        commandListener.onReadBB50Page(pageIndex, bb50Pages);
                    }
                    workingStatus = COMMAND_STATUS_IDLE;
                } else if (data.length == Page35Number * OnePage35Size) {//35 设备数据不一致
                    List<Device35Page> device35Pages = readDevice35PageData(data);
                    if (null != commandListener) {
                        commandListener.onRead35Page(device35Pages);
                    }
                } else {
                    List<DeviceUIPage> deviceUIPages = readDevicePageData(data);
                    if (null != commandListener) {
                        commandListener.onReadPage(deviceUIPages);
                    }
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            // A profile reply is parsed only while a profile read is the current request.
            // Otherwise it is ignored and the timeout keeps running.
            case COMMAND_PARAM_CODE.USER_PROFILE_CODE: {
                if (commandType != BBXCommandType.COMMAND_TYPE_GET_USER_PROFILE) {
                    LogUtil.w(TAG, "ignore user profile data without active GET");
                    break;
                }
                cancelUserProfileTimeout();
                UserProfileReadResult result = parseUserProfilePayload(
                        data,
                        expectedUserProfileCommand);
                expectedUserProfileCommand = null;
                workingStatus = COMMAND_STATUS_IDLE;
                if (commandListener != null) {
                    commandListener.onUserProfileRead(
                            result.success,
                            result.hasProfile,
                            result.matchesExpected);
                }
                break;
            }


            case COMMAND_PARAM_CODE.HR_WARN_CODE: {
                int hrWarn = (data[0] & 0xFF);
                if (null != commandListener) {
                    commandListener.onReadHeartWarnValue(hrWarn);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.DELETE_RECORD_CODE:
                break;

            case COMMAND_PARAM_CODE.SET_AGNSS_CODE:
                break;
            case COMMAND_PARAM_CODE.AGNSS_CODE:
                break;

            case COMMAND_PARAM_CODE.AUTO_PAUSE_CODE:
            case COMMAND_PARAM_CODE.AUTO_RECORD_CODE:
            case COMMAND_PARAM_CODE.AUTO_SLEEP_CODE: {
                // The three setting replies share this path; the settings are reported only after
                // the third.
                if (receivedDeviceSettingsData(data)) {
                    if (null != commandListener) {
                        commandListener.onReadDeviceSettings(readDeviceSettingsHolder.deviceSettings);
                    }
                    workingStatus = COMMAND_STATUS_IDLE;
                }
            }

            break;
            case COMMAND_PARAM_CODE.NOTIFICATION_DND_CODE:
                dispatchNotificationConfigResult(data, true);
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_PARAM_CODE.NOTIFICATION_MASK_CODE:
                dispatchNotificationConfigResult(data, false);
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            case COMMAND_PARAM_CODE.RIDE_MODE: {
                int rideMode = bytesToInt(data, 0, 1);
                if (null != commandListener) {
                    commandListener.onReadRideMode(rideMode);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;

            case COMMAND_PARAM_CODE.SEGMENT_CODE: {

                List<Long> segmentLongIds = readSegmentList(data);
                if (null != commandListener) {
                    commandListener.onReadSegmentList(segmentLongIds);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.SET_SEGMENT_CODE: {
                //do nothing
            }
            break;
            case COMMAND_PARAM_CODE.ROUTE_BOOK_CODE: {
                List<Long> fileLongIds = readRouteBookList(data);
                if (null != commandListener) {
                    commandListener.onReadRouteBookList(fileLongIds);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.SET_ROUTE_BOOK_CODE: {
                //do nothing
            }
            break;
            case COMMAND_PARAM_CODE.NAVI_BOOK_CODE: {
                //do nothing
            }
            break;

            case COMMAND_PARAM_CODE.RECORD_LIST_CODE: {
                //do nothing
            }
            break;
            case COMMAND_PARAM_CODE.RECORD_CODE:
            case COMMAND_PARAM_CODE.RECORD_CODE_WHOLE: {
                //do nothing
            }
            break;
            // Pairing-state events start with 0x10 and need three bytes. They do not end a
            // request, so workingStatus stays as it is. Other replies of two or more bytes carry
            // the binding state and end the request.
            case COMMAND_PARAM_CODE.PHONE_BIND_CODE:
                if (data.length >= 3 && (data[0] & 0xFF) == 0x10) {
                    if (commandListener != null) {
                        commandListener.onPhonePairingStateChanged(
                                data[1] & 0xFF,
                                data[2] & 0xFF);
                    }
                } else if (data.length >= 2) {
                    if (commandListener != null) {
                        commandListener.onPhoneBindingState(
                                data[0] & 0xFF,
                                data[1] & 0xFF);
                    }
                    workingStatus = COMMAND_STATUS_IDLE;
                } else {
                    LogUtil.w(TAG, "phone binding data length invalid: " + data.length);
                }
                break;
            // The low 5 bits of the second byte give the start day, 0 to 31. A reply shorter than
            // two bytes reports (-1, 0).
            case COMMAND_PARAM_CODE.EPO_CONSTELLATION_CODE:
                if (data.length >= 2) {
                    int connectedPhoneCount = data[0] & 0xFF;
                    int epoStartDay = data[1] & 0x1F;
                    if (commandListener != null) {
                        commandListener.onReadEpoConstellation(
                                connectedPhoneCount,
                                epoStartDay);
                    }
                } else {
                    LogUtil.w(TAG, "EPO constellation data length invalid: " + data.length);
                    if (commandListener != null) {
                        commandListener.onReadEpoConstellation(-1, 0);
                    }
                }
                workingStatus = COMMAND_STATUS_IDLE;
                break;
            default:
                break;
        }

    }

    /**
     * For a DND reply, data[0] is the DND value, and the rest is scanned as (parameter, value)
     * pairs for the mask. Example: 01 4A 0B gives dnd 1 and mask 0xB. A mask-only reply gives dnd
     * -1. The loop stops before the last byte so data[i + 1] exists, and only the mask's low 4
     * bits are kept.
     */
    private void dispatchNotificationConfigResult(byte[] data, boolean dndParam) {
        int dnd = -1;
        int mask = -1;
        if (data != null && data.length > 0) {
            if (dndParam) {
                dnd = data[0] & 0xFF;
                for (int i = 1; i < data.length - 1; i += 2) {
                    if ((data[i] & 0xFF) == COMMAND_PARAM_CODE.NOTIFICATION_MASK_CODE) {
                        mask = data[i + 1] & 0xF;
                        break;
                    }
                }
            } else {
                mask = data[0] & 0xF;
            }
        }
        String source = dndParam
                ? "param=49 value=" + GibikeUtils.bytesToHexString(data)
                : "param=4A value=" + GibikeUtils.bytesToHexString(data);
        LogUtil.e(TAG, "BB50 notification config dnd=" + dnd
                + " mask=0x" + Integer.toHexString(mask) + " raw=" + source);
        if (commandListener != null) {
            commandListener.onReadBB50NotificationConfig(dnd, mask, source);
        }
    }


    /**
     * Handles RET_DATA replies: record count, record list, chunked and whole record data, and
     * delete results.
     */
    private void recordDataReceived(byte[] data, int paramCode) {

        String dString = GibikeUtils.bytesToHexString(data);
        LogUtil.d(TAG, "recordDataReceived:" + data.length);
        LogUtil.d(TAG, dString);

        switch (paramCode) {
            case COMMAND_PARAM_CODE.RECORD_CODE_WHOLE: {
                // A packet shorter than its 8-byte head cannot hold file data, so it is reported
                // as a failed download with id "-1".
                if (data.length < RecordWholeHeadSize) {
                    LogUtil.e(TAG, "record whole data length invalid: " + data.length);
                    if (null != commandListener) {
                        commandListener.onReadRecordSingleComplete("-1", "");
                    }
                    break;
                }
                LogUtil.e(TAG, new RecordWholeHead(data).toString());
                int receivedSize = data.length - RecordWholeHeadSize;

                byte[] fitBytes = new byte[receivedSize];
                System.arraycopy(data, RecordWholeHeadSize, fitBytes, 0, fitBytes.length);

                LogUtil.e(TAG, "receivedSize=" + receivedSize + ",requestFileId=" + currentRecordFileId + ",computedStart:" + currentGetRecordFileLengthRecved);
                // The received total grows by the data part only, without the 8-byte head. Once it
                // reaches fileLength, the buffer is written to disk on a new thread.
                currentGetRecordFileLengthRecved += receivedSize;

                LogUtil.d(TAG, "" + GibikeUtils.bytesToHexString(fitBytes));
                try {
                    mBytesStorage.write(fitBytes);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }

                if (currentGetRecordFileLengthRecved < currentGetRecordFileLength) {

                    new Thread(() -> {
                        if (null != commandListener) {
                            commandListener.onReadRecordSingleProgress("" + currentRecordFileId, currentGetRecordFileLengthRecved);
                        }
                    }).start();
                } else {
                    // Idle is set before the file is saved; the completion callback comes later
                    // from saveFitToDevice on that thread.
                    workingStatus = COMMAND_STATUS_IDLE;

                    new Thread(() -> {
                        saveFitToDevice(currentFitFileId, currentSaveFilePath, mBytesStorage.toByteArray());
                        try {
                            mBytesStorage.flush();
                            mBytesStorage.reset();
                            mBytesStorage.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
            break;
            case COMMAND_PARAM_CODE.RECORD_NUMBER_CODE: {
                // recordNumber is assigned inside the listener call, so it changes only when a
                // listener is set; sendGetRecordList reads it.
                long newRecordNumber = bytesToLong(data, 0, 2);
                if (null != commandListener) {
                    commandListener.onGetRecordNumber(recordNumber = (int) newRecordNumber);
                }
                workingStatus = COMMAND_STATUS_IDLE;
            }
            break;
            case COMMAND_PARAM_CODE.RECORD_CODE: {
                byte[] fitBytes;
                try {
                    // The chunk is everything after the first six bytes of the reply. A reply
                    // shorter than six bytes throws here and is reported as a failed download.
                    fitBytes = new byte[data.length - 6];//去掉前 6 字节头部
                    System.arraycopy(data, data.length - fitBytes.length, fitBytes, 0, fitBytes.length);

                    currentGetRecordFileLengthRecved += fitBytes.length;

                    LogUtil.d(TAG, "" + GibikeUtils.bytesToHexString(fitBytes));
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());

                    if (null != commandListener) {
                        commandListener.onReadRecordSingleComplete("-1", "");
                    }
                    break;
                }

                try {
                    writeDataLength += fitBytes.length;
                    mBytesStorage.write(fitBytes);
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }

                if (currentGetRecordFileLengthRecved < currentGetRecordFileLength) {

                    new Thread(() -> {
                        if (null != commandListener) {
                            commandListener.onReadRecordSingleProgress("" + currentRecordFileId, currentGetRecordFileLengthRecved);
                        }
                    }).start();

                    new Thread(() -> {
                        // currentGetRecordFileNo becomes the received byte total, so the next
                        // request starts where this one ended.
                        currentGetRecordFileNo = currentGetRecordFileLengthRecved;
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendGetRecordNext();
                    }).start();
                } else {
                    workingStatus = COMMAND_STATUS_IDLE;

                    new Thread(() -> {
                        saveFitToDevice(currentFitFileId, currentSaveFilePath, mBytesStorage.toByteArray());
                        try {
                            mBytesStorage.flush();
                            mBytesStorage.reset();
                            mBytesStorage.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
            break;
            case COMMAND_PARAM_CODE.RECORD_LIST_CODE: {
                // With the BB50 flag the packet goes to the batch holder. The legacy path asks
                // again 30 ms later while hasNext is true and reports the whole list at the end.
                if (useBb50RecordProtocol) {
                    handleBb50RecordListPacket(data);
                    break;
                }
                recordListHolder.parsingPacketToItem(data);

                if (recordListHolder.hasNext()) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendGetRecordListNext();
                    }).start();
                } else {
                    if (null != commandListener) {
                        commandListener.onGetRecordList(recordListHolder.recordLists);
                    }
                    workingStatus = COMMAND_STATUS_IDLE;
                }
            }
            break;
            case COMMAND_PARAM_CODE.DELETE_RECORD_CODE: {
                // The result is the reply's third byte, read unsigned.
                int result = bytesToInt(data, 2, 1);
                if (null != commandListener) {
                    commandListener.onDeleteRecord(result);
                }
            }
            break;
            default:
                break;
        }


    }

    /**
     * Reports the list as soon as the total is reached, even in the middle of a batch. Otherwise
     * it waits for more packets until the batch is complete, then asks for the next batch 30 ms
     * later.
     */
    private void handleBb50RecordListPacket(byte[] data) {
        boolean batchFinished = bb50RecordListHolder.appendPacket(data);
        if (bb50RecordListHolder.isComplete()) {
            if (null != commandListener) {
                commandListener.onGetRecordList(bb50RecordListHolder.recordLists);
            }
            workingStatus = COMMAND_STATUS_IDLE;
            return;
        }
        if (!batchFinished) {
            return;
        }
        new Thread(() -> {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            sendGetRecordListNext();
        }).start();
    }

    /**
     * Replaces any existing file. The completion callback runs only if the write returned without
     * an exception; on failure nothing is reported.
     */
    private void saveFitToDevice(String fitFileName, String fitFilePath, byte[] dataBytes) {
        LogUtil.e(TAG, "" + fitFilePath);
        File file = new File(fitFilePath);

        if (file.exists()) {
            file.delete();
        }

        String filePath = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(dataBytes);

            filePath = fitFilePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "");

        if (null != filePath) {
            if (null != commandListener) {
                commandListener.onReadRecordSingleComplete(fitFileName, filePath);
            }
        }
    }

    public static String getConvertTime(long utcTime) {
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("", Locale.getDefault());

        Date dt = new Date(utcTime * 1000L + 631036800000L);
        synchronized (dateFormatUTC) {
            return dateFormatUTC.format(dt);
        }
    }

    /**
     * Buffer for the record file being downloaded. sendGetRecord and sendGetRecordNew create it,
     * and it is closed after saving or by closeCommand.
     */
    private ByteArrayOutputStream mBytesStorage;
    private long mRecvBytesLength = 0;
    private long mNeedRecvBytesLength = 0;
    private boolean isNewRecvPacket = true;
    private long mRecvDataByteLength = 0;
    private long mNeedRecvDataByteLength = 0;
    /**
     * Type of the request in flight. Each sender sets it, and the ACK, delete and some data
     * handlers read it to decide what a reply means.
     */
    private BBXCommandType commandType;
    private EpoAckCallback epoAckCallback;
    private byte[] expectedEpoLocationReference;
    /**
     * -1 means no timestamp write is waiting for its ACK.
     */
    private long expectedEpoSystemTimestamp = -1;

    /**
     * Copies len bytes starting at start; the caller must keep start + len within data.
     */
    private byte[] getBytesSince(byte[] data, int start, int len) {
        byte[] b = new byte[len];
        for (int i = start; i < start + len; i++) {
            b[i - start] = data[i];
        }
        return b;
    }

    /**
     * Slices the frame into 250-byte writes in order, so a 620-byte frame goes out as 250, 250 and
     * 120. An empty array sends nothing, and a null sender drops every slice.
     */
    private void splitPackageSend(byte[] fileBytes, ISendPackage sender) {
        int sendTimes = (int) Math.ceil(fileBytes.length / (BLUETOOTH_PACKAGE_SIZE + 0.0));
        for (int i = 0; i < sendTimes; i++) {
            byte[] b = null;
            if (i == (sendTimes - 1)) {
                b = getBytesSince(fileBytes, i * BLUETOOTH_PACKAGE_SIZE, fileBytes.length - i * BLUETOOTH_PACKAGE_SIZE);
                if (null != sender) {
                    sender.send(b);
                }
            } else {
                b = getBytesSince(fileBytes, i * BLUETOOTH_PACKAGE_SIZE, BLUETOOTH_PACKAGE_SIZE);
                if (null != sender) {
                    sender.send(b);
                }
            }

        }
    }


    /**
     * Kind of request in flight, stored in commandType. Several values share handling, and some
     * have no branch in the reply handlers beyond returning to idle.
     */
    public enum BBXCommandType {
        COMMAND_TYPE_DFU,
        COMMAND_TYPE_FACTORY,
        COMMAND_TYPE_FORMAT,
        COMMAND_TYPE_DEVICE_INFO,

        COMMAND_TYPE_GET_WHEEL_SIZE,
        COMMAND_TYPE_SET_WHEEL_SIZE,
        COMMAND_TYPE_GET_SAVE_INTERVAL,
        COMMAND_TYPE_SET_SAVE_INTERVAL,

        COMMAND_TYPE_GET_BACK_LIGHT,
        COMMAND_TYPE_SET_BACK_LIGHT,
        COMMAND_TYPE_GET_HR_WARN,
        COMMAND_TYPE_SET_HR_WARN,

        COMMAND_TYPE_GET_ALTITUDE,
        COMMAND_TYPE_SET_ALTITUDE,
        COMMAND_TYPE_SET_FTP,

        COMMAND_TYPE_GET_UI_PAGE,
        COMMAND_TYPE_SET_UI_PAGE,
        COMMAND_TYPE_GET_SETTINGS,
        COMMAND_TYPE_SET_AUTO_PAUSE,
        COMMAND_TYPE_SET_AUTO_RECORD,
        COMMAND_TYPE_SET_AUTO_SLEEP,
        COMMAND_TYPE_GET_POWER_WARN,
        COMMAND_TYPE_SET_POWER_WARN,
        COMMAND_TYPE_GET_SPD_WARN,
        COMMAND_TYPE_SET_SPD_WARN,
        COMMAND_TYPE_GET_SPORT_INFO,

        COMMAND_TYPE_GET_RECORD_NUMBER,
        COMMAND_TYPE_GET_RECORD_LIST,
        COMMAND_TYPE_GET_RECORD,

        COMMAND_TYPE_DELETE_RECORD,
        COMMAND_TYPE_SET_AGNSS,
        COMMAND_TYPE_GET_AGNSS_STATUS,
        COMMAND_TYPE_SET_SEGMENT,
        COMMAND_TYPE_DEL_SEGMENT,
        COMMAND_TYPE_GET_SEGMENT_LIST,

        COMMAND_TYPE_GET_ROUTE_BOOK_LIST,
        COMMAND_TYPE_SET_ROUTE_BOOK,
        COMMAND_TYPE_DEL_ROUTE_BOOK,

        COMMAND_TYPE_SET_NAVI_BOOK,
        COMMAND_TYPE_GET_USER_PROFILE,
        COMMAND_TYPE_SET_USER_PROFILE,
        COMMAND_TYPE_SET_USER_IMAGE,
        COMMAND_TYPE_EPO,
        COMMAND_TYPE_GET_RIDE_MODE,
        COMMAND_TYPE_SET_RIDE_MODE,
        COMMAND_TYPE_GET_BB50_UI_PAGE,
        COMMAND_TYPE_SET_BB50_UI_PAGE,
        COMMAND_TYPE_GET_BB50_NOTIFICATION_CONFIG,
        COMMAND_TYPE_SET_BB50_NOTIFICATION_DND,
        COMMAND_TYPE_REQUEST_PHONE_PAIRING,
        COMMAND_TYPE_REQUEST_PHONE_UNBINDING,
        COMMAND_TYPE_GET_PHONE_BINDING_STATE,
        COMMAND_TYPE_SET_EPO_LOCATION_REFERENCE,
        COMMAND_TYPE_SET_EPO_SYSTEM_TIMESTAMP,
        COMMAND_TYPE_GET_EPO_CONSTELLATION
    }

    /**
     * Parameter codes, the second payload byte, naming the setting or data concerned. A value is
     * unique only within this table and is read together with the command code.
     */
    static class COMMAND_PARAM_CODE {
        static final int RET_CODE_OK = 0x00;//数据正确返回
        static final int DFU_APPLICATION_CODE = 0x01;
        static final int GET_VERSION_CODE = 0x05;
        static final int GET_CAPACITY_CODE = 0x06;
        static final int GET_SN_CODE = 0x07;
        static final int WHEEL_SIZE_CODE = 0x10;
        static final int SET_AGNSS_CODE = 0x08;
        static final int AGNSS_CODE = 0x1F;
        static final int AUTO_PAUSE_CODE = 0x09;
        static final int AUTO_RECORD_CODE = 0x12;
        static final int AUTO_SLEEP_CODE = 0x11;
        static final int RECORD_NUMBER_CODE = 0x30; //get
        static final int RECORD_LIST_CODE = 0x31; //get
        static final int RECORD_CODE = 0x32; //get
        static final int ROUTE_BOOK_CODE = 0x25;
        static final int SET_ROUTE_BOOK_CODE = 0x26;
        static final int NAVI_BOOK_CODE = 0x27;
        static final int SET_NAVI_BOOK_CODE = 0x28;
        static final int RECORD_CODE_WHOLE = 0x37; //get
        static final int SEGMENT_CODE = 0x20;
        static final int SET_SEGMENT_CODE = 0x21;
        static final int FTP_CODE = 0x44;
        static final int ALTITUDE_CODE = 0x45;
        static final int PAGE_CODE = 0x0B;

        static final int HR_WARN_CODE = 0x13;//GET SET
        static final int RIDE_MODE = 0x4B;//GET SET
        static final int NOTIFICATION_DND_CODE = 0x49;//GET SET
        static final int NOTIFICATION_MASK_CODE = 0x4A;//GET SET

        static final int DELETE_RECORD_CODE = 0x33;
        static final int FORMAT_DEVICE_CODE = 0x04;

        static final int FACTORY_CODE = 0x03;
        static final int USER_PROFILE_CODE = 0x70;
        static final int EPO_LOCATION_REFERENCE_CODE = 0x4E;
        static final int EPO_SYSTEM_TIMESTAMP_CODE = 0x4F;
        static final int EPO_CONSTELLATION_CODE = 0x64;
        static final int ANDROID_NOTIFICATION_CODE = 0x65;
        static final int USER_IMAGE_BEGIN_CODE = 0x71;
        static final int USER_IMAGE_DATA_CODE = 0x72;
        static final int USER_IMAGE_END_CODE = 0x73;

        static final int PHONE_BIND_CODE = 0x51;

    }

    /**
     * First payload byte. SET and GET are requests; ACK, RET and RET_DATA are the replies that
     * dataReceived routes; DEL_CODE is used both for delete requests and for their replies.
     */
    static class COMMAND_CODE {

        static final int SET_CODE = 0x04;
        static final int ACK_CODE = 0x05;
        static final int GET_CODE = 0x08;
        static final int RET_CODE = 0x0A;
        static final int RET_DATA_CODE = 0x0F;
        static final int GET_DATA_CODE = 0x0E;

        static final int DFU_CODE = 0x01;
        static final int DEL_CODE = 0x0B;
    }

}
