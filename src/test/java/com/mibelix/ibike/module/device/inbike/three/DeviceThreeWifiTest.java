/*
 * Checks the BB570 Wi-Fi screen through a peer primed with canned answers. The peer answers the
 * list request with one network, the screen shows it, and a tap opens a password dialog.
 * Confirming the dialog sends an assign-SSID frame, which the test parses. find is a recursive
 * view search, shared with other tests, that reaches views inside a dialog's window by type and
 * text.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Wifi;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeWiFiListAdapter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import peer.ThreePeer;

/** The BB570's Wi-Fi screen lists the networks the device sees and has it join the one picked. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeWifiTest {
    /**
     * Service type used both to prime the peer's answers and to pick out the frame it receives.
     */
    private static final int WIFI = Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI_VALUE;

    @Test
    public void aNetworkPickedFromTheDevicesListIsJoinedWithThePasswordGiven() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        // Primed before the screen is built, so the reply to the list-send operation is ready as
        // soon as the screen asks.
        bb570.answer(WIFI, Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND_VALUE, Wifi.wifi_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI).setWifiOperateType(Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND)
                .addWifiDataMsg(Wifi.wifi_data_message.newBuilder().setSsid("club")).build().toByteArray());

        DeviceThreeWifiActivity screen = Robolectric.buildActivity(DeviceThreeWifiActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        DeviceJobs.await(() -> ((DeviceThreeWiFiListAdapter) list.getAdapter()).getData().size() == 1);
        // Measured and laid out by hand so that row 0 has a bound view holder to look up. Without
        // this, findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("club", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_wifi_name)).getText().toString());
        // Queues an answer with no payload on the Wi-Fi service for operation 0 before the row is
        // tapped, so the peer has a reply ready for what the dialog sends.
        bb570.answer(WIFI, 0, null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class, null)).setText("secret");
        find(dialog, TextView.class, "确定").performClick();

        // Waits for the assign-SSID frame and reads its first network entry.
        Wifi.wifi_data_message sent = Wifi.wifi_msg.parseFrom(DeviceJobs.await(bb570, WIFI, Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID_VALUE)).getWifiDataMsg(0);
        assertEquals("club", sent.getSsid());
        assertEquals("secret", sent.getKey());
    }

    /** The first view of this type (with this text, if given) in the tree. */
    public static View find(View view, Class<?> type, String text) {
        // Depth-first search that tests a view before its children, so the first match in tree
        // order wins. The cast to TextView runs only when text is given, so text may be passed
        // only for TextView types.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; callers read that as "not shown".
        return null;
    }
}
