/*
 * Gathers conversation IDs and a saved grid state for a pending deletion. confirmDelete then
 * removes the gathered conversations through the project manager on the IO dispatcher and resets
 * both fields afterwards.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.ConversationViewState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConversationDeleteUseCase : BaseComposeHolder() {
    /**
     * Set to null by every confirmDelete call, whether or not anything was deleted.
     */
    var _previousCanvasUIState: ConversationViewState.MultiImageGrid? = null

    /**
     * 待删除的对话 ID
     */
    val _pendingDeleteIds: MutableSet<String> = mutableSetOf()

    /**
     * 删除待删除的对话，并清空相关状态
     */
    suspend fun confirmDelete(projectId: String): Boolean {
        // Copies the set into a list so the IDs passed to the suspended delete call stay fixed
        // while the set is cleared.
        val idsToDelete = _pendingDeleteIds.toList()
        // With nothing pending, the call reports success without touching the project manager.
        if (idsToDelete.isEmpty()) {
            _previousCanvasUIState = null
            _pendingDeleteIds.clear()
            return true
        }
        val deleteResult = deleteConversations(projectId, idsToDelete)
        // Both fields are reset even when deletion reports false, so a retry needs the IDs
        // gathered again.
        _previousCanvasUIState = null
        _pendingDeleteIds.clear()
        return deleteResult
    }

    /**
     * Gives true only when removeConversations returns a SuccessResult whose data equals true. Any
     * other result type or value gives false.
     */
    private suspend fun deleteConversations(projectId: String, conversationIds: List<String>): Boolean =
        withContext(Dispatchers.IO) {
            (Picchi.mainCase.projectManager.removeConversations(projectId, conversationIds) as? OperationResult.SuccessResult)?.data == true
        }
}
