/*
 * Assigns the activity's journal RecyclerView and pull-refresh layout from its view tree, and
 * nulls both fields on unbind. The one-argument constructor uses the window's decor view as the
 * root, so it has to run after the content view is set. A second unbind throws.
 */
package com.mibelix.ibike.module.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class PersonJournalActivity_ViewBinding implements Unbinder {
  private PersonJournalActivity target;

  public PersonJournalActivity_ViewBinding(PersonJournalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if the layout lacks the id, so the activity never receives a null field
   * here.
   */
  public PersonJournalActivity_ViewBinding(PersonJournalActivity target, View source) {
    this.target = target;

    target.rvJournal = Utils.findRequiredViewAsType(source, R.id.rv_journal, "field 'rvJournal'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonJournalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvJournal = null;
    target.pullToRefresh = null;
  }
}
