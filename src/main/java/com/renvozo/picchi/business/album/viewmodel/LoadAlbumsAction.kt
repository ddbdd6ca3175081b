/*
 * Loads albums, decides which album photosFilter points to, and publishes both to uiState as
 * initialized.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.update

/**
 * 加载相册列表并同步默认选中相册与 UI 状态。
 */
internal suspend fun AlbumViewModel.runLoadAlbums(refreshSelection: Boolean) {
    val albums = photoDataUseCase.loadAlbums()
    // On refresh, the current album is kept if still listed, otherwise the first. Without refresh,
    // only an empty filter is filled.
    val matchedAlbum = if (refreshSelection) {
        albums.firstOrNull { album -> album.albumId == photosFilter.value?.albumId } ?: albums.firstOrNull()
    } else {
        if (photosFilter.value == null) albums.firstOrNull() else null
    }
    // Without refresh, a null match leaves the filter and the selected album unchanged.
    if (refreshSelection || matchedAlbum != null) {
        photosFilter.value = matchedAlbum
    }
    uiState.update { state ->
        state.copy(
            isInitialized = true,
            albums = albums,
            selectedAlbum = if (refreshSelection || matchedAlbum != null) matchedAlbum else state.selectedAlbum
        )
    }
}
