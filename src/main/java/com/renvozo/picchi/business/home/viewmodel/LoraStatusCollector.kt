/*
 * Adapts a ValidLoraData flow to the view model: each emitted value is passed straight to
 * updateLoraState, with no filtering or buffering.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.business.main.lora.ValidLoraData
import kotlinx.coroutines.flow.FlowCollector

class LoraStatusCollector(private val viewModel: HomeViewModel) : FlowCollector<ValidLoraData> {
    override suspend fun emit(value: ValidLoraData) { viewModel.updateLoraState(value) }
}
