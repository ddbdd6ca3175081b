package com.renvozo.library.account.provider;

import android.content.Context;

import androidx.compose.foundation.text.input.a_2;

public class ProviderUtil {
    private static final String AUTHORITY_ACCOUNT_FILE = "accountsdk";
    private static final String AUTHORITY_ACCOUNT_SSO = "accountsso";

    public static String getAccountFileProviderAuthority(Context context) {
        return context == null ? "" : context.getPackageName() + "." + AUTHORITY_ACCOUNT_FILE;
    }

    public static String getAccountSSOProviderAuthority(String packageName) {
        return a_2.b(packageName, "." + AUTHORITY_ACCOUNT_SSO);
    }

}
