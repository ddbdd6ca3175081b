/*
 * Removes bizCode's pending-session entry, but only while sessionId is still both the cache's
 * current session and the one pending for bizCode.
 */
package com.renvozo.library.mtsubxml.ui

class CacheRemoveTask(
    private val presenter: LanveBexDialogPresenter,
    private val bizCode: String,
    private val sessionId: Long
) : () -> Unit {
    override fun invoke() {
        presenter.rightsSessionCache.run {
            synchronized(this) {
                if (sessionId == currentSessionId) {
                    val currentExpected = pendingSessions[bizCode]
                    // A stale task, such as session 3 running after session 4 became pending,
                    // leaves the newer entry in place.
                    if (currentExpected != null && currentExpected == sessionId) {
                        pendingSessions.remove(bizCode)
                    }
                }
            }
        }
    }
}
