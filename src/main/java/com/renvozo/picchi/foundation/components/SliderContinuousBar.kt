/*
 * Draws a horizontal continuous slider on a Canvas and turns taps and drags into progress values
 * from 0 to 1. SliderContinuousBar forwards to SliderContinuousCore with a fixed 24.dp step. The
 * core keeps settled and dragged progress in remembered state and wraps SliderContinuousCanvas in
 * a Layout of that height. The canvas maps pointer x to a fraction and reports taps and drags
 * through four callbacks. The core updates its state from those callbacks and calls the caller's
 * onDragStart, onProgressChange and onDragEnd: a tap fires all three at once, while a drag fires
 * start, one change per move, then end.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Fixes step at 24.dp, which SliderContinuousCore uses as the laid-out height; activeColor
 * defaults to the theme's backgroundBtnBlack, while the other colors must be passed.
 */
@Composable
internal fun SliderContinuousBar(
    modifier: Modifier,
    value: Float,
    onProgressChange: (Float) -> Unit,
    activeColor: Color = PicchiTheme.colors.backgroundBtnBlack,
    inactiveColor: Color,
    tickColor: Color,
    thumbColor: Color,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    testTag: String?
) {
    SliderContinuousCore(
        modifier = modifier,
        value = value,
        onValueChange = onProgressChange,
        step = 24.dp,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        tickColor = tickColor,
        thumbColor = thumbColor,
        onDragStart = onDragStart,
        onDragEnd = onDragEnd,
        testTag = testTag
    )
}


/**
 * Paints the track, fill, centre tick and thumb for fraction and detects gestures itself; every
 * size parameter is already in pixels.
 */
@Composable
private fun SliderContinuousCanvas(
    fraction: Float,
    primaryColor: Color,
    secondaryColor: Color,
    tickColor: Color,
    thumbColor: Color,
    thumbWidth: Float,
    thumbHeight: Float,
    markHeight: Float,
    trackHeight: Float,
    testTag: String?,
    onTapProgress: (Float) -> Unit,
    onDragStartProgress: (Float) -> Unit,
    onDragProgress: (Float) -> Unit,
    onDragFinished: () -> Unit
) {
    // Measured width in pixels, written by onSizeChanged; it stays 0 until the first measure.
    val trackWidth = remember { mutableIntStateOf(0) }
    // Divides x by the width and clamps the result, e.g. width 400 and x 100 give 0.25, x -20
    // gives 0; a zero width returns 0 instead of dividing by zero.
    val resolveProgressAt = remember {
        { x: Float ->
            if (trackWidth.value <= 0) {
                0f
            } else {
                (x / trackWidth.value.toFloat()).coerceIn(0f, 1f)
            }
        }
    }
    val testTagModifier = if (testTag == null) Modifier else Modifier.testTag(testTag)
    // pointerInput is keyed on trackWidth, so the gesture loop restarts whenever the measured
    // width changes.
    val sliderModifier = Modifier
        .fillMaxWidth()
        .height(24.dp)
        .then(testTagModifier)
        .onSizeChanged { size -> trackWidth.intValue = size.width }
        .pointerInput(trackWidth.intValue) {
            awaitEachGesture {
                // requireUnconsumed = false starts a gesture even if another handler already
                // consumed the down event.
                val down = awaitFirstDown(requireUnconsumed = false)
                // A tap reports the progress under the initial touch point
                val progressAtDown = resolveProgressAt(down.position.x)
                // Becomes true on the first nonzero movement; there is no slop threshold, so any
                // move turns a tap into a drag.
                var dragging = false
                var activePointerId = down.id

                while (true) {
                    val event = awaitPointerEvent()
                    // Prefers the change for the followed pointer; if it is absent, the first
                    // change in the event is taken and its id is adopted below.
                    val change =
                        event.changes.firstOrNull { changedPointer ->
                            changedPointer.id == activePointerId
                        } ?: event.changes.firstOrNull()

                    // An event with no changes ends the gesture without any callback.
                    if (change == null) {
                        break
                    }

                    activePointerId = change.id

                    when {
                        // On release, a drag ends through onDragFinished, while an unmoved press
                        // reports the progress from the down position as a tap.
                        change.changedToUpIgnoreConsumed() -> {
                            if (dragging) {
                                onDragFinished()
                            } else {
                                onTapProgress(progressAtDown)
                            }
                            break
                        }

                        // The first move starts the drag at the down position's progress; each
                        // move then consumes the change and reports progress at the current x.
                        change.positionChange() != Offset.Zero -> {
                            if (!dragging) {
                                dragging = true
                                onDragStartProgress(progressAtDown)
                            }

                            change.consume()
                            onDragProgress(resolveProgressAt(change.position.x))
                        }

                        // If no pointer is pressed but no up was seen, a drag still gets
                        // onDragFinished, but no tap is reported.
                        event.changes.none { pointerChange -> pointerChange.pressed } -> {
                            if (dragging) {
                                onDragFinished()
                            }
                            break
                        }
                    }
                }
            }
        }

    // Remembered on every drawing input, so the lambda is rebuilt only when one of them changes.
    val drawDial = remember<DrawScope.() -> Unit>(
        fraction,
        primaryColor,
        secondaryColor,
        tickColor,
        thumbColor,
        thumbWidth,
        thumbHeight,
        markHeight,
        trackHeight
    ) {
        {
            val centerY = size.height / 2f
            // Fill end and thumb centre, e.g. width 400 and fraction 0.25 give 100.
            val progressX = size.width * fraction
            // Full-width background track, centred vertically and rounded into a pill by a radius
            // of half its height.
            drawRoundRect(
                color = secondaryColor,
                topLeft = Offset(0f, centerY - trackHeight / 2f),
                size = Size(size.width, trackHeight),
                cornerRadius = CornerRadius(trackHeight / 2f)
            )
            // Fill from the left edge to progressX; at fraction 0 it has zero width.
            drawRoundRect(
                color = primaryColor,
                topLeft = Offset(0f, centerY - trackHeight / 2f),
                size = Size(progressX, trackHeight),
                cornerRadius = CornerRadius(trackHeight / 2f)
            )
            // The tick stays at the horizontal centre whatever the fraction is.
            drawLine(
                color = tickColor,
                start = Offset(size.width / 2f, centerY - markHeight / 2f),
                end = Offset(size.width / 2f, centerY + markHeight / 2f)
            )
            // The thumb is centred on progressX, so at 0 or 1 half of it extends past the track
            // ends.
            drawRoundRect(
                color = thumbColor,
                topLeft = Offset(progressX - thumbWidth / 2f, centerY - thumbHeight / 2f),
                size = Size(thumbWidth, thumbHeight),
                cornerRadius = CornerRadius(thumbWidth / 2f)
            )
        }
    }
    Canvas(
        modifier = sliderModifier,
        onDraw = drawDial
    )
}

/**
 * Owns the progress state and translates the canvas gesture callbacks into the caller's callbacks.
 */
@Composable
private fun SliderContinuousCore(
    modifier: Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    step: Dp,
    activeColor: Color,
    inactiveColor: Color,
    tickColor: Color,
    thumbColor: Color,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    testTag: String?
) {
    val density = LocalDensity.current
    // Whole-pixel height given to the layout.
    val stepPx = with(density) { step.roundToPx() }
    val thumbWidthPx = with(density) { 10.dp.toPx() }
    val thumbHeightPx = with(density) { 20.dp.toPx() }
    val markHeightPx = with(density) { 8.dp.toPx() }
    val trackHeightPx = with(density) { 18.dp.toPx() }
    val clampedProgress = value.coerceIn(0f, 1f)
    // Lets the remembered handlers below always call the latest callbacks without being recreated.
    val latestOnValueChange = rememberUpdatedState(onValueChange)
    val latestOnDragStart = rememberUpdatedState(onDragStart)
    val latestOnDragEnd = rememberUpdatedState(onDragEnd)
    // Selects which state is rendered: draggedFraction while true, settledProgress otherwise.
    val isDragging = remember { mutableStateOf(false) }
    val draggedFraction = remember { mutableFloatStateOf(clampedProgress) }
    val settledProgress = remember { mutableFloatStateOf(clampedProgress) }

    // External progress only replaces the settled value while no drag is in progress
    LaunchedEffect(clampedProgress) {
        // Because the effect is keyed on clampedProgress, a value arriving during a drag is
        // dropped and is not applied after the drag ends.
        if (!isDragging.value) {
            settledProgress.floatValue = clampedProgress
        }
    }

    val renderedFraction = if (isDragging.value) draggedFraction.floatValue else settledProgress.floatValue
    // Measures children with the incoming constraints, takes the widest child's width (minWidth
    // when there are no children), fixes the height to stepPx and places children at the top-left.
    val measurePolicy = remember(stepPx, renderedFraction) {
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { measurable -> measurable.measure(constraints) }
            val width = placeables.maxOfOrNull { placeable -> placeable.width } ?: constraints.minWidth
            layout(width, stepPx) {
                placeables.forEach { placeable -> placeable.placeRelative(0, 0) }
            }
        }
    }
    // Sets both values and fires start, change and end synchronously; isDragging is never set, so
    // settledProgress is what renders.
    val onTapProgress = remember(latestOnDragStart, latestOnValueChange, latestOnDragEnd) {
        { progress: Float ->
            settledProgress.floatValue = progress
            draggedFraction.floatValue = progress
            latestOnDragStart.value()
            latestOnValueChange.value(progress)
            latestOnDragEnd.value()
        }
    }
    // isDragging is set before the values so the next composition renders draggedFraction.
    val onDragStartProgress = remember(latestOnDragStart, latestOnValueChange) {
        { progress: Float ->
            isDragging.value = true
            settledProgress.floatValue = progress
            draggedFraction.floatValue = progress
            latestOnDragStart.value()
            latestOnValueChange.value(progress)
        }
    }
    // Updates settledProgress as well, so it already holds the last dragged value when the drag
    // ends.
    val onDragProgress = remember(latestOnValueChange) {
        { progress: Float ->
            settledProgress.floatValue = progress
            draggedFraction.floatValue = progress
            latestOnValueChange.value(progress)
        }
    }
    // Clearing isDragging switches rendering to settledProgress, which already equals the final
    // drag value, so the thumb does not jump.
    val onDragFinished = remember(latestOnDragEnd) {
        {
            isDragging.value = false
            latestOnDragEnd.value()
        }
    }


    // Hosts the canvas; modifier.height(step) gives the same height the measure policy reports as
    // stepPx.
    Layout(
        {
            SliderContinuousCanvas(
                fraction = renderedFraction,
                primaryColor = activeColor,
                secondaryColor = inactiveColor,
                tickColor = tickColor,
                thumbColor = thumbColor,
                thumbWidth = thumbWidthPx,
                thumbHeight = thumbHeightPx,
                markHeight = markHeightPx,
                trackHeight = trackHeightPx,
                testTag = testTag,
                onTapProgress = onTapProgress,
                onDragStartProgress = onDragStartProgress,
                onDragProgress = onDragProgress,
                onDragFinished = onDragFinished
            )
        },
        modifier = modifier.height(step),
        measurePolicy = measurePolicy,
    )
}
