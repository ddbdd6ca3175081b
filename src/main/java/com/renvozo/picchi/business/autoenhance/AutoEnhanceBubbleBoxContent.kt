/*
 * Draws a stack of text bubbles inside a BoxWithConstraints and moves each one from where it sat
 * in the previous frame's layout to where it sits in the current frame's. It copies the state's
 * text for each frame and measures every bubble once. Those sizes go to a BubbleLayout, which is
 * laid out for frame - 1 and for frame. Every bubble id found in either layout is drawn under its
 * own key, using a translation layer driven by the shared state's progress. Each AutoEnhanceBubble
 * also gets entering and exiting flags and the alphas for its place in the stack.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class AutoEnhanceBubbleBoxContent(
    val bubbleState: AutoEnhanceBubbleFlowState,
    val density: Density,
    val textMeasurer: TextMeasurer
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val horizontalPadding = spacing16 * 2
        val bubbleMaxWidth = (scope.maxWidth - horizontalPadding).coerceAtLeast(0.dp)
        val currentFrame = bubbleState.frame
        // The map is copied again whenever frame changes, so bubbles added in a new frame show up
        // here.
        val bubbles = remember(bubbleState, currentFrame) {
            bubbleState.textByFrame.toMap()
        }
        val measureDensity = density.density
        val fontScale = density.fontScale
        // Density and font scale are keys because the measured pixel size of the text depends on
        // both.
        val bubbleSizes = remember(
            bubbles,
            bubbleMaxWidth,
            measureDensity,
            fontScale,
            textMeasurer
        ) {
            bubbles.mapValues { (_, bubble) ->
                with(density) {
                    val displayText = bubble.text
                    // The text gets the narrower of the two widths minus the inset on each side.
                    // This is clamped at zero so Constraints never gets a negative maxWidth.
                    val contentWidth = (minOf(maxWidth, bubbleMaxWidth) - horizontalInset * 2).coerceAtLeast(0.dp)
                    val measuredText = textMeasurer.measure(
                        text = displayText,
                        style = bubbleTextStyle,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = true,
                        maxLines = 4,
                        constraints = Constraints(maxWidth = contentWidth.roundToPx())
                    )
                    // The pixel width is turned back into dp and the insets are added again. The
                    // final width is capped at bubbleMaxWidth, and the height is never less than
                    // bubbleSize.
                    val measuredWidth = measuredText.size.width.toDp() + horizontalInset * 2
                    BubbleMeasuredSize(
                        width = minOf(bubbleMaxWidth, measuredWidth),
                        height = maxOf(
                            bubbleSize,
                            measuredText.size.height.toDp() + verticalInset * 2
                        )
                    )
                }
            }
        }
        // The floor of bubbleSize keeps at least one bubble's height available even in a very
        // short box.
        val bubbleMaxHeight = (scope.maxHeight - spacing16 * 2).coerceAtLeast(bubbleSize)
        val bubbleLayout = remember(bubbles, bubbleSizes, bubbleMaxWidth, bubbleMaxHeight) {
            BubbleLayout(
                bubbles = bubbles,
                sizes = bubbleSizes,
                height = bubbleMaxWidth,
                maxHeight = bubbleMaxHeight
            )
        }
        // The previous frame's layout gives each bubble's starting spot. When frame is 0, this
        // lays out frame -1.
        val previousBubbleLayout = remember(bubbleLayout, currentFrame) { bubbleLayout.layout(currentFrame - 1L) }
        val currentBubbleLayout = remember(bubbleLayout, currentFrame) { bubbleLayout.layout(currentFrame) }
        // Taking the union keeps bubbles that exist only in the previous layout (exiting) and only
        // in the current one (entering). distinct drops bubbles found in both.
        val bubbleIds = remember(previousBubbleLayout, currentBubbleLayout) {
            (previousBubbleLayout.indices + currentBubbleLayout.indices).distinct()
        }
        bubbleIds.forEach { bubbleId ->
            key(bubbleId) {
                // getValue throws if an id is missing. Both layouts are built from this same
                // bubbles map.
                val bubble = bubbles.getValue(bubbleId)
                val bubbleSize = bubbleSizes.getValue(bubbleId)
                val sourceIndex = previousBubbleLayout.indexByValue[bubbleId]
                val targetIndex = currentBubbleLayout.indexByValue[bubbleId]
                // A bubble found in both layouts is neither entering nor exiting; it only moves.
                val isEntering = sourceIndex == null && targetIndex != null
                val isExiting = sourceIndex != null && targetIndex == null
                // Bubbles further down the stack fade in steps
                val sourceBubbleAlpha = when (sourceIndex ?: targetIndex ?: 0) {
                    0 -> 1f
                    1 -> 0.8f
                    2 -> 0.6f
                    else -> 0.4f
                }
                val targetBubbleAlpha = when (targetIndex ?: sourceIndex ?: 0) {
                    0 -> 1f
                    1 -> 0.8f
                    2 -> 0.6f
                    else -> 0.4f
                }
                // An entering bubble has no start position, so it starts at x 0 and at the bottom
                // edge. An exiting bubble keeps its x and ends one bubble height above the top.
                val startX = previousBubbleLayout.horizontalPositions[bubbleId] ?: 0.dp
                val endX = currentBubbleLayout.horizontalPositions[bubbleId] ?: startX
                val startY = previousBubbleLayout.verticalPositions[bubbleId] ?: scope.maxHeight
                val endY = currentBubbleLayout.verticalPositions[bubbleId] ?: -bubbleSize.height
                with(scope) {
                    // A new layer is created only when the positions change. Progress is read
                    // through the state each time the layer runs.
                    val translationLayer = remember(bubbleState, startX, endX, startY, endY) {
                        // The layer works in pixels.
                        with(density) {
                            TranslationLayerBlock(
                                progressState = bubbleState,
                                startX = startX.toPx(),
                                endX = endX.toPx(),
                                startY = startY.toPx(),
                                endY = endY.toPx()
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .graphicsLayer(translationLayer),
                        contentAlignment = Alignment.Center
                    ) {
                        // The lambda reads progress when it is called, not during composition.
                        // remember keeps the same lambda while the state stays the same.
                        val progressProvider = remember(bubbleState) { { bubbleState.progress } }
                        AutoEnhanceBubble(
                            text = bubble.text,
                            width = bubbleSize.width,
                            height = bubbleSize.height,
                            progressProvider = progressProvider,
                            isEntering = isEntering,
                            isExiting = isExiting,
                            startAlpha = sourceBubbleAlpha,
                            endAlpha = targetBubbleAlpha
                        )
                    }
                }
            }
        }
    }
}
