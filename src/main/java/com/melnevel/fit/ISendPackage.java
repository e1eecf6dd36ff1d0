package com.melnevel.fit;

/**
 * Receives one packet: the UART writer for outgoing command chunks, or the decoder feed that
 * LibFitUtility.splitPackageSend hands received bytes to. The app's
 * module.device.deviceConnector.bbxConnector.ISendPackage has the same single method.
 */
public interface ISendPackage {
    void send(byte[] data);
}
