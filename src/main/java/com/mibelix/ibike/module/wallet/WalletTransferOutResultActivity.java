/*
 * Shows the message passed in the extras after a successful transfer out. The screen closes
 * through back() when the finish button or the back key is pressed, which sets
 * WalletConstant.updateWallet on the way out.
 */
package com.mibelix.ibike.module.wallet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.wallet.WalletConstant;

public class WalletTransferOutResultActivity extends BaseActivity {

    @BindView(R.id.tv_wallet_transfer_out_success_tip)
    TextView tvWalletTransferOutSuccessTip;

    @BindView(R.id.btn_transfer_out_finish)
    Button btnTransferOutFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_transfer_out_result;
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing "message" extra gives null, which leaves the tip text empty.
            String message = bundle.getString("message");
            tvWalletTransferOutSuccessTip.setText(message);
        }
    }

    @OnClick(R.id.btn_transfer_out_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_transfer_out_finish:
                back(null);
                break;
        }
    }

    /**
     * Sets the shared WalletConstant.updateWallet flag before finishing, on both the button path
     * and the back-key path.
     */
    public void back(View view) {
        WalletConstant.updateWallet = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the flag here, and every key then goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

}
