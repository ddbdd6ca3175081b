/*
 * Scrolls the pager to the page of the selected tab whenever the tab list, the selection or the
 * pager state changes.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
internal fun ScrollToActiveTab(
    visibleTabs: List<HomeSupplementContentTab>,
    pagerState: PagerState,
    activeSelectedTab: State<HomeSupplementContentTab>
) {
    LaunchedEffect(visibleTabs, activeSelectedTab.value, pagerState) {
        // If the selected tab is not in the visible list, the index is -1 and the pager stays
        // where it is.
        val targetIndex = visibleTabs.indexOf(activeSelectedTab.value)
        // Skips scrolling when the pager is already on the target page.
        if (targetIndex >= 0 && pagerState.currentPage != targetIndex) {
            pagerState.scrollToPage(targetIndex)
        }
    }
}
