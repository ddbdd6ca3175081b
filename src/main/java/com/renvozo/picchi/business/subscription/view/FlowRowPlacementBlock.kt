/*
 * Places flow-row items row by row, centering each row horizontally within maxWidth and each item
 * vertically within its row height, with a separator drawn after every item except the last in its
 * row. rows holds indices into placeables and separatorPlaceables, and rowHeights needs one entry
 * per row.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.ui.layout.Placeable

internal class FlowRowPlacementBlock(
    private val rows: List<List<Int>>,
    private val rowHeights: ArrayList<Int>,
    private val itemSpacing: Int,
    private val maxWidth: Int,
    private val rowSpacing: Int,
    private val placeables: ArrayList<Placeable>,
    private val separatorPlaceables: ArrayList<Placeable>,
    private val separatorOffset: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        var top = 0
        for ((rowIndex, rowItems) in rows.withIndex()) {
            val rowHeight = rowHeights[rowIndex]
            var contentWidth = 0
            for (itemIndex in rowItems) {
                contentWidth += placeables[itemIndex].width
            }
            // Centers the row: widths 100 and 80 with spacing 20 and maxWidth 300 give (300 - 200)
            // / 2 = 50, so a row wider than maxWidth starts at a negative x.
            var startX = (maxWidth - (contentWidth + itemSpacing * (rowItems.size - 1))) / 2
            for ((positionInRow, itemIndex) in rowItems.withIndex()) {
                val placeable = placeables[itemIndex]
                with(scope) { placeable.placeRelative(startX, top + (rowHeight - placeable.height) / 2) }
                startX += placeable.width
                if (positionInRow < rowItems.lastIndex) {
                    val separator = separatorPlaceables[itemIndex]
                    with(scope) { separator.placeRelative(startX + separatorOffset, top + (rowHeight - separator.height) / 2) }
                    startX += itemSpacing
                }
            }
            top += rowHeight + rowSpacing
        }
    }
}
