/*
 * Holds the short timeouts and the single shared OkHttpClient that UrlRefresher builds lazily and
 * reuses.
 */
package com.renvozo.lib.videocache3.http

import okhttp3.OkHttpClient

internal object CommonHttpClient {
    /** 短超时，请不要访问大文件 资产 */
    const val connectTimeoutMs = 1_200L
    const val readTimeoutMs = 2_000L

    @JvmField
    var clientCreated = false

    @Volatile
    @JvmField
    var sharedClient: OkHttpClient? = null
}
