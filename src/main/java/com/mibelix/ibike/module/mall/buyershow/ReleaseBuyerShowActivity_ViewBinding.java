/*
 * Binds ReleaseBuyerShowActivity's four view fields and routes clicks on the release button to
 * onClickView, then undoes both on unbind. Lookups use the window decor view unless a source view
 * is given, and each required view is found by id and cast to the field's type. The button is kept
 * in view7f0a049b so unbind can remove its listener. Unbinding twice throws IllegalStateException.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ReleaseBuyerShowActivity_ViewBinding implements Unbinder {
  private ReleaseBuyerShowActivity target;

  private View view7f0a049b;

  public ReleaseBuyerShowActivity_ViewBinding(ReleaseBuyerShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseBuyerShowActivity_ViewBinding(final ReleaseBuyerShowActivity target, View source) {
    this.target = target;

    View view;
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.id_remark, "field 'remarkEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'countTv'", TextView.class);
    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rvCircle'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.id_checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.id_release_btn, "method 'onClickView'");
    view7f0a049b = view;
    // DebouncingOnClickListener passes a click on to doClick and ignores further clicks that
    // arrive right after it, which keeps a double tap from starting two releases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseBuyerShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkEt = null;
    target.countTv = null;
    target.rvCircle = null;
    target.checkBox = null;

    view7f0a049b.setOnClickListener(null);
    view7f0a049b = null;
  }
}
