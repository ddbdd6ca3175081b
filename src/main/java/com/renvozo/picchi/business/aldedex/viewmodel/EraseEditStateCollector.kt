package com.renvozo.picchi.business.aldedex.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.aldedex.EraseEditUIState

/**
 *  [EraseEditVM] 的内部 FlowCollector。
 *
 *  职责：
 *  - 收到布尔值时更新 [EraseEditUIState] 的 startRemoveEnabled：仅当当前选中项为 "EliminateAI" 且值为 true 时开启
 */
internal class EraseEditStateCollector(
    private val viewModel: EraseEditVM
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.stateFlow.update {
            // Enabling needs both a true value and "EliminateAI" selected; a true value under any
            // other item still turns it off.
            it.copy(startRemoveEnabled = it.selectedItem == "EliminateAI" && value)
        }
    }
}
