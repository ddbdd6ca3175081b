/*
 * Suspends while it collects presetsFlow into HotPicksListCollector until the flow ends or the
 * caller is cancelled.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

/**
 * 订阅热门精选列表并写入 [HomeViewModel.uiState]，并预热封面与角标图片。
 */
internal suspend fun loadHotPicksList(model: HomeViewModel) {
    Picchi.mainCase.homeResourceManager.presetsFlow.collect(HotPicksListCollector(model))
}
