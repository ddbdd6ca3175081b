/*
 * Records each row's checked state and calls the current onComplete once, when the map holds as
 * many entries as indices and none of them is checked.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

class ChecklistCompletionHandler(
    val selectionStates: SnapshotStateMap<Int, Boolean>,
    val indices: List<Int>,
    val completed: MutableState<Boolean>,
    val onComplete: State<() -> Unit>,
) : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, checked: Boolean) {
        if (selectionStates[index] != checked) selectionStates[index] = checked
        // completed keeps onComplete from firing a second time.
        if (completed.value || selectionStates.size != indices.size || selectionStates.values.any { it }) return
        completed.value = true
        onComplete.value()
    }
}
