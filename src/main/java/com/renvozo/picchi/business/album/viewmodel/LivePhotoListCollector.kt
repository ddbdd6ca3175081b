/*
 * Applies each live photo entry to the view model. The current album is kept if the new list still
 * contains it, and otherwise the first album is chosen. photosFilter is set to that album, and
 * then the gallery is rebuilt with items filtered by that album and the portrait mode.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.LivePhotoGalleryState
import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LivePhotoListCollector(private val viewModel: AlbumViewModel) : FlowCollector<AlbumLivePhotoUseCase.LivePhotoEntry> {
    override suspend fun emit(value: AlbumLivePhotoUseCase.LivePhotoEntry) {
        viewModel.apply {
            val currentSelected = uiState.value.selectedAlbum
            val albums = value.albums
            val isAlbumsLoaded = value.isAlbumsLoaded
            // Albums are matched by albumId, so a refreshed album object still keeps the
            // selection. An empty album list yields null.
            val newPhotosFilter =
                currentSelected?.let { current -> albums.find { album -> album.albumId == current.albumId } }
                    ?: albums.firstOrNull()
            val allItems = value.items
            photosFilter.value = newPhotosFilter
            viewModel.uiState.update { current ->
                current.copy(
                    albums = albums,
                    selectedAlbum = newPhotosFilter,
                    isAlbumsLoaded = isAlbumsLoaded || albums.isNotEmpty(),
                    livePhotoGallery = LivePhotoGalleryState(
                        allItems = allItems,
                        visibleItems = AlbumViewModel.filterPhotos(
                            allItems,
                            newPhotosFilter,
                            current.isPortraitMode
                        ),
                        hasMore = value.hasMore,
                        isLoaded = isAlbumsLoaded,
                    )
                )
            }
        }
    }
}
