/*
 * Binds ShareTypeDialog's annotated fields and click handler. The constructor finds each required
 * view under the source view, casts it and stores it on the dialog. Clicks on the friend, exit and
 * team-title views are routed to onViewClicked through debouncing listeners. unbind reverses all
 * of this and may run only once per binding.
 */
package com.mibelix.ibike.module.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ShareTypeDialog_ViewBinding implements Unbinder {
    private ShareTypeDialog target;

    /**
     * Kept so unbind can detach the click listeners after the dialog's fields are cleared.
     */
    private View shareFriendView;
    private View shareExitView;
    private View shareTeamView;

    public ShareTypeDialog_ViewBinding(ShareTypeDialog target) {
        // Without an explicit root, lookups start from the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ShareTypeDialog_ViewBinding(final ShareTypeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_share_friend, "field 'btnShareFriend' and method 'onViewClicked'");
        target.btnShareFriend = Utils.castView(view, R.id.btn_share_friend, "field 'btnShareFriend'", TextView.class);
        shareFriendView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not call
        // onViewClicked twice and start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_exit, "field 'btnShareExit' and method 'onViewClicked'");
        target.btnShareExit = Utils.castView(view, R.id.btn_share_exit, "field 'btnShareExit'", Button.class);
        shareExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llShareTeam = Utils.findRequiredViewAsType(source, R.id.ll_share_team, "field 'llShareTeam'", LinearLayout.class);
        target.llShareTeamContent = Utils.findRequiredViewAsType(source, R.id.ll_share_team_content, "field 'llShareTeamContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_share_team, "field 'tvShareView' and method 'onViewClicked'");
        target.tvShareView = Utils.castView(view, R.id.tv_share_team, "field 'tvShareView'", TextView.class);
        shareTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ShareTypeDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnShareFriend = null;
        target.btnShareExit = null;
        target.llShareTeam = null;
        target.llShareTeamContent = null;
        target.tvShareView = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, and through
        // them the dialog, reachable.
        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
        shareExitView.setOnClickListener(null);
        shareExitView = null;
        shareTeamView.setOnClickListener(null);
        shareTeamView = null;
    }
}
