/*
 * Turns each scan state from the live photo use case into view model state. For each emission it
 * keeps the previously selected photo if its id still appears in the new album list, otherwise
 * picks the first photo. It publishes that choice to selectedAlbum and then atomically rewrites
 * uiState with the albums, the selection and a selection-info summary.
 */
package com.renvozo.picchi.business.album.viewmodel

import album.AlbumPhoto
import album.AlbumSelectionInfo
import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class LivePhotoStateCollector(
    private val viewModel: AlbumViewModel
) : FlowCollector<AlbumLivePhotoUseCase.AlbumScanState> {
    override suspend fun emit(value: AlbumLivePhotoUseCase.AlbumScanState) {
        val previousSelectedIds = viewModel.uiState.value.selectedPhoto
        val mergedAlbums = value.albumPhotos
        val mergedComplete = value.sortField

        var matched: AlbumPhoto? = null
        for (album in mergedAlbums) {
            // Only ids are compared, so the kept selection is the new instance from this emission,
            // with refreshed fields.
            if (previousSelectedIds?.id == album.id) {
                matched = album
                break
            }
        }
        // With an empty album list the selection becomes null.
        val selected = matched ?: value.albumPhotos.firstOrNull()
        viewModel.selectedAlbum.value = selected

        // Rebuilds the copy from the latest uiState until compareAndSet succeeds, so concurrent
        // changes such as isFiltered survive. isDeleting is false only when the scan is incomplete
        // and no albums exist.
        do {
            val current = viewModel.uiState.value
        } while (!viewModel.uiState.compareAndSet(
                current,
                current.copy(
                    albums = mergedAlbums,
                    selectedPhoto = selected,
                    isDeleting = mergedComplete || mergedAlbums.isNotEmpty(),
                    filterMetadata = AlbumSelectionInfo(
                        totalCount = value.filterMetadata,
                        filteredCount = AlbumViewModel.filterPhotos(
                            total = value.filterMetadata,
                            selectedPhoto = selected,
                            isFiltered = current.isFiltered
                        ),
                        hintMessage = value.statusFilter,
                        isScanComplete = mergedComplete
                    )
                )
            ))
    }
}
