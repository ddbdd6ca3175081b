/*
 * Draws an editable box with two inward-bowing curves inside it, and turns touches into moves,
 * edge resizes, corner rotate-and-scale and two-finger pinches of that box, reporting each change
 * as a pair of curve models. Setting waistPoints builds the box as a square sized from the given
 * corners and at least the minimum size, and places the curves inside a second box shrunk by
 * scale. Each gesture starts with beginGesture, which snapshots the box, the curves and scale.
 * applyDrag and applyScale then rebuild currentPoints, scaledPoints and the curves from that
 * snapshot and the total finger offset, remapping the curves from the old inner box to the new
 * one. After every move and at lift, notifyDelegate sends the curve points with the box's top and
 * bottom edge midpoints to the delegate.
 */
package com.renvozo.picchi.business.aldedex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.getAppString
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class AldeDexBodyManualSlimView(context: Context) : View(context), TouchObserver {

    /**
     * What the finger grabbed at ACTION_DOWN or pointer-down; it picks the branch applyDrag takes,
     * and null means no handle or box was hit.
     */
    private sealed class TouchTarget {
        object BodyTarget : TouchTarget()
        data class Border(val position: BorderPosition) : TouchTarget()
        object ScaleTarget : TouchTarget()
        object CenterTarget : TouchTarget()
    }

    /**
     * A source corner with its list position and its distance from the box center, used to find
     * the farthest corner in the waistPoints setter.
     */
    private data class IndexedPoint(val index: Int, val point: PointF, val distance: Float)

    /**
     * Each index matches the position of that edge's midpoint in QuadPoints.edgeMidpoints, which
     * lists top, right, bottom, left.
     */
    private enum class BorderPosition(val index: Int) {
        Top(0),
        Right(1),
        Bottom(2),
        Left(3),
    }

    /**
     * Text drawn on the rotate-and-scale handle; read from resources once in init.
     */
    private val label: String

    /**
     * True from the first non-empty waistPoints until the next touch, while the hint text shows
     * between the curves.
     */
    private var showHint = false
    private var initialized = false

    /**
     * Receives the curve models; onCurveChanged fires after every move and again at lift, and
     * onEditEnd follows that last call.
     */
    interface EditDelegate {
        fun onCurveChanged(left: SlimDataModel, right: SlimDataModel)
        fun onEditEnd() {}
    }

    var delegate: EditDelegate? = null

    /**
     * Cleared on up or cancel; ScaleTarget makes moves pinch the box and makes pointer-up events
     * be consumed.
     */
    private var touchTarget: TouchTarget? = null
    /**
     * Finger spacing when the second finger went down; the pinch ratio is the current spacing over
     * this, so a zero value turns pinching off.
     */
    private var pinchStartDistance = 0f
    /**
     * Set when a touch lands outside every handle and the box; it stays true until the finger
     * passes touchSlop and becomes a body drag, or lifts as a tap.
     */
    private var pendingDrag = false

    /**
     * Where a pending touch went down, used to measure slop for the tap-or-drag decision.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    /**
     * When false the frame and handles are hidden and ACTION_DOWN is refused. A tap sets it to
     * whether the lift point is inside the box, and onTouchEnd sets it back to true. The view
     * redraws only on a real change.
     */
    var gestureEnabled = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * The visible frame in view pixels; handles, hit tests and the delegate's edge midpoints come
     * from it.
     */
    private var currentPoints: QuadPoints = QuadPoints(emptyList())
    /**
     * currentPoints shrunk about its center by scale; the curves live in this inner box and are
     * remapped between versions of it.
     */
    private var scaledPoints: QuadPoints = QuadPoints(emptyList())
    /**
     * Setting corners rebuilds the frame: a square centered on the corners' diagonal crossing or
     * the view center, turned to the first edge's angle, grown to the minimum size, with new
     * curves inside it. scale resets to 0.8, and empty input gives a 220dp square at the view
     * center.
     */
    var waistPoints: QuadPoints = QuadPoints(emptyList())
        set(value) {
            field = value
            scale = 0.8f

            // Fallback center is the middle of the view's current size.
            val centerHint = PointF(width / 2f, height / 2f)
            val defaultSize = 220f * density
            val sourcePoints = value.points

            fun fallbackQuad(center: PointF): QuadPoints = PointMath.createQuad(
                center = center,
                width = defaultSize,
                height = defaultSize,
                angleRadians = 0f
            )

            val quadPoints = when {
                value.isEmpty() -> fallbackQuad(centerHint)
                else -> {
                    val computedCenter = value.diagonalIntersection()
                    val center =
                        if (computedCenter.x.isFinite() && computedCenter.y.isFinite()) computedCenter else centerHint
                    val indexed = sourcePoints.mapIndexed { index, point ->
                        IndexedPoint(index, point, PointMath.distance(point, center))
                    }
                    val farthest = indexed.maxByOrNull { it.distance }

                    if (farthest == null) {
                        fallbackQuad(center)
                    } else {
                        // The farthest corner is rotated into every corner slot to get an upright box.
                        val normalized = mutableListOf<PointF>()
                        // Each slot gets the farthest corner turned about the center: by the
                        // unsigned angle to that slot's own corner for its two neighbors (with
                        // opposite signs), not at all for its own slot, and by 180 degrees for the
                        // opposite slot. Every result lies as far from the center as the farthest
                        // corner.
                        sourcePoints.forEachIndexed { index, point ->
                            val rotation = when (farthest.index) {
                                (index + 1) % 4 -> -PointMath.angleBetween(farthest.point, center, point)
                                (index + 3) % 4 -> PointMath.angleBetween(farthest.point, center, point)
                                index -> 0f
                                (index + 2) % 4 -> 180f
                                else -> 0f
                            }
                            // angleBetween returns degrees but rotateAround takes radians, so the
                            // angle is converted here.
                            val radians = rotation * PI.toFloat() / 180f
                            val rotatedPoint = PointMath.rotateAround(farthest.point, center, radians)
                            normalized.add(rotatedPoint)
                        }

                        if (normalized.size < 4) fallbackQuad(center) else {
                            // Sides of the normalized box: the longer one is stretched 1.9 times
                            // and the shorter 4 times, and the larger result becomes the square's
                            // side. Example: top 100 and side 50 give 190 and 200, so the square
                            // is 200 wide.
                            val topLength = PointMath.distance(normalized[0], normalized[1])
                            val sideLength = PointMath.distance(normalized[0], normalized[3])
                            val width: Float
                            val height: Float
                            if (topLength > sideLength) {
                                width = topLength * 1.9f
                                height = sideLength * 4f
                            } else {
                                width = topLength * 4f
                                height = sideLength * 1.9f
                            }
                            val finalSize = max(width, height)
                            // The square keeps the rotation of the normalized top edge, in
                            // radians.
                            val angle = atan2(
                                (normalized[1].y - normalized[0].y).toDouble(),
                                (normalized[1].x - normalized[0].x).toDouble()
                            ).toFloat()
                            PointMath.createQuad(
                                center = center,
                                width = finalSize,
                                height = finalSize,
                                angleRadians = angle
                            )
                        }
                    }
                }
            }

            // Factor that lifts the box to at least minWidth by minHeight. Example at density 2: a
            // 200 by 200 square gives 160/200=0.8 and 240/200=1.2, so it grows to 240 by 240.
            // Taking the max with 1 leaves larger boxes unchanged.
            val minSize = max(
                minWidth / quadPoints.topEdgeLength().coerceAtLeast(1f),
                minHeight / quadPoints.rightEdgeLength().coerceAtLeast(1f)
            )

            currentPoints = quadPoints.scaleAboutCenter(max(1f, minSize))
            scaledPoints = currentPoints.scaleAboutCenter(scale)

            if (scaledPoints.isEmpty()) {
                leftCurve = CurvePoints.createEmpty()
                rightCurve = CurvePoints.createEmpty()
            } else {
                // The curves run from the outer box's corners (0.95 of the curve box) through the
                // inner box's side midpoints (0.75), so each bows toward the center on its own
                // side.
                val outer = scaledPoints.scaleAboutCenter(0.95f)
                val inner = scaledPoints.scaleAboutCenter(0.75f)
                leftCurve = CurvePoints(
                    outer.topLeft(),
                    inner.edgeMidpoints()[3],
                    outer.bottomLeft()
                )
                rightCurve = CurvePoints(
                    outer.topRight(),
                    inner.edgeMidpoints()[1],
                    outer.bottomRight()
                )

                // The hint appears only for the first non-empty box this view receives.
                if (!initialized && !currentPoints.isEmpty()) {
                    initialized = true
                    showHint = true
                }
            }
            invalidate()
        }
    /**
     * Finger position when the current gesture began; drag offsets and the rotate-and-scale
     * vectors are measured from it.
     */
    private val dragOrigin = PointF()
    /**
     * Snapshot taken by beginGesture; every move rebuilds from these copies and the total offset,
     * so rounding does not pile up across moves.
     */
    private var originPoints: QuadPoints = QuadPoints(emptyList())
    private var leftCurve: CurvePoints = CurvePoints.createEmpty()
    private var rightCurve: CurvePoints = CurvePoints.createEmpty()
    private var originLeftCurve: CurvePoints = CurvePoints.createEmpty()
    private var originRightCurve: CurvePoints = CurvePoints.createEmpty()
    /**
     * Curve-box factor, kept between 0.5 and 0.8 by applyScale; values below 0.8 record shrinking
     * that the box could not take because of its minimum size.
     */
    private var scale = 0.8f
    /**
     * The value of scale when the current gesture began.
     */
    private var baseScale = 0.8f

    private val density: Float = resources.displayMetrics.density
    private val minWidth: Float = 80f * density
    private val minHeight: Float = 120f * density
    /**
     * Size of the pill drawn at each edge midpoint.
     */
    private val handleWidth: Float = 20f * density
    private val handleHeight: Float = 6f * density
    /**
     * Radius of the rotate-and-scale circle, also used as the hint's text size.
     */
    private val handleRadius: Float = 14f * density
    /**
     * Side of the square hit area around the bottom-right corner that picks the rotate-and-scale
     * gesture.
     */
    private val centerHandleHitSize: Float = 48f * density
    /**
     * Radius for edge-handle hits, and the distance a pending touch must pass before it becomes a
     * drag.
     */
    private val touchSlop: Float = 24f * density

    /**
     * Drawn under borderPaint with a wider stroke so the white frame gets a dark outline.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.argb(0x2A, 0x00, 0x00, 0x00)
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }

    /**
     * Same pairing for the curves: the wider translucent stroke goes under the white one.
     */
    private val curveShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.argb(0x20, 0x00, 0x00, 0x00)
    }

    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val handleBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
        color = Color.argb(0x20, 0x00, 0x00, 0x00)
    }

    private val centerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        textSize = 16f * density
        // The app ships no PingFang SC font file here, so the system medium sans face stands in for it.
        typeface = android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
        color = Color.rgb(0x16, 0x16, 0x17)
    }

    private val handleRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.5f * density
        color = Color.argb(0x12, 0x00, 0x00, 0x00)
    }

    /**
     * onDraw narrows this paint's textScaleX for each frame and then restores it.
     */
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        textSize = handleRadius
        color = Color.WHITE
    }

    /**
     * Distance between the first two pointers, or 0 with a single finger, which leaves pinching
     * off for that gesture.
     */
    private fun pointerDistance(event: MotionEvent): Float {
        if (event.pointerCount < 2) {
            return 0f
        }
        val dx = event.getX(1) - event.getX(0)
        val dy = event.getY(1) - event.getY(0)
        return hypotF(dx, dy)
    }

    /**
     * Claims the touch only while the editor is hidden and the point falls inside the box;
     * onTouchEnd then re-enables gestures.
     */
    override fun onTouchStart(x: Float, y: Float): Boolean {
        return !gestureEnabled && !currentPoints.isEmpty() && currentPoints.contains(x, y)
    }

    /**
     * Ends the hint and always re-enables gestures, which shows the frame and handles again.
     */
    override fun onTouchEnd() {
        if (showHint) {
            showHint = false
            invalidate()
        }
        gestureEnabled = true
    }

    /**
     * Drawing order: the frame outline (only while gestures are on), both curves, the hint between
     * them, then the edge pills and the bottom-right circle with its rotated label.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentPoints.isEmpty()) return

        if (gestureEnabled && !currentPoints.isEmpty()) {
            val path = Path()
            if (currentPoints.points.size >= 4) {
                path.moveTo(currentPoints.topLeft().x, currentPoints.topLeft().y)
                path.lineTo(currentPoints.topRight().x, currentPoints.topRight().y)
                path.lineTo(currentPoints.bottomRight().x, currentPoints.bottomRight().y)
                path.lineTo(currentPoints.bottomLeft().x, currentPoints.bottomLeft().y)
                path.close()
            }
            canvas.drawPath(path, shadowPaint)
            canvas.drawPath(path, borderPaint)
        }

        drawCurve(canvas, leftCurve)
        drawCurve(canvas, rightCurve)

        if (showHint && !currentPoints.isEmpty()) {
            val text = getAppString(R.string.manual_slim_hint)
            // Room for the hint is the horizontal gap between the curves' middle points less 4dp
            // on each side. Example at density 2: middles 100px apart leave 84px, so a 120px text
            // is drawn at textScaleX 0.7.
            val curveAvailableWidth = if (!leftCurve.isDegenerate() && !rightCurve.isDegenerate()) {
                (abs(rightCurve.midPoint.x - leftCurve.midPoint.x) - density * 4f * 2f).coerceAtLeast(0f)
            } else {
                0f
            }

            if (!(curveAvailableWidth <= 0f)) {
                val paint = hintPaint
                val originalScaleX = paint.textScaleX
                val textWidth = paint.measureText(text)
                if (!(textWidth <= 0f)) {
                    val center = currentPoints.diagonalIntersection()
                    // ascent is negative, so subtracting half of descent plus ascent moves the
                    // baseline down and centers the text on the box center.
                    val textBaseline = center.y - (paint.descent() + paint.ascent()) / 2f
                    // Squeeze the hint horizontally so it fits between the two curves.
                    paint.textScaleX = min(1f, curveAvailableWidth / textWidth) * originalScaleX
                    // The paint is kept across frames, so its scale is put back even if drawing
                    // throws.
                    try {
                        canvas.drawText(text, center.x, textBaseline, paint)
                    } finally {
                        paint.textScaleX = originalScaleX
                    }
                }
            }
        }

        if (gestureEnabled) {
            val edges = currentPoints.edgeMidpoints()
            if (edges.size >= 4) {
                // Each pill sits on an edge midpoint and is turned along that edge.
                drawHandle(canvas, edges[0], currentPoints.topLeft(), currentPoints.topRight())
                drawHandle(canvas, edges[1], currentPoints.topRight(), currentPoints.bottomRight())
                drawHandle(canvas, edges[2], currentPoints.bottomLeft(), currentPoints.bottomRight())
                drawHandle(canvas, edges[3], currentPoints.topLeft(), currentPoints.bottomLeft())
            }

            if (!currentPoints.isEmpty()) {
                // This is the bottom-right corner, where the rotate-and-scale handle sits.
                val center = currentPoints.bottomRight()
                canvas.drawCircle(center.x, center.y, handleRadius, handlePaint)
                canvas.drawCircle(center.x, center.y, handleRadius, handleRingPaint)
                val textBaseline = center.y - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2f
                // Angle of the bottom edge in degrees, so the label turns with the box.
                val bread = Math.toDegrees(
                    atan2(
                        (currentPoints.bottomRight().y - currentPoints.bottomLeft().y).toDouble(),
                        (currentPoints.bottomRight().x - currentPoints.bottomLeft().x).toDouble()
                    )
                ).toFloat()
                canvas.save()
                canvas.rotate(bread, center.x, center.y)
                canvas.drawText(label, center.x, textBaseline, centerTextPaint)
                canvas.restore()
            }
        }
    }

    /**
     * Draws a quadratic curve from start to end shaped by the middle point; nothing is drawn for a
     * degenerate curve.
     */
    private fun drawCurve(canvas: Canvas, curve: CurvePoints) {
        if (curve.isDegenerate()) return
        val start = curve.startPoint
        val middle = curve.midPoint
        val end = curve.endPoint

        var toStartX = start.x - middle.x
        var toEndX = end.x - middle.x
        var toStartY = start.y - middle.y
        var toEndY = end.y - middle.y
        // A middle point lying on an end point falls back to the chord direction.
        if (toStartX == 0f && toStartY == 0f) {
            toStartX = start.x - end.x
            toStartY = start.y - end.y
        }
        if (toEndX == 0f && toEndY == 0f) {
            toEndX = end.x - start.x
            toEndY = end.y - start.y
        }
        // The control point is the middle minus half the sum of the two unit arms, scaled by the
        // geometric mean of the arm lengths. With equal arms this equals 2*middle-(start+end)/2,
        // so the curve passes through the middle: start (0,0), end (0,100) and middle (20,50) give
        // control (40,50), and t=0.5 lands on (20,50).
        val startLength = sqrt(toStartY * toStartY + toStartX * toStartX)
        val endLength = sqrt(toEndY * toEndY + toEndX * toEndX)
        val control = if (!(startLength <= Float.MIN_VALUE) && !(endLength <= Float.MIN_VALUE)) {
            val length = sqrt(startLength * endLength)
            PointF(
                middle.x - (toEndX / endLength + toStartX / startLength) * length / 2f,
                middle.y - (toEndY / endLength + toStartY / startLength) * length / 2f
            )
        } else {
            PointMath.copy(middle)
        }

        val path = Path()
        path.moveTo(start.x, start.y)
        // With start and end equal a quadratic collapses to a point, so a straight line to the
        // middle is drawn instead.
        if (start.x == end.x && start.y == end.y) {
            path.lineTo(middle.x, middle.y)
        } else {
            path.quadTo(control.x, control.y, end.x, end.y)
        }

        canvas.drawPath(path, curveShadowPaint)
        canvas.drawPath(path, curvePaint)
    }

    /**
     * Draws a rounded pill centered on the anchor and turned to the direction from start to end.
     */
    private fun drawHandle(canvas: Canvas, anchor: PointF, start: PointF, end: PointF) {
        val direction = PointMath.normalize(PointMath.subtract(end, start))
        val angle = Math.toDegrees(atan2(direction.y, direction.x).toDouble()).toFloat()
        val rect = RectF(
            -handleWidth / 2f,
            -handleHeight / 2f,
            handleWidth / 2f,
            handleHeight / 2f
        )
        canvas.save()
        canvas.translate(anchor.x, anchor.y)
        canvas.rotate(angle)
        canvas.drawRoundRect(rect, 3f * density, 3f * density, handlePaint)
        canvas.drawRoundRect(rect, 3f * density, 3f * density, handleBorderPaint)
        canvas.restore()
    }

    /**
     * Snapshots the box, both curves (as new PointF objects, since PointF is mutable) and scale;
     * every later move of this gesture works from these values.
     */
    private fun beginGesture(x: Float, y: Float) {
        dragOrigin.set(x, y)
        originPoints = QuadPoints(
            currentPoints.points.map(PointMath::copy)
        )
        originLeftCurve = CurvePoints(
            startPoint = PointMath.copy(leftCurve.startPoint),
            midPoint = PointMath.copy(leftCurve.midPoint),
            endPoint = PointMath.copy(leftCurve.endPoint),
        )
        originRightCurve = CurvePoints(
            startPoint = PointMath.copy(rightCurve.startPoint),
            midPoint = PointMath.copy(rightCurve.midPoint),
            endPoint = PointMath.copy(rightCurve.endPoint),
        )
        baseScale = scale
    }

    /**
     * Applies the total finger offset since beginGesture according to touchTarget; ScaleTarget and
     * null do nothing here because pinches go through applyScale.
     */
    private fun applyDrag(dx: Float, dy: Float) {
        when (val target = touchTarget) {
            is TouchTarget.BodyTarget -> {
                // A body drag shifts box and curves by the same offset; the curve scale is
                // unchanged.
                val translatedPoints = originPoints.points.map {
                    PointF(it.x + dx, it.y + dy)
                }
                currentPoints = QuadPoints(translatedPoints)
                scaledPoints = currentPoints.scaleAboutCenter(scale)
                leftCurve = originLeftCurve.translate(dx, dy)
                rightCurve = originRightCurve.translate(dx, dy)
            }

            is TouchTarget.Border -> {
                // Edge drag: the opposite edge stays put and the dragged edge moves only toward or
                // away from the center.
                val draggedPoints = originPoints.run {
                    if (isEmpty()) {
                        QuadPoints(emptyList())
                    } else {
                        val mids = edgeMidpoints()
                        val startMid = mids[target.position.index]
                        val center = diagonalIntersection()
                        val draggedMid = PointF(startMid.x + dx, startMid.y + dy)
                        // The dragged edge only moves along the line through the quad's center.
                        val dirX = center.x - startMid.x
                        val dirY = center.y - startMid.y
                        val denominator = dirX * dirX + dirY * dirY
                        // A zero-length direction, with the edge midpoint on the center, leaves
                        // the edge where it was.
                        val projected = if (denominator <= Float.MIN_VALUE) {
                            PointMath.copy(startMid)
                        } else {
                            val relX = draggedMid.x - startMid.x
                            val relY = draggedMid.y - startMid.y
                            val factor = (relX * dirX + relY * dirY) / denominator
                            PointF(startMid.x + factor * dirX, startMid.y + factor * dirY)
                        }
                        val raw =
                            points.map { PointMath.copy(it) }.toMutableList()
                        // The new center is halfway between the projected midpoint and the
                        // opposite edge's midpoint; reflecting the opposite corners through it
                        // gives the moved corners. Example: box (0,0),(100,0),(100,200),(0,200)
                        // with Top dragged by (5,-20) projects to (50,-20), the new center is
                        // (50,90), and the top corners become (0,-20) and (100,-20).
                        when (target.position) {
                            BorderPosition.Top -> {
                                val stationary = PointMath.midpoint(projected, mids[2])
                                raw[0] = PointMath.reflect(points[2], stationary)
                                raw[1] = PointMath.reflect(points[3], stationary)
                            }

                            BorderPosition.Right -> {
                                val stationary = PointMath.midpoint(projected, mids[3])
                                raw[1] = PointMath.reflect(points[3], stationary)
                                raw[2] = PointMath.reflect(points[0], stationary)
                            }

                            BorderPosition.Bottom -> {
                                val stationary = PointMath.midpoint(projected, mids[0])
                                raw[3] = PointMath.reflect(points[1], stationary)
                                raw[2] = PointMath.reflect(points[0], stationary)
                            }

                            BorderPosition.Left -> {
                                val stationary = PointMath.midpoint(projected, mids[1])
                                raw[0] = PointMath.reflect(points[2], stationary)
                                raw[3] = PointMath.reflect(points[1], stationary)
                            }
                        }
                        QuadPoints(raw)
                    }
                }
                if (!draggedPoints.isEmpty()) {
                    val currentEdges = originPoints.edgeMidpoints()
                    val draggedEdges = draggedPoints.edgeMidpoints()
                    if (currentEdges.size >= 4 && draggedEdges.size >= 4) {
                        // The new size along the dragged axis must not fall below the minimum.
                        val axes = when (target.position) {
                            BorderPosition.Top -> Triple(2, 0, minHeight)
                            BorderPosition.Right -> Triple(3, 1, minWidth)
                            BorderPosition.Bottom -> Triple(0, 2, minHeight)
                            BorderPosition.Left -> Triple(1, 3, minWidth)
                        }
                        // Measures the new dragged-edge midpoint from the original opposite
                        // midpoint along the old axis; in the example above that is 220, which is
                        // compared with minHeight. A drag that fails leaves the last accepted
                        // shape on screen.
                        val axisVector = PointMath.subtract(
                            currentEdges[axes.second],
                            currentEdges[axes.first]
                        )
                        val axisDirection = PointMath.normalize(axisVector)
                        val projection = PointMath.dot(
                            PointMath.subtract(
                                draggedEdges[axes.second],
                                currentEdges[axes.first]
                            ),
                            axisDirection
                        )
                        if (projection >= axes.third) {
                            // Curves are carried from the inner box at gesture start to the new
                            // inner box, so they stretch with the edge.
                            val baseCurrent = originPoints.scaleAboutCenter(baseScale)
                            val scaledCurrent = draggedPoints.scaleAboutCenter(scale)
                            currentPoints = draggedPoints
                            scaledPoints = scaledCurrent
                            leftCurve = originLeftCurve.remap(baseCurrent, scaledCurrent)
                            rightCurve = originRightCurve.remap(baseCurrent, scaledCurrent)
                        }
                    }
                }
            }

            TouchTarget.ScaleTarget, null -> Unit
            TouchTarget.CenterTarget -> {
                // Corner handle: the finger's distance from the center now, over its distance at
                // the start, scales the box (at most 4 times), and the change in its angle rotates
                // it, both through applyScale.
                val center = originPoints.diagonalIntersection()
                val startVector = PointMath.subtract(dragOrigin, center)
                val currentVector = PointMath.subtract(PointF(dragOrigin.x + dx, dragOrigin.y + dy), center)
                val startLength = hypotF(startVector.x, startVector.y)
                val currentLength = hypotF(currentVector.x, currentVector.y)
                // A finger on the center gives no direction, so such moves are skipped.
                if (!(startLength <= Float.MIN_VALUE) && !(currentLength <= Float.MIN_VALUE)) {
                    val scaleFactor = (currentLength / startLength).coerceAtMost(4f)
                    val rotation = atan2(currentVector.y.toDouble(), currentVector.x.toDouble())
                        .toFloat() - atan2(startVector.y.toDouble(), startVector.x.toDouble()).toFloat()
                    applyScale(scaleFactor, rotation)
                }
            }
        }
    }

    private fun applyScale(scaleDelta: Float, rotation: Float) {
        // Shrinking past the minimum box size is taken up by the curve scale (0.5..0.8) instead,
        // and growing first restores that curve scale before the box grows again.
        var pinchScale = scaleDelta
        // tooSmall means the box at gesture start was already at the minimum on some side;
        // anchorRatio is the smallest box factor that still keeps both minimums, capped at 1.
        val tooSmall = originPoints.topEdgeLength() <= minWidth || originPoints.rightEdgeLength() <= minHeight
        val anchorRatio = max(
            minWidth / originPoints.topEdgeLength().coerceAtLeast(1f),
            minHeight / originPoints.rightEdgeLength().coerceAtLeast(1f)
        ).coerceAtMost(1f)
        var finalScale = 0.8f
        // Example with anchorRatio 0.6 and curve scale 0.8: pinch 0.5 shrinks the box by 0.6 and
        // the curves to 0.7. With the box already at its minimum or the curve scale already
        // reduced, the box stays and only the curve scale falls, floored at 0.5.
        if (pinchScale < 1f) {
            if (!tooSmall && !(baseScale < 0.8f)) {
                if (pinchScale < anchorRatio) {
                    finalScale = (pinchScale + 0.8f - anchorRatio).coerceIn(0.5f, 0.8f)
                    pinchScale = anchorRatio
                }
            } else {
                finalScale = (baseScale + pinchScale - 1f).coerceIn(0.5f, 0.8f)
                pinchScale = 1f
            }
        } else if (baseScale < 0.8f) {
            val deficit = 0.8f - baseScale
            finalScale = (baseScale + pinchScale - 1f).coerceAtMost(0.8f)
            if (finalScale < 0.8f) {
                pinchScale = 1f
            } else {
                pinchScale -= deficit
            }
        }

        // The box is scaled and then turned about its start center; rotation is in radians, and
        // pinches pass 0.
        val resizedPoints = originPoints.run {
            if (isEmpty()) {
                QuadPoints(emptyList())
            } else {
                val center = diagonalIntersection()
                QuadPoints(
                    points.map { source ->
                        val translatedX = (source.x - center.x) * pinchScale + center.x
                        val translatedY = (source.y - center.y) * pinchScale + center.y
                        val rotated = PointMath.rotateAround(PointF(translatedX, translatedY), center, rotation)
                        rotated
                    }
                )
            }
        }

        // Curves are remapped from the start inner box to the new one, so a lower curve scale
        // pulls them toward the center even when the box stays.
        val baseCurrent = originPoints.scaleAboutCenter(baseScale)
        val scaledCurrent = resizedPoints.scaleAboutCenter(finalScale)
        scale = finalScale
        currentPoints = resizedPoints
        scaledPoints = scaledCurrent
        leftCurve = originLeftCurve.remap(baseCurrent, scaledCurrent)
        rightCurve = originRightCurve.remap(baseCurrent, scaledCurrent)
    }

    /**
     * Packs one curve with the frame's top and bottom edge midpoints; a degenerate curve or empty
     * box gives a zeroed model marked hidden.
     */
    private fun buildSlimData(curve: CurvePoints): SlimDataModel {
        if (curve.isDegenerate() || currentPoints.isEmpty()) {
            return SlimDataModel(PointF(), PointF(), PointF(), PointF(), PointF(), true)
        }
        val edgeMidpoints = currentPoints.edgeMidpoints()
        if (edgeMidpoints.size < 4) {
            return SlimDataModel(PointF(), PointF(), PointF(), PointF(), PointF(), true)
        }
        return SlimDataModel(
            startPoint = PointMath.copy(curve.startPoint),
            midPoint = PointMath.copy(curve.midPoint),
            endPoint = PointMath.copy(curve.endPoint),
            borderMidTopPoint = PointMath.copy(edgeMidpoints[0]),
            borderMidBottomPoint = PointMath.copy(edgeMidpoints[2]),
            isHidden = false
        )
    }

    /**
     * Builds both models from the current curves and frame and hands them to the delegate, if one
     * is set.
     */
    fun notifyDelegate() {
        val leftData = buildSlimData(leftCurve)
        val rightData = buildSlimData(rightCurve)
        delegate?.onCurveChanged(leftData, rightData)
    }

    /**
     * A touch that misses the handles and the box starts as pending and waits to become a tap or a
     * body drag; any other touch goes to the target picked at ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a box there is nothing to edit, so the gesture is not taken.
        if (currentPoints.isEmpty()) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pendingDrag = false
                // Returning false from ACTION_DOWN declines the gesture, so no later events of it
                // arrive here.
                if (!gestureEnabled) return false
                if (showHint) {
                    showHint = false
                    invalidate()
                }

                val x = event.x
                val y = event.y
                // Hit order: the bottom-right square first, then any edge midpoint within
                // touchSlop (checked top, right, bottom, left), then the box interior; otherwise
                // null.
                val target = when {
                    !currentPoints.isEmpty() && currentPoints.bottomRight().let {
                        val half = centerHandleHitSize / 2f
                        x in (it.x - half)..(it.x + half) && y in (it.y - half)..(it.y + half)
                    } -> TouchTarget.CenterTarget

                    else -> currentPoints.edgeMidpoints().indices.find { index ->
                        val midpoint = currentPoints.edgeMidpoints()[index]
                        hypot((x - midpoint.x).toDouble(), (y - midpoint.y).toDouble()).toFloat() <= touchSlop
                    }?.let { index ->
                        val position = BorderPosition.values().firstOrNull { it.index == index }
                        position?.let { TouchTarget.Border(it) }
                    } ?: if (currentPoints.contains(x, y)) TouchTarget.BodyTarget else null
                }
                touchTarget = target
                if (target == null) {
                    // Outside the box: either a tap that toggles the editor or a drag of the body.
                    pendingDrag = true
                    downX = event.x
                    downY = event.y
                    beginGesture(event.x, event.y)
                    // Keeps parents from intercepting the stream while the box is edited.
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    beginGesture(event.x, event.y)
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                return true
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger replaces any current target, and the snapshot is retaken so the
                // pinch starts from the shape reached so far.
                if (!gestureEnabled) return true
                if (event.pointerCount >= 2) {
                    pendingDrag = false
                    touchTarget = TouchTarget.ScaleTarget
                    beginGesture(event.x, event.y)
                    pinchStartDistance = pointerDistance(event)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (pendingDrag) {
                    if (!gestureEnabled) return true
                    val x = event.x
                    val y = event.y
                    val distance =
                        hypot((x - downX).toDouble(), (y - downY).toDouble()).toFloat()
                    // Nothing moves until the finger leaves the slop circle. The offset passed
                    // next is measured from the down point, so the box jumps by the whole distance
                    // already moved and stays under the finger.
                    if (distance <= touchSlop) return true
                    pendingDrag = false
                    touchTarget = TouchTarget.BodyTarget
                    applyDrag(event.x - dragOrigin.x, event.y - dragOrigin.y)
                    notifyDelegate()
                    invalidate()
                    return true
                } else {
                    // The pinch ratio is capped at 4 and never rotates. After one finger lifts,
                    // touchTarget stays ScaleTarget but pointerCount drops below 2, so later moves
                    // leave the box unchanged until up.
                    if (touchTarget == TouchTarget.ScaleTarget) {
                        if (event.pointerCount >= 2 && !(pinchStartDistance <= Float.MIN_VALUE)) {
                            applyScale((pointerDistance(event) / pinchStartDistance).coerceAtMost(4f), 0f)
                        }
                    } else {
                        applyDrag(event.x - dragOrigin.x, event.y - dragOrigin.y)
                    }
                    notifyDelegate()
                    invalidate()
                    return true
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                // A pending touch that lifts within slop is a tap: gestureEnabled becomes whether
                // the lift point is inside the box, so a tap outside hides the frame and handles.
                // A cancel, or a pending touch that never started a drag, reports nothing.
                if (pendingDrag) {
                    val isTap = if (event.actionMasked == MotionEvent.ACTION_UP) {
                        val x = event.x
                        val y = event.y
                        val distance =
                            hypot((x - downX).toDouble(), (y - downY).toDouble()).toFloat()
                        distance <= touchSlop
                    } else {
                        false
                    }
                    pendingDrag = false
                    touchTarget = null
                    parent?.requestDisallowInterceptTouchEvent(false)
                    if (isTap) {
                        gestureEnabled = currentPoints.contains(event.x, event.y)
                        return true
                    }
                } else {
                    // Any real edit ends here: the final models are sent, then onEditEnd.
                    touchTarget = null
                    parent?.requestDisallowInterceptTouchEvent(false)
                    notifyDelegate()
                    delegate?.onEditEnd()
                }
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting one finger during a pinch or a pending touch is consumed here.
                if (pendingDrag || touchTarget == TouchTarget.ScaleTarget) {
                    return true
                }
            }
        }
        // Other actions, and pointer-down with fewer than two pointers, go to View's default
        // handling.
        return super.onTouchEvent(event)
    }

    init {
        label = context.getString(R.string.manual_slim_title)

        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false)
    }

    /**
     * Float geometry helpers for the view and the point classes; angleBetween returns degrees
     * while rotateAround and createQuad take radians.
     */
    private object PointMath {
        fun copy(point: PointF): PointF = PointF(point.x, point.y)

        fun subtract(end: PointF, start: PointF): PointF = PointF(end.x - start.x, end.y - start.y)

        fun dot(first: PointF, second: PointF): Float = first.x * second.x + first.y * second.y

        fun midpoint(first: PointF, second: PointF): PointF = PointF(
            (first.x + second.x) / 2f,
            (first.y + second.y) / 2f
        )

        fun distance(first: PointF, second: PointF): Float =
            hypotF(first.x - second.x, first.y - second.y)

        fun normalize(vector: PointF): PointF {
            val length = hypotF(vector.x, vector.y)
            return if (length <= Float.MIN_VALUE) PointF() else PointF(vector.x / length, vector.y / length)
        }

        /**
         * Turns the point by radians about the center; with y pointing down, positive angles turn
         * clockwise on screen.
         */
        fun rotateAround(point: PointF, center: PointF, radians: Float): PointF {
            val dx = point.x - center.x
            val dy = point.y - center.y
            val cosValue = cos(radians.toDouble()).toFloat()
            val sinValue = sin(radians.toDouble()).toFloat()
            return PointF(
                dx * cosValue - dy * sinValue + center.x,
                dy * cosValue + dx * sinValue + center.y
            )
        }

        /**
         * Average of the finite points only; with none it returns the origin.
         */
        fun centroid(points: List<PointF>): PointF {
            val finitePoints = points.filter { it.x.isFinite() && it.y.isFinite() }
            if (finitePoints.isEmpty()) return PointF()
            val sumX = finitePoints.sumOf { it.x.toDouble() }.toFloat() / finitePoints.size
            val sumY = finitePoints.sumOf { it.y.toDouble() }.toFloat() / finitePoints.size
            return PointF(sumX, sumY)
        }

        /**
         * The point mirrored through mirror; for example (100,200) through (50,90) gives (0,-20).
         */
        fun reflect(point: PointF, mirror: PointF): PointF = PointF(
            2f * mirror.x - point.x,
            2f * mirror.y - point.y
        )

        /**
         * Corners, in top-left, top-right, bottom-right, bottom-left order, of an upright width by
         * height box, then turned by angleRadians about the center.
         */
        fun createQuad(center: PointF, width: Float, height: Float, angleRadians: Float): QuadPoints {
            val halfWidth = width / 2f
            val halfHeight = height / 2f
            val unrotated = listOf(
                PointF(center.x - halfWidth, center.y - halfHeight),
                PointF(center.x + halfWidth, center.y - halfHeight),
                PointF(center.x + halfWidth, center.y + halfHeight),
                PointF(center.x - halfWidth, center.y + halfHeight),
            )
            val rotated = unrotated.map { point ->
                rotateAround(point, center, angleRadians)
            }
            return QuadPoints(rotated)
        }

        /**
         * Unsigned angle in degrees, 0 to 180, at start between the directions to apex and end;
         * zero-length arms give 0.
         */
        fun angleBetween(apex: PointF, start: PointF, end: PointF): Float {
            val first = subtract(apex, start)
            val second = subtract(end, start)
            val denominator = hypotF(first.x, first.y) * hypotF(second.x, second.y)
            if (!denominator.isFinite() || denominator <= Float.MIN_VALUE) return 0f
            val cosine = (dot(first, second) / denominator).coerceIn(-1f, 1f)
            return Math.toDegrees(acos(cosine).toDouble()).toFloat()
        }

        /**
         * True when candidate lies inside the axis-aligned box spanned by the two reference
         * points.
         */
        fun isWithinBounds(referenceX: PointF, candidate: PointF, referenceY: PointF): Boolean {
            return candidate.x <= kotlin.math.max(referenceX.x, referenceY.x) &&
                candidate.x >= kotlin.math.min(referenceX.x, referenceY.x) &&
                candidate.y <= kotlin.math.max(referenceX.y, referenceY.y) &&
                candidate.y >= kotlin.math.min(referenceX.y, referenceY.y)
        }

        /**
         * True when the segments cross strictly, with each segment's ends on opposite sides of the
         * other, or when an end lies on the other segment's line within its bounds.
         */
        fun segmentsIntersect(firstStart: PointF, firstEnd: PointF, secondStart: PointF, secondEnd: PointF): Boolean {
            fun crossProduct(origin: PointF, endA: PointF, endB: PointF): Float {
                return (endB.x - endA.x) * (endA.y - origin.y) - (endB.y - endA.y) * (endA.x - origin.x)
            }

            val d1 = crossProduct(firstStart, firstEnd, secondStart)
            val d2 = crossProduct(firstStart, firstEnd, secondEnd)
            val d3 = crossProduct(secondStart, secondEnd, firstStart)
            val d4 = crossProduct(secondStart, secondEnd, firstEnd)

            return (d1 * d2 < 0f && d3 * d4 < 0f) ||
                (abs(d1) <= Float.MIN_VALUE && isWithinBounds(firstStart, secondStart, firstEnd)) ||
                (abs(d2) <= Float.MIN_VALUE && isWithinBounds(firstStart, secondEnd, firstEnd)) ||
                (abs(d3) <= Float.MIN_VALUE && isWithinBounds(secondStart, firstStart, secondEnd)) ||
                (abs(d4) <= Float.MIN_VALUE && isWithinBounds(secondStart, firstEnd, secondEnd))
        }
    }

    /**
     * The model sent to the delegate; curve points are in view pixels, and the border points are
     * the frame's top and bottom edge midpoints.
     */
    data class SlimDataModel(
        val startPoint: PointF,
        val midPoint: PointF,
        val endPoint: PointF,
        val borderMidTopPoint: PointF,
        val borderMidBottomPoint: PointF,
        val isHidden: Boolean
    )

    /**
     * Three points of a curve: its ends and the point it bends through; all three at the origin
     * marks an empty curve.
     */
    private data class CurvePoints(
        val startPoint: PointF,
        val midPoint: PointF,
        val endPoint: PointF
    ) {
        companion object CurvePointsFactory {
            fun createEmpty(): CurvePoints = CurvePoints(PointF(), PointF(), PointF())

            // Moves a point from the frame of one quad to the same relative spot in another quad.
            fun mapPoint(point: PointF, from: QuadPoints, to: QuadPoints): PointF {
                // Local coordinates are projections on the from-box's top and left edge
                // directions, scaled by the ratio of top and right edge lengths, then laid out
                // from the to-box's top-left. Example: from a 100 square at the origin to a 200
                // square at (10,10), the point (50,25) becomes (110,60).
                val local = if (from.isEmpty()) {
                    PointF()
                } else {
                    val unitX = PointMath.normalize(PointMath.subtract(from.topRight(), from.topLeft()))
                    val unitY = PointMath.normalize(PointMath.subtract(from.bottomLeft(), from.topLeft()))
                    val fromVector = PointMath.subtract(point, from.topLeft())
                    PointF(PointMath.dot(fromVector, unitX), PointMath.dot(fromVector, unitY))
                }
                // coerceAtLeast(1f) avoids dividing by zero for a collapsed source box.
                val fromWidth = from.topEdgeLength().coerceAtLeast(1f)
                val fromHeight = from.rightEdgeLength().coerceAtLeast(1f)
                val scaled = PointF(
                    to.topEdgeLength() * (local.x / fromWidth),
                    to.rightEdgeLength() * (local.y / fromHeight)
                )

                // An empty target maps every point to the origin, so a curve remapped onto it
                // counts as degenerate.
                if (to.isEmpty()) return PointF()
                val targetUnitX = PointMath.normalize(PointMath.subtract(to.topRight(), to.topLeft()))
                val targetUnitY = PointMath.normalize(PointMath.subtract(to.bottomLeft(), to.topLeft()))
                val origin = to.topLeft()
                return PointF(
                    targetUnitY.x * scaled.y + (targetUnitX.x * scaled.x + origin.x),
                    targetUnitY.y * scaled.y + (targetUnitX.y * scaled.x + origin.y)
                )
            }
        }

        /**
         * Non-finite coordinates, or all three points at the origin as createEmpty gives, mean
         * there is no curve to draw or report.
         */
        fun isDegenerate(): Boolean {
            val points = listOf(startPoint, midPoint, endPoint)
            return points.any { !it.x.isFinite() || !it.y.isFinite() } ||
                points.all { it.x == 0f && it.y == 0f }
        }

        fun translate(dx: Float, dy: Float): CurvePoints {
            return CurvePoints(
                PointF(startPoint.x + dx, startPoint.y + dy),
                PointF(midPoint.x + dx, midPoint.y + dy),
                PointF(endPoint.x + dx, endPoint.y + dy)
            )
        }

        fun remap(from: QuadPoints, to: QuadPoints): CurvePoints {
            return CurvePoints(
                mapPoint(startPoint, from, to),
                mapPoint(midPoint, from, to),
                mapPoint(endPoint, from, to)
            )
        }
    }

    /**
     * Four corners in top-left, top-right, bottom-right, bottom-left order; fewer than four inputs
     * give an empty list, and any beyond four are dropped.
     */
    class QuadPoints(initPoints: List<PointF>) {
        companion object {
            /**
             * A bow-tie, with one pair of opposite edges crossing, is fixed by sorting corners by
             * angle about their centroid, which runs left, top, right, bottom on screen. Example:
             * (0,0),(100,100),(100,0),(0,100) becomes (0,0),(100,0),(100,100),(0,100).
             */
            private fun buildPoints(rawPoints: List<PointF>): List<PointF> {
                if (rawPoints.size < 4) return emptyList()
                val resolved = rawPoints.take(4).map(PointMath::copy)
                if (resolved.size < 4) return resolved
                val crossesDiagonal =
                    PointMath.segmentsIntersect(resolved[0], resolved[1], resolved[2], resolved[3]) ||
                        PointMath.segmentsIntersect(resolved[1], resolved[2], resolved[3], resolved[0])
                if (!crossesDiagonal) return resolved
                // Self-crossing corners are reordered around their centroid, starting at the top-left-most one.
                val center = PointMath.centroid(resolved)
                val sorted = resolved.sortedBy { atan2(it.y - center.y, it.x - center.x) }
                val anchorIndex = sorted.indices.minByOrNull { sorted[it].x + sorted[it].y } ?: 0
                return List(4) { index -> PointMath.copy(sorted[(anchorIndex + index) % 4]) }
            }
        }

        val points: List<PointF> = buildPoints(initPoints).toMutableList()

        /**
         * Empty means fewer than four corners, any non-finite coordinate, or every corner at the
         * origin.
         */
        fun isEmpty(): Boolean {
            return points.size < 4 || points.any { !it.x.isFinite() || !it.y.isFinite() } || points.all { it.x == 0f && it.y == 0f }
        }

        /**
         * Midpoints in top, right, bottom, left order, matching BorderPosition.
         */
        fun edgeMidpoints(): List<PointF> = listOf(PointMath.midpoint(topLeft(), topRight()), PointMath.midpoint(topRight(), bottomRight()), PointMath.midpoint(bottomRight(), bottomLeft()), PointMath.midpoint(bottomLeft(), topLeft()))

        /**
         * Even-odd ray cast: counts the edges crossed by a ray from (x,y) toward larger x. The
         * half-open y test skips horizontal edges, so the division never runs with yj equal to yi.
         */
        fun contains(x: Float, y: Float): Boolean {
            if (isEmpty()) return false
            var count = 0
            val pts = points
            for (i in pts.indices) {
                val j = (i + 1) % pts.size
                val yi = pts[i].y
                val yj = pts[j].y
                if ((yi <= y && yj > y) || (yj <= y && yi > y)) {
                    val t = (y - yi) / (yj - yi)
                    val x2 = pts[i].x + t * (pts[j].x - pts[i].x)
                    if (x < x2) count++
                }
            }
            return count % 2 != 0
        }

        fun topLeft(): PointF = points[0]

        fun topRight(): PointF = points[1]

        fun bottomRight(): PointF = points[2]

        fun bottomLeft(): PointF = points[3]

        fun topEdgeLength(): Float = PointMath.distance(topLeft(), topRight())

        fun rightEdgeLength(): Float = PointMath.distance(topRight(), bottomRight())

        /**
         * Scales about the diagonal crossing, not the centroid; an empty box stays empty.
         */
        fun scaleAboutCenter(scaleFactor: Float): QuadPoints {
            if (isEmpty()) return QuadPoints(emptyList())
            val center = diagonalIntersection()
            return QuadPoints(points.map {
                PointF(
                    (it.x - center.x) * scaleFactor + center.x,
                    (it.y - center.y) * scaleFactor + center.y
                )
            })
        }

        /**
         * Crossing of the infinite lines through top-left to bottom-right and top-right to
         * bottom-left. Example: corners (0,0),(100,0),(100,100),(0,100) give a denominator of
         * 20000 and the point (50,50). Parallel diagonals or non-finite results fall back to the
         * centroid of the finite corners.
         */
        fun diagonalIntersection(): PointF {
            val a1 = topLeft()
            val a2 = bottomRight()
            val b1 = topRight()
            val b2 = bottomLeft()

            val denominator = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x)
            if (!denominator.isFinite() || abs(denominator) <= Float.MIN_VALUE) {
                return PointMath.centroid(listOf(a1, b1, a2, b2))
            }

            val cross_a = a1.x * a2.y - a1.y * a2.x
            val cross_b = b1.x * b2.y - b1.y * b2.x
            val x = ((b1.x - b2.x) * cross_a - (a1.x - a2.x) * cross_b) / denominator
            val y = ((b1.y - b2.y) * cross_a - (a1.y - a2.y) * cross_b) / denominator
            if (!x.isFinite() || !y.isFinite()) {
                return PointMath.centroid(listOf(a1, b1, a2, b2))
            }
            return PointF(x, y)
        }
    }
}

/**
 * hypot computed in double precision and returned as a Float.
 */
private fun hypotF(x: Float, y: Float): Float = hypot(x.toDouble(), y.toDouble()).toFloat()
