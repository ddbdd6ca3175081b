/*
 * Abstract base for resources that carry UploadParams. Subclasses must turn their content into a
 * compressed File and delete such files. Metadata defaults to null. cacheable is a plain, non-open
 * val that is always true.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata
import java.io.File

abstract class UploadAigcResource(val uploadParams: UploadParams) : AigcResource() {

    open fun getInfo(): AigcResourceMetadata? {
        return null
    }

    @Throws(Exception::class)
    abstract fun compressToFile(format: Bitmap.CompressFormat): File

    abstract fun deleteFile(file: File)

    val cacheable: Boolean = true
}
