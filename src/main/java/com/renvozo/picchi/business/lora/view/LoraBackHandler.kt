/*
 * Decides what a back press does on the Lora screens: close the creation popup, pop the nav stack
 * for album sources, leave the creation list for the setting list, or else run the fallback.
 */
package com.renvozo.picchi.business.lora.view

import androidx.navigation.NavController
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

class LoraBackHandler(
    val viewModel: LoraViewModel,
    val source: String,
    val albumHandler: NavController,
    val fallbackAction: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only the first matching branch runs, so an open popup closes even when the source is an
        // album route.
        when {
            viewModel.creationPopupVisible.value as Boolean -> viewModel.setCreationPopupVisible(false)
            source == "lora_album" || source == "lora_retention_album" || source == "lora_apply_album" ->
                albumHandler.popBackStack()
            viewModel.viewType.value as LoraCreationViewType ==
                LoraCreationViewType.CREATION_LIST -> {
                viewModel.selectedGroups.value = emptyList()
                viewModel.retryTaskId.value = null
                viewModel.resetPendingState()
                viewModel.setViewType(LoraCreationViewType.SETTING_LIST)
            }
            else -> fallbackAction()
        }
    }
}
