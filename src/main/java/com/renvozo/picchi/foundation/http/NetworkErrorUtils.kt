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
