package com.renvozo.picchi.businessv2.main.project

import agent.edit.Conversation
import agent.edit.ConversationSpec
import agent.edit.ProjectV2
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger as AppLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.ext.MessageUtils
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.ConversationType
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.B0_2
import kotlinx.coroutines.I0_2
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ProjectCaseV2 : K7_2() {

    var currentId: String? = null

    var currentJob: I0_2? = null

    var pendingId: String? = null

    val projectState = MutableStateFlow<ProjectV2?>(null)

    val conversationsFlow = MutableStateFlow<List<Conversation>>(emptyList())

    val conversationCases = LinkedHashMap<String, ConversationCase>()

    // 串行化对话的添加
    val mutex = Mutex()

    val pendingEntries = LinkedHashMap<String, Any>()

    var lastError: ErrorCode? = null

    /**
     * 艹！写入项目数据到内存 - 遵循 merge 原则
     *
     * 快速失败：projectId 不匹配时直接返回
     */
    fun updateProject(project: ProjectV2) {
        val currentMemory = projectState.value

        // 艹！快速失败：项目不匹配
        if (currentMemory?.projectId != project.projectId) {
            return
        }

        // 艹！增量更新：不可变合并写入内存
        val updated = mergeCurrent(project, currentMemory)
        projectState.value = updated
    }

    /**
     * 显式标记项目内容编辑时间
     */
    fun touchProjectEditedAt() {
        val currentMemory = projectState.value ?: return
        val now = Clock.System.now().epochSeconds
        val updated = currentMemory.copy(
            editedAt = now,
            updatedAt = now,
            createdAt = ProjectDefaults.fromEpochSeconds(now)
        )
        // If the copy equals the current value, nothing is emitted or scheduled.
        if (updated != currentMemory) {
            projectState.value = updated
            Picchi.scheduler.schedule(getProjectId()) { updated }
            AppLogger.info(TAG, "[touchProjectEditedAt] projectId=${getProjectId()}, editedAt=$now")
        }
    }



    /**
     * 异步补齐缺失的可视检测结果
     * - 不阻塞主流程
     */
    fun warmupVisualDetections() {
        conversationCases.values.forEach { conversationCase ->
            val message = conversationCase.messageOperations.currentMessage ?: return@forEach
            val existing = message.getMetadata()
            if (existing?.hasDetections() == true) {
                return@forEach
            }
            val assetId = MessageUtils.getSourceData(message)
            // Each launch runs on Picchi.scope, not the caller's scope, so this returns without
            // waiting and the tasks outlive the caller.
            Picchi.scope.launch {
                warmupVisualDetectionsTask(assetId, conversationCase, this@ProjectCaseV2)
            }
        }
    }

    suspend fun addConversations(
        list: ArrayList<ConversationSpec>,
        type: ConversationType,
        function: suspend (ConversationSpec, String) -> Result2<Conversation>
    ): Result2<List<Conversation>> = mutex.withLock {
        // 快速返回：空列表
        if (list.isEmpty()) {
            return@withLock Result2.Success(emptyList<Conversation>())
        }
        val project = projectState.value
            ?: return@withLock Result2.Failure(ErrorCode.UNDEFINED, "Project is null")
        val existingConversations = conversationsFlow.value
        // Any existing conversation of another type rejects the whole batch before any spec runs.
        // An empty project always passes.
        val mixedTypes = existingConversations.any { it.type != type }
        if (mixedTypes) {
            return@withLock Result2.Failure("项目不支持混合图片与 Live Photo")
        }

        //  艹！步骤 2：准备批量操作参数
        val sequence = UUID.randomUUID().toString().lowercase()
        //  艹！步骤 3：串行处理每个聊天请求（使用 wrapper）
        val createdConversations = mutableListOf<Conversation>()

        // A failed spec is only logged and skipped. The batch continues, and q is still called
        // even when every spec failed.
        for (conversationSpec in list) {
            // 调用 wrapper 创建对话
            when (val taskRun = function(conversationSpec, sequence)) {
                is Result2.Success -> {
                    val task = taskRun.data
                    createdConversations.add(task)
                    //  日志：CV 创建成功
                    AppLogger.info(TAG, "[addConversations] Created conversation: ${task.id}")
                }

                else -> {
                    //  日志：CV 创建失败

                    AppLogger.warn(TAG, "[addConversations] 创建资产对话失败，type=$type")

                }
            }

        }


        //  艹！步骤 4：统一保存 conversations（一次性完成所有更新）
        return@withLock q(
            project,
            createdConversations,
            sequence
        )
    }

    /**
     * 添加 Live Photo 对话
     * - 持锁后阻塞等待流程完成，其他请求排队
     */
    suspend fun addLivePhotoConversations(
        list: ArrayList<ConversationSpec>,
        m: Map<String, String?>,
    ): Result2<List<Conversation>> = mutex.withLock {
        // 快速返回：空列表
        if (list.isEmpty()) {
            return@withLock Result2.Success(emptyList<Conversation>())
        }
        val project = projectState.value
            ?: return@withLock Result2.Failure(ErrorCode.UNDEFINED, "Project is null")
        val existingConversations = conversationsFlow.value
        val mixedTypes = existingConversations.any { it.type != ConversationType.LIVE_PHOTO }
        if (mixedTypes) {
            return@withLock Result2.Failure("项目不支持混合图片与 Live Photo")
        }
        //  艹！步骤 2：准备批量操作参数
        val sequence = UUID.randomUUID().toString().lowercase()
        //  艹！步骤 3：串行处理每个聊天请求（使用 wrapper）
        val createdConversations = mutableListOf<Conversation>()
        // The finally block passes whatever was already created to q, even when a later spec
        // throws or the coroutine is cancelled, so earlier conversations are not dropped.
        try {
            for (liveSpec in list) {
                // Cancellation is checked before each spec, so a cancelled call stops between
                // specs rather than starting another one.
                coroutineContext.ensureActive()
                withContext(B0_2.a) {
                    addLivePhotoSpecTask(
                        projectCase = this@ProjectCaseV2,
                        liveSpec = liveSpec,
                        sequence = sequence,
                        m = m,
                        outTasks = createdConversations
                    )
                }
            }
            // 全部处理完后再检查一次取消
            coroutineContext.ensureActive()
        } finally {
            if (createdConversations.isNotEmpty()) {
                q(project, createdConversations, sequence)
            }
        }

        // Partial success still returns Success with only the created subset. Failure is returned
        // only when no spec produced a conversation.
        return@withLock if (createdConversations.isEmpty()) {
            Result2.Failure(ErrorCode.SYSTEM_ERROR, "Failed to add any conversations")
        } else {
            Result2.Success(createdConversations)
        }
    }


    /**
     * 检查项目状态
     *
     * 检查点：
     * 1. 所有 CV 的 presetKey 是否一致
     * 2. 所有 CV 的 presetKey 是否都不为 null
     */
    fun hasUniformKeys(): Boolean {
        val activeCases = getActiveConversationCases()
        if (activeCases.isEmpty()) {
            return false
        }

        //  检查点 0：状态必须为 COMPLETED
        val statesComplete = conversationsFlow.value
            .all { it.status == ConversationStatus.COMPLETED }
        if (!statesComplete) {
            return false
        }

        //  检查点 1：所有 CV 的 presetKey 是否一致
        val presetKeys = activeCases.map { conversationCase ->
            // 艹！从第一个消息中提取 presetKey
            conversationCase.findPreviousMessage()?.let {
                MessageExtras.getGlobalActionId(it)
            }
        }

        //  检查点 2：所有 CV 的 presetKey 是否都不为 null
        val allKeysPresent = presetKeys.all { it != null }
        if (!allKeysPresent) {
            return false
        }


        // 艹！去重后只有一个元素 = 所有 presetKey 一致
        val uniquePresetKeys = presetKeys.distinct()

        return uniquePresetKeys.size == 1
    }

    /**
     * 检查是否没有 CV 处于 RUNNING 状态
     */
    fun noneRunning(): Boolean {
        if (!isAllSameAction()) return false
        return conversationsFlow.value.none { it.status == ConversationStatus.RUNNING }
    }

    /**
     * 检查所有 CV 是否都是 COMPLETED 状态
     */
    fun allCompleted(): Boolean {
        if (!isAllSameAction()) return false
        // When isAllSameAction passes, an empty list returns true here, because all() is true for
        // no elements.
        return conversationsFlow.value.all { it.status == ConversationStatus.COMPLETED }
    }

    companion object {
        private const val TAG = "ProjectCaseV2"
    }
}
