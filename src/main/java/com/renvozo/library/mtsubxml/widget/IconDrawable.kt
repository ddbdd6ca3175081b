package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.renvozo.library.mtsubxml.R

/**
 * 图标字体 Drawable: 用主题 talnenix_font_icon_path 指定的图标字体, 在 width x height 内居中绘制 text
 * (与 [FontIconView] 同一字体), 颜色取 iconTint 当前状态的颜色。设置完属性后调用 [prepare]。
 */
class IconDrawable(context: Context) : Drawable() {

    var width: Int = 0
    var height: Int = 0
    var text: String = ""
    var iconTint: ColorStateList? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }

    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.talnenix_font_icon_path, typedValue, true)
        val fontPath = typedValue.string?.toString()
        if (fontPath != null) {
            paint.typeface = runCatching { Typeface.createFromAsset(context.assets, fontPath) }.getOrNull()
        }
    }

    /**
     * Applies size and tint to the paint; the glyph fills the drawable's height.
     */
    fun prepare() {
        paint.textSize = height.toFloat()
        iconTint?.let { paint.color = it.getColorForState(state, it.defaultColor) }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (text.isEmpty()) return
        val bounds = bounds
        val fm = paint.fontMetrics
        val baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint)
    }

    override fun isStateful(): Boolean = iconTint?.isStateful == true

    override fun onStateChange(state: IntArray): Boolean {
        val tint = iconTint ?: return false
        val color = tint.getColorForState(state, tint.defaultColor)
        if (color == paint.color) return false
        paint.color = color
        return true
    }

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
