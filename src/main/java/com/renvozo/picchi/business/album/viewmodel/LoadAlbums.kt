/*
 * Fetches the album list, then writes the list, the chosen album and the loaded flag into the UI
 * state in one update.
 */
package com.renvozo.picchi.business.album.viewmodel

import albummodel.AlbumPhoto
import kotlinx.coroutines.flow.update

private suspend fun loadAlbums(model: AlbumViewModel) {
    val albumPhotoList: List<AlbumPhoto> = model.photoDataUseCase.fetchAlbums()
    // Picks the first album only when nothing is selected yet; an existing selection or an empty
    // list gives null, which keeps the current album.
    val album = model.selectedAlbum.let { selected ->
        if (selected.value == null) {
            albumPhotoList.firstOrNull()
        } else null
    }
    if (album != null) {
        model.selectedAlbum.value = album
    }
    model.uiState.update { state ->
        state.copy(
            albumList = albumPhotoList,
            currentAlbum = album ?: state.currentAlbum,
            albumsLoaded = true
        )
    }
}
