package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

/**
 * Reads from getMainCase() rather than homeFlows, and suspends until that flow ends.
 */
internal suspend fun HomeViewModel.observeHomeLoraStatus() {
    Picchi.mainCase.getMainCase().loraStatus.collect(LoraStatusCollector(this))
}
