/*
 * Looks up the activity's RecyclerView and pull-refresh layout by id into its fields, and wires
 * the back, search and publish buttons to onViewClicked through DebouncingOnClickListener. Each
 * button view is kept in a field so unbind can detach its listener. unbind also nulls the
 * activity's fields and may run only once.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class RecordFriendActivity_ViewBinding implements Unbinder {
  private RecordFriendActivity target;

  private View view2131363019;

  private View view2131363040;

  private View view2131363026;

  @UiThread
  public RecordFriendActivity_ViewBinding(RecordFriendActivity target) {
    // Uses the window's decor view as the root to search, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordFriendActivity_ViewBinding(final RecordFriendActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has another type; the quoted text names the field in the
    // error message.
    target.rvRecordFriend = Utils.findRequiredViewAsType(source, R.id.rv_record_friend, "field 'rvRecordFriend'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
    view2131363019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_search, "method 'onViewClicked'");
    view2131363040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_publish_journal, "method 'onViewClicked'");
    view2131363026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFriendActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecordFriend = null;
    target.pullToRefresh = null;

    view2131363019.setOnClickListener(null);
    view2131363019 = null;
    view2131363040.setOnClickListener(null);
    view2131363040 = null;
    view2131363026.setOnClickListener(null);
    view2131363026 = null;
  }
}
