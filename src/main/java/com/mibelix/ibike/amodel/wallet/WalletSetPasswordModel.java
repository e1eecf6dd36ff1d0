/*
 * Implements the WalletSetPasswordContract model interface; it inherits everything from BaseModel
 * and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.wallet;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.wallet.WalletSetPasswordContract;

public class WalletSetPasswordModel extends BaseModel implements WalletSetPasswordContract.IWalletSetPasswordModel {
    @NonNull
    public static WalletSetPasswordModel newInstance() {
        return new WalletSetPasswordModel();
    }

}
