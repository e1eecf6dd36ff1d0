/*
 * Saves route books to the phone's route book store and drives the device route book list, which
 * must show each saved book as one row. The first test links a simulated device, presses the row's
 * send button, and reads the route plan file message the peer receives. The other two tests press
 * send without setting up a device, one of them after deleting the saved file, and expect the
 * failure toast.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.RoutePlan;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRouteBookListAdapter;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import peer.ThreePeer;

/** The BB570's route book list: a route book kept on the phone is listed and sent to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeRouteBookListTest {

    @Test
    public void aKeptRouteBookIsListedAndSentToTheDevice() throws Exception {
        RouteBook lake = new RouteBook();
        lake.setName("West Lake");
        lake.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        // Three points give the book content to encode; the id string "77" is expected back as the
        // number 77 in the sent message.
        lake.setTracks("30.0,120.0,5;30.001,120.001,8;30.002,120.001,9;");
        lake.setDistance(260);
        lake.setRoutebookId("77");
        // Saved before the screen opens, so the list can load it when it starts.
        RouteBookHelper.saveRbxRouteBook(lake, RuntimeEnvironment.getApplication());
        ThreePeer bb570 = DeviceJobs.bb570(true);

        DeviceThreeRouteBookListActivity screen = Robolectric.buildActivity(DeviceThreeRouteBookListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        DeviceJobs.await(() -> ((DeviceThreeRouteBookListAdapter) list.getAdapter()).getData().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_route_book_down).performClick();

        RoutePlan.route_plan_data_msg sent = RoutePlan.route_plan_data_msg.parseFrom(DeviceJobs.await(bb570, 
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN_VALUE, RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND_VALUE));
        assertEquals(77, sent.getRoutePlanInfoMsg(0).getId());
        // A non-empty file content shows that the route data itself was attached, not only its
        // info entry.
        assertTrue(sent.getFileContent().size() > 0);
    }

    @Test
    public void aRouteBookWhoseFileIsGoneFailsItsRow() throws Exception {
        RouteBook hill = kept("North Hill", "30.0,120.0,5;30.001,120.001,8;", 150, "78");
        RecyclerView list = listedOnce();
        // The delete must succeed, which proves the save wrote a file at the path built from the
        // book's alias.
        assertTrue(new File(RouteBookHelper.getRouteBookPathFromFilename(hill.getAlias())).delete());
        sendFirstRow(list);

        // The failure is read from the latest toast, and it is polled because the send may finish
        // later.
        DeviceJobs.await(() -> "下发失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSendWithoutTheDeviceServiceFailsItsRow() throws Exception {
        // No simulated device is set up in this test.
        kept("River Road", "30.0,120.0,5;30.001,120.001,8;30.002,120.002,9;", 280, "79");
        sendFirstRow(listedOnce());

        DeviceJobs.await(() -> "下发失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Saves a route book with the given fields under the GCJ coding type and returns it, so
     * callers can reach its alias.
     */
    private static RouteBook kept(String name, String tracks, int distance, String id) {
        RouteBook book = new RouteBook();
        book.setName(name);
        book.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        book.setTracks(tracks);
        book.setDistance(distance);
        book.setRoutebookId(id);
        RouteBookHelper.saveRbxRouteBook(book, RuntimeEnvironment.getApplication());
        return book;
    }

    /**
     * Opens the list screen and waits until exactly one saved book is listed.
     */
    private static RecyclerView listedOnce() throws Exception {
        DeviceThreeRouteBookListActivity screen = Robolectric.buildActivity(DeviceThreeRouteBookListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        DeviceJobs.await(() -> ((DeviceThreeRouteBookListAdapter) list.getAdapter()).getData().size() == 1);
        return list;
    }

    /**
     * Lays the list out so row 0 has a bound holder, then presses that row's send button.
     */
    private static void sendFirstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_route_book_down).performClick();
    }
}
