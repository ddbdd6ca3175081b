/*
 * Samples process and main-thread CPU time from /proc every few seconds on the shared
 * CpuIoWorkerPool scheduler. Each sample turns clock-tick deltas into a percentage of elapsed wall
 * time, and calls onCpuOver when the main-thread figure exceeds cpuUsedThread or the process
 * figure exceeds an escalating threshold. start schedules the sampling task. Each run compares
 * fresh stats with the previous run's snapshot, kept in volatile fields, and then stores the new
 * snapshot, so the first run only records a baseline. reportCpuInfo ranks threads by their share
 * of process ticks, builds per-thread text (with Java stacks when cpuStackSw is 1), and stop
 * cancels the task.
 */
package com.renvozo.library.appcia.cpu

import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.proc.CpuIoWorkerPool
import com.renvozo.library.appcia.proc.ProcThreadFileCache
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * cpu陷阱监视器数据管理，主要包括两部分
 * 动态阈值更新策略：在应用进程监控获取数据超过阈值后, 动态提高阈值上抛, 减少数据上传
 * 采集数据上抛
 */
class CPUStatsRecorder(
    private val context: Context,
    private val cpuUsedProcess: Int, // 进程CPU阈值
    private val cpuUsedThread: Int,  // 线程CPU阈值
    private val cpuTopThread: Int,   // 前N个CPU占用最高的线程
    private val cpuStackSw: Int,     // 是否记录线程栈开关
    private val onCpuOver: (Int, Long, String, JSONObject) -> Unit
) {

    companion object {
        private const val TAG = "CPUStatsRecorder"
    }

    /**
     * used is a fraction (thread ticks divided by process ticks), not a percentage; stack holds
     * either a formatted stack dump or just a cpu_used line.
     */
    data class ThreadCpuInfo(val threadId: String, val name: String, val used: Float, val stack: String)
    /**
     * utime and stime are cumulative clock ticks as read from a stat file, so only differences
     * between two samples describe an interval.
     */
    data class ProcStat(val utime: Long, val stime: Long) {
        fun total(): Long = utime + stime
    }

    // 使用公共调度器
    private val scheduler: ScheduledExecutorService = CpuIoWorkerPool.scheduler

    private var future: ScheduledFuture<*>? = null
    /**
     * Null until the first sample completes; while null, no usage is computed.
     */
    @Volatile private var lastProcStat: ProcStat? = null
    @Volatile private var lastMainThreadStat: ProcStat? = null
    @Volatile private var lastWallTime: Long? = null


    /**
     * Ticks per second, used to turn tick counts into milliseconds.
     */
    private val clkTck: Long by lazy {
        try {
            Os.sysconf(OsConstants._SC_CLK_TCK)
        } catch (e: Throwable) {
            // 读取失败时回退到 100
            AppCIALog.e1(TAG, "Failed to get _SC_CLK_TCK, defaulting to 100", e)
            100L
        }
    }

    /**
     * Escalation state: once a report fires, the next one needs a higher percentage. With
     * cpuUsedProcess 80 and a reading of 95, a report goes out and the threshold becomes 180, then
     * 230, then 270, then grows by 30 each time.
     */
    private var curProcessThreshold = cpuUsedProcess
    private var lastProcessThreshold = 0
    private val thresholdSteps = listOf(100, 100, 50, 40)
    private var thresholdIndex = 0

    fun start() {
        // The first run is after 5 s, then 3 s after each run ends. Exceptions are caught inside,
        // because an exception escaping scheduleWithFixedDelay would cancel all later runs.
        future = scheduler.scheduleWithFixedDelay({
            try {
                // --- 采集 ---
                val currentProcStat = readProcessStat()
                val currentWallTime = SystemClock.elapsedRealtime()
                val lastProcStatSnapshot = lastProcStat
                val lastWallTimeSnapshot = lastWallTime

                // The main thread's tid equals the pid, so the task stat for the pid is the main
                // thread's.
                val currentMainThreadStat = readThreadStat(Process.myPid().toString())
                val lastMainThreadStatSnapshot = lastMainThreadStat

                if (lastProcStatSnapshot != null && lastWallTimeSnapshot != null) {
                    val procDelta = currentProcStat.total() - lastProcStatSnapshot.total()
                    val timeDelta = currentWallTime - lastWallTimeSnapshot

                    // Ticks times 1000 over clkTck gives CPU milliseconds; dividing by wall
                    // milliseconds gives cores' worth of use. For example, 150 ticks at 100 Hz
                    // over 3000 ms is 1500/3000 = 0.5, which is 50%, and the result can exceed 100
                    // on several cores.
                    val procCpuTimeSec = (procDelta * 1000f) / clkTck
                    val procUsed = if (timeDelta > 0) procCpuTimeSec / timeDelta else 0f
                    val procUsedPercent = (procUsed * 100).toInt()

                    val mainThreadDelta = currentMainThreadStat.total() - (lastMainThreadStatSnapshot?.total() ?: 0L)
                    val mainThreadTimeSec = (mainThreadDelta * 1000f) / clkTck
                    val mainThreadUsed = if (timeDelta > 0) mainThreadTimeSec / timeDelta else 0f
                    val mainThreadUsedPercent = (mainThreadUsed * 100).toInt()

                    AppCIALog.d1("CPUStatsRecorder", "proc CPU utime=${currentProcStat.utime}, stime=${currentProcStat.stime}, " +
                            "main thrd utime=${currentMainThreadStat.utime}, stime=${currentMainThreadStat.stime}" +
                            ", proc CPU=$procUsedPercent%, main thrd CPU=$mainThreadUsedPercent%")

                    // Falling below the base limit resets the escalation, so the next spike
                    // reports again at cpuUsedProcess.
                    if (procUsedPercent < cpuUsedProcess) {
                        curProcessThreshold = cpuUsedProcess
                        lastProcessThreshold = 0
                        thresholdIndex = 0
                    }
                    // This check is independent of the process threshold, so one run can report
                    // twice.
                    if (mainThreadUsedPercent > cpuUsedThread ) {
                        reportCpuInfo(currentProcStat, procUsed)
                    }
                    // The reading must beat both the raised threshold and the last reported
                    // percentage.
                    if (procUsedPercent > curProcessThreshold
                        && procUsedPercent > lastProcessThreshold
                    ) {
                        // 上报进程CPU使用率
                        lastProcessThreshold = procUsedPercent
                        if (thresholdIndex < thresholdSteps.size) {
                            curProcessThreshold += thresholdSteps[thresholdIndex]
                            thresholdIndex++
                        } else {
                            curProcessThreshold += 30
                        }
                        reportCpuInfo(currentProcStat, procUsed)
                    }
                }

                // The snapshot is stored on every run, including the first, so deltas always span
                // one interval.
                lastProcStat = currentProcStat
                lastWallTime = currentWallTime
                lastMainThreadStat = currentMainThreadStat
            } catch (e: Exception) {
                AppCIALog.e1(TAG, "CPU collection error", e)
            }
        }, 5, 3, TimeUnit.SECONDS)
    }

    fun stop() {
        // cancel(true) may interrupt a sample in progress.
        future?.cancel(true)
    }

    /**
     * Each directory name under /proc/self/task is a thread id; an unreadable directory yields an
     * empty list.
     */
    private fun getAllThreadIds(): List<String> {
        return try {
            (File("/proc/self/task").list() ?: emptyArray<String>()).toList()
        } catch (e: Exception) {
            AppCIALog.e1(TAG, "Error reading thread id", e)
            emptyList()
        }
    }

    private fun readProcessStat(): ProcStat {
        return try {
            // Zero-based tokens 13 and 14 of the space-split line are utime and stime.
            val statStr = File("/proc/self/stat").readText().split(" ")
            ProcStat(statStr[13].toLong(), statStr[14].toLong())
        } catch (e: Exception) {
            AppCIALog.e1(TAG, "Error reading process stat", e)
            ProcStat(0, 0)
        }
    }

    private fun readThreadComm(threadId: String): String? {
        return try {
            ProcThreadFileCache.getThreadComm(threadId)
        } catch (e: Exception) {
            AppCIALog.e1(TAG, "Error reading thread name, threadId=$threadId", e)
            null
        }
    }

    private fun readThreadStat(threadId: String): ProcStat {
        return try {
            // A missing cache entry counts as zero ticks.
            val statStr = ProcThreadFileCache.getThreadStat(threadId) ?: return ProcStat(0, 0)
            // Splitting after the last ") " skips the comm field, which may hold spaces. Token 0
            // is then the state field, so utime and stime land at 11 and 12.
            val stat = statStr.substringAfterLast(") ").split(" ")
            ProcStat(stat[11].toLong(), stat[12].toLong())
        } catch (e: Exception) {
            AppCIALog.e1(TAG, "Error reading thread stat, threadId=$threadId", e)
            ProcStat(0, 0)
        }
    }

    private fun reportCpuInfo(procStat: ProcStat, used: Float) {
        val pkgName = context.packageName
        val allThreadIds = getAllThreadIds()
        // 仅当需要时才获取所有线程堆栈
        val allStackTraces = if (cpuStackSw == 1) Thread.getAllStackTraces() else emptyMap()
        val mainThread = if (cpuStackSw == 1) {
            allStackTraces.keys.find { it.name == "main" }
        } else null

        // Threads are sorted by descending share, and the top cpuTopThread are kept; any thread
        // whose collection throws is dropped.
        val threads = allThreadIds.mapNotNull { threadId ->
            try {
                // The label is "comm(tid)", or the bare tid when comm can't be read, in which case
                // threadName is the tid.
                val threadCommName = readThreadComm(threadId)?.let { "$it($threadId)" } ?: threadId
                val threadName = threadCommName.substringBefore("(")

                val procThreadStat = readThreadStat(threadId)
                // These are lifetime totals, not interval deltas: 300 thread ticks of 1200 process
                // ticks gives 0.25, printed as cpu_used=25.
                val threadUsed = if (procStat.total() > 0) procThreadStat.total().toFloat() / procStat.total() else 0f

                val stack = if (cpuStackSw == 1) {
                    val sb = StringBuilder()
                    // A comm contained in the package name is matched to the Java "main" thread.
                    // Otherwise, the first Java thread whose name starts with the comm is used,
                    // and if none matches, the header prints null fields and no frames.
                    val stackThread = if (pkgName.contains(threadName) && mainThread != null) {
                        mainThread
                    } else {
                        allStackTraces.keys.find { it.name.startsWith(threadName) }
                    }
                    sb.appendLine("\"$threadName\" prio=${stackThread?.priority} tid=$threadId ${stackThread?.state?.name} group=${stackThread?.threadGroup?.name}")
                    sb.appendLine("  | sig-time:${System.currentTimeMillis()}, span=${SystemClock.elapsedRealtime()}")
                    sb.appendLine("  | cpu_used=${BigDecimal((100 * threadUsed).toString()).setScale(0, RoundingMode.HALF_UP).toInt()}")

                    val stackTrace = stackThread?.stackTrace?.map { it.toString() } ?: emptyList()
                    stackTrace.forEach { sb.appendLine("  at $it") }
                    sb.toString()
                } else {
                    "cpu_used=" + BigDecimal((100 * threadUsed).toString()).setScale(0, RoundingMode.HALF_UP).toInt()
                }

                ThreadCpuInfo(threadId, threadCommName, threadUsed, stack)
            } catch (e: Throwable) {
                AppCIALog.e1(TAG, "Error collecting thread info, threadId=$threadId", e)
                null
            }
        }.sortedByDescending { it.used }.take(cpuTopThread)

        // The top thread is sent separately as a one-entry JSON string, or "{}" when no thread was
        // collected; all the others go into the JSONObject.
        val mainThreadInfoStr = threads.firstOrNull()?.let { JSONObject(mapOf(it.name to it.stack)).toString() } ?: "{}"
        val otherThreadsJson = JSONObject(threads.drop(1).associate { it.name to it.stack })
        val timeStamp = System.currentTimeMillis()
        // The value is rounded to one decimal and then truncated: a used value of 0.876 becomes
        // 87.6 and then 87.
        val cpuUsedStr = BigDecimal((100 * used).toString()).setScale(1, RoundingMode.HALF_UP).toFloat().toInt()

        // The callback runs on the scheduler thread.
        onCpuOver(cpuUsedStr, timeStamp, mainThreadInfoStr, otherThreadsJson)
    }
}
