/*
 * Wraps a modifier in a graphics layer built from RotationLayerBlock. When enabled, it feeds the
 * block an angle that loops linearly from 0 to 2π every wiggleDurationMillis; otherwise the angle
 * stays at 0. The angle is handed over as a State object, not as a plain value.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

class WiggleModifier(private val wiggleEnabled: Boolean, private val wiggleDurationMillis: Int, private val startAngle: Float, private val endAngle: Float) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // When the wiggle is disabled, no infinite transition is created, so no animation frames
        // run.
        val infiniteTransition = if (wiggleEnabled) {
            rememberInfiniteTransition(label = "wiggleTransition")
        } else {
            null
        }

        val angle =
            if (wiggleEnabled && infiniteTransition != null) {
                infiniteTransition.animateFloat(
                    initialValue = 0f,
                    targetValue = (2 * Math.PI).toFloat(),
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(durationMillis = wiggleDurationMillis, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        ),
                    label = "wiggleOffset"
                )
            } else {
                // This gives the disabled case the same State type as the animated branch, fixed
                // at 0.
                remember { mutableFloatStateOf(0f) }
            }

        // The State keeps its identity across recompositions, so the block is rebuilt only when
        // the flag or either angle changes, or when a new State appears.
        val layerBlock = remember(wiggleEnabled, startAngle, angle, endAngle) {
            RotationLayerBlock(wiggleEnabled, startAngle, angle, endAngle)
        }
        return modifier.graphicsLayer(layerBlock)
    }
}
