/*
 * Streams a Ktor ByteReadChannel into a file on disk, creating missing parent directories first.
 * It then compares the number of bytes copied with the expected total and reports the outcome as a
 * WriteChannelToFileResult rather than throwing.
 */
package com.renvozo.picchi.foundation.http

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.exhausted
import io.ktor.utils.io.readRemaining
import kotlinx.io.asSink
import logging.Logger
import java.io.File

actual suspend fun writeChannelToFile(
    channel: ByteReadChannel,
    path: String,
    totalSize: Long
): WriteChannelToFileResult {
    return try {

        val file = File(path)

        val parentDir = file.parentFile
        if (parentDir != null && !parentDir.exists()) {
            // If mkdirs returns false, the function returns a failed result before the file is
            // opened.
            val ok = file.parentFile?.mkdirs() ?: true
            if (!ok) {
                val message = "writeChannelToFile create parent dirs failed: $path"
                Logger.error { message }
                return WriteChannelToFileResult(
                    success = false,
                    message = message
                )
            }
        }

        var count = 0L
        // use closes the stream even when a read or transfer throws.
        file.outputStream().use {
            // Copy the channel in chunks of at most 1 MiB
            while (!channel.exhausted()) {
                val buffer = channel.readRemaining(1024 * 1024)
                // The size is read before transferTo, because transferring drains the packet.
                count += buffer.remaining
                buffer.transferTo(it.asSink())
            }
        }

        Logger.debug { "writeChannelToFile: totalSize = $totalSize, count=$count" }

        // For example, totalSize 500 with count 300 gives a failed result, and the written bytes
        // stay on disk.
        if (count == totalSize) {
            WriteChannelToFileResult(success = true, message = "")
        } else {
            WriteChannelToFileResult(
                success = false,
                message = "writeChannelToFile size mismatch: totalSize=$totalSize, count=$count"
            )
        }
    } catch (e: Exception) {
        // Any exception becomes a failed result carrying the full stack trace.
        val message = "writeChannelToFile error:" + e.stackTraceToString()
        Logger.error { message }
        return WriteChannelToFileResult(
            success = false,
            message = message
        )
    }
}
