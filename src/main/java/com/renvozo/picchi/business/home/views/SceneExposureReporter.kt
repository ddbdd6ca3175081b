/*
 * Sends a homepage scene exposure analytics event for a makeup look, using the look id as the
 * scene id.
 */
package com.renvozo.picchi.business.home.views

import android.util.Log
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import weldarex.HomeMakeupLookDisplay

internal fun reportMakeupSceneExposure(look: HomeMakeupLookDisplay) {
    val sceneId = look.lookId
    // An empty or whitespace-only id is logged as a warning, and no event is sent.
    if (sceneId.isBlank()) {
        Log.w("HomeMakeupAnalytics", "Skip scene exposure: empty lookId")
        return
    }
    AnalyticsUtil.trackEventWithParams(
        "picchi_homepage_scenes_show",
        mapOf(
            "scenes_id" to sceneId,
            "first_source" to 5,
            "page" to "effect_page"
        )
    )
}
