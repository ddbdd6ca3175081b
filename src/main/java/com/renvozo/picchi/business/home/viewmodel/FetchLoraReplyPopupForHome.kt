/*
 * Fetches the home reply popup and continues only when the response is a LoraReplyPopupRes with
 * hasPopup set, a non-empty taskId and a replyPopup. It then builds a visible sheet state, marking
 * rewardSuccess only for a SUCCESS grant result. Every other case returns without touching the
 * model.
 */
package com.renvozo.picchi.business.home.viewmodel

import app.home.state.LoraReplyPopupSheetState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.lora.LoraReplyPopupRes
import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拉取首页回访弹窗；有弹窗时切到主线程写入 [HomeViewModel] 并通知刷新。
 */
suspend fun fetchLoraReplyPopupForHome(model: HomeViewModel) {
    val case = Picchi.mainCase.projectManager
    val apiRes = case.getLoraReplyPopup() as? LoraReplyPopupRes ?: return
    val taskId = apiRes.taskId
    if (!apiRes.hasPopup || taskId.isEmpty()) {
        return
    }
    val replyPopup = apiRes.replyPopup ?: return
    val rewardSucceeded = replyPopup.rewardGrantResult == LoraRewardGrantResult.SUCCESS
    val sheet = LoraReplyPopupSheetState(
        visible = true,
        rewardSuccess = rewardSucceeded,
        reply = replyPopup.reply,
        taskId = taskId,
    )
    // Main.immediate runs the block without a redispatch when the caller is already on the main
    // thread.
    withContext(Dispatchers.Main.immediate) {
        applyLoraReplyPopupSheet(model, sheet)
    }
}
