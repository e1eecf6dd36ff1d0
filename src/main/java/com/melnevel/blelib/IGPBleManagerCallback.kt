/*
 * Joins the cycling-sensor callbacks of CSCManager.CSCManagerCallback and the Nordic
 * BleManagerCallbacks into one listener type. Every method declared here has an empty default
 * body, so an implementing class overrides only the events it handles. Any event it does not
 * override is accepted and dropped silently. Each callback gets the BluetoothDevice the event
 * concerns plus a result: a Boolean isSuccess for most writes and commands, a Byte errorCode for
 * many file, map, firmware and Wi-Fi operations, or decoded messages and raw Data for reads.
 */
package com.melnevel.blelib

import android.bluetooth.BluetoothDevice

import com.melnevel.blelib.bean.BleData
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.Config
import com.melnevel.blelib.bean.DevStatus
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.Factory
import com.melnevel.blelib.bean.HistoryActivity
import com.melnevel.blelib.bean.LanguagePack
import com.melnevel.blelib.bean.Log
import com.melnevel.blelib.bean.MapData
import com.melnevel.blelib.bean.RoutePlan
import com.melnevel.blelib.bean.Sensor
import com.melnevel.blelib.bean.Training
import com.melnevel.blelib.bean.WiFiData
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.utils.ErrorCode

import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.data.Data

/**
 * Because it extends both parent interfaces, one implementing object can be passed wherever either
 * callback type is expected. CyclingStatus and WriteCommand are used without imports, so they
 * resolve from this same package.
 */
interface IGPBleManagerCallback : CSCManager.CSCManagerCallback, BleManagerCallbacks {

    /**
     * Connection, bonding and discovery events for the link itself. With these empty defaults, a
     * listener that must react to a dropped link has to override onDeviceDisconnected or
     * onLinkLossOccurred, or it will not notice the drop.
     */
    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
    }

    override fun onDeviceReady(device: BluetoothDevice) {
    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    override fun onBondingFailed(device: BluetoothDevice) {
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
    }

    override fun onDeviceDisconnected(device: BluetoothDevice) {
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) {
    }

    /**
     * Link errors arrive here with an Int code. Other failures are reported through separate
     * methods, such as onTransmissionError, onParsingPBException, onTimeOut and
     * onSendCommandTimeOut, so overriding only onError does not see them.
     */
    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {
    }

    /**
     * Both channel flags arrive in one call and can come in any combination, so a handler that
     * needs both channels checks each flag.
     */
    override fun onChannelEnable(
        device: BluetoothDevice,
        isDataChannelEnable: Boolean,
        isControlChannelEnable: Boolean
    ) {
    }

    /**
     * From here on, many callbacks take BluetoothDevice?, so their handlers must cope with a null
     * device. Where the parameter is non-null, as in onWriteSerialNumber, a Kotlin override must
     * keep it non-null, and its generated parameter check throws if a Java caller passes null.
     */
    override fun onSendMessageIncomingNotification(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onSendPhoneCallIncomingNotification(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    /**
     * Write results report only isSuccess. A false value carries no error code in this callback.
     */
    override fun onWriteSerialNumber(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onSimulateFitFile(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteUnit(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onWriteUserInformation(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onWritePage(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteKeySetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteLapConfig(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteAutomaticSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteDisplayColorSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteBackgroundLightSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteSoundSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteAlarmConfig(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWritePowerSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    /**
     * Writing, adding and deleting bike information are reported by three separate callbacks, so a
     * listener that tracks all changes overrides all three.
     */
    override fun onWriteBikeInformation(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onDeleteBikeInformation(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onAddBikeInformation(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onSetControlCommand(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteGPSSetting(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteDeviceInformation(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    /**
     * Read results arrive as decoded message objects. The list-typed parameters are nullable, so a
     * handler must treat both null and an empty list as possible answers.
     */
    override fun onReadBondingInformation(device: BluetoothDevice, bleData: BleData) {
    }

    override fun onReadBikeInformation(device: BluetoothDevice, msg: List<Config.bike_msg>?) {
    }

    override fun onReadWorkoutModuleInformation(device: BluetoothDevice?, message: Training.training_message?) {
    }

    override fun onReadWorkoutListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?) {
    }

    override fun onReadRoutePlanListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?) {
    }

    override fun onReadSensorList(device: BluetoothDevice?, msg: List<Sensor.sensor_data_message>?) {
    }

    override fun onReadLogNumber(device: BluetoothDevice, message: Log.log_msg) {
    }

    override fun onWriteDeviceNameReceived(device: BluetoothDevice?, name: String) {
    }

    override fun onWriteManufacturerNameReceived(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onWriteManufacturerIDReceived(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    /**
     * A route-plan transfer reports progress through onRoutePlanFileProgress as a Long id and a
     * Long size, and completion here with the same id plus isSuccess. Status, set and delete
     * results carry a Byte errorCode instead.
     */
    override fun onSendRoutePlanFileComplete(device: BluetoothDevice?, id: Long, fileType: String?, isSuccess: Boolean) {
    }

    override fun onSendRoutePlanFileStatus(device: BluetoothDevice?, errorCode: Byte) {
    }

    /**
     * The version arrives as raw Nordic Data, and the handler decodes the bytes itself.
     */
    override fun onDeviceVersionDataReceived(device: BluetoothDevice?, data: Data) {
    }

    /**
     * Firmware update status and DFU entry report a Byte code, while update progress arrives
     * separately as an Int through onFirmwareUpdateProgress.
     */
    override fun onFirmwareUpdateStatus(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onEnterDFU(device: BluetoothDevice?, errorCode: Byte) {
    }

    /**
     * Map deletion, update and download results report a Byte errorCode. The map lists come
     * through their own callbacks, some typed List and some MutableList, all nullable.
     */
    override fun onAllMapInSpecifiedIslandDeleteReceived(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onMapDeleteReceived(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onMapUpdateError(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onMapProgressReceived(device: BluetoothDevice?, mapList: List<MapData>?) {
    }

    override fun onMapUpdateReceived(device: BluetoothDevice?, mapList: MutableList<MapData>?) {
    }

    override fun onMapDownloadReceived(device: BluetoothDevice?, downloadingMapInfoList: MutableList<MapData>?) {
    }

    override fun onConfigMapRotation(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onMapUpdateStatus(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onMapDownloadStatus(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onMapListReceived(device: BluetoothDevice?, mapList: MutableList<MapData>?) {
    }

    /**
     * These requests carry only the device and no payload, so a handler learns what is asked only
     * from which callback fired.
     */
    override fun onRequestEnvironmentInformation(device: BluetoothDevice?) {
    }

    override fun onRequestEphemerisInformation(device: BluetoothDevice) {
    }

    override fun onSendEphemerisComplete(device: BluetoothDevice) {
    }

    override fun onStartNotificationReceived(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    /**
     * The cycling status arrives as a non-null CyclingStatus together with a non-null device.
     */
    override fun onCyclingStatusChange(device: BluetoothDevice, cyclingStatus: CyclingStatus) {
    }

    override fun onBondingRequest(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onSendTeamInformation(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onSetSensorResult(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onDelSensorResult(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onConnectSensorResult(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onExitSensorPageResult(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onSendBondingStatus(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onCancelBondingStatus(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onReadWorkoutListByRange(device: BluetoothDevice?, message: Training.training_message?) {
    }

    /**
     * Kotlin code that calls these two deprecated members gets a compiler warning showing the
     * message exactly as written. onReadWiFiAutoStatus and onSetWiFiAutoStatus take the same
     * parameter shapes.
     */
    @Deprecated("droped")
    override fun onSetWiFiStatus(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    @Deprecated("droped")
    override fun onReadWiFiStatus(device: BluetoothDevice?, isOpen: Boolean) {
    }

    override fun onConnectWiFiResult(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onSendUseWorkout(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onDeleteWorkout(device: BluetoothDevice, isSuccess: Boolean) {
    }

    override fun onDeleteActivityFitFile(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onDeleteRoutePlanFile(device: BluetoothDevice?, errorCode: Byte) {
    }

    override fun onRoutePlanFileProgress(device: BluetoothDevice?, id: Long, size: Long) {
    }

    override fun onReadActivityListInformation(device: BluetoothDevice?, listInformation: Common.file_list_get_message?) {
    }

    override fun onReadWiFiAutoStatus(device: BluetoothDevice?, isOpen: Boolean) {
    }

    override fun onSetWiFiAutoStatus(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onSetLanguagePack(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onRoutePlanFileSet(device: BluetoothDevice?, errorCode: Byte) {
    }

    /**
     * The real-time track callbacks pass an id and nullable FIT bytes, so a handler checks
     * fitContent for null before parsing it.
     */
    override fun onRealTimeTrackEnd(device: BluetoothDevice?, id: Long, fitContent: ByteArray?) {
    }

    override fun onFirmwareUpdateProgress(device: BluetoothDevice?, progress: Int) {
    }

    /**
     * Hardware, manufacturer, software and battery values arrive as raw Data. The device name and
     * manufacturer ID callbacks instead deliver a ready-made String.
     */
    override fun onHardwareVersionDataReceived(device: BluetoothDevice, data: Data) {
    }

    override fun onManufacturerNameDataReceived(device: BluetoothDevice, data: Data) {
    }

    override fun onSoftwareVersionDataReceived(device: BluetoothDevice, data: Data) {
    }

    override fun onBatteryDataReceived(device: BluetoothDevice, data: Data) {
    }

    /**
     * UART traffic in both directions is passed as raw Data, so any framing or decoding is left to
     * the implementer.
     */
    override fun onUARTDataSent(device: BluetoothDevice?, data: Data) {
    }

    override fun onUARTDataReceived(device: BluetoothDevice?, data: Data) {
    }

    override fun onRealTimeTrackingDataReceived(device: BluetoothDevice?, id: Long, fitContent: ByteArray?) {
    }

    /**
     * Only heartRate is always present. Contact, energy and the RR list may each be null, and the
     * RR list itself may hold null elements, so each one needs a null check.
     */
    override fun onHeartRateMeasurementReceived(device: BluetoothDevice?, heartRate: Int, contactDetected: Boolean?, energyExpanded: Int?, rrIntervals: List<Int?>?) {
    }

    override fun onInvalidDataReceived(device: BluetoothDevice?, data: Data) {
    }

    /**
     * Crank and distance values arrive as Floats with a non-null device, so Kotlin overrides keep
     * BluetoothDevice non-null here.
     */
    override fun onCrankDataChanged(device: BluetoothDevice, crankCadence: Float, gearRatio: Float) {
    }

    override fun onDistanceChanged(device: BluetoothDevice, totalDistance: Float, distance: Float, speed: Float) {
    }

    /**
     * A parse failure gives only a String message. Transmission errors give a nullable message
     * plus an Int code, onTimeOut gives no detail, and onSendCommandTimeOut names the WriteCommand
     * involved, so a handler can tell which command timed out.
     */
    override fun onParsingPBException(device: BluetoothDevice?, errMsg: String) {
    }

    override fun onTransmissionError(device: BluetoothDevice?, msg: String?, errorCode: Int) {
    }

    override fun onTimeOut(device: BluetoothDevice?) {
    }

    override fun onSendCommandTimeOut(device: BluetoothDevice?, writeCommand: WriteCommand) {
    }

    override fun onPhoneCallReject(device: BluetoothDevice?) {
    }

    override fun onWriteLanguagePackDownloadUrl(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onAddLanguagePack(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onDeleteLanguagePack(device: BluetoothDevice?, isSuccess: Boolean) {
    }

    override fun onReadRssi(device: BluetoothDevice?, rssi: Int) {
    }

    override fun onReadDeviceStatus(device: BluetoothDevice?, msg: DevStatus.dev_status_msg) {
    }
    override fun onReadUnit(device: BluetoothDevice, msg: List<Config.unit_msg>?) {
    }

    override fun onReadUserInformation(device: BluetoothDevice, msg: Config.user_data_msg) {
    }

    override fun onReadKeySetting(device: BluetoothDevice?, message: List<Config.key_set_msg>?) {
    }

    override fun onReadLapConfig(device: BluetoothDevice?, message: List<Config.lap_msg>?) {
    }

    override fun onReadAutomaticSetting(device: BluetoothDevice?, message: List<Config.auto_set_msg>?) {
    }

    /**
     * A page read delivers the page list together with a non-null page status.
     * onReadPageInformation delivers the status alone, and there it may be null.
     */
    override fun onReadPage(device: BluetoothDevice?, msg: List<Config.page_msg>?, pageStatus: Config.cur_page_status_msg) {
    }

    /**
     * Several settings reads share Config.config_msg, so the message type alone does not say which
     * setting was read. The callback that fired does.
     */
    override fun onReadDisplayColorSetting(device: BluetoothDevice?, message: Config.config_msg) {
    }

    override fun onReadBackgroundLightSetting(device: BluetoothDevice?, message: Config.config_msg) {
    }

    override fun onReadSoundSetting(device: BluetoothDevice?, message: Config.config_msg) {
    }

    override fun onReadAlarmConfig(device: BluetoothDevice?, message: List<Config.alarm_msg>?) {
    }

    override fun onReadPowerSetting(device: BluetoothDevice?, message: Config.config_msg) {
    }

    override fun onReadGPSSetting(device: BluetoothDevice?, message: Config.config_msg) {
    }

    override fun onReadDeviceInformation(device: BluetoothDevice?, settings: DeviceSettings) {
    }

    override fun onReadSerialNumber(device: BluetoothDevice, serialNumber: String) {
    }

    override fun onReadFactoryDebugMessage(device: BluetoothDevice?, message: Factory.factory_msg) {
    }

    override fun onReadLog(device: BluetoothDevice, message: Log.log_msg) {
    }

    override fun onReadLanguagePack(device: BluetoothDevice?, message: Config.language_msg) {
    }

    override fun onReadLanguagePackInformation(device: BluetoothDevice?, languagePackMessage: LanguagePack.language_pack_msg) {
    }

    override fun onReadLanguagePackList(device: BluetoothDevice?, languagePackMessage: LanguagePack.language_pack_msg) {
    }

    /**
     * A FIT file read reports progress per fileID as an Int size, and completion as the whole byte
     * array plus the isCheckFileIntegrity flag. Errors arrive with a nullable CyclingDataError, so
     * a handler must cope with a failure that carries no code.
     */
    override fun onReadActivityFitFileComplete(device: BluetoothDevice?, fileID: Long, fitByteArray: ByteArray, isCheckFileIntegrity: Boolean) {
    }

    override fun onReadActivityFitFileError(device: BluetoothDevice?, fileID: Long, error: ErrorCode.CyclingDataError?) {
    }

    override fun onReadActivityFitFileProgress(device: BluetoothDevice?, fileID: Long, size: Int) {
    }

    override fun onReadPageInformation(device: BluetoothDevice?, pageStatus: Config.cur_page_status_msg?) {
    }

    /**
     * The activity list is non-null, so an empty result arrives as an empty list rather than null.
     */
    override fun onReadActivityReceived(device: BluetoothDevice?, activityList: List<HistoryActivity>) {
    }

    override fun onReadRoutePlanList(device: BluetoothDevice?, message: RoutePlan.route_plan_data_msg) {
    }

    override fun onReadWiFiList(device: BluetoothDevice?, wiFiInformationList: MutableList<WiFiData>?) {
    }

    override fun onDeviceNameDataReceived(device: BluetoothDevice, name: String) {
    }

    override fun onManufacturerIDReceived(device: BluetoothDevice?, id: String) {
    }

    /**
     * The Throws annotation makes Java callers and Java implementers treat
     * InvalidProtocolBufferException as a checked exception. The empty default body itself never
     * throws.
     */
    @Throws(com.google.protobuf.InvalidProtocolBufferException::class)
    override fun onFirmwareVersionDataReceived(device: BluetoothDevice, data: Data) {
    }

    /**
     * Unlike onBatteryDataReceived, which passes raw Data, this callback delivers the battery
     * value already as an Int.
     */
    override fun onBatteryOnVoltReceived(device: BluetoothDevice, data: Int) {
    }

}
