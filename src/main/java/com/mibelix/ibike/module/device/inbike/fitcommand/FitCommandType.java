/*
 * Names the FIT file operations: list, fetch one or many, delete one, many or all, plus unknown.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

public enum FitCommandType {
    UNKNOW,
    GET_FILE_LIST,
    GET_FILE,
    GET_MULTIFILES,
    DELETE_FILE,
    DELETE_MULTIFILES,
    DELETE_ALL
}
