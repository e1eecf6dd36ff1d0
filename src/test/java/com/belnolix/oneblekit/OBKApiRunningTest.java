/*
 * Drives the running device's API end to end against a simulated peer. Setup stores one FIT file
 * on the peer, connects through ObkLink and waits for the device-information callback. Each test
 * then issues commands and reads the arguments of the matching callbacks from the link's record.
 * The @After hook disconnects, so every test starts on a fresh link.
 */
package com.belnolix.oneblekit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Running.OBKApiRunCallBack;
import com.belnolix.oneblekit.Running.OBKApiRunning;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import peer.oneblekit.ObkPeer;

/** The running device's commands through OBKApiRunning, against a simulated device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OBKApiRunningTest {

    private final ObkLink link = new ObkLink();
    private final ObkPeer peer = new ObkPeer(ObkPeer.Kind.BIKE, "RUN01", "V3.0.0", "V3.0.0");
    private OBKApiRunning api;

    @Before
    public void connect() {
        // Seeded before connecting, so the peer already holds the file that the list and data
        // requests below look for.
        peer.files.put("20240601070000.fit", new byte[]{1, 2, 3});
        api = new OBKApiRunning(RuntimeEnvironment.getApplication(), link.callback(OBKApiRunCallBack.class));
        ObkLink.connect(api, peer, "AA:BB:CC:DD:EE:03", "RUN-01");
        // Waiting here keeps the tests from sending commands before the connect sequence has
        // delivered device information.
        link.await("runDeviceInfo");
    }

    @After
    public void disconnect() {
        api.disconnectBle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void runStatusFitListAndFitData() {
        api.setRunStatus(FitcareBle.Running_Control_Info.getDefaultInstance());
        assertTrue(link.await("runningData") instanceof FitcareBle.RunningInfo);

        api.getFitList();
        // The list holds the file seeded in setup with its name unchanged, and fetching it by that
        // name returns the three seeded bytes.
        List<OBKBikeComputerFile> list = (List<OBKBikeComputerFile>) link.await("runFitList");
        assertEquals("20240601070000.fit", list.get(0).getFileName());
        api.getFitFileData("20240601070000.fit");
        assertArrayEquals(new byte[]{1, 2, 3}, ((OBKBikeComputerFile) link.await("runFitData")).getFileData());
    }

    @Test
    public void fileStatusWithNoTransferIsNotBusy() {
        api.sendFileStatus();
        // No file transfer was started in this test, so the reported busy flag is false.
        assertEquals(false, link.await("runSendFileStatus"));
    }
}
