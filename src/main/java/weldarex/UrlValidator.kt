/*
 * Checks that a string is an absolute http or https address.
 */
package weldarex

import java.net.URI
import java.util.Locale

/**
 * URL 校验工具
 */
object UrlValidator {

    fun normalizeHttpUrl(raw: String?): String? {
        // Null or blank input returns null, and so does text that URI fails to parse.
        val value = raw?.trim()?.ifEmpty { null } ?: return null
        val uri = runCatching { URI(value) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        return if ((scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()) {
            value
        } else {
            null
        }
    }
}
