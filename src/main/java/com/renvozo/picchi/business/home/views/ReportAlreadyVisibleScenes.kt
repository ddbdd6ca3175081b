/*
 * Logs one homepage scenes-show analytics event for the scene keys of the given rows, then records
 * those keys in the shared reported set. The set is cleared at the start of every call, so it
 * stays empty when the page is hidden or there are no rows.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil

fun reportAlreadyVisibleScenes(
    isHomePageVisible: Boolean,
    rows: List<SpotlightRow>,
    scenesIdsAlreadyReportedShow: MutableState<Set<String>>,
    rowsState: State<List<SpotlightRow>>
) {
    scenesIdsAlreadyReportedShow.value = emptySet()
    if (!isHomePageVisible || rows.isEmpty()) return

    // Only the rows passed in count as visible.
    val visibleRowKeys = rows.flatMap { row ->
        row.keys
    }
        .distinct()

    // The set was just cleared, so every distinct key counts as new: rows with keys [a, b] and [b,
    // c] log "a,b,c".
    val newKeys = visibleRowKeys.filterNot { it in scenesIdsAlreadyReportedShow.value }
    if (newKeys.isNotEmpty()) {
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "picchi_homepage_scenes_show",
            "eventId",
            "picchi_homepage_scenes_show",
            mapOf(
                "scenes_id" to newKeys.joinToString(","),
                "first_source" to "1",
                "page" to "homepage"
            )
        )
    }
    if (newKeys.isNotEmpty()) {
        scenesIdsAlreadyReportedShow.value = scenesIdsAlreadyReportedShow.value + newKeys
    }
}
