/*
 * Defines protobuf-lite message classes and enums that encode and decode sensor records.
 * sensor_data_message describes one sensor by type, radio, status, key, name, signal, power, wheel
 * size and crank length. sensor_message wraps a service type, an operation code and a repeated
 * list of those records. Each message keeps a bit mask of which fields were set, and writeTo,
 * getSerializedSize and the stream parser in dynamicMethod all test that mask, so only set fields
 * reach the wire. Callers change values only through the nested Builder classes, whose setters
 * call copyOnWrite before writing, and decode with the static parseFrom overloads, which end in
 * dynamicMethod's MERGE_FROM_STREAM case. The four enums here map wire numbers to constants and
 * return null for numbers they lack, which the parsers use to keep such values as unknown fields.
 */
package com.melnevel.blelib.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message and enum types; the private constructor prevents instances.
 */
public final class Sensor {
    private Sensor() {
    }

    /**
     * The body is empty because no extensions are declared here, so passing any registry has no
     * effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both sensor_data_message and its Builder, so code can accept
     * either and read fields without building. Each getter pairs with a has method, and while the
     * has method is false the getter returns the field's initial value.
     */
    public interface sensor_data_messageOrBuilder extends MessageLiteOrBuilder {
        int getCrankLength();

        String getSensorBleName();

        ByteString getSensorBleNameBytes();

        String getSensorKey();

        ByteString getSensorKeyBytes();

        int getSensorPwr();

        SENSOR_RADIO_TYPE getSensorRadioType();

        int getSensorRssi();

        SENSOR_STATUS_TYPE getSensorStatusType();

        SENSOR_TYPE getSensorType();

        int getWheelSize();

        boolean hasCrankLength();

        boolean hasSensorBleName();

        boolean hasSensorKey();

        boolean hasSensorPwr();

        boolean hasSensorRadioType();

        boolean hasSensorRssi();

        boolean hasSensorStatusType();

        boolean hasSensorType();

        boolean hasWheelSize();
    }

    /**
     * Sensor kinds carried in field 1 of sensor_data_message. Each constant's number is what gets
     * written to the wire, so changing a number changes the encoded bytes and how earlier bytes
     * decode, while reordering the constants alone does not.
     */
    public enum SENSOR_TYPE implements Internal.EnumLite {
        enum_SENSOR_TYPE_INVALID(0),
        enum_SENSOR_TYPE_HRM(1),
        enum_SENSOR_TYPE_CBSC(2),
        enum_SENSOR_TYPE_PEDAL_BPWR(3),
        enum_SENSOR_TYPE_OTHER_BPWR(4),
        enum_SENSOR_TYPE_CAD(5),
        enum_SENSOR_TYPE_SPD(6),
        enum_SENSOR_TYPE_SHFT(7),
        enum_SENSOR_TYPE_DI2(8),
        enum_SENSOR_TYPE_FEC(9),
        enum_SENSOR_TYPE_EBIKE(10),
        enum_SENSOR_TYPE_RD(11);

        /**
         * The *_VALUE constants repeat each constant's number as a compile-time int, so the
         * numbers can serve as switch case labels, which a getNumber() call cannot.
         */
        public static final int enum_SENSOR_TYPE_CAD_VALUE = 5;
        public static final int enum_SENSOR_TYPE_CBSC_VALUE = 2;
        public static final int enum_SENSOR_TYPE_DI2_VALUE = 8;
        public static final int enum_SENSOR_TYPE_EBIKE_VALUE = 10;
        public static final int enum_SENSOR_TYPE_FEC_VALUE = 9;
        public static final int enum_SENSOR_TYPE_HRM_VALUE = 1;
        public static final int enum_SENSOR_TYPE_INVALID_VALUE = 0;
        public static final int enum_SENSOR_TYPE_OTHER_BPWR_VALUE = 4;
        public static final int enum_SENSOR_TYPE_PEDAL_BPWR_VALUE = 3;
        public static final int enum_SENSOR_TYPE_RD_VALUE = 11;
        public static final int enum_SENSOR_TYPE_SHFT_VALUE = 7;
        public static final int enum_SENSOR_TYPE_SPD_VALUE = 6;
        /**
         * Adapter the protobuf runtime uses to look up constants by number; it forwards to
         * forNumber, so it also yields null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<SENSOR_TYPE> internalValueMap = new Internal.EnumLiteMap<SENSOR_TYPE>() {
            public SENSOR_TYPE findValueByNumber(int i) {
                return SENSOR_TYPE.forNumber(i);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        /**
         * Deprecated alias of forNumber with the same null result for unknown numbers; it is an
         * int overload, separate from the built-in Enum.valueOf(String).
         */
        @Deprecated
        public static SENSOR_TYPE valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Maps a wire number to its constant, e.g. 6 gives enum_SENSOR_TYPE_SPD. Any number
         * outside 0..11, negatives included, yields null rather than throwing, so every caller
         * must handle null.
         */
        public static SENSOR_TYPE forNumber(int i) {
            switch (i) {
                case 0:
                    return enum_SENSOR_TYPE_INVALID;
                case 1:
                    return enum_SENSOR_TYPE_HRM;
                case 2:
                    return enum_SENSOR_TYPE_CBSC;
                case 3:
                    return enum_SENSOR_TYPE_PEDAL_BPWR;
                case 4:
                    return enum_SENSOR_TYPE_OTHER_BPWR;
                case 5:
                    return enum_SENSOR_TYPE_CAD;
                case 6:
                    return enum_SENSOR_TYPE_SPD;
                case 7:
                    return enum_SENSOR_TYPE_SHFT;
                case 8:
                    return enum_SENSOR_TYPE_DI2;
                case 9:
                    return enum_SENSOR_TYPE_FEC;
                case 10:
                    return enum_SENSOR_TYPE_EBIKE;
                case 11:
                    return enum_SENSOR_TYPE_RD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SENSOR_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        SENSOR_TYPE(int i) {
            this.value = i;
        }
    }

    /**
     * Status of a sensor record, carried in field 3 of sensor_data_message; only the numbers 0, 1
     * and 2 are defined.
     */
    public enum SENSOR_STATUS_TYPE implements Internal.EnumLite {
        enum_SENSOR_STATUS_TYPE_SAVED(0),
        enum_SENSOR_STATUS_TYPE_CONNECTED(1),
        enum_SENSOR_STATUS_TYPE_NO_SAVED(2);

        public static final int enum_SENSOR_STATUS_TYPE_CONNECTED_VALUE = 1;
        public static final int enum_SENSOR_STATUS_TYPE_NO_SAVED_VALUE = 2;
        public static final int enum_SENSOR_STATUS_TYPE_SAVED_VALUE = 0;
        private static final Internal.EnumLiteMap<SENSOR_STATUS_TYPE> internalValueMap = new Internal.EnumLiteMap<SENSOR_STATUS_TYPE>() {
            public SENSOR_STATUS_TYPE findValueByNumber(int i) {
                return SENSOR_STATUS_TYPE.forNumber(i);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SENSOR_STATUS_TYPE valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Chained tests instead of a switch: 0 and 1 return early, and the i != 2 test sends every
         * other number, e.g. 3 or -1, to null before 2 is matched.
         */
        public static SENSOR_STATUS_TYPE forNumber(int i) {
            if (i == 0) {
                return enum_SENSOR_STATUS_TYPE_SAVED;
            }
            if (i == 1) {
                return enum_SENSOR_STATUS_TYPE_CONNECTED;
            }
            if (i != 2) {
                return null;
            }
            return enum_SENSOR_STATUS_TYPE_NO_SAVED;
        }

        public static Internal.EnumLiteMap<SENSOR_STATUS_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        SENSOR_STATUS_TYPE(int i) {
            this.value = i;
        }
    }

    /**
     * One sensor record with nine optional fields, each tied to one bit of bitField0_. Its setters
     * are private, so outside code changes values only through Builder. DEFAULT_INSTANCE is frozen
     * at class load and serves as the empty message and as the template for builders and the
     * parser.
     */
    public static final class sensor_data_message extends GeneratedMessageLite<sensor_data_message, sensor_data_message.Builder> implements sensor_data_messageOrBuilder {
        /**
         * Field numbers used in the wire tags; a tag is the field number shifted left three bits
         * OR'd with the wire type, e.g. field 9 as a varint gives 72.
         */
        public static final int CRANK_LENGTH_FIELD_NUMBER = 9;
        /**
         * Shared empty message: no presence bit is set and every field holds its initial value.
         */
        private static final sensor_data_message DEFAULT_INSTANCE = new sensor_data_message();
        /**
         * Created lazily in GET_PARSER; volatile so the double-checked locking there hands other
         * threads a fully constructed parser.
         */
        private static volatile Parser<sensor_data_message> PARSER = null;
        public static final int SENSOR_BLE_NAME_FIELD_NUMBER = 5;
        public static final int SENSOR_KEY_FIELD_NUMBER = 4;
        public static final int SENSOR_PWR_FIELD_NUMBER = 7;
        public static final int SENSOR_RADIO_TYPE_FIELD_NUMBER = 2;
        public static final int SENSOR_RSSI_FIELD_NUMBER = 6;
        public static final int SENSOR_STATUS_TYPE_FIELD_NUMBER = 3;
        public static final int SENSOR_TYPE_FIELD_NUMBER = 1;
        public static final int WHEEL_SIZE_FIELD_NUMBER = 8;
        /**
         * Presence mask: 1 sensorType, 2 sensorRadioType, 4 sensorStatusType, 8 sensorKey, 16
         * sensorBleName, 32 sensorRssi, 64 sensorPwr, 128 wheelSize, 256 crankLength. A set bit
         * means the field is serialised even when its value equals the initial one.
         */
        private int bitField0_;
        private int crankLength_;
        private int sensorPwr_;
        /**
         * Radio type starts at 2, the ANT number, not 0; clearSensorRadioType restores 2 as well,
         * so an unset radio type reads as ANT.
         */
        private int sensorRadioType_ = 2;
        private int sensorRssi_;
        private int sensorStatusType_;
        private int sensorType_;
        private int wheelSize_;
        /**
         * Strings start as "" rather than null, so the string getters never return null.
         */
        private String sensorKey_ = "";
        private String sensorBleName_ = "";

        public static sensor_data_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<sensor_data_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private sensor_data_message() {
        }

        /**
         * Tests presence, not value: after setSensorType(enum_SENSOR_TYPE_INVALID) this is true
         * even though the stored number equals the initial 0.
         */
        public final boolean hasSensorType() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Converts the stored number back to a constant; a number with no constant reads as
         * INVALID, so callers never receive null here.
         */
        public final SENSOR_TYPE getSensorType() {
            SENSOR_TYPE result = SENSOR_TYPE.forNumber(this.sensorType_);
            return result == null ? SENSOR_TYPE.enum_SENSOR_TYPE_INVALID : result;
        }

        private void setSensorType(SENSOR_TYPE type) {
            // getClass() on a null argument throws NullPointerException before the mask or value
            // change, so a failed call leaves the message as it was.
            type.getClass();
            this.bitField0_ |= 1;
            this.sensorType_ = type.getNumber();
        }

        private void clearSensorType() {
            // -2 is every bit set except the lowest (...11111110), so the AND clears only the
            // sensorType presence bit and keeps the other eight.
            this.bitField0_ &= -2;
            this.sensorType_ = 0;
        }

        public final boolean hasSensorRadioType() {
            // Mask bit 2 belongs to radio type; it is unrelated to the field's initial value,
            // which also happens to be 2.
            return (this.bitField0_ & 2) == 2;
        }

        public final SENSOR_RADIO_TYPE getSensorRadioType() {
            SENSOR_RADIO_TYPE result = SENSOR_RADIO_TYPE.forNumber(this.sensorRadioType_);
            // Numbers with no constant read as ANT, the same answer an unset field gives.
            return result == null ? SENSOR_RADIO_TYPE.enum_SENSOR_RADIO_TYPE_ANT : result;
        }

        private void setSensorRadioType(SENSOR_RADIO_TYPE type) {
            type.getClass();
            this.bitField0_ |= 2;
            this.sensorRadioType_ = type.getNumber();
        }

        private void clearSensorRadioType() {
            this.bitField0_ &= -3;
            // Resets to 2, not 0, so a cleared radio type matches a fresh instance in both value
            // and mask; -3 clears only mask bit 2.
            this.sensorRadioType_ = 2;
        }

        public final boolean hasSensorStatusType() {
            return (this.bitField0_ & 4) == 4;
        }

        public final SENSOR_STATUS_TYPE getSensorStatusType() {
            SENSOR_STATUS_TYPE result = SENSOR_STATUS_TYPE.forNumber(this.sensorStatusType_);
            // SAVED is number 0, so both a fresh and a cleared record read as SAVED.
            return result == null ? SENSOR_STATUS_TYPE.enum_SENSOR_STATUS_TYPE_SAVED : result;
        }

        private void setSensorStatusType(SENSOR_STATUS_TYPE type) {
            type.getClass();
            this.bitField0_ |= 4;
            // Sets mask bit 4 together with the number so writeTo will emit field 3.
            this.sensorStatusType_ = type.getNumber();
        }

        private void clearSensorStatusType() {
            this.bitField0_ &= -5;
            this.sensorStatusType_ = 0;
        }

        public final boolean hasSensorKey() {
            return (this.bitField0_ & 8) == 8;
        }

        public final String getSensorKey() {
            // Returns the stored String as is; an unset key reads as "".
            return this.sensorKey_;
        }

        public final ByteString getSensorKeyBytes() {
            // Encodes to UTF-8 on every call instead of caching, e.g. "ab" gives a two-byte
            // ByteString.
            return ByteString.copyFromUtf8(this.sensorKey_);
        }

        private void setSensorKey(String value) {
            value.getClass();
            // The getClass() null check runs first, so a null key leaves bit 8 clear and the old
            // key in place.
            this.bitField0_ |= 8;
            this.sensorKey_ = value;
        }

        private void clearSensorKey() {
            this.bitField0_ &= -9;
            // Takes the empty string from the default instance, so clearing yields "" rather than
            // null.
            this.sensorKey_ = getDefaultInstance().getSensorKey();
        }

        /**
         * Byte form of setSensorKey: decodes the bytes as UTF-8 into the stored String; a null
         * argument throws NullPointerException with the mask and key unchanged.
         */
        private void setSensorKeyBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 8;
                this.sensorKey_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final boolean hasSensorBleName() {
            // Mask bit 16 belongs to the BLE name, field 5 on the wire.
            return (this.bitField0_ & 16) == 16;
        }

        public final String getSensorBleName() {
            return this.sensorBleName_;
        }

        public final ByteString getSensorBleNameBytes() {
            return ByteString.copyFromUtf8(this.sensorBleName_);
        }

        private void setSensorBleName(String value) {
            value.getClass();
            this.bitField0_ |= 16;
            this.sensorBleName_ = value;
        }

        private void clearSensorBleName() {
            this.bitField0_ &= -17;
            // Clearing drops bit 16 and restores "" from the default instance, so writeTo stops
            // emitting field 5.
            this.sensorBleName_ = getDefaultInstance().getSensorBleName();
        }

        /**
         * Same rules as setSensorKeyBytes, applied to the BLE name and mask bit 16.
         */
        private void setSensorBleNameBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 16;
                this.sensorBleName_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final boolean hasSensorRssi() {
            return (this.bitField0_ & 32) == 32;
        }

        /**
         * RSSI is stored as a signed int and written as int32, so negative readings are allowed;
         * their encoded cost is traced in getSerializedSize.
         */
        public final int getSensorRssi() {
            return this.sensorRssi_;
        }

        private void setSensorRssi(int i) {
            // Any int is accepted; there is no range check on the signal value.
            this.bitField0_ |= 32;
            this.sensorRssi_ = i;
        }

        private void clearSensorRssi() {
            this.bitField0_ &= -33;
            this.sensorRssi_ = 0;
        }

        public final boolean hasSensorPwr() {
            return (this.bitField0_ & 64) == 64;
        }

        public final int getSensorPwr() {
            return this.sensorPwr_;
        }

        /**
         * Stored as given and written as uint32, so a negative int is sent as its unsigned 32-bit
         * pattern and reads back as the same negative int.
         */
        private void setSensorPwr(int i) {
            this.bitField0_ |= 64;
            this.sensorPwr_ = i;
        }

        private void clearSensorPwr() {
            this.bitField0_ &= -65;
            this.sensorPwr_ = 0;
        }

        /**
         * Mask bit 128 belongs to wheel size, field 8.
         */
        public final boolean hasWheelSize() {
            return (this.bitField0_ & 128) == 128;
        }

        public final int getWheelSize() {
            return this.wheelSize_;
        }

        /**
         * No unit or range check; the int is stored and later written as uint32.
         */
        private void setWheelSize(int i) {
            this.bitField0_ |= 128;
            this.wheelSize_ = i;
        }

        private void clearWheelSize() {
            this.bitField0_ &= -129;
            this.wheelSize_ = 0;
        }

        /**
         * Mask bit 256 belongs to crank length, field 9, the highest bit this message uses.
         */
        public final boolean hasCrankLength() {
            return (this.bitField0_ & 256) == 256;
        }

        public final int getCrankLength() {
            return this.crankLength_;
        }

        private void setCrankLength(int i) {
            // Sets bit 256 so writeTo emits field 9 with tag 72.
            this.bitField0_ |= 256;
            this.crankLength_ = i;
        }

        private void clearCrankLength() {
            this.bitField0_ &= -257;
            this.crankLength_ = 0;
        }

        /**
         * Writes set fields in ascending field-number order, each as tag plus value, then the
         * unknown fields kept from parsing, so data this class does not recognise survives a
         * parse-and-write round trip. Whether a field is written depends solely on its mask bit.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) {
            try {
                if ((this.bitField0_ & 1) == 1) {
                    // Enums are written as their numbers; e.g. sensorType 1 gives tag byte 8
                    // (1<<3|0) followed by byte 1.
                    codedOutputStream.writeEnum(1, this.sensorType_);
                }
                if ((this.bitField0_ & 2) == 2) {
                    codedOutputStream.writeEnum(2, this.sensorRadioType_);
                }
                if ((this.bitField0_ & 4) == 4) {
                    codedOutputStream.writeEnum(3, this.sensorStatusType_);
                }
                if ((this.bitField0_ & 8) == 8) {
                    // Length-delimited: tag 34 (4<<3|2), a varint byte count, then the UTF-8 bytes
                    // of the key.
                    codedOutputStream.writeString(4, getSensorKey());
                }
                if ((this.bitField0_ & 16) == 16) {
                    codedOutputStream.writeString(5, getSensorBleName());
                }
                if ((this.bitField0_ & 32) == 32) {
                    // int32 sign-extends negative numbers, so a negative RSSI takes ten value
                    // bytes.
                    codedOutputStream.writeInt32(6, this.sensorRssi_);
                }
                if ((this.bitField0_ & 64) == 64) {
                    codedOutputStream.writeUInt32(7, this.sensorPwr_);
                }
                if ((this.bitField0_ & 128) == 128) {
                    codedOutputStream.writeUInt32(8, this.wheelSize_);
                }
                if ((this.bitField0_ & 256) == 256) {
                    codedOutputStream.writeUInt32(9, this.crankLength_);
                }
                this.unknownFields.writeTo(codedOutputStream);
            } catch (Throwable e) {
                rethrow(e);
            }
        }

        public final int getSerializedSize() {
            // -1 in the inherited memoizedSerializedSize means the size has not been computed yet;
            // any other value is returned without rescanning the fields.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: sensorType 1 plus key "abc" costs 2 bytes here (one tag byte, one value
                // byte) and 5 for the key (tag, length 3, three bytes), 7 in all before unknown
                // fields.
                size = 0 + CodedOutputStream.computeEnumSize(1, this.sensorType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.sensorRadioType_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.sensorStatusType_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, getSensorKey());
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, getSensorBleName());
            }
            if ((this.bitField0_ & 32) == 32) {
                // RSSI -60 costs 11 bytes: one tag byte plus ten value bytes, since int32
                // sign-extends negatives to 64 bits before varint encoding.
                size += CodedOutputStream.computeInt32Size(6, this.sensorRssi_);
            }
            if ((this.bitField0_ & 64) == 64) {
                // uint32 takes one to five value bytes, e.g. power 300 needs two value bytes plus
                // one tag byte, three in all.
                size += CodedOutputStream.computeUInt32Size(7, this.sensorPwr_);
            }
            if ((this.bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeUInt32Size(8, this.wheelSize_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size += CodedOutputStream.computeUInt32Size(9, this.crankLength_);
            }
            // Unknown fields kept from parsing are counted too, so the total matches exactly what
            // writeTo emits.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            // Caching the total lets length-delimited writes and enclosing messages ask for the
            // size repeatedly at no cost.
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Decodes one complete message through the inherited parseFrom, which uses
         * DEFAULT_INSTANCE's parser and ends in dynamicMethod's MERGE_FROM_STREAM case; decoding
         * failures such as InvalidProtocolBufferException pass out unchanged through rethrow.
         */
        public static sensor_data_message parseFrom(ByteString byteString) {
            try {
                return parseFrom(DEFAULT_INSTANCE, byteString);
            } catch (Throwable e) {
                rethrow(e);
                // rethrow always throws, so this line is never reached; it only satisfies Java's
                // rule that a non-void method end in a return or throw.
                return null;
            }
        }

        /**
         * Same as the single-argument form, with the registry handed to the parser; this message
         * defines no extensions, so the registry changes nothing here.
         */
        public static sensor_data_message parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Byte-array entry point with the same error path as the ByteString version: any failure
         * escapes through rethrow.
         */
        public static sensor_data_message parseFrom(byte[] data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_data_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Reads the stream to its end as one message; for several messages on one stream use
         * parseDelimitedFrom.
         */
        public static sensor_data_message parseFrom(InputStream inputStream) {
            try {
                return parseFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_data_message parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so successive
         * messages can be read one after another from one stream.
         */
        public static sensor_data_message parseDelimitedFrom(InputStream inputStream) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_data_message parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Parses from a caller-owned CodedInputStream, reading until end of input or an end-group
         * tag as described in MERGE_FROM_STREAM.
         */
        public static sensor_data_message parseFrom(CodedInputStream codedInputStream) {
            try {
                return parseFrom(DEFAULT_INSTANCE, codedInputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_data_message parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * The builder starts on DEFAULT_INSTANCE itself; its first setter call copies before
         * writing, so the shared default stays untouched.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merging prototype into a fresh builder copies every field whose bit is set in prototype,
         * so the builder starts equal to it.
         */
        public static Builder newBuilder(sensor_data_message prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Single dispatch point the protobuf-lite base class calls to create instances, check
         * initialization, freeze, merge, parse and fetch the parser; obj and obj2 carry the
         * arguments for the chosen case.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new sensor_data_message();
                case IS_INITIALIZED:
                    // There are no required fields, so the check always passes; any non-null
                    // return means initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze: every field is a primitive or a String.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Merge or comparison pass driven by the visitor: each visit call receives
                    // both presence flags and values and returns the value to keep in this.
                    Visitor visitor = (Visitor) obj;
                    sensor_data_message other = (sensor_data_message) obj2;
                    this.sensorType_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.sensorType_, (other.bitField0_ & 1) == 1, other.sensorType_);
                    this.sensorRadioType_ = visitor.visitInt((this.bitField0_ & 2) == 2, this.sensorRadioType_, (other.bitField0_ & 2) == 2, other.sensorRadioType_);
                    this.sensorStatusType_ = visitor.visitInt((this.bitField0_ & 4) == 4, this.sensorStatusType_, (other.bitField0_ & 4) == 4, other.sensorStatusType_);
                    this.sensorKey_ = visitor.visitString((this.bitField0_ & 8) == 8, this.sensorKey_, (other.bitField0_ & 8) == 8, other.sensorKey_);
                    this.sensorBleName_ = visitor.visitString((this.bitField0_ & 16) == 16, this.sensorBleName_, (other.bitField0_ & 16) == 16, other.sensorBleName_);
                    this.sensorRssi_ = visitor.visitInt((this.bitField0_ & 32) == 32, this.sensorRssi_, (other.bitField0_ & 32) == 32, other.sensorRssi_);
                    this.sensorPwr_ = visitor.visitInt((this.bitField0_ & 64) == 64, this.sensorPwr_, (other.bitField0_ & 64) == 64, other.sensorPwr_);
                    this.wheelSize_ = visitor.visitInt((this.bitField0_ & 128) == 128, this.wheelSize_, (other.bitField0_ & 128) == 128, other.wheelSize_);
                    this.crankLength_ = visitor.visitInt((this.bitField0_ & 256) == 256, this.crankLength_, (other.bitField0_ & 256) == 256, other.crankLength_);
                    // Only a merge adopts other's presence bits; other visitors leave this mask as
                    // it was.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    // Loops until readTag returns 0 at end of input or parseUnknownField reports
                    // an end-group tag; fields may come in any order and a repeated field
                    // overwrites the earlier value.
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Tag 8 is field 1 with wire type 0 (1<<3|0 = 8).
                                int readEnum = codedInputStream.readEnum();
                                // Unknown enum numbers are kept as unknown varint fields
                                if (SENSOR_TYPE.forNumber(readEnum) == null) {
                                    super.mergeVarintField(1, readEnum);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.sensorType_ = readEnum;
                                }
                            } else if (readTag == 16) {
                                // Tag 16 is field 2 as a varint; numbers with no radio constant
                                // keep bit 2 clear, so the field still reads as ANT.
                                int readEnum2 = codedInputStream.readEnum();
                                if (SENSOR_RADIO_TYPE.forNumber(readEnum2) == null) {
                                    super.mergeVarintField(2, readEnum2);
                                } else {
                                    this.bitField0_ |= 2;
                                    this.sensorRadioType_ = readEnum2;
                                }
                            } else if (readTag == 24) {
                                // Tag 24 is field 3 as a varint (3<<3 = 24).
                                int readEnum3 = codedInputStream.readEnum();
                                if (SENSOR_STATUS_TYPE.forNumber(readEnum3) == null) {
                                    super.mergeVarintField(3, readEnum3);
                                } else {
                                    this.bitField0_ |= 4;
                                    this.sensorStatusType_ = readEnum3;
                                }
                            } else if (readTag == 34) {
                                // Tag 34 is field 4, length-delimited (4<<3|2 = 34); readString
                                // decodes the bytes as UTF-8.
                                String key = codedInputStream.readString();
                                this.bitField0_ |= 8;
                                this.sensorKey_ = key;
                            } else if (readTag == 42) {
                                // Tag 42 is field 5, length-delimited (5<<3|2 = 42).
                                String bleName = codedInputStream.readString();
                                this.bitField0_ |= 16;
                                this.sensorBleName_ = bleName;
                            } else if (readTag == 48) {
                                this.bitField0_ |= 32;
                                // Tag 48 is field 6 as a varint (6<<3 = 48); readInt32 restores
                                // negative values written sign-extended.
                                this.sensorRssi_ = codedInputStream.readInt32();
                            } else if (readTag == 56) {
                                this.bitField0_ |= 64;
                                // Tag 56 is field 7 as a varint, read as uint32 into an int.
                                this.sensorPwr_ = codedInputStream.readUInt32();
                            } else if (readTag == 64) {
                                this.bitField0_ |= 128;
                                // Tag 64 is field 8 as a varint (8<<3 = 64).
                                this.wheelSize_ = codedInputStream.readUInt32();
                            } else if (readTag == 72) {
                                this.bitField0_ |= 256;
                                // Tag 72 is field 9 as a varint (9<<3 = 72).
                                this.crankLength_ = codedInputStream.readUInt32();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                // Any other tag, including a known field number with an unexpected
                                // wire type such as tag 10, is kept as an unknown field; a false
                                // return marks an end-group tag, which ends this message.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, and wrapping
                            // it in RuntimeException lets it leave dynamicMethod, which declares
                            // no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures become InvalidProtocolBufferException with the
                            // same message, so callers see one exception type for bad input.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            // Runtime exceptions and errors propagate unchanged.
                            throw th;
                        }
                    }
                    // Parsing works by mutating this; the case then reaches the return after the
                    // switch.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the first read avoids taking the lock once the
                    // parser exists, and the second read inside the lock stops two threads from
                    // both creating one.
                    if (PARSER == null) {
                        synchronized (sensor_data_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any operation not handled above is rejected.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // At call sites T is inferred as RuntimeException, so no handler is demanded there,
            // while the erased cast still throws the original exception object unchanged.
            throw (T) thrown;
        }

        static {
            // Runs once at class load, after DEFAULT_INSTANCE is created, freezing it before any
            // builder or parser can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Mutable front for one sensor_data_message held in the inherited instance field; every
         * setter and clear calls copyOnWrite first, so messages already returned by build() are
         * not changed by later edits.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<sensor_data_message, Builder> implements sensor_data_messageOrBuilder {
            private Builder() {
                super(sensor_data_message.DEFAULT_INSTANCE);
            }

            public final boolean hasSensorType() {
                // Reads go straight to the current instance and never copy.
                return ((sensor_data_message) this.instance).hasSensorType();
            }

            public final SENSOR_TYPE getSensorType() {
                return ((sensor_data_message) this.instance).getSensorType();
            }

            public final Builder setSensorType(SENSOR_TYPE type) {
                // copyOnWrite must come before the write; without it the write could land on
                // DEFAULT_INSTANCE or on a message already handed out by build().
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorType(type);
                return this;
            }

            public final Builder clearSensorType() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorType();
                return this;
            }

            public final boolean hasSensorRadioType() {
                return ((sensor_data_message) this.instance).hasSensorRadioType();
            }

            public final SENSOR_RADIO_TYPE getSensorRadioType() {
                return ((sensor_data_message) this.instance).getSensorRadioType();
            }

            public final Builder setSensorRadioType(SENSOR_RADIO_TYPE type) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorRadioType(type);
                return this;
            }

            public final Builder clearSensorRadioType() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorRadioType();
                return this;
            }

            public final boolean hasSensorStatusType() {
                return ((sensor_data_message) this.instance).hasSensorStatusType();
            }

            public final SENSOR_STATUS_TYPE getSensorStatusType() {
                return ((sensor_data_message) this.instance).getSensorStatusType();
            }

            public final Builder setSensorStatusType(SENSOR_STATUS_TYPE type) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorStatusType(type);
                return this;
            }

            public final Builder clearSensorStatusType() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorStatusType();
                return this;
            }

            public final boolean hasSensorKey() {
                return ((sensor_data_message) this.instance).hasSensorKey();
            }

            public final String getSensorKey() {
                return ((sensor_data_message) this.instance).getSensorKey();
            }

            public final ByteString getSensorKeyBytes() {
                return ((sensor_data_message) this.instance).getSensorKeyBytes();
            }

            public final Builder setSensorKey(String value) {
                // A null key throws NullPointerException after the copy, leaving the builder's
                // values as they were.
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorKey(value);
                return this;
            }

            public final Builder clearSensorKey() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorKey();
                return this;
            }

            public final Builder setSensorKeyBytes(ByteString byteString) {
                // Takes UTF-8 bytes; a null ByteString throws NullPointerException after the copy
                // with the key unchanged.
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorKeyBytes(byteString);
                return this;
            }

            public final boolean hasSensorBleName() {
                return ((sensor_data_message) this.instance).hasSensorBleName();
            }

            public final String getSensorBleName() {
                return ((sensor_data_message) this.instance).getSensorBleName();
            }

            public final ByteString getSensorBleNameBytes() {
                return ((sensor_data_message) this.instance).getSensorBleNameBytes();
            }

            public final Builder setSensorBleName(String value) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorBleName(value);
                return this;
            }

            public final Builder clearSensorBleName() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorBleName();
                return this;
            }

            public final Builder setSensorBleNameBytes(ByteString byteString) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorBleNameBytes(byteString);
                return this;
            }

            public final boolean hasSensorRssi() {
                return ((sensor_data_message) this.instance).hasSensorRssi();
            }

            public final int getSensorRssi() {
                return ((sensor_data_message) this.instance).getSensorRssi();
            }

            public final Builder setSensorRssi(int i) {
                // Accepts any int, negatives included; see the message's RSSI size note for their
                // cost.
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorRssi(i);
                return this;
            }

            public final Builder clearSensorRssi() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorRssi();
                return this;
            }

            public final boolean hasSensorPwr() {
                return ((sensor_data_message) this.instance).hasSensorPwr();
            }

            public final int getSensorPwr() {
                return ((sensor_data_message) this.instance).getSensorPwr();
            }

            public final Builder setSensorPwr(int i) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setSensorPwr(i);
                return this;
            }

            public final Builder clearSensorPwr() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearSensorPwr();
                return this;
            }

            public final boolean hasWheelSize() {
                return ((sensor_data_message) this.instance).hasWheelSize();
            }

            public final int getWheelSize() {
                return ((sensor_data_message) this.instance).getWheelSize();
            }

            public final Builder setWheelSize(int i) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setWheelSize(i);
                return this;
            }

            public final Builder clearWheelSize() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearWheelSize();
                return this;
            }

            public final boolean hasCrankLength() {
                return ((sensor_data_message) this.instance).hasCrankLength();
            }

            public final int getCrankLength() {
                return ((sensor_data_message) this.instance).getCrankLength();
            }

            public final Builder setCrankLength(int i) {
                copyOnWrite();
                ((sensor_data_message) this.instance).setCrankLength(i);
                return this;
            }

            public final Builder clearCrankLength() {
                copyOnWrite();
                ((sensor_data_message) this.instance).clearCrankLength();
                return this;
            }
        }
    }

    /**
     * Operation code carried in field 2 of sensor_message; only the numbers 0 through 6 are
     * defined.
     */
    public enum SENSOR_OPERATE_TYPE implements Internal.EnumLite {
        enum_SENSOR_OPERATE_TYPE_NONE(0),
        enum_SENSOR_OPERATE_TYPE_GET(1),
        enum_SENSOR_OPERATE_TYPE_SET(2),
        enum_SENSOR_OPERATE_TYPE_DEL(3),
        enum_SENSOR_OPERATE_TYPE_CONNECT(4),
        enum_SENSOR_OPERATE_TYPE_SEND(5),
        enum_SENSOR_OPERATE_TYPE_EXIT(6);

        public static final int enum_SENSOR_OPERATE_TYPE_CONNECT_VALUE = 4;
        public static final int enum_SENSOR_OPERATE_TYPE_DEL_VALUE = 3;
        public static final int enum_SENSOR_OPERATE_TYPE_EXIT_VALUE = 6;
        public static final int enum_SENSOR_OPERATE_TYPE_GET_VALUE = 1;
        public static final int enum_SENSOR_OPERATE_TYPE_NONE_VALUE = 0;
        public static final int enum_SENSOR_OPERATE_TYPE_SEND_VALUE = 5;
        public static final int enum_SENSOR_OPERATE_TYPE_SET_VALUE = 2;
        private static final Internal.EnumLiteMap<SENSOR_OPERATE_TYPE> internalValueMap = new Internal.EnumLiteMap<SENSOR_OPERATE_TYPE>() {
            public SENSOR_OPERATE_TYPE findValueByNumber(int i) {
                return SENSOR_OPERATE_TYPE.forNumber(i);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SENSOR_OPERATE_TYPE valueOf(int i) {
            return forNumber(i);
        }

        /**
         * 0 through 5 return early; the i != 6 test sends every remaining number, e.g. 7 or -1, to
         * null before 6 is matched.
         */
        public static SENSOR_OPERATE_TYPE forNumber(int i) {
            if (i == 0) {
                return enum_SENSOR_OPERATE_TYPE_NONE;
            }
            if (i == 1) {
                return enum_SENSOR_OPERATE_TYPE_GET;
            }
            if (i == 2) {
                return enum_SENSOR_OPERATE_TYPE_SET;
            }
            if (i == 3) {
                return enum_SENSOR_OPERATE_TYPE_DEL;
            }
            if (i == 4) {
                return enum_SENSOR_OPERATE_TYPE_CONNECT;
            }
            if (i == 5) {
                return enum_SENSOR_OPERATE_TYPE_SEND;
            }
            if (i != 6) {
                return null;
            }
            return enum_SENSOR_OPERATE_TYPE_EXIT;
        }

        public static Internal.EnumLiteMap<SENSOR_OPERATE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        SENSOR_OPERATE_TYPE(int i) {
            this.value = i;
        }
    }

    /**
     * Read-only view implemented by sensor_message and its Builder; the message returns its
     * internal list from getSensorDataMsgList, while the Builder returns an unmodifiable view.
     */
    public interface sensor_messageOrBuilder extends MessageLiteOrBuilder {
        sensor_data_message getSensorDataMsg(int i);

        int getSensorDataMsgCount();

        List<sensor_data_message> getSensorDataMsgList();

        SENSOR_OPERATE_TYPE getSensorOperateType();

        Common.service_type_index getServiceType();

        boolean hasSensorOperateType();

        boolean hasServiceType();
    }

    /**
     * Radio kind for field 2 of sensor_data_message; ANT, number 2, is that field's initial value.
     */
    public enum SENSOR_RADIO_TYPE implements Internal.EnumLite {
        enum_SENSOR_RADIO_TYPE_INVALID(0),
        enum_SENSOR_RADIO_TYPE_BLE(1),
        enum_SENSOR_RADIO_TYPE_ANT(2);

        public static final int enum_SENSOR_RADIO_TYPE_ANT_VALUE = 2;
        public static final int enum_SENSOR_RADIO_TYPE_BLE_VALUE = 1;
        public static final int enum_SENSOR_RADIO_TYPE_INVALID_VALUE = 0;
        private static final Internal.EnumLiteMap<SENSOR_RADIO_TYPE> internalValueMap = new Internal.EnumLiteMap<SENSOR_RADIO_TYPE>() {
            public SENSOR_RADIO_TYPE findValueByNumber(int i) {
                return SENSOR_RADIO_TYPE.forNumber(i);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SENSOR_RADIO_TYPE valueOf(int i) {
            return forNumber(i);
        }

        /**
         * 0 and 1 return early; the i != 2 test sends every other number, e.g. 3, to null before
         * ANT is matched.
         */
        public static SENSOR_RADIO_TYPE forNumber(int i) {
            if (i == 0) {
                return enum_SENSOR_RADIO_TYPE_INVALID;
            }
            if (i == 1) {
                return enum_SENSOR_RADIO_TYPE_BLE;
            }
            if (i != 2) {
                return null;
            }
            return enum_SENSOR_RADIO_TYPE_ANT;
        }

        public static Internal.EnumLiteMap<SENSOR_RADIO_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        SENSOR_RADIO_TYPE(int i) {
            this.value = i;
        }
    }

    /**
     * Top-level message: service type (field 1), operation (field 2) and zero or more
     * sensor_data_message records (field 3). Fields 1 and 2 must both be set for the message to
     * count as initialized, and the record list is frozen along with the message.
     */
    public static final class sensor_message extends GeneratedMessageLite<sensor_message, sensor_message.Builder> implements sensor_messageOrBuilder {
        private static final sensor_message DEFAULT_INSTANCE = new sensor_message();
        private static volatile Parser<sensor_message> PARSER = null;
        public static final int SENSOR_DATA_MSG_FIELD_NUMBER = 3;
        public static final int SENSOR_OPERATE_TYPE_FIELD_NUMBER = 2;
        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
        private int bitField0_;
        /**
         * Cache for IS_INITIALIZED: -1 not yet checked, 0 known to lack a required field, 1 known
         * complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Starts as the shared immutable empty list; each mutator first swaps in a mutable copy
         * through ensureSensorDataMsgIsMutable.
         */
        private Internal.ProtobufList<sensor_data_message> sensorDataMsg_ = emptyProtobufList();
        private int sensorOperateType_;
        /**
         * The initial service type number is 14; clearServiceType restores the same number.
         */
        private int serviceType_ = 14;

        public static sensor_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<sensor_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private sensor_message() {
        }

        public final boolean hasServiceType() {
            return (this.bitField0_ & 1) == 1;
        }

        public final Common.service_type_index getServiceType() {
            Common.service_type_index result = Common.service_type_index.forNumber(this.serviceType_);
            // Numbers with no constant in Common.service_type_index read as
            // enum_SERVICE_TYPE_INDEX_SENSOR, so this getter never returns null.
            return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_SENSOR : result;
        }

        private void setServiceType(Common.service_type_index serviceType) {
            serviceType.getClass();
            this.bitField0_ |= 1;
            this.serviceType_ = serviceType.getNumber();
        }

        private void clearServiceType() {
            this.bitField0_ &= -2;
            // Clearing drops bit 1 and restores 14, matching a fresh instance.
            this.serviceType_ = 14;
        }

        public final boolean hasSensorOperateType() {
            return (this.bitField0_ & 2) == 2;
        }

        public final SENSOR_OPERATE_TYPE getSensorOperateType() {
            SENSOR_OPERATE_TYPE result = SENSOR_OPERATE_TYPE.forNumber(this.sensorOperateType_);
            // NONE, number 0, is returned both for an unset operation and for a stored number with
            // no constant.
            return result == null ? SENSOR_OPERATE_TYPE.enum_SENSOR_OPERATE_TYPE_NONE : result;
        }

        private void setSensorOperateType(SENSOR_OPERATE_TYPE type) {
            // The null check precedes the mask change, so a null type leaves bit 2 clear.
            type.getClass();
            this.bitField0_ |= 2;
            this.sensorOperateType_ = type.getNumber();
        }

        private void clearSensorOperateType() {
            this.bitField0_ &= -3;
            this.sensorOperateType_ = 0;
        }

        public final List<sensor_data_message> getSensorDataMsgList() {
            // Returns the internal list itself rather than a copy; once the message is frozen,
            // changes through it are rejected.
            return this.sensorDataMsg_;
        }

        public final List<? extends sensor_data_messageOrBuilder> getSensorDataMsgOrBuilderList() {
            return this.sensorDataMsg_;
        }

        public final int getSensorDataMsgCount() {
            return this.sensorDataMsg_.size();
        }

        public final sensor_data_message getSensorDataMsg(int i) {
            // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
            return this.sensorDataMsg_.get(i);
        }

        public final sensor_data_messageOrBuilder getSensorDataMsgOrBuilder(int i) {
            return this.sensorDataMsg_.get(i);
        }

        private void ensureSensorDataMsgIsMutable() {
            // Copies only when the list rejects changes, e.g. the shared empty list or one frozen
            // by makeImmutable; later calls reuse the copy.
            if (!this.sensorDataMsg_.isModifiable()) {
                this.sensorDataMsg_ = GeneratedMessageLite.mutableCopy(this.sensorDataMsg_);
            }
        }

        private void setSensorDataMsg(int i, sensor_data_message message) {
            // The null check runs before the list is copied, so a null message causes no copy and
            // no change.
            message.getClass();
            ensureSensorDataMsgIsMutable();
            this.sensorDataMsg_.set(i, message);
        }

        private void setSensorDataMsg(int i, sensor_data_message.Builder builder) {
            ensureSensorDataMsgIsMutable();
            // Stores builder.build(), so later edits to that builder copy its instance first and
            // do not reach this list.
            this.sensorDataMsg_.set(i, builder.build());
        }

        private void addSensorDataMsg(sensor_data_message message) {
            message.getClass();
            ensureSensorDataMsgIsMutable();
            this.sensorDataMsg_.add(message);
        }

        private void addSensorDataMsg(int i, sensor_data_message message) {
            message.getClass();
            ensureSensorDataMsgIsMutable();
            // Inserts at i and shifts later entries up; i may equal the current size, which
            // appends.
            this.sensorDataMsg_.add(i, message);
        }

        private void addSensorDataMsg(sensor_data_message.Builder builder) {
            ensureSensorDataMsgIsMutable();
            // Appends the built record; a null builder throws NullPointerException when build() is
            // called.
            this.sensorDataMsg_.add(builder.build());
        }

        private void addSensorDataMsg(int i, sensor_data_message.Builder builder) {
            ensureSensorDataMsgIsMutable();
            this.sensorDataMsg_.add(i, builder.build());
        }

        private void addAllSensorDataMsg(Iterable<? extends sensor_data_message> iterable) {
            ensureSensorDataMsgIsMutable();
            // AbstractMessageLite.addAll appends every element of iterable, in iteration order,
            // after the existing records.
            AbstractMessageLite.addAll(iterable, this.sensorDataMsg_);
        }

        private void clearSensorDataMsg() {
            // Swaps in the shared empty list instead of clearing in place, so a frozen list is
            // never modified.
            this.sensorDataMsg_ = emptyProtobufList();
        }

        private void removeSensorDataMsg(int i) {
            ensureSensorDataMsgIsMutable();
            // Removes entry i and shifts later ones down; an out-of-range i throws
            // IndexOutOfBoundsException.
            this.sensorDataMsg_.remove(i);
        }

        /**
         * Writes fields 1 and 2 when their bits are set, then every record in list order under
         * field 3, then unknown fields, so the list is emitted whether or not the scalar fields
         * are present.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) {
            try {
                if ((this.bitField0_ & 1) == 1) {
                    codedOutputStream.writeEnum(1, this.serviceType_);
                }
                if ((this.bitField0_ & 2) == 2) {
                    codedOutputStream.writeEnum(2, this.sensorOperateType_);
                }
                for (int i = 0; i < this.sensorDataMsg_.size(); i++) {
                    // Each record goes out as tag 26 (3<<3|2), its size as a varint, then its
                    // bytes; the size comes from that record's own memoized getSerializedSize.
                    codedOutputStream.writeMessage(3, this.sensorDataMsg_.get(i));
                }
                this.unknownFields.writeTo(codedOutputStream);
            } catch (Throwable e) {
                rethrow(e);
            }
        }

        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            // Same -1 convention as in sensor_data_message.
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.serviceType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.sensorOperateType_);
            }
            for (int index = 0; index < this.sensorDataMsg_.size(); index++) {
                // Example: a record whose body is 7 bytes adds one tag byte, one length byte and 7
                // body bytes, 9 in all.
                size += CodedOutputStream.computeMessageSize(3, this.sensorDataMsg_.get(index));
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Decodes through the inherited parseFrom, which also runs the IS_INITIALIZED case, so
         * input lacking field 1 or field 2 is rejected with InvalidProtocolBufferException, passed
         * out through rethrow.
         */
        public static sensor_message parseFrom(ByteString byteString) {
            try {
                return parseFrom(DEFAULT_INSTANCE, byteString);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(byte[] data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(InputStream inputStream) {
            try {
                return parseFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so successive messages can
         * share one stream; the required-field check still applies.
         */
        public static sensor_message parseDelimitedFrom(InputStream inputStream) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(CodedInputStream codedInputStream) {
            try {
                return parseFrom(DEFAULT_INSTANCE, codedInputStream);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        public static sensor_message parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } catch (Throwable e) {
                rethrow(e);
                return null;
            }
        }

        /**
         * Builder starts on DEFAULT_INSTANCE, whose service and operation bits are clear, so
         * build() on an untouched builder does not satisfy the required fields.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(sensor_message prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new sensor_message();
                case IS_INITIALIZED:
                    // obj says whether this check may store its outcome in memoizedIsInitialized.
                    Boolean bool = (Boolean) obj;
                    byte b = this.memoizedIsInitialized;
                    // Cached answers short-circuit: 1 returns non-null for initialized, 0 returns
                    // null for not.
                    if (b == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (b == 0) {
                        return null;
                    }
                    // Checks service type (bit 1) and then operation type (bit 2); a builder that
                    // only called setServiceType reports uninitialized. The records themselves are
                    // not checked, since they have no required fields.
                    if (!hasServiceType()) {
                        if (bool.booleanValue()) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasSensorOperateType()) {
                        if (bool.booleanValue()) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else {
                        if (bool.booleanValue()) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                case MAKE_IMMUTABLE:
                    // Freezes the record list so direct changes to it throw; the mutators copy it
                    // first through ensureSensorDataMsgIsMutable.
                    this.sensorDataMsg_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) obj;
                    sensor_message other = (sensor_message) obj2;
                    // Each visitInt receives both presence flags and values and returns the value
                    // to keep.
                    this.serviceType_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.serviceType_, (other.bitField0_ & 1) == 1, other.serviceType_);
                    this.sensorOperateType_ = visitor.visitInt((this.bitField0_ & 2) == 2, this.sensorOperateType_, (other.bitField0_ & 2) == 2, other.sensorOperateType_);
                    // Under a merge visitor, other's records are appended after this message's
                    // own.
                    this.sensorDataMsg_ = visitor.visitList(this.sensorDataMsg_, other.sensorDataMsg_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        // Only a merge adopts other's presence bits.
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    // The registry is passed on to each nested record parse.
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Tag 8 is field 1, the service type, as a varint.
                                int readEnum = codedInputStream.readEnum();
                                // Unknown enum numbers are kept as unknown varint fields
                                if (Common.service_type_index.forNumber(readEnum) == null) {
                                    super.mergeVarintField(1, readEnum);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.serviceType_ = readEnum;
                                }
                            } else if (readTag == 16) {
                                int readEnum2 = codedInputStream.readEnum();
                                // Tag 16 is field 2, the operation code; numbers with no constant
                                // leave bit 2 clear, so such input fails the required-field check.
                                if (SENSOR_OPERATE_TYPE.forNumber(readEnum2) == null) {
                                    super.mergeVarintField(2, readEnum2);
                                } else {
                                    this.bitField0_ |= 2;
                                    this.sensorOperateType_ = readEnum2;
                                }
                            } else if (readTag == 26) {
                                // Tag 26 is field 3, length-delimited (3<<3|2 = 26); the list is
                                // made modifiable first because it may still be the shared empty
                                // list.
                                if (!this.sensorDataMsg_.isModifiable()) {
                                    this.sensorDataMsg_ = GeneratedMessageLite.mutableCopy(this.sensorDataMsg_);
                                }
                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with the record parser; a malformed record ends the whole
                                // parse with an exception.
                                this.sensorDataMsg_.add(codedInputStream.readMessage(sensor_data_message.parser(), extensionRegistryLite));
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                // Unrecognised tags are kept as unknown fields; a false return
                                // marks an end-group tag and ends this message.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message rides along on the exception, wrapped so
                            // it can leave dynamicMethod.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Same double-checked locking as the record parser, using this class's own
                    // lock and PARSER field.
                    if (PARSER == null) {
                        synchronized (sensor_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            // Runs at class load, freezing the default instance together with its empty record
            // list.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Mutable front for one sensor_message, with the same copy-on-write rule as
         * sensor_data_message.Builder: every mutator calls copyOnWrite before changing the held
         * instance.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<sensor_message, Builder> implements sensor_messageOrBuilder {
            private Builder() {
                super(sensor_message.DEFAULT_INSTANCE);
            }

            public final boolean hasServiceType() {
                return ((sensor_message) this.instance).hasServiceType();
            }

            public final Common.service_type_index getServiceType() {
                return ((sensor_message) this.instance).getServiceType();
            }

            public final Builder setServiceType(Common.service_type_index serviceType) {
                // A null service type throws NullPointerException after the copy, leaving the held
                // values unchanged.
                copyOnWrite();
                ((sensor_message) this.instance).setServiceType(serviceType);
                return this;
            }

            public final Builder clearServiceType() {
                copyOnWrite();
                ((sensor_message) this.instance).clearServiceType();
                return this;
            }

            public final boolean hasSensorOperateType() {
                return ((sensor_message) this.instance).hasSensorOperateType();
            }

            public final SENSOR_OPERATE_TYPE getSensorOperateType() {
                return ((sensor_message) this.instance).getSensorOperateType();
            }

            public final Builder setSensorOperateType(SENSOR_OPERATE_TYPE type) {
                copyOnWrite();
                ((sensor_message) this.instance).setSensorOperateType(type);
                return this;
            }

            public final Builder clearSensorOperateType() {
                copyOnWrite();
                ((sensor_message) this.instance).clearSensorOperateType();
                return this;
            }

            public final List<sensor_data_message> getSensorDataMsgList() {
                // The view wraps the list held at call time; a later edit may swap in a new list
                // or instance, so take a fresh view after changes.
                return Collections.unmodifiableList(((sensor_message) this.instance).getSensorDataMsgList());
            }

            public final int getSensorDataMsgCount() {
                return ((sensor_message) this.instance).getSensorDataMsgCount();
            }

            public final sensor_data_message getSensorDataMsg(int i) {
                return ((sensor_message) this.instance).getSensorDataMsg(i);
            }

            public final Builder setSensorDataMsg(int i, sensor_data_message message) {
                // i must be an existing index; the record replaces the one there.
                copyOnWrite();
                ((sensor_message) this.instance).setSensorDataMsg(i, message);
                return this;
            }

            public final Builder setSensorDataMsg(int i, sensor_data_message.Builder builder) {
                copyOnWrite();
                ((sensor_message) this.instance).setSensorDataMsg(i, builder);
                return this;
            }

            public final Builder addSensorDataMsg(sensor_data_message message) {
                // A null record throws NullPointerException before the list is copied.
                copyOnWrite();
                ((sensor_message) this.instance).addSensorDataMsg(message);
                return this;
            }

            public final Builder addSensorDataMsg(int i, sensor_data_message message) {
                copyOnWrite();
                ((sensor_message) this.instance).addSensorDataMsg(i, message);
                return this;
            }

            public final Builder addSensorDataMsg(sensor_data_message.Builder builder) {
                copyOnWrite();
                ((sensor_message) this.instance).addSensorDataMsg(builder);
                return this;
            }

            public final Builder addSensorDataMsg(int i, sensor_data_message.Builder builder) {
                copyOnWrite();
                ((sensor_message) this.instance).addSensorDataMsg(i, builder);
                return this;
            }

            public final Builder addAllSensorDataMsg(Iterable<? extends sensor_data_message> iterable) {
                // Appends each record from iterable after the existing ones.
                copyOnWrite();
                ((sensor_message) this.instance).addAllSensorDataMsg(iterable);
                return this;
            }

            public final Builder clearSensorDataMsg() {
                // Empties the list by swapping in the shared empty list.
                copyOnWrite();
                ((sensor_message) this.instance).clearSensorDataMsg();
                return this;
            }

            public final Builder removeSensorDataMsg(int i) {
                // Removes the record at i; later indexes shift down by one.
                copyOnWrite();
                ((sensor_message) this.instance).removeSensorDataMsg(i);
                return this;
            }
        }
    }
}
