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
import java.util.List;

/**
 * Outer holder for the bike settings and page status protobuf-lite message types. It only nests
 * types and has no state of its own.
 */
public final class Config {

    /**
     * Read-only view shared by bike_msg and its Builder. Each field has a getX and a hasX. getX
     * returns 0 or the stored text even when the field is unset, so only hasX can tell "never set"
     * apart from a real zero.
     */
    public interface bike_msgOrBuilder extends
            // @@protoc_insertion_point(interface_extends:bike_msg)
            MessageLiteOrBuilder {
        int getAutoDia();

        int getBikeIndex();

        String getBikeName();

        ByteString getBikeNameBytes();

        int getBikeStatus();

        int getBikeWeigth();

        long getOdometer();

        int getWheelDia();

        boolean hasAutoDia();

        boolean hasBikeIndex();

        boolean hasBikeName();

        boolean hasBikeStatus();

        boolean hasBikeWeigth();

        boolean hasOdometer();

        boolean hasWheelDia();
    }

    /**
     * Protobuf type {@code bike_msg}
     */
    public static final class bike_msg extends
            GeneratedMessageLite<bike_msg, bike_msg.Builder> implements
            // @@protoc_insertion_point(message_implements:bike_msg)
            bike_msgOrBuilder {
        /**
         * The name field starts as a non-null empty value, so getBikeName never returns null, even
         * on a fresh or default instance.
         */
        private bike_msg() {
            bikeName_ = "";
        }

        /**
         * <code>optional uint32 bike_index = 1;</code>
         */
        public static final int BIKE_INDEX_FIELD_NUMBER = 1;
        /**
         * bike_index is a uint32 held in a Java int. Wire values above 2147483647 read back as
         * negative numbers; for example, 4294967295 reads as -1.
         */
        private int bikeIndex_;

        @Override
        public final boolean hasBikeIndex() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getBikeIndex() {
            return bikeIndex_;
        }

        /**
         * Setting a field also sets its presence bit in bitField0_. This is what makes writeTo and
         * getSerializedSize include it, even when the value is 0.
         */
        private void setBikeIndex(int value) {
            bitField0_ |= 0x00000001;
            bikeIndex_ = value;
        }

        /**
         * Clearing drops the presence bit as well as zeroing the value, so the field is left out
         * of the next serialization.
         */
        private void clearBikeIndex() {
            bitField0_ = (bitField0_ & ~0x00000001);
            bikeIndex_ = 0;
        }

        /**
         * <code>optional string bike_name = 2;</code>
         */
        public static final int BIKE_NAME_FIELD_NUMBER = 2;
        private String bikeName_;

        @Override
        public final boolean hasBikeName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final String getBikeName() {
            return bikeName_;
        }

        @Override
        public final ByteString getBikeNameBytes() {
            // A new UTF-8 ByteString is encoded on every call and nothing is cached. Callers that
            // need it repeatedly should keep the result.
            return ByteString.copyFromUtf8(bikeName_);
        }

        private void setBikeName(String value) {
            // Explicit null check: a null name throws NullPointerException here, before the
            // presence bit is touched.
            value.getClass();
            bitField0_ |= 0x00000002;
            bikeName_ = value;
        }

        private void clearBikeName() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to the default instance's name, which the private constructor set, so the
            // cleared value matches a never-set one.
            bikeName_ = getDefaultInstance().getBikeName();
        }

        /**
         * <code>optional string bike_name = 2;</code>
         */
        private void setBikeNameBytes(
                ByteString value) {
            // Null check as in setBikeName. The bytes are decoded as UTF-8 and stored as a String,
            // so getBikeNameBytes re-encodes rather than returning this same object.
            value.getClass();
            bitField0_ |= 0x00000002;
            bikeName_ = value.toStringUtf8();
        }

        /**
         * <code>optional uint32 bike_weigth = 3;</code>
         */
        public static final int BIKE_WEIGTH_FIELD_NUMBER = 3;
        private int bikeWeigth_;

        @Override
        public final boolean hasBikeWeigth() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public final int getBikeWeigth() {
            return bikeWeigth_;
        }

        private void setBikeWeigth(int value) {
            bitField0_ |= 0x00000004;
            bikeWeigth_ = value;
        }

        private void clearBikeWeigth() {
            bitField0_ = (bitField0_ & ~0x00000004);
            bikeWeigth_ = 0;
        }

        /**
         * <code>optional uint32 wheel_dia = 4;</code>
         */
        public static final int WHEEL_DIA_FIELD_NUMBER = 4;
        private int wheelDia_;

        @Override
        public final boolean hasWheelDia() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public final int getWheelDia() {
            return wheelDia_;
        }

        private void setWheelDia(int value) {
            bitField0_ |= 0x00000008;
            wheelDia_ = value;
        }

        private void clearWheelDia() {
            bitField0_ = (bitField0_ & ~0x00000008);
            wheelDia_ = 0;
        }

        /**
         * <code>optional uint64 odometer = 5;</code>
         */
        public static final int ODOMETER_FIELD_NUMBER = 5;
        /**
         * odometer is a uint64 held in a signed long. Values above 9223372036854775807 read back
         * as negative.
         */
        private long odometer_;

        @Override
        public final boolean hasOdometer() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public final long getOdometer() {
            return odometer_;
        }

        private void setOdometer(long value) {
            bitField0_ |= 0x00000010;
            odometer_ = value;
        }

        private void clearOdometer() {
            bitField0_ = (bitField0_ & ~0x00000010);
            odometer_ = 0L;
        }

        /**
         * <code>optional uint32 auto_dia = 6;</code>
         */
        public static final int AUTO_DIA_FIELD_NUMBER = 6;
        private int autoDia_;

        @Override
        public final boolean hasAutoDia() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public final int getAutoDia() {
            return autoDia_;
        }

        private void setAutoDia(int value) {
            bitField0_ |= 0x00000020;
            autoDia_ = value;
        }

        private void clearAutoDia() {
            bitField0_ = (bitField0_ & ~0x00000020);
            autoDia_ = 0;
        }

        /**
         * <code>optional uint32 bike_status = 7;</code>
         */
        public static final int BIKE_STATUS_FIELD_NUMBER = 7;
        private int bikeStatus_;

        @Override
        public final boolean hasBikeStatus() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public final int getBikeStatus() {
            return bikeStatus_;
        }

        private void setBikeStatus(int value) {
            bitField0_ |= 0x00000040;
            bikeStatus_ = value;
        }

        private void clearBikeStatus() {
            bitField0_ = (bitField0_ & ~0x00000040);
            bikeStatus_ = 0;
        }

        /**
         * Presence bits, one per field: 0x01 is bike_index (1), 0x02 bike_name (2), 0x04
         * bike_weigth (3), 0x08 wheel_dia (4), 0x10 odometer (5), 0x20 auto_dia (6), 0x40
         * bike_status (7). Any new field needs its own unused bit here, and the same bit in every
         * has, set, clear, writeTo, size and parse branch.
         */
        private int bitField0_;

        /**
         * Writes only the fields whose presence bit is set, in ascending field number. Any failure
         * from the stream is rethrown unchecked by sneakyThrow, so IOException escapes without
         * being declared.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, bikeIndex_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeString(2, getBikeName());
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, bikeWeigth_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeUInt32(4, wheelDia_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeUInt64(5, odometer_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    output.writeUInt32(6, autoDia_);
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    output.writeUInt32(7, bikeStatus_);
                }
                // Unknown fields kept during parsing are written back after the known ones, so a
                // round trip keeps fields this type does not know.
                unknownFields.writeTo(output);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * The size must match exactly what writeTo emits, field for field, or length-prefixed
         * output will be cut short or padded. For example, bike_index = 300 costs 3 bytes: 1 tag
         * byte plus a 2-byte varint.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 marks "not yet computed". The result is cached in memoizedSerializedSize after
            // the first call, which is only valid because a built message no longer changes.
            if (size != -0x00000001) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, bikeIndex_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, getBikeName());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, bikeWeigth_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, wheelDia_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(5, odometer_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, autoDia_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, bikeStatus_);
            }
            // Unknown fields count toward the size because writeTo writes them too.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parseFrom overloads parse against DEFAULT_INSTANCE. Malformed input surfaces as an
         * undeclared InvalidProtocolBufferException through sneakyThrow.
         */
        public static bike_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so several messages can be
         * read one after another from one stream.
         */
        @SuppressWarnings("unused")
        public static bike_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static bike_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * Builders copy from the immutable DEFAULT_INSTANCE, so every builder starts with no
         * fields present.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        @SuppressWarnings("unused")
        public static Builder newBuilder(bike_msg prototype) {
            // Starts from defaults and then merges the prototype. Only fields that are present in
            // the prototype are carried over.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code bike_msg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        bike_msg, Builder> implements
                // @@protoc_insertion_point(builder_implements:bike_msg)
                bike_msgOrBuilder {
            // Construct using Config.bike_msg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 bike_index = 1;</code>
             */
            @Override
            public final boolean hasBikeIndex() {
                return instance.hasBikeIndex();
            }

            /**
             * <code>optional uint32 bike_index = 1;</code>
             */
            @Override
            public final int getBikeIndex() {
                return instance.getBikeIndex();
            }

            /**
             * <code>optional uint32 bike_index = 1;</code>
             */
            public final Builder setBikeIndex(int value) {
                // copyOnWrite runs before every mutation, so a message already built from this
                // builder, or shared elsewhere, is never changed afterwards.
                copyOnWrite();
                instance.setBikeIndex(value);
                return this;
            }

            /**
             * <code>optional uint32 bike_index = 1;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearBikeIndex() {
                copyOnWrite();
                instance.clearBikeIndex();
                return this;
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            @Override
            public final boolean hasBikeName() {
                return instance.hasBikeName();
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            @Override
            public final String getBikeName() {
                return instance.getBikeName();
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            @Override
            public final ByteString getBikeNameBytes() {
                return instance.getBikeNameBytes();
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            public final Builder setBikeName(
                    String value) {
                copyOnWrite();
                instance.setBikeName(value);
                return this;
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearBikeName() {
                copyOnWrite();
                instance.clearBikeName();
                return this;
            }

            /**
             * <code>optional string bike_name = 2;</code>
             */
            public final Builder setBikeNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBikeNameBytes(value);
                return this;
            }

            /**
             * <code>optional uint32 bike_weigth = 3;</code>
             */
            @Override
            public final boolean hasBikeWeigth() {
                return instance.hasBikeWeigth();
            }

            /**
             * <code>optional uint32 bike_weigth = 3;</code>
             */
            @Override
            public final int getBikeWeigth() {
                return instance.getBikeWeigth();
            }

            /**
             * <code>optional uint32 bike_weigth = 3;</code>
             */
            public final Builder setBikeWeigth(int value) {
                copyOnWrite();
                instance.setBikeWeigth(value);
                return this;
            }

            /**
             * <code>optional uint32 bike_weigth = 3;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearBikeWeigth() {
                copyOnWrite();
                instance.clearBikeWeigth();
                return this;
            }

            /**
             * <code>optional uint32 wheel_dia = 4;</code>
             */
            @Override
            public final boolean hasWheelDia() {
                return instance.hasWheelDia();
            }

            /**
             * <code>optional uint32 wheel_dia = 4;</code>
             */
            @Override
            public final int getWheelDia() {
                return instance.getWheelDia();
            }

            /**
             * <code>optional uint32 wheel_dia = 4;</code>
             */
            public final Builder setWheelDia(int value) {
                copyOnWrite();
                instance.setWheelDia(value);
                return this;
            }

            /**
             * <code>optional uint32 wheel_dia = 4;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearWheelDia() {
                copyOnWrite();
                instance.clearWheelDia();
                return this;
            }

            /**
             * <code>optional uint64 odometer = 5;</code>
             */
            @Override
            public final boolean hasOdometer() {
                return instance.hasOdometer();
            }

            /**
             * <code>optional uint64 odometer = 5;</code>
             */
            @Override
            public final long getOdometer() {
                return instance.getOdometer();
            }

            /**
             * <code>optional uint64 odometer = 5;</code>
             */
            public final Builder setOdometer(long value) {
                copyOnWrite();
                instance.setOdometer(value);
                return this;
            }

            /**
             * <code>optional uint64 odometer = 5;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearOdometer() {
                copyOnWrite();
                instance.clearOdometer();
                return this;
            }

            /**
             * <code>optional uint32 auto_dia = 6;</code>
             */
            @Override
            public final boolean hasAutoDia() {
                return instance.hasAutoDia();
            }

            /**
             * <code>optional uint32 auto_dia = 6;</code>
             */
            @Override
            public final int getAutoDia() {
                return instance.getAutoDia();
            }

            /**
             * <code>optional uint32 auto_dia = 6;</code>
             */
            public final Builder setAutoDia(int value) {
                copyOnWrite();
                instance.setAutoDia(value);
                return this;
            }

            /**
             * <code>optional uint32 auto_dia = 6;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearAutoDia() {
                copyOnWrite();
                instance.clearAutoDia();
                return this;
            }

            /**
             * <code>optional uint32 bike_status = 7;</code>
             */
            @Override
            public final boolean hasBikeStatus() {
                return instance.hasBikeStatus();
            }

            /**
             * <code>optional uint32 bike_status = 7;</code>
             */
            @Override
            public final int getBikeStatus() {
                return instance.getBikeStatus();
            }

            /**
             * <code>optional uint32 bike_status = 7;</code>
             */
            public final Builder setBikeStatus(int value) {
                copyOnWrite();
                instance.setBikeStatus(value);
                return this;
            }

            /**
             * <code>optional uint32 bike_status = 7;</code>
             */
            @SuppressWarnings("unused")
            public final Builder clearBikeStatus() {
                copyOnWrite();
                instance.clearBikeStatus();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:bike_msg)
        }

        /**
         * Single dispatch point that the protobuf-lite runtime calls for construction, merging,
         * parsing and the default and parser lookups. Any operation not listed throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings("unused")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new bike_msg();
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
                // Field-by-field visit against another instance. The visitor decides how each
                // value is combined, using both sides' presence flags.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    bike_msg other = (bike_msg) arg1;
                    bikeIndex_ = visitor.visitInt(
                            hasBikeIndex(), bikeIndex_,
                            other.hasBikeIndex(), other.bikeIndex_);
                    bikeName_ = visitor.visitString(
                            hasBikeName(), bikeName_,
                            other.hasBikeName(), other.bikeName_);
                    bikeWeigth_ = visitor.visitInt(
                            hasBikeWeigth(), bikeWeigth_,
                            other.hasBikeWeigth(), other.bikeWeigth_);
                    wheelDia_ = visitor.visitInt(
                            hasWheelDia(), wheelDia_,
                            other.hasWheelDia(), other.wheelDia_);
                    odometer_ = visitor.visitLong(
                            hasOdometer(), odometer_,
                            other.hasOdometer(), other.odometer_);
                    autoDia_ = visitor.visitInt(
                            hasAutoDia(), autoDia_,
                            other.hasAutoDia(), other.autoDia_);
                    bikeStatus_ = visitor.visitInt(
                            hasBikeStatus(), bikeStatus_,
                            other.hasBikeStatus(), other.bikeStatus_);
                    // Presence bits are ORed in only when merging. That way, fields present in
                    // other become present here, and fields already present stay present.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Parses tags until the end of input and fills this instance directly.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag is (field_number << 3) | wire_type. Varint fields have wire
                            // type 0, so field 1 gives 8, field 3 gives 24 and field 7 gives 56.
                            // Strings have wire type 2, so field 2 gives 18. If a field is
                            // renumbered, its case label has to change to match.
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which ends the loop
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                // If the same field appears twice in the input, the later value
                                // wins. The presence bit is set either way.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    bikeIndex_ = input.readUInt32();
                                    break;
                                }
                                case 18: {
                                    // The string is read completely before the presence bit is
                                    // set, so if the read fails, bike_name is not marked present.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    bikeName_ = s;
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    bikeWeigth_ = input.readUInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    wheelDia_ = input.readUInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    odometer_ = input.readUInt64();
                                    break;
                                }
                                case 48: {
                                    bitField0_ |= 0x00000020;
                                    autoDia_ = input.readUInt32();
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    bikeStatus_ = input.readUInt32();
                                    break;
                                }
                                // Tags not listed above, including known field numbers arriving
                                // with an unexpected wire type, are handed to parseUnknownField
                                // and kept as unknown fields. A false result stops parsing.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception and wrapped
                            // unchecked, because this method cannot declare checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O errors are turned into InvalidProtocolBufferException too,
                            // so callers see a single exception type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Parsing falls through to here as well. For MERGE_FROM_STREAM the parsed
                    // values are in this instance, not in the returned DEFAULT_INSTANCE.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation of the shared parser. PARSER is volatile, so a
                    // thread that sees it non-null also sees a fully constructed parser.
                    Parser<bike_msg> parser = PARSER;
                    if (parser == null) {
                        synchronized (bike_msg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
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

        // @@protoc_insertion_point(class_scope:bike_msg)
        private static final bike_msg DEFAULT_INSTANCE;

        static {
            // The default instance is created and frozen once, when the class initializes.
            // Builders and clearBikeName read from it, so it must never be changed.
            DEFAULT_INSTANCE = new bike_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static bike_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<bike_msg> PARSER;

        /**
         * Returns the same lazily created parser as the GET_PARSER case.
         */
        public static Parser<bike_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and never checked at runtime, so any Throwable, checked
            // or not, propagates unchanged. The RuntimeException return type exists only so
            // callers can write "throw sneakyThrow(t)" and satisfy flow analysis; a value is never
            // actually returned.
            throw (T) thrown;
        }
    }

    /**
     * Read-only view of cur_page_status_msg. Scalar fields have hasX/getX pairs. The repeated
     * fields unsupport_data and support_page_layout have list, count and index getters and no
     * presence check; an empty list means none.
     */
    public interface cur_page_status_msgOrBuilder extends
            // @@protoc_insertion_point(interface_extends:cur_page_status_msg)
            MessageLiteOrBuilder {

        /**
         * <code>page_line_num_max = 1;</code>
         */
        boolean hasPageLineNumMax();

        /**
         * <code>page_line_num_max = 1;</code>
         */
        int getPageLineNumMax();

        /**
         * <code>page_line_data_max = 2;</code>
         */
        boolean hasPageLineDataMax();

        /**
         * <code>page_line_data_max = 2;</code>
         */
        int getPageLineDataMax();

        /**
         * <code>data_page_num_max = 3;</code>
         */
        boolean hasDataPageNumMax();

        /**
         * <code>data_page_num_max = 3;</code>
         */
        int getDataPageNumMax();

        /**
         * <code>unsupport_data = 4;</code>
         */
        @SuppressWarnings("unused")
        List<Integer> getUnsupportDataList();

        int getUnsupportDataCount();

        int getUnsupportData(int index);

        boolean hasLcdType();

        /**
         * LCD_TYPE is stored as its int value in lcdType_.
         */
        LCD_TYPE getLcdType();

        List<Integer> getSupportPageLayoutList();

        int getSupportPageLayoutCount();

        int getSupportPageLayout(int index);

        boolean hasMainPageOpen();

        int getMainPageOpen();
    }

    /**
     * Protobuf type {@code cur_page_status_msg}
     */
    public static final class cur_page_status_msg extends
            GeneratedMessageLite<cur_page_status_msg, cur_page_status_msg.Builder> implements
            cur_page_status_msgOrBuilder {
        /**
         * Field numbers identify each field on the wire and must match the peer's schema. Numbers
         * 7 to 10 are not used by any constant here, and main_page_open is 11.
         */
        public static final int DATA_PAGE_NUM_MAX_FIELD_NUMBER = 3;
        public static final int LCD_TYPE_FIELD_NUMBER = 5;
        public static final int MAIN_PAGE_OPEN_FIELD_NUMBER = 11;
        public static final int PAGE_LINE_DATA_MAX_FIELD_NUMBER = 2;
        public static final int PAGE_LINE_NUM_MAX_FIELD_NUMBER = 1;
        private static volatile Parser<cur_page_status_msg> PARSER;
        public static final int SUPPORT_PAGE_LAYOUT_FIELD_NUMBER = 6;
        public static final int UNSUPPORT_DATA_FIELD_NUMBER = 4;
        /**
         * Static initializers run in textual order, so DEFAULT_INSTANCE already exists when the
         * static block below freezes it.
         */
        private static final cur_page_status_msg DEFAULT_INSTANCE = new cur_page_status_msg();
        private int bitField0_;
        private int dataPageNumMax_;
        private int lcdType_;
        private int mainPageOpen_;
        private int pageLineDataMax_;
        private int pageLineNumMax_;
        /**
         * Repeated fields start as the shared empty list rather than null, so count and list
         * getters work on a fresh instance without a null check.
         */
        private Internal.IntList unsupportData_ = emptyIntList();
        private Internal.IntList supportPageLayout_ = emptyIntList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private cur_page_status_msg() {
        }

        @Override
        public final boolean hasPageLineNumMax() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getPageLineNumMax() {
            return pageLineNumMax_;
        }

        private void setPageLineNumMax(int value) {
            bitField0_ |= 0x00000001;
            pageLineNumMax_ = value;
        }

        private void clearPageLineNumMax() {
            bitField0_ = (bitField0_ & ~0x00000001);
            pageLineNumMax_ = 0;
        }

        @Override
        public final boolean hasPageLineDataMax() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getPageLineDataMax() {
            return pageLineDataMax_;
        }

        private void setPageLineDataMax(int value) {
            bitField0_ |= 0x00000002;
            pageLineDataMax_ = value;
        }

        private void clearPageLineDataMax() {
            bitField0_ = (bitField0_ & ~0x00000002);
            pageLineDataMax_ = 0;
        }

        @Override
        public final boolean hasDataPageNumMax() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public final int getDataPageNumMax() {
            return dataPageNumMax_;
        }

        private void setDataPageNumMax(int value) {
            bitField0_ |= 0x00000004;
            dataPageNumMax_ = value;
        }

        private void clearDataPageNumMax() {
            bitField0_ = (bitField0_ & ~0x00000004);
            dataPageNumMax_ = 0;
        }

        /**
         * Returns the internal list itself, without copying it.
         */
        @Override
        public final List<Integer> getUnsupportDataList() {
            return unsupportData_;
        }
    }

}
