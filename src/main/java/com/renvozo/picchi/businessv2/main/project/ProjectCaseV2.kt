/*
 * Keeps the in-memory state of one editing project and drives its edits through three shared
 * structures: a project StateFlow, an ordered conversation list StateFlow and a LinkedHashMap of
 * ConversationCase keyed by conversation id. A project is loaded through initialize or built
 * through create, createFromFilePaths or createLivePhoto. Each of these sets projectId and opens a
 * scheduler scope before any ConversationCase is built, because requireProjectId throws until
 * then. startEdit completes the trace and global action ids, filters the target conversations and
 * applies the membership, Lora and visual checks. It then creates local messages through the
 * input's message case and suspends on a continuation handed to CreateMessagesOnServerTask.
 * Conversation changes come back through onConversationUpdated, which replaces the list entry,
 * queues a cloud sync task and recomputes the project's running status and progress with
 * calculateProjectProgress.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.scheduler.SuspendTask

import com.renvozo.picchi.Picchi
import app.editmessage.PictureAsset
import java.io.File
import app.editmessage.LivePhotoAsset
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import app.prefs.Prefs
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.ext.checkFaceSimilarity
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.messagecase.BaseMessageCase
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import app.editmessage.AgentEditInputParam
import app.editmessage.FlowInputParam
import app.editmessage.LoraEditInputParam
import app.editmessage.Conversation
import app.editmessage.AgentMessage
import com.renvozo.picchi.business.main.lora.LoraItem
import app.editmessage.LayerFlowInputParam
import app.editmessage.VisualBatchPrecheckResult
import notification.NotificationCase
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import com.renvozo.picchi.basic.ImageFile
import com.renvozo.picchi.businessv2.main.messagecase.toMessageCase
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import com.renvozo.picchi.businessv2.model.AssetType
import app.editmessage.AgentEditMessage
import app.editmessage.LoraEditMessage
import app.editmessage.ProjectV2
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.MakeupEditMessage
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import app.editmessage.ImageState
import app.editmessage.aggregate
import app.editmessage.collectKeys
import app.editmessage.VisualRequirementGroup
import com.renvozo.picchi.business.setting.LanguageSettingHandler
import com.renvozo.picchi.businessv2.ext.getCarouselId
import com.renvozo.picchi.businessv2.ext.getCategoryId
import com.renvozo.picchi.businessv2.ext.getGlobalActionId
import com.renvozo.picchi.businessv2.ext.getPreAgentEditId
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import com.renvozo.picchi.businessv2.ext.toInstructionInfo
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt
import com.renvozo.picchi.basic.KResult
import com.renvozo.picchi.businessv2.ext.markFailed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import com.renvozo.picchi.basic.PicchiLogger as AppLogger
import com.renvozo.picchi.businessv2.model.ConversationType
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import app.editmessage.VisualDetection
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.businessv2.main.message.CancelMessageReq
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowMessageCase
import app.editmessage.LivePhotoCreatorAsset
import kotlin.coroutines.suspendCoroutine
import com.renvozo.picchi.businessv2.main.project.refreshProject
import com.renvozo.picchi.businessv2.main.project.precheckResults

/**
 * 按分类计算项目整体进度：同一分类的会话合并为一组，未分类的会话单独计入
 */
internal fun List<Conversation>.calculateProjectProgress(
    conversationCases: Map<String, ConversationCase>,
): Double {
    // An empty list gives 0.0 before any lookup. The same value also comes back further down when
    // nothing is running, so 0.0 alone does not tell which case it was.
    if (isEmpty()) return 0.0

    // Conversations are grouped by the category id on their case's current message. Each group
    // later adds one averaged value, so ten conversations in one category weigh as much as a
    // single uncategorized one.
    val categoryGroups = mutableMapOf<String, MutableList<Conversation>>()
    val uncategorizedConversations = mutableListOf<Conversation>()

    forEach { conversation ->
        val message = conversationCases[conversation.id]?.messageOperations?.currentMessage
        // A conversation with no case, no current message or no category id on that message ends
        // up uncategorized.
        val categoryId = message?.let { it.getCategoryId() }

        if (categoryId.isNullOrEmpty()) {
            uncategorizedConversations.add(conversation)
        } else {
            // getOrPut keeps the groups in first-seen order; that order does not change the final
            // average.
            categoryGroups.getOrPut(categoryId) { mutableListOf() }.add(conversation)
        }
    }

    val groupProgressList = mutableListOf<Double>()

    categoryGroups.forEach { (_, groupConversations) ->
        val groupProgress = if (groupConversations.isEmpty()) {
            0.0
        } else {
            // Inside a group only RUNNING and COMPLETED members count: a running member adds its
            // own progress and a completed one adds 1.0. Example: members running at 0.4,
            // completed and failed give (0.4 + 1.0) / 2 = 0.7, with the failed one left out of
            // both the sum and the count.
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

        // A group enters the average only while at least one member is running, so a fully
        // completed category no longer pulls the project value up.
        if (groupConversations.any { it.status == ConversationStatus.RUNNING }) {
            groupProgressList.add(groupProgress)
        }
    }

    // Each running uncategorized conversation counts as a group of its own with its raw progress;
    // completed and failed ones are left out.
    uncategorizedConversations.forEach { conversation ->
        if (conversation.status == ConversationStatus.RUNNING) {
            groupProgressList.add(conversation.progress)
        }
    }

    // The group values are averaged and rounded to two decimals. Example: groups at 0.7 and 0.333
    // average 0.5165, which becomes 51.65, rounds to 52 and returns 0.52.
    return if (groupProgressList.isNotEmpty()) {
        val averageProgress = groupProgressList.average()
        (averageProgress * 100.0).roundToInt() / 100.0
    } else {
        // With nothing running, including when every conversation has completed, the result is
        // 0.0. updateProjectStatusFromConversations accepts that value once the project stops
        // running.
        0.0
    }
}

/**
 * Runs edits for one project. It fills in trace and action ids, checks the target conversations,
 * applies the membership and Lora checks, and creates the messages on the server.
 *
 * 项目聚合类
 * 职责：
 * 1. 管理项目下的多个会话
 * 2. 处理消息的相同操作检查
 * 3. 提供项目级别的状态和操作接口
 *
 * 项目级 Case，聚合项目下所有 ConversationCase 的数据
 *
 * Holds one project's state: the project, its conversations in order, and a case for each
 * conversation, keyed by conversation id.
 *
 * Creates the conversations of a project and keeps the project state in step with them.
 */
class ProjectCaseV2(
    val notificationCase: NotificationCase? = null,
    private val onVisualPrecheckNotice: (VisualPrecheckPartialRejectionEvent) -> Unit = {},
    private val actionListener: (VisualPrecheckPartialRejectionEvent) -> Unit = {},
) {
    // Helpers that need no instance state, or that take the case as an explicit argument.
    companion object {
        private const val TAG = "ProjectCaseV2"
        /**
         * These keys are written into a FlowInputParam's extraParams: startEdit adds the global
         * action and trace ids, and marks retries with is_retry set to "1".
         */
        private const val KEY_GLOBAL_ACTION_ID = "global_action_id"
        private const val KEY_TRACE_ID = "trace_id"
        private const val KEY_RETRY = "is_retry"

        /**
         * Rebuilds the request for a retry from earlier messages of one type. Only the listed
         * types can be retried; every other type is logged and gives null.
         */
        fun prepareRetryParam(
            messages: List<AgentMessage>,
            messageType: MessageType,
        ): FlowInputParam? {
            when (messageType) {
                MessageType.LORA_EDIT,
                MessageType.PRESET_EDIT,
                MessageType.AGENT_EDIT,
                MessageType.CREATOR_DNA,
                MessageType.LAYER_FLOW,
                MessageType.MAKEUP_EDIT,
                MessageType.ANALYTICS,
                -> Unit
                else -> {
                    AppLogger.warn("ProjectCaseV2", "[prepareRetryParam] message type: $messageType cannot retry")
                    return null
                }
            }

            // The message case for the type rebuilds the request from the messages; when it
            // cannot, the retry is dropped with null.
            val base =
                messageType.toMessageCase().buildRequest(messages) ?: run {
                    AppLogger.warn("ProjectCaseV2", "[prepareRetryParam] Failed to convert messages to EditInputParam")
                    return null
                }
            val meta0 = base.extraParams
            // With no extra params, the rebuilt request is returned without any trace id, and
            // startEdit then inherits or generates one.
            if (meta0.isNullOrEmpty()) return base
            // Protocol keys are dropped and a fresh trace id is injected
            val globalActionMessageIds: Set<String> =
                setOf(
                    "pre_agent_edit_id",
                    "global_action_id",
                    "trace_id",
                )
            // Example: extras {style=a, trace_id=t1, global_action_id=g1, pre_agent_edit_id=p1}
            // become {style=a, trace_id=<new lowercase UUID>}. The retry is therefore traced as a
            // new attempt, and startEdit decides afresh whether it gets a global action id.
            val trimmed =
                meta0.filterKeys { it !in globalActionMessageIds }.toMutableMap().apply {
                    this["trace_id"] = UUID.randomUUID().toString().lowercase(Locale.ROOT)
                }
            return base.withExtraParams(trimmed)
        }

        // True when the list is non-empty and either every message is a completed agent edit
        // message or every message is an avatar message.
        fun allMessagesSettled(list: ArrayList<AgentMessage>): Boolean {
            if (list.isEmpty()) return false
            val allCompleted = list.all { it is AgentEditMessage && it.status == MessageStatus.SUCCESS }
            val allAvatar = list.all { it is LoraEditMessage }
            return allCompleted || allAvatar
        }

        // === Helper functions ===

        private fun updateProjectStatus(case: ProjectCaseV2, hint: Boolean?) {
            // Only the hint changes: a null hint keeps the current one, and runningStatus is
            // copied unchanged. With no project in memory nothing is written.
            val current = case.projectState.value ?: return
            val newRunningStatus = current.runningStatus
            val updated = current.copy(hint = hint ?: current.hint, runningStatus = newRunningStatus)
            case.projectState.value = updated
            AppLogger.info(
                "ProjectCaseV2",
                "[updateProjectStatus] updateProjectStatus runningStatus=null, progress=null, hint=$hint",
            )
        }

        /**
         * Picks the failure text. Any failed detection, or any image still waiting for its asset,
         * gives the detection message; a result made only of rejections gives the requirements
         * message. Neither carries an explicit error code.
         */
        private fun buildVisualPrecheckError(h: VisualBatchPrecheckResult): Result2.Failure {
            return if (h.failed.isNotEmpty() || h.waitingAsset.isNotEmpty()) {
                Result2.Failure("Visual detection failed")
            } else {
                Result2.Failure("No conversations satisfy visual requirements")
            }
        }

        /**
         * Makes a Live Photo's cover and video available locally under inputDir/path, then records
         * the file names, sizes and cover dimensions through LivePhotoAssetDao. Every failing step
         * goes through handleFailure, which deletes only the files this call downloaded before
         * returning the failure.
         */
        suspend fun downloadLivePhoto(
            case: ProjectCaseV2,
            inputDir: String,
            path: String,
            a: LivePhotoAsset,
        ): Result2<*> {
            val ioHolder = Picchi.konnectIo
            // The target directory is created when missing and otherwise resolved; either way
            // absPath is the folder the downloads land in.
            val absPath = "$inputDir/$path".let {
                if (!ioHolder.paths.exists(it)) ioHolder.createDirectory(it) else ioHolder.resolvePath(it)
            }
            // Holds only the paths this call wrote, so files that were already local are never
            // deleted on failure.
            val allDownloadedAbsolutePaths = ArrayList<String>()

            // Uses the local file when it is already known, otherwise downloads it into absPath
            suspend fun resolve(
                fileName: String,
                localAbsolutePath: String,
                remoteUrl: String,
                tag: String,
                defaultExt: String,
            ): Result2<Pair<String, String>> {
                // A non-blank relative name means the part is already stored locally. Its name and
                // path are returned as they are, with no download and no check that the file still
                // exists.
                if (fileName.isNotBlank()) {
                    return Result2.Success(Pair(fileName, localAbsolutePath))
                }
                // Example: asset id "42" with tag "cover" gives "42-cover." followed by the URL's
                // extension, with "jpg" as the default extension.
                val urlExt = remoteUrl.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
                val localFileName = "${a.id}-$tag.${urlExt.ifBlank { defaultExt }}"
                val localFileDir = "$absPath/$localFileName"
                // The path joins the cleanup list only after a successful download; a failed one
                // returns NETWORK_ERROR with the URL in the message.
                if (!HttpApi.downloadImageFromUrlToPath(remoteUrl, localFileDir)) {
                    return Result2.Failure(ErrorCode.NETWORK_ERROR, "Live Photo 资源下载失败: $remoteUrl")
                }
                allDownloadedAbsolutePaths.add(localFileDir)
                return Result2.Success(Pair(localFileName, localFileDir))
            }

            // The cover is resolved before the video, so a failed video download also deletes a
            // cover that was just downloaded.
            val coverResult = resolve(a.relativePath, a.path, a.url, "cover", "jpg")
            if (coverResult is Result2.Failure) {
                return case.handleFailure(allDownloadedAbsolutePaths, coverResult)
            }
            val videoResult = resolve(a.videoRelativePath, a.videoPath, a.videoUrl, "video", "mov")
            if (videoResult is Result2.Failure) {
                return case.handleFailure(allDownloadedAbsolutePaths, videoResult)
            }

            // Both casts hold because each Failure has already returned above.
            val coverData = (coverResult as Result2.Success<Pair<String, String>>).data
            val videoData = (videoResult as Result2.Success<Pair<String, String>>).data
            // The cover's pixel size is read from the stored file. Cancellation is rethrown so it
            // still ends the coroutine, while any other exception becomes a failure that deletes
            // this call's downloads.
            val coverSize =
                try {
                    val size = ImageFile(coverData.second).getBitmapSize()
                    Pair(size.width, size.height)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return case.handleFailure(
                        allDownloadedAbsolutePaths,
                        Result2.Failure("Live Photo 封面解析失败: ${e.message}"),
                    )
                }
            // Stores the relative names from resolve, the sizes as read by konnectIo, the
            // first-frame fields copied unchanged from the asset, and the cover width and height
            // as Long.
            val updated =
                LivePhotoAssetDao.updateLocalInfo(
                    a.id,
                    coverData.first,
                    ioHolder.getSize(coverData.second),
                    a.firstFrameRelativePath,
                    a.firstFrameFileSize,
                    videoData.first,
                    ioHolder.getSize(videoData.second),
                    coverSize.first.toLong(),
                    coverSize.second.toLong(),
                )
            // A false result from the DAO is treated like a download failure: the freshly
            // downloaded files are deleted.
            if (updated) {
                return Result2.Success(true)
            }
            return case.handleFailure(allDownloadedAbsolutePaths, Result2.Failure("Live Photo 本地信息更新失败"))
        }
        private const val LOG_TAG = "ProjectCaseV2"
    }

    // Set by initialize and createProjectWith. While it is null, requireProjectId throws, so
    // createConversationCase, the scheduler submissions and the event helpers cannot run before
    // one of those two.
    var projectId: String? = null

    /** The channel (link) the project was entered from; reported as "link" with its events. */
    var currentTaskId: String? = null
    // Holds the project in memory; currentProject is its read-only view. create and initialize
    // replace it wholesale, the status, edit-time and conversation methods write updated copies,
    // and release sets it to null.
    val projectState = MutableStateFlow<ProjectV2?>(null)
    val currentProject: StateFlow<ProjectV2?> = projectState.asStateFlow()
    // The published conversation list, in project order. create, initialize,
    // addLocalConversations, removeConversations and release rebuild it; onConversationUpdated
    // only replaces entries that are already there.
    val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversationsFlow = conversations.asStateFlow()
    // Maps conversation id to case. Insertion order matters: getActiveConversationCases follows
    // it, so findPrimaryAsset falls back to the first case added. A case stays in the map only
    // after its conversation was created or initialized.
    val conversationCases = LinkedHashMap<String, ConversationCase>()
    // Serializes addConversations and addLivePhotoConversations so two batches cannot interleave;
    // the other methods do not take it.
    val mutex = Mutex()
    private val pendingMessages = linkedMapOf<String, AgentMessage>()
    // Set only when the background image download fails, and then to that failure's code.
    var errorCode: ErrorCode? = null
        private set
    // Job of the latest downloadDataAsync call. It is replaced on every call, even when that job
    // ends at once; downloadDataSync joins it.
    internal var collectJob: Job? = null

    lateinit var name: String

    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state.asStateFlow()

    private val _conversations = MutableStateFlow<List<Conversation>>(emptyList())



    // Maps a trace id to the epoch milliseconds at which startEdit began that edit; a later call
    // with the same trace id overwrites the entry.
    val conversationStartTimes = LinkedHashMap<String, Long>()

    /**
     * 校验会话列表是否存在且有效
     * @return 成功返回会话列表，失败返回 null
     */
    private fun validateConversations(required: List<String>): List<Conversation>? {
        // Ids without a case, or without a current conversation, are dropped silently. Example:
        // required [a, x] where only a has a case yields [a].
        val conversations = required.mapNotNull { conversationCases[it]?.currentConversation }
        if (conversations.isEmpty()) {
            AppLogger.warn(
                TAG,
                "[validateConversations] no conversations provided. Provided: $required, Available: ${_conversations.value.map { it.id }}"
            )
            // Null when nothing resolves; startEdit turns that into an error result.
            return null
        }
        
        // 过滤掉不合规的会话；若全部不合规，则将所有会话标记为失败
        val nonFailure = conversations.filter { it.status != ConversationStatus.NOT_COMPLIANT }
        // Non-compliant conversations are removed as long as any other remains. Only when every
        // resolved one is non-compliant are all of them turned FAILED with NOT_SAFE_IMAGE, and
        // null is returned.
        if (nonFailure.isEmpty()) {
            conversations.forEach { conversation ->
                conversationCases[conversation.id]?.let { caseV2 ->
                    val updated = caseV2.currentConversation?.copy(
                        status = ConversationStatus.FAILED,
                        errorCode = ErrorCode.NOT_SAFE_IMAGE
                    )
                    if (updated != null) {
                        // The update is published first, so onConversationUpdated still compares
                        // it against the old list entry, queues the sync and recomputes the
                        // project status. Only then does the case itself receive the failed copy.
                        onConversationUpdated(updated)
                    }
                    caseV2.currentConversation = updated
                }
            }
            AppLogger.warn(TAG, "[validateConversations] all conversations are not compliant")
            return null
        }
        
        return nonFailure
    }

    suspend fun startEdit(
        inputParam: FlowInputParam,
        isRetry: Boolean = false,
    ): OperationResult<StartEditResult> {

        AppLogger.info(
            TAG,
            "[startEdit] inputParam: $inputParam, cur conversation list: ${_conversations.value.map { it.id }}"
        )
        
        // Check for risk limited membership
        if (SubscriptionRepo.isVipRestricted()) {
            // Risk-limited members may still send on-device LayerFlow edits, and agent edits whose extraParams
            // carry layer_flow_resubmit = "1". Every other input type is rejected.
            val isRestricted = when (inputParam) {
                is AgentEditInputParam -> inputParam.extraParams?.get("layer_flow_resubmit") != "1"
                is LayerFlowInputParam -> false
                else -> true
            }
            if (isRestricted) {
                return OperationResult.ErrorResult(ErrorCode.RISK_LIMITED_MEMBERSHIP, "Risk limited member")
            }
        }
        
        // The caller's input stays in use for the type checks, the conversation ids and the
        // start-time rule. The copy with completed extras, inputV1, is what becomes messages.
        val currentInput: FlowInputParam = inputParam

        // ========================================
        // 第一步：参数补全 trace_id 和 global_action_id（统一生成）
        // ========================================
        val finalMetadata = currentInput.extraParams
            ?: emptyMap(
                        )
        // An empty trace_id counts as missing.
        val traceId = finalMetadata[KEY_TRACE_ID]?.takeIf { it.isNotEmpty() } 
        var newInputParam = if (traceId != null) {
            currentInput
        } else {
            // 优先沿用首个会话最近一条消息的 trace_id，否则生成新的
            val ga = currentInput.conversationIds.firstOrNull()?.let { conversationCases[it] }?.messageOperations?.messageLink?.tail?.getTraceId()
            val ga2 = ga.takeIf { !it.isNullOrEmpty() } ?: UUID.randomUUID().toString().lowercase()
            // Only trace_id is added; every other key in the extras is kept.
            currentInput.withExtraParams(finalMetadata + mapOf(KEY_TRACE_ID to ga2))
        }

        // 根据会话数量决定是否生成 global_action_id
        if (conversationCases.size == 1 || newInputParam.conversationIds.size > 1) {
            // A new global_action_id replaces any incoming one when the project has a single
            // conversation case or the edit targets several conversations. Example: editing one
            // conversation of a three-conversation project adds none, and the request keeps
            // whatever global_action_id it arrived with, if any.
            val globalActionId = UUID.randomUUID().toString().lowercase()
            newInputParam = newInputParam.withExtraParams(
                (newInputParam.extraParams ?: mapOf()) + mapOf(KEY_GLOBAL_ACTION_ID to globalActionId)
            )
        }

        // The is_retry flag goes only into inputV1; the trace and global action ids above apply to
        // both first edits and retries.
        val inputV1 = if (isRetry) {
            newInputParam.withExtraParams((newInputParam.extraParams ?: mapOf()) + mapOf(KEY_RETRY to "1")) // 补充重试信息到 metadata
        } else {
            newInputParam
        }

        // ========================================
        // 第二步：校验用户使用的图片是否能编辑
        // ========================================
        val requiredConversationIds = currentInput.conversationIds
        // Non-compliant conversations are already left out here, so every later step works on
        // selectedConversations only. A null result ends the edit with a message-only error
        // result.
        val selectedConversations = validateConversations(requiredConversationIds)
            ?: return OperationResult.ErrorResult("No conversations provided")

        // 1. LORA 类型：校验通用状态
        if (currentInput is LoraEditInputParam && !isRetry) {
            // Lora availability is checked only for first edits; retries skip it. The pair's first
            // value is true when the edit must be refused.
            val loraStatus: Pair<Boolean, LoraStatusTip?> =
                if (ConfigConvertHelper.getBooleanConfig("under_review", "lora", true)) {
                    val manager = Picchi.mainCase.loraManager
                    val currentLora = manager.findSelectedLora()
                    // The training task is the one belonging to the selected Lora, falling back to
                    // the first hint item when none matches or nothing is selected.
                    val trainTask = manager.hintItems.value.firstOrNull { it.taskId == currentLora?.taskId }
                        ?: manager.hintItems.value.firstOrNull()
                    // Counts the hint items whose deleteTime is 0. With none of them, or no
                    // training task, the edit is refused with a no-Lora tip.
                    val availableCount = manager.hintItems.value.count { it.deleteTime == 0L }
                    if (availableCount != 0 && trainTask != null) {
                        when (trainTask.status) {
                            is TrainState.Error -> {
                                AppLogger.info("ProjectExt", "getCommonLoraStatus: fail")
                                // A failed training reports CreateFailed with its task id until
                                // the key_has_check_lora_create_fail_result preference is set;
                                // after that it reports NoLora.
                                true to if (Prefs.getBoolean("key_has_check_lora_create_fail_result", false)) {
                                    LoraStatusTip.NoLora
                                } else {
                                    LoraStatusTip.CreateFailed(trainTask.taskId)
                                }
                            }
                            is TrainState.Success -> false to null
                            is TrainState.Checking, is TrainState.Running, is TrainState.Uploading -> {
                                AppLogger.info("ProjectExt", "getCommonLoraStatus: creating")
                                true to LoraStatusTip.Creating
                            }
                            else -> {
                                AppLogger.info("ProjectExt", "getCommonLoraStatus: no lora")
                                true to LoraStatusTip.NoLora
                            }
                        }
                    } else {
                        AppLogger.info("ProjectExt", "getCommonLoraStatus: no lora")
                        val prefs = Prefs
                        AppLogger.info(
                            "ProjectExt",
                            "getCommonLoraStatus: project count = ${prefs.getInt("key_create_project_count", 0)}"
                        )
                        // The tip variant appears only when exactly three projects were created
                        // and the tip was not shown before; any other count gives NoLora.
                        if (prefs.getInt("key_create_project_count", 0) == 3
                            && !prefs.getBoolean("key_has_show_lora_create_tip", false)
                        ) {
                            AppLogger.info("ProjectExt", "getCommonLoraStatus: no lora with tip")
                            true to LoraStatusTip.NoLoraWithTip
                        } else {
                            true to LoraStatusTip.NoLora
                        }
                    }
                } else {
                    true to null
                }
            // A refused check returns LORA_STATUS_TIP, and the tip appears only inside the message
            // text.
            if (loraStatus.first) {
                AppLogger.warn(TAG, "[startEdit] Lora common status check failed: ${loraStatus.second}")
                return OperationResult.ErrorResult(ErrorCode.LORA_STATUS_TIP, "Lora not available: ${loraStatus.second}")
            }
        }

        // ========================================
        // 第三步：记录编辑开始时间（用于统计）
        // ========================================
        // 使用 trace_id 记录开始时间
        val tid = inputV1.extraParams?.get(KEY_TRACE_ID)
        // The start time is keyed by inputV1's trace id and recorded only when the message case
        // asks for it.
        if (!tid.isNullOrEmpty() && currentInput.toMessageCase().shouldRecordStartTime()) {
            // 记录（覆盖）开始时间。对于重试，也应该记录新的开始时间。
            conversationStartTimes[tid] = Clock.System.now().toEpochMilliseconds()
            AppLogger.info(TAG, "[startEdit] Record start time for traceId=$tid")
        }
        
        // Requirement groups trigger the visual precheck; retries skip it even when groups are
        // present.
        val hasCreateNeedConv = inputV1.requirementGroups.isNotEmpty()
        val messages: List<AgentMessage>
        val precheckResult: VisualBatchPrecheckResult?
        if (isRetry || !hasCreateNeedConv) {
            // Messages are created locally for every selected conversation, with no precheck
            // result to attach.
            messages = createLocalMessages(selectedConversations, inputV1, isRetry)
            precheckResult = null
        } else {
            // The precheck may drop conversations and remove their local messages. Its failure
            // code and message pass straight into the error result.
            when (val result = createVisualPrecheckedMessages(inputV1, selectedConversations)) {
                is Result2.Failure -> return OperationResult.ErrorResult(result.code, result.message)
                is Result2.Success -> {
                    messages = result.data.messages
                    precheckResult = result.data.precheckResult
                    // The partial-rejection notice fires only when some conversations were
                    // accepted and others rejected. A full rejection has already failed inside the
                    // precheck.
                    if (precheckResult.rejected.isNotEmpty() && precheckResult.accepted.isNotEmpty()) {
                        onVisualPrecheckNotice(
                            VisualPrecheckPartialRejectionEvent(requireProjectId(), precheckResult, inputV1.requirementGroups)
                        )
                    }
                }
            }
        }
        
        // ========================================
        // 第四步：创建消息
        // ========================================
        if (currentInput is LoraEditInputParam && !isRetry) {
            // 只保留与 Lora 人脸匹配的消息，其余消息从会话中移除
            val lora = Picchi.mainCase.loraManager.findTaskById(currentInput.loraId)
            // If the chosen Lora cannot be found, every local message just created is removed from
            // its conversation and the edit fails.
            val loraMessages: List<AgentMessage>? = if (lora == null) {
                AppLogger.warn(
                    TAG,
                    "[filterMessagesByLoraFaceDetection] Lora item not found for id=${currentInput.loraId}"
                )
                messages.forEach { message ->
                    conversationCases[message.conversationId]?.removeMessageById(message.id)
                }
                null
            } else {
                // A message passes with a face match on its source (the picture the edit starts
                // from), or when the Lora applies its whole colour, which needs no face.
                val matched = messages.filter { message ->
                    message.previous?.checkFaceSimilarity(lora)?.second == true || lora.useWholeColor
                }
                // Messages that fail the face match are removed from their conversations before
                // the server call, so only the matched ones remain visible.
                val unmatched = messages.filter { it !in matched }
                unmatched.forEach { message ->
                    AppLogger.info(
                        TAG,
                        "[filterMessagesByLoraFaceDetection] Removing message (no matching face): ${message.id}"
                    )
                    conversationCases[message.conversationId]?.removeMessageById(message.id)
                }
                // An empty match list is folded into the same null as a missing Lora and gives the
                // same error.
                if (matched.isEmpty()) null else matched
            }
            if (loraMessages == null) {
                return OperationResult.ErrorResult(ErrorCode.LORA_STATUS_TIP, "No valid lora conversations after face detection")
            }
            // The edit time is touched before submission. This path returns the server result as
            // it is, without attaching a precheck result.
            touchProjectEditedAt()
            val messageCase: BaseMessageCase = inputV1.toMessageCase()
            return createMessagesOnServer(loraMessages, messageCase)
        }

        touchProjectEditedAt()
        // The message case is built from inputV1, so it sees the trace, global action and retry
        // extras.
        val messageCase: BaseMessageCase = inputV1.toMessageCase()
        val result = createMessagesOnServer(messages, messageCase)
        // The precheck result is attached only to a successful result; errors pass through
        // unchanged.
        if (precheckResult != null && result is OperationResult.SuccessResult) {
            return OperationResult.SuccessResult2(result.data.copy(visualPrecheckResult = precheckResult))
        }
        return result
    }

    // === Project state ===
    var currentProjectId: String? = null

    val dataSource = NotificationCase()


    private var currentConversationId: String? = null




    /**
     * 准备消息（过滤 + 上传 + 设置时间）
     *
     * @param messageBases 待发送的消息
     * @return PreparedMessagesForServer，包含可服务端保存的消息和上传失败的消息；
     * 没有可处理的消息且没有上传失败时返回 null
     */
    internal suspend fun prepareMessagesForServer(
        messageBases: List<AgentMessage>
    ): PreparedMessagesForServer? {
        // 1. 过滤掉"不合规"的会话的消息
        val reviewInfo = conversationCases

        // Messages whose conversation is NOT_COMPLIANT are dropped; a message whose conversation
        // has no case is kept.
        val filteredMessages = messageBases.filter { messageBase ->
            val conversationCase = reviewInfo[messageBase.conversationId]
            val isNotCompliant = conversationCase?.currentConversation?.status == ConversationStatus.NOT_COMPLIANT
            !isNotCompliant
        }

        // 2. 尝试上传未完成上传的图片 URI
        val failedMessages = LinkedHashMap<String, ErrorCode>()
        // retryUploadImage uploads missing input pictures and may mark further conversations
        // NOT_COMPLIANT. It records each conversation whose asset is still not ready in
        // failedMessages with UPLOAD_FILE_ERROR.
        val validMessages = retryUploadImage(ArrayList(filteredMessages), failedMessages)

        // 3. 如果没有可处理的消息，根据失败原因决定后续操作
        if (validMessages.isEmpty()) {
            // 上传失败：把失败的消息返回给调用者
            if (failedMessages.isNotEmpty()) {
                AppLogger.warn(
                    "ProjectCaseV2", "[prepareMessagesForServer] validMessages is empty because upload failed"
                )
                // No message survives but some uploads failed, so an empty message list is
                // returned together with the failures for the caller to report.
                return PreparedMessagesForServer(emptyList(), failedMessages)
            } else {
                // Nothing survives and nothing failed to upload, so every message was filtered as
                // non-compliant, before or during the upload step. The failure is reported, and
                // every input message, filtered ones included, is marked FAILED with
                // MESSAGE_PREPARE_FAILED before null is returned.
                val errorCode = ErrorCode.MESSAGE_PREPARE_FAILED
                AppLogger.warn(
                    "ProjectCaseV2",
                    "[prepareMessagesForServer] validMessages is empty, all messages are invalid or cancelled"
                )
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "ProjectCaseV2",
                        "desc" to "[prepareMessagesForServer] MESSAGE_PREPARE_FAILED: all messages filtered (NOT_COMPLIANT or upload failed), count=${messageBases.size}",
                        "errorCode" to errorCode
                    )
                )
                markCasesFailed(messageBases, errorCode)
                return null
            }
        }

        // 设置创建时间和完成时间（秒）
        val messages = validMessages.map { messageBase ->
            val nowSeconds = Clock.System.now().epochSeconds
            // Each message gets the current epoch second in its creation field and in its second
            // time field, whose name differs by type. The clock is read per message, so one batch
            // can span two seconds. The when is an expression over the message types, so every
            // type needs its own branch here.
            val finalMessage = when (messageBase) {
                is AldeDexMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    updatedAt = nowSeconds
                )

                is AgentEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    completedAt = nowSeconds
                )

                is PresetEditMessage -> messageBase.copy(
                    createTime = nowSeconds,
                    updateTime = nowSeconds
                )

                is AutoEnhanceMessage -> messageBase.copy(
                    createTime = nowSeconds,
                    updateTime = nowSeconds
                )

                is CreatorDNAEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    completedAt = nowSeconds
                )

                is LayerFlowMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    completedAt = nowSeconds
                )

                is AnalyticsMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    completedAt = nowSeconds
                )

                is InitialMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    updatedAt = nowSeconds
                )
                is LoraEditMessage -> messageBase.copy(
                    createdAt = nowSeconds,
                    updatedAt = nowSeconds
                )
                is MakeupEditMessage -> messageBase.copy(
                    createTime = nowSeconds,
                    updateTime = nowSeconds
                )
            }

            // The stamped copy is written back to its case; a message without a case is still
            // returned.
            val conversationCase = reviewInfo[messageBase.conversationId]
            if (conversationCase != null) {
                conversationCase.updateMessage(finalMessage)
            }

            finalMessage
        }

        // messages is never empty here, while failedConversations may still list other
        // conversations whose upload failed.
        return PreparedMessagesForServer(messages, failedMessages)
    }

    // Replaces the in-memory project as given, with no merge and no database write; callers store
    // the download status separately.
    private fun setCurrentProject(projectV2: ProjectV2?) {
        AppLogger.info("ProjectCaseV2", "[setCurrentProject] Set current project: $projectV2")
        projectState.value = projectV2
    }

    /**
     * Downloads the pictures of the project's messages that have a remote URL but no local file
     * into their conversation's directory (the asset rows get the local path). A failed picture
     * fails the whole download; the pictures already downloaded are kept.
     */
    private suspend fun downloadProjectImages(projectId: String): Result2<Unit> {
        // The loop does not stop on a failure: every asset is tried and only the last error is
        // kept.
        var failure: Result2.Failure? = null
        // toList copies the cases, so the map can change while the suspending downloads run
        // without breaking this iteration.
        conversationCases.values.toList().forEach { conversationCase ->
            conversationCase.messageOperations.getMessages().forEach { message ->
                listOf(message.input.asset, message.output.asset)
                    .filterIsInstance<PictureAsset>()
                    .filter { it.url.isNotEmpty() && (it.path.isBlank() || !File(it.path).exists()) }
                    .distinctBy { it.url }
                    .forEach { asset ->
                        val result = message.type.toMessageCase().downloadPictureAssetWithRetry(
                            asset.url, projectId, message.conversationId, LOG_TAG, message
                        )
                        if (result is OperationResult.ErrorResult) {
                            failure = Result2.Failure(result.errorCode, result.message)
                        }
                    }
            }
        }
        return failure ?: Result2.Success(Unit)
    }

    // For each listed conversation that has a case, refreshes the asset info along its message
    // chain using the case's own conversation and project ids. Conversations without a case are
    // skipped.
    private suspend fun updateConversationImageMetadata(projectId: String) {
        conversations.value.forEach { conversation ->
            val conversationCase = conversationCases[conversation.id] ?: return@forEach
            conversationCase.messageOperations.messageLink.updateAllMessageAssetInfo(
                conversationCase.conversationId,
                conversationCase.projectId
            )
        }
    }

    private suspend fun updateProjectDownloadStatus(projectId: String, projectDownloadStatus: ProjectDownloadStatus) {
        // Only the stored row changes; the caller updates projectState separately through
        // setCurrentProject.
        ProjectV2Dao.updateDownloadStatus(projectId, projectDownloadStatus)

        AppLogger.info(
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
    internal suspend fun ensureConversationsCreatedOnServer(conversations: List<Conversation>): OperationResult<Unit> {
        // 1. 过滤出需要在服务端创建的会话（仅保留 NOT_CREATED 状态）. A conversation with no stored row
        // is not treated as needing creation.
        val notCreatedConversations = conversations.mapNotNull { ConversationDao.getConversationById(it.id) }.filter {
            // The stored sync_state number is mapped back to ConversationSyncState before the
            // comparison.
            ConversationSyncState.fromValue(it.sync_state.toInt()) == ConversationSyncState.NOT_CREATED
        }

        // Nothing to create, or no stored rows at all, counts as success.
        if (notCreatedConversations.isEmpty()) return OperationResult.SuccessResult2(Unit)

        AppLogger.error(
            "ProjectCaseV2", "[ensureConversationsCreatedOnServer] Found ${notCreatedConversations.size} NOT_CREATED conversations, creating on server: ${notCreatedConversations.map { it.id }}"
        )

        // 2. 调用后端创建会话（成功后本地同步状态置为 SYNCED）
        ProjectSyncHandler.syncUpsertConversationsToServer(notCreatedConversations)

        // 3. 验证所有会话是否已创建
        val uncreatedConversations = notCreatedConversations.filter {
            // Success is judged by reading the stored sync state again, not from anything
            // the upsert returns.
            val item = ConversationDao.getConversationById(it.id)
            // A row that has disappeared since the upsert counts as created.
            item != null && ConversationSyncState.fromValue(item.sync_state.toInt()) == ConversationSyncState.NOT_CREATED
        }

        if (uncreatedConversations.isEmpty()) {
            AppLogger.info(
                "ProjectCaseV2",
                "[ensureConversationsCreatedOnServer] All conversations created successfully"
            )
            return OperationResult.SuccessResult2(Unit)
        }

        AppLogger.warn(
            "ProjectCaseV2",
            "[ensureConversationsCreatedOnServer] Failed to create conversations: ${uncreatedConversations.map { it.id }}"
        )
        // The error lists the ids that are still NOT_CREATED; nothing is rolled back.
        return OperationResult.ErrorResult(
            ErrorCode.CONVERSATION_SYNC_FAILED, "Failed to ensure conversations exist on server: ${uncreatedConversations.map { it.id }}"
        )
    }

    // Checks the target conversations against the requirement groups in two rounds. The first
    // round uses detection results already stored on the current messages; the second detects
    // afresh those that could run but have no accepted result yet. Local messages are created
    // before the fresh round and removed again for every conversation that ends up not accepted.
    suspend fun createVisualPrecheckedMessages(
        requirements: FlowInputParam,
        targetConversations: List<Conversation>,
    ): Result2<VisualPrecheckedMessages> {
        // Maps each conversation id to its case's current message; conversations without a case or
        // a message are left out of the map.
        val currentMessages = targetConversations
            .mapNotNull { conversation ->
                val message = conversationCases[conversation.id]
                    ?.messageOperations
                    ?.currentMessage
                    ?: return@mapNotNull null
                conversation.id to message
            }
            .toMap()
        // Only complete attachments count as a finished detection, and the conversation id serves
        // as the image key.
        val currentMetadata = currentMessages
            .mapNotNull { (imageKey, message) ->
                val metadata = message.attachments?.takeIf { it.isComplete() } ?: return@mapNotNull null
                imageKey to ImageState.Success(metadata)
            }
            .toMap()
        // A var, because the result of the fresh round is merged into it further down.
        var precheckResult = aggregate(
            results = currentMetadata,
            groups = requirements.requirementGroups,
        )
        // Rejected, failed and still-waiting conversations are blocked; everything else may run.
        val blockedKeys = buildSet {
            precheckResult.rejected.mapTo(this) { it.imageKey }
            precheckResult.failed.mapTo(this) { it.imageKey }
            addAll(precheckResult.waitingAsset)
        }
        val executableConversations = targetConversations.filterNot { it.id in blockedKeys }
        if (executableConversations.isEmpty()) {
            // A single-target request notifies no listener. For several targets,
            // notifyAssetsUpdated informs the listener only about a pure rejection.
            if (targetConversations.size > 1) {
                notifyAssetsUpdated(requirements.requirementGroups, precheckResult)
            }
            return buildVisualPrecheckError(precheckResult)
        }

        // These are the runnable conversations without an accepted stored result, the ones
        // detected afresh below.
        val reversedConversations = executableConversations.filterNot {
            precheckResult.accepted.containsKey(it.id)
        }
        // With several targets and a fresh round pending, messages are created for every target,
        // blocked ones included, and those not accepted are removed after the round. Example: A
        // accepted, B rejected and C unchecked give messages for A, B and C; if the merged result
        // accepts A and C, B's message is removed.
        val localConversations = if (targetConversations.size > 1 && reversedConversations.isNotEmpty()) {
            targetConversations
        } else {
            executableConversations
        }
        val localMessages = createLocalMessages(localConversations, requirements, false)
        if (reversedConversations.isNotEmpty()) {
            // The fresh round uses the current messages gathered above and may first download the
            // project's images.
            val reversedResult = precheckVisualConstraints(
                reversedConversations,
                requirements.requirementGroups,
                currentMessages,
            )
            // The two rounds are combined by plain concatenation; in the accepted map, an entry
            // from the fresh round replaces a stored one with the same key.
            precheckResult = VisualBatchPrecheckResult(
                accepted = precheckResult.accepted + reversedResult.accepted,
                rejected = precheckResult.rejected + reversedResult.rejected,
                failed = precheckResult.failed + reversedResult.failed,
                waitingAsset = precheckResult.waitingAsset + reversedResult.waitingAsset,
            )
        }

        // Only conversations whose ids collectKeys returns keep their local message; the rest are
        // removed from their conversations.
        val acceptedConversationIds = precheckResult.collectKeys()
        val (precheckedMessages, skippedMessages) = localMessages.partition {
            it.conversationId in acceptedConversationIds
        }
        // Local messages that did not pass the precheck are removed from their conversations again.
        skippedMessages.forEach { message ->
            conversationCases[message.conversationId]?.removeMessageById(message.id)
        }
        // If nothing was accepted after both rounds, the same failure path is taken as when
        // nothing could run.
        if (precheckedMessages.isEmpty()) {
            if (targetConversations.size > 1) {
                notifyAssetsUpdated(requirements.requirementGroups, precheckResult)
            }
            return buildVisualPrecheckError(precheckResult)
        }
        return Result2.Success(
            VisualPrecheckedMessages(
                messages = precheckedMessages,
                precheckResult = precheckResult,
            ),
        )
    }

    // True only when every active case has a current message carrying a global action id and all
    // those ids are equal. Example: ids g1 and g1 plus one missing id give 2 ids for 3 cases and
    // return false; no active cases also gives false.
    fun isAllSameAction(): Boolean {
        val conversations = getActiveConversationCases()
        if (conversations.isEmpty()) {
            return false
        }

        val actionIds = conversations
            .mapNotNull {
                it.messageOperations.currentMessage?.let { event ->
                    event.getGlobalActionId()
                }
            }
        return if (actionIds.size == conversations.size) {
            actionIds.distinct().size <= 1
        } else {
            false
        }
    }

    // Downloads the project's missing pictures in the background on Picchi.scope and keeps the job
    // in collectJob. The download status moves from its current value to DOWNLOADING and then to
    // COMPLETED or FAILED, both in projectState and in the stored row.
    fun downloadDataAsync() {
        collectJob = Picchi.scope.launch(Dispatchers.IO) {
            val currentProject = projectState.value ?: run {
                AppLogger.error("ProjectCaseV2", "downloadDataAsync: currentProject is null")
                return@launch
            }

            val projectId = currentProject.id
            // The status is read from the in-memory project. A FAILED or never-started download is
            // therefore started again, while COMPLETED and DOWNLOADING return at once.
            var currentStatus = currentProject.downloadStatus
            if (currentStatus == ProjectDownloadStatus.COMPLETED) {
                AppLogger.debug("ProjectCaseV2", "[downloadDataAsync] Project data already downloaded: $projectId")
                return@launch
            }

            if (currentStatus == ProjectDownloadStatus.DOWNLOADING) {
                AppLogger.debug("ProjectCaseV2", "[downloadDataAsync] Project data is already downloading: $projectId")
                return@launch
            }

            AppLogger.debug("ProjectCaseV2", "[downloadDataAsync] Start downloading project data: $projectId")

            // DOWNLOADING is published before the downloads, so a later call reads it from
            // projectState and returns.
            currentStatus = ProjectDownloadStatus.DOWNLOADING
            updateProjectDownloadStatus(projectId, currentStatus)
            setCurrentProject(currentProject.copy(downloadStatus = currentStatus))

            val projectResult = downloadProjectImages(projectId)
            // The project is read again after the downloads, so changes made meanwhile are kept in
            // the copy written below; a project released in the meantime ends the job here.
            val project = projectState.value ?: run {
                AppLogger.error("ProjectCaseV2", "downloadDataAsync: second fetch currentProject is null")
                return@launch
            }
            when (projectResult) {
                is Result2.Success -> {
                    AppLogger.debug(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data download succeeded: ${project.id}",
                    )
                    // Asset info along each message chain is refreshed only after every picture
                    // has downloaded.
                    updateConversationImageMetadata(project.id)
                    val completedStatus = ProjectDownloadStatus.COMPLETED
                    setCurrentProject(project.copy(downloadStatus = completedStatus))
                    updateProjectDownloadStatus(projectId, completedStatus)
                    AppLogger.debug(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data downloaded successfully: ${project.id}",
                    )
                }

                is Result2.Failure -> {
                    AppLogger.warn(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data download failed: ${project.id}, error: ${projectResult.message}",
                    )
                    // The failure's code stays readable through errorCode after the job ends.
                    errorCode = projectResult.code
                    val failedStatus = ProjectDownloadStatus.FAILED
                    setCurrentProject(project.copy(downloadStatus = failedStatus))
                    updateProjectDownloadStatus(projectId, failedStatus)
                    AppLogger.error(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Failed to download project data: ${project.id}",
                    )
                }
            }
        }.also { it.invokeOnCompletion(LanguageSettingHandler(this, 1)) }
    }

    /**
     * The continuation resumes only after the launched download job finishes, and after an earlier
     * download job of this case that is still running.
     */
    suspend fun downloadDataSync() = suspendCancellableCoroutine<Unit> { continuation ->
        Picchi.scope.launch(Dispatchers.IO) {
            // Captured before downloadDataAsync replaces collectJob. When a download is already
            // running, the new job ends at once, so waiting on the earlier job is what makes the
            // caller wait for that download.
            val previousJob = collectJob
            downloadDataAsync()
            previousJob?.join()
            collectJob?.join()
            continuation.resume(Unit)
        }
    }

    fun findConversationCase(conversationId: String): ConversationCase? = conversationCases[conversationId]

    /** Whether the conversation holds an auto-enhance edit (reported as is_use_auto). */
    fun containsSpecialMessage(conversationId: String): Boolean =
        conversationCases[conversationId]?.messageOperations?.getMessages()?.any { it is AutoEnhanceMessage } == true

    // Returns the cases that take part in the current global action. findPrimaryAsset only answers
    // when every active case shares one global action id, so a non-null result holds all active
    // cases.
    fun findConversationsForGlobalAction(actionName: String): ArrayList<ConversationCase>? {
        val globalActionMessage = findPrimaryAsset()
        if (globalActionMessage == null) {
            AppLogger.warn("ProjectCaseV2", "[$actionName] Cannot perform: global current message is null")
            return null
        }

        val actionId = globalActionMessage.getGlobalActionId()
        if (actionId == null) {
            AppLogger.warn("ProjectCaseV2", "[$actionName] Cannot perform: globalActionId is null")
            return null
        }

        val openedConversations = getActiveConversationCases()
        val targetConversations = ArrayList<ConversationCase>()
        openedConversations.forEach { conversationCase ->
            val event = conversationCase.messageOperations.currentMessage
            if (event != null && event.getGlobalActionId() == actionId) {
                targetConversations.add(conversationCase)
            }
        }

        if (targetConversations.isEmpty()) {
            AppLogger.error("ProjectCaseV2", "[$actionName] No conversation cases found")
            return null
        }

        return targetConversations
    }

    // Loads an existing project: builds a case for each of its conversation ids, keeps the ones
    // that initialize, publishes the list and the project, and optionally starts the background
    // download. The result is always a success carrying the given project.
    suspend fun initialize(project: ProjectV2, shouldSync: Boolean): OperationResult<ProjectV2> {
        // Import the existing conversations
        projectId = project.id
        val scheduler = Picchi.scheduler
        // projectId and the scheduler scope are set before the loop, since each case is built
        // through requireProjectId.
        scheduler.createScope(requireProjectId())

        val initializedConversations = mutableListOf<Conversation>()
        project.conversationIds.forEach { conversationId ->
            val conversationCase = createConversationCase()
            // The case is registered before its initialize runs and removed again when
            // initialization fails, so a failed conversation leaves no case behind. The project's
            // conversationIds still list it.
            conversationCases[conversationId] = conversationCase
            val r = conversationCase.initialize(conversationId)
            if (r is OperationResult.SuccessResult) {
                initializedConversations.add(r.data)
            } else {
                conversationCases.remove(conversationId)
            }
        }
        // The list is published before projectState, as in createProjectWith.
        conversations.value = initializedConversations
        projectState.value = project

        AppLogger.info("ProjectCaseV2", "[initial] Init an existing project: $project")
        if (shouldSync) {
            // The download runs in the background; initialize returns without waiting for it.
            downloadDataAsync()
        }
        return OperationResult.SuccessResult2(project)
    }

    // Marks each message failed with the code and writes it into its case's message operations;
    // messages whose conversation has no case are skipped.
    fun markCasesFailed(
        messages: List<AgentMessage>,
        errorCode: ErrorCode,
    ) {
        val failedAssets = messages.map { asset -> asset.markFailed(errorCode) }
        failedAssets.forEach { asset ->
            val conversationCase = conversationCases[asset.conversationId] ?: return@forEach
            conversationCase.messageOperations.updateMessage(asset)
        }
    }

    // Tells actionListener about rejected images only for a pure rejection, with no failed
    // detection and no image still waiting for its asset. requireProjectId throws when no project
    // id is set.
    fun notifyAssetsUpdated(
        groups: List<VisualRequirementGroup>,
        result: VisualBatchPrecheckResult,
    ) {
        // Notify VM to update UI
        if (result.rejected.isNotEmpty() &&
            result.failed.isEmpty() &&
            result.waitingAsset.isEmpty()
        ) {
            actionListener(VisualPrecheckPartialRejectionEvent(requireProjectId(), result, groups))
        }
    }

    /**
     * 获取所有活跃的会话case（过滤掉不合规的）
     */
    fun getActiveConversationCases(): ArrayList<ConversationCase> {
        // Works on a copy of the cases in insertion order. A case whose conversation is null is
        // kept, since only NOT_COMPLIANT is filtered.
        return conversationCases.values.toList().mapNotNullTo(ArrayList()) { case ->
            when (case.currentConversation?.status) {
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
    fun findPrimaryAsset(): AgentMessage? {
        // Without one shared global action there is no primary message.
        if (!isAllSameAction()) return null

        val activeCases = getActiveConversationCases()
        if (activeCases.isEmpty()) return null

        val allMessages = activeCases.toList()
            .mapNotNull { conversationCase -> conversationCase.messageOperations.currentMessage }

        // The first FAILED current message across the active cases wins; otherwise the first
        // active case's current message is returned.
        return allMessages.firstOrNull { it.status == MessageStatus.FAILED }
            ?: activeCases.firstOrNull()?.messageOperations?.currentMessage
    }

    // For a retry, the given ids are ignored and the cases of the current global action are used,
    // or an empty list when there is none.
    fun resolveConversationCases(
        conversationIds: List<String>,
        isRetry: Boolean,
    ): List<ConversationCase> {
        return if (isRetry) {
            findConversationsForGlobalAction("getRetryConversationCases") ?: emptyList()
        } else {
            conversationIds.mapNotNull { findConversationCase(it) }
        }
    }

    // Builds event parameters from the last current message among the resolved cases, leaving out
    // keys whose value is missing. image_num counts the resolved cases while type looks at the
    // whole project. Example: editing two of four conversations gives image_num "2" and the BATCH
    // value.
    fun buildTrackingParams(conversationIds: List<String>, isRetry: Boolean): LinkedHashMap<String, String>? {
        val cases = resolveConversationCases(conversationIds, isRetry)
        if (cases.isEmpty()) return null
        val message = cases.mapNotNull { it.messageOperations.currentMessage }.lastOrNull() ?: return null

        val paramsBase = message.toInstructionInfo()
        val params = linkedMapOf<String, String>()

        // image_type
        val isLive = message.input.asset is LivePhotoAsset
        params["image_type"] = if (isLive) "live" else "photo"
        paramsBase.instructionType?.let { params["ins_type"] = it.value }
        paramsBase.presetId?.let { params["material_id"] = it }
        paramsBase.avatarId?.let { params["lora_id"] = it.toString() }
        paramsBase.freeId?.let { params["prompt_text"] = it }
        paramsBase.bubbleId?.let { params["position_id"] = it }
        paramsBase.styleId?.let { params["learn_lora_id"] = it }
        message.getCarouselId()?.let { params["carousel_id"] = it }

        params["image_num"] = cases.size.toString()
        params["project_id"] = requireProjectId()
        params["type"] = (if (conversations.value.size > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE).value
        return params
    }

    /** Deletes the files a failed Live Photo download already wrote and hands the failure on. */
    private fun handleFailure(downloadedPaths: List<String>, failure: Result2.Failure): Result2.Failure {
        downloadedPaths.forEach { Picchi.konnectIo.deletePath(it) }
        return failure
    }

    /**
     * 处理会话更新
     */
    fun onConversationUpdated(conversation: Conversation) {
        val conversationId = conversation.id
        // messages holds the current message id; descriptors holds the full message id list.
        val messages = conversation.currentMessageId
        val status = conversation.status
        val progress = conversation.progress

        AppLogger.info(
            "ProjectCaseV2",
            "[updateProjectStatusFromConversations] handleConversationUpdate $conversationId updated: status=$status, progress=$progress"
        )

        // 找到当前旧的会话
        val cs = conversations.value
        // The entry compared against is the one still in the published list, so the comparison
        // must happen before the list is updated below.
        val oldConversation = cs.firstOrNull { it.id == conversationId }
        val descriptors = conversation.messageIds
        // The cloud path depends on what changed. If only the current message changed and the
        // message ids match, or if the new message ids are a strict prefix of the old ones,
        // SyncConversationOne is queued. If any other change is seen, SyncConversationTwo is
        // queued instead. A conversation not already in the list queues nothing.
        val skipCloud: Boolean =
            if ((messages == oldConversation?.currentMessageId) || (descriptors != oldConversation?.messageIds)) {
                val scheduler = Picchi.scheduler
                // Examples: old ids [m1, m2, m3] and new [m1, m2] form a shrinking prefix and
                // queue SyncConversationOne. Old [m1, m2] and new [m1, m3] queue
                // SyncConversationTwo. Identical ids and current message with a different
                // updatedAt also queue SyncConversationTwo; no difference at all queues nothing.
                if ((oldConversation != null) && (descriptors.size < oldConversation.messageIds.size) && (oldConversation.messageIds.take(
                        descriptors.size
                    ) == descriptors)
                ) {
                    // 新列表是旧列表的前缀 - 由 SyncConversationOne 同步
                    false
                } else {
                    if (oldConversation != null && (
                            descriptors != oldConversation.messageIds
                                    || messages != oldConversation.currentMessageId
                                    || conversation.updatedAt != oldConversation.updatedAt
                            )
                    ) {
                        // 把变化同步到云端
                        scheduler.submit(conversation.projectId, SyncConversationTwo(conversation))
                    }
                    true
                }
            } else {
                false
            }
        if (!skipCloud) {
            val scheduler = Picchi.scheduler
            scheduler.submit(conversation.projectId, SyncConversationOne(conversation))
        }

        // 更新会话列表中的该会话
        conversations.update { currentList ->
            currentList.toMutableList().apply {
                // A conversation not yet in the list is not added; only existing entries are
                // replaced.
                val index = indexOfFirst { it.id == conversationId }
                if (index >= 0) {
                    set(index, conversation)
                }
            }
        }

        // 根据会话状态更新项目状态
        updateProjectStatusFromConversations()
    }

    // Derives the project's running status, progress and running-conversation count from the
    // published list.
    private fun updateProjectStatusFromConversations() {
        val currentConversations = conversations.value
        // An empty list leaves the project untouched, so its last status and progress stay.
        if (currentConversations.isEmpty()) return

        val hasRunningConversation =
            currentConversations.any { it.status == ConversationStatus.RUNNING }
        val newProjectStatus =
            if (hasRunningConversation) ProjectRunningStatus.RUNNING else ProjectRunningStatus.IDLE

        val currentProjectProgress = currentConversations.calculateProjectProgress(conversationCases)
        projectState.value?.let {
            val oldStatus = it.runningStatus
            val oldProgress = it.progress
            // Progress may not go backwards while the project stays running. Example: old 0.6 and
            // new 0.4, with both states RUNNING, keeps 0.6. Once the project turns IDLE, the new
            // value, 0.0 because nothing runs, is taken; an old value of 0 or less is also always
            // replaced.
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
            // The write and the log happen only when some field changed.
            if (newProjectState != it) {
                projectState.value = newProjectState
                AppLogger.info(
                    "ProjectCaseV2",
                    "[updateProjectStatusFromConversations] Project status updated: status=$newProjectStatus, progress=$newProgress, runningConversationCount=${newProjectState.runningConversationCount}"
                )
            }
        }
    }

    // Detects the given conversations afresh against the requirement groups. A conversation is
    // checked only if it has a case and an entry in path2DatasourceMap. When any of them has
    // neither complete attachments nor a local face source path, the whole project's images are
    // downloaded first and the call waits for that.
    suspend fun precheckVisualConstraints(
        requestedConversationIds: List<Conversation>,
        groups: List<VisualRequirementGroup>,
        path2DatasourceMap: Map<String, AgentMessage>,
    ): VisualBatchPrecheckResult {
        val cases = requestedConversationIds.mapNotNull { conversation ->
            val conversationCase = conversationCases[conversation.id] ?: return@mapNotNull null
            val asset = path2DatasourceMap[conversation.id] ?: return@mapNotNull null
            Triple(conversation, conversationCase, asset)
        }
        val needsData = cases.any { (_, _, asset) ->
            asset.attachments?.isComplete() != true && asset.getFaceSource().path.isBlank()
        }
        // Download data synchronously when an asset has no usable data yet.
        if (needsData) {
            downloadDataSync()
        }
        // precheckResults runs inside its own coroutineScope, and its per-image results are
        // aggregated against the groups.
        return coroutineScope { precheckResults(cases) }
            .let { visualResults -> aggregate(visualResults, groups) }
    }

    /**
     * 刷新项目数据，在 IO 线程重新拉取最新状态。
     */
    suspend fun refresh(): Any? {
        // With no project in memory the call fails at once, without switching threads.
        if (projectState.value == null) {
            return KResult.Failure(ErrorCode.UNDEFINED, "Project is null")
        }
        return withContext(Dispatchers.IO) {
            try {
                refreshProject()
            } catch (e: Exception) {
                AppLogger.error("ProjectCaseV2", "[refresh] Failed to refresh project: ${e.message}")
                KResult.Failure(ErrorCode.SYSTEM_ERROR, "Failed to refresh: ${e.message}")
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
        // The cases are copied before release, so the map is cleared only afterwards.
        conversationCases.values.toList().forEach { it.release() }
        conversationCases.clear()
        // The scheduler scope opened by initialize or createProjectWith is destroyed, while
        // projectId itself stays set.
        projectId?.let { Picchi.scheduler.destroyScope(it) }
        projectState.value = null
        conversations.value = ArrayList()
        AppLogger.info("ProjectCaseV2", "[release] release projectId=$projectId")
    }

    /**
     * 重试编辑
     * 
     * @param conversationIds 会话 ID 列表
     * @return 成功或失败，失败时包含错误信息
     */
    suspend fun retryEdit(conversationIds: List<String>): Any? {
        if (conversationIds.isEmpty()) {
            AppLogger.warn("ProjectCaseV2", "[retryEdit] conversationIds is empty")
            return KResult.Failure(errorMessage = "No conversation ids provided")
        }

        // 从 ConversationCase 的 MessageOperations 获取最新消息
        val messages = conversationIds.map { conversationId ->
            val conversationCase = findConversationCase(conversationId)
            // map is inline, so this return leaves retryEdit: one missing case or current message
            // aborts the whole retry.
            if (conversationCase == null) {
                AppLogger.error("ProjectCaseV2", "[retryEdit] ConversationCase not found for conversationId=$conversationId")
                return KResult.Failure(errorMessage = "ConversationCase not found for conversationId=$conversationId")
            }
            conversationCase.messageOperations.currentMessage
                ?: run {
                    AppLogger.error("ProjectCaseV2", "[retryEdit] Current message not found for conversationId=$conversationId")
                    return KResult.Failure(errorMessage = "Current message not found for conversationId=$conversationId")
                }
        }

        if (messages.isEmpty()) {
            AppLogger.warn("ProjectCaseV2", "[retryEdit] No valid messages found")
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
        // This runs before the same-type check, so a mix of AGENT_EDIT and LAYER_FLOW also lands
        // here. Each message gets its own startEdit in parallel, and the result is the list of
        // per-message results, with null where the request could not be rebuilt.
        if (requiresSeparateRetry) {
            AppLogger.info("ProjectCaseV2", "[retryEdit] AGENT_EDIT/LAYER_FLOW scenario: retrying each message separately")
            return coroutineScope {
                messages.map { message ->
                    async {
                        prepareRetryParam(listOf(message), message.type)?.let { startEdit(it, true) }
                    }
                }.awaitAll()
            }
        }

        // Any other mix of types is refused.
        if (!allSameType) {
            AppLogger.warn("ProjectCaseV2", "[retryEdit] Messages have different types")
            return KResult.Failure(errorMessage = "Messages have different types")
        }

        val editInputParam = prepareRetryParam(messages, firstMessageType)
            ?: return KResult.Failure(errorMessage = "Failed to convert messages to EditInputParam")

        // All messages go into one combined request with the retry flag set.
        return startEdit(editInputParam, true)
    }

    /**
     * Uploads the input pictures of [messages] that have no remote URL yet and writes the URL
     * into the asset (in place, as MessageRepo.uploadNativeMessageImage does) and its row.
     */
    private suspend fun uploadMessageInputs(messages: ArrayList<AgentMessage>): List<AgentMessage> {
        // Live photos and assets that already have a URL are skipped; when none remain, the list
        // is returned untouched.
        val pending = messages.filter { it.input.asset !is LivePhotoAsset && it.input.asset.url.isEmpty() }
        if (pending.isEmpty()) return messages
        val keyPrefix = requireProjectId()
        // Each request is keyed projectId_assetId so results can be matched back; the index is the
        // position within the pending list.
        val requests = pending.mapIndexed { index, message ->
            val asset = message.input.asset
            UploadRequest("${keyPrefix}_${asset.id}", index, asset.relativePath, asset.path, UploadMediaType.PHOTO)
        }
        val results = Picchi.uploaderHolder.uploadBatch(requests).associateBy { it.key }
        pending.forEach { message ->
            val asset = message.input.asset
            // An asset with no result, or with a non-SUCCESS result, keeps its empty URL, and
            // retryUploadImage then marks its message as an upload failure.
            val result = results["${keyPrefix}_${asset.id}"] ?: return@forEach
            if (result.status == UploadStatus.SUCCESS) {
                PictureAssetDao.updatePictureAssetUrl(asset.id, result.accessUrl)
                // The URL is stored in the row and also set on the asset object the message holds.
                asset.url = result.accessUrl
            }
        }
        // The same list is returned; only its assets may have changed.
        return messages
    }

    /**
     * 重试消息的图片上传，返回可继续编辑的消息
     */
    suspend fun retryUploadImage(messages: ArrayList<AgentMessage>, invalidMessagesMap: LinkedHashMap<String, ErrorCode>): List<AgentMessage> {
        // 重新上传消息中的图片资源
        val updatedMessages = uploadMessageInputs(messages)
        // Collects the conversations that have any message whose input asset has isNotSafe set.
        val notCompliantConversationID = mutableSetOf<String>()

        updatedMessages.forEach { message ->
            if (message.input.asset.isNotSafe) {
                notCompliantConversationID.add(message.conversationId)
            }
        }

        // Those conversations are marked NOT_COMPLIANT through their case before the messages are
        // filtered.
        notCompliantConversationID.forEach { id ->
            conversationCases[id]?.let { conversationCase ->
                conversationCase.currentConversation?.let {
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
            // Messages of non-compliant conversations are dropped without an entry in
            // invalidMessagesMap, so callers see them neither as valid nor as failed.
            if (conversationCase?.currentConversation?.status == ConversationStatus.NOT_COMPLIANT) return@mapNotNull null

            val asset = message.input.asset
            // A live photo counts as ready only once all its parts are uploaded; any other asset
            // counts as ready once it has a URL.
            val notReady = if (asset is LivePhotoAsset) !asset.isReady else asset.url.isEmpty()
            // A message whose asset is not ready is marked FAILED with UPLOAD_FILE_ERROR in its
            // case and recorded under its conversation id; several such messages in one
            // conversation leave a single entry.
            if (notReady) {
                val errorCode = ErrorCode.UPLOAD_FILE_ERROR
                val failedMessage = message.markFailed(errorCode)
                conversationCases[message.conversationId]?.messageOperations?.updateMessage(failedMessage)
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
        // Only newState's id is used: when it differs from the globally current project, this
        // project's hint is switched on if it was off.
        val projectChanged = newState.id != Picchi.mainCase.projectManager.currentProjectFlow.value?.id
        if (projectChanged) {
            val current = projectState.value
            if (current != null && !current.hint) {
                updateProjectStatus(this, hint = true)
            }
        }
    }

    var currentId: String? = null

    var currentJob: Job? = null

    var pendingId: String? = null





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
        if (currentMemory?.id != project.id) {
            // A null project in memory also returns here, since a missing id cannot equal the
            // incoming one.
            return
        }

        // 艹！增量更新：不可变合并写入内存
        val updated = project.mergeCurrent(currentMemory)
        projectState.value = updated
    }

    /**
     * 显式标记项目内容编辑时间
     */
    fun touchProjectEditedAt() {
        // Without a project in memory nothing is touched or queued.
        val currentMemory = projectState.value ?: return
        val now = Clock.System.now().epochSeconds
        val updated = currentMemory.copy(
            editedAt = now,
            updatedAt = now,
        )
        // The copy equals the current project only when both times already hold this second, so
        // repeated calls within one second queue a single TouchProjectEditedAtTask.
        if (updated != currentMemory) {
            projectState.value = updated
            Picchi.scheduler.submit(requireProjectId(), TouchProjectEditedAtTask(updated))
            AppLogger.info(TAG, "[touchProjectEditedAt] projectId=${requireProjectId()}, editedAt=$now")
        }
    }



    /**
     * 项目被激活（设为当前或注册）时：异步补齐缺失的可视检测结果
     * - 不阻塞主流程
     */
    fun onActivated() {
        // For each case whose current message lacks complete attachments, a warm-up detection is
        // launched on Picchi.scope and not awaited; cases without a current message are skipped.
        conversationCases.values.forEach { conversationCase ->
            val message = conversationCase.messageOperations.currentMessage ?: return@forEach
            if (message.attachments?.isComplete() == true) {
                return@forEach
            }
            val asset = message.getFaceSource()
            Picchi.scope.launch {
                WarmupVisualDetectionsBlock(asset, conversationCase, this@ProjectCaseV2)(this)
            }
        }
    }

    // Adds a batch of conversations of one type under the mutex. Each conversation is created
    // through function with a shared batch sequence, and all created ones are saved at once. Every
    // existing conversation must already have the requested type: adding LIVE_PHOTO to a project
    // whose conversations have another type is refused, while an empty project accepts any type.
    suspend fun addConversations(
        list: ArrayList<ImageSource>,
        type: ConversationType,
        function: suspend (ImageSource, String) -> OperationResult<Conversation>
    ): OperationResult<List<Conversation>> = mutex.withLock {
        // 快速返回：空列表
        if (list.isEmpty()) {
            // An empty batch succeeds with no change.
            return@withLock OperationResult.SuccessResult2(emptyList<Conversation>())
        }
        val project = projectState.value
            ?: return@withLock OperationResult.ErrorResult(ErrorCode.UNDEFINED, "Project is null")
        val existingConversations = conversationsFlow.value
        val mixedTypes = existingConversations.any { it.type != type }
        if (mixedTypes) {
            return@withLock OperationResult.ErrorResult(ErrorCode.UNDEFINED, "项目不支持混合图片与 Live Photo")
        }

        //  艹！步骤 2：准备批量操作参数
        val sequence = UUID.randomUUID().toString().lowercase()
        //  艹！步骤 3：串行处理每个聊天请求（使用 wrapper）
        val createdConversations = mutableListOf<Conversation>()

        // A failed spec is only logged and skipped. The batch continues, and addLocalConversations is still called
        // even when every spec failed.
        for (conversationSpec in list) {
            // 调用 wrapper 创建对话
            when (val taskRun = function(conversationSpec, sequence)) {
                is OperationResult.SuccessResult -> {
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
        return@withLock when (val added = addLocalConversations(project, createdConversations, sequence)) {
            is Result2.Success -> OperationResult.SuccessResult2(added.data)
            is Result2.Failure -> OperationResult.ErrorResult(added.code, added.message)
        }
    }

    /**
     * 添加 Live Photo 对话
     * - 持锁后阻塞等待流程完成，其他请求排队
     */
    suspend fun addLivePhotoConversations(
        list: List<LivePhotoCreatorAsset>,
        @Suppress("UNUSED_PARAMETER") m: Map<String, VisualDetection?>,
    ): OperationResult<List<Conversation>> = mutex.withLock {
        // 快速返回：空列表
        if (list.isEmpty()) {
            return@withLock OperationResult.SuccessResult2(emptyList<Conversation>())
        }
        val project = projectState.value
            ?: return@withLock OperationResult.ErrorResult(ErrorCode.UNDEFINED, "Project is null")
        val existingConversations = conversationsFlow.value
        // Unlike addConversations, the type is fixed: every existing conversation must be
        // LIVE_PHOTO.
        val mixedTypes = existingConversations.any { it.type != ConversationType.LIVE_PHOTO }
        if (mixedTypes) {
            return@withLock OperationResult.ErrorResult(ErrorCode.UNDEFINED, "项目不支持混合图片与 Live Photo")
        }
        //  艹！步骤 2：准备批量操作参数
        val sequence = UUID.randomUUID().toString().lowercase()
        //  艹！步骤 3：串行处理每个聊天请求（使用 wrapper）
        val createdConversations = mutableListOf<Conversation>()
        // The finally block passes whatever was already created to addLocalConversations, even when a later spec
        // throws or the coroutine is cancelled, so earlier conversations are not dropped.
        try {
            for (liveSpec in list) {
                // Cancellation is checked before each Live Photo, so a cancelled call creates no
                // further conversations.
                coroutineContext.ensureActive()
                // Each creation runs on the IO dispatcher; a failed one is skipped without
                // logging.
                withContext(Dispatchers.IO) {
                    val created = createLivePhotoConversation(liveSpec, sequence)
                    if (created is OperationResult.SuccessResult) createdConversations.add(created.data)
                }
            }
            // 全部处理完后再检查一次取消
            coroutineContext.ensureActive()
        } finally {
            if (createdConversations.isNotEmpty()) {
                addLocalConversations(project, createdConversations, sequence)
            }
        }

        // Reached only without an exception; a cancellation propagates after the finally block has
        // saved the conversations created so far.
        return@withLock if (createdConversations.isEmpty()) {
            OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to add any conversations")
        } else {
            OperationResult.SuccessResult2(createdConversations)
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
        // The status check runs over the whole published list, so one NOT_COMPLIANT conversation
        // already makes this false even though the key checks below skip it.
        if (!statesComplete) {
            return false
        }

        //  检查点 1：所有 CV 的 presetKey 是否一致
        val presetKeys = activeCases.map { conversationCase ->
            // 艹！从第一个消息中提取 presetKey
            conversationCase.previousMessage?.let {
                // The key is the global action id of each active case's previous message, not of
                // its current one.
                it.getGlobalActionId()
            }
        }

        //  检查点 2：所有 CV 的 presetKey 是否都不为 null
        val allKeysPresent = presetKeys.all { it != null }
        if (!allKeysPresent) {
            return false
        }


        // 艹！去重后只有一个元素 = 所有 presetKey 一致
        val uniquePresetKeys = presetKeys.distinct()

        // Example: keys g1, g1 and g1 give one distinct value and true; g1 and g2 give false.
        return uniquePresetKeys.size == 1
    }

    /**
     * 检查是否没有 CV 处于 RUNNING 状态
     */
    fun noneRunning(): Boolean {
        // This method and allCompleted both require a shared global action first; their status
        // checks then cover every conversation in the list.
        if (!isAllSameAction()) return false
        return conversationsFlow.value.none { it.status == ConversationStatus.RUNNING }
    }

    /**
     * 检查所有 CV 是否都是 COMPLETED 状态
     */
    fun allCompleted(): Boolean {
        if (!isAllSameAction()) return false
        return conversationsFlow.value.all { it.status == ConversationStatus.COMPLETED }
    }

    // Cancels running edits in the given conversations. It collects the ids of running messages
    // per type, cancels running LayerFlow messages locally and sends one cancel request per type
    // in the background. It then stops every listed case's polling and cancels its current message
    // before touching the edit time.
    fun cancelEdits(conversationIds: List<String>) {
        AppLogger.info(LOG_TAG, "[cancelEdits] 开始取消编辑: conversationIds=$conversationIds")
        if (conversationIds.isEmpty()) return

        // Ids of running messages, grouped by message type (and asset type for creator DNA)
        val runningByType = mutableMapOf<MessageTypeKey, MutableList<String>>()

        conversationIds.forEach { cid ->
            val conversation = conversations.value.find { it.id == cid }
            // A message is collected only when both the published conversation and its current
            // message are RUNNING.
            if (conversation?.status == ConversationStatus.RUNNING) {
                val caseRef = conversationCases[cid]
                if (caseRef != null) {
                    val message = caseRef.messageOperations.currentMessage
                    if (message?.status == MessageStatus.RUNNING) {
                        val type = message.input.asset.type
                        // The asset type is part of the key only for CREATOR_DNA. Example: two
                        // AGENT_EDIT messages share one key, while a CREATOR_DNA message on a Live
                        // Photo and one on another asset type give two keys.
                        val key = MessageTypeKey(
                            message.type,
                            if (message.type == MessageType.CREATOR_DNA) type else null
                        )
                        runningByType.getOrPut(key) { mutableListOf() }.add(message.id)

                        val preId = message.getPreAgentEditId()
                        if (!preId.isNullOrEmpty()) {
                            // A linked pre-agent-edit id is cancelled as an AGENT_EDIT message,
                            // whatever the current message's type.
                            runningByType.getOrPut(MessageTypeKey(MessageType.AGENT_EDIT, null)) { mutableListOf() }.add(preId)
                        }
                    }
                }
            }
        }

        // Running LayerFlow messages are cancelled locally whatever the conversation's status:
        // polling stops, their start time is dropped and their status becomes CANCELLED.
        conversationIds.forEach { cid ->
            val caseRef = conversationCases[cid] ?: return@forEach
            val message = caseRef.messageOperations.currentMessage
            if (message is LayerFlowMessage && message.status == MessageStatus.RUNNING) {
                caseRef.pollingJob?.cancel()
                caseRef.pollingJob = null
                LayerFlowMessageCase.startTimes.remove(message.id)
                with(LayerFlowMessageCase) { message.withStatus(caseRef, MessageStatus.CANCELLED, null) }
            }
        }

        runningByType.forEach { (key, ids) ->
            val msgType = key.messageType
            // distinct drops repeated ids, such as one pre-agent-edit id collected from two
            // messages.
            val idList = CancelMessageReq(ids.distinct())
            // Requests are launched on Picchi.scope and not awaited, so cancelEdits returns before
            // the server answers and does not check their results.
            Picchi.scope.launch {
                // Live-photo creator DNA messages are cancelled through their own endpoint.
                if (msgType == MessageType.CREATOR_DNA && key.assetType == AssetType.LIVE_PHOTO) {
                    MessageApi.cancelCreatorDNALiveMessages(idList)
                } else {
                    MessageApi.cancelMessages(idList, msgType)
                }
            }
        }

        conversationIds.forEach { cid ->
            val caseRef = conversationCases[cid] ?: return@forEach
            val ops = caseRef.messageOperations
            caseRef.pollingJob?.cancel()
            caseRef.pollingJob = null
            val message = ops.currentMessage
            if (message is LayerFlowMessage && message.status == MessageStatus.RUNNING) {
                caseRef.pollingJob = null
                LayerFlowMessageCase.startTimes.remove(message.id)
                with(LayerFlowMessageCase) { message.withStatus(caseRef, MessageStatus.CANCELLED, null) }
            }
            // Every listed case cancels its current message, running or not.
            ops.cancelCurrentMessage()
        }

        touchProjectEditedAt()
    }

    private suspend fun cleanupLivePhotoDownloads(
        assetIds: List<String>,
        createFail: Result2.Failure
    ): Result2<Unit> {
        // Downloads are cancelled for every asset id. The result is always a Failure carrying
        // createFail's code and message.
        // The downloads run in the calling coroutine (HttpApi), so they stop with it; nothing is
        // left to cancel per asset id.
        AppLogger.info(TAG, "[cleanupLivePhotoDownloads] assetIds=$assetIds")
        val toRootFailureResult2 = createFail
        return Result2.Failure(toRootFailureResult2.code, toRootFailureResult2.message)
    }

    // Appends a batch of created conversations to the list and to a copy of projectDetail, which
    // becomes the new project, then queues LocalCreateCompleteTask with the batch's initial
    // messages. The base is the snapshot the caller passed in, not a fresh read of projectState.
    fun addLocalConversations(
        projectDetail: ProjectV2,
        newConversations: List<Conversation>,
        source: String
    ): Result2<List<Conversation>> {
        // An empty batch fails with SYSTEM_ERROR and changes nothing.
        if (newConversations.isEmpty()) {
            return Result2.Failure(
                ErrorCode.SYSTEM_ERROR,
                "Failed to add any conversations"
            )
        }

        // Initial messages come from each new case's latest message; conversations without a case,
        // or whose latest message is of another type, are left out.
        val messages = newConversations
            .mapNotNull { conv -> conversationCases[conv.id]?.latestMessage }
        val editMessages = messages.filterIsInstance<InitialMessage>()

        // New conversations go after the existing ones, and the project's conversationIds follow
        // the same order.
        val allConversations = (conversations.value + newConversations).toMutableList()
        conversations.value = allConversations

        // editedAt, updatedAt and the expiry are all derived from the same epoch-second value: an
        // expiry of 0 counts from updatedAt.
        val now = Clock.System.now().epochSeconds
        val projectWithConversations = projectDetail.copy(
            editedAt = now,
            expiredAt = 0L,
            updatedAt = now,
            conversationIds = allConversations.map { it.id }
        )
        projectState.value = projectWithConversations

        // The task is queued in this project's scheduler scope, with the batch sequence as its
        // last argument.
        Picchi.scheduler.submit(
            requireProjectId(),
            LocalCreateCompleteTask(ArrayList(newConversations), ArrayList(editMessages), this, "4", source)
        )

        AppLogger.info(LOG_TAG, "[addConversations] Added ${newConversations.size} conversations to project ${requireProjectId()}")
        return Result2.Success(newConversations)
    }

    /**
     * Every created conversation shares one batchId, and a detection that is not complete is passed
     * as null. A failed source is reported and skipped; the call fails only if all sources fail.
     */
    suspend fun create(
        sources: List<ImageSource>,
        detections: Map<ImageSource, VisualDetection?> = emptyMap()
    ): OperationResult<ProjectV2> {
        // One batch id covers the whole call and also serves as the group id passed to
        // createProjectWith.
        val batchId = UUID.randomUUID().toString().lowercase()
        return createProjectWith(sources, batchId, "create") { source ->
            val rawDetection = detections[source]
            val detection = if (rawDetection?.isComplete() == true) rawDetection else null
            createConversation(source, batchId, detection)
        }
    }

    val registry = LinkedHashMap<String, Any?>()

    // Creates one conversation through a new case and registers the case only when creation
    // succeeds. The published list is not changed here; createProjectWith does that for the create
    // flow.
    suspend fun createConversation(
        source: ImageSource,
        groupId: String,
        metadata: VisualDetection?
    ): OperationResult<Conversation> {
        val conversationCase = createConversationCase()
        val conversationResult = conversationCase.createConversation(source, groupId, metadata)
        if (conversationResult is OperationResult.SuccessResult) {
            conversationCases[conversationCase.conversationId] = conversationCase
            AppLogger.info(
                "ProjectCaseV2",
                "[createConversation] Added conversation case: ${conversationCase.conversationId}"
            )
        }
        return conversationResult
    }

    // Every case receives the project id, so this throws while projectId is unset.
    fun createConversationCase(): ConversationCase {
        return ConversationCase(requireProjectId(), this, this)
    }

    // Follows the same flow as createConversation, but from a file path and a text; a case whose
    // creation fails is dropped.
    suspend fun createConversationFromFilePath(
        filePath: String,
        text: String,
        metadata: VisualDetection?
    ): OperationResult<Conversation> {
        val conversationCase = createConversationCase()
        val conversationResult = conversationCase.createConversationWithMessage(filePath, text, metadata)
        if (conversationResult is OperationResult.SuccessResult) {
            conversationCases[conversationCase.conversationId] = conversationCase
            AppLogger.info(
                "ProjectCaseV2",
                "[createConversationFromFilePath] Added conversation case from file path: ${conversationCase.conversationId}"
            )
        }
        return conversationResult
    }

    // Builds a new project from local file paths through createProjectWith, one conversation per
    // path, all under one group id.
    suspend fun createFromFilePaths(
        filePaths: List<String>,
        metadata: Map<String, VisualDetection>
    ): OperationResult<ProjectV2> {
        // 1. 生成 groupId
        val groupId = UUID.randomUUID().toString().lowercase()
        return createProjectWith(filePaths, groupId, "createFromFilePaths") { filePath ->
            // Metadata is passed only when it exists and is complete; otherwise the conversation
            // gets null.
            val validMetadata = metadata[filePath]?.takeIf { it.isComplete() }
            createConversationFromFilePath(filePath, groupId, validMetadata)
        }
    }

    /**
     * Live photos are created without a detection: the initial live-photo message stores none, so
     * the metadata keyed by cover path is not looked up.
     */
    suspend fun createLivePhoto(
        livePhotos: List<LivePhotoCreatorAsset>,
        @Suppress("UNUSED_PARAMETER") metadata: Map<String, VisualDetection>
    ): OperationResult<ProjectV2> {
        // All Live Photos of the call share this group id.
        val groupId = UUID.randomUUID().toString().lowercase()
        return createProjectWith(livePhotos, groupId, "createLivePhoto") { livePhoto ->
            createLivePhotoConversation(livePhoto, groupId)
        }
    }

    /**
     * The steps the three create flows share: 0. create the default project and open its scheduler
     * scope, 2. create one conversation per source (a failed one is reported and skipped), 3. queue
     * the local-create completion, 4. publish the project. Fails only when every source fails;
     * projectId and the scope stay set then.
     */
    private suspend fun <S> createProjectWith(
        sources: List<S>,
        groupId: String,
        step: String,
        createOne: suspend (S) -> OperationResult<Conversation>
    ): OperationResult<ProjectV2> {
        // 0. 创建默认项目
        val projectResult = ProjectRepoV2.createDefaultProject()
        if (projectResult is OperationResult.ErrorResult) {
            // Returns before projectId or the scheduler scope change.
            return OperationResult.ErrorResult(projectResult.errorCode, projectResult.message)
        }
        // The cast holds because the error result has already returned above.
        val defaultProject = (projectResult as OperationResult.SuccessResult).data
        // Must come before the conversations, because every conversation case takes this id.
        projectId = defaultProject.id
        Picchi.scheduler.createScope(defaultProject.id)

        // 2. 逐个创建 Conversations
        val newConversations = sources.mapNotNull { source ->
            when (val result = createOne(source)) {
                is OperationResult.SuccessResult -> {
                    AppLogger.info(LOG_TAG, "[$step] Created conversation: ${result.data.id}")
                    result.data
                }
                is OperationResult.ErrorResult -> {
                    // Each failed source is reported with its message and code and left out; the
                    // remaining sources still run, one after another in source order.
                    Picchi.mainCase.reportToDriver(
                        mapOf("name" to LOG_TAG, "desc" to result.message, "code" to result.errorCode.toString())
                    )
                    AppLogger.warn(LOG_TAG, "[$step] Failed to create conversation")
                    null
                }
            }
        }

        if (newConversations.isEmpty()) {
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to LOG_TAG,
                    "desc" to "$step: count = ${sources.size}, but create conversations all fail"
                )
            )
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to create any conversations")
        }

        // 3. 提交 Complete 阶段处理. Conversations without a registered case, or whose head is not an
        // InitialMessage, are left out of the initial messages.
        val initialMessages = newConversations.mapNotNull { conv ->
            conversationCases[conv.id]?.latestMessage
        }.filterIsInstance<InitialMessage>()
        Picchi.scheduler.submit(
            requireProjectId(),
            LocalCreateCompleteTask(
                ArrayList(newConversations),
                ArrayList(initialMessages),
                this,
                null,
                (if (newConversations.size > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE).value
            )
        )

        // 4. 更新 Project 状态. The list is set before projectState, so a collector reacting to
        // the new project already finds the matching conversation list.
        val project = defaultProject.copy(conversationIds = newConversations.map { it.id })
        conversations.value = newConversations
        projectState.value = project

        AppLogger.info(LOG_TAG, "[$step] Create a new project: $project")
        return OperationResult.SuccessResult2(project)
    }

    /**
     * 创建实况会话
     */
    suspend fun createLivePhotoConversation(
        livePhoto: LivePhotoCreatorAsset,
        groupId: String
    ): OperationResult<Conversation> {
        // Registers the case only for a created conversation; the published list is left to the
        // caller.
        val conversationCase = createConversationCase()
        val result = conversationCase.createLivePhotoConversation(livePhoto, groupId)
        if (result is OperationResult.SuccessResult) {
            conversationCases[conversationCase.conversationId] = conversationCase
        }
        return result
    }

    // Throws IllegalArgumentException with "projectId is not set" while no project id is set.
    private fun requireProjectId(): String = requireNotNull(projectId) { "projectId is not set" }

    /**
     * Drops the conversations from this project at once (their cases released, the list and the
     * project's conversationIds rebuilt) and queues their deletion on the server, after which
     * RemoveConversationsTask stores the project.
     */
    fun removeConversations(conversationIds: List<String>): OperationResult<Boolean> {
        // Unknown ids are ignored; each removed case is released before the list and the project
        // are rebuilt.
        conversationIds.forEach { conversationCases.remove(it)?.release() }
        conversations.value = conversations.value.filterNot { it.id in conversationIds }
        // A null project stays null.
        projectState.value = projectState.value?.copy(conversationIds = conversations.value.map { it.id })
        Picchi.scheduler.submit(requireProjectId(), RemoveConversationsTask(conversationIds, this))
        // Always reports success; the server deletion happens later in the queued task.
        return OperationResult.SuccessResult2(true)
    }

    /**
     * Hands upload progress of initial messages to their conversations (LocalCreateCompleteTask's
     * status listener); a message whose conversation has no case is skipped. Only a message that is
     * still its conversation's current one is handed on as changed; behind a later edit (the edit
     * reads it as latestMessage) it is updated without taking the current place.
     */
    fun updateMessageOutput(messages: List<InitialMessage>) {
        messages.forEach { message ->
            val case = conversationCases[message.conversationId] ?: return@forEach
            if (case.currentConversation?.currentMessageId == message.id) case.onMessageChanged(message) else case.updateMessage(message)
        }
    }

    /**
     * 创建消息，返回本地对象
     */
    fun createLocalMessages(
        conversations: List<Conversation>,
        inputParam: FlowInputParam,
        canRetry: Boolean
    ): List<AgentMessage> {
        // The message case builds the messages for the conversations from the input, and each
        // message is then handed to its case.
        val createdList = inputParam.toMessageCase().createMessages(conversations, inputParam, canRetry)
        createdList.forEach { created ->
            AppLogger.info(
                "ProjectCaseV2",
                "[createLocalMessages] create message input ${created.input}"
            )
            val conversationCase = conversationCases[created.conversationId]
            // For a retry, a message counts as valid only if the conversation's last message has
            // FAILED status. A missing conversation or an empty message list gives false.
            val isValid: Boolean = if (canRetry) {
                conversationCase?.messageOperations?.messageLink?.tail?.status == MessageStatus.FAILED
            } else {
                // A new edit is appended after the tail.
                false
            }
            // A message whose conversation has no case is not attached anywhere but is still
            // returned.
            conversationCase?.onResult(created, isValid)
        }
        return createdList
    }



    /**
     * 将生成消息保存到服务器
     */
    suspend fun createMessagesOnServer(
        messages: List<AgentMessage>,
        messageCase: BaseMessageCase,
    ): OperationResult<StartEditResult> = suspendCoroutine { continuation ->
        Picchi.scheduler.submit(
            requireProjectId(),
            CreateMessagesOnServerTask(this, messages, continuation, messageCase)
        )
    }

    // Result of prepareMessagesForServer: the stamped messages to save and, keyed by conversation
    // id, the conversations whose input upload failed.
    data class PreparedMessagesForServer(
        val messages: List<AgentMessage>,
        val failedConversations: Map<String, ErrorCode>
    )

    // Result of createVisualPrecheckedMessages: the accepted messages and the merged result of
    // both precheck rounds, which startEdit attaches to a successful edit.
    data class VisualPrecheckedMessages(
        val messages: List<AgentMessage>,
        val precheckResult: VisualBatchPrecheckResult
    )
}

/** Groups running messages for one cancel request: by message type, and by asset type for creator DNA. */
private data class MessageTypeKey(val messageType: MessageType, val assetType: AssetType?)
