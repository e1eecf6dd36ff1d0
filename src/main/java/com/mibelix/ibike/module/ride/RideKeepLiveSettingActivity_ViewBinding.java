/*
 * Binds views from a root view into fields of RideKeepLiveSettingActivity and sends clicks on six
 * option buttons to its onViewClicked method, then undoes all of it in unbind. The constructor
 * looks up each id with ButterKnife's required lookups, which throw IllegalStateException when an
 * id is missing or has the wrong type. Each click listener is a DebouncingOnClickListener, so
 * rapid repeat clicks are dropped. The binding is meant to be built once and unbound once: a
 * second unbind call throws.
 */
package com.mibelix.ibike.module.ride;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RideKeepLiveSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private RideKeepLiveSettingActivity target;

  /**
   * Each of these six View fields keeps one button only so that unbind can detach its listener
   * later.
   */
  private View btnKeepLiveOption2View;

  private View btnKeepLiveOption3View;

  private View btnKeepLiveOption1View;

  private View btnKeepLiveOption4View;

  private View btnKeepLiveOption5View;

  private View btnKeepLiveOption6View;

  public RideKeepLiveSettingActivity_ViewBinding(RideKeepLiveSettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public RideKeepLiveSettingActivity_ViewBinding(final RideKeepLiveSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted string only labels the error thrown when the id is missing or not a TextView.
    target.tvKeepLiveOption1 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_option1, "field 'tvKeepLiveOption1'", TextView.class);
    target.tvKeepLiveOption2 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_option2, "field 'tvKeepLiveOption2'", TextView.class);
    target.tvKeepLiveOption3 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_option3, "field 'tvKeepLiveOption3'", TextView.class);
    target.tvKeepLiveOption4 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_option4, "field 'tvKeepLiveOption4'", TextView.class);
    target.tvKeepLiveOption5 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_option5, "field 'tvKeepLiveOption5'", TextView.class);
    target.tvKeepLiveContent1 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_content_1, "field 'tvKeepLiveContent1'", TextView.class);
    target.tvKeepLiveContent2 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_content_2, "field 'tvKeepLiveContent2'", TextView.class);
    target.tvKeepLiveContent3 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_content_3, "field 'tvKeepLiveContent3'", TextView.class);
    target.tvKeepLiveContent4 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_content_4, "field 'tvKeepLiveContent4'", TextView.class);
    target.tvKeepLiveContent5 = Utils.findRequiredViewAsType(source, R.id.tv_keep_live_content_5, "field 'tvKeepLiveContent5'", TextView.class);
    // One lookup both fills the activity's field and receives the listener, which is why the label
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option2, "field 'btnKeepLiveOption2' and method 'onViewClicked'");
    target.btnKeepLiveOption2 = Utils.castView(view, R.id.btn_keep_live_option2, "field 'btnKeepLiveOption2'", QMUIRoundButton.class);
    btnKeepLiveOption2View = view;
    // Every button forwards the clicked view itself, so onViewClicked must tell the six buttons
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option3, "field 'btnKeepLiveOption3' and method 'onViewClicked'");
    target.btnKeepLiveOption3 = Utils.castView(view, R.id.btn_keep_live_option3, "field 'btnKeepLiveOption3'", QMUIRoundButton.class);
    btnKeepLiveOption3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These layouts are bound for the activity's own use and get no listener.
    target.llKeepLiveOption4 = Utils.findRequiredViewAsType(source, R.id.ll_keep_live_option4, "field 'llKeepLiveOption4'", LinearLayout.class);
    target.llKeepLiveOption5 = Utils.findRequiredViewAsType(source, R.id.ll_keep_live_option5, "field 'llKeepLiveOption5'", LinearLayout.class);
    target.llKeepLiveOption6 = Utils.findRequiredViewAsType(source, R.id.ll_keep_live_option6, "field 'llKeepLiveOption6'", LinearLayout.class);
    // Buttons 1, 4, 5 and 6 are click-only: the activity has no field for them, so the View kept
    // here is the only handle used to detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option1, "method 'onViewClicked'");
    btnKeepLiveOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option4, "method 'onViewClicked'");
    btnKeepLiveOption4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option5, "method 'onViewClicked'");
    btnKeepLiveOption5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keep_live_option6, "method 'onViewClicked'");
    btnKeepLiveOption6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RideKeepLiveSettingActivity target = this.target;
    // Reading the field into a local and nulling it before any cleanup makes a second call throw
    // instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be collected even if the activity
    // instance lives on.
    target.tvKeepLiveOption1 = null;
    target.tvKeepLiveOption2 = null;
    target.tvKeepLiveOption3 = null;
    target.tvKeepLiveOption4 = null;
    target.tvKeepLiveOption5 = null;
    target.tvKeepLiveContent1 = null;
    target.tvKeepLiveContent2 = null;
    target.tvKeepLiveContent3 = null;
    target.tvKeepLiveContent4 = null;
    target.tvKeepLiveContent5 = null;
    target.btnKeepLiveOption2 = null;
    target.btnKeepLiveOption3 = null;
    target.llKeepLiveOption4 = null;
    target.llKeepLiveOption5 = null;
    target.llKeepLiveOption6 = null;

    // Each anonymous listener captures the activity, so removing it stops a view that outlives the
    // activity from keeping the activity alive. The View fields are nulled afterward, so unbind
    // depends on the constructor having set all six.
    btnKeepLiveOption2View.setOnClickListener(null);
    btnKeepLiveOption2View = null;
    btnKeepLiveOption3View.setOnClickListener(null);
    btnKeepLiveOption3View = null;
    btnKeepLiveOption1View.setOnClickListener(null);
    btnKeepLiveOption1View = null;
    btnKeepLiveOption4View.setOnClickListener(null);
    btnKeepLiveOption4View = null;
    btnKeepLiveOption5View.setOnClickListener(null);
    btnKeepLiveOption5View = null;
    btnKeepLiveOption6View.setOnClickListener(null);
    btnKeepLiveOption6View = null;
  }
}
