/*
 * Tracks tab changes so that leaving the "RestoreBrush" tab collapses the restore brush slider,
 * with previousSelectedTabType keeping the tab seen on the last run for the next comparison.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun previousTabSyncEffect(
    selectedTabType: String,
    previousSelectedTabType: MutableState<String?>,
    restoreBrushSliderExpanded: MutableState<Boolean>,
) {
    val resolvedSelectedTabType by rememberUpdatedState(selectedTabType)
    LaunchedEffect(key1 = resolvedSelectedTabType) {
        // The stored tab has to be read before it is overwritten below, and switching between two
        // other tabs leaves the slider as it is.
        if (previousSelectedTabType.value == "RestoreBrush" &&
            resolvedSelectedTabType != "RestoreBrush"
        ) {
            restoreBrushSliderExpanded.value = false
        }
        previousSelectedTabType.value = resolvedSelectedTabType
    }
}
