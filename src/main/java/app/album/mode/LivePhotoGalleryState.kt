package app.album.mode

/**
 * Defaults describe a scan just started: scanning, incomplete, no items yet.
 */
data class LivePhotoGalleryState(
    val allItems: List<MediaItem2> = emptyList(),
    val visibleItems: List<MediaItem2> = emptyList(),
    val isScanning: Boolean = true,
    val scanComplete: Boolean = false
)
