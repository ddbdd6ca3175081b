/*
 * Picks the monitor loop period: the given stack interval when collecting stacks, otherwise a
 * fixed 1500 ms.
 */
package com.renvozo.library.appcia.base.collect

internal object WatchDogMonitorIntervalPolicy {

    private const val HEARTBEAT_MODE_INTERVAL = 1500L

    fun resolve(
        collectStack: Boolean,
        stackCollectionIntervalMs: Long
    ): Long =
        if (collectStack) {
            stackCollectionIntervalMs
        } else {
            HEARTBEAT_MODE_INTERVAL
        }
}
