/*
 * Encodes and decodes a device record and its three kinds of child entries in the protobuf-lite
 * wire format, with a Builder for each message to construct it. Each message keeps plain fields
 * and writes only the fields that differ from their zero, false or empty default. Each message
 * caches its byte size in memoizedSerializedSize, so writeTo and any enclosing message reuse it.
 * Every Builder setter calls copyOnWrite and then a private mutator on the message. Parsing runs
 * through the base class into the MERGE_FROM_STREAM case of dynamicMethod, which keeps enum fields
 * as raw ints; the accessors map them to constants, or to UNRECOGNIZED when a number has no
 * constant.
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types, their read interfaces and the FunctionType enum. It has no state,
 * and its only constructor is private, so it is never instantiated.
 */
public final class DeviceInformation {
    private DeviceInformation() {
    }

    /**
     * Takes an extension registry and adds nothing to it, since none of the messages below
     * declares an extension; calling it is harmless and has no effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Read-only accessors shared by DeviceImage and DeviceImage.Builder, so code that only reads
     * can accept either. getImageTypeValue gives the raw stored number, and getImageType gives the
     * matching constant.
     */
    public interface DeviceImageOrBuilder extends MessageLiteOrBuilder {
        DeviceImage.ImageType getImageType();

        int getImageTypeValue();

        String getUrl();

        ByteString getUrlBytes();
    }

    /**
     * Read accessors common to DeviceInfo and its Builder. Each repeated field has a count, an
     * indexed getter and a whole-list getter. The function-type list is exposed twice: as
     * FunctionType constants and as the raw int numbers that are actually stored.
     */
    public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {
        int getDataReceiveTimeOut();

        String getDevCustomName();

        ByteString getDevCustomNameBytes();

        String getDevName();

        ByteString getDevNameBytes();

        DeviceImage getDeviceImage(int i);

        int getDeviceImageCount();

        List<DeviceImage> getDeviceImageList();

        FunctionType getFunctionTypeList(int i);

        int getFunctionTypeListCount();

        List<FunctionType> getFunctionTypeListList();

        int getFunctionTypeListValue(int i);

        List<Integer> getFunctionTypeListValueList();

        int getGeneration();

        boolean getIsSupportProtoBuf();

        String getManufacturerSpecificData();

        ByteString getManufacturerSpecificDataBytes();

        MapManual getMapManual(int i);

        int getMapManualCount();

        List<MapManual> getMapManualList();

        PagingInformation getPagingInformation(int i);

        int getPagingInformationCount();

        List<PagingInformation> getPagingInformationList();

        int getSendFileMtuSize();
    }

    /**
     * Read accessors shared by MapManual and its Builder; the raw number and the enum view of
     * manualType always come from the same stored int.
     */
    public interface MapManualOrBuilder extends MessageLiteOrBuilder {
        MapManual.ManualType getManualType();

        int getManualTypeValue();

        String getUrl();

        ByteString getUrlBytes();
    }

    /**
     * Read accessors shared by PagingInformation and its Builder; getFunctionValue returns the
     * stored int even when getFunction can only report UNRECOGNIZED.
     */
    public interface PagingInformationOrBuilder extends MessageLiteOrBuilder {
        PagingInformation.Function getFunction();

        int getFunctionValue();

        boolean getIsSupportPaging();
    }

    /**
     * Feature codes carried as the repeated field 8 of DeviceInfo. The constructor argument is the
     * number that travels on the wire, so renumbering a constant changes how existing data
     * decodes. The numbers come in blocks with gaps, such as 0–6, 31–34, 71–74 and 91–111, plus
     * single values up to 501.
     */
    public enum FunctionType implements Internal.EnumLite {
        DATA_MANAGEMENT_MODULE(0),
        DATA_MANAGEMENT_ACTIVITIES_FUNCTION(1),
        DATA_MANAGEMENT_ACTIVITIES_LIST_INFORMATION_FUNCTION(2),
        DATA_MANAGEMENT_ROUTES_FUNCTION(3),
        DATA_MANAGEMENT_WORKOUTS_FUNCTION(4),
        DATA_MANAGEMENT_SYNC_SETTING_FUNCTION(5),
        DEVICE_SETTINGS_MODULE(6),
        NOTIFICATION_MODULE(31),
        NOTIFICATION_INCOMING_CALL_FUNCTION(32),
        NOTIFICATION_INCOMING_MESSAGE_FUNCTION(33),
        NOTIFICATION_APP_FUNCTION(34),
        NAVIGATION_MAP_MODULE(51),
        UNIT_MODULE(71),
        UNIT_METRIC_FUNCTION(72),
        UNIT_IMPERIAL_FUNCTION(73),
        UNIT_CUSTOMIZE_FUNCTION(74),
        CYCLING_COMPUTER_CONFIG_MODULE(91),
        KEY_FUNCTION_SET_SUB_MODULE(92),
        AUTO_FUNCTION_SET_SUB_MODULE(93),
        AUTO_PAUSE_FUNCTION(94),
        AUTO_RECORD_START_FUNCTION(95),
        AUTO_POWER_OFF_FUNCTION(96),
        AUTO_SLEEP_FUNCTION(97),
        AUTO_HOME_PAGE_BACK_FUNCTION(98),
        SMART_SAVE_FUNCTION(99),
        ALARM_SET_SUB_MODULE(100),
        ALARM_RIDE_TIME_FUNCTION(101),
        ALARM_RIDE_DISTANCE_FUNCTION(102),
        ALARM_HRM_FUNCTION(103),
        ALARM_CAD_FUNCTION(104),
        ALARM_PWR_FUNCTION(105),
        ALARM_CALORIE_FUNCTION(106),
        LAP_SET_SUB_MODULE(107),
        SOUND_MODULE(108),
        SOUND_KEY_FUNCTION(109),
        SOUND_BEEP_FUNCTION(110),
        UPLOAD_LOG_MODULE(111),
        WEATHER_TEST_MODULE(141),
        ROUTES_MODULE(161),
        ROUTE_SUPPORT_DIFFERENCE_ALGORITHM(162),
        BROADCAST_MODULE(181),
        SENSORS_MODULE(201),
        CRANK_LENGTH_PLUS(202),
        FIRMWARE_DETECTION_MODULE(221),
        WIFI_MODULE(251),
        PAGE_SETTING_MODULE(281),
        PAGE_SETTING_NAME_MAPPING(282),
        TRAINING_MODULE(311),
        BIKE_SETTING_MODULE(341),
        PERSONAL_SETTINGS_MODULE(371),
        FONT_DOWNLOAD_MODULE(401),
        ANTI_THEFT_ALARM_MODULE(421),
        SEND_WEATHER_INFORMATION_MODULE(451),
        SEND_AGPS_MODULE(452),
        SEND_USER_INFORMATION_MODULE(453),
        REMOVE_DEVICE_MODULE(501),
        /**
         * Stands for a number that has no constant. The converter in DeviceInfo returns it, but
         * forNumber never does, and getNumber on it returns -1.
         */
        UNRECOGNIZED(-1);

        /**
         * Int copies of each constant's wire number, for use in switch labels and with the raw
         * *Value accessors. Each one must equal the argument given to its constant above, or the
         * raw and enum views will disagree.
         */
        public static final int ALARM_CAD_FUNCTION_VALUE = 104;
        public static final int ALARM_CALORIE_FUNCTION_VALUE = 106;
        public static final int ALARM_HRM_FUNCTION_VALUE = 103;
        public static final int ALARM_PWR_FUNCTION_VALUE = 105;
        public static final int ALARM_RIDE_DISTANCE_FUNCTION_VALUE = 102;
        public static final int ALARM_RIDE_TIME_FUNCTION_VALUE = 101;
        public static final int ALARM_SET_SUB_MODULE_VALUE = 100;
        public static final int ANTI_THEFT_ALARM_MODULE_VALUE = 421;
        public static final int AUTO_FUNCTION_SET_SUB_MODULE_VALUE = 93;
        public static final int AUTO_HOME_PAGE_BACK_FUNCTION_VALUE = 98;
        public static final int AUTO_PAUSE_FUNCTION_VALUE = 94;
        public static final int AUTO_POWER_OFF_FUNCTION_VALUE = 96;
        public static final int AUTO_RECORD_START_FUNCTION_VALUE = 95;
        public static final int AUTO_SLEEP_FUNCTION_VALUE = 97;
        public static final int BIKE_SETTING_MODULE_VALUE = 341;
        public static final int BROADCAST_MODULE_VALUE = 181;
        public static final int CRANK_LENGTH_PLUS_VALUE = 202;
        public static final int CYCLING_COMPUTER_CONFIG_MODULE_VALUE = 91;
        public static final int DATA_MANAGEMENT_ACTIVITIES_FUNCTION_VALUE = 1;
        public static final int DATA_MANAGEMENT_ACTIVITIES_LIST_INFORMATION_FUNCTION_VALUE = 2;
        public static final int DATA_MANAGEMENT_MODULE_VALUE = 0;
        public static final int DATA_MANAGEMENT_ROUTES_FUNCTION_VALUE = 3;
        public static final int DATA_MANAGEMENT_SYNC_SETTING_FUNCTION_VALUE = 5;
        public static final int DATA_MANAGEMENT_WORKOUTS_FUNCTION_VALUE = 4;
        public static final int DEVICE_SETTINGS_MODULE_VALUE = 6;
        public static final int FIRMWARE_DETECTION_MODULE_VALUE = 221;
        public static final int FONT_DOWNLOAD_MODULE_VALUE = 401;
        public static final int KEY_FUNCTION_SET_SUB_MODULE_VALUE = 92;
        public static final int LAP_SET_SUB_MODULE_VALUE = 107;
        public static final int NAVIGATION_MAP_MODULE_VALUE = 51;
        public static final int NOTIFICATION_APP_FUNCTION_VALUE = 34;
        public static final int NOTIFICATION_INCOMING_CALL_FUNCTION_VALUE = 32;
        public static final int NOTIFICATION_INCOMING_MESSAGE_FUNCTION_VALUE = 33;
        public static final int NOTIFICATION_MODULE_VALUE = 31;
        public static final int PAGE_SETTING_MODULE_VALUE = 281;
        public static final int PAGE_SETTING_NAME_MAPPING_VALUE = 282;
        public static final int PERSONAL_SETTINGS_MODULE_VALUE = 371;
        public static final int REMOVE_DEVICE_MODULE_VALUE = 501;
        public static final int ROUTES_MODULE_VALUE = 161;
        public static final int ROUTE_SUPPORT_DIFFERENCE_ALGORITHM_VALUE = 162;
        public static final int SEND_AGPS_MODULE_VALUE = 452;
        public static final int SEND_USER_INFORMATION_MODULE_VALUE = 453;
        public static final int SEND_WEATHER_INFORMATION_MODULE_VALUE = 451;
        public static final int SENSORS_MODULE_VALUE = 201;
        public static final int SMART_SAVE_FUNCTION_VALUE = 99;
        public static final int SOUND_BEEP_FUNCTION_VALUE = 110;
        public static final int SOUND_KEY_FUNCTION_VALUE = 109;
        public static final int SOUND_MODULE_VALUE = 108;
        public static final int TRAINING_MODULE_VALUE = 311;
        public static final int UNIT_CUSTOMIZE_FUNCTION_VALUE = 74;
        public static final int UNIT_IMPERIAL_FUNCTION_VALUE = 73;
        public static final int UNIT_METRIC_FUNCTION_VALUE = 72;
        public static final int UNIT_MODULE_VALUE = 71;
        public static final int UPLOAD_LOG_MODULE_VALUE = 111;
        public static final int WEATHER_TEST_MODULE_VALUE = 141;
        public static final int WIFI_MODULE_VALUE = 251;
        /**
         * Lookup object the protobuf runtime can query to turn a wire number into a constant. It
         * defers to forNumber, so it also answers null for a number that has no constant.
         */
        private static final Internal.EnumLiteMap<FunctionType> internalValueMap = new Internal.EnumLiteMap<FunctionType>() {
            @Override
            public final FunctionType findValueByNumber(int number) {
                return FunctionType.forNumber(number);
            }
        };
        /**
         * Wire number fixed by the constructor and returned by getNumber.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Alias of forNumber that takes an int; it does not clash with the built-in
         * valueOf(String) because the parameter types differ.
         */
        @Deprecated
        public static FunctionType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant, or to null when no constant has that number. The six
         * nested ifs catch 161, 162, 201, 202, 281 and 282 first. Every other number falls into a
         * chain of switches, where each default hands off to the next switch. Example: 452 passes
         * all six ifs, misses the blocks 0–6, 31–34, the 51…501 set, 71–74 and 91–111, and matches
         * SEND_AGPS_MODULE in the last switch. The number 7 reaches the final default and returns
         * null.
         */
        public static FunctionType forNumber(int value) {
            if (value != 161) {
                if (value != 162) {
                    if (value != 201) {
                        if (value != 202) {
                            if (value != 281) {
                                if (value != 282) {
                                    switch (value) {
                                        case 0:
                                            return DATA_MANAGEMENT_MODULE;
                                        case 1:
                                            return DATA_MANAGEMENT_ACTIVITIES_FUNCTION;
                                        case 2:
                                            return DATA_MANAGEMENT_ACTIVITIES_LIST_INFORMATION_FUNCTION;
                                        case 3:
                                            return DATA_MANAGEMENT_ROUTES_FUNCTION;
                                        case 4:
                                            return DATA_MANAGEMENT_WORKOUTS_FUNCTION;
                                        case 5:
                                            return DATA_MANAGEMENT_SYNC_SETTING_FUNCTION;
                                        case 6:
                                            return DEVICE_SETTINGS_MODULE;
                                        default:
                                            switch (value) {
                                                case 31:
                                                    return NOTIFICATION_MODULE;
                                                case 32:
                                                    return NOTIFICATION_INCOMING_CALL_FUNCTION;
                                                case 33:
                                                    return NOTIFICATION_INCOMING_MESSAGE_FUNCTION;
                                                case 34:
                                                    return NOTIFICATION_APP_FUNCTION;
                                                default:
                                                    switch (value) {
                                                        case 51:
                                                            return NAVIGATION_MAP_MODULE;
                                                        case 141:
                                                            return WEATHER_TEST_MODULE;
                                                        case 181:
                                                            return BROADCAST_MODULE;
                                                        case 221:
                                                            return FIRMWARE_DETECTION_MODULE;
                                                        case 251:
                                                            return WIFI_MODULE;
                                                        case 311:
                                                            return TRAINING_MODULE;
                                                        case 341:
                                                            return BIKE_SETTING_MODULE;
                                                        case 371:
                                                            return PERSONAL_SETTINGS_MODULE;
                                                        case 401:
                                                            return FONT_DOWNLOAD_MODULE;
                                                        case 421:
                                                            return ANTI_THEFT_ALARM_MODULE;
                                                        case 501:
                                                            return REMOVE_DEVICE_MODULE;
                                                        default:
                                                            switch (value) {
                                                                case 71:
                                                                    return UNIT_MODULE;
                                                                case 72:
                                                                    return UNIT_METRIC_FUNCTION;
                                                                case 73:
                                                                    return UNIT_IMPERIAL_FUNCTION;
                                                                case 74:
                                                                    return UNIT_CUSTOMIZE_FUNCTION;
                                                                default:
                                                                    switch (value) {
                                                                        case 91:
                                                                            return CYCLING_COMPUTER_CONFIG_MODULE;
                                                                        case 92:
                                                                            return KEY_FUNCTION_SET_SUB_MODULE;
                                                                        case 93:
                                                                            return AUTO_FUNCTION_SET_SUB_MODULE;
                                                                        case 94:
                                                                            return AUTO_PAUSE_FUNCTION;
                                                                        case 95:
                                                                            return AUTO_RECORD_START_FUNCTION;
                                                                        case 96:
                                                                            return AUTO_POWER_OFF_FUNCTION;
                                                                        case 97:
                                                                            return AUTO_SLEEP_FUNCTION;
                                                                        case 98:
                                                                            return AUTO_HOME_PAGE_BACK_FUNCTION;
                                                                        case 99:
                                                                            return SMART_SAVE_FUNCTION;
                                                                        case 100:
                                                                            return ALARM_SET_SUB_MODULE;
                                                                        case 101:
                                                                            return ALARM_RIDE_TIME_FUNCTION;
                                                                        case 102:
                                                                            return ALARM_RIDE_DISTANCE_FUNCTION;
                                                                        case 103:
                                                                            return ALARM_HRM_FUNCTION;
                                                                        case 104:
                                                                            return ALARM_CAD_FUNCTION;
                                                                        case 105:
                                                                            return ALARM_PWR_FUNCTION;
                                                                        case 106:
                                                                            return ALARM_CALORIE_FUNCTION;
                                                                        case 107:
                                                                            return LAP_SET_SUB_MODULE;
                                                                        case 108:
                                                                            return SOUND_MODULE;
                                                                        case 109:
                                                                            return SOUND_KEY_FUNCTION;
                                                                        case 110:
                                                                            return SOUND_BEEP_FUNCTION;
                                                                        case 111:
                                                                            return UPLOAD_LOG_MODULE;
                                                                        default:
                                                                            switch (value) {
                                                                                case 451:
                                                                                    return SEND_WEATHER_INFORMATION_MODULE;
                                                                                case 452:
                                                                                    return SEND_AGPS_MODULE;
                                                                                case 453:
                                                                                    return SEND_USER_INFORMATION_MODULE;
                                                                                default:
                                                                                    return null;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                                }
                                // Reached only for 282: every other number either returned inside
                                // the switches or was caught by an outer if.
                                return PAGE_SETTING_NAME_MAPPING;
                            }
                            return PAGE_SETTING_MODULE;
                        }
                        return CRANK_LENGTH_PLUS;
                    }
                    return SENSORS_MODULE;
                }
                return ROUTE_SUPPORT_DIFFERENCE_ALGORITHM;
            }
            // Reached only when the first test found 161.
            return ROUTES_MODULE;
        }

        /**
         * Exposes the shared map built once when the enum class loads.
         */
        public static Internal.EnumLiteMap<FunctionType> internalGetValueMap() {
            return internalValueMap;
        }

        private FunctionType(int value) {
            this.value = value;
        }
    }

    /**
     * Message with an enum in field 1 and a bool in field 2. A new instance holds 0 and false, and
     * a message with both at those defaults serializes to zero bytes.
     */
    public static final class PagingInformation extends GeneratedMessageLite<PagingInformation, PagingInformation.Builder> implements PagingInformationOrBuilder {
        /**
         * Field numbers used on the wire. The tags tested in MERGE_FROM_STREAM, 8 and 16, are
         * these numbers shifted left by three with varint wire type 0, so the two must change
         * together.
         */
        public static final int FUNCTION_FIELD_NUMBER = 1;
        public static final int ISSUPPORTPAGING_FIELD_NUMBER = 2;
        /**
         * Shared empty message, frozen in the static block. The parse helpers use it as their
         * prototype, and newBuilder starts from its toBuilder.
         */
        private static final PagingInformation DEFAULT_INSTANCE;
        /**
         * Created on first request in the GET_PARSER case. It is volatile so that the
         * double-checked locking there hands other threads a fully constructed parser.
         */
        private static volatile Parser<PagingInformation> PARSER;
        /**
         * Raw Function number as parsed or set. It is kept as an int so that numbers without a
         * constant survive a parse followed by a write.
         */
        private int function_;
        private boolean isSupportPaging_;

        private PagingInformation() {
        }

        @Override
        public final int getFunctionValue() {
            return this.function_;
        }

        @Override
        public final Function getFunction() {
            // Example: a stored 7 has no constant, so forNumber returns null and the caller gets
            // UNRECOGNIZED, while getFunctionValue still reports 7.
            Function result = Function.forNumber(this.function_);
            return result == null ? Function.UNRECOGNIZED : result;
        }

        /**
         * Stores any int without checking it against Function; this is the path by which a builder
         * can set a number that has no constant.
         */
        private void setFunctionValue(int value) {
            this.function_ = value;
        }

        /**
         * Stores the constant's wire number. Passing UNRECOGNIZED stores -1, because getNumber
         * returns the constructor argument.
         */
        private void setFunction(Function value) {
            if (value != null) {
                this.function_ = value.getNumber();
                return;
            }
            // Throwing null raises a NullPointerException, so a null constant is rejected and the
            // field keeps its old value.
            throw null;
        }

        /**
         * Resets to 0, the INVALID number, which writeTo then leaves off the wire.
         */
        private void clearFunction() {
            this.function_ = 0;
        }

        @Override
        public final boolean getIsSupportPaging() {
            return this.isSupportPaging_;
        }

        private void setIsSupportPaging(boolean value) {
            this.isSupportPaging_ = value;
        }

        private void clearIsSupportPaging() {
            // False is the default, so a cleared flag is not written.
            this.isSupportPaging_ = false;
        }

        /**
         * Writes field 1 as a varint only when it differs from INVALID's number, and field 2 only
         * when it is true. The conditions and their order must stay in step with
         * getSerializedSize, because an enclosing message writes that size as the length prefix.
         * Example: ROUTES with the flag set produces the bytes 08 02 10 01.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                int i = this.function_;
                if (i != Function.INVALID.getNumber()) {
                    output.writeEnum(1, this.function_);
                }
                boolean z = this.isSupportPaging_;
                if (z) {
                    output.writeBool(2, z);
                }
            } catch (Throwable e) {
                // An IOException from the output stream leaves here unchanged, even though writeTo
                // declares no exception.
                throw sneakyThrow(e);
            }
        }

        /**
         * Returns the cached size unless memoizedSerializedSize is -1, the marker for a size not
         * yet computed. Otherwise it adds up the same fields writeTo writes and caches the total.
         * Example: ROUTES costs 2 bytes, a tag plus the value 2, and a true flag costs another 2,
         * so the result is 4.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int i = this.function_;
            if (i != Function.INVALID.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.function_);
            }
            boolean z = this.isSupportPaging_;
            if (z) {
                size2 += CodedOutputStream.computeBoolSize(2, z);
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Parses one complete message by passing DEFAULT_INSTANCE to the base class, which runs
         * MERGE_FROM_STREAM. Malformed input surfaces as InvalidProtocolBufferException with no
         * throws clause to announce it, so callers must catch Exception or a supertype; Java
         * rejects a catch for an undeclared checked exception.
         */
        public static PagingInformation parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Passes the registry through unchanged; MERGE_FROM_STREAM of this message reads only the
         * input stream and ignores the registry.
         */
        public static PagingInformation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Decodes the whole array as one message. An empty array gives a message equal to the
         * default, because readTag returns 0 straight away.
         */
        public static PagingInformation parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Same as the array form, with the registry carried along for the base class.
         */
        public static PagingInformation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the stream as one message up to its end; use parseDelimitedFrom when several
         * messages share one stream.
         */
        public static PagingInformation parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Stream form with a registry; the stream is consumed in the same way as without one.
         */
        public static PagingInformation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads a varint length prefix first and then only that many bytes, so messages written
         * with a length prefix can be read one at a time. It returns null when the stream is
         * already at its end.
         */
        public static PagingInformation parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Length-prefixed read with a registry; otherwise the same as the overload above.
         */
        public static PagingInformation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses from a CodedInputStream the caller owns. Reading stops at a zero tag or at the
         * stream's current limit, so the caller sets the bounds.
         */
        public static PagingInformation parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Same as above, with the registry forwarded to the base class.
         */
        public static PagingInformation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Returns a builder holding an empty message, obtained from the default instance's
         * toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype by merging it into an empty builder. Because the builder starts empty,
         * the result matches the prototype field for field.
         */
        public static Builder newBuilder(PagingInformation prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Mutable front end for the message. Each setter calls copyOnWrite, which in the base
         * class copies the held instance if build() has already handed it out, then applies the
         * message's private mutator and returns this for chaining.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<PagingInformation, Builder> implements PagingInformationOrBuilder {
            private Builder() {
                super(PagingInformation.DEFAULT_INSTANCE);
            }

            @Override
            public final int getFunctionValue() {
                return this.instance.getFunctionValue();
            }

            /**
             * Accepts numbers that have no constant; getFunction on the result then reports
             * UNRECOGNIZED.
             */
            public final Builder setFunctionValue(int value) {
                copyOnWrite();
                ((PagingInformation) this.instance).setFunctionValue(value);
                return this;
            }

            @Override
            public final Function getFunction() {
                return this.instance.getFunction();
            }

            /**
             * A null constant fails with NullPointerException inside the private setter, after
             * copyOnWrite has already run.
             */
            public final Builder setFunction(Function value) {
                copyOnWrite();
                ((PagingInformation) this.instance).setFunction(value);
                return this;
            }

            public final Builder clearFunction() {
                copyOnWrite();
                ((PagingInformation) this.instance).clearFunction();
                return this;
            }

            @Override
            public final boolean getIsSupportPaging() {
                return this.instance.getIsSupportPaging();
            }

            public final Builder setIsSupportPaging(boolean value) {
                copyOnWrite();
                ((PagingInformation) this.instance).setIsSupportPaging(value);
                return this;
            }

            public final Builder clearIsSupportPaging() {
                copyOnWrite();
                ((PagingInformation) this.instance).clearIsSupportPaging();
                return this;
            }
        }

        /**
         * Single entry point the base class calls for lifecycle and parsing steps, chosen by
         * method. For VISIT, arg0 is the visitor and arg1 the other message. For
         * MERGE_FROM_STREAM, arg0 is the input stream and arg1 the registry.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PagingInformation();
                // A non-null answer reports the message as initialized; this message has no
                // required fields, so there is nothing to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze, because both fields are primitives.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // For each field, the visitor receives whether this message and the other hold a
                // non-default value, plus both values. Under a merge, a non-default value in the
                // other message replaces this one. The bool passes its own value as the has-flag,
                // so merging false into true keeps true.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    PagingInformation other = (PagingInformation) arg1;
                    int i = this.function_;
                    boolean z = true;
                    boolean z2 = i != 0;
                    int i2 = other.function_;
                    if (i2 == 0) {
                        z = false;
                    }
                    this.function_ = visitor.visitInt(z2, i, z, i2);
                    boolean z3 = this.isSupportPaging_;
                    boolean z4 = other.isSupportPaging_;
                    this.isSupportPaging_ = visitor.visitBoolean(z3, z3, z4, z4);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Reads tags until readTag returns 0 at the end of input, or until skipField meets
                // an end-group tag. Tag 8 is field 1 as a varint and tag 16 is field 2 as a
                // varint; any other tag is skipped and its data dropped. A field that appears
                // twice keeps its last value.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // readEnum returns the raw number, so an unknown value is stored
                                // rather than rejected.
                                this.function_ = input.readEnum();
                            } else if (tag == 16) {
                                this.isSupportPaging_ = input.readBool();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw a checked exception, so the parse error
                            // is wrapped; setUnfinishedMessage attaches the fields read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures are first turned into
                            // InvalidProtocolBufferException, so callers deal with one error type
                            // that carries the partial message.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking: the read outside the lock skips locking once PARSER
                // exists, and the second check inside the lock stops two threads from both
                // creating one.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (PagingInformation.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Values for field 1 of PagingInformation. INVALID (0) is the default, and writeTo never
         * puts it on the wire.
         */
        public enum Function implements Internal.EnumLite {
            INVALID(0),
            ACTIVITIES(1),
            ROUTES(2),
            WORKOUTS(3),
            UNRECOGNIZED(-1);
            
            public static final int ACTIVITIES_VALUE = 1;
            public static final int INVALID_VALUE = 0;
            public static final int ROUTES_VALUE = 2;
            public static final int WORKOUTS_VALUE = 3;
            private static final Internal.EnumLiteMap<Function> internalValueMap = new Internal.EnumLiteMap<Function>() {
                @Override
                public final Function findValueByNumber(int number) {
                    return Function.forNumber(number);
                }
            };
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            @Deprecated
            public static Function valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Example: 2 returns ROUTES. Both 4 and -1 return null, and getFunction turns that
             * null into UNRECOGNIZED.
             */
            public static Function forNumber(int value) {
                if (value == 0) {
                    return INVALID;
                }
                if (value == 1) {
                    return ACTIVITIES;
                }
                if (value == 2) {
                    return ROUTES;
                }
                if (value != 3) {
                    return null;
                }
                return WORKOUTS;
            }

            public static Internal.EnumLiteMap<Function> internalGetValueMap() {
                return internalValueMap;
            }

            private Function(int value) {
                this.value = value;
            }
        }

        static {
            // Creates the shared default and freezes it before any parser or builder can use it;
            // makeImmutable runs the MAKE_IMMUTABLE case, which has nothing to do for this
            // message.
            PagingInformation defaultInstance = new PagingInformation();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static PagingInformation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the shared parser through getParserForType, which reaches the GET_PARSER case
         * and creates the parser on first use.
         */
        public static Parser<PagingInformation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Message with an enum in field 1 and a UTF-8 string in field 2. It follows the same rules as
     * PagingInformation, except that field 2 is length-delimited (wire type 2), so its tag is 18.
     */
    public static final class MapManual extends GeneratedMessageLite<MapManual, MapManual.Builder> implements MapManualOrBuilder {
        /**
         * Wire field numbers. Tag 8 in MERGE_FROM_STREAM is field 1 as a varint; tag 18 is field 2
         * with a length prefix.
         */
        public static final int MANUALTYPE_FIELD_NUMBER = 1;
        public static final int URL_FIELD_NUMBER = 2;
        /**
         * Shared frozen empty message, used as the parse prototype and as the source for builders.
         */
        private static final MapManual DEFAULT_INSTANCE;
        private static volatile Parser<MapManual> PARSER;
        /**
         * Raw ManualType number, kept as an int so unknown numbers round-trip.
         */
        private int manualType_;
        /**
         * Never null: setUrl and setUrlBytes reject null, and the reader assigns only decoded
         * strings. An empty value means the field is absent and is not written.
         */
        private String url_ = "";

        private MapManual() {
        }

        @Override
        public final int getManualTypeValue() {
            return this.manualType_;
        }

        @Override
        public final ManualType getManualType() {
            // Example: a stored 1 gives UNBIND. A stored 9 gives UNRECOGNIZED, while
            // getManualTypeValue still returns 9.
            ManualType result = ManualType.forNumber(this.manualType_);
            return result == null ? ManualType.UNRECOGNIZED : result;
        }

        /**
         * Stores any int unchecked, so numbers without a constant can be set.
         */
        private void setManualTypeValue(int value) {
            this.manualType_ = value;
        }

        /**
         * Stores the constant's number; a null constant is rejected by throwing null, which raises
         * a NullPointerException.
         */
        private void setManualType(ManualType value) {
            if (value != null) {
                this.manualType_ = value.getNumber();
                return;
            }
            throw null;
        }

        /**
         * Back to 0, the INVALID number, which is left off the wire.
         */
        private void clearManualType() {
            this.manualType_ = 0;
        }

        @Override
        public final String getUrl() {
            return this.url_;
        }

        @Override
        public final ByteString getUrlBytes() {
            // Encodes the string to UTF-8 on every call and returns a new ByteString; keep the
            // result if it is needed more than once.
            return ByteString.copyFromUtf8(this.url_);
        }

        /**
         * Stores any non-null string as is, including an empty one, which writeTo then treats as
         * absent.
         */
        private void setUrl(String value) {
            if (value != null) {
                this.url_ = value;
                return;
            }
            throw null;
        }

        private void clearUrl() {
            // Resets to the default instance's url, the same value a new message starts with.
            this.url_ = getDefaultInstance().getUrl();
        }

        /**
         * checkByteStringIsUtf8 throws for bytes that are not valid UTF-8, so malformed bytes
         * never reach url_ through this path.
         */
        private void setUrlBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.url_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Example: UNBIND with url "ab" gives 08 01 12 02 61 62. That is tag 8 and value 1, then
         * tag 18, length 2 and the two UTF-8 bytes. Any change here must also go into
         * getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                int i = this.manualType_;
                if (i != ManualType.INVALID.getNumber()) {
                    output.writeEnum(1, this.manualType_);
                }
                if (!this.url_.isEmpty()) {
                    output.writeString(2, getUrl());
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Follows writeTo. With UNBIND and "ab", field 1 costs 2 bytes and field 2 costs 1 tag, 1
         * length and 2 data bytes, or 4, so the cached total is 6.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int i = this.manualType_;
            if (i != ManualType.INVALID.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.manualType_);
            }
            if (!this.url_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getUrl());
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Parses a complete MapManual from a ByteString. Invalid UTF-8 in the url fails the parse
         * instead of producing a broken string.
         */
        public static MapManual parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Registry overload; MERGE_FROM_STREAM of this message does not read the registry.
         */
        public static MapManual parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Decodes the whole array as one message; an empty array gives a default message.
         */
        public static MapManual parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static MapManual parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the InputStream to its end as a single message.
         */
        public static MapManual parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static MapManual parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads one length-prefixed message and returns null if the stream is already exhausted.
         */
        public static MapManual parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static MapManual parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads from the caller's CodedInputStream within its current limit.
         */
        public static MapManual parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static MapManual parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Builder over an empty message from the default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype by merging; a url set in the prototype replaces the empty one in
         * the fresh builder.
         */
        public static Builder newBuilder(MapManual prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Builder for MapManual; each write copies the held instance when build() has already
         * returned it, so earlier results stay unchanged.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MapManual, Builder> implements MapManualOrBuilder {
            private Builder() {
                super(MapManual.DEFAULT_INSTANCE);
            }

            @Override
            public final int getManualTypeValue() {
                return this.instance.getManualTypeValue();
            }

            /**
             * Raw setter with no range check; use it to forward numbers that this side has no
             * constant for.
             */
            public final Builder setManualTypeValue(int value) {
                copyOnWrite();
                ((MapManual) this.instance).setManualTypeValue(value);
                return this;
            }

            @Override
            public final ManualType getManualType() {
                return this.instance.getManualType();
            }

            public final Builder setManualType(ManualType value) {
                copyOnWrite();
                ((MapManual) this.instance).setManualType(value);
                return this;
            }

            public final Builder clearManualType() {
                copyOnWrite();
                ((MapManual) this.instance).clearManualType();
                return this;
            }

            @Override
            public final String getUrl() {
                return this.instance.getUrl();
            }

            @Override
            public final ByteString getUrlBytes() {
                return this.instance.getUrlBytes();
            }

            /**
             * A null value throws NullPointerException from the message's setter; the builder has
             * already run copyOnWrite by then.
             */
            public final Builder setUrl(String value) {
                copyOnWrite();
                ((MapManual) this.instance).setUrl(value);
                return this;
            }

            public final Builder clearUrl() {
                copyOnWrite();
                ((MapManual) this.instance).clearUrl();
                return this;
            }

            /**
             * Same UTF-8 check as the message's setUrlBytes, so invalid bytes throw before url_
             * changes.
             */
            public final Builder setUrlBytes(ByteString value) {
                copyOnWrite();
                ((MapManual) this.instance).setUrlBytes(value);
                return this;
            }
        }

        /**
         * Dispatch for the base class, with the same cases as in PagingInformation plus a string
         * field.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MapManual();
                // With no required fields, the message always counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: an int and a String.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // visitString treats an empty string as unset, so merging another message with an
                // empty url keeps this url, and a non-empty one replaces it.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    MapManual other = (MapManual) arg1;
                    int i = this.manualType_;
                    boolean z = true;
                    boolean z2 = i != 0;
                    int i2 = other.manualType_;
                    if (i2 == 0) {
                        z = false;
                    }
                    this.manualType_ = visitor.visitInt(z2, i, z, i2);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Loops over tags until end of input. Tag 8 reads the enum number; tag 18 reads a
                // length-prefixed string; anything else is skipped and dropped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.manualType_ = input.readEnum();
                            } else if (tag == 18) {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, which the catch below wraps.
                                this.url_ = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; the
                            // partly filled message goes along with it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Lazy, thread-safe creation of the single parser, as in the other messages.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (MapManual.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Values for field 1 of MapManual; INVALID (0) is the default and is never serialized.
         */
        public enum ManualType implements Internal.EnumLite {
            INVALID(0),
            UNBIND(1),
            CONNECT_HELP(2),
            UNRECOGNIZED(-1);
            
            public static final int CONNECT_HELP_VALUE = 2;
            public static final int INVALID_VALUE = 0;
            public static final int UNBIND_VALUE = 1;
            private static final Internal.EnumLiteMap<ManualType> internalValueMap = new Internal.EnumLiteMap<ManualType>() {
                @Override
                public final ManualType findValueByNumber(int number) {
                    return ManualType.forNumber(number);
                }
            };
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            @Deprecated
            public static ManualType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Example: 0 gives INVALID, 2 gives CONNECT_HELP, and 3 or -1 give null.
             */
            public static ManualType forNumber(int value) {
                if (value == 0) {
                    return INVALID;
                }
                if (value == 1) {
                    return UNBIND;
                }
                if (value != 2) {
                    return null;
                }
                return CONNECT_HELP;
            }

            public static Internal.EnumLiteMap<ManualType> internalGetValueMap() {
                return internalValueMap;
            }

            private ManualType(int value) {
                this.value = value;
            }
        }

        static {
            // Builds and freezes the shared default when the class loads.
            MapManual defaultInstance = new MapManual();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static MapManual getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser shared by every parse call for this type.
         */
        public static Parser<MapManual> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Message with an ImageType enum in field 1 and a UTF-8 url in field 2; its wire layout is the
     * same as MapManual's, with only the enum type differing.
     */
    public static final class DeviceImage extends GeneratedMessageLite<DeviceImage, DeviceImage.Builder> implements DeviceImageOrBuilder {
        /**
         * Field numbers; tag 8 is field 1 as a varint and tag 18 is field 2 with a length prefix.
         */
        public static final int IMAGETYPE_FIELD_NUMBER = 1;
        public static final int URL_FIELD_NUMBER = 2;
        /**
         * Frozen shared empty instance, used as the parse prototype.
         */
        private static final DeviceImage DEFAULT_INSTANCE;
        private static volatile Parser<DeviceImage> PARSER;
        /**
         * Raw ImageType number, kept as an int so values this side does not know survive a round
         * trip.
         */
        private int imageType_;
        /**
         * Non-null text; empty means absent on the wire.
         */
        private String url_ = "";

        private DeviceImage() {
        }

        @Override
        public final int getImageTypeValue() {
            return this.imageType_;
        }

        @Override
        public final ImageType getImageType() {
            // Example: a stored 4 gives DFU; a stored 6 gives UNRECOGNIZED, and getImageTypeValue
            // still reports 6.
            ImageType result = ImageType.forNumber(this.imageType_);
            return result == null ? ImageType.UNRECOGNIZED : result;
        }

        /**
         * Stores the number without validation.
         */
        private void setImageTypeValue(int value) {
            this.imageType_ = value;
        }

        /**
         * Null is rejected with a NullPointerException before the field changes.
         */
        private void setImageType(ImageType value) {
            if (value != null) {
                this.imageType_ = value.getNumber();
                return;
            }
            throw null;
        }

        /**
         * 0 is the INVALID number and is omitted by writeTo.
         */
        private void clearImageType() {
            this.imageType_ = 0;
        }

        @Override
        public final String getUrl() {
            return this.url_;
        }

        @Override
        public final ByteString getUrlBytes() {
            // Builds a new UTF-8 ByteString on every call.
            return ByteString.copyFromUtf8(this.url_);
        }

        /**
         * Empty strings are accepted and mean absent when written.
         */
        private void setUrl(String value) {
            if (value != null) {
                this.url_ = value;
                return;
            }
            throw null;
        }

        /**
         * Resets to the default instance's url.
         */
        private void clearUrl() {
            this.url_ = getDefaultInstance().getUrl();
        }

        /**
         * Rejects non-UTF-8 bytes before storing the decoded text.
         */
        private void setUrlBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.url_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Example: SMALL with url "x" gives 08 02 12 01 78. A default image writes nothing, so its
         * length prefix in DeviceInfo is 0.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                int i = this.imageType_;
                if (i != ImageType.INVALID.getNumber()) {
                    output.writeEnum(1, this.imageType_);
                }
                if (!this.url_.isEmpty()) {
                    output.writeString(2, getUrl());
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Follows writeTo exactly. SMALL with "x" costs 2 bytes plus 3 (tag, length, one data
         * byte), which gives 5.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int i = this.imageType_;
            if (i != ImageType.INVALID.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.imageType_);
            }
            if (!this.url_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getUrl());
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Parses a complete DeviceImage from a ByteString.
         */
        public static DeviceImage parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * The registry is forwarded but not used by this message's reader.
         */
        public static DeviceImage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Decodes the whole array; an empty array yields the default image.
         */
        public static DeviceImage parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static DeviceImage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the stream to its end as one message.
         */
        public static DeviceImage parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static DeviceImage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads one length-prefixed image, or returns null at end of stream.
         */
        public static DeviceImage parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static DeviceImage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads within the caller's CodedInputStream limits.
         */
        public static DeviceImage parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static DeviceImage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Builder over an empty message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copy of the prototype made by merging it into an empty builder.
         */
        public static Builder newBuilder(DeviceImage prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Builder for DeviceImage; every setter calls copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceImage, Builder> implements DeviceImageOrBuilder {
            private Builder() {
                super(DeviceImage.DEFAULT_INSTANCE);
            }

            @Override
            public final int getImageTypeValue() {
                return this.instance.getImageTypeValue();
            }

            /**
             * Raw setter; any int is stored.
             */
            public final Builder setImageTypeValue(int value) {
                copyOnWrite();
                ((DeviceImage) this.instance).setImageTypeValue(value);
                return this;
            }

            @Override
            public final ImageType getImageType() {
                return this.instance.getImageType();
            }

            /**
             * A null value fails with NullPointerException.
             */
            public final Builder setImageType(ImageType value) {
                copyOnWrite();
                ((DeviceImage) this.instance).setImageType(value);
                return this;
            }

            public final Builder clearImageType() {
                copyOnWrite();
                ((DeviceImage) this.instance).clearImageType();
                return this;
            }

            @Override
            public final String getUrl() {
                return this.instance.getUrl();
            }

            @Override
            public final ByteString getUrlBytes() {
                return this.instance.getUrlBytes();
            }

            public final Builder setUrl(String value) {
                copyOnWrite();
                ((DeviceImage) this.instance).setUrl(value);
                return this;
            }

            public final Builder clearUrl() {
                copyOnWrite();
                ((DeviceImage) this.instance).clearUrl();
                return this;
            }

            /**
             * UTF-8 checked before the url changes.
             */
            public final Builder setUrlBytes(ByteString value) {
                copyOnWrite();
                ((DeviceImage) this.instance).setUrlBytes(value);
                return this;
            }
        }

        /**
         * Lifecycle and parsing dispatch for DeviceImage.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceImage();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // No fields to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merge keeps this message's values unless the other message has a non-default
                // imageType or a non-empty url.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DeviceImage other = (DeviceImage) arg1;
                    int i = this.imageType_;
                    boolean z = true;
                    boolean z2 = i != 0;
                    int i2 = other.imageType_;
                    if (i2 == 0) {
                        z = false;
                    }
                    this.imageType_ = visitor.visitInt(z2, i, z, i2);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Tag 8 reads the raw enum number, tag 18 reads the url, and unknown tags are
                // skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.imageType_ = input.readEnum();
                            } else if (tag == 18) {
                                // Invalid UTF-8 makes the parse fail here.
                                this.url_ = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the parser once under a class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DeviceImage.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Values for field 1 of DeviceImage; INVALID (0) is the default and is not written.
         */
        public enum ImageType implements Internal.EnumLite {
            INVALID(0),
            BIG(1),
            SMALL(2),
            BACKGROUND_IN_PAGE_SETTING(3),
            DFU(4),
            UNBINDING_ANIMATION(5),
            UNRECOGNIZED(-1);
            
            public static final int BACKGROUND_IN_PAGE_SETTING_VALUE = 3;
            public static final int BIG_VALUE = 1;
            public static final int DFU_VALUE = 4;
            public static final int INVALID_VALUE = 0;
            public static final int SMALL_VALUE = 2;
            public static final int UNBINDING_ANIMATION_VALUE = 5;
            private static final Internal.EnumLiteMap<ImageType> internalValueMap = new Internal.EnumLiteMap<ImageType>() {
                @Override
                public final ImageType findValueByNumber(int number) {
                    return ImageType.forNumber(number);
                }
            };
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            @Deprecated
            public static ImageType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Sequential numbers 0–5; anything else, including -1, gives null.
             */
            public static ImageType forNumber(int value) {
                if (value == 0) {
                    return INVALID;
                }
                if (value == 1) {
                    return BIG;
                }
                if (value == 2) {
                    return SMALL;
                }
                if (value == 3) {
                    return BACKGROUND_IN_PAGE_SETTING;
                }
                if (value == 4) {
                    return DFU;
                }
                if (value != 5) {
                    return null;
                }
                return UNBINDING_ANIMATION;
            }

            public static Internal.EnumLiteMap<ImageType> internalGetValueMap() {
                return internalValueMap;
            }

            private ImageType(int value) {
                this.value = value;
            }
        }

        static {
            // The shared default is created and frozen once per class load.
            DeviceImage defaultInstance = new DeviceImage();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DeviceImage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceImage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Top-level record with repeated messages in fields 1, 10 and 11, strings in fields 2, 3 and
     * 9, int32 values in fields 4, 6 and 7, a bool in field 5, and a repeated enum in field 8. The
     * repeated fields start as shared empty lists and are copied into modifiable ones on the first
     * change.
     */
    public static final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
        /**
         * Wire field numbers, not declared in numeric order; every tag in MERGE_FROM_STREAM comes
         * from these, for example field 7 as a varint is tag 56.
         */
        public static final int DATARECEIVETIMEOUT_FIELD_NUMBER = 7;
        public static final int DEVCUSTOMNAME_FIELD_NUMBER = 3;
        public static final int DEVICEIMAGE_FIELD_NUMBER = 1;
        public static final int DEVNAME_FIELD_NUMBER = 2;
        public static final int FUNCTIONTYPELIST_FIELD_NUMBER = 8;
        public static final int GENERATION_FIELD_NUMBER = 4;
        public static final int ISSUPPORTPROTOBUF_FIELD_NUMBER = 5;
        public static final int MANUFACTURERSPECIFICDATA_FIELD_NUMBER = 9;
        public static final int MAPMANUAL_FIELD_NUMBER = 10;
        public static final int PAGINGINFORMATION_FIELD_NUMBER = 11;
        /**
         * Shared frozen default whose lists MAKE_IMMUTABLE has locked.
         */
        private static final DeviceInfo DEFAULT_INSTANCE;
        private static volatile Parser<DeviceInfo> PARSER;
        public static final int SENDFILEMTUSIZE_FIELD_NUMBER = 6;
        private int bitField0_;
        private int dataReceiveTimeOut_;
        /**
         * Starts as the shared empty list; ensureDeviceImageIsMutable puts a modifiable copy in
         * its place before the first write.
         */
        private Internal.ProtobufList<DeviceImage> deviceImage_ = emptyProtobufList();
        private String devName_ = "";
        private int generation_;
        private boolean isSupportProtoBuf_;
        private String manufacturerSpecificData_ = "";
        private Internal.ProtobufList<MapManual> mapManual_ = emptyProtobufList();
        private Internal.ProtobufList<PagingInformation> pagingInformation_ = emptyProtobufList();
        private int sendFileMtuSize_;
        private String devCustomName_ = "";
        /**
         * Raw FunctionType numbers stored as ints, so unknown codes survive a round trip; the enum
         * view is built on demand through functionTypeList_converter_.
         */
        private Internal.IntList functionTypeList_ = emptyIntList();

        private DeviceInfo() {
        }

        /**
         * Returns the backing list itself; the Builder wraps it in unmodifiableList so builder
         * callers cannot get around copyOnWrite.
         */
        @Override
        public final List<DeviceImage> getDeviceImageList() {
            return this.deviceImage_;
        }

        /**
         * The same list, typed for read-only use through the OrBuilder interface.
         */
        public final List<? extends DeviceImageOrBuilder> getDeviceImageOrBuilderList() {
            return this.deviceImage_;
        }

        @Override
        public final int getDeviceImageCount() {
            return this.deviceImage_.size();
        }

        @Override
        public final DeviceImage getDeviceImage(int index) {
            // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
            return this.deviceImage_.get(index);
        }

        public final DeviceImageOrBuilder getDeviceImageOrBuilder(int index) {
            return this.deviceImage_.get(index);
        }

        /**
         * The shared empty list and lists frozen by MAKE_IMMUTABLE report isModifiable false.
         * mutableCopy replaces such a list with a modifiable one holding the same elements, so
         * writes never reach a list another message may share.
         */
        private void ensureDeviceImageIsMutable() {
            if (!this.deviceImage_.isModifiable()) {
                this.deviceImage_ = GeneratedMessageLite.mutableCopy(this.deviceImage_);
            }
        }

        /**
         * Checks for null before copying the list, so a rejected call leaves the list untouched;
         * the index must lie in 0 to size minus 1.
         */
        private void setDeviceImage(int index, DeviceImage value) {
            if (value != null) {
                ensureDeviceImageIsMutable();
                this.deviceImage_.set(index, value);
                return;
            }
            throw null;
        }

        /**
         * Calls build() on the nested builder and stores the result; later changes to that builder
         * do not affect the stored entry.
         */
        private void setDeviceImage(int index, DeviceImage.Builder builderForValue) {
            ensureDeviceImageIsMutable();
            this.deviceImage_.set(index, builderForValue.build());
        }

        /**
         * Appends at the end; a null value throws NullPointerException.
         */
        private void addDeviceImage(DeviceImage value) {
            if (value != null) {
                ensureDeviceImageIsMutable();
                this.deviceImage_.add(value);
                return;
            }
            throw null;
        }

        /**
         * An index equal to the size appends; a larger one throws IndexOutOfBoundsException.
         */
        private void addDeviceImage(int index, DeviceImage value) {
            if (value != null) {
                ensureDeviceImageIsMutable();
                this.deviceImage_.add(index, value);
                return;
            }
            throw null;
        }

        /**
         * Appends the built message from the builder.
         */
        private void addDeviceImage(DeviceImage.Builder builderForValue) {
            ensureDeviceImageIsMutable();
            this.deviceImage_.add(builderForValue.build());
        }

        private void addDeviceImage(int index, DeviceImage.Builder builderForValue) {
            ensureDeviceImageIsMutable();
            this.deviceImage_.add(index, builderForValue.build());
        }

        /**
         * Appends every element of values in order, after making the list modifiable.
         */
        private void addAllDeviceImage(Iterable<? extends DeviceImage> values) {
            ensureDeviceImageIsMutable();
            AbstractMessageLite.addAll(values, (Collection) this.deviceImage_);
        }

        /**
         * Goes back to the shared empty list instead of emptying the current one, so no copy is
         * made.
         */
        private void clearDeviceImage() {
            this.deviceImage_ = emptyProtobufList();
        }

        /**
         * Later entries shift down by one; an index out of range throws.
         */
        private void removeDeviceImage(int index) {
            ensureDeviceImageIsMutable();
            this.deviceImage_.remove(index);
        }

        @Override
        public final String getDevName() {
            // Never null; empty means field 2 is absent on the wire.
            return this.devName_;
        }

        @Override
        public final ByteString getDevNameBytes() {
            // New UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(this.devName_);
        }

        /**
         * Accepts any non-null string; an empty one is not written.
         */
        private void setDevName(String value) {
            if (value != null) {
                this.devName_ = value;
                return;
            }
            throw null;
        }

        /**
         * Resets to the default instance's value.
         */
        private void clearDevName() {
            this.devName_ = getDefaultInstance().getDevName();
        }

        /**
         * Bytes must be valid UTF-8, or the checker throws before the field changes.
         */
        private void setDevNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.devName_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        public final String getDevCustomName() {
            // Field 3; written only when non-empty.
            return this.devCustomName_;
        }

        @Override
        public final ByteString getDevCustomNameBytes() {
            return ByteString.copyFromUtf8(this.devCustomName_);
        }

        /**
         * Null throws NullPointerException; otherwise the value is stored as given.
         */
        private void setDevCustomName(String value) {
            if (value != null) {
                this.devCustomName_ = value;
                return;
            }
            throw null;
        }

        /**
         * Resets to the default instance's value.
         */
        private void clearDevCustomName() {
            this.devCustomName_ = getDefaultInstance().getDevCustomName();
        }

        /**
         * UTF-8 checked before storing.
         */
        private void setDevCustomNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.devCustomName_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        public final int getGeneration() {
            // Field 4; 0 cannot be told apart from unset, because writeTo skips it.
            return this.generation_;
        }

        /**
         * Any int is accepted. A negative value costs 10 bytes on the wire, since writeInt32
         * sign-extends it to a 64-bit varint.
         */
        private void setGeneration(int value) {
            this.generation_ = value;
        }

        private void clearGeneration() {
            this.generation_ = 0;
        }

        @Override
        public final boolean getIsSupportProtoBuf() {
            // Field 5; only true is written.
            return this.isSupportProtoBuf_;
        }

        private void setIsSupportProtoBuf(boolean value) {
            this.isSupportProtoBuf_ = value;
        }

        private void clearIsSupportProtoBuf() {
            this.isSupportProtoBuf_ = false;
        }

        @Override
        public final int getSendFileMtuSize() {
            return this.sendFileMtuSize_;
        }

        /**
         * Field 6; no range check. Example: 247 costs a tag byte plus 2 varint bytes, 3 in all.
         */
        private void setSendFileMtuSize(int value) {
            this.sendFileMtuSize_ = value;
        }

        private void clearSendFileMtuSize() {
            this.sendFileMtuSize_ = 0;
        }

        @Override
        public final int getDataReceiveTimeOut() {
            return this.dataReceiveTimeOut_;
        }

        /**
         * Field 7; stored as given and written only when non-zero.
         */
        private void setDataReceiveTimeOut(int value) {
            this.dataReceiveTimeOut_ = value;
        }

        private void clearDataReceiveTimeOut() {
            this.dataReceiveTimeOut_ = 0;
        }

        /**
         * Returns a new read-only adapter over the int list on each call. Each get converts
         * through functionTypeList_converter_, so unknown numbers appear as UNRECOGNIZED.
         */
        @Override
        public final List<FunctionType> getFunctionTypeListList() {
            return new Internal.ListAdapter<>(this.functionTypeList_, functionTypeList_converter_);
        }

        @Override
        public final int getFunctionTypeListCount() {
            return this.functionTypeList_.size();
        }

        /**
         * Example: a stored 501 gives REMOVE_DEVICE_MODULE, and a stored 7 gives UNRECOGNIZED.
         */
        @Override
        public final FunctionType getFunctionTypeList(int index) {
            return functionTypeList_converter_.convert(this.functionTypeList_.getInt(index));
        }

        /**
         * The backing IntList seen as boxed Integers; these values may include numbers that
         * FunctionType has no constant for.
         */
        @Override
        public final List<Integer> getFunctionTypeListValueList() {
            return this.functionTypeList_;
        }

        @Override
        public final int getFunctionTypeListValue(int index) {
            // Raw number at index, with no conversion; an out-of-range index throws.
            return this.functionTypeList_.getInt(index);
        }

        /**
         * Same copy-before-write rule as the message lists, so the shared empty IntList is never
         * changed.
         */
        private void ensureFunctionTypeListIsMutable() {
            if (!this.functionTypeList_.isModifiable()) {
                this.functionTypeList_ = GeneratedMessageLite.mutableCopy(this.functionTypeList_);
            }
        }

        /**
         * Stores the constant's number. UNRECOGNIZED stores -1, which writeEnum then encodes as a
         * 10-byte varint.
         */
        private void setFunctionTypeList(int index, FunctionType value) {
            if (value != null) {
                ensureFunctionTypeListIsMutable();
                this.functionTypeList_.setInt(index, value.getNumber());
                return;
            }
            throw null;
        }

        /**
         * Appends the number; null is rejected before the list is touched.
         */
        private void addFunctionTypeList(FunctionType value) {
            if (value != null) {
                ensureFunctionTypeListIsMutable();
                this.functionTypeList_.addInt(value.getNumber());
                return;
            }
            throw null;
        }

        /**
         * A null element throws NullPointerException at getNumber after the earlier elements were
         * already added, which leaves a partial append.
         */
        private void addAllFunctionTypeList(Iterable<? extends FunctionType> values) {
            ensureFunctionTypeListIsMutable();
            for (FunctionType value : values) {
                this.functionTypeList_.addInt(value.getNumber());
            }
        }

        /**
         * Back to the shared empty IntList.
         */
        private void clearFunctionTypeList() {
            this.functionTypeList_ = emptyIntList();
        }

        /**
         * Stores raw numbers without checking them against FunctionType.
         */
        private void setFunctionTypeListValue(int index, int value) {
            ensureFunctionTypeListIsMutable();
            this.functionTypeList_.setInt(index, value);
        }

        private void addFunctionTypeListValue(int value) {
            ensureFunctionTypeListIsMutable();
            this.functionTypeList_.addInt(value);
        }

        /**
         * A null Integer throws at intValue, after the earlier values were already added.
         */
        private void addAllFunctionTypeListValue(Iterable<Integer> values) {
            ensureFunctionTypeListIsMutable();
            for (Integer value : values) {
                this.functionTypeList_.addInt(value.intValue());
            }
        }

        @Override
        public final String getManufacturerSpecificData() {
            // Field 9; an empty value is not written.
            return this.manufacturerSpecificData_;
        }

        @Override
        public final ByteString getManufacturerSpecificDataBytes() {
            // New UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(this.manufacturerSpecificData_);
        }

        /**
         * Null is rejected; an empty string is stored and then omitted on write.
         */
        private void setManufacturerSpecificData(String value) {
            if (value != null) {
                this.manufacturerSpecificData_ = value;
                return;
            }
            throw null;
        }

        /**
         * Resets to the default instance's value.
         */
        private void clearManufacturerSpecificData() {
            this.manufacturerSpecificData_ = getDefaultInstance().getManufacturerSpecificData();
        }

        /**
         * Invalid UTF-8 throws before the field changes.
         */
        private void setManufacturerSpecificDataBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.manufacturerSpecificData_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        public final List<MapManual> getMapManualList() {
            // Backing list of field 10; the builder exposes it read-only.
            return this.mapManual_;
        }

        public final List<? extends MapManualOrBuilder> getMapManualOrBuilderList() {
            return this.mapManual_;
        }

        @Override
        public final int getMapManualCount() {
            return this.mapManual_.size();
        }

        @Override
        public final MapManual getMapManual(int index) {
            // Index outside the list throws IndexOutOfBoundsException.
            return this.mapManual_.get(index);
        }

        public final MapManualOrBuilder getMapManualOrBuilder(int index) {
            return this.mapManual_.get(index);
        }

        /**
         * Copies a shared or frozen list before the first change.
         */
        private void ensureMapManualIsMutable() {
            if (!this.mapManual_.isModifiable()) {
                this.mapManual_ = GeneratedMessageLite.mutableCopy(this.mapManual_);
            }
        }

        /**
         * Null is checked before the copy, so a failed call changes nothing.
         */
        private void setMapManual(int index, MapManual value) {
            if (value != null) {
                ensureMapManualIsMutable();
                this.mapManual_.set(index, value);
                return;
            }
            throw null;
        }

        /**
         * Stores the result of build(); the builder can be reused afterwards without affecting
         * this entry.
         */
        private void setMapManual(int index, MapManual.Builder builderForValue) {
            ensureMapManualIsMutable();
            this.mapManual_.set(index, builderForValue.build());
        }

        /**
         * Appends; null throws.
         */
        private void addMapManual(MapManual value) {
            if (value != null) {
                ensureMapManualIsMutable();
                this.mapManual_.add(value);
                return;
            }
            throw null;
        }

        /**
         * Inserts at index; index equal to size appends.
         */
        private void addMapManual(int index, MapManual value) {
            if (value != null) {
                ensureMapManualIsMutable();
                this.mapManual_.add(index, value);
                return;
            }
            throw null;
        }

        private void addMapManual(MapManual.Builder builderForValue) {
            ensureMapManualIsMutable();
            this.mapManual_.add(builderForValue.build());
        }

        private void addMapManual(int index, MapManual.Builder builderForValue) {
            ensureMapManualIsMutable();
            this.mapManual_.add(index, builderForValue.build());
        }

        /**
         * Appends every element of values in order.
         */
        private void addAllMapManual(Iterable<? extends MapManual> values) {
            ensureMapManualIsMutable();
            AbstractMessageLite.addAll(values, (Collection) this.mapManual_);
        }

        /**
         * Swaps in the shared empty list.
         */
        private void clearMapManual() {
            this.mapManual_ = emptyProtobufList();
        }

        /**
         * Removes one entry; later ones shift down.
         */
        private void removeMapManual(int index) {
            ensureMapManualIsMutable();
            this.mapManual_.remove(index);
        }

        @Override
        public final List<PagingInformation> getPagingInformationList() {
            // Backing list of field 11.
            return this.pagingInformation_;
        }

        public final List<? extends PagingInformationOrBuilder> getPagingInformationOrBuilderList() {
            return this.pagingInformation_;
        }

        @Override
        public final int getPagingInformationCount() {
            return this.pagingInformation_.size();
        }

        @Override
        public final PagingInformation getPagingInformation(int index) {
            // Index outside the list throws IndexOutOfBoundsException.
            return this.pagingInformation_.get(index);
        }

        public final PagingInformationOrBuilder getPagingInformationOrBuilder(int index) {
            return this.pagingInformation_.get(index);
        }

        /**
         * Copy-before-write for the paging list.
         */
        private void ensurePagingInformationIsMutable() {
            if (!this.pagingInformation_.isModifiable()) {
                this.pagingInformation_ = GeneratedMessageLite.mutableCopy(this.pagingInformation_);
            }
        }

        /**
         * Null is rejected before the list is copied.
         */
        private void setPagingInformation(int index, PagingInformation value) {
            if (value != null) {
                ensurePagingInformationIsMutable();
                this.pagingInformation_.set(index, value);
                return;
            }
            throw null;
        }

        private void setPagingInformation(int index, PagingInformation.Builder builderForValue) {
            ensurePagingInformationIsMutable();
            this.pagingInformation_.set(index, builderForValue.build());
        }

        /**
         * Appends; null throws NullPointerException.
         */
        private void addPagingInformation(PagingInformation value) {
            if (value != null) {
                ensurePagingInformationIsMutable();
                this.pagingInformation_.add(value);
                return;
            }
            throw null;
        }

        /**
         * Index equal to size appends.
         */
        private void addPagingInformation(int index, PagingInformation value) {
            if (value != null) {
                ensurePagingInformationIsMutable();
                this.pagingInformation_.add(index, value);
                return;
            }
            throw null;
        }

        private void addPagingInformation(PagingInformation.Builder builderForValue) {
            ensurePagingInformationIsMutable();
            this.pagingInformation_.add(builderForValue.build());
        }

        private void addPagingInformation(int index, PagingInformation.Builder builderForValue) {
            ensurePagingInformationIsMutable();
            this.pagingInformation_.add(index, builderForValue.build());
        }

        /**
         * Adds every element in order.
         */
        private void addAllPagingInformation(Iterable<? extends PagingInformation> values) {
            ensurePagingInformationIsMutable();
            AbstractMessageLite.addAll(values, (Collection) this.pagingInformation_);
        }

        /**
         * Back to the shared empty list.
         */
        private void clearPagingInformation() {
            this.pagingInformation_ = emptyProtobufList();
        }

        /**
         * Removes the entry at index.
         */
        private void removePagingInformation(int index) {
            ensurePagingInformationIsMutable();
            this.pagingInformation_.remove(index);
        }

        /**
         * Calls getSerializedSize first so this message and every nested message have cached
         * sizes; writeMessage then writes each nested size as the length prefix. Fields go out in
         * order 1 to 11. Each list element is its own tagged entry, and scalar fields are written
         * only when non-default.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                getSerializedSize();
                for (int i = 0; i < this.deviceImage_.size(); i++) {
                    output.writeMessage(1, this.deviceImage_.get(i));
                }
                if (!this.devName_.isEmpty()) {
                    output.writeString(2, getDevName());
                }
                if (!this.devCustomName_.isEmpty()) {
                    output.writeString(3, getDevCustomName());
                }
                int i2 = this.generation_;
                if (i2 != 0) {
                    output.writeInt32(4, i2);
                }
                boolean z = this.isSupportProtoBuf_;
                if (z) {
                    output.writeBool(5, z);
                }
                int i3 = this.sendFileMtuSize_;
                if (i3 != 0) {
                    output.writeInt32(6, i3);
                }
                int i4 = this.dataReceiveTimeOut_;
                if (i4 != 0) {
                    output.writeInt32(7, i4);
                }
                // Function types are written unpacked: one tag byte, 64, plus a varint per entry,
                // which is what the per-entry tag count in getSerializedSize assumes.
                for (int i5 = 0; i5 < this.functionTypeList_.size(); i5++) {
                    output.writeEnum(8, this.functionTypeList_.getInt(i5));
                }
                if (!this.manufacturerSpecificData_.isEmpty()) {
                    output.writeString(9, getManufacturerSpecificData());
                }
                // Each MapManual goes out as tag 82, its cached size, then its bytes.
                for (int i6 = 0; i6 < this.mapManual_.size(); i6++) {
                    output.writeMessage(10, this.mapManual_.get(i6));
                }
                // Each PagingInformation goes out as tag 90 with its own length prefix; a default
                // entry is written as 90 00.
                for (int i7 = 0; i7 < this.pagingInformation_.size(); i7++) {
                    output.writeMessage(11, this.pagingInformation_.get(i7));
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Returns the cached size if it is not -1; otherwise it adds up every field writeTo writes
         * and caches the total. Example: one default DeviceImage costs 2 bytes (tag 10, length 0),
         * and generation 3 costs 2 more, so the total is 4.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.deviceImage_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.deviceImage_.get(i));
            }
            if (!this.devName_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getDevName());
            }
            if (!this.devCustomName_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(3, getDevCustomName());
            }
            int i2 = this.generation_;
            if (i2 != 0) {
                size2 += CodedOutputStream.computeInt32Size(4, i2);
            }
            boolean z = this.isSupportProtoBuf_;
            if (z) {
                size2 += CodedOutputStream.computeBoolSize(5, z);
            }
            int i3 = this.sendFileMtuSize_;
            if (i3 != 0) {
                size2 += CodedOutputStream.computeInt32Size(6, i3);
            }
            int i4 = this.dataReceiveTimeOut_;
            if (i4 != 0) {
                size2 += CodedOutputStream.computeInt32Size(7, i4);
            }
            // Adds up only the varint bodies here; the tags are counted below. Example: entries 0
            // and 501 take 1 and 2 bytes, so dataSize is 3, and with one tag byte each the list
            // adds 5. Field 8's tag fits in one byte because 8 shifted left by 3 is 64, below 128.
            int dataSize = 0;
            for (int i5 = 0; i5 < this.functionTypeList_.size(); i5++) {
                dataSize += CodedOutputStream.computeEnumSizeNoTag(this.functionTypeList_.getInt(i5));
            }
            // one tag byte per function type entry
            int size3 = size2 + dataSize + (this.functionTypeList_.size() * 1);
            // Tag, length prefix and UTF-8 bytes of field 9.
            if (!this.manufacturerSpecificData_.isEmpty()) {
                size3 += CodedOutputStream.computeStringSize(9, getManufacturerSpecificData());
            }
            // Each entry costs tag 82, a varint length and the entry's cached size.
            for (int i6 = 0; i6 < this.mapManual_.size(); i6++) {
                size3 += CodedOutputStream.computeMessageSize(10, this.mapManual_.get(i6));
            }
            for (int i7 = 0; i7 < this.pagingInformation_.size(); i7++) {
                size3 += CodedOutputStream.computeMessageSize(11, this.pagingInformation_.get(i7));
            }
            // Cached for later calls and for writeTo's first call.
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Parses a whole DeviceInfo from a ByteString; nested entries are parsed as they are met.
         */
        public static DeviceInfo parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * The registry is passed to the base class and on to every nested readMessage.
         */
        public static DeviceInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Decodes the whole array; an empty array yields the default record with empty lists.
         */
        public static DeviceInfo parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Array form with a registry.
         */
        public static DeviceInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the stream to its end as one record.
         */
        public static DeviceInfo parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Stream form with a registry.
         */
        public static DeviceInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads one length-prefixed record, or returns null at end of stream.
         */
        public static DeviceInfo parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Length-prefixed form with a registry.
         */
        public static DeviceInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses within the caller's CodedInputStream limits.
         */
        public static DeviceInfo parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Same as above, with the registry forwarded.
         */
        public static DeviceInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Builder over an empty record.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges prototype into an empty builder; its lists are appended to the builder's empty
         * lists, so the result holds the same entries in the same order.
         */
        public static Builder newBuilder(DeviceInfo prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Builder for DeviceInfo. Each setter runs copyOnWrite and then the private mutator, and
         * the list getters hand out read-only views.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
            private Builder() {
                super(DeviceInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final List<DeviceImage> getDeviceImageList() {
                // Wrapped read-only so every change has to go through the builder's setters and
                // their copyOnWrite.
                return Collections.unmodifiableList(((DeviceInfo) this.instance).getDeviceImageList());
            }

            @Override
            public final int getDeviceImageCount() {
                return this.instance.getDeviceImageCount();
            }

            @Override
            public final DeviceImage getDeviceImage(int index) {
                return this.instance.getDeviceImage(index);
            }

            /**
             * Replaces the entry at index; null or an out-of-range index throws after copyOnWrite
             * has run.
             */
            public final Builder setDeviceImage(int index, DeviceImage value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDeviceImage(index, value);
                return this;
            }

            public final Builder setDeviceImage(int index, DeviceImage.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDeviceImage(index, builderForValue);
                return this;
            }

            public final Builder addDeviceImage(DeviceImage value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addDeviceImage(value);
                return this;
            }

            public final Builder addDeviceImage(int index, DeviceImage value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addDeviceImage(index, value);
                return this;
            }

            public final Builder addDeviceImage(DeviceImage.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addDeviceImage(builderForValue);
                return this;
            }

            public final Builder addDeviceImage(int index, DeviceImage.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addDeviceImage(index, builderForValue);
                return this;
            }

            /**
             * Adds every element of values to the held instance's list.
             */
            public final Builder addAllDeviceImage(Iterable<? extends DeviceImage> values) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addAllDeviceImage(values);
                return this;
            }

            /**
             * Empties the list by swapping in the shared empty one.
             */
            public final Builder clearDeviceImage() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearDeviceImage();
                return this;
            }

            public final Builder removeDeviceImage(int index) {
                copyOnWrite();
                ((DeviceInfo) this.instance).removeDeviceImage(index);
                return this;
            }

            @Override
            public final String getDevName() {
                return this.instance.getDevName();
            }

            @Override
            public final ByteString getDevNameBytes() {
                return this.instance.getDevNameBytes();
            }

            /**
             * Null throws NullPointerException; an empty name is stored and later omitted.
             */
            public final Builder setDevName(String value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDevName(value);
                return this;
            }

            public final Builder clearDevName() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearDevName();
                return this;
            }

            /**
             * UTF-8 checked before the name changes.
             */
            public final Builder setDevNameBytes(ByteString value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDevNameBytes(value);
                return this;
            }

            @Override
            public final String getDevCustomName() {
                return this.instance.getDevCustomName();
            }

            @Override
            public final ByteString getDevCustomNameBytes() {
                return this.instance.getDevCustomNameBytes();
            }

            public final Builder setDevCustomName(String value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDevCustomName(value);
                return this;
            }

            public final Builder clearDevCustomName() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearDevCustomName();
                return this;
            }

            public final Builder setDevCustomNameBytes(ByteString value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDevCustomNameBytes(value);
                return this;
            }

            @Override
            public final int getGeneration() {
                return this.instance.getGeneration();
            }

            /**
             * Stores any int; 0 means unset on the wire.
             */
            public final Builder setGeneration(int value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setGeneration(value);
                return this;
            }

            public final Builder clearGeneration() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearGeneration();
                return this;
            }

            @Override
            public final boolean getIsSupportProtoBuf() {
                return this.instance.getIsSupportProtoBuf();
            }

            public final Builder setIsSupportProtoBuf(boolean value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setIsSupportProtoBuf(value);
                return this;
            }

            public final Builder clearIsSupportProtoBuf() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearIsSupportProtoBuf();
                return this;
            }

            @Override
            public final int getSendFileMtuSize() {
                return this.instance.getSendFileMtuSize();
            }

            /**
             * No range check; a negative value serializes as 10 varint bytes.
             */
            public final Builder setSendFileMtuSize(int value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setSendFileMtuSize(value);
                return this;
            }

            public final Builder clearSendFileMtuSize() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearSendFileMtuSize();
                return this;
            }

            @Override
            public final int getDataReceiveTimeOut() {
                return this.instance.getDataReceiveTimeOut();
            }

            public final Builder setDataReceiveTimeOut(int value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setDataReceiveTimeOut(value);
                return this;
            }

            public final Builder clearDataReceiveTimeOut() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearDataReceiveTimeOut();
                return this;
            }

            @Override
            public final List<FunctionType> getFunctionTypeListList() {
                // Returns the adapter view directly; it is already read-only.
                return ((DeviceInfo) this.instance).getFunctionTypeListList();
            }

            @Override
            public final int getFunctionTypeListCount() {
                return this.instance.getFunctionTypeListCount();
            }

            @Override
            public final FunctionType getFunctionTypeList(int index) {
                return this.instance.getFunctionTypeList(index);
            }

            /**
             * Stores the constant's number at index.
             */
            public final Builder setFunctionTypeList(int index, FunctionType value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setFunctionTypeList(index, value);
                return this;
            }

            public final Builder addFunctionTypeList(FunctionType value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addFunctionTypeList(value);
                return this;
            }

            public final Builder addAllFunctionTypeList(Iterable<? extends FunctionType> values) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addAllFunctionTypeList(values);
                return this;
            }

            public final Builder clearFunctionTypeList() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearFunctionTypeList();
                return this;
            }

            @Override
            public final List<Integer> getFunctionTypeListValueList() {
                // Wraps the raw int list read-only.
                return Collections.unmodifiableList(((DeviceInfo) this.instance).getFunctionTypeListValueList());
            }

            @Override
            public final int getFunctionTypeListValue(int index) {
                return this.instance.getFunctionTypeListValue(index);
            }

            /**
             * Stores a raw number unchecked.
             */
            public final Builder setFunctionTypeListValue(int index, int value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setFunctionTypeListValue(index, value);
                return this;
            }

            public final Builder addFunctionTypeListValue(int value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addFunctionTypeListValue(value);
                return this;
            }

            /**
             * A null Integer throws partway, after the earlier values were already added.
             */
            public final Builder addAllFunctionTypeListValue(Iterable<Integer> values) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addAllFunctionTypeListValue(values);
                return this;
            }

            @Override
            public final String getManufacturerSpecificData() {
                return this.instance.getManufacturerSpecificData();
            }

            @Override
            public final ByteString getManufacturerSpecificDataBytes() {
                return this.instance.getManufacturerSpecificDataBytes();
            }

            public final Builder setManufacturerSpecificData(String value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setManufacturerSpecificData(value);
                return this;
            }

            public final Builder clearManufacturerSpecificData() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearManufacturerSpecificData();
                return this;
            }

            public final Builder setManufacturerSpecificDataBytes(ByteString value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setManufacturerSpecificDataBytes(value);
                return this;
            }

            @Override
            public final List<MapManual> getMapManualList() {
                // Read-only view of field 10's list.
                return Collections.unmodifiableList(((DeviceInfo) this.instance).getMapManualList());
            }

            @Override
            public final int getMapManualCount() {
                return this.instance.getMapManualCount();
            }

            @Override
            public final MapManual getMapManual(int index) {
                return this.instance.getMapManual(index);
            }

            public final Builder setMapManual(int index, MapManual value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setMapManual(index, value);
                return this;
            }

            public final Builder setMapManual(int index, MapManual.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setMapManual(index, builderForValue);
                return this;
            }

            public final Builder addMapManual(MapManual value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addMapManual(value);
                return this;
            }

            public final Builder addMapManual(int index, MapManual value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addMapManual(index, value);
                return this;
            }

            public final Builder addMapManual(MapManual.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addMapManual(builderForValue);
                return this;
            }

            public final Builder addMapManual(int index, MapManual.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addMapManual(index, builderForValue);
                return this;
            }

            /**
             * Appends all entries in order.
             */
            public final Builder addAllMapManual(Iterable<? extends MapManual> values) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addAllMapManual(values);
                return this;
            }

            public final Builder clearMapManual() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearMapManual();
                return this;
            }

            public final Builder removeMapManual(int index) {
                copyOnWrite();
                ((DeviceInfo) this.instance).removeMapManual(index);
                return this;
            }

            @Override
            public final List<PagingInformation> getPagingInformationList() {
                // Read-only view of field 11's list.
                return Collections.unmodifiableList(((DeviceInfo) this.instance).getPagingInformationList());
            }

            @Override
            public final int getPagingInformationCount() {
                return this.instance.getPagingInformationCount();
            }

            @Override
            public final PagingInformation getPagingInformation(int index) {
                return this.instance.getPagingInformation(index);
            }

            public final Builder setPagingInformation(int index, PagingInformation value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setPagingInformation(index, value);
                return this;
            }

            public final Builder setPagingInformation(int index, PagingInformation.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).setPagingInformation(index, builderForValue);
                return this;
            }

            public final Builder addPagingInformation(PagingInformation value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addPagingInformation(value);
                return this;
            }

            public final Builder addPagingInformation(int index, PagingInformation value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addPagingInformation(index, value);
                return this;
            }

            public final Builder addPagingInformation(PagingInformation.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addPagingInformation(builderForValue);
                return this;
            }

            public final Builder addPagingInformation(int index, PagingInformation.Builder builderForValue) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addPagingInformation(index, builderForValue);
                return this;
            }

            /**
             * Appends all entries in order.
             */
            public final Builder addAllPagingInformation(Iterable<? extends PagingInformation> values) {
                copyOnWrite();
                ((DeviceInfo) this.instance).addAllPagingInformation(values);
                return this;
            }

            public final Builder clearPagingInformation() {
                copyOnWrite();
                ((DeviceInfo) this.instance).clearPagingInformation();
                return this;
            }

            public final Builder removePagingInformation(int index) {
                copyOnWrite();
                ((DeviceInfo) this.instance).removePagingInformation(index);
                return this;
            }
        }

        /**
         * Lifecycle and parsing dispatch for DeviceInfo; unlike the child messages, it has lists
         * to freeze and passes the registry to nested reads.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceInfo();
                // With no required fields, the record always counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes all four lists so a built or default record cannot change through
                    // them; the ensure…IsMutable helpers copy a list before any later write.
                    this.deviceImage_.makeImmutable();
                    this.functionTypeList_.makeImmutable();
                    this.mapManual_.makeImmutable();
                    this.pagingInformation_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Under a merge, visitList appends the other record's entries after this record's,
                // while strings, ints and the bool follow the rule that a non-default value wins.
                // Example: images [A] merged with [B] give [A, B], and a devName of "" in the
                // other record keeps this one.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DeviceInfo other = (DeviceInfo) arg1;
                    this.deviceImage_ = visitor.visitList(this.deviceImage_, other.deviceImage_);
                    this.devName_ = visitor.visitString(!this.devName_.isEmpty(), this.devName_, !other.devName_.isEmpty(), other.devName_);
                    this.devCustomName_ = visitor.visitString(!this.devCustomName_.isEmpty(), this.devCustomName_, !other.devCustomName_.isEmpty(), other.devCustomName_);
                    int i = this.generation_;
                    boolean z = i != 0;
                    int i2 = other.generation_;
                    this.generation_ = visitor.visitInt(z, i, i2 != 0, i2);
                    boolean z2 = this.isSupportProtoBuf_;
                    boolean z3 = other.isSupportProtoBuf_;
                    this.isSupportProtoBuf_ = visitor.visitBoolean(z2, z2, z3, z3);
                    int i3 = this.sendFileMtuSize_;
                    boolean z4 = i3 != 0;
                    int i4 = other.sendFileMtuSize_;
                    this.sendFileMtuSize_ = visitor.visitInt(z4, i3, i4 != 0, i4);
                    int i5 = this.dataReceiveTimeOut_;
                    boolean z5 = i5 != 0;
                    int i6 = other.dataReceiveTimeOut_;
                    this.dataReceiveTimeOut_ = visitor.visitInt(z5, i5, i6 != 0, i6);
                    this.functionTypeList_ = visitor.visitIntList(this.functionTypeList_, other.functionTypeList_);
                    this.manufacturerSpecificData_ = visitor.visitString(!this.manufacturerSpecificData_.isEmpty(), this.manufacturerSpecificData_, !other.manufacturerSpecificData_.isEmpty(), other.manufacturerSpecificData_);
                    this.mapManual_ = visitor.visitList(this.mapManual_, other.mapManual_);
                    this.pagingInformation_ = visitor.visitList(this.pagingInformation_, other.pagingInformation_);
                    // Only a merge combines bitField0_; other visitors leave it as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until end of input. Tags 10, 82 and 90 hold nested messages; 18, 26
                // and 74 hold strings; 32, 40, 48 and 56 hold varints; 64 and 66 hold field 8
                // unpacked and packed. Unknown tags are skipped and dropped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // Registry forwarded to each nested readMessage call.
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // The list may still be the shared empty or a frozen one, so it is
                                // copied before the first add.
                                if (!this.deviceImage_.isModifiable()) {
                                    this.deviceImage_ = GeneratedMessageLite.mutableCopy(this.deviceImage_);
                                }
                                // readMessage reads a length prefix and parses the nested image
                                // within that many bytes.
                                this.deviceImage_.add(input.readMessage(DeviceImage.parser(), extensionRegistryLite));
                            } else if (tag == 18) {
                                this.devName_ = input.readStringRequireUtf8();
                            } else if (tag == 26) {
                                this.devCustomName_ = input.readStringRequireUtf8();
                            } else if (tag == 32) {
                                // readInt32 takes a varint of up to 10 bytes and keeps its low 32
                                // bits, so negative values written by writeInt32 come back intact.
                                this.generation_ = input.readInt32();
                            } else if (tag == 40) {
                                this.isSupportProtoBuf_ = input.readBool();
                            } else if (tag == 48) {
                                this.sendFileMtuSize_ = input.readInt32();
                            } else if (tag == 56) {
                                this.dataReceiveTimeOut_ = input.readInt32();
                            } else if (tag == 64) {
                                if (!this.functionTypeList_.isModifiable()) {
                                    this.functionTypeList_ = GeneratedMessageLite.mutableCopy(this.functionTypeList_);
                                }
                                this.functionTypeList_.addInt(input.readEnum());
                            } else if (tag == 66) {
                                // packed encoding of the function type list
                                if (!this.functionTypeList_.isModifiable()) {
                                    this.functionTypeList_ = GeneratedMessageLite.mutableCopy(this.functionTypeList_);
                                }
                                // Example: payload 03 00 F5 03 has length 3 and yields 0 and 501,
                                // since 0xF5 masked to 7 bits is 117 and the next byte adds 3 ×
                                // 128.
                                int length = input.readRawVarint32();
                                // Limits reads to the packed payload, so the loop stops at its end
                                // rather than reading the next field.
                                int oldLimit = input.pushLimit(length);
                                while (input.getBytesUntilLimit() > 0) {
                                    this.functionTypeList_.addInt(input.readEnum());
                                }
                                // Restores the outer limit; without it the rest of the record
                                // would look empty and parsing would stop early.
                                input.popLimit(oldLimit);
                            } else if (tag == 74) {
                                // Invalid UTF-8 makes the parse fail here.
                                this.manufacturerSpecificData_ = input.readStringRequireUtf8();
                            } else if (tag == 82) {
                                if (!this.mapManual_.isModifiable()) {
                                    this.mapManual_ = GeneratedMessageLite.mutableCopy(this.mapManual_);
                                }
                                // Each MapManual is read within its own length prefix and
                                // appended.
                                this.mapManual_.add(input.readMessage(MapManual.parser(), extensionRegistryLite));
                            } else if (tag == 90) {
                                if (!this.pagingInformation_.isModifiable()) {
                                    this.pagingInformation_ = GeneratedMessageLite.mutableCopy(this.pagingInformation_);
                                }
                                // Each PagingInformation is read within its own length prefix and
                                // appended.
                                this.pagingInformation_.add(input.readMessage(PagingInformation.parser(), extensionRegistryLite));
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; the
                            // partial record is attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // An I/O failure becomes InvalidProtocolBufferException so callers see
                            // a single error type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked creation of the single shared parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DeviceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Turns stored ints into constants for the enum list views. Unknown numbers become
         * UNRECOGNIZED instead of null, so getFunctionTypeList never returns null for an element
         * that exists.
         */
        private static final Internal.ListAdapter.Converter<Integer, FunctionType> functionTypeList_converter_ = new Internal.ListAdapter.Converter<Integer, FunctionType>() {
            @Override
            public final FunctionType convert(Integer from) {
                FunctionType result = FunctionType.forNumber(from.intValue());
                return result == null ? FunctionType.UNRECOGNIZED : result;
            }
        };

        static {
            // The default record's lists are frozen here by MAKE_IMMUTABLE, which is why every
            // write first checks isModifiable.
            DeviceInfo defaultInstance = new DeviceInfo();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DeviceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared parser used by all of the parseFrom overloads.
         */
        public static Parser<DeviceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
