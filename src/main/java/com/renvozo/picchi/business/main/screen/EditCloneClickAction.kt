/*
 * Sidebar click handler that logs an edit-clone analytics event, asks the event view model to open
 * LoRA creation from settings, and then closes the sidebar in a coroutine.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import agent.action.NavigationTarget

/**
 * Anonymous function in MainScreen
 */
class EditCloneClickAction(
    private val eventViewModel: MainEventViewModel,
    private val coroutineScope: CoroutineScope,
    private val sidebarState: SidebarState
) : () -> Unit {
    override fun invoke() {
        AnalyticsUtil.trackEventWithParams(
            eventId = "edit_clone_click",
            params = linkedMapOf("source" to "侧边栏").apply {
                // listOfNotNull yields zero or one id, so lora_id is an empty string when no LoRA
                // is selected and a single record id otherwise.
                val idList = listOfNotNull(Picchi.mainCase.loraManager.findSelectedLora())
                    .map { it.getRecordIdText() }
                val loraIds = idList.joinToString(",")
                put("lora_id", loraIds)
            }
        )
        eventViewModel.dispatchEvent(
            NavigationTarget.OpenLoraCreation(
                retryTaskId = null,
                fromType = LoraFromType.SETTING
            )
        )
        // Closing is launched in coroutineScope, so invoke returns without waiting for the delay.
        coroutineScope.launch { closeSidebarAfterDelay(sidebarState) }
    }
}
