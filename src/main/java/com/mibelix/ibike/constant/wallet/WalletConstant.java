package com.mibelix.ibike.constant.wallet;

/**
 * Set when the wallet balance changed (password set, transfer out), so the wallet screen reloads.
 */
public class WalletConstant {

    public static boolean updateWallet = false;

    private WalletConstant() {
    }
}
