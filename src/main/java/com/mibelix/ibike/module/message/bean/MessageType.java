/*
 * Lists message kinds with fixed integer codes; the codes have gaps, so ordinal() is not the code.
 */
package com.mibelix.ibike.module.message.bean;

public enum MessageType {

    NORMAL(0),
    INFO(1),
    AT_STREAM(10),
    REF_STREAM(11),
    PUSH_STREAM(20),
    FEEDBACK(30),
    REPORT(40),
    REQUEST_PUSH(50),
    ACTIVITY(60),
    TEAM(70),
    GROUP(80),
    SYSTEM(100);
    private int code;

    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
