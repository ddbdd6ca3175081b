/*
 * Animates the staggered grid back to its first item and suspends until the scroll finishes.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal suspend fun scrollGridToTop(gridState: LazyStaggeredGridState) {
    gridState.animateScrollToItem(0)
}
