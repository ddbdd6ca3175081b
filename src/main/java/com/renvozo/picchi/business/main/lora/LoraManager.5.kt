package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.LogUtil2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import dispatcher.AppDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.prefs.PrefsWrapper
import util.ResultFactory

class LoraManager(val prefs: PrefsWrapper, val userId: String) : LoraTaskApi {

    var pendingIndex = 0

    var generating = false

    var cancelling = false

    private var items = mutableListOf<LoraItem>()

    private val generateTasks = mutableMapOf<String, LoraGenerateTask>()

    private val mutex = Mutex()

    private val loadingState = MutableStateFlow<LoadingState?>(null)

    val loadingFlow: StateFlow<LoadingState?> = loadingState.asStateFlow()

    val currentTaskState = MutableStateFlow<LoraItemSnapshot?>(null)

    val currentTaskFlow: StateFlow<LoraItemSnapshot?> = currentTaskState.asStateFlow()

    val activeTaskState = MutableStateFlow<ActiveTaskState?>(null)

    val feedbackUnreadCount = MutableStateFlow(0)

    val busy = MutableStateFlow(false)

    val errorInfo = MutableStateFlow<ErrorInfo?>(null)

    suspend fun clear() {
        generating = false
        cancelling = false
        currentTaskState.value = null
        activeTaskState.value = null
        feedbackUnreadCount.value = 0
        busy.value = false
        errorInfo.value = null
        // Task ids are copied while holding the lock and removed one by one after it is released,
        // so the map is never iterated while entries are being removed.
        val taskIds = mutex.withLock {
            generateTasks.keys.toList()
        }
        taskIds.forEach { taskId ->
            removeTaskId(taskId)
        }
        // Items are emptied before the refresh and the repository write, so both see an empty
        // list.
        items = mutableListOf()
        refreshValidLoraList()
        LoraRepo.instance.toDbEntities(items)
    }

    fun clearGenerateResult() {
        Picchi.globalScope.launch(AppDispatcher) {
            val taskId = currentTaskState.value?.taskId
            val operationResult = updateLoraExtras(null, 0, taskId)
            // The snapshot is kept when the update fails, so the result stays visible and the call
            // can be retried.
            if (operationResult is OperationResult.SuccessResult2) {
                currentTaskState.value = null
            }
        }
    }

    suspend fun cancelAndCleanup(taskId: String) {
        LogUtil2.logWithPrefix("cancelAndCleanup: taskId=", taskId, PicchiLogger, "LoraManager")
        val lora = items.find { item -> item.taskId == taskId }
        lora?.let {
            // The status is set before the refresh and the record insert, so both see "Cancelled".
            // An unknown taskId skips this, but the remote cancel still runs.
            it.status = "Cancelled"
        }
        refreshValidLoraList()
        lora?.let {
            insertRecord(it)
        }
        LoraRepo.instance.cancelLoraGenerate(taskId)
        removeTaskId(taskId)
        removeLoraFromLocal(taskId)
        requestLoraList(true)
    }

    suspend fun cancelGenerateLora(taskId: String): Any {
        val lora = items.find { item -> item.taskId == taskId }
        if (lora == null) {
            PicchiLogger.warn("LoraManager", "Lora not existed, taskId: $taskId")
            return false
        }
        val loraGenerateTask = mutex.withLock {
            generateTasks[taskId]
        }
        // The task is cancelled outside the lock
        val ok = loraGenerateTask?.cancel() == true
        // Returns false, with no local cleanup, when the item is unknown or the cancel fails.
        // Returns true only after local removal.
        if (!ok)
            return ResultFactory.logAndReturn(PicchiLogger, "LoraManager", "cancelGenerateLora fail", false)
        LogUtil2.logWithPrefix("cancelGenerateLora success: ", taskId, PicchiLogger, "LoraManager")
        Picchi.mainCase.requestRewardData()
        removeTaskId(taskId)
        removeLoraFromLocal(taskId)
        requestLoraList(true)
        return true
    }

    suspend fun claimLoraTrial(): OperationResult<*> {
        // Returns an error without calling the API when signed out.
        if (!Picchi.providerHolder.isSignedIn())
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        val operationResult = LoraApi.instance.claimLoraTrial()
        return when (operationResult) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.info(
                    "LoraManager",
                    "claimLoraTrial error: ${operationResult.errorCode}, ${operationResult.message}"
                )
                operationResult
            }

            is OperationResult.SuccessResult2 -> {
                // Reward data and trial state are refreshed only on success.
                Picchi.mainCase.requestRewardData()
                // 请求最新的试用（领取）情况
                refreshLoraTrialCheck()
                operationResult
            }
        }
    }

}
