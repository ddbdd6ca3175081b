package app.imageformat

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads the MP Index IFD of an APP2 payload that starts with "MPF\0". */
object MpfParser {
    private const val TAG_VERSION = 0xB000
    private const val TAG_NUMBER_OF_IMAGES = 0xB001
    private const val TAG_MP_ENTRY = 0xB002
    private const val TAG_IMAGE_UID_LIST = 0xB003
    private const val TAG_TOTAL_FRAMES = 0xB004

    /** Null when the payload is not MPF or is cut short. */
    fun parse(payload: ByteArray?): MpfInfo? {
        if (payload == null || payload.size < 16) return null
        val signature = ImageSignatures.MPF_SIGNATURE
        for (i in signature.indices) {
            if (payload[i] != signature[i]) return null
        }
        return try {
            // Offsets inside the index count from the TIFF header that follows the signature.
            val tiff = ByteBuffer.wrap(payload, 4, payload.size - 4).slice()
            val order = when {
                tiff.get(0) == 'I'.code.toByte() && tiff.get(1) == 'I'.code.toByte() -> ByteOrder.LITTLE_ENDIAN
                tiff.get(0) == 'M'.code.toByte() && tiff.get(1) == 'M'.code.toByte() -> ByteOrder.BIG_ENDIAN
                else -> return null
            }
            tiff.order(order)
            val info = MpfInfo()
            val header = info.MpfHeader()
            info.byteWriter = info.MpfByteWriter(order, tiff.getInt(4))
            var pos = info.byteWriter!!.firstIfdOffset
            val count = tiff.getShort(pos).toInt() and 0xFFFF
            header.tagCount = count
            pos += 2
            var entryCount = 0
            var entryOffset = -1
            for (i in 0 until count) {
                val tag = tiff.getShort(pos).toInt() and 0xFFFF
                val n = tiff.getInt(pos + 4)
                val valuePos = pos + 8
                when (tag) {
                    TAG_VERSION -> header.version = String(ByteArray(4) { tiff.get(valuePos + it) }, Charsets.US_ASCII)
                    TAG_NUMBER_OF_IMAGES -> header.imageCount = tiff.getInt(valuePos)
                    TAG_MP_ENTRY -> {
                        entryCount = n / 16
                        entryOffset = tiff.getInt(valuePos)
                        header.firstIfdOffset = entryOffset
                    }
                    TAG_IMAGE_UID_LIST -> {
                        val uidOffset = tiff.getInt(valuePos)
                        header.uidList = ByteArray(n) { tiff.get(uidOffset + it) }
                    }
                    TAG_TOTAL_FRAMES -> header.totalFrames = tiff.getInt(valuePos)
                }
                pos += 12
            }
            info.header = header
            if (entryOffset >= 0) {
                val entries = ArrayList<MpfInfo.MpfEntry>()
                for (i in 0 until entryCount) {
                    val at = entryOffset + i * 16
                    entries.add(info.MpfEntry().apply {
                        attribute = ByteArray(4) { tiff.get(at + it) }
                        size = tiff.getInt(at + 4)
                        offset = tiff.getInt(at + 8)
                        dependentImage1 = tiff.getShort(at + 12).toInt() and 0xFFFF
                        dependentImage2 = tiff.getShort(at + 14).toInt() and 0xFFFF
                    })
                }
                info.index = MpfInfo.MpfIndex().apply { this.entries = entries }
            }
            info
        } catch (e: IndexOutOfBoundsException) {
            MpfInfo.logger.warning("MpfParser, [parse] truncated MPF data: $e")
            null
        } catch (e: BufferUnderflowException) {
            MpfInfo.logger.warning("MpfParser, [parse] truncated MPF data: $e")
            null
        } catch (e: NegativeArraySizeException) {
            MpfInfo.logger.warning("MpfParser, [parse] bad MPF data: $e")
            null
        }
    }
}
