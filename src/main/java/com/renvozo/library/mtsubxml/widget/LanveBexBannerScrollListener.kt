package com.renvozo.library.mtsubxml.widget

import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.ui.banner.BannerScrollListener

/**
 * Pauses the retain dialog's banner auto-loop when a drag begins, and restarts it from the widest
 * visible holder once a drag or an automatic advance settles.
 */
class LanveBexBannerScrollListener(private val dialog: PayFailedRetainDialog) : BannerScrollListener() {

    private val TAG = "OnLanveBexBannerScrollListener"


    override fun onDragStart() {
        //停止自动轮播
        SSLog.d(TAG, "onBannerDragScrollStart")
        // Skipped when the adapter is null or has a single item.
        dialog.bannerAdapter?.takeIf { it.hasMultipleItems() }?.stopAutoLoop(false)
    }

    override fun onDragEnd() {
        SSLog.d(TAG, "onBannerDragScrollStop")
        updateBannerItem()
    }

    override fun onAutoNext() {
        SSLog.d(TAG, "onBannerAutoNextScrollStop")
        updateBannerItem()
    }

    fun updateBannerItem() {
        //拖拽或者自动轮播停止，都会重新查询最大的ViewHolder，并开启自动轮播
        if (dialog.bannerAdapter?.hasMultipleItems() == true) {
            // If the RecyclerView or a widest holder is missing, the loop stays stopped until the
            // next drag end or auto advance.
            dialog.recyclerView?.findWidestChildViewHolder()?.let {
                dialog.bannerAdapter?.startAutoLoop(it)
            }
        }
    }
}
