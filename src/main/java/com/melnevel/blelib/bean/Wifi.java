/*
 * Defines two protocol-buffer lite message types and one enum. wifi_msg carries a service type, an
 * operation kind from WIFI_OPERATE_TYPE and a repeated list of wifi_data_message entries, and each
 * entry holds status, ssid, key, openStatus and signalStrength. Each message records which fields
 * are present in a bitField0_ bitmask, and it changes only through private setters that its
 * Builder reaches after copying the shared instance. It writes present fields in field-number
 * order and parses by switching on wire tags inside dynamicMethod. An immutable DEFAULT_INSTANCE
 * per message seeds builders and parsing, and a lazily created PARSER is shared across threads.
 */
package com.melnevel.blelib.bean;

/**
 * Holder for the nested types; the private constructor stops anyone from creating instances of it.
 */
public final class Wifi {
  private Wifi() {}
  /**
   * The body is empty because these messages declare no extensions, so there is nothing to add to
   * the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Operation kinds numbered 0 through 8. The number given to each constant, not its ordinal
   * position, is what goes on the wire, so changing a number breaks compatibility with data that
   * is already encoded.
   */
  public enum WIFI_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_WIFI_OPERATE_TYPE_NONE(0),
    enum_WIFI_OPERATE_TYPE_STATUS_GET(1),
    enum_WIFI_OPERATE_TYPE_STATUS_SEND(2),
    enum_WIFI_OPERATE_TYPE_CTRL(3),
    enum_WIFI_OPERATE_TYPE_LIST_GET(4),
    enum_WIFI_OPERATE_TYPE_LIST_SEND(5),
    enum_WIFI_OPERATE_TYPE_ASSIGN_SSID(6),
    enum_WIFI_OPERATE_TYPE_AUTO_STATUS_GET(7),
    enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND(8),
    ;

    /**
     * Plain int mirrors of the constant numbers, usable where a raw wire value has to be compared,
     * such as in switch labels.
     */
    public static final int enum_WIFI_OPERATE_TYPE_NONE_VALUE = 0;
    public static final int enum_WIFI_OPERATE_TYPE_STATUS_GET_VALUE = 1;
    public static final int enum_WIFI_OPERATE_TYPE_STATUS_SEND_VALUE = 2;
    public static final int enum_WIFI_OPERATE_TYPE_CTRL_VALUE = 3;
    public static final int enum_WIFI_OPERATE_TYPE_LIST_GET_VALUE = 4;
    public static final int enum_WIFI_OPERATE_TYPE_LIST_SEND_VALUE = 5;
    public static final int enum_WIFI_OPERATE_TYPE_ASSIGN_SSID_VALUE = 6;
    public static final int enum_WIFI_OPERATE_TYPE_AUTO_STATUS_GET_VALUE = 7;
    public static final int enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND_VALUE = 8;


    /**
     * Returns the wire number passed to the constructor, which is what wifi_msg stores and writes.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * Deprecated alias that behaves exactly like forNumber, including its null result for unknown
     * numbers.
     */
    @java.lang.Deprecated public static WIFI_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant and returns null for anything outside 0..8; for
     * example, forNumber(9) yields null. wifi_msg's getter and its stream parser rely on that null
     * to detect unknown values.
     */
    public static WIFI_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_WIFI_OPERATE_TYPE_NONE;
        case 1: return enum_WIFI_OPERATE_TYPE_STATUS_GET;
        case 2: return enum_WIFI_OPERATE_TYPE_STATUS_SEND;
        case 3: return enum_WIFI_OPERATE_TYPE_CTRL;
        case 4: return enum_WIFI_OPERATE_TYPE_LIST_GET;
        case 5: return enum_WIFI_OPERATE_TYPE_LIST_SEND;
        case 6: return enum_WIFI_OPERATE_TYPE_ASSIGN_SSID;
        case 7: return enum_WIFI_OPERATE_TYPE_AUTO_STATUS_GET;
        case 8: return enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND;
        default: return null;
      }
    }

    /**
     * Exposes the lookup object the protobuf runtime uses to turn numbers into constants.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<WIFI_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates straight to forNumber, so the runtime and this class always agree on which numbers
     * are known.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        WIFI_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<WIFI_OPERATE_TYPE>() {
            public WIFI_OPERATE_TYPE findValueByNumber(int number) {
              return WIFI_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private WIFI_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so code can inspect either one through
   * the same calls.
   */
  public interface wifi_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasStatus();
    int getStatus();

    boolean hasSsid();
    String getSsid();
    com.google.protobuf.ByteString
        getSsidBytes();

    boolean hasKey();
    String getKey();
    com.google.protobuf.ByteString
        getKeyBytes();

    boolean hasOpenStatus();
    int getOpenStatus();

    boolean hasSignalStrength();
    int getSignalStrength();
  }
  
  /**
   * Every field is optional. An unset field keeps its default and is left out of the encoding, and
   * has* reports presence from bitField0_ rather than from the value, so an explicit 0 can be told
   * apart from an absent field.
   */
  public static final class wifi_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          wifi_data_message, wifi_data_message.Builder> implements
      wifi_data_messageOrBuilder {
    /**
     * The string fields start non-null, so getSsid and getKey never return null even before
     * anything is set.
     */
    private wifi_data_message() {
      ssid_ = "";
      key_ = "";
    }
    /**
     * Presence bits: 0x01 status, 0x02 ssid, 0x04 key, 0x08 openStatus, 0x10 signalStrength.
     */
    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getStatus() {
      return status_;
    }
    /**
     * The setters are private, and the Builder reaches them only after copyOnWrite, so a message
     * already returned by build() is not changed in place.
     */
    private void setStatus(int value) {
      bitField0_ |= 0x00000001;
      status_ = value;
    }
    /**
     * Clearing drops the presence bit as well as the value, so the field disappears from the next
     * encoding.
     */
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
    }

    public static final int SSID_FIELD_NUMBER = 2;
    private java.lang.String ssid_;
    public boolean hasSsid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getSsid() {
      return ssid_;
    }
    public com.google.protobuf.ByteString
        getSsidBytes() {
      // Encodes the stored String to UTF-8 on every call and returns a new ByteString, so callers
      // that need the bytes repeatedly should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(ssid_);
    }
    private void setSsid(
        String value) {
      // Null is rejected before the presence bit is set, so a failed call leaves the message
      // unchanged.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      ssid_ = value;
    }
    private void clearSsid() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores the value that the default instance received in its constructor.
      ssid_ = getDefaultInstance().getSsid();
    }
    private void setSsidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Only the decoded String is kept; the byte sequence itself is not retained, so getSsidBytes
      // re-encodes from the String.
      ssid_ = value.toStringUtf8();
    }

    public static final int KEY_FIELD_NUMBER = 3;
    private java.lang.String key_;
    public boolean hasKey() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getKey() {
      return key_;
    }
    public com.google.protobuf.ByteString
        getKeyBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    private void setKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      key_ = value;
    }
    private void clearKey() {
      bitField0_ = (bitField0_ & ~0x00000004);
      key_ = getDefaultInstance().getKey();
    }
    private void setKeyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Same rule as for ssid: the bytes are decoded as UTF-8, and only the resulting String is
      // stored.
      key_ = value.toStringUtf8();
    }

    public static final int OPEN_STATUS_FIELD_NUMBER = 4;
    private int openStatus_;
    public boolean hasOpenStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getOpenStatus() {
      return openStatus_;
    }
    private void setOpenStatus(int value) {
      bitField0_ |= 0x00000008;
      openStatus_ = value;
    }
    private void clearOpenStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      openStatus_ = 0;
    }

    public static final int SIGNAL_STRENGTH_FIELD_NUMBER = 5;
    private int signalStrength_;
    public boolean hasSignalStrength() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getSignalStrength() {
      return signalStrength_;
    }
    private void setSignalStrength(int value) {
      bitField0_ |= 0x00000010;
      signalStrength_ = value;
    }
    private void clearSignalStrength() {
      bitField0_ = (bitField0_ & ~0x00000010);
      signalStrength_ = 0;
    }

    /**
     * Writes the present fields in ascending field-number order, then any unknown fields captured
     * while parsing, so data this class does not model survives a parse-and-write round trip. The
     * three ints use unsigned 32-bit varints, so a negative value still costs five bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, status_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeString(2, getSsid());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeString(3, getKey());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeUInt32(4, openStatus_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeUInt32(5, signalStrength_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable e) {
        // rethrow lets a checked exception from the stream escape even though writeTo declares
        // none.
        throw rethrow(e);
      }
    }

    /**
     * The size is cached in memoizedSerializedSize, where -1 means not yet computed. The cache
     * relies on a built message never changing afterwards. Example: with only status=3 and a
     * four-character ASCII ssid set, status takes 1 tag byte plus 1 value byte and ssid takes 1
     * tag byte, 1 length byte and 4 data bytes, for 8 bytes in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getSsid());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getKey());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, openStatus_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, signalStrength_);
      }
      // Unknown fields are counted too, matching what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload parses into a fresh copy of DEFAULT_INSTANCE. Malformed input
     * surfaces as InvalidProtocolBufferException, thrown through rethrow even though no throws
     * clause declares it.
     */
    public static wifi_data_message parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    /**
     * The delimited variants first read a varint length prefix and then parse exactly that many
     * bytes, so several messages can sit back to back in one stream.
     */
    public static wifi_data_message parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }

    /**
     * Starting from the default instance means a new builder has every field absent.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Only the fields present in prototype are copied onto the fresh builder, through the merge
     * path in VISIT.
     */
    public static Builder newBuilder(wifi_data_message prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
  
    /**
     * Holds a private message instance. Reads delegate to it directly, while every mutator calls
     * copyOnWrite first, so an instance already handed out by build() is copied before it is
     * changed.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          wifi_data_message, Builder> implements
        wifi_data_messageOrBuilder {
      // Construct using wifi_data_message.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasStatus() {
        return instance.hasStatus();
      }
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * Returns this so that calls can be chained.
       */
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


      public boolean hasSsid() {
        return instance.hasSsid();
      }
      public String getSsid() {
        return instance.getSsid();
      }
      public com.google.protobuf.ByteString
          getSsidBytes() {
        return instance.getSsidBytes();
      }
      public Builder setSsid(
          String value) {
        copyOnWrite();
        instance.setSsid(value);
        return this;
      }
      public Builder clearSsid() {
        copyOnWrite();
        instance.clearSsid();
        return this;
      }
      public Builder setSsidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSsidBytes(value);
        return this;
      }


      public boolean hasKey() {
        return instance.hasKey();
      }
      public String getKey() {
        return instance.getKey();
      }
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      public Builder setKey(
          String value) {
        copyOnWrite();
        instance.setKey(value);
        return this;
      }
      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setKeyBytes(value);
        return this;
      }


      public boolean hasOpenStatus() {
        return instance.hasOpenStatus();
      }
      public int getOpenStatus() {
        return instance.getOpenStatus();
      }
      public Builder setOpenStatus(int value) {
        copyOnWrite();
        instance.setOpenStatus(value);
        return this;
      }
      public Builder clearOpenStatus() {
        copyOnWrite();
        instance.clearOpenStatus();
        return this;
      }


      public boolean hasSignalStrength() {
        return instance.hasSignalStrength();
      }
      public int getSignalStrength() {
        return instance.getSignalStrength();
      }
      public Builder setSignalStrength(int value) {
        copyOnWrite();
        instance.setSignalStrength(value);
        return this;
      }
      public Builder clearSignalStrength() {
        copyOnWrite();
        instance.clearSignalStrength();
        return this;
      }
  
    }
  
    /**
     * Single dispatch point that the protobuf-lite runtime calls for creation, initialization
     * checks, merging, parsing and parser lookup. Any operation not listed falls through to
     * UnsupportedOperationException.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new wifi_data_message();
        }
        // No field is required, so a non-null result, which the runtime reads as initialized, is
        // returned unconditionally.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There is nothing to freeze, since every field is either a primitive or an immutable
        // String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Applies the visitor field by field; under the merge visitor, a field present in other
        // overwrites this one. Presence bits are OR-ed only when merging, so any other visitor
        // leaves the bits as they are.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          wifi_data_message other = (wifi_data_message) arg1;
          status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
          ssid_ = visitor.visitString(hasSsid(), ssid_, other.hasSsid(), other.ssid_);
          key_ = visitor.visitString(hasKey(), key_, other.hasKey(), other.key_);
          openStatus_ = visitor.visitInt(hasOpenStatus(), openStatus_, other.hasOpenStatus(), other.openStatus_);
          signalStrength_ = visitor.visitInt(hasSignalStrength(), signalStrength_, other.hasSignalStrength(), other.signalStrength_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the end of input (tag 0) or until parseUnknownField reports it should
        // stop. Each known tag is (field number << 3) | wire type; for example, 18 is field 2 with
        // the length-delimited type 2, and 40 is field 5 with varint type 0.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags go through parseUnknownField instead of being discarded, and
                  // writeTo later emits unknownFields again.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  // A repeated tag for the same field overwrites the earlier value, so the last
                  // one wins.
                  bitField0_ |= 0x00000001;
                  status_ = input.readUInt32();
                  break;
                }
                case 18: {
                  // The string is read before the bit is set, so if reading throws, no presence
                  // bit claims a value that never arrived.
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  ssid_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  key_ = s;
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  openStatus_ = input.readUInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  signalStrength_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partially filled message is attached to the exception, so callers can see what
            // was read before the failure. A plain IOException is first converted into the
            // protobuf exception type.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so a parser created by one thread is fully
          // visible to others, and the lock ensures only one parser is created.
          if (PARSER == null) {
            synchronized (wifi_data_message.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<wifi_data_message>(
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
      throw new UnsupportedOperationException();
    }
    
  
    /**
     * Built once in the static block and frozen with makeImmutable before it is published. It is
     * the starting point for builders and parsing, and getDefaultInstance returns it.
     */
    private static final wifi_data_message DEFAULT_INSTANCE;
    static {
      wifi_data_message defaultInstance = new wifi_data_message();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }
    
    public static wifi_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<wifi_data_message> PARSER;
    
    /**
     * Goes through getParserForType, which reaches the GET_PARSER branch, so callers share the
     * same lazily created parser.
     */
    public static com.google.protobuf.Parser<wifi_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
  

  /**
   * Read-only view shared by wifi_msg and its Builder; the enum getters return constants rather
   * than raw numbers.
   */
  public interface wifi_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasServiceType();
    Common.service_type_index getServiceType();

    boolean hasWifiOperateType();
    WIFI_OPERATE_TYPE getWifiOperateType();
    java.util.List<wifi_data_message>
        getWifiDataMsgList();
    wifi_data_message getWifiDataMsg(int index);
    int getWifiDataMsgCount();
  }
  /**
   * Unlike wifi_data_message, this message needs two fields present to pass IS_INITIALIZED, and it
   * holds a repeated field of nested entries.
   */
  public static final class wifi_msg extends
      com.google.protobuf.GeneratedMessageLite<
          wifi_msg, wifi_msg.Builder> implements
      wifi_msgOrBuilder {
    private wifi_msg() {
      // The service type starts at 5, the same number that clearServiceType restores, so an absent
      // field reports that default rather than 0.
      serviceType_ = 5;
      wifiDataMsg_ = emptyProtobufList();
    }
    private int bitField0_;
    /**
     * Cached result of the initialization check: -1 means unknown, 0 means not initialized and 1
     * means initialized.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Converts the stored number back to a constant; if the number has no constant, the getter
     * answers enum_SERVICE_TYPE_INDEX_WIFI instead of null.
     */
    public Common.service_type_index getServiceType() {
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI : result;
    }
    private void setServiceType(Common.service_type_index value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Only the number is stored, so the enum constant is recovered later through forNumber.
      serviceType_ = value.getNumber();
    }
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      serviceType_ = 5;
    }

    public static final int WIFI_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int wifiOperateType_;
    public boolean hasWifiOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Falls back to enum_WIFI_OPERATE_TYPE_NONE when the stored number is not in 0..8; with the
     * default of 0, forNumber returns that same constant anyway.
     */
    public WIFI_OPERATE_TYPE getWifiOperateType() {
      WIFI_OPERATE_TYPE result = WIFI_OPERATE_TYPE.forNumber(wifiOperateType_);
      return result == null ? WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_NONE : result;
    }
    private void setWifiOperateType(WIFI_OPERATE_TYPE value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      wifiOperateType_ = value.getNumber();
    }
    private void clearWifiOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      wifiOperateType_ = 0;
    }

    public static final int WIFI_DATA_MSG_FIELD_NUMBER = 3;
    /**
     * Starts as the shared list from emptyProtobufList, which cannot be modified, so a private
     * mutable copy is made on the first change.
     */
    private com.google.protobuf.Internal.ProtobufList<wifi_data_message> wifiDataMsg_;
    /**
     * Returns the backing list itself. Once the message is built, MAKE_IMMUTABLE has frozen it, so
     * callers cannot alter it through this reference.
     */
    public java.util.List<wifi_data_message> getWifiDataMsgList() {
      return wifiDataMsg_;
    }
    /**
     * Same list, typed as the reader interface.
     */
    public java.util.List<? extends wifi_data_messageOrBuilder> 
        getWifiDataMsgOrBuilderList() {
      return wifiDataMsg_;
    }
    public int getWifiDataMsgCount() {
      return wifiDataMsg_.size();
    }
    public wifi_data_message getWifiDataMsg(int index) {
      return wifiDataMsg_.get(index);
    }
    public wifi_data_messageOrBuilder getWifiDataMsgOrBuilder(
        int index) {
      return wifiDataMsg_.get(index);
    }
    /**
     * Copies the list only when it cannot be modified, so a run of adds copies it at most once.
     */
    private void ensureWifiDataMsgIsMutable() {
      if (!wifiDataMsg_.isModifiable()) {
        wifiDataMsg_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(wifiDataMsg_);
       }
    }
    private void setWifiDataMsg(
        int index, wifi_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureWifiDataMsgIsMutable();
      wifiDataMsg_.set(index, value);
    }
    /**
     * The nested builder is built at this point, so later changes to that builder do not reach
     * this list.
     */
    private void setWifiDataMsg(
        int index, wifi_data_message.Builder builderForValue) {
      ensureWifiDataMsgIsMutable();
      wifiDataMsg_.set(index, builderForValue.build());
    }
    private void addWifiDataMsg(wifi_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureWifiDataMsgIsMutable();
      wifiDataMsg_.add(value);
    }
    private void addWifiDataMsg(
        int index, wifi_data_message value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureWifiDataMsgIsMutable();
      wifiDataMsg_.add(index, value);
    }
    private void addWifiDataMsg(
        wifi_data_message.Builder builderForValue) {
      ensureWifiDataMsgIsMutable();
      wifiDataMsg_.add(builderForValue.build());
    }
    private void addWifiDataMsg(
        int index, wifi_data_message.Builder builderForValue) {
      ensureWifiDataMsgIsMutable();
      wifiDataMsg_.add(index, builderForValue.build());
    }
    /**
     * Makes the list mutable first, then lets the runtime helper append each element of values.
     */
    private void addAllWifiDataMsg(
        Iterable<? extends wifi_data_message> values) {
      ensureWifiDataMsgIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wifiDataMsg_);
    }
    /**
     * Swapping in the shared empty list avoids copying a list only to empty it.
     */
    private void clearWifiDataMsg() {
      wifiDataMsg_ = emptyProtobufList();
    }
    private void removeWifiDataMsg(int index) {
      ensureWifiDataMsgIsMutable();
      // An index outside the list's bounds throws, as for any List.
      wifiDataMsg_.remove(index);
    }

    /**
     * Enums are written as varints of their number. Each list element is written as a
     * length-delimited nested message under field 3, in list order, so entry order survives a
     * round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeEnum(1, serviceType_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeEnum(2, wifiOperateType_);
        }
        for (int i = 0; i < wifiDataMsg_.size(); i++) {
          output.writeMessage(3, wifiDataMsg_.get(i));
        }
        unknownFields.writeTo(output);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }

    /**
     * Example: with service type 5 and operation type 3 set, plus one entry whose own size is 8,
     * the total is 2 + 2 + (1 tag byte + 1 length byte + 8) = 14 bytes, plus any unknown fields.
     */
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
          .computeEnumSize(2, wifiOperateType_);
      }
      // Each entry's size comes from that entry's own memoized getSerializedSize.
      for (int i = 0; i < wifiDataMsg_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, wifiDataMsg_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static wifi_msg parseFrom(
        com.google.protobuf.ByteString data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(byte[] data) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(java.io.InputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseDelimitedFrom(java.io.InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(
        com.google.protobuf.CodedInputStream input) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }
    public static wifi_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      try {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(wifi_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
  
    /**
     * Uses the same copy-on-write wrapping as wifi_data_message.Builder, extended with list
     * mutators.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          wifi_msg, Builder> implements
        wifi_msgOrBuilder {
      // Construct using wifi_msg.newBuilder()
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


      public boolean hasWifiOperateType() {
        return instance.hasWifiOperateType();
      }
      public WIFI_OPERATE_TYPE getWifiOperateType() {
        return instance.getWifiOperateType();
      }
      public Builder setWifiOperateType(WIFI_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setWifiOperateType(value);
        return this;
      }
      public Builder clearWifiOperateType() {
        copyOnWrite();
        instance.clearWifiOperateType();
        return this;
      }


      /**
       * Wrapped as read-only, so a caller cannot edit the builder's list except through the
       * mutators below, which call copyOnWrite.
       */
      public java.util.List<wifi_data_message> getWifiDataMsgList() {
        return java.util.Collections.unmodifiableList(
            instance.getWifiDataMsgList());
      }
      public int getWifiDataMsgCount() {
        return instance.getWifiDataMsgCount();
      }
      public wifi_data_message getWifiDataMsg(int index) {
        return instance.getWifiDataMsg(index);
      }
      public Builder setWifiDataMsg(
          int index, wifi_data_message value) {
        copyOnWrite();
        instance.setWifiDataMsg(index, value);
        return this;
      }
      public Builder setWifiDataMsg(
          int index, wifi_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setWifiDataMsg(index, builderForValue);
        return this;
      }
      public Builder addWifiDataMsg(wifi_data_message value) {
        copyOnWrite();
        instance.addWifiDataMsg(value);
        return this;
      }
      public Builder addWifiDataMsg(
          int index, wifi_data_message value) {
        copyOnWrite();
        instance.addWifiDataMsg(index, value);
        return this;
      }
      public Builder addWifiDataMsg(
          wifi_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.addWifiDataMsg(builderForValue);
        return this;
      }
      public Builder addWifiDataMsg(
          int index, wifi_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.addWifiDataMsg(index, builderForValue);
        return this;
      }
      public Builder addAllWifiDataMsg(
          Iterable<? extends wifi_data_message> values) {
        copyOnWrite();
        instance.addAllWifiDataMsg(values);
        return this;
      }
      public Builder clearWifiDataMsg() {
        copyOnWrite();
        instance.clearWifiDataMsg();
        return this;
      }
      public Builder removeWifiDataMsg(int index) {
        copyOnWrite();
        instance.removeWifiDataMsg(index);
        return this;
      }
  
    }
  
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new wifi_msg();
        }
        // A non-null result means initialized and null means not. Both serviceType and
        // wifiOperateType must be present, while the list entries are not checked because
        // wifi_data_message always reports itself initialized. The outcome is cached in
        // memoizedIsInitialized only when arg0 is true.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;
    
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasWifiOperateType()) {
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
          // Freezes the entry list so the built message cannot be changed through it.
          wifiDataMsg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          wifi_msg other = (wifi_msg) arg1;
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_, other.hasServiceType(), other.serviceType_);
          wifiOperateType_ = visitor.visitInt(hasWifiOperateType(), wifiOperateType_, other.hasWifiOperateType(), other.wifiOperateType_);
          // visitList combines the two lists, and under the merge visitor the bits of other are
          // then OR-ed in.
          wifiDataMsg_= visitor.visitList(wifiDataMsg_, other.wifiDataMsg_);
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
                // An enum number with no constant is passed to mergeVarintField, which keeps it
                // with the unknown fields and leaves the presence bit clear. Example: a wire value
                // 9 for field 2 makes forNumber(9) return null, so hasWifiOperateType stays false
                // and the IS_INITIALIZED check then fails.
                case 8: {
                  int rawValue = input.readEnum();
                Common.service_type_index value = Common.service_type_index.forNumber(rawValue);
                if (value == null) {
                  super.mergeVarintField(1, rawValue);
                } else {
                  bitField0_ |= 0x00000001;
                  serviceType_ = rawValue;
                }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                WIFI_OPERATE_TYPE value = WIFI_OPERATE_TYPE.forNumber(rawValue);
                if (value == null) {
                  super.mergeVarintField(2, rawValue);
                } else {
                  bitField0_ |= 0x00000002;
                  wifiOperateType_ = rawValue;
                }
                  break;
                }
                // Each occurrence of tag 26 (field 3, length-delimited) adds one entry, parsed
                // with the nested message's parser and the same extension registry. The list is
                // made mutable first because it may still be the shared empty list.
                case 26: {
                  if (!wifiDataMsg_.isModifiable()) {
                    wifiDataMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(wifiDataMsg_);
                  }
                  wifiDataMsg_.add(
                      input.readMessage(wifi_data_message.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // As in wifi_data_message, the partially parsed message travels with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked locking as wifi_data_message, guarded by this class's own lock and
          // volatile field.
          if (PARSER == null) {
            synchronized (wifi_msg.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<wifi_msg>(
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
      throw new UnsupportedOperationException();
    }
    
  
    /**
     * Frozen before publication, which also freezes its empty entry list, so it can be shared
     * freely as the starting point for builders and parsing.
     */
    private static final wifi_msg DEFAULT_INSTANCE;
    static {
      wifi_msg defaultInstance = new wifi_msg();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }
    
    public static wifi_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<wifi_msg> PARSER;
    
    /**
     * Goes through getParserForType into GET_PARSER, so every caller shares the single parser
     * created there.
     */
    public static com.google.protobuf.Parser<wifi_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
