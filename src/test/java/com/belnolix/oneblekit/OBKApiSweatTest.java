/*
 * Exercises the sweat sensor API over ObkLink's simulated link. Setup connects, and each test
 * waits for the device-information callback before sending anything. The simulated peer logs every
 * request code it receives, and it exposes fields the tests set directly: sweatState, sweatRecords
 * and breakNextCrc. Two tests cover pending queries: three status-type calls lead to a single
 * logged 10013 request, and a status query cut off by a disconnect can be asked again on the new
 * link.
 */
package com.belnolix.oneblekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.oneblekit.Sweat.API.OBKApiSweat;
import com.belnolix.oneblekit.Sweat.API.OBKApiSweatCallback;
import com.belnolix.oneblekit.Sweat.API.SweatApiCmdType;
import com.belnolix.oneblekit.Sweat.Class.SW200;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import peer.oneblekit.ObkPeer;

/** The SW200 sweat sensor jobs through OBKApiSweat, against a simulated sensor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OBKApiSweatTest {

    private final ObkLink link = new ObkLink();
    private final ObkPeer peer = new ObkPeer(ObkPeer.Kind.SWEAT, "SW200SN7", "V1.0.0", "V1.0.0");
    private OBKApiSweat api;

    @Before
    public void connect() {
        api = new OBKApiSweat(RuntimeEnvironment.getApplication(), link.callback(OBKApiSweatCallback.class));
        ObkLink.connect(api, peer, "AA:BB:CC:DD:EE:02", "SW200-7");
    }

    @After
    public void disconnect() {
        api.disconnectBle();
    }

    @Test
    public void deviceInformationArrivesOnConnect() {
        assertTrue(link.await("sweatDeviceInfo") != null);
    }

    @Test
    public void setParametersIsConfirmed() {
        link.await("sweatDeviceInfo");
        api.setParam(SW200.SetParaReq.getDefaultInstance());
        assertEquals(true, link.await("sweatSetResult"));
        // Index 2 of the recorded call is the callback's second argument, which names the command
        // that the result belongs to.
        assertEquals(SweatApiCmdType.SweatApiCmdPostParam, link.find("sweatSetResult")[2]);
    }

    @Test
    public void pairingCodeCheckIsAnswered() {
        link.await("sweatDeviceInfo");
        api.checkPairingCode(SW200.PairCodeMatchReq.getDefaultInstance());
        assertTrue(link.await("sweatPairCode") instanceof SW200.PairCodeMatchRsp);
    }

    @Test
    public void oneStatusReplyAnswersEveryPendingStatusQuery() {
        link.await("sweatDeviceInfo");
        // The pairing state and a record count of 2 make both flag answers true, and the count
        // shows up again in the status reply.
        peer.sweatState = SW200.DeviceStateType.DEVICE_STATE_TYPE_PAIRING;
        peer.sweatRecords = 2;
        api.detectPairingCode();
        api.checkRecordStatus();
        api.getDeviceStatus();
        assertEquals(true, link.await("sweatDetectPairCode"));
        assertEquals(true, link.await("sweatHaveRecord"));
        SW200.DeviceStatusGetRsp status = (SW200.DeviceStatusGetRsp) link.await("sweatDeviceStatus");
        assertEquals(2, status.getRecordNum());
        // Three queries were issued, yet the peer logged 10013 only once, and that one reply fed
        // all three callbacks.
        assertEquals(1, Collections.frequency(peer.requests, 10013));
    }

    @Test
    public void statusQueryLostWithTheLinkIsAskedAgainAfterReconnect() {
        link.await("sweatDeviceInfo");
        // Set just before the status query whose reply is lost with the link. The test only waits
        // until the peer has logged that query, then disconnects.
        peer.breakNextCrc = true;
        api.getDeviceStatus();
        ObkLink.waitFor(() -> peer.requests.contains(10013));
        api.disconnectBle();
        ObkLink.connect(api, peer, "AA:BB:CC:DD:EE:02", "SW200-7");
        // Counts the 0x01 requests across both connections, and waits for two of them before the
        // query is repeated on the new link.
        ObkLink.waitFor(() -> Collections.frequency(peer.requests, 0x01) == 2);
        api.getDeviceStatus();
        assertTrue(link.await("sweatDeviceStatus") instanceof SW200.DeviceStatusGetRsp);
    }
}
