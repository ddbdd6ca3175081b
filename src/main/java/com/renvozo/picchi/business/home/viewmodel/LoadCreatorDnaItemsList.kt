/*
 * Suspends while it collects creatorDnaFlow, passing each emission to CreatorDnaItemsCollector
 * until the flow ends or the caller is cancelled.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi

/**
 * 订阅创作者列表并写入 [HomeViewModel.uiState.creatorDnaItems]；并预取创作者肖像图片。
 */
internal suspend fun loadCreatorDnaItemsList(model: HomeViewModel) {
    Picchi.mainCase.homeResourceManager.creatorDnaFlow.collect(CreatorDnaItemsCollector(model))
}
