/*
 * Sends a retry-exposure analytics event for a conversation whose display status is a failed
 * state, unless its error code is LORA_STATUS_TIP.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.ConversationDisplayState
import agent.display.GenerationState
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.viewmodel.trackRetryExposure

internal fun reportFailedStatus(conversation: ConversationDisplayState) {
    val status = conversation.displayStatus
    // Both failure variants carry an error code. Any other status maps to null and reports
    // nothing.
    val failedErrorCode = when (status) {
        is GenerationState.CommonAgentFailed -> status.errorCode
        is GenerationState.SpecialAgentFailed -> status.errorCode
        else -> null
    }
    if (failedErrorCode != null && failedErrorCode != ErrorCode.LORA_STATUS_TIP) {
        trackRetryExposure(
            "2",
            "0",
            AnalyticsReporter.resolveImageType(listOf(conversation.id))
        )
    }
}
