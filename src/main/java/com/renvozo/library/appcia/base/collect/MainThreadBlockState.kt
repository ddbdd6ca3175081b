/*
 * Keeps one consistent view of main-thread state, built from three signals: Looper dispatch
 * boundaries, a watchdog heartbeat posted to the main thread, and a startup phase that runs before
 * either signal exists. Every writer runs inside updateState, which makes stateVersion odd while
 * fields change and even again afterwards. Readers read all fields between two version checks and
 * return unavailable snapshots if a write overlapped. A shared blockSequence counter numbers each
 * dispatch, heartbeat post and startup phase, so a reader can tell which event a duration belongs
 * to.
 */
package com.renvozo.library.appcia.base.collect

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

/**
 * 记录主线程入队后的状态，ANR 和卡顿监控采集时直接读取该快照。
 *
 * Watchdog 会主动发送 Handler 消息，因此需要区分“主线程正在执行当前消息”和
 * “消息已经发出但还没有开始执行”。
 */
internal object MainThreadBlockState {
    /**
     * The retrying readers try this many times, yielding between tries, then make one more read
     * and return it as is, so there are at most four reads.
     */
    private const val SNAPSHOT_READ_ATTEMPTS = 3

    /**
     * Runs after the fields are read and before the second version check. If the code it runs
     * calls any update method, the version changes and that read returns unavailable snapshots.
     */
    @Volatile
    internal var snapshotReadHook: (() -> Unit)? = null

    /**
     * isUsableBlocking accepts only the watchdog, looper and startup sources, so a snapshot with
     * the unknown source never counts as blocking.
     */
    const val SOURCE_UNKNOWN = "unknown"
    const val SOURCE_LOOPER = "looper"

    /** 首帧前的启动阶段来源；可能耗时按启动上界起点估算。 */
    const val SOURCE_STARTUP = "startup"
    const val SOURCE_WATCHDOG = "watchdog"

    const val ANR_NORMAL_THRESHOLD_MS = 5_000L

    const val ANR_HEARTBEAT_INTERVAL_MS = 1_500L
    const val ANR_BOUNDARY_TOLERANCE_MS = 200L

    /**
     * Numerically equal to ANR_NORMAL_THRESHOLD_MS minus ANR_BOUNDARY_TOLERANCE_MS.
     */
    const val ANR_FULL_CONFIRMATION_THRESHOLD_MS = 4_800L

    const val ANR_LIGHT_SIGNAL_THRESHOLD_MS = 2_500L

    /** `stateVersion` 为偶数表示快照稳定；读取时跳过奇数区间以避免撕裂读取。 */
    private val stateVersion = AtomicLong(0L)
    /**
     * Only incremented inside updateState, so numbers rise across all three sources. A value of 0
     * in any other sequence field means no event is recorded.
     */
    private val blockSequence = AtomicLong(0L)

    /**
     * looperAvailable gates this group. looperSequence stays at the last dispatch number after the
     * dispatch ends and is reset only by tracking failure or loss of availability.
     */
    private val looperAvailable = AtomicBoolean(false)
    private val looperActive = AtomicBoolean(false)
    private val looperStartTime = AtomicLong(0L)
    private val looperSequence = AtomicLong(0L)

    /**
     * heartbeatPostedSequence holds the number of the posted message until it runs.
     * heartbeatSequence is what readers see, and it is non-zero only once an execution has been
     * recorded.
     */
    private val heartbeatAvailable = AtomicBoolean(false)
    private val heartbeatActive = AtomicBoolean(false)
    private val heartbeatStartTime = AtomicLong(0L)
    private val heartbeatPostedSequence = AtomicLong(0L)
    private val heartbeatSequence = AtomicLong(0L)
    private val heartbeatLastExecutedTime = AtomicLong(0L)
    private val heartbeatLastExecutedSequence = AtomicLong(0L)

    private val startupActive = AtomicBoolean(false)
    private val startupStartTime = AtomicLong(0L)
    private val startupUpperBoundStartTime = AtomicLong(0L)
    private val startupSequence = AtomicLong(0L)

    /**
     * Called by onDispatchStart and onHeartbeatExecuted, so the first real main-thread activity
     * ends the startup phase.
     */
    private fun clearStartupState() {
        startupActive.set(false)
        startupStartTime.set(0L)
        startupUpperBoundStartTime.set(0L)
        startupSequence.set(0L)
    }

    /** 心跳执行序号晚于当前 Looper 序号时，Looper 快照视为不可用。 */
    private fun readLooperSnapshot(nowMs: Long): Snapshot {
        val available = looperAvailable.get()
        val active = available && looperActive.get()
        val startTime = looperStartTime.get()
        val sequence = looperSequence.get()
        // Example: dispatch 5 is marked active, but a heartbeat numbered 7 has already run. The
        // heartbeat could only run after message 5 finished, so the active flag is stale and the
        // snapshot is discarded.
        if (active && sequence > 0L && heartbeatLastExecutedSequence.get() > sequence) {
            return unavailableSnapshot()
        }
        // max clamps to 0 when nowMs is earlier than the start time. For this snapshot,
        // possibleDurationMs equals the confirmed duration.
        val duration = if (active) max(0L, nowMs - startTime) else 0L
        return Snapshot(available, active, duration, sequence, SOURCE_LOOPER, duration)
    }

    // 按心跳已执行、Looper 分发中、启动阶段、心跳等待中的优先级选择主快照。
    private fun readPrimarySnapshot(nowMs: Long): Snapshot {
        val nativeLooperAvailable = looperAvailable.get()
        val looperRegistered = nativeLooperAvailable && looperSequence.get() > 0L
        val nativeLooperActive = looperRegistered && looperActive.get()
        val heartbeatTargetAvailable = heartbeatAvailable.get()
        val heartbeatWaiting = heartbeatTargetAvailable && heartbeatActive.get()
        // This is true only while a heartbeat is pending and an earlier one has run, because
        // onHeartbeatExecuted clears heartbeatActive and onHeartbeatPosted publishes a sequence
        // only after an execution.
        val heartbeatExecuted = heartbeatWaiting && heartbeatSequence.get() > 0L &&
            heartbeatLastExecutedTime.get() > 0L
        val startupCanAugmentPendingHeartbeat =
            !nativeLooperActive && startupActive.get() && startupSequence.get() > 0L

        val activeBeforeCandidateSelection: Boolean
        val isAvailable: Boolean
        val sequence: Long
        val monitorStartTime: Long
        val possibleDurationMs: Long
        val source: String

        if (heartbeatExecuted) {
            monitorStartTime = heartbeatStartTime.get()
            sequence = heartbeatSequence.get()
            // The confirmed duration counts from the post time, while the possible duration counts
            // from the last execution. Example: executed at 1000, posted at 1500, now 4000 gives
            // confirmed 2500 and possible 3000.
            possibleDurationMs = max(0L, nowMs - heartbeatLastExecutedTime.get())
            source = SOURCE_WATCHDOG
            activeBeforeCandidateSelection = true
            isAvailable = true
        } else if (nativeLooperActive) {
            monitorStartTime = looperStartTime.get()
            sequence = looperSequence.get()
            possibleDurationMs = max(0L, nowMs - monitorStartTime)
            source = SOURCE_LOOPER
            activeBeforeCandidateSelection = true
            isAvailable = true
        } else if (startupCanAugmentPendingHeartbeat) {
            monitorStartTime = startupStartTime.get()
            sequence = startupSequence.get()
            val upperBoundStartTime = startupUpperBoundStartTime.get()
            // The upper-bound start is never later than the start (see onStartupBegin), so
            // possible ≥ confirmed. Long.MAX_VALUE marks an unbounded estimate. Example: start
            // 2000, bound 500, now 3000 gives confirmed 1000 and possible 2500.
            possibleDurationMs = if (upperBoundStartTime > 0L) {
                max(0L, nowMs - upperBoundStartTime)
            } else {
                Long.MAX_VALUE
            }
            source = SOURCE_STARTUP
            activeBeforeCandidateSelection = true
            isAvailable = true
        } else if (heartbeatWaiting) {
            monitorStartTime = heartbeatStartTime.get()
            sequence = heartbeatSequence.get()
            val lastExecutedTime = heartbeatLastExecutedTime.get()
            possibleDurationMs = if (lastExecutedTime > 0L) {
                max(0L, nowMs - lastExecutedTime)
            } else {
                max(0L, nowMs - monitorStartTime)
            }
            source = SOURCE_WATCHDOG
            activeBeforeCandidateSelection = true
            isAvailable = true
        } else if (looperRegistered) {
            sequence = looperSequence.get()
            monitorStartTime = 0L
            possibleDurationMs = 0L
            source = SOURCE_LOOPER
            activeBeforeCandidateSelection = false
            isAvailable = true
        } else if (nativeLooperAvailable) {
            sequence = 0L
            monitorStartTime = 0L
            possibleDurationMs = 0L
            source = SOURCE_LOOPER
            activeBeforeCandidateSelection = false
            isAvailable = true
        } else {
            monitorStartTime = heartbeatStartTime.get()
            sequence = heartbeatSequence.get()
            possibleDurationMs = 0L
            source = if (heartbeatTargetAvailable) SOURCE_WATCHDOG else SOURCE_UNKNOWN
            activeBeforeCandidateSelection = false
            isAvailable = heartbeatTargetAvailable
        }
        return Snapshot(
            available = isAvailable,
            active = isAvailable && activeBeforeCandidateSelection,
            confirmedDurationMs = if (isAvailable && activeBeforeCandidateSelection) {
                max(0L, nowMs - monitorStartTime)
            } else {
                0L
            },
            sequence = sequence,
            source = source,
            possibleDurationMs = possibleDurationMs
        )
    }

    private fun unavailableMonitorSnapshots(): MonitorSnapshots = MonitorSnapshots(
        primary = unavailableSnapshot(),
        looper = unavailableSnapshot()
    )

    private fun unavailableSnapshot(): Snapshot = Snapshot(
        available = false,
        active = false,
        confirmedDurationMs = 0L,
        sequence = 0L,
        source = SOURCE_UNKNOWN,
        possibleDurationMs = 0L
    )

    /**
     * This is the writer side of the version lock. A writer spins while the version is odd
     * (another writer holds it), then claims it by CAS to odd, which serializes writers. The
     * version is bumped to even on both normal exit and exception, so readers never see it stuck
     * odd.
     */
    private inline fun updateState(update: () -> Unit) {
        while (true) {
            val version = stateVersion.get()
            if (version and 1L != 0L || !stateVersion.compareAndSet(version, version + 1L)) {
                Thread.yield()
                continue
            }
            try {
                update()
            } catch (throwable: Throwable) {
                stateVersion.set(version + 2L)
                throw throwable
            }
            stateVersion.set(version + 2L)
            return
        }
    }

    /**
     * Makes a single read with no retry, so it can return unavailable under a concurrent write.
     */
    fun looperSnapshot(): Snapshot = looperSnapshot(SystemClock.uptimeMillis())

    internal fun looperSnapshot(nowMs: Long): Snapshot = monitorSnapshots(nowMs).looper

    fun monitorSnapshots(): MonitorSnapshots = monitorSnapshotsWithRetry(SystemClock.uptimeMillis())

    /**
     * The read fails if a write was in progress at the start or the version moved during the
     * reads.
     */
    internal fun monitorSnapshots(nowMs: Long): MonitorSnapshots {
        val before = stateVersion.get()
        if (before and 1L != 0L) return unavailableMonitorSnapshots()
        val primary = readPrimarySnapshot(nowMs)
        val looper = readLooperSnapshot(nowMs)
        snapshotReadHook?.invoke()
        val after = stateVersion.get()
        return if (before == after && after and 1L == 0L) {
            MonitorSnapshots(
                primary = primary,
                looper = looper
            )
        } else {
            unavailableMonitorSnapshots()
        }
    }

    /** 读取失败时让出 CPU 后重试。 */
    internal fun monitorSnapshotsWithRetry(nowMs: Long): MonitorSnapshots {
        // Returns the first read in which either snapshot is available. The same nowMs is reused
        // on every attempt, so durations are measured against the caller's time.
        repeat(SNAPSHOT_READ_ATTEMPTS) {
            val snapshots = monitorSnapshots(nowMs)
            if (snapshots.primary.available || snapshots.looper.available) return snapshots
            Thread.yield()
        }
        return monitorSnapshots(nowMs)
    }

    /**
     * The sequence is kept so readers can still report the last dispatch as idle.
     */
    fun onDispatchEnd() {
        updateState {
            looperActive.set(false)
            looperStartTime.set(0L)
        }
    }

    fun onDispatchStart() {
        onDispatchStart(SystemClock.uptimeMillis())
    }

    internal fun onDispatchStart(startTimeMs: Long) {
        updateState {
            // The startup phase is ended first, so the primary snapshot switches from startup to
            // looper in the same write.
            clearStartupState()
            val sequence = blockSequence.incrementAndGet()
            looperStartTime.set(startTimeMs)
            // 开始后再发布序号：Watchdog 看见新序号时，时间戳必然已经对应该消息。
            looperSequence.set(sequence)
            looperActive.set(true)
        }
    }

    /** 分发边界丢失时清空已发布的 Looper 快照。 */
    fun onDispatchTrackingFailed() {
        // The sequence is also cleared, so the primary snapshot falls back to available with no
        // sequence, and the heartbeat check in readLooperSnapshot has nothing stale to compare
        // against.
        updateState {
            looperActive.set(false)
            looperStartTime.set(0L)
            looperSequence.set(0L)
        }
    }

    fun onHeartbeatAvailable(available: Boolean = true) {
        updateState {
            heartbeatAvailable.set(available)
            // Passing true only sets the flag, while false also wipes every heartbeat field,
            // including the execution history.
            if (!available) {
                heartbeatActive.set(false)
                heartbeatStartTime.set(0L)
                heartbeatPostedSequence.set(0L)
                heartbeatSequence.set(0L)
                heartbeatLastExecutedTime.set(0L)
                heartbeatLastExecutedSequence.set(0L)
            }
        }
    }

    fun onHeartbeatExecuted() {
        onHeartbeatExecuted(SystemClock.uptimeMillis())
    }

    internal fun onHeartbeatExecuted(executedTimeMs: Long) {
        updateState {
            clearStartupState()
            heartbeatActive.set(false)
            heartbeatStartTime.set(0L)
            heartbeatLastExecutedTime.set(executedTimeMs)
            val postedSequence = heartbeatPostedSequence.get()
            heartbeatPostedSequence.set(0L)
            // If the run was never recorded as posted, a fresh number is drawn. heartbeatSequence
            // is only filled when it is empty, so an already published number is kept.
            val executedSequence = if (postedSequence > 0L) {
                postedSequence
            } else {
                blockSequence.incrementAndGet()
            }
            if (heartbeatSequence.get() <= 0L) {
                heartbeatSequence.set(executedSequence)
            }
            // readLooperSnapshot compares against this value to detect a Looper dispatch that
            // ended without onDispatchEnd.
            heartbeatLastExecutedSequence.set(executedSequence)
        }
    }

    fun onHeartbeatPosted() {
        onHeartbeatPosted(SystemClock.uptimeMillis())
    }

    internal fun onHeartbeatPosted(startTimeMs: Long) {
        updateState {
            val sequence = blockSequence.incrementAndGet()
            heartbeatStartTime.set(startTimeMs)
            heartbeatPostedSequence.set(sequence)
            // Before any execution is recorded, the pending heartbeat gets sequence 0, so the
            // first post alone never yields a usable watchdog block.
            heartbeatSequence.set(
                if (heartbeatLastExecutedTime.get() > 0L) sequence else 0L
            )
            heartbeatActive.set(true)
        }
    }

    fun onLooperAvailable(available: Boolean = true) {
        updateState {
            looperAvailable.set(available)
            if (!available) {
                looperActive.set(false)
                // 与 looperActive 一起撤销，避免残留旧 Looper 序号。
                looperStartTime.set(0L)
                looperSequence.set(0L)
            }
        }
    }

    fun onStartupBegin(startTimeMs: Long, upperBoundStartTimeMs: Long) {
        updateState {
            // Ignored once startup is already active, or once a dispatch or a heartbeat execution
            // has been recorded.
            if (startupActive.get() || looperSequence.get() > 0L || heartbeatLastExecutedTime.get() > 0L) {
                return@updateState
            }
            val normalizedStartTime = max(0L, startTimeMs)
            // The bound is kept only within 1..start. Example: start 1000 with bound 1200 stores
            // 0, which makes the possible duration Long.MAX_VALUE. A negative start becomes 0, the
            // range is empty, and the bound becomes 0.
            val normalizedUpperBound = upperBoundStartTimeMs.takeIf {
                it in 1L..normalizedStartTime
            } ?: 0L
            startupStartTime.set(normalizedStartTime)
            startupUpperBoundStartTime.set(normalizedUpperBound)
            startupSequence.set(blockSequence.incrementAndGet())
            startupActive.set(true)
        }
    }

    internal fun onStartupEnd() {
        updateState {
            clearStartupState()
        }
    }

    fun snapshot(): Snapshot {
        repeat(SNAPSHOT_READ_ATTEMPTS) {
            // Unlike monitorSnapshotsWithRetry, this re-reads the clock on every attempt.
            val snapshot = snapshot(SystemClock.uptimeMillis())
            if (snapshot.available) return snapshot
            Thread.yield()
        }
        return snapshot(SystemClock.uptimeMillis())
    }

    internal fun snapshot(nowMs: Long): Snapshot = monitorSnapshots(nowMs).primary

    internal data class Snapshot(
        val available: Boolean,
        val active: Boolean,
        val confirmedDurationMs: Long,
        val sequence: Long,
        val source: String,
        /** 可能耗时，默认与 [confirmedDurationMs] 相同。 */
        val possibleDurationMs: Long = confirmedDurationMs
    ) {
        /**
         * The checks require a numbered active event from a known source with non-negative
         * durations, where possible ≥ confirmed. A startup snapshot with a possible duration of
         * Long.MAX_VALUE passes.
         */
        fun isUsableBlocking(expectedSource: String? = null): Boolean {
            return available && active &&
                sequence > 0L &&
                (source == SOURCE_WATCHDOG || source == SOURCE_LOOPER || source == SOURCE_STARTUP) &&
                confirmedDurationMs >= 0L &&
                possibleDurationMs >= confirmedDurationMs &&
                (expectedSource == null || source == expectedSource)
        }
    }

    internal data class MonitorSnapshots(
        val primary: Snapshot,
        val looper: Snapshot
    )
}
