package com.renvozo.picchi.businessv2.main.project

import agent.edit.Conversation
import agent.edit.Detection
import agent.edit.InitialMessage
import agent.edit.LayerFlowMessage
import agent.edit.AldeDexMessageBase
import agent.edit.ProjectV2
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger
import com.renvozo.picchi.basic.ConversationSource
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.message.MessageIdList
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowMessageCase
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Holds one project's state: the project, its conversations in order, and a case for each
 * conversation, keyed by conversation id.
 */
class ProjectCaseV2 : K7_2() {
    companion object {
        private const val LOG_TAG = "ProjectCaseV2"
    }

    private var projectId: String? = null

    private val projectState = MutableStateFlow<ProjectV2?>(null)

    private val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    private val conversationCases = linkedMapOf<String, ConversationCase>()
    private val pendingMessages = linkedMapOf<String, AldeDexMessageBase>()

    private val mutex = Mutex()

    /**
     * Runs in three passes. First it collects running message ids by type, then it marks running
     * layer-flow messages cancelled, and last it sends one cancel request per type and clears each
     * conversation's current message. An empty list returns after logging, and ids with no
     * registered case are skipped.
     */
    fun cancelEdits(conversationIds: List<String>) {
        AppLogger.info(LOG_TAG, "[cancelEdits] 开始取消编辑: conversationIds=$conversationIds")
        if (conversationIds.isEmpty()) return

        // Ids of running messages, grouped by message type (and asset type for creator DNA)
        val runningByType = mutableMapOf<MessageTypeKey, MutableList<String>>()

        // Both the conversation and its current message must be RUNNING. A conversation missing
        // from the list has a null status, so it is skipped.
        conversationIds.forEach { cid ->
            val conversation = conversations.value.find { it.conversationId == cid }
            if (conversation?.status == ConversationStatus.RUNNING) {
                val caseRef = conversationCases[cid]
                if (caseRef != null) {
                    val message = caseRef.messageOperations.currentMessage
                    if (message?.getStatus() == MessageStatus.RUNNING) {
                        val type = message.getInput().getAsset().getAssetType()
                        // Asset type is part of the key only for CREATOR_DNA, so creator DNA
                        // messages with different asset types go in separate requests.
                        val key = MessageTypeKey(
                            message.getType(),
                            if (message.getType() == MessageType.CREATOR_DNA) type else null
                        )
                        runningByType.getOrPut(key) { mutableListOf() }.add(message.getId())

                        // The linked pre-agent-edit id is cancelled under AGENT_EDIT, whatever
                        // type the running message has.
                        val preId = MessageExtras.getPreAgentEditId(message)
                        if (!preId.isNullOrEmpty()) {
                            runningByType.getOrPut(MessageTypeKey(MessageType.AGENT_EDIT, null)) { mutableListOf() }.add(preId)
                        }
                    }
                }
            }
        }

        conversationIds.forEach { cid ->
            val caseRef = conversationCases[cid] ?: return@forEach
            val message = caseRef.messageOperations.currentMessage
            if (message is LayerFlowMessage && message.status == MessageStatus.RUNNING) {
                // Polling is stopped before the status is set to CANCELLED.
                caseRef.pollingJob?.cancel()
                caseRef.pollingJob = null
                LayerFlowMessageCase.renderStartTimes.remove(message.id)
                LayerFlowMessageCase.updateMessageStatus(message, caseRef, MessageStatus.CANCELLED, null)
            }
        }

        // One request per key is sent. distinct() drops an id that was added twice, such as a
        // pre-agent-edit id shared by two conversations. Requests run on Picchi.scope, so this
        // returns without waiting for them.
        runningByType.forEach { (key, ids) ->
            val msgType = key.messageType
            val idList = MessageIdList(ids.distinct())
            Picchi.scope.launch {
                Picchi.agentEditApi.cancelMessages(
                    messageIdList = idList,
                    messageType = msgType
                )
            }
        }

        // Polling is stopped for every listed conversation with a case, whatever its status.
        conversationIds.forEach { cid ->
            val caseRef = conversationCases[cid] ?: return@forEach
            val ops = caseRef.messageOperations
            caseRef.pollingJob?.cancel()
            caseRef.pollingJob = null
            val message = ops.currentMessage
            if (message is LayerFlowMessage && message.status == MessageStatus.RUNNING) {
                caseRef.pollingJob = null
                LayerFlowMessageCase.renderStartTimes.remove(message.id)
                LayerFlowMessageCase.updateMessageStatus(message, caseRef, MessageStatus.CANCELLED, null)
            }
            ops.cancelCurrentMessage()
        }

        // The edit time is touched even when nothing was running.
        touchProjectEditedAt()
    }

    private suspend fun cleanupLivePhotoDownloads(
        assetIds: List<String>,
        createFail: Result2.Failure<Unit>
    ): Result2<Unit> {
        // Downloads are cancelled for every asset id. The result is always a Failure carrying
        // createFail's code and message.
        assetIds.forEach { Picchi.konnectIoHolder.cancelDownload(it) }
        val toRootFailureResult2 = createFail
        return Result2.Failure(toRootFailureResult2.code, toRootFailureResult2.message)
    }

    fun addLocalConversations(
        projectDetail: ProjectV2,
        newConversations: List<Conversation>,
        source: String
    ): Result2<List<Conversation>> {
        // An empty list fails and changes no state.
        if (newConversations.isEmpty()) {
            return Result2.Failure(
                ErrorCode.SYSTEM_ERROR,
                "Failed to add any conversations"
            )
        }

        val titles = newConversations.map { it.title }
        // Only conversations that already have a registered case add a head message, and only
        // InitialMessage heads are kept.
        val messages = newConversations
            .mapNotNull { conv -> conversationCases[conv.conversationId]?.getHeadMessage() }
        val editMessages = messages.filterIsInstance<InitialMessage>()

        // New conversations are appended after existing ones, and the project's conversationIds
        // are rebuilt from the whole list.
        val allConversations = (conversations.value + newConversations).toMutableList()
        conversations.value = allConversations

        // editedAt, updatedAt and the expiry are all derived from the same epoch-second value.
        val now = Clock.System.now().epochSeconds
        val projectWithConversations = projectDetail.copy(
            editedAt = now,
            expiredAt = ProjectDefaults.defaultExpiredAt(now),
            updatedAt = now,
            conversationIds = allConversations.map { it.conversationId }
        )
        projectState.value = projectWithConversations

        Picchi.scheduler.enqueue(
            currentProjectId(), localCreateCompleteHandle(titles, editMessages, "4", source)
        )

        AppLogger.info(LOG_TAG, "[addConversations] Added ${newConversations.size} conversations to project ${currentProjectId()}")
        return Result2.Success(newConversations)
    }

    /**
     * Every created conversation shares one batchId, and a detection that is not valid is passed
     * as null. A failed source is reported and skipped; the call fails only if all sources fail.
     */
    suspend fun create(sources: List<ConversationSource>, detections: Map<ConversationSource, Detection?> = emptyMap()): Result2<ProjectV2> {
        val defaultResult = ProjectDefaults.fetchDefaultProject()
        if (defaultResult is Result2.Failure) {
            return defaultResult
        }
        // Narrows defaultResult to Success so that data can be read.
        check(defaultResult is Result2.Success)
        val defaultProject = defaultResult.data

        // projectId is set before conversations are created, so currentProjectId() below refers to
        // this project. It stays set even if every conversation fails.
        projectId = defaultProject.projectId.also {
            Picchi.scheduler.attachProject(it)
        }

        val batchId = UUID.randomUUID().toString().lowercase()
        val newConversations = sources.mapNotNull { source ->
            val rawDetection = detections[source]
            val detection = if (rawDetection?.isValid == true) rawDetection else null
            val result = createConversation(source, batchId, detection)
            if (result is Result2.Success) {
                val conversation = result.data
                AppLogger.info(LOG_TAG, "[create] Created conversation: ${conversation.conversationId}")
                conversation
            } else {
                if (result is Result2.Failure) {
                    Picchi.mainCase.reportError(
                        mapOf("name" to LOG_TAG, "desc" to result.message, "code" to result.code.toString())
                    )
                }
                AppLogger.warn(LOG_TAG, "[create] Failed to create conversation for image asset")
                null
            }
        }

        if (newConversations.isEmpty()) {
            Picchi.mainCase.reportError(
                mapOf(
                    "name" to LOG_TAG,
                    "desc" to "create project with assets, count = ${sources.size}, but create conversations all fail"
                )
            )
            return Result2.Failure(
                ErrorCode.SYSTEM_ERROR, "Failed to create any conversations"
            )
        }

        val conversationIds = newConversations.map { it.conversationId }

        val titles = newConversations.map { it.title }
        val messages = newConversations
            .mapNotNull { conv -> conversationCases[conv.conversationId]?.getHeadMessage() }
        val editMessages = messages.filterIsInstance<InitialMessage>()
        Picchi.scheduler.enqueue(
            currentProjectId(), localCreateCompleteHandle(titles, editMessages, null, batchId)
        )
        // Here the list is replaced rather than appended.
        conversations.value = newConversations

        // Only conversationIds is changed; the default project's timestamps are kept.
        val projectWithConversations = defaultProject.copy(conversationIds = conversationIds)
        projectState.value = projectWithConversations

        AppLogger.info(LOG_TAG, "[create] Create a new project: $projectWithConversations")
        return Result2.Success(projectWithConversations)
    }

}
