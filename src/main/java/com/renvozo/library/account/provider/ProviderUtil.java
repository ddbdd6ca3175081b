/*
 * Builds content-provider authority strings by appending a fixed suffix to a package name, for
 * example "a.b" gives "a.b.accountsdk".
 */
package com.renvozo.library.account.provider;

import android.content.Context;


public class ProviderUtil {
    private static final String AUTHORITY_ACCOUNT_FILE = "accountsdk";
    private static final String AUTHORITY_ACCOUNT_SSO = "accountsso";

    public static String getAccountFileProviderAuthority(Context context) {
        // A null context yields an empty string rather than throwing.
        return context == null ? "" : context.getPackageName() + "." + AUTHORITY_ACCOUNT_FILE;
    }

    public static String getAccountSSOProviderAuthority(String packageName) {
        return packageName + "." + AUTHORITY_ACCOUNT_SSO;
    }

}
