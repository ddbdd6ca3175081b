/*
 * Receives VIP info for one bizCode. Under the rightsSessionCache lock, it stores the data and
 * clears the pending entry, but only if sessionId is still current and still pending for bizCode.
 * Late replies from older sessions are therefore dropped. After a stored result, it posts a
 * TabRightsNotifyTask to the UI thread when bizCode is the visible tab and the presenter's
 * isCallbackInvalid check on successCallback returns false.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData

class VipInfoCacheCallback(
    private val presenter: LanveBexDialogPresenter,
    private val bizCode: String,
    private val sessionId: Long,
    private val successCallback: RightsTabLoader.Callback?,
    private val failureListener: TabRightsListener?,
    private val isFromLogin: Boolean
) : (VipInfoByEntranceData) -> Unit {

    override fun invoke(data: VipInfoByEntranceData) {
        // 1. 写入缓存（线程安全）
        val isValid = presenter.rightsSessionCache.run {
            synchronized(this) {
                if (sessionId == currentSessionId) {
                    val currentExpected = pendingSessions[bizCode]
                    if (currentExpected != null && currentExpected == sessionId) {
                        cachedData[bizCode] = data
                        pendingSessions.remove(bizCode)
                        true
                    } else false
                } else false
            }
        }
        if (!isValid) return

        // 2. 主线程UI操作
        val currentBiz = presenter.currentVisibleBizCode()
        val success = presenter.isCallbackInvalid(successCallback)

        // An empty bizCode never notifies, even when the visible code is also empty.
        if (!success && bizCode.isNotEmpty() && bizCode == currentBiz) {
            presenter.activity.runOnUiThread(
                TabRightsNotifyTask(
                    failureListener,
                    bizCode, isFromLogin
                )
            )
        }
    }
}
