/*
 * Forwards data to the given collector only while visible is true. While hidden, the update is
 * dropped with a debug log and is not kept for later.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoraVisibilityCollector {
    suspend operator fun invoke(
        collector: FlowCollector<ValidLoraData?>,
        data: ValidLoraData?,
        visible: Boolean,
    ) {
        if (visible) {
            collector.emit(data)
        } else {
            SafeLogger.debug("SolraTroViewModel", "skip valid Lora UI update: app is background")
        }
    }
}
