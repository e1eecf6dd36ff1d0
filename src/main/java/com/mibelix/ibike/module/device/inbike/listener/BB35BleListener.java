/*
 * Callbacks for a device family that add FTP, altitude, route book and navigation book events to
 * the base listener. Every method has an empty default body, so an implementer overrides only the
 * events it needs. Route book and navigation book transfers report progress, then either a failure
 * with a message and file size, or a success, each keyed by file name.
 */
package com.mibelix.ibike.module.device.inbike.listener;

import com.mibelix.ibike.module.device.deviceConnector.Device35Page;

import java.util.List;

public interface BB35BleListener extends BaseBleServiceListener {

    default void onRead35Page(List<Device35Page> listPage) {
    }

    default void onWritePage(boolean isSuccess) {
    }

    default void onReadFtp(int ftp) {
    }

    default void onWriteFtp(boolean isSuccess) {
    }

    default void onAltitude(int cm) {
    }

    default void onWriteAltitude(boolean isSuccess) {
    }

    default void onSendRouteBookProgress(String name, int progress) {
    }

    default void onSendRouteBookFail(String name, String message, int fileSize) {
    }

    default void onSendRouteBookSuccess(String name) {
    }

    /**
     * Stored route books are listed as Long ids, while the delete result reports a single id as an
     * int.
     */
    default void onReadRouteBookList(List<Long> listId) {
    }

    default void onDeleteRouteBookResult(boolean isSuccess, int id) {
    }

    default void onSendNaviBookProgress(String name, int progress) {
    }

    default void onSendNaviBookFail(String name, String message, int fileSize) {
    }

    default void onSendNaviBookSuccess(String name) {
    }
}
