/*
 * Gzip-compresses bytes in memory and files on disk. The file variant reads the source in chunks
 * of up to 200 KiB and writes each chunk as a complete gzip stream produced by the byte-array
 * variant. The destination therefore holds several gzip streams one after another rather than a
 * single stream.
 */
package com.renvozo.library.appcia.base.utils

import com.renvozo.library.appcia.base.log.AppCIALog

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

object GzipUtil {

    /**
     * Compresses len bytes starting at offset and returns the complete gzip bytes, or null after
     * logging if writing fails; the defaults cover the whole array.
     */
    fun processGzip(data: ByteArray, offset: Int = 0, len: Int = data.size): ByteArray? {
        var buffer: ByteArray? = null
        var gos: GZIPOutputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            gos = GZIPOutputStream(byteArrayOutputStream)
            gos.write(data, offset, len)
            // finish() writes the gzip trailer before toByteArray copies the buffer, so the result
            // is a complete stream even though close runs later.
            gos.finish()
            buffer = byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            AppCIALog.d1("MtCIABase", "Failed processGzip:" + e.message)
        } finally {
            try {
                gos?.close()
                byteArrayOutputStream?.close()
            } catch (ignored: Exception) {
            }
        }
        return buffer
    }

    /**
     * Returns false if the source is missing (including when external storage is not mounted) or
     * if a chunk fails. A failure while opening either stream is thrown, and the input stream is
     * closed first when the output cannot be opened.
     */
    fun processGzip(filePath: String, destPath: String): Boolean {
        if (!FileUtils.isFileExist(filePath)) return false
        val inputStream = FileInputStream(filePath)
        val outputStream = try {
            FileOutputStream(destPath)
        } catch (e: Exception) {
            FileUtils.safeCloseIO(inputStream)
            throw e
        }
        val buffer = ByteArray(1024 * 200)
        try {
            var iSize = inputStream.available()
            if (iSize > 0) {
                do {
                    // The chunk length is available() capped at the buffer size; with 500 KiB
                    // available this gives chunks of 200, 200 and 100 KiB, provided each read
                    // fills the requested bytes.
                    if (iSize >= 1024 * 200) {
                        iSize = 1024 * 200
                    }
                    inputStream.read(buffer)
                    // A null result from the in-memory compression makes write throw, and the
                    // catch then returns false, leaving whatever was already written in the
                    // destination.
                    outputStream.write(processGzip(buffer, 0, iSize))
                    iSize = inputStream.available()
                } while (iSize > 0)
            }
        } catch (e: Exception) {
            return false
        } finally {
            FileUtils.safeCloseIO(inputStream)
            FileUtils.safeCloseIO(outputStream)
        }
        return true
    }
}
