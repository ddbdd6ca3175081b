/*
 * Performs the same instant, non-animated scrollToPage jump as scrollPagerToIndex, from a
 * coroutine.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollSelectedThumbnailToIndex(
    pagerState: PagerState,
    targetIndex: Int,
) {
    pagerState.scrollToPage(targetIndex)
}
