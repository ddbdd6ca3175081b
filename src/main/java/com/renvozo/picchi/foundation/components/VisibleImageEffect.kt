/*
 * Watches the pager's current page together with whether it is scrolling. Each change goes to a
 * VisibleImageCollector, which reports the settled image through onImageVisible.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class VisibleImageEffect(
    private val pagerState: PagerState,
    private val images: List<OperationPopupItem>,
    private val onImageVisible: (Int, OperationPopupItem) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow {
            pagerState.currentPage to pagerState.isScrollInProgress
        }
            .collect(VisibleImageCollector(images, onImageVisible))
    }
}
