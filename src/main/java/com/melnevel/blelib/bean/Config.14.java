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

public final class Config {

    public interface auto_set_msgOrBuilder extends MessageLiteOrBuilder {
        AUTO_TYPE getAutoType();

        int getParam1();

        int getStatus();

        boolean hasAutoType();

        boolean hasParam1();

        boolean hasStatus();
    }

    public static final class auto_set_msg extends GeneratedMessageLite<auto_set_msg, Builder> implements auto_set_msgOrBuilder {
        public static final int AUTO_TYPE_FIELD_NUMBER = 1;
        private static final auto_set_msg DEFAULT_INSTANCE;
        /**
         * Field numbers are the wire identity: status is 2 and param1 is 3 regardless of
         * declaration order here.
         */
        public static final int PARAM1_FIELD_NUMBER = 3;
        private static volatile Parser<auto_set_msg> PARSER = null;
        public static final int STATUS_FIELD_NUMBER = 2;
        private int autoType_;
        /**
         * Presence bits: 1 for autoType, 2 for status, 4 for param1. A field counts as set only
         * while its bit is on, even if its value is 0.
         */
        private int bitField0_;
        private int param1_;
        private int status_;

        private auto_set_msg() {
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasAutoType() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final AUTO_TYPE getAutoType() {
            AUTO_TYPE result = AUTO_TYPE.forNumber(this.autoType_);
            // Numbers with no matching constant, including ones that arrive via unknown fields,
            // read as enum_AUTO_TYPE_INVALID rather than null.
            return result == null ? AUTO_TYPE.enum_AUTO_TYPE_INVALID : result;
        }

        private void setAutoType(AUTO_TYPE value) {
            // Throws NullPointerException on null before any state changes.
            value.getClass();
            this.bitField0_ |= 1;
            this.autoType_ = value.getNumber();
        }

        private void clearAutoType() {
            // -2 is ~1, so only the autoType bit is cleared; -3 and -5 below do the same for bits
            // 2 and 4.
            this.bitField0_ &= -2;
            this.autoType_ = 0;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasStatus() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final int getStatus() {
            return this.status_;
        }

        private void setStatus(int value) {
            this.bitField0_ |= 2;
            this.status_ = value;
        }

        private void clearStatus() {
            this.bitField0_ &= -3;
            this.status_ = 0;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasParam1() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final int getParam1() {
            return this.param1_;
        }

        private void setParam1(int value) {
            this.bitField0_ |= 4;
            this.param1_ = value;
        }

        private void clearParam1() {
            this.bitField0_ &= -5;
            this.param1_ = 0;
        }

        @Override // com.google.protobuf.MessageLite
        public final void writeTo(CodedOutputStream output) {
            try {
                // Fields go out in field-number order 1, 2, 3, followed by any unknown fields kept
                // from parsing.
                if ((this.bitField0_ & 1) == 1) {
                    output.writeEnum(1, this.autoType_);
                }
                if ((this.bitField0_ & 2) == 2) {
                    // Written as unsigned 32-bit, so a negative int takes 5 varint bytes instead
                    // of 1 or 2.
                    output.writeUInt32(2, this.status_);
                }
                if ((this.bitField0_ & 4) == 4) {
                    output.writeUInt32(3, this.param1_);
                }
                this.unknownFields.writeTo(output);
            } catch (Throwable th) {
                // The throw here is never reached with a value; it only lets the compiler see that
                // the method ends.
                throw rethrowUnchecked(th);
            }
        }

        @Override // com.google.protobuf.MessageLite
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet; the result is cached, so fields must
            // not change after the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Only fields whose presence bit is set count. With status 300 and param1 5 set, the
            // size is 1 tag byte + 2 varint bytes plus 1 + 1, so 5 bytes.
            int size2 = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeEnumSize(1, this.autoType_) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeUInt32Size(2, this.status_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeUInt32Size(3, this.param1_);
            }
            this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size2;
            return this.memoizedSerializedSize;
        }

        public static auto_set_msg parseFrom(ByteString data) {
            try {
                // Parse errors, checked ones included, reach the caller undeclared through
                // rethrowUnchecked.
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(byte[] data) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(InputStream input) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseDelimitedFrom(InputStream input) {
            try {
                return (auto_set_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(CodedInputStream input) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(auto_set_msg prototype) {
            // Starts from the empty default and merges in only the fields set on prototype.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new auto_set_msg();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    auto_set_msg other = (auto_set_msg) arg1;
                    this.autoType_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasAutoType(), this.autoType_, other.hasAutoType(), other.autoType_);
                    this.status_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasStatus(), this.status_, other.hasStatus(), other.status_);
                    this.param1_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasParam1(), this.param1_, other.hasParam1(), other.param1_);
                    // Only a merge ORs the presence bits; other visitors leave bitField0_ as it
                    // was.
                    if (arg0 == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation; PARSER is volatile so another thread never sees a
                    // half-built parser.
                    Parser<auto_set_msg> parser = PARSER;
                    if (parser == null) {
                        synchronized (auto_set_msg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case IS_INITIALIZED:
                    // A non-null result reports the message as initialized; no field is checked.
                    return DEFAULT_INSTANCE;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tag 0 marks the end of the input; 8, 16 and 24 are (field << 3) |
                            // wire type 0 for fields 1, 2 and 3, so a field number change must
                            // also change these constants.
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                int rawValue = input.readEnum();
                                // A number with no AUTO_TYPE constant is kept as an unknown varint
                                // for field 1 so it survives re-serialization, while bit 1 stays
                                // unset and hasAutoType() reports false.
                                if (AUTO_TYPE.forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.autoType_ = rawValue;
                                }
                            } else if (tag == 16) {
                                this.bitField0_ |= 2;
                                this.status_ = input.readUInt32();
                            } else if (tag == 24) {
                                this.bitField0_ |= 4;
                                this.param1_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // I/O failures are reported as a parse error carrying the fields read
                            // so far, the same shape as the branch above.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // MERGE_FROM_STREAM also ends here; its result is the default instance, while the
            // parsed values live in this.
            return DEFAULT_INSTANCE;
        }

        static {
            // The default instance has no bits set and is frozen once built, so every has method
            // on it returns false.
            auto_set_msg auto_set_msg = new auto_set_msg();
            DEFAULT_INSTANCE = auto_set_msg;
            auto_set_msg.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<auto_set_msg, Builder> implements auto_set_msgOrBuilder {
            private Builder() {
                super(auto_set_msg.DEFAULT_INSTANCE);
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasAutoType() {
                return ((auto_set_msg) this.instance).hasAutoType();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final AUTO_TYPE getAutoType() {
                return ((auto_set_msg) this.instance).getAutoType();
            }

            public final Builder setAutoType(AUTO_TYPE value) {
                // Copies the shared instance before writing, so messages already handed out by
                // this builder keep their values.
                copyOnWrite();
                ((auto_set_msg) this.instance).setAutoType(value);
                return this;
            }

            public final Builder clearAutoType() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearAutoType();
                return this;
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasStatus() {
                return ((auto_set_msg) this.instance).hasStatus();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final int getStatus() {
                return ((auto_set_msg) this.instance).getStatus();
            }

            public final Builder setStatus(int value) {
                copyOnWrite();
                ((auto_set_msg) this.instance).setStatus(value);
                return this;
            }

            public final Builder clearStatus() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearStatus();
                return this;
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasParam1() {
                return ((auto_set_msg) this.instance).hasParam1();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final int getParam1() {
                return ((auto_set_msg) this.instance).getParam1();
            }

            public final Builder setParam1(int value) {
                copyOnWrite();
                ((auto_set_msg) this.instance).setParam1(value);
                return this;
            }

            public final Builder clearParam1() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearParam1();
                return this;
            }
        }

        public static auto_set_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<auto_set_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
