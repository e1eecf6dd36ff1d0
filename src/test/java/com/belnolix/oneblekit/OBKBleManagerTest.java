/*
 * Connects a bare OBKBleManager with no device-specific API around it. An anonymous OBKApiBase
 * only sets the protected manager field so that ObkLink.connect can drive it, and the recorder
 * proxies the manager's own callback interface.
 */
package com.belnolix.oneblekit;

import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Manager.OBKBleManager;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import peer.oneblekit.ObkPeer;

/** OBKBleManager used on its own, against a simulated device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OBKBleManagerTest {

    @Test
    public void managerWithoutADeviceTypeStillConnects() {
        ObkLink link = new ObkLink();
        OBKBleManager manager = new OBKBleManager(RuntimeEnvironment.getApplication(), link.callback(OBKBleManagerCallBack.class));
        OBKApiBase api = new OBKApiBase() {
            {
                m_bleManager = manager;
            }
        };
        ObkLink.connect(api, new ObkPeer(ObkPeer.Kind.BIKE, "BB16SN0044", "V1.2.3", "V2.0.1"), "AA:BB:CC:DD:EE:04", "BB16-0044");
        link.await("bleConnectDevice");
        // await sees only the first call with a given name. The stream therefore scans every
        // recorded call for a status call carrying BleConnected, because earlier status calls may
        // carry other states.
        ObkLink.waitFor(() -> link.calls.stream().anyMatch(c -> c[0].equals("bleConnectStatus") && c[1] == OBKBleDeviceStatus.BleConnected));
        manager.disconnectBle();
    }
}
