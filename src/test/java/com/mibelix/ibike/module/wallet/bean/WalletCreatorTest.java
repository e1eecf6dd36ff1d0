/*
 * Builds a Wallet with WalletCreator.jsonToObject from a JSON reply. Puts it into a Bundle, writes
 * the bundle to a Parcel and reads it back, as an intent extra would travel. Then checks that the
 * id, ref id, account type, balance in fen, password flag and bind phone all come out unchanged.
 */
package com.mibelix.ibike.module.wallet.bean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletCreatorTest {
    @Test
    public void walletReplyIsHandedToTheTransferScreen() throws Exception {
        // No bindPhone in the reply: WalletCreator fills "" and the Bundle keeps it.
        Wallet wallet = WalletCreator.jsonToObject(new JSONObject(
                "{\"walletId\":\"w1\",\"walletType\":1,\"refId\":42,\"externalAccountType\":2,"
                        + "\"cashBalanceFen\":12345,\"hasPassword\":\"YES\"}"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("wallet", wallet);
        // Writing and rereading forces the Wallet through its Parcelable code instead of handing
        // back the object that was put in.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start, because writing leaves the position at the end.
        parcel.setDataPosition(0);
        // Uses the Wallet class loader so the rebuilt bundle can find Wallet's creator when
        // getParcelable unparcels it.
        Bundle received = parcel.readBundle(Wallet.class.getClassLoader());
        parcel.recycle();

        Wallet transferred = received.getParcelable("wallet");
        assertEquals("w1", transferred.getWalletId());
        assertEquals(42L, transferred.getRefId());
        assertEquals(2, transferred.getExternalAccountType());
        assertEquals(12345L, transferred.getCashBalanceFen());
        assertEquals("YES", transferred.getHasPassword());
        assertEquals("", transferred.getBindPhone());
    }
}
