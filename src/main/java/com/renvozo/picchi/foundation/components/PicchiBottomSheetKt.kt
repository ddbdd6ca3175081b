/*
 * Draws a modal bottom sheet over a dimmed black backdrop and animates it with a state machine of
 * Hidden, Open and Closing. The visible flag moves the state into Open or Closing, and an effect
 * keyed on the state runs the matching slide and fade, then ends Closing by setting Hidden. Two
 * Animatables hold the sheet's vertical offset and the backdrop alpha. A separate float state
 * holds the live drag distance, which is folded into the offset when a drag ends. Back presses,
 * outside taps and long or fast drags only call onDismiss, and the sheet closes once the caller
 * sets visible to false.
 */
package com.renvozo.picchi.foundation.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Halts any animation running on either Animatable so the open effect can snap both to their start
 * values from a settled state.
 */
suspend fun stopSheetAnimations(
    offsetAnimatable : Animatable<Float , *>,
    backdropAnimatable : Animatable<Float , *>,
) {
    offsetAnimatable.stop()
    backdropAnimatable.stop()
}

@Composable
fun PicchiBottomSheet(
    visible : Boolean ,
    onDismiss : () -> Unit ,
    modifier : Modifier = Modifier ,
    height : Int? = null ,
    cornerRadius : Int = 24 ,
    expandedFraction : Float = 0.45f ,
    dismissOnClickOutside : Boolean = true ,
    draggable : Boolean = false ,
    testTag : String? = null ,
    content : @Composable ColumnScope.() -> Unit ,
) {
    val density = LocalDensity.current
    var sheetSize by remember { mutableStateOf(IntSize.Zero) }
    val dragOffsetPx = remember { mutableFloatStateOf(0f) }
    var sheetState by remember { mutableStateOf(SheetState.Hidden) }
    val offsetYAnimatable = remember { Animatable( 0f) }
    val backdropAlphaAnimatable = remember { Animatable( 0f) }
    val coroutineScope = rememberCoroutineScope()
    val currentOnDismiss by rememberUpdatedState(newValue = onDismiss)

    val finalCornerRadius = cornerRadius.dp
    // Gets the distance in pixels the sheet slides through from the given dp height converted by
    // density, or else from the measured height. For example, height 300 at density 2.5 gives 750.
    // With no height and no measurement yet this is 0.
    val sheetHeightPx = remember(sheetSize , height , density) {
        height?.let { with(density) { it.dp.toPx() } } ?: sheetSize.height.toFloat().coerceAtLeast(0f)
    }
    // Only read when height is not null, where it fixes the sheet's layout height.
    val sheetHeight = remember(height , sheetSize , density) {
        height?.dp ?: sheetSize.height.toFloat().coerceAtLeast(0f).dp
    }

    // Drag distance in pixels beyond which releasing the sheet dismisses it.
    val collapsedVisibleHeight = with(density) { 56.dp.toPx() }
    // Velocity limit for dismissal; onDragStopped compares its pixel value directly with the
    // release velocity.
    val expandedVisibleHeight = with(density) { 125.dp.toPx() }

    val openDuration = 300
    val closeDuration = 300
    val backdropDuration = 300
    val openAnimationSpec = remember { tween<Float>(durationMillis = openDuration , easing = FastOutSlowInEasing) }
    val closeAnimationSpec = remember { tween<Float>(durationMillis = closeDuration , easing = FastOutSlowInEasing) }
    val backdropAnimationSpec = remember { tween<Float>(durationMillis = backdropDuration , easing = FastOutSlowInEasing) }

    // 面板平移量的上限
    val maxOffsetPx = with(density) { 10000.dp.toPx() }

    LaunchedEffect(visible , sheetState) {
        // Reopening is only possible from Hidden. If visible turns true again during Closing,
        // nothing happens until this effect reruns on Hidden. Snapping to sheetHeightPx first
        // places the sheet just below its resting position, so Open slides it up from there.
        // Before the first measurement, the sheet is parked at maxOffsetPx until Open knows its height.
        if (visible && sheetState == SheetState.Hidden) {
            stopSheetAnimations(offsetYAnimatable , backdropAlphaAnimatable)
            dragOffsetPx.floatValue = 0f
            offsetYAnimatable.snapTo(if (sheetHeightPx > 0f) sheetHeightPx else maxOffsetPx)
            backdropAlphaAnimatable.snapTo(0f)
            sheetState = SheetState.Open
        } else if (!visible && sheetState == SheetState.Open) {
            // Only the state changes here; the state-keyed effect below runs the closing
            // animation.
            sheetState = SheetState.Closing
        }
    }

    // 当初次测量完毕或高度改变时，如果是展开态，立刻重新对齐最高点坐标
    LaunchedEffect(sheetSize) {
        // Skipped while an animation runs, so a resize does not cut short the open or rebound
        // motion.
        // Also skipped while the sheet is still parked waiting for its first measurement.
        if (sheetState == SheetState.Open && !offsetYAnimatable.isRunning && offsetYAnimatable.value != maxOffsetPx) {
            offsetYAnimatable.snapTo(0f)
        }
    }

    // 状态机驱动动画：在 LaunchedEffect 中执行 suspend 动画直到其完成，再切换到下一个状态
    LaunchedEffect(sheetState) {
        // Setting sheetState restarts this effect and cancels the coroutine of the previous
        // branch, so entering Closing stops an unfinished open slide at its current offset.
        when (sheetState) {
            SheetState.Open -> {
                // The backdrop alpha rises to expandedFraction, 0.45 by default, in parallel with
                // the slide. It runs as a child of this effect and is cancelled with it.
                launch { backdropAlphaAnimatable.animateTo(expandedFraction , backdropAnimationSpec) }
                if (offsetYAnimatable.value == maxOffsetPx) {
                    // Suspends until the sheet reports a positive measured height, then places it
                    // that far down so the slide starts just off its resting place.
                    offsetYAnimatable.snapTo(snapshotFlow { sheetSize.height }.first { it > 0 }.toFloat())
                }
                offsetYAnimatable.animateTo(0f , openAnimationSpec)
            }
            SheetState.Closing -> {
                val backdropJob = launch { backdropAlphaAnimatable.animateTo(0f , backdropAnimationSpec) }
                // Slides down by the full sheet height from wherever the offset is, including a
                // position left by a drag.
                offsetYAnimatable.animateTo(sheetHeightPx , closeAnimationSpec)
                // Waiting for the backdrop fade keeps the overlay composed until both animations
                // end, because Hidden removes it.
                backdropJob.join()
                dragOffsetPx.floatValue = 0f
                sheetState = SheetState.Hidden
            }
            else -> Unit
        }
    }

    // Consumes back presses while the sheet is open or closing, and only notifies the caller.
    BackHandler(enabled = sheetState != SheetState.Hidden) {
        currentOnDismiss()
    }

    // Nothing is composed while Hidden, so the content leaves composition once Closing ends.
    if (sheetState != SheetState.Hidden) {
        Box(modifier = Modifier.fillMaxSize() , contentAlignment = Alignment.TopStart) {
            Box(modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = backdropAlphaAnimatable.value }
                .background(Color.Black)
                .then(testTag?.let { Modifier.testTag(it) } ?: Modifier)
                .then(
                    if (dismissOnClickOutside && sheetState != SheetState.Closing) Modifier.clickable {
                        currentOnDismiss()
                    }
                    else Modifier
                ))

            // The caller's modifier is the start of this chain, so it applies before alignment,
            // sizing, translation and clipping.
            Box(modifier = modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .then(
                    // 拦截面板内部的点击，避免穿透到背景
                    if (sheetState != SheetState.Closing) Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                    }
                    else Modifier
                )
                .then(
                    if (height != null) Modifier.height(sheetHeight) else Modifier.wrapContentHeight()
                )
                .graphicsLayer {
                    // During Closing the drag offset is ignored, so the close slide is driven by
                    // the Animatable alone.
                    val dragOffset = if (sheetState == SheetState.Closing) 0f else dragOffsetPx.floatValue
                    // Clamping to 0..maxOffsetPx keeps a drag from lifting the sheet above its
                    // resting place and keeps any offset within the cap.
                    translationY = (offsetYAnimatable.value + dragOffset).coerceIn(0f , maxOffsetPx)
                }
                .clip(RoundedCornerShape(finalCornerRadius , finalCornerRadius , 0.dp , 0.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .onGloballyPositioned { sheetSize = it.size }
                .then(
                    if (draggable) Modifier.draggable(
                        state = rememberDraggableState { delta ->
                            if (sheetState == SheetState.Open) {
                                // 不允许拖动到展开位置之上
                                dragOffsetPx.floatValue = (dragOffsetPx.floatValue + delta).coerceAtLeast(-offsetYAnimatable.value)
                            }
                        } ,
                        orientation = Orientation.Vertical ,
                        enabled = sheetState != SheetState.Closing ,
                        onDragStarted = {
                            if (sheetState == SheetState.Open) {
                                // Clears any leftover drag before the new gesture accumulates
                                // deltas.
                                dragOffsetPx.floatValue = 0f
                            }
                        } ,
                        onDragStopped = { velocity ->
                            val dragged = dragOffsetPx.floatValue
                            if (sheetState == SheetState.Open) {
                                coroutineScope.launch {
                                    // Folds the drag into the Animatable, capped at sheetHeightPx,
                                    // so clearing dragOffsetPx next leaves the sheet where the
                                    // finger let go. For example, offset 0 plus a 150 drag gives
                                    // 150.
                                    offsetYAnimatable.snapTo((offsetYAnimatable.value + dragged).coerceAtMost(sheetHeightPx))
                                    dragOffsetPx.floatValue = 0f
                                    // 拖动距离或速度超过阈值时关闭，否则回弹到展开位置
                                    if (dragged > collapsedVisibleHeight || velocity > expandedVisibleHeight) {
                                        // Dismissing leaves the offset at the dragged position,
                                        // and the Closing branch animates on from there once the
                                        // caller hides the sheet. At density 2, a 150px drag
                                        // passes the 112px limit and dismisses. An 80px drag
                                        // rebounds unless it is released faster than 250 px/s.
                                        currentOnDismiss()
                                    } else {
                                        // Rebounds with the Animatable's default spring rather
                                        // than openAnimationSpec.
                                        offsetYAnimatable.animateTo(0f)
                                    }
                                }
                            }
                        }
                    ) else Modifier
                )) {
                // Stacks the content from the top at full sheet width, inside a column that wraps
                // its height.
                Column(modifier = Modifier.fillMaxWidth().wrapContentHeight() ,
                    verticalArrangement = Arrangement.Top ,
                    horizontalAlignment = Alignment.Start , content = content)
            }
        }
    }
}
