/*
 * Binds MallCommodityListFragment's annotated fields to views found in its layout and routes
 * clicks on the three sort controls to its onViewClicked. The constructor does all the lookups and
 * listener setup in one pass. unbind reverses that work by nulling each field on the fragment and
 * detaching the listeners, and it may run only once per binding.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;

public class MallCommodityListFragment_ViewBinding implements Unbinder {
    private MallCommodityListFragment target;

    /**
     * Kept so that unbind can detach the click listeners from the default, sales and price
     * controls.
     */
    private View view7f0a0d7e;
    private View view7f0a0d85;
    private View view7f0a0666;

    public MallCommodityListFragment_ViewBinding(final MallCommodityListFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing or
        // the view has the wrong type, so layout mismatches show up at bind time.
        target.rvCommodityAll = Utils.findRequiredViewAsType(source, R.id.rv_commodity_all, "field 'rvCommodityAll'", RecyclerView.class);
        target.mallListBanner = Utils.findRequiredViewAsType(source, R.id.mall_list_banner, "field 'mallListBanner'", Banner.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_commodity_default, "field 'tvCommodityDefault' and method 'onViewClicked'");
        target.tvCommodityDefault = Utils.castView(view, R.id.tv_commodity_default, "field 'tvCommodityDefault'", TextView.class);
        view7f0a0d7e = view;
        // The debouncing listener filters out rapid repeated clicks before calling onViewClicked,
        // which dispatches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commodity_sale_number, "field 'tvCommoditySaleNumber' and method 'onViewClicked'");
        target.tvCommoditySaleNumber = Utils.castView(view, R.id.tv_commodity_sale_number, "field 'tvCommoditySaleNumber'", TextView.class);
        view7f0a0d85 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The price label and both arrows are bound without listeners; clicks on the price area
        // arrive through ll_commodity_price.
        target.tvCommodityPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_price, "field 'tvCommodityPrice'", TextView.class);
        target.imgCommodityPriceAsc = Utils.findRequiredViewAsType(source, R.id.img_commodity_price_asc, "field 'imgCommodityPriceAsc'", ImageView.class);
        target.imgCommodityPriceDesc = Utils.findRequiredViewAsType(source, R.id.img_commodity_price_desc, "field 'imgCommodityPriceDesc'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_commodity_price, "field 'llCommodityPrice' and method 'onViewClicked'");
        target.llCommodityPrice = Utils.castView(view, R.id.ll_commodity_price, "field 'llCommodityPrice'", LinearLayout.class);
        view7f0a0666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    }

    @Override
    public void unbind() {
        MallCommodityListFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCommodityAll = null;
        target.mallListBanner = null;
        target.appBar = null;
        target.tvCommodityDefault = null;
        target.tvCommoditySaleNumber = null;
        target.tvCommodityPrice = null;
        target.imgCommodityPriceAsc = null;
        target.imgCommodityPriceDesc = null;
        target.llCommodityPrice = null;
        target.collapsingToolbarLayout = null;

        // Removing the listeners drops the anonymous listeners' references to the fragment.
        view7f0a0d7e.setOnClickListener(null);
        view7f0a0d7e = null;
        view7f0a0d85.setOnClickListener(null);
        view7f0a0d85 = null;
        view7f0a0666.setOnClickListener(null);
        view7f0a0666 = null;
    }
}
