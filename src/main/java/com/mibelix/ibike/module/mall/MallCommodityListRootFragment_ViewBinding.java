/*
 * Wires the mall list screen's title bar, tab segment, pager and icons from the fragment's root
 * view into its fields. It gathers the five clickable views into clickViews, so one debouncing
 * listener can be attached to all of them and later detached in a single loop. The fragment passes
 * its inflated view as source and must call unbind when that view goes away. After unbind the
 * binding cannot be used again.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BottomBarView;

/**
 * Binds MallCommodityListRootFragment's views (its @BindView fields); each of them in @OnClick calls onViewClicked.
 */
public class MallCommodityListRootFragment_ViewBinding implements Unbinder {
  private MallCommodityListRootFragment target;

  /**
   * Slots: 0 img_btn_back, 1 iv_mall_car, 2 iv_mall_center, 3 ll_mall_commodity_search, 4
   * iv_service.
   */
  private View[] clickViews = new View[5];

  public MallCommodityListRootFragment_ViewBinding(final MallCommodityListRootFragment target, View source) {
    this.target = target;

    View view;
    target.fakeStatusBar = Utils.findRequiredViewAsType(source, R.id.fake_status_bar, "field 'fakeStatusBar'", View.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageButton.class);
    clickViews[0] = view;
    target.bottomBarBucketNumber = Utils.findRequiredViewAsType(source, R.id.bottom_bar_bucket_number, "field 'bottomBarBucketNumber'", BottomBarView.class);
    view = Utils.findRequiredView(source, R.id.iv_mall_car, "field 'ivMallCar' and method 'onViewClicked'");
    target.ivMallCar = Utils.castView(view, R.id.iv_mall_car, "field 'ivMallCar'", ImageView.class);
    clickViews[1] = view;
    view = Utils.findRequiredView(source, R.id.iv_mall_center, "field 'ivMallCenter' and method 'onViewClicked'");
    target.ivMallCenter = Utils.castView(view, R.id.iv_mall_center, "field 'ivMallCenter'", ImageView.class);
    clickViews[2] = view;
    // The search text only gets a field; its clicks go to the layout around it, in slot 3.
    target.tvCommoditySearch = Utils.findRequiredViewAsType(source, R.id.tv_commodity_search, "field 'tvCommoditySearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_service, "field 'ivService' and method 'onViewClicked'");
    target.ivService = Utils.castView(view, R.id.iv_service, "field 'ivService'", ImageView.class);
    clickViews[4] = view;
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // This layout has no field, only a click. It fills slot 3 after slot 4, and every slot must be
    // filled before the loop below, which calls each one.
    clickViews[3] = Utils.findRequiredView(source, R.id.ll_mall_commodity_search, "method 'onViewClicked'");
    // One listener instance serves all five views. DebouncingOnClickListener drops a click that
    // arrives before the previous one's handling has been posted back, so quick double taps do not
    // run onViewClicked twice.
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
    MallCommodityListRootFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.rlTitle = null;
    target.imgBtnBack = null;
    target.bottomBarBucketNumber = null;
    target.ivMallCar = null;
    target.ivMallCenter = null;
    target.tvCommoditySearch = null;
    target.ivService = null;
    target.tabSegment = null;
    target.viewPager = null;

    // Detaching keeps the views from holding the fragment through the listener after the bindings
    // are gone.
    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    // Dropping the array also releases the five views it held.
    clickViews = null;
  }
}
