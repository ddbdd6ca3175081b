/*
 * Logs one rotating-input exposure event for the recommended item now shown, using carousel
 * parameters built from its id.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.main.home.HomeRecommendedInputV2Item
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import app.home.state.RomUtilKt

internal suspend fun logRotatingInputExposure(
    currentRecommendedItem: HomeRecommendedInputV2Item?,
) {
    // Nothing is logged when the item or its id is null, or when buildCarouselParams returns null.
    currentRecommendedItem?.id?.let { ideaId ->
        RomUtilKt.buildCarouselParams(ideaId, null)?.let { params ->
            EventLogHelper.logEvent(AnalyticsUtil, "rotating_input_exp", "eventId", "rotating_input_exp", params)
        }
    }
}
