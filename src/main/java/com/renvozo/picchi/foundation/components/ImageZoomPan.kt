package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize

/** Zoom/pan state of one canvas image, kept across recompositions. */
@Composable
fun rememberImageZoomPanState(): CompareAnimationState = remember { CompareAnimationState() }

/** Back to scale 1, centred, with no press, pinch or compare in progress. */
fun CompareAnimationState.resetAll() {
    setScale(1f)
    setOffset(Offset.Zero)
    isPressed.value = false
    isHighlighted.value = false
    isComparing.value = false
}

/**
 * Pinch to zoom (0.8..8) and pan within the fitted image's bounds (ImageZoomPanGestureHandler);
 * a double tap goes back to fit and then calls onDoubleTapToFitComplete. Only a loaded image
 * takes gestures.
 */
fun Modifier.imageZoomPanGesture(
    state: CompareAnimationState,
    containerSize: IntSize,
    imageWidth: Int,
    imageHeight: Int,
    isLoaded: Boolean,
    onDoubleTapToFitComplete: (() -> Unit)? = null,
): Modifier = this
    .pointerInput(
        state, containerSize, imageWidth, imageHeight, isLoaded,
        block = ImageZoomPanGestureHandler(isLoaded, state, containerSize, imageWidth, imageHeight)
    )
    .pointerInput(state, isLoaded) {
        if (!isLoaded) return@pointerInput
        detectTapGestures(onDoubleTap = {
            state.setScale(1f)
            state.setOffset(Offset.Zero)
            onDoubleTapToFitComplete?.invoke()
        })
    }

/** Draws the content at the state's scale and offset; pressed or comparing shows it at fit. */
fun Modifier.imageZoomPanGraphicsLayer(state: CompareAnimationState): Modifier = graphicsLayer {
    val atFit = state.isPressed.value || state.isComparing.value
    val scale = if (atFit) 1f else state.scale.floatValue
    val offset = if (atFit) Offset.Zero else state.getOffset()
    scaleX = scale
    scaleY = scale
    translationX = offset.x
    translationY = offset.y
}
