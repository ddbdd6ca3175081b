package com.renvozo.picchi.business.album.usecase

import app.album.mode.MediaItem2

/**
 * The defaults describe an empty request with no selection and no preview.
 */
data class LivePhotoDemand(
    val selectedItems: List<MediaItem2> = emptyList(),
    val previewItem: MediaItem2? = null,
)
