/*
 * Hands a resolved creator DNA request to the view model's image edit use case. It passes every
 * argument through unchanged, under the use case's own parameter names.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import agent.display.ConversationViewState
import app.editmessage.CreatorDnaFaceInputParam
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.applyCreatorDnaBlock(
    viewModel: SolraTroViewModel,
    resolvedParam: CreatorDnaApplyParam,
    canvasUIState: ConversationViewState,
    targetConversationIds: List<String>,
    faceParams: List<CreatorDnaFaceInputParam>,
    traceId: String,
    faceCountParams: Map<String, String>,
) {
    // faceCountParams arrives as extraParams and canvasUIState as viewState, so renaming either
    // side must keep this pairing.
    viewModel.imageEditExecuteUseCase.applyCreatorDNA(
        creatorDna = resolvedParam,
        viewState = canvasUIState,
        conversationIds = targetConversationIds,
        faces = faceParams,
        traceId = traceId,
        extraParams = faceCountParams,
    )
}
