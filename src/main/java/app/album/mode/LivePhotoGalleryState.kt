/*
 * Holds all and visible media lists plus scan flags, defaulting to scanning.
 */
package app.album.mode

data class LivePhotoGalleryState(
    val allItems: List<MediaItem> = emptyList(),
    val visibleItems: List<MediaItem> = emptyList(),
    val isScanning: Boolean = true,
    val scanComplete: Boolean = false
)
