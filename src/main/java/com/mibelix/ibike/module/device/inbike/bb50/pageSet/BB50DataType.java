/*
 * Lists the kinds of data display a BB50 page code can use, each paired with the string written in
 * the XML dataType attribute.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

public enum BB50DataType {

    NORMAL("normal"),
    PROGRESS("progress"),
    RING("ring"),
    GEAR("gear"),
    CURVE("curve"),
    ZONE("zone");

    private final String xmlValue;

    BB50DataType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /** 把 xml 里的字符串转成枚举，认不出来的归 normal */
    public static BB50DataType fromXmlValue(String value) {
        // Matching ignores case and surrounding spaces, so " Ring " gives RING; null or unknown
        // text gives NORMAL.
        if (value != null) {
            for (BB50DataType t : values()) {
                if (t.xmlValue.equalsIgnoreCase(value.trim())) return t;
            }
        }
        return NORMAL;
    }
}
