/*
 * Acts on the result of settling a deferred debt before a history image is saved. A true success
 * builds a save-to-album action and either runs it at once or routes it through watermark
 * confirmation, then sets handedOff. A false success only shows a failure toast. An error is
 * reported to the view model with the deferred debt count and the media kind.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.MediaItem
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import toast.ToastUtil

suspend fun CoroutineScope.onHistorySaveImageBlock(
    settleResult: OperationResult<Boolean>,
    viewModel: SolraTroViewModel,
    deferredDebtMessageIds: List<String>,
    materialId: String,
    projectId: String,
    asset: MediaItem,
    conversationId: String,
    messageId: String,
    onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?,
    onSaveSuccess: () -> Unit,
    handedOff: Ref.BooleanRef,
) {
    when (settleResult) {
        is OperationResult.SuccessResult -> {
            // A success carrying false counts as failure and leaves handedOff false.
            if (!settleResult.data) {
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.agent_setting_failed))
                return
            }
            val action = SaveImageToAlbumAction(
                viewModel,
                asset,
                projectId,
                conversationId,
                messageId,
                onSaveSuccess,
            )
            if (BuildConfig.HIDE_WATERMARK_SWITCH) {
                // With the switch on, the action runs directly with false and no watermark dialog
                // is offered.
                action(false)
            } else {
                viewModel.confirmWatermarkSave(onShowWatermarkDialog, action)
            }
            // This is set even while the dialog is still pending, since the action has already
            // been passed on.
            handedOff.element = true
        }

        is OperationResult.ErrorResult -> {
            val deferredDebtCount = deferredDebtMessageIds.size
            viewModel.onDeferredDebtSettleFailed(
                settleResult.errorCode,
                materialId,
                deferredDebtCount,
                if (asset is MediaItem.LiveMedia) "live" else "photo",
            )
        }
    }
}
