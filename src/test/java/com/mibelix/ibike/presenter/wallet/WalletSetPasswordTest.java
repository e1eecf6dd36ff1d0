package com.mibelix.ibike.presenter.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;
import com.mibelix.ibike.constant.wallet.WalletConstant;
import com.mibelix.ibike.contract.wallet.WalletSetPasswordContract;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.MmkvUtil;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Wallet: setting the payment password goes to the server; the screen shows what it answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletSetPasswordTest {

    @Test
    public void setPasswordShowsTheServersAnswer() throws Exception {
        // as IBikeApp starts (it isn't in the build yet)
        MMKV.initialize(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "mmkv_1");
        MmkvUtil.init();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            CompletableFuture<String> toast = new CompletableFuture<>();
            WalletSetPasswordContract.IWalletSetPasswordView view = (WalletSetPasswordContract.IWalletSetPasswordView)
                    Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[]{WalletSetPasswordContract.IWalletSetPasswordView.class},
                            (p, m, args) -> m.getName().equals("showToast") && toast.complete((String) args[0]) ? null : null);
            WalletSetPasswordPresenter presenter = WalletSetPasswordPresenter.newInstance();
            presenter.attachMV(view);
            User user = new User();
            user.setToken("t1");
            user.setRefreshToken("refresh-token-1");
            presenter.setWalletPaymentKey(RuntimeEnvironment.getApplication(), user, "123456");

            for (int i = 0; i < 100 && !toast.isDone(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stand-in answers every payment method with an error: nothing is set.
            assertEquals("支付不可用", toast.get(1, TimeUnit.SECONDS));
            assertFalse(WalletConstant.updateWallet);
        } finally {
            server.stop();
        }
    }
}
