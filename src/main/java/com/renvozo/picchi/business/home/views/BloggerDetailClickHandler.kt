/*
 * Wraps a click callback for a creator DNA image. Each click first logs a detail-click analytics
 * event carrying the item's resource id and tab name "2". It then passes the same image on to the
 * wrapped callback.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.display.CreatorDnaItem
import app.home.state.HomeCreatorDnaImageDisplay

class BloggerDetailClickHandler(
    private val learnItem: CreatorDnaItem,
    private val onClick: (HomeCreatorDnaImageDisplay) -> Unit
) : (HomeCreatorDnaImageDisplay) -> Unit {
    override fun invoke(image: HomeCreatorDnaImageDisplay) {
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "picchi_learn_blogger_detail_click",
            "eventId",
            "picchi_learn_blogger_detail_click",
            mapOf("learn_lora_id" to learnItem.resourceId, "tab_name" to "2")
        )
        // Runs only after the log call returns.
        onClick(image)
    }
}
