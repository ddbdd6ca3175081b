/*
 * Applies a pending section request by jumping to its start item, then clears the request. A
 * hidden list or a missing index returns early and keeps the request for a later call.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListState
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna
import preset.style.PresetDna.CreatorDna
import preset.style.PresetDna.StyleDna

internal suspend fun scrollToPendingSection(
    effectListViewModel: EffectPanelState,
    isListVisible: Boolean,
    sectionStartIndexMap: Map<PresetDna, Int>,
    listState: LazyListState
) {
    val pendingSection = effectListViewModel.pendingSectionState.value ?: return
    if (!isListVisible) return
    // Makeup and Preset have no fixed entry in the map, so both resolve to currentSelection.
    val targetDna = when (pendingSection) {
        EffectSection.StyleDNA -> StyleDna
        EffectSection.CreatorDNA -> CreatorDna
        EffectSection.Makeup,
        EffectSection.Preset -> effectListViewModel.currentSelection
    }
    val index = sectionStartIndexMap[targetDna] ?: return
    listState.scrollToItem(index)
    // The request is cleared only after the jump has run.
    effectListViewModel.pendingSectionState.value = null
}
