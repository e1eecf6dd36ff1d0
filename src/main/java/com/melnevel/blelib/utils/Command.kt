/*
 * Builds the byte commands sent to the device in two formats. Fixed 20-byte frames start with
 * PktConstants.HEAD_CODE, carry a command-type byte and command bytes assembled from bit strings
 * by the private helpers, pad unused positions with 0xFF and end with a CRC8 over the first 19
 * bytes. FIT-encoded commands come from getEncoderByEventType, which writes a FileId, an Event
 * whose event type carries the command code and one Activity message per ID. Callers may add
 * messages before closing that encoder to get the bytes. convertFactoryId reads the factory ID
 * back from a response frame.
 */
package com.melnevel.blelib.utils

import android.util.Log
import com.garmin.fit.ActivityMesg
import com.garmin.fit.BikeProfileMesg
import com.garmin.fit.BufferEncoder
import com.garmin.fit.DateTime
import com.garmin.fit.DeviceSettingsMesg
import com.garmin.fit.Event
import com.garmin.fit.EventMesg
import com.garmin.fit.EventType
import com.garmin.fit.File
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.Gender
import com.garmin.fit.UserProfileMesg
import com.melnevel.blelib.bean.DeviceSettings

/**
 * All builders live in the companion object; the frame builders are lambdas, so each invocation
 * returns a newly allocated array.
 */
class Command {
    companion object{
        /**
         * @Description:  读厂家id
         */
        val readFactoryIdCommand: () -> ByteArray = {
            val mByte = ByteArray(20)
            val length = 19
            val tempCommand = ByteArray(length)
            mByte[0] = PktConstants.HEAD_CODE
            mByte[1] = getCommandType(0, 0, "100")
            mByte[2] = getParameterCommand(2, 0)
            mByte[3] = getFactoryInfoCmd(0, 0)
            for (i in 4..18) {
                // In this read request, byte 1 is the bit string 00100000 (no parameter, no
                // encryption, command 100), byte 2 is 00000010 (read, two bytes), byte 3 is
                // factory-info type 0 with length 0, and every payload byte is 0xFF.
                mByte[i] = 0xFF.toByte()
            }
            System.arraycopy(mByte, 0, tempCommand, 0, 19)
            mByte[19] = CRC8.calcCrc8(tempCommand)
            mByte
        }

         /**
          * Uses command bits 011 with PktConstants.ENTER_DFU_MODE as the single command byte; the
          * checksum is taken over bytes 0 to 18 copied into tempCommand, so byte 19 never feeds
          * into its own CRC.
          */
         val sendDfuCommand: () -> ByteArray = {
            /**
             * @Description:  发送 DFU -指令
             */
             val mByte = ByteArray(20)
             val length = 19
             val tempCommand = ByteArray(length)
             mByte[0] = PktConstants.HEAD_CODE
             mByte[1] = getCommandType(0, 0, "011")
             mByte[2] = PktConstants.ENTER_DFU_MODE
             for (i in 3..18) {
                 mByte[i] = 0xFF.toByte()
             }
             System.arraycopy(mByte, 0, tempCommand, 0, 19)
             mByte[19] = CRC8.calcCrc8(tempCommand)
             Log.i(TAG, "sendDfuCommand: " + StringUtils.bytesToHexString(mByte))
             mByte
        }

        /**
         * Same frame as sendDfuCommand except byte 2, which carries PktConstants.RESET.
         */
        val sendResetCommand: () -> ByteArray = {
            /**
             * @Description:  发送 Reset - 指令
             */
            val mByte = ByteArray(20)
            val length = 19
            val tempCommand = ByteArray(length)
            mByte[0] = PktConstants.HEAD_CODE
            mByte[1] = getCommandType(0, 0, "011")
            mByte[2] = PktConstants.RESET
            for (i in 3..18) {
                mByte[i] = 0xFF.toByte()
            }
            System.arraycopy(mByte, 0, tempCommand, 0, 19)
            mByte[19] = CRC8.calcCrc8(tempCommand)
            Log.i(TAG, "sendResetCommand: " + StringUtils.bytesToHexString(mByte))
            mByte
        }

        /**
         * Event type code 1 with no activity IDs, so the encoded file holds only the FileId and
         * Event messages.
         */
        fun sendReadActivityCommand(): ByteArray {
            /**
             * @Description:  读运动记录列表
             * @return ByteArray
             */
            return getEncoderByEventType(1).close()
        }

        /**
         * Event type code 2 with one activity ID, which becomes the timestamp and local timestamp
         * of a single Activity message.
         */
        fun sendReadActivityFitFile(id: Long): ByteArray {
            /**
             * @Description:  读活动信息，根据fid
             * @param: id :活动的fid
             * @return ByteArray
             */
            return getEncoderByEventType(2, id).close()
        }

        /**
         * Event type code 4; each ID in the vararg adds one Activity message, and a call with no
         * IDs encodes none.
         */
        fun sendDeleteActivityFitFile(vararg ids: Long): ByteArray {
            /**
             * @Description:   发送删除活动的命令
             * @param: ids: 活动的fid，可印一次传多个的需求，所以尝试用此方式处理
             * @return ByteArray
             * type = 4 为删除指令
             */
            return getEncoderByEventType(4, *ids).close()
        }

        fun sendReadDeviceInformation(): ByteArray {
            /**
             * @Description:   读取设备信息
             * @return ByteArray
             * type = 5 为读取设备信息
             */
            return getEncoderByEventType(5).close()
        }

        fun sendWriteDeviceInformation(settings: DeviceSettings): ByteArray {
            /**
             * @Description:  修改设备信息
             * @return ByteArray
             */
            val deviceSettingsMessage = DeviceSettingsMesg()
            deviceSettingsMessage.utcOffset = settings.timezone.toLong()
            val bikeProfileMessage = BikeProfileMesg()
            // Wheel size is divided by 1000 for both the auto and custom fields, so 2096 becomes
            // 2.096.
            bikeProfileMessage.setAutoWheelsize(settings.wheelSize.toFloat() / 1000)
            bikeProfileMessage.customWheelsize = (settings.wheelSize.toFloat() / 1000)
            bikeProfileMessage.bikeWeight = settings.bikeWeight.toFloat()
            val userProfileMessage = UserProfileMesg()
            // isGendar true maps to MALE and false to FEMALE.
            userProfileMessage.gender = (if (settings.isGendar) Gender.MALE else Gender.FEMALE)
            userProfileMessage.age = settings.age.toInt().toShort()
            // Height is divided by 100, so 175 becomes 1.75; weight and bike weight pass through
            // unscaled as floats.
            userProfileMessage.height = settings.height.toFloat() / 100
            userProfileMessage.weight = settings.weight.toFloat()
            val encoder = getEncoderByEventType(6)
            // These three messages follow the FileId and Event already written with type code 6.
            encoder.write(deviceSettingsMessage);
            encoder.write(bikeProfileMessage);
            encoder.write(userProfileMessage);
            return encoder.close()
        }

        fun modifyFactoryName(factoryName: String): ByteArray {
            val nameBytes = factoryName.toByteArray()
            val nameBytesLength = nameBytes.size
            // The limit of 15 matches the four-bit length field in byte 3 and the 15 payload
            // positions 4 to 18. Length counts UTF-8 bytes, so a non-ASCII character uses more
            // than one; a longer name yields an empty array.
            if (nameBytesLength > 15) {
                print("厂家名称格式错误")
                return ByteArray(0)
            }
            val mByte = ByteArray(20)
            val length = 19
            val tempCommand = ByteArray(length)
            mByte[0] = PktConstants.HEAD_CODE
            mByte[1] = getCommandType(0, 0, "100")
            // Byte 2 is 10000010 (set, two bytes) and byte 3 holds type 1 in its upper four bits
            // and the name length in its lower four.
            mByte[2] = getParameterCommand(2, 1)
            mByte[3] = getFactoryInfoCmd(nameBytesLength, 1)
            System.arraycopy(nameBytes, 0, mByte, 4, nameBytesLength)
            // Padding starts right after the name; a 15-byte name fills positions 4 to 18 and the
            // range 19..18 is empty.
            for (i in nameBytesLength + 4..18) {
                mByte[i] = 0xFF.toByte()
            }
            System.arraycopy(mByte, 0, tempCommand, 0, 19)
            mByte[19] = CRC8.calcCrc8(tempCommand)
            Log.i(
                TAG,
                "modifyFactoryName: " + factoryName + StringUtils.bytesToHexString(mByte)
            )
            return mByte
        }

        fun modifyFactoryId(etFactoryId: String): ByteArray {
            // toInt throws NumberFormatException for text that is not a decimal integer.
            val toByte4 = StringUtils.intToByte4(etFactoryId.toInt())
            Log.i(TAG, "modifyFactoryId: factoryId = " + StringUtils.bytesToHexString(toByte4))
            val mByte = ByteArray(20)
            val length = 19
            val tempCommand = ByteArray(length)
            mByte[0] = PktConstants.HEAD_CODE
            mByte[1] = getCommandType(0, 0, "100")
            mByte[2] = getParameterCommand(2, 1)
            mByte[3] = getFactoryInfoCmd(1, 0)
            // Only the first of the four bytes from intToByte4 is copied, into position 4, and
            // byte 3 declares type 0 with length 1.
            System.arraycopy(toByte4, 0, mByte, 4, 1)
            for (i in 5..18) {
                mByte[i] = 0xFF.toByte()
            }
            System.arraycopy(mByte, 0, tempCommand, 0, 19)
            mByte[19] = CRC8.calcCrc8(tempCommand)
            Log.i(TAG, "modifyFactoryId: " + StringUtils.bytesToHexString(mByte))
            return mByte
        }

        fun convertFactoryId(data: ByteArray): String {
            val tempByteToBit = StringUtils.byteToBit(data[1])
            Log.i(TAG, "refreshFactoryId: bit = $tempByteToBit")
            val bit1 = StringUtils.byteToBit(data[3])
            Log.i(TAG, "refreshFactoryId: bit1 = $bit1")
            // The lower four bit characters of byte 3 form the length field; dataLength is only
            // logged and does not limit what is returned.
            val dataLengthBit = bit1.substring(4, 8)
            val dataLength = StringUtils.binaryToDecimal(dataLengthBit)
            Log.i(TAG, "refreshFactoryId: dataLength = $dataLength")
            // Returns byte 4 as a signed decimal, so 0xC8 yields "-56"; data needs at least five
            // bytes or the indexing throws.
            val dataContentByte = data[4].toString()
            Log.i(TAG, "refreshFactoryId: factoryId = " + dataContentByte)
            return dataContentByte
        }

         /**
          * Returns the encoder still open so callers can write more messages; its close produces
          * the bytes. The event timestamp is fixed at DateTime(0), and each ID is used as both the
          * Activity timestamp and its local timestamp.
          */
         private fun getEncoderByEventType(type: Short,  vararg id: Long ): BufferEncoder {
            val f_id = FileIdMesg()
            f_id.type = File.ACTIVITY_SUMMARY

            val s_event = EventMesg()
            s_event.timestamp = (DateTime(0))
            s_event.event = Event.getByValue(32)
            // The caller's type code selects the command through the event type; this class passes
            // 1, 2, 4, 5 and 6.
            s_event.eventType = (EventType.getByValue(type))
            val s_activities = id.map {
                val activityMessage = ActivityMesg()
                activityMessage.timestamp = (DateTime(it))
                activityMessage.localTimestamp = it

                activityMessage
            };
            val encode = BufferEncoder(Fit.ProtocolVersion.V1_0);
            encode.write(f_id);
            encode.write(s_event);
            for (activityMessage in s_activities) {
                encode.write(activityMessage);
            }
            return encode
        }

         /**
          * Packs two flags and the three-digit command into an eight-character bit string ending
          * in 000, e.g. (0, 0, "011") gives 00011000.
          */
         private fun getCommandType(
            withParameter: Int,
            encryption: Int,
            three_digital_command: String
        ): Byte {
            /**
             * @Description:  ==================== 获取命令头 =========================
             * @param: withParameter
             * @param: encryption
             * @param: three_digital_command
             */
            val result = StringBuffer()
                .append(withParameter).append(encryption).append(three_digital_command).append("000").toString()
            return StringUtils.bitToByte(result)
        }

         private fun getParameterCommand(byte_count: Int, modifyItem: Int): Byte {
            /**
             * @Description:  ==================== 参数指令 =========================
             * @param: byte_count 1 或 2，写入低7位
             * @param: modifyItem 0 读取 1 设置
             */
            val stringBuffer = StringBuffer();
            // The top bit is 1 for set and 0 for read, and the other seven encode the byte count,
            // so (2, 1) gives 10000010. Values other than those checked append nothing and leave a
            // string shorter than eight characters.
            if (modifyItem == 1) {
                stringBuffer.append("1")
            } else if (modifyItem == 0) {
                stringBuffer.append("0")
            }
            if (byte_count == 1) {
                stringBuffer.append("0000001")
            } else if (byte_count == 2) {
                stringBuffer.append("0000010")
            }
            return StringUtils.bitToByte(stringBuffer.toString())
        }

         private fun getFactoryInfoCmd(dataLength: Int, dataType: Int): Byte {
            /**
             * @Description:  ==================== 厂家信息 ========================
             * @param: dataLength 数据内容长度。不是具体内容
             * @param: dataType
             */
            val dataLengthStr = StringUtils.toBinaryString(dataLength, 4)
            val dataTypeStr = StringUtils.toBinaryString(dataType, 4)
            // Type goes in the upper four bit characters and length in the lower four, each
            // produced by toBinaryString with width 4.
            return StringUtils.bitToByte(StringBuffer().append(dataTypeStr).append(dataLengthStr).toString())
        }

         /**
          * Used as the log tag; only this class can reassign it.
          */
         var TAG = "command class"
             private set


    }
}
