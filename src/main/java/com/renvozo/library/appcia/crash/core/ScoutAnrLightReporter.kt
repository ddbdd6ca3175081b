/*
 * Turns an ANR report request into a flat, string-valued analytics event and sends it. The
 * schedule method collects the system log, passes it with the request to buildEvent, and uploads
 * the resulting event id and map, all inside the background call wrapper. buildEvent takes the log
 * as a parameter, so it can build events without collection or upload.
 */
package com.renvozo.library.appcia.crash.core

import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.crash.utils.MiuiScoutLogCollector
import com.renvozo.library.appcia.crash.utils.UploadUtil

internal object ScoutAnrLightReporter {

    /**
     * Each field becomes one string entry in the event. The three main-thread durations go through
     * formatDurationMs, and a null looperDurationMs is reported as unknown.
     */
    data class Request(
        val durationMs: Long,
        val observedDurationMs: Long,
        val durationUpperBoundMs: Long,
        val source: String,
        val mainStack: String,
        val signal: Int,
        val siCode: Int,
        val fromPid: Int,
        val fromUid: Long,
        val signalTime: Long,
        val anrType: String,
        val anrTypeExt: String,
        val watchdogConfirmsAnr: Boolean,
        val looperEvidenceUsed: Boolean,
        val looperConfirmsAnr: Boolean,
        val looperDurationMs: Long?
    )

    internal data class Event(
        val eventId: String,
        val data: Map<String, String>
    )

    fun schedule(request: Request) {
        /**
         * Log collection comes before building and uploading, and all three happen inside this
         * block.
         */
        safeCallAppCIABackgroundThread {
            val event = buildEvent(
                request = request,
                systemLog = MiuiScoutLogCollector.collect()
            )
            UploadUtil.trackEventMapNotDelay(event.eventId, event.data)
        }
    }

    private const val UNKNOWN_VALUE = "unknown"

    /**
     * Only that exact value maps to unknown; any other value prints as its decimal string, so 0
     * gives "0" and -1 gives "-1".
     */
    private fun formatDurationMs(durationMs: Long): String {
        // This sentinel duration is reported as unknown.
        return if (durationMs == 72057594037927935L) {
            UNKNOWN_VALUE
        } else {
            durationMs.toString()
        }
    }

    internal fun buildEvent(request: Request, systemLog: String): Event {
        // Null becomes an empty string here, which the last map entry turns into unknown. For
        // example, null gives "unknown" and 1500 gives "1500".
        val looperDuration = request.looperDurationMs?.toString() ?: ""
        return Event(
            eventId = "appcia_unblock_anr_info",
            data = linkedMapOf(
                "anr_type" to request.anrType,
                "anr_type_ext" to request.anrTypeExt,
                "main_block_duration_ms" to formatDurationMs(request.durationMs),
                "main_block_observed_duration_ms" to formatDurationMs(request.observedDurationMs),
                "main_block_upper_bound_ms" to formatDurationMs(request.durationUpperBoundMs),
                "monitor_source" to request.source,
                "main_stack" to request.mainStack,
                "system_log" to systemLog,
                "signal" to request.signal.toString(),
                "si_code" to request.siCode.toString(),
                "from_pid" to request.fromPid.toString(),
                "from_uid" to request.fromUid.toString(),
                "signal_time" to request.signalTime.toString(),
                "watchdog_confirms_anr" to request.watchdogConfirmsAnr.toString(),
                "looper_evidence_used" to request.looperEvidenceUsed.toString(),
                "looper_confirms_anr" to request.looperConfirmsAnr.toString(),
                "looper_block_duration_ms" to (if (looperDuration.isEmpty()) UNKNOWN_VALUE else looperDuration)
            )
        )
    }
}
