/*
 * Stores each emitted card list unchanged as spotlightHomeCards in the view model's UI state,
 * replacing the previous list.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.business.main.home.HomeCardV2Item
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SpotlightCardsCollector(private val viewModel: HomeViewModel) : FlowCollector<List<HomeCardV2Item>> {
    override suspend fun emit(value: List<HomeCardV2Item>) {
        viewModel.uiState.update { it.copy(spotlightHomeCards = value) }
    }
}
