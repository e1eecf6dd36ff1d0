/*
 * Tests CombineGroupAdapter's date-range rows, shown in a RecyclerView inside a plain activity.
 * show() builds that list with a listener that records the size-row clicks in sizeClicks, and
 * picker() makes an empty group of item type 1. The tests check how updateGroupItem adds or drops
 * a type-0 row and totals distances, and how the checked-count row behaves on an empty range.
 */
package com.mibelix.ibike.module.combine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.combine.bean.CombineGroup;
import com.mibelix.ibike.module.combine.view.listener.CombineGroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The date-range groups of the record combiner. */
@RunWith(RobolectricTestRunner.class)
public class CombineGroupRulesTest {

    /**
     * Positions passed to combineSizeItemClick, collected so a test can assert that the listener
     * was never reached.
     */
    private final List<Integer> sizeClicks = new ArrayList<>();

    /**
     * view is a one-slot out parameter that hands back the RecyclerView along with the adapter.
     */
    private CombineGroupAdapter show(List<CombineGroup> groups, RecyclerView[] view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CombineGroupAdapter adapter = new CombineGroupAdapter(groups, activity, new CombineGroupListener() {
            public void onStartDateClick(int position) { }
            public void onEndDateClick(int position) { }
            public void combineSizeItemClick(int position) { sizeClicks.add(position); }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lets the RecyclerView lay out and bind its rows before a test reads their child views.
        shadowOf(Looper.getMainLooper()).idle();
        view[0] = list;
        return adapter;
    }

    private static CombineGroup picker() {
        CombineGroup group = new CombineGroup();
        group.setItemType(1);
        group.setCombineList(new ArrayList<Combine>());
        return group;
    }

    @Test
    public void loadedRangeAddsAnAddRowAndEmptiedRangeDropsIt() {
        // Mutable, because the adapter adds and removes groups in this same list, which the test
        // then reads back.
        List<CombineGroup> groups = new ArrayList<>(Collections.singletonList(picker()));
        CombineGroupAdapter adapter = show(groups, new RecyclerView[1]);
        Combine a = new Combine();
        a.setDistance(12000);
        a.setChecked(true);
        Combine b = new Combine();
        b.setDistance(3000);

        // Loads two rides into group 0: its distance totals 12000 + 3000 = 15000 even though only
        // a is checked, and a type-0 row is appended after it.
        adapter.updateGroupItem(new ArrayList<>(List.of(a, b)), 0, 0);
        assertEquals(2, groups.size());
        assertEquals(0, groups.get(1).getItemType());
        assertEquals(15000, groups.get(0).getDistance());

        // An emptied range removes the added row, leaving only the type-1 picker.
        adapter.updateGroupItem(new ArrayList<Combine>(), 1, 0);
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).getItemType());
    }

    @Test
    public void checkedCountOfAnEmptyRangeSaysThereIsNoData() {
        RecyclerView[] view = new RecyclerView[1];
        show(new ArrayList<>(Collections.singletonList(picker())), view);
        // Child 0 is the picker row, the only row shown.
        TextView checked = view[0].getChildAt(0).findViewById(R.id.checked_combine_record);
        assertEquals("已选0条记录", checked.getText().toString());

        checked.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("当前无数据", ShadowToast.getTextOfLatestToast());
        // On an empty range the click ends with the toast and never reaches the listener.
        assertTrue(sizeClicks.isEmpty());
    }
}
