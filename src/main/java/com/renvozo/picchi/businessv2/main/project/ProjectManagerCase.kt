/*
 * Keeps one ProjectCaseV2 per project id and republishes what those cases hold as flows for the
 * UI: the project list, the current project and its conversations, the valid lora list, and
 * one-shot events. Cases enter through refreshProjectList or the create methods, and each gets a
 * listener that copies its project flow into the cached list and, when that project is current,
 * into the current-project state. switchProject and registerProject set currentProjectId and
 * currentProjectCase before they start the conversation and lora listeners, because those
 * listeners and updateValidLoraList compare against currentProjectId to decide what to publish.
 * Saving, undo/redo checks and deferred-debt settling walk each conversation case's linked message
 * chain through previous and next.
 */
@file:OptIn(ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.basic.PersistentMapHolder
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.QueuedDispatcher
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.ext.isStandalone
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtInput
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtReq
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtRes
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.Instant
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AutoEnhanceEditInputParam
import app.editmessage.AutoEnhanceMessage
import app.editmessage.Conversation
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.FlowInputParam
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import app.editmessage.ProjectV2
import app.editmessage.LivePhotoCreatorAsset
import app.editmessage.VisualDetection
import com.renvozo.picchi.basic.ImageSource
import app.editor.ResultModelV2
import app.project.ProjectResult
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import notification.NotificationCase

class ProjectManagerCase {
    /**
     * Lora 列表监听任务
     */
    private var loraListenerJob: Job? = null
    /**
     * The case whose project is current. switchProject compares it by reference to spot a repeat
     * switch, and it is set and cleared together with currentProjectId.
     */
    private var currentProjectCase: ProjectCaseV2? = null
    /**
     * Read by the project listener, updateProjects and updateValidLoraList to decide whether an
     * update belongs to the current project; null means no project is open.
     */
    private var currentProjectId: String? = null

    /**
     * Case registry keyed by project id. Removals use getAndUpdate, so the removed case is taken
     * from the map as it was just before the change and then released.
     */
    private val _projectCases = MutableStateFlow<Map<String, ProjectCaseV2>>(emptyMap())
    /**
     * One project-flow listener job per project id; addProjectListener returns early for an id
     * already present, so a second registration for the same project is ignored.
     */
    private val _projectListenerFlow = PersistentMapHolder<String, Job>()
    /**
     * Conversation-list listener jobs keyed by project id. The key is nullable because the
     * previous project id handed over on a switch is null when nothing was open.
     */
    private val _conversationListenerFlow = PersistentMapHolder<String?, Job>()

    /**
     * Starts as Loading; publishProjectList moves it to Success, even for an empty list, while
     * clear() sets Empty.
     */
    private val _projectListStateFlow =
        MutableStateFlow<ProjectListState>(ProjectListState.Loading)

    val projectListFlow = _projectListStateFlow.asStateFlow()


    /**
     * 项目缓存状态：ProjectV2 列表
     */
    private val _projectsState = MutableStateFlow<List<ProjectV2>>(emptyList())

    /**
     * 项目列表数据
     */
    val projectsFlow = _projectsState.asStateFlow()

    /**
     * Current project (from ProjectCase projectFlow)
     * 当前项目（来自 ProjectCase projectFlow）
     */
    private val _currentProjectState = MutableStateFlow<ProjectV2?>(null)
    val currentProjectFlow = _currentProjectState.asStateFlow()

    /**
     * Current project's conversation list
     * 当前项目的会话列表
     */
    private val _currentConversationsState = MutableStateFlow<List<Conversation>>(emptyList())
    val currentConversationsFlow = _currentConversationsState.asStateFlow()

    /**
     * emitProjectEvent uses emit, which suspends only when collectors exist and all 8 buffer slots
     * are taken by a collector that has fallen behind.
     */
    private val _projectEvents = MutableSharedFlow<AutoStartImageEditErrorInfo>(extraBufferCapacity = 8)
    val projectEvents = _projectEvents.asSharedFlow()

    private val _downloadEvents = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val downloadEvents = _downloadEvents.asSharedFlow()

    /**
     * 项目即将到期提醒事件
     */
    private val _expirationPromptEvents = MutableSharedFlow<ProjectExpirationPromptEvent>(extraBufferCapacity = 1)
    /**
     * Holds a single buffered prompt; with no collector the event sent by refreshProjectList is
     * lost, because a shared flow without replay keeps nothing for later subscribers.
     */
    val expirationPromptEvents = _expirationPromptEvents.asSharedFlow()

    private val _unresolvedErrorEvents = MutableSharedFlow<List<String>>(extraBufferCapacity = 8)
    val unresolvedErrorEvents = _unresolvedErrorEvents.asSharedFlow()

    /**
     * 有效的lora列表
     */
    private val _validLoraListState = MutableStateFlow<ValidLoraData?>(null)
    val validLoraListFlow = _validLoraListState.asStateFlow()


    /**
     * 通知 Case
     */
    private val notificationCase = NotificationCase()

    /**
     * 提供给前端订阅的通知列表
     */
    val notificationsFlow = notificationCase.notificationsFlow

    /**
     * handleGuestExhausted uses tryEmit, which returns false and drops the result if 16 results
     * are already waiting for a slow collector.
     */
    private val _imageEditResults = MutableSharedFlow<AgentEventManagerUseCase.ImageEditResult>(extraBufferCapacity = 16)

    /** Edit outcomes the editor reacts to (toast or popup by error code). */
    val imageEditResults: SharedFlow<AgentEventManagerUseCase.ImageEditResult> = _imageEditResults.asSharedFlow()

    /** Emitted when a poll stops to wait for the app to come back to the foreground. */
    val foregroundSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Fed by both precheck callbacks of each case built in newProjectCase; tryEmit drops a notice
     * when 16 are already buffered for a slow collector.
     */
    private val _visualPrecheckRejections = MutableSharedFlow<VisualPrecheckPartialRejectionEvent>(extraBufferCapacity = 16)
    val visualPrecheckRejections: SharedFlow<VisualPrecheckPartialRejectionEvent> = _visualPrecheckRejections.asSharedFlow()

    /**
     * Recomputed on each project switch; forced to false by clearCurrentProject, clear,
     * resetSatisfactionEntry and a failed API check.
     */
    private val _satisfactionEntryVisibility = MutableStateFlow(false)
    val satisfactionEntryVisibilityFlow =
        _satisfactionEntryVisibility.asStateFlow()

    /**
     * 项目到期时间（秒）：优先使用 expireTime，否则按 updateTime 加配置的天数计算
     */
    private fun projectExpireTime(project: ProjectV2): Long {
        // Negative configured days count as 0. A positive expiredAt wins; otherwise a project with
        // no updatedAt gets 0, which callers read as having no expiry. Example: updatedAt
        // 1,000,000 with 7 days gives 1,000,000 + 7 × 86,400 = 1,604,800 seconds.
        val expirationDays = SettingsRepo.projectExpirationDays.coerceAtLeast(0)
        if (project.expiredAt > 0L) {
            return project.expiredAt
        }
        if (project.updatedAt <= 0L) {
            return 0L
        }
        return project.updatedAt + expirationDays * 86400
    }

    /**
     * 计算项目是否已进入到期提醒窗口（按北京时间的日期比较）
     */
    private fun ProjectV2.withExpiryStatus(): ProjectV2 {
        // Compares calendar dates in Asia/Shanghai rather than instants. Example: the expiry falls
        // on day 10 and the reminder setting is 3, so the prompt date is day 7; from day 7 on,
        // including every day after expiry, the flag is true. An expire time of 0 leaves it false.
        // The result is a copy and the receiver is not changed.
        val expireTime = projectExpireTime(this)
        var expiringSoon = false
        if (expireTime > 0L) {
            val promptDays = SettingsRepo.projectExpirationReminderDays.coerceAtLeast(0)
            val timeZone = TimeZone.of("Asia/Shanghai")
            val expireDate = Instant.fromEpochSeconds(expireTime).toLocalDateTime(timeZone).date
            val promptDate = expireDate.minus(DatePeriod(days = promptDays))
            if (Clock.System.now().toLocalDateTime(timeZone).date >= promptDate) {
                expiringSoon = true
            }
        }
        return copy(isExpiringSoon = expiringSoon)
    }

    fun consumeLoraReplyPopup(taskId: String) {
        // An empty id is logged and dropped; without both provider URLs the call returns silently.
        // The request then runs fire-and-forget on IO and only a failure is logged, so callers
        // never learn the outcome.
        if (taskId.isEmpty()) {
            PicchiLogger.warn("ProjectManagerCase", "consumeLoraReplyPopup: taskId is empty")
            return
        }
        if (!Picchi.providerHolder.hasBothUrls()) {
            return
        }
        Picchi.scope.launch(Dispatchers.IO) {
            when (val result = LoraApi.consumeLoraReplyPopup(taskId)) {
                is SuccessResult2 -> Unit
                is ErrorResult -> {
                    PicchiLogger.warn(
                        "ProjectManagerCase",
                        "consumeLoraReplyPopup failed: code=${result.errorCode}, message=${result.message}"
                    )
                }
            }
        }
    }

    suspend fun getLoraReplyPopup(): Any? {
        // Returns null both when the URLs are missing and when the API answers with an error;
        // otherwise the untyped success payload.
        if (!Picchi.providerHolder.hasBothUrls()) {
            return null
        }
        return withContext(Dispatchers.IO) {
            (LoraApi.getLoraReplyPopup() as? SuccessResult2<*>)?.data
        }
    }

    fun getProjectCases(): Map<String, ProjectCaseV2> {
        // Returns the map snapshot of the moment; every registration or removal builds a new map,
        // so later changes do not show up in a map already returned.
        return _projectCases.value
    }

    /**
     * Get validLora list (based on Lora result and filtering conditions)
     * 获取 validLora 列表（基于 Lora 结果进行过滤）
     */
    fun getValidLoraList(
        projectId: String
    ): List<LoraItemSnapshot> {
        // The project only has to be present in the cached list; the lora filtering below does not
        // depend on which project it is.
        val project = findProject(projectId)
        if (project == null) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "getValidLoraList: project not found, projectId=$projectId"
            )
            return emptyList()
        }

        // Keeps the lora manager's hint items whose training reached TrainState.Success and whose
        // canRestore is false; an empty outcome is logged on its own.
        var result = Picchi.mainCase.loraManager
            .hintItems
            .value
            .filter { it.status is TrainState.Success }
            .filter { !it.canRestore }

        if (result.isEmpty()) {
            PicchiLogger.info(
                "ProjectManagerCase",
                "getValidLoraList: no lora after filter (success + canRestore=false)"
            )
            return emptyList()
        }
        return result
    }

    /**
     * 标记保存对话列表中的消息
     *
     * [targets] 每个元素含 conversationId 及可选 messageId：
     *   - messageId 非空：修改从根到该消息的整条链路
     *   - messageId 为空：使用该对话的当前消息
     *
     * 已标记 saved 的消息不会重复保存
     */
    suspend fun markSavedMessages(
        projectId: String,
        targets: List<SavedMessageTarget>?,
    ): Boolean {
        // An empty id or an unregistered project returns false before any message is touched.
        if (projectId.isEmpty()) {
            PicchiLogger.warn("ProjectManagerCase", "markSavedMessagesForSave: projectId is empty")
            return false
        }

        val projectCase = getProjectCases()[projectId] ?: return false

        // 如果 targets 为空，默认使用项目下的全部对话
        val finalTargets = if (targets.isNullOrEmpty()) {
            // Null and empty targets both mean every conversation currently listed for the
            // project, each resolved to its current message.
            projectCase.conversationsFlow.value.map { SavedMessageTarget(it.id, null) }
        } else {
            targets
        }

        val allMessageList = mutableListOf<AgentMessage>()

        for (target in finalTargets) {
            // A target whose conversation case, message id or message cannot be resolved is
            // skipped silently instead of failing the whole call.
            val cc = projectCase.conversationCases.get(target.conversationId) ?: continue
            val operations = cc.messageOperations

            // An empty messageId is treated like a missing one and falls back to the
            // conversation's current message.
            val resultMessageId = target.messageId?.takeIf { it.isNotEmpty() }
                ?: operations.currentMessage?.id ?: continue

            val resultMessage = operations.messageLink.findMessage(resultMessageId) ?: continue
            val messageChain = mutableListOf<AgentMessage>()
            // Walks previous links from the chosen message up to the root, then reverses. Example:
            // targets ending at A and B that share root R give [R, A] and [R, B], so the combined
            // list is [R, A, R, B] before de-duplication.
            var current: AgentMessage? = resultMessage
            while (current != null) {
                messageChain.add(current)
                current = current.previous
            }

            // 将路径上的所有消息（从根到叶）加入最终修改集合
            allMessageList.addAll(messageChain.reversed())
        }

        // 全局去重（保持顺序）
        val distinctMessageList = allMessageList
            .distinctBy { it.id }
            .toList()
            .mapNotNull { message ->
                val existingExtra = message.results
                // distinctBy keeps first occurrences, turning the example into [R, A, B]; a
                // message whose results already hold saved = "1" is then dropped and not sent
                // again.
                if (existingExtra?.get("saved") == "1") return@mapNotNull null
                // The mark is written onto the live message object before the save runs. A failed
                // save removes it again.
                message.apply {
                    results = (existingExtra ?: emptyMap()) + ("saved" to "1")
                }
            }

        // The save is called even when every message was already saved and the list is empty.
        val saveResult = MessageRepo.markSavedMessagesForSave(
            projectId,
            distinctMessageList,
        )

        // On success the repository's boolean is returned unchanged.
        return when (saveResult) {
            is SuccessResult2 -> saveResult.data
            is ErrorResult -> {
                PicchiLogger.warn(
                    "ProjectManagerCase",
                    "markSavedMessagesForSave failed: projectId=$projectId, message=${saveResult.message}"
                )
                // Rolls back only the messages marked in this call, removing just the saved key
                // and keeping their other result entries.
                distinctMessageList.forEach { it.results = it.results?.minus("saved") }
                false
            }
        }
    }

    /**
     * Publish project list state (State + notification case)
     * 发布项目列表层状态（State 发射纯净 List + 同步给通知 Case）
     */
    internal fun publishProjectList() {
        // Emits the cached list as Success and hands the same list to the notification case, so
        // both receive one snapshot.
        val projects = _projectsState.value
        PicchiLogger.info(
            "ProjectManagerCase",
            "project list update, count = ${projects.size}"
        )

        _projectListStateFlow.value = ProjectListState.Success(projects)

        notificationCase.updateProjects(projects)
    }

    /**
     * Refresh the local cache for a specific project from the backend.
     * 从后端刷新指定项目的本地缓存。
     */
    suspend fun refreshProjectDownloadStatus(projectId: String) {
        // An empty id is logged and ignored, and a null fetch result changes nothing. The fetched
        // project goes into its case when one is registered and into the cached list, which also
        // republishes the list and may refresh the lora list.
        if (projectId.isEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "Project ID is empty when refreshing project download status."
            )
            return
        }
        val downloadStatus = ProjectRepoV2.fetchProjectDownloadStatus(projectId) ?: return
        val projectCase = findProjectCase(projectId)
        projectCase?.updateProject(downloadStatus)
        updateProjects(downloadStatus)
    }

    /**
     * Refresh project list
     * 刷新项目列表
     */
    suspend fun refreshProjectList() {
        PicchiLogger.info("ProjectManagerCase", "refreshProjectList start")
        // Each remote project gets its expiry flag before the list is used for teardown, merging
        // or prompts.
        val remote = ProjectRepoV2.refreshProjectList()
            .map { it.withExpiryStatus() }
        val remoteIds = remote.map { it.id }
        PicchiLogger.info(
            "ProjectManagerCase",
            "refresh project result count=${remote.size}, ids=$remoteIds"
        )
        val remoteIdsSet = remoteIds.toSet()
        val oldIds = getProjectCases().keys
        // Ids cached locally but missing from the response are torn down: both listeners cancelled
        // and removed, the case released, and the current-project state emptied when the removed
        // id was current.
        val removeIds = oldIds.filter { it !in remoteIdsSet }
        for (id in removeIds) {
            _projectListenerFlow.lookup(id)?.cancel()
            _projectListenerFlow.remove(id)
            _conversationListenerFlow.lookup(id)?.cancel()
            _conversationListenerFlow.remove(id)
            _projectCases.getAndUpdate { cases -> cases - id }[id]?.release()
            if (id == currentProjectId) {
                currentProjectId = null
                currentProjectCase = null
                _currentProjectState.value = null
                _currentConversationsState.value = emptyList()
            }
        }

        // A known id only gets updateProject. A new id gets a fresh case that is registered and
        // listened to only if initialize succeeds; a project whose case fails still appears in the
        // list built below.
        remote.forEachIndexed { index, project ->
            val existingCase = getProjectCases()[project.id]
            if (existingCase != null) {
                existingCase.updateProject(project)
            } else {
                // The second initialize argument is true for response positions 0, 1 and 2 only.
                val projectCase = newProjectCase()
                // 列表前 3 个项目初始化时传入 true
                when (projectCase.initialize(project, index < 3)) {
                    is ErrorResult -> {
                        PicchiLogger.warn(
                            "ProjectManagerCase",
                            "init project fail.projectId=${project.id}, title=${project.title}"
                        )
                    }

                    is SuccessResult2 -> {
                        PicchiLogger.info(
                            "ProjectManagerCase",
                            "init project success.projectId=${project.id}, title=${project.title}"
                        )
                        _projectCases.update { it + (project.id to projectCase) }
                        addProjectListener(project.id, projectCase.currentProject)
                    }
                }
            }
        }

        // The cached list follows the remote order; a project already cached is merged with its
        // cached copy through mergeProject, and cached projects absent from the response
        // disappear.
        _projectsState.update { cacheList ->
            val cacheMap = cacheList.associateBy { it.id }
            remote.map { remoteProject ->
                cacheMap[remoteProject.id]?.let { cached ->
                    remoteProject.mergeProject(cached)
                } ?: remoteProject
            }
        }
        publishProjectList()

        // With no expiring project the stored id set is emptied, so a project that later enters
        // the window again counts as new.
        val expiringProjectIds = remote
            .filter { it.isExpiringSoon }
            .map { it.id }
            .toSet()
        if (expiringProjectIds.isEmpty()) {
            SettingsRepo.saveProjectExpirationPromptIds(emptySet())
            return
        }

        val today = Clock.System.now()
            .toLocalDateTime(TimeZone.of("Asia/Shanghai"))
            .date
            .toString()
        // Compares against the stored dismissal date as a Shanghai date string; when it matches
        // today the current set is saved and no event is sent.
        if (SettingsRepo.prefs2.getString(SettingsRepo.scopeKey("projectExpirationPromptDismissedDate")) == today) {
            SettingsRepo.saveProjectExpirationPromptIds(expiringProjectIds)
            return
        }

        // Seen ids are stored as one comma-separated string, trimmed and with empty parts dropped.
        // Example: expiring {A, B, C} with seen "A" leaves newly expiring {B, C}.
        val seenProjectIds = SettingsRepo.prefs2.getString(SettingsRepo.scopeKey("projectExpirationPromptProjectIds"))
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()
        val newlyExpiringProjectIds = expiringProjectIds - seenProjectIds

        // Saved before the early return below, so ids that are no longer expiring fall out of the
        // stored set.
        SettingsRepo.saveProjectExpirationPromptIds(expiringProjectIds)

        if (newlyExpiringProjectIds.isEmpty()) {
            return
        }

        // Prompted projects are ordered by ascending expire time, soonest first, and their ids are
        // copied into an ArrayList for the event.
        val projectsToPrompt = remote
            .filter { it.id in newlyExpiringProjectIds }
            .sortedWith(compareBy { projectExpireTime(it) })
        val promptProjectIds = projectsToPrompt.map { it.id }
        _expirationPromptEvents.tryEmit(
            ProjectExpirationPromptEvent(ArrayList(promptProjectIds))
        )
    }

    /**
     * Switch current conversation listener
     * 切换当前会话监听器
     */
    private fun switchCurrentConversationListener(
        oldProjectId: String?,
        projectId: String,
        conversationsFlow: StateFlow<List<Conversation>>
    ) {
        // The notification case learns the new project first; then the conversation listener keyed
        // by the old id, which may be null, is cancelled and removed.
        notificationCase.setCurrentProject(projectId)

        _conversationListenerFlow.lookup(oldProjectId)?.cancel()
        _conversationListenerFlow.remove(oldProjectId)

        val conversationScope = Picchi.scope
        // Mirrors the new case's conversation list into the current-conversations state; the
        // collector runs on Picchi.scope until a later switch, clearCurrentProject, clear,
        // deletion or refresh removal cancels it.
        val conversationJob = conversationsFlow
            .onEach { list ->
                _currentConversationsState.value = list
            }
            .launchIn(conversationScope)
        _conversationListenerFlow.put(projectId, conversationJob)

        // Only one lora listener exists at a time, whichever project is current.
        loraListenerJob?.cancel()

        // distinctUntilChangedBy keys on the list of (status, canRestore) pairs, so a lora
        // reaching Success triggers a refresh while changes to other fields do not. The initial
        // value also passes once, giving an immediate refresh.
        val job = Picchi.mainCase.loraManager
            .hintItems
            .distinctUntilChangedBy { loras -> loras.map { it.status to it.canRestore } }
            .onEach {
                // 执行 lora 的刷新
                updateValidLoraList(projectId)
            }
            .launchIn(conversationScope)
        loraListenerJob = job

        // Prefers the case's live project over the cached list entry. Without a task id the entry
        // is hidden; with one the backend check decides; with no project at all it is hidden
        // synchronously.
        val cachedProject = getProjectCases()[projectId]?.currentProject?.value
        val project = cachedProject ?: findProject(projectId)
        if (project != null) {
            val taskId = project.loraTaskId.takeIf { it.isNotEmpty() }
            conversationScope.launch(Dispatchers.IO) {
                if (taskId == null) {
                    _satisfactionEntryVisibility.value = false
                } else {
                    checkSatisfactionEntryVisibility(project)
                }
            }
            return
        }
        _satisfactionEntryVisibility.value = false
    }

    /**
     * 切换当前项目（更新引用+监听器+状态流）
     * 行为：
     * - 重复切换到当前项目：直接返回当前项目数据
     * - 关闭上一个项目的会话监听器
     * - 更新 _currentProjectState 为新项目数据
     * - 注册新项目会话监听器
     * - 有效 lora 列表在后台更新
     */
    fun switchProject(projectId: String): OperationResult<ProjectV2> {
        // An empty id or an unregistered project fails before any current reference changes.
        if (projectId.isEmpty()) {
            PicchiLogger.warn("ProjectManagerCase", "Project ID is empty when switching project.")
            return ErrorResult("Project ID is empty")
        }

        // Get target ProjectCase
        val targetProjectCase = getProjectCases()[projectId]
        if (targetProjectCase == null) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "Project case not found for projectId: $projectId"
            )
            return ErrorResult("Project not found: $projectId")
        }

        val projectFlow = targetProjectCase.currentProject

        // Check if already current project
        if (currentProjectCase == targetProjectCase) {
            // A repeat switch to the current case only re-activates it and keeps its listeners. If
            // its project is still null, control falls through and fails with PROJECT_NOT_READY
            // below.
            val currentProject = projectFlow.value
            if (currentProject != null) {
                targetProjectCase.onActivated()
                return SuccessResult2(currentProject)
            }
        }

        val project = projectFlow.value
        if (project == null) {
            return ErrorResult(ErrorCode.PROJECT_NOT_READY, "Project data is not ready")
        }

        // Captured before the references change, because the conversation listener to cancel is
        // keyed by the old id.
        val oldProjectId = currentProjectId
        val oldCaseProjectId = currentProjectCase?.currentProject?.value?.id

        // Update current references
        currentProjectCase = targetProjectCase
        // Must be set before the listeners start: updateValidLoraList, called by the lora listener
        // and by the launch below, returns early unless its id equals currentProjectId.
        currentProjectId = projectId

        // Update project state
        _currentProjectState.value = projectFlow.value

        // Switch conversation listener
        switchCurrentConversationListener(
            oldProjectId,
            projectId,
            targetProjectCase.conversationsFlow,
        )

        // A second lora refresh on QueuedDispatcher, in addition to the lora listener's first
        // emission.
        Picchi.scope.launch(QueuedDispatcher) {
            updateValidLoraList(projectId)
        }

        targetProjectCase.onActivated()

        PicchiLogger.info(
            "ProjectManagerCase",
            "Switch project from [$oldCaseProjectId] to [$projectId]"
        )
        return SuccessResult2(project)
    }

    /**
     * 写入或更新项目列表（State + 通知 Case）
     */
    fun updateProjects(project: ProjectV2) {
        // Recomputes the expiry flag, replaces the entry with the same id or appends it, then
        // sorts newest updatedAt first. Example: cached updatedAt 30 and 50 plus a new 40 yields
        // 50, 40, 30.
        val newProject = project.withExpiryStatus()
        val projectId = newProject.id
        _projectsState.update { current ->
            val list = current.toMutableList()
            val index = list.indexOfFirst { it.id == projectId }

            if (index >= 0) {
                list[index] = newProject
            } else {
                list.add(newProject)
            }

            if (list.size > 1) {
                list.sortWith(compareByDescending { it.updatedAt })
            }

            list
        }

        publishProjectList()

        // 检查是否为当前项目的更新
        if (projectId == currentProjectId) {
            // Reads the field when the coroutine runs, not the local id, so if the current project
            // changed in between the refresh targets the new one.
            Picchi.scope.launch(Dispatchers.IO) {
                updateValidLoraList(currentProjectId)
            }
        }
    }

    /**
     * Update valid lora list (should be called after updateProjects completes)
     * 更新有效 lora 列表（确保在 updateProjects 完成后调用）
     */
    fun updateValidLoraList(projectId: String?) {
        // Null clears the published list; an id other than the current project returns without
        // change, so a background project cannot overwrite it.
        if (projectId == null) {
            _validLoraListState.value = null
            return
        }

        // 检查是否是当前项目
        if (projectId != currentProjectId) return

        try {
            // Pairs the lora manager's selected lora with the filtered list; any exception clears
            // the published value instead of keeping an old one.
            val validLoraList = getValidLoraList(projectId).toList()
            val newValidLoraList = ValidLoraData(
                Picchi.mainCase.loraManager.findSelectedLora(),
                validLoraList
            )
            _validLoraListState.value = newValidLoraList
            PicchiLogger.info(
                "ProjectManagerCase",
                "updateValidLoraList: updated for projectId=$projectId, count=${validLoraList.size}"
            )
        } catch (e: Exception) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "updateValidLoraList: error=${e.message}"
            )
            _validLoraListState.value = null
        }
    }

    /**
     * Add photo conversations to specified project
     * 为指定项目添加会话
     *
     * @param projectId target project ID
     *                  目标项目 ID
     * @param sources the photos, one conversation each (no detection)
     *                    会话输入参数列表
     */
    suspend fun createPhotoConversations(
        projectId: String,
        sources: List<ImageSource>
    ): OperationResult<List<Conversation>> {
        // An unknown project gives an UNDEFINED error. Each source becomes one IMAGE conversation
        // created with null detection, and the case supplies the sequence number.
        val projectCase = findProjectCase(projectId) ?: return ErrorResult(
            ErrorCode.UNDEFINED,
            "Can not find ProjectCase"
        )

        return projectCase.addConversations(
            ArrayList(sources),
            ConversationType.IMAGE
        ) { source, sequence -> projectCase.createConversation(source, sequence, null) }
    }

    /**
     * Register project listener
     * 注册项目监听器
     * Project updates: write ProjectV2 to State (including input data)
     * 项目更新：写入 ProjectV2 到 State (包含 input 数据)
     */
    internal fun addProjectListener(
        projectId: String,
        projectFlow: StateFlow<ProjectV2?>
    ) {
        // Check if listener already exists
        if (_projectListenerFlow.lookup(projectId) != null) return

        // Collects on Picchi.scope until the job stored under this id is cancelled.
        val listenerScope = Picchi.scope

        // filterNotNull skips a not-yet-loaded project, and keying on the project itself compares
        // by equality, so only changed snapshots pass. Each passing snapshot updates the
        // current-project state when its id is current and always goes through updateProjects.
        projectFlow.filterNotNull()
            .distinctUntilChangedBy { project -> project }
            .onEach { project ->
                // 1. Update currentProjectState if current project
                // 1. 如果是当前项目，更新 currentProjectState
                val updatedProject = project.withExpiryStatus()
                if (currentProjectId == project.id) {
                    _currentProjectState.value = updatedProject
                }

                // 2. Update project list
                // 2. 更新项目列表
                updateProjects(updatedProject)
            }
            .launchIn(listenerScope)
            .also { _projectListenerFlow.put(projectId, it) }
    }

    /**
     * Check if project has redo history
     * 检查项目是否有可重做的历史
     */
    fun canRedo(projectId: String, conversationId: String): Boolean {
        // Empty ids, an unknown project or an unknown conversation return false. The scan starts
        // at the message after tail. Example: tail → X (not standalone) → Y (standalone) returns
        // true; if only X follows, false.
        if (projectId.isEmpty() || conversationId.isEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "canRedo: projectId or conversationId is empty"
            )
            return false
        }

        val projectCase = getProjectCases()[projectId] ?: return false
        val conversationCase = projectCase.findConversationCase(conversationId) ?: return false
        // 从当前消息向后查找
        conversationCase.messageOperations.messageLink.tail?.next?.let { redoTail ->
            var current: AgentMessage? = redoTail
            while (current != null) {
                if (current.isStandalone()) return true
                current = current.next
            }
        }
        return false
    }

    /**
     * Check if project has undo history
     * 检查项目是否有可撤销的历史
     */
    fun canUndo(projectId: String, conversationId: String): Boolean {
        // Same guards as canRedo; an empty id, unknown project or unknown conversation returns
        // false before any message is read.
        if (projectId.isEmpty() || conversationId.isEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "canUndo: projectId or conversationId is empty"
            )
            return false
        }

        val projectCase = getProjectCases()[projectId] ?: return false
        val conversationCase = projectCase.findConversationCase(conversationId) ?: return false

        // This mirrors canRedo backwards through previous. The current message itself is never
        // counted.
        conversationCase.messageOperations.messageLink.tail?.previous?.let { undoTail ->
            var current: AgentMessage? = undoTail
            while (current != null) {
                if (current.isStandalone()) return true
                current = current.previous
            }
        }
        return false
    }

    /**
     * 校验页面是否可展示满意度入口按钮
     */
    suspend fun checkSatisfactionEntryVisibility(project: ProjectV2? = null) {
        // Uses the given project, else the current one. An empty task id leaves the visibility
        // unchanged; an API error hides the entry; success shows it exactly as showBadge says.
        val taskId = (project ?: currentProjectFlow.value)?.loraTaskId
        if (taskId.isNullOrEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "checkSatisfactionEntryVisibility: taskId is empty"
            )
            return
        }

        val result = withContext(Dispatchers.IO) {
            LoraApi.checkSatisfactionEntry(taskId)
        }
        when (result) {
            is SuccessResult2 -> {
                val visible = result.data.showBadge
                _satisfactionEntryVisibility.value = visible
            }

            is ErrorResult -> {
                PicchiLogger.warn(
                    "ProjectManagerCase",
                    "checkSatisfactionEntryVisibility failed: taskId=$taskId, code=${result.errorCode}, message=${result.message}"
                )
                _satisfactionEntryVisibility.value = false
            }
        }
    }

    /**
     * Clear current project (synchronously)
     * 清理当前项目（同步）
     */
    fun clearCurrentProject() {
        // Tears down only the current-project view; the project's own listener and case stay
        // registered, so the project list keeps updating.
        PicchiLogger.info("ProjectManagerCase", "Clearing current project")

        if (currentProjectCase == null) {
            PicchiLogger.info("ProjectManagerCase", "No current project to clear")
            return
        }

        // Captured before the fields are nulled so the matching conversation listener can still be
        // found.
        val preProjectId = currentProjectId

        // Cancel Lora listener
        loraListenerJob?.cancel()
        loraListenerJob = null

        // Cancel conversation listener
        _conversationListenerFlow.lookup(preProjectId)?.cancel()
        _conversationListenerFlow.remove(preProjectId)

        // Clear underlying data reference
        // 清除底层数据引用
        _currentProjectState.value = null
        _currentConversationsState.value = emptyList()
        _validLoraListState.value = null

        // Clear current project reference
        currentProjectCase = null
        currentProjectId = null

        // The notification case is told there is no current project and is given the full cached
        // list again.
        notificationCase.setCurrentProject(null)
        notificationCase.updateProjects(_projectsState.value)

        _satisfactionEntryVisibility.value = false

        PicchiLogger.info("ProjectManagerCase", "Current project cleared successfully")
    }

    /**
     * Releases every project case and listener and empties all published state (user sign-out).
     */
    fun clear() {
        // Cancels each job before swapping the holders' maps for empty persistent maps, releases
        // each case taken from the registry in one atomic step, and resets every published state.
        // The list state becomes Empty rather than Success with an empty list.
        PicchiLogger.info("ProjectManagerCase", "Clearing ProjectManagerCase - releasing all resources")
        loraListenerJob?.cancel()
        loraListenerJob = null
        _projectListenerFlow.values().forEach { it.cancel() }
        _projectListenerFlow.ref.set(persistentMapOf())
        _conversationListenerFlow.values().forEach { it.cancel() }
        _conversationListenerFlow.ref.set(persistentMapOf())
        _projectCases.getAndUpdate { emptyMap() }.values.forEach { it.release() }
        currentProjectCase = null
        currentProjectId = null
        _projectsState.value = emptyList()
        _currentProjectState.value = null
        _currentConversationsState.value = emptyList()
        _projectListStateFlow.value = ProjectListState.Empty
        _validLoraListState.value = null
        notificationCase.setCurrentProject(null)
        notificationCase.updateProjects(emptyList())
        _satisfactionEntryVisibility.value = false
        PicchiLogger.info("ProjectManagerCase", "ProjectManagerCase cleared successfully")
    }

    fun clearNotification() {
        // Fire-and-forget: both notification states are nulled in a launched coroutine, not
        // necessarily before this function returns.
        Picchi.scope.launch(QueuedDispatcher) {
            PicchiLogger.info("NotificationCaseV2", "Clear notification.")
            notificationCase.notificationState.value = null
            notificationCase.notificationDetailState.value = null
        }
    }

    /**
     * Create AI live photo project
     * Delegates to ProjectCase, then stores project and establishes listeners
     */
    suspend fun createLivePhotoConversations(
        sourceLivePhotos: List<LivePhotoCreatorAsset>,
        selections: Map<String, VisualDetection>,
        makeCurrent: Boolean
    ): OperationResult<ProjectV2> {
        // Waits until Picchi is ready, then builds the project through a new case. An error comes
        // back untouched and the new case is never registered.
        Picchi.awaitReady()

        val projectCase = newProjectCase()
        val result = projectCase.createLivePhoto(sourceLivePhotos, selections)

        return when (result) {
            is ErrorResult -> result
            is SuccessResult2 -> {
                // The expiry flag is computed once; the same value is registered and returned.
                val project = result.data.withExpiryStatus()
                registerProject(projectCase, project, makeCurrent)

                SuccessResult2(project)
            }
        }
    }

    /**
     * Create project
     * 创建项目
     */
    suspend fun createImageConversations(
        sourceAssets: List<ImageSource>,
        visualParamsMap: Map<ImageSource, VisualDetection>,
        makeCurrent: Boolean
    ): OperationResult<ProjectV2> {

        // Same sequence as the live-photo path, with visual detections keyed by ImageSource; on
        // failure a new ErrorResult carrying the same code and message is returned.
        Picchi.awaitReady()

        val projectCase = newProjectCase()
        val result = projectCase.create(sourceAssets, visualParamsMap)

        return when (result) {
            is SuccessResult2 -> {
                val project = result.data.withExpiryStatus()
                registerProject(projectCase, project, makeCurrent)
                PicchiLogger.info(
                    "ProjectManagerCase",
                    "Created project with ID: ${result.data.id}"
                )
                SuccessResult2(project)
            }

            is ErrorResult -> {
                PicchiLogger.warn(
                    "ProjectManagerCase",
                    "Failed to create project: ${result.message}"
                )
                ErrorResult(result.errorCode, result.message)
            }
        }
    }

    /**
     * Each case shares this manager's notification case, so notifications from all projects meet
     * in one place.
     */
    private fun newProjectCase(): ProjectCaseV2 {
        // Both precheck callbacks (a partial rejection at edit start, a batch whose only problem
        // is rejected images) reach the editor through visualPrecheckRejections.
        return ProjectCaseV2(
            notificationCase,
            onVisualPrecheckNotice = { _visualPrecheckRejections.tryEmit(it) },
            actionListener = { _visualPrecheckRejections.tryEmit(it) },
        )
    }

    /**
     * Create project from file paths
     * 从文件路径创建项目
     *
     * @param sourceImageFiles list of image file paths.
     *              图片文件路径列表
     * @param selections visual detections keyed by file path.
     *                  按文件路径的视觉检测结果
     * @param makeCurrent whether to switch current project.
     *                          是否切换当前项目
     */
    suspend fun createPhotoFileConversations(
        sourceImageFiles: List<String>,
        selections: Map<String, VisualDetection>,
        makeCurrent: Boolean
    ): OperationResult<ProjectV2> {

        Picchi.awaitReady()

        // Same flow as createImageConversations, except the case reads images from file paths and
        // detections are keyed by path.
        val projectCase = newProjectCase()
        val result = projectCase.createFromFilePaths(sourceImageFiles, selections)

        return when (result) {
            is SuccessResult2 -> {
                val project = result.data.withExpiryStatus()
                registerProject(projectCase, project, makeCurrent)
                PicchiLogger.info(
                    "ProjectManagerCase",
                    "Created project from file paths with ID: ${result.data.id}"
                )
                SuccessResult2(project)
            }

            is ErrorResult -> {
                PicchiLogger.warn(
                    "ProjectManagerCase",
                    "Failed to create project from file paths: ${result.message}"
                )
                ErrorResult(result.errorCode, result.message)
            }
        }
    }

    /**
     * Register a project case into manager: store case, add listener, update state
     * 将项目用例注册到管理器中：存储用例、添加监听器、更新状态
     */
    private fun registerProject(
        projectCase: ProjectCaseV2,
        project: ProjectV2,
        setCurrentProject: Boolean,
    ) {
        // Read before currentProjectId may be overwritten, so the previous conversation listener
        // can be cancelled.
        val preProjectId = currentProjectId

        // 1. Store ProjectCase
        _projectCases.update { it + (project.id to projectCase) }

        // 2. Update project list
        //    使用 updateProjects 确保 _projectsState 正确填充
        updateProjects(project)

        // 3. Set as current project if needed
        if (setCurrentProject) {
            // Set before addProjectListener, so its collector, once it runs, also writes the
            // project into the current-project state. updateProjects above ran earlier, so its
            // lora refresh fires only if this id was already current.
            currentProjectCase = projectCase
            currentProjectId = project.id
        }

        // 4. Add listener for project updates
        addProjectListener(project.id, projectCase.currentProject)

        // 5. Switch conversation listener if setting as current project
        if (setCurrentProject) {
            switchCurrentConversationListener(preProjectId, project.id, projectCase.conversationsFlow)
        }

        // The case is activated whether or not it became current.
        projectCase.onActivated()
    }

    /**
     * Download project data
     * 下载项目数据
     *
     * Delegates to ProjectCaseV2.downloadProjectData()
     */
    suspend fun downloadProjectData(projectId: String): ProjectResult {
        // An empty id or an unknown project returns an UNDEFINED error without downloading.
        if (projectId.isEmpty()) {
            return ProjectResult.Error(
                ErrorCode.UNDEFINED,
                "Project ID is empty when downloading project data."
            )
        }

        val projectCase = getProjectCases()[projectId]
        if (projectCase == null) {
            return ProjectResult.Error(
                ErrorCode.UNDEFINED,
                "Project case not found for projectId: $projectId"
            )
        }

        // The download stores COMPLETED or FAILED (with the case's errorCode) on the case's project.
        projectCase.downloadDataSync()
        // Only COMPLETED counts as success; any other status, or a null project, becomes an error
        // with the case's errorCode or UNDEFINED.
        return if (projectCase.currentProject.value?.downloadStatus == ProjectDownloadStatus.COMPLETED) {
            ProjectResult.Success(projectId)
        } else {
            ProjectResult.Error(projectCase.errorCode ?: ErrorCode.UNDEFINED, "Failed to download project data: $projectId")
        }
    }

    /**
     * Delete project by projectId
     * 通过 projectId 删除项目
     *
     * Calls the repository, and on success, removes project from:
     * - _projectsState (project list)
     * - _projectCases (internal case map)
     * - Updates currentProjectId if deleting current project
     *
     * 调用仓库删除，成功后从以下位置移除项目：
     * - _projectsState（项目列表）
     * - _projectCases（内部用例映射）
     * - 如果删除的是当前项目，更新 currentProjectId
     */
    suspend fun deleteProject(projectId: String): OperationResult<Unit> {
        // Nothing local changes unless the repository delete succeeds; the repository result is
        // returned either way.
        val result = ProjectRepoV2.deleteProject(projectId)

        if (result is SuccessResult2) {
            // Remove from _projectsState
            _projectsState.update { current ->
                current.filter { it.id != projectId }
            }

            // Update currentProjectId if the deleted project was current
            if (projectId == currentProjectId) {
                // Clearing the current view first cancels the lora and conversation listeners; the
                // steps below cancel the project listener and release the case.
                clearCurrentProject()
                currentProjectId = null
            }
            _projectListenerFlow.lookup(projectId)?.cancel()
            _projectListenerFlow.remove(projectId)
            _conversationListenerFlow.lookup(projectId)?.cancel()
            _conversationListenerFlow.remove(projectId)
            _projectCases.getAndUpdate { cases ->
                cases - projectId
            }[projectId]?.release()

            // Republishes so list subscribers and the notification case drop the project.
            publishProjectList()
        }

        return result
    }

    suspend fun emitProjectEvent(
        projectId: String,
        conversationId: String,
        errorCode: ErrorCode
    ) {
        // Suspends until the event is buffered or taken by collectors.
        _projectEvents.emit(AutoStartImageEditErrorInfo(projectId, conversationId, errorCode))
    }

    /**
     * Find conversation by conversationId across all project cases
     * 在所有项目缓存中按 conversationId 查找会话
     */
    fun findConversationById(conversationId: String): Conversation? {
        // Returns the first match in map order, searching only each case's listed conversations.
        for (projectCase in getProjectCases().values) {
            projectCase.conversationsFlow.value
                .find { it.id == conversationId }
                ?.let { return it }
        }
        return null
    }

    /**
     * Find current (latest) message of a conversation from its ProjectCase
     * 从 ProjectCase 中查找会话的当前（最新）消息
     *
     * @param conversationId conversationId.
     *                       会话ID
     * @return current message, or null if not loaded.
     *         当前消息，如果未加载则返回 null
     */
    fun findCurrentMessage(conversationId: String): AgentMessage? {
        // The first case holding the conversation decides; null also when that case has no current
        // message.
        for (projectCase in getProjectCases().values) {
            projectCase.findConversationCase(conversationId)?.let { cc ->
                return cc.messageOperations.currentMessage
            }
        }
        return null
    }

    fun getHasDeferredDebtMessageIdsForSave(projectId: String, conversationId: String?): List<String> {
        // An empty project id or an unknown project gives an empty list. A non-blank conversation
        // id limits the lookup to that conversation; otherwise all listed conversations are read
        // in order and duplicates removed.
        if (projectId.isEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "getHasDeferredDebtMessageIdsForSave: projectId is empty"
            )
            return emptyList()
        }
        val projectCase = getProjectCases()[projectId] ?: return emptyList()
        val conversationCases = projectCase.conversationCases
        if (!conversationId.isNullOrBlank()) {
            val cc = conversationCases.get(conversationId) ?: return emptyList()
            return cc.deferredDebtMessageIds()
        }
        return projectCase.conversationsFlow.value
            .flatMap { conversation ->
                conversationCases.get(conversation.id)?.deferredDebtMessageIds() ?: emptyList()
            }
            .distinct()
    }

    fun getHistoryMessages(projectId: String, conversationId: String): List<AgentMessage> {
        // A missing case or conversation gives an empty list rather than an error.
        val projectCase = getProjectCases()[projectId] ?: return emptyList()
        val cc = projectCase.conversationCases.get(conversationId)
        return cc?.messages() ?: emptyList()
    }

    fun findMessageById(messageId: String): AgentMessage? {
        // Linear scan of every loaded message of every listed conversation in every case; cost
        // grows with total history.
        for (projectCase in getProjectCases().values) {
            for (session in projectCase.conversationsFlow.value) {
                projectCase.findConversationCase(session.id)?.messages()?.find { it.id == messageId }?.let { return it }
            }
        }
        return null
    }

    /**
     * Find project by projectId
     * 按 projectId 查找项目
     *
     * Returns the ProjectV2 if found in the current list, otherwise null.
     * 如果在当前列表中找到，返回 ProjectV2，否则返回 null
     */
    fun findProject(projectId: String): ProjectV2? {
        // Reads the cached list, which can include projects whose case failed to initialize.
        return _projectsState.value.find { it.id == projectId }
    }

    /**
     * Find ProjectCaseV2 by projectId
     * 按 projectId 查找 ProjectCase
     *
     * Returns null if the project case is not registered.
     * 如果项目用例未注册，返回 null
     */
    fun findProjectCase(projectId: String): ProjectCaseV2? {
        // Only projects with a registered case are found here, unlike findProject.
        return getProjectCases()[projectId]
    }

    fun removeConversations(projectId: String, conversationIds: List<String>): OperationResult<Boolean> {
        // An unknown project gives an UNDEFINED error; otherwise the case decides the result.
        val projectCase = findProjectCase(projectId) ?: return ErrorResult(
            ErrorCode.UNDEFINED,
            "Can not find ProjectCase"
        )
        return projectCase.removeConversations(conversationIds)
    }

    /**
     * 重置满意度入口：未传 taskId 时使用当前项目的 loraTaskId
     */
    fun resetSatisfactionEntry(taskId: String?) {
        // Hides the entry at once. The task id is the given non-empty one, else the current
        // project's loraTaskId from the cached list; with neither, nothing is sent. The reset
        // request is fire-and-forget and its result is not checked.
        _satisfactionEntryVisibility.value = false
        val resolvedTaskId = taskId?.takeIf { it.isNotEmpty() }
            ?: currentProjectId?.let { findProject(it) }?.loraTaskId?.takeIf { it.isNotEmpty() }
        if (!resolvedTaskId.isNullOrEmpty()) {
            Picchi.scope.launch(Dispatchers.IO) {
                LoraApi.resetSatisfactionEntry(resolvedTaskId)
            }
        }
    }

    suspend fun saveEditResult(
        result: ResultModelV2,
        conversationId: String,
        extraParams: Map<String, String>
    ): OperationResult<Boolean> {
        // Searches cases in map order for the conversation; with no match the call returns
        // SYSTEM_ERROR.
        var projectCase: ProjectCaseV2? = null
        var conversationCase: ConversationCase? = null
        for (candidate in getProjectCases().values) {
            conversationCase = candidate.findConversationCase(conversationId)
            if (conversationCase != null) {
                projectCase = candidate
                break
            }
        }
        val saveResult = conversationCase?.saveNativeMessage(result, extraParams)
        if (saveResult != null) {
            // The edit time is touched only when the save reports true. The first case holding the
            // conversation is used.
            if (saveResult is SuccessResult2 && saveResult.data && projectCase != null) {
                projectCase.touchProjectEditedAt()
            }
            return saveResult
        }
        return ErrorResult(ErrorCode.SYSTEM_ERROR, "Can not find conversation case")
    }

    /**
     * 设置项目过期天数；传 null 时恢复默认（本地按 7 天保存）
     */
    suspend fun setProjectExpirationDaysOverride(days: Int?): OperationResult<*> {
        // Null sends a reset request and stores 7 locally; a number is clamped to at least 0 and
        // sent as days. Example: -3 sends 0 and stores 0. The local setting is written only after
        // the server succeeds.
        val expirationDays = if (days != null) days.coerceAtLeast(0) else 7
        val request = if (days == null) {
            ProjectExpirationDaysOverrideRequest(reset = true)
        } else {
            ProjectExpirationDaysOverrideRequest(days = expirationDays)
        }
        val result = ProjectApi.overrideExpirationDays(request)
        return when (result) {
            is SuccessResult2 -> {
                SettingsRepo.prefs2.putInt(expirationDays.coerceAtLeast(0), "projectExpirationDays")
                result
            }

            is ErrorResult -> result
        }
    }

    suspend fun settleDeferredDebtMessages(
        projectId: String,
        conversationId: String,
        messageIds: List<String>
    ): OperationResult<Boolean> {
        // Empty ids give PARAMS_ERROR; an empty message list returns success true without a
        // request; duplicate message ids are removed before sending.
        if (projectId.isEmpty() || conversationId.isEmpty()) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "settleDeferredDebtForSave: projectId or conversationId is empty"
            )
            return ErrorResult(ErrorCode.PARAMS_ERROR, "projectId or conversationId is empty")
        }
        if (messageIds.isEmpty()) {
            return SuccessResult2(true)
        }
        val projectCase = getProjectCases()[projectId]
            ?: return ErrorResult(ErrorCode.PROJECT_NOT_READY, "project not ready")
        return settleDeferredDebtResult(projectCase, mapOf(conversationId to messageIds.distinct()), projectId)
    }

    /**
     * 结算指定对话（为 null 时为项目下全部对话）中带延迟扣费标记的消息
     */
    suspend fun settleDeferredDebtForSave(
        projectId: String,
        conversationIds: List<String>?
    ): OperationResult<Boolean> {
        if (projectId.isEmpty()) {
            PicchiLogger.warn("ProjectManagerCase", "settleDeferredDebtForSave: projectId is empty")
            return ErrorResult(ErrorCode.PARAMS_ERROR, "projectId is empty")
        }
        // Conversations with no case or no debt are left out. Example: ids [c1, c2] where only c1
        // has debts [m1] gives {c1: [m1]}. Null ids mean every listed conversation.
        val projectCase = getProjectCases()[projectId]
            ?: return ErrorResult(ErrorCode.PROJECT_NOT_READY, "project not ready")
        val conversationCases = projectCase.conversationCases
        val debtMap = if (conversationIds != null) {
            conversationIds.mapNotNull { id ->
                val messageIds = conversationCases.get(id)?.deferredDebtMessageIds() ?: emptyList()
                messageIds.takeIf { it.isNotEmpty() }?.let { id to it }
            }.toMap()
        } else {
            projectCase.conversationsFlow.value.mapNotNull { conversation ->
                val messageIds = conversationCases.get(conversation.id)?.deferredDebtMessageIds() ?: emptyList()
                messageIds.takeIf { it.isNotEmpty() }?.let { conversation.id to it }
            }.toMap()
        }
        return settleDeferredDebtResult(projectCase, debtMap, projectId)
    }

    /**
     * 请求结算并清除已结算对话中消息的延迟扣费标记；全部结算成功时返回 true
     */
    private suspend fun settleDeferredDebtResult(
        projectCase: ProjectCaseV2,
        debtMap: Map<String, List<String>>,
        projectId: String
    ): OperationResult<Boolean> {
        // An empty map returns success true without a network call.
        if (debtMap.isEmpty()) {
            return SuccessResult2(true)
        }
        val inputs = debtMap.map { (conversationId, messageIds) ->
            SettleDeferredDebtInput(conversationId, messageIds)
        }
        // One request covers every conversation in the map.
        val result = MessageApi.settleDeferredDebt(SettleDeferredDebtReq(inputs))
        if (result is ErrorResult) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "settleDeferredDebtForSave failed: projectId=$projectId, message=${result.message}"
            )
            return ErrorResult(result.errorCode, result.message)
        }
        // failures holds conversation ids. Example: {c1: [m1, m2], c2: [m3]} with failures [c2]
        // clears flags on m1 and m2 only and returns success false.
        val failedConversationIds =
            (result as SuccessResult2<SettleDeferredDebtRes>).data.failures.toSet()
        val settledMessageIds = buildSet {
            for ((conversationId, messageIds) in debtMap) {
                if (conversationId !in failedConversationIds) {
                    addAll(messageIds)
                }
            }
        }.toList()

        if (settledMessageIds.isNotEmpty()) {
            // remaining shrinks as messages are found, so later cases do not search for them
            // again, and once empty the other cases are skipped.
            val remaining = settledMessageIds.toMutableSet()
            for (conversationCase in projectCase.conversationCases.values) {
                if (remaining.isEmpty()) continue
                val found = remaining.filter { conversationCase.messageOperations.messageLink.findMessage(it) != null }
                if (found.isEmpty()) continue
                for (messageId in found) {
                    val message = conversationCase.messageOperations.messageLink.findMessage(messageId) ?: continue
                    // Each message type keeps its debt marker in a different field: retryable for
                    // CreatorDNA, isHidden for agent edits, hasDeferredDebt for preset,
                    // auto-enhance and makeup; other types stay as they are.
                    val cleared: AgentMessage = when (message) {
                        is CreatorDNAEditMessage ->
                            if (message.retryable) message.copy(retryable = false) else message

                        is AgentEditMessage ->
                            if (message.isHidden) message.copy(isHidden = false) else message

                        is PresetEditMessage ->
                            if (message.hasDeferredDebt) message.copy(hasDeferredDebt = false) else message

                        is AutoEnhanceMessage ->
                            if (message.hasDeferredDebt) message.copy(hasDeferredDebt = false) else message

                        is MakeupEditMessage ->
                            if (message.hasDeferredDebt) message.copy(hasDeferredDebt = false) else message

                        else -> message
                    }
                    // Reference comparison: only a new copy is written back, so messages already
                    // clear cause no update.
                    if (cleared !== message) {
                        conversationCase.updateMessage(cleared)
                    }
                }
                remaining.removeAll(found.toSet())
            }
        }
        // Request errors returned ErrorResult above; here false means at least one conversation
        // failed to settle.
        return SuccessResult2(failedConversationIds.isEmpty())
    }

    suspend fun executeEdit(projectId: String, inputParam: FlowInputParam): OperationResult<*> {
        // An unknown project returns an error; otherwise the case starts the edit with false as
        // its second argument.
        val projectCase = getProjectCases()[projectId]
        if (projectCase == null) {
            PicchiLogger.warn(
                "ProjectManagerCase",
                "Project case not found for projectId: $projectId"
            )
            return ErrorResult<Any>("Project case not found for projectId: $projectId")
        }
        return projectCase.startEdit(inputParam, false)
    }

    /** Submits an auto-enhance task: an edit whose input is the auto-enhance parameters. */
    suspend fun submitAutoEnhance(projectId: String, param: AutoEnhanceEditInputParam): OperationResult<*> =
        executeEdit(projectId, param)

    /**
     * Shares its name with the two-argument overload; this one always targets the current project
     * and passes null for all conversations.
     */
    suspend fun settleDeferredDebtForSave(): Boolean {
        // Settles every conversation of the current project. Errors map to false, so callers
        // cannot tell a failed request from a successful false.
        val projectId = currentProjectId ?: return false
        return when (val result = settleDeferredDebtForSave(projectId, null)) {
            is OperationResult.SuccessResult -> result.data
            is OperationResult.ErrorResult -> false
        }
    }

    // Reloads the project when the lora list changes while it is the current one.
    suspend fun setupLoraListListener(projectId: String, loraList: List<LoraItemSnapshot>) {
        // Only the current project is reloaded from the local store; for any other id nothing
        // happens.
        if (projectId == this.currentProjectId) {
            reloadProject(projectId)
        }
    }

    suspend fun updateProjectLoraId(projectId: String, loraTaskId: String) {
        // On success the project is read back from the local store and republished; a failure is
        // only logged.
        when (val result = ProjectRepoV2.updateLoraTaskId(projectId, loraTaskId)) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(
                    LOG_TAG,
                    "Failed to update project loraTaskId. projectId=$projectId, loraTaskId=$loraTaskId, code=${result.errorCode}, message=${result.message}"
                )
            }

            is OperationResult.SuccessResult -> {
                reloadProject(projectId)
            }
        }
    }

    /** A task failed because the guest's free generations are used up: the editor shows its notice. */
    fun handleGuestExhausted(projectId: String, conversationId: String, errorCode: ErrorCode) {
        PicchiLogger.info(LOG_TAG, "Guest free generations exhausted: projectId=$projectId, conversationId=$conversationId")
        // Emits without suspending, so it can be called from non-suspending code; the result is
        // dropped if the buffer is full.
        _imageEditResults.tryEmit(AgentEventManagerUseCase.ImageEditResult(errorCode, projectId))
    }

    /** Reads the project back from the local store into the project list and its case. */
    private suspend fun reloadProject(projectId: String) {
        // A null load leaves state unchanged; the cached list is updated before the case.
        val project = ProjectRepoV2.loadProject(projectId) ?: return
        updateProjects(project)
        findProjectCase(projectId)?.updateProject(project)
    }

    companion object {
        private const val LOG_TAG = "ProjectManagerCase"
    }

    /**
     * Debug: forgets the expiring projects already prompted and today's dismissal, so the expiration
     * dot and prompt show again at the next project list refresh.
     */
    fun clearProjectExpirationDotResetHistory() {
        // Empties the seen set and writes an empty dismissal date, which cannot equal a real date
        // string, so the next refresh treats every expiring project as new.
        SettingsRepo.saveProjectExpirationPromptIds(emptySet())
        SettingsRepo.prefs2.putString(SettingsRepo.scopeKey("projectExpirationPromptDismissedDate"), "")
    }
}
