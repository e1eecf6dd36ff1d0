/*
 * Lists the FIT file operations a command can be tagged with, plus UNKNOW.
 */
package com.mibelix.ibike.activity.device.inbike.fitcommand;

public enum FitCommandType {
    UNKNOW, GET_FILE_LIST, GET_FILE, GET_MULTIFILES, DELETE_FILE, DELETE_MULTIFILES, DELETE_ALL
}
