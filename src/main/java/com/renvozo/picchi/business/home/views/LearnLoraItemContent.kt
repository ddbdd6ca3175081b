/*
 * Builds the content of one lazy-list row from its index. It looks up the artist at that index and
 * renders an ArtistRow with the two click callbacks. Look-id changes made in the row are written
 * into the shared map under that artist's id.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import weldarex.HomeMakeupArtistDisplay

class LearnLoraItemContent(
    private val items: List<HomeMakeupArtistDisplay>,
    private val selectionEnabled: Boolean,
    private val onPrimaryClick: (HomeMakeupArtistDisplay) -> Unit,
    private val onSecondaryClick: (HomeMakeupArtistDisplay) -> Unit,
    private val selectedIds: MutableState<Set<String>>,
    private val lookIdsMap: SnapshotStateMap<String, Set<String>>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val look = items[index]
        // A row counts as selected only when selection is enabled and its artistId is in the
        // current set. Reading selectedIds.value here makes the row recompose when the set
        // changes. remember(look) keeps one updater per artist across recompositions.
        ArtistRow(
            artist = look,
            isSelected = selectionEnabled && (look.artistId in selectedIds.value),
            onPrimaryAction = onPrimaryClick,
            onSecondaryAction = onSecondaryClick,
            onLookIdsChange = remember(look) { LookIdsMapUpdater(lookIdsMap, look) }
        )
    }
}
