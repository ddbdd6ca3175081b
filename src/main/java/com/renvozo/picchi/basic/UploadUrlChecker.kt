package com.renvozo.picchi.basic

/**
 * 校验是否同时提供了两个 URL。
 */
class UploadUrlChecker {
    lateinit var urlInfo:UrlInfo

    fun hasBothUrls(): Boolean {
        // Throws if urlInfo is unset; a null in either URL gives false.
        return urlInfo.mediaUrl != null && urlInfo.accessUrl != null
    }
}
