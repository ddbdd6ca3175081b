package com.renvozo.library.analytics.base.utils

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

/**
 * File helpers of the SDK.
 */
object IoUtil {
    /** Closes [closeable] (if any), ignoring a failure to close. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Writes [value] (UTF-8) as the whole content of [file] through a memory-mapped buffer; a value
     * longer than [maxSize] bytes is not written.
     */
    @JvmStatic
    @JvmOverloads
    fun mmapSetFileString(file: File, value: String, maxSize: Int = Int.MAX_VALUE) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        if (bytes.size > maxSize) return
        file.parentFile?.mkdirs()
        RandomAccessFile(file, "rw").use { raf ->
            raf.setLength(bytes.size.toLong())
            if (bytes.isNotEmpty()) {
                raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, bytes.size.toLong()).put(bytes)
            }
        }
    }

    /** Reads [file] (UTF-8) through a memory-mapped buffer, at most [maxSize] bytes; "" if absent. */
    @JvmStatic
    fun mmapGetFileString(file: File, maxSize: Int): String {
        if (!file.isFile) return ""
        RandomAccessFile(file, "r").use { raf ->
            val size = minOf(raf.length(), maxSize.toLong())
            if (size <= 0) return ""
            val bytes = ByteArray(size.toInt())
            raf.channel.map(FileChannel.MapMode.READ_ONLY, 0, size).get(bytes)
            return String(bytes, Charsets.UTF_8)
        }
    }
}
