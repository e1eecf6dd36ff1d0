/*
 * Defines protocol buffer lite messages and enums for a record named back_msg. It carries a
 * service index, a back service type and an operate type, plus optional weather, air-pressure and
 * ephemeris payloads. Each message stores its scalar fields in private slots and keeps a
 * bitField0_ mask that records which fields have been set. Its public Builder copies the instance
 * before each change and then calls the instance's private setters. Output runs through writeTo
 * and a cached getSerializedSize. Input enters dynamicMethod's MERGE_FROM_STREAM branch, which
 * reads wire tags and routes enum numbers with no matching constant into the unknown-field set.
 * Only back_msg checks initialization; it requires its first three fields before a message counts
 * as complete.
 */
package com.melnevel.blelib.bean;

/**
 * Outer holder class for the nested enums, messages, builders and read-only interfaces; it has no
 * instance state of its own.
 */
public  final class Back {
  /**
   * The private constructor keeps the holder from being instantiated, because every useful member
   * is a static nested type.
   */
  private Back() {}
  /**
   * Has an empty body, so passing a registry leaves it unchanged; nothing here declares extensions
   * that would need registering.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Enumerates the kinds of back service with wire numbers 0 to 5. back_msg stores the chosen
   * number as a raw int in backServiceType_ rather than as the enum constant.
   */
  public enum BACK_SERVICE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_BACK_SERVICE_TYPE_NONE(0),
    enum_BACK_SERVICE_TYPE_MAIN(1),
    enum_BACK_SERVICE_TYPE_WEATHER(2),
    enum_BACK_SERVICE_TYPE_AIR_PRESSURE(3),
    enum_BACK_SERVICE_TYPE_ELEVATION(4),
    enum_BACK_SERVICE_TYPE_EPHEMERIS(5),
    ;

    /**
     * These int constants repeat the wire numbers as compile-time constants, so they can serve as
     * switch case labels where the enum constants cannot.
     */
    public static final int enum_BACK_SERVICE_TYPE_NONE_VALUE = 0;
    public static final int enum_BACK_SERVICE_TYPE_MAIN_VALUE = 1;
    public static final int enum_BACK_SERVICE_TYPE_WEATHER_VALUE = 2;
    public static final int enum_BACK_SERVICE_TYPE_AIR_PRESSURE_VALUE = 3;
    public static final int enum_BACK_SERVICE_TYPE_ELEVATION_VALUE = 4;
    public static final int enum_BACK_SERVICE_TYPE_EPHEMERIS_VALUE = 5;


    /**
     * Returns the wire number given to the constant's constructor; setters on back_msg store
     * exactly this int.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static BACK_SERVICE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant. A number outside 0 to 5, such as 6 or -1, falls
     * through to the default branch and yields null. The stream parser uses that null to send the
     * value to the unknown-field set, and the getter replaces it with the NONE constant.
     */
    public static BACK_SERVICE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_BACK_SERVICE_TYPE_NONE;
        case 1: return enum_BACK_SERVICE_TYPE_MAIN;
        case 2: return enum_BACK_SERVICE_TYPE_WEATHER;
        case 3: return enum_BACK_SERVICE_TYPE_AIR_PRESSURE;
        case 4: return enum_BACK_SERVICE_TYPE_ELEVATION;
        case 5: return enum_BACK_SERVICE_TYPE_EPHEMERIS;
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup in the interface form the protobuf lite runtime
     * expects for enum fields.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<BACK_SERVICE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Anonymous lookup object whose only method forwards to forNumber, so runtime lookups and
     * direct calls agree, including returning null for unmapped numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        BACK_SERVICE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<BACK_SERVICE_TYPE>() {
            public BACK_SERVICE_TYPE findValueByNumber(int number) {
              return BACK_SERVICE_TYPE.forNumber(number);
            }
          };

    /**
     * Wire number for each constant; it is fixed at construction and is what getNumber reports.
     */
    private final int value;

    private BACK_SERVICE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Enumerates operate types with wire numbers 0 to 2. back_msg stores the chosen number in
   * backOperateType_, and that field must be present for back_msg to count as initialized.
   */
  public enum BACK_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_BACK_OPERATE_TYPE_NONE(0),
    enum_BACK_OPERATE_TYPE_GET(1),
    enum_BACK_OPERATE_TYPE_SEND(2),
    ;

    public static final int enum_BACK_OPERATE_TYPE_NONE_VALUE = 0;
    public static final int enum_BACK_OPERATE_TYPE_GET_VALUE = 1;
    public static final int enum_BACK_OPERATE_TYPE_SEND_VALUE = 2;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static BACK_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps 0, 1 and 2 to their constants; any other value, for example 3, returns null, which
     * callers treat as unknown.
     */
    public static BACK_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_BACK_OPERATE_TYPE_NONE;
        case 1: return enum_BACK_OPERATE_TYPE_GET;
        case 2: return enum_BACK_OPERATE_TYPE_SEND;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<BACK_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object for the runtime that delegates to forNumber, sharing its null result for
     * unmapped numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        BACK_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<BACK_OPERATE_TYPE>() {
            public BACK_OPERATE_TYPE findValueByNumber(int number) {
              return BACK_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private BACK_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Enumerates ephemeris file types with wire numbers 0 to 3. ephemeris_data_message stores the
   * number in agpsType_, and its getter falls back to the number-0 constant.
   */
  public enum AGPS_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_AGPS_FILE_TYPE_INVALID(0),
    enum_AGPS_FILE_TYPE_ONLINE(1),
    enum_AGPS_FILE_TYPE_ANO_OFFLINE(2),
    enum_AGPS_FILE_TYPE_ALM_OFFLINE(3),
    ;

    public static final int enum_AGPS_FILE_TYPE_INVALID_VALUE = 0;
    public static final int enum_AGPS_FILE_TYPE_ONLINE_VALUE = 1;
    public static final int enum_AGPS_FILE_TYPE_ANO_OFFLINE_VALUE = 2;
    public static final int enum_AGPS_FILE_TYPE_ALM_OFFLINE_VALUE = 3;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static AGPS_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps 0 to 3 to their constants and anything else to null; for example forNumber(4) returns
     * null.
     */
    public static AGPS_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_AGPS_FILE_TYPE_INVALID;
        case 1: return enum_AGPS_FILE_TYPE_ONLINE;
        case 2: return enum_AGPS_FILE_TYPE_ANO_OFFLINE;
        case 3: return enum_AGPS_FILE_TYPE_ALM_OFFLINE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AGPS_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Runtime-facing lookup that forwards to forNumber, so unknown numbers resolve to null here as
     * well.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        AGPS_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<AGPS_TYPE>() {
            public AGPS_TYPE findValueByNumber(int number) {
              return AGPS_TYPE.forNumber(number);
            }
          };

    private final int value;

    private AGPS_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Enumerates satellite system types with wire numbers 0 to 4. ephemeris_data_message stores the
   * number in gpsType_, and its getter substitutes the number-0 constant for any number without a
   * constant.
   */
  public enum GPS_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_GPS_TYPE_INVALID(0),
    enum_GPS_TYPE_GPS(1),
    enum_GPS_TYPE_BD(2),
    enum_GPS_TYPE_GLONASS(3),
    enum_GPS_TYPE_GALILEO(4),
    ;

    public static final int enum_GPS_TYPE_INVALID_VALUE = 0;
    public static final int enum_GPS_TYPE_GPS_VALUE = 1;
    public static final int enum_GPS_TYPE_BD_VALUE = 2;
    public static final int enum_GPS_TYPE_GLONASS_VALUE = 3;
    public static final int enum_GPS_TYPE_GALILEO_VALUE = 4;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GPS_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps 0 to 4 to constants; 5 or any negative number returns null, which the parser turns into
     * an unknown field.
     */
    public static GPS_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GPS_TYPE_INVALID;
        case 1: return enum_GPS_TYPE_GPS;
        case 2: return enum_GPS_TYPE_BD;
        case 3: return enum_GPS_TYPE_GLONASS;
        case 4: return enum_GPS_TYPE_GALILEO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GPS_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Runtime-facing lookup delegating to forNumber so all lookups share one mapping.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GPS_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GPS_TYPE>() {
            public GPS_TYPE findValueByNumber(int number) {
              return GPS_TYPE.forNumber(number);
            }
          };

    private final int value;

    private GPS_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Message holding one ephemeris payload: a file name string (field 1), raw file bytes (field 2),
   * two enum type numbers (fields 3 and 4) and an unsigned 32-bit time value (field 5). A back_msg
   * can embed it as field 8. Instances are built through Builder and are not changed after being
   * handed out.
   */
  public static final class ephemeris_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          ephemeris_data_message, ephemeris_data_message.Builder> implements
      ephemeris_data_messageOrBuilder {
    /**
     * Sets the string and bytes fields to empty values so their getters return non-null objects
     * before anything is set. Presence bits stay clear, so has methods still report false.
     */
    private ephemeris_data_message() {
      fileName_ = "";
      contents_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Presence mask for the optional fields: 0x01 file name, 0x02 contents, 0x04 gps type, 0x08
     * agps type, 0x10 time. A field is written only when its bit is set, so a field explicitly set
     * to "" or 0 is still written.
     */
    private int bitField0_;
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    private java.lang.String fileName_;
    @java.lang.Override
    public boolean hasFileName() {
      // Tests the presence bit instead of comparing with "", so after setFileName("") this returns
      // true and writeTo emits an empty string field.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public java.lang.String getFileName() {
      return fileName_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getFileNameBytes() {
      // Encodes the stored String as UTF-8 on each call, building a new ByteString every time
      // rather than caching one.
      return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
    }
    private void setFileName(
        java.lang.String value) {
      // Rejects null before the presence bit is touched, so a failed call leaves both the bit and
      // the old value unchanged.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      fileName_ = value;
    }
    private void clearFileName() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clears the bit and restores the default instance's value, which the constructor set to the
      // empty string.
      fileName_ = getDefaultInstance().getFileName();
    }
    /**
     * Stores the bytes decoded as a UTF-8 String, so getFileName and getFileNameBytes both work
     * from that one String afterwards.
     */
    private void setFileNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      fileName_ = value.toStringUtf8();
    }

    public static final int CONTENTS_FIELD_NUMBER = 2;
    /**
     * Raw file payload; holds ByteString.EMPTY until contents are set or parsed.
     */
    private com.google.protobuf.ByteString contents_;
    @java.lang.Override
    public boolean hasContents() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public com.google.protobuf.ByteString getContents() {
      return contents_;
    }
    private void setContents(com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      contents_ = value;
    }
    private void clearContents() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets contents to the default instance's value, which is ByteString.EMPTY, and clears bit
      // 0x02.
      contents_ = getDefaultInstance().getContents();
    }

    public static final int GPS_TYPE_FIELD_NUMBER = 3;
    /**
     * Holds the gps type as its wire number rather than as a GPS_TYPE constant, so a stored number
     * with no constant is still kept.
     */
    private int gpsType_;
    @java.lang.Override
    public boolean hasGpsType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public GPS_TYPE getGpsType() {
      // Converts the stored number on each read. If no constant matches, for example a stored 9,
      // the getter returns enum_GPS_TYPE_INVALID rather than null.
      GPS_TYPE result = GPS_TYPE.forNumber(gpsType_);
      return result == null ? GPS_TYPE.enum_GPS_TYPE_INVALID : result;
    }
    private void setGpsType(GPS_TYPE value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Stores the constant's wire number; for example enum_GPS_TYPE_GLONASS is stored as 3.
      gpsType_ = value.getNumber();
    }
    private void clearGpsType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Zero is the wire number of enum_GPS_TYPE_INVALID, so after clearing, getGpsType reports
      // INVALID and hasGpsType reports false.
      gpsType_ = 0;
    }

    public static final int AGPS_TYPE_FIELD_NUMBER = 4;
    /**
     * Wire number of the agps type; the getter maps unmatched numbers to
     * enum_AGPS_FILE_TYPE_INVALID.
     */
    private int agpsType_;
    @java.lang.Override
    public boolean hasAgpsType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public AGPS_TYPE getAgpsType() {
      // Same lookup pattern as getGpsType: forNumber(agpsType_) or the number-0 constant when the
      // lookup returns null.
      AGPS_TYPE result = AGPS_TYPE.forNumber(agpsType_);
      return result == null ? AGPS_TYPE.enum_AGPS_FILE_TYPE_INVALID : result;
    }
    private void setAgpsType(AGPS_TYPE value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      agpsType_ = value.getNumber();
    }
    private void clearAgpsType() {
      bitField0_ = (bitField0_ & ~0x00000008);
      agpsType_ = 0;
    }

    public static final int TIME_FIELD_NUMBER = 5;
    /**
     * Kept in a signed int but written and read as unsigned 32-bit, so the full bit pattern
     * survives a round trip.
     */
    private int time_;
    @java.lang.Override
    public boolean hasTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public int getTime() {
      return time_;
    }
    /**
     * Accepts any int with no range check. A negative value such as -1 goes out on the wire as the
     * unsigned value 4294967295.
     */
    private void setTime(int value) {
      bitField0_ |= 0x00000010;
      time_ = value;
    }
    private void clearTime() {
      bitField0_ = (bitField0_ & ~0x00000010);
      time_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        // Emits only fields whose presence bit is set, in ascending field-number order 1 to 5,
        // each with its own tag.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeString(1, getFileName());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeBytes(2, contents_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          // Writes the stored raw number, so whatever number setGpsType or the parser placed there
          // goes out unchanged.
          output.writeEnum(3, gpsType_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeEnum(4, agpsType_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          // An unsigned varint uses 7 bits per byte; time 300 needs 2 bytes plus a 1-byte tag, and
          // -1 needs 5 bytes plus the tag.
          output.writeUInt32(5, time_);
        }
        // Re-emits fields the parser did not recognize, including enum numbers that had no
        // constant, so data passed through is not dropped.
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        // Rethrows the IOException that CodedOutputStream can raise, without the method declaring
        // it.
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first computation. After that the cached value
      // is returned, so the result depends on the instance not changing once its size has been
      // asked for.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field adds tag, length and payload bytes; for example a file name "ab" adds 1
      // tag byte, 1 length byte and 2 content bytes, 4 in total.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getFileName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For 300 bytes of contents, the size is 1 tag byte plus 2 bytes for the length varint
        // plus 300 payload bytes, 303 in total.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, contents_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, gpsType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, agpsType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Uses the same unsigned varint rule as writeTo, so a time of 1 counts 2 bytes: tag 40 and
        // value 1.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, time_);
      }
      size += unknownFields.getSerializedSize();
      // Caches the total so later calls, and the length prefix of an enclosing back_msg, reuse it
      // without walking the fields again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parseFrom overloads hand the default instance and the input to the runtime's parser. Any
     * checked failure, such as malformed input, escapes through sneakyThrow without a throws
     * clause.
     */
    public static ephemeris_data_message parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can share a stream.
     */
    public static ephemeris_data_message parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static ephemeris_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Starts a builder from the shared default instance; the builder's first change works on a
     * copy, so the default instance is not altered.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Creates a fresh builder and merges the prototype into it; fields present in the prototype
     * are copied and absent ones stay at their defaults.
     */
    public static Builder newBuilder(ephemeris_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end for the message. Each setter first calls copyOnWrite so a message already
     * returned by build is not changed, then forwards to the instance's private setter and returns
     * the builder for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ephemeris_data_message, Builder> implements
        ephemeris_data_messageOrBuilder {
      /**
       * Hands the default instance to the base builder as its starting state and template for
       * copies.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasFileName() {
        // Read methods forward straight to the builder's current instance, so they report values
        // set so far without building.
        return instance.hasFileName();
      }
      @java.lang.Override
      public java.lang.String getFileName() {
        return instance.getFileName();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFileNameBytes() {
        return instance.getFileNameBytes();
      }
      public Builder setFileName(
          java.lang.String value) {
        // Copy first, then set: skipping copyOnWrite would let this change leak into a message
        // produced by an earlier build call.
        copyOnWrite();
        instance.setFileName(value);
        return this;
      }
      public Builder clearFileName() {
        copyOnWrite();
        instance.clearFileName();
        return this;
      }
      public Builder setFileNameBytes(
          com.google.protobuf.ByteString value) {
        // Like setFileName, but the bytes are decoded to a String inside the instance.
        copyOnWrite();
        instance.setFileNameBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasContents() {
        return instance.hasContents();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString getContents() {
        return instance.getContents();
      }
      /**
       * Null contents reach the instance setter, which throws NullPointerException after the copy
       * has been taken.
       */
      public Builder setContents(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContents(value);
        return this;
      }
      public Builder clearContents() {
        copyOnWrite();
        instance.clearContents();
        return this;
      }

      @java.lang.Override
      public boolean hasGpsType() {
        return instance.hasGpsType();
      }
      @java.lang.Override
      public GPS_TYPE getGpsType() {
        return instance.getGpsType();
      }
      /**
       * Forwards the constant; the instance stores its number and a null argument throws
       * NullPointerException.
       */
      public Builder setGpsType(GPS_TYPE value) {
        copyOnWrite();
        instance.setGpsType(value);
        return this;
      }
      public Builder clearGpsType() {
        copyOnWrite();
        instance.clearGpsType();
        return this;
      }

      @java.lang.Override
      public boolean hasAgpsType() {
        return instance.hasAgpsType();
      }
      @java.lang.Override
      public AGPS_TYPE getAgpsType() {
        return instance.getAgpsType();
      }
      public Builder setAgpsType(AGPS_TYPE value) {
        copyOnWrite();
        instance.setAgpsType(value);
        return this;
      }
      public Builder clearAgpsType() {
        copyOnWrite();
        instance.clearAgpsType();
        return this;
      }

      @java.lang.Override
      public boolean hasTime() {
        return instance.hasTime();
      }
      @java.lang.Override
      public int getTime() {
        return instance.getTime();
      }
      /**
       * Stores any int; the unsigned encoding only matters when the message is written out.
       */
      public Builder setTime(int value) {
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      public Builder clearTime() {
        copyOnWrite();
        instance.clearTime();
        return this;
      }
    }
    /**
     * Single dispatch point the protobuf lite runtime calls for creation, checks, freezing,
     * merging, parsing and parser lookup. Each branch handles one MethodToInvoke value, and a
     * value without a branch ends in UnsupportedOperationException.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        // Supplies a blank instance that the runtime fills when parsing or copying for a builder.
        case NEW_MUTABLE_INSTANCE: {
          return new ephemeris_data_message();
        }
        // Declares no required fields, so every instance counts as initialized; a non-null return
        // signals success.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No repeated fields or nested messages here, so there is nothing to freeze and the branch
        // returns null.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this instance with another field by field through the runtime's visitor, which
        // for a merge takes each field that other has set.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ephemeris_data_message other = (ephemeris_data_message) arg1;
          // Each visit call receives both presence flags and both values, so the visitor can
          // decide per field whether to keep this value or take the other one.
          fileName_ = visitor.visitString(hasFileName(), fileName_, other.hasFileName(), other.fileName_);
          contents_ = visitor.visitByteString(hasContents(), contents_, other.hasContents(), other.contents_);
          gpsType_ = visitor.visitInt(hasGpsType(), gpsType_, other.hasGpsType(), other.gpsType_);
          agpsType_ = visitor.visitInt(hasAgpsType(), agpsType_, other.hasAgpsType(), other.agpsType_);
          time_ = visitor.visitInt(hasTime(), time_, other.hasTime(), other.time_);
          // Presence bits are OR-ed only for a merge: after merging, a field counts as set when
          // either side had it.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads fields from the coded stream into this instance until the end of input or an
        // end-group tag is reached.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which the case 0 branch turns into loop
              // exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Skips or stores unrecognized tags; parseUnknownField returns false on an
                // end-group tag, which also ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (length-delimited), since 1 shifted left 3
                // bits is 8 and 8 plus 2 is 10.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  fileName_ = s;
                  break;
                }
                // Tag 18 is field 2, length-delimited (2*8+2); a repeated occurrence replaces the
                // earlier bytes.
                case 18: {
                  bitField0_ |= 0x00000002;
                  contents_ = input.readBytes();
                  break;
                }
                // Tag 24 is field 3 as a varint (3*8+0). A number with no GPS_TYPE constant, such
                // as 7, goes into the unknown fields with its bit left clear, so hasGpsType stays
                // false.
                case 24: {
                  int rawValue = input.readEnum();
                  if (GPS_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    gpsType_ = rawValue;
                  }
                  break;
                }
                // Tag 32 is field 4 as a varint (4*8). Unmatched agps numbers are kept as unknown
                // fields rather than stored.
                case 32: {
                  int rawValue = input.readEnum();
                  if (AGPS_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(4, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    agpsType_ = rawValue;
                  }
                  break;
                }
                // Tag 40 is field 5 as a varint (5*8); a later occurrence overwrites the earlier
                // value.
                case 40: {
                  bitField0_ |= 0x00000010;
                  time_ = input.readUInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Attaches this partly filled instance to the exception and wraps it, so the runtime
              // can unwrap it and a caller can inspect what was read.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O failures are converted to InvalidProtocolBufferException with the same
              // message and also carry the partial instance.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // The return value only signals completion; the parsed data is already in this
          // instance's fields.
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Builds the parser lazily. The second null check inside the class lock stops a thread
          // that waited on the lock from replacing a parser another thread just created.
          if (PARSER == null) {    synchronized (ephemeris_data_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<ephemeris_data_message>(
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
     * Shared empty message, created and frozen once in the static initializer; getDefaultInstance,
     * clear methods and getters of enclosing messages all hand out this one object.
     */
    private static final ephemeris_data_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ephemeris_data_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ephemeris_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile makes a parser assigned under the lock visible to threads that read the field
     * without locking.
     */
    private static volatile com.google.protobuf.Parser<ephemeris_data_message> PARSER;

    /**
     * Goes through the default instance's getParserForType, which ends in the GET_PARSER branch
     * and its lazily built parser.
     */
    public static com.google.protobuf.Parser<ephemeris_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      // The cast to the type variable is erased, so the original throwable propagates unchanged.
      // The RuntimeException return type lets callers write throw sneakyThrow(...) where the
      // compiler needs a throw.
      throw (T) thrown;
    }
  }


  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads fields
   * can accept either.
   */
  public interface ephemeris_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasFileName();
    java.lang.String getFileName();
    com.google.protobuf.ByteString
        getFileNameBytes();

    boolean hasContents();
    com.google.protobuf.ByteString getContents();

    boolean hasGpsType();
    GPS_TYPE getGpsType();

    boolean hasAgpsType();
    AGPS_TYPE getAgpsType();

    boolean hasTime();
    int getTime();
  }
  /**
   * Message with a single unsigned 32-bit field, air_pressure (field 1). back_msg embeds it as
   * field 7, and getAirPressureMsg returns this type's default instance when none is set.
   */
  public static final class air_pressure_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          air_pressure_data_message, air_pressure_data_message.Builder> implements
      air_pressure_data_messageOrBuilder {
    /**
     * Needs no initialization because the only field is an int whose default of 0 matches the
     * cleared state.
     */
    private air_pressure_data_message() {
    }
    /**
     * Uses only bit 0x01, for airPressure_.
     */
    private int bitField0_;
    public static final int AIR_PRESSURE_FIELD_NUMBER = 1;
    private int airPressure_;
    @java.lang.Override
    public boolean hasAirPressure() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public int getAirPressure() {
      return airPressure_;
    }
    /**
     * Accepts any int and sets the presence bit, so setting 0 still makes hasAirPressure return
     * true and writes the field.
     */
    private void setAirPressure(int value) {
      bitField0_ |= 0x00000001;
      airPressure_ = value;
    }
    private void clearAirPressure() {
      bitField0_ = (bitField0_ & ~0x00000001);
      airPressure_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Written as an unsigned varint: 1013 takes 2 value bytes after the 1-byte tag, and a
          // negative value takes 5.
          output.writeUInt32(1, airPressure_);
        }
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached size when it is not -1, which is the not-yet-computed marker.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For airPressure 1013, this adds 1 tag byte plus 2 varint bytes, giving 3.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, airPressure_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points that delegate to the runtime with the frozen default instance as template
     * and rethrow checked failures through sneakyThrow.
     */
    public static air_pressure_data_message parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    /**
     * Reads one length-prefixed message, so several air pressure messages can be read from one
     * stream in turn.
     */
    public static air_pressure_data_message parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static air_pressure_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Builders start from the frozen default instance and copy it before the first change.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(air_pressure_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder whose setter and clear method copy the current instance before changing it, leaving
     * built messages untouched.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          air_pressure_data_message, Builder> implements
        air_pressure_data_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasAirPressure() {
        return instance.hasAirPressure();
      }
      @java.lang.Override
      public int getAirPressure() {
        return instance.getAirPressure();
      }
      /**
       * Copies first, then stores the value and its presence bit in the builder's private
       * instance.
       */
      public Builder setAirPressure(int value) {
        copyOnWrite();
        instance.setAirPressure(value);
        return this;
      }
      public Builder clearAirPressure() {
        copyOnWrite();
        instance.clearAirPressure();
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new air_pressure_data_message();
        }
        // No required field, so the instance counts as initialized unconditionally.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: the only field is a primitive.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          air_pressure_data_message other = (air_pressure_data_message) arg1;
          // For a merge, the visitor takes other's air pressure when other has it set, otherwise
          // keeps this one.
          airPressure_ = visitor.visitInt(hasAirPressure(), airPressure_, other.hasAirPressure(), other.airPressure_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Adds other's presence bit during a merge so a value taken from other is reported as
            // present.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the end of input; any tag other than 8 goes to unknown-field handling.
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint (1*8+0); a repeated occurrence overwrites the
                // previous value.
                case 8: {
                  bitField0_ |= 0x00000001;
                  airPressure_ = input.readUInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Carries the partially read instance inside the exception so it can be recovered.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation under the class lock, with a second check so only one parser is
          // kept.
          if (PARSER == null) {    synchronized (air_pressure_data_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<air_pressure_data_message>(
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
     * Frozen empty instance shared by getDefaultInstance, the builders and back_msg's getter
     * fallback.
     */
    private static final air_pressure_data_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new air_pressure_data_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static air_pressure_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<air_pressure_data_message> PARSER;

    public static com.google.protobuf.Parser<air_pressure_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view shared by message and Builder, for callers that only need the pressure value.
   */
  public interface air_pressure_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasAirPressure();
    int getAirPressure();
  }
  /**
   * Message for one three-hour forecast entry: an unsigned index (field 1), a signed temperature
   * (field 2), an unsigned rain probability (field 3) and three strings for time, wind direction
   * and wind speed (fields 4 to 6). back_msg holds a list of these as repeated field 6.
   */
  public static final class weather_three_hour_data_memsage extends
      com.google.protobuf.GeneratedMessageLite<
          weather_three_hour_data_memsage, weather_three_hour_data_memsage.Builder> implements
      weather_three_hour_data_memsageOrBuilder {
    /**
     * Sets the three string fields to "" so their getters never return null; ints default to 0 and
     * all presence bits start clear.
     */
    private weather_three_hour_data_memsage() {
      time_ = "";
      windDeg_ = "";
      windSpd_ = "";
    }
    /**
     * Presence mask: 0x01 index, 0x02 temp, 0x04 rain probability, 0x08 time, 0x10 wind direction,
     * 0x20 wind speed.
     */
    private int bitField0_;
    public static final int WATHER_INDEX_FIELD_NUMBER = 1;
    private int watherIndex_;
    @java.lang.Override
    public boolean hasWatherIndex() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public int getWatherIndex() {
      return watherIndex_;
    }
    /**
     * Marks the index present even for 0, so an explicit 0 is written while an unset field is not.
     */
    private void setWatherIndex(int value) {
      bitField0_ |= 0x00000001;
      watherIndex_ = value;
    }
    private void clearWatherIndex() {
      bitField0_ = (bitField0_ & ~0x00000001);
      watherIndex_ = 0;
    }

    public static final int TEMP_FIELD_NUMBER = 2;
    /**
     * Stored and written as signed int32, unlike the unsigned neighbours, so negative temperatures
     * read back as the same negative number.
     */
    private int temp_;
    @java.lang.Override
    public boolean hasTemp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public int getTemp() {
      return temp_;
    }
    /**
     * Negative values are allowed; the encoding cost appears only in getSerializedSize.
     */
    private void setTemp(int value) {
      bitField0_ |= 0x00000002;
      temp_ = value;
    }
    private void clearTemp() {
      bitField0_ = (bitField0_ & ~0x00000002);
      temp_ = 0;
    }

    public static final int RAIN_PROB_FIELD_NUMBER = 3;
    /**
     * Unsigned on the wire; a value of 100 encodes in one varint byte since it is below 128.
     */
    private int rainProb_;
    @java.lang.Override
    public boolean hasRainProb() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public int getRainProb() {
      return rainProb_;
    }
    private void setRainProb(int value) {
      bitField0_ |= 0x00000004;
      rainProb_ = value;
    }
    private void clearRainProb() {
      bitField0_ = (bitField0_ & ~0x00000004);
      rainProb_ = 0;
    }

    public static final int TIME_FIELD_NUMBER = 4;
    /**
     * Free-form string with no format checks; content is taken as given.
     */
    private java.lang.String time_;
    @java.lang.Override
    public boolean hasTime() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public java.lang.String getTime() {
      // Returns the stored String directly; before any set it is the "" from the constructor.
      return time_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTimeBytes() {
      // Builds a fresh UTF-8 ByteString each call from the stored String.
      return com.google.protobuf.ByteString.copyFromUtf8(time_);
    }
    private void setTime(
        java.lang.String value) {
      // Null is rejected before the bit is set, leaving the previous time intact when the call
      // fails.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      time_ = value;
    }
    private void clearTime() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Restores "" from the default instance and clears bit 0x08.
      time_ = getDefaultInstance().getTime();
    }
    private void setTimeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      // Decodes the supplied bytes as UTF-8 and stores the resulting String.
      time_ = value.toStringUtf8();
    }

    public static final int WIND_DEG_FIELD_NUMBER = 5;
    /**
     * Stored as text exactly as supplied; the message does no numeric conversion.
     */
    private java.lang.String windDeg_;
    @java.lang.Override
    public boolean hasWindDeg() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public java.lang.String getWindDeg() {
      return windDeg_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWindDegBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(windDeg_);
    }
    private void setWindDeg(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      windDeg_ = value;
    }
    private void clearWindDeg() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Resets to the default instance's "" and clears bit 0x10.
      windDeg_ = getDefaultInstance().getWindDeg();
    }
    private void setWindDegBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      windDeg_ = value.toStringUtf8();
    }

    public static final int WIND_SPD_FIELD_NUMBER = 6;
    /**
     * Also stored as text exactly as supplied; bit 0x20 tracks whether it was set.
     */
    private java.lang.String windSpd_;
    @java.lang.Override
    public boolean hasWindSpd() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @java.lang.Override
    public java.lang.String getWindSpd() {
      return windSpd_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWindSpdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(windSpd_);
    }
    private void setWindSpd(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      windSpd_ = value;
    }
    private void clearWindSpd() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Restores "" and clears bit 0x20.
      windSpd_ = getDefaultInstance().getWindSpd();
    }
    private void setWindSpdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      windSpd_ = value.toStringUtf8();
    }

    /**
     * Writes the six fields in field-number order, each only if its bit is set, then any unknown
     * fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, watherIndex_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // A signed int32 is encoded as a sign-extended varint, so -5 takes 10 bytes while 25
          // takes 1.
          output.writeInt32(2, temp_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeUInt32(3, rainProb_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Writes the String through getTime, which is the stored value, encoded as UTF-8 with a
          // length prefix.
          output.writeString(4, getTime());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeString(5, getWindDeg());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeString(6, getWindSpd());
        }
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Returns the cached value unless it is -1, meaning not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, watherIndex_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Must match writeTo's encoding: a temp of -5 adds 1 tag byte plus 10 value bytes, 11 in
        // total.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, temp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, rainProb_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // A 5-character ASCII time string adds 1 tag byte, 1 length byte and 5 content bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getTime());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getWindDeg());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getWindSpd());
      }
      size += unknownFields.getSerializedSize();
      // Caches the total; the enclosing back_msg uses it as the length prefix for each list
      // element.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points that share the runtime parser and rethrow checked failures unchecked
     * through sneakyThrow.
     */
    public static weather_three_hour_data_memsage parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    /**
     * Expects a varint byte count before the message bytes.
     */
    public static weather_three_hour_data_memsage parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_hour_data_memsage parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * New builders begin as the frozen default instance and copy it on their first change.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Seeds a new builder with every field the prototype has set.
     */
    public static Builder newBuilder(weather_three_hour_data_memsage prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the three-hour entry; each mutator copies the instance first so already built
     * messages stay unchanged.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          weather_three_hour_data_memsage, Builder> implements
        weather_three_hour_data_memsageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasWatherIndex() {
        return instance.hasWatherIndex();
      }
      @java.lang.Override
      public int getWatherIndex() {
        return instance.getWatherIndex();
      }
      /**
       * Stores the index and sets bit 0x01 in the builder's own copy.
       */
      public Builder setWatherIndex(int value) {
        copyOnWrite();
        instance.setWatherIndex(value);
        return this;
      }
      public Builder clearWatherIndex() {
        copyOnWrite();
        instance.clearWatherIndex();
        return this;
      }

      @java.lang.Override
      public boolean hasTemp() {
        return instance.hasTemp();
      }
      @java.lang.Override
      public int getTemp() {
        return instance.getTemp();
      }
      /**
       * Negative temperatures are accepted; they are written as signed int32.
       */
      public Builder setTemp(int value) {
        copyOnWrite();
        instance.setTemp(value);
        return this;
      }
      public Builder clearTemp() {
        copyOnWrite();
        instance.clearTemp();
        return this;
      }

      @java.lang.Override
      public boolean hasRainProb() {
        return instance.hasRainProb();
      }
      @java.lang.Override
      public int getRainProb() {
        return instance.getRainProb();
      }
      public Builder setRainProb(int value) {
        copyOnWrite();
        instance.setRainProb(value);
        return this;
      }
      public Builder clearRainProb() {
        copyOnWrite();
        instance.clearRainProb();
        return this;
      }

      @java.lang.Override
      public boolean hasTime() {
        return instance.hasTime();
      }
      @java.lang.Override
      public java.lang.String getTime() {
        return instance.getTime();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTimeBytes() {
        return instance.getTimeBytes();
      }
      /**
       * A null string makes the instance setter throw NullPointerException after the copy was
       * taken.
       */
      public Builder setTime(
          java.lang.String value) {
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      public Builder clearTime() {
        copyOnWrite();
        instance.clearTime();
        return this;
      }
      /**
       * Accepts UTF-8 bytes and stores them decoded as a String.
       */
      public Builder setTimeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTimeBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasWindDeg() {
        return instance.hasWindDeg();
      }
      @java.lang.Override
      public java.lang.String getWindDeg() {
        return instance.getWindDeg();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWindDegBytes() {
        return instance.getWindDegBytes();
      }
      /**
       * Stores the wind direction text in the builder's copy and marks it present.
       */
      public Builder setWindDeg(
          java.lang.String value) {
        copyOnWrite();
        instance.setWindDeg(value);
        return this;
      }
      public Builder clearWindDeg() {
        copyOnWrite();
        instance.clearWindDeg();
        return this;
      }
      public Builder setWindDegBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWindDegBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasWindSpd() {
        return instance.hasWindSpd();
      }
      @java.lang.Override
      public java.lang.String getWindSpd() {
        return instance.getWindSpd();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWindSpdBytes() {
        return instance.getWindSpdBytes();
      }
      /**
       * Stores the wind speed text in the builder's copy and marks it present.
       */
      public Builder setWindSpd(
          java.lang.String value) {
        copyOnWrite();
        instance.setWindSpd(value);
        return this;
      }
      public Builder clearWindSpd() {
        copyOnWrite();
        instance.clearWindSpd();
        return this;
      }
      public Builder setWindSpdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWindSpdBytes(value);
        return this;
      }
    }
    /**
     * Runtime dispatch for this message: creation, trivial initialization check, no-op freeze,
     * merge, stream parsing and parser lookup.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new weather_three_hour_data_memsage();
        }
        // No required fields, so the check succeeds unconditionally.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Only primitives and Strings, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          weather_three_hour_data_memsage other = (weather_three_hour_data_memsage) arg1;
          // The visitor decides per field; for a merge a value that other has set replaces this
          // one, otherwise this one stays.
          watherIndex_ = visitor.visitInt(hasWatherIndex(), watherIndex_, other.hasWatherIndex(), other.watherIndex_);
          temp_ = visitor.visitInt(hasTemp(), temp_, other.hasTemp(), other.temp_);
          rainProb_ = visitor.visitInt(hasRainProb(), rainProb_, other.hasRainProb(), other.rainProb_);
          time_ = visitor.visitString(hasTime(), time_, other.hasTime(), other.time_);
          windDeg_ = visitor.visitString(hasWindDeg(), windDeg_, other.hasWindDeg(), other.windDeg_);
          windSpd_ = visitor.visitString(hasWindSpd(), windSpd_, other.hasWindSpd(), other.windSpd_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merged-in fields keep their presence, so writeTo emits them.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags 8, 16 and 24 as varints and 34, 42 and 50 as length-delimited strings;
        // anything else goes to unknown-field handling.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 means the end of input, which finishes this message.
                case 0:
                  done = true;
                  break;
                default: {
                  // parseUnknownField stores unrecognized fields and returns false at an end-group
                  // tag, which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint, read as unsigned 32-bit.
                case 8: {
                  bitField0_ |= 0x00000001;
                  watherIndex_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2 (2*8); readInt32 undoes the sign extension, so 10 bytes of -5
                // become -5.
                case 16: {
                  bitField0_ |= 0x00000002;
                  temp_ = input.readInt32();
                  break;
                }
                // Tag 24 is field 3 (3*8), read as unsigned 32-bit.
                case 24: {
                  bitField0_ |= 0x00000004;
                  rainProb_ = input.readUInt32();
                  break;
                }
                // Tag 34 is field 4, length-delimited (4*8+2); the string is read before the bit
                // is set, so a failed read does not mark time present.
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  time_ = s;
                  break;
                }
                // Tag 42 is field 5, length-delimited (5*8+2).
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  windDeg_ = s;
                  break;
                }
                // Tag 50 is field 6, length-delimited (6*8+2).
                case 50: {
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  windSpd_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly parsed instance travels inside the exception for callers that want what
              // was read.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one shared parser; the inner check inside the lock keeps a second
          // thread from building another one.
          if (PARSER == null) {    synchronized (weather_three_hour_data_memsage.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<weather_three_hour_data_memsage>(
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
     * Frozen empty instance used as the builder seed and for clear methods' "" defaults.
     */
    private static final weather_three_hour_data_memsage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new weather_three_hour_data_memsage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static weather_three_hour_data_memsage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<weather_three_hour_data_memsage> PARSER;

    public static com.google.protobuf.Parser<weather_three_hour_data_memsage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view common to the message and its Builder, including byte-form access for the three
   * string fields.
   */
  public interface weather_three_hour_data_memsageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasWatherIndex();
    int getWatherIndex();

    boolean hasTemp();
    int getTemp();

    boolean hasRainProb();
    int getRainProb();

    boolean hasTime();
    java.lang.String getTime();
    com.google.protobuf.ByteString
        getTimeBytes();

    boolean hasWindDeg();
    java.lang.String getWindDeg();
    com.google.protobuf.ByteString
        getWindDegBytes();

    boolean hasWindSpd();
    java.lang.String getWindSpd();
    com.google.protobuf.ByteString
        getWindSpdBytes();
  }
  /**
   * Message for the current weather: an unsigned temperature and weather code (fields 1 and 2),
   * signed day maximum and minimum (fields 3 and 4) and strings for time, wind direction and wind
   * speed (fields 5 to 7). back_msg embeds one as field 5.
   */
  public static final class weather_current_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          weather_current_data_message, weather_current_data_message.Builder> implements
      weather_current_data_messageOrBuilder {
    /**
     * Sets the three strings to "" so their getters return non-null values before any set.
     */
    private weather_current_data_message() {
      time_ = "";
      windDeg_ = "";
      windSpd_ = "";
    }
    /**
     * Presence mask: 0x01 temperature, 0x02 weather, 0x04 day max, 0x08 day min, 0x10 time, 0x20
     * wind direction, 0x40 wind speed.
     */
    private int bitField0_;
    public static final int CUR_TEMPERATURE_FIELD_NUMBER = 1;
    /**
     * Written and read as unsigned 32-bit; -3 goes out as 4294967293 in 5 value bytes, and
     * readUInt32 returns the same bit pattern, so -3 comes back.
     */
    private int curTemperature_;
    @java.lang.Override
    public boolean hasCurTemperature() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public int getCurTemperature() {
      return curTemperature_;
    }
    /**
     * No range check; any int is stored and marked present.
     */
    private void setCurTemperature(int value) {
      bitField0_ |= 0x00000001;
      curTemperature_ = value;
    }
    private void clearCurTemperature() {
      bitField0_ = (bitField0_ & ~0x00000001);
      curTemperature_ = 0;
    }

    public static final int CUR_WEATHER_FIELD_NUMBER = 2;
    /**
     * Unsigned code stored as a plain int; no enum mapping is applied to it.
     */
    private int curWeather_;
    @java.lang.Override
    public boolean hasCurWeather() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public int getCurWeather() {
      return curWeather_;
    }
    private void setCurWeather(int value) {
      bitField0_ |= 0x00000002;
      curWeather_ = value;
    }
    private void clearCurWeather() {
      bitField0_ = (bitField0_ & ~0x00000002);
      curWeather_ = 0;
    }

    public static final int CUR_DAY_MAX_TEMP_FIELD_NUMBER = 3;
    /**
     * Signed int32 on the wire; a negative maximum costs 10 value bytes.
     */
    private int curDayMaxTemp_;
    @java.lang.Override
    public boolean hasCurDayMaxTemp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public int getCurDayMaxTemp() {
      return curDayMaxTemp_;
    }
    private void setCurDayMaxTemp(int value) {
      bitField0_ |= 0x00000004;
      curDayMaxTemp_ = value;
    }
    private void clearCurDayMaxTemp() {
      bitField0_ = (bitField0_ & ~0x00000004);
      curDayMaxTemp_ = 0;
    }

    public static final int CUR_DAY_MIN_TEMP_FIELD_NUMBER = 4;
    /**
     * Signed like the maximum; nothing checks that the minimum is below the maximum.
     */
    private int curDayMinTemp_;
    @java.lang.Override
    public boolean hasCurDayMinTemp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public int getCurDayMinTemp() {
      return curDayMinTemp_;
    }
    private void setCurDayMinTemp(int value) {
      bitField0_ |= 0x00000008;
      curDayMinTemp_ = value;
    }
    private void clearCurDayMinTemp() {
      bitField0_ = (bitField0_ & ~0x00000008);
      curDayMinTemp_ = 0;
    }

    public static final int TIME_FIELD_NUMBER = 5;
    /**
     * Time text as given; no parsing or format check.
     */
    private java.lang.String time_;
    @java.lang.Override
    public boolean hasTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public java.lang.String getTime() {
      return time_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTimeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(time_);
    }
    private void setTime(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      time_ = value;
    }
    private void clearTime() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Clearing restores "" from the default instance and drops bit 0x10.
      time_ = getDefaultInstance().getTime();
    }
    private void setTimeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      time_ = value.toStringUtf8();
    }

    public static final int WIND_DEG_FIELD_NUMBER = 6;
    /**
     * Wind direction text guarded by bit 0x20.
     */
    private java.lang.String windDeg_;
    @java.lang.Override
    public boolean hasWindDeg() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @java.lang.Override
    public java.lang.String getWindDeg() {
      return windDeg_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWindDegBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(windDeg_);
    }
    private void setWindDeg(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      windDeg_ = value;
    }
    private void clearWindDeg() {
      bitField0_ = (bitField0_ & ~0x00000020);
      windDeg_ = getDefaultInstance().getWindDeg();
    }
    private void setWindDegBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      windDeg_ = value.toStringUtf8();
    }

    public static final int WIND_SPD_FIELD_NUMBER = 7;
    /**
     * Wind speed text guarded by bit 0x40, the highest bit this message uses.
     */
    private java.lang.String windSpd_;
    @java.lang.Override
    public boolean hasWindSpd() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    @java.lang.Override
    public java.lang.String getWindSpd() {
      return windSpd_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWindSpdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(windSpd_);
    }
    private void setWindSpd(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      windSpd_ = value;
    }
    private void clearWindSpd() {
      bitField0_ = (bitField0_ & ~0x00000040);
      windSpd_ = getDefaultInstance().getWindSpd();
    }
    private void setWindSpdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      windSpd_ = value.toStringUtf8();
    }

    /**
     * Emits present fields in order 1 to 7 using the same encodings the parser reads, then unknown
     * fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Unsigned encoding for the temperature: 25 takes one byte, while a negative reading
          // takes five.
          output.writeUInt32(1, curTemperature_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeUInt32(2, curWeather_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          // Signed encoding for day extremes, matching readInt32 in the parser.
          output.writeInt32(3, curDayMaxTemp_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeInt32(4, curDayMinTemp_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeString(5, getTime());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeString(6, getWindDeg());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeString(7, getWindSpd());
        }
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Cached after the first call; -1 marks not computed yet.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Uses the unsigned size rule: -3 counts as 5 value bytes plus 1 tag byte.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, curTemperature_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, curWeather_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Uses the signed rule: -3 counts as 10 value bytes plus 1 tag byte, twice the cost of the
        // unsigned temperature field.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, curDayMaxTemp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, curDayMinTemp_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getTime());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getWindDeg());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getWindSpd());
      }
      size += unknownFields.getSerializedSize();
      // Stored for reuse, including as this message's length prefix inside back_msg field 5.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points delegating to the runtime; checked failures come out unchecked through
     * sneakyThrow.
     */
    public static weather_current_data_message parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_current_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Fresh builders start from the frozen default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(weather_current_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the current-weather message; each mutator copies the instance before applying
     * the change.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          weather_current_data_message, Builder> implements
        weather_current_data_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasCurTemperature() {
        return instance.hasCurTemperature();
      }
      @java.lang.Override
      public int getCurTemperature() {
        return instance.getCurTemperature();
      }
      /**
       * Copies, then stores the temperature and sets bit 0x01.
       */
      public Builder setCurTemperature(int value) {
        copyOnWrite();
        instance.setCurTemperature(value);
        return this;
      }
      public Builder clearCurTemperature() {
        copyOnWrite();
        instance.clearCurTemperature();
        return this;
      }

      @java.lang.Override
      public boolean hasCurWeather() {
        return instance.hasCurWeather();
      }
      @java.lang.Override
      public int getCurWeather() {
        return instance.getCurWeather();
      }
      public Builder setCurWeather(int value) {
        copyOnWrite();
        instance.setCurWeather(value);
        return this;
      }
      public Builder clearCurWeather() {
        copyOnWrite();
        instance.clearCurWeather();
        return this;
      }

      @java.lang.Override
      public boolean hasCurDayMaxTemp() {
        return instance.hasCurDayMaxTemp();
      }
      @java.lang.Override
      public int getCurDayMaxTemp() {
        return instance.getCurDayMaxTemp();
      }
      /**
       * Copies, then stores the day maximum with bit 0x04.
       */
      public Builder setCurDayMaxTemp(int value) {
        copyOnWrite();
        instance.setCurDayMaxTemp(value);
        return this;
      }
      public Builder clearCurDayMaxTemp() {
        copyOnWrite();
        instance.clearCurDayMaxTemp();
        return this;
      }

      @java.lang.Override
      public boolean hasCurDayMinTemp() {
        return instance.hasCurDayMinTemp();
      }
      @java.lang.Override
      public int getCurDayMinTemp() {
        return instance.getCurDayMinTemp();
      }
      /**
       * Copies, then stores the day minimum with bit 0x08.
       */
      public Builder setCurDayMinTemp(int value) {
        copyOnWrite();
        instance.setCurDayMinTemp(value);
        return this;
      }
      public Builder clearCurDayMinTemp() {
        copyOnWrite();
        instance.clearCurDayMinTemp();
        return this;
      }

      @java.lang.Override
      public boolean hasTime() {
        return instance.hasTime();
      }
      @java.lang.Override
      public java.lang.String getTime() {
        return instance.getTime();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTimeBytes() {
        return instance.getTimeBytes();
      }
      /**
       * Null is rejected by the instance setter with NullPointerException.
       */
      public Builder setTime(
          java.lang.String value) {
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      public Builder clearTime() {
        copyOnWrite();
        instance.clearTime();
        return this;
      }
      public Builder setTimeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTimeBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasWindDeg() {
        return instance.hasWindDeg();
      }
      @java.lang.Override
      public java.lang.String getWindDeg() {
        return instance.getWindDeg();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWindDegBytes() {
        return instance.getWindDegBytes();
      }
      public Builder setWindDeg(
          java.lang.String value) {
        copyOnWrite();
        instance.setWindDeg(value);
        return this;
      }
      public Builder clearWindDeg() {
        copyOnWrite();
        instance.clearWindDeg();
        return this;
      }
      public Builder setWindDegBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWindDegBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasWindSpd() {
        return instance.hasWindSpd();
      }
      @java.lang.Override
      public java.lang.String getWindSpd() {
        return instance.getWindSpd();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWindSpdBytes() {
        return instance.getWindSpdBytes();
      }
      public Builder setWindSpd(
          java.lang.String value) {
        copyOnWrite();
        instance.setWindSpd(value);
        return this;
      }
      public Builder clearWindSpd() {
        copyOnWrite();
        instance.clearWindSpd();
        return this;
      }
      public Builder setWindSpdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWindSpdBytes(value);
        return this;
      }
    }
    /**
     * Runtime dispatch for current weather; like the other plain messages it has no required
     * fields and nothing to freeze.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new weather_current_data_message();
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
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          weather_current_data_message other = (weather_current_data_message) arg1;
          // Field-wise merge through the visitor; a value set in other wins over this one during a
          // merge.
          curTemperature_ = visitor.visitInt(hasCurTemperature(), curTemperature_, other.hasCurTemperature(), other.curTemperature_);
          curWeather_ = visitor.visitInt(hasCurWeather(), curWeather_, other.hasCurWeather(), other.curWeather_);
          curDayMaxTemp_ = visitor.visitInt(hasCurDayMaxTemp(), curDayMaxTemp_, other.hasCurDayMaxTemp(), other.curDayMaxTemp_);
          curDayMinTemp_ = visitor.visitInt(hasCurDayMinTemp(), curDayMinTemp_, other.hasCurDayMinTemp(), other.curDayMinTemp_);
          time_ = visitor.visitString(hasTime(), time_, other.hasTime(), other.time_);
          windDeg_ = visitor.visitString(hasWindDeg(), windDeg_, other.hasWindDeg(), other.windDeg_);
          windSpd_ = visitor.visitString(hasWindSpd(), windSpd_, other.hasWindSpd(), other.windSpd_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence of merged-in fields is kept by OR-ing the masks.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Parses tags 8, 16, 24 and 32 as varints and 42, 50 and 58 as strings; other tags go to
        // unknown-field handling.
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1, read with readUInt32 to mirror the unsigned write.
                case 8: {
                  bitField0_ |= 0x00000001;
                  curTemperature_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2, unsigned.
                case 16: {
                  bitField0_ |= 0x00000002;
                  curWeather_ = input.readUInt32();
                  break;
                }
                // Tag 24 is field 3, read signed so negative maxima come back correctly.
                case 24: {
                  bitField0_ |= 0x00000004;
                  curDayMaxTemp_ = input.readInt32();
                  break;
                }
                // Tag 32 is field 4, read signed.
                case 32: {
                  bitField0_ |= 0x00000008;
                  curDayMinTemp_ = input.readInt32();
                  break;
                }
                // Tag 42 is field 5, length-delimited (5*8+2).
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  time_ = s;
                  break;
                }
                // Tag 50 is field 6, length-delimited.
                case 50: {
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  windDeg_ = s;
                  break;
                }
                // Tag 58 is field 7, length-delimited (7*8+2).
                case 58: {
                  String s = input.readString();
                  bitField0_ |= 0x00000040;
                  windSpd_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the parse failure with this partial instance attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One lazily created parser per class, guarded by the class lock and a second null
          // check.
          if (PARSER == null) {    synchronized (weather_current_data_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<weather_current_data_message>(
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
     * Frozen default returned by back_msg.getCurMsg when no current weather is stored.
     */
    private static final weather_current_data_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new weather_current_data_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static weather_current_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<weather_current_data_message> PARSER;

    public static com.google.protobuf.Parser<weather_current_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view over the seven current-weather fields, implemented by message and Builder.
   */
  public interface weather_current_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasCurTemperature();
    int getCurTemperature();

    boolean hasCurWeather();
    int getCurWeather();

    boolean hasCurDayMaxTemp();
    int getCurDayMaxTemp();

    boolean hasCurDayMinTemp();
    int getCurDayMinTemp();

    boolean hasTime();
    java.lang.String getTime();
    com.google.protobuf.ByteString
        getTimeBytes();

    boolean hasWindDeg();
    java.lang.String getWindDeg();
    com.google.protobuf.ByteString
        getWindDegBytes();

    boolean hasWindSpd();
    java.lang.String getWindSpd();
    com.google.protobuf.ByteString
        getWindSpdBytes();
  }
  /**
   * Message for one daily forecast: an unsigned weather index (field 1), signed maximum and
   * minimum temperatures (fields 2 and 3), an unsigned rain probability (field 4) and a date
   * string (field 5). back_msg keeps a list of these as repeated field 4.
   */
  public static final class weather_three_days_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          weather_three_days_data_message, weather_three_days_data_message.Builder> implements
      weather_three_days_data_messageOrBuilder {
    /**
     * Only the date needs a non-null starting value; the ints start at 0 with bits clear.
     */
    private weather_three_days_data_message() {
      date_ = "";
    }
    /**
     * Presence mask: 0x01 index, 0x02 max, 0x04 min, 0x08 rain probability, 0x10 date.
     */
    private int bitField0_;
    public static final int WEATHER_INDEX_FIELD_NUMBER = 1;
    private int weatherIndex_;
    @java.lang.Override
    public boolean hasWeatherIndex() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public int getWeatherIndex() {
      return weatherIndex_;
    }
    /**
     * Sets bit 0x01 even for 0, so an explicit 0 is written.
     */
    private void setWeatherIndex(int value) {
      bitField0_ |= 0x00000001;
      weatherIndex_ = value;
    }
    private void clearWeatherIndex() {
      bitField0_ = (bitField0_ & ~0x00000001);
      weatherIndex_ = 0;
    }

    public static final int MAX_TEMP_FIELD_NUMBER = 2;
    /**
     * Signed int32, so values below zero survive a round trip at the cost of 10 wire bytes.
     */
    private int maxTemp_;
    @java.lang.Override
    public boolean hasMaxTemp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public int getMaxTemp() {
      return maxTemp_;
    }
    private void setMaxTemp(int value) {
      bitField0_ |= 0x00000002;
      maxTemp_ = value;
    }
    private void clearMaxTemp() {
      bitField0_ = (bitField0_ & ~0x00000002);
      maxTemp_ = 0;
    }

    public static final int MIN_TEMP_FIELD_NUMBER = 3;
    /**
     * Signed like the maximum; the two are not compared anywhere.
     */
    private int minTemp_;
    @java.lang.Override
    public boolean hasMinTemp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public int getMinTemp() {
      return minTemp_;
    }
    private void setMinTemp(int value) {
      bitField0_ |= 0x00000004;
      minTemp_ = value;
    }
    private void clearMinTemp() {
      bitField0_ = (bitField0_ & ~0x00000004);
      minTemp_ = 0;
    }

    public static final int RAIN_PROB_FIELD_NUMBER = 4;
    /**
     * Unsigned on the wire; typical values below 128 encode in one byte.
     */
    private int rainProb_;
    @java.lang.Override
    public boolean hasRainProb() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public int getRainProb() {
      return rainProb_;
    }
    private void setRainProb(int value) {
      bitField0_ |= 0x00000008;
      rainProb_ = value;
    }
    private void clearRainProb() {
      bitField0_ = (bitField0_ & ~0x00000008);
      rainProb_ = 0;
    }

    public static final int DATE_FIELD_NUMBER = 5;
    /**
     * Date text as supplied; no parsing or validation.
     */
    private java.lang.String date_;
    @java.lang.Override
    public boolean hasDate() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public java.lang.String getDate() {
      return date_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDateBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(date_);
    }
    private void setDate(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      date_ = value;
    }
    private void clearDate() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Clearing restores "" and clears bit 0x10.
      date_ = getDefaultInstance().getDate();
    }
    private void setDateBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      // Stores the UTF-8 decoding of the supplied bytes.
      date_ = value.toStringUtf8();
    }

    /**
     * Writes fields 1 to 5 in order when present, then unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, weatherIndex_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Signed encoding; a maximum of -1 goes out as 10 value bytes.
          output.writeInt32(2, maxTemp_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeInt32(3, minTemp_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeUInt32(4, rainProb_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeString(5, getDate());
        }
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Cached size, with -1 meaning not computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, weatherIndex_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, maxTemp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, minTemp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, rainProb_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // A date of 10 ASCII characters adds 1 tag byte, 1 length byte and 10 content bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getDate());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points sharing the runtime parser; checked failures are rethrown unchecked.
     */
    public static weather_three_days_data_message parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static weather_three_days_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Builders start from the frozen default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(weather_three_days_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for a daily forecast; mutators copy the instance before changing it.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          weather_three_days_data_message, Builder> implements
        weather_three_days_data_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasWeatherIndex() {
        return instance.hasWeatherIndex();
      }
      @java.lang.Override
      public int getWeatherIndex() {
        return instance.getWeatherIndex();
      }
      /**
       * Copies, then stores the index with bit 0x01.
       */
      public Builder setWeatherIndex(int value) {
        copyOnWrite();
        instance.setWeatherIndex(value);
        return this;
      }
      public Builder clearWeatherIndex() {
        copyOnWrite();
        instance.clearWeatherIndex();
        return this;
      }

      @java.lang.Override
      public boolean hasMaxTemp() {
        return instance.hasMaxTemp();
      }
      @java.lang.Override
      public int getMaxTemp() {
        return instance.getMaxTemp();
      }
      /**
       * Copies, then stores the maximum with bit 0x02.
       */
      public Builder setMaxTemp(int value) {
        copyOnWrite();
        instance.setMaxTemp(value);
        return this;
      }
      public Builder clearMaxTemp() {
        copyOnWrite();
        instance.clearMaxTemp();
        return this;
      }

      @java.lang.Override
      public boolean hasMinTemp() {
        return instance.hasMinTemp();
      }
      @java.lang.Override
      public int getMinTemp() {
        return instance.getMinTemp();
      }
      public Builder setMinTemp(int value) {
        copyOnWrite();
        instance.setMinTemp(value);
        return this;
      }
      public Builder clearMinTemp() {
        copyOnWrite();
        instance.clearMinTemp();
        return this;
      }

      @java.lang.Override
      public boolean hasRainProb() {
        return instance.hasRainProb();
      }
      @java.lang.Override
      public int getRainProb() {
        return instance.getRainProb();
      }
      public Builder setRainProb(int value) {
        copyOnWrite();
        instance.setRainProb(value);
        return this;
      }
      public Builder clearRainProb() {
        copyOnWrite();
        instance.clearRainProb();
        return this;
      }

      @java.lang.Override
      public boolean hasDate() {
        return instance.hasDate();
      }
      @java.lang.Override
      public java.lang.String getDate() {
        return instance.getDate();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDateBytes() {
        return instance.getDateBytes();
      }
      /**
       * Null dates make the instance setter throw after the copy has been taken.
       */
      public Builder setDate(
          java.lang.String value) {
        copyOnWrite();
        instance.setDate(value);
        return this;
      }
      public Builder clearDate() {
        copyOnWrite();
        instance.clearDate();
        return this;
      }
      public Builder setDateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDateBytes(value);
        return this;
      }
    }
    /**
     * Runtime dispatch for the daily forecast; initialization always succeeds and the freeze step
     * does nothing.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new weather_three_days_data_message();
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
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          weather_three_days_data_message other = (weather_three_days_data_message) arg1;
          // The visitor merges field by field, preferring other's value where other has one during
          // a merge.
          weatherIndex_ = visitor.visitInt(hasWeatherIndex(), weatherIndex_, other.hasWeatherIndex(), other.weatherIndex_);
          maxTemp_ = visitor.visitInt(hasMaxTemp(), maxTemp_, other.hasMaxTemp(), other.maxTemp_);
          minTemp_ = visitor.visitInt(hasMinTemp(), minTemp_, other.hasMinTemp(), other.minTemp_);
          rainProb_ = visitor.visitInt(hasRainProb(), rainProb_, other.hasRainProb(), other.rainProb_);
          date_ = visitor.visitString(hasDate(), date_, other.hasDate(), other.date_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Parses tags 8, 16, 24 and 32 as varints and 42 as the date string; everything else goes
        // to unknown-field handling.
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1, unsigned.
                case 8: {
                  bitField0_ |= 0x00000001;
                  weatherIndex_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2, signed.
                case 16: {
                  bitField0_ |= 0x00000002;
                  maxTemp_ = input.readInt32();
                  break;
                }
                // Tag 24 is field 3, signed.
                case 24: {
                  bitField0_ |= 0x00000004;
                  minTemp_ = input.readInt32();
                  break;
                }
                // Tag 32 is field 4, unsigned.
                case 32: {
                  bitField0_ |= 0x00000008;
                  rainProb_ = input.readUInt32();
                  break;
                }
                // Tag 42 is field 5, length-delimited; the string is read before the bit is set.
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  date_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partial instance is attached to the exception before wrapping.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, lock-guarded creation of the single parser.
          if (PARSER == null) {    synchronized (weather_three_days_data_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<weather_three_days_data_message>(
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
     * Frozen empty instance used as the builder seed and for the date's "" default.
     */
    private static final weather_three_days_data_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new weather_three_days_data_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static weather_three_days_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<weather_three_days_data_message> PARSER;

    public static com.google.protobuf.Parser<weather_three_days_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view over the daily forecast fields, implemented by the message and its Builder.
   */
  public interface weather_three_days_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasWeatherIndex();
    int getWeatherIndex();

    boolean hasMaxTemp();
    int getMaxTemp();

    boolean hasMinTemp();
    int getMinTemp();

    boolean hasRainProb();
    int getRainProb();

    boolean hasDate();
    java.lang.String getDate();
    com.google.protobuf.ByteString
        getDateBytes();
  }
  /**
   * Top-level message: an enum service index (field 1), a back service type (field 2), an operate
   * type (field 3), a list of daily forecasts (field 4), an optional current-weather message
   * (field 5), a list of three-hour forecasts (field 6), and optional air-pressure and ephemeris
   * messages (fields 7 and 8). Fields 1 to 3 must be present for the message to count as
   * initialized.
   */
  public static final class back_msg extends
      com.google.protobuf.GeneratedMessageLite<
          back_msg, back_msg.Builder> implements
      back_msgOrBuilder {
    private back_msg() {
      // Default service type number
      serviceType_ = 3;
      // Both lists start as the runtime's empty immutable list; the first add replaces it with a
      // mutable copy through the ensure methods.
      threeDaysMsg_ = emptyProtobufList();
      threeHoursMsg_ = emptyProtobufList();
    }
    /**
     * Presence mask for singular fields: 0x01 service type, 0x02 back service type, 0x04 operate
     * type, 0x08 current weather, 0x10 air pressure, 0x20 ephemeris. The two lists have no bits;
     * their size alone decides what is written.
     */
    private int bitField0_;
    /**
     * Cached result of the initialization check: -1 not yet checked, 0 missing a required field, 1
     * complete.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    /**
     * Raw wire number of the Common.service_type_index value; it starts at 3 even while
     * hasServiceType is false.
     */
    private int serviceType_;
    @java.lang.Override
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public Common.service_type_index getServiceType() {
      // Converts the stored number on each read. If Common.service_type_index has no constant for
      // it, the getter returns enum_SERVICE_TYPE_INDEX_BACK instead of null.
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK : result;
    }
    private void setServiceType(Common.service_type_index value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Stores the constant's number and marks the field present, which is one of the three
      // conditions for the message to be initialized.
      serviceType_ = value.getNumber();
    }
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets to 3, the same starting number the constructor uses, so a cleared message reads
      // like a fresh one.
      serviceType_ = 3;
    }

    public static final int BACK_SERVICE_TYPE_FIELD_NUMBER = 2;
    /**
     * Raw BACK_SERVICE_TYPE number; 0 until set, which getBackServiceType reports as
     * enum_BACK_SERVICE_TYPE_NONE.
     */
    private int backServiceType_;
    @java.lang.Override
    public boolean hasBackServiceType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public BACK_SERVICE_TYPE getBackServiceType() {
      // Numbers without a constant, for example 9, read back as the NONE constant rather than
      // null.
      BACK_SERVICE_TYPE result = BACK_SERVICE_TYPE.forNumber(backServiceType_);
      return result == null ? BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_NONE : result;
    }
    private void setBackServiceType(BACK_SERVICE_TYPE value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      backServiceType_ = value.getNumber();
    }
    private void clearBackServiceType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Clears to 0, the NONE constant's number, and drops bit 0x02, so an initialization check
      // then fails.
      backServiceType_ = 0;
    }

    public static final int BACK_OPERATE_TYPE_FIELD_NUMBER = 3;
    /**
     * Raw BACK_OPERATE_TYPE number, 0 until set.
     */
    private int backOperateType_;
    @java.lang.Override
    public boolean hasBackOperateType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public BACK_OPERATE_TYPE getBackOperateType() {
      // Unmapped numbers read back as enum_BACK_OPERATE_TYPE_NONE.
      BACK_OPERATE_TYPE result = BACK_OPERATE_TYPE.forNumber(backOperateType_);
      return result == null ? BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_NONE : result;
    }
    private void setBackOperateType(BACK_OPERATE_TYPE value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      backOperateType_ = value.getNumber();
    }
    private void clearBackOperateType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Clearing drops bit 0x04, so the message no longer passes the initialization check.
      backOperateType_ = 0;
    }

    public static final int THREE_DAYS_MSG_FIELD_NUMBER = 4;
    /**
     * Daily forecast list; repeated, so it carries no presence bit and an empty list writes
     * nothing.
     */
    private com.google.protobuf.Internal.ProtobufList<weather_three_days_data_message> threeDaysMsg_;
    @java.lang.Override
    public java.util.List<weather_three_days_data_message> getThreeDaysMsgList() {
      // Hands out the internal list itself. Once the message has been frozen the list rejects
      // changes, and the Builder wraps it in an unmodifiable view.
      return threeDaysMsg_;
    }
    public java.util.List<? extends weather_three_days_data_messageOrBuilder>
        getThreeDaysMsgOrBuilderList() {
      return threeDaysMsg_;
    }
    @java.lang.Override
    public int getThreeDaysMsgCount() {
      return threeDaysMsg_.size();
    }
    @java.lang.Override
    public weather_three_days_data_message getThreeDaysMsg(int index) {
      // Uses List.get, so an index below 0 or at or beyond the size throws
      // IndexOutOfBoundsException.
      return threeDaysMsg_.get(index);
    }
    public weather_three_days_data_messageOrBuilder getThreeDaysMsgOrBuilder(
        int index) {
      return threeDaysMsg_.get(index);
    }
    /**
     * Replaces an immutable list, such as the shared empty one or one frozen by MAKE_IMMUTABLE,
     * with a mutable copy before any change; without this, add or set would throw.
     */
    private void ensureThreeDaysMsgIsMutable() {
      if (!threeDaysMsg_.isModifiable()) {
        threeDaysMsg_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(threeDaysMsg_);
       }
    }
    /**
     * Replaces the element at an existing index; index must be below the current size, and null is
     * rejected first.
     */
    private void setThreeDaysMsg(
        int index, weather_three_days_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.set(index, value);
    }
    /**
     * Builds the value at call time, so later changes to builderForValue do not reach the stored
     * element; a null builder throws NullPointerException at build.
     */
    private void setThreeDaysMsg(
        int index, weather_three_days_data_message.Builder builderForValue) {
      ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.set(index, builderForValue.build());
    }
    /**
     * Appends after null rejection; for example adding two forecasts yields a size of 2 in
     * insertion order.
     */
    private void addThreeDaysMsg(weather_three_days_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.add(value);
    }
    /**
     * Inserts at index, shifting later elements; index may range from 0 to the current size.
     */
    private void addThreeDaysMsg(
        int index, weather_three_days_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.add(index, value);
    }
    private void addThreeDaysMsg(
        weather_three_days_data_message.Builder builderForValue) {
      ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.add(builderForValue.build());
    }
    private void addThreeDaysMsg(
        int index, weather_three_days_data_message.Builder builderForValue) {
      ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.add(index, builderForValue.build());
    }
    /**
     * Appends every element of values in iteration order after making sure the list is mutable.
     */
    private void addAllThreeDaysMsg(
        java.lang.Iterable<? extends weather_three_days_data_message> values) {
      ensureThreeDaysMsgIsMutable();
      com.google.protobuf.GeneratedMessageLite.addAll(
          values, threeDaysMsg_);
    }
    private void clearThreeDaysMsg() {
      // Assigns a new empty list instead of clearing in place, which also works when the current
      // list is frozen.
      threeDaysMsg_ = emptyProtobufList();
    }
    /**
     * Removes by position, shifting later elements down; a bad index throws
     * IndexOutOfBoundsException.
     */
    private void removeThreeDaysMsg(int index) {
      ensureThreeDaysMsgIsMutable();
      threeDaysMsg_.remove(index);
    }

    public static final int CUR_MSG_FIELD_NUMBER = 5;
    /**
     * Current-weather payload; null when unset, so readers go through getCurMsg.
     */
    private weather_current_data_message curMsg_;
    @java.lang.Override
    public boolean hasCurMsg() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public weather_current_data_message getCurMsg() {
      // Substitutes the frozen default instance for null, so callers get a message whose fields
      // are all unset instead of null.
      return curMsg_ == null ? weather_current_data_message.getDefaultInstance() : curMsg_;
    }
    /**
     * Null is rejected; the value is stored as given and bit 0x08 marks it present.
     */
    private void setCurMsg(weather_current_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  curMsg_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setCurMsg(weather_current_data_message.Builder builderForValue) {
      // Stores the builder's result as it is at this moment; later builder changes are not
      // reflected.
      curMsg_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    private void mergeCurMsg(weather_current_data_message value) {
      // Merges only when a non-default message is already stored. For example, a stored message
      // with temperature 20 merged with a value holding only weather 3 yields both fields; if
      // nothing or the default is stored, value is taken as is.
      if (curMsg_ != null &&
          curMsg_ != weather_current_data_message.getDefaultInstance()) {
        // buildPartial produces the merged result without an initialization check.
        curMsg_ =
          weather_current_data_message.newBuilder(curMsg_).mergeFrom(value).buildPartial();
      } else {
        curMsg_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    /**
     * Drops the reference and the bit; getCurMsg then falls back to the default instance.
     */
    private void clearCurMsg() {  curMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int THREE_HOURS_MSG_FIELD_NUMBER = 6;
    /**
     * Three-hour forecast list; repeated, without a presence bit, written element by element.
     */
    private com.google.protobuf.Internal.ProtobufList<weather_three_hour_data_memsage> threeHoursMsg_;
    @java.lang.Override
    public java.util.List<weather_three_hour_data_memsage> getThreeHoursMsgList() {
      // Returns the internal list; after freezing it rejects changes, and the Builder exposes it
      // only through an unmodifiable wrapper.
      return threeHoursMsg_;
    }
    public java.util.List<? extends weather_three_hour_data_memsageOrBuilder>
        getThreeHoursMsgOrBuilderList() {
      return threeHoursMsg_;
    }
    @java.lang.Override
    public int getThreeHoursMsgCount() {
      return threeHoursMsg_.size();
    }
    @java.lang.Override
    public weather_three_hour_data_memsage getThreeHoursMsg(int index) {
      return threeHoursMsg_.get(index);
    }
    public weather_three_hour_data_memsageOrBuilder getThreeHoursMsgOrBuilder(
        int index) {
      return threeHoursMsg_.get(index);
    }
    /**
     * Copies an immutable list into a mutable one before any edit, as for the daily list.
     */
    private void ensureThreeHoursMsgIsMutable() {
      if (!threeHoursMsg_.isModifiable()) {
        threeHoursMsg_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(threeHoursMsg_);
       }
    }
    /**
     * Replaces an element at an existing position after rejecting null.
     */
    private void setThreeHoursMsg(
        int index, weather_three_hour_data_memsage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.set(index, value);
    }
    private void setThreeHoursMsg(
        int index, weather_three_hour_data_memsage.Builder builderForValue) {
      ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.set(index, builderForValue.build());
    }
    /**
     * Appends a three-hour entry; order of addition is the order written to the wire.
     */
    private void addThreeHoursMsg(weather_three_hour_data_memsage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.add(value);
    }
    private void addThreeHoursMsg(
        int index, weather_three_hour_data_memsage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.add(index, value);
    }
    private void addThreeHoursMsg(
        weather_three_hour_data_memsage.Builder builderForValue) {
      ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.add(builderForValue.build());
    }
    private void addThreeHoursMsg(
        int index, weather_three_hour_data_memsage.Builder builderForValue) {
      ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.add(index, builderForValue.build());
    }
    /**
     * Appends all given entries in iteration order.
     */
    private void addAllThreeHoursMsg(
        java.lang.Iterable<? extends weather_three_hour_data_memsage> values) {
      ensureThreeHoursMsgIsMutable();
      com.google.protobuf.GeneratedMessageLite.addAll(
          values, threeHoursMsg_);
    }
    /**
     * Swaps in a fresh empty list rather than mutating a list that may be frozen.
     */
    private void clearThreeHoursMsg() {
      threeHoursMsg_ = emptyProtobufList();
    }
    private void removeThreeHoursMsg(int index) {
      ensureThreeHoursMsgIsMutable();
      threeHoursMsg_.remove(index);
    }

    public static final int AIR_PRESSURE_MSG_FIELD_NUMBER = 7;
    /**
     * Air pressure payload; null when unset, with bit 0x10 tracking presence.
     */
    private air_pressure_data_message airPressureMsg_;
    @java.lang.Override
    public boolean hasAirPressureMsg() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public air_pressure_data_message getAirPressureMsg() {
      // Returns the shared default air pressure message instead of null when nothing is stored.
      return airPressureMsg_ == null ? air_pressure_data_message.getDefaultInstance() : airPressureMsg_;
    }
    private void setAirPressureMsg(air_pressure_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  airPressureMsg_ = value;
      bitField0_ |= 0x00000010;
    }
    private void setAirPressureMsg(air_pressure_data_message.Builder builderForValue) {
      airPressureMsg_ = builderForValue.build();
      bitField0_ |= 0x00000010;
    }
    /**
     * Merges into a stored non-default message. A stored pressure of 1013 merged with a value
     * holding 1020 yields 1020, because a field set in value overwrites; if nothing is stored,
     * value is taken directly.
     */
    private void mergeAirPressureMsg(air_pressure_data_message value) {
      if (airPressureMsg_ != null &&
          airPressureMsg_ != air_pressure_data_message.getDefaultInstance()) {
        airPressureMsg_ =
          air_pressure_data_message.newBuilder(airPressureMsg_).mergeFrom(value).buildPartial();
      } else {
        airPressureMsg_ = value;
      }
      bitField0_ |= 0x00000010;
    }
    /**
     * Drops the nested message and its presence bit; the getter then returns the default instance.
     */
    private void clearAirPressureMsg() {  airPressureMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    public static final int EPHEMERIS_DATA_MSG_FIELD_NUMBER = 8;
    /**
     * Ephemeris payload; null when unset, with bit 0x20 tracking presence.
     */
    private ephemeris_data_message ephemerisDataMsg_;
    @java.lang.Override
    public boolean hasEphemerisDataMsg() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @java.lang.Override
    public ephemeris_data_message getEphemerisDataMsg() {
      // Falls back to ephemeris_data_message's frozen default when nothing is stored.
      return ephemerisDataMsg_ == null ? ephemeris_data_message.getDefaultInstance() : ephemerisDataMsg_;
    }
    private void setEphemerisDataMsg(ephemeris_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ephemerisDataMsg_ = value;
      bitField0_ |= 0x00000020;
    }
    private void setEphemerisDataMsg(ephemeris_data_message.Builder builderForValue) {
      ephemerisDataMsg_ = builderForValue.build();
      bitField0_ |= 0x00000020;
    }
    /**
     * Merges into an existing non-default payload: a file name present only in the stored message
     * is kept, while contents set in value replace the stored contents.
     */
    private void mergeEphemerisDataMsg(ephemeris_data_message value) {
      if (ephemerisDataMsg_ != null &&
          ephemerisDataMsg_ != ephemeris_data_message.getDefaultInstance()) {
        ephemerisDataMsg_ =
          ephemeris_data_message.newBuilder(ephemerisDataMsg_).mergeFrom(value).buildPartial();
      } else {
        ephemerisDataMsg_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    /**
     * Drops the payload and bit 0x20; getEphemerisDataMsg then returns the default instance.
     */
    private void clearEphemerisDataMsg() {  ephemerisDataMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    /**
     * Writes fields in ascending number order 1 to 8. Enum and nested fields are written only when
     * their bit is set; the lists write one record per element.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Writes the stored raw number, which can be the starting 3 only if bit 0x01 was set by
          // a setter or the parser.
          output.writeEnum(1, serviceType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeEnum(2, backServiceType_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeEnum(3, backOperateType_);
        }
        // Each element becomes its own length-delimited record with tag 34; three forecasts
        // produce three records, and an empty list produces none.
        for (int i = 0; i < threeDaysMsg_.size(); i++) {
          output.writeMessage(4, threeDaysMsg_.get(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Writes the nested message with its size as length prefix; the size comes from the
          // nested message's cached getSerializedSize.
          output.writeMessage(5, getCurMsg());
        }
        // Each three-hour entry is written as a separate field 6 record.
        for (int i = 0; i < threeHoursMsg_.size(); i++) {
          output.writeMessage(6, threeHoursMsg_.get(i));
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeMessage(7, getAirPressureMsg());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeMessage(8, getEphemerisDataMsg());
        }
        unknownFields.writeTo(output);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Returns the cached value unless it is -1.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, backServiceType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, backOperateType_);
      }
      // Sums each element separately; a daily entry of 10 bytes counts 1 tag byte, 1 length byte
      // and 10 payload bytes, 12 in total.
      for (int i = 0; i < threeDaysMsg_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, threeDaysMsg_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Includes the nested message's own size plus tag and length prefix.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getCurMsg());
      }
      for (int i = 0; i < threeHoursMsg_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, threeHoursMsg_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, getAirPressureMsg());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getEphemerisDataMsg());
      }
      size += unknownFields.getSerializedSize();
      // Caches the total; changing this instance afterwards would make the cached value stale,
      // which is why changes go through the Builder's copies.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points delegating to the runtime; checked failures escape undeclared through
     * sneakyThrow.
     */
    public static back_msg parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    /**
     * Reads a length-prefixed back_msg so several can follow one another in a stream.
     */
    public static back_msg parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }
    public static back_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (java.lang.Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Builders start from the frozen default instance, whose service type number is 3 and whose
     * lists are empty.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every set field and every list element of the prototype into a new builder.
     */
    public static Builder newBuilder(back_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the top-level message. Every mutator copies the current instance first, so
     * earlier built messages and their lists are not changed, then forwards to the instance's
     * private method.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          back_msg, Builder> implements
        back_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasServiceType() {
        return instance.hasServiceType();
      }
      @java.lang.Override
      public Common.service_type_index getServiceType() {
        return instance.getServiceType();
      }
      /**
       * Copies, then stores the enum number with bit 0x01; a null value throws
       * NullPointerException.
       */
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

      @java.lang.Override
      public boolean hasBackServiceType() {
        return instance.hasBackServiceType();
      }
      @java.lang.Override
      public BACK_SERVICE_TYPE getBackServiceType() {
        return instance.getBackServiceType();
      }
      /**
       * Sets the second of the three fields the initialization check requires.
       */
      public Builder setBackServiceType(BACK_SERVICE_TYPE value) {
        copyOnWrite();
        instance.setBackServiceType(value);
        return this;
      }
      public Builder clearBackServiceType() {
        copyOnWrite();
        instance.clearBackServiceType();
        return this;
      }

      @java.lang.Override
      public boolean hasBackOperateType() {
        return instance.hasBackOperateType();
      }
      @java.lang.Override
      public BACK_OPERATE_TYPE getBackOperateType() {
        return instance.getBackOperateType();
      }
      /**
       * Sets the third required field; without it the initialization check fails.
       */
      public Builder setBackOperateType(BACK_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setBackOperateType(value);
        return this;
      }
      public Builder clearBackOperateType() {
        copyOnWrite();
        instance.clearBackOperateType();
        return this;
      }

      @java.lang.Override
      public java.util.List<weather_three_days_data_message> getThreeDaysMsgList() {
        // Wraps the instance's list in an unmodifiable view so callers cannot bypass copyOnWrite
        // by editing the list directly.
        return java.util.Collections.unmodifiableList(
            instance.getThreeDaysMsgList());
      }
      @java.lang.Override
      public int getThreeDaysMsgCount() {
        return instance.getThreeDaysMsgCount();
      }
      @java.lang.Override
      public weather_three_days_data_message getThreeDaysMsg(int index) {
        return instance.getThreeDaysMsg(index);
      }
      public Builder setThreeDaysMsg(
          int index, weather_three_days_data_message value) {
        // After copyOnWrite the instance's list may still be frozen, so the private setter runs
        // ensureThreeDaysMsgIsMutable before changing it.
        copyOnWrite();
        instance.setThreeDaysMsg(index, value);
        return this;
      }
      public Builder setThreeDaysMsg(
          int index, weather_three_days_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setThreeDaysMsg(index, builderForValue);
        return this;
      }
      /**
       * Appends one daily forecast; the builder's list grows by one each call.
       */
      public Builder addThreeDaysMsg(weather_three_days_data_message value) {
        copyOnWrite();
        instance.addThreeDaysMsg(value);
        return this;
      }
      public Builder addThreeDaysMsg(
          int index, weather_three_days_data_message value) {
        copyOnWrite();
        instance.addThreeDaysMsg(index, value);
        return this;
      }
      public Builder addThreeDaysMsg(
          weather_three_days_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.addThreeDaysMsg(builderForValue);
        return this;
      }
      public Builder addThreeDaysMsg(
          int index, weather_three_days_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.addThreeDaysMsg(index, builderForValue);
        return this;
      }
      /**
       * Appends every element of values in order.
       */
      public Builder addAllThreeDaysMsg(
          java.lang.Iterable<? extends weather_three_days_data_message> values) {
        copyOnWrite();
        instance.addAllThreeDaysMsg(values);
        return this;
      }
      /**
       * Empties the builder's daily list; the change reaches built messages only through a later
       * build.
       */
      public Builder clearThreeDaysMsg() {
        copyOnWrite();
        instance.clearThreeDaysMsg();
        return this;
      }
      public Builder removeThreeDaysMsg(int index) {
        copyOnWrite();
        instance.removeThreeDaysMsg(index);
        return this;
      }

      @java.lang.Override
      public boolean hasCurMsg() {
        return instance.hasCurMsg();
      }
      @java.lang.Override
      public weather_current_data_message getCurMsg() {
        return instance.getCurMsg();
      }
      /**
       * Stores the given message as is; a null value throws NullPointerException.
       */
      public Builder setCurMsg(weather_current_data_message value) {
        copyOnWrite();
        instance.setCurMsg(value);
        return this;
      }
      public Builder setCurMsg(
          weather_current_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setCurMsg(builderForValue);
        return this;
      }
      /**
       * Merges into any existing non-default current weather, as the instance's mergeCurMsg
       * describes.
       */
      public Builder mergeCurMsg(weather_current_data_message value) {
        copyOnWrite();
        instance.mergeCurMsg(value);
        return this;
      }
      /**
       * Copies, then drops the current weather and its presence bit.
       */
      public Builder clearCurMsg() {  copyOnWrite();
        instance.clearCurMsg();
        return this;
      }

      @java.lang.Override
      public java.util.List<weather_three_hour_data_memsage> getThreeHoursMsgList() {
        // Unmodifiable view over the three-hour list so edits must go through the builder's
        // methods.
        return java.util.Collections.unmodifiableList(
            instance.getThreeHoursMsgList());
      }
      @java.lang.Override
      public int getThreeHoursMsgCount() {
        return instance.getThreeHoursMsgCount();
      }
      @java.lang.Override
      public weather_three_hour_data_memsage getThreeHoursMsg(int index) {
        return instance.getThreeHoursMsg(index);
      }
      public Builder setThreeHoursMsg(
          int index, weather_three_hour_data_memsage value) {
        copyOnWrite();
        instance.setThreeHoursMsg(index, value);
        return this;
      }
      public Builder setThreeHoursMsg(
          int index, weather_three_hour_data_memsage.Builder builderForValue) {
        copyOnWrite();
        instance.setThreeHoursMsg(index, builderForValue);
        return this;
      }
      /**
       * Appends one three-hour entry after copying the instance.
       */
      public Builder addThreeHoursMsg(weather_three_hour_data_memsage value) {
        copyOnWrite();
        instance.addThreeHoursMsg(value);
        return this;
      }
      public Builder addThreeHoursMsg(
          int index, weather_three_hour_data_memsage value) {
        copyOnWrite();
        instance.addThreeHoursMsg(index, value);
        return this;
      }
      public Builder addThreeHoursMsg(
          weather_three_hour_data_memsage.Builder builderForValue) {
        copyOnWrite();
        instance.addThreeHoursMsg(builderForValue);
        return this;
      }
      public Builder addThreeHoursMsg(
          int index, weather_three_hour_data_memsage.Builder builderForValue) {
        copyOnWrite();
        instance.addThreeHoursMsg(index, builderForValue);
        return this;
      }
      public Builder addAllThreeHoursMsg(
          java.lang.Iterable<? extends weather_three_hour_data_memsage> values) {
        copyOnWrite();
        instance.addAllThreeHoursMsg(values);
        return this;
      }
      public Builder clearThreeHoursMsg() {
        copyOnWrite();
        instance.clearThreeHoursMsg();
        return this;
      }
      public Builder removeThreeHoursMsg(int index) {
        copyOnWrite();
        instance.removeThreeHoursMsg(index);
        return this;
      }

      @java.lang.Override
      public boolean hasAirPressureMsg() {
        return instance.hasAirPressureMsg();
      }
      @java.lang.Override
      public air_pressure_data_message getAirPressureMsg() {
        return instance.getAirPressureMsg();
      }
      /**
       * Stores the given air pressure message as is; null throws.
       */
      public Builder setAirPressureMsg(air_pressure_data_message value) {
        copyOnWrite();
        instance.setAirPressureMsg(value);
        return this;
      }
      public Builder setAirPressureMsg(
          air_pressure_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setAirPressureMsg(builderForValue);
        return this;
      }
      /**
       * Merges into an existing non-default air pressure message, or stores value directly.
       */
      public Builder mergeAirPressureMsg(air_pressure_data_message value) {
        copyOnWrite();
        instance.mergeAirPressureMsg(value);
        return this;
      }
      public Builder clearAirPressureMsg() {  copyOnWrite();
        instance.clearAirPressureMsg();
        return this;
      }

      @java.lang.Override
      public boolean hasEphemerisDataMsg() {
        return instance.hasEphemerisDataMsg();
      }
      @java.lang.Override
      public ephemeris_data_message getEphemerisDataMsg() {
        return instance.getEphemerisDataMsg();
      }
      /**
       * Stores the ephemeris message as is; null throws.
       */
      public Builder setEphemerisDataMsg(ephemeris_data_message value) {
        copyOnWrite();
        instance.setEphemerisDataMsg(value);
        return this;
      }
      public Builder setEphemerisDataMsg(
          ephemeris_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setEphemerisDataMsg(builderForValue);
        return this;
      }
      /**
       * Merges into an existing non-default ephemeris message field by field.
       */
      public Builder mergeEphemerisDataMsg(ephemeris_data_message value) {
        copyOnWrite();
        instance.mergeEphemerisDataMsg(value);
        return this;
      }
      public Builder clearEphemerisDataMsg() {  copyOnWrite();
        instance.clearEphemerisDataMsg();
        return this;
      }
    }
    /**
     * Runtime dispatch for the top-level message. It differs from the nested ones by checking
     * required fields, freezing its two lists and reading nested messages with the extension
     * registry.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new back_msg();
        }
        case IS_INITIALIZED: {
          // A cached 1 or 0 answers immediately; -1 means the check has not been recorded yet.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 tells whether to record the outcome; when false the check runs but leaves the
          // cache at -1.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Each required field is checked in turn: service type, then back service type, then
          // operate type. The first missing one makes the result null.
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasBackServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasBackOperateType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // All three required bits are set, so the message counts as initialized; nested messages
          // and list elements are not checked here.
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes both lists so a built message's lists reject changes; nested singular messages
          // are not touched in this branch.
          threeDaysMsg_.makeImmutable();
          threeHoursMsg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          back_msg other = (back_msg) arg1;
          // Scalar and enum fields merge through visitInt, taking other's value where other has
          // one during a merge.
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_, other.hasServiceType(), other.serviceType_);
          backServiceType_ = visitor.visitInt(hasBackServiceType(), backServiceType_, other.hasBackServiceType(), other.backServiceType_);
          backOperateType_ = visitor.visitInt(hasBackOperateType(), backOperateType_, other.hasBackOperateType(), other.backOperateType_);
          // Lists go through visitList, which for a merge yields this list followed by other's
          // elements.
          threeDaysMsg_= visitor.visitList(threeDaysMsg_, other.threeDaysMsg_);
          // Nested messages go through visitMessage, which for a merge combines the two messages
          // rather than replacing one with the other.
          curMsg_ = visitor.visitMessage(curMsg_, other.curMsg_);
          threeHoursMsg_= visitor.visitList(threeHoursMsg_, other.threeHoursMsg_);
          airPressureMsg_ = visitor.visitMessage(airPressureMsg_, other.airPressureMsg_);
          ephemerisDataMsg_ = visitor.visitMessage(ephemerisDataMsg_, other.ephemerisDataMsg_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merges presence bits so fields gained from other are written and checked as present.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the end of input. Enums are validated against their constants, and
        // nested messages are parsed with their own parsers and the extension registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The registry is passed to every readMessage call for nested fields.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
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
                // Tag 8 is field 1 as a varint. A number without a Common.service_type_index
                // constant goes to the unknown fields, leaving bit 0x01 clear and the
                // initialization check failing.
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
                // Tag 16 is field 2. An unmapped back service number, for example 6, goes to the
                // unknown fields and leaves the field unset.
                case 16: {
                  int rawValue = input.readEnum();
                  if (BACK_SERVICE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    backServiceType_ = rawValue;
                  }
                  break;
                }
                // Tag 24 is field 3. An unmapped operate number such as 3 goes to the unknown
                // fields, so hasBackOperateType stays false.
                case 24: {
                  int rawValue = input.readEnum();
                  if (BACK_OPERATE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    backOperateType_ = rawValue;
                  }
                  break;
                }
                // Tag 34 is field 4, length-delimited; each occurrence appends one parsed
                // forecast, so two records give two elements in stream order.
                case 34: {
                  // The list may still be the frozen empty list from the constructor, so it is
                  // copied before the first add.
                  if (!threeDaysMsg_.isModifiable()) {
                    threeDaysMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(threeDaysMsg_);
                  }
                  threeDaysMsg_.add(
                      input.readMessage(weather_three_days_data_message.parser(), extensionRegistry));
                  break;
                }
                // Tag 42 is field 5. If a current-weather message was already read, the new one is
                // merged into it, so a second record adds to the first instead of replacing it.
                case 42: {
                  weather_current_data_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    // Takes a builder copy of the earlier message before the field is overwritten
                    // by the new read.
                    subBuilder = curMsg_.toBuilder();
                  }
                  curMsg_ = input.readMessage(weather_current_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(curMsg_);
                    // buildPartial combines the two without an initialization check.
                    curMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                // Tag 50 is field 6; each record appends one three-hour entry.
                case 50: {
                  if (!threeHoursMsg_.isModifiable()) {
                    threeHoursMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(threeHoursMsg_);
                  }
                  threeHoursMsg_.add(
                      input.readMessage(weather_three_hour_data_memsage.parser(), extensionRegistry));
                  break;
                }
                // Tag 58 is field 7; repeated occurrences merge into the air pressure message
                // already read, the same way as field 5.
                case 58: {
                  air_pressure_data_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    subBuilder = airPressureMsg_.toBuilder();
                  }
                  airPressureMsg_ = input.readMessage(air_pressure_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(airPressureMsg_);
                    airPressureMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000010;
                  break;
                }
                // Tag 66 is field 8 (8*8+2); repeated ephemeris records merge into the one already
                // read.
                case 66: {
                  ephemeris_data_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = ephemerisDataMsg_.toBuilder();
                  }
                  ephemerisDataMsg_ = input.readMessage(ephemeris_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(ephemerisDataMsg_);
                    ephemerisDataMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly parsed message is attached to the exception so callers can recover what
              // was read.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // The return value only marks completion; the parsed fields are already in this
          // instance.
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the single parser lazily under the class lock, re-checking inside the lock.
          if (PARSER == null) {    synchronized (back_msg.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser<back_msg>(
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
     * Frozen empty top-level message, created in the static initializer; builders start from it
     * and parse calls use it as template.
     */
    private static final back_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new back_msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static back_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<back_msg> PARSER;

    /**
     * Reaches the lazily built parser through the default instance's GET_PARSER branch.
     */
    public static com.google.protobuf.Parser<back_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(
        java.lang.Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  /**
   * Read-only view over the top-level message, implemented by both the message and its Builder,
   * with list getters for the two repeated fields.
   */
  public interface back_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasServiceType();
    Common.service_type_index getServiceType();

    boolean hasBackServiceType();
    BACK_SERVICE_TYPE getBackServiceType();

    boolean hasBackOperateType();
    BACK_OPERATE_TYPE getBackOperateType();

    java.util.List<weather_three_days_data_message> 
        getThreeDaysMsgList();
    weather_three_days_data_message getThreeDaysMsg(int index);
    int getThreeDaysMsgCount();

    boolean hasCurMsg();
    weather_current_data_message getCurMsg();

    java.util.List<weather_three_hour_data_memsage> 
        getThreeHoursMsgList();
    weather_three_hour_data_memsage getThreeHoursMsg(int index);
    int getThreeHoursMsgCount();

    boolean hasAirPressureMsg();
    air_pressure_data_message getAirPressureMsg();

    boolean hasEphemerisDataMsg();
    ephemeris_data_message getEphemerisDataMsg();
  }
}
