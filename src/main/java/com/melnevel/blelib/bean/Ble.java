/*
 * Defines protobuf-lite message types for BLE operations. ble_msg carries a service type, an
 * operate type from BLE_OPERATE_TYPE and a repeated list of ble_data_message entries, and each
 * entry holds an optional status number and member id string. Each message records which fields
 * are set in bitField0_, writes only those fields, and parses by matching wire tags inside
 * dynamicMethod. Built messages are not changed afterwards: callers change values only through the
 * nested Builder classes, which copy their wrapped instance before each change and delegate to the
 * private setters. Every parseFrom overload and parser() goes through the frozen DEFAULT_INSTANCE
 * of its type.
 */
package com.melnevel.blelib.bean;

import java.io.IOException;
import java.util.List;

/**
 * Acts only as a namespace for the nested message, enum and interface types; the private
 * constructor further down means it is never instantiated.
 */
public final class Ble {

/**
 * Protobuf type {@code ble_msg}
 */
public static final class ble_msg extends
        com.google.protobuf.GeneratedMessageLite<
                ble_msg, ble_msg.Builder> implements
        ble_msgOrBuilder {
    /**
     * Sets serviceType_ to 10, the same number clearServiceType restores, so a new instance and a
     * cleared one read alike. The list starts as the shared empty list and is copied on the first
     * write by ensureBleDataMsgIsMutable.
     */
    private ble_msg() {
        serviceType_ = 10;
        bleDataMsg_ = emptyProtobufList();
    }
    /**
     * Presence bits: 0x1 means service_type was set and 0x2 means ble_operate_type was set. The
     * repeated field has no bit; its presence is just a non-empty list.
     */
    private int bitField0_;
    /**
     * Cache for IS_INITIALIZED: -1 means not yet checked, 0 means a required field was missing at
     * the last memoized check, and 1 means both required fields were present.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    @Override
    public boolean hasServiceType() {
        // Reads only the bit, not the value, so a field explicitly set to the default number still
        // reports true.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    @Override
    public Common.service_type_index getServiceType() {
        Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
        // getServiceType never returns null: any stored number without a matching constant reads
        // as enum_SERVICE_TYPE_INDEX_BLE, and hasServiceType is the only way to tell unset from
        // set.
        return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_BLE : result;
    }
    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    private void setServiceType(Common.service_type_index value) {
        // A null is rejected before the bit is touched, so a failed call leaves the field exactly
        // as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        serviceType_ = value.getNumber();
    }
    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    private void clearServiceType() {
        // Clears the bit and resets the value together, so writeTo leaves field 1 out and
        // getServiceType falls back to the constructor's number again.
        bitField0_ = (bitField0_ & ~0x00000001);
        serviceType_ = 10;
    }
    public static final int BLE_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int bleOperateType_;
    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    @Override
    public boolean hasBleOperateType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    @Override
    public BLE_OPERATE_TYPE getBleOperateType() {
        BLE_OPERATE_TYPE result = BLE_OPERATE_TYPE.forNumber(bleOperateType_);
        // Any number outside 0 to 4 reads as enum_BLE_OPERATE_TYPE_NONE, which is also what the
        // cleared value 0 maps to. Only hasBleOperateType tells an unset field from one set to
        // NONE.
        return result == null ? BLE_OPERATE_TYPE.enum_BLE_OPERATE_TYPE_NONE : result;
    }
    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    private void setBleOperateType(BLE_OPERATE_TYPE value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        bleOperateType_ = value.getNumber();
    }
    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    private void clearBleOperateType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Resets to 0 so that a later merge or write sees the same state as a freshly constructed
        // message.
        bleOperateType_ = 0;
    }
    public static final int BLE_DATA_MSG_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<ble_data_message> bleDataMsg_;
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    @Override
    public List<ble_data_message> getBleDataMsgList() {
        // Returns the internal list itself; once the message is frozen the list is no longer
        // modifiable. The Builder wraps this in an unmodifiable view for its callers.
        return bleDataMsg_;
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    public List<? extends ble_data_messageOrBuilder>
    getBleDataMsgOrBuilderList() {
        return bleDataMsg_;
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    @Override
    public int getBleDataMsgCount() {
        return bleDataMsg_.size();
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    @Override
    public ble_data_message getBleDataMsg(int index) {
        // Delegates bounds checking to the list, so an index outside 0 to count-1 throws rather
        // than returning null.
        return bleDataMsg_.get(index);
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    public ble_data_messageOrBuilder getBleDataMsgOrBuilder(
            int index) {
        return bleDataMsg_.get(index);
    }
    /**
     * The list may be the shared empty list or one frozen by MAKE_IMMUTABLE, and other messages
     * may hold the same object. Copying it before any change keeps those messages unaffected;
     * every private mutator except clearBleDataMsg calls this first.
     */
    private void ensureBleDataMsgIsMutable() {
        if (!bleDataMsg_.isModifiable()) {
            bleDataMsg_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(bleDataMsg_);
        }
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void setBleDataMsg(
            int index, ble_data_message value) {
        // Nulls are refused here because writeTo and getSerializedSize later read every element
        // without checking.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBleDataMsgIsMutable();
        bleDataMsg_.set(index, value);
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void setBleDataMsg(
            int index, ble_data_message.Builder builderForValue) {
        ensureBleDataMsgIsMutable();
        // build() runs at call time, so later changes to builderForValue do not reach the element
        // stored here.
        bleDataMsg_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void addBleDataMsg(ble_data_message value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBleDataMsgIsMutable();
        // Appends at the end; order in the list is the order in which writeTo emits field 3.
        bleDataMsg_.add(value);
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void addBleDataMsg(
            int index, ble_data_message value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBleDataMsgIsMutable();
        // Inserts before the element now at index, shifting later ones; index equal to the count
        // appends.
        bleDataMsg_.add(index, value);
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void addBleDataMsg(
            ble_data_message.Builder builderForValue) {
        ensureBleDataMsgIsMutable();
        bleDataMsg_.add(builderForValue.build());
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void addBleDataMsg(
            int index, ble_data_message.Builder builderForValue) {
        ensureBleDataMsgIsMutable();
        bleDataMsg_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void addAllBleDataMsg(
            Iterable<? extends ble_data_message> values) {
        ensureBleDataMsgIsMutable();
        // The list is made mutable first and then the library helper appends every value in
        // iteration order.
        com.google.protobuf.AbstractMessageLite.addAll(
                values, bleDataMsg_);
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void clearBleDataMsg() {
        // Swaps in the shared empty list instead of clearing in place, so a list that another
        // message may share is never emptied; the next add copies it again.
        bleDataMsg_ = emptyProtobufList();
    }
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    private void removeBleDataMsg(int index) {
        ensureBleDataMsgIsMutable();
        // Removing shifts later elements down by one; an index outside the list throws from the
        // list itself.
        bleDataMsg_.remove(index);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Writes in field order: field 1, field 2, each element of field 3, then any unknown
        // fields kept from parsing. For example, service type 10, operate type 2 and one empty
        // element give bytes 0x08 0x0A 0x10 0x02 0x1A 0x00.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeEnum(1, serviceType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeEnum(2, bleOperateType_);
        }
        // Each element is written as its own length-delimited entry with tag 3; an empty list
        // writes nothing for this field.
        for (int i = 0; i < bleDataMsg_.size(); i++) {
            output.writeMessage(3, bleDataMsg_.get(i));
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The cached size stays valid because a built message is not changed; Builders change a
        // copy, and a fresh instance starts with the cache unset.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Each enum costs one tag byte plus its varint, so service type 10 adds 2. With
            // operate type 2 (2 more) and one element whose inner size is 2, computeMessageSize
            // adds tag 1 + length 1 + 2 = 4, giving 8 in total.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, serviceType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, bleOperateType_);
        }
        for (int i = 0; i < bleDataMsg_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, bleDataMsg_.get(i));
        }
        // Unknown fields, such as enum numbers with no constant, are counted so the size matches
        // what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom passes DEFAULT_INSTANCE as the prototype; the library runs MERGE_FROM_STREAM
     * on a fresh instance and then checks IS_INITIALIZED, so input without both required fields
     * fails with InvalidProtocolBufferException.
     */
    public static ble_msg parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ble_msg parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ble_msg parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ble_msg parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ble_msg parseFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ble_msg parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static ble_msg parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ble_msg parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ble_msg parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ble_msg parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ble_msg.Builder newBuilder() {
        // Starts from the default instance, so every field begins unset and the list empty.
        return (ble_msg.Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static ble_msg.Builder newBuilder(ble_msg prototype) {
        // Merges the prototype into the new builder: set scalar fields are copied with their
        // presence bits and list elements are appended.
        return (ble_msg.Builder) DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code ble_msg}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ble_msg, ble_msg.Builder> implements
            ble_msgOrBuilder {
        /**
         * The library creates the wrapped mutable instance from DEFAULT_INSTANCE through
         * NEW_MUTABLE_INSTANCE; every getter below reads that instance directly.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * service_type_index
         * </pre>
         *
         * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
         */
        @Override
        public boolean hasServiceType() {
            return instance.hasServiceType();
        }
        /**
         * <pre>
         * service_type_index
         * </pre>
         *
         * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
         */
        @Override
        public Common.service_type_index getServiceType() {
            return instance.getServiceType();
        }
        /**
         * <pre>
         * service_type_index
         * </pre>
         *
         * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
         */
        public Builder setServiceType(Common.service_type_index value) {
            // copyOnWrite runs before every change so that a message already returned by build()
            // keeps its values while this builder goes on changing a copy.
            copyOnWrite();
            instance.setServiceType(value);
            return this;
        }
        /**
         * <pre>
         * service_type_index
         * </pre>
         *
         * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
         */
        public Builder clearServiceType() {
            copyOnWrite();
            instance.clearServiceType();
            return this;
        }

        /**
         * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
         */
        @Override
        public boolean hasBleOperateType() {
            return instance.hasBleOperateType();
        }
        /**
         * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
         */
        @Override
        public BLE_OPERATE_TYPE getBleOperateType() {
            return instance.getBleOperateType();
        }
        /**
         * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
         */
        public Builder setBleOperateType(BLE_OPERATE_TYPE value) {
            copyOnWrite();
            instance.setBleOperateType(value);
            return this;
        }
        /**
         * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
         */
        public Builder clearBleOperateType() {
            copyOnWrite();
            instance.clearBleOperateType();
            return this;
        }

        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        @Override
        public List<ble_data_message> getBleDataMsgList() {
            // Wrapped as unmodifiable so callers cannot change the list without going through
            // copyOnWrite; add, set and remove on this Builder are the way in.
            return java.util.Collections.unmodifiableList(
                    instance.getBleDataMsgList());
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        @Override
        public int getBleDataMsgCount() {
            return instance.getBleDataMsgCount();
        }/**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        @Override
        public ble_data_message getBleDataMsg(int index) {
            return instance.getBleDataMsg(index);
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder setBleDataMsg(
                int index, ble_data_message value) {
            // Same copy-then-delegate pattern as the scalar setters; null checks and bounds checks
            // happen in the private method.
            copyOnWrite();
            instance.setBleDataMsg(index, value);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder setBleDataMsg(
                int index, ble_data_message.Builder builderForValue) {
            copyOnWrite();
            instance.setBleDataMsg(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder addBleDataMsg(ble_data_message value) {
            copyOnWrite();
            instance.addBleDataMsg(value);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder addBleDataMsg(
                int index, ble_data_message value) {
            copyOnWrite();
            instance.addBleDataMsg(index, value);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder addBleDataMsg(
                ble_data_message.Builder builderForValue) {
            copyOnWrite();
            instance.addBleDataMsg(builderForValue);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder addBleDataMsg(
                int index, ble_data_message.Builder builderForValue) {
            copyOnWrite();
            instance.addBleDataMsg(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder addAllBleDataMsg(
                Iterable<? extends ble_data_message> values) {
            // Copies before appending, so a message built earlier never sees the new elements.
            copyOnWrite();
            instance.addAllBleDataMsg(values);
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder clearBleDataMsg() {
            copyOnWrite();
            instance.clearBleDataMsg();
            return this;
        }
        /**
         * <code>repeated .ble_data_message ble_data_msg = 3;</code>
         */
        public Builder removeBleDataMsg(int index) {
            copyOnWrite();
            // Out-of-range indexes throw from the private method after the copy has already been
            // made.
            instance.removeBleDataMsg(index);
            return this;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The library calls this single entry point to create, check, freeze, visit, parse and
        // describe messages; each case returns what that operation needs.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ble_msg();
            }
            case IS_INITIALIZED: {
                // A non-null result means initialized and null means not; the cached byte is
                // reused only after a memoized check.
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == 0) {
                    return null;
                }

                // arg0 says whether this check may be cached. Only the two required scalars are
                // checked; the elements need no check because ble_data_message has no required
                // fields. For example, a message with only service_type set returns null and, when
                // memoizing, caches 0.
                boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                if (!hasServiceType()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasBleOperateType()) {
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
            case MAKE_IMMUTABLE: {
                // Only the list needs freezing; the scalar setters are private and reached only
                // through a Builder, which copies first.
                bleDataMsg_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ble_msg other = (ble_msg) arg1;
                // For a merge, the library visitor keeps this value unless other has the field
                // set, in which case other's value wins.
                serviceType_ = visitor.visitInt(
                        hasServiceType(),
                        serviceType_,
                        other.hasServiceType(),
                        other.serviceType_);
                bleOperateType_ = visitor.visitInt(
                        hasBleOperateType(),
                        bleOperateType_,
                        other.hasBleOperateType(),
                        other.bleOperateType_);
                // For a merge, the elements of other are appended after this message's own.
                bleDataMsg_ = visitor.visitList(
                        bleDataMsg_, other.bleDataMsg_);
                // Presence bits are ORed only for merges, so fields set in other become set here;
                // other visitors leave the bits alone.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is field number shifted left by 3 joined with the wire type;
                        // readTag returns 0 at end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognised tags are kept in unknownFields so writeTo can
                                // re-emit them; a false result, such as at an end-group tag, stops
                                // parsing.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 is field 1 with wire type 0 (1 << 3 | 0), a varint.
                            case 8: {
                                int rawValue = input.readEnum();
                                // A number with no enum constant is kept as an unknown varint, so
                                // it survives a write but hasServiceType stays false and the
                                // required-field check can fail.
                                if (Common.service_type_index.forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    bitField0_ |= 0x00000001;
                                    serviceType_ = rawValue;
                                }
                                break;
                            }
                            case 16: {
                                int rawValue = input.readEnum();
                                // For example, raw value 7 has no constant, so it becomes unknown
                                // field 2 and bit 0x2 stays clear unless a valid value for this
                                // field follows later in the input.
                                if (BLE_OPERATE_TYPE.forNumber(rawValue) == null) {
                                    super.mergeVarintField(2, rawValue);
                                } else {
                                    bitField0_ |= 0x00000002;
                                    bleOperateType_ = rawValue;
                                }
                                break;
                            }
                            // 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited
                            // element. Each occurrence appends one parsed ble_data_message,
                            // copying the list first if it is shared or frozen.
                            case 26: {
                                if (!bleDataMsg_.isModifiable()) {
                                    bleDataMsg_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(bleDataMsg_);
                                }
                                bleDataMsg_.add(input.readMessage(ble_data_message.parser(), extensionRegistry));
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors leave wrapped
                    // in a RuntimeException with the partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O errors are first turned into InvalidProtocolBufferException so
                    // every parse failure reaches the caller as the same type.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through: a finished merge returns the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: the volatile field is read once without the lock,
                // and under the lock it is read again so only one parser is ever stored.
                com.google.protobuf.Parser<ble_msg> parser = PARSER;
                if (parser == null) {
                    synchronized (ble_msg.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ble_msg>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                // Any operation this type does not handle fails loudly instead of returning null,
                // which callers could mistake for a result.
                throw new UnsupportedOperationException();
        }
    }


    private static final ble_msg DEFAULT_INSTANCE;
    static {
        // Built and frozen once when the class loads; every parse, newBuilder call and unset
        // message field shares this instance.
        DEFAULT_INSTANCE = new ble_msg();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ble_msg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser stored under the lock in GET_PARSER is seen by threads that read
     * it without taking the lock.
     */
    private static volatile com.google.protobuf.Parser<ble_msg> PARSER;

    public static com.google.protobuf.Parser<ble_msg> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER case above and returns the
        // one lazily created parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}

/**
 * Protobuf enum {@code BLE_OPERATE_TYPE}
 */
public enum BLE_OPERATE_TYPE
        implements com.google.protobuf.Internal.EnumLite {

    /**
     * The numbers in parentheses are the values written on the wire; 0 is also the fallback of
     * getBleOperateType and the value left by clearBleOperateType.
     */
    enum_BLE_OPERATE_TYPE_NONE(0),

    enum_BLE_OPERATE_TYPE_BOND_INFO(1),

    enum_BLE_OPERATE_TYPE_BOND_REQ(2),

    enum_BLE_OPERATE_TYPE_CONNECT_STATUS(3),

    enum_BLE_OPERATE_TYPE_UNBOND(4),
    ;

    /**
     * <code>enum_BLE_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_BLE_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_BLE_OPERATE_TYPE_BOND_INFO = 1;</code>
     */
    public static final int enum_BLE_OPERATE_TYPE_BOND_INFO_VALUE = 1;
    /**
     * <code>enum_BLE_OPERATE_TYPE_BOND_REQ = 2;</code>
     */
    public static final int enum_BLE_OPERATE_TYPE_BOND_REQ_VALUE = 2;
    /**
     * <code>enum_BLE_OPERATE_TYPE_CONNECT_STATUS = 3;</code>
     */
    public static final int enum_BLE_OPERATE_TYPE_CONNECT_STATUS_VALUE = 3;
    /**
     * <code>enum_BLE_OPERATE_TYPE_UNBOND = 4;</code>
     */
    public static final int enum_BLE_OPERATE_TYPE_UNBOND_VALUE = 4;


    @Override
    public final int getNumber() {
        // Returns the wire number given to the constructor, not the ordinal, so the two may differ
        // if constants are reordered.
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static BLE_OPERATE_TYPE valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Maps only 0 to 4 to constants; any other number, such as 5 or -1, gives null. Callers choose
     * what null means: the getter reads it as NONE and the parser keeps it as an unknown field.
     */
    public static BLE_OPERATE_TYPE forNumber(int value) {
        switch (value) {
            case 0: return enum_BLE_OPERATE_TYPE_NONE;
            case 1: return enum_BLE_OPERATE_TYPE_BOND_INFO;
            case 2: return enum_BLE_OPERATE_TYPE_BOND_REQ;
            case 3: return enum_BLE_OPERATE_TYPE_CONNECT_STATUS;
            case 4: return enum_BLE_OPERATE_TYPE_UNBOND;
            default: return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<BLE_OPERATE_TYPE>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * Exposes the same lookup as forNumber through the library's enum map interface.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            BLE_OPERATE_TYPE> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<BLE_OPERATE_TYPE>() {
                @Override
                public BLE_OPERATE_TYPE findValueByNumber(int number) {
                    return BLE_OPERATE_TYPE.forNumber(number);
                }
            };


    /**
     * Fixed per constant at construction and read back by getNumber.
     */
    private final int value;

    private BLE_OPERATE_TYPE(int value) {
        this.value = value;
    }
}
/**
 * Read-only view implemented by both ble_msg and its Builder, so code that only reads can accept
 * either.
 */
public interface ble_msgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    boolean hasServiceType();
    /**
     * <pre>
     * service_type_index
     * </pre>
     *
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_BLE];</code>
     */
    Common.service_type_index getServiceType();

    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    boolean hasBleOperateType();
    /**
     * <code>required .BLE_OPERATE_TYPE ble_operate_type = 2;</code>
     */
    BLE_OPERATE_TYPE getBleOperateType();

    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    java.util.List<ble_data_message>
    getBleDataMsgList();
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    ble_data_message getBleDataMsg(int index);
    /**
     * <code>repeated .ble_data_message ble_data_msg = 3;</code>
     */
    int getBleDataMsgCount();
}

/**
 * Protobuf type {@code ble_data_message}
 */
public static final class ble_data_message extends
        com.google.protobuf.GeneratedMessageLite<
                ble_data_message, ble_data_message.Builder> implements
        ble_data_messageOrBuilder {
    /**
     * memberId_ is never null: the constructor sets it, and every setter and the parser only store
     * non-null strings.
     */
    private ble_data_message() {
        memberId_ = "";
    }
    /**
     * Presence bits: 0x1 means status was set and 0x2 means member_id was set; both fields are
     * optional.
     */
    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <pre>
     * 是否绑定或绑定设备是否在连接状态
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    public boolean hasStatus() {
        // True even when status was set to 0, since only the bit is read.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 是否绑定或绑定设备是否在连接状态
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    public int getStatus() {
        // status is an unsigned 32-bit wire value held in a Java int, so wire values above
        // 2147483647 read as negative; for example 4294967295 reads as -1.
        return status_;
    }
    /**
     * <pre>
     * 是否绑定或绑定设备是否在连接状态
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    private void setStatus(int value) {
        // Any int is accepted, including 0 and negatives, and the bit is set regardless, so even a
        // status of 0 is written.
        bitField0_ |= 0x00000001;
        status_ = value;
    }
    /**
     * <pre>
     * 是否绑定或绑定设备是否在连接状态
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    private void clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;
    }
    public static final int MEMBER_ID_FIELD_NUMBER = 2;
    private String memberId_;
    /**
     * <code>optional string member_id = 2;</code>
     */
    public boolean hasMemberId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string member_id = 2;</code>
     */
    public String getMemberId() {
        return memberId_;
    }
    /**
     * <code>optional string member_id = 2;</code>
     */
    public com.google.protobuf.ByteString
    getMemberIdBytes() {
        // Encodes the string to UTF-8 on every call rather than caching the bytes.
        return com.google.protobuf.ByteString.copyFromUtf8(memberId_);
    }
    /**
     * <code>optional string member_id = 2;</code>
     */
    private void setMemberId(
            String value) {
        // Null is refused so memberId_ stays non-null for writeTo and getSerializedSize.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        memberId_ = value;
    }
    /**
     * <code>optional string member_id = 2;</code>
     */
    private void clearMemberId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Takes the value from the default instance, which matches what the constructor sets, so a
        // cleared field reads like a new one.
        memberId_ = getDefaultInstance().getMemberId();
    }
    /**
     * <code>optional string member_id = 2;</code>
     */
    private void setMemberIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        // Decodes the bytes as UTF-8 and stores only the resulting string.
        memberId_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Writes status_ as an unsigned varint. For example, status 300 becomes tag 0x08
            // followed by 0xAC 0x02, three bytes in all.
            output.writeUInt32(1, status_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Written only when bit 0x2 is set, so a member id that was never set is left out even
            // though the getter still returns a string.
            output.writeString(2, getMemberId());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Same cache as in ble_msg; it is valid because a built message is not changed.
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(1, status_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // computeStringSize counts the tag, a length varint and the UTF-8 bytes; member id
            // "ab" costs 1 + 1 + 2 = 4.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getMemberId());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static ble_data_message parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ble_data_message parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ble_data_message parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ble_data_message parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ble_data_message parseFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ble_data_message parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ble_data_message parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ble_data_message parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ble_data_message parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ble_data_message parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ble_data_message.Builder newBuilder() {
        return (ble_data_message.Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static ble_data_message.Builder newBuilder(ble_data_message prototype) {
        return (ble_data_message.Builder) DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code ble_data_message}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ble_data_message, ble_data_message.Builder> implements
            ble_data_messageOrBuilder {
        private Builder() {
            // As with ble_msg.Builder, the library makes a mutable instance from DEFAULT_INSTANCE
            // for this builder to wrap.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 是否绑定或绑定设备是否在连接状态
         * </pre>
         *
         * <code>optional uint32 status = 1;</code>
         */
        @Override
        public boolean hasStatus() {
            return instance.hasStatus();
        }
        /**
         * <pre>
         * 是否绑定或绑定设备是否在连接状态
         * </pre>
         *
         * <code>optional uint32 status = 1;</code>
         */
        @Override
        public int getStatus() {
            return instance.getStatus();
        }
        /**
         * <pre>
         * 是否绑定或绑定设备是否在连接状态
         * </pre>
         *
         * <code>optional uint32 status = 1;</code>
         */
        public Builder setStatus(int value) {
            // Copies the wrapped instance before changing it, so messages already built keep their
            // status.
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }
        /**
         * <pre>
         * 是否绑定或绑定设备是否在连接状态
         * </pre>
         *
         * <code>optional uint32 status = 1;</code>
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * <code>optional string member_id = 2;</code>
         */
        @Override
        public boolean hasMemberId() {
            return instance.hasMemberId();
        }
        /**
         * <code>optional string member_id = 2;</code>
         */
        @Override
        public String getMemberId() {
            return instance.getMemberId();
        }
        /**
         * <code>optional string member_id = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMemberIdBytes() {
            return instance.getMemberIdBytes();
        }
        /**
         * <code>optional string member_id = 2;</code>
         */
        public Builder setMemberId(
                String value) {
            copyOnWrite();
            instance.setMemberId(value);
            return this;
        }
        /**
         * <code>optional string member_id = 2;</code>
         */
        public Builder clearMemberId() {
            copyOnWrite();
            instance.clearMemberId();
            return this;
        }
        /**
         * <code>optional string member_id = 2;</code>
         */
        public Builder setMemberIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Goes through copyOnWrite like the other setters; the UTF-8 decoding happens in the
            // private method.
            instance.setMemberIdBytes(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ble_data_message();
            }
            case IS_INITIALIZED: {
                // Always reports initialized, because this type has no required fields; hence no
                // cached byte is kept.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: this type has no repeated fields, and its strings cannot be
                // changed.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ble_data_message other = (ble_data_message) arg1;
                status_ = visitor.visitInt(
                        hasStatus(),
                        status_,
                        other.hasStatus(),
                        other.status_);
                // For a merge, other's member id replaces this one only when other has bit 0x2
                // set.
                memberId_ = visitor.visitString(
                        hasMemberId(),
                        memberId_,
                        other.hasMemberId(),
                        other.memberId_);
                // Bits are ORed only for merges, so a field set in either message ends up set.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 is field 1 as a varint. The value is stored without range checks,
                            // and if the field appears more than once, the last occurrence wins.
                            case 8: {
                                bitField0_ |= 0x00000001;
                                status_ = input.readUInt32();
                                break;
                            }
                            // 18 is field 2 with wire type 2 (2 << 3 | 2). The string is read
                            // before the bit is set, so if reading throws, bit 0x2 keeps its
                            // earlier value.
                            case 18: {
                                String s = input.readString();
                                bitField0_ |= 0x00000002;
                                memberId_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Wrapped in a RuntimeException for the same reason as in ble_msg, with the
                    // partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through: a finished merge returns the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Same double-checked lazy creation as in ble_msg, locking on this class instead.
                com.google.protobuf.Parser<ble_data_message> parser = PARSER;
                if (parser == null) {
                    synchronized (ble_data_message.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ble_data_message>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }


    private static final ble_data_message DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ble_data_message();
        // Frozen at class load; parse and builder calls for this type all start from it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ble_data_message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ble_data_message> PARSER;

    public static com.google.protobuf.Parser<ble_data_message> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

/**
 * Read-only view shared by ble_data_message and its Builder.
 */
public interface ble_data_messageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    boolean hasStatus();
    int getStatus();
    boolean hasMemberId();
    String getMemberId();
    com.google.protobuf.ByteString
    getMemberIdBytes();
}

    /**
     * Private so the holder class is never instantiated; all its content is static nested types.
     */
    private Ble() {}

    /**
     * Registers nothing, because none of the types here declare extensions; an empty registry
     * therefore parses them the same as a filled one.
     */
    public static void registerAllExtensions(
			    com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
