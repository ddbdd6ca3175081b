/*
 * Stores the non-empty preset categories and selects the first; in preset mode it also chooses the
 * section, then refreshes the items.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import kotlinx.coroutines.CoroutineScope
import preset.style.PresetCategoryDisplay

internal suspend fun CoroutineScope.updatePresetCategories(
    viewModel: EffectPanelState,
    presetCategories: List<PresetCategoryDisplay>
) {
    viewModel.presets = presetCategories.filter { it.presets.isNotEmpty() }
    // Always resets to the first category; null when every category was filtered out.
    viewModel.presetId = viewModel.presets.firstOrNull()?.id
    if (viewModel.mode == EffectMode.Preset) {
        // Nothing is left to show, so this falls back to DNA mode.
        if (viewModel.presets.isEmpty()) {
            viewModel.setMode(EffectMode.DNA)
            viewModel.setSection(EffectSection.StyleDNA)
        } else {
            viewModel.setSection(EffectSection.Preset)
        }
    }
    viewModel.refreshItemsByMode()
}
