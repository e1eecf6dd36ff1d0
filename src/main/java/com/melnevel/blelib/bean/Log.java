package com.melnevel.blelib.bean;

/**
 * Holds only the log message types and has no instances.
 */
public final class Log {
  private Log() {}
  /**
   * Empty because this file declares no extensions; callers may still invoke it alongside other
   * registrations.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * The wire numbers are 0, 16 and 17. Each has a matching _VALUE constant, and forNumber must be
   * kept in step with both.
   */
  public enum LOG_SUB_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_LOG_INVALID(0),
    enum_LOG_NUMBER_GET(16),
    enum_LOG_GET(17),
    ;

    public static final int enum_LOG_INVALID_VALUE = 0;
    public static final int enum_LOG_NUMBER_GET_VALUE = 16;
    public static final int enum_LOG_GET_VALUE = 17;

    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static LOG_SUB_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for any number not listed, for example 1 or 18. Callers must check for null;
     * the message getters substitute a default instead.
     */
    public static LOG_SUB_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_LOG_INVALID;
        case 16: return enum_LOG_NUMBER_GET;
        case 17: return enum_LOG_GET;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LOG_SUB_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LOG_SUB_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LOG_SUB_OPERATE_TYPE>() {
            // Lets the library map a raw wire number to a constant; unknown numbers give null,
            // just as forNumber does.
            public LOG_SUB_OPERATE_TYPE findValueByNumber(int number) {
              return LOG_SUB_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private LOG_SUB_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Shared read view for the message and its builder. The three enum fields are required, while
   * log_name, content and log_num are optional.
   */
  public interface log_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required service_type_index service = 1;</code>
     * @return Whether the service field is set.
     */
    boolean hasService();
    /**
     * <code>required service_type_index service = 1;</code>
     * @return The service.
     */
    Common.service_type_index getService();

    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     * @return Whether the operate field is set.
     */
    boolean hasOperate();
    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     * @return The operate.
     */
    Common.SERVICE_OPERATE_TYPE getOperate();

    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     * @return Whether the subOperate field is set.
     */
    boolean hasSubOperate();
    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     * @return The subOperate.
     */
    Log.LOG_SUB_OPERATE_TYPE getSubOperate();

    /**
     * <code>optional string log_name = 4;</code>
     * @return Whether the logName field is set.
     */
    boolean hasLogName();
    /**
     * <code>optional string log_name = 4;</code>
     * @return The logName.
     */
    java.lang.String getLogName();
    /**
     * <code>optional string log_name = 4;</code>
     * @return The bytes for logName.
     */
    com.google.protobuf.ByteString
        getLogNameBytes();

    /**
     * <code>optional bytes content = 5;</code>
     * @return Whether the content field is set.
     */
    boolean hasContent();
    /**
     * <code>optional bytes content = 5;</code>
     * @return The content.
     */
    com.google.protobuf.ByteString getContent();

    /**
     * <code>optional uint32 log_num = 6;</code>
     * @return Whether the logNum field is set.
     */
    boolean hasLogNum();
    /**
     * <code>optional uint32 log_num = 6;</code>
     * @return The logNum.
     */
    int getLogNum();
  }
  /**
   * Protobuf type {@code log_msg}
   */
  public static final class log_msg extends
      com.google.protobuf.GeneratedMessageLite<
          log_msg, log_msg.Builder> implements
      log_msgOrBuilder {
    /**
     * Non-null empty defaults mean getLogName() and getContent() never return null, even when the
     * field is unset.
     */
    private log_msg() {
      logName_ = "";
      content_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Presence bits: 0x01 service, 0x02 operate, 0x04 sub_operate, 0x08 log_name, 0x10 content,
     * 0x20 log_num. Each set, clear, has and merge path uses the same masks.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_FIELD_NUMBER = 1;
    /**
     * Unset service holds 19 rather than 0, and clearService restores 19, so the unset value and a
     * cleared value stay the same.
     */
    private int service_ = 19;
    /**
     * <code>required service_type_index service = 1;</code>
     * @return Whether the service field is set.
     */
    @java.lang.Override
    public boolean hasService() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required service_type_index service = 1;</code>
     * @return The service.
     */
    @java.lang.Override
    public Common.service_type_index getService() {
      // A number not in service_type_index falls back to enum_SERVICE_TYPE_INDEX_LOG instead of
      // returning null.
      Common.service_type_index result = Common.service_type_index.forNumber(service_);
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_LOG : result;
    }
    /**
     * <code>required service_type_index service = 1;</code>
     */
    private void setService(Common.service_type_index value) {
      // The null check runs before the presence bit is set, so a null argument throws
      // NullPointerException and leaves the message unchanged.
      value.getClass();
  bitField0_ |= 0x00000001;
      service_ = value.getNumber();
      
    }
    /**
     * <code>required service_type_index service = 1;</code>
     */
    private void clearService() {
      bitField0_ = (bitField0_ & ~0x00000001);
      service_ = 19;
    }

    public static final int OPERATE_FIELD_NUMBER = 2;
    private int operate_;
    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     * @return Whether the operate field is set.
     */
    @java.lang.Override
    public boolean hasOperate() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     * @return The operate.
     */
    @java.lang.Override
    public Common.SERVICE_OPERATE_TYPE getOperate() {
      Common.SERVICE_OPERATE_TYPE result = Common.SERVICE_OPERATE_TYPE.forNumber(operate_);
      return result == null ? Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE : result;
    }
    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     */
    private void setOperate(Common.SERVICE_OPERATE_TYPE value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      operate_ = value.getNumber();
      
    }
    /**
     * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
     */
    private void clearOperate() {
      bitField0_ = (bitField0_ & ~0x00000002);
      operate_ = 0;
    }

    public static final int SUB_OPERATE_FIELD_NUMBER = 3;
    private int subOperate_;
    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     * @return Whether the subOperate field is set.
     */
    @java.lang.Override
    public boolean hasSubOperate() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     * @return The subOperate.
     */
    @java.lang.Override
    public Log.LOG_SUB_OPERATE_TYPE getSubOperate() {
      // Any number not in LOG_SUB_OPERATE_TYPE reads back as enum_LOG_INVALID, the same as an
      // unset field.
      Log.LOG_SUB_OPERATE_TYPE result = Log.LOG_SUB_OPERATE_TYPE.forNumber(subOperate_);
      return result == null ? Log.LOG_SUB_OPERATE_TYPE.enum_LOG_INVALID : result;
    }
    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     */
    private void setSubOperate(Log.LOG_SUB_OPERATE_TYPE value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      subOperate_ = value.getNumber();
      
    }
    /**
     * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
     */
    private void clearSubOperate() {
      bitField0_ = (bitField0_ & ~0x00000004);
      subOperate_ = 0;
    }

    public static final int LOG_NAME_FIELD_NUMBER = 4;
    private java.lang.String logName_;
    /**
     * <code>optional string log_name = 4;</code>
     * @return Whether the logName field is set.
     */
    @java.lang.Override
    public boolean hasLogName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string log_name = 4;</code>
     * @return The logName.
     */
    @java.lang.Override
    public java.lang.String getLogName() {
      return logName_;
    }
    /**
     * <code>optional string log_name = 4;</code>
     * @return The bytes for logName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLogNameBytes() {
      // Encodes the string each call, so each call returns a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(logName_);
    }
    /**
     * <code>optional string log_name = 4;</code>
     * @param value The logName to set.
     */
    private void setLogName(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      logName_ = value;
    }
    /**
     * <code>optional string log_name = 4;</code>
     */
    private void clearLogName() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Reads the default from DEFAULT_INSTANCE, which the static initializer creates before any
      // instance can be cleared.
      logName_ = getDefaultInstance().getLogName();
    }
    /**
     * <code>optional string log_name = 4;</code>
     * @param value The bytes for logName to set.
     */
    private void setLogNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      bitField0_ |= 0x00000008;
      // The bytes are decoded as UTF-8 when they are stored; only the String is kept, not the
      // original bytes.
      logName_ = value.toStringUtf8();
    }

    public static final int CONTENT_FIELD_NUMBER = 5;
    private com.google.protobuf.ByteString content_;
    /**
     * <code>optional bytes content = 5;</code>
     * @return Whether the content field is set.
     */
    @java.lang.Override
    public boolean hasContent() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional bytes content = 5;</code>
     * @return The content.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }
    /**
     * <code>optional bytes content = 5;</code>
     * @param value The content to set.
     */
    private void setContent(com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      content_ = value;
    }
    /**
     * <code>optional bytes content = 5;</code>
     */
    private void clearContent() {
      bitField0_ = (bitField0_ & ~0x00000010);
      content_ = getDefaultInstance().getContent();
    }

    public static final int LOG_NUM_FIELD_NUMBER = 6;
    private int logNum_;
    /**
     * <code>optional uint32 log_num = 6;</code>
     * @return Whether the logNum field is set.
     */
    @java.lang.Override
    public boolean hasLogNum() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional uint32 log_num = 6;</code>
     * @return The logNum.
     */
    @java.lang.Override
    public int getLogNum() {
      // uint32 values above 2147483647 come back negative, for example 4294967295 reads as -1.
      // Callers needing the unsigned value should use Integer.toUnsignedLong.
      return logNum_;
    }
    /**
     * <code>optional uint32 log_num = 6;</code>
     * @param value The logNum to set.
     */
    private void setLogNum(int value) {
  // There is no range check: any int is stored and written as its unsigned 32-bit value.
  bitField0_ |= 0x00000020;
      logNum_ = value;
    }
    /**
     * <code>optional uint32 log_num = 6;</code>
     */
    private void clearLogNum() {
      bitField0_ = (bitField0_ & ~0x00000020);
      logNum_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        // Fields are written in ascending field number, and only when their presence bit is set.
        // An unset field is omitted even if it holds a non-default value.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeEnum(1, service_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeEnum(2, operate_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeEnum(3, subOperate_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeString(4, getLogName());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeBytes(5, content_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeUInt32(6, logNum_);
        }
        // Unknown fields, including enum numbers rejected while parsing, are written last so they
        // survive a parse and rewrite.
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // -1 means not yet computed. The cached size goes stale if a field changes after the first
      // call, so the message must not be changed once it has been sized.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // The presence checks here have to match writeTo exactly, or the declared size and the bytes
      // written will disagree.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, service_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, operate_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, subOperate_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getLogName());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, content_);
      }
      // log_num is written as an unsigned varint, so a negative int such as -1 (4294967295 as
      // uint32) costs 5 bytes. The value 0 costs 1 byte.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, logNum_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse errors (such as InvalidProtocolBufferException) are rethrown without being declared.
     * Java won't let a caller catch that checked type by name here, so callers have to catch
     * Exception or Throwable.
     */
    public static log_msg parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }
    public static log_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable e) {
        throw sneakyThrow(e);
      }
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(
        log_msg prototype) {
      // Starts from an empty builder and merges the prototype into it, so presence bits follow the
      // prototype's bits.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code log_msg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          log_msg, Builder> implements
        log_msgOrBuilder {
      // Construct using log_msg.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>required service_type_index service = 1;</code>
       * @return Whether the service field is set.
       */
      @java.lang.Override
      public boolean hasService() {
        return instance.hasService();
      }
      /**
       * <code>required service_type_index service = 1;</code>
       * @return The service.
       */
      @java.lang.Override
      public Common.service_type_index getService() {
        return instance.getService();
      }
      /**
       * <code>required service_type_index service = 1;</code>
       */
      public Builder setService(Common.service_type_index value) {
        // Copies the instance before changing it, so messages already built from this builder are
        // not affected by later setter calls.
        copyOnWrite();
        instance.setService(value);
        return this;
      }
      /**
       * <code>required service_type_index service = 1;</code>
       */
      public Builder clearService() {
        copyOnWrite();
        instance.clearService();
        return this;
      }

      /**
       * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
       * @return Whether the operate field is set.
       */
      @java.lang.Override
      public boolean hasOperate() {
        return instance.hasOperate();
      }
      /**
       * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
       * @return The operate.
       */
      @java.lang.Override
      public Common.SERVICE_OPERATE_TYPE getOperate() {
        return instance.getOperate();
      }
      /**
       * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
       */
      public Builder setOperate(Common.SERVICE_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setOperate(value);
        return this;
      }
      /**
       * <code>required SERVICE_OPERATE_TYPE operate = 2;</code>
       */
      public Builder clearOperate() {
        copyOnWrite();
        instance.clearOperate();
        return this;
      }

      /**
       * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
       * @return Whether the subOperate field is set.
       */
      @java.lang.Override
      public boolean hasSubOperate() {
        return instance.hasSubOperate();
      }
      /**
       * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
       * @return The subOperate.
       */
      @java.lang.Override
      public Log.LOG_SUB_OPERATE_TYPE getSubOperate() {
        return instance.getSubOperate();
      }
      /**
       * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
       */
      public Builder setSubOperate(Log.LOG_SUB_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setSubOperate(value);
        return this;
      }
      /**
       * <code>required LOG_SUB_OPERATE_TYPE sub_operate = 3;</code>
       */
      public Builder clearSubOperate() {
        copyOnWrite();
        instance.clearSubOperate();
        return this;
      }

      /**
       * <code>optional string log_name = 4;</code>
       * @return Whether the logName field is set.
       */
      @java.lang.Override
      public boolean hasLogName() {
        return instance.hasLogName();
      }
      /**
       * <code>optional string log_name = 4;</code>
       * @return The logName.
       */
      @java.lang.Override
      public java.lang.String getLogName() {
        return instance.getLogName();
      }
      /**
       * <code>optional string log_name = 4;</code>
       * @return The bytes for logName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLogNameBytes() {
        return instance.getLogNameBytes();
      }
      /**
       * <code>optional string log_name = 4;</code>
       * @param value The logName to set.
       * @return This builder for chaining.
       */
      public Builder setLogName(
          java.lang.String value) {
        copyOnWrite();
        instance.setLogName(value);
        return this;
      }
      /**
       * <code>optional string log_name = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearLogName() {
        copyOnWrite();
        instance.clearLogName();
        return this;
      }
      /**
       * <code>optional string log_name = 4;</code>
       * @param value The bytes for logName to set.
       * @return This builder for chaining.
       */
      public Builder setLogNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLogNameBytes(value);
        return this;
      }

      /**
       * <code>optional bytes content = 5;</code>
       * @return Whether the content field is set.
       */
      @java.lang.Override
      public boolean hasContent() {
        return instance.hasContent();
      }
      /**
       * <code>optional bytes content = 5;</code>
       * @return The content.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getContent() {
        return instance.getContent();
      }
      /**
       * <code>optional bytes content = 5;</code>
       * @param value The content to set.
       * @return This builder for chaining.
       */
      public Builder setContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>optional bytes content = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }

      /**
       * <code>optional uint32 log_num = 6;</code>
       * @return Whether the logNum field is set.
       */
      @java.lang.Override
      public boolean hasLogNum() {
        return instance.hasLogNum();
      }
      /**
       * <code>optional uint32 log_num = 6;</code>
       * @return The logNum.
       */
      @java.lang.Override
      public int getLogNum() {
        return instance.getLogNum();
      }
      /**
       * <code>optional uint32 log_num = 6;</code>
       * @param value The logNum to set.
       * @return This builder for chaining.
       */
      public Builder setLogNum(int value) {
        copyOnWrite();
        instance.setLogNum(value);
        return this;
      }
      /**
       * <code>optional uint32 log_num = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearLogNum() {
        copyOnWrite();
        instance.clearLogNum();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new log_msg();
        }
        // The result is a tri-state flag: DEFAULT_INSTANCE (a non-null value) means initialized
        // and null means not. memoizedIsInitialized caches it as 1 or 0, with -1 meaning not yet
        // checked.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // Caching is allowed only when the caller says so, because a builder's instance can
          // still change and a cached 0 would go stale.
          boolean shouldMemoize = ((java.lang.Boolean) arg0).booleanValue();
          // service, operate and sub_operate are required fields
          if (!hasService()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasOperate()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasSubOperate()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Reached only when all three required fields have their presence bits set. The optional
          // fields 4 to 6 never affect the result.
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        // Nothing needs freezing: the message has no repeated or map fields.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          log_msg other = (log_msg) arg1;
          // When the other message has the field set, a merge takes its value; otherwise this
          // message keeps its own.
          service_ = visitor.visitInt(hasService(), service_,
              other.hasService(), other.service_);
          operate_ = visitor.visitInt(hasOperate(), operate_,
              other.hasOperate(), other.operate_);
          subOperate_ = visitor.visitInt(hasSubOperate(), subOperate_,
              other.hasSubOperate(), other.subOperate_);
          logName_ = visitor.visitString(hasLogName(), logName_,
              other.hasLogName(), other.logName_);
          content_ = visitor.visitByteString(hasContent(), content_,
              other.hasContent(), other.content_);
          logNum_ = visitor.visitInt(hasLogNum(), logNum_,
              other.hasLogNum(), other.logNum_);
          // Presence bits are combined only for a merge. With any other visitor, bitField0_ keeps
          // this message's bits, even though the field values above were visited.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). A number that
                // service_type_index doesn't list is kept in the unknown fields and the presence
                // bit stays clear, so hasService() is false, the message fails the required check,
                // and writeTo still sends the raw value back out through unknownFields.
                case 8: {
                  int rawValue = input.readEnum();
                  if (Common.service_type_index.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    service_ = rawValue;
                  }
                  break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0); an unlisted operate number goes to
                // the unknown fields like service does.
                case 16: {
                  int rawValue = input.readEnum();
                  if (Common.SERVICE_OPERATE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    operate_ = rawValue;
                  }
                  break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0). Only 0, 16 and 17 are accepted, so a
                // value such as 5 lands in the unknown fields and sub_operate counts as unset.
                case 24: {
                  int rawValue = input.readEnum();
                  if (Log.LOG_SUB_OPERATE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    subOperate_ = rawValue;
                  }
                  break;
                }
                // Tag 34 is field 4 with length-delimited wire type (4 << 3 | 2).
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  logName_ = s;
                  break;
                }
                // Tag 42 is field 5, length-delimited (5 << 3 | 2); a repeated field 5 replaces
                // the earlier content rather than appending to it.
                case 42: {
                  bitField0_ |= 0x00000010;
                  content_ = input.readBytes();
                  break;
                }
                // Tag 48 is field 6 as a varint (6 << 3 | 0); a later occurrence overwrites an
                // earlier one.
                case 48: {
                  bitField0_ |= 0x00000020;
                  logNum_ = input.readUInt32();
                  break;
                }
                // Tag 0 marks the end of input. parseUnknownField returning false means an
                // end-group tag, which also stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new java.lang.RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new java.lang.RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked creation: PARSER is volatile, so a thread that sees it non-null also sees
        // the fully built parser, and only one parser is created.
        case GET_PARSER: {
          com.google.protobuf.Parser<log_msg> parser = PARSER;
          if (parser == null) {
            synchronized (log_msg.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<log_msg>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * Shared, frozen empty message. Every parse and every new builder starts from this instance,
     * so it must never be changed.
     */
    private static final log_msg DEFAULT_INSTANCE;
    static {
      log_msg defaultInstance = new log_msg();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static log_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<log_msg> PARSER;

    public static com.google.protobuf.Parser<log_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows checked exceptions without declaring them.
    @java.lang.SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
