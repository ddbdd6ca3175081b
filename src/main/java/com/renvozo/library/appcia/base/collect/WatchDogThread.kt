/*
 * Runs one background thread that repeatedly calls sendTask on a monitor built around a
 * main-looper Handler, and when that task has waited long enough, captures main-thread stacks at a
 * thinning rate. startWatch creates the monitor and starts the thread when the capability policy
 * allows it. run loops until stopWatch sets the stop flag or clears the monitor. The stack and
 * heartbeat flags and sleepSpanMs are set from outside and read again on every pass. Captured
 * records are read back through getSlowMethodList and turned into report text by SlowMethodHelper.
 */
package com.renvozo.library.appcia.base.collect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.collect.bean.SlowMethodRecord
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.DeviceLevelUtil
import java.util.LinkedList
import kotlin.math.abs

/**
 * 主线程卡顿监控线程
 */
internal object WatchDogThread : Thread("mt_cia_watchdog") {

    /**
     * Default handed to controlState.lowDeviceSw when stack collection is configured; only a true
     * result lets the pass span be tripled on low-end devices.
     */
    internal var mLowDeviceSw = true

    /**
     * 是否记录堆栈开关
     */
    private var mIsEnableRecordStack = true

    /**
     * Written by setAnrHeartbeatEnabled and read by the loop on every pass; volatile makes a new
     * value visible to this thread.
     */
    @Volatile
    private var mIsEnableAnrHeartbeat = false

    /**
     * Set by stopWatch and checked at the top of each loop pass; nothing in this object sets it
     * back to false.
     */
    private var mIsStop = false

    private var mRunnable: MainThreadMonitorRunnable? = null

    /**
     * Base pass length in ms handed to the interval policy; setStackCollectionEnabled resets it to
     * 500 and may later triple it to 1500.
     */
    private var sleepSpanMs: Long = 500

    /**
     * Sampling counter for waits above 5 s; it is reset to 1 whenever a wait falls within 2 s to 5
     * s.
     */
    private var mSampleFactor = 1

    private var TAG: String = "WatchDogThread"

    fun getSlowMethodList(tag: String): List<SlowMethodRecord> {
        // Returns a new empty list rather than null when there is no monitor or it yields nothing,
        // so callers can iterate without checks.
        val runnable: MainThreadMonitorRunnable = this.mRunnable ?: return LinkedList()
        return runnable.getSlowMethodList(200_000, tag) ?: return LinkedList()
    }

    object SlowMethodHelper {

        fun getSlowMethodRecord(list: List<SlowMethodRecord>?, anrTime: Long): String {
            if (!list.isNullOrEmpty()) {
                val sb = StringBuilder(4096)
                sb.append(
                    "\n" + ">>>>> 以下为anr过程中主线程堆栈记录，可根据堆栈出现次数推测在该堆栈阻塞的时间，出现次数越多对anr贡献越大，越可能是造成anr的原因 >>>>>"
                ).append(
                    "\n\n>>>>> Thread Stack Traces Records Start >>>>>\n"
                )
                for (sm in list) {
                    sb.append("Thread name:").append(sm.threadName).append("\n")
                    // Zero or negative means the stack was taken at or before the ANR time; e.g.
                    // stackTime 9000 and anrTime 10000 prints Got before anr:1000ms.
                    val timeInterval = sm.stackTime - anrTime
                    sb.append("Got ").append(if (timeInterval <= 0) "before " else "after ")
                        .append("anr:").append(abs(timeInterval)).append("ms").append("\n")
                    sb.append(sm.stack).append("\n")
                    // Doubling the char count gives the UTF-16 byte size. The loop stops once that
                    // reaches 99 KiB (50688 chars). The check runs after appending, so the last
                    // record can push past it.
                    if ((sb.length shl 1) >= 99 * 1024) {
                        break
                    }
                }
                sb.append("\n<<<<< Thread Stack Traces Records End <<<<<\n")
                return sb.toString()
            }
            // Null or empty input gives an empty string with no header.
            return ""
        }
    }

    override fun run() {
        val startTime = SystemClock.elapsedRealtime()
        while (!mIsStop) {
            try {
                val runnable = mRunnable
                // A cleared monitor also ends the loop; stopWatch clears it after setting the stop
                // flag.
                if (runnable == null) {
                    AppCIALog.d1(TAG, "Main handler checker is null. Stop thread monitor.")
                    break
                }
                runnable.sendTask()
                // Both flags are resolved again on every pass, so changing them takes effect on
                // the next pass without restarting the thread.
                val capability =
                    WatchDogCapabilityPolicy.resolve(mIsEnableRecordStack, mIsEnableAnrHeartbeat)
                val monitorInterval = WatchDogMonitorIntervalPolicy.resolve(
                    capability.collectStack,
                    sleepSpanMs,
                )
                if (capability.collectStack && MtDumpStack.canCollectStack()) {
                    val waitingTime = runnable.taskWaitingTime()
                    // Only waits from 2 s up to just under 200 s are candidates; shorter or longer
                    // waits record nothing.
                    var shouldRecord = waitingTime in 2_000..199_999
                    if (shouldRecord) {
                        if (waitingTime <= 5_000) {
                            mSampleFactor = 1
                            AppCIALog.d1(TAG, "timeSinceMsgSent in [2s, 5s], record stack")
                        } else {
                            // Infix and binds tighter than ==, so with n the old value this tests
                            // (n and n+1) == 0, which is true when n+1 is a power of two. After a
                            // reset to 1, it records at n = 1, 3, 7, 15 and so on, so the gaps
                            // between dumps double during a long block.
                            shouldRecord = mSampleFactor++ and mSampleFactor == 0
                            if (shouldRecord) {
                                AppCIALog.d1(
                                    TAG, "timeSinceMsgSent in (5s, 200s), should record stack:$shouldRecord"
                                )
                            }
                        }
                    }
                    if (shouldRecord) {
                        runnable.dumpStack()
                    }
                }
                val sinceStartTime = SystemClock.elapsedRealtime() - startTime
                // Sleeps to the next multiple of monitorInterval since startTime, so time spent
                // working does not add drift; e.g. an interval of 500 with 1230 ms elapsed sleeps
                // 270 ms and wakes at 1500.
                sleep(monitorInterval - sinceStartTime % monitorInterval)
            } catch (e: Throwable) {
                AppCIALog.w1(TAG, e.toString())
            }
        }
    }

    fun setAnrHeartbeatEnabled(enabled: Boolean) {
        mIsEnableAnrHeartbeat = enabled
    }

    @Deprecated(
        "Use setStackCollectionEnabled(isEnable, controlState, context)",
        ReplaceWith("setStackCollectionEnabled(isEnable, controlState, context)")
    )
    fun setEnable(isEnable: Boolean, controlState: MTControlState, context: Context?) {
        setStackCollectionEnabled(isEnable, controlState, context)
    }

    fun setStackCollectionEnabled(
        enabled: Boolean,
        controlState: MTControlState,
        context: Context?
    ) {
        mIsEnableRecordStack = controlState.watchDogSw(enabled)
        // Queried with true only for the log line; the switch actually used is the one below,
        // seeded with mLowDeviceSw.
        val lowDevice = controlState.lowDeviceSw(true)
        AppCIALog.d1(
            TAG,
            "set r s t s:$enabled, final :$mIsEnableRecordStack, low device: $lowDevice"
        )
        val lowDeviceSw = controlState.lowDeviceSw(mLowDeviceSw)
        // Reset before the async check so repeated calls give 500 or 1500, never a compounding
        // 4500; until that check runs, passes use 500.
        sleepSpanMs = 500
        safeCallAppCIABackgroundThread(Runnable {
            if (lowDeviceSw && DeviceLevelUtil.isLowOrXiaomiMiddleDevice(context)) {
                sleepSpanMs *= 3
            }
        })
    }

    fun startWatch(): Boolean {
        val capability =
            WatchDogCapabilityPolicy.resolve(mIsEnableRecordStack, mIsEnableAnrHeartbeat)
        // When the policy allows no monitor thread, the heartbeat is marked unavailable and
        // nothing starts.
        if (!capability.startMonitorThread) {
            MainThreadBlockState.onHeartbeatAvailable(false)
            return false
        }
        val mainHandler = Handler(Looper.getMainLooper())
        // The monitor is created once and reused; stopWatch sets it back to null.
        if (mRunnable == null) {
            mRunnable = MainThreadMonitorRunnable(mainHandler)
        }
        val startedBefore = isAlive
        var newlyStarted = false
        // A thread that is already running counts as available, but the method returns false
        // because nothing new started.
        if (startedBefore) {
            MainThreadBlockState.onHeartbeatAvailable(true)
            return false
        } else {
            try {
                // A Thread can be started only once, so this throws if the thread ran before and
                // has ended; the error is logged and newlyStarted stays false.
                start()
                newlyStarted = true
            } catch (e: Exception) {
                AppCIALog.d1(TAG, "$e")
            }
        }
        val available = WatchDogHeartbeatAvailabilityPolicy.isAvailable(
            startedBefore,
            newlyStarted
        )
        MainThreadBlockState.onHeartbeatAvailable(available)
        return newlyStarted
    }

    fun stopWatch(): Boolean {
        // The flag is set before the interrupt, so a loop woken from sleep sees the stop and
        // exits.
        mIsStop = true
        MainThreadBlockState.onHeartbeatAvailable(false)
        if (!isAlive) {
            return false
        }
        try {
            interrupt()
        } catch (e: Exception) {
            AppCIALog.d1(TAG, "$e")
        }
        AppCIALog.d1(TAG, "MainHandlerChecker is reset to null.")
        mRunnable = null
        return true
    }
}
