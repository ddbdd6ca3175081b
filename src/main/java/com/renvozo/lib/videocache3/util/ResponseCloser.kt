/*
 * Closes an OkHttp Response and swallows any exception from close.
 */
package com.renvozo.lib.videocache3.util

import okhttp3.Response
import kotlin.jvm.JvmStatic

object ResponseCloser {
    @JvmStatic
    fun closeQuietly(response: Response) {
        runCatching {
            response.close()
        }
    }

}
