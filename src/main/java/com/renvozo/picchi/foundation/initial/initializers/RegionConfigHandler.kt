/*
 * Caches the country code delivered by the service and marks the service CC as ready, releasing
 * whoever awaits OnboardingManager's deferred. The release happens at most once, guarded by a
 * flag. The companion holds big-endian conversions between Int and four-byte arrays.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.text.TextUtils
import app.prefs.Prefs
import com.renvozo.picchi.foundation.config.ServiceCcInfo
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.util.SafeLogger

class RegionConfigHandler {

    fun onServiceCcReady(info: ServiceCcInfo?) {
        if (info != null) {
            val newCode = info.countryCode
            if (!TextUtils.isEmpty(newCode)) {
                Prefs.of("region_prefs").putString("sp_key_region_cache_from_net", newCode)
            }
        }
        // Repeat calls return here, but a non-empty country code is still cached on every call,
        // even when info arrives after readiness.
        if (OnboardingManager.isServiceCCReady) return
        OnboardingManager.isServiceCCReady = true
        SafeLogger.debug("OnboardingManager", "ServiceCC 已就绪")
        val deferred = OnboardingManager.serviceReadyDeferred
        deferred?.complete(Unit)
        // After completion the reference is dropped, leaving isServiceCCReady as the record of
        // readiness.
        OnboardingManager.serviceReadyDeferred = null
    }

    companion object {
        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            return byteArrayOf(
                (value shr 24).toByte(), (value shr 16).toByte(),
                (value shr 8).toByte(), value.toByte()
            )
        }

        @JvmStatic
        fun bytesToInt(bytes: ByteArray): Int {
            require(bytes.size == 4) { "the length of bytes must be 4" }
            // Masking with 0xFF stops sign extension of negative bytes; e.g. byte -1 contributes
            // 0xFF in its slot rather than 0xFFFFFFFF.
            return (bytes[0].toInt() and 0xFF shl 24) or
                    (bytes[1].toInt() and 0xFF shl 16) or
                    (bytes[2].toInt() and 0xFF shl 8) or
                    (bytes[3].toInt() and 0xFF)
        }
    }
}
