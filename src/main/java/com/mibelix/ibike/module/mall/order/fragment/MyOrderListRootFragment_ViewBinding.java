/*
 * Binds MyOrderListRootFragment's topBar, tabSegment and viewPager to the views with ids top_bar,
 * tab_segment and viewPager inside source, and each lookup is required and type-checked. unbind
 * clears all three fields and drops the target, so calling it a second time throws
 * IllegalStateException instead of clearing twice.
 */
package com.mibelix.ibike.module.mall.order.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MyOrderListRootFragment_ViewBinding implements Unbinder {
  private MyOrderListRootFragment target;

  public MyOrderListRootFragment_ViewBinding(MyOrderListRootFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyOrderListRootFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tabSegment = null;
    target.viewPager = null;
  }
}
