/*
 * Reads the handler's undo/redo and effect flags in the caller's context, then hands them to
 * applySyncUndoRedo on the main dispatcher, which discards stale results. How an effect is
 * detected depends on the handler's concrete type. A null handler yields false for every flag.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFaceFilter
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AldeDexRenderUseCase.syncUndoRedoState(
    handler: AldeDexHandler?,
    stateGeneration: Long,
    onUpdated: ((Boolean) -> Unit)? = null,
) {
    // 所有 MTIK 查询结果都在这里收集，回到主线程后再整体刷新 UI。
    val canUndo = handler?.isActive() ?: false
    // canUndo and canRedo come from isActive and isRunning. A null handler gives false for both.
    val canRedo = handler?.isRunning() ?: false
    // hasEffect 按 handler 类型计算
    val hasEffect = when (handler) {
        // —— 局部重绘：有涂抹且可撤销 —— //
        is RestoreBrushHandler -> {
            // filter is read twice, and each read re-checks the type, so a non-sticker filter
            // makes this branch false.
            handler.filter.let { it is MTIKStickerFilter && it.hasSmear() }
                    && handler.filter.let { it is MTIKStickerFilter && it.canUndo() }
        }

        // —— 形体：滑杆生效或撤销栈非空 —— //
        is ShapeBodyHandler -> ShapeBodyHandler.isSliderActive(handler.pendingSlider) || handler.undoStack.isNotEmpty()

        // —— 消除笔：任一模式有效果 —— //
        is EliminateHandler -> {
            // If the filter is not an MTIKEliminatePenFilter, both comparisons see null instead of
            // true, so hasEffect is false.
            val filter = handler.filter as? MTIKEliminatePenFilter
            (filter?.hasEffectInMode(MTIKEliminatePenFilter.MTEliminateType.MTIKEliminatePen) == true)
                    || filter?.hasEffectInMode(MTIKEliminatePenFilter.MTEliminateType.MTIKAISmearPen) == true
        }

        // —— 默认 handler：基础 manager.hasDoEffect —— //
        else -> handler != null && manager?.hasDoEffect() == true
    }
    // Only a SlimFaceHandler with an MTIKSlimFaceFilter can report true. Any other handler, or a
    // null result, falls back to false.
    val hasQuickProEffect = (handler as? SlimFaceHandler)?.let {
        (it.filter as? MTIKSlimFaceFilter)?.hasDoTwistEffect()
    } ?: false
    val hasAiEraserProEffect = (handler as? EliminateHandler)?.let {
        (it.filter as? MTIKEliminatePenFilter)?.isUseAiEraser
    } ?: false

    // True only when the eliminate filter holds at least one AI mask. A count of 0 or a missing
    // filter gives false.
    val hasEliminateAiMask = (handler as? EliminateHandler)?.let {
        val filter = it.filter as? MTIKEliminatePenFilter
        (filter?.getAIEliminateMaskCount() ?: 0) > 0
    } ?: false

    // Main.immediate runs the apply without redispatching when already on the main thread. The
    // generation passed through lets the apply drop results superseded while the flags were being
    // read.
    withContext(Dispatchers.Main.immediate) {
        // These three flags are passed by position, so they must stay in applySyncUndoRedo's
        // parameter order.
        applySyncUndoRedo(
            handler = handler,
            stateGeneration = stateGeneration,
            canUndo = canUndo,
            canRedo = canRedo,
            hasEffect = hasEffect,
            hasQuickProEffect, hasAiEraserProEffect, hasEliminateAiMask,
            onUpdated = onUpdated,
        )
    }
}
