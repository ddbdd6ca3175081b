/*
 * Mirrors the latest marketing-entry list into the home UI state and drives its carousel index.
 * Each emission first cancels any running rotation job. Empty and single-entry lists reset the
 * index to 0 and stop there. Longer lists launch a new job in viewModelScope that rewrites the
 * index every 3 seconds.
 */
package com.renvozo.picchi.business.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.business.main.home.HomeMarketingEntryInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.home.state.floorMod

class MarketingEntryCollector(private val viewModel: HomeViewModel) : FlowCollector<List<HomeMarketingEntryInfo>> {
    override suspend fun emit(value: List<HomeMarketingEntryInfo>) {
        val st = viewModel.uiState
        // This runs before any branch, so a loop started for an older list can never keep writing
        // indices after the list changes.
        viewModel.bubblesJob?.cancel()
        if (value.isEmpty()) {
            st.update { it.copy(homeMarketingEntries = emptyList(), homeMarketingEntryCarouselIndex = 0) }
            return
        }
        if (value.size == 1) {
            st.update { it.copy(homeMarketingEntries = value, homeMarketingEntryCarouselIndex = 0) }
            return
        }
        st.update {
            it.copy(
                homeMarketingEntries = value,
                homeMarketingEntryCarouselIndex = floorMod(value.size, it.homeMarketingEntryCarouselIndex)
            )
        }
        // Advances the carousel to the next entry every 3 seconds while the job is active.
        viewModel.bubblesJob = viewModel.viewModelScope.launch {
            // The counter restarts at 0 for each new list, and the first index is written before
            // the first delay.
            var i = 0
            while (isActive) {
                st.update { it.copy(homeMarketingEntryCarouselIndex = floorMod(value.size, i)) }
                delay(3000)
                i++
            }
        }
    }
}
