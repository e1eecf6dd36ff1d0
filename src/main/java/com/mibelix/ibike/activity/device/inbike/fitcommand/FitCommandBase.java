/*
 * Builds nothing itself but gives FIT command classes a shared way to push an encoded byte array
 * to a device in fixed-size chunks. Subclasses produce the bytes in getCommandBytes and start the
 * transfer in send, which hands the bytes and an ISendPackage to splitPackageSend. Each chunk is
 * logged as hex before it is sent.
 */
package com.mibelix.ibike.activity.device.inbike.fitcommand;

import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.Ylog;
import com.melnevel.fit.ISendPackage;

public abstract class FitCommandBase {
    /**
     * 从指定的位置取多少个字节
     * @param src 被取字节的数组
     * @param pos 开始位置
     * @param count 要取多少个字节
     * @return 字节串
     */
    private byte[] getBytesSince(byte[] src, int pos, int count){
        // Copies src[pos] through src[pos+count-1]; the caller must keep pos+count within src or
        // an index exception is thrown.
        byte[] buff = new byte[count];
        for (int i = pos; i < pos + count; i++) {
            buff[i-pos] = src[i];
        }
        return buff;
    }
    protected void splitPackageSend(byte[] buff, ISendPackage sender, int packageSize){
        // Rounds up so a short tail still gets its own chunk: 45 bytes at size 20 gives ceil(2.25)
        // = 3 chunks of 20, 20 and 5. An empty buffer gives zero chunks and nothing is sent.
        int packageCount = (int) Math.ceil(1.0 * buff.length / packageSize);
        for (int i = 0; i < packageCount; i++) {
            byte[] oneData;
            // Only the last chunk takes the remaining length instead of a full packageSize, so it
            // may be shorter.
            if (i==packageCount-1){
                oneData = getBytesSince(buff, i * packageSize, buff.length - i * packageSize);
                if (sender != null)      {
                    Ylog.e("发送命令", GibikeUtils.bytesToHexString(oneData));
                    sender.send(oneData);
                }
            }else {
                oneData = getBytesSince(buff, i * packageSize, packageSize);
                if (sender != null)     {
                    Ylog.e("发送命令", GibikeUtils.bytesToHexString(oneData));
                    sender.send(oneData);
                }
            }
        }
    }
    public abstract void send();
    protected abstract byte[] getCommandBytes();
}
