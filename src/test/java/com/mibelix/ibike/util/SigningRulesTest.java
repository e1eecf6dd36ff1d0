/*
 * Checks the hashing, parameter joining, password cipher and random-string helpers behind signed
 * wallet and mall requests. MD5 is compared between StringUtil and SecurityUtils. The 3DES output
 * of SecretUtils is decrypted here with the JDK cipher, to pin the mode it uses. Random strings
 * are checked for length, alphabet and difference.
 */
package com.mibelix.ibike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The signature rules of the wallet and mall requests. */
public class SigningRulesTest {

    @Test
    public void md5SignaturesAsTheWalletAndPaymentCodeFormThem() {
        // StringUtil.encryptMD5: 32 lower-case hex digits of the UTF-8 text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.encryptMD5("abc"));
        // Both MD5 routes must agree on non-ASCII text; both sides are upper-cased, so only the
        // digits must match.
        assertEquals(StringUtil.encryptMD5("黑鸟").toUpperCase(),
                SecurityUtils.hexString(SecurityUtils.encryptMD5("黑鸟".getBytes(StandardCharsets.UTF_8))).toUpperCase());

        Map<String, String> map = new HashMap<>();
        map.put("timestamp", "1700000000");
        map.put("appid", "wx1");
        map.put("package", "Sign=WXPay");
        map.put("sign", "old");
        map.put("empty", "");
        // Keys come out sorted, and the sign key and the empty value are dropped. Pairs are joined
        // with & and there is no trailing separator.
        assertEquals("appid=wx1&package=Sign=WXPay&timestamp=1700000000", SecurityUtils.createLinkString(map));
    }

    @Test
    public void walletPasswordIsTripleDesUnderTheRefreshTokenKey() throws Exception {
        // WalletSetPasswordPresenter: key = refreshToken + its first 8 characters.
        String refreshToken = "0123456789abcdef";
        // 16 characters plus their first 8 gives the 24 bytes a DESede key takes.
        String key = refreshToken + refreshToken.substring(0, 8);
        byte[] encrypted = SecretUtils.encryptMode("135790".getBytes(StandardCharsets.UTF_8), key);
        // Decrypting with DESede in ECB mode with PKCS5 padding, under the same key, must give the
        // plain text back.
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        assertEquals("135790", new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8));
    }

    @Test
    public void noncesHaveTheAskedLengthAndDiffer() {
        String nonce = SecurityUtils.getStringRandom(19);
        assertEquals(19, nonce.length());
        assertTrue(nonce.matches("[A-Za-z0-9]+"));
        // Two draws of 19 characters are expected to differ.
        assertNotEquals(nonce, SecurityUtils.getStringRandom(19));
    }
}
