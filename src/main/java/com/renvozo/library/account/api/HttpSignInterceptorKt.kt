/*
 * Returns a rebuilt copy of an immutable OkHttp `Request` with one header added or removed.
 */
@file:JvmName("HttpSignInterceptorKt")

package com.renvozo.library.account.api

import okhttp3.Request

fun Request.addHeader(key: String, value: String): Request {
    return newBuilder().run {
        addHeader(key, value)
        build()
    }
}

fun Request.removeHeader(key: String): Request {
    return newBuilder().run {
        removeHeader(key)
        build()
    }
}
