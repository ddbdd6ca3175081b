package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.db.LoraListRecord
import com.renvozo.picchi.foundation.db.dao.LoraDao
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import dispatchers.IoDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import app.prefs.PrefsWrapper
import app.serializers.JsonHolder

private const val USER_ID_LORA_TRIAL_CHECK = "lora_trial_check"

class LoraManager : LoraTaskCallback {

    private var pendingIndex = 0

    private var generating: Boolean = false
    var cancelling = false

    private val apiClient = PrefsWrapper.get("lora_manager")

    private val userId: String = USER_ID_LORA_TRIAL_CHECK

    private val json = Json { ignoreUnknownKeys = true }

    // 本地列表
    private var items: MutableList<LoraItem> = mutableListOf()

    private val generateTasks = mutableMapOf<String, LoraGenerateTask>()
    private val mutex = Mutex()
    private val _loadingState = MutableStateFlow<List<LoraItem>>(emptyList())
    val hintItems: StateFlow<List<LoraItem>> = _loadingState.asStateFlow()

    private val _currentTaskState = MutableStateFlow<LoraTask?>(null)
    private val currentTask: StateFlow<LoraTask?> = _currentTaskState.asStateFlow()

    // 按 taskId 索引
    private val pendingTaskMap = mutableMapOf<String, CloneTaskResponse>()

    // 按 taskId 索引
    private val pendingTasks = mutableMapOf<String, CloneTaskResponse>()

    private val _activeTaskState = MutableStateFlow<ActiveTask?>(null)
    private val activeTask: StateFlow<ActiveTask?> = _activeTaskState.asStateFlow()

    private val _loraListState = MutableStateFlow<LoraTrialCheckResponse?>(null)
    private val errorState: StateFlow<LoraTrialCheckResponse?> = _loraListState.asStateFlow()

    private val _feedbackUnreadCount = MutableStateFlow(0)
    val extrasFlow: StateFlow<Int> = _feedbackUnreadCount.asStateFlow()

    private val _loadingState2 = MutableStateFlow(false)
    val extrasEnabledFlow: StateFlow<Boolean> = _loadingState2.asStateFlow()

    // 初始化时读取缓存
    private val errorInfo: MutableStateFlow<LoraTrialCheckResponse?> = MutableStateFlow(
        run {
            // A missing cache key gives null. Any decode error also falls back to null, so a
            // corrupt cache never stops construction.
            val cached = apiClient.getString(USER_ID_LORA_TRIAL_CHECK)
            cached?.let {
                try { json.decodeFromString(LoraTrialCheckResponse.serializer(), it) } catch (e: Exception) { null }
            }
        }
    )
    val startedFlow: StateFlow<LoraTrialCheckResponse?> = errorInfo.asStateFlow()

    /**
     * 非 VIP 且当前项目带有 loraTaskId 时视为试用中
     */
    fun isTrialActive(): Boolean {
        // VIP 有效 → false
        if (SubscriptionRepo.isVipEffective()) return false

        val project = Picchi.mainCase.session.projectHolder.projectFlow.value
        // A null project or a null or empty loraTaskId means no trial.
        return !project?.loraTaskId.isNullOrEmpty()
    }

    /** 上报 Clone 审核结果 */
    fun reportCloneReview(result: OperationResult) {
        // Only SuccessResult2 counts as success. error_code stays empty unless the result is an
        // ErrorResult.
        val isSuccess = result is OperationResult.SuccessResult2
        val error = if (result is OperationResult.ErrorResult) {
            result.errorCode.value.toString()
        } else ""
        Picchi.metrics.track("clone_original_picture_review", mapOf(
            "is_success" to if (isSuccess) "1" else "0",
            "error_code" to error
        ))
    }

    /** 上报 Edit 场景克隆图结果 */
    fun reportEditCloneSuccess(errorCode: Int, loraTaskId: String) {
        // This event always reports is_success "0" with the given error code.
        Picchi.metrics.track("edit_clone_success", mapOf(
            "task_id" to loraTaskId,
            "is_success" to "0",
            "error_code" to errorCode.toString()
        ))
    }

    /** 插入/更新本地记录 */
    private suspend fun insertRecord(item: LoraItem) {
        // invalidParams stays null when invalidInfo is null. errorMediaIdx is always encoded, even
        // when the list is empty.
        LoraDao.updateLoraItem(item.let {
            LoraListRecord(
                itemId = it.itemId,
                userId = it.userId,
                taskId = it.taskId,
                msgId = it.msgId,
                useWholeColor = it.useWholeColor,
                request = it.request,
                response = it.response,
                fileId = it.fileId,
                status = it.status,
                title = it.title,
                extra = it.extra,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt,
                deletedAt = it.deletedAt,
                satisfaction = it.satisfaction.value,
                appealStatus = it.appealStatus.value,
                loraType = it.loraType.value,
                isDefault = it.isDefault,
                errorCode = it.errorCode,
                errorMessage = it.errorMessage,
                canRestore = it.canRestore,
                failCount = it.failCount,
                errorMediaIdx = JsonHolder.json.encodeToString(LoraRepo.stringListSerializer, it.errorMediaIdx),
                invalidParams = it.invalidInfo?.let { JsonHolder.json.encodeToString(LoraRepo.paramListSerializer, it) }
            )
        })
    }

    // ────────────────────────────────────────────────────────────
    // 工具
    // ────────────────────────────────────────────────────────────

    /** 收集所有图片 URL 并逐个下载 */
    private suspend fun downloadLoraImageIfNeeded() {
        // Returns early when no item has any URL pairs. Otherwise images are downloaded one after
        // another.
        val allUrls = items.flatMap { it.displayImageUrlPairs }
        if (allUrls.isEmpty()) return

        items.flatMap { it.displayImageUrlPairs }.forEach { (url, path) ->
            HttpApi.downloadImageFromUrlToPath(url, path)
        }
    }

    /** 上报 LoRA 结果评价 */
    fun createLoraFeedbackRecord(satisfaction: Int, taskId: String, gid: String) {
        // The pending flag is cleared before the request is launched, so it stays cleared even if
        // the request fails.
        Picchi.mainCase.session.loraFeedbackPending.value = false
        // The request is launched in Picchi.scope, so it does not depend on the caller's lifetime.
        Picchi.scope.launch(IoDispatcher) {
            LoraApi.createLoraFeedback(satisfaction, taskId, gid)
        }
    }

    // ────────────────────────────────────────────────────────────
    // Lora 删除
    // ────────────────────────────────────────────────────────────

    /**
     * 从本地列表和数据库中删除指定 taskId 的 Lora，然后刷新列表
     */
    suspend fun removeLoraFromLocal(taskId: String) {
        // The item is captured before removeAll, because the itemId is needed for the database
        // delete afterwards. An unknown taskId skips the database call but still refreshes the
        // list.
        val oldTask = items.firstOrNull { it.taskId == taskId }
        items.removeAll { it.taskId == taskId }
        oldTask?.let { LoraDao.deleteLora(it.itemId) }

        refreshValidLoraList()
    }

    /** 从任务表中移除 taskId，停止对应任务，并清除匹配的活跃任务 */
    private suspend fun removeTaskIdFromMap(loraTaskId: String) {
        // Only the map edits run under the mutex, and polling is stopped after the lock is
        // released. An unknown taskId leaves all three maps unchanged and stops nothing.
        val task = mutex.withLock {
            generateTasks.remove(loraTaskId).also {
                pendingTaskMap.remove(loraTaskId)
                pendingTasks.remove(loraTaskId)
            }
        }
        task?.stopPollingTask()
        // The active task is cleared only when it belongs to this taskId, so another running task
        // stays active.
        if (_activeTaskState.value?.loraTaskId == loraTaskId) {
            _activeTaskState.value = null
        }
    }

}
