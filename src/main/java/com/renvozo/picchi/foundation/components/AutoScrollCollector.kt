/*
 * Advances a pager one page after a fixed wait whenever it comes to rest with no drag or touch
 * under way. Each emitted snapshot is checked first, then the collector waits and re-reads the
 * live pager and flags. It scrolls only if the page is unchanged and no dismissal has been
 * requested.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.ranges.coerceAtLeast

internal class AutoScrollCollector(
    private val intervalMillis: Long,
    private val pagerState: PagerState,
    private val images: List<OperationPopupItem>,
    private val isUserDragging: State<Boolean>,
    private val isUserTouchingPager: androidx.compose.runtime.MutableState<Boolean>,
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // The value is a four-entry list read by position: the page, then the scroll, drag and
        // touch flags as 1 or 0.
        val page = value[0]
        val scrollInProgress = value[1] == 1
        val userDragging = value[2] == 1
        val userTouching = value[3] == 1

        if (scrollInProgress || userDragging || userTouching) {
            return
        }

        // A zero or negative interval becomes 1 ms, so an interval of 0 still waits 1 ms.
        delay(intervalMillis.coerceAtLeast(1L))
        // Re-check the live state after waiting; advance only if nothing changed meanwhile.
        val latestPage = pagerState.currentPage
        val latestScrollInProgress = pagerState.isScrollInProgress
        val latestUserDragging = isUserDragging.value
        val latestUserTouching = isUserTouchingPager.value
        val dismissed = dismissRequested.value
        if (images.size <= 1 || dismissed || latestScrollInProgress || latestUserDragging ||
            latestUserTouching || page != latestPage
        ) {
            return
        }
        val targetPage = if (images.size <= 1) 0 else pagerState.currentPage + 1
        pagerState.animateScrollToPage(targetPage)
    }
}
