/*
 * Binds PaymentActivity's views from its layout into the activity's fields and sends clicks on the
 * Alipay, WeChat, wallet and pay-button views to the activity's single onViewClicked(View)
 * handler. The constructor does every lookup and listener setup in one pass and keeps the four
 * clickable views in its own fields. unbind() later clears the activity's fields and detaches
 * those listeners, and it may be called only once per binding.
 */
package com.mibelix.ibike.module.payment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks the binding as already
   * cleared.
   */
  private PaymentActivity target;

  /**
   * The four views that got click listeners, held here so unbind() can remove the listeners after
   * the activity's own fields have been nulled.
   */
  private View paymentTypeAlipayView;
  private View paymentTypeWechatView;
  private View llPayWalletView;
  private View paymentBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this constructor runs.
   */
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception naming the field if the id is missing from source or
   * the view has another type, so the layout and the activity's fields must stay in step.
   */
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", BikeTopBar.class);
    target.tvPaymentDesc = Utils.findRequiredViewAsType(source, R.id.tv_payment_desc, "field 'tvPaymentDesc'", TextView.class);
    target.orderConfirmAlipayImageView = Utils.findRequiredViewAsType(source, R.id.order_confirm_alipay_imageView, "field 'orderConfirmAlipayImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.payment_type_alipay, "field 'paymentTypeAlipay' and method 'onViewClicked'");
    target.paymentTypeAlipay = Utils.castView(view, R.id.payment_type_alipay, "field 'paymentTypeAlipay'", LinearLayout.class);
    paymentTypeAlipayView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, so a quick double tap does not call onViewClicked twice. All four listeners call
    // the same method, which must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderConfirmWxpayImageView = Utils.findRequiredViewAsType(source, R.id.order_confirm_wxpay_imageView, "field 'orderConfirmWxpayImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.payment_type_wechat, "field 'paymentTypeWechat' and method 'onViewClicked'");
    target.paymentTypeWechat = Utils.castView(view, R.id.payment_type_wechat, "field 'paymentTypeWechat'", LinearLayout.class);
    paymentTypeWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_wallet, "field 'llPayWallet' and method 'onViewClicked'");
    target.llPayWallet = Utils.castView(view, R.id.ll_pay_wallet, "field 'llPayWallet'", LinearLayout.class);
    llPayWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgPayWallet = Utils.findRequiredViewAsType(source, R.id.img_pay_wallet, "field 'imgPayWallet'", ImageView.class);
    target.paymentTypeLayout = Utils.findRequiredViewAsType(source, R.id.payment_type_layout, "field 'paymentTypeLayout'", LinearLayout.class);
    target.duePaymentTv = Utils.findRequiredViewAsType(source, R.id.due_payment_tv, "field 'duePaymentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_btn, "field 'paymentBtn' and method 'onViewClicked'");
    target.paymentBtn = Utils.castView(view, R.id.payment_btn, "field 'paymentBtn'", Button.class);
    paymentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvPaymentDesc = null;
    target.orderConfirmAlipayImageView = null;
    target.paymentTypeAlipay = null;
    target.orderConfirmWxpayImageView = null;
    target.paymentTypeWechat = null;
    target.llPayWallet = null;
    target.imgPayWallet = null;
    target.paymentTypeLayout = null;
    target.duePaymentTv = null;
    target.paymentBtn = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable after unbind.
    paymentTypeAlipayView.setOnClickListener(null);
    paymentTypeAlipayView = null;
    paymentTypeWechatView.setOnClickListener(null);
    paymentTypeWechatView = null;
    llPayWalletView.setOnClickListener(null);
    llPayWalletView = null;
    paymentBtnView.setOnClickListener(null);
    paymentBtnView = null;
  }
}
