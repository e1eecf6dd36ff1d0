/*
 * Connects WalletTransferOutActivity to its layout by looking up each annotated field by id and
 * casting it to the field's type. The all-balance text and the transfer button get click listeners
 * that forward to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class WalletTransferOutActivity_ViewBinding implements Unbinder {
  private WalletTransferOutActivity target;

  private View tvTransferOutAllView;

  private View btnTransferOutView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public WalletTransferOutActivity_ViewBinding(WalletTransferOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletTransferOutActivity_ViewBinding(final WalletTransferOutActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when an id is missing from the layout or the view has another
    // type, so layout and field types must agree.
    target.tvWalletTransferOutType = Utils.findRequiredViewAsType(source, R.id.tv_wallet_transfer_out_type, "field 'tvWalletTransferOutType'", TextView.class);
    target.etTransferOut = Utils.findRequiredViewAsType(source, R.id.et_transfer_out, "field 'etTransferOut'", EditText.class);
    target.tvCurrentBalance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tvCurrentBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_transfer_out_all, "field 'tvTransferOutAll' and method 'onViewClicked'");
    target.tvTransferOutAll = Utils.castView(view, R.id.tv_transfer_out_all, "field 'tvTransferOutAll'", TextView.class);
    tvTransferOutAllView = view;
    // The debouncing listener drops a click that arrives while the previous one is still pending,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transfer_out, "field 'btnTransferOut' and method 'onViewClicked'");
    target.btnTransferOut = Utils.castView(view, R.id.btn_transfer_out, "field 'btnTransferOut'", Button.class);
    btnTransferOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears target first, so a second call throws. It then nulls the fields and removes both
   * listeners, so no view keeps a path back to the activity.
   */
  @Override
  public void unbind() {
    WalletTransferOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWalletTransferOutType = null;
    target.etTransferOut = null;
    target.tvCurrentBalance = null;
    target.tvTransferOutAll = null;
    target.btnTransferOut = null;

    tvTransferOutAllView.setOnClickListener(null);
    tvTransferOutAllView = null;
    btnTransferOutView.setOnClickListener(null);
    btnTransferOutView = null;
  }
}
