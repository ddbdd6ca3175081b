/*
 * Replaces the panel's DNA items with a create entry followed by one entry per LoRA snapshot, in
 * input order, then refreshes the items shown.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import kotlinx.coroutines.CoroutineScope
import preset.style.PresetIntent

internal suspend fun CoroutineScope.addLoraItemsToDna(
    viewModel: EffectPanelState,
    validLoraList: List<LoraItemSnapshot>
) {
    viewModel.setCreatorDnaEnabled(false)
    val newDnaItems = mutableListOf<PresetIntent>()
    // Added first, so an empty list still leaves this single entry.
    newDnaItems.add(PresetIntent.CreateLora)
    validLoraList.forEach { lora ->
        val loraItem = PresetIntent.LoraItem(lora)
        newDnaItems.add(loraItem)
    }
    viewModel.dnaItems = newDnaItems.toList()
    viewModel.refreshItemsByMode()
}
