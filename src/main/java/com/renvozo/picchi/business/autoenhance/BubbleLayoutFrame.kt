/*
 * Holds bubble positions keyed by Long values, plus a lookup from each value to its position in
 * indices.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.unit.Dp

data class BubbleLayoutFrame(
    val indices: List<Long>,
    val verticalPositions: Map<Long, Dp>,
    val horizontalPositions: LinkedHashMap<Long, Dp>
) {
    /**
     * For duplicate values, the last index wins. For example, [7, 3, 7] gives {7→2, 3→1}.
     */
    val indexByValue: LinkedHashMap<Long, Int> =
        indices.withIndex().associate { (index, value) -> value to index }.toMap(LinkedHashMap())
}
