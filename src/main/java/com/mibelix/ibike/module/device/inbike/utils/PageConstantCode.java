/*
 * Holds fixed tables of three-character binary code strings, grouped into six pages (A to F) of
 * five items each, where each array lists the codes allowed for one item. The fields are public,
 * static and not final, so any caller can read them directly and could also reassign them.
 */
package com.mibelix.ibike.module.device.inbike.utils;

public class PageConstantCode {

    /**
     * Pages A and B have identical tables. In each, item 1 allows six codes and items 2 to 5 allow
     * the four codes "000" to "011".
     */
    public static String[] pageAitem1={"000","001","010","011","100","101"};
    public static String[] pageAitem2={"000","001","010","011"};
    public static String[] pageAitem3={"000","001","010","011"};
    public static String[] pageAitem4={"000","001","010","011"};
    public static String[] pageAitem5={"000","001","010","011"};

    public static String[] pageBitem1={"000","001","010","011","100","101"};
    public static String[] pageBitem2={"000","001","010","011"};
    public static String[] pageBitem3={"000","001","010","011"};
    public static String[] pageBitem4={"000","001","010","011"};
    public static String[] pageBitem5={"000","001","010","011"};

    /**
     * Page C item 1 leaves out "100", so it has five codes. Item 5 allows only "010" and "011".
     */
    public static String[] pageCitem1={"000","001","010","011","101"};
    public static String[] pageCitem2={"000","001","010","011"};
    public static String[] pageCitem3={"000","001","010","011"};
    public static String[] pageCitem4={"000","001","010","011"};
    public static String[] pageCitem5={"010","011"};

    public static String[] pageDitem1={"000","011","101"};
    public static String[] pageDitem2={"000","011"};
    public static String[] pageDitem3={"000","011"};
    public static String[] pageDitem4={"010","011"};
    public static String[] pageDitem5={"011"};

    /**
     * Pages E and F repeat exactly the same tables.
     */
    public static String[] pageEitem1={"000","001","010"};
    public static String[] pageEitem2={"001","010","011"};
    public static String[] pageEitem3={"001","010"};
    public static String[] pageEitem4={"000","001"};
    public static String[] pageEitem5={"010"};

    public static String[] pageFitem1={"000","001","010"};
    public static String[] pageFitem2={"001","010","011"};
    public static String[] pageFitem3={"001","010"};
    public static String[] pageFitem4={"000","001"};
    public static String[] pageFitem5={"010"};

}
