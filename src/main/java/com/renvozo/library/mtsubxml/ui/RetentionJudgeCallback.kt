/*
 * Decides from the retention-judge answer whether to show a retention reward dialog. Otherwise,
 * and on any failure, the manager page goes on without retention.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.RetentionJudgeData
import com.renvozo.library.talnenix.bean.RetentionJudgeReqData
import com.renvozo.library.mtsubxml.widget.RetentionRewardDialog

/**
 * 挽留判定回调，需要挽留时弹出挽留弹窗，否则交由页面继续处理。
 */
class RetentionJudgeCallback(
    val activity: LanveBexMangerActivity,
    val reqData: RetentionJudgeReqData
) : TalneNix.RequestCallback<RetentionJudgeData> {
    override fun onCallback(requestBody: RetentionJudgeData) {
        if (requestBody.show_retention) {
            val isSecondRetention = requestBody.is_second_retention
            // Copies the currency symbol, retention id and second-retention flag into the reward
            // object the dialog reads; a null contract or symbol yields the string "null".
            requestBody.retention_reward.reward_amount_sign = activity.contractData?.money_symbol.toString()
            requestBody.retention_reward.retention_id = requestBody.retention_id
            requestBody.retention_reward.is_second_retention = requestBody.is_second_retention
            // The click listener gets reqData, so the dialog's choice acts on the same request.
            RetentionRewardDialog(
                activity,
                activity.config,
                requestBody.retention_reward,
                isSecondRetention,
                RetentionDialogClickListener(activity, reqData)
            ).show()
        } else {
            activity.proceedWithoutRetention()
        }
    }

    override fun onFailure(error: ErrorData) {
        activity.proceedWithoutRetention()
    }
}
