/*
 * Rebuilds the debug panel's item list from DebugItemsConfig for the given activity each time the
 * collected flow emits, storing it in the shared debugItems state.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class DebugItemsCollector<T>(
    private val activity: DebugPanelActivity,
    private val debugItems: MutableState<List<DebuggerItem>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Number).toInt()
        debugItems.value = DebugItemsConfig.getDebugItems(activity)
    }
}
