/*
 * Draws a rounded rectangle shifted down by offsetY, using the given paint, inside its own
 * offscreen layer on the native canvas. GlowBackgroundDrawer passes its blur radius as inset and a
 * paint with a blur mask.
 */
package com.renvozo.picchi.business.home.views

import android.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas

class GlowRoundRectDrawer(
    private val inset: Float,
    private val offsetY: Float,
    private val cornerRadius: Float,
    private val paint: Paint
) : (DrawScope) -> Unit {
    override fun invoke(ds: DrawScope) {
        ds.drawIntoCanvas { canvas ->
            val native = canvas.nativeCanvas
            val left = -inset
            val top = -inset
            val right = ds.size.width + inset
            val bottom = ds.size.height + offsetY + inset
            // The layer reaches inset past every edge, plus offsetY at the bottom, so blur
            // spreading past the shape stays inside it. For a 100x50 area with inset 10 and
            // offsetY 4, the layer is (-10,-10,110,64) and the rectangle is (0,4,100,54).
            val saveCount = native.saveLayer(left, top, right, bottom, null)
            native.drawRoundRect(
                0f,
                offsetY,
                ds.size.width,
                ds.size.height + offsetY,
                cornerRadius,
                cornerRadius,
                paint
            )
            native.restoreToCount(saveCount)
        }
    }
}
