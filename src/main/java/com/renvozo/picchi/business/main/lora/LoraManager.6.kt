package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.Result
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.HttpApi

class LoraManager private constructor() : LoraTaskApi {

    private val TAG = "LoraManager"

    var items: List<LoraItem> = emptyList()

    // Pending task info keyed by task id
    val pendingTaskMap = LinkedHashMap<String, LoraPendingInfo>()

    // 创建Lora任务
    override suspend fun createLoraTaskWithSmallImages(
        taskId: String,
        smallImages: List<LoraCreateImage>
    ): Pair<Result<Any>, List<LoraCreateInputData>?> {
        // An upload failure is passed on with its own code and message; the second element is null
        // whenever no task was submitted.
        when (val uploadResult = LoraRepo.instance.uploadSmallImages(smallImages)) {
            is Result.ErrorResult -> {
                return Pair(
                    Result.ErrorResult(uploadResult.errorCode, uploadResult.message),
                    null
                )
            }

            is Result.Success<List<LoraCreateInputData>> -> {
                val dataList = uploadResult.data
                val inputList = arrayListOf<LoraGenerateInputReq>()
                for (data in dataList) {
                    val beforeFileUrl = data.before.url
                    val beforeImageId = data.before.imageId
                    val afterFileUrl = data.after.url
                    val afterImageId = data.after.imageId
                    // Any pair with a missing or empty URL or image id aborts the whole request,
                    // so a task is never created from a partial list; the uploaded data is dropped
                    // and the second element is null.
                    if (beforeFileUrl.isNullOrEmpty()
                        || beforeImageId.isNullOrEmpty()
                        || afterFileUrl.isNullOrEmpty()
                        || afterImageId.isNullOrEmpty()
                    ) {
                        return Pair(
                            Result.ErrorResult(
                                errorCode = ErrorCode.UPLOAD_FILE_ERROR,
                                message = "Upload Small Image Fail"
                            ), null
                        )
                    }
                    val inputReq = LoraGenerateInputReq(
                        beforeUrl = beforeFileUrl,
                        afterUrl = afterFileUrl,
                        beforeImageId = beforeImageId,
                        afterImageId = afterImageId,
                    )
                    inputList += inputReq
                }
                val loraGenerateReq = LoraCreateRequest(
                    taskId = taskId,
                    inputDatas = inputList
                )
                val createResult = HttpApi.createLora(loraGenerateReq)
                // The uploaded pairs are returned even when createLora fails.
                return Pair(createResult, dataList)
            }
        }
    }

    // 删除lora
    override suspend fun deleteLora(taskId: String): Boolean {
        val deleteResult = HttpApi.deleteLoraInfo(LoraDeleteInfoRequest(taskId))
        return when (deleteResult) {
            is Result.ErrorResult -> {
                false
            }

            is Result.Success<*> -> {
                // The list is refreshed only after a successful delete; a failed delete leaves
                // items as they were.
                requestLoraList(true)
                true
            }
        }
    }

    override suspend fun fetchRetryParam(taskId: String): List<LoraDisplayBottomImageItem>? {
        // Looks only in the cached items, so the list must already be loaded; with duplicate task
        // ids the first match wins.
        val item = items.firstOrNull { it.taskId == taskId }
        if (item == null) {
            PicchiLogger.log(TAG, "fetchRetryParam fail reason: not found lora item")
            return null
        }
        if (item.displayImageUrlPairs.isEmpty()) {
            // The pending info may be null when nothing is recorded for this task.
            return item.buildDisplayItems(item.resolveInvalidInfo(pendingTaskMap[taskId]))
        } else {
            item.displayImageUrlPairs.forEach {
                HttpApi.downloadImageFromUrlToPath(it.first, it.second)
            }
            return if (item.displayImageUrlPairs.isEmpty()) {
                item.buildDisplayItems(item.resolveInvalidInfo(pendingTaskMap[taskId]))
            } else {
                null
            }
        }
    }

}
