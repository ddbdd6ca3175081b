/*
 * Wraps a makeup-look handler so that each popup click first logs an analytics event tagged with
 * the artist's id.
 */
package com.renvozo.picchi.business.home.views

import android.util.Log
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import weldarex.HomeMakeupArtistDisplay
import weldarex.HomeMakeupLookDisplay

class MakeupPopupClick(
    private val artist: HomeMakeupArtistDisplay,
    private val onLook: (HomeMakeupLookDisplay) -> Unit,
) : (HomeMakeupLookDisplay) -> Unit {
    override fun invoke(look: HomeMakeupLookDisplay) {
        val artistId = artist.artistId
        // A blank or whitespace-only id skips tracking and only writes a warning to the log.
        if (artistId.isBlank()) {
            Log.w("HomeMakeupAnalytics", "Skip popup click: empty artistId")
        } else {
            AnalyticsUtil.trackEventWithParams("picchi_learn_makeup_preview_pop_click", mapOf(
                "mua_id" to artistId
            ))
        }
        // Runs after either branch, so the click still reaches the handler when tracking is
        // skipped.
        onLook(look)
    }
}
