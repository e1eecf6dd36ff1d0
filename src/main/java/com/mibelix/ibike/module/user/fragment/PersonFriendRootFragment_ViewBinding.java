/*
 * Finds the tab strip, view pager and top bar by id and assigns them to the fragment's fields.
 * unbind nulls all three and throws if called again.
 */
package com.mibelix.ibike.module.user.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class PersonFriendRootFragment_ViewBinding implements Unbinder {
  private PersonFriendRootFragment target;

  public PersonFriendRootFragment_ViewBinding(PersonFriendRootFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the layout or the view has another type, so
    // the constructor fails at the first missing view.
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
  }

  @Override
  public void unbind() {
    PersonFriendRootFragment target = this.target;
    // target is cleared before the fields, so a second unbind reaches this exception instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSegment = null;
    target.viewPager = null;
    target.topBar = null;
  }
}
