/*
 * Checks that IntToSmallChineseNumber.ToCH spells single values; the cases cover zero, tens, and a
 * zero inside the hundreds (105) and the thousands (1010).
 */
package com.mibelix.ibike.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The numbers the riding voice speaks (cadence, heart rate). */
public class SpokenNumbersTest {

    @Test
    public void numbersReadAsSpokenChinese() {
        assertEquals("零", IntToSmallChineseNumber.ToCH(0));
        assertEquals("十二", IntToSmallChineseNumber.ToCH(12));
        assertEquals("九十", IntToSmallChineseNumber.ToCH(90));
        assertEquals("一百零五", IntToSmallChineseNumber.ToCH(105));
        assertEquals("一百六十", IntToSmallChineseNumber.ToCH(160));
        assertEquals("一千零一十", IntToSmallChineseNumber.ToCH(1010));
    }
}
