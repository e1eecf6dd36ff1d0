/*
 * Wraps a string's bytes, encoded with the platform default charset, in an in-memory input stream.
 */
package com.mibelix.ibike.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FileAccess {
    public static InputStream String2InputStream (String string) {
        ByteArrayInputStream is=new ByteArrayInputStream(string.getBytes());
        return is;
    }
}
