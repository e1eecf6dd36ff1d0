package com.melnevel.blelib.bean;

public final class Config {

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
     * <code>optional uint32 value_max = 2;</code>
     */
    boolean hasValueMax();
    /**
     * <code>optional uint32 value_max = 2;</code>
     */
    int getValueMax();

    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    boolean hasValueMin();
    /**
     * <code>optional uint32 value_min = 3;</code>
     */
    int getValueMin();

    /**
     * <code>required uint32 status = 4;</code>
     */
    boolean hasStatus();
    /**
     * <code>required uint32 status = 4;</code>
     */
    int getStatus();
  }

}
