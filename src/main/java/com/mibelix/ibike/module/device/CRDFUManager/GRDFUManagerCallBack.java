/*
 * Receives status and progress events from GRDFUManager, each tagged with the reporting manager.
 */
package com.mibelix.ibike.module.device.CRDFUManager;

public interface GRDFUManagerCallBack {

    void GRDfuStatus(GRDfuStatus status, String msg,GRDFUManager manager);

    void GRDfuProgress(int progress,GRDFUManager manager);
}
