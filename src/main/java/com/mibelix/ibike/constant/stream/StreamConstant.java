package com.mibelix.ibike.constant.stream;

/**
 * Set when a stream (journal, record post) was changed, so the lists showing it reload.
 */
public class StreamConstant {

    public static boolean streamUpdate = false;

    private StreamConstant() {
    }
}
