package app.imageformat

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.logging.Logger

/**
 * The Multi-Picture Format index of a JPEG (CIPA DC-007, APP2 "MPF\0"): its header fields and one
 * entry per image. Entry offsets count from the MPF TIFF header (the primary image's offset is 0).
 * toBytes() writes it back as an APP2 payload.
 */
class MpfInfo {
    var byteWriter: MpfByteWriter? = null
    var header: MpfHeader? = null
    var index: MpfIndex? = null

    /** The byte order of the TIFF structure and the offset of its first IFD. */
    inner class MpfByteWriter(val order: ByteOrder, val firstIfdOffset: Int)

    inner class MpfHeader {
        var tagCount: Int = 0
        /** MPFVersion, e.g. "0100". */
        var version: String? = null
        var imageCount: Int = 0
        var uidList: ByteArray? = null
        var totalFrames: Int? = null
        /** Where the MP entries start, counted from the TIFF header. */
        var firstIfdOffset: Int = 0
    }

    class MpfIndex {
        var entries: MutableList<MpfEntry>? = null
    }

    inner class MpfEntry {
        /** The bytes of the Individual Image Attribute (written as 4 bytes, zero-padded). */
        var attribute: ByteArray = ByteArray(4)
        var size: Int = 0
        var offset: Int = 0
        var dependentImage1: Int = 0
        var dependentImage2: Int = 0
    }

    /** The APP2 payload: "MPF\0", the TIFF header, the MP Index IFD and the MP entries. */
    fun toBytes(): ByteArray {
        val order = byteWriter?.order ?: ByteOrder.BIG_ENDIAN
        val ifdOffset = byteWriter?.firstIfdOffset ?: 8
        val entries = index?.entries.orEmpty()
        val head = header
        val uids = head?.uidList
        val totalFrames = head?.totalFrames
        val tagCount = 3 + (if (uids != null) 1 else 0) + (if (totalFrames != null) 1 else 0)
        val entryOffset = ifdOffset + 2 + 12 * tagCount + 4
        val uidOffset = entryOffset + 16 * entries.size
        val tiffSize = uidOffset + (uids?.size ?: 0)
        val tiff = ByteBuffer.allocate(tiffSize).order(order)
        tiff.put(if (order == ByteOrder.LITTLE_ENDIAN) ImageSignatures.LITTLE_ENDIAN_TIFF else ImageSignatures.BIG_ENDIAN_TIFF)
        tiff.putInt(ifdOffset)
        tiff.position(ifdOffset)
        tiff.putShort(tagCount.toShort())
        // MPFVersion: 4 ASCII bytes held in the value field.
        tiff.putShort(0xB000.toShort()).putShort(7).putInt(4)
        tiff.put((head?.version ?: "0100").toByteArray(Charsets.US_ASCII).copyOf(4))
        tiff.putShort(0xB001.toShort()).putShort(4).putInt(1).putInt(head?.imageCount ?: entries.size)
        tiff.putShort(0xB002.toShort()).putShort(7).putInt(16 * entries.size).putInt(entryOffset)
        if (uids != null) tiff.putShort(0xB003.toShort()).putShort(7).putInt(uids.size).putInt(uidOffset)
        if (totalFrames != null) tiff.putShort(0xB004.toShort()).putShort(4).putInt(1).putInt(totalFrames)
        tiff.putInt(0) // no next IFD
        for (entry in entries) {
            tiff.put(entry.attribute.copyOf(4))
            tiff.putInt(entry.size)
            tiff.putInt(entry.offset)
            tiff.putShort(entry.dependentImage1.toShort())
            tiff.putShort(entry.dependentImage2.toShort())
        }
        uids?.let { tiff.put(it) }
        head?.tagCount = tagCount
        head?.firstIfdOffset = entryOffset
        return ImageSignatures.MPF_SIGNATURE + tiff.array()
    }

    companion object {
        val logger: Logger = Logger.getLogger("MpfInfo")
    }
}
