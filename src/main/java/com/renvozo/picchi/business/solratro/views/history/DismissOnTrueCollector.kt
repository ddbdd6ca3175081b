/*
 * Flow collector that runs the dismiss callback for each true value and ignores every false one.
 */
package com.renvozo.picchi.business.solratro.views.history

import kotlinx.coroutines.flow.FlowCollector

internal class DismissOnTrueCollector(private val onDismiss: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) onDismiss()
    }
}
