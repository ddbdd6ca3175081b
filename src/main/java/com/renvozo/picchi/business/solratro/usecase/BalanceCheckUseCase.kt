package com.renvozo.picchi.business.solratro.usecase

import agent.display.ConversationViewState
import agent.display.GenerationState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraType

/**
 * 图像编辑前的余额检查。
 *
 * 将需要消耗的编辑次数与账户余额比对，余额不足时返回对应错误码。
 * 外部调用方通过 [ErrorCode] 决定是否阻断提交流程。
 */
class BalanceCheckUseCase : BaseComposeHolder() {

    /**
     * 按指定的编辑数量检查余额。
     *
     * 试用 LoRA（[LoraType.TRIAL]）仍有剩余次数且 [skipIfTrialLora] 为 true 时跳过余额校验；
     * 获取不到余额数据时同样返回 null。
     *
     * @param batchSize 实际要编辑的图片数量
     * @param skipIfTrialLora 是否启用试用 LoRA 的余额豁免
     * @return 校验不通过的错误码，全部通过时返回 null
     * @see ErrorCode.INSUFFICIENT_FREE_BALANCE 无可用 Token
     * @see ErrorCode.BATCH_INSUFFICIENT_BALANCE Token 不足以覆盖批量任务
     */
    suspend fun checkBalance(batchSize: Int, skipIfTrialLora: Boolean): ErrorCode? {
        // Missing balance data skips every check, including the trial test, and returns null.
        val balanceResponse = Picchi.mainCase.getAccountBalanceData() ?: return null

        // The exemption applies only when it is requested and a trial LoRA with remaining uses is
        // selected.
        if (skipIfTrialLora && isTrialLoraActive()) return null

        val availableCount = balanceResponse.agentToken
        return when {
            // Zero tokens blocks any size. For example, batchSize 3 with 2 tokens gives
            // BATCH_INSUFFICIENT_BALANCE, while batchSize 1 with 1 token passes.
            availableCount == 0 -> ErrorCode.INSUFFICIENT_FREE_BALANCE
            batchSize > 1 && availableCount < batchSize -> ErrorCode.BATCH_INSUFFICIENT_BALANCE
            else -> null
        }
    }

    /**
     * 检查当前画布状态对应的编辑任务的余额是否足够。
     *
     * 根据视图类型推算实际需要消耗的编辑次数，再与账户的
     * `agentToken` 余额做比对：
     * - 可用次数 == 0 → [ErrorCode.INSUFFICIENT_FREE_BALANCE]
     * - 需要次数 > 1 且可用次数 < 需要次数 → [ErrorCode.BATCH_INSUFFICIENT_BALANCE]
     *
     * @param viewState 当前画布状态
     * @param skipIfTrialLora 是否启用试用 LoRA 的余额豁免
     * @return 校验不通过的错误码，全部通过时返回 null
     */
    suspend fun checkBalance(viewState: ConversationViewState, skipIfTrialLora: Boolean): ErrorCode? {
        val balanceResponse = Picchi.mainCase.getAccountBalanceData() ?: return null

        val requiredCount = when (viewState) {
            is ConversationViewState.SingleImage,
            is ConversationViewState.MultiImageSingleView -> 1

            is ConversationViewState.MultiImageGrid -> {
                // Non-compliant tiles are left out of the required count. For example, 4 tiles
                // with 1 non-compliant need 3 tokens, and all non-compliant need 0.
                viewState.conversations.count { conv ->
                    conv.displayStatus !is GenerationState.NotCompliant
                }
            }
        }

        if (skipIfTrialLora && isTrialLoraActive()) return null
        val availableCount = balanceResponse.agentToken
        return when {
            availableCount == 0 -> ErrorCode.INSUFFICIENT_FREE_BALANCE
            // 可用总次数不足以覆盖批量任务时拦截整批提交。
            requiredCount > 1 && availableCount < requiredCount -> {
                ErrorCode.BATCH_INSUFFICIENT_BALANCE
            }

            else -> null
        }
    }

    companion object {
        /**
         * 检查当前是否选中试用 LoRA（[LoraType.TRIAL]）且仍有剩余次数。
         */
        fun isTrialLoraActive(): Boolean {
            val caseProvider = Picchi.mainCase
            val selectedLora = caseProvider.loraManager.findSelectedLora()
            // All three must hold: a LoRA is selected, it is of TRIAL type, and trialCount is
            // above zero.
            return selectedLora != null && selectedLora.loraType == LoraType.TRIAL && caseProvider.loraManager.pendingIndex > 0
        }
    }
}
