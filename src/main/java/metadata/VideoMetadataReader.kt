package metadata

import container.FileChannelInput
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Reads a video's QuickTime metadata items (moov/meta or moov/udta/meta with an 'mdta' handler:
 * the 'keys' box names the keys, the 'ilst' box holds one 'data' box per key index), as Android's
 * MediaMuxer writes them. hasMetadata(path) reads a file and keeps its items; readMetadata(key)
 * answers from the file read last.
 */
class VideoMetadataReader {
    private var items: Map<String, ByteArray> = emptyMap()

    /** True when the file holds at least one metadata item. */
    fun hasMetadata(path: String): Boolean {
        items = try {
            FileInputStream(File(path)).use { readItems(FileChannelInput(it.channel)) }
        } catch (e: Exception) {
            // Unreadable or malformed boxes count as no metadata.
            emptyMap()
        }
        return items.isNotEmpty()
    }

    /** The value bytes stored under key, or null. */
    fun readMetadata(key: String): ByteArray? = items[key]

    @Throws(IOException::class)
    private fun readItems(input: FileChannelInput): Map<String, ByteArray> {
        val moov = input.find(null, "moov") ?: return emptyMap()
        val meta = input.find(moov, "meta") ?: input.find(moov, "udta")?.let { input.find(it, "meta") }
            ?: return emptyMap()
        // QuickTime's meta box has no version/flags; the ISO form does. The hdlr box tells them apart.
        val probe = input.read(meta.payloadStart, minOf(8L, meta.payloadSize).toInt())
        val childStart = if (probe.size == 8 && String(probe, 4, 4, Charsets.ISO_8859_1) == "hdlr") {
            meta.payloadStart
        } else {
            meta.payloadStart + 4
        }
        val children = input.boxes(childStart, meta.end)
        val keysBox = children.firstOrNull { it.type == "keys" } ?: return emptyMap()
        val ilst = children.firstOrNull { it.type == "ilst" } ?: return emptyMap()

        val keysData = ByteBuffer.wrap(input.read(keysBox.payloadStart, keysBox.payloadSize.toInt()))
        keysData.getInt() // version and flags
        val keyCount = keysData.getInt()
        val keys = ArrayList<String>(keyCount.coerceIn(0, 1024))
        for (i in 0 until keyCount) {
            val keySize = keysData.getInt()
            keysData.getInt() // namespace, 'mdta'
            val name = ByteArray(keySize - 8)
            keysData.get(name)
            keys.add(String(name, Charsets.UTF_8))
        }

        val result = HashMap<String, ByteArray>()
        for (item in input.boxes(ilst.payloadStart, ilst.end)) {
            // The item box's type is the 1-based key index.
            val typeBytes = item.type.toByteArray(Charsets.ISO_8859_1)
            val keyIndex = ByteBuffer.wrap(typeBytes).getInt()
            val key = keys.getOrNull(keyIndex - 1) ?: continue
            val data = input.boxes(item.payloadStart, item.end).firstOrNull { it.type == "data" } ?: continue
            // data: 4 bytes type indicator, 4 bytes locale, then the value.
            val valueStart = data.payloadStart + 8
            val valueSize = (data.end - valueStart).toInt()
            if (valueSize < 0) continue
            result[key] = input.read(valueStart, valueSize)
        }
        return result
    }
}
