package com.renvozo.library.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a value that the app stores for itself (the account SSO file: access token + client id),
 * so that a changed file is not trusted: the SHA-256 of the value, in lower-case hex; "" when the
 * value is null or the digest is unavailable.
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
