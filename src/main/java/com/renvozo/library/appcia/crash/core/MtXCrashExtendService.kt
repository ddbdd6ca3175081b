/*
 * A singleton xCrash ExtendService that keeps state across signal callbacks. onReceiveSignal
 * records the signal timestamp and the AnrDumpInfo, then logs statistics on a background thread.
 * onBeforeAnrDump gathers main-thread block snapshots, the app-init fallback state and the
 * confirmed background duration, and asks ScoutAnrValidationPolicy for a decision. If the decision
 * calls for it, a light report carrying the main-thread stack is scheduled, and the decision is
 * packed into the Long returned to xCrash. xCrashCollectCrashCost is meaningful only after both
 * onReceiveSignal and resetReceiveCrashCallbackTimestamp have run.
 */
package com.renvozo.library.appcia.crash.core

import xcrash.extend.AnrDumpInfo
import xcrash.extend.ExtendService

import android.os.Build
import android.os.Looper
import android.os.Process
import android.os.SystemClock

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.collect.MainThreadBlockState
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.crash.utils.StaticsUtil

object MtXCrashExtendService : ExtendService {

    private var mSigInfo: AnrDumpInfo? = null

    val sigInfo: AnrDumpInfo?
        get() = mSigInfo

    private var crashSignalTimestamp: Long = 0L
    private var receiveCrashCallbackTimestamp: Long = 0L

    @Volatile
    private var enableScoutAnrValidation = true
    private val scoutAnrValidationPolicy = ScoutAnrValidationPolicy()

    /**
     * This is the gap between the two recorded timestamps, truncated to Int. For example, a signal
     * at 1000 and a reset at 1250 give 250; if the reset has not run yet, the receive timestamp is
     * 0 and the result is negative.
     */
    val xCrashCollectCrashCost: Int
        get() = (receiveCrashCallbackTimestamp - crashSignalTimestamp).toInt()
    fun resetReceiveCrashCallbackTimestamp(
        timestamp: Long = System.currentTimeMillis()
    ) {
        receiveCrashCallbackTimestamp = timestamp
    }

    /**
     * Type 0 maps to "anr", 1 maps to "native", and any other value maps to an empty string.
     */
    private fun getCrashType(type: Int): String {
        return when (type) {
            0 -> "anr"
            1 -> "native"
            else -> ""
        }
    }

    override fun onBeforeAnrDump(
        signal: Int,
        timestamp: Long,
        sigInfo: AnrDumpInfo
    ): Long {
        // One elapsedRealtime reading serves as the reference instant for both the startup
        // snapshot and the background-duration query, so they agree in time.
        val callStartMs = SystemClock.elapsedRealtime()
        val snapshots = MainThreadBlockState.monitorSnapshots()
        val primary = snapshots.primary
        val looper = snapshots.looper
        val startupState = AppInitAnrFallbackRegistry.snapshot(callStartMs)
        val foregroundBackgroundMs = MTActivityMonitor.confirmedBackgroundDurationAt(callStartMs)
        val decision = scoutAnrValidationPolicy.decide(
            enabled = enableScoutAnrValidation,
            input = ScoutAnrValidationPolicy.Input(
                brand = Build.BRAND ?: "",
                manufacturer = Build.MANUFACTURER ?: "",
                signal = signal,
                siCode = sigInfo.siCode,
                fromPid = sigInfo.fromPid,
                fromUid = sigInfo.fromUid,
                processId = Process.myPid(),
                snapshot = primary,
                looperSnapshot = looper,
                appInitFallback = startupState,
                confirmedBackgroundDurationMs = foregroundBackgroundMs
            )
        )
        if (decision.shouldReportLightEvent) {
            val stackTraceText = Looper.getMainLooper().thread.stackTrace.joinToString(
                separator = "\n",
                prefix = "",
                postfix = "",
                transform = { it.formatStackFrame() }
            )
            ScoutAnrLightReporter.schedule(
                ScoutAnrLightReporter.Request(
                    decision.durationMs,
                    decision.observedDurationMs,
                    decision.durationUpperBoundMs,
                    if (decision.appInitFallbackUsed) {
                        "startup"
                    } else {
                        primary.source
                    },
                    stackTraceText,
                    signal,
                    sigInfo.siCode,
                    sigInfo.fromPid,
                    sigInfo.fromUid,
                    timestamp,
                    decision.anrType,
                    decision.anrTypeExt,
                    decision.watchdogConfirmsAnr,
                    decision.looperEvidenceUsed,
                    decision.looperConfirmsAnr,
                    if (decision.looperEvidenceUsed) looper.confirmedDurationMs else null
                )
            )
        }

        return decision.pack()
    }

    override fun onReceiveSignal(signal: Int, type: Int, timestamp: Long, sigInfo: AnrDumpInfo) {
        // These fields are set synchronously, before the background work starts, so sigInfo and
        // the cost value can be read as soon as this callback returns.
        crashSignalTimestamp = timestamp
        mSigInfo = sigInfo
        safeCallAppCIABackgroundThread {
            // This is true when the signal was sent by this same process, meaning the sender pid
            // equals our own pid.
            val isAnrProcess = Process.myPid() == sigInfo.fromPid
            StaticsUtil.trackCrashSigInfo(
                isAnrProcess,
                sigInfo,
                getCrashType(type),
                signal,
                timestamp
            )
        }
    }

    fun setEnableScoutAnrValidation(enabled: Boolean) {
        enableScoutAnrValidation = enabled
    }

    private fun StackTraceElement.formatStackFrame(): CharSequence {
        // The format matches Throwable.printStackTrace frames: a tab, "at " and the frame.
        return "\tat $this"
    }
}
