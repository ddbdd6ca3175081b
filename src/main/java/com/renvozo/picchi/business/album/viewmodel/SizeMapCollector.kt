/*
 * Forwards only selectedPhotos' size, once per state, so equal counts are emitted repeatedly.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumUIState
import kotlinx.coroutines.flow.FlowCollector

internal class SizeMapCollector(private val downstream: FlowCollector<Int>) : FlowCollector<AlbumUIState> {
    override suspend fun emit(value: AlbumUIState) {
        downstream.emit(value.selectedPhotos.size)
    }
}
