/*
 * Fills its bounds with a top-to-bottom linear gradient of one base colour whose alpha follows a
 * list of stops. onBoundsChange builds the shader from the bounds size, and draw only fills the
 * bounds with that paint.
 */
package com.renvozo.library.account.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

class AccountVerticalScrimDrawable(
    private val baseColor: Int,
    private val positions: FloatArray = DEFAULT_POSITIONS,
    private val alphaStops: IntArray = DEFAULT_ALPHA_STOPS,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Every position needs a matching alpha, because LinearGradient requires the colour and
     * position arrays to have the same length.
     */
    init {
        require(positions.isNotEmpty()) { "positions 不能为空" }
        require(positions.size == alphaStops.size) { "positions 和 alphaStops 长度必须一致" }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateShader(bounds)
    }

    /**
     * The gradient runs from y 0 to the bounds height; zero-sized bounds clear the shader.
     */
    private fun updateShader(bounds: Rect) {
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            paint.shader = null
            return
        }

        val colors = IntArray(alphaStops.size) { index ->
            ColorUtils.setAlphaComponent(baseColor, alphaStops[index])
        }

        paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            bounds.height().toFloat(),
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
    }

    companion object {
        /**
         * Sixteen evenly spaced positions paired with alphas that rise from fully transparent at
         * the top to opaque at the bottom.
         */
        private val DEFAULT_POSITIONS = floatArrayOf(
            0f, 0.0667f, 0.1333f, 0.2f,
            0.2667f, 0.3333f, 0.4f, 0.4667f,
            0.5333f, 0.6f, 0.6667f, 0.7333f,
            0.8f, 0.8667f, 0.9333f, 1f
        )
        private val DEFAULT_ALPHA_STOPS = intArrayOf(
            0, 7, 13, 22,
            35, 47, 60, 80,
            103, 126, 154, 172,
            193, 214, 234, 255
        )
    }
}
