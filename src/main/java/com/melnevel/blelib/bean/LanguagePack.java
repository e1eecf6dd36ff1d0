package com.melnevel.blelib.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

import java.util.Collections;
import java.util.List;

/**
 * Holder for the message and enum types; the private constructor prevents instances, so the nested
 * types are used only through their static factories and builders.
 */
public final class LanguagePack {
    private LanguagePack() {}
    /**
     * No extensions are declared for these messages, so the empty body leaves any registry passed
     * in unchanged; callers can still use it the same way as for other proto holders.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    // 模块属性配置消息

    public interface language_pack_module_info_msgOrBuilder extends

            com.google.protobuf.MessageLiteOrBuilder {

        // repeated .LANGUAGE_PACK_SUB_OPERATE_TYPE supportCmd = 1;
        java.util.List<LANGUAGE_PACK_SUB_OPERATE_TYPE> getSupportCmdList();

        int getSupportCmdCount();

        LANGUAGE_PACK_SUB_OPERATE_TYPE getSupportCmd(int index);

        // optional uint32 languagePackModuleVersion = 2 [default = 100];
        boolean hasLanguagePackModuleVersion();

        /**
         * In the message class this returns 100 when the field was never set or was cleared, so
         * callers that need to tell "absent" from "explicitly 100" must check
         * hasLanguagePackModuleVersion first.
         */
        int getLanguagePackModuleVersion();
    }

    /**
     * Module description: a repeated list of supported sub-operation codes plus an optional
     * version number. It has no required fields, so any instance, including one that is empty or
     * partly parsed, passes the initialization check. Apart from the builder's instance, instances
     * are frozen by makeImmutable, and all mutation goes through the Builder below.
     */
    public static final class language_pack_module_info_msg extends

            com.google.protobuf.GeneratedMessageLite<language_pack_module_info_msg, language_pack_module_info_msg.Builder>

            implements language_pack_module_info_msgOrBuilder {
        /**
         * Starts with the shared empty immutable int list and the version value 100 but leaves
         * bitField0_ at zero, so hasLanguagePackModuleVersion() is false and the getter still
         * returns 100. The first add to the list replaces the empty list with a mutable copy.
         */
        private language_pack_module_info_msg() {

            supportCmd_ = emptyIntList();

            languagePackModuleVersion_ = 100;
        }

        // repeated .LANGUAGE_PACK_SUB_OPERATE_TYPE supportCmd = 1;

        public static final int SUPPORT_CMD_FIELD_NUMBER = 1;

        /**
         * Holds raw enum numbers, not enum constants, so stream parsing can append without a
         * lookup per read. Only numbers accepted by LANGUAGE_PACK_SUB_OPERATE_TYPE.forNumber are
         * added during parsing; rejected ones go to unknown fields instead.
         */
        private com.google.protobuf.Internal.IntList supportCmd_;

        /**
         * Returns a live read-only view that converts each stored number through
         * supportCmd_converter_ as it is read, not a snapshot; a new adapter object is created on
         * every call.
         */
        public List<LANGUAGE_PACK_SUB_OPERATE_TYPE> getSupportCmdList() {

            return new com.google.protobuf.Internal.ListAdapter<Integer, LANGUAGE_PACK_SUB_OPERATE_TYPE>(supportCmd_, supportCmd_converter_);
        }

        /**
         * Counts stored numbers only; values parsed from the stream that the enum rejected sit in
         * unknown fields and are not counted here.
         */
        public int getSupportCmdCount() {
            return supportCmd_.size();
        }

        /**
         * Delegates bounds checking to the int list, so an index outside 0..count-1 throws
         * IndexOutOfBoundsException rather than returning the INVALID constant.
         */
        public LANGUAGE_PACK_SUB_OPERATE_TYPE getSupportCmd(int index) {
            return supportCmd_converter_.convert(supportCmd_.getInt(index));
        }

        /**
         * The list is unmodifiable both when it is the shared empty list and after MAKE_IMMUTABLE
         * has frozen it, so every writer must call this first; writing without it would throw
         * UnsupportedOperationException or change a list shared with other instances.
         */
        private void ensureSupportCmdIsMutable() {

            if (!supportCmd_.isModifiable()) {

                supportCmd_ = com.google.protobuf.GeneratedMessageLite
                        .mutableCopy(supportCmd_);
            }
        }

        /**
         * value.getClass() throws NullPointerException for a null value before the list is copied
         * or touched, so a rejected call leaves the message unchanged.
         */
        private void setSupportCmd(int index, LANGUAGE_PACK_SUB_OPERATE_TYPE value) {

            value.getClass();
            ensureSupportCmdIsMutable();

            supportCmd_.setInt(index, value.getNumber());
        }

        /**
         * Appends the enum's number, not its ordinal; for example adding
         * enum_LANG_SUB_OPERATE_TYPE_ADD_PACK stores 32, which is what writeTo later emits.
         */
        private void addSupportCmd(LANGUAGE_PACK_SUB_OPERATE_TYPE value) {

            value.getClass();
            ensureSupportCmdIsMutable();

            supportCmd_.addInt(value.getNumber());
        }

        /**
         * There is no upfront null check: a null element throws NullPointerException at
         * value.getNumber(), and the elements before it stay appended. An empty iterable still
         * makes the list mutable but adds nothing.
         */
        private void addAllSupportCmd(java.lang.Iterable<? extends LANGUAGE_PACK_SUB_OPERATE_TYPE> values) {
            ensureSupportCmdIsMutable();

            for (LANGUAGE_PACK_SUB_OPERATE_TYPE value : values) {
                supportCmd_.addInt(value.getNumber());
            }
        }

        /**
         * Replaces the list with the shared empty one instead of clearing in place, so a list
         * object that another instance may hold is never emptied behind its back.
         */
        private void clearSupportCmd() {

            supportCmd_ = emptyIntList();
        }

        // optional uint32 languagePackModuleVersion = 2 [default = 100];

        public static final int LANGUAGE_PACK_MODULE_VERSION_FIELD_NUMBER = 2;

        /**
         * Paired with bit 0x00000001 of bitField0_; the value alone cannot show presence because
         * the default 100 and an explicit 100 look the same.
         */
        private int languagePackModuleVersion_;

        public boolean hasLanguagePackModuleVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getLanguagePackModuleVersion() {
            return languagePackModuleVersion_;
        }

        /**
         * Sets the presence bit before storing, so a later writeTo emits field 2 even when value
         * is 100.
         */
        private void setLanguagePackModuleVersion(int value) {
            bitField0_ |= 0x00000001;
            languagePackModuleVersion_ = value;
        }

        /**
         * Restores both halves of the default state: clearing the bit alone would leave a stale
         * number visible through the getter.
         */
        private void clearLanguagePackModuleVersion() {
            bitField0_ = (bitField0_ & ~0x00000001);
            languagePackModuleVersion_ = 100;
        }

        /**
         * Emits each list entry as its own field-1 varint (one tag per element, not a packed
         * block), then field 2 only if its bit is set, then any unknown fields kept from parsing.
         * The order matches getSerializedSize, which must count exactly these bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            for (int i = 0; i < supportCmd_.size(); i++) {
                output.writeEnum(1, supportCmd_.getInt(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(2, languagePackModuleVersion_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSerializedSize is -1 until the first call and is then cached. For example,
         * supportCmd [16, 32] with version 100 set gives list data 1+1=2, plus 2 one-byte tags =
         * 4, plus computeUInt32Size(2, 100) = 2, for 6 bytes plus unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < supportCmd_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeEnumSizeNoTag(supportCmd_.getInt(i));
                }
                size += dataSize;
                // Adds one tag byte per element because writeTo writes a separate tag for each,
                // and the field-1 varint tag (1<<3|0 = 8) fits in one byte.
                size += 1 * supportCmd_.size();
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, languagePackModuleVersion_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype, which
         * builds a fresh instance and fills it through dynamicMethod(MERGE_FROM_STREAM); malformed
         * input surfaces as InvalidProtocolBufferException.
         */
        public static language_pack_module_info_msg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_module_info_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_module_info_msg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_module_info_msg parseFrom(byte[] data,
                                                              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_module_info_msg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_module_info_msg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then parses exactly that many bytes, so several
         * messages can be read one after another from the same stream.
         */
        public static language_pack_module_info_msg parseDelimitedFrom(
                java.io.InputStream input) throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static language_pack_module_info_msg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller already owns, so the stream's limits and
         * position are shared with the caller and move as this message is read.
         */
        public static language_pack_module_info_msg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_module_info_msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen default instance; the builder's first mutation copies it, so the
         * shared default never changes.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype by merging it into an empty builder: its supportCmd entries are
         * appended to the empty list, and the version is taken only if its presence bit is set.
         */
        public static Builder newBuilder(language_pack_module_info_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front end for the message: reads go straight to the wrapped instance, and each
         * mutator first calls copyOnWrite so that a message already returned by build() is not
         * changed by later calls.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        language_pack_module_info_msg, Builder> implements
                language_pack_module_info_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            // repeated .LANGUAGE_PACK_SUB_OPERATE_TYPE supportCmd = 1;
            public List<LANGUAGE_PACK_SUB_OPERATE_TYPE> getSupportCmdList() {
                return instance.getSupportCmdList();
            }

            public int getSupportCmdCount() {
                return instance.getSupportCmdCount();
            }

            public LANGUAGE_PACK_SUB_OPERATE_TYPE getSupportCmd(int index) {
                return instance.getSupportCmd(index);
            }

            /**
             * The index must already exist: setting index == count throws rather than appending;
             * use addSupportCmd to grow the list.
             */
            public Builder setSupportCmd(int index, LANGUAGE_PACK_SUB_OPERATE_TYPE value) {
                copyOnWrite();
                instance.setSupportCmd(index, value);
                return this;
            }

            public Builder addSupportCmd(LANGUAGE_PACK_SUB_OPERATE_TYPE value) {
                copyOnWrite();
                instance.addSupportCmd(value);
                return this;
            }

            /**
             * Same partial-add behaviour as the private method: a null element stops the loop with
             * NullPointerException after the earlier elements were added to the builder's copy.
             */
            public Builder addAllSupportCmd(java.lang.Iterable<? extends LANGUAGE_PACK_SUB_OPERATE_TYPE> values) {
                copyOnWrite();
                instance.addAllSupportCmd(values);
                return this;
            }

            public Builder clearSupportCmd() {
                copyOnWrite();
                instance.clearSupportCmd();
                return this;
            }

            // optional uint32 languagePackModuleVersion = 2 [default = 100];
            public boolean hasLanguagePackModuleVersion() {
                return instance.hasLanguagePackModuleVersion();
            }

            public int getLanguagePackModuleVersion() {
                return instance.getLanguagePackModuleVersion();
            }

            /**
             * Any int is accepted and written as uint32, so a negative Java int goes out as a
             * large unsigned value on the wire.
             */
            public Builder setLanguagePackModuleVersion(int value) {
                copyOnWrite();
                instance.setLanguagePackModuleVersion(value);
                return this;
            }

            public Builder clearLanguagePackModuleVersion() {
                copyOnWrite();
                instance.clearLanguagePackModuleVersion();
                return this;
            }
        }

        /**
         * Single dispatch point the library uses for creation, initialization checks, freezing,
         * merging, stream parsing and parser lookup; arg0 and arg1 mean different things per case,
         * as the casts in each branch show.
         */
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(

                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Produces a blank instance in the constructor's default state; the library
                    // parses or merges into it and then freezes it.
                    return new language_pack_module_info_msg();
                }
                case IS_INITIALIZED: {
                    // The library reads a non-null return as "initialized" and null as "missing
                    // required fields"; with no required fields here, the result is
                    // unconditionally non-null.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so that later writers must go through
                    // ensureSupportCmdIsMutable or the stream parser's copy, which both make a
                    // private mutable copy.
                    supportCmd_.makeImmutable();

                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // arg0 is the visitor and arg1 the other message; the list is combined through
                // visitIntList, and the version through visitInt, which is given both presence
                // flags so an unset side does not override a set one.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    language_pack_module_info_msg other = (language_pack_module_info_msg) arg1;

                    supportCmd_ = visitor.visitIntList(supportCmd_,
                            other.supportCmd_);
                    languagePackModuleVersion_ = visitor
                            .visitInt(
                                    hasLanguagePackModuleVersion(),
                                    languagePackModuleVersion_,
                                    other.hasLanguagePackModuleVersion(),
                                    other.languagePackModuleVersion_);
                    // Only the merge visitor ORs in the other side's presence bits, so a version
                    // set only in other becomes present here; other visitors leave bitField0_ as
                    // it was.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // arg0 is the input stream; tags are read until end of input or an end-group tag,
                // and each field tag is dispatched below. Fields that repeat simply append (list)
                // or overwrite (version), so the last version on the wire wins.
                case MERGE_FROM_STREAM: {

                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // A tag of 0 is returned at end of input, which ends the loop
                                // normally.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tag 8 is field 1 with varint wire type, the unpacked form in
                                // which each list entry arrives separately.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // Copies the list before the first append, because a fresh
                                    // instance still holds the shared immutable empty list.
                                    if (!supportCmd_.isModifiable()) {
                                        supportCmd_ = com.google.protobuf.GeneratedMessageLite
                                                .mutableCopy(supportCmd_);
                                    }
                                    // A number the enum rejects is kept as an unknown varint field
                                    // 1 rather than dropped: for example rawValue 2 is not listed,
                                    // so it goes to unknown fields, is not counted by
                                    // getSupportCmdCount, and is written back after the known
                                    // fields.
                                    if (LANGUAGE_PACK_SUB_OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        supportCmd_.addInt(rawValue);
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with length-delimited wire type, the packed
                                // form. For example a length of 2 followed by bytes 0x10 0x20
                                // yields two enum reads, 16 and 32, both appended.
                                case 10: {

                                    int length = input.readRawVarint32();
                                    // pushLimit caps reading at the packed block's length, so the
                                    // inner loop stops exactly at its end instead of consuming the
                                    // following fields.
                                    int oldLimit = input.pushLimit(length);

                                    // getBytesUntilLimit reaches 0 when the block is used up; a
                                    // block whose last varint runs past the limit makes readEnum
                                    // throw, which the catch below wraps.
                                    while (input.getBytesUntilLimit() > 0) {
                                        int rawValue = input.readEnum();
                                        if (!supportCmd_.isModifiable()) {
                                            supportCmd_ = com.google.protobuf.GeneratedMessageLite
                                                    .mutableCopy(supportCmd_);
                                        }
                                        if (LANGUAGE_PACK_SUB_OPERATE_TYPE.forNumber(rawValue) == null) {
                                            super.mergeVarintField(1, rawValue);
                                        } else {
                                            supportCmd_.addInt(rawValue);
                                        }
                                    }
                                    // Restores the outer limit; without this the remaining fields
                                    // after the packed block would look like end of input.
                                    input.popLimit(oldLimit);
                                    break;
                                }
                                // Tag 16 is field 2 as a varint; readUInt32 returns the raw 32
                                // bits as a Java int, and setting the bit makes the value count as
                                // present.
                                case 16: {
                                    bitField0_ |= 0x00000001;
                                    languagePackModuleVersion_ = input
                                            .readUInt32();
                                    break;
                                }
                                // Any other tag is stored in or skipped into unknown fields;
                                // parseUnknownField returns false only for an end-group tag, which
                                // also ends the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e
                                .setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // A plain IOException is first turned into InvalidProtocolBufferException
                        // carrying its message, so callers see the same exception type for both
                        // failures.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage())
                                        .setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // Besides direct requests, a completed MERGE_FROM_STREAM falls through into this
                // case, so that branch also returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates one parser per class with double-checked locking; PARSER is
                // volatile so a thread that sees it non-null also sees a fully built parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (language_pack_module_info_msg.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value that no case above handles.
            throw new UnsupportedOperationException();
        }

        /**
         * Bit 0x00000001 marks languagePackModuleVersion as set; the repeated list needs no bit
         * because its own size shows presence.
         */
        private int bitField0_;

        /**
         * Turns stored numbers into constants for getSupportCmdList; a number forNumber rejects
         * maps to enum_LANG_SUB_OPERATE_TYPE_INVALID instead of null, so the list view never
         * yields null.
         */
        private static final Internal.ListAdapter.Converter<
                Integer, LANGUAGE_PACK_SUB_OPERATE_TYPE> supportCmd_converter_ =
                new Internal.ListAdapter.Converter<
                        Integer, LANGUAGE_PACK_SUB_OPERATE_TYPE>() {
                    @Override
                    public LANGUAGE_PACK_SUB_OPERATE_TYPE convert(Integer from) {
                        LANGUAGE_PACK_SUB_OPERATE_TYPE result = LANGUAGE_PACK_SUB_OPERATE_TYPE.forNumber(from);
                        return result == null ? LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_INVALID : result;
                    }
                };
        /**
         * Shared frozen instance used as the parsing prototype, the builder starting point and the
         * return value for "initialized" checks; the static block freezes it before any other code
         * can reach it.
         */
        private static final language_pack_module_info_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new language_pack_module_info_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static language_pack_module_info_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<language_pack_module_info_msg> PARSER;

        /**
         * Goes through getParserForType, which ends in dynamicMethod(GET_PARSER), so it returns
         * the same lazily created PARSER.
         */
        public static com.google.protobuf.Parser<language_pack_module_info_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    // 语言包信息内容

    public interface language_pack_info_msgOrBuilder extends

            com.google.protobuf.MessageLiteOrBuilder {

        // required .LANGUAGE_TYPE languageType = 1 [default =
        // enum_LANGUAGE_TYPE_INVALID];
        boolean hasLanguageType();

        /**
         * In the message class an unset field or a number Config.LANGUAGE_TYPE.forNumber rejects
         * both come back as enum_LANGUAGE_TYPE_INVALID, so use hasLanguageType to tell them apart.
         */
        Config.LANGUAGE_TYPE getLanguageType();

        // optional uint32 languageVersin = 2 [default = 0];
        boolean hasLanguageVersin();

        int getLanguageVersin();

        // optional .LANGUAGE_PACK_FONT_TYPE fontType = 3 [default =
        // enum_LANGUAGE_PACK_FONT_TYPE_INVALID];
        boolean hasFontType();

        LANGUAGE_PACK_FONT_TYPE getFontType();

        // optional uint32 fontSize = 4 [default = 0];
        boolean hasFontSize();

        int getFontSize();

        // optional uint32 packSize = 5 [default = 0];
        boolean hasPackSize();

        int getPackSize();

        // optional string URL = 6 [default = ""];
        boolean hasUrl();

        String getUrl();

        ByteString getUrlBytes();

        // optional bytes md5code = 7 [default = ""];
        boolean hasMd5Code();

        ByteString getMd5Code();
    }

    /**
     * One language pack record: type, version, font type and size, pack size, a URL string and a
     * byte field. Only languageType is required, so IS_INITIALIZED fails when its bit is missing,
     * and that failure also makes any enclosing language_pack_msg uninitialized.
     */
    public static final class language_pack_info_msg extends

            com.google.protobuf.GeneratedMessageLite<language_pack_info_msg, language_pack_info_msg.Builder>

            implements language_pack_info_msgOrBuilder {
        /**
         * Every field starts at zero or empty with no presence bits set, so each has...() is false
         * and writeTo emits nothing but unknown fields.
         */
        private language_pack_info_msg() {

            languageType_ = 0;

            languageVersin_ = 0;

            fontType_ = 0;

            fontSize_ = 0;

            packSize_ = 0;

            url_ = "";

            md5Code_ = ByteString.EMPTY;
        }

        // required .LANGUAGE_TYPE languageType = 1 [default =
        // enum_LANGUAGE_TYPE_INVALID];

        public static final int LANGUAGE_TYPE_FIELD_NUMBER = 1;

        /**
         * Raw enum number guarded by bit 0x00000001; stream parsing stores only numbers
         * Config.LANGUAGE_TYPE accepts, so an unknown number leaves this bit clear.
         */
        private int languageType_;

        public boolean hasLanguageType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Maps the stored number through Config.LANGUAGE_TYPE.forNumber and substitutes
         * enum_LANGUAGE_TYPE_INVALID on null, so the getter never returns null.
         */
        public Config.LANGUAGE_TYPE getLanguageType() {
            Config.LANGUAGE_TYPE result = Config.LANGUAGE_TYPE.forNumber(languageType_);
            return result == null ? Config.LANGUAGE_TYPE.enum_LANGUAGE_TYPE_INVALID
                    : result;
        }

        /**
         * Rejects null through getClass() before the bit is set, so a failed call does not leave
         * the field marked present.
         */
        private void setLanguageType(Config.LANGUAGE_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            languageType_ = value.getNumber();
        }

        private void clearLanguageType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            languageType_ = 0;
        }

        // optional uint32 languageVersin = 2 [default = 0];

        public static final int LANGUAGE_VERSIN_FIELD_NUMBER = 2;

        /**
         * Stored as a Java int but written as uint32, and guarded by bit 0x00000002.
         */
        private int languageVersin_;

        public boolean hasLanguageVersin() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getLanguageVersin() {
            return languageVersin_;
        }

        private void setLanguageVersin(int value) {
            bitField0_ |= 0x00000002;
            languageVersin_ = value;
        }

        private void clearLanguageVersin() {
            bitField0_ = (bitField0_ & ~0x00000002);
            languageVersin_ = 0;
        }

        // optional .LANGUAGE_PACK_FONT_TYPE fontType = 3 [default =
        // enum_LANGUAGE_PACK_FONT_TYPE_INVALID];

        public static final int FONT_TYPE_FIELD_NUMBER = 3;

        private int fontType_;

        public boolean hasFontType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same fallback pattern: a stored number not in LANGUAGE_PACK_FONT_TYPE, for example 2,
         * reads back as enum_LANGUAGE_PACK_FONT_TYPE_INVALID.
         */
        public LANGUAGE_PACK_FONT_TYPE getFontType() {
            LANGUAGE_PACK_FONT_TYPE result = LANGUAGE_PACK_FONT_TYPE
                    .forNumber(fontType_);
            return result == null ? LANGUAGE_PACK_FONT_TYPE.enum_LANGUAGE_PACK_FONT_TYPE_INVALID
                    : result;
        }

        private void setFontType(LANGUAGE_PACK_FONT_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000004;
            fontType_ = value.getNumber();
        }

        private void clearFontType() {
            bitField0_ = (bitField0_ & ~0x00000004);
            fontType_ = 0;
        }

        // optional uint32 fontSize = 4 [default = 0];

        public static final int FONT_SIZE_FIELD_NUMBER = 4;

        /**
         * Bit 0x00000008 guards this field; a present 0 is still written, while an absent 0 is
         * not.
         */
        private int fontSize_;

        public boolean hasFontSize() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getFontSize() {
            return fontSize_;
        }

        private void setFontSize(int value) {
            bitField0_ |= 0x00000008;
            fontSize_ = value;
        }

        private void clearFontSize() {
            bitField0_ = (bitField0_ & ~0x00000008);
            fontSize_ = 0;
        }

        // optional uint32 packSize = 5 [default = 0];

        public static final int PACK_SIZE_FIELD_NUMBER = 5;

        /**
         * Bit 0x00000010 guards this field, written as uint32 like the other size and version
         * numbers.
         */
        private int packSize_;

        public boolean hasPackSize() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getPackSize() {
            return packSize_;
        }

        private void setPackSize(int value) {
            bitField0_ |= 0x00000010;
            packSize_ = value;
        }

        private void clearPackSize() {
            bitField0_ = (bitField0_ & ~0x00000010);
            packSize_ = 0;
        }

        // optional string URL = 6 [default = ""];

        public static final int URL_FIELD_NUMBER = 6;

        /**
         * Kept as a decoded Java String; bit 0x00000020 records presence, and the byte form is
         * produced on demand.
         */
        private java.lang.String url_;

        public boolean hasUrl() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public java.lang.String getUrl() {
            return url_;
        }

        /**
         * Encodes url_ to UTF-8 on every call and returns a new ByteString each time; nothing is
         * cached.
         */
        public com.google.protobuf.ByteString getUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(url_);
        }

        private void setUrl(java.lang.String value) {
            value.getClass();
            bitField0_ |= 0x00000020;
            url_ = value;
        }

        /**
         * Resets to the default instance's value rather than a literal, so clear and the
         * constructor agree.
         */
        private void clearUrl() {
            bitField0_ = (bitField0_ & ~0x00000020);
            url_ = getDefaultInstance().getUrl();
        }

        /**
         * Decodes the bytes as UTF-8 into url_, so only the decoded text is kept; getUrlBytes
         * later encodes that text again.
         */
        private void setUrlBytes(com.google.protobuf.ByteString value) {
            value.getClass();
            bitField0_ |= 0x00000020;
            url_ = value.toStringUtf8();
        }

        // optional bytes md5code = 7 [default = ""];

        public static final int MD5_CODE_FIELD_NUMBER = 7;

        /**
         * Bit 0x00000040 guards this field; ByteString is immutable, so the getter hands out the
         * stored object without copying.
         */
        private com.google.protobuf.ByteString md5Code_;

        public boolean hasMd5Code() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public com.google.protobuf.ByteString getMd5Code() {
            return md5Code_;
        }

        private void setMd5Code(com.google.protobuf.ByteString value) {
            value.getClass();
            bitField0_ |= 0x00000040;
            md5Code_ = value;
        }

        private void clearMd5Code() {
            bitField0_ = (bitField0_ & ~0x00000040);
            md5Code_ = getDefaultInstance().getMd5Code();
        }

        /**
         * Writes the present fields in field-number order 1 to 7, then unknown fields; a field
         * whose bit is clear is skipped even if its value is nonzero.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, languageType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, languageVersin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, fontType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, fontSize_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, packSize_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getUrl());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, md5Code_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached after the first call. For example fontType enum_DianDian (1) and fontSize 24 both
         * set give computeEnumSize(3, 1) = 2 plus computeUInt32Size(4, 24) = 2, so 4 bytes plus
         * unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(
                        1, languageType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, languageVersin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(
                        3, fontType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, fontSize_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, packSize_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getUrl());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(7, md5Code_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static language_pack_info_msg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_info_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_info_msg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_info_msg parseFrom(byte[] data,
                                                       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_info_msg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_info_msg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static language_pack_info_msg parseDelimitedFrom(
                java.io.InputStream input) throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static language_pack_info_msg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static language_pack_info_msg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_info_msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(language_pack_info_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        language_pack_info_msg, Builder> implements
                language_pack_info_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            // required .LANGUAGE_TYPE languageType = 1 [default =
            // enum_LANGUAGE_TYPE_INVALID];
            public boolean hasLanguageType() {
                return instance.hasLanguageType();
            }

            public Config.LANGUAGE_TYPE getLanguageType() {
                return instance.getLanguageType();
            }

            public Builder setLanguageType(Config.LANGUAGE_TYPE value) {
                copyOnWrite();
                instance.setLanguageType(value);
                return this;
            }

            public Builder clearLanguageType() {
                copyOnWrite();
                instance.clearLanguageType();
                return this;
            }

            // optional uint32 languageVersin = 2 [default = 0];
            public boolean hasLanguageVersin() {
                return instance.hasLanguageVersin();
            }

            public int getLanguageVersin() {
                return instance.getLanguageVersin();
            }

            public Builder setLanguageVersin(int value) {
                copyOnWrite();
                instance.setLanguageVersin(value);
                return this;
            }

            public Builder clearLanguageVersin() {
                copyOnWrite();
                instance.clearLanguageVersin();
                return this;
            }

            // optional .LANGUAGE_PACK_FONT_TYPE fontType = 3 [default =
            // enum_LANGUAGE_PACK_FONT_TYPE_INVALID];
            public boolean hasFontType() {
                return instance.hasFontType();
            }

            public LANGUAGE_PACK_FONT_TYPE getFontType() {
                return instance.getFontType();
            }

            public Builder setFontType(LANGUAGE_PACK_FONT_TYPE value) {
                copyOnWrite();
                instance.setFontType(value);
                return this;
            }

            public Builder clearFontType() {
                copyOnWrite();
                instance.clearFontType();
                return this;
            }

            // optional uint32 fontSize = 4 [default = 0];
            public boolean hasFontSize() {
                return instance.hasFontSize();
            }

            public int getFontSize() {
                return instance.getFontSize();
            }

            public Builder setFontSize(int value) {
                copyOnWrite();
                instance.setFontSize(value);
                return this;
            }

            public Builder clearFontSize() {
                copyOnWrite();
                instance.clearFontSize();
                return this;
            }

            // optional uint32 packSize = 5 [default = 0];
            public boolean hasPackSize() {
                return instance.hasPackSize();
            }

            public int getPackSize() {
                return instance.getPackSize();
            }

            public Builder setPackSize(int value) {
                copyOnWrite();
                instance.setPackSize(value);
                return this;
            }

            public Builder clearPackSize() {
                copyOnWrite();
                instance.clearPackSize();
                return this;
            }

            // optional string URL = 6 [default = ""];
            public boolean hasUrl() {
                return instance.hasUrl();
            }

            public java.lang.String getUrl() {
                return instance.getUrl();
            }

            public com.google.protobuf.ByteString getUrlBytes() {
                return instance.getUrlBytes();
            }

            public Builder setUrl(java.lang.String value) {
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }

            public Builder clearUrl() {
                copyOnWrite();
                instance.clearUrl();
                return this;
            }

            public Builder setUrlBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            // optional bytes md5code = 7 [default = ""];
            public boolean hasMd5Code() {
                return instance.hasMd5Code();
            }

            public com.google.protobuf.ByteString getMd5Code() {
                return instance.getMd5Code();
            }

            public Builder setMd5Code(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMd5Code(value);
                return this;
            }

            public Builder clearMd5Code() {
                copyOnWrite();
                instance.clearMd5Code();
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(

                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new language_pack_info_msg();
                }
                // memoizedIsInitialized is -1 until checked, then 1 for initialized or 0 for not;
                // the cached answers return at once without looking at the fields again.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1)
                        return DEFAULT_INSTANCE;
                    if (isInitialized == 0)
                        return null;

                    // arg0 tells whether the result may be cached; only languageType is required,
                    // so its presence bit alone decides the answer.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    boolean isInfoInitialized = (((bitField0_ & 0x00000001) == 0x00000001));
                    if (!isInfoInitialized) {
                        if (shouldMemoize)
                            memoizedIsInitialized = 0;
                        return null;
                    }
                    if (shouldMemoize)
                        memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                // No lists or nested messages need freezing, so there is nothing to do.
                case MAKE_IMMUTABLE: {

                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each scalar is combined through the visitor along with both presence flags, so
                // under a merge a field set only in other is copied and a field set only here is
                // kept.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    language_pack_info_msg other = (language_pack_info_msg) arg1;

                    languageType_ = visitor
                            .visitInt(hasLanguageType(), languageType_,
                                    other.hasLanguageType(),
                                    other.languageType_);
                    languageVersin_ = visitor.visitInt(hasLanguageVersin(),
                            languageVersin_, other.hasLanguageVersin(),
                            other.languageVersin_);
                    fontType_ = visitor.visitInt(hasFontType(), fontType_,
                            other.hasFontType(), other.fontType_);
                    fontSize_ = visitor.visitInt(hasFontSize(), fontSize_,
                            other.hasFontSize(), other.fontSize_);
                    packSize_ = visitor.visitInt(hasPackSize(), packSize_,
                            other.hasPackSize(), other.packSize_);
                    url_ = visitor.visitString(hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    md5Code_ = visitor.visitByteString(hasMd5Code(),
                            md5Code_, other.hasMd5Code(), other.md5Code_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {

                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tag 8 is field 1: a number Config.LANGUAGE_TYPE rejects goes to
                                // unknown fields and leaves the bit clear, so a message whose only
                                // languageType is unknown fails the required-field check.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    if (Config.LANGUAGE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        languageType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2 as a varint; a repeated occurrence overwrites
                                // the earlier value.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    languageVersin_ = input
                                            .readUInt32();
                                    break;
                                }
                                // Tag 24 is field 3: for example a raw 2 is not a
                                // LANGUAGE_PACK_FONT_TYPE number, so it is kept as an unknown
                                // varint field 3 and hasFontType stays false.
                                case 24: {
                                    int rawValue = input.readEnum();
                                    if (LANGUAGE_PACK_FONT_TYPE
                                            .forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000004;
                                        fontType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 32 is field 4 and tag 40 below is field 5, both read as
                                // uint32 into plain ints.
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    fontSize_ = input
                                            .readUInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    packSize_ = input
                                            .readUInt32();
                                    break;
                                }
                                // Tag 50 is field 6, length-delimited: the bytes are decoded into
                                // a String before the bit is set, so a read that throws leaves the
                                // bit unchanged.
                                case 50: {
                                    java.lang.String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    url_ = s;
                                    break;
                                }
                                // Tag 58 is field 7, length-delimited; the bytes are stored as
                                // read.
                                case 58: {
                                    bitField0_ |= 0x00000040;
                                    md5Code_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e
                                .setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage())
                                        .setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (language_pack_info_msg.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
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
         * Presence bits 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 and 0x40 correspond to fields 1 through
         * 7 in order.
         */
        private int bitField0_;

        private byte memoizedIsInitialized = -1;

        private static final language_pack_info_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new language_pack_info_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static language_pack_info_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<language_pack_info_msg> PARSER;

        public static com.google.protobuf.Parser<language_pack_info_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    // 语言包同步服务
    // cmd = 18 0x12

    public interface language_pack_msgOrBuilder extends

            com.google.protobuf.MessageLiteOrBuilder {

        // required .service_type_index service_type = 1 [default =
        // enum_SERVICE_TYPE_INDEX_LANGUAGE];
        boolean hasServiceType();

        /**
         * In the message class an unset or unrecognized service number reads back as
         * enum_SERVICE_TYPE_INDEX_LANGUAGE, the same constant named in the field's declared
         * default.
         */
        Common.service_type_index getServiceType();

        // required .SERVICE_OPERATE_TYPE operate_type = 2 [default =
        // enum_SERVICE_OPERATE_TYPE_NONE];
        boolean hasOperateType();

        Common.SERVICE_OPERATE_TYPE getOperateType();

        // required .LANGUAGE_PACK_SUB_OPERATE_TYPE languageSubOperate = 3
        // [default = enum_LANG_SUB_OPERATE_TYPE_INVALID];
        boolean hasLanguageSubOperate();

        LANGUAGE_PACK_SUB_OPERATE_TYPE getLanguageSubOperate();

        // repeated .language_pack_info_msg languagePackInfoMessage = 4;
        List<language_pack_info_msg> getLanguagePackInfoMessageList();

        language_pack_info_msg getLanguagePackInfoMessage(
                int index);

        int getLanguagePackInfoMessageCount();

        // optional bytes content = 5;
        boolean hasContent();

        ByteString getContent();

        // optional .language_pack_module_info_msg moduleInfoMessage = 16;
        boolean hasModuleInfoMessage();

        language_pack_module_info_msg getModuleInfoMessage();
    }

    /**
     * Top-level message for the service; fields 1 to 3 are required and every nested info record
     * must itself be initialized, so IS_INITIALIZED fails if any of these is missing. The module
     * info record sits at field 16, not 6, so its tag takes two bytes on the wire.
     */
    public static final class language_pack_msg extends

            com.google.protobuf.GeneratedMessageLite<language_pack_msg, language_pack_msg.Builder>

            implements language_pack_msgOrBuilder {
        /**
         * serviceType_ starts at 18 without its presence bit, so it is not written until set, and
         * moduleInfoMessage_ starts null rather than as a default instance.
         */
        private language_pack_msg() {

            serviceType_ = 18;

            operateType_ = 0;

            languageSubOperate_ = 0;

            languagePackInfoMessage_ = emptyProtobufList();

            content_ = ByteString.EMPTY;

            moduleInfoMessage_ = null;
        }

        // required .service_type_index service_type = 1 [default =
        // enum_SERVICE_TYPE_INDEX_LANGUAGE];

        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;

        /**
         * Bit 0x00000001 guards this raw enum number; the constructor and clearServiceType both
         * put 18 here while clearing the bit.
         */
        private int serviceType_;

        public boolean hasServiceType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Maps the number through Common.service_type_index.forNumber and falls back to
         * enum_SERVICE_TYPE_INDEX_LANGUAGE on null, so the getter never returns null.
         */
        public Common.service_type_index getServiceType() {
            Common.service_type_index result = Common.service_type_index
                    .forNumber(serviceType_);
            return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE
                    : result;
        }

        private void setServiceType(Common.service_type_index value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }

        /**
         * Resets the number to 18, matching the constructor, so a cleared message and a fresh one
         * compare and read alike.
         */
        private void clearServiceType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 18;
        }

        // required .SERVICE_OPERATE_TYPE operate_type = 2 [default =
        // enum_SERVICE_OPERATE_TYPE_NONE];

        public static final int OPERATE_TYPE_FIELD_NUMBER = 2;

        private int operateType_;

        public boolean hasOperateType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Fallback is enum_SERVICE_OPERATE_TYPE_NONE for an unset field or a number
         * Common.SERVICE_OPERATE_TYPE rejects.
         */
        public Common.SERVICE_OPERATE_TYPE getOperateType() {
            Common.SERVICE_OPERATE_TYPE result = Common.SERVICE_OPERATE_TYPE
                    .forNumber(operateType_);
            return result == null ? Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE
                    : result;
        }

        private void setOperateType(Common.SERVICE_OPERATE_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            operateType_ = value.getNumber();
        }

        private void clearOperateType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            operateType_ = 0;
        }

        // required .LANGUAGE_PACK_SUB_OPERATE_TYPE languageSubOperate = 3
        // [default = enum_LANG_SUB_OPERATE_TYPE_INVALID];

        public static final int LANGUAGE_SUB_OPERATE_FIELD_NUMBER = 3;

        private int languageSubOperate_;

        public boolean hasLanguageSubOperate() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * An unset field and a rejected number both read as enum_LANG_SUB_OPERATE_TYPE_INVALID;
         * IS_INITIALIZED still distinguishes them, because only the presence bit counts there.
         */
        public LANGUAGE_PACK_SUB_OPERATE_TYPE getLanguageSubOperate() {
            LANGUAGE_PACK_SUB_OPERATE_TYPE result = LANGUAGE_PACK_SUB_OPERATE_TYPE
                    .forNumber(languageSubOperate_);
            return result == null ? LANGUAGE_PACK_SUB_OPERATE_TYPE.enum_LANG_SUB_OPERATE_TYPE_INVALID
                    : result;
        }

        private void setLanguageSubOperate(LANGUAGE_PACK_SUB_OPERATE_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000004;
            languageSubOperate_ = value.getNumber();
        }

        private void clearLanguageSubOperate() {
            bitField0_ = (bitField0_ & ~0x00000004);
            languageSubOperate_ = 0;
        }

        // repeated .language_pack_info_msg languagePackInfoMessage = 4;

        public static final int LANGUAGE_PACK_INFO_MESSAGE_FIELD_NUMBER = 4;

        /**
         * Starts as the shared immutable empty list; writers copy it on first use, and
         * MAKE_IMMUTABLE freezes it again.
         */
        private com.google.protobuf.Internal.ProtobufList<language_pack_info_msg> languagePackInfoMessage_;

        /**
         * Returns the internal list itself rather than a copy; on a frozen message it rejects
         * modification, while the Builder wraps it in an unmodifiable view.
         */
        public List<language_pack_info_msg> getLanguagePackInfoMessageList() {
            return languagePackInfoMessage_;
        }

        /**
         * Same list object viewed through the OrBuilder interface, so callers get read access
         * only.
         */
        public List<? extends language_pack_info_msgOrBuilder> getLanguagePackInfoMessageOrBuilderList() {
            return languagePackInfoMessage_;
        }

        public int getLanguagePackInfoMessageCount() {
            return languagePackInfoMessage_.size();
        }

        public language_pack_info_msg getLanguagePackInfoMessage(
                int index) {
            return languagePackInfoMessage_.get(index);
        }

        public language_pack_info_msgOrBuilder getLanguagePackInfoMessageOrBuilder(
                int index) {
            return languagePackInfoMessage_.get(index);
        }

        /**
         * Must run before any change to the list, since the shared empty list and a frozen list
         * are both unmodifiable.
         */
        private void ensureLanguagePackInfoMessageIsMutable() {

            if (!languagePackInfoMessage_.isModifiable()) {

                languagePackInfoMessage_ = com.google.protobuf.GeneratedMessageLite
                        .mutableCopy(languagePackInfoMessage_);
            }
        }

        /**
         * The index must already exist; it replaces an entry and never appends.
         */
        private void setLanguagePackInfoMessage(
                int index, language_pack_info_msg value) {

            value.getClass();
            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.set(index, value);
        }

        /**
         * Calls build() on the given builder, which throws if that record lacks its required
         * languageType, while the overload taking a message does not check.
         */
        private void setLanguagePackInfoMessage(
                int index, language_pack_info_msg.Builder builderForValue) {

            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.set(index, builderForValue.build());
        }

        /**
         * Rejects null through getClass() before the list is copied, so a failed call leaves the
         * list as it was.
         */
        private void addLanguagePackInfoMessage(language_pack_info_msg value) {

            value.getClass();
            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.add(value);
        }

        /**
         * Inserts at index and shifts later entries right; index may equal the current count,
         * which appends.
         */
        private void addLanguagePackInfoMessage(
                int index, language_pack_info_msg value) {

            value.getClass();
            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.add(index, value);
        }

        /**
         * build() here runs the nested required-field check, so a record builder without
         * languageType fails at this point, not later at serialization.
         */
        private void addLanguagePackInfoMessage(
                language_pack_info_msg.Builder builderForValue) {

            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.add(builderForValue.build());
        }

        private void addLanguagePackInfoMessage(
                int index,
                language_pack_info_msg.Builder builderForValue) {

            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.add(index, builderForValue.build());
        }

        /**
         * Appends in iteration order through the library helper after making the list mutable;
         * existing entries are kept.
         */
        private void addAllLanguagePackInfoMessage(
                Iterable<? extends language_pack_info_msg> values) {
            ensureLanguagePackInfoMessageIsMutable();

            AbstractMessageLite.addAll(values, languagePackInfoMessage_);
        }

        /**
         * Swaps in the shared empty list instead of clearing in place, so a list object another
         * instance might hold is left intact.
         */
        private void clearLanguagePackInfoMessage() {

            languagePackInfoMessage_ = emptyProtobufList();
        }

        /**
         * Removes one entry and shifts later entries left; an index outside 0..count-1 throws.
         */
        private void removeLanguagePackInfoMessage(int index) {
            ensureLanguagePackInfoMessageIsMutable();

            languagePackInfoMessage_.remove(index);
        }

        // optional bytes content = 5;

        public static final int CONTENT_FIELD_NUMBER = 5;

        /**
         * Bit 0x00000008 guards this field; the getter returns the stored immutable ByteString
         * without copying.
         */
        private ByteString content_;

        public boolean hasContent() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getContent() {
            return content_;
        }

        private void setContent(ByteString value) {
            value.getClass();
            bitField0_ |= 0x00000008;
            content_ = value;
        }

        /**
         * Resets to the default instance's value so clear and the constructor agree.
         */
        private void clearContent() {
            bitField0_ = (bitField0_ & ~0x00000008);
            content_ = getDefaultInstance().getContent();
        }

        // optional .language_pack_module_info_msg moduleInfoMessage = 16;

        public static final int MODULE_INFO_MESSAGE_FIELD_NUMBER = 16;

        /**
         * Null until set or parsed; bit 0x00000010 records presence, and the getter substitutes
         * the module message's default instance so callers never see null.
         */
        private language_pack_module_info_msg moduleInfoMessage_;

        public boolean hasModuleInfoMessage() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public language_pack_module_info_msg getModuleInfoMessage() {
            return moduleInfoMessage_ == null ? language_pack_module_info_msg
                    .getDefaultInstance() : moduleInfoMessage_;
        }

        /**
         * Stores the value before setting the bit; a null value throws at getClass() before either
         * change.
         */
        private void setModuleInfoMessage(language_pack_module_info_msg value) {
            value.getClass();
            moduleInfoMessage_ = value;
            bitField0_ |= 0x00000010;
        }

        /**
         * Uses build(), not buildPartial(); the module message has no required fields, so this
         * cannot fail on missing fields.
         */
        private void setModuleInfoMessage(
                language_pack_module_info_msg.Builder builderForValue) {

            moduleInfoMessage_ = builderForValue.build();
            bitField0_ |= 0x00000010;
        }

        /**
         * Merges into an existing non-default value, otherwise replaces it. For example an
         * existing value with version 200 and supportCmd [16] merged with one holding only
         * supportCmd [32] gives version 200 and supportCmd [16, 32].
         */
        private void mergeModuleInfoMessage(language_pack_module_info_msg value) {
            if (moduleInfoMessage_ != null
                    && moduleInfoMessage_ != language_pack_module_info_msg
                    .getDefaultInstance()) {
                moduleInfoMessage_ = language_pack_module_info_msg
                        .newBuilder(moduleInfoMessage_).mergeFrom(value)
                        .buildPartial();
            } else {
                moduleInfoMessage_ = value;
            }
            bitField0_ |= 0x00000010;
        }

        /**
         * Sets the field back to null so the getter falls back to the default instance, and clears
         * the bit so writeTo skips field 16.
         */
        private void clearModuleInfoMessage() {
            moduleInfoMessage_ = null;
            bitField0_ = (bitField0_ & ~0x00000010);
        }

        /**
         * Writes fields 1 to 3 if present, then one field-4 record per list entry in list order,
         * then fields 5 and 16 if present, then unknown fields.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, operateType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, languageSubOperate_);
            }
            for (int i = 0; i < languagePackInfoMessage_.size(); i++) {
                output.writeMessage(4, languagePackInfoMessage_.get(i));
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(5, content_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Goes through the getter, which substitutes the default instance if the field is
                // null, so a set bit with a null field still encodes an empty nested message.
                output.writeMessage(16, getModuleInfoMessage());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached after the first call. For example serviceType 18 and languageSubOperate 17 both
         * set give 2 + 2 bytes, and an empty module info with its bit set adds a 2-byte tag plus a
         * 1-byte zero length, for 7 bytes before operateType, records, content and unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(
                        1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(
                        2, operateType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(
                        3, languageSubOperate_);
            }
            // Each record costs its tag, its length prefix and its own serialized size, which
            // computeMessageSize gets from the record's cached getSerializedSize.
            for (int i = 0; i < languagePackInfoMessage_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(4, languagePackInfoMessage_.get(i));
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                        5, content_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(16, getModuleInfoMessage());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static language_pack_msg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_msg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static language_pack_msg parseFrom(byte[] data,
                                                  com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static language_pack_msg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_msg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static language_pack_msg parseDelimitedFrom(
                java.io.InputStream input) throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static language_pack_msg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static language_pack_msg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static language_pack_msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(language_pack_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for the top-level message: each mutator copies the instance on write and then
         * delegates to the matching private method above, so the same null, index and build()
         * rules apply here.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        language_pack_msg, Builder> implements
                language_pack_msgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            // required .service_type_index service_type = 1 [default =
            // enum_SERVICE_TYPE_INDEX_LANGUAGE];
            public boolean hasServiceType() {
                return instance.hasServiceType();
            }

            public Common.service_type_index getServiceType() {
                return instance.getServiceType();
            }

            public Builder setServiceType(Common.service_type_index value) {
                copyOnWrite();
                instance.setServiceType(value);
                return this;
            }

            public Builder clearServiceType() {
                copyOnWrite();
                instance.clearServiceType();
                return this;
            }

            // required .SERVICE_OPERATE_TYPE operate_type = 2 [default =
            // enum_SERVICE_OPERATE_TYPE_NONE];
            public boolean hasOperateType() {
                return instance.hasOperateType();
            }

            public Common.SERVICE_OPERATE_TYPE getOperateType() {
                return instance.getOperateType();
            }

            public Builder setOperateType(Common.SERVICE_OPERATE_TYPE value) {
                copyOnWrite();
                instance.setOperateType(value);
                return this;
            }

            public Builder clearOperateType() {
                copyOnWrite();
                instance.clearOperateType();
                return this;
            }

            // required .LANGUAGE_PACK_SUB_OPERATE_TYPE languageSubOperate = 3
            // [default = enum_LANG_SUB_OPERATE_TYPE_INVALID];
            public boolean hasLanguageSubOperate() {
                return instance.hasLanguageSubOperate();
            }

            public LANGUAGE_PACK_SUB_OPERATE_TYPE getLanguageSubOperate() {
                return instance.getLanguageSubOperate();
            }

            public Builder setLanguageSubOperate(LANGUAGE_PACK_SUB_OPERATE_TYPE value) {
                copyOnWrite();
                instance.setLanguageSubOperate(value);
                return this;
            }

            public Builder clearLanguageSubOperate() {
                copyOnWrite();
                instance.clearLanguageSubOperate();
                return this;
            }

            // repeated .language_pack_info_msg languagePackInfoMessage = 4;
            public List<language_pack_info_msg> getLanguagePackInfoMessageList() {
                // Wraps the instance's list so callers cannot change the builder's state except
                // through its mutators.
                return Collections
                        .unmodifiableList(instance.getLanguagePackInfoMessageList());
            }

            public int getLanguagePackInfoMessageCount() {
                return instance.getLanguagePackInfoMessageCount();
            }

            public language_pack_info_msg getLanguagePackInfoMessage(
                    int index) {
                return instance.getLanguagePackInfoMessage(index);
            }

            /**
             * Replaces an existing entry; index rules match the private method, so index == count
             * throws.
             */
            public Builder setLanguagePackInfoMessage(int index,
                                                      language_pack_info_msg value) {
                copyOnWrite();
                instance.setLanguagePackInfoMessage(index, value);
                return this;
            }

            public Builder setLanguagePackInfoMessage(int index,
                                                      language_pack_info_msg.Builder builderForValue) {
                copyOnWrite();
                instance.setLanguagePackInfoMessage(index, builderForValue);
                return this;
            }

            public Builder addLanguagePackInfoMessage(
                    language_pack_info_msg value) {
                copyOnWrite();
                instance.addLanguagePackInfoMessage(value);
                return this;
            }

            public Builder addLanguagePackInfoMessage(int index,
                                                      language_pack_info_msg value) {
                copyOnWrite();
                instance.addLanguagePackInfoMessage(index, value);
                return this;
            }

            public Builder addLanguagePackInfoMessage(
                    language_pack_info_msg.Builder builderForValue) {
                copyOnWrite();
                instance.addLanguagePackInfoMessage(builderForValue);
                return this;
            }

            public Builder addLanguagePackInfoMessage(int index,
                                                      language_pack_info_msg.Builder builderForValue) {
                copyOnWrite();
                instance.addLanguagePackInfoMessage(index, builderForValue);
                return this;
            }

            /**
             * Appends to the builder's copy in the iterable's order; earlier entries stay.
             */
            public Builder addAllLanguagePackInfoMessage(
                    Iterable<? extends language_pack_info_msg> values) {
                copyOnWrite();
                instance.addAllLanguagePackInfoMessage(values);
                return this;
            }

            public Builder clearLanguagePackInfoMessage() {
                copyOnWrite();
                instance.clearLanguagePackInfoMessage();
                return this;
            }

            public Builder removeLanguagePackInfoMessage(int index) {
                copyOnWrite();
                instance.removeLanguagePackInfoMessage(index);
                return this;
            }

            // optional bytes content = 5;
            public boolean hasContent() {
                return instance.hasContent();
            }

            public ByteString getContent() {
                return instance.getContent();
            }

            public Builder setContent(ByteString value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            // optional .language_pack_module_info_msg moduleInfoMessage = 16;
            public boolean hasModuleInfoMessage() {
                return instance.hasModuleInfoMessage();
            }

            public language_pack_module_info_msg getModuleInfoMessage() {
                return instance.getModuleInfoMessage();
            }

            /**
             * Replaces any earlier module info outright; use mergeModuleInfoMessage to combine
             * values instead.
             */
            public Builder setModuleInfoMessage(language_pack_module_info_msg value) {
                copyOnWrite();
                instance.setModuleInfoMessage(value);
                return this;
            }

            public Builder setModuleInfoMessage(
                    language_pack_module_info_msg.Builder builderForValue) {
                copyOnWrite();
                instance.setModuleInfoMessage(builderForValue);
                return this;
            }

            /**
             * Combines with the builder's current module info as described for the private merge,
             * appending list entries and keeping fields that the given value does not set.
             */
            public Builder mergeModuleInfoMessage(language_pack_module_info_msg value) {
                copyOnWrite();
                instance.mergeModuleInfoMessage(value);
                return this;
            }

            public Builder clearModuleInfoMessage() {
                copyOnWrite();
                instance.clearModuleInfoMessage();
                return this;
            }
        }

        /**
         * Same dispatch contract as the other messages; here MERGE_FROM_STREAM also reads the
         * extension registry from arg1 and passes it to nested parses.
         */
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(

                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new language_pack_msg();
                }
                // Checks the required fields in the order 3, 1, 2 and then each nested record; the
                // first failure caches 0 when arg0 allows caching and returns null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1)
                        return DEFAULT_INSTANCE;
                    if (isInitialized == 0)
                        return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    boolean hasLanguageSubOperate = (((bitField0_ & 0x00000004) == 0x00000004));
                    if (!hasLanguageSubOperate) {
                        if (shouldMemoize)
                            memoizedIsInitialized = 0;
                        return null;
                    }
                    boolean hasServiceType = (((bitField0_ & 0x00000001) == 0x00000001));
                    if (!hasServiceType) {
                        if (shouldMemoize)
                            memoizedIsInitialized = 0;
                        return null;
                    }
                    boolean hasOperateType = (((bitField0_ & 0x00000002) == 0x00000002));
                    if (!hasOperateType) {
                        if (shouldMemoize)
                            memoizedIsInitialized = 0;
                        return null;
                    }
                    // Calls isInitialized on each record, which runs that record's own
                    // languageType check, so one record missing its type makes the whole message
                    // uninitialized.
                    for (int i = 0; i < getLanguagePackInfoMessageCount(); i++) {
                        if (!getLanguagePackInfoMessage(i).isInitialized()) {
                            if (shouldMemoize)
                                memoizedIsInitialized = 0;
                            return null;
                        }
                    }
                    if (shouldMemoize)
                        memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes only the outer list; later writers must copy it before changing it.
                    languagePackInfoMessage_.makeImmutable();

                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    language_pack_msg other = (language_pack_msg) arg1;

                    // Each scalar is merged with both presence flags, the record list through
                    // visitList, and the module info through visitMessage, which under a merge
                    // combines both nested messages when both are present.
                    serviceType_ = visitor.visitInt(hasServiceType(),
                            serviceType_, other.hasServiceType(),
                            other.serviceType_);
                    operateType_ = visitor.visitInt(hasOperateType(),
                            operateType_, other.hasOperateType(),
                            other.operateType_);
                    languageSubOperate_ = visitor.visitInt(
                            hasLanguageSubOperate(), languageSubOperate_,
                            other.hasLanguageSubOperate(),
                            other.languageSubOperate_);
                    languagePackInfoMessage_ = visitor.visitList(
                            languagePackInfoMessage_,
                            other.languagePackInfoMessage_);
                    content_ = visitor.visitByteString(hasContent(),
                            content_, other.hasContent(), other.content_);
                    moduleInfoMessage_ = visitor.visitMessage(
                            moduleInfoMessage_, other.moduleInfoMessage_);
                    // Only the merge visitor ORs in the other side's bits, so fields present only
                    // in other become present here.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {

                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    // arg1 carries the extension registry, passed on to both nested readMessage
                    // calls.
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tag 8 is field 1: a number Common.service_type_index rejects
                                // goes to unknown fields and leaves the bit clear, which fails the
                                // required check.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    if (Common.service_type_index.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        serviceType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2; same rule, with Common.SERVICE_OPERATE_TYPE
                                // deciding which numbers are kept.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    if (Common.SERVICE_OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        operateType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 24 is field 3: for example a raw 2 is not a sub-operation
                                // number, so it becomes an unknown field and hasLanguageSubOperate
                                // stays false.
                                case 24: {
                                    int rawValue = input.readEnum();
                                    if (LANGUAGE_PACK_SUB_OPERATE_TYPE
                                            .forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000004;
                                        languageSubOperate_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 34 is field 4, length-delimited: each occurrence parses one
                                // record with that record's parser and appends it. Records are not
                                // checked for required fields here; the outer initialization check
                                // that follows covers them.
                                case 34: {
                                    if (!languagePackInfoMessage_
                                            .isModifiable()) {
                                        languagePackInfoMessage_ = com.google.protobuf.GeneratedMessageLite
                                                .mutableCopy(languagePackInfoMessage_);
                                    }
                                    languagePackInfoMessage_
                                            .add(input
                                                    .readMessage(
                                                            language_pack_info_msg
                                                                    .parser(),
                                                            extensionRegistry));
                                    break;
                                }
                                // Tag 42 is field 5; a repeated occurrence replaces the earlier
                                // bytes rather than concatenating.
                                case 42: {
                                    bitField0_ |= 0x00000008;
                                    content_ = input.readBytes();
                                    break;
                                }
                                // Tag 130 is field 16 with length-delimited wire type (16<<3|2),
                                // encoded as a two-byte varint. When the field is already present,
                                // the earlier value is kept in subBuilder and the new one merged
                                // into it, so repeated occurrences combine instead of the last one
                                // winning.
                                case 130: {
                                    language_pack_module_info_msg.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                        subBuilder = moduleInfoMessage_
                                                .toBuilder();
                                    }
                                    moduleInfoMessage_ = input
                                            .readMessage(
                                                    language_pack_module_info_msg
                                                            .parser(),
                                                    extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder
                                                .mergeFrom(moduleInfoMessage_);
                                        moduleInfoMessage_ = subBuilder
                                                .buildPartial();
                                    }
                                    bitField0_ |= 0x00000010;
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e
                                .setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage())
                                        .setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (language_pack_msg.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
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
         * Presence bits 0x01, 0x02, 0x04, 0x08 and 0x10 stand for fields 1, 2, 3, 5 and 16; the
         * repeated field 4 has no bit.
         */
        private int bitField0_;

        /**
         * -1 means not yet checked, 0 uninitialized, 1 initialized; set only when the caller
         * allows caching.
         */
        private byte memoizedIsInitialized = -1;

        private static final language_pack_msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new language_pack_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static language_pack_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<language_pack_msg> PARSER;

        public static com.google.protobuf.Parser<language_pack_msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Font codes for language_pack_info_msg's fontType; each constant carries its wire number,
     * which is what gets stored and written, not the ordinal.
     */
    public enum LANGUAGE_PACK_FONT_TYPE implements
            com.google.protobuf.Internal.EnumLite {
        enum_LANGUAGE_PACK_FONT_TYPE_INVALID(0), enum_DianDian(1),

        ;

        public static final int enum_LANGUAGE_PACK_FONT_TYPE_INVALID_VALUE = 0;
        public static final int enum_DianDian_VALUE = 1;

        public final int getNumber() {
            return value;
        }

        /** @deprecated Use {@link #forNumber(int)} instead. */
        @Deprecated
        public static LANGUAGE_PACK_FONT_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number not listed, for example 2; callers in this file treat null
         * as "unknown" and either keep the raw number as an unknown field or fall back to the
         * INVALID constant.
         */
        public static LANGUAGE_PACK_FONT_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_LANGUAGE_PACK_FONT_TYPE_INVALID;
                case 1:
                    return enum_DianDian;
                default:
                    return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup to the library; it goes through the same forNumber
         * and so returns null for unlisted numbers.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_FONT_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_FONT_TYPE> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_FONT_TYPE>() {
            @Override
            public LANGUAGE_PACK_FONT_TYPE findValueByNumber(int number) {
                return LANGUAGE_PACK_FONT_TYPE.forNumber(number);
            }
        };

        /**
         * Wire number given in the constant's declaration, returned by getNumber.
         */
        private final int value;

        private LANGUAGE_PACK_FONT_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Sub-operation codes used both as language_pack_msg's languageSubOperate and as the entries
     * of the module info's supportCmd list; the numbers are sparse, so ordinals do not match wire
     * values.
     */
    public enum LANGUAGE_PACK_SUB_OPERATE_TYPE implements
            com.google.protobuf.Internal.EnumLite {
        enum_LANG_SUB_OPERATE_TYPE_INVALID(0), enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL(
                1), enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO(16), enum_LANG_SUB_OPERATE_TYPE_GET_LIST(
                17), enum_LANG_SUB_OPERATE_TYPE_ADD_PACK(32), enum_LANG_SUB_OPERATE_TYPE_DEL_PACK(
                48),

        ;

        public static final int enum_LANG_SUB_OPERATE_TYPE_INVALID_VALUE = 0;
        public static final int enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL_VALUE = 1;
        public static final int enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO_VALUE = 16;
        public static final int enum_LANG_SUB_OPERATE_TYPE_GET_LIST_VALUE = 17;
        public static final int enum_LANG_SUB_OPERATE_TYPE_ADD_PACK_VALUE = 32;
        public static final int enum_LANG_SUB_OPERATE_TYPE_DEL_PACK_VALUE = 48;

        public final int getNumber() {
            return value;
        }

        /** @deprecated Use {@link #forNumber(int)} instead. */
        @Deprecated
        public static LANGUAGE_PACK_SUB_OPERATE_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0, 1, 16, 17, 32 and 48 map to constants; any other number, such as 2 or 18,
         * returns null, which the parsers turn into an unknown field and the getters into
         * enum_LANG_SUB_OPERATE_TYPE_INVALID.
         */
        public static LANGUAGE_PACK_SUB_OPERATE_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_LANG_SUB_OPERATE_TYPE_INVALID;
                case 1:
                    return enum_LANG_SUB_OPERATE_TYPE_SET_DOWNLOAD_URL;
                case 16:
                    return enum_LANG_SUB_OPERATE_TYPE_GET_MODULE_INFO;
                case 17:
                    return enum_LANG_SUB_OPERATE_TYPE_GET_LIST;
                case 32:
                    return enum_LANG_SUB_OPERATE_TYPE_ADD_PACK;
                case 48:
                    return enum_LANG_SUB_OPERATE_TYPE_DEL_PACK;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_SUB_OPERATE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_SUB_OPERATE_TYPE> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<LANGUAGE_PACK_SUB_OPERATE_TYPE>() {
            @Override
            public LANGUAGE_PACK_SUB_OPERATE_TYPE findValueByNumber(int number) {
                return LANGUAGE_PACK_SUB_OPERATE_TYPE.forNumber(number);
            }
        };

        /**
         * Wire number fixed at construction and returned by getNumber; setters store this number,
         * never the ordinal.
         */
        private final int value;

        private LANGUAGE_PACK_SUB_OPERATE_TYPE(int value) {
            this.value = value;
        }
    }

}
