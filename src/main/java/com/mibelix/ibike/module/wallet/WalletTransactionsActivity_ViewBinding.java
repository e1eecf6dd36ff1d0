/*
 * ButterKnife binding that finds the list, empty-state layout and empty text by id in the given
 * source view and assigns them to the activity's fields. unbind nulls those fields and the target.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XListView;

public class WalletTransactionsActivity_ViewBinding implements Unbinder {
  private WalletTransactionsActivity target;

  public WalletTransactionsActivity_ViewBinding(WalletTransactionsActivity target) {
    // Without an explicit source, the window's decor view is searched, so the activity's content
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public WalletTransactionsActivity_ViewBinding(WalletTransactionsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", XListView.class);
    target.llTransactionsEmpty = Utils.findRequiredViewAsType(source, R.id.ll_transactions_empty, "field 'llTransactionsEmpty'", LinearLayout.class);
    target.tvTransactionsEmpty = Utils.findRequiredViewAsType(source, R.id.tv_transactions_empty, "field 'tvTransactionsEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletTransactionsActivity target = this.target;
    // A second unbind throws because the target is already null, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llTransactionsEmpty = null;
    target.tvTransactionsEmpty = null;
  }
}
