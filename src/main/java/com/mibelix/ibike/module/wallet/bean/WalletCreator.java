/*
 * Builds a Wallet from a JSON object, reading each known key through a Wallet setter and using -1
 * for a missing number and an empty string for a missing text field.
 */
package com.mibelix.ibike.module.wallet.bean;

import org.json.JSONObject;

public class WalletCreator {

    /**
     * walletId and hasPassword are read with getString, which gives the text form of a JSON number
     * or boolean, so true becomes "true". A present numeric key whose value cannot be coerced
     * makes the matching getInt or getLong throw.
     */
    public static Wallet jsonToObject(JSONObject jsonWallet) throws Exception {

        Wallet wallet = new Wallet();

        if (jsonWallet.has("walletId")) {
            wallet.setWalletId(jsonWallet.getString("walletId"));
        } else {
            wallet.setWalletId("");
        }

        if (jsonWallet.has("walletType")) {
            wallet.setWalletType(jsonWallet.getInt("walletType"));
        } else {
            wallet.setWalletType(-1);
        }

        if (jsonWallet.has("refId")) {
            wallet.setRefId(jsonWallet.getLong("refId"));
        } else {
            wallet.setRefId(-1);
        }

        if (jsonWallet.has("externalAccountType")) {
            wallet.setExternalAccountType(jsonWallet.getInt("externalAccountType"));
        } else {
            wallet.setExternalAccountType(-1);
        }

        if (jsonWallet.has("cashBalanceFen")) {
            wallet.setCashBalanceFen(jsonWallet.getLong("cashBalanceFen"));
        } else {
            // A missing balance is stored as -1 fen.
            wallet.setCashBalanceFen(-1);
        }

        if (jsonWallet.has("hasPassword")) {
            wallet.setHasPassword(jsonWallet.getString("hasPassword"));
        } else {
            wallet.setHasPassword("");
        }

        if (jsonWallet.has("bindPhone")) {
            wallet.setBindPhone(jsonWallet.getString("bindPhone"));
        } else {
            wallet.setBindPhone("");
        }
        return wallet;
    }
}
