package com.mibelix.ibike.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding) of the wallet password, keyed by the 24 bytes the wallet
 * code builds from the user's refresh token.
 */
public class SecretUtils {

    private static final String ALGORITHM = "DESede";

    private SecretUtils() {
    }

    /** The encrypted bytes; null when encryption fails. Keys longer than 24 bytes are cut. */
    public static byte[] encryptMode(byte[] src, String key) {
        try {
            SecretKey secretKey = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(src);
        } catch (GeneralSecurityException e) {
            LogUtil.e("SecretUtils", "encrypt failed", e);
            return null;
        }
    }
}
