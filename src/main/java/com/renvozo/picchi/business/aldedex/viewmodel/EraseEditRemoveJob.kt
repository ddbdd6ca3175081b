/*
 * Runs one AI remove for a single request id. It saves both bitmaps through the session, then
 * passes the resulting paths to a new LocalRetouchTask, whose outcome goes to
 * AiEliminateTaskCallback.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Bitmap
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.localretouch.LocalRetouchTask
import toast.ToastUtil

/**
 *  AI涂抹消除的执行任务，核心逻辑：
 *  1、通过 [AldeDexSessionUseCase.saveAiEliminateInputs]拿到可直接消费的路径
 *  2、把路径交给 [LocalRetouchTask] 执行擦除
 *  3、消除完成改写 Filter，并刷新当前会话状态和 UI
 */
internal class EraseEditRemoveJob(
    private val viewModel: EraseEditVM,
    private val requestId: String,
    private val image: Bitmap,
    private val maskImage: Bitmap
) {

    suspend fun startRemove() {
        // Returns without completing anything if the request is no longer pending.
        if (viewModel.pendingType != requestId) {
            return
        }

        val inputs =
            viewModel.session.saveAiEliminateInputs(sourceImage = image, maskImage = maskImage)

        if (inputs == null) {
            // Saving the inputs failed, so the request is completed with false; the failure toast
            // shows only when that call returns true.
            val applied = viewModel.completeRetouch(requestId, false)
            if (applied) {
                ToastUtil.show(R.string.toast_tool_erase_edit_ai_task_failed)
            }
            return
        }

        // Checked again after saving, so a request replaced in the meantime starts no task.
        if (viewModel.pendingType != requestId) {
            return
        }

        val task = LocalRetouchTask()
        // The task is stored on the view model before createTask is called.
        viewModel.retouchTask = task
        task.createTask(
            param = LocalRetouchTask.Param(
                filePath = inputs.sourcePath,
                maskPath = inputs.maskPath,
                type = LocalRetouchTask.TaskType.AI_REMOVE,
            ),
            callback = AiEliminateTaskCallback(viewModel, requestId)
        )
    }
}
