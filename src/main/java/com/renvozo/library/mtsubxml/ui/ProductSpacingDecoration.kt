package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtils

/**
 * Spacing of the member pages' product list: side padding on every row and a gap between rows.
 * While the list scrolls (not compact) the last row keeps a bottom space so it clears the edge
 * fade; on credit pages (hidden) the rows sit [creditGapDp] apart with no side padding.
 */
class ProductSpacingDecoration(
    private val sidePadding: Int,
    private val itemGap: Int,
    private val scrollBottomSpace: Int,
    private val creditGapDp: Int,
    @JvmField var isCompact: Boolean
) : RecyclerView.ItemDecoration() {

    @JvmField
    var isHidden: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (isHidden) {
            outRect.set(0, 0, 0, if (position < last) DensityUtils.dpToPx(creditGapDp) else 0)
            return
        }
        val bottom = when {
            position < last -> itemGap
            isCompact -> 0
            else -> scrollBottomSpace
        }
        outRect.set(sidePadding, 0, sidePadding, bottom)
    }
}
