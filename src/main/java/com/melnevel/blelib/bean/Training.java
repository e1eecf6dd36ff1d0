/*
 * Protobuf-lite enums and messages for exchanging training files and their metadata.
 * training_message is the outer record. It carries service, operate and sub-operate codes, plus
 * optional payloads: one training_data_message (file id, name, type, period, raw content and a
 * nested training_object_msg), a Common.file_list_get_message request, repeated
 * training_list_message entries, and a training_module_info_message. Each message records presence
 * in a private bitField0_. writeTo and getSerializedSize emit only fields whose bit is set, and
 * MERGE_FROM_STREAM in dynamicMethod sets those bits as it reads tags. Built messages are changed
 * only through their Builder, which calls copyOnWrite and then the message's private setter. Enum
 * numbers that forNumber does not know are parked in the unknown-field set instead of the typed
 * field.
 */
package com.melnevel.blelib.bean;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Pure namespace: the private constructor below blocks instantiation, and every member is a nested
 * static enum, message, builder or read-only interface.
 */
public final class Training {
  private Training() { }
  /**
   * The body is empty, so the passed registry is left exactly as it was; none of the nested
   * messages declares extensions to add.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Sub-operation codes used by training_message field 3 and by the repeated list in
   * training_module_info_message. The numbers are sparse (0 to 3, 17 to 19, 33, 49), so lookup
   * goes through an explicit switch rather than the ordinal.
   */
  public enum TRAINING_SUB_OPERATE_TYPE
      implements Internal.EnumLite {
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE = 0;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE(0),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_USE = 1;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_SET_USE(1),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME = 2;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME(2),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_REMIND = 3;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_SET_REMIND(3),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO = 17;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO(17),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST = 18;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST(18),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM = 19;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM(19),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE = 33;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE(33),
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE = 49;</code>
     */
    enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE(49),
    /**
     * The lone semicolon closes the constant list so the numeric constants and methods can follow
     * inside the enum body.
     */
    ;

    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE = 0;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE_VALUE = 0;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_USE = 1;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_SET_USE_VALUE = 1;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME = 2;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME_VALUE = 2;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_SET_REMIND = 3;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_SET_REMIND_VALUE = 3;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO = 17;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO_VALUE = 17;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST = 18;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_VALUE = 18;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM = 19;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM_VALUE = 19;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE = 33;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE_VALUE = 33;
    /**
     * <code>enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE = 49;</code>
     */
    public static final int enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE_VALUE = 49;


    /**
     * Returns the wire number fixed at construction, not the ordinal. For example,
     * enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO has ordinal 4 but returns 17, and setters
     * store this number into the message's int field.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TRAINING_SUB_OPERATE_TYPE valueOf(int value) {
      // Same result as forNumber, including null for an unlisted number.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant, or returns null for any number outside the nine cases (4
     * or 20, for example). Getters turn that null into enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE,
     * while the stream parsers use it to send the value to unknown fields.
     */
    public static TRAINING_SUB_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE;
        case 1: return enum_TRAINING_SUB_OPERATE_TYPE_SET_USE;
        case 2: return enum_TRAINING_SUB_OPERATE_TYPE_SET_NAME;
        case 3: return enum_TRAINING_SUB_OPERATE_TYPE_SET_REMIND;
        case 17: return enum_TRAINING_SUB_OPERATE_TYPE_GET_MODULE_INFO;
        case 18: return enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST;
        case 19: return enum_TRAINING_SUB_OPERATE_TYPE_GET_LIST_NUM;
        case 33: return enum_TRAINING_SUB_OPERATE_TYPE_ADD_FILE;
        case 49: return enum_TRAINING_SUB_OPERATE_TYPE_DEL_FILE;
        default: return null;
      }
    }

    /**
     * Exposes the lookup map that the protobuf runtime asks for when it needs number-to-constant
     * resolution for this enum.
     */
    public static Internal.EnumLiteMap<TRAINING_SUB_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * The anonymous map delegates to forNumber, so the runtime map and the switch can never
     * disagree. A new constant needs only a new case in forNumber.
     */
    private static final Internal.EnumLiteMap<
        TRAINING_SUB_OPERATE_TYPE> internalValueMap =
          new Internal.EnumLiteMap<TRAINING_SUB_OPERATE_TYPE>() {
            public TRAINING_SUB_OPERATE_TYPE findValueByNumber(int number) {
              return TRAINING_SUB_OPERATE_TYPE.forNumber(number);
            }
          };


    /**
     * Wire number of this constant, set once by the private constructor and returned by getNumber.
     */
    private final int value;

    private TRAINING_SUB_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Status of a listed file, stored as field 4 of training_list_message. getStatus falls back to
   * enum_TRAINING_INVALID_STATUS when the stored number is not one of 0, 1 or 2.
   */
  public enum TRAINING_FILE_STATUS
      implements Internal.EnumLite {
    /**
     * <code>enum_TRAINING_INVALID_STATUS = 0;</code>
     */
    enum_TRAINING_INVALID_STATUS(0),
    /**
     * <code>enum_TRAINING_USED_STATUS = 1;</code>
     */
    enum_TRAINING_USED_STATUS(1),
    /**
     * <code>enum_TRAINING_UNUSED_STATUS = 2;</code>
     */
    enum_TRAINING_UNUSED_STATUS(2),
    /**
     * Ends the constant list; everything after belongs to the enum body.
     */
    ;

    /**
     * <code>enum_TRAINING_INVALID_STATUS = 0;</code>
     */
    public static final int enum_TRAINING_INVALID_STATUS_VALUE = 0;
    /**
     * <code>enum_TRAINING_USED_STATUS = 1;</code>
     */
    public static final int enum_TRAINING_USED_STATUS_VALUE = 1;
    /**
     * <code>enum_TRAINING_UNUSED_STATUS = 2;</code>
     */
    public static final int enum_TRAINING_UNUSED_STATUS_VALUE = 2;


    /**
     * Returns the number passed to the constructor; setStatus copies it into status_ before
     * setting the presence bit.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TRAINING_FILE_STATUS valueOf(int value) {
      // Delegates to forNumber and so also yields null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Three consecutive numbers, 0 to 2; any other value, negative ones included, reaches the
     * default branch and returns null.
     */
    public static TRAINING_FILE_STATUS forNumber(int value) {
      switch (value) {
        case 0: return enum_TRAINING_INVALID_STATUS;
        case 1: return enum_TRAINING_USED_STATUS;
        case 2: return enum_TRAINING_UNUSED_STATUS;
        default: return null;
      }
    }

    /**
     * Runtime hook returning the shared lookup map defined just below.
     */
    public static Internal.EnumLiteMap<TRAINING_FILE_STATUS>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegating map kept in step with forNumber; there is one instance per enum class.
     */
    private static final Internal.EnumLiteMap<
        TRAINING_FILE_STATUS> internalValueMap =
          new Internal.EnumLiteMap<TRAINING_FILE_STATUS>() {
            public TRAINING_FILE_STATUS findValueByNumber(int number) {
              return TRAINING_FILE_STATUS.forNumber(number);
            }
          };


    /**
     * Wire number held by each constant.
     */
    private final int value;

    private TRAINING_FILE_STATUS(int value) {
      this.value = value;
    }
  }

  /**
   * Kinds of training target carried in training_object_msg field 1. The numbers run 0 to 9 and
   * then jump to 254 for the custom entry, so 10 through 253 resolve to null.
   */
  public enum TRAINING_OBJECT
      implements Internal.EnumLite {
    /**
     * <code>enum_TRAINING_OBJECT_INVALID = 0;</code>
     */
    enum_TRAINING_OBJECT_INVALID(0),
    /**
     * <code>enum_TRAINING_OBJECT_TIME = 1;</code>
     */
    enum_TRAINING_OBJECT_TIME(1),
    /**
     * <code>enum_TRAINING_OBJECT_DISTANCE = 2;</code>
     */
    enum_TRAINING_OBJECT_DISTANCE(2),
    /**
     * <code>enum_TRAINING_OBJECT_SPD = 3;</code>
     */
    enum_TRAINING_OBJECT_SPD(3),
    /**
     * <code>enum_TRAINING_OBJECT_CALORIE = 4;</code>
     */
    enum_TRAINING_OBJECT_CALORIE(4),
    /**
     * <code>enum_TRAINING_OBJECT_CLIMB = 5;</code>
     */
    enum_TRAINING_OBJECT_CLIMB(5),
    /**
     * <code>enum_TRAINING_OBJECT_PWR = 6;</code>
     */
    enum_TRAINING_OBJECT_PWR(6),
    /**
     * <code>enum_TRAINING_OBJECT_PWR_ZONE = 7;</code>
     */
    enum_TRAINING_OBJECT_PWR_ZONE(7),
    /**
     * <code>enum_TRAINING_OBJECT_HRM = 8;</code>
     */
    enum_TRAINING_OBJECT_HRM(8),
    /**
     * <code>enum_TRAINING_OBJECT_HRM_ZONE = 9;</code>
     */
    enum_TRAINING_OBJECT_HRM_ZONE(9),
    /**
     * <code>enum_TRAINING_OBJECT_CUSTOM = 254;</code>
     */
    enum_TRAINING_OBJECT_CUSTOM(254),
    /**
     * Terminates the constant declarations.
     */
    ;

    /**
     * <code>enum_TRAINING_OBJECT_INVALID = 0;</code>
     */
    public static final int enum_TRAINING_OBJECT_INVALID_VALUE = 0;
    /**
     * <code>enum_TRAINING_OBJECT_TIME = 1;</code>
     */
    public static final int enum_TRAINING_OBJECT_TIME_VALUE = 1;
    /**
     * <code>enum_TRAINING_OBJECT_DISTANCE = 2;</code>
     */
    public static final int enum_TRAINING_OBJECT_DISTANCE_VALUE = 2;
    /**
     * <code>enum_TRAINING_OBJECT_SPD = 3;</code>
     */
    public static final int enum_TRAINING_OBJECT_SPD_VALUE = 3;
    /**
     * <code>enum_TRAINING_OBJECT_CALORIE = 4;</code>
     */
    public static final int enum_TRAINING_OBJECT_CALORIE_VALUE = 4;
    /**
     * <code>enum_TRAINING_OBJECT_CLIMB = 5;</code>
     */
    public static final int enum_TRAINING_OBJECT_CLIMB_VALUE = 5;
    /**
     * <code>enum_TRAINING_OBJECT_PWR = 6;</code>
     */
    public static final int enum_TRAINING_OBJECT_PWR_VALUE = 6;
    /**
     * <code>enum_TRAINING_OBJECT_PWR_ZONE = 7;</code>
     */
    public static final int enum_TRAINING_OBJECT_PWR_ZONE_VALUE = 7;
    /**
     * <code>enum_TRAINING_OBJECT_HRM = 8;</code>
     */
    public static final int enum_TRAINING_OBJECT_HRM_VALUE = 8;
    /**
     * <code>enum_TRAINING_OBJECT_HRM_ZONE = 9;</code>
     */
    public static final int enum_TRAINING_OBJECT_HRM_ZONE_VALUE = 9;
    /**
     * <code>enum_TRAINING_OBJECT_CUSTOM = 254;</code>
     */
    public static final int enum_TRAINING_OBJECT_CUSTOM_VALUE = 254;


    /**
     * Number written to the wire for this constant. For enum_TRAINING_OBJECT_CUSTOM it is 254,
     * which takes two varint bytes, while 0 to 9 take one.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TRAINING_OBJECT valueOf(int value) {
      // Null for unknown numbers, exactly like forNumber.
      return forNumber(value);
    }

    /**
     * Lookup used by getTrainningObj and by training_object_msg's parser. A null result there
     * leaves hasTrainningObj false, which makes that message fail IS_INITIALIZED.
     */
    public static TRAINING_OBJECT forNumber(int value) {
      switch (value) {
        case 0: return enum_TRAINING_OBJECT_INVALID;
        case 1: return enum_TRAINING_OBJECT_TIME;
        case 2: return enum_TRAINING_OBJECT_DISTANCE;
        case 3: return enum_TRAINING_OBJECT_SPD;
        case 4: return enum_TRAINING_OBJECT_CALORIE;
        case 5: return enum_TRAINING_OBJECT_CLIMB;
        case 6: return enum_TRAINING_OBJECT_PWR;
        case 7: return enum_TRAINING_OBJECT_PWR_ZONE;
        case 8: return enum_TRAINING_OBJECT_HRM;
        case 9: return enum_TRAINING_OBJECT_HRM_ZONE;
        case 254: return enum_TRAINING_OBJECT_CUSTOM;
        default: return null;
      }
    }

    /**
     * Hands the runtime the lookup map below.
     */
    public static Internal.EnumLiteMap<TRAINING_OBJECT>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Forwards every lookup to forNumber.
     */
    private static final Internal.EnumLiteMap<
        TRAINING_OBJECT> internalValueMap =
          new Internal.EnumLiteMap<TRAINING_OBJECT>() {
            public TRAINING_OBJECT findValueByNumber(int number) {
              return TRAINING_OBJECT.forNumber(number);
            }
          };


    /**
     * Wire number for the constant.
     */
    private final int value;

    private TRAINING_OBJECT(int value) {
      this.value = value;
    }
  }

  /**
   * Training kind carried in training_data_message field 5. Numbers 0 to 3 and 254 are known, and
   * getTrainingType returns enum_TRAINING_TYPE_INVALID for anything else.
   */
  public enum TRAINING_TYPE
      implements Internal.EnumLite {
    /**
     * <code>enum_TRAINING_TYPE_INVALID = 0;</code>
     */
    enum_TRAINING_TYPE_INVALID(0),
    /**
     * <code>enum_TRAINING_TYPE_WORKOUT = 1;</code>
     */
    enum_TRAINING_TYPE_WORKOUT(1),
    /**
     * <code>enum_TRAINING_TYPE_SEGMENT = 2;</code>
     */
    enum_TRAINING_TYPE_SEGMENT(2),
    /**
     * <code>enum_TRAINING_TYPE_INDOOR = 3;</code>
     */
    enum_TRAINING_TYPE_INDOOR(3),
    /**
     * <code>enum_TRAINING_TYPE_CUSTOM = 254;</code>
     */
    enum_TRAINING_TYPE_CUSTOM(254),
    /**
     * Closes the list of constants.
     */
    ;

    /**
     * <code>enum_TRAINING_TYPE_INVALID = 0;</code>
     */
    public static final int enum_TRAINING_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_TRAINING_TYPE_WORKOUT = 1;</code>
     */
    public static final int enum_TRAINING_TYPE_WORKOUT_VALUE = 1;
    /**
     * <code>enum_TRAINING_TYPE_SEGMENT = 2;</code>
     */
    public static final int enum_TRAINING_TYPE_SEGMENT_VALUE = 2;
    /**
     * <code>enum_TRAINING_TYPE_INDOOR = 3;</code>
     */
    public static final int enum_TRAINING_TYPE_INDOOR_VALUE = 3;
    /**
     * <code>enum_TRAINING_TYPE_CUSTOM = 254;</code>
     */
    public static final int enum_TRAINING_TYPE_CUSTOM_VALUE = 254;


    /**
     * Returns the stored wire number; setTrainingType saves it into trainingType_.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TRAINING_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Five known numbers. Values such as 4 or 253 fall through to default and yield null.
     */
    public static TRAINING_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_TRAINING_TYPE_INVALID;
        case 1: return enum_TRAINING_TYPE_WORKOUT;
        case 2: return enum_TRAINING_TYPE_SEGMENT;
        case 3: return enum_TRAINING_TYPE_INDOOR;
        case 254: return enum_TRAINING_TYPE_CUSTOM;
        default: return null;
      }
    }

    /**
     * Runtime access to the map defined below.
     */
    public static Internal.EnumLiteMap<TRAINING_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to forNumber for each number.
     */
    private static final Internal.EnumLiteMap<
        TRAINING_TYPE> internalValueMap =
          new Internal.EnumLiteMap<TRAINING_TYPE>() {
            public TRAINING_TYPE findValueByNumber(int number) {
              return TRAINING_TYPE.forNumber(number);
            }
          };


    /**
     * Wire number of this constant.
     */
    private final int value;

    private TRAINING_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * File formats used for fileType in training_data_message (field 3) and training_list_message
   * (field 2). Numbers 0 to 16 are contiguous, and 254 stands apart as the custom entry.
   */
  public enum TRAINING_FILE_TYPE
      implements Internal.EnumLite {
    /**
     * <pre>
     *扩展名
     * </pre>
     *
     * <code>enum_TRAINING_FILE_TYPE_INVALIDE = 0;</code>
     */
    enum_TRAINING_FILE_TYPE_INVALIDE(0),
    /**
     * <code>enum_TRAINING_FILE_TYPE_JSON = 1;</code>
     */
    enum_TRAINING_FILE_TYPE_JSON(1),
    /**
     * <code>enum_TRAINING_FILE_TYPE_XML = 2;</code>
     */
    enum_TRAINING_FILE_TYPE_XML(2),
    /**
     * <code>enum_TRAINING_FILE_TYPE_FIT = 3;</code>
     */
    enum_TRAINING_FILE_TYPE_FIT(3),
    /**
     * <code>enum_TRAINING_FILE_TYPE_CSV = 4;</code>
     */
    enum_TRAINING_FILE_TYPE_CSV(4),
    /**
     * <code>enum_TRAINING_FILE_TYPE_GPX = 5;</code>
     */
    enum_TRAINING_FILE_TYPE_GPX(5),
    /**
     * <code>enum_TRAINING_FILE_TYPE_GZ = 6;</code>
     */
    enum_TRAINING_FILE_TYPE_GZ(6),
    /**
     * <code>enum_TRAINING_FILE_TYPE_HRM = 7;</code>
     */
    enum_TRAINING_FILE_TYPE_HRM(7),
    /**
     * <code>enum_TRAINING_FILE_TYPE_HST = 8;</code>
     */
    enum_TRAINING_FILE_TYPE_HST(8),
    /**
     * <code>enum_TRAINING_FILE_TYPE_PWPB = 9;</code>
     */
    enum_TRAINING_FILE_TYPE_PWPB(9),
    /**
     * <code>enum_TRAINING_FILE_TYPE_PWX = 10;</code>
     */
    enum_TRAINING_FILE_TYPE_PWX(10),
    /**
     * <code>enum_TRAINING_FILE_TYPE_SDF = 11;</code>
     */
    enum_TRAINING_FILE_TYPE_SDF(11),
    /**
     * <code>enum_TRAINING_FILE_TYPE_SRM = 12;</code>
     */
    enum_TRAINING_FILE_TYPE_SRM(12),
    /**
     * <code>enum_TRAINING_FILE_TYPE_TCX = 13;</code>
     */
    enum_TRAINING_FILE_TYPE_TCX(13),
    /**
     * <code>enum_TRAINING_FILE_TYPE_TXT = 14;</code>
     */
    enum_TRAINING_FILE_TYPE_TXT(14),
    /**
     * <code>enum_TRAINING_FILE_TYPE_WKO = 15;</code>
     */
    enum_TRAINING_FILE_TYPE_WKO(15),
    /**
     * <code>enum_TRAINING_FILE_TYPE_XLSX = 16;</code>
     */
    enum_TRAINING_FILE_TYPE_XLSX(16),
    /**
     * <code>enum_TRAINING_FILE_TYPE_CUSTOM = 254;</code>
     */
    enum_TRAINING_FILE_TYPE_CUSTOM(254),
    /**
     * Ends the constant list before the numeric aliases and methods.
     */
    ;

    /**
     * <pre>
     *扩展名
     * </pre>
     *
     * <code>enum_TRAINING_FILE_TYPE_INVALIDE = 0;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_INVALIDE_VALUE = 0;
    /**
     * <code>enum_TRAINING_FILE_TYPE_JSON = 1;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_JSON_VALUE = 1;
    /**
     * <code>enum_TRAINING_FILE_TYPE_XML = 2;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_XML_VALUE = 2;
    /**
     * <code>enum_TRAINING_FILE_TYPE_FIT = 3;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_FIT_VALUE = 3;
    /**
     * <code>enum_TRAINING_FILE_TYPE_CSV = 4;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_CSV_VALUE = 4;
    /**
     * <code>enum_TRAINING_FILE_TYPE_GPX = 5;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_GPX_VALUE = 5;
    /**
     * <code>enum_TRAINING_FILE_TYPE_GZ = 6;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_GZ_VALUE = 6;
    /**
     * <code>enum_TRAINING_FILE_TYPE_HRM = 7;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_HRM_VALUE = 7;
    /**
     * <code>enum_TRAINING_FILE_TYPE_HST = 8;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_HST_VALUE = 8;
    /**
     * <code>enum_TRAINING_FILE_TYPE_PWPB = 9;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_PWPB_VALUE = 9;
    /**
     * <code>enum_TRAINING_FILE_TYPE_PWX = 10;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_PWX_VALUE = 10;
    /**
     * <code>enum_TRAINING_FILE_TYPE_SDF = 11;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_SDF_VALUE = 11;
    /**
     * <code>enum_TRAINING_FILE_TYPE_SRM = 12;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_SRM_VALUE = 12;
    /**
     * <code>enum_TRAINING_FILE_TYPE_TCX = 13;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_TCX_VALUE = 13;
    /**
     * <code>enum_TRAINING_FILE_TYPE_TXT = 14;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_TXT_VALUE = 14;
    /**
     * <code>enum_TRAINING_FILE_TYPE_WKO = 15;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_WKO_VALUE = 15;
    /**
     * <code>enum_TRAINING_FILE_TYPE_XLSX = 16;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_XLSX_VALUE = 16;
    /**
     * <code>enum_TRAINING_FILE_TYPE_CUSTOM = 254;</code>
     */
    public static final int enum_TRAINING_FILE_TYPE_CUSTOM_VALUE = 254;


    /**
     * Returns the wire number, for example 13 for enum_TRAINING_FILE_TYPE_TCX, which setFileType
     * stores as fileType_.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TRAINING_FILE_TYPE valueOf(int value) {
      // Kept as an alias of forNumber; the result is null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Resolves 0 to 16 and 254. Every other input returns null, which both file-type getters
     * replace with enum_TRAINING_FILE_TYPE_INVALIDE.
     */
    public static TRAINING_FILE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_TRAINING_FILE_TYPE_INVALIDE;
        case 1: return enum_TRAINING_FILE_TYPE_JSON;
        case 2: return enum_TRAINING_FILE_TYPE_XML;
        case 3: return enum_TRAINING_FILE_TYPE_FIT;
        case 4: return enum_TRAINING_FILE_TYPE_CSV;
        case 5: return enum_TRAINING_FILE_TYPE_GPX;
        case 6: return enum_TRAINING_FILE_TYPE_GZ;
        case 7: return enum_TRAINING_FILE_TYPE_HRM;
        case 8: return enum_TRAINING_FILE_TYPE_HST;
        case 9: return enum_TRAINING_FILE_TYPE_PWPB;
        case 10: return enum_TRAINING_FILE_TYPE_PWX;
        case 11: return enum_TRAINING_FILE_TYPE_SDF;
        case 12: return enum_TRAINING_FILE_TYPE_SRM;
        case 13: return enum_TRAINING_FILE_TYPE_TCX;
        case 14: return enum_TRAINING_FILE_TYPE_TXT;
        case 15: return enum_TRAINING_FILE_TYPE_WKO;
        case 16: return enum_TRAINING_FILE_TYPE_XLSX;
        case 254: return enum_TRAINING_FILE_TYPE_CUSTOM;
        default: return null;
      }
    }

    /**
     * Gives the runtime the number-to-constant map.
     */
    public static Internal.EnumLiteMap<TRAINING_FILE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Forwards to forNumber, so adding a case there is enough.
     */
    private static final Internal.EnumLiteMap<
        TRAINING_FILE_TYPE> internalValueMap =
          new Internal.EnumLiteMap<TRAINING_FILE_TYPE>() {
            public TRAINING_FILE_TYPE findValueByNumber(int number) {
              return TRAINING_FILE_TYPE.forNumber(number);
            }
          };


    /**
     * Wire number stored per constant.
     */
    private final int value;

    private TRAINING_FILE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Describes one training file: its id, name, format, period, training type, target object, time
   * and raw bytes. All eight fields are optional. The only initialization rule comes from the
   * nested training_object_msg: if that message is present, it must be initialized.
   */
  public static final class training_data_message extends
      GeneratedMessageLite<
          training_data_message, training_data_message.Builder> implements
      training_data_messageOrBuilder {
    /**
     * Empty string and ByteString.EMPTY stand in for absent values, so getFileName and
     * getFileContent never return null even while their has-bits are clear.
     */
    private training_data_message() {
      fileName_ = "";
      fileContent_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Presence bits in declaration order: 0x01 fileId, 0x02 fileName, 0x04 fileType, 0x08
     * trainingPeriod, 0x10 trainingType, 0x20 trainingObjectMessage, 0x40 trainingTime, 0x80
     * fileContent. Field 13 therefore owns bit 0x80, not a bit derived from its number.
     */
    private int bitField0_;
    /**
     * Cached result of the IS_INITIALIZED check: -1 means not yet computed, 0 means false and 1
     * means true.
     */
    private byte memoizedIsInitialized = -1;
    public static final int FILE_ID_FIELD_NUMBER = 1;
    private int fileId_;
    /**
     * Presence is read from bit 0x01 rather than from the value, so an explicitly set 0 is told
     * apart from an unset field.
     */
    @Override
    public boolean hasFileId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getFileId() {
      return fileId_;
    }
    /**
     * Sets the bit and then the value; both steps are needed for writeTo to emit field 1.
     */
    private void setFileId(int value) {
      bitField0_ |= 0x00000001;
      fileId_ = value;
    }
    /**
     * Clearing drops the bit and zeroes the value, so the field is skipped on write and reads back
     * as 0.
     */
    private void clearFileId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      fileId_ = 0;
    }

    public static final int FILE_NAME_FIELD_NUMBER = 2;
    private String fileName_;
    @Override
    public boolean hasFileName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public String getFileName() {
      return fileName_;
    }
    /**
     * Encodes the stored String to UTF-8 anew on every call; the bytes are not cached.
     */
    @Override
    public com.google.protobuf.ByteString
        getFileNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
    }
    private void setFileName(
        String value) {
      // getClass() serves as the null check. A null argument throws NullPointerException before
      // the has-bit is touched, so the message stays as it was.
      value.getClass();
      bitField0_ |= 0x00000002;
      fileName_ = value;
    }
    private void clearFileName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores the default instance's name, which the constructor set to the empty string.
      fileName_ = getDefaultInstance().getFileName();
    }
    private void setFileNameBytes(
        com.google.protobuf.ByteString value) {
      // Null check as above, then the bytes are decoded from UTF-8 into the stored String.
      value.getClass();
      bitField0_ |= 0x00000002;
      fileName_ = value.toStringUtf8();
    }

    public static final int FILE_TYPE_FIELD_NUMBER = 3;
    private int fileType_;
    @Override
    public boolean hasFileType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public TRAINING_FILE_TYPE getFileType() {
      // fileType_ keeps a raw int. Any number forNumber cannot map, 0 included, reads back as
      // enum_TRAINING_FILE_TYPE_INVALIDE.
      TRAINING_FILE_TYPE result = TRAINING_FILE_TYPE.forNumber(fileType_);
      return result == null ? TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE : result;
    }
    private void setFileType(TRAINING_FILE_TYPE value) {
      // getNumber runs first, so a null value throws before bit 0x04 is set.
      fileType_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    /**
     * Back to absent with raw value 0.
     */
    private void clearFileType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      fileType_ = 0;
    }

    public static final int TRAINING_PERIOD_FIELD_NUMBER = 4;
    private int trainingPeriod_;
    @Override
    public boolean hasTrainingPeriod() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Plain int accessor; the field is written as uint32 on the wire.
     */
    @Override
    public int getTrainingPeriod() {
      return trainingPeriod_;
    }
    private void setTrainingPeriod(int value) {
      bitField0_ |= 0x00000008;
      trainingPeriod_ = value;
    }
    private void clearTrainingPeriod() {
      bitField0_ = (bitField0_ & ~0x00000008);
      trainingPeriod_ = 0;
    }

    public static final int TRAINING_TYPE_FIELD_NUMBER = 5;
    private int trainingType_;
    @Override
    public boolean hasTrainingType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @Override
    public TRAINING_TYPE getTrainingType() {
      TRAINING_TYPE result = TRAINING_TYPE.forNumber(trainingType_);
      return result == null ? TRAINING_TYPE.enum_TRAINING_TYPE_INVALID : result;
    }
    private void setTrainingType(TRAINING_TYPE value) {
      trainingType_ = value.getNumber();
      bitField0_ |= 0x00000010;
    }
    private void clearTrainingType() {
      bitField0_ = (bitField0_ & ~0x00000010);
      trainingType_ = 0;
    }

    public static final int TRAINING_OBJECT_MESSAGE_FIELD_NUMBER = 6;
    private training_object_msg trainingObjectMessage_;
    @Override
    public boolean hasTrainingObjectMessage() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * A null field yields the shared default training_object_msg, so callers need no null check.
     * Use hasTrainingObjectMessage to learn whether the field is really present.
     */
    @Override
    public training_object_msg getTrainingObjectMessage() {
      return trainingObjectMessage_ == null ? training_object_msg.getDefaultInstance() : trainingObjectMessage_;
    }
    private void setTrainingObjectMessage(training_object_msg value) {
      // Null is rejected here before the reference and bit 0x20 are stored.
      value.getClass();
  trainingObjectMessage_ = value;
      bitField0_ |= 0x00000020;
    }
    private void setTrainingObjectMessage(
        training_object_msg.Builder builderForValue) {
      // build() rejects a builder whose required trainningObj is unset, so only an initialized
      // sub-message reaches this field.
      trainingObjectMessage_ = builderForValue.build();
      bitField0_ |= 0x00000020;
    }
    /**
     * With no current value, or only the shared default, the argument is adopted as is. Otherwise
     * the two are combined field by field through a builder: if the current object has dataMax 10
     * and value has dataMin 2, the result holds both. buildPartial skips the required-field check.
     */
    private void mergeTrainingObjectMessage(training_object_msg value) {
      if (trainingObjectMessage_ != null &&
          trainingObjectMessage_ !=
            training_object_msg.getDefaultInstance()) {
        trainingObjectMessage_ =
          training_object_msg.newBuilder(trainingObjectMessage_).mergeFrom(value).buildPartial();
      } else {
        trainingObjectMessage_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    /**
     * Nulling the reference makes the getter fall back to the default instance, and clearing bit
     * 0x20 makes hasTrainingObjectMessage false.
     */
    private void clearTrainingObjectMessage() {  trainingObjectMessage_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    /**
     * Field 7 is an unsigned 32-bit time value held in a Java int, guarded by bit 0x40.
     */
    public static final int TRAINING_TIME_FIELD_NUMBER = 7;
    private int trainingTime_;
    @Override
    public boolean hasTrainingTime() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    @Override
    public int getTrainingTime() {
      return trainingTime_;
    }
    private void setTrainingTime(int value) {
      bitField0_ |= 0x00000040;
      trainingTime_ = value;
    }
    private void clearTrainingTime() {
      bitField0_ = (bitField0_ & ~0x00000040);
      trainingTime_ = 0;
    }

    /**
     * Field number 13 is tied to presence bit 0x80; the wire tag for it is 106 (13 shifted left 3,
     * plus wire type 2).
     */
    public static final int FILE_CONTENT_FIELD_NUMBER = 13;
    private com.google.protobuf.ByteString fileContent_;
    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    @Override
    public boolean hasFileContent() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getFileContent() {
      return fileContent_;
    }
    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    private void setFileContent(com.google.protobuf.ByteString value) {
      value.getClass();
      bitField0_ |= 0x00000080;
      fileContent_ = value;
    }
    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    private void clearFileContent() {
      bitField0_ = (bitField0_ & ~0x00000080);
      // Clearing restores ByteString.EMPTY from the default instance rather than null.
      fileContent_ = getDefaultInstance().getFileContent();
    }

    /**
     * Writes only fields whose presence bit is set, in ascending field number, then appends any
     * unknown fields kept from parsing. For fileId 5 the first bytes are 0x08 0x05: tag (1<<3|0)
     * and then the varint.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, fileId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getFileName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, fileType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, trainingPeriod_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, trainingType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Bit 0x20 is set only by the setters, merge and parser, each of which also stores a
        // non-null message here, so the getter returns the stored object.
        output.writeMessage(6, getTrainingObjectMessage());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeUInt32(7, trainingTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(13, fileContent_);
      }
      // Unknown fields include enum numbers the parser could not map, so those raw values go back
      // out on re-serialization.
      unknownFields.writeTo(output);
    }

    /**
     * The size is cached in memoizedSerializedSize, with -1 meaning not yet computed. Each present
     * field adds its tag plus its encoded value. Example: fileId 300 costs 1 tag byte plus 2
     * varint bytes, which is 3.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, fileId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getFileName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, fileType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, trainingPeriod_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, trainingType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getTrainingObjectMessage());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(7, trainingTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Bytes cost tag, length varint and payload. A 200-byte content costs 1 for tag 106, 2 for
        // the length 200 and 200 for the data, which is 203.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, fileContent_);
      }
      // The size of the unknown fields is added so that writeTo and getSerializedSize agree byte
      // for byte.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype, and parsing
     * then runs through MERGE_FROM_STREAM below. Malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static training_data_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_data_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_data_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_data_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_data_message parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_data_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message body, so it pairs with writeDelimitedTo on
     * the sending side.
     */
    public static training_data_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static training_data_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_data_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_data_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A fresh builder starts from the empty default instance. The overload below also merges a
     * prototype, copying its present fields and presence bits.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(training_data_message prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end. Every setter calls copyOnWrite before delegating to the message's private
     * setter, so a message already returned by build() is never changed afterwards. Getters read
     * the builder's current instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          training_data_message, Builder> implements
          training_data_messageOrBuilder {
      /**
       * The builder begins with DEFAULT_INSTANCE as its instance; the first copyOnWrite replaces
       * it with a private copy before any write.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasFileId() {
        return instance.hasFileId();
      }
      @Override
      public int getFileId() {
        return instance.getFileId();
      }
      public Builder setFileId(int value) {
        // Without this copy the change would land on the shared instance the builder currently
        // wraps.
        copyOnWrite();
        instance.setFileId(value);
        return this;
      }
      public Builder clearFileId() {
        copyOnWrite();
        instance.clearFileId();
        return this;
      }

      @Override
      public boolean hasFileName() {
        return instance.hasFileName();
      }
      @Override
      public String getFileName() {
        return instance.getFileName();
      }
      @Override
      public com.google.protobuf.ByteString
          getFileNameBytes() {
        return instance.getFileNameBytes();
      }
      public Builder setFileName(
          String value) {
        copyOnWrite();
        instance.setFileName(value);
        return this;
      }
      public Builder clearFileName() {
        copyOnWrite();
        instance.clearFileName();
        return this;
      }
      public Builder setFileNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFileNameBytes(value);
        return this;
      }

      @Override
      public boolean hasFileType() {
        return instance.hasFileType();
      }
      @Override
      public TRAINING_FILE_TYPE getFileType() {
        return instance.getFileType();
      }
      public Builder setFileType(TRAINING_FILE_TYPE value) {
        copyOnWrite();
        instance.setFileType(value);
        return this;
      }
      public Builder clearFileType() {
        copyOnWrite();
        instance.clearFileType();
        return this;
      }

      @Override
      public boolean hasTrainingPeriod() {
        return instance.hasTrainingPeriod();
      }
      @Override
      public int getTrainingPeriod() {
        return instance.getTrainingPeriod();
      }
      public Builder setTrainingPeriod(int value) {
        copyOnWrite();
        instance.setTrainingPeriod(value);
        return this;
      }
      public Builder clearTrainingPeriod() {
        copyOnWrite();
        instance.clearTrainingPeriod();
        return this;
      }

      @Override
      public boolean hasTrainingType() {
        return instance.hasTrainingType();
      }
      @Override
      public TRAINING_TYPE getTrainingType() {
        return instance.getTrainingType();
      }
      public Builder setTrainingType(TRAINING_TYPE value) {
        copyOnWrite();
        instance.setTrainingType(value);
        return this;
      }
      public Builder clearTrainingType() {
        copyOnWrite();
        instance.clearTrainingType();
        return this;
      }

      @Override
      public boolean hasTrainingObjectMessage() {
        return instance.hasTrainingObjectMessage();
      }
      @Override
      public training_object_msg getTrainingObjectMessage() {
        return instance.getTrainingObjectMessage();
      }
      /**
       * The null check runs inside the message setter after the copy.
       */
      public Builder setTrainingObjectMessage(training_object_msg value) {
        copyOnWrite();
        instance.setTrainingObjectMessage(value);
        return this;
        }
      /**
       * Builds the nested builder here, so its required field must already be set.
       */
      public Builder setTrainingObjectMessage(
          training_object_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setTrainingObjectMessage(builderForValue);
        return this;
      }
      /**
       * Combines with any existing sub-message using the rules of the private
       * mergeTrainingObjectMessage.
       */
      public Builder mergeTrainingObjectMessage(training_object_msg value) {
        copyOnWrite();
        instance.mergeTrainingObjectMessage(value);
        return this;
      }
      public Builder clearTrainingObjectMessage() {  copyOnWrite();
        instance.clearTrainingObjectMessage();
        return this;
      }

      @Override
      public boolean hasTrainingTime() {
        return instance.hasTrainingTime();
      }
      @Override
      public int getTrainingTime() {
        return instance.getTrainingTime();
      }
      public Builder setTrainingTime(int value) {
        copyOnWrite();
        instance.setTrainingTime(value);
        return this;
      }
      public Builder clearTrainingTime() {
        copyOnWrite();
        instance.clearTrainingTime();
        return this;
      }

      /**
       * <pre>
       *训练材料 训练原始数据
       * </pre>
       */
      @Override
      public boolean hasFileContent() {
        return instance.hasFileContent();
      }
      /**
       * <pre>
       *训练材料 训练原始数据
       * </pre>
       */
      @Override
      public com.google.protobuf.ByteString getFileContent() {
        return instance.getFileContent();
      }
      /**
       * <pre>
       *训练材料 训练原始数据
       * </pre>
       */
      public Builder setFileContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFileContent(value);
        return this;
      }
      /**
       * <pre>
       *训练材料 训练原始数据
       * </pre>
       */
      public Builder clearFileContent() {
        copyOnWrite();
        instance.clearFileContent();
        return this;
      }
    }
    /**
     * Single dispatch point that the protobuf runtime calls for creation, initialization checks,
     * freezing, builders, merging, parsing, the default instance and the parser. arg0 and arg1
     * mean different things per case, as the casts inside show.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new training_data_message();
        }
        case IS_INITIALIZED: {
          // Returns DEFAULT_INSTANCE as a non-null "initialized" signal and null as "not
          // initialized". A cached 1 or 0 answers immediately.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }

          // arg0 says whether the outcome may be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // The nested training_object_msg is the only thing checked: if it is present without
          // trainningObj, this message is uninitialized too. An absent nested message passes.
          if (hasTrainingObjectMessage()) {
            if (!getTrainingObjectMessage().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // No repeated fields here, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this message with other field by field. Each scalar passes both presence flags,
        // so the visitor can tell whether the incoming value exists before taking it.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          training_data_message other = (training_data_message) arg1;
          fileId_ = visitor.visitInt(
              hasFileId(), fileId_,
              other.hasFileId(), other.fileId_);
          fileName_ = visitor.visitString(
              hasFileName(), fileName_,
              other.hasFileName(), other.fileName_);
          fileType_ = visitor.visitInt(
              hasFileType(), fileType_,
              other.hasFileType(), other.fileType_);
          trainingPeriod_ = visitor.visitInt(
              hasTrainingPeriod(), trainingPeriod_,
              other.hasTrainingPeriod(), other.trainingPeriod_);
          trainingType_ = visitor.visitInt(
              hasTrainingType(), trainingType_,
              other.hasTrainingType(), other.trainingType_);
          // The nested message is visited without flags; null means absent.
          trainingObjectMessage_ = visitor.visitMessage(trainingObjectMessage_, other.trainingObjectMessage_);
          trainingTime_ = visitor.visitInt(
              hasTrainingTime(), trainingTime_,
              other.hasTrainingTime(), other.trainingTime_);
          fileContent_ = visitor.visitByteString(
              hasFileContent(), fileContent_,
              other.hasFileContent(), other.fileContent_);
          // Only the merge visitor ORs in the other side's bits, so fields present in other count
          // as present here after the merge.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until 0 (end of input) or until parseUnknownField reports an end-group. Each
        // tag is field number shifted left 3 plus wire type, and each case below handles one such
        // value.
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
                // Tags not listed below are stored in the unknown-field set. Placing default first
                // does not change the switch outcome.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with varint wire type 0.
                case 8: {
                  bitField0_ |= 0x00000001;
                  fileId_ = input.readUInt32();
                  break;
                }
                // Tag 18 is field 2, length-delimited (wire type 2).
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  fileName_ = s;
                  break;
                }
                // Tag 24 is field 3 as varint. An unmapped number such as 20 goes to unknown
                // fields under field 3 and bit 0x04 stays clear, so hasFileType is false while
                // writeTo still re-emits 20 via unknownFields.
                case 24: {
                  int rawValue = input.readEnum();
                  TRAINING_FILE_TYPE value =TRAINING_FILE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    fileType_ = rawValue;
                  }
                  break;
                }
                // Tag 32 is field 4 as varint.
                case 32: {
                  bitField0_ |= 0x00000008;
                  trainingPeriod_ = input.readUInt32();
                  break;
                }
                // Tag 40 is field 5. Unknown enum numbers are handled exactly as for field 3.
                case 40: {
                  int rawValue = input.readEnum();
                  TRAINING_TYPE value =TRAINING_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(5, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    trainingType_ = rawValue;
                  }
                  break;
                }
                // Tag 50 is field 6. If the field appears twice, the second copy is merged into
                // the first rather than replacing it. For example, dataMax in the first and
                // dataMin in the second both survive.
                case 50: {
                  training_object_msg.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = trainingObjectMessage_.toBuilder();
                  }
                  trainingObjectMessage_ = input.readMessage(
                      training_object_msg.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(trainingObjectMessage_);
                    trainingObjectMessage_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
                // Tag 56 is field 7 as varint.
                case 56: {
                  bitField0_ |= 0x00000040;
                  trainingTime_ = input.readUInt32();
                  break;
                }
                // Tag 106 is field 13, length-delimited; the bytes are taken whole.
                case 106: {
                  bitField0_ |= 0x00000080;
                  fileContent_ = input.readBytes();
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
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through to this case, which returns
        // DEFAULT_INSTANCE; the fallthrough warning is suppressed on the method.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lock on the volatile PARSER, so at most one parser is published even if
          // several threads ask at once.
          if (PARSER == null) {    synchronized (training_data_message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<training_data_message>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Any other MethodToInvoke value is rejected.
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * Created on first GET_PARSER; volatile so the double-checked lock sees a fully built parser.
     */
    private static volatile Parser<training_data_message> PARSER;
    private static final training_data_message DEFAULT_INSTANCE;

    static {
      // Built and frozen once at class load. Builders, parseFrom and getter fallbacks all start
      // from this instance.
      training_data_message defaultInstance = new training_data_message();

      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static training_data_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Routes through getParserForType, which reaches the GET_PARSER case above.
     */
    public static com.google.protobuf.Parser<training_data_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by training_data_message and its Builder, so code can read either
   * without knowing which it holds.
   */
  public interface training_data_messageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasFileId();
    int getFileId();

    boolean hasFileName();
    String getFileName();
    com.google.protobuf.ByteString
        getFileNameBytes();

    boolean hasFileType();
    TRAINING_FILE_TYPE getFileType();

    boolean hasTrainingPeriod();
    int getTrainingPeriod();

    boolean hasTrainingType();
    TRAINING_TYPE getTrainingType();

    boolean hasTrainingObjectMessage();
    training_object_msg getTrainingObjectMessage();

    boolean hasTrainingTime();
    int getTrainingTime();

    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    boolean hasFileContent();
    /**
     * <pre>
     *训练材料 训练原始数据
     * </pre>
     */
    com.google.protobuf.ByteString getFileContent();
  }
  /**
   * <pre>
   *文件列表
   * </pre>
   */
  public static final class training_list_message extends
      GeneratedMessageLite<
          training_list_message, training_list_message.Builder> implements
      training_list_messageOrBuilder {
    /**
     * Only the name needs a non-null start value; the int fields default to 0.
     */
    private training_list_message() {
      fileName_ = "";
    }
    /**
     * Bits: 0x01 fileId, 0x02 fileType, 0x04 fileName, 0x08 status, 0x10 trainingPeriod. The field
     * numbers differ from training_data_message: here fileType is field 2 and fileName is field 3.
     */
    private int bitField0_;
    public static final int FILE_ID_FIELD_NUMBER = 1;
    private int fileId_;
    @Override
    public boolean hasFileId() {
      // Bit 0x01 separates an explicit id of 0 from an absent one.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getFileId() {
      return fileId_;
    }
    private void setFileId(int value) {
      bitField0_ |= 0x00000001;
      fileId_ = value;
    }
    private void clearFileId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      fileId_ = 0;
    }

    public static final int FILE_TYPE_FIELD_NUMBER = 2;
    private int fileType_;
    @Override
    public boolean hasFileType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public TRAINING_FILE_TYPE getFileType() {
      // Unmapped numbers read back as enum_TRAINING_FILE_TYPE_INVALIDE.
      TRAINING_FILE_TYPE result = TRAINING_FILE_TYPE.forNumber(fileType_);
      return result == null ? TRAINING_FILE_TYPE.enum_TRAINING_FILE_TYPE_INVALIDE : result;
    }
    private void setFileType(TRAINING_FILE_TYPE value) {
      // A null value throws at getNumber before the bit changes.
      fileType_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearFileType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      fileType_ = 0;
    }

    public static final int FILE_NAME_FIELD_NUMBER = 3;
    private String fileName_;
    @Override
    public boolean hasFileName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public String getFileName() {
      return fileName_;
    }
    @Override
    public com.google.protobuf.ByteString
        getFileNameBytes() {
      // UTF-8 bytes are produced on each call from the stored String.
      return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
    }
    private void setFileName(
        String value) {
      // Null names are refused before any state changes.
      value.getClass();
      bitField0_ |= 0x00000004;
      fileName_ = value;
    }
    private void clearFileName() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets to the default instance's empty name.
      fileName_ = getDefaultInstance().getFileName();
    }
    private void setFileNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      bitField0_ |= 0x00000004;
      fileName_ = value.toStringUtf8();
    }

    public static final int STATUS_FIELD_NUMBER = 4;
    private int status_;
    @Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public TRAINING_FILE_STATUS getStatus() {
      // Raw status_ is mapped per call. A number outside 0 to 2 reads as
      // enum_TRAINING_INVALID_STATUS.
      TRAINING_FILE_STATUS result = TRAINING_FILE_STATUS.forNumber(status_);
      return result == null ? TRAINING_FILE_STATUS.enum_TRAINING_INVALID_STATUS : result;
    }
    private void setStatus(TRAINING_FILE_STATUS value) {
      // Stores the number, then marks bit 0x08 present.
      status_ = value.getNumber();
      bitField0_ |= 0x00000008;
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      status_ = 0;
    }

    public static final int TRAINING_PERIOD_FIELD_NUMBER = 5;
    private int trainingPeriod_;
    @Override
    public boolean hasTrainingPeriod() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @Override
    public int getTrainingPeriod() {
      // Unsigned 32-bit on the wire, held in a signed int.
      return trainingPeriod_;
    }
    private void setTrainingPeriod(int value) {
      bitField0_ |= 0x00000010;
      trainingPeriod_ = value;
    }
    private void clearTrainingPeriod() {
      bitField0_ = (bitField0_ & ~0x00000010);
      trainingPeriod_ = 0;
    }

    /**
     * Emits fields 1 to 5 in order, each only if its bit is set, followed by preserved unknown
     * fields. For fileType TCX the bytes are 0x10 0x0D: tag 2<<3|0, then 13.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, fileId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, fileType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getFileName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, status_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, trainingPeriod_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized like the other messages. A file name of 10 ASCII characters adds 1 tag byte, 1
     * length byte and 10 bytes, which is 12.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, fileId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, fileType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getFileName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, status_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, trainingPeriod_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every overload parses with DEFAULT_INSTANCE as the prototype through MERGE_FROM_STREAM.
     */
    public static training_list_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_list_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_list_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_list_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_list_message parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_list_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes.
     */
    public static training_list_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static training_list_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_list_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_list_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start empty or merged from a prototype.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(training_list_message prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *文件列表
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          training_list_message, Builder> implements
          training_list_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasFileId() {
        return instance.hasFileId();
      }
      @Override
      public int getFileId() {
        return instance.getFileId();
      }
      public Builder setFileId(int value) {
        // Protects any already-built message from this change.
        copyOnWrite();
        instance.setFileId(value);
        return this;
      }
      public Builder clearFileId() {
        copyOnWrite();
        instance.clearFileId();
        return this;
      }

      @Override
      public boolean hasFileType() {
        return instance.hasFileType();
      }
      @Override
      public TRAINING_FILE_TYPE getFileType() {
        return instance.getFileType();
      }
      public Builder setFileType(TRAINING_FILE_TYPE value) {
        copyOnWrite();
        instance.setFileType(value);
        return this;
      }
      public Builder clearFileType() {
        copyOnWrite();
        instance.clearFileType();
        return this;
      }

      @Override
      public boolean hasFileName() {
        return instance.hasFileName();
      }
      @Override
      public String getFileName() {
        return instance.getFileName();
      }
      @Override
      public com.google.protobuf.ByteString
          getFileNameBytes() {
        return instance.getFileNameBytes();
      }
      public Builder setFileName(
          String value) {
        copyOnWrite();
        instance.setFileName(value);
        return this;
      }
      public Builder clearFileName() {
        copyOnWrite();
        instance.clearFileName();
        return this;
      }
      public Builder setFileNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFileNameBytes(value);
        return this;
      }

      @Override
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      @Override
      public TRAINING_FILE_STATUS getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(TRAINING_FILE_STATUS value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      @Override
      public boolean hasTrainingPeriod() {
        return instance.hasTrainingPeriod();
      }
      @Override
      public int getTrainingPeriod() {
        return instance.getTrainingPeriod();
      }
      public Builder setTrainingPeriod(int value) {
        copyOnWrite();
        instance.setTrainingPeriod(value);
        return this;
      }
      public Builder clearTrainingPeriod() {
        copyOnWrite();
        instance.clearTrainingPeriod();
        return this;
      }
    }
    /**
     * Same dispatch contract as training_data_message's dynamicMethod, with a simpler
     * initialization rule and no nested messages.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new training_list_message();
        }
        case IS_INITIALIZED: {
          // No required or nested fields, so every instance counts as initialized and no cache
          // field is needed.
          return DEFAULT_INSTANCE;
        }
        // Nothing repeated to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          training_list_message other = (training_list_message) arg1;
          fileId_ = visitor.visitInt(
              hasFileId(), fileId_,
              other.hasFileId(), other.fileId_);
          fileType_ = visitor.visitInt(
              hasFileType(), fileType_,
              other.hasFileType(), other.fileType_);
          fileName_ = visitor.visitString(
              hasFileName(), fileName_,
              other.hasFileName(), other.fileName_);
          status_ = visitor.visitInt(
              hasStatus(), status_,
              other.hasStatus(), other.status_);
          trainingPeriod_ = visitor.visitInt(
              hasTrainingPeriod(), trainingPeriod_,
              other.hasTrainingPeriod(), other.trainingPeriod_);
          // Presence bits of other are merged in only for the merge visitor.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads no extension registry, since no field here is a message.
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
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  fileId_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2 as varint. An unknown file-type number is kept in unknown
                // fields, and bit 0x02 stays clear.
                case 16: {
                  int rawValue = input.readEnum();
                  TRAINING_FILE_TYPE value =TRAINING_FILE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    fileType_ = rawValue;
                  }
                  break;
                }
                // Tag 26 is field 3, length-delimited string.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  fileName_ = s;
                  break;
                }
                // Tag 32 is field 4. A status number other than 0 to 2 goes to unknown fields.
                case 32: {
                  int rawValue = input.readEnum();
                  TRAINING_FILE_STATUS value =TRAINING_FILE_STATUS.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(4, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    status_ = rawValue;
                  }
                  break;
                }
                // Tag 40 is field 5 as varint.
                case 40: {
                  bitField0_ |= 0x00000010;
                  trainingPeriod_ = input.readUInt32();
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
          }
        }
        // Reached by fallthrough after the parse loop as well as directly.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created parser under a class-level lock.
          if (PARSER == null) {    synchronized (training_list_message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<training_list_message>(
                    DEFAULT_INSTANCE);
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


    private static volatile Parser<training_list_message> PARSER;
    private static final training_list_message DEFAULT_INSTANCE;

    static {
      // Frozen shared default instance used as the prototype for builders and parsing.
      training_list_message defaultInstance = new training_list_message();

      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static training_list_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<training_list_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only accessors common to training_list_message and its Builder.
   */
  public interface training_list_messageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasFileId();
    int getFileId();

    boolean hasFileType();
    TRAINING_FILE_TYPE getFileType();

    boolean hasFileName();
    String getFileName();
    com.google.protobuf.ByteString
        getFileNameBytes();

    boolean hasStatus();
    TRAINING_FILE_STATUS getStatus();

    boolean hasTrainingPeriod();
    int getTrainingPeriod();
  }
  /**
   * <pre>
   *模块信息
   * </pre>
   */
  public static final class training_module_info_message extends
      GeneratedMessageLite<
          training_module_info_message, training_module_info_message.Builder> implements
      training_module_info_messageOrBuilder {
    /**
     * The list starts as the shared immutable empty list, and the version defaults to 100. A
     * reader of an absent version therefore gets 100, while hasTrainingModuleVersion stays false.
     */
    private training_module_info_message() {
      subOperateType_ = emptyIntList();
      trainingModuleVersion_ = 100;
    }
    /**
     * Only the version has a presence bit (0x01); the list's presence is simply whether it has
     * elements.
     */
    private int bitField0_;
    public static final int SUB_OPERATE_TYPE_FIELD_NUMBER = 1;
    /**
     * Holds raw wire numbers, not enum constants; conversion happens on read.
     */
    private Internal.IntList subOperateType_;
    /**
     * Converts a stored number to its constant, or to enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE if
     * forNumber returns null. getSubOperateTypeList and getSubOperateType both use it.
     */
    private static final Internal.ListAdapter.Converter<
        Integer, TRAINING_SUB_OPERATE_TYPE> subOperateType_converter_ =
            new Internal.ListAdapter.Converter<
                Integer, TRAINING_SUB_OPERATE_TYPE>() {
              @Override
              public TRAINING_SUB_OPERATE_TYPE convert(Integer from) {
                TRAINING_SUB_OPERATE_TYPE result = TRAINING_SUB_OPERATE_TYPE.forNumber(from);
                return result == null ? TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE : result;
              }
            };
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    @Override
    public java.util.List<TRAINING_SUB_OPERATE_TYPE> getSubOperateTypeList() {
      // Returns a view over the live int list, not a snapshot; each get converts on access.
      return new Internal.ListAdapter<Integer, TRAINING_SUB_OPERATE_TYPE>(subOperateType_, subOperateType_converter_);    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    @Override
    public int getSubOperateTypeCount() {
      // Counts only entries stored in the list; unknown numbers parked in unknown fields are not
      // included.
      return subOperateType_.size();
    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    @Override
    public TRAINING_SUB_OPERATE_TYPE getSubOperateType(int index) {
      // Converts the element at index through the same converter used by the list view.
      return subOperateType_converter_.convert(subOperateType_.getInt(index));
    }
    /**
     * The initial empty list and lists frozen by MAKE_IMMUTABLE are not modifiable, so a mutable
     * copy replaces them before any write.
     */
    private void ensureSubOperateTypeIsMutable() {
      if (!subOperateType_.isModifiable()) {
        subOperateType_ =
            GeneratedMessageLite.mutableCopy(subOperateType_);
       }
    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    private void setSubOperateType(
        int index, TRAINING_SUB_OPERATE_TYPE value) {
      // Null is rejected before the list is copied or changed.
      value.getClass();
  ensureSubOperateTypeIsMutable();
      subOperateType_.setInt(index, value.getNumber());
    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    private void addSubOperateType(TRAINING_SUB_OPERATE_TYPE value) {
      // Appends the constant's number. Duplicates are allowed, and adding SET_USE twice stores 1
      // twice.
      value.getClass();
  ensureSubOperateTypeIsMutable();
      subOperateType_.addInt(value.getNumber());
    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    private void addAllSubOperateType(
        Iterable<? extends TRAINING_SUB_OPERATE_TYPE> values) {
      // The copy is made once, and then each value's number is appended in iteration order.
      ensureSubOperateTypeIsMutable();
      for (TRAINING_SUB_OPERATE_TYPE value : values) {
        subOperateType_.addInt(value.getNumber());
      }
    }
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    private void clearSubOperateType() {
      // Swaps in the shared empty list instead of clearing in place, since the current list may be
      // frozen.
      subOperateType_ = emptyIntList();
    }

    public static final int TRAINING_MODULE_VERSION_FIELD_NUMBER = 2;
    /**
     * Unsigned 32-bit version; the default 100 applies until setTrainingModuleVersion is called.
     */
    private int trainingModuleVersion_;
    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    @Override
    public boolean hasTrainingModuleVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    @Override
    public int getTrainingModuleVersion() {
      return trainingModuleVersion_;
    }
    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    private void setTrainingModuleVersion(int value) {
      // Marks the version present; only then does writeTo emit field 2.
      bitField0_ |= 0x00000001;
      trainingModuleVersion_ = value;
    }
    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    private void clearTrainingModuleVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clearing restores 100 rather than 0, matching the constructor.
      trainingModuleVersion_ = 100;
    }

    /**
     * Each entry is written unpacked, with its own tag. The list [1, 17] becomes 08 01 08 11.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < subOperateType_.size(); i++) {
        output.writeEnum(1, subOperateType_.getInt(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(2, trainingModuleVersion_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        // Sums each number's varint size without tags. Then one tag byte per element is added,
        // because tag 8 fits in one byte. For [1, 17, 49] that is 3 + 3 = 6.
        int dataSize = 0;
        for (int i = 0; i < subOperateType_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeEnumSizeNoTag(subOperateType_.getInt(i));
        }
        size += dataSize;
        size += 1 * subOperateType_.size();
      }
      // Adds tag plus varint for the version; 100 fits in one varint byte, so 2 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, trainingModuleVersion_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every overload parses with DEFAULT_INSTANCE as the prototype via MERGE_FROM_STREAM.
     */
    public static training_module_info_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_module_info_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_module_info_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_module_info_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_module_info_message parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_module_info_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_module_info_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static training_module_info_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_module_info_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_module_info_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Fresh builder from the default instance, or one with a prototype merged in.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(training_module_info_message prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *模块信息
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          training_module_info_message, Builder> implements
          training_module_info_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      @Override
      public java.util.List<TRAINING_SUB_OPERATE_TYPE> getSubOperateTypeList() {
        return instance.getSubOperateTypeList();
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      @Override
      public int getSubOperateTypeCount() {
        return instance.getSubOperateTypeCount();
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      @Override
      public TRAINING_SUB_OPERATE_TYPE getSubOperateType(int index) {
        return instance.getSubOperateType(index);
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      public Builder setSubOperateType(
          int index, TRAINING_SUB_OPERATE_TYPE value) {
        // Copy first; index must be within the current list.
        copyOnWrite();
        instance.setSubOperateType(index, value);
        return this;
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      public Builder addSubOperateType(TRAINING_SUB_OPERATE_TYPE value) {
        copyOnWrite();
        instance.addSubOperateType(value);
        return this;
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      public Builder addAllSubOperateType(
          Iterable<? extends TRAINING_SUB_OPERATE_TYPE> values) {
        // The whole batch is appended to a single copied instance.
        copyOnWrite();
        instance.addAllSubOperateType(values);
        return this;
      }
      /**
       * <pre>
       *子操作支持类型
       * </pre>
       */
      public Builder clearSubOperateType() {
        copyOnWrite();
        instance.clearSubOperateType();
        return this;
      }

      /**
       * <pre>
       * 模块版本
       * </pre>
       */
      @Override
      public boolean hasTrainingModuleVersion() {
        return instance.hasTrainingModuleVersion();
      }
      /**
       * <pre>
       * 模块版本
       * </pre>
       */
      @Override
      public int getTrainingModuleVersion() {
        return instance.getTrainingModuleVersion();
      }
      /**
       * <pre>
       * 模块版本
       * </pre>
       */
      public Builder setTrainingModuleVersion(int value) {
        copyOnWrite();
        instance.setTrainingModuleVersion(value);
        return this;
      }
      /**
       * <pre>
       * 模块版本
       * </pre>
       */
      public Builder clearTrainingModuleVersion() {
        copyOnWrite();
        instance.clearTrainingModuleVersion();
        return this;
      }
    }
    /**
     * Same dispatch contract as the other messages. Here the list is frozen on MAKE_IMMUTABLE, and
     * both packed and unpacked list encodings are accepted.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new training_module_info_message();
        }
        case IS_INITIALIZED: {
          // No required fields, so every instance is reported initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so a built message cannot be changed through it; later writes must
          // copy first.
          subOperateType_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          training_module_info_message other = (training_module_info_message) arg1;
          // Merging appends other's entries after this message's entries.
          subOperateType_= visitor.visitIntList(subOperateType_, other.subOperateType_);
          trainingModuleVersion_ = visitor.visitInt(
              hasTrainingModuleVersion(), trainingModuleVersion_,
              other.hasTrainingModuleVersion(), other.trainingModuleVersion_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 unpacked, one number per tag. A mutable copy is made before
                // appending.
                case 8: {
                  if (!subOperateType_.isModifiable()) {
                    subOperateType_ =
                        GeneratedMessageLite.mutableCopy(subOperateType_);
                  }
                  int rawValue = input.readEnum();
                  TRAINING_SUB_OPERATE_TYPE value =TRAINING_SUB_OPERATE_TYPE.forNumber(rawValue);
                  // Unknown numbers go to the unknown set under field 1 and are left out of the
                  // list.
                  if (value == null) {
                   super.mergeVarintField(1, rawValue);
                  } else {
                    subOperateType_.addInt(rawValue);
                  }
                  break;
                }
                // Tag 10 is field 1 packed (wire type 2). A length is followed by back-to-back
                // varints, read until the limit. Bytes 0A 02 01 11 yield [1, 17].
                case 10: {
                  if (!subOperateType_.isModifiable()) {
                    subOperateType_ =
                        GeneratedMessageLite.mutableCopy(subOperateType_);
                  }
                  // pushLimit bounds reading to the packed block, and popLimit below restores the
                  // outer limit for the remaining fields.
                  int oldLimit = input.pushLimit(input.readRawVarint32());
                  while (input.getBytesUntilLimit() > 0) {
                    int rawValue = input.readEnum();
                    TRAINING_SUB_OPERATE_TYPE value =TRAINING_SUB_OPERATE_TYPE.forNumber(rawValue);
                    if (value == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                      subOperateType_.addInt(rawValue);
                    }
                  }
                  input.popLimit(oldLimit);
                  break;
                }
                // Tag 16 is field 2 as varint; it overrides the default 100 and sets bit 0x01.
                case 16: {
                  bitField0_ |= 0x00000001;
                  trainingModuleVersion_ = input.readUInt32();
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
          }
        }
        // Also the endpoint of the fallthrough from MERGE_FROM_STREAM.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One lazily built parser, guarded by a class-level lock.
          if (PARSER == null) {    synchronized (training_module_info_message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<training_module_info_message>(
                    DEFAULT_INSTANCE);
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


    private static volatile Parser<training_module_info_message> PARSER;
    private static final training_module_info_message DEFAULT_INSTANCE;

    static {
      // Frozen default instance holding an empty frozen list and version 100.
      training_module_info_message defaultInstance = new training_module_info_message();

      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static training_module_info_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<training_module_info_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only accessors shared by training_module_info_message and its Builder.
   */
  public interface training_module_info_messageOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    java.util.List<TRAINING_SUB_OPERATE_TYPE> getSubOperateTypeList();
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    int getSubOperateTypeCount();
    /**
     * <pre>
     *子操作支持类型
     * </pre>
     */
    TRAINING_SUB_OPERATE_TYPE getSubOperateType(int index);

    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    boolean hasTrainingModuleVersion();
    /**
     * <pre>
     * 模块版本
     * </pre>
     */
    int getTrainingModuleVersion();
  }
  /**
   * <pre>
   *复合体
   * </pre>
   */
  public static final class training_message extends
      GeneratedMessageLite<
          training_message, training_message.Builder> implements
      training_messageOrBuilder {
    /**
     * serviceType_ starts at 15, the same value clearServiceType restores. The repeated list
     * starts as the shared immutable empty list.
     */
    private training_message() {
      serviceType_ = 15;
      trainingListMsg_ = emptyProtobufList();
    }
    /**
     * Bits: 0x01 serviceType, 0x02 operateType, 0x04 trainingSubOperateType, 0x08 trainingDataMsg,
     * 0x10 trainingListGetMsg, 0x20 moduleInfoMsg. The repeated trainingListMsg has no bit.
     */
    private int bitField0_;
    /**
     * Caches the IS_INITIALIZED outcome: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    private int serviceType_;
    @Override
    public boolean hasServiceType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public Common.service_type_index getServiceType() {
      // Maps the raw number through Common.service_type_index. If forNumber gives null,
      // enum_SERVICE_TYPE_INDEX_TRAINING is returned instead.
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_TRAINING : result;
    }
    private void setServiceType(Common.service_type_index value) {
      // A null value throws at getNumber, before bit 0x01 is set.
      serviceType_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    /**
     * Clearing returns the raw value to 15 and drops the bit, so IS_INITIALIZED fails again until
     * it is set.
     */
    private void clearServiceType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      serviceType_ = 15;
    }

    public static final int OPERATE_TYPE_FIELD_NUMBER = 2;
    private int operateType_;
    @Override
    public boolean hasOperateType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public Common.SERVICE_OPERATE_TYPE getOperateType() {
      // Unmapped numbers read as enum_SERVICE_OPERATE_TYPE_NONE.
      Common.SERVICE_OPERATE_TYPE result = Common.SERVICE_OPERATE_TYPE.forNumber(operateType_);
      return result == null ? Common.SERVICE_OPERATE_TYPE.enum_SERVICE_OPERATE_TYPE_NONE : result;
    }
    private void setOperateType(Common.SERVICE_OPERATE_TYPE value) {
      operateType_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearOperateType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      operateType_ = 0;
    }

    public static final int TRAINING_SUB_OPERATE_TYPE_FIELD_NUMBER = 3;
    private int trainingSubOperateType_;
    @Override
    public boolean hasTrainingSubOperateType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public TRAINING_SUB_OPERATE_TYPE getTrainingSubOperateType() {
      // Unmapped numbers read as enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE.
      TRAINING_SUB_OPERATE_TYPE result = TRAINING_SUB_OPERATE_TYPE.forNumber(trainingSubOperateType_);
      return result == null ? TRAINING_SUB_OPERATE_TYPE.enum_TRAINING_SUB_OPERATE_TYPE_INAVLIDE : result;
    }
    private void setTrainingSubOperateType(TRAINING_SUB_OPERATE_TYPE value) {
      // Stores the number; bit 0x04 is one of the three bits IS_INITIALIZED requires.
      trainingSubOperateType_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    private void clearTrainingSubOperateType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      trainingSubOperateType_ = 0;
    }

    public static final int TRAINING_DATA_MSG_FIELD_NUMBER = 4;
    private training_data_message trainingDataMsg_;
    @Override
    public boolean hasTrainingDataMsg() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public training_data_message getTrainingDataMsg() {
      // An absent payload reads as the shared default training_data_message, never null.
      return trainingDataMsg_ == null ? training_data_message.getDefaultInstance() : trainingDataMsg_;
    }
    private void setTrainingDataMsg(training_data_message value) {
      value.getClass();
  trainingDataMsg_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setTrainingDataMsg(
        training_data_message.Builder builderForValue) {
      // build() rejects a payload whose nested training_object_msg lacks trainningObj.
      trainingDataMsg_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    /**
     * An absent or default current payload is replaced outright. Otherwise the two are merged
     * field by field, with buildPartial skipping the required check.
     */
    private void mergeTrainingDataMsg(training_data_message value) {
      if (trainingDataMsg_ != null &&
          trainingDataMsg_ !=
            training_data_message.getDefaultInstance()) {
        trainingDataMsg_ =
          training_data_message.newBuilder(trainingDataMsg_).mergeFrom(value).buildPartial();
      } else {
        trainingDataMsg_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    /**
     * Nulls the reference and drops bit 0x08; the getter then returns the default.
     */
    private void clearTrainingDataMsg() {  trainingDataMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int TRAINING_LIST_GET_MSG_FIELD_NUMBER = 5;
    private Common.file_list_get_message trainingListGetMsg_;
    @Override
    public boolean hasTrainingListGetMsg() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @Override
    public Common.file_list_get_message getTrainingListGetMsg() {
      // Falls back to Common.file_list_get_message's default instance when null.
      return trainingListGetMsg_ == null ? Common.file_list_get_message.getDefaultInstance() : trainingListGetMsg_;
    }
    private void setTrainingListGetMsg(Common.file_list_get_message value) {
      value.getClass();
  trainingListGetMsg_ = value;
      bitField0_ |= 0x00000010;
    }
    private void setTrainingListGetMsg(
        Common.file_list_get_message.Builder builderForValue) {
      trainingListGetMsg_ = builderForValue.build();
      bitField0_ |= 0x00000010;
    }
    /**
     * Same adopt-or-merge rule as the other message fields.
     */
    private void mergeTrainingListGetMsg(Common.file_list_get_message value) {
      if (trainingListGetMsg_ != null &&
          trainingListGetMsg_ !=
            Common.file_list_get_message.getDefaultInstance()) {
        trainingListGetMsg_ =
          Common.file_list_get_message.newBuilder(trainingListGetMsg_).mergeFrom(value).buildPartial();
      } else {
        trainingListGetMsg_ = value;
      }
      bitField0_ |= 0x00000010;
    }
    private void clearTrainingListGetMsg() {  trainingListGetMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    public static final int TRAINING_LIST_MSG_FIELD_NUMBER = 6;
    /**
     * Element order is wire order; writeTo and the parser both keep it.
     */
    private Internal.ProtobufList<training_list_message> trainingListMsg_;
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    @Override
    public java.util.List<training_list_message> getTrainingListMsgList() {
      // Returns the internal list itself. Once the message is built, that list is frozen, so edits
      // must go through the Builder.
      return trainingListMsg_;
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    public java.util.List<? extends training_list_messageOrBuilder>
        getTrainingListMsgOrBuilderList() {
      return trainingListMsg_;
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    @Override
    public int getTrainingListMsgCount() {
      return trainingListMsg_.size();
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    @Override
    public training_list_message getTrainingListMsg(int index) {
      // Index must be within 0 to count-1.
      return trainingListMsg_.get(index);
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    public training_list_messageOrBuilder getTrainingListMsgOrBuilder(
        int index) {
      return trainingListMsg_.get(index);
    }
    /**
     * Replaces a frozen or shared empty list with a mutable copy before any change.
     */
    private void ensureTrainingListMsgIsMutable() {
      if (!trainingListMsg_.isModifiable()) {
        trainingListMsg_ =
            GeneratedMessageLite.mutableCopy(trainingListMsg_);
       }
    }

    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void setTrainingListMsg(
        int index, training_list_message value) {
      // Null is rejected before the list is copied.
      value.getClass();
  ensureTrainingListMsgIsMutable();
      trainingListMsg_.set(index, value);
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void setTrainingListMsg(
        int index, training_list_message.Builder builderForValue) {
      ensureTrainingListMsgIsMutable();
      // The builder is built first, so its required fields must be satisfied.
      trainingListMsg_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void addTrainingListMsg(training_list_message value) {
      value.getClass();
  ensureTrainingListMsgIsMutable();
      trainingListMsg_.add(value);
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void addTrainingListMsg(
        int index, training_list_message value) {
      value.getClass();
  ensureTrainingListMsgIsMutable();
      trainingListMsg_.add(index, value);
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void addTrainingListMsg(
        training_list_message.Builder builderForValue) {
      ensureTrainingListMsgIsMutable();
      trainingListMsg_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void addTrainingListMsg(
        int index, training_list_message.Builder builderForValue) {
      ensureTrainingListMsgIsMutable();
      trainingListMsg_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void addAllTrainingListMsg(
        Iterable<? extends training_list_message> values) {
      ensureTrainingListMsgIsMutable();
      // Adds every element of values in order, after a single copy.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, trainingListMsg_);
    }
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void clearTrainingListMsg() {
      // Swaps in the shared empty list rather than clearing a possibly frozen one.
      trainingListMsg_ = emptyProtobufList();
    }

    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    private void removeTrainingListMsg(int index) {
      // Removes and shifts later entries down by one.
      ensureTrainingListMsgIsMutable();
      trainingListMsg_.remove(index);
    }

    public static final int MODULE_INFO_MSG_FIELD_NUMBER = 13;
    /**
     * Field 13, guarded by bit 0x20.
     */
    private training_module_info_message moduleInfoMsg_;
    @Override
    public boolean hasModuleInfoMsg() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @Override
    public training_module_info_message getModuleInfoMsg() {
      // Absent module info reads as the default instance, whose version is 100.
      return moduleInfoMsg_ == null ? training_module_info_message.getDefaultInstance() : moduleInfoMsg_;
    }
    private void setModuleInfoMsg(training_module_info_message value) {
      value.getClass();
  moduleInfoMsg_ = value;
      bitField0_ |= 0x00000020;
    }
    private void setModuleInfoMsg(
        training_module_info_message.Builder builderForValue) {
      moduleInfoMsg_ = builderForValue.build();
      bitField0_ |= 0x00000020;
    }
    /**
     * Adopts value when nothing real is stored; otherwise the existing sub-operation list and
     * value's list are merged, the latter appended.
     */
    private void mergeModuleInfoMsg(training_module_info_message value) {
      if (moduleInfoMsg_ != null &&
          moduleInfoMsg_ !=
            training_module_info_message.getDefaultInstance()) {
        moduleInfoMsg_ =
          training_module_info_message.newBuilder(moduleInfoMsg_).mergeFrom(value).buildPartial();
      } else {
        moduleInfoMsg_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    private void clearModuleInfoMsg() {  moduleInfoMsg_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    /**
     * Writes present fields in field-number order. Each list entry becomes its own field-6 record,
     * followed by field 13 and then unknown fields.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, serviceType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, operateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, trainingSubOperateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getTrainingDataMsg());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, getTrainingListGetMsg());
      }
      for (int i = 0; i < trainingListMsg_.size(); i++) {
        output.writeMessage(6, trainingListMsg_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(13, getModuleInfoMsg());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized sum of tag and value sizes. Each list element adds tag 50 (1 byte), a length varint
     * and its own serialized size.
     */
    @Override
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
          .computeEnumSize(2, operateType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, trainingSubOperateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getTrainingDataMsg());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getTrainingListGetMsg());
      }
      for (int i = 0; i < trainingListMsg_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, trainingListMsg_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, getModuleInfoMsg());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every overload uses DEFAULT_INSTANCE as the prototype and runs MERGE_FROM_STREAM below.
     */
    public static training_message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_message parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first, then exactly that many bytes as the message.
     */
    public static training_message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static training_message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Empty builder, or one with a prototype merged in.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(training_message prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *复合体
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          training_message, Builder> implements
          training_messageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasServiceType() {
        return instance.hasServiceType();
      }
      @Override
      public Common.service_type_index getServiceType() {
        return instance.getServiceType();
      }
      public Builder setServiceType(Common.service_type_index value) {
        // Copying first keeps already-built messages unchanged.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }
      public Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      @Override
      public boolean hasOperateType() {
        return instance.hasOperateType();
      }
      @Override
      public Common.SERVICE_OPERATE_TYPE getOperateType() {
        return instance.getOperateType();
      }
      public Builder setOperateType(Common.SERVICE_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setOperateType(value);
        return this;
      }
      public Builder clearOperateType() {
        copyOnWrite();
        instance.clearOperateType();
        return this;
      }

      @Override
      public boolean hasTrainingSubOperateType() {
        return instance.hasTrainingSubOperateType();
      }
      @Override
      public TRAINING_SUB_OPERATE_TYPE getTrainingSubOperateType() {
        return instance.getTrainingSubOperateType();
      }
      public Builder setTrainingSubOperateType(TRAINING_SUB_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setTrainingSubOperateType(value);
        return this;
      }
      public Builder clearTrainingSubOperateType() {
        copyOnWrite();
        instance.clearTrainingSubOperateType();
        return this;
      }

      @Override
      public boolean hasTrainingDataMsg() {
        return instance.hasTrainingDataMsg();
      }
      @Override
      public training_data_message getTrainingDataMsg() {
        return instance.getTrainingDataMsg();
      }
      public Builder setTrainingDataMsg(training_data_message value) {
        copyOnWrite();
        instance.setTrainingDataMsg(value);
        return this;
        }
      public Builder setTrainingDataMsg(
          training_data_message.Builder builderForValue) {
        copyOnWrite();
        instance.setTrainingDataMsg(builderForValue);
        return this;
      }
      public Builder mergeTrainingDataMsg(training_data_message value) {
        copyOnWrite();
        instance.mergeTrainingDataMsg(value);
        return this;
      }
      public Builder clearTrainingDataMsg() {  copyOnWrite();
        instance.clearTrainingDataMsg();
        return this;
      }

      @Override
      public boolean hasTrainingListGetMsg() {
        return instance.hasTrainingListGetMsg();
      }
      @Override
      public Common.file_list_get_message getTrainingListGetMsg() {
        return instance.getTrainingListGetMsg();
      }
      public Builder setTrainingListGetMsg(Common.file_list_get_message value) {
        copyOnWrite();
        instance.setTrainingListGetMsg(value);
        return this;
        }
      public Builder setTrainingListGetMsg(
          Common.file_list_get_message.Builder builderForValue) {
        copyOnWrite();
        instance.setTrainingListGetMsg(builderForValue);
        return this;
      }
      public Builder mergeTrainingListGetMsg(Common.file_list_get_message value) {
        copyOnWrite();
        instance.mergeTrainingListGetMsg(value);
        return this;
      }
      public Builder clearTrainingListGetMsg() {  copyOnWrite();
        instance.clearTrainingListGetMsg();
        return this;
      }

      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      @Override
      public java.util.List<training_list_message> getTrainingListMsgList() {
        // Wrapped as unmodifiable so list changes cannot skip copyOnWrite; the add, set and remove
        // methods below are the way to edit.
        return java.util.Collections.unmodifiableList(
            instance.getTrainingListMsgList());
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      @Override
      public int getTrainingListMsgCount() {
        // Count of entries in the builder's current instance.
        return instance.getTrainingListMsgCount();
      }/**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      @Override
      public training_list_message getTrainingListMsg(int index) {
        return instance.getTrainingListMsg(index);
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder setTrainingListMsg(
          int index, training_list_message value) {
        // Copy first; index must already exist in the list.
        copyOnWrite();
        instance.setTrainingListMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder setTrainingListMsg(
          int index, training_list_message.Builder builderForValue) {
        copyOnWrite();
        instance.setTrainingListMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder addTrainingListMsg(training_list_message value) {
        copyOnWrite();
        instance.addTrainingListMsg(value);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder addTrainingListMsg(
          int index, training_list_message value) {
        copyOnWrite();
        instance.addTrainingListMsg(index, value);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder addTrainingListMsg(
          training_list_message.Builder builderForValue) {
        copyOnWrite();
        instance.addTrainingListMsg(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder addTrainingListMsg(
          int index, training_list_message.Builder builderForValue) {
        copyOnWrite();
        instance.addTrainingListMsg(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder addAllTrainingListMsg(
          Iterable<? extends training_list_message> values) {
        // One copy, then every value appended in order.
        copyOnWrite();
        instance.addAllTrainingListMsg(values);
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder clearTrainingListMsg() {
        copyOnWrite();
        instance.clearTrainingListMsg();
        return this;
      }
      /**
       * <pre>
       * 文件列表返回
       * </pre>
       */
      public Builder removeTrainingListMsg(int index) {
        // Copy, then remove at index and shift later entries down.
        copyOnWrite();
        instance.removeTrainingListMsg(index);
        return this;
      }

      @Override
      public boolean hasModuleInfoMsg() {
        return instance.hasModuleInfoMsg();
      }
      @Override
      public training_module_info_message getModuleInfoMsg() {
        return instance.getModuleInfoMsg();
      }
      public Builder setModuleInfoMsg(training_module_info_message value) {
        copyOnWrite();
        instance.setModuleInfoMsg(value);
        return this;
        }
      public Builder setModuleInfoMsg(
          training_module_info_message.Builder builderForValue) {
        copyOnWrite();
        instance.setModuleInfoMsg(builderForValue);
        return this;
      }
      public Builder mergeModuleInfoMsg(training_module_info_message value) {
        copyOnWrite();
        instance.mergeModuleInfoMsg(value);
        return this;
      }
      public Builder clearModuleInfoMsg() {  copyOnWrite();
        instance.clearModuleInfoMsg();
        return this;
      }
    }
    /**
     * Dispatch as for the other messages. This message adds three required enum fields to the
     * initialization rule and freezes the repeated list on MAKE_IMMUTABLE.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new training_message();
        }
        case IS_INITIALIZED: {
          // Returns the cached answer when one exists: 1 gives DEFAULT_INSTANCE (initialized), and
          // 0 gives null.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // serviceType must be explicitly present. The constructor's 15 does not count, since bit
          // 0x01 stays clear until the value is set or parsed.
          if (!hasServiceType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasOperateType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // With serviceType and operateType set but no sub-operate type, the check stops here and
          // build() refuses the message.
          if (!hasTrainingSubOperateType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // A present data payload must itself pass, which in turn requires its nested
          // training_object_msg to carry trainningObj. Only these four conditions are checked
          // here.
          if (hasTrainingDataMsg()) {
            if (!getTrainingDataMsg().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the repeated list so a built message cannot change through
          // getTrainingListMsgList.
          trainingListMsg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          training_message other = (training_message) arg1;
          serviceType_ = visitor.visitInt(
              hasServiceType(), serviceType_,
              other.hasServiceType(), other.serviceType_);
          operateType_ = visitor.visitInt(
              hasOperateType(), operateType_,
              other.hasOperateType(), other.operateType_);
          trainingSubOperateType_ = visitor.visitInt(
              hasTrainingSubOperateType(), trainingSubOperateType_,
              other.hasTrainingSubOperateType(), other.trainingSubOperateType_);
          // The three sub-messages are visited by reference; null means absent.
          trainingDataMsg_ = visitor.visitMessage(trainingDataMsg_, other.trainingDataMsg_);
          trainingListGetMsg_ = visitor.visitMessage(trainingListGetMsg_, other.trainingListGetMsg_);
          // Merging appends other's list entries after this message's entries.
          trainingListMsg_= visitor.visitList(trainingListMsg_, other.trainingListMsg_);
          moduleInfoMsg_ = visitor.visitMessage(moduleInfoMsg_, other.moduleInfoMsg_);
          // Presence bits are ORed in only when merging.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Tag-driven parse loop. Unknown tags go to the unknown set, and tag 0 ends it.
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
                // Tag 8 is field 1. If Common.service_type_index does not know the number, it is
                // kept only in unknown fields, and bit 0x01 stays clear. A message whose
                // serviceType arrived on the wire can therefore still fail IS_INITIALIZED.
                case 8: {
                  int rawValue = input.readEnum();
                  Common.service_type_index value =Common.service_type_index.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    serviceType_ = rawValue;
                  }
                  break;
                }
                // Tag 16 is field 2, with the same unknown-number handling.
                case 16: {
                  int rawValue = input.readEnum();
                  Common.SERVICE_OPERATE_TYPE value =Common.SERVICE_OPERATE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    operateType_ = rawValue;
                  }
                  break;
                }
                // Tag 24 is field 3. An unmapped sub-operate number likewise leaves the required
                // bit 0x04 unset.
                case 24: {
                  int rawValue = input.readEnum();
                  TRAINING_SUB_OPERATE_TYPE value =TRAINING_SUB_OPERATE_TYPE.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    trainingSubOperateType_ = rawValue;
                  }
                  break;
                }
                // Tag 34 is field 4, length-delimited. A second occurrence merges into the first.
                case 34: {
                  training_data_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = trainingDataMsg_.toBuilder();
                  }
                  trainingDataMsg_ = input.readMessage(
                      training_data_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(trainingDataMsg_);
                    trainingDataMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                // Tag 42 is field 5; repeated occurrences merge.
                case 42: {
                  Common.file_list_get_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    subBuilder = trainingListGetMsg_.toBuilder();
                  }
                  trainingListGetMsg_ = input.readMessage(
                      Common.file_list_get_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(trainingListGetMsg_);
                    trainingListGetMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000010;
                  break;
                }
                // Tag 50 is field 6. Every occurrence is parsed separately and appended, so three
                // records give three entries.
                case 50: {
                  if (!trainingListMsg_.isModifiable()) {
                    trainingListMsg_ =
                        GeneratedMessageLite.mutableCopy(trainingListMsg_);
                  }
                  trainingListMsg_.add(
                      input.readMessage(training_list_message.parser(), extensionRegistry));
                  break;
                }
                // Tag 106 is field 13; repeated occurrences merge.
                case 106: {
                  training_module_info_message.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = moduleInfoMsg_.toBuilder();
                  }
                  moduleInfoMsg_ = input.readMessage(
                      training_module_info_message.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(moduleInfoMsg_);
                    moduleInfoMsg_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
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
          }
        }
        // Also reached by fallthrough when parsing ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazily built parser, published through the volatile field.
          if (PARSER == null) {    synchronized (training_message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<training_message>(
                    DEFAULT_INSTANCE);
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


    private static volatile Parser<training_message> PARSER;
    private static final training_message DEFAULT_INSTANCE;

    static {
      // Frozen default instance with serviceType_ 15 and no presence bits set.
      training_message defaultInstance = new training_message();

      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static training_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<training_message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by training_message and its Builder.
   */
  public interface training_messageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasServiceType();
    Common.service_type_index getServiceType();

    boolean hasOperateType();
    Common.SERVICE_OPERATE_TYPE getOperateType();

    boolean hasTrainingSubOperateType();
    TRAINING_SUB_OPERATE_TYPE getTrainingSubOperateType();

    boolean hasTrainingDataMsg();
    training_data_message getTrainingDataMsg();

    boolean hasTrainingListGetMsg();
    Common.file_list_get_message getTrainingListGetMsg();

    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    java.util.List<training_list_message> 
        getTrainingListMsgList();
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    training_list_message getTrainingListMsg(int index);
    /**
     * <pre>
     * 文件列表返回
     * </pre>
     */
    int getTrainingListMsgCount();

    boolean hasModuleInfoMsg();
    training_module_info_message getModuleInfoMsg();
  }
  /**
   * <pre>
   * 训练对象
   * </pre>
   */
  public static final class training_object_msg extends
      GeneratedMessageLite<
          training_object_msg, training_object_msg.Builder> implements
      training_object_msgOrBuilder {
    /**
     * All three fields are ints that default to 0, so the constructor has nothing to set.
     */
    private training_object_msg() {
    }
    /**
     * Bits: 0x01 trainningObj, 0x02 dataMax, 0x04 dataMin.
     */
    private int bitField0_;
    /**
     * Memoized initialization state: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public static final int TRAINNING_OBJ_FIELD_NUMBER = 1;
    private int trainningObj_;
    @Override
    public boolean hasTrainningObj() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public TRAINING_OBJECT getTrainningObj() {
      // An unmapped raw number reads as enum_TRAINING_OBJECT_INVALID.
      TRAINING_OBJECT result = TRAINING_OBJECT.forNumber(trainningObj_);
      return result == null ? TRAINING_OBJECT.enum_TRAINING_OBJECT_INVALID : result;
    }
    private void setTrainningObj(TRAINING_OBJECT value) {
      // getNumber runs before the bit is set, so a null argument leaves the message unchanged.
      trainningObj_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    private void clearTrainningObj() {
      bitField0_ = (bitField0_ & ~0x00000001);
      trainningObj_ = 0;
    }

    public static final int DATA_MAX_FIELD_NUMBER = 2;
    /**
     * Sent as uint32 but held in a signed int. A wire value of 4294967295 reads back as -1, and
     * values up to 2147483647 read unchanged.
     */
    private int dataMax_;
    /**
     * <pre>
     * 最大值
     * </pre>
     */
    @Override
    public boolean hasDataMax() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 最大值
     * </pre>
     */
    @Override
    public int getDataMax() {
      return dataMax_;
    }
    /**
     * <pre>
     * 最大值
     * </pre>
     */
    private void setDataMax(int value) {
      bitField0_ |= 0x00000002;
      dataMax_ = value;
    }
    /**
     * <pre>
     * 最大值
     * </pre>
     */
    private void clearDataMax() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Clearing zeroes the value and drops bit 0x02.
      dataMax_ = 0;
    }

    public static final int DATA_MIN_FIELD_NUMBER = 3;
    /**
     * Same unsigned-in-int storage as dataMax. No code here compares the two, so a minimum above
     * the maximum is accepted.
     */
    private int dataMin_;
    /**
     * <pre>
     * 最小值
     * </pre>
     */
    @Override
    public boolean hasDataMin() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 最小值
     * </pre>
     */
    @Override
    public int getDataMin() {
      return dataMin_;
    }
    /**
     * <pre>
     * 最小值
     * </pre>
     */
    private void setDataMin(int value) {
      bitField0_ |= 0x00000004;
      dataMin_ = value;
    }
    /**
     * <pre>
     * 最小值
     * </pre>
     */
    private void clearDataMin() {
      bitField0_ = (bitField0_ & ~0x00000004);
      dataMin_ = 0;
    }

    /**
     * Emits the three fields in order when present, then unknown fields. trainningObj CUSTOM
     * writes 08 FE 01, because 254 needs two varint bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, trainningObj_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, dataMax_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, dataMin_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized sum. For trainningObj TIME, dataMax 300 and dataMin 5: 2 + 3 + 2 = 7 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, trainningObj_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, dataMax_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, dataMin_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every overload parses with DEFAULT_INSTANCE as the prototype via MERGE_FROM_STREAM.
     */
    public static training_object_msg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_object_msg parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_object_msg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static training_object_msg parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static training_object_msg parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_object_msg parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_object_msg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static training_object_msg parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static training_object_msg parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static training_object_msg parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Fresh or prototype-seeded builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(training_object_msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 训练对象
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          training_object_msg, Builder> implements
          training_object_msgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasTrainningObj() {
        return instance.hasTrainningObj();
      }
      @Override
      public TRAINING_OBJECT getTrainningObj() {
        return instance.getTrainningObj();
      }
      public Builder setTrainningObj(TRAINING_OBJECT value) {
        // The copy is taken before the enum is stored.
        copyOnWrite();
        instance.setTrainningObj(value);
        return this;
      }
      public Builder clearTrainningObj() {
        copyOnWrite();
        instance.clearTrainningObj();
        return this;
      }

      /**
       * <pre>
       * 最大值
       * </pre>
       */
      @Override
      public boolean hasDataMax() {
        return instance.hasDataMax();
      }
      /**
       * <pre>
       * 最大值
       * </pre>
       */
      @Override
      public int getDataMax() {
        return instance.getDataMax();
      }
      /**
       * <pre>
       * 最大值
       * </pre>
       */
      public Builder setDataMax(int value) {
        copyOnWrite();
        instance.setDataMax(value);
        return this;
      }
      /**
       * <pre>
       * 最大值
       * </pre>
       */
      public Builder clearDataMax() {
        copyOnWrite();
        instance.clearDataMax();
        return this;
      }

      /**
       * <pre>
       * 最小值
       * </pre>
       */
      @Override
      public boolean hasDataMin() {
        return instance.hasDataMin();
      }
      /**
       * <pre>
       * 最小值
       * </pre>
       */
      @Override
      public int getDataMin() {
        return instance.getDataMin();
      }
      /**
       * <pre>
       * 最小值
       * </pre>
       */
      public Builder setDataMin(int value) {
        copyOnWrite();
        instance.setDataMin(value);
        return this;
      }
      /**
       * <pre>
       * 最小值
       * </pre>
       */
      public Builder clearDataMin() {
        copyOnWrite();
        instance.clearDataMin();
        return this;
      }
    }
    /**
     * Dispatch as elsewhere; trainningObj is the single required field.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new training_object_msg();
        }
        case IS_INITIALIZED: {
          // A cached 1 or 0 answers without rechecking.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // trainningObj is required, and dataMax and dataMin are optional. An unset or unmapped
          // target makes the message uninitialized.
          if (!hasTrainningObj()) {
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
          return new Builder();
        }
        // Merges the three scalars with both sides' presence flags.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          training_object_msg other = (training_object_msg) arg1;
          trainningObj_ = visitor.visitInt(
              hasTrainningObj(), trainningObj_,
              other.hasTrainningObj(), other.trainningObj_);
          dataMax_ = visitor.visitInt(
              hasDataMax(), dataMax_,
              other.hasDataMax(), other.dataMax_);
          dataMin_ = visitor.visitInt(
              hasDataMin(), dataMin_,
              other.hasDataMin(), other.dataMin_);
          // Presence bits of other are adopted only by the merge visitor.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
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
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1. An unknown target number goes to unknown fields and leaves the
                // required bit clear.
                case 8: {
                  int rawValue = input.readEnum();
                  TRAINING_OBJECT value =TRAINING_OBJECT.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    trainningObj_ = rawValue;
                  }
                  break;
                }
                // Tag 16 is field 2 as varint, read as uint32 into a signed int.
                case 16: {
                  bitField0_ |= 0x00000002;
                  dataMax_ = input.readUInt32();
                  break;
                }
                // Tag 24 is field 3 as varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  dataMin_ = input.readUInt32();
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
          }
        }
        // Also the landing point of the parse loop's fallthrough.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created parser under a class-level lock.
          if (PARSER == null) {    synchronized (training_object_msg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<training_object_msg>(
                    DEFAULT_INSTANCE);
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


    private static volatile Parser<training_object_msg> PARSER;
    private static final training_object_msg DEFAULT_INSTANCE;

    static {
      // Frozen default instance with no presence bits set, used as the fallback wherever a
      // training_object_msg field is null.
      training_object_msg defaultInstance = new training_object_msg();

      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static training_object_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<training_object_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by training_object_msg and its Builder.
   */
  public interface training_object_msgOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasTrainningObj();
    TRAINING_OBJECT getTrainningObj();

    /**
     * <pre>
     * 最大值
     * </pre>
     */
    boolean hasDataMax();
    /**
     * <pre>
     * 最大值
     * </pre>
     */
    int getDataMax();

    /**
     * <pre>
     * 最小值
     * </pre>
     */
    boolean hasDataMin();
    /**
     * <pre>
     * 最小值
     * </pre>
     */
    int getDataMin();
  }
}
