/*
 * Runs portrait detection once per item id across live photo entries, using selectedIdSet to
 * remember ids already handled. After each newly handled item, the gallery's visible items are
 * recomputed for the current album and portrait mode.
 */
package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PortraitDetectionCollector(private val viewModel: AlbumViewModel) : FlowCollector<AlbumLivePhotoUseCase.LivePhotoEntry> {
    override suspend fun emit(value: AlbumLivePhotoUseCase.LivePhotoEntry) {
        viewModel.apply {
            for (item in value.items) {
                // add returns false for an id already in the set, so repeated items skip both
                // detection and refiltering.
                val isNew = selectedIdSet.add(item.id)
                if (!isNew) continue

                mediaReader.detectPortraits(listOf(item))
                uiState.update { current ->
                    val gallery = current.livePhotoGallery ?: return@update current
                    current.copy(
                        livePhotoGallery = gallery.copy(
                            visibleItems = AlbumViewModel.filterPhotos(
                                gallery.allItems,
                                current.selectedAlbum,
                                current.isPortraitMode
                            )
                        )
                    )
                }
            }
        }
    }
}
