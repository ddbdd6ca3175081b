/*
 * Runs one of two history-screen actions chosen by kind, casting target, viewModel and callback to
 * the types that action needs, so each kind must be paired with matching arguments or a
 * ClassCastException follows. Kind 0 clears focus and, given a canvas image and a selected message
 * id, gathers the edit history up to the current step and passes it with the project and
 * conversation ids to a six-argument save callback. Any other kind closes the sidebar and
 * dispatches an agent-create event. Both paths return Unit.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.edit.AgentEditMessage
import agent.edit.CreatorDnaEditMessage
import agent.edit.MakeupEditMessage
import agent.edit.PresetEditMessage
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import app.agent.display.HistoryLabelFormatter
import base.BaseViewModel
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.businessv2.album.AlbumConstants
import events.AgentEvent
import uistate.AgentEditorUiState

class HistoryActionLambda(
    val target: Any,
    val viewModel: BaseViewModel,
    val callback: Any,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val focusManager = target as FocusManager
                val viewModel = viewModel as OperationHistoryViewModel
                val onSaveImage =
                    callback as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>

                // Step 1: clear input focus
                focusManager.clearFocus()

                // Step 2: use the canvas screenshot and selected step context for saving.
                val screenshot = viewModel.canvasImage.value
                val selectedMessage = viewModel.currentMessage.value
                val messageId = selectedMessage?.id
                // When either the screenshot or the selected message id is null nothing is saved,
                // though focus has already been cleared.
                if (screenshot != null && messageId != null) {
                    val currentIndex = viewModel.findCurrentIndex()
                    val historyResult = if (currentIndex != null) {
                        val messages = viewModel.messages.value
                        // Walk back from the current step, keeping only flagged edit messages
                        val committedMessages = (currentIndex downTo 0).mapNotNull { index ->
                            val message = messages.getOrNull(index)
                            // Each of the four edit types is kept only when its own boolean
                            // property is true; other types are dropped, and so are indices past
                            // the end, where getOrNull gives null. With current index 3 and
                            // matches at 3, 2 and 0, the ids come out as 3, 2, 0, newest first.
                            when {
                                message is AgentEditMessage && message.isCancelled -> message
                                message is CreatorDnaEditMessage && message.isFinal -> message
                                message is PresetEditMessage && message.isDeleted -> message
                                message is MakeupEditMessage && message.hasDeferredDebt -> message
                                else -> null
                            }
                        }
                        val messageIds = committedMessages.map { it.id }
                        // distinct keeps first-seen order, so material ids m1, m1, m2 join to
                        // "m1,m2"; when no message yields one, materialId becomes null.
                        val effectNames = committedMessages.mapNotNull { HistoryLabelFormatter.materialIdOf(it) }
                            .distinct()
                        val materialId = effectNames.joinToString(",").takeIf { it.isNotEmpty() }
                        OperationHistoryViewModel.HistoryResult(messageIds, materialId)
                    } else {
                        // Without a current index a default-constructed result is passed on to the
                        // save callback.
                        OperationHistoryViewModel.HistoryResult()
                    }
                    onSaveImage.invoke(
                        viewModel.projectId,
                        viewModel.conversationId,
                        messageId,
                        screenshot,
                        historyResult.messageIds,
                        historyResult.materialId,
                    )
                }
                Unit
            }
            else -> {
                val sidebarState = target as SidebarState
                val mainEventViewModel = viewModel as MainEventViewModel
                val uiState = callback as State<AgentEditorUiState>
                sidebarState.close()
                // The sidebar is closed before dispatch; a null projectId in the editor state
                // means a home-menu create, and any other value means a project-menu create.
                val fromType = if (uiState.value.projectId == null)
                    AgentEnterFromType.HOME_MENU_CREATE else AgentEnterFromType.PROJECT_MENU_CREATE
                mainEventViewModel.dispatchEvent(
                    AgentEvent.AgentCreateEvent(
                        null,
                        fromType,
                        null,
                        null,
                        null,
                        AlbumConstants.MENU_ENTRY,
                        0,
                    )
                )
                Unit
            }
        }
    }
}
