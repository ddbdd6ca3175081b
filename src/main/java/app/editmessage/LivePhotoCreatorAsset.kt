/*
 * Holds the inputs for building a live photo: cover, first-frame and video paths, duration and
 * size. It is a plain class with hand-written value equality.
 */
package app.editmessage

class LivePhotoCreatorAsset(
    val durationMs: Long,
    val coverPath: String,
    val width: Int,
    val height: Int,
    val firstFramePath: String,
    val videoPath: String
) {
    /**
     * Two instances are equal when all six properties match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LivePhotoCreatorAsset) return false
        return coverPath == other.coverPath &&
            firstFramePath == other.firstFramePath &&
            videoPath == other.videoPath &&
            durationMs == other.durationMs &&
            width == other.width &&
            height == other.height
    }

    /**
     * Hashes the same six properties that equals compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = coverPath.hashCode()
        result = result * 31 + firstFramePath.hashCode()
        result = result * 31 + videoPath.hashCode()
        result = result * 31 + durationMs.hashCode()
        result = result * 31 + width.hashCode()
        result = result * 31 + height.hashCode()
        return result
    }

    /**
     * Lists every property, with coverPath first.
     */
    override fun toString(): String {
        return "LivePhotoCreatorAsset(coverPath=$coverPath, firstFramePath=$firstFramePath, videoPath=$videoPath, " +
            "durationMs=$durationMs, width=$width, height=$height)"
    }
}
