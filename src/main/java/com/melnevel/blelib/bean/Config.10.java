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

public  final class Config {

    /**
     * Read-only view shared by unit_msg and its Builder.
     */
    public interface unit_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasUnitItem();

        UNIT_ITEM getUnitItem();

        boolean hasUnitType();

        UNIT_TYPE getUnitType();
    }

    public static final class unit_msg extends
            GeneratedMessageLite<
                    unit_msg, unit_msg.Builder> implements
            unit_msgOrBuilder {
        private unit_msg() {
            unitItem_ = 0;
            unitType_ = 0;
        }
        /**
         * Presence bits: 0x1 marks unit_item as set and 0x2 marks unit_type as set. Every setter,
         * clearer, writer and size method must use the same mask for each field.
         */
        private int bitField0_;
        public static final int UNIT_ITEM_FIELD_NUMBER = 1;
        private int unitItem_;

        @Override
        public final boolean hasUnitItem() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final UNIT_ITEM getUnitItem() {
            // A stored number the enum cannot map, including 0 on a fresh message, reads back as
            // the INVALID constant and never as null.
            UNIT_ITEM result = UNIT_ITEM.forNumber(unitItem_);
            return result == null ? UNIT_ITEM.enum_UNIT_ITEM_INVALID : result;
        }

        private void setUnitItem(UNIT_ITEM value) {
            // Null is rejected before the presence bit is set, so a failed call leaves the message
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            unitItem_ = value.getNumber();
        }

        private void clearUnitItem() {
            // Clearing resets both the bit and the value, so hasUnitItem is false and getUnitItem
            // reads as INVALID.
            bitField0_ = (bitField0_ & ~0x00000001);
            unitItem_ = 0;
        }

        public static final int UNIT_TYPE_FIELD_NUMBER = 2;
        private int unitType_;

        @Override
        public final boolean hasUnitType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final UNIT_TYPE getUnitType() {
            UNIT_TYPE result = UNIT_TYPE.forNumber(unitType_);
            return result == null ? UNIT_TYPE.enum_UNIT_TYPE_INVALID : result;
        }

        private void setUnitType(UNIT_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            unitType_ = value.getNumber();
        }

        private void clearUnitType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            unitType_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                // Only fields whose presence bit is set are written, in field-number order, and
                // unknown fields come last. getSerializedSize must count exactly the same parts.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, unitItem_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeEnum(2, unitType_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. After the first call the cached value
            // is returned. For example, both fields set to values below 128 take 2 + 2 = 4 bytes.
            // A negative enum number takes 11 bytes per field.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, unitItem_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, unitType_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * These parse methods throw the parse failure itself, not a wrapped one, even though their
         * signatures declare no checked exceptions.
         */
        public static unit_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(unit_msg prototype) {
            // Only the prototype's fields that are set are copied onto an empty builder.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        unit_msg, Builder> implements
                unit_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasUnitItem() {
                return instance.hasUnitItem();
            }

            @Override
            public final UNIT_ITEM getUnitItem() {
                return instance.getUnitItem();
            }

            public final Builder setUnitItem(UNIT_ITEM value) {
                // copyOnWrite runs before the change so that a message already returned by build
                // is never altered.
                copyOnWrite();
                instance.setUnitItem(value);
                return this;
            }

            public final Builder clearUnitItem() {
                copyOnWrite();
                instance.clearUnitItem();
                return this;
            }

            @Override
            public final boolean hasUnitType() {
                return instance.hasUnitType();
            }

            @Override
            public final UNIT_TYPE getUnitType() {
                return instance.getUnitType();
            }

            public final Builder setUnitType(UNIT_TYPE value) {
                copyOnWrite();
                instance.setUnitType(value);
                return this;
            }

            public final Builder clearUnitType() {
                copyOnWrite();
                instance.clearUnitType();
                return this;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new unit_msg();
                }
                // A non-null result reports the message as initialized. No field here is required,
                // so there is nothing to check.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Both fields are plain ints, so nothing needs freezing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    unit_msg other = (unit_msg) arg1;
                    unitItem_ = visitor.visitInt(hasUnitItem(), unitItem_,
                            other.hasUnitItem(), other.unitItem_);
                    unitType_ = visitor.visitInt(hasUnitType(), unitType_,
                            other.hasUnitType(), other.unitType_);
                    // Only a merge adds the other message's presence bits. Other visitors compare
                    // or copy values and leave bitField0_ as it is.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // No return ends this case. Once the loop stops, control falls through into
                // GET_DEFAULT_INSTANCE, so that case must stay directly below.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 means the input has no more bytes.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField returns false on an end-group tag, which
                                    // ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with varint wire type: (1 << 3) | 0. Tag 16
                                // below is field 2: (2 << 3) | 0 = 16.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    UNIT_ITEM value = UNIT_ITEM.forNumber(rawValue);
                                    // A number the enum does not know goes to the unknown fields
                                    // and leaves the presence bit clear. It is still written back
                                    // out by unknownFields.writeTo, so re-serializing keeps it.
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        unitItem_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                    UNIT_TYPE value = UNIT_TYPE.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        unitType_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached so the caller can see what was
                        // read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so the unlocked read sees either
                    // null or a fully built parser, and only one parser is ever created.
                    if (PARSER == null) {
                        synchronized (unit_msg.class) {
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


        private static final unit_msg DEFAULT_INSTANCE;
        static {
            // Built with both fields unset, so both has-methods return false on it.
            DEFAULT_INSTANCE = new unit_msg();
            // The shared default instance is frozen because every parse and every new builder
            // starts from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static unit_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<unit_msg> PARSER;

        public static Parser<unit_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // Throws a checked exception such as InvalidProtocolBufferException or IOException
            // from the parse wrappers unchanged, without declaring it.
            throw (T) thrown;
        }
    }

}
