package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import json.JsonCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prefs.PrefsWrapper

/**
 * Lora 管理器，负责管理 Lora 任务的状态管理、数据处理和状态流
 */
class LoraManager(
    val apiClient: PrefsWrapper,
    val json: JsonCodec,
    val userId: String,
    /** LoRA 列表快照，用于按 taskId 查找生成结果 */
    val loraData: StateFlow<List<LoraItemSnapshot>>,
    /** 当前 LoRA 列表项，更新时会触发订阅 */
    val currentTaskState: MutableStateFlow<LoraItemSnapshot?>,
    val taskState: MutableStateFlow<UploadProgressItem?>,
    val pendingFlow: StateFlow<Pair<String, Int>?>
) : LoraTaskApi {

    var loraItemList: List<LoraItem> = emptyList()
        private set

    val pendingMap = mutableMapOf<String, Int>()

    var nextIndex = 0
    var isCancelling = false

    suspend fun updateToServer(item: LoraItem) {
        HttpApi.updateLoraInfo(LoraUpdateInfoReq(
            taskId = item.taskId,
            useWholeColor = item.useWholeColor,
            satisfaction = item.satisfaction.value,
            errorCode = item.errorCode,
            errorMessage = item.errorMessage,
            title = item.title,
            isDefault = item.isDefault,
            loraType = item.loraType.value
        ))
    }

    suspend fun upgradeLoraSubscription(taskId: String): OperationResult<*> {
        // Without sign-in, this returns an error and makes no server call.
        if (!Picchi.providerHolder.isSignedIn()) {
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        }
        val result = LoraApi.instance.upgradeLoraSubscription(taskId)
        when (result) {
            is OperationResult.SuccessResult -> {
                // On success, reward data, the trial check and a forced list reload are requested
                // in this order.
                Picchi.mainCase.requestRewardData()
                refreshLoraTrialCheck()
                requestLoraList(true)
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraManager", "upgradeLoraSubscription error: ${result.errorCode}, ${result.message}")
            }
        }
        return result
    }

    override fun onStatusChanged(progress: Int, taskId: String) {
        // Progress is capped at 99, so a reported 100 is stored as 99; only onPollingFinished ends
        // a task.
        pendingMap[taskId] = minOf(progress, 99)
        refreshValidLoraList()
        if (taskState.value?.taskId == taskId) {
            taskState.value = UploadProgressItem(taskId, minOf(progress, 99))
        }
    }

    override suspend fun onPollingFinished(
        taskId: String,
        finalStatus: String,
        isSuccess: Boolean,
        uploadFailed: Boolean,
        queryRes: LoraQueryRes?
    ) {
        PicchiLogger.info("LoraManager", "onPollingFinished: taskId=$taskId, finalStatus=$finalStatus, isSuccess=$isSuccess")
        updateTaskStatus(taskId, finalStatus, queryRes)
        requestLoraList(force = false)
        // Status strings are matched exactly. Anything other than "Success" or "Cancelled" takes
        // the failure branch.
        if (finalStatus == "Success") {
            PicchiLogger.info("LoraManager", "Lora generation completed successfully for taskId: $taskId")
            val loraItemSnapshot = loraData.value.firstOrNull { it.taskId == taskId }
            if (loraItemSnapshot != null) {
                PicchiLogger.info("LoraManager", "post loraGenerateResult success: $loraItemSnapshot")
            } else {
                PicchiLogger.info("LoraManager", "can not found loraItemSnapshot, taskId: $taskId")
            }
            // Assigned even when no snapshot matched, so subscribers can receive null here.
            currentTaskState.value = loraItemSnapshot
            findTaskByTaskId(taskId)?.let { reportEditCloneSuccess(it) }
            // Kept after findTaskByTaskId so the lookup runs before the task id is removed.
            removeTaskId(taskId)
        } else if (finalStatus == "Cancelled") {
            PicchiLogger.info("LoraManager", "Lora generation was cancelled for taskId: $taskId")
            removeTaskId(taskId)
        } else {
            PicchiLogger.info("LoraManager", "Lora generation failed for taskId: $taskId, status: $finalStatus")
            // For upload failures the server record is marked Failed with UPLOAD_FILE_ERROR before
            // the list is requested again.
            if (uploadFailed) {
                PicchiLogger.info("LoraManager", "reportUploadError: taskId=$taskId")
                HttpApi.updateLoraInfo(LoraUpdateInfoReq(
                    taskId = taskId,
                    errorCode = ErrorCode.UPLOAD_FILE_ERROR.value,
                    errorMessage = "Original image upload failed",
                    status = "Failed"
                ))
                requestLoraList(force = false)
            }
            val loraItemSnapshot = loraData.value.firstOrNull { it.taskId == taskId }
            if (loraItemSnapshot != null) {
                PicchiLogger.info("LoraManager", "post loraGenerateResult success: $loraItemSnapshot")
            } else {
                PicchiLogger.info("LoraManager", "can not found loraItemSnapshot, taskId: $taskId")
            }
            currentTaskState.value = loraItemSnapshot
            // Only upload failures report a clone error; other failed statuses go through
            // reportEditCloneSuccess.
            if (uploadFailed) {
                reportCloneError(ErrorCode.UPLOAD_FILE_ERROR.value, taskId)
            } else {
                findTaskByTaskId(taskId)?.let { reportEditCloneSuccess(it) }
            }
            Picchi.mainCase.requestRewardData()
            removeTaskId(taskId)
        }
    }

    override fun onCancel(taskId: String?) {
        // A null task id is ignored.
        if (taskId == null) return
        // onCancel is not suspending, so the status update is launched on the IO dispatcher and
        // may finish after this returns.
        Picchi.scope.launch(Dispatchers.IO) {
            updateTaskStatus(taskId, "Cancelled", null)
        }
    }

    override suspend fun onStatusUpdated(
        taskId: String,
        status: String,
        queryRes: LoraQueryRes?
    ) {
        updateTaskStatus(taskId, status, queryRes)
        taskState.value?.apply {
            // The tracked upload item is cleared once its task reports any status other than
            // "Init".
            if (this.taskId == taskId && status != "Init") {
                taskState.value = null
            }
        }
    }
}
