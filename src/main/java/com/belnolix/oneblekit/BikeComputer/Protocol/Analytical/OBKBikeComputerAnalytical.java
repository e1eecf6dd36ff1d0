/*
 * Turns raw GATT notifications into typed results for one OBKBikeAnalyCallBack. receiveBleData
 * picks a buffer by characteristic, receivePackage joins the packets into a frame, and
 * analyticalData unwraps and CRC-checks that frame, acknowledges it through receiveDataAck and
 * dispatches on its OID. File data packets go on to receiveFilePacket, which builds the file in
 * m_fileData. The current-file fields persist between frames, so a FileInfo must come before its
 * data packets: each packet is named and sized from whichever FileInfo came last.
 */
package com.belnolix.oneblekit.BikeComputer.Protocol.Analytical;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Command.OBKBikeComputerCmd;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.Devices.OBKBlePackageStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Decodes bike computer notifications: reassembles the framed packets of each common
 * characteristic (get, post, push), checks their CRC and turns each frame into a result by its
 * OID. A file the device sends comes as a FileInfo (OID 0x29 or 0x2b: name and size; size 0 means
 * the device has no such file) followed by data packets (OID 0x2c) laid out as the app's own
 * uploads are: packet index, position flag (0 first, 1 middle, 2 last, 3 single) and the bytes.
 * When the last packet is in, the file is reported by its name: "filelist.txt" as the FIT list
 * (one "name,size" line per file, lines ending in "\r\n"), "Setting.json" as a map, the debug and
 * sensor files as text, any other file as FIT data.
 */
public class OBKBikeComputerAnalytical {

    private static final String TAG = "OBKBikeComputerAnaly";

    /**
     * A reassembly buffer that grows past this many bytes without an end packet is dropped.
     */
    public int BUFER_BIKE_MAX = 4096;

    /**
     * One buffer per characteristic, so frames arriving on get, post and push at the same time do
     * not mix their bytes.
     */
    private ByteArrayOutputStream m_getDataBufer = new ByteArrayOutputStream();
    private ByteArrayOutputStream m_postDataBufer = new ByteArrayOutputStream();
    private ByteArrayOutputStream m_pushDataBufer = new ByteArrayOutputStream();

    /**
     * The file being received: its name and size from the FileInfo, its bytes so far.
     */
    private String m_fileName = "";
    /**
     * Only reported back through currentFile; reassembly ends on the last-packet flag, not on
     * reaching this size.
     */
    private int m_fileSize = 0;
    private ByteArrayOutputStream m_fileData = new ByteArrayOutputStream();

    private OBKBikeAnalyCallBack m_bikeAnalyCallBack;

    /**
     * The callback is called on every frame with no null check, so it must not be null.
     */
    public OBKBikeComputerAnalytical(OBKBikeAnalyCallBack callBack) {
        m_bikeAnalyCallBack = callBack;
    }

    /**
     * Notifications from any other characteristic are ignored.
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        if (uuid.equals(UUID.fromString(OBKBleUuids.UUID_COMMON_GET))) {
            receivePackage(characteristic.getValue(), m_getDataBufer);
        } else if (uuid.equals(UUID.fromString(OBKBleUuids.UUID_COMMON_POST))) {
            receivePackage(characteristic.getValue(), m_postDataBufer);
        } else if (uuid.equals(UUID.fromString(OBKBleUuids.UUID_COMMON_PUSH))) {
            receivePackage(characteristic.getValue(), m_pushDataBufer);
        }
    }

    // A start (or whole) packet begins a new message; an end packet completes the one begun.
    private void receivePackage(byte[] data, ByteArrayOutputStream bufer) {
        OBKBlePackageStatus status = OBKBleTools.getPackageStatus(data);
        if (status == OBKBlePackageStatus.BlePackageOK || status == OBKBlePackageStatus.BlePackageStart) {
            // Resetting on a start discards any half-built message whose end never came, so a lost
            // end packet costs only that one message.
            bufer.reset();
        }
        // Nil packets are dropped and leave any partial message in the buffer as it was.
        if (status == OBKBlePackageStatus.BlePackageNil) {
            return;
        }
        bufer.write(data, 0, data.length);
        // With the default 4096, 4000 buffered bytes plus a 100-byte packet make 4100, and the
        // message is thrown away with no callback.
        if (bufer.size() > BUFER_BIKE_MAX) {
            bufer.reset();
            return;
        }
        if (status == OBKBlePackageStatus.BlePackageOK || status == OBKBlePackageStatus.BlePackageEnd) {
            // The bytes are copied out before the reset, because the reset empties the buffer for
            // the next message.
            byte[] whole = bufer.toByteArray();
            bufer.reset();
            // The frame is parsed only when the joined bytes read as one complete package;
            // otherwise it is dropped without a callback.
            if (OBKBleTools.getPackageStatus(whole) == OBKBlePackageStatus.BlePackageOK) {
                analyticalData(whole);
            }
        }
    }

    private void analyticalData(byte[] data) {
        // The CRC check below runs on the bytes left after both OBKBleTools steps, so both must
        // come first and in this order.
        byte[] tempData = OBKBleTools.baleCmdData(data, false);
        tempData = OBKBleTools.translationData(tempData, false);
        // The length test comes first, so a frame under five bytes never reaches the CRC check;
        // both failures are reported the same way.
        if (tempData.length < 5 || !OBKBleTools.isCRCCheckSucceed(tempData)) {
            Log.e(TAG, "Check Number is error !!!");
            m_bikeAnalyCallBack.analyticalResult(null, BikeComputerResultId.BikeResultCheckNoError);
            return;
        }
        OBKAnalyValues analyValues = OBKBleTools.getValueData(tempData);
        // Every frame that passes the CRC is acknowledged before its OID is read, including frames
        // whose OID matches no branch below and frames whose payload later fails to parse.
        m_bikeAnalyCallBack.receiveDataAck(analyValues);
        // An acknowledgement is only its header: it carries no OID or payload to parse.
        if (analyValues.getTransType() == OBKBleTransType.BleTransTypeAck) {
            return;
        }
        // An OID with no branch below is ignored after its acknowledgement.
        int oid = analyValues.getOidNumber();
        byte[] value = analyValues.getValueData();
        try {
            if (oid == OBKBikeComputerCmd.OidForGetDeviceInfo) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.DeviceInfo.parseFrom(value), BikeComputerResultId.BikeResultDeviceInfo);
            } else if (oid == OBKBikeComputerCmd.OidForGetFunction) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.BikeComputerDeviceFuncInfo.parseFrom(value), BikeComputerResultId.BikeResultGetFunction);
            } else if (oid == OBKBikeComputerCmd.OidForGetSupport) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.ObjectIdNotSupportPushReq.parseFrom(value), BikeComputerResultId.BikeResultGetSupport);
            } else if (oid == OBKBikeComputerCmd.OidForGetCustomer) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.CustomerInfoGetRsp.parseFrom(value), BikeComputerResultId.BikeResultGetCustomer);
            } else if (oid == OBKBikeComputerCmd.OidForGetStorage) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.StorageGetRsp.parseFrom(value), BikeComputerResultId.BikeResultGetStorage);
            } else if (oid == OBKBikeComputerCmd.OidForGetFileStatus) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.FileTransStatusGetRsp.parseFrom(value), BikeComputerResultId.BikeResultFileStatus);
            } else if (oid == OBKBikeComputerCmd.OidForGetFile || oid == OBKBikeComputerCmd.OidForPostFileInfo) {
                FitcareBle.FileInfo fileInfo = FitcareBle.FileInfo.parseFrom(value);
                // A size of zero reports the name and leaves the earlier file fields untouched.
                // Otherwise the fields are replaced and the buffer emptied, so bytes of an earlier
                // file cannot leak into this one.
                if (fileInfo.getFileSize() == 0) {
                    m_bikeAnalyCallBack.analyticalResult(fileInfo.getFileName(), BikeComputerResultId.BikeResultFileNotExist);
                } else {
                    m_fileName = fileInfo.getFileName();
                    m_fileSize = fileInfo.getFileSize();
                    m_fileData.reset();
                    m_bikeAnalyCallBack.analyticalResult(fileInfo, BikeComputerResultId.BikeResultFileInfo);
                }
            } else if (oid == OBKBikeComputerCmd.OidForReceiveFile) {
                receiveFilePacket(value);
            } else if (oid == OBKBikeComputerCmd.OidForPostStopFile) {
                m_bikeAnalyCallBack.analyticalResult(null, BikeComputerResultId.BikeResultStopFile);
            } else if (oid == OBKBikeComputerCmd.OidForResultPower) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.SensorPowerCalibStatusGetRsp.parseFrom(value), BikeComputerResultId.BikeResultPower);
            } else if (oid == OBKBikeComputerCmd.OidForRunInfo) {
                m_bikeAnalyCallBack.analyticalResult(FitcareBle.RunningInfo.parseFrom(value), BikeComputerResultId.RunResultInformation);
            }
        } catch (InvalidProtocolBufferException e) {
            // A payload that is not a valid message for its OID is only logged: no result callback
            // follows, though the frame was already acknowledged.
            e.printStackTrace();
        }
    }

    private void receiveFilePacket(byte[] value) {
        // A packet needs at least the index and flag bytes; anything shorter is dropped.
        if (value.length < 2) {
            return;
        }
        // Byte 0, the packet index, is not read, so packets are joined in the order they arrive.
        int flag = value[1] & 0xff;
        // A first or single packet restarts the file even when no FileInfo reset it, so a repeated
        // transfer does not append to an old one.
        if (flag == 0 || flag == 3) {
            m_fileData.reset();
        }
        // Everything after the two header bytes is file data: a 20-byte packet adds 18 bytes.
        m_fileData.write(value, 2, value.length - 2);
        // Flag values other than 0 to 3 are treated as middle packets.
        boolean isLast = flag == 2 || flag == 3;

        // Progress is reported for every packet of a non-service file, the last one included, each
        // time with all the bytes received so far.
        if (!isServiceFile(m_fileName)) {
            m_bikeAnalyCallBack.analyticalResult(currentFile(), BikeComputerResultId.BikeResultFitDataProgress);
        }
        if (!isLast) {
            return;
        }
        byte[] data = m_fileData.toByteArray();
        // Service files are matched by exact, case-sensitive name. Any other name, including the
        // empty one left when no FileInfo came first, is reported as FIT data.
        if (m_fileName.equals("filelist.txt")) {
            // new String uses the platform default charset here and in the text branches below.
            m_bikeAnalyCallBack.analyticalResult(analyFileList(new String(data)), BikeComputerResultId.BikeResultFitList);
        } else if (m_fileName.equals("Setting.json")) {
            m_bikeAnalyCallBack.analyticalResult(OBKFormatTools.byteToMap(data), BikeComputerResultId.BikeResultSettingJson);
        } else if (m_fileName.equals("debug_info.txt")) {
            m_bikeAnalyCallBack.analyticalResult(new String(data), BikeComputerResultId.BikeResultDebugInfo);
        } else if (m_fileName.equals("SensorDevice.txt")) {
            m_bikeAnalyCallBack.analyticalResult(new String(data), BikeComputerResultId.BikeResultLocalSensor);
        } else if (m_fileName.equals("SensorSearch.txt")) {
            m_bikeAnalyCallBack.analyticalResult(new String(data), BikeComputerResultId.BikeResultScanDevice);
        } else {
            m_bikeAnalyCallBack.analyticalResult(currentFile(), BikeComputerResultId.BikeResultFitData);
        }
        // Sent after every completed file of any kind. m_fileData is not cleared, so it keeps the
        // file until the next first packet or FileInfo.
        m_bikeAnalyCallBack.analyticalResult(m_fileName, BikeComputerResultId.BikeResultGetFileOver);
    }

    /**
     * Builds a new object on each call, and toByteArray copies the buffer, so later packets do not
     * change a file already reported.
     */
    private OBKBikeComputerFile currentFile() {
        OBKBikeComputerFile file = new OBKBikeComputerFile();
        file.setFileName(m_fileName);
        file.setSize(m_fileSize);
        file.setFileData(m_fileData.toByteArray());
        return file;
    }

    /**
     * Keep these names in step with the branches in receiveFilePacket, since this list alone
     * decides which files get progress events.
     */
    private static boolean isServiceFile(String fileName) {
        return fileName.equals("filelist.txt") || fileName.equals("Setting.json") || fileName.equals("debug_info.txt")
                || fileName.equals("SensorDevice.txt") || fileName.equals("SensorSearch.txt");
    }

    /**
     * Lines that are not "name,size" with a whole number are skipped.
     */
    private static List<OBKBikeComputerFile> analyFileList(String listString) {
        List<OBKBikeComputerFile> fileList = new ArrayList<>();
        // With several files and only \n line endings, the text forms one line:
        // "a.fit,100\nb.fit,200" splits into three fields and yields nothing.
        for (String line : listString.split("\r\n")) {
            // trim removes stray spaces or a lone \r; a file name that contains a comma gives
            // three fields and its line is skipped.
            String[] parts = line.trim().split(",");
            if (parts.length != 2) {
                continue;
            }
            try {
                OBKBikeComputerFile file = new OBKBikeComputerFile();
                file.setFileName(parts[0].trim());
                // A size such as 12.5, or one above Integer.MAX_VALUE, throws
                // NumberFormatException and only that line is skipped.
                file.setSize(Integer.parseInt(parts[1].trim()));
                fileList.add(file);
            } catch (NumberFormatException e) {
                Log.e(TAG, "file list line skipped: " + line);
            }
        }
        // Empty or wholly unparseable text gives an empty list, never null.
        return fileList;
    }
}
