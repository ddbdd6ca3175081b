package com.renvozo.picchi.business.main.lora

import app.providers.JsonCodec2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import concurrent.IoDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.prefs.PrefsWrapper

class LoraManager : LoraTaskApi {

    companion object {
        internal const val TAG = "LoraManager"
    }

    private val apiClient: PrefsWrapper = Picchi.providerHolder.currentApiClient
    private val json: JsonCodec2 = Picchi.providerHolder.currentJson

    // Preference key under which the last trial check response is cached
    private val trialCacheKey: String = "lora_trial_cache_${Picchi.providerHolder.currentUserId}"

    // region 模型状态相关
    // 是否正在训练中
    private var generating = false
    // 是否正在取消训练
    private var cancelling = false


    private var items = mutableListOf<LoraItem>()


    // endregion



    fun findSelectedTask(): LoraItem? {
        val projectCase = Picchi.mainCase.projectManagerCase
        val projectId = projectCase.activeProjectId
        val taskId = projectId?.let { projectCase.findProjectById(it)?.loraTaskId }

        taskId?.takeIf { it.isNotEmpty() }?.let { id ->
            val task = findTaskByTaskId(id)
            if (task != null && task.status == "Success" && task.canRestore == false) {
                return task
            }
        }

        return items.firstOrNull { it.status == "Success" && it.isDefault && it.canRestore == false }
    }



    fun findTaskById(fileId: Long?): LoraItem? {
        return items.firstOrNull { it.fileIdValue != null && it.fileIdValue == fileId }
    }

    fun findTaskByTaskId(taskId: String?): LoraItem? {
        return items.firstOrNull { it.taskId == taskId }
    }

    fun prioritizeDefaultTask() {
        if (items.isEmpty()) {
            return
        }

        val candidate = items.filter { it.status == "Success" && !it.canRestore }
        if (candidate.none { it.isDefault }) {
            val defaultTask = candidate.asSequence()
                .filter { !it.canRestore }
                .minByOrNull { it.createdAt }
                ?: candidate.minByOrNull { it.createdAt }
            defaultTask?.isDefault = true
            Picchi.appScope.launch(IoDispatcher.dispatcher) {
                handlerDefaultData(defaultTask, this@LoraManager)
            }
        }

        // Move the default task to the head of the list
        val targetIndex = items.indexOfFirst {
            it.status == "Success" && it.isDefault && !it.canRestore
        }
        if (targetIndex > 0) {
            val target = items.removeAt(targetIndex)
            items.add(0, target)
        }
    }


    suspend fun readLocalList() {
        val loraLocalList = LoraRepo.instance.getLocalLoraList()
        items = loraLocalList.toMutableList()
        refreshValidLoraList()
        PicchiLogger.info(TAG, "readLocalList: $loraLocalList")
    }

    fun refreshFeedbackUnreadCount() {
        Picchi.appScope.launch(IoDispatcher.dispatcher) {
            val apiResult = HttpApi.getFeedBackUnreadCount()
            if (apiResult is OperationResult.SuccessResult2) {
                val unread = apiResult.data.feedbackUnreadNum
                PicchiLogger.warn(TAG, "refreshFeedbackUnreadCount=$unread")
                feedbackUnreadCount.value = unread
            } else {
                PicchiLogger.warn(TAG, "request Fail")
            }
        }
    }


    fun updateLoraListState() {
        if (cancelling && !generating) {
            if (loraListState.value != null) {
                loraListState.value = null
            }
            return
        }


        if (!ConfigConvertHelper.getBooleanConfig("under_review", "lora", true)) {
            if (loraListState.value != null) {
                loraListState.value = null
            }
            return
        }

        val selected =
            if (Picchi.providerHolder.isSignedIn) findSelectedLora() else null
        val validItems = hintItems.value
            .filter { it.status is TrainState.Success && it.canRestore != true }
        val newState = ValidLoraData(selected, validItems)
        if (newState != loraListState.value) {
            loraListState.value = newState
        }
    }

    suspend fun refreshLoraTrialCheck(): OperationResult<LoraTrialCheckResponse> {
        if (!Picchi.providerHolder.isSignedIn) {
            errorInfo.value = null
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        }
        val result = LoraApi.instance.checkLoraTrial()
        return when (result) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.info(TAG, "refreshLoraTrialCheck error: ${result.errorCode}, ${result.message}")
                result
            }

            is OperationResult.SuccessResult2 -> {
                val data = result.data

                errorInfo.value = data
                pendingIndex = data.inferLimit
                try {
                    val raw = json.encode(
                        LoraTrialCheckResponse.serializer(),
                        data
                    )
                    apiClient.putString(trialCacheKey, raw)
                } catch (e: Exception) {
                    PicchiLogger.info(TAG, "refreshLoraTrialCheck cache failed: ${e.message}")
                }
                PicchiLogger.info(TAG, "refreshLoraTrialCheck success: $data")
                result
            }
        }
    }

    suspend fun refreshNoFinishTask() {
        val ids = items.map { it.taskId }
        mutex.withLock {
            generateTasks.keys.toList()
        }.forEach {
            if (!ids.contains(it)) {
                removeTaskId(it)
            }
        }

        items.forEach {
            PicchiLogger.info(TAG, "lora train taskId: ${it.taskId}, status: ${it.status}")
            if (it.status != "Success" && it.status != "Cancelled" && it.status != "Failed") {
                startLoraTaskIfNeeded(it)
            }
        }
    }

}
