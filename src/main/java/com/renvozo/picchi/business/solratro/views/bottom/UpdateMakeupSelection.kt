package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import kotlinx.coroutines.CoroutineScope
import weldarex.AgentMakeupDisplay

internal suspend fun CoroutineScope.updateMakeupSelection(
    viewModel: EffectPanelState,
    makeupDisplay: AgentMakeupDisplay
) {
    // Read before makeupsState is replaced, so the old selection can be matched against the new
    // list.
    val previousId = viewModel.makeupIdState.value
    // Bumped on every update, even when the artist list is unchanged.
    viewModel.versionState.value += 1L
    viewModel.makeupsState.value = makeupDisplay.artists.filter { it.looks.isNotEmpty() }
    // Keep the previous selection if it is still listed, otherwise fall back to the first artist
    val currentId = viewModel.makeups.firstOrNull {
        it.artistId == previousId
    }?.artistId ?: viewModel.makeups.firstOrNull()?.artistId
    viewModel.makeupIdState.value = currentId
    // Leaving Makeup mode with no artists also resets isBusy to false.
    if (viewModel.mode == EffectMode.Makeup && viewModel.makeups.isEmpty()) {
        viewModel.mode = EffectMode.DNA
        viewModel.section = EffectSection.StyleDNA
        viewModel.isBusy = false
    }
    viewModel.refreshItemsByMode()
}
