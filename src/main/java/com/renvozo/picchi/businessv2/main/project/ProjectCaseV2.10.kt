package com.renvozo.picchi.businessv2.main.project

import agent.edit.ConversationSpec
import agent.edit.Detection
import agent.edit.EditMessageBase
import agent.edit.AldeDexMessageBase
import agent.edit.VisualBatchPrecheckResult
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.messagecase.BaseMessageCase
import com.renvozo.picchi.businessv2.main.messagecase.MessageCaseFactory
import com.renvozo.picchi.businessv2.model.MessageStatus
import datasource.ProjectCaseLocalDataSource
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.suspendCoroutine

class ProjectCaseV2 ( private val dataSource : ProjectCaseLocalDataSource? = null,  private val actionListener : (ProjectItem) -> Unit = {}) : K7_2() {

    private val mutex = Mutex()

    /**
     * 按会话 id 保存的会话
     */
    private val conversationCases = LinkedHashMap<String, ConversationCase>()





    /**
     * 创建实况会话
     */
    suspend fun createLivePhotoConversation(
        firstEditSpec: ConversationSpec,
        input: String,
        detection: Detection
    ): Result2<ProjectItem> {
        val conversationCase = createConversationCase()
        val result = conversationCase.createLivePhoto(firstEditSpec, input, detection)
        // Only a successful creation is registered, so a failed conversation never receives
        // messages from createLocalMessages.
        if (result is Result2.Success) {
            conversationCases[conversationCase.getConversationId()] = conversationCase
        }
        return result
    }



    /**
     * 创建消息，返回本地对象
     */
    fun createLocalMessages(
        conversationSpecs: List<ConversationSpec>,
        messageBase: EditMessageBase,
        inTransaction: Boolean
    ): List<AldeDexMessageBase> {
        val messageCase  = MessageCaseFactory.create(messageBase)
        val createdList = messageCase.createTasks(
            conversationSpecs = conversationSpecs,
            messageBase = messageBase,
            inTransaction = inTransaction
        )
        createdList.forEach { created ->
            MTLogger.info(
                "ProjectCaseV2",
                "[createLocalMessages] create message input ${created.input}"
            )
            // If the id is not registered, the message is still returned and logged, but no
            // conversation is notified.
            val conversationCase = conversationCases[created.conversationId]
            // When the message base cannot be pruned, a message counts as valid only if the
            // conversation's last message has FAILED status. A missing conversation or an empty
            // message list gives false.
            val isValid: Boolean =  if (
                !messageBase.canPrune()
            ) {
                conversationCase?.messageOperations?.lastMessage?.status == MessageStatus.FAILED

            } else {
                // A prunable message base always counts as valid.
                true
            }
            conversationCase?.onMessageChanged(created, isValid)
        }
        return createdList
    }



    /**
     * 将生成消息保存到服务器
     */
    suspend fun createMessagesOnServer(
        messages: List<AldeDexMessageBase>,
        messageCase: BaseMessageCase,
    ): Result2<StartEditResult> = suspendCoroutine { continuation ->
        Picchi.scheduler.post(
            projectId,
            createMessagesOnServerTask(this, messages, continuation,messageCase)
        )
    }

    // Pairs the messages with an error code for each failed conversation id.
    data class PreparedMessagesForServer(
        val messages: List<AldeDexMessageBase>,
        val failedConversations: Map<String, ErrorCode>
    )

    data class VisualPrecheckedMessages(
        val messages: List<AldeDexMessageBase>,
        val precheckResult: VisualBatchPrecheckResult
    )

}
