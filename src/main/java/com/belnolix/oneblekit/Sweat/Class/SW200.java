/*
 * Defines the sweat device's protobuf-lite messages and the DeviceStateType enum. Each message
 * keeps its fields as plain Java fields, encodes them in writeTo, sizes them in getSerializedSize
 * and is read through parseFrom, which hands DEFAULT_INSTANCE to the protobuf runtime so parsing
 * and building run through the message's dynamicMethod. Builders change a private instance,
 * copying it first once it has been built, and each class starts from and resets to its own
 * immutable default instance. Proto3 rules hold throughout: a field equal to zero, false or the
 * first enum value is neither written nor counted. Only DeviceStatusGetRsp, RecordGetRsp and
 * AppCmdOpResult declare fields.
 */
package com.belnolix.oneblekit.Sweat.Class;

// The messages of SW200.proto (proto3) in the form protoc 3.0.1 gives protobuf-lite classes; a change
// to the .proto is made here too.

public final class SW200 {
  /**
   * Only a namespace for the nested types; nothing creates an instance of it.
   */
  private SW200() {}
  /**
   * No extensions are declared for these messages, so there is nothing to add to the registry and
   * the body is empty.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {}
  /**
   * Wire values of the device state field: IDLE is 0, PAIRING 1 and WORKING 2. UNRECOGNIZED is
   * never returned by forNumber; getters report it when a message holds a number outside these
   * three, such as 5.
   */
  public enum DeviceStateType implements com.google.protobuf.Internal.EnumLite {
    DEVICE_STATE_TYPE_IDLE(0),
    DEVICE_STATE_TYPE_PAIRING(1),
    DEVICE_STATE_TYPE_WORKING(2),
    UNRECOGNIZED(-1),
    ;
    public static final int DEVICE_STATE_TYPE_IDLE_VALUE = 0;
    public static final int DEVICE_STATE_TYPE_PAIRING_VALUE = 1;
    public static final int DEVICE_STATE_TYPE_WORKING_VALUE = 2;
    /**
     * Returns the number given in the constant's declaration, which is the value written to and
     * read from the wire.
     */
    public final int getNumber() { return value; }
    /**
     * Alias of forNumber, mapping an int the same way, including null for unknown numbers.
     */
    @Deprecated public static DeviceStateType valueOf(int value) { return forNumber(value); }
    /**
     * Maps a wire number to its constant, or to null for any other number, -1 included;
     * DeviceStatusGetRsp.getDeviceState turns that null into UNRECOGNIZED.
     */
    public static DeviceStateType forNumber(int value) {
      switch (value) {
        case 0: return DEVICE_STATE_TYPE_IDLE;
        case 1: return DEVICE_STATE_TYPE_PAIRING;
        case 2: return DEVICE_STATE_TYPE_WORKING;
        default: return null;
      }
    }
    /**
     * Lookup through which the runtime turns enum numbers into constants; it defers to forNumber,
     * so an unknown number gives null here as well.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<DeviceStateType> internalGetValueMap() { return internalValueMap; }
    private static final com.google.protobuf.Internal.EnumLiteMap<DeviceStateType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<DeviceStateType>() {
          public DeviceStateType findValueByNumber(int number) { return DeviceStateType.forNumber(number); }
        };
    /**
     * Fixed per constant at declaration; enum constants exist once each, so the number never
     * changes.
     */
    private final int value;
    private DeviceStateType(int value) { this.value = value; }
  }

  /**
   * Read view that both the message and its builder implement, so a reader can accept either; with
   * no fields it adds nothing to MessageLiteOrBuilder.
   */
  public interface SetSnReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Request message declaring no fields, so any instance serializes to zero bytes and toByteArray
   * gives an empty array.
   */
  public static final class SetSnReq extends com.google.protobuf.GeneratedMessageLite<SetSnReq, SetSnReq.Builder> implements SetSnReqOrBuilder {
    /**
     * Private, so instances come only from the runtime, from the builder or as DEFAULT_INSTANCE.
     */
    private SetSnReq() {
    }
    /**
     * Writes nothing, as there are no fields to encode.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    /**
     * memoizedSerializedSize holds -1 until the first call, which stores the result so later calls
     * return it at once; caching holds because a built message no longer changes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    /**
     * All four overloads give the runtime DEFAULT_INSTANCE as the template for the message to
     * fill; the ByteString and byte-array forms throw InvalidProtocolBufferException on malformed
     * input, and the stream forms also pass on any IOException from reading.
     */
    public static SetSnReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetSnReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetSnReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetSnReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Starts a builder from the default instance; the second form then merges the prototype in,
     * which copies it because the default has every field at its zero value.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SetSnReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    /**
     * Holds a private instance that build hands out; the runtime's copy-on-write makes later
     * changes go to a fresh copy, so a built message stays as it was.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SetSnReq, Builder> implements SetSnReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    /**
     * Single entry point through which the protobuf-lite runtime asks the message for each generic
     * operation, chosen by method; arg0 and arg1 mean something different in each case.
     */
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // A fresh, empty, mutable instance, used as the target of a parse or as a builder's own
        // copy.
        case NEW_MUTABLE_INSTANCE: { return new SetSnReq(); }
        // Any non-null answer reports the message as initialized; proto3 has no required fields,
        // so every instance qualifies.
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        // Returns null as there are no repeated or nested fields that would need freezing.
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        // Visitor pass over the fields of this and other, used for merging and comparing; with no
        // fields there is nothing to visit, and the casts only check the argument types.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SetSnReq other = (SetSnReq) arg1;
          return this;
        }
        // Reads tags until readTag returns 0 at the end of input. Each tag is skipped, since no
        // field number belongs to this message, and a false from skipField, which marks an
        // end-group tag, also stops the loop.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so a parse failure leaves wrapped in
              // a RuntimeException with this partly filled message attached; an IOException is
              // first turned into an InvalidProtocolBufferException carrying its text.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // The merge case has no return of its own: when the loop ends, control falls into this
        // case and returns DEFAULT_INSTANCE, while the parsed data stays in this instance.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        // Builds the parser lazily with double-checked locking: PARSER is volatile, so a thread
        // that sees it non-null also sees it complete, and the class lock keeps two threads from
        // each creating one.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (SetSnReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value that has no case above.
      throw new UnsupportedOperationException();
    }
    /**
     * One shared template per class: builders, parsers, clear methods and getDefaultInstance all
     * start from this object.
     */
    private static final SetSnReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SetSnReq();
      // Frozen before any caller can reach it, so no builder or parse writes into the shared
      // template.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SetSnReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SetSnReq> PARSER;
    /**
     * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so it returns the
     * same lazily built PARSER.
     */
    public static com.google.protobuf.Parser<SetSnReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface HardwareStatusGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * The hardware status answer that OBKApiSweatCallback.sweatHardStatus hands to the app; it
   * declares no fields, so every parsed instance has the default's content.
   */
  public static final class HardwareStatusGetRsp extends com.google.protobuf.GeneratedMessageLite<HardwareStatusGetRsp, HardwareStatusGetRsp.Builder> implements HardwareStatusGetRspOrBuilder {
    private HardwareStatusGetRsp() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static HardwareStatusGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Worked case: bytes 08 01 read as tag 8 (field 1, varint) with value 1, which this message
     * skips, so the result matches getDefaultInstance(); input that ends inside a varint throws
     * InvalidProtocolBufferException instead.
     */
    public static HardwareStatusGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HardwareStatusGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HardwareStatusGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(HardwareStatusGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HardwareStatusGetRsp, Builder> implements HardwareStatusGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // Empty instance into which the runtime parses or a builder copies.
        case NEW_MUTABLE_INSTANCE: { return new HardwareStatusGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          HardwareStatusGetRsp other = (HardwareStatusGetRsp) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // Unknown fields are skipped, not kept, and writeTo emits nothing, so whatever was read
          // is absent when this message is serialized again.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The exception carries this instance, letting the caller inspect what was read
              // before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            // Locks on this class, so each message type builds its own parser once, independently
            // of the other types.
            synchronized (HardwareStatusGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final HardwareStatusGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new HardwareStatusGetRsp();
      // makeImmutable runs in the static initializer, before the class is visible to any other
      // code.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static HardwareStatusGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<HardwareStatusGetRsp> PARSER;
    public static com.google.protobuf.Parser<HardwareStatusGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SetParaReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Request message declaring no fields; toByteArray on any instance gives an empty array, and
   * parsing an empty array gives an instance equal in content to the default.
   */
  public static final class SetParaReq extends com.google.protobuf.GeneratedMessageLite<SetParaReq, SetParaReq.Builder> implements SetParaReqOrBuilder {
    private SetParaReq() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static SetParaReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetParaReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetParaReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SetParaReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The builder created here starts as the shared default's content; build on it without changes
     * returns a message with the same, empty, content.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SetParaReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SetParaReq, Builder> implements SetParaReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SetParaReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        // The visitor decides whether this pass merges or compares; with no fields, the pass
        // leaves this instance as it is and returns it.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SetParaReq other = (SetParaReq) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  // Unknown tag: skipField reads past the value by its wire type, for example one
                  // varint for tag 8 or a length and that many bytes for tag 10.
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          // The first check avoids taking the lock once the parser exists; the second, under the
          // lock, stops a thread that waited from making a second parser.
          if (PARSER == null) {
            synchronized (SetParaReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SetParaReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SetParaReq();
      // After this, any attempt by the runtime to merge into the default would be refused, so
      // builders always work on a copy.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SetParaReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SetParaReq> PARSER;
    public static com.google.protobuf.Parser<SetParaReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface PairCodeMatchReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Pair-code match request, declaring no fields; it encodes to zero bytes.
   */
  public static final class PairCodeMatchReq extends com.google.protobuf.GeneratedMessageLite<PairCodeMatchReq, PairCodeMatchReq.Builder> implements PairCodeMatchReqOrBuilder {
    private PairCodeMatchReq() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static PairCodeMatchReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PairCodeMatchReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PairCodeMatchReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PairCodeMatchReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(PairCodeMatchReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PairCodeMatchReq, Builder> implements PairCodeMatchReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // Instance built fresh for every parse, so parses never share state with one another.
        case NEW_MUTABLE_INSTANCE: { return new PairCodeMatchReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PairCodeMatchReq other = (PairCodeMatchReq) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // The loop ends on tag 0, on an end-group tag, or by an exception, whichever comes
          // first; there is no length limit here beyond what the input stream holds.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (PairCodeMatchReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final PairCodeMatchReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PairCodeMatchReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static PairCodeMatchReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<PairCodeMatchReq> PARSER;
    public static com.google.protobuf.Parser<PairCodeMatchReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface PairCodeMatchRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Answer to a pair-code match, the type OBKApiSweatCallback.sweatPairCode hands to the app; it
   * declares no fields.
   */
  public static final class PairCodeMatchRsp extends com.google.protobuf.GeneratedMessageLite<PairCodeMatchRsp, PairCodeMatchRsp.Builder> implements PairCodeMatchRspOrBuilder {
    private PairCodeMatchRsp() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static PairCodeMatchRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Malformed bytes surface here as InvalidProtocolBufferException; an empty array is valid and
     * gives default content.
     */
    public static PairCodeMatchRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PairCodeMatchRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PairCodeMatchRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(PairCodeMatchRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PairCodeMatchRsp, Builder> implements PairCodeMatchRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // New empty instance; with no fields, it already equals the default in content.
        case NEW_MUTABLE_INSTANCE: { return new PairCodeMatchRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PairCodeMatchRsp other = (PairCodeMatchRsp) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also the end point of the merge case above, which falls through to here.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (PairCodeMatchRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final PairCodeMatchRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PairCodeMatchRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static PairCodeMatchRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<PairCodeMatchRsp> PARSER;
    public static com.google.protobuf.Parser<PairCodeMatchRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface WritePairCodeReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Request that writes a pair code, declaring no fields; every instance has empty content.
   */
  public static final class WritePairCodeReq extends com.google.protobuf.GeneratedMessageLite<WritePairCodeReq, WritePairCodeReq.Builder> implements WritePairCodeReqOrBuilder {
    private WritePairCodeReq() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static WritePairCodeReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WritePairCodeReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WritePairCodeReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WritePairCodeReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The copy made from the default is cheap since there are no fields to copy.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(WritePairCodeReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<WritePairCodeReq, Builder> implements WritePairCodeReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new WritePairCodeReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          // other is cast even though unused, so passing a message of another type fails with
          // ClassCastException.
          WritePairCodeReq other = (WritePairCodeReq) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (WritePairCodeReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final WritePairCodeReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new WritePairCodeReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static WritePairCodeReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<WritePairCodeReq> PARSER;
    public static com.google.protobuf.Parser<WritePairCodeReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  /**
   * Read view over both fields, shared by message and builder, so a reader can take either.
   */
  public interface DeviceStatusGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    int getDeviceStateValue();
    DeviceStateType getDeviceState();
    int getRecordNum();
  }
  /**
   * Device state (field 1, enum) and record count (field 2, uint32); this is the type
   * OBKApiSweatCallback.sweatDeviceStatus hands to the app.
   */
  public static final class DeviceStatusGetRsp extends com.google.protobuf.GeneratedMessageLite<DeviceStatusGetRsp, DeviceStatusGetRsp.Builder> implements DeviceStatusGetRspOrBuilder {
    private DeviceStatusGetRsp() {
    }
    public static final int DEVICE_STATE_FIELD_NUMBER = 1;
    /**
     * Raw enum number as read from the wire, kept even when it matches no DeviceStateType
     * constant.
     */
    private int deviceState_;
    public int getDeviceStateValue() { return deviceState_; }
    /**
     * Maps the stored number through forNumber; a number such as 7 has no constant and comes back
     * as UNRECOGNIZED, while getDeviceStateValue still returns 7.
     */
    public DeviceStateType getDeviceState() {
      DeviceStateType result = DeviceStateType.forNumber(deviceState_);
      return result == null ? DeviceStateType.UNRECOGNIZED : result;
    }
    private void setDeviceStateValue(int value) { deviceState_ = value; }
    /**
     * Rejects null so the field always holds a number from a real constant; only the builder
     * reaches this private setter.
     */
    private void setDeviceState(DeviceStateType value) {
      if (value == null) { throw new NullPointerException(); }
      deviceState_ = value.getNumber();
    }
    /**
     * Resets to the default instance's value, 0, which is DEVICE_STATE_TYPE_IDLE.
     */
    private void clearDeviceState() { deviceState_ = getDefaultInstance().getDeviceStateValue(); }
    public static final int RECORD_NUM_FIELD_NUMBER = 2;
    /**
     * uint32 on the wire is kept in a Java int, so counts of 2^31 and above read back as negative
     * numbers.
     */
    private int recordNum_;
    public int getRecordNum() { return recordNum_; }
    private void setRecordNum(int value) { recordNum_ = value; }
    private void clearRecordNum() { recordNum_ = getDefaultInstance().getRecordNum(); }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // Zero fields are skipped, so an IDLE state or a count of 0 adds no bytes. Example: PAIRING
      // with 3 records writes 08 01 10 03, tag 8 for field 1 and tag 16 for field 2.
      if (deviceState_ != 0) { output.writeEnum(1, deviceState_); }
      if (recordNum_ != 0) { output.writeUInt32(2, recordNum_); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      // Follows the same zero rule as writeTo, so the two agree: the PAIRING, 3 records case sums
      // 2 + 2 = 4 bytes; a count of 300 needs a two-byte varint and makes it 5.
      if (deviceState_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, deviceState_); }
      if (recordNum_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, recordNum_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static DeviceStatusGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatusGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatusGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatusGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    /**
     * The merge copies each non-zero field of prototype onto the all-zero default, which yields an
     * exact copy of prototype.
     */
    public static Builder newBuilder(DeviceStatusGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DeviceStatusGetRsp, Builder> implements DeviceStatusGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getDeviceStateValue() { return instance.getDeviceStateValue(); }
      /**
       * Each setter calls copyOnWrite first, so a builder whose instance was already handed out by
       * build copies it before changing anything, and the built message keeps its values.
       */
      public Builder setDeviceStateValue(int value) { copyOnWrite(); instance.setDeviceStateValue(value); return this; }
      public DeviceStateType getDeviceState() { return instance.getDeviceState(); }
      public Builder setDeviceState(DeviceStateType value) { copyOnWrite(); instance.setDeviceState(value); return this; }
      public Builder clearDeviceState() { copyOnWrite(); instance.clearDeviceState(); return this; }
      public int getRecordNum() { return instance.getRecordNum(); }
      public Builder setRecordNum(int value) { copyOnWrite(); instance.setRecordNum(value); return this; }
      public Builder clearRecordNum() { copyOnWrite(); instance.clearRecordNum(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new DeviceStatusGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          DeviceStatusGetRsp other = (DeviceStatusGetRsp) arg1;
          // Each field is passed with a has flag meaning non-zero; when merging, other's value
          // wins only where it is non-zero, so merging {WORKING, 0} into {PAIRING, 3} gives
          // {WORKING, 3}.
          deviceState_ = visitor.visitInt(deviceState_ != 0, deviceState_, other.deviceState_ != 0, other.deviceState_);
          recordNum_ = visitor.visitInt(recordNum_ != 0, recordNum_, other.recordNum_ != 0, other.recordNum_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                // Java matches case labels regardless of their order, so this default, though
                // written first, is taken only for tags other than 0, 8 and 16.
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (varint), since tag = field number × 8 + wire
                // type; readEnum accepts any number, known or not.
                case 8: {
                  deviceState_ = input.readEnum();
                  break;
                }
                // Tag 16 is field 2 as a varint; if a field appears twice in the input, the last
                // value read wins.
                case 16: {
                  recordNum_ = input.readUInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            // Lock per class, as in the other messages, so the parser is created once even under
            // concurrent first use.
            synchronized (DeviceStatusGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final DeviceStatusGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DeviceStatusGetRsp();
      // The default is IDLE with 0 records, the values every clear method restores.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static DeviceStatusGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<DeviceStatusGetRsp> PARSER;
    public static com.google.protobuf.Parser<DeviceStatusGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface RecordGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    boolean getIsExist();
  }
  /**
   * Holds one bool, field 1: true encodes as 08 01 and false as nothing, so a parsed empty payload
   * reads as false.
   */
  public static final class RecordGetRsp extends com.google.protobuf.GeneratedMessageLite<RecordGetRsp, RecordGetRsp.Builder> implements RecordGetRspOrBuilder {
    private RecordGetRsp() {
    }
    public static final int IS_EXIST_FIELD_NUMBER = 1;
    private boolean isExist_;
    public boolean getIsExist() { return isExist_; }
    private void setIsExist(boolean value) { isExist_ = value; }
    /**
     * Resets to false, the default instance's value.
     */
    private void clearIsExist() { isExist_ = getDefaultInstance().getIsExist(); }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (isExist_ != false) { output.writeBool(1, isExist_); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      // A true flag costs 2 bytes, one tag and one varint byte; false costs none.
      if (isExist_ != false) { size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, isExist_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static RecordGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(RecordGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RecordGetRsp, Builder> implements RecordGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public boolean getIsExist() { return instance.getIsExist(); }
      /**
       * Goes through copyOnWrite like every builder setter, so a message already built keeps its
       * flag.
       */
      public Builder setIsExist(boolean value) { copyOnWrite(); instance.setIsExist(value); return this; }
      public Builder clearIsExist() { copyOnWrite(); instance.clearIsExist(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new RecordGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RecordGetRsp other = (RecordGetRsp) arg1;
          // For a bool the has flag is the value itself, so a merge can turn false into true but
          // never true back into false.
          isExist_ = visitor.visitBoolean(isExist_ != false, isExist_, other.isExist_ != false, other.isExist_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
                // readBool treats any non-zero varint as true, so 08 02 also parses to true.
                case 8: {
                  isExist_ = input.readBool();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (RecordGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final RecordGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RecordGetRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static RecordGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<RecordGetRsp> PARSER;
    public static com.google.protobuf.Parser<RecordGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface RecordInfosOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Record data message that OBKApiSweatCallback.sweatRecordData hands to the app; it declares no
   * fields, so its content is the same for every instance.
   */
  public static final class RecordInfos extends com.google.protobuf.GeneratedMessageLite<RecordInfos, RecordInfos.Builder> implements RecordInfosOrBuilder {
    private RecordInfos() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static RecordInfos parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordInfos parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordInfos parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RecordInfos parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(RecordInfos prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RecordInfos, Builder> implements RecordInfosOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new RecordInfos(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RecordInfos other = (RecordInfos) arg1;
          return this;
        }
        // Every tag is skipped here; the loop ends on tag 0 or an end-group tag.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (RecordInfos.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final RecordInfos DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RecordInfos();
      // Frozen at class load, so the default shared by builders and getDefaultInstance cannot be
      // changed.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static RecordInfos getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<RecordInfos> PARSER;
    public static com.google.protobuf.Parser<RecordInfos> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface AppCmdOpResultOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    int getObjId();
    boolean getIsOpSuccess();
  }
  /**
   * Result message with objId (field 1, uint32) and isOpSuccess (field 2, bool).
   */
  public static final class AppCmdOpResult extends com.google.protobuf.GeneratedMessageLite<AppCmdOpResult, AppCmdOpResult.Builder> implements AppCmdOpResultOrBuilder {
    private AppCmdOpResult() {
    }
    public static final int OBJ_ID_FIELD_NUMBER = 1;
    private int objId_;
    /**
     * uint32 held in a Java int, so wire values of 2^31 and above read back negative.
     */
    public int getObjId() { return objId_; }
    private void setObjId(int value) { objId_ = value; }
    private void clearObjId() { objId_ = getDefaultInstance().getObjId(); }
    public static final int IS_OP_SUCCESS_FIELD_NUMBER = 2;
    private boolean isOpSuccess_;
    public boolean getIsOpSuccess() { return isOpSuccess_; }
    private void setIsOpSuccess(boolean value) { isOpSuccess_ = value; }
    private void clearIsOpSuccess() { isOpSuccess_ = getDefaultInstance().getIsOpSuccess(); }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // Example: objId 5 with success writes 08 05 10 01; objId 0 with failure writes nothing, and
      // parsing that empty input gives the same 0 and false back.
      if (objId_ != 0) { output.writeUInt32(1, objId_); }
      if (isOpSuccess_ != false) { output.writeBool(2, isOpSuccess_); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      // computeUInt32Size counts the tag byte plus the varint: objId 5 gives 2 and objId 200 gives
      // 3, because 200 needs two varint bytes; a true flag adds 2.
      if (objId_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, objId_); }
      if (isOpSuccess_ != false) { size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, isOpSuccess_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static AppCmdOpResult parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AppCmdOpResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AppCmdOpResult parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AppCmdOpResult parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(AppCmdOpResult prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AppCmdOpResult, Builder> implements AppCmdOpResultOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getObjId() { return instance.getObjId(); }
      /**
       * Each builder setter copies first when the instance is shared with a built message, then
       * changes only the copy.
       */
      public Builder setObjId(int value) { copyOnWrite(); instance.setObjId(value); return this; }
      public Builder clearObjId() { copyOnWrite(); instance.clearObjId(); return this; }
      public boolean getIsOpSuccess() { return instance.getIsOpSuccess(); }
      public Builder setIsOpSuccess(boolean value) { copyOnWrite(); instance.setIsOpSuccess(value); return this; }
      public Builder clearIsOpSuccess() { copyOnWrite(); instance.clearIsOpSuccess(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new AppCmdOpResult(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          AppCmdOpResult other = (AppCmdOpResult) arg1;
          // Merge keeps this objId unless other's is non-zero, and can only switch the flag from
          // false to true.
          objId_ = visitor.visitInt(objId_ != 0, objId_, other.objId_ != 0, other.objId_);
          isOpSuccess_ = visitor.visitBoolean(isOpSuccess_ != false, isOpSuccess_, other.isOpSuccess_ != false, other.isOpSuccess_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
                case 8: {
                  // Tag 8: field 1 read as an unsigned varint; a value that does not fit in 32
                  // bits keeps only its low 32 bits.
                  objId_ = input.readUInt32();
                  break;
                }
                case 16: {
                  // Tag 16: field 2; any non-zero varint counts as true.
                  isOpSuccess_ = input.readBool();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (AppCmdOpResult.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final AppCmdOpResult DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AppCmdOpResult();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static AppCmdOpResult getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<AppCmdOpResult> PARSER;
    public static com.google.protobuf.Parser<AppCmdOpResult> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface DeviceErrCodeOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Device error message, the type OBKApiSweatCallback.sweatErrorCode hands to the app; it
   * declares no fields.
   */
  public static final class DeviceErrCode extends com.google.protobuf.GeneratedMessageLite<DeviceErrCode, DeviceErrCode.Builder> implements DeviceErrCodeOrBuilder {
    private DeviceErrCode() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static DeviceErrCode parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceErrCode parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceErrCode parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceErrCode parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(DeviceErrCode prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DeviceErrCode, Builder> implements DeviceErrCodeOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // Empty instance for a parse or for a builder's own copy.
        case NEW_MUTABLE_INSTANCE: { return new DeviceErrCode(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          DeviceErrCode other = (DeviceErrCode) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wrapped because dynamicMethod cannot throw checked exceptions; the partly read
              // message rides along with the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (DeviceErrCode.class) {
              // Each message type locks on its own class, so building one type's parser never
              // waits on another's.
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final DeviceErrCode DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DeviceErrCode();
      // Made immutable before first use, like every default instance in this file.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static DeviceErrCode getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<DeviceErrCode> PARSER;
    /**
     * Returns the parser that GET_PARSER builds once and caches in PARSER.
     */
    public static com.google.protobuf.Parser<DeviceErrCode> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

}
