/*
 * Downloads EPO ephemeris files over HTTP and sends them to a BB50 over an acknowledged frame
 * protocol, working on its own thread. start checks the file list against the satellite mask and
 * downloads every file into memory. It then sends a new-batch frame and, for each system, an open
 * frame, 224-byte data frames and a close frame. After each frame the worker blocks on a
 * CountDownLatch until onEpoAck reports the matching code or 8 seconds pass. Progress goes up to
 * 15 during download, is 18 after the batch frame, reaches at most 99 while sending, then 100.
 * cancel sets a volatile flag, releases the latch and interrupts the worker.
 */
package com.mibelix.ibike.module.device.deviceConnector.bb50Connector;

import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXCommand;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * BB50 EPO 星历下发器，按 0x60 开始、0x61 打开系统、0x62 数据分包、0x63 关闭的顺序发送。
 */
public class BB50EpoSender implements BBXCommand.EpoAckCallback {
    private static final String TAG = "BB50EpoSender";

    /**
     * One bit per satellite system; FILE_MASK_ALL combines them into 0x0F.
     */
    public static final int FILE_MASK_GPS = 0x01;
    public static final int FILE_MASK_GLONASS = 0x02;
    public static final int FILE_MASK_GALILEO = 0x04;
    public static final int FILE_MASK_BEIDOU = 0x08;

    private static final byte PKG_HEAD_CODE = 0x3C;
    private static final byte EPO_SET_CODE = 0x04;
    private static final byte EPO_CODE_NEWBATCH = 0x60;
    private static final byte EPO_CODE_START = 0x61;
    private static final byte EPO_CODE_DATA = 0x62;
    private static final byte EPO_CODE_END = 0x63;
    /**
     * With 224 bytes the length byte is 226, which still fits in one unsigned byte; a full data
     * frame is 228 bytes.
     */
    private static final int CHUNK_SIZE = 224;
    private static final int ACK_TIMEOUT_MS = 8000;
    private static final int FILE_MASK_ALL = FILE_MASK_GPS | FILE_MASK_GLONASS
            | FILE_MASK_GALILEO | FILE_MASK_BEIDOU;

    /**
     * EPO 下发回调。
     */
    public interface Callback {
        void onProgress(int percent);

        void onFileStart(String fileName, int fileIndex, int totalFiles);

        void onComplete();

        void onFail(String message);
    }

    /**
     * EPO 文件下载地址。
     */
    public static final class EpoFile {
        public final String mode;
        public final int days;
        public final String url;

        /**
         * @param mode 单字节 ASCII 星历模式
         * @param days 单个文件星历覆盖天数
         * @param url 原始 EPO 文件下载地址
         */
        public EpoFile(String mode, int days, String url) {
            this.mode = mode;
            this.days = days;
            this.url = url;
        }
    }

    private final BB50Connector connector;
    private final Callback callback;

    /**
     * These fields are shared by the worker, the thread delivering ACKs and the thread calling
     * cancel, hence volatile.
     */
    private volatile Thread workerThread;
    private volatile boolean cancelled;
    /**
     * Latch for the frame currently awaiting its ACK; it is null between frames.
     */
    private volatile CountDownLatch ackLatch;
    /**
     * -1 means no frame is waiting, so onEpoAck ignores every ACK then.
     */
    private volatile int expectedAckCode = -1;
    /**
     * Written by onEpoAck before it releases the latch, and read by the worker after await
     * returns; -1 until an ACK arrives.
     */
    private volatile int lastAckErr;

    public BB50EpoSender(BB50Connector connector, Callback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    /**
     * 在后台线程下载并下发 EPO。
     *
     * @param systemMask 设备卫星系统模式
     * @param epoFiles EPO 文件下载地址列表
     */
    public void start(int systemMask, final List<EpoFile> epoFiles) {
        // Resetting the flag lets the same sender run again after a cancel.
        cancelled = false;
        workerThread = new Thread(() -> {
            try {
                // Bits outside the four systems are dropped, e.g. 0x13 becomes 0x03.
                int normalizedMask = systemMask & FILE_MASK_ALL;
                // Validation errors are thrown here and reach the catch below as onFail.
                PreparedFiles prepared = validateFiles(normalizedMask, epoFiles);
                callback.onProgress(0);
                Map<Byte, byte[]> downloads = downloadFiles(prepared.files);
                checkCancelled();
                // Registered only once downloads are done and just before the first frame; the
                // finally block clears it.
                connector.setEpoAckCallback(BB50EpoSender.this);
                // The batch frame carries the day count and the mask. Its ACK must succeed before
                // any system is opened.
                sendAndWait(buildNewBatchFrame(prepared.days, normalizedMask));
                callback.onProgress(18);
                // The byte total over all files scales send progress into the 18–99 range.
                long totalSize = 0;
                for (byte[] bytes : downloads.values()) {
                    totalSize += bytes.length;
                }
                int fileIndex = 0;
                int totalFiles = downloads.size();
                long sentSize = 0;
                // LinkedHashMap keeps the order of the input list, so systems are sent in the
                // order they were given.
                for (Map.Entry<Byte, byte[]> entry : downloads.entrySet()) {
                    fileIndex++;
                    callback.onFileStart(String.valueOf((char) (entry.getKey() & 0xFF)), fileIndex, totalFiles);
                    byte[] bytes = entry.getValue();
                    sendSystem(entry.getKey(), bytes, sentSize, totalSize);
                    sentSize += bytes.length;
                }
                // Guards against reporting completion when cancel arrived after the last ACK.
                if (!cancelled) {
                    callback.onProgress(100);
                    callback.onComplete();
                }
            } catch (Exception e) {
                // Failures that happen after a cancel are not reported, so onFail is never raised
                // for a cancelled run.
                if (!cancelled) {
                    LogUtil.e(TAG, "EPO send failed: " + e.getMessage());
                    callback.onFail(e.getMessage() != null ? e.getMessage() : "未知错误");
                }
            } finally {
                // Runs on success, failure and cancel alike, so no stale ACK callback or thread
                // reference survives.
                connector.setEpoAckCallback(null);
                workerThread = null;
            }
        }, TAG);
        workerThread.start();
    }

    /**
     * 取消当前 EPO 下发，并释放正在等待的 ACK。
     */
    public void cancel() {
        // The flag is set first so the woken worker sees it. Counting down lets a pending await
        // return at once, and interrupting also stops a blocked download.
        cancelled = true;
        CountDownLatch latch = ackLatch;
        if (null != latch) {
            latch.countDown();
        }
        Thread thread = workerThread;
        if (null != thread) {
            thread.interrupt();
        }
        connector.setEpoAckCallback(null);
    }

    @Override
    public void onEpoAck(int epCode, int err) {
        // ACKs for another code, such as a late reply after a timeout, or any ACK while no frame
        // is waiting, are dropped.
        if (epCode != expectedAckCode) {
            LogUtil.w(TAG, "忽略非当前包 EPO ACK: expected=0x"
                    + Integer.toHexString(expectedAckCode) + " actual=0x"
                    + Integer.toHexString(epCode) + " err=" + err);
            return;
        }
        // The error is stored before countDown, so the worker reads it once await returns.
        lastAckErr = err;
        CountDownLatch latch = ackLatch;
        if (null != latch) {
            latch.countDown();
        }
    }

    private void sendSystem(byte modeCode, byte[] file, long sentSizeBeforeFile, long totalSize) throws Exception {
        checkCancelled();
        char modeChar = (char) modeCode;
        // Ceiling division: a 500-byte file gives (500+223)/224 = 3 chunks of 224, 224 and 52
        // bytes.
        int totalChunks = (file.length + CHUNK_SIZE - 1) / CHUNK_SIZE;
        LogUtil.e(TAG, "[EPO] ===== 开始发送系统 " + modeChar
                + " 文件大小=" + file.length + " 字节  分块数=" + totalChunks + " =====");
        sendAndWait(buildOpenFrame(modeCode));
        int sentEpSize = 0;
        int chunkIndex = 0;
        for (int offset = 0; offset < file.length; offset += CHUNK_SIZE) {
            checkCancelled();
            int len = Math.min(CHUNK_SIZE, file.length - offset);
            chunkIndex++;
            LogUtil.e(TAG, "[EPO] 发送数据块 [" + chunkIndex + "/" + totalChunks + "] offset=" + offset + " len=" + len);
            sendAndWait(buildDataFrame(Arrays.copyOfRange(file, offset, offset + len)));
            sentEpSize += len;
            LogUtil.e(TAG, "[EPO] 数据块 ACK ok  已累计发送=" + sentEpSize + "/" + file.length + " 字节");
            // offset + len is the number of bytes sent within this file, added to the bytes of
            // earlier files.
            callback.onProgress(calculateSendProgress(sentSizeBeforeFile, offset + len, totalSize));
        }
        LogUtil.e(TAG, "[EPO] 系统 " + modeChar + " 所有数据块发送完毕 totalSent=" + sentEpSize
                + " fileSize=" + file.length
                + (sentEpSize == file.length ? " [字节数一致]" : " [字节数不一致!]"));
        sendAndWait(buildCloseFrame(modeCode));
        LogUtil.e(TAG, "[EPO] 系统 " + modeChar + " 关闭帧 ACK ok");
    }

    private void sendAndWait(byte[] packet) throws Exception {
        checkCancelled();
        // Byte 3 of every frame holds the epo code, which the ACK must match.
        int epCode = packet[3] & 0xFF;
        if (epCode == EPO_CODE_DATA) {
            // Byte 1 counts the set code and epo code plus the payload, so subtracting 2 gives the
            // payload size, e.g. 226 becomes 224.
            int payLen = (packet[1] & 0xFF) - 2;
            LogUtil.e(TAG, "[EPO] → 0x62 数据帧  payloadLen=" + payLen + " frameTotal=" + packet.length + " bytes");
        } else {
            LogUtil.e(TAG, "[EPO] → epo_code=0x" + Integer.toHexString(epCode)
                    + " hex=" + GibikeUtils.bytesToHexString(packet));
        }
        // A fresh latch per frame, installed before sending so a fast ACK cannot arrive before
        // anyone is waiting for it.
        CountDownLatch latch = new CountDownLatch(1);
        ackLatch = latch;
        expectedAckCode = epCode;
        lastAckErr = -1;
        try {
            connector.sendEpoRawFrame(packet);
            // await returning false means no matching ACK came within ACK_TIMEOUT_MS.
            if (!latch.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new Exception("EPO ACK 超时: epo_code=0x" + Integer.toHexString(epCode));
            }
            // cancel also releases the latch, so this check tells a cancel apart from a real ACK.
            checkCancelled();
            LogUtil.e(TAG, "[EPO] ← ACK epo_code=0x" + Integer.toHexString(epCode) + " err=" + lastAckErr);
            // Error 2 gets its own message, which asks the user not to repeat the ephemeris
            // transfer while one is in progress. Every other non-zero code fails generically.
            if (lastAckErr == 2) {
                throw new Exception("星历正在下发，请勿反复操作");
            }
            if (lastAckErr != 0) {
                throw new Exception("EPO ACK 错误码: " + lastAckErr);
            }
        } finally {
            // Only cleared if no newer frame has installed its own latch in the meantime.
            if (ackLatch == latch) {
                ackLatch = null;
                expectedAckCode = -1;
            }
        }
    }

    /**
     * Days must fit one unsigned byte and the mask needs at least one system bit. For example, 7
     * days with mask 0x03 builds 3C 04 04 60 07 03.
     */
    static byte[] buildNewBatchFrame(int days, int systemMask) {
        if (days <= 0 || days > 255) {
            throw new IllegalArgumentException("EPO days must be between 1 and 255");
        }
        int normalizedMask = systemMask & FILE_MASK_ALL;
        if (normalizedMask == 0) {
            throw new IllegalArgumentException("EPO file mask is empty");
        }
        return buildEpoFrame(EPO_CODE_NEWBATCH, new byte[]{(byte) days, (byte) normalizedMask});
    }

    private static byte[] buildOpenFrame(byte modeCode) {
        return buildEpoFrame(EPO_CODE_START, new byte[]{modeCode});
    }

    private static byte[] buildDataFrame(byte[] payload) {
        return buildEpoFrame(EPO_CODE_DATA, payload);
    }

    private static byte[] buildCloseFrame(byte modeCode) {
        return buildEpoFrame(EPO_CODE_END, new byte[]{modeCode});
    }

    /**
     * Layout is head 0x3C, then payload+2, then set code 0x04, then the epo code, then the
     * payload. The length byte wraps for payloads over 253 bytes, and CHUNK_SIZE stays below that.
     */
    private static byte[] buildEpoFrame(byte epCode, byte[] payload) {
        int payloadLen = payload.length;
        byte total = (byte) (payloadLen + 2);
        byte[] packet = new byte[payloadLen + 4];
        packet[0] = PKG_HEAD_CODE;
        packet[1] = total;
        packet[2] = EPO_SET_CODE;
        packet[3] = epCode;
        System.arraycopy(payload, 0, packet, 4, payloadLen);
        return packet;
    }

    /**
     * Connect timeout is 30 s and read timeout is 60 s. A non-200 status or an empty body throws.
     * Cancellation is checked between 4096-byte reads.
     */
    private byte[] downloadFile(String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setConnectTimeout(30_000);
        connection.setReadTimeout(60_000);
        connection.setRequestMethod("GET");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            connection.connect();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败 HTTP " + code);
            }
            byte[] buffer = new byte[4096];
            try (InputStream inputStream = connection.getInputStream()) {
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    if (cancelled || Thread.currentThread().isInterrupted()) {
                        throw new IOException("星历下发已取消");
                    }
                    output.write(buffer, 0, len);
                }
            }
        } finally {
            // Runs even when the status check or the read throws.
            connection.disconnect();
        }
        byte[] file = output.toByteArray();
        if (file.length == 0) {
            throw new IOException("下载的星历文件为空");
        }
        return file;
    }

    /**
     * Each file needs a URL, days from 1 to 255, and a unique one-character ASCII mode. The file
     * count must equal the number of set bits in the mask; for mask 0x05 that means exactly two
     * files. Which mode matches which bit is not checked.
     */
    private PreparedFiles validateFiles(int systemMask, List<EpoFile> epoFiles) {
        Map<Byte, EpoFile> files = new LinkedHashMap<>();
        int days = -1;
        for (EpoFile file : epoFiles) {
            if (null == file) {
                throw new IllegalArgumentException("星历文件模式为空");
            }
            if (file.url == null || file.url.trim().isEmpty()) {
                throw new IllegalArgumentException("星历文件信息不完整: " + file.mode);
            }
            if (file.days <= 0 || file.days > 255) {
                throw new IllegalArgumentException("星历文件天数超出范围: " + file.days);
            }
            // Each file overwrites the value, so the batch frame uses the last file's day count.
            days = file.days;
            byte modeCode = encodeMode(file.mode);
            if (files.put(modeCode, file) != null) {
                throw new IllegalArgumentException(
                        "星历文件模式重复: " + (char) (modeCode & 0xFF));
            }
        }
        if (files.size() != Integer.bitCount(systemMask)) {
            throw new IllegalArgumentException("星历文件与设备卫星模式不匹配");
        }
        return new PreparedFiles(days, files);
    }

    /**
     * Files are fetched one after another. With three files, progress reports 5, 10 and 15.
     */
    private Map<Byte, byte[]> downloadFiles(Map<Byte, EpoFile> files) throws IOException {
        Map<Byte, byte[]> result = new LinkedHashMap<>();
        int completed = 0;
        for (Map.Entry<Byte, EpoFile> entry : files.entrySet()) {
            result.put(entry.getKey(), downloadFile(entry.getValue().url));
            completed++;
            callback.onProgress(completed * 15 / files.size());
        }
        return result;
    }

    /**
     * Exactly one character no higher than 0x7F; it becomes the byte key and the payload of the
     * open and close frames.
     */
    static byte encodeMode(String mode) {
        if (mode == null || mode.length() != 1 || mode.charAt(0) > 0x7F) {
            throw new IllegalArgumentException("EPO mode must be one ASCII byte");
        }
        return (byte) mode.charAt(0);
    }

    /**
     * Maps cumulative bytes into 18–99. For a total of 1000 and 500 sent, it gives 18 +
     * 500*81/1000 = 58. The sum is clamped to 0..totalSize, and a zero total returns 18.
     */
    static int calculateSendProgress(long sentBeforeFile, long sentEpSizeWithinFile, long totalSize) {
        if (totalSize <= 0) {
            return 18;
        }
        long safeCumulative = Math.max(0L,
                Math.min(totalSize, sentBeforeFile + sentEpSizeWithinFile));
        return Math.min(99, 18 + (int) (safeCumulative * 81 / totalSize));
    }

    /**
     * Checks both the flag and the interrupt status. The InterruptedException ends the worker
     * through start's catch, which stays silent once cancelled is set.
     */
    private void checkCancelled() throws InterruptedException {
        if (cancelled || Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("星历下发已取消");
        }
    }

    /**
     * Holds the batch day count and the mode-byte-to-file map returned by validateFiles.
     */
    private static final class PreparedFiles {
        final int days;
        final Map<Byte, EpoFile> files;

        PreparedFiles(int days, Map<Byte, EpoFile> files) {
            this.days = days;
            this.files = files;
        }
    }
}
