/*
 * Wires CourseMoreDialog to its layout using ButterKnife. The constructor finds the delete, sub,
 * share and cancel buttons, stores delete and sub in the dialog's fields, and routes every click
 * to onViewClicked through a DebouncingOnClickListener. unbind reverses this by nulling the fields
 * and detaching all four listeners.
 */
package com.mibelix.ibike.module.stream.course;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class CourseMoreDialog_ViewBinding implements Unbinder {
  private CourseMoreDialog target;

  private View view7f09018a;

  private View view7f0901a0;

  private View view7f090146;

  private View view7f090136;

  public CourseMoreDialog_ViewBinding(CourseMoreDialog target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseMoreDialog_ViewBinding(final CourseMoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the view tree, so the layout must contain
    // all four buttons.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view7f09018a = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onViewClicked'");
    target.btnSub = Utils.castView(view, R.id.btn_sub, "field 'btnSub'", Button.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Share and cancel have no fields on the dialog; their views are kept here only so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view7f090136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseMoreDialog target = this.target;
    // A second unbind throws because target has already been cleared; detaching the listeners
    // stops the views from holding the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.btnSub = null;

    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f090136.setOnClickListener(null);
    view7f090136 = null;
  }
}
