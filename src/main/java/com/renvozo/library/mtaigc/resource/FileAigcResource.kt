/*
 * Declares an UploadAigcResource subclass that can only be built from inside itself. Its
 * compression, deletion and cache-key overrides each throw NullPointerException instead of
 * returning a value.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap
import java.io.File

class FileAigcResource protected constructor() : UploadAigcResource(null!!) {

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
