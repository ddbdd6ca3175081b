/*
 * Builds a collector that turns a pager page index into the visible tab at that position and
 * stores it as the selected tab.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal fun TabIndexCollector(
    visibleTabs: List<HomeSupplementContentTab>,
    selectedTab: MutableState<HomeSupplementContentTab>
): FlowCollector<Int> = object : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // An out-of-range index, such as page 3 with three visible tabs, is ignored.
        val tab = visibleTabs.getOrNull(value) ?: return
        if (selectedTab.value != tab) {
            selectedTab.value = tab
        }
    }
}
