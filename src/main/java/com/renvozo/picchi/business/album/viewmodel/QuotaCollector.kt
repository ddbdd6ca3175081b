/*
 * Each emitted count becomes the quota use case's span count, and the banner it then builds is
 * stored in the UI state.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class QuotaCollector(
    private val model: AlbumViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Negative counts are clamped, so -3 becomes 0.
        val latest = value.coerceAtLeast(0)
        val quota = model.quotaUseCase
        quota.spanCount = latest
        val banner = quota.buildBannerInfo()
        model.uiState.update { it.copy(albumBanner = banner) }
    }
}
