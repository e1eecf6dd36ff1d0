/*
 * Looks up the coupon screen's two close controls and its coupon RecyclerView from a root view and
 * stores them into the activity's fields. Clicks on both controls go through one debouncing
 * listener to onViewClicked. unbind undoes all of it, once.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

/**
 * Binds MallCommodityCouponActivity's views (its @BindView fields); both close controls call
 * onViewClicked (its @OnClick).
 */
public class MallCommodityCouponActivity_ViewBinding implements Unbinder {
  private MallCommodityCouponActivity target;

  private View btnCouponCloseView;

  private View imgBtnCloseView;

  public MallCommodityCouponActivity_ViewBinding(MallCommodityCouponActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MallCommodityCouponActivity_ViewBinding(final MallCommodityCouponActivity target, View source) {
    this.target = target;

    // One listener is shared by both controls. DebouncingOnClickListener drops a click that comes
    // too soon after the previous one.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    // findRequiredView throws if the id is absent from the layout, and the text names the field in
    // that error.
    View view = Utils.findRequiredView(source, R.id.btn_coupon_close, "field 'btnCouponClose' and method 'onViewClicked'");
    target.btnCouponClose = Utils.castView(view, R.id.btn_coupon_close, "field 'btnCouponClose'", Button.class);
    // Kept only so unbind can detach the listener; the RecyclerView has no click, so it needs no
    // such field.
    btnCouponCloseView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.img_btn_close, "field 'imgBtnClose' and method 'onViewClicked'");
    target.imgBtnClose = Utils.castView(view, R.id.img_btn_close, "field 'imgBtnClose'", ImageView.class);
    imgBtnCloseView = view;
    view.setOnClickListener(click);
    target.rvCommodityCoupon = Utils.findRequiredViewAsType(source, R.id.rv_commodity_coupon, "field 'rvCommodityCoupon'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MallCommodityCouponActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCouponClose = null;
    target.imgBtnClose = null;
    target.rvCommodityCoupon = null;

    // Removing the listener stops the view from reaching the activity through it once the bindings
    // are cleared.
    btnCouponCloseView.setOnClickListener(null);
    btnCouponCloseView = null;
    imgBtnCloseView.setOnClickListener(null);
    imgBtnCloseView = null;
  }
}
