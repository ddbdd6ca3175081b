package container

import java.io.IOException

/**
 * Reads the camera's JSON description of a video: the first box under moov/udta whose payload is
 * UTF-8 text starting with '{' (trailing NUL bytes dropped). Null when the file has none.
 */
object ChannelStringReader {
    /** Payloads larger than this are not taken for a description. */
    private const val MAX_TEXT_SIZE = 1 shl 20

    @Throws(IOException::class)
    fun read(input: FileChannelInput): String? {
        val moov = input.find(null, "moov") ?: return null
        val udta = input.find(moov, "udta") ?: return null
        for (box in input.boxes(udta.payloadStart, udta.end)) {
            val size = box.payloadSize
            if (size <= 0 || size > MAX_TEXT_SIZE) continue
            val bytes = input.read(box.payloadStart, size.toInt())
            var first = 0
            while (first < bytes.size && bytes[first].toInt().toChar().isWhitespace()) first++
            if (first >= bytes.size || bytes[first] != '{'.code.toByte()) continue
            var last = bytes.size
            while (last > first && bytes[last - 1] == 0.toByte()) last--
            return String(bytes, first, last - first, Charsets.UTF_8)
        }
        return null
    }
}
