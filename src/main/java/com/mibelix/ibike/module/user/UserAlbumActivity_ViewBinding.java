/*
 * Binds UserAlbumActivity's two view fields to views found by id under a root view, using Butter
 * Knife's helper, and clears them again on unbind.
 */
package com.mibelix.ibike.module.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class UserAlbumActivity_ViewBinding implements Unbinder {
    private UserAlbumActivity target;

    public UserAlbumActivity_ViewBinding(UserAlbumActivity target) {
        // Uses the activity window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public UserAlbumActivity_ViewBinding(UserAlbumActivity target, View source) {
        this.target = target;

        target.rvUserAlbum = Utils.findRequiredViewAsType(source, R.id.rv_user_album, "field 'rvUserAlbum'", RecyclerView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", QMUIPullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserAlbumActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUserAlbum = null;
        target.pullToRefresh = null;
    }
}
