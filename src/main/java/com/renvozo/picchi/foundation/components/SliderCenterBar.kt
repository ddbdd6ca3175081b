/*
 * Draws a horizontal slider whose filled segment runs between a fixed start value and the current
 * value, with a text bubble above it that follows the thumb. SliderCenterBar holds the drag state
 * and lays out two children, the bubble and the slider canvas. SliderCanvas draws the track and
 * turns raw pointer events into tap and drag callbacks. valueToPosition converts a value into an x
 * offset, both for placing the bubble and for drawing. During a gesture the shown value comes from
 * local state, so the bubble and fill follow the finger before the caller's value catches up.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Center bar slider with a bubble that tracks the touch position.
 */
@Composable
fun SliderCenterBar(
    modifier: Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    minValue: Float,
    maxValue: Float,
    startValue: Float,
    enabled: Boolean = true,
    thumbVisible: Boolean,
    trackColor: Color = PicchiTheme.colors.backgroundTertiary,
    activeColor: Color = PicchiTheme.colors.backgroundBtnBlack,
    thumbColor: Color = PicchiTheme.colors.backgroundBtnBlack,
    bubbleBackgroundColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    bubbleTextColor: Color = PicchiTheme.colors.contentBlack,
    bubbleBorderColor: Color = PicchiTheme.colors.borderPrimary,
    valueFormatter: (Float) -> String,
    onDragStart: (Float) -> Unit,
    onDragEnd: (Float) -> Unit
) {
    val density = LocalDensity.current
    val clampedValue = value.coerceIn(minValue, maxValue)
    val clampedStart = startValue.coerceIn(minValue, maxValue)
    // Pixel sizes are resolved from the current density; thumbWidth comes from ThumbGap and
    // thumbHeight from ThumbSize.
    val totalHeight = density.run { SliderHeight.roundToPx() }
    val thumbWidth = density.run { ThumbGap.toPx() }
    val thumbHeight = density.run { ThumbSize.toPx() }
    // The pointer-input coroutine keeps the lambdas from the composition that started it, and
    // those lambdas read these State holders, so they always call the caller's latest callbacks.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    var isDragging by remember { mutableStateOf(false) }
    // dragValue holds the value under the finger during a gesture, and onDragEnd reports it.
    var dragValue by remember { mutableFloatStateOf(clampedValue) }
    // settledValue is shown when no drag runs. Gesture results set it at once, so a tap or a
    // finished drag keeps showing its value even if the caller never writes it back.
    var settledValue by remember { mutableFloatStateOf(clampedValue) }
    // Grows the thumb to 1.2 times its size while dragging, animated, and back to 1 afterwards.
    val thumbScale by animateFloatAsState(
        targetValue = if (isDragging) 1.2f else 1f,
        label = "SliderBarThumbScale"
    )

    // Runs only when the clamped incoming value changes. An update that arrives mid-drag is
    // dropped and is applied only if the value changes again later.
    LaunchedEffect(clampedValue) {
        if (!isDragging) {
            settledValue = clampedValue
        }
    }

    val displayValue = if (isDragging) dragValue else settledValue
    // Calls the formatter again only when the shown value or the formatter instance changes.
    val displayText by remember(displayValue, valueFormatter) {
        derivedStateOf { valueFormatter(displayValue) }
    }

    // Recreated when the shown value moves, so the bubble is repositioned. isDragging is snapshot
    // state read inside the measure block, so a change to it remeasures the layout.
    val measurePolicy = remember(totalHeight, displayValue, minValue, maxValue, thumbWidth) {
        MeasurePolicy { measurables, constraints ->
            val rowHeight = BubbleHeight.roundToPx()
            // The bubble keeps the incoming width limits but is forced to exactly BubbleHeight.
            val bubbleConstraints = constraints.copy(
                minHeight = rowHeight,
                maxHeight = rowHeight
            )
            val bubblePlaceable = measurables[0].measure(bubbleConstraints)
            // The slider child gets the full available width and a fixed height of TickGap.
            val barPlaceable = measurables[1].measure(
                Constraints.fixed(constraints.maxWidth, TickGap.roundToPx())
            )
            val width = constraints.maxWidth
            val bubbleTop = 0
            // The slider row starts one TickGap below the bubble row.
            val barTop = rowHeight + TickGap.roundToPx()
            // While dragging, the layout reports the full SliderHeight; otherwise only the bubble
            // row plus one gap.
            val totalLayoutHeight = if (isDragging) {
                totalHeight
            } else {
                rowHeight + TickGap.roundToPx()
            }

            layout(width, totalLayoutHeight) {
                // Centers the bubble on the thumb, then clamps it inside the layout. Example:
                // width 300, thumbWidth 8, value at mid-range gives 150 - 22 = 128 for a 44-pixel
                // bubble. At minValue the x is 4 - 22 = -18, which clamps to 0.
                val bubbleX = (valueToPosition(
                    value = displayValue,
                    minValue = minValue,
                    maxValue = maxValue,
                    thumbWidth = thumbWidth,
                    width = width
                ) - bubblePlaceable.width / 2f).roundToInt()
                    .coerceIn(0, (width - bubblePlaceable.width).coerceAtLeast(0))
                bubblePlaceable.placeRelative(bubbleX, bubbleTop)
                barPlaceable.placeRelative(0, barTop)
            }
        }
    }
    val sliderModifier = modifier
        .height(SliderHeight)
        .guestIntercept()

    // The measure policy reads measurables[0] as the bubble and measurables[1] as the canvas, so
    // the child order matters. A tap reports start, change and end in one go without setting
    // isDragging. A drag sets isDragging, reports start and change with the press value, reports
    // one change per move, and then onDragEnd with the last dragValue.
    Layout(
        content = {
            SliderBubble(
                text = displayText,
                backgroundColor = bubbleBackgroundColor,
                textColor = bubbleTextColor,
                borderColor = bubbleBorderColor
            )
            SliderCanvas(
                value = displayValue,
                minValue = minValue,
                maxValue = maxValue,
                startValue = clampedStart,
                isThumbVisible = thumbVisible,
                enabled = enabled,
                trackColor = trackColor,
                activeColor = activeColor,
                thumbColor = thumbColor,
                thumbWidth = thumbWidth,
                thumbHeight = thumbHeight,
                thumbScale = thumbScale,
                onTap = { nextValue ->
                    dragValue = nextValue
                    currentOnDragStart(nextValue)
                    currentOnValueChange(nextValue)
                    currentOnDragEnd(nextValue)
                    settledValue = nextValue
                },
                onDragStart = { startDragValue ->
                    dragValue = startDragValue
                    settledValue = startDragValue
                    isDragging = true
                    currentOnDragStart(startDragValue)
                    currentOnValueChange(startDragValue)
                },
                onDrag = { nextValue ->
                    currentOnValueChange(nextValue)
                    settledValue = nextValue
                    dragValue = nextValue
                },
                onDragFinished = {
                    currentOnDragEnd(dragValue)
                    isDragging = false
                }
            )
        },
        modifier = sliderModifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Shows the formatted value centered in a bordered pill at least BubbleMinWidth wide. Clipping
 * comes before background, so the fill follows the rounded shape.
 */
@Composable
private fun SliderBubble(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    borderColor: Color
) {
    Text(
        modifier = Modifier
            .height(BubbleHeight)
            .widthIn(min = BubbleMinWidth)
            .clip(BubbleShape)
            .background(backgroundColor)
            .border(1.dp, borderColor, BubbleShape)
            .padding(horizontal = BubbleHorizontalPadding),
        text = text,
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}

/**
 * Draws the track, the active segment and an optional thumb. It turns pointer input into onTap,
 * onDragStart, onDrag and onDragFinished calls, with values already mapped into the slider range.
 */
@Composable
private fun SliderCanvas(
    value: Float,
    minValue: Float,
    maxValue: Float,
    startValue: Float,
    isThumbVisible: Boolean,
    enabled: Boolean,
    trackColor: Color,
    activeColor: Color,
    thumbColor: Color,
    thumbWidth: Float,
    thumbHeight: Float,
    thumbScale: Float,
    onTap: (Float) -> Unit,
    onDragStart: (Float) -> Unit,
    onDrag: (Float) -> Unit,
    onDragFinished: () -> Unit
) {
    // Width of the padded drawing area in pixels. It starts at 0, so before the first size report
    // every position resolves to minValue.
    var trackWidth by remember { mutableIntStateOf(0) }
    // Maps a horizontal touch position inside the track to a slider value.
    val resolveValueAt: (Float) -> Float = remember(minValue, maxValue, thumbWidth) {
        { x ->
            val usableWidth = trackWidth - thumbWidth
            // A track no wider than the thumb, or an empty or inverted range, has no usable span,
            // so every position maps to minValue.
            if (usableWidth <= 0f || maxValue <= minValue) {
                minValue
            } else {
                // Example: with trackWidth 208 and thumbWidth 8, x = 104 gives (104 - 4) / 200 =
                // 0.5. Touches left of 4 or right of 204 clamp to the ends. This is the inverse of
                // valueToPosition for the same width.
                val ratio = ((x - thumbWidth / 2f) / usableWidth).coerceIn(0f, 1f)
                minValue + ratio * (maxValue - minValue)
            }
        }
    }
    // onSizeChanged and pointerInput come after the padding, so the stored width and the touch x
    // both refer to the inner area the Canvas draws in.
    val canvasModifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .height(CanvasHeight)
        .onSizeChanged { trackWidth = it.width }
        .pointerInput(enabled, minValue, maxValue, trackWidth) {
            // The block restarts when enabled, the range or trackWidth changes. When disabled it
            // returns at once, and no gesture is handled.
            if (!enabled) return@pointerInput
            awaitEachGesture {
                // requireUnconsumed = false starts a gesture even if another handler already
                // consumed the press.
                val down = awaitFirstDown(requireUnconsumed = false)
                // The value under the initial press is fixed here and used both for a tap and for
                // the start of a drag.
                val downValue = resolveValueAt(down.position.x)
                var pointerId = down.id
                var isDrag = false
                while (true) {
                    val event = awaitPointerEvent()
                    // Follows the original pointer, falls back to any other pointer if that one is
                    // gone, and ends the gesture when the event carries no changes.
                    val change = event.changes.firstOrNull { it.id == pointerId } ?: event.changes.firstOrNull() ?: break
                    pointerId = change.id
                    // A release ends the gesture, as a drag if the pointer moved and otherwise as
                    // a tap at the press value.
                    if (change.changedToUpIgnoreConsumed()) {
                        if (isDrag) {
                            onDragFinished()
                        } else {
                            onTap(downValue)
                        }
                        break
                    }
                    // Any nonzero movement turns the gesture into a drag, with no touch slop. The
                    // first move reports onDragStart with the press value before onDrag reports
                    // the current one.
                    if (change.positionChange() != Offset.Zero) {
                        if (!isDrag) {
                            onDragStart(downValue)
                            isDrag = true
                        }
                        // Marks the move as consumed, so handlers that check consumption skip it.
                        change.consume()
                        onDrag(resolveValueAt(change.position.x))
                    } else if (event.changes.none { it.pressed }) {
                        if (isDrag) {
                            onDragFinished()
                        }
                        break
                    }
                }
            }
        }

    // The track spans from thumbWidth/2 to width - thumbWidth/2, the same range valueToPosition
    // maps onto, and a corner radius of half the bar height gives it round caps.
    Canvas(modifier = canvasModifier, onDraw = {
        val drawCenterY = size.height / 2f
        val barWidth = size.width - thumbWidth
        val drawBarHeight = BarHeight.toPx()
        val round = CornerRadius(BarHeight.toPx() / 2)
        drawRoundRect(
            color = trackColor,
            topLeft = Offset(x = thumbWidth / 2, y = drawCenterY - drawBarHeight / 2),
            size = Size(width = barWidth, height = drawBarHeight),
            cornerRadius = round
        )
        val startX = valueToPosition(
            value = startValue,
            minValue = minValue,
            maxValue = maxValue,
            thumbWidth = thumbWidth,
            width = size.width.toInt()
        )
        val valueX = valueToPosition(
            value = value,
            minValue = minValue,
            maxValue = maxValue,
            thumbWidth = thumbWidth,
            width = size.width.toInt()
        )
        val activeStart = min(startX, valueX)
        val activeEnd = max(startX, valueX)
        if (activeEnd > activeStart) {
            // The fill runs from the start value to the current value in either direction.
            // Example: with range -100..100 and start 0, a value of -50 fills from a quarter of
            // the usable span to its middle. The fill is skipped when both positions coincide.
            drawRoundRect(
                color = activeColor,
                topLeft = Offset(x = activeStart, y = drawCenterY - drawBarHeight / 2),
                size = Size(width = activeEnd - activeStart, height = drawBarHeight),
                cornerRadius = round
            )
        }
        if (isThumbVisible) {
            // Same x as valueX; the thumb is centered on it.
            val sliderWidth: Float = valueToPosition(
                value = value,
                minValue = minValue,
                maxValue = maxValue,
                thumbWidth = thumbWidth,
                width = size.width.toInt()
            )
            // Size and offset are scaled around that center by thumbScale. A corner radius of half
            // the scaled width rounds the short ends.
            drawRoundRect(
                color = thumbColor,
                topLeft = Offset(
                    x = sliderWidth - (thumbWidth * thumbScale) / 2f,
                    y = drawCenterY - (thumbHeight * thumbScale) / 2f
                ),
                size = Size(
                    width = thumbWidth * thumbScale,
                    height = thumbHeight * thumbScale
                ),
                cornerRadius = CornerRadius(x = (thumbWidth * thumbScale) / 2f),
                style = Fill
            )
        }
    })
}

/**
 * Maps a value to the x of the thumb center inside a track of the given width, keeping half a
 * thumb of margin at each end. The layout calls it with its own width to place the bubble; the
 * Canvas calls it with its drawing width.
 */
internal fun valueToPosition(
    value: Float,
    minValue: Float,
    maxValue: Float,
    thumbWidth: Float,
    width: Int
): Float {
    // A zero or negative width, or an empty or inverted range, puts every value at 0.
    if (width <= 0 || maxValue <= minValue) return 0f
    // Out-of-range values clamp to the track ends.
    val ratio = ((value - minValue) / (maxValue - minValue)).coerceIn(0f, 1f)
    // Example: width 300, thumbWidth 8 and value 0.5 in 0..1 give 0.5 * 292 + 4 = 150. minValue
    // maps to 4 and maxValue maps to 296.
    return ratio * (width - thumbWidth) + thumbWidth / 2f
}

/**
 * Height reported for the whole component while dragging.
 */
private val SliderHeight = 50.dp
private val BubbleHeight = 22.dp
private val BubbleMinWidth = 44.dp
private val CanvasHeight = 24.dp
/**
 * Used as the thumb height.
 */
private val ThumbSize = 20.dp
/**
 * Serves both as the height of the slider row and as the gap above it.
 */
private val TickGap = 8.dp
/**
 * Used as the thumb width and as the track's end margin.
 */
private val ThumbGap = 8.dp
private val BarHeight = 5.dp
private val BubbleHorizontalPadding = 6.dp
/**
 * A corner size equal to the bubble height gives a pill shape.
 */
private val BubbleShape = RoundedCornerShape(BubbleHeight)
