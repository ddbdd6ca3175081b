package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase

class DebugItemsLoader(
    private val activity: DebugPanelActivity,
    private val context: DebugPanelActivity,
    private val debugItems: MutableState<List<DebuggerItem>>
) {
    suspend fun load() {
        // Only the root panel rebuilds its items when the config is reloaded.
        if (!activity.isRoot) return
        // collect returns only when the flow completes or the coroutine is cancelled, rebuilding
        // items on every emission.
        ConfigDebugCase.reloadVersions.collect(DebugItemsCollector(context, debugItems))
    }
}
