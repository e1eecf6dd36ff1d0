/*
 * Holds the protobuf-lite message and enum types exchanged with the bike computer: five enums
 * whose numbers travel on the wire, messages for device info, file get, delete and info, transfer
 * status, sensor search, power calibration and its status, and several messages that declare no
 * fields. A message is immutable once built; callers make one through newBuilder(), whose setters
 * copy on write, or read one through the static parseFrom overloads, which hand the bytes to
 * GeneratedMessageLite and so into each class's dynamicMethod. writeTo and getSerializedSize emit
 * fields in field-number order and skip any field equal to its default, so an all-default message
 * serializes to zero bytes.
 */
package com.belnolix.oneblekit.BikeComputer.Class;

// The messages of FitcareBle.proto (proto3) in the form protoc 3.0.1 gives protobuf-lite classes; a change
// to the .proto is made here too.

public final class FitcareBle {
  /**
   * The private constructor keeps this holder from being instantiated; everything useful lives in
   * its static nested types.
   */
  private FitcareBle() {}
  /**
   * None of these messages declare extensions, so this leaves the given registry untouched.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {}
  /**
   * Block size choice carried in DeviceInfo field 1. The wire holds the enum number, not the size
   * in the name: FILE_TRANS_SIZE_512 travels as 2, and FILE_TRANS_SIZE_128 is 0, the default, so
   * it is never written at all.
   */
  public enum FileTransSize implements com.google.protobuf.Internal.EnumLite {
    FILE_TRANS_SIZE_128(0),
    FILE_TRANS_SIZE_256(1),
    FILE_TRANS_SIZE_512(2),
    FILE_TRANS_SIZE_1024(3),
    /**
     * Stands for any number forNumber does not know. Message getters return it in that case, while
     * the raw number stays readable through the matching get...Value method.
     */
    UNRECOGNIZED(-1),
    ;
    public static final int FILE_TRANS_SIZE_128_VALUE = 0;
    public static final int FILE_TRANS_SIZE_256_VALUE = 1;
    public static final int FILE_TRANS_SIZE_512_VALUE = 2;
    public static final int FILE_TRANS_SIZE_1024_VALUE = 3;
    /**
     * Returns the number fixed in the constant's declaration. For UNRECOGNIZED that is -1, so
     * passing UNRECOGNIZED to a message's enum setter stores -1 rather than the unknown number
     * that was originally read.
     */
    public final int getNumber() { return value; }
    /**
     * Gives exactly the same result as forNumber, null included; it is marked deprecated.
     */
    @Deprecated public static FileTransSize valueOf(int value) { return forNumber(value); }
    /**
     * Maps a wire number to its constant and returns null for anything else, including -1. For
     * example, forNumber(3) gives FILE_TRANS_SIZE_1024 and forNumber(4) gives null.
     */
    public static FileTransSize forNumber(int value) {
      switch (value) {
        case 0: return FILE_TRANS_SIZE_128;
        case 1: return FILE_TRANS_SIZE_256;
        case 2: return FILE_TRANS_SIZE_512;
        case 3: return FILE_TRANS_SIZE_1024;
        default: return null;
      }
    }
    /**
     * Exposes the lookup object below to the protobuf runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FileTransSize> internalGetValueMap() { return internalValueMap; }
    /**
     * Lookup object the runtime uses to resolve enum numbers. It only delegates to forNumber, so
     * unknown numbers give null here too.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<FileTransSize> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<FileTransSize>() {
          public FileTransSize findValueByNumber(int number) { return FileTransSize.forNumber(number); }
        };
    private final int value;
    /**
     * Enum constructors cannot be called from outside; each constant passes the literal written in
     * its declaration.
     */
    private FileTransSize(int value) { this.value = value; }
  }

  /**
   * Transfer state reported in FileTransStatusGetRsp. IDLE is 0, the default, so an idle response
   * carries no bytes for its field; BUSY, at 1, is the only known value that ever appears on the
   * wire.
   */
  public enum FileTransStatus implements com.google.protobuf.Internal.EnumLite {
    FILE_TRANS_STATUS_IDLE(0),
    FILE_TRANS_STATUS_BUSY(1),
    UNRECOGNIZED(-1),
    ;
    public static final int FILE_TRANS_STATUS_IDLE_VALUE = 0;
    public static final int FILE_TRANS_STATUS_BUSY_VALUE = 1;
    public final int getNumber() { return value; }
    @Deprecated public static FileTransStatus valueOf(int value) { return forNumber(value); }
    /**
     * forNumber(1) gives FILE_TRANS_STATUS_BUSY; any number other than 0 or 1 gives null, which
     * the message getter turns into UNRECOGNIZED.
     */
    public static FileTransStatus forNumber(int value) {
      switch (value) {
        case 0: return FILE_TRANS_STATUS_IDLE;
        case 1: return FILE_TRANS_STATUS_BUSY;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<FileTransStatus> internalGetValueMap() { return internalValueMap; }
    private static final com.google.protobuf.Internal.EnumLiteMap<FileTransStatus> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<FileTransStatus>() {
          public FileTransStatus findValueByNumber(int number) { return FileTransStatus.forNumber(number); }
        };
    private final int value;
    private FileTransStatus(int value) { this.value = value; }
  }

  /**
   * Sensor category used by SensorSearchReq and held by OBKBikeSensor. Numbers run from 0 to 4
   * without gaps. SENSOR_TYPE_HR is 0, so a search request for it omits the sensor-type field, and
   * a receiver sees the same bytes as when no type was set.
   */
  public enum SensorType implements com.google.protobuf.Internal.EnumLite {
    SENSOR_TYPE_HR(0),
    SENSOR_TYPE_BC(1),
    SENSOR_TYPE_BS(2),
    SENSOR_TYPE_BS_BC(3),
    SENSOR_TYPE_POWER(4),
    UNRECOGNIZED(-1),
    ;
    public static final int SENSOR_TYPE_HR_VALUE = 0;
    public static final int SENSOR_TYPE_BC_VALUE = 1;
    public static final int SENSOR_TYPE_BS_VALUE = 2;
    public static final int SENSOR_TYPE_BS_BC_VALUE = 3;
    public static final int SENSOR_TYPE_POWER_VALUE = 4;
    public final int getNumber() { return value; }
    @Deprecated public static SensorType valueOf(int value) { return forNumber(value); }
    /**
     * forNumber(4) gives SENSOR_TYPE_POWER and forNumber(5) gives null, which
     * SensorSearchReq.getSensorType turns into UNRECOGNIZED.
     */
    public static SensorType forNumber(int value) {
      switch (value) {
        case 0: return SENSOR_TYPE_HR;
        case 1: return SENSOR_TYPE_BC;
        case 2: return SENSOR_TYPE_BS;
        case 3: return SENSOR_TYPE_BS_BC;
        case 4: return SENSOR_TYPE_POWER;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<SensorType> internalGetValueMap() { return internalValueMap; }
    /**
     * Resolves numbers for the runtime through forNumber, with the same null result for 5 and
     * above or for negatives.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<SensorType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<SensorType>() {
          public SensorType findValueByNumber(int number) { return SensorType.forNumber(number); }
        };
    private final int value;
    private SensorType(int value) { this.value = value; }
  }

  /**
   * Whether a sensor search begins or ends. SEARCH_TYPE_START is 0 and so is never written; a
   * start request with every other field at its default serializes to zero bytes.
   */
  public enum SearchType implements com.google.protobuf.Internal.EnumLite {
    SEARCH_TYPE_START(0),
    SEARCH_TYPE_STOP(1),
    UNRECOGNIZED(-1),
    ;
    public static final int SEARCH_TYPE_START_VALUE = 0;
    public static final int SEARCH_TYPE_STOP_VALUE = 1;
    public final int getNumber() { return value; }
    @Deprecated public static SearchType valueOf(int value) { return forNumber(value); }
    /**
     * Anything other than 0 or 1 yields null.
     */
    public static SearchType forNumber(int value) {
      switch (value) {
        case 0: return SEARCH_TYPE_START;
        case 1: return SEARCH_TYPE_STOP;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<SearchType> internalGetValueMap() { return internalValueMap; }
    private static final com.google.protobuf.Internal.EnumLiteMap<SearchType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<SearchType>() {
          public SearchType findValueByNumber(int number) { return SearchType.forNumber(number); }
        };
    private final int value;
    private SearchType(int value) { this.value = value; }
  }

  /**
   * Start or stop choice for power calibration in SensorPowerCalibReq. The layout matches
   * SearchType: START is the unwritten default 0 and STOP is 1.
   */
  public enum PowerCalibType implements com.google.protobuf.Internal.EnumLite {
    POWER_CALIB_TYPE_START(0),
    POWER_CALIB_TYPE_STOP(1),
    UNRECOGNIZED(-1),
    ;
    public static final int POWER_CALIB_TYPE_START_VALUE = 0;
    public static final int POWER_CALIB_TYPE_STOP_VALUE = 1;
    public final int getNumber() { return value; }
    @Deprecated public static PowerCalibType valueOf(int value) { return forNumber(value); }
    /**
     * forNumber(1) gives POWER_CALIB_TYPE_STOP; other numbers apart from 0 give null.
     */
    public static PowerCalibType forNumber(int value) {
      switch (value) {
        case 0: return POWER_CALIB_TYPE_START;
        case 1: return POWER_CALIB_TYPE_STOP;
        default: return null;
      }
    }
    public static com.google.protobuf.Internal.EnumLiteMap<PowerCalibType> internalGetValueMap() { return internalValueMap; }
    private static final com.google.protobuf.Internal.EnumLiteMap<PowerCalibType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<PowerCalibType>() {
          public PowerCalibType findValueByNumber(int number) { return PowerCalibType.forNumber(number); }
        };
    private final int value;
    private PowerCalibType(int value) { this.value = value; }
  }

  /**
   * Read-only view shared by DeviceInfo and its Builder, so code that only reads fields can accept
   * either.
   */
  public interface DeviceInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Raw stored number, which may lie outside the enum after a parse or after
     * setFileTransSizeValue.
     */
    int getFileTransSizeValue();
    FileTransSize getFileTransSize();
    int getBleMtu();
  }
  /**
   * Message with two fields: the transfer size choice (field 1) and an MTU value (field 2). It is
   * the type passed to the bikeComputerInfo callback.
   */
  public static final class DeviceInfo extends com.google.protobuf.GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
    private DeviceInfo() {
    }
    /**
     * Field 1 is sent as a varint, so its tag byte is (1 << 3) | 0 = 8, the case matched when
     * parsing.
     */
    public static final int FILE_TRANS_SIZE_FIELD_NUMBER = 1;
    /**
     * Keeps the raw enum number rather than the constant, so a number this code does not know
     * survives a parse and a later writeTo unchanged.
     */
    private int fileTransSize_;
    public int getFileTransSizeValue() { return fileTransSize_; }
    /**
     * Converts the stored number on every call. A stored 2 gives FILE_TRANS_SIZE_512; a stored 9
     * gives UNRECOGNIZED because forNumber returns null.
     */
    public FileTransSize getFileTransSize() {
      FileTransSize result = FileTransSize.forNumber(fileTransSize_);
      return result == null ? FileTransSize.UNRECOGNIZED : result;
    }
    /**
     * Stores any int without checking it against the enum. This is how the Builder can set numbers
     * beyond 0 to 3.
     */
    private void setFileTransSizeValue(int value) { fileTransSize_ = value; }
    /**
     * Rejects null with NullPointerException before storing the constant's number.
     */
    private void setFileTransSize(FileTransSize value) {
      if (value == null) { throw new NullPointerException(); }
      fileTransSize_ = value.getNumber();
    }
    /**
     * Resets to the value held by the immutable default instance, which is 0 because the
     * constructor sets nothing.
     */
    private void clearFileTransSize() { fileTransSize_ = getDefaultInstance().getFileTransSizeValue(); }
    /**
     * Field 2 as a varint gives tag (2 << 3) | 0 = 16.
     */
    public static final int BLE_MTU_FIELD_NUMBER = 2;
    /**
     * Declared uint32 on the wire but held in a Java int. A value above 2147483647 reads back as a
     * negative int and is still written as the same 32 bits.
     */
    private int bleMtu_;
    public int getBleMtu() { return bleMtu_; }
    private void setBleMtu(int value) { bleMtu_ = value; }
    private void clearBleMtu() { bleMtu_ = getDefaultInstance().getBleMtu(); }
    /**
     * Writes only non-zero fields, in field-number order. With FILE_TRANS_SIZE_256 (1) and an MTU
     * of 247, the output is tag 8, value 1, tag 16, then 247 as the two varint bytes F7 01: five
     * bytes in all. With both fields at 0, nothing is written.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (fileTransSize_ != 0) { output.writeEnum(1, fileTransSize_); }
      if (bleMtu_ != 0) { output.writeUInt32(2, bleMtu_); }
    }
    /**
     * Must agree with writeTo byte for byte, because the runtime sizes buffers and length prefixes
     * from this result. For the example above, computeEnumSize(1, 1) is 2 and computeUInt32Size(2,
     * 247) is 3, a total of 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A cached value other than -1 means the size was already computed. Caching holds because a
      // built message no longer changes.
      if (size != -1) return size;
      size = 0;
      if (fileTransSize_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, fileTransSize_); }
      if (bleMtu_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, bleMtu_); }
      memoizedSerializedSize = size;
      return size;
    }
    /**
     * Each parseFrom overload hands the input and the default instance to GeneratedMessageLite,
     * which makes a new instance and fills it through the MERGE_FROM_STREAM case below. Malformed
     * input surfaces as InvalidProtocolBufferException, or as IOException for the stream
     * overloads.
     */
    public static DeviceInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Reads the stream to its end as one message, so the stream must hold nothing after it.
     */
    public static DeviceInfo parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Starts a builder from the default instance, so every field begins at 0.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    /**
     * Merges the prototype into a default builder. Merging copies only non-default fields and the
     * target starts at defaults, so the result holds the same values as the prototype.
     */
    public static Builder newBuilder(DeviceInfo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    /**
     * Mutable front for DeviceInfo. Each setter calls copyOnWrite before touching the wrapped
     * instance, so a message already returned by build() is not changed by later setter calls.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getFileTransSizeValue() { return instance.getFileTransSizeValue(); }
      /**
       * Accepts any number, unlike setFileTransSize, which takes only constants. This is the way
       * to send a number the enum does not list.
       */
      public Builder setFileTransSizeValue(int value) { copyOnWrite(); instance.setFileTransSizeValue(value); return this; }
      public FileTransSize getFileTransSize() { return instance.getFileTransSize(); }
      public Builder setFileTransSize(FileTransSize value) { copyOnWrite(); instance.setFileTransSize(value); return this; }
      public Builder clearFileTransSize() { copyOnWrite(); instance.clearFileTransSize(); return this; }
      public int getBleMtu() { return instance.getBleMtu(); }
      public Builder setBleMtu(int value) { copyOnWrite(); instance.setBleMtu(value); return this; }
      /**
       * Resets the MTU to 0, after which writeTo leaves field 2 out.
       */
      public Builder clearBleMtu() { copyOnWrite(); instance.clearBleMtu(); return this; }
    }
    /**
     * Single entry point through which the protobuf-lite runtime creates, merges, parses and looks
     * up defaults and parsers, chosen by the MethodToInvoke value. arg0 and arg1 mean different
     * things in each case.
     */
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // A fresh mutable instance with both fields at 0, used by the builder and by parsing.
        case NEW_MUTABLE_INSTANCE: { return new DeviceInfo(); }
        // Any non-null result reports the message as initialized. Proto3 has no required fields,
        // so the default instance is returned every time.
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        // Nothing to freeze: the message holds only two ints and no lists or maps.
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        // Used when merging and comparing. For each field the visitor learns whether this instance
        // and other hold a non-default value. In a merge, this bleMtu_ of 0 and other's 185 gives
        // 185, while this 185 and other's 0 keeps 185, so a 0 in the source never clears a field.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          DeviceInfo other = (DeviceInfo) arg1;
          fileTransSize_ = visitor.visitInt(fileTransSize_ != 0, fileTransSize_, other.fileTransSize_ != 0, other.fileTransSize_);
          bleMtu_ = visitor.visitInt(bleMtu_ != 0, bleMtu_, other.bleMtu_ != 0, other.bleMtu_);
          return this;
        }
        // Reads tag after tag from the stream into this instance until the end of input or an
        // end-group tag.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of the input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0: done = true; break;
                // Listed before the field cases, but it runs only for tags not matched below,
                // since Java switch matching ignores case order. Unknown fields are skipped and
                // dropped. skipField returns false on an end-group tag, which also ends the loop.
                default: {
                  if (!input.skipField(tag)) { done = true; }
                  break;
                }
                // readEnum stores the raw number with no range check, so an unknown size number is
                // kept as is.
                case 8: {
                  fileTransSize_ = input.readEnum();
                  break;
                }
                // Tag 16 is field 2 as a varint, the MTU. A second occurrence of either field
                // overwrites the first, so the last value in the input wins.
                case 16: {
                  bleMtu_ = input.readUInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors travel wrapped in a
              // RuntimeException. setUnfinishedMessage attaches the partly filled instance for
              // callers that want it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O failures are first turned into InvalidProtocolBufferException, keeping
              // the message text, then wrapped the same way.
              throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so once its loop ends control falls through
        // into this case and returns DEFAULT_INSTANCE. The parsed values stay in the instance the
        // runtime called this on.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        // Creates the parser once under double-checked locking. The outer test skips the lock
        // after the first call; the inner test, made while holding the lock, stops two racing
        // threads from both creating one.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (DeviceInfo.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value not handled above.
      throw new UnsupportedOperationException();
    }
    /**
     * Shared, immutable all-default instance. Clear methods, builders, parseFrom and the parser
     * all start from it.
     */
    private static final DeviceInfo DEFAULT_INSTANCE;
    static {
      // Built and frozen during class initialization, before any builder or parser can reach it.
      DEFAULT_INSTANCE = new DeviceInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }
    /**
     * Returns the same frozen object on every call; it cannot be altered through the Builder
     * because setters copy first.
     */
    public static DeviceInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    /**
     * volatile, so a thread that sees a non-null PARSER also sees it fully constructed, which the
     * double-checked locking in GET_PARSER relies on.
     */
    private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;
    /**
     * Returns the lazily created parser by way of the GET_PARSER case.
     */
    public static com.google.protobuf.Parser<DeviceInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface UtcInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Message that declares no fields. writeTo emits nothing, getSerializedSize is always 0, and
   * parsing reads past and discards every field, so any UtcInfo equals the default after a round
   * trip.
   */
  public static final class UtcInfo extends com.google.protobuf.GeneratedMessageLite<UtcInfo, UtcInfo.Builder> implements UtcInfoOrBuilder {
    private UtcInfo() {
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    /**
     * The cache still applies: the first call stores 0 and later calls return it at once.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    /**
     * Any well-formed input, of whatever length, parses to an instance with nothing in it.
     */
    public static UtcInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UtcInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UtcInfo parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UtcInfo parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The Builder has no setters, so newBuilder().build() gives a message equal to the default
     * instance.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(UtcInfo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UtcInfo, Builder> implements UtcInfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new UtcInfo(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        // No fields to visit, so a merge or comparison changes nothing and returns this.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UtcInfo other = (UtcInfo) arg1;
          return this;
        }
        // Every tag goes to the default branch, so a well-formed payload is consumed and nothing
        // is kept.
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
        // Reached by fall-through from the parse loop, exactly as in DeviceInfo.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (UtcInfo.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final UtcInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UtcInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static UtcInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<UtcInfo> PARSER;
    public static com.google.protobuf.Parser<UtcInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface BikeComputerDeviceFuncInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless message handed to the bikeSupportFunction callback. Whatever fields arrive on the
   * wire are skipped by the parse loop, so the object carries nothing beyond what the default
   * holds.
   */
  public static final class BikeComputerDeviceFuncInfo extends com.google.protobuf.GeneratedMessageLite<BikeComputerDeviceFuncInfo, BikeComputerDeviceFuncInfo.Builder> implements BikeComputerDeviceFuncInfoOrBuilder {
    private BikeComputerDeviceFuncInfo() {
    }
    /**
     * With no fields, serialization writes zero bytes whatever builder calls came first.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }
    public static BikeComputerDeviceFuncInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static BikeComputerDeviceFuncInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static BikeComputerDeviceFuncInfo parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static BikeComputerDeviceFuncInfo parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(BikeComputerDeviceFuncInfo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<BikeComputerDeviceFuncInfo, Builder> implements BikeComputerDeviceFuncInfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new BikeComputerDeviceFuncInfo(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          BikeComputerDeviceFuncInfo other = (BikeComputerDeviceFuncInfo) arg1;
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
            // Each message class locks on its own Class object, so creating the parser for one
            // type never waits on another type.
            synchronized (BikeComputerDeviceFuncInfo.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final BikeComputerDeviceFuncInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BikeComputerDeviceFuncInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static BikeComputerDeviceFuncInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<BikeComputerDeviceFuncInfo> PARSER;
    public static com.google.protobuf.Parser<BikeComputerDeviceFuncInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface ObjectIdNotSupportPushReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless message passed to bikeNotifyObjectID. It parses and serializes the same way as
   * UtcInfo.
   */
  public static final class ObjectIdNotSupportPushReq extends com.google.protobuf.GeneratedMessageLite<ObjectIdNotSupportPushReq, ObjectIdNotSupportPushReq.Builder> implements ObjectIdNotSupportPushReqOrBuilder {
    private ObjectIdNotSupportPushReq() {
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
    public static ObjectIdNotSupportPushReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ObjectIdNotSupportPushReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ObjectIdNotSupportPushReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ObjectIdNotSupportPushReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(ObjectIdNotSupportPushReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ObjectIdNotSupportPushReq, Builder> implements ObjectIdNotSupportPushReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new ObjectIdNotSupportPushReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ObjectIdNotSupportPushReq other = (ObjectIdNotSupportPushReq) arg1;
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
                  // skipField consumes the whole field, including the length-prefixed body of a
                  // string or nested field, so the next readTag starts at the following tag.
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
            synchronized (ObjectIdNotSupportPushReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final ObjectIdNotSupportPushReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ObjectIdNotSupportPushReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static ObjectIdNotSupportPushReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<ObjectIdNotSupportPushReq> PARSER;
    public static com.google.protobuf.Parser<ObjectIdNotSupportPushReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface StorageGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless message given to bikeAvailableStorage. writeTo and getSerializedSize produce zero
   * bytes, and parseFrom keeps no values from its input.
   */
  public static final class StorageGetRsp extends com.google.protobuf.GeneratedMessageLite<StorageGetRsp, StorageGetRsp.Builder> implements StorageGetRspOrBuilder {
    private StorageGetRsp() {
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
    public static StorageGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static StorageGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static StorageGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static StorageGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * getDefaultInstance() and newBuilder().build() give equal values, since there are no fields
     * to differ.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(StorageGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StorageGetRsp, Builder> implements StorageGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new StorageGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          StorageGetRsp other = (StorageGetRsp) arg1;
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
            synchronized (StorageGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final StorageGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new StorageGetRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static StorageGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<StorageGetRsp> PARSER;
    public static com.google.protobuf.Parser<StorageGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface CustomerInfoGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless message given to bikeCustomerInfo. Its parse loop keeps nothing from the input.
   */
  public static final class CustomerInfoGetRsp extends com.google.protobuf.GeneratedMessageLite<CustomerInfoGetRsp, CustomerInfoGetRsp.Builder> implements CustomerInfoGetRspOrBuilder {
    private CustomerInfoGetRsp() {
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
    public static CustomerInfoGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CustomerInfoGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CustomerInfoGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CustomerInfoGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(CustomerInfoGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CustomerInfoGetRsp, Builder> implements CustomerInfoGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        // Creates an empty instance; with no fields there is no state to start at a default.
        case NEW_MUTABLE_INSTANCE: { return new CustomerInfoGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CustomerInfoGetRsp other = (CustomerInfoGetRsp) arg1;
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
            synchronized (CustomerInfoGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final CustomerInfoGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CustomerInfoGetRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static CustomerInfoGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<CustomerInfoGetRsp> PARSER;
    public static com.google.protobuf.Parser<CustomerInfoGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface FileGetReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    String getFileName();
    boolean getIsJustFileInfo();
  }
  /**
   * Request naming one file (field 1, a string) plus a boolean flag (field 2). Each is left off
   * the wire when at its default.
   */
  public static final class FileGetReq extends com.google.protobuf.GeneratedMessageLite<FileGetReq, FileGetReq.Builder> implements FileGetReqOrBuilder {
    private FileGetReq() {
      // The constructor sets the name to the empty string rather than leaving it null, so writeTo
      // and getSerializedSize can call isEmpty with no null check. setFileName keeps this rule by
      // refusing null.
      fileName_ = "";
    }
    /**
     * Field 1 is length-delimited (wire type 2), so its tag byte is (1 << 3) | 2 = 10.
     */
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    private String fileName_;
    public String getFileName() { return fileName_; }
    private void setFileName(String value) {
      if (value == null) { throw new NullPointerException(); }
      fileName_ = value;
    }
    private void clearFileName() { fileName_ = getDefaultInstance().getFileName(); }
    /**
     * Field 2, a bool sent as a varint, gives tag 16.
     */
    public static final int IS_JUST_FILE_INFO_FIELD_NUMBER = 2;
    private boolean isJustFileInfo_;
    public boolean getIsJustFileInfo() { return isJustFileInfo_; }
    private void setIsJustFileInfo(boolean value) { isJustFileInfo_ = value; }
    private void clearIsJustFileInfo() { isJustFileInfo_ = getDefaultInstance().getIsJustFileInfo(); }
    /**
     * Example: the name ride.fit with the flag set writes tag 10, length 8, the eight UTF-8 bytes,
     * then tag 16 and 1, twelve bytes in all. With the flag false, the last two bytes are left
     * out.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (!fileName_.isEmpty()) { output.writeString(1, getFileName()); }
      if (isJustFileInfo_ != false) { output.writeBool(2, isJustFileInfo_); }
    }
    /**
     * computeStringSize counts UTF-8 bytes, not chars, so a name with a two-byte character such as
     * é adds one byte more than its length() suggests.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (!fileName_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getFileName()); }
      if (isJustFileInfo_ != false) { size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, isJustFileInfo_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static FileGetReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileGetReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileGetReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileGetReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(FileGetReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FileGetReq, Builder> implements FileGetReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public String getFileName() { return instance.getFileName(); }
      /**
       * Passing null throws NullPointerException from the message's own setter, after copyOnWrite
       * has already run.
       */
      public Builder setFileName(String value) { copyOnWrite(); instance.setFileName(value); return this; }
      public Builder clearFileName() { copyOnWrite(); instance.clearFileName(); return this; }
      public boolean getIsJustFileInfo() { return instance.getIsJustFileInfo(); }
      public Builder setIsJustFileInfo(boolean value) { copyOnWrite(); instance.setIsJustFileInfo(value); return this; }
      public Builder clearIsJustFileInfo() { copyOnWrite(); instance.clearIsJustFileInfo(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new FileGetReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          FileGetReq other = (FileGetReq) arg1;
          // A non-empty source name replaces this one, and an empty source name leaves this one in
          // place. The flag follows the same rule, so merging can set it to true but never back to
          // false.
          fileName_ = visitor.visitString(!fileName_.isEmpty(), fileName_, !other.fileName_.isEmpty(), other.fileName_);
          isJustFileInfo_ = visitor.visitBoolean(isJustFileInfo_ != false, isJustFileInfo_, other.isJustFileInfo_ != false, other.isJustFileInfo_);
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
                case 10: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that are
                  // not valid UTF-8, which the catch below wraps.
                  fileName_ = input.readStringRequireUtf8();
                  break;
                }
                case 16: {
                  // Any non-zero varint reads as true.
                  isJustFileInfo_ = input.readBool();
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
        // Reached by fall-through after parsing, returning the default while the parsed name and
        // flag stay in this instance.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (FileGetReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final FileGetReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FileGetReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static FileGetReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<FileGetReq> PARSER;
    public static com.google.protobuf.Parser<FileGetReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface FileDeleteReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    String getFileName();
  }
  /**
   * Request carrying a single file name in field 1. An empty name serializes to zero bytes, so a
   * receiver cannot tell it apart from a request with no name set.
   */
  public static final class FileDeleteReq extends com.google.protobuf.GeneratedMessageLite<FileDeleteReq, FileDeleteReq.Builder> implements FileDeleteReqOrBuilder {
    private FileDeleteReq() {
      fileName_ = "";
    }
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    private String fileName_;
    public String getFileName() { return fileName_; }
    private void setFileName(String value) {
      if (value == null) { throw new NullPointerException(); }
      fileName_ = value;
    }
    private void clearFileName() { fileName_ = getDefaultInstance().getFileName(); }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // Same tag-10 layout as FileGetReq's name: a 12-byte name costs 1 + 1 + 12 = 14 bytes.
      if (!fileName_.isEmpty()) { output.writeString(1, getFileName()); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (!fileName_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getFileName()); }
      memoizedSerializedSize = size;
      return size;
    }
    public static FileDeleteReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileDeleteReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileDeleteReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileDeleteReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(FileDeleteReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FileDeleteReq, Builder> implements FileDeleteReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public String getFileName() { return instance.getFileName(); }
      public Builder setFileName(String value) { copyOnWrite(); instance.setFileName(value); return this; }
      public Builder clearFileName() { copyOnWrite(); instance.clearFileName(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new FileDeleteReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          FileDeleteReq other = (FileDeleteReq) arg1;
          // Merging keeps this name unless the source's name is non-empty.
          fileName_ = visitor.visitString(!fileName_.isEmpty(), fileName_, !other.fileName_.isEmpty(), other.fileName_);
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
                case 10: {
                  // Invalid UTF-8 here fails the whole parse, as it does in FileGetReq.
                  fileName_ = input.readStringRequireUtf8();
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
            synchronized (FileDeleteReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final FileDeleteReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FileDeleteReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static FileDeleteReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<FileDeleteReq> PARSER;
    public static com.google.protobuf.Parser<FileDeleteReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface FileInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    String getFileName();
    int getFileSize();
    int getFileStartAddr();
  }
  /**
   * Describes one file by its name (field 1), size (field 2) and start address (field 3). The two
   * numbers are uint32 on the wire but held as Java ints.
   */
  public static final class FileInfo extends com.google.protobuf.GeneratedMessageLite<FileInfo, FileInfo.Builder> implements FileInfoOrBuilder {
    private FileInfo() {
      fileName_ = "";
    }
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    private String fileName_;
    public String getFileName() { return fileName_; }
    private void setFileName(String value) {
      if (value == null) { throw new NullPointerException(); }
      fileName_ = value;
    }
    private void clearFileName() { fileName_ = getDefaultInstance().getFileName(); }
    public static final int FILE_SIZE_FIELD_NUMBER = 2;
    /**
     * A size of 70000 needs a three-byte varint, so with its tag the field takes 4 bytes. Sizes of
     * 128 to 16383 take 3, and 1 to 127 take 2.
     */
    private int fileSize_;
    public int getFileSize() { return fileSize_; }
    private void setFileSize(int value) { fileSize_ = value; }
    private void clearFileSize() { fileSize_ = getDefaultInstance().getFileSize(); }
    public static final int FILE_START_ADDR_FIELD_NUMBER = 3;
    /**
     * A start address of 0 equals the default and is left out, so a parsed FileInfo cannot tell an
     * address of 0 from one never sent.
     */
    private int fileStartAddr_;
    public int getFileStartAddr() { return fileStartAddr_; }
    private void setFileStartAddr(int value) { fileStartAddr_ = value; }
    private void clearFileStartAddr() { fileStartAddr_ = getDefaultInstance().getFileStartAddr(); }
    /**
     * Fields go out in order 1, 2, 3, each only when non-default. A name, a size and a zero start
     * address give two fields and no tag 24.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (!fileName_.isEmpty()) { output.writeString(1, getFileName()); }
      if (fileSize_ != 0) { output.writeUInt32(2, fileSize_); }
      if (fileStartAddr_ != 0) { output.writeUInt32(3, fileStartAddr_); }
    }
    /**
     * Sums the same three optional parts that writeTo emits; the 70000-byte example with the name
     * ride.fit gives 10 + 4 = 14.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (!fileName_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getFileName()); }
      if (fileSize_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, fileSize_); }
      if (fileStartAddr_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, fileStartAddr_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static FileInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileInfo parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileInfo parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * Builders start all-default, so a FileInfo built with only a name serializes just field 1.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(FileInfo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FileInfo, Builder> implements FileInfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public String getFileName() { return instance.getFileName(); }
      public Builder setFileName(String value) { copyOnWrite(); instance.setFileName(value); return this; }
      public Builder clearFileName() { copyOnWrite(); instance.clearFileName(); return this; }
      public int getFileSize() { return instance.getFileSize(); }
      public Builder setFileSize(int value) { copyOnWrite(); instance.setFileSize(value); return this; }
      public Builder clearFileSize() { copyOnWrite(); instance.clearFileSize(); return this; }
      public int getFileStartAddr() { return instance.getFileStartAddr(); }
      public Builder setFileStartAddr(int value) { copyOnWrite(); instance.setFileStartAddr(value); return this; }
      public Builder clearFileStartAddr() { copyOnWrite(); instance.clearFileStartAddr(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new FileInfo(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          FileInfo other = (FileInfo) arg1;
          fileName_ = visitor.visitString(!fileName_.isEmpty(), fileName_, !other.fileName_.isEmpty(), other.fileName_);
          // Each field is merged on its own: a source with only fileSize_ set overwrites the size
          // and keeps this name and start address.
          fileSize_ = visitor.visitInt(fileSize_ != 0, fileSize_, other.fileSize_ != 0, other.fileSize_);
          fileStartAddr_ = visitor.visitInt(fileStartAddr_ != 0, fileStartAddr_, other.fileStartAddr_ != 0, other.fileStartAddr_);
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
                case 10: {
                  fileName_ = input.readStringRequireUtf8();
                  break;
                }
                case 16: {
                  fileSize_ = input.readUInt32();
                  break;
                }
                // Tag 24 is field 3 as a varint, the start address.
                case 24: {
                  // readUInt32 returns the 32 bits as a signed int, so addresses at or above
                  // 2147483648 come back negative.
                  fileStartAddr_ = input.readUInt32();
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
            synchronized (FileInfo.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final FileInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FileInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static FileInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<FileInfo> PARSER;
    public static com.google.protobuf.Parser<FileInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface FileTransStatusGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    int getFileTransStatusValue();
    FileTransStatus getFileTransStatus();
  }
  /**
   * Response holding one FileTransStatus in field 1. An idle status is 0 and so yields an empty
   * payload, and an empty payload parses back to idle.
   */
  public static final class FileTransStatusGetRsp extends com.google.protobuf.GeneratedMessageLite<FileTransStatusGetRsp, FileTransStatusGetRsp.Builder> implements FileTransStatusGetRspOrBuilder {
    private FileTransStatusGetRsp() {
    }
    public static final int FILE_TRANS_STATUS_FIELD_NUMBER = 1;
    private int fileTransStatus_;
    public int getFileTransStatusValue() { return fileTransStatus_; }
    /**
     * A raw value other than 0 or 1 gives UNRECOGNIZED here, while getFileTransStatusValue still
     * returns the raw value.
     */
    public FileTransStatus getFileTransStatus() {
      FileTransStatus result = FileTransStatus.forNumber(fileTransStatus_);
      return result == null ? FileTransStatus.UNRECOGNIZED : result;
    }
    private void setFileTransStatusValue(int value) { fileTransStatus_ = value; }
    private void setFileTransStatus(FileTransStatus value) {
      if (value == null) { throw new NullPointerException(); }
      fileTransStatus_ = value.getNumber();
    }
    /**
     * Clearing sets the status back to 0, which getFileTransStatus reports as
     * FILE_TRANS_STATUS_IDLE.
     */
    private void clearFileTransStatus() { fileTransStatus_ = getDefaultInstance().getFileTransStatusValue(); }
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // A busy status writes tag 8 and the value 1: two bytes.
      if (fileTransStatus_ != 0) { output.writeEnum(1, fileTransStatus_); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (fileTransStatus_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, fileTransStatus_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static FileTransStatusGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileTransStatusGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileTransStatusGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FileTransStatusGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(FileTransStatusGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<FileTransStatusGetRsp, Builder> implements FileTransStatusGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getFileTransStatusValue() { return instance.getFileTransStatusValue(); }
      /**
       * Takes any int without checking it, so statuses outside the enum can be sent through the
       * Builder.
       */
      public Builder setFileTransStatusValue(int value) { copyOnWrite(); instance.setFileTransStatusValue(value); return this; }
      public FileTransStatus getFileTransStatus() { return instance.getFileTransStatus(); }
      public Builder setFileTransStatus(FileTransStatus value) { copyOnWrite(); instance.setFileTransStatus(value); return this; }
      public Builder clearFileTransStatus() { copyOnWrite(); instance.clearFileTransStatus(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new FileTransStatusGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          FileTransStatusGetRsp other = (FileTransStatusGetRsp) arg1;
          fileTransStatus_ = visitor.visitInt(fileTransStatus_ != 0, fileTransStatus_, other.fileTransStatus_ != 0, other.fileTransStatus_);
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
                  // Stores the raw number, known or not; only the getter maps it to a constant.
                  fileTransStatus_ = input.readEnum();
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
            synchronized (FileTransStatusGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final FileTransStatusGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FileTransStatusGetRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static FileTransStatusGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<FileTransStatusGetRsp> PARSER;
    public static com.google.protobuf.Parser<FileTransStatusGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SensorSearchReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    int getSensorTypeValue();
    SensorType getSensorType();
    int getSearchTypeValue();
    SearchType getSearchType();
    int getSearchTimeout();
  }
  /**
   * Sensor search request holding the sensor type (field 1), start or stop (field 2) and a search
   * timeout (field 3). The same message type is what the bikeScanOver callback receives.
   */
  public static final class SensorSearchReq extends com.google.protobuf.GeneratedMessageLite<SensorSearchReq, SensorSearchReq.Builder> implements SensorSearchReqOrBuilder {
    private SensorSearchReq() {
    }
    public static final int SENSOR_TYPE_FIELD_NUMBER = 1;
    private int sensorType_;
    public int getSensorTypeValue() { return sensorType_; }
    /**
     * Maps the stored number each time; a stored 4 gives SENSOR_TYPE_POWER and a stored 7 gives
     * UNRECOGNIZED.
     */
    public SensorType getSensorType() {
      SensorType result = SensorType.forNumber(sensorType_);
      return result == null ? SensorType.UNRECOGNIZED : result;
    }
    private void setSensorTypeValue(int value) { sensorType_ = value; }
    private void setSensorType(SensorType value) {
      if (value == null) { throw new NullPointerException(); }
      sensorType_ = value.getNumber();
    }
    private void clearSensorType() { sensorType_ = getDefaultInstance().getSensorTypeValue(); }
    public static final int SEARCH_TYPE_FIELD_NUMBER = 2;
    private int searchType_;
    public int getSearchTypeValue() { return searchType_; }
    /**
     * Same pattern for the search type: 0 and 1 map to constants, and anything else maps to
     * UNRECOGNIZED.
     */
    public SearchType getSearchType() {
      SearchType result = SearchType.forNumber(searchType_);
      return result == null ? SearchType.UNRECOGNIZED : result;
    }
    private void setSearchTypeValue(int value) { searchType_ = value; }
    private void setSearchType(SearchType value) {
      if (value == null) { throw new NullPointerException(); }
      searchType_ = value.getNumber();
    }
    private void clearSearchType() { searchType_ = getDefaultInstance().getSearchTypeValue(); }
    public static final int SEARCH_TIMEOUT_FIELD_NUMBER = 3;
    /**
     * Held as an int for a uint32 field; no unit or range is enforced here.
     */
    private int searchTimeout_;
    public int getSearchTimeout() { return searchTimeout_; }
    private void setSearchTimeout(int value) { searchTimeout_ = value; }
    private void clearSearchTimeout() { searchTimeout_ = getDefaultInstance().getSearchTimeout(); }
    /**
     * Example: SENSOR_TYPE_POWER, SEARCH_TYPE_START and a timeout of 30 write tag 8 and 4, skip
     * field 2 because START is 0, then tag 24 and 30: four bytes. A heart-rate start request with
     * a timeout of 0 writes nothing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (sensorType_ != 0) { output.writeEnum(1, sensorType_); }
      if (searchType_ != 0) { output.writeEnum(2, searchType_); }
      if (searchTimeout_ != 0) { output.writeUInt32(3, searchTimeout_); }
    }
    /**
     * Matches writeTo. For the example it adds computeEnumSize(1, 4) = 2 and computeUInt32Size(3,
     * 30) = 2, a total of 4.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (sensorType_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, sensorType_); }
      if (searchType_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, searchType_); }
      if (searchTimeout_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, searchTimeout_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static SensorSearchReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSearchReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSearchReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSearchReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SensorSearchReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SensorSearchReq, Builder> implements SensorSearchReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getSensorTypeValue() { return instance.getSensorTypeValue(); }
      public Builder setSensorTypeValue(int value) { copyOnWrite(); instance.setSensorTypeValue(value); return this; }
      public SensorType getSensorType() { return instance.getSensorType(); }
      /**
       * Throws NullPointerException on null, so code clearing the type has to call clearSensorType
       * instead.
       */
      public Builder setSensorType(SensorType value) { copyOnWrite(); instance.setSensorType(value); return this; }
      public Builder clearSensorType() { copyOnWrite(); instance.clearSensorType(); return this; }
      public int getSearchTypeValue() { return instance.getSearchTypeValue(); }
      public Builder setSearchTypeValue(int value) { copyOnWrite(); instance.setSearchTypeValue(value); return this; }
      public SearchType getSearchType() { return instance.getSearchType(); }
      public Builder setSearchType(SearchType value) { copyOnWrite(); instance.setSearchType(value); return this; }
      public Builder clearSearchType() { copyOnWrite(); instance.clearSearchType(); return this; }
      public int getSearchTimeout() { return instance.getSearchTimeout(); }
      public Builder setSearchTimeout(int value) { copyOnWrite(); instance.setSearchTimeout(value); return this; }
      public Builder clearSearchTimeout() { copyOnWrite(); instance.clearSearchTimeout(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SensorSearchReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SensorSearchReq other = (SensorSearchReq) arg1;
          // In a merge, a source holding SEARCH_TYPE_START (0) never overrides a stored STOP,
          // because 0 counts as unset; the same goes for a heart-rate sensor type.
          sensorType_ = visitor.visitInt(sensorType_ != 0, sensorType_, other.sensorType_ != 0, other.sensorType_);
          searchType_ = visitor.visitInt(searchType_ != 0, searchType_, other.searchType_ != 0, other.searchType_);
          searchTimeout_ = visitor.visitInt(searchTimeout_ != 0, searchTimeout_, other.searchTimeout_ != 0, other.searchTimeout_);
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
                  // Field order in the input does not matter; each tag is routed by its number as
                  // it arrives.
                  sensorType_ = input.readEnum();
                  break;
                }
                case 16: {
                  searchType_ = input.readEnum();
                  break;
                }
                case 24: {
                  searchTimeout_ = input.readUInt32();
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
            synchronized (SensorSearchReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SensorSearchReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SensorSearchReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SensorSearchReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SensorSearchReq> PARSER;
    public static com.google.protobuf.Parser<SensorSearchReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SensorSaveReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless request. Built with newBuilder().build(), it serializes to zero bytes, and parsing
   * discards any fields present.
   */
  public static final class SensorSaveReq extends com.google.protobuf.GeneratedMessageLite<SensorSaveReq, SensorSaveReq.Builder> implements SensorSaveReqOrBuilder {
    private SensorSaveReq() {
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
    public static SensorSaveReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSaveReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSaveReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorSaveReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SensorSaveReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SensorSaveReq, Builder> implements SensorSaveReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SensorSaveReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SensorSaveReq other = (SensorSaveReq) arg1;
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
            synchronized (SensorSaveReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SensorSaveReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SensorSaveReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SensorSaveReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SensorSaveReq> PARSER;
    public static com.google.protobuf.Parser<SensorSaveReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SensorUsedReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless request laid out the same way as SensorSaveReq: empty on the wire, and empty after
   * parsing.
   */
  public static final class SensorUsedReq extends com.google.protobuf.GeneratedMessageLite<SensorUsedReq, SensorUsedReq.Builder> implements SensorUsedReqOrBuilder {
    private SensorUsedReq() {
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
    public static SensorUsedReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorUsedReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorUsedReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorUsedReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SensorUsedReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SensorUsedReq, Builder> implements SensorUsedReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SensorUsedReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SensorUsedReq other = (SensorUsedReq) arg1;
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
            synchronized (SensorUsedReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SensorUsedReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SensorUsedReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SensorUsedReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SensorUsedReq> PARSER;
    public static com.google.protobuf.Parser<SensorUsedReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SensorPowerCalibReqOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    int getBikeIndex();
    int getCalibTypeValue();
    PowerCalibType getCalibType();
    int getCalibTimeout();
  }
  /**
   * Power calibration request: a bike index (field 1), start or stop (field 2) and a timeout
   * (field 3), all sent as varints.
   */
  public static final class SensorPowerCalibReq extends com.google.protobuf.GeneratedMessageLite<SensorPowerCalibReq, SensorPowerCalibReq.Builder> implements SensorPowerCalibReqOrBuilder {
    private SensorPowerCalibReq() {
    }
    public static final int BIKE_INDEX_FIELD_NUMBER = 1;
    /**
     * Index 0 is the default and is not written, so a request for bike 0 and one with no index
     * produce identical bytes.
     */
    private int bikeIndex_;
    public int getBikeIndex() { return bikeIndex_; }
    private void setBikeIndex(int value) { bikeIndex_ = value; }
    private void clearBikeIndex() { bikeIndex_ = getDefaultInstance().getBikeIndex(); }
    public static final int CALIB_TYPE_FIELD_NUMBER = 2;
    private int calibType_;
    public int getCalibTypeValue() { return calibType_; }
    /**
     * A stored number outside 0 and 1 comes back as UNRECOGNIZED, while getCalibTypeValue keeps
     * the raw number.
     */
    public PowerCalibType getCalibType() {
      PowerCalibType result = PowerCalibType.forNumber(calibType_);
      return result == null ? PowerCalibType.UNRECOGNIZED : result;
    }
    private void setCalibTypeValue(int value) { calibType_ = value; }
    private void setCalibType(PowerCalibType value) {
      if (value == null) { throw new NullPointerException(); }
      calibType_ = value.getNumber();
    }
    private void clearCalibType() { calibType_ = getDefaultInstance().getCalibTypeValue(); }
    public static final int CALIB_TIMEOUT_FIELD_NUMBER = 3;
    private int calibTimeout_;
    public int getCalibTimeout() { return calibTimeout_; }
    private void setCalibTimeout(int value) { calibTimeout_ = value; }
    private void clearCalibTimeout() { calibTimeout_ = getDefaultInstance().getCalibTimeout(); }
    /**
     * Example: bike index 2, POWER_CALIB_TYPE_STOP and a timeout of 10 write tags 8, 16 and 24,
     * each followed by one value byte: six bytes. With START instead, the middle pair is dropped,
     * leaving four.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (bikeIndex_ != 0) { output.writeUInt32(1, bikeIndex_); }
      if (calibType_ != 0) { output.writeEnum(2, calibType_); }
      if (calibTimeout_ != 0) { output.writeUInt32(3, calibTimeout_); }
    }
    /**
     * For the example: computeUInt32Size(1, 2) = 2, computeEnumSize(2, 1) = 2 and
     * computeUInt32Size(3, 10) = 2, a total of 6.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (bikeIndex_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, bikeIndex_); }
      if (calibType_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, calibType_); }
      if (calibTimeout_ != 0) { size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, calibTimeout_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static SensorPowerCalibReq parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibReq parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibReq parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibReq parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SensorPowerCalibReq prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SensorPowerCalibReq, Builder> implements SensorPowerCalibReqOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public int getBikeIndex() { return instance.getBikeIndex(); }
      public Builder setBikeIndex(int value) { copyOnWrite(); instance.setBikeIndex(value); return this; }
      public Builder clearBikeIndex() { copyOnWrite(); instance.clearBikeIndex(); return this; }
      public int getCalibTypeValue() { return instance.getCalibTypeValue(); }
      public Builder setCalibTypeValue(int value) { copyOnWrite(); instance.setCalibTypeValue(value); return this; }
      public PowerCalibType getCalibType() { return instance.getCalibType(); }
      public Builder setCalibType(PowerCalibType value) { copyOnWrite(); instance.setCalibType(value); return this; }
      public Builder clearCalibType() { copyOnWrite(); instance.clearCalibType(); return this; }
      public int getCalibTimeout() { return instance.getCalibTimeout(); }
      public Builder setCalibTimeout(int value) { copyOnWrite(); instance.setCalibTimeout(value); return this; }
      public Builder clearCalibTimeout() { copyOnWrite(); instance.clearCalibTimeout(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SensorPowerCalibReq(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SensorPowerCalibReq other = (SensorPowerCalibReq) arg1;
          // Each of the three fields merges on its own rule of non-zero wins, so a source with
          // only a timeout keeps this index and calibration type.
          bikeIndex_ = visitor.visitInt(bikeIndex_ != 0, bikeIndex_, other.bikeIndex_ != 0, other.bikeIndex_);
          calibType_ = visitor.visitInt(calibType_ != 0, calibType_, other.calibType_ != 0, other.calibType_);
          calibTimeout_ = visitor.visitInt(calibTimeout_ != 0, calibTimeout_, other.calibTimeout_ != 0, other.calibTimeout_);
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
                  bikeIndex_ = input.readUInt32();
                  break;
                }
                case 16: {
                  // Unknown calibration type numbers are kept raw, like the other enum fields in
                  // these messages.
                  calibType_ = input.readEnum();
                  break;
                }
                case 24: {
                  calibTimeout_ = input.readUInt32();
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
            synchronized (SensorPowerCalibReq.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SensorPowerCalibReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SensorPowerCalibReq();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SensorPowerCalibReq getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SensorPowerCalibReq> PARSER;
    public static com.google.protobuf.Parser<SensorPowerCalibReq> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface SensorPowerCalibStatusGetRspOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    boolean getIsSuccess();
    int getCalibValue();
  }
  /**
   * Calibration outcome with a success flag (field 1) and a signed calibration value (field 2),
   * handed to the bikePowerResult callback.
   */
  public static final class SensorPowerCalibStatusGetRsp extends com.google.protobuf.GeneratedMessageLite<SensorPowerCalibStatusGetRsp, SensorPowerCalibStatusGetRsp.Builder> implements SensorPowerCalibStatusGetRspOrBuilder {
    private SensorPowerCalibStatusGetRsp() {
    }
    public static final int IS_SUCCESS_FIELD_NUMBER = 1;
    private boolean isSuccess_;
    public boolean getIsSuccess() { return isSuccess_; }
    private void setIsSuccess(boolean value) { isSuccess_ = value; }
    private void clearIsSuccess() { isSuccess_ = getDefaultInstance().getIsSuccess(); }
    public static final int CALIB_VALUE_FIELD_NUMBER = 2;
    /**
     * int32, not uint32: writeInt32 sign-extends negatives to ten varint bytes, so -5 costs 11
     * bytes with its tag, while 100 costs 2.
     */
    private int calibValue_;
    public int getCalibValue() { return calibValue_; }
    private void setCalibValue(int value) { calibValue_ = value; }
    private void clearCalibValue() { calibValue_ = getDefaultInstance().getCalibValue(); }
    /**
     * A failed result with a value of 0 writes nothing, so an empty payload parses as isSuccess
     * false and calibValue 0.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (isSuccess_ != false) { output.writeBool(1, isSuccess_); }
      if (calibValue_ != 0) { output.writeInt32(2, calibValue_); }
    }
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = 0;
      if (isSuccess_ != false) { size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, isSuccess_); }
      // computeInt32Size gives 10 for any negative value, matching the ten-byte form writeInt32
      // emits.
      if (calibValue_ != 0) { size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, calibValue_); }
      memoizedSerializedSize = size;
      return size;
    }
    public static SensorPowerCalibStatusGetRsp parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibStatusGetRsp parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibStatusGetRsp parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SensorPowerCalibStatusGetRsp parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(SensorPowerCalibStatusGetRsp prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SensorPowerCalibStatusGetRsp, Builder> implements SensorPowerCalibStatusGetRspOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
      public boolean getIsSuccess() { return instance.getIsSuccess(); }
      /**
       * The Builder lets a result be set either way; only non-default values reach the wire.
       */
      public Builder setIsSuccess(boolean value) { copyOnWrite(); instance.setIsSuccess(value); return this; }
      public Builder clearIsSuccess() { copyOnWrite(); instance.clearIsSuccess(); return this; }
      public int getCalibValue() { return instance.getCalibValue(); }
      public Builder setCalibValue(int value) { copyOnWrite(); instance.setCalibValue(value); return this; }
      public Builder clearCalibValue() { copyOnWrite(); instance.clearCalibValue(); return this; }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new SensorPowerCalibStatusGetRsp(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SensorPowerCalibStatusGetRsp other = (SensorPowerCalibStatusGetRsp) arg1;
          // Merging can set isSuccess_ to true but never back to false, and a source calibValue_
          // of 0 keeps the existing value.
          isSuccess_ = visitor.visitBoolean(isSuccess_ != false, isSuccess_, other.isSuccess_ != false, other.isSuccess_);
          calibValue_ = visitor.visitInt(calibValue_ != 0, calibValue_, other.calibValue_ != 0, other.calibValue_);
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
                  isSuccess_ = input.readBool();
                  break;
                }
                case 16: {
                  // readInt32 reads the varint and keeps its low 32 bits, so the ten-byte form of
                  // -5 comes back as -5.
                  calibValue_ = input.readInt32();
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
        // Reached after the parse loop by fall-through, as in every message here.
        case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (SensorPowerCalibStatusGetRsp.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final SensorPowerCalibStatusGetRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SensorPowerCalibStatusGetRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static SensorPowerCalibStatusGetRsp getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<SensorPowerCalibStatusGetRsp> PARSER;
    public static com.google.protobuf.Parser<SensorPowerCalibStatusGetRsp> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface Running_Control_InfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Fieldless message. The parse loop drops every field it meets, and writeTo writes none.
   */
  public static final class Running_Control_Info extends com.google.protobuf.GeneratedMessageLite<Running_Control_Info, Running_Control_Info.Builder> implements Running_Control_InfoOrBuilder {
    private Running_Control_Info() {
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
    public static Running_Control_Info parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Running_Control_Info parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Running_Control_Info parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Running_Control_Info parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(Running_Control_Info prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Running_Control_Info, Builder> implements Running_Control_InfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new Running_Control_Info(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Running_Control_Info other = (Running_Control_Info) arg1;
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
            synchronized (Running_Control_Info.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final Running_Control_Info DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Running_Control_Info();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static Running_Control_Info getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<Running_Control_Info> PARSER;
    public static com.google.protobuf.Parser<Running_Control_Info> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

  public interface RunningInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Another fieldless message, laid out exactly like Running_Control_Info.
   */
  public static final class RunningInfo extends com.google.protobuf.GeneratedMessageLite<RunningInfo, RunningInfo.Builder> implements RunningInfoOrBuilder {
    private RunningInfo() {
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
    public static RunningInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RunningInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RunningInfo parseFrom(java.io.InputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RunningInfo parseFrom(com.google.protobuf.CodedInputStream data) throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
    public static Builder newBuilder(RunningInfo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RunningInfo, Builder> implements RunningInfoOrBuilder {
      private Builder() { super(DEFAULT_INSTANCE); }
    }
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: { return new RunningInfo(); }
        case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
        case MAKE_IMMUTABLE: { return null; }
        case NEW_BUILDER: { return new Builder(); }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RunningInfo other = (RunningInfo) arg1;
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
            // Locking on RunningInfo.class keeps parser creation for this type apart from all
            // other message types.
            synchronized (RunningInfo.class) {
              if (PARSER == null) { PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE); }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final RunningInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RunningInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static RunningInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    private static volatile com.google.protobuf.Parser<RunningInfo> PARSER;
    /**
     * Returns the shared parser, created on first use through GET_PARSER. It builds instances
     * starting from DEFAULT_INSTANCE, as every message in this holder does.
     */
    public static com.google.protobuf.Parser<RunningInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
  }

}
