/*
 * Connects the activity's three text fields and three clickable rows to views found under a root
 * view, and forwards every row click to onViewClicked. The three row views are kept so that unbind
 * can remove their listeners and drop the references once the activity no longer needs them.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class MallOrderSelectOtherPayTypeActivity_ViewBinding implements Unbinder {
  private MallOrderSelectOtherPayTypeActivity target;

  private View viewPayAli;

  private View viewPayWeChat;

  private View viewPayWallet;

  public MallOrderSelectOtherPayTypeActivity_ViewBinding(
      MallOrderSelectOtherPayTypeActivity target) {
    // Uses the window decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MallOrderSelectOtherPayTypeActivity_ViewBinding(
      final MallOrderSelectOtherPayTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in the error message.
    target.tvOrderPayment = Utils.findRequiredViewAsType(source, R.id.tv_order_payment, "field 'tvOrderPayment'", TextView.class);
    target.tvOrderCard = Utils.findRequiredViewAsType(source, R.id.tv_order_card, "field 'tvOrderCard'", TextView.class);
    target.tvOrderLeft = Utils.findRequiredViewAsType(source, R.id.tv_order_left, "field 'tvOrderLeft'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_ali, "method 'onViewClicked'");
    viewPayAli = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked only once and cannot send two results.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_we_chat, "method 'onViewClicked'");
    viewPayWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_wallet, "method 'onViewClicked'");
    viewPayWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MallOrderSelectOtherPayTypeActivity target = this.target;
    // A second unbind fails fast instead of quietly clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderPayment = null;
    target.tvOrderCard = null;
    target.tvOrderLeft = null;

    // Listeners are removed before the references are dropped, so the rows can no longer call into
    // the activity.
    viewPayAli.setOnClickListener(null);
    viewPayAli = null;
    viewPayWeChat.setOnClickListener(null);
    viewPayWeChat = null;
    viewPayWallet.setOnClickListener(null);
    viewPayWallet = null;
  }
}
