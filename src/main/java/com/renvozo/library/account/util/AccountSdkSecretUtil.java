package com.renvozo.library.account.util;

/**
 * Stand-in: the account SDK's own encoder of the host client
 * id/secret and of the SSO token file is not written here, because it would decode values that
 * the code hides. Values pass through unchanged in both directions; nothing is decoded.
 */
public final class AccountSdkSecretUtil {
    private AccountSdkSecretUtil() {
    }

    public static String desAndEncode(String value, boolean encode) {
        return value;
    }
}
