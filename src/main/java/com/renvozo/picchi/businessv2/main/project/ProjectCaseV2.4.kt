package com.renvozo.picchi.businessv2.main.project

import agent.edit.AssetMessageContent
import agent.edit.Conversation
import agent.edit.AldeDexMessageBase
import agent.edit.ProjectV2
import agent.edit.VisualBatchPrecheckResult
import agent.edit.buildBatch
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.ext.MessageUtils
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import kotlinx.coroutines.J_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.c_2
import kotlin.math.roundToInt

/**
 * 按分类计算项目整体进度：同一分类的会话合并为一组，未分类的会话单独计入
 */
internal fun List<Conversation>.calculateProjectProgress(
    conversationCases: Map<String, ConversationCase>,
): Double {
    if (isEmpty()) return 0.0

    val categoryGroups = mutableMapOf<String, MutableList<Conversation>>()
    val uncategorizedConversations = mutableListOf<Conversation>()

    forEach { conversation ->
        val message = conversationCases[conversation.conversationId]?.messageOperations?.currentMessage
        val categoryId = message?.let { MessageExtras.getCategoryId(it) }

        // An empty category id is treated the same as a missing one.
        if (categoryId.isNullOrEmpty()) {
            uncategorizedConversations.add(conversation)
        } else {
            categoryGroups.getOrPut(categoryId) { mutableListOf() }.add(conversation)
        }
    }

    val groupProgressList = mutableListOf<Double>()

    categoryGroups.forEach { (_, groupConversations) ->
        val groupProgress = if (groupConversations.isEmpty()) {
            0.0
        } else {
            // Inside a counted group, COMPLETED conversations add 1.0. For example, one running at
            // 0.4 plus one completed gives (0.4 + 1.0) / 2 = 0.7.
            val validConversations =
                groupConversations.filter { it.status == ConversationStatus.RUNNING || it.status == ConversationStatus.COMPLETED }
            if (validConversations.isEmpty()) {
                0.0
            } else {
                val totalProgress = validConversations.sumOf { conversation ->
                    when (conversation.status) {
                        ConversationStatus.RUNNING -> {
                            conversation.progress
                        }

                        ConversationStatus.COMPLETED -> 1.0;
                        else -> 0.0
                    }
                }
                totalProgress / validConversations.size
            }
        }

        // A group counts only while at least one of its conversations is RUNNING. A fully
        // completed group drops out instead of adding 1.0.
        if (groupConversations.any { it.status == ConversationStatus.RUNNING }) {
            groupProgressList.add(groupProgress)
        }
    }

    // An uncategorized conversation counts only while RUNNING, each as its own entry. With the
    // group above and one uncategorized at 0.3, the average is (0.7 + 0.3) / 2 = 0.5.
    uncategorizedConversations.forEach { conversation ->
        if (conversation.status == ConversationStatus.RUNNING) {
            groupProgressList.add(conversation.progress)
        }
    }

    return if (groupProgressList.isNotEmpty()) {
        // Rounds to two decimals, so 0.456 becomes 46 / 100 = 0.46.
        val averageProgress = groupProgressList.average()
        (averageProgress * 100.0).roundToInt() / 100.0
    } else {
        // Returns 0 when nothing is running, even if every conversation has completed.
        0.0
    }
}

/**
 * 项目聚合类
 * 职责：
 * 1. 管理项目下的多个会话
 * 2. 处理消息的相同操作检查
 * 3. 提供项目级别的状态和操作接口
 */
class ProjectCaseV2(
    val actionListener: (ProjectItem) -> Unit,
) : K7_2("ProjectCaseV2") {
    lateinit var projectId: String
    val conversationCases = linkedMapOf<String, ConversationCase>()

    val conversations = MutableStateFlow<List<Conversation>>(emptyList())

    val mutex = c_2()

    val pendingMessages = linkedMapOf<String, Any>()

    val projectState = MutableStateFlow<ProjectV2?>(null)

    suspend fun initialize(project: ProjectV2, shouldSync: Boolean): Result2<ProjectV2> {
        // Import the existing conversations
        projectId = project.projectId
        val scheduler = Picchi.scheduler
        scheduler.register(projectId)

        val initializedConversations = mutableListOf<Conversation>()
        project.conversationIds.forEach { conversationId ->
            val conversationCase = createConversationCase()
            // The case is registered before initialize and removed again if it fails. Only
            // successful conversations reach the flow, in the project's id order.
            conversationCases[conversationId] = conversationCase
            val r = conversationCase.initialize(conversationId)
            if (r is Result2.Success) {
                initializedConversations.add(r.data)
            } else {
                conversationCases.remove(conversationId)
            }
        }
        conversations.value = initializedConversations
        projectState.value = project

        MTLogger.info("ProjectCaseV2", "[initial] Init an existing project: $project")
        if (shouldSync) {
            downloadDataAsync()
        }
        // Always reports success. Conversations that fail to initialize are dropped rather than
        // failing the project.
        return Result2.Success(project)
    }

    fun List<AldeDexMessageBase>.applyErrorCode(
        errorCode: ErrorCode,
    ) {
        val failedAssets = map { asset -> MessageUtils.markFailed(asset, errorCode) }
        failedAssets.forEach { asset ->
            val conversationCase = conversationCases[asset.conversationId] ?: return@forEach
            conversationCase.messageOperations.updateMessage(asset)
        }
    }

    fun notifyAssetsUpdated(
        assets: List<AldeDexMessageBase>,
        result: VisualBatchPrecheckResult,
    ) {
        // Notify VM to update UI
        if (result.rejected.isNotEmpty() &&
            result.failed.isEmpty() &&
            result.waitingAsset.isEmpty()
        ) {
            actionListener(ProjectItem(projectId, result, assets));
        }
    }

    /**
     * 获取所有活跃的会话case（过滤掉不合规的）
     */
    fun getActiveConversationCases(): ArrayList<ConversationCase> {
        return conversationCases.values.toList().mapNotNullTo(ArrayList()) { case ->
            when (case.conversation?.status) {
                // Only NOT_COMPLIANT is dropped. A case whose conversation is null is still kept.
                ConversationStatus.NOT_COMPLIANT -> null
                else -> case
            }
        }
    }

    /**
     * 获取项目的主素材
     * 逻辑：
     * 1. 检查所有消息是否为相同操作
     * 2. 如果有失败的消息，返回第一个失败消息
     * 3. 否则返回第一个会话的消息
     */
    fun findPrimaryAsset(): AldeDexMessageBase? {
        if (!isAllSameAction()) return null

        val activeCases = getActiveConversationCases()
        if (activeCases.isEmpty()) return null

        val allMessages = activeCases.toList()
            .mapNotNull { conversationCase -> conversationCase.messageOperations.currentMessage }

        // A failed message takes precedence. Otherwise the first active case's message is used,
        // which may be null.
        return allMessages.firstOrNull { it.status == MessageStatus.FAILED }
            ?: activeCases.firstOrNull()?.messageOperations?.currentMessage
    }

    fun resolveConversationCases(
        conversationIds: List<String>,
        isRetry: Boolean,
    ): List<ConversationCase> {
        return if (isRetry) {
            findConversationsForGlobalAction("getRetryConversationCases") ?: emptyList()
        } else {
            conversationIds.mapNotNull { findConversation(it) }
        }
    }

    fun buildTrackingParams(conversationIds: List<String>, isRetry: Boolean): LinkedHashMap<String, String>? {
        val cases = resolveConversationCases(conversationIds, isRetry)
        if (cases.isEmpty()) return null
        // The last available current message among the resolved cases supplies the instruction
        // parameters.
        val message = cases.mapNotNull { it.messageOperations.currentMessage }.lastOrNull() ?: return null

        val paramsBase = MessageUtils.toInstructionParams(message)
        val params = linkedMapOf<String, String>()

        // image_type
        val isLive = message.content.asset is AssetMessageContent
        params["image_type"] = if (isLive) "live" else "photo"
        paramsBase.type?.let { params["ins_type"] = it.value }
        paramsBase.presetId?.let { params["material_id"] = it }
        paramsBase.avatarId?.let { params["lora_id"] = it.toString() }
        paramsBase.freeId?.let { params["prompt_text"] = it }
        paramsBase.bubbleId?.let { params["position_id"] = it }
        paramsBase.styleId?.let { params["learn_lora_id"] = it }
        MessageExtras.getCarouselId(message)?.let { params["carousel_id"] = it }

        // image_num counts the resolved cases, while type looks at every conversation in the
        // project.
        params["image_num"] = cases.size.toString()
        params["project_id"] = projectId
        params["type"] = (if (conversations.value.size > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE).value
        return params
    }

    /**
     * 处理会话更新
     */
    fun onConversationUpdated(conversation: Conversation) {
        val conversationId = conversation.conversationId
        val messages = conversation.messages
        val status = conversation.status
        val progress = conversation.progress

        MTLogger.info(
            "ProjectCaseV2",
            "[updateProjectStatusFromConversations] handleConversationUpdate $conversationId updated: status=$status, progress=$progress"
        )

        // 找到当前旧的会话
        val cs = conversations.value
        val oldConversation = cs.firstOrNull { it.conversationId == conversationId }
        val descriptors = conversation.descriptors
        // The cloud path depends on what changed. If only the messages changed and the descriptors
        // match, or if the new descriptors are a strict prefix of the old ones,
        // SyncConversationOne is queued. If any other change is seen, SyncConversationTwo is
        // queued instead. A conversation not already in the list queues nothing.
        val skipCloud: Boolean =
            if ((messages == oldConversation?.messages) || (descriptors != oldConversation?.descriptors)) {
                val scheduler = Picchi.scheduler
                if ((oldConversation != null) && (descriptors.size < oldConversation.descriptors.size) && (oldConversation.descriptors.take(
                        descriptors.size
                    ) == descriptors)
                ) {
                    // 新列表是旧列表的前缀 - 由 SyncConversationOne 同步
                    false
                } else {
                    if (oldConversation != null && (
                            descriptors != oldConversation.descriptors
                                    || messages != oldConversation.messages
                                    || conversation.revision != oldConversation.revision
                            )
                    ) {
                        // 把变化同步到云端
                        scheduler.enqueue(projectId, SyncConversationTwo(conversation))
                    }
                    true
                }
            } else {
                false
            }
        if (!skipCloud) {
            val scheduler = Picchi.scheduler
            scheduler.enqueue(projectId, SyncConversationOne(conversation))
        }

        // 更新会话列表中的该会话
        conversations.update { currentList ->
            currentList.toMutableList().apply {
                // An unknown conversation id leaves the list unchanged; it is never appended.
                val index = indexOfFirst { it.conversationId == conversationId }
                if (index >= 0) {
                    set(index, conversation)
                }
            }
        }

        // 根据会话状态更新项目状态
        updateProjectStatusFromConversations()
    }

    private fun updateProjectStatusFromConversations() {
        val currentConversations = conversations.value
        if (currentConversations.isEmpty()) return

        val hasRunningConversation =
            currentConversations.any { it.status == ConversationStatus.RUNNING }
        val newProjectStatus =
            if (hasRunningConversation) ProjectRunningStatus.RUNNING else ProjectRunningStatus.IDLE

        val currentProjectProgress = currentConversations.calculateProjectProgress(conversationCases)
        projectState.value?.let {
            val oldStatus = it.runningStatus
            val oldProgress = it.progress
            // Progress may not move backwards while the project stays RUNNING and old progress is
            // positive. For example, with old 0.6 and new 0.5, both running, 0.6 is kept. Any
            // change of running status, or zero old progress, takes the fresh value.
            val newProgress =
                if (oldProgress <= 0 || currentProjectProgress >= oldProgress || (oldStatus != ProjectRunningStatus.RUNNING || newProjectStatus != ProjectRunningStatus.RUNNING)) {
                    currentProjectProgress
                } else {
                    oldProgress
                }
            val newProjectState = it.copy(
                runningConversationCount = conversations.value.count { conversation -> conversation.status == ConversationStatus.RUNNING },
                runningStatus = newProjectStatus,
                progress = newProgress
            )
            // Writes only on a real change, so unchanged updates emit nothing and log nothing.
            if (newProjectState != it) {
                projectState.value = newProjectState
                MTLogger.info(
                    "ProjectCaseV2",
                    "[updateProjectStatusFromConversations] Project status updated: status=$newProjectStatus, progress=$newProgress, runningConversationCount=${newProjectState.runningConversationCount}"
                )
            }
        }
    }

    suspend fun precheckVisualConstraints(
        requestedConversationIds: ArrayList<Conversation>,
        emptyList: List<String>,
        path2DatasourceMap: Map<String, AldeDexMessageBase>,
    ): VisualBatchPrecheckResult {
        // Conversations without a case or without an asset in the map are dropped from the check.
        val cases = requestedConversationIds.mapNotNull { conversation ->
            val conversationCase = conversationCases[conversation.conversationId] ?: return@mapNotNull null
            val asset = path2DatasourceMap[conversation.conversationId] ?: return@mapNotNull null
            Triple(conversation, conversationCase, asset)
        }
        // Data is needed only when metadata is not ready and there is no local path as well.
        val needsData = cases.any { (_, _, asset) ->
            asset.metadata?.isReady() != true && MessageUtils.getSourceData(asset).localPath.isBlank()
        }
        // Download data synchronously when an asset has no usable data yet.
        if (needsData) {
            downloadDataSync()
        }
        return PrecheckVisualResults(cases, this@ProjectCaseV2).let { block ->
            J_2.c(block)
        }.let { visualResults -> buildBatch(visualResults, emptyList) }
    }

}
