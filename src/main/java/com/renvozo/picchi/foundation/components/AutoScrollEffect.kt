/*
 * Starts automatic paging when there is more than one image. It watches the pager's page, its
 * scroll state and the drag and touch flags as one snapshot flow. Each change goes to an
 * AutoScrollCollector, which owns the wait and the scroll.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class AutoScrollEffect(
    private val images: List<OperationPopupItem>,
    private val pagerState: PagerState,
    private val isUserDragging: State<Boolean>,
    private val isUserTouchingPager: androidx.compose.runtime.MutableState<Boolean>,
    private val autoScrollIntervalMillis: Long,
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With zero or one image there is nothing to page through, so no flow is collected.
        if (images.size <= 1) return
        snapshotFlow {
            // Booleans become 1 or 0 so all four readings fit in one List of Int, in the order the
            // collector reads them.
            listOf(
                pagerState.currentPage,
                if (pagerState.isScrollInProgress) 1 else 0,
                if (isUserDragging.value) 1 else 0,
                if (isUserTouchingPager.value) 1 else 0
            )
        }
            .collect(
                AutoScrollCollector(
                    intervalMillis = autoScrollIntervalMillis,
                    pagerState = pagerState,
                    images = images,
                    isUserDragging = isUserDragging,
                    isUserTouchingPager = isUserTouchingPager,
                    dismissRequested = dismissRequested
                )
            )
    }
}
