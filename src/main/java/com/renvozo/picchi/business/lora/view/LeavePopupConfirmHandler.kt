/*
 * Handles a tap on the leave popup by logging the tapped popup's a as material_id, clearing the
 * shown popup, calling y(false) on the view model and then running onLeave.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.popup.MainPopup
import com.renvozo.picchi.foundation.util.AnalyticsTracker

class LeavePopupConfirmHandler(
    private val viewModel: LoraViewModel,
    private val onLeave: () -> Unit,
    private val popupState: MutableState<MainPopup?>
) : (MainPopup) -> Unit {

    override fun invoke(tappedPopup: MainPopup) {
        AnalyticsTracker.logEventParams(
            eventId,
            mapOf("material_id" to tappedPopup.a)
        )
        // Clearing popupState before onLeave hides the popup first.
        popupState.value = null
        viewModel.y(false)
        onLeave()
    }

    companion object {
        private const val eventId = "lora_leave_pop_click"
    }
}
