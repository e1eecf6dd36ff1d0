/*
 * Binds views from a PersonInfoTwoActivity layout to that activity's fields, routes clicks on
 * twelve of those views to its onViewClicked method, and undoes all of this in unbind. The
 * two-argument constructor does every lookup at once, each by resource id under the given root
 * view. A missing view or one of the wrong type makes the ButterKnife Utils calls throw, and the
 * error message names the field or method given in the description string. Each view that gets a
 * listener is also kept in its own view field so unbind can detach that listener later. The target
 * reference is the shared state: the constructor sets it, and unbind clears it first, so unbind
 * can run only once.
 */
package com.mibelix.ibike.module.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import me.grantland.widget.AutofitTextView;

/**
 * Implements Unbinder so the owner can release every reference this object set up, typically when
 * the activity is destroyed.
 */
public class PersonInfoTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared, so a second unbind throws.
   */
  private PersonInfoTwoActivity target;

  /**
   * Each of these twelve fields holds one view that got a click listener, so unbind can remove it;
   * view2131296291 holds the rl_person_journal view, which has no matching field on the activity.
   */
  private View view2131296456;

  private View view2131296874;

  private View view2131296557;

  private View view2131296554;

  private View view2131296341;

  private View view2131296909;

  private View view2131296555;

  private View view2131296911;

  private View view2131296559;

  private View view2131296291;

  private View view2131296916;

  private View view2131296914;

  public PersonInfoTwoActivity_ViewBinding(PersonInfoTwoActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after the activity's
    // content view is set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoTwoActivity_ViewBinding(final PersonInfoTwoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error thrown when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.img_person_bg, "field 'imgPersonBg' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the field description if
    // the layout uses an incompatible type.
    target.imgPersonBg = Utils.castView(view, R.id.img_person_bg, "field 'imgPersonBg'", ImageView.class);
    view2131296456 = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, which prevents a double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All twelve listeners call the same method with the view that was clicked, so
        // onViewClicked has to tell the clicks apart by that view's id.
        target.onViewClicked(clickedView);
      }
    });
    // For views with no click handler, findRequiredViewAsType does the lookup and the type check
    // in one call, and nothing is kept for unbind beyond the target field.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.collapsingTopBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_top_bar_layout, "field 'collapsingTopBarLayout'", QMUICollapsingTopBarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", QMUIAppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_person_portrait, "field 'ivPersonPortrait' and method 'onViewClicked'");
    target.ivPersonPortrait = Utils.castView(view, R.id.iv_person_portrait, "field 'ivPersonPortrait'", ImageView.class);
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPersonUserName = Utils.findRequiredViewAsType(source, R.id.tv_person_user_name, "field 'tvPersonUserName'", TextView.class);
    target.imgPersonGender = Utils.findRequiredViewAsType(source, R.id.img_person_gender, "field 'imgPersonGender'", ImageView.class);
    target.tvPersonAge = Utils.findRequiredViewAsType(source, R.id.tv_person_age, "field 'tvPersonAge'", TextView.class);
    target.llPersonAgeBg = Utils.findRequiredViewAsType(source, R.id.ll_person_age_bg, "field 'llPersonAgeBg'", LinearLayout.class);
    target.imgPersonLevel = Utils.findRequiredViewAsType(source, R.id.img_person_level, "field 'imgPersonLevel'", ImageView.class);
    target.tvPersonSign = Utils.findRequiredViewAsType(source, R.id.tv_person_sign, "field 'tvPersonSign'", TextView.class);
    target.tvPersonFollower = Utils.findRequiredViewAsType(source, R.id.tv_person_follower, "field 'tvPersonFollower'", TextView.class);
    // The follower container is clickable, while the tvPersonFollower text inside it, bound just
    // above, is bound only as a field.
    view = Utils.findRequiredView(source, R.id.ll_person_follower, "field 'llPersonFollower' and method 'onViewClicked'");
    target.llPersonFollower = Utils.castView(view, R.id.ll_person_follower, "field 'llPersonFollower'", LinearLayout.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPersonFollow = Utils.findRequiredViewAsType(source, R.id.tv_person_follow, "field 'tvPersonFollow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_follow, "field 'llPersonFollow' and method 'onViewClicked'");
    target.llPersonFollow = Utils.castView(view, R.id.ll_person_follow, "field 'llPersonFollow'", LinearLayout.class);
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // If the layout declares this button as a type incompatible with QMUIRoundButton, castView
    // fails here.
    view = Utils.findRequiredView(source, R.id.btn_person_message, "field 'btnPersonMessage' and method 'onViewClicked'");
    target.btnPersonMessage = Utils.castView(view, R.id.btn_person_message, "field 'btnPersonMessage'", QMUIRoundButton.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_medal, "field 'rlPersonMedal' and method 'onViewClicked'");
    target.rlPersonMedal = Utils.castView(view, R.id.rl_person_medal, "field 'rlPersonMedal'", RelativeLayout.class);
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_medal, "field 'llPersonMedal' and method 'onViewClicked'");
    target.llPersonMedal = Utils.castView(view, R.id.ll_person_medal, "field 'llPersonMedal'", LinearLayout.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_gallery, "field 'rlPersonGallery' and method 'onViewClicked'");
    target.rlPersonGallery = Utils.castView(view, R.id.rl_person_gallery, "field 'rlPersonGallery'", RelativeLayout.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_gallery, "field 'llPersonGallery' and method 'onViewClicked'");
    target.llPersonGallery = Utils.castView(view, R.id.ll_person_gallery, "field 'llPersonGallery'", LinearLayout.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The ride statistics views must be AutofitTextView in the layout; a plain TextView under
    // these ids fails the cast.
    target.tvPersonRideDistance = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_distance, "field 'tvPersonRideDistance'", AutofitTextView.class);
    target.tvPersonRideTimes = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_times, "field 'tvPersonRideTimes'", AutofitTextView.class);
    target.tvPersonRideTime = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_time, "field 'tvPersonRideTime'", AutofitTextView.class);
    target.tvPersonRideAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_avg_speed, "field 'tvPersonRideAvgSpeed'", AutofitTextView.class);
    target.tvPersonRideSlopes = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_slopes, "field 'tvPersonRideSlopes'", AutofitTextView.class);
    target.tvPersonRideCalorie = Utils.findRequiredViewAsType(source, R.id.tv_person_ride_calorie, "field 'tvPersonRideCalorie'", AutofitTextView.class);
    // The field name differs from the id here: tvBike is looked up by tv_person_bike_value.
    target.tvBike = Utils.findRequiredViewAsType(source, R.id.tv_person_bike_value, "field 'tvBike'", TextView.class);
    target.tvPersonYearRank = Utils.findRequiredViewAsType(source, R.id.tv_person_year_rank, "field 'tvPersonYearRank'", AutofitTextView.class);
    target.tvPersonYearScore = Utils.findRequiredViewAsType(source, R.id.tv_person_year_score, "field 'tvPersonYearScore'", AutofitTextView.class);
    target.tvPersonAllScore = Utils.findRequiredViewAsType(source, R.id.tv_person_all_score, "field 'tvPersonAllScore'", AutofitTextView.class);
    target.rlPersonTip = Utils.findRequiredViewAsType(source, R.id.rl_person_tip, "field 'rlPersonTip'", RelativeLayout.class);
    // The follow button uses the person_info_btn_follow id rather than the person_ prefix, so
    // renaming either the id or the field means editing both the lookup and the description
    // string.
    view = Utils.findRequiredView(source, R.id.person_info_btn_follow, "field 'followButton' and method 'onViewClicked'");
    target.followButton = Utils.castView(view, R.id.person_info_btn_follow, "field 'followButton'", QMUIRoundButton.class);
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_stream, "field 'rlPersonStream' and method 'onViewClicked'");
    target.rlPersonStream = Utils.castView(view, R.id.rl_person_stream, "field 'rlPersonStream'", RelativeLayout.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'tvUserTag'", AutofitTextView.class);
    // The description names only the method, because this view is wired for clicks without being
    // stored on the activity; its only reference here is view2131296291.
    view = Utils.findRequiredView(source, R.id.rl_person_journal, "method 'onViewClicked'");
    view2131296291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoTwoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view references are released, so a failure later in unbind
    // still leaves this binder marked as cleared.
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding the view tree after
    // unbind; code that reads these fields later gets null.
    target.imgPersonBg = null;
    target.topBar = null;
    target.collapsingTopBarLayout = null;
    target.appBarLayout = null;
    target.ivPersonPortrait = null;
    target.tvPersonUserName = null;
    target.imgPersonGender = null;
    target.tvPersonAge = null;
    target.llPersonAgeBg = null;
    target.imgPersonLevel = null;
    target.tvPersonSign = null;
    target.tvPersonFollower = null;
    target.llPersonFollower = null;
    target.tvPersonFollow = null;
    target.llPersonFollow = null;
    target.btnPersonMessage = null;
    target.rlPersonMedal = null;
    target.llPersonMedal = null;
    target.rlPersonGallery = null;
    target.llPersonGallery = null;
    target.tvPersonRideDistance = null;
    target.tvPersonRideTimes = null;
    target.tvPersonRideTime = null;
    target.tvPersonRideAvgSpeed = null;
    target.tvPersonRideSlopes = null;
    target.tvPersonRideCalorie = null;
    target.tvBike = null;
    target.tvPersonYearRank = null;
    target.tvPersonYearScore = null;
    target.tvPersonAllScore = null;
    target.rlPersonTip = null;
    target.followButton = null;
    target.rlPersonStream = null;
    target.tvUserTag = null;

    // Each anonymous listener captures target, so removing it from its view is what breaks the
    // view-to-activity reference; the stored views are non-null here because the constructor
    // assigns all twelve or throws.
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    // The journal view gets its listener removed here even though no target field was nulled for
    // it above.
    view2131296291.setOnClickListener(null);
    view2131296291 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
  }
}
