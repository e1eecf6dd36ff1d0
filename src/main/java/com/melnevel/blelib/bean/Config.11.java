package com.melnevel.blelib.bean;

public final class Config {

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

}
