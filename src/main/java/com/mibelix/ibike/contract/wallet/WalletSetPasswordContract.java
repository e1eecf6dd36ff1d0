/*
 * Defines the wallet payment-password screen as a view, a model and a presenter that plug into the
 * shared base generics. The presenter receives a context, a user and the typed password, and
 * reports back through the view's dialog or success callback.
 */
package com.mibelix.ibike.contract.wallet;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.User;

public interface WalletSetPasswordContract {

    interface IWalletSetPasswordView extends IBaseActivity {

        void showDialog(String msg);

        void showSetPasswordSuccess();

    }

    interface IWalletSetPasswordModel extends IBaseModel{

    }


    abstract class AbstractWalletSetPasswordPresenter extends BasePresenter<IWalletSetPasswordModel, IWalletSetPasswordView> {

        public abstract void setWalletPaymentKey(Context context, User user, String plainText);
    }
}
