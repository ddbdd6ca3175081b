package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.R
import agent.display.PopupState
import toast.ToastUtil

/** 试用模型升级：成功时提示并关闭弹窗，失败时只提示。 */
internal class TrialLoraUpgradeTask(
    private val taskId: String,
    private val viewModel: SolraTroViewModel
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Asks the lora manager to upgrade the subscription for this task id, then chooses a toast
        // by result type.
        when (com.renvozo.picchi.Picchi.mainCase.loraManager.upgradeLoraSubscription(taskId)) {
            is com.renvozo.picchi.basic.OperationResult.SuccessResult<*> -> {
                ToastUtil.show(R.string.picchi_model_switch_success)
                // After the success toast, emitting PopupState.None dismisses the popup. A failed
                // upgrade leaves the popup open.
                viewModel.eventManager.emitTipEventAsync(PopupState.None)
            }
            is com.renvozo.picchi.basic.OperationResult.ErrorResult<*> -> {
                ToastUtil.show(R.string.picchi_sync_network_failed)
            }
        }
    }
}
