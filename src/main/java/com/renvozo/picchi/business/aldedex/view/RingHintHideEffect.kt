/*
 * When the active page becomes anything other than Slim, Erase or RestoreBrush (null included),
 * hides the ring hint at once instead of waiting for a pending delayed hide.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import kotlinx.coroutines.Job

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun ringHintHideEffect(
    activeEditPage: AldeDexPage?,
    ringHintHideJob: MutableState<Job?>,
    ringHintAlphaTarget: MutableFloatState,
) {
    val resolvedActiveEditPage by rememberUpdatedState(activeEditPage)
    LaunchedEffect(key1 = resolvedActiveEditPage) {
        if (resolvedActiveEditPage != AldeDexPage.Slim &&
            resolvedActiveEditPage != AldeDexPage.Erase &&
            resolvedActiveEditPage != AldeDexPage.RestoreBrush
        ) {
            val currentRingHintHideJob = ringHintHideJob.value
            // The pending job is cancelled so it cannot zero the alpha later, and its reference is
            // cleared so the state holds no stale job.
            currentRingHintHideJob?.cancel()
            ringHintHideJob.value = null
            ringHintAlphaTarget.floatValue = 0f
        }
    }
}
