/*
 * Adapts the six-argument asset-send callback to SolraTroViewModel.sendAsset. It passes every
 * argument through unchanged and adds two callbacks: one wrapping onResult and one built from the
 * loading, error and result states.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import callbacks.CallbackAdapter
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import uistate.Asset

class ConversationAssetSender(
    val viewModel: SolraTroViewModel,
    val onResult: (Boolean) -> Unit,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>
) : (String, String, String, Asset, List<String>, String?) -> Unit {
    override fun invoke(
        projectId: String,
        conversationId: String,
        messageId: String,
        asset: Asset,
        deferredDebtMessageIds: List<String>,
        errorMessage: String?
    ) {
        // Both callbacks are created anew on each call, so nothing carries over from one send to
        // the next.
        val onCompleted = CallbackAdapter(onResult, 3)
        val pictureSessionCallback = AssetSendStateUpdater(loadingState, errorState, resultState)
        // The positional arguments must follow sendAsset's parameter order, with the two callbacks
        // last.
        viewModel.sendAsset(
            projectId,
            conversationId,
            messageId,
            asset,
            deferredDebtMessageIds,
            errorMessage,
            onCompleted,
            pictureSessionCallback
        )
    }
}
