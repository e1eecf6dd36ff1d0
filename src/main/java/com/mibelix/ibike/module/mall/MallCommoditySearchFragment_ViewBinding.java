/*
 * Fills the fragment's annotated fields by finding each view by id in the inflated layout, and
 * sends clicks on the cancel, delete-history and clear views to onViewClicked. The constructor
 * must run before the fragment touches those fields. unbind undoes both steps and may be called
 * only once.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MallCommoditySearchFragment_ViewBinding implements Unbinder {
  private MallCommoditySearchFragment target;

  /**
   * The three clickable views are kept here as well, so unbind can remove their listeners after
   * the fragment's fields are set to null.
   */
  private View imgBtnCancelView;

  private View imgSearchDeleteView;

  private View imgCommodityClearView;

  public MallCommoditySearchFragment_ViewBinding(final MallCommoditySearchFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and the description string names the field
    // in that error.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.etCommoditySearch = Utils.findRequiredViewAsType(source, R.id.et_commodity_search, "field 'etCommoditySearch'", EditText.class);
    // This lookup's description names both the field and the click method, because the same view
    // serves both.
    view = Utils.findRequiredView(source, R.id.img_btn_cancel, "field 'imgBtnCancel' and method 'onViewClicked'");
    target.imgBtnCancel = Utils.castView(view, R.id.img_btn_cancel, "field 'imgBtnCancel'", ImageButton.class);
    imgBtnCancelView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap gives one call to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_search_delete, "field 'imgSearchDelete' and method 'onViewClicked'");
    target.imgSearchDelete = Utils.castView(view, R.id.img_search_delete, "field 'imgSearchDelete'", ImageView.class);
    imgSearchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flSearchHistory = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'flSearchHistory'", TagFlowLayout.class);
    target.rlCommodityHistorySearch = Utils.findRequiredViewAsType(source, R.id.rl_commodity_history_search, "field 'rlCommodityHistorySearch'", RelativeLayout.class);
    target.flHotHistory = Utils.findRequiredViewAsType(source, R.id.fl_hot_history, "field 'flHotHistory'", TagFlowLayout.class);
    target.rlCommodityHotSearch = Utils.findRequiredViewAsType(source, R.id.rl_commodity_hot_search, "field 'rlCommodityHotSearch'", RelativeLayout.class);
    target.rvCommoditySearch = Utils.findRequiredViewAsType(source, R.id.rv_commodity_search, "field 'rvCommoditySearch'", RecyclerView.class);
    target.rvCommodityLook = Utils.findRequiredViewAsType(source, R.id.rv_commodity_look, "field 'rvCommodityLook'", RecyclerView.class);
    target.lookLayout = Utils.findRequiredViewAsType(source, R.id.id_commodity_look_layout, "field 'lookLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_commodity_clear, "field 'imgCommodityClear' and method 'onViewClicked'");
    target.imgCommodityClear = Utils.castView(view, R.id.img_commodity_clear, "field 'imgCommodityClear'", ImageView.class);
    imgCommodityClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MallCommoditySearchFragment target = this.target;
    // Clearing target first makes a second unbind call fail fast here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.etCommoditySearch = null;
    target.imgBtnCancel = null;
    target.rlTitle = null;
    target.imgSearchDelete = null;
    target.flSearchHistory = null;
    target.rlCommodityHistorySearch = null;
    target.flHotHistory = null;
    target.rlCommodityHotSearch = null;
    target.rvCommoditySearch = null;
    target.rvCommodityLook = null;
    target.lookLayout = null;
    target.imgCommodityClear = null;

    // Each anonymous listener holds the fragment, so removing it lets the fragment go once the
    // views are detached.
    imgBtnCancelView.setOnClickListener(null);
    imgBtnCancelView = null;
    imgSearchDeleteView.setOnClickListener(null);
    imgSearchDeleteView = null;
    imgCommodityClearView.setOnClickListener(null);
    imgCommodityClearView = null;
  }
}
