/*
 * Builds one staggered grid cell per index. Each cell gets a fixed tilt from its position and
 * generating and locked flags from the analysis state. A custom layout sizes the cell from the
 * image's aspect ratio, bounded by the header height and a maximum. Everything is passed to
 * GridImageItem, and the item action callback is bound to this cell's item and index.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class StaggeredGridItemContent(
    private val items: List<ConversationDisplayState>,
    private val state: AnalysisState,
    private val selectedItems: List<ConversationDisplayState>,
    private val showLabel: Boolean,
    private val showBadge: Boolean,
    private val onItemTap: (Int) -> Unit,
    private val onItemAction: (ConversationDisplayState, Int) -> Unit,
    private val onItemLongPress: () -> Unit,
    private val onItemDrag: (Int) -> Unit,
    private val onItemDrop: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        val rotation = remember(index) {
            // The tilt repeats every four cells: index 0 gives -2, 1 gives 2, 2 gives 2 and 3
            // gives -2.
            val isPositive = (index % 2 == 0) == ((index / 2) % 2 == 0)
            if (isPositive) -2f else 2f
        }
        val isGenerating = state !is AnalysisState.Idle
        val isUiLocked = state is AnalysisState.Analyzing
        // True only when exactly one item is selected.
        val isSingleSelection = selectedItems.size == 1
        val imageSize = item.imageSize
        // A zero height falls back to a square ratio. A zero width gives ratio 0, so the division
        // below yields infinity, roundToInt returns Int.MAX_VALUE, and coerceIn clamps it to the
        // maximum.
        val aspectRatio = if (imageSize.height > 0) imageSize.width.toFloat() / imageSize.height else 1f
        val itemModifier = Modifier
            .fillMaxWidth()
            .layout { measurable, constraints ->
                val headerHeightPx = CanvasHeaderHeight.roundToPx()
                val maxCanvasHeightPx = CanvasMaxWidth.roundToPx()
                val width = constraints.maxWidth
                val imageHeight = (width / aspectRatio).roundToInt()
                val minHeight = maxOf(headerHeightPx, constraints.minHeight)
                val maxHeight = minOf(maxCanvasHeightPx, constraints.maxHeight)
                // coerceAtLeast keeps the range valid when the cap is below the minimum, and then
                // the height is the minimum. Example: width 300 with ratio 1.5 gives 200, which
                // stays 200 with a minimum of 120 and a cap of 400.
                val height = imageHeight.coerceIn(minHeight, maxHeight.coerceAtLeast(minHeight))
                // The child is measured at exactly the cell size, so it fills the cell whatever
                // its own preferences.
                val placeable = measurable.measure(Constraints.fixed(width, height))
                layout(width, height) {
                    placeable.placeRelative(x = 0, y = 0)
                }
            }
        GridImageItem(
            modifier = itemModifier,
            item = item,
            isGenerating = isGenerating,
            showLabel = showLabel,
            showBadge = showBadge,
            isSingleSelection = isSingleSelection,
            rotation = rotation,
            isUiLocked = isUiLocked,
            onItemTap = onItemTap,
            onItemClick = { onItemAction(item, index) },
            onItemLongPress = onItemLongPress,
            onItemDrag = onItemDrag,
            onItemDrop = onItemDrop,
        )
    }
}
