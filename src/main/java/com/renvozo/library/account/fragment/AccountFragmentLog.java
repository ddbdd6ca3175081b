/*
 * Writes a debug log line made of the tag followed directly by the message, with no separator.
 */
package com.renvozo.library.account.fragment;

import com.renvozo.library.account.util.AccountSdkLog;

public final class AccountFragmentLog {
    public static void log(String tag, String message) {
        AccountSdkLog.d(new StringBuilder(tag).append(message).toString());
    }
}
