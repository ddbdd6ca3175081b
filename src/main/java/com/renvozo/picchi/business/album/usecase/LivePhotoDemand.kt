/*
 * Selected media items plus an optional preview item, both empty by default.
 */
package com.renvozo.picchi.business.album.usecase

import app.album.mode.MediaItem

data class LivePhotoDemand(
    val selectedItems: List<MediaItem> = emptyList(),
    val previewItem: MediaItem? = null,
)
