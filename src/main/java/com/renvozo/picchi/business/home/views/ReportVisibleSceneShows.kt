/*
 * Clears the reported set. If the homepage is visible and has rows, it then watches which list
 * item indices are laid out and passes each new index set to a SceneShowCollector.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

suspend fun reportVisibleSceneShows(
    isHomePageVisible: Boolean,
    rows: List<SpotlightRow>,
    scenesIdsAlreadyReportedShow: MutableState<Set<String>>,
    listState: LazyListState,
    rowsState: State<List<SpotlightRow>>
) {
    scenesIdsAlreadyReportedShow.value = emptySet()
    if (!isHomePageVisible || rows.isEmpty()) return

    // snapshotFlow emits only when the index set changes, and collect keeps suspending until the
    // calling coroutine is cancelled.
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet() }
        .collect(
            SceneShowCollector(
                rowsState = rowsState,
                scenesIdsAlreadyReportedShow = scenesIdsAlreadyReportedShow
            )
        )
}
