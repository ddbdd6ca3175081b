/*
 * Positions a stack of bubbles identified by consecutive ids. The constructor works out how many
 * bubbles fit in maxHeight, and layout then takes the newest ids up to that count and gives each
 * one a vertical position and a horizontal tail offset. Both passes walk the ids from oldest to
 * newest, and the gap or tail rule for each bubble depends on its distance from the newest id.
 * Every id in the window must be present in both bubbles and sizes, because getValue throws
 * otherwise.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * visibleCount always stays between these two depths.
 */
private const val MinimumLayoutDepth = 1
private const val MaximumLayoutDepth = 32

internal class BubbleLayout(
    val bubbles: Map<Long, PreviewBubble>,
    val sizes: Map<Long, BubbleMeasuredSize>,
    private val height: Dp,
    maxHeight: Dp,
) {
    // Deepest stack that still fits into maxHeight when every bubble has the tallest measured height
    val visibleCount = sizes.values.maxOf { it.height }.let { maxHeightValue ->
        var count = MinimumLayoutDepth
        // sizes must not be empty, since maxOf throws on an empty collection. Each pass tests
        // whether count + 1 bubbles of the tallest height fit. Ignoring gaps, a tallest height of
        // 40dp and a maxHeight of 100dp give 80dp, which fits, so count becomes 2; 120dp does not
        // fit, so the result is 2. The result is 1 even when a single bubble is too tall.
        while (count < MaximumLayoutDepth) {
            var stackHeight = maxHeightValue * (count + 1)
            for (depth in 0 until count) {
                // These gaps follow the same sequence as layout: -textSpacing next to the newest
                // bubble, contentPadding for the next, and -dotSpacing beyond.
                stackHeight += when (depth) {
                    0 -> -textSpacing
                    1 -> contentPadding
                    else -> -dotSpacing
                }
            }
            val canAddBubble = stackHeight <= maxHeight
            if (!canAddBubble) break
            count += 1
        }
        count
    }

    fun layout(latestId: Long): BubbleLayoutFrame {
        // A negative latestId shows nothing; otherwise the window ends at latestId and is cut off
        // at 0. For example, visibleCount 3 with latestId 5 gives 3, 4, 5, and latestId 1 gives 0,
        // 1.
        val ids = if (latestId < 0) {
            emptyList<Long>()
        } else {
            buildList {
                val startId = maxOf(latestId - visibleCount + 1, 0L)
                var id = startId
                while (id <= latestId) {
                    add(id)
                    id++
                }
            }
        }
        var nextBottom = spacing16
        // heightOffset counts the slots the window lacks, and adding it to the selectors gives a
        // short window the rules of a full stack's deeper levels. E.g. visibleCount 3 with ids 0,
        // 1 gives heightOffset 1, so the gap between them is contentPadding.
        val heightOffset = visibleCount - ids.size
        val bottoms = ids.withIndex().fold(linkedMapOf<Long, Dp>()) { result, (index, id) ->
            result[id] = nextBottom
            val previousOffset = when (ids.lastIndex - index - 1 + heightOffset) {
                0 -> -textSpacing
                1 -> contentPadding
                else -> -dotSpacing
            }
            // The value computed after the last id is never stored.
            nextBottom += sizes.getValue(id).height + previousOffset
            result
        }
        val tails = ids.withIndex().fold(linkedMapOf<Long, Dp>()) { result, (index, id) ->
            val bubble = bubbles.getValue(id)
            val size = sizes.getValue(id)
            val sideInset = size.width / 2f
            // maxOffset bounds the tail on either side and is 0 when the bubble is wider than
            // height.
            val maxOffset = ((height - size.width) / 2f).coerceAtLeast(0.dp)
            val baseTail = minOf(iconSize / 2f + sideInset, maxOffset) * bubble.direction
            // Selector 0 is reached only by the newest id of a full window. The next level gets
            // 55% of baseTail, so 40dp becomes 22dp, and deeper levels get the full baseTail.
            result[id] = when (ids.lastIndex - index + heightOffset) {
                0 -> if (index == 0) {
                    minOf(iconSize / 2f + sideInset, maxOffset) * bubble.direction
                } else {
                    // Line the newest tail up with the edge of the previous bubble
                    val previousDirection = bubbles.getValue(ids[index - 1]).direction
                    // This reads the previous id's tail from result, so the fold must run from
                    // oldest to newest.
                    val target = result.getValue(ids[index - 1]) -
                        sizes.getValue(ids[index - 1]).width / 2f * previousDirection -
                        iconSpacing * bubble.direction +
                        sideInset * bubble.direction
                    target.coerceIn(-maxOffset, maxOffset)
                }

                1 -> baseTail * 0.55f
                else -> baseTail
            }
            result
        }
        return BubbleLayoutFrame(
            indices = ids,
            verticalPositions = bottoms,
            horizontalPositions = tails,
        )
    }
}
