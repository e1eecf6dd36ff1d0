package com.melnevel.blelib.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.InputStream;

/**
 * Holder class for the generated factory message types.
 */
public final class Factory {

    /**
     * A protobuf-lite message with two enum fields (1, 2), two repeated message lists (3, 4) and
     * singular message fields 5 to 17, all gated by bitField0_.
     */
    public static final class factory_msg extends
            GeneratedMessageLite<factory_msg, factory_msg.Builder> implements
            factory_msgOrBuilder {
        private static final factory_msg DEFAULT_INSTANCE = new factory_msg();
        /**
         * Presence bits: 1 is serviceType, 2 is factoryOperateType, and message field n (5 to 17)
         * uses bit 1 << (n - 3). For example, field 13 uses 1 << 10 = 1024 and field 17 uses 1 <<
         * 14 = 16384. The two repeated lists have no bit; their size alone decides what is
         * written.
         */
        private int bitField0_;
        /**
         * 11 is the value reported while bit 1 is clear, but it is not serialized until the bit is
         * set.
         */
        private int serviceType_ = 11;
        private int factoryOperateType_;
        private Internal.ProtobufList<factory_sn_message> factorySnMsg_ = emptyProtobufList();
        private Internal.ProtobufList<factory_sensor_message> factorySensorMsg_ = emptyProtobufList();
        private filter_message filterMsg_;
        private gps_control_cmd_message gpsControlCmdMsg_;
        private gps_gnss_message gpsGnssMsg_;
        private gps_dynamic_message gpsDynamicMsg_;
        private gps_cmd_message gpsCmdMsg_;

        private void mergeFilterMsg(filter_message value) {
            // A null or default-instance current value is simply replaced by the incoming value,
            // with no merge.
            if (this.filterMsg_ != null && this.filterMsg_ != filter_message.getDefaultInstance()) {
                // Both sides hold data here, so they are merged field by field. buildPartial does
                // not check initialization, so a merge never fails on incomplete values.
                this.filterMsg_ = filter_message.newBuilder(this.filterMsg_).mergeFrom(value).buildPartial();
            } else {
                this.filterMsg_ = value;
            }

            this.bitField0_ |= 1024;
        }

        private void clearFilterMsg() {
            // Nulling the field makes the getter fall back to the default instance again.
            this.filterMsg_ = null;
            // -1025 is ~1024, so this clears only filterMsg's bit and leaves every other presence
            // bit as it was.
            this.bitField0_ &= -1025;
        }

        @Override
        public final boolean hasGpsControlCmdMsg() {
            return (this.bitField0_ & 2048) == 2048;
        }

        @Override
        public final gps_control_cmd_message getGpsControlCmdMsg() {
            // This getter never returns null. Use hasGpsControlCmdMsg to tell an unset field from
            // one set to its default.
            return this.gpsControlCmdMsg_ == null ? gps_control_cmd_message.getDefaultInstance() : this.gpsControlCmdMsg_;
        }

        private void setGpsControlCmdMsg(gps_control_cmd_message value) {
            // A null value is rejected before the presence bit changes, so a failed call leaves
            // the state as it was.
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsControlCmdMsg_ = value;
                this.bitField0_ |= 2048;
            }
        }

        /**
         * build() checks initialization, unlike the buildPartial used when merging. An incomplete
         * builder therefore fails here, and the presence bit is not set.
         */
        private void setGpsControlCmdMsg(gps_control_cmd_message.Builder builderForValue) {
            this.gpsControlCmdMsg_ = builderForValue.build();
            this.bitField0_ |= 2048;
        }

        /**
         * The presence bit is set even when the incoming value is the default instance.
         */
        private void mergeGpsControlCmdMsg(gps_control_cmd_message value) {
            if (this.gpsControlCmdMsg_ == null || this.gpsControlCmdMsg_ == gps_control_cmd_message.getDefaultInstance()) {
                this.gpsControlCmdMsg_ = value;
            } else {
                this.gpsControlCmdMsg_ = gps_control_cmd_message.newBuilder(this.gpsControlCmdMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 2048;
        }

        private void clearGpsControlCmdMsg() {
            this.gpsControlCmdMsg_ = null;
            this.bitField0_ &= -2049;
        }

        @Override
        public final boolean hasGpsGnssMsg() {
            return (this.bitField0_ & 4096) == 4096;
        }

        @Override
        public final gps_gnss_message getGpsGnssMsg() {
            return this.gpsGnssMsg_ == null ? gps_gnss_message.getDefaultInstance() : this.gpsGnssMsg_;
        }

        private void setGpsGnssMsg(gps_gnss_message value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsGnssMsg_ = value;
                this.bitField0_ |= 4096;
            }
        }

        private void setGpsGnssMsg(gps_gnss_message.Builder builderForValue) {
            this.gpsGnssMsg_ = builderForValue.build();
            this.bitField0_ |= 4096;
        }

        private void mergeGpsGnssMsg(gps_gnss_message value) {
            if (this.gpsGnssMsg_ == null || this.gpsGnssMsg_ == gps_gnss_message.getDefaultInstance()) {
                this.gpsGnssMsg_ = value;
            } else {
                this.gpsGnssMsg_ = gps_gnss_message.newBuilder(this.gpsGnssMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 4096;
        }

        private void clearGpsGnssMsg() {
            this.gpsGnssMsg_ = null;
            this.bitField0_ &= -4097;
        }

        @Override
        public final boolean hasGpsDynamicMsg() {
            return (this.bitField0_ & 8192) == 8192;
        }

        @Override
        public final gps_dynamic_message getGpsDynamicMsg() {
            return this.gpsDynamicMsg_ == null ? gps_dynamic_message.getDefaultInstance() : this.gpsDynamicMsg_;
        }

        private void setGpsDynamicMsg(gps_dynamic_message value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsDynamicMsg_ = value;
                this.bitField0_ |= 8192;
            }
        }

        private void setGpsDynamicMsg(gps_dynamic_message.Builder builderForValue) {
            this.gpsDynamicMsg_ = builderForValue.build();
            this.bitField0_ |= 8192;
        }

        private void mergeGpsDynamicMsg(gps_dynamic_message value) {
            if (this.gpsDynamicMsg_ == null || this.gpsDynamicMsg_ == gps_dynamic_message.getDefaultInstance()) {
                this.gpsDynamicMsg_ = value;
            } else {
                this.gpsDynamicMsg_ = gps_dynamic_message.newBuilder(this.gpsDynamicMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 8192;
        }

        private void clearGpsDynamicMsg() {
            this.gpsDynamicMsg_ = null;
            this.bitField0_ &= -8193;
        }

        @Override
        public final boolean hasGpsCmdMsg() {
            return (this.bitField0_ & 16384) == 16384;
        }

        @Override
        public final gps_cmd_message getGpsCmdMsg() {
            return this.gpsCmdMsg_ == null ? gps_cmd_message.getDefaultInstance() : this.gpsCmdMsg_;
        }

        private void setGpsCmdMsg(gps_cmd_message value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsCmdMsg_ = value;
                this.bitField0_ |= 16384;
            }
        }

        private void setGpsCmdMsg(gps_cmd_message.Builder builderForValue) {
            this.gpsCmdMsg_ = builderForValue.build();
            this.bitField0_ |= 16384;
        }

        private void mergeGpsCmdMsg(gps_cmd_message value) {
            if (this.gpsCmdMsg_ == null || this.gpsCmdMsg_ == gps_cmd_message.getDefaultInstance()) {
                this.gpsCmdMsg_ = value;
            } else {
                this.gpsCmdMsg_ = gps_cmd_message.newBuilder(this.gpsCmdMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 16384;
        }

        private void clearGpsCmdMsg() {
            this.gpsCmdMsg_ = null;
            this.bitField0_ &= -16385;
        }

        /**
         * Fields are written in ascending field-number order. A singular field is emitted only
         * when its presence bit is set, so a field holding its default value but never set is left
         * out.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if ((this.bitField0_ & 1) == 1) {
                    output.writeEnum(1, this.serviceType_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    output.writeEnum(2, this.factoryOperateType_);
                }

                int i;
                // Each list element gets its own field-3 record, and an empty list writes nothing.
                // Element order is kept on the wire.
                for (i = 0; i < this.factorySnMsg_.size(); ++i) {
                    output.writeMessage(3, this.factorySnMsg_.get(i));
                }

                for (i = 0; i < this.factorySensorMsg_.size(); ++i) {
                    output.writeMessage(4, this.factorySensorMsg_.get(i));
                }

                if ((this.bitField0_ & 4) == 4) {
                    output.writeMessage(5, this.getMemoryMsg());
                }

                if ((this.bitField0_ & 8) == 8) {
                    output.writeMessage(6, this.getBattaryMsg());
                }

                if ((this.bitField0_ & 16) == 16) {
                    output.writeMessage(7, this.getSimFitMsg());
                }

                if ((this.bitField0_ & 32) == 32) {
                    output.writeMessage(8, this.getControlMsg());
                }

                if ((this.bitField0_ & 64) == 64) {
                    output.writeMessage(9, this.getGpsCoordinateMsg());
                }

                if ((this.bitField0_ & 128) == 128) {
                    output.writeMessage(10, this.getSunTimeMsg());
                }

                if ((this.bitField0_ & 256) == 256) {
                    output.writeMessage(11, this.getPowerSaveMsg());
                }

                if ((this.bitField0_ & 512) == 512) {
                    output.writeMessage(12, this.getRtcMsg());
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    output.writeMessage(13, this.getFilterMsg());
                }

                if ((this.bitField0_ & 2048) == 2048) {
                    output.writeMessage(14, this.getGpsControlCmdMsg());
                }

                if ((this.bitField0_ & 4096) == 4096) {
                    output.writeMessage(15, this.getGpsGnssMsg());
                }

                if ((this.bitField0_ & 8192) == 8192) {
                    output.writeMessage(16, this.getGpsDynamicMsg());
                }

                if ((this.bitField0_ & 16384) == 16384) {
                    output.writeMessage(17, this.getGpsCmdMsg());
                }

                // Unknown fields from parsing are written last, so a parse-then-write round trip
                // keeps data this class does not model.
                this.unknownFields.writeTo(output);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The size is cached in memoizedSerializedSize, where -1 means not yet computed. It must
         * test the same bits and list the same fields as writeTo. If the two differ, the size
         * reported for the message will not match the bytes written. For example, serviceType 11
         * alone costs 2 bytes: one tag byte (field 1, varint) and one value byte.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    // Adding to 0 is the same as assigning, because this is the first term.
                    size = 0 + CodedOutputStream.computeEnumSize(1, this.serviceType_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeEnumSize(2, this.factoryOperateType_);
                }

                int i;
                for (i = 0; i < this.factorySnMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(3, this.factorySnMsg_.get(i));
                }

                for (i = 0; i < this.factorySensorMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.factorySensorMsg_.get(i));
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeMessageSize(5, this.getMemoryMsg());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeMessageSize(6, this.getBattaryMsg());
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeMessageSize(7, this.getSimFitMsg());
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeMessageSize(8, this.getControlMsg());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeMessageSize(9, this.getGpsCoordinateMsg());
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeMessageSize(10, this.getSunTimeMsg());
                }

                if ((this.bitField0_ & 256) == 256) {
                    size += CodedOutputStream.computeMessageSize(11, this.getPowerSaveMsg());
                }

                if ((this.bitField0_ & 512) == 512) {
                    size += CodedOutputStream.computeMessageSize(12, this.getRtcMsg());
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    size += CodedOutputStream.computeMessageSize(13, this.getFilterMsg());
                }

                if ((this.bitField0_ & 2048) == 2048) {
                    size += CodedOutputStream.computeMessageSize(14, this.getGpsControlCmdMsg());
                }

                if ((this.bitField0_ & 4096) == 4096) {
                    size += CodedOutputStream.computeMessageSize(15, this.getGpsGnssMsg());
                }

                if ((this.bitField0_ & 8192) == 8192) {
                    size += CodedOutputStream.computeMessageSize(16, this.getGpsDynamicMsg());
                }

                if ((this.bitField0_ & 16384) == 16384) {
                    size += CodedOutputStream.computeMessageSize(17, this.getGpsCmdMsg());
                }

                // The unknown fields' bytes are counted to match what writeTo emits after the
                // known fields.
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Every parse overload uses DEFAULT_INSTANCE as the prototype for the new message.
         * Failures are passed to rethrow$ instead of being declared.
         */
        public static factory_msg parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The delimited forms read a length prefix first. This lets several messages share one
         * stream.
         */
        public static factory_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static factory_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        public static Builder newBuilder() {
            // The builder starts from the all-default message with no presence bits set.
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype is merged onto the defaults, so only fields set in the prototype carry
         * over.
         */
        public static Builder newBuilder(factory_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
    }
}
