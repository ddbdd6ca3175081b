/*
 * Keeps an already executed call and its response for one byte range, so that a later request for
 * exactly that range can take them over once.
 */
package com.renvozo.lib.videocache3.http

import okhttp3.Call
import okhttp3.Response
import okhttp3.internal.connection.RealCall

class ReusableCall(
    var call: RealCall?,
    var response: Response?,
    val rangeStart: Long,
    val rangeEnd: Long
) {
    @Synchronized
    fun release() {
        this.response?.close()
        this.call = null
        this.response = null
    }

    @Synchronized
    fun takeIfRangeMatches(start: Long, end: Long): Pair<Call, Response>? {
        val response = this.response ?: return null
        val call = this.call ?: return null
        if (start != this.rangeStart || end != this.rangeEnd) {
            return null
        }
        this.call = null
        this.response = null
        return call to response
    }
}
