package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.MediaItem
import com.renvozo.picchi.Picchi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 保存历史消息中的媒资到相册。
 * 首先调用 settleDeferredDebtMessages 结清延后扣费，再在主线程处理结算结果。
 *
 * @param projectId 项目 ID
 * @param conversationId 会话 ID
 * @param deferredDebtMessageIds 需结算的延后扣费消息 ID 列表
 * @param asset 待保存的媒资
 * @param materialId 素材 ID
 * @param messageId 消息 ID
 * @param onSaveSuccess 保存成功回调（可为 null）
 * @param onShowWatermarkDialog 显示水印弹窗的回调
 */
internal suspend fun SolraTroViewModel.saveHistoryImage(
    projectId: String,
    conversationId: String,
    deferredDebtMessageIds: List<String>,
    asset: MediaItem,
    materialId: String,
    messageId: String,
    onSaveSuccess: (() -> Unit)? = null,
    onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?,
) {
    // 追踪保存是否已进入保存流程；未进入时需在 finally 中显式恢复编辑状态。
    val saveHandedOff = Ref.BooleanRef()
    // The finally block also runs when settling throws or the coroutine is cancelled, so Live
    // editing is still restored.
    try {
        // 结清延后扣费
        val settleResult = Picchi.mainCase.projectManager.settleDeferredDebtMessages(
            projectId, conversationId, deferredDebtMessageIds
        )
        // 在主线程处理结算结果
        withContext(Dispatchers.Main) {
            // saveHandedOff is passed in so the callee can mark that the save flow has taken over
            // the editing reset.
            onHistorySaveImageBlock(
                settleResult,
                this@saveHistoryImage,
                deferredDebtMessageIds,
                materialId,
                projectId,
                asset,
                conversationId,
                messageId,
                onShowWatermarkDialog,
                onSaveSuccess ?: {},
                saveHandedOff
            )
        }
    } finally {
        // 仅在未进入保存流程且为 Live 媒资时恢复编辑状态
        if (!saveHandedOff.element && asset is MediaItem.LiveMedia) {
            // NonCancellable lets the reset finish on Main even after cancellation; a plain
            // withContext would throw there instead.
            withContext(NonCancellable + Dispatchers.Main) {
                resetImageEditingAfterHistorySave(this@saveHistoryImage)
            }
        }
    }
}
