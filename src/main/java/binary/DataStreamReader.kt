package binary

import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

/** Reads little-endian 32-bit values (a native struct's layout) from a stream. */
class DataStreamReader(private val input: InputStream) : Closeable {
    @Throws(IOException::class)
    fun readInt(): Int {
        val b0 = input.read()
        val b1 = input.read()
        val b2 = input.read()
        val b3 = input.read()
        if ((b0 or b1 or b2 or b3) < 0) throw EOFException()
        return b0 or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)
    }

    override fun close() = input.close()
}
