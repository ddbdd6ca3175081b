/*
 * Click action for a hot pick cell. It logs the scenes click analytics event with the model's id,
 * first_source "3" and page "effect_page", then hands the model to onClick.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.foundation.util.AnalyticsUtil

internal class HotPickClickAction(
    private val model: HomeHotPickDisplay,
    private val onClick: (HomeHotPickDisplay) -> Unit
) : () -> Unit {
    override fun invoke() {
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "picchi_homepage_scenes_click",
            "eventId",
            "picchi_homepage_scenes_click",
            mapOf(
                "scenes_id" to model.id,
                "first_source" to "3",
                "page" to "effect_page"
            )
        )
        // The callback runs only after logEvent returns within the same call.
        onClick(model)
    }
}
