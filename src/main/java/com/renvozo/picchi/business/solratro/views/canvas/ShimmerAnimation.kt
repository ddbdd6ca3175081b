/*
 * Plays one shimmer sweep: after a 200 ms pause, the progress value animates to 2 over 1000 ms
 * with fast-out-linear-in easing.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun shimmerAnimation(
    runShimmer: Boolean,
    progress: Animatable<Float, AnimationVector1D>
) {
    // When runShimmer is false, nothing happens and progress keeps its current value.
    if (!runShimmer) {
        return
    }
    delay(200L)
    progress.animateTo(
        targetValue = 2f,
        animationSpec = tween(
            durationMillis = 1000,
            delayMillis = 0,
            easing = FastOutLinearInEasing
        )
    )
}
