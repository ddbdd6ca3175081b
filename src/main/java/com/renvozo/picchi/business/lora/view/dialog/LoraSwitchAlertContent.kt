/*
 * Shows a dialog in which the user picks one of several Lora snapshots from a horizontally
 * draggable avatar carousel, then confirms the choice with a button. The body keeps three pieces
 * of state: a settled index, the finger's drag distance, and an animated resting position.
 * Together they give a fractional index. The carousel lays itself out from that fractional index,
 * and its rounded value picks the title, the highlighted dot and the item passed to onUse. The
 * carousel blends two snapped layouts from computeItemOffsets, then sizes, lowers, scales and
 * rings each avatar by its distance from the center. A drag release or a tap ends in a spring
 * animation to a whole index.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickable
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The dialog closes on back press or an outside tap and is not held to the platform default width.
 * onDismiss serves both of those requests as well as the close button.
 */
@Composable
internal fun LoraSwitchAlertDialog(
    items: List<LoraItemSnapshot>,
    taskId: String,
    onUse: (LoraItemSnapshot) -> Unit,
    onDismiss: () -> Unit,
) {
    PicchiDialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            ),
    ) {
        Box {
            LoraSwitchAlertBody(
                items = items,
                taskId = taskId,
                onUse = onUse,
            )
            // The close button comes after the body in the Box, so it draws over the body's
            // top-end corner.
            CloseButton(onClose = onDismiss)
        }
    }
}

/**
 * Needs a non-empty items list. With none, lastIndex is -1, the clamp ranges below are empty and
 * there is no item to index.
 */
@Composable
internal fun LoraSwitchAlertBody(
    items: List<LoraItemSnapshot>,
    taskId: String,
    onUse: (LoraItemSnapshot) -> Unit,
) {
    // Opens on the item whose taskId matches, or on the first item when none matches. For example,
    // a match at index 2 gives 2, and no match gives 0.
    val initialIndex =
        remember(items, taskId) {
            items
                .indexOfFirst { it.taskId == taskId }
                .takeIf { it >= 0 } // Start from current Lora.
                ?: 0
        }
    // These states are keyed on items and initialIndex, so a new list or a new starting item drops
    // any drag or animation in progress.
    var selectedIndex by remember(items, initialIndex) { mutableIntStateOf(initialIndex) } // Settled index.
    var dragTranslationPx by remember(items, initialIndex) { mutableFloatStateOf(0f) } // Finger drag distance.
    // The Animatable holds the resting or animating position. dragTranslationPx is laid on top of
    // it only while the finger is down.
    val selectionPosition = remember(items, initialIndex) { Animatable(initialIndex.toFloat()) }
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val itemStepPx = with(density) { 88.dp.toPx() } // Drag pixels per one item step.
    val dragThresholdPx = with(density) { 42.dp.toPx() } // Minimum drag distance to move one item.
    // A left drag gives negative pixels, which raise the index. From position 2, a -44 dp drag
    // gives 2 + 44/88 = 2.5, clamped to the list's range.
    val continuousIndex =
        (
            selectionPosition.value -
                dragTranslationPx / itemStepPx
        ).coerceIn(0f, items.lastIndex.toFloat())
    // roundToInt rounds halves up, so 2.5 becomes 3.
    val roundedIndex = continuousIndex.roundToInt().coerceIn(0, items.lastIndex)

    // Runs on first composition and again whenever items or initialIndex change, putting the
    // settled index, the drag and the animated position back on initialIndex.
    LaunchedEffect(items, initialIndex) {
        selectedIndex = initialIndex
        dragTranslationPx = 0f
        selectionPosition.snapTo(initialIndex.toFloat())
    }

    // This follows roundedIndex, so during a drag the title and the Use target switch as soon as
    // the position passes a half step.
    val item = items[roundedIndex] // Center item title, image, and continuation action.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // onDrag clamps the translation so the combined position stays on the list. For example,
        // from position 0 with lastIndex 3, the drag may range from -3 steps to 0.
        LoraAvatarCarousel(
            items = items,
            selectedIndex = continuousIndex,
            onDrag = { delta ->
                // Keep the dragged position between the first and the last item.
                val minTranslationPx = (selectionPosition.value - items.lastIndex) * itemStepPx
                val maxTranslationPx = selectionPosition.value * itemStepPx
                dragTranslationPx = (dragTranslationPx + delta).coerceIn(minTranslationPx, maxTranslationPx)
            },
            onDragStopped = {
                val draggedPosition = continuousIndex
                // Release snaps to the nearest item, moving at least one item once the threshold is crossed.
                val nextIndex =
                    when {
                        // A left drag of 42 dp or more moves at least one item forward, although
                        // rounding alone needs 44 dp. From index 1, a -43 dp drag gives 1.49,
                        // rounds to 1, and max with 2 picks 2. A -140 dp drag gives 2.59 and picks
                        // 3.
                        dragTranslationPx <= -dragThresholdPx ->
                            max(draggedPosition.roundToInt(), selectedIndex + 1)
                        // This mirrors the left-drag case, moving at least one item back. The
                        // coerceIn after the when keeps selectedIndex plus or minus one inside the
                        // list at either end.
                        dragTranslationPx >= dragThresholdPx ->
                            min(draggedPosition.roundToInt(), selectedIndex - 1)
                        else -> selectedIndex
                    }.coerceIn(0, items.lastIndex)
                selectedIndex = nextIndex // Persist the new center index.
                coroutineScope.launch {
                    // Snapping to the dragged position before clearing the drag leaves
                    // continuousIndex unchanged, so the spring starts where the finger let go
                    // instead of jumping back first.
                    selectionPosition.snapTo(draggedPosition)
                    dragTranslationPx = 0f
                    selectionPosition.animateTo(
                        targetValue = nextIndex.toFloat(),
                        animationSpec =
                            spring(
                                dampingRatio = 0.82f,
                                stiffness = 520f,
                            ),
                    )
                } // Finish center align animation.
            },
            onItemClick = { index ->
                coroutineScope.launch {
                    // A tap skips the drag threshold and springs straight to the tapped index,
                    // using the same spring as a drag release.
                    selectionPosition.animateTo(
                        targetValue = index.toFloat(),
                        animationSpec =
                            spring(
                                dampingRatio = 0.82f,
                                stiffness = 520f,
                            ),
                    )
                } // Animate center selection to the clicked item.
                selectedIndex = index
                dragTranslationPx = 0f
            },
            modifier =
                Modifier
                    .padding(top = 24.dp)
                    .height(136.dp)
                    .fillMaxWidth(),
        )
        // Only an empty name falls back to the default title. A blank name is shown as it is.
        Text(
            text = item.name.ifEmpty { stringResource(R.string.default_creation_title) },
            modifier = Modifier.padding(horizontal = 24.dp),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // Takes the column's leftover height, which pushes the indicator and the button to the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))
        LoraSwitchPageIndicator(
            count = items.size,
            selectedIndex = roundedIndex,
            modifier = Modifier.padding(bottom = 24.dp),
        ) // Page rhythm indicator at the content center.
        // The click reads item at click time, so it passes the snapshot nearest the center at that
        // moment.
        Button(
            onClick = { onUse(item) }, // Trial use button continues with the selected Lora.
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 24.dp)
                    .testTag("home_lora_switch_use"),
            shape = RoundedCornerShape(26.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = PicchiTheme.colors.backgroundBtnBlack,
                    contentColor = PicchiTheme.colors.contentWhite,
                ),
            contentPadding = PaddingValues(0.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                IconFontRes(
                    resId = R.string.icon_try,
                    color = PicchiTheme.colors.contentWhite,
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.width(9.dp))
                Text(
                    text = stringResource(R.string.home_lora_switch_try),
                    color = PicchiTheme.colors.contentWhite,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Holds no position state of its own. selectedIndex is the body's fractional position, and
 * gestures are only reported back through the three callbacks.
 */
@Composable
internal fun LoraAvatarCarousel(
    items: List<LoraItemSnapshot>,
    selectedIndex: Float,
    onDrag: (Float) -> Unit,
    onDragStopped: () -> Unit,
    onItemClick: (Int) -> Unit,
    modifier: Modifier,
) {
    val maxAvatarSize = 88.dp // Avatar size of the current center item.
    val adjacentAvatarSize = 60.dp // Avatar size of adjacent side items.
    val rowHeight = 136.dp // Carousel container height.
    val density = LocalDensity.current
    val itemSpacingPx = with(density) { carouselItemGap.toPx() } // Convert DP spacing to drawing px.
    // Keyed on the fractional selectedIndex, so it is rebuilt on each drag or animation frame. At
    // 1.25 it takes 25 percent of the way from the layout centered on item 1 to the layout
    // centered on item 2.
    val itemOffsets =
        remember(items, selectedIndex, density) {
            if (items.isEmpty()) {
                FloatArray(0)
            } else {
                // The position is never negative here, so toInt acts as a floor.
                val floorIndex = selectedIndex.toInt().coerceIn(0, items.lastIndex)
                // On the last item, ceil equals floor, so both layouts match and fraction has no
                // effect.
                val ceilIndex = (floorIndex + 1).coerceAtMost(items.lastIndex)
                val fraction = (selectedIndex - floorIndex).coerceIn(0f, 1f)
                val floorOffsets =
                    computeItemOffsets(
                        itemSpacingPx = itemSpacingPx,
                        density = density,
                        itemCount = items.size,
                        selectedIndex = floorIndex,
                    )
                val ceilOffsets =
                    computeItemOffsets(
                        itemSpacingPx = itemSpacingPx,
                        density = density,
                        itemCount = items.size,
                        selectedIndex = ceilIndex,
                    )
                FloatArray(items.size) { itemIndex ->
                    lerp(floorOffsets[itemIndex], ceilOffsets[itemIndex], fraction)
                }
            }
        } // Linearly interpolates side snap positions by continuous selection.

    // draggable sends horizontal pixel deltas to onDrag and calls onDragStopped on release.
    Box(
        modifier =
            modifier
                .testTag("home_lora_switch_carousel")
                .draggable(
                    state = rememberDraggableState { delta -> onDrag(delta) },
                    orientation = Orientation.Horizontal,
                    onDragStopped = { onDragStopped() },
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // requiredSize keeps a fixed-width layer centered even in a narrower parent, so it
            // overflows equally on both sides.
            Box(
                modifier = Modifier.requiredSize(width = carouselWidth, height = rowHeight),
                contentAlignment = Alignment.Center,
            ) {
                items.forEachIndexed { itemIndex, item ->
                    val selectedDistance = itemIndex - selectedIndex
                    val distanceFromCenter = abs(selectedDistance)
                    // Items more than 2.4 positions from the center are not composed at all.
                    if (distanceFromCenter <= 2.4f) {
                        val absoluteDistance = abs(selectedDistance)
                        val effectiveDistance = absoluteDistance.coerceAtMost(2f)
                        // Grows from 60 dp at distance 1 or more to 88 dp at the center. For
                        // example, distance 0.5 gives 60 + 28 × 0.5 = 74 dp.
                        val avatarSize =
                            adjacentAvatarSize +
                                (maxAvatarSize - adjacentAvatarSize) *
                                (1f - absoluteDistance.coerceAtMost(1f))
                        val xOffsetPx = itemOffsets[itemIndex]
                        // Lowers side items by d² + 9d dp, with d capped at 2. Distance 1 drops 10
                        // dp, and distance 2 or more drops 22 dp.
                        val centerSpacingPx =
                            with(density) {
                                (
                                    effectiveDistance * effectiveDistance +
                                        9f * effectiveDistance
                                ).dp.toPx()
                            }
                        // Gives 0.68 at distance 1 and 0.36 at distance 2. The scale pivots on the
                        // center of the full-width layer, so it also pulls the x offset inward. A
                        // 95.5 dp offset at distance 1 is drawn about 65 dp from the center.
                        val itemScale =
                            max(a = 0.18f, b = 1f - effectiveDistance * 0.32f)
                        // Reaches 0 at distance 1. It is applied only to the selection ring, not
                        // to the image.
                        val itemAlpha = max(a = 0f, b = 1f - absoluteDistance.coerceAtMost(1f))

                        Box(
                            modifier =
                                Modifier
                                    .requiredSize(width = carouselWidth, height = rowHeight)
                                    .graphicsLayer {
                                        scaleX = itemScale
                                        scaleY = itemScale
                                    },
                            contentAlignment = Alignment.Center,
                        ) {
                            // zIndex puts nearer items on top. The test tag uses the item's index
                            // when its taskId is blank.
                            LoraAvatarItem(
                                imageUrl = item.thumbUrl,
                                size = avatarSize,
                                alpha = itemAlpha,
                                modifier =
                                    Modifier
                                        .offset { IntOffset(xOffsetPx.toInt(), centerSpacingPx.toInt()) }
                                        .zIndex(10f - absoluteDistance)
                                        .testTag("home_lora_switch_item_${item.taskId.ifBlank { itemIndex.toString() }}")
                                        .clickable {
                                            onItemClick(itemIndex)
                                        },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * For an 88 dp avatar, the ring box is 2×2 + 88 + 3 = 95 dp and the container is 99 dp.
 */
@Composable
private fun LoraAvatarItem(
    imageUrl: String,
    size: Dp,
    alpha: Float,
    modifier: Modifier,
) {
    val placeholderColor = PicchiTheme.colors.contentLink // Background behind the avatar image.
    val ringColor = PicchiTheme.colors.contentPrimary // Selection ring color.
    val ringStrokeWidth = 3.dp // Selection ring width.
    val ringGap = 2.dp // Transparent gap between avatar and selection ring.
    val outerGap = 2.dp // Space kept around the selection ring.
    val ringSize = ringGap * 2f + size + ringStrokeWidth
    val containerSize = outerGap * 2f + ringSize

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Box(modifier = Modifier.requiredSize(containerSize), contentAlignment = Alignment.Center) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.size(size).clip(CircleShape).background(placeholderColor),
                contentScale = ContentScale.Crop,
            )
            // The stroke is centered on its radius. At 88 dp that radius is 44 + 2 + 1.5 = 47.5
            // dp, so the ring spans 46 to 49 dp and leaves a 2 dp gap around the image.
            Canvas(modifier = Modifier.matchParentSize().alpha(alpha)) {
                drawCircle(
                    color = ringColor,
                    radius = size.toPx() / 2f + ringGap.toPx() + ringStrokeWidth.toPx() / 2f,
                    style = Stroke(width = ringStrokeWidth.toPx()),
                )
            }
        }
    }
}

/**
 * Declared on BoxScope so it can align to the top-end corner of the dialog's Box.
 */
@Composable
internal fun BoxScope.CloseButton(
    onClose: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray)
                .border(
                    width = 0.5.dp,
                    color = PicchiTheme.colors.borderPrimary,
                    shape = CircleShape,
                )
                .testTag("home_lora_switch_close")
                .debouncedClickable(onClose),
        contentAlignment = Alignment.Center,
    ) {
        IconFontRes(
            resId = R.string.icon_close,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
        )
    }
}

/**
 * Returns center offsets in px, with the item at selectedIndex at 0. The selected item counts as
 * 88 dp wide plus carouselScaleGap, and every other item counts as 60 dp.
 */
private fun computeItemOffsets(
    itemSpacingPx: Float, // Base visible gap between snapped items.
    density: Density,
    itemCount: Int,
    selectedIndex: Int,
): FloatArray =
    FloatArray(itemCount).also { offsets ->
        val widths = FloatArray(itemCount)
        for (itemIndex in 0 until itemCount) {
            val distance = abs(itemIndex - selectedIndex)
            val baseAvatarWidth =
                60f + 28f * (1f - distance.coerceAtMost(1).toFloat())
            widths[itemIndex] =
                with(density) { baseAvatarWidth.dp.toPx() } +
                        with(density) { carouselScaleGap.toPx() } * (
                        1f - distance.coerceAtMost(1).toFloat() // Current item keeps the largest gap.
                        )
        }
        // Each right-hand neighbor sits half of both widths plus the spacing further on. At
        // density 1, the offsets come out as 0 + 99/2 + 30 + 16 = 95.5, then 95.5 + 60 + 16 =
        // 171.5.
        for (itemIndex in selectedIndex + 1 until itemCount) {
            offsets[itemIndex] =
                offsets[itemIndex - 1] + (widths[itemIndex - 1] + widths[itemIndex]) / 2f + itemSpacingPx
        }
        // Mirrors the right-hand pass to the left, giving -95.5 and -171.5 in the same example.
        for (itemIndex in selectedIndex - 1 downTo 0) {
            offsets[itemIndex] =
                offsets[itemIndex + 1] - (widths[itemIndex] + widths[itemIndex + 1]) / 2f - itemSpacingPx
        }
    }

/**
 * Draws one 8 dp dot per item, 6 dp apart. Only the dot at selectedIndex uses the primary content
 * color, and every other dot uses a fixed color.
 */
@Composable
private fun LoraSwitchPageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(count) { index ->
            Box(
                modifier =
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(
                            if (index == selectedIndex) {
                                PicchiTheme.colors.contentPrimary
                            } else {
                                Color(0xFFE8ECF3)
                            },
                        ),
            )
        }
    }
}

/**
 * Width of the fixed carousel layer. Item offsets and scaling are measured from its center.
 */
private val carouselWidth = 402.dp
private val carouselItemGap = 16.dp
private val carouselScaleGap = 11.dp
