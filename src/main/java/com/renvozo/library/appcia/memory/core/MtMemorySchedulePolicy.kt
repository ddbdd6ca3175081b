/*
 * Timing rules for memory sampling: the peak interval triples on low-end or Huawei devices, while
 * the polling-cycle floor and the default scene-trace delay apply only when the device is Huawei.
 */
package com.renvozo.library.appcia.memory.core

import android.os.Build

object MtMemorySchedulePolicy {

    private const val DEVICE_INTERVAL_SCALE = 3L
    private const val DEFAULT_PEAK_INTERVAL_IN_MS = 500L
    private const val HUAWEI_DEFAULT_SCENE_TRACE_INIT_DELAY_IN_MS = 500L
    private const val HUAWEI_MIN_POLLING_CYCLE_SECONDS = 5L

    fun isHuaweiDevice(brand: String? = Build.BRAND, manufacturer: String? = Build.MANUFACTURER): Boolean {
        return isHuaweiName(brand) || isHuaweiName(manufacturer)
    }

    fun applyPeakIntervalDeviceScale(
        intervalInMs: Long,
        shouldScaleForLowDevice: Boolean,
        shouldScaleForHuawei: Boolean,
    ): Long {
        // A zero or negative input falls back to 500 ms, so 0 with either flag set gives 1500 ms.
        val baseInterval = if (intervalInMs > 0) intervalInMs else DEFAULT_PEAK_INTERVAL_IN_MS
        if (!shouldScaleForLowDevice && !shouldScaleForHuawei) {
            return baseInterval
        }
        // Both flags together still scale only once, so 200 ms becomes 600 ms.
        return baseInterval * DEVICE_INTERVAL_SCALE
    }

    fun applyHuaweiPollingCycleFloor(pollingCycleSeconds: Long, isHuaweiDevice: Boolean): Long {
        // For example, 3 s on a Huawei device is raised to 5 s.
        if (!isHuaweiDevice || pollingCycleSeconds >= HUAWEI_MIN_POLLING_CYCLE_SECONDS) {
            return pollingCycleSeconds
        }
        return HUAWEI_MIN_POLLING_CYCLE_SECONDS
    }

    fun applyHuaweiSceneTraceInitDelayDefault(
        delayInMs: Long,
        isHuaweiDevice: Boolean,
        isDelayConfigured: Boolean,
    ): Long {
        // A configured delay wins, even on Huawei devices.
        return if (!isHuaweiDevice || isDelayConfigured) delayInMs else HUAWEI_DEFAULT_SCENE_TRACE_INIT_DELAY_IN_MS
    }

    private fun isHuaweiName(value: String?): Boolean {
        // The match is exact and ignores case.
        return value?.lowercase()?.equals("huawei") == true
    }
}
