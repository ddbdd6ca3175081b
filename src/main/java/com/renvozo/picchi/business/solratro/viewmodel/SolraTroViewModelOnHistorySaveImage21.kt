/*
 * On the main dispatcher, acts on a settle result for saving a history image: a true success saves
 * directly or via the watermark dialog, and a failure is passed on with a deferred-debt count and
 * a live or photo type.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.agent.display.HistoryDocument
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtil
import kotlin.jvm.internal.Ref

/** 根据扣费 settle 结果展示水印弹窗或直接保存；失败时交给 handleSaveSettleFailure。 */
internal suspend fun SolraTroViewModel.onHistorySaveImageStep(
    settleResult: Result2<Boolean>,
    deferredDebtMessageIds: List<String>,
    materialId: String,
    asset: HistoryDocument,
    projectId: String,
    conversationId: String,
    messageId: String,
    onSaveSuccess: () -> Unit,
    onShowWatermarkDialog: (Boolean, (Boolean, Boolean) -> Unit) -> Unit,
    handedOff: Ref.BooleanRef,
) = withContext(Dispatchers.Main) {
    when (settleResult) {
        is Result2.Success -> {
            // A success holding false only shows a failure toast and leaves handedOff unchanged.
            if (!settleResult.data) {
                ToastUtil.show(PicchiApplication.ApplicationContextHolder.appContext.getString(R.string.dialogs_failed))
                return@withContext
            }
            val saveWithWatermark: (Boolean) -> Unit = { isWatermarkEnabled ->
                saveHistoryImage(asset, projectId, conversationId, messageId, isWatermarkEnabled, onSaveSuccess)
            }
            // When this build hides the watermark switch, the image is saved without a watermark
            // and no dialog is shown.
            if (BuildConfig.HIDE_WATERMARK_SWITCH) {
                saveWithWatermark(false)
            } else {
                showWatermarkDialog(onShowWatermarkDialog, saveWithWatermark)
            }
            // Becomes true only on this path, after saving or the dialog has been started.
            handedOff.element = true
        }

        is Result2.Failure -> {
            handleSaveSettleFailure(
                settleResult.error,
                materialId,
                deferredDebtMessageIds.countDeferredDebts(),
                if (asset is HistoryDocument.LiveImageAsset) "live" else "photo",
            )
        }
    }
}
