/*
 * Shows a looping sequence of marketing caption bubbles while an auto-enhance progress value runs
 * from 10 upward. AutoEnhanceBubbleView turns the string resources into two label stages and
 * builds a remembered AutoEnhanceBubbleFlowState, starting with the late stage when progress is
 * already over 50. If progress crosses 50 later, it queues the late stage behind the early one.
 * AutoEnhanceBubbleFlowContent launches the state's animation loop and hands drawing to
 * AutoEnhanceBubbleBoxContent inside a layer whose top edge is faded out. AutoEnhanceBubble draws
 * one fixed-size caption over a blurred translucent backdrop.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R

/**
 * Labels cycled in this order while progress is at most 50, or until a queued later stage replaces
 * them.
 */
val earlyStageLabels = listOf(
    R.string.picchi_marketing_automation_bubble_1,
    R.string.picchi_marketing_automation_bubble_2,
    R.string.picchi_marketing_automation_bubble_3,
    R.string.picchi_marketing_automation_bubble_4,
    R.string.picchi_marketing_automation_bubble_7,
    R.string.picchi_marketing_automation_bubble_8,
    R.string.picchi_marketing_automation_bubble_9,
    R.string.picchi_marketing_automation_bubble_10
)

/**
 * Labels used once progress is above 50, either from the start or queued after the early stage.
 */
val lateStageLabels = listOf(
    R.string.picchi_marketing_automation_bubble_5,
    R.string.picchi_marketing_automation_bubble_6,
    R.string.picchi_marketing_automation_bubble_11,
    R.string.picchi_marketing_automation_bubble_12,
    R.string.picchi_marketing_automation_bubble_13,
    R.string.picchi_marketing_automation_bubble_14
)

/**
 * Length of each bubble's tween in AutoEnhanceBubbleFlowState.run; with the 400 ms pause after it,
 * one bubble cycle is 1600 ms.
 */
const val intervalMs = 1200

val bubbleSize = 44.dp
val spacing16 = 16.dp
val maxWidth = 240.dp
val cornerRadius = 24.dp
val blurRadius = 6.dp
val horizontalInset = 24.dp
/**
 * Used both as the caption's vertical padding and as the height of the top fade in
 * AutoEnhanceBubbleFlowContent.
 */
val verticalInset = 12.dp
val iconSize = 30.dp

val iconSpacing = 15.dp
val dotSpacing = 5.dp

val contentPadding = 16.dp

val textSpacing = 12.dp

val bubbleTextStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.SemiBold,
    lineHeight = 20.sp
)

/**
 * Shared by the run tween and the initial progress computation, so a restored progress value lies
 * on the same curve as the live animation.
 */
val bubbleEasing = CubicBezierEasing(0.22f, 0.65f, 0.3f, 1.0f)

/**
 * Composes nothing below progress 10. Otherwise it picks the starting stage from progress and
 * drives the bubble flow, appending the late stage to the queue at most once per crossing of 50.
 */
@Composable
fun AutoEnhanceBubbleView(
    modifier: Modifier,
    progress: Int
) {
    if (progress < 10) return
    val earlyLabels = earlyStageLabels.map { stringResource(it) }
    val lateLabels = lateStageLabels.map { stringResource(it) }

    // Keyed only on the label lists, so the progress seen at first composition fixes this choice;
    // later progress changes go through the LaunchedEffect below instead.
    val startsLate = remember(earlyLabels, lateLabels) {
        progress > 50
    }
    val initialStage = if (startsLate) lateLabels else earlyLabels

    // The state survives recomposition and is rebuilt only if the starting stage list changes.
    val bubbleState = remember(initialStage) {
        // Start at the beginning of the first cycle (animation plus pause).
        val elapsedMs = 0L
        // 1600 ms is the 1200 ms tween plus the 400 ms pause; with elapsedMs 0 the frame is 0/1600
        // = 0 and the progress is easing(0/1200) = 0.
        val cycleMs = 1600L
        AutoEnhanceBubbleFlowState(
            initialFrame = elapsedMs / cycleMs,
            initialStage = initialStage,
            initialProgress = bubbleEasing.transform((elapsedMs % cycleMs / intervalMs.toFloat()).coerceIn(0.0f, 1.0f))
        )
    }

    // Below 50% the early labels are shown; once progress passes 50%, the late labels are queued
    // so they follow after the current stage has been shown.
    LaunchedEffect(bubbleState, progress > 50) {
        // When the flow already started late, the late stage is current and queuing it again would
        // repeat it.
        if (progress > 50 && !startsLate) {
            bubbleState.stageQueue.pendingStages.addLast(lateLabels)
        }
    }

    AutoEnhanceBubbleFlowContent(modifier, bubbleState)
}

/**
 * Starts the state's infinite loop and lays out the bubbles in a full-size box whose top
 * verticalInset band fades to transparent.
 */
@Composable
fun AutoEnhanceBubbleFlowContent(
    modifier: Modifier,
    state: AutoEnhanceBubbleFlowState
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    // The loop never returns on its own; it stops only when this effect is cancelled by leaving
    // composition or by a new state.
    LaunchedEffect(state) {
        state.run()
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                drawContent()
                // Fades the top edge of the content through a transparent-to-white DstIn mask.
                if (size.height > 0f) {
                    // The gradient spans at most the box height; at density 2 it is 24 px, and a
                    // box only 10 px tall fades over all 10 px.
                    val sizeToFade = verticalInset.toPx()
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.White,
                            ),
                            startY = 0f,
                            endY = sizeToFade.coerceAtMost(size.height),
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                }
            },
        propagateMinConstraints = false
    ) {
        // The returned content lambda is invoked with this BoxWithConstraints scope as receiver.
        AutoEnhanceBubbleBoxContent(
            state,
            density,
            textMeasurer
        )(this)
    }
}

/**
 * Both the blurred backdrop and the text receive the same progress provider, direction flags and
 * alpha bounds, so they animate together.
 */
@Composable
fun AutoEnhanceBubble(
    text: String,
    width: Dp,
    height: Dp,
    progressProvider: () -> Float,
    isEntering: Boolean,
    isExiting: Boolean,
    startAlpha: Float,
    endAlpha: Float
) {
    val backgroundShape = RoundedCornerShape(cornerRadius)

    Box(
        modifier = Modifier
            .width(width)
            .height(height),
        contentAlignment = Alignment.Center
    ) {
        // The blurred halo matches the parent size, so it doesn't affect the measured layout.
        Box(
            modifier = Modifier
                .matchParentSize()
                .blur(blurRadius, BlurredEdgeTreatment.Unbounded)
                .graphicsLayer(ScaleAlphaLayerBlock(progressProvider, isEntering, isExiting, startAlpha, endAlpha))
                .background(Color.Black.copy(alpha = 0.1f), backgroundShape)
        )

        // Step-based autosize shrinks from 14 sp toward 4 sp until the text fits in four lines; it
        // is ellipsized only if 4 sp still overflows.
        BasicText(
            text = text,
            modifier = Modifier
                .graphicsLayer(BubbleScaleAlphaLayer(progressProvider, isEntering, isExiting, startAlpha, endAlpha))
                .padding(horizontal = horizontalInset, vertical = verticalInset),
            style = bubbleTextStyle.copy(color = Color.White.copy(alpha = 0.94f)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 4.sp,
                maxFontSize = 14.sp
            )
        )
    }
}
