/*
 * Shows a two-step guide overlay in Compose. The first step highlights one anchor with a bubble
 * above it, a tap moves to the second step, which highlights another anchor with a bubble below
 * it, and a tap there calls onDismiss. The caller passes both anchors in root coordinates. Each
 * step layer finds its own position in root and subtracts it to get local drawing coordinates,
 * using a fixed band when an anchor is missing or too small. Crossfade switches between the steps,
 * and BubbleColumn shrinks each bubble to the width of its widest text line.
 */
package agent.editor.nativeguide

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import app.solratro.savepreference.roundedBackground
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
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
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Converted to pixels in Step1Layer and handed, with the cutout rect, to CutoutScrimDrawer.
 */
val StepOffset = 24.dp
val BubbleMaxWidth = 280.dp
/**
 * Used as the horizontal text padding in GuideBubbleBox, so BubbleColumn counts it twice when it
 * sizes the bubble.
 */
val BubbleInset = 10.dp

@Composable
fun SolraTroNewVersionGuideOverlay(
    versionEntryRectInRoot: Rect?,
    nativeTabBarRectInRoot: Rect?,
    onDismiss: () -> Unit,
    modifier: Modifier
) {
    // Held outside Crossfade so it survives the fade; only the tap handler below changes it, and
    // only from 1 to 2.
    var currentStep by remember { mutableStateOf(1) }
    Crossfade(
        targetState = currentStep,
        modifier = modifier
            .fillMaxSize()
            .testTag("agent_editor_new_version_guide_backdrop")
            // Swallows touches so they don't reach the screen underneath the guide.
            .pointerInput(Unit) {
                detectTapGestures { }
            },
        animationSpec = tween(durationMillis = 250),
        label = "newVersionGuideStep"
    ) { step ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The handler reads currentStep at tap time rather than the step parameter, so
                    // even with the pointerInput key fixed at Unit, the first tap advances and
                    // later taps dismiss.
                    detectTapGestures(
                        onTap = {
                            if (currentStep == 1) {
                                currentStep = 2
                            } else {
                                onDismiss()
                            }
                        }
                    )
                }
        ) {
            // step is the target this content slot was composed for; during the 250 ms fade both
            // layers are on screen at once.
            if (step == 1) {
                Step1Layer(versionEntryRectInRoot)
            } else {
                Step2Layer(nativeTabBarRectInRoot)
            }
        }
    }
}

@Composable
fun Step1Layer(rect: Rect?) {
    val density = LocalDensity.current
    // Starts unknown, so the first composition draws nothing until onGloballyPositioned reports
    // position and size and the state change recomposes.
    var overlayOriginInRoot by remember { mutableStateOf<Offset?>(null) }
    var rootSize by remember { mutableStateOf(IntSize.Zero) }
    var bubbleSize by remember { mutableStateOf(IntSize.Zero) }
    val cutoutGapPx = remember(density) { with(density) { StepOffset.toPx() } }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                overlayOriginInRoot = coords.positionInRoot()
                rootSize = coords.size
            }
    ) {
        val origin = overlayOriginInRoot
        val width = rootSize.width.toFloat()
        val height = rootSize.height.toFloat()
        // Guard against drawing before the first layout pass or into a zero-size overlay.
        if (origin != null && rootSize.width > 0 && rootSize.height > 0) {
            // Anchors no wider or taller than half a pixel count as missing, for example a
            // collapsed view reporting a 0-height rect.
            val liveRect = rect?.takeIf { it.width > 0.5f && it.height > 0.5f }
            // Root-to-local conversion: with the overlay at root (0, 80) and an anchor top of 500,
            // the cutout top is 420.
            val cutoutRect = if (liveRect != null) {
                Rect(
                    left = liveRect.left - origin.x,
                    top = liveRect.top - origin.y,
                    right = liveRect.right - origin.x,
                    bottom = liveRect.bottom - origin.y
                )
            } else {
                // No usable anchor: highlight a band at the bottom of the overlay.
                val fallbackHeight = (height * 0.42f).coerceIn(with(density) { 240.dp.toPx() }, with(density) { 360.dp.toPx() })
                // The height is 42% of the overlay, clamped to 240–360 dp; at density 2 and a 2000
                // px overlay, 840 px clamps to 720 px, giving a band from 1280 to 2000.
                Rect(0f, height - fallbackHeight, width, height)
            }
            // Keyed on the rect value and the gap, so a new drawer is built only when either one
            // changes.
            val cutoutScrimDrawer = remember(cutoutRect, cutoutGapPx) {
                CutoutScrimDrawer(cutoutRect, cutoutGapPx)
            }
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = cutoutScrimDrawer)

            val bubbleGapPx = with(density) { 12.dp.toPx() }
            // Bubble sits above the cutout.
            val y = (cutoutRect.top - bubbleSize.height - bubbleGapPx).roundToInt()
            val x = (with(density) { 16.dp.toPx() } + cutoutRect.left).roundToInt()
            // Takes the smaller of 280 dp and the room from x to 16 dp short of the right edge,
            // never below 0; on a 360 dp overlay with x at 16 dp the room is 328 dp, so 280 dp
            // wins.
            val bubbleWidth = minOf(
                BubbleMaxWidth,
                with(density) { (width - x - 16.dp.toPx()).coerceAtLeast(0f).toDp() }
            )
            BubbleColumn(
                title = stringResource(R.string.agent_editor_new_version_guide_step1),
                enabled = true,
                offset = IntOffset(x, y),
                maxWidth = bubbleWidth,
                onSizeChanged = { bubbleSize = it }
            )
        }
    }
}

@Composable
fun Step2Layer(rect: Rect?) {
    val density = LocalDensity.current
    var overlayOriginInRoot by remember { mutableStateOf<Offset?>(null) }
    var rootSize by remember { mutableStateOf(IntSize.Zero) }
    // Narrows the hole by this amount on the left and right only; top and bottom keep the anchor's
    // edges.
    val fillInsetPx = remember(density) { with(density) { 10.dp.toPx() } }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                overlayOriginInRoot = coords.positionInRoot()
                rootSize = coords.size
            }
    ) {
        val origin = overlayOriginInRoot
        val width = rootSize.width.toFloat()
        if (origin != null && rootSize.width > 0 && rootSize.height > 0) {
            val liveRect = rect?.takeIf { it.width > 0.5f && it.height > 0.5f }
            val rawRect = if (liveRect != null) {
                Rect(
                    left = liveRect.left - origin.x,
                    top = liveRect.top - origin.y,
                    right = liveRect.right - origin.x,
                    bottom = liveRect.bottom - origin.y
                )
            } else {
                // Fallback hole: a full-width band 44 dp tall starting 44 dp below the overlay's
                // top.
                val fallbackTop = with(density) { 44.dp.toPx() }
                val fallbackHeight = with(density) { 44.dp.toPx() }
                Rect(0f, fallbackTop, width, fallbackTop + fallbackHeight)
            }
            val holeRect = Rect(
                left = rawRect.left + fillInsetPx,
                top = rawRect.top,
                right = rawRect.right - fillInsetPx,
                bottom = rawRect.bottom
            )
            // Radius is half the hole height, so an 88 px tall hole gets a 44 px radius.
            val cornerRadiusPx = holeRect.height / 2f
            val roundRectScrimDrawer = remember(holeRect, cornerRadiusPx) {
                RoundRectScrimDrawer(holeRect, cornerRadiusPx)
            }
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = roundRectScrimDrawer)

            val bubbleGapPx = with(density) { 12.dp.toPx() }
            // Bubble sits below the highlighted hole.
            val y = (holeRect.bottom + bubbleGapPx).roundToInt()
            // Fixed distance from the overlay's left edge, independent of where the hole is.
            val x = with(density) { 89.dp.toPx() }.roundToInt()
            val bubbleWidth = minOf(
                BubbleMaxWidth,
                with(density) { (width - x - 16.dp.toPx()).coerceAtLeast(0f).toDp() }
            )
            BubbleColumn(
                title = stringResource(R.string.agent_editor_new_version_guide_step2),
                enabled = false,
                offset = IntOffset(x, y),
                maxWidth = bubbleWidth,
                onSizeChanged = {}
            )
        }
    }
}

@Composable
fun BubbleColumn(
    title: String,
    enabled: Boolean,
    offset: IntOffset,
    maxWidth: Dp,
    onSizeChanged: (IntSize) -> Unit
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val bubbleTextStyle = LocalTextStyle.current.merge(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp
        )
    )
    // Shrinks the bubble to the widest measured text line plus padding.
    val contentWidth = remember(title, maxWidth, bubbleTextStyle, density.density, density.fontScale) {
        val horizontalPadding = with(density) { BubbleInset.roundToPx() * 2 }
        val availableWidthPx = with(density) { maxWidth.roundToPx() } - horizontalPadding
        // When the padding uses up all of maxWidth, measuring is skipped and the full maxWidth is
        // returned.
        if (availableWidthPx <= 0) return@remember maxWidth
        val layout = textMeasurer.measure(
            text = title,
            style = bubbleTextStyle,
            constraints = Constraints(maxWidth = availableWidthPx)
        )
        // Measures the wrapped text and takes its widest line rounded up; lines of 180.4 px and
        // 150 px give 181 px, and with 20 px of padding at density 1 the bubble is 201 dp.
        val textWidthPx = (0 until layout.lineCount).maxOf { line ->
            ceil(layout.getLineRight(line) - layout.getLineLeft(line)).toInt()
        }
        // Capped again because rounding up can push the sum past maxWidth.
        minOf(maxWidth, with(density) { (textWidthPx + horizontalPadding).toDp() })
    }
    Column(
        modifier = Modifier
            .offset { offset }
            .onSizeChanged(onSizeChanged)
    ) {
        if (enabled) {
            GuideBubbleBox(contentWidth, title, bubbleTextStyle)
            // BubbleArrowContent(enabled) returns a composable that is called at once; the branch
            // order decides whether the arrow comes after or before the box.
            BubbleArrowContent(enabled)()
        } else {
            BubbleArrowContent(enabled)()
            GuideBubbleBox(contentWidth, title, bubbleTextStyle)
        }
    }
}

/** The bubble body: the text on 50% black with rounded corners, sized to contentWidth. */
@Composable
private fun GuideBubbleBox(width: Dp, text: String, style: TextStyle) {
    Box(
        modifier = Modifier.width(width).roundedBackground(8, PicchiTheme.colors.opacityBlack50),
        contentAlignment = Alignment.CenterStart
    ) {
        // Only the horizontal padding is part of the width computed in BubbleColumn; the vertical
        // 10 dp affects height alone.
        Text(
            modifier = Modifier.padding(horizontal = BubbleInset, vertical = 10.dp),
            text = text,
            color = PicchiTheme.colors.contentWhite,
            style = style
        )
    }
}
