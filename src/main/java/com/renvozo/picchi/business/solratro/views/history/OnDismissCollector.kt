/*
 * Calls the dismiss callback for each true value in a boolean flow and ignores false ones.
 */
package com.renvozo.picchi.business.solratro.views.history

import kotlinx.coroutines.flow.FlowCollector

internal class OnDismissCollector(
    private val onDismiss: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) onDismiss()
    }
}
