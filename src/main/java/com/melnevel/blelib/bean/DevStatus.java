/*
 * Defines protobuf-lite messages and enums: a top-level dev_status_msg carries a service type, an
 * operation type, three optional nested messages (cycling state, GPS position, ride statistics)
 * and two enum statuses. Each message keeps a bit mask of which fields are present, writes only
 * those fields, and reads them back tag by tag inside dynamicMethod, which the protobuf runtime
 * calls for parsing, merging, building and initialization checks. Outside code cannot change an
 * instance, because every message setter is private; the nested Builder reaches them and copies
 * the instance before each change. Enum numbers the reader does not recognise are kept as unknown
 * varint fields instead of being set, so the getters return the field default while the raw value
 * is still written back out. Only dev_status_msg has required fields: it is initialized only when
 * both service type and op type are present.
 */
package com.melnevel.blelib.bean;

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

/**
 * Holder for all enum, message and read-interface types below. It has no state of its own, and the
 * types refer to each other only through static nested names.
 */
public final class DevStatus {
    /**
     * Private so the holder is never instantiated; it only exists as a namespace for the nested
     * types.
     */
    private DevStatus() {}

    /**
     * The body is empty, so calling this leaves the registry exactly as it was.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Operation kinds carried in field 2 of dev_status_msg. The wire numbers are 0, 1 and 2, and 0
     * doubles as the getter fallback when the stored number is unknown.
     */
    public enum DEV_STATUS_OPERATE_TYPE
            implements Internal.EnumLite {
        enum_DEV_STATUS_OPERATE_TYPE_NONE(0),
        enum_DEV_STATUS_OPERATE_TYPE_GET(1),
        enum_DEV_STATUS_OPERATE_TYPE_SEND(2),
        ;

        /**
         * Raw-number twins of the constants, for code that switches on the int read from the wire
         * rather than on the enum.
         */
        public static final int enum_DEV_STATUS_OPERATE_TYPE_NONE_VALUE = 0;
        public static final int enum_DEV_STATUS_OPERATE_TYPE_GET_VALUE = 1;
        public static final int enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE = 2;


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Same lookup as forNumber, including the null result for numbers with no constant.
         */
        @Deprecated
        public static DEV_STATUS_OPERATE_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number back to a constant and returns null for anything else, e.g. 3 or -1.
         * Every parser in this holder tests for that null to decide whether a value is stored or
         * kept as an unknown field.
         */
        public static DEV_STATUS_OPERATE_TYPE forNumber(int value) {
            switch (value) {
                case 0: return enum_DEV_STATUS_OPERATE_TYPE_NONE;
                case 1: return enum_DEV_STATUS_OPERATE_TYPE_GET;
                case 2: return enum_DEV_STATUS_OPERATE_TYPE_SEND;
                default: return null;
            }
        }

        /**
         * Lets the protobuf runtime look constants up by number without reflection. The map simply
         * defers to forNumber.
         */
        public static Internal.EnumLiteMap<DEV_STATUS_OPERATE_TYPE>
                internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Delegates to forNumber, so adding a constant only needs a new case there for both paths
         * to agree.
         */
        private static final Internal.EnumLiteMap<
                DEV_STATUS_OPERATE_TYPE> internalValueMap =
                new Internal.EnumLiteMap<DEV_STATUS_OPERATE_TYPE>() {
                    public DEV_STATUS_OPERATE_TYPE findValueByNumber(int number) {
                        return DEV_STATUS_OPERATE_TYPE.forNumber(number);
                    }
                };


        /**
         * Wire number fixed at construction. getNumber exposes it, and the message setters copy it
         * into their raw int fields.
         */
        private final int value;

        private DEV_STATUS_OPERATE_TYPE(int value) {
            this.value = value;
        }

    }
    /**
     * Cycling state held in field 1 of dev_cycling_status_massage. FREE (0) is both the Java zero
     * default of the raw field and the getter fallback.
     */
    public enum DEV_CYCLING_STATUS
            implements Internal.EnumLite {
        DEV_CYCLING_STATUS_FREE(0),
        DEV_CYCLING_STATUS_DOING(1),
        DEV_CYCLING_STATUS_PAUSE(2),
        ;

        public static final int DEV_CYCLING_STATUS_FREE_VALUE = 0;
        public static final int DEV_CYCLING_STATUS_DOING_VALUE = 1;
        public static final int DEV_CYCLING_STATUS_PAUSE_VALUE = 2;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static DEV_CYCLING_STATUS valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for numbers outside 0..2. When parsing meets such a number, the field stays
         * unset and the number goes to the unknown fields.
         */
        public static DEV_CYCLING_STATUS forNumber(int value) {
            switch (value) {
                case 0: return DEV_CYCLING_STATUS_FREE;
                case 1: return DEV_CYCLING_STATUS_DOING;
                case 2: return DEV_CYCLING_STATUS_PAUSE;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<DEV_CYCLING_STATUS>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                DEV_CYCLING_STATUS> internalValueMap =
                new Internal.EnumLiteMap<DEV_CYCLING_STATUS>() {
                    public DEV_CYCLING_STATUS findValueByNumber(int number) {
                        return DEV_CYCLING_STATUS.forNumber(number);
                    }
                };


        private final int value;

        private DEV_CYCLING_STATUS(int value) {
            this.value = value;
        }

    }
    /**
     * Wireless status for field 6 of dev_status_msg. Numbering starts at 1, so no constant has
     * number 0, which is why the message starts its raw field at 1 instead of Java's 0.
     */
    public enum DEV_WIFI_STATUS
            implements Internal.EnumLite {
        DEV_WIFI_STATUS_IDLE(1),
        DEV_WIFI_STATUS_MAP(2),
        DEV_WIFI_STATUS_FIRMWARE(3),
        DEV_WIFI_STATUS_UPLOAD(4),
        DEV_WIFI_STATUS_SET(5),
        ;

        public static final int DEV_WIFI_STATUS_IDLE_VALUE = 1;
        public static final int DEV_WIFI_STATUS_MAP_VALUE = 2;
        public static final int DEV_WIFI_STATUS_FIRMWARE_VALUE = 3;
        public static final int DEV_WIFI_STATUS_UPLOAD_VALUE = 4;
        public static final int DEV_WIFI_STATUS_SET_VALUE = 5;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static DEV_WIFI_STATUS valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 1..5 resolve. A 0 or 6 arriving on the wire yields null here, so the message keeps
         * it as an unknown varint and hasWifiStatus stays false.
         */
        public static DEV_WIFI_STATUS forNumber(int value) {
            switch (value) {
                case 1: return DEV_WIFI_STATUS_IDLE;
                case 2: return DEV_WIFI_STATUS_MAP;
                case 3: return DEV_WIFI_STATUS_FIRMWARE;
                case 4: return DEV_WIFI_STATUS_UPLOAD;
                case 5: return DEV_WIFI_STATUS_SET;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<DEV_WIFI_STATUS>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                DEV_WIFI_STATUS> internalValueMap =
                new Internal.EnumLiteMap<DEV_WIFI_STATUS>() {
                    public DEV_WIFI_STATUS findValueByNumber(int number) {
                        return DEV_WIFI_STATUS.forNumber(number);
                    }
                };


        private final int value;

        private DEV_WIFI_STATUS(int value) {
            this.value = value;
        }

    }
    /**
     * Two-state switch for field 7 of dev_status_msg. OFF (0) is the default and the fallback for
     * unknown numbers.
     */
    public enum DEV_NAVI_STATUS
            implements Internal.EnumLite {
        DEV_NAVI_STATUS_OFF(0),
        DEV_NAVI_STATUS_ON(1),
        ;

        public static final int DEV_NAVI_STATUS_OFF_VALUE = 0;
        public static final int DEV_NAVI_STATUS_ON_VALUE = 1;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static DEV_NAVI_STATUS valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Any number other than 0 or 1 returns null, and the caller then falls back to OFF or
         * keeps the raw value as unknown.
         */
        public static DEV_NAVI_STATUS forNumber(int value) {
            switch (value) {
                case 0: return DEV_NAVI_STATUS_OFF;
                case 1: return DEV_NAVI_STATUS_ON;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<DEV_NAVI_STATUS>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                DEV_NAVI_STATUS> internalValueMap =
                new Internal.EnumLiteMap<DEV_NAVI_STATUS>() {
                    public DEV_NAVI_STATUS findValueByNumber(int number) {
                        return DEV_NAVI_STATUS.forNumber(number);
                    }
                };


        private final int value;

        private DEV_NAVI_STATUS(int value) {
            this.value = value;
        }

    }
    /**
     * Read-only view shared by dev_cycling_status_massage and its Builder, so code can accept
     * either without caring whether the value is still being built.
     */
    public interface dev_cycling_status_massageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasDevCyclingStatus();

        DevStatus.DEV_CYCLING_STATUS getDevCyclingStatus();

        boolean hasCyclingStartTime();

        int getCyclingStartTime();
    }

    

    /**
     * Top-level status message with seven optional-looking fields, two of which (service type and
     * op type) are required by IS_INITIALIZED. Nested message fields are stored as references and
     * substituted by their default instances when absent.
     */
    public static final class dev_status_msg extends
            GeneratedMessageLite<
                    dev_status_msg, dev_status_msg.Builder> implements
            dev_status_msgOrBuilder {

        /**
         * Private, so instances only come from DEFAULT_INSTANCE, from NEW_MUTABLE_INSTANCE in
         * dynamicMethod, or from the Builder.
         */
        private dev_status_msg() {}

        /**
         * Presence bits, one per field in field-number order: 0x01 service type, 0x02 op type,
         * 0x04 cycling, 0x08 GPS, 0x10 ride data, 0x20 wifi, 0x40 navi. writeTo, getSerializedSize
         * and the has-methods read only these bits, never the values.
         */
        private int bitField0_;
        /**
         * Cached result of IS_INITIALIZED: -1 not yet computed, 0 missing a required field, 1
         * complete. It is written only when the caller asks for memoization.
         */
        private byte memoizedIsInitialized = -1;
        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
        /**
         * Raw wire number of the service type. It starts at 13 instead of Java's 0, and
         * clearServiceType restores the same 13, so a cleared field reads like a fresh one.
         */
        private int serviceType_ = 13;

        @Override
        public final boolean hasServiceType() {
            // True only after setServiceType, a merge from a message that had it, or parsing a
            // number that Common.service_type_index recognises. A default-looking value of 13 does
            // not by itself count as present.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final Common.service_type_index getServiceType() {
            // Converts the raw number back to the enum. If Common.service_type_index has no
            // constant for it, the getter returns enum_SERVICE_TYPE_INDEX_DEV_STATUS instead of
            // null, so callers never need a null check.
            Common.service_type_index result =
                    Common.service_type_index.forNumber(serviceType_);
            return result == null
                    ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS
                    : result;
        }

        /**
         * Rejects null with NullPointerException before touching any state, then marks the field
         * present and stores the enum's wire number.
         */
        private void setServiceType(Common.service_type_index value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }

        /**
         * Clears the presence bit and restores the starting number 13, so writeTo skips the field
         * and the getter behaves as on a new instance.
         */
        private void clearServiceType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 13;
        }

        public static final int OP_TYPE_FIELD_NUMBER = 2;
        /**
         * Raw op-type number. Java's 0 matches enum_DEV_STATUS_OPERATE_TYPE_NONE, so no explicit
         * initializer is needed.
         */
        private int opType_;

        @Override
        public final boolean hasOpType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final DEV_STATUS_OPERATE_TYPE getOpType() {
            // Unknown raw numbers fall back to NONE. Because parsing never stores an unknown
            // number here, the fallback mainly covers the untouched default.
            DEV_STATUS_OPERATE_TYPE result =
                    DEV_STATUS_OPERATE_TYPE.forNumber(opType_);
            return result == null ? DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_NONE : result;
        }

        /**
         * Null throws before the bit is set, so a failed call leaves the message unchanged.
         */
        private void setOpType(DEV_STATUS_OPERATE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            opType_ = value.getNumber();
        }

        /**
         * Resets to 0 and clears bit 0x02. A message cleared this way fails IS_INITIALIZED until
         * the op type is set again.
         */
        private void clearOpType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            opType_ = 0;
        }

        public static final int DEV_CYCLING_STATUS_MSG_FIELD_NUMBER = 3;
        /**
         * Nested cycling message, null until set, merged or parsed. The getter hides the null by
         * returning the default instance.
         */
        private dev_cycling_status_massage devCyclingStatusMsg_;

        @Override
        public final boolean hasDevCyclingStatusMsg() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public final dev_cycling_status_massage getDevCyclingStatusMsg() {
            // Never returns null: an absent field yields dev_cycling_status_massage's shared
            // default instance, whose fields are all unset.
            return devCyclingStatusMsg_ == null ? dev_cycling_status_massage.getDefaultInstance()
                    : devCyclingStatusMsg_;
        }

        /**
         * Stores the given instance itself (no copy is made here) and marks bit 0x04. Null is
         * rejected before any change.
         */
        private void setDevCyclingStatusMsg(dev_cycling_status_massage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            devCyclingStatusMsg_ = value;
            bitField0_ |= 0x00000004;
        }
        /**
         * Builds the value from the builder at call time. Later edits to that builder go to a
         * fresh copy and do not reach this field.
         */
        private void setDevCyclingStatusMsg(
                dev_cycling_status_massage.Builder builderForValue) {
            devCyclingStatusMsg_ = builderForValue.build();
            bitField0_ |= 0x00000004;
        }
        /**
         * If a non-default nested message is already stored, the incoming one is merged over it,
         * so fields set in value win and fields only set in the old one survive. For example, old
         * {status=DOING} merged with {startTime=300} gives {status=DOING, startTime=300}.
         * Otherwise value simply replaces the stored reference.
         */
        private void mergeDevCyclingStatusMsg(dev_cycling_status_massage value) {
            if (devCyclingStatusMsg_ != null &&
                    devCyclingStatusMsg_ != dev_cycling_status_massage.getDefaultInstance()) {
                devCyclingStatusMsg_ =
                        dev_cycling_status_massage.newBuilder(devCyclingStatusMsg_).mergeFrom(value).buildPartial();
            } else {
                devCyclingStatusMsg_ = value;
            }
            bitField0_ |= 0x00000004;
        }
        /**
         * Drops the reference and the bit. getDevCyclingStatusMsg then returns the default
         * instance, and writeTo omits field 3.
         */
        private void clearDevCyclingStatusMsg() {
            devCyclingStatusMsg_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        public static final int DEV_GPS_MSG_FIELD_NUMBER = 4;
        /**
         * Nested GPS message, null until set; handled exactly like the cycling field but with bit
         * 0x08 and field number 4.
         */
        private dev_gps_massage devGpsMsg_;

        @Override
        public final boolean hasDevGpsMsg() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public final dev_gps_massage getDevGpsMsg() {
            return devGpsMsg_ == null ? dev_gps_massage.getDefaultInstance()
                    : devGpsMsg_;
        }

        /**
         * Null rejected first; otherwise the given instance is stored and bit 0x08 set.
         */
        private void setDevGpsMsg(dev_gps_massage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            devGpsMsg_ = value;
            bitField0_ |= 0x00000008;
        }

        private void setDevGpsMsg(
                dev_gps_massage.Builder builderForValue) {
            devGpsMsg_ = builderForValue.build();
            bitField0_ |= 0x00000008;
        }

        /**
         * Merges field by field into an existing non-default GPS value; e.g. stored latitude only,
         * merged with longitude only, yields both. With nothing stored yet, value is taken as is.
         */
        private void mergeDevGpsMsg(dev_gps_massage value) {
            if (devGpsMsg_ != null &&
                    devGpsMsg_ != dev_gps_massage.getDefaultInstance()) {
                devGpsMsg_ =
                        dev_gps_massage.newBuilder(devGpsMsg_).mergeFrom(value).buildPartial();
            } else {
                devGpsMsg_ = value;
            }
            bitField0_ |= 0x00000008;
        }
        /**
         * After clearing, getDevGpsMsg returns dev_gps_massage's default instance and field 4 is
         * not written.
         */
        private void clearDevGpsMsg() {
            devGpsMsg_ = null;
            bitField0_ = (bitField0_ & ~0x00000008);
        }

        public static final int RT_DATA_MSG_FIELD_NUMBER = 5;
        /**
         * Nested ride-statistics message for field 5, guarded by bit 0x10 and null until assigned.
         */
        private rt_data_message rtDataMsg_;

        @Override
        public final boolean hasRtDataMsg() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public final rt_data_message getRtDataMsg() {
            return rtDataMsg_ == null ? rt_data_message.getDefaultInstance()
                    : rtDataMsg_;
        }

        /**
         * Stores the given instance and marks bit 0x10; a null argument throws before the bit
         * changes.
         */
        private void setRtDataMsg(rt_data_message value) {
            if (value == null) {
                throw new NullPointerException();
            }
            rtDataMsg_ = value;
            bitField0_ |= 0x00000010;
        }

        private void setRtDataMsg(
                rt_data_message.Builder builderForValue) {
            rtDataMsg_ = builderForValue.build();
            bitField0_ |= 0x00000010;
        }

        /**
         * When a non-default value is already stored, each ride statistic set in value overwrites
         * the stored one, and the others keep their old values.
         */
        private void mergeRtDataMsg(rt_data_message value) {
            if (rtDataMsg_ != null &&
                    rtDataMsg_ != rt_data_message.getDefaultInstance()) {
                rtDataMsg_ =
                        rt_data_message.newBuilder(rtDataMsg_).mergeFrom(value).buildPartial();
            } else {
                rtDataMsg_ = value;
            }
            bitField0_ |= 0x00000010;
        }
        /**
         * Clears reference and bit together, so the getter and the has-method stay consistent.
         */
        private void clearRtDataMsg() {
            rtDataMsg_ = null;
            bitField0_ = (bitField0_ & ~0x00000010);
        }

        public static final int WIFI_STATUS_FIELD_NUMBER = 6;
        /**
         * Raw wireless status number, starting at 1 (IDLE) because DEV_WIFI_STATUS has no constant
         * with number 0.
         */
        private int wifiStatus_ = 1;

        @Override
        public final boolean hasWifiStatus() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public final DEV_WIFI_STATUS getWifiStatus() {
            DEV_WIFI_STATUS result =
                    DEV_WIFI_STATUS.forNumber(wifiStatus_);
            // Falls back to IDLE for an unknown raw number, matching the starting value of the raw
            // field.
            return result == null ? DEV_WIFI_STATUS.DEV_WIFI_STATUS_IDLE : result;
        }

        private void setWifiStatus(DEV_WIFI_STATUS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            wifiStatus_ = value.getNumber();
        }

        /**
         * Resets to 1, not 0, so the raw value stays a number DEV_WIFI_STATUS can resolve.
         */
        private void clearWifiStatus() {
            bitField0_ = (bitField0_ & ~0x00000020);
            wifiStatus_ = 1;
        }

        public static final int NAVI_STATUS_FIELD_NUMBER = 7;
        /**
         * Raw navigation status number; Java's 0 equals DEV_NAVI_STATUS_OFF.
         */
        private int naviStatus_;

        @Override
        public final boolean hasNaviStatus() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public final DEV_NAVI_STATUS getNaviStatus() {
            DEV_NAVI_STATUS result =
                    DEV_NAVI_STATUS.forNumber(naviStatus_);
            // Numbers other than 0 and 1 read as OFF.
            return result == null ? DEV_NAVI_STATUS.DEV_NAVI_STATUS_OFF : result;
        }

        private void setNaviStatus(DEV_NAVI_STATUS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            naviStatus_ = value.getNumber();
        }

        /**
         * Clears bit 0x40 and resets the raw value to OFF's number.
         */
        private void clearNaviStatus() {
            bitField0_ = (bitField0_ & ~0x00000040);
            naviStatus_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeEnum emits tag (1<<3)|0 = 8 followed by the number as a varint; e.g. raw 13
                // becomes the bytes 8, 13.
                output.writeEnum(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // For op type SEND this emits tag 16 followed by 2, i.e. two bytes.
                output.writeEnum(2, opType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Goes through the getter rather than the field. The nested message is written as
                // tag 26, then its length, then its bytes.
                output.writeMessage(3, getDevCyclingStatusMsg());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, getDevGpsMsg());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, getRtDataMsg());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeEnum(6, wifiStatus_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeEnum(7, naviStatus_);
            }
            // Re-emits everything parsing did not assign, including enum numbers that forNumber
            // rejected, so unrecognised values survive a read-write round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The cache is returned unchanged on later calls. Builders copy before changing
            // anything, so an instance whose size has been taken is not modified afterwards.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, opType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // A nested message costs one tag byte, a varint length and its own size. A GPS
                // message with both coordinates (18 bytes) therefore adds 1+1+18 = 20.
                size += CodedOutputStream
                        .computeMessageSize(3, getDevCyclingStatusMsg());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeMessageSize(4, getDevGpsMsg());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(5, getRtDataMsg());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeEnumSize(6, wifiStatus_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeEnumSize(7, naviStatus_);
            }
            // Unknown fields count too, so the total matches what writeTo actually emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype. The
         * runtime then creates a fresh instance and runs MERGE_FROM_STREAM on it. Since
         * IS_INITIALIZED requires fields 1 and 2, input lacking either is rejected with
         * InvalidProtocolBufferException.
         */
        public static dev_status_msg parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the ByteString overload. The registry is passed along to nested reads, which
         * only use it for extensions.
         */
        public static dev_status_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a complete byte array; trailing bytes that do not form valid tags make the parse
         * fail.
         */
        public static dev_status_msg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_status_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as a single message; use parseDelimitedFrom to read
         * several messages from one stream.
         */
        public static dev_status_msg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_status_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes as one message. At end of
         * stream it returns null instead of throwing.
         */
        public static dev_status_msg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static dev_status_msg parseDelimitedFrom(InputStream input,
                                                        ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from an existing CodedInputStream, which the caller can share across several
         * reads.
         */
        public static dev_status_msg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_status_msg parseFrom(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the empty default instance, so a new builder reports every has-method false.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies into a fresh builder only the fields present in prototype, because the merge
         * visitor takes other's value only where its bit is set.
         */
        public static Builder newBuilder(dev_status_msg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance with all bits clear, used by parsing and by builders as a
                    // starting point.
                    return new dev_status_msg();
                }
                case IS_INITIALIZED: {
                    // A non-null return means initialized and null means not. The cached byte
                    // short-circuits repeat checks.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 carries the runtime's request whether the outcome may be cached; when
                    // it is false, the check runs again on every call.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // Service type is required; an unknown number parsed for it leaves the bit
                    // clear and also fails here.
                    if (!hasServiceType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Op type is the second required field. Checking stops at the first missing
                    // one.
                    if (!hasOpType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze: the message has no repeated or map fields, and its nested
                // messages are immutable once built.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // The runtime supplies a visitor and the other message. Each field is combined
                    // through the visitor, and only the merge visitor may change presence bits.
                    Visitor visitor = (Visitor) arg0;
                    dev_status_msg other = (dev_status_msg) arg1;
                    // With the merge visitor, visitInt returns other's value when other has the
                    // field, otherwise this one's. E.g. this opType=GET, other opType=SEND with
                    // its bit set gives SEND.
                    serviceType_ = visitor.visitInt(hasServiceType(),
                            serviceType_, other.hasServiceType(), other.serviceType_);
                    opType_ = visitor.visitInt(hasOpType(),
                            opType_, other.hasOpType(), other.opType_);
                    // Combines the nested messages; when both sides hold one, they are merged
                    // instead of replaced.
                    devCyclingStatusMsg_ = (dev_cycling_status_massage) visitor.visitMessage(
                            devCyclingStatusMsg_, other.devCyclingStatusMsg_);
                    devGpsMsg_ = (dev_gps_massage) visitor.visitMessage(
                            devGpsMsg_, other.devGpsMsg_);
                    rtDataMsg_ = (rt_data_message) visitor.visitMessage(
                            rtDataMsg_, other.rtDataMsg_);
                    wifiStatus_ = visitor.visitInt(hasWifiStatus(),
                            wifiStatus_, other.hasWifiStatus(), other.wifiStatus_);
                    naviStatus_ = visitor.visitInt(hasNaviStatus(),
                            naviStatus_, other.hasNaviStatus(), other.naviStatus_);
                    // Merge ORs the bits, so a field present in either message stays present and a
                    // merge never clears a field.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until end of input (tag 0) or until parseUnknownField reports an
                // end-group tag. Known tags set value and bit; every other tag is kept in the
                // unknown fields.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input or of the current
                                // length-limited nested message.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with varint wire type: (1<<3)|0.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number Common.service_type_index does not know is kept raw
                                    // in the unknown fields. The bit stays clear, so such input
                                    // later fails the required-field check.
                                    if (Common.service_type_index.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        serviceType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 = (2<<3)|0, op type. Numbers outside 0..2 go to the
                                // unknown fields.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    if (DEV_STATUS_OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        opType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 26 = (3<<3)|2, a length-delimited nested cycling message.
                                case 26: {
                                    dev_cycling_status_massage.Builder subBuilder = null;
                                    // If field 3 already appeared earlier in this input, the
                                    // previous value is turned into a builder so the new
                                    // occurrence merges into it instead of replacing it, as
                                    // protobuf requires for repeated nested fields.
                                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                        subBuilder = devCyclingStatusMsg_.toBuilder();
                                    }
                                    devCyclingStatusMsg_ = input.readMessage(dev_cycling_status_massage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(devCyclingStatusMsg_);
                                        devCyclingStatusMsg_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000004;
                                    break;
                                }
                                // Tag 34 = (4<<3)|2, GPS message, merged with any earlier
                                // occurrence in the same way.
                                case 34: {
                                    dev_gps_massage.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                        subBuilder = devGpsMsg_.toBuilder();
                                    }
                                    devGpsMsg_ = input.readMessage(dev_gps_massage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(devGpsMsg_);
                                        devGpsMsg_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000008;
                                    break;
                                }
                                // Tag 42 = (5<<3)|2, ride-statistics message, merged with any
                                // earlier occurrence.
                                case 42: {
                                    rt_data_message.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                        subBuilder = rtDataMsg_.toBuilder();
                                    }
                                    rtDataMsg_ = input.readMessage(rt_data_message.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(rtDataMsg_);
                                        rtDataMsg_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000010;
                                    break;
                                }
                                // Tag 48 = (6<<3)|0, wireless status. 0 or 6 and above do not
                                // resolve and are kept raw.
                                case 48: {
                                    int rawValue = input.readEnum();
                                    if (DEV_WIFI_STATUS.forNumber(rawValue) == null) {
                                        super.mergeVarintField(6, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000020;
                                        wifiStatus_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 56 = (7<<3)|0, navigation status. Anything but 0 or 1 is
                                // kept raw.
                                case 56: {
                                    int rawValue = input.readEnum();
                                    if (DEV_NAVI_STATUS.forNumber(rawValue) == null) {
                                        super.mergeVarintField(7, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000040;
                                        naviStatus_ = rawValue;
                                    }
                                    break;
                                }
                                // Unrecognised tags are skipped and stored for re-emission; a
                                // false return means an end-group tag, which ends this message.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in a RuntimeException with the partly filled message
                            // attached for callers that want what was read.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are converted into InvalidProtocolBufferException
                            // with the same text before wrapping, so callers see one exception
                            // type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own; after its loop ends, control falls
                // into this case and the call returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the shared parser using double-checked locking; the volatile
                    // field makes the published parser visible to other threads.
                    if (PARSER == null) {
                        synchronized (dev_status_msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any method kind the switch does not handle.
            throw new UnsupportedOperationException();
        }


        
        /**
         * Shared empty instance: every bit clear, every nested reference null. It is the prototype
         * for parsing and for new builders.
         */
        private static final dev_status_msg DEFAULT_INSTANCE;
        static {
            // Built once in the static initializer and made immutable before any caller can reach
            // it.
            dev_status_msg defaultInstance = new dev_status_msg();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static dev_status_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the double-checked locking in GET_PARSER publishes a fully built parser.
         */
        private static volatile Parser<dev_status_msg> PARSER;

        /**
         * Obtains the parser through the runtime, which in turn calls GET_PARSER above.
         */
        public static Parser<dev_status_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Mutable front end for dev_status_msg. Reads delegate to the wrapped instance, and every
         * write first calls copyOnWrite so that a message already returned by build() is never
         * changed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        dev_status_msg, Builder> implements
                dev_status_msgOrBuilder {
            /**
             * Private; builders come from newBuilder or toBuilder, and start from
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasServiceType() {
                // Reads go straight to the wrapped instance without copying, so they reflect every
                // write made so far.
                return instance.hasServiceType();
            }

            @Override
            public final Common.service_type_index getServiceType() {
                return instance.getServiceType();
            }

            /**
             * Copies first, then delegates. A null value still throws NullPointerException from
             * the instance setter, leaving the field unchanged.
             */
            public final Builder setServiceType(Common.service_type_index value) {
                copyOnWrite();
                instance.setServiceType(value);
                return this;
            }
            /**
             * Removes the field from the builder's copy; build() then fails the required-field
             * check until it is set again.
             */
            public final Builder clearServiceType() {
                copyOnWrite();
                instance.clearServiceType();
                return this;
            }

            @Override
            public final boolean hasOpType() {
                return instance.hasOpType();
            }

            @Override
            public final DEV_STATUS_OPERATE_TYPE getOpType() {
                return instance.getOpType();
            }

            /**
             * Sets the second required field; build() needs both this and setServiceType.
             */
            public final Builder setOpType(DEV_STATUS_OPERATE_TYPE value) {
                copyOnWrite();
                instance.setOpType(value);
                return this;
            }
            public final Builder clearOpType() {
                copyOnWrite();
                instance.clearOpType();
                return this;
            }

            @Override
            public final boolean hasDevCyclingStatusMsg() {
                return instance.hasDevCyclingStatusMsg();
            }

            @Override
            public final dev_cycling_status_massage getDevCyclingStatusMsg() {
                return instance.getDevCyclingStatusMsg();
            }

            /**
             * Stores the given nested message in the builder's copy, replacing any earlier value.
             */
            public final Builder setDevCyclingStatusMsg(dev_cycling_status_massage value) {
                copyOnWrite();
                instance.setDevCyclingStatusMsg(value);
                return this;
            }
            /**
             * Builds the nested builder immediately; later edits to that nested builder are not
             * seen here.
             */
            public final Builder setDevCyclingStatusMsg(
                    dev_cycling_status_massage.Builder builderForValue) {
                copyOnWrite();
                instance.setDevCyclingStatusMsg(builderForValue);
                return this;
            }
            /**
             * Merges into the current nested value when one is set, otherwise stores value
             * directly.
             */
            public final Builder mergeDevCyclingStatusMsg(dev_cycling_status_massage value) {
                copyOnWrite();
                instance.mergeDevCyclingStatusMsg(value);
                return this;
            }
            /**
             * After this, the getter returns the nested default instance and field 3 is not
             * written.
             */
            public final Builder clearDevCyclingStatusMsg() {
                copyOnWrite();
                instance.clearDevCyclingStatusMsg();
                return this;
            }

            @Override
            public final boolean hasDevGpsMsg() {
                return instance.hasDevGpsMsg();
            }

            @Override
            public final dev_gps_massage getDevGpsMsg() {
                return instance.getDevGpsMsg();
            }

            /**
             * Replaces the GPS value wholesale; use mergeDevGpsMsg to keep coordinates already
             * present.
             */
            public final Builder setDevGpsMsg(dev_gps_massage value) {
                copyOnWrite();
                instance.setDevGpsMsg(value);
                return this;
            }
            public final Builder setDevGpsMsg(
                    dev_gps_massage.Builder builderForValue) {
                copyOnWrite();
                instance.setDevGpsMsg(builderForValue);
                return this;
            }
            /**
             * Field-wise merge into any GPS value already held, so only the coordinates set in
             * value change.
             */
            public final Builder mergeDevGpsMsg(dev_gps_massage value) {
                copyOnWrite();
                instance.mergeDevGpsMsg(value);
                return this;
            }
            public final Builder clearDevGpsMsg() {
                copyOnWrite();
                instance.clearDevGpsMsg();
                return this;
            }

            @Override
            public final boolean hasRtDataMsg() {
                return instance.hasRtDataMsg();
            }

            @Override
            public final rt_data_message getRtDataMsg() {
                return instance.getRtDataMsg();
            }

            /**
             * Replaces the ride statistics with the given message.
             */
            public final Builder setRtDataMsg(rt_data_message value) {
                copyOnWrite();
                instance.setRtDataMsg(value);
                return this;
            }
            public final Builder setRtDataMsg(
                    rt_data_message.Builder builderForValue) {
                copyOnWrite();
                instance.setRtDataMsg(builderForValue);
                return this;
            }
            /**
             * Merges so that only statistics set in value overwrite the held ones.
             */
            public final Builder mergeRtDataMsg(rt_data_message value) {
                copyOnWrite();
                instance.mergeRtDataMsg(value);
                return this;
            }
            public final Builder clearRtDataMsg() {
                copyOnWrite();
                instance.clearRtDataMsg();
                return this;
            }

            @Override
            public final boolean hasWifiStatus() {
                return instance.hasWifiStatus();
            }

            @Override
            public final DEV_WIFI_STATUS getWifiStatus() {
                return instance.getWifiStatus();
            }

            /**
             * Stores the constant's wire number (1..5) and marks the field present.
             */
            public final Builder setWifiStatus(DEV_WIFI_STATUS value) {
                copyOnWrite();
                instance.setWifiStatus(value);
                return this;
            }
            /**
             * Resets the raw value to IDLE's number 1 and clears presence.
             */
            public final Builder clearWifiStatus() {
                copyOnWrite();
                instance.clearWifiStatus();
                return this;
            }

            @Override
            public final boolean hasNaviStatus() {
                return instance.hasNaviStatus();
            }

            @Override
            public final DEV_NAVI_STATUS getNaviStatus() {
                return instance.getNaviStatus();
            }

            /**
             * Null throws; otherwise stores 0 or 1 and marks field 7 present.
             */
            public final Builder setNaviStatus(DEV_NAVI_STATUS value) {
                copyOnWrite();
                instance.setNaviStatus(value);
                return this;
            }
            public final Builder clearNaviStatus() {
                copyOnWrite();
                instance.clearNaviStatus();
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both dev_status_msg and its Builder, so callers can inspect
     * either one the same way.
     */
    public interface dev_status_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasServiceType();

        Common.service_type_index getServiceType();

        boolean hasOpType();

        DEV_STATUS_OPERATE_TYPE getOpType();

        boolean hasDevCyclingStatusMsg();

        dev_cycling_status_massage getDevCyclingStatusMsg();

        boolean hasDevGpsMsg();

        dev_gps_massage getDevGpsMsg();

        boolean hasRtDataMsg();

        rt_data_message getRtDataMsg();

        boolean hasWifiStatus();

        DEV_WIFI_STATUS getWifiStatus();

        boolean hasNaviStatus();

        DEV_NAVI_STATUS getNaviStatus();
    }


    /**
     * Ride statistics message with eighteen int fields, all optional and none required. Fields 1-8
     * and 13-18 are encoded as uint32 and fields 9-12 as int32, which changes how negative values
     * are sized and read back.
     */
    public static final class rt_data_message extends
            GeneratedMessageLite<
                    rt_data_message, rt_data_message.Builder> implements
            rt_data_messageOrBuilder {

        /**
         * Private, so instances come only from the default instance, the runtime or the Builder.
         */
        private rt_data_message() {}

        /**
         * One presence bit per field: field n uses bit 1<<(n-1), from 0x00001 for field 1 up to
         * 0x20000 for field 18.
         */
        private int bitField0_;
        public static final int REAL_TIME_SPEED_FIELD_NUMBER = 1;
        /**
         * Encoded as uint32; a negative Java int is written as its unsigned 32-bit pattern.
         */
        private int realTimeSpeed_;
        @Override
        public final boolean hasRealTimeSpeed() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public final int getRealTimeSpeed() {
            return realTimeSpeed_;
        }
        /**
         * Accepts any int without range checks; it marks bit 0x01 and stores the value.
         */
        private void setRealTimeSpeed(int value) {
            bitField0_ |= 0x00000001;
            realTimeSpeed_ = value;
        }
        /**
         * Clears presence and zeroes the value, so getRealTimeSpeed returns 0 for both an absent
         * field and a cleared one.
         */
        private void clearRealTimeSpeed() {
            bitField0_ = (bitField0_ & ~0x00000001);
            realTimeSpeed_ = 0;
        }

        public static final int AVG_SPEED_FIELD_NUMBER = 2;
        private int avgSpeed_;
        @Override
        public final boolean hasAvgSpeed() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        @Override
        public final int getAvgSpeed() {
            return avgSpeed_;
        }
        /**
         * Like every setter here, it sets the bit even for 0, so an explicit zero is still
         * written.
         */
        private void setAvgSpeed(int value) {
            bitField0_ |= 0x00000002;
            avgSpeed_ = value;
        }
        private void clearAvgSpeed() {
            bitField0_ = (bitField0_ & ~0x00000002);
            avgSpeed_ = 0;
        }

        public static final int RIDING_TIME_FIELD_NUMBER = 3;
        private int ridingTime_;
        @Override
        public final boolean hasRidingTime() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        @Override
        public final int getRidingTime() {
            return ridingTime_;
        }
        /**
         * Stores the value as given; the meaning and units of the number are left to the caller.
         */
        private void setRidingTime(int value) {
            bitField0_ |= 0x00000004;
            ridingTime_ = value;
        }
        private void clearRidingTime() {
            bitField0_ = (bitField0_ & ~0x00000004);
            ridingTime_ = 0;
        }

        public static final int RIDING_DISTANCE_FIELD_NUMBER = 4;
        private int ridingDistance_;
        @Override
        public final boolean hasRidingDistance() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        @Override
        public final int getRidingDistance() {
            return ridingDistance_;
        }
        private void setRidingDistance(int value) {
            bitField0_ |= 0x00000008;
            ridingDistance_ = value;
        }
        private void clearRidingDistance() {
            bitField0_ = (bitField0_ & ~0x00000008);
            ridingDistance_ = 0;
        }

        public static final int REAL_TIME_CAD_FIELD_NUMBER = 5;
        private int realTimeCad_;
        @Override
        public final boolean hasRealTimeCad() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        @Override
        public final int getRealTimeCad() {
            return realTimeCad_;
        }
        /**
         * Bit 0x10, field 5, uint32 on the wire.
         */
        private void setRealTimeCad(int value) {
            bitField0_ |= 0x00000010;
            realTimeCad_ = value;
        }
        private void clearRealTimeCad() {
            bitField0_ = (bitField0_ & ~0x00000010);
            realTimeCad_ = 0;
        }

        public static final int REAL_TIME_HRM_FIELD_NUMBER = 6;
        private int realTimeHrm_;
        @Override
        public final boolean hasRealTimeHrm() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        @Override
        public final int getRealTimeHrm() {
            return realTimeHrm_;
        }
        /**
         * Bit 0x20, field 6; it shares tag number 48 with no other field of this message.
         */
        private void setRealTimeHrm(int value) {
            bitField0_ |= 0x00000020;
            realTimeHrm_ = value;
        }
        private void clearRealTimeHrm() {
            bitField0_ = (bitField0_ & ~0x00000020);
            realTimeHrm_ = 0;
        }

        public static final int AVG_HRM_FIELD_NUMBER = 7;
        private int avgHrm_;
        @Override
        public final boolean hasAvgHrm() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        @Override
        public final int getAvgHrm() {
            return avgHrm_;
        }
        private void setAvgHrm(int value) {
            bitField0_ |= 0x00000040;
            avgHrm_ = value;
        }
        private void clearAvgHrm() {
            bitField0_ = (bitField0_ & ~0x00000040);
            avgHrm_ = 0;
        }

        public static final int REAL_TIME_POWER_FIELD_NUMBER = 8;
        private int realTimePower_;
        @Override
        public final boolean hasRealTimePower() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        @Override
        public final int getRealTimePower() {
            return realTimePower_;
        }
        /**
         * Bit 0x80, the last of the first eight unsigned fields.
         */
        private void setRealTimePower(int value) {
            bitField0_ |= 0x00000080;
            realTimePower_ = value;
        }
        private void clearRealTimePower() {
            bitField0_ = (bitField0_ & ~0x00000080);
            realTimePower_ = 0;
        }

        public static final int TOTAL_HEIGHT_FIELD_NUMBER = 9;
        /**
         * First of the four signed fields (9-12): written with int32, so negatives round-trip as
         * negatives but cost ten value bytes each.
         */
        private int totalHeight_;
        @Override
        public final boolean hasTotalHeight() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        @Override
        public final int getTotalHeight() {
            return totalHeight_;
        }
        private void setTotalHeight(int value) {
            bitField0_ |= 0x00000100;
            totalHeight_ = value;
        }
        private void clearTotalHeight() {
            bitField0_ = (bitField0_ & ~0x00000100);
            totalHeight_ = 0;
        }

        public static final int AVG_RISE_FIELD_NUMBER = 10;
        /**
         * Signed int32 field 10; 0 is both the default and the cleared value.
         */
        private int avgRise_;
        @Override
        public final boolean hasAvgRise() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        @Override
        public final int getAvgRise() {
            return avgRise_;
        }
        private void setAvgRise(int value) {
            bitField0_ |= 0x00000200;
            avgRise_ = value;
        }
        private void clearAvgRise() {
            bitField0_ = (bitField0_ & ~0x00000200);
            avgRise_ = 0;
        }

        public static final int CUR_HEIGHT_FIELD_NUMBER = 11;
        /**
         * Signed int32 field 11, bit 0x400.
         */
        private int curHeight_;
        @Override
        public final boolean hasCurHeight() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        @Override
        public final int getCurHeight() {
            return curHeight_;
        }
        private void setCurHeight(int value) {
            bitField0_ |= 0x00000400;
            curHeight_ = value;
        }
        private void clearCurHeight() {
            bitField0_ = (bitField0_ & ~0x00000400);
            curHeight_ = 0;
        }

        public static final int CUR_SLOPE_FIELD_NUMBER = 12;
        /**
         * Signed int32 field 12, bit 0x800. E.g. -3 is written as tag 96 plus a ten-byte varint,
         * 11 bytes in all.
         */
        private int curSlope_;
        @Override
        public final boolean hasCurSlope() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        @Override
        public final int getCurSlope() {
            return curSlope_;
        }
        private void setCurSlope(int value) {
            bitField0_ |= 0x00000800;
            curSlope_ = value;
        }
        private void clearCurSlope() {
            bitField0_ = (bitField0_ & ~0x00000800);
            curSlope_ = 0;
        }

        public static final int MAX_SPEED_FIELD_NUMBER = 13;
        /**
         * Field 13; unsigned encoding resumes from here through field 18.
         */
        private int maxSpeed_;
        @Override
        public final boolean hasMaxSpeed() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        @Override
        public final int getMaxSpeed() {
            return maxSpeed_;
        }
        private void setMaxSpeed(int value) {
            bitField0_ |= 0x00001000;
            maxSpeed_ = value;
        }
        private void clearMaxSpeed() {
            bitField0_ = (bitField0_ & ~0x00001000);
            maxSpeed_ = 0;
        }

        public static final int MAX_HRM_FIELD_NUMBER = 14;
        private int maxHrm_;
        @Override
        public final boolean hasMaxHrm() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        @Override
        public final int getMaxHrm() {
            return maxHrm_;
        }
        private void setMaxHrm(int value) {
            bitField0_ |= 0x00002000;
            maxHrm_ = value;
        }
        private void clearMaxHrm() {
            bitField0_ = (bitField0_ & ~0x00002000);
            maxHrm_ = 0;
        }

        public static final int AVG_CAD_FIELD_NUMBER = 15;
        private int avgCad_;
        @Override
        public final boolean hasAvgCad() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }
        @Override
        public final int getAvgCad() {
            return avgCad_;
        }
        private void setAvgCad(int value) {
            bitField0_ |= 0x00004000;
            avgCad_ = value;
        }
        private void clearAvgCad() {
            bitField0_ = (bitField0_ & ~0x00004000);
            avgCad_ = 0;
        }

        public static final int MAX_CAD_FIELD_NUMBER = 16;
        /**
         * Field 16 is the first whose tag, 16<<3 = 128, needs two varint bytes; the same holds for
         * fields 17 and 18.
         */
        private int maxCad_;
        @Override
        public final boolean hasMaxCad() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }
        @Override
        public final int getMaxCad() {
            return maxCad_;
        }
        private void setMaxCad(int value) {
            bitField0_ |= 0x00008000;
            maxCad_ = value;
        }
        private void clearMaxCad() {
            bitField0_ = (bitField0_ & ~0x00008000);
            maxCad_ = 0;
        }

        public static final int AVG_POWER_FIELD_NUMBER = 17;
        private int avgPower_;
        @Override
        public final boolean hasAvgPower() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }
        @Override
        public final int getAvgPower() {
            return avgPower_;
        }
        private void setAvgPower(int value) {
            bitField0_ |= 0x00010000;
            avgPower_ = value;
        }
        private void clearAvgPower() {
            bitField0_ = (bitField0_ & ~0x00010000);
            avgPower_ = 0;
        }

        public static final int MAX_POWER_FIELD_NUMBER = 18;
        /**
         * Last field, bit 0x20000; its tag 144 also takes two bytes on the wire.
         */
        private int maxPower_;
        @Override
        public final boolean hasMaxPower() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }
        @Override
        public final int getMaxPower() {
            return maxPower_;
        }
        private void setMaxPower(int value) {
            bitField0_ |= 0x00020000;
            maxPower_ = value;
        }
        private void clearMaxPower() {
            bitField0_ = (bitField0_ & ~0x00020000);
            maxPower_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // E.g. realTimeSpeed 250: tag byte 8, then 250 as the two-byte varint 0xFA 0x01,
                // three bytes in all.
                output.writeUInt32(1, realTimeSpeed_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, avgSpeed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, ridingTime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, ridingDistance_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, realTimeCad_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, realTimeHrm_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, avgHrm_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeUInt32(8, realTimePower_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                // writeInt32 sign-extends, so totalHeight -1 becomes ten 0xFF-style varint bytes
                // after the tag.
                output.writeInt32(9, totalHeight_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, avgRise_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(11, curHeight_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeInt32(12, curSlope_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeUInt32(13, maxSpeed_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeUInt32(14, maxHrm_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeUInt32(15, avgCad_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // Two-byte tag starts here (128 encodes as 0x80 0x01).
                output.writeUInt32(16, maxCad_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeUInt32(17, avgPower_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeUInt32(18, maxPower_);
            }
            // Appends fields this message does not define, as they were read.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached total; instances reached by callers are not modified after this
            // point, since builders copy before writing.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, realTimeSpeed_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, avgSpeed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, ridingTime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, ridingDistance_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt32Size(5, realTimeCad_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, realTimeHrm_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, avgHrm_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeUInt32Size(8, realTimePower_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                // computeInt32Size charges ten bytes for any negative value, matching what
                // writeInt32 emits.
                size += CodedOutputStream
                        .computeInt32Size(9, totalHeight_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt32Size(10, avgRise_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt32Size(11, curHeight_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeInt32Size(12, curSlope_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeUInt32Size(13, maxSpeed_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeUInt32Size(14, maxHrm_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeUInt32Size(15, avgCad_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                        .computeUInt32Size(16, maxCad_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeUInt32Size(17, avgPower_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeUInt32Size(18, maxPower_);
            }
            // Includes unknown fields so the size agrees with writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses with DEFAULT_INSTANCE as prototype. With no required fields, any well-formed
         * input, even empty, yields a message.
         */
        public static rt_data_message parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static rt_data_message parseFrom(ByteString data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static rt_data_message parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static rt_data_message parseFrom(byte[] data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static rt_data_message parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static rt_data_message parseFrom(InputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length-prefixed message; returns null if the stream is already at its end.
         */
        public static rt_data_message parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static rt_data_message parseDelimitedFrom(InputStream input,
                                                         ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static rt_data_message parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static rt_data_message parseFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder with no statistics present.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies only the fields present in prototype into a new builder.
         */
        public static Builder newBuilder(rt_data_message prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new rt_data_message();
                }
                // Always initialized; the memoization flag in arg0 is not consulted.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Only scalar fields, so there is nothing to make immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each field takes other's value where other has it (under the merge visitor);
                // bits are ORed only for that visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    rt_data_message other = (rt_data_message) arg1;
                    // E.g. this avgSpeed 20 with bit set, other avgSpeed unset: the result keeps
                    // 20.
                    realTimeSpeed_ = visitor.visitInt(hasRealTimeSpeed(),
                            realTimeSpeed_, other.hasRealTimeSpeed(), other.realTimeSpeed_);
                    avgSpeed_ = visitor.visitInt(hasAvgSpeed(),
                            avgSpeed_, other.hasAvgSpeed(), other.avgSpeed_);
                    ridingTime_ = visitor.visitInt(hasRidingTime(),
                            ridingTime_, other.hasRidingTime(), other.ridingTime_);
                    ridingDistance_ = visitor.visitInt(hasRidingDistance(),
                            ridingDistance_, other.hasRidingDistance(), other.ridingDistance_);
                    realTimeCad_ = visitor.visitInt(hasRealTimeCad(),
                            realTimeCad_, other.hasRealTimeCad(), other.realTimeCad_);
                    realTimeHrm_ = visitor.visitInt(hasRealTimeHrm(),
                            realTimeHrm_, other.hasRealTimeHrm(), other.realTimeHrm_);
                    avgHrm_ = visitor.visitInt(hasAvgHrm(),
                            avgHrm_, other.hasAvgHrm(), other.avgHrm_);
                    realTimePower_ = visitor.visitInt(hasRealTimePower(),
                            realTimePower_, other.hasRealTimePower(), other.realTimePower_);
                    totalHeight_ = visitor.visitInt(hasTotalHeight(),
                            totalHeight_, other.hasTotalHeight(), other.totalHeight_);
                    avgRise_ = visitor.visitInt(hasAvgRise(),
                            avgRise_, other.hasAvgRise(), other.avgRise_);
                    curHeight_ = visitor.visitInt(hasCurHeight(),
                            curHeight_, other.hasCurHeight(), other.curHeight_);
                    curSlope_ = visitor.visitInt(hasCurSlope(),
                            curSlope_, other.hasCurSlope(), other.curSlope_);
                    maxSpeed_ = visitor.visitInt(hasMaxSpeed(),
                            maxSpeed_, other.hasMaxSpeed(), other.maxSpeed_);
                    maxHrm_ = visitor.visitInt(hasMaxHrm(),
                            maxHrm_, other.hasMaxHrm(), other.maxHrm_);
                    avgCad_ = visitor.visitInt(hasAvgCad(),
                            avgCad_, other.hasAvgCad(), other.avgCad_);
                    maxCad_ = visitor.visitInt(hasMaxCad(),
                            maxCad_, other.hasMaxCad(), other.maxCad_);
                    avgPower_ = visitor.visitInt(hasAvgPower(),
                            avgPower_, other.hasAvgPower(), other.avgPower_);
                    maxPower_ = visitor.visitInt(hasMaxPower(),
                            maxPower_, other.hasMaxPower(), other.maxPower_);
                    // A merge only adds presence; it never removes a field set on this side.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads scalar fields until tag 0 or an end-group tag; only arg0 is used, since no
                // field here needs the registry.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 = field 1, varint. readUInt32 returns the raw 32 bits, so
                                // a wire value above 2147483647 appears negative in Java.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    realTimeSpeed_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    avgSpeed_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    ridingTime_ = input.readUInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    ridingDistance_ = input.readUInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    realTimeCad_ = input.readUInt32();
                                    break;
                                }
                                case 48: {
                                    bitField0_ |= 0x00000020;
                                    realTimeHrm_ = input.readUInt32();
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    avgHrm_ = input.readUInt32();
                                    break;
                                }
                                case 64: {
                                    bitField0_ |= 0x00000080;
                                    realTimePower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 72 = (9<<3)|0; readInt32 reads the sign-extended form
                                // written by writeInt32.
                                case 72: {
                                    bitField0_ |= 0x00000100;
                                    totalHeight_ = input.readInt32();
                                    break;
                                }
                                case 80: {
                                    bitField0_ |= 0x00000200;
                                    avgRise_ = input.readInt32();
                                    break;
                                }
                                case 88: {
                                    bitField0_ |= 0x00000400;
                                    curHeight_ = input.readInt32();
                                    break;
                                }
                                // Tag 96 = (12<<3)|0, the last signed field.
                                case 96: {
                                    bitField0_ |= 0x00000800;
                                    curSlope_ = input.readInt32();
                                    break;
                                }
                                case 104: {
                                    bitField0_ |= 0x00001000;
                                    maxSpeed_ = input.readUInt32();
                                    break;
                                }
                                case 112: {
                                    bitField0_ |= 0x00002000;
                                    maxHrm_ = input.readUInt32();
                                    break;
                                }
                                case 120: {
                                    bitField0_ |= 0x00004000;
                                    avgCad_ = input.readUInt32();
                                    break;
                                }
                                // Tag 128 = field 16. It occupies two bytes on the wire, but
                                // readTag returns the decoded value 128.
                                case 128: {
                                    bitField0_ |= 0x00008000;
                                    maxCad_ = input.readUInt32();
                                    break;
                                }
                                case 136: {
                                    bitField0_ |= 0x00010000;
                                    avgPower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 144 = field 18, the highest field number read here.
                                case 144: {
                                    bitField0_ |= 0x00020000;
                                    maxPower_ = input.readUInt32();
                                    break;
                                }
                                // Unknown tags are skipped and kept; an end-group tag stops the
                                // loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; the
                            // partial message travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached both directly and by falling through from MERGE_FROM_STREAM after its
                // loop, returning DEFAULT_INSTANCE in both cases.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the parser under the class lock, checking again inside so only
                // one parser is kept.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (rt_data_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty instance: all eighteen bits clear and all values 0.
         */
        private static final rt_data_message DEFAULT_INSTANCE;
        static {
            rt_data_message defaultInstance = new rt_data_message();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static rt_data_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so other threads see the parser only once fully constructed.
         */
        private static volatile Parser<rt_data_message> PARSER;

        public static Parser<rt_data_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Mutable front end for rt_data_message; each setter or clear calls copyOnWrite first and
         * returns this for chaining.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        rt_data_message, Builder> implements
                rt_data_messageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasRealTimeSpeed() {
                return instance.hasRealTimeSpeed();
            }
            @Override
            public final int getRealTimeSpeed() {
                return instance.getRealTimeSpeed();
            }
            /**
             * Copy, then set: the value and bit 0x01 go into the builder's own instance.
             */
            public final Builder setRealTimeSpeed(int value) {
                copyOnWrite();
                instance.setRealTimeSpeed(value);
                return this;
            }
            /**
             * Clears only this field; the other statistics stay as they were.
             */
            public final Builder clearRealTimeSpeed() {
                copyOnWrite();
                instance.clearRealTimeSpeed();
                return this;
            }

            @Override
            public final boolean hasAvgSpeed() {
                return instance.hasAvgSpeed();
            }
            @Override
            public final int getAvgSpeed() {
                return instance.getAvgSpeed();
            }
            public final Builder setAvgSpeed(int value) {
                copyOnWrite();
                instance.setAvgSpeed(value);
                return this;
            }
            public final Builder clearAvgSpeed() {
                copyOnWrite();
                instance.clearAvgSpeed();
                return this;
            }

            @Override
            public final boolean hasRidingTime() {
                return instance.hasRidingTime();
            }
            @Override
            public final int getRidingTime() {
                return instance.getRidingTime();
            }
            public final Builder setRidingTime(int value) {
                copyOnWrite();
                instance.setRidingTime(value);
                return this;
            }
            public final Builder clearRidingTime() {
                copyOnWrite();
                instance.clearRidingTime();
                return this;
            }

            @Override
            public final boolean hasRidingDistance() {
                return instance.hasRidingDistance();
            }
            @Override
            public final int getRidingDistance() {
                return instance.getRidingDistance();
            }
            public final Builder setRidingDistance(int value) {
                copyOnWrite();
                instance.setRidingDistance(value);
                return this;
            }
            public final Builder clearRidingDistance() {
                copyOnWrite();
                instance.clearRidingDistance();
                return this;
            }

            @Override
            public final boolean hasRealTimeCad() {
                return instance.hasRealTimeCad();
            }
            @Override
            public final int getRealTimeCad() {
                return instance.getRealTimeCad();
            }
            public final Builder setRealTimeCad(int value) {
                copyOnWrite();
                instance.setRealTimeCad(value);
                return this;
            }
            public final Builder clearRealTimeCad() {
                copyOnWrite();
                instance.clearRealTimeCad();
                return this;
            }

            @Override
            public final boolean hasRealTimeHrm() {
                return instance.hasRealTimeHrm();
            }
            @Override
            public final int getRealTimeHrm() {
                return instance.getRealTimeHrm();
            }
            public final Builder setRealTimeHrm(int value) {
                copyOnWrite();
                instance.setRealTimeHrm(value);
                return this;
            }
            public final Builder clearRealTimeHrm() {
                copyOnWrite();
                instance.clearRealTimeHrm();
                return this;
            }

            @Override
            public final boolean hasAvgHrm() {
                return instance.hasAvgHrm();
            }
            @Override
            public final int getAvgHrm() {
                return instance.getAvgHrm();
            }
            public final Builder setAvgHrm(int value) {
                copyOnWrite();
                instance.setAvgHrm(value);
                return this;
            }
            public final Builder clearAvgHrm() {
                copyOnWrite();
                instance.clearAvgHrm();
                return this;
            }

            @Override
            public final boolean hasRealTimePower() {
                return instance.hasRealTimePower();
            }
            @Override
            public final int getRealTimePower() {
                return instance.getRealTimePower();
            }
            public final Builder setRealTimePower(int value) {
                copyOnWrite();
                instance.setRealTimePower(value);
                return this;
            }
            public final Builder clearRealTimePower() {
                copyOnWrite();
                instance.clearRealTimePower();
                return this;
            }

            @Override
            public final boolean hasTotalHeight() {
                return instance.hasTotalHeight();
            }
            @Override
            public final int getTotalHeight() {
                return instance.getTotalHeight();
            }
            /**
             * Signed field: negatives are stored as given and encoded as int32.
             */
            public final Builder setTotalHeight(int value) {
                copyOnWrite();
                instance.setTotalHeight(value);
                return this;
            }
            public final Builder clearTotalHeight() {
                copyOnWrite();
                instance.clearTotalHeight();
                return this;
            }

            @Override
            public final boolean hasAvgRise() {
                return instance.hasAvgRise();
            }
            @Override
            public final int getAvgRise() {
                return instance.getAvgRise();
            }
            public final Builder setAvgRise(int value) {
                copyOnWrite();
                instance.setAvgRise(value);
                return this;
            }
            public final Builder clearAvgRise() {
                copyOnWrite();
                instance.clearAvgRise();
                return this;
            }

            @Override
            public final boolean hasCurHeight() {
                return instance.hasCurHeight();
            }
            @Override
            public final int getCurHeight() {
                return instance.getCurHeight();
            }
            public final Builder setCurHeight(int value) {
                copyOnWrite();
                instance.setCurHeight(value);
                return this;
            }
            public final Builder clearCurHeight() {
                copyOnWrite();
                instance.clearCurHeight();
                return this;
            }

            @Override
            public final boolean hasCurSlope() {
                return instance.hasCurSlope();
            }
            @Override
            public final int getCurSlope() {
                return instance.getCurSlope();
            }
            public final Builder setCurSlope(int value) {
                copyOnWrite();
                instance.setCurSlope(value);
                return this;
            }
            public final Builder clearCurSlope() {
                copyOnWrite();
                instance.clearCurSlope();
                return this;
            }

            @Override
            public final boolean hasMaxSpeed() {
                return instance.hasMaxSpeed();
            }
            @Override
            public final int getMaxSpeed() {
                return instance.getMaxSpeed();
            }
            public final Builder setMaxSpeed(int value) {
                copyOnWrite();
                instance.setMaxSpeed(value);
                return this;
            }
            public final Builder clearMaxSpeed() {
                copyOnWrite();
                instance.clearMaxSpeed();
                return this;
            }

            @Override
            public final boolean hasMaxHrm() {
                return instance.hasMaxHrm();
            }
            @Override
            public final int getMaxHrm() {
                return instance.getMaxHrm();
            }
            public final Builder setMaxHrm(int value) {
                copyOnWrite();
                instance.setMaxHrm(value);
                return this;
            }
            public final Builder clearMaxHrm() {
                copyOnWrite();
                instance.clearMaxHrm();
                return this;
            }

            @Override
            public final boolean hasAvgCad() {
                return instance.hasAvgCad();
            }
            @Override
            public final int getAvgCad() {
                return instance.getAvgCad();
            }
            public final Builder setAvgCad(int value) {
                copyOnWrite();
                instance.setAvgCad(value);
                return this;
            }
            public final Builder clearAvgCad() {
                copyOnWrite();
                instance.clearAvgCad();
                return this;
            }

            @Override
            public final boolean hasMaxCad() {
                return instance.hasMaxCad();
            }
            @Override
            public final int getMaxCad() {
                return instance.getMaxCad();
            }
            /**
             * Field 16, the first with a two-byte tag; setting it adds at least three bytes to the
             * encoding.
             */
            public final Builder setMaxCad(int value) {
                copyOnWrite();
                instance.setMaxCad(value);
                return this;
            }
            public final Builder clearMaxCad() {
                copyOnWrite();
                instance.clearMaxCad();
                return this;
            }

            @Override
            public final boolean hasAvgPower() {
                return instance.hasAvgPower();
            }
            @Override
            public final int getAvgPower() {
                return instance.getAvgPower();
            }
            public final Builder setAvgPower(int value) {
                copyOnWrite();
                instance.setAvgPower(value);
                return this;
            }
            public final Builder clearAvgPower() {
                copyOnWrite();
                instance.clearAvgPower();
                return this;
            }

            @Override
            public final boolean hasMaxPower() {
                return instance.hasMaxPower();
            }
            @Override
            public final int getMaxPower() {
                return instance.getMaxPower();
            }
            /**
             * Last setter; sets bit 0x20000 on the builder's copy.
             */
            public final Builder setMaxPower(int value) {
                copyOnWrite();
                instance.setMaxPower(value);
                return this;
            }
            public final Builder clearMaxPower() {
                copyOnWrite();
                instance.clearMaxPower();
                return this;
            }
        }
    }

    /**
     * Read-only view over the eighteen statistics, implemented by rt_data_message and its Builder.
     */
    public interface rt_data_messageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasRealTimeSpeed();
        int getRealTimeSpeed();

        boolean hasAvgSpeed();
        int getAvgSpeed();

        boolean hasRidingTime();
        int getRidingTime();

        boolean hasRidingDistance();
        int getRidingDistance();

        boolean hasRealTimeCad();
        int getRealTimeCad();

        boolean hasRealTimeHrm();
        int getRealTimeHrm();

        boolean hasAvgHrm();
        int getAvgHrm();

        boolean hasRealTimePower();
        int getRealTimePower();

        boolean hasTotalHeight();
        int getTotalHeight();

        boolean hasAvgRise();
        int getAvgRise();

        boolean hasCurHeight();
        int getCurHeight();

        boolean hasCurSlope();
        int getCurSlope();

        boolean hasMaxSpeed();
        int getMaxSpeed();

        boolean hasMaxHrm();
        int getMaxHrm();

        boolean hasAvgCad();
        int getAvgCad();

        boolean hasMaxCad();
        int getMaxCad();

        boolean hasAvgPower();
        int getAvgPower();

        boolean hasMaxPower();
        int getMaxPower();
    }


    /**
     * Pair of doubles written as fixed 64-bit fields 1 and 2, each present independently.
     */
    public static final class dev_gps_massage extends
            GeneratedMessageLite<
                    dev_gps_massage, dev_gps_massage.Builder> implements
            dev_gps_massageOrBuilder {

        private dev_gps_massage() {}

        /**
         * Bit 0x1 latitude, bit 0x2 longitude.
         */
        private int bitField0_;
        public static final int LATITUDE_FIELD_NUMBER = 1;
        /**
         * Defaults to 0.0; hasLatitude tells an unset value apart from a real 0.0.
         */
        private double latitude_;

        @Override
        public final boolean hasLatitude() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final double getLatitude() {
            return latitude_;
        }

        /**
         * Stores any double, NaN and infinities included, and marks bit 0x1; no range is checked.
         */
        private void setLatitude(double value) {
            bitField0_ |= 0x00000001;
            latitude_ = value;
        }

        /**
         * Resets to 0.0 and clears presence.
         */
        private void clearLatitude() {
            bitField0_ = (bitField0_ & ~0x00000001);
            latitude_ = 0D;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 2;
        private double longitude_;

        @Override
        public final boolean hasLongitude() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final double getLongitude() {
            return longitude_;
        }

        /**
         * Same as setLatitude, using bit 0x2.
         */
        private void setLongitude(double value) {
            bitField0_ |= 0x00000002;
            longitude_ = value;
        }
        private void clearLongitude() {
            bitField0_ = (bitField0_ & ~0x00000002);
            longitude_ = 0D;
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag (1<<3)|1 = 9 selects the 64-bit fixed wire type.
                output.writeDouble(1, latitude_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeDouble(2, longitude_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeDoubleSize(1, latitude_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeDoubleSize(2, longitude_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses with DEFAULT_INSTANCE as prototype; no fields are required.
         */
        public static dev_gps_massage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_gps_massage parseFrom(ByteString data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_gps_massage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_gps_massage parseFrom(byte[] data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_gps_massage parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_gps_massage parseFrom(InputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message; returns null at end of stream.
         */
        public static dev_gps_massage parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_gps_massage parseDelimitedFrom(InputStream input,
                                                         ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static dev_gps_massage parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_gps_massage parseFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder with neither coordinate present.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(dev_gps_massage prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new dev_gps_massage();
                }
                case IS_INITIALIZED: {
                    // Always reported as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    dev_gps_massage other = (dev_gps_massage) arg1;
                    // Under the merge visitor each coordinate is taken from other only if other
                    // has it set.
                    latitude_ = visitor.visitDouble(hasLatitude(),
                            latitude_, other.hasLatitude(), other.latitude_);
                    longitude_ = visitor.visitDouble(hasLongitude(),
                            longitude_, other.hasLongitude(), other.longitude_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        // Merging keeps every coordinate present on either side.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads fixed64 doubles under tags 9 and 17 until end of input.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 9 = (1<<3)|1, latitude as eight little-endian bytes.
                                case 9: {
                                    bitField0_ |= 0x00000001;
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                // Tag 17 = (2<<3)|1, longitude.
                                case 17: {
                                    bitField0_ |= 0x00000002;
                                    longitude_ = input.readDouble();
                                    break;
                                }
                                // Other tags are preserved in the unknown fields; an end-group tag
                                // ends the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped as unchecked, with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM falls through to here once its loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates one shared parser per class under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (dev_gps_massage.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty GPS message: both bits clear, both values 0.0.
         */
        private static final dev_gps_massage DEFAULT_INSTANCE;
        static {
            dev_gps_massage defaultInstance = new dev_gps_massage();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static dev_gps_massage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile for the double-checked creation in GET_PARSER.
         */
        private static volatile Parser<dev_gps_massage> PARSER;

        public static Parser<dev_gps_massage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Mutable front end for dev_gps_massage; writes copy the instance first so built messages
         * stay fixed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        dev_gps_massage, Builder> implements
                dev_gps_massageOrBuilder {
            // Construct using com.melnevel.blelib.bean.DevStatus.dev_gps_massage.newBuilder()
            private Builder() {
                // Starting from DEFAULT_INSTANCE means both has-methods return false until a
                // setter runs.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasLatitude() {
                return instance.hasLatitude();
            }

            @Override
            public final double getLatitude() {
                return instance.getLatitude();
            }

            /**
             * Copies, then stores the value and marks latitude present; returns this for chaining.
             */
            public final Builder setLatitude(double value) {
                copyOnWrite();
                instance.setLatitude(value);
                return this;
            }
            /**
             * Clears latitude only; longitude keeps its value and presence.
             */
            public final Builder clearLatitude() {
                copyOnWrite();
                instance.clearLatitude();
                return this;
            }

            @Override
            public final boolean hasLongitude() {
                return instance.hasLongitude();
            }

            @Override
            public final double getLongitude() {
                return instance.getLongitude();
            }

            /**
             * Copies, then stores the value and marks longitude present.
             */
            public final Builder setLongitude(double value) {
                copyOnWrite();
                instance.setLongitude(value);
                return this;
            }
            public final Builder clearLongitude() {
                copyOnWrite();
                instance.clearLongitude();
                return this;
            }
        }
    }

    /**
     * Read-only view over the two coordinates, shared by the message and its builder.
     */
    public interface dev_gps_massageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasLatitude();

        double getLatitude();

        boolean hasLongitude();

        double getLongitude();
    }


    /**
     * Cycling state plus an unsigned start time, both optional; it is used as field 3 of
     * dev_status_msg.
     */
    public static final class dev_cycling_status_massage extends
            GeneratedMessageLite<
                    dev_cycling_status_massage, dev_cycling_status_massage.Builder> implements
            dev_cycling_status_massageOrBuilder {

        private dev_cycling_status_massage() {}

        /**
         * Bit 0x1 status, bit 0x2 start time.
         */
        private int bitField0_;
        public static final int DEV_CYCLING_STATUS_FIELD_NUMBER = 1;
        /**
         * Raw enum number; 0 matches DEV_CYCLING_STATUS_FREE.
         */
        private int devCyclingStatus_;

        @Override
        public boolean hasDevCyclingStatus() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public DEV_CYCLING_STATUS getDevCyclingStatus() {
            DEV_CYCLING_STATUS result =
                    DEV_CYCLING_STATUS.forNumber(devCyclingStatus_);
            return result == null ? DEV_CYCLING_STATUS.DEV_CYCLING_STATUS_FREE : result;
        }

        /**
         * Null throws before any state changes; otherwise stores the wire number and sets bit 0x1.
         */
        private void setDevCyclingStatus(DEV_CYCLING_STATUS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            devCyclingStatus_ = value.getNumber();
        }

        /**
         * Resets to FREE's number and clears presence.
         */
        private void clearDevCyclingStatus() {
            bitField0_ = (bitField0_ & ~0x00000001);
            devCyclingStatus_ = 0;
        }

        public static final int CYCLING_START_TIME_FIELD_NUMBER = 2;
        /**
         * Written as uint32, so the full unsigned 32-bit range fits in the int's bits.
         */
        private int cyclingStartTime_;

        @Override
        public boolean hasCyclingStartTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getCyclingStartTime() {
            return cyclingStartTime_;
        }

        /**
         * Accepts any int; bit 0x2 is set even for 0.
         */
        private void setCyclingStartTime(int value) {
            bitField0_ |= 0x00000002;
            cyclingStartTime_ = value;
        }

        /**
         * Zeroes the value and clears bit 0x2.
         */
        private void clearCyclingStartTime() {
            bitField0_ = (bitField0_ & ~0x00000002);
            cyclingStartTime_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, devCyclingStatus_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, cyclingStartTime_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, devCyclingStatus_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, cyclingStartTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses with DEFAULT_INSTANCE as prototype; empty input gives a message with both fields
         * absent.
         */
        public static dev_cycling_status_massage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_cycling_status_massage parseFrom(ByteString data,
                                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_cycling_status_massage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_cycling_status_massage parseFrom(byte[] data,
                                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_cycling_status_massage parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_cycling_status_massage parseFrom(InputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length, then that many bytes; returns null at end of stream.
         */
        public static dev_cycling_status_massage parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_cycling_status_massage parseDelimitedFrom(InputStream input,
                                                                    ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static dev_cycling_status_massage parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_cycling_status_massage parseFrom(CodedInputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder with status and start time both absent.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(dev_cycling_status_massage prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new dev_cycling_status_massage();
                }
                case IS_INITIALIZED: {
                    // Always initialized, whatever arg0 asks about memoization.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    dev_cycling_status_massage other = (dev_cycling_status_massage) arg1;
                    // Merge visitor: other's status wins only if other has it set; the same rule
                    // applies to start time next.
                    devCyclingStatus_ = visitor.visitInt(hasDevCyclingStatus(),
                            devCyclingStatus_, other.hasDevCyclingStatus(), other.devCyclingStatus_);
                    cyclingStartTime_ = visitor.visitInt(hasCyclingStartTime(),
                            cyclingStartTime_, other.hasCyclingStartTime(), other.cyclingStartTime_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        // Presence from both sides is kept after a merge.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads the enum and the uint32 until end of input or an end-group tag.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // Numbers outside 0..2 go to the unknown fields and bit 0x1
                                    // stays clear, so the getter still returns FREE.
                                    if (DEV_CYCLING_STATUS.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        devCyclingStatus_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 = (2<<3)|0, start time as uint32; it always sets bit 0x2.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    cyclingStartTime_ = input.readUInt32();
                                    break;
                                }
                                // Other tags are kept for re-emission; an end-group tag stops the
                                // loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Checked parse errors are wrapped as unchecked, with the partial
                            // message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Also reached by fall-through from MERGE_FROM_STREAM once its loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser on first request, double-checked under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (dev_cycling_status_massage.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty cycling message used as prototype and as the getter fallback in
         * dev_status_msg.
         */
        private static final dev_cycling_status_massage DEFAULT_INSTANCE;
        static {
            dev_cycling_status_massage defaultInstance =
                    new dev_cycling_status_massage();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static dev_cycling_status_massage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the lazily created parser is published fully built.
         */
        private static volatile Parser<dev_cycling_status_massage> PARSER;

        public static Parser<dev_cycling_status_massage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Mutable front end for dev_cycling_status_massage; each write calls copyOnWrite first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        dev_cycling_status_massage, Builder> implements
                dev_cycling_status_massageOrBuilder {
            // Construct using com.melnevel.blelib.bean.DevStatus.dev_cycling_status_massage.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasDevCyclingStatus() {
                return instance.hasDevCyclingStatus();
            }

            @Override
            public DEV_CYCLING_STATUS getDevCyclingStatus() {
                return instance.getDevCyclingStatus();
            }

            /**
             * Null throws from the instance setter after the copy, leaving the status unchanged.
             */
            public Builder setDevCyclingStatus(DEV_CYCLING_STATUS value) {
                copyOnWrite();
                instance.setDevCyclingStatus(value);
                return this;
            }

            public Builder clearDevCyclingStatus() {
                copyOnWrite();
                instance.clearDevCyclingStatus();
                return this;
            }

            @Override
            public boolean hasCyclingStartTime() {
                return instance.hasCyclingStartTime();
            }

            @Override
            public int getCyclingStartTime() {
                return instance.getCyclingStartTime();
            }

            /**
             * Copies, then stores the start time and marks it present; returns this for chaining.
             */
            public Builder setCyclingStartTime(int value) {
                copyOnWrite();
                instance.setCyclingStartTime(value);
                return this;
            }

            public Builder clearCyclingStartTime() {
                copyOnWrite();
                instance.clearCyclingStartTime();
                return this;
            }
        }
    }
}
