/*
 * Returns a LazyListScope builder that adds one SelectedPhotoItem per photo, in list order. Items
 * are keyed by photo id, so ids must be unique, because a lazy list rejects duplicate keys.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

fun BottomSelectionBarLazyRow(
    listener: AlbumUIState,
    viewModel: AlbumViewModel,
    photos: List<MediaItem>
): LazyListScope.() -> Unit {

    return {
        itemsIndexed(
            items = photos,
            key = PhotoKeySelector()
        ) { _, photo ->
            SelectedPhotoItem(photo = photo, viewModel = viewModel, listener = listener)
        }
    }
}
