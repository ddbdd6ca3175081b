/*
 * Runs the sheet's two closing animations side by side: offsetY slides to hideOffsetPx while the
 * overlay fades to 0. Each runs in its own coroutine launched on the caller's scope. invoke
 * suspends until both jobs finish, so the caller can change state only once the sheet is fully
 * hidden.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class PicchiBottomSheetCloseAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val hideOffsetPx: Float,
    private val closeTween: TweenSpec<Float>,
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val overlayTween: TweenSpec<Float>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val offsetJob = scope.launch {
            PicchiBottomSheetCloseOffsetAnimation(
                offsetY = offsetY,
                hideOffsetPx = hideOffsetPx,
                closeTween = closeTween
            ).invoke()
        }
        val overlayJob = scope.launch {
            PicchiBottomSheetCloseOverlayAnimation(
                overlayOpacity = overlayOpacity,
                overlayTween = overlayTween
            ).invoke()
        }
        // Without this join, invoke would return while the offset and fade are still running.
        listOf(offsetJob, overlayJob).joinAll()
    }
}
