/*
 * Wraps an in-memory Bitmap as an upload resource. The bitmap is written to a file through
 * LocalFileCache on request, and its size figures come straight from the bitmap. Cache keys are
 * derived lazily from the bitmap's string form.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap
import aigc.FileDeleter
import com.renvozo.library.mtaigc.LocalFileCache
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata
import digest.getStringSHA1
import java.io.File

open class BitmapAigcResource(private val bitmap : Bitmap, val imageTransformation : ImageTransformation, uploadParams: UploadParams)  : UploadAigcResource(uploadParams){

    /**
     * The key is computed once, on first access, and then reused for the life of this instance.
     */
    private val cacheKeyValue: Lazy<String> = lazy { getStringSHA1("AigcBitmap:$bitmap/0") }

    @Throws(Exception::class)
    final override fun compressToFile(format: Bitmap.CompressFormat): File {
        return LocalFileCache.saveBitmap(bitmap, format)
    }

    override fun getCacheKey(): String {
        return cacheKeyValue.value
    }

    final override fun getInfo(): AigcResourceMetadata {
        // byteCount is divided by 1024 using whole-number division, so 5000 bytes is reported as
        // 4.
        return AigcResourceMetadata(bitmap.width, bitmap.height, bitmap.byteCount / 1024L, 120)
    }

    final override fun deleteFile(file: File) {
        FileDeleter.deleteFile(File(file.absolutePath))
    }

}
