/*
 * Connects BikeTopBar's @BindView fields to its child views. The constructor finds each of seven
 * ids under the source view, checks its type and stores it on the target. unbind sets the same
 * fields back to null, and it can be called only once.
 */
package com.mibelix.ibike.view.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BikeTopBar_ViewBinding implements Unbinder {
  private BikeTopBar target;

  public BikeTopBar_ViewBinding(BikeTopBar target) {
    // Uses the bar itself as the root in which the child ids are searched.
    this(target, target);
  }

  public BikeTopBar_ViewBinding(BikeTopBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarLayout'", LinearLayout.class);
    target.placeholderView = Utils.findRequiredView(source, R.id.top_placeholder_view, "field 'placeholderView'");
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_left, "field 'mLeftIv'", ImageView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_left, "field 'mLeftTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTitleTv'", TextView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mRightIv'", ImageView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mRightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BikeTopBar target = this.target;
    // target is cleared before the fields are, so any second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.placeholderView = null;
    target.mLeftIv = null;
    target.mLeftTv = null;
    target.mTitleTv = null;
    target.mRightIv = null;
    target.mRightTv = null;
  }
}
