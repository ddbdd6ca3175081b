/*
 * Builds one download OkHttpClient on first use and creates every download call from it, typed as
 * OkHttp's internal RealCall.
 */
package com.renvozo.lib.videocache3.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.internal.connection.RealCall

/**
 * 文件下载专用 HTTP Client
 */
internal object FileDownloadHttpClient {

    /** 下载专用 OkHttpClient 实例（只创建一次） */
    private val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        // Redirects are not followed, so 3xx responses reach the caller as they are. HTTP/2 is
        // offered alongside HTTP/1.1, and failed connections are retried.
        builder
            .followRedirects(false)
            .followSslRedirects(false)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .readTimeout(5000L, TimeUnit.MILLISECONDS)
            .connectTimeout(3000L, TimeUnit.MILLISECONDS)            // 建立连接最大等待时间
            .writeTimeout(5000L, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)                            // 流量异常时重试机制

        builder.build()
    }

    /**
     * 基于下载专用 OkHttpClient 创建请求
     */
    @JvmStatic
    fun newCall(request: Request): RealCall {
        // The cast holds because OkHttpClient.newCall returns a RealCall.
        return httpClient.newCall(request) as RealCall
    }
}
