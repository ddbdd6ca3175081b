/*
 * Selects the makeup tab when a selection is requested and the tab is shown.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SelectMakeupTabEffect(
    selectMakeupTab: Boolean,
    shouldShowMakeupTab: Boolean,
    selectedTab: MutableState<HomeSupplementContentTab>
) {
    // Only a flag change reruns this, so user tab changes are not undone while both flags stay
    // true.
    LaunchedEffect(selectMakeupTab, shouldShowMakeupTab) {
        if (selectMakeupTab && shouldShowMakeupTab) {
            selectedTab.value = HomeSupplementContentTab.MAKEUP
        }
    }
}
