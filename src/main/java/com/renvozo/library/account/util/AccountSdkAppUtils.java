/*
 * Collects device, app and network facts for account requests, plus a few formatting helpers. Most
 * getters cache their value in a static field on first call. The public client fields act as
 * caches and, when set from outside, are returned instead of probing the system. The account UUID
 * is created once, persisted through AccountSdkConfig and reused. Other helpers mask nicknames by
 * code point and test country codes against a fixed list.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.main.MainApplication;
import androidx.core.content.PermissionChecker;

import com.renvozo.library.account.db.AccountSdkConfig;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.sso.AccountSdkSignatureUtil;
import com.renvozo.library.analytics.Teemo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * APK 信息工具类
 */
@SuppressWarnings("WeakerAccess")
public class AccountSdkAppUtils {

    private static final String NETWORK_TYPE_WIFI = "WIFI";
    private static final String NETWORK_TYPE_2G = "2G";
    private static final String NETWORK_TYPE_3G = "3G";
    private static final String NETWORK_TYPE_4G = "4G";
    private static final String NETWORK_TYPE_5G = "5G";
    private static final String NETWORK_TYPE_NO_INTERNET = "other";

    private static final String OPERATOR_CMCC = "中国移动";//中国移动
    private static final String OPERATOR_CDMA = "中国联通";//中国联通
    private static final String OPERATOR_CTCC = "中国电信";//中国电信

    /**
     * Cached network label filled by initNetworkType; empty means it has not been computed yet.
     */
    private static String mNetworkType = "";
    private static String mVersionName;

    /**
     * -1 marks "not yet read"; getAppVersionCode and getApkVersionName both fill this field and
     * the version name together.
     */
    public static int mVersionCode = -1;   //apk 的版本号
    /**
     * Cached resource id of the application label; 0 means either not read yet or the label is not
     * a resource.
     */
    private static int mAppNameId;

    public static String mClientBrand;
    public static String mClientModel;
    public static String mClientOs;
    public static String mClientOperator;
    /**
     * When non-empty, getNetWorkType returns it and initNetworkType skips probing.
     */
    public static String mClientNetwork;
    private static String mAccountUUID = "";
    public static String mGid;
    /**
     * When false, getGid returns "" regardless of mGid.
     */
    public static boolean gidEnabled = true;   // 默认开启

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Returns a stable id for this install, tried in order: the in-memory copy, the value
     * persisted in AccountSdkConfig, the MD5 of the Teemo OAID, then a random UUID. A newly made
     * id is persisted and also kept in memory.
     */
    public static String getAccountUUId() {
        String uuid;
        if (!TextUtils.isEmpty(mAccountUUID)) {
            return mAccountUUID;
        }
        // The check above the lock is a fast path; the lock and the second check make concurrent
        // first callers create and persist only one id.
        synchronized (AccountSdkAppUtils.class) {
            if (!TextUtils.isEmpty(mAccountUUID)) {
                return mAccountUUID;
            }
            uuid = AccountSdkConfig.getAccountUUID();
            if (!TextUtils.isEmpty(uuid)) {
                mAccountUUID = uuid;
                return mAccountUUID;
            }
            String oaId = Teemo.getOaid();
            if (!TextUtils.isEmpty(oaId)) {
                uuid = AccountSdkSignatureUtil.getMD5(oaId);
            }
            // The random UUID is used when the OAID or its hash comes back empty.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            AccountSdkConfig.setAccountUUID(uuid);
            mAccountUUID = uuid;
            return mAccountUUID;
        }
    }

    public static String getApkVersionName() {
        if (TextUtils.isEmpty(mVersionName)) {
            // Reads through the application instance rather than a passed context; if the package
            // lookup fails, the name stays null and is tried again on the next call.
            PackageInfo pinfo = getPackageInfo(MainApplication.instance);
            if (pinfo != null) {
                mVersionCode = pinfo.versionCode;
                mVersionName = pinfo.versionName;
            }
        }

        return mVersionName;
    }

    /**
     * 获取APP名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is read once; if it is 0 the label was set as a plain string, so the package
        // manager's label is used instead.
        if (mAppNameId == 0) {
            mAppNameId = applicationInfo.labelRes;
        }

        if (mAppNameId == 0) {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } else {
            return context.getString(mAppNameId);
        }
    }

    /**
     * <application> 的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Served from the cache once a version read has succeeded; if the lookup fails the value
        // stays -1 and is tried again.
        if (mVersionCode != -1)
            return mVersionCode;

        PackageInfo pinfo = getPackageInfo(context);
        if (pinfo != null) {
            mVersionCode = pinfo.versionCode;
            mVersionName = pinfo.versionName;
        }
        return mVersionCode;
    }

    private static String getClientBrand() {
        if (!TextUtils.isEmpty(mClientBrand)) {
            return mClientBrand;
        }
        mClientBrand = Build.BRAND;
        return mClientBrand;
    }

    /**
     * clientModel 型号
     */
    public static String getClientModel() {
        if (!TextUtils.isEmpty(mClientModel)) {
            return mClientModel;
        }

        mClientModel = Build.MODEL;
        return mClientModel;
    }

    /**
     * clientOs 系统版本号
     */
    public static String getClientSDK() {
        if (!TextUtils.isEmpty(mClientOs)) {
            return mClientOs;
        }
        mClientOs = Build.VERSION.RELEASE;
        return mClientOs;
    }

    /**
     * 国家代码
     */
    public static String getCountryID() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    public static String getDeviceName() {
        // Brand B and model M give "B-M"; both parts are cached after the first call.
        return getClientBrand() + '-' + getClientModel();
    }

    /**
     * 对用户的昵称进行脱敏格式化
     * 1 个字    -- A*
     * 2 个字    -- A*
     * 3 个字    -- A*C
     * 4 个字    -- AB*D
     * 5 个字    -- AB*DE
     * 6 个字    -- AB**EF
     * 大于6个字 -- 前 2 个字符 + '***' + 后 2 个字符
     */
    public static String getEncodeNickName(String rawName) {
        if (rawName == null) {
            return "";
        }

        String encName;
        // 由于考虑生僻字和表情符的问题，长度按照代码点计数
        int codePointCount = rawName.codePointCount(0, rawName.length());
        switch (codePointCount) {
            case 0:
                // do nothing
                encName = rawName;
                break;
            case 1:
            case 2:
                // offsetByCodePoints returns a char index, so a surrogate-pair emoji in first
                // position is kept whole rather than split.
                encName = rawName.substring(0, rawName.offsetByCodePoints(0, 1)) + "*";
                break;
            case 3:
                int fIndex = rawName.offsetByCodePoints(0, 1);
                int lIndex = rawName.offsetByCodePoints(0, codePointCount - 1);
                encName = rawName.substring(0, fIndex) + "*" + rawName.substring(lIndex);
                break;
            case 4:
                fIndex = rawName.offsetByCodePoints(0, 2);
                lIndex = rawName.offsetByCodePoints(0, codePointCount - 1);
                encName = rawName.substring(0, fIndex) + "*" + rawName.substring(lIndex);
                break;
            case 5:
                fIndex = rawName.offsetByCodePoints(0, 2);
                lIndex = rawName.offsetByCodePoints(0, codePointCount - 2);
                encName = rawName.substring(0, fIndex) + "*" + rawName.substring(lIndex);
                break;
            case 6:
                fIndex = rawName.offsetByCodePoints(0, 2);
                lIndex = rawName.offsetByCodePoints(0, codePointCount - 2);
                encName = rawName.substring(0, fIndex) + "**" + rawName.substring(lIndex);
                break;
            default:
                fIndex = rawName.offsetByCodePoints(0, 2);
                lIndex = rawName.offsetByCodePoints(0, codePointCount - 2);
                // For 8 code points, fIndex is char 2 and lIndex sits at code point 6, so
                // "ABCDEFGH" becomes "AB***GH"; the mask stays three stars however long the name
                // is.
                encName = rawName.substring(0, fIndex) + "***" + rawName.substring(lIndex);
                break;
        }

        return encName;
    }

    public static String getGid() {
        // Turning gid off wins over any stored mGid.
        if (!gidEnabled) {
            return "";
        }
        if (!TextUtils.isEmpty(mGid)) {
            return mGid;
        }
        // The Teemo value is returned but not stored in mGid, so each call asks again; any
        // exception is swallowed and yields "".
        try {
            String gid = Teemo.getGid();
            if (!TextUtils.isEmpty(gid)) {
                return gid;
            }
        } catch (Exception e) {
            // do nothing
        }

        return "";
    }

    public static String getMetaStringValue(Context context, String metaKey) {
        try {
            // The whole lookup chain is inside the try, so a missing package or an absent
            // meta-data bundle ends as a logged exception and null; a missing key gives null
            // without logging.
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(metaKey);
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            AccountSdkLog.e(e.toString());
        }
        return null;
    }

    /**
     * clientNetwork 网络状态
     * WIFI / 2G / 3G / 4G / 5G / other
     */
    public static String getNetWorkType(Context context) {
        // The override comes first, then the cached label; the type is computed on the first call
        // and reused afterwards.
        if (!TextUtils.isEmpty(mClientNetwork)) {
            return mClientNetwork;
        }
        if (TextUtils.isEmpty(mNetworkType)) {
            initNetworkType(context);
        }
        return mNetworkType;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pinfo = null;
        try {
            // Flag 0 requests no extra package data; a NameNotFoundException yields null, which
            // callers check.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return pinfo;
    }

    /**
     * operator
     * 仅限国内
     */
    public static String getSimOperatorInfo(Context context) {
        // Abroad builds return "" before any override or lookup.
        if (MTAccount.isAbroad()) {
            return "";
        }
        if (!TextUtils.isEmpty(mClientOperator)) {
            // A non-empty mClientOperator is returned as set; otherwise the operator is looked up
            // on each call and mapped to its display name, and an unknown operator gives "".
            return mClientOperator;
        }
        MobileOperator mobileOperator = MobileOperatorUtil.getMobileOperator(context);
        if (MobileOperator.CMCC == mobileOperator) {
            return OPERATOR_CMCC;
        } else if (MobileOperator.CUCC == mobileOperator) {
            return OPERATOR_CDMA;
        } else if (MobileOperator.CTCC == mobileOperator) {
            return OPERATOR_CTCC;
        } else {
            return "";
        }
    }

    public static void initNetworkType(Context context) {
        if (!TextUtils.isEmpty(mClientNetwork)) {
            return;
        }
        // Without the network-state permission the connectivity service cannot be queried, so the
        // type is set to "other" instead.
        if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
            mNetworkType = NETWORK_TYPE_NO_INTERNET;
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // An exception from the connectivity service leaves networkInfo null, which the next check
        // treats as no network.
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {

        }

        if (networkInfo == null || !networkInfo.isConnected()) {
            mNetworkType = NETWORK_TYPE_NO_INTERNET;
            return;
        }

        // Wi-Fi is detected by connection type before the mobile subtype is consulted.
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            mNetworkType = NETWORK_TYPE_WIFI;
            return;
        }

        // Mobile subtypes are grouped into 2G, 3G and 4G buckets; IWLAN counts as 4G, subtype 20
        // maps to 5G, and anything else becomes "other".
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
                mNetworkType = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                mNetworkType = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                mNetworkType = NETWORK_TYPE_4G;
                break;
            case 20:
                mNetworkType = NETWORK_TYPE_5G;
                break;
            default:
                mNetworkType = NETWORK_TYPE_NO_INTERNET;
                break;
        }
    }

    /**
     * gdpr 是否是欧盟国家
     */
    public static boolean isGDRPCountry(String countryID) {
        // The list is rebuilt on every call; matching is exact and case-sensitive, so "gb" or null
        // returns false while "GB" returns true.
        ArrayList<String> mArrayList = new ArrayList<>();

        mArrayList.add("AT");//AUSTRIA
        mArrayList.add("IT");//ITALY
        mArrayList.add("BE");//BELGIUM
        mArrayList.add("BG");//BULGARIA
        mArrayList.add("LV");//LATVIA
        mArrayList.add("HR");//CROATIA
        mArrayList.add("LU");//LUXEMBOURG
        mArrayList.add("CY");//CYPRUS
        mArrayList.add("MT");//MALTA
        mArrayList.add("CZ");//CZECH
        mArrayList.add("CS");//SERBIA
        mArrayList.add("NL");//NETHERLANDS
        mArrayList.add("DK");//DENMARK
        mArrayList.add("PL");//POLAND
        mArrayList.add("EE");//ESTONIA
        mArrayList.add("PT");//PORTUGAL
        mArrayList.add("FI");//FINLAND
        mArrayList.add("SF");//FINLAND
        mArrayList.add("RO");//ROMANIA
        mArrayList.add("SK");//SLOVAKIA
        mArrayList.add("FR");//FRANCE
        mArrayList.add("DE");//Germany
        mArrayList.add("SI");//SLOVENIA
        mArrayList.add("GR");//GREECE
        mArrayList.add("ES");//SPAIN
        mArrayList.add("HU");//HUNGARY
        mArrayList.add("SE");//SWEDEN
        mArrayList.add("IE");//IRELAND
        mArrayList.add("GB");//UNITED KINGDOM

        return mArrayList.contains(countryID);
    }
}
