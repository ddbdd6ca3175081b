package com.renvozo.picchi.business.main.viewmodel

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult

internal suspend fun MainEventViewModel.checkProjectSelection(
    projectId: String
): OperationResult<Boolean>? {
    // No pending link means nothing to check, so null is returned rather than a result.
    // pendingLink is the pending-delete conversation id (pendingDeleteConversationId); it is removed once the selection was added.
    val link = pendingLink ?: return null
    return Picchi.mainCase.projectManager.removeConversations(
        projectId,
        listOf(link)
    )
}
