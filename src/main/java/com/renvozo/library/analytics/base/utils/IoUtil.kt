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

    /** Writes [value] (UTF-8) as the whole content of [file] through a memory-mapped buffer. */
    @JvmStatic
    fun mmapSetFileString(file: File, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        file.parentFile?.mkdirs()
        RandomAccessFile(file, "rw").use { raf ->
            raf.setLength(bytes.size.toLong())
            if (bytes.isNotEmpty()) {
                raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, bytes.size.toLong()).put(bytes)
            }
        }
    }
}
