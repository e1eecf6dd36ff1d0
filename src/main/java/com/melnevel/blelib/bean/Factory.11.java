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
 * This class holds two protobuf-lite message types. Both are immutable once built and change only
 * through their Builder.
 */
public final class Factory {

    public interface factory_sensor_messageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasSensorType();

        FACTORY_SENSOR_TYPE getSensorType();

        boolean hasData();

        int getData();

        boolean hasStatus();

        int getStatus();
    }

    /**
     * This message has three optional fields: sensor type (field 1, enum), data (field 2, int32)
     * and status (field 3, uint32).
     */
    public  static final class factory_sensor_message extends
            GeneratedMessageLite<
                    factory_sensor_message, factory_sensor_message.Builder> implements
            factory_sensor_messageOrBuilder {
        private factory_sensor_message() {
            sensorType_ = 0;
        }
        private int bitField0_;
        public static final int SENSOR_TYPE_FIELD_NUMBER = 1;
        private int sensorType_;

        public boolean hasSensorType() {
            // Presence bits are 1 for sensor type, 2 for data and 4 for status. A getter returns
            // the stored value whether or not its bit is set, so only the has method tells a sent
            // 0 apart from an absent field.
            return ((bitField0_ & 1) == 1);
        }

        public FACTORY_SENSOR_TYPE getSensorType() {
            FACTORY_SENSOR_TYPE result = FACTORY_SENSOR_TYPE.forNumber(sensorType_);
            // An unset field or an unmapped stored number reads back as enum_SENSOR_INVALID, never
            // as null.
            return result == null ? FACTORY_SENSOR_TYPE.enum_SENSOR_INVALID : result;
        }

        private void setSensorType(FACTORY_SENSOR_TYPE value) {
            if (value == null) {
                // Null is rejected before the presence bit is set, so a failed call leaves the
                // message unchanged.
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            sensorType_ = value.getNumber();
        }

        private void clearSensorType() {
            // Clearing drops the presence bit and zeroes the value, so writeTo and
            // getSerializedSize both skip the field.
            bitField0_ = (bitField0_ & ~0x00000001);
            sensorType_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        private int data_;

        public boolean hasData() {
            return ((bitField0_ & 2) == 2);
        }

        public int getData() {
            return data_;
        }

        private void setData(int value) {
            bitField0_ |= 0x00000002;
            data_ = value;
        }

        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000002);
            data_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 3;
        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 4) == 4);
        }

        public int getStatus() {
            return status_;
        }

        private void setStatus(int value) {
            bitField0_ |= 0x00000004;
            status_ = value;
        }

        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000004);
            status_ = 0;
        }

        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, sensorType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeInt32(2, data_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, status_);
                }
                // Unknown fields, including unmapped sensor types, are written after the known
                // ones, so fields this class does not know survive a parse and write round trip.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // The caught exception, even a checked IOException, is rethrown as is. No checked
                // exception is declared, so a caller cannot name one in a catch clause and must
                // catch Exception or Throwable instead.
                throw sneakyThrow(e);
            }
        }

        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value is reused on every
            // later call, so it is right only while the fields no longer change after the first
            // call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each set varint field costs one tag byte plus its value. Sensor type 1, data 100
                // and status 0 give 2 + 2 + 2 = 6 bytes; data 300 would add one more byte.
                size += CodedOutputStream
                        .computeEnumSize(1, sensorType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, data_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static factory_sensor_message parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * The stream is read as a varint length followed by that many bytes. The result is null
         * when the stream is already at its end.
         */
        public static factory_sensor_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(factory_sensor_message prototype) {
            // This starts from the default instance and merges in only the fields that are set in
            // prototype.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        factory_sensor_message, Builder> implements
                factory_sensor_messageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasSensorType() {
                return instance.hasSensorType();
            }

            @Override
            public FACTORY_SENSOR_TYPE getSensorType() {
                return instance.getSensorType();
            }

            public Builder setSensorType(FACTORY_SENSOR_TYPE value) {
                // copyOnWrite gives the builder its own instance before any change, so messages
                // already built and the default instance stay unchanged.
                copyOnWrite();
                instance.setSensorType(value);
                return this;
            }

            public Builder clearSensorType() {
                copyOnWrite();
                instance.clearSensorType();
                return this;
            }

            @Override
            public boolean hasData() {
                return instance.hasData();
            }

            @Override
            public int getData() {
                return instance.getData();
            }

            public Builder setData(int value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            @Override
            public boolean hasStatus() {
                return instance.hasStatus();
            }

            @Override
            public int getStatus() {
                return instance.getStatus();
            }

            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new factory_sensor_message();
                }
                case IS_INITIALIZED: {
                    // A non-null result reports the message as initialized. No field here is
                    // required, so every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no list fields to freeze, so nothing extra is done here.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    factory_sensor_message other = (factory_sensor_message) arg1;
                    // In a merge, visitInt takes the other message's value when that message has
                    // the field, and otherwise keeps this one.
                    sensorType_ = visitor.visitInt(hasSensorType(), sensorType_,
                            other.hasSensorType(), other.sensorType_);
                    data_ = visitor.visitInt(hasData(), data_,
                            other.hasData(), other.data_);
                    status_ = visitor.visitInt(hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    // Presence bits change only during a merge. A field set in either message
                    // stays set; other visitors leave bitField0_ unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is (field number << 3) | wire type, so 8, 16 and 24 are fields
                            // 1 to 3 as varints. A known field number with another wire type, for
                            // example tag 18, falls to the default branch and is kept as unknown.
                            // Tag 0 means the input has ended. If a field repeats, the last value
                            // wins.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField returns false on an end-group tag, which
                                    // stops the parse of this message. Any other unknown field is
                                    // stored in unknownFields and the loop goes on.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number that FACTORY_SENSOR_TYPE does not know is kept only
                                    // as unknown field 1. It is written back out through
                                    // unknownFields, but hasSensorType stays false and
                                    // getSensorType reports enum_SENSOR_INVALID.
                                    if (FACTORY_SENSOR_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        sensorType_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    // data is int32, so a negative value is sign-extended to a
                                    // 10-byte varint. setData(-1) costs 11 bytes with its tag,
                                    // while setData(100) costs 2.
                                    data_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    // status is uint32 on the wire but is kept in a Java int. A
                                    // wire value of 4294967295 reads back as -1, and setStatus(-1)
                                    // writes a 5-byte varint.
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Both kinds of failure leave as a RuntimeException holding an
                            // InvalidProtocolBufferException that carries the partly filled
                            // message. An IOException from the stream is converted, so callers
                            // find one exception type inside.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // The fields are merged into this instance; the returned value carries none of
                    // them.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // This is double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever
                    // created.
                    if (PARSER == null) {    synchronized (factory_sensor_message.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<factory_sensor_message>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final factory_sensor_message DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new factory_sensor_message();
            // The default instance is shared and frozen. Builders start from it and copy it before
            // their first change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static factory_sensor_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<factory_sensor_message> PARSER;

        public static Parser<factory_sensor_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original Throwable leaves unchanged.
            // The RuntimeException return type only lets callers write throw sneakyThrow(e); the
            // method never returns.
            throw (T) thrown;
        }
    }


    public interface factory_sn_messageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasSn();

        String getSn();

        ByteString
        getSnBytes();
    }

    /**
     * This message has one optional string field, sn (field 1).
     */
    public  static final class factory_sn_message extends
            GeneratedMessageLite<
                    factory_sn_message, factory_sn_message.Builder> implements
            factory_sn_messageOrBuilder {
        private factory_sn_message() {
            // sn_ never holds null, because setSn and setSnBytes reject null. getSn can therefore
            // be called without checking hasSn first.
            sn_ = "";
        }
        private int bitField0_;
        public static final int SN_FIELD_NUMBER = 1;
        private String sn_;

        public boolean hasSn() {
            return ((bitField0_ & 1) == 1);
        }

        public String getSn() {
            return sn_;
        }

        public ByteString
        getSnBytes() {
            // A new ByteString is encoded from sn_ on every call.
            return ByteString.copyFromUtf8(sn_);
        }

        private void setSn(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            sn_ = value;
        }

        private void clearSn() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // This resets to the default instance's value, so a cleared field reads the same as
            // one in a new message.
            sn_ = getDefaultInstance().getSn();
        }

        private void setSnBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // The bytes are decoded as UTF-8 when they are set, and getSnBytes encodes them again.
            // Input that is not valid UTF-8 may not come back byte for byte.
            sn_ = value.toStringUtf8();
        }

        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeString(1, getSn());
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A string costs a tag, a length prefix and its UTF-8 bytes, so "AB12" gives 1 + 1
                // + 4 = 6 bytes. A character outside ASCII takes 2 to 4 bytes.
                size += CodedOutputStream
                        .computeStringSize(1, getSn());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static factory_sn_message parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(factory_sn_message prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        factory_sn_message, Builder> implements
                factory_sn_messageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasSn() {
                return instance.hasSn();
            }

            @Override
            public String getSn() {
                return instance.getSn();
            }

            @Override
            public ByteString
            getSnBytes() {
                return instance.getSnBytes();
            }

            public Builder setSn(
                    String value) {
                copyOnWrite();
                instance.setSn(value);
                return this;
            }

            public Builder clearSn() {
                copyOnWrite();
                instance.clearSn();
                return this;
            }

            public Builder setSnBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSnBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new factory_sn_message();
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
                    factory_sn_message other = (factory_sn_message) arg1;
                    sn_ = visitor.visitString(hasSn(), sn_,
                            other.hasSn(), other.sn_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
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
                                // Tag 10 is field 1 with the length-delimited wire type. Any other
                                // encoding of field 1 is kept as an unknown field, and a repeated
                                // field 1 overwrites the earlier value.
                                case 10: {
                                    String value = input.readString();
                                    bitField0_ |= 0x00000001;
                                    sn_ = value;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (factory_sn_message.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<factory_sn_message>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final factory_sn_message DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new factory_sn_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static factory_sn_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<factory_sn_message> PARSER;

        public static Parser<factory_sn_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
