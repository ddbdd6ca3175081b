/*
 * Hosts the editing display as a FrameLayout and draws touch feedback over it. dispatchTouchEvent
 * tells an optional observer about each press and release, checks whether a press stays a still
 * tap on a child that implements TouchObserver, and records the slim-brush start and current
 * points before passing the event to the children. On release, a still tap goes to the child
 * picked at press time. dispatchDraw paints the children, then the slim-brush overlay during a
 * single-finger drag, then an optional full-size mask. BrushOverlayPainter draws the FourArrows
 * cursors at a scale taken from the brush radius.
 */
package com.renvozo.picchi.business.aldedex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.renvozo.picchi.R
import kotlin.math.hypot

@SuppressLint("ViewConstructor")
class AldeDexDisplayHostLayout(context: Context) : FrameLayout(context) {

    /**
     * Distance in pixels a finger may travel from the press point and still count as a tap,
     * compared with the straight-line distance in dispatchTouchEvent.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private val overlayDescriptionColor = context.getColor(R.color.aldeDexAiReshapeMaskBackground)

    /**
     * Starts true, so the mask covers the display until setDisplayMaskVisible(false) is called.
     */
    private var displayMaskVisible: Boolean = true
    private var slimBrushOverlayEnabled: Boolean = false
    /**
     * Holds a pixel diameter once setSlimBrushLogicalDiameter scales it by density; until then the
     * default 50 is used unscaled. Half of it is the radius for both overlay styles.
     */
    private var slimBrushLogicalDiameter: Float = 50f
    private var slimBrushOverlayStyle: SlimBrushOverlayStyle = SlimBrushOverlayStyle.Circle
    /**
     * Press point of the first pointer; the FourArrows style draws its line and start cursor from
     * here.
     */
    private var slimBrushStartX: Float = 0f
    private var slimBrushStartY: Float = 0f
    private var slimBrushCurrentX: Float = 0f
    private var slimBrushCurrentY: Float = 0f
    /**
     * True from a press until any action other than a move. After a second finger goes down it
     * stays false until the next first-finger press, so the overlay does not return within that
     * gesture.
     */
    private var slimBrushPointerDown: Boolean = false
    /**
     * Gates the overlay drawing. Only a move with a single pointer while slimBrushPointerDown
     * holds sets it, so a bare press draws nothing.
     */
    private var slimBrushMoving: Boolean = false
    /**
     * Receives true on each press and false on each release or cancel.
     */
    private var touchObserver: ((Boolean) -> Unit)? = null
    /**
     * Same child as touchedChildBaseView, held as TouchObserver; both are set on press and cleared
     * on release or cancel.
     */
    private var touchedChildView: TouchObserver? = null
    private var touchedChildBaseView: View? = null
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * True once the current press can no longer be a tap: no child accepted it, a second finger
     * went down, or the finger moved past touchSlop.
     */
    private var displayInteractionMoved: Boolean = false
    /**
     * Fills the whole view last in dispatchDraw, so when visible it covers the children and the
     * brush overlay alike.
     */
    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = overlayDescriptionColor
    }
    /**
     * Translucent fill inside the Circle overlay, drawn under circleStrokePaint with the same
     * centre and radius.
     */
    private val circleFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(51, 0, 0, 0)
    }
    private val circleStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Converts 3 dp to pixels, for example 9 px at density 3; the arrow line below uses 2 dp
        // the same way.
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            3f,
            resources.displayMetrics
        )
        color = Color.WHITE
    }
    private val slimBrushArrowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            resources.displayMetrics
        )
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the overlay and mask sit above them.
        super.dispatchDraw(canvas)
        if (slimBrushOverlayEnabled && slimBrushMoving) {
            when (slimBrushOverlayStyle) {
                SlimBrushOverlayStyle.Circle -> {
                    // With a diameter of 90 px the circle has radius 45 around the current finger
                    // position.
                    val radius = slimBrushLogicalDiameter / 2f
                    canvas.drawCircle(
                        slimBrushCurrentX,
                        slimBrushCurrentY,
                        radius,
                        circleFillPaint
                    )
                    canvas.drawCircle(
                        slimBrushCurrentX,
                        slimBrushCurrentY,
                        radius,
                        circleStrokePaint
                    )
                }

                SlimBrushOverlayStyle.FourArrows -> {
                    val radius = slimBrushLogicalDiameter / 2f
                    // Joins the press point to the current point; both cursors are then drawn over
                    // the line ends, the start cursor first.
                    canvas.drawLine(
                        slimBrushStartX,
                        slimBrushStartY,
                        slimBrushCurrentX,
                        slimBrushCurrentY,
                        slimBrushArrowPaint
                    )
                    BrushOverlayPainter.drawStartCursor(
                        canvas = canvas,
                        centerX = slimBrushStartX,
                        centerY = slimBrushStartY,
                        radius = radius
                    )
                    BrushOverlayPainter.drawCenterCursor(
                        canvas = canvas,
                        centerX = slimBrushCurrentX,
                        centerY = slimBrushCurrentY,
                        radius = radius
                    )
                }
            }
        }
        // The mask comes after the overlay, so a visible mask hides the overlay too.
        if (!displayMaskVisible) return
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The observer is called before tap tracking and before the children, so it sees the press
        // even if no child handles it.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchObserver?.invoke(true)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> touchObserver?.invoke(false)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Hit-testing already calls onTouchStart on candidate children; the accepting
                // child, if any, is kept for the release.
                touchedChildBaseView = findTouchedInteractionChild(ev)
                touchedChildView = touchedChildBaseView as? TouchObserver
                touchDownX = ev.x
                touchDownY = ev.y
                // With no accepting child the press is marked as moved at once, so nothing is
                // delivered on release.
                displayInteractionMoved = touchedChildView == null
            }

            // A second finger ends any tap for this gesture.
            MotionEvent.ACTION_POINTER_DOWN -> displayInteractionMoved = true
            MotionEvent.ACTION_MOVE -> {
                if (!displayInteractionMoved) {
                    // Straight-line distance from the press point. With a slop of 8 px, a move of
                    // (3, 4) gives 5 and stays a tap, while (6, 8) gives 10 and ends it.
                    val distance = hypot(
                        (ev.x - touchDownX).toDouble(),
                        (ev.y - touchDownY).toDouble()
                    ).toFloat()
                    if (distance > touchSlop) {
                        displayInteractionMoved = true
                    }
                }
            }

            // Cancel drops the tap candidate here; release is handled after the children have seen
            // the event.
            MotionEvent.ACTION_CANCEL -> {
                touchedChildView = null
                touchedChildBaseView = null
                displayInteractionMoved = false
            }
        }
        if (slimBrushOverlayEnabled) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    slimBrushStartX = ev.getX(0)
                    slimBrushStartY = ev.getY(0)
                    slimBrushCurrentX = slimBrushStartX
                    slimBrushCurrentY = slimBrushStartY
                    slimBrushMoving = false
                    slimBrushPointerDown = true
                }

                MotionEvent.ACTION_MOVE -> {
                    slimBrushCurrentX = ev.getX(0)
                    slimBrushCurrentY = ev.getY(0)
                    // A move draws only while the original press is held and a single pointer is
                    // down.
                    slimBrushMoving = slimBrushPointerDown && ev.pointerCount < 2
                }

                else -> {
                    // Release, cancel and second-pointer events all hide the overlay and end the
                    // press.
                    slimBrushMoving = false
                    slimBrushPointerDown = false
                }
            }
            // Redraws on every event while the overlay is enabled, so the cursor follows the
            // finger.
            invalidate()
        }
        // Children get the event after the bookkeeping above, and their result is returned
        // unchanged, so the tap delivery below does not alter it.
        val consumed = super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP) {
            val childBaseView = touchedChildBaseView
            val childView = touchedChildView
            // A tap is delivered only if the press stayed still and the child accepts onTouchStart
            // again at the release point in its own coordinates; only then is onTouchEnd called.
            if (!displayInteractionMoved &&
                childBaseView != null &&
                childView != null &&
                childView.onTouchStart(
                    x = ev.x - childBaseView.left,
                    y = ev.y - childBaseView.top
                )
            ) {
                childView.onTouchEnd()
            }
            // Cleared on every release, whether or not a tap was delivered.
            touchedChildView = null
            touchedChildBaseView = null
            displayInteractionMoved = false
        }
        return consumed
    }

    fun setDisplayMaskVisible(visible: Boolean) {
        // Skips the redraw when the value is unchanged.
        if (displayMaskVisible == visible) return
        displayMaskVisible = visible
        invalidate()
    }

    fun setSlimBrushLogicalDiameter(diameter: Float) {
        val density = resources.displayMetrics.density
        // Converts dp to pixels with a floor of 1 px. For example, 30 at density 3 gives 90, while
        // 0 or a negative value gives 1.
        slimBrushLogicalDiameter = (diameter * density).coerceAtLeast(1f)
        invalidate()
    }

    fun setSlimBrushOverlayEnabled(enabled: Boolean) {
        slimBrushOverlayEnabled = enabled
        // Resets the gesture flags so that toggling mid-gesture does not leave the overlay drawn
        // from stale points; the next press starts afresh.
        slimBrushMoving = false
        slimBrushPointerDown = false
        invalidate()
    }

    fun setSlimBrushOverlayStyle(style: SlimBrushOverlayStyle) {
        slimBrushOverlayStyle = style
        invalidate()
    }

    fun setTouchObserver(observer: ((Boolean) -> Unit)?) {
        // Passing null stops the press and release notifications.
        touchObserver = observer
    }

    /**
     * Returns the top-most visible TouchObserver child whose bounds contain the press and whose
     * onTouchStart returns true, or null if there is none. Children are tried from last to first,
     * the reverse of drawing order. Bounds are measured from the child's left and top, and the
     * right and bottom edges count as inside.
     */
    private fun findTouchedInteractionChild(ev: MotionEvent): View? {
        for (childIndex in childCount - 1 downTo 0) {
            val childBaseView = getChildAt(childIndex)
            if (childBaseView.visibility != View.VISIBLE) continue
            val childView = childBaseView as? TouchObserver ?: continue
            val childX = ev.x - childBaseView.left
            val childY = ev.y - childBaseView.top
            if (childX < 0f || childY < 0f || childX > childBaseView.width || childY > childBaseView.height) {
                continue
            }
            // A child that declines is skipped, and the search goes on to the children beneath it.
            if (childView.onTouchStart(childX, childY)) {
                return childBaseView
            }
        }
        return null
    }

    /**
     * Sets what dispatchDraw paints during a drag: Circle draws at the current point only, while
     * FourArrows draws a line from the press point with a cursor at each end.
     */
    enum class SlimBrushOverlayStyle {
        Circle,
        FourArrows,
    }

    /**
     * Sizes are defined in a 50-unit design square and scaled so that the square's width equals
     * the brush diameter. The paints are shared by every call, and their stroke widths are set on
     * each call before drawing.
     */
    internal object BrushOverlayPainter {
        private const val VIEW_SIZE = 50f
        private const val CROSS_RADIUS = 1f
        /**
         * In design units; at scale 1 the cursor ring has radius 24, just inside the 25-unit half
         * width.
         */
        private const val CENTER_CIRCLE_RADIUS = 24f
        private const val CENTER_CIRCLE_STROKE_WIDTH = 2f

        private val accentColor = Color.parseColor("#CCD5E0")
        private val shadowFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.argb(76, 0, 0, 0)
        }
        private val whiteStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
        }
        private val accentStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = accentColor
        }

        // Marks the stroke origin with accent-coloured arrows inside a dashed ring.
        fun drawStartCursor(
            canvas: Canvas,
            centerX: Float,
            centerY: Float,
            radius: Float
        ) {
            // A 50 px diameter gives radius 25 and scale 1, while 100 px gives scale 2 and a ring
            // radius of 48. The drawing order is shadow disc, arrows, then the dashed ring on top.
            val scale = radius * 2f / VIEW_SIZE
            val circleRadius = CENTER_CIRCLE_RADIUS * scale
            val strokeWidth = CENTER_CIRCLE_STROKE_WIDTH * scale
            canvas.drawCircle(centerX, centerY, circleRadius, shadowFillPaint)
            drawFourArrows(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                color = accentColor
            )
            accentStrokePaint.strokeWidth = strokeWidth
            // Each dash is as long as the stroke width, with gaps of 4 design units; at scale 1
            // that is 2 px on and 4 px off.
            accentStrokePaint.pathEffect = DashPathEffect(floatArrayOf(strokeWidth, scale * 4f), 0f)
            canvas.drawCircle(centerX, centerY, circleRadius, accentStrokePaint)
            // Removes the dash effect again so the shared paint is left undashed after this call.
            accentStrokePaint.pathEffect = null
        }

        /**
         * Cursor at the current finger position, drawn as a shadow disc, then a solid white ring,
         * then white arrows on top.
         */
        fun drawCenterCursor(
            canvas: Canvas,
            centerX: Float,
            centerY: Float,
            radius: Float
        ) {
            val scale = radius * 2f / VIEW_SIZE
            val circleRadius = CENTER_CIRCLE_RADIUS * scale
            canvas.drawCircle(centerX, centerY, circleRadius, shadowFillPaint)
            whiteStrokePaint.strokeWidth = CENTER_CIRCLE_STROKE_WIDTH * scale
            canvas.drawCircle(centerX, centerY, circleRadius, whiteStrokePaint)
            drawFourArrows(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                color = Color.WHITE
            )
        }

        // Bar coordinates are given in a VIEW_SIZE x VIEW_SIZE design space centred on the cursor.
        private fun drawFourArrows(
            canvas: Canvas,
            centerX: Float,
            centerY: Float,
            scale: Float,
            color: Int
        ) {
            // A new fill paint on each call carries the requested colour, so the shared paints are
            // not recoloured.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                this.color = color
            }
            val cornerRadius = CROSS_RADIUS * scale
            // Four bars, 2 units wide and 8 long, sit above, below, right and left of the centre,
            // each starting 8 units from it. At scale 1 the top bar spans from 16 px to 8 px above
            // the centre.
            drawArrowBar(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                paint = paint,
                left = 24f,
                top = 9f,
                right = 26f,
                bottom = 17f,
                cornerRadius = cornerRadius
            )
            drawArrowBar(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                paint = paint,
                left = 24f,
                top = 33f,
                right = 26f,
                bottom = 41f,
                cornerRadius = cornerRadius
            )
            drawArrowBar(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                paint = paint,
                left = 33f,
                top = 24f,
                right = 41f,
                bottom = 26f,
                cornerRadius = cornerRadius
            )
            drawArrowBar(
                canvas = canvas,
                centerX = centerX,
                centerY = centerY,
                scale = scale,
                paint = paint,
                left = 9f,
                top = 24f,
                right = 17f,
                bottom = 26f,
                cornerRadius = cornerRadius
            )
        }

        /**
         * Maps a design-space rectangle to canvas coordinates: subtract the 25-unit half size,
         * multiply by scale, then add the cursor centre. For example, left 24 at scale 2 lands 2
         * px left of centerX.
         */
        private fun drawArrowBar(
            canvas: Canvas,
            centerX: Float,
            centerY: Float,
            scale: Float,
            paint: Paint,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            cornerRadius: Float
        ) {
            canvas.drawRoundRect(
                centerX + (left - VIEW_SIZE / 2f) * scale,
                centerY + (top - VIEW_SIZE / 2f) * scale,
                centerX + (right - VIEW_SIZE / 2f) * scale,
                centerY + (bottom - VIEW_SIZE / 2f) * scale,
                cornerRadius,
                cornerRadius,
                paint
            )
        }
    }
}
