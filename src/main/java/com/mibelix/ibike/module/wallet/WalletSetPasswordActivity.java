/*
 * Collects a six-digit payment password twice through a PasswordEditText and sends it to the
 * presenter once both entries match. The change listener works as a small state machine over
 * firstPswStr and secondPswStr: the first complete entry is stored and the field is cleared for
 * confirmation. A matching second entry enables the finish button, and a mismatch resets both
 * strings and starts over. Clicking finish runs setPassword, which rechecks both strings and calls
 * mPresenter.setWalletPaymentKey. The presenter reports back through showDialog and
 * showSetPasswordSuccess, and the latter closes the screen.
 */
package com.mibelix.ibike.module.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.wallet.WalletSetPasswordContract;
import com.mibelix.ibike.presenter.wallet.WalletSetPasswordPresenter;
import com.mibelix.ibike.ui.widgets.wallet.PasswordEditText;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;

public class WalletSetPasswordActivity
        extends BaseMvpCompatActivity<WalletSetPasswordContract.AbstractWalletSetPasswordPresenter>
        implements WalletSetPasswordContract.IWalletSetPasswordView {
    private static final String TAG = "WalletSetPasswordActivity";

    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.et_password)
    PasswordEditText etPassword;
    @BindView(R.id.tv_wallet_set_password_tip)
    TextView tvWalletSetPasswordTip;

    /**
     * An empty firstPswStr means the screen waits for the first entry, otherwise it is in the
     * confirmation step; secondPswStr is only filled when the confirmation matched.
     */
    private String firstPswStr = "";
    private String secondPswStr = "";


    @Override
    public BasePresenter initPresenter() {
        return WalletSetPasswordPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etPassword.setOnPasswordChangeListener(
                (text) -> {
                    // Only text of exactly six characters counts as a complete entry; null or
                    // shorter text goes to the else branch, which never leaves the button
                    // clickable.
                    if (text != null && text.length() == 6) {
                        if (StringUtil.isEmpty(firstPswStr)) {
                            firstPswStr = text;
                            tvWalletSetPasswordTip.setText(getResources().getString(R.string.my_wallet_set_pay_password_tip_again));
                            etPassword.setText("");
                            // The button appears grey and unclickable, so the confirmation step is
                            // visible but cannot be submitted yet.
                            btnFinish.setClickable(false);
                            btnFinish.setVisibility(View.VISIBLE);
                            btnFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_bg_grey));
                        } else {
                            if (firstPswStr.equals(text)) {
                                btnFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_button_bg));
                                btnFinish.setVisibility(View.VISIBLE);
                                btnFinish.setClickable(true);
                                secondPswStr = text;
                            } else {
                                // A mismatch throws away both entries, so the next complete entry
                                // is treated as a first entry again and the original tip text is
                                // restored.
                                firstPswStr = "";
                                secondPswStr = "";
                                etPassword.setText("");
                                tvWalletSetPasswordTip.setText(getResources().getString(R.string.my_wallet_set_pay_password_tip));
                                btnFinish.setVisibility(View.GONE);
                                btnFinish.setClickable(false);
                                showShortToast(getResources().getString(R.string.my_wallet_set_pay_password_tip_error));
                            }
                        }
                    } else {
                        // Partial input before the first entry hides the button. During
                        // confirmation it stays visible but grey and unclickable, so deleting a
                        // digit after a matching entry disables submission again.
                        if (StringUtil.isEmpty(firstPswStr)) {
                            btnFinish.setClickable(false);
                            btnFinish.setVisibility(View.GONE);
                        } else {
                            btnFinish.setClickable(false);
                            btnFinish.setVisibility(View.VISIBLE);
                            btnFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet_transfer_out_bg_grey));
                        }
                    }
                }
        );
    }

    @OnClick({R.id.btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                setPassword();
                break;
        }
    }

    public void back(View view) {
        finish();
    }


    private void setPassword() {

        // Clicks before both steps have completed do nothing; the equality check repeats the
        // listener's comparison before the key is sent.
        if (StringUtil.isEmpty(firstPswStr) || StringUtil.isEmpty(secondPswStr)) {
            return;
        }
        if (firstPswStr.equals(secondPswStr)) {
            mPresenter.setWalletPaymentKey(this, user, firstPswStr);
        } else {
            showShortToast(getResources().getString(R.string.my_wallet_set_pay_password_tip_error));
        }
    }


    @Override
    public void showDialog(String dialogTitle) {
        showCustomLoadingDialog(dialogTitle);
    }

    /**
     * Called by the presenter after the key was set; it shows a toast with the success icon and
     * closes the screen.
     */
    @Override
    public void showSetPasswordSuccess() {
        Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "设置成功");
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_activity_set_password;
    }

}
