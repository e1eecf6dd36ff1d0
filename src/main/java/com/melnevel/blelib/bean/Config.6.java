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
import java.util.Collections;
import java.util.List;

public final class Config {

    public static final class cur_page_status_msg extends GeneratedMessageLite<cur_page_status_msg, cur_page_status_msg.Builder> implements cur_page_status_msgOrBuilder {
        private static volatile Parser<cur_page_status_msg> PARSER;
        private static final cur_page_status_msg DEFAULT_INSTANCE = new cur_page_status_msg();
        /**
         * Presence bits: 1 pageLineNumMax, 2 pageLineDataMax, 4 dataPageNumMax, 8 lcdType, 16
         * mainPageOpen. The repeated fields have no bit; an empty list means absent.
         */
        private int bitField0_;
        private int pageLineNumMax_;
        private int pageLineDataMax_;
        private int dataPageNumMax_;
        /**
         * Starts as a shared empty list. It is copied before its first change by
         * ensureUnsupportDataIsMutable or by the parser.
         */
        private Internal.IntList unsupportData_ = emptyIntList();
        private int lcdType_;
        private Internal.IntList supportPageLayout_ = emptyIntList();
        private int mainPageOpen_;

        /**
         * Every mutator calls copyOnWrite first, so a message already returned by build() is never
         * changed through the builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<cur_page_status_msg, Builder> implements cur_page_status_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final boolean hasPageLineNumMax() {
                return ((cur_page_status_msg) this.instance).hasPageLineNumMax();
            }

            public final int getPageLineNumMax() {
                return ((cur_page_status_msg) this.instance).getPageLineNumMax();
            }

            public final Builder setPageLineNumMax(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setPageLineNumMax(value);
                return this;
            }

            public final Builder clearPageLineNumMax() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearPageLineNumMax();
                return this;
            }

            public final boolean hasPageLineDataMax() {
                return ((cur_page_status_msg) this.instance).hasPageLineDataMax();
            }

            public final int getPageLineDataMax() {
                return ((cur_page_status_msg) this.instance).getPageLineDataMax();
            }

            public final Builder setPageLineDataMax(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setPageLineDataMax(value);
                return this;
            }

            public final Builder clearPageLineDataMax() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearPageLineDataMax();
                return this;
            }

            public final boolean hasDataPageNumMax() {
                return ((cur_page_status_msg) this.instance).hasDataPageNumMax();
            }

            public final int getDataPageNumMax() {
                return ((cur_page_status_msg) this.instance).getDataPageNumMax();
            }

            public final Builder setDataPageNumMax(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setDataPageNumMax(value);
                return this;
            }

            public final Builder clearDataPageNumMax() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearDataPageNumMax();
                return this;
            }

            public final List<Integer> getUnsupportDataList() {
                // Wrapped so callers cannot change the builder's list without going through
                // copyOnWrite.
                return Collections.unmodifiableList(((cur_page_status_msg) this.instance).getUnsupportDataList());
            }

            public final int getUnsupportDataCount() {
                return ((cur_page_status_msg) this.instance).getUnsupportDataCount();
            }

            public final int getUnsupportData(int index) {
                return ((cur_page_status_msg) this.instance).getUnsupportData(index);
            }

            public final Builder setUnsupportData(int index, int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setUnsupportData(index, value);
                return this;
            }

            public final Builder addUnsupportData(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).addUnsupportData(value);
                return this;
            }

            public final Builder addAllUnsupportData(Iterable<? extends Integer> values) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).addAllUnsupportData(values);
                return this;
            }

            public final Builder clearUnsupportData() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearUnsupportData();
                return this;
            }

            public final boolean hasLcdType() {
                return ((cur_page_status_msg) this.instance).hasLcdType();
            }

            public final LCD_TYPE getLcdType() {
                return ((cur_page_status_msg) this.instance).getLcdType();
            }

            public final Builder setLcdType(LCD_TYPE value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setLcdType(value);
                return this;
            }

            public final Builder clearLcdType() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearLcdType();
                return this;
            }

            public final List<Integer> getSupportPageLayoutList() {
                return Collections.unmodifiableList(((cur_page_status_msg) this.instance).getSupportPageLayoutList());
            }

            public final int getSupportPageLayoutCount() {
                return ((cur_page_status_msg) this.instance).getSupportPageLayoutCount();
            }

            public final int getSupportPageLayout(int index) {
                return ((cur_page_status_msg) this.instance).getSupportPageLayout(index);
            }

            public final Builder setSupportPageLayout(int index, int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setSupportPageLayout(index, value);
                return this;
            }

            public final Builder addSupportPageLayout(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).addSupportPageLayout(value);
                return this;
            }

            public final Builder addAllSupportPageLayout(Iterable<? extends Integer> values) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).addAllSupportPageLayout(values);
                return this;
            }

            public final Builder clearSupportPageLayout() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearSupportPageLayout();
                return this;
            }

            public final boolean hasMainPageOpen() {
                return ((cur_page_status_msg) this.instance).hasMainPageOpen();
            }

            public final int getMainPageOpen() {
                return ((cur_page_status_msg) this.instance).getMainPageOpen();
            }

            public final Builder setMainPageOpen(int value) {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).setMainPageOpen(value);
                return this;
            }

            public final Builder clearMainPageOpen() {
                copyOnWrite();
                ((cur_page_status_msg) this.instance).clearMainPageOpen();
                return this;
            }
        }

        public final int getUnsupportDataCount() {
            return this.unsupportData_.size();
        }

        public final int getUnsupportData(int index) {
            return this.unsupportData_.getInt(index);
        }

        /**
         * A list frozen by MAKE_IMMUTABLE, or the shared empty list, is replaced by a mutable copy
         * rather than changed in place.
         */
        private void ensureUnsupportDataIsMutable() {
            if (!this.unsupportData_.isModifiable()) {
                this.unsupportData_ = GeneratedMessageLite.mutableCopy(this.unsupportData_);
            }
        }

        private void setUnsupportData(int index, int value) {
            ensureUnsupportDataIsMutable();
            this.unsupportData_.setInt(index, value);
        }

        private void addUnsupportData(int value) {
            ensureUnsupportDataIsMutable();
            this.unsupportData_.addInt(value);
        }

        private void addAllUnsupportData(Iterable<? extends Integer> values) {
            ensureUnsupportDataIsMutable();
            AbstractMessageLite.addAll(values, this.unsupportData_);
        }

        /**
         * Clearing swaps in the shared empty list rather than emptying the old one, which may be
         * frozen or shared.
         */
        private void clearUnsupportData() {
            this.unsupportData_ = emptyIntList();
        }

        public final boolean hasLcdType() {
            return (this.bitField0_ & 8) == 8;
        }

        public final LCD_TYPE getLcdType() {
            // Numbers with no known constant are read as INVALID rather than null.
            LCD_TYPE result = LCD_TYPE.forNumber(this.lcdType_);
            return result == null ? LCD_TYPE.INVALID : result;
        }

        private void setLcdType(LCD_TYPE value) {
            // Null is rejected here because an enum field cannot hold it; clearLcdType is the way
            // to unset it.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 8;
            this.lcdType_ = value.getNumber();
        }

        private void clearLcdType() {
            // -9 is ~8, so only the lcdType presence bit is dropped.
            this.bitField0_ &= -9;
            this.lcdType_ = 0;
        }

        public final List<Integer> getSupportPageLayoutList() {
            return this.supportPageLayout_;
        }

        public final int getSupportPageLayoutCount() {
            return this.supportPageLayout_.size();
        }

        public final int getSupportPageLayout(int index) {
            return this.supportPageLayout_.getInt(index);
        }

        private void ensureSupportPageLayoutIsMutable() {
            if (!this.supportPageLayout_.isModifiable()) {
                this.supportPageLayout_ = GeneratedMessageLite.mutableCopy(this.supportPageLayout_);
            }
        }

        private void setSupportPageLayout(int index, int value) {
            ensureSupportPageLayoutIsMutable();
            this.supportPageLayout_.setInt(index, value);
        }

        private void addSupportPageLayout(int value) {
            ensureSupportPageLayoutIsMutable();
            this.supportPageLayout_.addInt(value);
        }

        private void addAllSupportPageLayout(Iterable<? extends Integer> values) {
            ensureSupportPageLayoutIsMutable();
            AbstractMessageLite.addAll(values, this.supportPageLayout_);
        }

        private void clearSupportPageLayout() {
            this.supportPageLayout_ = emptyIntList();
        }

        public final boolean hasMainPageOpen() {
            return (this.bitField0_ & 16) == 16;
        }

        public final int getMainPageOpen() {
            return this.mainPageOpen_;
        }

        private void setMainPageOpen(int value) {
            this.bitField0_ |= 16;
            this.mainPageOpen_ = value;
        }

        private void clearMainPageOpen() {
            // -17 is ~16, so only the mainPageOpen presence bit is dropped.
            this.bitField0_ &= -17;
            this.mainPageOpen_ = 0;
        }

        /**
         * Fields are written in field-number order, with unknown fields last. getSerializedSize
         * must count the same pieces, or the length will disagree with the bytes written.
         */
        public final void writeTo(CodedOutputStream output) {
            try {
                // Only fields whose presence bit is set are written, so a set zero is sent and an
                // unset one is not.
                if ((this.bitField0_ & 1) == 1) {
                    // uint32 writes the int as unsigned, so a negative value takes 5 bytes.
                    output.writeUInt32(1, this.pageLineNumMax_);
                }
                if ((this.bitField0_ & 2) == 2) {
                    output.writeUInt32(2, this.pageLineDataMax_);
                }
                if ((this.bitField0_ & 4) == 4) {
                    output.writeUInt32(3, this.dataPageNumMax_);
                }
                for (int i = 0; i < this.unsupportData_.size(); i++) {
                    output.writeUInt32(4, this.unsupportData_.getInt(i));
                }
                if ((this.bitField0_ & 8) == 8) {
                    // lcdType_ always holds a known number here, because unknown ones are never
                    // stored in it during parsing.
                    output.writeEnum(5, this.lcdType_);
                }
                for (int i2 = 0; i2 < this.supportPageLayout_.size(); i2++) {
                    output.writeUInt32(6, this.supportPageLayout_.getInt(i2));
                }
                if ((this.bitField0_ & 16) == 16) {
                    output.writeUInt32(11, this.mainPageOpen_);
                }
                this.unknownFields.writeTo(output);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public final int getSerializedSize() {
            // A cached size of -1 means it has not been computed yet. Any other value is reused as
            // is, so the message must not change after its size has been taken.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2;
            int dataSize;
            int size3 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.pageLineNumMax_);
            } else {
                size = 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.pageLineDataMax_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.dataPageNumMax_);
            }
            size2 = 0;
            for (dataSize = 0; dataSize < this.unsupportData_.size(); dataSize++) {
                size2 += CodedOutputStream.computeUInt32SizeNoTag(this.unsupportData_.getInt(dataSize));
            }
            // Repeated fields are written unpacked, one tag per element. Fields 4 and 6 each have
            // a one-byte tag, so each element adds one byte on top of its varint. For example,
            // unsupportData [1, 300] costs 1 + 2 value bytes plus 2 tag bytes, 5 in total.
            size = (size + size2) + getUnsupportDataList().size();
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeEnumSize(5, this.lcdType_);
            }
            for (int i = 0; i < this.supportPageLayout_.size(); i++) {
                size3 += CodedOutputStream.computeUInt32SizeNoTag(this.supportPageLayout_.getInt(i));
            }
            // Same per-element tag byte as for unsupportData: field 6 also has a one-byte tag.
            size = (size + size3) + getSupportPageLayoutList().size();
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeUInt32Size(11, this.mainPageOpen_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parseFrom variants rethrow InvalidProtocolBufferException unchanged through
         * rethrow$, even though it is not declared here.
         */
        public static cur_page_status_msg parseFrom(ByteString data) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(byte[] data) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(InputStream input) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message.
         */
        public static cur_page_status_msg parseDelimitedFrom(InputStream input) {
            try {
                return (cur_page_status_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (cur_page_status_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(CodedInputStream input) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static cur_page_status_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (cur_page_status_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(cur_page_status_msg prototype) {
            // Fields set in the prototype are copied, and its repeated elements are appended to
            // empty lists.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new cur_page_status_msg();
                // A non-null result reports the message as initialized; no field here is required.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes both lists. Later edits through a builder copy them first instead of
                // changing the frozen ones.
                case MAKE_IMMUTABLE:
                    this.unsupportData_.makeImmutable();
                    this.supportPageLayout_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    cur_page_status_msg other = (cur_page_status_msg) arg1;
                    this.pageLineNumMax_ = visitor.visitInt(hasPageLineNumMax(), this.pageLineNumMax_, other.hasPageLineNumMax(), other.pageLineNumMax_);
                    this.pageLineDataMax_ = visitor.visitInt(hasPageLineDataMax(), this.pageLineDataMax_, other.hasPageLineDataMax(), other.pageLineDataMax_);
                    this.dataPageNumMax_ = visitor.visitInt(hasDataPageNumMax(), this.dataPageNumMax_, other.hasDataPageNumMax(), other.dataPageNumMax_);
                    this.unsupportData_ = visitor.visitIntList(this.unsupportData_, other.unsupportData_);
                    this.lcdType_ = visitor.visitInt(hasLcdType(), this.lcdType_, other.hasLcdType(), other.lcdType_);
                    this.supportPageLayout_ = visitor.visitIntList(this.supportPageLayout_, other.supportPageLayout_);
                    this.mainPageOpen_ = visitor.visitInt(hasMainPageOpen(), this.mainPageOpen_, other.hasMainPageOpen(), other.mainPageOpen_);
                    // Only a merge combines presence bits, so a field set on either side stays
                    // set.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // The tag is (field number << 3) | wire type, and 0 means end of
                            // input. So 8, 16 and 24 are varint fields 1 to 3, 32 and 40 are
                            // fields 4 and 5, 48 is field 6, and 88 is field 11 (11 << 3 = 88).
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.bitField0_ |= 1;
                                    this.pageLineNumMax_ = input.readUInt32();
                                } else if (tag == 16) {
                                    this.bitField0_ |= 2;
                                    this.pageLineDataMax_ = input.readUInt32();
                                } else if (tag == 24) {
                                    this.bitField0_ |= 4;
                                    this.dataPageNumMax_ = input.readUInt32();
                                } else if (tag == 32) {
                                    // Each unpacked element is appended, so repeated tags add to
                                    // the list instead of replacing it.
                                    if (!this.unsupportData_.isModifiable()) {
                                        this.unsupportData_ = GeneratedMessageLite.mutableCopy(this.unsupportData_);
                                    }
                                    this.unsupportData_.addInt(input.readUInt32());
                                } else {
                                    // Tag 34 is field 4 in packed, length-delimited form. Both
                                    // packed and unpacked encodings are accepted and appended to
                                    // the same list.
                                    if (tag == 34) {
                                        // pushLimit returns the previous limit, which is kept in
                                        // tag so that popLimit can restore it once this run of
                                        // values has been read.
                                        tag = input.pushLimit(input.readRawVarint32());
                                        // A copy is made only if the packed run has bytes, so an
                                        // empty run leaves a shared empty list untouched.
                                        if (!this.unsupportData_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                            this.unsupportData_ = GeneratedMessageLite.mutableCopy(this.unsupportData_);
                                        }
                                        while (input.getBytesUntilLimit() > 0) {
                                            this.unsupportData_.addInt(input.readUInt32());
                                        }
                                        input.popLimit(tag);
                                    } else if (tag == 40) {
                                        tag = input.readEnum();
                                        // A number with no LCD_TYPE constant is kept among the
                                        // unknown fields as field 5. It is written out again by
                                        // writeTo, but hasLcdType stays false.
                                        if (LCD_TYPE.forNumber(tag) == null) {
                                            super.mergeVarintField(5, tag);
                                        } else {
                                            this.bitField0_ |= 8;
                                            this.lcdType_ = tag;
                                        }
                                    } else if (tag == 48) {
                                        if (!this.supportPageLayout_.isModifiable()) {
                                            this.supportPageLayout_ = GeneratedMessageLite.mutableCopy(this.supportPageLayout_);
                                        }
                                        this.supportPageLayout_.addInt(input.readUInt32());
                                    } else {
                                        // Tag 50 is the packed, length-delimited form of field 6
                                        // and is handled like tag 34.
                                        if (tag == 50) {
                                            tag = input.pushLimit(input.readRawVarint32());
                                            if (!this.supportPageLayout_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                                this.supportPageLayout_ = GeneratedMessageLite.mutableCopy(this.supportPageLayout_);
                                            }
                                            while (input.getBytesUntilLimit() > 0) {
                                                this.supportPageLayout_.addInt(input.readUInt32());
                                            }
                                            input.popLimit(tag);
                                        } else if (tag == 88) {
                                            this.bitField0_ |= 16;
                                            this.mainPageOpen_ = input.readUInt32();
                                        } else if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                    }
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, so a caller
                            // can see what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Other I/O failures are turned into InvalidProtocolBufferException,
                            // so callers deal with only one parse exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Falls through to return DEFAULT_INSTANCE. MERGE_FROM_STREAM returns it as well.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of the parser. PARSER is volatile, so other threads
                    // see a fully built parser.
                    if (PARSER == null) {
                        synchronized (cur_page_status_msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static cur_page_status_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<cur_page_status_msg> parser() {
            return (Parser) DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public interface cur_page_status_msgOrBuilder extends MessageLiteOrBuilder {
        int getDataPageNumMax();

        LCD_TYPE getLcdType();

        int getMainPageOpen();

        int getPageLineDataMax();

        int getPageLineNumMax();

        int getSupportPageLayout(int i);

        int getSupportPageLayoutCount();

        List<Integer> getSupportPageLayoutList();

        int getUnsupportData(int i);

        int getUnsupportDataCount();

        List<Integer> getUnsupportDataList();

        boolean hasDataPageNumMax();

        boolean hasLcdType();

        boolean hasMainPageOpen();

        boolean hasPageLineDataMax();

        boolean hasPageLineNumMax();
    }
}
