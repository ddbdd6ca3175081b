/*
 * Draws a full-width horizontal line through the vertical middle of the area, then a brush-painted
 * segment over it from the left edge whose length follows progress, like a progress bar.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * 对比线Draw回调
 */
 class CompareLineDrawer 
constructor(
    val strokeWidth: Dp,
    val color: Color,
    val brush: Brush,
    val progress: androidx.compose.runtime.State<Float>
): (DrawScope) -> Unit {
     override fun invoke(scope: DrawScope) {
       scope.apply {
           val lineY = size.height / 2
           // The Dp width is converted with the scope's density, so both lines share the same
           // pixel thickness.
           val strokePx = strokeWidth.toPx()
           drawLine(
               color = color,
               start = Offset(0f, lineY),
               end = Offset(size.width, lineY),
               strokeWidth = strokePx,
               cap = androidx.compose.ui.graphics.StrokeCap.Round
           )

           // Skipped at zero because a zero-length round-capped line would still paint a dot;
           // progress 0.5 on a 200 px width ends the segment at x 100.
           if (progress.value > 0f) {
               drawLine(
                   brush = brush,
                   start = Offset(0f, lineY),
                   end = Offset(size.width * progress.value, lineY),
                   strokeWidth = strokePx,
                   cap = androidx.compose.ui.graphics.StrokeCap.Round
               )
           }
       }
    }
}
