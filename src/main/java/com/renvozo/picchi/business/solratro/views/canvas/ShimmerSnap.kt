/*
 * Ends a running shimmer at once by snapping progress to 2, the same target that shimmerAnimation
 * animates toward. snapTo also cancels the running animation, and an idle value is left alone.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend  fun snapShimmerIfRunning(progress: Animatable<Float, AnimationVector1D>) {
    if (progress.isRunning) {
        progress.snapTo(2f)
    }
}
