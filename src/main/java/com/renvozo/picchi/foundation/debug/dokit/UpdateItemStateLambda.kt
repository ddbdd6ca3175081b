/*
 * Maps a run state to a copy whose status carries the export error's code and message and whose
 * duration is value; all other fields stay as they were.
 */
package com.renvozo.picchi.foundation.debug.dokit

private class UpdateItemStateLambda(
    val stateItem: ExportError,
    val value: Long,
) : (EffectRunUiState) -> EffectRunUiState {
    override fun invoke(it: EffectRunUiState): EffectRunUiState {
        return it.copy(
            status = TaskStatusError(
                stateItem.code,
                stateItem.message
            ), durationMs = value
        )
    }
}
