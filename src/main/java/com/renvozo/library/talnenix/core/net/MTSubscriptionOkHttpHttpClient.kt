package com.renvozo.library.talnenix.core.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * HTTP clients of the subscription requests: the default one and the one used for requests sent
 * to the new domain. Each is built once.
 */
object MTSubscriptionOkHttpHttpClient {
    private const val TIMEOUT_SECONDS = 15L

    private val defaultClient: OkHttpClient by lazy { build() }
    private val newDomainClient: OkHttpClient by lazy { build() }

    @JvmStatic
    fun defaultHttpClient(): OkHttpClient = defaultClient

    @JvmStatic
    fun newHttpClient(): OkHttpClient = newDomainClient

    private fun build(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()
}
