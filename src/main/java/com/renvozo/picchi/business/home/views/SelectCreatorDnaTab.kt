/*
 * Selects the Creator DNA tab when a selection is requested and the tab is shown.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SelectCreatorDnaTab(
    selectCreatorDnaTab: Boolean,
    shouldShowCreatorDnaTab: Boolean,
    selectedTab: MutableState<HomeSupplementContentTab>
) {
    // Reruns only when a flag changes, so a later manual tab change stands while both flags stay
    // true.
    LaunchedEffect(selectCreatorDnaTab, shouldShowCreatorDnaTab) {
        if (selectCreatorDnaTab && shouldShowCreatorDnaTab) {
            selectedTab.value = HomeSupplementContentTab.CREATOR_DNA
        }
    }
}
