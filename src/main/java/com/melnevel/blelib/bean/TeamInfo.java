/*
 * Defines two protobuf-lite message types and one enum for exchanging team data. A team_info_msg
 * carries a service number, an operation kind and a repeated list of team_info_data_msg entries,
 * and each entry holds optional longitude, latitude, nickname and status. Callers fill a message
 * through its Builder, serialize it with writeTo and getSerializedSize, and read bytes back with
 * parseFrom or parser(). The GeneratedMessageLite base drives creation, merging, stream parsing,
 * freezing and parser lookup through each class's dynamicMethod. Each message records which
 * optional fields were set in a private bitField0_, and only those fields are written.
 */
package com.melnevel.blelib.bean;

/**
 * Team information service (service index 16): the phone sends the riders of its team (position,
 * nickname, role) and the device confirms. Written in the shape of the other protobuf-lite beans.
 */
public final class TeamInfo {
  private TeamInfo() {}
  /**
   * Nothing is registered here because neither message declares extensions, so callers can pass
   * any registry or none.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * The wire form of this enum is its number, not its name, so reordering constants is harmless
   * but changing a number breaks existing peers.
   */
  public enum TEAM_INFO_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    enum_TEAM_INFO_OPERATE_TYPE_NONE(0),
    enum_TEAM_INFO_OPERATE_TYPE_SET(1),
    ;

    public static final int enum_TEAM_INFO_OPERATE_TYPE_NONE_VALUE = 0;
    public static final int enum_TEAM_INFO_OPERATE_TYPE_SET_VALUE = 1;

    public final int getNumber() {
      return value;
    }

    /**
     * Returns null for any number other than 0 or 1; the getters and the stream parser both rely
     * on that null to spot values this code does not know.
     */
    public static TEAM_INFO_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_TEAM_INFO_OPERATE_TYPE_NONE;
        case 1: return enum_TEAM_INFO_OPERATE_TYPE_SET;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TEAM_INFO_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the protobuf runtime turn raw numbers into constants by delegating to forNumber, so
     * unknown numbers map to null here too.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TEAM_INFO_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TEAM_INFO_OPERATE_TYPE>() {
            public TEAM_INFO_OPERATE_TYPE findValueByNumber(int number) {
              return TEAM_INFO_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private TEAM_INFO_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }
  /**
   * Read-only view shared by the message and its Builder, so code that only reads can accept
   * either one.
   */
  public interface team_info_data_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasLongitude();
    double getLongitude();
    boolean hasLatitude();
    double getLatitude();
    boolean hasNickName();
    String getNickName();
    boolean hasStatus();
    int getStatus();
  }
  /**
   * Protobuf type {@code team_info_data_msg}
   */
  public static final class team_info_data_msg extends
      com.google.protobuf.GeneratedMessageLite<
          team_info_data_msg, team_info_data_msg.Builder> implements
      team_info_data_msgOrBuilder {
    /**
     * Only the string needs an explicit start value; the doubles and the int already start at
     * zero, and no presence bit is set yet.
     */
    private team_info_data_msg() {
    nickName_ = "";
    }
    /**
     * Presence bits: 0x1 longitude, 0x2 latitude, 0x4 nickName, 0x8 status. A bit, not the field
     * value, decides whether a field counts as set and gets written.
     */
    private int bitField0_;
    public static final int LONGITUDE_FIELD_NUMBER = 1;
    private double longitude_;
    /**
     * An explicitly set 0.0 still reports true here and is serialized, while an untouched field
     * reads 0.0 and is skipped.
     */
    public boolean hasLongitude() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public double getLongitude() {
      return longitude_;
    }
    /**
     * Setters are private; outside code reaches them only through the Builder, which first calls
     * copyOnWrite so a built message never changes after it is handed out.
     */
    private void setLongitude(double value) {
      bitField0_ |= 0x00000001;
      longitude_ = value;
    }
    /**
     * Dropping the bit is what removes the field from output; resetting the value keeps the getter
     * at its default.
     */
    private void clearLongitude() {
      bitField0_ = (bitField0_ & ~0x00000001);
      longitude_ = 0D;
    }
    public static final int LATITUDE_FIELD_NUMBER = 2;
    private double latitude_;
    public boolean hasLatitude() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public double getLatitude() {
      return latitude_;
    }
    private void setLatitude(double value) {
      bitField0_ |= 0x00000002;
      latitude_ = value;
    }
    private void clearLatitude() {
      bitField0_ = (bitField0_ & ~0x00000002);
      latitude_ = 0D;
    }
    public static final int NICK_NAME_FIELD_NUMBER = 3;
    private String nickName_;
    public boolean hasNickName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getNickName() {
      return nickName_;
    }
    /**
     * A null nickname is rejected at once rather than failing later inside serialization.
     */
    private void setNickName(String value) { if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      nickName_ = value;
    }
    private void clearNickName() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets to the default instance's value, which the constructor set to the empty string.
      nickName_ = getDefaultInstance().getNickName();
    }
    public static final int STATUS_FIELD_NUMBER = 4;
    private int status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getStatus() {
      return status_;
    }
    private void setStatus(int value) {
      bitField0_ |= 0x00000008;
      status_ = value;
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      status_ = 0;
    }

    /**
     * Each field is written only if its bit is set, in field-number order, and any unknown fields
     * kept from parsing follow after them.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(1, longitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, latitude_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getNickName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Written as an unsigned varint: a status of 300 becomes two bytes 0xAC 0x02 after the
        // one-byte tag, and a negative int takes five bytes because its 32 bits are read as
        // unsigned.
        output.writeUInt32(4, status_);
      }
      // Fields read from the wire that this class does not recognise are emitted again here, so
      // they survive a parse-and-write round trip.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // The result is cached after the first call, which is sound because a message's fields do
      // not change once it leaves the Builder.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each double costs nine bytes, one tag byte plus eight. With both coordinates set,
        // nickname "Ann" (1+1+3) and status 1 (1+1), the total is 9+9+5+2 = 25 bytes plus any
        // unknown fields.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(1, longitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(2, latitude_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getNickName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, status_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All four overloads parse against DEFAULT_INSTANCE, which supplies the type and the defaults
     * for fields missing from the input.
     */
    public static team_info_data_msg parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static team_info_data_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static team_info_data_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static team_info_data_msg parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    /**
     * A new Builder starts from the immutable default instance and only copies it when the first
     * setter runs.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from the defaults and then merges the prototype, so fields set in the prototype are
     * carried over with their presence bits.
     */
    public static Builder newBuilder(team_info_data_msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private message instance; every mutator calls copyOnWrite before changing it, so
     * messages already built from this Builder keep their values.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          team_info_data_msg, Builder> implements
        team_info_data_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public boolean hasLongitude() {
        return instance.hasLongitude();
      }
      public double getLongitude() {
        return instance.getLongitude();
      }
      public Builder setLongitude(double value) {
        // Must come before the change: without it the setter would write into an instance that a
        // built message may still share.
        copyOnWrite();
        instance.setLongitude(value);
        return this;
      }
      public Builder clearLongitude() {
        copyOnWrite();
        instance.clearLongitude();
        return this;
      }
      public boolean hasLatitude() {
        return instance.hasLatitude();
      }
      public double getLatitude() {
        return instance.getLatitude();
      }
      public Builder setLatitude(double value) {
        copyOnWrite();
        instance.setLatitude(value);
        return this;
      }
      public Builder clearLatitude() {
        copyOnWrite();
        instance.clearLatitude();
        return this;
      }
      public boolean hasNickName() {
        return instance.hasNickName();
      }
      public String getNickName() {
        return instance.getNickName();
      }
      public Builder setNickName(String value) {
        copyOnWrite();
        instance.setNickName(value);
        return this;
      }
      public Builder clearNickName() {
        copyOnWrite();
        instance.clearNickName();
        return this;
      }
      public boolean hasStatus() {
        return instance.hasStatus();
      }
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
    /**
     * Entry point the protobuf base class uses for generic operations; each case answers one
     * MethodToInvoke request, and anything unhandled reaches the UnsupportedOperationException at
     * the end.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new team_info_data_msg();
        }
        // The library treats a non-null result as initialized; with no required fields, every
        // instance passes.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: the fields are primitives and an immutable String.
        case MAKE_IMMUTABLE: {

          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // One routine serves merging and the library's other visitors. Each visitDouble,
        // visitString and visitInt call receives both presence flags, so a merge takes other's
        // value only where other has that field set.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          team_info_data_msg other = (team_info_data_msg) arg1;
          longitude_ = visitor.visitDouble(
              hasLongitude(), longitude_,
              other.hasLongitude(), other.longitude_);
          latitude_ = visitor.visitDouble(
              hasLatitude(), latitude_,
              other.hasLatitude(), other.latitude_);
          nickName_ = visitor.visitString(
              hasNickName(), nickName_,
              other.hasNickName(), other.nickName_);
          status_ = visitor.visitInt(
              hasStatus(), status_,
              other.hasStatus(), other.status_);
          // Only a merge ORs in the other message's bits, so afterwards a field counts as set if
          // either side had it.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until end of input, tag 0, or a tag that parseUnknownField declines. A field
        // seen twice keeps the later value.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag is the field number shifted left three bits, ORed with the wire type: 9 is
              // field 1 as 64-bit, 17 field 2 as 64-bit, 26 field 3 length-delimited, 32 field 4
              // as varint.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags, including a known field number with an unexpected wire
                  // type, are stored as unknown fields and skipped rather than failing the parse.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // The bit is set as the value is read, so a double 0.0 present on the wire still
                // reads back as set.
                case 9: {
                  bitField0_ |= 0x00000001;
                  longitude_ = input.readDouble();
                  break;
                }
                case 17: {
                  bitField0_ |= 0x00000002;
                  latitude_ = input.readDouble();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  nickName_ = input.readString();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  status_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so the caller can see what
            // was read before the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are recast as InvalidProtocolBufferException, giving callers one
            // exception type for every parse failure.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through to this case, so it returns
        // DEFAULT_INSTANCE while the parsed values stay in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER lets later calls skip the lock, and the
          // second null check stops two threads from each creating a parser.
          if (PARSER == null) {    synchronized (team_info_data_msg.class) {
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

    private static final team_info_data_msg DEFAULT_INSTANCE;
    static {
      // The shared default is frozen at class load, so every Builder and parse that starts from it
      // starts from unchanged values.
      DEFAULT_INSTANCE = new team_info_data_msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static team_info_data_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by the GET_PARSER case and never replaced once set.
     */
    private static volatile com.google.protobuf.Parser<team_info_data_msg> PARSER;

    public static com.google.protobuf.Parser<team_info_data_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Shared read view of team_info_msg and its Builder. The list getter on the Builder returns an
   * unmodifiable view.
   */
  public interface team_info_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasServiceType();
    Common.service_type_index getServiceType();
    boolean hasTeamInfoOperateType();
    TEAM_INFO_OPERATE_TYPE getTeamInfoOperateType();
    java.util.List<team_info_data_msg> getTeamInfoDataMessageList();
    team_info_data_msg getTeamInfoDataMessage(int index);
    int getTeamInfoDataMessageCount();
  }
  /**
   * Protobuf type {@code team_info_msg}
   */
  public static final class team_info_msg extends
      com.google.protobuf.GeneratedMessageLite<
          team_info_msg, team_info_msg.Builder> implements
      team_info_msgOrBuilder {
    /**
     * Service type starts at 16 and operation type at 0 (NONE), but no presence bit is set. A
     * fresh message therefore reads service 16 yet omits field 1 from its bytes until
     * setServiceType is called.
     */
    private team_info_msg() {
    serviceType_ = 16;
    teamInfoOperateType_ = 0;
    teamInfoDataMessage_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Falls back to number 16 when the stored number is not a known Common.service_type_index
     * constant, so readers get that service rather than null.
     */
    public Common.service_type_index getServiceType() {
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      return result == null ? Common.service_type_index.forNumber(16) : result;
    }
    /**
     * Stores only the number, so the field can hold values that arrived from the wire. Null is
     * rejected before the presence bit is touched.
     */
    private void setServiceType(Common.service_type_index value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      serviceType_ = value.getNumber();
    }
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      serviceType_ = 16;
    }
    public static final int TEAM_INFO_OPERATE_TYPE_FIELD_NUMBER = 2;
    private int teamInfoOperateType_;
    public boolean hasTeamInfoOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Falls back to NONE for unknown numbers, so callers never receive null from this getter.
     */
    public TEAM_INFO_OPERATE_TYPE getTeamInfoOperateType() {
      TEAM_INFO_OPERATE_TYPE result = TEAM_INFO_OPERATE_TYPE.forNumber(teamInfoOperateType_);
      return result == null ? TEAM_INFO_OPERATE_TYPE.forNumber(0) : result;
    }
    private void setTeamInfoOperateType(TEAM_INFO_OPERATE_TYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      teamInfoOperateType_ = value.getNumber();
    }
    private void clearTeamInfoOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      teamInfoOperateType_ = 0;
    }
    public static final int TEAM_INFO_DATA_MESSAGE_FIELD_NUMBER = 3;
    /**
     * Starts as the shared empty list and is swapped for a mutable copy on first add.
     */
    private com.google.protobuf.Internal.ProtobufList<team_info_data_msg> teamInfoDataMessage_;
    public java.util.List<team_info_data_msg> getTeamInfoDataMessageList() {
      return teamInfoDataMessage_;
    }
    public int getTeamInfoDataMessageCount() {
      return teamInfoDataMessage_.size();
    }
    public team_info_data_msg getTeamInfoDataMessage(int index) {
      return teamInfoDataMessage_.get(index);
    }
    /**
     * Lists that have been made immutable, including the shared empty one, are copied before any
     * add, so the add never touches a list other messages still hold.
     */
    private void ensureTeamInfoDataMessageIsMutable() {
      if (!teamInfoDataMessage_.isModifiable()) {
        teamInfoDataMessage_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(teamInfoDataMessage_);
       }
    }
    /**
     * Rejects null before copying, so a failed add leaves the list untouched. Entries are appended
     * in call order, and that order is kept on the wire.
     */
    private void addTeamInfoDataMessage(team_info_data_msg value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureTeamInfoDataMessageIsMutable();
      teamInfoDataMessage_.add(value);
    }
    /**
     * Appends after the existing entries; it does not replace them.
     */
    private void addAllTeamInfoDataMessage(
        Iterable<? extends team_info_data_msg> values) {
      ensureTeamInfoDataMessageIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, teamInfoDataMessage_);
    }
    /**
     * Replaces the list with the shared empty one rather than emptying it, which leaves any list a
     * built message holds unchanged.
     */
    private void clearTeamInfoDataMessage() {
      teamInfoDataMessage_ = emptyProtobufList();
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes the stored number, so a raw number kept from parsing is sent back as is when its
        // bit is set.
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, teamInfoOperateType_);
      }
      // Each entry is written as a separate field-3 record, and an empty list writes nothing.
      for (int i = 0; i < teamInfoDataMessage_.size(); i++) {
        output.writeMessage(3, teamInfoDataMessage_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized in the same way as team_info_data_msg. Each enum set with value 16 or 1 costs two
     * bytes, one tag and one varint.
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
          .computeEnumSize(2, teamInfoOperateType_);
      }
      for (int i = 0; i < teamInfoDataMessage_.size(); i++) {
        // Each entry costs a tag, a length varint and its own size: the 25-byte entry above adds
        // 1+1+25 = 27 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, teamInfoDataMessage_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static team_info_msg parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static team_info_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static team_info_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static team_info_msg parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    /**
     * Builders start from the frozen default, so list and field changes copy before they write.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging the prototype appends its entries to the default's empty list and copies its set
     * scalar fields.
     */
    public static Builder newBuilder(team_info_msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          team_info_msg, Builder> implements
        team_info_msgOrBuilder {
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
      public boolean hasTeamInfoOperateType() {
        return instance.hasTeamInfoOperateType();
      }
      public TEAM_INFO_OPERATE_TYPE getTeamInfoOperateType() {
        return instance.getTeamInfoOperateType();
      }
      public Builder setTeamInfoOperateType(TEAM_INFO_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setTeamInfoOperateType(value);
        return this;
      }
      public Builder clearTeamInfoOperateType() {
        copyOnWrite();
        instance.clearTeamInfoOperateType();
        return this;
      }
      /**
       * Wrapped so callers cannot add to the instance's list directly, which would skip
       * copyOnWrite and change a message already built.
       */
      public java.util.List<team_info_data_msg> getTeamInfoDataMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getTeamInfoDataMessageList());
      }
      public int getTeamInfoDataMessageCount() {
        return instance.getTeamInfoDataMessageCount();
      }
      public team_info_data_msg getTeamInfoDataMessage(int index) {
        return instance.getTeamInfoDataMessage(index);
      }
      /**
       * copyOnWrite protects earlier built messages, and the instance method then copies the list
       * itself if it is still immutable.
       */
      public Builder addTeamInfoDataMessage(team_info_data_msg value) {
        copyOnWrite();
        instance.addTeamInfoDataMessage(value);
        return this;
      }
      public Builder addAllTeamInfoDataMessage(
          Iterable<? extends team_info_data_msg> values) {
        copyOnWrite();
        instance.addAllTeamInfoDataMessage(values);
        return this;
      }
      public Builder clearTeamInfoDataMessage() {
        copyOnWrite();
        instance.clearTeamInfoDataMessage();
        return this;
      }
    }
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new team_info_msg();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezing the list is what stops a built message's entries from being added to later.
          teamInfoDataMessage_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          team_info_msg other = (team_info_msg) arg1;
          // Merging uses the presence flags, so only scalars set in other replace the values here.
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          teamInfoOperateType_ = visitor.visitInt(hasTeamInfoOperateType(), teamInfoOperateType_,
              other.hasTeamInfoOperateType(), other.teamInfoOperateType_);
          // Under a merge the lists are concatenated, this message's entries first and then
          // other's.
          teamInfoDataMessage_= visitor.visitList(teamInfoDataMessage_, other.teamInfoDataMessage_);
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
                  // Enum numbers arrive as varints. forNumber decides whether the value goes into
                  // the typed field or into the unknown fields.
                  int rawValue = input.readEnum();
                  Common.service_type_index value = Common.service_type_index.forNumber(rawValue);
                  if (value == null) {
                    // An unknown number is kept as an unknown varint field and the presence bit
                    // stays clear. The getter then returns the default, and the raw value is
                    // written back after the known fields.
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  // Same handling as field 1: only 0 and 1 reach teamInfoOperateType_, and other
                  // numbers are kept as unknown fields.
                  int rawValue = input.readEnum();
                  TEAM_INFO_OPERATE_TYPE value = TEAM_INFO_OPERATE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    teamInfoOperateType_ = rawValue;
                  }
                  break;
                }
                case 26: {
                  // Needed because a fresh message holds the immutable shared empty list, and
                  // adding to it directly would fail.
                  if (!teamInfoDataMessage_.isModifiable()) {
                    teamInfoDataMessage_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(teamInfoDataMessage_);
                  }
                  // Each field-3 record is parsed on its own by team_info_data_msg's parser, so
                  // unknown fields inside an entry stay with that entry.
                  teamInfoDataMessage_.add(
                      input.readMessage(team_info_data_msg.parser(), extensionRegistry));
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
          } finally {
          }
        }
        // Also reached by fall-through from MERGE_FROM_STREAM, as in team_info_data_msg.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked locking on the volatile PARSER as in team_info_data_msg, guarded
          // by this class's lock.
          if (PARSER == null) {    synchronized (team_info_msg.class) {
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

    private static final team_info_msg DEFAULT_INSTANCE;
    static {
      // Freezing the default also freezes its empty list, which ensureTeamInfoDataMessageIsMutable
      // then copies before the first add.
      DEFAULT_INSTANCE = new team_info_msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static team_info_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<team_info_msg> PARSER;

    public static com.google.protobuf.Parser<team_info_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
