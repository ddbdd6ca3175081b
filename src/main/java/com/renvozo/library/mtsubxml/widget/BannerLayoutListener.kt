/*
 * Waits until the banner RecyclerView has laid out a widest child, then unregisters itself and
 * starts the dialog's banner auto-loop.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.pricing.removeGlobalLayoutListener

/**
 * bannerRecyclerView 布局监听
 */
class BannerLayoutListener(private val recyclerView: RecyclerView, val dialog: PayFailedRetainDialog) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        // Early layout passes may have no children yet, so the listener stays registered and
        // retries on each later pass until a holder is found.
        if (recyclerView.findWidestChildViewHolder() != null) {
            recyclerView.removeGlobalLayoutListener(this)

            // 自动轮播
            dialog.scrollListener = null
            dialog.bannerAdapter?.startAutoLoop(null)

        }
    }
}
