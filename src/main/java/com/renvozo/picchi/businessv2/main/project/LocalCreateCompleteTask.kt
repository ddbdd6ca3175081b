package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationRepo
import com.renvozo.picchi.businessv2.main.init.InitMessageRepo
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.db.ConversationEntity
import app.editmessage.InitialMessage

class LocalCreateCompleteTask(
    private val conversationList: ArrayList<ConversationEntity>,
    private val initialMessageList: ArrayList<InitialMessage>,
    private val projectCase: ProjectCaseV2,
    private val fromPageName: String?,
    private val getProjectType: String
) : SuspendTask {
    override suspend fun run() {
        // Conversations are saved first and then keyed by id, so each initial message can be
        // matched to its conversation when the messages are saved.
        ConversationRepo.instance.saveAndSyncConversations(conversationList, needSync = false)
        val conversationMap = conversationList.associateBy { it.conversationId }
        InitMessageRepo.instance.saveAndSyncInitialMessages(initialMessageList, conversationMap)
        projectCase.projectState.value?.let {
            ProjectDownloadRepository.instance.syncProject(it, true)
        }
        // An explicit page name wins. Otherwise it is read from tracking params by project id, and
        // becomes null if it is missing or not a String.
        val fromPageName = fromPageName
                ?: AnalyticsReporter.safeGetValue(Picchi.trackParams, projectCase.projectId, "page_name") as? String
        val resultList = InitMessageRepo.instance.uploadAndAuditInitialImage(
            initialMessageList, getProjectType, fromPageName, projectCase::updateMessageOutput
        )
        resultList.forEach { temp ->
            val conversationCase =
                projectCase.conversationCaseManager.getOrCreateConversationCase(temp.conversationId) ?: return@forEach
            // Each result replaces the pending message in its case. A result whose case can't be
            // got is skipped here but is still saved below.
            conversationCase.deleteMessage(temp)
            // Only an unsafe image marks the whole conversation NOT_COMPLIANT. Nothing changes if
            // the case has no current conversation.
            if (temp.errorCode == ErrorCode.NOT_SAFE_IMAGE) {
                //将会话置为不合规状态
                val item = conversationCase.currentConversation ?: return@forEach
                conversationCase.updateConversation(item.copy(status = ConversationStatus.NOT_COMPLIANT))
            }

        }
        // All results are saved in one batch after the loop.
        MessageRepo.batchSaveAndSyncMessages(resultList)

    }
}
