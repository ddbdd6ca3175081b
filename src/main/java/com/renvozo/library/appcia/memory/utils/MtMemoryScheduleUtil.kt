/*
 * Keeps at most one periodic "loop" task and one periodic "peak" task, each held in its own future
 * and run on the executor from MtThreadUtils. Every method is synchronized on this object, so
 * threads that start and cancel tasks see the same futures. A schedule call does nothing while its
 * task's future is set and not cancelled, so a task must be cancelled before it can be replaced.
 */
package com.renvozo.library.appcia.memory.utils

import com.renvozo.library.appcia.base.utils.MtThreadUtils
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object MtMemoryScheduleUtil {
    private const val TAG = "lw_memory"

    private var mLoopScheduledFuture: ScheduledFuture<*>? = null
    private var mPeakScheduledFuture: ScheduledFuture<*>? = null
    private val scheduled: ScheduledThreadPoolExecutor = MtThreadUtils.getScheduledThreadPoolExecutor(1, TAG)

    /**
     * 取消周期性Loop任务
     *
     * @return 是否取消成功
     */
    @Synchronized
    fun cancelLoopSchedule(): Boolean {
        return if (mLoopScheduledFuture != null) {
            // cancel(false) does not interrupt a run that is already in progress and only stops
            // later runs; if nothing was ever scheduled, the method returns true.
            mLoopScheduledFuture!!.cancel(false)
        } else true
    }

    @Synchronized
    fun cancelPeakSchedule(): Boolean {
        return if (mPeakScheduledFuture != null) {
            mPeakScheduledFuture!!.cancel(false)
        } else true
    }

    /**
     * 采用周期执行的方式执行任务
     *
     * @param command 需要执行的Runnable
     * @param initialDelay 首次执行延时
     * @param period 周期
     * @param unit 延时的时间单位
     */
    @Synchronized
    fun scheduleLoopAtFixedRate(command: Runnable, initialDelay: Long, period: Long, unit: TimeUnit) {
        if (null == mLoopScheduledFuture || mLoopScheduledFuture!!.isCancelled) {
            // scheduleWithFixedDelay counts the period from the end of one run to the start of the
            // next, so a slow run pushes later runs back.
            mLoopScheduledFuture = scheduled.scheduleWithFixedDelay(command, initialDelay, period, unit)
        }
    }

    @Synchronized
    fun schedulePeakAtFixedRate(command: Runnable, initialDelay: Long, period: Long, unit: TimeUnit) {
        if (null == mPeakScheduledFuture || mPeakScheduledFuture!!.isCancelled) {
            mPeakScheduledFuture = scheduled.scheduleWithFixedDelay(command, initialDelay, period, unit)
        }
    }
}
