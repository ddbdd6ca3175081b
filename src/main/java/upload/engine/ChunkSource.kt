package upload.engine

import android.net.Uri
import appcontext.AppContextHolder
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * Reads an upload's content chunk by chunk (the Azure block and Google resumable uploaders):
 * readChunk(offset) gives at most chunkSize bytes starting at offset, an empty array at the end.
 */
abstract class ChunkSource(val chunkSize: Long, val fileSize: Long) {
    abstract fun readChunk(offset: Long): ByteArray

    abstract fun close()

    protected fun chunkLength(offset: Long): Int =
        minOf(chunkSize, maxOf(fileSize - offset, 0L)).toInt()
}

/** Content behind a content:// or file:// uri, read through the app's ContentResolver. */
class UriChunkSource(chunkSize: Long, fileSize: Long) : ChunkSource(chunkSize, fileSize) {
    var uri: Uri? = null
    private var stream: InputStream? = null
    private var position = 0L

    override fun readChunk(offset: Long): ByteArray {
        val length = chunkLength(offset)
        if (length <= 0) return ByteArray(0)
        // A retry of an earlier chunk reopens the stream; later offsets skip forward.
        if (stream == null || offset < position) {
            close()
            stream = AppContextHolder.context.contentResolver.openInputStream(uri!!)
            position = 0L
        }
        val input = stream ?: return ByteArray(0)
        while (position < offset) {
            val skipped = input.skip(offset - position)
            if (skipped <= 0) return ByteArray(0)
            position += skipped
        }
        val buffer = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(buffer, read, length - read)
            if (n < 0) break
            read += n
        }
        position += read
        return if (read == length) buffer else buffer.copyOf(read)
    }

    override fun close() {
        stream?.close()
        stream = null
    }
}

/** Content of a local file. */
class PathChunkSource(chunkSize: Long, fileSize: Long) : ChunkSource(chunkSize, fileSize) {
    var path: String? = null
    private var file: RandomAccessFile? = null

    override fun readChunk(offset: Long): ByteArray {
        val length = chunkLength(offset)
        if (length <= 0) return ByteArray(0)
        val raf = file ?: RandomAccessFile(path, "r").also { file = it }
        raf.seek(offset)
        val buffer = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = raf.read(buffer, read, length - read)
            if (n < 0) break
            read += n
        }
        return if (read == length) buffer else buffer.copyOf(read)
    }

    override fun close() {
        file?.close()
        file = null
    }
}
