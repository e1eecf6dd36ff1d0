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

    public interface key_set_msgOrBuilder extends MessageLiteOrBuilder {
        boolean hasKeyType();

        KEY_TYPE getKeyType();

        boolean hasKeyFunctionType();

        KEY_FUNCTION_TYPE getKeyFunctionType();
    }

    /**
     * Message with two optional enum fields, key type (field 1) and key function type (field 2);
     * changed only through Builder.
     */
    public static final class key_set_msg extends GeneratedMessageLite<key_set_msg, key_set_msg.Builder> implements key_set_msgOrBuilder {
        private int bitField0_;
        public static final int KEY_TYPE_FIELD_NUMBER = 1;
        private int keyType_;
        public static final int KEY_FUNCTION_TYPE_FIELD_NUMBER = 2;
        private int keyFunctionType_;
        private static final key_set_msg DEFAULT_INSTANCE;
        private static volatile Parser<key_set_msg> PARSER;

        private key_set_msg() {}

        public boolean hasKeyType() {
            // Bit 0 of bitField0_ marks field 1 as present and bit 1 marks field 2, so an
            // explicitly set value is serialised even when it equals the default.
            return (this.bitField0_ & 0x00000001) == 0x00000001;
        }

        public KEY_TYPE getKeyType() {
            KEY_TYPE result = KEY_TYPE.forNumber(this.keyType_);
            // Numbers without a KEY_TYPE constant come back as enum_KEY_TYPE_INVALID, never null.
            return result == null ? KEY_TYPE.enum_KEY_TYPE_INVALID : result;
        }

        private void setKeyType(KEY_TYPE value) {
            // The null check runs before the presence bit is set, so a rejected call leaves the
            // message unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000001;
            this.keyType_ = value.getNumber();
        }

        private void clearKeyType() {
            // Both the bit and the value are reset, so a cleared field matches one that was never
            // set.
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.keyType_ = 0;
        }

        public boolean hasKeyFunctionType() {
            return (this.bitField0_ & 0x00000002) == 0x00000002;
        }

        public KEY_FUNCTION_TYPE getKeyFunctionType() {
            KEY_FUNCTION_TYPE result = KEY_FUNCTION_TYPE.forNumber(this.keyFunctionType_);
            return result == null ? KEY_FUNCTION_TYPE.enum_KEY_FUNCTION_TYPE_INVALID : result;
        }

        private void setKeyFunctionType(KEY_FUNCTION_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.keyFunctionType_ = value.getNumber();
        }

        private void clearKeyFunctionType() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.keyFunctionType_ = 0;
        }

        /**
         * Fields are written in field-number order and unknown fields last; this must stay
         * consistent with getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) {
            try {
                if ((((bitField0_ & 0x00000001) == 0x00000001))) {
                    output.writeEnum(1, this.keyType_);
                }
                if ((((bitField0_ & 0x00000002) == 0x00000002))) {
                    output.writeEnum(2, this.keyFunctionType_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable thrown) {
                // Rethrows the original throwable unchanged, including the checked IOException,
                // without declaring it.
                throw rethrow$(thrown);
            }
        }

        public int getSerializedSize() {
            // -1 means not yet computed; caching is sound because built messages are never
            // mutated.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((((bitField0_ & 0x00000001) == 0x00000001))) {
                // For example, field 1 with value 3 costs one tag byte plus one varint byte,
                // giving 2.
                size += CodedOutputStream.computeEnumSize(1, this.keyType_);
            }
            if ((((bitField0_ & 0x00000002) == 0x00000002))) {
                size += CodedOutputStream.computeEnumSize(2, this.keyFunctionType_);
            }

            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static key_set_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(key_set_msg prototype) {
            // Starts from the empty default and merges every present field of prototype into it.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        key_set_msg, Builder> implements key_set_msgOrBuilder {
            // Construct using Config.key_set_msg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public boolean hasKeyType() {
                return instance.hasKeyType();
            }
            public KEY_TYPE getKeyType() {
                return instance.getKeyType();
            }
            public Builder setKeyType(KEY_TYPE value) {
                // copyOnWrite copies the instance before the first change, so messages already
                // built from this builder are not altered.
                copyOnWrite();
                instance.setKeyType(value);
                return this;
            }
            public Builder clearKeyType() {
                copyOnWrite();
                instance.clearKeyType();
                return this;
            }

            public boolean hasKeyFunctionType() {
                return instance.hasKeyFunctionType();
            }
            public KEY_FUNCTION_TYPE getKeyFunctionType() {
                return instance.getKeyFunctionType();
            }
            public Builder setKeyFunctionType(KEY_FUNCTION_TYPE value) {
                copyOnWrite();
                instance.setKeyFunctionType(value);
                return this;
            }
            public Builder clearKeyFunctionType() {
                copyOnWrite();
                instance.clearKeyFunctionType();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new key_set_msg();
                }
                case IS_INITIALIZED: {
                    // A non-null result reports the message as initialized; neither field is
                    // required.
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
                    key_set_msg other = (key_set_msg) arg1;

                    // visitInt picks between the two values according to each side's presence
                    // flag.
                    keyType_ = visitor.visitInt(
                            hasKeyType(), keyType_,
                            other.hasKeyType(), other.keyType_);
                    keyFunctionType_ = visitor.visitInt(
                            hasKeyFunctionType(), keyFunctionType_,
                            other.hasKeyFunctionType(), other.keyFunctionType_);
                    // Presence bits are combined only when merging; other visitors compare values
                    // and must leave this message's bits untouched.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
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
                                // readTag() returns 0 at end of input, which ends the merge.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField returns false on an end-group tag, which
                                    // also stops this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag is (field number << 3) | wire type, so 8 is field 1 as a
                                // varint and 16 is field 2 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number with no KEY_TYPE constant is kept as an unknown
                                    // varint under field 1 instead of being set, so hasKeyType()
                                    // stays false, yet writeTo still emits the raw number through
                                    // unknownFields.
                                    if (KEY_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        this.bitField0_ |= 0x00000001;
                                        this.keyType_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                    // Same rule as field 1: an unrecognised KEY_FUNCTION_TYPE
                                    // number goes to the unknown fields under field 2 and its
                                    // presence bit stays clear.
                                    if (KEY_FUNCTION_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        this.bitField0_ |= 0x00000002;
                                        this.keyFunctionType_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly merged message is attached before wrapping, so callers
                            // can inspect the fields read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream merge case falls through to here once its loop ends, so it also
                // returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // PARSER is volatile, so the second check under the lock sees a parser
                    // published by another thread and only one is created.
                    if (PARSER == null) {
                        synchronized (key_set_msg.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<key_set_msg>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any method value not handled above.
            throw new UnsupportedOperationException();
        }

        static {
            DEFAULT_INSTANCE = new key_set_msg();
            // The shared default is frozen at class load; builders and parsers start from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static key_set_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<key_set_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast is erased at runtime, so checked exceptions pass through callers that do
            // not declare them.
            throw (T) thrown;
        }
    }

}
