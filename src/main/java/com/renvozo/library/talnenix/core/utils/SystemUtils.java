/*
 * Static helpers for device, locale and money-format facts, plus reflection-based conversion
 * between objects and maps. The country-code lookup tries the SIM, then a CDMA system property or
 * the network country, and keeps the answer in a static field that later calls reuse while it is
 * non-empty. A/B codes are parsed from a JSON string into an int array. Time-zone text comes from
 * an analytics helper until that helper throws once; after that, a SimpleDateFormat fallback is
 * used for the rest of the process. The map helpers turn an object's declared fields into a map
 * and back, converting values to each field's type.
 */
package com.renvozo.library.talnenix.core.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.renvozo.library.analytics.base.utils.AppUtil;
import com.renvozo.library.talnenix.core.config.RuntimeInfo;
import com.renvozo.library.talnenix.core.log.SSLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统工具类
 */
public final class SystemUtils {
    public static final String TAG = "SystemUtils";
    /**
     * Filled by getCountryCode(Context); it starts empty, which that method treats as not yet
     * looked up.
     */
    private static String cacheCountryCode = "";
    /**
     * Meaningful only after isGetManufacturer is set; it is written once inside the synchronized
     * isSamsungOrSonyOrPixel.
     */
    private static boolean isSamsungOrSonyCache = false;
    /**
     * Starts true and turns false after the analytics helper throws once; it is volatile so every
     * thread sees the switch.
     */
    private static volatile boolean sIsUseAnalytics = true;

    /**
     * Reads the "ab_codes" array from a JSON object string and returns each entry's "code". Empty,
     * unparsable or code-less input gives an empty array. Entries that are not objects or lack a
     * code become 0 in place, so positions are kept: {"ab_codes":[{"code":12},{},{"code":7}]}
     * gives [12, 0, 7].
     */
    public static int[] convertABIntArrayFromABString(String abCodesStr) {
        if (TextUtils.isEmpty(abCodesStr)) {
            return new int[0];
        }
        if (SSLog.getLogLevel() == Log.DEBUG) {
            SSLog.d(TAG, "codes=" + abCodesStr);
        }
        JSONObject data = null;
        try {
            data = new JSONObject(abCodesStr);
            SSLog.d(TAG, "data=" + data);
        } catch (JSONException e) {
            // A parse error is logged and leaves data null, which the next check turns into an
            // empty array.
            SSLog.e(TAG, e, "");
        }
        if (data == null || data.isNull("ab_codes")) {
            return new int[0];
        }
        JSONArray array = data.optJSONArray("ab_codes");
        if (array == null) return new int[0];
        int[] ret = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject ab = array.optJSONObject(i);
            if (ab != null && !ab.isNull("code")) {
                ret[i] = ab.optInt("code", 0);
            } else {
                ret[i] = 0;
            }
        }
        return ret;
    }

    /**
     * 根据字段类型将对象转为该类型数据
     *
     * @param value     值
     * @param fieldType 字段类型
     * @return 返回转换为字段类型的对象
     */
    private static Object convertToFieldType(Object value, Class<?> fieldType) {
        Object newValue = value;
        // Numeric types are parsed from value.toString(), so an Integer 5 and the String "5" both
        // become 5 for an int field; a non-numeric string throws NumberFormatException, which
        // mapToObj catches per field.
        if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
            newValue = Integer.parseInt(value.toString());
        } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
            newValue = Long.parseLong(value.toString());
        } else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
            // parseBoolean gives true only for "true" in any letter case; every other text becomes
            // false.
            newValue = Boolean.parseBoolean(value.toString());
        } else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
            newValue = Double.parseDouble(value.toString());
        } else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
            newValue = Float.parseFloat(value.toString());
        } else if (value instanceof String && !fieldType.equals(String.class)) {
            try {
                String jsonStr = (String) value;
                newValue = new Gson().fromJson(jsonStr, fieldType);
            } catch (Exception ignored) {
            }
        }
        // Values of other types, and Strings for String fields, pass through unchanged.
        return newValue;
    }

    /**
     * Returns the versionName of the calling app's own package, or an empty string if the package
     * lookup throws.
     */
    public static String getAppVersion(Context context) {
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            SSLog.e(TAG, e, "");
            return "";
        }
    }

    /**
     * Maps the first three digits of the CDMA home operator property to a two-letter country code
     * for a fixed set of codes. For example, "46000" gives 460 and returns "CN"; unknown codes and
     * any failure give an empty string.
     */
    private static String getCDMACountryIso() {
        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            final Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is reached by reflection, and any failure in the lookup lands in
            // the Throwable catch.
            final String numeric = (String) getMethod.invoke(systemPropertiesClass,
                    "ro.cdma.home.operator.numeric");
            //get the mcc code from the numeric string ("mccmnc")
            final String mcc = String.valueOf(numeric).substring(0, 3);
            // A null property became the text "null" above, so parseInt throws and the method
            // returns an empty string; values under three characters already threw in substring.
            final int code = Integer.parseInt(mcc);
            switch (code) {
                case 204:
                    return "NL";
                case 283:
                    return "AM";
                case 255:
                    return "UA";
                case 232:
                    return "AT";
                case 330:
                    return "PR";
                case 247:
                    return "LV";
                case 434:
                    return "UZ";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
                case 414:
                    return "MM";
                case 450:
                    return "KR";
                case 460:
                    return "CN";
                case 455:
                    return "MO";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 262:
                    return "DE";
            }
        } catch (Throwable e) {
            SSLog.d(TAG, "" + e);
        }
        return "";
    }

    /**
     * Returns the country of the default Locale, which may be empty; unlike
     * getCountryCode(Context), it does not consult telephony and is not cached.
     */
    public static String getCountryCode() {
        try {
            return Locale.getDefault().getCountry();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Prefers the SIM country; otherwise it uses the system property for CDMA phones or the
     * network country for others. It accepts only two-letter values and returns them upper-cased.
     */
    private static String getDeviceCountryCode(Context context) {
        String countryCode = "";
        // Without a TelephonyManager, the method skips the telephony checks and keeps its empty
        // starting value.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Try to get country code from SIM
            countryCode = telephonyManager.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toUpperCase();
            }

            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = getCDMACountryIso();
            } else {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toUpperCase();
            }
        }

        if (countryCode.length() == 2) {
            return countryCode.toLowerCase();
        }

        return "";
    }

    /**
     * Builds a hyphenated language-country tag from the default Locale, such as "en-US". A missing
     * country becomes "UNKNOWN" ("en-UNKNOWN"), and a missing language returns null.
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String countryCode = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(language)) {
            return null;
        } else {
            countryCode = TextUtils.isEmpty(countryCode) ? "UNKNOWN" : countryCode;
            return language + '-' + countryCode;
        }
    }

    /**
     * Formats a number using the grouping and decimal symbols of a locale chosen from the app's
     * language setting rather than the device; languages not listed keep the device default. For
     * example, 1234.5 with "de" uses Locale.GERMANY and gives "1.234,5".
     */
    public static String getLocalMoney(Object money) {
        Locale locale = Locale.getDefault();
        switch (RuntimeInfo.INSTANCE.getLanguage()) {
            case "cn":
                locale = Locale.CHINA;
                break;
            case "en":
            case "es":
            case "th":
                locale = Locale.ENGLISH;
                break;
            case "tw":
                locale = Locale.TAIWAN;
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "de":
            case "tr":
            case "it":
            case "id":
                locale = Locale.GERMANY;
                break;
            default:
        }
        // NumberFormat.format throws IllegalArgumentException when money is not a Number.
        return NumberFormat.getInstance(locale).format(money);
    }

    /**
     * 对象包含的全部属性转map
     */
    public static Map<String, Object> getObjectToMap(Object object) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        Class<?> objectClass = object.getClass();
        Field[] fields = objectClass.getDeclaredFields();
        // Only fields declared on the object's own class are read, static ones included; inherited
        // fields are left out.
        for (Field field : fields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            Object fieldValue = field.get(object);

            // Values other than String, Boolean and Integer are stored as their toString text, so
            // a Long 5 becomes "5"; null stays null.
            if (fieldValue != null && !isPrimitiveOrString(fieldValue.getClass())) {
                fieldValue = fieldValue.toString();
            }

            map.put(fieldName, fieldValue);
        }
        return map;
    }

    /**
     * 判断当前时区是标准的GMT
     *
     * @return 标准GMT 时区
     */
    public static String getTimeZoneGMT() {

        // The analytics helper is tried first; once it throws, the flag stays false and every
        // later call uses the local formatter.
        try {
            if (sIsUseAnalytics){
                return AppUtil.getTimeZoneGMT();
            }
        } catch (Throwable e) {
            sIsUseAnalytics = false;
        }

        String GMT = null;
        try {
            if (TimeZone.getDefault() != null) {
                // Pattern XXX prints an offset such as +08:00 but prints Z for a zero offset, so
                // the replace turns "GMTZ" into "GMT+00:00".
                DateFormat df = new SimpleDateFormat("'GMT'XXX");
                df.setTimeZone(TimeZone.getDefault());
                GMT = df.format(new Date()).replace("Z", "+00:00");
            }
        } catch (Throwable e) {
        }
        // Null when the formatting throws.
        return GMT;
    }

    /**
     * 判断是否为pad ，判断标准 ：计算机英寸 大于等于7.0 表示为pad
     *
     * @param context ctx
     * @return 1是手机，2代表pad
     */
    public static int isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Each axis in inches is pixels divided by that axis's physical dpi, and the diagonal is
        // the square root of their squared sum. At 1080x2340 pixels and 400 dpi, that is 2.7 by
        // 5.85 inches, about 6.44 inches, so the result is 1.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 7.0) {
            return 2;
        }
        return 1;
    }

    /**
     * Long, Double and other boxed types are not in the list, so getObjectToMap stores them as
     * text.
     */
    private static boolean isPrimitiveOrString(Class<?> type) {
        return type.isPrimitive() || type.equals(String.class) || type.equals(Boolean.class) || type.equals(Integer.class);
    }

    /**
     * Set to true on the first isSamsungOrSonyOrPixel call, so the manufacturer string is read
     * only once.
     */
    private static AtomicBoolean isGetManufacturer = new AtomicBoolean(false);

    /**
     * 判断厂商是否为三星、索尼、摩托罗拉或谷歌，结果在首次调用后缓存
     */
    public static synchronized boolean isSamsungOrSonyOrPixel() {
        // The flag is set before the cache is filled; because the method is synchronized, no
        // second caller can read the cache in between. Matching is by substring on the lower-cased
        // manufacturer.
        if (!isGetManufacturer.getAndSet(true)) {
            String mm = Build.MANUFACTURER.toLowerCase();
            isSamsungOrSonyCache = mm.contains("samsung") || mm.contains("sony") || mm.contains("motorola")
                    || mm.contains("google");
        }
        return isSamsungOrSonyCache;
    }

    /**
     * Creates the instance through its no-argument constructor and fills each declared field whose
     * name is a map key, after convertToFieldType. A failed conversion or set is logged and leaves
     * that field at its default, and keys without a field are ignored: {"age": "30"} sets an int
     * age to 30.
     */
    public static <T> T mapToObj(Map<String, Object> map, Class<T> clazz) throws IllegalAccessException, InstantiationException {
        T instance = clazz.newInstance();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            if (map.containsKey(fieldName)) {
                Object value = map.get(fieldName);
                try {
                    field.set(instance, convertToFieldType(value, field.getType()));
                } catch (Exception e) {
                    SSLog.e(TAG, e, "");
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored code when it is non-empty; otherwise it asks the device and stores the
     * answer. An empty answer is stored too, so the next call looks it up again.
     */
    public static String getCountryCode(Context context) {
        if (!TextUtils.isEmpty(cacheCountryCode)) {
            return cacheCountryCode;
        }
        String countrycode = getDeviceCountryCode(context);
        cacheCountryCode = countrycode;
        return countrycode;
    }
}
