/*
 * Turns a signal-delivered ANR report and main-thread blocking snapshots into a Decision that
 * holds a mode, a duration, a short or normal type and evidence flags. decide first checks two
 * early exits. A SIGQUIT on a matching device with a usable confirmed background duration returns
 * mode 1 with an unknown duration. An unusable signal snapshot outside an enabled SIGQUIT returns
 * mode 0. Otherwise it weighs watchdog evidence from the signal snapshot, looper evidence and an
 * app-init elapsed-time fallback against the 4,800 ms threshold to choose light collection and the
 * reported duration. The last reported light sequence is the only state kept between calls.
 */
package com.renvozo.library.appcia.crash.core

import com.renvozo.library.appcia.base.collect.MainThreadBlockState
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import xcrash.extend.Pack

internal class ScoutAnrValidationPolicy {

    /**
     * Shared across decide calls, and getAndSet checks and records in one atomic step when threads
     * race. Starting at Long.MIN_VALUE means the first positive sequence always differs from it.
     */
    private val lastReportedLightSequence = AtomicLong(Long.MIN_VALUE)

    /**
     * looperSnapshot defaults to the signal snapshot, so without separate looper data both checks
     * read one snapshot, each with its own expected source.
     */
    data class Input(
        val brand: String,
        val manufacturer: String,
        val signal: Int,
        val siCode: Int,
        val fromPid: Int,
        val fromUid: Long,
        val processId: Int,
        val snapshot: MainThreadBlockState.Snapshot,
        val looperSnapshot: MainThreadBlockState.Snapshot = snapshot,
        val appInitFallback: AppInitAnrFallbackSnapshot = AppInitAnrFallbackSnapshot(null),
        val confirmedBackgroundDurationMs: Long? = null
    )

    data class Decision(
        val mode: Int,
        val durationMs: Long,
        val observedDurationMs: Long = durationMs,
        val durationUpperBoundMs: Long = durationMs,
        val anrType: String,
        val anrTypeExt: String,
        val shouldReportLightEvent: Boolean,
        val watchdogConfirmsAnr: Boolean = false,
        val looperEvidenceUsed: Boolean = false,
        val looperConfirmsAnr: Boolean = false,
        val appInitFallbackUsed: Boolean = false
    ) {
        // Passes 1 only when mode is exactly 1, and any other mode value packs as 0.
        fun pack(): Long {
            return if (mode == 1) {
                Pack.pack(1, durationMs)
            } else {
                Pack.pack(0, durationMs)
            }
        }
    }

    /**
     * With a usable snapshot, a possible duration of 4,800 ms confirms an ANR, while 4,799 ms
     * instead satisfies confirmsLight below.
     */
    private fun confirmsAnr(snapshot: MainThreadBlockState.Snapshot, expectedSource: String): Boolean {
        return snapshot.isUsableBlocking(expectedSource) &&
            snapshot.possibleDurationMs >= LIGHT_COLLECTION_THRESHOLD_MS
    }

    private fun confirmsLight(snapshot: MainThreadBlockState.Snapshot, expectedSource: String): Boolean {
        return snapshot.isUsableBlocking(expectedSource) &&
            snapshot.possibleDurationMs < LIGHT_COLLECTION_THRESHOLD_MS
    }

    /**
     * Needs a known duration strictly above the 2,000 ms grace period, so null, exactly 2,000 ms
     * and Long.MAX_VALUE all fail.
     */
    private fun Long?.isUsableConfirmedBackgroundDuration(): Boolean {
        return this != null &&
            this > BACKGROUND_ANR_GRACE_PERIOD_MS &&
            this != Long.MAX_VALUE
    }

    // 72057594037927935L marks a duration that is not known.
    fun decide(
        enabled: Boolean,
        input: Input
    ): Decision {
        // Checked before any snapshot is read, so this path never updates or consults the
        // light-event sequence.
        if (enabled &&
            input.signal == SYSTEM_SIGQUIT &&
            isScoutDevice(input.brand, input.manufacturer) &&
            input.confirmedBackgroundDurationMs.isUsableConfirmedBackgroundDuration()
        ) {
            return Decision(
                mode = 1,
                durationMs = 72057594037927935L,
                anrType = ANR_TYPE_NORMAL,
                anrTypeExt = ANR_TYPE_EXT_UNKNOWN,
                shouldReportLightEvent = false
            )
        }

        val signalSnapshot = input.snapshot
        val signalDurationUsable = signalSnapshot.isUsableBlocking()
        // A disabled policy or a non-SIGQUIT signal cannot continue without a usable signal
        // snapshot. An enabled SIGQUIT continues anyway, so the looper and app-init fallback can
        // still decide.
        if (!signalDurationUsable && !(enabled && input.signal == SYSTEM_SIGQUIT)) {
            return Decision(
                mode = 0,
                durationMs = 72057594037927935L,
                anrType = ANR_TYPE_NORMAL,
                anrTypeExt = ANR_TYPE_EXT_UNKNOWN,
                shouldReportLightEvent = false
            )
        }
        val confirmedDurationMs = if (signalDurationUsable) {
            signalSnapshot.confirmedDurationMs
        } else {
            72057594037927935L
        }
        // A possible duration of Long.MAX_VALUE is also treated as unknown for the upper bound.
        val upperBoundDurationMs = if (signalDurationUsable &&
            signalSnapshot.possibleDurationMs != Long.MAX_VALUE
        ) {
            signalSnapshot.possibleDurationMs
        } else {
            72057594037927935L
        }

        val watchdogUsable = signalSnapshot.isUsableBlocking("watchdog")
        val watchdogConfirmsAnr = confirmsAnr(signalSnapshot, "watchdog")
        val watchdogConfirmsLight = confirmsLight(signalSnapshot, "watchdog")
        val looperUsable = input.looperSnapshot.isUsableBlocking("looper")
        val looperConfirmsAnr = looperUsable &&
            confirmsAnr(input.looperSnapshot, "looper")
        // Missing looper evidence counts as healthy, so absent looper data never blocks light
        // collection.
        val looperConfirmsHealthy = !looperUsable ||
            confirmsLight(input.looperSnapshot, "looper")
        val appInitFallbackElapsedMs = input.appInitFallback.elapsedMs
        // The fallback is considered only when the watchdog gave no usable reading and app-init
        // elapsed time is present and non-negative. A null elapsedMs disables it.
        val appInitFallbackCandidate = enabled &&
            input.signal == SYSTEM_SIGQUIT &&
            !watchdogUsable &&
            appInitFallbackElapsedMs?.let { it >= 0L } == true
        // Takes the larger of the two values. For example, 3,000 ms elapsed with a looper reading
        // of 4,900 ms gives 4,900 ms, which then fails the 4,800 ms light threshold.
        val appInitFallbackDurationMs = if (appInitFallbackCandidate) {
            max(
                appInitFallbackElapsedMs ?: 0L,
                if (looperUsable) input.looperSnapshot.possibleDurationMs else 0L
            )
        } else {
            72057594037927935L
        }
        val appInitFallbackDurationUsable = appInitFallbackCandidate
        val appInitFallbackBelowAnrThreshold = appInitFallbackDurationUsable &&
            appInitFallbackDurationMs < LIGHT_COLLECTION_THRESHOLD_MS
        val appInitFallbackUsed = appInitFallbackDurationUsable &&
            appInitFallbackBelowAnrThreshold &&
            looperConfirmsHealthy

        val isLightCollection = enabled &&
            input.signal == SYSTEM_SIGQUIT &&
            (watchdogConfirmsLight || appInitFallbackUsed) &&
            looperConfirmsHealthy

        // When the fallback decides, no watchdog duration exists, so the confirmed duration stays
        // unknown.
        val resolvedConfirmedDurationMs = if (appInitFallbackUsed) {
            72057594037927935L
        } else {
            confirmedDurationMs
        }
        // The fallback duration replaces the snapshot bound unless the looper itself confirms an
        // ANR.
        val resolvedUpperBoundMs = if (appInitFallbackCandidate && !looperConfirmsAnr) {
            appInitFallbackDurationMs
        } else {
            upperBoundDurationMs
        }
        // The fallback duration wins first, then the confirmed duration for light collection, and
        // otherwise the upper bound.
        val observedDurationForClassification = when {
            appInitFallbackUsed -> appInitFallbackDurationMs
            isLightCollection -> resolvedConfirmedDurationMs
            else -> resolvedUpperBoundMs
        }
        // Short only for a known value under 5,000 ms. For example, 4,900 ms gives short with
        // "4.900s", while an unknown duration gives normal with "unknown".
        val anrType = if (observedDurationForClassification != 72057594037927935L &&
            observedDurationForClassification < SHORT_ANR_THRESHOLD_MS
        ) {
            ANR_TYPE_SHORT
        } else {
            ANR_TYPE_NORMAL
        }
        val anrTypeExt = if (observedDurationForClassification == 72057594037927935L) {
            ANR_TYPE_EXT_UNKNOWN
        } else {
            formatDuration(observedDurationForClassification)
        }

        // Taking the larger sequence means an advance in either snapshot counts as a new event.
        val signalSequence = max(
            signalSnapshot.sequence,
            input.looperSnapshot.sequence
        )
        // Reports a light event once per sequence; non-positive sequences always report.
        val shouldReportLightEvent = isLightCollection &&
            (signalSequence <= 0L || lastReportedLightSequence.getAndSet(signalSequence) != signalSequence)

        // Here mode follows light collection alone, unlike the early background return that also
        // uses mode 1.
        return Decision(
            mode = if (isLightCollection) 1 else 0,
            durationMs = observedDurationForClassification,
            observedDurationMs = resolvedConfirmedDurationMs,
            durationUpperBoundMs = resolvedUpperBoundMs,
            anrType = anrType,
            anrTypeExt = anrTypeExt,
            shouldReportLightEvent = shouldReportLightEvent,
            watchdogConfirmsAnr = watchdogConfirmsAnr,
            looperEvidenceUsed = looperUsable,
            looperConfirmsAnr = looperConfirmsAnr,
            appInitFallbackUsed = appInitFallbackUsed
        )
    }

    companion object {
        const val ANR_TYPE_NORMAL = "normal"
        const val ANR_TYPE_SHORT = "short"
        const val ANR_TYPE_EXT_UNKNOWN = "unknown"
        const val BACKGROUND_ANR_GRACE_PERIOD_MS = 2_000L
        const val LIGHT_COLLECTION_THRESHOLD_MS = 4_800L
        const val SHORT_ANR_THRESHOLD_MS = 5_000L

        private const val SYSTEM_SIGQUIT = 3

        // Lower-case device names, as character codes, that count as scout devices.
        private val SCOUT_DEVICE_NAME_CODES = arrayOf(
            intArrayOf(0x78, 0x69, 0x61, 0x6f, 0x6d, 0x69),
            intArrayOf(0x72, 0x65, 0x64, 0x6d, 0x69),
            intArrayOf(0x70, 0x6f, 0x63, 0x6f)
        )

        /**
         * A match on either field is enough.
         */
        fun isScoutDevice(brand: String?, manufacturer: String?): Boolean {
            return isScoutName(brand) || isScoutName(manufacturer)
        }

        /**
         * Shows seconds with three decimals, so 1234 gives "1.234s". Locale.US keeps the decimal
         * separator a period.
         */
        fun formatDuration(durationMs: Long): String {
            return String.format(Locale.US, "%.3fs", durationMs / 1000.0)
        }

        /**
         * Null gives false. The trimmed, lower-cased name must match an entry in both length and
         * every character code, so longer names that merely contain an entry do not match.
         */
        private fun isScoutName(value: String?): Boolean {
            val name = value?.trim()?.lowercase(Locale.US) ?: return false
            return SCOUT_DEVICE_NAME_CODES.any { codePoints ->
                name.length == codePoints.size &&
                    name.indices.all { index -> name[index].code == codePoints[index] }
            }
        }
    }
}
