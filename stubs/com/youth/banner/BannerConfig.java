// Stand-in for Banner 1.4.x (com.youth.banner): the banner's style and indicator-gravity values.
package com.youth.banner;

/**
 * Style, indicator-gravity and auto-play defaults read by Banner.
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
