/*
 * Combines the project manager's LoRA state flow with Picchi.readyFlow and passes each pair
 * through LoraStateTransform. The results go to a LoraStateHandler bound to the view model, and
 * collect suspends while collecting.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.flow.combineTransform

/**
 * LoRA 状态收集内部类
 */
internal class LoraStateCollector(
    private val model: SolraTroViewModel,
) {
    suspend fun collect() {
        val projectManager = Picchi.mainCase.projectManager
        val loraFlow = projectManager.loraStateFlow
        val readyFlow = Picchi.readyFlow

        val transform = LoraStateTransform()

        combineTransform(loraFlow, readyFlow, transform)
            .collect(LoraStateHandler(model))
    }
}
