package com.renvozo.picchi.business.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SpotlightCardsCollector(private val viewModel: HomeViewModel) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        // The list is stored exactly as emitted, with no mapping or filtering.
        viewModel.uiState.update { it.copy(spotlightHomeCards = value) }
    }
}
