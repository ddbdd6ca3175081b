/*
 * Maps an AlbumUIState flow to its selected photo count, collecting the source anew for each
 * collector.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SizeFlow(private val source: Flow<AlbumUIState>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SizeMapCollector(collector))
    }
}
