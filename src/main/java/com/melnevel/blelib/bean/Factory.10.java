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

/**
 * Holds generated protobuf-lite message types. All access goes through builders and parsers, since
 * the message constructors are private.
 */
public final class Factory {

  /**
   * Immutable message with two optional uint32 fields, total (1) and remain (2). Presence is
   * tracked separately from the value, so an explicit 0 is not the same as unset.
   */
  public static final class memory_message extends
      GeneratedMessageLite<memory_message, memory_message.Builder> implements memory_messageOrBuilder {
    private memory_message() {
    }
    /**
     * Bit 0 marks total as set and bit 1 marks remain as set. Getters return 0 when a field is
     * unset.
     */
    private int bitField0_;
    public static final int TOTAL_FIELD_NUMBER = 1;
    private int total_;
    @java.lang.Override
    public final boolean hasTotal() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public final int getTotal() {
      return total_;
    }
    private void setTotal(int value) {
      bitField0_ |= 0x00000001;
      total_ = value;
    }
    private void clearTotal() {
      // Clearing drops the presence bit and resets the value, so hasTotal() is false and
      // getTotal() is 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      total_ = 0;
    }

    public static final int REMAIN_FIELD_NUMBER = 2;
    private int remain_;
    @java.lang.Override
    public final boolean hasRemain() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public final int getRemain() {
      return remain_;
    }
    private void setRemain(int value) {
      bitField0_ |= 0x00000002;
      remain_ = value;
    }
    private void clearRemain() {
      bitField0_ = (bitField0_ & ~0x00000002);
      remain_ = 0;
    }

    /**
     * Only fields whose presence bit is set are written, including ones set to 0. Unknown fields
     * read earlier are written back after them.
     */
    @java.lang.Override
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A uint32 lives in a Java int, so values above 2^31-1 read back as negative. A negative
        // value is still written as an unsigned varint, e.g. -1 takes 5 bytes.
        output.writeUInt32(1, total_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, remain_);
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public final int getSerializedSize() {
      // -1 means the size has not been computed yet. Caching is valid only because a built message
      // never changes; builders copy before mutating.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: total = 300 costs 1 tag byte plus a 2-byte varint, giving 3.
        size += CodedOutputStream
          .computeUInt32Size(1, total_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, remain_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static memory_message parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static memory_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static memory_message parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static memory_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static memory_message parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static memory_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static memory_message parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static memory_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static memory_message parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static memory_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(memory_message prototype) {
      // Merging copies only the fields the prototype has set, along with their presence bits.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code memory_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          memory_message, Builder> implements
        memory_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint32 total = 1;</code>
       */
      @java.lang.Override
      public final boolean hasTotal() {
        return instance.hasTotal();
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      @java.lang.Override
      public final int getTotal() {
        return instance.getTotal();
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      public final Builder setTotal(int value) {
        // copyOnWrite detaches the builder from any message it already produced or shared, so that
        // message stays unchanged.
        copyOnWrite();
        instance.setTotal(value);
        return this;
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      public final Builder clearTotal() {
        copyOnWrite();
        instance.clearTotal();
        return this;
      }

      /**
       * <code>optional uint32 remain = 2;</code>
       */
      @java.lang.Override
      public final boolean hasRemain() {
        return instance.hasRemain();
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      @java.lang.Override
      public final int getRemain() {
        return instance.getRemain();
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      public final Builder setRemain(int value) {
        copyOnWrite();
        instance.setRemain(value);
        return this;
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      public final Builder clearRemain() {
        copyOnWrite();
        instance.clearRemain();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new memory_message();
        }
        // Any non-null result means initialized. This type has no required fields, so it always
        // is.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No repeated or nested fields exist, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          memory_message other = (memory_message) arg1;
          // visitInt decides per field from both presence flags. The bits are ORed only when
          // merging, so other visitors leave presence unchanged.
          total_ = visitor.visitInt(hasTotal(), total_,
              other.hasTotal(), other.total_);
          remain_ = visitor.visitInt(hasRemain(), remain_,
              other.hasRemain(), other.remain_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // A tag is (field number << 3) | wire type. Field 1 as a varint gives 8 and field 2
              // gives 16. A repeated field in the stream overwrites the value, so the last one
              // wins.
              int tag = input.readTag();
              switch (tag) {
                // 0 means end of input.
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  total_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  remain_ = input.readUInt32();
                  break;
                }
                default: {
                  // Unknown tags are kept for re-serialization. A false return signals an
                  // end-group tag, which ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors are wrapped unchecked with the partly read message attached. Plain
              // IOExceptions are converted to protocol errors first.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy init. PARSER is volatile so other threads see a fully built
          // parser.
          com.google.protobuf.Parser<memory_message> parser = PARSER;
          if (parser == null) {
            synchronized (memory_message.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<memory_message>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final memory_message DEFAULT_INSTANCE;
    static {
      // The shared default instance is frozen once. Builders start from it and copy before the
      // first change.
      DEFAULT_INSTANCE = new memory_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static memory_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<memory_message> PARSER;

    public static Parser<memory_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface memory_messageOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional uint32 total = 1;</code>
     */
    boolean hasTotal();
    /**
     * <code>optional uint32 total = 1;</code>
     */
    int getTotal();

    /**
     * <code>optional uint32 remain = 2;</code>
     */
    boolean hasRemain();
    /**
     * <code>optional uint32 remain = 2;</code>
     */
    int getRemain();
  }

}
