/*
 * Draws a bottom panel over a dimming scrim and animates it in and out when the caller flips
 * `visible`. Rendering is driven by a four-step state cycle: Hidden, Opening, Shown, Closing. One
 * effect maps `visible` onto that cycle. A second effect, keyed on the state, runs the slide and
 * fade animations and then moves to the next state. Scrim taps, the back key and a drag or fling
 * past a threshold only call `onDismiss`; the panel leaves only once the caller sets `visible` to
 * false.
 */
package com.renvozo.picchi.foundation.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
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
 * 轻量弹出式 BottomSheet 容器。
 *
 * @param visible 是否显示
 * @param onDismiss 关闭回调
 * @param modifier 面板 modifier
 * @param maxHeight 面板高度(dp)，null 时由内容决定
 * @param cornerRadius 顶部圆角(dp)
 * @param scrimAlpha 半透明遮罩透明度 0f~1f
 * @param dismissible 是否允许点击遮罩关闭
 * @param draggable 是否允许拖拽面板
 * @param testTag 遮罩的测试标识
 * @param content 面板内容
 */
@Composable
public fun PicchiBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    maxHeight: Int? = null,
    cornerRadius: Int = 24,
    scrimAlpha: Float = 0.45f,
    dismissible: Boolean = true,
    draggable: Boolean = false,
    testTag: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val density = LocalDensity.current
    val cornerRadiusDp = cornerRadius.dp

    // Last laid-out size of the panel in px, written from `onGloballyPositioned`; it stays
    // `IntSize.Zero` until the panel has been composed once.
    var sheetSize by remember { mutableStateOf(IntSize.Zero) }
    // Extra downward px from the user's finger, added on top of `sheetYOffset`; the drag handler
    // keeps it at 0 or above.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    // Drives what is composed and which animation runs; only the effects and the spring-back
    // coroutine change it.
    var currentVisibleState by remember { mutableStateOf(SheetState.Hidden) }
    // Vertical px offset of the panel from its resting place: 0 means fully open, and the panel
    // height means just off the bottom edge.
    val sheetYOffset = remember { Animatable(0f) }
    val scrimAlphaTemp = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Lets the back handler, click lambdas and drag lambdas call the latest `onDismiss` without
    // being recreated.
    val onDismissUpdated by rememberUpdatedState(onDismiss)

    // 面板高度(px)：指定 maxHeight 时取其值，否则取测量到的高度
    val sheetDrawerHeight = remember(sheetSize, maxHeight, density) {
        if (maxHeight != null) {
            // For example, `maxHeight` 300 at density 2.75 gives 825 px.
            with(density) { maxHeight.dp.toPx() }
        } else {
            sheetSize.height.toFloat().coerceAtLeast(0f)
        }
    }
    val sheetHeightDp = remember(sheetSize, maxHeight, density) {
        if (maxHeight != null) maxHeight.dp else sheetSize.height.toFloat().coerceAtLeast(0f).dp
    }
    // Drag distance and fling speed needed to dismiss. At density 3 these are 168 px and 375 px/s.
    val dragDismissThresholdPx = with(density) { 56.dp.toPx() }
    val flingDismissThresholdPx = with(density) { 125.dp.toPx() }

    // 以增加透明度完成淡入
    val fadeInAlphaSpec = remember { tween<Float>(durationMillis = 300, delayMillis = 0, easing = FastOutSlowInEasing) }

    // 面板滑入/滑出
    val slideDownSpec = remember { tween<Float>(durationMillis = 300, delayMillis = 0, easing = FastOutSlowInEasing) }

    // 遮罩渐隐
    val fadeDownSpec = remember { tween<Float>(durationMillis = 300, delayMillis = 0, easing = FastOutSlowInEasing) }

    // 未显示时将面板移出屏幕
    val hiddenOffsetPx = with(density) { 10_000.dp.toPx() }

    // Back is intercepted in every state except Hidden, including during animations, and it
    // ignores `dismissible`.
    BackHandler(currentVisibleState != SheetState.Hidden) { onDismissUpdated() }

    // Turns changes of `visible` into state changes. It resets the start position before Opening
    // so the slide always begins below the screen with the scrim clear.
    LaunchedEffect(visible, currentVisibleState) {
        if (visible && currentVisibleState == SheetState.Hidden) {
            stopSheetAnimations(sheetYOffset, scrimAlphaTemp)
            // With no height known yet (0), the panel is parked 10,000 dp down so it stays off
            // screen while it is first measured.
            sheetYOffset.snapTo(if (sheetDrawerHeight > 0f) sheetDrawerHeight else hiddenOffsetPx)
            scrimAlphaTemp.snapTo(0f)
            dragOffset = 0f
            currentVisibleState = SheetState.Opening
        } else if (!visible && (currentVisibleState == SheetState.Opening || currentVisibleState == SheetState.Shown)) {
            currentVisibleState = SheetState.Closing
        }
    }

    LaunchedEffect(sheetSize) {
        if (currentVisibleState == SheetState.Hidden) {
            stopSheetAnimations(sheetYOffset, scrimAlphaTemp)
            sheetYOffset.snapTo(sheetDrawerHeight)
        }
    }

    // Restarts on every state change, so each branch's coroutine is cancelled if the state moves
    // on before it finishes.
    LaunchedEffect(currentVisibleState) {
        when (currentVisibleState) {
            SheetState.Opening -> {
                dragOffset = 0f
                // An offset at the parked value means no height was known when opening began.
                if (maxHeight == null && sheetYOffset.value >= hiddenOffsetPx) {
                    // No height was known when opening began: start just below the resting
                    // position once the first layout has measured the panel.
                    val measuredHeight = snapshotFlow { sheetSize.height }.first { it > 0 }
                    sheetYOffset.snapTo(measuredHeight.toFloat())
                }
                // Fade and slide run together. The join means Shown is set only after both have
                // finished.
                val alphaJob = launch { scrimAlphaTemp.animateTo(scrimAlpha, animationSpec = fadeInAlphaSpec) }
                sheetYOffset.animateTo(0f, animationSpec = slideDownSpec)
                alphaJob.join()
                currentVisibleState = SheetState.Shown
            }
            SheetState.Closing -> {
                // 将拖拽偏移并入面板偏移后再滑出
                sheetYOffset.snapTo(sheetYOffset.value + dragOffset)
                dragOffset = 0f
                val alphaJob = launch { scrimAlphaTemp.animateTo(0f, animationSpec = fadeDownSpec) }
                sheetYOffset.animateTo(sheetDrawerHeight, animationSpec = slideDownSpec)
                alphaJob.join()
                currentVisibleState = SheetState.Hidden
            }
            else -> {
                // no-op
            }
        }
    }

    // Nothing is composed while Hidden, so the sheet is not measured then. Without maxHeight, the
    // open animation uses the last measured height, or waits for the first layout if none exists.
    if (currentVisibleState == SheetState.Hidden) {
        return
    }

    // The scrim is the first child and the panel the second, so the panel draws on top and
    // receives touches first.
    Box(modifier = Modifier.fillMaxSize()) {
        // 遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = scrimAlphaTemp.value }
                .background(Color.Black)
                .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = {
                        if (dismissible && currentVisibleState == SheetState.Shown) {
                            // Taps during Opening or Closing are ignored, so a half-animated sheet
                            // cannot be dismissed from the scrim.
                            onDismissUpdated()
                        }
                    }
                )
        )
        // 内容区域
        Box(
            modifier = modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .let { if (currentVisibleState != SheetState.Closing) it.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ) else it }
                .let { if (maxHeight != null) it.height(sheetHeightDp) else it.wrapContentHeight() }
                .graphicsLayer {
                    // The offset is read inside the `graphicsLayer` block, so animation frames
                    // update the draw layer without recomposing the content.
                    translationY =
                        if (currentVisibleState == SheetState.Hidden) hiddenOffsetPx else sheetYOffset.value + dragOffset
                }
                .clip(RoundedCornerShape(topStart = cornerRadiusDp, topEnd = cornerRadiusDp, bottomEnd = 0.dp, bottomStart = 0.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .onGloballyPositioned { coordinates -> sheetSize = coordinates.size }
                .then(
                    if (draggable) Modifier.draggable(
                        state = rememberDraggableState { delta ->
                            if (currentVisibleState == SheetState.Shown && !sheetYOffset.isRunning) {
                                // A positive delta is downward. Clamping at 0 stops the panel from
                                // being dragged above its resting place, and drag input is ignored
                                // while the offset is still animating.
                                dragOffset = (dragOffset + delta).coerceAtLeast(0f)
                            }
                        },
                        orientation = Orientation.Vertical,
                        enabled = currentVisibleState != SheetState.Closing,
                        onDragStarted = {
                            if (currentVisibleState == SheetState.Shown) {
                                dragOffset = 0f
                            }
                        },
                        onDragStopped = { velocity ->
                            if (currentVisibleState == SheetState.Shown) {
                                // A slow drag past 56 dp, or a downward fling faster than 125
                                // dp/s, asks the caller to dismiss. The remaining `dragOffset` is
                                // then folded into the slide-out when Closing begins.
                                if (dragOffset > dragDismissThresholdPx || velocity > flingDismissThresholdPx) {
                                    onDismissUpdated()
                                } else {
                                    // 未达到关闭阈值，回弹到原位
                                    scope.launch {
                                        // Moves the drag into the animated offset before zeroing
                                        // it, so the drawn position stays the same. It is clamped
                                        // to the panel height so the spring-back never starts
                                        // further down than fully hidden.
                                        sheetYOffset.snapTo(dragOffset.coerceAtMost(sheetDrawerHeight))
                                        dragOffset = 0f
                                        sheetYOffset.animateTo(0f)
                                    }
                                }
                            }
                        }
                    )
                    else Modifier
                 ),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is stacked top to bottom at full width. With no `maxHeight`, its height sets
            // the measured panel height.
            Column(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}

/**
 * Halts any running slide and fade so the snap calls that follow set the start values without a
 * running animation overriding them.
 */
internal suspend fun stopSheetAnimations(sheetYOffset: Animatable<Float, AnimationVector1D>, scrimAlpha: Animatable<Float, AnimationVector1D>) {
    sheetYOffset.stop()
    scrimAlpha.stop()
}
