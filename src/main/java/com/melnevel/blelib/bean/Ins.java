package com.melnevel.blelib.bean;

public final class Ins {
  /**
   * Holder for the message and enum types only; it is never instantiated.
   */
  private Ins() {}
  /**
   * No extensions are declared here, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * <pre>
   * Message structure
   * </pre>
   *
   * Protobuf type {@code ins.ins_msg}
   */
  public  static final class ins_msg extends
      com.google.protobuf.GeneratedMessageLite<
          ins_msg, ins_msg.Builder> implements
      ins_msgOrBuilder {
    /**
     * Fresh instances start with no presence bits set and an empty, frozen filter list.
     */
    private ins_msg() {
      // The default number is 1, not 0. clearServiceType restores the same 1, so a cleared field
      // matches a fresh instance. hasServiceType is still false in both cases.
      serviceType_ = 1;
      ancsFilterMsg_ = emptyProtobufList();
    }
    /**
     * Presence bits: 0x01 service_type, 0x02 ins_service_type, 0x04 ins_operate_type, 0x08
     * ins_data_msg, 0x10 config. The repeated field 6 has no bit; it counts as present when its
     * list is non-empty.
     */
    private int bitField0_;
    /**
     * Cache for IS_INITIALIZED: -1 unknown, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
      com.melnevel.blelib.bean.Common.service_type_index result = com.melnevel.blelib.bean.Common.service_type_index.forNumber(serviceType_);
      // The getter never returns null. Any stored number that forNumber does not know falls back
      // to enum_SERVICE_TYPE_INDEX_INS.
      return result == null ? com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_INS : result;
    }
    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    private void setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
      // A null value throws NullPointerException here, before the presence bit is set.
      serviceType_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Must match the 1 set in the constructor, so that clearing looks the same as never having
      // set the field.
      serviceType_ = 1;
    }

    public static final int INS_SERVICE_TYPE_FIELD_NUMBER = 2;
    private int insServiceType_;
    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    public boolean hasInsServiceType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    public INS_SERVICE_TYPE getInsServiceType() {
      INS_SERVICE_TYPE result = INS_SERVICE_TYPE.forNumber(insServiceType_);
      // An unset field holds 0, which maps to enum_INS_SERVICE_TYPE_NONE. That is the same answer
      // as an explicit NONE, so check hasInsServiceType to tell them apart.
      return result == null ? INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NONE : result;
    }
    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    private void setInsServiceType(INS_SERVICE_TYPE value) {
      insServiceType_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    private void clearInsServiceType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // 0 is enum_INS_SERVICE_TYPE_NONE, the same value a fresh instance holds.
      insServiceType_ = 0;
    }

    public static final int INS_OPERATE_TYPE_FIELD_NUMBER = 3;
    private int insOperateType_;
    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    public boolean hasInsOperateType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    public INS_OPERATE_TYPE getInsOperateType() {
      INS_OPERATE_TYPE result = INS_OPERATE_TYPE.forNumber(insOperateType_);
      // An unset field holds 0, which maps to enum_INS_OPERATE_TYPE_NONE. That is
      // indistinguishable from an explicit NONE without hasInsOperateType.
      return result == null ? INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_NONE : result;
    }
    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    private void setInsOperateType(INS_OPERATE_TYPE value) {
      insOperateType_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    private void clearInsOperateType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // 0 is enum_INS_OPERATE_TYPE_NONE, the same value a fresh instance holds.
      insOperateType_ = 0;
    }

    public static final int INS_DATA_MSG_FIELD_NUMBER = 4;
    private ins_data_message insDataMsg_;
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    public boolean hasInsDataMsg() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    public ins_data_message getInsDataMsg() {
      // Never returns null. Use hasInsDataMsg to tell an absent field from an empty one.
      return insDataMsg_ == null ? ins_data_message.getDefaultInstance() : insDataMsg_;
    }
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    private void setInsDataMsg(ins_data_message value) {
      // Calling getClass throws NullPointerException for a null value before any field or bit
      // changes.
      value.getClass();
  insDataMsg_ = value;
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    private void setInsDataMsg(
        ins_data_message.Builder builderForValue) {
      // ins_data_message has no required fields, so build() cannot fail its completeness check
      // here.
      insDataMsg_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    private void mergeInsDataMsg(ins_data_message value) {
  // A missing or default nested message is simply replaced by value, which is then shared by
  // reference. Otherwise the fields of value are laid over the existing ones. buildPartial skips
  // the completeness check, which this nested type never fails anyway.
  if (insDataMsg_ != null &&
        insDataMsg_ != ins_data_message.getDefaultInstance()) {
      insDataMsg_ =
        ins_data_message.newBuilder(insDataMsg_).mergeFrom(value).buildPartial();
  } else {
    insDataMsg_ = value;
  }
      // The bit is set even when value is the default instance, so hasInsDataMsg becomes true and
      // an empty field 4 is written.
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    private void clearInsDataMsg() {  insDataMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int CONFIG_FIELD_NUMBER = 5;
    private int config_;
    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    public boolean hasConfig() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    public int getConfig() {
      // uint32 is held in a signed int. Wire values from 2^31 upward read as negative; for example
      // 4294967295 comes back as -1. Use Integer.toUnsignedLong for the real value.
      return config_;
    }
    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    private void setConfig(int value) {
      // The order of bit and value does not matter here, because the int needs no check.
      bitField0_ |= 0x00000010;
      config_ = value;
    }
    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    private void clearConfig() {
      bitField0_ = (bitField0_ & ~0x00000010);
      config_ = 0;
    }

    public static final int ANCS_FILTER_MSG_FIELD_NUMBER = 6;
    private com.google.protobuf.Internal.ProtobufList<ancs_filter_message> ancsFilterMsg_;
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    public java.util.List<ancs_filter_message> getAncsFilterMsgList() {
      // Returns the internal list itself. Once the message is built or parsed, the list is frozen
      // and refuses changes.
      return ancsFilterMsg_;
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    public java.util.List<? extends ancs_filter_messageOrBuilder> 
        getAncsFilterMsgOrBuilderList() {
      return ancsFilterMsg_;
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    public int getAncsFilterMsgCount() {
      return ancsFilterMsg_.size();
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    public ancs_filter_message getAncsFilterMsg(int index) {
      return ancsFilterMsg_.get(index);
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    public ancs_filter_messageOrBuilder getAncsFilterMsgOrBuilder(
        int index) {
      return ancsFilterMsg_.get(index);
    }
    /**
     * Copies the list only when it is frozen, meaning the shared empty list or a list frozen by
     * makeImmutable. Every mutator below must call this first, or it would throw on, or change, a
     * list that is shared.
     */
    private void ensureAncsFilterMsgIsMutable() {
      if (!ancsFilterMsg_.isModifiable()) {
        ancsFilterMsg_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(ancsFilterMsg_);
       }
    }

    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void setAncsFilterMsg(
        int index, ancs_filter_message value) {
      // A null value throws here, before the list is copied or changed.
      value.getClass();
  ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.set(index, value);
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void setAncsFilterMsg(
        int index, ancs_filter_message.Builder builderForValue) {
      ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void addAncsFilterMsg(ancs_filter_message value) {
      // A null value throws here, before the list is copied or changed.
      value.getClass();
  ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.add(value);
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void addAncsFilterMsg(
        int index, ancs_filter_message value) {
      // A null value throws here, before the list is copied or changed. index may be anywhere from
      // 0 to the current size.
      value.getClass();
  ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.add(index, value);
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void addAncsFilterMsg(
        ancs_filter_message.Builder builderForValue) {
      ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.add(builderForValue.build());
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void addAncsFilterMsg(
        int index, ancs_filter_message.Builder builderForValue) {
      ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void addAllAncsFilterMsg(
        Iterable<? extends ancs_filter_message> values) {
      ensureAncsFilterMsgIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, ancsFilterMsg_);
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void clearAncsFilterMsg() {
      // Swaps in the shared empty list instead of emptying the current one in place. A list handed
      // out earlier keeps its entries.
      ancsFilterMsg_ = emptyProtobufList();
    }
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    private void removeAncsFilterMsg(int index) {
      ensureAncsFilterMsgIsMutable();
      ancsFilterMsg_.remove(index);
    }

    /**
     * Fields are written in number order, 1 to 6, followed by the retained unknown fields. An
     * unknown enum value read from input therefore comes out after the known fields, not at its
     * original position.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, insServiceType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, insOperateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Written through the getter, which returns the default instance when the reference is
        // null, though the bit guarantees a non-null reference here.
        output.writeMessage(4, getInsDataMsg());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, config_);
      }
      // One tag 6 entry is written per list element. An empty list writes nothing.
      for (int i = 0; i < ancsFilterMsg_.size(); i++) {
        output.writeMessage(6, ancsFilterMsg_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet. A frozen message never changes, so the cached
      // value stays valid.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, insServiceType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, insOperateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getInsDataMsg());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, config_);
      }
      for (int i = 0; i < ancsFilterMsg_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, ancsFilterMsg_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ins_msg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ins_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ins_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ins_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ins_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ins_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ins_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ins_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ins_msg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ins_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ins_msg prototype) {
      // Starts from the defaults and then merges every present field of prototype. Repeated
      // entries are appended, and unknown fields come along too.
      return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * <pre>
     * Message structure
     * </pre>
     *
     * Protobuf type {@code ins.ins_msg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ins_msg, Builder> implements
        ins_msgOrBuilder {
      // Construct using com.melnevel.blelib.bean.Ins.ins_msg.newBuilder()
      private Builder() {
        // The builder starts out sharing the frozen DEFAULT_INSTANCE. copyOnWrite gives it its own
        // instance before the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Service type
       * </pre>
       *
       * <code>required .common.service_type_index service_type = 1;</code>
       */
      public boolean hasServiceType() {
        return instance.hasServiceType();
      }
      /**
       * <pre>
       * Service type
       * </pre>
       *
       * <code>required .common.service_type_index service_type = 1;</code>
       */
      public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
        return instance.getServiceType();
      }
      /**
       * <pre>
       * Service type
       * </pre>
       *
       * <code>required .common.service_type_index service_type = 1;</code>
       */
      public Builder setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
        // copyOnWrite comes before every change, so a message already built from this builder is
        // never altered afterwards.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
        }
      /**
       * <pre>
       * Service type
       * </pre>
       *
       * <code>required .common.service_type_index service_type = 1;</code>
       */
      public Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      /**
       * <pre>
       * Sub service type
       * </pre>
       *
       * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
       */
      public boolean hasInsServiceType() {
        return instance.hasInsServiceType();
      }
      /**
       * <pre>
       * Sub service type
       * </pre>
       *
       * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
       */
      public INS_SERVICE_TYPE getInsServiceType() {
        return instance.getInsServiceType();
      }
      /**
       * <pre>
       * Sub service type
       * </pre>
       *
       * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
       */
      public Builder setInsServiceType(INS_SERVICE_TYPE value) {
        copyOnWrite();
        instance.setInsServiceType(value);
        return this;
        }
      /**
       * <pre>
       * Sub service type
       * </pre>
       *
       * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
       */
      public Builder clearInsServiceType() {
        copyOnWrite();
        instance.clearInsServiceType();
        return this;
      }

      /**
       * <pre>
       * Operation type
       * </pre>
       *
       * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
       */
      public boolean hasInsOperateType() {
        return instance.hasInsOperateType();
      }
      /**
       * <pre>
       * Operation type
       * </pre>
       *
       * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
       */
      public INS_OPERATE_TYPE getInsOperateType() {
        return instance.getInsOperateType();
      }
      /**
       * <pre>
       * Operation type
       * </pre>
       *
       * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
       */
      public Builder setInsOperateType(INS_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setInsOperateType(value);
        return this;
        }
      /**
       * <pre>
       * Operation type
       * </pre>
       *
       * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
       */
      public Builder clearInsOperateType() {
        copyOnWrite();
        instance.clearInsOperateType();
        return this;
      }

      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public boolean hasInsDataMsg() {
        return instance.hasInsDataMsg();
      }
      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public ins_data_message getInsDataMsg() {
        return instance.getInsDataMsg();
      }
      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public Builder setInsDataMsg(ins_data_message value) {
        copyOnWrite();
        instance.setInsDataMsg(value);
        return this;
        }
      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public Builder setInsDataMsg(
          ins_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setInsDataMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public Builder mergeInsDataMsg(ins_data_message value) {
        copyOnWrite();
        instance.mergeInsDataMsg(value);
        return this;
      }
      /**
       * <pre>
       * Message content
       * </pre>
       *
       * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
       */
      public Builder clearInsDataMsg() {  copyOnWrite();
        instance.clearInsDataMsg();
        return this;
      }

      /**
       * <pre>
       * Feature configuration
       * </pre>
       *
       * <code>optional uint32 config = 5;</code>
       */
      public boolean hasConfig() {
        return instance.hasConfig();
      }
      /**
       * <pre>
       * Feature configuration
       * </pre>
       *
       * <code>optional uint32 config = 5;</code>
       */
      public int getConfig() {
        return instance.getConfig();
      }
      /**
       * <pre>
       * Feature configuration
       * </pre>
       *
       * <code>optional uint32 config = 5;</code>
       */
      public Builder setConfig(int value) {
        copyOnWrite();
        instance.setConfig(value);
        return this;
        }
      /**
       * <pre>
       * Feature configuration
       * </pre>
       *
       * <code>optional uint32 config = 5;</code>
       */
      public Builder clearConfig() {
        copyOnWrite();
        instance.clearConfig();
        return this;
      }

      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public java.util.List<ancs_filter_message> getAncsFilterMsgList() {
        // Wrapped so callers cannot change the builder's list by going around copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getAncsFilterMsgList());
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public int getAncsFilterMsgCount() {
        return instance.getAncsFilterMsgCount();
      }/**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public ancs_filter_message getAncsFilterMsg(int index) {
        return instance.getAncsFilterMsg(index);
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder setAncsFilterMsg(
          int index, ancs_filter_message value) {
        copyOnWrite();
        instance.setAncsFilterMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder setAncsFilterMsg(
          int index, ancs_filter_message.Builder builderForValue) {
        copyOnWrite();
        instance.setAncsFilterMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder addAncsFilterMsg(ancs_filter_message value) {
        copyOnWrite();
        instance.addAncsFilterMsg(value);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder addAncsFilterMsg(
          int index, ancs_filter_message value) {
        copyOnWrite();
        instance.addAncsFilterMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder addAncsFilterMsg(
          ancs_filter_message.Builder builderForValue) {
        copyOnWrite();
        instance.addAncsFilterMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder addAncsFilterMsg(
          int index, ancs_filter_message.Builder builderForValue) {
        copyOnWrite();
        instance.addAncsFilterMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder addAllAncsFilterMsg(
          Iterable<? extends ancs_filter_message> values) {
        copyOnWrite();
        instance.addAllAncsFilterMsg(values);
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder clearAncsFilterMsg() {
        copyOnWrite();
        instance.clearAncsFilterMsg();
        return this;
      }
      /**
       * <pre>
       * ANCS filter entries
       * </pre>
       *
       * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
       */
      public Builder removeAncsFilterMsg(int index) {
        copyOnWrite();
        instance.removeAncsFilterMsg(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ins_msg();
        }
        // Reports success by returning DEFAULT_INSTANCE and failure by returning null. Fields 1 to
        // 3 are required; fields 4 to 6 are not checked. For example, a message with service_type
        // and ins_service_type but no ins_operate_type returns null.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // Cached answer: -1 = not yet computed, 0 = missing a required field, 1 = complete.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether the answer may be cached. It is false while the message is still
          // being changed, because the answer could go stale.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasInsServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasInsOperateType()) {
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
        // Only the repeated list needs freezing. insDataMsg_ holds a message that was already
        // built or parsed, and the remaining fields are primitives or strings.
        case MAKE_IMMUTABLE: {
          ancsFilterMsg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Visits every field against other. Presence bits are combined only for MergeFromVisitor,
        // where a field set on either side stays set. Other visitors leave bitField0_ as it is.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ins_msg other = (ins_msg) arg1;
          serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          insServiceType_ = visitor.visitInt(hasInsServiceType(), insServiceType_,
              other.hasInsServiceType(), other.insServiceType_);
          insOperateType_ = visitor.visitInt(hasInsOperateType(), insOperateType_,
              other.hasInsOperateType(), other.insOperateType_);
          // The nested message has no presence bit here; visitMessage works on the references
          // themselves, either of which may be null.
          insDataMsg_ = visitor.visitMessage(insDataMsg_, other.insDataMsg_);
          config_ = visitor.visitInt(hasConfig(), config_,
              other.hasConfig(), other.config_);
          // For merging, the other list's entries are appended after this message's entries; they
          // do not replace them.
          ancsFilterMsg_= visitor.visitList(ancsFilterMsg_, other.ancsFilterMsg_);
          // OR-ing the bits means a merge can add presence but never remove it. For example, 0x01
          // | 0x0C gives 0x0D.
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
              // Tags are (field number << 3) | wire type, and 0 means end of input. Examples: 8 =
              // field 1 varint, 34 = 4 << 3 | 2 (field 4 length-delimited), 50 = 6 << 3 | 2.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  // readEnum reads a varint as a signed int, so negative numbers can arrive.
                  // forNumber rejects them, and they go to the unknown fields.
                  int rawValue = input.readEnum();
                    // A number with no INS-side constant is not stored in the field. It is kept as
                    // an unknown varint under field 1, so hasServiceType stays false.
                    // Re-serializing still emits the raw number, from unknownFields after the
                    // known fields. A message whose only service_type is unrecognized therefore
                    // fails the required-field check.
                    if (com.melnevel.blelib.bean.Common.service_type_index.forNumber(rawValue) == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                  bitField0_ |= 0x00000001;
                  serviceType_ = rawValue;
                    }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                    // Unrecognized numbers, for example 9, go to the unknown fields and leave bit
                    // 0x02 clear. That makes the message fail IS_INITIALIZED, because
                    // ins_service_type is required.
                    if (INS_SERVICE_TYPE.forNumber(rawValue) == null) {
                      super.mergeVarintField(2, rawValue);
                    } else {
                  bitField0_ |= 0x00000002;
                  insServiceType_ = rawValue;
                    }
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();
                    // Unrecognized numbers, for example 8, go to the unknown fields and leave bit
                    // 0x04 clear. That makes the message fail IS_INITIALIZED, because
                    // ins_operate_type is required.
                    if (INS_OPERATE_TYPE.forNumber(rawValue) == null) {
                      super.mergeVarintField(3, rawValue);
                    } else {
                  bitField0_ |= 0x00000004;
                  insOperateType_ = rawValue;
                    }
                  break;
                }
                case 34: {
                  ins_data_message.Builder subBuilder = null;
                  // A second occurrence of field 4 merges into the first instead of replacing it.
                  // The old value must be captured as a builder before readMessage overwrites
                  // insDataMsg_. This relies on the rule that bit 0x08 set means insDataMsg_ is
                  // non-null, which every setter, merge and parse path keeps.
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = insDataMsg_.toBuilder();
                  }
                  // The registry is passed down to the nested parse.
                  insDataMsg_ = input.readMessage(ins_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // The newly read fields win over the earlier ones. Example: a first occurrence
                    // carrying name "A" and a second carrying content "B" end up as one message
                    // holding both.
                    subBuilder.mergeFrom(insDataMsg_);
                    insDataMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  // readUInt32 keeps all 32 bits in an int, so large values become negative on the
                  // Java side but are written back unchanged.
                  config_ = input.readUInt32();
                  break;
                }
                case 50: {
                  // The starting list is the shared frozen empty list, or a list frozen by
                  // makeImmutable. It is copied before the first append. Each tag 50 appends
                  // exactly one entry, so duplicates are kept in wire order.
                  if (!ancsFilterMsg_.isModifiable()) {
                    ancsFilterMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(ancsFilterMsg_);
                  }
                  ancsFilterMsg_.add(
                      input.readMessage(ancs_filter_message.parser(), extensionRegistry));
                  break;
                }
                // parseUnknownField returns false on an end-group tag, which ends this message.
                // Every other unrecognized field is skipped and kept, so it is written back out by
                // writeTo.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse failures travel wrapped in a
            // RuntimeException. The partly filled message is attached via setUnfinishedMessage.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException becomes an InvalidProtocolBufferException carrying only the
            // original message text. It then gets the same unfinished-message attachment.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by fall-through from MERGE_FROM_STREAM, which has no return of its own.
        // When the parse loop ends, control drops into this case and returns DEFAULT_INSTANCE.
        // Keep this case directly after MERGE_FROM_STREAM, or that case would return something
        // else.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: PARSER is volatile, so a thread that sees it non-null also
          // sees a fully built parser. Only one parser is ever stored.
          if (PARSER == null) {              synchronized (ins_msg.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any method kind not listed above is rejected.
      throw new UnsupportedOperationException();
    }
    /**
     * Shared frozen instance. getDefaultInstance, the parsers and new builders all start from it,
     * and nothing changes it after makeImmutable.
     */
    private static final ins_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ins_msg();
      // Freezes the shared empty list so no holder of the default instance can add entries.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ins_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ins_msg> PARSER;

    public static com.google.protobuf.Parser<ins_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

  }
  /**
   * Read-only view shared by ins_msg and its Builder, so code can read either one.
   */
  public interface ins_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    boolean hasServiceType();
    /**
     * <pre>
     * Service type
     * </pre>
     *
     * <code>required .common.service_type_index service_type = 1;</code>
     */
    com.melnevel.blelib.bean.Common.service_type_index getServiceType();

    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    boolean hasInsServiceType();
    /**
     * <pre>
     * Sub service type
     * </pre>
     *
     * <code>required .ins.INS_SERVICE_TYPE ins_service_type = 2;</code>
     */
    INS_SERVICE_TYPE getInsServiceType();

    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    boolean hasInsOperateType();
    /**
     * <pre>
     * Operation type
     * </pre>
     *
     * <code>required .ins.INS_OPERATE_TYPE ins_operate_type = 3;</code>
     */
    INS_OPERATE_TYPE getInsOperateType();

    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    boolean hasInsDataMsg();
    /**
     * <pre>
     * Message content
     * </pre>
     *
     * <code>optional .ins.ins_data_message ins_data_msg = 4;</code>
     */
    ins_data_message getInsDataMsg();

    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    boolean hasConfig();
    /**
     * <pre>
     * Feature configuration
     * </pre>
     *
     * <code>optional uint32 config = 5;</code>
     */
    int getConfig();

    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    java.util.List<ancs_filter_message> 
        getAncsFilterMsgList();
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    ancs_filter_message getAncsFilterMsg(int index);
    /**
     * <pre>
     * ANCS filter entries
     * </pre>
     *
     * <code>repeated .ins.ancs_filter_message ancs_filter_msg = 6;</code>
     */
    int getAncsFilterMsgCount();
  }
  /**
   * Protobuf type {@code ins.ins_data_message}
   */
  public  static final class ins_data_message extends
      com.google.protobuf.GeneratedMessageLite<
          ins_data_message, ins_data_message.Builder> implements
      ins_data_messageOrBuilder {
    private ins_data_message() {
      // Every getter returns a non-null value even when nothing is set: an empty ByteString or "".
      telNum_ = com.google.protobuf.ByteString.EMPTY;
      name_ = "";
      content_ = "";
      time_ = "";
    }
    /**
     * Presence bits: 0x01 tel_num, 0x02 name, 0x04 content, 0x08 time, 0x10 uid, 0x20 count. A
     * field set to "" or 0 still counts as present and is written.
     */
    private int bitField0_;
    public static final int TEL_NUM_FIELD_NUMBER = 1;
    private com.google.protobuf.ByteString telNum_;
    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    public boolean hasTelNum() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    public com.google.protobuf.ByteString getTelNum() {
      return telNum_;
    }
    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    private void setTelNum(com.google.protobuf.ByteString value) {
      // A null value throws here, so telNum_ is never null. An empty ByteString is accepted and
      // still marks the field present.
      value.getClass();
      bitField0_ |= 0x00000001;
      telNum_ = value;
    }
    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    private void clearTelNum() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores the empty ByteString, matching a fresh instance.
      telNum_ = getDefaultInstance().getTelNum();
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private  String name_;
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    public boolean hasName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    public  String getName() {
      return name_;
    }
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      // Encodes again on every call into a new ByteString. For example, "é" is 2 bytes and the
      // whole result is 2 bytes long.
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    private void setName(
        String value) {
      // A null value throws here, so name_ is never null.
      value.getClass();
  bitField0_ |= 0x00000002;
      name_ = value;
    }
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    private void clearName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      name_ = getDefaultInstance().getName();
    }
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      // Bytes that are not valid UTF-8 become U+FFFD replacement characters, so getNameBytes may
      // not return the same bytes that were set.
      name_ = value.toStringUtf8();
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    private  String content_;
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    public boolean hasContent() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    public  String getContent() {
      return content_;
    }
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      // Re-encoded as UTF-8 on each call; the length in bytes can exceed the character count.
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    private void setContent(
        String value) {
      // A null value throws here, so content_ is never null.
      value.getClass();
  bitField0_ |= 0x00000004;
      content_ = value;
    }
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    private void clearContent() {
      bitField0_ = (bitField0_ & ~0x00000004);
      content_ = getDefaultInstance().getContent();
    }
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      // Invalid UTF-8 becomes U+FFFD, so the stored text may not round-trip to the same bytes.
      content_ = value.toStringUtf8();
    }

    public static final int TIME_FIELD_NUMBER = 4;
    private  String time_;
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    public boolean hasTime() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    public  String getTime() {
      return time_;
    }
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    public com.google.protobuf.ByteString
        getTimeBytes() {
      // Re-encoded as UTF-8 on each call; the length in bytes can exceed the character count.
      return com.google.protobuf.ByteString.copyFromUtf8(time_);
    }
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    private void setTime(
        String value) {
      // A null value throws here, so time_ is never null.
      value.getClass();
  bitField0_ |= 0x00000008;
      time_ = value;
    }
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    private void clearTime() {
      bitField0_ = (bitField0_ & ~0x00000008);
      time_ = getDefaultInstance().getTime();
    }
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    private void setTimeBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      // Invalid UTF-8 becomes U+FFFD, so the stored text may not round-trip to the same bytes.
      time_ = value.toStringUtf8();
    }

    public static final int UID_FIELD_NUMBER = 5;
    private int uid_;
    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    public boolean hasUid() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    public int getUid() {
      // uint32 in a signed int: 4294967295 reads as -1. Integer.toUnsignedLong recovers the value.
      return uid_;
    }
    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    private void setUid(int value) {
      bitField0_ |= 0x00000010;
      uid_ = value;
    }
    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    private void clearUid() {
      bitField0_ = (bitField0_ & ~0x00000010);
      uid_ = 0;
    }

    public static final int COUNT_FIELD_NUMBER = 6;
    private int count_;
    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    public boolean hasCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    public int getCount() {
      // uint32 in a signed int: values from 2^31 upward read as negative.
      return count_;
    }
    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    private void setCount(int value) {
      bitField0_ |= 0x00000020;
      count_ = value;
    }
    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    private void clearCount() {
      bitField0_ = (bitField0_ & ~0x00000020);
      count_ = 0;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, telNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getContent());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getTime());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, uid_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, count_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; otherwise the cached size is returned.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, telNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getContent());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getTime());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, uid_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, count_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ins_data_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ins_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ins_data_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ins_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ins_data_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ins_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ins_data_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ins_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ins_data_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ins_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ins_data_message prototype) {
      // Starts from defaults and merges in every present field of prototype.
      return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code ins.ins_data_message}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ins_data_message, Builder> implements
        ins_data_messageOrBuilder {
      // Construct using com.melnevel.blelib.bean.Ins.ins_data_message.newBuilder()
      private Builder() {
        // Starts from the frozen default instance; copyOnWrite separates it before the first
        // change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Telephone number
       * </pre>
       *
       * <code>optional bytes tel_num = 1;</code>
       */
      public boolean hasTelNum() {
        return instance.hasTelNum();
      }
      /**
       * <pre>
       * Telephone number
       * </pre>
       *
       * <code>optional bytes tel_num = 1;</code>
       */
      public com.google.protobuf.ByteString getTelNum() {
        return instance.getTelNum();
      }
      /**
       * <pre>
       * Telephone number
       * </pre>
       *
       * <code>optional bytes tel_num = 1;</code>
       */
      public Builder setTelNum(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTelNum(value);
        return this;
        }
      /**
       * <pre>
       * Telephone number
       * </pre>
       *
       * <code>optional bytes tel_num = 1;</code>
       */
      public Builder clearTelNum() {
        copyOnWrite();
        instance.clearTelNum();
        return this;
      }

      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public boolean hasName() {
        return instance.hasName();
      }
      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public  String getName() {
        return instance.getName();
      }
      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <pre>
       * Name
       * </pre>
       *
       * <code>optional string name = 2;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public boolean hasContent() {
        return instance.hasContent();
      }
      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public  String getContent() {
        return instance.getContent();
      }
      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <pre>
       * Content
       * </pre>
       *
       * <code>optional string content = 3;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public boolean hasTime() {
        return instance.hasTime();
      }
      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public  String getTime() {
        return instance.getTime();
      }
      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public com.google.protobuf.ByteString
          getTimeBytes() {
        return instance.getTimeBytes();
      }
      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public Builder setTime(
          String value) {
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public Builder clearTime() {
        copyOnWrite();
        instance.clearTime();
        return this;
      }
      /**
       * <pre>
       * Time
       * </pre>
       *
       * <code>optional string time = 4;</code>
       */
      public Builder setTimeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTimeBytes(value);
        return this;
      }

      /**
       * <pre>
       * ID
       * </pre>
       *
       * <code>optional uint32 uid = 5;</code>
       */
      public boolean hasUid() {
        return instance.hasUid();
      }
      /**
       * <pre>
       * ID
       * </pre>
       *
       * <code>optional uint32 uid = 5;</code>
       */
      public int getUid() {
        return instance.getUid();
      }
      /**
       * <pre>
       * ID
       * </pre>
       *
       * <code>optional uint32 uid = 5;</code>
       */
      public Builder setUid(int value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
        }
      /**
       * <pre>
       * ID
       * </pre>
       *
       * <code>optional uint32 uid = 5;</code>
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }

      /**
       * <pre>
       * Count
       * </pre>
       *
       * <code>optional uint32 count = 6;</code>
       */
      public boolean hasCount() {
        return instance.hasCount();
      }
      /**
       * <pre>
       * Count
       * </pre>
       *
       * <code>optional uint32 count = 6;</code>
       */
      public int getCount() {
        return instance.getCount();
      }
      /**
       * <pre>
       * Count
       * </pre>
       *
       * <code>optional uint32 count = 6;</code>
       */
      public Builder setCount(int value) {
        copyOnWrite();
        instance.setCount(value);
        return this;
        }
      /**
       * <pre>
       * Count
       * </pre>
       *
       * <code>optional uint32 count = 6;</code>
       */
      public Builder clearCount() {
        copyOnWrite();
        instance.clearCount();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ins_data_message();
        }
        // This message has no required fields, so it is always complete. The check never fails and
        // needs no cache.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: every field is a primitive, a String or a ByteString.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ins_data_message other = (ins_data_message) arg1;
          telNum_ = visitor.visitByteString(hasTelNum(), telNum_,
              other.hasTelNum(), other.telNum_);
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          content_ = visitor.visitString(hasContent(), content_,
              other.hasContent(), other.content_);
          time_ = visitor.visitString(hasTime(), time_,
              other.hasTime(), other.time_);
          uid_ = visitor.visitInt(hasUid(), uid_,
              other.hasUid(), other.uid_);
          count_ = visitor.visitInt(hasCount(), count_,
              other.hasCount(), other.count_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // arg1, the extension registry, is not read, because this message has no nested message
        // fields to pass it to.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // Tag values: 10 = 1 << 3 | 2 (bytes), 18/26/34 = fields 2 to 4 length-delimited,
              // 40/48 = fields 5 and 6 varint. A field that repeats on the wire keeps its last
              // value.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // An empty bytes value on the wire still sets the presence bit.
                case 10: {
                  bitField0_ |= 0x00000001;
                  // A repeated tag 10 replaces the earlier bytes instead of concatenating them.
                  telNum_ = input.readBytes();
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  name_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  content_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  time_ = s;
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  uid_ = input.readUInt32();
                  break;
                }
                // uint32 kept as 32 bits in an int.
                case 48: {
                  bitField0_ |= 0x00000020;
                  count_ = input.readUInt32();
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse failures leave dynamicMethod as a RuntimeException wrapping the exception. The
            // partly parsed message is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by fall-through from MERGE_FROM_STREAM once its loop ends. Keep this case
        // directly below it.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser under the class lock. PARSER is volatile, so the unlocked
          // check sees a complete object.
          if (PARSER == null) {              synchronized (ins_data_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final ins_data_message DEFAULT_INSTANCE;
    static {
      // Shared frozen instance that serves as the source of defaults for clearName, clearContent,
      // clearTime and clearTelNum.
      DEFAULT_INSTANCE = new ins_data_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ins_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ins_data_message> PARSER;

    public static com.google.protobuf.Parser<ins_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

  }
  /**
   * Read-only view shared by ins_data_message and its Builder.
   */
  public interface ins_data_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    boolean hasTelNum();
    /**
     * <pre>
     * Telephone number
     * </pre>
     *
     * <code>optional bytes tel_num = 1;</code>
     */
    com.google.protobuf.ByteString getTelNum();

    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    boolean hasName();
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    String getName();
    /**
     * <pre>
     * Name
     * </pre>
     *
     * <code>optional string name = 2;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    boolean hasContent();
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    String getContent();
    /**
     * <pre>
     * Content
     * </pre>
     *
     * <code>optional string content = 3;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    boolean hasTime();
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    String getTime();
    /**
     * <pre>
     * Time
     * </pre>
     *
     * <code>optional string time = 4;</code>
     */
    com.google.protobuf.ByteString
        getTimeBytes();

    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    boolean hasUid();
    /**
     * <pre>
     * ID
     * </pre>
     *
     * <code>optional uint32 uid = 5;</code>
     */
    int getUid();

    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    boolean hasCount();
    /**
     * <pre>
     * Count
     * </pre>
     *
     * <code>optional uint32 count = 6;</code>
     */
    int getCount();
  }
  /**
   * Protobuf type {@code ins.ancs_filter_message}
   */
  public  static final class ancs_filter_message extends
      com.google.protobuf.GeneratedMessageLite<
          ancs_filter_message, ancs_filter_message.Builder> implements
      ancs_filter_messageOrBuilder {
    /**
     * Only the string field needs a non-null default; catagoryId_ starts at 0.
     */
    private ancs_filter_message() {
      appIdentifier_ = "";
    }
    /**
     * Presence bits: 0x01 catagory_id, 0x02 app_identifier.
     */
    private int bitField0_;
    public static final int CATAGORY_ID_FIELD_NUMBER = 1;
    private int catagoryId_;
    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    public boolean hasCatagoryId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    public ANCS_CATAGORY_ID getCatagoryId() {
      ANCS_CATAGORY_ID result = ANCS_CATAGORY_ID.forNumber(catagoryId_);
      // An unset field holds 0, which maps to OTHER. That is the same as an explicit OTHER, so
      // hasCatagoryId is the only way to tell them apart.
      return result == null ? ANCS_CATAGORY_ID.OTHER : result;
    }
    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    private void setCatagoryId(ANCS_CATAGORY_ID value) {
      catagoryId_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    private void clearCatagoryId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // 0 is OTHER, the same value a fresh instance holds.
      catagoryId_ = 0;
    }

    public static final int APP_IDENTIFIER_FIELD_NUMBER = 2;
    private  String appIdentifier_;
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    public boolean hasAppIdentifier() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    public  String getAppIdentifier() {
      return appIdentifier_;
    }
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    public com.google.protobuf.ByteString
        getAppIdentifierBytes() {
      // Re-encoded as UTF-8 on each call; the length in bytes can exceed the character count.
      return com.google.protobuf.ByteString.copyFromUtf8(appIdentifier_);
    }
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    private void setAppIdentifier(
        String value) {
      // A null value throws here, so appIdentifier_ is never null.
      value.getClass();
  bitField0_ |= 0x00000002;
      appIdentifier_ = value;
    }
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    private void clearAppIdentifier() {
      bitField0_ = (bitField0_ & ~0x00000002);
      appIdentifier_ = getDefaultInstance().getAppIdentifier();
    }
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    private void setAppIdentifierBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      // Invalid UTF-8 becomes U+FFFD, so the stored text may not round-trip to the same bytes.
      appIdentifier_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, catagoryId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getAppIdentifier());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; otherwise the cached size is returned.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, catagoryId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getAppIdentifier());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ancs_filter_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ancs_filter_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ancs_filter_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ancs_filter_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ancs_filter_message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ancs_filter_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ancs_filter_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ancs_filter_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ancs_filter_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ancs_filter_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ancs_filter_message prototype) {
      // Starts from defaults and merges in every present field of prototype.
      return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code ins.ancs_filter_message}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ancs_filter_message, Builder> implements
        ancs_filter_messageOrBuilder {
      // Construct using com.melnevel.blelib.bean.Ins.ancs_filter_message.newBuilder()
      private Builder() {
        // Starts from the frozen default instance; copyOnWrite separates it before the first
        // change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Message category ID
       * </pre>
       *
       * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
       */
      public boolean hasCatagoryId() {
        return instance.hasCatagoryId();
      }
      /**
       * <pre>
       * Message category ID
       * </pre>
       *
       * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
       */
      public ANCS_CATAGORY_ID getCatagoryId() {
        return instance.getCatagoryId();
      }
      /**
       * <pre>
       * Message category ID
       * </pre>
       *
       * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
       */
      public Builder setCatagoryId(ANCS_CATAGORY_ID value) {
        copyOnWrite();
        instance.setCatagoryId(value);
        return this;
        }
      /**
       * <pre>
       * Message category ID
       * </pre>
       *
       * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
       */
      public Builder clearCatagoryId() {
        copyOnWrite();
        instance.clearCatagoryId();
        return this;
      }

      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public boolean hasAppIdentifier() {
        return instance.hasAppIdentifier();
      }
      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public  String getAppIdentifier() {
        return instance.getAppIdentifier();
      }
      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public com.google.protobuf.ByteString
          getAppIdentifierBytes() {
        return instance.getAppIdentifierBytes();
      }
      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public Builder setAppIdentifier(
          String value) {
        copyOnWrite();
        instance.setAppIdentifier(value);
        return this;
      }
      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public Builder clearAppIdentifier() {
        copyOnWrite();
        instance.clearAppIdentifier();
        return this;
      }
      /**
       * <pre>
       * App identifier
       * </pre>
       *
       * <code>optional string app_identifier = 2;</code>
       */
      public Builder setAppIdentifierBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppIdentifierBytes(value);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ancs_filter_message();
        }
        // No required fields, so this message is always reported complete.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: every field is a primitive or a String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ancs_filter_message other = (ancs_filter_message) arg1;
          catagoryId_ = visitor.visitInt(hasCatagoryId(), catagoryId_,
              other.hasCatagoryId(), other.catagoryId_);
          appIdentifier_ = visitor.visitString(hasAppIdentifier(), appIdentifier_,
              other.hasAppIdentifier(), other.appIdentifier_);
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
                case 0:
                  done = true;
                  break;
                case 8: {
                  int rawValue = input.readEnum();
                    // An unrecognized category, for example 12, is kept only as an unknown varint.
                    // hasCatagoryId stays false, and getCatagoryId reports OTHER.
                    if (ANCS_CATAGORY_ID.forNumber(rawValue) == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                  bitField0_ |= 0x00000001;
                  catagoryId_ = rawValue;
                    }
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  appIdentifier_ = s;
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse failures leave dynamicMethod as a RuntimeException wrapping the exception. The
            // partly parsed message is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by fall-through from MERGE_FROM_STREAM once its loop ends. Keep this case
        // directly below it.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser under the class lock. PARSER is volatile, so the unlocked
          // check sees a complete object.
          if (PARSER == null) {              synchronized (ancs_filter_message.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final ancs_filter_message DEFAULT_INSTANCE;
    static {
      // Shared frozen instance; clearAppIdentifier copies its empty string.
      DEFAULT_INSTANCE = new ancs_filter_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ancs_filter_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ancs_filter_message> PARSER;

    public static com.google.protobuf.Parser<ancs_filter_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

  }
  /**
   * Read-only view shared by ancs_filter_message and its Builder.
   */
  public interface ancs_filter_messageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    boolean hasCatagoryId();
    /**
     * <pre>
     * Message category ID
     * </pre>
     *
     * <code>optional .ins.ANCS_CATAGORY_ID catagory_id = 1;</code>
     */
    ANCS_CATAGORY_ID getCatagoryId();

    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    boolean hasAppIdentifier();
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    String getAppIdentifier();
    /**
     * <pre>
     * App identifier
     * </pre>
     *
     * <code>optional string app_identifier = 2;</code>
     */
    com.google.protobuf.ByteString
        getAppIdentifierBytes();
  }

  /**
   * Protobuf enum {@code ins.INS_SERVICE_TYPE}
   */
  public enum INS_SERVICE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * Not defined
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_NONE = 0;</code>
     */
    enum_INS_SERVICE_TYPE_NONE(0),
    /**
     * <pre>
     * Main
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_MAIN = 1;</code>
     */
    enum_INS_SERVICE_TYPE_MAIN(1),
    /**
     * <pre>
     * Incoming call
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_CALL = 2;</code>
     */
    enum_INS_SERVICE_TYPE_CALL(2),
    /**
     * <pre>
     * Notification
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_NOTE = 3;</code>
     */
    enum_INS_SERVICE_TYPE_NOTE(3),
    ;

    /**
     * <pre>
     * Not defined
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_NONE = 0;</code>
     */
    public static final int enum_INS_SERVICE_TYPE_NONE_VALUE = 0;
    /**
     * <pre>
     * Main
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_MAIN = 1;</code>
     */
    public static final int enum_INS_SERVICE_TYPE_MAIN_VALUE = 1;
    /**
     * <pre>
     * Incoming call
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_CALL = 2;</code>
     */
    public static final int enum_INS_SERVICE_TYPE_CALL_VALUE = 2;
    /**
     * <pre>
     * Notification
     * </pre>
     *
     * <code>enum_INS_SERVICE_TYPE_NOTE = 3;</code>
     */
    public static final int enum_INS_SERVICE_TYPE_NOTE_VALUE = 3;


    /**
     * This is the wire number, not the ordinal. Changing a constant's number breaks compatibility
     * with the other side of the link.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static INS_SERVICE_TYPE valueOf(int value) {
      // Same as forNumber, so it returns null for unknown numbers rather than throwing as
      // Enum.valueOf(String) does.
      return forNumber(value);
    }

    /**
     * Maps wire numbers 0 to 3 to constants and returns null for anything else. The parsers depend
     * on that null to send unknown numbers to the unknown fields.
     */
    public static INS_SERVICE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_INS_SERVICE_TYPE_NONE;
        case 1: return enum_INS_SERVICE_TYPE_MAIN;
        case 2: return enum_INS_SERVICE_TYPE_CALL;
        case 3: return enum_INS_SERVICE_TYPE_NOTE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<INS_SERVICE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup used by the protobuf runtime; it applies the same null-for-unknown rule as forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        INS_SERVICE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<INS_SERVICE_TYPE>() {
            public INS_SERVICE_TYPE findValueByNumber(int number) {
              return INS_SERVICE_TYPE.forNumber(number);
            }
          };


    private final int value;

    private INS_SERVICE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * <pre>
   * Operation type
   * </pre>
   *
   * Protobuf enum {@code ins.INS_OPERATE_TYPE}
   */
  public enum INS_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * Not defined
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_INS_OPERATE_TYPE_NONE(0),
    /**
     * <pre>
     * Control
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CTRL = 1;</code>
     */
    enum_INS_OPERATE_TYPE_CTRL(1),
    /**
     * <pre>
     * Incoming call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_INCOMING_CALL = 2;</code>
     */
    enum_INS_OPERATE_TYPE_INCOMING_CALL(2),
    /**
     * <pre>
     * Answer call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_ANSWER_CALL = 3;</code>
     */
    enum_INS_OPERATE_TYPE_ANSWER_CALL(3),
    /**
     * <pre>
     * Refuse call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_REJECT_CALL = 4;</code>
     */
    enum_INS_OPERATE_TYPE_REJECT_CALL(4),
    /**
     * <pre>
     * Check calls
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CHECK_CALL = 5;</code>
     */
    enum_INS_OPERATE_TYPE_CHECK_CALL(5),
    /**
     * <pre>
     * Incoming notification
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_INCOMING_NOTE = 6;</code>
     */
    enum_INS_OPERATE_TYPE_INCOMING_NOTE(6),
    /**
     * <pre>
     * View notifications
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CHECK_NOTE = 7;</code>
     */
    enum_INS_OPERATE_TYPE_CHECK_NOTE(7),
    ;

    /**
     * <pre>
     * Not defined
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <pre>
     * Control
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CTRL = 1;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_CTRL_VALUE = 1;
    /**
     * <pre>
     * Incoming call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_INCOMING_CALL = 2;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_INCOMING_CALL_VALUE = 2;
    /**
     * <pre>
     * Answer call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_ANSWER_CALL = 3;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_ANSWER_CALL_VALUE = 3;
    /**
     * <pre>
     * Refuse call
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_REJECT_CALL = 4;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_REJECT_CALL_VALUE = 4;
    /**
     * <pre>
     * Check calls
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CHECK_CALL = 5;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_CHECK_CALL_VALUE = 5;
    /**
     * <pre>
     * Incoming notification
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_INCOMING_NOTE = 6;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_INCOMING_NOTE_VALUE = 6;
    /**
     * <pre>
     * View notifications
     * </pre>
     *
     * <code>enum_INS_OPERATE_TYPE_CHECK_NOTE = 7;</code>
     */
    public static final int enum_INS_OPERATE_TYPE_CHECK_NOTE_VALUE = 7;


    /**
     * Wire number, independent of declaration order.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static INS_OPERATE_TYPE valueOf(int value) {
      // Same as forNumber; returns null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps wire numbers 0 to 7 and returns null for any other value, including negative ones.
     */
    public static INS_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_INS_OPERATE_TYPE_NONE;
        case 1: return enum_INS_OPERATE_TYPE_CTRL;
        case 2: return enum_INS_OPERATE_TYPE_INCOMING_CALL;
        case 3: return enum_INS_OPERATE_TYPE_ANSWER_CALL;
        case 4: return enum_INS_OPERATE_TYPE_REJECT_CALL;
        case 5: return enum_INS_OPERATE_TYPE_CHECK_CALL;
        case 6: return enum_INS_OPERATE_TYPE_INCOMING_NOTE;
        case 7: return enum_INS_OPERATE_TYPE_CHECK_NOTE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<INS_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Runtime lookup with the same null-for-unknown rule as forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        INS_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<INS_OPERATE_TYPE>() {
            public INS_OPERATE_TYPE findValueByNumber(int number) {
              return INS_OPERATE_TYPE.forNumber(number);
            }
          };


    private final int value;

    private INS_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * <pre>
   * ANCS CategoryID
   * </pre>
   *
   * Protobuf enum {@code ins.ANCS_CATAGORY_ID}
   */
  public enum ANCS_CATAGORY_ID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>OTHER = 0;</code>
     */
    OTHER(0),
    /**
     * <code>INCOMING_CALL = 1;</code>
     */
    INCOMING_CALL(1),
    /**
     * <code>MISSED_CALL = 2;</code>
     */
    MISSED_CALL(2),
    /**
     * <code>VOICE_MAIL = 3;</code>
     */
    VOICE_MAIL(3),
    /**
     * <code>SOCIAL = 4;</code>
     */
    SOCIAL(4),
    /**
     * <code>ID_SCHEDULE = 5;</code>
     */
    ID_SCHEDULE(5),
    /**
     * <code>ID_EMAIL = 6;</code>
     */
    ID_EMAIL(6),
    /**
     * <code>NEWS = 7;</code>
     */
    NEWS(7),
    /**
     * <code>HEALTH_AND_FITNESS = 8;</code>
     */
    HEALTH_AND_FITNESS(8),
    /**
     * <code>BUSINESS_AND_FINANCE = 9;</code>
     */
    BUSINESS_AND_FINANCE(9),
    /**
     * <code>LOCATION = 10;</code>
     */
    LOCATION(10),
    /**
     * <code>ENTERTAINMENT = 11;</code>
     */
    ENTERTAINMENT(11),
    ;

    /**
     * <code>OTHER = 0;</code>
     */
    public static final int OTHER_VALUE = 0;
    /**
     * <code>INCOMING_CALL = 1;</code>
     */
    public static final int INCOMING_CALL_VALUE = 1;
    /**
     * <code>MISSED_CALL = 2;</code>
     */
    public static final int MISSED_CALL_VALUE = 2;
    /**
     * <code>VOICE_MAIL = 3;</code>
     */
    public static final int VOICE_MAIL_VALUE = 3;
    /**
     * <code>SOCIAL = 4;</code>
     */
    public static final int SOCIAL_VALUE = 4;
    /**
     * <code>ID_SCHEDULE = 5;</code>
     */
    public static final int ID_SCHEDULE_VALUE = 5;
    /**
     * <code>ID_EMAIL = 6;</code>
     */
    public static final int ID_EMAIL_VALUE = 6;
    /**
     * <code>NEWS = 7;</code>
     */
    public static final int NEWS_VALUE = 7;
    /**
     * <code>HEALTH_AND_FITNESS = 8;</code>
     */
    public static final int HEALTH_AND_FITNESS_VALUE = 8;
    /**
     * <code>BUSINESS_AND_FINANCE = 9;</code>
     */
    public static final int BUSINESS_AND_FINANCE_VALUE = 9;
    /**
     * <code>LOCATION = 10;</code>
     */
    public static final int LOCATION_VALUE = 10;
    /**
     * <code>ENTERTAINMENT = 11;</code>
     */
    public static final int ENTERTAINMENT_VALUE = 11;


    /**
     * Wire number, independent of declaration order.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ANCS_CATAGORY_ID valueOf(int value) {
      // Same as forNumber; returns null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps wire numbers 0 to 11; 12 and above, or any negative value, give null.
     */
    public static ANCS_CATAGORY_ID forNumber(int value) {
      switch (value) {
        case 0: return OTHER;
        case 1: return INCOMING_CALL;
        case 2: return MISSED_CALL;
        case 3: return VOICE_MAIL;
        case 4: return SOCIAL;
        case 5: return ID_SCHEDULE;
        case 6: return ID_EMAIL;
        case 7: return NEWS;
        case 8: return HEALTH_AND_FITNESS;
        case 9: return BUSINESS_AND_FINANCE;
        case 10: return LOCATION;
        case 11: return ENTERTAINMENT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ANCS_CATAGORY_ID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Runtime lookup with the same null-for-unknown rule as forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ANCS_CATAGORY_ID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ANCS_CATAGORY_ID>() {
            public ANCS_CATAGORY_ID findValueByNumber(int number) {
              return ANCS_CATAGORY_ID.forNumber(number);
            }
          };


    private final int value;

    private ANCS_CATAGORY_ID(int value) {
      this.value = value;
    }
  }
}
