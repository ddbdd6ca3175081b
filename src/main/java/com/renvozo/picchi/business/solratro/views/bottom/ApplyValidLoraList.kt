/*
 * Ends the lora loading state and rebuilds effectItems as one AllEffectsItem followed by a
 * LoraEffectItem for each lora, in input order, then refreshes the list.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.viewmodel.EffectListViewModel
import com.renvozo.picchi.business.main.lora.LoraItem2
import effectlist.EffectListItem

internal suspend fun applyValidLoraList(
    effectListViewModel: EffectListViewModel,
    validLoraList: List<LoraItem2>,
) {
    effectListViewModel.updateLoraLoading(false)
    effectListViewModel.effectItems = buildList<EffectListItem> {
        // The all-effects entry is added even when validLoraList is empty.
        add(EffectListItem.AllEffectsItem)
        addAll(validLoraList.map { EffectListItem.LoraEffectItem(it) })
    }
    effectListViewModel.refreshList()
}
