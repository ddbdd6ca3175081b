/*
 * Marks the run cards of one effect map entry as pending by rewriting the shared items state.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class EntryStatusUpdateAction(
    private val entry: EffectMapEntry,
    private val items: MutableState<List<EffectRunUiState>>,
) : () -> Unit {
    override fun invoke() {
        val readyId = entry.id
        items.value = items.value.map { item ->
            if (item.effectId == readyId) {
                // Only items whose effectId equals the entry id change, and a new list is
                // assigned, so the state records a write.
                item.copy(status = TaskStatus.TaskStatusPending)
            } else {
                item
            }
        }
    }
}
