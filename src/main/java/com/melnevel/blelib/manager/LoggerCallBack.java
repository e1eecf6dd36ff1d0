/*
 * Receives each tag-and-message line that the logging manager produces.
 */
package com.melnevel.blelib.manager;

public interface LoggerCallBack {
    void onLog(String message);
}
