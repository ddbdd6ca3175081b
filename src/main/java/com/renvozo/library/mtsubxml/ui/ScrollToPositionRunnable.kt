package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Posted on the product list: scrolls the item at [position] into view once the pending layout has
 * run. With the item's [view] at hand the item is centred in the list; without it the item is
 * brought to the list's start.
 */
class ScrollToPositionRunnable(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val position: Int,
    private val view: View?
) : Runnable {
    override fun run() {
        val vertical = layoutManager.orientation == RecyclerView.VERTICAL
        val listSize = if (vertical) recyclerView.height else recyclerView.width
        val itemSize = view?.let { if (vertical) it.height else it.width }
        val offset = if (itemSize == null) 0 else ((listSize - itemSize) / 2).coerceAtLeast(0)
        layoutManager.scrollToPositionWithOffset(position, offset)
    }
}
