/*
 * Mirrors each ValidLoraData emission into placeholderState, and its validLoraList into itemsFlow.
 * A null emission clears placeholderState and sets an empty list.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.business.main.lora.ValidLoraData
import kotlinx.coroutines.flow.FlowCollector

internal class LoraPlaceholderCollector(private val model: SolraTroViewModel) : FlowCollector<ValidLoraData?> {
    override suspend fun emit(value: ValidLoraData?) {
        model.placeholderState.value = value
        model.itemsFlow.value = value?.validLoraList.orEmpty()
    }
}
