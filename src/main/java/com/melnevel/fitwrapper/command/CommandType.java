package com.melnevel.fitwrapper.command;

/**
 * The UART device's FIT commands. Each is a FIT file whose Event message (event 32) names the
 * command by its event type, the number given here.
 */
public enum CommandType {
    getHistoryList(1),
    getMultiActivities(2),
    delteMultiActivities(4),
    getDeviceInfo(5),
    setDeviceInfo(6);

    private final short eventType;

    CommandType(int eventType) {
        this.eventType = (short) eventType;
    }

    public short getEventType() {
        return eventType;
    }
}
