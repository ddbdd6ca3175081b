/*
 * Prepares the product list's layout manager so that the preselected product is centred on its
 * first layout. It does this by handing the layout manager a start position and a pixel offset
 * derived from the screen width.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter
import com.renvozo.library.mtsubxml.util.DensityUtils

class CenterScrollTask(val adapter: LanveBexProductAdapter,val presenter: LanveBexMdDialogFragment,val recyclerView: RecyclerView?,val layoutManager: CenterLayoutManagerWithInitPosition?):Runnable {
    override fun run() {
        val preSelectPosition = adapter.indexOfProduct(adapter.selectedProductId)
        // A missing product (-1) and position 0 both leave the layout manager untouched, so only
        // later items get centred.
        if (preSelectPosition != -1 && preSelectPosition > 0) {
            // Example: with a 1080px wide screen at 3x density, (1080 - 321) / 2 = 379.5, which is
            // stored as 379.
            val availableSpace = recyclerView!!.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(107f).toFloat()
            val targetX = availableSpace / 2
            // 让预选中的商品在初次布局时居中
            layoutManager?.apply {
                this.pendingOffset = targetX.toInt()
                this.initPosition = preSelectPosition
            }
        }
    }
}
