package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.flow.filterNotNull

/**
 * Reads the LoRA manager's valid-LoRA state (nulls skipped) and suspends until that flow ends.
 */
internal suspend fun HomeViewModel.observeHomeLoraStatus() {
    Picchi.mainCase.loraManager.validLoraData.filterNotNull().collect(LoraStatusCollector(this))
}
