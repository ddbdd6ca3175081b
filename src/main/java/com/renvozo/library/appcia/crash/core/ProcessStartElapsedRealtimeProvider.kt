/*
 * Connects the policy to the device by supplying the current SDK level and
 * Process.getStartElapsedRealtime as a function reference, so that method is called only after the
 * policy's SDK and time checks pass.
 */
package com.renvozo.library.appcia.crash.core

import android.os.Build
import android.os.Process

internal object ProcessStartElapsedRealtimeProvider {

    private fun readProcessStartElapsedRealtime(): Long {
        return Process.getStartElapsedRealtime()
    }

    fun read(nowElapsedTimeMs: Long): Long? {
        return ProcessStartElapsedRealtimePolicy.read(
            sdkInt = Build.VERSION.SDK_INT,
            nowElapsedTimeMs = nowElapsedTimeMs,
            reader = ::readProcessStartElapsedRealtime
        )
    }
}
