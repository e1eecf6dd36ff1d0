/*
 * Protobuf-lite message classes for the real-time trace service. real_time_trace_msg carries a
 * service type (default 8), an operate type and an optional nested real_time_trace_fit_msg. The
 * nested message holds a timestamp and a chunk of FIT bytes. Messages are immutable once built.
 * Builders change them through copyOnWrite, and parseFrom and writeTo go through the
 * GeneratedMessageLite runtime, which calls back into dynamicMethod. Each message tracks which
 * optional fields are present with bits in bitField0_, and only present fields are written.
 */
package com.melnevel.blelib.bean;

/**
 * Real-time trace service (service index 8): the device streams the FIT content of the ride in
 * progress, part by part, with the activity timestamp. Written in the shape of the other
 * protobuf-lite beans.
 */
public final class RealTimeTrace {
  private RealTimeTrace() {}
  /**
   * Empty because neither message declares extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Operate types sent in real_time_trace_msg; the numbers 0 to 4 are the values on the wire.
   */
  public enum REAL_TIME_TRACE_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_REAL_TIME_TRACE_OPERATE_TYPE_NONE(0),
    enum_REAL_TIME_TRACE_OPERATE_TYPE_GET(1),
    enum_REAL_TIME_TRACE_OPERATE_TYPE_FIT(2),
    enum_REAL_TIME_TRACE_OPERATE_TYPE_FINISH(3),
    enum_REAL_TIME_TRACE_OPERATE_TYPE_END(4),
    ;

    public static final int enum_REAL_TIME_TRACE_OPERATE_TYPE_NONE_VALUE = 0;
    public static final int enum_REAL_TIME_TRACE_OPERATE_TYPE_GET_VALUE = 1;
    public static final int enum_REAL_TIME_TRACE_OPERATE_TYPE_FIT_VALUE = 2;
    public static final int enum_REAL_TIME_TRACE_OPERATE_TYPE_FINISH_VALUE = 3;
    public static final int enum_REAL_TIME_TRACE_OPERATE_TYPE_END_VALUE = 4;

    public final int getNumber() {
      return value;
    }

    /**
     * Returns null for any number outside 0 to 4; the parser relies on that null to keep such
     * values as unknown fields.
     */
    public static REAL_TIME_TRACE_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_REAL_TIME_TRACE_OPERATE_TYPE_NONE;
        case 1: return enum_REAL_TIME_TRACE_OPERATE_TYPE_GET;
        case 2: return enum_REAL_TIME_TRACE_OPERATE_TYPE_FIT;
        case 3: return enum_REAL_TIME_TRACE_OPERATE_TYPE_FINISH;
        case 4: return enum_REAL_TIME_TRACE_OPERATE_TYPE_END;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<REAL_TIME_TRACE_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the protobuf runtime turn wire numbers into constants through forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        REAL_TIME_TRACE_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<REAL_TIME_TRACE_OPERATE_TYPE>() {
            public REAL_TIME_TRACE_OPERATE_TYPE findValueByNumber(int number) {
              return REAL_TIME_TRACE_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private REAL_TIME_TRACE_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }
  public interface real_time_trace_fit_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasTimestamp();
    long getTimestamp();
    boolean hasFitContent();
    com.google.protobuf.ByteString getFitContent();
  }
  /**
   * Protobuf type {@code real_time_trace_fit_msg}
   */
  public static final class real_time_trace_fit_msg extends
      com.google.protobuf.GeneratedMessageLite<
          real_time_trace_fit_msg, real_time_trace_fit_msg.Builder> implements
      real_time_trace_fit_msgOrBuilder {
    private real_time_trace_fit_msg() {
    // The default for bytes is ByteString.EMPTY, so getFitContent never returns null even when the
    // field is absent.
    fitContent_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Bit 0x1 marks timestamp as present and bit 0x2 marks fitContent.
     */
    private int bitField0_;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private long timestamp_;
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * Setters and clearers are private: outside code changes a message only through its Builder.
     */
    private void setTimestamp(long value) {
      bitField0_ |= 0x00000001;
      timestamp_ = value;
    }
    /**
     * Clearing drops the presence bit as well as the value, so writeTo skips the field afterwards.
     */
    private void clearTimestamp() {
      bitField0_ = (bitField0_ & ~0x00000001);
      timestamp_ = 0L;
    }
    public static final int FIT_CONTENT_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString fitContent_;
    public boolean hasFitContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getFitContent() {
      return fitContent_;
    }
    /**
     * A null ByteString is rejected before the presence bit is set, so a failed call leaves the
     * message unchanged.
     */
    private void setFitContent(com.google.protobuf.ByteString value) { if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      fitContent_ = value;
    }
    private void clearFitContent() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to the default instance's value, which is ByteString.EMPTY.
      fitContent_ = getDefaultInstance().getFitContent();
    }

    /**
     * Fields are written in field-number order, and only when their presence bit is set; unknown
     * fields read during parsing are written back last.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, timestamp_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, fitContent_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // -1 means the size has not been computed yet. Caching is valid because a built message no
      // longer changes.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, timestamp_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, fitContent_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload parses with DEFAULT_INSTANCE as the prototype and throws on malformed input.
     */
    public static real_time_trace_fit_msg parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static real_time_trace_fit_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static real_time_trace_fit_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static real_time_trace_fit_msg parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from an empty builder and merges the prototype into it, so the prototype itself is
     * never modified.
     */
    public static Builder newBuilder(real_time_trace_fit_msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The builder wraps a message instance. Each setter first calls copyOnWrite, so messages
     * already built from this builder keep their values.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          real_time_trace_fit_msg, Builder> implements
        real_time_trace_fit_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public boolean hasTimestamp() {
        return instance.hasTimestamp();
      }
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }
      public boolean hasFitContent() {
        return instance.hasFitContent();
      }
      public com.google.protobuf.ByteString getFitContent() {
        return instance.getFitContent();
      }
      public Builder setFitContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFitContent(value);
        return this;
      }
      public Builder clearFitContent() {
        copyOnWrite();
        instance.clearFitContent();
        return this;
      }
    }
    /**
     * Single entry point the GeneratedMessageLite runtime uses for creating instances, merging,
     * parsing and getting the parser.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new real_time_trace_fit_msg();
        }
        // Returns a non-null object, which means initialized; the message has no required fields
        // to check.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: no field holds a mutable list or map.
        case MAKE_IMMUTABLE: {

          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merges other into this field by field through the visitor. With the merge visitor, the
        // presence bits are ORed so fields set in other stay marked here.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          real_time_trace_fit_msg other = (real_time_trace_fit_msg) arg1;
          timestamp_ = visitor.visitLong(
              hasTimestamp(), timestamp_,
              other.hasTimestamp(), other.timestamp_);
          fitContent_ = visitor.visitByteString(
              hasFitContent(), fitContent_,
              other.hasFitContent(), other.fitContent_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag is (field number << 3) | wire type. 8 is field 1 as a varint and 18 is field
              // 2 as length-delimited bytes; 0 means the end of the input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Any other tag is kept as an unknown field; parseUnknownField returns false on an
                // end-group tag, which stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  timestamp_ = input.readUInt64();
                  break;
                }
                // A repeated occurrence of field 2 replaces the earlier bytes instead of joining
                // them.
                case 18: {
                  bitField0_ |= 0x00000002;
                  fitContent_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped in
            // RuntimeException along with the partly parsed message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // The MERGE_FROM_STREAM case has no break: after parsing, control falls through to here
        // and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so concurrent first calls create only
          // one parser.
          if (PARSER == null) {    synchronized (real_time_trace_fit_msg.class) {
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

    private static final real_time_trace_fit_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new real_time_trace_fit_msg();
      // Frozen at class load; every newBuilder starts from it, and getters fall back to it for
      // absent messages.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static real_time_trace_fit_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<real_time_trace_fit_msg> PARSER;

    public static com.google.protobuf.Parser<real_time_trace_fit_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Field 1 is the service type, field 2 the operate type and field 3 the nested FIT message.
   */
  public interface real_time_trace_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasServiceType();
    Common.service_type_index getServiceType();
    boolean hasRealTimeTraceOperateType();
    REAL_TIME_TRACE_OPERATE_TYPE getRealTimeTraceOperateType();
    boolean hasRealTimeTraceFitMsg();
    real_time_trace_fit_msg getRealTimeTraceFitMsg();
  }
  /**
   * Protobuf type {@code real_time_trace_msg}
   */
  public static final class real_time_trace_msg extends
      com.google.protobuf.GeneratedMessageLite<
          real_time_trace_msg, real_time_trace_msg.Builder> implements
      real_time_trace_msgOrBuilder {
    private real_time_trace_msg() {
    // Constructor defaults: service type 8 and operate type 0, both with their presence bits
    // clear.
    serviceType_ = 8;
    realTimeTraceOperateType_ = 0;
    }
    private int bitField0_;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Common.service_type_index getServiceType() {
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      // An unknown stored number falls back to the constant for 8. In practice the parser never
      // stores unknown numbers, because it diverts them to unknown fields.
      return result == null ? Common.service_type_index.forNumber(8) : result;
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
      serviceType_ = 8;
    }
    public static final int REAL_TIME_TRACE_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int realTimeTraceOperateType_;
    public boolean hasRealTimeTraceOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Never null: an unrecognised number reads as the constant for 0.
     */
    public REAL_TIME_TRACE_OPERATE_TYPE getRealTimeTraceOperateType() {
      REAL_TIME_TRACE_OPERATE_TYPE result = REAL_TIME_TRACE_OPERATE_TYPE.forNumber(realTimeTraceOperateType_);
      return result == null ? REAL_TIME_TRACE_OPERATE_TYPE.forNumber(0) : result;
    }
    private void setRealTimeTraceOperateType(REAL_TIME_TRACE_OPERATE_TYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      realTimeTraceOperateType_ = value.getNumber();
    }
    private void clearRealTimeTraceOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      realTimeTraceOperateType_ = 0;
    }
    public static final int REAL_TIME_TRACE_FIT_MSG_FIELD_NUMBER = 3;
    private real_time_trace_fit_msg realTimeTraceFitMsg_;
    /**
     * Presence of the nested message is tested by null rather than by bit 0x4. writeTo does the
     * same.
     */
    public boolean hasRealTimeTraceFitMsg() {
      return realTimeTraceFitMsg_ != null;
    }
    /**
     * Returns the shared empty default when absent, so callers can read its fields without a null
     * check.
     */
    public real_time_trace_fit_msg getRealTimeTraceFitMsg() {
      return realTimeTraceFitMsg_ == null ? real_time_trace_fit_msg.getDefaultInstance() : realTimeTraceFitMsg_;
    }
    private void setRealTimeTraceFitMsg(real_time_trace_fit_msg value) {
      if (value == null) {
        throw new NullPointerException();
      }
      realTimeTraceFitMsg_ = value;
      bitField0_ |= 0x00000004;
    }
    private void clearRealTimeTraceFitMsg() {
      realTimeTraceFitMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, realTimeTraceOperateType_);
      }
      if (realTimeTraceFitMsg_ != null) {
        output.writeMessage(3, getRealTimeTraceFitMsg());
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, realTimeTraceOperateType_);
      }
      if (realTimeTraceFitMsg_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getRealTimeTraceFitMsg());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static real_time_trace_msg parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static real_time_trace_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static real_time_trace_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static real_time_trace_msg parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(real_time_trace_msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          real_time_trace_msg, Builder> implements
        real_time_trace_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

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
      public boolean hasRealTimeTraceOperateType() {
        return instance.hasRealTimeTraceOperateType();
      }
      public REAL_TIME_TRACE_OPERATE_TYPE getRealTimeTraceOperateType() {
        return instance.getRealTimeTraceOperateType();
      }
      public Builder setRealTimeTraceOperateType(REAL_TIME_TRACE_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setRealTimeTraceOperateType(value);
        return this;
      }
      public Builder clearRealTimeTraceOperateType() {
        copyOnWrite();
        instance.clearRealTimeTraceOperateType();
        return this;
      }
      public boolean hasRealTimeTraceFitMsg() {
        return instance.hasRealTimeTraceFitMsg();
      }
      public real_time_trace_fit_msg getRealTimeTraceFitMsg() {
        return instance.getRealTimeTraceFitMsg();
      }
      public Builder setRealTimeTraceFitMsg(real_time_trace_fit_msg value) {
        copyOnWrite();
        instance.setRealTimeTraceFitMsg(value);
        return this;
      }
      /**
       * Builds the sub-builder at call time, so the stored value is that built message.
       */
      public Builder setRealTimeTraceFitMsg(real_time_trace_fit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setRealTimeTraceFitMsg(builderForValue.build());
        return this;
      }
      public Builder clearRealTimeTraceFitMsg() {
        copyOnWrite();
        instance.clearRealTimeTraceFitMsg();
        return this;
      }
    }
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new real_time_trace_msg();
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
          real_time_trace_msg other = (real_time_trace_msg) arg1;
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          realTimeTraceOperateType_ = visitor.visitInt(hasRealTimeTraceOperateType(), realTimeTraceOperateType_,
              other.hasRealTimeTraceOperateType(), other.realTimeTraceOperateType_);
          // Merges the nested messages rather than replacing them when both sides have one.
          realTimeTraceFitMsg_ = visitor.visitMessage(realTimeTraceFitMsg_, other.realTimeTraceFitMsg_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  // Tag 8: field 1 as a varint enum. Tag 16 below is field 2 and tag 26 is field
                  // 3, length-delimited.
                  int rawValue = input.readEnum();
                  Common.service_type_index value = Common.service_type_index.forNumber(rawValue);
                  if (value == null) {
                    // A number that matches no constant is stored as an unknown varint field. That
                    // way it is written back on serialization, while its presence bit stays clear
                    // and the getter reports the default.
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                  REAL_TIME_TRACE_OPERATE_TYPE value = REAL_TIME_TRACE_OPERATE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    realTimeTraceOperateType_ = rawValue;
                  }
                  break;
                }
                // A second occurrence of field 3 is merged into the message already read,
                // following protobuf rules for repeated embedded messages.
                case 26: {
                  real_time_trace_fit_msg.Builder subBuilder = null;
                  if (realTimeTraceFitMsg_ != null) {
                    subBuilder = realTimeTraceFitMsg_.toBuilder();
                  }
                  realTimeTraceFitMsg_ = input.readMessage(real_time_trace_fit_msg.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(realTimeTraceFitMsg_);
                    realTimeTraceFitMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // As in the FIT message, checked parse errors are wrapped; the fall-through below
            // again returns DEFAULT_INSTANCE after parsing.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (real_time_trace_msg.class) {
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

    private static final real_time_trace_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new real_time_trace_msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static real_time_trace_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<real_time_trace_msg> PARSER;

    public static com.google.protobuf.Parser<real_time_trace_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
