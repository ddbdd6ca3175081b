/*
 * Polls the server for the training status of one LoRA task and passes each in-progress status or
 * final outcome to a status reporter. start() needs taskId and loraItem to be set first. For an
 * Init item with images, it may launch the upload-and-submit step on a background dispatcher. It
 * then registers a RepeatingTask keyed by taskId in the scheduler scope, and each run of that task
 * calls pollLoraTrainStatus once. stopPollingTask sets a volatile flag that every later poll
 * checks first, and it also cancels the scheduled task, so polling can be cut short from another
 * thread.
 */
package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.RepeatingTask
import com.renvozo.picchi.basic.scheduler.TaskScope
import com.renvozo.picchi.business.ErrorCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoraGenerateTask(
    statusReporter: LoraManager? = null,
) {
    /**
     * Held as the LoraTaskApi interface; when it is null every status callback is skipped and
     * uploadOriginalImagesAndSubmit returns before submitting anything.
     */
    private val statusReporter: LoraTaskApi? = statusReporter
    var taskId: String? = null
    var loraItem: LoraItem? = null
    /**
     * Passed through unchanged to LoraManager.submitLoraWithOriginalImages.
     */
    var uploadOriginal: Boolean = false
    private val tag = "LoraGenerateTask"

    // 是否已请求停止轮询（用于快速打断）
    @Volatile
    private var pollingStopped: Boolean = false

    /**
     * 轮询LoRA训练任务状态
     * @param taskId 任务ID
     */
    suspend fun pollLoraTrainStatus(taskId: String): Boolean {
        // Cancellation is rethrown; any other exception ends up as false, the same result as a poll
        // that is still in progress.
        return try {
            pollOnce(taskId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            PicchiLogger.instance.warn(
                tag,
                "pollLoraTrainStatus: 轮询过程中发生异常，taskId=$taskId, error=${e.message}"
            )
            false
        }
    }

    /**
     * Returns true for a final status (Cancelled, Success or any unrecognised status) or once polling
     * was stopped, and false while training continues or when no matching data came back.
     */
    private suspend fun pollOnce(taskId: String): Boolean {
        // 已被主动停止
        if (pollingStopped) {
            PicchiLogger.instance.info(tag, "pollLoraTrainStatus: 切换账号或者其他原因需要取消任务轮询")
            // Returns true without calling any reporter callback, so a stopped task ends silently.
            return true
        }

        PicchiLogger.instance.info(tag, "pollLoraTrainStatus: 轮询开始 taskId=$taskId")
        // The local item status is checked before any network call, so a session cancelled locally
        // never queries the server again.
        if (loraItem?.status == "Cancelled") {
            PicchiLogger.instance.info(
                tag,
                "pollLoraTrainStatus: 当前会话已取消，退出轮询 taskId=$taskId"
            )
            statusReporter?.onPollingFinished(taskId, "Cancelled", false, false, null)
            return true
        }
        // A null response counts as not finished yet, so the next scheduled run simply tries
        // again.
        val result = LoraRepo.getLoraGenerateStatus(taskId) ?: return false
        // A response for a different task is ignored and treated like no data.
        if (result.taskId != taskId) {
            PicchiLogger.instance.info(tag, "pollLoraTrainStatus: 当前会话ID与轮询ID不一致, taskId=$taskId")
            return false
        }
        // A missing status becomes an empty string, which matches no branch below and so ends
        // polling through the else branch as an unsuccessful final result.
        val resultPair = result.status.orEmpty()
        if (resultPair == "Cancelled") {
            PicchiLogger.instance.info(
                tag,
                "pollLoraTrainStatus: 当前会话已取消，退出轮询 taskId=$taskId"
            )
            statusReporter?.onPollingFinished(taskId, "Cancelled", false, false, result)
            return true
        }
        PicchiLogger.instance.info(
            tag,
            "pollLoraTrainStatus: 轮询获取到数据- taskId=$taskId, status=$resultPair, estimated=${result.estimated}"
        )
        when {
            resultPair == "Running" || resultPair == "Init" || resultPair == "Pending" || resultPair == "Checking" -> {
                // Uses the taskId property, not the parameter; if the property is null no update
                // is reported, but false is still returned and polling continues.
                this.taskId?.let { statusReporter?.onStatusUpdated(it, resultPair, result) }
                return false
            }

            // 成功意味任务制作成功
            resultPair == "Success" -> {
                // Only this branch reports success as true; uploadFailed is false in every final
                // report made by polling.
                statusReporter?.onPollingFinished(taskId, resultPair, true, false, result)
                return true
            }
            // 其他状态
            else -> {
                // Any other value, for example "Failed" or the empty string, is reported with
                // success false and stops polling.
                statusReporter?.onPollingFinished(taskId, resultPair, false, false, result)
                return true
            }
        }
    }

    suspend fun uploadOriginalImagesAndSubmit(
        taskId: String, images: List<LoraCreateInputData>
    ) {
        PicchiLogger.instance.info(
            tag,
            "uploadOriginalImagesAndSubmit: 开始上传原图并提交任务, taskId=$taskId"
        )
        // Submission needs the reporter, so without one neither the upload nor any callback
        // happens.
        val reporter = statusReporter ?: return
        val result = LoraManager.submitLoraWithOriginalImages(
            images, taskId, uploadOriginal, reporter
        )
        when (result) {
            is OperationResult.SuccessResult<*> -> {
                /**
                 * 上传并提交成功后重新查询奖励数据
                 */
                Picchi.mainCase.requestRewardData()

                // 回调 Pending 进度，继续轮询等待最终结果即可
                this.taskId?.let { statusReporter?.onStatusUpdated(it, "Pending", null) }
                PicchiLogger.instance.info(
                    tag,
                    "uploadOriginalImagesAndSubmit: 原图上传并提交成功, taskId=$taskId, 继续轮询即可"
                )
            }

            is OperationResult.ErrorResult<*> -> {
                // 打断轮询
                stopPollingTask()
                // 标记Failed
                statusReporter?.onPollingFinished(taskId, "Failed", false, uploadFailed = result.errorCode == ErrorCode.UPLOAD_FILE_ERROR, null)
                PicchiLogger.instance.warn(
                    tag,
                    "uploadOriginalImagesAndSubmit: 原图上传或提交失败, taskId=$taskId, error=${result.message}"
                )
            }
        }
    }

    suspend fun cancel(): Boolean {
        val task = taskId ?: return false
        val result = LoraRepo.cancelLoraGenerate(task)
        // Elvis binds tighter than &&, so a null response gives false, and true requires both
        // status "Cancelled" and a matching taskId.
        return result?.status?.equals("Cancelled") ?: false && result?.taskId == task
    }

    fun start() {
        val id = taskId
        val item = loraItem
        if (id == null || item == null) {
            PicchiLogger.instance.info(tag, "No TaskId Or LoraItem Can't Start Create")
            return
        }
        // May be null or empty; in either case the upload branch is skipped and only polling is
        // scheduled.
        val images = item.getImageItems()

        // 如果当前状态为 init 且存在图片，则需要提交原图+任务
        if (item.status == "Init" && !images.isNullOrEmpty()) {
            // When image URL pairs already exist, onCancel is reported and start returns before
            // any polling is registered; otherwise the upload is launched and polling is still
            // scheduled below.
            if(item.getImageUrlPairs().isNotEmpty()) {
                statusReporter?.onCancel(taskId!!)
                PicchiLogger.instance.info(tag, "start: 检测到Init状态，但是缺失图片，只能cancel， taskId=$taskId")
                return
            }else{
                PicchiLogger.instance.info(tag, "start: 检测到Init状态，开始上传原图 taskId=$taskId")
                // Launched without waiting, so the repeating poll may run while the upload is
                // still in progress and will see Init or Pending statuses meanwhile.
                Picchi.scope.launch(Dispatchers.IO) {
                    this@LoraGenerateTask.uploadOriginalImagesAndSubmit(id, images)
                }
            }

        }
        val repeatingTask = object : RepeatingTask {
            override suspend fun execute(): Boolean {
                return this@LoraGenerateTask.pollLoraTrainStatus(id)
            }
        }
        // Throws IllegalArgumentException when the scheduler scope has not been created.
        val scope: TaskScope = requireNotNull(Picchi.scheduler.scope) {
            "Repeating tasks scope not initialized. Call start() first."
        }
        val id2: String = id
        val scopeId: String = scope.scopeId
        val repeatingTasks: MutableMap<String, RepeatingTask> = scope.repeatingTasks
        // A second start() for the same taskId in the same scope throws here instead of
        // registering a second poller.
        require(!repeatingTasks.containsKey(id2)) { "Repeating task with id $id2 already exists in scope $scopeId" }
        repeatingTasks.put(id2, repeatingTask)
        PicchiLogger.instance.info(
            "ScheduleScope", "Scheduled repeating task: $id2 in scope: $scopeId"
        )
    }

    // 用于停止当前任务轮询，切换的时候调用
    fun stopPollingTask(): Result<Unit> = runCatching {
        // The flag is never reset in this class, so after the first call every later poll returns
        // true at once and repeated calls do nothing.
        if (!pollingStopped) {
            pollingStopped = true
            taskId?.let { Picchi.scheduler.cancelRepeatingTask(it) }
        }
    }.onFailure {
        // An exception thrown while cancelling is caught by runCatching; it is logged and returned
        // as a failed Result.
        PicchiLogger.instance.info(tag, "stopPollingTask: 轮询任务不存在 takId=$taskId")
    }

}
