/*
 * Looks up RecordSubActivity's RecyclerView and pull-to-refresh layout, assigns them to its
 * fields, and nulls them on unbind. The activity's initView uses both fields without null checks.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class RecordSubActivity_ViewBinding implements Unbinder {
  private RecordSubActivity target;

  public RecordSubActivity_ViewBinding(RecordSubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws an exception naming the quoted field when an id is missing from
   * source or belongs to a view of another type.
   */
  public RecordSubActivity_ViewBinding(RecordSubActivity target, View source) {
    this.target = target;

    target.rvRecordSub =
        Utils.findRequiredViewAsType(source, R.id.rv_record_sub, "field 'rvRecordSub'", RecyclerView.class);
    target.pullToRefresh =
        Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecordSubActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecordSub = null;
    target.pullToRefresh = null;
  }
}
