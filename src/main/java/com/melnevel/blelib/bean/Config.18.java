package com.melnevel.blelib.bean;

/**
 * Holds only nested enum types and carries no state of its own.
 */
public final class Config {

  /**
   * Protobuf enum {@code KEY_FUNCTION_TYPE}
   */
  public enum KEY_FUNCTION_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_KEY_FUNCTION_TYPE_INVALID = 0;</code>
     */
    enum_KEY_FUNCTION_TYPE_INVALID(0),
    /**
     * <code>enum_RECORD_STATUS_MANUAL_PAUSE = 1;</code>
     */
    enum_RECORD_STATUS_MANUAL_PAUSE(1),
    /**
     * <code>enum_RECORD_STATUS_MANUAL_LAP = 2;</code>
     */
    enum_RECORD_STATUS_MANUAL_LAP(2),
    /**
     * The zero entry is declared first, which makes it the default value of an enum field that was
     * never set. INVALID therefore also stands for "not set".
     */
    ;

    /**
     * <code>enum_KEY_FUNCTION_TYPE_INVALID = 0;</code>
     */
    public static final int enum_KEY_FUNCTION_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_RECORD_STATUS_MANUAL_PAUSE = 1;</code>
     */
    public static final int enum_RECORD_STATUS_MANUAL_PAUSE_VALUE = 1;
    /**
     * <code>enum_RECORD_STATUS_MANUAL_LAP = 2;</code>
     */
    public static final int enum_RECORD_STATUS_MANUAL_LAP_VALUE = 2;


    /**
     * The protobuf number and ordinal() agree in this enum only because its numbers run 0, 1, 2
     * without gaps. Code that mixes the two will break as soon as a gap appears.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static KEY_FUNCTION_TYPE valueOf(int value) {
      // Behaves exactly like forNumber, including the null result for unknown numbers. It is not
      // the same as the implicit valueOf(String), which looks up by name and throws when nothing
      // matches.
      return forNumber(value);
    }

    /**
     * Returns null for any number without a case, including negatives and numbers this enum does
     * not list, so callers must check before use. Unlike the implicit valueOf(String), which
     * matches constant names, this never throws.
     */
    public static KEY_FUNCTION_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_KEY_FUNCTION_TYPE_INVALID;
        case 1: return enum_RECORD_STATUS_MANUAL_PAUSE;
        case 2: return enum_RECORD_STATUS_MANUAL_LAP;
        default: return null;
      }
    }

    /**
     * This exposes the lookup used when parsing. It delegates to forNumber, so it returns the same
     * null for unknown numbers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<KEY_FUNCTION_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This holds no state, so one shared instance serves every lookup.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        KEY_FUNCTION_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<KEY_FUNCTION_TYPE>() {
            @Override
            public KEY_FUNCTION_TYPE findValueByNumber(int number) {
              // A null here is how the protobuf runtime learns the number is not recognized for
              // this enum. It must stay null rather than fall back to the zero entry, or unknown
              // input would read as a real constant.
              return KEY_FUNCTION_TYPE.forNumber(number);
            }
          };

    /**
     * The _VALUE constants repeat these numbers as compile-time ints so they can serve as switch
     * labels. Changing a number in one place without the other makes them disagree.
     */
    private final int value;

    /**
     * Numbers must be unique within the enum. Two constants with the same number could not both be
     * returned by forNumber.
     */
    private KEY_FUNCTION_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code KEY_TYPE}
   */
  public enum KEY_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_KEY_TYPE_INVALID = 0;</code>
     */
    enum_KEY_TYPE_INVALID(0),
    /**
     * <code>enum_KEY1 = 1;</code>
     */
    enum_KEY1(1),
    /**
     * <code>enum_KEY2 = 2;</code>
     */
    enum_KEY2(2),
    /**
     * <code>enum_KEY3 = 3;</code>
     */
    enum_KEY3(3),
    /**
     * <code>enum_KEY4 = 4;</code>
     */
    enum_KEY4(4),
    /**
     * <code>enum_KEY5 = 5;</code>
     */
    enum_KEY5(5),
    /**
     * <code>enum_KEY6 = 6;</code>
     */
    enum_KEY6(6),
    ;

    /**
     * <code>enum_KEY_TYPE_INVALID = 0;</code>
     */
    public static final int enum_KEY_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_KEY1 = 1;</code>
     */
    public static final int enum_KEY1_VALUE = 1;
    /**
     * <code>enum_KEY2 = 2;</code>
     */
    public static final int enum_KEY2_VALUE = 2;
    /**
     * <code>enum_KEY3 = 3;</code>
     */
    public static final int enum_KEY3_VALUE = 3;
    /**
     * <code>enum_KEY4 = 4;</code>
     */
    public static final int enum_KEY4_VALUE = 4;
    /**
     * <code>enum_KEY5 = 5;</code>
     */
    public static final int enum_KEY5_VALUE = 5;
    /**
     * <code>enum_KEY6 = 6;</code>
     */
    public static final int enum_KEY6_VALUE = 6;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static KEY_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers 0 to 6 have cases, and 7 and above map to null. A further key needs a constant,
     * a _VALUE field and a case here, all carrying the same number.
     */
    public static KEY_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_KEY_TYPE_INVALID;
        case 1: return enum_KEY1;
        case 2: return enum_KEY2;
        case 3: return enum_KEY3;
        case 4: return enum_KEY4;
        case 5: return enum_KEY5;
        case 6: return enum_KEY6;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<KEY_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        KEY_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<KEY_TYPE>() {
            @Override
            public KEY_TYPE findValueByNumber(int number) {
              return KEY_TYPE.forNumber(number);
            }
          };

    private final int value;

    private KEY_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code SOUND_SCENE_TYPE}
   */
  public enum SOUND_SCENE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SOUND_SCENE_TYPE_INVALID = 0;</code>
     */
    enum_SOUND_SCENE_TYPE_INVALID(0),
    /**
     * <code>enum_ALL_SCENE = 1;</code>
     */
    enum_ALL_SCENE(1),
    /**
     * <code>enum_RECORDING_SCENE = 2;</code>
     */
    enum_RECORDING_SCENE(2),
    ;

    /**
     * <code>enum_SOUND_SCENE_TYPE_INVALID = 0;</code>
     */
    public static final int enum_SOUND_SCENE_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_ALL_SCENE = 1;</code>
     */
    public static final int enum_ALL_SCENE_VALUE = 1;
    /**
     * <code>enum_RECORDING_SCENE = 2;</code>
     */
    public static final int enum_RECORDING_SCENE_VALUE = 2;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static SOUND_SCENE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0, 1 and 2 have cases, and any other number returns null.
     */
    public static SOUND_SCENE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SOUND_SCENE_TYPE_INVALID;
        case 1: return enum_ALL_SCENE;
        case 2: return enum_RECORDING_SCENE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SOUND_SCENE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SOUND_SCENE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SOUND_SCENE_TYPE>() {
            @Override
            public SOUND_SCENE_TYPE findValueByNumber(int number) {
              return SOUND_SCENE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private SOUND_SCENE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code SOUND_TYPE}
   */
  public enum SOUND_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SOUND_TYPE_INVALID = 0;</code>
     */
    enum_SOUND_TYPE_INVALID(0),
    /**
     * <code>enum_SOUND_RECORD_START = 1;</code>
     */
    enum_SOUND_RECORD_START(1),
    /**
     * <code>enum_SOUND_RECORD_PAUSE = 2;</code>
     */
    enum_SOUND_RECORD_PAUSE(2),
    /**
     * <code>enum_SOUND_RECORD_SAVE = 4;</code>
     */
    enum_SOUND_RECORD_SAVE(4),
    /**
     * <code>enum_SOUND_LAP = 8;</code>
     */
    enum_SOUND_LAP(8),
    /**
     * <code>enum_SOUND_ALART = 16;</code>
     */
    enum_SOUND_ALART(16),
    /**
     * <code>enum_SOUND_KEY = 32;</code>
     */
    enum_SOUND_KEY(32),
    /**
     * <code>enum_SOUND_USB = 64;</code>
     */
    enum_SOUND_USB(64),
    /**
     * <code>enum_SOUND_GPS = 128;</code>
     */
    enum_SOUND_GPS(128),
    /**
     * <code>enum_SOUND_SENSOR = 256;</code>
     */
    enum_SOUND_SENSOR(256),
    /**
     * <code>enum_SOUND_CALL = 512;</code>
     */
    enum_SOUND_CALL(512),
    /**
     * <code>enum_SOUND_SOCIAL = 1024;</code>
     */
    enum_SOUND_SOCIAL(1024),
    /**
     * <code>enum_SOUND_BURGLAR_ALARM = 2048;</code>
     */
    enum_SOUND_BURGLAR_ALARM(2048),
    /**
     * <code>enum_SOUND_DEV_FIND = 4096;</code>
     */
    enum_SOUND_DEV_FIND(4096),
    /**
     * The numbers double from 1 to 4096, giving thirteen distinct bits after the zero entry. All
     * of them OR-ed together come to 8191, which fits easily in an int.
     */
    ;

    /**
     * <code>enum_SOUND_TYPE_INVALID = 0;</code>
     */
    public static final int enum_SOUND_TYPE_INVALID_VALUE = 0;
    /**
     * <code>enum_SOUND_RECORD_START = 1;</code>
     */
    public static final int enum_SOUND_RECORD_START_VALUE = 1;
    /**
     * <code>enum_SOUND_RECORD_PAUSE = 2;</code>
     */
    public static final int enum_SOUND_RECORD_PAUSE_VALUE = 2;
    /**
     * <code>enum_SOUND_RECORD_SAVE = 4;</code>
     */
    public static final int enum_SOUND_RECORD_SAVE_VALUE = 4;
    /**
     * <code>enum_SOUND_LAP = 8;</code>
     */
    public static final int enum_SOUND_LAP_VALUE = 8;
    /**
     * <code>enum_SOUND_ALART = 16;</code>
     */
    public static final int enum_SOUND_ALART_VALUE = 16;
    /**
     * <code>enum_SOUND_KEY = 32;</code>
     */
    public static final int enum_SOUND_KEY_VALUE = 32;
    /**
     * <code>enum_SOUND_USB = 64;</code>
     */
    public static final int enum_SOUND_USB_VALUE = 64;
    /**
     * <code>enum_SOUND_GPS = 128;</code>
     */
    public static final int enum_SOUND_GPS_VALUE = 128;
    /**
     * <code>enum_SOUND_SENSOR = 256;</code>
     */
    public static final int enum_SOUND_SENSOR_VALUE = 256;
    /**
     * <code>enum_SOUND_CALL = 512;</code>
     */
    public static final int enum_SOUND_CALL_VALUE = 512;
    /**
     * <code>enum_SOUND_SOCIAL = 1024;</code>
     */
    public static final int enum_SOUND_SOCIAL_VALUE = 1024;
    /**
     * <code>enum_SOUND_BURGLAR_ALARM = 2048;</code>
     */
    public static final int enum_SOUND_BURGLAR_ALARM_VALUE = 2048;
    /**
     * <code>enum_SOUND_DEV_FIND = 4096;</code>
     */
    public static final int enum_SOUND_DEV_FIND_VALUE = 4096;


    /**
     * This returns the protobuf number, not ordinal(), and in this enum the two differ.
     * enum_SOUND_RECORD_SAVE has ordinal 3 but number 4, and enum_SOUND_DEV_FIND has ordinal 13
     * but number 4096. Storing or sending ordinal() would decode as the wrong constant or as null.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static SOUND_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Every number here is a single bit, so a value made by OR-ing several of them has no case and
     * maps to null. For example, 1 | 8 = 9 returns null. A combined mask should stay an int and be
     * tested bit by bit, such as (mask & enum_SOUND_LAP_VALUE) != 0, rather than converted.
     */
    public static SOUND_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SOUND_TYPE_INVALID;
        case 1: return enum_SOUND_RECORD_START;
        case 2: return enum_SOUND_RECORD_PAUSE;
        case 4: return enum_SOUND_RECORD_SAVE;
        case 8: return enum_SOUND_LAP;
        case 16: return enum_SOUND_ALART;
        case 32: return enum_SOUND_KEY;
        case 64: return enum_SOUND_USB;
        case 128: return enum_SOUND_GPS;
        case 256: return enum_SOUND_SENSOR;
        case 512: return enum_SOUND_CALL;
        case 1024: return enum_SOUND_SOCIAL;
        case 2048: return enum_SOUND_BURGLAR_ALARM;
        case 4096: return enum_SOUND_DEV_FIND;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SOUND_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SOUND_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SOUND_TYPE>() {
            @Override
            public SOUND_TYPE findValueByNumber(int number) {
              return SOUND_TYPE.forNumber(number);
            }
          };

    private final int value;

    private SOUND_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code CONFIG_OPERATE_TYPE}
   */
  public enum CONFIG_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_CONFIG_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    enum_CONFIG_OPERATE_TYPE_SET(1),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    enum_CONFIG_OPERATE_TYPE_GET(2),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SEND = 3;</code>
     */
    enum_CONFIG_OPERATE_TYPE_SEND(3),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_ADD = 4;</code>
     */
    enum_CONFIG_OPERATE_TYPE_ADD(4),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_DEL = 5;</code>
     */
    enum_CONFIG_OPERATE_TYPE_DEL(5),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO = 6;</code>
     */
    enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO(6),
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_CTRL = 7;</code>
     */
    enum_CONFIG_OPERATE_TYPE_CTRL(7),
    ;

    /**
     * <code>enum_CONFIG_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SET = 1;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_SET_VALUE = 1;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET = 2;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_GET_VALUE = 2;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_SEND = 3;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_SEND_VALUE = 3;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_ADD = 4;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_ADD_VALUE = 4;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_DEL = 5;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_DEL_VALUE = 5;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO = 6;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO_VALUE = 6;
    /**
     * <code>enum_CONFIG_OPERATE_TYPE_CTRL = 7;</code>
     */
    public static final int enum_CONFIG_OPERATE_TYPE_CTRL_VALUE = 7;


    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static CONFIG_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers 0 to 7 have cases, and 8 and above map to null. enum_CONFIG_OPERATE_TYPE_NONE is
     * the zero entry, so an unset operation reads as NONE rather than as any real action.
     */
    public static CONFIG_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CONFIG_OPERATE_TYPE_NONE;
        case 1: return enum_CONFIG_OPERATE_TYPE_SET;
        case 2: return enum_CONFIG_OPERATE_TYPE_GET;
        case 3: return enum_CONFIG_OPERATE_TYPE_SEND;
        case 4: return enum_CONFIG_OPERATE_TYPE_ADD;
        case 5: return enum_CONFIG_OPERATE_TYPE_DEL;
        case 6: return enum_CONFIG_OPERATE_TYPE_GET_MODULE_INFO;
        case 7: return enum_CONFIG_OPERATE_TYPE_CTRL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CONFIG_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONFIG_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONFIG_OPERATE_TYPE>() {
            @Override
            public CONFIG_OPERATE_TYPE findValueByNumber(int number) {
              return CONFIG_OPERATE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private CONFIG_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code CONFIG_SERVICE_TYPE}
   */
  public enum CONFIG_SERVICE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_NONE = 0;</code>
     */
    enum_CONFIG_SERVICE_TYPE_NONE(0),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_USER = 1;</code>
     */
    enum_CONFIG_SERVICE_TYPE_USER(1),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_PAGE = 2;</code>
     */
    enum_CONFIG_SERVICE_TYPE_PAGE(2),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BIKE = 3;</code>
     */
    enum_CONFIG_SERVICE_TYPE_BIKE(3),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_UNIT = 4;</code>
     */
    enum_CONFIG_SERVICE_TYPE_UNIT(4),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LANG = 5;</code>
     */
    enum_CONFIG_SERVICE_TYPE_LANG(5),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_KEY = 6;</code>
     */
    enum_CONFIG_SERVICE_TYPE_KEY(6),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_WHEEL = 7;</code>
     */
    enum_CONFIG_SERVICE_TYPE_WHEEL(7),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_GPS = 16;</code>
     */
    enum_CONFIG_SERVICE_TYPE_GPS(16),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_SOUND = 17;</code>
     */
    enum_CONFIG_SERVICE_TYPE_SOUND(17),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_POWER = 18;</code>
     */
    enum_CONFIG_SERVICE_TYPE_POWER(18),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_DIS_COLOR = 19;</code>
     */
    enum_CONFIG_SERVICE_TYPE_DIS_COLOR(19),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BK = 20;</code>
     */
    enum_CONFIG_SERVICE_TYPE_BK(20),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_ALARM = 48;</code>
     */
    enum_CONFIG_SERVICE_TYPE_ALARM(48),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LAP = 49;</code>
     */
    enum_CONFIG_SERVICE_TYPE_LAP(49),
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_AUTO = 50;</code>
     */
    enum_CONFIG_SERVICE_TYPE_AUTO(50),
    ;

    /**
     * <code>enum_CONFIG_SERVICE_TYPE_NONE = 0;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_USER = 1;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_USER_VALUE = 1;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_PAGE = 2;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_PAGE_VALUE = 2;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BIKE = 3;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_BIKE_VALUE = 3;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_UNIT = 4;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_UNIT_VALUE = 4;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LANG = 5;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_LANG_VALUE = 5;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_KEY = 6;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_KEY_VALUE = 6;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_WHEEL = 7;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_WHEEL_VALUE = 7;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_GPS = 16;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_GPS_VALUE = 16;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_SOUND = 17;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_SOUND_VALUE = 17;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_POWER = 18;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_POWER_VALUE = 18;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_DIS_COLOR = 19;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_DIS_COLOR_VALUE = 19;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_BK = 20;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_BK_VALUE = 20;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_ALARM = 48;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_ALARM_VALUE = 48;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_LAP = 49;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_LAP_VALUE = 49;
    /**
     * <code>enum_CONFIG_SERVICE_TYPE_AUTO = 50;</code>
     */
    public static final int enum_CONFIG_SERVICE_TYPE_AUTO_VALUE = 50;


    /**
     * The ordinal and the number part ways after enum_CONFIG_SERVICE_TYPE_WHEEL.
     * enum_CONFIG_SERVICE_TYPE_GPS has ordinal 8 but number 16, and enum_CONFIG_SERVICE_TYPE_ALARM
     * has ordinal 13 but number 48. Always exchange getNumber(), never ordinal().
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /** @deprecated Use {@link #forNumber(int)} instead. */
    @Deprecated
    public static CONFIG_SERVICE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The numbers come in groups with gaps. 8 to 15, 21 to 47, anything above 50 and all negatives
     * map to null. A new constant needs its own case here as well as an entry and a _VALUE field.
     */
    public static CONFIG_SERVICE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CONFIG_SERVICE_TYPE_NONE;
        case 1: return enum_CONFIG_SERVICE_TYPE_USER;
        case 2: return enum_CONFIG_SERVICE_TYPE_PAGE;
        case 3: return enum_CONFIG_SERVICE_TYPE_BIKE;
        case 4: return enum_CONFIG_SERVICE_TYPE_UNIT;
        case 5: return enum_CONFIG_SERVICE_TYPE_LANG;
        case 6: return enum_CONFIG_SERVICE_TYPE_KEY;
        case 7: return enum_CONFIG_SERVICE_TYPE_WHEEL;
        case 16: return enum_CONFIG_SERVICE_TYPE_GPS;
        case 17: return enum_CONFIG_SERVICE_TYPE_SOUND;
        case 18: return enum_CONFIG_SERVICE_TYPE_POWER;
        case 19: return enum_CONFIG_SERVICE_TYPE_DIS_COLOR;
        case 20: return enum_CONFIG_SERVICE_TYPE_BK;
        case 48: return enum_CONFIG_SERVICE_TYPE_ALARM;
        case 49: return enum_CONFIG_SERVICE_TYPE_LAP;
        case 50: return enum_CONFIG_SERVICE_TYPE_AUTO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CONFIG_SERVICE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONFIG_SERVICE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONFIG_SERVICE_TYPE>() {
            @Override
            public CONFIG_SERVICE_TYPE findValueByNumber(int number) {
              return CONFIG_SERVICE_TYPE.forNumber(number);
            }
          };

    private final int value;

    private CONFIG_SERVICE_TYPE(int value) {
      this.value = value;
    }
  }

}
