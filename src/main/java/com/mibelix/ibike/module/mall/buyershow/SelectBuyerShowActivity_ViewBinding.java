/*
 * Connects SelectBuyerShowActivity's annotated fields to the views under a root view and routes
 * clicks on the confirm button to onClickView through a debouncing listener. unbind reverses this
 * by nulling the fields and removing the listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.buyershow.view.ScrollBottomScrollView;
import com.mibelix.ibike.view.MyGridView;

public class SelectBuyerShowActivity_ViewBinding implements Unbinder {
  private SelectBuyerShowActivity target;

  /**
   * Holds the confirm button so unbind can remove its click listener after the target's field is
   * nulled.
   */
  private View view2131362974;

  public SelectBuyerShowActivity_ViewBinding(SelectBuyerShowActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SelectBuyerShowActivity_ViewBinding(final SelectBuyerShowActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view fails the binding with an error that names this field and method.
    view = Utils.findRequiredView(source, R.id.id_select_ok_btn, "field 'selectOk' and method 'onClickView'");
    target.selectOk = Utils.castView(view, R.id.id_select_ok_btn, "field 'selectOk'", Button.class);
    view2131362974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_gv, "field 'gridView'", MyGridView.class);
    target.nodataTv = Utils.findRequiredViewAsType(source, R.id.id_nodata, "field 'nodataTv'", TextView.class);
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.id_nodata_layout, "field 'nodataLayout'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", ScrollBottomScrollView.class);
  }

  @Override
  public void unbind() {
    SelectBuyerShowActivity target = this.target;
    // target is nulled on the first call, so this guard rejects repeated unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectOk = null;
    target.gridView = null;
    target.nodataTv = null;
    target.nodataLayout = null;
    target.pullToRefresh = null;

    view2131362974.setOnClickListener(null);
    view2131362974 = null;
  }
}
