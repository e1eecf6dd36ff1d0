/*
 * Binds WalletTransferOutResultActivity's tip text and finish button by id. Button clicks go
 * through a debouncing listener to onViewClicked. unbind clears the fields and the listener and
 * may run only once.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class WalletTransferOutResultActivity_ViewBinding implements Unbinder {
  private WalletTransferOutResultActivity target;

  private View btnTransferOutFinishView;

  /**
   * Searches from the window's decor view, so the content view must be set before this runs.
   */
  public WalletTransferOutResultActivity_ViewBinding(WalletTransferOutResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletTransferOutResultActivity_ViewBinding(final WalletTransferOutResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Both lookups fail when the id is not in the layout or the view has a different type.
    target.tvWalletTransferOutSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_wallet_transfer_out_success_tip, "field 'tvWalletTransferOutSuccessTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_transfer_out_finish, "field 'btnTransferOutFinish' and method 'onViewClicked'");
    target.btnTransferOutFinish = Utils.castView(view, R.id.btn_transfer_out_finish, "field 'btnTransferOutFinish'", Button.class);
    btnTransferOutFinishView = view;
    // The debouncing listener drops a click that arrives while the previous one is still pending,
    // so one quick double tap finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls target first, so a second call throws. It then clears both fields and removes the button
   * listener.
   */
  @Override
  public void unbind() {
    WalletTransferOutResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWalletTransferOutSuccessTip = null;
    target.btnTransferOutFinish = null;

    btnTransferOutFinishView.setOnClickListener(null);
    btnTransferOutFinishView = null;
  }
}
