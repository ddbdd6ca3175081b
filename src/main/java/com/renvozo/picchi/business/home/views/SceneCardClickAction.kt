/*
 * Click action for a scene card. It logs the scenes click analytics event with the scene's id,
 * first_source "4" and page "effect_page", then hands the scene to onClick.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import app.home.state.HomeSceneDisplay

internal class SceneCardClickAction(
    private val scene: HomeSceneDisplay,
    private val onClick: (HomeSceneDisplay) -> Unit
) : () -> Unit {
    override fun invoke() {
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "picchi_homepage_scenes_click",
            "eventId",
            "picchi_homepage_scenes_click",
            mapOf(
                "scenes_id" to scene.id,
                "first_source" to "4",
                "page" to "effect_page"
            )
        )
        // The callback runs only after logEvent returns within the same call.
        onClick(scene)
    }
}
