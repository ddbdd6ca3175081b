/*
 * Mirrors each emitted card list into the view model's recommendation state, converting every card
 * to a SaveFeatureItem with its requirement parts flattened.
 */
package com.renvozo.picchi.business.save.viewmodel

import com.renvozo.picchi.business.main.save.SaveCardItem
import app.editmessage.flattenParts
import kotlinx.coroutines.flow.FlowCollector

class ItemsCollector(private val viewModel: SaveViewModel): FlowCollector<List<SaveCardItem>> {
    override suspend fun emit(value: List<SaveCardItem>) {
        viewModel._recommendations.value = value.map {
            SaveFeatureItem(it.id, it.icon, it.title, it.subTitle, it.deepLink, it.sopTargetRequirements.flattenParts())
        }
    }
}
