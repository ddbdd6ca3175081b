package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi

/**
 * Suspends while currentTaskFlow emits, until that flow completes or the caller is cancelled.
 */
internal class LoraStateObserver(private val model: SolraTroViewModel) {
    suspend operator fun invoke() {
        val loraState = Picchi.mainCase.loraManager.currentTaskFlow
        loraState.collect(LoraStateCollector(model))
    }
}
