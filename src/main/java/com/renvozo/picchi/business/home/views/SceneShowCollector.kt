/*
 * Maps each emitted set of visible list indices to the scene keys of the matching rows in
 * rowsState. Keys missing from the shared reported set are logged as one analytics event and then
 * added to that set. Because the set persists between emissions, repeated scrolling over the same
 * rows logs nothing new.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.flow.FlowCollector

// Reports the scene ids of newly visible rows once and remembers them as reported.
class SceneShowCollector<T>(
    private val rowsState: State<List<SpotlightRow>>,
    private val scenesIdsAlreadyReportedShow: MutableState<Set<String>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An emitted value that is not a Set throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val visibleIndices = value as Set<Int>
        // Sorting keeps keys in list order, and indices past the current rows are skipped: visible
        // {2, 0, 5} with three rows reads row 0, then row 2.
        val visibleRowKeys = visibleIndices
            .sorted()
            .flatMap { index ->
                rowsState.value.getOrNull(index)?.keys ?: emptyList()
            }
            .distinct()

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
            scenesIdsAlreadyReportedShow.value =
                scenesIdsAlreadyReportedShow.value + newKeys
        }
    }
}
