/*
 * Enforces a 21,000,000 ms usage budget that survives process restarts within one device boot.
 * startTimer opens a segment stamped with elapsedRealtime and saves it. It then launches a
 * main-thread poll that runs while the process is below STARTED, and sets foregroundFlag if the
 * budget runs out. stopTimer folds the open segment into accumulatedMs, saves, and cancels the
 * poll. Both share one lazily built Tracker, whose snapshot is the only persisted state.
 */
package com.renvozo.picchi.business.push

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.Picchi
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 前台服务使用时长预算监控
 */
object ForegroundServiceTimeBudget {

    // 时长预算总额（毫秒）
    private const val BUDGET_MS = 21_000_000L

    // 后台计时过程中额度耗尽时置为 true
    val foregroundFlag = MutableStateFlow(false)
    val foregroundFlagFlow = foregroundFlag.asStateFlow()

    // 计时协程
    internal var timerJob: Job? = null
    internal var timerRunning = false
    /**
     * Built by TrackerFactory on the first getTracker call, so the saved snapshot is read once per
     * process.
     */
    private val lazyTracker by lazy(TrackerFactory())


    // 停止计时
    fun stopTimer() {
        val tracker = getTracker()
        val segmentStart = tracker.snapshot.segmentStartedMs
        if (segmentStart >= 0) {
            // Includes the open segment's time and stays within 0..BUDGET_MS; the new snapshot has
            // segmentStartedMs -1, which closes the segment.
            val usedMs = BUDGET_MS - tracker.remainingBudgetMs()
            tracker.snapshot = Snapshot(
                bootCount = tracker.bootCount,
                accumulatedMs = usedMs,
            )
            tracker.persist(tracker.snapshot)
        }
        timerJob?.cancel()
        timerJob = null
        timerRunning = false
    }

    fun getTracker(): Tracker {
        return lazyTracker
    }

    // 开始计时
    fun startTimer() {
        // A job that ended because the process reached the foreground is inactive, so a new one
        // may start.
        if (timerJob != null && timerJob?.isActive == true) {
            // 已经有计时协程了不重复开启
            return
        }
        val tracker = getTracker()
        // 启动新的段, 前提是当前段没开始 且 剩余额度不为0
        val needsNewSegment = tracker.snapshot.segmentStartedMs < 0 &&
                tracker.remainingBudgetMs() != 0L
        // An open segment restored from the same boot keeps its start time, so time while the
        // process was dead still counts.
        if (needsNewSegment) {
            val current = tracker.snapshot
            tracker.snapshot = Snapshot(
                bootCount = tracker.bootCount,
                accumulatedMs = current.accumulatedMs,
                segmentStartedMs = tracker.elapsedRealtime(),
            )
            tracker.persist(tracker.snapshot)
        }
        timerJob = Picchi.scope.launch(Dispatchers.Main.immediate) {
            while (true) {
                // 当前仍为前台
                if (ProcessLifecycleOwner
                        .get()
                        .lifecycle
                        .currentState
                        .isAtLeast(Lifecycle.State.STARTED)
                ) {
                    // Reaching the foreground ends polling but leaves the segment open; only
                    // stopTimer closes it.
                    break
                }
                // 检查剩余额度
                val waitMs = getTracker().remainingBudgetMs()
                if (waitMs == 0L) {
                    // 计时结束
                    timerJob = null
                    foregroundFlag.value = true
                    break
                }
                // Checks the lifecycle at least once a minute, or wakes exactly at exhaustion when
                // less remains, e.g. 40,000 ms left waits 40,000 ms.
                delay(timeMillis = min(waitMs, 60_000L))
            }
        }
    }

    // 持久化的计时快照
    // bootCount：设备开机次数，开机次数变化时快照重置
    // accumulatedMs：已累计的使用时长
    // segmentStartedMs：本段计时开始时的 elapsedRealtime，未在计时时为 -1
    @Serializable
    @SerialName("com.renvozo.picchi.business.push.ForegroundServiceTimeBudget.Snapshot")
    data class Snapshot(
        val bootCount: Int = -1,
        val accumulatedMs: Long = 0L,
        val segmentStartedMs: Long = -1L,
    ) {

    }

    /**
     * A bootCount of -1 means the count is unknown, and the restored snapshot is then kept as is.
     */
    class Tracker(
        val bootCount: Int,
        restored: Snapshot,
        val elapsedRealtime: () -> Long,
        val persist: (Snapshot) -> Unit,
    ) {
        // 开机次数与恢复的快照不一致时从新快照开始
        var snapshot: Snapshot =
            if (bootCount >= 0 && restored.bootCount != bootCount) Snapshot(bootCount = bootCount) else restored

        // 剩余额度 = 总额 - 已累计时长 - 当前段已进行时长
        fun remainingBudgetMs(): Long {
            // E.g. accumulated 1,000,000, segment started at 5,000,000, now 5,600,000: running is
            // 600,000 and remaining is 19,400,000. The clamps keep bad saved values within range.
            val running = if (snapshot.segmentStartedMs >= 0L) {
                (elapsedRealtime() - snapshot.segmentStartedMs).coerceIn(0L, BUDGET_MS)
            } else {
                0L
            }
            return (BUDGET_MS - snapshot.accumulatedMs.coerceIn(0L, BUDGET_MS) - running).coerceAtLeast(0L)
        }
    }
}
