/*
 * Defines protocol-buffer lite message types for map operations: an enum of operation codes, a
 * map_msg envelope and the map_data_message entries it carries. A map_msg has two required enum
 * fields (service type and operation code) and a repeated list of map_data_message entries, each
 * with eight optional fields. Incoming bytes go through parseFrom to the shared parser, then to
 * dynamicMethod's MERGE_FROM_STREAM case, which decodes tags into fields and presence bits.
 * Outgoing data is built with a Builder whose setters copy on write and then call the message's
 * private setters. writeTo and getSerializedSize then emit only the fields whose presence bits are
 * set, with unknown fields last.
 */
package com.melnevel.blelib.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Outer holder with no state of its own; it groups the enum, the two message classes and their
 * read-only interfaces under one name.
 */
public final class Map {
    /**
     * Private so the holder is never instantiated; only its static nested types are used.
     */
    private Map() {}
    /**
     * Takes no action because none of the types declare extensions; callers may still pass a
     * registry without effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
    /**
     * Protobuf enum {@code map.MAP_OPERATE_TYPE}
     */
    public enum MAP_OPERATE_TYPE
            implements Internal.EnumLite {
        /**
         * <code>enum_MAP_OPERATE_TYPE_NONE = 0;</code>
         */
        enum_MAP_OPERATE_TYPE_NONE(0),
        /**
         * <code>enum_MAP_OPERATE_TYPE_LIST_GET = 1;</code>
         */
        enum_MAP_OPERATE_TYPE_LIST_GET(1),
        /**
         * <code>enum_MAP_OPERATE_TYPE_LIST_SEND = 2;</code>
         */
        enum_MAP_OPERATE_TYPE_LIST_SEND(2),
        /**
         * <code>enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE = 3;</code>
         */
        enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE(3),
        /**
         * <code>enum_MAP_OPERATE_TYPE_ALL_UPDATE = 4;</code>
         */
        enum_MAP_OPERATE_TYPE_ALL_UPDATE(4),
        /**
         * <code>enum_MAP_OPERATE_TYPE_DOWNLOAD = 5;</code>
         */
        enum_MAP_OPERATE_TYPE_DOWNLOAD(5),
        /**
         * <code>enum_MAP_OPERATE_TYPE_SUCCESS = 6;</code>
         */
        enum_MAP_OPERATE_TYPE_SUCCESS(6),
        /**
         * <code>enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD = 7;</code>
         */
        enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD(7),
        /**
         * <code>enum_MAP_OPERATE_TYPE_PROGRESS_GET = 8;</code>
         */
        enum_MAP_OPERATE_TYPE_PROGRESS_GET(8),
        /**
         * <code>enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD = 9;</code>
         */
        enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD(9),
        /**
         * <code>enum_MAP_OPERATE_TYPE_ASSIGN_DEL = 10;</code>
         */
        enum_MAP_OPERATE_TYPE_ASSIGN_DEL(10),
        /**
         * <code>enum_MAP_OPERATE_TYPE_ALL_DEL = 11;</code>
         */
        enum_MAP_OPERATE_TYPE_ALL_DEL(11),
        /**
         * <code>enum_MAP_CONFIG_CMD = 12;</code>
         */
        enum_MAP_CONFIG_CMD(12),
        /**
         * Each constant above carries its wire number in the constructor argument, and forNumber
         * and the _VALUE constants below must list exactly the same pairs.
         */
        ;

        /**
         * <code>enum_MAP_OPERATE_TYPE_NONE = 0;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_NONE_VALUE = 0;
        /**
         * <code>enum_MAP_OPERATE_TYPE_LIST_GET = 1;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_LIST_GET_VALUE = 1;
        /**
         * <code>enum_MAP_OPERATE_TYPE_LIST_SEND = 2;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_LIST_SEND_VALUE = 2;
        /**
         * <code>enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE = 3;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE_VALUE = 3;
        /**
         * <code>enum_MAP_OPERATE_TYPE_ALL_UPDATE = 4;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_ALL_UPDATE_VALUE = 4;
        /**
         * <code>enum_MAP_OPERATE_TYPE_DOWNLOAD = 5;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_DOWNLOAD_VALUE = 5;
        /**
         * <code>enum_MAP_OPERATE_TYPE_SUCCESS = 6;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_SUCCESS_VALUE = 6;
        /**
         * <code>enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD = 7;</code>
         */
        public static final int enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD_VALUE = 7;
        /**
         * <code>enum_MAP_OPERATE_TYPE_PROGRESS_GET = 8;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_PROGRESS_GET_VALUE = 8;
        /**
         * <code>enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD = 9;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD_VALUE = 9;
        /**
         * <code>enum_MAP_OPERATE_TYPE_ASSIGN_DEL = 10;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_ASSIGN_DEL_VALUE = 10;
        /**
         * <code>enum_MAP_OPERATE_TYPE_ALL_DEL = 11;</code>
         */
        public static final int enum_MAP_OPERATE_TYPE_ALL_DEL_VALUE = 11;
        /**
         * <code>enum_MAP_CONFIG_CMD = 12;</code>
         */
        public static final int enum_MAP_CONFIG_CMD_VALUE = 12;


        /**
         * Returns the integer written on the wire for this constant, for example 5 for
         * enum_MAP_OPERATE_TYPE_DOWNLOAD.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MAP_OPERATE_TYPE valueOf(int value) {
            // Same result as forNumber, including null for a number with no constant.
            return forNumber(value);
        }

        /**
         * Maps a wire number back to a constant with a switch. For example, 8 returns
         * enum_MAP_OPERATE_TYPE_PROGRESS_GET and 13 returns null.
         */
        public static MAP_OPERATE_TYPE forNumber(int value) {
            switch (value) {
                case 0: return enum_MAP_OPERATE_TYPE_NONE;
                case 1: return enum_MAP_OPERATE_TYPE_LIST_GET;
                case 2: return enum_MAP_OPERATE_TYPE_LIST_SEND;
                case 3: return enum_MAP_OPERATE_TYPE_ASSIGN_UPDATE;
                case 4: return enum_MAP_OPERATE_TYPE_ALL_UPDATE;
                case 5: return enum_MAP_OPERATE_TYPE_DOWNLOAD;
                case 6: return enum_MAP_OPERATE_TYPE_SUCCESS;
                case 7: return enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD;
                case 8: return enum_MAP_OPERATE_TYPE_PROGRESS_GET;
                case 9: return enum_MAP_OPERATE_TYPE_PROGRESS_UPLOAD;
                case 10: return enum_MAP_OPERATE_TYPE_ASSIGN_DEL;
                case 11: return enum_MAP_OPERATE_TYPE_ALL_DEL;
                case 12: return enum_MAP_CONFIG_CMD;
                // Any number outside 0..12, including negatives, yields null. Callers such as
                // getMapOperateType and the stream parser test for null to handle values this enum
                // does not know.
                default: return null;
            }
        }

        /**
         * Exposes the lookup object that the protobuf runtime uses to turn numbers into constants
         * without reflection.
         */
        public static Internal.EnumLiteMap<MAP_OPERATE_TYPE>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Single shared lookup whose findValueByNumber just forwards to forNumber, so it returns
         * null for the same unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                MAP_OPERATE_TYPE> internalValueMap =
                new Internal.EnumLiteMap<MAP_OPERATE_TYPE>() {
                    @Override
                    public MAP_OPERATE_TYPE findValueByNumber(int number) {
                        return MAP_OPERATE_TYPE.forNumber(number);
                    }
                };


        /**
         * Wire number fixed at construction; getNumber returns it unchanged.
         */
        private final int value;

        /**
         * Enum constructors run once per constant when the enum class loads, storing the number
         * given in the constant list.
         */
        private MAP_OPERATE_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by map_msg and its Builder, so code can read fields without knowing
     * whether it holds a finished message or one still being built.
     */
    public interface map_msgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        boolean hasServiceType();
        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        Common.service_type_index getServiceType();

        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        boolean hasMapOperateType();
        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        MAP_OPERATE_TYPE getMapOperateType();

        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        java.util.List<map_data_message>
        getMapDataMsgList();
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        map_data_message getMapDataMsg(int index);
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        int getMapDataMsgCount();
    }
    /**
     * Protobuf type {@code map.map_msg}
     */
    public static final class map_msg extends
            com.google.protobuf.GeneratedMessageLite<
                    map_msg, map_msg.Builder> implements
            map_msgOrBuilder {
        /**
         * Sets the raw service type to 2 and the data list to the shared empty list. The presence
         * bits stay clear, so hasServiceType is false even though the stored value is 2.
         */
        private map_msg() {
            serviceType_ = 2;
            mapDataMsg_ = emptyProtobufList();
        }
        /**
         * Presence bits for the two enum fields: 0x01 marks service_type and 0x02 marks
         * map_operate_type. The repeated field needs no bit because an empty list means absent.
         */
        private int bitField0_;
        // -1: not yet checked, 0: missing required fields, 1: all required fields set
        private byte memoizedIsInitialized = -1;
        /**
         * Field number 1 is the high part of wire tag 8 used in the parser: (1 << 3) | 0 for a
         * varint.
         */
        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
        /**
         * Raw enum number as read or set; it is kept as an int so that getServiceType can still
         * fall back when it has no matching constant.
         */
        private int serviceType_;
        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        @Override
        public final boolean hasServiceType() {
            // True only after setServiceType or the parser stored a recognised value; a value
            // parsed but not recognised leaves the bit clear.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        @Override
        public final com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
            // Converts the raw number with forNumber. If no constant matches, it falls back to
            // enum_SERVICE_TYPE_INDEX_MAP, so this getter never returns null.
            com.melnevel.blelib.bean.Common.service_type_index result = com.melnevel.blelib.bean.Common.service_type_index.forNumber(serviceType_);
            return result == null ? com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP : result;
        }
        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        private void setServiceType(
                com.melnevel.blelib.bean.Common.service_type_index value) {
            // Calling getClass on a null value throws NullPointerException before the presence bit
            // or the stored number change.
            value.getClass();
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }
        /**
         * <code>required .common.service_type_index service_type = 1;</code>
         */
        private void clearServiceType() {
            // Clears only bit 0x01 and restores the constructor's raw value 2, so the message
            // matches a fresh one for this field.
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 2;
        }

        public static final int MAP_OPERATE_TYPE_FIELD_NUMBER = 2;
        /**
         * Raw operation number with the same rules as serviceType_: 0 by default, and kept as an
         * int for the forNumber check.
         */
        private int mapOperateType_;
        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        @Override
        public final boolean hasMapOperateType() {
            // Tests bit 0x02; for example, a bitField0_ of 0x03 means both enum fields are
            // present.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        @Override
        public final MAP_OPERATE_TYPE getMapOperateType() {
            // Unknown or unset raw values fall back to enum_MAP_OPERATE_TYPE_NONE, so the getter
            // never returns null.
            MAP_OPERATE_TYPE result = MAP_OPERATE_TYPE.forNumber(mapOperateType_);
            return result == null ? MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_NONE : result;
        }
        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        private void setMapOperateType(MAP_OPERATE_TYPE value) {
            // Null check by getClass, done first so a null argument leaves the message untouched.
            value.getClass();
            bitField0_ |= 0x00000002;
            mapOperateType_ = value.getNumber();
        }
        /**
         * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
         */
        private void clearMapOperateType() {
            // Clearing masks out bit 0x02 with ~0x02 and leaves bit 0x01 as it was.
            bitField0_ = (bitField0_ & ~0x00000002);
            mapOperateType_ = 0;
        }

        /**
         * Field number 3 with wire type 2 (length-delimited) gives tag 26, which the parser
         * matches.
         */
        public static final int MAP_DATA_MSG_FIELD_NUMBER = 3;
        /**
         * Holds the repeated entries. It may be the shared immutable empty list or a list frozen
         * by makeImmutable, which is why every mutator calls ensureMapDataMsgIsMutable first.
         */
        private com.google.protobuf.Internal.ProtobufList<map_data_message> mapDataMsg_;
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        @Override
        public final java.util.List<map_data_message> getMapDataMsgList() {
            // Returns the internal list itself rather than a copy; the Builder wraps it as
            // unmodifiable before handing it out.
            return mapDataMsg_;
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        public final java.util.List<? extends map_data_messageOrBuilder>
        getMapDataMsgOrBuilderList() {
            // Same list object as getMapDataMsgList, typed as the read-only interface.
            return mapDataMsg_;
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        @Override
        public final int getMapDataMsgCount() {
            // Zero for a new or cleared message, since both use the empty list.
            return mapDataMsg_.size();
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        @Override
        public final map_data_message getMapDataMsg(int index) {
            // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
            return mapDataMsg_.get(index);
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        public final map_data_messageOrBuilder getMapDataMsgOrBuilder(
                int index) {
            return mapDataMsg_.get(index);
        }
        /**
         * Copies the list only when it cannot be changed, for example the shared empty list or one
         * frozen by MAKE_IMMUTABLE. A list already modifiable is reused, so repeated adds copy at
         * most once.
         */
        private void ensureMapDataMsgIsMutable() {
            com.google.protobuf.Internal.ProtobufList<map_data_message> tmp = mapDataMsg_;
            if (!tmp.isModifiable()) {
                mapDataMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void setMapDataMsg(
                int index, map_data_message value) {
            // Rejects null first so that a null element never enters the list.
            value.getClass();
            ensureMapDataMsgIsMutable();
            // Replaces an existing slot; the index must already exist, so set cannot grow the
            // list.
            mapDataMsg_.set(index, value);
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void setMapDataMsg(
                int index, map_data_message.Builder builderForValue) {
            ensureMapDataMsgIsMutable();
            // Builds a finished message from the builder at call time; later changes to that
            // builder do not reach this list.
            mapDataMsg_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void addMapDataMsg(map_data_message value) {
            value.getClass();
            ensureMapDataMsgIsMutable();
            // Appends at the end; the list keeps insertion order, and writeTo writes in that
            // order.
            mapDataMsg_.add(value);
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void addMapDataMsg(
                int index, map_data_message value) {
            value.getClass();
            ensureMapDataMsgIsMutable();
            // Inserts at index and shifts later entries right; index may equal the current size to
            // append.
            mapDataMsg_.add(index, value);
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void addMapDataMsg(
                map_data_message.Builder builderForValue) {
            ensureMapDataMsgIsMutable();
            // Calls build first, so the builder's state at this moment is what gets stored.
            mapDataMsg_.add(builderForValue.build());
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void addMapDataMsg(
                int index, map_data_message.Builder builderForValue) {
            ensureMapDataMsgIsMutable();
            mapDataMsg_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void addAllMapDataMsg(
                Iterable<? extends map_data_message> values) {
            ensureMapDataMsgIsMutable();
            // Delegates to the library helper, which appends each element of values in iteration
            // order.
            AbstractMessageLite.addAll(
                    values, mapDataMsg_);
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void clearMapDataMsg() {
            // Points at the shared empty list instead of clearing in place, because the current
            // list may be frozen or shared with another message.
            mapDataMsg_ = emptyProtobufList();
        }
        /**
         * <code>repeated .map.map_data_message map_data_msg = 3;</code>
         */
        private void removeMapDataMsg(int index) {
            ensureMapDataMsgIsMutable();
            // Removes one entry and shifts later entries left; an invalid index throws from the
            // list.
            mapDataMsg_.remove(index);
        }

        /**
         * Writes present fields in field-number order (1, 2, then each list entry as field 3),
         * followed by any unknown fields kept from parsing.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Written as a varint: with serviceType_ 2 the bytes are 0x08 0x02.
                    output.writeEnum(1, serviceType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeEnum(2, mapOperateType_);
                }
                // Writes each entry with its own length prefix, so the reader can tell where one
                // entry ends and the next begins.
                for (int i = 0; i < mapDataMsg_.size(); i++) {
                    output.writeMessage(3, mapDataMsg_.get(i));
                }
                // Unknown fields go last so that values the parser could not place, such as an
                // unrecognised enum number, are sent back out.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // Rethrows the caught exception unchanged, including a checked IOException, even
                // though this method declares none.
                throw sneakyThrow(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // A cached value other than -1 is returned at once; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeEnumSize counts the tag and the varint value. Service type 2 and operation 1
            // give 2 + 2 = 4 bytes for a message with no data entries.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(2, mapOperateType_);
            }
            // Each entry costs its tag, its length varint and its own serialized size, which that
            // entry caches too.
            for (int i = 0; i < mapDataMsg_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, mapDataMsg_.get(i));
            }
            size += unknownFields.getSerializedSize();
            // Stores the total so later calls and writeTo's buffer sizing reuse it.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE and the input to the library, which ends
         * in dynamicMethod's MERGE_FROM_STREAM. Failures leave through sneakyThrow with their
         * original type.
         */
        public static map_msg parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * The registry is passed through to nested readMessage calls; these types declare no
         * extensions.
         */
        public static map_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Parses a complete byte array; the bytes must hold exactly one message with no length
         * prefix.
         */
        public static map_msg parseFrom(byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_msg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads the stream to its end as one message.
         */
        public static map_msg parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_msg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message, so
         * several messages can follow each other in one stream.
         */
        public static map_msg parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_msg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads from a stream already wrapped by the caller, which can share one CodedInputStream
         * across nested reads.
         */
        public static map_msg parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Starts from the empty default instance; the builder copies it before the first change,
         * so DEFAULT_INSTANCE stays unchanged.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(map_msg prototype) {
            // Copies every present field of prototype into a new builder by merging it onto the
            // default.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code map.map_msg}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        map_msg, Builder> implements
                map_msgOrBuilder {
            /**
             * Wraps DEFAULT_INSTANCE. Nothing is copied until the first setter calls copyOnWrite.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>required .common.service_type_index service_type = 1;</code>
             */
            @Override
            public final boolean hasServiceType() {
                // Reads straight from the instance the builder currently holds.
                return instance.hasServiceType();
            }
            /**
             * <code>required .common.service_type_index service_type = 1;</code>
             */
            @Override
            public final com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
                return instance.getServiceType();
            }
            /**
             * <code>required .common.service_type_index service_type = 1;</code>
             */
            public final Builder setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
                // copyOnWrite runs before every change so that a message already returned by
                // build() is not altered by later setter calls.
                copyOnWrite();
                instance.setServiceType(value);
                return this;
            }
            /**
             * <code>required .common.service_type_index service_type = 1;</code>
             */
            public final Builder clearServiceType() {
                copyOnWrite();
                // Delegates after copyOnWrite, so the bit is cleared only in the builder's own
                // copy.
                instance.clearServiceType();
                return this;
            }

            /**
             * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
             */
            @Override
            public final boolean hasMapOperateType() {
                return instance.hasMapOperateType();
            }
            /**
             * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
             */
            @Override
            public final MAP_OPERATE_TYPE getMapOperateType() {
                return instance.getMapOperateType();
            }
            /**
             * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
             */
            public final Builder setMapOperateType(MAP_OPERATE_TYPE value) {
                copyOnWrite();
                // The private setter's null check runs after the copy, so a null value throws but
                // leaves earlier builder state intact.
                instance.setMapOperateType(value);
                return this;
            }
            /**
             * <code>required .map.MAP_OPERATE_TYPE map_operate_type = 2;</code>
             */
            public final Builder clearMapOperateType() {
                copyOnWrite();
                instance.clearMapOperateType();
                return this;
            }

            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            @Override
            public final java.util.List<map_data_message> getMapDataMsgList() {
                // Wrapped so callers cannot add to or remove from the builder's internal list
                // directly; changes must go through the add and remove methods.
                return java.util.Collections.unmodifiableList(
                        instance.getMapDataMsgList());
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            @Override
            public final int getMapDataMsgCount() {
                return instance.getMapDataMsgCount();
            }/**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            @Override
            public final map_data_message getMapDataMsg(int index) {
                return instance.getMapDataMsg(index);
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder setMapDataMsg(
                    int index, map_data_message value) {
                // Copy first, then replace; as with the message method, the index must already
                // exist.
                copyOnWrite();
                instance.setMapDataMsg(index, value);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder setMapDataMsg(
                    int index, map_data_message.Builder builderForValue) {
                copyOnWrite();
                instance.setMapDataMsg(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder addMapDataMsg(map_data_message value) {
                copyOnWrite();
                // Each add copies the instance only if needed, and the list itself only if it is
                // frozen.
                instance.addMapDataMsg(value);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder addMapDataMsg(
                    int index, map_data_message value) {
                copyOnWrite();
                instance.addMapDataMsg(index, value);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder addMapDataMsg(
                    map_data_message.Builder builderForValue) {
                copyOnWrite();
                instance.addMapDataMsg(builderForValue);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder addMapDataMsg(
                    int index, map_data_message.Builder builderForValue) {
                copyOnWrite();
                instance.addMapDataMsg(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder addAllMapDataMsg(
                    Iterable<? extends map_data_message> values) {
                copyOnWrite();
                // Appends all values in order after the copy; an empty iterable leaves the list
                // unchanged.
                instance.addAllMapDataMsg(values);
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder clearMapDataMsg() {
                copyOnWrite();
                // Resets to the shared empty list in the builder's copy only.
                instance.clearMapDataMsg();
                return this;
            }
            /**
             * <code>repeated .map.map_data_message map_data_msg = 3;</code>
             */
            public final Builder removeMapDataMsg(int index) {
                copyOnWrite();
                // Removes from the builder's copy; an invalid index throws
                // IndexOutOfBoundsException.
                instance.removeMapDataMsg(index);
                return this;
            }
        }
        /**
         * Single entry point the lite runtime uses for instance creation, initialization checks,
         * freezing, merging, parsing and parser lookup. It switches on the requested operation and
         * reads arg0 and arg1 according to that case.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Returns a blank mutable message that the runtime fills by parsing or merging.
                case NEW_MUTABLE_INSTANCE: {
                    return new map_msg();
                }
                case IS_INITIALIZED: {
                    // A memoized 1 returns a non-null marker meaning complete, and a memoized 0
                    // returns null meaning a required field is missing. Only the starting -1 goes
                    // on to check the fields.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 tells whether the result may be cached; when false, the check is
                    // repeated on every call.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // Both required enum fields must have their bits set. For example, a message
                    // with only map_operate_type set returns null here. The data entries are not
                    // checked because they have no required fields.
                    if (!hasServiceType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasMapOperateType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the data list so that later changes through this message fail; a
                    // copy is made before any further edit.
                    mapDataMsg_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // Creates the builder used by toBuilder and newBuilder.
                    return new Builder();
                }
                case VISIT: {
                    // Merges or compares field by field with other through the visitor. For a
                    // merge, each scalar present in other replaces this one and other's list
                    // entries are added to this list.
                    Visitor visitor = (Visitor) arg0;
                    map_msg other = (map_msg) arg1;
                    serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
                            other.hasServiceType(), other.serviceType_);
                    mapOperateType_ = visitor.visitInt(hasMapOperateType(), mapOperateType_,
                            other.hasMapOperateType(), other.mapOperateType_);
                    mapDataMsg_ = visitor.visitList(mapDataMsg_, other.mapDataMsg_);
                    // Only a merge ORs in other's presence bits. For example, this 0x01 merged
                    // with other 0x02 gives 0x03.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until the input ends, filling fields and presence bits; a field that
                // appears twice keeps its last enum value and appends every list entry.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag is field number shifted left by 3 combined with the wire
                            // type; it returns 0 at the end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised tags are stored as unknown fields for writeTo;
                                    // when the call returns false, parsing stops.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number with no matching constant goes to the unknown
                                    // fields and bit 0x01 stays clear. An unrecognised service
                                    // type therefore leaves the message failing IS_INITIALIZED
                                    // while the raw number survives re-serialization.
                                    if (com.melnevel.blelib.bean.Common.service_type_index.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        serviceType_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                    // Same rule for field 2: raw value 13 has no constant, so it
                                    // is kept as unknown varint field 2 and hasMapOperateType
                                    // stays false.
                                    if (MAP_OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        mapOperateType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 26 is field 3, length-delimited. Each occurrence parses one
                                // nested map_data_message with its own parser and appends it.
                                case 26: {
                                    // The list may still be the frozen empty default, so it is
                                    // copied before the first append.
                                    if (!mapDataMsg_.isModifiable()) {
                                        mapDataMsg_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(mapDataMsg_);
                                    }
                                    mapDataMsg_.add(
                                            input.readMessage(map_data_message.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are attached to this partly filled message and wrapped
                            // in an unchecked exception, because dynamicMethod declares no checked
                            // exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are first turned into a parse exception so
                            // callers see a single error type holding the partial message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // After the parse loop control reaches here and returns a non-null value; the
                    // parsed data lives in this instance, not in the return value.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the unlocked read of the volatile field is fast
                    // once set, and the locked re-read makes sure only one parser is ever stored.
                    com.google.protobuf.Parser<map_msg> parser = PARSER;
                    if (parser == null) {
                        synchronized (map_msg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<map_msg>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any operation not handled above is reported as unsupported rather than returning
            // null, which the runtime would read as a result.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty prototype, used for builders, parsing and getDefaultInstance.
         */
        private static final map_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new map_msg();
            // Frozen at class load so that no caller can change the shared instance, for example
            // by adding to its data list.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static map_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created on first GET_PARSER request; volatile so other threads see the fully constructed
         * parser.
         */
        private static volatile com.google.protobuf.Parser<map_msg> PARSER;

        public static com.google.protobuf.Parser<map_msg> parser() {
            // Goes through GET_PARSER, so the first call creates the shared parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked or not, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the throwable is thrown as it is and the
            // compiler does not require a throws clause for checked types.
            throw (T) thrown;
        }
    }

    /**
     * Read-only view shared by map_data_message and its Builder. Every field is optional, so each
     * getter has a matching has method that tells a set zero apart from an unset field.
     */
    public interface map_data_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        boolean hasMapId();
        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        int getMapId();

        /**
         * <code>optional string area_id = 2;</code>
         */
        boolean hasAreaId();
        /**
         * <code>optional string area_id = 2;</code>
         */
        String getAreaId();
        /**
         * <code>optional string area_id = 2;</code>
         */
        com.google.protobuf.ByteString
                getAreaIdBytes();

        /**
         * <code>optional uint32 version = 3;</code>
         */
        boolean hasVersion();
        /**
         * <code>optional uint32 version = 3;</code>
         */
        int getVersion();

        /**
         * <code>optional string url = 4;</code>
         */
        boolean hasUrl();
        /**
         * <code>optional string url = 4;</code>
         */
        String getUrl();
        /**
         * <code>optional string url = 4;</code>
         */
        com.google.protobuf.ByteString
                getUrlBytes();

        /**
         * <code>optional uint32 size = 5;</code>
         */
        boolean hasSize();
        /**
         * <code>optional uint32 size = 5;</code>
         */
        int getSize();

        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        boolean hasAreaType();
        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        int getAreaType();

        /**
         * <code>optional uint32 progress = 7;</code>
         */
        boolean hasProgress();
        /**
         * <code>optional uint32 progress = 7;</code>
         */
        int getProgress();

        /**
         * <code>optional uint32 config = 8;</code>
         */
        boolean hasConfig();
        /**
         * <code>optional uint32 config = 8;</code>
         */
        int getConfig();
    }
    /**
     * Protobuf type {@code map.map_data_message}
     */
    public static final class map_data_message extends
            com.google.protobuf.GeneratedMessageLite<
                    map_data_message, map_data_message.Builder> implements
            map_data_messageOrBuilder {
        /**
         * The string fields start as empty strings rather than null, so getAreaId and getUrl never
         * return null even when unset.
         */
        private map_data_message() {
            areaId_ = "";
            url_ = "";
        }
        /**
         * Presence bits in field order: 0x01 map_id, 0x02 area_id, 0x04 version, 0x08 url, 0x10
         * size, 0x20 area_type, 0x40 progress, 0x80 config.
         */
        private int bitField0_;
        public static final int MAP_ID_FIELD_NUMBER = 1;
        /**
         * Holds a uint32 in a Java int: wire values above 2147483647 read as negative, so
         * 4294967295 shows up as -1.
         */
        private int mapId_;
        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        @Override
        public final boolean hasMapId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        @Override
        public final int getMapId() {
            // Returns 0 when unset; use hasMapId to tell that apart from an explicit 0.
            return mapId_;
        }
        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        private void setMapId(int value) {
            // Any int is accepted, including negatives, which are written as their unsigned 32-bit
            // equivalents.
            bitField0_ |= 0x00000001;
            mapId_ = value;
        }
        /**
         * <code>optional uint32 map_id = 1;</code>
         */
        private void clearMapId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to 0 and clears only bit 0x01.
            mapId_ = 0;
        }

        public static final int AREA_ID_FIELD_NUMBER = 2;
        /**
         * Stored as a Java String; conversion to UTF-8 bytes happens on each serialize or
         * getAreaIdBytes call.
         */
        private String areaId_;
        /**
         * <code>optional string area_id = 2;</code>
         */
        @Override
        public final boolean hasAreaId() {
            // Set by setAreaId, setAreaIdBytes or parsing tag 18, even when the string is empty.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string area_id = 2;</code>
         */
        @Override
        public final String getAreaId() {
            return areaId_;
        }
        /**
         * <code>optional string area_id = 2;</code>
         */
        @Override
        public final com.google.protobuf.ByteString
        getAreaIdBytes() {
            // Encodes a new ByteString on every call; nothing is cached.
            return com.google.protobuf.ByteString.copyFromUtf8(areaId_);
        }
        /**
         * <code>optional string area_id = 2;</code>
         */
        private void setAreaId(
                String value) {
            // A null string throws here, before the bit is set.
            value.getClass();
            bitField0_ |= 0x00000002;
            areaId_ = value;
        }
        /**
         * <code>optional string area_id = 2;</code>
         */
        private void clearAreaId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default instance's value, the empty string set in the constructor.
            areaId_ = getDefaultInstance().getAreaId();
        }
        /**
         * <code>optional string area_id = 2;</code>
         */
        private void setAreaIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Decodes the bytes to a String first, then sets the bit, so a null argument fails
            // before any state changes.
            areaId_ = value.toStringUtf8();
            bitField0_ |= 0x00000002;
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        /**
         * uint32 kept in an int, with the same signed-read rule as mapId_.
         */
        private int version_;
        /**
         * <code>optional uint32 version = 3;</code>
         */
        @Override
        public final boolean hasVersion() {
            // Bit 0x04; for example, bitField0_ 0x05 means map_id and version are set.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional uint32 version = 3;</code>
         */
        @Override
        public final int getVersion() {
            return version_;
        }
        /**
         * <code>optional uint32 version = 3;</code>
         */
        private void setVersion(int value) {
            bitField0_ |= 0x00000004;
            // Stored as given; 0 is valid and still marks the field present.
            version_ = value;
        }
        /**
         * <code>optional uint32 version = 3;</code>
         */
        private void clearVersion() {
            bitField0_ = (bitField0_ & ~0x00000004);
            version_ = 0;
        }

        public static final int URL_FIELD_NUMBER = 4;
        /**
         * Same storage and defaulting rules as areaId_, under bit 0x08.
         */
        private String url_;
        /**
         * <code>optional string url = 4;</code>
         */
        @Override
        public final boolean hasUrl() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional string url = 4;</code>
         */
        @Override
        public final String getUrl() {
            return url_;
        }
        /**
         * <code>optional string url = 4;</code>
         */
        @Override
        public final com.google.protobuf.ByteString
        getUrlBytes() {
            // Fresh UTF-8 encoding per call, as for area_id.
            return com.google.protobuf.ByteString.copyFromUtf8(url_);
        }
        /**
         * <code>optional string url = 4;</code>
         */
        private void setUrl(
                String value) {
            // Rejects null before touching the bit or the stored value.
            value.getClass();
            bitField0_ |= 0x00000008;
            url_ = value;
        }
        /**
         * <code>optional string url = 4;</code>
         */
        private void clearUrl() {
            bitField0_ = (bitField0_ & ~0x00000008);
            // Resets to the default instance's empty string.
            url_ = getDefaultInstance().getUrl();
        }
        /**
         * <code>optional string url = 4;</code>
         */
        private void setUrlBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Decodes first and sets bit 0x08 after, in the same order as setAreaIdBytes.
            url_ = value.toStringUtf8();
            bitField0_ |= 0x00000008;
        }

        public static final int SIZE_FIELD_NUMBER = 5;
        /**
         * uint32 under bit 0x10; it reads as negative in Java when above 2147483647.
         */
        private int size_;
        /**
         * <code>optional uint32 size = 5;</code>
         */
        @Override
        public final boolean hasSize() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional uint32 size = 5;</code>
         */
        @Override
        public final int getSize() {
            return size_;
        }
        /**
         * <code>optional uint32 size = 5;</code>
         */
        private void setSize(int value) {
            bitField0_ |= 0x00000010;
            // Sets the value and bit 0x10 together, so writeTo will emit field 5.
            size_ = value;
        }
        /**
         * <code>optional uint32 size = 5;</code>
         */
        private void clearSize() {
            bitField0_ = (bitField0_ & ~0x00000010);
            size_ = 0;
        }

        public static final int AREA_TYPE_FIELD_NUMBER = 6;
        /**
         * uint32 under bit 0x20, stored and cleared like the other numeric fields.
         */
        private int areaType_;
        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        @Override
        public final boolean hasAreaType() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        @Override
        public final int getAreaType() {
            return areaType_;
        }
        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        private void setAreaType(int value) {
            bitField0_ |= 0x00000020;
            // Any int is stored; no range check is done.
            areaType_ = value;
        }
        /**
         * <code>optional uint32 area_type = 6;</code>
         */
        private void clearAreaType() {
            bitField0_ = (bitField0_ & ~0x00000020);
            areaType_ = 0;
        }

        public static final int PROGRESS_FIELD_NUMBER = 7;
        /**
         * uint32 under bit 0x40; the code places no limit on its value.
         */
        private int progress_;
        /**
         * <code>optional uint32 progress = 7;</code>
         */
        @Override
        public final boolean hasProgress() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional uint32 progress = 7;</code>
         */
        @Override
        public final int getProgress() {
            return progress_;
        }
        /**
         * <code>optional uint32 progress = 7;</code>
         */
        private void setProgress(int value) {
            bitField0_ |= 0x00000040;
            // Setting 0 still marks the field present and writeTo sends it.
            progress_ = value;
        }
        /**
         * <code>optional uint32 progress = 7;</code>
         */
        private void clearProgress() {
            bitField0_ = (bitField0_ & ~0x00000040);
            progress_ = 0;
        }

        public static final int CONFIG_FIELD_NUMBER = 8;
        /**
         * uint32 under bit 0x80, the highest bit this message uses.
         */
        private int config_;
        /**
         * <code>optional uint32 config = 8;</code>
         */
        @Override
        public final boolean hasConfig() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional uint32 config = 8;</code>
         */
        @Override
        public final int getConfig() {
            return config_;
        }
        /**
         * <code>optional uint32 config = 8;</code>
         */
        private void setConfig(int value) {
            bitField0_ |= 0x00000080;
            // Sets bit 0x80 along with the value.
            config_ = value;
        }
        /**
         * <code>optional uint32 config = 8;</code>
         */
        private void clearConfig() {
            bitField0_ = (bitField0_ & ~0x00000080);
            config_ = 0;
        }

        /**
         * Writes only fields whose bits are set, in number order 1 through 8, then any unknown
         * fields kept from parsing.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // writeUInt32 emits the unsigned varint: mapId_ 300 becomes tag 0x08 followed
                    // by the two bytes 0xAC 0x02.
                    output.writeUInt32(1, mapId_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Strings are written as a tag, a length, then UTF-8 bytes: "ab" as field 2
                    // becomes 0x12 0x02 followed by the two characters.
                    output.writeString(2, getAreaId());
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, version_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeString(4, getUrl());
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeUInt32(5, size_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    output.writeUInt32(6, areaType_);
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    output.writeUInt32(7, progress_);
                }
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    output.writeUInt32(8, config_);
                }
                // Appends unknown fields last, so fields the parser did not recognise are kept on
                // re-send.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // Passes the exception on unchanged through the same erasure trick as the other
                // message.
                throw sneakyThrow(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size unless it is still -1.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For example, map_id 300 costs 1 tag byte plus 2 varint bytes, so 3 bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, mapId_);
            }
            // A string costs tag, length varint and UTF-8 length: "abc" as area_id costs 1 + 1 + 3
            // = 5 bytes.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getAreaId());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, version_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getUrl());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, size_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(6, areaType_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(7, progress_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(8, config_);
            }
            // Unknown fields count toward the total because writeTo emits them too.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each overload parses through DEFAULT_INSTANCE and the shared parser, ending in
         * MERGE_FROM_STREAM; errors leave through sneakyThrow.
         */
        public static map_data_message parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Parses the whole array as one entry with no length prefix.
         */
        public static map_data_message parseFrom(byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads a varint length first, then that many bytes, matching how entries are nested
         * inside map_msg.
         */
        public static map_data_message parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads from a caller-supplied CodedInputStream, which is how nested parsing shares one
         * input.
         */
        public static map_data_message parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static map_data_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * A builder over the default instance, copied on the first change.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(map_data_message prototype) {
            // Copies present fields from prototype by merging them onto the default.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code map.map_data_message}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        map_data_message, Builder> implements
                map_data_messageOrBuilder {
            /**
             * Starts from DEFAULT_INSTANCE and copies only when a setter first runs.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 map_id = 1;</code>
             */
            @Override
            public final boolean hasMapId() {
                return instance.hasMapId();
            }
            /**
             * <code>optional uint32 map_id = 1;</code>
             */
            @Override
            public final int getMapId() {
                return instance.getMapId();
            }
            /**
             * <code>optional uint32 map_id = 1;</code>
             */
            public final Builder setMapId(int value) {
                // Copies before every change so that earlier built messages stay unchanged.
                copyOnWrite();
                instance.setMapId(value);
                return this;
            }
            /**
             * <code>optional uint32 map_id = 1;</code>
             */
            public final Builder clearMapId() {
                copyOnWrite();
                instance.clearMapId();
                return this;
            }

            /**
             * <code>optional string area_id = 2;</code>
             */
            @Override
            public final boolean hasAreaId() {
                return instance.hasAreaId();
            }
            /**
             * <code>optional string area_id = 2;</code>
             */
            @Override
            public final String getAreaId() {
                return instance.getAreaId();
            }
            /**
             * <code>optional string area_id = 2;</code>
             */
            @Override
            public final com.google.protobuf.ByteString
            getAreaIdBytes() {
                // Delegates, so each call encodes a new ByteString from the current string.
                return instance.getAreaIdBytes();
            }
            /**
             * <code>optional string area_id = 2;</code>
             */
            public final Builder setAreaId(
                    String value) {
                copyOnWrite();
                instance.setAreaId(value);
                return this;
            }
            /**
             * <code>optional string area_id = 2;</code>
             */
            public final Builder clearAreaId() {
                copyOnWrite();
                instance.clearAreaId();
                return this;
            }
            /**
             * <code>optional string area_id = 2;</code>
             */
            public final Builder setAreaIdBytes(
                    com.google.protobuf.ByteString value) {
                // Copy first, then decode and set; a null argument throws after the copy with the
                // field unchanged.
                copyOnWrite();
                instance.setAreaIdBytes(value);
                return this;
            }

            /**
             * <code>optional uint32 version = 3;</code>
             */
            @Override
            public final boolean hasVersion() {
                return instance.hasVersion();
            }
            /**
             * <code>optional uint32 version = 3;</code>
             */
            @Override
            public final int getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>optional uint32 version = 3;</code>
             */
            public final Builder setVersion(int value) {
                // Every numeric setter follows the same order: copyOnWrite, then the private
                // setter, then return this for chaining.
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>optional uint32 version = 3;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>optional string url = 4;</code>
             */
            @Override
            public final boolean hasUrl() {
                return instance.hasUrl();
            }
            /**
             * <code>optional string url = 4;</code>
             */
            @Override
            public final String getUrl() {
                return instance.getUrl();
            }
            /**
             * <code>optional string url = 4;</code>
             */
            @Override
            public final com.google.protobuf.ByteString
            getUrlBytes() {
                return instance.getUrlBytes();
            }
            /**
             * <code>optional string url = 4;</code>
             */
            public final Builder setUrl(
                    String value) {
                // Null strings throw inside the private setter after the copy.
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }
            /**
             * <code>optional string url = 4;</code>
             */
            public final Builder clearUrl() {
                copyOnWrite();
                instance.clearUrl();
                return this;
            }
            /**
             * <code>optional string url = 4;</code>
             */
            public final Builder setUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            /**
             * <code>optional uint32 size = 5;</code>
             */
            @Override
            public final boolean hasSize() {
                return instance.hasSize();
            }
            /**
             * <code>optional uint32 size = 5;</code>
             */
            @Override
            public final int getSize() {
                return instance.getSize();
            }
            /**
             * <code>optional uint32 size = 5;</code>
             */
            public final Builder setSize(int value) {
                copyOnWrite();
                instance.setSize(value);
                return this;
            }
            /**
             * <code>optional uint32 size = 5;</code>
             */
            public final Builder clearSize() {
                copyOnWrite();
                instance.clearSize();
                return this;
            }

            /**
             * <code>optional uint32 area_type = 6;</code>
             */
            @Override
            public final boolean hasAreaType() {
                return instance.hasAreaType();
            }
            /**
             * <code>optional uint32 area_type = 6;</code>
             */
            @Override
            public final int getAreaType() {
                return instance.getAreaType();
            }
            /**
             * <code>optional uint32 area_type = 6;</code>
             */
            public final Builder setAreaType(int value) {
                copyOnWrite();
                instance.setAreaType(value);
                return this;
            }
            /**
             * <code>optional uint32 area_type = 6;</code>
             */
            public final Builder clearAreaType() {
                copyOnWrite();
                instance.clearAreaType();
                return this;
            }

            /**
             * <code>optional uint32 progress = 7;</code>
             */
            @Override
            public final boolean hasProgress() {
                return instance.hasProgress();
            }
            /**
             * <code>optional uint32 progress = 7;</code>
             */
            @Override
            public final int getProgress() {
                return instance.getProgress();
            }
            /**
             * <code>optional uint32 progress = 7;</code>
             */
            public final Builder setProgress(int value) {
                copyOnWrite();
                instance.setProgress(value);
                return this;
            }
            /**
             * <code>optional uint32 progress = 7;</code>
             */
            public final Builder clearProgress() {
                copyOnWrite();
                instance.clearProgress();
                return this;
            }

            /**
             * <code>optional uint32 config = 8;</code>
             */
            @Override
            public final boolean hasConfig() {
                return instance.hasConfig();
            }
            /**
             * <code>optional uint32 config = 8;</code>
             */
            @Override
            public final int getConfig() {
                return instance.getConfig();
            }
            /**
             * <code>optional uint32 config = 8;</code>
             */
            public final Builder setConfig(int value) {
                copyOnWrite();
                instance.setConfig(value);
                return this;
            }
            /**
             * <code>optional uint32 config = 8;</code>
             */
            public final Builder clearConfig() {
                copyOnWrite();
                instance.clearConfig();
                return this;
            }
        }
        /**
         * Same dispatch as map_msg's, simpler because this message has no required fields, no
         * lists and no nested messages.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new map_data_message();
                }
                case IS_INITIALIZED: {
                    // Always reports complete, since every field is optional; there is nothing to
                    // check or cache.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: all fields are ints or immutable Strings.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Field-by-field merge or compare. For a merge, any field present in other
                // overwrites this one, and absent fields in other leave this one's values alone.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    map_data_message other = (map_data_message) arg1;
                    mapId_ = visitor.visitInt(hasMapId(), mapId_,
                            other.hasMapId(), other.mapId_);
                    areaId_ = visitor.visitString(hasAreaId(), areaId_,
                            other.hasAreaId(), other.areaId_);
                    version_ = visitor.visitInt(hasVersion(), version_,
                            other.hasVersion(), other.version_);
                    url_ = visitor.visitString(hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    size_ = visitor.visitInt(hasSize(), size_,
                            other.hasSize(), other.size_);
                    areaType_ = visitor.visitInt(hasAreaType(), areaType_,
                            other.hasAreaType(), other.areaType_);
                    progress_ = visitor.visitInt(hasProgress(), progress_,
                            other.hasProgress(), other.progress_);
                    config_ = visitor.visitInt(hasConfig(), config_,
                            other.hasConfig(), other.config_);
                    // Only a merge combines presence bits; for example, 0x01 merged with 0x88
                    // gives 0x89.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Only arg0 is read here; no field is a message, so the registry in arg1 is
                    // never needed.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Returns 0 at end of input. A tag packs the field number and wire
                            // type, for example 34 = (4 << 3) | 2 for url.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised tags, such as field 9 or field 1 sent with the
                                    // wrong wire type, are kept as unknown fields.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    // Tag 8 is field 1 as a varint; a repeated occurrence
                                    // overwrites the earlier value.
                                    mapId_ = input.readUInt32();
                                    break;
                                }
                                case 18: {
                                    // Tag 18 is field 2, length-delimited; the bit is set only
                                    // after the string is read, so a read failure leaves the bit
                                    // unchanged.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    areaId_ = s;
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    // Tag 24 is field 3 as a varint.
                                    version_ = input.readUInt32();
                                    break;
                                }
                                case 34: {
                                    // Tag 34 is field 4 read as a string, with the bit set after
                                    // the read succeeds.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    url_ = s;
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    // Tags 40, 48, 56 and 64 are fields 5 through 8 as varints,
                                    // each under its own bit.
                                    size_ = input.readUInt32();
                                    break;
                                }
                                case 48: {
                                    bitField0_ |= 0x00000020;
                                    areaType_ = input.readUInt32();
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    progress_ = input.readUInt32();
                                    break;
                                }
                                case 64: {
                                    bitField0_ |= 0x00000080;
                                    config_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors carry this partly filled entry and are wrapped
                            // unchecked because dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // I/O failures are converted to a parse exception first, so callers
                            // see one error type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached after parsing by fall-through; the non-null return signals success
                    // and the data lives in this instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked creation as in map_msg, locking on this class so the two
                    // message types use separate locks.
                    com.google.protobuf.Parser<map_data_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (map_data_message.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<map_data_message>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    // The same parser object is returned on every call after the first.
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty entry used for builders, parsing and clearing the string fields.
         */
        private static final map_data_message DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new map_data_message();
            // Frozen at class load so the shared default cannot be changed through any path.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static map_data_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so a parser created by one thread is seen fully built by others.
         */
        private static volatile com.google.protobuf.Parser<map_data_message> PARSER;

        public static com.google.protobuf.Parser<map_data_message> parser() {
            // Routes through GET_PARSER, creating the shared parser on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked or not, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure makes the cast a no-op at run time, so the original exception, checked or
            // not, is what the caller receives.
            throw (T) thrown;
        }
    }
}
