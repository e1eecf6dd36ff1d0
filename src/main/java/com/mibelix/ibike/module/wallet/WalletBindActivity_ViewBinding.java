/*
 * Wires WalletBindActivity's two clickable rows to its fields. It sends their clicks through one
 * shared debouncing listener to target.onViewClicked, and clears both the fields and the listeners
 * on the one allowed unbind call.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

/**
 * Binds WalletBindActivity's views (its @BindView fields); each of them in @OnClick calls onViewClicked.
 */
public class WalletBindActivity_ViewBinding implements Unbinder {
  private WalletBindActivity target;

  /**
   * Slot 0 holds the WeChat row and slot 1 the Alipay row. Both slots are filled before the
   * listener loop touches each element.
   */
  private View[] clickViews = new View[2];

  public WalletBindActivity_ViewBinding(WalletBindActivity target) {
    // Uses the window's decor view, so the content view must already be set for the required
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public WalletBindActivity_ViewBinding(final WalletBindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_wallet_bind_we_chat, "field 'llWalletBindWeChat' and method 'onViewClicked'");
    target.llWalletBindWeChat = Utils.castView(view, R.id.ll_wallet_bind_we_chat, "field 'llWalletBindWeChat'", LinearLayout.class);
    clickViews[0] = view;
    view = Utils.findRequiredView(source, R.id.ll_wallet_bind_alipay, "field 'llWalletBindAlipay' and method 'onViewClicked'");
    target.llWalletBindAlipay = Utils.castView(view, R.id.ll_wallet_bind_alipay, "field 'llWalletBindAlipay'", LinearLayout.class);
    clickViews[1] = view;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    for (View clickView : clickViews) {
      clickView.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    WalletBindActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of detaching the listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWalletBindWeChat = null;
    target.llWalletBindAlipay = null;

    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    clickViews = null;
  }
}
