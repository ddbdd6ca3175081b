/*
 * Feeds each banner list from the home resource manager to InspirationEntryCollector until that
 * flow completes.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

internal suspend fun HomeViewModel.loadInspirationEntryV2() {
    Picchi.mainCase.homeResourceManager.bannerFlow.collect(InspirationEntryCollector(this))
}
