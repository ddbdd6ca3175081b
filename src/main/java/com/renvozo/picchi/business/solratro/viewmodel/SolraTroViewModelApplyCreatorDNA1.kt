/*
 * Starts a coroutine on the view model's scope that passes the resolved Creator DNA request,
 * canvas state and trace id to the image-edit use case.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.agent.display.CanvasUiState
import creatordna.CreatorDnaRequest
import kotlinx.coroutines.launch

/** 在协程中通过 ImageEditExecuteUseCase 应用 Creator DNA。 */
internal fun SolraTroViewModel.applyCreatorDNA1(
    resolvedParam: CreatorDnaRequest,
    canvasUIState: CanvasUiState,
    traceId: String,
) {
    // Returns at once, so the caller gets no result or error back.
    scope.launch {
        imageEditExecuteUseCase.applyCreatorDNA(resolvedParam, canvasUIState, traceId)
    }
}
