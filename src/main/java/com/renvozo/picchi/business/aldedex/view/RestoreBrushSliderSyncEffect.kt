/*
 * Sets the restore brush slider's starting expanded state once, on the first run where the
 * RestoreBrush page is active and its availability is known. didInitializeRestoreBrushSlider then
 * stays set, so later runs leave the slider alone.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.renvozo.picchi.business.aldedex.model.AldeDexPage

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun restoreBrushSliderSyncEffect(
    activeEditPage: AldeDexPage?,
    isRestoreBrushAvailable: Boolean,
    restoreBrushUnavailableMessage: String?,
    didInitializeRestoreBrushSlider: MutableState<Boolean>,
    restoreBrushSliderExpanded: MutableState<Boolean>,
) {
    val resolvedActiveEditPage by rememberUpdatedState(activeEditPage)
    val resolvedIsRestoreBrushAvailable by rememberUpdatedState(isRestoreBrushAvailable)
    // Ready means availability is settled either way: the brush is available, or it is unavailable
    // and has a message to show.
    val isRestoreBrushReady = resolvedIsRestoreBrushAvailable || restoreBrushUnavailableMessage != null
    LaunchedEffect(key1 = resolvedActiveEditPage, key2 = isRestoreBrushReady) {
        if (didInitializeRestoreBrushSlider.value) return@LaunchedEffect
        if (resolvedActiveEditPage != AldeDexPage.RestoreBrush) return@LaunchedEffect
        if (!isRestoreBrushReady) return@LaunchedEffect
        // The slider starts expanded when the brush is available and collapsed when there is only
        // the unavailable message.
        restoreBrushSliderExpanded.value = resolvedIsRestoreBrushAvailable
        didInitializeRestoreBrushSlider.value = true
    }
}
