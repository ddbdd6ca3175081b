/*
 * Turns sets of visible grid indices into resource ids and logs an analytics event with fixed page
 * and source values for each id that has just appeared.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.State
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Reports a scenes-show event for each resource id that was not visible at the previous emission.
class ShownCreatorDnaCollector<T>(
    private val seenIds: Ref.ObjectRef<Set<String>>,
    private val resourceIds: State<List<String>>,
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emitted values must be sets of grid indices.
        val visibleIds = value as Set<Int>
        val resourceIdList = resourceIds.value
        // For example, visible {7,3,0} and ids ["a","","a","b"] give sorted [0,3,7]. Index 7 is
        // out of range and dropped, giving ["a","b"]. Empty ids and duplicates are removed.
        val currentIds = visibleIds.sorted()
            .mapNotNull { index -> resourceIdList.getOrNull(index) }
            .filter { it.isNotEmpty() }
            .distinct()

        // Comparing against the last emission means an id that stays on screen is not logged
        // again.
        val newlyVisibleIds = currentIds.filter { it !in seenIds.element }
        newlyVisibleIds.forEach { styleId ->
            EventLogHelper.logEvent(
                AnalyticsUtil,
                "picchi_homepage_scenes_show",
                "eventId",
                "picchi_homepage_scenes_show",
                mapOf(
                    "scenes_id" to styleId,
                    "first_source" to "2",
                    "page" to "effect_page",
                )
            )
        }

        // The set is replaced rather than merged, so an id that scrolls away and comes back is
        // logged again.
        seenIds.element = currentIds.toSet()
    }
}
