/*
 * Keeps one Retrofit instance per base URL, built with 20-second OkHttp timeouts and a Gson
 * converter, and hands out OfflineApi proxies created from it.
 */
package com.renvozo.webview.offlinekit.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * This map is read and written only while holding the lock in getService, since createService
     * is called only from there.
     */
    private val services = HashMap<String, Retrofit>()

    private fun createService(baseUrl: String): Retrofit {
        val builder = Retrofit.Builder()
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(20_000L, TimeUnit.MILLISECONDS)
        httpClientBuilder.readTimeout(20_000L, TimeUnit.MILLISECONDS)
        httpClientBuilder.writeTimeout(20_000L, TimeUnit.MILLISECONDS)
        httpClientBuilder.connectTimeout(20_000L, TimeUnit.MILLISECONDS)
        builder.client(httpClientBuilder.build())
        builder.addConverterFactory(
                GsonConverterFactory.create(
                        Gson()
                )
        )
        builder.baseUrl(baseUrl)
        // The new instance is cached before it is returned, so the next call for the same host
        // reuses it.
        return builder.build().also { services[baseUrl] = it }
    }

    fun getService(host: String): OfflineApi {
        synchronized(this) {
            val service = services[host] ?: createService(host)
            // Each call creates a new proxy from the cached Retrofit; Retrofit rejects a base URL
            // whose path does not end in "/".
            return service.create(OfflineApi::class.java)
        }
    }
}
