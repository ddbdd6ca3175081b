/*
 * Stops the banner auto loop when a drag starts on a multi-item banner. After a drag ends or an
 * automatic step finishes, it restarts the loop from the holder that findWidestChildViewHolder
 * returns and refreshes the indicator.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.ui.banner.BannerScrollListener
import com.renvozo.library.mtsubxml.widget.findWidestChildViewHolder

class OnLanveBexBannerScrollListener(
    private val presenter: LanveBexBannerController
) : BannerScrollListener() {
    override fun onDragStart() {
        SSLog.d("OnLanveBexBannerScrollListener", "onBannerDragScrollStart")
        if (presenter.adapter?.hasMultipleItems() == true) {
            presenter.adapter?.stopAutoLoop(false)
        }
    }

    override fun onDragEnd() {
        SSLog.d("OnLanveBexBannerScrollListener", "onBannerDragScrollStop")
        refreshBannerState()
    }

    override fun onAutoNext() {
        SSLog.d("OnLanveBexBannerScrollListener", "onBannerAutoNextScrollStop")
        refreshBannerState()
    }

    /**
     * The restart is skipped for a single-item banner, or when no holder is found, but the
     * indicator is updated in every case.
     */
    fun refreshBannerState() {
        if (presenter.adapter?.hasMultipleItems() == true) {
            presenter.bannerView?.findWidestChildViewHolder()?.let { holder ->
                presenter.adapter?.startAutoLoop(holder)
            }
        }
        presenter.updateIndicator()
    }
}
