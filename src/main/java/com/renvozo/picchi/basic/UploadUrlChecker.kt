package com.renvozo.picchi.basic

/**
 * Holds the host's account provider (Picchi.providerHolder) and answers whether a user is signed
 * in.
 */
class UploadUrlChecker {
    lateinit var urlInfo:UrlInfo

    /** The host's provider itself, for its appId. */
    val provider: UrlInfo get() = urlInfo

    /** Signed in: the provider gives both a user id and an access token. */
    fun hasBothUrls(): Boolean {
        // Throws if urlInfo is unset; a null in either value gives false.
        return urlInfo.uid != null && urlInfo.accessToken != null
    }

    fun userId(): String? = urlInfo.uid

    fun accountName(): String? = urlInfo.accountName
}
