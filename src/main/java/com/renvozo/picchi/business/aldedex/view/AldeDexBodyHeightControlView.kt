package com.renvozo.picchi.business.aldedex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Body-height overlay: two horizontal lines over the image mark the band that the height filter
 * stretches. Dragging a line (or the band between them) moves it inside renderRect and reports the
 * band through onAreaChanged, isFinger true while dragging and false once the finger lifts; bands
 * set from the filter are not reported.
 */
class AldeDexBodyHeightControlView(context: Context) : View(context) {

    fun interface AreaChangeListener {
        fun onAreaChanged(area: RectF, isFinger: Boolean)
    }

    private val density = context.resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2f * density
    }
    private val bandPaint = Paint().apply { color = Color.argb(51, 65, 147, 255) }

    /** The image's rectangle in this view; lines are kept inside it. */
    var renderRect: RectF = RectF()
    var topLineY: Float = 0f
    var bottomLineY: Float = 0f

    /** Gives the band to show when the filter has none. */
    var defaultAreaProvider: (() -> RectF)? = null

    /** The band last set from the filter; empty until then. */
    val baseArea: RectF = RectF()
    var onAreaChanged: AreaChangeListener? = null

    private val activeArea = RectF()
    private var dragging = 0 // 1 top line, 2 bottom line, 3 band
    private var lastY = 0f

    fun getActiveArea(): RectF = RectF(activeArea)

    /** Shows the band given by the filter, in view coordinates. */
    fun setActiveAreaFromFilter(area: RectF) {
        baseArea.set(area)
        topLineY = area.top
        bottomLineY = area.bottom
        updateActiveArea()
        clampLinesToClip()
        invalidate()
    }

    fun updateActiveArea() {
        val left = if (renderRect.isEmpty) 0f else renderRect.left
        val right = if (renderRect.isEmpty) width.toFloat() else renderRect.right
        activeArea.set(left, minOf(topLineY, bottomLineY), right, maxOf(topLineY, bottomLineY))
    }

    /** Keeps both lines inside renderRect (or the view when it is unknown). */
    fun clampLinesToClip() {
        val top = if (renderRect.isEmpty) 0f else renderRect.top
        val bottom = if (renderRect.isEmpty) height.toFloat() else renderRect.bottom
        if (bottom < top) return
        topLineY = topLineY.coerceIn(top, bottom)
        bottomLineY = bottomLineY.coerceIn(top, bottom)
        updateActiveArea()
    }

    override fun onDraw(canvas: Canvas) {
        if (activeArea.isEmpty && topLineY == bottomLineY) return
        canvas.drawRect(activeArea, bandPaint)
        canvas.drawLine(activeArea.left, topLineY, activeArea.right, topLineY, linePaint)
        canvas.drawLine(activeArea.left, bottomLineY, activeArea.right, bottomLineY, linePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val slop = 24f * density
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                dragging = when {
                    abs(event.y - topLineY) <= slop -> 1
                    abs(event.y - bottomLineY) <= slop -> 2
                    event.y in activeArea.top..activeArea.bottom -> 3
                    else -> 0
                }
                return dragging != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 0) return false
                val dy = event.y - lastY
                lastY = event.y
                when (dragging) {
                    1 -> topLineY += dy
                    2 -> bottomLineY += dy
                    else -> {
                        val top = if (renderRect.isEmpty) 0f else renderRect.top
                        val bottom = if (renderRect.isEmpty) height.toFloat() else renderRect.bottom
                        val d = maxOf(top - minOf(topLineY, bottomLineY), minOf(dy, bottom - maxOf(topLineY, bottomLineY)))
                        topLineY += d; bottomLineY += d
                    }
                }
                clampLinesToClip()
                invalidate()
                onAreaChanged?.onAreaChanged(getActiveArea(), true)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging == 0) return false
                dragging = 0
                // The end of the drag is reported with isFinger false.
                onAreaChanged?.onAreaChanged(getActiveArea(), false)
                return true
            }
        }
        return false
    }
}
