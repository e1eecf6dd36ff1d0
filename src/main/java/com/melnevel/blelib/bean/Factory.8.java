package com.melnevel.blelib.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds two protocol buffer lite message types; each keeps field presence in its own bit field, so
 * a field set to zero still counts as present.
 */
public final class Factory {

    public interface gps_coordinate_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         *纬度
         * </pre>
         */
        boolean hasLatitude();

        /**
         * <pre>
         *纬度
         * </pre>
         */
        double getLatitude();

        /**
         * <pre>
         *经度
         * </pre>
         */
        boolean hasLongitude();

        /**
         * <pre>
         *经度
         * </pre>
         */
        double getLongitude();
    }

    /**
     * Optional latitude (field 1) and longitude (field 2), both 64-bit doubles. Bit 0x1 of
     * bitField0_ marks latitude as present and bit 0x2 marks longitude.
     */
    public static final class gps_coordinate_message extends
            GeneratedMessageLite<
                    gps_coordinate_message, gps_coordinate_message.Builder> implements
            gps_coordinate_messageOrBuilder {
        private gps_coordinate_message() {
        }
        private int bitField0_;
        public static final int LATITUDE_FIELD_NUMBER = 1;
        private double latitude_;

        /**
         * <pre>
         *纬度
         * </pre>
         */
        @Override
        public boolean hasLatitude() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        @Override
        public double getLatitude() {
            return latitude_;
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        private void setLatitude(double value) {
            bitField0_ |= 0x00000001;
            latitude_ = value;
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        private void clearLatitude() {
            // Clearing drops the presence bit as well as the value, so a cleared field is neither
            // reported by hasLatitude nor written. Setting 0.0 keeps the bit and is written.
            bitField0_ = (bitField0_ & ~0x00000001);
            latitude_ = 0D;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 2;
        private double longitude_;

        /**
         * <pre>
         *经度
         * </pre>
         */
        @Override
        public boolean hasLongitude() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        @Override
        public double getLongitude() {
            return longitude_;
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        private void setLongitude(double value) {
            bitField0_ |= 0x00000002;
            longitude_ = value;
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        private void clearLongitude() {
            bitField0_ = (bitField0_ & ~0x00000002);
            longitude_ = 0D;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Fields go out in ascending field number, then any unknown fields kept from parsing,
            // so unrecognised data survives a parse and rewrite.
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeDouble(1, latitude_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeDouble(2, longitude_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // rethrow$ passes the checked IOException up unchanged even though writeTo
                // declares none.
                throw rethrow$(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The private setters do not reset this cache; they are
            // reached only through the Builder, whose copyOnWrite keeps a built message from being
            // changed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each double costs one tag byte plus eight bytes, so 9. With both fields set the
                // size is 18 plus the unknown fields.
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
         * The parse errors are rethrown unwrapped but undeclared. Java rejects a catch of
         * InvalidProtocolBufferException around these calls, so callers must catch Exception or
         * wider.
         */
        public static gps_coordinate_message parseFrom(
                ByteString data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(byte[] data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(InputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        /**
         * At a clean end of stream this yields null instead of a message, so callers must check
         * for it.
         */
        public static gps_coordinate_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                CodedInputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from the empty default and merges the prototype in, so the prototype itself is
         * never changed.
         */
        public static Builder newBuilder(gps_coordinate_message prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        gps_coordinate_message, Builder> implements
                gps_coordinate_messageOrBuilder {
            /**
             * The builder begins on the shared immutable default. Every setter calls copyOnWrite
             * first, so neither the default nor an already built message is ever written to.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *纬度
             * </pre>
             */
            @Override
            public boolean hasLatitude() {
                return instance.hasLatitude();
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            @Override
            public double getLatitude() {
                return instance.getLatitude();
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            public Builder setLatitude(double value) {
                copyOnWrite();
                ((gps_coordinate_message) instance).setLatitude(value);
                return this;
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            public Builder clearLatitude() {
                copyOnWrite();
                ((gps_coordinate_message) instance).clearLatitude();
                return this;
            }

            /**
             * <pre>
             *经度
             * </pre>
             */
            @Override
            public boolean hasLongitude() {
                return instance.hasLongitude();
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            @Override
            public double getLongitude() {
                return instance.getLongitude();
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            public Builder setLongitude(double value) {
                copyOnWrite();
                ((gps_coordinate_message) instance).setLongitude(value);
                return this;
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            public Builder clearLongitude() {
                copyOnWrite();
                ((gps_coordinate_message) instance).clearLongitude();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new gps_coordinate_message();
                }
                case IS_INITIALIZED: {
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
                    gps_coordinate_message other = (gps_coordinate_message) arg1;
                    // For a merge, a field present in other replaces this one and an absent one
                    // keeps the current value.
                    latitude_ = visitor.visitDouble(
                            hasLatitude(), latitude_,
                            other.hasLatitude(), other.latitude_);
                    longitude_ = visitor.visitDouble(
                            hasLongitude(), longitude_,
                            other.hasLongitude(), other.longitude_);
                    // Presence bits are joined only when merging, so a field set on either side
                    // stays set. Other visitors, such as equality, must not change this message's
                    // bits.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tag 0 means the input has ended.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // An unknown tag is stored in unknownFields. False comes back
                                    // only on an end-group tag, which ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 9 is field 1 with wire type 1 (1 << 3 | 1), a fixed 64-bit
                                // value. If the field appears twice, the last value wins.
                                case 9: {
                                    bitField0_ |= 0x00000001;
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                // Tag 17 is field 2 with wire type 1 (2 << 3 | 1).
                                case 17: {
                                    bitField0_ |= 0x00000002;
                                    longitude_ = input.readDouble();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions. The cause is wrapped
                            // with the message parsed so far attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so every parse failure carries the same type and the partial
                            // message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Parsing falls through to here once the loop stops. The parsed values are
                    // held in this instance, not in the returned object.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile so a thread that sees it non-null
                    // also sees it fully built, and only one parser is made per class.
                    if (PARSER == null) {
                        synchronized (gps_coordinate_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<gps_coordinate_message>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static volatile Parser<gps_coordinate_message> PARSER;
        private static final gps_coordinate_message DEFAULT_INSTANCE;
        static {
            // The shared default is frozen at class load; builders and parsers all start from it.
            gps_coordinate_message defaultInstance = new gps_coordinate_message();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static gps_coordinate_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<gps_coordinate_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public interface control_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        boolean hasCmdType();

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        CONTROL_CMD_TYPE getCmdType();

        /**
         * <pre>
         *值1
         * </pre>
         */
        boolean hasStatus();

        /**
         * <pre>
         *值1
         * </pre>
         */
        int getStatus();
    }

    /**
     * Control command (field 1, an enum) and one unsigned 32-bit value (field 2). Bit 0x1 marks
     * the command as present and bit 0x2 the value.
     */
    public static final class control_message extends
            GeneratedMessageLite<
                    control_message, control_message.Builder> implements
            control_messageOrBuilder {
        private control_message() {
        }
        private int bitField0_;
        public static final int CMD_TYPE_FIELD_NUMBER = 1;
        private int cmdType_;

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        @Override
        public boolean hasCmdType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        @Override
        public CONTROL_CMD_TYPE getCmdType() {
            // A stored number that CONTROL_CMD_TYPE does not know is reported as enum_CMD_INVALID,
            // never as null.
            CONTROL_CMD_TYPE result = CONTROL_CMD_TYPE.forNumber(cmdType_);
            return result == null ? CONTROL_CMD_TYPE.enum_CMD_INVALID : result;
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        private void setCmdType(CONTROL_CMD_TYPE value) {
            // Null is rejected before the presence bit is touched, so a failed call leaves the
            // message as it was.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            cmdType_ = value.getNumber();
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        private void clearCmdType() {
            // Clearing resets both the bit and the stored number, so hasCmdType turns false and
            // the field is not written.
            bitField0_ = (bitField0_ & ~0x00000001);
            cmdType_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;

        /**
         * <pre>
         *值1
         * </pre>
         */
        @Override
        public boolean hasStatus() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        @Override
        public int getStatus() {
            return status_;
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        private void setStatus(int value) {
            bitField0_ |= 0x00000002;
            status_ = value;
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000002);
            status_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, cmdType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // status_ is written as unsigned: -1 goes out as 0xFFFFFFFF, five varint bytes
                    // plus one tag byte, so 6 in all.
                    output.writeUInt32(2, status_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. As in gps_coordinate_message, only the Builder path
            // mutates, so the cache is not invalidated here.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, cmdType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // One tag byte plus a varint of 1 to 5 bytes. For example, 300 encodes as two
                // bytes (0xAC 0x02), 3 in all.
                size += CodedOutputStream
                        .computeUInt32Size(2, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static control_message parseFrom(
                ByteString data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(byte[] data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(InputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        /**
         * At a clean end of stream this yields null instead of a message.
         */
        public static control_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                CodedInputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(control_message prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Every setter calls copyOnWrite first, so the shared default and built messages stay
         * unchanged.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        control_message, Builder> implements
                control_messageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *控制命令
             * </pre>
             */
            @Override
            public boolean hasCmdType() {
                return instance.hasCmdType();
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            @Override
            public CONTROL_CMD_TYPE getCmdType() {
                return instance.getCmdType();
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            public Builder setCmdType(CONTROL_CMD_TYPE value) {
                copyOnWrite();
                ((control_message) instance).setCmdType(value);
                return this;
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            public Builder clearCmdType() {
                copyOnWrite();
                ((control_message) instance).clearCmdType();
                return this;
            }

            /**
             * <pre>
             *值1
             * </pre>
             */
            @Override
            public boolean hasStatus() {
                return instance.hasStatus();
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            @Override
            public int getStatus() {
                return instance.getStatus();
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            public Builder setStatus(int value) {
                copyOnWrite();
                ((control_message) instance).setStatus(value);
                return this;
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            public Builder clearStatus() {
                copyOnWrite();
                ((control_message) instance).clearStatus();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new control_message();
                }
                case IS_INITIALIZED: {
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
                    control_message other = (control_message) arg1;
                    // A merge takes other's values where other has them; the bits are joined below
                    // only for MergeFromVisitor.
                    cmdType_ = visitor.visitInt(
                            hasCmdType(), cmdType_,
                            other.hasCmdType(), other.cmdType_);
                    status_ = visitor.visitInt(
                            hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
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
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // unknown enum values are kept as unknown varint fields
                                    if (CONTROL_CMD_TYPE.forNumber(rawValue) == null) {
                                        // Here hasCmdType stays false and cmdType_ keeps any
                                        // earlier value. The number still goes out again through
                                        // unknownFields.
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        cmdType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2 with wire type 0. readUInt32 returns an int,
                                // so values above 2147483647 read back negative; for example,
                                // 4294967295 becomes -1.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The cause is wrapped with the message parsed so far attached,
                            // because dynamicMethod cannot throw checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // The parsed values are held in this instance, not in the returned object.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // PARSER is volatile so double-checked locking publishes a fully built parser,
                    // made once per class.
                    if (PARSER == null) {
                        synchronized (control_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<control_message>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static volatile Parser<control_message> PARSER;
        private static final control_message DEFAULT_INSTANCE;
        static {
            control_message defaultInstance = new control_message();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static control_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<control_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
