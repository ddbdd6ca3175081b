/*
 * Calls the latest onDismiss when progress reaches 1f, checking again on every progress change.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

@Suppress("UNUSED_VARIABLE")
@Composable
private fun restoreBrushGuideDismissEffect(
    progress: Float,
    onDismiss: () -> Unit,
) {
    val resolvedProgress by rememberUpdatedState(progress)
    val resolvedOnDismiss by rememberUpdatedState(onDismiss)
    LaunchedEffect(key1 = resolvedProgress) {
        // This is an exact float comparison, so 0.999f does not dismiss.
        if (resolvedProgress == 1f) {
            resolvedOnDismiss()
        }
    }
}
