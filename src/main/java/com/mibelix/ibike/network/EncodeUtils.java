package com.mibelix.ibike.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of request names and values (UTF-8, form style: a space becomes "+").
 */
public class EncodeUtils {

    private EncodeUtils() {
    }

    /** The encoded text; null is sent as "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
