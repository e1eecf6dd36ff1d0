/*
 * Runs the offline map screen against a local back-end and a simulated device, and checks that it
 * matches the back-end's map list against the device's own. The back-end publishes two areas, and
 * its list address is stored where the screen reads it. The peer is primed to report one of those
 * areas as already held. The test waits for the rows to show each map's state, taps both buttons,
 * and checks that one download request reaches the peer with a URL that serves the published
 * bytes.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Map;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.util.MmkvUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import peer.ThreePeer;

/** The BB570's offline maps: the back-end's maps are listed against the device's, and one it lacks is handed to it to download. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeMapTest {
    /**
     * Service type and operation values, passed to the peer's waits and compared against its
     * recorded requests.
     */
    private static final int MAP = Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP_VALUE;
    private static final int DOWNLOAD = Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_DOWNLOAD_VALUE;

    @Test
    public void aMapTheDeviceLacksIsHandedToItAndOneItHoldsIsNot() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // A 3000-byte map filled with one value, so the file served later can be compared byte
            // for byte.
            byte[] hangzhou = new byte[3000];
            Arrays.fill(hangzhou, (byte) 0x5a);
            server.publishMap("330100", "杭州", "1.2", 3, "0", hangzhou);
            server.publishMap("310000", "上海", "1.0", 1, "0", new byte[1024]);
            MmkvUtil.encode("mapListAddress", server.baseUrl() + "Official/GetMapList");
            ThreePeer bb570 = DeviceJobs.bb570(true);
            // The device holds Shanghai's map in the listed version.
            bb570.answer(MAP, Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_GET_VALUE, Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_SEND_VALUE,
                    Map.map_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_MAP)
                            .setMapOperateType(Map.MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_SEND)
                            .addMapDataMsg(Map.map_data_message.newBuilder().setMapId(2).setAreaId("310000").setVersion(1)).build().toByteArray());

            ActivityController<DeviceThreeMapActivity> screen = Robolectric.buildActivity(DeviceThreeMapActivity.class).setup();
            RecyclerView list = screen.get().findViewById(R.id.rv_list);
            // Polls until the second row exists and its button shows the held label, which means
            // the device's list has been matched against the back-end's.
            DeviceJobs.await(() -> row(list, 1) != null && "已下载".contentEquals(((TextView) row(list, 1).findViewById(R.id.btn_map_down)).getText()));
            assertEquals("杭州", ((TextView) row(list, 0).findViewById(R.id.tv_map_name)).getText().toString());
            assertEquals("下载", ((TextView) row(list, 0).findViewById(R.id.btn_map_down)).getText().toString());

            row(list, 1).findViewById(R.id.btn_map_down).performClick(); // already on the device: not sent again
            row(list, 0).findViewById(R.id.btn_map_down).performClick();
            // Waits for a download operation at the peer and reads the first map entry it carried.
            // The version 3 asserted below is the integer given to publishMap, not the "1.2"
            // label.
            Map.map_data_message sent = Map.map_msg.parseFrom(DeviceJobs.await(bb570, MAP, DOWNLOAD)).getMapDataMsg(0);
            assertEquals("330100", sent.getAreaId());
            assertEquals(3, sent.getVersion());
            try (InputStream file = new URL(sent.getUrl()).openStream()) { // what the device fetches over its WiFi
                assertArrayEquals(hangzhou, file.readAllBytes());
            }
            // The device's go-ahead turns the row's button into the progress ring.
            DeviceJobs.await(() -> row(list, 0).findViewById(R.id.map_rpb).getVisibility() == View.VISIBLE
                    && row(list, 0).findViewById(R.id.btn_map_down).getVisibility() == View.GONE);
            // Exactly one download request in total shows that the earlier click on the
            // already-held row sent nothing.
            assertEquals(1, bb570.getRequests().stream().filter(r -> r[1] == MAP && r[4] == DOWNLOAD).count());
            screen.destroy(); // stops its polling of the device
        } finally {
            server.stop();
            // Removing the key stops later tests from reading the address of this stopped server.
            MmkvUtil.removeKey("mapListAddress");
        }
    }

    /**
     * Lays the list out before each lookup, since rows are bound only after layout. Returns null
     * for a position not yet bound, and the polling conditions treat that as not ready.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
