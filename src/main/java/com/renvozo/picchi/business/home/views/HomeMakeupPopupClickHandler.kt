/*
 * Wraps a look callback so that each popup click first logs an analytics event carrying the artist
 * id. When the id is blank, it logs a warning instead of the event. The look callback runs in both
 * cases.
 */
package com.renvozo.picchi.business.home.views

import android.util.Log
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import makeup.MakeupArtist
import makeup.MakeupLook

internal class HomeMakeupPopupClickHandler(
    @JvmField public val artist: MakeupArtist,
    @JvmField public val onLookClick: (MakeupLook) -> Unit,
) : (MakeupLook) -> Unit {

    public override operator fun invoke(look: MakeupLook) {
        val artistId = artist.artistId
        if (artistId.isBlank()) {
            Log.w("HomeMakeupAnalytics", "Skip popup click: empty artistId")
        } else {
            AnalyticsUtil.trackEventWithParams(
                "picchi_learn_makeup_preview_pop_click",
                mapOf("mua_id" to artistId),
            )
        }
        onLookClick(look)
    }
}
