/*
 * Runs under the session cache lock and removes bizCode's in-flight entry only while the cache
 * generation and that entry's timestamp both still equal sessionTimestamp, so an entry from a
 * newer request is kept.
 */
package com.renvozo.library.mtsubxml.ui

class ClearBizCodeTask(
    private val presenter: LanveBexDialogPresenter,
    private val bizCode: String,
    private val sessionTimestamp: Long
) : () -> Unit {

    override fun invoke() {
        val sessionCache = presenter.rightsSessionCache
        synchronized(sessionCache) {
            if (sessionTimestamp != sessionCache.generation) return@synchronized
            val currentTs = sessionCache.inFlightRequests[bizCode] ?: return@synchronized
            if (currentTs == sessionTimestamp) {
                sessionCache.inFlightRequests.remove(bizCode)
            }
        }
    }
}
