/*
 * Publishes one undo/redo snapshot to the use case's state flows. The snapshot is dropped when the
 * handler has changed or a newer generation has started since it was read.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler

internal fun AldeDexRenderUseCase.applySyncUndoRedo(
    handler: AldeDexHandler?,
    stateGeneration: Long,
    canUndo: Boolean,
    canRedo: Boolean,
    hasEffect: Boolean,
    hasQuickProEffect: Boolean,
    hasAiEraserProEffect: Boolean,
    hasEliminateAiMask: Boolean,
    onUpdated: ((Boolean) -> Unit)? = null,
) {
    // 异步过程中 handler 可能已切换：旧 syncUndoRedoState 不能覆盖新 handler 的 state
    if (currentHandler !== handler) return
    // 用 stateGeneration 防止旧快照覆盖新状态
    if (stateGeneration != syncVersion.get()) return
    // The state is replaced as a whole, so every field comes from the same snapshot.
    handlerStateFlow.value = AldeDexRenderState(
        canUndo = canUndo,
        canRedo = canRedo,
        hasEffect = hasEffect,
        hasQuickPro = hasQuickProEffect,
        hasAiEraserPro = hasAiEraserProEffect
    )
    // 同步消除笔 AI Mask 状态
    busyFlow.value = hasEliminateAiMask
    // onUpdated receives hasEffect only after both flows are set, and it is skipped whenever
    // either guard returns early.
    onUpdated?.invoke(hasEffect)
}
