// Stand-in for codbking DatePickDialog (com.codbking.widget): which fields the picker shows.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL("yyyy-MM-dd E HH:mm"),
    TYPE_YMDHM("yyyy-MM-dd HH:mm"),
    TYPE_YMDH("yyyy-MM-dd HH"),
    TYPE_YMD("yyyy-MM-dd"),
    TYPE_HM("HH:mm");

    private final String format;

    DateType(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
