/*
 * Builds the header map sent with requests from current app state: an id from Teemo, the access
 * token, the chosen app language, three region values, the default time zone id, the user id, and
 * fixed version, agent and platform strings. The language comes from a named preferences store and
 * falls back to the system language when nothing is saved. One extra set of headers is merged in
 * only when the environment is TEST and the debug flag is on.
 */
package app.eventbus

import app.main.MainApplication
import app.prefs.Prefs
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.debug.dokit.DebugFlags
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import java.util.TimeZone

class CommonHeaders {
    fun getHeaders(): Map<String, String> {
        // Throws NullPointerException if the application instance has not been set yet.
        val context = MainApplication.instance!!
        val defaultAccessToken = ""

        // An empty result means no language was saved, because the default passed here is empty.
        val savedLanguage = Prefs.NamedPrefs.of("language_prefs")
            .getStringOrDefault("AppLanguage", "")
        // A saved value is parsed with fromRawValue; otherwise the system language is used.
        val appLang = if (savedLanguage.isNotEmpty()) AppLanguage.fromRawValue(savedLanguage) else AppLanguage.SYSTEM

        // Mutable so the conditional headers can be merged in below.
        val headers = mutableMapOf<String, String>(
            "gnum" to Teemo.getGid(),
            "client_id" to "",
            "access-token" to (AccountManager.getAccessToken() ?: defaultAccessToken),
            "client_language" to appLang.identifier(),
            "country_code" to RegionHelper.resolveRegion(),
            "service_cc" to RegionHelper.getCachedRegion(),
            "local_cc" to RegionHelper.getLocaleCountry(),
            "version" to "2.0.0",
            "User-Agent" to "Picchi/2.0.0",
            "client_timezone" to TimeZone.getDefault().id,
            "client_platform" to "android",
            "uid" to AccountManager.getUserId(),
        )

        val appEnvironment = "PRODUCTION"
        // Extra headers are only added in the test environment with the debug switch on
        val enableDDoc = appEnvironment == "TEST" && DebugFlags.enabled

        // With appEnvironment set to PRODUCTION the condition is false, so an empty map is merged
        // and the headers stay unchanged.
        headers.putAll(if (appEnvironment == "TEST" && enableDDoc) mapOf("" to "") else emptyMap())

        return headers
    }
}
