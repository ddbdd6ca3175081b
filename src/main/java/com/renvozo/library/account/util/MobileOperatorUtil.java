/*
 * Maps the SIM's operator code to one of three MobileOperator values and caches the answer in a
 * static field. The synchronized two-argument getMobileOperator owns the cache: it clears it when
 * abroad, and otherwise calls getOperatorType only when the cache is empty or a refresh is asked
 * for. getOperatorType logs permission state at debug levels, turns any exception into null and
 * hands off to getRealMobileOperator, which does the code lookup. getCacheMobileOperator only
 * reads the field and never computes it.
 */
package com.renvozo.library.account.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.MobileOperator;

/**
 * 获取当地运营商工具类
 */
public class MobileOperatorUtil {
    /**
     * Null means either not yet looked up or no recognised operator, so a null result is looked up
     * again on each later call even without refresh.
     */
    private static MobileOperator mobileOperator;

    /**
     * @return 未授予该权限时返回true
     */
    private static boolean checkSelfPermission(Context context, String permission) {
        // The sense is inverted: true means the permission is not granted, which is why each true
        // branch below logs an error.
        return PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the field without the lock and without a lookup, so it stays null until some
     * getMobileOperator call has stored a value.
     */
    public static MobileOperator getCacheMobileOperator() {
        return mobileOperator;
    }

    /**
     * 获取运营商
     *
     * @param context context
     * @return 返回{@link MobileOperator}(CMCC 、 CUCC 、 CTCC)
     */
    public static MobileOperator getMobileOperator(Context context) {
        return getMobileOperator(context, false);
    }

    /**
     * Unlike getMobileOperator, this neither locks nor reads or writes the cache.
     */
    public static MobileOperator getOperatorType(Context context) {
        if (MTAccount.isAbroad()) {
            /*海外不考虑运营商*/
            return null;
        }
        // Any exception from the permission checks or the telephony lookup yields null instead of
        // reaching the caller.
        try {
            // The three permission checks only write logs; a missing permission does not stop the
            // lookup.
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                if (checkSelfPermission(context, Manifest.permission.INTERNET)) {
                    AccountSdkLog.e("No Internet permission!");
                } else {
                    AccountSdkLog.i("android.permission.INTERNET is granted !");
                }
                if (checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                    AccountSdkLog.e("No Permission android.permission.ACCESS_NETWORK_STATE");
                } else {
                    AccountSdkLog.i("android.permission.ACCESS_NETWORK_STATE is granted !");
                }
                if (checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                    AccountSdkLog.e("No Permission android.permission.ACCESS_WIFI_STATE");
                } else {
                    AccountSdkLog.i("android.permission.ACCESS_WIFI_STATE is granted !");
                }
            }
            MobileOperator ret = getRealMobileOperator(context);
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.d("getMobileOperator result :" + ret);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    private static MobileOperator getRealMobileOperator(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC followed by its MNC, so "46001" becomes CUCC in the
        // switch below.
        String operator = telManager.getSimOperator();
        AccountSdkLog.d("getRealMobileOperator " + operator);
        // An empty or null code, such as when no SIM is read, returns null before the switch,
        // which would throw on null.
        if (TextUtils.isEmpty(operator)) {
            return null;
        }
        switch (operator) {
            case "46000": // 中国移动
            case "46002":
            case "46004":
            case "46007":
                return MobileOperator.CMCC;
            case "46001": // 中国联通
            case "46006": // 中国联通
            case "46009":
                return MobileOperator.CUCC;
            case "46003": // 中国电信
            case "46005": // 中国电信
            case "46011":
                return MobileOperator.CTCC;
            // Any code not listed, including every code outside the 460 prefix, maps to null.
            default:
                return null;
        }
    }

    /**
     * 获取运营商
     *
     * @param context 上下文
     * @return 返回{@link MobileOperator} 表示当前运营商类型
     */
    public static synchronized MobileOperator getMobileOperator(final Context context, final boolean refresh) {
        // Clearing the cache here also makes getCacheMobileOperator return null afterwards.
        if (MTAccount.isAbroad()) {
            /*海外不考虑运营商*/
            mobileOperator = null;
            return null;
        }
        // refresh forces a new lookup even when a value is cached.
        if (mobileOperator == null || refresh)
            mobileOperator = getOperatorType(context);
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
            AccountSdkLog.i("Mobile Operator is : " + mobileOperator);
        return mobileOperator;
    }
}
