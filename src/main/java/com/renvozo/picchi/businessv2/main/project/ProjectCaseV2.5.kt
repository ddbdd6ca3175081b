package com.renvozo.picchi.businessv2.main.project

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.KResult
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.markFailed
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import agent.edit.AssetMessageContent
import agent.edit.Conversation
import agent.edit.AldeDexMessageBase
import agent.edit.ProjectV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.J_2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * 项目级 Case，聚合项目下所有 ConversationCase 的数据
 */
class ProjectCaseV2 : K7_2() {

    /**
     * 项目级状态
     */
    val projectState = MutableStateFlow<ProjectV2?>(null)

    /**
     * 会话列表
     */
    val conversations = MutableStateFlow<List<Conversation>>(emptyList())

    /**
     * ConversationCase 映射表（由 ProjectCaseV2 持有），key 为 conversationId。
     */
    val conversationCases = LinkedHashMap<String, ConversationCase>()

    /**
     * 刷新项目数据，在 IO 线程重新拉取最新状态。
     */
    suspend fun refresh(): Any? {
        if (projectState.value == null) {
            return KResult.Failure(ErrorCode.UNDEFINED, "Project is null")
        }
        // Exceptions from the refresh become an EDIT_ERROR result instead of reaching the caller.
        return withContext(Dispatchers.IO) {
            try {
                refreshProject()
            } catch (e: Exception) {
                MTLogger.error("ProjectCaseV2", "[refresh] Failed to refresh project: ${e.message}")
                KResult.Failure(ErrorCode.EDIT_ERROR, "Failed to refresh: ${e.message}")
            }
        }
    }

    /**
     * 释放此项目及其所有子 ConversationCase 的资源。
     *
     *  - 释放每个子 ConversationCase
     *  - 清理本地映射表
     *  - 刷新项目状态为 null
     *  - 推送空列表到 conversations Flow
     */
    fun release() {
        // Iterates over a snapshot, so the map can change while children release without breaking
        // the loop.
        conversationCases.values.toList().forEach { it.release() }
        conversationCases.clear()
        Picchi.scheduler.cancel(projectId)
        projectState.value = null
        conversations.value = ArrayList()
        MTLogger.info("ProjectCaseV2", "[release] release projectId=$projectId")
    }

    /**
     * 重试编辑
     * 
     * @param conversationIds 会话 ID 列表
     * @return 成功或失败，失败时包含错误信息
     */
    suspend fun retryEdit(conversationIds: List<String>): Any? {
        if (conversationIds.isEmpty()) {
            MTLogger.warn("ProjectCaseV2", "[retryEdit] conversationIds is empty")
            return KResult.Failure(errorMessage = "No conversation ids provided")
        }

        // 从 ConversationCase 的 MessageOperations 获取最新消息
        val messages = conversationIds.map { conversationId ->
            val conversationCase = getConversationCase(conversationId)
            // This return leaves retryEdit itself, not just the map lambda. One unknown
            // conversation id aborts the retry for every id.
            if (conversationCase == null) {
                MTLogger.error("ProjectCaseV2", "[retryEdit] ConversationCase not found for conversationId=$conversationId")
                return KResult.Failure(errorMessage = "ConversationCase not found for conversationId=$conversationId")
            }
            conversationCase.messageOperations.current
                ?: run {
                    MTLogger.error("ProjectCaseV2", "[retryEdit] Current message not found for conversationId=$conversationId")
                    return KResult.Failure(errorMessage = "Current message not found for conversationId=$conversationId")
                }
        }

        if (messages.isEmpty()) {
            MTLogger.warn("ProjectCaseV2", "[retryEdit] No valid messages found")
            return KResult.Failure(errorMessage = "No valid messages found")
        }
        
        // 检查所有消息的类型是否一致
        val firstMessageType = messages.first().type
        val allSameType = messages.all { it.type == firstMessageType }

        // 全部为 AGENT_EDIT / LAYER_FLOW 时逐条独立重试，
        // 其他情况保持合并提交行为。
        val requiresSeparateRetry = messages.all {
            it.type == MessageType.LAYER_FLOW || it.type == MessageType.AGENT_EDIT
        }
        if (requiresSeparateRetry) {
            MTLogger.info("ProjectCaseV2", "[retryEdit] AGENT_EDIT/LAYER_FLOW scenario: retrying each message separately")
            // Each message is retried concurrently as its own edit. The result is a list with one
            // entry per message, in input order. An entry is null where conversion to edit input
            // fails; that case does not fail the whole retry.
            return J_2.c {
                messages.map { message ->
                    async {
                        toEditInputParam(listOf(message), message.type)?.let { executeEdit(it, true) }
                    }
                }.awaitAll()
            }
        }

        if (!allSameType) {
            MTLogger.warn("ProjectCaseV2", "[retryEdit] Messages have different types")
            return KResult.Failure(errorMessage = "Messages have different types")
        }

        // Every other case becomes one merged edit built from all messages.
        val editInputParam = toEditInputParam(messages, firstMessageType)
            ?: return KResult.Failure(errorMessage = "Failed to convert messages to EditInputParam")

        return executeEdit(editInputParam, true)
    }

    /**
     * 重试消息的图片上传，返回可继续编辑的消息
     */
    suspend fun retryUploadImage(messages: ArrayList<AldeDexMessageBase>, invalidMessagesMap: LinkedHashMap<String, ErrorCode>): List<AldeDexMessageBase> {
        // 重新上传消息中的图片资源
        val updatedMessages = ProjectMessageUploader.instance.uploadImages(projectId, messages)
        val notCompliantConversationID = mutableSetOf<String>()

        updatedMessages.forEach { message ->
            if (message.input.asset.isReady) {
                notCompliantConversationID.add(message.conversationId)
            }
        }

        notCompliantConversationID.forEach { id ->
            conversationCases[id]?.let { conversationCase ->
                conversationCase.conversation?.let {
                    conversationCase.updateConversation(
                        it.copy(
                            status = ConversationStatus.NOT_COMPLIANT
                        )
                    )
                }
            }
        }

        // 跳过不合规会话的消息；资源未就绪的消息标记为上传失败并记录错误码
        return updatedMessages.mapNotNull { message ->
            val conversationCase = conversationCases[message.conversationId]
            // Messages from NOT_COMPLIANT conversations are dropped without an entry in
            // invalidMessagesMap. This includes conversations that were already in that state
            // before this call.
            if (conversationCase?.conversation?.status == ConversationStatus.NOT_COMPLIANT) return@mapNotNull null

            val asset = message.input.asset
            // An AssetMessageContent counts as ready only once uploaded; any other asset counts as
            // ready once it has a URL.
            val notReady = if (asset is AssetMessageContent) !asset.isUploaded else asset.url.isEmpty()
            if (notReady) {
                val errorCode = ErrorCode.UPLOAD_FILE_ERROR
                val failedMessage = message.markFailed(errorCode)
                // The failed copy is written back to the conversation so its state shows the
                // upload error. The caller's map then records the code per conversation.
                conversationCases[message.conversationId]?.messageOperations?.update(failedMessage)
                invalidMessagesMap[message.conversationId] = errorCode
                null
            } else {
                message
            }
        }
    }

    /**
     * Process external project data change.
     */
    fun onProjectChanged(newState: ProjectV2) {
        // Compares against the store's current project, not projectState. If no project is
        // current, any new state counts as a change.
        val projectChanged = newState.projectId != Picchi.agentEditBridge.projectStore.currentProject.value?.projectId
        if (projectChanged) {
            val current = projectState.value
            // Sets the hint at most once, and only when a project is loaded. newState itself is
            // never stored.
            if (current != null && !current.hint) {
                updateProjectStatus(hint = true)
            }
        }
    }
}
