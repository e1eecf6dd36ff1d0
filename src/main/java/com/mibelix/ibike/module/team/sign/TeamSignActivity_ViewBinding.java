/*
 * Connects TeamSignActivity to its layout. It finds each required view by id and stores it in the
 * matching field, and routes taps on the back and share buttons to onViewClicked. unbind later
 * clears those fields and removes the two click listeners; it may be called only once per binding.
 */
package com.mibelix.ibike.module.team.sign;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

import me.grantland.widget.AutofitTextView;

public class TeamSignActivity_ViewBinding implements Unbinder {
  private TeamSignActivity target;

  private View backClickView;

  private View shareClickView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole activity layout.
   */
  public TeamSignActivity_ViewBinding(TeamSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamSignActivity_ViewBinding(final TeamSignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes this description when the id is missing
    // from the layout, so each view bound here must exist in activity_team_sign.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener passes one tap through and ignores a rapid repeat. This keeps a
    // double tap on share from starting two bitmap captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_share, "field 'imgBtnShare' and method 'onViewClicked'");
    target.imgBtnShare = Utils.castView(view, R.id.img_btn_share, "field 'imgBtnShare'", ImageView.class);
    // Kept so unbind can detach this listener later.
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class, so changing a widget type in the layout
    // without changing the field type fails here at bind time.
    target.teamSignBeanNumber = Utils.findRequiredViewAsType(source, R.id.team_sign_bean_number, "field 'teamSignBeanNumber'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.gvSign = Utils.findRequiredViewAsType(source, R.id.gv_sign, "field 'gvSign'", GridView.class);
    target.rlTeamSignTitle = Utils.findRequiredViewAsType(source, R.id.rl_team_sign_title, "field 'rlTeamSignTitle'", RelativeLayout.class);
    target.tvTeamBeanHasDay = Utils.findRequiredViewAsType(source, R.id.tv_team_bean_has_day, "field 'tvTeamBeanHasDay'", TextView.class);
    target.rlTeamSignBg = Utils.findRequiredViewAsType(source, R.id.rl_team_sign_bg, "field 'rlTeamSignBg'", RelativeLayout.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBeanNumber = Utils.findRequiredViewAsType(source, R.id.tv_bean_number, "field 'tvBeanNumber'", AutofitTextView.class);
    target.tvContinuous = Utils.findRequiredViewAsType(source, R.id.tv_continuous, "field 'tvContinuous'", TextView.class);
    target.tvDayNumber = Utils.findRequiredViewAsType(source, R.id.tv_day_number, "field 'tvDayNumber'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", AutofitTextView.class);
    target.tvShareDistance = Utils.findRequiredViewAsType(source, R.id.tv_share_distance, "field 'tvShareDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamSignActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.imgBtnShare = null;
    target.teamSignBeanNumber = null;
    target.tvDistance = null;
    target.gvSign = null;
    target.rlTeamSignTitle = null;
    target.tvTeamBeanHasDay = null;
    target.rlTeamSignBg = null;
    target.imgPortrait = null;
    target.tvName = null;
    target.tvBeanNumber = null;
    target.tvContinuous = null;
    target.tvDayNumber = null;
    target.tvDay = null;
    target.tvTeamName = null;
    target.tvShareDistance = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
