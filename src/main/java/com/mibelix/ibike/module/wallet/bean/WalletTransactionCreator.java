/*
 * Builds a WalletTransaction from a JSON object, reading each known key through a setter. A
 * missing string becomes empty and a missing number becomes -1.
 */
package com.mibelix.ibike.module.wallet.bean;

import org.json.JSONObject;

public class WalletTransactionCreator {

    /**
     * Throws when a present key holds a value that org.json cannot coerce, such as getLong on
     * "abc". For example, {"walletId":"w1","transactionAmountFen":500} gives walletId "w1",
     * transactionAmountFen 500, an empty time and -1 for the code, both balances and the id.
     */
    public static WalletTransaction jsonToObject(JSONObject jsonWalletTransaction) throws Exception {

        WalletTransaction walletTransaction = new WalletTransaction();

        if (jsonWalletTransaction.has("walletId")) {
            walletTransaction.setWalletId(jsonWalletTransaction.getString("walletId"));
        } else {
            walletTransaction.setWalletId("");
        }

        if (jsonWalletTransaction.has("transactionTime")) {
            walletTransaction.setTransactionTime(jsonWalletTransaction.getString("transactionTime"));
        } else {
            walletTransaction.setTransactionTime("");
        }

        if (jsonWalletTransaction.has("mem")) {
            walletTransaction.setMem(jsonWalletTransaction.getString("mem"));
        } else {
            walletTransaction.setMem("");
        }

        if (jsonWalletTransaction.has("transactionDesc")) {
            // The JSON key transactionDesc fills transactionCodeDesc, the text the adapter shows,
            // while the transactionDesc field itself is left unset.
            walletTransaction.setTransactionCodeDesc(jsonWalletTransaction.getString("transactionDesc"));
        } else {
            walletTransaction.setTransactionCodeDesc("");
        }

        if (jsonWalletTransaction.has("transactionCode")) {
            walletTransaction.setTransactionCode(jsonWalletTransaction.getInt("transactionCode"));
        } else {
            walletTransaction.setTransactionCode(-1);
        }


        if (jsonWalletTransaction.has("preBalanceFen")) {
            walletTransaction.setPreBalanceFen(jsonWalletTransaction.getLong("preBalanceFen"));
        } else {
            walletTransaction.setPreBalanceFen(-1);
        }

        if (jsonWalletTransaction.has("transactionAmountFen")) {
            walletTransaction.setTransactionAmountFen(jsonWalletTransaction.getLong("transactionAmountFen"));
        } else {
            // A missing amount becomes -1 fen, which the adapter divides by 100 and displays as
            // "-0.01".
            walletTransaction.setTransactionAmountFen(-1);
        }

        if (jsonWalletTransaction.has("postBalanceFen")) {
            walletTransaction.setPostBalanceFen(jsonWalletTransaction.getLong("postBalanceFen"));
        } else {
            walletTransaction.setPostBalanceFen(-1);
        }

        if (jsonWalletTransaction.has("walletTransactionId")) {
            walletTransaction.setWalletTransactionId(jsonWalletTransaction.getLong("walletTransactionId"));
        } else {
            walletTransaction.setWalletTransactionId(-1);
        }
        return walletTransaction;
    }
}
