package com.melnevel.blelib.bean;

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
}
