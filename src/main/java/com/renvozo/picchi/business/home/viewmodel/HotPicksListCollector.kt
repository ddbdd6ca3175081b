/*
 * Maps each emitted preset list to hot-pick display items and writes them to the UI state. It then
 * enqueues one Coil request for each distinct, non-blank cover or badge URL through the singleton
 * loader. These requests are neither tracked nor cancelled.
 */
package com.renvozo.picchi.business.home.viewmodel

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay.HomeHotPickDisplayFactory
import com.renvozo.picchi.business.main.home.HomePresetV2Item
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HotPicksListCollector(
    private val model: HomeViewModel,
) : FlowCollector<List<HomePresetV2Item>>{

    override suspend fun emit(value: List<HomePresetV2Item>) {
        val mapped = value.map { item -> HomeHotPickDisplayFactory.fromItem(item) }
        model.uiState.update { it.copy(hotPickItems = mapped) }
        // listOfNotNull drops a null cover or badge, so an item with only a cover adds one URL.
        val preloadUrls = mapped.flatMap { item ->
            listOfNotNull(item.cover, item.commerceBadgeUrl)
        }.map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        if (preloadUrls.isNotEmpty()) {
            val ctx = PicchiApplication.appContext
            preloadUrls.forEach { url ->
                ImageRequest.Builder(ctx).data(url).build().also { req ->
                    SingletonImageLoader.get(ctx).enqueue(req)
                }
            }
        }
    }
}
