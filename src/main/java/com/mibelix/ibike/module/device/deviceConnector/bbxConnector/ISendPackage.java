package com.mibelix.ibike.module.device.deviceConnector.bbxConnector;

/**
 * Single-method sink for one outgoing byte packet, usable as a lambda. The same sink as
 * com.melnevel.fit.ISendPackage, so it can be handed to the fit library's senders.
 */
public interface ISendPackage extends com.melnevel.fit.ISendPackage {
    void send(byte[] data);
}
