/*
 * Turns a taskId into a guarded action: each call builds a new g_2 from the view model and taskId,
 * then passes it with the context and shared popup state to guardCreation.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.credentials.playservices.controllers.identityauth.createpassword.g_2
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem

/** taskId 回调：把针对该 taskId 的后续动作交给 guardCreation。 */
class LoraTaskIdHandler(
    private val viewModel: LoraViewModel,
    private val context: Context,
    private val popupState: MutableState<StyleDnaCreationRetentionPopupItem?>,
) : (String) -> Unit {
    override fun invoke(taskId: String) {
        guardCreation(viewModel, context, popupState, g_2(viewModel, taskId, 2))
    }
}
