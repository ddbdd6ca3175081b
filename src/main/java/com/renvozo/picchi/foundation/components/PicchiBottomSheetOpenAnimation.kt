/*
 * Runs the two opening animations at once: offsetY slides to 0 with openTween while the overlay
 * fades up to backgroundOpacity with overlayTween. Each runs in a coroutine launched on the given
 * scope. invoke suspends until both jobs are done, which lets PicchiBottomSheetStateAnimation mark
 * the sheet Shown only after both finish.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class PicchiBottomSheetOpenAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val openTween: TweenSpec<Float>,
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val backgroundOpacity: Float,
    private val overlayTween: TweenSpec<Float>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val offsetJob = scope.launch {
            PicchiBottomSheetOpenOffsetAnimation(
                offsetY = offsetY,
                openTween = openTween
            ).invoke()
        }
        val overlayJob = scope.launch {
            PicchiBottomSheetOpenOverlayAnimation(
                overlayOpacity = overlayOpacity,
                backgroundOpacity = backgroundOpacity,
                overlayTween = overlayTween
            ).invoke()
        }
        // The two tweens may differ in length, and the join waits for the longer one.
        listOf(offsetJob, overlayJob).joinAll()
    }
}
