/*
 * Turns the result of a deferred-debt settlement into either a save or a failure report. A true
 * success starts performSave, either directly or through the watermark dialog, and then sets
 * handedOff for the caller. A false success shows a toast only. An error gathers message text and
 * type counts for reportSaveFailed.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.MediaItem
import agent.display.MaterialTextResolver
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.basic.OperationResult
import kotlin.jvm.internal.Ref
import toast.ToastHelper

/**
 * 处理 settleDeferredDebtMessages 的结果。
 * ErrorResult 时上报保存失败事件。
 * SuccessResult 时若结算未通过则提示 Toast，否则根据隐藏水印开关决定直接保存或显示水印弹窗。
 *
 * @param handedOff 保存进入保存流程后被置为 true。
 */
internal suspend fun SolraTroViewModel.handleSettleResult(
    settleResult: OperationResult<Boolean>,
    conversationIds: List<String>,
    liveAssets: Map<String, MediaItem.LiveMedia>,
    projectId: String,
    imagePaths: List<Pair<String, String>>,
    onNavigateToSave: (List<String>) -> Unit,
    onSaveFailed: () -> Unit,
    onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit),
    handedOff: Ref.BooleanRef,
) {
    when (settleResult) {
        is OperationResult.SuccessResult -> {
            if (!settleResult.data) {
                ToastHelper.show(PicchiApplication.context.getString(2131953642))
                // Returning here leaves handedOff false, so the caller's finally block may restore
                // editing state.
                return
            }
            // 隐藏水印开关开启时直接保存，否则先弹出水印弹窗
            if (BuildConfig.HIDE_WATERMARK_SWITCH) {
                performSave(
                    liveAssets,
                    imagePaths.map { it.second },
                    false,
                    projectId,
                    conversationIds,
                    onNavigateToSave,
                    onSaveFailed
                )
            } else {
                // performSave runs from the dialog's callback with the chosen removeWatermark
                // value. handedOff below is set once the dialog is requested, not when saving
                // starts.
                showWatermarkDialog(onShowWatermarkDialog) { removeWatermark ->
                    performSave(
                        liveAssets,
                        imagePaths.map { it.second },
                        removeWatermark,
                        projectId,
                        conversationIds,
                        onNavigateToSave,
                        onSaveFailed
                    )
                }
            }
            handedOff.element = true
        }
        is OperationResult.ErrorResult -> {
            // 汇总各会话消息的 materialText（去重）作为 message_content
            val messageContent = currentProjectId?.let { pid ->
                val allContents = conversationIds.flatMap<String, String> { cid ->
                    val mids = Picchi.mainCase.projectManager.findMessageIds(pid, cid)
                    // Messages that getMessage cannot find, or whose material text is null, are
                    // dropped.
                    mids.mapNotNull { mid ->
                        Picchi.mainCase.projectManager.getMessage(mid)
                            ?.let { MaterialTextResolver.getMaterialText(it) }
                    }
                }.distinct()
                // For example, texts [a, b, a] become "a,b". An empty list gives null, and so does
                // a null currentProjectId.
                allContents.joinToString(",").ifEmpty { null }
            }

            // message_type 统计
            val messageType = currentProjectId?.let { pid ->
                val allMessageIds = conversationIds.flatMap<String, String> { cid ->
                    Picchi.mainCase.projectManager.findMessageIds(pid, cid)
                }
                // IDs from every conversation are counted together. Without a current project the
                // value falls back to 5.
                countMessageTypes(allMessageIds)
            } ?: 5

            // The media kind is "live" when any live asset was passed, otherwise "photo".
            reportSaveFailed(
                settleResult.errorCode,
                messageContent,
                messageType,
                if (liveAssets.isNotEmpty()) "live" else "photo"
            )
        }
    }
}
