/*
 * Collects the floating banner info, publishes its non-blank inputs to uiState, and runs a
 * carousel that steps homeRecommendedCarouselIndex once per interval. Each emission first cancels
 * the previous spotlightJob, so at most one ticker writes to uiState. The ticker is launched in
 * viewModelScope rather than inside the collector. It keeps running after the emission is handled
 * and stops only when it is cancelled or the scope ends.
 */
package com.renvozo.picchi.business.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.Picchi
import app.home.state.floorMod as normalizeCarouselIndex
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class RecommendedInputsObserver(private val model: HomeViewModel) {

    suspend fun observe() {
        Picchi.mainCase.homeResourceManager.floatingBannerFlow.collect { info ->
            model.spotlightJob?.cancel()
            val items = info?.inputs.orEmpty()
                .filter { it.text.trim().isNotEmpty() }
            val rawIntervalSec = info?.interval ?: 0
            // A missing or non-positive interval means no rotation: interval 3 gives intervalSec
            // 3, while 0 or -2 gives 0.
            val rotates = rawIntervalSec > 0
            val intervalSec = if (rotates) rawIntervalSec.coerceAtLeast(1) else 0
            if (items.isEmpty()) {
                model.uiState.update { state ->
                    state.copy(
                        homeRecommendedItems = emptyList(),
                        homeRecommendedIntervalSec = intervalSec,
                        homeRecommendedCarouselIndex = 0
                    )
                }
            } else {
                // A single item, or no rotation, needs no ticker, so the index is reset to 0 and
                // spotlightJob stays cancelled.
                if (items.size == 1 || !rotates) {
                    model.uiState.update { state ->
                        state.copy(
                            homeRecommendedItems = items,
                            homeRecommendedIntervalSec = intervalSec,
                            homeRecommendedCarouselIndex = 0
                        )
                    }
                } else {
                    // The old index is mapped against the new list size, so it stays in range
                    // until the ticker's first update sets it from 0.
                    model.uiState.update { state ->
                        state.copy(
                            homeRecommendedItems = items,
                            homeRecommendedIntervalSec = intervalSec,
                            homeRecommendedCarouselIndex = normalizeCarouselIndex(
                                items.size,
                                state.homeRecommendedCarouselIndex
                            )
                        )
                    }
                    model.spotlightJob = model.viewModelScope.launch {
                        var index = 0
                        while (isActive) {
                            model.uiState.update { current ->
                                current.copy(
                                    homeRecommendedItems = items,
                                    homeRecommendedIntervalSec = intervalSec,
                                    homeRecommendedCarouselIndex = normalizeCarouselIndex(items.size, index)
                                )
                            }
                            // Each update happens before the wait, so the first item shows at
                            // once; with intervalSec 3 the ticker waits 3000 ms before the next
                            // step.
                            delay(intervalSec * 1000L)
                            index++
                        }
                    }
                }
            }
        }
    }
}
