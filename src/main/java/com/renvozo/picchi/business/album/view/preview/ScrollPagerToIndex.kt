/*
 * Jumps the pager to targetIndex without animation, and must run in a coroutine.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollPagerToIndex(pagerState: PagerState, targetIndex: Int) {
    pagerState.scrollToPage(targetIndex)
}
