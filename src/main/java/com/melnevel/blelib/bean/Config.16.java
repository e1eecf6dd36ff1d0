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

    public  static final class sound_set_msg extends
            GeneratedMessageLite<sound_set_msg, sound_set_msg.Builder> implements
            sound_set_msgOrBuilder {
        private sound_set_msg() {
        }
        /**
         * The presence bits are 0x1 for sound_type, 0x2 for sound_scene and 0x4 for status.
         * writeTo and getSerializedSize emit only fields whose bit is set, so a field set
         * explicitly to 0 is still written.
         */
        private int bitField0_;
        public static final int SOUND_TYPE_FIELD_NUMBER = 1;
        /**
         * This is a uint32 held in a signed int, so wire values above 2147483647 read as negative.
         * For example, 4294967295 comes back as -1.
         */
        private int soundType_;
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        @Override
        public final boolean hasSoundType() {
            return ((bitField0_ & 0x00000001) == 0x00000001 );
        }
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        @Override
        public final int getSoundType() {
            return soundType_;
        }
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        private void setSoundType(int value) {
            bitField0_ |= 0x00000001;
            soundType_ = value;
        }
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        private void clearSoundType() {
            // Clearing drops the presence bit and resets the value to 0, so the field is no longer
            // written.
            bitField0_ = (bitField0_ & ~0x00000001);
            soundType_ = 0;
        }

        public static final int SOUND_SCENE_FIELD_NUMBER = 2;
        private int soundScene_;
        @Override
        public final boolean hasSoundScene() {
            return ((bitField0_ & 0x00000002) == 0x00000002 );
        }
        @Override
        public final SOUND_SCENE_TYPE getSoundScene() {
            // Stored numbers with no matching constant map to enum_SOUND_SCENE_TYPE_INVALID
            // instead of null.
            SOUND_SCENE_TYPE result = SOUND_SCENE_TYPE.forNumber(soundScene_);
            return result == null ? SOUND_SCENE_TYPE.enum_SOUND_SCENE_TYPE_INVALID : result;
        }
        private void setSoundScene(SOUND_SCENE_TYPE value) {
            // Null is rejected here; clearSoundScene is the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            soundScene_ = value.getNumber();
        }
        private void clearSoundScene() {
            bitField0_ = (bitField0_ & ~0x00000002);
            soundScene_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 3;
        private int status_;
        /**
         * <code>optional uint32 status = 3;</code>
         */
        @Override
        public final boolean hasStatus() {
            return ((bitField0_ & 0x00000004) == 0x00000004 );
        }
        /**
         * <code>optional uint32 status = 3;</code>
         */
        @Override
        public final int getStatus() {
            return status_;
        }
        /**
         * <code>optional uint32 status = 3;</code>
         */
        private void setStatus(int value) {
            bitField0_ |= 0x00000004;
            status_ = value;
        }
        /**
         * <code>optional uint32 status = 3;</code>
         */
        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000004);
            status_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, soundType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeEnum(2, soundScene_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, status_);
                }
                // Unknown fields, including unrecognized sound_scene numbers, are written after
                // the known fields so they are kept on a round trip.
                unknownFields.writeTo(output);
            } catch (Throwable t) { throw rethrow(t); }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size is not yet computed. The cached size stays valid only
            // while the set fields do not change after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For example, sound_type = 300 costs 1 tag byte plus 2 varint bytes, 3 bytes in all.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, soundType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, soundScene_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload goes through rethrow, so malformed input surfaces as
         * InvalidProtocolBufferException even though no overload declares it.
         */
        public static sound_set_msg parseFrom(
                ByteString data)  {
            try{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                         {
            try{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(byte[] data)
                 {
            try{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)  {
            try{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(InputStream input)
                 {
            try{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                 {
            try{ return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) { throw rethrow(t); }}
        public static sound_set_msg parseDelimitedFrom(InputStream input)  {
            try{
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                 {
            try{ return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(
                CodedInputStream input)  {
            try{ return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable t) { throw rethrow(t); }
        }
        public static sound_set_msg parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                 {
            try{ return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable t) { throw rethrow(t); }}

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(sound_set_msg prototype) {
            // This starts from an empty builder and merges the prototype in. Only fields set on
            // the prototype become set.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                sound_set_msg, Builder> implements
                sound_set_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 sound_type = 1;</code>
             */
            @Override
            public final boolean hasSoundType() {
                return instance.hasSoundType();
            }
            /**
             * <code>optional uint32 sound_type = 1;</code>
             */
            @Override
            public final int getSoundType() {
                return instance.getSoundType();
            }
            /**
             * <code>optional uint32 sound_type = 1;</code>
             */
            public final Builder setSoundType(int value) {
                // copyOnWrite runs before the change, so a message already obtained from this
                // builder is not altered by later setter calls.
                copyOnWrite();
                instance.setSoundType(value);
                return this;
            }
            /**
             * <code>optional uint32 sound_type = 1;</code>
             */
            public final Builder clearSoundType() {
                copyOnWrite();
                instance.clearSoundType();
                return this;
            }

            @Override
            public final boolean hasSoundScene() {
                return instance.hasSoundScene();
            }
            @Override
            public final SOUND_SCENE_TYPE getSoundScene() {
                return instance.getSoundScene();
            }
            public final Builder setSoundScene(SOUND_SCENE_TYPE value) {
                copyOnWrite();
                instance.setSoundScene(value);
                return this;
            }
            public final Builder clearSoundScene() {
                copyOnWrite();
                instance.clearSoundScene();
                return this;
            }

            /**
             * <code>optional uint32 status = 3;</code>
             */
            @Override
            public final boolean hasStatus() {
                return instance.hasStatus();
            }
            /**
             * <code>optional uint32 status = 3;</code>
             */
            @Override
            public final int getStatus() {
                return instance.getStatus();
            }
            /**
             * <code>optional uint32 status = 3;</code>
             */
            public final Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * <code>optional uint32 status = 3;</code>
             */
            public final Builder clearStatus() {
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
                    return new sound_set_msg();
                }
                // A non-null result means the message is initialized. This message has no required
                // fields, so it always reports initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated or nested fields to freeze, so there is nothing to do
                // here.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    sound_set_msg other = (sound_set_msg) arg1;
                    soundType_ = visitor.visitInt(hasSoundType(), soundType_,
                            other.hasSoundType(), other.soundType_);
                    soundScene_ = visitor.visitInt(hasSoundScene(), soundScene_,
                            other.hasSoundScene(), other.soundScene_);
                    status_ = visitor.visitInt(hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    // Only a merge ORs in the other message's presence bits; other visitors leave
                    // bitField0_ as it is.
                    if (visitor ==
                            GeneratedMessageLite.MergeFromVisitor
                                    .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;


                    boolean done = false;
                    while (!done) {
                        try {
                            //调用readTag 返回当前的元素的tag号，
                            int tag = input.readTag();
                            //如果tag是0说明已经遍历完了所有的元素
                            if (tag == 0) {
                                //置done为true,
                                done = true;
                            } else {
                                //根据tag类型不同执行
                                switch (tag) {
                                    // A tag packs the field number and wire type as (field << 3) |
                                    // type. Here 8 = (1 << 3) | 0 is a varint for sound_type, and
                                    // 16 and 24 are fields 2 and 3, also varints.
                                    case 8: {
                                        bitField0_ |= 0x00000001;
                                        soundType_ = input.readUInt32();
                                        break;
                                    }
                                    case 16: {
                                        // Enum numbers with no matching constant are kept as an
                                        // unknown varint under field 2. They survive
                                        // re-serialization, but the presence bit is not set, so
                                        // hasSoundScene stays false.
                                        int rawValue = input.readEnum();
                                        SOUND_SCENE_TYPE value = SOUND_SCENE_TYPE.forNumber(rawValue);
                                        if (value == null) {
                                            super.mergeVarintField(2, rawValue);
                                        } else {
                                            bitField0_ |= 0x00000002;
                                            soundScene_ = rawValue;
                                        }
                                        break;
                                    }
                                    case 24: {
                                        bitField0_ |= 0x00000004;
                                        status_ = input.readUInt32();
                                        break;
                                    }
                                    // Unrecognized fields are stored, not dropped.
                                    // parseUnknownField returns false on an end-group tag, which
                                    // stops the loop the same way tag 0 does.
                                    default: {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so errors are wrapped
                            // in RuntimeException. setUnfinishedMessage attaches whatever fields
                            // were read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream-merge case has no return of its own. Once the read loop ends it falls
                // through into this case, so merging from a stream returns DEFAULT_INSTANCE, not
                // this message.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // This is double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser.
                    if (PARSER == null) {  synchronized (sound_set_msg.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<sound_set_msg>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Any method kind not handled above is unsupported.
            throw new UnsupportedOperationException();
        }


        private static final sound_set_msg DEFAULT_INSTANCE;

        static {
            // The shared default is frozen once at class load. It backs newBuilder, the parser and
            // getDefaultInstance.
            DEFAULT_INSTANCE = new sound_set_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static sound_set_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<sound_set_msg> PARSER;

        public static Parser<sound_set_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * The unchecked cast to T lets checked exceptions such as InvalidProtocolBufferException
         * or IOException leave a method that does not declare them.
         */
        private static <T extends Throwable> RuntimeException
        rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
    public interface sound_set_msgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        boolean hasSoundType();
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        int getSoundType();

        boolean hasSoundScene();
        SOUND_SCENE_TYPE getSoundScene();

        /**
         * <code>optional uint32 status = 3;</code>
         */
        boolean hasStatus();
        /**
         * <code>optional uint32 status = 3;</code>
         */
        int getStatus();
    }


}
