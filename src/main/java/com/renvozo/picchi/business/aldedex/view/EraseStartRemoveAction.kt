package com.renvozo.picchi.business.aldedex.view

import app.aldedex.AldeDexCancelableLoadingTask
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.StartRemoveAction
import com.renvozo.picchi.business.aldedex.viewmodel.ViewModelCallAction
import com.renvozo.picchi.foundation.util.NetworkMonitor
import toast.ToastUtil
import java.util.UUID

private class EraseStartRemoveAction(private val receiver: RetouchEditVM) : () -> Unit {
  override fun invoke() {
    run invoke@ {
      val loadingHost = receiver.getLoadingHost()
      val uiState = receiver.getStateFlow().value
      run breakRef@ {
        // Only the EliminateAI item starts a removal. Any other selection leaves this action doing
        // nothing.
        if (uiState.selectedItem != "EliminateAI") {
          return@breakRef
        }
        if (!uiState.startRemoveEnabled) {
          ToastUtil.show(R.string.edit_retouch_remove_reselect_alert)
          return@invoke
        }
        // A task that is already running silently blocks a second start, with no toast.
        if (loadingHost.hasTask()) return@invoke
        if (!NetworkMonitor.isOnline()) {
          ToastUtil.show(R.string.picchi_remote_network_disconnected_toast)
          return@invoke
        }
        // The same random id links the loading task, its cancel action and pendingType.
        val taskId = UUID.randomUUID().toString()
        val task = AldeDexCancelableLoadingTask(
          type = AldeDexCancelableLoadingTaskType.AiEliminate,
          id = taskId,
          title = PicchiApplication.getAppContext().getString(
            R.string.edit_loading_processing
          )
        )
        run {
          // When startTask returns false, nothing further runs and pendingType keeps its old
          // value.
          if (loadingHost.startTask(
              task,
              ViewModelCallAction(0, receiver, taskId)
            )
          ) {
            receiver.pendingType = taskId

            val onResult = StartRemoveAction(receiver, taskId)

            val renderUseCase = AldeDexSessionUseCase.getRenderUseCase()
            // Every missing piece (render use case, eliminate handler, filter or source bitmap)
            // still calls onResult with nulls, so the started task always receives a result.
            if (renderUseCase != null) {
              val handler = (renderUseCase.getCurrentHandler() as? EliminateHandler)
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
