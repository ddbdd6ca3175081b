/*
 * Stores each emitted count, clamped at zero (for example -2 becomes 0), as the page used count,
 * then rebuilds the commercial hint panel into uiState.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PageIndexCollector(private val model: AlbumViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val shown = value.coerceAtLeast(0)
        model.selectionLimit.pageUsedCount = shown
        val panel = model.selectionLimit.buildUiState()
        model.uiState.update { it.copy(commercialHintPanel = panel) }
    }
}
