/*
 * Binds the items state so a caller can apply a mapper to the cards for an entry id;
 * replaceEntriesByName builds the new list, which is then reassigned.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class ItemUpdateAction(
    private val items: MutableState<List<EffectRunUiState>>,
) : (String, (EffectRunUiState) -> EffectRunUiState) -> Unit {
    override fun invoke(entryId: String, mapper: (EffectRunUiState) -> EffectRunUiState) {
        items.value = items.value.replaceEntriesByName(entryId, mapper)
    }
}
