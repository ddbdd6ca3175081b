package com.renvozo.picchi.business.album.view.preview

import app.album.mode.MediaItem

/**
 * 图片预览参数。
 */
data class PreviewData(
    val initialIndex: Int,
    val onlySelectedMedia: Boolean,
    val initialSelectedMedia: List<MediaItem>
)
