package com.melnevel.blelib.bean;

import com.google.protobuf.Internal;

/**
 * Holder for the protobuf enum types of the device configuration. Every enum follows the same
 * pattern: explicit wire numbers, a null-returning forNumber, and a value map that delegates to
 * it.
 */
public final class Config {

    /**
     * Language codes exchanged with the device. Numbers 0..38 are contiguous, and CUSTOM alone is
     * 254. Existing numbers must never be renumbered, because the peer decodes the bare integer.
     */
    public enum LANGUAGE_TYPE implements Internal.EnumLite {
        enum_LANGUAGE_TYPE_INVALID(0),
        enum_LANGUAGE_TYPE_ENGLISH(1),
        enum_LANGUAGE_TYPE_SPANISH(2),
        enum_LANGUAGE_TYPE_FRENCH(3),
        enum_LANGUAGE_TYPE_GERMAN(4),
        enum_LANGUAGE_TYPE_JAPANESE(5),
        enum_LANGUAGE_TYPE_ITALIAN(6),
        enum_LANGUAGE_TYPE_PORTUGUESE(7),
        enum_LANGUAGE_TYPE_KOREAN(8),
        enum_LANGUAGE_TYPE_CHINESE(9),
        enum_LANGUAGE_TYPE_TAIWANESE(10),
        enum_LANGUAGE_TYPE_POLISH(11),
        enum_LANGUAGE_TYPE_CROATIAN(12),
        enum_LANGUAGE_TYPE_CZECH(13),
        enum_LANGUAGE_TYPE_DANISH(14),
        enum_LANGUAGE_TYPE_DUTCH(15),
        enum_LANGUAGE_TYPE_FINNISH(16),
        enum_LANGUAGE_TYPE_GREEK(17),
        enum_LANGUAGE_TYPE_HUNGARIAN(18),
        enum_LANGUAGE_TYPE_NORWEGIAN(19),
        enum_LANGUAGE_TYPE_SLOVAKIAN(20),
        enum_LANGUAGE_TYPE_SLOVENIAN(21),
        enum_LANGUAGE_TYPE_SWEDISH(22),
        enum_LANGUAGE_TYPE_RUSSIAN(23),
        enum_LANGUAGE_TYPE_TURKISH(24),
        enum_LANGUAGE_TYPE_LATVIAN(25),
        enum_LANGUAGE_TYPE_UKRAINIAN(26),
        enum_LANGUAGE_TYPE_ARABIC(27),
        enum_LANGUAGE_TYPE_FARSI(28),
        enum_LANGUAGE_TYPE_BULGARIAN(29),
        enum_LANGUAGE_TYPE_ROMANIAN(30),
        enum_LANGUAGE_TYPE_THAI(31),
        enum_LANGUAGE_TYPE_HEBREW(32),
        enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE(33),
        enum_LANGUAGE_TYPE_INDONESIAN(34),
        enum_LANGUAGE_TYPE_MALAYSIAN(35),
        enum_LANGUAGE_TYPE_VIETNAMESE(36),
        enum_LANGUAGE_TYPE_BURMESE(37),
        enum_LANGUAGE_TYPE_MONGOLIAN(38),
        /**
         * CUSTOM carries number 254 but has ordinal 39. Only getNumber() gives the value sent to
         * the device. Never persist or transmit ordinal(), since inserting or reordering constants
         * shifts every ordinal after the change.
         */
        enum_LANGUAGE_TYPE_CUSTOM(254);

        /**
         * Each _VALUE constant must equal the number passed to its enum constant's constructor.
         * They are compile-time ints, so switch statements elsewhere can use them as case labels.
         * A mismatch would make the switch and forNumber disagree.
         */
        public static final int enum_LANGUAGE_TYPE_ARABIC_VALUE = 27;
        public static final int enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE_VALUE = 33;
        public static final int enum_LANGUAGE_TYPE_BULGARIAN_VALUE = 29;
        public static final int enum_LANGUAGE_TYPE_BURMESE_VALUE = 37;
        public static final int enum_LANGUAGE_TYPE_CHINESE_VALUE = 9;
        public static final int enum_LANGUAGE_TYPE_CROATIAN_VALUE = 12;
        public static final int enum_LANGUAGE_TYPE_CUSTOM_VALUE = 254;
        public static final int enum_LANGUAGE_TYPE_CZECH_VALUE = 13;
        public static final int enum_LANGUAGE_TYPE_DANISH_VALUE = 14;
        public static final int enum_LANGUAGE_TYPE_DUTCH_VALUE = 15;
        public static final int enum_LANGUAGE_TYPE_ENGLISH_VALUE = 1;
        public static final int enum_LANGUAGE_TYPE_FARSI_VALUE = 28;
        public static final int enum_LANGUAGE_TYPE_FINNISH_VALUE = 16;
        public static final int enum_LANGUAGE_TYPE_FRENCH_VALUE = 3;
        public static final int enum_LANGUAGE_TYPE_GERMAN_VALUE = 4;
        public static final int enum_LANGUAGE_TYPE_GREEK_VALUE = 17;
        public static final int enum_LANGUAGE_TYPE_HEBREW_VALUE = 32;
        public static final int enum_LANGUAGE_TYPE_HUNGARIAN_VALUE = 18;
        public static final int enum_LANGUAGE_TYPE_INDONESIAN_VALUE = 34;
        public static final int enum_LANGUAGE_TYPE_INVALID_VALUE = 0;
        public static final int enum_LANGUAGE_TYPE_ITALIAN_VALUE = 6;
        public static final int enum_LANGUAGE_TYPE_JAPANESE_VALUE = 5;
        public static final int enum_LANGUAGE_TYPE_KOREAN_VALUE = 8;
        public static final int enum_LANGUAGE_TYPE_LATVIAN_VALUE = 25;
        public static final int enum_LANGUAGE_TYPE_MALAYSIAN_VALUE = 35;
        public static final int enum_LANGUAGE_TYPE_MONGOLIAN_VALUE = 38;
        public static final int enum_LANGUAGE_TYPE_NORWEGIAN_VALUE = 19;
        public static final int enum_LANGUAGE_TYPE_POLISH_VALUE = 11;
        public static final int enum_LANGUAGE_TYPE_PORTUGUESE_VALUE = 7;
        public static final int enum_LANGUAGE_TYPE_ROMANIAN_VALUE = 30;
        public static final int enum_LANGUAGE_TYPE_RUSSIAN_VALUE = 23;
        public static final int enum_LANGUAGE_TYPE_SLOVAKIAN_VALUE = 20;
        public static final int enum_LANGUAGE_TYPE_SLOVENIAN_VALUE = 21;
        public static final int enum_LANGUAGE_TYPE_SPANISH_VALUE = 2;
        public static final int enum_LANGUAGE_TYPE_SWEDISH_VALUE = 22;
        public static final int enum_LANGUAGE_TYPE_TAIWANESE_VALUE = 10;
        public static final int enum_LANGUAGE_TYPE_THAI_VALUE = 31;
        public static final int enum_LANGUAGE_TYPE_TURKISH_VALUE = 24;
        public static final int enum_LANGUAGE_TYPE_UKRAINIAN_VALUE = 26;
        public static final int enum_LANGUAGE_TYPE_VIETNAMESE_VALUE = 36;
        /**
         * This map only delegates to forNumber. A constant that forNumber cannot return is also
         * invisible to any protobuf code that resolves numbers through this map.
         */
        private static final Internal.EnumLiteMap<LANGUAGE_TYPE> internalValueMap = new Internal.EnumLiteMap<LANGUAGE_TYPE>() {
            public LANGUAGE_TYPE findValueByNumber(int number) {
                return LANGUAGE_TYPE.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns the fixed wire number given to the constructor, which is independent of
         * declaration order. For example, enum_LANGUAGE_TYPE_CUSTOM.getNumber() is 254.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Same result as forNumber, including null for unknown numbers. This is unrelated to the
         * implicit valueOf(String), which looks up by constant name and throws
         * IllegalArgumentException for an unknown name instead of returning null.
         */
        @Deprecated
        public static LANGUAGE_TYPE valueOf(int number) {
            return forNumber(number);
        }

        public static LANGUAGE_TYPE forNumber(int number) {
            // Maps a wire number to its constant and returns null for any number not listed, so 39
            // through 253 and anything above 254 give null. Callers must check for null before
            // using the result. Protobuf's lite runtime also calls this through internalValueMap
            // when it parses messages.
            if (number != 254) {
                switch (number) {
                    // 0 maps to the INVALID member, so a zero read from a message yields a
                    // constant, not null. Code that needs a real language must reject INVALID
                    // explicitly.
                    case 0:
                        return enum_LANGUAGE_TYPE_INVALID;
                    case 1:
                        return enum_LANGUAGE_TYPE_ENGLISH;
                    case 2:
                        return enum_LANGUAGE_TYPE_SPANISH;
                    case 3:
                        return enum_LANGUAGE_TYPE_FRENCH;
                    case 4:
                        return enum_LANGUAGE_TYPE_GERMAN;
                    case 5:
                        return enum_LANGUAGE_TYPE_JAPANESE;
                    case 6:
                        return enum_LANGUAGE_TYPE_ITALIAN;
                    case 7:
                        return enum_LANGUAGE_TYPE_PORTUGUESE;
                    case 8:
                        return enum_LANGUAGE_TYPE_KOREAN;
                    case 9:
                        return enum_LANGUAGE_TYPE_CHINESE;
                    case 10:
                        return enum_LANGUAGE_TYPE_TAIWANESE;
                    case 11:
                        return enum_LANGUAGE_TYPE_POLISH;
                    case 12:
                        return enum_LANGUAGE_TYPE_CROATIAN;
                    case 13:
                        return enum_LANGUAGE_TYPE_CZECH;
                    case 14:
                        return enum_LANGUAGE_TYPE_DANISH;
                    case 15:
                        return enum_LANGUAGE_TYPE_DUTCH;
                    case 16:
                        return enum_LANGUAGE_TYPE_FINNISH;
                    case 17:
                        return enum_LANGUAGE_TYPE_GREEK;
                    case 18:
                        return enum_LANGUAGE_TYPE_HUNGARIAN;
                    case 19:
                        return enum_LANGUAGE_TYPE_NORWEGIAN;
                    case 20:
                        return enum_LANGUAGE_TYPE_SLOVAKIAN;
                    case 21:
                        return enum_LANGUAGE_TYPE_SLOVENIAN;
                    case 22:
                        return enum_LANGUAGE_TYPE_SWEDISH;
                    case 23:
                        return enum_LANGUAGE_TYPE_RUSSIAN;
                    case 24:
                        return enum_LANGUAGE_TYPE_TURKISH;
                    case 25:
                        return enum_LANGUAGE_TYPE_LATVIAN;
                    case 26:
                        return enum_LANGUAGE_TYPE_UKRAINIAN;
                    case 27:
                        return enum_LANGUAGE_TYPE_ARABIC;
                    case 28:
                        return enum_LANGUAGE_TYPE_FARSI;
                    case 29:
                        return enum_LANGUAGE_TYPE_BULGARIAN;
                    case 30:
                        return enum_LANGUAGE_TYPE_ROMANIAN;
                    case 31:
                        return enum_LANGUAGE_TYPE_THAI;
                    case 32:
                        return enum_LANGUAGE_TYPE_HEBREW;
                    case 33:
                        return enum_LANGUAGE_TYPE_BRAZILIAN_PORTUGUESE;
                    case 34:
                        return enum_LANGUAGE_TYPE_INDONESIAN;
                    case 35:
                        return enum_LANGUAGE_TYPE_MALAYSIAN;
                    case 36:
                        return enum_LANGUAGE_TYPE_VIETNAMESE;
                    case 37:
                        return enum_LANGUAGE_TYPE_BURMESE;
                    case 38:
                        return enum_LANGUAGE_TYPE_MONGOLIAN;
                    // Every unlisted number lands here, including negative ones.
                    default:
                        return null;
                }
            } else {
                return enum_LANGUAGE_TYPE_CUSTOM;
            }
        }

        /**
         * Exposes the shared value map. The same instance is returned on every call.
         */
        public static Internal.EnumLiteMap<LANGUAGE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the wire number. Enum constructors run once per constant during class
         * initialisation.
         */
        private LANGUAGE_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Lap trigger kinds. Numbers 0..3 are contiguous, and 0 is INVALID.
     */
    public enum LAP_TYPE implements Internal.EnumLite {
        LAP_TYPE_INVALID(0),
        LAP_TYPE_LOCATION(1),
        LAP_TYPE_TIME(2),
        LAP_TYPE_DISTANCE(3);

        public static final int LAP_TYPE_DISTANCE_VALUE = 3;
        public static final int LAP_TYPE_INVALID_VALUE = 0;
        public static final int LAP_TYPE_LOCATION_VALUE = 1;
        public static final int LAP_TYPE_TIME_VALUE = 2;
        private static final Internal.EnumLiteMap<LAP_TYPE> internalValueMap = new Internal.EnumLiteMap<LAP_TYPE>() {
            public LAP_TYPE findValueByNumber(int number) {
                return LAP_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static LAP_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for every number other than 0..3, including negatives. The final test is
         * inverted so that only 3 reaches LAP_TYPE_DISTANCE.
         */
        public static LAP_TYPE forNumber(int number) {
            if (number == 0) {
                return LAP_TYPE_INVALID;
            }
            if (number == 1) {
                return LAP_TYPE_LOCATION;
            }
            if (number == 2) {
                return LAP_TYPE_TIME;
            }
            if (number != 3) {
                return null;
            }
            return LAP_TYPE_DISTANCE;
        }

        public static Internal.EnumLiteMap<LAP_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private LAP_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * The INVALID constant here has no enum prefix. Static imports that combine this enum with
     * another member named INVALID would then need qualification.
     */
    public enum LCD_TYPE implements Internal.EnumLite {
        INVALID(0),
        PIXEL_LCD(1),
        SECTION_LCD(2);

        public static final int INVALID_VALUE = 0;
        public static final int PIXEL_LCD_VALUE = 1;
        public static final int SECTION_LCD_VALUE = 2;
        private static final Internal.EnumLiteMap<LCD_TYPE> internalValueMap = new Internal.EnumLiteMap<LCD_TYPE>() {
            public LCD_TYPE findValueByNumber(int number) {
                return LCD_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static LCD_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for every number other than 0, 1 and 2.
         */
        public static LCD_TYPE forNumber(int number) {
            if (number == 0) {
                return INVALID;
            }
            if (number == 1) {
                return PIXEL_LCD;
            }
            if (number != 2) {
                return null;
            }
            return SECTION_LCD;
        }

        public static Internal.EnumLiteMap<LCD_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private LCD_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Alarm kinds, numbered 0..6 with 0 as INVALID. A new kind needs a new case in forNumber, or
     * decoding it returns null.
     */
    public enum ALARM_TYPE implements Internal.EnumLite {
        ALARM_TYPE_INVALID(0),
        ALARM_TYPE_RIDE_TIME(1),
        ALARM_TYPE_RIDE_DISTANCE(2),
        ALARM_TYPE_HRM(3),
        ALARM_TYPE_CAD(4),
        ALARM_TYPE_PWR(5),
        ALARM_TYPE_CALORIE(6);

        public static final int ALARM_TYPE_CAD_VALUE = 4;
        public static final int ALARM_TYPE_CALORIE_VALUE = 6;
        public static final int ALARM_TYPE_HRM_VALUE = 3;
        public static final int ALARM_TYPE_INVALID_VALUE = 0;
        public static final int ALARM_TYPE_PWR_VALUE = 5;
        public static final int ALARM_TYPE_RIDE_DISTANCE_VALUE = 2;
        public static final int ALARM_TYPE_RIDE_TIME_VALUE = 1;
        private static final Internal.EnumLiteMap<ALARM_TYPE> internalValueMap = new Internal.EnumLiteMap<ALARM_TYPE>() {
            public ALARM_TYPE findValueByNumber(int number) {
                return ALARM_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static ALARM_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * The switch falls to null for any number outside 0..6.
         */
        public static ALARM_TYPE forNumber(int number) {
            switch (number) {
                case 0:
                    return ALARM_TYPE_INVALID;
                case 1:
                    return ALARM_TYPE_RIDE_TIME;
                case 2:
                    return ALARM_TYPE_RIDE_DISTANCE;
                case 3:
                    return ALARM_TYPE_HRM;
                case 4:
                    return ALARM_TYPE_CAD;
                case 5:
                    return ALARM_TYPE_PWR;
                case 6:
                    return ALARM_TYPE_CALORIE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ALARM_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private ALARM_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Identifies which quantity a unit setting applies to. It pairs with UNIT_TYPE, which gives
     * the system chosen for that quantity.
     */
    public enum UNIT_ITEM implements Internal.EnumLite {
        enum_UNIT_ITEM_INVALID(0),
        enum_UNIT_ITEM_DISTANCE(1),
        enum_UNIT_ITEM_ELEVATION(2),
        enum_UNIT_ITEM_WEIGHT(3),
        enum_UNIT_ITEM_TEMPERATURE(4);

        public static final int enum_UNIT_ITEM_DISTANCE_VALUE = 1;
        public static final int enum_UNIT_ITEM_ELEVATION_VALUE = 2;
        public static final int enum_UNIT_ITEM_INVALID_VALUE = 0;
        public static final int enum_UNIT_ITEM_TEMPERATURE_VALUE = 4;
        public static final int enum_UNIT_ITEM_WEIGHT_VALUE = 3;
        private static final Internal.EnumLiteMap<UNIT_ITEM> internalValueMap = new Internal.EnumLiteMap<UNIT_ITEM>() {
            public UNIT_ITEM findValueByNumber(int number) {
                return UNIT_ITEM.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static UNIT_ITEM valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..4. Each branch returns before the next check, so
         * the order of the checks does not matter.
         */
        public static UNIT_ITEM forNumber(int number) {
            if (number == 0) {
                return enum_UNIT_ITEM_INVALID;
            }
            if (number == 1) {
                return enum_UNIT_ITEM_DISTANCE;
            }
            if (number == 2) {
                return enum_UNIT_ITEM_ELEVATION;
            }
            if (number == 3) {
                return enum_UNIT_ITEM_WEIGHT;
            }
            if (number != 4) {
                return null;
            }
            return enum_UNIT_ITEM_TEMPERATURE;
        }

        public static Internal.EnumLiteMap<UNIT_ITEM> internalGetValueMap() {
            return internalValueMap;
        }

        private UNIT_ITEM(int value) {
            this.value = value;
        }
    }

    /**
     * Measurement system. Numbers 0..2 are contiguous, and 0 is INVALID.
     */
    public enum UNIT_TYPE implements Internal.EnumLite {
        enum_UNIT_TYPE_INVALID(0),
        enum_UNIT_TYPE_METRIC(1),
        enum_UNIT_TYPE_INCH(2);

        public static final int enum_UNIT_TYPE_INCH_VALUE = 2;
        public static final int enum_UNIT_TYPE_INVALID_VALUE = 0;
        public static final int enum_UNIT_TYPE_METRIC_VALUE = 1;
        private static final Internal.EnumLiteMap<UNIT_TYPE> internalValueMap = new Internal.EnumLiteMap<UNIT_TYPE>() {
            public UNIT_TYPE findValueByNumber(int number) {
                return UNIT_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static UNIT_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..2.
         */
        public static UNIT_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_UNIT_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_UNIT_TYPE_METRIC;
            }
            if (number != 2) {
                return null;
            }
            return enum_UNIT_TYPE_INCH;
        }

        public static Internal.EnumLiteMap<UNIT_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private UNIT_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Page kinds, numbered 0..5 with 0 as INVALID.
     */
    public enum PAGE_TYPE implements Internal.EnumLite {
        enum_PAGE_TYPE_INVALID(0),
        enum_PAGE_TYPE_DATA(1),
        enum_PAGE_TYPE_ELEVATION(2),
        enum_PAGE_TYPE_MAP(3),
        enum_PAGE_TYPE_AREA(4),
        enum_PAGE_TYPE_TRAINING(5);

        public static final int enum_PAGE_TYPE_AREA_VALUE = 4;
        public static final int enum_PAGE_TYPE_DATA_VALUE = 1;
        public static final int enum_PAGE_TYPE_ELEVATION_VALUE = 2;
        public static final int enum_PAGE_TYPE_INVALID_VALUE = 0;
        public static final int enum_PAGE_TYPE_MAP_VALUE = 3;
        public static final int enum_PAGE_TYPE_TRAINING_VALUE = 5;
        private static final Internal.EnumLiteMap<PAGE_TYPE> internalValueMap = new Internal.EnumLiteMap<PAGE_TYPE>() {
            public PAGE_TYPE findValueByNumber(int number) {
                return PAGE_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static PAGE_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..5.
         */
        public static PAGE_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_PAGE_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_PAGE_TYPE_DATA;
            }
            if (number == 2) {
                return enum_PAGE_TYPE_ELEVATION;
            }
            if (number == 3) {
                return enum_PAGE_TYPE_MAP;
            }
            if (number == 4) {
                return enum_PAGE_TYPE_AREA;
            }
            if (number != 5) {
                return null;
            }
            return enum_PAGE_TYPE_TRAINING;
        }

        public static Internal.EnumLiteMap<PAGE_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private PAGE_TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * Automatic behaviours. Unlike the other enums, the constant names carry no AUTO_TYPE prefix
     * apart from the INVALID one. Numbers are 0..6.
     */
    public enum AUTO_TYPE implements Internal.EnumLite {
        enum_AUTO_TYPE_INVALID(0),
        enum_PAUSE(1),
        enum_RECORD_START(2),
        enum_POWER_OFF(3),
        enum_SLEEP(4),
        enum_HOME_PAGE_BACK(5),
        enum_SMART_SAVE(6);

        public static final int enum_AUTO_TYPE_INVALID_VALUE = 0;
        public static final int enum_HOME_PAGE_BACK_VALUE = 5;
        public static final int enum_PAUSE_VALUE = 1;
        public static final int enum_POWER_OFF_VALUE = 3;
        public static final int enum_RECORD_START_VALUE = 2;
        public static final int enum_SLEEP_VALUE = 4;
        public static final int enum_SMART_SAVE_VALUE = 6;
        private static final Internal.EnumLiteMap<AUTO_TYPE> internalValueMap = new Internal.EnumLiteMap<AUTO_TYPE>() {
            public AUTO_TYPE findValueByNumber(int number) {
                return AUTO_TYPE.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static AUTO_TYPE valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Returns null for any number outside 0..6. Only 6 passes the last check to reach
         * enum_SMART_SAVE.
         */
        public static AUTO_TYPE forNumber(int number) {
            if (number == 0) {
                return enum_AUTO_TYPE_INVALID;
            }
            if (number == 1) {
                return enum_PAUSE;
            }
            if (number == 2) {
                return enum_RECORD_START;
            }
            if (number == 3) {
                return enum_POWER_OFF;
            }
            if (number == 4) {
                return enum_SLEEP;
            }
            if (number == 5) {
                return enum_HOME_PAGE_BACK;
            }
            if (number != 6) {
                return null;
            }
            return enum_SMART_SAVE;
        }

        public static Internal.EnumLiteMap<AUTO_TYPE> internalGetValueMap() {
            return internalValueMap;
        }

        private AUTO_TYPE(int value) {
            this.value = value;
        }
    }

}
