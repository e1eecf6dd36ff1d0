/*
 * Connects JournalListActivity to its layout: it looks up the required views by id, assigns them
 * to the activity's fields and gives three of them click listeners that all route to
 * onViewClicked. The constructor that takes only the activity searches the window's decor view.
 * unbind reverses all of this and may be called only once.
 */
package com.mibelix.ibike.module.stream.journal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class JournalListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private JournalListActivity target;

    private View citySelectView;

    private View publishJournalView;

    private View backButtonView;

    public JournalListActivity_ViewBinding(JournalListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JournalListActivity_ViewBinding(final JournalListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, and
        // the string names the field in that error.
        target.rvJournal = Utils.findRequiredViewAsType(source, R.id.rv_journal, "field 'rvJournal'", RecyclerView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.img_btn_publish_journal, "field 'imgBtnPublish' and method 'onViewClicked'");
        target.imgBtnPublish = Utils.castView(view, R.id.img_btn_publish_journal, "field 'imgBtnPublish'", ImageButton.class);
        // The raw views are kept so that unbind can detach their listeners after the activity's
        // fields are nulled.
        publishJournalView = view;
        // DebouncingOnClickListener drops clicks that arrive too quickly after a handled one,
        // which stops double taps from firing onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_city, "field 'cityView' and method 'onViewClicked'");
        target.cityView = Utils.castView(view, R.id.select_city, "field 'cityView'", TextView.class);
        citySelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button gets a listener only and no activity field, so it is stored here alone.
        view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        JournalListActivity target = this.target;
        // A second unbind fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvJournal = null;
        target.pullToRefresh = null;
        target.imgBtnPublish = null;
        target.cityView = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        publishJournalView.setOnClickListener(null);
        publishJournalView = null;
        citySelectView.setOnClickListener(null);
        citySelectView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
