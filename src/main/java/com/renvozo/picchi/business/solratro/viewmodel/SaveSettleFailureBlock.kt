/*
 * Logs the current VIP state after a settle failure. It then asynchronously emits a
 * SaveDeferredDebtLimit popup that carries the image type, material id and touch type.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.PopupState
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveSettleFailureBlock(
    viewModel: SolraTroViewModel,
    imageType: String,
    materialId: String,
    touchType: Int,
) {
    SafeLogger.info("SolraTroViewModel", "vip status refreshed after settle failure, isVip=${SubscriptionRepo.isVipEffective()}")
    viewModel.eventManager.emitTipEventAsync(
        PopupState.SaveDeferredDebtLimit(
            imageType,
            materialId,
            touchType,
        )
    )
}
