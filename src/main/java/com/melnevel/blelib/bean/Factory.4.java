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

public final class Factory {

    public interface gps_dynamic_messageOrBuilder extends MessageLiteOrBuilder {
        GPS_DYNAMIC_TYPE getGpsDynamicType();

        boolean hasGpsDynamicType();
    }

    /**
     * Holds one optional enum, field 1. Bit 0 of bitField0_ records whether it was set, so a zero
     * value still counts as present once set.
     */
    public static final class gps_dynamic_message extends GeneratedMessageLite<gps_dynamic_message, gps_dynamic_message.Builder> implements gps_dynamic_messageOrBuilder {
        public static final int GPS_DYNAMIC_TYPE_FIELD_NUMBER = 1;
        private static final gps_dynamic_message DEFAULT_INSTANCE;
        private static volatile Parser<gps_dynamic_message> PARSER;
        private int bitField0_;
        private int gpsDynamicType_;

        static {
            gps_dynamic_message gps_dynamic_message = new gps_dynamic_message();
            DEFAULT_INSTANCE = gps_dynamic_message;
            gps_dynamic_message.makeImmutable();
        }

        private gps_dynamic_message() {
        }

        private void clearGpsDynamicType() {
            // -2 is ~1: it clears only bit 0, the presence flag, and leaves other bits alone.
            this.bitField0_ &= -2;
            this.gpsDynamicType_ = 0;
        }

        public static gps_dynamic_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Factory.gps_dynamic_message.Builder newBuilder() {
            return (Factory.gps_dynamic_message.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Factory.gps_dynamic_message.Builder newBuilder(Factory.gps_dynamic_message prototype) {
            return ((Factory.gps_dynamic_message.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Each parse wrapper rethrows the library's checked exceptions unchanged through
         * sneakyThrow. Callers can get an undeclared IOException or InvalidProtocolBufferException
         * and must catch Exception to handle a bad or truncated payload.
         */
        public static gps_dynamic_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(ByteString data) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(CodedInputStream input) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(InputStream input) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(byte[] data) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_dynamic_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Parser<gps_dynamic_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setGpsDynamicType(Factory.GPS_DYNAMIC_TYPE type) {
            // A null enum is refused with NullPointerException before the presence bit is set, so
            // a failed call leaves the message unchanged.
            if (type != null) {
                this.bitField0_ |= 0x1;
                this.gpsDynamicType_ = type.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * T is inferred as RuntimeException at each call site, so a checked exception passes out
         * without a throws clause. The method always throws; the return type only lets callers
         * write "throw sneakyThrow(e)".
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new gps_dynamic_message();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Factory.gps_dynamic_message.Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    gps_dynamic_message other = (gps_dynamic_message) arg1;
                    // Other's value is taken only if other has it set, so merging an unset field
                    // keeps this value.
                    this.gpsDynamicType_ = visitor.visitInt(hasGpsDynamicType(), this.gpsDynamicType_, other.hasGpsDynamicType(), other.gpsDynamicType_);
                    // Presence bits are combined only when merging. Other visitors, such as
                    // equality, compare values without changing this message.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                        this.bitField0_ |= other.bitField0_;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint
                                // encoding of an enum.
                                if (tag == 8) {
                                    int value = input.readEnum();
                                    // Unknown enum values are kept as unknown varint fields
                                    if (Factory.GPS_DYNAMIC_TYPE.forNumber(value) == null) {
                                        // gpsDynamicType_ therefore only ever holds a number with
                                        // a known constant after parsing. The unknown number still
                                        // goes out again in writeTo, through unknownFields.
                                        super.mergeVarintField(1, value);
                                    } else {
                                        this.bitField0_ |= 0x1;
                                        this.gpsDynamicType_ = value;
                                    }
                                    continue;
                                }
                                // Any other field is kept in unknownFields. A false return, at an
                                // end-group tag, ends the loop just like tag 0 at end of input.
                                if (parseUnknownField(tag, input))
                                    continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            // The partly filled message rides on the exception, so callers can see
                            // what was read before the failure.
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException iOException) {
                            throw new RuntimeException((new InvalidProtocolBufferException(iOException.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked lazy init: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser.
                    if (PARSER == null)
                        synchronized (gps_dynamic_message.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public final Factory.GPS_DYNAMIC_TYPE getGpsDynamicType() {
            Factory.GPS_DYNAMIC_TYPE found = Factory.GPS_DYNAMIC_TYPE.forNumber(this.gpsDynamicType_);
            Factory.GPS_DYNAMIC_TYPE result = found;
            // Any number without a constant reads as enum_GPS_DYNAMIC_INVALID and never as null.
            // Check hasGpsDynamicType() to tell "unset" from a real value.
            if (found == null)
                result = Factory.GPS_DYNAMIC_TYPE.enum_GPS_DYNAMIC_INVALID;
            return result;
        }

        public final boolean hasGpsDynamicType() {
            // Comparing with 1 is only right because the flag is bit 0. A flag on any other bit
            // would need != 0.
            return ((this.bitField0_ & 0x1) == 1);
        }

        public final int getSerializedSize() {
            // -1 means not yet computed. The cached size must match what writeTo emits, so both
            // must test the same presence bit.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            int i = 0;
            // An unset field adds no bytes. A set one costs 1 tag byte plus the enum's varint,
            // e.g. value 3 gives 2 bytes.
            if ((this.bitField0_ & 0x1) == 1)
                i = 0 + CodedOutputStream.computeEnumSize(1, this.gpsDynamicType_);
            i += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = i;
            return i;
        }

        public final void writeTo(CodedOutputStream output) {
            try {
                if ((this.bitField0_ & 0x1) == 1)
                    output.writeEnum(1, this.gpsDynamicType_);
                this.unknownFields.writeTo(output);
                return;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<gps_dynamic_message, Builder> implements Factory.gps_dynamic_messageOrBuilder {
            private Builder() {
                super(Factory.gps_dynamic_message.DEFAULT_INSTANCE);
            }

            public final Factory.GPS_DYNAMIC_TYPE getGpsDynamicType() {
                return ((Factory.gps_dynamic_message)this.instance).getGpsDynamicType();
            }

            public final boolean hasGpsDynamicType() {
                return ((Factory.gps_dynamic_message)this.instance).hasGpsDynamicType();
            }

            public final Builder setGpsDynamicType(Factory.GPS_DYNAMIC_TYPE type) {
                // copyOnWrite runs before every change, so a message already built from this
                // builder is never changed by later calls.
                copyOnWrite();
                ((Factory.gps_dynamic_message)this.instance).setGpsDynamicType(type);
                return this;
            }

            public final Builder clearGpsDynamicType() {
                copyOnWrite();
                ((Factory.gps_dynamic_message)this.instance).clearGpsDynamicType();
                return this;
            }
        }
    }

    public interface gps_cmd_messageOrBuilder extends MessageLiteOrBuilder {
        ByteString getGpsCmd(int index);

        int getGpsCmdCount();

        List<ByteString> getGpsCmdList();
    }

    /**
     * Holds a repeated bytes field, field 1. Element order is kept on parse, merge and write.
     */
    public static final class gps_cmd_message extends GeneratedMessageLite<gps_cmd_message, gps_cmd_message.Builder> implements gps_cmd_messageOrBuilder {
        public static final int GPS_CMD_FIELD_NUMBER = 1;
        private static final gps_cmd_message DEFAULT_INSTANCE;

        private static volatile Parser<gps_cmd_message> PARSER;

        static {
            gps_cmd_message gps_cmd_message = new gps_cmd_message();
            DEFAULT_INSTANCE = gps_cmd_message;
            gps_cmd_message.makeImmutable();
        }

        /**
         * Starts as the shared empty immutable list. Every write path must copy it first
         * (ensureGpsCmdIsMutable) or the add throws.
         */
        private Internal.ProtobufList<ByteString> gpsCmd_ = emptyProtobufList();

        private gps_cmd_message() {
        }

        private void addAllGpsCmd(Iterable<? extends ByteString> values) {
            ensureGpsCmdIsMutable();
            // The whole iterable is handed to the library helper, which appends after any existing
            // entries.
            AbstractMessageLite.addAll(values, (Collection)this.gpsCmd_);
        }

        private void addGpsCmd(ByteString value) {
            if (value != null) {
                ensureGpsCmdIsMutable();
                this.gpsCmd_.add(value);
                return;
            }
            throw new NullPointerException();
        }

        private void clearGpsCmd() {
            // Swaps back to the shared empty list instead of clearing, so no mutable list is kept
            // by a cleared message.
            this.gpsCmd_ = emptyProtobufList();
        }

        private void ensureGpsCmdIsMutable() {
            if (!this.gpsCmd_.isModifiable())
                this.gpsCmd_ = GeneratedMessageLite.mutableCopy(this.gpsCmd_);
        }

        public static gps_cmd_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(gps_cmd_message prototype) {
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        public static gps_cmd_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(ByteString data) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(CodedInputStream input) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(InputStream input) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(byte[] data) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static gps_cmd_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Parser<gps_cmd_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setGpsCmd(int index, ByteString value) {
            if (value != null) {
                ensureGpsCmdIsMutable();
                this.gpsCmd_.set(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new gps_cmd_message();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list once the message is built. getGpsCmdList() returns this
                    // same list, so callers cannot change a built message through it.
                    this.gpsCmd_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    gps_cmd_message other = (gps_cmd_message) arg1;
                    // Merging appends other's entries after this message's own entries.
                    this.gpsCmd_ = visitor.visitList(this.gpsCmd_, other.gpsCmd_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2),
                                // length-delimited. Each occurrence adds one element, and an empty
                                // payload adds an empty ByteString.
                                if (tag == 10) {
                                    // Same copy-before-write rule as ensureGpsCmdIsMutable,
                                    // inlined for the parse loop.
                                    if (!this.gpsCmd_.isModifiable())
                                        this.gpsCmd_ = GeneratedMessageLite.mutableCopy(this.gpsCmd_);
                                    this.gpsCmd_.add(input.readBytes());
                                    continue;
                                }
                                if (parseUnknownField(tag, input))
                                    continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException iOException) {
                            throw new RuntimeException((new InvalidProtocolBufferException(iOException.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (gps_cmd_message.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public final ByteString getGpsCmd(int index) {
            return (ByteString)this.gpsCmd_.get(index);
        }

        public final int getGpsCmdCount() {
            return this.gpsCmd_.size();
        }

        public final List<ByteString> getGpsCmdList() {
            return this.gpsCmd_;
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            int i = 0;
            for (int index = 0; index < this.gpsCmd_.size(); index++)
                i += CodedOutputStream.computeBytesSizeNoTag((ByteString)this.gpsCmd_.get(index));
            // Adds 1 byte per element for the tag, which fits in one byte for field 1. Example:
            // entries of 3 and 200 bytes cost (1+3) + (2+200) for length prefix plus data, then +2
            // tags, giving 208.
            i = i + getGpsCmdList().size() + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = i;
            return i;
        }

        public final void writeTo(CodedOutputStream output) {
            try {
                for (int index = 0; index < this.gpsCmd_.size(); index++)
                    output.writeBytes(1, (ByteString)this.gpsCmd_.get(index));
                this.unknownFields.writeTo(output);
                return;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<gps_cmd_message, Builder> implements Factory.gps_cmd_messageOrBuilder {
            private Builder() {
                super(Factory.gps_cmd_message.DEFAULT_INSTANCE);
            }

            public final ByteString getGpsCmd(int index) {
                return ((Factory.gps_cmd_message)this.instance).getGpsCmd(index);
            }

            public final int getGpsCmdCount() {
                return ((Factory.gps_cmd_message)this.instance).getGpsCmdCount();
            }

            public final List<ByteString> getGpsCmdList() {
                // Wrapped read-only so callers cannot change the builder's list without going
                // through copyOnWrite.
                return Collections.unmodifiableList(((Factory.gps_cmd_message)this.instance).getGpsCmdList());
            }

            public final Builder addAllGpsCmd(Iterable<? extends ByteString> values) {
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).addAllGpsCmd(values);
                return this;
            }

            public final Builder addGpsCmd(ByteString value) {
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).addGpsCmd(value);
                return this;
            }

            public final Builder clearGpsCmd() {
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).clearGpsCmd();
                return this;
            }

            /**
             * index must already exist. Out-of-range indexes throw from the list, and set never
             * appends.
             */
            public final Builder setGpsCmd(int index, ByteString value) {
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).setGpsCmd(index, value);
                return this;
            }
        }
    }
}
