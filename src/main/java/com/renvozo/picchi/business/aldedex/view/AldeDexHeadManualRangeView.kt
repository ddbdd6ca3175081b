package com.renvozo.picchi.business.aldedex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * Head-zoom overlay: a ring (inner and outer circle) placed over the head. One finger moves it,
 * the ring's edge resizes it; every change goes to delegate.onRangeChanged and the end of a drag
 * to onRangeDragEnd.
 */
class AldeDexHeadManualRangeView(context: Context) : View(context) {

    /** Ring in view coordinates; the outer radius is a fixed 9/7 of the inner one. */
    data class RangeModel(
        val center: PointF,
        val innerRadius: Float,
        val outerRadius: Float,
    )

    interface RangeChangeListener {
        fun onRangeChanged(model: RangeModel)
        fun onRangeDragEnd()
    }

    private val density = context.resources.displayMetrics.density
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f * density
    }
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.argb(128, 255, 255, 255)
        strokeWidth = 1f * density
    }

    var delegate: RangeChangeListener? = null

    /** Largest ring diameter; 0 means no limit. */
    var maxHeight: Float = 0f
    var enableSelectionMode: Boolean = false
        set(value) { field = value; invalidate() }
    var gestureEnabled: Boolean = true

    /** The current ring, null until setRect is called. */
    var result: RangeModel? = null
        private set

    private var dragMode = 0 // 1 move, 2 resize
    private val last = PointF()

    /** Places the ring inside rect: centered, with rect's half side as inner radius. */
    fun setRect(rect: RectF) {
        var inner = minOf(rect.width(), rect.height()) / 2f
        if (maxHeight > 0f) inner = minOf(inner, maxHeight / 2f)
        result = RangeModel(PointF(rect.centerX(), rect.centerY()), inner, inner * 9f / 7f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val range = result ?: return
        if (!enableSelectionMode) return
        canvas.drawCircle(range.center.x, range.center.y, range.innerRadius, innerPaint)
        canvas.drawCircle(range.center.x, range.center.y, range.outerRadius, outerPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val range = result ?: return false
        if (!gestureEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val d = hypot(event.x - range.center.x, event.y - range.center.y)
                val slop = 24f * density
                dragMode = when {
                    kotlin.math.abs(d - range.outerRadius) <= slop -> 2
                    d <= range.outerRadius -> 1
                    else -> 0
                }
                last.set(event.x, event.y)
                return dragMode != 0
            }
            MotionEvent.ACTION_MOVE -> {
                val next = when (dragMode) {
                    1 -> range.copy(center = PointF(range.center.x + event.x - last.x, range.center.y + event.y - last.y))
                    2 -> {
                        var outer = hypot(event.x - range.center.x, event.y - range.center.y).coerceAtLeast(12f * density)
                        if (maxHeight > 0f) outer = minOf(outer, maxHeight / 2f * 9f / 7f)
                        range.copy(innerRadius = outer * 7f / 9f, outerRadius = outer)
                    }
                    else -> return false
                }
                last.set(event.x, event.y)
                result = next
                invalidate()
                delegate?.onRangeChanged(next)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragMode == 0) return false
                dragMode = 0
                delegate?.onRangeDragEnd()
                return true
            }
        }
        return false
    }
}
