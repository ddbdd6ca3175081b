/*
 * Pushes the rendering area to the view model whenever a margin or the session readiness changes,
 * but only once the session is ready. Each key change restarts the effect, so the view model gets
 * the latest margins.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun renderRectSyncEffect(
    marginLeft: Int,
    marginTop: Int,
    marginRight: Int,
    marginBottom: Int,
    bottomControlMargin: Int,
    isSessionReady: Boolean,
    rootViewModel: AldeDexRootVM,
) {
    val currentMarginLeft by rememberUpdatedState(marginLeft)
    val currentMarginTop by rememberUpdatedState(marginTop)
    val currentMarginRight by rememberUpdatedState(marginRight)
    val currentMarginBottom by rememberUpdatedState(marginBottom)
    val currentBottomControlMargin by rememberUpdatedState(bottomControlMargin)
    val currentIsSessionReady by rememberUpdatedState(isSessionReady)
    val currentRootViewModel by rememberUpdatedState(rootViewModel)
    LaunchedEffect(
        currentMarginLeft,
        currentMarginTop,
        currentMarginRight,
        currentMarginBottom,
        currentBottomControlMargin,
        currentIsSessionReady,
    ) {
        // Nothing is sent before the session is ready, and when isSessionReady turns true that key
        // change reruns the effect and sends the margins.
        if (!currentIsSessionReady) {
            return@LaunchedEffect
        }
        // The bottom control margin is added to the bottom margin, so a bottom of 200 with
        // controls of 80 sends 280. The view model is not a key, so replacing it alone does not
        // resend.
        currentRootViewModel.updateRenderRect(
            currentMarginLeft,
            currentMarginTop,
            currentMarginRight,
            currentMarginBottom + currentBottomControlMargin,
        )
    }
}
