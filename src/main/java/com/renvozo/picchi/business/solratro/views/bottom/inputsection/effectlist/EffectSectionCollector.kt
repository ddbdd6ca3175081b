/*
 * Records each section the list reports as visible and mirrors it into the panel state's selected
 * section. While a programmatic scroll heads for another section, it only records visibility. The
 * lock is the activeProgrammaticSection shared with the scroll helpers.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import kotlinx.coroutines.flow.FlowCollector
import preset.style.PresetDna
import preset.style.PresetDna.CreatorDna
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna
import preset.style.PresetDna.StyleDna

class EffectSectionCollector(
    private val effectListViewModel: EffectPanelState,
    private val visibleSection: MutableState<PresetDna?>,
    private val activeProgrammaticSection: MutableState<PresetDna?>
) : FlowCollector<PresetDna> {
    override suspend fun emit(value: PresetDna) {
        visibleSection.value = value
        // The emitted section is the programmatic target, so the scroll has arrived: the lock is
        // cleared and this emission is applied.
        if (activeProgrammaticSection.value == value) {
            activeProgrammaticSection.value = null
        }
        // The lock still points elsewhere, so sections passed on the way do not change the
        // selection.
        if (activeProgrammaticSection.value != null) return
        when (value) {
            StyleDna -> effectListViewModel.setSection(EffectSection.StyleDNA)
            CreatorDna -> effectListViewModel.setSection(EffectSection.CreatorDNA)
            is MakeupDna -> {
                // Makeup emissions are ignored outside Makeup mode, for artist ids missing from
                // makeups, and while busy is set.
                if (effectListViewModel.mode != EffectMode.Makeup) return
                if (effectListViewModel.makeups.none { it.artistId == value.artistId }) return
                if (effectListViewModel.busy) return
                effectListViewModel.setSection(EffectSection.Makeup)
                effectListViewModel.makeupId = value.artistId
            }
            is PresetCategoryDna -> {
                effectListViewModel.setSection(EffectSection.Preset)
                effectListViewModel.presetId = value.categoryId
            }
        }
    }
}
