/*
 * Wires MoreFragment's fields to views in an inflated layout and routes clicks on nine of those
 * views to the fragment's onViewClicked(View). The constructor looks up each view by id in source,
 * casts it to the field's type and stores it on the target. Each clickable view is also kept in a
 * private field so unbind can detach its listener. unbind nulls the target's view fields and
 * removes every listener, and calling it a second time throws.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XExpandableListView;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, which becomes null after unbind; unbind checks it to detect a repeated
   * call.
   */
  private MoreFragment target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor, and is kept
   * only so unbind can remove that listener.
   */
  private View view7f0a04cf;

  private View view7f0a0b02;

  private View view7f0a05ee;

  private View view7f0a0ec9;

  private View view7f0a0105;

  private View view7f0a0776;

  private View view7f0a0775;

  private View view7f0a06bf;

  private View view7f0a06be;

  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the id is absent from
    // source, so a layout missing any of these views fails at bind time rather than later.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.img_btn_home_message, "field 'messageView' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView; the quoted text is used only in that error
    // message.
    target.messageView = Utils.castView(view, R.id.img_btn_home_message, "field 'messageView'", ImageView.class);
    view7f0a04cf = view;
    // The debouncing listener suppresses rapid repeat clicks, and it passes the clicked view on so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_code, "field 'scanView' and method 'onViewClicked'");
    target.scanView = Utils.castView(view, R.id.scan_code, "field 'scanView'", ImageView.class);
    view7f0a0b02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The follower and follow counts are plain text fields with no click handler; the clickable
    // areas are their surrounding layouts, bound further down.
    target.tvPersonFollower = Utils.findRequiredViewAsType(source, R.id.tv_person_follower, "field 'tvPersonFollower'", TextView.class);
    target.tvPersonFollow = Utils.findRequiredViewAsType(source, R.id.tv_person_follow, "field 'tvPersonFollow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more_portrait, "field 'portraitView' and method 'onViewClicked'");
    target.portraitView = Utils.castView(view, R.id.iv_more_portrait, "field 'portraitView'", ImageView.class);
    view7f0a05ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_layout, "field 'userInfoView' and method 'onViewClicked'");
    target.userInfoView = Utils.castView(view, R.id.tv_user_layout, "field 'userInfoView'", TextView.class);
    view7f0a0ec9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_home_user_name, "field 'nameView'", TextView.class);
    // Both grids are only looked up here; this binding sets no adapter or item click on them.
    target.beanFuncView = Utils.findRequiredViewAsType(source, R.id.bean_func_list, "field 'beanFuncView'", GridView.class);
    target.beanMoreFuncView = Utils.findRequiredViewAsType(source, R.id.bean_more_func_list, "field 'beanMoreFuncView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.black_beans_entity, "field 'beanView' and method 'onViewClicked'");
    target.beanView = Utils.castView(view, R.id.black_beans_entity, "field 'beanView'", ImageView.class);
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", XExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.more_bluetooth_device, "field 'bluetoothDevice' and method 'onViewClicked'");
    // The two device entries are cast to CardView, so the layout must declare them as that type or
    // binding throws.
    target.bluetoothDevice = Utils.castView(view, R.id.more_bluetooth_device, "field 'bluetoothDevice'", CardView.class);
    view7f0a0776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_bluetooth_blackbird_device, "field 'blackbirdDevice' and method 'onViewClicked'");
    target.blackbirdDevice = Utils.castView(view, R.id.more_bluetooth_blackbird_device, "field 'blackbirdDevice'", CardView.class);
    view7f0a0775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two layouts have no field on the fragment; the view is held only in this binding, for
    // its listener.
    view = Utils.findRequiredView(source, R.id.ll_person_follower, "method 'onViewClicked'");
    view7f0a06bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_follow, "method 'onViewClicked'");
    view7f0a06be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fragment's fields can
    // still be nulled below.
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references lets the view hierarchy be freed while the fragment
    // object itself lives on.
    target.fakeStatusBar = null;
    target.messageView = null;
    target.scanView = null;
    target.tvPersonFollower = null;
    target.tvPersonFollow = null;
    target.portraitView = null;
    target.userInfoView = null;
    target.nameView = null;
    target.beanFuncView = null;
    target.beanMoreFuncView = null;
    target.beanView = null;
    target.expandableListView = null;
    target.bluetoothDevice = null;
    target.blackbirdDevice = null;

    // Listeners are removed as well, because each anonymous listener holds a reference to the
    // fragment.
    view7f0a04cf.setOnClickListener(null);
    view7f0a04cf = null;
    view7f0a0b02.setOnClickListener(null);
    view7f0a0b02 = null;
    view7f0a05ee.setOnClickListener(null);
    view7f0a05ee = null;
    view7f0a0ec9.setOnClickListener(null);
    view7f0a0ec9 = null;
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
    view7f0a0776.setOnClickListener(null);
    view7f0a0776 = null;
    view7f0a0775.setOnClickListener(null);
    view7f0a0775 = null;
    view7f0a06bf.setOnClickListener(null);
    view7f0a06bf = null;
    view7f0a06be.setOnClickListener(null);
    view7f0a06be = null;
  }
}
