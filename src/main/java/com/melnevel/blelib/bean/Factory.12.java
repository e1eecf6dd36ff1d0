package com.melnevel.blelib.bean;

/**
 * Container for the nested enum types below. It declares no fields or methods of its own.
 */
public final class Factory {
  /**
   * Each constant's number appears in three places: its constructor argument, the matching _VALUE
   * constant and a case in forNumber. All three have to change together, or encoding and lookup
   * disagree. Peers see only the number, so renumbering an existing constant breaks exchange with
   * any side still using the old number. Reordering the list leaves the numbers unchanged. Numbers
   * run 0 to 7 without gaps, and 0 is listed first, so an unset field of this type reads as
   * enum_SENSOR_INVALID.
   */
  public enum FACTORY_SENSOR_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SENSOR_INVALID = 0;</code>
     */
    enum_SENSOR_INVALID(0),
    /**
     * <code>enum_GPS = 1;</code>
     */
    enum_GPS(1),
    /**
     * <code>enum_RTC = 2;</code>
     */
    enum_RTC(2),
    /**
     * <code>enum_AIR = 3;</code>
     */
    enum_AIR(3),
    /**
     * <code>enum_TEM = 4;</code>
     */
    enum_TEM(4),
    /**
     * <code>enum_ACC = 5;</code>
     */
    enum_ACC(5),
    /**
     * <code>enum_ANT = 6;</code>
     */
    enum_ANT(6),
    /**
     * <code>enum_KEY = 7;</code>
     */
    enum_KEY(7),
    /**
     * The lone semicolon ends the constant list so fields and methods can follow. The trailing
     * comma before it lets a constant be appended without editing the previous line.
     */
    ;

    /**
     * <code>enum_SENSOR_INVALID = 0;</code>
     */
    public static final int enum_SENSOR_INVALID_VALUE = 0;
    /**
     * <code>enum_GPS = 1;</code>
     */
    public static final int enum_GPS_VALUE = 1;
    /**
     * <code>enum_RTC = 2;</code>
     */
    public static final int enum_RTC_VALUE = 2;
    /**
     * <code>enum_AIR = 3;</code>
     */
    public static final int enum_AIR_VALUE = 3;
    /**
     * <code>enum_TEM = 4;</code>
     */
    public static final int enum_TEM_VALUE = 4;
    /**
     * <code>enum_ACC = 5;</code>
     */
    public static final int enum_ACC_VALUE = 5;
    /**
     * <code>enum_ANT = 6;</code>
     */
    public static final int enum_ANT_VALUE = 6;
    /**
     * <code>enum_KEY = 7;</code>
     */
    public static final int enum_KEY_VALUE = 7;


    /**
     * Returns the fixed number set in the constructor, not the ordinal. For this enum the two
     * coincide only because numbering runs 0 to 7 without gaps.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FACTORY_SENSOR_TYPE valueOf(int value) {
      // Behaves exactly like forNumber, null for unknown numbers included. Distinct from the
      // built-in valueOf(String), which looks up by constant name and throws on a name it does not
      // know.
      return forNumber(value);
    }

    /**
     * Maps a number back to its constant. The cases here must list exactly the numbers given to
     * the constants above.
     */
    public static FACTORY_SENSOR_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SENSOR_INVALID;
        case 1: return enum_GPS;
        case 2: return enum_RTC;
        case 3: return enum_AIR;
        case 4: return enum_TEM;
        case 5: return enum_ACC;
        case 6: return enum_ANT;
        case 7: return enum_KEY;
        // Unknown numbers come back as null rather than throwing. That includes negatives and any
        // number this build does not list, so every caller has to null-check before switching on
        // or dereferencing the result.
        default: return null;
      }
    }

    /**
     * Hands the protobuf runtime the lookup it uses to turn a parsed number into a constant.
     * Returns the same instance on every call.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FACTORY_SENSOR_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Built once during class initialization. The anonymous class holds no state, so one instance
     * serves every caller.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FACTORY_SENSOR_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FACTORY_SENSOR_TYPE>() {
            // Delegates to forNumber so the runtime's lookup and the public one cannot disagree. A
            // new constant only needs its case in forNumber to be found here too.
            public FACTORY_SENSOR_TYPE findValueByNumber(int number) {
              return FACTORY_SENSOR_TYPE.forNumber(number);
            }
          };


    /**
     * Set once by the constructor and never changed. This field, not the declaration order,
     * defines the number.
     */
    private final int value;

    /**
     * Private, as for every enum. An instance comes only from a listed constant or from a lookup
     * by number.
     */
    private FACTORY_SENSOR_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Only the ten numbers listed here decode. 0 is listed first, so an unset field reads as
   * enum_CMD_INVALID.
   */
  public enum CONTROL_CMD_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CMD_INVALID = 0;</code>
     */
    enum_CMD_INVALID(0),
    /**
     * <code>enum_CMD_ENTER_CHECK = 1;</code>
     */
    enum_CMD_ENTER_CHECK(1),
    /**
     * <code>enum_CMD_LOCK = 2;</code>
     */
    enum_CMD_LOCK(2),
    /**
     * <code>enum_CMD_FORMAT = 16;</code>
     */
    enum_CMD_FORMAT(16),
    /**
     * <code>enum_CMD_LFORMAT = 17;</code>
     */
    enum_CMD_LFORMAT(17),
    /**
     * <code>enum_CMD_PARA_RESET = 18;</code>
     */
    enum_CMD_PARA_RESET(18),
    /**
     * <code>enum_CMD_FACTORY_RESET = 19;</code>
     */
    enum_CMD_FACTORY_RESET(19),
    /**
     * <code>enum_CMD_TEMPERATURE_LOG = 32;</code>
     */
    enum_CMD_TEMPERATURE_LOG(32),
    /**
     * <code>enum_CMD_VOLTAGE_LOG = 33;</code>
     */
    enum_CMD_VOLTAGE_LOG(33),
    /**
     * <code>enum_CMD_ANT_LOG = 34;</code>
     */
    enum_CMD_ANT_LOG(34),
    ;

    /**
     * <code>enum_CMD_INVALID = 0;</code>
     */
    public static final int enum_CMD_INVALID_VALUE = 0;
    /**
     * <code>enum_CMD_ENTER_CHECK = 1;</code>
     */
    public static final int enum_CMD_ENTER_CHECK_VALUE = 1;
    /**
     * <code>enum_CMD_LOCK = 2;</code>
     */
    public static final int enum_CMD_LOCK_VALUE = 2;
    /**
     * <code>enum_CMD_FORMAT = 16;</code>
     */
    public static final int enum_CMD_FORMAT_VALUE = 16;
    /**
     * <code>enum_CMD_LFORMAT = 17;</code>
     */
    public static final int enum_CMD_LFORMAT_VALUE = 17;
    /**
     * <code>enum_CMD_PARA_RESET = 18;</code>
     */
    public static final int enum_CMD_PARA_RESET_VALUE = 18;
    /**
     * <code>enum_CMD_FACTORY_RESET = 19;</code>
     */
    public static final int enum_CMD_FACTORY_RESET_VALUE = 19;
    /**
     * <code>enum_CMD_TEMPERATURE_LOG = 32;</code>
     */
    public static final int enum_CMD_TEMPERATURE_LOG_VALUE = 32;
    /**
     * <code>enum_CMD_VOLTAGE_LOG = 33;</code>
     */
    public static final int enum_CMD_VOLTAGE_LOG_VALUE = 33;
    /**
     * <code>enum_CMD_ANT_LOG = 34;</code>
     */
    public static final int enum_CMD_ANT_LOG_VALUE = 34;


    /**
     * Differs from ordinal() here: enum_CMD_FORMAT has ordinal 3 but number 16.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CONTROL_CMD_TYPE valueOf(int value) {
      return forNumber(value);
    }

    public static CONTROL_CMD_TYPE forNumber(int value) {
      // Numbering jumps in blocks: 0 to 2, then 16 to 19 (0x10 to 0x13), then 32 to 34 (0x20 to
      // 0x22). Any number in a gap, such as 3 or 20, falls to default and returns null.
      switch (value) {
        case 0: return enum_CMD_INVALID;
        case 1: return enum_CMD_ENTER_CHECK;
        case 2: return enum_CMD_LOCK;
        case 16: return enum_CMD_FORMAT;
        case 17: return enum_CMD_LFORMAT;
        case 18: return enum_CMD_PARA_RESET;
        case 19: return enum_CMD_FACTORY_RESET;
        case 32: return enum_CMD_TEMPERATURE_LOG;
        case 33: return enum_CMD_VOLTAGE_LOG;
        case 34: return enum_CMD_ANT_LOG;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CONTROL_CMD_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONTROL_CMD_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONTROL_CMD_TYPE>() {
            public CONTROL_CMD_TYPE findValueByNumber(int number) {
              return CONTROL_CMD_TYPE.forNumber(number);
            }
          };


    private final int value;

    private CONTROL_CMD_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Numbers run 0 to 6 without gaps, so forNumber returns null for 7 and above. 0 is listed first,
   * so an unset field reads as enum_FILTER_INVALID.
   */
  public enum FILTER_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_FILTER_INVALID = 0;</code>
     */
    enum_FILTER_INVALID(0),
    /**
     * <code>enum_FILTER_SMART_SAVE = 1;</code>
     */
    enum_FILTER_SMART_SAVE(1),
    /**
     * <code>enum_FILTER_SPD = 2;</code>
     */
    enum_FILTER_SPD(2),
    /**
     * <code>enum_FILTER_CAD = 3;</code>
     */
    enum_FILTER_CAD(3),
    /**
     * <code>enum_FILTER_HRM = 4;</code>
     */
    enum_FILTER_HRM(4),
    /**
     * <code>enum_FILTER_GPS_ICON = 5;</code>
     */
    enum_FILTER_GPS_ICON(5),
    /**
     * <code>enum_FLTER_ANT_ICON = 6;</code>
     */
    enum_FLTER_ANT_ICON(6),
    ;

    /**
     * <code>enum_FILTER_INVALID = 0;</code>
     */
    public static final int enum_FILTER_INVALID_VALUE = 0;
    /**
     * <code>enum_FILTER_SMART_SAVE = 1;</code>
     */
    public static final int enum_FILTER_SMART_SAVE_VALUE = 1;
    /**
     * <code>enum_FILTER_SPD = 2;</code>
     */
    public static final int enum_FILTER_SPD_VALUE = 2;
    /**
     * <code>enum_FILTER_CAD = 3;</code>
     */
    public static final int enum_FILTER_CAD_VALUE = 3;
    /**
     * <code>enum_FILTER_HRM = 4;</code>
     */
    public static final int enum_FILTER_HRM_VALUE = 4;
    /**
     * <code>enum_FILTER_GPS_ICON = 5;</code>
     */
    public static final int enum_FILTER_GPS_ICON_VALUE = 5;
    /**
     * <code>enum_FLTER_ANT_ICON = 6;</code>
     */
    public static final int enum_FLTER_ANT_ICON_VALUE = 6;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FILTER_TYPE valueOf(int value) {
      return forNumber(value);
    }

    public static FILTER_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_FILTER_INVALID;
        case 1: return enum_FILTER_SMART_SAVE;
        case 2: return enum_FILTER_SPD;
        case 3: return enum_FILTER_CAD;
        case 4: return enum_FILTER_HRM;
        case 5: return enum_FILTER_GPS_ICON;
        case 6: return enum_FLTER_ANT_ICON;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<FILTER_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FILTER_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FILTER_TYPE>() {
            public FILTER_TYPE findValueByNumber(int number) {
              return FILTER_TYPE.forNumber(number);
            }
          };


    private final int value;

    private FILTER_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Numbers run 0 to 4 without gaps, so forNumber returns null for 5 and above. 0 is listed first,
   * so an unset field reads as enum_GPS_CMD_INVALID.
   */
  public enum GPS_CONTROL_CMD_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GPS_CMD_INVALID = 0;</code>
     */
    enum_GPS_CMD_INVALID(0),
    /**
     * <code>enum_GPS_CMD_POWER = 1;</code>
     */
    enum_GPS_CMD_POWER(1),
    /**
     * <code>enum_GPS_CMD_COLD_START = 2;</code>
     */
    enum_GPS_CMD_COLD_START(2),
    /**
     * <code>enum_GPS_CMD_POWER_SAVE = 3;</code>
     */
    enum_GPS_CMD_POWER_SAVE(3),
    /**
     * <code>enum_GPS_CMD_GNSS = 4;</code>
     */
    enum_GPS_CMD_GNSS(4),
    ;

    /**
     * <code>enum_GPS_CMD_INVALID = 0;</code>
     */
    public static final int enum_GPS_CMD_INVALID_VALUE = 0;
    /**
     * <code>enum_GPS_CMD_POWER = 1;</code>
     */
    public static final int enum_GPS_CMD_POWER_VALUE = 1;
    /**
     * <code>enum_GPS_CMD_COLD_START = 2;</code>
     */
    public static final int enum_GPS_CMD_COLD_START_VALUE = 2;
    /**
     * <code>enum_GPS_CMD_POWER_SAVE = 3;</code>
     */
    public static final int enum_GPS_CMD_POWER_SAVE_VALUE = 3;
    /**
     * <code>enum_GPS_CMD_GNSS = 4;</code>
     */
    public static final int enum_GPS_CMD_GNSS_VALUE = 4;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GPS_CONTROL_CMD_TYPE valueOf(int value) {
      return forNumber(value);
    }

    public static GPS_CONTROL_CMD_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GPS_CMD_INVALID;
        case 1: return enum_GPS_CMD_POWER;
        case 2: return enum_GPS_CMD_COLD_START;
        case 3: return enum_GPS_CMD_POWER_SAVE;
        case 4: return enum_GPS_CMD_GNSS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GPS_CONTROL_CMD_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GPS_CONTROL_CMD_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GPS_CONTROL_CMD_TYPE>() {
            public GPS_CONTROL_CMD_TYPE findValueByNumber(int number) {
              return GPS_CONTROL_CMD_TYPE.forNumber(number);
            }
          };


    private final int value;

    private GPS_CONTROL_CMD_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Numbered 0 and then powers of two from 1 to 64, so each constant takes its own bit. Any subset
   * of the seven fits in the low seven bits of an int, at most 127. 0 is listed first, so an unset
   * field of this type reads as enum_GNSS_INVALID.
   */
  public enum GNSS_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GNSS_INVALID = 0;</code>
     */
    enum_GNSS_INVALID(0),
    /**
     * <code>enum_GNSS_GPS = 1;</code>
     */
    enum_GNSS_GPS(1),
    /**
     * <code>enum_GNSS_BD = 2;</code>
     */
    enum_GNSS_BD(2),
    /**
     * <code>enum_GNSS__GLONASS = 4;</code>
     */
    enum_GNSS__GLONASS(4),
    /**
     * <code>enum_GNSS__QZSS = 8;</code>
     */
    enum_GNSS__QZSS(8),
    /**
     * <code>enum_GNSS_SBAS = 16;</code>
     */
    enum_GNSS_SBAS(16),
    /**
     * <code>enum_GNSS_GALILEO = 32;</code>
     */
    enum_GNSS_GALILEO(32),
    /**
     * <code>enum_GNSS_IMES = 64;</code>
     */
    enum_GNSS_IMES(64),
    ;

    /**
     * <code>enum_GNSS_INVALID = 0;</code>
     */
    public static final int enum_GNSS_INVALID_VALUE = 0;
    /**
     * <code>enum_GNSS_GPS = 1;</code>
     */
    public static final int enum_GNSS_GPS_VALUE = 1;
    /**
     * <code>enum_GNSS_BD = 2;</code>
     */
    public static final int enum_GNSS_BD_VALUE = 2;
    /**
     * <code>enum_GNSS__GLONASS = 4;</code>
     */
    public static final int enum_GNSS__GLONASS_VALUE = 4;
    /**
     * <code>enum_GNSS__QZSS = 8;</code>
     */
    public static final int enum_GNSS__QZSS_VALUE = 8;
    /**
     * <code>enum_GNSS_SBAS = 16;</code>
     */
    public static final int enum_GNSS_SBAS_VALUE = 16;
    /**
     * <code>enum_GNSS_GALILEO = 32;</code>
     */
    public static final int enum_GNSS_GALILEO_VALUE = 32;
    /**
     * <code>enum_GNSS_IMES = 64;</code>
     */
    public static final int enum_GNSS_IMES_VALUE = 64;


    /**
     * Not interchangeable with ordinal(): enum_GNSS_GALILEO has ordinal 6 but number 32.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GNSS_TYPE valueOf(int value) {
      return forNumber(value);
    }

    public static GNSS_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GNSS_INVALID;
        case 1: return enum_GNSS_GPS;
        case 2: return enum_GNSS_BD;
        case 4: return enum_GNSS__GLONASS;
        case 8: return enum_GNSS__QZSS;
        case 16: return enum_GNSS_SBAS;
        case 32: return enum_GNSS_GALILEO;
        case 64: return enum_GNSS_IMES;
        // Only 0 and the single-bit numbers 1 through 64 map to a constant. A combined value such
        // as 1 | 4 = 5 returns null, so a field holding several systems OR-ed together has to be
        // tested bit by bit against getNumber() rather than passed through here.
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GNSS_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GNSS_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GNSS_TYPE>() {
            public GNSS_TYPE findValueByNumber(int number) {
              return GNSS_TYPE.forNumber(number);
            }
          };


    private final int value;

    private GNSS_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Numbers run 0 to 10 without gaps, so forNumber returns null for 11 and above. 0 is listed
   * first, so an unset field reads as enum_GPS_DYNAMIC_INVALID. Constant names are kept exactly as
   * spelled here, because the _VALUE constants and the switch refer to them by name.
   */
  public enum GPS_DYNAMIC_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GPS_DYNAMIC_INVALID = 0;</code>
     */
    enum_GPS_DYNAMIC_INVALID(0),
    /**
     * <code>euum_PORTABLE = 1;</code>
     */
    euum_PORTABLE(1),
    /**
     * <code>enum_STATIONARY = 2;</code>
     */
    enum_STATIONARY(2),
    /**
     * <code>enum_PEDESTRIAN = 3;</code>
     */
    enum_PEDESTRIAN(3),
    /**
     * <code>enum_AUTOMOTIVE = 4;</code>
     */
    enum_AUTOMOTIVE(4),
    /**
     * <code>enum_SEA = 5;</code>
     */
    enum_SEA(5),
    /**
     * <code>enum_1G = 6;</code>
     */
    enum_1G(6),
    /**
     * <code>enum_2G = 7;</code>
     */
    enum_2G(7),
    /**
     * <code>enum_4G = 8;</code>
     */
    enum_4G(8),
    /**
     * <code>enum_WRIST = 9;</code>
     */
    enum_WRIST(9),
    /**
     * <code>enum_BIKE = 10;</code>
     */
    enum_BIKE(10),
    ;

    /**
     * <code>enum_GPS_DYNAMIC_INVALID = 0;</code>
     */
    public static final int enum_GPS_DYNAMIC_INVALID_VALUE = 0;
    /**
     * <code>euum_PORTABLE = 1;</code>
     */
    public static final int euum_PORTABLE_VALUE = 1;
    /**
     * <code>enum_STATIONARY = 2;</code>
     */
    public static final int enum_STATIONARY_VALUE = 2;
    /**
     * <code>enum_PEDESTRIAN = 3;</code>
     */
    public static final int enum_PEDESTRIAN_VALUE = 3;
    /**
     * <code>enum_AUTOMOTIVE = 4;</code>
     */
    public static final int enum_AUTOMOTIVE_VALUE = 4;
    /**
     * <code>enum_SEA = 5;</code>
     */
    public static final int enum_SEA_VALUE = 5;
    /**
     * <code>enum_1G = 6;</code>
     */
    public static final int enum_1G_VALUE = 6;
    /**
     * <code>enum_2G = 7;</code>
     */
    public static final int enum_2G_VALUE = 7;
    /**
     * <code>enum_4G = 8;</code>
     */
    public static final int enum_4G_VALUE = 8;
    /**
     * <code>enum_WRIST = 9;</code>
     */
    public static final int enum_WRIST_VALUE = 9;
    /**
     * <code>enum_BIKE = 10;</code>
     */
    public static final int enum_BIKE_VALUE = 10;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GPS_DYNAMIC_TYPE valueOf(int value) {
      return forNumber(value);
    }

    public static GPS_DYNAMIC_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GPS_DYNAMIC_INVALID;
        case 1: return euum_PORTABLE;
        case 2: return enum_STATIONARY;
        case 3: return enum_PEDESTRIAN;
        case 4: return enum_AUTOMOTIVE;
        case 5: return enum_SEA;
        case 6: return enum_1G;
        case 7: return enum_2G;
        case 8: return enum_4G;
        case 9: return enum_WRIST;
        case 10: return enum_BIKE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GPS_DYNAMIC_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GPS_DYNAMIC_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GPS_DYNAMIC_TYPE>() {
            public GPS_DYNAMIC_TYPE findValueByNumber(int number) {
              return GPS_DYNAMIC_TYPE.forNumber(number);
            }
          };


    private final int value;

    private GPS_DYNAMIC_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Numbers run 0 to 23 without gaps, so forNumber returns null for 24 and above. A new operation
   * needs an unused number, its _VALUE constant and a case in forNumber. 0 is listed first, so an
   * unset field reads as enum_FACTORY_OPERATE_TYPE_NONE.
   */
  public enum FACTORY_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_FACTORY_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_GET = 1;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_GET(1),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SEND = 2;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_SEND(2),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SET = 3;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_SET(3),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SENSOR_GET = 4;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SENSOR_GET(4),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_MEMORY_GET = 5;</code>
     */
    enum_FACTORY_OPERATE_TYPE_MEMORY_GET(5),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_BATTARY_GET = 6;</code>
     */
    enum_FACTORY_OPERATE_TYPE_BATTARY_GET(6),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET = 7;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET(7),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET = 8;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET(8),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET = 9;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET(9),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET = 10;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET(10),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET = 11;</code>
     */
    enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET(11),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_SET = 12;</code>
     */
    enum_FACTORY_OPERATE_TYPE_RTC_SET(12),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_GET = 13;</code>
     */
    enum_FACTORY_OPERATE_TYPE_RTC_GET(13),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_SET = 14;</code>
     */
    enum_FACTORY_OPERATE_TYPE_FILTER_SET(14),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_GET = 15;</code>
     */
    enum_FACTORY_OPERATE_TYPE_FILTER_GET(15),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET = 16;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET(16),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET = 17;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET(17),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET = 18;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET(18),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET = 19;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET(19),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET = 20;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET(20),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET = 21;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET(21),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET = 22;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET(22),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_CONTROL_SET = 23;</code>
     */
    enum_FACTORY_OPERATE_TYPE_CONTROL_SET(23),
    ;

    /**
     * <code>enum_FACTORY_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_GET = 1;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_GET_VALUE = 1;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SEND = 2;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE = 2;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SET = 3;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_SET_VALUE = 3;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SENSOR_GET = 4;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SENSOR_GET_VALUE = 4;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_MEMORY_GET = 5;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_MEMORY_GET_VALUE = 5;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_BATTARY_GET = 6;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_BATTARY_GET_VALUE = 6;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET = 7;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET_VALUE = 7;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET = 8;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET_VALUE = 8;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET = 9;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET_VALUE = 9;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET = 10;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET_VALUE = 10;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET = 11;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET_VALUE = 11;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_SET = 12;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_RTC_SET_VALUE = 12;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_GET = 13;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_RTC_GET_VALUE = 13;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_SET = 14;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_FILTER_SET_VALUE = 14;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_GET = 15;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_FILTER_GET_VALUE = 15;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET = 16;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET_VALUE = 16;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET = 17;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET_VALUE = 17;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET = 18;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET_VALUE = 18;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET = 19;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET_VALUE = 19;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET = 20;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET_VALUE = 20;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET = 21;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET_VALUE = 21;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET = 22;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET_VALUE = 22;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_CONTROL_SET = 23;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_CONTROL_SET_VALUE = 23;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FACTORY_OPERATE_TYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * One case per constant, 0 through 23. A gap left here would make that number decode as null
     * even though a constant exists for it.
     */
    public static FACTORY_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_FACTORY_OPERATE_TYPE_NONE;
        case 1: return enum_FACTORY_OPERATE_TYPE_SN_GET;
        case 2: return enum_FACTORY_OPERATE_TYPE_SN_SEND;
        case 3: return enum_FACTORY_OPERATE_TYPE_SN_SET;
        case 4: return enum_FACTORY_OPERATE_TYPE_SENSOR_GET;
        case 5: return enum_FACTORY_OPERATE_TYPE_MEMORY_GET;
        case 6: return enum_FACTORY_OPERATE_TYPE_BATTARY_GET;
        case 7: return enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET;
        case 8: return enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET;
        case 9: return enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET;
        case 10: return enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET;
        case 11: return enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET;
        case 12: return enum_FACTORY_OPERATE_TYPE_RTC_SET;
        case 13: return enum_FACTORY_OPERATE_TYPE_RTC_GET;
        case 14: return enum_FACTORY_OPERATE_TYPE_FILTER_SET;
        case 15: return enum_FACTORY_OPERATE_TYPE_FILTER_GET;
        case 16: return enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET;
        case 17: return enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET;
        case 18: return enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET;
        case 19: return enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET;
        case 20: return enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET;
        case 21: return enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET;
        case 22: return enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET;
        case 23: return enum_FACTORY_OPERATE_TYPE_CONTROL_SET;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<FACTORY_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FACTORY_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FACTORY_OPERATE_TYPE>() {
            public FACTORY_OPERATE_TYPE findValueByNumber(int number) {
              return FACTORY_OPERATE_TYPE.forNumber(number);
            }
          };


    private final int value;

    private FACTORY_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }

}
