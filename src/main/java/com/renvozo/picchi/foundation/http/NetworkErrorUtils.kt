package com.renvozo.picchi.foundation.http

import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

// Check if an exception is a network error
fun isNetworkError(exception: Exception): Boolean {
    return exception is UnknownHostException ||
            exception is SSLHandshakeException ||
            exception is SSLException
}

/** The same check in the receiver form that the API objects call. */
@JvmName("isNetworkErrorExt")
fun Exception.isNetworkError(): Boolean = isNetworkError(this)

/** The same check under the names that the API objects call it by. */
object NetworkErrorUtils {
    fun isNetworkError(exception: Throwable): Boolean =
        exception is Exception && com.renvozo.picchi.foundation.http.isNetworkError(exception)

    fun isNetworkException(exception: Throwable): Boolean = isNetworkError(exception)

    fun isFromKtor(exception: Throwable): Boolean = isNetworkError(exception)
}
