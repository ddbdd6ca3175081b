package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.basic.scheduler.ScheduledTask
import com.renvozo.picchi.businessv2.main.conversation.ConversationCreator

/**
 * 移除会话 Task
 */
internal class RemoveConversationsTask(
    private val conversationIds: List<String>,
    private val projectCase: ProjectCaseV2
) : ScheduledTask {
    override suspend fun run() {
        when (val result = ConversationCreator.deleteConversations(
            projectId = projectCase.projectId,
            conversationIds = conversationIds
        )) {
            is Result2.Success -> {
                // Persisting happens only after the server delete succeeds. On failure, or with a
                // null project state, nothing is persisted.
                projectCase.projectState.value?.let { project ->
                    ProjectDefaults.persistProject(project, includeConversations = true)
                }
            }

            is Result2.Failure -> Unit
        }
    }
}
