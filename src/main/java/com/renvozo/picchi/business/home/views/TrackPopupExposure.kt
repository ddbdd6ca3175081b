/*
 * Sends the makeup preview popup exposure event for the chosen makeup artist, keyed by the artist
 * id.
 */
package com.renvozo.picchi.business.home.views

import android.util.Log
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import weldarex.HomeMakeupArtistDisplay

internal fun trackPopupExposure(selectedMakeupArtist: HomeMakeupArtistDisplay) {
    val muaId = selectedMakeupArtist.artistId
    // A blank artist id is logged as a warning, and no event is sent.
    if (muaId.isBlank()) {
        Log.w("HomeMakeupAnalytics", "Skip popup exposure: empty artistId")
        return
    }
    AnalyticsUtil.trackEventWithParams(
        "picchi_learn_makeup_preview_pop_exp",
        mapOf(
            "mua_id" to muaId
        )
    )
}
