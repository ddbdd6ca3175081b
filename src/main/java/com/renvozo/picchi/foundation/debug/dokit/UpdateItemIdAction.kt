/*
 * Stamps the given effect id onto a run state and marks it cancelled, keeping every other field
 * through copy.
 */
package com.renvozo.picchi.foundation.debug.dokit

class UpdateItemIdAction(private val id: Long) : (EffectRunUiState) -> EffectRunUiState {
    override fun invoke(effectRunUiState: EffectRunUiState): EffectRunUiState {
        return effectRunUiState.copy(
            effectId = id,
            status = TaskStatus.TaskStatusCancel
        )
    }
}
