/*
 * Base for device commands. Subclasses build their bytes in `getCommandBytes` and send them,
 * usually through `splitPackageSend`, which cuts the data into chunks of at most `maxValue` bytes
 * and hands them to the sender in order.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import com.melnevel.fit.ISendPackage;

public abstract class FitCommandBase {

    public abstract void send();

    protected abstract byte[] getCommandBytes();

    /**
     * Copies `count` bytes starting at `startIndex`. The caller must keep that range inside
     * `datas`.
     */
    private byte[] getBytesSince(byte[] datas, int startIndex, int count) {
        byte[] retBytes = new byte[count];
        for (int i = startIndex; i < startIndex + count; i++) {
            retBytes[i - startIndex] = datas[i];
        }
        return retBytes;
    }

    protected void splitPackageSend(byte[] data, ISendPackage sender, int maxValue) {
        byte[] sendBytes;
        int maxLength = maxValue;
        // For example, 45 bytes with `maxValue` 20 gives 3 chunks of 20, 20 and 5. Empty data
        // gives no chunks, and a null sender means chunks are cut but nothing is sent.
        int packageCount = (int) Math.ceil((double) data.length / maxLength);

        for (int i = 0; i < packageCount; i++) {
            if (i == (packageCount - 1)) {
                sendBytes = getBytesSince(data, i * maxLength, data.length - i * maxLength);
                if (sender != null)
                    sender.send(sendBytes);
            } else {
                sendBytes = getBytesSince(data, i * maxLength, maxLength);
                if (sender != null)
                    sender.send(sendBytes);
            }
        }
    }
}
