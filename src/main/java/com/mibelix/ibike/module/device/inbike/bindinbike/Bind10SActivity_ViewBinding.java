/*
 * Connects Bind10SActivity to its layout. The constructor assigns eleven required views to the
 * target's fields. It finds seven more clickable views and routes each click to target.onClickView
 * through a DebouncingOnClickListener. unbind reverses this by nulling the target's fields,
 * removing the seven listeners and dropping every reference it holds.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class Bind10SActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings have already
   * been released.
   */
  private Bind10SActivity target;

  private View viewDevice10sLive;

  private View viewDisconnectBlue;

  private View viewTeamLocation;

  private View viewSetting;

  private View viewBikeParam;

  private View viewBikeRecord;

  private View viewBikeFactory;

  public Bind10SActivity_ViewBinding(Bind10SActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public Bind10SActivity_ViewBinding(final Bind10SActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field description names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.deviceConnectTv = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'deviceConnectTv'", TextView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", QMUILoadingView.class);
    target.blueImg = Utils.findRequiredViewAsType(source, R.id.img_device_connect_status, "field 'blueImg'", ImageView.class);
    target.nobindlayout = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_relayout_layout, "field 'nobindlayout'", LinearLayout.class);
    target.isBindingLayout = Utils.findRequiredViewAsType(source, R.id.id_isbinding_layout, "field 'isBindingLayout'", LinearLayout.class);
    target.snEditText = Utils.findRequiredViewAsType(source, R.id.bind_in_bike_edit_text, "field 'snEditText'", EditText.class);
    target.unbindbike = Utils.findRequiredViewAsType(source, R.id.setting_bb10s_bike_unbundled, "field 'unbindbike'", RelativeLayout.class);
    target.bindButton = Utils.findRequiredViewAsType(source, R.id.bind_input_icon, "field 'bindButton'", Button.class);
    target.liveText = Utils.findRequiredViewAsType(source, R.id.id_device_10s_live_text, "field 'liveText'", TextView.class);
    target.liveTv = Utils.findRequiredViewAsType(source, R.id.id_live_tv, "field 'liveTv'", TextView.class);
    // Each clickable view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.id_device_10s_live, "method 'onClickView'");
    viewDevice10sLive = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all such listeners,
    // so after one click, further clicks are ignored until the main looper resets the flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views call the same onClickView and pass the clicked view, which lets the
        // target tell them apart.
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnecblue, "method 'onClickView'");
    viewDisconnectBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_device_10s_team_location, "method 'onClickView'");
    viewTeamLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bb10s_setting, "method 'onClickView'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bb10s_bike_param, "method 'onClickView'");
    viewBikeParam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bb10s_bike_Record, "method 'onClickView'");
    viewBikeRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bb10s_bike_factory, "method 'onClickView'");
    viewBikeFactory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Bind10SActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so the binding no longer holds the activity.
    this.target = null;

    // Nulls every injected field so the activity no longer references the layout's views.
    target.topBar = null;
    target.deviceConnectTv = null;
    target.viewLoading = null;
    target.blueImg = null;
    target.nobindlayout = null;
    target.isBindingLayout = null;
    target.snEditText = null;
    target.unbindbike = null;
    target.bindButton = null;
    target.liveText = null;
    target.liveTv = null;

    // Removing each listener drops the anonymous class that captures target, and then the view
    // reference itself is dropped.
    viewDevice10sLive.setOnClickListener(null);
    viewDevice10sLive = null;
    viewDisconnectBlue.setOnClickListener(null);
    viewDisconnectBlue = null;
    viewTeamLocation.setOnClickListener(null);
    viewTeamLocation = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewBikeParam.setOnClickListener(null);
    viewBikeParam = null;
    viewBikeRecord.setOnClickListener(null);
    viewBikeRecord = null;
    viewBikeFactory.setOnClickListener(null);
    viewBikeFactory = null;
  }
}
