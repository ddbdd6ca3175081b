package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 带描边的商品卡片容器: strokeModel 0 画 strokeWidth 宽的描边, 1 不画
 */
open class GradientStrokeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var strokeWidth: Float = 0f
        set(value) {
            field = value
            paint.strokeWidth = value
            invalidate()
        }

    var strokeModel: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var strokeColor: Int = 0xFFFF3960.toInt()
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = strokeColor
    }

    init {
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (strokeModel == 0 && strokeWidth > 0f) {
            val half = strokeWidth / 2
            canvas.drawRect(half, half, width - half, height - half, paint)
        }
    }
}
