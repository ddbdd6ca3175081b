package container

import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * Positional reads over an MP4/QuickTime file's channel, and the walk over its boxes
 * (32-bit size + type; size 1 = 64-bit size follows, size 0 = box runs to the end of its parent).
 */
class FileChannelInput(private val channel: FileChannel) {
    /** One box: its type, where it starts, where its payload starts, and where it ends. */
    class Box(val type: String, val start: Long, val payloadStart: Long, val end: Long) {
        val payloadSize: Long get() = end - payloadStart
    }

    val size: Long get() = channel.size()

    @Throws(IOException::class)
    fun read(position: Long, count: Int): ByteArray {
        val buffer = ByteBuffer.allocate(count)
        var at = position
        while (buffer.hasRemaining()) {
            val n = channel.read(buffer, at)
            if (n < 0) throw EOFException("end of file at $at")
            at += n
        }
        return buffer.array()
    }

    /** The boxes laid one after another between start and end; a box that overruns end stops the walk. */
    @Throws(IOException::class)
    fun boxes(start: Long = 0L, end: Long = size): List<Box> {
        val result = ArrayList<Box>()
        var at = start
        while (at + 8 <= end) {
            val header = ByteBuffer.wrap(read(at, 8))
            val size32 = header.getInt().toLong() and 0xFFFFFFFFL
            val type = String(header.array(), 4, 4, Charsets.ISO_8859_1)
            var headerSize = 8L
            val boxSize = when (size32) {
                0L -> end - at
                1L -> {
                    if (at + 16 > end) break
                    headerSize = 16L
                    ByteBuffer.wrap(read(at + 8, 8)).getLong()
                }
                else -> size32
            }
            if (boxSize < headerSize || at + boxSize > end) break
            result.add(Box(type, at, at + headerSize, at + boxSize))
            at += boxSize
        }
        return result
    }

    /** The first child of parent (or top-level box when parent is null) of the given type. */
    @Throws(IOException::class)
    fun find(parent: Box?, type: String): Box? {
        val children = if (parent == null) boxes() else boxes(parent.payloadStart, parent.end)
        return children.firstOrNull { it.type == type }
    }
}
