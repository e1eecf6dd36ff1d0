/*
 * Defines two integer-coded enums and one protobuf-lite message, file_list_get_message, which
 * carries four optional uint32 fields. Presence of each field is tracked by one bit in bitField0_:
 * private setters set the bit, clearers drop it and zero the value, and writeTo and
 * getSerializedSize include only fields whose bit is set. Callers change values only through
 * Builder, which calls copyOnWrite before each mutation. Parsing goes through the shared
 * DEFAULT_INSTANCE and dynamicMethod, whose MERGE_FROM_STREAM case reads tags until the input ends
 * and then falls through to return the default instance.
 */
package com.melnevel.blelib.bean;

public final class Common {
  private Common() {}
  /**
   * The body is empty, so the registry passed in is left unchanged; nothing in this class declares
   * extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Operation codes 0 to 4, each paired with the integer that getNumber returns and forNumber
   * accepts.
   */
  public enum SERVICE_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_SERVICE_OPERATE_TYPE_NONE(0),
    enum_SERVICE_OPERATE_TYPE_SET(1),
    enum_SERVICE_OPERATE_TYPE_GET(2),
    enum_SERVICE_OPERATE_TYPE_ADD(3),
    enum_SERVICE_OPERATE_TYPE_DEL(4);
    public static final int enum_SERVICE_OPERATE_TYPE_NONE_VALUE = 0;
    public static final int enum_SERVICE_OPERATE_TYPE_SET_VALUE = 1;
    public static final int enum_SERVICE_OPERATE_TYPE_GET_VALUE = 2;
    public static final int enum_SERVICE_OPERATE_TYPE_ADD_VALUE = 3;
    public static final int enum_SERVICE_OPERATE_TYPE_DEL_VALUE = 4;
    /**
     * Only delegates to forNumber, so it gives the same null result for unknown numbers.
     */
    @java.lang.Deprecated
    public static SERVICE_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }
    /**
     * Returns null for any number outside 0 to 4, for example 5 or -1, so callers decoding values
     * read from the wire must check for null.
     */
    public static SERVICE_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SERVICE_OPERATE_TYPE_NONE;
        case 1: return enum_SERVICE_OPERATE_TYPE_SET;
        case 2: return enum_SERVICE_OPERATE_TYPE_GET;
        case 3: return enum_SERVICE_OPERATE_TYPE_ADD;
        case 4: return enum_SERVICE_OPERATE_TYPE_DEL;
        default: return null;
      }
    }

    /**
     * Exposes forNumber through the EnumLiteMap interface so the protobuf runtime can map numbers
     * to constants, with the same null result for unknown numbers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<SERVICE_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SERVICE_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SERVICE_OPERATE_TYPE>() {
            public SERVICE_OPERATE_TYPE findValueByNumber(int number) {
              return SERVICE_OPERATE_TYPE.forNumber(number);
            }
          };

    /**
     * Returns the number passed to the constructor; enum_SERVICE_OPERATE_TYPE_GET, for example,
     * gives 2.
     */
    public final int getNumber() { return value; }

    private final int value;

    private SERVICE_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Twenty constants numbered 0 to 19 with no gaps, so forNumber can use one contiguous switch.
   */
  public enum service_type_index
      implements com.google.protobuf.Internal.EnumLite {
    enum_SERVICE_TYPE_INDEX_NONE(0),
    enum_SERVICE_TYPE_INDEX_INS(1),
    enum_SERVICE_TYPE_INDEX_MAP(2),
    enum_SERVICE_TYPE_INDEX_BACK(3),
    enum_SERVICE_TYPE_INDEX_FIRMWARE(4),
    enum_SERVICE_TYPE_INDEX_WIFI(5),
    enum_SERVICE_TYPE_INDEX_CYCLING_DATA(6),
    enum_SERVICE_TYPE_INDEX_ROUTE_PLAN(7),
    enum_SERVICE_TYPE_INDEX_REAL_TIME_TRACE(8),
    enum_SERVICE_TYPE_INDEX_USER_CONFIG(9),
    enum_SERVICE_TYPE_INDEX_BLE(10),
    enum_SERVICE_TYPE_INDEX_FACTORY(11),
    enum_SERVICE_TYPE_INDEX_CONFIG(12),
    enum_SERVICE_TYPE_INDEX_DEV_STATUS(13),
    enum_SERVICE_TYPE_INDEX_SENSOR(14),
    enum_SERVICE_TYPE_INDEX_TRAINING(15),
    enum_SERVICE_TYPE_INDEX_TEAM_INFO(16),
    enum_SERVICE_TYPE_INDEX_DEV_VER_INFO(17),
    enum_SERVICE_TYPE_INDEX_LANGUAGE(18),
    enum_SERVICE_TYPE_INDEX_LOG(19);
    public static final int enum_SERVICE_TYPE_INDEX_NONE_VALUE = 0;
    public static final int enum_SERVICE_TYPE_INDEX_INS_VALUE = 1;
    public static final int enum_SERVICE_TYPE_INDEX_MAP_VALUE = 2;
    public static final int enum_SERVICE_TYPE_INDEX_BACK_VALUE = 3;
    public static final int enum_SERVICE_TYPE_INDEX_FIRMWARE_VALUE = 4;
    public static final int enum_SERVICE_TYPE_INDEX_WIFI_VALUE = 5;
    public static final int enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE = 6;
    public static final int enum_SERVICE_TYPE_INDEX_ROUTE_PLAN_VALUE = 7;
    public static final int enum_SERVICE_TYPE_INDEX_REAL_TIME_TRACE_VALUE = 8;
    public static final int enum_SERVICE_TYPE_INDEX_USER_CONFIG_VALUE = 9;
    public static final int enum_SERVICE_TYPE_INDEX_BLE_VALUE = 10;
    public static final int enum_SERVICE_TYPE_INDEX_FACTORY_VALUE = 11;
    public static final int enum_SERVICE_TYPE_INDEX_CONFIG_VALUE = 12;
    public static final int enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE = 13;
    public static final int enum_SERVICE_TYPE_INDEX_SENSOR_VALUE = 14;
    public static final int enum_SERVICE_TYPE_INDEX_TRAINING_VALUE = 15;
    public static final int enum_SERVICE_TYPE_INDEX_TEAM_INFO_VALUE = 16;
    public static final int enum_SERVICE_TYPE_INDEX_DEV_VER_INFO_VALUE = 17;
    public static final int enum_SERVICE_TYPE_INDEX_LANGUAGE_VALUE = 18;
    public static final int enum_SERVICE_TYPE_INDEX_LOG_VALUE = 19;
    /**
     * Kept only as an alias of forNumber.
     */
    @java.lang.Deprecated
    public static service_type_index valueOf(int value) {
      return forNumber(value);
    }
    /**
     * Any number outside 0 to 19 gives null; for example, 20 gives null and 19 gives
     * enum_SERVICE_TYPE_INDEX_LOG.
     */
    public static service_type_index forNumber(int value) {
      switch (value) {
        case 0: return enum_SERVICE_TYPE_INDEX_NONE;
        case 1: return enum_SERVICE_TYPE_INDEX_INS;
        case 2: return enum_SERVICE_TYPE_INDEX_MAP;
        case 3: return enum_SERVICE_TYPE_INDEX_BACK;
        case 4: return enum_SERVICE_TYPE_INDEX_FIRMWARE;
        case 5: return enum_SERVICE_TYPE_INDEX_WIFI;
        case 6: return enum_SERVICE_TYPE_INDEX_CYCLING_DATA;
        case 7: return enum_SERVICE_TYPE_INDEX_ROUTE_PLAN;
        case 8: return enum_SERVICE_TYPE_INDEX_REAL_TIME_TRACE;
        case 9: return enum_SERVICE_TYPE_INDEX_USER_CONFIG;
        case 10: return enum_SERVICE_TYPE_INDEX_BLE;
        case 11: return enum_SERVICE_TYPE_INDEX_FACTORY;
        case 12: return enum_SERVICE_TYPE_INDEX_CONFIG;
        case 13: return enum_SERVICE_TYPE_INDEX_DEV_STATUS;
        case 14: return enum_SERVICE_TYPE_INDEX_SENSOR;
        case 15: return enum_SERVICE_TYPE_INDEX_TRAINING;
        case 16: return enum_SERVICE_TYPE_INDEX_TEAM_INFO;
        case 17: return enum_SERVICE_TYPE_INDEX_DEV_VER_INFO;
        case 18: return enum_SERVICE_TYPE_INDEX_LANGUAGE;
        case 19: return enum_SERVICE_TYPE_INDEX_LOG;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<service_type_index>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the protobuf runtime resolve numbers through forNumber; unknown numbers yield null here
     * too.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        service_type_index> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<service_type_index>() {
            public service_type_index findValueByNumber(int number) {
              return service_type_index.forNumber(number);
            }
          };

    /**
     * Returns the fixed number from the constructor, such as 10 for enum_SERVICE_TYPE_INDEX_BLE.
     */
    public final int getNumber() { return value; }

    private final int value;

    private service_type_index(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view implemented by both the message and its Builder, so code can read fields from
   * either without caring which one it holds.
   */
  public interface file_list_get_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder  {

    /**
     * optional uint32 file_num = 1;
     * @return Whether the fileNum field is set.
     */
    boolean hasFileNum();
    /**
     * optional uint32 file_num = 1;
     * @return The fileNum.
     */
    int getFileNum();

    /**
     * optional uint32 file_list_support_num_max = 2;
     * @return Whether the fileListSupportNumMax field is set.
     */
    boolean hasFileListSupportNumMax();
    /**
     * optional uint32 file_list_support_num_max = 2;
     * @return The fileListSupportNumMax.
     */
    int getFileListSupportNumMax();

    /**
     * optional uint32 file_index_start = 3;
     * @return Whether the fileIndexStart field is set.
     */
    boolean hasFileIndexStart();
    /**
     * optional uint32 file_index_start = 3;
     * @return The fileIndexStart.
     */
    int getFileIndexStart();

    /**
     * optional uint32 file_index_end = 4;
     * @return Whether the fileIndexEnd field is set.
     */
    boolean hasFileIndexEnd();
    /**
     * optional uint32 file_index_end = 4;
     * @return The fileIndexEnd.
     */
    int getFileIndexEnd();
  }
  /**
   * Message with four optional uint32 fields numbered 1 to 4; its setters are private, so values
   * change only through Builder.
   */
  public  static final class file_list_get_message extends
      com.google.protobuf.GeneratedMessageLite<
          file_list_get_message, file_list_get_message.Builder> implements
      file_list_get_messageOrBuilder {
    private file_list_get_message() {
    }
    /**
     * Presence bits: 0x1 fileNum, 0x2 fileListSupportNumMax, 0x4 fileIndexStart, 0x8 fileIndexEnd.
     * A field explicitly set to 0 still has its bit on, so it differs from an unset field and is
     * still serialized.
     */
    private int bitField0_;
    public static final int FILE_NUM_FIELD_NUMBER = 1;
    private int fileNum_;
    /**
     * optional uint32 file_num = 1;
     * @return Whether the fileNum field is set.
     */
    @java.lang.Override
    public boolean hasFileNum() {
      // Tests only the presence bit, not the value, so it is true after setFileNum(0).
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * optional uint32 file_num = 1;
     * @return The fileNum.
     */
    @java.lang.Override
    public int getFileNum() {
      // Returns 0 both when unset and when set to 0; use hasFileNum to tell the two apart.
      return fileNum_;
    }
    /**
     * optional uint32 file_num = 1;
     * @param value The fileNum to set.
     */
    private void setFileNum(int value) {
      // The uint32 is held in a Java int, so values above 2147483647 read back negative; for
      // example, 4294967295 reads as -1.
      bitField0_ |= 0x00000001;
      fileNum_ = value;
    }
    /**
     * optional uint32 file_num = 1;
     */
    private void clearFileNum() {
      // Masking with ~0x1 turns bitField0_ 0b1011 into 0b1010, and the value is reset so later
      // reads return the default 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      fileNum_ = 0;
    }

    public static final int FILE_LIST_SUPPORT_NUM_MAX_FIELD_NUMBER = 2;
    private int fileListSupportNumMax_;
    /**
     * optional uint32 file_list_support_num_max = 2;
     * @return Whether the fileListSupportNumMax field is set.
     */
    @java.lang.Override
    public boolean hasFileListSupportNumMax() {
      // Same pattern as fileNum, with bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * optional uint32 file_list_support_num_max = 2;
     * @return The fileListSupportNumMax.
     */
    @java.lang.Override
    public int getFileListSupportNumMax() {
      return fileListSupportNumMax_;
    }
    /**
     * optional uint32 file_list_support_num_max = 2;
     * @param value The fileListSupportNumMax to set.
     */
    private void setFileListSupportNumMax(int value) {
      bitField0_ |= 0x00000002;
      fileListSupportNumMax_ = value;
    }
    /**
     * optional uint32 file_list_support_num_max = 2;
     */
    private void clearFileListSupportNumMax() {
      // Clears only bit 0x2 and leaves the other three presence bits as they were.
      bitField0_ = (bitField0_ & ~0x00000002);
      fileListSupportNumMax_ = 0;
    }

    public static final int FILE_INDEX_START_FIELD_NUMBER = 3;
    private int fileIndexStart_;
    /**
     * optional uint32 file_index_start = 3;
     * @return Whether the fileIndexStart field is set.
     */
    @java.lang.Override
    public boolean hasFileIndexStart() {
      // Uses bit 0x4; the file index fields are independent, so either can be present without the
      // other.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * optional uint32 file_index_start = 3;
     * @return The fileIndexStart.
     */
    @java.lang.Override
    public int getFileIndexStart() {
      return fileIndexStart_;
    }
    /**
     * optional uint32 file_index_start = 3;
     * @param value The fileIndexStart to set.
     */
    private void setFileIndexStart(int value) {
      bitField0_ |= 0x00000004;
      fileIndexStart_ = value;
    }
    /**
     * optional uint32 file_index_start = 3;
     */
    private void clearFileIndexStart() {
      bitField0_ = (bitField0_ & ~0x00000004);
      fileIndexStart_ = 0;
    }

    public static final int FILE_INDEX_END_FIELD_NUMBER = 4;
    private int fileIndexEnd_;
    /**
     * optional uint32 file_index_end = 4;
     * @return Whether the fileIndexEnd field is set.
     */
    @java.lang.Override
    public boolean hasFileIndexEnd() {
      // Uses bit 0x8, the highest bit in use; higher bits of bitField0_ stay zero.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * optional uint32 file_index_end = 4;
     * @return The fileIndexEnd.
     */
    @java.lang.Override
    public int getFileIndexEnd() {
      return fileIndexEnd_;
    }
    /**
     * optional uint32 file_index_end = 4;
     * @param value The fileIndexEnd to set.
     */
    private void setFileIndexEnd(int value) {
      bitField0_ |= 0x00000008;
      fileIndexEnd_ = value;
    }
    /**
     * optional uint32 file_index_end = 4;
     */
    private void clearFileIndexEnd() {
      // Clears bit 0x8 only and zeroes the stored value.
      bitField0_ = (bitField0_ & ~0x00000008);
      fileIndexEnd_ = 0;
    }

    /**
     * Writes the present fields in ascending field number, each as a varint tag then a varint
     * value, followed by any unknown fields kept from parsing. For example, with only fileNum = 5
     * set, the output is the bytes 0x08 0x05.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, fileNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, fileListSupportNumMax_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, fileIndexStart_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, fileIndexEnd_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * memoizedSerializedSize holds -1 until the first call and the cached total afterwards, so the
     * sum must count the same fields writeTo writes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: fileNum = 5 alone costs 2 bytes (1 tag byte plus 1 value byte); fileNum = 300
      // costs 3 bytes, because 300 needs two varint bytes.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, fileNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, fileListSupportNumMax_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, fileIndexStart_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, fileIndexEnd_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands the input to the protobuf runtime with DEFAULT_INSTANCE as the
     * template, and malformed bytes surface as InvalidProtocolBufferException.
     */
    public static file_list_get_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static file_list_get_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static file_list_get_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static file_list_get_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static file_list_get_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static file_list_get_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses that many bytes as one message, so
     * several messages can share one stream.
     */
    public static file_list_get_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static file_list_get_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static file_list_get_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static file_list_get_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance, so every field begins unset.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging copies over only the fields whose presence bits are set in prototype, through the
     * VISIT case of dynamicMethod.
     */
    public static Builder newBuilder(file_list_get_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Wraps a message instance; getters read that instance directly, while setters and clearers
     * call copyOnWrite first.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          file_list_get_message, Builder>
        implements
        file_list_get_messageOrBuilder {
      // Construct using com.melnevel.blelib.bean.Common.file_list_get_message.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * optional uint32 file_num = 1;
       * @return Whether the fileNum field is set.
       */
      @java.lang.Override
      public boolean hasFileNum() {
        return instance.hasFileNum();
      }
      /**
       * optional uint32 file_num = 1;
       * @return The fileNum.
       */
      @java.lang.Override
      public int getFileNum() {
        return instance.getFileNum();
      }
      /**
       * optional uint32 file_num = 1;
       * @param value The fileNum to set.
       * @return This builder for chaining.
       */
      public Builder setFileNum(int value) {
        // copyOnWrite runs before the private setter so that a message already returned by build
        // is not changed by later builder calls.
        copyOnWrite();
        instance.setFileNum(value);
        return this;
      }
      /**
       * optional uint32 file_num = 1;
       * @return This builder for chaining.
       */
      public Builder clearFileNum() {
        // Resets both the value and the presence bit, so the field is left out of later
        // serialization.
        copyOnWrite();
        instance.clearFileNum();
        return this;
      }

      /**
       * optional uint32 file_list_support_num_max = 2;
       * @return Whether the fileListSupportNumMax field is set.
       */
      @java.lang.Override
      public boolean hasFileListSupportNumMax() {
        return instance.hasFileListSupportNumMax();
      }
      /**
       * optional uint32 file_list_support_num_max = 2;
       * @return The fileListSupportNumMax.
       */
      @java.lang.Override
      public int getFileListSupportNumMax() {
        return instance.getFileListSupportNumMax();
      }
      /**
       * optional uint32 file_list_support_num_max = 2;
       * @param value The fileListSupportNumMax to set.
       * @return This builder for chaining.
       */
      public Builder setFileListSupportNumMax(int value) {
        // Same copy-then-mutate order as setFileNum; changing that order would let this call alter
        // an already built message.
        copyOnWrite();
        instance.setFileListSupportNumMax(value);
        return this;
      }
      /**
       * optional uint32 file_list_support_num_max = 2;
       * @return This builder for chaining.
       */
      public Builder clearFileListSupportNumMax() {
        copyOnWrite();
        instance.clearFileListSupportNumMax();
        return this;
      }

      /**
       * optional uint32 file_index_start = 3;
       * @return Whether the fileIndexStart field is set.
       */
      @java.lang.Override
      public boolean hasFileIndexStart() {
        return instance.hasFileIndexStart();
      }
      /**
       * optional uint32 file_index_start = 3;
       * @return The fileIndexStart.
       */
      @java.lang.Override
      public int getFileIndexStart() {
        return instance.getFileIndexStart();
      }
      /**
       * optional uint32 file_index_start = 3;
       * @param value The fileIndexStart to set.
       * @return This builder for chaining.
       */
      public Builder setFileIndexStart(int value) {
        // No check ties fileIndexStart to fileIndexEnd; any pair of values is accepted.
        copyOnWrite();
        instance.setFileIndexStart(value);
        return this;
      }
      /**
       * optional uint32 file_index_start = 3;
       * @return This builder for chaining.
       */
      public Builder clearFileIndexStart() {
        copyOnWrite();
        instance.clearFileIndexStart();
        return this;
      }

      /**
       * optional uint32 file_index_end = 4;
       * @return Whether the fileIndexEnd field is set.
       */
      @java.lang.Override
      public boolean hasFileIndexEnd() {
        return instance.hasFileIndexEnd();
      }
      /**
       * optional uint32 file_index_end = 4;
       * @return The fileIndexEnd.
       */
      @java.lang.Override
      public int getFileIndexEnd() {
        return instance.getFileIndexEnd();
      }
      /**
       * optional uint32 file_index_end = 4;
       * @param value The fileIndexEnd to set.
       * @return This builder for chaining.
       */
      public Builder setFileIndexEnd(int value) {
        copyOnWrite();
        instance.setFileIndexEnd(value);
        return this;
      }
      /**
       * optional uint32 file_index_end = 4;
       * @return This builder for chaining.
       */
      public Builder clearFileIndexEnd() {
        // After this call, hasFileIndexEnd returns false and getFileIndexEnd returns 0.
        copyOnWrite();
        instance.clearFileIndexEnd();
        return this;
      }

    }
    /**
     * Single dispatch point through which the protobuf-lite runtime asks this type to create
     * instances, merge, parse, or supply its default instance and parser.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new file_list_get_message();
        }
        // Returns a non-null value; with only optional fields there is nothing required to check.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Returns null because four plain int fields need no freezing.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // For each field, the visitor receives both presence flags and both values and returns the
        // value to keep; under a merge, a field present in other replaces this one.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          file_list_get_message other = (file_list_get_message) arg1;
          fileNum_ = visitor.visitInt(
              hasFileNum(), fileNum_,
              other.hasFileNum(), other.fileNum_);
          fileListSupportNumMax_ = visitor.visitInt(
              hasFileListSupportNumMax(), fileListSupportNumMax_,
              other.hasFileListSupportNumMax(), other.fileListSupportNumMax_);
          fileIndexStart_ = visitor.visitInt(
              hasFileIndexStart(), fileIndexStart_,
              other.hasFileIndexStart(), other.fileIndexStart_);
          fileIndexEnd_ = visitor.visitInt(
              hasFileIndexEnd(), fileIndexEnd_,
              other.hasFileIndexEnd(), other.fileIndexEnd_);
          // Presence bits are combined only for a merge, so fields taken from other also count as
          // present here; other visitors leave bitField0_ unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Each tag is field number shifted left by 3 plus wire type 0 for varint, so 8, 16, 24 and
        // 32 mean fields 1 to 4; tag 0 means the input has ended.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  fileNum_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  fileListSupportNumMax_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  fileIndexStart_ = input.readUInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  fileIndexEnd_ = input.readUInt32();
                  break;
                }
                // Other tags are kept in unknownFields so they can be written out again; a false
                // return ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both exception paths throw a RuntimeException that carries the partly filled
            // message, so fields read before the failure stay visible.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // After a successful stream merge, control reaches here too; the parsed data lives in
          // this instance, not in the returned default.
          return DEFAULT_INSTANCE;
        }
        // Double-checked locking on the volatile PARSER field creates the parser lazily and only
        // once, even when threads race on the first call.
        case GET_PARSER: {
          com.google.protobuf.Parser<file_list_get_message> parser = PARSER;
          if (parser == null) {
            synchronized (file_list_get_message.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<file_list_get_message>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Reached for any method value without a case of its own.
      throw new UnsupportedOperationException();
    }


    /**
     * All fields unset and made immutable in the static block; it serves as the template for
     * builders and parsing.
     */
    private static final file_list_get_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new file_list_get_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static file_list_get_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request fills it in.
     */
    private static volatile com.google.protobuf.Parser<file_list_get_message> PARSER;

    /**
     * Goes through getParserForType, which ends in the GET_PARSER case of dynamicMethod.
     */
    public static com.google.protobuf.Parser<file_list_get_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}
