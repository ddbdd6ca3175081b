/*
 * Shared process-wide state: appInfo is filled lazily by SigningInterceptor, and emptyHash is
 * computed once, when the object is first used.
 */
package app.signing

import app.text.TextTransform

object AppInfoCache {
    var appInfo: String? = null
    val emptyHash: String = TextTransform.transform("")
}
