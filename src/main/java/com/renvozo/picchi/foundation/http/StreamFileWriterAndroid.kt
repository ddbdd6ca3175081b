/*
 * Streams a Ktor byte channel into a file: it creates missing parent directories, copies the
 * channel in chunks while counting bytes, then compares the count with the expected size.
 * Directory failure, size mismatch and any thrown exception all return a failed
 * WriteChannelToFileResult with a message instead of propagating.
 */
package com.renvozo.picchi.foundation.http

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.exhausted
import io.ktor.utils.io.readRemaining
import kotlinx.io.asSink
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

suspend fun ByteReadChannel.writeChannelToFile(
    filePath: String,
    totalSize: Long
): WriteChannelToFileResult {
    return try {
        val file = File(filePath)
        val parent = file.parentFile
        if (parent != null && !parent.exists()) {
            // A false result from mkdirs ends the write before any file is opened.
            val created = file.parentFile?.mkdirs() ?: true
            if (!created) {
                val msg = "writeChannelToFile create parent dirs failed: $filePath"
                SafeLogger.error("StreamFileWriter", msg)
                return WriteChannelToFileResult(false, msg)
            }
        }
        val count = Ref.LongRef()
        FileOutputStream(file).use { outputStream ->
            // Copy the channel to the file in chunks of at most 1 MiB
            while (!exhausted()) {
                val packet = readRemaining(1048576L)
                count.element += packet.remaining
                packet.transferTo(outputStream.asSink())
            }
            SafeLogger.debug("StreamFileWriter", TotalSizeLogMessage(totalSize, count)())
            // Any difference fails, for example 900 bytes copied of 1000 expected, and the bytes
            // already written stay in the file.
            return if (count.element == totalSize) {
                WriteChannelToFileResult(true, "")
            } else {
                WriteChannelToFileResult(
                    false,
                    "writeChannelToFile size mismatch: totalSize=$totalSize, count=${count.element}"
                )
            }
        }
    } catch (e: Exception) {
        val msg = "writeChannelToFile error:".plus(e.stackTraceToString())
        SafeLogger.error("StreamFileWriter", msg)
        WriteChannelToFileResult(false, msg)
    }
}
