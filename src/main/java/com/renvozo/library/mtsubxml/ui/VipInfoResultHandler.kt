/*
 * Handles a VIP-info response for bizCode. Under the session cache lock, it stores the result and
 * clears the in-flight entry only if the cache generation and that entry both still equal
 * sessionTimestamp. After a stored result, it checks two things: the presenter's current request
 * is no longer entranceCallback, and the UI still shows this non-empty bizCode. When both hold, it
 * posts a CachedRightsRunnable to the UI thread.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData

class VipInfoResultHandler(
    private val presenter: LanveBexDialogPresenter,
    private val bizCode: String,
    private val sessionTimestamp: Long,
    private val entranceCallback: RequestState.Request,
    private val tabHandler: PresenterRef,
    private val showTip: Boolean,
) : (VipInfoByEntranceData) -> Unit {

    override fun invoke(result: VipInfoByEntranceData) {
        val sessionCache = presenter.rightsSessionCache
        val tsUsed =
            synchronized(sessionCache) {
                if (sessionTimestamp != sessionCache.generation) return@synchronized false
                val currentTs = sessionCache.inFlightRequests[bizCode] ?: return@synchronized false
                if (currentTs != sessionTimestamp) return@synchronized false
                sessionCache.cachedRights[bizCode] = result
                sessionCache.inFlightRequests.remove(bizCode)
                true
            }
        // Responses from an older generation or a superseded request stop here, with nothing
        // cached and nothing posted.
        if (!tsUsed) return

        val bizCodeNow = presenter.getCurrentBizCode()
        val requestMismatch = !presenter.isCurrentRequest(entranceCallback)
        val uiBizMatch = bizCode.isNotEmpty() && bizCode == bizCodeNow

        if (requestMismatch && uiBizMatch) {
            presenter.activity.runOnUiThread(
                CachedRightsRunnable(
                    tabHandler,
                    bizCode,
                    showTip
                )
            )
        }
    }
}
