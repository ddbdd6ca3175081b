/*
 * Adds one lazy list item per artist in the makeup state's display. Keys and content types come
 * from lookups over that same artist list. Each item is rendered by LearnLoraItemContent with the
 * shared enabled flag, callbacks, expanded state and per-key expansion map.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import weldarex.MakeupInspirationsState

internal class MakeupColumnContent(
    private val makeupState: MakeupInspirationsState,
    private val enabled: Boolean,
    private val onClick: (LookPackPreview) -> Unit,
    private val onAction: (LookPackPreview) -> Unit,
    private val expanded: MutableState<Boolean>,
    private val expandedMap: SnapshotStateMap<String, Boolean>
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read once, so the count, the key lookup and the content-type lookup all use
        // one list object.
        val artists = makeupState.display.artists
        scope.items(
            count = artists.size,
            key = HomeMakeupListViewLambda31(HomeMakeupArtistKey, artists),
            contentType = IndexedItemProbe(artists)
        ) { index ->
            LearnLoraItemContent(artists, enabled, onClick, onAction, expanded, expandedMap)(this, index)
        }
    }
}
