/*
 * Returns a callback for category taps: it runs onBeforeSelect, may switch the panel's presetId,
 * and always publishes the tapped id as selectedCategory.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna.PresetCategoryDna

internal fun EffectPanelState.categoryClickHandler(onBeforeSelect: () -> Unit, selectedCategory: MutableState<PresetCategoryDna?>): (String) -> Unit = { rawCategory ->
    onBeforeSelect()
    val vm = this
    if (vm.mode == EffectMode.Preset && vm.presetId != rawCategory) {
        val availableCategories = vm.presets
        if (availableCategories.any { it.id == rawCategory }) {
            vm.presetId = rawCategory
        }
    }
    selectedCategory.value = PresetCategoryDna(rawCategory)
}
