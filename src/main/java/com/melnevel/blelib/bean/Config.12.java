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

    /**
     * Read accessors shared by the message and its builder. Each hasX reports whether X was set,
     * as distinct from holding a default.
     */
    public interface alarm_params_set_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasAlarmType();

        ALARM_TYPE getAlarmType();

        boolean hasStatus();

        int getStatus();

        boolean hasValueMin();

        int getValueMin();

        boolean hasValueMax();

        int getValueMax();
    }

    public interface alarm_msgOrBuilder extends
            MessageLiteOrBuilder {

        List<alarm_params_set_msg>
        getSetMsgList();

        alarm_params_set_msg getSetMsg(int index);

        int getSetMsgCount();

        boolean hasAlarmIntervalTime();

        int getAlarmIntervalTime();
    }

    /**
     * Holds a repeated list of alarm_params_set_msg entries (field 1) and an optional
     * alarmIntervalTime (field 2). Instances are immutable after construction and are changed only
     * through Builder.
     */
    public static final class alarm_msg extends
            GeneratedMessageLite<alarm_msg, alarm_msg.Builder> implements
            alarm_msgOrBuilder {
        public static final int SET_MSG_FIELD_NUMBER = 1;
        private static volatile Parser<alarm_msg> PARSER;
        private static final alarm_msg DEFAULT_INSTANCE;
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        private Internal.ProtobufList<alarm_params_set_msg> setMsg_ = emptyProtobufList();

        private alarm_msg() {
        }

        @Override
        public List<alarm_params_set_msg> getSetMsgList() {
            return setMsg_;
        }

        public List<? extends alarm_params_set_msgOrBuilder>
        getSetMsgOrBuilderList() {
            return setMsg_;
        }

        @Override
        public int getSetMsgCount() {
            return setMsg_.size();
        }

        @Override
        public alarm_params_set_msg getSetMsg(int index) {
            return setMsg_.get(index);
        }

        public alarm_params_set_msgOrBuilder getSetMsgOrBuilder(
                int index) {
            return setMsg_.get(index);
        }

        /**
         * Called by every private mutator before it writes to setMsg_.
         */
        private void ensureSetMsgIsMutable() {
            Internal.ProtobufList<alarm_params_set_msg> tmp = setMsg_;
            // The list may be the shared empty list or one frozen by makeImmutable. Writing to
            // either would fail, so a private mutable copy is made first.
            if (!tmp.isModifiable()) {
                setMsg_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setSetMsg(
                int index, alarm_params_set_msg value) {
            // Null entries are rejected before the list is touched, so a failed call leaves the
            // list unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSetMsgIsMutable();
            setMsg_.set(index, value);
        }

        private void setSetMsg(
                int index, alarm_params_set_msg.Builder builderForValue) {
            ensureSetMsgIsMutable();
            setMsg_.set(index, builderForValue.build());
        }

        private void addSetMsg(alarm_params_set_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSetMsgIsMutable();
            setMsg_.add(value);
        }

        private void addSetMsg(
                int index, alarm_params_set_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSetMsgIsMutable();
            setMsg_.add(index, value);
        }

        private void addSetMsg(
                alarm_params_set_msg.Builder builderForValue) {
            ensureSetMsgIsMutable();
            setMsg_.add(builderForValue.build());
        }

        private void addSetMsg(
                int index, alarm_params_set_msg.Builder builderForValue) {
            ensureSetMsgIsMutable();
            setMsg_.add(index, builderForValue.build());
        }

        private void addAllSetMsg(
                Iterable<? extends alarm_params_set_msg> values) {
            ensureSetMsgIsMutable();
            AbstractMessageLite.addAll(
                    values, setMsg_);
        }

        private void clearSetMsg() {
            // The list is replaced with the empty list rather than cleared in place, which would
            // fail when the current list is immutable.
            setMsg_ = emptyProtobufList();
        }

        private void removeSetMsg(int index) {
            ensureSetMsgIsMutable();
            setMsg_.remove(index);
        }

        public static final int ALARM_INTERVAL_TIME_FIELD_NUMBER = 2;
        private int alarmIntervalTime_;

        @Override
        public boolean hasAlarmIntervalTime() {
            // Bit 0 of bitField0_ records whether alarmIntervalTime_ was set, independent of its
            // value.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getAlarmIntervalTime() {
            return alarmIntervalTime_;
        }

        private void setAlarmIntervalTime(int value) {
            bitField0_ |= 0x00000001;
            alarmIntervalTime_ = value;
        }

        private void clearAlarmIntervalTime() {
            // The bit and the value are reset together, so a cleared field reads as absent with
            // value 0.
            bitField0_ = (bitField0_ & ~0x00000001);
            alarmIntervalTime_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            try {
                // Each list entry is written as its own field-1 record in list order. An empty
                // list writes nothing.
                for (int i = 0; i < setMsg_.size(); i++) {
                    output.writeMessage(1, setMsg_.get(i));
                }
                // Field 2 is written only when its presence bit is set, so a value explicitly set
                // to 0 is still sent, while a cleared one is not.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(2, alarmIntervalTime_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. Once computed it is cached and returned
            // as is, so the fields must not change after the first call. The sum has to follow
            // exactly what writeTo emits.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < setMsg_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, setMsg_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(2, alarmIntervalTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static alarm_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message.
         */
        public static alarm_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static alarm_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(alarm_msg prototype) {
            // Starts from the empty default and merges the prototype's fields and entries into a
            // fresh copy.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new alarm_msg();
                }
                case IS_INITIALIZED: {
                    // -1 means not yet checked, 0 means known incomplete and 1 means known
                    // complete. A non-null return signals complete and null signals incomplete.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // The result is stored only when the caller asks for it, so a check without
                    // memoizing can be repeated later.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    for (int i = 0; i < getSetMsgCount(); i++) {
                        if (!getSetMsg(i).isInitialized()) {
                            if (shouldMemoize) {
                                memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    setMsg_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    alarm_msg other = (alarm_msg) arg1;
                    setMsg_ = visitor.visitList(setMsg_, other.setMsg_);
                    alarmIntervalTime_ = visitor.visitInt(hasAlarmIntervalTime(), alarmIntervalTime_,
                            other.hasAlarmIntervalTime(), other.alarmIntervalTime_);
                    // Presence bits are combined only during a merge. Other visitors leave this
                    // message's bits unchanged.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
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
                            // Tags pack the field number and wire type as (field << 3) | type:
                            // field 1 as a length-delimited message gives 1 << 3 | 2 = 10, and
                            // field 2 as a varint gives 2 << 3 | 0 = 16. The position of the
                            // default label does not matter, because only these two exact tags
                            // reach their cases.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised tags are kept in unknownFields so writeTo can
                                    // emit them again. A false return means an end-group tag, so
                                    // the loop stops there.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (!setMsg_.isModifiable()) {
                                        setMsg_ =
                                                GeneratedMessageLite.mutableCopy(setMsg_);
                                    }
                                    setMsg_.add(
                                            input.readMessage(alarm_params_set_msg.parser(), extensionRegistry));
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000001;
                                    // An unsigned 32-bit value above 2147483647 arrives here as a
                                    // negative int. For example, 4294967295 reads as -1, and
                                    // writeUInt32 writes the same bits back.
                                    alarmIntervalTime_ = input.readUInt32();

                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, so the
                            // fields read before the failure can still be reached from it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is wrapped as a protocol error so that callers
                            // see a single exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // falls through: a merge returns the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the volatile field with the lock makes all threads
                    // share a single parser.
                    if (PARSER == null) {
                        synchronized (alarm_msg.class) {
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

        public static alarm_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<alarm_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            // The default instance is frozen, so it can be shared; every builder starts from it.
            DEFAULT_INSTANCE = new alarm_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Each setter or clear returns this, so calls can be chained.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        alarm_msg, Builder> implements
                alarm_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public List<alarm_params_set_msg> getSetMsgList() {
                // A read-only view is returned, so callers cannot change the list without going
                // through copyOnWrite.
                return Collections.unmodifiableList(instance.getSetMsgList());
            }

            @Override
            public int getSetMsgCount() {
                return instance.getSetMsgCount();
            }

            @Override
            public alarm_params_set_msg getSetMsg(int index) {
                return instance.getSetMsg(index);
            }

            public Builder setSetMsg(int index, alarm_params_set_msg value) {
                // copyOnWrite runs before every change, so a message already built from this
                // builder is not altered by later edits.
                copyOnWrite();
                instance.setSetMsg(index, value);
                return this;
            }

            public Builder setSetMsg(int index, alarm_params_set_msg.Builder builderForValue) {
                copyOnWrite();
                instance.setSetMsg(index, builderForValue);
                return this;
            }

            public Builder addSetMsg(alarm_params_set_msg value) {
                copyOnWrite();
                instance.addSetMsg(value);
                return this;
            }

            public Builder addSetMsg(int index, alarm_params_set_msg value) {
                copyOnWrite();
                instance.addSetMsg(index, value);
                return this;
            }

            public Builder addSetMsg(alarm_params_set_msg.Builder builderForValue) {
                copyOnWrite();
                instance.addSetMsg(builderForValue);
                return this;
            }

            public Builder addSetMsg(int index, alarm_params_set_msg.Builder builderForValue) {
                copyOnWrite();
                instance.addSetMsg(index, builderForValue);
                return this;
            }

            public Builder addAllSetMsg(Iterable<? extends alarm_params_set_msg> values) {
                copyOnWrite();
                instance.addAllSetMsg(values);
                return this;
            }

            public Builder clearSetMsg() {
                copyOnWrite();
                instance.clearSetMsg();
                return this;
            }

            public Builder removeSetMsg(int index) {
                copyOnWrite();
                instance.removeSetMsg(index);
                return this;
            }

            @Override
            public boolean hasAlarmIntervalTime() {
                return instance.hasAlarmIntervalTime();
            }

            @Override
            public int getAlarmIntervalTime() {
                return instance.getAlarmIntervalTime();
            }

            public Builder setAlarmIntervalTime(int value) {
                copyOnWrite();
                instance.setAlarmIntervalTime(value);
                return this;
            }

            public Builder clearAlarmIntervalTime() {
                copyOnWrite();
                instance.clearAlarmIntervalTime();
                return this;
            }
        }
    }
}
