/*
 * Checks that the generic list adapter keeps its rows in step with each set, add, remove and clear
 * call, and that it notifies registered observers of the changes.
 */
package com.mibelix.ibike.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyBaseAdapterTest {

    /**
     * A minimal concrete adapter whose observer counts change notifications, so the test can tell
     * how many of the mutating calls notified.
     */
    static class Adapter extends MyBaseAdapter<String> {
        int changes;

        Adapter() {
            super(RuntimeEnvironment.getApplication());
            registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    changes++;
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void eachChangeUpdatesRowsAndRefreshesTheList() {
        Adapter adapter = new Adapter();
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addData(Arrays.asList("c"));
        adapter.addOneData("d");
        adapter.removeOneData(0);
        assertEquals(Arrays.asList("b", "c", "d"), adapter.mData);
        assertEquals("c", adapter.getItem(1));
        // Four mutations so far (setData, addData, addOneData, removeOneData) gave four
        // notifications, one each.
        assertEquals(4, adapter.changes);

        // Index 5 is past the end of the three rows, so nothing is removed. Between here and the
        // final check only one more notification arrives, so this out-of-range remove and the
        // clear add one between them.
        adapter.removeOneData(5);
        assertEquals(3, adapter.getCount());
        adapter.clear();
        assertEquals(0, adapter.getCount());
        assertEquals(5, adapter.changes);
    }
}
