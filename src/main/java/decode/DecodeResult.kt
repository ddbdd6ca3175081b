package decode

import app.image.livephoto.ImageInfo
import app.image.livephoto.MicroVideoInfo

/**
 * What LivePhotoDecoder finds in a live photo: the still images (primary first) and the embedded
 * video, with their offsets and sizes in the file, and the Motion Photo fields of its XMP.
 */
class DecodeResult(var video: MicroVideoInfo?) {
    var images: MutableList<ImageInfo>? = null
    var version: Int = 1
    var owner: String? = null
    var extraInfo: String? = null
    var editInfo: String? = null
    var effectInfo: String? = null
    var presentationTimestamp: Long = 0L
    /** -1 when the XMP names no cover frame. */
    var coverTimestamp: Long = -1L

    /** The primary still image, else the first one. */
    fun imageInfo(): ImageInfo? = images?.firstOrNull { it.semantic == "Primary" } ?: images?.firstOrNull()
}
