/*
 * Works as a function that copies an EditorState from one renderer state. Undo and redo pass
 * through unchanged. hasEffect is resolved by AldeDexSessionUseCase from all three render flags,
 * and canModify is true when isRedoForced or either Pro flag is set.
 */
package com.renvozo.picchi.business.aldedex.usecase

import editstate.EditorState

class RenderStateUpdater(
    val renderState: AldeDexRenderState,
    val renderUseCase: AldeDexRenderUseCase
) : (EditorState) -> EditorState {

    override fun invoke(state: EditorState): EditorState {
        return state.copy(
            canUndo = renderState.canUndo,
            canRedo = renderState.canRedo,
            hasEffect = AldeDexSessionUseCase.resolveHasEffect(
                renderUseCase, renderState.canUndo, renderState.canRedo, renderState.hasEffect
            ),
            canModify = AldeDexSessionUseCase.isRedoForced || renderState.hasQuickPro ||
                    renderState.hasAiEraserPro,
        )
    }
}
