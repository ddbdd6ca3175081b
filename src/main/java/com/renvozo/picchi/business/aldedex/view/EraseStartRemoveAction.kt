/*
 * Starts AI removal on the erase screen. It runs only for the EliminateAI item. It checks, in
 * order, that removal is enabled, that no loading task is running and that the network is up, and
 * it shows a toast when the first or the last check fails. It then registers a cancellable loading
 * task under a fresh id and takes the source bitmap and mask from the current eliminate filter.
 * Finally it either launches the removal job in the view model scope or ends the request as
 * failed.
 */
package com.renvozo.picchi.business.aldedex.view

import app.aldedex.AldeDexCancelableLoadingTask
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter
import com.renvozo.picchi.foundation.ext.getAppString
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditRemoveJob
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.renvozo.picchi.foundation.util.NetworkMonitor
import toast.ToastUtil
import java.util.UUID

internal class EraseStartRemoveAction(private val receiver: EraseEditVM) : () -> Unit {
  override fun invoke() {
    run invoke@ {
      val loadingHost = receiver.loadingHost
      val uiState = receiver.uiState.value
      run breakRef@ {
        // Any other item leaves the action with no effect.
        if (uiState.selectedItem != "EliminateAI") {
          return@breakRef
        }
        if (!uiState.startRemoveEnabled) {
          ToastUtil.show(R.string.edit_retouch_remove_reselect_alert)
          return@invoke
        }
        // Only one loading task runs at a time, so a tap while one is running is ignored without a
        // toast.
        if (loadingHost.hasTask()) return@invoke
        if (!NetworkMonitor.isOnline()) {
          ToastUtil.show(R.string.picchi_remote_network_disconnected_toast)
          return@invoke
        }
        // The random id ties the loading task, its cancel lambda, pendingType and the removal job
        // to one request.
        val taskId = UUID.randomUUID().toString()
        val task = AldeDexCancelableLoadingTask(
          type = AldeDexCancelableLoadingTaskType.AiEliminate,
          requestId = taskId,
          message = getAppString(R.string.edit_loading_processing)
        )
        run {
          // The lambda is handed to the loading host along with the task. If startTask returns
          // false, nothing further happens.
          if (loadingHost.startTask(task) { receiver.completeRetouch(taskId, true) }) {
            receiver.pendingType = taskId

            // Missing inputs end the request as failed; otherwise the removal job runs.
            val onResult: (Bitmap?, Bitmap?) -> Unit = { src, mask ->
              if (src == null || mask == null) {
                // The failure toast shows only if completeRetouch returns true for this id.
                if (receiver.completeRetouch(taskId, false)) ToastUtil.show(R.string.toast_tool_erase_edit_ai_task_failed)
              } else {
                receiver.viewModelScope.launch { EraseEditRemoveJob(receiver, taskId, src, mask).startRemove() }
              }
            }

            val renderUseCase = AldeDexSessionUseCase.renderUseCase
            if (renderUseCase != null) {
              // No render use case, a handler that is not an EliminateHandler, no filter or no
              // source bitmap each end the request as failed through onResult.
              val handler = (renderUseCase.currentHandler as? EliminateHandler)
              if (handler != null) {
                val filter = (handler.filter as MTIKEliminatePenFilter?)
                if (filter == null) {
                  onResult.invoke(null, null)
                } else {
                  val srcBitmap = filter.getEliminateSrcBitmap(null)
                  if (srcBitmap == null) {
                    onResult.invoke(null, null)
                  } else {
                    onResult.invoke(
                      srcBitmap,
                      filter.getAIEliminateMaskLimit(-1)
                    )
                  }
                }
              } else {
                onResult.invoke(null, null)
              }
              return@breakRef
            }
            onResult.invoke(null, null)
            return@breakRef
          }
        }
      }
    }
  }
}
