/*
 * Sets horizontal offsets for RecyclerView items: the first item gets the rounded edge spacing on
 * its left, the last item gets it on its right, and each gap between neighbours gets half the
 * inner spacing from both sides. A list with exactly one item gets no offsets unless applyToSingle
 * is set.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtils

class SpacingDecoration(
    edge: Float,
    inner: Float,
    private val trailingSpace: Boolean,
    private val applyToSingle: Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12.6 becomes 13 and 12.4
     * becomes 12.
     */
    private val edgeSpacing = ((edge) + 0.5f).toInt()

    // Each neighbour contributes half of the inner spacing
    private val innerSpacing = ((inner / 2f) + 0.5f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        // A single-item list is left without offsets unless applyToSingle is set; an adapter with
        // zero items never reaches here with a view.
        if (parent.adapter?.itemCount == 1 && !applyToSingle) {
            return
        }
        // The branches are tried in order, so with one item position 0 takes the first branch:
        // edge spacing on the left, inner spacing on the right. RecyclerView.NO_POSITION (-1)
        // falls to else.
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                outRect.left = edgeSpacing
                outRect.right = innerSpacing
            }

            count - 1 -> {
                outRect.left = innerSpacing
                if (trailingSpace) {
                    // With trailing space, 8 dp (converted to pixels) is taken off the right edge
                    // spacing.
                    outRect.right = edgeSpacing - DensityUtils.dpToPx(8)
                } else {
                    outRect.right = edgeSpacing
                }
            }

            else -> {
                outRect.left = innerSpacing
                outRect.right = innerSpacing
            }
        }
    }
}
