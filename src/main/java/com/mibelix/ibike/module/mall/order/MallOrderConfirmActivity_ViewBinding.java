/*
 * Finds the confirm-order screen's views by id, stores them in MallOrderConfirmActivity's fields,
 * and routes clicks on eleven of them to target.onViewClicked. Each clickable view is also kept
 * privately so unbind can later remove its listener. Every lookup is required, so the constructor
 * must run after the activity's layout exists. unbind reverses the work and may succeed only once.
 * The activity owns the view fields; this object only fills and clears them.
 */
package com.mibelix.ibike.module.mall.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.ListViewForScrollView;

import me.grantland.widget.AutofitTextView;

public class MallOrderConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared and makes a second unbind
   * throw.
   */
  private MallOrderConfirmActivity target;

  /**
   * Private copies of each clickable view, kept only so unbind can clear its listener after the
   * activity's fields are already nulled. btnOrderPromotionView has no matching activity field at
   * all.
   */
  private View llOrderConfirmContactView;
  private View llOrderConfirmAddressInfoView;
  private View llOrderConfirmCouponView;
  private View llOrderConfirmPayAliView;
  private View llOrderConfirmPayWeChatView;
  private View llOrderConfirmPayWalletView;
  private View btnOrderConfirmPayView;
  private View rlGatherView;
  private View llOrderConfirmBeanView;
  private View llOrderConfirmPayCardView;
  private View btnOrderPromotionView;

  /**
   * Uses the window's decor view as the search root, so any id in the whole window can be found.
   * Calling this before the content view is set makes the required lookups fail.
   */
  public MallOrderConfirmActivity_ViewBinding(MallOrderConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root may be passed here, for example the activity's content view, as long as it contains
   * every id looked up below.
   */
  public MallOrderConfirmActivity_ViewBinding(final MallOrderConfirmActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is missing, and the typed form
    // also throws when the view has another class. The quoted text names the field in that
    // message.
    target.orderConfirmScrollView = Utils.findRequiredViewAsType(source, R.id.order_confirm_scrollview, "field 'orderConfirmScrollView'", ScrollView.class);
    target.llOrderConfirmMem = Utils.findRequiredViewAsType(source, R.id.ll_order_confirm_mem, "field 'llOrderConfirmMem'", LinearLayout.class);
    View view;
    // Clickable views are fetched untyped first and then cast, so the same View can go into the
    // activity field and the private field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_contact, "field 'llOrderConfirmContact' and method 'onViewClicked'");
    target.llOrderConfirmContact = Utils.castView(view, R.id.ll_order_confirm_contact, "field 'llOrderConfirmContact'", LinearLayout.class);
    llOrderConfirmContactView = view;
    // DebouncingOnClickListener drops clicks until the main thread re-enables clicking after the
    // last one, and that flag is shared by every such listener, so a fast double tap, even on two
    // different views, fires onViewClicked once. The clicked view is forwarded so the activity can
    // tell sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_address_info, "field 'llOrderConfirmAddressInfo' and method 'onViewClicked'");
    target.llOrderConfirmAddressInfo = Utils.castView(view, R.id.ll_order_confirm_address_info, "field 'llOrderConfirmAddressInfo'", LinearLayout.class);
    llOrderConfirmAddressInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address block and contact texts are display-only; clicks are taken by the contact and
    // address-info rows above.
    target.llOrderConfirmAddress = Utils.findRequiredViewAsType(source, R.id.ll_order_confirm_address, "field 'llOrderConfirmAddress'", LinearLayout.class);
    target.tvOrderConfirmContactName = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_contact_name, "field 'tvOrderConfirmContactName'", TextView.class);
    target.tvOrderConfirmContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_contact_phone, "field 'tvOrderConfirmContactPhone'", TextView.class);
    target.tvOrderConfirmContactAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_contact_address, "field 'tvOrderConfirmContactAddress'", TextView.class);
    target.tvOrderConfirmAddressTip = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_address_tip, "field 'tvOrderConfirmAddressTip'", TextView.class);
    target.tvOrderConfirmCoupon = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_coupon, "field 'tvOrderConfirmCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_coupon, "field 'llOrderConfirmCoupon' and method 'onViewClicked'");
    // The coupon row is cast to RelativeLayout while most rows are LinearLayout. The cast must
    // match the element type in the layout, or binding throws when the screen opens.
    target.llOrderConfirmCoupon = Utils.castView(view, R.id.ll_order_confirm_coupon, "field 'llOrderConfirmCoupon'", RelativeLayout.class);
    llOrderConfirmCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvOrderConfirm = Utils.findRequiredViewAsType(source, R.id.lv_order_confirm, "field 'lvOrderConfirm'", ListViewForScrollView.class);
    target.tvOrderConfirmNum = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_num, "field 'tvOrderConfirmNum'", TextView.class);
    target.tvOrderConfirmTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_total_price, "field 'tvOrderConfirmTotalPrice'", TextView.class);
    // Field names need not match ids: discountListView is found through R.id.discount_view.
    target.discountListView = Utils.findRequiredViewAsType(source, R.id.discount_view, "field 'discountListView'", RecyclerView.class);
    target.tvOrderConfirmTotalCourierFee = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_total_courier_fee, "field 'tvOrderConfirmTotalCourierFee'", TextView.class);
    target.tvOrderConfirmTotalRealFee = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_total_real_fee, "field 'tvOrderConfirmTotalRealFee'", TextView.class);
    target.etOrderConfirmMem = Utils.findRequiredViewAsType(source, R.id.et_order_confirm_mem, "field 'etOrderConfirmMem'", EditText.class);
    target.tvOrderConfirmDisplayPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_display_price, "field 'tvOrderConfirmDisplayPrice'", TextView.class);
    // Payment icons are bound as plain fields with no listener; only their rows, looked up next,
    // are clickable.
    target.imgOrderConfirmAli = Utils.findRequiredViewAsType(source, R.id.img_order_confirm_ali, "field 'imgOrderConfirmAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_ali, "field 'llOrderConfirmPayAli' and method 'onViewClicked'");
    target.llOrderConfirmPayAli = Utils.castView(view, R.id.ll_order_confirm_pay_ali, "field 'llOrderConfirmPayAli'", LinearLayout.class);
    llOrderConfirmPayAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgOrderConfirmWeChat = Utils.findRequiredViewAsType(source, R.id.img_order_confirm_we_chat, "field 'imgOrderConfirmWeChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_we_chat, "field 'llOrderConfirmPayWeChat' and method 'onViewClicked'");
    target.llOrderConfirmPayWeChat = Utils.castView(view, R.id.ll_order_confirm_pay_we_chat, "field 'llOrderConfirmPayWeChat'", LinearLayout.class);
    llOrderConfirmPayWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgOrderConfirmWallet = Utils.findRequiredViewAsType(source, R.id.img_order_confirm_wallet, "field 'imgOrderConfirmWallet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_wallet, "field 'llOrderConfirmPayWallet' and method 'onViewClicked'");
    target.llOrderConfirmPayWallet = Utils.castView(view, R.id.ll_order_confirm_pay_wallet, "field 'llOrderConfirmPayWallet'", LinearLayout.class);
    llOrderConfirmPayWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pay button takes the same path as the rows, so onViewClicked must tell it apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_order_confirm_pay, "field 'btnOrderConfirmPay' and method 'onViewClicked'");
    target.btnOrderConfirmPay = Utils.castView(view, R.id.btn_order_confirm_pay, "field 'btnOrderConfirmPay'", Button.class);
    btnOrderConfirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The typed lookup requires an AutofitTextView in the layout; a plain TextView there would
    // make it throw.
    target.tvGatherValue = Utils.findRequiredViewAsType(source, R.id.tv_gather_value, "field 'tvGatherValue'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gather, "field 'rlGather' and method 'onViewClicked'");
    target.rlGather = Utils.castView(view, R.id.rl_gather, "field 'rlGather'", RelativeLayout.class);
    rlGatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderConfirmBeanValue = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_bean_value, "field 'tvOrderConfirmBeanValue'", TextView.class);
    target.imgOrderConfirmBean = Utils.findRequiredViewAsType(source, R.id.img_order_confirm_bean, "field 'imgOrderConfirmBean'", ImageView.class);
    // The bean row is also a RelativeLayout. tvOrderConfirmBeanValue and imgOrderConfirmBean are
    // display fields, while the row takes the click.
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_bean, "field 'llOrderConfirmBean' and method 'onViewClicked'");
    target.llOrderConfirmBean = Utils.castView(view, R.id.ll_order_confirm_bean, "field 'llOrderConfirmBean'", RelativeLayout.class);
    llOrderConfirmBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgOrderConfirmCard = Utils.findRequiredViewAsType(source, R.id.img_order_confirm_card, "field 'imgOrderConfirmCard'", ImageView.class);
    target.tvOrderConfirmBeanKey = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_bean_key, "field 'tvOrderConfirmBeanKey'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_confirm_pay_card, "field 'llOrderConfirmPayCard' and method 'onViewClicked'");
    target.llOrderConfirmPayCard = Utils.castView(view, R.id.ll_order_confirm_pay_card, "field 'llOrderConfirmPayCard'", LinearLayout.class);
    llOrderConfirmPayCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderPromotion = Utils.findRequiredViewAsType(source, R.id.tv_order_promotion, "field 'tvOrderPromotion'", AutofitTextView.class);
    // rlOrderPromotion is bound without a listener; taps inside it are handled only by
    // btn_order_promotion below.
    target.rlOrderPromotion = Utils.findRequiredViewAsType(source, R.id.rl_order_promotion, "field 'rlOrderPromotion'", RelativeLayout.class);
    // This button has a click handler but no activity field, so only the private reference holds
    // it, and unbind has no activity field to null for it.
    view = Utils.findRequiredView(source, R.id.btn_order_promotion, "method 'onViewClicked'");
    btnOrderPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared first, so a second call finds null and throws instead of touching
    // the views twice.
    MallOrderConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's hold on each view; any activity code reading one of these fields
    // after unbind gets null.
    target.orderConfirmScrollView = null;
    target.llOrderConfirmMem = null;
    target.llOrderConfirmContact = null;
    target.llOrderConfirmAddressInfo = null;
    target.llOrderConfirmAddress = null;
    target.tvOrderConfirmContactName = null;
    target.tvOrderConfirmContactPhone = null;
    target.tvOrderConfirmContactAddress = null;
    target.tvOrderConfirmAddressTip = null;
    target.tvOrderConfirmCoupon = null;
    target.llOrderConfirmCoupon = null;
    target.lvOrderConfirm = null;
    target.tvOrderConfirmNum = null;
    target.tvOrderConfirmTotalPrice = null;
    target.discountListView = null;
    target.tvOrderConfirmTotalCourierFee = null;
    target.tvOrderConfirmTotalRealFee = null;
    target.etOrderConfirmMem = null;
    target.tvOrderConfirmDisplayPrice = null;
    target.imgOrderConfirmAli = null;
    target.llOrderConfirmPayAli = null;
    target.imgOrderConfirmWeChat = null;
    target.llOrderConfirmPayWeChat = null;
    target.imgOrderConfirmWallet = null;
    target.llOrderConfirmPayWallet = null;
    target.btnOrderConfirmPay = null;
    target.tvGatherValue = null;
    target.rlGather = null;
    target.tvOrderConfirmBeanValue = null;
    target.imgOrderConfirmBean = null;
    target.llOrderConfirmBean = null;
    target.imgOrderConfirmCard = null;
    target.tvOrderConfirmBeanKey = null;
    target.llOrderConfirmPayCard = null;
    target.tvOrderPromotion = null;
    target.rlOrderPromotion = null;

    // Each listener is cleared before its reference is dropped, because the anonymous listeners
    // hold target and would keep the activity reachable from the views.
    llOrderConfirmContactView.setOnClickListener(null);
    llOrderConfirmContactView = null;
    llOrderConfirmAddressInfoView.setOnClickListener(null);
    llOrderConfirmAddressInfoView = null;
    llOrderConfirmCouponView.setOnClickListener(null);
    llOrderConfirmCouponView = null;
    llOrderConfirmPayAliView.setOnClickListener(null);
    llOrderConfirmPayAliView = null;
    llOrderConfirmPayWeChatView.setOnClickListener(null);
    llOrderConfirmPayWeChatView = null;
    llOrderConfirmPayWalletView.setOnClickListener(null);
    llOrderConfirmPayWalletView = null;
    btnOrderConfirmPayView.setOnClickListener(null);
    btnOrderConfirmPayView = null;
    rlGatherView.setOnClickListener(null);
    rlGatherView = null;
    llOrderConfirmBeanView.setOnClickListener(null);
    llOrderConfirmBeanView = null;
    llOrderConfirmPayCardView.setOnClickListener(null);
    llOrderConfirmPayCardView = null;
    // The last listener cleared belongs to the promotion button, which only this object
    // referenced.
    btnOrderPromotionView.setOnClickListener(null);
    btnOrderPromotionView = null;
  }
}
