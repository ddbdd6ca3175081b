/*
 * Records where an embedded image lies in a live-photo stream and copies those bytes into memory.
 * extractImage consumes and closes the stream, skips offset bytes, and returns a buffered stream
 * over at most size following bytes.
 */
package app.image.livephoto

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

data class ImageInfo(
    var mime: String? = null,
    var semantic: String? = null,
    var offset: Long = 0,
    var size: Long = 0,
) {
    // 辅助方法：从流中提取图像数据
    fun extractImage(livePhotoInputStream: InputStream): BufferedInputStream {
        val bytes = livePhotoInputStream.use { stream ->
            // 跳过到 offset 位置
            var skipped = 0L
            while (skipped < offset) {
                // skip may return 0 before the end, so one read() tells the end of the stream
                // apart from a consumed byte, which counts as skipped.
                val s = stream.skip(offset - skipped)
                if (s > 0) {
                    skipped += s
                } else if (stream.read() == -1) {
                    break
                } else {
                    skipped++
                }
            }

            // 读取 size 个字节
            var remaining = size.coerceAtLeast(0L)
            val output = ByteArrayOutputStream()
            val chunk = ByteArray(8192)
            while (remaining > 0) {
                // Reads chunks of at most 8192 bytes, so size 20000 reads 8192, 8192 and 3616, or
                // fewer if the stream ends early.
                val read = stream.read(chunk, 0, minOf(chunk.size.toLong(), remaining).toInt())
                if (read == -1) break
                output.write(chunk, 0, read)
                remaining -= read
            }

            output.toByteArray()
        }

        return bytes.inputStream().buffered()
    }

    override fun toString(): String =
        "Image(\n            mime=$mime, semantic=$semantic, offset=$offset, size=$size\n            )"
}
