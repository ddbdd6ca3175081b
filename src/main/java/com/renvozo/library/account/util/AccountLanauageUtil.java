/*
 * Resolves the language tag the account SDK uses: a language set by the host wins, otherwise the
 * system default locale is used. getLanguage turns Chinese into the zh-Hans or zh-Hant tag,
 * deciding from the script and then the country, and passes other languages through. The Chinese
 * and English checks build on that result.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import java.util.Locale;

public class AccountLanauageUtil {

    /**
     * Null until a host calls setAppContextLanguage; while it is null, every lookup falls back to
     * the system locale and getLocale returns null.
     */
    private static AccountLanuage sContextLang;

    public static String LOCALE_CHINESE_SIMPLE = "zh-Hans";
    public static String LOCALE_CHINESE_TRADITIONAL = "zh-Hant";

    public static String getAppContextLanguage() {
        String result;
        if (sContextLang != null) {
            AccountSdkLog.i("getAppContextLanguage use host language=" + sContextLang.name() + "(" + sContextLang.lanCode + "," + sContextLang.countryCode + ")");
            // The host enum carries no script, so Chinese is decided by its country code: ZHTW
            // gives zh-Hant and ZHCN gives zh-Hans.
            result = getLanguage(sContextLang.lanCode, sContextLang.countryCode, null);
        } else {
            Locale locale = Locale.getDefault();
            String localLanguage = locale.getLanguage();
            String localCountry = locale.getCountry();
            String localScript = locale.getScript();
            result = getLanguage(localLanguage, localCountry, localScript);
            AccountSdkLog.i("getAppContextLanguage fallback system locale=" + localLanguage + "," + localCountry + "," + localScript + " => " + result);
        }
        AccountSdkLog.i("getAppContextLanguage result=" + result);
        return result;
    }

    public static String getLanguage(String language, String country, String script) {
        if (!TextUtils.isEmpty(language)) {
            if ("zh".equals(language)) {
                // Script takes precedence over country: zh with script Hant and country CN yields
                // zh-Hant.
                if ("Hans".equalsIgnoreCase(script)) {
                    language = LOCALE_CHINESE_SIMPLE;
                } else if ("Hant".equalsIgnoreCase(script)) {
                    language = LOCALE_CHINESE_TRADITIONAL;
                } else {
                    if ("CN".equalsIgnoreCase(country) || "CHN".equalsIgnoreCase(country)) {
                        language = LOCALE_CHINESE_SIMPLE;
                    } else if ("MO".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "TW".equalsIgnoreCase(country)) {
                        language = LOCALE_CHINESE_TRADITIONAL;
                    } else {
                        // Chinese with an unknown or empty country defaults to simplified; for
                        // example, zh with country SG gives zh-Hans.
                        language = LOCALE_CHINESE_SIMPLE;
                    }
                }
            }
            // Non-Chinese codes are returned unchanged, so "ja" stays "ja"; a null or empty
            // language yields "".
            return language;
        }
        return "";
    }

    public static Locale getLocale() {
        Locale locale = null;
        if (sContextLang != null) {
            locale = new Locale(sContextLang.lanCode, sContextLang.countryCode);
        }
        return locale;
    }

    public static boolean isCurrentChinese() {
        String language = getAppContextLanguage();
        return TextUtils.equals(LOCALE_CHINESE_SIMPLE, language) || TextUtils.equals(LOCALE_CHINESE_TRADITIONAL, language);
    }

    public static boolean isEnglish() {
        // This is a prefix match against "en"; non-Chinese results are bare language codes, so in
        // practice it acts as an equality check.
        return getAppContextLanguage().startsWith(AccountLanuage.ENG.lanCode);
    }

    public static void setAppContextLanguage(AccountLanuage contextLang) {
        sContextLang = contextLang;
        AccountSdkLog.i("setAppContextLanguage contextLang=" + (contextLang == null ? "null" : contextLang.name() + "(" + contextLang.lanCode + "," + contextLang.countryCode + ")"));
    }

    /**
     * Languages a host can force; an empty country code means the language applies without a
     * region.
     */
    public enum AccountLanuage {

        ENG("en", ""),
        ZHCN("zh", "CN"),
        ZHTW("zh", "TW"),
        JA("ja", ""),
        KO("ko", ""),
        ID("id", ""),
        TH("th", ""),
        ES("es", ""),
        PT("pt", ""),
        FR("fr", ""),
        VI("vi", ""),
        IT("it", ""),
        DE("de", ""),
        RU("ru", ""),
        TR("tr", ""),
        AR("ar", "");

        public String lanCode;
        public String countryCode;

        AccountLanuage(String language, String country) {
            lanCode = language;
            countryCode = country;
        }
    }
}
