/*
 * Writes the entry text into spotlightSeeHowText, or null when the entry is null or its text is
 * empty.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.business.main.home.HomeInspirationEntryV2Info
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class InspirationEntryCollector(
    private val model: HomeViewModel,
): FlowCollector<HomeInspirationEntryV2Info?> {

    override suspend fun emit(value: HomeInspirationEntryV2Info?) {
        model.uiState.update {
            it.copy(spotlightSeeHowText = value?.entryText?.takeIf { text -> text.isNotEmpty() })
        }
    }
}
