/*
 * Defines the protobuf-lite wire types for exchanging cycling data: an operation enum, a per-file
 * record message, an auto-upload result message, and a top-level cycling_data_msg that carries a
 * service type, an operation, a repeated list of file records, raw file bytes and two optional
 * nested messages. Each message keeps its values in private members plus a bitField0_ presence
 * mask, and its private setters update both. The public Builder reaches those setters only after
 * copyOnWrite, so a message that has already been built is not changed. Encoding runs through
 * writeTo and a memoized getSerializedSize. Every parseFrom overload passes the shared
 * DEFAULT_INSTANCE to GeneratedMessageLite, whose runtime drives dynamicMethod; there,
 * MERGE_FROM_STREAM fills a fresh instance tag by tag, and IS_INITIALIZED enforces and caches the
 * required-field rules.
 */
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
import java.util.Collections;
import java.util.List;

/**
 * Serves only as a namespace for the nested enum, messages and OrBuilder interfaces; it holds no
 * state of its own.
 */
public final class CyclingData {
  /**
   * Private, so no instance of the holder itself can be created.
   */
  private CyclingData() {}
  /**
   * The body is empty, so the registry passed in is left unchanged; callers can still invoke it
   * uniformly alongside other message holders.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code CyclingData.CYCLING_DATA_OPERATE_TYPE}
   */
  public enum CYCLING_DATA_OPERATE_TYPE
      implements Internal.EnumLite {
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET = 1;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET(1),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND = 2;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND(2),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET = 3;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET(3),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND = 4;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND(4),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL = 5;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL(5),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL = 6;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL(6),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD = 7;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD(7),
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET = 8;</code>
     */
    enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET(8),
    /**
     * Ends the constant list. The number passed to each constructor is the value used on the wire,
     * and it must stay in step with the matching _VALUE constant below and with the case in
     * forNumber, or parsing and writing would disagree.
     */
    ;

    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET = 1;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET_VALUE = 1;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND = 2;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE = 2;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET = 3;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET_VALUE = 3;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND = 4;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE = 4;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL = 5;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL_VALUE = 5;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL = 6;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL_VALUE = 6;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD = 7;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD_VALUE = 7;
    /**
     * <code>enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET = 8;</code>
     */
    public static final int enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET_VALUE = 8;


    /**
     * Returns the number fixed by the constructor; the message setters store this int rather than
     * the constant, so LIST_SEND is kept and written as 2.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CYCLING_DATA_OPERATE_TYPE valueOf(int value) {
      // Delegates straight to forNumber, so like it this returns null rather than throwing for a
      // number with no constant, such as 9.
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant with an explicit switch. Any number outside 0 to 8
     * returns null, and callers in this file handle that case themselves: the parser moves the raw
     * value to unknown fields, and the getter falls back to NONE.
     */
    public static CYCLING_DATA_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CYCLING_DATA_OPERATE_TYPE_NONE;
        case 1: return enum_CYCLING_DATA_OPERATE_TYPE_LIST_GET;
        case 2: return enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND;
        case 3: return enum_CYCLING_DATA_OPERATE_TYPE_FILE_GET;
        case 4: return enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND;
        case 5: return enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL;
        case 6: return enum_CYCLING_DATA_OPERATE_TYPE_ALL_DEL;
        case 7: return enum_CYCLING_DATA_OPERATE_TYPE_AUTO_UPLOAD;
        case 8: return enum_CYCLING_DATA_OPERATE_TYPE_LIST_NUM_GET;
        // Null, rather than an exception, signals an unrecognized number so that a parser can keep
        // the raw value instead of failing.
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup as an EnumLiteMap, for protobuf-lite code that
     * resolves enum values generically instead of calling forNumber directly.
     */
    public static Internal.EnumLiteMap<CYCLING_DATA_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless lookup object is shared by every caller; because it only forwards to
     * forNumber, it returns null for exactly the same unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        CYCLING_DATA_OPERATE_TYPE> internalValueMap =
          new Internal.EnumLiteMap<CYCLING_DATA_OPERATE_TYPE>() {
            public CYCLING_DATA_OPERATE_TYPE findValueByNumber(int number) {
              return CYCLING_DATA_OPERATE_TYPE.forNumber(number);
            }
          };

    /**
     * Wire number assigned once in the constructor; getNumber reads it and nothing reassigns it.
     */
    private final int value;

    private CYCLING_DATA_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code CyclingData.cycling_data_file_flag_message}
   */
  public  static final class cycling_data_file_flag_message extends
      GeneratedMessageLite<
          cycling_data_file_flag_message, cycling_data_file_flag_message.Builder> implements
      cycling_data_file_flag_messageOrBuilder {
    /**
     * Starts both string fields as non-null empty strings, and the int fields keep Java's default
     * 0. As a result, getters on an unset field return a usable value, and hasX is the only way to
     * tell an unset field from one set to that value.
     */
    private cycling_data_file_flag_message() {
      userId_ = "";
      deviceId_ = "";
    }
    /**
     * Presence mask for this message: bit 1 is timestamp, 2 is file_size, 4 is user_id and 8 is
     * device_id. Setters OR a bit in and clear methods mask it out. writeTo and getSerializedSize
     * emit only fields whose bit is set, so a field explicitly set to 0 is still written, while a
     * cleared field is not.
     */
    private int bitField0_;
    /**
     * Cached answer of the required-field check: -1 means not yet computed, 0 means timestamp is
     * missing, 1 means complete. Only the IS_INITIALIZED branch of dynamicMethod reads or writes
     * it.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Combined with varint wire type 0, field number 1 gives the parse tag 8 (1 << 3 | 0) matched
     * in MERGE_FROM_STREAM.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    /**
     * Held as a Java int but encoded as uint32, so wire values above Integer.MAX_VALUE appear
     * negative here; for example, 4294967295 reads back as -1.
     */
    private int timestamp_;
    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    public boolean hasTimestamp() {
      // Tests only the presence bit and never the value, so a timestamp explicitly set to 0 still
      // reports true.
      return ((bitField0_ & 1) == 1);
    }
    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    public int getTimestamp() {
      // Returns 0 when unset; combine with hasTimestamp to tell "never set" apart from "set to 0".
      return timestamp_;
    }
    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    private void setTimestamp(int value) {
      // Marks the field present and then stores the value. Only the Builder calls this, after
      // copyOnWrite has given it a private instance.
      bitField0_ |= 1;
      timestamp_ = value;
    }
    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    private void clearTimestamp() {
      // Drops the presence bit and zeroes the value. The record then fails the required-field
      // check again until a new timestamp is set.
      bitField0_ = (bitField0_ & ~1);
      timestamp_ = 0;
    }

    /**
     * Varint field 2, so its parse tag is 16 (2 << 3 | 0).
     */
    public static final int FILE_SIZE_FIELD_NUMBER = 2;
    private int fileSize_;
    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    public boolean hasFileSize() {
      // Presence bit 2, independent of the stored value, so a file size of 0 can still be present.
      return ((bitField0_ & 2) == 2);
    }
    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    public int getFileSize() {
      return fileSize_;
    }
    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    private void setFileSize(int value) {
      // Only the Builder calls this; the value is stored as a raw uint32 bit pattern.
      bitField0_ |= 2;
      fileSize_ = value;
    }
    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    private void clearFileSize() {
      bitField0_ = (bitField0_ & ~2);
      fileSize_ = 0;
    }

    /**
     * Length-delimited field 3, so its parse tag is 26 (3 << 3 | 2).
     */
    public static final int USER_ID_FIELD_NUMBER = 3;
    /**
     * Holds the decoded String; bytes are produced on demand by getUserIdBytes and by writeString
     * during encoding.
     */
    private String userId_;
    /**
     * <code>optional string user_id = 3;</code>
     */
    public boolean hasUserId() {
      // Presence bit 4; a user id set to an empty string still counts as present and is written.
      return ((bitField0_ & 4) == 4);
    }
    /**
     * <code>optional string user_id = 3;</code>
     */
    public String getUserId() {
      return userId_;
    }
    /**
     * <code>optional string user_id = 3;</code>
     */
    public ByteString
        getUserIdBytes() {
      // Encodes the stored String to UTF-8 on every call instead of caching the bytes; for
      // example, "abc" yields a new 3-byte ByteString each time.
      return ByteString.copyFromUtf8(userId_);
    }
    /**
     * <code>optional string user_id = 3;</code>
     */
    private void setUserId(
        String value) {
      // Rejects null before touching the mask, so bit 4 is never set while the member holds null,
      // which writeString in writeTo could not encode.
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 4;
      userId_ = value;
    }
    /**
     * <code>optional string user_id = 3;</code>
     */
    private void clearUserId() {
      bitField0_ = (bitField0_ & ~4);
      // Restores the empty value from the shared default instance rather than null, so getUserId
      // stays non-null after a clear.
      userId_ = getDefaultInstance().getUserId();
    }
    /**
     * <code>optional string user_id = 3;</code>
     */
    private void setUserIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 4;
      // Decodes the bytes as UTF-8 on the way in; toStringUtf8 replaces malformed sequences
      // instead of rejecting them, so the stored string may differ from the bytes given.
      userId_ = value.toStringUtf8();
    }

    /**
     * Length-delimited field 4, so its parse tag is 34 (4 << 3 | 2).
     */
    public static final int DEVICE_ID_FIELD_NUMBER = 4;
    private String deviceId_;
    /**
     * <code>optional string device_id = 4;</code>
     */
    public boolean hasDeviceId() {
      return ((bitField0_ & 8) == 8);
    }
    /**
     * <code>optional string device_id = 4;</code>
     */
    public String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>optional string device_id = 4;</code>
     */
    public ByteString
        getDeviceIdBytes() {
      // Like getUserIdBytes, this allocates a new UTF-8 copy on each call.
      return ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>optional string device_id = 4;</code>
     */
    private void setDeviceId(
        String value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 8;
      // Bit 8 marks device_id present; the null check above guarantees the member is non-null
      // whenever the bit is set.
      deviceId_ = value;
    }
    /**
     * <code>optional string device_id = 4;</code>
     */
    private void clearDeviceId() {
      bitField0_ = (bitField0_ & ~8);
      // Resets to the default instance's empty value and clears bit 8, so the field is neither
      // written nor counted in size.
      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>optional string device_id = 4;</code>
     */
    private void setDeviceIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 8;
      deviceId_ = value.toStringUtf8();
    }

    /**
     * Writes present fields in field-number order and then any unknown fields kept from parsing,
     * so bytes this class does not recognize survive a parse-and-reserialize round trip. It does
     * not check that timestamp is present; that rule is enforced by build and by parsing through
     * isInitialized.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeUInt32(1, timestamp_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeUInt32(2, fileSize_);
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeString(3, getUserId());
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeString(4, getDeviceId());
      }
      // Keeps unrecognized data in its original position after the known fields; getSerializedSize
      // adds the same amount, so the two stay consistent.
      unknownFields.writeTo(output);
    }

    /**
     * Returns the size writeTo will produce, caching it in the inherited memoizedSerializedSize
     * field, where -1 means not yet computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A later call returns the stored sum without recounting; this relies on the message's
      // fields not changing after the first call.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // Each compute call counts both the tag and the value. For example, timestamp 300 takes 1
        // tag byte plus a 2-byte varint, 3 bytes in all.
        size += CodedOutputStream
          .computeUInt32Size(1, timestamp_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += CodedOutputStream
          .computeUInt32Size(2, fileSize_);
      }
      if (((bitField0_ & 4) == 4)) {
        // A string costs a tag, a length prefix and its UTF-8 bytes; for example, user_id "abc"
        // costs 1 + 1 + 3 = 5 bytes.
        size += CodedOutputStream
          .computeStringSize(3, getUserId());
      }
      if (((bitField0_ & 8) == 8)) {
        size += CodedOutputStream
          .computeStringSize(4, getDeviceId());
      }
      // Unknown fields are counted so the total matches what writeTo emits, including their
      // trailing bytes.
      size += unknownFields.getSerializedSize();
      // Stored before returning so later calls, including those made while writing nested
      // messages, reuse it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload passes the shared default instance as a template. The library fills
     * a new instance and then checks required fields, so input without a timestamp throws
     * InvalidProtocolBufferException instead of returning a partial record.
     */
    public static cycling_data_file_flag_message parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_file_flag_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Same path for a byte array; malformed or truncated input also ends in
     * InvalidProtocolBufferException.
     */
    public static cycling_data_file_flag_message parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_file_flag_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static cycling_data_file_flag_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_file_flag_message parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so consecutive messages can
     * be read from one stream. It returns null if the stream is already at its end.
     */
    public static cycling_data_file_flag_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static cycling_data_file_flag_message parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses directly from a CodedInputStream the caller already holds, consuming tags until the
     * stream ends.
     */
    public static cycling_data_file_flag_message parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_file_flag_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance, so the builder begins with no fields present.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's present fields onto an empty builder with mergeFrom, which runs the
     * VISIT branch with the merge visitor.
     */
    public static Builder newBuilder(cycling_data_file_flag_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code CyclingData.cycling_data_file_flag_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          cycling_data_file_flag_message, Builder> implements
        cycling_data_file_flag_messageOrBuilder {
      /**
       * Private: builders come from newBuilder or toBuilder through the NEW_BUILDER branch of
       * dynamicMethod. super receives the default instance as the starting content.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required uint32 timestamp = 1;</code>
       */
      public boolean hasTimestamp() {
        // Builder reads go straight to its current instance, so values set earlier through this
        // builder are visible before build.
        return instance.hasTimestamp();
      }
      /**
       * <code>required uint32 timestamp = 1;</code>
       */
      public int getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <code>required uint32 timestamp = 1;</code>
       */
      public Builder setTimestamp(int value) {
        // copyOnWrite first gives the builder its own instance if the current one may be shared
        // with a message already built, so this change never alters that message.
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>required uint32 timestamp = 1;</code>
       */
      public Builder clearTimestamp() {
        // After this, build() throws because timestamp is required; buildPartial still returns a
        // record without it.
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <code>optional uint32 file_size = 2;</code>
       */
      public boolean hasFileSize() {
        return instance.hasFileSize();
      }
      /**
       * <code>optional uint32 file_size = 2;</code>
       */
      public int getFileSize() {
        return instance.getFileSize();
      }
      /**
       * <code>optional uint32 file_size = 2;</code>
       */
      public Builder setFileSize(int value) {
        copyOnWrite();
        instance.setFileSize(value);
        return this;
      }
      /**
       * <code>optional uint32 file_size = 2;</code>
       */
      public Builder clearFileSize() {
        copyOnWrite();
        instance.clearFileSize();
        return this;
      }

      /**
       * <code>optional string user_id = 3;</code>
       */
      public boolean hasUserId() {
        return instance.hasUserId();
      }
      /**
       * <code>optional string user_id = 3;</code>
       */
      public String getUserId() {
        // Reflects the builder's current state, which is the empty string until a user id is set.
        return instance.getUserId();
      }
      /**
       * <code>optional string user_id = 3;</code>
       */
      public ByteString
          getUserIdBytes() {
        return instance.getUserIdBytes();
      }
      /**
       * <code>optional string user_id = 3;</code>
       */
      public Builder setUserId(
          String value) {
        // A null value passes copyOnWrite and then throws NullPointerException inside the instance
        // setter, leaving every field as it was.
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      /**
       * <code>optional string user_id = 3;</code>
       */
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }
      /**
       * <code>optional string user_id = 3;</code>
       */
      public Builder setUserIdBytes(
          ByteString value) {
        // The bytes are decoded once here; getUserIdBytes re-encodes them later, so invalid UTF-8
        // input does not round-trip byte for byte.
        copyOnWrite();
        instance.setUserIdBytes(value);
        return this;
      }

      /**
       * <code>optional string device_id = 4;</code>
       */
      public boolean hasDeviceId() {
        return instance.hasDeviceId();
      }
      /**
       * <code>optional string device_id = 4;</code>
       */
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>optional string device_id = 4;</code>
       */
      public ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>optional string device_id = 4;</code>
       */
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>optional string device_id = 4;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>optional string device_id = 4;</code>
       */
      public Builder setDeviceIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }
    }
    /**
     * Single dispatch point through which the protobuf-lite runtime requests every generic
     * operation. Each case returns its result directly, except MERGE_FROM_STREAM, which breaks out
     * to the final return.
     */
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // The runtime passes per-operation arguments in arg0 and arg1, and each case casts them to
      // what it expects.
      switch (method) {
        // Empty instance used as the target of parsing and as the builder's private copy in
        // copyOnWrite.
        case NEW_MUTABLE_INSTANCE: {
          return new cycling_data_file_flag_message();
        }
        // A non-null result, the default instance, means initialized, and null means not. The
        // answer is cached only when the caller passes TRUE in arg0.
        case IS_INITIALIZED: {
          // A cached answer short-circuits the check, so repeated build or parse calls do not
          // re-examine the fields.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // When arg0 is FALSE, the result is computed but not stored, so a later call checks
          // again.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Timestamp is the only required field, so its presence alone decides the result. For
          // example, a record carrying only file_size and user_id fails and, when memoized, caches
          // 0.
          if (!hasTimestamp()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        // This message has no repeated or nested members to freeze, so nothing needs doing here.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Runs one visitor over all four fields, passing the presence flag and value from both
        // this instance and other; each visitX call returns the value this instance keeps.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          cycling_data_file_flag_message other = (cycling_data_file_flag_message) arg1;
          // With the merge visitor, a timestamp present in other replaces this one, and an absent
          // one leaves this value unchanged.
          timestamp_ = visitor.visitInt(hasTimestamp(), timestamp_,
              other.hasTimestamp(), other.timestamp_);
          fileSize_ = visitor.visitInt(hasFileSize(), fileSize_,
              other.hasFileSize(), other.fileSize_);
          userId_ = visitor.visitString(
              hasUserId(), userId_,
              other.hasUserId(), other.userId_);
          deviceId_ = visitor.visitString(
              hasDeviceId(), deviceId_,
              other.hasDeviceId(), other.deviceId_);
          // Only a merge ORs in other's presence bits, so after merging, any field set in either
          // message is marked present; other visitors leave the mask alone.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Fills this instance from the input in place; fields may arrive in any order, and a
        // repeated scalar field simply overwrites, so the last value wins.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;

          try {
            boolean done = false;
            // Loops until end of input, which readTag reports as 0, or until parseUnknownField
            // returns false on a group-ending tag.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Unrecognized tags, including a known field number sent with another wire type
                // such as tag 9 (field 1, fixed64), are stored as unknown fields and written back
                // later. The default label sits before the other cases, which Java allows; case
                // order has no effect on matching.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint; the bit is set before the read, so a read failure
                // leaves the bit on with the old value.
                case 8: {
                  bitField0_ |= 1;
                  timestamp_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 2;
                  fileSize_ = input.readUInt32();
                  break;
                }
                // Tag 26 is field 3, length-delimited; readString decodes the prefixed bytes as
                // UTF-8 before the bit is set.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 4;
                  userId_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 8;
                  deviceId_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
            // RuntimeException, with the partly filled message attached through
            // setUnfinishedMessage for callers that want what was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O errors are first converted to InvalidProtocolBufferException, so both
            // kinds of failure reach callers in the same form.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          // Breaks to the shared return below rather than returning, because the parsed data lives
          // in this instance and not in a return value.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates the parser on first request.
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so the unlocked null test is valid, and
          // the second test under the class lock stops two threads from each creating a parser.
          if (PARSER == null) {
            synchronized (cycling_data_file_flag_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Any operation kind not handled above is rejected rather than silently ignored.
        default:
          throw new UnsupportedOperationException();
      }
      // Reached only after MERGE_FROM_STREAM; the returned default instance just signals
      // completion.
      return DEFAULT_INSTANCE;
    }


    /**
     * Shared empty instance used as the parse template, the builder seed and the fallback for
     * unset nested fields elsewhere in this file.
     */
    private static final cycling_data_file_flag_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new cycling_data_file_flag_message();
      // Frozen immediately after construction so that the shared template cannot be changed by
      // anyone holding it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static cycling_data_file_flag_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER; volatile so the double-checked locking there sees a fully
     * built parser.
     */
    private static volatile Parser<cycling_data_file_flag_message> PARSER;

    /**
     * Reaches the lazy parser through getParserForType, which routes into the GET_PARSER branch.
     */
    public static Parser<cycling_data_file_flag_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code can accept either
   * without caring whether the value is still being built.
   */
  public interface cycling_data_file_flag_messageOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    boolean hasTimestamp();
    /**
     * <code>required uint32 timestamp = 1;</code>
     */
    int getTimestamp();

    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    boolean hasFileSize();
    /**
     * <code>optional uint32 file_size = 2;</code>
     */
    int getFileSize();

    /**
     * <code>optional string user_id = 3;</code>
     */
    boolean hasUserId();
    /**
     * <code>optional string user_id = 3;</code>
     */
    String getUserId();
    /**
     * <code>optional string user_id = 3;</code>
     */
    ByteString
        getUserIdBytes();

    /**
     * <code>optional string device_id = 4;</code>
     */
    boolean hasDeviceId();
    /**
     * <code>optional string device_id = 4;</code>
     */
    String getDeviceId();
    /**
     * <code>optional string device_id = 4;</code>
     */
    ByteString
        getDeviceIdBytes();
  }
  /**
   * Protobuf type {@code CyclingData.cycling_data_auto_upload_message}
   */
  public  static final class cycling_data_auto_upload_message extends
      GeneratedMessageLite<
          cycling_data_auto_upload_message, cycling_data_auto_upload_message.Builder> implements
      cycling_data_auto_upload_messageOrBuilder {
    /**
     * Both URL strings start as non-null empty strings, and status starts at 0, so the getters
     * return usable values even when nothing is set.
     */
    private cycling_data_auto_upload_message() {
      cyclingDataUrl_ = "";
      cyclingDataCheckUrl_ = "";
    }
    /**
     * Presence mask: bit 1 is status, 2 is cycling_data_url, 4 is cycling_data_check_url. Unlike
     * the file record, this message declares no memoizedIsInitialized, because it has no required
     * field to cache.
     */
    private int bitField0_;
    /**
     * Varint field 1, parse tag 8, the same tag as timestamp in the file record; tags only have
     * meaning within their own message.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Stored as a Java int from a uint32, so very large wire values read back as negative numbers.
     */
    private int status_;
    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    public boolean hasStatus() {
      // Tests only presence, so a status of 0 that was explicitly set still reports true and is
      // written.
      return ((bitField0_ & 1) == 1);
    }
    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    public int getStatus() {
      return status_;
    }
    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    private void setStatus(int value) {
      bitField0_ |= 1;
      status_ = value;
    }
    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~1);
      status_ = 0;
    }

    /**
     * Length-delimited field 2, so its parse tag is 18 (2 << 3 | 2).
     */
    public static final int CYCLING_DATA_URL_FIELD_NUMBER = 2;
    private String cyclingDataUrl_;
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    public boolean hasCyclingDataUrl() {
      // Presence bit 2; an empty URL that was explicitly set still counts as present.
      return ((bitField0_ & 2) == 2);
    }
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    public String getCyclingDataUrl() {
      return cyclingDataUrl_;
    }
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    public ByteString
        getCyclingDataUrlBytes() {
      // Encodes the String to UTF-8 on each call instead of caching the bytes.
      return ByteString.copyFromUtf8(cyclingDataUrl_);
    }
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    private void setCyclingDataUrl(
        String value) {
      // Rejects null before setting bit 2, so a present field never holds null when writeTo
      // reaches it.
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 2;
      cyclingDataUrl_ = value;
    }
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    private void clearCyclingDataUrl() {
      bitField0_ = (bitField0_ & ~2);
      // Restores the empty value from the default instance and clears the bit, removing the field
      // from output.
      cyclingDataUrl_ = getDefaultInstance().getCyclingDataUrl();
    }
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    private void setCyclingDataUrlBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 2;
      cyclingDataUrl_ = value.toStringUtf8();
    }

    /**
     * Length-delimited field 3, so its parse tag is 26 (3 << 3 | 2).
     */
    public static final int CYCLING_DATA_CHECK_URL_FIELD_NUMBER = 3;
    private String cyclingDataCheckUrl_;
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    public boolean hasCyclingDataCheckUrl() {
      // Presence bit 4, independent of whether the stored string is empty.
      return ((bitField0_ & 4) == 4);
    }
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    public String getCyclingDataCheckUrl() {
      return cyclingDataCheckUrl_;
    }
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    public ByteString
        getCyclingDataCheckUrlBytes() {
      // Produces a new UTF-8 copy on each call.
      return ByteString.copyFromUtf8(cyclingDataCheckUrl_);
    }
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    private void setCyclingDataCheckUrl(
        String value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 4;
      cyclingDataCheckUrl_ = value;
    }
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    private void clearCyclingDataCheckUrl() {
      bitField0_ = (bitField0_ & ~4);
      cyclingDataCheckUrl_ = getDefaultInstance().getCyclingDataCheckUrl();
    }
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    private void setCyclingDataCheckUrlBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); };
      bitField0_ |= 4;
      cyclingDataCheckUrl_ = value.toStringUtf8();
    }

    /**
     * Writes present fields in field-number order and then unknown fields, so unrecognized input
     * data is written back.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 1) == 1)) {
        output.writeUInt32(1, status_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeString(2, getCyclingDataUrl());
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeString(3, getCyclingDataCheckUrl());
      }
      // Unknown fields come last, matching the amount getSerializedSize counts for them.
      unknownFields.writeTo(output);
    }

    /**
     * Memoized like the file record's size: -1 in the inherited field means not yet computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // For example, status 1 costs 1 tag byte plus a 1-byte varint, 2 bytes in all.
      if (((bitField0_ & 1) == 1)) {
        size += CodedOutputStream
          .computeUInt32Size(1, status_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += CodedOutputStream
          .computeStringSize(2, getCyclingDataUrl());
      }
      if (((bitField0_ & 4) == 4)) {
        size += CodedOutputStream
          .computeStringSize(3, getCyclingDataCheckUrl());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * No field here is required, so parsing fails only on malformed or truncated input.
     */
    public static cycling_data_auto_upload_message parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_auto_upload_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static cycling_data_auto_upload_message parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_auto_upload_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static cycling_data_auto_upload_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_auto_upload_message parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, returning null if the stream is
     * already at its end.
     */
    public static cycling_data_auto_upload_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static cycling_data_auto_upload_message parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static cycling_data_auto_upload_message parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_auto_upload_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder begins empty, from the default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's present fields in through mergeFrom, which uses the VISIT branch.
     */
    public static Builder newBuilder(cycling_data_auto_upload_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code CyclingData.cycling_data_auto_upload_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          cycling_data_auto_upload_message, Builder> implements
        cycling_data_auto_upload_messageOrBuilder {
      /**
       * Reached through NEW_BUILDER; starts from the default instance.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 结果
       * </pre>
       *
       * <code>optional uint32 status = 1;</code>
       */
      public boolean hasStatus() {
        // Reads from the builder's current instance, so earlier builder changes are visible here.
        return instance.hasStatus();
      }
      /**
       * <pre>
       * 结果
       * </pre>
       *
       * <code>optional uint32 status = 1;</code>
       */
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * <pre>
       * 结果
       * </pre>
       *
       * <code>optional uint32 status = 1;</code>
       */
      public Builder setStatus(int value) {
        // copyOnWrite ensures a message already built from this builder is not changed by this
        // set.
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <pre>
       * 结果
       * </pre>
       *
       * <code>optional uint32 status = 1;</code>
       */
      public Builder clearStatus() {
        // Clearing is always allowed here, because build() has no required field that could then
        // fail.
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public boolean hasCyclingDataUrl() {
        return instance.hasCyclingDataUrl();
      }
      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public String getCyclingDataUrl() {
        return instance.getCyclingDataUrl();
      }
      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public ByteString
          getCyclingDataUrlBytes() {
        return instance.getCyclingDataUrlBytes();
      }
      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public Builder setCyclingDataUrl(
          String value) {
        // A null value throws NullPointerException in the instance setter after copyOnWrite,
        // leaving the fields unchanged.
        copyOnWrite();
        instance.setCyclingDataUrl(value);
        return this;
      }
      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public Builder clearCyclingDataUrl() {
        copyOnWrite();
        instance.clearCyclingDataUrl();
        return this;
      }
      /**
       * <pre>
       * cycling_data_url
       * </pre>
       *
       * <code>optional string cycling_data_url = 2;</code>
       */
      public Builder setCyclingDataUrlBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCyclingDataUrlBytes(value);
        return this;
      }

      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public boolean hasCyclingDataCheckUrl() {
        return instance.hasCyclingDataCheckUrl();
      }
      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public String getCyclingDataCheckUrl() {
        return instance.getCyclingDataCheckUrl();
      }
      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public ByteString
          getCyclingDataCheckUrlBytes() {
        return instance.getCyclingDataCheckUrlBytes();
      }
      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public Builder setCyclingDataCheckUrl(
          String value) {
        copyOnWrite();
        instance.setCyclingDataCheckUrl(value);
        return this;
      }
      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public Builder clearCyclingDataCheckUrl() {
        copyOnWrite();
        instance.clearCyclingDataCheckUrl();
        return this;
      }
      /**
       * <pre>
       * cycling_data_check_url
       * </pre>
       *
       * <code>optional string cycling_data_check_url = 3;</code>
       */
      public Builder setCyclingDataCheckUrlBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCyclingDataCheckUrlBytes(value);
        return this;
      }
    }
    /**
     * Same dispatch scheme as the file record's dynamicMethod, adapted to this message's three
     * fields.
     */
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new cycling_data_auto_upload_message();
        }
        // Returns the initialized marker unconditionally, so build() on this builder never fails
        // for missing fields, and no cache is needed.
        case IS_INITIALIZED: {
          // No required fields to check
          return DEFAULT_INSTANCE;
        }
        // There are no repeated members, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Each visitX call gets both sides' presence flags and returns the value kept here.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          cycling_data_auto_upload_message other = (cycling_data_auto_upload_message) arg1;
          status_ = visitor.visitInt(hasStatus(), status_,
              other.hasStatus(), other.status_);
          cyclingDataUrl_ = visitor.visitString(
              hasCyclingDataUrl(), cyclingDataUrl_,
              other.hasCyclingDataUrl(), other.cyclingDataUrl_);
          cyclingDataCheckUrl_ = visitor.visitString(
              hasCyclingDataCheckUrl(), cyclingDataCheckUrl_,
              other.hasCyclingDataCheckUrl(), other.cyclingDataCheckUrl_);
          // A merge ORs in other's bits, so fields present in either message end up present.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags in any order until the end of input; a field seen twice keeps its last value.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;

          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // As in the file record, the default case routes unrecognized tags to unknown-field
              // storage, whatever its position in the switch.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1, status, read as a varint.
                case 8: {
                  bitField0_ |= 1;
                  status_ = input.readUInt32();
                  break;
                }
                // Tag 18 is field 2, read as a length-prefixed UTF-8 string.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 2;
                  cyclingDataUrl_ = s;
                  break;
                }
                // Tag 26 here is field 3, the check URL, even though the same tag means user_id in
                // the file record.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 4;
                  cyclingDataCheckUrl_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors are wrapped with the partial message attached, as dynamicMethod cannot
            // throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy double-checked creation of the parser, guarded by the volatile PARSER field and the
        // class lock.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (cycling_data_auto_upload_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          throw new UnsupportedOperationException();
      }
      // Reached only after MERGE_FROM_STREAM breaks; the default instance just signals completion.
      return DEFAULT_INSTANCE;
    }


    /**
     * Shared frozen empty instance; getCyclingDataAutoUploadMsg in cycling_data_msg returns it
     * when that field is unset.
     */
    private static final cycling_data_auto_upload_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new cycling_data_auto_upload_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static cycling_data_auto_upload_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<cycling_data_auto_upload_message> PARSER;

    /**
     * Routes through getParserForType into the GET_PARSER branch.
     */
    public static Parser<cycling_data_auto_upload_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by this message and its Builder.
   */
  public interface cycling_data_auto_upload_messageOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    boolean hasStatus();
    /**
     * <pre>
     * 结果
     * </pre>
     *
     * <code>optional uint32 status = 1;</code>
     */
    int getStatus();

    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    boolean hasCyclingDataUrl();
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    String getCyclingDataUrl();
    /**
     * <pre>
     * cycling_data_url
     * </pre>
     *
     * <code>optional string cycling_data_url = 2;</code>
     */
    ByteString
        getCyclingDataUrlBytes();

    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    boolean hasCyclingDataCheckUrl();
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    String getCyclingDataCheckUrl();
    /**
     * <pre>
     * cycling_data_check_url
     * </pre>
     *
     * <code>optional string cycling_data_check_url = 3;</code>
     */
    ByteString
        getCyclingDataCheckUrlBytes();
  }
  /**
   * Protobuf type {@code CyclingData.cycling_data_msg}
   */
  public  static final class cycling_data_msg extends
      GeneratedMessageLite<
          cycling_data_msg, cycling_data_msg.Builder> implements
      cycling_data_msgOrBuilder {
    /**
     * Stores the raw value 6, which clearServiceType also restores, keeping the two in step; the
     * presence bit stays clear, so hasServiceType is false until a set or parse. The list starts
     * as the shared empty list and file_content as the empty ByteString.
     */
    private cycling_data_msg() {
      serviceType_ = 6;
      cyclingDataFileFlagMsg_ = emptyProtobufList();
      fileContent_ = ByteString.EMPTY;
    }
    /**
     * Presence mask: bit 1 is service_type, 2 is the operate type, 4 is file_content, 8 is the
     * auto-upload message and 16 is list_msg. The repeated field 3 takes no bit, because its
     * presence is just a non-empty list, which is why field 4 uses bit 4 and field 6 uses bit 16.
     */
    private int bitField0_;
    /**
     * Cache for the required-field check: -1 unknown, 0 failing, 1 passing.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Enums travel as varints, so field 1 is parsed under tag 8.
     */
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number rather than the constant; the parser only stores numbers that forNumber
     * recognizes.
     */
    private int serviceType_;
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    public boolean hasServiceType() {
      // Presence comes from bit 1 alone; the constructor's raw 6 does not make the field present.
      return ((bitField0_ & 1) == 1);
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    public Common.service_type_index getServiceType() {
      // Converts the stored number back to a constant.
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      // If no constant matches, the declared default constant is returned, so this getter does not
      // return null.
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA : result;
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    private void setServiceType(Common.service_type_index value) {
      // Rejects null before the mask changes, so bit 1 is never set without a valid number.
      if (value == null) {
        throw new NullPointerException();
      }
  bitField0_ |= 1;
      // Stores the constant's wire number, which writeEnum emits as is.
      serviceType_ = value.getNumber();
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    private void clearServiceType() {
      // Restores the same raw 6 as the constructor and clears bit 1, so the field is omitted from
      // output and fails the required check.
      bitField0_ = (bitField0_ & ~1);
      serviceType_ = 6;
    }

    /**
     * Varint field 2, so its parse tag is 16.
     */
    public static final int CYCLING_DATA_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int cyclingDataOperateType_;
    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    public boolean hasCyclingDataOperateType() {
      return ((bitField0_ & 2) == 2);
    }
    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    public CyclingData.CYCLING_DATA_OPERATE_TYPE getCyclingDataOperateType() {
      // Maps the stored number to a constant, falling back when forNumber finds none.
      CyclingData.CYCLING_DATA_OPERATE_TYPE result = CyclingData.CYCLING_DATA_OPERATE_TYPE.forNumber(cyclingDataOperateType_);
      // An unset field holds 0 and returns NONE, the same as an explicit NONE, so use
      // hasCyclingDataOperateType to tell them apart.
      return result == null ? CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_NONE : result;
    }
    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    private void setCyclingDataOperateType(CyclingData.CYCLING_DATA_OPERATE_TYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
  bitField0_ |= 2;
      cyclingDataOperateType_ = value.getNumber();
    }
    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    private void clearCyclingDataOperateType() {
      bitField0_ = (bitField0_ & ~2);
      // Zeroes the raw value and drops bit 2; the message then fails the required-field check
      // until an operation is set again.
      cyclingDataOperateType_ = 0;
    }

    /**
     * Each record is written as its own length-delimited entry under tag 26 (3 << 3 | 2).
     */
    public static final int CYCLING_DATA_FILE_FLAG_MSG_FIELD_NUMBER = 3;
    /**
     * Holds either the shared immutable empty list, a list frozen by makeImmutable, or a private
     * mutable copy; ensureCyclingDataFileFlagMsgIsMutable switches to the last form before any
     * change.
     */
    private Internal.ProtobufList<cycling_data_file_flag_message> cyclingDataFileFlagMsg_;
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    public List<cycling_data_file_flag_message> getCyclingDataFileFlagMsgList() {
      // Returns the internal list itself, not a copy; on a built or parsed message it is frozen,
      // so it cannot be changed through this reference.
      return cyclingDataFileFlagMsg_;
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    public List<? extends cycling_data_file_flag_messageOrBuilder>
        getCyclingDataFileFlagMsgOrBuilderList() {
      return cyclingDataFileFlagMsg_;
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    public int getCyclingDataFileFlagMsgCount() {
      // The count of records; zero means the field is absent and nothing is written for it.
      return cyclingDataFileFlagMsg_.size();
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    public cycling_data_file_flag_message getCyclingDataFileFlagMsg(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
      return cyclingDataFileFlagMsg_.get(index);
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    public cycling_data_file_flag_messageOrBuilder getCyclingDataFileFlagMsgOrBuilder(
        int index) {
      return cyclingDataFileFlagMsg_.get(index);
    }
    /**
     * Copy on first write for the list: the shared empty list and any frozen list report
     * themselves unmodifiable.
     */
    private void ensureCyclingDataFileFlagMsgIsMutable() {
      // The first change therefore replaces the list with a mutable copy, leaving the original
      // intact for any message that still holds it.
      if (!cyclingDataFileFlagMsg_.isModifiable()) {
        cyclingDataFileFlagMsg_ =
            GeneratedMessageLite.mutableCopy(cyclingDataFileFlagMsg_);
       }
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void setCyclingDataFileFlagMsg(
        int index, cycling_data_file_flag_message value) {
      // Rejects null before copying the list, so no null record can reach writeMessage.
      if (value == null) { throw new NullPointerException(); };
      ensureCyclingDataFileFlagMsgIsMutable();
      cyclingDataFileFlagMsg_.set(index, value);
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void setCyclingDataFileFlagMsg(
        int index, cycling_data_file_flag_message.Builder builderForValue) {
      ensureCyclingDataFileFlagMsgIsMutable();
      // Calls build() on the nested builder, so a record without a timestamp throws here instead
      // of entering the list; a null builder fails with NullPointerException on that call.
      cyclingDataFileFlagMsg_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void addCyclingDataFileFlagMsg(cycling_data_file_flag_message value) {
      if (value == null) { throw new NullPointerException(); };
      ensureCyclingDataFileFlagMsgIsMutable();
      // Appends to the end; list order is the order in which records are written and later parsed
      // back.
      cyclingDataFileFlagMsg_.add(value);
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void addCyclingDataFileFlagMsg(
        int index, cycling_data_file_flag_message value) {
      if (value == null) { throw new NullPointerException(); };
      ensureCyclingDataFileFlagMsgIsMutable();
      // Inserts and shifts later records right; the index may equal the count, which appends.
      cyclingDataFileFlagMsg_.add(index, value);
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void addCyclingDataFileFlagMsg(
        cycling_data_file_flag_message.Builder builderForValue) {
      ensureCyclingDataFileFlagMsgIsMutable();
      // build() enforces the record's required timestamp before the record is appended.
      cyclingDataFileFlagMsg_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void addCyclingDataFileFlagMsg(
        int index, cycling_data_file_flag_message.Builder builderForValue) {
      ensureCyclingDataFileFlagMsgIsMutable();
      cyclingDataFileFlagMsg_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void addAllCyclingDataFileFlagMsg(
        Iterable<? extends cycling_data_file_flag_message> values) {
      ensureCyclingDataFileFlagMsgIsMutable();
      // AbstractMessageLite.addAll rejects null elements with NullPointerException; the list is
      // made mutable first so it can receive the values.
      AbstractMessageLite.addAll(
          values, cyclingDataFileFlagMsg_);
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void clearCyclingDataFileFlagMsg() {
      // Swaps in the shared empty list rather than clearing in place, so a list still held by a
      // built message is left unchanged.
      cyclingDataFileFlagMsg_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    private void removeCyclingDataFileFlagMsg(int index) {
      ensureCyclingDataFileFlagMsgIsMutable();
      // Removes the record and shifts later ones left; an index outside the list throws
      // IndexOutOfBoundsException.
      cyclingDataFileFlagMsg_.remove(index);
    }

    /**
     * Length-delimited field 4, so its parse tag is 34.
     */
    public static final int FILE_CONTENT_FIELD_NUMBER = 4;
    private ByteString fileContent_;
    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    public boolean hasFileContent() {
      // Uses bit 4 rather than bit 8, because the repeated field 3 takes no bit.
      return ((bitField0_ & 4) == 4);
    }
    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    public ByteString getFileContent() {
      // Returns the empty ByteString when unset; an explicitly set empty value is still reported
      // present by hasFileContent.
      return fileContent_;
    }
    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    private void setFileContent(ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 4;
      // Stores the ByteString reference as given; ByteString is immutable, so later writes by the
      // caller cannot alter it.
      fileContent_ = value;
    }
    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    private void clearFileContent() {
      bitField0_ = (bitField0_ & ~4);
      // Restores the default instance's empty bytes and clears the bit, removing the field from
      // output.
      fileContent_ = getDefaultInstance().getFileContent();
    }

    /**
     * Embedded-message field 5, so its parse tag is 42 (5 << 3 | 2).
     */
    public static final int CYCLING_DATA_AUTO_UPLOAD_MSG_FIELD_NUMBER = 5;
    /**
     * Null when unset or cleared; the getter hides that by returning the default instance.
     */
    private cycling_data_auto_upload_message cyclingDataAutoUploadMsg_;
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    public boolean hasCyclingDataAutoUploadMsg() {
      // Presence comes from bit 8, not from whether the member is null.
      return ((bitField0_ & 8) == 8);
    }
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    public cycling_data_auto_upload_message getCyclingDataAutoUploadMsg() {
      // Never returns null: an unset field yields the shared frozen default instance.
      return cyclingDataAutoUploadMsg_ == null ? cycling_data_auto_upload_message.getDefaultInstance() : cyclingDataAutoUploadMsg_;
    }
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    private void setCyclingDataAutoUploadMsg(cycling_data_auto_upload_message value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The bit is set after storing, so a value is always in place when the field is marked
      // present.
      cyclingDataAutoUploadMsg_ = value;
      bitField0_ |= 8;
    }
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    private void setCyclingDataAutoUploadMsg(
        cycling_data_auto_upload_message.Builder builderForValue) {
      // build() on the nested builder cannot fail on required fields here, because auto-upload
      // declares none.
      cyclingDataAutoUploadMsg_ = builderForValue.build();
      bitField0_ |= 8;
    }
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    private void mergeCyclingDataAutoUploadMsg(cycling_data_auto_upload_message value) {
      // If a non-default value is already held, value's present fields are laid over it and its
      // absent ones keep the old values. For example, held status 1 with URL A, merged with a
      // value carrying only check URL B, gives status 1, URL A and check URL B.
      if (cyclingDataAutoUploadMsg_ != null &&
          cyclingDataAutoUploadMsg_ != cycling_data_auto_upload_message.getDefaultInstance()) {
        cyclingDataAutoUploadMsg_ =
          cycling_data_auto_upload_message.newBuilder(cyclingDataAutoUploadMsg_).mergeFrom(value).buildPartial();
      } else {
        // Nothing meaningful is held yet, so the incoming message is taken as is rather than
        // copied through a builder.
        cyclingDataAutoUploadMsg_ = value;
      }
      // Marks the field present, whichever branch was taken.
      bitField0_ |= 8;
    }
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    private void clearCyclingDataAutoUploadMsg() {  cyclingDataAutoUploadMsg_ = null;
      // The member was nulled on the line above; dropping bit 8 removes the field from output, and
      // the getter returns the default instance.
      bitField0_ = (bitField0_ & ~8);
    }

    /**
     * Embedded-message field 6, so its parse tag is 50 (6 << 3 | 2).
     */
    public static final int LIST_MSG_FIELD_NUMBER = 6;
    private Common.file_list_get_message listMsg_;
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    public boolean hasListMsg() {
      // Presence bit 16, because the repeated field takes no bit and shifts the later masks.
      return ((bitField0_ & 16) == 16);
    }
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    public Common.file_list_get_message getListMsg() {
      // Returns the shared default instance of the Common type when unset, never null.
      return listMsg_ == null ? Common.file_list_get_message.getDefaultInstance() : listMsg_;
    }
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    private void setListMsg(Common.file_list_get_message value) {
      if (value == null) {
        throw new NullPointerException();
      }
      listMsg_ = value;
      bitField0_ |= 16;
    }
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    private void setListMsg(
        Common.file_list_get_message.Builder builderForValue) {
      listMsg_ = builderForValue.build();
      bitField0_ |= 16;
    }
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    private void mergeListMsg(Common.file_list_get_message value) {
      // Merges into an existing non-default value through a builder and buildPartial, which skips
      // required-field checks on the result; otherwise the value simply replaces it.
      if (listMsg_ != null &&
          listMsg_ != Common.file_list_get_message.getDefaultInstance()) {
        listMsg_ =
          Common.file_list_get_message.newBuilder(listMsg_).mergeFrom(value).buildPartial();
      } else {
        listMsg_ = value;
      }
      bitField0_ |= 16;
    }
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    private void clearListMsg() {  listMsg_ = null;
      // Clears bit 16 after the member is nulled, so the field is omitted from output and the
      // getter falls back to the default.
      bitField0_ = (bitField0_ & ~16);
    }

    /**
     * Writes fields in number order, followed by unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 1) == 1)) {
        // Written only when bit 1 is set, even though the member holds 6 from construction, so an
        // unset service type never reaches the wire.
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeEnum(2, cyclingDataOperateType_);
      }
      // Writes each record as its own tagged, length-prefixed entry in list order; an empty list
      // writes nothing.
      for (int i = 0; i < cyclingDataFileFlagMsg_.size(); i++) {
        output.writeMessage(3, cyclingDataFileFlagMsg_.get(i));
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeBytes(4, fileContent_);
      }
      if (((bitField0_ & 8) == 8)) {
        output.writeMessage(5, getCyclingDataAutoUploadMsg());
      }
      // Nested messages are written through their getters, so the bytes come from the held message
      // or its default.
      if (((bitField0_ & 16) == 16)) {
        output.writeMessage(6, getListMsg());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized in the inherited size field, where -1 means not computed; the first call sums every
     * field below.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += CodedOutputStream
          .computeEnumSize(2, cyclingDataOperateType_);
      }
      // Each record adds a tag, a length prefix and its own size; for example, a 3-byte record
      // adds 1 + 1 + 3 = 5 bytes, so two such records add 10.
      for (int i = 0; i < cyclingDataFileFlagMsg_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, cyclingDataFileFlagMsg_.get(i));
      }
      if (((bitField0_ & 4) == 4)) {
        size += CodedOutputStream
          .computeBytesSize(4, fileContent_);
      }
      if (((bitField0_ & 8) == 8)) {
        size += CodedOutputStream
          .computeMessageSize(5, getCyclingDataAutoUploadMsg());
      }
      if (((bitField0_ & 16) == 16)) {
        size += CodedOutputStream
          .computeMessageSize(6, getListMsg());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parsing checks the required service type and operate type, and the timestamp in each record,
     * throwing InvalidProtocolBufferException when any is missing.
     */
    public static cycling_data_msg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_msg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static cycling_data_msg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static cycling_data_msg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static cycling_data_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_msg parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and that many bytes, returning null if the stream is already at
     * its end.
     */
    public static cycling_data_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static cycling_data_msg parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static cycling_data_msg parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static cycling_data_msg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the default instance: no bits set, an empty list and empty file
     * content.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * mergeFrom copies the prototype's fields, appending its records to the builder's empty list.
     */
    public static Builder newBuilder(cycling_data_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code CyclingData.cycling_data_msg}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          cycling_data_msg, Builder> implements
        cycling_data_msgOrBuilder {
      /**
       * Reached through NEW_BUILDER; starts from the default instance.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 业务类型
       * </pre>
       *
       * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
       */
      public boolean hasServiceType() {
        return instance.hasServiceType();
      }
      /**
       * <pre>
       * 业务类型
       * </pre>
       *
       * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
       */
      public Common.service_type_index getServiceType() {
        // Uses the same null-free fallback as the message getter.
        return instance.getServiceType();
      }
      /**
       * <pre>
       * 业务类型
       * </pre>
       *
       * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
       */
      public Builder setServiceType(Common.service_type_index value) {
        // copyOnWrite isolates the change from any message already built from this builder.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }
      /**
       * <pre>
       * 业务类型
       * </pre>
       *
       * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
       */
      public Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      /**
       * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
       */
      public boolean hasCyclingDataOperateType() {
        return instance.hasCyclingDataOperateType();
      }
      /**
       * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
       */
      public CyclingData.CYCLING_DATA_OPERATE_TYPE getCyclingDataOperateType() {
        // Returns NONE both when unset and when set to NONE; check hasCyclingDataOperateType to
        // tell them apart.
        return instance.getCyclingDataOperateType();
      }
      /**
       * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
       */
      public Builder setCyclingDataOperateType(CyclingData.CYCLING_DATA_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setCyclingDataOperateType(value);
        return this;
      }
      /**
       * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
       */
      public Builder clearCyclingDataOperateType() {
        copyOnWrite();
        instance.clearCyclingDataOperateType();
        return this;
      }

      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public List<cycling_data_file_flag_message> getCyclingDataFileFlagMsgList() {
        // Wrapped in an unmodifiable view because the instance's list may be the builder's private
        // mutable copy; changes must go through the add, set and remove methods, which run
        // copyOnWrite first.
        return Collections.unmodifiableList(
            instance.getCyclingDataFileFlagMsgList());
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public int getCyclingDataFileFlagMsgCount() {
        // Reads the count from the builder's current instance.
        return instance.getCyclingDataFileFlagMsgCount();
      }/**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public cycling_data_file_flag_message getCyclingDataFileFlagMsg(int index) {
        return instance.getCyclingDataFileFlagMsg(index);
      }/**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder setCyclingDataFileFlagMsg(
          int index, cycling_data_file_flag_message value) {
        // copyOnWrite runs first, then the instance makes its list mutable before replacing the
        // record at index.
        copyOnWrite();
        instance.setCyclingDataFileFlagMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder setCyclingDataFileFlagMsg(
          int index, cycling_data_file_flag_message.Builder builderForValue) {
        // The nested builder is built inside, so a record missing its timestamp throws at this
        // call.
        copyOnWrite();
        instance.setCyclingDataFileFlagMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder addCyclingDataFileFlagMsg(cycling_data_file_flag_message value) {
        // Appending after copyOnWrite leaves the record list of a previously built message
        // unchanged.
        copyOnWrite();
        instance.addCyclingDataFileFlagMsg(value);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder addCyclingDataFileFlagMsg(
          int index, cycling_data_file_flag_message value) {
        copyOnWrite();
        // The index may equal the current count, which appends.
        instance.addCyclingDataFileFlagMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder addCyclingDataFileFlagMsg(
          cycling_data_file_flag_message.Builder builderForValue) {
        copyOnWrite();
        instance.addCyclingDataFileFlagMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder addCyclingDataFileFlagMsg(
          int index, cycling_data_file_flag_message.Builder builderForValue) {
        copyOnWrite();
        instance.addCyclingDataFileFlagMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder addAllCyclingDataFileFlagMsg(
          Iterable<? extends cycling_data_file_flag_message> values) {
        // A null element throws NullPointerException.
        copyOnWrite();
        instance.addAllCyclingDataFileFlagMsg(values);
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder clearCyclingDataFileFlagMsg() {
        copyOnWrite();
        // Replaces the builder's list with the shared empty list; built messages keep their own
        // lists.
        instance.clearCyclingDataFileFlagMsg();
        return this;
      }
      /**
       * <pre>
       * 数据列表
       * </pre>
       *
       * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
       */
      public Builder removeCyclingDataFileFlagMsg(int index) {
        copyOnWrite();
        // Removal shifts later records and throws for an out-of-range index.
        instance.removeCyclingDataFileFlagMsg(index);
        return this;
      }

      /**
       * <pre>
       * 文件
       * </pre>
       *
       * <code>optional bytes file_content = 4;</code>
       */
      public boolean hasFileContent() {
        return instance.hasFileContent();
      }
      /**
       * <pre>
       * 文件
       * </pre>
       *
       * <code>optional bytes file_content = 4;</code>
       */
      public ByteString getFileContent() {
        return instance.getFileContent();
      }
      /**
       * <pre>
       * 文件
       * </pre>
       *
       * <code>optional bytes file_content = 4;</code>
       */
      public Builder setFileContent(ByteString value) {
        copyOnWrite();
        // A null ByteString throws NullPointerException in the instance setter.
        instance.setFileContent(value);
        return this;
      }
      /**
       * <pre>
       * 文件
       * </pre>
       *
       * <code>optional bytes file_content = 4;</code>
       */
      public Builder clearFileContent() {
        copyOnWrite();
        instance.clearFileContent();
        return this;
      }

      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public boolean hasCyclingDataAutoUploadMsg() {
        return instance.hasCyclingDataAutoUploadMsg();
      }
      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public cycling_data_auto_upload_message getCyclingDataAutoUploadMsg() {
        // Returns the default instance when unset, so callers can read nested fields without a
        // null check.
        return instance.getCyclingDataAutoUploadMsg();
      }
      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public Builder setCyclingDataAutoUploadMsg(cycling_data_auto_upload_message value) {
        copyOnWrite();
        // Replaces any held message; use mergeCyclingDataAutoUploadMsg to combine instead.
        instance.setCyclingDataAutoUploadMsg(value);
        return this;
        }
      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public Builder setCyclingDataAutoUploadMsg(
          cycling_data_auto_upload_message.Builder builderForValue) {
        copyOnWrite();
        // Builds the nested builder at this call; later changes to that builder do not reach this
        // message.
        instance.setCyclingDataAutoUploadMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public Builder mergeCyclingDataAutoUploadMsg(cycling_data_auto_upload_message value) {
        copyOnWrite();
        // Merges field by field into the held message, as described at the instance's merge
        // method.
        instance.mergeCyclingDataAutoUploadMsg(value);
        return this;
      }
      /**
       * <pre>
       * cycling_data_auto_upload_msg
       * </pre>
       *
       * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
       */
      public Builder clearCyclingDataAutoUploadMsg() {  copyOnWrite();
        // Nulls the member and clears bit 8 on the builder's private instance.
        instance.clearCyclingDataAutoUploadMsg();
        return this;
      }

      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public boolean hasListMsg() {
        return instance.hasListMsg();
      }
      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public Common.file_list_get_message getListMsg() {
        // Falls back to the Common type's default instance when unset.
        return instance.getListMsg();
      }
      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public Builder setListMsg(Common.file_list_get_message value) {
        copyOnWrite();
        instance.setListMsg(value);
        return this;
        }
      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public Builder setListMsg(
          Common.file_list_get_message.Builder builderForValue) {
        copyOnWrite();
        instance.setListMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public Builder mergeListMsg(Common.file_list_get_message value) {
        copyOnWrite();
        // Merges into any held list message instead of replacing it.
        instance.mergeListMsg(value);
        return this;
      }
      /**
       * <pre>
       * list_msg
       * </pre>
       *
       * <code>optional .Common.file_list_get_message list_msg = 6;</code>
       */
      public Builder clearListMsg() {  copyOnWrite();
        // Clears the member and bit 16 only after copyOnWrite has isolated the instance.
        instance.clearListMsg();
        return this;
      }
    }
    /**
     * Same dispatch scheme as the other messages, extended for the repeated list and two nested
     * messages.
     */
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new cycling_data_msg();
        }
        // Checks the service type, then the operate type, then each record, stopping at the first
        // failure. The nested auto-upload and list messages are not checked here.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // The service type is required, and only a set or a parsed known value turns its bit on.
          if (!hasServiceType()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          // An operate type that arrived as an unknown number lands in unknown fields, so it fails
          // here.
          if (!hasCyclingDataOperateType()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          // Every record must pass its own timestamp check. For example, if the second of three
          // records lacks one, the result is null and, when memoized, 0 is cached.
          for (int i = 0; i < getCyclingDataFileFlagMsgCount(); i++) {
            if (!getCyclingDataFileFlagMsg(i).isInitialized()) {
              if (shouldMemoize) memoizedIsInitialized = 0;
              return null;
            }
          }
          // Cached only when the caller asked for memoizing.
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the record list so any later edit must copy it first; the nested singular
          // messages are not touched here.
          cyclingDataFileFlagMsg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Visits every field with the given visitor; scalars use presence flags, while the list
        // and nested messages are passed whole.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          cycling_data_msg other = (cycling_data_msg) arg1;
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          cyclingDataOperateType_ = visitor.visitInt(hasCyclingDataOperateType(), cyclingDataOperateType_,
              other.hasCyclingDataOperateType(), other.cyclingDataOperateType_);
          // With the merge visitor, other's records are appended after this message's own records.
          cyclingDataFileFlagMsg_= visitor.visitList(cyclingDataFileFlagMsg_, other.cyclingDataFileFlagMsg_);
          fileContent_ = visitor.visitByteString(
              hasFileContent(), fileContent_,
              other.hasFileContent(), other.fileContent_);
          // visitMessage combines the nested values; the merge visitor merges other's auto-upload
          // message into this one instead of simply replacing it.
          cyclingDataAutoUploadMsg_ = visitor.visitMessage(cyclingDataAutoUploadMsg_, other.cyclingDataAutoUploadMsg_);
          listMsg_ = visitor.visitMessage(listMsg_, other.listMsg_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Only a merge ORs in other's bits. The repeated list has no bit, so it is unaffected
            // here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          // The registry is passed on to nested readMessage calls.
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Reads until end of input (tag 0) or until parseUnknownField returns false; fields
              // may arrive in any order.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  // Reads the raw enum number first, so it can be checked before it is stored.
                  int rawValue = input.readEnum();
                  Common.service_type_index value = Common.service_type_index.forNumber(rawValue);
                  // An unrecognized number is kept as an unknown varint under field 1 via
                  // mergeVarintField, so it is written back unchanged, while the presence bit
                  // stays clear and the required check fails.
                  if (value == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 1;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                  // Validates the operation against the constants 0 to 8.
                  CyclingData.CYCLING_DATA_OPERATE_TYPE value = CyclingData.CYCLING_DATA_OPERATE_TYPE.forNumber(rawValue);
                  // For example, raw 9 maps to no constant, so it is preserved as unknown field 2,
                  // hasCyclingDataOperateType stays false, and the message counts as
                  // uninitialized.
                  if (value == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 2;
                    cyclingDataOperateType_ = rawValue;
                  }
                  break;
                }
                case 26: {
                  // The list may still be the shared empty list from the constructor, so it is
                  // copied before the first append.
                  if (!cyclingDataFileFlagMsg_.isModifiable()) {
                    cyclingDataFileFlagMsg_ =
                        GeneratedMessageLite.mutableCopy(cyclingDataFileFlagMsg_);
                  }
                  // Each occurrence of tag 26 appends one record, parsed with the record's own
                  // parser and the same registry.
                  cyclingDataFileFlagMsg_.add(
                      input.readMessage(cycling_data_file_flag_message.parser(), extensionRegistry));
                  break;
                }
                case 34: {
                  bitField0_ |= 4;
                  // A repeated file_content entry replaces the earlier bytes; the last one wins.
                  fileContent_ = input.readBytes();
                  break;
                }
                case 42: {
                  // If field 5 was already seen, the old message is turned into a builder so the
                  // new occurrence can be merged into it.
                  cycling_data_auto_upload_message.Builder subBuilder = null;
                  if (((bitField0_ & 8) == 8)) {
                    subBuilder = cyclingDataAutoUploadMsg_.toBuilder();
                  }
                  // Reads the new occurrence as a separate message before any merging.
                  cyclingDataAutoUploadMsg_ = input.readMessage(cycling_data_auto_upload_message.parser(), extensionRegistry);
                  // Merging repeated occurrences follows the protobuf rule for embedded messages.
                  // For example, a first entry with status 1 and a second with only a URL give
                  // status 1 plus that URL.
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cyclingDataAutoUploadMsg_);
                    cyclingDataAutoUploadMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 8;
                  break;
                }
                case 50: {
                  // Same merge-on-repeat handling for field 6, the list message.
                  Common.file_list_get_message.Builder subBuilder = null;
                  if (((bitField0_ & 16) == 16)) {
                    subBuilder = listMsg_.toBuilder();
                  }
                  listMsg_ = input.readMessage(Common.file_list_get_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(listMsg_);
                    listMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 16;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors are wrapped with the partly parsed message attached, because dynamicMethod
            // cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy, double-checked creation of the parser under the class lock.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (cycling_data_msg.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Operation kinds this message does not handle are rejected.
        default:
          throw new UnsupportedOperationException();
      }
      // Reached only after MERGE_FROM_STREAM; the parsed data is in this instance.
      return DEFAULT_INSTANCE;
    }


    /**
     * Shared frozen empty instance used as the parse template and as the builder seed.
     */
    private static final cycling_data_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new cycling_data_msg();
      // makeImmutable runs the MAKE_IMMUTABLE branch, which also freezes the shared empty record
      // list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static cycling_data_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<cycling_data_msg> PARSER;

    /**
     * Routes through getParserForType into GET_PARSER.
     */
    public static Parser<cycling_data_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by the message and its Builder; the Builder's list accessor returns an
   * unmodifiable view, while the message returns its own frozen list.
   */
  public interface cycling_data_msgOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    boolean hasServiceType();
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>required .Common.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_CYCLING_DATA];</code>
     */
    Common.service_type_index getServiceType();

    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    boolean hasCyclingDataOperateType();
    /**
     * <code>required .CyclingData.CYCLING_DATA_OPERATE_TYPE cycling_data_operate_type = 2;</code>
     */
    CyclingData.CYCLING_DATA_OPERATE_TYPE getCyclingDataOperateType();

    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    List<cycling_data_file_flag_message>
        getCyclingDataFileFlagMsgList();
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    cycling_data_file_flag_message getCyclingDataFileFlagMsg(int index);
    /**
     * <pre>
     * 数据列表
     * </pre>
     *
     * <code>repeated .CyclingData.cycling_data_file_flag_message cycling_data_file_flag_msg = 3;</code>
     */
    int getCyclingDataFileFlagMsgCount();

    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    boolean hasFileContent();
    /**
     * <pre>
     * 文件
     * </pre>
     *
     * <code>optional bytes file_content = 4;</code>
     */
    ByteString getFileContent();

    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    boolean hasCyclingDataAutoUploadMsg();
    /**
     * <pre>
     * cycling_data_auto_upload_msg
     * </pre>
     *
     * <code>optional .CyclingData.cycling_data_auto_upload_message cycling_data_auto_upload_msg = 5;</code>
     */
    cycling_data_auto_upload_message getCyclingDataAutoUploadMsg();

    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    boolean hasListMsg();
    /**
     * <pre>
     * list_msg
     * </pre>
     *
     * <code>optional .Common.file_list_get_message list_msg = 6;</code>
     */
    Common.file_list_get_message getListMsg();
  }
}
