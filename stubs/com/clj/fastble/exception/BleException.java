// Stand-in for FastBle (com.clj.fastble, not served): working replacement over android.bluetooth.
package com.clj.fastble.exception;

/** Why an operation failed: a code (TIMEOUT, GATT status failure, OTHER) and a description. */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
