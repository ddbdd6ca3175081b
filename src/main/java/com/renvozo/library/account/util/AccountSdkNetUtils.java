/*
 * Reports whether the device has a usable network through the platform ConnectivityManager, and
 * builds a user-agent style string. checkNetConnection maps the active network's state to one of
 * the status constants. canNetworking accepts OK or WAP as usable. getCustomUAInfo joins fixed app
 * fields with the default locale.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

public class AccountSdkNetUtils {

    /**
     * OK is the only positive status. The negative values tell callers why no usable connection
     * was reported.
     */
    public static final int OK = 1;
    public static final int DISABLE = -1;
    public static final int FAIL = -2;
    public static final int NOINFO = -3;
    public static final int EXCEPTION = -4;
    public static final int WAP = -5;

    public static boolean canNetworking(Context application) {
        // The service is queried with the application context, not the context passed in.
        int connectStatus = checkNetConnection(application.getApplicationContext());
        return connectStatus == OK || connectStatus == WAP;
    }

    public static int checkNetConnection(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // NOINFO means there is no active network at all. DISABLE means a network exists but
            // is not connected.
            if (null == ni) {
                return NOINFO;
            } else if (ni.isConnected()) {
                return OK; // 正常
            } else {
                return DISABLE; // 断网
            }
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
            return EXCEPTION;
        }
    }

    public static String getCustomUAInfo() {
        // UA 格式：应用名/应用版本(系统版本)/lang:语言_地区
        String appName = "APP_NAME";
        String kDeviceBrand = "(android" + "version" + ")";
        String kAppVersion = "100";

        String kLanguageAndLocations;

        // Example: locale zh_CN gives "APP_NAME/100(androidversion)/lang:zh_CN", and a locale with
        // no country gives "/lang:zh". A null default locale leaves combine empty and yields just
        // "/lang:".
        Locale df = Locale.getDefault();
        String combine = "";

        if (df != null) {

            String language = df.getLanguage();
            String country = df.getCountry();
            if (!TextUtils.isEmpty(country)) {
                combine = language + "_" + country;
            } else {
                combine = language;
            }

        }

        kLanguageAndLocations = "/lang:" + combine;

        return appName + "/" + kAppVersion + kDeviceBrand + kLanguageAndLocations;
    }
}
