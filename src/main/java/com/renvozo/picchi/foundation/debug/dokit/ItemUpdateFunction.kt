/*
 * A function object that marks a run item as successful, setting its order to the given id and its
 * output image path from the export payload, leaving all other fields as they were.
 */
package com.renvozo.picchi.foundation.debug.dokit

class ItemUpdateFunction(
    private val itemId: Long,
    private val payload: ExportResult.ExportSuccess
) : (EffectRunUiState) -> EffectRunUiState {
    override fun invoke(item: EffectRunUiState): EffectRunUiState {
        return item.copy(
            status = TaskStatus.TaskStatusSuccess,
            order = itemId,
            outputImagePath = payload.outputImagePath
        )
    }
}
