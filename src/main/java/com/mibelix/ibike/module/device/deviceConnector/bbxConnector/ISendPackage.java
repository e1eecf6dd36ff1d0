package com.mibelix.ibike.module.device.deviceConnector.bbxConnector;

/**
 * Single-method sink for one outgoing byte packet, usable as a lambda.
 */
public interface ISendPackage {
    void send(byte[] data);
}
