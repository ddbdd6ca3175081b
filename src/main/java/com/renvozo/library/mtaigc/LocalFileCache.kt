/*
 * Writes bitmaps into files under cacheDir, which MtAigc.init sets, each named by System.nanoTime
 * and compressed at quality 100. While clearing is true, a save synchronizes on this object, which
 * is the lock CacheClearTask holds while it deletes.
 */
package com.renvozo.library.mtaigc

import aigc.MtAigcLog
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object LocalFileCache {
    lateinit var cacheDir: File

    var clearing = false

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat): File {
        if (MtAigcLog.enabled) {
            MtAigcLog.debug("save bitmap quality=100")
        }
        // While the cache is being cleared, wait for the clearing to finish
        return if (clearing) synchronized(this) {
            writeBitmapFile(bitmap, format)
        } else {
            writeBitmapFile(bitmap, format)
        }
    }

    private fun writeBitmapFile(bitmap: Bitmap, format: Bitmap.CompressFormat): File {
        // The clear may have removed the directory, so it is recreated before writing.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cacheDir, System.nanoTime().toString()).apply {
            FileOutputStream(this).use {
                bitmap.compress(format, 100, it)
            }
        }
    }
}
