/*
 * Replaces the look-id set stored under this artist's id; repeated calls keep only the last set.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.snapshots.SnapshotStateMap
import weldarex.HomeMakeupArtistDisplay

class LookIdsMapUpdater(
    private val lookIdsMap: SnapshotStateMap<String, Set<String>>,
    private val look: HomeMakeupArtistDisplay
) : (Set<String>) -> Unit {
    override fun invoke(ids: Set<String>) {
        lookIdsMap[look.artistId] = ids
    }
}
