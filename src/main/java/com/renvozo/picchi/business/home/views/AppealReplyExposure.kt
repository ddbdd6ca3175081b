/*
 * Sends one analytics event when the reply sheet is showing for a task, tagging whether its reward
 * succeeded.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import app.home.state.LoraReplyPopupSheetState

internal suspend fun trackAppealReplyExposure(
    replySheet: LoraReplyPopupSheetState,
    viewModel: HomeViewModel,
) {
    // A visible sheet with an empty taskId is not logged.
    if (replySheet.visible && replySheet.taskId.isNotEmpty()) {
        // The reward flag goes out as the string "true" or "false", not a Boolean.
        AnalyticsUtil.trackEventWithParams(
            "appeal_reply_exp",
            mapOf("has_reward" to if (replySheet.rewardSuccess) "true" else "false"),
        )
    }
}
