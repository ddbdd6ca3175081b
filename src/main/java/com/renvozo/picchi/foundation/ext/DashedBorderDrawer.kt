/*
 * Draws the layout's own content first and then a dashed rounded-rectangle outline over it. Each
 * call converts the Dp settings to pixels with the scope's density, so the border keeps the same
 * look on any screen.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class DashedBorderDrawer(
    private val strokeWidth: Dp,
    private val dashLength: Dp,
    private val gapLength: Dp,
    private val cornerRadius: Dp,
    private val color: Color,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // Content is drawn before the border so that the dashes sit on top of it.
        scope.drawContent()

        val stroke = Stroke(
            width = scope.run { strokeWidth.toPx() },
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    scope.run { dashLength.toPx() },
                    scope.run { gapLength.toPx() },
                )
            )
        )
        val radius = scope.run { cornerRadius.toPx() }
        // The stroke is centred on the edge of the bounds, so half of its width falls outside the
        // layout.
        scope.drawRoundRect(color, cornerRadius = CornerRadius(radius), style = stroke)
    }
}
