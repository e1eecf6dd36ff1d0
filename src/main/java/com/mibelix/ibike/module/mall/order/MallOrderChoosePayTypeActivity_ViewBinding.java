/*
 * Binds the pay type screen's seven controls (the wallet, WeChat and Ali images and rows, plus the
 * confirm button) into the activity's fields. It collects them in clickViews so one debouncing
 * listener reaches onViewClicked from each. Either the activity's decor view or a given root view
 * serves as the source. unbind then clears the fields, detaches every listener and throws if
 * called again.
 */
package com.mibelix.ibike.module.mall.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

/**
 * Binds MallOrderChoosePayTypeActivity's views (its @BindView fields); each of them calls
 * onViewClicked (its @OnClick).
 */
public class MallOrderChoosePayTypeActivity_ViewBinding implements Unbinder {
  private MallOrderChoosePayTypeActivity target;

  /**
   * Seven slots, filled in binding order from 0 to 6. The loops below read every slot, so adding a
   * control means raising the size too.
   */
  private View[] clickViews = new View[7];

  public MallOrderChoosePayTypeActivity_ViewBinding(MallOrderChoosePayTypeActivity target) {
    // The decor view covers the whole window, so this form works only after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public MallOrderChoosePayTypeActivity_ViewBinding(final MallOrderChoosePayTypeActivity target, View source) {
    this.target = target;

    View view;
    // For each pay type, both the image and its row take the click, so onViewClicked must handle
    // both ids.
    view = Utils.findRequiredView(source, R.id.img_order_confirm_wallet, "field 'imgOrderConfirmWallet' and method 'onViewClicked'");
    target.imgOrderConfirmWallet = Utils.castView(view, R.id.img_order_confirm_wallet, "field 'imgOrderConfirmWallet'", ImageView.class);
    clickViews[0] = view;
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_wallet, "field 'llOrderConfirmPayWallet' and method 'onViewClicked'");
    target.llOrderConfirmPayWallet = Utils.castView(view, R.id.ll_order_confirm_pay_wallet, "field 'llOrderConfirmPayWallet'", LinearLayout.class);
    clickViews[1] = view;
    view = Utils.findRequiredView(source, R.id.img_order_confirm_we_chat, "field 'imgOrderConfirmWeChat' and method 'onViewClicked'");
    target.imgOrderConfirmWeChat = Utils.castView(view, R.id.img_order_confirm_we_chat, "field 'imgOrderConfirmWeChat'", ImageView.class);
    clickViews[2] = view;
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_we_chat, "field 'llOrderConfirmPayWeChat' and method 'onViewClicked'");
    target.llOrderConfirmPayWeChat = Utils.castView(view, R.id.ll_order_confirm_pay_we_chat, "field 'llOrderConfirmPayWeChat'", LinearLayout.class);
    clickViews[3] = view;
    view = Utils.findRequiredView(source, R.id.img_order_confirm_ali, "field 'imgOrderConfirmAli' and method 'onViewClicked'");
    target.imgOrderConfirmAli = Utils.castView(view, R.id.img_order_confirm_ali, "field 'imgOrderConfirmAli'", ImageView.class);
    clickViews[4] = view;
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_ali, "field 'llOrderConfirmPayAli' and method 'onViewClicked'");
    target.llOrderConfirmPayAli = Utils.castView(view, R.id.ll_order_confirm_pay_ali, "field 'llOrderConfirmPayAli'", LinearLayout.class);
    clickViews[5] = view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    clickViews[6] = view;
    // Built after all seven slots are filled. One instance is shared, so DebouncingOnClickListener
    // also drops a second tap that lands on another control right after the first.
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
    MallOrderChoosePayTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOrderConfirmWallet = null;
    target.llOrderConfirmPayWallet = null;
    target.imgOrderConfirmWeChat = null;
    target.llOrderConfirmPayWeChat = null;
    target.imgOrderConfirmAli = null;
    target.llOrderConfirmPayAli = null;
    target.btnConfirm = null;

    // Slots are cleared one by one rather than dropping the array; the guard above stops a second
    // pass from reading the null slots.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
