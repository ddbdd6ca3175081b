/*
 * Handles selecting a LoraItem2. Each call wraps the view model and item in an
 * AgreementClickListener and passes it, along with the context and popup state, to
 * Logger2.handleSelect.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.business.main.popup.MainPopup

class LoraMaterialSelectHandler(
    private val viewModel: LoraViewModel,
    private val context: Context,
    private val popupState: MutableState<MainPopup?>
) : (LoraItem2) -> Unit {
    override fun invoke(item: LoraItem2) {
        val listener = AgreementClickListener(viewModel, item)
        Logger2.handleSelect(viewModel, context, popupState, listener)
    }
}
