/*
 * Defines protobuf lite message types for a user configuration exchange. user_config_msg holds a
 * service type, an operation type from USER_CONFIG_OPERATE_TYPE and an optional nested
 * user_config_data_msg, which carries sex, weight, age, height, wheel_dia, bike_weight, time_zone
 * and member_id values. Each message stores its values in private fields alongside a bitField0_
 * presence mask. Only its Builder changes them: the builder calls copyOnWrite and then the
 * message's private setters. writeTo and getSerializedSize emit only fields whose presence bit is
 * set, and append any unknown fields kept from parsing. The static parseFrom methods pass
 * DEFAULT_INSTANCE to the library, which reads tags through dynamicMethod's MERGE_FROM_STREAM
 * case.
 */
package com.melnevel.blelib.bean;

/**
 * Only holds the nested message, builder, interface and enum types and has no state of its own.
 * The private constructor prevents anyone from creating an instance.
 */
public final class UserConfig {
  private UserConfig() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged. None of the types below
   * declare extensions to add.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code USER_CONFIG_OPERATE_TYPE}
   */
  public enum USER_CONFIG_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *用户配置操作类型
     * </pre>
     *
     * <code>enum_USER_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_USER_CONFIG_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_USER_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    enum_USER_CONFIG_OPERATE_TYPE_SET(1),
    /**
     * <code>enum_USER_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    enum_USER_CONFIG_OPERATE_TYPE_GET(2),
    ;

    /**
     * <pre>
     *用户配置操作类型
     * </pre>
     *
     * <code>enum_USER_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_USER_CONFIG_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_USER_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    public static final int enum_USER_CONFIG_OPERATE_TYPE_SET_VALUE = 1;
    /**
     * <code>enum_USER_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    public static final int enum_USER_CONFIG_OPERATE_TYPE_GET_VALUE = 2;


    /**
     * Returns the wire number fixed by the constructor argument. For example,
     * enum_USER_CONFIG_OPERATE_TYPE_SET gives 1, and that 1 is what writeTo encodes for field 2.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static USER_CONFIG_OPERATE_TYPE valueOf(int value) {
      // Delegates to forNumber, so it behaves the same way, including returning null for numbers
      // outside 0 to 2.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static USER_CONFIG_OPERATE_TYPE forNumber(int value) {
      // Maps a wire number back to its constant and returns null for any other number, so
      // forNumber(5) gives null. Callers in this file handle that null in two ways. The getter
      // substitutes enum_USER_CONFIG_OPERATE_TYPE_NONE. The stream parser keeps the raw number as
      // an unknown field instead of storing it.
      switch (value) {
        case 0: return enum_USER_CONFIG_OPERATE_TYPE_NONE;
        case 1: return enum_USER_CONFIG_OPERATE_TYPE_SET;
        case 2: return enum_USER_CONFIG_OPERATE_TYPE_GET;
        default: return null;
      }
    }

    /**
     * Exposes the lookup object that library code uses to turn numbers into constants of this
     * enum.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<USER_CONFIG_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * The lookup delegates to forNumber, so library lookups and direct calls always agree on which
     * numbers are known.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        USER_CONFIG_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<USER_CONFIG_OPERATE_TYPE>() {
            @Override
            public USER_CONFIG_OPERATE_TYPE findValueByNumber(int number) {
              return USER_CONFIG_OPERATE_TYPE.forNumber(number);
            }
          };


    /**
     * Holds the number passed in each constant's declaration. It is final, so a constant's wire
     * number cannot change at run time.
     */
    private final int value;

    private USER_CONFIG_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code user_config_msg}
   */
  public static final class user_config_msg extends
      com.google.protobuf.GeneratedMessageLite<
          user_config_msg, user_config_msg.Builder> implements
      user_config_msgOrBuilder {
    /**
     * Sets serviceType_ to 9 but leaves presence bit 0x1 clear. A fresh message therefore reports
     * hasServiceType() as false, while getServiceType() returns whatever constant forNumber(9)
     * resolves to, or the fallback constant if there is none.
     */
    private user_config_msg() {
      serviceType_ = 9;
    }
    /**
     * Presence mask for the three fields: bit 0x1 for service_type, 0x2 for
     * user_config_operate_type and 0x4 for user_config_data_message. For example, after setting
     * only the operate type and the data message the mask is 0x2 | 0x4 = 0x6.
     */
    private int bitField0_;
    /**
     * Caches the IS_INITIALIZED result. The value -1 means not yet checked, 0 means a required
     * field was missing and 1 means both required fields were present. It is written only when the
     * caller asks for memoization.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * On the wire a field appears as a tag equal to (field number << 3) | wire type. That is why
     * the parser matches 8 for this varint field, 16 for field 2 and 26 for the length-delimited
     * field 3.
     */
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    /**
     * Kept as a raw int rather than an enum reference. The setters and the parser store numbers,
     * and the getter converts back through forNumber on every call.
     */
    private int serviceType_;
    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    @Override
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    @Override
    public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
      // Resolves the stored number on each call. If forNumber returns null, the fixed fallback
      // constant is returned instead of null.
      com.melnevel.blelib.bean.Common.service_type_index result = com.melnevel.blelib.bean.Common.service_type_index.forNumber(serviceType_);
      return result == null ? com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_USER_CONFIG : result;
    }
    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    private void setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
      // Calling getClass on null throws NullPointerException. It sits before the mask and field
      // writes, so a null argument leaves the message unchanged.
      value.getClass();
      bitField0_ |= 0x00000001;
      serviceType_ = value.getNumber();
    }
    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    private void clearServiceType() {
      // Clears presence bit 0x1 with the mask ~0x1, which keeps bits 0x2 and 0x4 as they were. It
      // then restores the same 9 the constructor uses, so a cleared field reads like an unset one.
      bitField0_ = (bitField0_ & ~0x00000001);
      serviceType_ = 9;
    }

    public static final int USER_CONFIG_OPERATE_TYPE_FIELD_NUMBER = 2;
    /**
     * Stores the operate type as its wire number, 0 to 2 when set through the setter.
     */
    private int userConfigOperateType_;
    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    @Override
    public boolean hasUserConfigOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    @Override
    public USER_CONFIG_OPERATE_TYPE getUserConfigOperateType() {
      // Resolves the stored number on each call. An unknown number yields
      // enum_USER_CONFIG_OPERATE_TYPE_NONE instead of null.
      USER_CONFIG_OPERATE_TYPE result = USER_CONFIG_OPERATE_TYPE.forNumber(userConfigOperateType_);
      return result == null ? USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_NONE : result;
    }
    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    private void setUserConfigOperateType(USER_CONFIG_OPERATE_TYPE value) {
      // Rejects null with NullPointerException before either the presence bit or the number is
      // written.
      value.getClass();
      bitField0_ |= 0x00000002;
      userConfigOperateType_ = value.getNumber();
    }
    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    private void clearUserConfigOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to 0, the number of enum_USER_CONFIG_OPERATE_TYPE_NONE, with the presence bit
      // cleared.
      userConfigOperateType_ = 0;
    }

    public static final int USER_CONFIG_DATA_MESSAGE_FIELD_NUMBER = 3;
    /**
     * Stays null until set, merged or parsed. getUserConfigDataMessage hides the null from
     * readers, so hasUserConfigDataMessage is the only way to tell absent from empty.
     */
    private user_config_data_msg userConfigDataMessage_;
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    @Override
    public boolean hasUserConfigDataMessage() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    @Override
    public user_config_data_msg getUserConfigDataMessage() {
      // Returns the shared default instance when nothing was set, so readers never receive null.
      // That default has every field unset.
      return userConfigDataMessage_ == null ? user_config_data_msg.getDefaultInstance() : userConfigDataMessage_;
    }
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    private void setUserConfigDataMessage(user_config_data_msg value) {
      // The null check runs first, so a null argument fails before the field or the presence bit
      // 0x4 changes.
      value.getClass();
    userConfigDataMessage_ = value;
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    private void setUserConfigDataMessage(
        user_config_data_msg.Builder builderForValue) {
      // Builds the nested message from the supplied builder at call time. Later edits to that
      // builder do not reach this field. A null builder fails with NullPointerException on the
      // build call, before the presence bit is set.
      userConfigDataMessage_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    private void mergeUserConfigDataMessage(user_config_data_msg value) {
  // Merges field by field only when a real, non-default message is already present. Otherwise
  // there is nothing to combine with.
  if (userConfigDataMessage_ != null &&
        userConfigDataMessage_ != user_config_data_msg.getDefaultInstance()) {
      // Copies the current message into a builder, applies every field set in value, and keeps the
      // partial result without a required-field check. Example: current sex=1, weight=60, merged
      // with weight=70, gives sex=1, weight=70.
      userConfigDataMessage_ =
        user_config_data_msg.newBuilder(userConfigDataMessage_).mergeFrom(value).buildPartial();
    } else {
      // With no earlier message, or only the default one, the incoming message is stored as the
      // new value with no copy made.
      userConfigDataMessage_ = value;
    }
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    private void clearUserConfigDataMessage() {  userConfigDataMessage_ = null;
      // Clears bit 0x4 with the mask ~0x4 after dropping the reference, so the getter goes back to
      // returning the default instance.
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * Writes fields in ascending number order and skips any field whose presence bit is clear. A
     * value equal to the default is still written when its bit is set.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, userConfigOperateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Goes through the getter instead of the raw field, so the call never receives null even
        // if the field was not assigned.
        output.writeMessage(3, getUserConfigDataMessage());
      }
      // Unknown fields come last. They include enum numbers the parser could not resolve, so those
      // numbers are written back out unchanged.
      unknownFields.writeTo(output);
    }

    /**
     * Sums the same fields writeTo emits, in the same order, so the result matches the bytes
     * writeTo produces.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value other than -1 is a cached total from an earlier call and is returned without
      // recomputing.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each enum term counts one tag byte for field 1 plus the varint of the number. A number
        // below 128 costs 2 bytes in total.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, userConfigOperateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getUserConfigDataMessage());
      }
      size += unknownFields.getSerializedSize();
      // Caches the total. Fields on a built message change only through builders, which work on
      // their own copy after copyOnWrite.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE to the library, which creates a fresh
     * message and fills it through MERGE_FROM_STREAM. Input missing service_type or
     * user_config_operate_type fails the IS_INITIALIZED check and surfaces as
     * InvalidProtocolBufferException.
     */
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message. If the stream
     * is already at its end, it returns null instead of a message.
     */
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from a stream the caller already wraps, so the caller controls its limits and
     * position.
     */
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the empty default instance, with every presence bit clear.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every set field of prototype into a new builder, so changing the builder leaves
     * prototype as it was.
     */
    public static Builder newBuilder(com.melnevel.blelib.bean.UserConfig.user_config_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code user_config_msg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.melnevel.blelib.bean.UserConfig.user_config_msg, Builder> implements
        com.melnevel.blelib.bean.UserConfig.user_config_msgOrBuilder {
      // Construct using com.melnevel.blelib.bean.UserConfig.user_config_msg.newBuilder()
      private Builder() {
        // The builder starts with the default instance. copyOnWrite swaps in a mutable copy before
        // the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *服务类型
       * </pre>
       *
       * <code>required service_type_index service_type = 1;</code>
       */
      @Override
      public boolean hasServiceType() {
        // Reads go straight to the builder's current instance, so they reflect every setter called
        // so far.
        return instance.hasServiceType();
      }
      /**
       * <pre>
       *服务类型
       * </pre>
       *
       * <code>required service_type_index service_type = 1;</code>
       */
      @Override
      public com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
        return instance.getServiceType();
      }
      /**
       * <pre>
       *服务类型
       * </pre>
       *
       * <code>required service_type_index service_type = 1;</code>
       */
      public Builder setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
        // copyOnWrite gives the builder its own instance before the private setter runs. A message
        // already returned by build() keeps its values.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }
      /**
       * <pre>
       *服务类型
       * </pre>
       *
       * <code>required service_type_index service_type = 1;</code>
       */
      public Builder clearServiceType() {
        // Same copy-before-change order as the setters. Clearing on a shared instance would alter
        // messages already built.
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      /**
       * <pre>
       *操作类型
       * </pre>
       *
       * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
       */
      @Override
      public boolean hasUserConfigOperateType() {
        return instance.hasUserConfigOperateType();
      }
      /**
       * <pre>
       *操作类型
       * </pre>
       *
       * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
       */
      @Override
      public USER_CONFIG_OPERATE_TYPE getUserConfigOperateType() {
        return instance.getUserConfigOperateType();
      }
      /**
       * <pre>
       *操作类型
       * </pre>
       *
       * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
       */
      public Builder setUserConfigOperateType(USER_CONFIG_OPERATE_TYPE value) {
        // Throws NullPointerException for a null value through the private setter's check, with
        // the copy already made but no field changed.
        copyOnWrite();
        instance.setUserConfigOperateType(value);
        return this;
      }
      /**
       * <pre>
       *操作类型
       * </pre>
       *
       * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
       */
      public Builder clearUserConfigOperateType() {
        copyOnWrite();
        instance.clearUserConfigOperateType();
        return this;
      }

      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      @Override
      public boolean hasUserConfigDataMessage() {
        return instance.hasUserConfigDataMessage();
      }
      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      @Override
      public user_config_data_msg getUserConfigDataMessage() {
        return instance.getUserConfigDataMessage();
      }
      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      public Builder setUserConfigDataMessage(user_config_data_msg value) {
        // Replaces any existing data message completely. Use mergeUserConfigDataMessage to keep
        // fields the new value leaves unset.
        copyOnWrite();
        instance.setUserConfigDataMessage(value);
        return this;
        }
      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      public Builder setUserConfigDataMessage(
          user_config_data_msg.Builder builderForValue) {
        // Builds from builderForValue now. Later changes to that builder are not seen by this one.
        copyOnWrite();
        instance.setUserConfigDataMessage(builderForValue);
        return this;
      }
      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      public Builder mergeUserConfigDataMessage(user_config_data_msg value) {
        // Combines with an existing data message field by field, following the rules in the
        // private mergeUserConfigDataMessage.
        copyOnWrite();
        instance.mergeUserConfigDataMessage(value);
        return this;
      }
      /**
       * <pre>
       *配置数据
       * </pre>
       *
       * <code>optional user_config_data_msg user_config_data_message = 3;</code>
       */
      public Builder clearUserConfigDataMessage() {  copyOnWrite();
        // Drops the data message and its presence bit on the builder's copy only.
        instance.clearUserConfigDataMessage();
        return this;
      }
    }
    /**
     * A single dispatch point the library calls for creation, the initialization check, merging,
     * stream parsing and parser access. Each case either returns a value or throws.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.melnevel.blelib.bean.UserConfig.user_config_msg();
        }
        case IS_INITIALIZED: {
          // A cached 1 returns the non-null marker and a cached 0 returns null, so repeated checks
          // skip the field tests.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether the result may be cached. When it is false, memoizedIsInitialized
          // stays as it was.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Only the two required fields are tested. The optional data message is not checked, and
          // its own IS_INITIALIZED always passes because it has no required fields.
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasUserConfigOperateType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          // The non-null DEFAULT_INSTANCE means initialized and null means not. The library reads
          // only that difference, not the object.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Has nothing to freeze: the message has no list or map fields, so the call does no
          // work.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // The visitor decides how each pair of values combines. A field absent in other keeps
          // this message's value when merging.
          Visitor visitor = (Visitor) arg0;
          com.melnevel.blelib.bean.UserConfig.user_config_msg other = (com.melnevel.blelib.bean.UserConfig.user_config_msg) arg1;
          serviceType_ = visitor.visitInt(
              hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          userConfigOperateType_ = visitor.visitInt(
              hasUserConfigOperateType(), userConfigOperateType_,
              other.hasUserConfigOperateType(), other.userConfigOperateType_);
          // Combines nested messages according to the visitor, which for a merge may join the two
          // data messages field by field.
          userConfigDataMessage_ = visitor.visitMessage(userConfigDataMessage_, other.userConfigDataMessage_);
          // Only a merge should gain the other message's presence bits. Other visitors leave the
          // mask untouched.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // ORs the masks so any field set on either side counts as present. Example: 0x1 | 0x6
            // = 0x7, meaning all three fields are now set.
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
              // readTag returns 0 at the end of the input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Stores tags this message does not know, including a known field number with an
                  // unexpected wire type such as tag 9. It returns false on an end-group tag,
                  // which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  // readEnum reads a varint. The number is checked before being stored so the
                  // field holds only numbers the enum knows.
                  int rawValue = input.readEnum();

                  if(com.melnevel.blelib.bean.Common.service_type_index.forNumber(rawValue) == null) {
                    // An unknown number such as 7 goes into the unknown fields under field 1, with
                    // presence bit 0x1 left clear, and writeTo writes it back out later.
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();

                  // Unknown operate numbers, for example 3, are kept as unknown varints for field
                  // 2. The field then counts as missing, and the required-field check fails unless
                  // a later tag supplies a valid value.
                  if(USER_CONFIG_OPERATE_TYPE.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    userConfigOperateType_ = rawValue;
                  }
                  break;
                }
                case 26: {
                  user_config_data_msg.Builder subBuilder = null;
                  // When field 3 was already read or set, the old message is kept in a builder so
                  // that a repeated field 3 merges instead of replacing.
                  if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    subBuilder = userConfigDataMessage_.toBuilder();
                  }
                  // Parses the length-delimited body with the nested type's parser, passing on the
                  // caller's extension registry.
                  userConfigDataMessage_ = input.readMessage(user_config_data_msg.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Applies the newly read fields on top of the earlier ones. Example: an
                    // earlier sex=1 and a later weight=70 give both values.
                    subBuilder.mergeFrom(userConfigDataMessage_);
                    userConfigDataMessage_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the parse error in RuntimeException along with the partly filled message. The
            // library's parse entry points unwrap it and rethrow the
            // InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other I/O error is turned into InvalidProtocolBufferException using the same
            // message text, then wrapped in the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached when MERGE_FROM_STREAM finishes its loop and falls through, so a completed
        // merge returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the unsynchronized test skips the lock once PARSER exists, and
          // the second test inside the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (com.melnevel.blelib.bean.UserConfig.user_config_msg.class) {
                if (PARSER == null) {
                  PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
        }
    }
    // Any MethodToInvoke constant not handled above ends here.
    throw new UnsupportedOperationException();
    }


    /**
     * Shared empty message. It serves as the parse prototype, the starting point for builders and
     * the value returned for an unset data message.
     */
    private static final com.melnevel.blelib.bean.UserConfig.user_config_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new user_config_msg();
      // Marks the shared default immutable as soon as it exists, before anything else can read it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.melnevel.blelib.bean.UserConfig.user_config_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile makes a parser created by one thread visible to others under the double-checked
     * lock in GET_PARSER.
     */
    private static volatile com.google.protobuf.Parser<user_config_msg> PARSER;

    public static com.google.protobuf.Parser<user_config_msg> parser() {
      // Goes through getParserForType, which ends in the GET_PARSER case, so every caller shares
      // the same parser object.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view that both the message and its Builder implement, so code can read fields
   * without knowing which one it holds.
   */
  public interface user_config_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    boolean hasServiceType();
    /**
     * <pre>
     *服务类型
     * </pre>
     *
     * <code>required service_type_index service_type = 1;</code>
     */
    com.melnevel.blelib.bean.Common.service_type_index getServiceType();

    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    boolean hasUserConfigOperateType();
    /**
     * <pre>
     *操作类型
     * </pre>
     *
     * <code>required USER_CONFIG_OPERATE_TYPE user_config_operate_type = 2;</code>
     */
    USER_CONFIG_OPERATE_TYPE getUserConfigOperateType();

    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    boolean hasUserConfigDataMessage();
    /**
     * <pre>
     *配置数据
     * </pre>
     *
     * <code>optional user_config_data_msg user_config_data_message = 3;</code>
     */
    user_config_data_msg getUserConfigDataMessage();
  }
  /**
   * <pre>
   *用户配置参数信息
   * </pre>
   *
   * Protobuf type {@code user_config_data_msg}
   */
  public static final class user_config_data_msg extends
      com.google.protobuf.GeneratedMessageLite<
          user_config_data_msg, user_config_data_msg.Builder> implements
      user_config_data_msgOrBuilder {
    /**
     * Starts memberId_ at the empty string, so getMemberId never returns null, even on a fresh
     * message.
     */
    private user_config_data_msg() {
      memberId_ = "";
    }
    /**
     * One presence bit per field in field-number order: 0x01 sex, 0x02 weight, 0x04 age, 0x08
     * height, 0x10 wheel_dia, 0x20 bike_weight, 0x40 time_zone, 0x80 member_id. Example: sex and
     * height set gives 0x09.
     */
    private int bitField0_;
    public static final int SEX_FIELD_NUMBER = 1;
    /**
     * Holds an unsigned 32-bit value in a signed Java int. A wire value above 2147483647 comes
     * back negative from getSex.
     */
    private int sex_;
    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    @Override
    public boolean hasSex() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    @Override
    public int getSex() {
      // Returns 0 when unset, the same as an explicit 0, so check hasSex to tell them apart.
      return sex_;
    }
    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    private void setSex(int value) {
      // Sets bit 0x01 and the value together. Any int is accepted and no range is checked.
      bitField0_ |= 0x00000001;
      sex_ = value;
    }
    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    private void clearSex() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clears bit 0x01 and resets the value to 0, so the field matches an unset one.
      sex_ = 0;
    }

    public static final int WEIGHT_FIELD_NUMBER = 2;
    private int weight_;
    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    @Override
    public boolean hasWeight() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    @Override
    public int getWeight() {
      return weight_;
    }
    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    private void setWeight(int value) {
      bitField0_ |= 0x00000002;
      weight_ = value;
    }
    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    private void clearWeight() {
      bitField0_ = (bitField0_ & ~0x00000002);
      weight_ = 0;
    }

    public static final int AGE_FIELD_NUMBER = 3;
    private int age_;
    /**
     * <code>optional uint32 age = 3;</code>
     */
    @Override
    public boolean hasAge() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 age = 3;</code>
     */
    @Override
    public int getAge() {
      return age_;
    }
    /**
     * <code>optional uint32 age = 3;</code>
     */
    private void setAge(int value) {
      bitField0_ |= 0x00000004;
      age_ = value;
    }
    /**
     * <code>optional uint32 age = 3;</code>
     */
    private void clearAge() {
      bitField0_ = (bitField0_ & ~0x00000004);
      age_ = 0;
    }

    public static final int HEIGHT_FIELD_NUMBER = 4;
    private int height_;
    /**
     * <code>optional uint32 height = 4;</code>
     */
    @Override
    public boolean hasHeight() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional uint32 height = 4;</code>
     */
    @Override
    public int getHeight() {
      return height_;
    }
    /**
     * <code>optional uint32 height = 4;</code>
     */
    private void setHeight(int value) {
      bitField0_ |= 0x00000008;
      height_ = value;
    }
    /**
     * <code>optional uint32 height = 4;</code>
     */
    private void clearHeight() {
      bitField0_ = (bitField0_ & ~0x00000008);
      height_ = 0;
    }

    public static final int WHEEL_DIA_FIELD_NUMBER = 5;
    private int wheelDia_;
    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    @Override
    public boolean hasWheelDia() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    @Override
    public int getWheelDia() {
      return wheelDia_;
    }
    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    private void setWheelDia(int value) {
      bitField0_ |= 0x00000010;
      wheelDia_ = value;
    }
    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    private void clearWheelDia() {
      bitField0_ = (bitField0_ & ~0x00000010);
      wheelDia_ = 0;
    }

    public static final int BIKE_WEIGHT_FIELD_NUMBER = 6;
    private int bikeWeight_;
    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    @Override
    public boolean hasBikeWeight() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    @Override
    public int getBikeWeight() {
      return bikeWeight_;
    }
    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    private void setBikeWeight(int value) {
      bitField0_ |= 0x00000020;
      bikeWeight_ = value;
    }
    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    private void clearBikeWeight() {
      bitField0_ = (bitField0_ & ~0x00000020);
      bikeWeight_ = 0;
    }

    public static final int TIME_ZONE_FIELD_NUMBER = 7;
    /**
     * Signed, unlike the other numbers. It is written with writeInt32, so negative values survive
     * the wire round trip.
     */
    private int timeZone_;
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    @Override
    public boolean hasTimeZone() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    @Override
    public int getTimeZone() {
      return timeZone_;
    }
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    private void setTimeZone(int value) {
      bitField0_ |= 0x00000040;
      timeZone_ = value;
    }
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    private void clearTimeZone() {
      bitField0_ = (bitField0_ & ~0x00000040);
      timeZone_ = 0;
    }

    public static final int MEMBER_ID_FIELD_NUMBER = 8;
    /**
     * Kept as a decoded Java String rather than raw bytes.
     */
    private String memberId_;
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    @Override
    public boolean hasMemberId() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    @Override
    public String getMemberId() {
      return memberId_;
    }
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getMemberIdBytes() {
      // Encodes memberId_ to UTF-8 on every call, so each call creates a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(memberId_);
    }
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    private void setMemberId(
        String value) {
      // Rejects null before the presence bit or the string changes.
      value.getClass();
    bitField0_ |= 0x00000080;
      memberId_ = value;
    }
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    private void clearMemberId() {
      bitField0_ = (bitField0_ & ~0x00000080);
      // Resets to the default instance's value, which the constructor fixed, so a cleared message
      // reads like a fresh one.
      memberId_ = getDefaultInstance().getMemberId();
    }
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    private void setMemberIdBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000080;
      // Decodes the bytes as UTF-8 and stores the resulting String. The bytes themselves are not
      // kept.
      memberId_ = value.toStringUtf8();
    }

    /**
     * Writes set fields in field-number order 1 to 8, then the unknown fields. A field is included
     * only when its presence bit is set.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeUInt32 encodes the int as unsigned, so a value like -1 is written as 4294967295 in
        // 5 varint bytes.
        output.writeUInt32(1, sex_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, weight_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, age_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, height_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, wheelDia_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, bikeWeight_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // A negative int32 is sign-extended to 64 bits on the wire. For example, -1 takes 10
        // varint bytes after its tag.
        output.writeInt32(7, timeZone_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Writes the length-prefixed UTF-8 form of the string under tag 66.
        output.writeString(8, getMemberId());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo field by field. Example: only sex=1 set, with no unknown fields, gives 1 tag
     * byte plus 1 value byte, so 2.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total when one has already been computed. -1 marks the value as not yet
      // known.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, sex_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, weight_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, age_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, height_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, wheelDia_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, bikeWeight_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // For time_zone=-1 this adds 1 tag byte plus 10 value bytes, so 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, timeZone_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Counts the tag, the varint length prefix and the UTF-8 byte count of the string.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getMemberId());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Has no required fields, so any well-formed payload parses, including an empty one, which
     * yields a message with every field unset.
     */
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first. It returns null if the stream is already at its end.
     */
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The new builder starts from the empty default, with all eight presence bits clear.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every set field of prototype into a fresh builder.
     */
    public static Builder newBuilder(com.melnevel.blelib.bean.UserConfig.user_config_data_msg prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *用户配置参数信息
     * </pre>
     *
     * Protobuf type {@code user_config_data_msg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.melnevel.blelib.bean.UserConfig.user_config_data_msg, Builder> implements
        com.melnevel.blelib.bean.UserConfig.user_config_data_msgOrBuilder {
      // Construct using com.melnevel.blelib.bean.UserConfig.user_config_data_msg.newBuilder()
      private Builder() {
        // Begins from the shared default. The first setter's copyOnWrite replaces it with a
        // private copy.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *性别
       * </pre>
       *
       * <code>optional uint32 sex = 1;</code>
       */
      @Override
      public boolean hasSex() {
        // Reads from the builder's current instance, so the result reflects earlier setter calls.
        return instance.hasSex();
      }
      /**
       * <pre>
       *性别
       * </pre>
       *
       * <code>optional uint32 sex = 1;</code>
       */
      @Override
      public int getSex() {
        return instance.getSex();
      }
      /**
       * <pre>
       *性别
       * </pre>
       *
       * <code>optional uint32 sex = 1;</code>
       */
      public Builder setSex(int value) {
        // Copies before changing, so messages already built from this builder keep their sex
        // value.
        copyOnWrite();
        instance.setSex(value);
        return this;
      }
      /**
       * <pre>
       *性别
       * </pre>
       *
       * <code>optional uint32 sex = 1;</code>
       */
      public Builder clearSex() {
        // Clears only on the builder's own copy. Built messages are not affected.
        copyOnWrite();
        instance.clearSex();
        return this;
      }

      /**
       * <pre>
       *体重
       * </pre>
       *
       * <code>optional uint32 weight = 2;</code>
       */
      @Override
      public boolean hasWeight() {
        return instance.hasWeight();
      }
      /**
       * <pre>
       *体重
       * </pre>
       *
       * <code>optional uint32 weight = 2;</code>
       */
      @Override
      public int getWeight() {
        return instance.getWeight();
      }
      /**
       * <pre>
       *体重
       * </pre>
       *
       * <code>optional uint32 weight = 2;</code>
       */
      public Builder setWeight(int value) {
        copyOnWrite();
        instance.setWeight(value);
        return this;
      }
      /**
       * <pre>
       *体重
       * </pre>
       *
       * <code>optional uint32 weight = 2;</code>
       */
      public Builder clearWeight() {
        copyOnWrite();
        instance.clearWeight();
        return this;
      }

      /**
       * <code>optional uint32 age = 3;</code>
       */
      @Override
      public boolean hasAge() {
        return instance.hasAge();
      }
      /**
       * <code>optional uint32 age = 3;</code>
       */
      @Override
      public int getAge() {
        return instance.getAge();
      }
      /**
       * <code>optional uint32 age = 3;</code>
       */
      public Builder setAge(int value) {
        // Stores any int without a range check. It is written as unsigned, so a negative value
        // appears as a large number on the wire.
        copyOnWrite();
        instance.setAge(value);
        return this;
      }
      /**
       * <code>optional uint32 age = 3;</code>
       */
      public Builder clearAge() {
        copyOnWrite();
        instance.clearAge();
        return this;
      }

      /**
       * <code>optional uint32 height = 4;</code>
       */
      @Override
      public boolean hasHeight() {
        return instance.hasHeight();
      }
      /**
       * <code>optional uint32 height = 4;</code>
       */
      @Override
      public int getHeight() {
        return instance.getHeight();
      }
      /**
       * <code>optional uint32 height = 4;</code>
       */
      public Builder setHeight(int value) {
        copyOnWrite();
        instance.setHeight(value);
        return this;
      }
      /**
       * <code>optional uint32 height = 4;</code>
       */
      public Builder clearHeight() {
        copyOnWrite();
        instance.clearHeight();
        return this;
      }

      /**
       * <pre>
       * 轮径
       * </pre>
       *
       * <code>optional uint32 wheel_dia = 5;</code>
       */
      @Override
      public boolean hasWheelDia() {
        return instance.hasWheelDia();
      }
      /**
       * <pre>
       * 轮径
       * </pre>
       *
       * <code>optional uint32 wheel_dia = 5;</code>
       */
      @Override
      public int getWheelDia() {
        return instance.getWheelDia();
      }
      /**
       * <pre>
       * 轮径
       * </pre>
       *
       * <code>optional uint32 wheel_dia = 5;</code>
       */
      public Builder setWheelDia(int value) {
        copyOnWrite();
        instance.setWheelDia(value);
        return this;
      }
      /**
       * <pre>
       * 轮径
       * </pre>
       *
       * <code>optional uint32 wheel_dia = 5;</code>
       */
      public Builder clearWheelDia() {
        copyOnWrite();
        instance.clearWheelDia();
        return this;
      }

      /**
       * <pre>
       * 车子重量
       * </pre>
       *
       * <code>optional uint32 bike_weight = 6;</code>
       */
      @Override
      public boolean hasBikeWeight() {
        return instance.hasBikeWeight();
      }
      /**
       * <pre>
       * 车子重量
       * </pre>
       *
       * <code>optional uint32 bike_weight = 6;</code>
       */
      @Override
      public int getBikeWeight() {
        return instance.getBikeWeight();
      }
      /**
       * <pre>
       * 车子重量
       * </pre>
       *
       * <code>optional uint32 bike_weight = 6;</code>
       */
      public Builder setBikeWeight(int value) {
        copyOnWrite();
        instance.setBikeWeight(value);
        return this;
      }
      /**
       * <pre>
       * 车子重量
       * </pre>
       *
       * <code>optional uint32 bike_weight = 6;</code>
       */
      public Builder clearBikeWeight() {
        copyOnWrite();
        instance.clearBikeWeight();
        return this;
      }

      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>optional int32 time_zone = 7;</code>
       */
      @Override
      public boolean hasTimeZone() {
        return instance.hasTimeZone();
      }
      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>optional int32 time_zone = 7;</code>
       */
      @Override
      public int getTimeZone() {
        return instance.getTimeZone();
      }
      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>optional int32 time_zone = 7;</code>
       */
      public Builder setTimeZone(int value) {
        // Negative values are allowed here and round-trip through writeInt32 and readInt32.
        copyOnWrite();
        instance.setTimeZone(value);
        return this;
      }
      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>optional int32 time_zone = 7;</code>
       */
      public Builder clearTimeZone() {
        copyOnWrite();
        instance.clearTimeZone();
        return this;
      }

      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      @Override
      public boolean hasMemberId() {
        return instance.hasMemberId();
      }
      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      @Override
      public String getMemberId() {
        return instance.getMemberId();
      }
      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getMemberIdBytes() {
        return instance.getMemberIdBytes();
      }
      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      public Builder setMemberId(
          String value) {
        // A null value throws NullPointerException from the private setter after copyOnWrite has
        // already run.
        copyOnWrite();
        instance.setMemberId(value);
        return this;
      }
      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      public Builder clearMemberId() {
        copyOnWrite();
        instance.clearMemberId();
        return this;
      }
      /**
       * <pre>
       * 用户ID
       * </pre>
       *
       * <code>optional string member_id = 8;</code>
       */
      public Builder setMemberIdBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are decoded to a String now. getMemberIdBytes re-encodes that String rather
        // than returning these bytes.
        copyOnWrite();
        instance.setMemberIdBytes(value);
        return this;
      }
    }
    /**
     * Same dispatch as the outer message. Because no field is required, the initialization check
     * and the parse path are simpler.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.melnevel.blelib.bean.UserConfig.user_config_data_msg();
        }
        case IS_INITIALIZED: {
          // Always returns the non-null marker, because every field is optional and nothing can be
          // missing.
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
          com.melnevel.blelib.bean.UserConfig.user_config_data_msg other = (com.melnevel.blelib.bean.UserConfig.user_config_data_msg) arg1;
          // Each visitInt call combines this message's value with other's according to the
          // presence flags. For a merge, a field set only in other is taken from other.
          sex_ = visitor.visitInt(
              hasSex(), sex_,
              other.hasSex(), other.sex_);
          weight_ = visitor.visitInt(
              hasWeight(), weight_,
              other.hasWeight(), other.weight_);
          age_ = visitor.visitInt(
              hasAge(), age_,
              other.hasAge(), other.age_);
          height_ = visitor.visitInt(
              hasHeight(), height_,
              other.hasHeight(), other.height_);
          wheelDia_ = visitor.visitInt(
              hasWheelDia(), wheelDia_,
              other.hasWheelDia(), other.wheelDia_);
          bikeWeight_ = visitor.visitInt(
              hasBikeWeight(), bikeWeight_,
              other.hasBikeWeight(), other.bikeWeight_);
          timeZone_ = visitor.visitInt(
              hasTimeZone(), timeZone_,
              other.hasTimeZone(), other.timeZone_);
          // Strings go through visitString, which combines them under the same presence rules as
          // the ints.
          memberId_ = visitor.visitString(
              hasMemberId(), memberId_,
              other.hasMemberId(), other.memberId_);
          // Only a merge unions the presence masks. Other visitors leave bitField0_ as it was.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Only arg0 is used. No nested message here needs the extension registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 means the input is exhausted and ends the loop.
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
                // Tag 8 is field 1 as a varint. If it appears more than once, the last value read
                // wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  sex_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  weight_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  age_ = input.readUInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  height_ = input.readUInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  wheelDia_ = input.readUInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  bikeWeight_ = input.readUInt32();
                  break;
                }
                // Tag 56 is field 7 as a varint. readInt32 keeps the low 32 bits, so a 10-byte
                // negative varint reads back as the original value.
                case 56: {
                  bitField0_ |= 0x00000040;
                  timeZone_ = input.readInt32();
                  break;
                }
                // Tag 66 is (8 << 3) | 2, field 8 with the length-delimited wire type.
                case 66: {
                  // Reads the length prefix and decodes that many bytes as UTF-8. The result
                  // replaces any earlier member_id.
                  String s = input.readString();
                  bitField0_ |= 0x00000080;
                  memberId_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, and the library's parse entry
            // points unwrap it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached when the MERGE_FROM_STREAM loop ends and control falls through, returning
        // DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Checks once without the lock and once with it, so only one parser is created even when
          // several threads race.
          if (PARSER == null) {    synchronized (com.melnevel.blelib.bean.UserConfig.user_config_data_msg.class) {
                if (PARSER == null) {
                  PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
        }
    }
    // Reached only for MethodToInvoke constants none of the cases above handle.
    throw new UnsupportedOperationException();
    }


    private static final com.melnevel.blelib.bean.UserConfig.user_config_data_msg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new user_config_data_msg();
      // Freezes the shared empty message right away. It serves as the parse prototype and as the
      // value the outer getter returns when no data message is set.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.melnevel.blelib.bean.UserConfig.user_config_data_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<user_config_data_msg> PARSER;

    public static com.google.protobuf.Parser<user_config_data_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by user_config_data_msg and its Builder, letting code read the eight
   * fields from either one.
   */
  public interface user_config_data_msgOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    boolean hasSex();
    /**
     * <pre>
     *性别
     * </pre>
     *
     * <code>optional uint32 sex = 1;</code>
     */
    int getSex();

    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    boolean hasWeight();
    /**
     * <pre>
     *体重
     * </pre>
     *
     * <code>optional uint32 weight = 2;</code>
     */
    int getWeight();

    /**
     * <code>optional uint32 age = 3;</code>
     */
    boolean hasAge();
    /**
     * <code>optional uint32 age = 3;</code>
     */
    int getAge();

    /**
     * <code>optional uint32 height = 4;</code>
     */
    boolean hasHeight();
    /**
     * <code>optional uint32 height = 4;</code>
     */
    int getHeight();

    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    boolean hasWheelDia();
    /**
     * <pre>
     * 轮径
     * </pre>
     *
     * <code>optional uint32 wheel_dia = 5;</code>
     */
    int getWheelDia();

    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    boolean hasBikeWeight();
    /**
     * <pre>
     * 车子重量
     * </pre>
     *
     * <code>optional uint32 bike_weight = 6;</code>
     */
    int getBikeWeight();

    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    boolean hasTimeZone();
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>optional int32 time_zone = 7;</code>
     */
    int getTimeZone();

    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    boolean hasMemberId();
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    String getMemberId();
    /**
     * <pre>
     * 用户ID
     * </pre>
     *
     * <code>optional string member_id = 8;</code>
     */
    com.google.protobuf.ByteString
        getMemberIdBytes();
  }
}
