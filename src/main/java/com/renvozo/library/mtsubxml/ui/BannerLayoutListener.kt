package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.pricing.removeGlobalLayoutListener
import com.renvozo.library.mtsubxml.ui.banner.LanveBexBannerViewHolder
import com.renvozo.library.mtsubxml.widget.findWidestChildViewHolder

class BannerLayoutListener(
    private val recyclerView: RecyclerView,
    private val presenter: LanveBexBannerController
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Layout can run before any banner child is bound, so this keeps listening until a
     * LanveBexBannerViewHolder is found.
     */
    override fun onGlobalLayout() {
        val viewHolder = recyclerView.findWidestChildViewHolder() as? LanveBexBannerViewHolder
            ?: return
        // Removed and unset before the loop starts, so later layout passes never start it again.
        recyclerView.removeGlobalLayoutListener(this)
        presenter.layoutListener = null
        presenter.adapter?.startAutoLoop(viewHolder)
        presenter.updateIndicator()
    }
}
