/*
 * Returns the process start time from the given reader only when it can be trusted. The result is
 * null below API N, when the current time is not positive, when the reader throws an Exception or
 * LinkageError, or when the value falls outside (0, now]. For example, with now at 5000 and a read
 * of 6000, the result is null.
 */
package com.renvozo.library.appcia.crash.core

import android.os.Build

internal object ProcessStartElapsedRealtimePolicy {

    fun read(
        sdkInt: Int,
        nowElapsedTimeMs: Long,
        reader: () -> Long
    ): Long? {
        if (sdkInt < Build.VERSION_CODES.N || nowElapsedTimeMs <= 0L) return null
        return try {
            reader().takeIf { startElapsedTimeMs ->
                startElapsedTimeMs > 0L && startElapsedTimeMs <= nowElapsedTimeMs
            }
        } catch (_: Exception) {
            null
        } catch (_: LinkageError) {
            null
        }
    }
}
