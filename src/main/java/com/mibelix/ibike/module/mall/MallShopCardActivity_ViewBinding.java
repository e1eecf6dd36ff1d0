/*
 * Connects MallShopCardActivity to its layout. The constructor finds each required view and
 * assigns the activity's bound fields. It also routes clicks on six views to onViewClicked through
 * debouncing listeners. unbind reverses all of this and may run only once, because the target is
 * cleared first and a second call throws IllegalStateException.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MallShopCardActivity_ViewBinding implements Unbinder {
  private MallShopCardActivity target;

  private View viewKey100;
  private View viewKey300;
  private View viewKey500;
  private View viewKey1000;
  private View viewAgreement;
  private View viewCardIn;

  /**
   * Binds against the activity window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public MallShopCardActivity_ViewBinding(MallShopCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallShopCardActivity_ViewBinding(final MallShopCardActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or of another type, so the layout must
    // contain all of these views.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBarLayout.class);
    target.tvCardValue = Utils.findRequiredViewAsType(source, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    target.tvCardActivity = Utils.findRequiredViewAsType(source, R.id.btn_card_activity, "field 'tvCardActivity'", TextView.class);
    target.btnCardTip = Utils.findRequiredViewAsType(source, R.id.btn_card_tip, "field 'btnCardTip'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Click views are kept in fields only so that unbind can detach their listeners.
    viewKey100 = Utils.findRequiredView(source, R.id.tv_card_key_100, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, which guards the top-up button against double taps.
    viewKey100.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    viewKey300 = Utils.findRequiredView(source, R.id.tv_card_key_300, "method 'onViewClicked'");
    viewKey300.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    viewKey500 = Utils.findRequiredView(source, R.id.tv_card_key_500, "method 'onViewClicked'");
    viewKey500.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    viewKey1000 = Utils.findRequiredView(source, R.id.tv_card_key_1000, "method 'onViewClicked'");
    viewKey1000.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    viewAgreement = Utils.findRequiredView(source, R.id.tv_card_agreement, "method 'onViewClicked'");
    viewAgreement.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    viewCardIn = Utils.findRequiredView(source, R.id.btn_card_in, "method 'onViewClicked'");
    viewCardIn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MallShopCardActivity target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields, so a
    // repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvCardValue = null;
    target.etCard = null;
    target.tvCardActivity = null;
    target.btnCardTip = null;
    target.rlContent = null;
    target.scrollView = null;

    // Removing the listeners drops their references to the target, so the views no longer keep the
    // activity reachable.
    viewKey100.setOnClickListener(null);
    viewKey100 = null;
    viewKey300.setOnClickListener(null);
    viewKey300 = null;
    viewKey500.setOnClickListener(null);
    viewKey500 = null;
    viewKey1000.setOnClickListener(null);
    viewKey1000 = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewCardIn.setOnClickListener(null);
    viewCardIn = null;
  }
}
