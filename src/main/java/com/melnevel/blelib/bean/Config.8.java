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

    /**
     * Read-only view implemented by both the message and its Builder, so code can read fields from
     * either.
     */
    public interface user_data_msgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        boolean hasSex();
        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        int getSex();

        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        boolean hasWeight();
        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        int getWeight();

        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        boolean hasAge();
        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        int getAge();

        /**
         * 身高(optional uint32 height = 0x04;)
         */
        boolean hasHeight();
        /**
         * 身高(optional uint32 height = 0x04;)
         */
        int getHeight();

        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        boolean hasTimeZone();
        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        int getTimeZone();

        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        boolean hasMemberId();
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        String getMemberId();
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        ByteString getMemberIdBytes();

        /**
         * optional .section_data_msg section_data = 0x14;
         */
        boolean hasSectionData();
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        section_data_msg getSectionData();

    }

    /**
     * A message is immutable once built. All its setters are private and reachable only through
     * Builder, which works on its own copy.
     */
    public static final class user_data_msg extends
            GeneratedMessageLite<user_data_msg, user_data_msg.Builder> implements
            user_data_msgOrBuilder {

        private static volatile Parser<user_data_msg> PARSER;

        private static final user_data_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE= new user_data_msg();
            // Frozen before anyone can reach it, because this one instance is shared by every
            // parse and every newBuilder() call.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private user_data_msg() {
        }

        /**
         * Presence bits are 0x01 sex, 0x02 weight, 0x04 age, 0x08 height, 0x10 time_zone, 0x20
         * member_id and 0x40 section_data. The setters, clearers, writeTo, getSerializedSize and
         * the parser must all use the same bit for each field.
         */
        private int bitField0_;
        public static final int SEX_FIELD_NUMBER = 1;
        private int sex_;
        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        public final boolean hasSex() {
            // Presence is tracked apart from the value, so hasSex() tells "set to 0" from "never
            // set".
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        public final int getSex() {
            return sex_;
        }
        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        private void setSex(int value) {
            bitField0_ |= 0x00000001;
            sex_ = value;
        }
        /**
         * 性别(optional uint32 sex = 0x01;)
         */
        private void clearSex() {
            // Clearing drops the bit and resets the value to 0, so getSex() after clearSex()
            // matches an unset field.
            bitField0_ = (bitField0_ & ~0x00000001);
            sex_ = 0;
        }

        public static final int WEIGHT_FIELD_NUMBER = 2;
        private int weight_;
        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        public final boolean hasWeight() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        public final int getWeight() {
            return weight_;
        }
        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        private void setWeight(int value) {
            bitField0_ |= 0x00000002;
            weight_ = value;
        }
        /**
         * 体重(optional uint32 weight = 0x02;)
         */
        private void clearWeight() {
            bitField0_ = (bitField0_ & ~0x00000002);
            weight_ = 0;
        }

        public static final int AGE_FIELD_NUMBER = 3;
        private int age_;
        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        public final boolean hasAge() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        public final int getAge() {
            return age_;
        }
        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        private void setAge(int value) {
            bitField0_ |= 0x00000004;
            age_ = value;
        }
        /**
         * 年龄(optional uint32 age = 0x03;)
         */
        private void clearAge() {
            bitField0_ = (bitField0_ & ~0x00000004);
            age_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 4;
        private int height_;
        /**
         * 身高(optional uint32 height = 0x04;)
         */
        public final boolean hasHeight() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * 身高(optional uint32 height = 0x04;)
         */
        public final int getHeight() {
            return height_;
        }
        /**
         * 身高(optional uint32 height = 0x04;)
         */
        private void setHeight(int value) {
            bitField0_ |= 0x00000008;
            height_ = value;
        }
        /**
         * 身高(optional uint32 height = 0x04;)
         */
        private void clearHeight() {
            bitField0_ = (bitField0_ & ~0x00000008);
            height_ = 0;
        }

        public static final int TIME_ZONE_FIELD_NUMBER = 7;
        private int timeZone_;
        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        public final boolean hasTimeZone() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        public final int getTimeZone() {
            return timeZone_;
        }
        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        private void setTimeZone(int value) {
            bitField0_ |= 0x00000010;
            timeZone_ = value;
        }
        /**
         * 时区(optional int32 time_zone = 0x07;)
         */
        private void clearTimeZone() {
            bitField0_ = (bitField0_ & ~0x00000010);
            timeZone_ = 0;
        }

        public static final int MEMBER_ID_FIELD_NUMBER = 8;
        private java.lang.String memberId_ = "";
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        public final boolean hasMemberId() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        public final java.lang.String getMemberId() {
            return memberId_;
        }
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        public final ByteString getMemberIdBytes() {
            // The string is encoded afresh on each call; nothing is cached.
            return ByteString.copyFromUtf8(memberId_);
        }
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        private void setMemberId(
                java.lang.String value) {
            // null is rejected before the bit is set, so a failed call leaves the message
            // unchanged.
            if (value == null) { throw new NullPointerException(); }
            bitField0_ |= 0x00000020;
            memberId_ = value;
        }
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        private void clearMemberId() {
            bitField0_ = (bitField0_ & ~0x00000020);
            // Resets to the default instance's value, which comes from the field initializer "".
            memberId_ = getDefaultInstance().getMemberId();
        }
        /**
         * 会员ID(optional string member_id = 0x08;)
         */
        private void setMemberIdBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            bitField0_ |= 0x00000020;
            // The bytes are decoded as UTF-8 and only the String is stored. getMemberIdBytes()
            // re-encodes it, so it need not return the same bytes when the input was not valid
            // UTF-8.
            memberId_ = value.toStringUtf8();
        }

        public static final int SECTION_DATA_FIELD_NUMBER = 20;
        private section_data_msg sectionData_;
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        public final boolean hasSectionData() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        public final section_data_msg getSectionData() {
            // Never returns null: an absent field reads as the shared default section_data_msg.
            return sectionData_ == null ? section_data_msg.getDefaultInstance() : sectionData_;
        }
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        private void setSectionData(section_data_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sectionData_ = value;
            bitField0_ |= 0x00000040;
        }
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        private void setSectionData(
                section_data_msg.Builder builderForValue) {
            // The builder is built first, and its result becomes the stored value.
            sectionData_ = builderForValue.build();
            bitField0_ |= 0x00000040;
        }
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        private void mergeSectionData(section_data_msg value) {
            // A fieldwise merge happens only when a non-default value is already held; otherwise
            // value simply replaces it. buildPartial skips the initialization check.
            if (sectionData_ != null &&
                    sectionData_ != section_data_msg.getDefaultInstance()) {
                sectionData_ =
                        section_data_msg.newBuilder(sectionData_).mergeFrom(value).buildPartial();
            } else {
                sectionData_ = value;
            }
            bitField0_ |= 0x00000040;
        }
        /**
         * optional .section_data_msg section_data = 0x14;
         */
        private void clearSectionData() {
            sectionData_ = null;
            bitField0_ = (bitField0_ & ~0x00000040);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written only when their presence bit is set. A field explicitly set to 0
            // is still sent, while a cleared one is not. Output is in ascending field-number
            // order.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // uint32 values travel in a Java int. A value above 2147483647 reads back as
                // negative from getSex() and the other uint32 getters.
                output.writeUInt32(1, sex_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, weight_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, age_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, height_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // time_zone is int32, so a negative value goes out as a 10-byte varint. For
                // example, -1 costs 1 tag byte plus 10 value bytes, 11 in all.
                output.writeInt32(7, timeZone_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(8, getMemberId());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeMessage(20, getSectionData());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cache holds only because a built
            // message is never changed again; builders mutate a fresh copy through copyOnWrite.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // This must count exactly what writeTo writes, under the same conditions. Otherwise
            // length prefixes computed from this size will not match the bytes written.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, sex_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, weight_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, age_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, height_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(7, timeZone_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeStringSize(8, getMemberId());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeMessageSize(20, getSectionData());
            }

            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static user_data_msg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Every parseFrom overload starts from DEFAULT_INSTANCE. Malformed input surfaces as
            // InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static user_data_msg parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static user_data_msg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static user_data_msg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static user_data_msg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static user_data_msg parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static user_data_msg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static user_data_msg parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static user_data_msg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static user_data_msg parseFrom(
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the immutable default. copyOnWrite in each setter copies it
            // before the first change.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(user_data_msg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code user_data_msg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        user_data_msg, Builder> implements
                user_data_msgOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 性别(optional uint32 sex = 0x01;)
             */
            public final boolean hasSex() {
                return instance.hasSex();
            }
            /**
             * 性别(optional uint32 sex = 0x01;)
             */
            public final int getSex() {
                return instance.getSex();
            }
            /**
             * 性别(optional uint32 sex = 0x01;)
             */
            public final Builder setSex(int value) {
                // Copies the wrapped instance before mutating it, so a message already handed out,
                // or the shared default, is never changed.
                copyOnWrite();
                instance.setSex(value);
                return this;
            }
            /**
             * 性别(optional uint32 sex = 0x01;)
             */
            public final Builder clearSex() {
                copyOnWrite();
                instance.clearSex();
                return this;
            }

            /**
             * 体重(optional uint32 weight = 0x02;)
             */
            public final boolean hasWeight() {
                return instance.hasWeight();
            }
            /**
             * 体重(optional uint32 weight = 0x02;)
             */
            public final int getWeight() {
                return instance.getWeight();
            }
            /**
             * 体重(optional uint32 weight = 0x02;)
             */
            public final Builder setWeight(int value) {
                copyOnWrite();
                instance.setWeight(value);
                return this;
            }
            /**
             * 体重(optional uint32 weight = 0x02;)
             */
            public final Builder clearWeight() {
                copyOnWrite();
                instance.clearWeight();
                return this;
            }

            /**
             * 年龄(optional uint32 age = 0x03;)
             */
            public final boolean hasAge() {
                return instance.hasAge();
            }
            /**
             * 年龄(optional uint32 age = 0x03;)
             */
            public final int getAge() {
                return instance.getAge();
            }
            /**
             * 年龄(optional uint32 age = 0x03;)
             */
            public final Builder setAge(int value) {
                copyOnWrite();
                instance.setAge(value);
                return this;
            }
            /**
             * 年龄(optional uint32 age = 0x03;)
             */
            public final Builder clearAge() {
                copyOnWrite();
                instance.clearAge();
                return this;
            }

            /**
             * 身高(optional uint32 height = 0x04;)
             */
            public final boolean hasHeight() {
                return instance.hasHeight();
            }
            /**
             * 身高(optional uint32 height = 0x04;)
             */
            public final int getHeight() {
                return instance.getHeight();
            }
            /**
             * 身高(optional uint32 height = 0x04;)
             */
            public final Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }
            /**
             * 身高(optional uint32 height = 0x04;)
             */
            public final Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            /**
             * 时区(optional int32 time_zone = 0x07;)
             */
            public final boolean hasTimeZone() {
                return instance.hasTimeZone();
            }
            /**
             * 时区(optional int32 time_zone = 0x07;)
             */
            public final int getTimeZone() {
                return instance.getTimeZone();
            }
            /**
             * 时区(optional int32 time_zone = 0x07;)
             */
            public final Builder setTimeZone(int value) {
                copyOnWrite();
                instance.setTimeZone(value);
                return this;
            }
            /**
             * 时区(optional int32 time_zone = 0x07;)
             */
            public final Builder clearTimeZone() {
                copyOnWrite();
                instance.clearTimeZone();
                return this;
            }

            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final boolean hasMemberId() {
                return instance.hasMemberId();
            }
            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final java.lang.String getMemberId() {
                return instance.getMemberId();
            }
            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final ByteString
            getMemberIdBytes() {
                return instance.getMemberIdBytes();
            }
            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final Builder setMemberId(
                    String value) {
                copyOnWrite();
                instance.setMemberId(value);
                return this;
            }
            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final Builder clearMemberId() {
                copyOnWrite();
                instance.clearMemberId();
                return this;
            }
            /**
             * 会员ID(optional string member_id = 0x08;)
             */
            public final Builder setMemberIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMemberIdBytes(value);
                return this;
            }

            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final boolean hasSectionData() {
                return instance.hasSectionData();
            }
            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final section_data_msg getSectionData() {
                return instance.getSectionData();
            }
            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final Builder setSectionData(section_data_msg value) {
                copyOnWrite();
                instance.setSectionData(value);
                return this;
            }
            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final Builder setSectionData(
                    section_data_msg.Builder builderForValue) {
                copyOnWrite();
                instance.setSectionData(builderForValue);
                return this;
            }
            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final Builder mergeSectionData(section_data_msg value) {
                copyOnWrite();
                instance.mergeSectionData(value);
                return this;
            }
            /**
             * optional .section_data_msg section_data = 0x14;
             */
            public final Builder clearSectionData() {
                copyOnWrite();
                instance.clearSectionData();
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        @java.lang.Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new user_data_msg();
                }
                case IS_INITIALIZED: {
                    // The message has no required fields, so it always reports itself initialized
                    // by returning a non-null value.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no repeated or map fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    user_data_msg other = (user_data_msg) arg1;
                    sex_ = visitor.visitInt(hasSex(), sex_, other.hasSex(), other.sex_);
                    weight_ = visitor.visitInt(hasWeight(), weight_, other.hasWeight(), other.weight_);
                    age_ = visitor.visitInt(hasAge(), age_, other.hasAge(), other.age_);
                    height_ = visitor.visitInt(hasHeight(), height_, other.hasHeight(), other.height_);
                    timeZone_ = visitor.visitInt(hasTimeZone(), timeZone_, other.hasTimeZone(), other.timeZone_);
                    memberId_ = visitor.visitString(hasMemberId(), memberId_, other.hasMemberId(), other.memberId_);
                    // visitMessage takes no presence flags; a null sectionData_ on either side
                    // stands for an absent field.
                    sectionData_ = (section_data_msg) visitor.visitMessage(sectionData_, other.sectionData_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // Only a merge ORs in the other message's presence bits. This marks every
                        // field taken from other as present, so it will be serialized.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Each tag is (field number << 3) | wire type. For example, 8 = 1<<3|0
                            // (varint sex), 56 = 7<<3|0 (varint time_zone), 66 = 8<<3|2
                            // (length-delimited string) and 162 = 20<<3|2 (embedded message).
                            // Changing a field's number or type means changing the matching case
                            // here.
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which ends the loop
                                // normally.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    sex_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    weight_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    age_ = input.readUInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    height_ = input.readUInt32();
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000010;
                                    timeZone_ = input.readInt32();
                                    break;
                                }
                                case 66: {
                                    // The string is read before the presence bit is set, so a
                                    // truncated or invalid string leaves hasMemberId() unchanged.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    memberId_ = s;
                                    break;
                                }
                                // A repeated occurrence of field 20 merges into the earlier value
                                // instead of replacing it. The presence bit is checked first
                                // because sectionData_ stays null until the field is first set.
                                case 162: {
                                    section_data_msg.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                        subBuilder = sectionData_.toBuilder();
                                    }
                                    // readMessage consumes the length prefix and parses exactly
                                    // that many bytes with the section_data_msg parser.
                                    sectionData_ = (section_data_msg)input.readMessage(section_data_msg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sectionData_);
                                        sectionData_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000040;
                                    break;
                                }
                                default: {
                                    // An unrecognised tag is kept in unknownFields and written
                                    // back out by writeTo. False comes back only for an end-group
                                    // tag, which also stops parsing.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors leave
                            // it wrapped in a RuntimeException. The attached unfinished message
                            // holds whatever fields were read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException, so callers see one exception type,
                            // again carrying the partly filled message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own. Once its loop ends, control falls
                // into this case and returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a parser created inside the
                    // lock is fully visible to threads that skip the lock.
                    if (PARSER == null) {
                        synchronized (user_data_msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static user_data_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<user_data_msg> parser() {
            // The parser is created lazily through GET_PARSER and then reused.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}
