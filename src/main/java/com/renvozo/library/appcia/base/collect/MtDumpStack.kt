/*
 * Captures the main thread's stack as text, gated by app visibility, a minimum interval, an
 * attached debugger and a cheap VM busy probe. Each capture that passes these gates bumps a
 * counter and appends a timestamped source line to a log of up to 100 entries, which
 * trackDumpStackLog reports once per process. Stacks come from the configured service when custom
 * dumping is enabled and that service is initialized, otherwise from the platform thread.
 * setDumpStackInternal changes the interval and the background window used by the gates.
 */
package com.renvozo.library.appcia.base.collect

import android.os.Debug
import android.os.Looper
import android.os.SystemClock
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.IMightyKitService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

internal object MtDumpStack {
    private const val TAG = "MtDumpStack"
    private var mEnableCustomDumpStack: Boolean = false
    private var mLastDumpStackTime: Long = 0
    private var mCount: Int = 0
    private val mSimpleDateHasMs = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var mDumpStackLogList = LinkedList<String>()
    private var mDumpStackInternal = 1000
    private var mBackgroundDumpStackThreshold = 5000L
    private const val MAX_START_ACTIVITY_SHOW_TIME_SPAN_IN_MS = 5000L

    @Volatile
    private var isReported = false

    private fun formatTime(timeStamp: Long): String {
        return mSimpleDateHasMs.format(Date(timeStamp))
    }

    private fun saveDumpStackLog(source:String) {
        // Removes the oldest entry at 100, so the log never grows past 100 lines.
        if (mDumpStackLogList.size == 100) {
            mDumpStackLogList.pop()
        }
        val log ="t:${formatTime(System.currentTimeMillis())}, src:$source\n"
        mDumpStackLogList.add(log)
    }

    private fun readStackLog(): String {
        val builder = StringBuilder()
        mDumpStackLogList.forEach {
            builder.append(it)
        }
        return builder.toString()
    }

    /**
     * Always allowed in the foreground. In the background it is allowed only within a window after
     * entering it: 500 ms when appStartState is not -1, otherwise mBackgroundDumpStackThreshold.
     * With the default 5000, entering at 20000 and asking at 23000 passes.
     */
    fun canCollectStack(): Boolean  {
        val activityMonitor= MTActivityMonitor
        return if (activityMonitor.isApplicationForeground()) {
            true
        } else {
            val startState= activityMonitor.appStartState
            if (startState != -1) {
                SystemClock.elapsedRealtime() < activityMonitor.enterBackgroundElapsedRealTime + 500
            } else {
                SystemClock.elapsedRealtime() < activityMonitor.enterBackgroundElapsedRealTime + mBackgroundDumpStackThreshold
            }
        }
    }

    fun enableCustomDumpStack(enabled: Boolean) {
        mEnableCustomDumpStack = enabled
    }

    fun getStackTrace(source: String): String {
        return getStackTrace(source, StringBuilder(1024))
    }

    /**
     * 设置dump stack间隔
     * @param internal 间隔，单位毫秒
     * @param backgroundDumpStackThreshold 后台生成dump stack的阈值，单位毫秒
     */
    fun setDumpStackInternal(internal: Int, backgroundDumpStackThreshold: Long = 5000L) {
        mDumpStackInternal = internal
        mBackgroundDumpStackThreshold = backgroundDumpStackThreshold
    }

    fun trackDumpStackLog() {
        val result = StringBuilder()
        result.append("count:$mCount\n")
        result.append(readStackLog())
        trackDumpStackLog(result.toString())
    }

    /**
     * Appends to the caller's builder and returns its whole content, so any text already in cache
     * comes back too.
     */
    fun getStackTrace(source: String, cache: StringBuilder): String {
        if (!canCollectStack()) {
            return "can't collect because in background"
        }

        val startTime: Long = SystemClock.uptimeMillis()
        val interval = startTime - mLastDumpStackTime
        // A rejected call returns before the try, so mLastDumpStackTime keeps the earlier capture
        // time. With the default 1000, a call 800 ms after that capture is refused.
        if (interval <= mDumpStackInternal) {
            cache.append("Dump Stack too frequently,the interval is less than ${mDumpStackInternal} ms.\n")
            return cache.toString()
        }

        try {
            if (Debug.waitingForDebugger()) {
                cache.append("stop dump, as connected or waiting for debugger.\n")
                return cache.toString()
            }

            val time1 = SystemClock.elapsedRealtimeNanos()
            // Times one CPU-time query; if it takes over 1 ms the VM is taken as busy and no stack
            // is walked.
            Debug.threadCpuTimeNanos()
            val time2 = SystemClock.elapsedRealtimeNanos()
            val cost = time2 - time1
            if (cost > 1000 * 1000) { // 1ms
                cache.append("stop dump, vm is busy, cputime cost=$cost.\n")
                return cache.toString()
            }

            mCount++

            saveDumpStackLog(source)

            var elements: Array<out Any>

            val service: IMightyKitService? = MtCIAServiceManager.getMightyKitService()
            // Both sources fit Array<out Any>, and each element is printed through its toString.
            if (mEnableCustomDumpStack && service != null && service.isInitSuccess()) {
                elements = service.getStackTraceElement(Looper.getMainLooper().thread)
            } else {
                elements = Looper.getMainLooper().thread.stackTrace
            }

            if (elements.isNotEmpty()) {
                elements.asList().forEach {
                    cache.append("  at $it\n")
                }
            } else {
                cache.append("Thread does not have stack trace.\n")
            }

            return cache.toString()
        } catch (e: Throwable) {
            cache.append("getStackTrace() encountered:\n")
            cache.append(e.message)
            cache.append("\n")
            AppCIALog.d1(TAG, e.toString())
            return cache.toString()
        } finally {
            // Runs on every exit from the try, including the debugger and busy returns, so those
            // also restart the interval.
            mLastDumpStackTime = startTime
        }
    }

    /**
     * 上报 dump stack 日志，每个进程只上报一次
     */
    private fun trackDumpStackLog(log: String) {
        if (log.isEmpty()) {
            return
        }
        // After the first non-empty log has been sent, later calls return here.
        if (isReported) {
            return
        }
        isReported = true
        MTTrackEventHelper.trackEvent(2, 1, "appcia_stack_log", 103, EventParam.Param("dumpStackLog", log))
    }

}
