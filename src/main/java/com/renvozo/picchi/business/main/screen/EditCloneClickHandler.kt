/*
 * Sidebar click callback that logs an analytics event carrying the ids of the current loras. It
 * then dispatches navigation to lora creation with SETTING as the source, and launches
 * launchEditCloneFlow in the given scope with the optional sidebar state.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditCloneClickHandler(
    val eventViewModel: MainEventViewModel, scope: CoroutineScope, sidebarState: SidebarState?
) : () -> Unit {
    val scope: CoroutineScope = scope
    val sidebarState: SidebarState? = sidebarState

    override fun invoke() {
        val params = LinkedHashMap<String, String>()
        params["source"] = "侧边栏"
        // Reads the current snapshot of the lora state, so with no loras the lora_id parameter is
        // empty.
        val loraIds = Picchi.mainCase.loraCase().loras.state.value.map { it.getRecordIdText() }

        params["lora_id"] = loraIds.joinToString(",")
        AnalyticsUtil.trackEventWithParams("edit_clone_click", params)
        eventViewModel.dispatchEvent(
            NavigationTarget.OpenLoraCreation(
                null,
                LoraFromType.SETTING
            )
        )
        // The flow starts only after the navigation event is dispatched and runs in the coroutine,
        // so invoke returns before it finishes.
        scope.launch { launchEditCloneFlow(sidebarState) }
    }
}
