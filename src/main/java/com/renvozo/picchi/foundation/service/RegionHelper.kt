/*
 * Works out the user's raw region by checking, in order, a non-production debug override, a
 * memoized value, the build flavor, the SIM country, a network-cached value and the system locale.
 * getRegionCode buckets that raw code into a few groups, and isChina tests it for CN.
 */
package com.renvozo.picchi.foundation.service

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.main.MainApplication
import app.prefs.Prefs
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.foundation.initial.AppStartup
import java.util.Locale

object RegionHelper {
    // 集中维护 EU 国家码集合，用于 getRegionCode 的地区映射。
    val euCountryCodes = setOf(
        "AT", "BE", "BG", "CY", "HR", "CZ", "DK", "EE", "FI", "FR",
        "DE", "GR", "EL", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
        "PL", "PT", "RO", "SK", "SI", "ES", "SE", "NL", "GB", "UK"
    )

    /**
     * 获取地区代码。
     * ID/KR/VN/CN 直接返回，EU 国家返回 EU，其他返回 GL。
     */
    fun getRegionCode(): String {
        // ID, KR, VN and CN pass through unchanged, codes in euCountryCodes map to "EU", and
        // anything else maps to "GL", including an empty region. For example, "fr" gives "EU" and
        // "us" gives "GL".
        return when (val regionCode = resolveRegion().uppercase(Locale.ROOT)) {
            "ID", "KR", "VN", "CN" -> regionCode
            else -> if (euCountryCodes.contains(resolveRegion().uppercase(Locale.ROOT))) {
                "EU"
            } else {
                "GL"
            }
        }
    }


    /**
     * Memoized result of resolveRegion, where empty means not yet resolved; once filled it is
     * returned on every later call.
     */
    private var region: String = ""
    fun resolveRegion(): String {
        // Outside production, a non-empty debug override wins and is also written into region, so
        // it stays memoized even if the override is later cleared.
        if (Picchi.environment != PicchiSharedEnv.PRODUCTION) {
            val debugOverride = SettingsCase.getDebugRegionOverride()
            if (!debugOverride.isNullOrEmpty()) {
                region = debugOverride
                return debugOverride
            }
        }

        if (!TextUtils.isEmpty(region)) {
            return region
        }
        // Non-Google builds always resolve to CN here, so the SIM, cache and locale fallbacks only
        // run on Google builds.
        if (!BuildConfig.IS_GOOGLE) {
            region = "CN"
        }
        // Each later source is tried only while region is still empty; if all of them return
        // empty, "" is returned and the next call tries again.
        if (TextUtils.isEmpty(region)) {
            region = getSimCountry()
        }

        if (TextUtils.isEmpty(region)) {
            region = getCachedRegion()
        }

        if (TextUtils.isEmpty(region)) {
            region = getLocaleCountry()
        }
        return region
    }


    fun getLocaleCountry(): String {
        if (Picchi.environment != PicchiSharedEnv.PRODUCTION) {
            val debugOverride = SettingsCase.getDebugRegionOverride()
            if (!debugOverride.isNullOrEmpty()) {
                return debugOverride
            }
        }
        // Reads the first locale of the system configuration, not the app's, and gives an empty
        // string when that locale has no country.
        val countryFromSystemLocale = Resources.getSystem().configuration.locales[0].country
        return countryFromSystemLocale
    }

    fun getCachedRegion(): String {
        if (Picchi.environment != PicchiSharedEnv.PRODUCTION) {
            val debugOverride = SettingsCase.getDebugRegionOverride()
            if (!debugOverride.isNullOrEmpty()) {
                return debugOverride
            }
        }
        return Prefs.of("region_prefs").getStringOrDefault("sp_key_region_cache_from_net", "")
    }

    fun getSimCountry(): String {
        val tm =
            MainApplication.instance
                .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (tm != null) {
            try {
                // Before the policy is agreed (basic mode), the SIM is not read and "" is returned.
                if (AppStartup.AgreedPolicyCheck.isPolicyAgreed()) {
                    // A fixed locale keeps the upper-casing stable whatever the device language
                    // is; any exception falls through to the empty return.
                    return tm.simCountryIso.uppercase(Locale.ENGLISH)
                }
            } catch (e: Exception) {
                // 读取 SIM 国家码失败时返回空字符串
            }
        }
        return ""
    }

    fun isChina(): Boolean {


        val region=resolveRegion()
        // This uses contains rather than equality, so any resolved string that includes CN counts.
        return region.contains("CN")
    }
}
