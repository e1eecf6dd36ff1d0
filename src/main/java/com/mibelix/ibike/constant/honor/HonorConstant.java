/*
 * String keys for medal achievement values and one batch medal request identifier; every
 * achievement key starts with a dollar sign.
 */
package com.mibelix.ibike.constant.honor;

public class HonorConstant {

    public static final String HONOR_ACHIEVE_REQUEST_ACHIEVE_MEDAL_BATCH = "achieve_requestAchieveMedalBatch";

    /**
     * 时长
     */
    public static final String HONOR_MEDAL_ACHIEVE_KEY_DURATION = "$duration";
    /**
     * 里程
     */
    public static final String HONOR_MEDAL_ACHIEVE_KEY_DISTANCE = "$distance";
    /**
     * 累计时长
     */
    public static final String HONOR_MEDAL_ACHIEVE_KEY_TOTAL_DURATION = "$totalDuration";
    /**
     * 累计爬升
     */
    public static final String HONOR_MEDAL_ACHIEVE_KEY_SUM_HEIGHT = "$sumHeight";
    /**
     * Unlike the keys above, the score key has no description, though it follows the same
     * dollar-prefixed form.
     */
    public static final String HONOR_MEDAL_ACHIEVE_KEY_SCORE = "$score";
}
