package com.mibelix.ibike.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ChartUtils {
    /**
     * 计算Y轴刻度(从小到大)
     *
     * @param min 数据最小值
     * @param max 数据最大值
     * @return {最小值,最大值}
     */
    public static int[] calculateTicks(int min, int max) {
        // A bound smaller than 5% of the other in magnitude is snapped to 0, so the axis touches
        // zero. For example, min 3 with max 100 gives min 0.
        if (max != 0 && Math.abs((double) min / max) < 0.05) {
            min = 0;
        }
        if (min != 0 && Math.abs((double) max / min) < 0.05) {
            max = 0;
        }
        int diff = (max - min);
        // The step is diff/5 rounded up to a multiple of level, raised by level while five steps
        // from the rounded minimum fall short of max. For example, 0..137 gives diff
        // 137, average 28, level 50 and step 50, so the axis runs 0..250.
        int average = (int) Math.ceil((double) diff / 5);

        int level = 5;
        if (diff > 500) {
            level = 100;
        } else if (diff > 100) {
            level = 50;
        } else if (diff > 20) {
            level = 10;
        }

        average = (int) Math.ceil((double) average / level) * level;

        int fixMin = (int) Math.floor((double) min / average) * average;
        while (fixMin + 5 * average < max) {
            average += level;
            fixMin = (int) Math.floor((double) min / average) * average;
        }


        int fixMax = fixMin + 5 * average;
        // With max at zero, the five steps are anchored to end at 0.
        if (max == 0) {
            fixMax = 0;
            fixMin = fixMax - 5 * average;
        }

        return new int[]{fixMin, fixMax};
    }


    /**
     * Returns up to six evenly spread indices into points. Six or fewer points return every index.
     * Null or empty input returns six null slots. For example, 11 points give 0,2,4,6,8,10.
     */
    public static Object[] getXPosition(String[] points) {
        Object[] mXValues = new Object[6];
        if (points == null || points.length < 1) {
            return mXValues;
        }
        if (points.length <= 6) {
            Object[] mXValues2 = new Object[points.length];
            for (int i = 0; i < mXValues2.length; i++) {
                mXValues2[i] = i;
            }
            return mXValues2;
        }

        int b = points.length - 1;
        double a = (b / 5.0);

        mXValues[0] = 0;
        for (int i = 1; i < 5; i++) {
            mXValues[i] = (int) Math.round(i * a);
        }
        mXValues[5] = b;
        return mXValues;
    }

    //将ContextCompat.getColor(mContext, id)得到十六进制的颜色转成#90C441这种形式，不含透明度
    public static String getColorString(Context context, int id){
        return String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, id)));
    }
}
