/*
 * Turns a flow of album UI states into a flow of item counts. Collecting it collects the source
 * and sends each state's item count downstream.
 */
package com.renvozo.picchi.business.album.viewmodel

import albummodel.AlbumUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CountFlow(
    private val source: Flow<AlbumUiState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(UiStateCountCollector(collector))
    }
}
