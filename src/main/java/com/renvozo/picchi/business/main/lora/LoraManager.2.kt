package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoraManager : LoraTaskApi {
    var count: Int = 0
    var generating: Boolean = false
    var items: MutableList<LoraItem> = mutableListOf()
    val tasks = LinkedHashMap<String, LoraGenerateTask>()
    val mutex = Mutex()
    val _hintItems = MutableStateFlow<List<LoraHintItem>>(emptyList())
    val hintItems = _hintItems.asStateFlow()
    val _loraHint = MutableStateFlow<LoraHintItem?>(null)
    val _currentProgress = MutableStateFlow<UploadProgressItem?>(null)
    val loraHint = _loraHint.asStateFlow()
    val currentProgress = _currentProgress.asStateFlow()
    val _isGenerating = MutableStateFlow(false)
    val isGenerating = _isGenerating.asStateFlow()

    suspend fun requestLoraList(showToast: Boolean) {
        val serverResponse = LoraRepo.instance.requestLoraList()
        // With no response the current items are kept, but unfinished tasks are still refreshed.
        if (serverResponse == null) {
            refreshNoFinishTask()
            return
        }

        generating = true;

        // Snapshot of the previous items, used to detect status changes
        val oldItems = items.map { it.copy() };

        // Cancelled tasks are dropped here, so they never reach items, the database or the status
        // comparison.
        val list = serverResponse.list?.filter { it.status != "Cancelled" }
        items = list?.toMutableList() ?: mutableListOf()
        prioritizeDefaultTask()

        if (showToast) {
            // A report is sent only when a task that was already known and not restorable moves
            // into Success or Failed; tasks new in this response never report.
            items.forEach { newTask ->
                oldItems.firstOrNull { it.taskId == newTask.taskId }?.let { oldTask ->
                    if ((newTask.status == "Success" || newTask.status == "Failed") &&
                        oldTask.status != newTask.status &&
                        !oldTask.canRestore
                    ) {
                        // 客户端收到任务完成消息后，over
                        reportEditCloneSuccess(newTask)
                    }
                }
            }
        }

        LoraRepo.instance.toDbEntities(items)

        refreshValidLoraList()

        if (Picchi.providerHolder.isAvailable()) {
            // The hint is refreshed only while some hint item is not restorable; otherwise the
            // generating flag and the hint are both cleared.
            val hasPendingTask = hintItems.value.isNotEmpty() && hintItems.value.any { !it.canRestore }
            if (hasPendingTask) {
                // Launched on Main and not awaited, so this method returns before the hint is
                // updated.
                Picchi.scope.launch(Dispatchers.Main) {
                    refreshLoraHint()
                }
            } else {
                _isGenerating.value = false
                _loraHint.value = null
            }
        } else {
            _isGenerating.value = false
        }

        refreshFeedbackUnreadCount()
        refreshNoFinishTask()

        PicchiLogger.info("LoraManager", "requestLoraList success, lora list: $items")
    }

    suspend fun restoreLora(taskId: String): Boolean {
        val item = items.firstOrNull { it.taskId == taskId }
        
        if (item == null) {
            PicchiLogger.error("LoraManager", "restoreLora: can not find lora item, taskId=$taskId")
            return false
        }
        
        if (!item.canRestore) {
            PicchiLogger.error("LoraManager", "restoreLora: lora item is not restorable, taskId=$taskId")
            return false
        }
        
        val response = LoraApi.instance.restoreLora(LoraRestoreReq(taskId))
        
        // Any result other than success counts as failure; the code and message are logged only
        // for an ErrorResult and are null otherwise.
        if (response !is OperationResult.SuccessResult) {
            val error = if (response is OperationResult.ErrorResult) response else null
            PicchiLogger.error("LoraManager", "restoreLora failed, taskId=$taskId, code=${error?.errorCode}, message=${error?.message}")
            return false
        }

        PicchiLogger.info("LoraManager", "restoreLora success, taskId=$taskId")
        requestLoraList(true)
        return true
    }

    suspend fun retryUploadOriginalImages(taskId: String): Boolean {
        val item = items.firstOrNull { it.taskId == taskId }
        if (item == null) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: can not find lora item, taskId=$taskId")
            return false
        }

        val inputObjects = item.imageItems
        // With no inputs or missing local files the task cannot be re-uploaded, so it is
        // cancelled.
        if (inputObjects.isNullOrEmpty()) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: no input data, taskId=$taskId")
            cancelTask(taskId)
            return false
        }

        val unavailable = item.missingLocalImages()
        if (unavailable.isNotEmpty()) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: local images missing, taskId=$taskId, missing=${unavailable.size}")
            cancelTask(taskId)
            return false
        }

        PicchiLogger.info("LoraManager", "retryUploadOriginalImages: start re-upload, taskId=$taskId")
        removeTaskId(taskId)

        _currentProgress.value = UploadProgressItem(taskId, 0)
        // The status is reset locally and sent to the server before the valid list is rebuilt.
        item.status = "Init"

        val updateReq = LoraUpdateInfoReq(
            taskId = item.taskId,
            status = item.status,
        )
        HttpApi.updateLoraInfo(updateReq)

        refreshValidLoraList()

        val task = LoraGenerateTask(
            this,
        ).apply {
            uploadOriginal = true
            loraItem = item
            this.taskId = item.taskId
        }

        // The task is registered under the mutex before it starts, so it can be found in tasks
        // while it runs.
        mutex.withLock {
            tasks[taskId] = task
        }

        task.start2()

        PicchiLogger.info("LoraManager", "retryUploadOriginalImages: task started, taskId=$taskId")
        return true
    }

}
