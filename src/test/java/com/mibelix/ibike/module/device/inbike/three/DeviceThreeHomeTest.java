/*
 * Checks, with a simulated device linked, that the home screen's grid holds seven entries and that
 * tapping the sixth, labelled with the Wi-Fi string, starts the Wi-Fi activity.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The BB570's home grid, with the device linked: its Wi-Fi entry opens the Wi-Fi screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeHomeTest {

    @Test
    public void theWifiEntryOfTheHomeGridOpensTheWifiScreen() throws Exception {
        // The peer is set up as linked before the activity is built, so the screen starts in its
        // linked state.
        DeviceJobs.bb570(true);
        DeviceThreeHomeActivity home = Robolectric.buildActivity(DeviceThreeHomeActivity.class).setup().get();
        // Runs queued main-looper work so the grid's adapter is filled before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.rv_list);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Scrolling, measuring with unspecified specs and laying out at 1000 by 1000 make the grid
        // bind a holder for position 5. Without this, findViewHolderForAdapterPosition would
        // return null.
        grid.scrollToPosition(5);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder wifi = grid.findViewHolderForAdapterPosition(5);
        assertEquals(home.getString(R.string.device_three_wifi), ((TextView) wifi.itemView.findViewById(R.id.tv_function)).getText().toString());

        wifi.itemView.performClick();

        assertEquals(DeviceThreeWifiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
