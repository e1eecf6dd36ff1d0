/*
 * Spells an int in Chinese numerals. ToCH handles the sign and splits the number at 万 (ten
 * thousand), and below10000 spells each group of up to four digits. Within a group a run of zeros
 * becomes a single 零, and trailing zeros add nothing.
 */
package com.mibelix.ibike.util;

/**
 * Numbers as spoken Chinese for the riding voice (cadence, heart rate): 125 gives "一百二十五",
 * 12 gives "十二", 105 gives "一百零五".
 */
public class IntToSmallChineseNumber {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private IntToSmallChineseNumber() {
    }

    public static String ToCH(int number) {
        if (number < 0) {
            return "负" + ToCH(-number);
        }
        if (number < 10000) {
            return below10000(number);
        }
        // For example, 123456 gives high 12 ("十二") and low 3456, so the result is 十二万三千四百五十六.
        int high = number / 10000;
        int low = number % 10000;
        String result = ToCH(high) + "万";
        if (low == 0) {
            return result;
        }
        // A low part under 1000 skips its thousands place, so 零 is inserted: 10005 gives 一万零五.
        return result + (low < 1000 ? "零" : "") + below10000(low);
    }

    private static String below10000(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(number);
        boolean pendingZero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            if (d == 0) {
                // A zero only marks a pending 零, and only once a digit has been written. The 零
                // appears when a later non-zero digit follows: 1005 gives 一千零五, while 100 gives
                // just 一百.
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // "十二" rather than "一十二" when the number starts with the tens.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
