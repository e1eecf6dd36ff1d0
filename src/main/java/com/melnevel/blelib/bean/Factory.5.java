package com.melnevel.blelib.bean;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Factory {

    public interface gps_gnss_messageOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        int getGnssGnssCmd();

        boolean hasGnssGnssCmd();
    }

    /**
     * Message with one optional uint32 field, GNSS_GNSS_CMD, under field number 1. Instances are
     * immutable; changes go through Builder.
     */
    public static final class gps_gnss_message extends
            com.google.protobuf.GeneratedMessageLite<gps_gnss_message, gps_gnss_message.Builder> implements
            gps_gnss_messageOrBuilder {
        private gps_gnss_message() {
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        gps_gnss_message, Builder> implements
                gps_gnss_messageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasGnssGnssCmd() {
                return instance.hasGnssGnssCmd();
            }

            @Override
            public final int getGnssGnssCmd() {
                return instance.getGnssGnssCmd();
            }

            public final Builder setGnssGnssCmd(int value) {
                // Copies the instance before the first change, so the shared default or an already
                // built message is never changed.
                copyOnWrite();
                instance.setGnssGnssCmd(value);
                return this;
            }

            public final Builder clearGnssGnssCmd() {
                copyOnWrite();
                instance.clearGnssGnssCmd();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new gps_gnss_message();
                }
                case IS_INITIALIZED: {
                    // Any non-null answer counts as initialized. No field here is required, so
                    // every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only scalar fields are held, so nothing needs freezing.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    gps_gnss_message other = (gps_gnss_message) arg1;
                    // For the merge visitor, a field that is set in other overwrites this one.
                    // Fields that other leaves unset keep their current value.
                    gnssGnssCmd_ = visitor.visitInt(hasGnssGnssCmd(), gnssGnssCmd_,
                            other.hasGnssGnssCmd(), other.gnssGnssCmd_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // Presence bits are joined only when merging. For other visitors the bits
                        // of this instance are left as they are.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag() gives 0 at the end of the input, which ends the merge
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                // Fields this class does not know are stored in unknownFields and
                                // written back by writeTo. A false answer ends the loop; it comes
                                // at an end-group tag.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. If
                                // GNSS_GNSS_CMD_FIELD_NUMBER changes, this tag must change with
                                // it.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    // uint32 values above Integer.MAX_VALUE arrive as negative
                                    // ints. For example 4294967295 reads back as -1, so callers
                                    // must treat the getter as unsigned.
                                    gnssGnssCmd_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The exception carries this partly filled message, so the fields read
                            // before the failure can still be recovered from it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // with the same text, so all read errors surface as one type.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream-merge case above has no return of its own. When its read loop ends,
                // control falls into this case, so a stream merge returns DEFAULT_INSTANCE while
                // the parsed values sit in this instance. Keep this case directly after it.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation. PARSER is volatile and is read once into a local
                    // variable, so at most one parser is published and it is seen fully built by
                    // other threads.
                    com.google.protobuf.Parser<gps_gnss_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (gps_gnss_message.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<gps_gnss_message>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        // GNSS_GNSS_CMD = 1; type=uint32
        public static final int GNSS_GNSS_CMD_FIELD_NUMBER = 1;
        /**
         * Bit 0x1 records whether gnssGnssCmd_ was set. The value alone cannot tell an unset field
         * from 0.
         */
        private int bitField0_;
        private int gnssGnssCmd_;

        @Override
        public final boolean hasGnssGnssCmd() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getGnssGnssCmd() {
            return gnssGnssCmd_;
        }

        private void setGnssGnssCmd(int gnssGnssCmd) {
            bitField0_ |= 0x00000001;
            gnssGnssCmd_ = gnssGnssCmd;
        }

        private void clearGnssGnssCmd() {
            // Clearing both the bit and the value keeps the field off the wire and makes the
            // getter return 0.
            bitField0_ &= ~0x00000001;
            gnssGnssCmd_ = 0;
        }

        private static volatile com.google.protobuf.Parser<gps_gnss_message> PARSER;
        private static final com.melnevel.blelib.bean.Factory.gps_gnss_message DEFAULT_INSTANCE;

        static {
            // Builders copy from DEFAULT_INSTANCE, and it is frozen here before any builder or
            // parser can use it.
            DEFAULT_INSTANCE = new gps_gnss_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                // Presence is decided by the bit, not the value. A field explicitly set to 0 is
                // still written, and a cleared field is left out.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, gnssGnssCmd_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed. The cached size stays valid because the setters are
            // private and the Builder copies before each change, so a message never changes after
            // it is handed out.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag byte plus varint. A value of 0 takes 2 bytes and 300 takes 1 + 2 = 3 bytes.
                // A negative int takes 1 + 5 = 6 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, gnssGnssCmd_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parse failures are rethrown undeclared. Because nothing declares
         * InvalidProtocolBufferException here, callers must catch Exception or Throwable and check
         * the type.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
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
         * Reads a varint length prefix and then exactly that many bytes. Several messages can
         * therefore share one stream.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(com.melnevel.blelib.bean.Factory.gps_gnss_message prototype) {
            // The result holds every field that is set in prototype, with presence bits included.
            // Unset fields stay unset.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        public static com.melnevel.blelib.bean.Factory.gps_gnss_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<gps_gnss_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked exception pass the compiler. The
            // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
            // method visibly ends there.
            throw (T) thrown;
        }
    }


    public interface  gps_control_cmd_messageOrBuilder extends
            MessageLiteOrBuilder{

        GPS_CONTROL_CMD_TYPE getGpsCmdType();

        int getStatus();

        boolean hasGpsCmdType();

        boolean hasStatus();
    }

    /**
     * Message with an optional enum field GPS_CMD_TYPE (1) and an optional uint32 field STATUS
     * (2). Presence is tracked per field, and changes go through Builder.
     */
    public static final class gps_control_cmd_message extends
            com.google.protobuf.GeneratedMessageLite<gps_control_cmd_message, gps_control_cmd_message.Builder> implements
            gps_control_cmd_messageOrBuilder{
        private gps_control_cmd_message(){

        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        gps_control_cmd_message, Builder> implements
                gps_control_cmd_messageOrBuilder{
            private Builder(){
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasGpsCmdType() {
                return instance.hasGpsCmdType();
            }

            @Override
            public final GPS_CONTROL_CMD_TYPE getGpsCmdType() {
                return instance.getGpsCmdType();
            }

            public final Builder setGpsCmdType(GPS_CONTROL_CMD_TYPE value){
                // Copies first, so messages built earlier from this Builder keep their values.
                copyOnWrite();
                instance.setGpsCmdType(value);
                return this;
            }
            public final Builder clearGpsCmdType(){
                copyOnWrite();
                instance.clearGpsCmdType();
                return this;
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            @Override
            public final boolean hasStatus() {
                return instance.hasStatus();
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            @Override
            public final int getStatus() {
                return instance.getStatus();
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            public final Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            public final Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }

        private static volatile com.google.protobuf.Parser<gps_control_cmd_message> PARSER;
        private static final com.melnevel.blelib.bean.Factory.gps_control_cmd_message DEFAULT_INSTANCE;

        static {
            // Frozen before use, because every Builder and parser starts from this shared
            // instance.
            DEFAULT_INSTANCE = new gps_control_cmd_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Presence bits: 0x1 is GPS_CMD_TYPE and 0x2 is STATUS.
         */
        private int bitField0_;

        // GPS_CMD_TYPE = 1; type=enum
        public static final int GPS_CMD_TYPE_FIELD_NUMBER = 1;
        private int gpsCmdType_;
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        @Override
        public final boolean hasGpsCmdType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public final GPS_CONTROL_CMD_TYPE getGpsCmdType() {
            // Any stored number without a matching constant reads back as enum_GPS_CMD_INVALID,
            // never null.
            GPS_CONTROL_CMD_TYPE result = GPS_CONTROL_CMD_TYPE.forNumber(gpsCmdType_);
            return result == null ? GPS_CONTROL_CMD_TYPE.enum_GPS_CMD_INVALID : result;
        }
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        private void setGpsCmdType(GPS_CONTROL_CMD_TYPE value) {
            // A null enum is refused before any state changes, so a failed set leaves the presence
            // bit as it was.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Only the wire number is stored. The getter maps it back to a constant.
            gpsCmdType_ = value.getNumber();
        }
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        private void clearGpsCmdType() {
            // Clearing drops both the bit and the value, so writeTo leaves the field out entirely.
            bitField0_ = (bitField0_ & ~0x00000001);
            gpsCmdType_ = 0;
        }

        // STATUS = 2; type=uint32
        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        @Override
        public final boolean hasStatus() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        @Override
        public final int getStatus() {
            return status_;
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        private void setStatus(int value) {
            bitField0_ |= 0x00000002;
            status_ = value;
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000002);
            status_ = 0;
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                // Fields are written in field-number order, followed by any unknown fields kept
                // from parsing.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, gpsCmdType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeUInt32(2, status_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Enums are written as int32 varints, so a negative number would take 1 + 10
                // bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, gpsCmdType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Malformed input throws InvalidProtocolBufferException without declaring it. Catch a
         * supertype to handle it.
         */
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_control_cmd_message parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(com.melnevel.blelib.bean.Factory.gps_control_cmd_message prototype) {
            // Starts from the default instance and merges prototype, so only the fields set in
            // prototype carry over.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new gps_control_cmd_message();
                }
                case IS_INITIALIZED: {
                    // No field is required, so every instance reports itself initialized.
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
                    gps_control_cmd_message other = (gps_control_cmd_message) arg1;
                    gpsCmdType_ = visitor.visitInt(hasGpsCmdType(), gpsCmdType_,
                            other.hasGpsCmdType(), other.gpsCmdType_);
                    status_ = visitor.visitInt(hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // A merge makes the presence bits the union of both messages, so a field
                        // set in either one counts as set afterwards.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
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
                                // Tag 8 = field 1 << 3 | wire type 0 (varint). Only reached for
                                // the enum field GPS_CMD_TYPE.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number with no GPS_CONTROL_CMD_TYPE constant is kept as an
                                    // unknown varint under field 1 and the presence bit stays
                                    // clear. writeTo then emits it again from unknownFields, so
                                    // the raw value survives a round trip while hasGpsCmdType()
                                    // reports false.
                                    if (GPS_CONTROL_CMD_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    }else {
                                        bitField0_ |= 0x00000001;
                                        gpsCmdType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 = field 2 << 3 | wire type 0, the uint32 STATUS field.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    // As with field 1 of gps_gnss_message, uint32 values above
                                    // Integer.MAX_VALUE come back negative.
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream-merge case above falls through to here when its loop ends, so a
                // stream merge returns DEFAULT_INSTANCE and the parsed values stay in this
                // instance. Moving this case would change what that merge returns.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<gps_control_cmd_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (gps_control_cmd_message.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<gps_control_cmd_message>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static gps_control_cmd_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<gps_control_cmd_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
