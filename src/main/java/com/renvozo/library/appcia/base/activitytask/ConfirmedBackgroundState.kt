/*
 * Keeps a foreground flag, a background-entry time, a started-activity count and a
 * configuration-change flag in one immutable Snapshot that is swapped atomically, so readers on
 * any thread see matching values. Activity start and stop events move the state and, once either
 * one flips foreground or background, mark it authoritative, after which process-state updates are
 * ignored. Until then updateFromProcessState may set the foreground flag but clears the entry
 * time, so a duration is reported only after a stop-driven move to the background.
 */
package com.renvozo.library.appcia.base.activitytask

import java.util.concurrent.atomic.AtomicReference

/**
 * 确认后台状态
 *
 * 线程安全的全局后台状态容器
 */
internal class ConfirmedBackgroundState(
    private val beforeProcessStateCommit: (() -> Unit)? = null,
) {

    data class Snapshot(
        val isForeground: Boolean,
        val enteredBackgroundElapsedRealtimeMs: Long?,
        val activityReferences: Int,
        val isActivityChangingConfigurations: Boolean,
        val lifecycleStateAuthoritative: Boolean,
    )

    fun confirmedBackgroundDurationAt(signalElapsedRealtimeMs: Long): Long? {
        val snapshot = state.get()
        val enteredBackgroundElapsedRealtimeMs = snapshot.enteredBackgroundElapsedRealtimeMs
            ?: return null
        /**
         * For example, entering the background at 1000 and a signal at 4500 gives 3500, while a
         * signal at 900, earlier than the entry, gives null.
         */
        if (snapshot.isForeground || signalElapsedRealtimeMs == Long.MAX_VALUE ||
            signalElapsedRealtimeMs < enteredBackgroundElapsedRealtimeMs
        ) {
            return null
        }

        val elapsed = signalElapsedRealtimeMs - enteredBackgroundElapsedRealtimeMs
        return elapsed.takeIf { it != Long.MAX_VALUE }
    }

    /**
     * Compare-and-set retry loop: the transform may run more than once, so a side effect inside it
     * repeats on each retry and only the last run's result is committed.
     */
    private inline fun update(transform: (Snapshot) -> Snapshot) {
        while (true) {
            val current = state.get()
            val next = transform(current)
            if (state.compareAndSet(current, next)) {
                return
            }
        }
    }

    private val state: AtomicReference<Snapshot> = AtomicReference(
        Snapshot(
            isForeground = false,
            enteredBackgroundElapsedRealtimeMs = null,
            activityReferences = 0,
            isActivityChangingConfigurations = false,
            lifecycleStateAuthoritative = false
        )
    )

    /**
     * 当有某个 activity started
     *
     * 将全局状态标记为前台
     */
    fun onActivityStarted() = update { current ->
        val nextReferences = current.activityReferences + 1
        // A stop flagged as a configuration change leaves the count at zero without going to the
        // background, so the following start, as after a rotation, is not a fresh foreground and
        // keeps the old entry time.
        val becameForegroundByActivity =
            nextReferences == 1 && !current.isActivityChangingConfigurations
        current.copy(
            isForeground = if (becameForegroundByActivity) true else current.isForeground,
            enteredBackgroundElapsedRealtimeMs = if (becameForegroundByActivity) {
                null
            } else {
                current.enteredBackgroundElapsedRealtimeMs
            },
            activityReferences = nextReferences,
            lifecycleStateAuthoritative = current.lifecycleStateAuthoritative || becameForegroundByActivity
        )
    }

    /**
     * 当有某个 activity stopped
     *
     * 将全局状态标记为后台
     */
    fun onActivityStopped(
        isChangingConfigurations: Boolean,
        elapsedRealtimeMs: Long,
    ): Boolean {
        // Reassigned on every retry of the update loop, so the returned value matches the snapshot
        // that was actually committed.
        var becameBackgroundByActivity = false
        update { current ->
            val nextReferences = current.activityReferences - 1
            becameBackgroundByActivity = nextReferences == 0 && !isChangingConfigurations
            current.copy(
                isForeground = if (becameBackgroundByActivity) false else current.isForeground,
                enteredBackgroundElapsedRealtimeMs = if (becameBackgroundByActivity) {
                    // A negative timestamp is stored as null, which makes later duration queries
                    // return null.
                    elapsedRealtimeMs.takeIf { it >= 0L }
                } else {
                    current.enteredBackgroundElapsedRealtimeMs
                },
                activityReferences = nextReferences,
                isActivityChangingConfigurations = isChangingConfigurations,
                lifecycleStateAuthoritative = current.lifecycleStateAuthoritative ||
                        becameBackgroundByActivity
            )
        }
        return becameBackgroundByActivity
    }
    fun snapshot(): Snapshot = state.get()

    fun updateFromProcessState(isForeground: Boolean) {
        update { current ->
            if (current.lifecycleStateAuthoritative) {
                // Because update is inline, this return leaves updateFromProcessState entirely
                // without writing a new snapshot.
                return
            }
            // Runs on each attempt, so it can be called more than once if another thread changes
            // the state at the same time.
            beforeProcessStateCommit?.invoke()
            current.copy(
                isForeground = isForeground,
                enteredBackgroundElapsedRealtimeMs = null
            )
        }
    }
}
