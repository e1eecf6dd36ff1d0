package com.melnevel.blelib.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.InputStream;
import java.util.List;
import com.google.protobuf.AbstractMessageLite;
import java.util.Collections;
import java.util.Collection;

/**
 * Outer holder for the bike settings and page status protobuf-lite message types. It only nests
 * types and has no state of its own.
 */
/**
 * Holder for the protobuf enum types of the device configuration. Every enum follows the same
 * pattern: explicit wire numbers, a null-returning forNumber, and a value map that delegates to
 * it.
 */
/**
 * Holds only nested enum types and carries no state of its own.
 */
public  final class Config {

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
    public interface sound_set_msgOrBuilder extends
            MessageLiteOrBuilder {
        SOUND_SCENE_TYPE getSoundScene();
        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        int getSoundType();
        /**
         * <code>optional uint32 status = 3;</code>
         */
        int getStatus();

        boolean hasSoundScene();

        /**
         * <code>optional uint32 sound_type = 1;</code>
         */
        boolean hasSoundType();

        /**
         * <code>optional uint32 status = 3;</code>
         */
        boolean hasStatus();
            }

    /**
     * A lite protobuf message with seven optional fields tracked in bitField0_ and eight repeated
     * fields. Instances are built from DEFAULT_INSTANCE and change only through the private
     * mutators.
     */
    
/**
     * Protobuf-lite message. Generated-style dispatch in dynamicMethod handles construction, the
     * required-field check, freezing, merging, wire parsing and the parser.
     */

/**
   * Lite protobuf message for a configuration exchange. It has singular fields with presence
   * checks and several repeated submessage lists, each with the same accessor pattern.
   */
public static final class config_msg extends
            GeneratedMessageLite<config_msg, config_msg.Builder>
                              implements config_msgOrBuilder {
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

        /**
         * Presence bits for singular fields. 0x01 is field 1, 0x02 field 2, 0x04 field 3, 0x08 the
         * user data message, 0x10 the page status message, 0x20 wheelDia_ and 0x40 the language
         * message. Repeated fields have no bit; an empty list means absent.
         */
        private int bitField0_;
        /**
         * Field 1 starts at 12, not 0, so a message that never carried field 1 still reports 12
         * from its getter.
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
        private static volatile Parser<config_msg> PARSER;
        private language_msg languageMessage_;
        private cur_page_status_msg pageStatusMessage_;
        private user_data_msg userDataMessage_;
        /**
         * Tri-state cache for IS_INITIALIZED: -1 not yet computed, 0 known to be missing required
         * data, 1 known complete.
         */
        private byte memoizedIsInitialized = -1;

          @Override
protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new config_msg();
                    }
                    case IS_INITIALIZED: {
                        byte isInitialized = memoizedIsInitialized;
                        // A non-null return means initialized and null means not. DEFAULT_INSTANCE
                        // is only used as a non-null marker.
                        if (isInitialized == 1) return DEFAULT_INSTANCE;
                        if (isInitialized == 0) return null;

                        // arg0 says whether the result may be cached. The check is only cached
                        // when the caller allows it.
                        boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                        // Fields 1, 2 and 3 are required. A message lacking any of them is never
                        // initialized, whatever else it holds.
                        if (!hasServiceType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        if (!hasConfigSeviceType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        if (!hasConfigOperateType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        // Of the nested messages, only the language message, alarm entries and lap
                        // entries are checked for their own required fields. The other nested
                        // fields are not checked.
                        if (hasLanguageMessage()) {
                          if (!getLanguageMessage().isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        for (int i = 0; i < getAlarmMessageCount(); i++) {
                          if (!getAlarmMessage(i).isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        for (int i = 0; i < getLapMessageCount(); i++) {
                          if (!getLapMessage(i).isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        if (shouldMemoize) memoizedIsInitialized = 1;
                        return DEFAULT_INSTANCE;
                    }
                    case MAKE_IMMUTABLE: {
                        // Only the repeated lists are frozen here. Singular fields and
                        // sub-messages are left as they are.
                        pageMessage_.makeImmutable();
                        bikeMessage_.makeImmutable();
                        unitMessage_.makeImmutable();
                        alarmMessage_.makeImmutable();
                        lapMessage_.makeImmutable();
                        autoSetMessage_.makeImmutable();
                        keySetMessage_.makeImmutable();
                        soundSetMessage_.makeImmutable();
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        config_msg other = (config_msg) arg1;
                        // For a merge, fields set in other override those in this message, and the
                        // lists of both are combined by visitList.
                        serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
                                                        other.hasServiceType(), other.serviceType_);
                        configSeviceType_ = visitor.visitInt(hasConfigSeviceType(), configSeviceType_,
                                                             other.hasConfigSeviceType(), other.configSeviceType_);
                        configOperateType_ = visitor.visitInt(hasConfigOperateType(), configOperateType_,
                                                              other.hasConfigOperateType(), other.configOperateType_);
                        userDataMessage_ = visitor.visitMessage(userDataMessage_, other.userDataMessage_);
                        pageMessage_= visitor.visitList(pageMessage_, other.pageMessage_);
                        bikeMessage_= visitor.visitList(bikeMessage_, other.bikeMessage_);
                        unitMessage_= visitor.visitList(unitMessage_, other.unitMessage_);
                        pageStatusMessage_ = visitor.visitMessage(pageStatusMessage_, other.pageStatusMessage_);
                        wheelDia_ = visitor.visitInt(hasWheelDia(), wheelDia_,
                                                     other.hasWheelDia(), other.wheelDia_);
                        languageMessage_ = visitor.visitMessage(languageMessage_, other.languageMessage_);
                        alarmMessage_= visitor.visitList(alarmMessage_, other.alarmMessage_);
                        lapMessage_= visitor.visitList(lapMessage_, other.lapMessage_);
                        autoSetMessage_= visitor.visitList(autoSetMessage_, other.autoSetMessage_);
                        keySetMessage_= visitor.visitList(keySetMessage_, other.keySetMessage_);
                        soundSetMessage_= visitor.visitList(soundSetMessage_, other.soundSetMessage_);
                        // Presence bits are OR-ed only for a merge. Other visitors, such as
                        // equality checks, must not change this message's state.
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
                            // Each tag packs field number and wire type as (number << 3) | type.
                            // For example 8 is field 1 as a varint, 34 is field 4 (4 << 3 | 2) as
                            // length-delimited, and 202 is field 25 as length-delimited. A tag of
                            // 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Java ignores where default sits among the cases, so it only runs
                                // for tags no case names. Those fields are kept as unknown fields.
                                // A false result, such as an end-group tag, stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    int rawValue = input.readEnum();
                                  if (Common.service_type_index
                                      .forNumber(rawValue) == null) {
                                    // An enum number this build does not know goes to the unknown
                                    // fields under its own field number. The field stays unset and
                                    // keeps its previous value, so the raw number survives
                                    // re-serialisation.
                                    super.mergeVarintField(1, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000001;
                                    serviceType_ = rawValue;
                                  }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                  if (CONFIG_SERVICE_TYPE
                                      .forNumber(rawValue) == null) {
                                    super.mergeVarintField(2, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000002;
                                    configSeviceType_ = rawValue;
                                  }
                                    break;
                                }
                                case 24: {
                                    int rawValue = input.readEnum();
                                  if (CONFIG_OPERATE_TYPE
                                      .forNumber(rawValue) == null) {
                                    super.mergeVarintField(3, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000004;
                                    configOperateType_ = rawValue;
                                  }
                                    break;
                                }
                                case 34: {
                                  user_data_msg.Builder subBuilder = null;
                                  // When field 4 appears more than once, the new occurrence is
                                  // merged into the value already held instead of replacing it.
                                  // Fields 8 and 12 below follow the same rule.
                                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                    subBuilder = userDataMessage_.toBuilder();
                                  }
                                  userDataMessage_ = input.readMessage(user_data_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(userDataMessage_);
                                    userDataMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000008;
                                  break;
                                }
                                case 42: {
                                  // Repeated fields start as a shared immutable empty list, and
                                  // MAKE_IMMUTABLE freezes them. They must be copied before the
                                  // first add, or add would throw.
                                  if (!pageMessage_.isModifiable()) {
                                    pageMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(pageMessage_);
                                   }
                                  pageMessage_.add( input.readMessage(page_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 50: {
                                  if (!bikeMessage_.isModifiable()) {
                                    bikeMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(bikeMessage_);
                                   }
                                  bikeMessage_.add( input.readMessage(bike_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 58: {
                                  if (!unitMessage_.isModifiable()) {
                                    unitMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(unitMessage_);
                                   }
                                  unitMessage_.add( input.readMessage(unit_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 66: {
                                  cur_page_status_msg.Builder subBuilder = null;
                                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                    subBuilder = pageStatusMessage_.toBuilder();
                                  }
                                  pageStatusMessage_ = input.readMessage(cur_page_status_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(pageStatusMessage_);
                                    pageStatusMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000010;
                                  break;
                                }
                                case 72: {
                                  bitField0_ |= 0x00000020;
                                  // uint32 is stored in a signed int, so wire values above
                                  // Integer.MAX_VALUE read back as negative numbers.
                                  wheelDia_ = input.readUInt32();
                                  break;
                                }
                                case 98: {
                                  language_msg.Builder subBuilder = null;
                                  if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                    subBuilder = languageMessage_.toBuilder();
                                  }
                                  languageMessage_ = input.readMessage(language_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(languageMessage_);
                                    languageMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000040;
                                  break;
                                }
                                case 170: {
                                  if (!alarmMessage_.isModifiable()) {
                                    alarmMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(alarmMessage_);
                                   }
                                  alarmMessage_.add( input.readMessage(alarm_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 178: {
                                  if (!lapMessage_.isModifiable()) {
                                    lapMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(lapMessage_);
                                   }
                                  lapMessage_.add( input.readMessage(lap_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 186: {
                                  if (!autoSetMessage_.isModifiable()) {
                                    autoSetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(autoSetMessage_);
                                   }
                                  autoSetMessage_.add( input.readMessage(auto_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 194: {
                                  if (!keySetMessage_.isModifiable()) {
                                    keySetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(keySetMessage_);
                                   }
                                  keySetMessage_.add( input.readMessage(key_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 202: {
                                  if (!soundSetMessage_.isModifiable()) {
                                    soundSetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(soundSetMessage_);
                                   }
                                  soundSetMessage_.add( input.readMessage(sound_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                            }
                          } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors are
                            // wrapped in a RuntimeException. The partly filled message is attached
                            // so a caller can inspect what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                          } catch (IOException e) {
                            // Plain I/O errors are turned into InvalidProtocolBufferException too,
                            // so callers see a single exception type.
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                          }
                        }
                    }
                    // When the parse loop ends, control falls through from MERGE_FROM_STREAM to
                    // here and returns DEFAULT_INSTANCE. The parsed data is held in this message,
                    // not in the return value.
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                	}
                    case GET_PARSER: {
                		// Double-checked locking on the volatile PARSER. At most one parser is
                		// published, and later calls skip the lock.
                		if (PARSER == null) {
                                        synchronized (config_msg.class) {
                                            if (PARSER == null) {
                                                PARSER = new DefaultInstanceBasedParser<config_msg>(
                                                        DEFAULT_INSTANCE);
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


        // Instance-side accessors and mutators the Builder and the wire code delegate to.
        public boolean hasServiceType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public Common.service_type_index getServiceType() {
            Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
            return result == null ? Common.service_type_index.forNumber(12) : result;
        }
        private void setServiceType(Common.service_type_index value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }
        private void clearServiceType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 12;
        }

        public boolean hasConfigSeviceType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public CONFIG_SERVICE_TYPE getConfigSeviceType() {
            CONFIG_SERVICE_TYPE result = CONFIG_SERVICE_TYPE.forNumber(configSeviceType_);
            return result == null ? CONFIG_SERVICE_TYPE.forNumber(0) : result;
        }
        private void setConfigSeviceType(CONFIG_SERVICE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            configSeviceType_ = value.getNumber();
        }
        private void clearConfigSeviceType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            configSeviceType_ = 0;
        }

        public boolean hasConfigOperateType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public CONFIG_OPERATE_TYPE getConfigOperateType() {
            CONFIG_OPERATE_TYPE result = CONFIG_OPERATE_TYPE.forNumber(configOperateType_);
            return result == null ? CONFIG_OPERATE_TYPE.forNumber(0) : result;
        }
        private void setConfigOperateType(CONFIG_OPERATE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            configOperateType_ = value.getNumber();
        }
        private void clearConfigOperateType() {
            bitField0_ = (bitField0_ & ~0x00000004);
            configOperateType_ = 0;
        }

        public boolean hasUserDataMessage() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public user_data_msg getUserDataMessage() {
            return userDataMessage_ == null ? user_data_msg.getDefaultInstance() : userDataMessage_;
        }
        private void setUserDataMessage(user_data_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            userDataMessage_ = value;
            bitField0_ |= 0x00000008;
        }
        private void setUserDataMessage(user_data_msg.Builder builderForValue) {
            userDataMessage_ = builderForValue.build();
            bitField0_ |= 0x00000008;
        }
        private void mergeUserDataMessage(user_data_msg value) {
            if (userDataMessage_ != null &&
                    userDataMessage_ != user_data_msg.getDefaultInstance()) {
                userDataMessage_ =
                        user_data_msg.newBuilder(userDataMessage_).mergeFrom(value).buildPartial();
            } else {
                userDataMessage_ = value;
            }
            bitField0_ |= 0x00000008;
        }
        private void clearUserDataMessage() {
            userDataMessage_ = null;
            bitField0_ = (bitField0_ & ~0x00000008);
        }

        public boolean hasPageStatusMessage() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public cur_page_status_msg getPageStatusMessage() {
            return pageStatusMessage_ == null ? cur_page_status_msg.getDefaultInstance() : pageStatusMessage_;
        }
        private void setPageStatusMessage(cur_page_status_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            pageStatusMessage_ = value;
            bitField0_ |= 0x00000010;
        }
        private void setPageStatusMessage(cur_page_status_msg.Builder builderForValue) {
            pageStatusMessage_ = builderForValue.build();
            bitField0_ |= 0x00000010;
        }
        private void mergePageStatusMessage(cur_page_status_msg value) {
            if (pageStatusMessage_ != null &&
                    pageStatusMessage_ != cur_page_status_msg.getDefaultInstance()) {
                pageStatusMessage_ =
                        cur_page_status_msg.newBuilder(pageStatusMessage_).mergeFrom(value).buildPartial();
            } else {
                pageStatusMessage_ = value;
            }
            bitField0_ |= 0x00000010;
        }
        private void clearPageStatusMessage() {
            pageStatusMessage_ = null;
            bitField0_ = (bitField0_ & ~0x00000010);
        }

        public boolean hasWheelDia() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public int getWheelDia() {
            return wheelDia_;
        }
        private void setWheelDia(int value) {
            bitField0_ |= 0x00000020;
            wheelDia_ = value;
        }
        private void clearWheelDia() {
            bitField0_ = (bitField0_ & ~0x00000020);
            wheelDia_ = 0;
        }

        public boolean hasLanguageMessage() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public language_msg getLanguageMessage() {
            return languageMessage_ == null ? language_msg.getDefaultInstance() : languageMessage_;
        }
        private void setLanguageMessage(language_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            languageMessage_ = value;
            bitField0_ |= 0x00000040;
        }
        private void setLanguageMessage(language_msg.Builder builderForValue) {
            languageMessage_ = builderForValue.build();
            bitField0_ |= 0x00000040;
        }
        private void mergeLanguageMessage(language_msg value) {
            if (languageMessage_ != null &&
                    languageMessage_ != language_msg.getDefaultInstance()) {
                languageMessage_ =
                        language_msg.newBuilder(languageMessage_).mergeFrom(value).buildPartial();
            } else {
                languageMessage_ = value;
            }
            bitField0_ |= 0x00000040;
        }
        private void clearLanguageMessage() {
            languageMessage_ = null;
            bitField0_ = (bitField0_ & ~0x00000040);
        }

        public java.util.List<page_msg> getPageMessageList() {
            return pageMessage_;
        }
        public int getPageMessageCount() {
            return pageMessage_.size();
        }
        public page_msg getPageMessage(int index) {
            return pageMessage_.get(index);
        }
        private void ensurePageMessageIsMutable() {
            if (!pageMessage_.isModifiable()) {
                pageMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(pageMessage_);
            }
        }
        private void setPageMessage(
                int index, page_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePageMessageIsMutable();
            pageMessage_.set(index, value);
        }
        private void setPageMessage(
                int index, page_msg.Builder builderForValue) {
            ensurePageMessageIsMutable();
            pageMessage_.set(index, builderForValue.build());
        }
        private void addPageMessage(page_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePageMessageIsMutable();
            pageMessage_.add(value);
        }
        private void addPageMessage(
                int index, page_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePageMessageIsMutable();
            pageMessage_.add(index, value);
        }
        private void addPageMessage(
                page_msg.Builder builderForValue) {
            ensurePageMessageIsMutable();
            pageMessage_.add(builderForValue.build());
        }
        private void addPageMessage(
                int index, page_msg.Builder builderForValue) {
            ensurePageMessageIsMutable();
            pageMessage_.add(index, builderForValue.build());
        }
        private void addAllPageMessage(
                java.lang.Iterable<? extends page_msg> values) {
            ensurePageMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, pageMessage_);
        }
        private void clearPageMessage() {
            pageMessage_ = emptyProtobufList();
        }
        private void removePageMessage(int index) {
            ensurePageMessageIsMutable();
            pageMessage_.remove(index);
        }

        public java.util.List<bike_msg> getBikeMessageList() {
            return bikeMessage_;
        }
        public int getBikeMessageCount() {
            return bikeMessage_.size();
        }
        public bike_msg getBikeMessage(int index) {
            return bikeMessage_.get(index);
        }
        private void ensureBikeMessageIsMutable() {
            if (!bikeMessage_.isModifiable()) {
                bikeMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(bikeMessage_);
            }
        }
        private void setBikeMessage(
                int index, bike_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBikeMessageIsMutable();
            bikeMessage_.set(index, value);
        }
        private void setBikeMessage(
                int index, bike_msg.Builder builderForValue) {
            ensureBikeMessageIsMutable();
            bikeMessage_.set(index, builderForValue.build());
        }
        private void addBikeMessage(bike_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBikeMessageIsMutable();
            bikeMessage_.add(value);
        }
        private void addBikeMessage(
                int index, bike_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBikeMessageIsMutable();
            bikeMessage_.add(index, value);
        }
        private void addBikeMessage(
                bike_msg.Builder builderForValue) {
            ensureBikeMessageIsMutable();
            bikeMessage_.add(builderForValue.build());
        }
        private void addBikeMessage(
                int index, bike_msg.Builder builderForValue) {
            ensureBikeMessageIsMutable();
            bikeMessage_.add(index, builderForValue.build());
        }
        private void addAllBikeMessage(
                java.lang.Iterable<? extends bike_msg> values) {
            ensureBikeMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, bikeMessage_);
        }
        private void clearBikeMessage() {
            bikeMessage_ = emptyProtobufList();
        }
        private void removeBikeMessage(int index) {
            ensureBikeMessageIsMutable();
            bikeMessage_.remove(index);
        }

        public java.util.List<unit_msg> getUnitMessageList() {
            return unitMessage_;
        }
        public int getUnitMessageCount() {
            return unitMessage_.size();
        }
        public unit_msg getUnitMessage(int index) {
            return unitMessage_.get(index);
        }
        private void ensureUnitMessageIsMutable() {
            if (!unitMessage_.isModifiable()) {
                unitMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(unitMessage_);
            }
        }
        private void setUnitMessage(
                int index, unit_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUnitMessageIsMutable();
            unitMessage_.set(index, value);
        }
        private void setUnitMessage(
                int index, unit_msg.Builder builderForValue) {
            ensureUnitMessageIsMutable();
            unitMessage_.set(index, builderForValue.build());
        }
        private void addUnitMessage(unit_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUnitMessageIsMutable();
            unitMessage_.add(value);
        }
        private void addUnitMessage(
                int index, unit_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUnitMessageIsMutable();
            unitMessage_.add(index, value);
        }
        private void addUnitMessage(
                unit_msg.Builder builderForValue) {
            ensureUnitMessageIsMutable();
            unitMessage_.add(builderForValue.build());
        }
        private void addUnitMessage(
                int index, unit_msg.Builder builderForValue) {
            ensureUnitMessageIsMutable();
            unitMessage_.add(index, builderForValue.build());
        }
        private void addAllUnitMessage(
                java.lang.Iterable<? extends unit_msg> values) {
            ensureUnitMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, unitMessage_);
        }
        private void clearUnitMessage() {
            unitMessage_ = emptyProtobufList();
        }
        private void removeUnitMessage(int index) {
            ensureUnitMessageIsMutable();
            unitMessage_.remove(index);
        }

        public java.util.List<alarm_msg> getAlarmMessageList() {
            return alarmMessage_;
        }
        public int getAlarmMessageCount() {
            return alarmMessage_.size();
        }
        public alarm_msg getAlarmMessage(int index) {
            return alarmMessage_.get(index);
        }
        private void ensureAlarmMessageIsMutable() {
            if (!alarmMessage_.isModifiable()) {
                alarmMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(alarmMessage_);
            }
        }
        private void setAlarmMessage(
                int index, alarm_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAlarmMessageIsMutable();
            alarmMessage_.set(index, value);
        }
        private void setAlarmMessage(
                int index, alarm_msg.Builder builderForValue) {
            ensureAlarmMessageIsMutable();
            alarmMessage_.set(index, builderForValue.build());
        }
        private void addAlarmMessage(alarm_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAlarmMessageIsMutable();
            alarmMessage_.add(value);
        }
        private void addAlarmMessage(
                int index, alarm_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAlarmMessageIsMutable();
            alarmMessage_.add(index, value);
        }
        private void addAlarmMessage(
                alarm_msg.Builder builderForValue) {
            ensureAlarmMessageIsMutable();
            alarmMessage_.add(builderForValue.build());
        }
        private void addAlarmMessage(
                int index, alarm_msg.Builder builderForValue) {
            ensureAlarmMessageIsMutable();
            alarmMessage_.add(index, builderForValue.build());
        }
        private void addAllAlarmMessage(
                java.lang.Iterable<? extends alarm_msg> values) {
            ensureAlarmMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, alarmMessage_);
        }
        private void clearAlarmMessage() {
            alarmMessage_ = emptyProtobufList();
        }
        private void removeAlarmMessage(int index) {
            ensureAlarmMessageIsMutable();
            alarmMessage_.remove(index);
        }

        public java.util.List<lap_msg> getLapMessageList() {
            return lapMessage_;
        }
        public int getLapMessageCount() {
            return lapMessage_.size();
        }
        public lap_msg getLapMessage(int index) {
            return lapMessage_.get(index);
        }
        private void ensureLapMessageIsMutable() {
            if (!lapMessage_.isModifiable()) {
                lapMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(lapMessage_);
            }
        }
        private void setLapMessage(
                int index, lap_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLapMessageIsMutable();
            lapMessage_.set(index, value);
        }
        private void setLapMessage(
                int index, lap_msg.Builder builderForValue) {
            ensureLapMessageIsMutable();
            lapMessage_.set(index, builderForValue.build());
        }
        private void addLapMessage(lap_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLapMessageIsMutable();
            lapMessage_.add(value);
        }
        private void addLapMessage(
                int index, lap_msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLapMessageIsMutable();
            lapMessage_.add(index, value);
        }
        private void addLapMessage(
                lap_msg.Builder builderForValue) {
            ensureLapMessageIsMutable();
            lapMessage_.add(builderForValue.build());
        }
        private void addLapMessage(
                int index, lap_msg.Builder builderForValue) {
            ensureLapMessageIsMutable();
            lapMessage_.add(index, builderForValue.build());
        }
        private void addAllLapMessage(
                java.lang.Iterable<? extends lap_msg> values) {
            ensureLapMessageIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, lapMessage_);
        }
        private void clearLapMessage() {
            lapMessage_ = emptyProtobufList();
        }
        private void removeLapMessage(int index) {
            ensureLapMessageIsMutable();
            lapMessage_.remove(index);
        }

        public java.util.List<auto_set_msg> getAutoSetMessageList() {
            return autoSetMessage_;
        }

        public static config_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<config_msg> parser() {
            // The parser comes from the default instance, which creates it lazily through
            // GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable unchanged, bypassing checked-exception rules.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

    /**
     * Mutable builder for config_msg. All reads and writes go through the inherited instance
     * field; this class holds no state of its own.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<config_msg, Builder> implements
        config_msgOrBuilder {
      /**
       * Starts from DEFAULT_INSTANCE, so every optional field reads as unset and every repeated
       * list is empty until changed.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public final boolean hasServiceType() {
        // For proto2 optional fields, presence is tracked apart from the value. This can be true
        // even when getServiceType returns the enum's default.
        return instance.hasServiceType();
      }

      @Override
      public final Common.service_type_index getServiceType() {
        // When the field is unset, this returns the enum's default value rather than null.
        return instance.getServiceType();
      }

      public final Builder setServiceType(Common.service_type_index value) {
        // copyOnWrite must run before every mutation. A message returned by build() may still
        // share this builder's instance, and editing it in place would silently change that
        // already-built message. Every setter, adder, clearer and remover below keeps this same
        // first step.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }

      /**
       * Clears presence as well as value, so hasServiceType becomes false.
       */
      public final Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      @Override
      public final boolean hasConfigSeviceType() {
        return instance.hasConfigSeviceType();
      }

      @Override
      public final CONFIG_SERVICE_TYPE getConfigSeviceType() {
        return instance.getConfigSeviceType();
      }

      public final Builder setConfigSeviceType(CONFIG_SERVICE_TYPE value) {
        copyOnWrite();
        instance.setConfigSeviceType(value);
        return this;
      }

      public final Builder clearConfigSeviceType() {
        copyOnWrite();
        instance.clearConfigSeviceType();
        return this;
      }

      @Override
      public final boolean hasConfigOperateType() {
        return instance.hasConfigOperateType();
      }

      @Override
      public final CONFIG_OPERATE_TYPE getConfigOperateType() {
        return instance.getConfigOperateType();
      }

      public final Builder setConfigOperateType(CONFIG_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setConfigOperateType(value);
        return this;
      }

      public final Builder clearConfigOperateType() {
        copyOnWrite();
        instance.clearConfigOperateType();
        return this;
      }

      /**
       * Only true once a user data submessage was set or merged; getUserDataMessage still returns
       * a default instance when this is false.
       */
      @Override
      public final boolean hasUserDataMessage() {
        return instance.hasUserDataMessage();
      }

      @Override
      public final user_data_msg getUserDataMessage() {
        return instance.getUserDataMessage();
      }

      /**
       * Replaces any existing user data submessage as a whole. Fields set earlier on the old one
       * are lost.
       */
      public final Builder setUserDataMessage(user_data_msg value) {
        copyOnWrite();
        instance.setUserDataMessage(value);
        return this;
      }

      public final Builder setUserDataMessage(user_data_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setUserDataMessage(builderForValue);
        return this;
      }

      /**
       * Unlike setUserDataMessage, this merges value's set fields into any submessage already
       * present instead of replacing it. Repeated fields inside it are appended, not overwritten.
       */
      public final Builder mergeUserDataMessage(user_data_msg value) {
        copyOnWrite();
        instance.mergeUserDataMessage(value);
        return this;
      }

      /**
       * Resets the submessage to absent, not to an empty but present message.
       */
      public final Builder clearUserDataMessage() {
        copyOnWrite();
        instance.clearUserDataMessage();
        return this;
      }

      @Override
      public final java.util.List<page_msg> getPageMessageList() {
        // The list is wrapped read-only so callers cannot change the repeated field around
        // copyOnWrite. Calling add or set on the returned list throws
        // UnsupportedOperationException, so changes must go through the builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getPageMessageList());
      }

      @Override
      public final int getPageMessageCount() {
        return instance.getPageMessageCount();
      }

      /**
       * Reads straight from the current instance. An index outside 0 to count minus one fails
       * rather than returning a default.
       */
      @Override
      public final page_msg getPageMessage(int index) {
        return instance.getPageMessage(index);
      }

      /**
       * Replaces the element at an existing position, so index must be in the range 0 to
       * getPageMessageCount() minus one. It cannot be used to append; use addPageMessage for that.
       */
      public final Builder setPageMessage(
          int index, page_msg value) {
        copyOnWrite();
        instance.setPageMessage(index, value);
        return this;
      }

      public final Builder setPageMessage(
          int index, page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setPageMessage(index, builderForValue);
        return this;
      }

      public final Builder addPageMessage(page_msg value) {
        copyOnWrite();
        instance.addPageMessage(value);
        return this;
      }

      /**
       * Inserts before the given position and shifts later elements up by one. Index may equal the
       * current count, which appends. For example, with 3 pages, index 3 adds a fourth page and
       * index 0 puts the new page first.
       */
      public final Builder addPageMessage(
          int index, page_msg value) {
        copyOnWrite();
        instance.addPageMessage(index, value);
        return this;
      }

      public final Builder addPageMessage(
          page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addPageMessage(builderForValue);
        return this;
      }

      public final Builder addPageMessage(
          int index, page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addPageMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends every element of values after the existing ones, in iteration order. It does not
       * replace the list; call clearPageMessage first if replacement is wanted.
       */
      public final Builder addAllPageMessage(
          Iterable<? extends page_msg> values) {
        copyOnWrite();
        instance.addAllPageMessage(values);
        return this;
      }

      /**
       * Empties the repeated field; getPageMessageCount returns 0 afterwards.
       */
      public final Builder clearPageMessage() {
        copyOnWrite();
        instance.clearPageMessage();
        return this;
      }

      /**
       * Index must name an existing element. Later elements shift down by one, so removing several
       * entries by ascending index skips neighbours. Remove from the highest index downward
       * instead.
       */
      public final Builder removePageMessage(int index) {
        copyOnWrite();
        instance.removePageMessage(index);
        return this;
      }

      @Override
      public final java.util.List<bike_msg> getBikeMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getBikeMessageList());
      }

      @Override
      public final int getBikeMessageCount() {
        return instance.getBikeMessageCount();
      }

      @Override
      public final bike_msg getBikeMessage(int index) {
        return instance.getBikeMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setBikeMessage(
          int index, bike_msg value) {
        copyOnWrite();
        instance.setBikeMessage(index, value);
        return this;
      }

      public final Builder setBikeMessage(
          int index, bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setBikeMessage(index, builderForValue);
        return this;
      }

      public final Builder addBikeMessage(bike_msg value) {
        copyOnWrite();
        instance.addBikeMessage(value);
        return this;
      }

      public final Builder addBikeMessage(
          int index, bike_msg value) {
        copyOnWrite();
        instance.addBikeMessage(index, value);
        return this;
      }

      public final Builder addBikeMessage(
          bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addBikeMessage(builderForValue);
        return this;
      }

      public final Builder addBikeMessage(
          int index, bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addBikeMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing bikes; clear first to replace the whole list.
       */
      public final Builder addAllBikeMessage(
          Iterable<? extends bike_msg> values) {
        copyOnWrite();
        instance.addAllBikeMessage(values);
        return this;
      }

      public final Builder clearBikeMessage() {
        copyOnWrite();
        instance.clearBikeMessage();
        return this;
      }

      /**
       * Later bike entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeBikeMessage(int index) {
        copyOnWrite();
        instance.removeBikeMessage(index);
        return this;
      }

      @Override
      public final java.util.List<unit_msg> getUnitMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getUnitMessageList());
      }

      @Override
      public final int getUnitMessageCount() {
        return instance.getUnitMessageCount();
      }

      @Override
      public final unit_msg getUnitMessage(int index) {
        return instance.getUnitMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setUnitMessage(
          int index, unit_msg value) {
        copyOnWrite();
        instance.setUnitMessage(index, value);
        return this;
      }

      public final Builder setUnitMessage(
          int index, unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setUnitMessage(index, builderForValue);
        return this;
      }

      public final Builder addUnitMessage(unit_msg value) {
        copyOnWrite();
        instance.addUnitMessage(value);
        return this;
      }

      public final Builder addUnitMessage(
          int index, unit_msg value) {
        copyOnWrite();
        instance.addUnitMessage(index, value);
        return this;
      }

      public final Builder addUnitMessage(
          unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addUnitMessage(builderForValue);
        return this;
      }

      public final Builder addUnitMessage(
          int index, unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addUnitMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing units; clear first to replace the whole list.
       */
      public final Builder addAllUnitMessage(
          Iterable<? extends unit_msg> values) {
        copyOnWrite();
        instance.addAllUnitMessage(values);
        return this;
      }

      public final Builder clearUnitMessage() {
        copyOnWrite();
        instance.clearUnitMessage();
        return this;
      }

      /**
       * Later unit entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeUnitMessage(int index) {
        copyOnWrite();
        instance.removeUnitMessage(index);
        return this;
      }

      @Override
      public final boolean hasPageStatusMessage() {
        return instance.hasPageStatusMessage();
      }

      @Override
      public final cur_page_status_msg getPageStatusMessage() {
        return instance.getPageStatusMessage();
      }

      public final Builder setPageStatusMessage(cur_page_status_msg value) {
        copyOnWrite();
        instance.setPageStatusMessage(value);
        return this;
      }

      public final Builder setPageStatusMessage(cur_page_status_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setPageStatusMessage(builderForValue);
        return this;
      }

      /**
       * Same merge rule as mergeUserDataMessage: fields set in value overwrite or extend the
       * current page status; unset fields keep their old values.
       */
      public final Builder mergePageStatusMessage(cur_page_status_msg value) {
        copyOnWrite();
        instance.mergePageStatusMessage(value);
        return this;
      }

      public final Builder clearPageStatusMessage() {
        copyOnWrite();
        instance.clearPageStatusMessage();
        return this;
      }

      @Override
      public final boolean hasWheelDia() {
        return instance.hasWheelDia();
      }

      /**
       * An unset wheel diameter reads as 0. Check hasWheelDia to tell "never set" apart from an
       * explicit 0.
       */
      @Override
      public final int getWheelDia() {
        return instance.getWheelDia();
      }

      public final Builder setWheelDia(int value) {
        copyOnWrite();
        instance.setWheelDia(value);
        return this;
      }

      /**
       * After this call, hasWheelDia is false again and getWheelDia returns the default, so the
       * field is not sent as 0.
       */
      public final Builder clearWheelDia() {
        copyOnWrite();
        instance.clearWheelDia();
        return this;
      }

      @Override
      public final boolean hasLanguageMessage() {
        return instance.hasLanguageMessage();
      }

      @Override
      public final language_msg getLanguageMessage() {
        return instance.getLanguageMessage();
      }

      public final Builder setLanguageMessage(language_msg value) {
        copyOnWrite();
        instance.setLanguageMessage(value);
        return this;
      }

      public final Builder setLanguageMessage(language_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setLanguageMessage(builderForValue);
        return this;
      }

      /**
       * Merges into an existing language submessage instead of replacing it; use
       * setLanguageMessage for a full replacement.
       */
      public final Builder mergeLanguageMessage(language_msg value) {
        copyOnWrite();
        instance.mergeLanguageMessage(value);
        return this;
      }

      public final Builder clearLanguageMessage() {
        copyOnWrite();
        instance.clearLanguageMessage();
        return this;
      }

      @Override
      public final java.util.List<alarm_msg> getAlarmMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getAlarmMessageList());
      }

      @Override
      public final int getAlarmMessageCount() {
        return instance.getAlarmMessageCount();
      }

      @Override
      public final alarm_msg getAlarmMessage(int index) {
        return instance.getAlarmMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setAlarmMessage(
          int index, alarm_msg value) {
        copyOnWrite();
        instance.setAlarmMessage(index, value);
        return this;
      }

      public final Builder setAlarmMessage(
          int index, alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setAlarmMessage(index, builderForValue);
        return this;
      }

      public final Builder addAlarmMessage(alarm_msg value) {
        copyOnWrite();
        instance.addAlarmMessage(value);
        return this;
      }

      public final Builder addAlarmMessage(
          int index, alarm_msg value) {
        copyOnWrite();
        instance.addAlarmMessage(index, value);
        return this;
      }

      public final Builder addAlarmMessage(
          alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAlarmMessage(builderForValue);
        return this;
      }

      public final Builder addAlarmMessage(
          int index, alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAlarmMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing alarms; clear first to replace the whole list.
       */
      public final Builder addAllAlarmMessage(
          Iterable<? extends alarm_msg> values) {
        copyOnWrite();
        instance.addAllAlarmMessage(values);
        return this;
      }

      public final Builder clearAlarmMessage() {
        copyOnWrite();
        instance.clearAlarmMessage();
        return this;
      }

      /**
       * Later alarm entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeAlarmMessage(int index) {
        copyOnWrite();
        instance.removeAlarmMessage(index);
        return this;
      }

      @Override
      public final java.util.List<lap_msg> getLapMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getLapMessageList());
      }

      @Override
      public final int getLapMessageCount() {
        return instance.getLapMessageCount();
      }

      @Override
      public final lap_msg getLapMessage(int index) {
        return instance.getLapMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setLapMessage(
          int index, lap_msg value) {
        copyOnWrite();
        instance.setLapMessage(index, value);
        return this;
      }

      public final Builder setLapMessage(
          int index, lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setLapMessage(index, builderForValue);
        return this;
      }

      public final Builder addLapMessage(lap_msg value) {
        copyOnWrite();
        instance.addLapMessage(value);
        return this;
      }

      public final Builder addLapMessage(
          int index, lap_msg value) {
        copyOnWrite();
        instance.addLapMessage(index, value);
        return this;
      }

      public final Builder addLapMessage(
          lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addLapMessage(builderForValue);
        return this;
      }

      public final Builder addLapMessage(
          int index, lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addLapMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing laps; clear first to replace the whole list.
       */
      public final Builder addAllLapMessage(
          Iterable<? extends lap_msg> values) {
        copyOnWrite();
        instance.addAllLapMessage(values);
        return this;
      }

      public final Builder clearLapMessage() {
        copyOnWrite();
        instance.clearLapMessage();
        return this;
      }

      /**
       * Later lap entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeLapMessage(int index) {
        copyOnWrite();
        instance.removeLapMessage(index);
        return this;
      }

      @Override
      public final java.util.List<auto_set_msg> getAutoSetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getAutoSetMessageList());
      }

      @Override
      public final int getAutoSetMessageCount() {
        return instance.getAutoSetMessageCount();
      }

      @Override
      public final auto_set_msg getAutoSetMessage(int index) {
        return instance.getAutoSetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setAutoSetMessage(
          int index, auto_set_msg value) {
        copyOnWrite();
        instance.setAutoSetMessage(index, value);
        return this;
      }

      public final Builder setAutoSetMessage(
          int index, auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setAutoSetMessage(index, builderForValue);
        return this;
      }

      public final Builder addAutoSetMessage(auto_set_msg value) {
        copyOnWrite();
        instance.addAutoSetMessage(value);
        return this;
      }

      public final Builder addAutoSetMessage(
          int index, auto_set_msg value) {
        copyOnWrite();
        instance.addAutoSetMessage(index, value);
        return this;
      }

      public final Builder addAutoSetMessage(
          auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAutoSetMessage(builderForValue);
        return this;
      }

      public final Builder addAutoSetMessage(
          int index, auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAutoSetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllAutoSetMessage(
          Iterable<? extends auto_set_msg> values) {
        copyOnWrite();
        instance.addAllAutoSetMessage(values);
        return this;
      }

      public final Builder clearAutoSetMessage() {
        copyOnWrite();
        instance.clearAutoSetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeAutoSetMessage(int index) {
        copyOnWrite();
        instance.removeAutoSetMessage(index);
        return this;
      }

      @Override
      public final java.util.List<key_set_msg> getKeySetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getKeySetMessageList());
      }

      @Override
      public final int getKeySetMessageCount() {
        return instance.getKeySetMessageCount();
      }

      @Override
      public final key_set_msg getKeySetMessage(int index) {
        return instance.getKeySetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setKeySetMessage(
          int index, key_set_msg value) {
        copyOnWrite();
        instance.setKeySetMessage(index, value);
        return this;
      }

      public final Builder setKeySetMessage(
          int index, key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setKeySetMessage(index, builderForValue);
        return this;
      }

      public final Builder addKeySetMessage(key_set_msg value) {
        copyOnWrite();
        instance.addKeySetMessage(value);
        return this;
      }

      public final Builder addKeySetMessage(
          int index, key_set_msg value) {
        copyOnWrite();
        instance.addKeySetMessage(index, value);
        return this;
      }

      public final Builder addKeySetMessage(
          key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addKeySetMessage(builderForValue);
        return this;
      }

      public final Builder addKeySetMessage(
          int index, key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addKeySetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllKeySetMessage(
          Iterable<? extends key_set_msg> values) {
        copyOnWrite();
        instance.addAllKeySetMessage(values);
        return this;
      }

      public final Builder clearKeySetMessage() {
        copyOnWrite();
        instance.clearKeySetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeKeySetMessage(int index) {
        copyOnWrite();
        instance.removeKeySetMessage(index);
        return this;
      }

      @Override
      public final java.util.List<sound_set_msg> getSoundSetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getSoundSetMessageList());
      }

      @Override
      public final int getSoundSetMessageCount() {
        return instance.getSoundSetMessageCount();
      }

      @Override
      public final sound_set_msg getSoundSetMessage(int index) {
        return instance.getSoundSetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setSoundSetMessage(
          int index, sound_set_msg value) {
        copyOnWrite();
        instance.setSoundSetMessage(index, value);
        return this;
      }

      public final Builder setSoundSetMessage(
          int index, sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setSoundSetMessage(index, builderForValue);
        return this;
      }

      public final Builder addSoundSetMessage(sound_set_msg value) {
        copyOnWrite();
        instance.addSoundSetMessage(value);
        return this;
      }

      public final Builder addSoundSetMessage(
          int index, sound_set_msg value) {
        copyOnWrite();
        instance.addSoundSetMessage(index, value);
        return this;
      }

      public final Builder addSoundSetMessage(
          sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addSoundSetMessage(builderForValue);
        return this;
      }

      public final Builder addSoundSetMessage(
          int index, sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addSoundSetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllSoundSetMessage(
          Iterable<? extends sound_set_msg> values) {
        copyOnWrite();
        instance.addAllSoundSetMessage(values);
        return this;
      }

      public final Builder clearSoundSetMessage() {
        copyOnWrite();
        instance.clearSoundSetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeSoundSetMessage(int index) {
        copyOnWrite();
        instance.removeSoundSetMessage(index);
        return this;
      }
    }
                              }

    /**
     * Read-only view of config_msg. The has* methods report whether a singular field was set, and
     * the indexed getters take positions in the matching list.
     */
    public interface config_msgOrBuilder extends MessageLiteOrBuilder {
        boolean hasConfigSeviceType();

        CONFIG_SERVICE_TYPE getConfigSeviceType();

        boolean hasConfigOperateType();

        CONFIG_OPERATE_TYPE getConfigOperateType();

        boolean hasServiceType();

        Common.service_type_index getServiceType();

        boolean hasLanguageMessage();

        language_msg getLanguageMessage();

        boolean hasUserDataMessage();

        user_data_msg getUserDataMessage();

        boolean hasWheelDia();

        int getWheelDia();

        List<unit_msg> getUnitMessageList();

        int getUnitMessageCount();

        unit_msg getUnitMessage(int index);

        List<page_msg> getPageMessageList();

        int getPageMessageCount();

        page_msg getPageMessage(int index);

        List<sound_set_msg> getSoundSetMessageList();

        int getSoundSetMessageCount();

        sound_set_msg getSoundSetMessage(int index);

        List<key_set_msg> getKeySetMessageList();

        int getKeySetMessageCount();

        key_set_msg getKeySetMessage(int index);

        List<alarm_msg> getAlarmMessageList();

        int getAlarmMessageCount();

        alarm_msg getAlarmMessage(int index);

        List<auto_set_msg> getAutoSetMessageList();

        int getAutoSetMessageCount();

        auto_set_msg getAutoSetMessage(int index);

        List<lap_msg> getLapMessageList();

        int getLapMessageCount();

        lap_msg getLapMessage(int index);

        boolean hasPageStatusMessage();

        cur_page_status_msg getPageStatusMessage();

        List<bike_msg> getBikeMessageList();

        int getBikeMessageCount();

        bike_msg getBikeMessage(int index);
    }

    /**
     * Message with a required enum in field 1 and a repeated enum in field 2. Setters are private,
     * so changes go through Builder.
     */
    public static final class language_msg extends GeneratedMessageLite<language_msg, language_msg.Builder> implements language_msgOrBuilder {
        private int bitField0_;
        public static final int CUR_LANGUAGE_FIELD_NUMBER = 1;
        private int curLanguage_;
        public static final int SUPPORTED_LANGUAGE_FIELD_NUMBER = 2;
        private Internal.IntList supportedLanguage_;
        private byte memoizedIsInitialized = -1;
        private static final language_msg DEFAULT_INSTANCE;
        private static volatile Parser<language_msg> PARSER;

        @Override
        public final boolean hasCurLanguage() {
            // Bit 0 of bitField0_ records whether field 1 was set. It is distinct from the stored
            // number being 0.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final LANGUAGE_TYPE getCurLanguage() {
            LANGUAGE_TYPE result = LANGUAGE_TYPE.forNumber(this.curLanguage_);
            // An unset field or a number with no constant yields enum_LANGUAGE_TYPE_INVALID, never
            // null.
            return result == null ? LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID : result;
        }

        private void setCurLanguage(LANGUAGE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                bitField0_ |= 1;
                curLanguage_ = value.getNumber();
            }
        }

        private void clearCurLanguage() {
            // -2 has every bit set except bit 0, so only field 1's presence bit is cleared.
            bitField0_ &= -2;
            curLanguage_ = 0;
        }

        private static final Internal.ListAdapter.Converter<Integer, LANGUAGE_TYPE> supportedLanguage_converter_;

        @Override
        public final List<LANGUAGE_TYPE> getSupportedLanguageList() {
            // The list wraps the stored ints and converts each element when it is read. Unknown
            // numbers read as enum_LANGUAGE_TYPE_INVALID.
            return new Internal.ListAdapter<>(supportedLanguage_,
                    supportedLanguage_converter_);
        }

        @Override
        public final int getSupportedLanguageCount() {
            return supportedLanguage_.size();
        }

        @Override
        public final LANGUAGE_TYPE getSupportedLanguage(int index) {
            return supportedLanguage_converter_.convert(supportedLanguage_.getInt(index));
        }

        /**
         * The list may be the shared empty list or one frozen by makeImmutable. Any write must go
         * through this copy first.
         */
        private void ensureSupportedLanguageIsMutable() {
            if (!supportedLanguage_.isModifiable()) {
                supportedLanguage_ = GeneratedMessageLite.mutableCopy(supportedLanguage_);
            }
        }

        private void setSupportedLanguage(int index, LANGUAGE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                ensureSupportedLanguageIsMutable();
                supportedLanguage_.setInt(index, value.getNumber());
            }
        }

        private void addSupportedLanguage(LANGUAGE_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                ensureSupportedLanguageIsMutable();
                supportedLanguage_.addInt(value.getNumber());
            }
        }

        /**
         * A null element throws NullPointerException from getNumber, and elements added before it
         * stay in the list.
         */
        private void addAllSupportedLanguage(Iterable<? extends LANGUAGE_TYPE> values) {
            ensureSupportedLanguageIsMutable();

            for (LANGUAGE_TYPE value : values) {
                supportedLanguage_.addInt(value.getNumber());
            }

        }

        private void clearSupportedLanguage() {
            // Replaces the list rather than emptying it in place, so the next add starts from a
            // fresh mutable copy.
            supportedLanguage_ = emptyIntList();
        }

        private language_msg() {
            supportedLanguage_ = GeneratedMessageLite.emptyIntList();
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if ((bitField0_ & 1) == 1) {
                    output.writeEnum(1, curLanguage_);
                }

                // Elements are written unpacked, one tag per value, in list order.
                // getSerializedSize must count them the same way.
                for (int i = 0; i < supportedLanguage_.size(); ++i) {
                    output.writeEnum(2, supportedLanguage_.getInt(i));
                }

                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays valid because a
            // built message is not modified.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, curLanguage_);
                }

                int dataSize = 0;

                int i;
                for (i = 0; i < supportedLanguage_.size(); ++i) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(supportedLanguage_.getInt(i));
                }

                // Each supported language is written as its own field-2 varint, and that tag takes
                // one byte ((2 << 3) | 0 = 16). So one tag byte is added per element. Example:
                // three languages with numbers below 128 give dataSize 3 plus 3 tag bytes, so 6
                // bytes, before field 1 and unknown fields.
                i = size + dataSize + 1 * supportedLanguage_.size();
                i += unknownFields.getSerializedSize();
                return memoizedSerializedSize = i;
            }
        }

        public static language_msg parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                        extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static language_msg.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static language_msg.Builder newBuilder(language_msg prototype) {
            // Starts from the empty default and merges prototype into it. The prototype itself is
            // not changed.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            byte done = 0;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new language_msg();
                case IS_INITIALIZED:
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    } else if (isInitialized == 0) {
                        return null;
                    } else {
                        // arg0 is a Boolean saying whether to cache the result.
                        boolean shouldMemoize = (Boolean) arg0;
                        // cur_language is required: the message counts as initialized only when
                        // field 1 is set. A non-null result means initialized. The answer is
                        // cached in memoizedIsInitialized (-1 unknown, 0 no, 1 yes) only when arg0
                        // asks for it.
                        if (!this.hasCurLanguage()) {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }

                            return null;
                        } else {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 1;
                            }

                            return DEFAULT_INSTANCE;
                        }
                    }
                case MAKE_IMMUTABLE:
                    this.supportedLanguage_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new language_msg.Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    language_msg other = (language_msg) arg1;
                    // Merging takes field 1 from other when other has it and combines the lists.
                    // Presence bits are OR-ed only for the merge visitor.
                    this.curLanguage_ = visitor.visitInt(this.hasCurLanguage(), this.curLanguage_, other.hasCurLanguage(), other.curLanguage_);
                    this.supportedLanguage_ = visitor.visitIntList(this.supportedLanguage_, other.supportedLanguage_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;

                    while (done == 0) {
                        try {
                            int tag = input.readTag();
                            int rawValue;
                            // Tag 8 is field 1 as a varint. Tag 16 is one unpacked field-2 value.
                            // Tag 18 is field 2 as a packed, length-prefixed run. Both field-2
                            // forms are accepted even though writeTo only emits the unpacked form.
                            switch (tag) {
                                case 0:
                                    done = 1;
                                    break;
                                case 8:
                                    rawValue = input.readEnum();
                                    // A number with no LANGUAGE_TYPE constant is kept as an
                                    // unknown varint field instead of being dropped. It leaves
                                    // field 1 unset and is written back after the known fields.
                                    if (LANGUAGE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        this.bitField0_ |= 1;
                                        this.curLanguage_ = rawValue;
                                    }
                                    break;
                                case 16:
                                    // Copy before the first add, since the list may still be the
                                    // shared empty one.
                                    if (!this.supportedLanguage_.isModifiable()) {
                                        this.supportedLanguage_ = GeneratedMessageLite.mutableCopy(this.supportedLanguage_);
                                    }

                                    rawValue = input.readEnum();
                                    if (LANGUAGE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        this.supportedLanguage_.addInt(rawValue);
                                    }
                                    break;
                                case 18:
                                    if (!this.supportedLanguage_.isModifiable()) {
                                        this.supportedLanguage_ = GeneratedMessageLite.mutableCopy(this.supportedLanguage_);
                                    }

                                    // The limit confines readEnum to the packed payload, and
                                    // popLimit restores the outer limit. Unknown numbers inside
                                    // the run are stored as separate unpacked unknown fields.
                                    int length = input.pushLimit(input.readRawVarint32());

                                    while (input.getBytesUntilLimit() > 0) {
                                        rawValue = input.readEnum();
                                        if (LANGUAGE_TYPE.forNumber(rawValue) == null) {
                                            super.mergeVarintField(2, rawValue);
                                        } else {
                                            this.supportedLanguage_.addInt(rawValue);
                                        }
                                    }

                                    input.popLimit(length);
                                    break;
                                default:
                                    // parseUnknownField returns false at an end-group tag, which
                                    // ends this message.
                                    if (!this.parseUnknownField(tag, input)) {
                                        done = 1;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave as unchecked exceptions that carry the partly
                            // merged message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                // MERGE_FROM_STREAM has no return of its own. Once the tag loop ends it falls
                // through here and returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER creates a single parser
                    // lazily.
                    if (PARSER == null) {
                        synchronized (language_msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static language_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<language_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Rethrows any Throwable, checked ones included, without declaring it. The
         * RuntimeException return type lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
            throw (T) t;
        }

        static {
            supportedLanguage_converter_ = new Internal.ListAdapter.Converter<Integer, LANGUAGE_TYPE>() {
                @Override
                public final LANGUAGE_TYPE convert(Integer from) {
                    LANGUAGE_TYPE result = LANGUAGE_TYPE.forNumber(from);
                    return result == null ? LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID : result;
                }
            };
            // The default instance is frozen at class load. Every builder starts from it and
            // copies before writing.
            DEFAULT_INSTANCE = new Config.language_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Config.language_msg, Builder> implements Config.language_msgOrBuilder {
            @Override
            public final boolean hasCurLanguage() {
                return ((Config.language_msg) this.instance).hasCurLanguage();
            }

            @Override
            public final Config.LANGUAGE_TYPE getCurLanguage() {
                return ((Config.language_msg) this.instance).getCurLanguage();
            }

            public final Builder setCurLanguage(Config.LANGUAGE_TYPE value) {
                // copyOnWrite runs before each change so that a message already returned by build
                // is not altered.
                this.copyOnWrite();
                ((Config.language_msg) this.instance).setCurLanguage(value);
                return this;
            }

            public final Builder clearCurLanguage() {
                this.copyOnWrite();
                ((Config.language_msg) this.instance).clearCurLanguage();
                return this;
            }

            @Override
            public final List<Config.LANGUAGE_TYPE> getSupportedLanguageList() {
                return ((language_msg) this.instance).getSupportedLanguageList();
            }

            @Override
            public final int getSupportedLanguageCount() {
                return ((Config.language_msg) this.instance).getSupportedLanguageCount();
            }

            @Override
            public final Config.LANGUAGE_TYPE getSupportedLanguage(int index) {
                return ((Config.language_msg) this.instance).getSupportedLanguage(index);
            }

            public final Builder setSupportedLanguage(int index, Config.LANGUAGE_TYPE value) {
                this.copyOnWrite();
                ((Config.language_msg) this.instance).setSupportedLanguage(index, value);
                return this;
            }

            public final Builder addSupportedLanguage(Config.LANGUAGE_TYPE value) {
                this.copyOnWrite();
                ((Config.language_msg) this.instance).addSupportedLanguage(value);
                return this;
            }

            public final Builder addAllSupportedLanguage(Iterable<? extends Config.LANGUAGE_TYPE> values) {
                this.copyOnWrite();
                ((Config.language_msg) this.instance).addAllSupportedLanguage(values);
                return this;
            }

            public final Builder clearSupportedLanguage() {
                this.copyOnWrite();
                ((Config.language_msg) this.instance).clearSupportedLanguage();
                return this;
            }

            private Builder() {
                super(Config.language_msg.DEFAULT_INSTANCE);
            }
        }
    }

    public interface language_msgOrBuilder extends MessageLiteOrBuilder {
        boolean hasCurLanguage();

        LANGUAGE_TYPE getCurLanguage();

        List<LANGUAGE_TYPE> getSupportedLanguageList();

        int getSupportedLanguageCount();

        LANGUAGE_TYPE getSupportedLanguage(int index);
    }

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
        /**
         * Presence bits: 1 pageLineNumMax, 2 pageLineDataMax, 4 dataPageNumMax, 8 lcdType, 16
         * mainPageOpen. The repeated fields have no bit; an empty list means absent.
         */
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

  // The page_msg message: reading, writing and sizing of one page's settings.
  public static final class page_msg extends GeneratedMessageLite<page_msg, page_msg.Builder>
      implements page_msgOrBuilder {
    /**
     * These numbers are the wire identity of each field. Changing one breaks reading of data
     * written before.
     */
    public static final int DATA_FIELD_NUMBER = 3;
    public static final int DATA_SITE_FIELD_NUMBER = 4;
    public static final int MAIN_PAGE_STATUS_FIELD_NUMBER = 8;
    public static final int PAGE_INDEX_FIELD_NUMBER = 1;
    public static final int PAGE_MODE_FIELD_NUMBER = 7;
    public static final int PAGE_NAME_FIELD_NUMBER = 5;
    public static final int PAGE_TYPE_FIELD_NUMBER = 6;
    private static volatile Parser<page_msg> PARSER;
    public static final int STATUS_FIELD_NUMBER = 2;
    private static final page_msg DEFAULT_INSTANCE = new page_msg();
    /**
     * Presence bits: 1 pageIndex, 2 status, 4 dataSite, 8 pageName, 0x10 pageType, 0x20 pageMode,
     * 0x40 mainPageStatus. Data has no bit. Its presence is only its list size.
     */
    private int bitField0_;
    private int dataSite_;
    private int mainPageStatus_;
    private int pageIndex_;
    private int pageMode_;
    private int pageType_;
    private int status_;
    private Internal.IntList data_ = emptyIntList();
    private String pageName_ = "";

    static {
      // Freezes the shared empty instance, so its data list cannot be changed through any message
      // built from it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    private page_msg() {}

    @Override
    public final boolean hasPageIndex() {
      return (bitField0_ & 1) == 1;
    }

    @Override
    public final int getPageIndex() {
      return pageIndex_;
    }

    private void setPageIndex(int value) {
      bitField0_ |= 1;
      pageIndex_ = value;
    }

    private void clearPageIndex() {
      bitField0_ &= ~1;
      pageIndex_ = 0;
    }

    @Override
    public final boolean hasStatus() {
      return (bitField0_ & 2) == 2;
    }

    @Override
    public final int getStatus() {
      return status_;
    }

    private void setStatus(int value) {
      bitField0_ |= 2;
      status_ = value;
    }

    private void clearStatus() {
      bitField0_ &= ~2;
      status_ = 0;
    }

    @Override
    public final List<Integer> getDataList() {
      return data_;
    }

    @Override
    public final int getDataCount() {
      return data_.size();
    }

    @Override
    public final int getData(int index) {
      return data_.getInt(index);
    }

    private void ensureDataIsMutable() {
      // The default instance's list is made immutable, and a parsed message's list is frozen too.
      // Writes must copy first.
      if (!data_.isModifiable()) {
        data_ = GeneratedMessageLite.mutableCopy(data_);
      }
    }

    private void setData(int index, int value) {
      ensureDataIsMutable();
      data_.setInt(index, value);
    }

    private void addData(int value) {
      ensureDataIsMutable();
      data_.addInt(value);
    }

    private void addAllData(Iterable<? extends Integer> values) {
      ensureDataIsMutable();
      AbstractMessageLite.addAll(values, (Collection) data_);
    }

    private void clearData() {
      // The list is replaced rather than cleared in place, because the current one may be
      // unmodifiable or shared.
      data_ = emptyIntList();
    }

    @Override
    public final boolean hasDataSite() {
      return (bitField0_ & 4) == 4;
    }

    @Override
    public final int getDataSite() {
      return dataSite_;
    }

    private void setDataSite(int value) {
      bitField0_ |= 4;
      dataSite_ = value;
    }

    private void clearDataSite() {
      bitField0_ &= ~4;
      dataSite_ = 0;
    }

    @Override
    public final boolean hasPageName() {
      return (bitField0_ & 8) == 8;
    }

    @Override
    public final String getPageName() {
      return pageName_;
    }

    @Override
    public final ByteString getPageNameBytes() {
      // A new UTF-8 ByteString is built on every call. Nothing is cached.
      return ByteString.copyFromUtf8(pageName_);
    }

    private void setPageName(String value) {
      // getClass() is called only to throw NullPointerException on null before any state changes.
      value.getClass();
      bitField0_ |= 8;
      pageName_ = value;
    }

    private void clearPageName() {
      bitField0_ &= ~8;
      // Clearing restores the default instance's name and drops bit 8. hasPageName then reads
      // false even though a string is held.
      pageName_ = getDefaultInstance().getPageName();
    }

    private void setPageNameBytes(ByteString value) {
      value.getClass();
      bitField0_ |= 8;
      pageName_ = value.toStringUtf8();
    }

    @Override
    public final boolean hasPageType() {
      // Bit 0x10 is 16. The mask and the compared value must name the same bit.
      return (bitField0_ & 0x10) == 16;
    }

    @Override
    public final PAGE_TYPE getPageType() {
      // Any stored number without a constant reads as enum_PAGE_TYPE_INVALID instead of null.
      PAGE_TYPE type = PAGE_TYPE.forNumber(pageType_);
      return type == null ? PAGE_TYPE.enum_PAGE_TYPE_INVALID : type;
    }

    private void setPageType(PAGE_TYPE type) {
      // A null type throws NullPointerException here. The stored value is the wire number, not the
      // constant.
      type.getClass();
      bitField0_ |= 0x10;
      pageType_ = type.getNumber();
    }

    private void clearPageType() {
      bitField0_ &= ~0x10;
      pageType_ = 0;
    }

    @Override
    public final boolean hasPageMode() {
      return (bitField0_ & 0x20) == 32;
    }

    @Override
    public final int getPageMode() {
      return pageMode_;
    }

    private void setPageMode(int value) {
      bitField0_ |= 0x20;
      pageMode_ = value;
    }

    private void clearPageMode() {
      bitField0_ &= ~0x20;
      pageMode_ = 0;
    }

    @Override
    public final boolean hasMainPageStatus() {
      return (bitField0_ & 0x40) == 64;
    }

    @Override
    public final int getMainPageStatus() {
      return mainPageStatus_;
    }

    private void setMainPageStatus(int value) {
      bitField0_ |= 0x40;
      mainPageStatus_ = value;
    }

    private void clearMainPageStatus() {
      bitField0_ &= ~0x40;
      mainPageStatus_ = 0;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
      // Fields are written in ascending field-number order, and only those whose has bit is set.
      // Data elements each get their own field-3 tag.
      try {
        if ((bitField0_ & 1) == 1) {
          output.writeUInt32(1, pageIndex_);
        }
        if ((bitField0_ & 2) == 2) {
          output.writeUInt32(2, status_);
        }
        for (int index = 0; index < data_.size(); index++) {
          output.writeUInt32(3, data_.getInt(index));
        }
        if ((bitField0_ & 4) == 4) {
          output.writeUInt32(4, dataSite_);
        }
        if ((bitField0_ & 8) == 8) {
          output.writeString(5, getPageName());
        }
        if ((bitField0_ & 0x10) == 16) {
          output.writeEnum(6, pageType_);
        }
        if ((bitField0_ & 0x20) == 32) {
          output.writeUInt32(7, pageMode_);
        }
        if ((bitField0_ & 0x40) == 64) {
          output.writeUInt32(8, mainPageStatus_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    @Override
    public final int getSerializedSize() {
      int memoizedSize = this.memoizedSerializedSize;
      // -1 means the size has not been computed yet. A cached size is returned as-is, so fields
      // must not change once it has been computed.
      if (memoizedSize != -1) {
        return memoizedSize;
      }
      int hasIndex = bitField0_ & 1;
      int index = 0;
      int size;
      if (hasIndex == 1) {
        size = CodedOutputStream.computeUInt32Size(1, pageIndex_);
      } else {
        size = 0;
      }
      if ((bitField0_ & 2) == 2) {
        size += CodedOutputStream.computeUInt32Size(2, status_);
      }
      int dataSize = 0;
      for (; index < data_.size(); index++) {
        dataSize += CodedOutputStream.computeUInt32SizeNoTag(data_.getInt(index));
      }
      // data is written unpacked: one tag byte per element
      int total = size + dataSize + getDataList().size();
      if ((bitField0_ & 4) == 4) {
        total += CodedOutputStream.computeUInt32Size(4, dataSite_);
      }
      if ((bitField0_ & 8) == 8) {
        total += CodedOutputStream.computeStringSize(5, getPageName());
      }
      if ((bitField0_ & 0x10) == 16) {
        total += CodedOutputStream.computeEnumSize(6, pageType_);
      }
      if ((bitField0_ & 0x20) == 32) {
        total += CodedOutputStream.computeUInt32Size(7, pageMode_);
      }
      return this.memoizedSerializedSize = ((bitField0_ & 0x40) == 64
          ? total + CodedOutputStream.computeUInt32Size(8, mainPageStatus_) : total)
          + unknownFields.getSerializedSize();
    }

    public static page_msg parseFrom(ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(ByteString data, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(byte[] data, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(InputStream input, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static page_msg.Builder newBuilder(page_msg prototype) {
      // The builder starts from the empty default, and the prototype's set fields are merged in on
      // top.
      return ((page_msg.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new page_msg();
        case IS_INITIALIZED:
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE:
          // Only the repeated field holds a mutable container. The scalar fields need no freezing.
          data_.makeImmutable();
          return null;
        case NEW_BUILDER:
          return new page_msg.Builder();
        case VISIT:
          {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            page_msg other = (page_msg) arg1;
            pageIndex_ = visitor.visitInt(hasPageIndex(), pageIndex_, other.hasPageIndex(),
                other.pageIndex_);
            status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
            data_ = visitor.visitIntList(data_, other.data_);
            dataSite_ = visitor.visitInt(hasDataSite(), dataSite_, other.hasDataSite(),
                other.dataSite_);
            pageName_ = visitor.visitString(hasPageName(), pageName_, other.hasPageName(),
                other.pageName_);
            pageType_ = visitor.visitInt(hasPageType(), pageType_, other.hasPageType(),
                other.pageType_);
            pageMode_ = visitor.visitInt(hasPageMode(), pageMode_, other.hasPageMode(),
                other.pageMode_);
            mainPageStatus_ = visitor.visitInt(hasMainPageStatus(), mainPageStatus_,
                other.hasMainPageStatus(), other.mainPageStatus_);
            // Has bits are OR'd only when merging. A field set in either message stays set, and
            // for any other visitor the bits are left as they are.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
        case MERGE_FROM_STREAM:
          {
            CodedInputStream input = (CodedInputStream) arg0;
            int done = 0;
            while (done == 0) {
              try {
                int tag = input.readTag();
                // Tag 0 marks the end of the input. Each tag is field << 3 | wire type, so 8 is
                // field 1 varint and 42 is field 5 length-delimited.
                if (tag != 0) {
                  if (tag == 8) {
                    bitField0_ |= 1;
                    pageIndex_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 16) {
                    bitField0_ |= 2;
                    status_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 24) {
                    if (!data_.isModifiable()) {
                      data_ = GeneratedMessageLite.mutableCopy(data_);
                    }
                    data_.addInt(input.readUInt32());
                    continue;
                  }
                  // packed encoding of data
                  if (tag == 26) {
                    // Tag 26 is field 3 sent packed: a length, then back-to-back varints. The
                    // limit confines reading to that run, and popLimit must follow, or the rest of
                    // the message would be cut off at the run's end.
                    int oldLimit = input.pushLimit(input.readRawVarint32());
                    // The list is copied only when the run holds bytes, so an empty packed run
                    // leaves a shared, unmodifiable list untouched.
                    if (!data_.isModifiable() && input.getBytesUntilLimit() > 0) {
                      data_ = GeneratedMessageLite.mutableCopy(data_);
                    }
                    while (input.getBytesUntilLimit() > 0) {
                      data_.addInt(input.readUInt32());
                    }
                    input.popLimit(oldLimit);
                    continue;
                  }
                  if (tag == 32) {
                    bitField0_ |= 4;
                    dataSite_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 42) {
                    String name = input.readString();
                    bitField0_ |= 8;
                    pageName_ = name;
                    continue;
                  }
                  if (tag == 48) {
                    int rawValue = input.readEnum();
                    // A number with no PAGE_TYPE constant is kept among the unknown fields, so it
                    // is written back out unchanged. The has bit and pageType_ stay as they were.
                    if (PAGE_TYPE.forNumber(rawValue) == null) {
                      super.mergeVarintField(6, rawValue);
                      continue;
                    }
                    bitField0_ |= 0x10;
                    pageType_ = rawValue;
                    continue;
                  }
                  if (tag == 56) {
                    bitField0_ |= 0x20;
                    pageMode_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 64) {
                    bitField0_ |= 0x40;
                    mainPageStatus_ = input.readUInt32();
                    continue;
                  }
                  // Unrecognised fields are stored and written back out. A false result ends the
                  // loop just like end of input.
                  if (parseUnknownField(tag, input)) {
                    continue;
                  }
                }
                done = 1;
              } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception, so the fields read
                // before the failure can still be reached.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                    .setUnfinishedMessage(this));
              } catch (Throwable e) {
                // Any other throwable passes through unwrapped.
                throw e;
              }
            }
            break;
          }
        case GET_DEFAULT_INSTANCE:
          break;
        case GET_PARSER:
          // Double-checked locking on the volatile PARSER means at most one parser is kept. Every
          // thread sees it fully built.
          if (PARSER == null) {
            synchronized (page_msg.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }

    public static page_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<page_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // Erasure lets a checked exception such as IOException escape methods that declare none.
      // Callers of parseFrom and writeTo can therefore receive it even though no signature shows
      // it.
      throw (T) thrown;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<page_msg, page_msg.Builder>
        implements page_msgOrBuilder {
      private Builder() {
        super(page_msg.DEFAULT_INSTANCE);
      }

      @Override
      public final boolean hasPageIndex() {
        return instance.hasPageIndex();
      }

      @Override
      public final int getPageIndex() {
        return instance.getPageIndex();
      }

      public final page_msg.Builder setPageIndex(int value) {
        // copyOnWrite runs before every change, so a message already built from this builder is
        // never altered.
        copyOnWrite();
        ((page_msg) instance).setPageIndex(value);
        return this;
      }

      public final page_msg.Builder clearPageIndex() {
        copyOnWrite();
        ((page_msg) instance).clearPageIndex();
        return this;
      }

      @Override
      public final boolean hasStatus() {
        return instance.hasStatus();
      }

      @Override
      public final int getStatus() {
        return instance.getStatus();
      }

      public final page_msg.Builder setStatus(int value) {
        copyOnWrite();
        ((page_msg) instance).setStatus(value);
        return this;
      }

      public final page_msg.Builder clearStatus() {
        copyOnWrite();
        ((page_msg) instance).clearStatus();
        return this;
      }

      @Override
      public final List<Integer> getDataList() {
        // Wrapped unmodifiable so callers cannot change the list without going through
        // copyOnWrite.
        return Collections.unmodifiableList(((page_msg) instance).getDataList());
      }

      @Override
      public final int getDataCount() {
        return instance.getDataCount();
      }

      @Override
      public final int getData(int index) {
        return instance.getData(index);
      }

      public final page_msg.Builder setData(int index, int value) {
        copyOnWrite();
        ((page_msg) instance).setData(index, value);
        return this;
      }

      public final page_msg.Builder addData(int value) {
        copyOnWrite();
        ((page_msg) instance).addData(value);
        return this;
      }

      public final page_msg.Builder addAllData(Iterable<? extends Integer> values) {
        copyOnWrite();
        ((page_msg) instance).addAllData(values);
        return this;
      }

      public final page_msg.Builder clearData() {
        copyOnWrite();
        ((page_msg) instance).clearData();
        return this;
      }

      @Override
      public final boolean hasDataSite() {
        return instance.hasDataSite();
      }

      @Override
      public final int getDataSite() {
        return instance.getDataSite();
      }

      public final page_msg.Builder setDataSite(int value) {
        copyOnWrite();
        ((page_msg) instance).setDataSite(value);
        return this;
      }

      public final page_msg.Builder clearDataSite() {
        copyOnWrite();
        ((page_msg) instance).clearDataSite();
        return this;
      }

      @Override
      public final boolean hasPageName() {
        return instance.hasPageName();
      }

      @Override
      public final String getPageName() {
        return instance.getPageName();
      }

      @Override
      public final ByteString getPageNameBytes() {
        return instance.getPageNameBytes();
      }

      public final page_msg.Builder setPageName(String value) {
        copyOnWrite();
        ((page_msg) instance).setPageName(value);
        return this;
      }

      public final page_msg.Builder clearPageName() {
        copyOnWrite();
        ((page_msg) instance).clearPageName();
        return this;
      }

      public final page_msg.Builder setPageNameBytes(ByteString value) {
        copyOnWrite();
        ((page_msg) instance).setPageNameBytes(value);
        return this;
      }

      @Override
      public final boolean hasPageType() {
        return instance.hasPageType();
      }

      @Override
      public final PAGE_TYPE getPageType() {
        return instance.getPageType();
      }

      public final page_msg.Builder setPageType(PAGE_TYPE type) {
        copyOnWrite();
        ((page_msg) instance).setPageType(type);
        return this;
      }

      public final page_msg.Builder clearPageType() {
        copyOnWrite();
        ((page_msg) instance).clearPageType();
        return this;
      }

      @Override
      public final boolean hasPageMode() {
        return instance.hasPageMode();
      }

      @Override
      public final int getPageMode() {
        return instance.getPageMode();
      }

      public final page_msg.Builder setPageMode(int value) {
        copyOnWrite();
        ((page_msg) instance).setPageMode(value);
        return this;
      }

      public final page_msg.Builder clearPageMode() {
        copyOnWrite();
        ((page_msg) instance).clearPageMode();
        return this;
      }

      @Override
      public final boolean hasMainPageStatus() {
        return instance.hasMainPageStatus();
      }

      @Override
      public final int getMainPageStatus() {
        return instance.getMainPageStatus();
      }

      public final page_msg.Builder setMainPageStatus(int value) {
        copyOnWrite();
        ((page_msg) instance).setMainPageStatus(value);
        return this;
      }

      public final page_msg.Builder clearMainPageStatus() {
        copyOnWrite();
        ((page_msg) instance).clearMainPageStatus();
        return this;
      }
    }
  }

  public interface page_msgOrBuilder extends MessageLiteOrBuilder {
    int getData(int index);

    int getDataCount();

    List<Integer> getDataList();

    int getDataSite();

    int getMainPageStatus();

    int getPageIndex();

    int getPageMode();

    String getPageName();

    ByteString getPageNameBytes();

    PAGE_TYPE getPageType();

    int getStatus();

    boolean hasDataSite();

    boolean hasMainPageStatus();

    boolean hasPageIndex();

    boolean hasPageMode();

    boolean hasPageName();

    boolean hasPageType();

    boolean hasStatus();
  }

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

    /**
     * Read-only view shared by unit_msg and its Builder.
     */
    public interface unit_msgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasUnitItem();

        UNIT_ITEM getUnitItem();

        boolean hasUnitType();

        UNIT_TYPE getUnitType();
    }

    public static final class unit_msg extends
            GeneratedMessageLite<
                    unit_msg, unit_msg.Builder> implements
            unit_msgOrBuilder {
        private unit_msg() {
            unitItem_ = 0;
            unitType_ = 0;
        }
        /**
         * Presence bits: 0x1 marks unit_item as set and 0x2 marks unit_type as set. Every setter,
         * clearer, writer and size method must use the same mask for each field.
         */
        private int bitField0_;
        public static final int UNIT_ITEM_FIELD_NUMBER = 1;
        private int unitItem_;

        @Override
        public final boolean hasUnitItem() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final UNIT_ITEM getUnitItem() {
            // A stored number the enum cannot map, including 0 on a fresh message, reads back as
            // the INVALID constant and never as null.
            UNIT_ITEM result = UNIT_ITEM.forNumber(unitItem_);
            return result == null ? UNIT_ITEM.enum_UNIT_ITEM_INVALID : result;
        }

        private void setUnitItem(UNIT_ITEM value) {
            // Null is rejected before the presence bit is set, so a failed call leaves the message
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            unitItem_ = value.getNumber();
        }

        private void clearUnitItem() {
            // Clearing resets both the bit and the value, so hasUnitItem is false and getUnitItem
            // reads as INVALID.
            bitField0_ = (bitField0_ & ~0x00000001);
            unitItem_ = 0;
        }

        public static final int UNIT_TYPE_FIELD_NUMBER = 2;
        private int unitType_;

        @Override
        public final boolean hasUnitType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final UNIT_TYPE getUnitType() {
            UNIT_TYPE result = UNIT_TYPE.forNumber(unitType_);
            return result == null ? UNIT_TYPE.enum_UNIT_TYPE_INVALID : result;
        }

        private void setUnitType(UNIT_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            unitType_ = value.getNumber();
        }

        private void clearUnitType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            unitType_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                // Only fields whose presence bit is set are written, in field-number order, and
                // unknown fields come last. getSerializedSize must count exactly the same parts.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeEnum(1, unitItem_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeEnum(2, unitType_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. After the first call the cached value
            // is returned. For example, both fields set to values below 128 take 2 + 2 = 4 bytes.
            // A negative enum number takes 11 bytes per field.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, unitItem_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, unitType_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * These parse methods throw the parse failure itself, not a wrapped one, even though their
         * signatures declare no checked exceptions.
         */
        public static unit_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static unit_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(unit_msg prototype) {
            // Only the prototype's fields that are set are copied onto an empty builder.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        unit_msg, Builder> implements
                unit_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasUnitItem() {
                return instance.hasUnitItem();
            }

            @Override
            public final UNIT_ITEM getUnitItem() {
                return instance.getUnitItem();
            }

            public final Builder setUnitItem(UNIT_ITEM value) {
                // copyOnWrite runs before the change so that a message already returned by build
                // is never altered.
                copyOnWrite();
                instance.setUnitItem(value);
                return this;
            }

            public final Builder clearUnitItem() {
                copyOnWrite();
                instance.clearUnitItem();
                return this;
            }

            @Override
            public final boolean hasUnitType() {
                return instance.hasUnitType();
            }

            @Override
            public final UNIT_TYPE getUnitType() {
                return instance.getUnitType();
            }

            public final Builder setUnitType(UNIT_TYPE value) {
                copyOnWrite();
                instance.setUnitType(value);
                return this;
            }

            public final Builder clearUnitType() {
                copyOnWrite();
                instance.clearUnitType();
                return this;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new unit_msg();
                }
                // A non-null result reports the message as initialized. No field here is required,
                // so there is nothing to check.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Both fields are plain ints, so nothing needs freezing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    unit_msg other = (unit_msg) arg1;
                    unitItem_ = visitor.visitInt(hasUnitItem(), unitItem_,
                            other.hasUnitItem(), other.unitItem_);
                    unitType_ = visitor.visitInt(hasUnitType(), unitType_,
                            other.hasUnitType(), other.unitType_);
                    // Only a merge adds the other message's presence bits. Other visitors compare
                    // or copy values and leave bitField0_ as it is.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // No return ends this case. Once the loop stops, control falls through into
                // GET_DEFAULT_INSTANCE, so that case must stay directly below.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 means the input has no more bytes.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField returns false on an end-group tag, which
                                    // ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with varint wire type: (1 << 3) | 0. Tag 16
                                // below is field 2: (2 << 3) | 0 = 16.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    UNIT_ITEM value = UNIT_ITEM.forNumber(rawValue);
                                    // A number the enum does not know goes to the unknown fields
                                    // and leaves the presence bit clear. It is still written back
                                    // out by unknownFields.writeTo, so re-serializing keeps it.
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        unitItem_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                    UNIT_TYPE value = UNIT_TYPE.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        unitType_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached so the caller can see what was
                        // read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so the unlocked read sees either
                    // null or a fully built parser, and only one parser is ever created.
                    if (PARSER == null) {
                        synchronized (unit_msg.class) {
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


        private static final unit_msg DEFAULT_INSTANCE;
        static {
            // Built with both fields unset, so both has-methods return false on it.
            DEFAULT_INSTANCE = new unit_msg();
            // The shared default instance is frozen because every parse and every new builder
            // starts from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static unit_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<unit_msg> PARSER;

        public static Parser<unit_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // Throws a checked exception such as InvalidProtocolBufferException or IOException
            // from the parse wrappers unchanged, without declaring it.
            throw (T) thrown;
        }
    }

  /**
   * Message with three optional fields, lapType (enum, field 1), value (field 2) and status (field
   * 3); only lapType is needed for isInitialized to pass.
   */
  public static final class lap_msg extends
      com.google.protobuf.GeneratedMessageLite<
          lap_msg, lap_msg.Builder> implements
      lap_msgOrBuilder {
    private lap_msg() {
    }
    /**
     * Presence bits: 0x1 lapType, 0x2 value, 0x4 status. A field can hold 0 and still be present,
     * so hasX is the only test for being set.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int LAP_TYPE_FIELD_NUMBER = 1;
    private int lapType_;
    public boolean hasLapType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public LAP_TYPE getLapType() {
      LAP_TYPE result = LAP_TYPE.forNumber(lapType_);
      // A stored number with no matching LAP_TYPE constant is reported as LAP_TYPE_INVALID, never
      // null.
      return result == null ? LAP_TYPE.LAP_TYPE_INVALID : result;
    }
    private void setLapType(LAP_TYPE value) {
      // A null enum is rejected here, while the int setters below accept any value, negatives
      // included.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      lapType_ = value.getNumber();
    }
    private void clearLapType() {
      // Clearing drops the presence bit and resets the value to 0, so the field is skipped by
      // writeTo and getSerializedSize.
      bitField0_ = (bitField0_ & ~0x00000001);
      lapType_ = 0;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private int value_;
    public boolean hasValue() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getValue() {
      return value_;
    }
    private void setValue(int value) {
      bitField0_ |= 0x00000002;
      value_ = value;
    }
    private void clearValue() {
      bitField0_ = (bitField0_ & ~0x00000002);
      value_ = 0;
    }

    public static final int STATUS_FIELD_NUMBER = 3;
    private int status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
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

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        // Only fields whose presence bit is set are written, in field-number order, with unknown
        // fields last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeEnum(1, lapType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // value_ is written as unsigned 32-bit, so -1 goes on the wire as 4294967295 in 5 bytes
          // and readUInt32 returns -1 again.
          output.writeUInt32(2, value_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeUInt32(3, status_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 means not yet computed; after the first call the cached size is returned without
      // looking at the fields again.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, lapType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, value_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, status_);
      }
      // Unknown fields count toward the size so it matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseDelimitedFrom(java.io.InputStream input) {
      try {
        // Reads a varint length prefix and then exactly that many message bytes.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    public static com.melnevel.blelib.bean.Config.lap_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.melnevel.blelib.bean.Config.lap_msg prototype) {
      // Fields set in prototype override the defaults; unset ones keep them.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.melnevel.blelib.bean.Config.lap_msg, Builder> implements
        com.melnevel.blelib.bean.Config.lap_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasLapType() {
        return instance.hasLapType();
      }
      @Override
      public LAP_TYPE getLapType() {
        return instance.getLapType();
      }
      public Builder setLapType(LAP_TYPE value) {
        // copyOnWrite runs before every change, so a message already returned from this builder is
        // not altered.
        copyOnWrite();
        instance.setLapType(value);
        return this;
      }
      public Builder clearLapType() {
        copyOnWrite();
        instance.clearLapType();
        return this;
      }

      @Override
      public boolean hasValue() {
        return instance.hasValue();
      }
      @Override
      public int getValue() {
        return instance.getValue();
      }
      public Builder setValue(int value) {
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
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
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.melnevel.blelib.bean.Config.lap_msg();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A non-null result means initialized and null means not; 1 and 0 are cached answers,
          // while -1 forces the check below.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // lapType is the only field checked here, so a message without it reports itself
          // uninitialized even when value and status are set.
          if (!hasLapType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new com.melnevel.blelib.bean.Config.lap_msg.Builder();
        }
        case VISIT:  {
          Visitor visitor = (Visitor) arg0;
          com.melnevel.blelib.bean.Config.lap_msg other = (com.melnevel.blelib.bean.Config.lap_msg) arg1;
          lapType_ = visitor.visitInt(hasLapType(), lapType_,
              other.hasLapType(), other.lapType_);
          value_ = visitor.visitInt(hasValue(), value_,
              other.hasValue(), other.value_);
          status_ = visitor.visitInt(hasStatus(), status_,
              other.hasStatus(), other.status_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence bits are ORed only when merging, so a field set in either message stays
            // set; other visitors leave bitField0_ alone.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 is returned at end of input and ends the loop.
                case 0:
                  done = true;
                  break;
                // Tag is (field number << 3) | wire type; field 1 as a varint gives (1 << 3) | 0 =
                // 8, and fields 2 and 3 give 16 and 24.
                case 8: {
                  int rawValue = input.readEnum();
                  // Unknown enum numbers are kept as unknown varint fields
                  if (LAP_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    lapType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  value_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  status_ = input.readUInt32();
                  break;
                }
                default: {
                  // parseUnknownField returns false on an end-group tag, which also stops reading;
                  // other unknown fields are kept in unknownFields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so callers can inspect what
            // was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so concurrent first callers still share
          // one parser instance.
          if (PARSER == null) {    synchronized (com.melnevel.blelib.bean.Config.lap_msg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    @SuppressWarnings("ProtoFieldNameCheck")
    private static final lap_msg DEFAULT_INSTANCE;
    static {
      lap_msg defaultInstance = new lap_msg();
      DEFAULT_INSTANCE = defaultInstance;
      // The shared default instance is made immutable, since every parser and builder starts from
      // it.
      defaultInstance.makeImmutable();
    }

    public static com.melnevel.blelib.bean.Config.lap_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<lap_msg> PARSER;

    public static com.google.protobuf.Parser<lap_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view shared by lap_msg and its Builder.
   */
  public interface lap_msgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    boolean hasLapType();
    LAP_TYPE getLapType();

    boolean hasValue();
    int getValue();

    boolean hasStatus();
    int getStatus();
  }

    /**
     * Read accessors shared by the message and its builder. Each hasX reports whether X was set,
     * as distinct from holding a default.
     */
    public interface alarm_params_set_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    boolean hasAlarmType();
    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    ALARM_TYPE getAlarmType();

    /**
     * <code>required uint32 status = 4;</code>
     */
    boolean hasStatus();
    /**
     * <code>required uint32 status = 4;</code>
     */
    int getStatus();

    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    boolean hasValueMin();
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    int getValueMin();

    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    boolean hasValueMax();
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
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

  public static final class alarm_params_set_msg extends
      com.google.protobuf.GeneratedMessageLite<
          alarm_params_set_msg, alarm_params_set_msg.Builder> implements
      alarm_params_set_msgOrBuilder {
    private alarm_params_set_msg() {
      alarmType_ = 0;
    }
    /**
     * Presence bits: 0x1 alarm_type, 0x2 value_max, 0x4 value_min, 0x8 status. A field counts as
     * set only while its bit is set, even if its value is 0.
     */
    private int bitField0_;
    /**
     * -1 means not yet computed; see IS_INITIALIZED in dynamicMethod.
     */
    private byte memoizedIsInitialized = -1;
    public static final int ALARM_TYPE_FIELD_NUMBER = 1;
    private int alarmType_;
    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    @Override
    public final boolean hasAlarmType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    @Override
    public final ALARM_TYPE getAlarmType() {
      // A stored number with no matching constant reads as ALARM_TYPE_INVALID rather than null.
      ALARM_TYPE result = ALARM_TYPE.forNumber(alarmType_);
      return result == null ? ALARM_TYPE.ALARM_TYPE_INVALID : result;
    }
    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    private void setAlarmType(ALARM_TYPE value) {
      // Throws NullPointerException on null before the presence bit or value is touched.
      value.getClass();
      bitField0_ |= 0x00000001;
      alarmType_ = value.getNumber();
    }
    /**
     * <code>required ALARM_TYPE alarm_type = 1;</code>
     */
    private void clearAlarmType() {
      // Clearing drops the presence bit and restores the default 0, so the field is not written.
      bitField0_ = (bitField0_ & ~0x00000001);
      alarmType_ = 0;
    }

    public static final int VALUE_MAX_FIELD_NUMBER = 2;
    /**
     * uint32 is held in a signed int: wire values above 2147483647 read back negative, e.g.
     * 4294967295 reads as -1. Callers needing the unsigned value must widen with
     * Integer.toUnsignedLong.
     */
    private int valueMax_;
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    @Override
    public final boolean hasValueMax() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    @Override
    public final int getValueMax() {
      return valueMax_;
    }
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    private void setValueMax(int value) {
      bitField0_ |= 0x00000002;
      valueMax_ = value;
    }
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    private void clearValueMax() {
      bitField0_ = (bitField0_ & ~0x00000002);
      valueMax_ = 0;
    }

    public static final int VALUE_MIN_FIELD_NUMBER = 3;
    private int valueMin_;
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    @Override
    public final boolean hasValueMin() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    @Override
    public final int getValueMin() {
      return valueMin_;
    }
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    private void setValueMin(int value) {
      bitField0_ |= 0x00000004;
      valueMin_ = value;
    }
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    private void clearValueMin() {
      bitField0_ = (bitField0_ & ~0x00000004);
      valueMin_ = 0;
    }

    public static final int STATUS_FIELD_NUMBER = 4;
    private int status_;
    /**
     * <code>required uint32 status = 4;</code>
     */
    @Override
    public final boolean hasStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required uint32 status = 4;</code>
     */
    @Override
    public final int getStatus() {
      return status_;
    }
    /**
     * <code>required uint32 status = 4;</code>
     */
    private void setStatus(int value) {
      bitField0_ |= 0x00000008;
      status_ = value;
    }
    /**
     * <code>required uint32 status = 4;</code>
     */
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      status_ = 0;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeEnum(1, alarmType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeUInt32(2, valueMax_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeUInt32(3, valueMin_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeUInt32(4, status_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }

    @Override
    public final int getSerializedSize() {
      // -1 means not yet computed. The cached size must match what writeTo emits, so both methods
      // test the same bits.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, alarmType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, valueMax_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, valueMin_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, status_);
      }
      // Unknown fields count toward the size because writeTo writes them too.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom rethrows InvalidProtocolBufferException and IO errors unchanged through
     * sneakyThrow, though none are declared.
     */
    public static alarm_params_set_msg parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static alarm_params_set_msg parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static alarm_params_set_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }

    public static alarm_params_set_msg.Builder newBuilder() {
      // Starts from the immutable default instance; the builder copies it before the first change.
      return (alarm_params_set_msg.Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static alarm_params_set_msg.Builder newBuilder(alarm_params_set_msg prototype) {
      return (alarm_params_set_msg.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          alarm_params_set_msg, alarm_params_set_msg.Builder> implements
      alarm_params_set_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required ALARM_TYPE alarm_type = 1;</code>
       */
      @Override
      public final boolean hasAlarmType() {
        return instance.hasAlarmType();
      }
      /**
       * <code>required ALARM_TYPE alarm_type = 1;</code>
       */
      @Override
      public final ALARM_TYPE getAlarmType() {
        return instance.getAlarmType();
      }
      /**
       * <code>required ALARM_TYPE alarm_type = 1;</code>
       */
      public final Builder setAlarmType(ALARM_TYPE value) {
        // Copies the instance before changing it so a message already returned by build() is left
        // unchanged. Every setter and clearer here does the same.
        copyOnWrite();
        instance.setAlarmType(value);
        return this;
      }
      /**
       * <code>required ALARM_TYPE alarm_type = 1;</code>
       */
      public final Builder clearAlarmType() {
        copyOnWrite();
        instance.clearAlarmType();
        return this;
      }

      /**
       * <code>optional uint32 value_max = 2;</code>
       */
      @Override
      public final boolean hasValueMax() {
        return instance.hasValueMax();
      }
      /**
       * <code>optional uint32 value_max = 2;</code>
       */
      @Override
      public final int getValueMax() {
        return instance.getValueMax();
      }
      /**
       * <code>optional uint32 value_max = 2;</code>
       */
      public final Builder setValueMax(int value) {
        copyOnWrite();
        instance.setValueMax(value);
        return this;
      }
      /**
       * <code>optional uint32 value_max = 2;</code>
       */
      public final Builder clearValueMax() {
        copyOnWrite();
        instance.clearValueMax();
        return this;
      }

      /**
       * <code>optional uint32 value_min = 3;</code>
       */
      @Override
      public final boolean hasValueMin() {
        return instance.hasValueMin();
      }
      /**
       * <code>optional uint32 value_min = 3;</code>
       */
      @Override
      public final int getValueMin() {
        return instance.getValueMin();
      }
      /**
       * <code>optional uint32 value_min = 3;</code>
       */
      public final Builder setValueMin(int value) {
        copyOnWrite();
        instance.setValueMin(value);
        return this;
      }
      /**
       * <code>optional uint32 value_min = 3;</code>
       */
      public final Builder clearValueMin() {
        copyOnWrite();
        instance.clearValueMin();
        return this;
      }

      /**
       * <code>required uint32 status = 4;</code>
       */
      @Override
      public final boolean hasStatus() {
        return instance.hasStatus();
      }
      /**
       * <code>required uint32 status = 4;</code>
       */
      @Override
      public final int getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>required uint32 status = 4;</code>
       */
      public final Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>required uint32 status = 4;</code>
       */
      public final Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new alarm_params_set_msg();
        }
        // Returning DEFAULT_INSTANCE means initialized and null means not. memoizedIsInitialized
        // is -1 for unknown, 0 for false and 1 for true. Only alarm_type and status are required;
        // value_max and value_min may be absent.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 tells whether the outcome may be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasAlarmType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasStatus()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new alarm_params_set_msg.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          alarm_params_set_msg other = (alarm_params_set_msg) arg1;
          alarmType_ = visitor.visitInt(hasAlarmType(), alarmType_,
              other.hasAlarmType(), other.alarmType_);
          valueMax_ = visitor.visitInt(hasValueMax(), valueMax_,
              other.hasValueMax(), other.valueMax_);
          valueMin_ = visitor.visitInt(hasValueMin(), valueMin_,
              other.hasValueMin(), other.valueMin_);
          status_ = visitor.visitInt(hasStatus(), status_,
              other.hasStatus(), other.status_);
          // Only a merge ORs in the other message's presence bits. Other visitors compare or hash
          // values and must leave this message's bits unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 means the input is exhausted. parseUnknownField returns false on an
                // end-group tag, which also ends this message.
                case 0:
                  done = true;
                  break;
                // The position of default in the switch doesn't matter; it only takes tags not
                // matched below. Unmatched fields are kept and written back out by writeTo.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0, varint (1 << 3 | 0); likewise 16, 24 and 32
                // are fields 2, 3 and 4. An unknown number stays out of alarmType_ and leaves bit
                // 0x1 clear, so hasAlarmType() is false and the message fails the required check.
                case 8: {
                    int rawValue = input.readEnum();

                    // Unknown enum numbers are kept as unknown varint fields
                    ALARM_TYPE value = ALARM_TYPE.forNumber(rawValue);
                    if (value == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                      bitField0_ |= 0x00000001;
                      alarmType_ = rawValue;
                    }

                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  valueMax_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  valueMin_ = input.readUInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  // A repeated tag overwrites the earlier value, so the last occurrence wins.
                  status_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // The return value is not used as the result; the fields are merged into this instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking; PARSER is volatile so other threads see a fully built parser.
          if (PARSER == null) {    synchronized (alarm_params_set_msg.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
      }
      // Reached only for a MethodToInvoke constant with no case above.
      throw new UnsupportedOperationException();
    }


    private static final alarm_params_set_msg DEFAULT_INSTANCE;
    static {
      alarm_params_set_msg defaultInstance = new alarm_params_set_msg();
      DEFAULT_INSTANCE = defaultInstance;
      // The shared default is frozen so later merges or builders cannot change it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static alarm_params_set_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<alarm_params_set_msg> PARSER;

    public static com.google.protobuf.Parser<alarm_params_set_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

    public static final class auto_set_msg extends GeneratedMessageLite<auto_set_msg, auto_set_msg.Builder> implements auto_set_msgOrBuilder {
        public static final int AUTO_TYPE_FIELD_NUMBER = 1;
        private static final auto_set_msg DEFAULT_INSTANCE;
        /**
         * Field numbers are the wire identity: status is 2 and param1 is 3 regardless of
         * declaration order here.
         */
        public static final int PARAM1_FIELD_NUMBER = 3;
        private static volatile Parser<auto_set_msg> PARSER = null;
        public static final int STATUS_FIELD_NUMBER = 2;
        private int autoType_;
        /**
         * Presence bits: 1 for autoType, 2 for status, 4 for param1. A field counts as set only
         * while its bit is on, even if its value is 0.
         */
        private int bitField0_;
        private int param1_;
        private int status_;

        private auto_set_msg() {
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasAutoType() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final AUTO_TYPE getAutoType() {
            AUTO_TYPE result = AUTO_TYPE.forNumber(this.autoType_);
            // Numbers with no matching constant, including ones that arrive via unknown fields,
            // read as enum_AUTO_TYPE_INVALID rather than null.
            return result == null ? AUTO_TYPE.enum_AUTO_TYPE_INVALID : result;
        }

        private void setAutoType(AUTO_TYPE value) {
            // Throws NullPointerException on null before any state changes.
            value.getClass();
            this.bitField0_ |= 1;
            this.autoType_ = value.getNumber();
        }

        private void clearAutoType() {
            // -2 is ~1, so only the autoType bit is cleared; -3 and -5 below do the same for bits
            // 2 and 4.
            this.bitField0_ &= -2;
            this.autoType_ = 0;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasStatus() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final int getStatus() {
            return this.status_;
        }

        private void setStatus(int value) {
            this.bitField0_ |= 2;
            this.status_ = value;
        }

        private void clearStatus() {
            this.bitField0_ &= -3;
            this.status_ = 0;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final boolean hasParam1() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
        public final int getParam1() {
            return this.param1_;
        }

        private void setParam1(int value) {
            this.bitField0_ |= 4;
            this.param1_ = value;
        }

        private void clearParam1() {
            this.bitField0_ &= -5;
            this.param1_ = 0;
        }

        @Override // com.google.protobuf.MessageLite
        public final void writeTo(CodedOutputStream output) {
            try {
                // Fields go out in field-number order 1, 2, 3, followed by any unknown fields kept
                // from parsing.
                if ((this.bitField0_ & 1) == 1) {
                    output.writeEnum(1, this.autoType_);
                }
                if ((this.bitField0_ & 2) == 2) {
                    // Written as unsigned 32-bit, so a negative int takes 5 varint bytes instead
                    // of 1 or 2.
                    output.writeUInt32(2, this.status_);
                }
                if ((this.bitField0_ & 4) == 4) {
                    output.writeUInt32(3, this.param1_);
                }
                this.unknownFields.writeTo(output);
            } catch (Throwable th) {
                // The throw here is never reached with a value; it only lets the compiler see that
                // the method ends.
                throw rethrowUnchecked(th);
            }
        }

        @Override // com.google.protobuf.MessageLite
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet; the result is cached, so fields must
            // not change after the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Only fields whose presence bit is set count. With status 300 and param1 5 set, the
            // size is 1 tag byte + 2 varint bytes plus 1 + 1, so 5 bytes.
            int size2 = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeEnumSize(1, this.autoType_) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeUInt32Size(2, this.status_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeUInt32Size(3, this.param1_);
            }
            this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size2;
            return this.memoizedSerializedSize;
        }

        public static auto_set_msg parseFrom(ByteString data) {
            try {
                // Parse errors, checked ones included, reach the caller undeclared through
                // rethrowUnchecked.
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(byte[] data) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(InputStream input) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseDelimitedFrom(InputStream input) {
            try {
                return (auto_set_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(CodedInputStream input) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static auto_set_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (auto_set_msg) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(auto_set_msg prototype) {
            // Starts from the empty default and merges in only the fields set on prototype.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new auto_set_msg();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    auto_set_msg other = (auto_set_msg) arg1;
                    this.autoType_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasAutoType(), this.autoType_, other.hasAutoType(), other.autoType_);
                    this.status_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasStatus(), this.status_, other.hasStatus(), other.status_);
                    this.param1_ = ((GeneratedMessageLite.Visitor) arg0).visitInt(hasParam1(), this.param1_, other.hasParam1(), other.param1_);
                    // Only a merge ORs the presence bits; other visitors leave bitField0_ as it
                    // was.
                    if (arg0 == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MAKE_IMMUTABLE:
                    return null;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation; PARSER is volatile so another thread never sees a
                    // half-built parser.
                    Parser<auto_set_msg> parser = PARSER;
                    if (parser == null) {
                        synchronized (auto_set_msg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case IS_INITIALIZED:
                    // A non-null result reports the message as initialized; no field is checked.
                    return DEFAULT_INSTANCE;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tag 0 marks the end of the input; 8, 16 and 24 are (field << 3) |
                            // wire type 0 for fields 1, 2 and 3, so a field number change must
                            // also change these constants.
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                int rawValue = input.readEnum();
                                // A number with no AUTO_TYPE constant is kept as an unknown varint
                                // for field 1 so it survives re-serialization, while bit 1 stays
                                // unset and hasAutoType() reports false.
                                if (AUTO_TYPE.forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.autoType_ = rawValue;
                                }
                            } else if (tag == 16) {
                                this.bitField0_ |= 2;
                                this.status_ = input.readUInt32();
                            } else if (tag == 24) {
                                this.bitField0_ |= 4;
                                this.param1_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // I/O failures are reported as a parse error carrying the fields read
                            // so far, the same shape as the branch above.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // MERGE_FROM_STREAM also ends here; its result is the default instance, while the
            // parsed values live in this.
            return DEFAULT_INSTANCE;
        }

        static {
            // The default instance has no bits set and is frozen once built, so every has method
            // on it returns false.
            auto_set_msg auto_set_msg = new auto_set_msg();
            DEFAULT_INSTANCE = auto_set_msg;
            auto_set_msg.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<auto_set_msg, Builder> implements auto_set_msgOrBuilder {
            private Builder() {
                super(auto_set_msg.DEFAULT_INSTANCE);
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasAutoType() {
                return ((auto_set_msg) this.instance).hasAutoType();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final AUTO_TYPE getAutoType() {
                return ((auto_set_msg) this.instance).getAutoType();
            }

            public final Builder setAutoType(AUTO_TYPE value) {
                // Copies the shared instance before writing, so messages already handed out by
                // this builder keep their values.
                copyOnWrite();
                ((auto_set_msg) this.instance).setAutoType(value);
                return this;
            }

            public final Builder clearAutoType() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearAutoType();
                return this;
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasStatus() {
                return ((auto_set_msg) this.instance).hasStatus();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final int getStatus() {
                return ((auto_set_msg) this.instance).getStatus();
            }

            public final Builder setStatus(int value) {
                copyOnWrite();
                ((auto_set_msg) this.instance).setStatus(value);
                return this;
            }

            public final Builder clearStatus() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearStatus();
                return this;
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final boolean hasParam1() {
                return ((auto_set_msg) this.instance).hasParam1();
            }

            @Override // com.melnevel.blelib.bean.Config.auto_set_msgOrBuilder
            public final int getParam1() {
                return ((auto_set_msg) this.instance).getParam1();
            }

            public final Builder setParam1(int value) {
                copyOnWrite();
                ((auto_set_msg) this.instance).setParam1(value);
                return this;
            }

            public final Builder clearParam1() {
                copyOnWrite();
                ((auto_set_msg) this.instance).clearParam1();
                return this;
            }
        }

        public static auto_set_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<auto_set_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Message with two optional enum fields, key type (field 1) and key function type (field 2);
     * changed only through Builder.
     */
    public static final class key_set_msg extends GeneratedMessageLite<key_set_msg, key_set_msg.Builder> implements key_set_msgOrBuilder {
        private int bitField0_;
        public static final int KEY_TYPE_FIELD_NUMBER = 1;
        private int keyType_;
        public static final int KEY_FUNCTION_TYPE_FIELD_NUMBER = 2;
        private int keyFunctionType_;
        private static final key_set_msg DEFAULT_INSTANCE;
        private static volatile Parser<key_set_msg> PARSER;

        private key_set_msg() {}

        public boolean hasKeyType() {
            // Bit 0 of bitField0_ marks field 1 as present and bit 1 marks field 2, so an
            // explicitly set value is serialised even when it equals the default.
            return (this.bitField0_ & 0x00000001) == 0x00000001;
        }

        public KEY_TYPE getKeyType() {
            KEY_TYPE result = KEY_TYPE.forNumber(this.keyType_);
            // Numbers without a KEY_TYPE constant come back as enum_KEY_TYPE_INVALID, never null.
            return result == null ? KEY_TYPE.enum_KEY_TYPE_INVALID : result;
        }

        private void setKeyType(KEY_TYPE value) {
            // The null check runs before the presence bit is set, so a rejected call leaves the
            // message unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000001;
            this.keyType_ = value.getNumber();
        }

        private void clearKeyType() {
            // Both the bit and the value are reset, so a cleared field matches one that was never
            // set.
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.keyType_ = 0;
        }

        public boolean hasKeyFunctionType() {
            return (this.bitField0_ & 0x00000002) == 0x00000002;
        }

        public KEY_FUNCTION_TYPE getKeyFunctionType() {
            KEY_FUNCTION_TYPE result = KEY_FUNCTION_TYPE.forNumber(this.keyFunctionType_);
            return result == null ? KEY_FUNCTION_TYPE.enum_KEY_FUNCTION_TYPE_INVALID : result;
        }

        private void setKeyFunctionType(KEY_FUNCTION_TYPE value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.keyFunctionType_ = value.getNumber();
        }

        private void clearKeyFunctionType() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.keyFunctionType_ = 0;
        }

        /**
         * Fields are written in field-number order and unknown fields last; this must stay
         * consistent with getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) {
            try {
                if ((((bitField0_ & 0x00000001) == 0x00000001))) {
                    output.writeEnum(1, this.keyType_);
                }
                if ((((bitField0_ & 0x00000002) == 0x00000002))) {
                    output.writeEnum(2, this.keyFunctionType_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable thrown) {
                // Rethrows the original throwable unchanged, including the checked IOException,
                // without declaring it.
                throw rethrow$(thrown);
            }
        }

        public int getSerializedSize() {
            // -1 means not yet computed; caching is sound because built messages are never
            // mutated.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((((bitField0_ & 0x00000001) == 0x00000001))) {
                // For example, field 1 with value 3 costs one tag byte plus one varint byte,
                // giving 2.
                size += CodedOutputStream.computeEnumSize(1, this.keyType_);
            }
            if ((((bitField0_ & 0x00000002) == 0x00000002))) {
                size += CodedOutputStream.computeEnumSize(2, this.keyFunctionType_);
            }

            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static key_set_msg parseFrom(
                ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }
        public static key_set_msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(key_set_msg prototype) {
            // Starts from the empty default and merges every present field of prototype into it.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        key_set_msg, Builder> implements key_set_msgOrBuilder {
            // Construct using Config.key_set_msg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public boolean hasKeyType() {
                return instance.hasKeyType();
            }
            public KEY_TYPE getKeyType() {
                return instance.getKeyType();
            }
            public Builder setKeyType(KEY_TYPE value) {
                // copyOnWrite copies the instance before the first change, so messages already
                // built from this builder are not altered.
                copyOnWrite();
                instance.setKeyType(value);
                return this;
            }
            public Builder clearKeyType() {
                copyOnWrite();
                instance.clearKeyType();
                return this;
            }

            public boolean hasKeyFunctionType() {
                return instance.hasKeyFunctionType();
            }
            public KEY_FUNCTION_TYPE getKeyFunctionType() {
                return instance.getKeyFunctionType();
            }
            public Builder setKeyFunctionType(KEY_FUNCTION_TYPE value) {
                copyOnWrite();
                instance.setKeyFunctionType(value);
                return this;
            }
            public Builder clearKeyFunctionType() {
                copyOnWrite();
                instance.clearKeyFunctionType();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new key_set_msg();
                }
                case IS_INITIALIZED: {
                    // A non-null result reports the message as initialized; neither field is
                    // required.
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
                    key_set_msg other = (key_set_msg) arg1;

                    // visitInt picks between the two values according to each side's presence
                    // flag.
                    keyType_ = visitor.visitInt(
                            hasKeyType(), keyType_,
                            other.hasKeyType(), other.keyType_);
                    keyFunctionType_ = visitor.visitInt(
                            hasKeyFunctionType(), keyFunctionType_,
                            other.hasKeyFunctionType(), other.keyFunctionType_);
                    // Presence bits are combined only when merging; other visitors compare values
                    // and must leave this message's bits untouched.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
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
                                // readTag() returns 0 at end of input, which ends the merge.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // parseUnknownField returns false on an end-group tag, which
                                    // also stops this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag is (field number << 3) | wire type, so 8 is field 1 as a
                                // varint and 16 is field 2 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // A number with no KEY_TYPE constant is kept as an unknown
                                    // varint under field 1 instead of being set, so hasKeyType()
                                    // stays false, yet writeTo still emits the raw number through
                                    // unknownFields.
                                    if (KEY_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        this.bitField0_ |= 0x00000001;
                                        this.keyType_ = rawValue;
                                    }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                    // Same rule as field 1: an unrecognised KEY_FUNCTION_TYPE
                                    // number goes to the unknown fields under field 2 and its
                                    // presence bit stays clear.
                                    if (KEY_FUNCTION_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        this.bitField0_ |= 0x00000002;
                                        this.keyFunctionType_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly merged message is attached before wrapping, so callers
                            // can inspect the fields read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream merge case falls through to here once its loop ends, so it also
                // returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // PARSER is volatile, so the second check under the lock sees a parser
                    // published by another thread and only one is created.
                    if (PARSER == null) {
                        synchronized (key_set_msg.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<key_set_msg>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any method value not handled above.
            throw new UnsupportedOperationException();
        }

        static {
            DEFAULT_INSTANCE = new key_set_msg();
            // The shared default is frozen at class load; builders and parsers start from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static key_set_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<key_set_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast is erased at runtime, so checked exceptions pass through callers that do
            // not declare them.
            throw (T) thrown;
        }
    }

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

    /**
     * Language codes exchanged with the device. Numbers 0..38 are contiguous, and CUSTOM alone is
     * 254. Existing numbers must never be renumbered, because the peer decodes the bare integer.
     */
    public enum LANGUAGE_TYPE implements Internal.EnumLite {
        enum_LANGUAGE_TYPE_INVALID(0),
        enum_LANGUAGE_TYPE_ENGLISH(1),
        enum_LANGUAGE_TYPE_SPANISH(2),
        enum_LANGUAGE_TYPE_FRENCH(3),
        enum_LANGUAGE_TYPE_GERMAN(4),
        enum_LANGUAGE_TYPE_JAPANESE(5),
        enum_LANGUAGE_TYPE_ITALIAN(6),
        enum_LANGUAGE_TYPE_PORTUGUESE(7),
        enum_LANGUAGE_TYPE_KOREAN(8),
        enum_LANGUAGE_TYPE_CHINESE(9),
        enum_LANGUAGE_TYPE_TAIWANESE(10),
        enum_LANGUAGE_TYPE_POLISH(11),
        enum_LANGUAGE_TYPE_CROATIAN(12),
        enum_LANGUAGE_TYPE_CZECH(13),
        enum_LANGUAGE_TYPE_DANISH(14),
        enum_LANGUAGE_TYPE_DUTCH(15),
        enum_LANGUAGE_TYPE_FINNISH(16),
        enum_LANGUAGE_TYPE_GREEK(17),
        enum_LANGUAGE_TYPE_HUNGARIAN(18),
        enum_LANGUAGE_TYPE_NORWEGIAN(19),
        enum_LANGUAGE_TYPE_SLOVAKIAN(20),
        enum_LANGUAGE_TYPE_SLOVENIAN(21),
        enum_LANGUAGE_TYPE_SWEDISH(22),
        enum_LANGUAGE_TYPE_RUSSIAN(23),
        enum_LANGUAGE_TYPE_TURKISH(24),
        enum_LANGUAGE_TYPE_LATVIAN(25),
        enum_LANGUAGE_TYPE_UKRAINIAN(26),
        enum_LANGUAGE_TYPE_ARABIC(27),
        enum_LANGUAGE_TYPE_FARSI(28),
        enum_LANGUAGE_TYPE_BULGARIAN(29),
        enum_LANGUAGE_TYPE_ROMANIAN(30),
        enum_LANGUAGE_TYPE_THAI(31),
        enum_LANGUAGE_TYPE_HEBREW(32),
        enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE(33),
        enum_LANGUAGE_TYPE_INDONESIAN(34),
        enum_LANGUAGE_TYPE_MALAYSIAN(35),
        enum_LANGUAGE_TYPE_VIETNAMESE(36),
        enum_LANGUAGE_TYPE_BURMESE(37),
        enum_LANGUAGE_TYPE_MONGOLIAN(38),
        /**
         * CUSTOM carries number 254 but has ordinal 39. Only getNumber() gives the value sent to
         * the device. Never persist or transmit ordinal(), since inserting or reordering constants
         * shifts every ordinal after the change.
         */
        enum_LANGUAGE_TYPE_CUSTOM(254);

        /**
         * Each _VALUE constant must equal the number passed to its enum constant's constructor.
         * They are compile-time ints, so switch statements elsewhere can use them as case labels.
         * A mismatch would make the switch and forNumber disagree.
         */
        public static final int enum_LANGUAGE_TYPE_ARABIC_VALUE = 27;
        public static final int enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE_VALUE = 33;
        public static final int enum_LANGUAGE_TYPE_BULGARIAN_VALUE = 29;
        public static final int enum_LANGUAGE_TYPE_BURMESE_VALUE = 37;
        public static final int enum_LANGUAGE_TYPE_CHINESE_VALUE = 9;
        public static final int enum_LANGUAGE_TYPE_CROATIAN_VALUE = 12;
        public static final int enum_LANGUAGE_TYPE_CUSTOM_VALUE = 254;
        public static final int enum_LANGUAGE_TYPE_CZECH_VALUE = 13;
        public static final int enum_LANGUAGE_TYPE_DANISH_VALUE = 14;
        public static final int enum_LANGUAGE_TYPE_DUTCH_VALUE = 15;
        public static final int enum_LANGUAGE_TYPE_ENGLISH_VALUE = 1;
        public static final int enum_LANGUAGE_TYPE_FARSI_VALUE = 28;
        public static final int enum_LANGUAGE_TYPE_FINNISH_VALUE = 16;
        public static final int enum_LANGUAGE_TYPE_FRENCH_VALUE = 3;
        public static final int enum_LANGUAGE_TYPE_GERMAN_VALUE = 4;
        public static final int enum_LANGUAGE_TYPE_GREEK_VALUE = 17;
        public static final int enum_LANGUAGE_TYPE_HEBREW_VALUE = 32;
        public static final int enum_LANGUAGE_TYPE_HUNGARIAN_VALUE = 18;
        public static final int enum_LANGUAGE_TYPE_INDONESIAN_VALUE = 34;
        public static final int enum_LANGUAGE_TYPE_INVALID_VALUE = 0;
        public static final int enum_LANGUAGE_TYPE_ITALIAN_VALUE = 6;
        public static final int enum_LANGUAGE_TYPE_JAPANESE_VALUE = 5;
        public static final int enum_LANGUAGE_TYPE_KOREAN_VALUE = 8;
        public static final int enum_LANGUAGE_TYPE_LATVIAN_VALUE = 25;
        public static final int enum_LANGUAGE_TYPE_MALAYSIAN_VALUE = 35;
        public static final int enum_LANGUAGE_TYPE_MONGOLIAN_VALUE = 38;
        public static final int enum_LANGUAGE_TYPE_NORWEGIAN_VALUE = 19;
        public static final int enum_LANGUAGE_TYPE_POLISH_VALUE = 11;
        public static final int enum_LANGUAGE_TYPE_PORTUGUESE_VALUE = 7;
        public static final int enum_LANGUAGE_TYPE_ROMANIAN_VALUE = 30;
        public static final int enum_LANGUAGE_TYPE_RUSSIAN_VALUE = 23;
        public static final int enum_LANGUAGE_TYPE_SLOVAKIAN_VALUE = 20;
        public static final int enum_LANGUAGE_TYPE_SLOVENIAN_VALUE = 21;
        public static final int enum_LANGUAGE_TYPE_SPANISH_VALUE = 2;
        public static final int enum_LANGUAGE_TYPE_SWEDISH_VALUE = 22;
        public static final int enum_LANGUAGE_TYPE_TAIWANESE_VALUE = 10;
        public static final int enum_LANGUAGE_TYPE_THAI_VALUE = 31;
        public static final int enum_LANGUAGE_TYPE_TURKISH_VALUE = 24;
        public static final int enum_LANGUAGE_TYPE_UKRAINIAN_VALUE = 26;
        public static final int enum_LANGUAGE_TYPE_VIETNAMESE_VALUE = 36;
        /**
         * This map only delegates to forNumber. A constant that forNumber cannot return is also
         * invisible to any protobuf code that resolves numbers through this map.
         */
        private static final Internal.EnumLiteMap<LANGUAGE_TYPE> internalValueMap = new Internal.EnumLiteMap<LANGUAGE_TYPE>() {
            public LANGUAGE_TYPE findValueByNumber(int number) {
                return LANGUAGE_TYPE.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns the fixed wire number given to the constructor, which is independent of
         * declaration order. For example, enum_LANGUAGE_TYPE_CUSTOM.getNumber() is 254.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Same result as forNumber, including null for unknown numbers. This is unrelated to the
         * implicit valueOf(String), which looks up by constant name and throws
         * IllegalArgumentException for an unknown name instead of returning null.
         */
        @Deprecated
        public static LANGUAGE_TYPE valueOf(int number) {
            return forNumber(number);
        }

        public static LANGUAGE_TYPE forNumber(int number) {
            // Maps a wire number to its constant and returns null for any number not listed, so 39
            // through 253 and anything above 254 give null. Callers must check for null before
            // using the result. Protobuf's lite runtime also calls this through internalValueMap
            // when it parses messages.
            if (number != 254) {
                switch (number) {
                    // 0 maps to the INVALID member, so a zero read from a message yields a
                    // constant, not null. Code that needs a real language must reject INVALID
                    // explicitly.
                    case 0:
                        return enum_LANGUAGE_TYPE_INVALID;
                    case 1:
                        return enum_LANGUAGE_TYPE_ENGLISH;
                    case 2:
                        return enum_LANGUAGE_TYPE_SPANISH;
                    case 3:
                        return enum_LANGUAGE_TYPE_FRENCH;
                    case 4:
                        return enum_LANGUAGE_TYPE_GERMAN;
                    case 5:
                        return enum_LANGUAGE_TYPE_JAPANESE;
                    case 6:
                        return enum_LANGUAGE_TYPE_ITALIAN;
                    case 7:
                        return enum_LANGUAGE_TYPE_PORTUGUESE;
                    case 8:
                        return enum_LANGUAGE_TYPE_KOREAN;
                    case 9:
                        return enum_LANGUAGE_TYPE_CHINESE;
                    case 10:
                        return enum_LANGUAGE_TYPE_TAIWANESE;
                    case 11:
                        return enum_LANGUAGE_TYPE_POLISH;
                    case 12:
                        return enum_LANGUAGE_TYPE_CROATIAN;
                    case 13:
                        return enum_LANGUAGE_TYPE_CZECH;
                    case 14:
                        return enum_LANGUAGE_TYPE_DANISH;
                    case 15:
                        return enum_LANGUAGE_TYPE_DUTCH;
                    case 16:
                        return enum_LANGUAGE_TYPE_FINNISH;
                    case 17:
                        return enum_LANGUAGE_TYPE_GREEK;
                    case 18:
                        return enum_LANGUAGE_TYPE_HUNGARIAN;
                    case 19:
                        return enum_LANGUAGE_TYPE_NORWEGIAN;
                    case 20:
                        return enum_LANGUAGE_TYPE_SLOVAKIAN;
                    case 21:
                        return enum_LANGUAGE_TYPE_SLOVENIAN;
                    case 22:
                        return enum_LANGUAGE_TYPE_SWEDISH;
                    case 23:
                        return enum_LANGUAGE_TYPE_RUSSIAN;
                    case 24:
                        return enum_LANGUAGE_TYPE_TURKISH;
                    case 25:
                        return enum_LANGUAGE_TYPE_LATVIAN;
                    case 26:
                        return enum_LANGUAGE_TYPE_UKRAINIAN;
                    case 27:
                        return enum_LANGUAGE_TYPE_ARABIC;
                    case 28:
                        return enum_LANGUAGE_TYPE_FARSI;
                    case 29:
                        return enum_LANGUAGE_TYPE_BULGARIAN;
                    case 30:
                        return enum_LANGUAGE_TYPE_ROMANIAN;
                    case 31:
                        return enum_LANGUAGE_TYPE_THAI;
                    case 32:
                        return enum_LANGUAGE_TYPE_HEBREW;
                    case 33:
                        return enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE;
                    case 34:
                        return enum_LANGUAGE_TYPE_INDONESIAN;
                    case 35:
                        return enum_LANGUAGE_TYPE_MALAYSIAN;
                    case 36:
                        return enum_LANGUAGE_TYPE_VIETNAMESE;
                    case 37:
                        return enum_LANGUAGE_TYPE_BURMESE;
                    case 38:
                        return enum_LANGUAGE_TYPE_MONGOLIAN;
                    // Every unlisted number lands here, including negative ones.
                    default:
                        return null;
                }
            } else {
                return enum_LANGUAGE_TYPE_CUSTOM;
            }
        }

        /**
         * Exposes the shared value map. The same instance is returned on every call.
         */
        public static Internal.EnumLiteMap<LANGUAGE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the wire number. Enum constructors run once per constant during class
         * initialisation.
         */
        private LANGUAGE_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Lap trigger kinds. Numbers 0..3 are contiguous, and 0 is INVALID.
     */
    public enum LAP_TYPE implements Internal.EnumLite {
        LAP_TYPE_INVALID(0),
        LAP_TYPE_LOCATION(1),
        LAP_TYPE_TIME(2),
        LAP_TYPE_DISTANCE(3);

        public static final int LAP_TYPE_DISTANCE_VALUE = 3;
        public static final int LAP_TYPE_INVALID_VALUE = 0;
        public static final int LAP_TYPE_LOCATION_VALUE = 1;
        public static final int LAP_TYPE_TIME_VALUE = 2;
        private static final Internal.EnumLiteMap<LAP_TYPE> internalValueMap = new Internal.EnumLiteMap<LAP_TYPE>() {
            public LAP_TYPE findValueByNumber(int number) {
                return LAP_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static LAP_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for every number other than 0..3, including negatives. The final test is
         * inverted so that only 3 reaches LAP_TYPE_DISTANCE.
         */
        public static LAP_TYPE forNumber(int number) {
            if (number == 0) {
                return LAP_TYPE_INVALID;
            }
            if (number == 1) {
                return LAP_TYPE_LOCATION;
            }
            if (number == 2) {
                return LAP_TYPE_TIME;
            }
            if (number != 3) {
                return null;
            }
            return LAP_TYPE_DISTANCE;
        }

        public static Internal.EnumLiteMap<LAP_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private LAP_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * The INVALID constant here has no enum prefix. Static imports that combine this enum with
     * another member named INVALID would then need qualification.
     */
    public enum LCD_TYPE implements Internal.EnumLite {
        INVALID(0),
        PIXEL_LCD(1),
        SECTION_LCD(2);

        public static final int INVALID_VALUE = 0;
        public static final int PIXEL_LCD_VALUE = 1;
        public static final int SECTION_LCD_VALUE = 2;
        private static final Internal.EnumLiteMap<LCD_TYPE> internalValueMap = new Internal.EnumLiteMap<LCD_TYPE>() {
            public LCD_TYPE findValueByNumber(int number) {
                return LCD_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static LCD_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for every number other than 0, 1 and 2.
         */
        public static LCD_TYPE forNumber(int number) {
            if (number == 0) {
                return INVALID;
            }
            if (number == 1) {
                return PIXEL_LCD;
            }
            if (number != 2) {
                return null;
            }
            return SECTION_LCD;
        }

        public static Internal.EnumLiteMap<LCD_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private LCD_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Alarm kinds, numbered 0..6 with 0 as INVALID. A new kind needs a new case in forNumber, or
     * decoding it returns null.
     */
    public enum ALARM_TYPE implements Internal.EnumLite {
        ALARM_TYPE_INVALID(0),
        ALARM_TYPE_RIDE_TIME(1),
        ALARM_TYPE_RIDE_DISTANCE(2),
        ALARM_TYPE_HRM(3),
        ALARM_TYPE_CAD(4),
        ALARM_TYPE_PWR(5),
        ALARM_TYPE_CALORIE(6);

        public static final int ALARM_TYPE_CAD_VALUE = 4;
        public static final int ALARM_TYPE_CALORIE_VALUE = 6;
        public static final int ALARM_TYPE_HRM_VALUE = 3;
        public static final int ALARM_TYPE_INVALID_VALUE = 0;
        public static final int ALARM_TYPE_PWR_VALUE = 5;
        public static final int ALARM_TYPE_RIDE_DISTANCE_VALUE = 2;
        public static final int ALARM_TYPE_RIDE_TIME_VALUE = 1;
        private static final Internal.EnumLiteMap<ALARM_TYPE> internalValueMap = new Internal.EnumLiteMap<ALARM_TYPE>() {
            public ALARM_TYPE findValueByNumber(int number) {
                return ALARM_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static ALARM_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * The switch falls to null for any number outside 0..6.
         */
        public static ALARM_TYPE forNumber(int number) {
            switch (number) {
                case 0:
                    return ALARM_TYPE_INVALID;
                case 1:
                    return ALARM_TYPE_RIDE_TIME;
                case 2:
                    return ALARM_TYPE_RIDE_DISTANCE;
                case 3:
                    return ALARM_TYPE_HRM;
                case 4:
                    return ALARM_TYPE_CAD;
                case 5:
                    return ALARM_TYPE_PWR;
                case 6:
                    return ALARM_TYPE_CALORIE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ALARM_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private ALARM_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Identifies which quantity a unit setting applies to. It pairs with UNIT_TYPE, which gives
     * the system chosen for that quantity.
     */
    public enum UNIT_ITEM implements Internal.EnumLite {
        enum_UNIT_ITEM_INVALID(0),
        enum_UNIT_ITEM_DISTANCE(1),
        enum_UNIT_ITEM_ELEVATION(2),
        enum_UNIT_ITEM_WEIGHT(3),
        enum_UNIT_ITEM_TEMPERATURE(4);

        public static final int enum_UNIT_ITEM_DISTANCE_VALUE = 1;
        public static final int enum_UNIT_ITEM_ELEVATION_VALUE = 2;
        public static final int enum_UNIT_ITEM_INVALID_VALUE = 0;
        public static final int enum_UNIT_ITEM_TEMPERATURE_VALUE = 4;
        public static final int enum_UNIT_ITEM_WEIGHT_VALUE = 3;
        private static final Internal.EnumLiteMap<UNIT_ITEM> internalValueMap = new Internal.EnumLiteMap<UNIT_ITEM>() {
            public UNIT_ITEM findValueByNumber(int number) {
                return UNIT_ITEM.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static UNIT_ITEM valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..4. Each branch returns before the next check, so
         * the order of the checks does not matter.
         */
        public static UNIT_ITEM forNumber(int number) {
            if (number == 0) {
                return enum_UNIT_ITEM_INVALID;
            }
            if (number == 1) {
                return enum_UNIT_ITEM_DISTANCE;
            }
            if (number == 2) {
                return enum_UNIT_ITEM_ELEVATION;
            }
            if (number == 3) {
                return enum_UNIT_ITEM_WEIGHT;
            }
            if (number != 4) {
                return null;
            }
            return enum_UNIT_ITEM_TEMPERATURE;
        }

        public static Internal.EnumLiteMap<UNIT_ITEM> internalGetValueMap() {
            return internalValueMap;
        }

        private UNIT_ITEM(int value) {
            this.value = value;
        }
    }

    /**
     * Measurement system. Numbers 0..2 are contiguous, and 0 is INVALID.
     */
    public enum UNIT_TYPE implements Internal.EnumLite {
        enum_UNIT_TYPE_INVALID(0),
        enum_UNIT_TYPE_METRIC(1),
        enum_UNIT_TYPE_INCH(2);

        public static final int enum_UNIT_TYPE_INCH_VALUE = 2;
        public static final int enum_UNIT_TYPE_INVALID_VALUE = 0;
        public static final int enum_UNIT_TYPE_METRIC_VALUE = 1;
        private static final Internal.EnumLiteMap<UNIT_TYPE> internalValueMap = new Internal.EnumLiteMap<UNIT_TYPE>() {
            public UNIT_TYPE findValueByNumber(int number) {
                return UNIT_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static UNIT_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..2.
         */
        public static UNIT_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_UNIT_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_UNIT_TYPE_METRIC;
            }
            if (number != 2) {
                return null;
            }
            return enum_UNIT_TYPE_INCH;
        }

        public static Internal.EnumLiteMap<UNIT_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private UNIT_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Page kinds, numbered 0..5 with 0 as INVALID.
     */
    public enum PAGE_TYPE implements Internal.EnumLite {
        enum_PAGE_TYPE_INVALID(0),
        enum_PAGE_TYPE_DATA(1),
        enum_PAGE_TYPE_ELEVATION(2),
        enum_PAGE_TYPE_MAP(3),
        enum_PAGE_TYPE_AREA(4),
        enum_PAGE_TYPE_TRAINING(5);

        public static final int enum_PAGE_TYPE_AREA_VALUE = 4;
        public static final int enum_PAGE_TYPE_DATA_VALUE = 1;
        public static final int enum_PAGE_TYPE_ELEVATION_VALUE = 2;
        public static final int enum_PAGE_TYPE_INVALID_VALUE = 0;
        public static final int enum_PAGE_TYPE_MAP_VALUE = 3;
        public static final int enum_PAGE_TYPE_TRAINING_VALUE = 5;
        private static final Internal.EnumLiteMap<PAGE_TYPE> internalValueMap = new Internal.EnumLiteMap<PAGE_TYPE>() {
            public PAGE_TYPE findValueByNumber(int number) {
                return PAGE_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static PAGE_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..5.
         */
        public static PAGE_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_PAGE_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_PAGE_TYPE_DATA;
            }
            if (number == 2) {
                return enum_PAGE_TYPE_ELEVATION;
            }
            if (number == 3) {
                return enum_PAGE_TYPE_MAP;
            }
            if (number == 4) {
                return enum_PAGE_TYPE_AREA;
            }
            if (number != 5) {
                return null;
            }
            return enum_PAGE_TYPE_TRAINING;
        }

        public static Internal.EnumLiteMap<PAGE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private PAGE_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Automatic behaviours. Unlike the other enums, the constant names carry no AUTO_TYPE prefix
     * apart from the INVALID one. Numbers are 0..6.
     */
    public enum AUTO_TYPE implements Internal.EnumLite {
        enum_AUTO_TYPE_INVALID(0),
        enum_PAUSE(1),
        enum_RECORD_START(2),
        enum_POWER_OFF(3),
        enum_SLEEP(4),
        enum_HOME_PAGE_BACK(5),
        enum_SMART_SAVE(6);

        public static final int enum_AUTO_TYPE_INVALID_VALUE = 0;
        public static final int enum_HOME_PAGE_BACK_VALUE = 5;
        public static final int enum_PAUSE_VALUE = 1;
        public static final int enum_POWER_OFF_VALUE = 3;
        public static final int enum_RECORD_START_VALUE = 2;
        public static final int enum_SLEEP_VALUE = 4;
        public static final int enum_SMART_SAVE_VALUE = 6;
        private static final Internal.EnumLiteMap<AUTO_TYPE> internalValueMap = new Internal.EnumLiteMap<AUTO_TYPE>() {
            public AUTO_TYPE findValueByNumber(int number) {
                return AUTO_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static AUTO_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..6. Only 6 passes the last check to reach
         * enum_SMART_SAVE.
         */
        public static AUTO_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_AUTO_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_PAUSE;
            }
            if (number == 2) {
                return enum_RECORD_START;
            }
            if (number == 3) {
                return enum_POWER_OFF;
            }
            if (number == 4) {
                return enum_SLEEP;
            }
            if (number == 5) {
                return enum_HOME_PAGE_BACK;
            }
            if (number != 6) {
                return null;
            }
            return enum_SMART_SAVE;
        }

        public static Internal.EnumLiteMap<AUTO_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private AUTO_TYPE(int value) {
            this.value = value;
        }
    }

  /**
   * Protobuf enum {@code KEY_FUNCTION_TYPE}
   */
  public enum KEY_FUNCTION_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_KEY_FUNCTION_TYPE_INVALID = 0;</code>
     */
    enum_KEY_FUNCTION_TYPE_INVALID(0),
    /**
     * <code>enum_RECORD_STATUS_MANUAL_PAUSE = 1;</code>
     */
    enum_RECORD_STATUS_MANUAL_PAUSE(1),
    /**
     * <code>enum_RECORD_STATUS_MANUAL_LAP = 2;</code>
     */
    enum_RECORD_STATUS_MANUAL_LAP(2),
    /**
     * The zero entry is declared first, which makes it the default value of an enum field that was
     * never set. INVALID therefore also stands for "not set".
     */
    ;

    /**
     * <code>enum_KEY_FUNCTION_TYPE_INVALID = 0;</code>
     */
    public static final int enum_KEY_FUNCTION_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_RECORD_STATUS_MANUAL_PAUSE = 1;</code>
     */
    public static final int enum_RECORD_STATUS_MANUAL_PAUSE_VALUE = 1;
    /**
     * <code>enum_RECORD_STATUS_MANUAL_LAP = 2;</code>
     */
    public static final int enum_RECORD_STATUS_MANUAL_LAP_VALUE = 2;


    /**
     * The protobuf number and ordinal() agree in this enum only because its numbers run 0, 1, 2
     * without gaps. Code that mixes the two will break as soon as a gap appears.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static KEY_FUNCTION_TYPE valueOf(int value) {
      // Behaves exactly like forNumber, including the null result for unknown numbers. It is not
      // the same as the implicit valueOf(String), which looks up by name and throws when nothing
      // matches.
      return forNumber(value);
    }

    /**
     * Returns null for any number without a case, including negatives and numbers this enum does
     * not list, so callers must check before use. Unlike the implicit valueOf(String), which
     * matches constant names, this never throws.
     */
    public static KEY_FUNCTION_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_KEY_FUNCTION_TYPE_INVALID;
        case 1: return enum_RECORD_STATUS_MANUAL_PAUSE;
        case 2: return enum_RECORD_STATUS_MANUAL_LAP;
        default: return null;
      }
    }

    /**
     * This exposes the lookup used when parsing. It delegates to forNumber, so it returns the same
     * null for unknown numbers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<KEY_FUNCTION_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This holds no state, so one shared instance serves every lookup.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        KEY_FUNCTION_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<KEY_FUNCTION_TYPE>() {
            @Override
            public KEY_FUNCTION_TYPE findValueByNumber(int number) {
              // A null here is how the protobuf runtime learns the number is not recognized for
              // this enum. It must stay null rather than fall back to the zero entry, or unknown
              // input would read as a real constant.
              return KEY_FUNCTION_TYPE.forNumber(number);
            }
          };

    /**
     * The _VALUE constants repeat these numbers as compile-time ints so they can serve as switch
     * labels. Changing a number in one place without the other makes them disagree.
     */
    private final int value;

    /**
     * Numbers must be unique within the enum. Two constants with the same number could not both be
     * returned by forNumber.
     */
    private KEY_FUNCTION_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code KEY_TYPE}
   */
  public enum KEY_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_KEY_TYPE_INVALID = 0;</code>
     */
    enum_KEY_TYPE_INVALID(0),
    /**
     * <code>enum_KEY1 = 1;</code>
     */
    enum_KEY1(1),
    /**
     * <code>enum_KEY2 = 2;</code>
     */
    enum_KEY2(2),
    /**
     * <code>enum_KEY3 = 3;</code>
     */
    enum_KEY3(3),
    /**
     * <code>enum_KEY4 = 4;</code>
     */
    enum_KEY4(4),
    /**
     * <code>enum_KEY5 = 5;</code>
     */
    enum_KEY5(5),
    /**
     * <code>enum_KEY6 = 6;</code>
     */
    enum_KEY6(6),
    ;

    /**
     * <code>enum_KEY_TYPE_INVALID = 0;</code>
     */
    public static final int enum_KEY_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_KEY1 = 1;</code>
     */
    public static final int enum_KEY1_VALUE = 1;
    /**
     * <code>enum_KEY2 = 2;</code>
     */
    public static final int enum_KEY2_VALUE = 2;
    /**
     * <code>enum_KEY3 = 3;</code>
     */
    public static final int enum_KEY3_VALUE = 3;
    /**
     * <code>enum_KEY4 = 4;</code>
     */
    public static final int enum_KEY4_VALUE = 4;
    /**
     * <code>enum_KEY5 = 5;</code>
     */
    public static final int enum_KEY5_VALUE = 5;
    /**
     * <code>enum_KEY6 = 6;</code>
     */
    public static final int enum_KEY6_VALUE = 6;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static KEY_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers 0 to 6 have cases, and 7 and above map to null. A further key needs a constant,
     * a _VALUE field and a case here, all carrying the same number.
     */
    public static KEY_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_KEY_TYPE_INVALID;
        case 1: return enum_KEY1;
        case 2: return enum_KEY2;
        case 3: return enum_KEY3;
        case 4: return enum_KEY4;
        case 5: return enum_KEY5;
        case 6: return enum_KEY6;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<KEY_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        KEY_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<KEY_TYPE>() {
            @Override
            public KEY_TYPE findValueByNumber(int number) {
              return KEY_TYPE.forNumber(number);
            }
          };

    private final int value;

    private KEY_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code SOUND_SCENE_TYPE}
   */
  public enum SOUND_SCENE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SOUND_SCENE_TYPE_INVALID = 0;</code>
     */
    enum_SOUND_SCENE_TYPE_INVALID(0),
    /**
     * <code>enum_ALL_SCENE = 1;</code>
     */
    enum_ALL_SCENE(1),
    /**
     * <code>enum_RECORDING_SCENE = 2;</code>
     */
    enum_RECORDING_SCENE(2),
    ;

    /**
     * <code>enum_SOUND_SCENE_TYPE_INVALID = 0;</code>
     */
    public static final int enum_SOUND_SCENE_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_ALL_SCENE = 1;</code>
     */
    public static final int enum_ALL_SCENE_VALUE = 1;
    /**
     * <code>enum_RECORDING_SCENE = 2;</code>
     */
    public static final int enum_RECORDING_SCENE_VALUE = 2;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static SOUND_SCENE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0, 1 and 2 have cases, and any other number returns null.
     */
    public static SOUND_SCENE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SOUND_SCENE_TYPE_INVALID;
        case 1: return enum_ALL_SCENE;
        case 2: return enum_RECORDING_SCENE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SOUND_SCENE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SOUND_SCENE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SOUND_SCENE_TYPE>() {
            @Override
            public SOUND_SCENE_TYPE findValueByNumber(int number) {
              return SOUND_SCENE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private SOUND_SCENE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code SOUND_TYPE}
   */
  public enum SOUND_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SOUND_TYPE_INVALID = 0;</code>
     */
    enum_SOUND_TYPE_INVALID(0),
    /**
     * <code>enum_SOUND_RECORD_START = 1;</code>
     */
    enum_SOUND_RECORD_START(1),
    /**
     * <code>enum_SOUND_RECORD_PAUSE = 2;</code>
     */
    enum_SOUND_RECORD_PAUSE(2),
    /**
     * <code>enum_SOUND_RECORD_SAVE = 4;</code>
     */
    enum_SOUND_RECORD_SAVE(4),
    /**
     * <code>enum_SOUND_LAP = 8;</code>
     */
    enum_SOUND_LAP(8),
    /**
     * <code>enum_SOUND_ALART = 16;</code>
     */
    enum_SOUND_ALART(16),
    /**
     * <code>enum_SOUND_KEY = 32;</code>
     */
    enum_SOUND_KEY(32),
    /**
     * <code>enum_SOUND_USB = 64;</code>
     */
    enum_SOUND_USB(64),
    /**
     * <code>enum_SOUND_GPS = 128;</code>
     */
    enum_SOUND_GPS(128),
    /**
     * <code>enum_SOUND_SENSOR = 256;</code>
     */
    enum_SOUND_SENSOR(256),
    /**
     * <code>enum_SOUND_CALL = 512;</code>
     */
    enum_SOUND_CALL(512),
    /**
     * <code>enum_SOUND_SOCIAL = 1024;</code>
     */
    enum_SOUND_SOCIAL(1024),
    /**
     * <code>enum_SOUND_BURGLAR_ALARM = 2048;</code>
     */
    enum_SOUND_BURGLAR_ALARM(2048),
    /**
     * <code>enum_SOUND_DEV_FIND = 4096;</code>
     */
    enum_SOUND_DEV_FIND(4096),
    /**
     * The numbers double from 1 to 4096, giving thirteen distinct bits after the zero entry. All
     * of them OR-ed together come to 8191, which fits easily in an int.
     */
    ;

    /**
     * <code>enum_SOUND_TYPE_INVALID = 0;</code>
     */
    public static final int enum_SOUND_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_SOUND_RECORD_START = 1;</code>
     */
    public static final int enum_SOUND_RECORD_START_VALUE = 1;
    /**
     * <code>enum_SOUND_RECORD_PAUSE = 2;</code>
     */
    public static final int enum_SOUND_RECORD_PAUSE_VALUE = 2;
    /**
     * <code>enum_SOUND_RECORD_SAVE = 4;</code>
     */
    public static final int enum_SOUND_RECORD_SAVE_VALUE = 4;
    /**
     * <code>enum_SOUND_LAP = 8;</code>
     */
    public static final int enum_SOUND_LAP_VALUE = 8;
    /**
     * <code>enum_SOUND_ALART = 16;</code>
     */
    public static final int enum_SOUND_ALART_VALUE = 16;
    /**
     * <code>enum_SOUND_KEY = 32;</code>
     */
    public static final int enum_SOUND_KEY_VALUE = 32;
    /**
     * <code>enum_SOUND_USB = 64;</code>
     */
    public static final int enum_SOUND_USB_VALUE = 64;
    /**
     * <code>enum_SOUND_GPS = 128;</code>
     */
    public static final int enum_SOUND_GPS_VALUE = 128;
    /**
     * <code>enum_SOUND_SENSOR = 256;</code>
     */
    public static final int enum_SOUND_SENSOR_VALUE = 256;
    /**
     * <code>enum_SOUND_CALL = 512;</code>
     */
    public static final int enum_SOUND_CALL_VALUE = 512;
    /**
     * <code>enum_SOUND_SOCIAL = 1024;</code>
     */
    public static final int enum_SOUND_SOCIAL_VALUE = 1024;
    /**
     * <code>enum_SOUND_BURGLAR_ALARM = 2048;</code>
     */
    public static final int enum_SOUND_BURGLAR_ALARM_VALUE = 2048;
    /**
     * <code>enum_SOUND_DEV_FIND = 4096;</code>
     */
    public static final int enum_SOUND_DEV_FIND_VALUE = 4096;


    /**
     * This returns the protobuf number, not ordinal(), and in this enum the two differ.
     * enum_SOUND_RECORD_SAVE has ordinal 3 but number 4, and enum_SOUND_DEV_FIND has ordinal 13
     * but number 4096. Storing or sending ordinal() would decode as the wrong constant or as null.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static SOUND_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Every number here is a single bit, so a value made by OR-ing several of them has no case and
     * maps to null. For example, 1 | 8 = 9 returns null. A combined mask should stay an int and be
     * tested bit by bit, such as (mask & enum_SOUND_LAP_VALUE) != 0, rather than converted.
     */
    public static SOUND_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SOUND_TYPE_INVALID;
        case 1: return enum_SOUND_RECORD_START;
        case 2: return enum_SOUND_RECORD_PAUSE;
        case 4: return enum_SOUND_RECORD_SAVE;
        case 8: return enum_SOUND_LAP;
        case 16: return enum_SOUND_ALART;
        case 32: return enum_SOUND_KEY;
        case 64: return enum_SOUND_USB;
        case 128: return enum_SOUND_GPS;
        case 256: return enum_SOUND_SENSOR;
        case 512: return enum_SOUND_CALL;
        case 1024: return enum_SOUND_SOCIAL;
        case 2048: return enum_SOUND_BURGLAR_ALARM;
        case 4096: return enum_SOUND_DEV_FIND;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SOUND_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SOUND_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SOUND_TYPE>() {
            @Override
            public SOUND_TYPE findValueByNumber(int number) {
              return SOUND_TYPE.forNumber(number);
            }
          };

    private final int value;

    private SOUND_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code CONFIG_OPERATE_TYPE}
   */
  public enum CONFIG_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_CONFIG_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    enum_CONFIG_OPERATE_TYPE_SET(1),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    enum_CONFIG_OPERATE_TYPE_GET(2),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SEND = 3;</code>
     */
    enum_CONFIG_OPERATE_TYPE_SEND(3),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_ADD = 4;</code>
     */
    enum_CONFIG_OPERATE_TYPE_ADD(4),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_DEL = 5;</code>
     */
    enum_CONFIG_OPERATE_TYPE_DEL(5),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO = 6;</code>
     */
    enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO(6),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_CTRL = 7;</code>
     */
    enum_CONFIG_OPERATE_TYPE_CTRL(7),
    ;

    /**
     * <code>enum_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_SET_VALUE = 1;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_GET_VALUE = 2;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SEND = 3;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_SEND_VALUE = 3;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_ADD = 4;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_ADD_VALUE = 4;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_DEL = 5;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_DEL_VALUE = 5;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO = 6;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO_VALUE = 6;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_CTRL = 7;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_CTRL_VALUE = 7;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static CONFIG_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers 0 to 7 have cases, and 8 and above map to null. enum_CONFIG_OPERATE_TYPE_NONE is
     * the zero entry, so an unset operation reads as NONE rather than as any real action.
     */
    public static CONFIG_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CONFIG_OPERATE_TYPE_NONE;
        case 1: return enum_CONFIG_OPERATE_TYPE_SET;
        case 2: return enum_CONFIG_OPERATE_TYPE_GET;
        case 3: return enum_CONFIG_OPERATE_TYPE_SEND;
        case 4: return enum_CONFIG_OPERATE_TYPE_ADD;
        case 5: return enum_CONFIG_OPERATE_TYPE_DEL;
        case 6: return enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO;
        case 7: return enum_CONFIG_OPERATE_TYPE_CTRL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CONFIG_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONFIG_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONFIG_OPERATE_TYPE>() {
            @Override
            public CONFIG_OPERATE_TYPE findValueByNumber(int number) {
              return CONFIG_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private CONFIG_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code CONFIG_SERVICE_TYPE}
   */
  public enum CONFIG_SERVICE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_NONE = 0;</code>
     */
    enum_CONFIG_SERVICE_TYPE_NONE(0),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_USER = 1;</code>
     */
    enum_CONFIG_SERVICE_TYPE_USER(1),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_PAGE = 2;</code>
     */
    enum_CONFIG_SERVICE_TYPE_PAGE(2),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BIKE = 3;</code>
     */
    enum_CONFIG_SERVICE_TYPE_BIKE(3),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_UNIT = 4;</code>
     */
    enum_CONFIG_SERVICE_TYPE_UNIT(4),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LANG = 5;</code>
     */
    enum_CONFIG_SERVICE_TYPE_LANG(5),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_KEY = 6;</code>
     */
    enum_CONFIG_SERVICE_TYPE_KEY(6),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_WHEEL = 7;</code>
     */
    enum_CONFIG_SERVICE_TYPE_WHEEL(7),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_GPS = 16;</code>
     */
    enum_CONFIG_SERVICE_TYPE_GPS(16),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_SOUND = 17;</code>
     */
    enum_CONFIG_SERVICE_TYPE_SOUND(17),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_POWER = 18;</code>
     */
    enum_CONFIG_SERVICE_TYPE_POWER(18),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_DIS_COLOR = 19;</code>
     */
    enum_CONFIG_SERVICE_TYPE_DIS_COLOR(19),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BK = 20;</code>
     */
    enum_CONFIG_SERVICE_TYPE_BK(20),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_ALARM = 48;</code>
     */
    enum_CONFIG_SERVICE_TYPE_ALARM(48),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LAP = 49;</code>
     */
    enum_CONFIG_SERVICE_TYPE_LAP(49),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_AUTO = 50;</code>
     */
    enum_CONFIG_SERVICE_TYPE_AUTO(50),
    ;

    /**
     * <code>enum_CONFIG_SERVICE_TYPE_NONE = 0;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_USER = 1;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_USER_VALUE = 1;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_PAGE = 2;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_PAGE_VALUE = 2;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BIKE = 3;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_BIKE_VALUE = 3;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_UNIT = 4;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_UNIT_VALUE = 4;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LANG = 5;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_LANG_VALUE = 5;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_KEY = 6;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_KEY_VALUE = 6;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_WHEEL = 7;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_WHEEL_VALUE = 7;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_GPS = 16;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_GPS_VALUE = 16;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_SOUND = 17;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_SOUND_VALUE = 17;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_POWER = 18;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_POWER_VALUE = 18;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_DIS_COLOR = 19;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_DIS_COLOR_VALUE = 19;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BK = 20;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_BK_VALUE = 20;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_ALARM = 48;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_ALARM_VALUE = 48;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LAP = 49;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_LAP_VALUE = 49;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_AUTO = 50;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_AUTO_VALUE = 50;


    /**
     * The ordinal and the number part ways after enum_CONFIG_SERVICE_TYPE_WHEEL.
     * enum_CONFIG_SERVICE_TYPE_GPS has ordinal 8 but number 16, and enum_CONFIG_SERVICE_TYPE_ALARM
     * has ordinal 13 but number 48. Always exchange getNumber(), never ordinal().
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static CONFIG_SERVICE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers come in groups with gaps. 8 to 15, 21 to 47, anything above 50 and all negatives
     * map to null. A new constant needs its own case here as well as an entry and a _VALUE field.
     */
    public static CONFIG_SERVICE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CONFIG_SERVICE_TYPE_NONE;
        case 1: return enum_CONFIG_SERVICE_TYPE_USER;
        case 2: return enum_CONFIG_SERVICE_TYPE_PAGE;
        case 3: return enum_CONFIG_SERVICE_TYPE_BIKE;
        case 4: return enum_CONFIG_SERVICE_TYPE_UNIT;
        case 5: return enum_CONFIG_SERVICE_TYPE_LANG;
        case 6: return enum_CONFIG_SERVICE_TYPE_KEY;
        case 7: return enum_CONFIG_SERVICE_TYPE_WHEEL;
        case 16: return enum_CONFIG_SERVICE_TYPE_GPS;
        case 17: return enum_CONFIG_SERVICE_TYPE_SOUND;
        case 18: return enum_CONFIG_SERVICE_TYPE_POWER;
        case 19: return enum_CONFIG_SERVICE_TYPE_DIS_COLOR;
        case 20: return enum_CONFIG_SERVICE_TYPE_BK;
        case 48: return enum_CONFIG_SERVICE_TYPE_ALARM;
        case 49: return enum_CONFIG_SERVICE_TYPE_LAP;
        case 50: return enum_CONFIG_SERVICE_TYPE_AUTO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CONFIG_SERVICE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONFIG_SERVICE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONFIG_SERVICE_TYPE>() {
            @Override
            public CONFIG_SERVICE_TYPE findValueByNumber(int number) {
              return CONFIG_SERVICE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private CONFIG_SERVICE_TYPE(int value) {
      this.value = value;
    }
  }
}
