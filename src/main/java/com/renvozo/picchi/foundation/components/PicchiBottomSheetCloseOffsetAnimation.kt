/*
 * Slides offsetY to hideOffsetPx with closeTween. animateTo suspends until the target is reached,
 * or throws CancellationException if another animation on offsetY interrupts it.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal class PicchiBottomSheetCloseOffsetAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val hideOffsetPx: Float,
    private val closeTween: TweenSpec<Float>
) {
    suspend operator fun invoke() {
        offsetY.animateTo(hideOffsetPx, closeTween)
    }
}
