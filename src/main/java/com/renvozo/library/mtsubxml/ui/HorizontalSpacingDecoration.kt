/*
 * Sets horizontal offsets for RecyclerView items. The first item gets edge padding on its left,
 * the last item gets it on its right, and each gap between neighbours is split in half on both
 * sides. Both pixel inputs are rounded once, at construction.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtils

internal class HorizontalSpacingDecoration(
    edgePaddingPx: Float,
    itemGapPx: Float,
    private val applyEndGap: Boolean,
    private val showSingleItem: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        // With a single item and showSingleItem false, offsets stay zero; a single shown item
        // matches the position 0 branch first.
        if (parent.adapter?.itemCount == 1 && !showSingleItem) return

        val position = parent.getChildAdapterPosition(view)
        when (position) {
            0 -> {
                outRect.left = edgePadding
                outRect.right = itemSpacing
            }

            count - 1 -> {
                outRect.left = itemSpacing
                outRect.right = if (applyEndGap) edgePadding - DensityUtils.dpToPx(8) else edgePadding
            }

            else -> {
                outRect.left = itemSpacing
                outRect.right = itemSpacing
            }
        }
    }

    private val edgePadding = (edgePaddingPx + 0.5f).toInt()
    /**
     * Half the gap is rounded: a 12.4px gap gives 6.2 + 0.5 = 6.7, so each side gets 6px.
     */
    private val itemSpacing = ((itemGapPx / 2f) + 0.5f).toInt()
}
