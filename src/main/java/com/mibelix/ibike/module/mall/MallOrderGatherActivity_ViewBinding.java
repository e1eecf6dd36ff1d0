/*
 * Connects MallOrderGatherActivity's bound fields to views found in its layout and routes clicks
 * on the return button and the back image to onViewClicked. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any root it is given. unbind nulls
 * every field and detaches both click listeners, and it may run only once.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

import me.grantland.widget.AutofitTextView;

public class MallOrderGatherActivity_ViewBinding implements Unbinder {

    private MallOrderGatherActivity target;

    private View btnOrderGatherReturnView;
    private View imgBtnBackView;

    public MallOrderGatherActivity_ViewBinding(MallOrderGatherActivity target) {
        // Uses the activity's whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public MallOrderGatherActivity_ViewBinding(MallOrderGatherActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, naming the field
        // in the message.
        target.rvGather = Utils.findRequiredViewAsType(source, R.id.rv_gather, "field 'rvGather'", RecyclerView.class);
        target.tvOrderAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_all_price, "field 'tvOrderAllPrice'", AutofitTextView.class);
        target.tvOrderLackPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_lack_price, "field 'tvOrderLackPrice'", AutofitTextView.class);
        target.llGatherValueTip = Utils.findRequiredViewAsType(source, R.id.ll_gather_value_tip, "field 'llGatherValueTip'", LinearLayout.class);
        target.tvOrderCouponTip = Utils.findRequiredViewAsType(source, R.id.tv_order_coupon_tip, "field 'tvOrderCouponTip'", AutofitTextView.class);
        View view;
        // The return button is both a field and a click target, so it is found once, cast for the
        // field and kept in btnOrderGatherReturnView so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_order_gather_return, "field 'btnOrderGatherReturn' and method 'onViewClicked'");
        target.btnOrderGatherReturn = Utils.castView(view, R.id.btn_order_gather_return, "field 'btnOrderGatherReturn'", Button.class);
        btnOrderGatherReturnView = view;
        // Debounced listener that forwards the click to onViewClicked, which switches on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlGatherBottom = Utils.findRequiredViewAsType(source, R.id.rl_gather_bottom, "field 'rlGatherBottom'", RelativeLayout.class);
        // The back image has no field; only its view is kept, in imgBtnBackView, so its listener
        // can be removed later.
        view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
        imgBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MallOrderGatherActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGather = null;
        target.tvOrderAllPrice = null;
        target.tvOrderLackPrice = null;
        target.llGatherValueTip = null;
        target.tvOrderCouponTip = null;
        target.btnOrderGatherReturn = null;
        target.rlGatherBottom = null;

        // Removing the listeners stops the views from holding the activity through the forwarding
        // callbacks.
        btnOrderGatherReturnView.setOnClickListener(null);
        btnOrderGatherReturnView = null;
        imgBtnBackView.setOnClickListener(null);
        imgBtnBackView = null;
    }
}
