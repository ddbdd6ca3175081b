/*
 * Fades the overlay from its current opacity up to backgroundOpacity with overlayTween, suspending
 * until done. The closing path later fades the same Animatable back to 0.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal class PicchiBottomSheetOpenOverlayAnimation(
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val backgroundOpacity: Float,
    private val overlayTween: TweenSpec<Float>
) {
    suspend operator fun invoke() {
        overlayOpacity.animateTo(backgroundOpacity, overlayTween)
    }
}
