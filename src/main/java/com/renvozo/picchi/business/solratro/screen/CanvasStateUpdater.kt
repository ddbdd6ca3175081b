/*
 * Handles a remove event on a multi-image grid by always removing the dropped item through the
 * view model, and also deleting the selected conversations when readSheetFlag on the hidden list
 * state returns false.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState

class CanvasStateUpdater(
    private val viewModel: SolraTroViewModel,
    private val hiddenState: MutableState<ArrayList<Int?>?>,
) : (ConversationViewState.MultiImageGrid, ConversationDisplayState) -> Unit {
    override fun invoke(canvasUIState: ConversationViewState.MultiImageGrid, p2: ConversationDisplayState) {
        if (hiddenState.readSheetFlag()) {
            viewModel.removeBIDropItem(canvasUIState, p2)
        } else {
            viewModel.removeBIDropItem(canvasUIState, p2)
            // Runs after removeBIDropItem, so the dropped item is removed before the selected
            // conversations are deleted.
            viewModel.deleteSelectedConversations()
        }
    }
}
