/*
 * Tracks, per key, whether a request is running, was asked for again while running, or has already
 * finished. A caller fetches only when beginRequest returns REQUEST, and then calls
 * completeRequest or abandonRequest. After destroy every call returns a skip or false.
 */
package com.renvozo.library.mtsubxml.ui

class LanveBexBalanceRequestSession {
    private val inFlight = hashSetOf<String>()
    private val pending = hashSetOf<String>()
    private val requested = hashSetOf<String>()
    private var destroyed = false

    enum class Decision {
        REQUEST,
        SKIP_IN_FLIGHT,
        SKIP_ALREADY_REQUESTED,
        SKIP_DESTROYED,
    }

    /**
     * A repeat call while the key is in flight records it as pending. A key that already finished
     * is never requested again.
     */
    @Synchronized
    fun beginRequest(key: String): Decision = when {
        destroyed -> Decision.SKIP_DESTROYED
        inFlight.contains(key) -> {
            pending += key
            Decision.SKIP_IN_FLIGHT
        }
        requested.contains(key) -> Decision.SKIP_ALREADY_REQUESTED
        else -> {
            inFlight += key
            Decision.REQUEST
        }
    }

    /**
     * Either ending marks the key as requested. It returns true only if another beginRequest came
     * in while it was in flight.
     */
    @Synchronized
    fun completeRequest(key: String): Boolean {
        if (destroyed) return false
        requested += key
        inFlight -= key
        return pending.remove(key)
    }

    @Synchronized
    fun abandonRequest(key: String): Boolean {
        if (destroyed) return false
        requested += key
        inFlight -= key
        return pending.remove(key)
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        inFlight.clear()
        pending.clear()
        requested.clear()
    }
}
