/*
 * Shows the watermark bottom sheet with m's current value as paywall info and four click handlers.
 * Each handler is remembered with its inputs as keys, so it is rebuilt only when the view model
 * changes or, for the try click, when onSelect changes.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.input.internal.HideLoraLoadingOrErrorText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.business.common.clipboard.ClipboardPopupCloseAction
import com.renvozo.library.appcia.crash.adapter.AdapterFunction

class LoraSheetActions(
    private val viewModel: LoraViewModel,
    private val onSelect: (LoraItem2) -> Unit
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        LoraWatermarkBottomSheet(
            paywallInfo = viewModel.m.value,
            onGoClick = remember(viewModel) { AdapterFunction(viewModel, 1) },
            onTryClick = remember(viewModel, onSelect) { coil3.gif.a_2(1, viewModel, onSelect) },
            onAgreeClick = remember(viewModel) { HideLoraLoadingOrErrorText(viewModel, 3) },
            onDismissClick = remember(viewModel) { ClipboardPopupCloseAction(viewModel, 1) }
        )
    }
}
