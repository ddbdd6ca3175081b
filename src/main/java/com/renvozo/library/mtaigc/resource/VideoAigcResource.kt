/*
 * Declares an UploadAigcResource subclass that can only be built from inside itself. Each of its
 * overrides for compression, file deletion and cache key throws NullPointerException.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap
import java.io.File

/**
 * 需要上传的视频资源
 *
 */
class VideoAigcResource protected constructor() : UploadAigcResource(null!!) {

    override fun compressToFile(format: Bitmap.CompressFormat): File {
        throw NullPointerException()
    }

    override fun deleteFile(file: File) {
        throw NullPointerException()
    }

    override fun getCacheKey(): String {
        throw NullPointerException()
    }
}
