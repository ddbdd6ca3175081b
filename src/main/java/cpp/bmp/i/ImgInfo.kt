package cpp.bmp.i

import android.graphics.Bitmap

/**
 * What a decoder learned about a source image: size, MIME type, byte length, the decoded config,
 * and the error of a failed load.
 */
class ImgInfo {
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    @JvmField var mimeType: String? = null
    @JvmField var config: Bitmap.Config? = null
    @JvmField var __length: Long = 0L

    /** Set when a path could not be decoded directly and was decoded through its Uri. */
    @JvmField var isPath2Uri: Boolean = false
    @JvmField var error: Throwable? = null

    fun loadErrorMessage(): String = error?.toString() ?: ""

    companion object {
        /** Formats without alpha need no white background under them. */
        @JvmStatic
        fun canSkipDrawBgWhite(mimeType: String?): Boolean {
            return mimeType == "image/jpeg" || mimeType == "image/heic" || mimeType == "image/heif"
        }
    }
}
