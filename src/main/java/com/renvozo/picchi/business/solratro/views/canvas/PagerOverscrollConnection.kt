/*
 * Gathers rightward horizontal drag left unconsumed by the child scroll, and when the drag ends
 * with a fling it reports -1 if that total reached the threshold, then starts over.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class PagerOverscrollConnection(
    private val threshold: Float,
    private val onPagerChange: (Int) -> Unit
) : NestedScrollConnection {
    private var overscroll = 0f

    override fun onPostScroll(
        consumed: androidx.compose.ui.geometry.Offset,
        available: androidx.compose.ui.geometry.Offset,
        source: NestedScrollSource
    ): androidx.compose.ui.geometry.Offset {
        // Fling-driven scrolling is ignored.
        if (source != NestedScrollSource.UserInput) return Offset.Zero
        val delta = available.x
        if (delta > 0f) {
            overscroll += delta
            // Claims all of the leftover rightward movement, so parents above get none of it.
            return androidx.compose.ui.geometry.Offset(x = delta, y = 0f)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (overscroll >= threshold) {
            onPagerChange(-1)
        }
        // Cleared on every fling, whether it fired or not; with a 50px threshold, leftovers of
        // 30px and 25px add up to 55px and fire once.
        overscroll = 0f
        return super.onPreFling(available)
    }
}
