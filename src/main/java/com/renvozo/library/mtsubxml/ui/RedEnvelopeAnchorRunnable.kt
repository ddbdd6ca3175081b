/*
 * Shows the red packet dialog anchored at the centre of the red packet product's row when run. It
 * first removes the owner's touch listener, then finds the product's index in the first list that
 * holds one. It turns that row's on-screen centre into dialog coordinates. When there is no index
 * or no row view, it falls back to the centre of the RecyclerView.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.widget.RedPacketDialog

class RedEnvelopeAnchorRunnable(
    private val owner: RedEnvelopeAnchor,
    private val productListsData: ProductListsData,
    private val activity: FragmentActivity,
    private val redPacketData: ProductListsData.RedEnvelopePromotion,
    private val show: Boolean,
    private val product: View
) : Runnable {

    override fun run() {
        owner.touchView?.setOnTouchListener(null)
        // Index of the red packet product inside the first list that contains one, or -1
        var redPacketIndex = -1
        for (productsData in productListsData.product_list) {
            for ((index, productJson) in productsData.products.withIndex()) {
                if (productJson.sdk_is_red_packet) {
                    SSLog.d("redPacket", "redPacketIndex:::${index}")
                    redPacketIndex = index
                    break
                }
            }
            if (redPacketIndex != -1) break
        }
        // If the presenter, adapter or RecyclerView is missing, no dialog is shown, but the touch
        // listener has already been removed.
        val recyclerView = owner.presenter?.adapter?.recyclerView ?: return
        val point = if (redPacketIndex == -1) {
            val pts = IntArray(2)
            recyclerView.getLocationOnScreen(pts)
            android.graphics.Point(recyclerView.width / 2 + pts[0], recyclerView.height / 2 + pts[1])
        } else {
            // Returns null when that position has no bound view, in which case the list centre is
            // used.
            val viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(redPacketIndex)
            val anchorView = viewHolderForAdapterPosition?.itemView
            if (anchorView != null) {
                val pts = IntArray(2)
                anchorView.getLocationOnScreen(pts)
                // Centre in screen pixels: a 300x120 row at (40, 500) gives (190, 560).
                android.graphics.Point(anchorView.width / 2 + pts[0], anchorView.height / 2 + pts[1])
            } else {
                val pts = IntArray(2)
                recyclerView.getLocationOnScreen(pts)
                android.graphics.Point(recyclerView.width / 2 + pts[0], recyclerView.height / 2 + pts[1])
            }
        }
        SSLog.d("redPacket", "pointX:::${point.x}+,pointY:::${point.y}")
        RedPacketDialog(activity, owner.config, redPacketData, point.x.toFloat(), point.y.toFloat(), RedEnvelopeAnchor.RedEnvelopeCallback(show, product, owner)).show()
    }
}
