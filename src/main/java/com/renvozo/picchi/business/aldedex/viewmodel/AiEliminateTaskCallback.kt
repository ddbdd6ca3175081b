/*
 * Handles the outcome of one AI remove task on behalf of the edit view model. On success it writes
 * the result into the eliminate filter, records undo and syncs the session. Each callback works in
 * viewModelScope, and every path calls completeRetouch with false. A toast appears only when that
 * call returns true.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.localretouch.LocalRetouchProgress
import com.renvozo.picchi.business.main.localretouch.LocalRetouchTask
import com.renvozo.picchi.business.aldedex.usecase.AldeDexRenderUseCase
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import kotlinx.coroutines.launch
import toast.ToastUtil

class AiEliminateTaskCallback(
    private val viewModel: EraseEditVM,
    private val requestId: String
) : LocalRetouchTask.LocalRetouchCallback {
    override fun onTaskCreated(result: LocalRetouchProgress) = Unit

    override fun onSuccess(result: LocalRetouchTask.TaskResult) {
        viewModel.viewModelScope.launch {
            // Drops the result of a request that is no longer the view model's pending one,
            // without completing it.
            if (viewModel.pendingType != requestId) {
                return@launch
            }

            val applied = applyAiRemoveResult(result.localPath)
            if (!applied) {
                val finished = viewModel.completeRetouch(requestId, false)
                if (finished) {
                    ToastUtil.show(R.string.toast_tool_erase_edit_ai_task_failed)
                }
                return@launch
            }


            // On success the Boolean from completeRetouch is ignored, and no toast is shown.
            viewModel.completeRetouch(requestId, false)
        }
    }

    /**
     *  把消除结果写入当前消除 Filter，压入撤销栈并同步状态；
     *  当前处理器不是 [EliminateHandler] 时返回 false。
     */
    private suspend fun applyAiRemoveResult(localPath: String): Boolean {
        var applied = false
        // The result is applied only when a render use case exists and its current handler is an
        // EliminateHandler; otherwise false is returned and nothing changes.
        AldeDexSessionUseCase.renderUseCase?.let { renderUseCase ->
            val eliminateHandler = renderUseCase.currentHandler as? EliminateHandler
            if (eliminateHandler != null) {
                // The filter calls are null-safe, so a handler without a filter still records the
                // undo entry and counts as applied.
                eliminateHandler.filter?.updateAIEliminateResult(localPath, null)

                eliminateHandler.filter?.pushUndoStack()

                eliminateHandler.filter?.resetAIEliminateMask()
                eliminateHandler.recordUndoEntry("eliminate_ai")
                renderUseCase.syncUndoRedo()

                applied = true
            }
        }

        if (applied) {
            // Session state is synced once, after the render block, and only after a successful
            // apply.
            AldeDexSessionUseCase.syncState()
        }

        return applied
    }

    override fun onError(code: ErrorCode, message: String?) {
        viewModel.viewModelScope.launch {
            // Only NETWORK_ERROR gets its own text; every other code falls back to the generic
            // failure toast, and the message argument is not used.
            val errorStringId = if (code == ErrorCode.NETWORK_ERROR) {
                R.string.toast_tool_retouch_ai_network_error
            } else {
                R.string.toast_tool_erase_edit_ai_task_failed
            }
            val applied = viewModel.completeRetouch(requestId, false)
            if (applied) {
                ToastUtil.show(errorStringId)
            }
        }
    }

    override fun onCancelled() {
        viewModel.viewModelScope.launch {
            // Cancellation completes the request without a toast.
            viewModel.completeRetouch(requestId, false)
        }
    }
}
