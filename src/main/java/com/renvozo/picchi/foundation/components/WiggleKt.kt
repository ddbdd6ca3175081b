/*
 * Adds an optional continuous rotation jitter on top of a fixed base rotation. When enabled, an
 * infinite transition sweeps a phase linearly from 0 to 2π every 280 ms and the layer adds
 * 2·sin(phase) degrees. When disabled, a constant zero state stands in for the phase and only
 * baseRotation applies.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.math.PI
import kotlin.math.sin

fun Modifier.wiggle(enabled: Boolean, baseRotation: Float = 0f): Modifier = composed {
    val phase = if (enabled) {
        rememberInfiniteTransition(label = "wiggleTransition").animateFloat(
            initialValue = 0f, targetValue = (2f * PI).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 280, easing = LinearEasing),
                repeatMode = RepeatMode.Restart),
            label = "wiggleOffset"
        )
    } else {
        // Both branches yield a float State, so the layer block can read phase.value either way.
        remember { mutableFloatStateOf(0f) }
    }

    graphicsLayer {
        // For example, phase π/2 gives +2°, 3π/2 gives −2°, and with baseRotation 5 the layer
        // swings between 3° and 7°.
        val wiggleRotation = if (enabled) 2f * sin(phase.value) else 0f
        rotationZ = baseRotation + wiggleRotation
        compositingStrategy = CompositingStrategy.Offscreen
    }
}
