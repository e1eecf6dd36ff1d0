/*
 * Defines two protocol buffer lite messages and an operation enum. dev_ver_info_msg carries a
 * service type, an OPERATE_TYPE and an optional nested version_msg. version_msg holds six uint32
 * version numbers and a compileTime string. Values are set through each message's Builder, which
 * copies its private instance before every write, and presence is tracked by has-bits in
 * bitField0_. writeTo and getSerializedSize emit only fields whose bit is set. The static
 * parseFrom methods pass the shared immutable DEFAULT_INSTANCE to the library, which fills a new
 * instance through dynamicMethod's MERGE_FROM_STREAM branch.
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
 * Serves only as a namespace for the enum, the two message classes and their accessor interfaces;
 * the private constructor stops it from being instantiated.
 */
public final class DevVerInfo {
    private DevVerInfo() {
    }

    /**
     * No extensions are declared in this holder, so the call leaves the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Operation codes for dev_ver_info_msg field 2. The number passed to each constructor is what
     * goes on the wire, not the ordinal, so renumbering a constant breaks compatibility with peers
     * that still use the old numbers.
     */
    public enum OPERATE_TYPE implements Internal.EnumLite {
        enum_OPERATE_TYPE_NONE(0),
        enum_OPERATE_TYPE_SET(1),
        enum_OPERATE_TYPE_GET(2),
        enum_OPERATE_TYPE_SEND(3),

        enum_OPERATE_TYPE_ADD(4),
        enum_OPERATE_TYPE_DEL(5),;

        /**
         * Int copies of the wire numbers, for switch cases and code that has only the raw number;
         * each must equal the constructor argument of the matching constant above.
         */
        public static final int enum_OPERATE_TYPE_NONE_VALUE = 0;
        public static final int enum_OPERATE_TYPE_SET_VALUE = 1;
        public static final int enum_OPERATE_TYPE_GET_VALUE = 2;
        public static final int enum_OPERATE_TYPE_SEND_VALUE = 3;

        public static final int enum_OPERATE_TYPE_ADD_VALUE = 4;
        public static final int enum_OPERATE_TYPE_DEL_VALUE = 5;


        /**
         * Returns the wire number fixed at construction, e.g. 3 for enum_OPERATE_TYPE_SEND, which
         * writeTo emits as the field 2 value.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static OPERATE_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number back to its constant, and returns null for any number outside 0 to 5.
         * The parser uses that null to divert unrecognized values into unknown fields, and
         * getOperateType turns it into enum_OPERATE_TYPE_NONE.
         */
        public static OPERATE_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_OPERATE_TYPE_NONE;
                case 1:
                    return enum_OPERATE_TYPE_SET;
                case 2:
                    return enum_OPERATE_TYPE_GET;
                case 3:
                    return enum_OPERATE_TYPE_SEND;
                case 4:
                    return enum_OPERATE_TYPE_ADD;
                case 5:
                    return enum_OPERATE_TYPE_DEL;
                default:
                    return null;
            }
        }

        /**
         * Lookup table handed to the protobuf runtime for resolving enum numbers; it only
         * delegates to forNumber, so both always agree on which numbers are known.
         */
        public static Internal.EnumLiteMap<OPERATE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                OPERATE_TYPE> internalValueMap =
                new Internal.EnumLiteMap<OPERATE_TYPE>() {
                    @Override
                    public OPERATE_TYPE findValueByNumber(int number) {
                        return OPERATE_TYPE.forNumber(number);
                    }
                };


        private final int value;

        private OPERATE_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Outer message: field 1 is the service type, field 2 the operation and field 3 a nested
     * version_msg. Each scalar keeps its raw int plus one bit in bitField0_, so a field explicitly
     * set to its default value stays distinct from one that was never set.
     */
    public static final class dev_ver_info_msg extends
            GeneratedMessageLite<
                    dev_ver_info_msg, dev_ver_info_msg.Builder>

            implements dev_ver_info_msgOrBuilder {
        /**
         * Private, so instances come only from DEFAULT_INSTANCE, builders and the parser; fields
         * start at their declared defaults with no has-bits set.
         */
        private dev_ver_info_msg() {
        }

        /**
         * Besides being the starting value, 17 is what clearServiceType restores; while bit 0x1 is
         * clear it is never written out.
         */
        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
        // Defaults to the device version info service index
        private int serviceType_ = 17;

        /**
         * True only after setServiceType, or after parsing a field 1 whose number has a
         * service_type_index constant; the initial 17 alone does not count as set.
         */
        @Override
        public final boolean hasServiceType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Converts the stored number to its constant; when Common.service_type_index has no
         * constant for it, the getter returns enum_SERVICE_TYPE_INDEX_DEV_VER_INFO instead of
         * null.
         */
        @Override
        public final Common.service_type_index getServiceType() {
            Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
            return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_VER_INFO : result;
        }

        /**
         * The null check comes before either write, so a rejected call changes neither the has-bit
         * nor the value; on success bit 0x1 makes writeTo emit field 1.
         */
        private void setServiceType(Common.service_type_index value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }

        /**
         * Clears bit 0x1 and restores 17, so the message reads and serializes as if the field had
         * never been set.
         */
        private void clearServiceType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 17;
        }

        public static final int OPERATE_TYPE_FIELD_NUMBER = 2;
        /**
         * Raw wire number of the operation; 0 until set, and emitted only once bit 0x2 is on.
         */
        private int operateType_;

        @Override
        public final boolean hasOperateType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final OPERATE_TYPE getOperateType() {
            OPERATE_TYPE result = OPERATE_TYPE.forNumber(operateType_);
            return result == null ? OPERATE_TYPE.enum_OPERATE_TYPE_NONE : result;
        }

        /**
         * Rejects null before touching state, then sets bit 0x2 and stores the constant's wire
         * number.
         */
        private void setOperateType(OPERATE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            operateType_ = value.getNumber();
        }

        /**
         * Restores 0 and clears bit 0x2, so getOperateType reads NONE and writeTo skips field 2.
         */
        private void clearOperateType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            operateType_ = 0;
        }

        public static final int VERSION_MESSAGE_FIELD_NUMBER = 3;
        /**
         * Null until set or parsed; getVersionMessage hides the null by substituting the shared
         * default instance.
         */
        private version_msg versionMessage_;

        @Override
        public final boolean hasVersionMessage() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Never returns null, so callers can read nested fields without checks; use
         * hasVersionMessage to tell an absent field from one set to an empty message.
         */
        @Override
        public final version_msg getVersionMessage() {
            return versionMessage_ == null ? version_msg.getDefaultInstance() : versionMessage_;
        }

        /**
         * Keeps the given reference and replaces any earlier nested message outright; use
         * mergeVersionMessage to combine fields instead.
         */
        private void setVersionMessage(version_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            versionMessage_ = value;
            bitField0_ |= 0x00000004;
        }

        /**
         * Builds the passed builder at once and stores the result; a null builder throws
         * NullPointerException at the build call.
         */
        private void setVersionMessage(
                version_msg.Builder builderForValue) {
            versionMessage_ = builderForValue.build();
            bitField0_ |= 0x00000004;
        }

        /**
         * If a nested message other than the shared default is already held, copies it into a
         * builder and merges value on top, so fields set in value win and the rest are kept.
         * Example: held mainBootVer 1 and mainAppVer 2, merged with a value setting only
         * mainAppVer 5, gives 1 and 5. Otherwise value is adopted as is. The check compares
         * identity with the default instance, which the suppressed warning covers.
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeVersionMessage(version_msg value) {
            if (versionMessage_ != null &&
                    versionMessage_ != version_msg.getDefaultInstance()) {
                versionMessage_ =
                        version_msg.newBuilder(versionMessage_).mergeFrom(value).buildPartial();
            } else {
                versionMessage_ = value;
            }
            bitField0_ |= 0x00000004;
        }

        /**
         * Drops the reference along with bit 0x4; getVersionMessage then returns the default
         * instance again.
         */
        private void clearVersionMessage() {
            versionMessage_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        /**
         * Writes fields in ascending number order, each only if its has-bit is set, then writes
         * any unknown fields kept from parsing, so unrecognized data survives a round trip.
         * Example: service type 17 and operation 2 set give the bytes 08 11 10 02.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, operateType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, getVersionMessage());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Caches the total in memoizedSerializedSize, where -1 means not yet computed. The cache
         * stays valid because the private setters are called only from Builder methods that run
         * copyOnWrite first. Example: service type 17 and operation 2 cost 2 bytes each; a nested
         * version_msg holding only mainBootVer 300 adds 1 tag byte, 1 length byte and a 3-byte
         * body, 5 in all, for a total of 9.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, operateType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(3, getVersionMessage());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to the library, which creates a fresh
         * instance, fills it through MERGE_FROM_STREAM and then checks IS_INITIALIZED. Input
         * lacking field 1 or field 2 is therefore rejected with an exception even when its bytes
         * are well formed.
         */
        public static dev_ver_info_msg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_ver_info_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_ver_info_msg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static dev_ver_info_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static dev_ver_info_msg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static dev_ver_info_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * messages can follow each other on one stream; the library returns null when the stream
         * is already at its end.
         */
        public static dev_ver_info_msg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static dev_ver_info_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a stream the caller already wraps, leaving any bytes after the message
         * unread in that stream.
         */
        public static dev_ver_info_msg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static dev_ver_info_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from a copy of the default instance, so every field begins unset and service type
         * reads 17.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the fields set in prototype onto the defaults through the VISIT merge in
         * dynamicMethod; fields unset in prototype stay unset.
         */
        public static Builder newBuilder(dev_ver_info_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front end for the message. Each setter or clear first calls copyOnWrite, so a
         * message already returned by build is not altered, then applies the message's private
         * setter to its own instance. Getters read that instance directly.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        dev_ver_info_msg, Builder>
                implements dev_ver_info_msgOrBuilder {
            /**
             * Seeds the builder with DEFAULT_INSTANCE; the first write copies it, so the shared
             * default is never changed.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasServiceType() {
                return instance.hasServiceType();
            }

            @Override
            public final Common.service_type_index getServiceType() {
                return instance.getServiceType();
            }

            /**
             * A null value throws NullPointerException from the message setter; the copy has
             * already been made, but no field or bit changes.
             */
            public final Builder setServiceType(Common.service_type_index value) {
                copyOnWrite();
                instance.setServiceType(value);
                return this;
            }

            /**
             * Resets service type to 17 with its bit cleared; a message built afterwards fails
             * IS_INITIALIZED until it is set again.
             */
            public final Builder clearServiceType() {
                copyOnWrite();
                instance.clearServiceType();
                return this;
            }


            @Override
            public final boolean hasOperateType() {
                return instance.hasOperateType();
            }

            @Override
            public final OPERATE_TYPE getOperateType() {
                return instance.getOperateType();
            }

            /**
             * Sets field 2, one of the two fields a message needs to pass IS_INITIALIZED.
             */
            public final Builder setOperateType(OPERATE_TYPE value) {
                copyOnWrite();
                instance.setOperateType(value);
                return this;
            }

            public final Builder clearOperateType() {
                copyOnWrite();
                instance.clearOperateType();
                return this;
            }


            @Override
            public final boolean hasVersionMessage() {
                return instance.hasVersionMessage();
            }

            @Override
            public final version_msg getVersionMessage() {
                return instance.getVersionMessage();
            }

            /**
             * Replaces the nested message; to keep its existing fields and add new ones, call
             * mergeVersionMessage instead.
             */
            public final Builder setVersionMessage(version_msg value) {
                copyOnWrite();
                instance.setVersionMessage(value);
                return this;
            }

            public final Builder setVersionMessage(
                    version_msg.Builder builderForValue) {
                copyOnWrite();
                instance.setVersionMessage(builderForValue);
                return this;
            }

            /**
             * Merges into any nested message already held, following the rules of the
             * message-level mergeVersionMessage.
             */
            public final Builder mergeVersionMessage(version_msg value) {
                copyOnWrite();
                instance.mergeVersionMessage(value);
                return this;
            }

            public final Builder clearVersionMessage() {
                copyOnWrite();
                instance.clearVersionMessage();
                return this;
            }
        }


        /**
         * Single dispatch point through which the protobuf runtime creates instances, checks
         * required fields, merges, parses and fetches the parser; any MethodToInvoke not listed
         * throws UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new dev_ver_info_msg();
                }
                // The memo holds -1 for not yet known, 0 for missing fields and 1 for complete.
                // Returning DEFAULT_INSTANCE signals initialized and returning null signals not.
                // Service type and operation must both be set: a message with only field 1 returns
                // null, and when arg0 is true it stores 0 so the next call answers at once.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0);
                    if (!hasServiceType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasOperateType()) {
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
                // No repeated or map fields exist here, so there is nothing to freeze and the call
                // just returns.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Applies the visitor one field at a time. With the merge visitor, a scalar set in
                // other replaces this one's value, the nested messages are merged, and the
                // has-bits are OR-ed so any field set on either side stays set. Other visitors
                // leave bitField0_ untouched.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    dev_ver_info_msg other = (dev_ver_info_msg) arg1;
                    serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
                            other.hasServiceType(), other.serviceType_);
                    operateType_ = visitor.visitInt(hasOperateType(), operateType_,
                            other.hasOperateType(), other.operateType_);
                    versionMessage_ = visitor.visitMessage(versionMessage_, other.versionMessage_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until tag 0, which marks end of input, or until an end-group tag. A
                // tag is the field number shifted left by 3 plus the wire type: 8 is field 1 as a
                // varint, 16 field 2 as a varint, 26 field 3 length-delimited.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {

                                    // A number with no service_type_index constant is not stored
                                    // in serviceType_ and its has-bit stays clear; it goes into
                                    // unknown fields as field 1, so writeTo still reproduces it.
                                    int rawValue = input.readEnum();
                                    if (Common.service_type_index.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        serviceType_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    // Same handling for the operation: a wire value such as 7,
                                    // which forNumber does not know, is kept as an unknown field 2
                                    // and leaves hasOperateType false.
                                    int rawValue = input.readEnum();
                                    if (OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        operateType_ = rawValue;
                                    }
                                    break;
                                }
                                case 26: {
                                    // The old nested message is captured before readMessage
                                    // overwrites the field, so a second field 3 in the same input
                                    // merges into the first instead of replacing it. Example: a
                                    // first occurrence with mainBootVer 1 and a second with
                                    // mainAppVer 2 yield a nested message holding both.
                                    version_msg.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                        subBuilder = versionMessage_.toBuilder();
                                    }
                                    versionMessage_ = input.readMessage(
                                            version_msg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(versionMessage_);
                                        versionMessage_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000004;
                                    break;
                                }
                                default: {
                                    // Any other tag is stored as an unknown field;
                                    // parseUnknownField returns false on an end-group tag, which
                                    // ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors are
                            // wrapped in RuntimeException, with the partially filled message
                            // attached for callers that want what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through: parsing done, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully constructed parser, and only one parser is ever
                    // stored.
                    if (PARSER == null) {
                        synchronized (dev_ver_info_msg.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<dev_ver_info_msg>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared instance with every field unset. Builders start from it, parseFrom uses it to
         * create new instances, and IS_INITIALIZED returns it as the non-null marker for
         * initialized.
         */
        private static final dev_ver_info_msg DEFAULT_INSTANCE;

        static {
            // Runs during class initialization, before any builder or parse call can read
            // DEFAULT_INSTANCE; makeImmutable marks it so it can be shared.
            DEFAULT_INSTANCE = new dev_ver_info_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static dev_ver_info_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled lazily by the GET_PARSER branch; volatile so the double-checked read there is
         * valid.
         */
        private static volatile Parser<dev_ver_info_msg> PARSER;

        /**
         * Has-bits: 0x1 service type, 0x2 operation, 0x4 version message. Example: 0x5 means
         * fields 1 and 3 are set and field 2 is absent, so IS_INITIALIZED fails.
         */
        private int bitField0_;
        /**
         * Cached result of the required-field check: -1 not computed, 0 missing fields, 1
         * complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Returns the parser created in the GET_PARSER branch, creating it on the first call.
         */
        public static Parser<dev_ver_info_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view implemented by both the message and its Builder, so code can accept either
     * one.
     */
    public interface dev_ver_info_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasServiceType();

        Common.service_type_index getServiceType();


        boolean hasOperateType();

        OPERATE_TYPE getOperateType();


        boolean hasVersionMessage();

        version_msg getVersionMessage();
    }

    /**
     * Nested version record: six uint32 numbers and one string, each with its own has-bit in
     * bitField0_, 0x1 through 0x40 in field order. It has no required fields, so every instance
     * passes IS_INITIALIZED.
     */
    public static final class version_msg extends
            GeneratedMessageLite<
                    version_msg, version_msg.Builder>

            implements version_msgOrBuilder {
        /**
         * protocolVer_ starts at 101 without its has-bit, so a fresh instance reports 101 from
         * getProtocolVer but writes nothing for field 6.
         */
        private version_msg() {
            compileTime_ = "";
            protocolVer_ = 101;
        }

        public static final int MAIN_BOOT_VER_FIELD_NUMBER = 1;
        private int mainBootVer_;

        @Override
        public final boolean hasMainBootVer() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getMainBootVer() {
            return mainBootVer_;
        }

        /**
         * Accepts any int. writeTo emits it as uint32, so a negative value such as -1 goes out as
         * 4294967295 in a 5-byte varint.
         */
        private void setMainBootVer(int value) {
            bitField0_ |= 0x00000001;
            mainBootVer_ = value;
        }

        /**
         * Clears bit 0x1 and resets the value to 0, so field 1 is no longer written.
         */
        private void clearMainBootVer() {
            bitField0_ = (bitField0_ & ~0x00000001);
            mainBootVer_ = 0;
        }

        public static final int MAIN_APP_VER_FIELD_NUMBER = 2;
        private int mainAppVer_;

        @Override
        public final boolean hasMainAppVer() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getMainAppVer() {
            return mainAppVer_;
        }

        private void setMainAppVer(int value) {
            bitField0_ |= 0x00000002;
            mainAppVer_ = value;
        }

        private void clearMainAppVer() {
            bitField0_ = (bitField0_ & ~0x00000002);
            mainAppVer_ = 0;
        }

        public static final int BLE_BOOT_VER_FIELD_NUMBER = 3;
        private int bleBootVer_;

        @Override
        public final boolean hasBleBootVer() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public final int getBleBootVer() {
            return bleBootVer_;
        }

        private void setBleBootVer(int value) {
            bitField0_ |= 0x00000004;
            bleBootVer_ = value;
        }

        private void clearBleBootVer() {
            bitField0_ = (bitField0_ & ~0x00000004);
            bleBootVer_ = 0;
        }

        public static final int BLE_APP_VER_FIELD_NUMBER = 4;
        private int bleAppVer_;

        @Override
        public final boolean hasBleAppVer() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public final int getBleAppVer() {
            return bleAppVer_;
        }

        private void setBleAppVer(int value) {
            bitField0_ |= 0x00000008;
            bleAppVer_ = value;
        }

        private void clearBleAppVer() {
            bitField0_ = (bitField0_ & ~0x00000008);
            bleAppVer_ = 0;
        }

        public static final int HARDWARE_VER_FIELD_NUMBER = 5;
        private int hardwareVer_;

        @Override
        public final boolean hasHardwareVer() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public final int getHardwareVer() {
            return hardwareVer_;
        }

        private void setHardwareVer(int value) {
            bitField0_ |= 0x00000010;
            hardwareVer_ = value;
        }

        private void clearHardwareVer() {
            bitField0_ = (bitField0_ & ~0x00000010);
            hardwareVer_ = 0;
        }

        /**
         * Unlike the other version numbers, this field's unset value is 101, not 0.
         */
        public static final int PROTOCOL_VER_FIELD_NUMBER = 6;
        private int protocolVer_;

        @Override
        public final boolean hasProtocolVer() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public final int getProtocolVer() {
            return protocolVer_;
        }

        private void setProtocolVer(int value) {
            bitField0_ |= 0x00000020;
            protocolVer_ = value;
        }

        /**
         * Restores 101 to match the constructor rather than 0, so a cleared field reads the same
         * as a fresh one.
         */
        private void clearProtocolVer() {
            bitField0_ = (bitField0_ & ~0x00000020);
            protocolVer_ = 101;
        }

        public static final int COMPILE_TIME_FIELD_NUMBER = 7;
        private String compileTime_;

        @Override
        public final boolean hasCompileTime() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public final String getCompileTime() {
            return compileTime_;
        }

        /**
         * Encodes the string to UTF-8 on every call, producing a new ByteString each time.
         */
        @Override
        public final ByteString
        getCompileTimeBytes() {
            return ByteString.copyFromUtf8(compileTime_);
        }

        /**
         * Rejects null so compileTime_ stays non-null, which getCompileTimeBytes and writeTo rely
         * on.
         */
        private void setCompileTime(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            compileTime_ = value;
        }

        /**
         * Takes the default instance's string, so a cleared field holds the same value as one on a
         * fresh message.
         */
        private void clearCompileTime() {
            bitField0_ = (bitField0_ & ~0x00000040);
            compileTime_ = getDefaultInstance().getCompileTime();
        }

        /**
         * Decodes value as UTF-8, so the getter returns text rather than raw bytes; invalid byte
         * sequences are replaced during decoding rather than rejected.
         */
        private void setCompileTimeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            compileTime_ = value.toStringUtf8();
        }

        /**
         * Writes fields in number order, uint32 values as unsigned varints and field 7 as
         * length-prefixed UTF-8, then any unknown fields. Example: mainAppVer 5 alone gives the
         * bytes 10 05.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, mainBootVer_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, mainAppVer_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, bleBootVer_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, bleAppVer_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, hardwareVer_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, protocolVer_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeString(7, getCompileTime());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Same caching scheme as the outer message. Example: protocolVer 101 set costs 1 tag byte
         * plus 1 varint byte, since 101 is below 128, and compileTime "abc" costs a tag, a length
         * byte and 3 data bytes, 5 in all.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, mainBootVer_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, mainAppVer_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, bleBootVer_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, bleAppVer_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt32Size(5, hardwareVer_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, protocolVer_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeStringSize(7, getCompileTime());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload works like the outer message's; with no required fields here,
         * the library's initialization check never rejects input.
         */
        public static version_msg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static version_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static version_msg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static version_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static version_msg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static version_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message; the library returns null when the stream is already
         * at its end.
         */
        public static version_msg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static version_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static version_msg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static version_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with every field unset, protocolVer reading 101.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the fields set in prototype over the defaults through the VISIT merge.
         */
        public static Builder newBuilder(version_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front end; each setter or clear calls copyOnWrite before changing the instance,
         * so messages already built are not altered.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        version_msg, Builder>
                implements version_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasMainBootVer() {
                return instance.hasMainBootVer();
            }

            @Override
            public final int getMainBootVer() {
                return instance.getMainBootVer();
            }

            /**
             * Sets field 1 and its has-bit; any int is accepted, see the message-level setter for
             * how negatives encode.
             */
            public final Builder setMainBootVer(int value) {
                copyOnWrite();
                instance.setMainBootVer(value);
                return this;
            }

            public final Builder clearMainBootVer() {
                copyOnWrite();
                instance.clearMainBootVer();
                return this;
            }


            @Override
            public final boolean hasMainAppVer() {
                return instance.hasMainAppVer();
            }

            @Override
            public final int getMainAppVer() {
                return instance.getMainAppVer();
            }

            public final Builder setMainAppVer(int value) {
                copyOnWrite();
                instance.setMainAppVer(value);
                return this;
            }

            public final Builder clearMainAppVer() {
                copyOnWrite();
                instance.clearMainAppVer();
                return this;
            }


            @Override
            public final boolean hasBleBootVer() {
                return instance.hasBleBootVer();
            }

            @Override
            public final int getBleBootVer() {
                return instance.getBleBootVer();
            }

            public final Builder setBleBootVer(int value) {
                copyOnWrite();
                instance.setBleBootVer(value);
                return this;
            }

            public final Builder clearBleBootVer() {
                copyOnWrite();
                instance.clearBleBootVer();
                return this;
            }


            @Override
            public final boolean hasBleAppVer() {
                return instance.hasBleAppVer();
            }

            @Override
            public final int getBleAppVer() {
                return instance.getBleAppVer();
            }

            public final Builder setBleAppVer(int value) {
                copyOnWrite();
                instance.setBleAppVer(value);
                return this;
            }

            public final Builder clearBleAppVer() {
                copyOnWrite();
                instance.clearBleAppVer();
                return this;
            }


            @Override
            public final boolean hasHardwareVer() {
                return instance.hasHardwareVer();
            }

            @Override
            public final int getHardwareVer() {
                return instance.getHardwareVer();
            }

            public final Builder setHardwareVer(int value) {
                copyOnWrite();
                instance.setHardwareVer(value);
                return this;
            }

            public final Builder clearHardwareVer() {
                copyOnWrite();
                instance.clearHardwareVer();
                return this;
            }


            @Override
            public final boolean hasProtocolVer() {
                return instance.hasProtocolVer();
            }

            @Override
            public final int getProtocolVer() {
                return instance.getProtocolVer();
            }

            /**
             * Marks field 6 as set even when the value is 101, so it is written out, unlike an
             * unset field holding the same number.
             */
            public final Builder setProtocolVer(int value) {
                copyOnWrite();
                instance.setProtocolVer(value);
                return this;
            }

            public final Builder clearProtocolVer() {
                copyOnWrite();
                instance.clearProtocolVer();
                return this;
            }


            @Override
            public final boolean hasCompileTime() {
                return instance.hasCompileTime();
            }

            @Override
            public final String getCompileTime() {
                return instance.getCompileTime();
            }

            @Override
            public final ByteString
            getCompileTimeBytes() {
                return instance.getCompileTimeBytes();
            }

            /**
             * Null throws NullPointerException from the message setter and leaves the field
             * unchanged.
             */
            public final Builder setCompileTime(
                    String value) {
                copyOnWrite();
                instance.setCompileTime(value);
                return this;
            }

            public final Builder clearCompileTime() {
                copyOnWrite();
                instance.clearCompileTime();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of the bytes; later reads return the decoded string.
             */
            public final Builder setCompileTimeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setCompileTimeBytes(value);
                return this;
            }
        }


        /**
         * Dispatch point for the protobuf runtime, matching the outer message's except that
         * nothing is required and there is no nested message.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new version_msg();
                }
                // No required fields, so every instance counts as initialized and no memo is kept.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // With the merge visitor, each value set in other replaces this one's, strings
                // included, and the has-bits are OR-ed; other visitors leave bitField0_ untouched.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    version_msg other = (version_msg) arg1;
                    mainBootVer_ = visitor.visitInt(hasMainBootVer(), mainBootVer_,
                            other.hasMainBootVer(), other.mainBootVer_);
                    mainAppVer_ = visitor.visitInt(hasMainAppVer(), mainAppVer_,
                            other.hasMainAppVer(), other.mainAppVer_);
                    bleBootVer_ = visitor.visitInt(hasBleBootVer(), bleBootVer_,
                            other.hasBleBootVer(), other.bleBootVer_);
                    bleAppVer_ = visitor.visitInt(hasBleAppVer(), bleAppVer_,
                            other.hasBleAppVer(), other.bleAppVer_);
                    hardwareVer_ = visitor.visitInt(hasHardwareVer(), hardwareVer_,
                            other.hasHardwareVer(), other.hardwareVer_);
                    protocolVer_ = visitor.visitInt(hasProtocolVer(), protocolVer_,
                            other.hasProtocolVer(), other.protocolVer_);
                    compileTime_ = visitor.visitString(
                            hasCompileTime(), compileTime_,
                            other.hasCompileTime(), other.compileTime_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Tags 8, 16, 24, 32, 40 and 48 are fields 1 to 6 as varints, and 58 is field 7
                // length-delimited; when a field repeats, the later value overwrites the earlier
                // one.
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
                                    bitField0_ |= 0x00000001;
                                    mainBootVer_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    mainAppVer_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    bleBootVer_ = input.readUInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    bleAppVer_ = input.readUInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    hardwareVer_ = input.readUInt32();
                                    break;
                                }
                                case 48: {
                                    bitField0_ |= 0x00000020;
                                    protocolVer_ = input.readUInt32();
                                    break;
                                }
                                case 58: {
                                    // The string is read into a local before the has-bit and field
                                    // change, so a failed decode throws before either is updated.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000040;
                                    compileTime_ = s;
                                    break;
                                }
                                default: {
                                    // Any other tag is kept as an unknown field, and an end-group
                                    // tag stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are wrapped in RuntimeException with the partly read
                            // message attached, because dynamicMethod declares no checked
                            // exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through: parsing done, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked lazy creation as the outer message, locking on
                    // version_msg.class.
                    if (PARSER == null) {
                        synchronized (version_msg.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<version_msg>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared immutable instance with all fields unset; getVersionMessage of dev_ver_info_msg
         * returns it when no nested message is held.
         */
        private static final version_msg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new version_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static version_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<version_msg> PARSER;

        /**
         * Has-bits in field order, 0x1 mainBootVer through 0x40 compileTime; e.g. 0x21 means
         * mainBootVer and protocolVer are set.
         */
        private int bitField0_;
        /**
         * Returns the lazily created parser; dev_ver_info_msg passes it to readMessage when
         * reading field 3.
         */
        public static Parser<version_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view shared by version_msg and its Builder.
     */
    public interface version_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasMainBootVer();

        int getMainBootVer();


        boolean hasMainAppVer();

        int getMainAppVer();


        boolean hasBleBootVer();

        int getBleBootVer();


        boolean hasBleAppVer();

        int getBleAppVer();


        boolean hasHardwareVer();

        int getHardwareVer();


        boolean hasProtocolVer();

        int getProtocolVer();


        boolean hasCompileTime();

        String getCompileTime();

        /**
         * Both implementations return a fresh UTF-8 encoding of the current string.
         */
        ByteString
        getCompileTimeBytes();
    }
}
