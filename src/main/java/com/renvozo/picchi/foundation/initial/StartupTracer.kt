/*
 * Times startup work against a clock reading taken when this object is first loaded, writing start
 * and end lines under the StartupCost tag. runInitializer keeps a run in activeInitializers while
 * its block executes, then adds its cost to completedInitializers. timeBlock only logs. Both use
 * SystemClock.elapsedRealtime, so wall-clock changes do not affect the measurements. The
 * concurrent collections let runs on different threads register at the same time.
 */
package com.renvozo.picchi.foundation.initial

import android.os.SystemClock
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object StartupTracer {
    /**
     * This is read once, when the object initializes. Every elapsed value logged here is measured
     * from it, not from the true process start.
     */
    val processStartMs = SystemClock.elapsedRealtime()
    val summaryLogged = AtomicBoolean(false)
    val activeInitializers = ConcurrentHashMap<String, ActiveInitializer>()
    val completedInitializers = CopyOnWriteArrayList<CompletedInitializer>()

    /** Process start marks; callers keep only the first value. */
    @Volatile
    var attachBaseContextTime: Long = 0L

    @Volatile
    var onCreateTime: Long = 0L

    @Volatile
    var appStartupTime: Long = 0L

    @Volatile
    var lastStartMs: Long = 0L

    @Volatile
    var lastEndMs: Long = 0L

    @Volatile
    var lastCostMs: Long = 0L

    fun logScheduled(group: String, initializerName: String) {
        SafeLogger.debug(
            "StartupCost",
            "Initializer scheduled group=$group name=$initializerName elapsed=${formatElapsed(processStartMs, SystemClock.elapsedRealtime())}"
        )
    }

    inline fun runInitializer(group: String, initializerName: String, block: () -> Unit, async: Boolean) {
        val startMs = SystemClock.elapsedRealtime()
        // Appending startMs keeps separate runs of the same initializer apart in the map.
        val key = "$group/$initializerName/$startMs"
        val activeInitializer = ActiveInitializer(startMs = startMs)
        activeInitializers[key] = activeInitializer
        SafeLogger.debug(
            "StartupCost",
            "Initializer start group=$group name=$initializerName async=$async elapsed=${formatElapsed(processStartMs, startMs)}"
        )
        // If block throws, the entry stays in activeInitializers and no cost is recorded, because
        // removal and recording run only after block returns.
        block()
        activeInitializers.remove(key)
        val costMs = SystemClock.elapsedRealtime() - startMs
        val completedInitializer = CompletedInitializer(costMs = costMs)
        completedInitializers += completedInitializer
        SafeLogger.debug(
            "StartupCost",
            "Initializer end group=$group name=$initializerName async=$async cost=${costMs}ms"
        )
    }

    inline fun timeBlock(name: String, block: () -> Unit) {
        val start = SystemClock.elapsedRealtime()
        SafeLogger.debug(
            "StartupCost",
            "$name start elapsed=${formatElapsed(processStartMs, start)}"
        )
        block()
        SafeLogger.debug(
            "StartupCost",
            "$name end cost=${SystemClock.elapsedRealtime() - start}ms"
        )
    }

    /**
     * Example: startMs 1000 and endMs 1250 give "250ms", while a startMs of 0 or below gives
     * "n/a".
     */
    fun formatElapsed(startMs: Long, endMs: Long): String {
        return if (startMs > 0L) {
            "${endMs - startMs}ms"
        } else {
            "n/a"
        }
    }

    data class ActiveInitializer(
        val startMs: Long
    )

    data class CompletedInitializer(
        val costMs: Long
    )
}
