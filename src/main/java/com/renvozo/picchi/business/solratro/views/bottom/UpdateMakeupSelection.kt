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
    // Read before makeups is replaced, so the old selection can be matched against the new
    // list.
    val previousId = viewModel.makeupId
    // Bumped on every update, even when the artist list is unchanged.
    viewModel.version += 1L
    viewModel.makeups = makeupDisplay.artists.filter { it.looks.isNotEmpty() }
    // Keep the previous selection if it is still listed, otherwise fall back to the first artist
    val currentId = viewModel.makeups.firstOrNull {
        it.artistId == previousId
    }?.artistId ?: viewModel.makeups.firstOrNull()?.artistId
    viewModel.makeupId = currentId
    // Leaving Makeup mode with no artists also resets isBusy to false.
    if (viewModel.mode == EffectMode.Makeup && viewModel.makeups.isEmpty()) {
        viewModel.setMode(EffectMode.DNA)
        viewModel.setSection(EffectSection.StyleDNA)
        viewModel.busy = false
    }
    viewModel.refreshItemsByMode()
}
