/*
 * Pipes every scenes list from the home resource manager into ScenesListCollector.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

internal suspend fun HomeViewModel.loadScenesList() {
    Picchi.mainCase.homeResourceManager.scenesV2Flow.collect(ScenesListCollector(this))
}
