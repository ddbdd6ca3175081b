/*
 * On first access, the holder's initializer configures an HttpClient2 builder with the timeouts
 * below, given in milliseconds, and constructs an HttpClient2 from it.
 */
package com.renvozo.webview.protocol.network

import http.body.HttpClient2
import kotlinx.coroutines.u0_2
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 构建 HTTP 客户端（连接超时 2 秒，读写超时 4 秒）
 */
object NetworkClientHolder {

    private val clientCache = HashMap<String, u0_2>()

    init {
        val builder = HttpClient2.HttpClientBuilder().apply {
            connectTimeout(2000L, TimeUnit.MILLISECONDS)
            writeTimeout(4000L, TimeUnit.MILLISECONDS)
            readTimeout(4000L, TimeUnit.MILLISECONDS)
        }
        HttpClient2(builder)
    }

}
