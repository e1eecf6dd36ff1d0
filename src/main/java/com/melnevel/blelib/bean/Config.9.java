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
import java.util.List;

public final class Config {

    public static abstract interface section_data_msgOrBuilder extends MessageLiteOrBuilder {
        public abstract List<Integer> getHrmList();

        public abstract int getHrmCount();

        public abstract int getHrm(int index);

        public abstract boolean hasFTP();

        public abstract int getFTP();

        public abstract List<Integer> getPowerList();

        public abstract int getPowerCount();

        public abstract int getPower(int index);
    }

    public static final class section_data_msg extends GeneratedMessageLite<section_data_msg, section_data_msg.Builder>
            implements section_data_msgOrBuilder {
        private int bitField0_;
        public static final int HRM_FIELD_NUMBER = 1;
        private Internal.IntList hrm_ = emptyIntList();
        private int fTP_;
        public static final int FTP_FIELD_NUMBER = 10;
        public static final int POWER_FIELD_NUMBER = 11;
        private Internal.IntList power_ = emptyIntList();

        private section_data_msg() {

        }

        public List<Integer> getHrmList() {
            return hrm_;
        }

        public int getHrmCount() {
            return hrm_.size();
        }

        public int getHrm(int index) {
            return hrm_.getInt(index);
        }

        private void ensureHrmIsMutable() {
            if (!hrm_.isModifiable())
                hrm_ = mutableCopy(hrm_);
        }

        private void setHrm(int index, int value) {
            ensureHrmIsMutable();
            hrm_.setInt(index, value);
        }

        private void addHrm(int value) {
            ensureHrmIsMutable();
            hrm_.addInt(value);
        }

        private void addAllHrm(Iterable<? extends Integer> values) {
            ensureHrmIsMutable();
            AbstractMessageLite.addAll(values, hrm_);
        }

        private void clearHrm() {
            hrm_ = emptyIntList();
        }

        public boolean hasFTP() {
            return ((bitField0_ & 0x0001) == 0x0001);
        }

        public int getFTP() {
            return fTP_;
        }

        private void setFTP(int value) {
            bitField0_ |= 0x0001;
            fTP_ = value;
        }

        private void clearFTP() {
            bitField0_ = (bitField0_ & ~0x0001);
            fTP_ = 0;
        }

        public List<Integer> getPowerList() {
            return power_;
        }

        public int getPowerCount() {
            return power_.size();
        }

        public int getPower(int index) {
            return power_.getInt(index);
        }

        private void ensurePowerIsMutable() {
            if (!power_.isModifiable())
                power_ = mutableCopy(power_);
        }

        private void setPower(int index, int value) {
            ensurePowerIsMutable();
            power_.setInt(index, value);
        }

        private void addPower(int value) {
            ensurePowerIsMutable();
            power_.addInt(value);
        }

        private void addAllPower(Iterable<? extends Integer> values) {
            ensurePowerIsMutable();
            AbstractMessageLite.addAll(values, power_);
        }

        private void clearPower() {
            power_ = emptyIntList();
        }

        /**
         * Each repeated entry is written with its own tag (unpacked), and FTP is written whenever
         * its bit is set, even when the value is 0.
         */
        public void writeTo(CodedOutputStream output) {
            try {
                for (int i = 0; i < hrm_.size(); i++)
                    output.writeUInt32(1, hrm_.getInt(i));
                if (((bitField0_ & 0x0001) == 0x0001))
                    output.writeUInt32(10, fTP_);
                for (int i = 0; i < power_.size(); i++) {
                    output.writeUInt32(11, power_.getInt(i));
                }
                // Fields this class does not know, kept during parsing, are written back after the
                // known fields.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                // Checked exceptions are thrown through unchanged, without being wrapped.
                throw rethrowUnchecked(e);
            }
        }

        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value is reused afterwards,
            // so it holds only while the field values stay the same.
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < hrm_.size(); i++) {
                    // Values are unsigned 32-bit varints: 150 takes 2 bytes, and a negative int (a
                    // value above 2^31-1) takes 5 bytes.
                    dataSize += CodedOutputStream.computeUInt32SizeNoTag(hrm_.getInt(i));
                }
                size += dataSize;
                // Tag 8 (field 1) fits in one byte, so each element adds exactly one tag byte. For
                // hrm [150] the total is 2 + 1 = 3 bytes.
                size += 1 * getHrmList().size();
            }
            if (((bitField0_ & 0x0001) == 0x0001))
                size += CodedOutputStream.computeUInt32Size(10, fTP_);
            {
                int dataSize = 0;
                for (int i = 0; i < power_.size(); i++) {
                    dataSize += CodedOutputStream.computeUInt32SizeNoTag(power_.getInt(i));
                }
                size += dataSize;
                // Tag 88 (field 11) is also below 128, so each element again adds one tag byte.
                // This must match the unpacked form that writeTo emits.
                size += 1 * getPowerList().size();
            }
            size += unknownFields.getSerializedSize();
            return memoizedSerializedSize = size;
        }

        public static section_data_msg parseFrom(ByteString data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(byte[] data) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(InputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(CodedInputStream input) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static section_data_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's values are merged into a fresh copy of the default instance. Repeated
         * fields are appended and FTP is taken only if the prototype has it set.
         */
        public static Builder newBuilder(section_data_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new section_data_msg();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE: {
                    // After this the lists reject writes, so ensureHrmIsMutable and
                    // ensurePowerIsMutable copy them before the next change.
                    hrm_.makeImmutable();
                    power_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    section_data_msg other = (section_data_msg) arg1;
                    hrm_ = visitor.visitIntList(hrm_, other.hrm_);
                    fTP_ = visitor.visitInt(hasFTP(), fTP_, other.hasFTP(), other.fTP_);
                    power_ = visitor.visitIntList(power_, other.power_);
                    // Flags are OR-ed only when merging, so after a merge FTP counts as set if
                    // either message had it.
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
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 marks the end of the input.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 = (1 << 3) | 0 is a single unpacked hrm varint.
                                case 8: {
                                    if (!hrm_.isModifiable()) {
                                        hrm_ = mutableCopy(hrm_);
                                    }
                                    hrm_.addInt(input.readUInt32());
                                    break;
                                }
                                // Tag 10 = (1 << 3) | 2 is a packed hrm run: a byte length
                                // followed by varints. Both forms of field 1 are accepted.
                                case 10: {
                                    int length = input.readRawVarint32();
                                    // The limit keeps the reads inside the run, and popLimit
                                    // restores the outer limit afterwards.
                                    int limit = input.pushLimit(length);
                                    // The copy is made only when the run is not empty, so an empty
                                    // run leaves the list untouched.
                                    if (!hrm_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        hrm_ = mutableCopy(hrm_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        hrm_.addInt(input.readUInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 80 = 10 << 3 is FTP. If it appears more than once, the last
                                // value read wins.
                                case 80: {
                                    bitField0_ |= 0x0001;
                                    fTP_ = input.readUInt32();
                                    break;
                                }
                                // Tags 88 (unpacked) and 90 (packed) both carry field 11, in the
                                // same way as hrm.
                                case 88: {
                                    if (!power_.isModifiable()) {
                                        power_ = mutableCopy(power_);
                                    }
                                    power_.addInt(input.readUInt32());
                                    break;
                                }
                                case 90: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!power_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        power_ = mutableCopy(power_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        power_.addInt(input.readUInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                default: {
                                    // A false result stops the loop. Any other unknown tag is kept
                                    // in unknownFields.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // wrapped.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    // Double-checked creation: the field is volatile, and the second check inside
                    // the lock keeps it to a single parser.
                    if (PARSER == null) {
                        synchronized (section_data_msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Shared by every builder and parse as their starting point. It is frozen in the static
         * block, so the lists it holds are never written to.
         */
        private static final section_data_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new section_data_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static section_data_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<section_data_msg> PARSER;

        public static Parser<section_data_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * T is erased, so any Throwable, checked or not, is thrown as is while the callers declare
         * no checked exceptions.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Every mutator calls copyOnWrite first, so a message already returned from this builder
         * is not changed by later edits.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<section_data_msg, Builder>
                implements section_data_msgOrBuilder {
            // Construct using com.melnevel.blelib.bean.Config.section_data_msg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Callers get a read-only view, so they cannot change the list without going through
             * copyOnWrite.
             */
            public List<Integer> getHrmList() {
                return java.util.Collections.unmodifiableList(
                        instance.getHrmList());
            }

            public int getHrmCount() {
                return instance.getHrmCount();
            }

            public int getHrm(int index) {
                return instance.getHrm(index);
            }

            public Builder setHrm(int index, int value) {
                copyOnWrite();
                instance.setHrm(index, value);
                return this;
            }

            public Builder addHrm(int value) {
                copyOnWrite();
                instance.addHrm(value);
                return this;
            }

            public Builder addAllHrm(Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllHrm(values);
                return this;
            }

            /**
             * The list is replaced with the empty list, not cleared in place, so a list still
             * referenced elsewhere stays intact.
             */
            public Builder clearHrm() {
                copyOnWrite();
                instance.clearHrm();
                return this;
            }

            public boolean hasFTP() {
                return instance.hasFTP();
            }

            public int getFTP() {
                return instance.getFTP();
            }

            /**
             * Setting FTP also sets its presence bit, so an explicit 0 is still written out.
             */
            public Builder setFTP(int value) {
                copyOnWrite();
                instance.setFTP(value);
                return this;
            }

            public Builder clearFTP() {
                copyOnWrite();
                instance.clearFTP();
                return this;
            }

            public List<Integer> getPowerList() {
                return java.util.Collections.unmodifiableList(
                        instance.getPowerList());
            }

            public int getPowerCount() {
                return instance.getPowerCount();
            }

            public int getPower(int index) {
                return instance.getPower(index);
            }

            public Builder setPower(int index, int value) {
                copyOnWrite();
                instance.setPower(index, value);
                return this;
            }

            public Builder addPower(int value) {
                copyOnWrite();
                instance.addPower(value);
                return this;
            }

            public Builder addAllPower(Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllPower(values);
                return this;
            }

            public Builder clearPower() {
                copyOnWrite();
                instance.clearPower();
                return this;
            }
        }
    }

}
