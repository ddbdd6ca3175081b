/*
 * Adapts an upstream flow of LivePhotoEntry into a flow of one photo's LivePhotoState. Each
 * collect wraps the downstream collector in a LivePhotoPreviewCollector, which looks this photo's
 * id up in every entry it receives.
 */
package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase.LivePhotoEntry
import com.renvozo.picchi.business.album.usecase.LivePhotoState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * LivePhoto 预览状态监听适配器：将 [LivePhotoEntry] Flow 映射为当前 photo 的 [LivePhotoState]。
 */
internal class LivePhotoPreviewFlow(
    private val upstream: Flow<LivePhotoEntry>,
    private val photoId: Long
) : Flow<LivePhotoState?> {
    override suspend fun collect(collector: FlowCollector<LivePhotoState?>) {
        upstream.collect(LivePhotoPreviewCollector(collector, photoId))
    }
}

internal class LivePhotoPreviewCollector(
    private val downstream: FlowCollector<LivePhotoState?>,
    private val photoId: Long
) : FlowCollector<LivePhotoEntry> {
    override suspend fun emit(value: LivePhotoEntry) {
        // The id is turned into a string to match the map keys; an entry without that key emits
        // null, so every upstream entry yields one downstream value, repeats included.
        downstream.emit(value.photos[photoId.toString()])
    }
}
