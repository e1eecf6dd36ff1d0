/*
 * Connects a DeviceThreeActivity to its layout. The constructor looks up each required view by
 * resource id, casts it to the field's type and stores it on the activity. For six of those views
 * it also attaches a click listener that forwards the clicked view to the activity's single
 * onViewClicked handler. Those six views are kept in fields here as well, so unbind can detach
 * their listeners later. The binding is built after the layout is in place, and unbind may be
 * called only once when the activity's views are released.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceThreeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private DeviceThreeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity's own field for the
   * same view is nulled separately. The next five fields work the same way.
   */
  private View bindTipView;

  private View exitView;

  private View bindView;

  private View connectStatusView;

  private View connectView;

  private View unBondView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups fail.
   */
  public DeviceThreeActivity_ViewBinding(DeviceThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The findRequiredView calls throw IllegalStateException naming the field when an id is absent
   * from source, and castView throws when the view has a different class. A layout missing any of
   * these ids therefore fails here instead of leaving a null field on the activity.
   */
  public DeviceThreeActivity_ViewBinding(final DeviceThreeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw view so the same view can be cast into the
    // activity field and also stored in the matching listener field.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.imgDeviceThreeLogo = Utils.findRequiredViewAsType(source, R.id.img_device_three_logo, "field 'imgDeviceThreeLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_three_bind_tip, "field 'tvDeviceThreeBindTip' and method 'onViewClicked'");
    target.tvDeviceThreeBindTip = Utils.castView(view, R.id.tv_device_three_bind_tip, "field 'tvDeviceThreeBindTip'", TextView.class);
    bindTipView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap reaches onViewClicked once. The anonymous class captures target, which is why unbind
    // must remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.etDeviceThreeSn = Utils.findRequiredViewAsType(source, R.id.et_device_three_sn, "field 'etDeviceThreeSn'", EditText.class);
    target.rlDeviceThreeBind = Utils.findRequiredViewAsType(source, R.id.rl_device_three_bind, "field 'rlDeviceThreeBind'", RelativeLayout.class);
    target.tvDeviceThreeUpdate = Utils.findRequiredViewAsType(source, R.id.tv_device_three_update, "field 'tvDeviceThreeUpdate'", TextView.class);
    target.imgDeviceThreeUpdate = Utils.findRequiredViewAsType(source, R.id.img_device_three_update, "field 'imgDeviceThreeUpdate'", ImageView.class);
    target.rlDeviceThreeUpdate = Utils.findRequiredViewAsType(source, R.id.rl_device_three_update, "field 'rlDeviceThreeUpdate'", RelativeLayout.class);
    target.tvDeviceThreeUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_three_update_title, "field 'tvDeviceThreeUpdateTitle'", TextView.class);
    target.progressbarDeviceThreeUpgrade = Utils.findRequiredViewAsType(source, R.id.progressbar_device_three_upgrade, "field 'progressbarDeviceThreeUpgrade'", NumberProgressBar.class);
    target.llDeviceThreeUpdate = Utils.findRequiredViewAsType(source, R.id.ll_device_three_update, "field 'llDeviceThreeUpdate'", LinearLayout.class);
    target.lvDeviceThree = Utils.findRequiredViewAsType(source, R.id.lv_device_three, "field 'lvDeviceThree'", QMUIGroupListView.class);
    target.lvDeviceThree2 = Utils.findRequiredViewAsType(source, R.id.lv_device_three2, "field 'lvDeviceThree2'", QMUIGroupListView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", Button.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_three_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_device_three_bind, "field 'btnBind'", Button.class);
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", QMUILoadingView.class);
    view = Utils.findRequiredView(source, R.id.img_device_connect_status, "field 'imgDeviceConnectStatus' and method 'onViewClicked'");
    target.imgDeviceConnectStatus = Utils.castView(view, R.id.img_device_connect_status, "field 'imgDeviceConnectStatus'", ImageView.class);
    connectStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_connect, "field 'tvDeviceConnect' and method 'onViewClicked'");
    target.tvDeviceConnect = Utils.castView(view, R.id.tv_device_connect, "field 'tvDeviceConnect'", TextView.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceThreeSnTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_three_sn_title, "field 'tvDeviceThreeSnTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_un_bond, "field 'btnUnBond' and method 'onViewClicked'");
    target.btnUnBond = Utils.castView(view, R.id.btn_un_bond, "field 'btnUnBond'", Button.class);
    unBondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceThreeActivity target = this.target;
    // Target is read, checked and nulled before any field is cleared, so a repeated unbind throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views so they are not reached
    // after release.
    target.topBar = null;
    target.imgDeviceThreeLogo = null;
    target.tvDeviceThreeBindTip = null;
    target.etDeviceThreeSn = null;
    target.rlDeviceThreeBind = null;
    target.tvDeviceThreeUpdate = null;
    target.imgDeviceThreeUpdate = null;
    target.rlDeviceThreeUpdate = null;
    target.tvDeviceThreeUpdateTitle = null;
    target.progressbarDeviceThreeUpgrade = null;
    target.llDeviceThreeUpdate = null;
    target.lvDeviceThree = null;
    target.lvDeviceThree2 = null;
    target.btnExit = null;
    target.btnBind = null;
    target.viewLoading = null;
    target.imgDeviceConnectStatus = null;
    target.tvDeviceConnect = null;
    target.tvDeviceThreeSnTitle = null;
    target.scrollView = null;
    target.btnUnBond = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target. The constructor either set all six fields or threw, so none of them is null
    // here.
    bindTipView.setOnClickListener(null);
    bindTipView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    bindView.setOnClickListener(null);
    bindView = null;
    connectStatusView.setOnClickListener(null);
    connectStatusView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    unBondView.setOnClickListener(null);
    unBondView = null;
  }
}
