package com.melnevel.blelib.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Config {

    /**
     * The has* methods report whether a field was explicitly set. A get* call on an unset field
     * still returns a value, so use has* to tell "unset" from "set to the default".
     */
    public interface auto_set_msgOrBuilder extends MessageLiteOrBuilder {
        AUTO_TYPE getAutoType();

        int getParam1();

        int getStatus();

        boolean hasAutoType();

        boolean hasParam1();

        boolean hasStatus();
    }

    /**
     * As above, has* separates an unset key field from one set to its default enum value.
     */
    public interface key_set_msgOrBuilder extends MessageLiteOrBuilder {
        KEY_FUNCTION_TYPE getKeyFunctionType();

        KEY_TYPE getKeyType();

        boolean hasKeyFunctionType();

        boolean hasKeyType();
    }

    /**
     * As above, has* separates an unset field from one explicitly set to its default.
     */
    public interface sound_set_msgOrBuilder extends MessageLiteOrBuilder {
        SOUND_SCENE_TYPE getSoundScene();

        int getSoundType();

        int getStatus();

        boolean hasSoundScene();

        boolean hasSoundType();

        boolean hasStatus();
    }

    /**
     * A lite protobuf message with seven optional fields tracked in bitField0_ and eight repeated
     * fields. Instances are built from DEFAULT_INSTANCE and change only through the private
     * mutators.
     */
    public static final class config_msg extends GeneratedMessageLite <
        config_msg,
        config_msg.Builder
    > implements config_msgOrBuilder{
        // Required serialization for the message.
        @Override
        public final void writeTo(final com.google.protobuf.CodedOutputStream output) {
            // Fields go out in ascending field-number order, and each branch here must have a
            // matching branch in getSerializedSize. An enclosing message sizes its length prefix
            // from that method, so a field written here but not counted there would corrupt the
            // framing.
            try{
                // Bits of bitField0_ are presence flags. 0x01 is serviceType, 0x02
                // configSeviceType, 0x04 configOperateType, 0x08 user data, 0x10 page status, 0x20
                // wheelDia and 0x40 language. A field whose bit is clear is not written, even if
                // it holds a value.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, serviceType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeEnum(2, configSeviceType_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeEnum(3, configOperateType_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeMessage(4, getUserDataMessage());
                }
                // Repeated fields have no presence bit. An empty list writes nothing, and each
                // element is written as its own tagged, length-prefixed entry under the same field
                // number.
                for (int i = 0; i < pageMessage_.size(); i++) {
                    output.writeMessage(5, pageMessage_.get(i));
                }
                for (int i = 0; i < bikeMessage_.size(); i++) {
                    output.writeMessage(6, bikeMessage_.get(i));
                }
                for (int i = 0; i < unitMessage_.size(); i++) {
                    output.writeMessage(7, unitMessage_.get(i));
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeMessage(8, getPageStatusMessage());
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    // Written as an unsigned varint, so a negative int still takes the full five
                    // bytes instead of being rejected.
                    output.writeUInt32(9, wheelDia_);
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    output.writeMessage(12, getLanguageMessage());
                }
                for (int i = 0; i < alarmMessage_.size(); i++) {
                    // Field numbers 16 and above need a two-byte tag. For example, 21 << 3 | 2 =
                    // 170, which is at least 128, so every element of fields 21 to 25 costs one
                    // byte more than an element of fields 1 to 15.
                    output.writeMessage(21, alarmMessage_.get(i));
                }
                for (int i = 0; i < lapMessage_.size(); i++) {
                    output.writeMessage(22, lapMessage_.get(i));
                }
                for (int i = 0; i < autoSetMessage_.size(); i++) {
                    output.writeMessage(23, autoSetMessage_.get(i));
                }
                for (int i = 0; i < keySetMessage_.size(); i++) {
                    output.writeMessage(24, keySetMessage_.get(i));
                }
                for (int i = 0; i < soundSetMessage_.size(); i++) {
                    output.writeMessage(25, soundSetMessage_.get(i));
                }
                // Fields read from input that this class does not know are written back last, so a
                // parse-then-write round trip keeps them.
                unknownFields.writeTo(output);
            }catch (Throwable throwable){
                // Every failure, checked or not, goes to rethrow$ and its result is thrown. This
                // lets the method declare no checked exception, and the throw keeps the compiler
                // from expecting a fall-through.
                throw rethrow$(throwable);
            }
        }

        /**
         * The size is computed once and cached in memoizedSerializedSize, where -1 means not yet
         * computed. Later calls return the cached value without looking at the fields again.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Worked example: field 1 has tag 1 << 3 = 8, one byte, and the enum value 12 is
                // one varint byte, so 2 bytes in all.
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, configSeviceType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(3, configOperateType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getUserDataMessage());
            }
            for (int i = 0; i < pageMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, pageMessage_.get(i));
            }
            for (int i = 0; i < bikeMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, bikeMessage_.get(i));
            }
            for (int i = 0; i < unitMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, unitMessage_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, getPageStatusMessage());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // Worked example: tag 9 << 3 = 72 is one byte, and a diameter of 700 needs two
                // varint bytes because 128 <= 700 < 16384. That makes 3 bytes.
                size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(9, wheelDia_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, getLanguageMessage());
            }
            for (int i = 0; i < alarmMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(21, alarmMessage_.get(i));
            }
            for (int i = 0; i < lapMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(22, lapMessage_.get(i));
            }
            for (int i = 0; i < autoSetMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(23, autoSetMessage_.get(i));
            }
            for (int i = 0; i < keySetMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(24, keySetMessage_.get(i));
            }
            for (int i = 0; i < soundSetMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(25, soundSetMessage_.get(i));
            }
            // Unknown fields must be counted here because writeTo always writes them.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload parses against DEFAULT_INSTANCE and differs only in its input
         * source and optional extension registry. Any parse failure leaves through rethrow$.
         */
        public static config_msg parseFrom(
            final com.google.protobuf.ByteString data){
            try{
                return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry){
            try{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(final byte[] data){
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(
                final byte[] data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry){
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(final java.io.InputStream input){
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(
                final java.io.InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry){
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseDelimitedFrom(final java.io.InputStream input){
            try{
                // With a message as its first argument, this call binds to the inherited static
                // helper, not to the overload below, so it does not recurse. It reads a varint
                // length prefix followed by that many bytes.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }

        }
        public static config_msg parseDelimitedFrom(
                final java.io.InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry){
            try{
                return parseDelimitedFrom(DEFAULT_INSTANCE,
                        input, extensionRegistry);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(
                final com.google.protobuf.CodedInputStream input){
            try{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }
        public static config_msg parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            {
            try{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }catch (Throwable throwable){
                throw rethrow$(throwable);
            }
        }

        /**
         * A builder always starts from the shared default instance, so it begins with every
         * presence bit clear and every list empty.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(final config_msg prototype) {
            // Merging from the prototype copies its set singular fields and appends its repeated
            // elements to the empty lists of the default.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * This is the single shared default. It serves as the parse template and the builder seed,
         * so it must never be mutated.
         */
        private static final config_msg DEFAULT_INSTANCE = new config_msg();

        private int bitField0_;
        /**
         * The starting value is 12, not 0, but it is only serialized once bit 0x01 is set.
         */
        private int serviceType_ = 12;

        private int configSeviceType_;

        /**
         * <pre>
         * 操作类型
         * </pre>
         */
        private int configOperateType_;

        /**
         * <pre>
         * 配置项—数据字段
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<page_msg> pageMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 配置项—车辆信息
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<bike_msg> bikeMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 配置项—单位
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<unit_msg> unitMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 轮径
         * </pre>
         */
        private int wheelDia_;

        /**
         * All repeated fields start as the shared empty list, which is not modifiable. Any mutator
         * must call its ensure...IsMutable first.
         */
        private com.google.protobuf.Internal.ProtobufList<alarm_msg> alarmMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 圈设置
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<lap_msg> lapMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 自动设置
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<auto_set_msg> autoSetMessage_ =
                emptyProtobufList();

        /**
         * <pre>
         * 自动设置
         * </pre>
         */
        public java.util.List<? extends auto_set_msgOrBuilder>
                getAutoSetMessageOrBuilderList() {
            return autoSetMessage_;
        }
        /**
         * <pre>
         * 自动设置
         * </pre>
         */
        @java.lang.Override
        public int getAutoSetMessageCount() {
            return autoSetMessage_.size();
        }
        /**
         * <pre>
         * 自动设置
         * </pre>
         */
        @java.lang.Override
        public auto_set_msg getAutoSetMessage(int index) {
            return autoSetMessage_.get(index);
        }
        /**
         * <pre>
         * 自动设置
         * </pre>
         */
        public auto_set_msgOrBuilder getAutoSetMessageOrBuilder(
                int index) {
            return autoSetMessage_.get(index);
        }
        /**
         * Copy-on-first-write: an unmodifiable list, such as the shared empty one, is swapped for
         * a mutable copy. The copy holds the same elements and later writes go to it.
         */
        private void ensureAutoSetMessageIsMutable() {
            com.google.protobuf.Internal.ProtobufList<auto_set_msg> tmp = autoSetMessage_;
            if (!tmp.isModifiable()) {
                autoSetMessage_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }
        private void setAutoSetMessage(
                int index, auto_set_msg value) {
            // Forces a NullPointerException on a null value before the list is made mutable or
            // changed.
            value.getClass();
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.set(index, value);
        }
        private void setAutoSetMessage(
                int index, auto_set_msg.Builder builderForValue) {
            // No explicit null check here, but a null builder fails on build() before the list
            // changes.
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.set(index, builderForValue.build());
        }
        private void addAutoSetMessage(auto_set_msg value) {
            value.getClass();
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.add(value);
        }
        private void addAutoSetMessage(
                int index, auto_set_msg value) {
            value.getClass();
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.add(index, value);
        }
        private void addAutoSetMessage(
                auto_set_msg.Builder builderForValue) {
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.add(builderForValue.build());
        }
        private void addAutoSetMessage(
                int index, auto_set_msg.Builder builderForValue) {
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.add(index, builderForValue.build());
        }
        /**
         * The list is made mutable before the copy, so adding into the shared empty list never
         * happens.
         */
        private void addAllAutoSetMessage(
                final Iterable<? extends auto_set_msg> values) {
            ensureAutoSetMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, autoSetMessage_);
        }
        private void clearAutoSetMessage() {
            // Replaces the list instead of clearing it in place. A list handed out earlier by a
            // getter keeps its old elements.
            autoSetMessage_ = emptyProtobufList();
        }
        private void removeAutoSetMessage(int index) {
            // An index outside 0..size-1 throws IndexOutOfBoundsException. The mutable copy may
            // already have been made by then.
            ensureAutoSetMessageIsMutable();
            autoSetMessage_.remove(index);
        }

        /**
         * <pre>
         * 按键设置
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<key_set_msg> keySetMessage_ =
                emptyProtobufList();

        /**
         * Returns the field's own list, not a copy, so callers see any later in-place changes.
         */
        @java.lang.Override
        public java.util.List<key_set_msg> getKeySetMessageList() {
            return keySetMessage_;
        }
        /**
         * <pre>
         * 按键设置
         * </pre>
         */
        public java.util.List<? extends key_set_msgOrBuilder>
                getKeySetMessageOrBuilderList() {
            return keySetMessage_;
        }
        /**
         * <pre>
         * 按键设置
         * </pre>
         */
        @java.lang.Override
        public int getKeySetMessageCount() {
            return keySetMessage_.size();
        }
        /**
         * <pre>
         * 按键设置
         * </pre>
         */
        @java.lang.Override
        public key_set_msg getKeySetMessage(int index) {
            return keySetMessage_.get(index);
        }
        /**
         * <pre>
         * 按键设置
         * </pre>
         */
        public key_set_msgOrBuilder getKeySetMessageOrBuilder(
                int index) {
            return keySetMessage_.get(index);
        }
        /**
         * Same copy-on-first-write rule as for the auto-set list.
         */
        private void ensureKeySetMessageIsMutable() {
            com.google.protobuf.Internal.ProtobufList<key_set_msg> tmp = keySetMessage_;
            if (!tmp.isModifiable()) {
                keySetMessage_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }
        private void setKeySetMessage(
                int index, key_set_msg value) {
            value.getClass();
            ensureKeySetMessageIsMutable();
            keySetMessage_.set(index, value);
        }
        private void setKeySetMessage(
                int index, key_set_msg.Builder builderForValue) {
            ensureKeySetMessageIsMutable();
            keySetMessage_.set(index, builderForValue.build());
        }
        private void addKeySetMessage(key_set_msg value) {
            // Null is rejected here before any change to the list.
            value.getClass();
            ensureKeySetMessageIsMutable();
            keySetMessage_.add(value);
        }
        private void addKeySetMessage(
                int index, key_set_msg value) {
            value.getClass();
            ensureKeySetMessageIsMutable();
            keySetMessage_.add(index, value);
        }
        private void addKeySetMessage(
                key_set_msg.Builder builderForValue) {
            ensureKeySetMessageIsMutable();
            keySetMessage_.add(builderForValue.build());
        }
        private void addKeySetMessage(
                int index, key_set_msg.Builder builderForValue) {
            ensureKeySetMessageIsMutable();
            keySetMessage_.add(index, builderForValue.build());
        }
        private void addAllKeySetMessage(
                final Iterable<? extends key_set_msg> values) {
            ensureKeySetMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, keySetMessage_);
        }
        private void clearKeySetMessage() {
            // Replacing the list leaves previously returned references untouched.
            keySetMessage_ = emptyProtobufList();
        }
        private void removeKeySetMessage(int index) {
            ensureKeySetMessageIsMutable();
            keySetMessage_.remove(index);
        }

        /**
         * <pre>
         * 提示音设置
         * </pre>
         */
        private com.google.protobuf.Internal.ProtobufList<sound_set_msg> soundSetMessage_ =
                emptyProtobufList();

        /**
         * Returns the field's own list, not a copy.
         */
        @java.lang.Override
        public java.util.List<sound_set_msg> getSoundSetMessageList() {
            return soundSetMessage_;
        }
        /**
         * <pre>
         * 提示音设置
         * </pre>
         */
        public java.util.List<? extends sound_set_msgOrBuilder>
                getSoundSetMessageOrBuilderList() {
            return soundSetMessage_;
        }
        /**
         * <pre>
         * 提示音设置
         * </pre>
         */
        @java.lang.Override
        public int getSoundSetMessageCount() {
            return soundSetMessage_.size();
        }
        /**
         * <pre>
         * 提示音设置
         * </pre>
         */
        @java.lang.Override
        public sound_set_msg getSoundSetMessage(int index) {
            return soundSetMessage_.get(index);
        }
        /**
         * <pre>
         * 提示音设置
         * </pre>
         */
        public sound_set_msgOrBuilder getSoundSetMessageOrBuilder(
                int index) {
            return soundSetMessage_.get(index);
        }
        /**
         * Same copy-on-first-write rule as for the other repeated fields.
         */
        private void ensureSoundSetMessageIsMutable() {
            com.google.protobuf.Internal.ProtobufList<sound_set_msg> tmp = soundSetMessage_;
            if (!tmp.isModifiable()) {
                soundSetMessage_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }
        private void setSoundSetMessage(
                int index, sound_set_msg value) {
            value.getClass();
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.set(index, value);
        }
        private void setSoundSetMessage(
                int index, sound_set_msg.Builder builderForValue) {
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.set(index, builderForValue.build());
        }
        private void addSoundSetMessage(sound_set_msg value) {
            // Null is rejected here before any change to the list.
            value.getClass();
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.add(value);
        }
        private void addSoundSetMessage(
                int index, sound_set_msg value) {
            value.getClass();
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.add(index, value);
        }
        private void addSoundSetMessage(
                sound_set_msg.Builder builderForValue) {
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.add(builderForValue.build());
        }
        private void addSoundSetMessage(
                int index, sound_set_msg.Builder builderForValue) {
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.add(index, builderForValue.build());
        }
        private void addAllSoundSetMessage(
                final Iterable<? extends sound_set_msg> values) {
            ensureSoundSetMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, soundSetMessage_);
        }
        private void clearSoundSetMessage() {
            // Replacing the list leaves previously returned references untouched.
            soundSetMessage_ = emptyProtobufList();
        }
        private void removeSoundSetMessage(int index) {
            ensureSoundSetMessageIsMutable();
            soundSetMessage_.remove(index);
        }
    }
}
