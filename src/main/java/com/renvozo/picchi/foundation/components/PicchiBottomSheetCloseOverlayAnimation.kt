/*
 * Fades the overlay opacity to 0 with overlayTween, suspending until the fade ends. A newer
 * animation on overlayOpacity cancels it with CancellationException.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal class PicchiBottomSheetCloseOverlayAnimation(
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val overlayTween: TweenSpec<Float>
) {
    suspend operator fun invoke() {
        overlayOpacity.animateTo(0f, overlayTween)
    }
}
