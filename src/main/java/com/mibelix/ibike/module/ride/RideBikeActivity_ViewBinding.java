/*
 * Looks up the nine views of the ride screen by id and stores them in the screen's package-visible
 * fields, and on unbind clears them again; the one-argument constructor searches from the window's
 * decor view.
 */
package com.mibelix.ibike.module.ride;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.layout.ClickImageView;

/** ButterKnife's binding of RideBikeActivity's @BindView fields (the screen sets its clicks itself). */
public class RideBikeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RideBikeActivity target;

  public RideBikeActivity_ViewBinding(RideBikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RideBikeActivity_ViewBinding(RideBikeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view isn't of the given class, so a layout that drops or retypes
    // one of these views fails here at bind time.
    target.btnRideBreak = Utils.findRequiredViewAsType(source, R.id.ride_break, "field 'btnRideBreak'", ClickImageView.class);
    target.btnRideTakePicture = Utils.findRequiredViewAsType(source, R.id.ride_container_take_picture, "field 'btnRideTakePicture'", ClickImageView.class);
    target.btnRideMap = Utils.findRequiredViewAsType(source, R.id.ride_container_map, "field 'btnRideMap'", ClickImageView.class);
    target.btnRideStart = Utils.findRequiredViewAsType(source, R.id.btn_ride_start, "field 'btnRideStart'", ClickImageView.class);
    target.rideContentLayout = Utils.findRequiredViewAsType(source, R.id.ride_content, "field 'rideContentLayout'", RelativeLayout.class);
    target.ivRideRedTip = Utils.findRequiredViewAsType(source, R.id.iv_ride_red_tip, "field 'ivRideRedTip'", ImageView.class);
    target.llRideStopOrResume = Utils.findRequiredViewAsType(source, R.id.ride_stop_or_resume, "field 'llRideStopOrResume'", LinearLayout.class);
    target.rideViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'rideViewPager'", ViewPager.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
  }

  @Override
  public void unbind() {
    RideBikeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer reaches the activity; the activity's
    // fields are null afterwards and any later use of them throws NullPointerException.
    this.target = null;

    target.btnRideBreak = null;
    target.btnRideTakePicture = null;
    target.btnRideMap = null;
    target.btnRideStart = null;
    target.rideContentLayout = null;
    target.ivRideRedTip = null;
    target.llRideStopOrResume = null;
    target.rideViewPager = null;
    target.fakeStatusBar = null;
  }
}
