/*
 * Passes every PagingData value from a given flow on to a downstream collector, one value at a
 * time.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.MediaItem
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards the latest paging flow to the downstream collector.
class FlatMapLatestCollector {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<MediaItem>>,
        value: Flow<PagingData<MediaItem>>
    ) {
        // emitAll suspends until the source flow completes or the calling coroutine is cancelled.
        collector.emitAll(value)
    }

}
