/*
 * After a failed settle, logs the current VIP status and posts an image-save event carrying the
 * given image type, material id and touch type.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.agent.display.SolraTroEvents
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.AppLogger
import kotlinx.coroutines.launch

/** settle 失败后记录当前 VIP 状态，并通知 UI 层。 */
internal fun SolraTroViewModel.handleSaveSettleFailureStep(
    imageType: String,
    materialId: String,
    touchType: Int,
) {
    // Both steps run in one launched coroutine, so the log always comes before the event post.
    scope.launch {
        AppLogger.d("SolraTroViewModel", "vip status refreshed after settle failure, isVip=${SubscriptionRepo.isVip()}")
        _events.post(SolraTroEvents.ImageSaveEvent(imageType, materialId, touchType))
    }
}
