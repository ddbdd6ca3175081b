/*
 * Draws a brush-size preview circle whose diameter follows a 0..1 size factor and whose opacity
 * fades over 180 ms toward targetAlpha. RestoreBrushCircleDrawer paints the fill and is rebuilt
 * only when alpha or hardness change.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

@Composable
fun AldeDexRestoreBrushCircleHint(
    circleSize: Float,
    alpha: Float,
    hardness: Float,
    targetAlpha: Float,
    modifier: Modifier
) {
    // Fades the whole canvas, separately from the fill alpha given to the drawer.
    val animatedAlpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(durationMillis = 180),
        label = "aldeDexRestoreBrushCircleHintAlpha"
    )
    // The circle is dropped only once the fade-out has nearly ended and the target is zero.
    if (animatedAlpha <= 0.001f && targetAlpha <= 0f) return
    // Maps the 0..1 size factor to a 5..75 dp circle
    val size = (circleSize.coerceIn(0.0f, 1.0f) * 70.0f + 5.0f).dp
    Canvas(
        modifier = modifier
            .size(size)
            .alpha(animatedAlpha),
        onDraw = remember(alpha, hardness) {
            RestoreBrushCircleDrawer(
                alpha = alpha,
                hardness = hardness,
            )
        }
    )
}
