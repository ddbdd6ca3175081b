package com.renvozo.lib.videocache3.util

import http.body.HttpResponse
import kotlin.jvm.JvmStatic

object ResponseCloser {
    @JvmStatic
    fun closeQuietly(response: HttpResponse) {
        // Any exception thrown by close is swallowed.
        runCatching {
            response.close()
        }
    }

}
