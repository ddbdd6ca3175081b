/*
 * Replays rights data cached for one biz code into the dialog fragment, so the UI can show it
 * without a new request.
 */
package com.renvozo.library.mtsubxml.ui

class CachedRightsRunnable(
    private val reference: PresenterRef,
    private val bizCode: String,
    private val isFirst: Boolean
) : Runnable {
    override fun run() {
        // The run is dropped if the presenter has been collected or a payment is in progress.
        val presenter = reference.reference.get()?.takeUnless { it.isPayInProgress } ?: return

        // A stale post is ignored once the user has switched to another biz code.
        if (presenter.getCurrentBizCode() != bizCode) return

        // Reads the cache while holding its monitor.
        val data = synchronized(presenter.rightsSessionCache) {
            presenter.rightsSessionCache.cachedRights[bizCode]
        }
        if (data != null) {
            val fragment = presenter.fragment
            if (isFirst) {
                fragment.refreshTabListAfter(100L)
            }
            fragment.onEntranceConfigSucceed(data)
            // 绑定权益信息后，按当前选中商品更新 UI
            presenter.productAdapter?.getSelectedItem()?.let { item ->
                fragment.onVipInfoMeiDouBalanceSucceed(
                    fragment.getMeiDouBalanceInfo(item)
                )
            }
        }
    }
}
