/*
 * Loads a new makeup artist list into the view model, keeping the current artist selection when it
 * still exists and leaving makeup mode when nothing is left to show. Artists with no items are
 * filtered out first. The selection is then checked against artistItems, and refreshList runs last
 * so the list is rebuilt from the final state.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectListViewModel
import makeup.ArtistList

internal suspend fun applyMakeupDisplay(
    effectListViewModel: EffectListViewModel,
    makeupDisplay: ArtistList,
) {
    effectListViewModel.refreshCounter.value++
    val prevArtistId = effectListViewModel.selectedArtistId.value
    effectListViewModel.filteredArtists.value = makeupDisplay.artists.filter { it.items.isNotEmpty() }
    val artistItems = effectListViewModel.artistItems
    // Keep the previous selection if it is still present, otherwise fall back to the first artist
    val newArtistId = prevArtistId?.takeIf { prev ->
        artistItems.any { it.id == prev }
    } ?: artistItems.firstOrNull()?.id
    effectListViewModel.selectedArtistId.value = newArtistId
    if (effectListViewModel.mode == EffectMode.Makeup) {
        // In makeup mode with no artists, switch to DNA mode, the StyleDNA section, and hide
        // makeup.
        if (effectListViewModel.artistItems.isEmpty()) {
            effectListViewModel.updateMode(EffectMode.DNA)
            effectListViewModel.updateSection(EffectSection.StyleDNA)
            effectListViewModel.setShowMakeup(false)
        }
    }
    effectListViewModel.refreshList()
}
