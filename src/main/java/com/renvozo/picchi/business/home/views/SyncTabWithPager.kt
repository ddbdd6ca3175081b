/*
 * Keeps the selected tab in step with the pager: each new current page is turned into a tab by
 * TabIndexCollector and stored, the reverse of ScrollToActiveTab.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun SyncTabWithPager(
    pagerState: PagerState,
    visibleTabs: List<HomeSupplementContentTab>,
    selectedTab: MutableState<HomeSupplementContentTab>
) {
    // Restarts collection when the pager or the tab list changes, so indices map against the
    // current list.
    LaunchedEffect(pagerState, visibleTabs) {
        // Repeated page values are dropped before they reach the collector.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect(TabIndexCollector(visibleTabs = visibleTabs, selectedTab = selectedTab))
    }
}
