/*
 * Draws a ring outline centred in the draw area, sized to surround a dot with a gap. Because it is
 * a Function1 over DrawScope, it can be passed anywhere a DrawScope draw lambda is expected.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class ProgressDotDrawer(
    val color: Color,
    val strokeWidth: Dp,
    val spacing: Dp,
    val dotSize: Dp,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val strokeWidthPx = with(drawScope) { strokeWidth.toPx() }
        val spacingPx = with(drawScope) { spacing.toPx() }
        val dotSizePx = with(drawScope) { dotSize.toPx() }
        // A stroke is centred on its radius, so this sum leaves exactly a spacing-wide gap between
        // the dot's edge and the ring's inner edge. For example, a 2dp stroke, 8dp dot and 3dp
        // spacing give 1+4+3 = 8dp.
        val radius = strokeWidthPx / 2 + dotSizePx / 2 + spacingPx
        drawScope.drawCircle(
            color = color,
            radius = radius,
            center = drawScope.center,
            style = Stroke(width = strokeWidthPx)
        )
    }
}
