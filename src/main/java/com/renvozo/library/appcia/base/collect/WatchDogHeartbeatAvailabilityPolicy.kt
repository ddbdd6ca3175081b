/*
 * Treats the heartbeat as available when the monitor thread is alive or its start succeeded.
 */
package com.renvozo.library.appcia.base.collect

internal object WatchDogHeartbeatAvailabilityPolicy {

    fun isAvailable(
        threadAlive: Boolean,
        startSucceeded: Boolean
    ): Boolean =
        threadAlive || startSucceeded
}
