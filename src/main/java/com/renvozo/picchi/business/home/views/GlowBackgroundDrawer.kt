package com.renvozo.picchi.business.home.views

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/**
 * Draws a soft glow background for the given color on a CacheDrawScope.
 */
class GlowBackgroundDrawer(
    private val glowColor: Color
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult = with(scope) {
        // These pixel values are computed when the cache is built, not on every draw.
        val blurRadius = 10.dp.toPx()
        val offsetY = 4.dp.toPx()
        val cornerRadius = 16.dp.toPx()

        // Filled paint with a blur mask to create the glow.
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = glowColor.toArgb()
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }

        // The blur radius doubles as the layer inset, so the blurred edge is not clipped.
        onDrawBehind(GlowRoundRectDrawer(blurRadius, offsetY, cornerRadius, paint))
    }
}
