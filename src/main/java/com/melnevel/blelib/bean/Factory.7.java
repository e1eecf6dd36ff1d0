package com.melnevel.blelib.bean;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class Factory {
  /**
   * A message with one optional uint32 field, time (field 1). Presence is tracked apart from the
   * value, so hasTime tells an unset time from a time of 0.
   */
  public static final class power_save_message extends
      GeneratedMessageLite<
          power_save_message, power_save_message.Builder> implements
      power_save_messageOrBuilder {
    private power_save_message() {
      
    }
    private int bitField0_;
    public static final int TIME_FIELD_NUMBER = 1;
    private int time_;
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    @Override
    public final boolean hasTime() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    @Override
    public final int getTime() {
      return time_;
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    private void setTime(int value) {
      // Bit 0 of bitField0_ marks time as present. hasTime, writeTo and getSerializedSize all read
      // it.
      bitField0_ |= 0x00000001;
      time_ = value;
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    private void clearTime() {
      // This drops the presence bit and resets the value, so getTime returns 0 again.
      bitField0_ = (bitField0_ & ~0x00000001);
      time_ = 0;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
      try {
        // Only set fields are written. An unset time takes no bytes, while a set time of 0 is
        // still written as 2 bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, time_);
        }
        // Unknown fields are written after the known ones.
        unknownFields.writeTo(output);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    @Override
    public final int getSerializedSize() {
      // -1 marks the size as not yet computed. The cached value stays valid because a built
      // message is not changed; builders copy before they mutate.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // This counts tag plus varint. For time = 300 that is 1 byte of tag and 2 of value, 3 in
        // all. A value held as a negative int counts as a large unsigned one: 1 + 5 = 6 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, time_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse method starts from DEFAULT_INSTANCE and lets InvalidProtocolBufferException
     * escape without declaring it. A caller cannot name it in a catch clause and has to catch
     * Exception or Throwable.
     */
    public static power_save_message parseFrom(
        ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * This reads a varint length prefix first, then parses that many bytes as one message.
     */
    public static power_save_message parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(
        CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static power_save_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(power_save_message prototype) {
      // Starting from the default and merging means only the fields set in prototype end up set.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new power_save_message();
        }
        case IS_INITIALIZED: {
          // A non-null result reports the message as initialized. With no required fields, it
          // always is.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There is nothing to freeze, because the only field is a primitive.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          power_save_message other = (power_save_message) arg1;
          
          // In a merge, other's value replaces this one only when other has the field set.
          time_ = visitor.visitInt(hasTime(), time_,
              other.hasTime(), other.time_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            // Presence becomes the union of both messages, so a field set in either one stays set
            // after a merge. Other visitors leave the bits as they are.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // readTag returns 0 at end of input, which ends the merge. An empty stream leaves
              // every field unset.
              if (tag != 0) {
                switch(tag) {
                  // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0. Field 1 sent with
                  // any other wire type falls to default and is kept as unknown.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    // uint32 is held in a Java int, so values from 2^31 up read back negative. If
                    // field 1 appears twice in the stream, the later value overwrites the earlier
                    // one.
                    time_ = input.readUInt32();
                    break;
                  }
                  default: {
                    // Unrecognised fields are kept in unknownFields and written back by writeTo. A
                    // false result means an end-group tag, which stops the loop.
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors leave the loop as unchecked exceptions that carry the partly merged
              // message. Plain I/O failures are turned into the same form below.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw
                new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // falls through: merging returns the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily, once. The second null check inside the lock, together
          // with the volatile field, keeps two threads from installing different parsers.
          if (PARSER == null) {               synchronized (power_save_message.class) {
          if (PARSER == null) {                 PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);               }             }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code power_save_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          power_save_message, Builder>
        implements power_save_messageOrBuilder {
      // Construct using Factory.power_save_message.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      @Override
      public final boolean hasTime() {
        return instance.hasTime();
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      @Override
      public final int getTime() {
        return instance.getTime();
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      public final Builder setTime(int value) {
        // copyOnWrite copies the message first, so messages already built from this builder keep
        // their values.
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      public final Builder clearTime() {
        copyOnWrite();
        instance.clearTime();
        return this;
      }
    }

    private static final power_save_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new power_save_message();
      // The default is frozen with every field unset. Parsers and builders start from it, so it
      // must never be changed.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static power_save_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<power_save_message> PARSER;


    public static Parser<power_save_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased, so the throwable leaves exactly as it came in. The return type only
      // lets callers write throw sneakyThrow(t) so the compiler sees the method end.
      throw (T) thrown;
    }

  }
  /**
   * The read side shared by the message and its builder.
   */
  public interface power_save_messageOrBuilder extends
      MessageLiteOrBuilder {
  
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    boolean hasTime();
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    int getTime();
  }
  /**
   * A message with two optional uint32 fields, sunrise_time (1) and sunset_time (2). Each has its
   * own presence bit: bit 0 and bit 1 of bitField0_.
   */
  public static final class sun_time_message extends
      GeneratedMessageLite<
          sun_time_message, sun_time_message.Builder> implements
      sun_time_messageOrBuilder {
    private sun_time_message() {
      
    }
    private int bitField0_;
    public static final int SUNRISE_TIME_FIELD_NUMBER = 1;
    private int sunriseTime_;
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    @Override
    public final boolean hasSunriseTime() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    @Override
    public final int getSunriseTime() {
      return sunriseTime_;
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    private void setSunriseTime(int value) {
      bitField0_ |= 0x00000001;
      sunriseTime_ = value;
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    private void clearSunriseTime() {
      bitField0_ = (bitField0_ & ~0x00000001);
      sunriseTime_ = 0;
    }

    public static final int SUNSET_TIME_FIELD_NUMBER = 2;
    private int sunsetTime_;
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    @Override
    public final boolean hasSunsetTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    @Override
    public final int getSunsetTime() {
      return sunsetTime_;
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    private void setSunsetTime(int value) {
      // Bit 1 marks sunset_time as present, independent of bit 0. Setting one time never marks the
      // other as present.
      bitField0_ |= 0x00000002;
      sunsetTime_ = value;
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    private void clearSunsetTime() {
      // Only bit 1 is cleared, so sunrise_time keeps its presence.
      bitField0_ = (bitField0_ & ~0x00000002);
      sunsetTime_ = 0;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
      try {
        // Fields are written in field-number order, sunrise before sunset.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, sunriseTime_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeUInt32(2, sunsetTime_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      size = 0;
      // With sunrise 100 and sunset 200, this gives 2 bytes plus 3 bytes, 5 in all. A field that
      // is unset adds nothing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, sunriseTime_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, sunsetTime_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static sun_time_message parseFrom(
        ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(
        CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    public static sun_time_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(sun_time_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new sun_time_message();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There is nothing to freeze, because both fields are primitives.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          sun_time_message other = (sun_time_message) arg1;
          
          // Each field merges on its own presence, so other can supply sunset without touching
          // sunrise.
          sunriseTime_ = visitor.visitInt(hasSunriseTime(), sunriseTime_,
              other.hasSunriseTime(), other.sunriseTime_);
          sunsetTime_ = visitor.visitInt(hasSunsetTime(), sunsetTime_,
              other.hasSunsetTime(), other.sunsetTime_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            // As with time, presence after a merge is the union of both messages' bits.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag != 0) {
                switch(tag) {
                  // Tag 8 is field 1, varint. A repeated occurrence overwrites the earlier value.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    sunriseTime_ = input.readUInt32();
                    break;
                  }
                  // Tag 16 is field 2 with wire type 0: (2 << 3) | 0.
                  case 16: {
                    bitField0_ |= 0x00000002;
                    sunsetTime_ = input.readUInt32();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw
                new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // falls through: merging returns the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The same lazy, double-checked parser creation as in power_save_message.
          if (PARSER == null) {               synchronized (sun_time_message.class) {
          if (PARSER == null) {                 PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);               }             }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code sun_time_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          sun_time_message, Builder>
        implements sun_time_messageOrBuilder {
      // Construct using Factory.sun_time_message.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      @Override
      public final boolean hasSunriseTime() {
        return instance.hasSunriseTime();
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      @Override
      public final int getSunriseTime() {
        return instance.getSunriseTime();
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      public final Builder setSunriseTime(int value) {
        // The copy happens before the change, so earlier built messages keep their values.
        copyOnWrite();
        instance.setSunriseTime(value);
        return this;
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      public final Builder clearSunriseTime() {
        copyOnWrite();
        instance.clearSunriseTime();
        return this;
      }

      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      @Override
      public final boolean hasSunsetTime() {
        return instance.hasSunsetTime();
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      @Override
      public final int getSunsetTime() {
        return instance.getSunsetTime();
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      public final Builder setSunsetTime(int value) {
        copyOnWrite();
        instance.setSunsetTime(value);
        return this;
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      public final Builder clearSunsetTime() {
        copyOnWrite();
        instance.clearSunsetTime();
        return this;
      }
    }

    private static final sun_time_message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new sun_time_message();
      // The frozen default has both times unset and must never be changed.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static sun_time_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<sun_time_message> PARSER;


    public static Parser<sun_time_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }

  }
  public interface sun_time_messageOrBuilder extends
      MessageLiteOrBuilder {
  
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    boolean hasSunriseTime();
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    int getSunriseTime();

    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    boolean hasSunsetTime();
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    int getSunsetTime();
  }
}
