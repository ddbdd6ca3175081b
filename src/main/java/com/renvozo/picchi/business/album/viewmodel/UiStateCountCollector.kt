/*
 * Sends only the size of each UI state's item list to the wrapped Int collector.
 */
package com.renvozo.picchi.business.album.viewmodel

import albummodel.AlbumUiState
import kotlinx.coroutines.flow.FlowCollector

private class UiStateCountCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<AlbumUiState> {
    override suspend fun emit(value: AlbumUiState) {
        downstream.emit(value.items.size)
    }
}
