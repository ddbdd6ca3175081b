/*
 * Wraps the view model's saveImage call as a six-argument function object, so the save action can
 * be handed to UI code. The success callback reaches saveImage through SelectFirstAction. The
 * three dialog state holders reach it through ConfirmDialogOpener.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import agent.display.MediaItem
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

class AssetMessageSender(
    private val viewModel: SolraTroViewModel,
    private val onSuccess: (android.net.Uri) -> Unit,
    private val errorState: MutableState<Boolean>,
    private val progressState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
) : (
    String,
    String,
    String,
    MediaItem,
    List<String>,
    String?,
) -> Unit {
    override fun invoke(
        projectId: String,
        conversationId: String,
        messageId: String,
        asset: MediaItem,
        deferredDebtMessageIds: List<String>,
        requestId: String?,
    ) {
        // A new SelectFirstAction and ConfirmDialogOpener are built on every call. They wrap the
        // same onSuccess callback and the same error, progress and visible states, so repeated
        // saves drive the same dialog flags.
        viewModel.saveImage(
            projectId,
            conversationId,
            messageId,
            asset,
            deferredDebtMessageIds,
            requestId,
            SelectFirstAction(onSuccess),
            ConfirmDialogOpener(
                errorState = errorState,
                progressState = progressState,
                visibleState = visibleState,
            ),
        )
    }
}
