/*
 * Defines protocol-buffer lite types for a firmware command. firmware_msg carries a service type,
 * an operation code from FIRMWARE_OPERATE_TYPE, and an optional firmware_data_message. That nested
 * message holds version numbers, a size, a url string and a process value. Each message keeps one
 * presence bit per field in bitField0_: setters set it, clear methods reset it, and writeTo,
 * getSerializedSize and the stream parser consult it so only present fields reach the wire. Built
 * messages are changed only through their nested Builder, which copies its working instance before
 * each mutation. Parsing runs through each dynamicMethod's MERGE_FROM_STREAM case, reached from
 * the static parseFrom overloads and a shared, lazily created PARSER.
 */
package com.melnevel.blelib.bean;

/**
 * Holder for the nested types only; the private constructor below means it is never instantiated.
 */
public final class Firmware {
  private Firmware() {}
  /**
   * The body is empty, so calling this adds nothing to registry; no extensions are declared among
   * the types here.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code FIRMWARE_OPERATE_TYPE}
   */
  public enum FIRMWARE_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_GET_VERSION = 1;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_GET_VERSION(1),
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION = 2;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION(2),
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE = 3;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE(3),
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_PROGRESS = 4;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_PROGRESS(4),
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE = 5;</code>
     */
    enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE(5),
    /**
     * The six constants carry wire numbers 0 through 5, and the int *_VALUE copies below give
     * those same numbers as compile-time constants usable in switch cases.
     */
    ;

    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_GET_VERSION = 1;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_GET_VERSION_VALUE = 1;
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION = 2;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION_VALUE = 2;
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE = 3;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE_VALUE = 3;
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_PROGRESS = 4;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_PROGRESS_VALUE = 4;
    /**
     * <code>enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE = 5;</code>
     */
    public static final int enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE_VALUE = 5;


    /**
     * Returns the number given to the constructor, e.g. 3 for
     * enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE; firmware_msg stores this int rather than the constant
     * itself.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FIRMWARE_OPERATE_TYPE valueOf(int value) {
      // Delegates unchanged, so an unknown number such as 7 also yields null here instead of
      // throwing.
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant. Any value outside 0..5, negatives included, returns
     * null rather than throwing, and getFirmwareOperateType and the stream parser both test for
     * that null.
     */
    public static FIRMWARE_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_FIRMWARE_OPERATE_TYPE_NONE;
        case 1: return enum_FIRMWARE_OPERATE_TYPE_GET_VERSION;
        case 2: return enum_FIRMWARE_OPERATE_TYPE_SEND_VERSION;
        case 3: return enum_FIRMWARE_OPERATE_TYPE_MCU_UPDATE;
        case 4: return enum_FIRMWARE_OPERATE_TYPE_PROGRESS;
        case 5: return enum_FIRMWARE_OPERATE_TYPE_BLE_UPDATE;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup object below to the protobuf runtime for number-to-constant
     * conversion.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FIRMWARE_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless instance whose findValueByNumber defers to forNumber, so the two lookups
     * always agree, including returning null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FIRMWARE_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FIRMWARE_OPERATE_TYPE>() {
            public FIRMWARE_OPERATE_TYPE findValueByNumber(int number) {
              return FIRMWARE_OPERATE_TYPE.forNumber(number);
            }
          };

    /**
     * Set once by the private constructor and read by getNumber.
     */
    private final int value;

    private FIRMWARE_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code firmware_data_message}
   */
  public static final class firmware_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          firmware_data_message, firmware_data_message.Builder> implements
      firmware_data_messageOrBuilder {
    /**
     * url_ starts as "" rather than null, so getUrl on a fresh or default instance returns an
     * empty string. The numeric fields start at Java's default of 0.
     */
    private firmware_data_message() {
      url_ = "";
    }
    /**
     * Presence bits, one per field in field-number order: 0x01 mcu_firmware_ver, 0x02
     * ble_firmware_ver, 0x04 firmware_size, 0x08 url, 0x10 process, 0x20 ble_boot_firmware_ver.
     * Setting url and then process leaves 0x18. Getters return the stored value even when the bit
     * is clear, so a 0 can mean either unset or sent as 0; use the has method to tell them apart.
     */
    private int bitField0_;
    /**
     * Field number 1 is also what the wire tag 8 encodes (1 << 3 with varint type 0), which
     * MERGE_FROM_STREAM matches.
     */
    public static final int MCU_FIRMWARE_VER_FIELD_NUMBER = 1;
    /**
     * Held in a Java int although the field is uint32, so values above Integer.MAX_VALUE read back
     * negative; 0xFFFFFFFF on the wire appears as -1, and Integer.toUnsignedLong recovers
     * 4294967295. The other uint32 fields below behave the same way.
     */
    private int mcuFirmwareVer_;
    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    @java.lang.Override
    public boolean hasMcuFirmwareVer() {
      // True only after setMcuFirmwareVer, a merge from a message that had the field, or parsing
      // tag 8; it stays true even when the value is 0.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    @java.lang.Override
    public int getMcuFirmwareVer() {
      return mcuFirmwareVer_;
    }
    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    private void setMcuFirmwareVer(int value) {
      // The bit is set and the value stored without validation, so any int, negative included, is
      // accepted and later written as an unsigned 32-bit varint.
      bitField0_ |= 0x00000001;
      mcuFirmwareVer_ = value;
    }
    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    private void clearMcuFirmwareVer() {
      // Clearing both the bit and the value makes a cleared field indistinguishable from one never
      // set, and writeTo skips it.
      bitField0_ = (bitField0_ & ~0x00000001);
      mcuFirmwareVer_ = 0;
    }

    /**
     * Field 2, matched on the wire as tag 16 (2 << 3).
     */
    public static final int BLE_FIRMWARE_VER_FIELD_NUMBER = 2;
    private int bleFirmwareVer_;
    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    @java.lang.Override
    public boolean hasBleFirmwareVer() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    @java.lang.Override
    public int getBleFirmwareVer() {
      return bleFirmwareVer_;
    }
    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    private void setBleFirmwareVer(int value) {
      bitField0_ |= 0x00000002;
      bleFirmwareVer_ = value;
    }
    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    private void clearBleFirmwareVer() {
      bitField0_ = (bitField0_ & ~0x00000002);
      bleFirmwareVer_ = 0;
    }

    /**
     * Field 3, matched on the wire as tag 24 (3 << 3).
     */
    public static final int FIRMWARE_SIZE_FIELD_NUMBER = 3;
    /**
     * A size of 2^31 bytes or more is stored here as a negative int; see the note on
     * mcuFirmwareVer_.
     */
    private int firmwareSize_;
    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    @java.lang.Override
    public boolean hasFirmwareSize() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    @java.lang.Override
    public int getFirmwareSize() {
      return firmwareSize_;
    }
    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    private void setFirmwareSize(int value) {
      bitField0_ |= 0x00000004;
      firmwareSize_ = value;
    }
    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    private void clearFirmwareSize() {
      bitField0_ = (bitField0_ & ~0x00000004);
      firmwareSize_ = 0;
    }

    /**
     * Field 4 is length-delimited, so its tag is 34 (4 << 3 | 2) rather than a plain multiple of
     * 8.
     */
    public static final int URL_FIELD_NUMBER = 4;
    /**
     * Kept as decoded text; getUrlBytes and writeString produce the UTF-8 bytes on demand.
     */
    private java.lang.String url_;
    /**
     * <code>optional string url = 4;</code>
     */
    @java.lang.Override
    public boolean hasUrl() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string url = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getUrl() {
      // Returns "" when the field was never set, not null, so hasUrl is the only way to tell an
      // empty url that was actually sent from an absent one.
      return url_;
    }
    /**
     * <code>optional string url = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUrlBytes() {
      // Encodes url_ to a new ByteString on every call, so repeated calls re-encode. A
      // 10-character ASCII url yields 10 bytes, while each non-ASCII character takes 2 to 4.
      return com.google.protobuf.ByteString.copyFromUtf8(url_);
    }
    /**
     * <code>optional string url = 4;</code>
     */
    private void setUrl(
        java.lang.String value) {
      // getClass() throws NullPointerException for a null argument before the bit or field is
      // touched, so a failed call leaves the message unchanged.
      value.getClass();
      bitField0_ |= 0x00000008;
      url_ = value;
    }
    /**
     * <code>optional string url = 4;</code>
     */
    private void clearUrl() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Restores the default instance's url, which its constructor set to "", so a cleared url
      // reads the same as a never-set one.
      url_ = getDefaultInstance().getUrl();
    }
    /**
     * <code>optional string url = 4;</code>
     */
    private void setUrlBytes(
        com.google.protobuf.ByteString value) {
      // Same null rejection as setUrl, done before any state changes.
      value.getClass();
      bitField0_ |= 0x00000008;
      // Only the decoded text is stored, so a later getUrlBytes re-encodes it rather than
      // returning the bytes passed in.
      url_ = value.toStringUtf8();
    }

    /**
     * Field 5, matched on the wire as tag 40 (5 << 3).
     */
    public static final int PROCESS_FIELD_NUMBER = 5;
    /**
     * Unsigned like the version fields, with no range check on what callers store.
     */
    private int process_;
    /**
     * <code>optional uint32 process = 5;</code>
     */
    @java.lang.Override
    public boolean hasProcess() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional uint32 process = 5;</code>
     */
    @java.lang.Override
    public int getProcess() {
      return process_;
    }
    /**
     * <code>optional uint32 process = 5;</code>
     */
    private void setProcess(int value) {
      bitField0_ |= 0x00000010;
      process_ = value;
    }
    /**
     * <code>optional uint32 process = 5;</code>
     */
    private void clearProcess() {
      bitField0_ = (bitField0_ & ~0x00000010);
      process_ = 0;
    }

    /**
     * Field 6, matched on the wire as tag 48; its bit 0x20 is the highest one used in this
     * message.
     */
    public static final int BLE_BOOT_FIRMWARE_VER_FIELD_NUMBER = 6;
    private int bleBootFirmwareVer_;
    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    @java.lang.Override
    public boolean hasBleBootFirmwareVer() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    @java.lang.Override
    public int getBleBootFirmwareVer() {
      return bleBootFirmwareVer_;
    }
    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    private void setBleBootFirmwareVer(int value) {
      bitField0_ |= 0x00000020;
      bleBootFirmwareVer_ = value;
    }
    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    private void clearBleBootFirmwareVer() {
      bitField0_ = (bitField0_ & ~0x00000020);
      bleBootFirmwareVer_ = 0;
    }

    /**
     * Writes present fields in ascending field-number order, each as a tag followed by its value.
     * It then appends any unknown fields kept from parsing, so they survive a parse-and-write
     * round trip. A field whose bit is clear is left out even if its stored value is non-zero.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, mcuFirmwareVer_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, bleFirmwareVer_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, firmwareSize_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // writeString emits the tag, a varint byte length, and then the UTF-8 bytes of getUrl().
        output.writeString(4, getUrl());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, process_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, bleBootFirmwareVer_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Computes the byte count once and caches it in memoizedSerializedSize, where -1 means not yet
     * computed; later calls return the cached number straight away.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Counts the one-byte tag plus the varint: mcuFirmwareVer_ 300 gives 1 + 2 = 3 bytes, 0
        // gives 1 + 1 = 2, and a negative int read as unsigned takes 1 + 5 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, mcuFirmwareVer_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, bleFirmwareVer_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, firmwareSize_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Counts the tag byte, a varint length and the UTF-8 bytes, so a 5-byte ASCII url costs 1
        // + 1 + 5 = 7.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getUrl());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, process_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, bleBootFirmwareVer_);
      }
      // Unknown fields are counted too, so the size matches exactly what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the template to the library, which fills
     * a new instance through dynamicMethod's MERGE_FROM_STREAM case. Malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static firmware_data_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is accepted for a uniform signature, but this message's stream case never reads
     * it.
     */
    public static firmware_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static firmware_data_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static firmware_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream to its end, so use parseDelimitedFrom when several messages share one
     * stream.
     */
    public static firmware_data_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static firmware_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, which lets messages be
     * stacked in one stream; returns null if the stream is already at its end.
     */
    public static firmware_data_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static firmware_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from the stream's current position; the caller still owns input and decides when to
     * close it.
     */
    public static firmware_data_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static firmware_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from DEFAULT_INSTANCE, so a fresh builder has no presence bits set and url equal to
     * "".
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every present field of prototype, plus its unknown fields, into the new builder via
     * mergeFrom; prototype itself is not modified.
     */
    public static Builder newBuilder(firmware_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code firmware_data_message}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          firmware_data_message, Builder> implements
        firmware_data_messageOrBuilder {
      /**
       * Only reachable through newBuilder or the NEW_BUILDER case; DEFAULT_INSTANCE is the
       * template the library copies into the builder's working instance.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint32 mcu_firmware_ver = 1;</code>
       */
      @java.lang.Override
      public boolean hasMcuFirmwareVer() {
        // Builder reads go straight to instance, so they reflect every change made so far without
        // calling build.
        return instance.hasMcuFirmwareVer();
      }
      /**
       * <code>optional uint32 mcu_firmware_ver = 1;</code>
       */
      @java.lang.Override
      public int getMcuFirmwareVer() {
        return instance.getMcuFirmwareVer();
      }
      /**
       * <code>optional uint32 mcu_firmware_ver = 1;</code>
       */
      public Builder setMcuFirmwareVer(int value) {
        // copyOnWrite runs first so the builder works on its own copy of instance, leaving
        // messages already returned by build unchanged.
        copyOnWrite();
        instance.setMcuFirmwareVer(value);
        return this;
      }
      /**
       * <code>optional uint32 mcu_firmware_ver = 1;</code>
       */
      public Builder clearMcuFirmwareVer() {
        // Clears on the builder's private copy, so earlier built messages keep their field.
        copyOnWrite();
        instance.clearMcuFirmwareVer();
        return this;
      }

      /**
       * <code>optional uint32 ble_firmware_ver = 2;</code>
       */
      @java.lang.Override
      public boolean hasBleFirmwareVer() {
        return instance.hasBleFirmwareVer();
      }
      /**
       * <code>optional uint32 ble_firmware_ver = 2;</code>
       */
      @java.lang.Override
      public int getBleFirmwareVer() {
        return instance.getBleFirmwareVer();
      }
      /**
       * <code>optional uint32 ble_firmware_ver = 2;</code>
       */
      public Builder setBleFirmwareVer(int value) {
        copyOnWrite();
        instance.setBleFirmwareVer(value);
        return this;
      }
      /**
       * <code>optional uint32 ble_firmware_ver = 2;</code>
       */
      public Builder clearBleFirmwareVer() {
        copyOnWrite();
        instance.clearBleFirmwareVer();
        return this;
      }

      /**
       * <code>optional uint32 firmware_size = 3;</code>
       */
      @java.lang.Override
      public boolean hasFirmwareSize() {
        return instance.hasFirmwareSize();
      }
      /**
       * <code>optional uint32 firmware_size = 3;</code>
       */
      @java.lang.Override
      public int getFirmwareSize() {
        return instance.getFirmwareSize();
      }
      /**
       * <code>optional uint32 firmware_size = 3;</code>
       */
      public Builder setFirmwareSize(int value) {
        copyOnWrite();
        instance.setFirmwareSize(value);
        return this;
      }
      /**
       * <code>optional uint32 firmware_size = 3;</code>
       */
      public Builder clearFirmwareSize() {
        copyOnWrite();
        instance.clearFirmwareSize();
        return this;
      }

      /**
       * <code>optional string url = 4;</code>
       */
      @java.lang.Override
      public boolean hasUrl() {
        return instance.hasUrl();
      }
      /**
       * <code>optional string url = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getUrl() {
        return instance.getUrl();
      }
      /**
       * <code>optional string url = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUrlBytes() {
        return instance.getUrlBytes();
      }
      /**
       * <code>optional string url = 4;</code>
       */
      public Builder setUrl(
          java.lang.String value) {
        // A null value makes instance.setUrl throw NullPointerException after copyOnWrite, leaving
        // the previous url and its bit in place.
        copyOnWrite();
        instance.setUrl(value);
        return this;
      }
      /**
       * <code>optional string url = 4;</code>
       */
      public Builder clearUrl() {
        copyOnWrite();
        instance.clearUrl();
        return this;
      }
      /**
       * <code>optional string url = 4;</code>
       */
      public Builder setUrlBytes(
          com.google.protobuf.ByteString value) {
        // The ByteString is decoded to text right away; only the resulting String is kept.
        copyOnWrite();
        instance.setUrlBytes(value);
        return this;
      }

      /**
       * <code>optional uint32 process = 5;</code>
       */
      @java.lang.Override
      public boolean hasProcess() {
        return instance.hasProcess();
      }
      /**
       * <code>optional uint32 process = 5;</code>
       */
      @java.lang.Override
      public int getProcess() {
        return instance.getProcess();
      }
      /**
       * <code>optional uint32 process = 5;</code>
       */
      public Builder setProcess(int value) {
        // Chained setters return this, e.g. newBuilder().setProcess(50).setUrl(u).build() sets
        // bits 0x10 and 0x08.
        copyOnWrite();
        instance.setProcess(value);
        return this;
      }
      /**
       * <code>optional uint32 process = 5;</code>
       */
      public Builder clearProcess() {
        copyOnWrite();
        instance.clearProcess();
        return this;
      }

      /**
       * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
       */
      @java.lang.Override
      public boolean hasBleBootFirmwareVer() {
        return instance.hasBleBootFirmwareVer();
      }
      /**
       * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
       */
      @java.lang.Override
      public int getBleBootFirmwareVer() {
        return instance.getBleBootFirmwareVer();
      }
      /**
       * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
       */
      public Builder setBleBootFirmwareVer(int value) {
        // Sets bit 0x20 on the builder's copy; nothing links this field to the other version
        // fields.
        copyOnWrite();
        instance.setBleBootFirmwareVer(value);
        return this;
      }
      /**
       * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
       */
      public Builder clearBleBootFirmwareVer() {
        copyOnWrite();
        instance.clearBleBootFirmwareVer();
        return this;
      }
    }
    /**
     * Single dispatch point the lite runtime calls for creation, initialization checks, merging,
     * parsing and parser lookup. Each case returns its own result, and any method value with no
     * case ends in UnsupportedOperationException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        // Fresh mutable instance, used as the parse target and as a builder's working copy.
        case NEW_MUTABLE_INSTANCE: {
          return new firmware_data_message();
        }
        // Returns a non-null value unconditionally because every field here is optional, so any
        // instance counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No per-field work is needed to freeze this message: it holds only ints and a String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this message with other field by field through the visitor. Under the merge
        // visitor, a field present in other replaces the value here, while fields absent in other
        // are left alone.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          firmware_data_message other = (firmware_data_message) arg1;
          mcuFirmwareVer_ = visitor.visitInt(hasMcuFirmwareVer(), mcuFirmwareVer_,
              other.hasMcuFirmwareVer(), other.mcuFirmwareVer_);
          bleFirmwareVer_ = visitor.visitInt(hasBleFirmwareVer(), bleFirmwareVer_,
              other.hasBleFirmwareVer(), other.bleFirmwareVer_);
          firmwareSize_ = visitor.visitInt(hasFirmwareSize(), firmwareSize_,
              other.hasFirmwareSize(), other.firmwareSize_);
          url_ = visitor.visitString(hasUrl(), url_,
              other.hasUrl(), other.url_);
          process_ = visitor.visitInt(hasProcess(), process_,
              other.hasProcess(), other.process_);
          bleBootFirmwareVer_ = visitor.visitInt(hasBleBootFirmwareVer(), bleBootFirmwareVer_,
              other.hasBleBootFirmwareVer(), other.bleBootFirmwareVer_);
          // Presence bits are OR'd only when merging, so a field ends up present if either side
          // had it: 0x01 here and 0x06 in other give 0x07.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the input ends, assigning each known field and setting its bit. A field
        // number seen twice overwrites the earlier value, so the last occurrence wins.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of the input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  mcuFirmwareVer_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  bleFirmwareVer_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  firmwareSize_ = input.readUInt32();
                  break;
                }
                // readString reads the length and decodes that many bytes; the bit is set only
                // after the read succeeds, so a truncated string leaves hasUrl false.
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  url_ = s;
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  process_ = input.readUInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  bleBootFirmwareVer_ = input.readUInt32();
                  break;
                }
                // Unrecognised tags, such as a field 7, are kept in unknownFields for writeTo to
                // emit again. parseUnknownField returns false on an end-group tag, which also
                // stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception and wraps it in
            // RuntimeException, because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException with the
            // same message text, so callers see a single exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own: after its loop, control falls through into
        // this case and returns DEFAULT_INSTANCE, which is why fallthrough warnings are suppressed
        // above.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Creates the shared parser lazily with double-checked locking. The first null test on the
        // volatile PARSER skips the lock once it is set, and the second test inside the lock stops
        // two threads from each creating one.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (firmware_data_message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<firmware_data_message>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a method value that no case above handles.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared instance with every field unset. It is the template for parsers and builders and the
     * value handed out when a field of this type is absent.
     */
    private static final firmware_data_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new firmware_data_message();
      // Made immutable before first use, because every caller and thread receives this same
      // object.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static firmware_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request; volatile so other threads see a parser published
     * under the lock fully constructed.
     */
    private static volatile com.google.protobuf.Parser<firmware_data_message> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case, so the same lazily created
     * parser comes back each time.
     */
    public static com.google.protobuf.Parser<firmware_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code can accept either one.
   */
  public interface firmware_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    boolean hasMcuFirmwareVer();
    /**
     * <code>optional uint32 mcu_firmware_ver = 1;</code>
     */
    int getMcuFirmwareVer();

    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    boolean hasBleFirmwareVer();
    /**
     * <code>optional uint32 ble_firmware_ver = 2;</code>
     */
    int getBleFirmwareVer();

    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    boolean hasFirmwareSize();
    /**
     * <code>optional uint32 firmware_size = 3;</code>
     */
    int getFirmwareSize();

    /**
     * <code>optional string url = 4;</code>
     */
    boolean hasUrl();
    /**
     * <code>optional string url = 4;</code>
     */
    java.lang.String getUrl();
    /**
     * <code>optional string url = 4;</code>
     */
    com.google.protobuf.ByteString
        getUrlBytes();

    /**
     * <code>optional uint32 process = 5;</code>
     */
    boolean hasProcess();
    /**
     * <code>optional uint32 process = 5;</code>
     */
    int getProcess();

    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    boolean hasBleBootFirmwareVer();
    /**
     * <code>optional uint32 ble_boot_firmware_ver = 6;</code>
     */
    int getBleBootFirmwareVer();
  }
  /**
   * <pre>
   * 固件指令集
   * </pre>
   *
   * Protobuf type {@code firmware_msg}
   */
  public static final class firmware_msg extends
      com.google.protobuf.GeneratedMessageLite<
          firmware_msg, firmware_msg.Builder> implements
      firmware_msgOrBuilder {
    /**
     * Starts serviceType_ at 4, the number this message uses as its default service type. The
     * presence bit stays clear, so the field is not written until it is set.
     */
    private firmware_msg() {
      serviceType_ = 4;
    }
    /**
     * Presence bits: 0x01 service_type, 0x02 firmware_operate_type, 0x04 firmware_data_msg.
     */
    private int bitField0_;
    /**
     * Cached outcome of the required-field check: -1 not yet checked, 0 missing a required field,
     * 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Field 1, an enum, so it travels as a varint under tag 8.
     */
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    /**
     * Stores the raw enum number rather than the constant; getServiceType converts it on every
     * read.
     */
    private int serviceType_;
    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    @java.lang.Override
    public boolean hasServiceType() {
      // Only the bit counts here; the constructor's 4 alone does not make the field present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    @java.lang.Override
    public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
      // Converts the stored number with forNumber and answers enum_SERVICE_TYPE_INDEX_FIRMWARE if
      // that lookup gives null, so this getter does not return null.
      com.melnevel.blelib.bean.Common.service_type_index result = com.melnevel.blelib.bean.Common.service_type_index.forNumber(serviceType_);
      return result == null ? com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_FIRMWARE : result;
    }
    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    private void setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
      // getClass() rejects null before any change; only the constant's number is kept.
      value.getClass();
      bitField0_ |= 0x00000001;
      serviceType_ = value.getNumber();
    }
    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores 4, the same number the constructor sets, and clears the bit so the field is not
      // written.
      serviceType_ = 4;
    }

    /**
     * Field 2, an enum carried as a varint under tag 16.
     */
    public static final int FIRMWARE_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int firmwareOperateType_;
    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    @java.lang.Override
    public boolean hasFirmwareOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    @java.lang.Override
    public FIRMWARE_OPERATE_TYPE getFirmwareOperateType() {
      // An unset field holds 0, which forNumber maps to NONE; any number without a constant also
      // falls back to NONE.
      FIRMWARE_OPERATE_TYPE result = FIRMWARE_OPERATE_TYPE.forNumber(firmwareOperateType_);
      return result == null ? FIRMWARE_OPERATE_TYPE.enum_FIRMWARE_OPERATE_TYPE_NONE : result;
    }
    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    private void setFirmwareOperateType(FIRMWARE_OPERATE_TYPE value) {
      value.getClass();
      bitField0_ |= 0x00000002;
      firmwareOperateType_ = value.getNumber();
    }
    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    private void clearFirmwareOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // 0 is NONE's number, matching what a fresh instance holds.
      firmwareOperateType_ = 0;
    }

    /**
     * Field 3 is a nested message, length-delimited, so its tag is 26 (3 << 3 | 2).
     */
    public static final int FIRMWARE_DATA_MSG_FIELD_NUMBER = 3;
    /**
     * Null until set, merged or parsed; getFirmwareDataMsg substitutes the default instance so
     * readers get an object with every field unset instead of null.
     */
    private firmware_data_message firmwareDataMsg_;
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    @java.lang.Override
    public boolean hasFirmwareDataMsg() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    @java.lang.Override
    public firmware_data_message getFirmwareDataMsg() {
      return firmwareDataMsg_ == null ? firmware_data_message.getDefaultInstance() : firmwareDataMsg_;
    }
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    private void setFirmwareDataMsg(firmware_data_message value) {
      // Rejects null with NullPointerException before storing, then keeps the given message by
      // reference and marks it present.
      value.getClass();
      firmwareDataMsg_ = value;
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    private void setFirmwareDataMsg(
        firmware_data_message.Builder builderForValue) {
      // build() takes the builder's state at this moment; later changes to that builder are not
      // reflected in this field.
      firmwareDataMsg_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    private void mergeFirmwareDataMsg(firmware_data_message value) {
      // When a non-default message is already present, value's present fields are laid over it
      // through a builder. For example, existing firmware_size 100 merged with a value that has
      // only url keeps 100 and adds the url. Otherwise value replaces the field outright.
      if (firmwareDataMsg_ != null &&
          firmwareDataMsg_ != firmware_data_message.getDefaultInstance()) {
        firmwareDataMsg_ =
          firmware_data_message.newBuilder(firmwareDataMsg_).mergeFrom(value).buildPartial();
      } else {
        firmwareDataMsg_ = value;
      }
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    private void clearFirmwareDataMsg() {  firmwareDataMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * Writes enum fields as their raw numbers and the nested message with a length prefix. Present
     * fields are written even when a required field is missing, so the required check is left to
     * build or parsing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, firmwareOperateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getFirmwareDataMsg());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached the same way as in firmware_data_message. The total includes each enum's tag and
     * varint plus, for field 3, a tag, a varint length and the nested message's own size.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // An enum number from 0 to 127 fits one varint byte, so this field costs 1 + 1 = 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, firmwareOperateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // computeMessageSize counts the tag, a varint length and the nested size, so a 7-byte
        // nested message costs 1 + 1 + 7 = 9.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getFirmwareDataMsg());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload parses through MERGE_FROM_STREAM, after which the library checks required
     * fields. Bytes lacking service_type or firmware_operate_type therefore fail with
     * InvalidProtocolBufferException.
     */
    public static firmware_msg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry reaches MERGE_FROM_STREAM as arg1 and is forwarded to the nested read of field
     * 3.
     */
    public static firmware_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static firmware_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static firmware_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static firmware_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static firmware_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads one length-prefixed message; the required-field check applies as in parseFrom.
     */
    public static firmware_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static firmware_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static firmware_msg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static firmware_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A fresh builder has neither required field present, so calling build before setting both
     * fails the initialization check.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's present fields, nested message included, into a new builder without
     * changing prototype.
     */
    public static Builder newBuilder(firmware_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 固件指令集
     * </pre>
     *
     * Protobuf type {@code firmware_msg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          firmware_msg, Builder> implements
        firmware_msgOrBuilder {
      /**
       * Only reachable through newBuilder or the NEW_BUILDER case.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
       */
      @java.lang.Override
      public boolean hasServiceType() {
        // Reports the bit on the builder's current instance, which is what build will check.
        return instance.hasServiceType();
      }
      /**
       * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
       */
      @java.lang.Override
      public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
        return instance.getServiceType();
      }
      /**
       * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
       */
      public Builder setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
        // copyOnWrite isolates earlier built messages, and a null value throws after that copy
        // without changing the field.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }
      /**
       * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
       */
      public Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      /**
       * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
       */
      @java.lang.Override
      public boolean hasFirmwareOperateType() {
        return instance.hasFirmwareOperateType();
      }
      /**
       * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
       */
      @java.lang.Override
      public FIRMWARE_OPERATE_TYPE getFirmwareOperateType() {
        return instance.getFirmwareOperateType();
      }
      /**
       * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
       */
      public Builder setFirmwareOperateType(FIRMWARE_OPERATE_TYPE value) {
        // Setting this and setServiceType is what lets build pass the required-field check.
        copyOnWrite();
        instance.setFirmwareOperateType(value);
        return this;
      }
      /**
       * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
       */
      public Builder clearFirmwareOperateType() {
        copyOnWrite();
        instance.clearFirmwareOperateType();
        return this;
      }

      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      @java.lang.Override
      public boolean hasFirmwareDataMsg() {
        return instance.hasFirmwareDataMsg();
      }
      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      @java.lang.Override
      public firmware_data_message getFirmwareDataMsg() {
        return instance.getFirmwareDataMsg();
      }
      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      public Builder setFirmwareDataMsg(firmware_data_message value) {
        // Replaces any nested message already set; use mergeFirmwareDataMsg to combine fields
        // instead.
        copyOnWrite();
        instance.setFirmwareDataMsg(value);
        return this;
      }
      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      public Builder setFirmwareDataMsg(
          firmware_data_message.Builder builderForValue) {
        // Builds builderForValue at this point; later edits to that builder do not reach this
        // message.
        copyOnWrite();
        instance.setFirmwareDataMsg(builderForValue);
        return this;
      }
      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      public Builder mergeFirmwareDataMsg(firmware_data_message value) {
        // Merges into the nested message already held, or stores value if none is set.
        copyOnWrite();
        instance.mergeFirmwareDataMsg(value);
        return this;
      }
      /**
       * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
       */
      public Builder clearFirmwareDataMsg() {
        // Afterwards hasFirmwareDataMsg is false and writeTo omits field 3.
        copyOnWrite();
        instance.clearFirmwareDataMsg();
        return this;
      }
    }
    /**
     * Same dispatch as in firmware_data_message, plus a required-field check and enum validation
     * during parsing.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new firmware_msg();
        }
        // Returns null when service_type or firmware_operate_type is missing and DEFAULT_INSTANCE
        // when both are set. The nested firmware_data_msg is not checked, since its own check
        // always passes.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A stored outcome is returned directly, skipping the field checks.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether to store the outcome; when it is false, the next call recomputes it.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // For example, a message with only firmware_operate_type set stops here and returns
          // null.
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasFirmwareOperateType()) {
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
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          firmware_msg other = (firmware_msg) arg1;
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          firmwareOperateType_ = visitor.visitInt(hasFirmwareOperateType(), firmwareOperateType_,
              other.hasFirmwareOperateType(), other.firmwareOperateType_);
          // visitMessage lets the visitor merge the two nested messages when both sides hold one,
          // rather than one replacing the other.
          firmwareDataMsg_ = (firmware_data_message) visitor.visitMessage(firmwareDataMsg_, other.firmwareDataMsg_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Like the other parser loop, but enum values are validated and a repeated field 3 is
        // merged rather than overwritten.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  int rawValue = input.readEnum();
                  // A number the service-type enum does not define is kept as an unknown varint
                  // under field 1 instead of being stored. hasServiceType stays false, and writeTo
                  // still emits the number through unknownFields.
                  if (com.melnevel.blelib.bean.Common.service_type_index.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                  // For example, a firmware_operate_type of 9 has no constant, so it is kept as
                  // unknown field 2 and hasFirmwareOperateType stays false, which then fails the
                  // required-field check.
                  if (FIRMWARE_OPERATE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    firmwareOperateType_ = rawValue;
                  }
                  break;
                }
                case 26: {
                  firmware_data_message.Builder subBuilder = null;
                  // If field 3 is already present, its current value is captured in a builder
                  // before readMessage replaces it, so a second occurrence merges into the first
                  // instead of discarding it.
                  if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    subBuilder = firmwareDataMsg_.toBuilder();
                  }
                  // The nested read uses firmware_data_message's own parser and stops at the
                  // length prefix's boundary.
                  firmwareDataMsg_ = input.readMessage(firmware_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(firmwareDataMsg_);
                    firmwareDataMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
                default: {
                  // Unknown tags are kept for re-emission; a false result, on an end-group tag,
                  // stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Same wrapping as in firmware_data_message: the partial message is attached and
            // wrapped in an unchecked exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Parsing falls through here after its loop and returns DEFAULT_INSTANCE, as in
        // firmware_data_message.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation on the volatile PARSER, guarded by this class's lock.
          if (PARSER == null) {    synchronized (firmware_msg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<firmware_msg>(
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
     * Shared frozen instance with no bits set and serviceType_ holding 4; it fails IS_INITIALIZED
     * because neither required field is present.
     */
    private static final firmware_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new firmware_msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static firmware_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request, then shared by every caller.
     */
    private static volatile com.google.protobuf.Parser<firmware_msg> PARSER;

    public static com.google.protobuf.Parser<firmware_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both firmware_msg and its Builder.
   */
  public interface firmware_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    boolean hasServiceType();
    /**
     * <code>required .service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_FIRMWARE];</code>
     */
    com.melnevel.blelib.bean.Common.service_type_index getServiceType();

    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    boolean hasFirmwareOperateType();
    /**
     * <code>required .FIRMWARE_OPERATE_TYPE firmware_operate_type = 2;</code>
     */
    FIRMWARE_OPERATE_TYPE getFirmwareOperateType();

    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    boolean hasFirmwareDataMsg();
    /**
     * <code>optional .firmware_data_message firmware_data_msg = 3;</code>
     */
    firmware_data_message getFirmwareDataMsg();
  }
}
