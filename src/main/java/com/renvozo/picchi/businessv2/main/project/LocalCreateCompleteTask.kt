/*
 * Finishes a locally created project as a suspend task: it saves and syncs the conversations and
 * their initial messages, submits the project to the server, then uploads and audits the initial
 * images and applies the results. The order matters: conversations are saved first, and the
 * initial messages are then saved with a map of those conversations by id. Each upload result is
 * removed from its conversation case and then batch saved. The project state is read from
 * projectCase, and projectCase.updateMessageOutput is the callback given to the upload.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationRepo
import com.renvozo.picchi.businessv2.main.init.InitRepoV2
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import app.editmessage.Conversation
import app.editmessage.InitialMessage

class LocalCreateCompleteTask(
    private val conversationList: ArrayList<Conversation>,
    private val initialMessageList: ArrayList<InitialMessage>,
    private val projectCase: ProjectCaseV2,
    private val fromPageName: String?,
    private val traceId: String
) : SuspendTask {
    override suspend fun run() {
        // Conversations are turned into database records and saved, with the flag false, before
        // any initial message refers to them.
        ConversationRepo.saveAndSyncConversations(ArrayList(conversationList.map { it.toDatabaseRecord() }), false)
        // LinkedHashMap keeps the list order; if two conversations share an id, the last one wins.
        val conversationMap = LinkedHashMap(conversationList.associateBy { it.id })
        InitRepoV2.saveAndSyncInitialMessages(initialMessageList, conversationMap)
        // The project is then created on the server and marked synced locally.
        projectCase.projectState.value?.let {
            val created = ProjectApi.submitProject(it.id, CreateProjectRequest(it.createdAt, it.updatedAt, it.editedAt))
            // Only a SuccessResult marks the project as synced; any other result leaves the local
            // flag untouched.
            if (created is OperationResult.SuccessResult) ProjectV2Dao.updateSyncComplete(it.id, true)
        }
        val resultList = InitRepoV2.uploadAndAuditInitialImage(
            initialMessageList, traceId, fromPageName.orEmpty(), projectCase::updateMessageOutput
        )
        resultList.forEach { temp ->
            val conversationCase = projectCase.conversationCases[temp.conversationId] ?: return@forEach
            conversationCase.deleteMessage(temp)
            // An unsafe-image error also sets the conversation to NOT_COMPLIANT; if the case has
            // no current conversation, only the delete happens.
            if (temp.errorCode == ErrorCode.NOT_SAFE_IMAGE) {
                //将会话置为不合规状态
                val item = conversationCase.currentConversation ?: return@forEach
                conversationCase.updateConversation(item.copy(status = ConversationStatus.NOT_COMPLIANT))
            }

        }
        MessageRepo.batchSaveAndSyncMessage(resultList)

    }
}
