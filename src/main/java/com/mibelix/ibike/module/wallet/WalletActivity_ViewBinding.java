/*
 * Wires WalletActivity's layout to its fields. The constructor looks up each required view in the
 * source tree, casts it to the field's type and stores it on the target. The clicks of six of
 * those views go through one debouncing listener to target.onViewClicked. unbind reverses this
 * once: it nulls the fields, removes the listeners and drops the target, and a second call throws
 * IllegalStateException. Between the two calls the binding keeps both the activity and its views
 * referenced.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import me.grantland.widget.AutofitTextView;

import com.mibelix.ibike.R;

/**
 * Binds WalletActivity's views (its @BindView fields); each of them in @OnClick calls onViewClicked.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Holds the six clickable views by fixed slot rather than in layout order: btnLeft 0,
   * tvWalletTransferOut 1, llWalletAccountBind 2, llWalletSetPassword 3, tvWalletCommonQuestion 4,
   * tvRight 5. Every slot must be filled before the listener loop runs, because that loop calls
   * setOnClickListener on each element.
   */
  private View[] clickViews = new View[6];

  public WalletActivity_ViewBinding(WalletActivity target) {
    // Binds against the window's decor view, so the activity's content view has to be set already
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in source. The description string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    clickViews[0] = view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", QMUIRoundButton.class);
    clickViews[5] = view;
    // Views without a click handler are found and cast in one step and are not put into
    // clickViews.
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", RelativeLayout.class);
    target.imgWalletBg = Utils.findRequiredViewAsType(source, R.id.img_wallet_bg, "field 'imgWalletBg'", ImageView.class);
    target.tvWalletBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance_title, "field 'tvWalletBalanceTitle'", TextView.class);
    target.tvWalletBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance_value, "field 'tvWalletBalanceValue'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wallet_account_bind, "field 'llWalletAccountBind' and method 'onViewClicked'");
    target.llWalletAccountBind = Utils.castView(view, R.id.ll_wallet_account_bind, "field 'llWalletAccountBind'", RelativeLayout.class);
    clickViews[2] = view;
    view = Utils.findRequiredView(source, R.id.ll_wallet_set_password, "field 'llWalletSetPassword' and method 'onViewClicked'");
    target.llWalletSetPassword = Utils.castView(view, R.id.ll_wallet_set_password, "field 'llWalletSetPassword'", RelativeLayout.class);
    clickViews[3] = view;
    view = Utils.findRequiredView(source, R.id.tv_wallet_common_question, "field 'tvWalletCommonQuestion' and method 'onViewClicked'");
    target.tvWalletCommonQuestion = Utils.castView(view, R.id.tv_wallet_common_question, "field 'tvWalletCommonQuestion'", QMUIRoundButton.class);
    clickViews[4] = view;
    view = Utils.findRequiredView(source, R.id.tv_wallet_transfer_out, "field 'tvWalletTransferOut' and method 'onViewClicked'");
    target.tvWalletTransferOut = Utils.castView(view, R.id.tv_wallet_transfer_out, "field 'tvWalletTransferOut'", TextView.class);
    clickViews[1] = view;
    // One listener instance serves all six views. onViewClicked tells them apart by the View it
    // receives, and the debouncing base class suppresses rapid repeat clicks.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    for (View clickView : clickViews) {
      clickView.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A repeat call finds target already null and throws, so the cleanup below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.tvRight = null;
    target.layoutTitleBar = null;
    target.imgWalletBg = null;
    target.tvWalletBalanceTitle = null;
    target.tvWalletBalanceValue = null;
    target.llWalletAccountBind = null;
    target.llWalletSetPassword = null;
    target.tvWalletCommonQuestion = null;
    target.tvWalletTransferOut = null;

    // The listeners are detached before the array is dropped. After this, clickViews is null and
    // the binding cannot be bound again.
    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    clickViews = null;
  }
}
