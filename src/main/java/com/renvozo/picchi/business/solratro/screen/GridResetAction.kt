/*
 * Enters delete selection for a multi-image grid. It logs an entry event when the view model has a
 * project id, and stores the grid as the delete use case's previous state. It then empties the
 * pending delete ids, sets the visibility state to true, and finally dismisses the keyboard and
 * resets the remaining states.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.display.CanvasState
import agent.display.ConversationViewState

class GridResetAction(
    private val visibilityState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val canvasStateHolder: State<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: SolraTroViewModel,
) : (ConversationViewState.MultiImageGrid) -> Unit {
    override fun invoke(p1: ConversationViewState.MultiImageGrid) {
        // A null projectId only skips the analytics event, and the reset below still runs.
        viewModel.projectId?.let { projectId ->
            AnalyticsUtil.trackEventWithParams("picchi_delete_status_enter", mapOf("project_id" to projectId))
        }
        // Start a fresh delete selection on this grid
        val deleteUseCase = viewModel.conversationDeleteUseCase
        deleteUseCase._previousCanvasUIState = p1
        // Drops ids left from an earlier selection, so each new selection starts with none
        // pending.
        deleteUseCase._pendingDeleteIds.clear()
        visibilityState.value = true
        // Receives the keyboard controller, which may be null, together with the focus manager,
        // the canvas state holder and the expanded state.
        dismissKeyboardAndReset(keyboardController, focusManager, canvasStateHolder, expandedState)
    }
}
