/*
 * Starts a drag gesture. The drag delta is reset to 0, and the state becomes Dragging only if the
 * sheet is Opening or Shown. Dragging is the state PicchiBottomSheetDragEnd requires before it
 * acts, so a sheet can be grabbed even mid-open.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class PicchiBottomSheetDragStart(
    private val dragOffset: MutableFloatState,
    private val sheetState: MutableState<SheetState>
) {
    operator fun invoke(offset: Offset) {
        dragOffset.floatValue = 0f
        if (sheetState.value == SheetState.Opening || sheetState.value == SheetState.Shown) {
            sheetState.value = SheetState.Dragging
        }
    }
}
