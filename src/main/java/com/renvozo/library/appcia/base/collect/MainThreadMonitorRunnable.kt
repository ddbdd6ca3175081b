/*
 * Runs a heartbeat on the main thread and keeps a bounded history of main-thread stack snapshots.
 * sendTask stamps the post time, reports it to MainThreadBlockState and posts this runnable
 * through the handler. run reports back once the main thread executes it, and taskWaitingTime
 * gives the delay since the last accepted post. dumpStack, called from elsewhere, stores snapshots
 * that getSlowMethodList hands out once per tag.
 */
package com.renvozo.library.appcia.base.collect

import android.os.Handler
import android.os.SystemClock
import com.renvozo.library.appcia.base.collect.bean.SlowMethodRecord
import java.util.LinkedList

internal class MainThreadMonitorRunnable(private var mMainHandler: Handler?) : Runnable {

    companion object {

        private const val TAG = "MTMR"

        private const val MAX_STACK_SIZE = 32

    }

    /**
     * 主线程检测任务开始时间
     */
    private var mStartTaskTime: Long = 0

    private val mStackList = LinkedList<SlowMethodRecord>()

    private val heartbeatExecutionGate = HeartbeatExecutionGate()

    fun dumpStack() {
        val stack = MtDumpStack.getStackTrace("watchDog")
        val stackInfo = SlowMethodRecord().apply {
            setStackInfo(stack, System.currentTimeMillis())
            setThreadName(mMainHandler?.looper?.thread?.name ?: "main")
        }
        synchronized(mStackList) {
            // Drops the oldest records so that at most 32 are kept.
            while (mStackList.size >= MAX_STACK_SIZE) {
                mStackList.removeAt(0)
            }
            mStackList.add(stackInfo)
        }
    }

    fun getSlowMethodList(maxTime: Long, tag: String): List<SlowMethodRecord> {
        val now = System.currentTimeMillis()
        val result: ArrayList<SlowMethodRecord>
        synchronized(mStackList) {
            result = ArrayList(mStackList.size)
            for (i in 0 until mStackList.size) {
                val record = mStackList[i]
                // Skips records already handed to this tag or at least maxTime old. With maxTime
                // 3000, a record taken 2000 ms ago is returned and marked, while one taken 3000 ms
                // ago is not.
                if (record.isProcessed(tag) || now - record.stackTime >= maxTime) {
                    continue
                }
                result.add(record)
                record.updateProcessState(true, tag)
            }
        }
        return result
    }

    override fun run() {
        heartbeatExecutionGate.complete {
            MainThreadBlockState.onHeartbeatExecuted()
        }
    }

    /**
     * 发送一个监控事件
     */
    fun sendTask() {
        // Stamps and posts only when tryStart returns true, so a refused call leaves
        // mStartTaskTime unchanged.
        if (heartbeatExecutionGate.tryStart()) {
            mStartTaskTime = SystemClock.uptimeMillis()
            MainThreadBlockState.onHeartbeatPosted(mStartTaskTime)
            mMainHandler?.post(this)
        }
    }

    /**
     * 获取主线程任务延时
     */
    fun taskWaitingTime(): Long = SystemClock.uptimeMillis() - mStartTaskTime
}
