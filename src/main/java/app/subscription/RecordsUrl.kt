/*
 * Builds the records page URL for the current API environment. It joins an environment-specific
 * subdomain with the resolved root domain, then appends fixed query flags, the app id, the theme
 * and both entity ids.
 */
package app.subscription

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.config.SubApiDomainResolver

fun buildRecordsUrl(
    appId: Long,
    meiyeEntityId: String,
    isDark: Boolean,
    meidouEntityId: String
): String {
    val theme = if (isDark) "dark" else "light"
    val scheme = "https://"
    val subdomain: String =
        when (RuntimeInfo.apiEnvironment) {
            TalneNixAppOptions.ApiEnvironment.ONLINE -> "digiccy"
            TalneNixAppOptions.ApiEnvironment.BETA -> "beta-digiccy"
            TalneNixAppOptions.ApiEnvironment.DEV,
            TalneNixAppOptions.ApiEnvironment.PRE -> "pre-digiccy"
        }
    val url =
        "$scheme$subdomain.${SubApiDomainResolver.currentRootDomain()}".plus("/records")
    return buildString {
        append(url)
        append("?originType=5&needClose=1&appId=")
        append(appId)
        append("&scene=&theme=")
        append(theme)
        append("&meiyeEntityId=")
        // Entity ids are appended as given, with no URL encoding.
        append(meiyeEntityId)
        append("&meidouEntityId=")
        append(meidouEntityId)
    }
}
