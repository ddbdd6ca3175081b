/*
 * Scheduler task that deletes the given conversations of the project through ConversationRepo and,
 * on success, saves the current project state again with fix = true.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.conversation.ConversationRepo

/**
 * 移除会话 Task
 */
internal class RemoveConversationsTask(
    private val conversationIds: List<String>,
    private val projectCase: ProjectCaseV2
) : SuspendTask {
    override suspend fun run() {
        when (ConversationRepo.deleteConversations(
            projectId = projectCase.projectId ?: return,
            conversationIds = conversationIds
        )) {
            is OperationResult.SuccessResult -> {
                projectCase.projectState.value?.let { project ->
                    ProjectRepoV2.saveProject(project, fix = true)
                }
            }

            is OperationResult.ErrorResult -> Unit
        }
    }
}
