/*
 * Verifies the setup order of the fragment base class. The arguments bundle reaches getBundle
 * first. Then initView receives the view inflated from getLayoutId, with mActivity already set.
 * Then initData runs.
 */
package com.mibelix.ibike.base.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseCompatFragmentTest {

    /**
     * Records each hook call as text, so that order and content can be asserted in a single string
     * compare.
     */
    public static class Page extends BaseCompatFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.base_view_empty;
        }

        @Override
        protected void getBundle(Bundle bundle) {
            calls.add("bundle " + bundle.getString("tag"));
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
            // Logs whether the layout from getLayoutId was inflated and whether the host activity
            // was assigned before view setup.
            calls.add("view " + (view.findViewById(R.id.tv_load_empty) != null) + " " + (mActivity != null));
        }

        @Override
        protected void initData() {
            calls.add("data");
        }
    }

    @Test
    public void setsUpArgumentsThenViewsThenData() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("tag", "mall");
        page.setArguments(args);
        // commitNow runs the fragment's lifecycle synchronously, so all three hooks have run
        // before the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("[bundle mall, view true true, data]", page.calls.toString());
    }
}
