/*
 * Holds no state of its own; newInstance constructs a new WalletSetPasswordModel on each call to
 * satisfy the wallet password contract.
 */
package com.mibelix.ibike.model.wallet;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.wallet.WalletSetPasswordContract;

/**
 * 设置支付密码Model
 */

public class WalletSetPasswordModel extends BaseModel implements WalletSetPasswordContract.IWalletSetPasswordModel {


    public static WalletSetPasswordModel newInstance() {
        return new WalletSetPasswordModel();
    }
}
