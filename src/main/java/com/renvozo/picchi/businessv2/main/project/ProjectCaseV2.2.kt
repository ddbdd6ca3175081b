package com.renvozo.picchi.businessv2.main.project

import agent.edit.AvatarMessage
import agent.edit.AgentEditMessage
import agent.edit.Conversation
import agent.edit.CreatorDnaEditMessage
import agent.edit.AnalyticsMessage
import agent.edit.InitialMessage
import agent.edit.LayerFlowMessage
import agent.edit.AldeDexMessage
import agent.edit.AldeDexMessageBase
import agent.edit.PresetEditMessage
import agent.edit.ProblemSolvedMessage
import agent.edit.ProjectV2
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.conversation.ConversationCreator
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import notification.NotificationCase

class ProjectCaseV2(
    private val onProjectEvent: (ProjectEvent) -> Unit
) : K7_2() {
    val dataSource = NotificationCase()
    // 当前项目
    private val projectState = MutableStateFlow<ProjectV2?>(null)
    val currentProject = projectState.asStateFlow()

    // ✅ 项目级别的会话列表（Flow）
    private val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversationsFlow = conversations.asStateFlow()
    // ConversationCase 缓存
    // 结构：conversationId -> ConversationCase
    private val conversationReviewInfo = mutableMapOf<String, ConversationCase>()

    // 所属项目 id 记录
    private var projectId: String? = null

    private var currentConversationId: String? = null

    // 操作级互斥锁
    private val mutex = Mutex()

    // 跟踪待处理的消息
    private val pendingMessages = mutableMapOf<String, AldeDexMessageBase>()

    // 全局错误码
    var errorCode: ErrorCode? = null
        private set

    /**
     * 准备消息（过滤 + 上传 + 设置时间）
     *
     * @param messageBases 待发送的消息
     * @return PreparedMessagesForServer，包含可服务端保存的消息和上传失败的消息；
     * 没有可处理的消息且没有上传失败时返回 null
     */
    private suspend fun prepareMessagesForServer(
        messageBases: List<AldeDexMessageBase>
    ): PreparedMessagesForServer? {
        // 1. 过滤掉"不合规"的会话的消息
        val reviewInfo = conversationReviewInfo

        // Only messages whose cached conversation is marked NOT_COMPLIANT are dropped. A message
        // with no cached ConversationCase is kept, because a null status never equals
        // NOT_COMPLIANT.
        val filteredMessages = messageBases.filter { messageBase ->
            val conversationCase = reviewInfo[messageBase.conversationId]
            val isNotCompliant = conversationCase?.conversation?.status == ConversationStatus.NOT_COMPLIANT
            !isNotCompliant
        }

        // 2. 尝试上传未完成上传的图片 URI
        val failedMessages = mutableMapOf<String, AldeDexMessageBase>()
        // retryUploadImage fills failedMessages as it goes and returns only the messages that are
        // ready to send, so both results must be read after this call.
        val validMessages = retryUploadImage(filteredMessages, failedMessages)

        // 3. 如果没有可处理的消息，根据失败原因决定后续操作
        if (validMessages.isEmpty()) {
            // 上传失败：把失败的消息返回给调用者
            if (failedMessages.isNotEmpty()) {
                MTLogger.warn(
                    "ProjectCaseV2", "[prepareMessagesForServer] validMessages is empty because upload failed"
                )
                // When every remaining message failed to upload, an empty list plus the failures
                // is returned instead of null. This lets the caller handle the failed messages
                // itself.
                return PreparedMessagesForServer(emptyList(), failedMessages)
            } else {
                val errorCode = ErrorCode.MESSAGE_PREPARE_FAILED
                MTLogger.warn(
                    "ProjectCaseV2",
                    "[prepareMessagesForServer] validMessages is empty, all messages are invalid or cancelled"
                )
                Picchi.mainCase.report(
                    mapOf(
                        "name" to "ProjectCaseV2",
                        "desc" to "[prepareMessagesForServer] MESSAGE_PREPARE_FAILED: all messages filtered (NOT_COMPLIANT or upload failed), count=${messageBases.size}",
                        "errorCode" to errorCode
                    )
                )
                // Null is returned only when nothing is valid and nothing failed to upload. The
                // error code is applied to every input message, including the ones filtered out as
                // NOT_COMPLIANT.
                applyErrorCode(messageBases, errorCode)
                return null
            }
        }

        // 设置创建时间和完成时间（秒）
        val messages = validMessages.map { messageBase ->
            val nowSeconds = Clock.System.now().epochSeconds
            // The message types name their timestamps differently, so each one is copied
            // separately. Both fields get the same second. nowSeconds is read once per message, so
            // two messages in one batch can end up a second apart.
            val finalMessage = when (messageBase) {
                is AldeDexMessage -> messageBase.copy(
                    createTime = nowSeconds,
                    updateTime = nowSeconds
                )

                is AgentEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is PresetEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is ProblemSolvedMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is CreatorDnaEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is LayerFlowMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is AnalyticsMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    finishedAt = nowSeconds
                )

                is InitialMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    updatedAt = nowSeconds
                )
                is AvatarMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    updatedAt = nowSeconds
                )
            }

            // The cached case is updated with the timestamped copy, so local state matches what
            // goes to the server. A message with no cached case is still sent, just without that
            // local update.
            val conversationCase = reviewInfo[messageBase.conversationId]
            if (conversationCase != null) {
                conversationCase.updateMessage(finalMessage)
            }

            finalMessage
        }

        // Valid and failed messages can both be non-empty at the same time.
        return PreparedMessagesForServer(messages, failedMessages)
    }

    private fun setCurrentProject(projectV2: ProjectV2?) {
        MTLogger.info("ProjectCaseV2", "[setCurrentProject] Set current project: $projectV2")
        projectState.value = projectV2
    }

    private suspend fun updateConversationImageMetadata(projectId: String) {
        // Only conversations that have a cached ConversationCase get their asset info refreshed.
        // The rest are skipped silently.
        conversations.value.forEach { conversation ->
            val conversationCase = conversationReviewInfo[conversation.id] ?: return@forEach
            conversationCase.messageOperationsCase.messageLink.updateAllMessageAssetInfo(
                conversationCase.conversationId,
                conversationCase.projectId
            )
        }
    }

    private suspend fun updateProjectDownloadStatus(projectId: String, projectDownloadStatus: ProjectDownloadStatus) {
        // The stored download status is written before logging, so the log only appears after the
        // update call returns.
        ProjectDefaults.updateDownloadStatus(projectDownloadStatus, projectId)

        MTLogger.info(
            "ProjectCaseV2",
            "[updateProjectDownloadStatus] Update project download status: projectId=$projectId, downloadStatus=$projectDownloadStatus"
        )
    }

    /**
     * 确保会话已在服务端创建（在发送消息前调用）
     * - 如果 syncState == NOT_CREATED，调用后端创建
     * - 如果创建后仍为 NOT_CREATED，则返回失败（不应继续发消息到这些会话）
     *
     * @return Result2.Success 表示所有会话已确保存在；Result2.Failure 包含具体错误信息
     */
    private suspend fun ensureConversationsCreatedOnServer(conversations: ArrayList<Conversation>): Result2<Unit> {
        // 1. 过滤出需要在服务端创建的会话（仅保留 NOT_CREATED 状态）
        val notCreatedConversations = conversations.filter {
            // A conversation with no stored entity gets a null state, so it is not treated as
            // needing creation.
            val item = ConversationDao.getConversationEntity(it.id)
            val state = if (item != null) ConversationSyncState.from(item.syncState.toInt()) else null
            state == ConversationSyncState.NOT_CREATED
        }

        // Nothing was NOT_CREATED, so no server call is made.
        if (notCreatedConversations.isEmpty()) return Result2.Success(Unit)

        MTLogger.error(
            "ProjectCaseV2", "[ensureConversationsCreatedOnServer] Found ${notCreatedConversations.size} NOT_CREATED conversations, creating on server: ${notCreatedConversations.map { it.id }}"
        )

        // 2. 调用后端创建会话
        ConversationCreator.createConversations(
            notCreatedConversations.map { it.uid },
            forceCreate = true // 强制创建
        )

        // 3. 验证所有会话是否已创建
        val uncreatedConversations = notCreatedConversations.filter {
            // Success is judged by reading the stored sync state again, not from anything
            // createConversations returns.
            val item = ConversationDao.getConversationEntity(it.id)
            val state = if (item != null) ConversationSyncState.from(item.syncState.toInt()) else null
            state == ConversationSyncState.NOT_CREATED
        }

        if (uncreatedConversations.isEmpty()) {
            MTLogger.info(
                "ProjectCaseV2",
                "[ensureConversationsCreatedOnServer] All conversations created successfully"
            )
            return Result2.Success(Unit)
        }

        MTLogger.warn(
            "ProjectCaseV2",
            "[ensureConversationsCreatedOnServer] Failed to create conversations: ${uncreatedConversations.map { it.id }}"
        )
        // The failure lists only the ids still NOT_CREATED. Messages should not be sent to those
        // conversations.
        return Result2.Failure(
            ErrorCode.CONVERSATION_SYNC_FAILED, "Failed to ensure conversations exist on server: ${uncreatedConversations.map { it.id }}"
        )
    }

}
