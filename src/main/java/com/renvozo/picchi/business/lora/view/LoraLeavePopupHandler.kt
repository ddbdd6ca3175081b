/*
 * Owns no state of its own: popupState is shared with whoever shows the popup, so clearing it here
 * affects that owner too.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * 挽留 popup 点击 handler：
 * 埋 `lora_leave_pop_click`（带 `material_id`）→ 清空 popup → `setCreationVisible(false)`
 * → 调用 onDismiss。
 */
class LoraLeavePopupHandler(
    private val viewModel: LoraViewModel,
    private val onDismiss: () -> Unit,
    private val popupState: MutableState<StyleDnaCreationRetentionPopupItem?>,
) : (StyleDnaCreationRetentionPopupItem) -> Unit {
    override fun invoke(tappedPopup: StyleDnaCreationRetentionPopupItem) {
        AnalyticsUtil.trackEventWithParams(
            eventId = "lora_leave_pop_click",
            params = mapOf("material_id" to tappedPopup.id),
        )
        // Cleared before onDismiss runs, so the caller already sees a null popup when it reacts.
        popupState.value = null
        viewModel.setCreationVisible(false)
        // Runs last, after creation is hidden on the view model, so the dismiss logic observes
        // both changes.
        onDismiss()
    }
}
