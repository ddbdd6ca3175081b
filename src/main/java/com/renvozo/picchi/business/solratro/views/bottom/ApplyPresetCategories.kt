/*
 * Stores the preset categories that have items and always selects the first one, dropping any
 * earlier selection. In preset mode, an empty result switches the view model to DNA mode and the
 * StyleDNA section; otherwise it sets the Preset section. refreshList runs afterwards in every
 * case.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectListViewModel
import effectlist.CategoryUiState

internal suspend fun applyPresetCategories(
    effectListViewModel: EffectListViewModel,
    presetCategories: List<CategoryUiState>,
) {
    val categories = presetCategories.filter { it.items.isNotEmpty() }
    effectListViewModel.categories.value = categories
    // This is null when the filter left no categories, which clears the selection.
    val firstCategoryId = effectListViewModel.categories.value.firstOrNull()?.id
    effectListViewModel.selectedCategoryId.value = firstCategoryId
    if (effectListViewModel.mode == EffectMode.Preset) {
        if (effectListViewModel.categories.value.isEmpty()) {
            effectListViewModel.updateMode(EffectMode.DNA)
            effectListViewModel.updateSection(EffectSection.StyleDNA)
        } else {
            effectListViewModel.updateSection(EffectSection.Preset)
        }
    }
    effectListViewModel.refreshList()
}
