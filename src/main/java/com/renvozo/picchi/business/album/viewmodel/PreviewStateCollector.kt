/*
 * Maps each scan state to the entry for one photo, looked up by the photo id's decimal string. A
 * missing id sends null downstream.
 */
package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import kotlinx.coroutines.flow.FlowCollector

private class PreviewStateCollector(
    private val downstream: FlowCollector<Any?>,
    private val key: Long
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as AlbumLivePhotoUseCase.AlbumScanState
        val photoId = key
        downstream.emit(state.photoStates[photoId.toString()])
    }
}
