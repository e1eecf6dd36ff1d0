/*
 * Records, one flag per item, which device information items are done. Every flag starts false and
 * only its setter changes it, so a new instance starts a fresh round.
 */
package com.belnolix.oneblekit.Common.API;

/**
 * Which device information items have arrived during one getDeviceBaseInfo round (or were given up on after the timeout).
 */
public class OBKBleInfoStatus {

    /**
     * Eight read flags, one for each item read from a standard characteristic: battery, the three
     * versions, system ID, model, serial and manufacturer.
     */
    private boolean readBattery;
    private boolean readFirmVersion;
    private boolean readHardVersion;
    private boolean readSoftVersion;
    private boolean readSystemId;
    private boolean readModel;
    private boolean readSerial;
    private boolean readManufacturer;
    /**
     * Three command flags, for version, MAC and customer name.
     */
    private boolean getCmdVersion;
    /**
     * There is a single flag here for the MAC, while OBKBleBaseInfo keeps deviceMac and dfuMac
     * apart.
     */
    private boolean getCmdMac;
    private boolean getCmdCustomer;

    /**
     * Nothing here checks whether all flags are set, so a caller has to test each getter itself. A
     * flag holds no value; the item itself goes into OBKBleBaseInfo.
     */
    public boolean isReadBattery() {
        return readBattery;
    }

    public void setReadBattery(boolean readBattery) {
        this.readBattery = readBattery;
    }

    public boolean isReadFirmVersion() {
        return readFirmVersion;
    }

    public void setReadFirmVersion(boolean readFirmVersion) {
        this.readFirmVersion = readFirmVersion;
    }

    public boolean isReadHardVersion() {
        return readHardVersion;
    }

    public void setReadHardVersion(boolean readHardVersion) {
        this.readHardVersion = readHardVersion;
    }

    public boolean isReadSoftVersion() {
        return readSoftVersion;
    }

    public void setReadSoftVersion(boolean readSoftVersion) {
        this.readSoftVersion = readSoftVersion;
    }

    public boolean isReadSystemId() {
        return readSystemId;
    }

    public void setReadSystemId(boolean readSystemId) {
        this.readSystemId = readSystemId;
    }

    public boolean isReadModel() {
        return readModel;
    }

    public void setReadModel(boolean readModel) {
        this.readModel = readModel;
    }

    public boolean isReadSerial() {
        return readSerial;
    }

    public void setReadSerial(boolean readSerial) {
        this.readSerial = readSerial;
    }

    public boolean isReadManufacturer() {
        return readManufacturer;
    }

    public void setReadManufacturer(boolean readManufacturer) {
        this.readManufacturer = readManufacturer;
    }

    public boolean isGetCmdVersion() {
        return getCmdVersion;
    }

    public void setGetCmdVersion(boolean getCmdVersion) {
        this.getCmdVersion = getCmdVersion;
    }

    public boolean isGetCmdMac() {
        return getCmdMac;
    }

    public void setGetCmdMac(boolean getCmdMac) {
        this.getCmdMac = getCmdMac;
    }

    public boolean isGetCmdCustomer() {
        return getCmdCustomer;
    }

    public void setGetCmdCustomer(boolean getCmdCustomer) {
        this.getCmdCustomer = getCmdCustomer;
    }
}
