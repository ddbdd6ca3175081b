/*
 * Shows a full-screen overlay that draws a cutout around a hole given in root coordinates and
 * places a text bubble with an arrow above that hole. NativeGuideOverlay records its own layout
 * through a global-position listener into three state holders, and nothing else is drawn until
 * those states fill in. Once they do, it draws the cutout on a Canvas, lays a full-size tap mask
 * over it and positions NativeGuideBubbleColumn relative to the hole. The bubble reports its
 * measured size back through onSizeChanged. That height feeds the next composition's vertical
 * offset, so the bubble settles one pass after it first appears.
 */
package agent.editor.nativeguide

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.roundedBackground
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideAnchor
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Upper bound on bubble width. Each anchor branch takes the smaller of this and the horizontal
 * room left beside the hole.
 */
private val MaxBubbleWidth = 280.dp

@Composable
fun NativeGuideOverlay(
    holeBoundsInRoot: Rect,
    message: String,
    onDismiss: () -> Unit,
    onAldeDexClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    anchor: NativeGuideAnchor,
    shape: NativeGuideHoleShape,
) {
    val density = LocalDensity.current
    val overlayCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val overlayInRoot = remember { mutableStateOf<Offset?>(null) }
    val overlaySize = remember { mutableStateOf<IntSize?>(IntSize.Zero) }
    // Holds the bubble column's last reported size. It is zero on the first frame, so the first
    // offset ignores the bubble's height until onSizeChanged writes it and triggers a
    // recomposition.
    var bubbleSize by remember { mutableStateOf(IntSize.Zero) }

    // The dp-to-px conversions are remembered per density, so they are recomputed only when
    // density changes.
    val capsuleHoleGapPx = remember(density) { density.run { 6.dp.toPx() } }
    val circleRadiusOffsetPx = remember(density) { density.run { 6.dp.toPx() } }
    val bubbleEdgeOffsetPx = remember(density) { density.run { 17.dp.toPx() } }
    val bubbleHorizontalOffsetPx = remember(density) { density.run { 4.dp.toPx() } }
    val rightClampOffsetPx = remember(density) { density.run { 5.dp.toPx() } }

    val holeCenter = remember(holeBoundsInRoot) { holeBoundsInRoot.center }
    // Half the hole's shorter side plus 6 dp. For example, a 100×60 px hole at density 2 gives 30
    // + 12 = 42 px.
    val circleRadius = remember(holeBoundsInRoot, circleRadiusOffsetPx) {
        (minOf(holeBoundsInRoot.width, holeBoundsInRoot.height) / 2f) + circleRadiusOffsetPx
    }

    val nativeGuideOverlayPositionListener = remember {
        LayoutStateListener(overlayCoordinates, overlayInRoot, overlaySize)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned(nativeGuideOverlayPositionListener),
        contentAlignment = Alignment.TopStart,
    ) {
        val coordinates = overlayCoordinates.value
        val currentOverlayInRoot = overlayInRoot.value

        // The cutout needs the overlay's origin in root, because the hole bounds are in root space
        // rather than overlay space.
        if (currentOverlayInRoot != null) {
            // Rebuilds the draw lambda only when the shape, the hole or the overlay position
            // changes, not on every recomposition.
            val cutoutPainter = remember(
                shape,
                holeBoundsInRoot,
                currentOverlayInRoot,
                capsuleHoleGapPx,
                holeCenter,
                circleRadius
            ) {
                HoleShapeDrawer(
                    shape = shape,
                    holeRect = holeBoundsInRoot,
                    offset = currentOverlayInRoot,
                    padding = capsuleHoleGapPx,
                    ovalCenter = holeCenter,
                    ovalRadius = circleRadius
                )
            }
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = cutoutPainter)
        }

        // Here the full LayoutCoordinates are passed on, unlike the cutout, which only needs the
        // root offset.
        if (coordinates != null) {
            val tapHandler = remember(
                coordinates,
                shape,
                holeBoundsInRoot,
                capsuleHoleGapPx,
                bubbleHorizontalOffsetPx,
                holeCenter,
                circleRadius,
                enabled,
                onAldeDexClick,
                onDismiss
            ) {
                GuideHoleTapHandler(
                    coordinates = coordinates,
                    shape = shape,
                    holeBoundsInRoot = holeBoundsInRoot,
                    capsuleHoleGapPx = capsuleHoleGapPx,
                    circleRadiusOffsetPx = bubbleHorizontalOffsetPx,
                    holeCenter = holeCenter,
                    circleRadius = circleRadius,
                    enabled = enabled,
                    onNativeGuideClick = onAldeDexClick,
                    onMaskClick = onDismiss
                )
            }
            // This Box comes after the Canvas, so it sits above the cutout and receives pointer
            // events before it. The bubble is composed later still and sits above the mask.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("agent_editor_native_guide_mask")
                    .pointerInput(
                        holeBoundsInRoot,
                        shape,
                        bubbleHorizontalOffsetPx,
                        coordinates,
                        enabled,
                        block = tapHandler
                    )
            )
        }

        // Requires both a known overlay origin and a positive overlay width, because the
        // horizontal padding and the width caps below are derived from that width.
        if (currentOverlayInRoot != null && (overlaySize.value?.width ?: 0) > 0) {
            val targetTop = holeBoundsInRoot.top - currentOverlayInRoot.y
            val distanceFromCutout = when (shape) {
                NativeGuideHoleShape.Circle -> circleRadiusOffsetPx
                NativeGuideHoleShape.Capsule -> capsuleHoleGapPx
            }
            // Stacks the bubble above the hole. For example, at density 2 with the hole 500 px
            // below the overlay top and a Capsule shape, 500 − 12 − 34 − 80 (bubble height) gives
            // 374 px.
            val unclampedBubbleOffsetY = (targetTop - distanceFromCutout) - bubbleEdgeOffsetPx - bubbleSize.height
            val minTopPx = density.run { 24.dp.roundToPx() }
            // Keeps the bubble at least 24 dp from the overlay top when the hole is too high for
            // it to fit above.
            val bubbleOffsetY = unclampedBubbleOffsetY.roundToInt().coerceAtLeast(minTopPx)
            val overlayWidthPx = (overlaySize.value?.width ?: 0).toFloat()
            // Passed as offsetY, which the arrow uses as its end padding. Only the ToHoleEnd
            // branch passes it on; ToHoleStart sends 0.dp.
            val arrowOffsetY = if (shape == NativeGuideHoleShape.Circle) 15.dp else 23.dp

            when (anchor) {
                NativeGuideAnchor.ToHoleEnd -> {
                    val targetRight = holeBoundsInRoot.right - currentOverlayInRoot.x
                    // The column's right edge lands at targetRight + 5 dp. For example, at density
                    // 2 with an overlay 720 px wide and targetRight at 700, the end padding is 720
                    // − 700 − 10 = 10 px (5 dp).
                    val arrowOffsetEndPx = overlayWidthPx - targetRight - rightClampOffsetPx
                    val arrowOffsetEnd = density.run { arrowOffsetEndPx.coerceAtLeast(0f).toDp() }
                    // The room left of the hole's right edge minus 16 dp. In the example above,
                    // 700 − 32 = 668 px is 334 dp, so the 280 dp cap wins.
                    val bubbleWidthPx = targetRight - density.run { 16.dp.toPx() }
                    val maxBubbleWidth = min(MaxBubbleWidth.value, density.run { bubbleWidthPx.coerceAtLeast(0f).toDp().value }).dp

                    NativeGuideBubbleColumn(
                        text = message,
                        maxWidth = maxBubbleWidth,
                        offsetPx = bubbleOffsetY,
                        horizontal = Alignment.End,
                        paddingStart = 0.dp,
                        paddingEnd = arrowOffsetEnd,
                        alignment = Alignment.CenterEnd,
                        offsetX = 0.dp,
                        offsetY = arrowOffsetY,
                        onClick = onDismiss,
                        onSizeChanged = { bubbleSize = it }
                    )
                }

                NativeGuideAnchor.ToHoleStart -> {
                    // The column's left edge is padded to the hole's left edge. It is clamped at
                    // zero when the hole starts left of the overlay.
                    val targetLeft = holeBoundsInRoot.left - currentOverlayInRoot.x
                    val arrowOffsetStart = density.run { targetLeft.coerceAtLeast(0f).toDp() }
                    // Mirrors the end case: the width from the hole's left edge to the overlay's
                    // right edge, minus 16 dp, then capped at MaxBubbleWidth.
                    val bubbleWidthPx = overlayWidthPx - targetLeft - density.run { 16.dp.toPx() }
                    val maxBubbleWidth = min(MaxBubbleWidth.value, density.run { bubbleWidthPx.coerceAtLeast(0f).toDp().value }).dp

                    NativeGuideBubbleColumn(
                        text = message,
                        maxWidth = maxBubbleWidth,
                        offsetPx = bubbleOffsetY,
                        horizontal = Alignment.Start,
                        paddingStart = arrowOffsetStart,
                        paddingEnd = 0.dp,
                        alignment = Alignment.CenterStart,
                        offsetX = 20.dp,
                        offsetY = 0.dp,
                        onClick = onDismiss,
                        onSizeChanged = { bubbleSize = it }
                    )
                }
            }
        }
    }
}

@Composable
fun NativeGuideBubbleColumn(
    text: String,
    maxWidth: Dp,
    offsetPx: Int,
    horizontal: Alignment.Horizontal,
    paddingStart: Dp,
    paddingEnd: Dp,
    alignment: Alignment,
    offsetX: Dp,
    offsetY: Dp,
    onClick: () -> Unit,
    onSizeChanged: (IntSize) -> Unit
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = LocalTextStyle.current.merge(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp
        )
    )
    // Shrinks the bubble to the widest measured text line, capped at maxWidth.
    val bubbleWidth = remember(text, maxWidth, textStyle, density.density, density.fontScale) {
        with(density) {
            // Subtracts the inset on both sides so that the text is measured in the space left
            // inside the bubble.
            val horizontalPadding = (BubbleInset.roundToPx() * 2)
            val maxWidthPx = maxWidth.roundToPx()
            val availableWidthPx = maxWidthPx - horizontalPadding

            // When the insets consume the whole cap, the bubble falls back to maxWidth without
            // measuring the text.
            if (availableWidthPx <= 0) {
                maxWidth
            } else {
                val layoutConstraints = Constraints(maxWidth = availableWidthPx)
                val textLayoutResult = textMeasurer.measure(
                    text = text,
                    style = textStyle,
                    constraints = layoutConstraints
                )
                // Takes the widest wrapped line, rounded up. For example, with insets totalling 24
                // px under a 560 px cap, a widest line of 300.4 px becomes 301, giving a bubble of
                // 325 px.
                val maxLineWidth = (0 until textLayoutResult.lineCount).maxOf { lineIndex ->
                    ceil(textLayoutResult.getLineRight(lineIndex) - textLayoutResult.getLineLeft(lineIndex)).toInt()
                }
                min(maxWidth.value, (maxLineWidth.toFloat() + horizontalPadding).toDp().value).dp
            }
        }
    }

    val clickInteractionSource = remember { MutableInteractionSource() }
    // The column spans the full width between its paddings, so taps beside the bubble also reach
    // onClick. Setting indication to null suppresses the visual press feedback.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = paddingStart, end = paddingEnd)
            .offset { IntOffset(0, offsetPx) }
            .onSizeChanged(onSizeChanged)
            .testTag("agent_editor_native_guide_bubble")
            .clickable(
                interactionSource = clickInteractionSource,
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontal
    ) {
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier.width(bubbleWidth).roundedBackground(8, PicchiTheme.colors.opacityBlack50)
        ) {
            Text(
                modifier = Modifier.padding(
                    horizontal = BubbleInset,
                    vertical = 10.dp
                ),
                text = text,
                color = PicchiTheme.colors.contentWhite,
                style = textStyle
            )
        }
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Aligned to the column's start or end. Its start and end padding set how far the
            // arrow sits from that edge.
            Image(
                painter = painterResource(id = R.drawable.core_sdk_img_bubble_arrow),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment)
                    .padding(start = offsetX, end = offsetY)
                    .size(width = 16.dp, height = 5.dp)
            )
        }
    }
}
