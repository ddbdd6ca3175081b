package com.renvozo.picchi.basic

/**
 * The host's signed-in account, as the SDK reads it (Picchi.providerHolder): null values mean
 * signed out.
 */
interface UrlInfo {
    val accessToken: String?
    val uid: String?
    /** The host app's id with the account server; per-app settings are keyed by it. */
    val appId: String? get() = null
    val accountName: String? get() = null
    object NullUrlInfo : UrlInfo {
        override val accessToken: String? = null
        override val uid: String? = null
    }
}
