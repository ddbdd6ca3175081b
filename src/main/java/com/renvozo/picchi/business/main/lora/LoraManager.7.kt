package com.renvozo.picchi.business.main.lora

import app.analytics.PerformanceReporter
import androidx.compose.foundation.text.input.internal.o1_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.event.PictureCopySource
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock
import app.prefs.Prefs

class LoraManager : LoraTaskApi {

    private val loraListState = MutableStateFlow<LoraListData?>(null)

    suspend fun generateLora(
        inputs: ArrayList<LoraCreateInputData>,
        uploadOriginal: Boolean,
        referenceScene: String?
    ): LoraCheckResult {
        // Outside production, a debug preference forces a canned unsafe-image failure before any
        // task is created.
        if (Picchi.environment != PicchiSharedEnv.PRODUCTION && Prefs.DEFAULT.getBoolean("debugLoraTrainFailed",false)) {
            return LoraCheckResult.LoraCheckError(
                errorCode = ErrorCode.NOT_SAFE_IMAGE,
                desc = "debug contain notSafeImage",
                failImages = listOf(0 to 1, 1 to 0, 1 to 1)
            )
        }
        val referenceScene0 = referenceScene
        referenceScene0?.let {
            removeTaskId(referenceScene0)
        }
        //创建任务
        val (createRet, inputsWithImageId) = createLoraTaskWithSmallImages(referenceScene, inputs)
        if (createRet is OperationResult.ErrorResult) {
            reportCloneReview(createRet)
            // Both balance errors refresh reward data before the failure is returned.
            if (createRet.errorCode == ErrorCode.INSUFFICIENT_BALANCE || createRet.errorCode == ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE) {
                PicchiLogger.instance.info(TAG, "lora train error: insufficientBalance, now request reward data")
                Picchi.mainCase.requestRewardData()
            }
            reportEditCloneSuccess(
                networkCode = createRet.errorCode.value,
                message = referenceScene ?: ""
            )
            return LoraCheckResult.LoraCheckError(createRet.errorCode, createRet.message, null)
        }
        val taskId = when(createRet) {
            is OperationResult.SuccessResult2<GenerateLoraRes> -> {
                // Each flagged pair is (input index, side), where 0 is the before image and 1 the
                // after image. If only the after image of input 1 is unsafe, the result is [(1,
                // 1)].
                val checkCode = createRet.data.results?.mapIndexedNotNull { index, checkItem ->
                    buildList {
                        if (checkItem.originBusinessCode == ErrorCode.NOT_SAFE_IMAGE) add(index to 0)
                        if (checkItem.targetBusinessCode == ErrorCode.NOT_SAFE_IMAGE) add(index to 1)
                    }
                }?.flatten() ?: emptyList()
                if (checkCode.isNotEmpty()) {
                    var logErrCode: ErrorCode = ErrorCode.NOT_SAFE_IMAGE
                    Picchi.analyticsHolder.logEvent(
                        "clone_original_picture_review",
                        mapOf(
                            "is_success" to "0",
                            o1_2.c(logErrCode, "error_code")
                        )
                    )
                    reportEditCloneSuccess(
                        networkCode = logErrCode.value,
                        message = referenceScene ?: ""
                    )
                    return LoraCheckResult.LoraCheckError(
                        ErrorCode.NOT_SAFE_IMAGE,
                        "contain notSafeImage",
                        checkCode
                    )
                } else {
                    reportCloneReview(createRet)
                }
                val taskId = createRet.data.taskId
                if (taskId == null) {
                    reportEditCloneSuccess(
                        networkCode = ErrorCode.SYSTEM_ERROR.value,
                        message = referenceScene ?: ""
                    )
                    return LoraCheckResult.LoraCheckError(
                        ErrorCode.SYSTEM_ERROR,
                        "no task id but sever success",
                        null
                    )
                } else {
                    taskId
                }
                //然后写到本地，并请求刷新列表，指定任务正在执行
            }
            else -> {
                null
            }
        } ?: return LoraCheckResult.LoraCheckPassed
        // inputsNew below reads inputsWithImageId by index, so both lists must line up one to one.
        // On a mismatch, the task already created on the server is cancelled.
        if (inputsWithImageId == null || inputsWithImageId.size != inputs.size) {
            LoraRepo.instance.cancelLoraGenerate(taskId)
            reportEditCloneSuccess(
                networkCode = ErrorCode.SYSTEM_ERROR.value,
                message = referenceScene ?: ""
            )
            return LoraCheckResult.LoraCheckError(
                ErrorCode.SYSTEM_ERROR,
                "inputs count not equal after convert",
                null
            )
        }
        Prefs.DEFAULT.putBoolean("key_has_check_lora_create_fail_result", false)
        val copyBegin = Clock.System.now()
        // Local paths come from the caller's inputs and image ids from the converted list.
        val inputsNew = inputs.mapIndexed { index, loraCreateInputData ->
            LoraCreateInputData(
                LoraCreateImage(
                    loraCreateInputData.before.localPath,
                    inputsWithImageId[index].before.imageId,
                    ""
                ),
                LoraCreateImage(
                    loraCreateInputData.after.localPath,
                    inputsWithImageId[index].after.imageId,
                    ""
                ),
                loraCreateInputData.isRotationAngleTooLarge
            )
        }
        val ret = LoraRepo.instance.writeImagesToTaskDir(taskId,inputsNew)
        // Each input holds a before and an after image, so 5 inputs count as 10 copied pictures.
        PerformanceReporter.reportLocalPictureCopyFinish(
            sessionId = null,
            pictureCnt = inputsWithImageId.size * 2,
            source = PictureCopySource.LORA,
            costTime = Clock.System.now().toEpochMilliseconds() - copyBegin.toEpochMilliseconds()
        )
        if (ret is OperationResult.SuccessResult2) {
            // The lookup below uses the list refreshed here. If the new task is still missing, it
            // is cancelled and reported as a network error.
            requestLoraList(true)
            items.find { it.taskId == taskId } ?: run {
                LoraRepo.instance.cancelLoraGenerate(taskId)
                return LoraCheckResult.LoraCheckError(
                    ErrorCode.NETWORK_ERROR,
                    "can not find lora item",
                    null
                )
            }
            // Progress for the new task starts at 0.
            activeTaskState.value = UploadProgressItem(taskId, 0)
            //写图片完成，更新状态到内存
            mutex.withLock {
                generateTasks[taskId]
            }?.uploadOriginal = uploadOriginal
            return LoraCheckResult.LoraCheckPassed
        } else {
            LoraRepo.instance.cancelLoraGenerate(taskId)
            reportEditCloneSuccess(
                networkCode = ErrorCode.SYSTEM_ERROR.value,
                message = referenceScene ?: ""
            )
            return LoraCheckResult.LoraCheckError(
                ErrorCode.SYSTEM_ERROR,
                "image write to lora dir fail",
                null
            )
        }
    }

    private var items: List<LoraItem> = emptyList()

    fun findSelectedLora(): LoraItemSnapshot? {
        val success = findSuccessfulLora()
        return hintItems.value.firstOrNull { it.taskId == success?.taskId }
    }

    fun findSuccessfulLora():LoraItem? {
        // Returns the first item, in list order, that succeeded, is the default and cannot be
        // restored.
        return items.firstOrNull { it.status == "Success" && it.isDefault && !it.canRestore}
    }

    companion object {
        private const val TAG = "LoraManager"
    }
}
