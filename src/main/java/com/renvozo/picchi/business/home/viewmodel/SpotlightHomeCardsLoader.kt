/*
 * Collects the home resource manager's card flow into SpotlightCardsCollector, suspending until it
 * ends.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

internal suspend fun HomeViewModel.loadSpotlightHomeCards() {
    Picchi.mainCase.homeResourceManager.cardsFlow.collect(SpotlightCardsCollector(this))
}
