/*
 * Connects the activity's view fields and click handling to the views in a root view, and later
 * disconnects them. The constructor looks up each required id under the given source, or under the
 * window's decor view, casts each view to its field type and stores it on the activity. The back,
 * expand and like views route their clicks to onClickView through debouncing listeners. unbind
 * nulls every field and removes the three listeners, and it may run only once.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BuyerShowDetailActivity_ViewBinding implements Unbinder {
  private BuyerShowDetailActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View backView;

  private View kudosLayoutView;

  private View openAllView;

  public BuyerShowDetailActivity_ViewBinding(BuyerShowDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerShowDetailActivity_ViewBinding(final BuyerShowDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.id_back, "field 'back' and method 'onClickView'");
    target.back = Utils.castView(view, R.id.id_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.countTv = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'countTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'viewPager'", ViewPager.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.id_user_photo, "field 'userPhoto'", ImageView.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.id_user_nickname, "field 'userNickname'", TextView.class);
    target.userRecommend = Utils.findRequiredViewAsType(source, R.id.id_user_recommend, "field 'userRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_oppo_all, "field 'openAll' and method 'onClickView'");
    target.openAll = Utils.castView(view, R.id.id_oppo_all, "field 'openAll'", TextView.class);
    openAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.kudosCount = Utils.findRequiredViewAsType(source, R.id.id_kudos_count, "field 'kudosCount'", TextView.class);
    target.kudosImg = Utils.findRequiredViewAsType(source, R.id.id_kudos_img, "field 'kudosImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_kudos_layout, "field 'kudosLayout' and method 'onClickView'");
    target.kudosLayout = Utils.castView(view, R.id.id_kudos_layout, "field 'kudosLayout'", RelativeLayout.class);
    kudosLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyerShowDetailActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.countTv = null;
    target.viewPager = null;
    target.userPhoto = null;
    target.userNickname = null;
    target.userRecommend = null;
    target.openAll = null;
    target.kudosCount = null;
    target.kudosImg = null;
    target.kudosLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    kudosLayoutView.setOnClickListener(null);
    kudosLayoutView = null;
    openAllView.setOnClickListener(null);
    openAllView = null;
  }
}
