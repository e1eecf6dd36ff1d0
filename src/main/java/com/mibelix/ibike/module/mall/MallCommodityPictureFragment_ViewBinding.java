/*
 * Binds the picture page's single Banner from its root view into the fragment and clears it on
 * unbind; unbinding twice throws.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.youth.banner.Banner;

import com.mibelix.ibike.R;

/**
 * Binds MallCommodityPictureFragment's views (its @BindView fields).
 */
public class MallCommodityPictureFragment_ViewBinding implements Unbinder {
  private MallCommodityPictureFragment target;

  public MallCommodityPictureFragment_ViewBinding(final MallCommodityPictureFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the banner id or the view found there is not a Banner.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    MallCommodityPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
