/*
 * Logs the rotating-input exposure analytics event for a carousel, but only when a carousel id and
 * a non-blank project id from the conversation view state are both present.
 */
package com.renvozo.picchi.business.solratro.screen

import app.home.state.RomUtilKt
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.display.ConversationViewState

/**
 * 上报旋转输入框曝光事件（rotating_input_exp）。
 */
suspend fun carouselExposureEffect(
    currentCanvasState: ConversationViewState?,
    exposedCarouselId: String?
) {
    val projectId = (currentCanvasState as? ConversationViewState)?.currentProjectId
    // A null state, null carousel id or blank project id skips logging, and a null result from
    // buildCarouselParams drops the event as well.
    if (exposedCarouselId != null && !projectId.isNullOrBlank()) {
        RomUtilKt.buildCarouselParams(
            exposedCarouselId,
            projectId
        )?.let { params ->
            EventLogHelper.logEvent(
                AnalyticsUtil,
                "rotating_input_exp",
                "eventId",
                "rotating_input_exp",
                params
            )
        }
    }
}
