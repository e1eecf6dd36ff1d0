/*
 * Butter Knife view binding for UserSetActivity. The constructor finds each annotated view under
 * the source view and casts it into the matching activity field. It then attaches a debouncing
 * click listener that forwards to onViewClicked. Each clickable view is also kept in its own field
 * so that unbind can remove its listener later. unbind may run only once: it nulls the activity's
 * view fields and these fields, and a second call throws IllegalStateException.
 */
package com.mibelix.ibike.module.more;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class UserSetActivity_ViewBinding implements Unbinder {
    private UserSetActivity target;

    /**
     * One field per clickable view, kept only so that unbind can remove its listener.
     * walletTopDivider has no such field because it gets no listener.
     */
    private View view7f0a0a47;
    private View view7f0a0a44;
    private View view7f0a0a4c;
    private View view7f0a0a53;
    private View view7f0a0a32;
    private View view7f0a0a69;
    private View view7f0a0a50;
    private View view7f0a0a3e;
    private View view7f0a0a4e;
    private View view7f0a0890;

    /**
     * Uses the window's decor view as the search root, so setContentView must have run before
     * binding or the required lookups fail.
     */
    public UserSetActivity_ViewBinding(UserSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserSetActivity_ViewBinding(final UserSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.rl_person_info, "field 'rlPersonInfo' and method 'onViewClicked'");
        // castView checks that the view is a RelativeLayout, so changing the element type in the
        // layout means changing the field type as well.
        target.rlPersonInfo = Utils.castView(view, R.id.rl_person_info, "field 'rlPersonInfo'", RelativeLayout.class);
        view7f0a0a47 = view;
        // The debouncing listener ignores further clicks until it re-enables on a later main-loop
        // pass, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_person_address, "field 'rlPersonAddress' and method 'onViewClicked'");
        target.rlPersonAddress = Utils.castView(view, R.id.rl_person_address, "field 'rlPersonAddress'", RelativeLayout.class);
        view7f0a0a44 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The divider is only looked up, with no cast and no listener, since showWalletView needs
        // only the View type.
        target.walletTopDivider = Utils.findRequiredView(source, R.id.wallet_top_divider, "field 'walletTopDivider'");
        view = Utils.findRequiredView(source, R.id.rl_person_wallet, "field 'rlPersonWallet' and method 'onViewClicked'");
        target.rlPersonWallet = Utils.castView(view, R.id.rl_person_wallet, "field 'rlPersonWallet'", RelativeLayout.class);
        view7f0a0a4c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_riding_set, "field 'rlRidingSet' and method 'onViewClicked'");
        target.rlRidingSet = Utils.castView(view, R.id.rl_riding_set, "field 'rlRidingSet'", RelativeLayout.class);
        view7f0a0a53 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gps_set, "field 'rlGpsSet' and method 'onViewClicked'");
        target.rlGpsSet = Utils.castView(view, R.id.rl_gps_set, "field 'rlGpsSet'", RelativeLayout.class);
        view7f0a0a32 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_un_upload_record, "field 'rlUnUploadRecord' and method 'onViewClicked'");
        target.rlUnUploadRecord = Utils.castView(view, R.id.rl_un_upload_record, "field 'rlUnUploadRecord'", RelativeLayout.class);
        view7f0a0a69 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_recommend_set, "field 'rlRecommendSet' and method 'onViewClicked'");
        target.rlRecommendSet = Utils.castView(view, R.id.rl_recommend_set, "field 'rlRecommendSet'", RelativeLayout.class);
        view7f0a0a50 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_message_set, "field 'rlMessageSet' and method 'onViewClicked'");
        target.rlMessageSet = Utils.castView(view, R.id.rl_message_set, "field 'rlMessageSet'", RelativeLayout.class);
        view7f0a0a3e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_privacy_set, "field 'rlPrivacySet' and method 'onViewClicked'");
        target.rlPrivacySet = Utils.castView(view, R.id.rl_privacy_set, "field 'rlPrivacySet'", RelativeLayout.class);
        view7f0a0a4e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The quit button binds as a TextView and forwards to the same onViewClicked as the rows.
        view = Utils.findRequiredView(source, R.id.quit_button, "field 'tvQuitApp' and method 'onViewClicked'");
        target.tvQuitApp = Utils.castView(view, R.id.quit_button, "field 'tvQuitApp'", TextView.class);
        view7f0a0890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserSetActivity target = this.target;
        // target is cleared right after this check, which is what makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its hold on the views, and the activity must not use
        // them after unbind.
        target.rlPersonInfo = null;
        target.rlPersonAddress = null;
        target.walletTopDivider = null;
        target.rlPersonWallet = null;
        target.rlRidingSet = null;
        target.rlGpsSet = null;
        target.rlUnUploadRecord = null;
        target.rlRecommendSet = null;
        target.rlMessageSet = null;
        target.rlPrivacySet = null;
        target.tvQuitApp = null;

        // Each listener is removed from its saved view before the reference is dropped, so a late
        // click no longer reaches the activity.
        view7f0a0a47.setOnClickListener(null);
        view7f0a0a47 = null;
        view7f0a0a44.setOnClickListener(null);
        view7f0a0a44 = null;
        view7f0a0a4c.setOnClickListener(null);
        view7f0a0a4c = null;
        view7f0a0a53.setOnClickListener(null);
        view7f0a0a53 = null;
        view7f0a0a32.setOnClickListener(null);
        view7f0a0a32 = null;
        view7f0a0a69.setOnClickListener(null);
        view7f0a0a69 = null;
        view7f0a0a50.setOnClickListener(null);
        view7f0a0a50 = null;
        view7f0a0a3e.setOnClickListener(null);
        view7f0a0a3e = null;
        view7f0a0a4e.setOnClickListener(null);
        view7f0a0a4e = null;
        view7f0a0890.setOnClickListener(null);
        view7f0a0890 = null;
    }
}
