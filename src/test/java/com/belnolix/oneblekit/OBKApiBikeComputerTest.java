/*
 * Runs OBKApiBikeComputer against an ObkPeer of kind BIKE that holds one 300-byte fit file. Each
 * job's outcome is checked through the callbacks that ObkLink records. Before each test, connect
 * fills the file, builds the API with the link's callback proxy, connects it and waits for
 * bikeComputerInfo; after each test the BLE link is dropped. The tests cover device information,
 * listing and downloading the file, deleting and resetting, a missing file, a device without a
 * name, transfer status and a corrupted frame.
 */
package com.belnolix.oneblekit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnolix.oneblekit.BikeComputer.API.OBKApiBikeComputer;
import com.belnolix.oneblekit.BikeComputer.API.OBKApiBikeComputerCallBack;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import peer.oneblekit.ObkPeer;

/** The bike computer jobs through OBKApiBikeComputer, against a simulated BB16. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OBKApiBikeComputerTest {

    private static final String FIT = "20240501080000.fit";
    private final ObkLink link = new ObkLink();
    /**
     * Holds a serial number and two version strings. The first version string is what
     * readFirmwareVersion is expected to report.
     */
    private final ObkPeer peer = new ObkPeer(ObkPeer.Kind.BIKE, "BB16SN0042", "V1.2.3", "V2.0.1");
    private OBKApiBikeComputer api;
    private final byte[] fit = new byte[300];

    @Before
    public void connect() {
        // Because 7 shares no factor with 256 and the cast wraps, the 300 bytes pass through all
        // 256 byte values: i = 0 gives 0x7b and i = 1 gives 0x82.
        for (int i = 0; i < fit.length; i++) {
            fit[i] = (byte) (i * 7 + 0x7b); // covers the escaped bytes 0x7d to 0x7f
        }
        peer.files.put(FIT, fit);
        api = new OBKApiBikeComputer(RuntimeEnvironment.getApplication(), link.callback(OBKApiBikeComputerCallBack.class));
        ObkLink.connect(api, peer, "AA:BB:CC:DD:EE:01", "BB16-0042");
        link.await("bikeComputerInfo");
    }

    @After
    public void disconnect() {
        // Releases the connection so that the next test connects afresh.
        api.disconnectBle();
    }

    @Test
    public void connectAndReadDeviceInformation() {
        // Connection status is looked up among the calls already recorded rather than awaited.
        assertTrue(link.calls.stream().anyMatch(c -> c[0].equals("bleConnectStatus") && c[1] == OBKBleDeviceStatus.BleConnected));
        api.readSerialNumber();
        assertEquals("BB16SN0042", link.await("deviceSerialNumber"));
        api.readFirmwareVersion();
        assertEquals("V1.2.3", link.await("deviceFirmware"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void getFitListThenFetchFitFile() {
        api.getFitList();
        List<OBKBikeComputerFile> list = (List<OBKBikeComputerFile>) link.await("bikeFitList");
        assertEquals(1, list.size());
        assertEquals(FIT, list.get(0).getFileName());
        // The listed size matches the 300 bytes placed in the peer's files.
        assertEquals(300, list.get(0).getSize());

        api.getFitFileData(FIT);
        OBKBikeComputerFile file = (OBKBikeComputerFile) link.await("bikeFitData");
        // The download must equal the source array byte for byte, including the bytes the fill
        // loop puts in the escaped range.
        assertArrayEquals(fit, file.getFileData());
        // The result callback may come after the data, so the test polls until a
        // bikeDownloadResult naming this file is recorded.
        ObkLink.waitFor(() -> link.find("bikeDownloadResult") != null && link.calls.stream()
                .anyMatch(c -> c[0].equals("bikeDownloadResult") && c[2].equals(FIT)));
        // The highest progress value reported during the download must reach 100.
        assertEquals(100, link.calls.stream().filter(c -> c[0].equals("bikeFitDataProgress"))
                .mapToInt(c -> (Integer) c[1]).max().getAsInt());
    }

    @Test
    public void deleteFileAndResetDevice() {
        api.deleteFile(FIT);
        api.resetDevice();
        // The two jobs are issued with no wait between them. The test then polls until the peer
        // has been reset once and checks that the file is gone.
        ObkLink.waitFor(() -> peer.resetCount == 1);
        assertFalse(peer.files.containsKey(FIT));
    }

    @Test
    public void missingFileIsReportedNotFound() {
        api.getFitFileData("19990101000000.fit");
        assertEquals(OBKFileResultStatus.FileResultNoExist, link.await("bikeDownloadResult"));
        // The missing name is reported through its own callback as well as through the result
        // status.
        assertEquals("19990101000000.fit", link.await("bikeFilenNotExist"));
    }

    @Test
    public void fileFetchRightAfterAMissingFileIsServed() {
        api.getFitFileData("19990101000000.fit");
        assertEquals(OBKFileResultStatus.FileResultNoExist, link.await("bikeDownloadResult"));
        // Issued only after the failure has arrived, so this fetch starts from the state the
        // failed one left.
        api.getFitFileData(FIT);
        assertArrayEquals(fit, ((OBKBikeComputerFile) link.await("bikeFitData")).getFileData());
    }

    @Test
    public void deviceWithoutANameStillReportsItsInformation() {
        api.disconnectBle();
        ObkLink unnamedLink = new ObkLink();
        OBKApiBikeComputer unnamedApi = new OBKApiBikeComputer(RuntimeEnvironment.getApplication(), unnamedLink.callback(OBKApiBikeComputerCallBack.class));
        // Passes a null device name in place of BB16-0042, with a separate link and serial number
        // so that callbacks from the two connections stay apart.
        ObkLink.connect(unnamedApi, new ObkPeer(ObkPeer.Kind.BIKE, "BB16SN0043", "V1.2.3", "V2.0.1"), "AA:BB:CC:DD:EE:02", null);
        unnamedLink.await("bikeComputerInfo");
        unnamedApi.readSerialNumber();
        assertEquals("BB16SN0043", unnamedLink.await("deviceSerialNumber"));
        unnamedApi.disconnectBle();
    }

    @Test
    public void fileStatusWithNoTransferIsNotBusy() {
        api.sendFileStatus();
        // With no transfer running, the reported busy flag is false.
        assertEquals(false, link.await("bikeSendFileStatus"));
    }

    @Test
    public void corruptFrameFailsTheRunningDownload() {
        // The peer damages the checksum of its next frame, and the running download must then
        // report FileResultFailed.
        peer.breakNextCrc = true;
        api.getFitFileData(FIT);
        assertEquals(OBKFileResultStatus.FileResultFailed, link.await("bikeDownloadResult"));
    }
}
