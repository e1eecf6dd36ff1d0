/*
 * Wires WalletSetPasswordActivity's finish button, password field and tip text to its fields. Only
 * the button gets a debouncing click listener, which forwards to target.onViewClicked. unbind
 * clears all three fields and the listener, and may run only once.
 */
package com.mibelix.ibike.module.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.ui.widgets.wallet.PasswordEditText;

/**
 * Binds WalletSetPasswordActivity's views (its @BindView fields); the finish button calls
 * onViewClicked (its @OnClick).
 */
public class WalletSetPasswordActivity_ViewBinding implements Unbinder {
  private WalletSetPasswordActivity target;

  /**
   * Kept only so unbind can detach the listener. etPassword and tvWalletSetPasswordTip have no
   * click handler and are not kept.
   */
  private View btnFinishView;

  public WalletSetPasswordActivity_ViewBinding(WalletSetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletSetPasswordActivity_ViewBinding(final WalletSetPasswordActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    // With a single clickable view, the listener is attached directly rather than through an array
    // loop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordEditText.class);
    target.tvWalletSetPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_wallet_set_password_tip, "field 'tvWalletSetPasswordTip'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletSetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFinish = null;
    target.etPassword = null;
    target.tvWalletSetPasswordTip = null;

    // Detaching here drops the listener's reference to the activity held by the button.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
