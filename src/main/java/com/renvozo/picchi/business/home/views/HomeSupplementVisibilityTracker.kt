/*
 * Reports home supplement items as they scroll into view. A snapshot flow yields the indices that
 * truly overlap the viewport. It is passed through f_2.h and collected. Each index maps to item
 * ids from the hot-pick rows or the scene list. Only ids missing from the previous emission are
 * logged. The set of seen ids lives only for one call, so each new call starts with nothing seen.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import app.home.state.HomeSceneDisplay
import kotlinx.coroutines.flow.f_2

internal suspend fun trackVisibleSupplementItems(
    isVisible: Boolean,
    listState: LazyListState,
    content: HomeSupplementCollectionContent,
    hotPickRowsState: State<List<List<HomeHotPickDisplay>>>,
    sceneItemsState: State<List<HomeSceneDisplay>>,
) {
    // When hidden, nothing is collected and no event is logged.
    if (!isVisible) {
        return
    }
    // Replaced after each emission rather than merged, so an item that scrolls out and back in is
    // logged again.
    var handledItemIds = setOf<String>()
    f_2.h(
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val viewportStart = layoutInfo.viewportStartOffset
            val viewportEnd = layoutInfo.viewportEndOffset
            // Keeps items overlapping the viewport range. With viewport 0..1000, an item at offset
            // 990 and size 50 is kept, and one at offset -60 and size 60 ends at 0 and is dropped.
            layoutInfo.visibleItemsInfo
                .filter { itemInfo ->
                    itemInfo.offset < viewportEnd &&
                        itemInfo.offset + itemInfo.size > viewportStart
                }
                .map { it.index }
                .toSet()
        },
    ).collect { visibleIndexSet ->
        val visibleItems = visibleIndexSet.sorted().flatMap { index ->
            when (content) {
                // A hot-pick index is a whole row, so every id in that row is reported with first
                // source 3. An index past the end yields nothing.
                HomeSupplementCollectionContent.HOT_PICKS ->
                    hotPickRowsState.value.getOrNull(index).orEmpty().map { it.id to 3 }

                // A scene index maps to at most one scene, reported with first source 4.
                HomeSupplementCollectionContent.INSPIRATIONS ->
                    sceneItemsState.value.getOrNull(index)?.let { listOf(it.id to 4) }.orEmpty()
            }
        }.filter { (itemId, _) -> itemId.isNotEmpty() }
            .distinctBy { (itemId, _) -> itemId }
        // Only items that were not visible in the previous emission are reported.
        val trackedItems = visibleItems.filter { (itemId, _) -> itemId !in handledItemIds }

        trackedItems.forEach { (itemId, firstSource) ->
            if (itemId.isNotEmpty()) {
                EventLogHelper.logEvent(
                    AnalyticsUtil,
                    "picchi_homepage_scenes_show",
                    "eventId",
                    "picchi_homepage_scenes_show",
                    mapOf(
                        "scenes_id" to itemId,
                        "first_source" to firstSource,
                        "page" to "effect_page",
                    ),
                )
            }
        }
        // Includes ids already logged, so the next emission reports only ids that were not visible
        // this time.
        handledItemIds = visibleItems.map { (itemId, _) -> itemId }.toSet()
    }
}
