/*
 * Describes displayable media as two sealed immutable cases that share id, path, url and pixel
 * size.
 */
package agent.display

import androidx.compose.runtime.Immutable

@Immutable
sealed interface MediaItem {
    val id: String
    val path: String
    val url: String
    val width: Int
    val height: Int

    @Immutable
    data class ImageMedia(
        override val id: String,
        override val path: String,
        override val url: String,
        override val width: Int,
        override val height: Int,
    ) : MediaItem

    /**
     * A live item adds a first-frame still and a video, each given as a path and URL, plus its
     * length in milliseconds.
     */
    @Immutable
    data class LiveMedia(
        override val id: String,
        override val path: String,
        override val url: String,
        override val width: Int,
        override val height: Int,
        val firstFramePath: String,
        val firstFrameUrl: String,
        val videoPath: String,
        val videoUrl: String,
        val durationMs: Long,
    ) : MediaItem
}
