/*
 * Forwards every marketing-entry list from the home resource manager into MarketingEntryCollector,
 * suspending while collecting.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

internal suspend fun HomeViewModel.observeHomeMarketingEntry() {
    Picchi.mainCase.homeResourceManager.marketingEntriesFlow.collect(MarketingEntryCollector(this))
}
