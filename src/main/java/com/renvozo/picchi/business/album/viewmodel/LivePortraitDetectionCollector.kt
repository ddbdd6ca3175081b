/*
 * Handles album scan emissions by running portrait detection on each photo not seen before, one
 * photo at a time. After each photo it filters the live-portrait selection again against the
 * current filter settings.
 */
package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import kotlinx.coroutines.flow.FlowCollector

class LivePortraitDetectionCollector(
    private val model: AlbumViewModel
) : FlowCollector<AlbumLivePhotoUseCase.AlbumScanState> {
    override suspend fun emit(value: AlbumLivePhotoUseCase.AlbumScanState) {
        for (photo in value.photos) {
            // `add` returns false for an id already present, so repeated emissions of a photo skip
            // detection.
            if (!model.visualSelectedIds.add(photo.id)) continue
            model.portraitDetectionUseCase.detectPortraitsInPage(listOf(photo))
            updateStateFromPageByIds()
        }
    }

    /**
     * Retries until compare-and-set succeeds; a null selection stays null.
     */
    private fun updateStateFromPageByIds() {
        while (true) {
            val current = model.uiState.value
            val selection = current.livePortraitSelection
            val filtered = selection?.copy(
                photos = AlbumViewModel.filterPhotos(selection.photos, current.filterCriteria, current.filterOptions)
            )
            val next = current.copy(livePortraitSelection = filtered)
            if (model.uiState.compareAndSet(current, next)) break
        }
    }
}
