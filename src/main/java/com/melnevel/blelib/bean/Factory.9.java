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
 * Holds two protobuf-lite message types, each with two optional uint32 fields. The classes and
 * interfaces are static members, so no Factory instance is ever needed to use them.
 */
public final class Factory {
    public interface sim_fit_messageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasNum();

        int getNum();

        boolean hasSize();

        int getSize();
    }

    /**
     * Immutable once built. Voltage is field 1 and powerPercent is field 2. Changes go through
     * Builder, which works on a private copy.
     */
    public  static final class battary_message extends
            GeneratedMessageLite<
                    battary_message, battary_message.Builder> implements
            battary_messageOrBuilder {
        private battary_message() {
        }
        /**
         * Presence bits: 0x1 is set when voltage has a value and 0x2 when powerPercent has one. An
         * unset field and a field set to 0 differ only here.
         */
        private int bitField0_;
        public static final int VOLTAGE_FIELD_NUMBER = 1;
        private int voltage_;

        @Override
        public final boolean hasVoltage() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getVoltage() {
            // Returns 0 when unset, so call hasVoltage to tell "absent" from "zero". A wire value
            // above 2^31-1 comes back as a negative int.
            return voltage_;
        }

        /**
         * Private so that only Builder can change a message, and it does so only after
         * copyOnWrite.
         */
        private void setVoltage(int value) {
            bitField0_ |= 0x00000001;
            voltage_ = value;
        }

        private void clearVoltage() {
            // Clearing the bit as well as the value keeps the field out of writeTo and
            // getSerializedSize.
            bitField0_ = (bitField0_ & ~0x00000001);
            voltage_ = 0;
        }

        public static final int POWER_PERCENT_FIELD_NUMBER = 2;
        private int powerPercent_;

        @Override
        public final boolean hasPowerPercent() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getPowerPercent() {
            return powerPercent_;
        }

        private void setPowerPercent(int value) {
            bitField0_ |= 0x00000002;
            powerPercent_ = value;
        }

        private void clearPowerPercent() {
            bitField0_ = (bitField0_ & ~0x00000002);
            powerPercent_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            // Writes fields in ascending field number and skips any whose presence bit is clear.
            // Unknown fields go last, so a round trip keeps data this class does not understand.
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Encoded as an unsigned varint, so a negative int takes 5 bytes.
                    output.writeUInt32(1, voltage_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeUInt32(2, powerPercent_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // Rethrows IOException and other checked exceptions unchanged, even though writeTo
                // declares none.
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The first call stores the result, and
            // later calls return it.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: voltage 300 costs 1 tag byte plus 2 varint bytes, 3 in all. With
                // powerPercent 80 (2 bytes) and no unknown fields, the total is 5.
                size += CodedOutputStream.computeUInt32Size(1, voltage_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeUInt32Size(2, powerPercent_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parse overload throws InvalidProtocolBufferException on malformed input without
         * declaring it. To handle it, callers must catch that type or Exception.
         */
        public static battary_message parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes. Returns null when the stream
         * is already at its end.
         */
        public static battary_message parseDelimitedFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        /**
         * Starts with every field unset and both presence bits clear.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(battary_message prototype) {
            // Merges in only the fields set in the prototype, along with its unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        // Lets a checked exception escape a method that declares none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        battary_message, Builder> implements
                battary_messageOrBuilder {
            // Construct using Factory.battary_message.newBuilder()
            private Builder() {
                // Begins by pointing at the shared frozen default. copyOnWrite swaps in a mutable
                // copy before the first change.
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasVoltage() {
                return instance.hasVoltage();
            }

            @Override
            public final int getVoltage() {
                return instance.getVoltage();
            }

            public final Builder setVoltage(int value) {
                // Must come before the write. Otherwise the change would land on the shared
                // DEFAULT_INSTANCE or on a message already returned by build().
                copyOnWrite();
                instance.setVoltage(value);
                return this;
            }

            public final Builder clearVoltage() {
                copyOnWrite();
                instance.clearVoltage();
                return this;
            }

            @Override
            public final boolean hasPowerPercent() {
                return instance.hasPowerPercent();
            }

            @Override
            public final int getPowerPercent() {
                return instance.getPowerPercent();
            }

            public final Builder setPowerPercent(int value) {
                copyOnWrite();
                instance.setPowerPercent(value);
                return this;
            }

            public final Builder clearPowerPercent() {
                copyOnWrite();
                instance.clearPowerPercent();
                return this;
            }

        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new battary_message();
                }
                case IS_INITIALIZED: {
                    // A non-null result means initialized. No field is required, so this message
                    // is always initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only int fields exist, so there is nothing of this class's own to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    battary_message other = (battary_message) arg1;
                    // With the merge visitor, other's value replaces this one only when other has
                    // the field set.
                    voltage_ = visitor.visitInt(hasVoltage(), voltage_,
                            other.hasVoltage(), other.voltage_);
                    powerPercent_ = visitor.visitInt(hasPowerPercent(), powerPercent_,
                            other.hasPowerPercent(), other.powerPercent_);
                    // Only a merge changes presence. Any other visitor leaves the bits as they
                    // are.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is (fieldNumber << 3) | wireType. The value 0 means the input
                            // is exhausted.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Java matches cases by value, so placing default before 8 and 16
                                // changes nothing.
                                default: {
                                    // Unrecognised tags are kept in unknownFields. A false result,
                                    // such as on an end-group tag, stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 8 = (1 << 3) | 0, which is field 1 as a varint. When the tag
                                // appears twice, the last value wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    voltage_ = input.readUInt32();
                                    break;
                                }
                                // 16 = (2 << 3) | 0, which is field 2 as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    powerPercent_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches what was parsed so far. The exception is wrapped because
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation. PARSER is volatile, so other threads see only a
                    // fully built parser.
                    if (PARSER == null) {
                        synchronized (battary_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<battary_message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }


        private static final battary_message DEFAULT_INSTANCE;
        static {
            // Created and frozen during class initialisation, before any builder or parser can
            // reference it.
            DEFAULT_INSTANCE = new battary_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static battary_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<battary_message> PARSER;

        public static Parser<battary_message> parser() {
            // Goes through getParserForType, which reaches GET_PARSER above and creates the parser
            // once.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Same layout as battary_message. Num is field 1 and size is field 2, both optional uint32.
     */
    public  static final class sim_fit_message extends
            GeneratedMessageLite<
                    sim_fit_message, sim_fit_message.Builder> implements
            sim_fit_messageOrBuilder {
        private sim_fit_message() {
        }
        /**
         * Presence bits: 0x1 is set when num has a value and 0x2 when size has one.
         */
        private int bitField0_;
        public static final int NUM_FIELD_NUMBER = 1;
        private int num_;

        @Override
        public final boolean hasNum() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getNum() {
            // Returns 0 when unset. Check hasNum before treating 0 as a real value.
            return num_;
        }

        private void setNum(int value) {
            bitField0_ |= 0x00000001;
            num_ = value;
        }

        private void clearNum() {
            bitField0_ = (bitField0_ & ~0x00000001);
            num_ = 0;
        }

        public static final int SIZE_FIELD_NUMBER = 2;
        private int size_;

        @Override
        public final boolean hasSize() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getSize() {
            return size_;
        }

        /**
         * Note that size_ is this message's field 2, not the byte length from getSerializedSize.
         */
        private void setSize(int value) {
            bitField0_ |= 0x00000002;
            size_ = value;
        }

        private void clearSize() {
            bitField0_ = (bitField0_ & ~0x00000002);
            size_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, num_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeUInt32(2, size_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: num 5 costs 2 bytes and size 200 costs 1 + 2 = 3, giving 5 bytes with
                // no unknown fields.
                size += CodedOutputStream.computeUInt32Size(1, num_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeUInt32Size(2, size_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static sim_fit_message parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseDelimitedFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(sim_fit_message prototype) {
            // Copies only the fields set in the prototype, along with its unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        // Lets a checked exception escape a method that declares none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        sim_fit_message, Builder> implements
                sim_fit_messageOrBuilder {
            // Construct using Factory.sim_fit_message.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasNum() {
                return instance.hasNum();
            }

            @Override
            public final int getNum() {
                return instance.getNum();
            }

            public final Builder setNum(int value) {
                // Copies before writing so that the shared default and any built message stay
                // unchanged.
                copyOnWrite();
                instance.setNum(value);
                return this;
            }

            public final Builder clearNum() {
                copyOnWrite();
                instance.clearNum();
                return this;
            }

            @Override
            public final boolean hasSize() {
                return instance.hasSize();
            }

            @Override
            public final int getSize() {
                return instance.getSize();
            }

            public final Builder setSize(int value) {
                copyOnWrite();
                instance.setSize(value);
                return this;
            }

            public final Builder clearSize() {
                copyOnWrite();
                instance.clearSize();
                return this;
            }

        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new sim_fit_message();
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
                    sim_fit_message other = (sim_fit_message) arg1;
                    num_ = visitor.visitInt(hasNum(), num_,
                            other.hasNum(), other.num_);
                    size_ = visitor.visitInt(hasSize(), size_,
                            other.hasSize(), other.size_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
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
                                // Tag 8 is field 1 as a varint. A repeated occurrence overwrites
                                // the earlier num.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    num_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16 is field 2 as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    size_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial message travels with the exception, wrapped because no
                        // checked exceptions are declared.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Created at most once, under the class lock, and published through the
                    // volatile field.
                    if (PARSER == null) {
                        synchronized (sim_fit_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<sim_fit_message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        private static final sim_fit_message DEFAULT_INSTANCE;
        static {
            // Frozen before first use, so every builder that starts from it must copy before
            // writing.
            DEFAULT_INSTANCE = new sim_fit_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static sim_fit_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<sim_fit_message> PARSER;

        public static Parser<sim_fit_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by battary_message and its Builder, so callers can read fields from
     * either one.
     */
    public interface battary_messageOrBuilder extends
            MessageLiteOrBuilder {

        int getPowerPercent();

        int getVoltage();

        boolean hasPowerPercent();

        boolean hasVoltage();
    }
}
