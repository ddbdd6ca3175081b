/*
 * Declares an abstract deliver hook for share results, plus two static helpers: DES decryption of
 * Base64 input and appending four strings to a list.
 */
package com.renvozo.libmtsns.framwork.i;

import android.util.Base64;

import java.util.List;
import result.ShareResult;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class CryptoShareHelper {
    public abstract void deliver(ShareResult shareResult, Object... args);

    /**
     * 用Base64编码的DES密钥解密Base64编码的字符串
     */
    public static String decryptDes(String value, String password) {
        String s;
        byte[] result = new byte[0];
        try {
            Cipher e = Cipher.getInstance("DES");
            // Both the key and the ciphertext are Base64-decoded with flag 0 (Base64.DEFAULT);
            // DESKeySpec takes the first 8 bytes of the decoded key and rejects shorter keys.
            DESKeySpec desKeySpec = new DESKeySpec(Base64.decode(password, 0));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            // Mode 2 is Cipher.DECRYPT_MODE.
            e.init(2, key);
            result = e.doFinal(Base64.decode(value, 0));
            // The plaintext is decoded with the platform default charset and trimmed, so leading
            // and trailing whitespace is removed.
            s = new String(result, Charset.defaultCharset());
            return s.trim();
        } catch (Throwable e) {
            // Any failure, including checked crypto exceptions, is rethrown unchanged; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw CryptoShareHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Appends in fixed order: value key, value secret, auth app key, auth app secret.
     */
    public static void addFourItems(List<String> listTexts, String value_key, String value_secret, String authApp_key, String authApp_secret) {
        listTexts.add(value_key);
        listTexts.add(value_secret);
        listTexts.add(authApp_key);
        listTexts.add(authApp_secret);
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown without wrapping
        // and without a throws clause.
        throw (T) throwable;
    }
}
